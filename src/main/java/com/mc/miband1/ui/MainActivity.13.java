package com.mc.miband1.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.text.AdManager;
import app.text.AnalyticsTracker;
import app.text.StringTable;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customNotification.NotificationSender;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import base.CommandDispatcher;
import base.MiBandDevice;
import base.ThemeUtils;

import java.lang.ref.WeakReference;

import app.model2.SettingsMigrator;

import device.BandManager;
import registry.Registry;
import ui.tools.ToolsFragment;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;

import buttons.ButtonModeSettings;

import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import license.LicenseHelper;
import buttonaction.ButtonActionHelper;
import app.buttonaction.ButtonHelpFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.weight.WeightFragment;
import app.settings2.SmartAlarmsFragment;
import ui.gmaps.GMapsSettingsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import buttonpress.ButtonPressHelper;
import app.tables40.TabSwitcher;

/**
 * Main screen host. It implements the callback interfaces of its fragments and helpers, so they
 * reach it through these contracts rather than holding a concrete reference.
 */
public class MainActivity extends AppCompatActivity implements CommandDispatcher, MiBandDevice,
        NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost,
        CallsFragment.CallsListener, RemindersFragment.Listener, ToolsFragment.ToolsHost, SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener, LicenseHelper.OnLicenseCheckCallback, ButtonHelpFragment.Listener,
        HomeFragment.HomeListener, WeightFragment.WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback,
        FragmentCallback, GMapsSettingsFragment.MapsListener, BandbbsFragment.BandbbsListener,
        WatchfacesFragment.WatchfacesCallbacks, ButtonActionHelper.Listener,
        ButtonPressHelper.ButtonPressInternalListener, ActionListener, TabSwitcher, ButtonModeSettings {

    /**
     * These statics belong to the class, not to one instance, so they keep their values when the
     * activity is recreated. firstRunDone is reset to false only in onDestroy when the activity is
     * finishing.
     */
    public static int sharedMode;
    public static long lastExitTime;
    public static boolean firstRunDone;
    public AlertDialog errorDialog;
    public AlertDialog alertDialog;
    public AlertDialog dialog = null;
    public boolean alreadyNLSAsked = false;
    public long lastStartTime;
    public long lastActivityTime;
    public long lastForceBleReconnect;
    public boolean active = false;
    public boolean isLoading = false;
    public boolean isSyncing = false;
    public boolean isHeartRateTesting = false;
    public int lastMiBandVersion;
    public Handler handler2;
    public int mode;
    public Handler uiHandler;
    public Handler handler;
    public int retryCount;

    public BandManager activityCallback;
    public BandDataHolder billingListener;
    public Menu optionsMenu;
    public long lastCheckTime;
    public long lastUpdateTime;
    public long lastBackTime;
    public RunOnceRunnable band;
    public AlertDialog alertDialog2;
    public boolean backPressedOnce;

    public boolean miuiHelpActivityStarted;
    public AdManager helper;

    /**
     * A relaunch of the already running activity delivers its intent here instead of through
     * onCreate, so it goes to the same launch handling.
     */
    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);

        handleLaunchIntent(data);
    }

    /**
     * The inflated menu is kept so its items can be changed after creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;

        return true;
    }

    /**
     * Only action_alert has a handler. Every other item is still reported as consumed by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_alert)
            checkMiFitStatus();
        return true;
    }

    /**
     * detailMode is set on every pause, and the battery check is posted after the app is marked
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        detailMode = true;

        ApplicationMC.onAppPaused();
        postBatteryCheck();
    }

    public final String className = getClass().getSimpleName();
    public int currentPage = -1;
    public CustomViewPager viewPager;
    public boolean isPaused;
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };
    public boolean detailMode;
    public boolean isKeepScreenOn;
    public boolean isBound;
    public boolean testHeartMode;

    /**
     * The order matters. Saved state is read first, then the theme and locale are applied before
     * setContentView, then preferences are loaded before anything reads mode, goals or the MAC
     * address.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentTab = -1;
        int currentTab2 = -1;

        // Restore the state kept when the activity was recreated
        if (savedInstanceState != null && savedInstanceState.getBoolean("isSaved", false)) {
            miuiHelpActivityStarted = savedInstanceState.getBoolean("miuiHelpActivityStarted");
            lastBackTime = savedInstanceState.getLong("lastStartSyncActivities");
            lastStartTime = savedInstanceState.getLong("lastBluetoothTurnOnAsked");
            lastActivityTime = savedInstanceState.getLong("lastSync");
            lastForceBleReconnect = savedInstanceState.getLong("lastForceBleReconnect");
            isPaused = savedInstanceState.getBoolean("skipStartSyncActivities");
            testHeartMode = savedInstanceState.getBoolean("testHeartMode");
            alreadyNLSAsked = savedInstanceState.getBoolean("alreadyNLSAsked");
            lastMiBandVersion = savedInstanceState.getInt("lastMiBandVersion");
            isKeepScreenOn = savedInstanceState.getBoolean("isKeepScreenOn");

            // A value of -1 means no saved pager position. runStartupChecks receives these values
            // unchanged.
            currentTab = savedInstanceState.getInt("lastViewPagerPosition", -1);
            currentTab2 = savedInstanceState.getInt("lastViewPagerInnerPosition", -1);

            // The flag is reset and the bundle cleared so the same saved values are not applied a
            // second time.
            savedInstanceState.putBoolean("isSaved", false);
            savedInstanceState.clear();
        }

        // The theme must be set before any view is inflated, or it does not affect the layout.
        setTheme(R.style.AppThemeNotify);

        // Both handlers run on the main looper, so posted work may touch views.
        handler2 = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());

        // An intent carrying "Exit me" only closes the activity. It returns before the layout,
        // receivers or service are set up, which is why onDestroy guards its unregister calls.
        if (getIntent() != null && getIntent().getBooleanExtra("Exit me", false)) {
            finish();
            return;
        }

        ThemeUtils.prepareActivity(this);
        // The locale is applied to both the application context and this activity, so that both
        // kinds of resource lookup use it.
        ThemeUtils.applyLocale(getApplicationContext());
        ThemeUtils.applyLocale(this);
        setContentView(R.layout.activity_main);

        // A weak reference is used so this static holder never keeps the context alive. onDestroy
        // clears it when the activity finishes.
        ApplicationMC.appContextRef = new WeakReference<>(getApplicationContext());

        StringTable.init(this);

        // If AdManager fails to construct, it must not stop startup, and helper stays null.
        try {
            helper = new AdManager(this);
        } catch (Exception e) {
            // Ignore
        }
        Registry.getInstance(this).register(this);

        // Preferences fallback chain: load, then restore the last saved settings and reload, then,
        // if both fail, create and save defaults. Every path ends with a re-read through
        // getInstance.
        UserPreferences userPreferences = UserPreferences.loadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            try {
                UserPreferences.restoreLastSettings(this);
                userPreferences = UserPreferences.loadInstance(getApplicationContext(), true);
                if (userPreferences == null) {
                    throw new Exception("Unable to load last settings saved");
                }
            } catch (Exception e) {
                userPreferences = new UserPreferences(getApplicationContext(), false);
                userPreferences.savePreferences(getApplicationContext());
            }
            userPreferences = UserPreferences.getInstance(getApplicationContext());
        }

        // Migration runs before the preferences are published to ApplicationMC, so other code only
        // ever sees migrated settings.
        SettingsMigrator.migrate(userPreferences, this);
        ApplicationMC.setPreferences(userPreferences);

        mode = userPreferences.getMode();

        ApplicationMC.stepsMaxDaily = userPreferences.getStepsGoal();

        IntentFilter filter = new IntentFilter();
        filter.addAction("a8c917b5-549d-4e24-a7d0-8cf550d5c671");
        filter.addAction("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");
        filter.addAction("26e42805-5660-4f15-921d-f5283773c66e");
        filter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
        filter.addAction(StringTable.getDeviceAction());
        filter.addAction("43024f21-c119-417b-a920-a914b27a19a4");
        filter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
        filter.addAction("e1fa6006-3e32-44f4-9205-d04946650a9d");
        filter.addAction("69eea6a3-e355-40f4-9e8c-856731816aba");
        filter.addAction("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
        filter.addAction("d38333d0-2f2a-4f59-ae38-a034d6e102b1");
        filter.addAction("b284fb2f-30ff-40a7-98cf-482895e26c91");
        filter.addAction("173ec398-b8b9-4340-a871-8acb1122777d");
        filter.addAction("102cab2e-8a70-4358-81d7-f881540dfec3");
        filter.addAction("4743f785-d7b2-42d1-be86-958932c2588a");
        filter.addAction("3db0e19b-3c99-4109-bcc8-eed7ecdfcfd2");
        filter.addAction("6bb1c722-b9a9-49f5-85e8-31a43e70121f");
        filter.addAction("45380919-b2a4-48c9-b7c9-a89e0deccdde");
        filter.addAction("d0cafa4b-1a0e-4142-a3d0-d3bc3bee33d9");
        filter.addAction("9f9701ad-2ab6-43f8-850a-b849ac09cd7a");
        filter.addAction("e2104199-b23c-4c20-89b2-bac147f26382");
        filter.addAction("e4c2b5c0-2bce-45f6-a71f-9a7858ddad0f");
        filter.addAction("1f5259b9-7b44-4404-b1f6-c8058a59dd2a");
        filter.addAction("9a25ced8-f6a6-40eb-9030-69844d2a41c7");
        filter.addAction("7baee51d-97da-4a9a-80b1-4dec87819d9b");
        filter.addAction("1e176ffe-ff36-491f-8f02-bbc8174e051c");
        filter.addAction("6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        filter.addAction("ac0b29bb-7259-4075-832b-5f70f0f5e517");
        filter.addAction("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
        filter.addAction("63e33b67-72bd-4044-942a-1c97e5dd9baf");
        filter.addAction("fef089e1-c528-4b0e-a49d-8703737deaca");
        filter.addAction("f4f955f2-5ab9-467a-b22a-6c78ffac493d");
        filter.addAction("158db476-002c-4e46-9197-6b1cea83f4a6");
        filter.addAction("326ff92a-3ff4-4c76-9c1e-29f3ea7f0a86");
        filter.addAction("8956ca32-8f67-4d8c-b035-deeaed5a911a");
        filter.addAction("f550af52-f9ef-4a0a-a230-32311f253a48");
        filter.addAction(StringTable.serviceAction);
        filter.addAction(StringTable.getSyncAction());
        filter.addAction(StringTable.getStatusAction());
        filter.addAction("c15e653d-5973-4577-ad14-5a730b850bd3");
        filter.addAction("a589a53b-bcd3-4115-848f-1558a4abd070");
        filter.addAction(StringTable.getSettingsAction());
        filter.addAction("70bb932c-16ad-47f5-bb2d-6863fddaa60c");
        filter.addAction("531c5b6c-3915-4e61-a172-d7748ada773f");
        filter.addAction("155d1261-bbe8-4c6f-bdb6-9893bb3d9687");
        filter.addAction("8b6bcdcf-c5cb-4a76-86d1-f0281091c574");
        filter.addAction("40924711-e61b-416e-92ac-b68800f7bfbd");
        filter.addAction("1aa58a01-338c-4175-94a6-4b30add55c45");

        // When a registration is still present, it is dropped first so the receiver is never
        // registered twice. The exception is ignored because it may already be gone.
        if (isBound) {
            try {
                unregisterReceiver(actionReceiver2);
            } catch (Exception ex) {
                // Ignore
            }
        }

        // The same receiver listens on both the local bus and the system bus. System broadcasts
        // are accepted only from senders holding broadcastPermission.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver2, filter);
        registerReceiver(actionReceiver2, filter, StringTable.broadcastPermission, null);

        isBound = true;

        try {
            IntentFilter filter2 = new IntentFilter();
            registerReceiver(actionReceiver, filter2, StringTable.broadcastPermission, null);
        } catch (Exception ex) {
            // Ignore
        }

        // The service is started only when firstRunDone is false. On API 26+ with the foreground
        // option enabled, it must be started as a foreground service.
        if (!firstRunDone) {
            Intent intent = new Intent(getApplicationContext(), BaseService.class);
            intent.putExtra("skipInit", true);
            intent.putExtra("exitAppMode", 2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && userPreferences.isForegroundServiceEnabled())
                ContextCompat.startForegroundService(this, intent);
            else
                startService(intent);
        }

        billingListener = new BandDataHolder(null);
        activityCallback = new BandManager(this, billingListener);

        new AnalyticsTracker(this);

        showLicenseText();
        updateMiFitStatus();

        // isSyncing is raised when a companion app is needed, either required or for companion
        // sync, but is not installed.
        if ((userPreferences.requiresCompanionApp() || (userPreferences.isCompanionModeEnabled() && userPreferences.isCompanionSyncEnabled())) && !CompanionAppHelper.isInstalled(getApplicationContext())) {
            isSyncing = true;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View fabMain = findViewById(R.id.fabMain);
        fabMain.setVisibility(View.GONE);
        fabMain.setOnClickListener(fabClickListener);

        View fabPauseWorkout = findViewById(R.id.fabPauseWorkout);
        fabPauseWorkout.setVisibility(View.GONE);
        findViewById(R.id.layoutPauseSecure).setVisibility(View.GONE);
        // Workout pause and stop use plain clicks only in click mode. Otherwise they are set up as
        // swipe gestures.
        if (userPreferences.isWorkoutButtonsClickMode()) {
            fabPauseWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.sendAction(getApplicationContext(), "31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
                }
            });
        } else {
            setupPauseWorkoutSwipe();
        }

        View fabStopWorkout = findViewById(R.id.fabStopWorkout);
        fabStopWorkout.setVisibility(View.GONE);
        findViewById(R.id.layoutStopSecure).setVisibility(View.GONE);
        if (userPreferences.isWorkoutButtonsClickMode()) {
            fabStopWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    invokeUpdateTabs(MainActivity.this);
                }
            });
        } else {
            setupStopWorkoutSwipe();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        setupTabs(null);

        // The status bar colour is set from toolbarTab before the theme is resolved. Night mode
        // value 2 selects the dark variant.
        int systemTaskBar = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), systemTaskBar);

        boolean isDarkMode = ThemeUtils.isDarkMode(this);
        ThemeUtils.applyTheme(this, ThemeUtils.resolveTheme(this, ThemeUtils.getNightMode(this) == 2));

        setupNavigationDrawer(isDarkMode);

        // Bottom badges and buttons start hidden. Later state updates reveal them.
        findViewById(R.id.textViewBadgeDrawer).setVisibility(View.GONE);
        findViewById(R.id.buttonUpgradePROBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonWorkoutRunningBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                    ((MainPagerAdapter) getViewPager(MainActivity.this).getAdapter()).selectTab(getViewPager(MainActivity.this), ((MainPagerAdapter) getViewPager(MainActivity.this).getAdapter()).getDefaultFragmentClass(), true);
                }
            }
        });

        setupFabMenu();

        View.OnClickListener onClickSwitchMode = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.imageViewIconBottomSwitchMode);
                NotificationSender sender = new NotificationSender();
                // One branch reloads data and the other cancels, chosen by comparing the sender
                // state with a table entry.
                if (sender.resolveState(getApplicationContext(), false) != NotificationSender.fifthByteTable[16]) {
                    reloadData(MainActivity.this);
                } else {
                    onCancel();
                }
            }
        };

        findViewById(R.id.imageViewIconBottomBattery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.imageViewIconBottomBattery);
                AppUtils.sendAction(getApplicationContext(), "17cf8df6-0727-4b0c-acd9-94d989ce88e7");
                setEditMode(MainActivity.this, true);
            }
        });

        findViewById(R.id.imageViewIconBottomSwitchMode).setOnClickListener(onClickSwitchMode);
        findViewById(R.id.imageViewIconBottomNormalSwitchMode).setOnClickListener(onClickSwitchMode);

        updateBottomSwitchModeIcons(false);

        // The startup checks run only when a usable band address is stored.
        boolean shouldRunStartupChecks = true;

        // An empty address, or one equal to "88:0F:10" or "C8:0F:10", counts as no device. The
        // notice dialog and the welcome flow open, and the startup checks are skipped.
        if (!TextUtils.isEmpty(userPreferences.getMacAddress()) && !userPreferences.getMacAddress().equals("88:0F:10") && !userPreferences.getMacAddress().equals("C8:0F:10")) {
            // Nothing, all is okay
        } else {
            errorDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(getString(R.string.searching)).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing
                }
            }).show();
            isPaused = true;
            isLoading = true;
            startWelcome(false);
            shouldRunStartupChecks = false;
        }

        findViewById(R.id.buttonLastSyncBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.buttonLastSyncBottom);
                invokeRefreshTabs(MainActivity.this);
            }
        });

        findViewById(R.id.buttonUpgradePROBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDataChanged();
            }
        });

        // The action is broadcast with "enabled" set to false before the open and profile
        // analytics are logged.
        Intent intent1 = AppUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        intent1.putExtra("enabled", false);
        AppUtils.sendAppBroadcast(this, intent1);
        AppUtils.sendAction(this, "9f961ec4-c534-406e-9fc4-32c0314ecd96");

        AnalyticsEvents.logAppOpen(this);
        AnalyticsEvents.logUserProfile(this);

        clearOldLogs();

        // A failure in the startup checks is swallowed so the main screen still opens.
        if (shouldRunStartupChecks) {
            try {
                runStartupChecks(currentTab, currentTab2);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * super.onDestroy is wrapped so that a failure there cannot skip the receiver and resource
     * cleanup below.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Throwable th) {
            // Ignore
        }

        // This cleanup runs only on a real exit, not on recreation. It saves preferences, recycles
        // views, resets the static first-run flag and drops the context reference.
        if (isFinishing()) {
            AppUtils.sendAction(getApplicationContext(), "199f1c71-201b-4416-9ee3-3143d217fe1e");

            if (UserPreferences.getInstance(getApplicationContext()) != null)
                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());

            try {
                recycleViewTree(findViewById(R.id.rootView));
            } catch (Exception ex) {
                // Ignore
            }

            // An empty view replaces the layout after recycling, so the old view tree is no longer
            // referenced.
            setContentView(new View(this));

            if (isKeepScreenOn)
                setKeepScreenOn(false);

            firstRunDone = false;

            if (ApplicationMC.appContextRef != null)
                ApplicationMC.appContextRef.clear();

            ApplicationMC.appContextRef = null;
            System.gc();
        }

        // The unregister calls run on every destroy and are guarded, because a receiver may never
        // have been registered, as on the "Exit me" path.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver2);
            unregisterReceiver(actionReceiver2);
        } catch (Exception ex) {
            // Ignore
        }

        isBound = false;

        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            // Ignore
        }

        try {
            if (activityCallback != null)
                activityCallback.shutdown();
        } catch (Exception ex) {
            // Ignore
        }

        if (alertDialog2 != null && alertDialog2.isShowing())
            alertDialog2.dismiss();

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = null;
        alreadyNLSAsked = false;

        // The pager adapter's fragments are cleared before the pager reference is dropped.
        if (viewPager != null) {
            if (viewPager.getAdapter() instanceof MainPagerAdapter)
                ((MainPagerAdapter) viewPager.getAdapter()).clearAll();
        }

        viewPager = null;
        lastExitTime = 0;
    }

    /**
     * Back needs two presses. The first press sets backPressedOnce and shows the exit message. A
     * press while the flag is still set finishes the activity. In both cases it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                onMessageWithCode(getString(R.string.exit_confirmation), 0);
                // 6000 ms, so 6 seconds after the first press, setConnected(false) runs on this
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setConnected(MainActivity.this, false);
                    }
                }, 6000);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
