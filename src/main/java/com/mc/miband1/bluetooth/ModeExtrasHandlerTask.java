/*
 * Copies heart monitor settings from intent extras into UserPreferences and reacts to user
 * presence; it skips all of this when the app is restricted.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

public class ModeExtrasHandlerTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ModeExtrasHandlerTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());

        if (ApplicationMC.isRestricted())
            return;

        boolean userPresence = intent.getBooleanExtra("userPresence", false);
        int mode = intent.getIntExtra("mode", -1);
        boolean state = intent.getBooleanExtra("fd42ad05-8a17-4fc8-94c5-25df804e66d4", false);
        // enabled uses 11 for on and 10 for off; any other value, including the default 0, leaves
        // the flag unchanged.
        int enabled = intent.getIntExtra("enabled", 0);
        if (enabled == 11) {
            userPreferences.setHeartMonitorEnabled(true);
        } else if (enabled == 10) {
            userPreferences.setHeartMonitorEnabled(false);
        }
        // A mode of -1, which is also the default when the extra is absent, means not supplied and
        // is not stored.
        if (mode != -1)
            userPreferences.setHeartMonitorMode(mode);
        int interval = intent.getIntExtra("interval", -1);
        // A negative or missing interval is ignored. A stored interval of 0 is raised to 1, so 0
        // never remains after this step.
        if (interval >= 0) {
            userPreferences.setHeartMonitorInterval(interval);
            if (userPreferences.getHeartMonitorInterval() == 0)
                userPreferences.setHeartMonitorInterval(1);
        }
        if (userPresence) {
            if (BaseService.getBleManager(receiver.service) != null)
                BaseService.onUserPresence(receiver.service);
            // With monitoring off while the interval is 1, the manager's connection is reset.
            if (!userPreferences.isHeartMonitorEnabled() && userPreferences.getHeartMonitorInterval() == 1) {
                if (BaseService.getBleManager(receiver.service) != null) {
                    BaseService.getBleManager(receiver.service).resetConnection();
                }
            }
        }
        // The presence flag is written on every run that is not restricted, and is false when the
        // extra is absent.
        BaseService.setPresenceFlag(receiver.service, userPresence);
        // This path resets the callback only when a manager is present.
        if (state && BaseService.getBleManager(receiver.service) != null)
            BaseService.getBleManager(receiver.service).callback.onReset(BaseService.getBleManager(receiver.service));
    }
}
