/*
 * Positive-button handler for the manual-download case. It opens the banner's download URL with an
 * ACTION_VIEW intent in whatever app can view it. It reaches both the URL and the starting
 * activity through the dialog, its banner listener and the banner.
 */
package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class ManualDownloadListener implements DialogInterface.OnClickListener {
    public final NewVersionDialog dialog;

    public ManualDownloadListener(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = this.dialog.bannerListener.banner.downloadUrl.isEmpty() ? Uri.parse(this.dialog.bannerListener.banner.downloadUrl) : Uri.parse(this.dialog.bannerListener.banner.downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.dialog.bannerListener.banner.activity.startActivity(intent);
    }
}
