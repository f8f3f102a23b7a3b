/*
 * Handles an alarm-driven connect request. It reads the alarm number from the intent, makes sure a
 * BLEManager exists and schedules that alarm again. When already connected with Bluetooth on, the
 * manager is told it is ready for that alarm; otherwise Bluetooth is switched on if needed and the
 * connection is reset.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables8.BleScanner;
import app.text2.SmartAlarmScheduler;

public class ConnectDeviceRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ConnectDeviceRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        // A missing num extra reads as -1 and ends the run before any manager is created or any
        // alarm is scheduled.
        int alarmNum = intent.getIntExtra("num", -1);
        if (alarmNum == -1) {
            return;
        }
        if (BaseService.getBleManager(receiver.service) == null) {
            BaseService.setBleManager(receiver.service, new BLEManager(receiver.service));
        }
        // 120000 ms puts the rescheduled alarm two minutes after now.
        SmartAlarmScheduler.getInstance().scheduleAlarmAt(
                receiver.service.getApplicationContext(), alarmNum, System.currentTimeMillis() + 120000L);
        if (BaseService.getBleManager(receiver.service).isConnected() && BleScanner.getInstance().isBluetoothEnabled()) {
            BaseService.getBleManager(receiver.service).onReady(false, alarmNum);
        } else {
            if (!BleScanner.getInstance().isBluetoothEnabled()) {
                BleScanner.getInstance().enableBluetooth();
                try {
                    // Gives Bluetooth two seconds after the enable request before the scan flag is
                    // cleared and the connection reset.
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {

                }
            }

            BaseService.getBleManager(receiver.service).setScanFlag(false);
            BaseService.getBleManager(receiver.service).resetConnection();
        }
    }

}
