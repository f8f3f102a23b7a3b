/*
 * Stores a language index taken from the intent and, when a connected MiBandDevice is available,
 * resends the display style to it; otherwise it broadcasts an app message carrying the failed
 * string.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

public class LanguageRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public LanguageRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int lang = intent.getIntExtra("lang", -1);

        // The default -1 means no language was given, so preferences stay as they are; 0 and above
        // are stored.
        if (lang > -1) {
            UserPreferences.getInstance(receiver.service.getApplicationContext()).setAmazfitLang(lang);
        }
        // The behavior is cast only after an instanceof check, so a non-MiBandDevice behavior takes
        // the failure branch.
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).isConnected()
                && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).sendDisplayStyle(BaseService.getBleManager(receiver.service), true);
        } else {
            // Reached when there is no manager, it is not connected, or the behavior is another
            // type, even if the language was already saved above.
            Intent msgIntent = AppUtils.buildActionIntent("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
            msgIntent.putExtra("message", receiver.service.getString(R.string.failed));
            AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), msgIntent);
        }
    }
}
