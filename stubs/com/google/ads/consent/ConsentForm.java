// Stand-in for Google's ads Consent SDK ConsentForm (not the real library).
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/** The consent dialog; its page cannot be loaded here, so {@link #load} reports an error and nothing is shown. */
public class ConsentForm {

    private final ConsentFormListener listener;

    ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormError("The consent form is not available in this build.");
                }
            }
        });
    }

    /** Does nothing, as the form never loads. */
    public void show() {
    }

    /** Builds a {@link ConsentForm} for a privacy-policy address. */
    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
