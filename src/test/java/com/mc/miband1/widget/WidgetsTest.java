/*
 * Robolectric tests for the home-screen widget providers. Each test places a provider through the
 * shadow AppWidgetManager and waits until its root ImageView holds a drawable. It then checks the
 * content description, what a tap does, or how the widget reacts to a broadcast. The place helper
 * is the one path every test uses to get a widget's root view. The UserPreferences instance built
 * in the fields is the one the tests set and read state through.
 */
package com.mc.miband1.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.text.StringTable;
import app.util.AppUtils;
import app.widget.WorkoutWidget;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Home-screen widgets: each draws its bitmap when placed; taps and app broadcasts act on them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * JUnit builds a new test object for each test method, so each test installs fresh preferences
     * through setInstance before it places any widget; the mode and workout-session values set or
     * read here belong to that test alone.
     */
    private final UserPreferences prefs = UserPreferences.setInstance(new UserPreferences(app, true));

    /** Places a widget, waits for its (possibly background) render and returns its root image. */
    private View place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) throws Exception {
        int id = widgets.createWidget(provider, layout);
        // The render may finish after createWidget returns, so the condition looks the view up
        // again through getViewFor on every check instead of holding an earlier reference.
        CallerValuesTest.idleUntil(() -> ((android.widget.ImageView) widgets.getViewFor(id).findViewById(R.id.imageViewRoot)).getDrawable() != null);
        View root = widgets.getViewFor(id).findViewById(R.id.imageViewRoot);
        // Naming the provider in the message tells which widget failed when several are placed in
        // one test.
        assertNotNull(provider.getSimpleName() + " drew nothing", ((android.widget.ImageView) root).getDrawable());
        return root;
    }

    @Test
    public void everyWidgetDrawsItsBitmap() throws Exception {
        place(ScreenMirrorWidget.class, R.layout.widget_screen_mirror);
        place(ShowerModeWidget.class, R.layout.widget_shower_mode);
        place(app.widget.CaloriesWidget.class, R.layout.widget_calories);
        place(app.widget.DashboardWidget.class, R.layout.widget_dashboard);
        place(app.widget.HeartRateWidget.class, R.layout.widget_heart_rate);
        place(app.widget.SleepWidget.class, R.layout.widget_sleep);
        // The free app hides the band's values: no level, no steps in the description.
        assertNull(place(BatteryWidget.class, R.layout.widget_battery).getContentDescription());
        assertNull(place(app.widget.DeviceSyncE.class, R.layout.widget_steps).getContentDescription());
    }

    @Test
    public void switchModeWidgetShowsSavedModeAndTapIsProOnly() throws Exception {
        // Saved before placing, so the first render already describes mode 1, the second entry of
        // the switch_mode array.
        prefs.setMode(1);
        View root = place(SwitchModeWidget.class, R.layout.widget_switch_mode);
        assertEquals(app.getString(R.string.widget_switch_mode) + ": "
                + app.getResources().getStringArray(R.array.switch_mode)[1], root.getContentDescription());
        root.performClick();
        idleMainLooper();
        assertEquals(app.getString(R.string.pro_only), getTextOfLatestToast());
        // The tap must leave the saved mode as it was; only the pro-only toast answers it.
        assertEquals(1, prefs.getMode());
    }

    @Test
    public void batteryTapShowsLoadingUntilRefreshed() throws Exception {
        View root = place(BatteryWidget.class, R.layout.widget_battery);
        root.performClick();
        idleMainLooper();
        // The loading bar is a sibling of the root image, so it is found through the root's
        // parent.
        assertEquals(View.VISIBLE, ((View) root.getParent()).findViewById(R.id.progressBarLoading).getVisibility());
        // The band service announces a battery reading to the whole app; WidgetReceiver follows it.
        AppUtils.sendAppBroadcast(app, new Intent("a8c917b5-549d-4e24-a7d0-8cf550d5c671"));
        idleMainLooper();
        assertEquals(app.getString(R.string.widget_battery_refreshed), getTextOfLatestToast());
    }

    @Test
    public void receiverCommandStartsWorkoutSessionAndRedrawsWidget() throws Exception {
        View root = place(WorkoutWidget.class, R.layout.widget_workout_start);
        assertEquals(app.getString(R.string.tasker_activity_workout_start_title), root.getContentDescription());
        // setClass makes the broadcast explicit, so it goes straight to WidgetReceiver; the
        // session extra set to true is what should start the workout checked below.
        app.sendBroadcast(new Intent(StringTable.commandAction()).setClass(app, WidgetReceiver.class)
                .putExtra("session", true));
        idleMainLooper();
        assertEquals(true, prefs.isWorkoutSession());
        assertTrue(shadowOf(app).getBroadcastIntents().stream() // the session start also broadcasts to the app, alone or in any order
                .anyMatch(update -> update.getComponent() != null && WorkoutWidget.class.getName().equals(update.getComponent().getClassName())));
    }
}
