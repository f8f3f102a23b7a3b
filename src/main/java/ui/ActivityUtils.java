/*
 * Static pass-through layer: each method hands its arguments unchanged to AppUtils, or in one case
 * to LocaleHelper, and returns that call's result, so this class keeps no state and needs no call
 * order; a change of behaviour belongs in those helpers, not here.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import app.util.AppUtils;
import locale.LocaleHelper;

/** Activity-side helpers: locale, UI-thread posting, ringtone picking, highlighting, support mail. */
public class ActivityUtils {

    /**
     * Returns the locale LocaleHelper picks from the stored setting, so callers get exactly its
     * answer.
     */
    public static Locale applyStoredLocale(Context context) {
        return LocaleHelper.applyStoredLocale(context);
    }

    public static void runOnActivityThread(Activity activity, Runnable action) {
        AppUtils.runOnActivityThread(activity, action);
    }

    public static void postSpinnerListener(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        AppUtils.postSpinnerListener(spinner, listener);
    }

    public static void highlightView(Activity activity, int viewId) {
        AppUtils.highlightView(activity, viewId);
    }

    public static void pickRingtone(FragmentActivity activity, int requestCode, String currentValue) {
        AppUtils.pickRingtone(activity, requestCode, currentValue);
    }

    public static String getRingtoneTitle(Context context, String ringtoneUri) {
        return AppUtils.getRingtoneTitle(context, ringtoneUri);
    }

    /**
     * canLoadImages below makes this same AppUtils check, so a change made to only one of the two
     * wrappers would let their answers drift apart.
     */
    public static boolean isActivityAlive(Context context) {
        return AppUtils.isActivityAlive(context);
    }

    /** Image loaders must not start on a finishing or destroyed activity. */
    public static boolean canLoadImages(Context context) {
        return AppUtils.isActivityAlive(context);
    }

    public static void sendSupportEmail(Context context, boolean skipPowerSavingCheck, String content) {
        AppUtils.sendSupportEmail(context, skipPowerSavingCheck, content);
    }
}
