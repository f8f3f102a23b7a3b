/*
 * Uses the intent's "tries" extra to choose between reporting a failed connection and scheduling a
 * reconnect.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class RetryConnectTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public RetryConnectTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // It gives up only when tries is exactly 0 and the device is disconnected. A missing extra
        // reads as -1, so it always leads to a retry, as does tries 0 while connected.
        if (intent.getIntExtra("tries", -1) == 0 && !BaseService.getBleManager(receiver.service).isConnected()) {
            BaseService.getBleManager(receiver.service).connectFailed(true);
        } else {
            // The delay defaults to 1 ms. The reconnect is posted to the main looper through
            // RetryServiceCallTask.
            long delay = intent.getLongExtra("delay", 1);
            new Handler(Looper.getMainLooper()).postDelayed(new RetryServiceCallTask(this), delay);
        }
    }
}
