/*
 * Edits one workout exercise, or a note, handed over as a transient object kept in
 * UserPreferences, whose key arrives in the "exercise" extra. The "wType" extra decides whether
 * the weight and repetition rows are shown. Positive duration, start and end extras overwrite the
 * item's own values. Each row opens an input dialog that writes straight into the shared exercise
 * field, and the static helpers let the anonymous listeners reach the activity's state. Saving
 * needs a non-empty title: it stores the title for later suggestions, puts the exercise back into
 * the transient store and returns its new key with RESULT_OK.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import v8.DialogHelper;
import app.tables36.FloatGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.tables36.ValueChangeCallback;

import helper.UiHelper;

import mobi.upod.timedurationpicker.TimeDurationPicker;

import mobi.upod.timedurationpicker.TimeDurationPickerDialog;

import app.file.PrefsStore;

import app.model3.SwimItem;

public class WorkoutAddExerciseActivity extends AppCompatActivity {

    public SwimItem exercise;
    public int workoutType;

    /**
     * Static accessors used by the anonymous listeners below. backPressed is declared further down
     * and is used only by the save confirmation dialog.
     */
    public static boolean setBackPressed(WorkoutAddExerciseActivity activity, boolean backPressed) {
        activity.backPressed = backPressed;
        return backPressed;
    }

    public static SwimItem getExercise(WorkoutAddExerciseActivity activity) {
        return activity.exercise;
    }

    public static boolean isBackPressed(WorkoutAddExerciseActivity activity) {
        return activity.backPressed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_workout_add_exercise);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int colorSkin = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), colorSkin);

        toolbar.setBackgroundColor(colorSkin);

        // With no intent, setup stops here: exercise stays null and no row listeners or save
        // button are wired.
        if(getIntent() == null)
            return;

        exercise = (SwimItem) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("exercise"));

        // The key may be missing or point to no stored object, and then there is nothing to edit,
        // so the screen closes.
        if(exercise == null) {
            finish();
            return;
        }

        // If the extra is absent, the value defaults to 15, so the screen opens in exercise mode
        // with weight and reps visible. Any other type is treated as notes.
        workoutType = getIntent().getIntExtra("wType", 15);
        if(workoutType == 15) {
            getSupportActionBar().setTitle(getString(R.string.exercises));
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeExerciseWeight), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeExerciseReps), View.VISIBLE);
        }
        else {
            getSupportActionBar().setTitle(getString(R.string.notes));
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeExerciseWeight), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeExerciseReps), View.GONE);
        }

        // Each extra only overrides the item when it is positive, so a missing extra, read as 0,
        // keeps the stored value.
        float duration = getIntent().getFloatExtra("duration", 0.0f);
        if(duration > 0.f) {
            exercise.setDuration(duration);
        }

        long start = getIntent().getLongExtra("start", 0);
        if(start > 0) {
            exercise.setStartTime(start);
        }

        long end = getIntent().getLongExtra("end", 0);
        if(end > 0) {
            exercise.setEndTime(end);
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Title suggestions come from the "exerciseNames" set that saveExercise adds to. The
        // supplier shows the localized word for "title" while the title is empty, and isAvailable
        // reports that emptiness. Accepted text is trimmed before being stored.
        DialogHelper.getInstance().bindTextInputClick(findViewById(R.id.relativeExerciseName), this, AppUtils.toStringArray(PrefsStore.getInstance().getStringSet2(this, "exerciseNames"))
                , getString(R.string.title), new TextSupplier() {
                    @Override
                    public String getString() {
                        String value = getExercise(WorkoutAddExerciseActivity.this).getTitle();
                        if (TextUtils.isEmpty(value))
                            return getResources().getString(R.string.title);

                        return value;
                    }

                    @Override
                    public boolean isAvailable() {
                        return TextUtils.isEmpty(getExercise(WorkoutAddExerciseActivity.this).getTitle());
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String text) {
                        getExercise(WorkoutAddExerciseActivity.this).setTitle(text.trim());
                    }
                }
                , findViewById(R.id.textViewExerciseNameValue), "", null,null);

        findViewById(R.id.relativeExerciseTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimeDurationPickerDialog.OnDurationSetListener onDurationSetListener = new TimeDurationPickerDialog.OnDurationSetListener() {
                    @Override
                    public void onDurationSet(TimeDurationPicker timeDurationPicker, long duration) {
                        // The picker works in milliseconds and the exercise in seconds: picking
                        // 90000 ms stores 90, and the picker opens at the stored seconds times
                        // 1000.
                        getExercise(WorkoutAddExerciseActivity.this).setDuration(duration / 1000L);
                        refreshTimeText(WorkoutAddExerciseActivity.this);
                    }
                };

                new TimeDurationPickerDialog(WorkoutAddExerciseActivity.this, onDurationSetListener, (long)(getExercise(WorkoutAddExerciseActivity.this).getDuration() * 1000.f)).show();
            }
        });
        updateTimeText();

        findViewById(R.id.relativeExerciseResting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimeDurationPickerDialog.OnDurationSetListener onDurationSetListener = new TimeDurationPickerDialog.OnDurationSetListener() {
                    @Override
                    public void onDurationSet(TimeDurationPicker timeDurationPicker, long duration) {
                        // Resting time uses the same millisecond to second conversion as duration,
                        // then refreshes its own text row.
                        getExercise(WorkoutAddExerciseActivity.this).setResting(duration / 1000L);
                        refreshRestingText(WorkoutAddExerciseActivity.this);
                    }
                };

                new TimeDurationPickerDialog(WorkoutAddExerciseActivity.this, onDurationSetListener, (long)(getExercise(WorkoutAddExerciseActivity.this).getResting() * 1000.f)).show();
            }
        });
        updateRestingText();

        // The weight is read and written as a float, and the row label is followed by the user's
        // mass unit.
        DialogHelper.getInstance().bindFloatInputClick(findViewById(R.id.relativeExerciseWeight), this, getString(R.string.userprofile_weight), new FloatGetter() {
            @Override
            public float compute() {
                return getExercise(WorkoutAddExerciseActivity.this).getWeight();
            }
        }, new ValueChangeCallback() {
            @Override
            public void accept(float value) {
                getExercise(WorkoutAddExerciseActivity.this).setWeight(value);
            }
        }, findViewById(R.id.textViewExerciseWeightValue), userPreferences.getMassUnitLabel(WorkoutAddExerciseActivity.this), "", 1);

        // Reps are stored as free text, exactly as typed, and this supplier's isAvailable is
        // always false.
        DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeExerciseReps), this, getString(R.string.repetitions)
                , new TextSupplier() {
                    @Override
                    public String getString() {
                        return getExercise(WorkoutAddExerciseActivity.this).getReps();
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String text) {
                            getExercise(WorkoutAddExerciseActivity.this).setReps(text);
                    }
                }
                , findViewById(R.id.textViewExerciseRepsValue), "");


        findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button passes false, so an empty title shows a toast and the screen
                // stays open.
                requestSave(WorkoutAddExerciseActivity.this, false);
            }
        });
    }

    public static void refreshTimeText(WorkoutAddExerciseActivity activity) {
        activity.updateTimeText();
    }

    /**
     * Durations are stored as floats but shown as whole seconds, so any fraction is dropped before
     * formatting.
     */
    public final void updateTimeText() {
        ((TextView) findViewById(R.id.textViewExerciseTimeValue)).setText(AppUtils.formatDurationLocalized(this, (int)exercise.getDuration()));
    }

    public static void refreshRestingText(WorkoutAddExerciseActivity activity) {
        activity.updateRestingText();
    }

    public final void updateRestingText() {
        ((TextView) findViewById(R.id.textViewExerciseRestingValue)).setText(AppUtils.formatDurationLocalized(this, (int)exercise.getResting()));
    }

    public boolean backPressed;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            // When confirmation is turned off, back saves at once; if the title is empty, that
            // closes the screen with RESULT_CANCELED.
            if(userPreferences.isDisableSaveConfirmation()) {
                saveExercise(true);
            }
            else {
                // The flag is set before the dialog opens. The first back key event the dialog
                // receives only clears it, and a later one dismisses the dialog and cancels the
                // screen.
                backPressed = true;
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                requestSave(WorkoutAddExerciseActivity.this, false);
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if(keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (dialog != null && !isBackPressed(WorkoutAddExerciseActivity.this)) {
                                        dialog.dismiss();
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    } else {
                                        setBackPressed(WorkoutAddExerciseActivity.this, false);
                                    }
                                }
                                return false;
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        })
                        .show();
            }
            // Back is reported as not handled even though it was dealt with above, and the
            // superclass is not called for it.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called with true from back and Up, where an empty title silently cancels; with false, from
     * the save controls, it shows a toast and keeps editing.
     */
    public final void saveExercise(boolean isBackPresed) {

        if(TextUtils.isEmpty(exercise.getTitle())) {
            if(isBackPresed) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            else {
                Toast.makeText(this, "Invalid title", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Each saved title joins the stored suggestion set, so it shows up in the name picker next
        // time.
        PrefsStore.getInstance().addToStringSet(this, "exerciseNames", exercise.getTitle());

        Intent returnIntent = new Intent();
        // The edited object goes back into the transient store, and only its new key travels in
        // the result intent.
        returnIntent.putExtra("exercise", UserPreferences.getInstance(getApplicationContext()).putTransientObject(exercise));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    public static void requestSave(WorkoutAddExerciseActivity activity, boolean isBackPresed) {
        activity.saveExercise(isBackPresed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                // Up is handled as a save with back semantics, so leaving this way with an empty
                // title cancels without a message.
                saveExercise(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
