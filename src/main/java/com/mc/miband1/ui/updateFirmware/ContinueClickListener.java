/*
 * Handles the Continue button of the font-mismatch dialog: turns the font version check off, then
 * clicks the update button again so the update goes ahead.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.DialogInterface;

public class ContinueClickListener implements DialogInterface.OnClickListener {
    public final FirmwareUpdateClickListener listener;

    public ContinueClickListener(FirmwareUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateFirmwareActivity.setFontCheckEnabled(listener.activity, false);
        listener.button.performClick();
    }
}
