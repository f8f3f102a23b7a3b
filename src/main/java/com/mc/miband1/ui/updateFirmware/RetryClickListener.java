/*
 * Handles Yes on the companion-app warning by starting the update directly, so neither the warning
 * nor the tap guard runs again.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final FirmwareUpdateClickListener listener;

    public RetryClickListener(FirmwareUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirmwareUpdateClickListener.proceedWithUpdate(listener);
    }
}
