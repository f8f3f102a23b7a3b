/*
 * Drives several editors under Robolectric and checks what each one keeps, sends or refuses. Most
 * tests wrap the edited object in a handle from putTransientObject on the shared preferences,
 * start the screen with start, and work its views, dialogs and home button. They then assert on
 * that same object, on the stored reminder map, on the result code, on the latest toast or on a
 * sent broadcast. This relies on the editors writing back into the object they were handed.
 * createPreferences runs before each test, so the handles and the reminder map live in a freshly
 * saved store.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;

import app.data.WorkoutTypeItem;
import app.model2.Reminder;
import app.model2.TimerReminder;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.reminder.ReminderSettingsPaceActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.miband1.ui.timepickermc.TimePickerDialog2;
import com.mc.miband1.ui.timer.TimerSettingsV2Activity;
import com.mc.miband1.ui.workouts.WorkoutNewManualActivity;
import com.mc.mibandlite1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P3/P4 editors: what the user picks is saved or sent; pro-only choices are refused. */
@RunWith(RobolectricTestRunner.class)
public class P3P4RulesTest {

    /**
     * The preferences read back after each fresh save; the tests take transient handles from it
     * and read the stored reminder map from it.
     */
    UserPreferences pref;

    @Before
    public void createPreferences() {
        // A new instance is saved before getInstance reads it back, so each test starts from the
        // values a new UserPreferences carries.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        pref = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Points the caller's intent at the screen class, changing that intent in place, then runs the
     * activity through setup and returns the live instance.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void timerKeepsPickedDuration() {
        // A fresh timer; the editor writes back into this object, which the checks at the end
        // read.
        TimerReminder timer = new TimerReminder();
        TimerSettingsV2Activity a = start(TimerSettingsV2Activity.class,
                new Intent().putExtra("timer", pref.putTransientObject(timer)));
        // Clicking the time field opens the time picker, fetched next as the latest dialog.
        a.findViewById(R.id.editTextTimerTime).performClick();
        TimePickerDialog2 d = (TimePickerDialog2) ShadowDialog.getLatestDialog();
        // One hour, two minutes and five seconds give 1*3600 + 2*60 + 5 = 3725, the value getTime3
        // must hold after saving.
        d.timePicker.setTime(1, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) a.findViewById(R.id.spinnerVibrationPattern)).setSelection(1);
        // Lets the spinner's listener run; picking pattern 1 is refused, and the latest toast must
        // read the pro-only text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.pro_only), ShadowToast.getTextOfLatestToast());
        // The home button saves and closes the editor, which sets the result code checked below.
        shadowOf(a).clickMenuItem(android.R.id.home);
        // Still 0, because the choice of pattern 1 was refused and never stored.
        assertEquals(0, timer.getVibratePatternMode());
        assertEquals(3725, timer.getTime3());
        assertEquals(10031, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void weeklyReminderNeedsADayThenIsStored() {
        Reminder r = Reminder.createDefault(RuntimeEnvironment.getApplication());
        // Under repeat mode 3 the editor must refuse to save while every day switch is off, which
        // the steps below check.
        r.setRepeatMode(3);
        ReminderSettingsV2Activity a = start(ReminderSettingsV2Activity.class,
                new Intent().putExtra("reminder", pref.putTransientObject(r)).putExtra("isNew", true));
        for (int id : new int[]{R.id.switchFilterMonday, R.id.switchFilterTuesday, R.id.switchFilterWednesday,
                R.id.switchFilterThursday, R.id.switchFilterFriday, R.id.switchFilterSaturday, R.id.switchFilterSunday}) {
            ((CompoundButton) a.findViewById(id)).setChecked(false);
        }
        // With all seven days off, home must neither finish the screen nor store the reminder.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertFalse("saved without a day", a.isFinishing());
        assertFalse(pref.getMRemindersToNotify().containsValue(r));
        ((CompoundButton) a.findViewById(R.id.switchFilterMonday)).setChecked(true);
        shadowOf(a).clickMenuItem(android.R.id.home);
        // Once Monday is on, home stores the reminder; containsValue looks for this same object in
        // the map.
        assertTrue(pref.getMRemindersToNotify().containsValue(r));
        // Sunday was switched off above and Monday on, and the repeat mode must survive the save
        // unchanged.
        assertTrue(r.isRepeatMonday() && !r.isRepeatSunday() && r.getRepeatMode() == 3);
        assertEquals(10015, shadowOf(a).getResultCode());
    }

    @Test
    public void paceReminderKeepsItsIconWhenTheGalleryIsCancelled() {
        Reminder r = Reminder.createDefault(RuntimeEnvironment.getApplication());
        // The icon type before editing, compared once the gallery is cancelled.
        int icon = r.getIconType();
        ReminderSettingsPaceActivity a = start(ReminderSettingsPaceActivity.class,
                new Intent().putExtra("reminder", pref.putTransientObject(r)).putExtra("isNew", true));
        a.findViewById(R.id.relativeIconBitmap).performClick();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Checking list entry 1 and confirming starts another activity, which
        // getNextStartedActivity returns below.
        d.getListView().setItemChecked(1, true);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returning RESULT_CANCELED with no data must leave the reminder's icon type as it was.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(pref.getMRemindersToNotify().containsValue(r));
        assertEquals(icon, r.getIconType());
    }

    @Test
    public void manualWorkoutIsSentWithPickedType() {
        WorkoutNewManualActivity a = start(WorkoutNewManualActivity.class, new Intent());
        Spinner spinner = a.findViewById(R.id.spinnerWorkoutType);
        // Lets the spinner fill and settle on its first selection before that selection is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Picks a position other than the current one, so the sent type differs from the default:
        // position 0 becomes 1, any other becomes 0.
        int pos = spinner.getSelectedItemPosition() == 0 ? 1 : 0;
        spinner.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected type comes from the adapter item at the chosen position.
        int type = ((WorkoutTypeItem) spinner.getItemAtPosition(pos)).getType();
        a.findViewById(R.id.fabWorkoutSave).performClick();
        // Takes the first broadcast with this action; get throws when none was sent, which fails
        // the test.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "37042435-7106-479e-9583-b54dd3ae5308".equals(i.getAction())).findFirst().get();
        assertEquals(type, sent.getIntExtra("type", -1));
        // End minus start must be 7,200,000 ms, two hours, within a tolerance of 1000 ms.
        assertEquals(7200000L, sent.getLongExtra("endDateTime", 0) - sent.getLongExtra("startDateTime", 0), 1000);
        assertTrue(a.isFinishing());
    }
}
