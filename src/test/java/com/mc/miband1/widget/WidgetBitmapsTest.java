/*
 * Robolectric tests, with native graphics so that pixels are really drawn, of the bitmaps that the
 * home-screen widget providers set on their root image. place asks the shadow widget manager for a
 * new widget, waits until the root ImageView holds a drawable, and returns that drawable's bitmap.
 * The tests then look for more than one colour in a cell's middle, compare bitmaps across
 * preference states, or compare icon alpha shapes pair by pair. A fresh preferences instance is
 * made the singleton in a field initializer, so each test has it before any widget is placed.
 */
package com.mc.miband1.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.widget.WorkoutWidget;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.mibandlite1.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The bitmap each home widget draws of its render layout shows its text or icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetBitmapsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * The instance setInstance returns is kept so the tests can change the mode and workout
     * session before placing widgets.
     */
    private final UserPreferences prefs = UserPreferences.setInstance(new UserPreferences(app, true));

    /** Places a widget and returns the bitmap its provider hands to the widget's root image. */
    private Bitmap place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        // Creates a new widget id with the given layout for the provider.
        int id = widgets.createWidget(provider, layout);
        // The image is set later, so the view is polled until a drawable appears.
        CallerValuesTest.idleUntil(() -> root(id).getDrawable() != null);
        // Assumes the provider set a BitmapDrawable.
        return ((BitmapDrawable) root(id).getDrawable()).getBitmap();
    }

    private ImageView root(int id) {
        // getViewFor returns the view built from the widget's current RemoteViews.
        return widgets.getViewFor(id).findViewById(R.id.imageViewRoot);
    }

    /** More than one colour in the middle half of a cell: text or an icon stands on the background. */
    private static boolean drawsInMiddle(Bitmap bitmap, int cell, int cells) {
        // Cells are equal vertical strips: a 400 px dashboard in 4 cells gives 100 px cells, and
        // cell 2 is scanned from x 225 to 274 over the middle half of the height.
        int width = bitmap.getWidth() / cells;
        Set<Integer> colours = new HashSet<>();
        for (int x = cell * width + width / 4; x < cell * width + width * 3 / 4; x++)
            for (int y = bitmap.getHeight() / 4; y < bitmap.getHeight() * 3 / 4; y++)
                colours.add(bitmap.getPixel(x, y));
        // One colour alone means only background is drawn there.
        return colours.size() > 1;
    }

    @Test
    public void everyWidgetBitmapShowsItsTextOrIcon() throws Exception {
        Object[][] single = {
                {BatteryWidget.class, R.layout.widget_battery}, {app.widget.CaloriesWidget.class, R.layout.widget_calories},
                {app.widget.DeviceSyncE.class, R.layout.widget_steps}, {app.widget.HeartRateWidget.class, R.layout.widget_heart_rate},
                {app.widget.SleepWidget.class, R.layout.widget_sleep}, {SwitchModeWidget.class, R.layout.widget_switch_mode},
                {WorkoutWidget.class, R.layout.widget_workout_start}, {ScreenMirrorWidget.class, R.layout.widget_screen_mirror},
                {ShowerModeWidget.class, R.layout.widget_shower_mode}};
        // Each single widget is one cell covering the whole bitmap.
        for (Object[] widget : single) {
            @SuppressWarnings("unchecked")
            Bitmap bitmap = place((Class<? extends AppWidgetProvider>) widget[0], (int) widget[1]);
            assertTrue(widget[0] + " draws a blank bitmap", drawsInMiddle(bitmap, 0, 1));
        }
        // The dashboard: one row of four icon and value pairs.
        Bitmap dashboard = place(app.widget.DashboardWidget.class, R.layout.widget_dashboard);
        // Each of the four cells must show more than one colour in its middle.
        for (int cell = 0; cell < 4; cell++)
            assertTrue("dashboard cell " + cell + " is blank", drawsInMiddle(dashboard, cell, 4));
    }

    @Test
    public void switchModeAndWorkoutWidgetsDrawEachStateApart() throws Exception {
        // Bitmap.sameAs compares size, config and pixels, so the bitmaps for modes 0 and 1 must
        // differ somewhere.
        prefs.setMode(0);
        Bitmap normal = place(SwitchModeWidget.class, R.layout.widget_switch_mode);
        prefs.setMode(1);
        assertFalse("modes 0 and 1 look alike", normal.sameAs(place(SwitchModeWidget.class, R.layout.widget_switch_mode)));

        // Taken before the session is set on, then compared with a fresh placement after.
        Bitmap start = place(WorkoutWidget.class, R.layout.widget_workout_start);
        prefs.setWorkoutSession(true);
        assertFalse("start and stop look alike", start.sameAs(place(WorkoutWidget.class, R.layout.widget_workout_start)));
    }

    /** The shape of an icon: its alpha, whatever its colour or tint. */
    public static Bitmap shape(Drawable icon) {
        // ALPHA_8 keeps only alpha, so colour and tint drop out and only coverage is compared.
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ALPHA_8);
        // Bounds must be set before drawing, because a drawable's bounds start out empty.
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void widgetsAndDashboardIconsDifferInShape() throws Exception {
        // These three are compared as full widget bitmaps, not as shapes.
        Bitmap[] widgetBitmaps = {place(ShowerModeWidget.class, R.layout.widget_shower_mode),
                place(ScreenMirrorWidget.class, R.layout.widget_screen_mirror), place(WorkoutWidget.class, R.layout.widget_workout_start)};
        // Inflated with no parent only to read the icon drawables.
        View dashboard = LayoutInflater.from(app).inflate(R.layout.widget_render_dashboard, null);
        Bitmap[] icons = {shape(((ImageView) dashboard.findViewById(R.id.imageViewBattery)).getDrawable()),
                shape(((ImageView) dashboard.findViewById(R.id.imageViewSteps)).getDrawable()),
                shape(((ImageView) dashboard.findViewById(R.id.imageViewSleep)).getDrawable()),
                shape(((ImageView) dashboard.findViewById(R.id.imageViewHeart)).getDrawable()),
                shape(app.getDrawable(R.drawable.calories))};
        // Pairs are compared only within a set: 3 pairs for the widgets and 10 for the five icons.
        for (Bitmap[] set : new Bitmap[][] {widgetBitmaps, icons})
            for (int i = 0; i < set.length; i++)
                for (int j = i + 1; j < set.length; j++)
                    assertFalse(i + " and " + j + " look alike", alike(set[i], set[j]));
    }

    /** Same size and under 48 pixels apart (a twelfth of a 24x24 icon): one outline redrawn, not a shape of its own. */
    public static boolean alike(Bitmap a, Bitmap b) {
        // Bitmaps of different sizes never count as alike.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) return false;
        int apart = 0;
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (a.getPixel(x, y) != b.getPixel(x, y)) apart++;
        // The bound is exclusive: 47 differing pixels is alike, 48 is not; the larger widget
        // bitmaps use the same absolute count.
        return apart < 48;
    }
}
