/*
 * Asks for confirmation before deleting one reading: a tap on a sample row opens a dialog whose
 * positive button hands over to DeleteConfirmListener, while cancel only closes it.
 */
package app.tables24;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model2.Spo2Data;
import com.mc.mibandlite1.R;

public class RowClickListener implements View.OnClickListener {
    public final RowsRunnable runnable;
    public final Spo2Data data;

    public RowClickListener(RowsRunnable runnable, Spo2Data data) {
        this.runnable = runnable;
        // The reading this row deletes if confirmed.
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(runnable.context, R.style.MyAlertDialogStyle)
                .setTitle(runnable.context.getString(R.string.delete_confirm))
                .setMessage(runnable.context.getString(R.string.are_you_sure))
                .setPositiveButton(runnable.context.getString(android.R.string.yes), new DeleteConfirmListener(this))
                .setNegativeButton(runnable.context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    // Does nothing; the dialog closes on its own when a button is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }
}
