/*
 * Handles taps on the add dialog's date-time label by hiding the keyboard from the value field and
 * opening a date-time picker whose result comes back through DatePickedListener.
 */
package app.tables33;

import android.view.View;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Date;

import app.datetime.DateTimePickerDialog;

public class DateTimeClickListener implements View.OnClickListener {
    public final HeartAddDialog dialog;
    public final View view;

    public DateTimeClickListener(HeartAddDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboardFromView(dialog.getContext(),
                view.findViewById(R.id.editTextValue));
        // The picker always opens at the current time, not at the dialog's selectedTime.
        new DateTimePickerDialog(dialog.getContext(), R.style.MyAlertDialogStyle, new DatePickedListener(this), new Date().getTime()).show();
    }
}
