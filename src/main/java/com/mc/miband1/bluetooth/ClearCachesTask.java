/*
 * Clears the stored access tokens and credentials for the external sync services, one clear call
 * per item, through the shared preferences singleton and the application context.
 */
package com.mc.miband1.bluetooth;

import app.tables12.ExternalSyncPrefs;

public class ClearCachesTask implements Runnable {
    public final ActionReceiver receiver;

    public ClearCachesTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ExternalSyncPrefs.getInstance().clearStravaAccessToken(receiver.service.getApplicationContext());
        ExternalSyncPrefs.getInstance().clearStravaTokens(receiver.service.getApplicationContext());
        ExternalSyncPrefs.getInstance().clearRunKeeperToken(receiver.service.getApplicationContext());
        ExternalSyncPrefs.getInstance().clearRunalyzeCredentials(receiver.service.getApplicationContext());
    }
}
