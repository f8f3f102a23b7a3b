/*
 * Pushes a screen command to the service's band manager. When the preferences report visible, it
 * sends a fixed command; otherwise it sends one built from the current preferences. Nothing is
 * sent while no manager exists.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

import app.tables11.FirmwareCommand;

public class ApplyScreenSettingsRunnable implements Runnable {
    public final ActionReceiver outer;

    public ApplyScreenSettingsRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(outer.service) != null) {
            if (UserPreferences.getInstance(outer.service.getApplicationContext()).isVisible()) {
                // The three numbers go to FirmwareCommand.forEmpty as they stand, and this branch
                // does not read the preferences.
                BaseService.getBleManager(outer.service).sendScreenCommand(FirmwareCommand.forEmpty(200, 100, 1));
            } else {
                BaseService.getBleManager(outer.service).sendScreenCommand(FirmwareCommand.forDevice(UserPreferences.getInstance(outer.service.getApplicationContext())));
            }
        }
    }
}
