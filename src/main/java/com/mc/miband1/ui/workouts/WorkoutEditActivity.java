/*
 * Lets the user edit a workout passed in as the Parcelable extra "workout" and hands the edited
 * values back to the caller. onCreate binds each row of the layout to a getter and a setter on the
 * same Workout object, so every dialog, spinner and button writes straight into that one shared
 * instance. updateDistanceText, updateDateTimeText and loadTypeImage redraw a single row after a
 * change to it. finish() is the only place results leave the screen: it copies the workout's
 * fields into a result Intent and reports RESULT_OK, or sets no result when no workout was loaded.
 */
package com.mc.miband1.ui.workouts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import app.data.WorkoutTypeAdapter;
import app.data.WorkoutTypeItem;
import app.datetime.DateRangeDialog;
import v8.DialogHelper;
import app.tables36.FloatGetter;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.tables36.ValueChangeCallback;
import helper.ViewUtils;
import app.text2.WorkoutManager;
import app.model3.StatRecord;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import java.util.Date;
import java.util.Locale;

public class WorkoutEditActivity extends AppCompatActivity {
    /**
     * The workout being edited; it stays null until onCreate reads it from the intent, and every
     * listener below reads and writes this one instance.
     */
    public Workout workout;
    /**
     * Shows the icon for the workout's current type, doing nothing when the layout has no such
     * ImageView; called once at start-up and again after each spinner change.
     */
    public final void loadTypeImage() {
        ImageView imageView = findViewById(R.id.imageViewWorkoutType);
        if (imageView != null) {
            Glide.with(this)
                    .load(Workout.getWorkoutTypeDrawableId(this, workout.getType()))
                    .into(imageView);

        }
    }

    /**
     * Formats the stored distance using the unit setting from getCountA(), the same setting the
     * distance dialog checks to decide whether an entered value is in miles.
     */
    public final void updateDistanceText() {
        ((TextView) findViewById(R.id.textViewDistanceValue))
                .setText(AppUtils.formatDistance(workout.getDistance(), UserPreferences.getInstance(WorkoutEditActivity.this).getCountA(), WorkoutEditActivity.this, Locale.getDefault(), true, false));
    }

