/*
 * Saves the number typed into the edit-value prompt as the weight's new value through
 * WeightManager, reaching the weight and context through the dialog listener's click listener.
 */
package app.weight;

import android.content.DialogInterface;
import android.widget.EditText;

import app.text2.WeightManager;

public class ValueEditConfirmListener implements DialogInterface.OnClickListener {

    public final WeightItemDialogListener dialogListener;
    public final EditText input;

    public ValueEditConfirmListener(WeightItemDialogListener dialogListener, EditText input) {
        this.dialogListener = dialogListener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();
        // Starts from the current value so a failed parse, such as empty text or "72,5" with a
        // comma, writes the unchanged value back.
        double value = dialogListener.clickListener.weight.getValue();
        try {
            value = Double.parseDouble(text);
        } catch (Exception e) {
            // Do nothing
        }

        WeightManager.getInstance().updateWeightValue(
                dialogListener.clickListener.weight,
                value,
                dialogListener.clickListener.listAdapter.getContext()
        );
    }
}
