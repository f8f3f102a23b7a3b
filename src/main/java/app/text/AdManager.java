/*
 * Wraps the Google Mobile Ads SDK for one owner. The constructor initializes the SDK and sets the
 * request configuration; callers then add a medium-rectangle or bottom banner view to a container,
 * or load an interstitial. Every ad request goes through buildAdRequest, which adds a network
 * extras bundle when the user preferences say ads consent was denied. The banner lives in bannerAd
 * until setBannerVisibility(GONE) destroys it. The interstitial and the last paid-event time live
 * in fields that InterstitialLoadCallback, FullScreenCallback and PaidEventListener read and write
 * through the static accessors, which limits interstitials to one per 20 seconds.
 */
package app.text;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.format.IndexCallback;
import app.text2.AnalyticsEvents;
import app.text2.RunOnceRunnable;
import app.text2.StringConstants;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    /**
     * Bottom banner created by loadBannerAd. Null means none exists, which lets loadBannerAd build
     * a new one and makes refreshBanner and setBannerVisibility do nothing.
     */
    public AdView bannerAd;
    /**
     * Latest loaded interstitial. It is cleared at the start of each load, when the ad is shown
     * and when a paid event arrives, so non-null means an ad is loaded and has not yet been shown
     * or paid.
     */
    public InterstitialAd interstitialAd;
    /**
     * Wall-clock milliseconds of the last interstitial paid event, set by PaidEventListener. It
     * starts at 0, so the first interstitial always passes the 20-second check.
     */
    public long lastShownTime;

    /**
     * Must run before any load method because it starts the SDK. Initialization finishes
     * asynchronously, and the empty listener ignores its result.
     */
    public AdManager(Activity context) {
        bannerAd = null;

        try{
            // Writes StringConstants.adMobAppId into the application metadata bundle before the
            // SDK is initialized below. Any exception, including a null metaData bundle, is
            // printed and ignored so construction continues.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", StringConstants.adMobAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        // The configuration set here applies to every later request made through MobileAds,
        // including the banner and interstitial requests.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

    }

    public static InterstitialAd getInterstitialAd(AdManager adManager) {
        return adManager.interstitialAd;
    }

    /**
     * Returns the value it stored. Passing null is how the callbacks mark the interstitial as
     * consumed.
     */
    public static InterstitialAd setInterstitialAd(AdManager adManager, InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        return interstitialAd;
    }

    public static long getLastShownTime(AdManager adManager) {
        return adManager.lastShownTime;
    }

    /**
     * Called by PaidEventListener with the current time; InterstitialLoadCallback compares against
     * this value to throttle showing.
     */
    public static long setLastShownTime(AdManager adManager, long lastShownTime) {
        adManager.lastShownTime = lastShownTime;
        return lastShownTime;
    }


    /**
     * Each call creates a new 300x250 AdView, adds it to the container and starts loading. The
     * view is not kept in a field, so this class never refreshes or destroys it.
     */
    public void showMediumRectangleAd(final Activity activity, ViewGroup adContainer) {
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The ad unit ID is built at call time by this anonymous object's toString, which fills a
        // 38-byte array and converts it to a String with the platform default charset.
        adView.setAdUnitId(new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[38];
                this.seed = -1452511091;
                bs[0] = (byte) (-1452511091 >>> 13);
                this.seed = 626030981;
                bs[1] = (byte) (626030981 >>> 2);
                this.seed = 762066802;
                bs[2] = (byte) (762066802 >>> 24);
                this.seed = -99072162;
                bs[3] = (byte) (-99072162 >>> 14);
                this.seed = -1405591560;
                bs[4] = (byte) (-1405591560 >>> 15);
                this.seed = -1910826637;
                bs[5] = (byte) (-1910826637 >>> 21);
                this.seed = -773697170;
                bs[6] = (byte) (-773697170 >>> 3);
                this.seed = -6747263;
                bs[7] = (byte) (-6747263 >>> 3);
                this.seed = 1973328071;
                bs[8] = (byte) (1973328071 >>> 24);
                this.seed = -1319075787;
                bs[9] = (byte) (-1319075787 >>> 23);
                this.seed = 462113468;
                bs[10] = (byte) (462113468 >>> 14);
                this.seed = -605669491;
                bs[11] = (byte) (-605669491 >>> 13);
                this.seed = -1777964112;
                bs[12] = (byte) (-1777964112 >>> 13);
                this.seed = 1244185050;
                bs[13] = (byte) (1244185050 >>> 10);
                this.seed = -554974314;
                bs[14] = (byte) (-554974314 >>> 4);
                this.seed = 1400382886;
                bs[15] = (byte) (1400382886 >>> 20);
                this.seed = -2067395505;
                bs[16] = (byte) (-2067395505 >>> 6);
                this.seed = 1805787592;
                bs[17] = (byte) (1805787592 >>> 3);
                this.seed = -1798212842;
                bs[18] = (byte) (-1798212842 >>> 18);
                this.seed = 467448311;
                bs[19] = (byte) (467448311 >>> 23);
                this.seed = 686607392;
                bs[20] = (byte) (686607392 >>> 6);
                this.seed = -1674883476;
                bs[21] = (byte) (-1674883476 >>> 23);
                this.seed = -516754273;
                bs[22] = (byte) (-516754273 >>> 16);
                this.seed = -1207502429;
                bs[23] = (byte) (-1207502429 >>> 3);
                this.seed = 1832456390;
                bs[24] = (byte) (1832456390 >>> 16);
                this.seed = 1486651284;
                bs[25] = (byte) (1486651284 >>> 15);
                this.seed = -1526668398;
                bs[26] = (byte) (-1526668398 >>> 4);
                this.seed = -1383732235;
                bs[27] = (byte) (-1383732235 >>> 13);
                this.seed = -1536055416;
                bs[28] = (byte) (-1536055416 >>> 17);
                this.seed = 172836115;
                bs[29] = (byte) (172836115 >>> 14);
                this.seed = 1665824666;
                bs[30] = (byte) (1665824666 >>> 20);
                this.seed = 899761033;
                bs[31] = (byte) (899761033 >>> 4);
                this.seed = 1670488974;
                bs[32] = (byte) (1670488974 >>> 11);
                this.seed = -1723678672;
                bs[33] = (byte) (-1723678672 >>> 23);
                this.seed = 1977145089;
                bs[34] = (byte) (1977145089 >>> 10);
                this.seed = -255679712;
                bs[35] = (byte) (-255679712 >>> 18);
                this.seed = -1907300856;
                bs[36] = (byte) (-1907300856 >>> 5);
                this.seed = 207947767;
                bs[37] = (byte) (207947767 >>> 17);
                return new String(bs);
            }
        }.toString());
        // The view is attached before the request starts, so the ad appears in place once it
        // arrives.
        adContainer.addView(adView);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
                AnalyticsEvents.logItemIdEvent(activity, AnalyticsEvents.adClickedEvent());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The failure is logged with the error's full text as the event value; nothing
                // else reacts to it.
                AnalyticsEvents.logItemIdEventWithValue(activity, AnalyticsEvents.adFailedEvent(), loadAdError.toString());
            }
        });
        adView.loadAd(buildAdRequest(activity));
    }

    /**
     * Creates the banner only once and returns true when it creates a new view, false when one
     * already exists. It does not request an ad; call refreshBanner to load or reload one.
     */
    public boolean loadBannerAd(final Activity context, final ViewGroup adContainer, final Runnable runOnLoad, final Runnable runOnError) {
        if (bannerAd == null){
            bannerAd = new AdView(context);
            // When the activity implements IndexCallback, it is told the banner's resource ID
            // first, and the banner takes that ID. Other activities get a banner with no ID set.
            if (context instanceof IndexCallback){
                ((IndexCallback)context).onIndexChanged(R.id.adViewBottom);
                bannerAd.setId(R.id.adViewBottom);
            }
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(StringConstants.bannerAdUnitId);
            adContainer.addView(bannerAd);
            // The listener logs with the application context rather than the activity.
            final Context appContext = context.getApplicationContext();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Runs on every successful load, so each refreshBanner that succeeds triggers
                    // runOnLoad again.
                    if (runOnLoad != null) {
                        runOnLoad.run();
                    }
                }

                @Override
                public void onAdClicked() {
                    AnalyticsEvents.logItemIdEvent(appContext, AnalyticsEvents.adClickedEvent());
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    AnalyticsEvents.logItemIdEventWithValue(appContext, AnalyticsEvents.adFailedEvent(), String.valueOf(loadAdError.toString()));
                    if (runOnError != null) {
                        runOnError.run();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Each call reads UserPreferences again, so a consent change applies to the next request.
     */
    public final AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // A null preferences instance counts as consent not denied, so the request goes out
        // without extras.
        boolean isAdsConsentDenied = userPreferences != null && userPreferences.isAdsConsentDenied();
        if (isAdsConsentDenied) {
            Bundle extras = new Bundle();
            // The key comes from StringTable, and the value "1" is passed to the AdMob adapter as
            // a network extra.
            extras.putString(StringTable.getAdExtrasKey(), "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Clears any earlier interstitial first, so isInterstitialReady is false until the new load
     * succeeds. The callback receives showIfLoaded as showNow, showFailedMessage as
     * showErrorToast, runOnViewAds as onComplete and runOnError as onFailed.
     */
    public void loadInterstitial(final Activity activity, final boolean showIfLoaded, final boolean showFailedMessage, final RunOnceRunnable runOnViewAds, final Runnable runOnError) {
        interstitialAd = null;
        InterstitialAd.load(
                activity,
                StringConstants.interstitialAdUnitId,
                buildAdRequest(activity),
                new InterstitialLoadCallback(this, runOnViewAds, activity, showFailedMessage, runOnError, showIfLoaded)
        );
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    /**
     * Reloads the existing banner with a fresh request. It does nothing until loadBannerAd has
     * created one.
     */
    public void refreshBanner(Context context) {
        if (bannerAd != null) {
            bannerAd.loadAd(buildAdRequest(context));
        }
    }

    /**
     * VISIBLE and INVISIBLE only toggle the view. GONE also destroys the view and drops it, so the
     * next loadBannerAd builds a new banner.
     */
    public void setBannerVisibility(int visibility) {
        if (bannerAd != null) {
            bannerAd.setVisibility(visibility);
            if (visibility == View.GONE) {
                bannerAd.destroy();
                bannerAd = null;
            }
        }
    }

    /**
     * Does nothing if no interstitial is loaded or the activity is null. The stored ad is cleared
     * by FullScreenCallback once it shows, not here.
     */
    public void showInterstitial(Activity activity) {
        if (interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
        }
    }
}
