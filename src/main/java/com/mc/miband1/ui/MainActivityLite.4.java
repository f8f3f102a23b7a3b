package com.mc.miband1.ui;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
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
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import app.tables8.BleScanner;
import app.tables9.ByteTables;
import app.tables9.ResourceLoader;
import com.mc.mibandlite1.R;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.FirmwareCheckTask;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.MIUIHelpActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.timer.EncodedTables;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.miband1.widget.SwitchModeWidget;
import app.format.AppListView;
import app.format.IndexCallback;
import common.SupportUtils;
import config.FeatureFlags;
import app.util.AppUtils;
import app.tables45.FragmentCallback;
import java.util.Calendar;
import java.util.Date;
import app.tables37.PayloadTables;
import app.text.AdManager;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;
import app.text2.StringConstants;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;

public class MainActivityLite extends BaseActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    public static boolean initialized;
    public long lastCheckTime;
    public boolean isPaused;
    public long lastActiveTime;
    public boolean miuiHelpShown;
    public AdManager bandHelper;
    public View rootView;
    public Menu optionsMenu;
    public long startTime;
    public int pendingRequestCode;
    public int testCounter;
    public SnackbarHelper bandManager;
    public Handler handler;
    public boolean dialogShown;
    public RunOnceRunnable dataProvider;
    public Runnable pendingRunnable;
    public final String className = this.getClass().getSimpleName();
    public boolean forceRefresh = false;
    public boolean alreadyNLSAsked = false;
    public boolean resumed = false;
    public WebView webView = null;
    public int clickCount = 0;
    public boolean busy = false;

    /**
     * The warning appears only once testCounter reaches 3 or more.
     */
    public final void showTestCounterWarning() {
        //Test counter
        if (testCounter >= 3) {
            AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            showUnitNotice();
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setMessage(getString(R.string.test_counter_warning))
                    .setCancelable(false)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(getString(R.string.contact_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SupportUtils.sendSupportEmailDefault(MainActivityLite.this);
                        }
                    })
                    .setNeutralButton(getString(R.string.button_quick_solution), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Navigate to website help
                            Intent intent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                            intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                            intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + StringTable.buildZetaLabel() + "?lang=" + AppUtils.getDefaultLanguage());
                            startActivity(intent);
                        }
                    }).show();
            // Resetting the counter means the next warning needs three more increments.
            testCounter = 0;
        }
    }

    /**
     * The process is ended 1000 ms after the toast, cancelling notification 15 first so it does
     * not remain after exit.
     */
    public final void exitApp() {
        Toast.makeText(this,
                       getString(R.string.loading),
                       Toast.LENGTH_SHORT).show();
        AppUtils.sendAction(this, "5aa6b1fa-7604-4ec8-ba36-a54fbd842290");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.cancel(15);
                }
                System.exit(0);
            }
        }, 1000L);
    }

    public final void confirmExit() {
        // When save confirmation is disabled, no question is asked.
        if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
            exitApp();
        } else {
            String message = getString(R.string.are_you_sure) +
                    "\n\n" +
                    getString(R.string.button_answer_call_warning);

            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.confirm))
                    .setMessage(message)
                .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        refreshConnection(MainActivityLite.this);
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
        }
    }

    public final void connectBand() {
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            // With Bluetooth off, this only requests enabling it (request code 10027) and records
            // startTime; the rest of the method does not run.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10027);
            startTime = new Date().getTime();
            return;
        }

        // A second attempt within 40000 ms (40 s) of the last one only shows a wait message. For
        // example, with the last attempt at t=0, a call at t=25 s is refused and a call at t=41 s
        // goes ahead.
        if ((new Date().getTime() - lastActiveTime) < 40000L) {
            showMessage(getString(R.string.initializing_wait));
            return;
        }

        // The time is stamped only after both early returns, so a Bluetooth enable request or a
        // refused attempt does not restart the 40 s window.
        lastActiveTime = new Date().getTime();

        int timeOut = 0;

        // With location off on API 23+, the action below is delayed 8000 ms while the GPS snackbar
        // shows; otherwise it is sent with no delay.
        if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timeOut = 8000;
            showGpsSnackbar();
        } else {
            showMessageDelayed(getString(R.string.reconnecting), 0);
        }

        UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());

        // With the companion app installed, setup syncs from it only when the profile is not
        // visible and still needs setup. Without it, personal data is reset and saved.
        if(CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            if(! myPrefs.isVisible()) {
                if (myPrefs.needsProfileSetup()) {
                    startMiFitSync();
                }
            }
        } else {
            if (myPrefs.needsProfileSetup()) {
                myPrefs.resetPersonalData(true);
                myPrefs.savePreferences(getApplicationContext());
            }
        }

        // A channel count of zero or less triggers heart-zone calculation and a save before the
        // action is sent.
        if (myPrefs.getChannelCount() <= 0) {
            myPrefs.calculateHeartZones(true);
            myPrefs.savePreferences(getApplicationContext());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            }
        }, timeOut);
    }

    /**
     * A time on the current calendar day (same year and day-of-year) uses time format 3. Any other
     * day uses a numeric date without the year, so the same date one year earlier still shows as a
     * date, not a time.
     */
    public final String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        Calendar rightNow = Calendar.getInstance();
        Calendar lastSync = Calendar.getInstance();
        rightNow.setTime(new Date());
        lastSync.setTimeInMillis(timestamp);

        boolean today = (rightNow.get(Calendar.YEAR) == lastSync.get(Calendar.YEAR)) &&
                (rightNow.get(Calendar.DAY_OF_YEAR) == lastSync.get(Calendar.DAY_OF_YEAR));

        if (today) {
            return AppUtils.getTimeFormat(getApplicationContext(), 3).format(date);
        } else {
            int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
            return DateUtils.formatDateTime(this, timestamp, flags);
        }
    }

    /**
     * The runnable runs 20 ms later on handler, which must already be set. If a band manager
     * exists by then, its dismissal clears the stored reference to null.
     */
    public synchronized void scheduleRefresh() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getBandManager(MainActivityLite.this) != null) {
                    getBandManager(MainActivityLite.this).setDismissedCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed
                            setBandManager(MainActivityLite.this, null);
                        }
                    });
                }
            }
        }, 20L);

    }

    /**
     * dialogShown is reset first, and the overlay, power-saving and MIUI steps are skipped once an
     * earlier step has set it.
     */
    public final void runStartupChecks(int requestCode, int resultCode) {
        dialogShown = false;

        // Refresh widget
        AppUtils.sendAction(this, AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        final UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());

        myPrefs.getBandSource();

        if (myPrefs.isVisible()) {

            if ((myPrefs.isSmartFeatureEnabled()
                    || (myPrefs.isAnyFeatureEnabled()
                        && myPrefs.isMiBandAuthKeyEmpty()))
                    && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                resumed = true;
                showOfficialAppRequired();
            } else if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                if (!FeatureFlags.getInstance().getBoolean(getApplicationContext(), "officialAppNotificationCheckDisable", false)) {
                    CompanionAppHelper.queryResultCode(getApplicationContext(), new ValueCallback2<Integer>() {
                        @Override
                        public void accept(Integer resultCode) {
                            // Only result code 0 triggers onSyncDone, which is posted to the
                            // activity thread.
                            if(resultCode.intValue() == 0) {
                                SupportUtils.runOnActivityThread(MainActivityLite.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        onSyncDone(MainActivityLite.this);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }

        if (!myPrefs.isBandN1()) {
            if (!dialogShown) {
                if (!hasOfficialApp()) {
                    showNotificationAccessDialog();
                } else if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    if (UserPreferences.getInstance(getApplicationContext()).needsProfileSetup()) {
                        // A failure to start the profile screen is ignored, and dialogShown stays
                        // false so later prompts can still appear.
                        try {
                            Intent userProfileIntent = new Intent(this, UserProfileActivity.class);
                            startActivityForResult(userProfileIntent, 10023);
                            dialogShown = true;
                            Toast.makeText(getApplicationContext(), getString(R.string.missing_profile_alert), Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // checkOverlayPermission returning true counts as a shown prompt for the steps that
            // follow.
            if (!dialogShown && SupportUtils.checkOverlayPermission(this, true)) {
                dialogShown = true;
            }
        }

        //Enable battery saving fix
        if (!dialogShown && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!myPrefs.isUserConfirmedPowerSaving()) {

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    // The prompt appears only while the app is not exempt from battery
                    // optimization. OK saves the confirmation, so the prompt never returns, and
                    // opens a help page for the vendor. The vendor name is lowercased with spaces
                    // turned into hyphens, e.g. "Acme Phones" becomes "acme-phones".
                    if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                                .setMessage(getString(R.string.battery_saving_warning))
                                .setTitle(getString(R.string.notice_alert_title))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());
                                            myPrefs.setUserConfirmedPowerSaving(true);
                                            myPrefs.savePreferences(getApplicationContext());

                                            Intent intent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                                            intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                            intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/powersavingVendor.php?vendor=" + Build.MANUFACTURER.toLowerCase().replaceAll(" ", "-") + "&lang=" + AppUtils.getDefaultLanguage());
                                            startActivity(intent);
                                        }
                                    }).show();

                        dialogShown = true;
                    }
                }
            }
        }

        //Show an important warning for MIUI users
        if (!dialogShown && !myPrefs.isUserConfirmedMIUIHelp()) {
            //Recommendation for MIUI
            if (AppUtils.isXiaomiMiui()) {
                // miuiHelpShown is an instance field, so the help screen opens at most once per
                // activity instance. The user confirmation is not set here.
                if (!miuiHelpShown) {
                    miuiHelpShown = true;
                    startActivity(new Intent(MainActivityLite.this, MIUIHelpActivity.class));
                }
            } else {
                // On non-MIUI devices the confirmation is set in memory only; it is not saved
                // here.
                myPrefs.setUserConfirmedMIUIHelp(true);
            }
        }

        // initialized is static, so this block and the widget broadcast below run once per
        // process, not once per activity instance.
        if (!initialized) {

            Thread firmwareCheckThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new FirmwareCheckTask(getApplicationContext()).execute("");
                    } catch (Exception ignored) {
                    }
                }
            });

            // The firmware check thread is always created, but it is started only when a band MAC
            // is stored.
            if (!myPrefs.getMiBandMACUpper().equals("")) {
                firmwareCheckThread.start();
                isPaused = false;
            }

            if (!myPrefs.isAlertLicenseCheck2()) {
                boolean f = false;
                try {
                    // Any exception from either probe counts as false, so no dialog is shown.
                    f = new ByteTables ().probeEnvironment (getApplicationContext ());
                    if (!ApplicationMC.isDevBuild() && ! f)
                        f = new ResourceLoader ().check (getApplicationContext ());
                } catch (Exception ex) {
                    f = false;
                }

                if (f) {
                    // The title and message resource names are resolved at runtime through
                    // getIdentifier. The dialog cannot be cancelled, so the flag is saved only
                    // through its button.
                    new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(getResources().getIdentifier(new String(Base64.decode("ZGlzY2xhaW1lcl90aXRsZQ==", Base64.DEFAULT)), "string", getPackageName())))
                            .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("bGljZW5zZV9uZWVkX2NoZWNr", Base64.DEFAULT)), "string", getPackageName())))
                        .setCancelable(false)
                            .setPositiveButton(getString(R.string.fixit_step1_check), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            UserPreferences myPrefs = UserPreferences.getInstance(MainActivityLite.this.getApplicationContext());
                                            myPrefs.setAlertLicenseCheck2(true);
                                            myPrefs.savePreferences(getApplicationContext());
                                            refreshSyncState(MainActivityLite.this);
                                        }
                                    }).show();

                    dialogShown = true;

                } else {
                    // The flag is set in memory only; it is not saved here.
                    myPrefs.setAlertLicenseCheck2(true);
                }
            }
        }

        updateBottomWarning();

        // The container is hidden first. The last sync time is read 2000 ms later on a worker
        // thread and applied on the UI thread.
        findViewById(R.id.containerLastSync).setVisibility(View.GONE);

        if (rootView != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle ret = ContentProviderDB.callWithRetry(MainActivityLite.this, ContentProviderDB.contentUri, "819f8518-2834-40fc-82d2-dde514448d4b", null, null);
                            // A null result from the provider gives 0.
                            final long lastSyncTime = ret != null ? ret.getLong("data") : 0L;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateSyncTime(MainActivityLite.this, lastSyncTime);
                                }
                            });
                        }
                    }).start();
                }
            }, 2000L);
        }

        // Dev builds use only the first check. Otherwise either check being true runs the license
        // task.
        boolean adVisible = new EncodedTables().checkCredentials(getApplicationContext());
        if (!ApplicationMC.isDevBuild()) {
            if (!adVisible && !new PayloadTables().isEnabled(getApplicationContext())) {
                adVisible = false;
            } else {
                adVisible = true;
            }
        }
        if (adVisible) {
            new LicenseCheckTask(this,
                                 StringConstants.shortText(),
                                 "g",
                                 UserPreferences.getInstance(getApplicationContext()),
                                 StringConstants.resolveText(), null, true).execute();
        }

        if (!initialized) {
            Intent switchModeIntent = new Intent(this, SwitchModeWidget.class);
            switchModeIntent.setAction(StringTable.decodeBlockC());
            AppUtils.sendAppBroadcast(this, switchModeIntent);
        }

        // This is set only after both !initialized checks, so they both see the same value during
        // the first run.
        initialized = true;

        Intent i = getIntent();
        if (i != null) {
            // Only a Uri extra starts the firmware update, and the start is posted to rootView;
            // when rootView is null, nothing happens.
            Parcelable p = i.getParcelableExtra("installFirmware");
            if (p instanceof Uri) {
                Uri uri = (Uri) p;
                if (rootView != null) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivityLite.this, UpdateFirmwareActivity.class);
                            intent.putExtra("installFromURI", uri);
                            MainActivityLite.this.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    public final void applySync(boolean performSync, boolean force) {
        // The event is logged before loading, and any exception from loadInterstitial is ignored.
        AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.loadEvent);

        try {
            bandHelper.loadInterstitial(this, performSync, force, dataProvider, pendingRunnable);
        } catch (Exception ignored) {
        }
    }
}
