// Stand-in for Android Material Stepper's StepViewPager (not the real library).
package com.stepstone.stepper.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The pager of a stepper's steps; it ignores swipes, so steps change only through the stepper's buttons. */
public class StepViewPager extends ViewPager {

    public StepViewPager(Context context) {
        super(context);
    }

    public StepViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
