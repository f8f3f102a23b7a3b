// Stand-in for Google Fit's ConfigClient (not the real library).
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;

/** Changes the app's Fit configuration; the service is not reachable here, so every call fails. */
public class ConfigClient {

    ConfigClient() {
    }

    public Task<Void> disableFit() {
        return FitUnavailable.task();
    }
}
