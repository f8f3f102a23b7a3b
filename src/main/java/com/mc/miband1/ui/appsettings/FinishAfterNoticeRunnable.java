/*
 * Runs when the user acts on the missing-firmware-information notice: it broadcasts an app action
 * through AppUtils, then closes the notification icons screen.
 */
package com.mc.miband1.ui.appsettings;

import app.util.AppUtils;

public class FinishAfterNoticeRunnable implements Runnable {
    private final ResourceLoader loader;

    public FinishAfterNoticeRunnable(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AppUtils.sendAction(loader.activity.getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        loader.activity.finish();
    }
}
