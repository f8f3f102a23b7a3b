package com.mc.miband1.ui.appsettings;

import app.tables36.ValueCallback2;

import app.assets.manifest.ResourceIndex;

import ui.ActivityUtils;

/**
 * Stores the loaded index on the activity, then refreshes the list on the activity thread. The
 * field is set before posting, so RefreshAdapterRunnable reads the new index.
 */
public class ResourceResultCallback extends ValueCallback2<ResourceIndex> {
    final ResourceLoader loader;

    public ResourceResultCallback(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(ResourceIndex bundle) {
        loader.activity.firmwareResources = bundle;
        ActivityUtils.runOnActivityThread(loader.activity, new RefreshAdapterRunnable(this));
    }
}
