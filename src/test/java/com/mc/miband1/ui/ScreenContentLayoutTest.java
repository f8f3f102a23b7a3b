/*
 * Lays out real screens under Robolectric and checks measured sizes and visible text, not only
 * that views exist. The apps list must be vertical with laid-out rows, tappable rows must be at
 * least 48dp high and carry a word, the firmware screen's content must overflow its ScrollView,
 * and the heart chart must get at least 100dp. density turns dp into pixels, and hasVisibleWord
 * searches a view tree for visible, non-blank, laid-out text.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model2.NotificationRule;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.timer.TimerSettingsActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Screens show what the code puts in them: rows in a vertical list, tappable rows with a word, room to scroll and chart. */
@RunWith(RobolectricTestRunner.class)
public class ScreenContentLayoutTest {

    @Test
    public void appsScreenListsSavedAppsAndItsRowsHaveWords() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences preferences = UserPreferences.setInstance(new UserPreferences(context, false));
        // The rule for the app's own package is added and saved before the screen is built, so the
        // list has at least one app to show.
        preferences.addAppToNotify(new NotificationRule(context.getPackageName()));
        preferences.savePreferences(context);
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.containerAppsList);
        // Rows may arrive after setup returns, so the test idles until the list has a child
        // instead of checking straight after setup.
        CallerValuesTest.idleUntil(() -> list.getChildCount() > 0);

        assertEquals(LinearLayout.VERTICAL, list.getOrientation());
        assertTrue("no app rows", list.getChildCount() > 0);
        assertTrue("app rows have no width", list.getChildAt(0).getWidth() > 0);
        View resetRow = activity.findViewById(R.id.relativeResetAppList);
        // 48dp is converted with the screen density: at density 2.0 the row must be at least 96 px
        // tall.
        assertTrue("tappable row lower than 48dp", resetRow.getHeight() >= 48 * density(activity));
        assertTrue("tappable row shows no word", hasVisibleWord(resetRow));
    }

    @Test
    public void longScreenScrollsInTheViewTheCodeScrollsAndHealthChartHasRoom() {
        UpdateFirmwareActivity firmware = Robolectric.buildActivity(UpdateFirmwareActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, so the views are measured before
        // their heights are read.
        ShadowLooper.idleMainLooper();
        ScrollView scroll = firmware.findViewById(R.id.scrollViewMain);
        // The screen can scroll only if the ScrollView's single child is taller than the
        // ScrollView itself.
        assertTrue("firmware screen does not scroll", scroll.getChildAt(0).getHeight() > scroll.getHeight());
        assertTrue("start update has no word", hasVisibleWord(firmware.findViewById(R.id.buttonStartUpdate)));

        HeartActivity heart = Robolectric.buildActivity(HeartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // At density 1.5 the chart must be at least 150 px tall.
        assertTrue("heart chart has no height", heart.findViewById(R.id.heart_chart).getHeight() >= 100 * density(heart));
    }

    @Test
    public void settingsFieldsStandBesideTheirWords() {
        Activity timer = Robolectric.buildActivity(TimerSettingsActivity.class).setup().get();
        // The flash delay field shares its row with the label that the code hides with it.
        TextView word = timer.findViewById(R.id.textViewFlashDelay);
        assertEquals(word.getParent(), timer.findViewById(R.id.editTextFlashDelay).getParent());
        assertTrue(hasVisibleWord(word));
    }

    private static float density(Activity activity) {
        // Pixels per dp on the test display, used to turn dp limits into pixel limits.
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Depth-first search that stops at the first match. A view that is not VISIBLE returns false
     * at once, so a hidden group hides every word inside it. A TextView counts only with non-blank
     * trimmed text and a width above zero, which means it has been laid out. For example, a row
     * holding a GONE icon and a visible TextView "Reset" 120 px wide returns true through its
     * second child. Views above the starting view are not checked.
     */
    private static boolean hasVisibleWord(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0 && view.getWidth() > 0) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasVisibleWord(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
