package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.tables40.AppsTabsFragment;
import app.tables40.TabSwitcher;
import base.BaseActivity;
import app.tables8.BleScanner;
import ble.WorkoutNotifier;
import broadcast.LocalBroadcastHelper;
import app.tables38.BundleReflector;
import buttonaction.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import buttonsettings.ButtonSettingsFragment;
import cache.DataCache;
import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.alarms.TimerAccessCheck;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import com.mc.mibandlite1.R;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;
import core.WorkoutManager;
import app.util.AppUtils;
import app.format.AppListView;
import app.format.IndexCallback;
import ui.gmaps.GMapsSettingsFragment;
import app.config.ActionListener;
import app.config.HomeFragment;
import napaccess.NapAccessCheck;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import panels.PanelFragment;
import app.file.PrefsStore;
import app.sleep.SleepColorProvider;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import app.settings2.SmartAlarmsFragment;
import app.text.StringTable;
import ui.tools.ToolsFragment;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import viewaccess.WorkoutViewAccessCheck;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import workoutaccess.WorkoutAccessCheck;

import java.lang.ref.WeakReference;

/**
 * Main host activity that coordinates the app's feature fragments.
 */
public class MainActivity extends BaseActivity implements AppListView, IndexCallback,
        NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener,
        WorkoutFragment.WorkoutHost,
        CallsFragment.Listener2,
        RemindersFragment.RemindersListener,
        ToolsFragment.ToolsHost, SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener, GMapsSettingsFragment.UiCallback,
        ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, PanelFragment.Listener2,
        BandbbsFragment.BandbbsListener,
        WatchfacesFragment.WatchfacesCallbacks, ButtonActionFragment.ButtonActionListener,
        ButtonSettingsFragment.ButtonSettingsListener, ActionListener,
        TabSwitcher, ActivityLauncher {
    /**
     * Simple class name of the runtime class, read once when the instance is built.
     */
    public final String className = getClass().getSimpleName();

    public Menu optionsMenu;
    public int currentPage = -1;
    public boolean alreadyNLSAsked = false;
    public long lastCheckTime;
    public Handler uiHandler;
    public CustomViewPager viewPager;
    public Animation fabOpenAnim;

    public boolean isLoading = false;
    public boolean isSyncing = false;

    public int retryCount;
    public Handler handler2;
    public boolean connected;

    public SnackbarHelper snackbarController;
    public RunOnceRunnable band;

    public int lastMiBandVersion;

    public long lastStartTime;
    public boolean isKeepScreenOn;
    public boolean isPaused2;
    public long lastPauseTime;
    public int currentTabIndex;
    public int mode;
    public boolean active = false;
    public AlertDialog dialog = null;
    public Runnable pendingRunnable;
    public long lastUpdateTime;

    public long lastActivityTime;

    public boolean isPaused;

    public DataCache dataCache;
    public String statusText;
    public long lastEventTime;

    /**
     * If the companion app is absent, this opens the profile editor for request 10023 and shows a
     * toast. If it is present, it shows a notice dialog with a quick-solution button and a contact
     * button instead.
     */
    public final void showMissingProfileDialog() {
        if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            startActivityForResult(intent, 10023);
            Toast.makeText(getApplicationContext(), getString(R.string.missing_profile_alert), Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
            builder.j(getString(R.string.missing_profile_alert))
                    .v(getString(R.string.notice_alert_title))
                    .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            // The quick-solution dialog is built with d(false) and only offers OK. It is separate
            // from the outer notice, which has no such flag.
            builder.o(getString(R.string.button_quick_solution), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AlertDialog.Builder builderQuick = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                    builderQuick.j(getString(R.string.user_info_missing_quicksolution))
                            .d(false)
                            .v(getString(R.string.notice_alert_title))
                            .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alertDialog = builderQuick.a();
                    alertDialog.show();
                }
            });

            builder.m(getString(R.string.contact_me), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The subject line reads the band name and status when the button is pressed,
                    // not when the dialog is built. It carries whatever state the preferences hold
                    // at that moment.
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.setType("plain/text");
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{StringTable.makeHeader()});
                    Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_short) +
                            ": my " + UserPreferences.getInstance(MainActivity.this).getBandName() + " is " +
                            UserPreferences.getInstance(MainActivity.this).getBandStatus());
                    startActivity(Intent.createChooser(Email, getString(R.string.support_write_email)));
                }
            });

            AlertDialog alertDialog = builder.a();
            alertDialog.show();
        }
    }

    /**
     * Dispatches on a marker extra, and each recognised marker is removed once handled. The same
     * intent seen again, for example after recreation, therefore falls through the branches
     * instead of repeating the action. Intents without a marker reach the "action" branch only if
     * AppUtils.isNotFromSelf returns false.
     */
    public final void handleLaunchIntent(Intent launchIntent) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        if ("1a444881-6950-48b9-8883-ebc106bbf4f8".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            // Shortcut launches are refused while answering calls by button is enabled. The
            // activity closes before the extra is removed.
            if (userPreferences.isButtonAnswerCallEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            openNewReminder(true);

            // Removed after openNewReminder, so a reminder is only opened once per marker.
            launchIntent.removeExtra(StringTable.extraKey);
        } else if ("277a730f-d696-4902-b2ac-27e0063af74c".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            UserPreferences instance = UserPreferences.getInstance(this);
            Intent customNotificationIntent = new Intent(this, CustomNotificationActivity.class);
            customNotificationIntent.putExtra("customNotification",
                    instance.copyCustomNotification(instance.getLastCustomNotification(this)));
            customNotificationIntent.putExtra("notifyFriendMode", true);
            startActivityForResult(customNotificationIntent, 10087);

            launchIntent.removeExtra(StringTable.extraKey);
        } else if ("31111538-0e34-4022-96cc-eb54e2b66286".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            // The dialog's completion callback closes the activity, so this entry point exists
            // only to add a weight.
            WeightFragment.showAddWeightDialog(this, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

            launchIntent.removeExtra(StringTable.extraKey);
        } else if ("772f0027-cace-49c9-a28a-503fefc84d9f".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            if (userPreferences.isButtonAnswerCallEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // The measurement is started and the activity is closed right away. The measure call
            // receives this activity, which is already finishing.
            renmevo.RenmeVo.startHeartMeasure(this, this);

            launchIntent.removeExtra(StringTable.extraKey);

            finish();
        } else if ("96bc6546-d7f1-42fd-932e-984f30752368".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            if (userPreferences.isButtonAnswerCallEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Any access result other than codes[0] cancels the launch. If a workout is running it
            // is saved (stopped); otherwise a new one is set up under request 10033.
            if (new WorkoutAccessCheck().check(getApplicationContext()) != WorkoutAccessCheck.codes[0]) {
                onCancel();
            } else if (userPreferences.isWorkoutRunning()) {
                saveWorkout();
            } else {
                startActivityForResult(new Intent(this, WorkoutNewActivity.class), 10033);
            }
            launchIntent.removeExtra(StringTable.extraKey);
        } else if ("3c50b5ea-1d28-40c7-8931-bfd2f9843614".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            if (userPreferences.isButtonAnswerCallEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // This check compares against codes[68], not codes[0], unlike the workout check above.
            if (new NapAccessCheck().check(getApplicationContext()) != NapAccessCheck.codes[68]) {
                onCancel();
            } else {
                // Acts as a toggle. An inactive power nap enables smart alarms, an active one
                // disables them, and the activity then closes in every case.
                if (!userPreferences.isObbeLiaActive()) {
                    SmartAlarmsFragment.enableSmartAlarms(this);
                    Toast.makeText(this, getString(R.string.obbelia_enabled), Toast.LENGTH_LONG).show();
                } else {
                    SmartAlarmsFragment.disableSmartAlarms(this);
                    Toast.makeText(this, getString(R.string.obbelia_finished), Toast.LENGTH_LONG).show();
                }
            }
            launchIntent.removeExtra(StringTable.extraKey);
            finish();
        } else if ("0d78d001-0aeb-4a9f-882b-a9d007ead346".equals(launchIntent.getStringExtra(StringTable.extraKey))) {
            // The timer intent is opened under request 10030 only when the check returns
            // codes[91].
            if (new TimerAccessCheck().check(getApplicationContext()) != TimerAccessCheck.codes[91]) {
                onCancel();
            } else {
                startActivityForResult(ToolsFragment.createTimerIntent(this, true, true), 10030);
            }
            launchIntent.removeExtra(StringTable.extraKey);
        } else if (!AppUtils.isNotFromSelf(launchIntent)) {
            String action = launchIntent.getStringExtra("action");
            // A null or empty action does nothing, and the launch intent is then not cleared.
            if (action != null && !action.isEmpty()) {
                if (action.equals("96bc6546-d7f1-42fd-932e-984f30752368")) {
                    if (WorkoutViewAccessCheck.getInstance().check(getApplicationContext()) != WorkoutViewAccessCheck.codes[62]) {
                        onCancel();
                        return;
                    }
                    // Only shown after 800 ms, and only if the extra holds a WorkoutInfo. A
                    // missing parcel is silently ignored.
                    final WorkoutInfo workoutInfo = launchIntent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                    if (workoutInfo != null) {
                        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showWorkout(MainActivity.this, workoutInfo);
                            }
                        }, 800L);
                    }
                } else if (action.equals("4db9bf92-49b5-4ba7-8978-edc50032b1be")) {
                    // Any status other than statusTable[16] cancels before the dialog is
                    // dismissed. The dismissal itself runs one second later on the main looper.
                    if (LookupTables.getInstance().queryStatus(getApplicationContext()) != LookupTables.statusTable[16]) {
                        onCancel();
                        return;
                    }

                    (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog(MainActivity.this);
                        }
                    }, 1000L);
                } else if (action.equals("49a94bc1-0e6a-4d21-a03a-9f1e596b06fc")) {
                    // getOrRefresh is called with false. Any result other than statusTable[127]
                    // only shows a pro-only toast and returns before setIntent(null), so the
                    // intent is not cleared.
                    if (LookupTables.getInstance().getOrRefresh(getApplicationContext(), false) != LookupTables.statusTable[127]) {
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getString(R.string.pro_only), Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }

                    (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.sendAction(getApplicationContext(), "31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
                        }
                    }, 1000L);
                } else if (action.equals("f3463bef-cf86-4132-8957-ab8deff68793")) {
                    // The settings request flag is saved before the broadcast is sent and the
                    // settings screen opens. Anything reacting to that broadcast therefore already
                    // sees it as saved.
                    userPreferences.setSettingsRequested(true);
                    userPreferences.savePreferences(getApplicationContext());

                    AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");

                    Intent settingsIntent = AppUtils.buildIntentWithPackage(getApplicationContext(), SettingsActivity.class);
                    settingsIntent.putExtra("f3463bef-cf86-4132-8957-ab8deff68793", true);
                    startActivity(settingsIntent);
                } else if (action.equals("3105bacd-fdcb-40e0-8375-09738d7103f2")) {
                    // The embedded intent from "data" is started as it is, under request 10079.
                    Intent intent = launchIntent.getParcelableExtra("data");
                    startActivityForResult(intent, 10079);
                } else if (action.equals("44756e92-1495-4e5f-b6a8-899bc6d2e535")) {
                    AppUtils.sendAction(getApplicationContext(), "6d345e57-31af-4f2c-840b-a52a7e0151ba");
                    finish();
                } else if (action.equals("56e9f0ca-d0fa-46f1-ad3a-4a06fc7fd1e4")) {
                    WorkoutNotifier.cancelWarningNotification(getApplicationContext());
                    // OK returns the pager to the adapter's default tab. Cancel does nothing.
                    new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                            .v(getString(R.string.notice_alert_title))
                            .j(getString(R.string.workout_band_not_working_warning))
                            .r(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                        MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                        adapter.selectTab(getViewPager(MainActivity.this), adapter.getDefaultFragmentClass(), true);
                                    }
                                }
                            })
                            .m(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).x();
                }

                // Clears the launch intent so a later pass does not handle the same action again.
                // Any exception from setIntent(null) is swallowed.
                try {
                    setIntent(null);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The value is broadcast unchanged under the "duration" extra. The parameter name suggests
     * seconds, but no conversion is done here.
     */
    public final void sendWorkoutDuration(long elapsedSeconds) {
        Intent intent = AppUtils.buildActionIntent("87b24061-40b3-46f3-9713-cc4a58c5abdb");
        intent.putExtra("duration", elapsedSeconds);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    /**
     * Stops the running workout on a background thread and then resets the UI on the main thread.
     * A second call within 1000 ms of the last one is dropped.
     */
    public final void saveWorkout() {
        // Ignore repeated requests within one second
        if (SystemClock.elapsedRealtime() - lastActivityTime < 1000L) {
            return;
        }
        lastActivityTime = SystemClock.elapsedRealtime();
        final UserPreferences b = UserPreferences.getInstance(getApplicationContext());
        if (b.isWorkoutRunning()) {
            AnalyticsEvents.logItemIdEvent(MainActivity.this, AnalyticsEvents.savedWorkoutItemId());
            // This compares against resultTable[95], which is a different table from the
            // statusTable used elsewhere. On that result the running flag is cleared locally and
            // no stop is sent to the band.
            if (LookupTables.getInstance().getOrRefresh(this, false) == LookupTables.resultTable[95]) {
                onCancel();
                b.setWorkoutRunning(false);
                return;
            }
            // Keep-screen-on is released before the background work begins, so it is never held
            // while saving.
            if (isKeepScreenOn) {
                setKeepScreenOn(false);
            }
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // For a workout shown on the band, the stop action is sent and there is a
                    // one-second wait for it. Saving is then abandoned if the band is not
                    // scanning, which leaves the workout marked as running.
                    if (b.isWorkoutOnBand()) {
                        AppUtils.sendAction(getApplicationContext(), "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");

                        try {
                            Thread.sleep(1000L);
                        } catch (Exception ignored) {
                        }

                        if (!isScanning(MainActivity.this)) {
                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                @Override
                                public void run() {
                                    onMessageWithCode(getString(R.string.please_connected_mi_band), 0);
                                }
                            });
                            return;
                        }
                    }
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            onMessageWithCode(getString(R.string.workout_saving), 0);
                        }
                    });
                    // Runs on the worker thread, so it must not touch views. All UI updates are
                    // posted to the main thread after it returns.
                    WorkoutManager.getInstance().stopWorkout(getApplicationContext());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBottomBar();
                            if (getViewPager(MainActivity.this) != null
                                    && getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                final MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                showFragment(MainActivity.this, adapter.getCurrentFragment());
                            }
                            // These heart-monitor controls may not be in the current layout, so
                            // each lookup is null-checked before the control is re-enabled.
                            CompoundButton heartMonitorSwitch = (CompoundButton) findViewById(R.id.switchHeartMonitor);
                            if (heartMonitorSwitch != null) {
                                heartMonitorSwitch.setEnabled(true);
                            }
                            Spinner spinnerHeartMonitorInterval = (Spinner) findViewById(R.id.spinnerHeartMonitorInterval);
                            if (spinnerHeartMonitorInterval != null) {
                                spinnerHeartMonitorInterval.setEnabled(true);
                            }

                            if (b.isRefreshAfterWorkout()) {
                                refreshStatus(MainActivity.this);
                            }

                            AppUtils.sendAction(getApplicationContext(), "44da4725-b426-45b1-bd10-3572e7c24b9d");
                            if (getViewPager(MainActivity.this) != null
                                    && getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                final MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                // Only the fragment shown at this moment has its workout state or
                                // timer reset. Other pages are left as they are.
                                Fragment fragment = adapter.getCurrentFragment();
                                if (fragment instanceof WorkoutsFragment) {
                                    ((WorkoutsFragment) fragment).clearWorkoutState();
                                }
                                if (fragment instanceof WorkoutFragment) {
                                    ((WorkoutFragment) fragment).stopTimer();
                                }
                                adapter.refreshCurrent();
                            }
                        }
                    });
                }
            })).start();
        }
    }

    // Requests a refresh when nothing was synced in the last ten minutes and Bluetooth is on
    public Runnable inactivityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // 600000 ms is 10 minutes. If the last sync was, for example, 11 minutes ago, the
            // difference is 660000 and a refresh is requested.
            long lastSync = System.currentTimeMillis() - getLastSyncTime(MainActivity.this);
            if (lastSync > 600000L && BleScanner.getInstance().isBluetoothEnabled()) {
                requestFlag(MainActivity.this, true);
            }
        }
    };

    /**
     * Stores a weak reference to this activity in ApplicationMC and then opens the welcome flow
     * for request 10003. The band user ID is always reset. Personal data is wiped only when the
     * welcome step is not ready and the companion app is absent.
     */
    public final void startWelcome(boolean isWelcomeReady) {
        lastStartTime = System.currentTimeMillis();

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        userPreferences.resetMiBandUserID();

        com.mc.miband1.ApplicationMC.mainActivityRef = new WeakReference<>(this);

        if (!isWelcomeReady) {
            if (!CompanionAppHelper.isMiFitInstalled(this)) {
                userPreferences.resetPersonalData(true);
            }
            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        }

        Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
        startActivityForResult(welcomeIntent, 10003);
    }

    public final void checkUserProfile() {
        if (isFinishing()) {
            return;
        }

        // With the companion app installed, this shows a non-cancelable explanation and refreshes
        // the heart-rate view on a new thread. Without it, the profile editor opens on the UI
        // thread.
        if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                    .j(getString(R.string.missing_profile_mifit_suggestion) + "\n" +
                            getString(R.string.missing_profile_mifit_suggestion1) + "\n" +
                            getString(R.string.missing_profile_mifit_suggestion2) + "\n" + getString(R.string.missing_profile_mifit_suggestion3))
                    .v(getString(R.string.notice_alert_title))
                    .h(android.R.attr.alertDialogIcon)
                    .d(false)
                    .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).x();

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    updateHeartRateView(MainActivity.this);
                }
            })).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                    startActivityForResult(intent, 10023);
                    Toast.makeText(getApplicationContext(), getString(R.string.missing_profile_alert), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * If a workout is running, the stop broadcast is sent before saving. Otherwise this toggles
     * the FAB menu.
     */
    public final void handleWorkoutRequest() {
        if (UserPreferences.getInstance(getApplicationContext()).isWorkoutRunning()) {
            LocalBroadcastHelper.from(MainActivity.this)
                    .sendBroadcast(AppUtils.buildActionIntent("e2e173a2-15a0-445f-b183-d9566dffc11b"));
            saveWorkout();
        } else {
            toggleFabMenu();
        }
    }

    public final void updateNewsDot() {
        // The first stored value is multiplied by 1000 before the comparison, as if it held
        // seconds and the other milliseconds. For example, 1700 becomes 1700000, so the dot shows
        // only while that exceeds the second value.
        if (PrefsStore.getInstance().getLong2(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db") * 1000L > PrefsStore.getInstance().getLong2(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab")) {
            findViewById(R.id.imageViewNewsDot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageViewNewsDot).setVisibility(View.GONE);
        }
    }

    @Override
    public void switchTo(Class<? extends Fragment> clazz, boolean smooth) {
        // Does nothing unless the pager's adapter is a MainPagerAdapter.
        if (viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
            adapter.selectTab(viewPager, clazz, smooth);
        }
    }

    public final void showLicenseText() {
        updateProAndAdsVisibility();

        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                new BundleReflector().processBuffers(MainActivity.this, ContentProviderDB.contentUri);
            }
        }, 4000L);

        final UserPreferences b = UserPreferences.getInstance(getApplicationContext());
        final TextView v = (TextView) findViewById(R.id.textViewLicense2);
        if (v != null && b != null) {
            v.setText(getStatusLabel(this, false));
        }
    }

    @Override
    public void onModeChanged(int newMode) {
        setupTabs(SleepColorProvider.class);
    }

    /**
     * Synchronized, and it clears every pending callback on handler2 first, so rapid calls
     * collapse into one reminder 10 ms later.
     */
    public final synchronized void showGpsReminder() {
        handler2.removeCallbacksAndMessages(null);
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable snackbarShowCode = new Runnable() {
                    @Override
                    public void run() {
                        if (findViewById(R.id.rootView) == null) {
                            return;
                        }
                        final Snackbar snackbar = Snackbar
                                .make(findViewById(R.id.rootView), getString(R.string.disable_gps_remind), Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.disable_app, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getBandDevice(MainActivity.this) != null) {
                                    // When the snackbar is dismissed, the stored helper is cleared
                                    // so later reminders start fresh.
                                    getBandDevice(MainActivity.this).setDismissedCallback(new Runnable() {
                                                                               @Override
                                                                               public void run() {
                                        setBandDevice(MainActivity.this, null);
                                                                               }
                                                                           }
                                    );
                                }

                                final Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        // The new helper is stored first and dismiss() is called on it straight
                        // away. The snackbar is never shown here.
                        setBandDevice(MainActivity.this, new SnackbarHelper(snackbar));
                        getBandDevice(MainActivity.this).dismiss();
                    }
                };

                // If an earlier snackbar is still up, the new one waits until that one is
                // dismissed. Otherwise it runs at once.
                if (getBandDevice(MainActivity.this) != null && !getBandDevice(MainActivity.this).isDismissed()) {
                    getBandDevice(MainActivity.this).setDismissedCallback(snackbarShowCode);
                } else
                    snackbarShowCode.run();
            }
        }, 10L);
    }

    @Override
    public void onAssistantAction(int action) {
        // Action 2 makes the buttons tab visible and rebuilds the tabs. Action 3 opens the apps
        // tab and then its button settings.
        if (action == 2) {
            UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
            if (pref == null) {
                return;
            }

            pref.setShowButtonsTab(true);
            setupTabs(null);
        } else if (action == 3) {
            final CustomViewPager pager = viewPager;
            if (pager != null) {
                if (pager.getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
                    adapter.selectTab(pager, AppsTabsFragment.class, true);

                    // Posted so it runs after selectTab has taken effect. If the current fragment
                    // is still not AppsTabsFragment, the assistant screen opens instead.
                    pager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getViewPager(MainActivity.this) != null) {
                                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                    MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                    Fragment fragment = adapter.getCurrentFragment();
                                    if (fragment instanceof AppsTabsFragment) {
                                        AppsTabsFragment appsTabsFragment = (AppsTabsFragment) fragment;
                                        appsTabsFragment.switchTo(ButtonSettingsFragment.class, true);
                                    } else {
                                        Intent actionIntent = new Intent(MainActivity.this,
                                                AssistantActivity.class);
                                        startActivity(actionIntent);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
