/*
 * Syncs calendar reminders and shows a sync progress message, but only when the last sync was more
 * than a minute ago or the force extra is true.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;
import calendar.sync.CalendarReminderSync;
import com.mc.mibandlite1.R;

public class SyncProgressRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SyncProgressRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        // Example: a last sync 45 s ago gives 45000, which is not above 60000, so the run goes
        // ahead only with force set to true.
        if (System.currentTimeMillis() - CalendarReminderSync.getInstance().getLastSyncTime() > 60000 || intent.getBooleanExtra("force", false)) {
            CalendarReminderSync.getInstance().syncSafely(BaseService.getBleManager(receiver.service));
            AppUtils.sendTypedMessageAlt(receiver.service.getApplicationContext(),
                    receiver.service.getString(R.string.sync_progress), -1);
        }
    }

}
