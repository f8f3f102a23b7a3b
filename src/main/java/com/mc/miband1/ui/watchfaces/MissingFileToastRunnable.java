package com.mc.miband1.ui.watchfaces;

import android.widget.Toast;

/**
 * Main-thread toast shown when a type-3 watch face has no local bin file; no callback follows.
 */
public class MissingFileToastRunnable implements Runnable {
    private final WatchfaceDownloadTask task;

    public MissingFileToastRunnable(WatchfaceDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, "Error: cannot find original watchface file", Toast.LENGTH_LONG).show();
    }
}
