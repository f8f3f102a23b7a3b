package com.mc.miband1.bluetooth;

/**
 * When the band data were last synced, and whether a sync is waiting to run.
 */
public class SyncStatus {
    public long lastSync;
    public boolean lastSyncFull;
    public boolean pending;

    public void setLastSync(long time, boolean full) {
        lastSync = time;
        lastSyncFull = full;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
