/*
 * Scrolls the tab layout of its TabScroller fully to the left edge whenever it is run.
 */
package com.mc.miband1.ui.settings;

import android.view.View;

public class DelayedTabScroll implements Runnable {
    public final TabScroller tabScroller;

    public DelayedTabScroll(TabScroller activity) {
        this.tabScroller = activity;
    }

    @Override
    public void run() {
        this.tabScroller.tabLayout.fullScroll(View.FOCUS_LEFT);
    }
}
