/*
 * Reports, on the UI thread, how a smart-alarm command ended once AlarmWaitTask's wait is over.
 * When the fragment's alarmCommandSucceeded is set, it shows the enabled or disabled message
 * chosen by waitTask.enabled. Otherwise it shows the failure message, clears that alarm's enabled
 * flag in preferences, saves, and redraws the fragment's alarm list.
 */
package app.settings2;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.DeviceState;

public class AlarmResultTask implements Runnable {
    public final AlarmWaitTask waitTask;

    public AlarmResultTask(AlarmWaitTask waitTask) {
        this.waitTask = waitTask;
    }

    @Override
    public void run() {
        if (waitTask.fragment.alarmCommandSucceeded) {
            if (waitTask.enabled) {
                if (waitTask.fragment.callback != null) {
                    waitTask.fragment.callback.showMessage(waitTask.fragment.getString(R.string.alarm_enabled), 0);
                }
            } else {
                if (waitTask.fragment.callback != null) {
                    waitTask.fragment.callback.showMessage(waitTask.fragment.getString(R.string.alarm_disabled), 0);
                }
            }
        } else {
            if (waitTask.fragment.callback != null) {
                waitTask.fragment.callback.showMessage(waitTask.fragment.getString(R.string.alarm_failed), 0);
            }

            UserPreferences userPreferences = UserPreferences.getInstance(waitTask.fragment.getContext());
            if (userPreferences != null) {
                DeviceState deviceState = userPreferences.getAlarmByType(waitTask.alarmIndex);
                if (deviceState != null) {
                    deviceState.setAlarmEnabled(false);
                }
                userPreferences.savePreferences(waitTask.fragment.getContext());

                // The list refresh re-reads the saved state with the switch listeners detached, so
                // it sends no new command.
                waitTask.fragment.handleActionBroadcast("48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
            }
        }
    }
}
