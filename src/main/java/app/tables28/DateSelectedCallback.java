/*
 * Stores the time picked in the DateTimePickerDialog into the AddStepsDialog and redraws its label
 * and sync warning.
 */
package app.tables28;

import app.datetime.DateTimePickerDialog;

public class DateSelectedCallback implements DateTimePickerDialog.DateSetCallback
{
    public final DateTimeClickListener listener;

    public DateSelectedCallback(DateTimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(long dateTime)
    {
        listener.dialog.selectedTime = dateTime;
        listener.dialog.refreshViews(listener.view);
    }
}
