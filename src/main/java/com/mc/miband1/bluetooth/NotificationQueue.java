package com.mc.miband1.bluetooth;

import android.net.Uri;

import com.google.gson.Gson;

/**
 * Entry point for notifications that reach the band through the manager's sender rather than
 * being built into commands here: queued tasks, the package of the last forwarded notification and
 * incoming calls.
 */
public class NotificationQueue {
    private final BLEManager manager;
    /** Package of the last notification queued by name, and when. */
    public String lastPackageName;
    public long lastPackageTime;
    /** Auto-reject setting of the last incoming call. */
    public String lastCallAutoReject;

    public NotificationQueue(BLEManager manager) {
        this.manager = manager;
    }

    public void enqueue(TaskChain task) {
        manager.shouldNotify(task);
    }

    public void enqueue(String packageName) {
        lastPackageName = packageName;
        lastPackageTime = System.currentTimeMillis();
    }

    /** A request for the band's companion app, sent to the path uri over the watch service link. */
    public void send(Uri uri, Object request) {
        WatchServiceBinder binder = manager.notificationBinder;
        if (binder != null) binder.sendConfig(uri + "\n" + new Gson().toJson(request));
    }

    /** A progress or data item for the companion app (it carries its own path). */
    public void post(Object item) {
        WatchServiceBinder binder = manager.notificationBinder;
        if (binder != null) binder.sendConfig(new Gson().toJson(item));
    }

    /** An incoming call interrupts what is shown: the waiting notification goes out now. */
    public void onIncomingCall(String autoReject) {
        lastCallAutoReject = autoReject;
        manager.sendThrottled();
    }
}
