/*
 * Posts a PresenceStatusReportTask to the main looper, so the presence check and its broadcast run
 * on the main thread.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;
import android.os.Looper;

public class PresenceCheckTask implements Runnable {
    public final ActionReceiver receiver;

    public PresenceCheckTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PresenceStatusReportTask(this));
    }
}
