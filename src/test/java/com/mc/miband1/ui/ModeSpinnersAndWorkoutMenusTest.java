/*
 * Robolectric tests that check two things: mode spinners select the value stored on the object
 * their screen edits, and workout screens' toolbar menus carry the actions those screens handle.
 * The spinner test builds a notification rule, a reminder and a timer with chosen modes. It hands
 * each one through SettingsEditorsTest.handle in the extra its screen reads and starts the screen
 * with SettingsEditorsTest.start. The menu test reuses a WorkoutDetailsAndMapTest instance to save
 * a workout and open its details screen. It then closes that screen and wipes the app's data in a
 * finally block.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.SettingsEditorsTest.handle;
import static com.mc.miband1.ui.SettingsEditorsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.TimerReminder;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.AppSettingsActivity;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.miband1.ui.timer.TimerSettingsActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mode spinners offer every mode their screens store by position; the workout screens' menus hold the items they handle. */
@RunWith(RobolectricTestRunner.class)
public class ModeSpinnersAndWorkoutMenusTest {

    /** The screen selects the stored mode (the highest the code knows) and the spinner shows an entry for it. */
    private static void assertShows(Activity screen, int spinnerId, int mode) {
        // Comparing the position with the stored value ties the value to the adapter index: mode 3
        // must be the fourth entry of the spinner's list.
        Spinner spinner = screen.findViewById(spinnerId);
        assertEquals(mode, spinner.getSelectedItemPosition());
        // A non-empty label shows that the selected position holds a real entry and not a blank.
        assertFalse(spinner.getSelectedItem().toString().isEmpty());
    }

    @Test
    public void storedModesShowInTheirSpinners() {
        // Builds and saves a preferences object before any screen starts, so every screen reads
        // the same stored settings.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
        rule.setVibrateMode(3);
        rule.setFlashMode(3);
        // The same rule object goes to both app settings screens, each under the "app" extra.
        Activity app = start(AppSettingsActivity.class, new Intent().putExtra("app", handle(rule)));
        assertShows(app, R.id.spinnerVibrationMode, 3);
        assertShows(app, R.id.spinnerFlashMode, 3);
        // The rule's display-icon type is never set in this test, so 1 is what the V2 screen is
        // expected to select for a rule made with the two-argument constructor.
        assertShows(start(AppSettingsV2Activity.class, new Intent().putExtra("app", handle(rule))), R.id.spinnerDisplayTextIconType, 1);
        Reminder reminder = Reminder.createDefault(RuntimeEnvironment.getApplication());
        reminder.setVibrationMode(3);
        reminder.setFlashMode(3);
        // Unlike the rule, the reminder gets its display-icon type set explicitly, so both
        // reminder screens read stored values.
        reminder.setDisplayTextIconType(1);
        assertShows(start(ReminderSettingsActivity.class, new Intent().putExtra("reminder", handle(reminder))), R.id.spinnerVibrationMode, 3);
        assertShows(start(ReminderSettingsV2Activity.class, new Intent().putExtra("reminder", handle(reminder))), R.id.spinnerDisplayTextIconType, 1);
        TimerReminder timer = new TimerReminder();
        timer.setVibrateMode(3);
        assertShows(start(TimerSettingsActivity.class, new Intent().putExtra("timer", handle(timer))), R.id.spinnerVibrationMode, 3);
        // An empty intent carries no object, so here the selection of 1 comes from the screen
        // itself.
        assertShows(start(CustomNotificationActivity.class, new Intent()), R.id.spinnerDisplayTextIconType, 1);
    }

    @Test
    public void workoutMenusHoldTheItemsTheirScreensHandle() throws Exception {
        // setup() drives the activity through create, start and resume before its menu is checked.
        WorkoutNewActivity newWorkout = Robolectric.buildActivity(WorkoutNewActivity.class).setup().get();
        assertHasItems(newWorkout, R.id.action_erase_profiles);
        // saveWorkoutWithRoute stores a workout and opens its details screen; the screen is then
        // reached through the instance's details field.
        WorkoutDetailsAndMapTest saved = new WorkoutDetailsAndMapTest();
        saved.saveWorkoutWithRoute();
        try {
            assertHasItems(saved.details.get(), R.id.action_share_workout, R.id.action_sync_workout, R.id.action_edit_workout,
                    R.id.action_min_max_heart, R.id.action_recalc_heart_workout, R.id.action_delete_workout,
                    R.id.action_recalc_steps_workout, R.id.action_settings);
        } finally {
            // Runs even when an assertion fails, so the details screen is closed and the saved
            // data removed before the next test.
            saved.closeDetails();
            // The app's "delete all data" call, so the workout saved here reaches no other test.
            ContentProviderDB.call(RuntimeEnvironment.getApplication(), ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
        }
    }

    /** Each id stands, with a word, in the menu the screen's toolbar shows. */
    private static void assertHasItems(Activity screen, int... ids) throws Exception {
        // Runs the screen's queued work through WorkoutDetailsAndMapTest.runFor(300) before the
        // menu is read.
        WorkoutDetailsAndMapTest.runFor(300);
        // Reads the menu from the layout's toolbar view (R.id.toolbar) and not from the activity's
        // options menu.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        for (int id : ids) {
            MenuItem item = menu.findItem(id);
            // The failure message is the id's resource entry name, such as "action_sync_workout",
            // so the missing item is named.
            assertNotNull(screen.getResources().getResourceEntryName(id), item);
            assertFalse(item.getTitle().toString().isEmpty());
        }
    }
}
