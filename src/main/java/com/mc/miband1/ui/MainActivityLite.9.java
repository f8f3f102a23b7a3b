package com.mc.miband1.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.tables8.BleScanner;
import broadcast.LocalBroadcastHelper;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customNotification.NotificationSender;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.mibandlite1.R;
import base.BaseActivity;
import compat.DrawerToggle;
import compat.ColorUtils;
import app.util.CommonUtils;
import device.AppRecord;
import device.DeviceManager;
import app.format.AppListView;
import format.AppUtils;
import app.format.IndexCallback;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.StringConstants;
import ui.homelite.HomeLiteFragment;
import app.tables45.FragmentCallback;
import locale.RtlHelper;
import app.text.AdManager;
import app.text.AnalyticsTracker;
import app.text.PlayServicesHelper;
import app.text.StringTable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Main screen of the lite app. It restores a few flags from saved state, loads preferences,
 * listens for app broadcasts, starts the background service once per process and hosts the home
 * fragment.
 */
public class MainActivityLite extends BaseActivity
        implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    /**
     * Static, so it is shared by every instance in the process. It is reset to false only when a
     * finishing activity is destroyed. While false, onCreate starts the service.
     */
    public static boolean initialized;

    public DeviceManager deviceManager;

    public PurchaseListener bandCallback;

    public AlertDialog alertDialog;

    public long lastPurchaseDialogTime;

    public boolean exitPending;

    /**
     * True while actionReceiver is registered. It is set after registration in onCreate and
     * cleared in onDestroy.
     */
    public boolean isConnecting;

    public boolean isPaused;

    public boolean isPaused2;

    public long lastActiveTime;

    public boolean batteryIconHidden;

    public int pendingCount;

    public long lastNotifyTime;

    public AlertDialog gpsDialog;

    public boolean miuiHelpActivityStarted;

    /**
     * Set to true in onPause and to false in onResume, so it is true while the activity is paused.
     */
    public boolean connected;

    public AdManager bandHelper;

    public View rootView;

    public DrawerLayout drawerLayout;

    public Menu optionsMenu;

    public long startTime;

    public int pendingRequestCode;

    public AlertDialog alertDialog2;

    public int retryCount;

    public boolean busy2;

    public SnackbarHelper bandManager;

    public Handler handler;

    public boolean dialogShown;

    public final String tag = getClass().getSimpleName();

    /**
     * Makes the notification-access dialog show at most once per activity. It is kept across
     * recreation through saved state and reset in onDestroy.
     */
    public boolean alreadyNLSAsked = false;

    public boolean forceRefresh = false;

    public boolean resumed = false;

    public AlertDialog alertDialog3 = null;

    public WebView webView = null;

    public int mode = 0;

    public boolean isCardOn = false;

    public long lastSyncTime = 0L;

    public ValueCallback2<List<AppRecord>> dataCallback = null;

    public int retryCount2 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int lastSaveStart = -1;
        int lastRunConditions;
        // Only bundles written by onSaveInstanceState carry isSaved=true. The keys read here must
        // match the keys written there.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isSaved", false)) {
            miuiHelpActivityStarted = savedInstanceState.getBoolean("miuiHelpActivityStarted");
            startTime = savedInstanceState.getLong("lastBluetoothTurnOnAsked");
            lastNotifyTime = savedInstanceState.getLong("lastSync");
            lastActiveTime = savedInstanceState.getLong("lastForceBleReconnect");
            isPaused = savedInstanceState.getBoolean("skipStartSyncActivities");
            busy2 = savedInstanceState.getBoolean("testHeartMode");
            alreadyNLSAsked = savedInstanceState.getBoolean("alreadyNLSAsked");
            pendingCount = savedInstanceState.getInt("lastMiBandVersion");
            lastSaveStart = savedInstanceState.getInt("lastViewPagerPosition", -1);
            lastRunConditions = savedInstanceState.getInt("lastViewPagerInnerPosition", -1);

            // The bundle is emptied once the fields are copied, so later readers of this bundle
            // see none of these values.
            savedInstanceState.putBoolean("isSaved", false);
            savedInstanceState.clear();
        } else {
            lastRunConditions = -1;
        }

        // The theme must be set before setContentView inflates the layout, or the views use the
        // old theme.
        setTheme(R.style.AppThemeNotify);

        handler = new Handler(Looper.getMainLooper());

        // An exit request finishes before any receiver, service or view is set up.
        if (getIntent() != null && getIntent().getBooleanExtra("Exit me", false)) {
            finish();
            return;
        }

        // Night theme and stored locale are applied to both the application context and this
        // activity before inflation, so inflated strings follow the stored language.
        AppUtils.applyNightTheme(this);
        AppUtils.applyStoredLocale(getApplicationContext());
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_main_lite);
        ApplicationMC.contextReference = new WeakReference<Context>(this.getApplicationContext());
        StringTable.loadPurchaseStrings(this);

        // If construction fails, bandHelper stays null.
        try {
            bandHelper = new AdManager(this);
        } catch (Exception ex) {

        }

        // Cleared when the saved settings were found and no startup checks are to run
        int startupEnabled = 1;
        // Fallback chain: use the loaded singleton, else load from storage, else create defaults
        // and save them. The singleton is then read again, and the code below uses it without a
        // null check.
        UserPreferences userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            try {
                UserPreferences.loadPreferences(getApplicationContext());
                userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
                if (userPreferences == null) {
                    throw new Exception("Unable to load last settings saved");
                }
            } catch (Exception e) {
                userPreferences = new UserPreferences(getApplicationContext(), false);
                userPreferences.savePreferences(getApplicationContext());
            }

            userPreferences = UserPreferences.getInstance(getApplicationContext());
        }
        RtlHelper.applyRtlOnce(userPreferences, this);

        ApplicationMC.applyPreferences(userPreferences);

        rootView = findViewById(R.id.rootView);

        pendingRequestCode = userPreferences.getMBandColourDefault();

        // Each action here reaches actionReceiver through both the local helper and a system
        // registration. A new action must be added here to be received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("a8c917b5-549d-4e24-a7d0-8cf550d5c671");
        filter.addAction("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");
        filter.addAction("26e42805-5660-4f15-921d-f5283773c66e");
        filter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
        filter.addAction(StringTable.getStatusAction());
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
        filter.addAction(StringTable.ACTION_REFRESH);
        filter.addAction(StringTable.getSyncAction());
        filter.addAction(StringTable.getUpdateAction());
        filter.addAction("c15e653d-5973-4577-ad14-5a730b850bd3");
        filter.addAction("a589a53b-bcd3-4115-848f-1558a4abd070");
        filter.addAction(StringTable.getSettingsAction());
        filter.addAction("70bb932c-16ad-47f5-bb2d-6863fddaa60c");
        filter.addAction("531c5b6c-3915-4e61-a172-d7748ada773f");
        filter.addAction("155d1261-bbe8-4c6f-bdb6-9893bb3d9687");
        filter.addAction("8b6bcdcf-c5cb-4a76-86d1-f0281091c574");
        filter.addAction("40924711-e61b-416e-92ac-b68800f7bfbd");
        filter.addAction("1aa58a01-338c-4175-94a6-4b30add55c45");

        // Guards against a second system registration of the same receiver.
        if (isConnecting) {
            try {
                unregisterReceiver(actionReceiver);
            } catch (Exception ex) {
                // ignore
            }
        }
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(actionReceiver, filter);
        // Passing a permission means only senders holding StringTable.sourceToken reach this
        // registration. With a null scheduler, onReceive runs on the main thread.
        registerReceiver(actionReceiver, filter, StringTable.sourceToken, null);
        isConnecting = true;

        if (!initialized) {
            // Start service
            Intent bleIntent = new Intent(getApplicationContext(), BaseService.class);
            bleIntent.putExtra("skipInit", true);
            bleIntent.putExtra("exitAppMode", 2);
            // From Android O on, a service started from the background must be a foreground
            // service. It is started that way only when the preference asks for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && userPreferences.isForegroundService()) {
                ColorUtils.startForegroundService(this, bleIntent);
            } else {
                startService(bleIntent);
            }
        }

        bandCallback = new PurchaseListener();
        deviceManager = new DeviceManager(this, bandCallback);

        new AnalyticsTracker(this);
        setupLicenseView();

        updateMiFitStatus();
        // && binds tighter than ||, so the condition reads: smart feature, or any feature with an
        // empty auth key, and in either case the companion app is not installed. onResume uses
        // resumed to choose a dialog.
        if ((userPreferences.isSmartFeatureEnabled() || userPreferences.isAnyFeatureEnabled() && userPreferences.isMiBandAuthKeyEmpty()) && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            resumed = true;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerToggle drawerToggle = new DrawerToggle(
                this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        this.drawerLayout.a(drawerToggle);

        drawerToggle.syncState();
        findViewById(R.id.buttonDrawerMain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MainActivityLite.getDrawerLayout(MainActivityLite.this).F(Gravity.START)) {
                    MainActivityLite.getDrawerLayout(MainActivityLite.this).d(Gravity.START);
                } else {
                    MainActivityLite.getDrawerLayout(MainActivityLite.this).K(Gravity.START);
                }
            }
        });

        int withFragment = ColorUtils.getColor(this, R.color.backgroundStartupScreen);
        CommonUtils.applyStatusBarColor(getWindow(), withFragment, true);

        // The current night state is read before the launcher setting changes, and applyNightMode
        // receives that earlier value.
        boolean isInDarkMode = AppUtils.isNightMode(this);
        boolean isDarkModeRequested = AppUtils.loadThemeSetting(this) == AppCompatDelegate.MODE_NIGHT_YES;
        AppUtils.setLauncherActivityEnabled(this, AppUtils.adjustNightFlag(this, isDarkModeRequested));
        applyNightMode(isInDarkMode);

        findViewById(R.id.textViewBadgeDrawer).setVisibility(View.GONE);

        View.OnClickListener modeTrigger = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.cardViewSwitchMode);

                NotificationSender notificationSender = new NotificationSender();
                int currentMode = notificationSender.resolveState(getApplicationContext(), false);
                // The mode is compared with a fixed table entry. On a match the cancel path runs;
                // otherwise the sync panel opens.
                if (currentMode == NotificationSender.fifthByteTable[16]) {
                    onCancel();
                } else {
                    MainActivityLite.triggerSyncPanel(MainActivityLite.this);
                }
            }
        };

        findViewById(R.id.imageViewIconBottomBattery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.imageViewIconBottomBattery);
                CommonUtils.sendAction(getApplicationContext(), "17cf8df6-0727-4b0c-acd9-94d989ce88e7");
                MainActivityLite.setSyncFlag(MainActivityLite.this, true);
            }
        });

        findViewById(R.id.cardViewSwitchMode).setOnClickListener(modeTrigger);

        updateSwitchModeView(false);

        // This runs after super.onCreate, which can restore fragments from an earlier instance. A
        // failure here is only logged, and the home fragment is still added.
        try {
            // Delete all remaining fragments
            for (Fragment fragment : getSupportFragmentManager().u0()) {
                getSupportFragmentManager().m().q(fragment).i();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().m();
        fragmentManager.b(R.id.mainframe, HomeLiteFragment.newInstance(true));
        fragmentManager.i();

        // An empty MAC, or one equal to either of these two prefixes, counts as no band set up.
        // The notice and welcome screen are shown, and the startup checks are skipped.
        if (TextUtils.isEmpty(userPreferences.getMiBandMACUpper()) || userPreferences.getMiBandMACUpper().equals("88:0F:10") || userPreferences.getMiBandMACUpper()
                .equals("C8:0F:10")) {
            gpsDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).v(getString(R.string.notice_alert_title)).j(getString(R.string.searching))
                    .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).x();
            // isPaused is saved as skipStartSyncActivities. With forceRefresh set, onResume does
            // not request location permission.
            isPaused = true;
            forceRefresh = true;

            openWelcomeActivity(false);
            startupEnabled = 0;
        }

        Intent newAppIntent = CommonUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        newAppIntent.putExtra("enabled", false);
        CommonUtils.sendAppBroadcast(this, newAppIntent);

        CommonUtils.sendAction(this, "9f961ec4-c534-406e-9fc4-32c0314ecd96");

        AnalyticsEvents.logAppOpen(this);

        AnalyticsEvents.logUserProfile(this);

        clearOldLogs();

        // Exceptions from the startup checks are swallowed so that onCreate always completes.
        if (startupEnabled != 0) {
            try {
                runStartupChecks(lastSaveStart, lastRunConditions);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Throwable ex) {

        }
        // Preferences are saved, views released and static state reset only when the activity is
        // really finishing, not on configuration change.
        if (isFinishing()) {
            CommonUtils.sendAction(getApplicationContext(), "199f1c71-201b-4416-9ee3-3143d217fe1e");
            if (UserPreferences.getInstance(getApplicationContext()) != null) {
                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
            }

            try {
                View rootView = findViewById(R.id.rootView);
                releaseViewTree(rootView);
            } catch (Exception e) {
                // ignore
            }

            // Swapping in an empty view drops the activity's reference to the old view tree.
            setContentView(new View(this));

            initialized = false;
            if (ApplicationMC.contextReference != null) {
                ApplicationMC.contextReference.clear();
            }
            ApplicationMC.contextReference = null;

            System.gc();
        }

        // Unregistering runs on every destroy, matching the registration that runs on every
        // create. Failures from a missing registration are ignored.
        try {
            LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
            unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            // ignore
        }
        isConnecting = false;
        try {
            if (deviceManager != null) {
                deviceManager.release();
            }
        } catch (Exception ex) {

        }

        // Dialogs still showing are dismissed here, because a dialog left open would outlive its
        // activity window.
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
        }
        if (this.alertDialog3 != null && this.alertDialog3.isShowing()) {
            this.alertDialog3.dismiss();
        }
        this.alertDialog3 = null;
        this.alreadyNLSAsked = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits only if pressed again while exitPending is set. The delayed callback
            // passes false to setLoaded after 3000 * 2 = 6000 ms.
            if (exitPending) {
                finish();
            } else {
                exitPending = true;
                showMessageDelayed(getString(R.string.exit_confirmation), Toast.LENGTH_SHORT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivityLite.setLoaded(MainActivityLite.this, false);
                    }
                }, 3000 * 2);
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntentAction(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_alert) {
            showRepairMifitDialog();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        connected = true;
        ApplicationMC.activityPaused();

        scheduleRefresh();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            connected = false;
            ApplicationMC.activityResumed();
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (userPreferences != null) {
                if (userPreferences.isWorkoutSession()) {
                    if (userPreferences.isWorkoutGPS()) {
                        Intent intent = CommonUtils.buildActionIntent("d4586e7f-5f60-4052-9af7-f3fe682a242d");
                        intent.putExtra("checkRunning", true);
                        CommonUtils.sendAppBroadcast(getApplicationContext(), intent);
                    }
                }
            }

            CommonUtils.sendAction(getApplicationContext(), "4b24bdbb-d70f-45c0-8425-6b90cdd1816f");

            // Bluetooth, permission and companion-app prompts are skipped entirely for N1 bands.
            if (!userPreferences.isBandN1()) {
                try {
                    if (!BleScanner.getInstance().isBluetoothEnabled()) {
                        if (userPreferences.isTurnOnBluetoothAutomaticallyApp()) {
                            BleScanner.getInstance().enableBluetooth();
                            startTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - startTime > 3600000L) {
                            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10027);
                            startTime = System.currentTimeMillis();
                        }
                    }

                    if (!hasOfficialApp() && !alreadyNLSAsked) {
                        alreadyNLSAsked = true;
                        showNotificationAccessDialog();
                    }

                    // The narrower auth-key case is checked first. An open alertDialog is
                    // dismissed so that two dialogs do not stack.
                    if (resumed && userPreferences.isAnyFeatureEnabled() && userPreferences.isMiBandAuthKeyEmpty() && !CompanionAppHelper.isMiFitInstalled(
                            getApplicationContext())) {
                        dialogShown = true;
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        CompanionAppHelper.showAuthKeyRequired(this, userPreferences);
                    } else if (resumed && (userPreferences.isSmartFeatureEnabled() || userPreferences.isAnyFeatureEnabled() && userPreferences.isMiBandAuthKeyEmpty())
                            && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                        showOfficialAppRequired();
                    }

                    if (!forceRefresh) {
                        requestCoarseLocationPermission();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showUnitNotice();
            CompanionAppHelper.syncMiFitStatus(getApplicationContext());

            CommonUtils.sendAction(getApplicationContext(), "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");

            // State 0 triggers a refresh. In any other state the license check runs here only when
            // Play Services cannot be used.
            if (deviceManager != null && deviceManager.getState() == 0) {
                deviceManager.refresh(null);
            } else {
                if (!PlayServicesHelper.canUsePlayServices(getApplicationContext())) {
                    new SyncRunnable().run();
                }
            }

            // After 400 ms, a battery update is fed through the same handler the receiver uses,
            // with showBatteryDialog false so that no dialog appears. Its action is also in the
            // filter.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");
                    intent.putExtra("showBatteryDialog", false);
                    handleBroadcastIntent(intent);
                }
            }, 400);
            if (LookupTables.getInstance().getOrRefresh(MainActivityLite.this, false) != LookupTables.table128[0]) {
                this.updateBottomWarning();
            }
            if (getIntent() != null) {
                // The launch intent is handled again on every resume, not only on first delivery.
                handleIntentAction(CommonUtils.tagIntentWithPackage(getIntent()));
            }
        } catch (Throwable ignored) {
            // Any Throwable in onResume is logged and the remaining steps are skipped.
            ignored.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Marks this bundle for onCreate, which restores fields only when the flag is true.
        outState.putBoolean("isSaved", true);
        outState.putBoolean("miuiHelpActivityStarted", miuiHelpActivityStarted);
        outState.putLong("lastBluetoothTurnOnAsked", startTime);
        outState.putLong("lastSync", lastNotifyTime);
        outState.putLong("lastForceBleReconnect", lastActiveTime);
        outState.putBoolean("skipStartSyncActivities", isPaused);
        outState.putBoolean("testHeartMode", busy2);
        outState.putBoolean("alreadyNLSAsked", alreadyNLSAsked);
        outState.putInt("lastMiBandVersion", pendingCount);
        outState.putInt("lastViewPagerInnerPosition", -1);
    }

    /**
     * Runs a LicenseCheckTask. Its own forceRefresh hides the activity field of the same name and
     * defaults to false.
     */
    public class SyncRunnable implements Runnable {

        public boolean forceRefresh = false;

        public SyncRunnable() {

        }

        @Override
        public void run() {
            new LicenseCheckTask(MainActivityLite.this, StringConstants.shortText(), "g",
                    UserPreferences.getInstance(getApplicationContext()), StringConstants.resolveText(), null,
                    forceRefresh).execute();
        }

        public SyncRunnable(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }
    }

    /**
     * Opens the purchase dialog with request code 10057. elapsedRealtime is monotonic, so
     * wall-clock changes cannot shorten or extend the one-second window.
     */
    public void openPurchaseDialog() {
        // Ignore repeated requests within one second
        if (SystemClock.elapsedRealtime() - lastPurchaseDialogTime < 1000L) {
            return;
        }
        lastPurchaseDialogTime = SystemClock.elapsedRealtime();
        showPurchaseDialog(10057);
    }

}
