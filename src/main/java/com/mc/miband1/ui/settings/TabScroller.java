/*
 * When run, scrolls the tab layout fully right, then posts a DelayedTabScroll that scrolls it back
 * fully left 500 milliseconds later.
 */
package com.mc.miband1.ui.settings;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabScroller implements Runnable {
    public final TabLayout tabLayout;

    public TabScroller(SettingsActivity target, TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        this.tabLayout.fullScroll(View.FOCUS_RIGHT);
        this.tabLayout.postDelayed(new DelayedTabScroll(this), 500L);
    }
}
