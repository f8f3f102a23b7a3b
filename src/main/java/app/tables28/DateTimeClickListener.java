/*
 * Opens a DateTimePickerDialog from the add-steps time label, starting at the currently selected
 * time, and returns the result through DateSelectedCallback.
 */
package app.tables28;

import android.view.View;

import com.mc.mibandlite1.R;

import helper.UiHelper;

import app.datetime.DateTimePickerDialog;

public class DateTimeClickListener implements View.OnClickListener
{
    public final AddStepsDialog dialog;
    /**
     * This is the inflated dialog view that the callback refreshes; the onClick parameter is only
     * the tapped label.
     */
    public final View view;

    public DateTimeClickListener(AddStepsDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View view)
    {
        // The keyboard is hidden before the picker appears.
        UiHelper.hideKeyboardFromView(dialog.getContext(), this.view.findViewById(R.id.editTextValue));

        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(
                    dialog.getContext(),
                    0,
                    new DateSelectedCallback(this), dialog.selectedTime);

        dateTimePickerDialog.show();
    }
}
