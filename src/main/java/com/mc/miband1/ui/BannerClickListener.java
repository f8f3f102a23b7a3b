/*
 * Opens the new-version dialog when the banner is tapped, by posting it to the UI thread of the
 * banner's activity.
 */
package com.mc.miband1.ui;

import android.view.View;

public class BannerClickListener implements View.OnClickListener {
    public final NewVersionBanner banner;

    public BannerClickListener(NewVersionBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        this.banner.activity.runOnUiThread(new NewVersionDialog(this));
    }
}
