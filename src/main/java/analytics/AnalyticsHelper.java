package analytics;

import android.content.Context;

import app.text2.AnalyticsEvents;

/**
 * Settings-screen analytics: sends one named event with a value through AnalyticsEvents.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void setAnalyticsEvent(Context context, String eventName, String value) {
        AnalyticsEvents.logEventWithValue(context, eventName, value);
    }

    /** Hidden event name of a home theme change: a stable key made from this member's name. */
    public static String homeThemeEvent() {
        return "AnalyticsHelper.homeThemeEvent";
    }
}
