/*
 * Positive-button handler for the testing build. It appends the running app's package name to a
 * decoded base URL and opens the result with an ACTION_VIEW intent.
 */
package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import app.util.AppUtils;

public class PlayStoreTestingListener implements DialogInterface.OnClickListener {
    public final NewVersionDialog dialog;

    public PlayStoreTestingListener(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = new String(Base64.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vYXBwcy90ZXN0aW5nLw==", Base64.DEFAULT));
        try {
            this.dialog.bannerListener.banner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + this.dialog.bannerListener.banner.activity.getPackageName())));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.sendMessage(this.dialog.bannerListener.banner.activity, "Failed to open PlayStore, please download the app manually: " + url + "com.mc.mibandlite1");
        }
    }
}
