/*
 * Callback given to the resource bundle loader; when run, it asks the activity to fetch and show
 * the list of supported devices.
 */
package com.mc.miband1.ui.appsettings;

public class FetchDevicesRunnable implements Runnable {
    private final ResourceLoader loader;

    public FetchDevicesRunnable(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.fetchSupportedDevices();
    }
}
