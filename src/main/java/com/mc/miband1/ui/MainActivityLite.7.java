package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import app.text.StringTable;

import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.ByteTables;
import com.mc.miband1.ui.alarms.AlarmByteTables;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import com.mc.mibandlite1.R;

import base.BaseActivity;
import device.DeviceManager;
import app.format.AppListView;
import format.DateTimeUtils;
import app.format.IndexCallback;
import app.util.AppUtils;
import app.battery.ProviderStore;
import app.text2.CompanionAppHelper;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables45.FragmentCallback;
import app.tables2.ByteTables2;
import app.profile.ProfileSync;
import app.file.PrefsStore;
import app.settings2.SmartAlarmsFragment;
import ui.tools.ToolsFragment;
import app.tables38.BundleReflector;
import compat.ColorUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Main screen of the app. It owns the message handler, the device manager and the dialogs raised
 * from intents, billing and battery queries.
 */
public class MainActivityLite extends BaseActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    public AlertDialog alertDialog2;
    public WebView webView = null;

    public Handler handler;
    public final String className = getClass().getSimpleName();
    public boolean pairingAsked = false;
    public DeviceManager deviceManager;
    public PurchaseListener bandCallback;
    public boolean isPaused2 = false;
    public boolean needsRefresh = false;
    public boolean alreadyNLSAsked;
    public boolean forceRefresh;
    public Menu optionsMenu;
    public boolean resumed;
    public int pendingRequestCode;

    /**
     * The bottom line is only rewritten when the status check matches the table entry. Otherwise
     * the previous text and colour stay as they are.
     */
    public final void updateBottomWarning() {
        TextView textViewBottomWarning = findViewById(R.id.textViewBottomWarning);
        UserPreferences userPreferences = UserPreferences.getInstance(this.getApplicationContext());
        int serviceStatus = new ByteTables().checkStatus(getApplicationContext());
        boolean showWarning = false;
        String warningText = "";
        if (serviceStatus == ByteTables.encodedBytes128[85]) {
            if (userPreferences != null) {
                // The checks run in priority order and the first match wins, so a non-zero mode
                // hides every later reason.
                if (userPreferences.getMode() != 0) {
                    String[] switchMode = getResources().getStringArray(R.array.switch_mode);
                    // The fourth entry is used only if the array has at least four items.
                    // Otherwise the warning is red with empty text.
                    if (switchMode.length >= 4) {
                        warningText = switchMode[3];
                    }
                    showWarning = true;
                } else if (userPreferences.isZenModeEnabled() && userPreferences.getZenMode() != 0 && AppUtils.getInterruptionFilter(getApplicationContext(), 0) >= userPreferences.getZenMode()) {
                    warningText = getString(R.string.zenmode_app);
                    showWarning = true;
                } else if (userPreferences.isSleepingTimeWeekend() && userPreferences.isInWeekendSleepWindow(System.currentTimeMillis())) {
                    warningText = getString(R.string.setting_sleeping_time_weekend);
                    showWarning = true;
                } else if (userPreferences.isSleepingTime() && userPreferences.isInSleepWindow(System.currentTimeMillis())) {
                    warningText = getString(R.string.setting_sleeping_time);
                    showWarning = true;
                } else if (userPreferences.isHeartIgnoreNotifications() && userPreferences.isHeartMonitorEnabled()) {
                    // Warns when the interval is 1, or when a measurement started under 25 s ago.
                    // For example, a start 10,000 ms ago is below 25,000 and warns; one 30,000 ms
                    // ago does not.
                    if (userPreferences.getHeartMonitorInterval() == 1 || (userPreferences.getHeartLastMeasureStart() > 0 && new Date().getTime() - userPreferences.getHeartLastMeasureStart() < 25000)) {
                        showWarning = true;
                        warningText = getString(R.string.heart_ignore_notifications_title);
                    }
                } else if (userPreferences.isIgnoreSilenceMode() && AppUtils.getRingerMode2(this.getApplicationContext()) == AudioManager.RINGER_MODE_SILENT) {
                    showWarning = true;
                    warningText = getString(R.string.app_ignore_silence_mode);
                }
            }

            if (!showWarning) {
                textViewBottomWarning.setTextColor(ColorUtils.getColor(this, R.color.primaryTextHighContrastColor));
                textViewBottomWarning.setText("");
            } else {
                textViewBottomWarning.setTextColor(ColorUtils.getColor(this, R.color.red));
                textViewBottomWarning.setText(warningText);
            }
        }
    }

    /**
     * The externally launched keys are tested before the self-origin check, so they work from
     * shortcuts. Plain "action" extras are honoured only when the intent comes from this package.
     */
    public final void handleIntentAction(Intent intent) {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        String extra = StringTable.extraKey;
        if ("1a444881-6950-48b9-8883-ebc106bbf4f8".equals(intent.getStringExtra(extra))) {
            if (preferences.isSmartFeatureEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
            } else {
                this.openReminderEditor(true);
                // Removing the handled extra keeps a redelivered or recreated intent from
                // repeating the action.
                intent.removeExtra(extra);
            }
            return;
        }
        if ("277a730f-d696-4902-b2ac-27e0063af74c".equals(intent.getStringExtra(extra))) {
            UserPreferences preferences1 = UserPreferences.getInstance(this);
            Intent editIntent = new Intent(this, CustomNotificationActivity.class);
            editIntent.putExtra("customNotification", preferences1.putTransientObject(preferences1.getNotifyFriend(this)));
            editIntent.putExtra("notifyFriendMode", true);
            // The request code tells the result handler this came from the notify-friend editor.
            startActivityForResult(editIntent, 10087);
            intent.removeExtra(extra);
            return;
        }
        if ("3c50b5ea-1d28-40c7-8931-bfd2f9843614".equals(intent.getStringExtra(extra))) {
            if (preferences.isSmartFeatureEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (new ByteTables2().queryStatus(getApplicationContext()) != ByteTables2.longTable[68]) {
                onCancel();
            } else if (!preferences.isObbeLia()) {
                SmartAlarmsFragment.enableSmartAlarms(this);
                Toast.makeText(this, getString(R.string.obbelia_enabled), Toast.LENGTH_LONG).show();
            } else {
                SmartAlarmsFragment.disableSmartAlarms(this);
                Toast.makeText(this, getString(R.string.obbelia_finished), Toast.LENGTH_LONG).show();
            }
            intent.removeExtra(extra);
            finish();
            return;
        }
        if ("0d78d001-0aeb-4a9f-882b-a9d007ead346".equals(intent.getStringExtra(extra))) {
            if (new AlarmByteTables().resolveTime(getApplicationContext()) != AlarmByteTables.encodedTable128[91]) {
                onCancel();
            } else {
                startActivityForResult(ToolsFragment.createTimerIntent(this, true, true), 10030);
            }
            intent.removeExtra(extra);
            return;
        }

        if (AppUtils.isNotFromSelf(intent)) {
            return;
        }
        String action = intent.getStringExtra("action");
        if (action != null && !action.isEmpty()) {
            if (action.equals("f3463bef-cf86-4132-8957-ab8deff68793")) {
                preferences.setNotificationCustomColorHintHide(true);
                preferences.savePreferences(this.getApplicationContext());
                AppUtils.sendAction(this.getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
                Intent actionHandler = AppUtils.buildIntentWithPackage(getApplicationContext(), SettingsActivity.class);
                actionHandler.putExtra("f3463bef-cf86-4132-8957-ab8deff68793", true);
                startActivity(actionHandler);
            } else if (action.equals("3105bacd-fdcb-40e0-8375-09738d7103f2")) {
                startActivityForResult((Intent) intent.getParcelableExtra("data"), 10079);
            } else if (action.equals("44756e92-1495-4e5f-b6a8-899bc6d2e535")) {
                AppUtils.sendAction(this.getApplicationContext(), "6d345e57-31af-4f2c-840b-a52a7e0151ba");
                finish();
            }
            try {
                // The intent is cleared so the action is not run again. A failure here is ignored
                // because the action has already run.
                setIntent(null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCancel() {
        // Any failed status check in handleIntentAction ends up here and shows the stored message
        // through the snackbar path.
        showMessageDelayed(StringTable.proOnly, -1);
    }

    public final void showMissingProfileAlert() {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (this.isFinishing()) {
            return;
        }
        if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            (new AlertDialog.Builder(this, R.style.MyAlertDialogStyle))
                    .setMessage(this.getString(R.string.missing_profile_mifit_suggestion) +
                            "\n" + this.getString(R.string.missing_profile_mifit_suggestion1)
                            + "\n" + this.getString(R.string.missing_profile_mifit_suggestion2)
                            + "\n" + this.getString(R.string.missing_profile_mifit_suggestion3))
                    .setTitle(this.getString(R.string.notice_alert_title))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

            (new Thread(new Runnable() {
                public void run() {
                    MainActivityLite.refreshDeviceState(MainActivityLite.this);
                }
            })).start();
        } else {

            // Without the companion app, the profile must be entered here. Request code 10023
            // marks that result.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(MainActivityLite.this, UserProfileActivity.class);
                    MainActivityLite.this.startActivityForResult(intent, 10023);

                    Toast.makeText(MainActivityLite.this.getApplicationContext(), MainActivityLite.this.getString(R.string.missing_profile_alert), Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    public void showMessage(String message) {
        showMessageDelayed(message, -1);
    }

    public synchronized void showMessageDelayed(String message, int duration) {
        // Null or empty messages are dropped, and nothing is shown while the user has snackbars
        // disabled.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (UserPreferences.getInstance(this.getApplicationContext()).isDisableSnackbar()) {
            return;
        }
        // This clears every pending runnable on this handler, including a GPS reminder queued by
        // showGpsSnackbar. Only the latest message request survives the 10 ms delay.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new ShowSnackbarRunnable(this, message, duration), 10);
    }

    public final void updateNewsDot() {
        // The first value is scaled by 1000 before comparing, so it is stored in units 1000 times
        // coarser than the second. For example, 1,600,000 becomes 1,600,000,000. The dot shows
        // only while the scaled value is strictly greater.
        if (PrefsStore.getInstance().getLong2(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db") * 1000 > PrefsStore.getInstance().getLong2(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab")) {
            findViewById(R.id.imageViewNewsDot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageViewNewsDot).setVisibility(View.GONE);
        }
    }

    public final void setupLicenseView() {
        updateProButton();
        // This uses a local handler rather than this.handler, so removeCallbacksAndMessages in the
        // snackbar methods cannot cancel this 4 s job.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                (new BundleReflector()).processBuffers(MainActivityLite.this, ContentProviderDB.contentUri);
            }
        }, 4000);
        UserPreferences userPreferences = UserPreferences.getInstance(this.getApplicationContext());
        final TextView licenseView = findViewById(R.id.textViewLicense2);
        if (licenseView != null && userPreferences != null) {
            licenseView.setText(MainActivityLite.getStatusUrl(this, false));
        }
    }

    public final synchronized void showGpsSnackbar() {
        // This shares the handler with showMessageDelayed, so each call cancels the other's
        // pending snackbar.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {

            public void run() {
                Runnable showSnackbar = new Runnable() {
                    @Override
                    public void run() {
                        // There is no root view once the layout is gone, so the reminder is
                        // skipped rather than attached to nothing.
                        if (MainActivityLite.this.findViewById(R.id.rootView) == null) {
                            return;
                        }
                        Snackbar snackbar = Snackbar
                                .make(MainActivityLite.this.findViewById(R.id.rootView), MainActivityLite.this.getString(R.string.enable_gps_remind),
                                        Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.enable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the stored snackbar once it is dismissed lets the next
                                // reminder build a fresh one instead of chaining onto a stale one.
                                if (MainActivityLite.getLocationSnackbar(MainActivityLite.this) != null) {
                                    MainActivityLite.getLocationSnackbar(MainActivityLite.this).setDismissedCallback(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivityLite.setLocationSnackbar(MainActivityLite.this, null);
                                        }
                                    });
                                }
                                Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                MainActivityLite.this.startActivity(enableLocationIntent);
                            }
                        });
                        MainActivityLite.setLocationSnackbar(MainActivityLite.this, (new SnackbarHelper(snackbar)));
                        MainActivityLite.getLocationSnackbar(MainActivityLite.this).show();
                    }
                };
                // A snackbar still on screen shows the reminder once it is dismissed
                if (MainActivityLite.getLocationSnackbar(MainActivityLite.this) != null && !MainActivityLite.getLocationSnackbar(MainActivityLite.this).isDismissed()) {
                    MainActivityLite.getLocationSnackbar(MainActivityLite.this).setDismissedCallback(showSnackbar);
                } else {
                    showSnackbar.run();
                }
            }
        }, 10);
    }

    public final void resetUserData(boolean maintainLastPaired) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The backup is taken before anything is cleared, so it holds the profile as it was before
        // the reset.
        ApplicationMC.profileBackup = ProfileSync.duplicateProfile(userPreferences);
        // When kept, the last band's name and MAC are stored under the pairing keys. Otherwise
        // both keys are blanked.
        if (maintainLastPaired) {
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", userPreferences.getMiBandName());
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", userPreferences.getMiBandMACUpper());
            PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", false);
        } else {
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");
        }
        // Visible users and normal users get ID 0. Only a test user who is not visible has the ID
        // toggled instead.
        if (userPreferences.isVisible()) {
            userPreferences.setMiBandUserID2(0);
        } else if (userPreferences.isTestUser()) {
            userPreferences.toggleMiBandUserId();
        } else {
            userPreferences.setMiBandUserID2(0);
        }
        userPreferences.updateMiBandMacAndName("", "", true);
        userPreferences.setMiBandName("", true);
        userPreferences.resetBandData(this.getApplicationContext(), true);
        // The broadcast goes out only after preferences are reset, then the welcome screen opens.
        AppUtils.sendAction(getApplicationContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");

        this.openWelcomeActivity(true);
    }

    public final void showPurchaseError(final Exception error) {
        // Posted to the UI thread so billing callbacks on other threads can call it.
        runOnUiThread(new Runnable() {
            public void run() {
                boolean chinese = UserPreferences.getInstance(getApplicationContext()).isChineseLocale(MainActivityLite.this);
                String message;
                if (chinese) {
                    message = new String(Base64.decode("6Z2e5bi45oqx5q2J77yM55uu5YmN55qE54mI5pys6ZyA6KaB5Zyo6LC35q2M5ZWG5bqX6L+b6KGM5LuY5qy+77yM5L2G5piv6K+35LiN6KaB5ouF5b+D77yM5oiR5Lus5Lya5Zyo5LiL5LiA5Liq54mI5pys5re75Yqg5b6u5L+h5pSv5LuY562J5o6l5Y+j", Base64.DEFAULT)) + "\n" + new String(Base64.decode("5aaC5p6c5L2g5oOz6LSt5Lmw5LiT5Lia54mI77yM5L2g5Y+v5Lul6YCa6L+H6YKu5Lu26IGU57O75oiR5Lus5p2l6L+b6KGM5b6u5L+h5LuY5qy+55qE6LSt5Lmw77yM5oSf6LCi5L2g55qE55CG6Kej77yB", Base64.DEFAULT));
                } else {
                    String msgKey = new String(Base64.decode("aW5fYXBwX3B1cmNoYXNlX3N0YXJ0X2ZhaWxlZA==", Base64.DEFAULT));
                    // Strings are resolved by resource name at runtime. The names must exist in
                    // this package, or getString fails for identifier 0.
                    message = getString(MainActivityLite.this.getResources().getIdentifier(msgKey, "string", getPackageName()));
                }
                (new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)).setMessage(message)
                        .setTitle(MainActivityLite.this.getString(MainActivityLite.this.getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3B1cmNoYXNlX3N0YXJ0X2ZhaWxlZF90aXRsZQ==", Base64.DEFAULT)), "string", getPackageName())))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNeutralButton(R.string.contact_me, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(StringTable.getMailMimeType());
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{StringTable.getContactEmail()});
                        // The subject is app name, separator, band MAC, then "(source-flag)". The
                        // flag is 1 when isMiFitInstalled is true, so source 2 with it installed
                        // gives "(2-1)".
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, MainActivityLite.this.getString(R.string.app_name_short) + StringTable.getSubjectSeparator() + UserPreferences.getInstance(MainActivityLite.this).getMiBandMACUpper() + ("(" + UserPreferences.getInstance(getApplicationContext()).getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(getApplicationContext()) ? "1" : "0") + ")"));
                        // Under the Chinese locale the body is a fixed English request. Otherwise
                        // it is the exception's message.
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, chinese ? "I would like buy app, please send me instructions" : error.getMessage());
                        MainActivityLite.this.startActivity(Intent.createChooser(intent, MainActivityLite.this.getString(getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", Base64.DEFAULT)), "string", getPackageName()))));
                    }
                }).show();

            }
        });
    }

    public final void initBandManager() {
        try {
            // The first call builds the manager. Later calls only wait for readiness with an empty
            // task. Any exception from either path is swallowed.
            if (this.deviceManager == null) {
                this.deviceManager = new DeviceManager(this, this.bandCallback);
            } else {
                this.deviceManager.whenReady(new Runnable() {

                    public void run() {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public final void showBatteryLevel(boolean forceShow) {
        // Returns early only when the activity is both finishing and destroyed.
        if (isFinishing() && isDestroyed()) return;
        boolean isShowing = alertDialog2 != null && alertDialog2.isShowing();
        // Without forceShow this only refreshes a dialog that is already open. It never opens a
        // new one.
        if (forceShow || isShowing) {
            int level = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            String message = getString(R.string.current_battery_level).replace("\"", "").trim() + " " + level + getString(R.string.perc);
            // A level of 0 is taken to mean no reading yet, so no charge history is added.
            if (level == 0) {
                message = getString(R.string.retrieving_battery_level);
            } else {
                long lastChargeTime = ProviderStore.getInstance().getBatteryLastCharge(getApplicationContext());
                if (lastChargeTime > 0) {
                    message = message + "\n" + getString(R.string.last_charge) + " " + DateTimeUtils.formatDateAndTime(this, lastChargeTime);
                    long diff = new Date().getTime() - lastChargeTime;
                    // The day count truncates and then adds 1, so a partial first day counts as
                    // day 1. For example, 30 hours gives 1 + 1 = 2.
                    message = message + "\n" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1) + " " + getString(R.string.last_charge_days);
                    message = message + "\n" + getString(R.string.estimated_discharge_date) + ": "
                            + DateTimeUtils.formatDateShort(this, AppUtils.estimateDischargeTime(getApplicationContext(), diff, level));
                }
            }

            // An open dialog is updated in place so repeated level updates never stack dialogs.
            if (alertDialog2 != null && alertDialog2.isShowing()) {
                alertDialog2.setMessage(message);
            } else {
                alertDialog2 = (new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)).setTitle(getString(R.string.battery_level)).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton(R.string.statistics, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getApplicationContext(), StatisticsActivity.class));
                            }
                        }).show();
            }
        }
    }

}
