/*
 * Builds the band settings, Settings and alarms screens from saved preferences and checks that
 * rows the code hides disappear with their containers, and that time values stand beside their
 * labels. bandSettings saves preferences that name a band under BandStandIn.MAC, starts the screen
 * and idles so deferred UI work has run. The tests choose the band layout by name alone. The
 * @After step resets a static field so a value set in one test does not leak into the next.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text2.CompanionAppHelper;

import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Containers of the band settings, Settings and alarms screens hold what the code shows and hides with them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsContainersTest {

    @After
    public void forgetTheCompanionAppStatus() {
        // Static fields keep their values across tests in one process, so this is set back to -1
        // after each test.
        CompanionAppHelper.installStatus = -1;
    }

    private static BandSettingsActivity bandSettings(String bandName) {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.updateMiBandMacAndName(BandStandIn.MAC, bandName, true);
        prefs.savePreferences(context);
        BandSettingsActivity settings = Robolectric.buildActivity(BandSettingsActivity.class).setup().get();
        // Runs work posted during setup, so rows shown or hidden after start are in their final
        // state.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void miBand2BandSettingsShowNoMoreMenuNorItsHelpNorHeartMonitor() {
        BandSettingsActivity settings = bandSettings(BandStandIn.NAME);

        View more = settings.findViewById(R.id.relativeMenuMore);
        // The test passes whether the layout has no such row (null) or has it hidden.
        assertTrue(more == null || !more.isShown());
        // Both texts are looked up by their string resources across the whole window, so neither
        // may show anywhere on the screen.
        assertFalse(SingleScreensTest.showsText(settings.getWindow().getDecorView(), settings.getString(R.string.more_options_help)));
        assertFalse(SingleScreensTest.showsText(settings.getWindow().getDecorView(), settings.getString(R.string.heart_monitor)));
    }

    @Test
    public void miBand4BandSettingsShowNoSoundRowNorBareChimeTime() {
        BandSettingsActivity settings = bandSettings("Mi Smart Band 4");

        int[] sounds = {R.id.switchSoundKeyTone, R.id.switchSoundIncomingCall, R.id.switchSoundAlarm, R.id.switchSoundApp,
                R.id.switchSoundIdleAlert, R.id.switchSoundSMS, R.id.switchSoundGoal};
        // Each of the seven sound switches is checked on its own, and its resource entry name is
        // the failure message, so a failure names the switch.
        for (int id : sounds) {
            assertFalse(settings.getResources().getResourceEntryName(id), settings.findViewById(id).isShown());
        }
        TextView start = settings.findViewById(R.id.textViewChimeStart);
        TextView end = settings.findViewById(R.id.textViewChimeEnd);
        // Neither chime time may show for this band.
        assertFalse(start.isShown() || end.isShown());
        // Where a band shows the chime, each time reads beside its word, start above end.
        assertTimesBesideTheirWords(settings, R.id.relativeChime, start, R.string.chime_start, end, R.string.chime_end);
    }

    @Test
    public void miBand2WristTimesReadBesideTheirWordsStartAboveEnd() {
        BandSettingsActivity settings = bandSettings(BandStandIn.NAME);

        TextView start = settings.findViewById(R.id.textViewWristStart);
        TextView end = settings.findViewById(R.id.textViewWristEnd);
        // For this band both wrist times must be shown before their layout is checked.
        assertTrue(start.isShown() && end.isShown());
        assertTimesBesideTheirWords(settings, R.id.relativeWristTime, start, R.string.wrist_start, end, R.string.wrist_end);
    }

    /** Each time stands in its own row after its word, inside the container shown with it, the start row above the end row. */
    private static void assertTimesBesideTheirWords(BandSettingsActivity settings, int containerId, TextView start, int startWord, TextView end, int endWord) {
        // The casts require each time's parent to be a ViewGroup whose first child is the label
        // TextView.
        ViewGroup startRow = (ViewGroup) start.getParent();
        ViewGroup endRow = (ViewGroup) end.getParent();
        // contentEquals compares the string with the label's CharSequence character by character,
        // so styled text still matches.
        assertTrue(settings.getString(startWord).contentEquals(((TextView) startRow.getChildAt(0)).getText()));
        assertTrue(settings.getString(endWord).contentEquals(((TextView) endRow.getChildAt(0)).getText()));
        ViewGroup container = settings.findViewById(containerId);
        // Both rows are looked up among the container's direct children, and the start row must
        // come before the end row.
        assertTrue(container.indexOfChild(startRow) < container.indexOfChild(endRow));
    }

    @Test
    public void alarmsReadTheirMiFitWarningWhenMiFitIsInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        // The installed status is stored before the screen is built, since the warning is expected
        // on first display.
        prefs.updateMiFitInstalled(context, 1);
        prefs.savePreferences(context);
        AlarmsActivity alarms = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(SingleScreensTest.showsText(alarms.getWindow().getDecorView(), alarms.getString(R.string.tools_smart_alarm_mi_fit_warning)));
    }

    @Test
    public void standardNotificationHidesTheNotificationPaddingSliders() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        // Standard notifications start off, where the padding sliders must be shown with their
        // label; one click on the row flips the setting, after which both sliders must be hidden.
        prefs.setNotificationNotifyStandard(false);
        prefs.savePreferences(context);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View slider = settings.findViewById(R.id.seekBarNotificationPaddingStart);
        assertTrue(slider.isShown());
        assertTrue(SingleScreensTest.showsText(settings.findViewById(R.id.relativeNotificationPaddingStart), settings.getString(R.string.notification_padding_start)));

        settings.findViewById(R.id.relativeStandardNotification).performClick();
        // Runs the work posted by the click before visibility is checked again.
        ShadowLooper.idleMainLooper();
        assertFalse(slider.isShown());
        assertFalse(settings.findViewById(R.id.seekBarNotificationPaddingTop).isShown());
    }
}
