/*
 * Checks the rule, reminder and vibration editors row by row. A row's first child is its word, and
 * tapping the word must open the row's picker or dialog without flipping the row's switch. Value
 * fields must sit in the same row as their word and unit, and must save back into the edited
 * object. start passes the object through a transient handle and drains the looper. tapWord sends
 * a real down and up touch near the row's left edge, so dispatch goes through touch handling
 * rather than performClick. createPreferences saves fresh preferences before each test, and two
 * tests save preferences with band addresses to switch the editors into their band layouts.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.display.AppSettingsBaseActivity;
import app.reminder.ReminderBaseActivity;
import app.ui.vibration.CustomVibrationBaseActivity;
import app.model2.NotificationRule;
import app.model2.Reminder;
import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.miband1.ui.appsettings.AppSettingsActivity;
import com.mc.miband1.ui.appsettings.AppSettingsPaceActivity;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.appsettings.AppSettingsV5_7Activity;
import com.mc.miband1.ui.appsettings.AppSettingsV5_8Activity;
import com.mc.miband1.ui.appsettings.IconUPickerActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationV5_8Activity;
import com.mc.miband1.ui.reminder.ReminderSettingsPaceActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.mibandlite1.R;

import ui.tools.ToolsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rule and reminder editors: a finger on a row's word reaches the row, whose value and switch stand in it. */
@RunWith(RobolectricTestRunner.class)
public class RowsEditorsTest {

    @Before
    public void createPreferences() {
        // Saves a new UserPreferences before each test, so handles and band settings start from a
        // new instance's defaults.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Wraps the edited object in a transient handle under the given extra name, sets up the
     * activity and drains the main looper so posted layout work has run; ReminderTabsTest calls
     * this too.
     */
    static <T extends Activity> T start(Class<T> screen, String extra, Object edited) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(extra, UserPreferences.getInstance(RuntimeEnvironment.getApplication()).putTransientObject(edited));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger down and up on the row's word (its left end), as a user taps it. */
    private static void tapWord(Activity screen, int rowId) {
        View row = screen.findViewById(rowId);
        // The row must be shown and at least 48 tall before it is tapped, or the test fails here
        // rather than tapping nothing.
        assertTrue(row.isShown() && row.getHeight() >= 48);
        // Just inside the left padding at half height, where the row's word sits.
        float x = row.getPaddingLeft() + 4, y = row.getHeight() / 2f;
        // A down at time 0 and an up at 50 form a short tap, which the row's own touch handling
        // turns into a click.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers may post work; idling runs it before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String word(Activity screen, int rowId) {
        // The word is the row's first child; the casts fail if the row is not a ViewGroup or that
        // child is not a TextView.
        return ((TextView) ((ViewGroup) screen.findViewById(rowId)).getChildAt(0)).getText().toString();
    }

    @Test
    public void appRuleRowsReachTheirPickers() {
        NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
        rule.setDisplayNotificationText(true);
        AppSettingsV2Activity a = start(AppSettingsV2Activity.class, "app", rule);

        CompoundButton iconSwitch = a.findViewById(R.id.switchIconCustom);
        // Switch state before the tap; tapping the word must open the picker and leave this state
        // unchanged.
        boolean iconOn = iconSwitch.isChecked();
        tapWord(a, R.id.relativeIconCustom);
        // Returns null if the tap started no activity for result, so reading intent then throws
        // and the test fails.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(IconUPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(iconOn, iconSwitch.isChecked());

        View zen = a.findViewById(R.id.relativeZenMode);
        // The value text and the switch must be children of the zen row itself, so a tap on the
        // row covers them.
        assertSame(zen, a.findViewById(R.id.textViewZenModeValue).getParent());
        assertSame(zen, a.findViewById(R.id.switchZenMode).getParent());
        boolean zenOn = ((CompoundButton) a.findViewById(R.id.switchZenMode)).isChecked();
        tapWord(a, R.id.relativeZenMode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(zenOn, ((CompoundButton) a.findViewById(R.id.switchZenMode)).isChecked());

        // The rule name value shows the app label in parentheses; trim drops any spaces around it.
        assertEquals("(Chat)", ((TextView) a.findViewById(R.id.textViewRuleNameValue)).getText().toString().trim());
        assertSame(a.findViewById(R.id.relativeRuleName), a.findViewById(R.id.textViewRuleNameValue).getParent());
    }

    @Test
    public void advancedShowMoreOpensTheTimeBox() {
        AppSettingsV2Activity a = start(AppSettingsV2Activity.class, "app", new NotificationRule("com.example.chat", "Chat"));
        View monday = a.findViewById(R.id.relativeRemindMonday), more = a.findViewById(R.id.relativeIgnoreSilenceModeNotify);
        // Both rows start hidden and must show only after show-more is tapped.
        assertFalse(monday.isShown() || more.isShown());
        tapWord(a, R.id.relativeAdvancedShowMore);
        assertTrue(monday.isShown() && more.isShown());
    }

    @Test
    public void reminderRowsShowTheirWordAndReachTheirChooser() {
        ReminderSettingsV2Activity a = start(ReminderSettingsV2Activity.class, "reminder", Reminder.createDefault(RuntimeEnvironment.getApplication()));
        assertEquals(a.getString(R.string.remind_mode), word(a, R.id.relativeRemindMode));
        tapWord(a, R.id.relativeRemindMode);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming list position 2 must show the fixed-time row, whose word and field are
        // checked next.
        modes.getListView().setItemChecked(2, true);
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.relativeRemindFixed).isShown());
        assertEquals(a.getString(R.string.remind_fixed), word(a, R.id.relativeRemindFixed));
        assertSame(a.findViewById(R.id.relativeRemindFixed), a.findViewById(R.id.editTextRemindFixed).getParent());

        CompoundButton textSwitch = a.findViewById(R.id.switchDisplayTextReminder);
        boolean textOn = textSwitch.isChecked();
        tapWord(a, R.id.relativeDisplayTextReminder);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tap must open a new dialog, not the mode chooser again, and it must be showing.
        assertTrue(input != modes && input.isShowing());
        assertEquals(textOn, textSwitch.isChecked());
    }

