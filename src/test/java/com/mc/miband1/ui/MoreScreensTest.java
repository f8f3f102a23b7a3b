/*
 * Tests that each screen starts from the intent its caller would send and shows or keeps the
 * expected state. Every start goes through StartScreensTest.assertStarts. Objects that screens
 * look up by key are put into the UserPreferences transient store by keyed, and the key travels in
 * the extra. freshSettings runs before each test, so the preferences instance the screens fetch is
 * the same one keyed writes into and the assertions read. Several tests go further than starting:
 * they click a view, call a screen method, or read fields and result intents, and then check
 * visibility, text, stored preferences or the returned result.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import app.bbs.BbsItem;
import app.model2.WatchFace;
import app.model3.SwimItem;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.*;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.customNotification.*;
import com.mc.miband1.ui.help.*;
import com.mc.miband1.ui.sleep.SleepNotesActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.miband1.ui.watchfaces.*;
import com.mc.miband1.ui.watchfaces.bandbbs_cn.MiBandModDetailsActivity;
import com.mc.miband1.ui.weather.WeatherActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.miband1.ui.workouts.*;
import com.mc.mibandlite1.R;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** H4's screens: each starts from the intent its caller sends, shows its content and stays open. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /** Settings as first-run setup leaves them, so screens and test share one instance. */
    @Before
    public void freshSettings() {
        // Only constructs the preferences and never calls savePreferences, unlike the other test
        // classes here.
        new UserPreferences(RuntimeEnvironment.getApplication(), false);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Delegates, so the start-and-stays-open check is defined in one place.
        return StartScreensTest.assertStarts(screen, intent);
    }

    /** As the callers do: the object goes to the transient store and its key into the extra. */
    static Intent keyed(String extra, Object value) {
        // putTransientObject returns the key under which the object was stored. The screen must
        // look that key up in this same preferences instance.
        return new Intent().putExtra(extra, UserPreferences.getInstance(RuntimeEnvironment.getApplication()).putTransientObject(value));
    }

    /**
     * A null intent means the screen must cope with having no extras at all.
     */
    @Test public void welcome() { start(WelcomeActivity.class, null); }
    @Test public void whatsNew() { start(WhatsNewActivity.class, null); }
    @Test public void watchfaceUpload() { start(AmazfitWatchfaceUploadActivity.class, null); }
    @Test public void updateFirmware() { start(UpdateFirmwareActivity.class, null); }
    @Test public void taskerNotification() { start(CustomNotificationTaskerActivity.class, null); }
    @Test public void workoutDetails() {
        // Its header timer posts every 1.5 s until onDestroy; stopped here so it can't post into later tests.
        WorkoutDetailsActivity details = start(WorkoutDetailsActivity.class, keyed("workout", new Workout(0, 1000000L, 1750000L)));
        // Cancels the timer first, so the following assertion and later tests run without it
        // posting.
        details.refreshTimer.cancel();
        // End minus start is 1750000 - 1000000 = 750000 ms, which is 750 s = 12 × 60 + 30, shown
        // as "12min 30s".
        assertEquals("12min 30s", ((android.widget.TextView) details.findViewById(R.id.textViewTotalMinutes)).getText().toString());
    }
    /**
     * Here the span is 4600000 - 1000000 = 3600000 ms, one hour of workout for the map.
     */
    @Test public void workoutMap() { start(WorkoutMapsFullScreenActivity.class, keyed("workout", new Workout(0, 1000000L, 4600000L))); }

    @Test
    public void watchfacesList() {
        ArrayList<WatchFace> list = new ArrayList<>();
        list.add(new WatchFace(WatchFace.TYPE_CUSTOM, "w1", "w1.png", ""));
        // The list goes in as a parcelable list under "data", next to a "type" of 1.
        start(WatchfacesList11Activity.class, new Intent().putExtra("type", 1).putParcelableArrayListExtra("data", list));
    }

    @Test
    public void modDetails() {
        start(MiBandModDetailsActivity.class, keyed("bandbbs_item", new BbsItem()));
    }

    @Test
    public void batteryRowOnlyOnBatteryScreen() {
        // Both screens inflate a layout holding the battery row, but only the battery screen shows
        // it.
        assertEquals(View.VISIBLE, start(BatteryNotificationActivity.class, null).findViewById(R.id.relativeBatteryLevels).getVisibility());
        assertEquals(View.GONE, start(CustomNotificationActivity.class, null).findViewById(R.id.relativeBatteryLevels).getVisibility());
    }

    @Test
    public void testNotificationWithPictureOffKeepsThePicture() {
        CustomNotificationActivity a = start(CustomNotificationActivity.class, null);
        a.picturePath = "/sdcard/cn_1.png";
        a.pictureEnabled = false;
        // Sending a test notification with the picture switched off must leave picturePath as it
        // was, so switching the picture back on still finds it.
        a.sendTestNotification();
        assertEquals("/sdcard/cn_1.png", a.picturePath);
    }

    @Test
    public void weatherSwitchOnShowsSettingsAndIsKept() {
        Activity a = start(WeatherActivity.class, null);
        // The settings container stays hidden until the enable row is clicked.
        assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
        a.findViewById(R.id.relativeEnable).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.container).getVisibility());
        // The click is also written into the shared preferences, where weather now reads as
        // enabled.
        assertFalse(UserPreferences.getInstance(a).isWeatherDisable());
    }

    @Test
    public void helpSearchWithoutMatchShowsNoResult() {
        Activity a = start(HelpSearchActivity.class, null);
        EditText search = a.findViewById(R.id.editTextSearch);
        search.setText("zzz");
        // Firing IME_ACTION_SEARCH on the field runs the search the way the keyboard's search key
        // does; "zzz" is expected to match no help entry.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, a.findViewById(R.id.containerNoResult).getVisibility());
    }

    @Test
    public void startDelayCancelReturnsWorkout() {
        WorkoutInfo info = new WorkoutInfo();
        info.setWorkoutStartDelay(5);
        Activity a = start(WorkoutStartDelayActivity.class, new Intent().putExtra("workout", (Parcelable) info));
        a.findViewById(R.id.buttonCancel).performClick();
        // Cancel reports RESULT_CANCELED but still returns the workout it was given, with its
        // start delay of 5 intact.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(5, ((WorkoutInfo) shadowOf(a).getResultIntent().getParcelableExtra("workout")).getWorkoutStartDelay());
    }

    @Test
    public void addExerciseShowsWeightOnlyForType15() {
        Intent intent = keyed("exercise", new SwimItem()).putExtra("wType", 1);
        assertEquals(View.GONE, start(WorkoutAddExerciseActivity.class, intent).findViewById(R.id.relativeExerciseWeight).getVisibility());
        // The same intent is reused; putExtra replaces wType, so the second start differs from the
        // first only in type 15.
        intent.putExtra("wType", 15);
        assertEquals(View.VISIBLE, start(WorkoutAddExerciseActivity.class, intent).findViewById(R.id.relativeExerciseWeight).getVisibility());
    }

    @Test
    public void sleepNotesHabitToggledIsKept() {
        Intent intent = new Intent().putExtra("data", new SleepDayData(1000000L));
        SleepNotesActivity a = start(SleepNotesActivity.class, intent);
        // Clicking the alcohol row toggles that habit on the screen's sleep data.
        a.findViewById(R.id.containerAlcohol).performClick();
        // The habit is read from sleepData after finish(), so the toggle must still be there once
        // the screen closes.
        a.finish();
        assertTrue(a.sleepData.getInfo().isAlcohol());
    }
}
