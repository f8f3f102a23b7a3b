/*
 * Shows the intent's message extra through the service's showToast.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ShowMessageRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public ShowMessageRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing extra yields null, which is passed on unchanged.
        String message = intent.getStringExtra("message");
        outer.service.showToast(message);
    }
}
