/*
 * On API 21 and higher, passes the result of a media projection request to
 * NotifyMediaProjectionService. An OK result code starts the service in the foreground with the
 * returned data intent attached. Any other code, including the default 0 when the extra is
 * missing, stops the service. Before stopping, it sends an app action when the data intent carries
 * a true "maps" extra.
 */
package com.mc.miband1.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.util.AppUtils;

import com.mc.miband1.NotifyMediaProjectionService;
import androidx.core.content.ContextCompat;

public class MediaProjectionResultTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public MediaProjectionResultTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 21) {
            int resultCode = intent.getIntExtra("resultCode", 0);
            Intent data = intent.getParcelableExtra("data");
            if (resultCode == Activity.RESULT_OK) {
                Intent mediaService = new Intent(receiver.service, NotifyMediaProjectionService.class);
                mediaService.putExtra("50b25a70-d15a-491a-a816-6c6e7f6d400b", data);
                ContextCompat.startForegroundService(receiver.service.getApplicationContext(), mediaService);
            } else {
                // A null data intent skips the action but still stops the service.
                if (data != null && data.getBooleanExtra("maps", false)) {
                    AppUtils.sendAction(receiver.service.getApplicationContext(), "afbdc847-58e4-41eb-ae5e-874424c3f166");
                }
                receiver.service.stopService(new Intent(receiver.service, NotifyMediaProjectionService.class));
            }
        }
    }
}
