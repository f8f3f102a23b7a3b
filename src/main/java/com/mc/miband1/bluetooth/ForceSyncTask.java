/*
 * Runs a sync request carried by an intent against the service's BLE manager. It returns early
 * when there is no manager, sync is paused or the app is restricted, and otherwise marks sync as
 * running. With a positive forceDaysTime it sends a provider call whose query selects rows newer
 * than that time, rewinds every parse and tracked-sync marker in SyncPreferences to it, and syncs
 * from that timestamp. Otherwise it starts sync mode only when allowed and idle long enough, and
 * sends an action broadcast if not. A result code of 2 sends another broadcast and zeroes the
 * controller's lastCheckTime.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.query.SelectQuery;
import app.battery.SyncPreferences;
import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;

public class ForceSyncTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ForceSyncTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) == null ||
                ApplicationMC.syncPaused ||
                ApplicationMC.isRestricted())
            return;

        // Missing extras default to an ordinary request: force false, forceDaysTime 0, setModeOnly
        // false.
        boolean force = intent.getBooleanExtra("force", false);
        long forceDaysTime = intent.getLongExtra("forceDaysTime", 0);
        boolean setModeOnly = intent.getBooleanExtra("setModeOnly", false);

        // When the preferences report hidden, setModeOnly is overridden so the sync-mode start
        // below can still be attempted.
        if (UserPreferences.getInstance(receiver.service.getApplicationContext()).isHidden()) {
            setModeOnly = false;
        }

        BaseService.setSyncRunning(receiver.service, true);

        // ret holds the outcome: it stays 1 for success or when nothing is attempted, and becomes
        // 2 when a sync call returns false.
        int ret = 1;

        if (BaseService.getBleManager(receiver.service).callback.isSupported())
            return;

        // Clears the manager's busy flag before a new sync is started.
        BaseService.getBleManager(receiver.service).busy = false;

        // A forced or backdated request first resets the band controller's sync state, and other
        // callback types skip this step.
        if ((force || forceDaysTime > 0) && BaseService.getBleManager(receiver.service).callback instanceof BandBleController)
            ((BandBleController) BaseService.getBleManager(receiver.service).callback).resetSyncState(BaseService.getBleManager(receiver.service));
        if (forceDaysTime > 0) {
            // The provider call runs before the markers are moved back, with a query limited to
            // rows whose timestamp is greater than forceDaysTime.
            ContentProviderDB.callWithRetry(
                    receiver.service.getApplicationContext(),
                    ContentProviderDB.contentUri,
                    "0a5a85fc-45cd-4db8-8c5b-a8e75a201e1e",
                    null,
                    ContentProviderDB.queryBundle(
                            new SelectQuery().whereGreaterThan("timestamp", forceDaysTime)));
            // All of these markers get the same forceDaysTime. For example, a value one week back
            // moves every marker to that point, so the next parse starts there.
            SyncPreferences.setPrefLong(receiver.service.getApplicationContext(), "lastActivityDataParsed", forceDaysTime);
            SyncPreferences.setLastStepsActivityParsed(receiver.service.getApplicationContext(), forceDaysTime);
            SyncPreferences.setLastSleepHeartActivityParsed(receiver.service.getApplicationContext(), forceDaysTime);
            SyncPreferences.setLastSleepDayMiFitSynced(receiver.service.getApplicationContext(), forceDaysTime);
            SyncPreferences.setPrimaryTrackedSyncTime(receiver.service.getApplicationContext(), forceDaysTime, true);
            SyncPreferences.setSecondaryTrackedSyncTime(receiver.service.getApplicationContext(), forceDaysTime, true);
            SyncPreferences.setTertiaryTrackedSyncTime(receiver.service.getApplicationContext(), forceDaysTime, true);
            // A false return from syncFromTimestamp maps to ret 2.
            ret = BaseService.getBleManager(receiver.service).syncFromTimestamp(forceDaysTime) ? 1 : 2;
            BaseService.getBleManager(receiver.service).setSyncActive(true);
        } else {
            BaseService.getBleManager(receiver.service).setSyncActive(true);
            // Sync mode starts only when setModeOnly is false, canSyncNow allows it and at least
            // 20000 ms have passed since lastActivityTime. For example, activity 15 s ago falls
            // through to the broadcast in the else branch.
            if (!setModeOnly && BaseService.getBleManager(receiver.service).canSyncNow() && (System.currentTimeMillis() - BaseService.getBleManager(receiver.service).lastActivityTime) >= 20000) {
                ret = BaseService.getBleManager(receiver.service).startSyncMode(true) ? 1 : 2;
            } else {
                AppUtils.sendAction(receiver.service.getApplicationContext(), "6bb1c722-b9a9-49f5-85e8-31a43e70121f");
            }
        }

        // On failure a broadcast is sent, and the manager is checked for null again before the
        // controller's lastCheckTime is zeroed.
        if (ret == 2) {
            AppUtils.sendAction(receiver.service.getApplicationContext(), "9a25ced8-f6a6-40eb-9030-69844d2a41c7");
            if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).callback instanceof BandBleController)
                ((BandBleController) BaseService.getBleManager(receiver.service).callback).lastCheckTime = 0;
        } else if (ret == 3) {
            AppUtils.sendAction(receiver.service.getApplicationContext(), "6bb1c722-b9a9-49f5-85e8-31a43e70121f");
            if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).callback instanceof BandBleController)
                ((BandBleController) BaseService.getBleManager(receiver.service).callback).lastCheckTime = 0;
        }
    }
}
