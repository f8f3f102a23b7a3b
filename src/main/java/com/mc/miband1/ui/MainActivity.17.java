package com.mc.miband1.ui;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import androidx.appcompat.app.AlertDialog;
import app.text.StringTable;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;

import app.format.IndexCallback;
import app.format.AppListView;

import java.lang.ref.WeakReference;
import java.util.List;

import ui.tools.ToolsFragment;
import app.text2.RunOnceRunnable;

import app.tables36.ActivityLauncher;

import app.tables45.NotificationSettingsFragment;
import app.tables45.CallsFragment;
import app.tables45.RemindersFragment;
import app.tables45.FragmentCallback;
import app.records.AppRecord;
import app.records.AppDataStore;
import app.data.WorkoutsFragment;
import app.data.WorkoutFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import app.config.HomeFragment;
import app.config.ActionListener;
import app.weight.WeightFragment;
import app.settings2.SmartAlarmsFragment;
import ui.gmaps.GMapsSettingsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.buttonaction.ButtonHelpFragment;
import app.buttonaction.ButtonActionFragment;
import app.tables40.TabSwitcher;
import helper.UiHelper;
import app.prefs.PrefsHelper;
import app.text2.AnalyticsEvents;
import app.text2.StringConstants;
import app.tables26.ConfigBundle;
import app.tables18.BundleConfig;
import app.tables24.EncodedTables;
import app.tables22.ByteTables2;
import base.BaseActivity;

