/*
 * Defers a fragment's rendering until its view exists and the user can see it, or until loading is
 * forced. Three triggers can start a load: onViewCreated, setUserVisibleHint and ensureLoaded.
 * Each trigger sets the shared loaded flag before calling performLoad, so a view is loaded once
 * unless forced. performLoad binds the root view, passes it to prepareView and then to any ready
 * callback; if no view exists yet, it clears loaded so a later trigger can retry. A static lookup
 * also tells whether a class is one of the pages grouped under a numeric code.
 */
package app.tables45;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mc.mibandlite1.R;

import app.config.HomeFragment;
import app.tables40.MainTabsFragment;
import app.health.chart.FitnessFragment;
import app.data.WorkoutsFragment;
import app.data.WorkoutFragment;
import app.health.chart.NotificationsFragment;
import app.tables40.AppsTabsFragment;
import app.tables40.MainFragment;
import app.health.chart.TweaksFragment;
import ui.homelite.HomeLiteFragment;
import shop.notify.ShopNotifyFragment;
import app.tables28.StepsFragment;
import app.sleep.SleepFragment;
import app.sleep.SleepColorProvider;
import app.settings.SleepLightFragment;
import app.tables33.HeartMonitorFragment;
import app.weight.WeightFragment;
import app.tables36.ValueCallback2;
import app.settings2.SmartAlarmsFragment;
import ui.gmaps.GMapsSettingsFragment;
import app.alexa.AlexaFragment;
import app.buttonaction.ButtonHelpFragment;
import app.buttonaction.ButtonActionFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import ui.tools.ToolsFragment;
import app.stats.ChartCallback;
import app.stats.WeekStatsFragment;
import app.stats.MonthNavigator;
import app.stats.YearStatsFragment;

