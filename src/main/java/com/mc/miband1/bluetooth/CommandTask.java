/*
 * Dispatches a text command from the intent. Three reserved words set the forced Google Fit sync
 * flag, run an auto sync, or zero the last auto-backup time. Any other text is sent to the band.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

public class CommandTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public CommandTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String commands = intent.getStringExtra("commands");

        // A missing extra becomes the empty string so the equals checks cannot throw. The empty
        // string then falls through to sendCommand.
        if (commands == null) {
            commands = "";
        }

        if (commands.equals("gift")) {
            BaseService.setForceGFitSync(receiver.service, true);
        } else if (commands.equals("auto")) {
            BaseService.runAutoSync(receiver.service, false);
        } else if (commands.equals("auto0")) {
            SyncPreferences.setLastAutoBackup(receiver.service.getApplicationContext(), 0L);
        } else {
            // Send failures are only printed, so this task never throws to its caller.
            try {
                BluetoothHelper.getInstance().sendCommand(BaseService.getBleManager(receiver.service), commands);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
