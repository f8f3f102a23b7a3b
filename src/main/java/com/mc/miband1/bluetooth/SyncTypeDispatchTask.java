/*
 * Records the current time as the last sync or import time in SyncPreferences for the data kind
 * selected by the intent's type extra.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

import java.util.Date;

public class SyncTypeDispatchTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SyncTypeDispatchTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing type, or one that matches none of the six constants, changes nothing.
        String type = intent.getStringExtra("type");
        if (type != null) {
            // Each branch writes new Date().getTime(), the current epoch milliseconds, to exactly
            // one marker: steps, sleep, heart, weight sync, weight import or SpO2.
            if (type.equals("e495f2e8-05b9-470b-9478-767bf3592d05")) {
                // Only the steps setter takes an extra argument, passed as true.
                SyncPreferences.setLastGoogleSyncSteps(receiver.service.getApplicationContext(), new Date().getTime(), true);
            } else if (type.equals("e5fcd349-8410-49ab-a1ac-e44dbb589ea3")) {
                SyncPreferences.setLastGoogleSyncSleep(receiver.service.getApplicationContext(), new Date().getTime());
            } else if (type.equals("bd41f495-3240-4faf-86f6-f05ee77b4a71")) {
                SyncPreferences.setLastGoogleSyncHeart(receiver.service.getApplicationContext(), new Date().getTime());
            } else if (type.equals("09e3447b-f8c1-49e7-81fd-0352f2245520")) {
                SyncPreferences.setLastGoogleSyncWeight(receiver.service.getApplicationContext(), new Date().getTime());
            } else if (type.equals("5024ea3d-3829-4449-ab53-2d976e5dfdce")) {
                SyncPreferences.setLastGoogleImportWeight(receiver.service.getApplicationContext(), new Date().getTime());
            } else if (type.equals("0945484c-d7f0-44f6-9c67-6366af594f65")) {
                SyncPreferences.setLastGoogleSyncSpo2(receiver.service.getApplicationContext(), new Date().getTime());
            }
        }
    }
}
