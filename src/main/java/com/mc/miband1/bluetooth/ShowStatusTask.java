/*
 * Sends the status action from the string table through the app's action helper, using the
 * application context.
 */
package com.mc.miband1.bluetooth;

import app.text.StringTable;
import app.util.AppUtils;

public class ShowStatusTask implements Runnable {
    public final ActionReceiver receiver;

    public ShowStatusTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        AppUtils.sendAction(receiver.service.getApplicationContext(), StringTable.statusAction);
    }
}
