package com.mc.miband1.ui.watchfaces;

import android.widget.Toast;

/**
 * Main-thread toast shown when a type-3 watch face has no local bin file; the dialog is closed and
 * no callback follows.
 */
public class MissingFileToastRunnable implements Runnable {
    private final WatchfaceDownloadTask task;

    public MissingFileToastRunnable(WatchfaceDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.isFinishing() && !task.activity.isDestroyed() && task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        Toast.makeText(task.activity, "Error: cannot find original watchface file", Toast.LENGTH_LONG).show();
    }
}
