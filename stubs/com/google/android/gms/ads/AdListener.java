// Stand-in for Google Mobile Ads' AdListener (not the real library).
package com.google.android.gms.ads;

/** Receives the events of an {@link AdView}; every hook does nothing by default. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
