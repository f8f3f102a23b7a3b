/*
 * The call state task posts this to the main looper. It shows a short toast with the disabled
 * text, using that task's service as context.
 */
package com.mc.miband1.bluetooth;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class ShowDisabledToastTask implements Runnable {
    public final CallStateTask task;

    public ShowDisabledToastTask(CallStateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.receiver.service, task.receiver.service.getString(R.string.disabled), Toast.LENGTH_SHORT).show();
    }
}
