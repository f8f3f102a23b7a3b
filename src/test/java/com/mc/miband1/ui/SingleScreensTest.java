/*
 * Opens single screens on fresh default settings and checks what is shown: the welcome wizard's
 * search step falling back to a hand-entered band, the search and found-devices screens, and one
 * workout settings toggle. Two recursive helpers walk a view tree depth first. One returns the
 * first shown view of a given type, and the other tells whether any shown TextView carries a given
 * text. SleepLightTrendsPickerTest also calls showsText.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.miband1.ui.workouts.WorkoutSettingsActivity;
import com.mc.mibandlite1.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Single screens a new user meets: the welcome wizard, the band search, the found-devices list, workout settings. */
@RunWith(RobolectricTestRunner.class)
public class SingleScreensTest {

    @Before
    public void freshSettings() {
        // Saving a default UserPreferences before each test means no test depends on settings
        // another test left behind.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
    }

    /** The first shown view under root whose class is of that type, depth first. */
    private static <T extends View> T firstShown(View root, Class<T> type) {
        // The root is checked before its children, so a matching parent wins over matching
        // descendants.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        // Children of a hidden group are still visited, but isShown is false for them, so they
        // never match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = firstShown(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A shown TextView under root reads the text. */
    static boolean showsText(View root, String text) {
        // contentEquals compares the characters, so styled text such as a Spanned still matches
        // the plain string.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void wizardGoesOnToStepTwoAfterABandIsEnteredByHand() {
        // Bluetooth on and location allowed, as the step asks of the user.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The permissions are granted on the application shadow, so the activity built next
        // already holds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the work posted during setup, so the search state is on screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(welcome.getWindow().getDecorView(), welcome.getString(R.string.searching_miband)));
        // No band answers: 18 s after the search starts (later when a permission request is still
        // pending), the step offers the manual address.
        View manual = welcome.findViewById(R.id.buttonAssociateManual);
        // Advances the main looper one second at a time, at most 40 steps, which covers the 18 s
        // delay plus the wait for a pending request.
        for (int s = 0; s < 40 && !manual.isShown(); s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manual.isShown());
        manual.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first shown EditText is the address field, and it is filled before the
        // positive button is pressed.
        firstShown(dialog.getWindow().getDecorView(), EditText.class).setText("88:0F:10:AA:BB:CC");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the wizard handle the address and move its stepper before the position is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Step positions are zero based, so 1 is the second step.
        assertEquals(1, welcome.stepperLayout.getCurrentStepPosition());
        TextView band = welcome.findViewById(R.id.textViewBandModelValue);
        assertTrue(band.isShown());
        assertTrue(band.getText().toString().contains("88:0F:10:AA:BB:CC"));
    }

    @Test
    public void searchingScreenSaysItSearches() {
        SearchingActivity searching = Robolectric.buildActivity(SearchingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(searching.getWindow().getDecorView(), searching.getString(R.string.searching_miband)));
    }

    @Test
    public void foundDevicesScreenHoldsOnlyItsList() {
        SearchBleDeviceListActivity list = Robolectric.buildActivity(SearchBleDeviceListActivity.class).setup().get();
        assertTrue(list.findViewById(R.id.listViewDevices).isShown());
        // This screen's layout has no select button, so findViewById returns null rather than a
        // hidden view.
        assertNull(list.findViewById(R.id.buttonSelect));
    }

    @Test
    public void workoutSettingsStepsIgnoreRowTogglesItsSetting() {
        WorkoutSettingsActivity settings = Robolectric.buildActivity(WorkoutSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserPreferences prefs = UserPreferences.getInstance(settings);
        // The check compares with the value read before the tap, so it passes whichever way the
        // default stands.
        boolean before = prefs.isGfitWorkoutIgnoreSteps();
        View row = settings.findViewById(R.id.relativeGFitStepsIgnoreWorkout);
        assertTrue(row.isShown());
        row.performClick();
        assertNotEquals(before, prefs.isGfitWorkoutIgnoreSteps());
    }
}
