/*
 * Reacts to full-screen events of an interstitial loaded by InterstitialLoadCallback, using that
 * callback's activity, toast flag, failure runnable and AdManager. Show failures are logged,
 * optionally toasted and passed to onFailed. A successful show clears AdManager's interstitial so
 * it cannot be shown twice, and dismissal does nothing.
 */
package app.text;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.mc.mibandlite1.R;

import app.text2.AnalyticsEvents;
import app.util.AppUtils;

public class FullScreenCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback callback;

    public FullScreenCallback(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AnalyticsEvents.logItemIdEventWithValue(callback.activity, AnalyticsEvents.interstitialFailedEvent(), adError.toString());
        if (callback.showErrorToast) {
            AppUtils.showMessage(callback.activity, callback.activity.getString(R.string.ads_failed_load));
        }
        if (callback.onFailed != null) {
            callback.onFailed.run();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdManager.setInterstitialAd(callback.adManager, null);
        AnalyticsEvents.logItemIdEvent(callback.activity, AnalyticsEvents.interstitialShownEvent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {

    }
}
