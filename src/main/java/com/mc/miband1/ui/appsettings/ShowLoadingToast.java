/*
 * Shows a long "loading" toast over the notification icons screen, reaching the activity through
 * the ShowLoadingRunnable and ResourceLoader that created it.
 */
package com.mc.miband1.ui.appsettings;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class ShowLoadingToast implements Runnable {
    private final ShowLoadingRunnable loadingRunnable;

    public ShowLoadingToast(ShowLoadingRunnable loadingRunnable) {
        this.loadingRunnable = loadingRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(loadingRunnable.loader.activity, loadingRunnable.loader.activity.getString(R.string.loading), Toast.LENGTH_LONG).show();
    }
}
