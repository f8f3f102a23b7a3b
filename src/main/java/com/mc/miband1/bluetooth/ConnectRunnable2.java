/*
 * Does nothing when Bluetooth is off. With a manager that is not connected, it schedules a
 * reconnect and resets the service. Otherwise it sends two actions right away and a third from
 * DelayedMessageRunnable on a new thread about two seconds later.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;

import app.tables8.BleScanner;
import app.text.StringTable;
import app.util.AppUtils;

public class ConnectRunnable2 implements Runnable {
    public final ActionReceiver receiver;
    public final Context context;

    public ConnectRunnable2(ActionReceiver r,Context c) {
        receiver = r;
        context = c;
    }

    @Override
    public void run() {
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            return;
        }
        // A null manager skips this branch and falls through to sending the actions.
        if ((BaseService.getBleManager(receiver.service)) != null && !BaseService.getBleManager(receiver.service).isConnected()) {
            BaseService.getBleManager(receiver.service).scheduleReconnect();
            BaseService.resetService();
            return;
        }
        AppUtils.sendAction(context, StringTable.decodeText());
        new Thread(new DelayedMessageRunnable(this)).start();
        AppUtils.sendAction(context, "75785c74-c6d4-44b4-82f1-a70f483fecf6");
    }
}
