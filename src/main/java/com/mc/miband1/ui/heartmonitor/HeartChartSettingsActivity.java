/*
 * Shows a chart settings screen in which each switch and the single-choice row write one
 * heart-graph preference and save it as soon as it changes. The optimize-data switch also shows or
 * hides a container holding two numeric inputs, through updateOptimizeContainerVisibility, which
 * reads the stored flag rather than the switch. Those two inputs are not saved on each edit.
 * onStop parses them and saves once when the screen is left. onCreate must run first, because it
 * assigns the input fields that onStop reads.
 */
package com.mc.miband1.ui.heartmonitor;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import androidx.core.content.ContextCompat;

/**
 * Screen 'Chart settings': the HR-graph rendering, data-filtering and
 * data-optimization options.
 */
public class HeartChartSettingsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Percentage threshold input, assigned in onCreate and read back in onStop together with the
     * minutes input.
     */
    public EditText optimizeDiffPercInput;
    public EditText optimizeDiffMinutesInput;

    /**
     * Static entry point used from the switch listener. It only forwards to the instance method,
     * so the stored flag alone decides visibility.
     */
    public static void refreshOptimizeContainerVisibility(HeartChartSettingsActivity activity) {
        activity.updateOptimizeContainerVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the soft keyboard hidden, even though the page holds two text inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        app.util.AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_heart_chart_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.chart_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // One colour value is applied to both the status bar and the toolbar, so the two match.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Heart-graph type: line / interval chart.
        String[] graphTypes = new String[]{getString(R.string.caller_name_field_default), getString(R.string.heart_chart_type_interval_min_max_line), getString(R.string.heart_chart_type_interval_min_max_filled), getString(R.string.heart_chart_type_line_filled)};
        // The stored graph type is an index into graphTypes, so the labels must stay in this
        // order. For example, a stored 2 shows the third label, and picking the first label stores
        // 0.
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeHeartChartType), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getHeartGraphType();
            }
        }, graphTypes, findViewById(R.id.textViewHeartChartTypeValue), new IndexCallback() {
            @Override
            public void accept(final int index) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // The index is stored exactly as received, with no range check in this method.
                userPreferences.setHeartGraphType(index);
                userPreferences.savePreferences(getApplicationContext());
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeHeartHideWorkoutData), findViewById(R.id.switchHeartHideWorkoutData), userPreferences.isHeartGraphHideWorkouts(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setHeartGraphHideWorkouts(isChecked);
                userPreferences.savePreferences(getApplicationContext());
            }
        });

        // The switch reads as hiding sleep while the preference stores showing sleep, so both the
        // initial state and the saved value are negated. Checking the switch stores false for
        // show-sleep.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeHeartHideSleepData), findViewById(R.id.switchHeartHideSleepData), !userPreferences.isHeartGraphShowSleep(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setHeartGraphShowSleep(!isChecked);
                userPreferences.savePreferences(getApplicationContext());
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeHeartHideFailedReads), findViewById(R.id.switchHeartHideFailedReads), userPreferences.isHeartGraphHideFailedReads(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setHeartGraphHideFailedReads(isChecked);
                userPreferences.savePreferences(getApplicationContext());
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeHeartShowAverageLine), findViewById(R.id.switchHeartShowAverageLine), userPreferences.isHeartGraphShowAverageLine(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setHeartGraphShowAverageLine(isChecked);
                userPreferences.savePreferences(getApplicationContext());
            }
        });

        // Besides saving its flag, this switch shows or hides the container with the threshold
        // inputs, after the save so the refresh sees the new value.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeHeartOptimizeData), findViewById(R.id.switchHeartOptimizeData), userPreferences.isHeartGraphHideDiff(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setHeartGraphHideDiff(isChecked);
                userPreferences.savePreferences(getApplicationContext());
                // Refresh visibility without re-inflating the page.
                HeartChartSettingsActivity.refreshOptimizeContainerVisibility(HeartChartSettingsActivity.this);
            }
        });
        // Sets the container's visibility from the stored flag when the page opens, before any
        // switch change happens.
        updateOptimizeContainerVisibility();

        optimizeDiffPercInput = findViewById(R.id.editTextHeartOptimizeDiffPerc);
        // The values are shown as plain decimal integers, the same form that onStop parses back.
        optimizeDiffPercInput.setText(String.valueOf(userPreferences.getHeartGraphHideDiffPerc()));

        optimizeDiffMinutesInput = findViewById(R.id.editTextHeartOptimizeDiffMinutes);
        optimizeDiffMinutesInput.setText(String.valueOf(userPreferences.getHeartGraphHideDiffMinutes()));
    }

    public final void updateOptimizeContainerVisibility() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // Reads the saved flag, so a caller must set it first. GONE also removes the container
        // from the layout, not just from view.
        findViewById(R.id.containerHeartOptimizeData).setVisibility(userPreferences.isHeartGraphHideDiff() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item closes the screen and reports the event as handled. Any other item
        // goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Save the optimize diff values as soon as the screen is left;
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        try {
            // Integer.parseInt throws on empty or non-numeric text such as "" or "12.5". The catch
            // then skips the setter, so the previously held value stays, while "15" would be
            // stored as 15. No range check is applied.
            userPreferences.setHeartGraphHideDiffPerc(Integer.parseInt(optimizeDiffPercInput.getText().toString()));
        } catch (Exception ignored) {
        }
        try {
            // Parsed in its own try, so a bad minutes entry does not stop a valid percentage from
            // being kept.
            userPreferences.setHeartGraphHideDiffMinutes(Integer.parseInt(optimizeDiffMinutesInput.getText().toString()));
        } catch (Exception ignored) {
        }
        // Saves once for both inputs, even when neither of them parsed.
        userPreferences.savePreferences(getApplicationContext());
    }
}
