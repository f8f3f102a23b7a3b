/*
 * Positive-button handler that opens the store listing through AppUtils for a fixed package id
 * rather than the running app's package name.
 */
package com.mc.miband1.ui;

import app.util.AppUtils;

import android.content.DialogInterface;


public class OpenAppStoreListener implements DialogInterface.OnClickListener {
    public final NewVersionDialog dialog;

    public OpenAppStoreListener(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openPlayStore(this.dialog.bannerListener.banner.activity, "com.mc.mibandlite1");
    }
}
