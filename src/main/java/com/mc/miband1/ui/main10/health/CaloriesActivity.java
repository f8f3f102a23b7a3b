/*
 * Sets up the shared wrapper screen for the calories chart. init fills the inherited toolbar
 * colour, title, more-options view ids and content fragment, and onAdReady later reacts to an
 * action number carried in the launch intent. Action 2 opens the more-options panel by posting to
 * the view, so it runs after the current layout pass.
 */
package com.mc.miband1.ui.main10.health;

import androidx.core.content.ContextCompat;

import android.view.View;

import com.mc.mibandlite1.R;

import app.tables45.CaloriesFragment;
import app.health.chart.FragmentWrapperActivity;

public class CaloriesActivity extends FragmentWrapperActivity {

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 1) {
                final long startTime = getIntent().getLongExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0L);
                if (startTime > 0L) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Intentionally empty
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
            // Clearing the intent makes the action one-shot: if onAdReady runs again, getIntent()
            // returns null and the panel is not toggled a second time.
            setIntent(null);
        }
    }

    @Override
    public void init() {
        toolbarStyle = ContextCompat.getColor(this, R.color.calories_progr);
        title = getString(R.string.home_calories);
        hideViewId = R.id.relativeCaloriesMoreOptions;
        moreOptionsViewId = R.id.caloriesMoreOptionsContainer;
        contentController = CaloriesFragment.newInstance();
    }
}
