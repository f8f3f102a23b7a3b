package com.mc.miband1.bluetooth;

/**
 * Options of the next activity sync a driver runs: enabled means a clean sync, from where the band
 * itself last stopped rather than from a time the app chose.
 */
public class SyncOptions {
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
