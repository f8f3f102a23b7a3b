/*
 * Handles the cancel button of a row's edit dialog. It leaves the pattern alone and only hides the
 * soft keyboard opened for the number field, reaching the activity through the row listener's
 * owner.
 */
package com.mc.miband1.ui.customVibration;

import android.content.DialogInterface;
import android.widget.EditText;

import v8.DialogHelper;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final RowClickListener rowListener;
    public final EditText input;

    public CancelClickListener(RowClickListener parent, EditText input) {
        this.rowListener = parent;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.getInstance().hideKeyboard(rowListener.owner, input);
    }
}
