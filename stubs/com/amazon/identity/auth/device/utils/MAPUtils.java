// Stand-in for Login with Amazon's MAPUtils (not the real library).
package com.amazon.identity.auth.device.utils;

import android.content.Context;

/** Helpers for the Amazon account-manager platform, which this build does not talk to. */
public final class MAPUtils {

    private MAPUtils() {
    }

    /** Clears the app's account-manager state; there is none in this build. */
    public static void a(Context context) {
    }
}
