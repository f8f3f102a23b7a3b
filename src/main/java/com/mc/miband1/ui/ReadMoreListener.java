/*
 * Neutral-button handler that opens the what's-new screen through MainActivity, using the activity
 * the banner was created with.
 */
package com.mc.miband1.ui;

import android.content.DialogInterface;

public class ReadMoreListener implements DialogInterface.OnClickListener {
    public final NewVersionDialog dialog;

    public ReadMoreListener(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.openWhatsNew(this.dialog.bannerListener.banner.activity);
    }
}