    /**
     * Every exit, including the toolbar's up button, goes through here and returns the edited
     * fields as separate extras rather than the Workout itself; calories are read through
     * getCalories, so the caller gets whatever that method yields at this moment.
     */
    @Override
    public void finish() {

        if (workout == null) {
            super.finish();
            return;
        }

        Intent dataIntent = new Intent();

        dataIntent.putExtra("title", workout.getTitle());
        dataIntent.putExtra("type", workout.getType());
        dataIntent.putExtra("dateStart", workout.getStartDateTime());
        dataIntent.putExtra("dateEnd", workout.getEndDateTime());
        dataIntent.putExtra("pause", workout.getPause());
        dataIntent.putExtra("activeTime", workout.getActiveTimeOnly());
        dataIntent.putExtra("steps", workout.getStepsOnly());
        dataIntent.putExtra("distance", workout.getDistance());
        dataIntent.putExtra("calories", workout.getCalories(WorkoutEditActivity.this));

        setResult(RESULT_OK, dataIntent);

        super.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the layout is inflated after it has been applied.
        ViewUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_workout_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.main_edit_value));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), color);
        toolbar.setBackgroundColor(color);

        // Without an intent or a workout extra the screen keeps its toolbar but binds none of the
        // rows below.
        if (getIntent() == null) {
            return;
        }

        this.workout = getIntent().getParcelableExtra("workout");

        if (this.workout == null) {
            return;
        }

        // The supplier shows the full title, falling back to the workout_details string when that
        // is empty, and isAvailable is true only while the workout has no title of its own; the
        // text entered is stored with setTitle.
        DialogHelper.getInstance().bindTextDialog(findViewById(R.id.relativeWorkoutTitle), this,
                getString(R.string.workout_set_title), new TextSupplier() {
                    @Override
                    public String getString() {
                        String title = workout.getFullTitle(WorkoutEditActivity.this, false);
                        return (TextUtils.isEmpty(title) ? getResources().getString(R.string.workout_details) : title);
                    }

                    @Override
                    public boolean isAvailable() {
                        return TextUtils.isEmpty(workout.getTitle());
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String title) {
                        workout.setTitle(title);
                    }
                }, findViewById(R.id.textViewTitleValue), "");

        View.OnClickListener dateTimeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The range is copied into two Date objects that are handed to the dialog; the OK
                // listener reads back these same objects, so whatever they hold when OK is pressed
                // becomes the new start and end.
                final Date date = new Date();
                date.setTime(workout.getStartDateTime());
                final Date dateEnd = new Date();
                dateEnd.setTime(workout.getEndDateTime());

                DateRangeDialog dialog = new DateRangeDialog(WorkoutEditActivity.this, R.style.AppThemeNotify, date, dateEnd);
                dialog.setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        workout.setStartDateTime(getApplicationContext(),
                                date.getTime(), false);
                        workout.setEndDateTime(dateEnd.getTime());

                        // A new range invalidates the active time, so it is reset before the row
                        // is redrawn; if the dialog is cancelled, the workout is left untouched.
                        workout.resetActiveTime(true);
                        updateDateTimeText();

                    }
                });

                dialog.show();

            }
        };

        View relativeDateTime = findViewById(R.id.relativeDateTime);
        relativeDateTime.setOnClickListener(dateTimeListener);

        updateDateTimeText();

        final Spinner spinnerWorkoutType = findViewById(R.id.spinnerWorkoutType);
        spinnerWorkoutType.setAdapter(new WorkoutTypeAdapter(this, R.layout.list_row_workout_type, Workout.getWorkoutsList(this), false, R.color.drawableTintColorLowContrast));
        // The spinner is moved to the workout's current type before the selection listener is
        // attached.
        spinnerWorkoutType.setSelection(WorkoutManager.getInstance().indexOfWorkoutType(this, workout.getType()));
        ViewUtils.postSpinnerListener(spinnerWorkoutType, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's selected item instead of using position, and ignores a null
                // item, so the type only changes to a real entry.
                WorkoutTypeItem workoutTypeItem = (WorkoutTypeItem) spinnerWorkoutType.getSelectedItem();
                if (workoutTypeItem != null) {
                    workout.setType(workoutTypeItem.getTypeId());
                    loadTypeImage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Draws the icon for the type the workout had on arrival, since no selection event has
        // changed it yet.
        loadTypeImage();

        // Pause is in seconds; storing it also resets the active time, here with false where the
        // date dialog passes true.
        DialogHelper.getInstance().bindIntDialog(findViewById(R.id.relativeWorkoutPause), this,
                getString(R.string.pause_total), new IntGetter() {
                    @Override
                    public int compute() {
                        return workout.getPause();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        workout.setPause(index);
                        workout.resetActiveTime(false);
                    }
                }, findViewById(R.id.textViewPauseValue), getString(R.string.seconds));

        DialogHelper.getInstance().bindIntDialog(findViewById(R.id.relativeWorkoutSteps), this,
                getString(R.string.steps), new IntGetter() {
                    @Override
                    public int compute() {
                        return workout.getStepsOnly();
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        // The entered count replaces the workout's own step figure through
                        // setSteps with true.
                        workout.setSteps(index, true);
                    }
                }, findViewById(R.id.textViewStepsValue), "");

        DialogHelper.getInstance().bindFloatDialog(findViewById(R.id.relativeWorkoutDistance), this,
                getString(R.string.settings_miband2_display_distance), new FloatGetter() {
                    @Override
                    public float compute() {
                        return workout.getDistance();
                    }
                }, new ValueChangeCallback() {
                    @Override
                    public void accept(float value) {
                        // Miles to metres
                        if (UserPreferences.getInstance(getApplicationContext()).getCountA() == 1)
                            value = value * 1609.34f;

                        // Only whole metres are stored: 3.1 miles becomes 3.1 × 1609.34 = 4988.95,
                        // rounded to 4989; under any other unit setting the entered number is
                        // rounded and stored unchanged.
                        workout.setDistanceForce(Math.round(value));

                        updateDistanceText();
                    }
                },findViewById(R.id.textViewDistanceValue), "", "0", 2);

        // Fills the distance row at start-up; later changes redraw it from the dialog callback and
        // the recalculate button.
        updateDistanceText();

        findViewById(R.id.buttonDistanceRecalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workout == null)
                    return;

                // Prefers the distance from the workout's recorded data (getGamma) when it is
                // positive and differs from the current value after truncation to int; otherwise
                // the stored distance is cleared to 0 and recomputed by calcDistance.
                StatRecord statRecord = workout.getWorkoutData(getApplicationContext()).getInfo();

                // Example: a gamma of 2500.7 with a stored distance of 2500 truncates to 2500,
                // which is equal, so the else branch recalculates instead of copying it.
                if (statRecord.getGamma() > 0 && workout.getDistance() != (int) statRecord.getGamma()) {
                    workout.setDistanceForce((int) statRecord.getGamma());
                    Toast.makeText(WorkoutEditActivity.this, "Got distance from band data", Toast.LENGTH_LONG).show();
                } else {
                    workout.setDistanceForce(0);
                    workout.calcDistance(WorkoutEditActivity.this);
                }

                updateDistanceText();

            }
        });

        // The calories row reads through getCalories and stores the entered number with
        // setCalories, which the calories passed back in finish() then reflect.
        DialogHelper.getInstance().bindIntDialog(findViewById(R.id.relativeWorkoutCalories), this,
                getString(R.string.home_calories), new IntGetter() {
                    @Override
                    public int compute() {
                        return workout.getCalories(getApplicationContext());
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        workout.setCalories(index);
                    }
                }, findViewById(R.id.textViewCaloriesValue), "");

        // Recomputes and saves calories, then writes getCalories into the row as a plain number
        // string.
        findViewById(R.id.buttonCaloriesRecalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                workout.calcSaveCalories(WorkoutEditActivity.this);
                ((TextView) findViewById(R.id.textViewCaloriesValue))
                        .setText(workout.getCalories(getApplicationContext()) + "");

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button ends the screen through finish(), so the edits are returned as a result
        // rather than dropped.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws both ends of the range from the workout's stored times; the date dialog's OK
     * listener calls it after changing them, because the view does not follow the workout by
     * itself.
     */
    public final void updateDateTimeText() {
        ((TextView) findViewById(R.id.textViewDateTimeStart))
                .setText(AppUtils.formatDateTime(this, workout.getStartDateTime()));
        ((TextView) findViewById(R.id.textViewDateTimeEnd))
                .setText(AppUtils.formatDateTime(this, workout.getEndDateTime()));
    }

}
