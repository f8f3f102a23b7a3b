/*
 * Opens an edit dialog for one entry of the activity's vibratePattern, chosen by the index
 * captured when rebuildRows made the row. The dialog's cancel, ok and erase buttons each get a
 * listener holding this object, through which they reach the owner activity, the index and the
 * text field.
 */
package com.mc.miband1.ui.customVibration;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

import v8.DialogHelper;

public class RowClickListener implements View.OnClickListener {
    public final CustomVibrationBandActivity owner;
    public final int position;
    public final String title;

    public RowClickListener(CustomVibrationBandActivity owner, int position, String title) {
        this.owner = owner;
        this.position = position;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        EditText editText = DialogHelper.newEditTextField(owner, String.valueOf(owner.vibratePattern.get(position)));
        editText.setText(String.valueOf(owner.vibratePattern.get(position)));
        // Allows numeric input only. OkClickListener parses the typed text, and the erase button
        // ignores it.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog alertDialog = new AlertDialog.Builder(owner, R.style.MyAlertDialogStyle).create();
        alertDialog.setTitle(title);
        alertDialog.setView(DialogHelper.wrapInPaddedColumn(owner, editText));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.getString(android.R.string.cancel), new CancelClickListener(this,
                editText));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(android.R.string.ok), new OkClickListener(this,
                editText));
        // The neutral button deletes the entry outright instead of editing it.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, owner.getString(R.string.settings_erase_all_button), new EraseClickListener(this));
        alertDialog.show();
    }
}
