/*
 * Hosts a ToolsFragment in the FragmentWrapperActivity shell. Once onAdReady receives the content
 * view, it performs a one-time action picked by an int extra: it opens the timer settings or
 * highlights one of three tool rows.
 */
package com.mc.miband1.ui.main10.tools;

import android.view.View;

import helper.ViewUtils;
import com.mc.mibandlite1.R;

import ui.tools.ToolsFragment;

import app.health.chart.FragmentWrapperActivity;

public class ToolsActivity extends FragmentWrapperActivity implements ToolsFragment.ToolsHost {

    @Override
    public void init() {
        title = getString(R.string.main_tab_tools);

        hideViewId = 0;

        moreOptionsViewId = 0;

        contentController = ToolsFragment.newInstance(0);
    }

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            // A default of -1 means no action. Ids 1 to 4 each map to one action, and unknown ids
            // do nothing.
            int tutorialId = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);

            if (tutorialId == 1) {
                // Each action is posted to the view so that it runs after the fragment's views are
                // laid out.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ToolsFragment) contentController).openTimerSettings(true);
                    }
                });
            } else if (tutorialId == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(ToolsActivity.this, R.id.relativePhoneBatteryHigh);
                    }
                });
            } else if (tutorialId == 3) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(ToolsActivity.this, R.id.relativeMediaProjection);
                    }
                });
            } else if (tutorialId == 4) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(ToolsActivity.this, R.id.relativeHelpTaskerIntegration);
                    }
                });
            }

            // Clearing the intent keeps the action from running again on a later onAdReady call.
            setIntent(null);
        }
    }
}
