/*
 * Tests the notification and tools screens that host their content in a frame container, and the
 * GMaps fields chooser. Each hosted screen is built with setup(). The main looper is then idled so
 * posted fragment work runs, and the frame must be visible with the activity still open.
 * AlarmsActivity's settings item hides the frame and shows the more-options container, and back
 * restores the content. The chooser receives a comma-separated list of field ids in "items" and
 * returns its list, in order, as "result" when it closes.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.mc.miband1.ui.gmaps.GMapsFieldsChooserActivity;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.main10.notif.CallsActivity;
import com.mc.miband1.ui.main10.notif.GMapsActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.miband1.ui.main10.tools.ToolsActivity;
import com.mc.miband1.ui.main10.tools.WatchfacesWrapperActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** Notification and tools screens hosted by FragmentWrapperActivity, and the GMaps fields chooser. */
@RunWith(RobolectricTestRunner.class)
public class NotifAndToolsScreensTest {

    /**
     * One back key-down event shared by the tests that call onKeyDown directly instead of
     * dispatching through a window.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void wrappedScreensStart() {
        Class<?>[] screens = {AlarmsActivity.class, AppsActivity.class, AssistantActivity.class, CallsActivity.class,
                GMapsActivity.class, RemindersActivity.class, ToolsActivity.class, WatchfacesWrapperActivity.class};
        for (Class<?> screen : screens) {
            // The array holds Class<?>, so each entry is cast to the Activity-bounded type that
            // buildActivity requires.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            // Runs whatever setup posted to the main looper, such as fragment commits, before
            // visibility is checked.
            ShadowLooper.idleMainLooper();
            // The screen's simple name is the failure message, so a failing loop pass names the
            // screen.
            assertEquals(screen.getSimpleName(), View.VISIBLE, activity.findViewById(R.id.frame_container).getVisibility());
            assertFalse(screen.getSimpleName() + " closed itself", activity.isFinishing());
        }
    }

    @Test
    public void settingsShowsMoreOptionsAndBackReturnsToContent() {
        AlarmsActivity activity = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View options = activity.findViewById(R.id.containerMoreOptions);
        // The alarms screen places its own more-options content inside the shared
        // containerMoreOptions.
        assertEquals(options, activity.findViewById(R.id.alarmsMoreOptionsContainer).getParent());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // The settings item swaps the views: the frame is hidden and the options container shown.
        assertTrue(activity.isFrameHidden());
        assertEquals(View.VISIBLE, options.getVisibility());

        // The first back press returns to the content instead of closing the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(activity.isFrameHidden());
        assertFalse(activity.isFinishing());
    }

    private static GMapsFieldsChooserActivity chooser(String items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMapsFieldsChooserActivity.class);
        // The field ids travel as a single comma-separated string in the "items" extra.
        return Robolectric.buildActivity(GMapsFieldsChooserActivity.class, intent.putExtra("items", items)).setup().get();
    }

    @Test
    public void fieldsChooserReturnsListedFieldsInOrder() {
        GMapsFieldsChooserActivity activity = chooser("9,5");
        // Home with no changes returns the ids in the order given ("9,5", not sorted) and closes
        // the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals("9,5", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void fieldsChooserDropsSwitchedOffField() {
        GMapsFieldsChooserActivity activity = chooser("9,5");
        // The chooser's list is reached through its fieldsList field.
        View list = activity.fieldsList.getRecyclerView();
        // The layout leaves the list no height, so it is laid out on its own.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Once laid out, the list has rows, so the first switch found belongs to the first field,
        // 9. Turning it off and pressing back leaves only "5".
        list.layout(0, 0, 320, 800);
        ((CompoundButton) list.findViewById(R.id.switchButton)).setChecked(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
