/*
 * Handles a click on the dialog's date text. It hides the keyboard for the weight field, then
 * opens a date-time picker whose result goes through DatePickedListener back to the dialog.
 */
package app.weight;

import android.view.View;

import app.util.AppUtils;

import com.mc.mibandlite1.R;

import java.util.Date;

import app.datetime.DateTimePickerDialog;

public class DateClickListener implements View.OnClickListener {
    public final WeightEntryDialog dialog;
    public final View dialogView;

    public DateClickListener(WeightEntryDialog dialog, View dialogView) {
        this.dialog = dialog;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboardFromView(dialog.getContext(), dialogView.findViewById(R.id.editTextValue));
        // The picker starts at the current time, not at the dialog's stored lastDateMillis.
        DateTimePickerDialog pickerDialog = new DateTimePickerDialog(dialog.getContext(), R.style.MyAlertDialogStyle, new DatePickedListener(this), new Date().getTime());
        pickerDialog.show();
    }
}
