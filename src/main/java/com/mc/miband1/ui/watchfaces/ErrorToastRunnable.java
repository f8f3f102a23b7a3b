/*
 * Main-thread failure step for FileDownloadTask: shows a long "Unable to download file" toast,
 * then runs the optional failure callback.
 */
package com.mc.miband1.ui.watchfaces;

import android.app.Activity;
import android.widget.Toast;

public class ErrorToastRunnable implements Runnable {
    private final FileDownloadTask task;

    public ErrorToastRunnable(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing is shown or called once an activity context is finishing or destroyed; contexts
        // that are not activities skip this check.
        if (task.context instanceof Activity) {
            if (((Activity) task.context).isFinishing() || ((Activity) task.context).isDestroyed())
                return;
        }
        // In silent mode the dialog is left untouched.
        if (!task.silent && task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        Toast.makeText(task.context, "Unable to download file", Toast.LENGTH_LONG).show();
        if (task.onFailure != null) task.onFailure.run();
    }
}
