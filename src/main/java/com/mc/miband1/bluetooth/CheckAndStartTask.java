/*
 * Refreshes a state from the data tables. If it equals the expected table entry, the task moves to
 * the next profile, starts a sync and sends an action. Otherwise it posts a long pro-only toast to
 * the main thread and sets the same text as the service status.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;
import android.os.Looper;

import app.profile.ProfileSync;
import app.text.StringTable;
import app.util.AppUtils;
import app.util.DataTables;

public class CheckAndStartTask implements Runnable {
    public final ActionReceiver receiver;

    public CheckAndStartTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        int state = DataTables.getInstance().refreshState(receiver.service.getApplicationContext(), false);
        if (state != DataTables.encodedTableP[78]) {
            new Handler(Looper.getMainLooper()).post(new ShowToastTask(this));
            receiver.service.setStatusText(StringTable.proOnly);
        } else {
            ProfileSync.switchToNextProfile(receiver.service.getApplicationContext());
            receiver.service.startSync();
            AppUtils.sendAction(receiver.service.getApplicationContext(), "26e42805-5660-4f15-921d-f5283773c66e");
        }
    }
}
