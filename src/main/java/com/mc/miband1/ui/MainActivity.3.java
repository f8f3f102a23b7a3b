package com.mc.miband1.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;

import base.BaseActivity;
import app.buttonaction.ButtonActionListener;
import app.buttonaction.ButtonHelpFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.format.AppListView;
import app.format.IndexCallback;
import app.health.chart.FitnessFragment;
import app.health.chart.NotificationsFragment;
import app.health.chart.TweaksFragment;
import app.menu.MenuHelper;
import app.settings.SleepLightFragment;
import app.settings2.SmartAlarmsFragment;
import app.sleep.SleepFragment;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables40.AppsTabsFragment;
import app.tables40.MainFragment;
import app.tables40.MainTabsFragment;
import app.tables40.TabSwitcher;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.LazyFragment;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.tables8.BleScanner;
import app.text.AdManager;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import helper.UiHelper;
import app.util.AppUtils;
import app.weight.WeightFragment;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.timer.EncodedTables;
import com.mc.miband1.ui.weather.WeatherByteTables;
import compat.ColorCompat;
import java.lang.ref.WeakReference;
import shop.notify.ShopNotifyFragment;
import ui.gmaps.GMapsSettingsFragment;
import ui.homelite.HomeLiteFragment;
import ui.tools.ToolsFragment;

public class MainActivity extends BaseActivity implements AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.RemindersCallback, ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.UiCallback, ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonActionListener.ButtonActionCallback, MenuHelper.MenuCallback, ActionListener, TabSwitcher, ActivityLauncher {

    public CustomViewPager viewPager;

    /**
     * -1 means no page has been recorded yet.
     */
    public int currentPage = -1;
    public boolean active = false;

    public boolean isLoading = false;
    public boolean isSyncing = false;
    public boolean connected;

    public WebView webView = null;
    public long lastCheckTime;

    public Handler handler;

    public boolean isPaused;

    public int lastMiBandVersion;

    public SnackbarHelper adHost;

    public boolean isRefreshing;
    public AdManager helper;
    public Menu optionsMenu;
    public long lastBackTime;
    public boolean isKeepScreenOn;
    public Handler handler2;
    public long lastUpdateTime;
    public long lastResumeTime;
    public boolean pendingRefresh;
    public int mode;

    /**
     * These static accessors give nested and outer classes access to the activity's fields and
     * private methods.
     */
    public static Handler getHandler(MainActivity mainActivity) {
        return mainActivity.handler;
    }

