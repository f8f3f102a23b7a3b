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

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.model2.Reminder;
import com.mc.miband1.ui.reminder.ReminderSettingsActivity;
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
            assertSame(pager, screen.findViewById(page).getParent());
        }
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        View vibration = screen.findViewById(R.id.scrollViewVibration);
        // The pager slides to the page as the screen is drawn and the clock runs on.
        idleUntil(() -> {
            SystemClock.sleep(100);
            decor.draw(canvas);
            return pager.getScrollX() == vibration.getLeft();
        });
        View row = screen.findViewById(R.id.spinnerVibrationMode);
        assertTrue(row.isShown() && row.getGlobalVisibleRect(new Rect()));
    }
}
