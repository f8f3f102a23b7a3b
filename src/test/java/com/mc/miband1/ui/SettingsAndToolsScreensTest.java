/*
 * Starts each settings, tools, sleep, stress and automation screen through
 * StartScreensTest.assertStarts, with one test per screen so a failure names the screen. The
 * two-argument form, called with a null intent, hands back the activity for further checks. Three
 * tests go further. The user profile title must stay hidden. The stopwatch is driven through its
 * fields and startOrLap to count laps across a stop. Confirming the birthday picker without
 * changes must leave the birthday day at 17.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.StartScreensTest.assertStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.mc.miband1.ui.tools.StopWatchActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** P3's screens: each starts from its intent through the app's Application and shows its content. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndToolsScreensTest {

    @Test
    public void reminderSettingsActivityStarts() {
        // The one-argument form only checks that the screen starts; screens whose views are
        // inspected use the two-argument form.
        assertStarts(com.mc.miband1.ui.reminder.ReminderSettingsActivity.class);
    }

    @Test
    public void reminderSettingsV1_5_7ActivityStarts() {
        assertStarts(com.mc.miband1.ui.reminder.ReminderSettingsV1_5_7Activity.class);
    }

    @Test
    public void reminderSettingsV1_5_8ActivityStarts() {
        assertStarts(com.mc.miband1.ui.reminder.ReminderSettingsV1_5_8Activity.class);
    }

    @Test
    public void sensorsActivityStarts() {
        assertStarts(com.mc.miband1.ui.sensors.SensorsActivity.class);
    }

    @Test
    public void authKeyActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.AuthKeyActivity.class);
    }

    @Test
    public void bandSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.BandSettingsActivity.class);
    }

    @Test
    public void importBackupMiFitActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.ImportBackupMiFitActivity.class);
    }

    @Test
    public void mediaProjectionSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.MediaProjectionSettingsActivity.class);
    }

    @Test
    public void menstruationSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.MenstruationSettingsActivity.class);
    }

    @Test
    public void replaceTextActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.ReplaceTextActivity.class);
    }

    @Test
    public void userProfileActivityStartsWithNoEmptyLineAboveItsRows() {
        // findViewById must find the title, since its result is dereferenced, but the title must
        // not be shown.
        assertFalse(assertStarts(com.mc.miband1.ui.settings.UserProfileActivity.class, null).findViewById(R.id.textViewTitle).isShown());
    }

    @Test
    public void sleepReportActivityStarts() {
        assertStarts(com.mc.miband1.ui.sleep.SleepReportActivity.class);
    }

    @Test
    public void sleepAsAndroidSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.sleep.sleepasandroid.SleepAsAndroidSettingsActivity.class);
    }

    @Test
    public void aSSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.stress.ASSettingsActivity.class);
    }

    @Test
    public void stressSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.stress.StressSettingsActivity.class);
    }

    @Test
    public void taskerIncomingCallEndActivityStarts() {
        assertStarts(com.mc.miband1.ui.tasker.TaskerIncomingCallEndActivity.class);
    }

    @Test
    public void taskerIncomingCallStartActivityStarts() {
        assertStarts(com.mc.miband1.ui.tasker.TaskerIncomingCallStartActivity.class);
    }

    @Test
    public void taskerRestoreWatchfaceActivityStarts() {
        assertStarts(com.mc.miband1.ui.tasker.TaskerRestoreWatchfaceActivity.class);
    }

    @Test
    public void taskerSwitchModeActivityStarts() {
        assertStarts(com.mc.miband1.ui.tasker.TaskerSwitchModeActivity.class);
    }

    @Test
    public void taskerUploadPictureActivityStarts() {
        assertStarts(com.mc.miband1.ui.tasker.TaskerUploadPictureActivity.class);
    }

    @Test
    public void idleAlertActivityStarts() {
        assertStarts(com.mc.miband1.ui.tools.IdleAlertActivity.class);
    }

    @Test
    public void phoneLostActivityStarts() {
        assertStarts(com.mc.miband1.ui.tools.PhoneLostActivity.class);
    }

    @Test
    public void stopWatchActivityStarts() {
        assertStarts(com.mc.miband1.ui.tools.StopWatchActivity.class);
    }

    /** Start, stop, start again: the stop's lap is the only one, no second lap spanning the idle time. */
    @Test
    public void stopWatchStartAfterStopAddsNoLap() {
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // menu and views exist before the calls below.
        ActivityController<StopWatchActivity> controller = Robolectric.buildActivity(StopWatchActivity.class).setup();
        StopWatchActivity a = controller.get();
        // The test sets pauseMode and lastClickTime directly, so both fields must stay reachable
        // from this package.
        a.pauseMode = false;
        a.startOrLap();
        // clickMenuItem dispatches the stop action through the options menu, as a toolbar tap
        // would.
        shadowOf(a).clickMenuItem(R.id.action_stop);
        // lastClickTime is zeroed between the two calls, so the second startOrLap does not depend
        // on how soon it follows the first.
        a.lastClickTime = 0;
        a.startOrLap();
        // Each lap is one child of lapContainer; a count of 2 would mean the restart added a lap
        // of its own.
        assertEquals(1, a.lapContainer.getChildCount());
        // Ends the activity's lifecycle after the checks; if an assertion fails first, this step
        // does not run.
        controller.pause().stop().destroy();
    }

    @Test
    public void birthdayPickerOkKeepsTheStoredDay() {
        com.mc.miband1.model.UserPreferences prefs = new com.mc.miband1.model.UserPreferences(org.robolectric.RuntimeEnvironment.getApplication(), false);
        // setBirthdayDay takes a byte, hence the cast.
        prefs.setBirthdayDay((byte) 17);
        android.app.Activity a = assertStarts(com.mc.miband1.ui.settings.UserProfileActivity.class, null);
        // Tapping the birthday row opens a DatePickerDialog, and getLatestDialog returns the one
        // just shown.
        a.findViewById(R.id.relativeBirthday).performClick();
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click before the stored day is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertEquals(17, prefs.getBirthdayDay());
    }

    @Test
    public void taskerSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.tools.TaskerSettingsActivity.class);
    }

    @Test
    public void homeReorderActivityStarts() {
        assertStarts(com.mc.miband1.ui.settings.HomeReorderActivity.class);
    }

    @Test
    public void shopNotifyActivityStarts() {
        assertStarts(com.mc.miband1.ui.shop.ShopNotifyActivity.class);
    }
}
