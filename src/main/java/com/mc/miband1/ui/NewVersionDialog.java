/*
 * Builds and shows the update dialog from the banner's message. The Cancel and Read-more buttons
 * are always present. At most one positive button is added, chosen from the banner's flags and
 * whether Play Services can be used. It runs on the UI thread, posted by BannerClickListener.
 */
package com.mc.miband1.ui;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.text.PlayServicesHelper;

import com.mc.mibandlite1.R;

public class NewVersionDialog implements Runnable {
    public final BannerClickListener bannerListener;

    public NewVersionDialog(BannerClickListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.bannerListener.banner.activity, R.style.MyAlertDialogStyle)
                .setMessage(this.bannerListener.banner.message)
                .setTitle(this.bannerListener.banner.activity.getString(R.string.dialog_new_version_title))
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setNegativeButton(android.R.string.cancel, new CancelListener(this))
                .setNeutralButton(this.bannerListener.banner.activity.getString(R.string.read_more), new ReadMoreListener(this));

        // Branch order sets priority: playTesting wins over openInAppStore, and both need Play
        // Services. Manual download appears only when Play Services are unusable and a URL is
        // present. For example, no Play Services and an empty URL leave the dialog with no
        // positive button.
        if (bannerListener.banner.playTesting && PlayServicesHelper.canUsePlayServices(bannerListener.banner.activity.getApplicationContext())) {
            builder.setPositiveButton(R.string.update, new PlayStoreTestingListener(this));
        } else if (bannerListener.banner.openInAppStore && PlayServicesHelper.canUsePlayServices(bannerListener.banner.activity.getApplicationContext())) {
            builder.setPositiveButton(R.string.update, new OpenAppStoreListener(this));
        } else if (!TextUtils.isEmpty(bannerListener.banner.downloadUrl) && !PlayServicesHelper.canUsePlayServices(bannerListener.banner.activity.getApplicationContext())) {
            builder.setPositiveButton(R.string.new_version_manual_download, new ManualDownloadListener(this));
        }

        builder.show();
    }

}
