// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (not the real library).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Receives the outcome of {@link InterstitialAd#load}; both hooks do nothing by default. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
