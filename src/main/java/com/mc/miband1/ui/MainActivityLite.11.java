package com.mc.miband1.ui;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import billing.AppRecord;
import billing.BillingManager;
import app.format.AppListView;
import app.format.IndexCallback;
import app.text2.AnalyticsEvents;
import app.text2.StringConstants;
import app.tables46.ConfigRefresher;
import app.util.AppUtils;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables24.EncodedTables;
import app.tables45.FragmentCallback;
import app.tables22.ByteTables2;
import app.text.StringTable;
import verify.ByteTables;

import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.incomingCallSettings.IncomingCallSettingsHelper;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainActivityLite extends BaseActivity implements AppListView,
        FragmentCallback, IndexCallback, ActivityLauncher {
    /**
     * Taken from the runtime class, so a subclass reports its own name.
     */
    public final String className = getClass().getSimpleName();

    public PurchaseListener bandCallback;

    public long startTime;
    public Handler handler;

    public boolean connected;
    public long lastActiveTime;

    public AlertDialog alertDialog;
    public int retryCount = 0;

    public AlertDialog alertDialog2;
    public int retryCount2;
    public boolean alreadyNLSAsked = false;
    public boolean dialogShown;

    public int pendingRequestCode;
    public AlertDialog alertDialog3 = null;
    public WebView webView = null;
    public long lastTapTime;
    public boolean busy = false;

    public boolean refreshRequested = false;
    public boolean pendingRefresh;


    public BillingManager deviceManager;

    /**
     * Receives BillingManager callbacks. UI work is posted with runOnUiThread because these
     * callbacks are not assumed to be on the main thread.
     */
    public class PurchaseListener implements BillingManager.Listener {

        public PurchaseListener() {
        }

        @Override
        public void onPurchaseError(final int code) {
            // Errors are ignored once the activity is going away, and also when no purchase flow
            // of this activity is busy.
            if (isDestroyed() || isFinishing())
                return;
            if (!isBusy(MainActivityLite.this))
                return;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 1 only shows a message. Code 7 offers a restore. Every other code is
                    // logged with the code as its value and shown in a snackbar with the code
                    // appended.
                    if (code == 1) {
                        // Each resource name is Base64 text decoded at run time and looked up by
                        // name. If no string matches, getIdentifier returns 0 and getString
                        // throws.
                        showMessageDelayed(getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9jYW5jZWxlZA==", Base64.DEFAULT)), "string", getPackageName())), 0);
                    } else if (code == 7) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                        builder.v(getString(getResources().getIdentifier(new String(Base64.decode("bm90aWNlX2FsZXJ0X3RpdGxl", Base64.DEFAULT)), "string", getPackageName())))
                                .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9hbHJlYWR5X2JvdWdodA==", Base64.DEFAULT)), "string", getPackageName())))
                                .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).o(getString(getResources().getIdentifier(new String(Base64.decode("YnV0dG9uX2NvbnRpbnVl", Base64.DEFAULT)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The restore uses the stored data field that matches the
                                        // current product: altDataKey for the secondary product,
                                        // dataKey for anything else. A null current product id
                                        // throws here.
                                        if (deviceManager.getCurrentProductId().equals(StringTable.secondaryProductId())) {
                                            deviceManager.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.altDataKey()));
                                        } else {
                                            deviceManager.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.dataKey()));
                                        }

                                        // The reload runs 2000 ms after the restore request,
                                        // whether or not the restore has finished by then.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                reloadPurchases(MainActivityLite.this);
                                            }
                                        }, 2000L);

                                    }
                                }).x();
                    } else {
                        AnalyticsEvents.logEventWithValue(getApplicationContext(), AnalyticsEvents.purchaseErrorEvent(), String.valueOf(code));
                        scheduleRefresh();
                        final View view = findViewById(R.id.rootView);
                        final Snackbar snackbar = Snackbar.make(view, getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfZXJyb3JfZ2VuZXJpYw==", Base64.DEFAULT)), "string", getPackageName())) + " " + code, Snackbar.LENGTH_LONG);
                        snackbar.setAction(getString(getResources().getIdentifier(new String(Base64.decode("aGVscA==", Base64.DEFAULT)), "string", getPackageName())),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        snackbar.w();
                                        Intent webpage = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                                        // The extras use fixed UUID strings as keys; the receiving
                                        // activity has to read the same keys.
                                        webpage.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                        webpage.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                        // URL is helpBaseUrl, then a 24-byte segment, then
                                        // "?lang=" and the default language. Each byte keeps bits
                                        // n to n+7 of its constant, where n is the shift. For
                                        // example, (byte)(0x12345678 >>> 8) gives 0x56.
                                        webpage.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.helpBaseUrl() + new Object() {
                                            public int value;

                                            @Override
                                            public String toString() {
                                                byte[] bs = new byte[24];
                                                value = 1053452415;
                                                bs[0] = (byte) (1053452415 >>> 8);
                                                value = 378374959;
                                                bs[1] = (byte) (378374959 >>> 3);
                                                value = -2040615524;
                                                bs[2] = (byte) (-2040615524 >>> 5);
                                                value = 386860871;
                                                bs[3] = (byte) (386860871 >>> 20);
                                                value = 1305260793;
                                                bs[4] = (byte) (1305260793 >>> 4);
                                                value = -351041565;
                                                bs[5] = (byte) (-351041565 >>> 11);
                                                value = 175593347;
                                                bs[6] = (byte) (175593347 >>> 12);
                                                value = -1581688874;
                                                bs[7] = (byte) (-1581688874 >>> 15);
                                                value = 459280071;
                                                bs[8] = (byte) (459280071 >>> 1);
                                                value = -1038083261;
                                                bs[9] = (byte) (-1038083261 >>> 3);
                                                value = 1798620026;
                                                bs[10] = (byte) (1798620026 >>> 9);
                                                value = 446951030;
                                                bs[11] = (byte) (446951030 >>> 5);
                                                value = 1100371422;
                                                bs[12] = (byte) (1100371422 >>> 18);
                                                value = 859237356;
                                                bs[13] = (byte) (859237356 >>> 5);
                                                value = -1843806234;
                                                bs[14] = (byte) (-1843806234 >>> 14);
                                                value = 722224021;
                                                bs[15] = (byte) (722224021 >>> 19);
                                                value = 1770139316;
                                                bs[16] = (byte) (1770139316 >>> 24);
                                                value = 1403175129;
                                                bs[17] = (byte) (1403175129 >>> 1);
                                                value = -1865786335;
                                                bs[18] = (byte) (-1865786335 >>> 17);
                                                value = -1304141931;
                                                bs[19] = (byte) (-1304141931 >>> 23);
                                                value = 1258617206;
                                                bs[20] = (byte) (1258617206 >>> 3);
                                                value = 473865712;
                                                bs[21] = (byte) (473865712 >>> 22);
                                                value = 238296345;
                                                bs[22] = (byte) (238296345 >>> 15);
                                                value = -903477491;
                                                bs[23] = (byte) (-903477491 >>> 4);
                                                return new String(bs);
                                            }
                                        }.toString() + "?lang=" + AppUtils.getDefaultLanguage());
                                        startActivity(webpage);
                                    }
                                });
                        setSnackbarHelper(MainActivityLite.this, new SnackbarHelper(snackbar));
                        getSnackbarHelper(MainActivityLite.this).dismiss();
                    }
                }
            });

        }

        @Override
        public void onMessage(String message, int code) {

        }

        @Override
        public void onSetupFinished() {
            // Busy is cleared before the first refresh, so the sync that follows is treated as a
            // background update rather than a user flow.
            setBusy(MainActivityLite.this, false);
            // The default SyncRunnable runs the license check with forceRefresh false.
            deviceManager.refreshAll(new SyncRunnable());
        }

        @Override
        public void onPurchasesUpdated(final List<AppRecord> records) {

            // Only two kinds of updates get through: those arriving while a user-started flow is
            // busy, and those coming at least 2000 ms after the last handled one. For example,
            // with the last handled update at t=10000, one at t=11500 is dropped (1500 < 2000)
            // unless busy is set. Setting the tap time below restarts that window.
            if (isBusy(MainActivityLite.this) || (System.currentTimeMillis() - getLastTapTime(MainActivityLite.this)) >= 2000) {

                if (isDestroyed() || isFinishing())
                    return;
                setLastTapTime(MainActivityLite.this, System.currentTimeMillis());

                // The busy path hands the records to processAppRecords, clears busy and returns.
                // That skips acknowledging, the preference writes and the UI callback below.
                if (isBusy(MainActivityLite.this)) {

                    processAppRecords(records);

                    setBusy(MainActivityLite.this, false);
                    return;
                }


                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());


                // Any exception stops processing of the remaining records without a trace. The UI
                // runnable below still runs afterwards.
                try {

                    if (records != null && records.size() != 0) {

                        for (AppRecord record : records) {
                            // Acknowledges every unacknowledged record, whatever its product. If
                            // deviceManager is null the acknowledge is skipped but the record is
                            // still checked. A null getDetails() throws into the catch and ends
                            // the loop.
                            if (deviceManager != null && !record.getDetails().isAcknowledged()) {
                                deviceManager.acknowledge(record);
                            }

                            // Only the premium product changes stored preferences. State 0 stores
                            // token, data, product and state. The profile fields are saved only
                            // when verifyCode accepts the token and state pair.
                            if (record.getProductId().equals(StringTable.premiumProductId())) {
                                if (record.getState() == 0) {
                                    AppUtils.setStringField(userPreferences, StringTable.tokenKey(), record.getToken());
                                    AppUtils.setStringField(userPreferences, StringTable.dataKey(), record.getData());
                                    AppUtils.setStringField(userPreferences, StringTable.productKey(), record.getProductId());
                                    AppUtils.setIntField(userPreferences, StringTable.stateKey(), record.getState());
                                    if ((new ByteTables()).verifyCode(getApplicationContext(), record.getToken(), record.getState())) {
                                        new ConfigRefresher().saveProfileFields(getApplicationContext(), StringTable.premiumProductId(), record.getState(), record.getToken(), record.getData(), record.getProductId());

                                    }

                                } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                    // States 1, 2 and 4 clear the stored token, store the state
                                    // and persist at once. Any other state leaves preferences as
                                    // they were.
                                    AppUtils.setStringField(userPreferences, StringTable.tokenKey(), null);
                                    AppUtils.setIntField(userPreferences, StringTable.stateKey(), record.getState());
                                    userPreferences.savePreferences(getApplicationContext());
                                    new IncomingCallSettingsHelper().refresh();
                                }


                            }
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because the activity can finish between
                        // posting and running.
                        if (isDestroyed() || isFinishing())
                            return;

                        triggerUpdateNotification(MainActivityLite.this);
                        // The pending list-state consumer receives these records once and is then
                        // cleared. A later update does not reach it until it is set again.
                        if (getDeviceListState(MainActivityLite.this) != null) {
                            getDeviceListState(MainActivityLite.this).accept(records);
                        }
                        setDeviceListState(MainActivityLite.this, null);
                    }
                });

            }

        }


        /**
         * Runs only from the busy path of onPurchasesUpdated, which has no catch, so a null list
         * or null current product id throws to the caller. A matching record in state 4 shows the
         * pending dialog and returns. Any records after it are not looked at.
         */
        public final void processAppRecords(List<AppRecord> records) {
            for (AppRecord record : records) {

                if (deviceManager.getCurrentProductId().equals(record.getProductId())) {
                    if (record.getState() == 4) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                                builder.v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                        .j(
                                                getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9wZW5kaW5n", Base64.DEFAULT)), "string", getPackageName())))
                                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // A weak reference, so the stored activity can still
                                                // be collected. Request code 10056 and the extra key
                                                // must match what onActivityResult and LSActivity
                                                // read.
                                                ApplicationMC.activityReference = new WeakReference<>(MainActivityLite.this);
                                                Intent intent = new Intent(MainActivityLite.this, LSActivity.class);
                                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                                                startActivityForResult(intent, 10056);
                                            }
                                        })
                                        .x();
                            }
                        });


                        return;
                    }
                    // Reached only for a matching record not in state 4. The report is sent with
                    // state 0, whatever the record's own state.
                    if (record.getProductId().equals(StringTable.premiumProductId())) {

                        AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.purchaseCheckEvent());
                        // The label is 10 bytes, each the low 8 bits of a constant shifted right
                        // without sign. new String(bs) decodes them with the platform default
                        // charset.
                        new ByteTables2().recordReport(MainActivityLite.this, new Object() {
                            public int value;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[10];
                                value = 2011649431;
                                bs[0] = (byte) (2011649431 >>> 12);
                                value = 1137421532;
                                bs[1] = (byte) (1137421532 >>> 1);
                                value = -1120503160;
                                bs[2] = (byte) (-1120503160 >>> 15);
                                value = 1419065236;
                                bs[3] = (byte) (1419065236 >>> 7);
                                value = 990360052;
                                bs[4] = (byte) (990360052 >>> 7);
                                value = 1800515308;
                                bs[5] = (byte) (1800515308 >>> 24);
                                value = -536572938;
                                bs[6] = (byte) (-536572938 >>> 5);
                                value = -168589574;
                                bs[7] = (byte) (-168589574 >>> 11);
                                value = 1465792798;
                                bs[8] = (byte) (1465792798 >>> 7);
                                value = -881615894;
                                bs[9] = (byte) (-881615894 >>> 6);
                                return new String(bs);
                            }
                        }.toString(), 0, record.getToken(), record.getData(), record.getProductId());


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                final ProgressDialog pd = new ProgressDialog(MainActivityLite.this);
                                pd.setIndeterminate(true);
                                pd.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfY2hlY2tpbmc=", Base64.DEFAULT)), "string", getPackageName())));
                                pd.setMessage(getString(getResources().getIdentifier(new String(Base64.decode("cHVyY2hhc2VfY2hlY2tpbmdfd2FpdA==", Base64.DEFAULT)), "string", getPackageName())));
                                pd.show();
                                // onComplete may not arrive on the main thread. Posting here keeps
                                // dismissing the progress dialog and showing the result dialogs on
                                // the UI thread.
                                final Handler handler = new Handler(Looper.getMainLooper());

                                // We got a new purchase here locally, we need to check it again
                                LicenseCheckTask licenseCheckTask = new LicenseCheckTask(MainActivityLite.this,
                                        StringConstants.shortText(),
                                        "g",
                                        UserPreferences.getInstance(getApplicationContext()), StringConstants.resolveText(), new LicenseCheckTask.LicenseCallback() {
                                    @Override
                                    public void onComplete() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (pd.isShowing()) {
                                                    pd.dismiss();
                                                }
                                                // Success means configure returns exactly
                                                // codeTable[100]. Only then are notifications
                                                // enabled, saved and the update notification
                                                // triggered. Any other value shows the failure
                                                // dialog, which offers the support email.
                                                if ((new EncodedTables()).configure(getApplicationContext()) == EncodedTables.codeTable[100]) {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                    userPreferences.enableNotifications(getApplicationContext());
                                                    userPreferences.savePreferences(getApplicationContext());
                                                    triggerUpdateNotification(MainActivityLite.this);


                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                                                    builder.v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3M=", Base64.DEFAULT)), "string", getPackageName())) + "\n\n" +
                                                                    getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfaGludDI=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            })
                                                            .x();

                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                                                    builder.v(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .j(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9mYWlsZWQ=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .d(false)
                                                            .l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            })
                                                            .r(getString(getResources().getIdentifier(new String(Base64.decode("Y29udGFjdF9tZQ==", Base64.DEFAULT)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    MainActivityLite.sendSupportEmail(MainActivityLite.this);

                                                                }
                                                            }).x();
                                                }

                                            }
                                        });
                                    }
                                }, true);
                                // true goes in the position where SyncRunnable passes its
                                // forceRefresh flag.
                                licenseCheckTask.execute();


                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs a license check with no callback, so the result is only what LicenseCheckTask itself
     * stores or shows.
     */
    public class SyncRunnable implements Runnable {

        /**
         * False unless the one-argument constructor is used.
         */
        public boolean forceRefresh = false;

        public SyncRunnable() {
        }

        public SyncRunnable(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            LicenseCheckTask licenseCheckTask = new LicenseCheckTask(MainActivityLite.this,
                    StringConstants.shortText(),
                    "g",
                    UserPreferences.getInstance(getApplicationContext()), StringConstants.resolveText(), null,
                    forceRefresh);
            licenseCheckTask.execute();


        }
    }

    /**
     * toString returns the label, so list adapters that render items with toString show the label
     * text.
     */
    public static class ActionItem {
        public final int actionId;
        public final String label;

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

}
