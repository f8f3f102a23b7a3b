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

public class BandCommandHandler implements BandCallback1 {
    public BLEManager bleManager;
    public Handler handler; // Handler para gerenciar tarefas agendadas

    public int measureInterval;
    public int lastNotifyTime;

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isTimedOut(final BLEManager bleManager, long j) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        byte b = (byte) (instance.get(Calendar.YEAR) - 2000);
        byte b2 = (byte) instance.get(Calendar.MONTH);
        byte b3 = (byte) instance.get(Calendar.DATE);

        byte b4 = (byte) instance.get(Calendar.HOUR_OF_DAY);
        byte b5 = (byte) instance.get(Calendar.MINUTE);
        byte b6 = (byte) instance.get(Calendar.SECOND);

        try {
            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0a);
            a.setValue(new byte[]{b, b2, b3, b4, b5, b6, -1, -1, -1, -1, -1, -1});
            return bleManager.writeCharacteristic(a);
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void onConnect(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0a);

        try {
            bleManager.readCharacteristic(a);
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean isEnabled(final BLEManager bleManager) {
        try {
            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06);
            return bleManager.readCharacteristic(a);
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public boolean isValidState(final BLEManager bleManager, int i) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        int a2 = bleManager.calcAlarmCount(i);
        byte[] bArr = new byte[]{};
        try {
            a.setValue(bArr);
            boolean a3 = bleManager.writeCharacteristic(a);
            if (a3) {
                bleManager.setAlarmCount(a2);
            }
            return a3;
        } catch (Exception unused) {
            return false;
        }
    }

    public Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            if (!bleManager.isConnected()) return;
            try {
               BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
                a.setValue(new byte[]{0});
                bleManager.writeCharacteristic(a);
            } catch (Exception ignored) {
            } finally {
                getHandler(BandCommandHandler.this).postDelayed(this, 24000); // Agenda para executar a cada 24 segundos
            }
        }
    };
    public static Handler getHandler(BandCommandHandler instance) {
        return instance.handler;
    }

    @Override
    public void onNotify(final BLEManager bleManager) {
        this.bleManager = bleManager;
        this.handler = new Handler(bleManager.getContext().getMainLooper());
        try {

            BluetoothGattCharacteristic characteristicff0e = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0e);
            if (characteristicff0e == null) {
                return;
            }
            bleManager.enableNotification(characteristicff0e);
            BluetoothGattCharacteristic characteristicff05 = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
            characteristicff05.setValue(MiBandConstants.commandBytesC);
            bleManager.writeCharacteristic(characteristicff05);
            characteristicff0e.setValue(new byte[]{0x01});
            bleManager.writeCharacteristic(characteristicff0e);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public boolean isFirmwareUpdating(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidVendor0003);
        bleManager.enableNotification(a);
        if (a != null) {
            a.setValue(new byte[]{17});
            return bleManager.writeCharacteristic(a);
        }
        return false;
    }

    public void readVersion(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf01);
        bleManager.readCharacteristic(a);
    }

    @Override
    public void readUserInfo(final BLEManager bleManager) {
        try {
            bleManager.readCharacteristic(bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf04));
        } catch (Exception unused) {
            bleManager.setStatusText("");
        }
    }

    @Override
    public void onFirmwareVersion(final BLEManager bleManager, byte b) {
        if (ApplicationMC.isLimitedMode()) {
            return;
        }

        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (a != null) {
            try {
                a.setValue(new byte[]{0x0f, b});
                bleManager.writeCharacteristic(a);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean setTime(final BLEManager bleManager, byte b, byte b2, Calendar calendar, byte b3, byte b4, byte b5, byte b6, boolean z, boolean z2) {
        if (UserPreferences.getInstance(bleManager.context).isAllSmartAlarmsDisabled() && b != 2 && b != 100) {
            return true;
        }

        byte b7 = (byte) (calendar.get(Calendar.YEAR) - 2000);
        if (b7 < 0) {
            b7 = 0;
        }
        byte b8 = (byte) calendar.get(Calendar.MONTH);
        byte b9 = (byte) calendar.get(Calendar.DATE);

        byte b10 = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        byte b11 = (byte) calendar.get(Calendar.MINUTE);
        byte b12 = (byte) calendar.get(Calendar.SECOND);

        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        try {
            a.setValue(new byte[]{4, b, b2, b7, b8, b9, b10, b11, b12, b5, b6});
            return bleManager.writeCharacteristic(a);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isAlarmSet(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf01);
        return bleManager.readCharacteristic(a);
    }

    @Override
    public boolean isBusy(final BLEManager bleManager) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (a != null)
            try {
                a.setValue(new byte[]{11});
                return bleManager.writeCharacteristic(a);
            } catch (Exception unused) {
                return false;
            }

        return false;
    }

    @Override
    public boolean setNotifications(final BLEManager bleManager, boolean z, boolean z2) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        if (z) {
            // Enable notifications
            try {
                BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf07);
                bleManager.enableNotification(characteristic);
            } catch (Exception ignored) {
            }
        }

        try {
            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
            a.setValue(new byte[]{6});
            if (bleManager.writeCharacteristic(a)) {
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
                              boolean z2, boolean setTime) {
        try {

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

            isEnabled(bleManager);

            bleManager.resetTime = 0;

            UserPreferences s = UserPreferences.getInstance(bleManager.context);
            Intent intent = AppUtils.buildActionIntent("");
            if (bleManager.gattCallbackHelper.isActive()) {
                bleManager.notifier.continueSetup(bleManager);
            } else {
                if (s.isStepsGoalProgressive()) {
                    isValidState(bleManager, s.getStepsGoal());
                    if (bleManager.operationLatch != null) {
                        bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                    }
                }

                if (!ApplicationMC.isLimitedMode() && setTime) {
                    if (bleManager.operationLatch != null) {
                        bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                    }

                    bleManager.timeOffset = 0;
                    onConnect(bleManager);
                    if (bleManager.operationLatch != null) {
                        bleManager.operationLatch.await(2, TimeUnit.SECONDS);
                    }

                    if (setNotifications(bleManager, false, false)) {
                        bleManager.sendSucceeded = true;
                        AppUtils.sendAction(bleManager.context, "");
                    } else {
                        AppUtils.sendAppBroadcast(bleManager.context, intent);
                    }
                } else {
                    AppUtils.sendAppBroadcast(bleManager.context, intent);
                    if (s.isEnableHomeStepsReset()) {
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
                    new Handler(bleManager.context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.syncAlarms(true);
                        }
                    }, 30000);
                }
            }
            bleManager.lastApplyTime = (new Date().getTime());

        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isPaired(final BLEManager bleManager) {
        try {

            handler.removeCallbacksAndMessages(null);

            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidVendor0002);
            if (a != null) {
                bleManager.disableNotification(a);
                a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
                a.setValue(MiBandConstants.commandBytesD);
                bleManager.writeCharacteristic(a);
            }
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public void onPairing(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        a.setValue(new byte[]{9});
        bleManager.writeCharacteristic(a);
    }

    public void onServiceStart(final BLEManager bleManager) {
        try {
            if (ApplicationMC.isLimitedMode()) {
                BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0c);
                bleManager.enableNotification(a);
            } else {
                BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf07);
                bleManager.enableNotification(a);

                a = bleManager.getCharacteristic(MiBandConstants.uuidHeartRateMeasurement);
                bleManager.enableNotification(a);

                a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06);
                bleManager.enableNotification(a);

                a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0c);
                bleManager.enableNotification(a);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean isGoalReached(final BLEManager bleManager, int i1, int i2, int i3, int i4) {
        try {
            if (i1 > 0) {
                Thread.sleep(i1);
            }
            FirmwareCommand a = FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.context));
            WeatherItem b = WeatherItem.forDevice(UserPreferences.getInstance(bleManager.context));
            for (int i = 0; i < i4; i++) {
                bleManager.writeCommand(a);
                Thread.sleep(i3);
                bleManager.writeCommand(b);
            }
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override
    public void onDataReceived(final BLEManager bleManager, int[] postValues) {
    }

    @Override
    public int getConnectionState() {
        return measureInterval;
    }

    @Override
    public void onSleepSync(final BLEManager bleManager) {
    }

    @Override
    public void setBusy(boolean z) {
    }

    @Override
    public void resetNotifyTime(final BLEManager bleManager) {
        lastNotifyTime = 0;
    }

    @Override
    public boolean isHeartRateEnabled(final BLEManager bleManager) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        BluetoothGattCharacteristic b = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (b == null) {
            return false;
        }
        try {
            // Enable steps notifications
            bleManager.enableNotification(bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06));
            b.setValue(new byte[]{});
            bleManager.writeCharacteristic(b);
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityRecord(final BLEManager bleManager, GattCharacteristicData dataSample) {
        byte[] bArr = dataSample.getValue();
        if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf0c)) {

            byte b = bArr[0];

            ProviderStore.getInstance().setBatteryLevel(bleManager.context, b);
            Intent intent = AppUtils.buildActionIntent("");
            if (bArr.length >= 10) {
                // Read last charge time information
                int year = bArr[1];

                int month = bArr[2];
                int day = bArr[3];
                int hour = bArr[4];
                int minute = bArr[5];
                int second = bArr[6];

                Calendar instance = GregorianCalendar.getInstance();
                instance.set(Calendar.YEAR, year + 2000);
                instance.set(Calendar.MONTH, month);
                instance.set(Calendar.DATE, day);
                instance.set(Calendar.HOUR_OF_DAY, hour);
                instance.set(Calendar.MINUTE, minute);
                instance.set(Calendar.SECOND, second);

                ProviderStore.getInstance().setBatteryLastCharge(bleManager.context, instance.getTimeInMillis());
                intent.putExtra("lastCharge", instance.getTimeInMillis());
            }
            intent.putExtra("value", (int) b);
            bleManager.sendIntent(intent);
            FireReceiver.sendIntentBroadcastWithAction(bleManager.context, intent, AppEndpoints.batteryAction());
            bleManager.setStatusText("");

            // Update battery level in statistics
            StatisticsManager.getInstance().updateBatteryStatsAsync(bleManager.getContext(), b);
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf06)) {
            UserPreferences s = UserPreferences.getInstance(bleManager.context);
            if (s != null && s.isWorkoutPause()) return;

            if (bArr.length >= 2) {
                int stepsDaily = (int) ((bArr[0] & 0xff) | ((int) (bArr[1] & 0xff)) << 8);

                bleManager.stepsValue = stepsDaily;

                if (bleManager.valueLock != null) {
                    synchronized (bleManager.valueLock) {
                        bleManager.valueLock.notifyAll();
                    }
                }
                bleManager.onStepsValue(stepsDaily, false);
                Intent intent = AppUtils.buildActionIntent("");
                intent.putExtra("value", stepsDaily);
                bleManager.sendIntent(intent);
                FireReceiver.sendIntentBroadcastWithAction(bleManager.context, intent, AppEndpoints.stepsAction());
                bleManager.setStatusText("");
            }
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf04)) {
            if (bleManager.getContext() != null)
                UserPreferences.getInstance(bleManager.getContext()).setUserInfo(bArr);

            long curTime = new Date().getTime();
            long uid = AppUtils.readLongLE(bArr, 0);

            Intent intent = AppUtils.buildActionIntent("");
            intent.putExtra("value", bArr);
            intent.putExtra("uid", uid);
            bleManager.sendIntent(intent);

            AppUtils.sendAction(bleManager.getContext(), "");
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf09)) {
            //ignored
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf0a)) {
            GregorianCalendar newCal = new GregorianCalendar();
            GregorianCalendar old = new GregorianCalendar();

            newCal.set(Calendar.YEAR, bArr[0] + 2000);
            newCal.set(Calendar.MONTH, bArr[1]);
            newCal.set(Calendar.DATE, bArr[2]);
            newCal.set(Calendar.HOUR_OF_DAY, bArr[3]);
            newCal.set(Calendar.MINUTE, bArr[4]);
            newCal.set(Calendar.SECOND, bArr[5]);

            old.set(Calendar.YEAR, bArr[6] + 2000);
            old.set(Calendar.MONTH, bArr[7]);
            old.set(Calendar.DATE, bArr[8]);
            old.set(Calendar.HOUR_OF_DAY, bArr[9]);
            old.set(Calendar.MINUTE, bArr[10]);
            old.set(Calendar.SECOND, bArr[11]);

            bleManager.timeOffset = newCal.getTimeInMillis() - old.getTimeInMillis();
            Intent intent = AppUtils.buildActionIntent("");
            intent.putExtra("dateTime", bArr);
            bleManager.sendIntent(intent);
        } else if (dataSample.getUuid().equals(MiBandConstants.uuidXiaomiFf01)) {
            if (UserPreferences.getInstance(bleManager.getContext()) != null && bArr.length >= 16) {
                String fwVersion = bArr[15] + "." + bArr[14] + "." + bArr[13] + "." + bArr[12];
                UserPreferences.getInstance(bleManager.getContext()).setFirmwareVersion(fwVersion);

                Intent intent = AppUtils.buildActionIntent("");
                intent.putExtra("version", fwVersion);
                intent.putExtra("data", bArr);
                bleManager.sendIntent(intent);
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
    public void onTaskScheduled(BLEManager bleManager, int[] intervals, Future f) {

        try {

            FirmwareCommand firmwareCommand = FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.context));
            WeatherItem weatherItem = WeatherItem.forDevice(UserPreferences.getInstance(bleManager.context));

            for (int j = 0; j < intervals.length; j += 2) {
                bleManager.writeCommand(firmwareCommand);
                Thread.sleep(intervals[j]);
                bleManager.writeCommand(weatherItem);
                Thread.sleep(intervals[j + 1]);

                if (f != null && f.isCancelled())
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public final byte[] buildAuthPacket(BLEManager bleManager, boolean currentTime) {

        UserPreferences s = UserPreferences.getInstance(null);
        String macAddressUppercase = s.getMiBandMACUpper();

        if (!currentTime) {
            byte[] checkedInfo = s.getCheckedUserInfo(bleManager.context);
            if (checkedInfo != null && checkedInfo.length > 0) {
                return checkedInfo;
            }
        }

        long bandTime = s.getBandTime(bleManager.context);

        if (bandTime == 0) {
            return new byte[]{};
        }

        byte[] timeBytes = ("" + bandTime).getBytes();
        byte[] authPacket = new byte[20];

        byte timeByte0;
        byte timeByte1;
        byte timeByte2;
        byte timeByte3;

        // First 4 bytes: band time, little endian
        timeByte0 = (byte) (bandTime & 0xFF);
        timeByte1 = (byte) (bandTime >> 8 & 0xFF);
        timeByte2 = (byte) (bandTime >> 16 & 0xFF);
        timeByte3 = (byte) (bandTime >> 24 & 0xFF);

        authPacket[0] = timeByte0;
        authPacket[1] = timeByte1;
        authPacket[2] = timeByte2;
        authPacket[3] = timeByte3;

        authPacket[4] = (byte) 0x01;
        authPacket[5] = (byte) 0x12;
        authPacket[6] = (byte) 0xD3;
        authPacket[7] = (byte) 0x32;

        authPacket[8] = (byte) 0x00;
        authPacket[9] = s.getFirmwareMajorVersion();
        authPacket[10] = (byte) 0x00;

        for (int i = 0; i < timeBytes.length && i < 9; i++)
            authPacket[i + 11] = timeBytes[i];

        byte[] temp = new byte[19];
        for (int i = 0; i < 19; ++i)
            temp[i] = authPacket[i];

        byte checksum = (byte) AppUtils.crc8Checksum(temp);
        // Checksum combined with the last two characters of the MAC
        authPacket[19] = (byte) (checksum ^ (Integer.decode("" + macAddressUppercase.substring(macAddressUppercase.length() - 2))));

        return authPacket;
    }

    @Override
    public boolean isSyncing(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf04);
        if (a == null) {
            return false;
        }
        try {
            a.setValue(buildAuthPacket(bleManager, false));
            if (bleManager.writeCharacteristic(a)) {
                bleManager.commandAcked = true;
            }
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public boolean isTimeInRange(final BLEManager bleManager, int i1, int i2) {
        try {
            Thread.sleep(i1);
            bleManager.writeCommand(FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.context)));
            Thread.sleep(i2);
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

        if (val == null) {
            return;
        }

        if (MiBandConstants.uuidXiaomiFf07.equals(uuid)) {
            ActivitySync.getInstance(bleManager).onDataReceived(val);
        } else if (MiBandConstants.uuidHeartRateMeasurement.equals(uuid)) {

            UserPreferences userPreferences = UserPreferences.getInstance(bleManager.context);
            if (userPreferences.isWorkoutSession() && userPreferences.isWorkoutHRDevice()) return;

            if (bleManager.heartRateDevice == null || !bleManager.heartRateDevice.connected) {
                bleManager.onHeartBytes(dataSample.getValue());
            }
        } else if (MiBandConstants.uuidXiaomiFf06.equals(uuid)) {

            UserPreferences s = UserPreferences.getInstance(bleManager.context);
            if (s != null && s.isWorkoutPause()) return;

            if (val.length >= 2) {
                int value = (int) ((val[0] & 0xff) | ((int) (val[1] & 0xff)) << 8);

                if (value > 0) {
                    bleManager.onStepsValue(value, true);
                    Intent intent = AppUtils.buildActionIntent(AppEndpoints.liveStepsAction());
                    intent.putExtra("value", value);
                    bleManager.sendIntent(intent);
                }
            }
        } else if (MiBandConstants.uuidXiaomiFf0e.equals(uuid)) {
            if (bleManager.gattCallbackHelper.isActive()) {
                byte[] valCopy = dataSample.getValue();
                bleManager.gattCallbackHelper.onData(valCopy.clone());
            }
        }
    }

    @Override
    public boolean isCommandSent(final BLEManager bleManager, byte b, int i) {
        try {
            readVersion(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            isScanning(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            isSyncing(bleManager);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            onFirmwareVersion(bleManager, b);
            bleManager.getOperationLatch().await(1, TimeUnit.SECONDS);

            if (i > 0) {
                isValidState(bleManager, i);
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
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (a == null) {
            return false;
        }

        try {
            // Disable steps notifications
            bleManager.disableNotification(bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf06));
            a.setValue(new byte[]{});
            bleManager.writeCharacteristic(a);
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityUpdate(final BLEManager bleManager, GattCharacteristicData dataSample) {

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
        ActivitySync.getInstance(bleManager).startSync(i);
    }

    @Override
    public void onStepsSync(final BLEManager bleManager) {
    }

    @Override
    public synchronized void startActivitySync(final BLEManager bleManager, final int now, boolean bo, final int data) {
        if (bo && (now - lastNotifyTime) <= 50) {
            return;
        }

        final UserPreferences s = UserPreferences.getInstance(bleManager.context);

        if (s.isWorkoutSession() && s.isWorkoutAssistanceRunnerSet() && s.getWorkoutAssistanceRunner() > 0
                && (now - bleManager.lastWorkoutTime) > bleManager.workoutInterval) {
            lastNotifyTime = now;
            if (bleManager.getContext() != null)
                new Handler(bleManager.context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = AppUtils.buildActionIntent("");
                        intent.putExtra("customVibration", (Serializable) s.getWorkoutAssistanceRunnerVibration());
                        intent.putExtra("workoutNotification", true);
                        AppUtils.sendAppBroadcast(bleManager.context, intent);

                        UserPreferences instance = UserPreferences.getInstance(bleManager.context);

                        if (bleManager.workoutInterval > 0) {
                            bleManager.lastWorkoutTime = now - ((now - instance.getWorkoutStepsStart()) % bleManager.workoutInterval);
                        }

                        if (s.isWorkoutAssistanceRunnerTTS()) {
                            TextToSpeechHelper.getInstance().speak(bleManager.context, (StepsManager.getInstance().formatDistance(bleManager.context, (now - instance.getWorkoutStepsStart()), instance.getWorkoutType(), data)));
                        }
                    }
                });
        }
    }

    @Override
    public boolean isScanning(final BLEManager bleManager) {
        if (ApplicationMC.isLimitedMode()) {
            return true;
        }

        Calendar instance = Calendar.getInstance();

        byte b = (byte) (instance.get(Calendar.YEAR) - 2000);
        byte b2 = (byte) instance.get(Calendar.MONTH);
        byte b3 = (byte) instance.get(Calendar.DATE);

        byte b4 = (byte) instance.get(Calendar.HOUR_OF_DAY);
        byte b5 = (byte) instance.get(Calendar.MINUTE);
        byte b6 = (byte) instance.get(Calendar.SECOND);

        try {
            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0a);
            a.setValue(new byte[]{b, b2, b3, b4, b5, b6, -1, -1, -1, -1, -1, -1});
            return bleManager.writeCharacteristic(a);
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
            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf0c);
            bleManager.readCharacteristic(a);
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
            int heartMeasure = 0;

            UserPreferences s = UserPreferences.getInstance(bleManager.context);

            if (enableHeartMeasure) {
                if (s.isWorkoutSession()) {
                    if (s.getWorkoutMode() == 0x01 || s.getWorkoutMode() == 0x02) {
                        heartMeasure = 0x01;
                    } else if (s.getWorkoutMode() == 0x03) {
                        heartMeasure = 0x05;
                    } else {
                        heartMeasure = 0x00;
                    }
                } else {
                    if (s.getHeartMonitorInterval() == 1 || (heartMeasure = s.getHeartMonitorInterval() / 60) == 0) {
                        heartMeasure = 0x01;
                    } else if (heartMeasure > 250) {
                        heartMeasure = 240;
                    }
                }
            }

            BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidHeartRateControlPoint);
            a.setValue(new byte[]{0x14, (byte) heartMeasure});
            if (!bleManager.writeCharacteristic(a)) {
                throw new Exception("write failed");
            }
        } catch (Exception e) {
            AppUtils.showMessage(bleManager.context, bleManager.context.getString(R.string.unable_set_heart_on_device));
        }
    }

    @Override
    public void onDisconnect(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
        if (a != null) {
            a.setValue(new byte[]{12});
            bleManager.writeCharacteristic(a);
        }
    }

    @Override
    public boolean isLocked(final BLEManager bleManager) {
        return true;
    }

    @Override
    public boolean handleBondRequest(final BLEManager bleManager, boolean z) {
        if (!z && ((new Date()).getTime() - bleManager.lastCommandAt) <= 5000) {
            return false;
        }
        bleManager.lastCommandAt = ((new Date()).getTime());
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf09);
        if (a == null) {
            return false;
        }
        try {
            a.setValue(MiBandConstants.commandBytesB);
            bleManager.writeCharacteristic(a);
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public boolean isAuthorized(final BLEManager bleManager) {
        BluetoothGattCharacteristic a = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf09);
        if (a == null) {
            return false;
        }
        try {
            a.setValue(MiBandConstants.commandBytesA);
            bleManager.writeCharacteristic(a);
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
