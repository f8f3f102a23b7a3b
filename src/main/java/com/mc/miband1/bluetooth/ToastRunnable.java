/*
 * Shows StringTable.toastMessage as a long toast, using the application context reached through
 * the parent HandleMeasureIntentRunnable's outer receiver service.
 */
package com.mc.miband1.bluetooth;

import android.widget.Toast;

import app.text.StringTable;

public class ToastRunnable implements Runnable {
    public final HandleMeasureIntentRunnable parent;

    public ToastRunnable(HandleMeasureIntentRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        Toast.makeText(parent.outer.service.getApplicationContext(), StringTable.toastMessage, Toast.LENGTH_LONG).show();
    }
}
