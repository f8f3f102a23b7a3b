/*
 * Robolectric tests that reach Tools, Settings, Reminders and the Apps page, mostly through taps
 * on the lite launcher. Each test checks a row's caption, size and placement, and the screen,
 * dialog or stored setting that its tap produces. openFromLauncher saves preferences with a band
 * address, starts MainActivityLite, drains the activities its first start requests, taps a home
 * view and builds the screen from the intent that tap started. assertRow and assertValueInRow
 * check captions and that value views sit directly in their rows, while ruleRow and middlePixel
 * find app-rule rows and sample the colours their arrows draw.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.alarms.SmartAlarmActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.miband1.ui.main10.tools.ToolsActivity;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.health.chart.FragmentWrapperActivity;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import app.text.StringTable;

/** Rows of Tools, Settings and the Apps options page hold their word and views, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class RowsToolsSettingsTest {

    /** The launcher with a paired band; returns the screen that a tap on the given home view starts. */
    private static <T extends Activity> T openFromLauncher(int homeViewId, Class<T> screen) {
        // A band address is saved first, then the held UserPreferences instance is cleared so the
        // launcher does not get one set earlier.
        UserPreferences band = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        band.miBandMAC = "AA:BB:CC:DD:EE:FF";
        band.savePreferences(RuntimeEnvironment.getApplication());
        UserPreferences.setInstance(null);
        MainActivityLite launcher = Robolectric.buildActivity(MainActivityLite.class).setup().get();
        // Two seconds of main-looper time let the launcher's first-start work run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Pops every intent queued so far, so the next getNextStartedActivity returns only what
        // the tap starts.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // Permission and Bluetooth requests of the first start.
        }
        launcher.findViewById(homeViewId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // The screen is built from the intent the tap produced, so that intent's extras reach the
        // new activity.
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** A shown row at least 48dp high whose caption reads the word. */
    private static void assertRow(View row, int word) {
        assertTrue(row.isShown());
        assertTrue(row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density);
        // The caption must be the row's first child and a TextView; any other first child makes
        // the cast fail.
        assertEquals(row.getResources().getString(word), ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
    }

    /** The row shows its word and holds the value view, which is returned. */
    private static TextView assertValueInRow(Activity screen, int rowId, int word, int valueId) {
        View row = screen.findViewById(rowId);
        assertRow(row, word);
        TextView value = screen.findViewById(valueId);
        // The value view's direct parent must be the row itself, not a nested layout.
        assertSame(row, value.getParent());
        return value;
    }

    @Test
    public void toolsBandSettingsAndStopwatchShowTheirWordsAndReachTheirHandlers() {
        ToolsActivity tools = openFromLauncher(R.id.cardViewTools, ToolsActivity.class);

        View bandSettings = tools.findViewById(R.id.relativeMiBand2MenuSettings);
        assertRow(bandSettings, R.string.band_settings);
        bandSettings.performClick();
        assertEquals(BandSettingsActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        // The free app refuses the stopwatch: the licence check shows the pro-only message on screen.
        View stopwatch = tools.findViewById(R.id.relativeStopWatch);
        assertRow(stopwatch, R.string.stopwatch);
        stopwatch.performClick();
        // After 100 ms of looper time nothing may have been started, and the wrapper's snackbar
        // must be on screen with StringTable.proOnly as its text.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(tools).getNextStartedActivity());
        View message = FragmentWrapperActivity.getSnackbarController(tools).snackbar.getView();
        assertTrue(message.isShown());
        assertEquals(StringTable.proOnly, ((TextView) message.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        stopwatch.performClick(); // a second tap while it shows keeps it on screen
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(message.isShown());

        View idleAlert = tools.findViewById(R.id.relativeIdleAlert);
        assertRow(idleAlert, R.string.idle_alert);
        // Both the switch and the settings button must be direct children of the idle-alert row.
        assertSame(idleAlert, tools.findViewById(R.id.switchIdleAlert).getParent());
        assertSame(idleAlert, tools.findViewById(R.id.buttonIdleAlertSettings).getParent());
    }

    @Test
    public void missedNotificationsShortcutShowsTheAppsOptions() {
        AppsActivity apps = openFromLauncher(R.id.shortcutMissedNotifications, AppsActivity.class);

        // Opened from this shortcut, the page hides its frame and shows the options block, which
        // must sit directly in containerMoreOptions and have a laid-out height.
        assertTrue(apps.isFrameHidden());
        View options = apps.findViewById(R.id.notifMoreOptionsContainer);
        assertSame(apps.findViewById(R.id.containerMoreOptions), options.getParent());
        assertTrue(options.isShown());
        assertTrue(options.getHeight() > 0);
        View missed = apps.findViewById(R.id.relativeResendLastNotifFailed);
        assertTrue(missed.isShown());
        // Here the caption is the switch's own text, not a separate first child, so assertRow is
        // not used for this row.
        assertEquals(apps.getString(R.string.resend_last_notif_failed),
                ((TextView) apps.findViewById(R.id.switchResendLastNotifFailed)).getText().toString());
        assertRow(apps.findViewById(R.id.relativeNotificationsHelp), R.string.notifications_help);

        // A band with notification texts: the force-mode warning reads in its row, and the hint once sleeping time is on.
        TextView warning = apps.findViewById(R.id.textViewForceModeWarning);
        assertSame(apps.findViewById(R.id.relativeForceMode), warning.getParent());
        assertTrue(SingleScreensTest.showsText(warning, apps.getString(R.string.force_mode_warning)));
        apps.findViewById(R.id.switchSleepingTime).performClick();
        assertTrue(SingleScreensTest.showsText(apps.findViewById(R.id.textViewSleepingTimeDisableDisplayHint),
                apps.getString(R.string.sleeping_time_disable_display_hint)));
    }

    @Test
    public void calendarSyncShortcutHighlightsItsRowWhoseSwitchTurnsSyncOn() {
        RemindersActivity reminders = openFromLauncher(R.id.shortcutPhoneCalendarSync, RemindersActivity.class);

        View calendar = reminders.findViewById(R.id.relativeRemindersCalendarAndroid);
        assertRow(calendar, R.string.shortcut_phone_calendar_sync);
        // The row's background must be a plain ColorDrawable in the weight_result_yellow colour;
        // any other drawable type fails the cast.
        assertEquals(reminders.getColor(R.color.weight_result_yellow), ((ColorDrawable) calendar.getBackground()).getColor());
        reminders.findViewById(R.id.switchRemindersCalendarAndroid).performClick();
        // The held instance is cleared, so the check reads the setting through a fresh getInstance
        // call.
        UserPreferences.setInstance(null);
        assertTrue(UserPreferences.getInstance(reminders).isCalendarsAndroid());
    }

    @Test
    public void settingsAppThemeRowShowsItsWordAndStoresTheChoice() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView value = assertValueInRow(settings, R.id.relativeAppTheme, R.string.app_theme, R.id.textViewAppThemeValue);

        settings.findViewById(R.id.relativeAppTheme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the list item at index 1 and confirms; the stored theme must then be 1 and the
        // row's value must read V9 (Tab).
        dialog.getListView().setItemChecked(1, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, SettingsActivity.getAppTheme(settings));
        assertEquals("V9 (Tab)", value.getText().toString());
    }

    @Test
    public void settingsTabsPageTheirRows() {
        SettingsActivity settings = openFromLauncher(R.id.navigationSettings, SettingsActivity.class);
        ViewPager pager = settings.findViewById(R.id.container);
        // Each of the five pages must be a direct child of the pager.
        for (int page : new int[]{R.id.scrollViewBasics, R.id.scrollViewUI, R.id.scrollViewHome, R.id.scrollViewNotification, R.id.scrollViewAdvanced}) {
            assertSame(pager, settings.findViewById(page).getParent());
        }
        View theme = settings.findViewById(R.id.relativeAppTheme);
        View ui = settings.findViewById(R.id.scrollViewUI);
        // The theme row sits two levels below the UI page, and before that tab is chosen no part
        // of it is visible.
        assertSame(ui, theme.getParent().getParent());
        assertFalse(theme.getGlobalVisibleRect(new Rect()));

        TabLayout.Tab tab = ((TabLayout) settings.findViewById(R.id.tabs)).getTabAt(1);
        // The tab at index 1 must carry the UI settings caption.
        assertEquals(settings.getString(R.string.settings_ui), tab.getText().toString());
        tab.select();
        // No frames are drawn here: the frame's step of the pager's smooth scroll is run by hand.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        // After the scroll step, the pager's scroll must equal the UI page's left edge, page 1
        // must be current and the theme row must be visible.
        assertEquals(ui.getLeft(), pager.getScrollX());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(theme.getGlobalVisibleRect(new Rect()));
        assertRow(theme, R.string.app_theme);
    }

    @Test
    public void macLedColourAndAlarmTimeStandInTheirRows() {
        UserPreferences band = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        // The same band address as in openFromLauncher is saved directly; the MAC row must show it
        // unchanged.
        band.miBandMAC = "AA:BB:CC:DD:EE:FF";
        band.savePreferences(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView macValue = assertValueInRow(settings, R.id.relativeMAC, R.string.MAC_address, R.id.textViewMACValue);
        assertEquals("AA:BB:CC:DD:EE:FF", macValue.getText().toString());
        // The LED preview must be a direct child of the colour row.
        assertSame(settings.findViewById(R.id.relativeColor), settings.findViewById(R.id.colorLEDPreview).getParent());

        SmartAlarmActivity alarm = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView timeValue = assertValueInRow(alarm, R.id.relativeTime, R.string.time, R.id.textViewWakeUpValue);
        // The wake-up time only has to be non-empty, since its value is not fixed.
        assertTrue(timeValue.getText().length() > 0);
    }

    /** The list row whose name reads the rule's name. */
    private static View ruleRow(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView appName = list.getChildAt(i).findViewById(R.id.appName);
            // Matches the name text exactly; when no child has a matching appName view, null is
            // returned.
            if (appName != null && name.contentEquals(appName.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The colour drawn at the middle of the view. */
    private static int middlePixel(View view) {
        // Draws the view into a bitmap of its own size; for a 24×24 view the sample is pixel (12,
        // 12).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appListUpAndDownArrowsShowToldApartAndMoveARule() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The instance setInstance returns receives one rule for the app's package and two custom
        // notifications named First and Second, all saved before the screen starts.
        UserPreferences preferences = UserPreferences.setInstance(new UserPreferences(context, false));
        preferences.addAppToNotify(new NotificationRule(context.getPackageName()));
        SimpleNotification first = new SimpleNotification(context.getPackageName()), second = new SimpleNotification(context.getPackageName());
        first.setRuleName("First");
        second.setRuleName("Second");
        preferences.addAppCustomToNotify(first);
        preferences.addAppCustomToNotify(second);
        preferences.savePreferences(context);
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        LinearLayout list = apps.findViewById(R.id.containerAppsList);
        CallerValuesTest.idleUntil(() -> ruleRow(list, "Second") != null);
        // A further second of looper time after Second appears lets the rows settle before any
        // view is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View up = ruleRow(list, "Second").findViewById(R.id.imageViewUp);
        View down = ruleRow(list, "First").findViewById(R.id.imageViewDown);
        assertTrue(up.isShown() && down.isShown());
        int upColour = middlePixel(up), downColour = middlePixel(down);
        // Both arrows must draw something non-transparent at their centre, and the two colours
        // must differ.
        assertTrue(Color.alpha(upColour) > 0 && Color.alpha(downColour) > 0);
        assertNotEquals(downColour, upColour);
        Thread.sleep(600); // the list drops a rebuild asked for within 500 ms (wall clock) of the last one
        up.performClick();
        // Right after the tap, the stored list for the package must already read Second, First;
        // the rows follow later, hence the wait below.
        assertEquals(Arrays.asList(second, first), UserPreferences.getInstance(apps).getAppsCustomToNotify().get(context.getPackageName()));
        CallerValuesTest.idleUntil(() -> list.indexOfChild(ruleRow(list, "Second")) < list.indexOfChild(ruleRow(list, "First")));
        assertTrue(list.indexOfChild(ruleRow(list, "Second")) < list.indexOfChild(ruleRow(list, "First")));
    }
}