    @Test
    public void vibrationCountStandsInItsRowAndIsSaved() {
        VibrationPattern pattern = new VibrationPattern();
        // Count 3 must appear as "3"; after the text is set to "5", saveSettings must write 5 back
        // into this pattern.
        pattern.setVibrationCount(3);
        CustomVibrationV5_8Activity a = start(CustomVibrationV5_8Activity.class, "customVibration", pattern);
        TextView count = a.findViewById(R.id.editTextVibrationNumber);
        // The row is the count field's parent, and its first child must be the count's word.
        View row = (View) count.getParent();
        assertTrue(row.isShown() && row.getHeight() >= 48);
        assertEquals(a.getString(R.string.vibration_number), ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        assertEquals("3", count.getText().toString());
        count.setText("5");
        a.saveSettings();
        assertEquals(5, pattern.getVibrationCount());
    }

    @Test
    public void ruleEditorsShowTheVibrationCountInItsRowAndSaveIt() {
        // Four rule editors, each with a fresh rule; the class name in the last message tells
        // which one failed to save.
        for (Class<? extends AppSettingsBaseActivity> c : java.util.List.of(AppSettingsV5_8Activity.class,
                AppSettingsV5_7Activity.class, AppSettingsPaceActivity.class, AppSettingsV2Activity.class)) {
            NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
            rule.setVibrateNumber(3);
            // With custom vibration on, the count field must be shown inside the vibration
            // duration row.
            rule.setAddCustomVibration(true);
            AppSettingsBaseActivity a = start(c, "app", rule);
            TextView count = a.findViewById(R.id.editTextVibrationNumber);
            assertSame(a.findViewById(R.id.relativeVibrationDuration), count.getParent());
            assertTrue(count.isShown());
            assertEquals(a.getString(R.string.vibration_number), word(a, R.id.relativeVibrationDuration));
            assertEquals("3", count.getText().toString());
            count.setText("5");
            a.saveSettings();
            assertEquals(c.getSimpleName(), 5, rule.getVibrateNumber());
        }
    }

    /** The app runs unlicensed, so each rule editor keeps its free-version warning shown: it says what the free version lacks. */
    @Test
    public void ruleEditorsReadTheirFreeVersionWarning() {
        // Each editor gets a fresh rule, and the expected text is read from the warning's own
        // context.
        for (Class<? extends AppSettingsBaseActivity> c : java.util.List.of(AppSettingsActivity.class, AppSettingsV5_8Activity.class,
                AppSettingsPaceActivity.class, AppSettingsV2Activity.class)) {
            TextView warning = start(c, "app", new NotificationRule("com.example.chat", "Chat")).findViewById(R.id.textViewFREEWarning);
            assertTrue(c.getSimpleName(), warning.isShown());
            assertEquals(warning.getContext().getString(R.string.free_warning), warning.getText().toString());
        }
    }

    /** The fields a vibration or flash mode shows read their word before them and their unit after them, in one row. */
    @Test
    public void alertFieldsShowTheirWordAndUnitInTheirRow() {
        NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
        // Under these two modes the three fields checked below must be shown with their word and
        // unit.
        rule.setVibrateMode(1);
        rule.setFlashMode(2);
        AppSettingsActivity a = start(AppSettingsActivity.class, "app", rule);
        // Each entry is {word id, field id, unit id}; words holds the expected word and unit at
        // the same index.
        int[][] rows = {{R.id.textViewVibrationLength, R.id.editTextVibrationLength, R.id.textViewVibrationLengthMsec},
                {R.id.textViewFlashDelay, R.id.editTextFlashDelay, R.id.textViewFlashDelaySec},
                {R.id.textViewRepeatFlashFor, R.id.editTextRepeatFlashFor, R.id.textViewRepeatFlashForTImes}};
        String[][] words = {{a.getString(R.string.vibration_length), a.getString(R.string.msec)},
                {a.getString(R.string.flash_delay), a.getString(R.string.msec)}, {a.getString(R.string.repeat_flash_for), a.getString(R.string.times)}};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = (ViewGroup) a.findViewById(rows[i][1]).getParent();
            TextView word = a.findViewById(rows[i][0]), unit = a.findViewById(rows[i][2]);
            assertTrue(word.isShown() && unit.isShown());
            assertEquals(words[i][0], word.getText().toString());
            assertEquals(words[i][1], unit.getText().toString());
            // Word and unit must be children of the field's parent, the word before the field and
            // the unit after it; indexOfChild gives -1 for a view that is not a child, which fails
            // these checks.
            assertTrue(row.indexOfChild(word) >= 0 && row.indexOfChild(word) < row.indexOfChild(a.findViewById(rows[i][1]))
                    && row.indexOfChild(unit) > row.indexOfChild(a.findViewById(rows[i][1])));
        }
    }

