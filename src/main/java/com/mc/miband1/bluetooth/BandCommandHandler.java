/*
 * Turns app requests into byte commands on one band's GATT characteristics through BLEManager, and
 * decodes the values the band reports into BLEManager fields, stored preferences and broadcast
 * intents. Many commands are short byte arrays on the Ff05 control characteristic. Time, steps,
 * battery, version and user info have their own characteristics, which are read or subscribed to
 * here and decoded in onActivityRecord, onHeartRateRecord and onActivityUpdate. onNotify must run
 * first, because it stores the manager and a main-looper Handler that keepAliveTask and isPaired
 * depend on. applySettings and isCommandSent chain many of the single-step methods, waiting on the
 * manager's operation latch between steps, and in limited mode many write methods skip the band
 * and report success.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import app.battery.ProviderStore;
import app.model2.Reminder;
import app.tables11.FirmwareCommand;
import app.tables11.WeatherItem;
import com.mc.miband1.helper.ByteTables;
import app.tables8.BandCallback1;
import app.tables8.AppEndpoints;
import app.text2.ActivitySync;
import app.text2.StatisticsManager;
import app.text2.StepsManager;
import app.text2.TextToSpeechHelper;
import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.mibandlite1.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Callback that BLEManager drives for one band model; most methods take the manager as a
 * parameter, while the fields below hold the little state kept between calls.
 */
public class BandCommandHandler implements BandCallback1 {
    /**
     * Set by onNotify so that keepAliveTask, which takes no parameter, can reach the connection.
     */
    public BLEManager bleManager;
    /**
     * Created on the context's main looper in onNotify and null until then; isPaired and
     * keepAliveTask both dereference it, so onNotify must have run first.
     */
    public Handler handler; // Handler para gerenciar tarefas agendadas

    /**
     * Last value passed to onProgress, returned unchanged by getConnectionState.
     */
    public int measureInterval;
    /**
     * Value of startActivitySync's now argument at the last workout notification; resetNotifyTime
     * sets it to zero so the next call is not throttled.
     */
    public int lastNotifyTime;

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isTimedOut(final BLEManager bleManager, long time) {
        // In limited mode the time write is skipped but reported as success, so callers go on as
        // if it had been sent.
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The year is sent as a one-byte offset from 2000, the month is Calendar's zero-based
        // month (January is 0), and the hour comes from the 24-hour field.
        byte year = (byte) (calendar.get(Calendar.YEAR) - 2000);
        byte month = (byte) calendar.get(Calendar.MONTH);
        byte day = (byte) calendar.get(Calendar.DATE);

        byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) calendar.get(Calendar.MINUTE);
        byte second = (byte) calendar.get(Calendar.SECOND);

        try {
            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0a);
            // Twelve bytes: the six time fields, then six bytes of -1 (0xFF); the Ff0a branch of
            // onActivityRecord reads this same length as two six-byte timestamps.
            characteristic.setValue(new byte[]{year, month, day, hour, minute, second, -1, -1, -1, -1, -1, -1});
            // Returns writeCharacteristic's result; a missing characteristic throws on setValue,
            // and the catch turns that into false.
            return bleManager.writeCharacteristic(characteristic);
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void onConnect(final BLEManager bleManager) {
        // Only requests a read of the time characteristic; the result is not examined here, and
        // the Ff0a branch of onActivityRecord is what decodes that value.
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0a);

