package locale;

import android.content.Context;

import java.util.Locale;

import app.util.AppUtils;

/** Locale-aware helpers: the stored app language and short date, weekday and duration labels. */
public class LocaleUtils {

    public static Locale applyStoredLocale(Context context) {
        return LocaleHelper.applyStoredLocale(context);
    }

    /** Language code of the locale in effect, e.g. "en", as the help pages take it. */
    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String formatDateShort(Context context, long when) {
        return AppUtils.formatDateShort(context, when);
    }

    public static String formatWeekdayShort(Context context, long when, boolean compact) {
        return AppUtils.formatWeekdayShort(context, when, compact);
    }

    public static String formatMinutesOrHours(Context context, int minutes) {
        return AppUtils.formatMinutesOrHours(context, minutes);
    }
}
