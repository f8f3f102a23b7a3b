/*
 * Starts each listed screen under Robolectric and checks that it puts a layout into its window and
 * does not finish itself during setup. The generic helper drives the full start-up cycle and
 * returns the activity. The one-argument overload passes a null intent so the screen's default
 * launch intent is used. Each test names one Activity class.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P1's screens: each starts from its intent through the app's Application and shows its content. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /** Starts the screen from the intent (null: its plain intent) and checks it shows content and stays open. */
    static <T extends Activity> T assertStarts(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible in order, so a screen that
        // throws or finishes in any of these steps fails here.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame the window inflates the layout into; zero children
        // means no content view was set.
        assertTrue(screen.getSimpleName() + " shows no content", content.getChildCount() > 0);
        // isFinishing() is true if the screen called finish() while it was being set up.
        assertFalse(screen.getSimpleName() + " closed itself", activity.isFinishing());
        return activity;
    }

    /**
     * The short form used by every test below; a null intent lets Robolectric build one from the
     * class alone.
     */
    static void assertStarts(Class<? extends Activity> screen) {
        assertStarts(screen, null);
    }

    @Test
    public void addAppActivityStarts() {
        assertStarts(com.mc.miband1.ui.AddAppActivity.class);
    }

    @Test
    public void lLoginActivityStarts() {
        assertStarts(com.mc.miband1.ui.LLoginActivity.class);
    }

    @Test
    public void mainActivityStarts() {
        assertStarts(com.mc.miband1.ui.MainActivity.class);
    }

    @Test
    public void privacyActivityStarts() {
        assertStarts(com.mc.miband1.ui.PrivacyActivity.class);
    }

    @Test
    public void quickNoteActivityStarts() {
        assertStarts(com.mc.miband1.ui.QuickNoteActivity.class);
    }

    @Test
    public void searchBleDeviceListActivityStarts() {
        assertStarts(com.mc.miband1.ui.SearchBleDeviceListActivity.class);
    }

    @Test
    public void searchingActivityStarts() {
        assertStarts(com.mc.miband1.ui.SearchingActivity.class);
    }

    @Test
    public void searchingMiFitActivityStarts() {
        assertStarts(com.mc.miband1.ui.SearchingMiFitActivity.class);
    }

    @Test
    public void webBrowserActivityStarts() {
        assertStarts(com.mc.miband1.ui.WebBrowserActivity.class);
    }

    @Test
    public void stepsActivityStarts() {
        assertStarts(com.mc.miband1.ui.main10.health.StepsActivity.class);
    }

    @Test
    public void buttonActivityStarts() {
        assertStarts(com.mc.miband1.ui.main10.tools.ButtonActivity.class);
    }

    @Test
    public void oldVersionsActivityStarts() {
        assertStarts(com.mc.miband1.ui.oldVersions.OldVersionsActivity.class);
    }
}
