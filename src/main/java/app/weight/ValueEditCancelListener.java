/*
 * Cancels the dialog it is attached to when its button is pressed, closing the value-edit prompt
 * without saving.
 */
package app.weight;

import android.content.DialogInterface;

public class ValueEditCancelListener implements DialogInterface.OnClickListener {

    public ValueEditCancelListener(WeightItemDialogListener dialogListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