/**
 * Base fragment with common visibility-based lazy loading logic.
 * Subclasses do their rendering in prepareView(View) once the fragment becomes visible.
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Tells whether the given class is one of the pages registered under the given code.
     */
    public static boolean isMatchingClass(Class targetClass, int code) {
        // Codes fall in groups 1–7, 21–26, 41–46, 51–55 and 91–94. Several codes accept two
        // classes, and SleepColorProvider matches both 22 and 23. Example:
        // isMatchingClass(WorkoutFragment.class, 3) is true, and a code with no case, such as 8,
        // falls to default and returns false.
        switch (code) {
            case 1: return targetClass == HomeFragment.class;
            case 2: return targetClass == MainTabsFragment.class || targetClass == FitnessFragment.class;
            case 3: return targetClass == WorkoutsFragment.class || targetClass == WorkoutFragment.class;
            case 4: return targetClass == NotificationsFragment.class || targetClass == AppsTabsFragment.class;
            case 5: return targetClass == MainFragment.class || targetClass == TweaksFragment.class;
            case 6: return targetClass == HomeLiteFragment.class;
            case 7: return targetClass == ShopNotifyFragment.class;

            case 21: return targetClass == StepsFragment.class;
            case 22: return targetClass == SleepFragment.class || targetClass == SleepColorProvider.class;
            case 23: return targetClass == SleepLightFragment.class || targetClass == SleepColorProvider.class;
            case 24: return targetClass == HeartMonitorFragment.class;
            case 25: return targetClass == CaloriesFragment.class;
            case 26: return targetClass == WeightFragment.class;

            case 41: return targetClass == NotificationSettingsFragment.class;
            case 42: return targetClass == CallsFragment.class;
            case 43: return targetClass == RemindersFragment.class;
            case 44: return targetClass == SmartAlarmsFragment.class;
            case 45: return targetClass == GMapsSettingsFragment.class;
            case 46: return targetClass == AlexaFragment.class;

            case 51: return targetClass == ButtonHelpFragment.class;
            case 52: return targetClass == BandbbsFragment.class;
            case 53: return targetClass == WatchfacesFragment.class;
            case 54: return targetClass == ToolsFragment.class;
            case 55: return targetClass == ButtonActionFragment.class;

            case 91: return targetClass == ChartCallback.class;
            case 92: return targetClass == WeekStatsFragment.class;
            case 93: return targetClass == MonthNavigator.class;
            case 94: return targetClass == YearStatsFragment.class;

            default: return false;
        }
    }


    /**
     * The value 1 makes onViewCreated load whether or not the fragment is visible.
     */
    public int state = 0;
    /**
     * Set just before performLoad runs. It is cleared by onDestroyView, or by performLoad when
     * there is no view yet.
     */
    public boolean loaded = false;
    /**
     * Holds the last hint from setUserVisibleHint, so onViewCreated can load a page whose hint
     * arrived before its view existed.
     */
    public boolean userVisible = false;
    /**
     * Set by setOnReadyListener; it makes every onViewCreated load, even when the page is hidden.
     */
    public boolean forceLoad = false;
    /**
     * Root view bound by bindRootView. onCreate keeps it only if it was tagged through
     * bindRootView with reset set to true.
     */
    public View contentView;

    /**
     * Receives the root view after prepareView, each time performLoad finds a view.
     */
    public ValueCallback2<View> readyCallback;

    /**
     * Register a callback to be invoked after the fragment view is loaded; also forces loading.
     */
    public void setOnReadyListener(ValueCallback2<View> callback) {
        // Forcing the load makes the callback fire when the view is created, even if the page is
        // never shown. If the view is already loaded, the callback waits for the next load.
        forceLoad = true;
        readyCallback = callback;
    }

    /**
     * Returns the state marker. The value 1 makes the view load as soon as it is created.
     */
    public int getState() {
        return state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained view survives only if bindRootView tagged it with TRUE under R.id.rootView.
        // Otherwise it is dropped, so the next performLoad binds the new view.
        if (contentView != null) {
            final Object rootView = contentView.getTag(R.id.rootView);
            if (!Boolean.TRUE.equals(rootView)) {
                contentView = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every trigger checks loaded, so without this reset a recreated view would never be
        // prepared again.
        loaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The forceLoad and state==1 paths skip the loaded check and load on every view creation.
        // The hint path also needs isVisible() and runs only once.
        if (forceLoad || state == 1 || (!loaded && userVisible && isVisible())) {
            loaded = true;
            performLoad();
        }
    }

    /**
     * Returns the bound root view of this fragment, or null if none is bound.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Runs the loading once if it has not run yet.
     */
    public void ensureLoaded() {
        // Example: if setUserVisibleHint has already loaded the view, this does nothing until
        // onDestroyView clears the flag.
        if (!loaded) {
            loaded = true;
            performLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists. In that case isVisible() is false, and
        // onViewCreated later uses userVisible to load.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!loaded && isVisibleToUser && isVisible()) {
            loaded = true;
            performLoad();
        }
        // Runs for both true and false hints, after any load that this hint started.
        onUserVisibilityChanged(isVisibleToUser);
    }

    public void performLoad() {
        final View root = getView();
        // With no view to prepare, the flag is undone so that a later trigger can still load.
        if (root == null) {
            loaded = false;
            return;
        }
        // reset is false, so an already bound contentView is kept and only an empty slot takes
        // this root.
        bindRootView(root, false);
        prepareView(root);
        if (readyCallback != null) {
            readyCallback.accept(root);
        }
    }

    public void onUserVisibilityChanged(boolean isVisibleToUser) {
        // Subclasses can override when they need visibility hooks.
    }

    public void bindRootView(View root, boolean reset) {
        if (reset) {
            // The TRUE tag is what lets onCreate keep this view when the fragment is created
            // again.
            root.setTag(R.id.rootView, Boolean.TRUE);
        }
        // reset replaces any bound view; without reset, only an empty slot is filled.
        if (reset || contentView == null) {
            contentView = root;
        }
    }

    /**
     * The default returns the root unchanged. performLoad ignores the return value, so subclasses
     * render here by side effect.
     */
    public View prepareView(View root) {
        return root;
    }
}
