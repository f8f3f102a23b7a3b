/*
 * Sends a text message to a MiBandDevice behavior, using the intent's text extra.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.mibandlite1.R;

public class MessageRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public MessageRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            // The extra is read only after the manager and behavior checks pass.
            String text = intent.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
            // Only null falls back to the localized done string; an empty string is sent
            // unchanged.
            if (text == null) {
                text = receiver.service.getString(R.string.done);
            }
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).sendMessage(BaseService.getBleManager(receiver.service), text);
        }
    }
}
