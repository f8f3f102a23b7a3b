/*
 * Loading callback for FirmwareLoader that hands the toast to the activity thread through
 * ActivityUtils, whichever thread calls it.
 */
package com.mc.miband1.ui.appsettings;

import ui.ActivityUtils;

public class ShowLoadingRunnable implements Runnable {
    final ResourceLoader loader;

    public ShowLoadingRunnable(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ActivityUtils.runOnActivityThread(loader.activity, new ShowLoadingToast(this));
    }
}
