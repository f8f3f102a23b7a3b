/*
 * Opens the watchface upload screen for the download's wgtFileUri with false as the flag, using
 * the receiver service's application context.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;

public class WatchfaceUploadFailureTask implements Runnable {
    public final WatchfaceDownloadTask download;

    public WatchfaceUploadFailureTask(WatchfaceDownloadTask download) {
        this.download = download;
    }

    @Override
    public void run() {
        AmazfitWatchfaceUploadActivity.openUploadScreen(download.request.receiver.service.getApplicationContext(), download.wgtFileUri, false);
    }
}
