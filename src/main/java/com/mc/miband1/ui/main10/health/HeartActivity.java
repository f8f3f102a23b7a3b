/*
 * Sets up the wrapper screen for the heart-rate chart and decides what its floating button does.
 * init picks the fragment, then either opens the add-record dialog at once when any of three
 * preference flags is set, or stores a fabAction. On each tap, that fabAction opens the dialog
 * when isBandN1() is true; otherwise it shows an indefinite snackbar and broadcasts a measure
 * request. onAdReady swaps the button icon when isBandN1() is false and runs one launch-intent
 * action: 1 redraws the chart for the day of a passed DailyStat, 2 opens more options.
 */
package com.mc.miband1.ui.main10.health;

import android.content.Intent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.tables33.HeartMonitorFragment;
import stats.DailyStat;
import app.health.chart.FragmentWrapperActivity;

public class HeartActivity extends FragmentWrapperActivity {

    /**
     * The three getPresenterFor helpers are the same cast of contentController to
     * HeartMonitorFragment, valid because init assigns a HeartMonitorFragment to that field.
     */
    private static HeartMonitorFragment getPresenterForRefresh(HeartActivity activity) {
        return (HeartMonitorFragment) activity.contentController;
    }

    private static HeartMonitorFragment getPresenterForReset(HeartActivity activity) {
        return (HeartMonitorFragment) activity.contentController;
    }

    private static HeartMonitorFragment getPresenterForLoad(HeartActivity activity) {
        return (HeartMonitorFragment) activity.contentController;
    }

    @Override
    public void onAdReady(View view) {
        UserPreferences userPreferences = UserPreferences.getInstance(this.getApplicationContext());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabMain);
        // The icon swap is skipped when the layout has no fabMain button or when isBandN1() is
        // true.
        if (fab != null && (!userPreferences.isBandN1())) {
            fab.setImageDrawable(ContextCompat.getDrawable(this, 2131231213));
        }

        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 1) {
                // The DailyStat parcel supplies the day to show; when it is absent, action 1 does
                // nothing beyond clearing the intent.
                final DailyStat dailyStat = getIntent().getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (dailyStat != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            getPresenterForReset(HeartActivity.this).resetLastRefreshTime();
                            // Both range bounds are computed by AppUtils from the same stat
                            // timestamp, so the chart covers the one calendar day that holds it.
                            getPresenterForLoad(HeartActivity.this).loadAndDrawChart(null, false, false,
                                    AppUtils.startOfDayMillis(dailyStat.getTimestamp()),
                                    AppUtils.endOfDayMillis(dailyStat.getTimestamp()));
                        }
                    });
                }
            } else if (action == 2) {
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
    public void init() {
        toolbarStyle = ContextCompat.getColor(this, R.color.heart);
        title = getString(R.string.main_tab_heart_monitor);
        hideViewId = R.id.relativeHeartMoreOptions;
        moreOptionsViewId = R.id.heartMoreOptionsContainer;
        tutorialKey = "1b11b65e-822c-4a5c-9b24-38933637ac75";
        contentController = HeartMonitorFragment.newInstance();

        final UserPreferences userPreferences = UserPreferences.getInstance(this.getApplicationContext());
        // When any of these flags is set, no fabAction is assigned here.
        if (userPreferences.isHidden() || userPreferences.isLocked() || userPreferences.isComoBand()) {
            getPresenterForRefresh(HeartActivity.this).openAddRecordDialog();
        } else {
            fabAction = new Runnable() {
                @Override
                public void run() {
                    // The flag is checked at tap time, not when init runs.
                    if (UserPreferences.getInstance(HeartActivity.this.getApplicationContext()).isBandN1()) {
                        getPresenterForRefresh(HeartActivity.this).openAddRecordDialog();
                    } else {
                        // LENGTH_INDEFINITE means the snackbar never times out on its own; the
                        // broadcast that follows carries testMode set to true.
                        showSnackbar(getString(R.string.heart_monitor_measuring),
                                com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
                        Intent intent = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
                        intent.putExtra("testMode", true);
                        AppUtils.sendAppBroadcast(HeartActivity.this.getApplicationContext(), intent);
                    }
                }
            };
        }
    }
}
