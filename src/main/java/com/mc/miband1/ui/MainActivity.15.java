package com.mc.miband1.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.text.AdManager;
import app.text.StringTable;

import app.data.ResyncDialog;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;

import base.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mc.miband1.helper.FirmwareCheckTask;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.MIUIHelpActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.timer.EncodedTables;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import com.mc.miband1.ui.workouts.WorkoutNewManualActivity;
import com.mc.miband1.ui.workouts.WorkoutSettingsActivity;
import com.mc.miband1.widget.SwitchModeWidget;

import app.util.AppUtils;

import app.format.AppListView;
import app.format.IndexCallback;
import app.format.PermissionHelper;
import java.util.Date;
import java.util.List;

import ui.tools.ToolsFragment;
import app.text2.AnalyticsEvents;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;
import app.text2.StringConstants;

import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.ValueCallback2;

import app.tables9.ByteTables;
import app.tables9.ResourceLoader;
import app.tables33.HeartMonitorFragment;
import app.tables37.PayloadTables;
import app.tables40.BaseMainFragment;
import app.tables40.TabSwitcher;

import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.PageChangeListener;
import app.tables45.RemindersFragment;

import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;

import helper.UiHelper;

import app.buttonaction.ButtonActionHelper;
import app.buttonaction.ButtonHelpFragment;
import app.buttonsettings.ButtonSettingsFragment;

import app.config.ActionListener;
import app.config.HomeFragment;
import app.weight.WeightFragment;
import app.settings2.SmartAlarmsFragment;
import ui.gmaps.GMapsSettingsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.file.PrefsStore;
import app.records.AppRecord;
import app.records.RecordSource;

