/*
 * Opens a DateTimePickerDialog seeded with the stress dialog's current timestamp, wiring its
 * result to a DatePickedListener that keeps this listener to reach the dialog and its view.
 */
package app.stress;

import android.view.View;

import app.datetime.DateTimePickerDialog;

public class DateClickListener implements android.view.View.OnClickListener {
    public final StressDialog dialog;
    public final View view;

    public DateClickListener(StressDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(
                dialog.getContext(), 0, new DatePickedListener(this), dialog.timestamp);

        dateTimePickerDialog.show();
    }
}
