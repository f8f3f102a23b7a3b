/*
 * Background step after a download that clears the forced-validity flag and then checks the saved
 * file using the handler's install flag.
 */
package com.mc.miband1.ui.updateFirmware;

public class InstallRunnable implements Runnable {

    public final FirmwareDownloadHandler handler;

    public InstallRunnable(FirmwareDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        UpdateFirmwareActivity.setForceValidFirmware(handler.activity, false);
        UpdateFirmwareActivity.checkFile(handler.activity, handler.install);
    }
}
