/*
 * Starts BaseService under Robolectric, takes its last foreground notification and inflates the
 * RemoteViews content into a FrameLayout, then checks which layout was chosen and what its views
 * show for the settings each test puts into the shared UserPreferences. The @After method stops
 * the band service so a service started by one test does not reach the next. One test changes the
 * theme through the SettingsActivity dialog and two compare drawn bitmaps, which needs NATIVE
 * graphics.
 */
package com.mc.miband1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.battery.ProviderStore;
import app.database.DatabaseMigrator;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.widget.WidgetBitmapsTest;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The band service's own notification: its custom layouts take every value the code sets on them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLayoutsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run for each test instance, so every test starts from a newly installed
     * preferences object.
     */
    private final UserPreferences prefs = UserPreferences.setInstance(new UserPreferences(app, true));

    @After
    public void stopTheBandService() {
        // Stops the band service some tests start and keep running.
        CallerValuesTest.stopBandService();
    }

    /** Starts the band service and returns its foreground notification. */
    private Notification posted() {
        // Only onCreate runs, so the notification reflects the preferences at that moment;
        // destroying the service afterwards lets each call build a fresh one.
        ServiceController<BaseService> service = Robolectric.buildService(BaseService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        return notification;
    }

    /** Inflates the service notification's content as the shade does. */
    private View postedContent() {
        // Inflating into a FrameLayout parent gives real views to look up.
        return posted().contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void serviceNotificationShowsItsTextsAndButtonRow() {
        // Each test in the class turns this off before posting.
        prefs.setNotificationNotifyStandard(false);
        prefs.setNotificationHideButton(false);
        prefs.setNotificationShowBTReconnectButton(true);
        prefs.setNotificationButtonProfiles(true);
        View custom = postedContent();
        assertEquals(app.getString(R.string.app_name_short), ((TextView) custom.findViewById(R.id.title)).getText().toString());
        // Each of the four buttons must be visible and have an image.
        for (int button : new int[]{R.id.notificationBtnMode, R.id.notificationBtnAction, R.id.notificationBtnBTReconnect, R.id.notificationBtnProfile}) {
            ImageView view = custom.findViewById(button);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertNotNull(view.getDrawable());
        }
        // A coloured background takes the decorated layouts, and a workout its own.
        prefs.setNotificationBackgroundColor(1);
        assertNotNull(postedContent().findViewById(R.id.textViewNotificationSteps));
        // The steps layout's second line counts the steps left to the goal.
        prefs.setNotificationStepsMode(1);
        // The extra text must be only digits followed by " steps to go".
        assertTrue(posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("\\d+ steps to go"));
        prefs.setNotificationStepsMode(0);
        prefs.setWorkoutSession(true);
        // A workout session brings in the stop button.
        assertNotNull(postedContent().findViewById(R.id.notificationBtnWorkoutStop));
    }

    @Test
    public void smallModeAndRomFixupLayoutsShowIconTextsAndButtonRow() {
        prefs.setNotificationNotifyStandard(false);
        prefs.setNotificationHideButton(false);
        prefs.setNotificationShowBTReconnectButton(true);
        prefs.setNotificationButtonProfiles(true);
        prefs.setNotificationSmallMode(true);
        // The first round expects the small layout; the second, with small mode off, the
        // "_android" variant.
        int[] layouts = {R.layout.notification_custom_small, R.layout.notification_custom_android};
        for (int layout : layouts) {
            // The second round: a Xiaomi ROM on Android 10+ with the automatic text colour takes the "_android" variant.
            if (layout == R.layout.notification_custom_android) {
                ShadowBuild.setManufacturer("Xiaomi");
                prefs.setNotificationSmallMode(false);
            }
            Notification notification = posted();
            // The chosen layout is checked by its resource id before inflating.
            assertEquals(layout, notification.contentView.getLayoutId());
            View custom = notification.contentView.apply(app, new FrameLayout(app));
            View center = custom.findViewById(R.id.containerCenter);
            TextView title = center.findViewById(R.id.title);
            assertEquals(app.getString(R.string.app_name_short), title.getText().toString());
            assertNotNull(((TextView) center.findViewById(R.id.textViewNotificationBattery)).getText());
            ImageView icon = center.findViewById(R.id.icon);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertNotNull(icon.getDrawable());
            // The mode button's parent is taken as the row; all four buttons must share it and it
            // must run horizontally.
            LinearLayout row = (LinearLayout) custom.findViewById(R.id.notificationBtnMode).getParent();
            assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
            for (int button : new int[]{R.id.notificationBtnMode, R.id.notificationBtnAction, R.id.notificationBtnBTReconnect, R.id.notificationBtnProfile}) {
                ImageView view = custom.findViewById(button);
                assertSame(row, view.getParent());
                assertEquals(View.VISIBLE, view.getVisibility());
                assertNotNull(view.getDrawable());
            }
        }
    }

    @Test
    public void themeChosenInSettingsColoursTheServiceNotificationTitle() {
        prefs.setNotificationNotifyStandard(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] colours = new int[3];
        // Themes go from 2 down to 0; each round opens the theme dialog, checks one entry,
        // confirms it, and idles the main looper so the change lands before the notification is
        // posted.
        for (int theme = 2; theme >= 0; theme--) {
            settings.findViewById(R.id.relativeNotificationTheme).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().setItemChecked(theme, true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            colours[theme] = ((TextView) postedContent().findViewById(R.id.title)).getCurrentTextColor();
        }
        // Grey keeps the shade's own text colour, White takes dark text, Black white text.
        assertEquals(app.getColor(R.color.black), colours[1]);
        assertEquals(app.getColor(R.color.white), colours[2]);
        assertNotEquals(colours[1], colours[0]);
        assertNotEquals(colours[2], colours[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lowBatteryPaintsTheBackgroundOnWhichTheDefaultThemesTextReads() {
        prefs.setNotificationNotifyStandard(false);
        // Migrations run first so the database exists before the battery level is stored.
        DatabaseMigrator.getInstance().runMigrations(app, false);
        // Battery at 5 should count as low.
        ProviderStore.getInstance().setLevel(app, 5);
        View custom = postedContent();
        // The container image's top-left pixel gives the painted background colour.
        int background = ((BitmapDrawable) ((ImageView) custom.findViewById(R.id.notificationContainer)).getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(app.getColor(R.color.backgroundNotificationBatteryLow), background);
        // A pale background: even white gives the default grey text only 4.46, so 4 is the bar.
        for (int text : new int[]{R.id.title, R.id.textViewNotificationBattery})
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) custom.findViewById(text)).getCurrentTextColor(), background) >= 4);
    }

    /** The steps ring of the coloured layout is drawn anew when the daily goal changes and the steps stay. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stepsRingFollowsANewGoalForTheSameSteps() throws Exception {
        prefs.setNotificationNotifyStandard(false);
        prefs.setNotificationBackgroundColor(1);
        // This service keeps running while posted() creates its own short-lived ones.
        CallerValuesTest.startBandService();
        ProviderStore.getInstance().saveSteps(app, 5000);
        prefs.setStepsGoal(10000);
        // Copied so the first ring stays apart from the bitmap returned for the new goal.
        Bitmap half = stepsRing().copy(Bitmap.Config.ARGB_8888, false);
        prefs.setStepsGoal(20000);
        // 5000 steps is half of 10000 and a quarter of 20000, so the ring must differ.
        assertFalse(half.sameAs(stepsRing()));
    }

    private Bitmap stepsRing() {
        // The ring is read from the image view of the freshly inflated content.
        return ((BitmapDrawable) ((ImageView) postedContent().findViewById(R.id.imageViewNotificationSteps)).getDrawable()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconStylesGiveThreeSmallIconsAndStyleOneShowsNone() {
        prefs.setNotificationNotifyStandard(false);
        Bitmap[] icons = new Bitmap[3];
        for (int style = 0; style < 3; style++) {
            prefs.setNotificationIconStyle(style);
            // Each style's small icon is loaded as a drawable and passed through
            // WidgetBitmapsTest.shape before comparing.
            icons[style] = WidgetBitmapsTest.shape(posted().getSmallIcon().loadDrawable(app));
        }
        // Style 1 must match an empty 24 × 24 ALPHA_8 bitmap, which has no opaque pixel.
        assertTrue(icons[1].sameAs(Bitmap.createBitmap(24, 24, Bitmap.Config.ALPHA_8)));
        // Comparing each icon with the next, wrapping from 2 to 0, covers all three pairs.
        for (int i = 0; i < 3; i++)
            assertFalse(i + " looks like the next style", WidgetBitmapsTest.alike(icons[i], icons[(i + 1) % 3]));
    }
}
