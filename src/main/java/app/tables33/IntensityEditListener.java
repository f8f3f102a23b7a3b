/*
 * OK-button handler for the edit dialog. It reads the typed text, parses it as an int and passes
 * the result to HeartHelper for the reading the menu was opened on.
 */
package app.tables33;

import android.content.DialogInterface;
import android.widget.EditText;

import app.text2.HeartHelper;

public class IntensityEditListener implements DialogInterface.OnClickListener {
    public final ItemActionListener actionListener;
    public final EditText input;

    public IntensityEditListener(ItemActionListener actionListener, EditText input) {
        this.actionListener = actionListener;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        String stringValue = input.getText().toString();
        // Starts as the current value, so a failed parse, such as empty text, sends the unchanged
        // intensity instead of aborting.
        int newValue = actionListener.menuListener.data.getIntensity();

        try {
            newValue = Integer.parseInt(stringValue);
        } catch (Exception ignored) {
        }

        HeartHelper.getInstance().updateIntensity(actionListener.menuListener.data, newValue,
                actionListener.menuListener.adapter.getContext());
    }
}
