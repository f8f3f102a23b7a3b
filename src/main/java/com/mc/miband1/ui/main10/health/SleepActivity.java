/*
 * Wraps the sleep fragment in the shared chart screen and serves as its SleepListener. init sets
 * the look and a fabAction that opens the fragment's date dialog. onAdReady hides the change-mode
 * row inside the fragment's content view and then runs one launch-intent action: 2 opens more
 * options and 3 shows details for a passed SleepDayData. setMode is the fragment's callback and
 * closes the screen for mode 3.
 */
package com.mc.miband1.ui.main10.health;

import androidx.core.content.ContextCompat;

import android.view.View;

import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import app.sleep.SleepFragment;
import v8.DialogHelper;
import app.health.chart.FragmentWrapperActivity;

public class SleepActivity extends FragmentWrapperActivity implements SleepFragment.SleepListener {

    private static SleepFragment getPresenterForRefresh(SleepActivity activity) {
        return (SleepFragment) activity.contentController;
    }

    private static SleepFragment getPresenterForLoad(SleepActivity activity) {
        return (SleepFragment) activity.contentController;
    }

    @Override
    public void onAdReady(View view) {
        // This runs on every onAdReady call, before the intent check, so the row is hidden even
        // when no action was sent.
        DialogHelper.getInstance().setChildVisibility(contentController.getContentView(), R.id.relativeSleepChangeMode,
                View.GONE);

        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                    }
                });
            } else if (action == 3) {
                // The parcel is read before posting, so the runnable keeps it after
                // setIntent(null) below; a missing extra reaches showSleepDetails as null.
                final SleepDayData sleepDailyStat = getIntent().getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenterForLoad(SleepActivity.this).showSleepDetails(sleepDailyStat);
                    }
                });
            }
            setIntent(null);
        }
    }

    @Override
    public void setMode(int bundleMode) {
        // Any mode other than 3 is ignored.
        if (bundleMode == 3) {
            finish();
        }
    }

    @Override
    public void init() {
        toolbarStyle = ContextCompat.getColor(this, R.color.sleep);
        title = getString(R.string.main_tab_sleep);
        hideViewId = R.id.relativeSleepMoreOptions;
        moreOptionsViewId = R.id.sleepMoreOptionsContainer;
        tutorialKey = "1b11b65e-822c-4a5c-9b24-38933637ac75";
        contentController = SleepFragment.newInstance();
        fabAction = new Runnable() {
            @Override
            public void run() {
                getPresenterForRefresh(SleepActivity.this).showDateDialog();
            }
        };
    }
}
