/*
 * Gathers view-tree helpers for scrolling, tag lookup, highlighting, spinner listeners and list
 * sizing, and keeps no state. All of them except findViewsByTag forward to AppUtils or
 * LocaleHelper. findViewsByTag does its own work: a recursive depth-first walk that fills a list
 * created fresh on each call.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

import app.util.AppUtils;
import locale.LocaleHelper;

/** View-tree helpers: scrolling to a view, finding views by tag, highlighting, spinner and list sizing. */
public class ViewUtils {

    public static Locale applyStoredLocale(Context context) {
        return LocaleHelper.applyStoredLocale(context);
    }

    public static View findScrollParent(View view) {
        return AppUtils.findScrollParent(view);
    }

    /** Every view in the tree under root (root included) whose tag equals the given tag. */
    public static ArrayList<View> findViewsByTag(View root, String tag) {
        ArrayList<View> result = new ArrayList<>();
        // Matches are added in pre-order, with a parent before its children and siblings in index
        // order; for example, a layout tagged "x" that holds a button tagged "x" yields [layout,
        // button].
        collectByTag(root, tag, result);
        return result;
    }

    private static void collectByTag(View view, String tag, ArrayList<View> result) {
        // A null root gives an empty list, and a null child slot is skipped without ending the
        // walk.
        if (view == null) {
            return;
        }
        // The comparison runs as tag.equals, so tag must not be null; a view whose tag is null or
        // not an equal String never matches.
        if (tag.equals(view.getTag())) {
            result.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The recursion goes as deep as the view tree does, and getChildCount is read again on
            // each pass of the loop.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectByTag(group.getChildAt(i), tag, result);
            }
        }
    }

    public static void hideChildViews(View container) {
        AppUtils.hideChildViews(container);
    }

    public static void highlightView(Activity activity, int viewId) {
        AppUtils.highlightView(activity, viewId);
    }

    public static void postSpinnerListener(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        AppUtils.postSpinnerListener(spinner, listener);
    }

    public static void runOnActivityThread(Activity activity, Runnable action) {
        AppUtils.runOnActivityThread(activity, action);
    }

    public static void scrollToView(Context context, View view) {
        AppUtils.scrollToView(context, view);
    }

    public static void setRadioGroupEnabled(RadioGroup radioGroup, boolean enabled) {
        AppUtils.setRadioGroupEnabled(radioGroup, enabled);
    }

    /** Sizes the list to show all rows; false when it has no adapter. */
    public static boolean setListViewHeightToContent(Context context, ListView listView) {
        // The boolean is exactly what AppUtils.setListViewHeightBasedOnChildren returns.
        return AppUtils.setListViewHeightBasedOnChildren(listView);
    }
}
