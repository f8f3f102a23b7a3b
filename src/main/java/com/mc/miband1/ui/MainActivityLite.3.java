package com.mc.miband1.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;

import app.text.AdManager;
import app.text.StringTable;
import apps.AppRecord;
import base.BaseActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.license.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.mibandlite1.R;

import compat.ContextHelper;

import util.AppUtils;

import app.format.IndexCallback;

import app.format.AppListHelper;
import helpers.CommandDispatcher;
import app.tables45.FragmentCallback;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import app.battery.ProviderStore;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;

import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;

import app.tables8.BleScanner;

import storage.FileHelper;
import storage.SettingsStore;

import app.tables5.EncodedTables;

import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import views.ResultCallback;
import app.tables36.SnackbarHelper;

public class MainActivityLite extends BaseActivity implements CommandDispatcher,
        IndexCallback, FragmentCallback, ActivityLauncher {
    /**
     * getClass() makes this the runtime class name, so a subclass reports its own name.
     */
    public final String className = getClass().getSimpleName();

    public boolean alreadyNLSAsked = false;
    public boolean forceRefresh = false;
    public boolean resumed = false;
    /**
     * This keeps the notification-access dialog so that a later call can dismiss it.
     */
    public androidx.appcompat.app.a_2 alertDialog3 = null;
    public androidx.appcompat.app.a_2 alertDialog2;
    public Menu optionsMenu;
    public RunOnceRunnable dataProvider;
    public Handler handler;
    public boolean busy2;
    public Runnable pendingRunnable;
    public WebView webView = null;
    public SnackbarHelper bandManager;

    public ResultCallback<List<AppRecord>> dataCallback = null;

    public AdManager bandHelper;
    public boolean exitPending;
    public long startTime;
    public long lastNotifyTime;
    public long lastSyncTime;
    public int pendingRequestCode;
    /**
     * 0 means no view; positive values are passed to findViewById.
     */
    public int mode = 0;
    public boolean batteryIconHidden;
    public boolean reloadPending;
    public int pendingCount;
    public boolean dialogShown;

    /**
     * The intent is handled on the UI thread because the dialog and flag changes touch views.
     */
    public void handleBroadcastIntent(final Intent intent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling equals on the constant means a null action simply does not match.
                if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(intent.getAction())) {
                    MainActivityLite.openSettingsDialog(MainActivityLite.this);
                    MainActivityLite.setSyncFlag(MainActivityLite.this, false);
                }
            }
        });
    }

    public final void openReminderEditor(boolean shortcut) {
        // The EncodedTables check runs only for shortcut launches. If prepare returns anything
        // other than states[54], the editor is not opened and onCancel runs instead.
        if (shortcut && new EncodedTables().prepare(getApplicationContext()) != EncodedTables.states[54]) {
            onCancel();
            return;
        }

        Reminder reminder = Reminder.createDefault(this);
        Intent newSettingsIntent = ReminderBaseActivity.newSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
        // The extra holds the value returned by putTransientObject, not the Reminder itself, so
        // the editor has to resolve it through UserPreferences.
        newSettingsIntent.putExtra("reminder", UserPreferences.getInstance(getApplicationContext()).putTransientObject(reminder));
        newSettingsIntent.putExtra("isNew", true);
        newSettingsIntent.putExtra("shortcut", shortcut);
        // Request code 10015 identifies the editor's result.
        startActivityForResult(newSettingsIntent, 10015);
    }

    public final void updateBatteryIcon() {
        ImageView batteryIcon = (ImageView) findViewById(R.id.imageViewIconBottomBattery);

        if (batteryIcon != null) {
            int batteryLevel = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            int batteryResource = R.drawable.batteryno;

            // Level ranges are upper-inclusive: 1–15, 16–30, 31–60, 61–80 and above 80. For
            // example, 30 shows battery25 and 31 shows battery50. A level of 0 or below keeps
            // batteryno.
            if (batteryLevel > 0 && batteryLevel <= 15) {
                batteryResource = R.drawable.battery10;
            } else if (batteryLevel > 15 && batteryLevel <= 30) {
                batteryResource = R.drawable.battery25;
            } else if (batteryLevel > 30 && batteryLevel <= 60) {
                batteryResource = R.drawable.battery50;
            } else if (batteryLevel > 60 && batteryLevel <= 80) {
                batteryResource = R.drawable.battery75;
            } else if (batteryLevel > 80) {
                batteryResource = R.drawable.battery100;
            }

            batteryIcon.setImageResource(batteryResource);
            // The image is set first in both cases. When batteryIconHidden is true the grayscale
            // is reset; otherwise the icon is drawn grayscale.
            if (batteryIconHidden) {
                AppListHelper.resetGrayscale(batteryIcon);
            } else {
                AppListHelper.setGrayscale(batteryIcon);
            }
        }
    }

    // Deletes the cached log files when the stored app version is older than the installed one
    public final void clearLogsOnUpdate() {
        int lastAppVersion = SettingsStore.getInstance().getInt(getApplicationContext(), "lastAppVersion");
        if (lastAppVersion < AppUtils.getVersionCode(getApplicationContext())) {
            // Any exception is swallowed. If one deletion throws, the deletions after it are
            // skipped and the method carries on.
            try {
                FileHelper.resolve(getCacheDir(), "logU.txt").delete();
                FileHelper.resolve(getExternalFilesDir(null), "logU.txt").delete();
                FileHelper.resolve(getCacheDir(), "logL.txt").delete();
            } catch (Exception ignored) {
            }
            SettingsStore.getInstance().putInt(getApplicationContext(), "lastAppVersion", lastAppVersion);
        }
    }

    public final void updateProButton() {
        final Button buttonUpgradePRO = (Button) findViewById(R.id.buttonUpgradePRO);

        // The cached check result is reset before it is read.
        ApplicationMC.resetProLastCheck();
        // There are three outcomes. The cached value states[16] hides every ad, promo and purchase
        // entry. Ads enabled, or canApply succeeding, loads the banner. Anything else just hides
        // the banner and the mode view.
        if (LookupTables.getInstance().getCachedValue(getApplicationContext()) ==
                LookupTables.values[16]) {
            if (bandHelper != null) {
                bandHelper.setBannerVisibility(View.GONE);
            }

            // A positive mode is used as a view id; 0 means there is no such view to hide.
            if (mode > 0) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(mode), View.GONE);
            }

            ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);

            // Returning here also skips hiding the navigation purchase entries and the upgrade
            // button, and skips updateBottomWarning.
            if (rootView == null) {
                return;
            }

            // Ad views are matched twice, once by resource name and once by a tag containing the
            // same key, so both kinds of marking are hidden.
            List<View> views = AppUtils.findViewsByResourceName(MainActivityLite.this, rootView,
                    StringTable.getAdViewKey());

            for (View v : views) {
                v.setVisibility(View.GONE);
            }

            views = AppUtils.findViewsByTagContaining(rootView, StringTable.getAdViewKey());
            for (View v : views) {
                v.setVisibility(View.GONE);
            }

            views = AppUtils.findViewsByTagContaining(rootView, StringTable.getPromoViewTag());
            for (View v : views) {
                v.setVisibility(View.GONE);
            }

            findViewById(R.id.navigationBuy).setVisibility(View.GONE);
            findViewById(R.id.navigationTrialTest).setVisibility(View.GONE);
            findViewById(R.id.navigationGroupBuy).setVisibility(View.GONE);
            findViewById(R.id.lineNavigationBuy).setVisibility(View.GONE);

            DialogHelper.getInstance().setVisibilityIfPresent(buttonUpgradePRO, View.GONE);
            updateBottomWarning();
        } else if (com.mc.miband1.ApplicationMC.isAdEnabled() ||
                LookupTables.getInstance().canApply(getApplicationContext(), ContentProviderDB.contentUri)) {
            // Runs when the banner fails. It is posted to the main looper so the view changes
            // happen on the UI thread, whatever thread reports the failure. The web view is hidden
            // and the banner container shown again.
            Runnable onFailed = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivityLite.getWebView(MainActivityLite.this) != null) {
                                MainActivityLite.getWebView(MainActivityLite.this).setVisibility(View.GONE);
                            }

                            if (MainActivityLite.getStatusView(MainActivityLite.this) != null) {
                                MainActivityLite.getStatusView(MainActivityLite.this).setBannerVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            };
            // Runs after a failed first attempt and only refreshes the web view, also on the main
            // looper.
            Runnable onFailedFirstTry = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivityLite.refreshWebView(MainActivityLite.this);
                        }
                    });
                }
            };

            if (bandHelper != null) {
                boolean adLoaded = bandHelper.loadBannerAd(this,
                        (ViewGroup) findViewById(R.id.containerBottom),
                        onFailed, onFailedFirstTry);
                // The event is logged only when loadBannerAd reports success.
                if (adLoaded) {
                    AnalyticsEvents.logItemIdEvent(getApplicationContext(),
                            AnalyticsEvents.adLoadedEvent);
                }

                bandHelper.refreshBanner(this);
                // Both fields are cleared before applySync runs. This whole block is skipped when
                // bandHelper is null.
                dataProvider = null;
                pendingRunnable = null;
                applySync(false, false);
            }

            // The upgrade button is shown even when bandHelper is null.
            DialogHelper.getInstance().setVisibilityIfPresent(buttonUpgradePRO, View.VISIBLE);
        } else {
            if (bandHelper != null) {
                bandHelper.setBannerVisibility(View.GONE);
            }

            if (mode > 0) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(mode), View.GONE);
            }
        }
    }

    public void showNotificationAccessDialog() {
        if (isFinishing()) {
            return;
        }

        // Any previous dialog is dismissed before the field is replaced, so at most one copy stays
        // on screen and the old one is never left without a reference.
        if (alertDialog3 != null && alertDialog3.isShowing()) {
            alertDialog3.dismiss();
        }

        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());

        // When asking is disabled, or for an N1 band, nothing is shown and dialogShown is left
        // unchanged.
        if (!instance.isDisableAskNotificationAccess() &&
                !instance.isBandN1()) {
            alertDialog3 = new androidx.appcompat.app.a_2.a_3(this, R.style.MyAlertDialogStyle)
                    .j(getString(R.string.please_enable_notification_access))
                    .v(getString(R.string.notification_access))
                    .h(android.R.attr.alertDialogIcon)
                    .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Every exit from this dialog, including the nested confirmation, sets
                            // the pending-load flag.
                            MainActivityLite.setPendingLoad(MainActivityLite.this, true);
                            // Request code 10048 identifies the return from the notification
                            // listener settings screen.
                            startActivityForResult(
                                    new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                                    10048);
                        }
                    }).n(R.string.disable_app, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirmation's positive button turns the prompt off for
                            // good; its cancel button only sets the pending-load flag.
                            new androidx.appcompat.app.a_2.a_3(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                    .j(getString(R.string.confirm_disable_notification_access))
                                    .v(getString(R.string.confirm))
                                    .h(android.R.attr.alertDialogIcon)
                                    .d(true)
                                    .q(android.R.string.yes, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivityLite.setPendingLoad(MainActivityLite.this, true);

                                            UserPreferences.getInstance(getApplicationContext())
                                                    .setDisableAskNotificationAccess(true);

                                            // Saving right after the change keeps the setting
                                            // across restarts.
                                            UserPreferences.getInstance(getApplicationContext())
                                                    .savePreferences(getApplicationContext());
                                        }
                                    })
                                    .l(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivityLite.setPendingLoad(MainActivityLite.this, true);
                                        }
                                    })
                                    .x();

                        }
                    })
                    .l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MainActivityLite.setPendingLoad(MainActivityLite.this, true);
                        }
                    }).a();

            // A failing show is only logged. dialogShown is still set to true afterwards.
            try {
                alertDialog3.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dialogShown = true;
        }
    }

    public final void openWelcomeActivity(boolean showWelcomeText) {
        startTime = System.currentTimeMillis();
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        instance.resetMiBandUserID();
        // A weak reference lets the activity be collected even though the static field still
        // points at it.
        com.mc.miband1.ApplicationMC.activityRef = new WeakReference<>(this);

        // Personal data is reset only when the companion app is missing. Preferences are saved
        // here only on this path; with showWelcomeText true, the user ID reset is not saved by
        // this method.
        if (!showWelcomeText) {
            if (!CompanionAppHelper.isMiFitInstalled(this)) {
                instance.resetPersonalData(true);
            }

            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        }

        Intent intent = new Intent(MainActivityLite.this, WelcomeActivity.class);
        // Request code 10003 identifies the return from the welcome screen.
        startActivityForResult(intent, 10003);
    }


    public final void openLsActivity() {
        com.mc.miband1.ApplicationMC.activityRef = new WeakReference<>(this);
        Intent intent = new Intent(MainActivityLite.this, LSActivity.class);
        // Request code 10056 identifies the return from LSActivity.
        startActivityForResult(intent, 10056);
    }

    public final void updateSwitchModeView(boolean showMessage) {
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        CardView cardViewSwitchMode = (CardView) findViewById(R.id.cardViewSwitchMode);
        ImageView imageViewSwitchMode = (ImageView) findViewById(R.id.imageViewSwitchMode);

        // Mode 0 uses the normal tint and card colour, and modes 1 to 3 use white on red. Any
        // other value leaves the icon and card as they were.
        switch (instance.getMode()) {
            case 0:
                imageViewSwitchMode.setImageResource(2131231303);
                if (showMessage) {
                    showMessage(getString(R.string.mode_normal_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextHelper.getColor(this,
                        R.color.drawableTintColor), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextHelper.getColor(this,
                        R.color.backgroundCardColor));
                break;
            case 3:
                imageViewSwitchMode.setImageResource(2131231328);

                if (showMessage) {
                    showMessage(getString(R.string.mode_disabledall_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextHelper.getColor(this,
                        R.color.white), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextHelper.getColor(this,
                        R.color.red));
                break;
            case 2:
                imageViewSwitchMode.setImageResource(2131231268);

                if (showMessage) {
                    showMessage(getString(R.string.mode_leddisabled_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextHelper.getColor(this,
                        R.color.white), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextHelper.getColor(this,
                        R.color.red));
                break;
            case 1:
                imageViewSwitchMode.setImageResource(2131231338);

                if (showMessage) {
                    showMessage(getString(R.string.mode_vibrationdisabled_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextHelper.getColor(this,
                        R.color.white), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextHelper.getColor(this,
                        R.color.red));
                break;
        }

        // INVISIBLE keeps the card's space in the layout, unlike GONE.
        if (instance.isBandN1()) {
            cardViewSwitchMode.setVisibility(View.INVISIBLE);
        }

        updateBottomWarning();
    }

    public final void showMessage(String str, int duration) {
        // Without bandManager the text goes to showMessageDelayed. With it, nothing is shown when
        // the root view is absent.
        if (bandManager == null) {
            showMessageDelayed(str, duration);
            return;
        }

        if (findViewById(R.id.rootView) == null) return;
        bandManager.setText(str);
        bandManager.dismiss();
    }

    public final boolean checkLocationPermission() {
        boolean permissionAdded = AppUtils.hasPermission(getApplicationContext(),
                                            Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissionAdded) {
            // Runtime permission requests exist from API 23. Below that, a missing permission
            // cannot be requested, so only a warning is shown.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                       10034);
            } else {
                Toast.makeText(MainActivityLite.this,
                        R.string.permission_location_warning, Toast.LENGTH_LONG).show();
            }
        }

        // This reports the state before any request, so it is false while a request is pending.
        // The answer arrives with request code 10034.
        return permissionAdded;
    }

    public final void updateMiFitStatus() {
        TextView textViewMiFitStatus = (TextView) findViewById(R.id.textViewMiFitStatus);
        if (textViewMiFitStatus != null) {
            textViewMiFitStatus.setText(CompanionAppHelper.getInstallStatusText(getApplicationContext()));
        }
    }

    public final void showUnitNotice() {
        UserPreferences instance = UserPreferences.getInstance(this);

        if (!instance.isBandN1() && instance.getName().equals("0")) {
            AppUtils.sendAction(getApplicationContext(),
                    "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        }
    }

    public final void requestCoarseLocationPermission() {
        Dexter.withContext(this)
                        .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // The listener can fire after the activity has started closing,
                                // and showing a dialog then would fail.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }

                                // The permission is re-checked, so the warning appears only if it
                                // is really still not granted.
                                boolean permissionDenied = ContextHelper.checkPermission(MainActivityLite.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                                if (!permissionDenied) {
                                    return;
                                }

                                new androidx.appcompat.app.a_2.a_3(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                        .v(getString(R.string.notice_alert_title))
                                        .i(R.string.gps_permission_warning)
                                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                                // The scan is started when the warning is
                                                // acknowledged, even though the permission is still
                                                // denied.
                                                BleScanner.getInstance().startScan();
                                            }
                                        })
                                        .x();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continuing straight away shows the system prompt without a
                                // custom rationale.
                                token.continuePermissionRequest();
                            }
                        }).onSameThread().check();
        // This is set as soon as the check is started, before any answer.
        forceRefresh = true;
    }

    public final void showRepairMifitDialog() {
        if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            showMessageDelayed(getString(R.string.drawer_pair_miband), 0);
            AppUtils.sendAction(getApplicationContext(), "1872046a-f570-474d-bc92-7eb92a692330");
        } else {
            Bundle params = new Bundle();
            // The current time in epoch milliseconds.
            params.putLong("lastActivityDataParsed", new Date().getTime());
            ContentProviderDB.callWithRetry(this, ContentProviderDB.contentUri,
                    "2f0bbc46-87af-4ad5-9ddd-db6cf66d628d", null, params);

            UserPreferences instance = UserPreferences.getInstance(getApplicationContext());

            // The dialog asking to enable autostart appears only when it is off; otherwise the
            // manual repair steps are shown.
            if (instance != null && !instance.isMiFitAutoStart()) {
                new androidx.appcompat.app.a_2.a_3(this, R.style.MyAlertDialogStyle)
                        .v(getString(R.string.notice_alert_title))
                        .j(getString(R.string.repair_mifit_autostart_enable))
                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                intent.putExtra("miFitAutostart", true);

                                startActivity(intent);
                            }
                        })
                        .l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .x();
            } else {
                new androidx.appcompat.app.a_2.a_3(this, R.style.MyAlertDialogStyle)
                        .v(getString(R.string.notice_alert_title))
                        .j(getString(R.string.repair_mifit_title) + "\n" +
                                getString(R.string.repair_mifit_step1) + "\n" +
                                getString(R.string.repair_mifit_step2) + "\n" +
                                getString(R.string.repair_mifit_step3))
                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .x();
            }
        }

        // The alert action is hidden on every path through this method.
        if (optionsMenu != null) {
            MenuItem itemAlert = optionsMenu.findItem(R.id.action_alert);

            if (itemAlert != null) {
                itemAlert.setVisible(false);
            }
        }
    }

    public final void shareFile(Uri file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // FLAG_GRANT_READ_URI_PERMISSION covers URIs in the intent's data and ClipData, not
        // EXTRA_STREAM alone, so the file is also set as ClipData. Without it the receiving app
        // may be unable to open a content URI.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, file);
        shareIntent.setClipData(ClipData.newRawUri(StringTable.getShareLabel(), file));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @Override
    public void hideProgress() {
        // Clearing the callback stops later results from being delivered to it.
        dataCallback = null;
    }

    public final void sendDuration(long millis) {
        Intent intent = AppUtils.buildActionIntent(
                "87b24061-40b3-46f3-9713-cc4a58c5abdb");
        // The duration is given in milliseconds.
        intent.putExtra("duration", millis);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

}
