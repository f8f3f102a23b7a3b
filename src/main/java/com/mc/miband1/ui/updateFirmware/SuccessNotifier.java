/*
 * Runs on the main thread after a successful download. It closes the progress dialog, passes the
 * stored firmware URI to the callback and replaces the download controls with the firmware
 * details.
 */
package com.mc.miband1.ui.updateFirmware;

import android.view.View;

import com.mc.mibandlite1.R;

public class SuccessNotifier implements Runnable {

    public final FirmwareDownloadHandler handler;

    public SuccessNotifier(FirmwareDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Nothing happens while the activity is finishing or destroyed, so the callback is skipped
        // as well.
        if (!handler.activity.isFinishing() && !handler.activity.isDestroyed()) {
            if (handler.dialog.isShowing()) {
                handler.dialog.dismiss();
            }
            if (handler.callback != null) {
                // onSuccess set this URI before it posted this runnable.
                handler.callback.accept(UpdateFirmwareActivity.getFirmwareUri(handler.activity));
            }
            handler.activity.findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.GONE);
            handler.activity.findViewById(R.id.containerFirmwareDetails).setVisibility(View.VISIBLE);
            handler.activity.findViewById(R.id.buttonGetFirmwareFile).setVisibility(View.GONE);
            handler.activity.findViewById(R.id.buttonChooseFirmwareFile).setVisibility(View.GONE);
            handler.activity.findViewById(R.id.buttonChooseFirmwareFileHelp).setVisibility(View.GONE);
            handler.activity.findViewById(R.id.lineButtonHelp).setVisibility(View.GONE);
        }
    }
}
