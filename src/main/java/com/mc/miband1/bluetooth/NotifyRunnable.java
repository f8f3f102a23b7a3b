/*
 * Shows a notification built from the title and text extras, and uses the app name as the title
 * when none is given.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.text.TextUtils;

import com.karumi.dexter.R;

public class NotifyRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public NotifyRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        String title = intent.getStringExtra("9491a632-cdaf-43df-a63b-4fa570a886ec");
        String text = intent.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
        // TextUtils.isEmpty treats both null and an empty string as missing; the text extra gets
        // no fallback.
        if(TextUtils.isEmpty(title)) {
            title = receiver.service.getString(R.string.app_name);
        }
        BaseService.showNotification(receiver.service, title, text);
    }

}
