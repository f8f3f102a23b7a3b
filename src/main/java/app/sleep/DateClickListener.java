/*
 * Opens a date picker seeded with the sleep dialog's current day when the date label is tapped,
 * and hands the chosen date to DatePickedListener.
 */
package app.sleep;

import android.view.View;

import app.datetime.DatePickerDialog2;

public class DateClickListener implements View.OnClickListener {
    public final SleepTimeDialog dialog;
    /**
     * Kept only so that the date callback can redraw the label inside this same inflated view.
     */
    public final View contentView;

    public DateClickListener(SleepTimeDialog dialog, View contentView) {
        this.dialog = dialog;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        new DatePickerDialog2(dialog.getContext(), 0, new DatePickedListener(this), SleepTimeDialog.getDayMillis(dialog)).show();
    }
}
