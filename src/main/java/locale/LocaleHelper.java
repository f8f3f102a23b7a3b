package locale;

import android.content.Context;

import java.util.Locale;

import app.util.AppUtils;

/** Applies the language the user picked in settings to a screen or service before it reads strings. */
public class LocaleHelper {

    /** Also applies the orientation lock to activities; returns the locale now in effect. */
    public static Locale applyStoredLocale(Context context) {
        return AppUtils.applyLanguage(context);
    }
}
