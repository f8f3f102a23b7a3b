/*
 * Posted from onCreate to start loading the band's resource index. Without stored firmware version
 * information, it shows a notice whose action closes the screen. Otherwise it asks FirmwareLoader
 * to load the bundle asynchronously and gives it three callbacks: one stores the result and
 * refreshes the list, one shows a loading toast and one fetches supported devices. Those callbacks
 * read this loader's fields.
 */
package com.mc.miband1.ui.appsettings;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import v8.DialogHelper;

import app.imagecodec.FirmwareLoader;

public class ResourceLoader implements Runnable {
    final NotificationIconsBuilderActivity activity;
    final UserPreferences preferences;

    public ResourceLoader(NotificationIconsBuilderActivity activity, UserPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        // Check we have firmware info
        if (!preferences.getFirmwareOtherVersion().hasValues()) {
            // Returns right away; the screen closes only when the user acts on the notice.
            DialogHelper.getInstance().showAlertWithAction(activity, activity.getString(R.string.notice_alert_title), activity.getString(R.string.firmware_info_missing_retry), new FinishAfterNoticeRunnable(this));
            return;
        }

        FirmwareLoader mTable = FirmwareLoader.getInstance();
        mTable.loadBundleAsync(activity.getApplicationContext(), new ResourceResultCallback(this), new ShowLoadingRunnable(this), new FetchDevicesRunnable(this));
    }
}
