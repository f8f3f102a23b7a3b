/*
 * Sends the file behind a Uri extra named picture to a MiBandDevice behavior through its
 * firmware-file send method, with null as the third argument.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.net.Uri;

public class PictureRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public PictureRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        Uri picture = intent.getParcelableExtra("picture");
        // All three checks must pass; a missing Uri, no manager or another behavior type leaves
        // nothing sent.
        if (picture != null && BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).sendFirmwareFile(BaseService.getBleManager(receiver.service), picture, null);
        }
    }
}
