/*
 * Runs on the main thread after a successful download, setting gallery icon type 1 with the stored
 * file name and refreshing the preview.
 */
package com.mc.miband1.ui.appsettings;

public class ApplyDownloadedIcon implements Runnable {
    private final ImageDownloadHandler handler;

    public ApplyDownloadedIcon(ImageDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.iconType = 1;
        handler.activity.customIconPath = handler.fileName;
        handler.activity.updateIconPreview();
    }
}
