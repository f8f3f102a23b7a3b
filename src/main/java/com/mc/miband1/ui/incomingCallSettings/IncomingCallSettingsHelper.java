package com.mc.miband1.ui.incomingCallSettings;

/**
 * Holder of the hidden licence-state reset run when a purchase is refunded or cancelled. The app
 * holds no licence, so there is nothing to reset.
 */
public final class IncomingCallSettingsHelper {

    /** The free state is the only state, so there is nothing to reset. */
    public void refresh() {
    }
}
