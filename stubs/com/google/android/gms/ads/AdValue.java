// Stand-in for Google Mobile Ads' AdValue (not the real library).
package com.google.android.gms.ads;

/** The money an ad earned; never produced here, as no ads are served. */
public final class AdValue {

    private AdValue() {
    }
}
