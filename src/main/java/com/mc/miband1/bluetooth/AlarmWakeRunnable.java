/*
 * Runs when a wake-up alarm fires. It first cancels the alarm, wake and request alarms. Then, if
 * wake-up is enabled for the intent's snooze mode and a BLE manager exists, it can start a
 * ringtone and makes sure Bluetooth and the device connection are up. It records the wake time and
 * the starting step count, shows the wake-up notification and hands the rest of the wake-up to a
 * WakeUpAlarmLoop. All state is reached through the receiver's service by static BaseService
 * lookups, including the wake future that links one run to the next.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.os.PowerManager;

import com.mc.miband1.model.UserPreferences;

import java.util.Date;
import android.app.AlarmManager;
import android.content.Intent;
import com.mc.miband1.helper.RingtoneService;
import com.mc.miband1.ui.alarms.WakeUpActivity;
import com.mc.mibandlite1.R;
import app.tables8.BleScanner;
import app.util.AppUtils;
import app.battery.ProviderStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AlarmWakeRunnable implements Runnable {

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        AlarmManager am = (AlarmManager) receiver.service.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        boolean smartSnooze = intent.getBooleanExtra("snoozeMode", false);

        // The alarms are cancelled before any check, so they stay cleared even when the method
        // returns early below.
        am.cancel(BaseService.getAlarmIntent(receiver.service, smartSnooze));
        am.cancel(BaseService.getWakeIntent(receiver.service));
        am.cancel(BaseService.getRequestIntent(receiver.service.getApplicationContext(), 100));

        // The preferences decide with the snooze flag whether to go on. A missing preferences
        // instance or a false answer ends the run here.
        if (userPreferences == null || !userPreferences.checkWakeUpEnabled(smartSnooze)) {
            return;
        }

        if (BaseService.getBleManager(receiver.service) == null) {
            return;
        }

        // The ringtone starts before the reconnect wait, so it can already be sounding while the
        // code below blocks.
        if (userPreferences.isWakeUpRing()) {
            Intent intent = AppUtils.buildIntentWithPackage(receiver.service, RingtoneService.class);
            intent.putExtra("ringtone", userPreferences.getWakeUpRingtone());
            intent.putExtra("showNotification", false);
            intent.putExtra("notificationTitle", receiver.service.getString(R.string.wakeup));
            receiver.service.startService(intent);
        }

        // This path runs when the device is disconnected or Bluetooth is off. In the worst case it
        // blocks for about 2 s + 90 s + 3 s = 95 s. An interrupt only cuts a wait short; the run
        // goes on either way.
        if (!BaseService.getBleManager(receiver.service).isConnected() || !BleScanner.getInstance().isBluetoothEnabled()) {
            if (!BleScanner.getInstance().isBluetoothEnabled()) {
                BleScanner.getInstance().enableBluetooth();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
            // A fresh latch must be in place before resetConnection, so that the count-down from
            // the new connection attempt releases this wait. The await's result is not checked, so
            // the steps below also run after a 90-second timeout.
            BaseService.getBleManager(receiver.service).connectLatch = new CountDownLatch(1);
            BaseService.getBleManager(receiver.service).resetConnection();
            try {
                // Wait until the device is connected
                BaseService.getBleManager(receiver.service).connectLatch.await(90, TimeUnit.SECONDS);
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
        }

        // Milliseconds since the epoch, taken after any reconnect wait.
        BaseService.getBleManager(receiver.service).lastWakeTime = new Date().getTime();

        // The starting step count is first read from the provider store. After a wait of up to 1 s
        // on the operation latch, it is raised to getConnectionPriority() when that is larger. For
        // example, 1200 and 1350 store 1350.
        if (!userPreferences.isWakeUpStepsDisabled()) {
            BaseService.getBleManager(receiver.service).isSyncPending();
            userPreferences.setWakeUpInitialSteps(ProviderStore.getInstance().readSteps(receiver.service.getApplicationContext()));
            BaseService.getBleManager(receiver.service).waitForSignal(BaseService.getSignal(receiver.service));
            try {
                BaseService.getBleManager(receiver.service).operationLatch.await(1, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
            if (BaseService.getBleManager(receiver.service).getConnectionPriority() > userPreferences.getWakeUpInitialSteps())
                userPreferences.setWakeUpInitialSteps(BaseService.getBleManager(receiver.service).getConnectionPriority());
        }

        // Cancelling with interruption stops a loop left from an earlier alarm, so only the loop
        // submitted below stays tracked.
        if (BaseService.getWakeFuture(receiver.service) != null) {
            BaseService.getWakeFuture(receiver.service).cancel(true);
        }

        WakeUpActivity.showWakeUpNotification(receiver.service.getApplicationContext(), userPreferences.getWakeUpTime().getTime());

        // The command index is reset and a timeout scheduled only when the snooze button is on or
        // prevention is not disabled, and only for a MiBandDevice behavior, which the cast needs.
        if ((userPreferences.isWakeUpButtonSnooze() || !userPreferences.isWakeUpButtonDisablePrevent()) && BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).commandIndex = 0;
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).scheduleTimeout(BaseService.getBleManager(receiver.service), true);
        }

        // A new single-thread executor is created on every call; it is shut down right after the
        // submit, so its thread ends once the loop finishes.
        ExecutorService wakeExecutor = Executors.newSingleThreadExecutor();
        // The future is stored so the next run can cancel it at the check above. The loop gets
        // this runnable and reaches the receiver through it.
        BaseService.setWakeFuture(receiver.service, wakeExecutor.submit(new WakeUpAlarmLoop(this)));
        wakeExecutor.shutdown();
    }
    /**
     * Gives access to the service that every BaseService lookup in run() uses.
     */
    public final ActionReceiver receiver;
    /**
     * The alarm intent; only its snoozeMode extra is read.
     */
    public final Intent intent;

    public AlarmWakeRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }
}
