/*
 * Starts the app-rule, reminder, incoming-call, timer, menu-order, trigger and custom-vibration
 * editors with the extras their callers pass, and checks that each opens, lays out its pages and
 * saves or discards as expected. Objects are handed over as callers do it: handle puts them into
 * the transient store of UserPreferences, and the returned string goes into the intent. start
 * builds and sets up an activity from such an intent. The save tests then call the editor's save
 * method or press back, and read the object they passed in or the stored preferences.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.StartScreensTest.assertStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.config4.VibrationTimerActivity;
import app.format.PageItem;
import com.google.android.material.tabs.TabLayout;
import com.mc.mibandlite1.R;

import app.model2.*;
import app.reminder.ReminderBaseActivity;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.*;
import com.mc.miband1.ui.incomingCallSettings.*;
import com.mc.miband1.ui.reminder.*;
import com.mc.miband1.ui.settings.*;
import com.mc.miband1.ui.timer.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Settings editors: each starts from the intent its caller builds, shows content and stays open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEditorsTest {

    /** Preferences as after first start (WelcomeActivity): one shared, saved instance. */
    @Before
    public void createPreferences() {
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
    }

    static Activity start(Class<? extends Activity> screen, Intent intent) {
        // setClass points the intent at the screen, so callers fill only the extras; the same
        // Intent object is then given to buildActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The caller's handle: the object goes into the transient store of UserPreferences. */
    static String handle(Object obj) {
        // The returned string is the extra the editor receives. The save tests read their results
        // from the object they passed in, so they depend on the editor changing that same
        // instance.
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication()).putTransientObject(obj);
    }

    @Test
    public void appSettingsScreensStart() {
        // Each editor gets a fresh rule and handle, so no editor sees changes made by another.
        for (Class<? extends Activity> c : java.util.List.of(AppSettingsActivity.class, AppSettingsPaceActivity.class,
                AppSettingsV2Activity.class, AppSettingsV5_7Activity.class, AppSettingsV5_8Activity.class)) {
            assertStarts(c, new Intent().putExtra("app", handle(new NotificationRule("com.example.chat", "Chat"))));
        }
    }

    /** A rule with flash mode 1 keeps it when its V5_7 editor is saved untouched (AppSettingsV5_7Activity). */
    @Test
    public void appSettingsV5_7SavedUntouchedKeepsTheFlashMode() {
        NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
        rule.setFlashMode(1);
        AppSettingsV5_7Activity editor = (AppSettingsV5_7Activity) start(AppSettingsV5_7Activity.class, new Intent().putExtra("app", handle(rule)));
        // Saving must close the editor and leave flash mode 1 on the rule.
        editor.saveSettings();
        assertTrue(editor.isFinishing());
        assertEquals(1, rule.getFlashMode());
    }

    @Test
    public void reminderAndCallScreensStart() {
        // putExtra changes the intent in place, so the Pace editor below also receives isNew set
        // to true.
        Intent intent = new Intent().putExtra("reminder", handle(Reminder.createDefault(RuntimeEnvironment.getApplication())));
        assertStarts(ReminderSettingsV2Activity.class, intent.putExtra("isNew", true));
        assertStarts(ReminderSettingsPaceActivity.class, intent);
        // The call editors take a plain package name instead of a stored-object handle.
        Intent call = new Intent().putExtra("packageName", "com.example.dialer");
        assertStarts(AppIncomingCallSettingsActivity.class, call);
        assertStarts(AppIncomingCallSettingsV5_7Activity.class, call);
    }

    @Test
    public void tabbedSettingsScreensStart() {
        assertStarts(SettingsActivity.class, new Intent());
        // One handle, and so one TimerReminder, is shared by all three timer editors.
        Intent timer = new Intent().putExtra("timer", handle(new TimerReminder()));
        assertStarts(TimerSettingsActivity.class, timer);
        assertStarts(TimerSettingsV1_5_8Activity.class, timer);
        assertStarts(TimerSettingsV2Activity.class, timer);
    }

    /** Each timer editor's pages are the pager's children; its last tab pages in the vibration rows. */
    @Test
    public void timerEditorsPageTheirTabs() throws Exception {
        TimerReminder reminder = new TimerReminder();
        // Custom vibration is turned on before start, since the vibration row must be visible on
        // the last tab.
        reminder.setAddCustomVibration(true);
        for (Class<? extends Activity> c : java.util.List.of(TimerSettingsActivity.class, TimerSettingsV1_5_8Activity.class)) {
            Activity timer = start(c, new Intent().putExtra("timer", handle(reminder)));
            View pager = timer.findViewById(R.id.container);
            // Each page id must find a view whose parent is the pager itself.
            for (PageItem page : ((VibrationTimerActivity) timer).pageFragments) {
                assertSame(pager, timer.findViewById(page.getId()).getParent());
            }
            TabLayout tabs = timer.findViewById(R.id.tabs);
            // Selects the last tab by index, tab count minus one.
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            View row = timer.findViewById(R.id.relativeVibrationLength);
            // Advances the looper clock by one second so the page slide can finish.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View screen = timer.getWindow().getDecorView(); // a frame drawn after the slide's time ends it
            // Drawing the window into an ARGB_8888 bitmap of its size forces a frame, so the
            // visibility check sees the final page positions.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            // getGlobalVisibleRect is true only if some part of the row is visible in the window;
            // the failure message names the editor class.
            assertTrue(c.getSimpleName() + " vibration tab shows no vibration row", row.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void callerExtrasScreensStart() {
        // The menu editor receives its item order as an int array, here 1, 2, 3.
        assertStarts(MenuOrderActivity.class, new Intent().putExtra("menu", new int[]{1, 2, 3}));
        assertStarts(com.mc.miband1.ui.assistant.TriggerSettingsActivity.class,
                new Intent().putExtra("alexaTrigger", handle(new QuietHoursRule(1))));
        assertStarts(com.mc.miband1.ui.customVibration.CustomVibrationBandActivity.class, new Intent().putExtra("customVibration",
                handle(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getAlarmDefaultVibration())));
    }

    @Test
    public void editorWithoutItsObjectClosesOrStartsNew() {
        // Without its "app" extra the V2 editor must finish, and the menu editor must finish when
        // given mode 3 but no menu; the reminder editor instead creates a new reminder, so isNew
        // is true and reminder is not null.
        assertTrue(start(AppSettingsV2Activity.class, new Intent()).isFinishing());
        assertTrue(start(MenuOrderActivity.class, new Intent().putExtra("mode", 3)).isFinishing());
        ReminderBaseActivity reminder = (ReminderBaseActivity) start(ReminderSettingsV2Activity.class, new Intent());
        assertTrue(reminder.isNew && reminder.reminder != null);
    }

    /** The display text duration typed in the reminder editor is what the saved reminder holds. */
    @Test
    public void reminderEditorSavesItsDisplayTextDuration() {
        Reminder reminder = Reminder.createDefault(RuntimeEnvironment.getApplication());
        reminder.setDisplayTextDuration(3);
        ReminderBaseActivity screen = (ReminderBaseActivity) start(ReminderSettingsV2Activity.class, new Intent().putExtra("reminder", handle(reminder)));
        ((EditText) screen.findViewById(R.id.editTextDisplayTextDuration)).setText("7");
        // saveReminder reads the field, so the duration goes from 3 to the typed 7.
        screen.saveReminder();
        assertEquals(7, reminder.getDisplayTextDuration());
    }

    /** No to the save prompt leaves the stored replace rule as it was before the edit. */
    @Test
    public void replaceTextEditDiscardedWithNoLeavesTheStoredRule() {
        ReplaceRule rule = new ReplaceRule();
        rule.setFind("hi");
        rule.setReplace("hello");
        // The rule is put straight into the stored map under its find text "hi".
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getNotificationTextReplace().put("hi", rule);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setDisableSaveConfirmation(false); // back asks whether to save
        Activity screen = start(ReplaceTextActivity.class, new Intent());
        ((CompoundButton) screen.findViewById(R.id.checkboxWholeWord)).setChecked(false);
        // With save confirmation on, back shows an AlertDialog, and its negative button is No.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the No click, so the finish and any restore have happened before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertTrue(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getNotificationTextReplace().get("hi").isWholeWord());
    }
}
