// Stand-in for Google Mobile Ads' FullScreenContentCallback (not the real library).
package com.google.android.gms.ads;

/** Receives the show events of a full-screen ad; every hook does nothing by default. */
public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