public class MainActivity extends BaseActivity implements AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener , WorkoutFragment.WorkoutHost,
        CallsFragment.Listener2, RemindersFragment.RemindersListener, ToolsFragment.ToolsHost, SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.UiHelperCallback, ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, ButtonActionHelper.ButtonActionListener, ButtonSettingsFragment.ButtonSettingsCallback, ActionListener, TabSwitcher, ActivityLauncher {

    public static boolean startupDone = false;

    public long lastStartTime;

    public long lastRequestTime;

    public AdManager helper;
    public RunOnceRunnable band;
    public Runnable pendingRunnable;

    public WebView webView = null;

    public class BillingListener implements RecordSource.Listener {
        public BillingListener() {
        }
    }

    public final String className = getClass().getSimpleName();

    public CustomViewPager viewPager;

    public int currentPage = -1;

    public int currentTabIndex;
    public boolean active = false;

    public boolean isLoading = false;

    public long lastBackPressTime;

    public int mode;

    public boolean isSyncing = false;

    public AlertDialog dialog = null;

    public int counter = 0;

    public int retryCount;

    public int touchCount;

    public boolean isPaused;

    public boolean resumed;

    public Handler handler;

    public long lastSyncCheckTime;

    public long lastResumeTime;

    public long lastPauseTime;

    public ValueCallback2<List<AppRecord>> recordsCallback = null;


    /**
     * Builds the workout FAB menu. The container starts GONE, and the open and close animations
     * toggle it together with containerWorkoutsMain. Animations are loaded only once and then
     * reused.
     */
    public final void setupFabMenu() {
        final View fabContainerLayout = findViewById(com.mc.mibandlite1.R.id.containerFabWorkouts);

        // Layouts without the FAB container skip the whole setup, including the click listeners.
        if (fabContainerLayout == null) return;

        fabContainerLayout.setVisibility(View.GONE);

        if (fabOpenAnim == null) {

            fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.mc.mibandlite1.R.anim.fab_open);

            fabOpenAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The main workouts container is hidden as soon as the menu opens and shown
                    // again only when the close animation ends.
                    if (findViewById(com.mc.mibandlite1.R.id.containerWorkoutsMain) != null)
                        findViewById(com.mc.mibandlite1.R.id.containerWorkoutsMain).setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fabContainerLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        if (fabCloseAnim == null) {

            fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.mc.mibandlite1.R.anim.fab_close);

            fabCloseAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fabContainerLayout.setVisibility(View.GONE);
                    if (findViewById(com.mc.mibandlite1.R.id.containerWorkoutsMain) != null)
                        findViewById(com.mc.mibandlite1.R.id.containerWorkoutsMain).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), com.mc.mibandlite1.R.anim.rotate_forward);
        }
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getApplicationContext(), com.mc.mibandlite1.R.anim.rotate_backward);
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // A null preferences object falls into the visible branch. The label check below guards
        // against null for that reason.
        if (userPreferences == null || userPreferences.isBipCompatibleBand() || userPreferences.isHidden() || userPreferences.isWorkoutCapable()) {

            findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBip).setVisibility(View.VISIBLE);

            // With the flag on, only the automatic sync entry is offered and the manual resync
            // entry stays hidden.
            if (AppConstants.isFlagOn()) {
                findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBipManual).setVisibility(View.GONE);
            } else {
                findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBipManual).setVisibility(View.VISIBLE);
            }

            findViewById(com.mc.mibandlite1.R.id.fabLayoutOptions).setVisibility(View.VISIBLE);


            TextView textViewFabSyncBip = findViewById(com.mc.mibandlite1.R.id.textViewFabSyncBip);
            if (userPreferences != null && (userPreferences.isPeytoBandSource()))
                textViewFabSyncBip.setText(getString(com.mc.mibandlite1.R.string.sync_bip));
            else textViewFabSyncBip.setText(getString(com.mc.mibandlite1.R.string.sync_activities));
        } else {
            findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBip).setVisibility(View.GONE);
            findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBipManual).setVisibility(View.GONE);
            findViewById(com.mc.mibandlite1.R.id.fabLayoutOptions).setVisibility(View.GONE);
        }

        findViewById(com.mc.mibandlite1.R.id.fabLayoutOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onScrollTouch();

                Intent intent = new Intent(getApplicationContext(), WorkoutSettingsActivity.class);
                startActivity(intent);


            }
        });

        findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WorkoutsFragment.showWorkoutSyncNotice(MainActivity.this);

                // continueSync asks the receiver to carry on after this sync request.
                Intent intent = AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
                intent.putExtra("continueSync", true);
                AppUtils.sendAppBroadcast(getApplicationContext(), intent);

                onScrollTouch();


            }
        });

        findViewById(com.mc.mibandlite1.R.id.fabLayoutStartWorkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, WorkoutNewActivity.class);

                startActivityForResult(intent, 10033);

                onScrollTouch();


            }
        });

        findViewById(com.mc.mibandlite1.R.id.fabLayoutAddWorkoutManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), WorkoutNewManualActivity.class);
                startActivity(intent);

                onScrollTouch();


            }
        });

        findViewById(com.mc.mibandlite1.R.id.fabLayoutWorkoutStatistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, StatisticsHealthActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);

                onScrollTouch();


            }
        });

        findViewById(com.mc.mibandlite1.R.id.fabLayoutSyncBipManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onScrollTouch();

                final Runnable action = new Runnable() {
                    @Override
                    public void run() {

                        ResyncDialog dialog = new ResyncDialog(MainActivity.this, com.mc.mibandlite1.R.style.MyAlertDialogStyle, new ResyncDialog.ResyncListener() {
                            @Override
                            public void onSyncSelected(long value, boolean miFitMode) {
                                Intent intent = AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
                                intent.putExtra("startSync", value);
                                intent.putExtra("miFitMode", miFitMode);
                                intent.putExtra("continueSync", true);
                                AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                            }
                        }, new Date().getTime());

                        dialog.setTitle(getString(com.mc.mibandlite1.R.string.workout_resync_band_hint));
                        dialog.show();
                    }
                };

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // For bands outside this list the resync dialog is still offered, but only after
                // the not-supported notice is acknowledged.
                boolean featureSupported = userPreferences.isPeytoBandSource() || userPreferences.isTonlesapBand() || userPreferences.isMiliNessBand() || userPreferences.isMiliBlancFamily();

                if (!featureSupported) {
                    DialogHelper.getInstance().showAlertWithAction(MainActivity.this, getString(com.mc.mibandlite1.R.string.notice_alert_title), getString(com.mc.mibandlite1.R.string.band_feature_not_supported), new Runnable() {
                        @Override
                        public void run() {
                            action.run();
                        }
                    });
                } else {
                    action.run();
                }

            }
        });
    }



    /**
     * Chooses open or close from the container's current visibility. setupFabMenu must have run
     * first, or the animations are null.
     */
    public final void toggleFabMenu() {

        FloatingActionButton fabMain = (FloatingActionButton) findViewById(com.mc.mibandlite1.R.id.fabMain);
        View fabs = findViewById(com.mc.mibandlite1.R.id.containerFabWorkouts);

        if (findViewById(com.mc.mibandlite1.R.id.containerFabWorkouts).getVisibility() == View.VISIBLE) {
            fabMain.startAnimation(animation);
            fabs.startAnimation(fabCloseAnim);


        } else {
            fabMain.startAnimation(fadeInAnimation);
            fabs.startAnimation(fabOpenAnim);

        }
    }

    public final void startV2Sync() {
        Intent intent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        intent.putExtra("v2", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }


    public boolean miuiHelpActivityStarted = false;


    public boolean dialogShown = false;

    /**
     * Runs once per activity start to show at most one blocking prompt. The dialogShown flag is
     * reset here and then set by whichever step shows a dialog or starts a screen, so each later
     * step that checks it stays quiet once an earlier one has fired.
     */
    public final void runStartupChecks( final int tabIndex , final int subTabIndex ) {

        dialogShown = false;


        AppUtils.sendAction(MainActivity.this, "android.appwidget.action.APPWIDGET_UPDATE");


        launchPurchaseCheck(false, true, true);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        userPreferences.getBandSource();


        final boolean isMiFitInstalled = CompanionAppHelper.isMiFitInstalled(getApplicationContext());


        // Branches in order: nothing when the preference is not visible; the
        // companion-app-required dialog when a feature needs it and MiFit is absent; a result-code
        // query when MiFit is present; otherwise the profile prompt when height or weight is
        // unset.
        if (!userPreferences.isVisible()) {
        } else if ((userPreferences.isSmartFeatureEnabled() || (userPreferences.isAnyFeatureEnabled() && userPreferences.isMiBandAuthKeyEmpty())) && !isMiFitInstalled) {
            isSyncing = true;
            showMiFitRequiredDialog();
        } else if (isMiFitInstalled) {
            // MiFit installed


            if (!PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(),"officialAppNotificationCheckDisable",false)) {
                CompanionAppHelper.queryResultCode(getApplicationContext(), new ValueCallback2<Integer>() {
                    @Override
                    public void accept(Integer value) {

                        // Only a result code of 0 triggers onConnectionChanged. The callback may
                        // arrive off the main thread, so the call is posted back to the activity
                        // thread.
                        if (value == 0) {
                            PermissionHelper.runOnActivityThread(MainActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    onConnectionChanged(MainActivity.this);
                                }
                            });
                        }
                    }
                });
            }


        } else if (userPreferences.getHeight() == 0 || userPreferences.getWeightInProfileUnit() == 0 || userPreferences.getWeight() <= 0) {
            // profile not complete
            showMissingProfileDialog();


        }



        // Setup, profile and overlay checks are skipped for the N1 band. Setup takes precedence
        // over the profile screen, and the profile screen is only opened when MiFit is not
        // installed.
        if (!userPreferences.isBandN1()) {

            if (!dialogShown) {

                if (!isDone()) {

                    showSetupDialog();

                } else if (!isMiFitInstalled) {

                    // check if profile and status is setup
                    if (UserPreferences.getInstance(getApplicationContext()).needsProfileSetup()) {


                        // A failure to start the profile screen is swallowed, and dialogShown
                        // stays false so later prompts may still appear.
                        try {
                            // missing profile

                            Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                            startActivityForResult(intent, 10023);

                            dialogShown = true;

                            Toast.makeText(getApplicationContext(), getString(com.mc.mibandlite1.R.string.missing_profile_alert), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                        }

                    }


                }

            }
            if (!dialogShown) {
                if (CompanionAppHelper.isMiFitInstalled(MainActivity.this)) {
                    // Counts as a shown dialog only when the overlay permission helper returns
                    // true for this activity.
                    if (PermissionHelper.checkOverlayPermission(MainActivity.this, true)) {
                        dialogShown = true;
                    }
                }
            }
        }

        // Battery optimization exemption exists only from API 23. The warning stays until the user
        // confirms it once, because OK persists the confirmation.
        if (!dialogShown && Build.VERSION.SDK_INT >= 23) {
            if (!userPreferences.isUserConfirmedPowerSaving()) {
                // check if powersaving is active

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

                if (powerManager != null) {

                    if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {

                        new AlertDialog.Builder(this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)

                                .setTitle(getString(com.mc.mibandlite1.R.string.notice_alert_title))

                                .setMessage(getString(com.mc.mibandlite1.R.string.battery_saving_warning))

                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                        userPreferences.setUserConfirmedPowerSaving(true);
                                        userPreferences.savePreferences(getApplicationContext());

                                        Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(com.mc.mibandlite1.R.string.help));
                                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                        // The help URL is built from the device manufacturer,
                                        // lowercased with spaces replaced by hyphens, plus the
                                        // default language. For example, "Foo Bar" becomes
                                        // vendor=foo-bar.
                                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                                                StringTable.decodeFourth() + "help/powersavingVendor.php?vendor=" + Build.MANUFACTURER.toLowerCase().replaceAll(" ", "-") + "&lang=" + AppUtils.getDefaultLanguage()
                                        );
                                        startActivity(intent);


                                    }
                                }).show();

                        dialogShown = true;

                    }
                }
            }
        }

        if (!dialogShown) {

            // On non-MIUI devices the confirmation is set without prompting, so this check does
            // nothing on later starts. On MIUI the help screen opens at most once per activity
            // instance, guarded by miuiHelpActivityStarted.
            if (!userPreferences.isUserConfirmedMIUIHelp()) {
                if (AppUtils.isXiaomiMiui()) {
                    if (!miuiHelpActivityStarted) {
                        miuiHelpActivityStarted = true;
                        Intent intent = new Intent(MainActivity.this, MIUIHelpActivity.class);
                        startActivity(intent);
                    }
                } else {
                    userPreferences.setUserConfirmedMIUIHelp(true);
                }
            }

        }


        // startupDone is static, so this block runs once per process, not once per activity
        // instance. It is set to true further down, after the widget broadcast.
        if (!startupDone) {

            Thread updateCheckThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirmwareCheckTask updateCheckTask = new FirmwareCheckTask(getApplicationContext());
                        updateCheckTask.execute("");
                    } catch (Exception e) {

                    }
                }
            });

            // The firmware check thread starts only when a band MAC address is stored. Exceptions
            // inside it are ignored.
            if (!userPreferences.getMiBandMACUpper().equals("")) {
                updateCheckThread.start();
                isPaused = false;
            }


            // The probe runs until the flag is set. When no alert is raised the flag is set in
            // memory only, without savePreferences, so persisting it depends on a later save.
            if (!userPreferences.isAlertLicenseCheck2()) {

                boolean alert = false;

                // Any exception from either probe is treated as no alert. The second probe runs
                // only when the first returns false.
                try {
                    ByteTables byteTables = new ByteTables();
                    alert = byteTables.probeEnvironment(getApplicationContext());
                    if (!alert) {
                        ResourceLoader resourceLoader = new ResourceLoader();
                        alert = resourceLoader.probeResources(getApplicationContext());
                    }
                } catch (Exception e) {
                    alert = false;
                }

                if (alert) {

                    // Not cancelable, so the only way out is the positive button, which persists
                    // the flag and calls retryConnect.
                    new AlertDialog.Builder(this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                            .setTitle(getString(getResources().getIdentifier(new String(Base64.decode("ZGlzY2xhaW1lcl90aXRsZQ==", 0)), "string", getPackageName())))
                            .setMessage(getString(this.getResources().getIdentifier(new String(Base64.decode("bGljZW5zZV9uZWVkX2NoZWNr", 0)), "string", this.getPackageName())))
                            .setCancelable(false)
                            .setPositiveButton(getString(com.mc.mibandlite1.R.string.fixit_step1_check), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {

                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                    userPreferences.setAlertLicenseCheck2(true);
                                    userPreferences.savePreferences(getApplicationContext());
                                    retryConnect(MainActivity.this);

                                }
                            }).show();

                    dialogShown = true;
                } else {
                    userPreferences.setAlertLicenseCheck2(true);
                }
            }

        }


        updateBottomBar();


            findViewById(com.mc.mibandlite1.R.id.containerLastSync).setVisibility(View.GONE);



            // Delayed work needs the pager. If viewPager is null, neither the timeout fetch nor
            // the initial tab selection runs.
            if (viewPager != null) {
                // After 2000 ms the provider is queried on a worker thread. A null bundle gives a
                // timeout of 0, and setTimeout is then applied on the UI thread.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = ContentProviderDB.callProvider(MainActivity.this, ContentProviderDB.contentUri, "819f8518-2834-40fc-82d2-dde514448d4b", null, null);
                                final long timeout = bundle != null ? bundle.getLong("data") : 0;

                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTimeout(MainActivity.this, timeout);
                                    }
                                });

                            }
                        }).start();


                    }
                }, 2000);

                // After 400 ms the first fragment is shown and the startup tab is chosen. An
                // active workout session keeps the screen state, a heart monitor interval of 1
                // jumps to the heart monitor tab, and otherwise the requested indexes are used.
                // Any exception here is swallowed.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getViewPager(MainActivity.this) != null && getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                MainPagerAdapter mainPagerAdapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();

                                invokeShowFragment(MainActivity.this, mainPagerAdapter.getFirstFragment());

                                final UserPreferences ups = UserPreferences.getInstance(getApplicationContext());
                                if (ups.isWorkoutSession()) {
                                    setKeepScreenOn(isTabSwitchPending(MainActivity.this));
                                } else if (ups.isHeartMonitorEnabled() && ups.getHeartMonitorInterval() == 1) {
                                    mainPagerAdapter.selectTab(getViewPager(MainActivity.this), HeartMonitorFragment.class, true);
                                } else {

                                    // A negative tabIndex means no tab was requested. subTabIndex
                                    // is applied only after tabIndex, 300 ms later, so the chosen
                                    // page's fragment and its inner pager exist first.
                                    if (tabIndex >=0) {
                                        mainPagerAdapter.onPageSelected(getViewPager(MainActivity.this), tabIndex, false);

                                        if (subTabIndex >= 0) {

                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The adapter is looked up again because the pager
                                                    // or adapter may have changed during the delay.
                                                    if (getViewPager(MainActivity.this) != null && getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {

                                                        MainPagerAdapter mainPagerAdapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();

                                                        Fragment fragment = mainPagerAdapter.getCurrentFragment();

                                                        if (fragment instanceof BaseMainFragment) {

                                                            CustomViewPager viewPager = ((BaseMainFragment) fragment).getViewPager();
                                                            if (viewPager != null && viewPager.getAdapter() instanceof PageChangeListener) {
                                                                ((PageChangeListener) viewPager.getAdapter()).onPageSelected(viewPager, subTabIndex, false);
                                                            }
                                                        }
                                                    }
                                                }
                                            }, 300);



                                        }
                                    }
                                }
                            }
                        } catch (Exception ce) {
                        }
                    }
                }, 400);
            }


        // The license task runs on every call when either check passes, not only on the first
        // start.
        if (new EncodedTables().checkCredentials(getApplicationContext())||new PayloadTables().isEnabled(getApplicationContext()))
            new LicenseCheckTask(MainActivity.this, StringConstants.shortText(), "g", UserPreferences.getInstance(getApplicationContext()), StringConstants.resolveText(), null, true).execute();

        if (!startupDone) {
            // trigger widgets

            Intent intent1 = new Intent(this, SwitchModeWidget.class);
            intent1.setAction(StringTable.decodeBlockC());
            AppUtils.sendAppBroadcast(this, intent1);
        }


                                // Set only after the once-per-process blocks above have run, so
                                // those blocks are skipped on later calls.
                                startupDone = true;

        final Intent intent = getIntent();

        if (intent != null) {
            // Only a Uri extra is acted on. Any other Parcelable, or a missing extra, is ignored.
            // Posting to the pager defers the firmware screen until the current layout pass has
            // finished.
            final Parcelable uri = intent.getParcelableExtra("installFirmware");
            if (uri instanceof Uri) {

                if (viewPager != null) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, UpdateFirmwareActivity.class);
                            intent.putExtra("installFromURI", uri);
                            startActivity(intent);
                        }
                    });
                }

            }
        }

    }

    /**
     * Logs an event and then loads the interstitial. Failures, including a null helper, are
     * swallowed.
     */
    public final void updateHelperState(final boolean forceInBackground, final boolean onResume) {

        AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.encodedTextG);

        try {
            helper.loadInterstitial(this, forceInBackground, onResume, band, pendingRunnable);


        } catch (Exception e) {
        }

    }


    public Animation fabOpenAnim;
    public Animation fabCloseAnim;
    public Animation fadeInAnimation;

    public Animation animation;


    // detaches drawables and removes child views so the view tree can be released
    public final void recycleViewTree(View view) {

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View child = ((ViewGroup) view).getChildAt(i);
                recycleViewTree(child);

            }
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    @Override
    public void onTabChanged(int index) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public enum MoveDirection {
        MOVING_X, MOVING_Y, NONE
    }

    public enum DragState {
        MOVE_X_DONE, MOVE_Y_DONE, LOCK_DONE, RELEASED
    }



}
