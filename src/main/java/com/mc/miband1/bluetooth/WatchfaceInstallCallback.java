/*
 * Takes the installed WatchFace and, unless the download asked for it to be set as the watchface,
 * records it. It marks its MD5 id as handled, stores it in user preferences, dispatches it to the
 * service and sends an action broadcast.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Parcelable;

import app.model2.WatchFace;
import app.text.StringTable;
import app.tables36.ValueCallback2;
import app.util.AppUtils;
import app.battery.SyncPreferences;

import com.mc.miband1.model.UserPreferences;

public class WatchfaceInstallCallback extends ValueCallback2<WatchFace> {
    public final WatchfaceDownloadTask download;

    public WatchfaceInstallCallback(WatchfaceDownloadTask download) {
        this.download = download;
    }

    @Override
    public void accept(WatchFace value) {
        if (download.setAsWatchface)
            return;

        // The wf_ flag keyed by the file's MD5 is what WatchfaceUploadRequestTask checks to skip
        // files it has already handled.
        SyncPreferences.setPrefBoolean(download.request.receiver.service.getApplicationContext(), "wf_" + download.watchfaceId, true);
        // The object's md5 is overwritten with the id hashed from the file content.
        value.setMd5(download.watchfaceId);
        UserPreferences.getInstance(download.request.receiver.service.getApplicationContext()).addWatchface(value);
        Intent autoIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        autoIntent.putExtra("type", "6e55389e-25e9-4248-97ee-187b9b646b41");
        autoIntent.putExtra("addWatchface", (Parcelable) value);
        BaseService.callDispatchIntent(download.request.receiver.service, autoIntent);
        AppUtils.sendAction(download.request.receiver.service.getApplicationContext(), "af935a3c-c140-4535-a284-521dbcc7991e");
    }
}
