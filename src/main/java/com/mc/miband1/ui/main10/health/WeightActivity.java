/*
 * Wraps the weight fragment in the shared chart screen and serves as its WeightCallback. init sets
 * the look and a fabAction that calls addWeight on the fragment, and onAdReady opens more options
 * for launch action 1. hideWeightCard, called back with mode 2, turns the weight tab off in saved
 * preferences and closes the screen. scrollToTop climbs from the more-options view to the nearest
 * scroll container.
 */
package com.mc.miband1.ui.main10.health;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.weight.WeightFragment;
import app.health.chart.FragmentWrapperActivity;

public class WeightActivity extends FragmentWrapperActivity implements WeightFragment.WeightCallback {

    private static WeightFragment getPresenterForRefresh(WeightActivity activity) {
        return (WeightFragment) activity.contentController;
    }

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 2) {
                // Nothing to do for this action
            } else if (action == 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                    }
                });
            }
            setIntent(null);
        }
    }

    @Override
    public void hideWeightCard(int bundleMode) {
        // Only mode 2 acts. The flag is saved before finish(), so the setting persists once this
        // screen is gone.
        if (bundleMode == 2) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            userPreferences.setDisableTabWeight(true);
            userPreferences.savePreferences(getApplicationContext());
            finish();
        }
    }

    @Override
    public void init() {
        toolbarStyle = ContextCompat.getColor(this, R.color.weightBg);
        title = getString(R.string.main_tab_weight);
        hideViewId = R.id.relativeWeightMoreOptions;
        moreOptionsViewId = R.id.weightMoreOptionsContainer;
        tutorialKey = "1b11b65e-822c-4a5c-9b24-38933637ac75";
        contentController = WeightFragment.newInstance();
        fabAction = new Runnable() {
            @Override
            public void run() {
                getPresenterForRefresh(WeightActivity.this).addWeight();
            }
        };
    }

    /**
     * Scrolls the scroll view that holds the weight options panel back to its top.
     */
    public void scrollToTop() {
        // The walk starts at the view itself, so a hideViewId that is itself a scroll view is
        // handled. When findViewById returns null, or no ancestor scrolls, nothing happens.
        View view = findViewById(hideViewId);
        while (view != null) {
            // Both checks are needed because NestedScrollView extends FrameLayout, not ScrollView.
            if (view instanceof ScrollView) {
                ((ScrollView) view).fullScroll(View.FOCUS_UP);
                return;
            }
            if (view instanceof NestedScrollView) {
                ((NestedScrollView) view).fullScroll(View.FOCUS_UP);
                return;
            }
            ViewParent parent = view.getParent();
            // A parent that is not a View, such as the root at the top of the hierarchy, ends the
            // loop.
            view = parent instanceof View ? (View) parent : null;
        }
    }
}