    @Test
    public void reminderEditorsShowTheVibrationCountInItsRow() {
        // Both reminder editors must put the count field in the vibration duration row and give
        // that row the count's word.
        for (Class<? extends Activity> c : java.util.List.of(ReminderSettingsPaceActivity.class, ReminderSettingsV2Activity.class)) {
            Activity a = start(c, "reminder", Reminder.createDefault(RuntimeEnvironment.getApplication()));
            assertSame(c.getSimpleName(), a.findViewById(R.id.relativeVibrationDuration), a.findViewById(R.id.editTextVibrationNumber).getParent());
            assertEquals(a.getString(R.string.vibration_number), word(a, R.id.relativeVibrationDuration));
        }
    }

    @Test
    public void vibrationDefaultBarHidesWithItsRowAndFollowsItsSwitch() {
        Reminder reminder = Reminder.createDefault(RuntimeEnvironment.getApplication());
        // Vibration is enabled on both objects, so only the saved band decides whether the default
        // row and bar show.
        reminder.getVibration().setEnabled(true);
        NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
        rule.getBandVibration().setEnabled(true);
        for (Activity a : java.util.List.of(start(ReminderSettingsV2Activity.class, "reminder", reminder), start(AppSettingsV2Activity.class, "app", rule))) {
            assertFalse(a.findViewById(R.id.relativeVibrationDefault).isShown()); // no band of the new series
            assertFalse(a.getClass().getSimpleName(), a.findViewById(R.id.vibrationDefaultBar).isShown());
        }
        UserPreferences band = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        // Saves preferences with BandStandIn.MAC and the band name given here, so the editors
        // started afterwards show the default row and its bar.
        band.updateMiBandMacAndName(BandStandIn.MAC, "Mi Smart Band 5", true);
        band.savePreferences(RuntimeEnvironment.getApplication());
        AppSettingsV2Activity ruleEditor = start(AppSettingsV2Activity.class, "app", rule);
        assertTrue(ruleEditor.findViewById(R.id.relativeVibrationDefault).isShown() && ruleEditor.findViewById(R.id.vibrationDefaultBar).isShown());
        // Clicking the default switch must hide the bar while its row stays shown.
        ruleEditor.findViewById(R.id.switchVibrationDefault).performClick();
        assertFalse(ruleEditor.findViewById(R.id.vibrationDefaultBar).isShown());

        ReminderSettingsV2Activity a = start(ReminderSettingsV2Activity.class, "reminder", reminder);
        View row = a.findViewById(R.id.relativeVibrationDefault), bar = a.findViewById(R.id.vibrationDefaultBar);
        View nativeReminder = a.findViewById(R.id.switchNativeReminder);
        // A first click on the native reminder switch must hide both row and bar; a second click
        // must show them again.
        nativeReminder.performClick();
        assertFalse(row.isShown() || bar.isShown());
        nativeReminder.performClick();
        assertTrue(row.isShown() && bar.isShown());
        // After the default switch is flipped, two native clicks must bring back the row but not
        // the bar, so the bar follows the default switch and not just the native one.
        a.findViewById(R.id.switchVibrationDefault).performClick();
        nativeReminder.performClick();
        nativeReminder.performClick();
        assertTrue(row.isShown() && !bar.isShown());
    }

