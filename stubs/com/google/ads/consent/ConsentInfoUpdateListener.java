// Stand-in for Google's ads Consent SDK ConsentInfoUpdateListener (not the real library).
package com.google.ads.consent;

/** Told the outcome of {@link ConsentInformation#requestConsentInfoUpdate}. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
