/*
 * Most tests here only check that a screen starts, using the one-argument form of
 * StartScreensTest.assertStarts. Several go further. The zen mode help screen must drop its
 * broadcast receiver when destroyed. The band vibration editor must let each of six entries be
 * scrolled into full view, edited, and drawn as six preview segments. The heart zone screen must
 * paint its zone 6 swatch in the configured colour. A GMaps icon reset must still hold after the
 * screen closes. An Alexa routine added across a recreated list must be saved. Tests that read
 * pixels run in native graphics mode so that draw() produces real pixels. Tests that depend on
 * stored values first build and save fresh preferences.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.StartScreensTest.assertStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.model2.VoiceAlert;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** P2's screens: each starts from its intent through the app's Application and shows its content. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndButtonScreensTest {

    @Test
    public void alarmRepeatActivityStarts() {
        // The one-argument assertStarts form, used by each smoke test below, takes only the screen
        // class.
        assertStarts(com.mc.miband1.ui.alarms.AlarmRepeatActivity.class);
    }

    @Test
    public void smartAlarmActivityStarts() {
        assertStarts(com.mc.miband1.ui.alarms.SmartAlarmActivity.class);
    }

    @Test
    public void wakeUpActivityStarts() {
        assertStarts(com.mc.miband1.ui.alarms.WakeUpActivity.class);
    }

    @Test
    public void iconUPickerActivityStarts() {
        assertStarts(com.mc.miband1.ui.appsettings.IconUPickerActivity.class);
    }

    @Test
    public void notificationIconsBuilderActivityStarts() {
        assertStarts(com.mc.miband1.ui.appsettings.NotificationIconsBuilderActivity.class);
    }

    @Test
    public void zenModeHelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.appsettings.ZenModeHelpActivity.class);
    }

    /** Leaving the zen mode help lets go of its filter receiver. */
    @Test
    public void zenModeHelpActivityReleasesItsReceiver() {
        ActivityController<com.mc.miband1.ui.appsettings.ZenModeHelpActivity> c =
                Robolectric.buildActivity(com.mc.miband1.ui.appsettings.ZenModeHelpActivity.class).setup();
        // The receiver is captured before teardown, since the check afterwards compares by
        // identity.
        android.content.BroadcastReceiver receiver = c.get().filterReceiver;
        c.pause().stop().destroy();
        // After pause, stop and destroy, no receiver registered on the application may be that
        // same object.
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver == receiver));
    }

    @Test
    public void alexaRoutineActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.AlexaRoutineActivity.class);
    }

    @Test
    public void buttonAmazfitGTRHelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonAmazfitGTRHelpActivity.class);
    }

    @Test
    public void buttonHttpRequestActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonHttpRequestActivity.class);
    }

    @Test
    public void buttonMiBand2HelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonMiBand2HelpActivity.class);
    }

    @Test
    public void buttonMiBand3HelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonMiBand3HelpActivity.class);
    }

    @Test
    public void buttonMiBand4HelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonMiBand4HelpActivity.class);
    }

    @Test
    public void buttonModeSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonModeSettingsActivity.class);
    }

    @Test
    public void buttonPaceHelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.ButtonPaceHelpActivity.class);
    }

    @Test
    public void cameraActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.CameraActivity.class);
    }

    @Test
    public void customVibrationActivityStarts() {
        assertStarts(com.mc.miband1.ui.customVibration.CustomVibrationActivity.class);
    }

    @Test
    public void customVibrationV2ActivityStarts() {
        assertStarts(com.mc.miband1.ui.customVibration.CustomVibrationV2Activity.class);
    }

    @Test
    public void customVibrationV5_8ActivityStarts() {
        assertStarts(com.mc.miband1.ui.customVibration.CustomVibrationV5_8Activity.class);
    }

    /**
     * Native graphics make draw() fill the bitmaps below with the colours actually painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customVibrationBandActivityScrollsToEachOfSixEntriesAndPreviewsThemAll() {
        // Fresh saved preferences give the default alarm vibration a known starting state before
        // its pattern is replaced.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        VibrationPattern model = prefs.getAlarmDefaultVibration();
        // Six steps of 100 to 600, so entry i's edit dialog should show 100 × (i + 1); for
        // example, i = 2 gives "300".
        model.setVibrationPattern(new int[]{100, 200, 300, 400, 500, 600});
        Activity activity = assertStarts(com.mc.miband1.ui.customVibration.CustomVibrationBandActivity.class,
                new Intent().putExtra("customVibration", prefs.putTransientObject(model)));
        ViewGroup entries = activity.findViewById(R.id.containerInfo);
        // The editor shows one child view per step in containerInfo.
        assertEquals(6, entries.getChildCount());
        for (int i = 0; i < 6; i++) {
            View entry = entries.getChildAt(i);
            ((ScrollView) entries.getParent()).scrollTo(0, entry.getTop());
            Rect shown = new Rect();
            // Both conditions are required: the entry is on screen and its whole height is
            // visible, not just part of it.
            assertTrue("entry " + i + " cannot be reached", entry.getGlobalVisibleRect(shown) && shown.height() == entry.getHeight());
            entry.performClick();
            // Clicking an entry opens its edit dialog. Its number field has no id, so
            // P2RulesTest.editText finds it by walking the views.
            Dialog edit = ShadowDialog.getLatestDialog();
            assertEquals(String.valueOf(100 * (i + 1)), P2RulesTest.editText(edit.getWindow().getDecorView()).getText().toString());
            // Dismissing it here means the next getLatestDialog returns the next entry's dialog.
            edit.dismiss();
        }
        View preview = activity.findViewById(R.id.previewBar);
        // The preview is drawn into a bitmap of its own size, so pixels can be read directly.
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        int segments = 0;
        // The loop scans row 0 from left to right. The update part stores the current pixel as
        // last and then moves x on, and last starts at 0, so the first coloured pixel also counts.
        for (int x = 0, last = 0; x < bitmap.getWidth(); last = bitmap.getPixel(x++, 0)) {
            // A segment is counted each time the colour changes to a non-zero value. A row of
            // 0,0,A,A,0,B counts 2: A after 0, then B after 0.
            if (bitmap.getPixel(x, 0) != last && bitmap.getPixel(x, 0) != 0) segments++;
        }
        // Six counted changes means one drawn segment for each step of the pattern.
        assertEquals(6, segments);
    }

    @Test
    public void emojiPickerWebActivityStarts() {
        assertStarts(com.mc.miband1.ui.emojipicker.EmojiPickerWebActivity.class);
    }

    @Test
    public void runKeeperOauthStarts() {
        assertStarts(com.mc.miband1.ui.externalSync.RunKeeperOauth.class);
    }

    @Test
    public void stravaOauthActivityStarts() {
        assertStarts(com.mc.miband1.ui.externalSync.StravaOauthActivity.class);
    }

    @Test
    public void gMapsIconActivityStarts() {
        assertStarts(com.mc.miband1.ui.gmaps.GMapsIconActivity.class);
    }

    @Test
    public void heartChartSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.heartmonitor.HeartChartSettingsActivity.class);
    }

    @Test
    public void heartMonitorSettingsActivityStarts() {
        assertStarts(com.mc.miband1.ui.heartmonitor.HeartMonitorSettingsActivity.class);
    }

    @Test
    public void heartReportActivityStarts() {
        assertStarts(com.mc.miband1.ui.heartmonitor.HeartReportActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartZonesSettingsActivityStartsAndShowsZoneColours() {
        // This is the two-argument assertStarts form with a null intent, which returns the started
        // activity.
        Activity activity = assertStarts(com.mc.miband1.ui.heartmonitor.HeartZonesSettingsActivity.class, null);
        View swatch = activity.findViewById(R.id.circleViewZone6);
        // The swatch must have been laid out with a size, since Bitmap.createBitmap rejects a zero
        // width or height.
        assertTrue(swatch.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(bitmap));
        // Sampling the centre pixel reads the painted colour, away from the swatch's edges.
        assertEquals(UserPreferences.getInstance(activity).getHeartZone6Color(activity), bitmap.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
    }

    @Test
    public void helpCenterActivityStarts() {
        assertStarts(com.mc.miband1.ui.help.HelpCenterActivity.class);
    }

    @Test
    public void helpPairingActivityStarts() {
        assertStarts(com.mc.miband1.ui.help.HelpPairingActivity.class);
    }

    @Test
    public void mIUIHelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.help.MIUIHelpActivity.class);
    }

    @Test
    public void searchingMiFitHelpActivityStarts() {
        assertStarts(com.mc.miband1.ui.help.SearchingMiFitHelpActivity.class);
    }

    @Test
    public void iconsGalleryActivityStarts() {
        assertStarts(com.mc.miband1.ui.helper.iconsgallery.IconsGalleryActivity.class);
    }

    @Test
    public void appIncomingCallSettingsPaceActivityStarts() {
        assertStarts(com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsPaceActivity.class);
    }

    @Test
    public void appIncomingCallSettingsV2ActivityStarts() {
        assertStarts(com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV2Activity.class);
    }

    @Test
    public void appIncomingCallSettingsV5_8ActivityStarts() {
        assertStarts(com.mc.miband1.ui.incomingCallSettings.AppIncomingCallSettingsV5_8Activity.class);
    }

    @Test
    public void locationPickerMCActivityStarts() {
        assertStarts(com.mc.miband1.ui.locationPicker.LocationPickerMCActivity.class);
    }

    @Test
    public void alexaRoutinesListActivityStarts() {
        assertStarts(com.mc.miband1.ui.button.AlexaRoutinesListActivity.class);
    }

    /** Reset clears the pinned maneuver icons, and closing the screen after it keeps them cleared (GMapsIconActivity). */
    @Test
    public void gMapsIconResetStaysAfterTheScreenCloses() {
        // Fresh saved preferences, so the stored custom icons start from a known state.
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication());
        ActivityController<com.mc.miband1.ui.gmaps.GMapsIconActivity> controller = Robolectric.buildActivity(com.mc.miband1.ui.gmaps.GMapsIconActivity.class).setup();
        com.mc.miband1.ui.gmaps.GMapsIconActivity screen = controller.get();
        // Pins the first icon straight in the adapter's item list.
        screen.iconAdapter.items.get(0).setPinned(true); // what the row's check sets
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(R.id.action_reset);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted after the confirmation run before the screen is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // A full teardown follows, so any save on close has run. The stored custom icons must
        // still be empty, which means the pinned item was not written back.
        controller.pause().stop().destroy();
        assertTrue(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getGmapsCustomIcons().isEmpty());
    }

    /** A routine added while its list screen was recreated (e.g. turned) is saved as the editor returned it (AlexaRoutinesListActivity). */
    @Test
    public void alexaRoutineAddedAcrossARecreatedListIsSaved() {
        // Builds preferences holding one saved routine before the list screen starts.
        UserPreferences saved = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        saved.getAlexaActions().add(new VoiceAlert()); // one routine, so the list opens no editor by itself
        saved.savePreferences(RuntimeEnvironment.getApplication());
        ActivityController<com.mc.miband1.ui.button.AlexaRoutinesListActivity> controller = Robolectric.buildActivity(com.mc.miband1.ui.button.AlexaRoutinesListActivity.class).setup();
        controller.get().findViewById(R.id.fabButton).performClick();
        // Replaces the list activity the way a configuration change would, after the add button
        // has been clicked.
        controller.recreate();
        app.model2.NamedEntry routine = new VoiceAlert(); // as the editor puts it
        routine.setLabel("Lights on");
        // The editor's result goes to the recreated instance, not the one whose button was
        // clicked. It carries isNew and the routine under "data".
        controller.get().onActivityResult(10101, Activity.RESULT_OK, new Intent().putExtra("isNew", true).putExtra("data", routine));
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The stored list grows to two, and the new routine is appended after the existing one at
        // index 1.
        assertEquals(2, prefs.getAlexaActions().size());
        assertEquals("Lights on", prefs.getAlexaActions().get(1).getLabel());
    }
}
