/*
 * Opens a date-time picker seeded with the edit dialog's current timestamp when the date label is
 * clicked, and routes the picked value back through a DatePickedListener built around this
 * listener.
 */
package app.spo2.edit;

import android.view.View;

import app.datetime.DateTimePickerDialog;

public class DateClickListener implements View.OnClickListener {
    public final Spo2EditDialog dialog;
    public final View view;

    public DateClickListener(Spo2EditDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        DateTimePickerDialog dialog1 = new DateTimePickerDialog(dialog.getContext(), 0, new DatePickedListener(this), dialog.timestamp);
        dialog1.show();
    }
}
