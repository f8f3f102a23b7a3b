package com.mc.miband1.ui.incomingCallSettings;

/**
 * Holder of the hidden licence reset run when the main product is refunded or cancelled. The app
 * holds no licence, so there is nothing to reset.
 */
public final class IncomingCallHelper {

    /** The free state is the only state, so there is nothing to reset. */
    public void reset() {
    }
}
