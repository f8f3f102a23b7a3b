/*
 * Builds a dialog for an optional minimum and maximum filter, each enabled by a checkbox that
 * shows or hides its number field; both fields start hidden. Callers can preset bounds with
 * setMinValue and setMaxValue, should check validateInputs, and then read getMinValue and
 * getMaxValue, which return -1 for a disabled bound.
 */
package app.tables33;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppUtils;

import com.mc.mibandlite1.R;

public class RangeFilterDialog extends androidx.appcompat.app.AlertDialog.Builder {


    // We create a View and attach it in alert window
    public View rangeView;

    public RangeFilterDialog(Context context, int theme) {
        super(context);

        AppUtils.applyStoredLocale(context);

        LayoutInflater factory = (LayoutInflater)
                getContext().getSystemService(context.LAYOUT_INFLATER_SERVICE);
        rangeView = factory.inflate(R.layout.content_filter_range_selection, null);

        // Build window
        setTitle(getContext().getString(R.string.heart_monitor_range_title));
        setView(rangeView);
        // Hidden until the min checkbox is checked; the listener below keeps visibility in step
        // with the checkbox.
        rangeView.findViewById(R.id.editTextMinValue).setVisibility(
                View.GONE);
        ((CheckBox) rangeView.findViewById(R.id.checkboxFilterMin)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rangeView.findViewById(R.id.editTextMinValue).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });
        rangeView.findViewById(R.id.editTextMaxValue).setVisibility(
                View.GONE);
        ((CheckBox) rangeView.findViewById(R.id.checkboxFilterMax)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rangeView.findViewById(R.id.editTextMaxValue).setVisibility(
                        isChecked ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Returns -1 when the bound is disabled; otherwise parses the field, which throws
     * NumberFormatException on empty or non-integer text, so validateInputs should pass first.
     */
    public int getMinValue(){
        if (rangeView == null) {
            return -1;
        }

        if (!((CheckBox) rangeView
                .findViewById(R.id.checkboxFilterMin)).isChecked()) {
            return -1;
        }

        return Integer.parseInt(((EditText) rangeView.findViewById(R.id.editTextMinValue)).getText().toString());

    }

    public int getMaxValue(){
        if (rangeView == null) {
            return -1;
        }

        if (!((CheckBox) rangeView
                .findViewById(R.id.checkboxFilterMax)).isChecked()) {
            return -1;
        }

        return Integer.parseInt(((EditText) rangeView.findViewById(R.id.editTextMaxValue)).getText().toString());

    }

    /**
     * Checking the box fires the listener above when the state changes, making the field visible
     * before its text is filled.
     */
    public void setMinValue(int minValue){
        if (rangeView == null) {
            return;
        }

        ((CheckBox) rangeView.findViewById(R.id.checkboxFilterMin)).setChecked(true);
        ((EditText) rangeView.findViewById(R.id.editTextMinValue)).setText(String.valueOf(minValue));

    }

    /**
     * Same as setMinValue, for the maximum checkbox and field.
     */
    public void setMaxValue(int maxValue){
        if (rangeView == null) {
            return;
        }

        ((CheckBox) rangeView.findViewById(R.id.checkboxFilterMax)).setChecked(true);
        ((EditText) rangeView.findViewById(R.id.editTextMaxValue)).setText(String.valueOf(maxValue));
    }

    /**
     * Only checked bounds are validated, so text in a disabled field is ignored. Empty text,
     * non-digits such as "12a" and values outside the int range such as "99999999999" all show the
     * toast and return false; the min field is checked first, so at most one toast appears.
     */
    public boolean validateInputs(){
        if (((CheckBox) rangeView.findViewById(R.id.checkboxFilterMin)).isChecked()) {
            EditText editText = ((EditText)rangeView.findViewById(R.id.editTextMinValue));
            try {
                // Empty text is rejected explicitly; it takes the same catch path and toast as a
                // failed parse.
                if (editText.getText().toString().isEmpty()) {
                    throw new Exception("Invalid");
                }
                Integer.parseInt(editText.getText().toString());
            } catch (Exception ex) {
                Toast.makeText(getContext(),
                    "Invalid number!", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // Reached only when the min bound is disabled or valid.
        if (((CheckBox) rangeView.findViewById(R.id.checkboxFilterMax)).isChecked()) {
            EditText editText = ((EditText)rangeView.findViewById(R.id.editTextMaxValue));
            try {
                if (editText.getText().toString().isEmpty()) {
                    throw new Exception("Invalid");
                }
                Integer.parseInt(editText.getText().toString());
            } catch (Exception ex) {
                Toast.makeText(getContext(),
                    "Invalid number!", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
}
