/*
 * Applies one download percentage to the progress dialog on the handler's thread. It switches the
 * dialog from indeterminate to a determinate bar on the first update only, because the shared flag
 * is then cleared.
 */
package com.mc.miband1.ui.updateFirmware;

public class ProgressUpdater implements Runnable {

    public final FirmwareDownloadHandler handler;
    public final int progress;

    public ProgressUpdater(FirmwareDownloadHandler handler, int progress) {
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (FirmwareDownloadHandler.isIndeterminate(handler)) {
            handler.dialog.setIndeterminate(false);
            FirmwareDownloadHandler.setIndeterminate(handler, false);
        }
        handler.dialog.setProgress(progress);
    }
}
