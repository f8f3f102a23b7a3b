// Stand-in for Login with Amazon's CodePairDataSource (not the real library).
package com.amazon.identity.auth.device.datastore;

/** The local store of Login with Amazon's CodePair records; this build keeps none in memory. */
public final class CodePairDataSource {

    private CodePairDataSource() {
    }

    /** Drops the cached store; there is none to drop, as nothing is ever stored in this build. */
    public static void t() {
    }
}
