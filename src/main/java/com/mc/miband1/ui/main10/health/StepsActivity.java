/*
 * Wraps the steps fragment in the shared chart screen. init sets colour, title, more-options ids,
 * tutorial key and a fabAction that opens the add-steps dialog. onAdReady runs one launch-intent
 * action after layout: 1 opens more options and 2 shows the detail view for a passed StepsData.
 * The numbering differs from the heart and calories screens, where 2 opens more options.
 */
package com.mc.miband1.ui.main10.health;

import androidx.core.content.ContextCompat;

import android.view.View;

import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import app.tables28.StepsFragment;
import app.health.chart.FragmentWrapperActivity;

public class StepsActivity extends FragmentWrapperActivity {

    /**
     * Both helpers cast contentController, assigned in init, to StepsFragment.
     */
    private static StepsFragment getPresenterForRefresh(StepsActivity activity) {
        return (StepsFragment) activity.contentController;
    }

    private static StepsFragment getPresenterForLoad(StepsActivity activity) {
        return (StepsFragment) activity.contentController;
    }

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                    }
                });
            } else if (action == 2) {
                // The parcel is read outside the runnable so its value survives the
                // setIntent(null) call below, which clears the intent before the posted code runs.
                final StepsData stepsData = getIntent().getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenterForLoad(StepsActivity.this).showStepsDetail(stepsData, true);
                    }
                });
            }
            setIntent(null);
        }
    }

    @Override
    public void init() {
        toolbarStyle = ContextCompat.getColor(this, R.color.steps);
        title = getString(R.string.main_tab_steps);
        hideViewId = R.id.relativeStepsMoreOptions;
        moreOptionsViewId = R.id.stepsMoreOptionsContainer;
        tutorialKey = "1b11b65e-822c-4a5c-9b24-38933637ac75";
        contentController = StepsFragment.newInstance();
        fabAction = new Runnable() {
            @Override
            public void run() {
                getPresenterForRefresh(StepsActivity.this).showAddStepsDialog();
            }
        };
    }
}
