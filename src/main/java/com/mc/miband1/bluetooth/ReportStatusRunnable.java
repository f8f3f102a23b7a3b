/*
 * When the intent's flag is set, resets the manager's state if one exists and broadcasts a reply
 * that copies a second boolean extra. Without the flag it does nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;

public class ReportStatusRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public ReportStatusRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (intent.getBooleanExtra("30074a66-5689-4e8f-b787-2196b8962a01", false)) {
            if (BaseService.getBleManager(outer.service) != null) {
                BaseService.getBleManager(outer.service).resetState();
            }

            Intent newIntent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            // The copied flag defaults to false, so a missing extra is forwarded as false rather
            // than left out.
            newIntent.putExtra("ca5527f1-c187-4e5c-bc66-af9467be2cf9", intent.getBooleanExtra("ca5527f1-c187-4e5c-bc66-af9467be2cf9", false));
            AppUtils.sendAppBroadcast(outer.service.getApplicationContext(), newIntent);
        }
    }
}
