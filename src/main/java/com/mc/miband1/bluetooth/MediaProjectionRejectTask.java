/*
 * On API 21 and higher, handles a refused media projection. Unless the intent sets "ignoreReject",
 * it first sends an app action. It then always starts NotifyMediaProjectionService in the
 * foreground with a boolean extra set to true. Below API 21 the task does nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Build;

import app.util.AppUtils;

import com.mc.miband1.NotifyMediaProjectionService;
import androidx.core.content.ContextCompat;

public class MediaProjectionRejectTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public MediaProjectionRejectTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (!intent.getBooleanExtra("ignoreReject", false)) {
                AppUtils.sendAction(receiver.service.getApplicationContext(), "afbdc847-58e4-41eb-ae5e-874424c3f166");
            }
            Intent mediaService = new Intent(receiver.service, NotifyMediaProjectionService.class);
            mediaService.putExtra("b0b77d8e-3b36-4390-8cc1-08c920fa9922", true);
            ContextCompat.startForegroundService(receiver.service.getApplicationContext(), mediaService);
        }
    }
}
