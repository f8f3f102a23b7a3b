/*
 * A ViewPager that can refuse swipes and can size itself to its current page. Touch events reach
 * ViewPager only while pagingEnabled is set and more than 5 seconds have passed since
 * ApplicationMC.touchLockTimestamp; otherwise they are neither intercepted nor consumed. When
 * recalcHeightMode is on, onMeasure takes its height from the current page, and a page-change
 * listener requests a new layout on each selection so the height follows the page. Exceptions
 * thrown by the base class in these overrides are caught.
 */
package com.mc.miband1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mc.miband1.ApplicationMC;

public class CustomViewPager extends ViewPager {

    public boolean pagingEnabled = true;
    public boolean recalcHeightMode = false;


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With the lock set 3000 ms ago, 3000 > 5000 is false, so the swipe is not intercepted
            // and the child views get the event.
            if (pagingEnabled && System.currentTimeMillis() - ApplicationMC.touchLockTimestamp > 5000) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception ex) {
            //Do nothing
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Optionally size the pager to the height of the current page
            if (recalcHeightMode) {
                // Pages stay in the order they were added, not by position, so the current page is
                // the child laid out at the current item's offset.
                View view = null;
                // The current page's expected left edge. With no padding, a width of 1080, a
                // margin of 20 and item 2, it is 2 × 1100 = 2200.
                int pageLeft = getPaddingLeft() + getCurrentItem() * (getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin());
                for (int i = 0; i < getChildCount() && view == null; i++) {
                    View child = getChildAt(i);
                    if (!((LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() == pageLeft) {
                        view = child;
                    }
                }
                // Falls back to the first child when no page sits at that offset, for example
                // before the pages have been laid out.
                if (view == null) {
                    view = getChildAt(0);
                }
                if (view != null) {
                    // An unspecified height lets the page report the full height of its content.
                    view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int height = view.getMeasuredHeight();
                    // Heights of 40 px or less are ignored and the original height spec is kept.
                    if (height > 40) {
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    }
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (pagingEnabled && System.currentTimeMillis() - ApplicationMC.touchLockTimestamp > 5000) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception ex) {
            //Do nothing
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            super.setCurrentItem(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * Each call with true adds another listener. Those listeners only request layout, and with the
     * mode off onMeasure measures normally.
     */
    public void setRecalcHeightMode(boolean enabled) {
        this.recalcHeightMode = enabled;
        if (enabled) {
            addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    requestLayout();
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int value) {

                }
            });
        }
    }
}
