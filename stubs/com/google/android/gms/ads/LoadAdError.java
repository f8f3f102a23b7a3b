// Stand-in for Google Mobile Ads' LoadAdError (not the real library).
package com.google.android.gms.ads;

/** The error given when an ad could not be loaded. */
public class LoadAdError extends AdError {

    /** Code for a request that got no ad back. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
