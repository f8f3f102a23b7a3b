/*
 * Runs on its own thread to install a watchface from an upload request. It first waits about a
 * minute at most for internet access. Then, if no WatchFace object was supplied, it uploads the
 * file at wgtFileUri through AmazfitWatchfaceUploadActivity; if one was supplied, it hands that
 * object straight to the install callback.
 */
package com.mc.miband1.bluetooth;

import android.net.Uri;

import app.model2.WatchFace;
import app.tables36.ValueCallback2;
import app.util.AppUtils;

import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;

public class WatchfaceDownloadTask implements Runnable {
    public final WatchfaceUploadRequestTask request;
    public final boolean setAsWatchface;
    public final String watchfaceId;
    public final WatchFace watchface;
    public final Uri wgtFileUri;
    public final String name;
    public final String author;

    public WatchfaceDownloadTask(WatchfaceUploadRequestTask request, boolean setAsWatchface, String watchfaceId,
                                 WatchFace watchface, Uri wgtFileUri, String name, String author) {
        this.request = request;
        this.setAsWatchface = setAsWatchface;
        this.watchfaceId = watchfaceId;
        this.watchface = watchface;
        this.wgtFileUri = wgtFileUri;
        this.name = name;
        this.author = author;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // Wait up to one minute for a network connection
        try {
            // Checks every 10000 ms while offline and less than 60000 ms have passed, so at most
            // six sleeps. The task goes on to install even if it is still offline.
            while (!AppUtils.isInternetAvailable() && (System.currentTimeMillis() - startTime) < 60000) {
                // Any exception, including an interrupt during the sleep, ends the wait early and
                // falls through to the install step.
                Thread.sleep(10000);
            }
        } catch (Exception e) {
        }
        // The same callback receives the WatchFace whether it comes from the upload or from the
        // request itself.
        ValueCallback2<WatchFace> callback = new WatchfaceInstallCallback(this);

        if (watchface == null) {
            // The upload reads the file through WatchfaceStreamSupplier. It is also given
            // WatchfaceUploadFailureTask, which opens the upload screen for the same file.
            AmazfitWatchfaceUploadActivity.uploadWatchface(
                    request.receiver.service.getApplicationContext(),
                    null,
                    new WatchfaceStreamSupplier(this),
                    name,
                    author,
                    false,
                    callback,
                    new WatchfaceUploadFailureTask(this)
            );
        } else {
            callback.accept(watchface);
        }
    }
}
