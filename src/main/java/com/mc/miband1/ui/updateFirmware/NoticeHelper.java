package com.mc.miband1.ui.updateFirmware;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

/**
 * Shows a short notice with an icon in a dialog that the user closes with OK.
 */
public class NoticeHelper {

    /**
     * A titleRes of 0 shows the generic notice title. Nothing is shown once the activity is going
     * away.
     */
    public static void show(Activity activity, String message, int iconRes, int titleRes) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setTitle(activity.getString(titleRes != 0 ? titleRes : R.string.notice_alert_title))
                .setIcon(iconRes)
                .setMessage(message)
                .setPositiveButton(activity.getString(android.R.string.ok), null)
                .show();
    }
}
