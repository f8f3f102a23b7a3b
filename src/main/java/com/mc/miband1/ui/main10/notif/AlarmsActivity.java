/*
 * Hosts the alarms fragment in the shared wrapper screen and sets no fabAction. onAdReady handles
 * one launch-intent action after layout. Action 1 highlights the clock-app row. Action 2
 * highlights another row, flips its switch, then closes the screen.
 */
package com.mc.miband1.ui.main10.notif;

import android.view.View;
import android.widget.CompoundButton;

import app.settings2.SmartAlarmsFragment;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.health.chart.FragmentWrapperActivity;

public class AlarmsActivity extends FragmentWrapperActivity implements SmartAlarmsFragment.SmartAlarmsCallback {

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            if (action == 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.highlightView(AlarmsActivity.this, R.id.relativeClockApp);
                    }
                });
            } else if (action == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.highlightView(AlarmsActivity.this, R.id.relativeObbeLia);
                        // The switch is toggled rather than set, so each action 2 launch inverts
                        // the current state. The screen closes only when the switch was found;
                        // otherwise it stays open with the row highlighted.
                        CompoundButton switchObbeLia = (CompoundButton) findViewById(R.id.switchObbeLia);
                        if (switchObbeLia != null) {
                            switchObbeLia.setChecked(!switchObbeLia.isChecked());
                            finish();
                        }
                    }
                });

            }
            setIntent(null);
        }
    }

    @Override
    public void init() {
        title = getString(R.string.main_tab_alarms);
        hideViewId = R.id.relativeMoreOptions;
        moreOptionsViewId = R.id.alarmsMoreOptionsContainer;
        tutorialKey = "f3501c58-fc09-4d86-ae1d-b08a3be86d9a";
        contentController = SmartAlarmsFragment.newInstance(0);
    }
}
