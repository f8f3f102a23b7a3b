/*
 * Gives activities and fragments one static entry point for screen chores such as locale, text
 * formatting, keyboard, scrolling, ringtones and status-bar colour, and holds no state. Nearly
 * every method passes its arguments unchanged to AppUtils or LocaleHelper, so behaviour changes
 * belong there. Only confirmAndRun, countVisibleChildren, setStatusBarColor and applyStyle add
 * checks of their own. getStyle and applyStyle work as a pair: the first returns a colour resource
 * id, and the second resolves that id and paints the status bar with it.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.mc.mibandlite1.R;

import java.util.Locale;

import app.util.AppUtils;
import locale.LocaleHelper;
import spans.SpanTextBuilder;
import v8.DialogHelper;

/** Screen helpers shared by activities and fragments: locale, formatting, keyboard, scrolling, ringtones. */
public class UiHelper {

    public static Locale applyStoredLocale(Context context) {
        // Returns whatever LocaleHelper.applyStoredLocale returns; call it before inflating views
        // or reading strings, so they come out in the stored language.
        return LocaleHelper.applyStoredLocale(context);
    }

    /** Asks "are you sure" and runs action only on Yes. */
    public static void confirmAndRun(Context context, Runnable action) {
        // A null context returns quietly, so no dialog appears and action never runs; the check
        // has to come before getString, which would throw on null.
        if (context == null) {
            return;
        }
        // The prompt text is R.string.confirm, and DialogHelper's singleton decides when, and on
        // which thread, action runs after Yes.
        DialogHelper.getInstance().showConfirmDialog(context, context.getString(R.string.confirm), action);
    }

    public static SpanTextBuilder buildDurationText(Context context, int minutes, boolean addSpace) {
        return AppUtils.buildDurationText(context, minutes, addSpace);
    }

    public static SpanTextBuilder buildEnergyText(int kcal, Context context, boolean isForUser, float scale, boolean addSpace) {
        // Unlike its neighbours, this takes kcal before context; keep that order when adding
        // callers.
        return AppUtils.buildEnergyText(kcal, context, isForUser, scale, addSpace);
    }

    public static String formatDurationText(Context context, int minutes) {
        return AppUtils.formatDurationText(context, minutes);
    }

    public static String formatOneDecimal(double value) {
        return AppUtils.formatOneDecimal(value);
    }

    public static double convertToPounds(double weight, int userWeightUnit) {
        // userWeightUnit is passed through as is, and its meaning is whatever
        // AppUtils.convertToPounds gives it.
        return AppUtils.convertToPounds(weight, userWeightUnit);
    }

    public static String formatIntWithUnit(int value, Context context) {
        return AppUtils.formatIntWithUnit(value, context);
    }

    public static String formatDateTimeNow(Context context, long when) {
        return AppUtils.formatDateTimeNow(context, when);
    }

    /** Visible direct children of a container; 0 for a view that is not a ViewGroup. */
    public static int countVisibleChildren(View container) {
        // instanceof is false for null too, so a null view and a plain leaf view such as a
        // TextView both give 0 without reaching AppUtils.
        return container instanceof ViewGroup ? AppUtils.countVisibleChildren((ViewGroup) container) : 0;
    }

    public static float getDensity(Context context) {
        return AppUtils.getDensity(context);
    }

    public static String getRingtoneTitle(Context context, String ringtoneUri) {
        return AppUtils.getRingtoneTitle(context, ringtoneUri);
    }

    public static void pickRingtone(FragmentActivity activity, int requestCode, String currentValue) {
        AppUtils.pickRingtone(activity, requestCode, currentValue);
    }

    public static void hideKeyboardFromView(Context context, View view) {
        AppUtils.hideKeyboardFromView(context, view);
    }

    public static boolean isActivityAlive(Context context) {
        return AppUtils.isActivityAlive(context);
    }

    public static boolean isLargeWideScreen(Activity activity) {
        return AppUtils.isLargeWideScreen(activity);
    }

    public static boolean isNightMode(Context context) {
        return AppUtils.isNightMode(context);
    }

    public static void postSpinnerListener(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        AppUtils.postSpinnerListener(spinner, listener);
    }

    public static int randomColor() {
        return AppUtils.randomColor();
    }

    /** Runs action on the activity's UI thread unless the activity is gone or finishing. */
    public static void runOnUiThread(Activity activity, Runnable action) {
        // Despite the different name, this is the same call as ViewUtils.runOnActivityThread.
        AppUtils.runOnActivityThread(activity, action);
    }

    public static void scrollToViewWithOffset(Context context, View view, int offset) {
        AppUtils.scrollToViewWithOffset(context, view, offset);
    }

    public static void setGroupEnabled(RadioGroup radioGroup, boolean enabled) {
        // Same call as ViewUtils.setRadioGroupEnabled; the two names must stay in step.
        AppUtils.setRadioGroupEnabled(radioGroup, enabled);
    }

    public static void setStatusBarColor(Window window, int color) {
        // A null window, as when applyStyle gets an activity without one, is skipped instead of
        // throwing.
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /** Colour resource used for the status bar of full-screen screens without an action bar. */
    public static int getStyle() {
        // This is a resource id, not an ARGB colour: pass it to applyStyle, or resolve it with
        // ContextCompat.getColor first.
        return R.color.toolbarTab;
    }

    /** Paints the activity's status bar with the given colour resource. */
    public static void applyStyle(Activity activity, int colorRes) {
        // A null activity is ignored, so callers may pass a screen that is already detached.
        if (activity == null) {
            return;
        }
        // ContextCompat.getColor turns the resource id into an ARGB int and throws
        // Resources.NotFoundException if colorRes is not a colour resource.
        setStatusBarColor(activity.getWindow(), androidx.core.content.ContextCompat.getColor(activity, colorRes));
    }
}
