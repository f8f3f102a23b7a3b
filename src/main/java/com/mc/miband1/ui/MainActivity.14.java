package com.mc.miband1.ui;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.helper.ModeHelper;
import com.mc.miband1.ui.workouts.WorkoutStartDelayActivity;
import com.mc.miband1.widget.SwitchModeWidget;
import com.mc.mibandlite1.R;

import app.settings2.SmartAlarmsFragment;
import appsettings.AppSettingsCallback;
import base.BaseActivity;
import app.tables8.BleScanner;
import app.buttonaction.ButtonHelpFragment;
import buttons.ButtonSettingsFragment;
import callback.ActivityCallback;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import compat.ColorCompat;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import core.StatusHelper;
import app.text2.StringConstants;
import app.text2.WorkoutManager;

import app.util.AppUtils;

import ui.gmaps.GMapsSettingsFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.settings.SleepLightFragment;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.sleep.SleepColorProvider;
import app.sleep.SleepFragment;
import app.file.PrefsStore;
import app.tables40.TabSwitcher;
import tabs.TabbedFragment;
import app.format.AppListView;
import app.format.IndexCallback;
import theme.ThemeHelper;
import ui.tools.ToolsFragment;
import helper.UiHelper;
import verify.Verifier;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import v8.DialogHelper;
import widgets.PopupListener;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener,
        WorkoutFragment.WorkoutHost, CallsFragment.Listener2, RemindersFragment.ReminderListener,
        ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.UiCallback,
        ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback,
        GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonSettingsFragment.ButtonSettingsListener, AppSettingsCallback.Callback, ActionListener, TabSwitcher, PopupListener {
    public Handler uiHandler;
    public long lastStartSyncActivities;
    public long lastBackPressTime;
    public boolean dialogShown;
    public StatusHelper statusHelper;
    public Runnable pendingRunnable;
    public long lastBackTime;
    public ActivityCallback activityCallback;
    public AlertDialog alertDialog;
    public boolean initialized;
    public boolean skipStartSyncActivities;
    public long lastForceBleReconnect;
    public Handler inactivityHandler;
    public int lastMiBandVersion;
    public long lastSync;
    public boolean miuiHelpActivityStarted;
    public boolean detailMode;
    public Handler delayedHandler;
    public Runnable delayedRunnable;
    public CustomViewPager viewPager;
    public boolean isKeepScreenOn;
    public Menu menu;
    public long lastBluetoothTurnOnAsked;
    public int selectedIndex;
    public int selectedInnerIndex;
    public int pendingCount;
    public boolean testHeartMode;
    public Handler handler;
    public final String className = getClass().getSimpleName();
    public int currentPage = -1;
    public boolean alreadyNLSAsked = false;
    public boolean active = false;
    public boolean helpCenterShown = false;
    public boolean checkMiFit = false;
    public AlertDialog dialog = null;
    public WebView webView = null;
    public int currentTabIndex = 0;

    // Asks for a sync when the last one is older than ten minutes and Bluetooth is on
    public Runnable inactivityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires only when the last sync is more than 10 minutes old (1000 * 60 * 10 = 600000
            // ms) and Bluetooth is on; with Bluetooth off a refresh is skipped.
            if (System.currentTimeMillis() - MainActivity.accessLastSync(MainActivity.this) > 1000 * 60 * 10
                    && BleScanner.getInstance().isBluetoothEnabled()) {
                MainActivity.accessRefresh(MainActivity.this, true);
            }
        }
    };

    /**
     * Runs the license check task. forceSync is passed straight through, so the no-argument
     * constructor always runs a check without forcing.
     */
    public class SyncRunnable implements Runnable {
        public boolean forceSync = false;

        public SyncRunnable() { }

        @Override
        public void run() {
            new LicenseCheckTask(MainActivity.this,
                    StringConstants.shortText(),
                    "g",
                    UserPreferences.getInstance(MainActivity.this.getApplicationContext()),
                    StringConstants.resolveText(),
                    null,
                    forceSync
            ).execute();
        }

        public SyncRunnable(boolean x) {
            forceSync = x;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            detailMode = false;
            // Detail mode is reset on every resume, so a detail view left open when the activity
            // was paused is not restored.
            ApplicationMC.ensureInitialized();

            UserPreferences mPrefs = UserPreferences.getInstance(getApplicationContext());

            // Only a running workout that uses GPS sends the "checkRunning" request. Other
            // workouts and idle states skip it.
            if (mPrefs != null && mPrefs.isWorkoutSession() && mPrefs.isWorkoutGPS()) {
                Intent intent = AppUtils.buildActionIntent("d4586e7f-5f60-4052-9af7-f3fe682a242d");
                intent.putExtra("checkRunning", true);

                AppUtils.sendAppBroadcast(getApplicationContext(), intent);
            }

            AppUtils.sendAction(getApplicationContext(), "4b24bdbb-d70f-45c0-8425-6b90cdd1816f");

            if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                ((MainPagerAdapter) viewPager.getAdapter()).refreshCurrent();
            }

            // All Bluetooth, permission and companion-app prompts are skipped for the N1 band.
            // Exceptions inside this block are swallowed, so the bottom bar update and the rest of
            // onResume still run.
            if (!mPrefs.isBandN1()) {
                try {
                    if (!BleScanner.getInstance().isBluetoothEnabled()) {
                        // When automatic turn-on is set, the adapter is switched on directly.
                        // Otherwise the system enable request is shown at most once an hour (1000
                        // * 60 * 60 = 3600000 ms since the last ask).
                        if (mPrefs.isTurnOnBluetoothAutomaticallyApp()) {
                            BleScanner.getInstance().enableBluetooth();
                            lastBluetoothTurnOnAsked = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - lastBluetoothTurnOnAsked > 1000 * 60 * 60) {
                            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10027);
                            lastBluetoothTurnOnAsked = System.currentTimeMillis();
                        }
                    }

                    // The help center opens at most once per activity instance (helpCenterShown),
                    // and only on Android Q or later when the internal status holds the given
                    // marker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !helpCenterShown && mPrefs.getInternalStatus().contains("e0346785-85b4-42d4-a7ad-9e7d33ba15fa")) {
                        helpCenterShown = true;
                        HelpCenterActivity.start(this);
                        dialogShown = true;
                    }

                    // alreadyNLSAsked limits the initial sync to once per instance; it is also
                    // saved in onSaveInstanceState, so it survives recreation.
                    if (!isDone() && !alreadyNLSAsked) {
                        alreadyNLSAsked = true;
                        startInitialSync();
                    }

                    // The auth-key dialog takes priority over the Mi Fit dialog; at most one of
                    // them is shown per resume. Any alert dialog already showing is dismissed
                    // first, so two dialogs never stack.
                    if (checkMiFit && mPrefs.isAnyFeatureEnabled() && mPrefs.isMiBandAuthKeyEmpty() && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                        dialogShown = true;
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        CompanionAppHelper.showAuthKeyRequired(this, mPrefs);
                    }
                    else if (checkMiFit && (mPrefs.isSmartFeatureEnabled() || mPrefs.isAnyFeatureEnabled() && mPrefs.isMiBandAuthKeyEmpty()) && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                        showMiFitRequiredDialog();
                    }

                    if (!active) {
                        requestCoarseLocation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            updateBottomBar();

            CompanionAppHelper.syncMiFitStatus(getApplicationContext());

            AppUtils.sendAction(getApplicationContext(), "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");

            // A pending callback is only executed while its status is 0. Without Play Services the
            // license check runs right away on the main thread, through SyncRunnable with
            // forceSync false.
            if (activityCallback != null && activityCallback.getStatus() == 0) {
                activityCallback.execute(null);
            } else if (!PlayServicesHelper.canUsePlayServices(getApplicationContext())) {
                SyncRunnable wrapper = new SyncRunnable();
                wrapper.run();
            }

            // Post battery check
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");
                    intent.putExtra("showBatteryDialog", false);
                    MainActivity.this.handleIntentAction(intent);
                }
            }, 400);

            // The inactivity sync check is armed 4 s after resume, but only outside a workout and
            // only if Bluetooth was not asked for within the last 10 minutes. Otherwise paging is
            // disabled instead.
            if (!mPrefs.isWorkoutSession() && !skipStartSyncActivities) {
                if (new Date().getTime() - lastBluetoothTurnOnAsked > 1000 * 60 * 10) {
                    inactivityHandler = new Handler(Looper.getMainLooper());
                    inactivityHandler.postDelayed(inactivityCheckRunnable, 1000 * 4);

                    AppUtils.sendAction(getApplicationContext(), "8c8554de-c26d-423e-a726-50ce35f82448");
                } else {
                    setViewPagerEnabled(false);
                }
            }

            // The toolbar is redrawn only when the mode check returns something other than the
            // first ModeHelper value.
            if (ModeHelper.getInstance().check(this) != ModeHelper.VALUES[0]) {
                refreshToolbar();
            }

            // The launch intent is handled on every resume, not only in onCreate, so the same
            // intent may be processed again after returning to the activity.
            if (getIntent() != null) {
                handleLaunchIntent(AppUtils.tagIntentWithPackage(getIntent()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("isSaved", true);
        bundle.putBoolean("miuiHelpActivityStarted", miuiHelpActivityStarted);
        bundle.putLong("lastStartSyncActivities", lastStartSyncActivities);
        bundle.putLong("lastBluetoothTurnOnAsked", lastBluetoothTurnOnAsked);
        bundle.putLong("lastSync", lastSync);
        bundle.putLong("lastForceBleReconnect", lastForceBleReconnect);
        bundle.putBoolean("skipStartSyncActivities", skipStartSyncActivities);
        bundle.putBoolean("testHeartMode", testHeartMode);
        bundle.putBoolean("alreadyNLSAsked", alreadyNLSAsked);
        bundle.putInt("lastMiBandVersion", lastMiBandVersion);
        bundle.putBoolean("isKeepScreenOn", isKeepScreenOn);
        bundle.putInt("lastViewPagerPosition", currentPage);
        // -1 is the default for the inner tab position. It is overwritten only when the current
        // page is a TabbedFragment.
        bundle.putInt("lastViewPagerInnerPosition", -1);
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            Fragment f = ((MainPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
            if (f instanceof TabbedFragment) {
                bundle.putInt("lastViewPagerInnerPosition", ((TabbedFragment) f).getCurrentTab());
            }
        }
    }

    public final void startWorkoutNow(WorkoutInfo b) {
        AnalyticsEvents.logItemIdEvent(this, AnalyticsEvents.workoutEventName());

        UserPreferences mPrefs = UserPreferences.getInstance(getApplicationContext());

        // Any heart monitor mode other than 1 is stopped by the workout, so the user is warned
        // first.
        if (mPrefs.isHeartMonitorEnabled() && mPrefs.getHeartMonitorMode() != 1) {
            Toast.makeText(this, getString(R.string.main_workout_other_heartmonitor_stopping), Toast.LENGTH_LONG).show();
        }

        // The heart monitor controls are disabled before the workout starts, so the interval
        // cannot be changed while it runs. A null view means that page is not inflated and is
        // skipped.
        CompoundButton switchHeartMonitor = (CompoundButton) findViewById(R.id.switchHeartMonitor);
        if (switchHeartMonitor != null) {
            switchHeartMonitor.setEnabled(false);
        }

        Spinner spinnerHeartMonitorInterval = (Spinner) findViewById(R.id.spinnerHeartMonitorInterval);
        if (spinnerHeartMonitorInterval != null) {
            spinnerHeartMonitorInterval.setEnabled(false);
        }

        WorkoutManager.getInstance().startWorkout(getApplicationContext(), b);

        // Only the visible workout page has its timers started. Other pages pick up the workout
        // state when they are shown.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();

            Fragment f = adapter.getCurrentFragment();
            if (f instanceof WorkoutsFragment) {
                WorkoutsFragment workoutsFragment = (WorkoutsFragment) f;
                workoutsFragment.startRefreshTimer();
                workoutsFragment.redrawCurrentWorkoutView();
            } else if (f instanceof WorkoutFragment) {
                WorkoutFragment workoutFragment = (WorkoutFragment) f;
                workoutFragment.startTimer();
                workoutFragment.refreshCurrentWorkout(true);
            }
        }

        if (b.isWorkoutGPS()) {
            checkGpsEnabled();
        }

        refreshToolbar();

        // The floating buttons are updated after the toolbar refresh, from whatever fragment is
        // current at that moment.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            updateFloatingButtons(((MainPagerAdapter) viewPager.getAdapter()).getCurrentFragment());
        }

        AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
    }

    @Override
    public void restartOrLaunch() {
        onMessage(getString(R.string.loading));

        final boolean night;
        if (ThemeHelper.getThemeMode(this) == AppCompatDelegate.MODE_NIGHT_YES) {
            night = true;
        } else {
            night = false;
        }

        // If the launcher alias changed, this activity finishes and, 1 s later, a fresh launcher
        // intent starts the matching day or night class. Otherwise the theme is applied and the
        // activity is recreated 100 ms later.
        if (ThemeHelper.setLauncherActivityEnabled(this, night)) {
            new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // night is captured as final, so the class chosen matches the theme mode
                        // read before the delay, not when the runnable fires.
                        Class<?> cls = night ? MainActivityNight.class : MainActivity.class;
                        Intent intent = AppUtils.buildIntentWithPackage(MainActivity.this, cls);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        MainActivity.this.startActivity(intent);
                    }
                },
                1000
            );
            finish();
        } else {
            ThemeHelper.applyNightTheme(this);

            new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.recreate();

                        AppUtils.setStatusBarColor(
                                MainActivity.this.getWindow(),
                                ColorCompat.getColor(MainActivity.this, R.color.toolbarTab));

                        AppUtils.sendAction(
                                MainActivity.this.getApplicationContext(),
                                "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
                    }
                },
                100
            );
        }
    }

    public final void exitApp() {
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();

        AppUtils.sendAction(this, "5aa6b1fa-7604-4ec8-ba36-a54fbd842290");

        // After a 1 s delay the ongoing notification with id 15 is cancelled and the whole process
        // is ended with System.exit(0). Anything posted later in this process never runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(15);
                }

                System.exit(0);
            }
        }, 1000);
    }

    public final void prepareWorkout(final WorkoutInfo b) {
        if (b == null) {
            return;
        }

        UserPreferences mPrefs = UserPreferences.getInstance(getApplicationContext());
        // When the verifier returns RESULTS[59], the workout is cancelled and the starting flag is
        // cleared; no page switch or start takes place.
        if (new Verifier().verify(this) == Verifier.RESULTS[59]) {
            cancelWorkout();
            mPrefs.setWorkoutStarting(false);
            return;
        }

        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
            // The workouts page is shown unless a workout list or a single workout is already
            // visible, in which case that page is just refreshed.
            if (!(adapter.getCurrentFragment() instanceof WorkoutsFragment) && !(adapter.getCurrentFragment() instanceof WorkoutFragment)) {
                adapter.showPage(viewPager, adapter.getWorkoutsPosition(), false);
            } else {
                adapter.refreshCurrent();
            }
        }

        // Delays are in seconds; for example, 5 s posts the start 5000 ms later. The same workout
        // is passed to the countdown screen. Keeping delayedHandler and delayedRunnable in fields
        // allows the pending start to be removed.
        if (b.getWorkoutStartDelay() > 0) {
            // GPS is started early so it can lock on during the countdown.
            if (b.isWorkoutGPS()) {
                AppUtils.sendAction(getApplicationContext(), "d4586e7f-5f60-4052-9af7-f3fe682a242d");
            }

            // Start the workout once the delay has passed, while the countdown screen is shown
            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    MainActivity.accessStartWorkoutNow(MainActivity.this, b);
                }
            };
            delayedHandler = new Handler(Looper.getMainLooper());
            delayedHandler.postDelayed(delayedRunnable, b.getWorkoutStartDelay() * 1000);

            Intent intent = new Intent(this, WorkoutStartDelayActivity.class);
            intent.putExtra("workout", (Parcelable) b);
            startActivityForResult(intent, 10086);
        } else {
            startWorkoutNow(b);
        }
    }

    public final void confirmAndExitApp() {
        if (UserPreferences.getInstance(getApplicationContext()).isSkipExitConfirm()) {
            exitApp();
        } else {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.confirm))
                    .setMessage(getString(R.string.are_you_sure) + "\n\n"
                            + getString(R.string.button_answer_call_warning))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MainActivity.accessExitApp(MainActivity.this);
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    /**
     * Returns true only when Play Services are usable. Otherwise the login screen opens, and this
     * activity is kept through a WeakReference so the login screen does not keep it alive.
     */
    public final boolean ensureLoggedIn() {
        if (PlayServicesHelper.checkPlayServices(this, true)) {
            return true;
        } else {
            ApplicationMC.loginCaller = new WeakReference<>(this);
            Intent i = new Intent(this, LLoginActivity.class);
            startActivity(i);
            return false;
        }
    }

    public final void reconnectBand() {
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 10027);
            lastBluetoothTurnOnAsked = new Date().getTime();
        } else {

            // Reconnects are throttled to one every 40 s (1000 * 40 ms). A press inside that
            // window only shows a wait message and leaves the timestamp unchanged.
            if (new Date().getTime() - lastForceBleReconnect < 1000 * 40) {
                onMessage(getString(R.string.initializing_wait));
                return;
            }

            lastForceBleReconnect = new Date().getTime();

            final int delay;
            // With location off on Android M or later, the reconnect is delayed 8000 ms while the
            // enable-GPS snackbar is shown.
            if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delay = 8000;
                showEnableGpsSnackbar();
            } else {
                delay = 0;
                onMessageWithCode(getString(R.string.reconnecting), 0);
            }

            UserPreferences mPrefs = UserPreferences.getInstance(getApplicationContext());
            if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                if (!mPrefs.isVisible() && mPrefs.needsProfileSetup()) {
                    scheduleMifitSync();
                }
            } else {
                // Without Mi Fit installed, personal data that still needs setup is reset to
                // defaults and saved.
                if (mPrefs.needsProfileSetup()) {
                    mPrefs.resetPersonalData(true);
                    mPrefs.savePreferences(getApplicationContext());
                }
            }
            // A channel count of zero or less means the heart zones are recalculated and saved
            // before the reconnect is sent.
            if (mPrefs.getChannelCount() <= 0) {
                mPrefs.calculateHeartZones(true);
                mPrefs.savePreferences(getApplicationContext());
            }

            // new Handler() binds to the calling thread's looper, so this method must run on a
            // thread with a looper, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.sendAction(MainActivity.this.getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                }
            }, delay);
        }
    }

    public final void resetAndRestart() {
        ThemeHelper.toggleTheme(this);
        restartOrLaunch();
    }

    public final String formatSyncTime(long time) {
        String result = "";
        Date d = new Date(time);
        Calendar cal2 = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal2.setTime(new Date());
        cal.setTimeInMillis(time);

        // Both year and day-of-year must match. The same day in another year falls through to the
        // numeric date format, which leaves out the year.
        boolean sameDay = cal2.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                cal2.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
        if (sameDay) {
            result = AppUtils.getTimeFormat(getApplicationContext(), 3).format(d);
        } else {
            result = DateUtils.formatDateTime(MainActivity.this, time, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        }
        return result;
    }

    public final void enableSwitchModeWidget() {
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        // The mode is cycled before the icons are updated and the preferences saved, so the icons
        // show the new mode. The widget broadcast is sent last, after the preferences are saved.
        prefs.cycleMode();

        updateBottomSwitchModeIcons(true);

        prefs.savePreferences(getApplicationContext());

        AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");

        Intent intent = AppUtils.buildIntentWithPackage(this, SwitchModeWidget.class);
        intent.setAction(StringTable.switchModeAction());
        AppUtils.sendAppBroadcast(this, intent);
    }

    public final void showDisplayTextDialog() {
        final EditText input = DialogHelper.newEditTextField(this, "");

        String displayText = PrefsStore.getInstance()
                .getString(getApplicationContext(), "testDisplayText");
        // An empty or missing stored text falls back to the default test string.
        if (TextUtils.isEmpty(displayText)) {
            displayText = getString(R.string.test_band_display);
        }
        input.setText(displayText);

        String message = getString(R.string.test_display_text_hint);
        {
            UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            if (!prefs.isFirmwareSupported()) {
                message = getString(R.string.display_text_firmware_warning) + "\n\n" + message;
            }
        }

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.test_display_text))
                .setMessage(message)
                .setView(DialogHelper.wrapInPaddedColumn(this, input))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = AppUtils.buildActionIntent("b510b092-10fd-424c-828c-7d2dfebed3d6");
                        intent.putExtra("text", input.getText().toString());
                        AppUtils.sendAppBroadcast(MainActivity.this.getApplicationContext(), intent);

                        // The text is stored only when OK is pressed. Cancel leaves the previous
                        // value in place.
                        PrefsStore.getInstance().putString(MainActivity.this.getApplicationContext(),
                                "testDisplayText",
                                input.getText().toString());
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    @Override
    public void openEaFragment(int position) {
        setupTabs(SleepColorProvider.class);
    }

    public void startHeartMonitorTest() {
        UserPreferences mPrefs = UserPreferences.getInstance(getApplicationContext());

        mPrefs.detectMiBandVersion();

        // Bands that do not pass needsFirmwareCheck only get a toast. Unsupported firmware opens
        // the store page and falls back to the web URL when no market app handles the intent.
        if (!mPrefs.needsFirmwareCheck()) {
            Toast.makeText(this, R.string.miband_1s_2_only, Toast.LENGTH_LONG).show();
        } else if (!mPrefs.isVisible() && mPrefs.isUnsupportedFirmware()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(getString(R.string.miband_1s_unsopported))
                    .setCancelable(false)
                    .setTitle(getString(R.string.miband_1s_unsopported_title))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            String packageName = StringTable.appPackageName;
                            try {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // testHeartMode marks the measurement as a test, and the value is saved in the
            // instance state.
            testHeartMode = true;
            onMessageWithCode(getString(R.string.heart_monitor_measuring), -2);

            Intent intent = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
            intent.putExtra("testMode", true);

            AppUtils.sendAppBroadcast(getApplicationContext(), intent);

            showTestCounterWarning();
        }
    }

    public final void setBandColor(int r, int g, int b) {
        Intent intent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        intent.putExtra("red", r);
        intent.putExtra("green", g);
        intent.putExtra("blue", b);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    @Override
    public void onIndexChanged(int index) {
        currentTabIndex = index;
    }

    public synchronized void postBatteryCheck() {
        // Runs after 20 ms. The release callback clears the field to null, so a later call does
        // nothing until the field is set again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.accessRunOnce(MainActivity.this) != null) {
                    MainActivity.accessRunOnce(MainActivity.this).release(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.accessSetRunOnce(MainActivity.this, null);
                        }
                    });
                }
            }
        }, 20);
    }

    public final void sendVersionOneFlag() {
        Intent intentEnc = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        intentEnc.putExtra("v1", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), intentEnc);
    }

    @Override
    public void onDataChanged() {
        // A non-empty account field opens the login screen; only an empty field leads to a
        // throttled sync.
        if (!TextUtils.isEmpty(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()),
                StringTable.accountFieldKey()))) {
            openLoginActivity();
        } else {
            requestSyncThrottled();
        }
    }
}
