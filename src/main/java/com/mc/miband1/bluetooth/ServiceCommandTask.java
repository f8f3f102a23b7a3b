/*
 * Does nothing when no band manager exists. Otherwise it dispatches on the intent's extras: an
 * optional throttled send, plus a batch send, comes first. The forced path then handles calls and
 * reminders before a forced handling. The normal path takes the first match among dismiss, the
 * maps package name, an attached NotificationRule and a default handling.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

import app.model2.NotificationRule;

/**
 * Forwards a notification or call command from an intent to the band manager.
 */
public class ServiceCommandTask implements Runnable {

    public final ActionReceiver receiver;
    public final Intent intent;

    public ServiceCommandTask(ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null) {
            // This extra is checked apart from the force flag, so its throttled send can come
            // before either path below.
            if (intent.getBooleanExtra("68a55de7-f89d-4598-80f9-d769864599cd", false)) {
                BaseService.getBleManager(this.receiver.service).sendThrottled();
                if (UserPreferences.getInstance(receiver.service.getApplicationContext()).isBatchSendEnabled()) {
                    // The batch send, with the fixed arguments 0 and 100, runs only when batch
                    // sending is enabled in preferences.
                    BaseService.getBleManager(this.receiver.service).sendBatch(0, 100);
                }
            }
            boolean forceHandleNotification = intent.getBooleanExtra("force", false);
            if (forceHandleNotification) {
                // For a call, a BandSyncHandler controller gets the incoming call queued with the
                // string extra, and a BandBleController gets only a throttled send. Any other
                // controller gets neither.
                if (intent.getBooleanExtra("call", false)) {
                    if (BaseService.getBleManager(this.receiver.service).bandController instanceof BandSyncHandler) {
                        String autoReject = intent.getStringExtra("98945144-efa2-416f-81bd-f51f4477a562");
                        // A missing string extra becomes an empty string, so onIncomingCall is not
                        // passed null here.
                        if (autoReject == null) {
                            autoReject = "";
                        }
                        BaseService.getBleManager(this.receiver.service).notificationQueue.onIncomingCall(autoReject);
                    } else if (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController) {
                        BaseService.getBleManager(this.receiver.service).sendThrottled();
                    }
                }
                if (intent.getBooleanExtra("forceReminders", false)) {
                    BaseService.checkReminders(this.receiver.service);
                }
                // The forced path always ends with a forced handling with no rule, whatever the
                // call and reminder flags were.
                BaseService.getBleManager(this.receiver.service).handleNotification(null, true, false);
            } else {
                // The checks below are ordered and each returns, so exactly one of the four
                // handlings runs on the non-forced path.
                if (intent.getBooleanExtra("52c7a3e3-620c-4eef-9d83-ad98b4422924", false)) {
                    BaseService.getBleManager(this.receiver.service).dismissNotification();
                    return;
                }
                if ("com.google.android.apps.maps".equals(intent.getStringExtra("98945144-efa2-416f-81bd-f51f4477a562"))) {
                    BaseService.getBleManager(this.receiver.service).handleNotification(null, true, false);
                    return;
                }
                // A non-null serializable extra is cast to NotificationRule and handled with the
                // flags false, true. The extra is read twice, once for the check and once for the
                // cast.
                if (intent.getSerializableExtra("5793f3ea-7842-4ed2-bd90-b6a0f3cbc590") != null) {
                    BaseService.getBleManager(this.receiver.service).handleNotification((NotificationRule) intent.getSerializableExtra("5793f3ea-7842-4ed2-bd90-b6a0f3cbc590"), false, true);
                    return;
                }
                BaseService.getBleManager(this.receiver.service).handleNotification(null, false, true);
            }

        }
    }
}
