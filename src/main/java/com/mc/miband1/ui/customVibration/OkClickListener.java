/*
 * Applies the number typed in a row's edit dialog to that row's entry in the owner's
 * vibratePattern, then redraws the screen and hides the keyboard.
 */
package com.mc.miband1.ui.customVibration;

import android.content.DialogInterface;
import android.widget.EditText;

import v8.DialogHelper;

public class OkClickListener implements DialogInterface.OnClickListener {
    public final RowClickListener rowListener;
    public final EditText input;

    public OkClickListener(RowClickListener parent, EditText input) {
        this.rowListener = parent;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Input such as "12a" or an empty field makes parseInt throw; the catch drops it and the
        // keyboard is still hidden. Values outside 0..6000 return early, before the keyboard call.
        String inputStr = input.getText().toString().trim();
        try {
            int newValue = Integer.parseInt(inputStr);
            if (newValue < 0 || newValue > 6000) {
                return;
            }
            rowListener.owner.vibratePattern.set(rowListener.position, newValue);
            rowListener.owner.refreshUi();
        } catch(Exception ex) {
            // ignore invalid input
        }
        DialogHelper.getInstance().hideKeyboard(rowListener.owner, input);
    }
}
