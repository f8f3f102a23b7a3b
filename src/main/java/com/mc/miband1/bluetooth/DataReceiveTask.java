/*
 * Renders the NavNotification in the intent's "data" extra into bytes and uploads them to the band
 * as a FirmwareUpdateBase transfer. It returns early when Bluetooth is off, and it calls
 * BaseService.cancelAll and stops when a firmware update is running. It does nothing without an
 * active feature and a band manager. Rendering runs on the calling thread, the upload is started
 * on the main looper, and DataUploadCallback is attached as its completion hook.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.obnotix.NavNotification;
import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;
import app.tables8.BleScanner;

import com.mc.miband1.model.UserPreferences;

public class DataReceiveTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public DataReceiveTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (!BleScanner.getInstance().isBluetoothEnabled())
            return;
        if (BaseService.getBandManager(receiver.service) != null && BaseService.getBandManager(receiver.service).isFirmwareRunning()) {
            BaseService.cancelAll();
            return;
        }
        final NavNotification notif = (NavNotification) intent.getParcelableExtra("data");
        if (notif != null) {
            UserPreferences prefs = UserPreferences.getInstance(receiver.service.getApplicationContext());
            if (prefs.isAnyFeatureActive() && BaseService.getBandManager(receiver.service) != null) {
                // connect is skipped while the band manager reports a pending send.
                if (!BaseService.getBandManager(receiver.service).isPendingSend()) {
                    BaseService.getBandManager(receiver.service).connect();
                }
                if (Build.VERSION.SDK_INT >= 21)
                    BaseService.getBandManager(receiver.service).requestConnectionPriority(1, false);
                if (!prefs.isMiliCincoFamily() && !prefs.isKongmingFamilyBand() && !prefs.isPanguBand6()) {
                    // For bands outside these three families, a notification that arrives within
                    // 20 * 1000 = 20000 ms of the last data time is dropped. For example, data
                    // sent 15 s earlier makes the task return here.
                    if (System.currentTimeMillis() - BaseService.getBandManager(receiver.service).getLastDataTime() < 20 * 1000) {
                        return;
                    }
                }
                byte[] data = null;
                final ImageRenderer handler = WatchfaceUtils.createHandler(prefs, false);
                if (handler != null)
                    data = handler.renderNotification(BaseService.getBandManager(receiver.service).getAppContext(), notif);
                // The image is recycled right after rendering, whether or not bytes were produced,
                // so this notif cannot be rendered again.
                notif.recycleImage();
                if (data != null) {
                    final MiBandDevice band = ((MiBandDevice) BaseService.getBandManager(receiver.service).device);
                    // The new upload replaces whatever listener the device held. Its completion
                    // callback is set before start2 is posted, so the callback is in place when
                    // the upload runs.
                    band.listener = FirmwareUpdateBase.createFromBytes(BaseService.getBandManager(receiver.service), data);
                    band.listener.setOnComplete(new DataUploadCallback(this, prefs, band));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            band.listener.start2(true);
                        }
                    });
                }
            }
        }
    }
}
