// Stand-in for Google's ads Consent SDK ConsentInformation (not the real library).
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Asks the consent service for the user's status; the service is not reachable here, so every update fails. */
public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToUpdateConsentInfo("The consent service is not available in this build.");
            }
        });
    }
}
