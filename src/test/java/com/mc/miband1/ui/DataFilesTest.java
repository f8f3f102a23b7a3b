/*
 * Checks resource data that single screens depend on, each test starting from preferences saved as
 * after a first start. Activities are built through Robolectric from the intents their callers
 * send, then read back through their views, result intents and resources. The mode-edit tests
 * round-trip a settings bundle through the mode screen. The array test derives the needed length
 * of the interval array from the preferences' own index-to-code mapping and checks fixed minimum
 * lengths for the others. The help search waits for a background load before it searches.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.IconUPickerActivity;
import com.mc.miband1.ui.help.HelpSearchActivity;
import com.mc.miband1.ui.heartmonitor.HeartMonitorSettingsActivity;
import com.mc.miband1.ui.tasker.TaskerSwitchModeActivity;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import com.mc.mibandlite1.R;
import locale.LocaleBundleValidator;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Data that single screens read: spinner entries, string arrays as long as their code indexes, the help
 * search database and the icon picker's assets. */
@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {

    /**
     * Robolectric's application; prefs() saves preferences into it before each test, and every
     * helper below reads resources from it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void prefs() {
        // Saves a newly built preferences object, so every screen opened below finds saved
        // preferences.
        new UserPreferences(app, false).savePreferences(app);
    }

    String[] array(int id) {
        return app.getResources().getStringArray(id);
    }

    @Test
    public void taskerSwitchModeRestoresModeAndNamesItInTheBlurb() {
        // The edit intent carries a bundle built with password "pw" and mode 3, so the screen
        // restores its fields from that bundle.
        Intent edit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").putExtra(
                "com.twofortyfouram.locale.intent.extra.BUNDLE", LocaleBundleValidator.createSwitchModeBundle(app, "pw", 3));
        TaskerSwitchModeActivity a = Robolectric.buildActivity(TaskerSwitchModeActivity.class, edit).setup().get();
        Spinner spinner = a.findViewById(R.id.spinnerMode);
        assertEquals(4, spinner.getCount());
        // Mode 3 in the bundle becomes the fourth and last of the spinner's four entries, which
        // shows the bundle was read.
        assertEquals(3, spinner.getSelectedItemPosition());
        // returnResult builds the result intent; its blurb must end with the chosen mode's name
        // and a newline.
        a.returnResult();
        String blurb = shadowOf(a).getResultIntent().getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB");
        assertTrue(blurb, blurb.endsWith(": " + app.getString(R.string.mode_disabledall) + "\n"));
    }

    @Test
    public void taskerSwitchModeKeepsThePasswordWhenRecreated() {
        Intent edit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").putExtra(
                "com.twofortyfouram.locale.intent.extra.BUNDLE", LocaleBundleValidator.createSwitchModeBundle(app, "pw", 3));
        // recreate() destroys the activity and rebuilds it from saved state, so the password must
        // survive that round trip to reach the returned bundle.
        TaskerSwitchModeActivity a = Robolectric.buildActivity(TaskerSwitchModeActivity.class, edit).setup().recreate().get();
        a.returnResult();
        assertEquals("pw", shadowOf(a).getResultIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE").getString("password"));
    }

    @Test
    public void phoneLostOffersFourDurationsAndRestoresTheLastOne() {
        // Saved index 3 is the fourth of the four durations, and the spinner must start on the
        // entry labeled "10 minutes".
        UserPreferences.getInstance(app).setPhoneLostMinutesLastSaved(3);
        PhoneLostActivity a = Robolectric.buildActivity(PhoneLostActivity.class).setup().get();
        Spinner spinner = a.findViewById(R.id.spinnerPhoneLostMinutes);
        assertEquals(4, spinner.getCount());
        assertEquals("10 minutes", spinner.getSelectedItem());
    }

    @Test
    public void heartMonitorIntervalLabelShowsTheLongestInterval() {
        // The label is read straight after setup, so it reflects the saved index without any
        // input.
        UserPreferences.getInstance(app).setHeartMonitorIntervalIndex(11);
        HeartMonitorSettingsActivity a = Robolectric.buildActivity(HeartMonitorSettingsActivity.class).setup().get();
        assertEquals("6 hours", ((TextView) a.findViewById(R.id.textViewHeartMonitorValue)).getText().toString());
    }

    /** Each array holds at least as many entries as the highest index its readers use. */
    @Test
    public void arraysHoldEveryIndexTheirCodeUses() {
        UserPreferences p = UserPreferences.getInstance(app);
        // Counts interval codes by setting each index and reading it back as a code; the first
        // index whose code differs ends the loop. For example, if indexes 0 to 11 read back
        // unchanged and 12 does not, codes is 12 and the array must hold exactly 12 entries.
        int codes = 0;
        while (true) {
            p.setHeartMonitorIntervalIndex(codes);
            if (p.getHeartMonitorIntervalCode() != codes) break;
            codes++;
        }
        assertEquals(codes, array(R.array.heart_monitor_interval).length);

        // Each of the 17 runner options must give a positive distance for its spinner position.
        int runner = WorkoutNewActivity.getRunnerOptions(app).size();
        assertEquals(17, runner);
        for (int i = 0; i < runner; i++) assertTrue("runner " + i, WorkoutNewActivity.getDistanceFromSpinner(null, i) > 0);

        // Pairs of array resource id and the minimum entry count its readers index into; the
        // resource's entry name becomes the failure message, so a short array names itself.
        int[][] needed = {
                {R.array.switch_mode, 4}, {R.array.heart_monitor_filter, 8}, {R.array.sleep_filter, 8},
                {R.array.steps_filter, 11}, {R.array.early_bird_manual_level_array, 5}, {R.array.sleep_parser_level, 6},
                {R.array.zenmode_array, 4}, {R.array.widget_themes_array, 3}, {R.array.weather_providers_array, 6},
                {R.array.wear_location_array, 3}, {R.array.notification_theme_array, 3},
                {R.array.notification_background_array, 2}, {R.array.calories_unit_array, 2},
                {R.array.distanceunit_array, 2}, {R.array.mass_unit_array, 2}, {R.array.gender_array, 2},
                {R.array.v2_modes_array, 3}, {R.array.v2_repeat_modes_array, 3}, {R.array.vibration_patterns_array, 2},
                {R.array.phone_lost_minutes_array, 4}, {R.array.length_unit_array, 1}, {R.array.timeformat_array, 2},
        };
        for (int[] n : needed) {
            assertTrue(app.getResources().getResourceEntryName(n[0]), array(n[0]).length >= n[1]);
        }
    }

    /** Waits for the screen's background load of the strings table, then searches; the result rows. */
    static ViewGroup search(HelpSearchActivity a, String words) throws InterruptedException {
        // The strings table's row count is the size the background-loaded entry list must reach.
        android.database.Cursor rows = a.database.rawQuery("SELECT count(*) FROM strings", null);
        rows.moveToFirst();
        // Polls up to 100 times at 50 ms, about five seconds, until the loaded entries match the
        // row count; after that it searches anyway.
        for (int wait = 0; wait < 100 && (a.searchEntries == null || a.searchEntries.size() < rows.getInt(0)); wait++) {
            Thread.sleep(50);
        }
        rows.close();
        EditText input = a.findViewById(R.id.editTextSearch);
        input.setText(words);
        // Fires the search as the keyboard's search key would; result rows are added to the
        // results container.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return a.findViewById(R.id.containerResults);
    }

    @Test
    public void helpSearchFindsNotificationAndPairOnceEachAndOpensTheirScreens() throws Exception {
        for (String words : new String[]{"notification", "pair"}) {
            HelpSearchActivity a = Robolectric.buildActivity(HelpSearchActivity.class).setup().get();
            ViewGroup results = search(a, words);
            assertTrue(words, results.getChildCount() > 0);
            assertEquals(View.GONE, a.findViewById(R.id.containerNoResult).getVisibility());
            // One row a string: no text is listed twice (the notification heart modes were).
            java.util.Set<String> texts = new java.util.HashSet<>();
            for (int i = 0; i < results.getChildCount(); i++) {
                assertTrue(words, texts.add(((TextView) results.getChildAt(i).findViewById(R.id.textViewText)).getText().toString()));
            }
            View first = results.getChildAt(0);
            assertTrue(((TextView) first.findViewById(R.id.textViewText)).getText().toString().toLowerCase().contains(words));
            assertFalse(((TextView) first.findViewById(R.id.textViewTitle)).getText().toString().isEmpty());
            // Clicking the first row must start the screen its string belongs to.
            first.performClick();
            assertNotNull(words, shadowOf(a).getNextStartedActivity());
        }
    }

    /** The picker lists icons in each of its modes (forceType 3, 1, and none: the default band's set). */
    @Test
    public void iconPickerListsIconsInEveryMode() {
        // Each mode must give the recycler's adapter at least eight icons.
        for (int forceType : new int[]{3, 1, -1}) {
            IconUPickerActivity picker = Robolectric.buildActivity(IconUPickerActivity.class,
                    new Intent(app, IconUPickerActivity.class).putExtra("forceType", forceType)).setup().get();
            RecyclerView icons = picker.findViewById(R.id.recyclerView);
            assertTrue("forceType " + forceType, icons.getAdapter().getItemCount() >= 8);
        }
    }
}
