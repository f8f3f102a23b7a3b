/*
 * Starts NotifyMediaProjectionService in the foreground on API 21 and higher. It copies the
 * intent's startForce, maps and checkRunning flags into the service intent under the service's own
 * keys, and each flag defaults to false when missing.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.tables39.BroadcastSender;

import com.mc.miband1.NotifyMediaProjectionService;
import androidx.core.content.ContextCompat;

public class MediaProjectionStartTask implements Runnable {
    public final ActionReceiver receiver;
    public final Context context;
    public final Intent intent;

    public MediaProjectionStartTask(ActionReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The task ends at once, before the API check, when BroadcastSender's cached value for
        // this context equals entry 5 of tableFour.
        if(BroadcastSender.getInstance().getCachedValue(context) == BroadcastSender.tableFour[5]) return;
        if (Build.VERSION.SDK_INT >= 21) {
            boolean startForce = intent.getBooleanExtra("startForce", false);
            boolean mapsEnabled = intent.getBooleanExtra("maps", false);
            boolean checkRunning = intent.getBooleanExtra("checkRunning", false);
            Intent mediaService = new Intent(receiver.service, NotifyMediaProjectionService.class);
            mediaService.putExtra("f8647e8f-279d-4a57-84d5-98818ead9a34", checkRunning);
            mediaService.putExtra("b2dc38c6-8374-4719-b41c-d819450afd44", mapsEnabled);
            mediaService.putExtra("bfa84c83-1a4e-4ed4-bc27-63e1d6c33e8c", startForce);
            ContextCompat.startForegroundService(receiver.service.getApplicationContext(), mediaService);
        }
    }
}