        // Failures, including a null characteristic, are swallowed so that the setup sequences
        // calling this keep going.
        try {
            bleManager.readCharacteristic(characteristic);
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean isEnabled(final BLEManager bleManager) {
        try {
            // The return value only says whether the read was issued; the step count itself
            // arrives later as a value of Ff06.
            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06);
            return bleManager.readCharacteristic(characteristic);
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public boolean isValidState(final BLEManager bleManager, int state) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        // The alarm count is computed before the write but stored only once the write succeeds, so
        // a failed write leaves the manager's count unchanged.
        int alarmCount = bleManager.calcAlarmCount(state);
        // Command 5 and a zero byte, then state as a 16-bit little-endian value: state 8000
        // (0x1F40) gives 5, 0, 0x40, 0x1F. Bits above the low 16 are dropped.
        byte[] payload = new byte[]{5, 0, (byte) state, (byte) (state >> 8)};
        try {
            characteristic.setValue(payload);
            boolean written = bleManager.writeCharacteristic(characteristic);
            if (written) {
                bleManager.setAlarmCount(alarmCount);
            }
            return written;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Keep-alive loop: each run writes a single zero byte to Ff05 and then reposts itself on
     * handler 24 seconds later, so posting it once starts the cycle.
     */
    public Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            // Returning before the try also skips the finally repost, so the loop stops once the
            // link is down and has to be posted again after a reconnect.
            if (!bleManager.isConnected()) return;
            try {
               BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
                characteristic.setValue(new byte[]{0});
                bleManager.writeCharacteristic(characteristic);
            } catch (Exception ignored) {
            } finally {
                // Placed in finally so that a failed write does not break the loop while the link
                // is up.
                getHandler(BandCommandHandler.this).postDelayed(this, 24000); // Agenda para executar a cada 24 segundos
            }
        }
    };
    /**
     * Static accessor that keepAliveTask's anonymous class uses to reach the outer handler field.
     */
    public static Handler getHandler(BandCommandHandler instance) {
        return instance.handler;
    }

    @Override
    public void onNotify(final BLEManager bleManager) {
        // Both assignments come before the lookup, so they stay in place even when the setup below
        // returns early or fails.
        this.bleManager = bleManager;
        this.handler = new Handler(bleManager.getContext().getMainLooper());
        try {

            BluetoothGattCharacteristic characteristicff0e = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0e);
            // Without Ff0e, all of the setup below is skipped and no error is reported.
            if (characteristicff0e == null) {
                return;
            }
            // Notifications on Ff0e are enabled before either write; onHeartRateRecord passes
            // later Ff0e data to gattCallbackHelper while that helper is active.
            bleManager.enableNotification(characteristicff0e);
            BluetoothGattCharacteristic characteristicff05 = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
            // Two writes, in this order: the stored commandBytesC on Ff05, then a single 0x01 on
            // Ff0e itself.
            characteristicff05.setValue(MiBandConstants.commandBytesC);
            bleManager.writeCharacteristic(characteristicff05);
            characteristicff0e.setValue(new byte[]{0x01});
            bleManager.writeCharacteristic(characteristicff0e);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Enables notifications on the vendor 0003 characteristic and writes the single byte 17 to it;
     * returns false when the characteristic is absent or the write fails.
     */
    @Override
    public boolean isFirmwareUpdating(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidVendor0003);
        bleManager.enableNotification(characteristic);
        if (characteristic != null) {
            characteristic.setValue(new byte[]{17});
            return bleManager.writeCharacteristic(characteristic);
        }
        return false;
    }

    /**
     * Read request for Ff01; the Ff01 branch of onActivityRecord turns bytes 12 to 15 of that
     * value into the firmware version string.
     */
    public void readVersion(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf01);
        bleManager.readCharacteristic(characteristic);
    }

