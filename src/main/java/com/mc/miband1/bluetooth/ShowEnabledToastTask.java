/*
 * The call state task posts this to the main looper. It shows a short toast with the enabled text,
 * using that task's service as context.
 */
package com.mc.miband1.bluetooth;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class ShowEnabledToastTask implements Runnable {
    public final CallStateTask task;

    public ShowEnabledToastTask(CallStateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.receiver.service, task.receiver.service.getString(R.string.enabled), Toast.LENGTH_SHORT).show();
    }
}
