// Stand-in for Login with Amazon's AppInfoDataSource (not the real library).
package com.amazon.identity.auth.device.datastore;

/** The local store of Login with Amazon's AppInfo records; this build keeps none in memory. */
public final class AppInfoDataSource {

    private AppInfoDataSource() {
    }

    /** Drops the cached store; there is none to drop, as nothing is ever stored in this build. */
    public static void t() {
    }
}
