/*
 * Builds a form for logging a workout after the fact and hands it off by app broadcast. The screen
 * keeps three pieces of state: a start and end time, which default to two hours ago and now, and a
 * workout type seeded from the stored preference. Tapping either time label opens one shared range
 * dialog whose OK only re-renders the labels. Picking a spinner entry replaces the type and
 * redraws its icon. The save button packs the type, both times, the step-length switch and the
 * parsed step length into an intent, broadcasts it and closes the activity without waiting for a
 * reply.
 */
package com.mc.miband1.ui.workouts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.WorkoutTypeAdapter;
import app.data.WorkoutTypeItem;
import app.datetime.DateRangeDialog;
import v8.DialogHelper;
import app.text2.WorkoutManager;
import app.util.AppUtils;
import ui.ActivityUtils;

import androidx.core.content.ContextCompat;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.List;

public class WorkoutNewManualActivity extends AppCompatActivity {

    /**
     * Shared with the range dialog and read on save as epoch milliseconds. These fields are never
     * reassigned after onCreate, so a new range can only reach the labels and the broadcast
     * through these same Date objects.
     */
    private Date startTime;
    private Date endTime;

    /**
     * Type code sent as the "type" extra and used to pick the icon; only the spinner listener
     * changes it after startup.
     */
    private int workoutType;

    /**
     * Time of the last accepted save tap. It starts at zero, so the first tap always passes the
     * one-second guard.
     */
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNotify);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_workout_new_manual);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.workout_add_manual));
        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);
        startTime = new Date();
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, so the default range is the last two hours; the int
        // product stays far below overflow.
        startTime.setTime(System.currentTimeMillis() - 60 * 60 * 1000 * 2);
        endTime = new Date();
        UserPreferences pref = UserPreferences.getInstance(this);
        updateDateTimeLabels();
        View.OnClickListener dateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels open the same dialog over the current start and end, so tapping
                // either side edits the whole range.
                DateRangeDialog dialog = new DateRangeDialog(WorkoutNewManualActivity.this, R.style.AppThemeNotify, startTime, endTime);
                dialog.setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDateTimeLabels();
                    }
                });
                dialog.show();
            }
        };
        findViewById(R.id.textViewDateTimeStart).setOnClickListener(dateClick);
        findViewById(R.id.textViewDateTimeEnd).setOnClickListener(dateClick);
        workoutType = pref.getWorkoutType();
        // A stored 0 is replaced by 4 before the spinner position is looked up, so the initial
        // selection and icon never use type 0.
        if (workoutType == 0) {
            workoutType = 4;
        }
        // Workout type
        Spinner spinnerWorkoutType = findViewById(R.id.spinnerWorkoutType);
        List<WorkoutTypeItem> lstWorkouts = Workout.getWorkoutsList(this);
        WorkoutTypeAdapter adapterWorkouts = new WorkoutTypeAdapter(this, R.layout.list_row_workout_type, lstWorkouts, false, R.color.drawableTintColor);
        spinnerWorkoutType.setAdapter(adapterWorkouts);
        spinnerWorkoutType.setSelection(WorkoutManager.getInstance().indexOfWorkoutType(this, workoutType));
        // The listener reads the selected item rather than the position, and ignores a null item
        // so workoutType keeps its previous value.
        ActivityUtils.postSpinnerListener(spinnerWorkoutType, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WorkoutTypeItem item = (WorkoutTypeItem) spinnerWorkoutType.getSelectedItem();

                if (item != null) {
                    workoutType = item.getType();
                    refreshWorkoutIcon();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Draws the icon for the initial type directly, so it appears whether or not the listener
        // fires for the preset selection.
        refreshWorkoutIcon();

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeWorkoutStepLength), findViewById(R.id.switchWorkoutStepLength), pref.isWorkoutStepLengthCustom(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findViewById(R.id.containerStepsLength).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Sets the starting visibility from the same preference the switch was bound with; the
        // listener only handles later toggles.
        findViewById(R.id.containerStepsLength).setVisibility(pref.isWorkoutStepLengthCustom() ? View.VISIBLE : View.GONE);
        String[] lengthArray = getResources().getStringArray(R.array.length_unit_array);
        String selectedLengthUnit = "cm";
        // The unit label takes the first entry of length_unit_array and falls back to "cm" only
        // when that array is empty.
        if (lengthArray != null && lengthArray.length > 0) {
            selectedLengthUnit = lengthArray[0];
        }
        ((TextView)findViewById(R.id.textViewStepLengthUnit)).setText(selectedLengthUnit);
        ((EditText)findViewById(R.id.editTextStepLength)).setText(String.valueOf(pref.getWorkoutStepLength()));

        findViewById(R.id.fabWorkoutSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted one are dropped, so a quick
                // double tap sends one broadcast, not two.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Toast.makeText(WorkoutNewManualActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                CompoundButton switchWorkoutStepLength = findViewById(R.id.switchWorkoutStepLength);
                EditText editTextStepLength = findViewById(R.id.editTextStepLength);
                Intent manualIntent = new Intent("37042435-7106-479e-9583-b54dd3ae5308");
                manualIntent.putExtra("type", workoutType);
                manualIntent.putExtra("startDateTime", startTime.getTime());
                manualIntent.putExtra("endDateTime", endTime.getTime());
                manualIntent.putExtra("stepLengthEnabled", switchWorkoutStepLength.isChecked());
                try {
                    // Text such as "65.5" becomes 65.5. Empty or non-numeric text throws, the
                    // exception is swallowed, and the "stepLength" extra is simply left out.
                    double value = Double.parseDouble(editTextStepLength.getText().toString());
                    manualIntent.putExtra("stepLength", value);
                } catch (Exception ignored) {}
                AppUtils.sendAppBroadcast(getApplicationContext(), manualIntent);
                // Closing right after the broadcast means the receiver's outcome is never shown
                // here; the loading toast is the only feedback.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen and reports the event handled; every other item
        // goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Re-renders both labels from the current fields; it runs once at startup and again after each
     * OK in the range dialog.
     */
    private void updateDateTimeLabels() {
        ((TextView) findViewById(R.id.textViewDateTimeStart)).setText(AppUtils.formatDateTimeShort(startTime.getTime(), this));
        ((TextView) findViewById(R.id.textViewDateTimeEnd)).setText(AppUtils.formatDateTimeShort(endTime.getTime(), this));
    }

    private void refreshWorkoutIcon() {
        ImageView iconView = (ImageView) findViewById(R.id.imageViewWorkoutType);
        // Skips loading when the layout has no icon view; otherwise Glide loads the drawable id
        // that Workout maps from workoutType.
        if (iconView != null) {
            com.bumptech.glide.Glide.with(this).load(Workout.getWorkoutTypeDrawableId(this, workoutType)).into(iconView);
        }
    }
}