    @Override
    public void readUserInfo(final BLEManager bleManager) {
        try {
            bleManager.readCharacteristic(bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf04));
        } catch (Exception unused) {
            // On failure the status text is cleared instead of letting the exception reach the
            // caller.
            bleManager.setStatusText("");
        }
    }

    @Override
    public void onFirmwareVersion(final BLEManager bleManager, byte b) {
        if (ApplicationMC.isLimitedMode()) {
            return;
        }

        // Two-byte command: 0x0F followed by the given byte unchanged; limited mode above skips it
        // without reporting anything.
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (characteristic != null) {
            try {
                characteristic.setValue(new byte[]{0x0f, b});
                bleManager.writeCharacteristic(characteristic);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean setTime(final BLEManager bleManager, byte b, byte b2, Calendar calendar, byte b3, byte b4, byte b5, byte b6, boolean z, boolean z2) {
        // While every smart alarm is disabled, only b values 2 and 100 get through; any other b
        // returns true without writing, so callers see the skip as a success.
        if (UserPreferences.getInstance(bleManager.context).isAllSmartAlarmsDisabled() && b != 2 && b != 100) {
            return true;
        }

        byte year = (byte) (calendar.get(Calendar.YEAR) - 2000);
        // A calendar before 2000 would give a negative offset, so it is clamped to 0.
        if (year < 0) {
            year = 0;
        }
        byte month = (byte) calendar.get(Calendar.MONTH);
        byte day = (byte) calendar.get(Calendar.DATE);

        byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) calendar.get(Calendar.MINUTE);
        byte second = (byte) calendar.get(Calendar.SECOND);

        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        try {
            // Eleven bytes: command 4, b, b2, year, month, day, hour, minute, second, b5, b6;
            // onActivityUpdate clears the status text when a value beginning with 4 arrives on
            // Ff05.
            characteristic.setValue(new byte[]{4, b, b2, year, month, day, hour, minute, second, b5, b6});
            return bleManager.writeCharacteristic(characteristic);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Issues the same Ff01 read as readVersion, but returns whether that read was issued.
     */
    @Override
    public boolean isAlarmSet(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf01);
        return bleManager.readCharacteristic(characteristic);
    }

    @Override
    public boolean isBusy(final BLEManager bleManager) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (characteristic != null)
            try {
                // Single byte 11; onActivityUpdate stamps lastAckTime when a one-byte 11 comes
                // back on Ff05.
                characteristic.setValue(new byte[]{11});
                return bleManager.writeCharacteristic(characteristic);
            } catch (Exception unused) {
                return false;
            }

        return false;
    }

    @Override
    public boolean setNotifications(final BLEManager bleManager, boolean enable, boolean busy) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        // Only the enable path touches Ff07, and a failure there does not stop the command below.
        if (enable) {
            // Enable notifications
            try {
                BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf07);
                bleManager.enableNotification(characteristic);
            } catch (Exception ignored) {
            }
        }

        try {
            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
            // Single byte 6 on Ff05; true only when the write succeeds, and applySettings uses
            // this result to choose between its success action and the plain broadcast.
            characteristic.setValue(new byte[]{6});
            if (bleManager.writeCharacteristic(characteristic)) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    @Override
    public boolean handleWorkout(final BLEManager bleManager, final Reminder reminder) {
        return false;
    }

    @Override
    public void applySettings(final BLEManager bleManager, boolean setUpdateGoal,
                              boolean reload, boolean setTime) {
        try {

            // Order: notifications, firmware version read, optional user info read, auth packet,
            // current time write, battery read, steps read. After most steps it waits up to two
            // seconds on operationLatch when one exists. The result of await is ignored, so a step
            // that times out does not stop the sequence.
            onServiceStart(bleManager);
            if (bleManager.operationLatch != null) {
                bleManager.operationLatch.await(2, TimeUnit.SECONDS);
            }

            readVersion(bleManager);
            if (bleManager.operationLatch != null) {
                bleManager.operationLatch.await(2, TimeUnit.SECONDS);
            }

            if (setUpdateGoal) {
                readUserInfo(bleManager);
                if (bleManager.operationLatch != null) {
                    bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                }
            }

            isSyncing(bleManager);
            if (bleManager.operationLatch != null) {
                bleManager.operationLatch.await(2, TimeUnit.SECONDS);
            }

            isScanning(bleManager);
            if (bleManager.operationLatch != null) {
                bleManager.operationLatch.await(2, TimeUnit.SECONDS);
            }

            onWorkoutStart(bleManager);
            if (bleManager.operationLatch != null) {
                bleManager.operationLatch.await(2, TimeUnit.SECONDS);
            }

            // No wait follows the steps read.
            isEnabled(bleManager);

            bleManager.resetTime = 0;

            UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);
            Intent intent = AppUtils.buildActionIntent("");
            // While gattCallbackHelper is active, the rest of setup is handed to
            // notifier.continueSetup, and none of the goal, time or broadcast steps below run
            // here.
            if (bleManager.gattCallbackHelper.isActive()) {
                bleManager.notifier.continueSetup(bleManager);
            } else {
                if (userPreferences.isStepsGoalProgressive()) {
                    // With a progressive goal, the current steps goal is sent through
                    // isValidState's 16-bit command.
                    isValidState(bleManager, userPreferences.getStepsGoal());
                    if (bleManager.operationLatch != null) {
                        bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                    }
                }

                // Time sync runs only outside limited mode and when asked for; timeOffset is
                // zeroed before onConnect requests the band's time, so an old offset is not kept
                // in the meantime.
                if (!ApplicationMC.isLimitedMode() && setTime) {
                    if (bleManager.operationLatch != null) {
                        bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                    }

                    bleManager.timeOffset = 0;
                    onConnect(bleManager);
                    if (bleManager.operationLatch != null) {
                        bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                    }

                    // Sends command 6 without touching Ff07; on success sendSucceeded is set and
                    // the action is sent, otherwise only the plain intent is broadcast.
                    if (setNotifications(bleManager, false, false)) {
                        bleManager.sendSucceeded = true;
                        AppUtils.sendAction(bleManager.context, "");
                    } else {
                        AppUtils.sendAppBroadcast(bleManager.context, intent);
                    }
                } else {
                    AppUtils.sendAppBroadcast(bleManager.context, intent);
                    if (userPreferences.isEnableHomeStepsReset()) {
                        // Compares the code returned by ByteTables.refreshCode with a fixed table
                        // entry; only on a match is the home steps reset posted to the main thread
                        // 1.2 seconds later.
                        boolean found = ByteTables.getInstance().refreshCode(bleManager.context, false) == ByteTables.shiftTableThree[58];
                        if (found) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bleManager.connectionRunnable.onHomeStepsReset();
                                }
                            }, 1200);
                        }
                    }
                    // Unless the connected-band entry is disabled, a broadcast carrying it as the
                    // "app" extra is sent four seconds later.
                    if (!UserPreferences.getInstance(bleManager.context).getMiBandConnected(bleManager.context).isDisabled()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = AppUtils.buildActionIntent("");
                                intent.putExtra("app", (Parcelable) UserPreferences.getInstance(bleManager.context).getMiBandConnected(bleManager.context));
                                AppUtils.sendAppBroadcast(bleManager.context, intent);
                            }
                        }, 4000);
                    }
                    // Alarms are synced 30 seconds after setup, on the context's main looper.
                    new Handler(bleManager.context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.syncAlarms(true);
                        }
                    }, 30000);
                }
            }
            // Recorded on both the gattCallbackHelper path and the normal path; an exception
            // earlier in the method skips it, because the catch ends the method.
            bleManager.lastApplyTime = (new Date().getTime());

        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isPaired(final BLEManager bleManager) {
        try {

            // Cancels every pending callback on handler, keepAliveTask included; if onNotify never
            // ran, handler is null and the method returns false.
            handler.removeCallbacksAndMessages(null);

            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidVendor0002);
            // Only when vendor 0002 is present are its notifications disabled and commandBytesD
            // written to Ff05; the method returns true in either case unless an exception occurs.
            if (characteristic != null) {
                bleManager.disableNotification(characteristic);
                characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
                characteristic.setValue(MiBandConstants.commandBytesD);
                bleManager.writeCharacteristic(characteristic);
            }
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public void onPairing(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        // Single byte 9, written without a null check or try, so a missing characteristic throws
        // to the caller.
        characteristic.setValue(new byte[]{9});
        bleManager.writeCharacteristic(characteristic);
    }

    public void onServiceStart(final BLEManager bleManager) {
        try {
            // Limited mode enables only Ff0c, the battery value that onActivityRecord decodes;
            // otherwise Ff07, heart-rate measurement, Ff06 and Ff0c are enabled in that order, and
            // an exception silently skips the ones left.
            if (ApplicationMC.isLimitedMode()) {
                BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0c);
                bleManager.enableNotification(characteristic);
            } else {
                BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf07);
                bleManager.enableNotification(characteristic);

                characteristic = bleManager.getCharacteristic(MiBandConstants.uuidHeartRateMeasurement);
                bleManager.enableNotification(characteristic);

                characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06);
                bleManager.enableNotification(characteristic);

                characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0c);
                bleManager.enableNotification(characteristic);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean isGoalReached(final BLEManager bleManager, int initialDelay, int i2, int pause, int repeatCount) {
        try {
            // Every sleep here blocks the calling thread, for about initialDelay plus repeatCount
            // times pause, not counting write time.
            if (initialDelay > 0) {
                Thread.sleep(initialDelay);
            }
            // Both commands are built once from preferences and reused in every round.
            FirmwareCommand firmwareCommand = FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.context));
            WeatherItem weatherItem = WeatherItem.forDevice(UserPreferences.getInstance(bleManager.context));
            // Each round writes firmwareCommand, waits pause ms, then writes weatherItem; no wait
            // follows weatherItem, so the next round starts at once. A repeatCount of 0 or less
            // writes nothing and returns true, and an interrupted sleep returns false.
            for (int i = 0; i < repeatCount; i++) {
                bleManager.writeCommand(firmwareCommand);
                Thread.sleep(pause);
                bleManager.writeCommand(weatherItem);
            }
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override
    public void onDataReceived(final BLEManager bleManager, int[] postValues) {
    }

    /**
     * Returns the last value given to onProgress.
     */
    @Override
    public int getConnectionState() {
        return measureInterval;
    }

    @Override
    public void onSleepSync(final BLEManager bleManager) {
    }

    @Override
    public void setBusy(boolean busy) {
    }

    @Override
    public void resetNotifyTime(final BLEManager bleManager) {
        // With zero stored, startActivitySync's 50-unit throttle lets the next call through for
        // any now above 50.
        lastNotifyTime = 0;
    }

    @Override
    public boolean isHeartRateEnabled(final BLEManager bleManager) {
        // Limited mode returns true without enabling anything.
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (characteristic == null) {
            return false;
        }
        try {
            // Enable steps notifications
            bleManager.enableNotification(bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06));
            // An empty payload is written after Ff06 notifications are enabled; isConnected
            // mirrors this by disabling Ff06 and writing the same empty value.
            characteristic.setValue(new byte[]{});
            bleManager.writeCharacteristic(characteristic);
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityRecord(final BLEManager bleManager, GattCharacteristicData dataSample) {
        // Each branch below decodes this array according to the characteristic it came from.
        byte[] value = dataSample.getValue();
        if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf0c)) {

            // The level is the signed first byte, passed unchanged to storage, the "value" extra
            // and the statistics update.
            byte batteryLevel = value[0];

            ProviderStore.getInstance().setBatteryLevel(bleManager.context, batteryLevel);
            Intent intent = AppUtils.buildActionIntent("");
            // Ten or more bytes also carry the last charge time in bytes 1 to 6: a year offset
            // from 2000, a zero-based month, then day, hour, minute and second.
            if (value.length >= 10) {
                // Read last charge time information
                int year = value[1];

                int month = value[2];
                int day = value[3];
                int hour = value[4];
                int minute = value[5];
                int second = value[6];

                // The calendar starts at the current time, so the fields not set below, such as
                // milliseconds, keep their current values.
                Calendar chargeTime = GregorianCalendar.getInstance();
                chargeTime.set(Calendar.YEAR, year + 2000);
                chargeTime.set(Calendar.MONTH, month);
                chargeTime.set(Calendar.DATE, day);
                chargeTime.set(Calendar.HOUR_OF_DAY, hour);
                chargeTime.set(Calendar.MINUTE, minute);
                chargeTime.set(Calendar.SECOND, second);

                ProviderStore.getInstance().setBatteryLastCharge(bleManager.context, chargeTime.getTimeInMillis());
                intent.putExtra("lastCharge", chargeTime.getTimeInMillis());
            }
            intent.putExtra("value", (int) batteryLevel);
            bleManager.sendIntent(intent);
            // The same intent goes out twice: through the manager's sendIntent and as a broadcast
            // with the battery action.
            FireReceiver.sendIntentBroadcastWithAction(bleManager.context, intent, AppEndpoints.batteryAction());
            bleManager.setStatusText("");

            // Update battery level in statistics
            StatisticsManager.getInstance().updateBatteryStatsAsync(bleManager.getContext(), batteryLevel);
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf06)) {
            UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);
            // While a workout is paused, stored step values are dropped and stepsValue is not
            // updated.
            if (userPreferences != null && userPreferences.isWorkoutPause()) return;

            if (value.length >= 2) {
                // Unsigned 16-bit little-endian: bytes 0x10, 0x27 give 0x2710 = 10000. Masking
                // with 0xff stops bytes above 127 from sign-extending.
                int stepsDaily = (value[0] & 0xff) | (value[1] & 0xff) << 8;

                bleManager.stepsValue = stepsDaily;

                // Threads waiting on valueLock are woken only after stepsValue holds the new
                // count, so they read the updated value.
                if (bleManager.valueLock != null) {
                    synchronized (bleManager.valueLock) {
                        bleManager.valueLock.notifyAll();
                    }
                }
                // false here marks the stored reading; the live steps path in onHeartRateRecord
                // passes true.
                bleManager.onStepsValue(stepsDaily, false);
                Intent intent = AppUtils.buildActionIntent("");
                intent.putExtra("value", stepsDaily);
                bleManager.sendIntent(intent);
                FireReceiver.sendIntentBroadcastWithAction(bleManager.context, intent, AppEndpoints.stepsAction());
                bleManager.setStatusText("");
            }
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf04)) {
            if (bleManager.getContext() != null)
                UserPreferences.getInstance(bleManager.getContext()).setUserInfo(value);

            long curTime = new Date().getTime();
            // The uid comes from the first eight bytes through readLongLE, so a shorter array
            // makes this call throw.
            long uid = AppUtils.readLongLE(value, 0);

            Intent intent = AppUtils.buildActionIntent("");
            intent.putExtra("value", value);
            intent.putExtra("uid", uid);
            bleManager.sendIntent(intent);

            AppUtils.sendAction(bleManager.getContext(), "");
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf09)) {
            //ignored
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf0a)) {
            // Both calendars start at the current time, so their milliseconds match and cancel out
            // in the difference below.
            GregorianCalendar newCal = new GregorianCalendar();
            GregorianCalendar old = new GregorianCalendar();

            // Bytes 0 to 5 and 6 to 11 are two timestamps, each with a year offset from 2000 and a
            // zero-based month; fewer than 12 bytes throws ArrayIndexOutOfBoundsException. If the
            // second timestamp is one minute earlier, timeOffset is 60000.
            newCal.set(Calendar.YEAR, value[0] + 2000);
            newCal.set(Calendar.MONTH, value[1]);
            newCal.set(Calendar.DATE, value[2]);
            newCal.set(Calendar.HOUR_OF_DAY, value[3]);
            newCal.set(Calendar.MINUTE, value[4]);
            newCal.set(Calendar.SECOND, value[5]);

            old.set(Calendar.YEAR, value[6] + 2000);
            old.set(Calendar.MONTH, value[7]);
            old.set(Calendar.DATE, value[8]);
            old.set(Calendar.HOUR_OF_DAY, value[9]);
            old.set(Calendar.MINUTE, value[10]);
            old.set(Calendar.SECOND, value[11]);

            bleManager.timeOffset = newCal.getTimeInMillis() - old.getTimeInMillis();
            Intent intent = AppUtils.buildActionIntent("");
            intent.putExtra("dateTime", value);
            bleManager.sendIntent(intent);
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf01)) {
            if (UserPreferences.getInstance(bleManager.getContext()) != null && value.length >= 16) {
                String fwVersion = value[15] + "." + value[14] + "." + value[13] + "." + value[12];
                UserPreferences.getInstance(bleManager.getContext()).setFirmwareVersion(fwVersion);

                Intent intent = AppUtils.buildActionIntent("");
                intent.putExtra("version", fwVersion);
                intent.putExtra("data", value);
                bleManager.sendIntent(intent);
                // Once the version is stored and broadcast, connectionRunnable is told and
                // ActivitySync reloads its packet size.
                bleManager.connectionRunnable.onVersionReceived();
                ActivitySync.getInstance(bleManager).loadPacketSize(bleManager.context);
            }
        }
    }

    @Override
    public void onStop(final BLEManager bleManager) {
    }

    @Override
    public void onCleanup(final BLEManager bleManager) {
    }

    @Override
    public void onTaskScheduled(BLEManager bleManager, int[] intervals, Future future) {

        try {

            FirmwareCommand firmwareCommand = FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.context));
            WeatherItem weatherItem = WeatherItem.forDevice(UserPreferences.getInstance(bleManager.context));

            // intervals is read in pairs: the wait after firmwareCommand, then the wait after
            // weatherItem. Cancellation is checked only after a full pair, and an odd length
            // throws on the missing second wait after weatherItem is written, which ends the loop
            // through the catch.
            for (int j = 0; j < intervals.length; j += 2) {
                bleManager.writeCommand(firmwareCommand);
                Thread.sleep(intervals[j]);
                bleManager.writeCommand(weatherItem);
                Thread.sleep(intervals[j + 1]);

                if (future != null && future.isCancelled())
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public final byte[] buildAuthPacket(BLEManager bleManager, boolean currentTime) {

        UserPreferences userPreferences = UserPreferences.getInstance(null);
        String macAddressUppercase = userPreferences.getMiBandMACUpper();

        // With currentTime false, stored checked user info is returned whenever it is non-empty;
        // otherwise, or when currentTime is true, a fresh packet is built from the band time.
        if (!currentTime) {
            byte[] checkedInfo = userPreferences.getCheckedUserInfo(bleManager.context);
            if (checkedInfo != null && checkedInfo.length > 0) {
                return checkedInfo;
            }
        }

        long bandTime = userPreferences.getBandTime(bleManager.context);

        // A zero band time gives an empty array, and isSyncing still writes that empty value.
        if (bandTime == 0) {
            return new byte[]{};
        }

        // Decimal text of bandTime in the platform default charset; its first characters are
        // copied into bytes 11 onward below.
        byte[] timeBytes = ("" + bandTime).getBytes();
        byte[] authPacket = new byte[20];

        byte timeByte0;
        byte timeByte1;
        byte timeByte2;
        byte timeByte3;

        // First 4 bytes: band time, little endian
        timeByte0 = (byte) (bandTime & 0xFF);
        // Only the low 32 bits of the long are used: a bandTime of 1000 (0x3E8) gives E8 03 00 00.
        timeByte1 = (byte) (bandTime >> 8 & 0xFF);
        timeByte2 = (byte) (bandTime >> 16 & 0xFF);
        timeByte3 = (byte) (bandTime >> 24 & 0xFF);

        authPacket[0] = timeByte0;
        authPacket[1] = timeByte1;
        authPacket[2] = timeByte2;
        authPacket[3] = timeByte3;

        // Bytes 4 to 10: four fixed bytes, a zero, the firmware major version, then another zero.
        authPacket[4] = (byte) 0x01;
        authPacket[5] = (byte) 0x12;
        authPacket[6] = (byte) 0xD3;
        authPacket[7] = (byte) 0x32;

        authPacket[8] = (byte) 0x00;
        authPacket[9] = userPreferences.getFirmwareMajorVersion();
        authPacket[10] = (byte) 0x00;

        // A ninth character would land in byte 19, which the checksum below overwrites, so at most
        // eight text characters survive; for 1000, "1000" fills bytes 11 to 14 and bytes 15 to 18
        // stay zero.
        for (int i = 0; i < timeBytes.length && i < 9; i++)
            authPacket[i + 11] = timeBytes[i];

        // The checksum covers bytes 0 to 18 only, so they are copied into their own array before
        // crc8Checksum runs.
        byte[] temp = new byte[19];
        for (int i = 0; i < 19; ++i)
            temp[i] = authPacket[i];

        byte checksum = (byte) AppUtils.crc8Checksum(temp);
        // Checksum combined with the last two characters of the MAC
        authPacket[19] = (byte) (checksum ^ (Integer.decode("0x" + macAddressUppercase.substring(macAddressUppercase.length() - 2))));

        return authPacket;
    }

    @Override
    public boolean isSyncing(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf04);
        if (characteristic == null) {
            return false;
        }
        try {
            // commandAcked is set only when the write succeeds, but the method returns true
            // whenever no exception occurs, even if the write fails.
            characteristic.setValue(buildAuthPacket(bleManager, false));
            if (bleManager.writeCharacteristic(characteristic)) {
                bleManager.commandAcked = true;
            }
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public boolean isTimeInRange(final BLEManager bleManager, int firstDelay, int secondDelay) {
        try {
            // Both sleeps block the calling thread, and the result reflects only the second write.
            Thread.sleep(firstDelay);
            bleManager.writeCommand(FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.context)));
            Thread.sleep(secondDelay);
            if (bleManager.writeCommand(WeatherItem.forDevice(UserPreferences.getInstance(bleManager.context)))) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public void onHeartRateRecord(final BLEManager bleManager, GattCharacteristicData dataSample) {
        UUID uuid = dataSample.getUuid();
        byte[] val = dataSample.getValue();

        // A null value is dropped before any routing.
        if (val == null) {
            return;
        }

        if (MiBandConstants.uuidXiaomiFf07.equals(uuid)) {
            ActivitySync.getInstance(bleManager).onDataReceived(val);
        } else if (MiBandConstants.uuidHeartRateMeasurement.equals(uuid)) {

            UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);
            // Band heart-rate values are ignored during a workout that uses an external HR device,
            // and also while a separate heartRateDevice is connected.
            if (userPreferences.isWorkoutSession() && userPreferences.isWorkoutHRDevice()) return;

            if (bleManager.heartRateDevice == null || !bleManager.heartRateDevice.connected) {
                bleManager.onHeartBytes(dataSample.getValue());
            }
        } else if (MiBandConstants.uuidXiaomiFf06.equals(uuid)) {

            UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);
            if (userPreferences != null && userPreferences.isWorkoutPause()) return;

            if (val.length >= 2) {
                int value = (val[0] & 0xff) | (val[1] & 0xff) << 8;

                // Zero counts are not passed on as live steps.
                if (value > 0) {
                    bleManager.onStepsValue(value, true);
                    Intent intent = AppUtils.buildActionIntent(AppEndpoints.liveStepsAction());
                    intent.putExtra("value", value);
                    bleManager.sendIntent(intent);
                }
            }
        } else if (MiBandConstants.uuidXiaomiFf0e.equals(uuid)) {
            if (bleManager.gattCallbackHelper.isActive()) {
                // Cloned so that the helper gets its own copy of the bytes.
                byte[] valCopy = dataSample.getValue();
                bleManager.gattCallbackHelper.onData(valCopy.clone());
            }
        }
    }

    @Override
    public boolean isCommandSent(final BLEManager bleManager, byte version, int state) {
        // Same chain style as applySettings, with one-second waits after every step: version read,
        // time write, auth packet, 0x0F with version, optional goal, notifications, time read,
        // battery read. Any exception returns false; await timeouts do not.
        try {
            readVersion(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            isScanning(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            isSyncing(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            onFirmwareVersion(bleManager, version);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            // The goal is written only for a positive state.
            if (state > 0) {
                isValidState(bleManager, state);
                bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);
            }

            onServiceStart(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            onConnect(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            onWorkoutStart(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public boolean isConnected(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (characteristic == null) {
            return false;
        }

        try {
            // Disable steps notifications
            bleManager.disableNotification(bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06));
            characteristic.setValue(new byte[]{});
            bleManager.writeCharacteristic(characteristic);
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityUpdate(final BLEManager bleManager, GattCharacteristicData dataSample) {

        // A one-byte 11 on Ff05, the same byte isBusy writes, stamps lastAckTime. A Ff05 value
        // beginning with 4, matching setTime's command byte, clears the status text, and so does a
        // heart-rate control point value beginning with 21.
        if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf05)
                && dataSample.getValue() != null && dataSample.getValue().length == 1 && dataSample.getValue()[0] == 11) {
            bleManager.lastAckTime = ((new Date()).getTime());
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf05)
                && dataSample.getValue() != null && dataSample.getValue().length > 0 && dataSample.getValue()[0] == 4) {
            bleManager.setStatusText("");
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidHeartRateControlPoint) && dataSample.getValue() != null
                && dataSample.getValue().length > 0 && dataSample.getValue()[0] == 21) {
            bleManager.setStatusText("");
        }
    }

    @Override
    public void onProgress(int progress) {
        measureInterval = progress;
    }

    @Override
    public void syncActivity(final BLEManager bleManager, int i) {
        // Hands the sync off to ActivitySync's instance for this manager.
        ActivitySync.getInstance(bleManager).startSync(i);
    }

    @Override
    public void onStepsSync(final BLEManager bleManager) {
    }

    @Override
    public synchronized void startActivitySync(final BLEManager bleManager, final int now, boolean bo, final int data) {
        // With bo true, calls within 50 units of the last notification return early: with
        // lastNotifyTime 1000, now 1040 is skipped and now 1051 goes on.
        if (bo && (now - lastNotifyTime) <= 50) {
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);

        // A notification is sent only during a workout with a positive runner-assistance value,
        // and only once more than workoutInterval has passed since lastWorkoutTime.
        if (userPreferences.isWorkoutSession() && userPreferences.isWorkoutAssistanceRunnerSet() && userPreferences.getWorkoutAssistanceRunner() > 0
                && (now - bleManager.lastWorkoutTime) > bleManager.workoutInterval) {
            // Updated on the calling thread before the post, so the throttle applies even before
            // the posted task runs.
            lastNotifyTime = now;
            if (bleManager.getContext() != null)
                new Handler(bleManager.context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = AppUtils.buildActionIntent("");
                        intent.putExtra("customVibration", (Serializable) userPreferences.getWorkoutAssistanceRunnerVibration());
                        intent.putExtra("workoutNotification", true);
                        AppUtils.sendAppBroadcast(bleManager.context, intent);

                        UserPreferences currentPreferences = UserPreferences.getInstance(bleManager.context);

                        if (bleManager.workoutInterval > 0) {
                            // Aligns lastWorkoutTime to the last whole interval since the workout
                            // start: with start 0, interval 500 and now 1230, it becomes 1230 -
                            // 230 = 1000. The positive-interval check keeps the int remainder from
                            // dividing by zero.
                            bleManager.lastWorkoutTime = now - ((now - currentPreferences.getWorkoutStepsStart()) % bleManager.workoutInterval);
                        }

                        if (userPreferences.isWorkoutAssistanceRunnerTTS()) {
                            // The spoken text comes from formatDistance, using the progress since
                            // the workout start, the workout type and data.
                            TextToSpeechHelper.getInstance().speak(bleManager.context, (StepsManager.getInstance().formatDistance(bleManager.context, (now - currentPreferences.getWorkoutStepsStart()), currentPreferences.getWorkoutType(), data)));
                        }
                    }
                });
        }
    }

    @Override
    public boolean isScanning(final BLEManager bleManager) {
        // Same twelve-byte time write as isTimedOut, but with the current time instead of a given
        // one.
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();

        byte year = (byte) (calendar.get(Calendar.YEAR) - 2000);
        byte month = (byte) calendar.get(Calendar.MONTH);
        byte day = (byte) calendar.get(Calendar.DATE);

        byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) calendar.get(Calendar.MINUTE);
        byte second = (byte) calendar.get(Calendar.SECOND);

        try {
            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0a);
            characteristic.setValue(new byte[]{year, month, day, hour, minute, second, -1, -1, -1, -1, -1, -1});
            return bleManager.writeCharacteristic(characteristic);
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public void onReset(final BLEManager bleManager) {
    }

    @Override
    public void onWorkoutStart(final BLEManager bleManager) {
        try {
            // Reads Ff0c, whose value format the battery branch of onActivityRecord decodes.
            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0c);
            bleManager.readCharacteristic(characteristic);
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean isWorkoutSaved(final BLEManager bleManager, final Reminder reminder) {
        return false;
    }

    @Override
    public void onUserInfoSaved(final BLEManager bleManager, boolean enableHeartMeasure) {
        if (ApplicationMC.isLimitedMode()) {
            return;
        }

        try {
            // heartMeasure stays 0 when enableHeartMeasure is false, which sends 0x14, 0.
            int heartMeasure = 0;

            UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);

            if (enableHeartMeasure) {
                if (userPreferences.isWorkoutSession()) {
                    // In a workout, modes 1 and 2 send 1, mode 3 sends 5, and any other mode sends
                    // 0.
                    if (userPreferences.getWorkoutMode() == 0x01 || userPreferences.getWorkoutMode() == 0x02) {
                        heartMeasure = 0x01;
                    } else if (userPreferences.getWorkoutMode() == 0x03) {
                        heartMeasure = 0x05;
                    } else {
                        heartMeasure = 0x00;
                    }
                } else {
                    // The assignment sits inside the condition: an interval of 1 short-circuits to
                    // 1; otherwise heartMeasure becomes interval / 60. So 300 gives 5, anything
                    // under 60 gives 0 and is raised to 1, and results above 250 drop to 240
                    // (18000 gives 300, then 240), while 241 to 250 pass unchanged.
                    if (userPreferences.getHeartMonitorInterval() == 1 || (heartMeasure = userPreferences.getHeartMonitorInterval() / 60) == 0) {
                        heartMeasure = 0x01;
                    } else if (heartMeasure > 250) {
                        heartMeasure = 240;
                    }
                }
            }

            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidHeartRateControlPoint);
            // Two bytes: 0x14 and the value cast to a byte.
            characteristic.setValue(new byte[]{0x14, (byte) heartMeasure});
            if (!bleManager.writeCharacteristic(characteristic)) {
                // A failed write is turned into an exception, so the user sees the same message as
                // when the characteristic is missing.
                throw new Exception("write failed");
            }
        } catch (Exception e) {
            AppUtils.showMessage(bleManager.context, bleManager.context.getString(R.string.unable_set_heart_on_device));
        }
    }

    @Override
    public void onDisconnect(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (characteristic != null) {
            // Single byte 12, sent only when Ff05 exists, and not wrapped in a try.
            characteristic.setValue(new byte[]{12});
            bleManager.writeCharacteristic(characteristic);
        }
    }

    @Override
    public boolean isLocked(final BLEManager bleManager) {
        return true;
    }

    @Override
    public boolean handleBondRequest(final BLEManager bleManager, boolean force) {
        // Unless forced, a call within 5000 ms of lastCommandAt returns false; the timestamp is
        // updated before the lookup, so a failed lookup still starts a new five-second window.
        if (!force && ((new Date()).getTime() - bleManager.lastCommandAt) <= 5000) {
            return false;
        }
        bleManager.lastCommandAt = ((new Date()).getTime());
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf09);
        if (characteristic == null) {
            return false;
        }
        try {
            // Writes commandBytesB and returns true whatever the write's result.
            characteristic.setValue(MiBandConstants.commandBytesB);
            bleManager.writeCharacteristic(characteristic);
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public boolean isAuthorized(final BLEManager bleManager) {
        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf09);
        if (characteristic == null) {
            return false;
        }
        try {
            // Writes commandBytesA to the same characteristic as handleBondRequest, with no
            // throttle, and returns true whatever the write's result.
            characteristic.setValue(MiBandConstants.commandBytesA);
            bleManager.writeCharacteristic(characteristic);
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public void onAlarmChanged(final BLEManager bleManager, boolean enabled, int alarmId) {
    }

    @Override
    public void onFindPhone(final BLEManager bleManager, boolean enabled) {
    }
}
