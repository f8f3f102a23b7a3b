// Stand-in for Google Mobile Ads' AdMobAdapter (not the real library).
package com.google.ads.mediation.admob;

/** Names the AdMob network when extras are attached to an ad request. */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
