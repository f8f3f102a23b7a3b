/*
 * Runs as the completion callback of one upload in a chain of files. If more handles follow this
 * index, it schedules NextFirmwareStep on the main looper after a delay. After the last handle, it
 * clears the manager's listener and records the sync time.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;

import app.data2.FileHandle;
import app.battery.SyncPreferences;
import com.mc.miband1.model.UserPreferences;

import java.util.List;

public class FirmwareSendQueue implements Runnable {
    public final int index;
    public final List<FileHandle> handles;
    public final BLEManager manager;

    public FirmwareSendQueue(int index, List<FileHandle> handles, BLEManager manager) {
        this.index = index;
        this.handles = handles;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (index < handles.size() - 1) {
            // The delay is 20 s, raised to 50 s for Bip-compatible or Verge devices. For example,
            // index 0 of 3 handles waits before index 1 starts.
            int millseconds = 20000;
            if (UserPreferences.getInstance(manager.context).isBipCompatibleBand() || UserPreferences.getInstance(manager.context).isVergeDevice())
                millseconds = 50000;
            new Handler(manager.context.getMainLooper()).postDelayed(new NextFirmwareStep(this), millseconds);
        } else {
            manager.setListener(null);
            SyncPreferences.setLastSyncRecord(manager.context, System.currentTimeMillis());
        }
    }

}
