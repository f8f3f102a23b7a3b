/*
 * Runs on the activity thread after a resource index arrives: it replaces the adapter's entries
 * with those that IconEntry.listSupported builds from preferences and the new index, then redraws
 * the whole list.
 */
package com.mc.miband1.ui.appsettings;

import app.model2.IconEntry;

public class RefreshAdapterRunnable implements Runnable {
    private final ResourceResultCallback callback;

    public RefreshAdapterRunnable(ResourceResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NotificationIconsBuilderActivity.IconAdapter adapter = callback.loader.activity.adapter;
        adapter.replaceItems(IconEntry.listSupported(callback.loader.preferences, callback.loader.activity.firmwareResources));
        callback.loader.activity.adapter.notifyDataSetChanged();
    }
}
