/*
 * Hosts the reminders fragment and lets the fab create a reminder. onAdReady opens more options
 * and highlights one row for launch actions 1 and 2. The fab builds a default Reminder and hands
 * it to the reminder editor by a transient key, marked as new and not from a shortcut.
 * onActivityResult sends a local broadcast whenever that editor returns.
 */
package com.mc.miband1.ui.main10.notif;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.tables45.RemindersFragment;
import app.reminder.ReminderBaseActivity;
import app.model2.Reminder;
import app.health.chart.FragmentWrapperActivity;

public class RemindersActivity extends FragmentWrapperActivity implements RemindersFragment.RemindersListener {

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            int action = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            // Each action opens more options, where its row sits: action 1 highlights the calendar
            // row, action 2 the quick reminder row.
            if (action == 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(RemindersActivity.this, R.id.relativeRemindersCalendarAndroid);
                    }
                });
            } else if (action == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleMoreOptions();
                        AppUtils.highlightView(RemindersActivity.this, R.id.relativeQuickReminder);
                    }
                });
            }
            setIntent(null);
        }
    }

    @Override
    public void init() {
        title = getString(R.string.main_tab_reminders);
        hideViewId = R.id.relativeMoreOptions;
        moreOptionsViewId = R.id.remindersMoreOptionsContainer;
        tutorialKey = "f3501c58-fc09-4d86-ae1d-b08a3be86d9a";
        contentController = RemindersFragment.newInstance(0);
        fabAction = new Runnable() {

            @Override
            public void run() {
                // Only the key returned by putTransientObject goes into the intent, so the
                // Reminder object itself is not parcelled.
                Reminder reminder = Reminder.createDefault(getApplicationContext());
                Intent intent = ReminderBaseActivity.newSettingsIntent(getApplicationContext(),
                        UserPreferences.getInstance(getApplicationContext()));
                intent.putExtra("reminder",
                        UserPreferences.getInstance(getApplicationContext()).putTransientObject(reminder));
                intent.putExtra("isNew", true);
                intent.putExtra("shortcut", false);
                startActivityForResult(intent, 10015);
            }

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This code matches the fab's startActivityForResult. The result code is not checked, so a
        // cancelled editor also triggers the broadcast, whose action is built from the same
        // number.
        if (requestCode == 10015) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(AppUtils.buildActionIntent("10015"));
        }
    }
}
