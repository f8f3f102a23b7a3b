/*
 * Acts on a state value from the intent when a band controller is connected and a delay setting
 * does not disable it. One branch reconnects, clears the last command time and cancels its alarm.
 * The other sends the pairing key, stamps the current time and schedules an alarm after the
 * configured locker time. Either way it then broadcasts the resulting last command time. Optional
 * toasts are posted to the main looper.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.incomingCallSettings.ByteConstants;

public class CallStateTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public CallStateTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The resolved delay is compared with a fixed table entry, and a match skips all work,
        // including the broadcast.
        boolean disabled = new ByteConstants().resolveDelay(receiver.service.getApplicationContext()) == ByteConstants.table128[38];

        if (!disabled) {
            int state = intent.getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);
            boolean showToast = intent.getBooleanExtra("8e73ec14-53b0-48ad-8243-5a672a51d269", false);

            if (BaseService.getBleManager(receiver.service).getDevice() instanceof BandBleController) {
                final BandBleController bandController = (BandBleController) BaseService.getBleManager(receiver.service).getDevice();

                // State 4 always takes the pairing-key branch. Any other state reconnects when a
                // last command time is stored (non-zero) or when the state is 3. For example,
                // state 2 with a stored time of 0 sends the key.
                if ((state != 4) && (BaseService.getLastCommandTime(receiver.service) != 0L || state == 3)) {
                    bandController.onReconnect(BaseService.getBleManager(receiver.service));
                    // Zeroing the time means the next call takes the pairing-key branch unless its
                    // state is 3.
                    BaseService.setLastCommandTime(receiver.service, 0L);
                    BaseService.cancelBleAlarm(receiver.service);
                    if (showToast) {
                        // Toasts must be shown on the main thread, so they are posted to the main
                        // looper rather than shown here.
                        new Handler(Looper.getMainLooper()).post(new ShowDisabledToastTask(this));
                    }
                } else {
                    bandController.sendPairingKey(BaseService.getBleManager(receiver.service));
                    BaseService.setLastCommandTime(receiver.service, System.currentTimeMillis());
                    // The locker time is multiplied by 1000. A locker time of 30 puts the alarm
                    // 30000 ms after the new stamp.
                    long nextAlarma = BaseService.getLastCommandTime(receiver.service) + UserPreferences.getInstance(receiver.service.getApplicationContext()).getBandLockerTime() * 1000;
                    AppUtils.scheduleAlarm(receiver.service.getApplicationContext(), nextAlarma, receiver.service.createAlarmIntent());
                    if (showToast) {
                        new Handler(Looper.getMainLooper()).post(new ShowEnabledToastTask(this));
                    }
                }

                // The broadcast carries 0 after the reconnect branch, or the fresh stamp after the
                // pairing branch.
                Intent intentRefresh = AppUtils.buildActionIntent("dbf2cd99-f647-4a3b-832c-21b11623b63c");
                intentRefresh.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", BaseService.getLastCommandTime(receiver.service));
                AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intentRefresh);
            }
        }
    }
}
