// Stand-in for Google's ads Consent SDK ConsentStatus (not the real library).
package com.google.ads.consent;

/** The user's answer about personalised ads. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
