/*
 * Starts a heart-rate measurement on the band in response to an intent, after a series of early
 * exits. It skips the run when the app is paused or the manager is active. It may turn Bluetooth
 * on and wait, then reads four mode flags from the extras. Notification-triggered runs are blocked
 * when a check fails; otherwise the manager is asked to measure, and alarms are re-armed for
 * normal runs.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.tables8.BleScanner;
import app.text.StringTable;
import app.util.DataTables;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class HandleMeasureIntentRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public HandleMeasureIntentRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (ApplicationMC.isAppPaused()) {
            return;
        }

        // While the manager reports active, the request is dropped, not queued.
        if (BaseService.getBleManager(outer.service) != null
                && BaseService.getBleManager(outer.service).isActive()) {
            return;
        }

        UserPreferences settings = UserPreferences.getInstance(outer.service.getApplicationContext());
        // Bluetooth is switched on only when the user asked for it, it is currently off, and the
        // check result differs from the table entry.
        if (settings != null
                && settings.isTurnOnBluetoothAutomatically()
                && !BleScanner.getInstance().isBluetoothEnabled()
                && DataTables.getInstance().refreshState(outer.service.getApplicationContext(), false) != DataTables.codeBytes[66]) {
            BleScanner.getInstance().enableBluetooth();

            try {
                // The one-minute sleep blocks this thread, so the task must not run on the main
                // thread. An interrupt just ends the wait early.
                Thread.sleep(60000);
            } catch (InterruptedException ignored) {
            }
        }

        // Each flag is false when the intent has no extras. For example, an intent with only
        // testMode=true gives testMode true and the other three false.
        boolean testMode = intent.getExtras() != null && intent.getExtras().getBoolean("testMode");
        boolean ignoreMode = intent.getExtras() != null && intent.getExtras().getBoolean("ignoreMode");
        boolean optimizeMode = intent.getExtras() != null && intent.getExtras().getBoolean("optimizeMode");
        boolean fromNotification = intent.getExtras() != null && intent.getExtras().getBoolean("fromNotification", false);
        // This check compares against a different table entry from the Bluetooth check. It ends
        // the task before any measurement or alarm scheduling.
        if (fromNotification
                && DataTables.getInstance().refreshState(outer.service.getApplicationContext(), false) != DataTables.encodedTableP[78]) {
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(this));
            outer.service.showToast(StringTable.proOnly);
            return;
        }
        if (BaseService.getBleManager(outer.service) != null) {
            // The second argument is true when any of testMode, fromNotification or ignoreMode is
            // set; with only optimizeMode set it is false. The last argument is always 0.
            BaseService.getBleManager(outer.service).startMeasure(testMode, testMode || fromNotification || ignoreMode, optimizeMode, 0);
            if (fromNotification) {
                outer.service.showStatusText(outer.service.getString(R.string.heart_monitor_measuring), true);
            }
        }

        // The heart monitor alarms are re-armed only for normal runs; test and optimize runs
        // leave them untouched.
        if (!testMode && !optimizeMode) {
            BaseService.scheduleAlarms(outer.service, false);
        }
    }
}
