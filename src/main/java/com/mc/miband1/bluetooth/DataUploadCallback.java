/*
 * Completion hook for an upload started by DataReceiveTask. For bands in the MiliCinco family it
 * posts PostDelayedUpdateTask to the main looper with a 1200 ms delay; for all other bands it does
 * nothing.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.mc.miband1.model.UserPreferences;

public class DataUploadCallback implements Runnable {
    public final DataReceiveTask task;
    public final UserPreferences prefs;
    public final MiBandDevice device;

    public DataUploadCallback(DataReceiveTask task, UserPreferences prefs, MiBandDevice device) {
        this.task = task;
        this.prefs = prefs;
        this.device = device;
    }

    @Override
    public void run() {
        if (prefs.isMiliCincoFamily()) {
            new Handler(Looper.getMainLooper()).postDelayed(new PostDelayedUpdateTask(this), 1200L);
        }
    }
}
