package com.mc.miband1.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mc.miband1.model.UserPreferences;

import app.settings2.SmartAlarmsFragment;
import base.BaseActivity;
import button.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import buttons.ButtonModeFragment;
import app.health.chart.FitnessFragment;
import app.tables40.MainFragment;
import app.health.chart.NotificationsFragment;
import app.tables40.AppsTabsFragment;
import app.tables40.MainTabsFragment;
import app.tables40.TabSwitcher;
import app.health.chart.TweaksFragment;
import connection.ConnectionHelper;
import display.DisplayFragment;

import ui.ActivityUtils;
import helper.IndexCallback;
import app.format.AppListView;

import app.config.ActionListener;
import app.config.HomeFragment;
import app.tables36.ActivityLauncher;
import launcher.LaunchHelper;
import ui.homelite.HomeLiteFragment;
import service.ServiceHelper;
import settings.SettingsFragment;
import shop.notify.ShopNotifyFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import state.AppState;
import app.tables45.BaseListFragment;
import app.tables45.CallsFragment;
import app.tables45.ColorProvider;
import app.tables45.FragmentCallback;
import app.tables45.LazyFragment;
import app.tables45.NotificationSettingsFragment;
import app.tables45.PageChangeListener;
import app.tables45.RemindersFragment;
import app.tables45.ViewCallback;
import ui.tools.ToolsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements AppListView, IndexCallback,
    NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener,
    WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.RemindersListener, ToolsFragment.ToolsHost,
    SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, DisplayFragment.UiCallback,
    ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,
    SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, SettingsFragment.SettingsListener,
    BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonActionFragment.ButtonActionListener,
    ButtonModeFragment.ButtonModeListener, ActionListener, TabSwitcher, ActivityLauncher {

    public Handler handler;
    public long startTime;
    public long lastCheckTime;
    public boolean active;
    public ServiceHelper serviceHelper;
    public Runnable pendingTask;
    public long lastActionTime;
    public ConnectionHelper connectionHelper;
    public ConnectionListener connectionListener;
    public boolean initialized;
    public long lastRefreshTime;
    public CustomViewPager viewPager;
    public Menu menu;
    public int currentPosition;
    public int previousPosition;
    public LaunchHelper launchHelper;
    public Handler uiHandler;
    public final String tag = getClass().getSimpleName();
    public int pendingPosition = -1;
    public boolean started = false;
    public boolean menuReady = false;
    public boolean restarting = false;
    public WebView webView = null;
    public long lastInteractionTime = 0L;
    /**
     * Reads the intent action but does nothing else.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };
    public Runnable idleCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Más de 10 minutos desde la última sincronización
            if (System.currentTimeMillis() - MainActivity.getLastSyncTime(MainActivity.this) > 600000L && AppState.getInstance().isReady()) {
                MainActivity.requestFlag(MainActivity.this, true);
            }
        }
    };

    /**
     * Pairs an action id with a label. toString returns the label, so list widgets that render
     * items through toString show the label text.
     */
    public static class ActionItem {
        public final String label;
        public final int actionId;

        public ActionItem(int actionId, String label) {
            this.actionId = actionId;
            this.label = label;
        }

        public int getActionId() {
            return actionId;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    // Adapter para el ViewPager: se crean fragmentos bajo demanda según el tipo de tab
    // Tipos de tab: 1 inicio, 2 tendencias, 3 entrenamientos, 4 notificaciones, 5 herramientas,
    // 6 notificaciones (otros temas), 7 tienda
    public class MainPagerAdapter extends FragmentStatePagerAdapter implements PageChangeListener {

        public final ArrayList<Integer> tabTypes = new ArrayList<>();
        public final ArrayList<Integer> tabIcons = new ArrayList<>();
        public final ArrayList<String> tabTitles = new ArrayList<>();

        public WeakReference<Fragment> currentFragmentRef;
        public WeakReference<Fragment> previousFragmentRef;

        /**
         * Static accessor used from the posted Runnable to read the adapter's current reference.
         */
        public static WeakReference getCurrentFragmentRef(MainPagerAdapter adapter) {
            return adapter.currentFragmentRef;
        }

        public void clearAll() {
            // Limpiar referencias
            if (currentFragmentRef != null) {
                currentFragmentRef.clear();
            }
            if (previousFragmentRef != null) {
                previousFragmentRef.clear();
            }
            if (tabTypes != null) {
                tabTypes.clear();
            }
        }

        public Fragment getCurrentFragment() {
            if (currentFragmentRef == null) {
                return null;
            } else {
                return currentFragmentRef.get();
            }
        }

        /**
         * Never returns null. When page 0 has not been built or has been collected, a new empty
         * Fragment is returned instead.
         */
        public Fragment getFirstFragment() {
            if (fragmentCache == null || fragmentCache.length == 0) {
                return new Fragment();
            } else if (fragmentCache[0] == null || fragmentCache[0].get() == null) {
                return new Fragment();
            } else {
                return fragmentCache[0].get();
            }
        }

        /**
         * Returns the first tab whose type matches the class. If nothing matches it falls back to
         * position 0, so a missing tab silently selects the first page.
         */
        public int findPositionOf(Class fragmentClass) {
            for (int i = 0; i < tabTypes.size(); i++) {
                if (LazyFragment.isMatchingClass(fragmentClass, tabTypes.get(i))) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Themes 1 and 2 use WorkoutsFragment and every other theme uses WorkoutFragment, matching
         * the choice made for tab type 3 in getItem.
         */
        public Class<? extends Fragment> getDefaultFragmentClass() {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            if (userPreferences.getAppTheme() == 1 || userPreferences.getAppTheme() == 2) {
                return WorkoutsFragment.class;
            } else {
                return WorkoutFragment.class;
            }
        }

        /**
         * Re-sends onItemClick(null) to the current page, but only while that page is still
         * attached to an activity.
         */
        public void refreshCurrent() {
            if (currentFragmentRef != null) {
                Fragment fragment = currentFragmentRef.get();
                if (fragment instanceof ViewCallback) {
                    if (fragment.getLifecycleActivity() != null) {
                        ((ViewCallback) fragment).onItemClick(null);
                    }
                }
            }
        }

        public void selectTab(CustomViewPager viewPager, Class<? extends Fragment> fragmentClass, boolean smoothScroll) {
            int targetPage = findPositionOf(fragmentClass);
            viewPager.setCurrentItem(targetPage, smoothScroll);
        }

        @Override
        public void onPageSelected(CustomViewPager viewPager, int pos, boolean smoothScroll) {
            viewPager.setCurrentItem(pos, smoothScroll);
        }

        public final WeakReference<Fragment>[] fragmentCache;

        public MainPagerAdapter(FragmentManager fm, UserPreferences userPreferences) {
            super(fm);

            // Añadir Home primero (ocultable por flag)
            if (!userPreferences.isDisableTabHome()) {
                // Positions follow insertion order, so a hidden tab shifts every later tab down by
                // one. Code must look positions up with findPositionOf rather than assume fixed
                // indexes.
                tabTypes.add(1);
                tabIcons.add(com.mc.mibandlite1.R.drawable.main_home4);
                tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_home));
            }
            // The trends tab is shown if at least one of steps, sleep, heart, calories or weight
            // is still enabled. It is hidden only when all five are disabled.
            if (!userPreferences.isDisableTabSteps() || !userPreferences.isDisableTabSleep() ||
                !userPreferences.isDisableTabHeart() || !userPreferences.isDisableTabCalories() || !userPreferences.isDisableTabWeight()) {
                tabTypes.add(2);
                tabIcons.add(com.mc.mibandlite1.R.drawable.main_fitness7);
                tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_trends));
            }
            if (!userPreferences.isDisableTabWorkouts()) {
                tabTypes.add(3);
                tabIcons.add(com.mc.mibandlite1.R.drawable.main_workouts);
                tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_workouts));
            }
            // Themes 1 and 2 get separate notification (4) and tools (5) tabs. Other themes get a
            // single combined tab of type 6. On both paths a band flagged by isBandN1 gets the
            // shop tab (7) instead.
            if (userPreferences.getAppTheme() != 1 && userPreferences.getAppTheme() != 2) {
                if (userPreferences.isBandN1()) {
                    tabTypes.add(7);
                    tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                    tabTitles.add(getString(com.mc.mibandlite1.R.string.shop));
                } else {
                    tabTypes.add(6);
                    tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                    tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_notifications));
                }
            } else {
                if (userPreferences.isBandN1()) {
                    tabTypes.add(7);
                    tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                    tabTitles.add(getString(com.mc.mibandlite1.R.string.shop));
                } else {
                    // Under themes 1 and 2 the notifications tab appears only while at least one
                    // of apps, calls, reminders or alarms is enabled. Tools likewise needs button
                    // or tools enabled.
                    if (!userPreferences.isDisableTabApp() || !userPreferences.isDisableTabCall() || !userPreferences.isDisableTabReminders() || !userPreferences.isDisableTabAlarms()) {
                        tabTypes.add(4);
                        tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                        tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_notifications));
                    }
                    if (!userPreferences.isDisableTabButtonForce() || !userPreferences.isDisableTabTools()) {
                        tabTypes.add(5);
                        tabIcons.add(com.mc.mibandlite1.R.drawable.main_tools);
                        tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_tools));
                    }
                }
            }
            // The cache is sized from getCount() only after every tab has been added, so its
            // length always equals tabTypes.size() at construction. Later changes to tabTypes,
            // such as clearAll, do not resize it, and getItem indexes it by position.
            fragmentCache = new WeakReference[getCount()];
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // A page is created only when its slot is empty or its weak referent has been
            // collected. Otherwise the cached instance is returned, so repeated calls for one
            // position give the same fragment while it is still reachable.
            if (fragmentCache[position] == null || fragmentCache[position].get() == null) {
                LazyFragment fragment = null;
                // The switch has no case for an unlisted type, so fragment stays null. That null
                // is stored in the cache and returned to the pager.
                switch (tabTypes.get(position)) {
                    case 1:
                        fragment = HomeFragment.newInstance();
                        break;
                    case 2:
                        if (userPreferences.getAppTheme() == 1) {
                            fragment = MainTabsFragment.newInstance();
                        } else {
                            fragment = FitnessFragment.newInstance();
                        }
                        break;
                    case 3:
                        if (userPreferences.getAppTheme() == 1 || userPreferences.getAppTheme() == 2) {
                            fragment = WorkoutsFragment.newInstance();
                        } else {
                            fragment = WorkoutFragment.newInstance();
                        }
                        break;
                    case 5:
                        if (userPreferences.getAppTheme() == 1) {
                            fragment = TweaksFragment.newInstance();
                        } else {
                            fragment = MainFragment.newInstance();
                        }
                        break;
                    case 4:
                        if (userPreferences.getAppTheme() == 1) {
                            fragment = AppsTabsFragment.newInstance();
                        } else {
                            fragment = NotificationsFragment.newInstance();
                        }
                        break;
                    case 7:
                        fragment = ShopNotifyFragment.newInstance();
                        break;
                    case 6:
                        fragment = HomeLiteFragment.newInstance(false);
                        break;
                    default:
                        break;
                }

                // Guardar en caché
                fragmentCache[position] = new WeakReference<>(fragment);
                return fragment;
            }

            return fragmentCache[position].get();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // All page titles are empty; the titles gathered in tabTitles are not returned here.
            return "";
        }

        @Override
        public Parcelable saveState() {
            Parcelable obj = super.saveState();
            if (obj instanceof Bundle) {
                ((Bundle) obj).putParcelableArray("states", null);
            }

            return obj;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                if (object instanceof Fragment) {
                    Fragment fragment = ((Fragment) object);

                    // Limpiar referencia anterior
                    if (previousFragmentRef != null) {
                        previousFragmentRef.clear();
                    }
                    // The old current reference becomes the previous one, and the reference held
                    // before that is cleared first. Only two pages are ever tracked.
                    previousFragmentRef = currentFragmentRef;
                    currentFragmentRef = new WeakReference<>(fragment);

                    if (fragment instanceof LazyFragment) {
                        ((LazyFragment) fragment).ensureLoaded();
                        // The newly shown list page is marked pending refresh, and the page being
                        // left is unmarked below. The flag is therefore set only on the visible
                        // page.
                        if (fragment instanceof BaseListFragment) {
                            ((BaseListFragment) fragment).setRefreshPending(true);
                        }
                    }
                    // Desmarcar el fragmento anterior
                    if (previousFragmentRef != null && previousFragmentRef.get() instanceof BaseListFragment) {
                        ((BaseListFragment) previousFragmentRef.get()).setRefreshPending(false);
                    }

                    if (fragment.getLifecycleActivity() != null) {
                        if (fragment instanceof ViewCallback) {
                            if (fragment.getView() != null) {
                                // The callback is posted to the view's queue so it runs after
                                // layout. When it runs it re-reads the current reference, so it
                                // acts on whatever page is current then, not necessarily this one.
                                fragment.getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getCurrentFragmentRef(MainPagerAdapter.this) != null) {
                                            Fragment fragment = (Fragment) getCurrentFragmentRef(MainPagerAdapter.this).get();
                                            if (fragment instanceof ViewCallback) {
                                                if (fragment instanceof ColorProvider) {
                                                    ((ViewCallback) fragment).onItemClick(fragment.getView());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    if (getViewPager(MainActivity.this) != null) {
                        // The bottom bar update is routed through the activity thread helper, and
                        // only once the view pager exists.
                        ActivityUtils.runOnActivityThread(MainActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                updateBottomBar();
                            }
                        });
                    }
                }
            }
            setSelectedIndex(MainActivity.this, position);
            super.setPrimaryItem(container, position, object);
        }
    }

}
