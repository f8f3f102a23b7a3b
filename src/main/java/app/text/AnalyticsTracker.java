/*
 * Sets up Firebase Analytics with collection turned off when the user denied app stats consent,
 * and with a user id made of StringConstants.shortText(), an underscore and the upper-case band
 * MAC. logEvent forwards events only if setup succeeded.
 */
package app.text;

import android.content.Context;
import android.os.Bundle;

import app.text2.StringConstants;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mc.miband1.model.UserPreferences;

public class AnalyticsTracker {

    public FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null) {
            try {
                analytics = FirebaseAnalytics.getInstance(context);
                analytics.setAnalyticsCollectionEnabled(!userPreferences.isAppStatsConsentDenied());
                analytics.setUserId(StringConstants.shortText() + "_" + userPreferences.getMiBandMACUpper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logEvent(String eventName, Bundle bundle) {
        // analytics stays null when preferences are missing or setup threw, and in that case
        // events are dropped silently.
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }
}
