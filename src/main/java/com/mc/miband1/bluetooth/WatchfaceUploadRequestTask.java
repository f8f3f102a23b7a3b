/*
 * Handles a watchface upload request. It first turns off the manager's refreshing state. When
 * developer mode is off, the request is not muted and a required flag extra is true, it hashes the
 * file from the file extra. It then starts a WatchfaceDownloadTask thread unless that hash is
 * already recorded.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.net.Uri;

import app.battery.SyncPreferences;
import app.model2.WatchFace;
import app.util.FileUtils;
import app.util.Md5Utils;

import com.mc.miband1.model.UserPreferences;

import java.io.InputStream;

public class WatchfaceUploadRequestTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public WatchfaceUploadRequestTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).setRefreshing(false);
        }
        boolean mute = intent.getBooleanExtra("b2df8fc7-e703-4b20-abd5-186b860012b1", false);
        if (!UserPreferences.getInstance(receiver.service.getApplicationContext()).isWatchfaceDeveloperMode() &&
                !mute &&
                intent.getBooleanExtra("8eab4f68-627c-40cd-be99-0ac484c8b733", false)) {
            final Uri wgtFileUri = intent.getParcelableExtra("file");
            String name = intent.getStringExtra("2d4eb4be-64bf-4b62-8d84-5a86b6ca891d");
            String author = intent.getStringExtra("38d43343-e669-478b-9ca1-e53b43bde3a6");
            boolean setAsWatchface = intent.getBooleanExtra("f3badd8b-7384-4968-b796-fd7fc5675c72", false);
            WatchFace watchface = intent.getParcelableExtra("watchface");

            // The MD5 of the file content becomes watchfaceId. A file that cannot be opened, or a
            // null hash, ends the request without any broadcast.
            InputStream is = FileUtils.openUriStream(receiver.service.getApplicationContext(), wgtFileUri);
            if (is == null) return;

            String watchfaceId = Md5Utils.md5Stream(is);
            if (watchfaceId == null) return;

            // WatchfaceInstallCallback sets the wf_ plus id flag after recording a watchface. A
            // later request with identical bytes hashes to the same id and is skipped.
            if (!SyncPreferences.getPrefBoolean(receiver.service.getApplicationContext(), "wf_" + watchfaceId, false)) {
                // The download may sleep while waiting for the network, so it runs on a new thread
                // instead of this one.
                new Thread(new WatchfaceDownloadTask(this, setAsWatchface, watchfaceId, watchface, wgtFileUri, name, author)).start();
            }
        }
    }
}
