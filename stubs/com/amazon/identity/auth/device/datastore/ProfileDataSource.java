// Stand-in for Login with Amazon's ProfileDataSource (not the real library).
package com.amazon.identity.auth.device.datastore;

/** The local store of Login with Amazon's Profile records; this build keeps none in memory. */
public final class ProfileDataSource {

    private ProfileDataSource() {
    }

    /** Drops the cached store; there is none to drop, as nothing is ever stored in this build. */
    public static void u() {
    }
}
