/*
 * Collects the formatting, locale, navigation, threading and view helpers that screens call into
 * one static class. Nearly every method passes its arguments unchanged to AppUtils or LocaleHelper
 * and returns that result, so how empty or odd input is handled is decided there. Only fromHtml
 * and setStatusBarColor do their own work. Two pairs of names reach the same method: formatLabel
 * with capitalize, and runOnUi with runOnActivityThread.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import app.util.AppUtils;
import locale.LocaleHelper;
import spans.SpanTextBuilder;

/** Formatting, threading and view helpers used by the app's screens and fragments. */
public class UiUtils {

    public static Locale applyStoredLocale(Context context) {
        return LocaleHelper.applyStoredLocale(context);
    }

    /**
     * The addSpace flag goes straight to AppUtils.buildDurationText, which builds a styled span
     * text rather than the plain String the formatters below return.
     */
    public static SpanTextBuilder buildDurationText(Context context, int minutes, boolean addSpace) {
        return AppUtils.buildDurationText(context, minutes, addSpace);
    }

    public static String formatDurationText(Context context, int minutes) {
        return AppUtils.formatDurationText(context, minutes);
    }

    /**
     * Takes seconds, while the formatters around it take minutes, so a 90-minute span must be
     * passed here as 5400.
     */
    public static String formatDurationWithSpaces(Context context, int seconds, boolean withSpaces) {
        return AppUtils.formatDurationWithSpaces(context, seconds, withSpaces);
    }

    public static String chooseUnitLabel(String main, String localized) {
        return AppUtils.chooseUnitLabel(main, localized);
    }

    public static String formatMinutes(Context context, int minutes) {
        return AppUtils.formatMinutes(context, minutes);
    }

    public static String formatMinutesOrHours(Context context, int minutes) {
        return AppUtils.formatMinutesOrHours(context, minutes);
    }

    public static String formatDecimal(double value, int decimals) {
        return AppUtils.formatDecimal(value, decimals);
    }

    public static String formatDateTime(Context context, long when) {
        return AppUtils.formatDateTime(context, when);
    }

    public static String formatDateTimeDefault(Context context, long when) {
        return AppUtils.formatDateTimeDefault(context, when);
    }

    /** Time only for today, otherwise date and time. */
    public static String formatRelativeDate(Context context, long when) {
        // Reaches AppUtils.formatDateTimeNow, a different method from the formatDateTime used by
        // formatDateTime above.
        return AppUtils.formatDateTimeNow(context, when);
    }

    public static String formatWeekdayShort(Context context, long when, boolean compact) {
        return AppUtils.formatWeekdayShort(context, when, compact);
    }

    /** A label with only its first letter upper-case, e.g. "avg" gives "Avg". */
    public static String formatLabel(String label) {
        // Calls the same method as capitalize below, so the two names always give equal results.
        return AppUtils.capitalize(label);
    }

    public static String capitalize(String text) {
        return AppUtils.capitalize(text);
    }

    /** Breaks the text after every wordsPerLine words. */
    public static String wrapText(String text, int wordsPerLine) {
        return AppUtils.wrapWords(text, wordsPerLine);
    }

    public static CharSequence fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY separates block-level elements with two newlines. This
        // two-argument form of Html.fromHtml needs API level 24 or later.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void openAppStore(Context context, String packageName) {
        AppUtils.openPlayStore(context, packageName);
    }

    public static Class<?> getLauncherActivityClass(Context context) {
        return AppUtils.getLauncherActivityClass(context);
    }

    public static boolean isNightMode(Context context) {
        return AppUtils.isNightMode(context);
    }

    public static void highlightView(Activity activity, int viewId) {
        AppUtils.highlightView(activity, viewId);
    }

    public static View findScrollParent(View view) {
        return AppUtils.findScrollParent(view);
    }

    /** Sizes the list to show all rows; false when it has no adapter. */
    public static boolean fitListViewHeight(ListView listView) {
        return AppUtils.setListViewHeightBasedOnChildren(listView);
    }

    public static void runOnActivityThread(Activity activity, Runnable action) {
        AppUtils.runOnActivityThread(activity, action);
    }

    public static void runOnUi(Activity activity, Runnable action) {
        // Calls the same method as runOnActivityThread, so either name gives the same threading
        // behaviour.
        AppUtils.runOnActivityThread(activity, action);
    }

    public static void runOnFragmentActivityThread(Fragment fragment, Runnable action) {
        AppUtils.runOnFragmentActivityThread(fragment, action);
    }

    public static void setSpinnerListener(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        // Hands the listener to AppUtils.postSpinnerListener rather than calling
        // spinner.setOnItemSelectedListener here.
        AppUtils.postSpinnerListener(spinner, listener);
    }

    public static void setStatusBarColor(Window window, int color) {
        // A null window is skipped and nothing happens. Window.setStatusBarColor itself needs API
        // level 21 or later.
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }
}
