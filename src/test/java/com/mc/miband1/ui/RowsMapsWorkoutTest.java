/*
 * Robolectric tests that start the maps, new-workout and timer-settings screens and tap rows as a
 * user would. Each test checks that a row is shown, is about 48dp high or more, and holds its
 * caption and the view the screen sets, and that taps change what is visible or stored. A @Before
 * step writes default preferences before every test. start builds an activity and idles the main
 * looper, and assertRowHolds checks a row through holdsText, which searches its TextViews
 * recursively.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.gmaps.GMapsFieldsChooserActivity;
import com.mc.miband1.ui.main10.notif.GMapsActivity;
import com.mc.miband1.ui.timer.TimerSettingsV1_5_8Activity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import com.mc.mibandlite1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Rows the code taps hold their word and their views: the GMaps settings, the new-workout timer section, the timer's repeat row. */
@RunWith(RobolectricTestRunner.class)
public class RowsMapsWorkoutTest {

    /** Stored preferences, as the app has them after its first start, so a switched setting is kept. */
    @Before
    public void preferences() {
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Idles once after setup, so posted work runs before the test reads views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The row is shown, at least 48dp high, with its word and the view the code sets in it. */
    private static void assertRowHolds(View row, String word, int viewId) {
        assertTrue(word + " shown", row.isShown());
        // The 0.5f lets fractional densities pass: at density 1.01 the bound is 48.48 − 0.5 =
        // 47.98, so a 48px row passes where the plain bound would reject it.
        assertTrue(word + " 48dp high", row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density - 0.5f);
        assertTrue(word + " holds its view", row.findViewById(viewId) != null);
        // The row is cast to ViewGroup, so it must be one; holdsText looks only below the row,
        // never at the row itself.
        assertTrue(word + " shows its word", holdsText((ViewGroup) row, word));
    }

    private static boolean holdsText(ViewGroup group, String word) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the CharSequence text directly; unlike the visibility check
            // on the row, a matching TextView's own visibility is not checked.
            if (child instanceof TextView && word.contentEquals(((TextView) child).getText())) return true;
            if (child instanceof ViewGroup && holdsText((ViewGroup) child, word)) return true;
        }
        return false;
    }

    @Test
    public void gmapsEnableShowsTheTitleRowWhichOpensItsChooser() {
        GMapsActivity maps = start(GMapsActivity.class);
        View enable = maps.findViewById(R.id.relativeEnable);
        View title = maps.findViewById(R.id.relativeTitle);
        assertRowHolds(enable, maps.getString(R.string.enable), R.id.switchEnable);
        // The title row starts hidden and must appear only after the enable row is tapped.
        assertFalse(title.isShown());

        enable.performClick();
        ShadowLooper.idleMainLooper();
        // A tap on the row itself, not on its switch, must set the stored enable flag.
        assertTrue(UserPreferences.getInstance(maps).isGmapsEnable());
        assertRowHolds(title, maps.getString(R.string.title), R.id.textViewTitleValue);

        title.performClick();
        assertEquals(GMapsFieldsChooserActivity.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workoutTimerSectionFoldsAndItsRowTurnsTheTimerOn() {
        WorkoutNewActivity workout = start(WorkoutNewActivity.class);
        View header = workout.findViewById(R.id.relativeArrowTimer);
        View timer = workout.findViewById(R.id.relativeWorkoutAssistanceTimer);
        assertRowHolds(header, workout.getString(R.string.timer), R.id.imageViewArrowTimer);
        assertRowHolds(timer, workout.getString(R.string.workout_assistance_timer), R.id.switchWorkoutAssistanceTimer);

        // The header folds the section on the first tap and unfolds it on the second.
        header.performClick();
        assertFalse(timer.isShown());
        header.performClick();
        assertTrue(timer.isShown());

        // Tapping the row must check its switch and reveal the timer's input field.
        timer.performClick();
        assertTrue(((CompoundButton) workout.findViewById(R.id.switchWorkoutAssistanceTimer)).isChecked());
        assertTrue(workout.findViewById(R.id.editTextAssistanceTimer).isShown());
    }

    @Test
    public void workoutWithAppAgainShowsTheHighHeartAlertRow() {
        WorkoutNewActivity workout = start(WorkoutNewActivity.class);
        // Two taps return the without-app row to its starting state; the high heart alert row must
        // then be visible.
        workout.findViewById(R.id.relativeWithoutApp).performClick();
        workout.findViewById(R.id.relativeWithoutApp).performClick();
        assertEquals(View.VISIBLE, workout.findViewById(R.id.relativeHeartAlertMeasureHigh).getVisibility());
    }

    @Test
    public void timerVibrateOnlyModeHidesTheRepeatRowWithItsField() {
        TimerSettingsV1_5_8Activity timer = start(TimerSettingsV1_5_8Activity.class);
        assertRowHolds(timer.findViewById(R.id.relativeRepeat), timer.getString(R.string.repeat), R.id.editTextRepeat);

        ((Spinner) timer.findViewById(R.id.spinnerMode)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertFalse(timer.findViewById(R.id.editTextRepeat).isShown());
        assertTrue(((CompoundButton) timer.findViewById(R.id.switchAddCustomVibration)).isChecked());
    }
}
