/*
 * Builds an alert dialog for entering a weight, optional water, fat, bone and muscle values, and a
 * timestamp. setupDialog inflates the form, wires the date text to DateClickListener and installs
 * OK and Cancel handlers. lastDateMillis is the state shared with the date picker path:
 * setLastDate changes it and updateDateText shows it. OK parses each field and passes the values
 * to WeightSaveListener. Both buttons then hide the keyboard and run cancelAction.
 */
package app.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.Date;

public class WeightEntryDialog extends AlertDialog.Builder {

    public interface WeightSaveListener {
        /**
         * Values arrive as parsed from the form, with no unit conversion here; any field left
         * empty or not a number arrives as 0.
         */
        void onSave(long timestamp, double weight, double water, double fat, double bone, double muscle);
    }

    public final WeightSaveListener listener;
    public final Runnable cancelAction;
    /**
     * Timestamp passed to onSave; it holds the construction time until the picker sets a new one.
     */
    public long lastDateMillis;

    public WeightEntryDialog(Context context, int themeResId, WeightSaveListener listener, Runnable cancelAction) {
        super(context, themeResId);
        // Runs before setupDialog, so the title, unit label and button text are read after the
        // stored locale is applied.
        AppUtils.applyStoredLocale(context);
        // Must be set before setupDialog, whose updateDateText call reads it to fill the date
        // text.
        this.lastDateMillis = new Date().getTime();
        this.listener = listener;
        this.cancelAction = cancelAction;
        setupDialog();
    }

    /**
     * Static entry point that DatePickedListener uses to redraw the date text after storing a new
     * timestamp.
     */
    public static void refreshDate(WeightEntryDialog dialog, View view) {
        dialog.updateDateText(view);
    }

    public static long setLastDate(WeightEntryDialog dialog, long millis) {
        dialog.lastDateMillis = millis;
        return millis;
    }

    public final void setupDialog() {
        final View dialogView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_weight_new, null);
        dialogView.findViewById(R.id.textViewDateTime).setOnClickListener(new DateClickListener(this, dialogView));

        updateDateText(dialogView);

        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        // The unit label is set only when preferences are available; otherwise the layout's own
        // text stays.
        if (userPreferences != null) {
            ((TextView) (dialogView.findViewById(R.id.textViewWeightUnit))).setText(String.valueOf(userPreferences.getMassUnitLabel(getContext())));
        }

        setTitle(getContext().getString(R.string.weight_add_new));
        setView(dialogView);
        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                double weight = 0;

                try {
                    EditText editTextValue = (EditText) dialogView.findViewById(R.id.editTextValue);
                    // Commas become dots, so "72,5" parses as 72.5; an empty or non-numeric field
                    // throws and leaves the value at 0. The same rule holds for the four fields
                    // below.
                    weight = Double.parseDouble(editTextValue.getText().toString().replace(",", "."));
                } catch (Exception ex) {
                }
                double weightWater = 0;
                try {
                    EditText editTextValue = (EditText) dialogView.findViewById(R.id.editTextBodyWaterValue);
                    weightWater = Double.parseDouble(editTextValue.getText().toString().replace(",", "."));
                } catch (Exception ex) {
                }
                double weightFat = 0;
                try {
                    EditText editTextValue = (EditText) dialogView.findViewById(R.id.editTextBodyFatValue);
                    weightFat = Double.parseDouble(editTextValue.getText().toString().replace(",", "."));
                } catch (Exception ex) {
                }
                double weightBone = 0;
                try {
                    EditText editTextValue = (EditText) dialogView.findViewById(R.id.editTextBodyBoneValue);
                    weightBone = Double.parseDouble(editTextValue.getText().toString().replace(",", "."));
                } catch (Exception ex) {
                }
                double weightMuscle = 0;
                try {
                    EditText editTextValue = (EditText) dialogView.findViewById(R.id.editTextBodyMuscleValue);
                    weightMuscle = Double.parseDouble(editTextValue.getText().toString().replace(",", "."));
                } catch (Exception ex) {
                }

                // The listener is optional; without one, OK still hides the keyboard and runs
                // cancelAction.
                if (listener != null) {
                    listener.onSave(lastDateMillis, weight, weightWater, weightFat, weightBone, weightMuscle);
                }

                AppUtils.hideKeyboardFromView(getContext(), dialogView.findViewById(R.id.editTextValue));

                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });
        setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.hideKeyboardFromView(getContext(), dialogView.findViewById(R.id.editTextValue));

                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });

        // Posted to the view's queue, so focus is requested once the view is attached rather than
        // while the dialog is still being built; SHOW_FORCED raises the keyboard without a tap on
        // the field.
        dialogView.post(new Runnable() {
            public void run() {
                dialogView.findViewById(R.id.editTextValue).requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
    }

    /**
     * Formats lastDateMillis with AppUtils.formatDateAndTime into the given view, which must
     * contain textViewDateTime.
     */
    public final void updateDateText(View view) {
        ((TextView) (view.findViewById(R.id.textViewDateTime))).setText(AppUtils.formatDateAndTime(getContext(), lastDateMillis));
    }

}
