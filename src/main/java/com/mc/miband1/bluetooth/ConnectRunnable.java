/*
 * Handles a connect request carried by an intent: it makes sure the service has a BLE manager,
 * reapplies its preferences, and then resets the connection unless a periodic check finds the link
 * connected, recently used or still settling. The checkConnected extra enables those early exits,
 * fromAlarm forces a sync, and completePairingInit marks a MiBandDevice behavior active.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables8.BleScanner;

import java.util.concurrent.CountDownLatch;

public class ConnectRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ConnectRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int checkConnected = intent.getIntExtra("checkConnected", 0);
        boolean fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        boolean completePairing = intent.getBooleanExtra("completePairingInit", false);
        if (BaseService.getBleManager(receiver.service) == null) {
            try {
                // If construction throws, no manager exists and this connection attempt is
                // abandoned.
                BaseService.setBleManager(receiver.service, new BLEManager(receiver.service));
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        BaseService.getBleManager(receiver.service).applyPreferences();
        if (completePairing && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).active = true;
        }
        // Only checkConnected == 1 can skip the reset; any other value, including the default 0,
        // always goes on to it.
        if (checkConnected == 1) {
            // A command within the last 60000 ms counts as recent; for example, a command sent 30
            // s ago returns here.
            if (System.currentTimeMillis() - BaseService.getBleManager(receiver.service).lastCommandTime < 60000) {
                return;
            }
            if (BaseService.getBleManager(receiver.service).isConnected()) {
                return;
            }
            // Returns when sync state is 2 and less than 10000 ms have passed since connectedAt.
            if (BaseService.getBleManager(receiver.service).getSyncState() == 2 && System.currentTimeMillis() - BaseService.getBleManager(receiver.service).connectedAt < 10000) {
                return;
            }
        }
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            return;
        }

        boolean stopNotifying = intent.getBooleanExtra("ca5527f1-c187-4e5c-bc66-af9467be2cf9", false);
        if (stopNotifying) {
            BaseService.getBleManager(receiver.service).clearPending();
        }
        // A fresh one-count latch replaces the service's previous one before the reset starts.
        BaseService.setOperationLatch(receiver.service, new CountDownLatch(1));
        if (fromAlarm) {
            BaseService.getBleManager(receiver.service).forceSync = true;
        }
        // Stamping lastCommandTime here makes a checkConnected request within the next minute
        // return at the first check.
        BaseService.getBleManager(receiver.service).lastCommandTime = System.currentTimeMillis();

        BaseService.getBleManager(receiver.service).resetConnection();
    }
}
