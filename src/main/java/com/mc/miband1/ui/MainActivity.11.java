package com.mc.miband1.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import app.settings2.SmartAlarmsFragment;
import base.BaseActivity;
import billing.AppRecord;
import billing.BillingManager;
import app.tables8.BleScanner;
import buttons.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.KeyCodec;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.help.HelpSearchActivity;
import com.mc.mibandlite1.R;
import common.ActivityHost;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import common.IndexCallback;
import app.tables36.ValueCallback2;
import compat.ContextHelper;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.check.NetUtils;
import pages.PageFragment;
import pairing.PairingFragment;
import security.Validator;
import app.text2.CompanionAppHelper;
import services.EventLogger;
import services.LicenseCodes;
import app.text2.RunOnceRunnable;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import settings.SettingsFragment;
import app.sleep.SleepFragment;
import sleep.SleepOverviewFragment;
import app.settings.SleepLightFragment;
import spans.SpanTextBuilder;
import support.AppListCallback;
import app.format.AppListView;
import support.ContactHelper;
import app.tables40.TabSwitcher;
import ui.tools.ToolsFragment;
import helper.UiHelper;
import util.AppUtils;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity
        implements AppListView, AppListCallback, SettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener,
            WorkoutFragment.WorkoutHost, NotificationSettingsFragment.NotificationSettingsHost,
            RemindersFragment.RemindersHost, ToolsFragment.ToolsHost, SleepFragment.SleepListener,
            SleepLightFragment.SleepLightListener,
            UiHelper.UiListener, ButtonHelpFragment.ButtonHelpListener,
            HomeFragment.HomeListener, WeightFragment.WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback,
            FragmentCallback, PageFragment.PageListener, BandbbsFragment.BandbbsListener,
            WatchfacesFragment.WatchfacesCallbacks,
            ButtonActionFragment.ButtonActionListener,
            PairingFragment.PairingListener, ActionListener, TabSwitcher, ActivityHost {

    public long lastBackTime;
    public long lastEventTime;
    public boolean dialogShown;
    public RunOnceRunnable runOnce;
    public BillingManager billingManager;
    public BillingListener billingListener;
    public long lastRefreshTime;
    public String pendingCode;
    public int selectedIndex;
    public Handler delayedHandler;
    public Menu optionsMenu;
    public long lastThrottleTime;
    public long lastActivityTime;
    public int syncCounter;
    public int testCounter;
    public int failureCounter;
    public boolean isSyncing;
    public ActivityLauncher activityLauncher;
    public final String className = getClass().getSimpleName();
    public int selectedTab = -1;
    public boolean alreadyNLSAsked = false;
    public boolean active = false;
    public boolean isHeartRateTesting = false;
    public AlertDialog dialog = null;
    public WebView webView = null;
    public int counter = 0;
    public boolean purchasesChecked = false;
    public long lastPurchaseCheck = 0L;
    public ValueCallback2<List<AppRecord>> purchasesCallback = null;

    /**
     * Runs a license check with the primary and secondary codes. force is passed through so a
     * recent result is not reused.
     */
    public class SyncRunnable implements Runnable {

        public boolean force = false;

        public SyncRunnable() {

        }

        public SyncRunnable(boolean force) {
            this.force = force;
        }

        @Override
        public void run() {
            new LicenseCheckTask(MainActivity.this, LicenseCodes.getPrimaryCode(), "g",
                    UserPreferences.getInstance(MainActivity.this.getApplicationContext()),
                    LicenseCodes.getSecondaryCode(), null, force).execute(new Void[0]);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        replaceFragment(fragment);
    }

    /**
     * Asks for permission, if missing.
     * @return true if the permission was already granted, false if it is asking.
     */
    public final boolean checkFineLocationPermission() {
        boolean has = AppUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (!has) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10034);
            } else {
                Toast.makeText(this, R.string.permission_location_warning, Toast.LENGTH_LONG).show();
            }
        }
        return has;
    }

    public final void startDelayedSync() {
        if (!ensureLoggedIn()) {
            return;
        }
        try {
            // The billing service gets two chances to connect before the purchase is attempted anyway
            if (counter < 2) {
                BillingManager manager = billingManager;
                // A state of -1 is treated as not connected, so billing is reinitialised and the
                // user is asked to retry.
                if (manager == null || manager.getState() == -1) {
                    initBilling();
                    onMessage(getString(R.string.retry_after_few_seconds));
                    counter++;
                    return;
                }
            }
            // With the current throttleRequest this always resolves to a 1 ms delay. The 1400 ms
            // branch applies only if throttleRequest returns true.
            int delay = throttleRequest() ? 1400 : 1;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String sku = StringTable.getProSku();
                    // The alternate SKU is used only when the stored title text decodes and
                    // validates to the expected result. Any decode or validation exception keeps
                    // the default SKU.
                    if (!TextUtils.isEmpty(MainActivity.getTitleText(MainActivity.this))) {
                        try {
                            if (new Validator().validate(MainActivity.this,
                                    new KeyCodec().decode(MainActivity.getTitleText(MainActivity.this)))
                                    == Validator.RESULTS[27]) {
                                sku = StringTable.getAlternateProSku();
                                MainActivity.this.showToast(StringTable.alternateSkuMessage, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The heart-rate-testing flag and purchasePending are set before purchase() is
                    // called, so they stay set even if the purchase throws.
                    MainActivity.setHeartRateTesting(MainActivity.this, true);
                    ApplicationMC.purchasePending = true;
                    try {
                        MainActivity.this.billingManager.purchase(sku);
                        EventLogger.log(MainActivity.this.getApplicationContext(), EventLogger.purchaseStarted());
                    } catch (Exception e) {
                        MainActivity.reportError(MainActivity.this, e);
                        EventLogger.log(MainActivity.this.getApplicationContext(), EventLogger.purchaseFailed());
                    }
                }
            }, delay);
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onSetupAction(int action) {
        // Action 2 marks the intro as skipped and saves that before opening the default section.
        if (action == 2) {
            UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
            pref.setIntroSkipped(true);
            pref.savePreferences(getApplicationContext());
            openSection(null);
        }
    }

    @Override
    public void onSleepAction(int action) {
        if (action == 3) {
            openSection(SleepOverviewFragment.class);
        }
    }

    /**
     * First-time setup is started when setup was not skipped and there is no user ID or no
     * non-empty auth key. A null key is checked before its length is read.
     */
    public final void checkFailureCounter() {
        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        if (!pref.isSetupSkipped() && (pref.getUserId(getApplicationContext()) == 0L
                || pref.getAuthKey(getApplicationContext()) == null || pref.getAuthKey(getApplicationContext()).length == 0)) {
            startFirstSetup();
        }
        // Once three or more failures have accumulated, a warning is shown and the counter is
        // reset to 0 so it can build up again.
        if (failureCounter >= 3) {
            onCounterLimitReached();
            // The two broadcasts are sent on a background thread so that the 1 s pause between
            // them does not block the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.sendBroadcastAction(MainActivity.this.getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                    AppUtils.sendBroadcastAction(MainActivity.this.getApplicationContext(), "dd654927-c6ab-4439-a55f-13ce7e4c0534");
                }
            }).start();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(getString(R.string.test_counter_warning)).setCancelable(false)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton(getString(R.string.contact_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ContactHelper.contactDeveloper(MainActivity.this);
                        }
                    }).setNeutralButton(getString(R.string.button_quick_solution), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                            intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef",
                                    MainActivity.this.getString(R.string.help));
                            intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                                    StringTable.getWebsiteUrl() + StringTable.getQuickSolutionPath() + "?lang=" + AppUtils.getLanguageCode());
                            MainActivity.this.startActivity(intent);
                        }
                    });
            builder.create().show();
            failureCounter = 0;
        }
    }

    public void showPurchaseDialog(int purchaseCode) {
        if (!ensureLoggedIn()) {
            return;
        }

        try {
            throttleRequest();

            // A one-element array lets the asynchronous reachability callback update a value that
            // the click listener later reads. The default is true, so it also stays true outside
            // Chinese locales or before the check answers.
            final boolean[] reachable = {true};
            if (NetUtils.isChineseLocale()) {
                NetUtils.checkHostReachable(new ValueCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        reachable[0] = value;
                    }
                });
            }

            PlayServicesHelper.showPlayServicesErrorDialog(this, 1);

            UserPreferences.getInstance(getApplicationContext());

            View dialogView2 = View.inflate(this, R.layout.content_purchase, null);

            final CompoundButton radioPROLicense = (CompoundButton) dialogView2.findViewById(R.id.radioPROLicense);
            final CompoundButton radioExtLicense = (CompoundButton) dialogView2.findViewById(R.id.radioExtLicense);

            if (purchaseCode == 10057) {
                radioPROLicense.setChecked(true);
            } else if (purchaseCode == 10058) {
                radioExtLicense.setChecked(true);
            }

            // These two listeners make the pair act as a single-choice group, because the two
            // buttons are not in a shared RadioGroup.
            radioPROLicense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        radioExtLicense.setChecked(false);
                    }
                }
            });

            radioExtLicense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        radioPROLicense.setChecked(false);
                    }
                }
            });

            dialogView2.findViewById(R.id.containerPROLicense).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioPROLicense.setChecked(true);
                }
            });

            dialogView2.findViewById(R.id.containerExtLicense).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioExtLicense.setChecked(true);
                }
            });

            // Shows the part before " - " in bold on its own line
            try {
                for (View view : AppUtils.findViewsByTag(dialogView2, "textBuyFeature")) {
                    if (view instanceof TextView) {
                        final TextView textView = ((TextView) view);
                        final String text = textView.getText().toString();
                        String[] parts = text.split(" - ");
                        // The part before the first " - " is split off only if the separator falls
                        // within the first 30% of the text. For example, in a 100-character text
                        // the separator must start at index 30 or earlier. The rest is rejoined
                        // with " - " so later separators are kept.
                        if (parts.length >= 2 && text.indexOf(" - ") <= text.length() * 0.3f) {
                            String p1 = parts[0];
                            String p2 = TextUtils.join(" - ", Arrays.copyOfRange(parts, 1, parts.length));
                            textView.setText(new SpanTextBuilder()
                                    .addSpan(p1, new StyleSpan(Typeface.BOLD))
                                    .append("\n")
                                    .append(p2));
                        }
                    }
                }
            } catch (Exception ex) {
            }

            final AlertDialog purchaseDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.buy_license))
                    .setView(dialogView2).setCancelable(true).show();

            if (Build.VERSION.SDK_INT >= 21) {
                Drawable d = ContextHelper.getDrawable(this, R.drawable.ic_shopping_cart_black_24dp);
                if (d != null) {
                    try {
                        DrawableCompat.setTint(d, ContextHelper.getColor(this, R.color.drawableTintColor));
                        purchaseDialog.setIcon(d);
                    } catch (Exception e) {
                    }
                }
            }

            dialogView2.findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any state other than the extension option being checked falls back to the
                    // PRO code 10057, including the case where neither option is selected.
                    final int finalCode = radioExtLicense.isChecked() ? 10058 : 10057;
                    if (purchaseDialog.isShowing()) {
                        purchaseDialog.dismiss();
                    }
                    onMessage(getString(R.string.loading));
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            if (finalCode == 10057) {
                                MainActivity.refreshWorkout(MainActivity.this);
                            } else if (finalCode == 10058) {
                                MainActivity.finishLoading(MainActivity.this);
                            }
                        }
                    };
                    // The store-or-account choice is offered only in eligible regions with a
                    // reachable host. Otherwise the selected purchase path runs directly.
                    if (!NetUtils.isEligibleRegion(MainActivity.this) || !reachable[0]) {
                        r.run();
                    } else {
                        CharSequence[] entries = new CharSequence[]{PlayServicesHelper.getPlayStoreLabel(MainActivity.this),
                                getString(R.string.account)};
                        DialogHelper.getInstance().showSingleChoiceDialog(MainActivity.this, getString(R.string.choose), entries, new IndexCallback() {
                            @Override
                            public void onIndexSelected(int index) {
                                if (index == 1) {
                                    // The weak reference lets the login activity reach this
                                    // activity without keeping it alive after it is destroyed.
                                    ApplicationMC.callerActivity = new WeakReference<>(MainActivity.this);
                                    startActivity(new Intent(MainActivity.this, LLoginActivity.class));
                                } else {
                                    r.run();
                                }
                            }
                        });
                    }
                }
            });

            dialogView2.findViewById(R.id.buttonRecover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (purchaseDialog.isShowing()) {
                        purchaseDialog.dismiss();
                    }
                    MainActivity.retryConnect(MainActivity.this);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

            // If the dialog cannot be built, the flow falls back to a direct purchase path chosen
            // by the requested code.
            if (purchaseCode == 10058) {
                retrySync();
            } else {
                startDelayedSync();
            }
        }
    }

    public final void openLoginActivity() {
        ApplicationMC.callerActivity = new WeakReference<>(this);
        // Request code 10056 identifies the login result in onActivityResult.
        startActivityForResult(new Intent(this, LSActivity.class), 10056);
    }

    public final void openHelpCenter() {
        startActivity(new Intent(getApplicationContext(), HelpCenterActivity.class));
    }

    public final void requestCoarseLocation() {
        Dexter.withContext(this).withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing a custom rationale.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A dialog cannot be shown for a finishing or destroyed activity.
                        // Permission is re-read here because the denial may be stale.
                        if (!isFinishing() && !isDestroyed()) {
                            boolean granted = ContextHelper.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                            if (!granted) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.gps_permission_warning)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                BleScanner.getInstance().startScan();
                                            }
                                        });
                                dialog.show();
                            }
                        }
                    }
                }).onSameThread().check();
        // active is set as soon as the check is launched, whatever result later comes back.
        active = true;
    }

    public final void openHelpSearch() {
        startActivityForResult(new Intent(getApplicationContext(), HelpSearchActivity.class), 10090);
    }

    /**
     * Stores the callback and clears lastPurchaseCheck so the forced license check below is not
     * skipped as recent.
     */
    @Override
    public void listApplications(ValueCallback2<List<AppRecord>> callback) {
        purchasesCallback = callback;
        lastPurchaseCheck = 0L;
        SyncRunnable runnable = new SyncRunnable(true);
        // When the direct license check is used, billing is bypassed entirely and the check runs
        // on the current thread.
        if (NetUtils.useDirectLicenseCheck(UserPreferences.getInstance(getApplicationContext()))) {
            runnable.run();
        } else {
            BillingManager manager = billingManager;
            // Only state 0 is treated as connected. Purchases are queried first, and the license
            // check runs as the query's follow-up.
            if (manager != null && manager.getState() == 0) {
                purchasesChecked = false;
                try {
                    billingManager.queryPurchases(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The message's resource name is resolved at runtime with getIdentifier. If the
                // name is missing, getString throws before the fallback check runs.
                Toast.makeText(this,
                        getString(getResources()
                                .getIdentifier(new String(Base64.decode("bGljZW5zZV9wbGF5c3RvcmVfbm90X2Nvbm5lY3RlZA==", 0)),
                                        "string", getPackageName())), Toast.LENGTH_LONG).show();
                // Even without a billing connection the license check still runs, so the callback
                // can receive a result.
                runnable.run();
            }
        }
    }

    public final void checkGpsEnabled() {
        // If fine location was missing, the permission request is already shown and the GPS prompt
        // waits for the next call.
        if (!checkFineLocationPermission()) return;
        final boolean alreadyEnabled = AppUtils.isGpsEnabled(getApplicationContext());
        if (!alreadyEnabled) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.enable_gps_workout));
            dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                }
            });
            dialogBuilder.create().show();
        }
    }

    /**
     * Shows a toast, starts the companion sync after 1 s, and then sends the same broadcast at 8 s
     * and again at 28 s after the call.
     */
    public final void syncWithMiFit() {
        Handler handler = new Handler(Looper.getMainLooper());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getString(R.string.main_mifit_sync), 0);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CompanionAppHelper.startSync(MainActivity.this, true);
            }
        }, 1000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendBroadcastAction(MainActivity.this.getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            }
        }, 8000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendBroadcastAction(MainActivity.this.getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            }
        }, 28000L);
    }

    /**
     * Same warning as checkFailureCounter, but it sends only the first broadcast and resets
     * testCounter instead.
     */
    public final void checkTestCounter() {
        if (testCounter >= 3) {
            AppUtils.sendBroadcastAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            onCounterLimitReached();
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setMessage(getString(R.string.test_counter_warning)).setCancelable(false)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton(getString(R.string.contact_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ContactHelper.contactDeveloper(MainActivity.this);
                        }
                    }).setNeutralButton(getString(R.string.button_quick_solution), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                            intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef",
                                    MainActivity.this.getString(R.string.help));
                            intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                            intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                                    StringTable.getWebsiteUrl() + StringTable.getQuickSolutionPath() + "?lang=" + AppUtils.getLanguageCode());
                            MainActivity.this.startActivity(intent);
                        }
                    }).show();
            testCounter = 0;
        }
    }

    public final boolean checkPurchase(boolean autoCheck) {
        return checkPurchaseMode(autoCheck, false);
    }

    /**
     * Records the time of the last purchase request at most once every 10 seconds, and clears
     * pendingCode when it does. Every path in this method returns false.
     */
    public final boolean throttleRequest() {
        if (System.currentTimeMillis() - lastThrottleTime < 10000L) {
            return false;
        }
        lastThrottleTime = System.currentTimeMillis();
        pendingCode = null;
        return false;
    }

    public final boolean checkPurchaseMode(boolean autoCheck, boolean setModeAndAutoCheck) {
        // The force argument reuses autoCheck, so any automatic check also skips the reuse window
        // in sendPurchaseCheck.
        return sendPurchaseCheck(autoCheck, setModeAndAutoCheck, autoCheck);
    }

    @Override
    public boolean isDone() {
        return AppUtils.isNotificationListenerEnabled(getApplicationContext());
    }

    /**
     * Sends the purchase check as an app broadcast. It returns false only when the check is
     * skipped: Bluetooth is off (unless only the mode is being set), or a workout session is
     * running during a manual check. It returns true when the check was sent, when a recent check
     * still counts, or when the band is an N1 and nothing is sent at all.
     */
    public final boolean sendPurchaseCheck(boolean autoCheck, boolean setModeAndAutoCheck, boolean force) {
        if (!setModeAndAutoCheck && !BleScanner.getInstance().isBluetoothEnabled()) {
            return false;
        }

        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        if (pref != null && !pref.isBandN1()) {
            // The four-minute reuse window and the workout guard apply only to manual, non-forced
            // checks. Automatic or forced checks always broadcast.
            if (!autoCheck && !force) {
                // A check sent in the last four minutes is still considered valid
                if (new Date().getTime() - lastBackTime < 240000L) {
                    return true;
                }

                if (pref.isWorkoutSession()) {
                    return false;
                }
            }

            Intent intentPrivateMessage = AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a");
            intentPrivateMessage.putExtra("setModeOnly", setModeAndAutoCheck);
            // The "force" extra carries autoCheck, not the force parameter. Through
            // checkPurchaseMode the two values are the same, because autoCheck is passed for both.
            intentPrivateMessage.putExtra("force", autoCheck);
            AppUtils.sendAppBroadcast(getApplicationContext(), intentPrivateMessage);

            // A mode-only broadcast does not restart the four-minute window, so a real check can
            // still follow right after it.
            if (!setModeAndAutoCheck) {
                lastBackTime = new Date().getTime();
            }
        }

        return true;
    }
}
