/*
 * Shows the pro-only text as a long Toast using the owning toggle task's service context. The
 * owner posts it to the main looper.
 */
package com.mc.miband1.bluetooth;

import android.widget.Toast;

import app.text.StringTable;

public class ShowButtonModeErrorToast implements Runnable {
    public final ToggleButtonModeRunnable owner;

    public ShowButtonModeErrorToast(ToggleButtonModeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.outer.service.getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
    }
}
