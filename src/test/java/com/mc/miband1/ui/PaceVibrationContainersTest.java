/*
 * Checks which controls the vibration editors and the custom notification editor show, according
 * to the chosen pattern and the saved band address. Each test saves preferences carrying one band
 * address, then starts the screen through start. start drains the main looper after setup, so the
 * listeners that swap visibility have run before isShown is asserted.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationV5_8Activity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Containers that the vibration and custom notification editors show or hide hold the controls they stand for. */
@RunWith(RobolectricTestRunner.class)
public class PaceVibrationContainersTest {

    /**
     * Builds and sets up the activity for the given class, then idles the main looper so work
     * posted during setup has run.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Saves a new UserPreferences carrying only the given band address, so the screen started next
     * reads it.
     */
    private static void savePreferences(String bandAddress) {
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        prefs.miBandMAC = bandAddress;
        prefs.savePreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void vibrationEditorsShowEitherTheCustomPatternOrTheCountLengthAndDelay() {
        savePreferences("");
        // Both editor classes run the same checks, each with its own fresh pattern and handle.
        for (Class<? extends Activity> screen : java.util.List.of(CustomVibrationActivity.class, CustomVibrationV5_8Activity.class)) {
            VibrationPattern pattern = new VibrationPattern();
            // With pattern index 1 the custom pattern field and its hint must show, and the count,
            // length and delay fields must stay hidden.
            pattern.setPatternIndex(1);
            Activity a = start(screen, new Intent().putExtra("customVibration",
                    UserPreferences.getInstance(RuntimeEnvironment.getApplication()).putTransientObject(pattern)));
            View customPattern = a.findViewById(R.id.editTextCustomPattern);
            View[] defaults = {a.findViewById(R.id.editTextVibrationNumber), a.findViewById(R.id.editTextVibrationLength),
                    a.findViewById(R.id.editTextVibrationDelay)};
            assertTrue(screen.getSimpleName(), customPattern.isShown() && a.findViewById(R.id.textViewCustomPatternHint).isShown());
            for (View v : defaults) assertFalse(screen.getSimpleName(), v.isShown());

            ((Spinner) a.findViewById(R.id.spinnerVibrationPattern)).setSelection(0);
            // Selecting 0 goes through the spinner listener; idling lets it swap the two groups
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.getSimpleName(), customPattern.isShown() || a.findViewById(R.id.textViewCustomPatternHint).isShown());
            for (View v : defaults) assertTrue(screen.getSimpleName(), v.isShown());
        }
    }

    @Test
    public void customNotificationShowsTheLedAndFlashControlsOnlyForABandWithLeds() {
        savePreferences("");
        Activity noBand = start(CustomNotificationActivity.class, new Intent());
        assertFalse(noBand.findViewById(R.id.switchDisableTaskerLED).isShown());
        assertFalse(noBand.findViewById(R.id.editTextNumberFlash).isShown());

        // A second address saved over the first; the screen started with it must show the LED
        // switch and the flash count.
        savePreferences("88:0F:10:AA:BB:CC");
        Activity miBand1 = start(CustomNotificationActivity.class, new Intent());
        assertTrue(miBand1.findViewById(R.id.switchDisableTaskerLED).isShown());
        assertTrue(miBand1.findViewById(R.id.editTextNumberFlash).isShown());
    }
}