public class MainActivity extends BaseActivity
        implements AppListView,
        IndexCallback,
        NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener,
        WorkoutFragment.WorkoutHost,
        CallsFragment.Listener2,
        RemindersFragment.AppEndpoints,
        ToolsFragment.ToolsHost,
        SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener,
        UiHelper.IconCallback,
        ButtonHelpFragment.ButtonHelpListener,
        HomeFragment.HomeListener,
        WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback,
        FragmentCallback,
        GMapsSettingsFragment.Listener2,
        BandbbsFragment.BandbbsListener,
        WatchfacesFragment.WatchfacesCallbacks,
        ButtonActionFragment.ButtonListener,
        PrefsHelper.PrefsCallback,
        ActionListener,
        TabSwitcher,
        ActivityLauncher {

    /**
     * This counter is static, so every MainActivity instance shares it.
     */
    public static int activeCount;
    public Handler mainHandler;
    public long lastBackTime;
    public boolean paused;
    public RunOnceRunnable runOnceTask;
    public AppDataStore activityCallback;
    public BillingListener billingListener;
    public boolean resumed;
    public long lastRefreshTime;
    public String pendingAction;
    public Menu menu;
    public long lastUpdateTime;
    public AlertDialog infoDialog;
    public int navigationMode;
    public Handler syncHandler;
    public final String tag = getClass().getSimpleName();
    /**
     * The value -1 means no position has been selected yet.
     */
    public int selectedPosition = -1;
    public boolean initialized = false;
    public boolean restarting = false;
    public AlertDialog dialog = null;

    /**
     * Receives purchase records from the AppDataStore and, for the product currently being bought,
     * drives the verification dialogs and license checks.
     */
    public class BillingListener implements AppDataStore.AppDataListener {

        /**
         * Messages and error codes from the store are ignored, so a failed purchase flow shows
         * nothing here.
         */
        @Override
        public void onMessageWithCode(String message, int errorCode) {

        }

        @Override
        public final void onDataReceived(List<AppRecord> verificationResultList) {
            // Every record is registered with the store, including records for other products,
            // before any product-specific handling happens.
            for (AppRecord verificationResult : verificationResultList) {
                activityCallback.register(verificationResult);
                // Only the record whose product id matches the store's current product triggers
                // UI. The other records are just registered.
                if (activityCallback.getCurrentProductId().equals(verificationResult.getProductId())) {
                    // State 4: verification still pending
                    if (verificationResult.getState() == 4) {
                        // Dialogs are built inside runOnUiThread so they are always shown from the
                        // UI thread, whichever thread delivered the list.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(MainActivity.this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                                        .v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                        .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9wZW5kaW5n", Base64.DEFAULT)), "string", getPackageName())))
                                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // A weak reference lets the application hold this
                                                // activity without keeping it alive once it is
                                                // destroyed.
                                                ApplicationMC.activityRef = new WeakReference<>(MainActivity.this);
                                                Intent intent = new Intent(MainActivity.this, LSActivity.class);
                                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                                                // The launched screen receives the extra value 3,
                                                // and its result comes back under request code
                                                // 10056.
                                                startActivityForResult(intent, 10056);
                                            }
                                        })
                                        .x();
                            }
                        });
                        // Returning here stops the loop, so any records after a pending one in the
                        // same list are not registered in this call.
                        return;
                    } else if (verificationResult.getProductId().equals(StringTable.readSeventhLabel()) || verificationResult.getProductId().equals(StringTable.decodeSeventh3()) || verificationResult.getProductId().equals(StringTable.decodeSecond3())) {
                        AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.decodeUpperD());

                        // The key string is assembled from shifted integer constants
                        new ByteTables2().recordReport(MainActivity.this, new Object() {
                            // The string is rebuilt on every toString call. Each byte is the low
                            // eight bits of a shifted int. For example, (byte)(t >>> 12) keeps
                            // bits 12 to 19 of t, and (byte)(t >>> 24) keeps the top eight bits.
                            public int t;
                            public String toString() {
                                byte[] buf = new byte[10];
                                t = 2011649431;buf[0] = (byte) (t >>> 12);t = 1137421532;buf[1] = (byte) (t >>> 1);t = -1120503160;buf[2] = (byte) (t >>> 15);t = 1419065236;buf[3] = (byte) (t >>> 7);t = 990360052;buf[4] = (byte) (t >>> 7);t = 1800515308;buf[5] = (byte) (t >>> 24);t = -536572938;buf[6] = (byte) (t >>> 5);t = -168589574;buf[7] = (byte) (t >>> 11);t = 1465792798;buf[8] = (byte) (t >>> 7);t = -881615894;buf[9] = (byte) (t >>> 6);
                                // This uses the platform default charset to turn the ten bytes
                                // into the key string.
                                return new String(buf); 
                            } 
                        }.toString(), 0,
                                verificationResult.getData(),
                                verificationResult.getSignature(),
                                verificationResult.getProductId());

                        // The purchase is recorded above, before the progress dialog is shown and
                        // before the license check runs.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog stays up until the license check calls back.
                                // It is the only feedback while the check runs.
                                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfY2hlY2tpbmc=", Base64.DEFAULT)), "string", getPackageName())));
                                progressDialog.setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfY2hlY2tpbmdfd2FpdA==", Base64.DEFAULT)), "string", getPackageName())));
                                progressDialog.show();

                                // The handler is bound to the main looper, so the result handling
                                // below runs on the UI thread even if onComplete is called from a
                                // worker thread.
                                final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

                                new LicenseCheckTask(MainActivity.this,
                                        StringConstants.shortText(),
                                        "g",
                                        UserPreferences.getInstance(getApplicationContext()),
                                        StringConstants.resolveText(),
                                        new LicenseCheckTask.LicenseCallback() {

                                            @Override
                                            public void onComplete() {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // This guard keeps the code from dismissing a dialog
                                                        // that has already been closed, for example by the
                                                        // user or when the window went away.
                                                        if (progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                        // The outcome is taken from the stored state after
                                                        // the check, not from the callback, which carries no
                                                        // result.
                                                        if (new EncodedTables().configure(getApplicationContext()) == EncodedTables.byteTableP[100]) {
                                                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                            // Marking verified and saving come before onRefresh,
                                                            // so the refresh reads the updated preferences.
                                                            userPreferences.markVerified(getApplicationContext());
                                                            userPreferences.savePreferences(getApplicationContext());
                                                            // The screen is refreshed before the success dialog
                                                            // appears, so it already reflects the verified
                                                            // state.
                                                            onRefresh(MainActivity.this);

                                                            new AlertDialog.Builder(MainActivity.this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                                                                    .v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3M=", Base64.DEFAULT)), "string", getPackageName())) + "\n\n" +
                                                                            getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfaGludDI=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                                    .x();
                                                        } else {
                                                            // If the stored state does not match, the failure
                                                            // dialog offers Cancel, which does nothing, and a
                                                            // contact option that opens the support email.
                                                            new AlertDialog.Builder(MainActivity.this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                                                                    .v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9mYWlsZWQ=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .d(false)
                                                                    .l(android.R.string.cancel,
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                }
                                                                            })
                                                                    .r(getString(getResources().getIdentifier(new String(Base64.decode("Y29udGFjdF9tZQ==", Base64.DEFAULT)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            MainActivity.sendSupportEmail(MainActivity.this);
                                                                        }
                                                                    })
                                                                    .x();
                                                        }
                                                    }
                                                });
                                            }

                                        }, true).execute();

                            }
                        });
                    } else if (verificationResult.getProductId().equals(StringTable.decodeFourth3())) {
                        // This branch logs a different analytics event and records the purchase
                        // through ConfigBundle instead of ByteTables2.
                        AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.decodeLowerZ());

                        // The product id is passed twice, as the entry key and again as the last
                        // argument.
                        new ConfigBundle().applyEntry(getApplicationContext(), StringTable.decodeFourth3(), 0,
                                verificationResult.getData(),
                                verificationResult.getSignature(),
                                verificationResult.getProductId());

                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfY2hlY2tpbmc=", Base64.DEFAULT)), "string", getPackageName())));
                                progressDialog.setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfY2hlY2tpbmdfd2FpdA==", Base64.DEFAULT)), "string", getPackageName())));
                                progressDialog.show();

                                final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

                                // This runs the same license check as the branch above. The
                                // verification result is read from BundleConfig instead.
                                new LicenseCheckTask(MainActivity.this,
                                        StringConstants.shortText(),
                                        "g",
                                        UserPreferences.getInstance(getApplicationContext()),
                                        StringConstants.resolveText(),
                                        new LicenseCheckTask.LicenseCallback() {

                                            @Override
                                            public void onComplete() {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                        // On success this branch only shows a dialog. Unlike
                                                        // the branch above, it does not mark the user
                                                        // verified or refresh the screen.
                                                        if (new BundleConfig().resolveFlag(getApplicationContext()) == BundleConfig.blobP[25]) {
                                                            new AlertDialog.Builder(MainActivity.this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                                                                    .v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3M=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    })
                                                                    .x();
                                                        } else {
                                                            new AlertDialog.Builder(MainActivity.this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                                                                    .v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9mYWlsZWQ=", Base64.DEFAULT)), "string", getPackageName())))
                                                                    .d(false)
                                                                    .l(android.R.string.cancel,
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                }
                                                                            })
                                                                    .r(getString(getResources().getIdentifier(new String(Base64.decode("Y29udGFjdF9tZQ==", Base64.DEFAULT)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // This branch calls sendSupportEmail2, while the
                                                                            // branch above calls sendSupportEmail.
                                                                            sendSupportEmail2(MainActivity.this);
                                                                        }
                                                                    })
                                                                    .x();
                                                        }
                                                    }
                                                });
                                            }

                                        }, true).execute();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs a license check in the background with no callback, so nothing is shown or refreshed
     * when it finishes.
     */
    public class LicenseCheckRunnable implements Runnable {
        /**
         * The flag is false unless the constructor is given true, and it is passed straight to
         * LicenseCheckTask.
         */
        public boolean interactive = false;

        public LicenseCheckRunnable() {}

        @Override
        public void run() {
            // Each run creates and executes a new task, so posting this runnable twice starts two
            // checks.
            new LicenseCheckTask(MainActivity.this,
                    StringConstants.shortText(),
                    "g",
                    UserPreferences.getInstance(getApplicationContext()),
                    StringConstants.resolveText(),
                    null, interactive).execute();
        }

        public LicenseCheckRunnable(boolean interactive) {
            this.interactive = interactive;
        }
    }

}
