/*
 * Checks that a CustomViewPager in recalc-height mode measures itself to the page it currently
 * shows. A five-page adapter gives each page its own minimum height. The test then steps through
 * the pages without animation, draining the main looper after each step so layout runs before the
 * height is read.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerRulesTest {

    /** Swiping page by page, the pager takes the height of the page it shows (page i is 100 * (i + 1) px high). */
    @Test
    public void recalcHeightFollowsTheShownPageAfterOffscreenPagesChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity, null);
        // The pager makes its pages only once it is attached to a window.
        activity.setContentView(pager);
        pager.setRecalcHeightMode(true);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                // Each page has its own height, so a wrong page shows in the assertion: page 2
                // must measure 300, and a pager still sized to page 1 would report 200.
                page.setMinimumHeight(100 * (position + 1));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Runs the pager's posted layout work so the first pages exist before any page change.
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 0; page < 5; page++) {
            // Passing false skips the scroll animation, so one idle pass is enough before
            // measuring.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("page " + page, 100 * (page + 1), pager.getMeasuredHeight());
        }
    }
}
