package com.mc.miband1.ui.watchfaces;

import android.content.Context;
import android.content.SharedPreferences;

import com.mc.miband1.ApplicationMC;

import java.util.UUID;

/**
 * Identifier of this installation sent with watchface server requests: a random UUID kept in the
 * app's private preferences.
 */
public final class AppInfo {

    private static String installationId;

    private AppInfo() {
    }

    /**
     * Empty while the application context is not yet known.
     */
    public static synchronized String getInstallationId() {
        if (installationId != null) {
            return installationId;
        }
        Context context = ApplicationMC.contextRef != null ? ApplicationMC.contextRef.get() : null;
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("installation", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        installationId = id;
        return id;
    }
}
