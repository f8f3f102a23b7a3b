/*
 * Forwards an analytics event named in the intent, with an optional parameter bundle, to the
 * service's tracker.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class DispatchEventTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public DispatchEventTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Nothing is logged when there is no tracker or when the event name is null or empty. A
        // null bundle is passed through as is.
        if (BaseService.getAnalyticsTracker(receiver.service) != null) {
            String event = intent.getStringExtra("event");
            Bundle bundle = intent.getBundleExtra("bundle");
            if (!TextUtils.isEmpty(event)) {
                BaseService.getAnalyticsTracker(receiver.service).logEvent(event, bundle);
            }
        }
    }
}
