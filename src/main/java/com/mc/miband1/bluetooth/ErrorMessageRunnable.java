/*
 * Sends a text message without a stamp to a MiBandDevice behavior, taking the text from an intent
 * extra.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.text.TextUtils;

import com.mc.mibandlite1.R;

public class ErrorMessageRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ErrorMessageRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String text = intent.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
        // Null and empty text both fall back to the localized failed string, so a blank message is
        // never sent.
        if (TextUtils.isEmpty(text)) {
            text = receiver.service.getString(R.string.failed);
        }
        // Skipped silently when no manager exists or its behavior is not a MiBandDevice.
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).sendMessageNoStamp(BaseService.getBleManager(receiver.service), text);
        }
    }
}
