/*
 * Checks the tabbed reminder and timer editors. It confirms that the five setting pages are direct
 * children of the ViewPager, and that selecting the third tab scrolls the pager onto the vibration
 * page, with its rows actually on screen. It also confirms that fields shown under flash and
 * vibration mode 2 read their caption in the same parent as the field. Screens are started with
 * helpers from SettingsEditorsTest and RowsEditorsTest, and the wait for the scroll uses idleUntil
 * from CallerValuesTest.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.TimerReminder;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.reminder.ReminderSettingsActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.miband1.ui.timer.TimerSettingsActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reminder editor pages its settings through its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTabsTest {

    @Test
    public void vibrationTabShowsItsRows() throws Exception {
        Reminder reminder = Reminder.createDefault(RuntimeEnvironment.getApplication());
        Activity screen = SettingsEditorsTest.start(ReminderSettingsActivity.class,
                new Intent().putExtra("reminder", SettingsEditorsTest.handle(reminder)));
        ViewPager pager = screen.findViewById(R.id.container);
        for (int page : new int[] {R.id.scrollViewBasics, R.id.scrollViewFlash, R.id.scrollViewVibration, R.id.scrollViewRepeat, R.id.scrollViewAdvanced}) {
            // Each page's scroll view must sit directly in the pager, so that paging moves whole
            // pages.
            assertSame(pager, screen.findViewById(page).getParent());
        }
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting tab index 2 must move the pager to item 2.
        assertEquals(2, pager.getCurrentItem());
        View decor = screen.getWindow().getDecorView();
        // A bitmap the size of the decor view, to draw the screen into so the pager's scroll moves
        // on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        View vibration = screen.findViewById(R.id.scrollViewVibration);
        // The pager slides to the page as the screen is drawn and the clock runs on.
        idleUntil(() -> {
            SystemClock.sleep(100);
            decor.draw(canvas);
            // Done once the pager's scroll offset equals the vibration page's left edge, so that
            // page fills the pager.
            return pager.getScrollX() == vibration.getLeft();
        });
        View row = screen.findViewById(R.id.spinnerVibrationMode);
        // isShown only checks visibility flags; getGlobalVisibleRect is true only when part of the
        // row is within the visible area, so a row scrolled away fails.
        assertTrue(row.isShown() && row.getGlobalVisibleRect(new Rect()));
    }

    /** Where the code shows a field, its caption or unit reads beside it in its row: flash and vibration mode 2 show all. */
    @Test
    public void shownFieldsReadTheirCaptionAndUnit() {
        new UserPreferences(RuntimeEnvironment.getApplication(), false).savePreferences(RuntimeEnvironment.getApplication()); // holds the handles
        // Both the reminder and the timer get the same modes so that one table serves both
        // editors.
        Reminder reminder = Reminder.createDefault(RuntimeEnvironment.getApplication());
        TimerReminder timer = new TimerReminder();
        for (NotificationRule rule : java.util.List.of(reminder, timer)) {
            rule.setFlashMode(2);
            rule.setVibrateMode(2);
        }
        reminder.setDisplayTextIconType(0); // an icon type with a duration
        // text, field beside it, words
        int[][] alert = {{R.id.textViewFlashDurationCountTimes, R.id.editTextFlashNumber, R.string.times},
                {R.id.textViewFlashLengthMsec, R.id.editTextFlashLength, R.string.msec},
                {R.id.textViewFlashDelaySec, R.id.editTextFlashDelay, R.string.msec},
                {R.id.textViewRepeatFlashForTImes, R.id.editTextRepeatFlashFor, R.string.times},
                {R.id.textViewRepeatVibrationsForTImes, R.id.editTextRepeatVibrationFor, R.string.times},
                {R.id.textViewVibrationLength, R.id.editTextVibrationLength, R.string.vibration_length},
                {R.id.textViewVibrationDelay, R.id.editTextVibrationDelay, R.string.vibration_delay}};
        // The same table is checked on the reminder and timer editors; the V2 reminder editor is
        // checked only for its display text duration row.
        assertBeside(SettingsEditorsTest.start(ReminderSettingsActivity.class, new Intent().putExtra("reminder", SettingsEditorsTest.handle(reminder))), alert);
        assertBeside(SettingsEditorsTest.start(TimerSettingsActivity.class, new Intent().putExtra("timer", SettingsEditorsTest.handle(timer))), alert);
        assertBeside(RowsEditorsTest.start(ReminderSettingsV2Activity.class, "reminder", reminder),
                new int[][] {{R.id.textViewDisplayTextIconDuration, R.id.editTextDisplayTextDuration, R.string.display_text_duration}});
    }

    /**
     * Each entry is {caption id, field id, string id}: the caption must be shown, read that string
     * and share its parent with the field. The message names the screen and the caption's
     * resource, so a failing row is easy to tell apart.
     */
    private static void assertBeside(Activity screen, int[][] texts) {
        for (int[] t : texts) {
            TextView text = screen.findViewById(t[0]);
            String name = screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(t[0]);
            assertTrue(name, text.isShown());
            assertEquals(name, screen.getString(t[2]), text.getText().toString());
            assertSame(name, screen.findViewById(t[1]).getParent(), text.getParent());
        }
    }
}
