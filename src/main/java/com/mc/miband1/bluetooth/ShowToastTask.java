/*
 * The check-and-start task posts this to the main looper. It shows a long toast with the pro-only
 * text from the string table.
 */
package com.mc.miband1.bluetooth;

import android.widget.Toast;

import app.text.StringTable;

public class ShowToastTask implements Runnable {
    public final CheckAndStartTask task;

    public ShowToastTask(CheckAndStartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.receiver.service.getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
    }
}
