/*
 * Runnable that turns the main menu header into a new-version banner; it touches views, so it must
 * run on the UI thread. It hides the ads-disable and header-button containers, shows the
 * new-version container with an underlined "get new app" label followed by the version name, and
 * wires a tap on that container to BannerClickListener. The dialog opened from there later reads
 * this object's message, flags and download URL.
 */
package com.mc.miband1.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class NewVersionBanner implements Runnable {
    public final Activity activity;
    public final String versionName;
    public final String message;
    public final boolean playTesting;
    public final boolean openInAppStore;
    public final String downloadUrl;

    public NewVersionBanner(Activity activity, String versionName, String message, boolean playTesting, boolean openInAppStore, String downloadUrl) {
        this.activity = activity;
        this.versionName = versionName;
        this.message = message;
        this.playTesting = playTesting;
        this.openInAppStore = openInAppStore;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        UserPreferences prefs = UserPreferences.getInstance(activity.getApplicationContext());

        // The drawer badge is shown unless preferences exist and the user disabled it; a null
        // preferences instance still shows the badge.
        if (prefs == null || !prefs.isDisableAppVersionBadge()) {
            activity.findViewById(R.id.textViewBadgeDrawer).setVisibility(View.VISIBLE);
        }
        activity.findViewById(R.id.containerAdsDisable).setVisibility(View.GONE);
        activity.findViewById(R.id.headerButtons).setVisibility(View.GONE);
        activity.findViewById(R.id.containerNewAppVersion).setVisibility(View.VISIBLE);

        TextView textViewNewAppVersion = activity.findViewById(R.id.textViewNewAppVersion);
        // OR-ing the underline flag keeps the paint flags the view already has.
        textViewNewAppVersion.setPaintFlags(textViewNewAppVersion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewNewAppVersion.setText(String.valueOf(activity.getString(R.string.main_menu_get_new_app) + " " + versionName));
        activity.findViewById(R.id.containerNewAppVersion).setOnClickListener(new BannerClickListener(this));
    }
}
