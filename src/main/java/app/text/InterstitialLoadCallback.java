/*
 * Receives the result of AdManager.loadInterstitial and carries that call's options.
 * FullScreenCallback and PaidEventListener read these options back through its fields. On success
 * it stores the ad in AdManager, attaches both listeners, and when showNow is set shows the ad
 * unless an interstitial paid less than 20 seconds ago, in which case onComplete runs instead. On
 * failure it logs, optionally shows a toast and runs onFailed.
 */
package app.text;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mc.mibandlite1.R;

import app.text2.AnalyticsEvents;
import app.text2.RunOnceRunnable;
import app.util.AppUtils;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager adManager;
    public final RunOnceRunnable onComplete;
    public final Activity activity;
    public final boolean showErrorToast;
    public final Runnable onFailed;
    public final boolean showNow;

    public InterstitialLoadCallback(AdManager adManager, RunOnceRunnable onComplete, Activity activity, boolean showErrorToast, Runnable onFailed, boolean showNow) {
        this.adManager = adManager;
        this.onComplete = onComplete;
        this.activity = activity;
        this.showErrorToast = showErrorToast;
        this.onFailed = onFailed;
        this.showNow = showNow;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // The ad is stored before the listeners are attached, and both are attached before any
        // show, so paid and show events are always observed.
        AdManager.setInterstitialAd(adManager, interstitialAd);
        AdManager.getInterstitialAd(adManager).setOnPaidEventListener(new PaidEventListener(this));
        AdManager.getInterstitialAd(adManager).setFullScreenContentCallback(new FullScreenCallback(this));

        if (showNow) {
            // Example: a last paid event at 1,000,000 ms and now 1,015,000 ms gives 15,000 <
            // 20,000. The ad stays stored but unshown, and onComplete runs as if ads had been
            // viewed.
            if (System.currentTimeMillis() - AdManager.getLastShownTime(adManager) < 20000) {
                if (onComplete != null){
                    onComplete.run();
                }
                return;
            }
            interstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AnalyticsEvents.logItemIdEventWithValue(activity, AnalyticsEvents.interstitialFailedEvent(), loadAdError.toString());
        if (showErrorToast){
            AppUtils.showMessage(activity, activity.getString(R.string.ads_failed_load));
        }
        if (onFailed != null){
            onFailed.run();
        }
    }
}
