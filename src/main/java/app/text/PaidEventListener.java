/*
 * Treats an interstitial's paid event as the point where the ad counts as viewed. It runs the load
 * call's onComplete, stamps AdManager's lastShownTime for the 20-second throttle, and clears the
 * stored interstitial.
 */
package app.text;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public class PaidEventListener implements OnPaidEventListener {
    public final InterstitialLoadCallback callback;

    public PaidEventListener(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        if (callback.onComplete != null) {
            callback.onComplete.run();
        }
        AdManager.setLastShownTime(callback.adManager, System.currentTimeMillis());
        AdManager.setInterstitialAd(callback.adManager, null);
    }
}