    @Test
    public void paceReminderColoursOnlyItsHeader() {
        ReminderSettingsPaceActivity a = start(ReminderSettingsPaceActivity.class, "reminder", Reminder.createDefault(RuntimeEnvironment.getApplication()));
        // Toolbar and tabs must share one parent, the coloured header; the native reminder row's
        // parent must have no background.
        assertSame(a.findViewById(R.id.toolbar).getParent(), a.findViewById(R.id.tabs).getParent());
        assertNull(((View) a.findViewById(R.id.switchNativeReminder).getParent()).getBackground());
    }

    /** Each vibration editor that the code picks for a band (none, a Mi Band 2, a newer band), and the pace ones, which no band of this edition gets, reads "Msec" after its delay and length. */
    @Test
    public void vibrationEditorsReadMsecAfterDelayAndLength() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Starts with the two pace editors; each round below then adds the editors that the
        // factories pick for one band.
        java.util.List<Intent> editors = new java.util.ArrayList<>(java.util.List.of(new Intent(app, ReminderSettingsPaceActivity.class), new Intent(app, AppSettingsPaceActivity.class)));
        // Each address is saved with timer vibration mode 2 and custom vibration on, so the timer
        // editor shows its delay and length fields.
        for (String mac : new String[] {"", "88:0F:10:AA:BB:CC", BandStandIn.MAC}) {
            UserPreferences band = new UserPreferences(app, false);
            band.updateMiBandMacAndName(mac, "band", true);
            band.getTimer().setVibrateMode(2);
            band.getTimer().setAddCustomVibration(true);
            band.savePreferences(app);
            UserPreferences prefs = UserPreferences.getInstance(app);
            // The four factories choose an editor class from prefs; the loop drains the whole
            // list, so the pace editors run only in the first round.
            editors.addAll(java.util.List.of(ReminderBaseActivity.newSettingsIntent(app, prefs), AppSettingsBaseActivity.createAppSettingsIntent(app, prefs),
                    CustomVibrationBaseActivity.createEditorIntent(app, prefs), ToolsFragment.createTimerIntent(app, false, false)));
            while (!editors.isEmpty()) {
                Reminder reminder = Reminder.createDefault(app);
                NotificationRule rule = new NotificationRule("com.example.chat", "Chat");
                for (NotificationRule r : java.util.List.of(reminder, rule)) {
                    r.setVibrateMode(2);
                    r.setAddCustomVibration(true);
                }
                // Each intent gets all three extras (reminder, rule and pattern), since which one
                // an editor reads depends on its class.
                Intent editor = editors.remove(0).putExtra("reminder", prefs.putTransientObject(reminder)).putExtra("app", prefs.putTransientObject(rule))
                        .putExtra("customVibration", prefs.putTransientObject(new VibrationPattern()));
                // The class comes from the intent's component name, so whichever editor the
                // factory picked is the one built.
                Activity a = Robolectric.buildActivity(Class.forName(editor.getComponent().getClassName()).asSubclass(Activity.class), editor).setup().get();
                for (int id : new int[] {R.id.editTextVibrationDelay, R.id.editTextVibrationLength}) {
                    View field = a.findViewById(id);
                    ViewGroup row = (ViewGroup) field.getParent();
                    // The unit is the next child after the field in its row; the cast fails if
                    // that child is not a TextView.
                    TextView unit = (TextView) row.getChildAt(row.indexOfChild(field) + 1);
                    String name = a.getClass().getSimpleName() + " " + a.getResources().getResourceEntryName(id);
                    assertEquals(name, a.getString(R.string.msec), unit.getText().toString());
                    assertTrue(name, field.isShown() && unit.isShown());
                }
            }
        }
    }
}
