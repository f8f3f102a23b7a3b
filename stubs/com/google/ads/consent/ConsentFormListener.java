// Stand-in for Google's ads Consent SDK ConsentFormListener (not the real library).
package com.google.ads.consent;

/** Receives the events of a {@link ConsentForm}; every hook does nothing by default. */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