    /**
     * Opens a chooser for a support email whose subject carries the short app name, the user's
     * name suffix, the upper-case band MAC, the band source and whether Mi Fit is installed ("1"
     * or "0").
     */
    public static void sendSupportEmail2(Context context) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType(StringTable.getShareMimeType());
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{StringTable.getSupportEmail()});
        // The subject pieces are joined with single spaces, followed by a text built at runtime,
        // then the MAC and the "(source-flag)" suffix.
        emailIntent.putExtra("android.intent.extra.SUBJECT", context.getString(com.mc.mibandlite1.R.string.app_name_short) + " " + UserPreferences.getInstance(context).getNameWithSuffix() + " " + new Object() {

            public int t;

            @Override
            public String toString() {
                // Each byte is one shifted int truncated to its low 8 bits, and the 31 bytes are
                // turned into a String with the platform default charset.
                byte[] buf = new byte[31];
                t = 278742840;
                buf[0] = (byte) (t >>> 15);
                t = -1835703232;
                buf[1] = (byte) (t >>> 1);
                t = 5356248;
                buf[2] = (byte) (t >>> 1);
                t = -415960606;
                buf[3] = (byte) (t >>> 15);
                t = 835194950;
                buf[4] = (byte) (t >>> 23);
                t = -1194035820;
                buf[5] = (byte) (t >>> 2);
                t = -1901479479;
                buf[6] = (byte) (t >>> 10);
                t = 537108086;
                buf[7] = (byte) (t >>> 11);
                t = 2098750924;
                buf[8] = (byte) (t >>> 8);
                t = -1701660607;
                buf[9] = (byte) (t >>> 1);
                t = -1590513622;
                buf[10] = (byte) (t >>> 15);
                t = 344112163;
                buf[11] = (byte) (t >>> 7);
                t = -609982533;
                buf[12] = (byte) (t >>> 19);
                t = 271986853;
                buf[13] = (byte) (t >>> 23);
                t = -1509533190;
                buf[14] = (byte) (t >>> 12);
                t = 536581594;
                buf[15] = (byte) (t >>> 11);
                t = -1187325465;
                buf[16] = (byte) (t >>> 23);
                t = 1449884043;
                buf[17] = (byte) (t >>> 11);
                t = 482070318;
                buf[18] = (byte) (t >>> 22);
                t = 551202894;
                buf[19] = (byte) (t >>> 24);
                t = -1230303607;
                buf[20] = (byte) (t >>> 23);
                t = -1814587368;
                buf[21] = (byte) (t >>> 12);
                t = 1208173666;
                buf[22] = (byte) (t >>> 22);
                t = -1440479706;
                buf[23] = (byte) (t >>> 4);
                t = 828442043;
                buf[24] = (byte) (t >>> 16);
                t = -1972095257;
                buf[25] = (byte) (t >>> 4);
                t = 211360594;
                buf[26] = (byte) (t >>> 21);
                t = 101327885;
                buf[27] = (byte) (t >>> 5);
                t = -2123769089;
                buf[28] = (byte) (t >>> 16);
                t = -103912108;
                buf[29] = (byte) (t >>> 13);
                t = 1578120033;
                buf[30] = (byte) (t >>> 15);
                return new String(buf);
            }
        }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + "(" + UserPreferences.getInstance(context).getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(context) ? "1" : "0") + ")");
        // The body is a text built at runtime, then the band MAC, a second built text, then a
        // preference value looked up by the key from StringTable, ending with a newline.
        emailIntent.putExtra("android.intent.extra.TEXT", new Object() {

            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[12];
                t = 1301543864;
                buf[0] = (byte) (t >>> 24);
                t = -741836757;
                buf[1] = (byte) (t >>> 19);
                t = 910702628;
                buf[2] = (byte) (t >>> 14);
                t = 1326761325;
                buf[3] = (byte) (t >>> 9);
                t = 61900641;
                buf[4] = (byte) (t >>> 15);
                t = 242108652;
                buf[5] = (byte) (t >>> 16);
                t = -238672495;
                buf[6] = (byte) (t >>> 2);
                t = 797986337;
                buf[7] = (byte) (t >>> 15);
                t = 1420716375;
                buf[8] = (byte) (t >>> 8);
                t = 1372278220;
                buf[9] = (byte) (t >>> 2);
                t = 138659664;
                buf[10] = (byte) (t >>> 5);
                t = -1543224895;
                buf[11] = (byte) (t >>> 21);
                return new String(buf);
            }
        }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + new Object() {

            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[23];
                t = 1634484413;
                buf[0] = (byte) (t >>> 9);
                t = 653571682;
                buf[1] = (byte) (t >>> 10);
                t = 1359430552;
                buf[2] = (byte) (t >>> 19);
                t = -1349298750;
                buf[3] = (byte) (t >>> 14);
                t = 2112230484;
                buf[4] = (byte) (t >>> 18);
                t = -1936572265;
                buf[5] = (byte) (t >>> 9);
                t = 922693385;
                buf[6] = (byte) (t >>> 20);
                t = -2117591361;
                buf[7] = (byte) (t >>> 18);
                t = -589929405;
                buf[8] = (byte) (t >>> 8);
                t = -860531537;
                buf[9] = (byte) (t >>> 21);
                t = 293836571;
                buf[10] = (byte) (t >>> 11);
                t = 298911140;
                buf[11] = (byte) (t >>> 11);
                t = -921817659;
                buf[12] = (byte) (t >>> 5);
                t = -1671713506;
                buf[13] = (byte) (t >>> 11);
                t = -1358536267;
                buf[14] = (byte) (t >>> 2);
                t = -401032306;
                buf[15] = (byte) (t >>> 14);
                t = -860750616;
                buf[16] = (byte) (t >>> 21);
                t = 1927715405;
                buf[17] = (byte) (t >>> 24);
                t = -1643110767;
                buf[18] = (byte) (t >>> 15);
                t = -1152517424;
                buf[19] = (byte) (t >>> 19);
                t = 1630424690;
                buf[20] = (byte) (t >>> 5);
                t = 1733930266;
                buf[21] = (byte) (t >>> 21);
                t = -1264447395;
                buf[22] = (byte) (t >>> 7);
                return new String(buf);
            }
        }.toString() + AppUtils.getStringField(UserPreferences.getInstance(context), StringTable.getSupportReportKey()) + "\n");
        // The chooser title is a string resource looked up by name at runtime
        context.startActivity(Intent.createChooser(emailIntent, context.getString(context.getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", 0)), "string", context.getPackageName()))));
    }

    public static Handler setHandler(MainActivity mainActivity, Handler handler) {
        mainActivity.handler = handler;
        return handler;
    }

    public static void invokeRefreshTabs(MainActivity mainActivity) {
        mainActivity.showSyncRangeDialog();
    }

    public static void invokeUpdateRepairBandVisibility(MainActivity mainActivity) {
        mainActivity.updateRepairBandVisibility();
    }

    public static void invokeHandleUri(MainActivity mainActivity, Uri uri) {
        mainActivity.shareFile(uri);
    }

    public static void invokeUpdateStatus(MainActivity mainActivity) {
        mainActivity.updateBatteryIcon();
    }

    public static String getStatusLabel(Context context, boolean force) {
        // Three outcomes: the primary label when the refreshed status matches the table entry, the
        // secondary label when the content-provider check passes, otherwise the last value. The
        // status check runs first, so the provider check happens only when it does not match.
        if (new EncodedTables().refreshStatus(context, force) == EncodedTables.payloadA[120]) {
            return StringTable.primaryText;
        }
        if (new WeatherByteTables().checkState(context, ContentProviderDB.sharedContentUri)) {
            return StringTable.secondaryText;
        }
        return StringTable.lastValue;
    }

    public static void invokeUpdateTabs(MainActivity mainActivity) {
        mainActivity.handleWorkoutRequest();
    }

    public static WebView getWebView(MainActivity mainActivity) {
        return mainActivity.webView;
    }

    public static void invokeShowFragment(MainActivity mainActivity, Fragment fragment) {
        mainActivity.updateFloatingButtons(fragment);
    }

    public static AdManager getNavigationHelper(MainActivity mainActivity) {
        return mainActivity.helper;
    }

    public static boolean getPendingRefresh(MainActivity mainActivity) {
        return mainActivity.pendingRefresh;
    }

    public static void invokeRefreshMainScreen(MainActivity mainActivity) {
        mainActivity.refreshMainScreen();
    }

    public static void invokeCheckAppStatus(MainActivity mainActivity) {
        mainActivity.checkAppStatus();
    }

    public static void invokeUpdateSyncState(MainActivity mainActivity, boolean state) {
        mainActivity.updateSyncState(state);
    }

    public static void invokeUpdateToolbar(MainActivity mainActivity) {
        mainActivity.updateToolbar();
    }

    public static void invokeUpdateNavigationMenu(MainActivity mainActivity) {
        mainActivity.updateNavigationMenu();
    }

    /**
     * Rebuilds the main pager and its tab strip from the current preferences; a null tabClass
     * keeps the first page, otherwise that tab is selected once layout is done. Returns early when
     * the layout has no pager.
     */
    public final void setupTabs(Class<? extends Fragment> tabClass) {
        UserPreferences settings = UserPreferences.getInstance(getApplicationContext());
        // The band version is recorded when the tabs are built.
        lastMiBandVersion = settings.getMiBandVersion();
        viewPager = findViewById(com.karumi.dexter.R.id.container);
        if (viewPager == null) return;

        // Detach the fragments held by a previous adapter before replacing it
        if (viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter oldAdapter = (MainPagerAdapter) viewPager.getAdapter();
            if (oldAdapter != null) {
                try {
                    viewPager.setAdapter(null);
                    for (final WeakReference<Fragment> item : oldAdapter.fragmentCache) {
                        if (item.get() != null) getSupportFragmentManager().m().q(item.get()).i();
                    }
                    oldAdapter.clearAll();
                } catch (Exception e) {
                }
            }
        }

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), UserPreferences.getInstance(getApplicationContext()));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if (getViewPager(MainActivity.this) != null) {
                    if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                        final MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                        try {
                            Fragment fragment = adapter.getItem(position);
                            // The divider under the main tabs is shown only for these fragment
                            // types and hidden for every other page.
                            if (fragment instanceof HomeFragment || fragment instanceof FitnessFragment || fragment instanceof WorkoutsFragment || fragment instanceof WorkoutFragment || fragment instanceof NotificationsFragment || fragment instanceof TweaksFragment || fragment instanceof HomeLiteFragment || fragment instanceof ShopNotifyFragment) {
                                findViewById(com.mc.mibandlite1.R.id.tabsDivisorMain).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(com.mc.mibandlite1.R.id.tabsDivisorMain).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                    }
                    // The page's fragment is shown 100 ms after selection, and the pager and
                    // adapter are fetched again at that point because either may have been
                    // replaced during the delay.
                    getViewPager(MainActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getViewPager(MainActivity.this) != null) {
                                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                    MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                    try {
                                        Fragment fragment = adapter.getItem(position);
                                        if (fragment != null) showFragment(MainActivity.this, fragment);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                    // A positive offset means the next page is partly on screen, so a lazy
                    // fragment there is loaded before it settles; the bound check keeps the last
                    // page from reading past the adapter.
                    if (positionOffset > 0) {
                        int nextVisible = position + 1;
                        if (nextVisible < adapter.getCount()) {
                            Fragment fragment = adapter.getItem(nextVisible);
                            if (fragment instanceof LazyFragment) {
                                ((LazyFragment) fragment).ensureLoaded();
                            }
                        }
                    }
                }
                onScrollTouch();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With UI effects disabled, swiping between pages is turned off and tabs become the only
        // way to switch.
        if (settings.isDisableUIEffects()) {
            viewPager.setPagingEnabled(false);
        }
        TabLayout tabs = findViewById(com.mc.mibandlite1.R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        tabs.o();
        final int selectedColor = ColorCompat.getColor(getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIconSelected);
        final int iconColor = ColorCompat.getColor(getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIcon);
        // On selection the tab index is logged as "tabMain" plus its index and the pager jumps
        // without animation; the icon colours are read again on each callback.
        tabs.d(new TabLayout.OnTabSelectedListener() {
            @Override
            public void b(TabLayout.Tab tab) {
                AnalyticsEvents.logItemIdEvent(MainActivity.this.getApplicationContext(), "tabMain" + tab.g());
                getViewPager(MainActivity.this).setCurrentItem(tab.g(), false);
                int selectedColor = ColorCompat.getColor(MainActivity.this.getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIconSelected);
                if (tab.f() != null) {
                    tab.f().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {
                int iconColor = ColorCompat.getColor(MainActivity.this.getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIcon);
                if (tab.f() != null) {
                    tab.f().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void a(TabLayout.Tab tab) {
            }
        });

        // Titles and icons are applied only for indexes the adapter has icons for; extra tabs keep
        // their defaults.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab targetTab = tabs.y(i);
            if (targetTab != null && i < adapter.tabIcons.size()) {
                targetTab.m(adapter.tabTitles.get(i));
                targetTab.p(adapter.tabIcons.get(i).intValue());
                if (targetTab.f() != null) {
                    // Tab 0 starts tinted as selected, matching the pager's initial page before
                    // any selection callback fires.
                    if (i == 0) {
                        targetTab.f().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        targetTab.f().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
        // Lite notify mode applies an extra setting to the tab strip after the tabs have been
        // populated.
        if (settings.isNotifyLiteMode()) {
            tabs.D();
        }
        if (tabClass != null) {
            // Selecting the requested tab is posted so it runs after the pager has laid out its
            // new adapter; the inner switch waits a further 100 ms so the outer tab's fragment
            // exists before it is asked to switch to the nested tab.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                            ((MainPagerAdapter) getViewPager(MainActivity.this).getAdapter()).selectTab(getViewPager(MainActivity.this), tabClass, true);
                            getViewPager(MainActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                        MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                        Fragment current = adapter.getCurrentFragment();
                                        // Only these three container types can switch to a nested
                                        // tab; for any other current fragment the request is
                                        // dropped.
                                        if (current instanceof MainTabsFragment) {
                                            ((MainTabsFragment) current).switchTo(tabClass, true);
                                        } else if (current instanceof AppsTabsFragment) {
                                            ((AppsTabsFragment) current).switchTo(tabClass, true);
                                        } else if (current instanceof MainFragment) {
                                            ((MainFragment) current).switchTo(tabClass, true);
                                        }
                                    }
                                }
                            }, 100);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The repair-band entry is visible only when the band is not an N1, Bluetooth is on and no
     * refresh is running; the battery icon is refreshed every time.
     */
    public final void updateRepairBandVisibility() {
        UserPreferences upref = UserPreferences.getInstance(this);
        updateBatteryIcon();
        if (upref.isBandN1()) {
            findViewById(com.mc.mibandlite1.R.id.navigationRepairBand).setVisibility(View.GONE);
        } else if (BleScanner.getInstance().isBluetoothEnabled()) {
            findViewById(com.mc.mibandlite1.R.id.navigationRepairBand).setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        } else {
            findViewById(com.mc.mibandlite1.R.id.navigationRepairBand).setVisibility(View.GONE);
        }
    }
}
