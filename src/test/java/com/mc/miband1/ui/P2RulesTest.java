/*
 * Tests what the alarm repeat, band vibration, incoming call and emoji editors return in their
 * result intents or keep in stored preferences. Each test starts from preferences built and saved
 * fresh by prefs(). Shared helpers drive the screens. start builds an activity through setup().
 * back sends a back key-down. press clicks a button on the latest AppCompat alert dialog and then
 * idles the main looper. editText finds a dialog's unnamed number field by walking its views
 * depth-first.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;

import app.emoji2.*;
import com.mc.miband1.model.*;
import com.mc.miband1.ui.alarms.*;
import com.mc.miband1.ui.customVibration.*;
import com.mc.miband1.ui.emojipicker.*;
import com.mc.miband1.ui.incomingCallSettings.*;
import com.mc.mibandlite1.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** P2 rules: what the alarm, vibration, call and emoji editors return or keep. */
@RunWith(RobolectricTestRunner.class)
public class P2RulesTest {

    /**
     * Initialised for each test instance, which JUnit creates anew for every test method.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Preferences as after first start. */
    @Before
    public void prefs() {
        new UserPreferences(app, false).savePreferences(app);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void back(Activity a) {
        // Action 0 is KeyEvent.ACTION_DOWN, so this is a back key-down sent straight to the
        // activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
    }

    static void press(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so work posted by the click handler finishes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog's number field (it has no id). */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        EditText e = null;
        // Walks children in order and stops at the first hit, so the first EditText in depth-first
        // order wins; a leaf that is not an EditText yields null.
        for (int i = 0; e == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            e = editText(((ViewGroup) v).getChildAt(i));
        }
        return e;
    }

    @Test
    public void alarmRepeatReturnsChosenDaysOneTimeClears() {
        // The days value 5 is 1 + 4 as bits; the expected result shows that clicking Friday adds
        // the 16 bit, giving 21.
        Intent days = new Intent().putExtra("days", 5);
        AlarmRepeatActivity a = start(AlarmRepeatActivity.class, days);
        a.findViewById(R.id.relativeRemindFriday).performClick();
        back(a);
        // -1 as the default makes a missing "days" extra fail the assertion instead of passing.
        assertEquals(1 + 4 + 16, shadowOf(a).getResultIntent().getIntExtra("days", -1));

        a = start(AlarmRepeatActivity.class, days);
        // Choosing one-time clears the days to 0 and returns repeat as false; the defaults -1 and
        // true make sure both extras are really present.
        a.findViewById(R.id.relativeRemindOneTime).performClick();
        back(a);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(0, result.getIntExtra("days", -1));
        assertFalse(result.getBooleanExtra("repeat", true));
    }

    @Test
    public void vibrationRefusesOutOfRangeStepSavesOnUp() {
        UserPreferences p = UserPreferences.getInstance(app);
        VibrationPattern model = p.getAlarmDefaultVibration();
        int before = model.getPattern().length;
        CustomVibrationBandActivity a = start(CustomVibrationBandActivity.class,
                new Intent().putExtra("customVibration", p.putTransientObject(model)));
        // Two additions: 7000 is expected to be refused and 450 accepted.
        for (String typed : new String[]{"7000", "450"}) {
            a.findViewById(R.id.buttonAdd).performClick();
            editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(typed);
            press(AlertDialog.BUTTON_POSITIVE);
        }
        // Home saves the pattern, so the model afterwards holds exactly one more step than before,
        // with 450 at the end.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(before + 1, model.getPattern().length);
        assertEquals(450, model.getPattern()[before]);
    }

    @Test
    public void callDelayIsKeptOnBackAndDroppedOnNo() {
        Intent call = new Intent().putExtra("packageName", "com.example.dialer");
        // First pass: 7 is set and back saves it. Second pass: 9 is set, back brings up a dialog
        // and No is pressed, so the screen closes and 7 stays stored.
        for (int delay : new int[]{7, 9}) {
            AppIncomingCallSettingsActivity a = start(AppIncomingCallSettingsActivity.class, call);
            ((EditText) a.findViewById(R.id.editTextInitialDelay)).setText(String.valueOf(delay));
            back(a);
            if (delay == 9) press(AlertDialog.BUTTON_NEGATIVE);
            assertTrue(a.isFinishing());
            // loadAndGetInstance reloads from storage, so this checks the saved value and not just
            // the in-memory one.
            assertEquals(7, UserPreferences.loadAndGetInstance(app).getAppCallIncoming().getInitialDelay());
            // Resets the save confirmation setting after each pass, before the next screen is
            // started.
            UserPreferences.getInstance(app).setDisableSaveConfirmation(false);
        }
    }

    @Test
    public void emojiPickerReturnsPickOrEmptyOnRestore() {
        // The two extra keys the picker uses: one for the text it receives and one for the emoji
        // it returns.
        String in = "4bcf0ea6-e0da-4998-bedb-dd248d108d67", picked = "52dba2e7-52ff-4cfa-a5ac-e25c554ba544";
        Intent intent = new Intent().putExtra(in, ":)");
        EmojiPickerWebActivity a = start(EmojiPickerWebActivity.class, intent);
        ((EmojiBridge) shadowOf(a.webView).getJavascriptInterface("Android")).emojiPicked("\u2764");
        // The pick's handling is posted to the main looper, so the looper is idled before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("\u2764", result.getStringExtra(picked));
        // The incoming text is returned unchanged alongside the pick.
        assertEquals(":)", result.getStringExtra(in));

        a = start(EmojiPickerWebActivity.class, intent);
        shadowOf(a).clickMenuItem(R.id.action_restore_default);
        // Restore default returns an empty string as the pick, not a missing extra.
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra(picked));
    }
}
