package com.mc.miband1.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import androidx.drawerlayout.widget.DrawerLayout;

import app.battery.ProviderStore;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import app.util.AppUtils;
import app.format.AppListView;
import app.format.IndexCallback;
import app.tables45.FragmentCallback;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;
import app.file.PrefsStore;
import app.summary.ActivityEntry;
import app.text.AdManager;
import app.text.StringTable;

import java.util.List;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Looper;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.tables8.BleScanner;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.ui.workouts.WorkoutTables;
import com.mc.mibandlite1.R;
import billing.AppRecord;
import app.tables12.ExternalSyncPrefs;
import android.Manifest;
import android.content.ClipData;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.ui.helper.LookupTables;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import androidx.core.content.ContextCompat;
import app.format.AppListHelper;
import java.lang.ref.WeakReference;
import java.util.Date;
import app.text2.AnalyticsEvents;
import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;
import java.io.File;
import v8.DialogHelper;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.format.DateUtils;
import app.tables9.ResourceLoader;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.FirmwareCheckTask;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.ui.help.MIUIHelpActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.miband1.widget.SwitchModeWidget;
import java.util.Calendar;
import app.tables37.PayloadTables;
import app.text2.StringConstants;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import app.tables8.BandHelper;
import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import app.debug.DebugMenu;
import app.tables36.DrawerClickListener;
import app.tables36.TextCallback;
import app.ui.UiUtils;
import app.profile.ProfileSync;
import androidx.core.app.ShareCompat;
import com.mc.miband1.helper.ByteTables;
import app.text.PlayServicesHelper;
import app.text2.AppConstants;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.oldVersions.OldVersionsActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import java.util.Locale;
import android.content.res.ColorStateList;
import androidx.appcompat.widget.AppCompatImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mc.miband1.ui.emojipicker.EmojiPickerWebActivity;
import androidx.core.widget.ImageViewCompat;
import android.media.AudioManager;
import android.provider.Settings;
import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.ui.alarms.AlarmByteTables;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import app.tables22.ByteTables2;
import app.settings2.SmartAlarmsFragment;
import ui.tools.ToolsFragment;
import app.tables38.BundleReflector;
import java.util.concurrent.TimeUnit;
import android.content.ActivityNotFoundException;
import android.database.Cursor;
import android.provider.ContactsContract;
import androidx.core.view.GravityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mc.miband1.bluetooth.BaseService;
import locale.LocaleHelper;
import app.check.NetUtils;
import app.model2.ContactCall;
import app.model2.NotificationRule;
import app.display.AppSettingsBaseActivity;
import app.tables45.NotificationSettingsFragment;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.mc.miband1.ui.customNotification.NotificationSender;
import androidx.appcompat.app.ActionBarDrawerToggle;
import ui.homelite.HomeLiteFragment;
import app.model2.SettingsMigrator;
import app.text.AnalyticsTracker;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;
import android.widget.EditText;
import androidx.core.graphics.drawable.DrawableCompat;
import com.mc.miband1.ui.help.HelpSearchActivity;
import spans.SpanTextBuilder;
import java.util.Arrays;
import android.app.ProgressDialog;
import billing.BillingManager;
import app.tables46.ConfigRefresher;
import com.mc.miband1.ui.incomingCallSettings.IncomingCallSettingsHelper;

public class MainActivityLite extends AppCompatActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    /**
     * Set by the first back key press in onKeyDown and cleared again by its delayed callback; a
     * back press that finds it true finishes the activity instead of showing the hint.
     */
    public boolean exitPending;
    /**
     * True while actionReceiver is registered. onCreate unregisters the app-wide registration
     * first when it is already set, and onDestroy clears it after unregistering both
     * registrations.
     */
    public boolean isConnecting;
    /**
     * True while a purchase started from retrySync is in flight. PurchaseListener only reacts to
     * errors while it is set, and onPurchasesUpdated uses it to route records to processAppRecords
     * before clearing it; loadApps and onSetupFinished reset it to false.
     */
    public boolean busy = false;
    /**
     * Band connection state as last reported by the connection broadcasts. updateRepairNavigation
     * shows the repair entry only while it is false, and updateBatteryIcon draws the icon
     * grayscale while it is false.
     */
    public boolean bandConnected;
    // Dispatches the app's broadcast actions to the matching UI updates
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that AppUtils.isNotFromSelf flags are dropped before their action is even
            // read, so none of the branches below run for them.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();

            // Battery update: level and last-charge time default to -1 when their extras are
            // missing, and -1 leaves the stored value untouched. For example value=42 with no
            // lastCharge extra stores only the level. The battery views are refreshed in both
            // cases.
            if ("a8c917b5-549d-4e24-a7d0-8cf550d5c671".equals(action)) {
                int batteryLevel = intent.getIntExtra("value", -1);
                if (batteryLevel > -1) {
                    ProviderStore.getInstance().setBatteryLevel(MainActivityLite.this, batteryLevel);
                }
                long lastCharge = intent.getLongExtra("lastCharge", -1L);
                if (lastCharge > -1L) {
                    ProviderStore.getInstance().setBatteryLastCharge(MainActivityLite.this, lastCharge);
                }

                // A new intent is built with the battery-refresh action because
                // handleBroadcastIntent reacts to that action only, not to the action that arrived
                // here.
                Intent forwardIntent = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");

                handleBroadcastIntent(forwardIntent);
            } else if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(action)) {
                Intent forwardIntent = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");

                handleBroadcastIntent(forwardIntent);
            } else if ("26e42805-5660-4f15-921d-f5283773c66e".equals(action)) {
                // connectBand itself handles Bluetooth being off, the 40 second throttle and the
                // delayed reconnect broadcast.
                connectBand(MainActivityLite.this);
            } else if (StringTable.getUpdateNotificationAction().equals(action)) {
                // The action string comes from StringTable; triggerUpdateNotification runs
                // setupLicenseView, which refreshes the PRO button, schedules the buffer
                // processing and rewrites the license text.
                triggerUpdateNotification(MainActivityLite.this);
            } else if ("43024f21-c119-417b-a920-a914b27a19a4".equals(action)) {
                // Config update. The version is compared with the stored one before it is
                // overwritten, the payload is stored when present, and preferences are saved only
                // for a new version. For example stored "3" and incoming "4" saves; incoming "3"
                // replaces the data in memory without saving.
                if (intent.getStringExtra("version") != null) {
                    String version = intent.getStringExtra("version");
                    if (version == null) {
                        return;
                    }

                    // Must run before setConfigVersion below; after that call the stored version
                    // would always equal the incoming one and updated would be false.
                    boolean updated = !UserPreferences.getInstance(getApplicationContext()).getConfigVersion().equals(version);

                    UserPreferences.getInstance(getApplicationContext()).setConfigVersion(version);

                    if (intent.getByteArrayExtra("data") != null) {
                        UserPreferences.getInstance(getApplicationContext()).setConfigData(intent.getByteArrayExtra("data"));
                    }

                    if (updated) {
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                }
                // This runs even when the intent has no version extra, so the stored config is
                // re-applied and the last band version read on every such broadcast.
                UserPreferences.getInstance(getApplicationContext()).applyConfigData();
                getLastMiBandVersion(MainActivityLite.this);
            } else if ("6ac89796-deec-4c45-8cce-0bdbc55e86fe".equals(action)) {
                // The mode was changed outside this screen, so the card is redrawn without the
                // mode toast.
                updateSwitchModeView(MainActivityLite.this, false);
            } else if ("e1fa6006-3e32-44f4-9205-d04946650a9d".equals(action)) {
                PhoneLostActivity.cancelPhoneLostNotification(getApplicationContext());
            } else if ("4743f785-d7b2-42d1-be86-958932c2588a".equals(action)) {
                // Shows the battery level carried in the extra; a missing extra shows 0.
                showMessageDelayed(getString(com.mc.mibandlite1.R.string.battery) + ": " + intent.getIntExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0), 0);
            } else if ("3db0e19b-3c99-4109-bcc8-eed7ecdfcfd2".equals(action)) {
                // The GPS reminder is appended only when the intent is not marked connected,
                // location is off and the platform is API 23 or newer.
                if (intent.getBooleanExtra("connected", false) || AppUtils.isLocationEnabled(getApplicationContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading), 0);
                } else {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading) + "\n" + getString(com.mc.mibandlite1.R.string.enable_gps_remind), 0);
                }
            } else if ("6bb1c722-b9a9-49f5-85e8-31a43e70121f".equals(action)) {
                // scheduleRefresh attaches a dismiss callback to the current snackbar so its
                // reference is dropped once it closes.
                scheduleRefresh();
            } else if ("45380919-b2a4-48c9-b7c9-a89e0deccdde".equals(action)) {
                // With the companion app installed the waiting message uses -2
                // (Snackbar.LENGTH_INDEFINITE) and stays until dismissed or replaced; without it
                // the duration is 0 (LENGTH_LONG).
                if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading_waiting_miband_mifit), -2);
                } else {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading_waiting_miband), 0);
                }
            } else if ("d0cafa4b-1a0e-4142-a3d0-d3bc3bee33d9".equals(action)) {
                showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading_waiting_miband_mifit), -2);
            } else if ("9f9701ad-2ab6-43f8-850a-b849ac09cd7a".equals(action)) {
                // Band event carried as an ActivityEntry. The banner through handleBandEvent
                // appears only when getDuration is greater than AppUtils.getEffectiveVersionCode;
                // the timestamp and type are stored either way and the news dot is recomputed from
                // that timestamp.
                ActivityEntry activityEntry = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (activityEntry != null) {
                    long timestamp = activityEntry.getTimestamp();

                    if (activityEntry.getDuration() > AppUtils.getEffectiveVersionCode(getApplicationContext())) {
                        handleBandEvent(activityEntry);
                    }

                    // Stored in seconds; updateNewsDot multiplies it by 1000 before comparing it
                    // with the millisecond time the news were last opened.
                    PrefsStore.getInstance().putLong(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db", timestamp);

                    PrefsStore.getInstance().putInt(getApplicationContext(), "1930fdf4-780d-44b0-8611-941e483be5fa", activityEntry.getType());

                    updateNewsDot(MainActivityLite.this);
                }
            } else if ("e4c2b5c0-2bce-45f6-a71f-9a7858ddad0f".equals(action)) {
                showMissingProfileAlert(MainActivityLite.this);
            } else if ("1f5259b9-7b44-4404-b1f6-c8058a59dd2a".equals(action)) {
                showMessageDelayed(getString(com.mc.mibandlite1.R.string.done), -1);
            } else if ("f4f955f2-5ab9-467a-b22a-6c78ffac493d".equals(action)) {
                // The alert is shown only when isConnected reports false.
                if (!isConnected(MainActivityLite.this)) {
                    showNoticeDialog(MainActivityLite.this, intent);
                }
            } else if ("712a6a23-f69c-4cf5-8a86-a468d9f4e428".equals(action)) {
                // Message and snackbar duration come from the sender; a missing type gives 0,
                // which Snackbar treats as LENGTH_LONG.
                showMessageDelayed(intent.getStringExtra("message"), intent.getIntExtra("type", 0));
            } else if ("63e33b67-72bd-4044-942a-1c97e5dd9baf".equals(action)) {
                scheduleRefresh();
            } else if ("158db476-002c-4e46-9197-6b1cea83f4a6".equals(action)) {
                // optionsMenu stays null until onCreateOptionsMenu has run, so these show and hide
                // requests are ignored before the menu exists.
                if (getOptionsMenu(MainActivityLite.this) != null) {
                    MenuItem menuItem = getOptionsMenu(MainActivityLite.this).findItem(com.mc.mibandlite1.R.id.action_alert);
                    if (menuItem != null)
                        menuItem.setVisible(true);
                }
            } else if ("326ff92a-3ff4-4c76-9c1e-29f3ea7f0a86".equals(action)) {
                if (getOptionsMenu(MainActivityLite.this) != null) {
                    MenuItem menuItem = getOptionsMenu(MainActivityLite.this).findItem(com.mc.mibandlite1.R.id.action_alert);
                    if (menuItem != null)
                        menuItem.setVisible(false);
                }
            } else if (!StringTable.IGNORED_ACTION.equals(action)) {
                if ("8956ca32-8f67-4d8c-b035-deeaed5a911a".equals(action)) {
                    updateBottomWarning(MainActivityLite.this);
                } else if (StringTable.getFirstStatusAction().equals(action)) {
                    // The action string itself is passed as deviceModel; showWrongModelDialog
                    // compares it with StringTable.readFirstLabel to pick the message and the
                    // store package.
                    showWrongModelDialog(MainActivityLite.this, StringTable.getFirstStatusAction());
                } else if (StringTable.getSecondStatusAction().equals(action)) {
                    showWrongModelDialog(MainActivityLite.this, StringTable.getSecondStatusAction());
                } else if ("c15e653d-5973-4577-ad14-5a730b850bd3".equals(action)) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.searching_miband), 0);
                } else if ("8b6bcdcf-c5cb-4a76-86d1-f0281091c574".equals(action)) {
                    // NOP
                } else if (StringTable.getConnectionFailedAction().equals(action)) {
                    // The GPS reminder is added only on API 23 and above with location off. The
                    // connected flag is cleared before updateRepairNavigation so the bar reads the new
                    // state.
                    if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_failed_connecting) + "\n" + getString(com.mc.mibandlite1.R.string.enable_gps_remind), 0);
                    } else {
                        showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_failed_connecting), 0);
                    }
                    setBandConnected(MainActivityLite.this, false);

                    updateRepairNavigation(MainActivityLite.this);
                } else if ("531c5b6c-3915-4e61-a172-d7748ada773f".equals(action)) {
                    // Same order as the failure branch: message first, then the flag, then the
                    // drawer and battery icon refresh that read the flag.
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_disconnected), 0);
                    setBandConnected(MainActivityLite.this, false);

                    updateRepairNavigation(MainActivityLite.this);
                } else if ("70bb932c-16ad-47f5-bb2d-6863fddaa60c".equals(action)) {
                    // Duration -1 is Snackbar.LENGTH_SHORT, so the connected message disappears
                    // sooner than the failure messages.
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_connected), -1);
                    setBandConnected(MainActivityLite.this, true);

                    updateRepairNavigation(MainActivityLite.this);
                } else if ("155d1261-bbe8-4c6f-bdb6-9893bb3d9687".equals(action)) {
                    // The connected extra defaults to false, so an intent without it marks the
                    // band disconnected.
                    setBandConnected(MainActivityLite.this, intent.getBooleanExtra("connected", false));
                    updateRepairNavigation(MainActivityLite.this);
                } else if ("40924711-e61b-416e-92ac-b68800f7bfbd".equals(action)) {
                    Uri file = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");

                    // The Uri arrives as a parcelable extra and is shared through a chooser with a
                    // read grant.
                    shareFile(MainActivityLite.this, file);
                } else if ("1aa58a01-338c-4175-94a6-4b30add55c45".equals(action)) {
                    // false clears the remembered last paired device before the welcome flow
                    // opens.
                    resetUserData(MainActivityLite.this, false);
                }
            }
        }
    };
    /**
     * Saved and restored under the "testHeartMode" key across recreation.
     */
    public boolean busy2;
    /**
     * Saved as "skipStartSyncActivities"; onCreate sets it when no band address is stored, and
     * runStartupChecks clears it when it starts the firmware check.
     */
    public boolean isPaused;
    /**
     * Set whenever a startup or warning dialog opens. runStartupChecks clears it at the start of
     * each pass, and its later prompts check it so they stay closed once an earlier one has
     * opened.
     */
    public boolean dialogShown = false;
    /**
     * Holds the official-app warning or the official-app-required dialog; opening either one
     * dismisses a previous one that is still showing.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * Battery dialog. showBatteryLevel rewrites its message in place while it is showing instead
     * of opening a second dialog.
     */
    public androidx.appcompat.app.AlertDialog alertDialog2;
    public boolean refreshRequested = false;
    /**
     * Guards showWrongModelDialog: set while the dialog is open and cleared by either of its
     * buttons, so repeated broadcasts do not stack dialogs.
     */
    public boolean isPaused2 = false;


    /**
     * Billing manager created in onCreate, recreated by initBandManager when null, and released in
     * onDestroy.
     */
    public BillingManager deviceManager;
    public PurchaseListener bandCallback;
    public View rootView;
    /**
     * Searching dialog shown by onCreate when no band is paired; the results 10004 and 10148 from
     * the welcome flow dismiss it.
     */
    public androidx.appcompat.app.AlertDialog gpsDialog;
    /**
     * Bottom web banner, created on the first loadWebView call and only shown or hidden
     * afterwards.
     */
    public WebView webView = null;
    /**
     * Reset to 0 by loadApps before each license load.
     */
    public long lastConnectTime = 0L;
    /**
     * Time of the last accepted reconnect in connectBand; requests within 40 seconds of it are
     * refused. Saved as "lastForceBleReconnect".
     */
    public long lastActiveTime;
    /**
     * Number of times retrySync has gone down the setup path; after two it proceeds with the
     * purchase even if the manager is not ready.
     */
    public int retryCount = 0;
    /**
     * Callback handed in by loadApps; onPurchasesUpdated calls it once with the purchase records
     * and then clears it, and hideProgress clears it too.
     */
    public ValueCallback2<List<AppRecord>> dataCallback = null;
    /**
     * Main-looper handler created in onCreate. showMessageDelayed and showGpsSnackbar call
     * removeCallbacksAndMessages(null) on it, which also drops any pending scheduleRefresh
     * callback.
     */
    public Handler handler;
    /**
     * Passed to bandHelper.loadInterstitial by applySync; updateProButton nulls it before calling
     * applySync.
     */
    public Runnable pendingRunnable;
    public RunOnceRunnable dataProvider;
    /**
     * Set through onIndexChanged and used as a view id: while it is above 0, updateProButton hides
     * the view with that id for licensed users and when ads are off.
     */
    public int mode = 0;

    public long lastSyncTime = 0L;
    /**
     * Time the Bluetooth enable request was last made (saved as "lastBluetoothTurnOnAsked");
     * onResume asks again only after an hour. openWelcomeActivity and a 10088 settings result also
     * reset it.
     */
    public long startTime;

    /**
     * Saved and restored under "lastMiBandVersion" with the instance state.
     */
    public int lastMiBandVersion = 0;
    /**
     * Last sync time shown in the drawer, saved as "lastSync"; updateLastSyncText treats 0 as not
     * available.
     */
    public long lastNotifyTime = 0;
    /**
     * Starting colour of the color picker; onCreate loads it from the default band colour and each
     * selection replaces it.
     */
    public int pickedColor;
    /**
     * Menu kept from onCreateOptionsMenu so broadcasts and the repair dialog can toggle the alert
     * item.
     */
    public Menu optionsMenu;
    /**
     * Drawer reference passed to every DrawerClickListener in setupNavigation; it must be set
     * before setupNavigation runs.
     */
    public DrawerLayout drawerLayout;

    /**
     * True between onPause and onResume; the notice broadcast opens its dialog only while it is
     * false, that is while the screen is in the foreground.
     */
    public boolean connected = false;
    /**
     * Ad helper; stays null when its constructor throws in onCreate, so every use below checks for
     * null or sits inside a try.
     */
    public AdManager bandHelper;
    /**
     * Snackbar currently tracked by this screen, or null after scheduleRefresh's dismiss callback
     * or the location snackbar's callback has cleared it.
     */
    public SnackbarHelper bandManager;
    public final String className = this.getClass().getSimpleName();
    /**
     * Notification access is asked at most once per instance from onResume; saved with the state
     * and reset in onDestroy.
     */
    public boolean alreadyNLSAsked = false;
    /**
     * Set after the coarse location request or when no band is paired; onResume requests the
     * permission only while it is false.
     */
    public boolean forceRefresh = false;
    /**
     * Set when required features are on but the companion app is missing; onResume then shows the
     * auth-key or official-app dialog. Accepting the official-app dialog clears it.
     */
    public boolean resumed = false;

    public int retryCount2 = 0;
    /**
     * Notification access dialog; a new request dismisses one still showing and onDestroy
     * dismisses and drops it.
     */
    public androidx.appcompat.app.AlertDialog alertDialog3 = null;
    /**
     * Static, so it survives recreation within the process. First-launch work (service start,
     * firmware check, license alert, widget broadcast) runs only while it is false;
     * runStartupChecks sets it and a finishing onDestroy clears it.
     */
    public static boolean initialized;

    /**
     * Static bridges like this one let anonymous listeners and runnables reach instance members
     * through an explicit activity argument.
     */
    public static void sendFlagCommand(MainActivityLite mainActivityLite) {
        mainActivityLite.sendFlagCommand();
    }

    public static void resetAndLaunch(MainActivityLite mainActivityLite) {
        mainActivityLite.resetAndLaunch();
    }

    public static void showTestCounterWarning(MainActivityLite mainActivityLite) {
        mainActivityLite.showTestCounterWarning();
    }

    public static void resetUserData(MainActivityLite mainActivityLite, boolean maintainLastPaired) {
        mainActivityLite.resetUserData(maintainLastPaired);
    }

    /**
     * Callers pass each channel already scaled down to 0..6 by dividing the 0..255 value by 42.
     */
    public static void sendColor(MainActivityLite mainActivityLite, int red, int green, int blue) {
        mainActivityLite.sendColor(red, green, blue);
    }

    /**
     * Reads pickedColor; retryCount and retryCount2 are not touched.
     */
    public static int getPickedColor(MainActivityLite mainActivityLite) {
        return mainActivityLite.pickedColor;
    }

    /**
     * Writes pickedColor and returns the stored value so the call can be used inside an
     * expression.
     */
    public static int setPickedColor(MainActivityLite mainActivityLite, int color) {
        mainActivityLite.pickedColor = color;
        return color;
    }

    public static void sendDuration(MainActivityLite mainActivityLite, long millis) {
        mainActivityLite.sendDuration(millis);
    }

    public static void showTestDisplayDialog(MainActivityLite mainActivityLite) {
        mainActivityLite.showTestDisplayDialog();
    }

    public static void updateSwitchModeWidget(MainActivityLite mainActivityLite) {
        mainActivityLite.updateSwitchModeWidget();
    }

    public static void updateNewsDot(MainActivityLite mainActivityLite) {
        mainActivityLite.updateNewsDot();
    }

    public static void openHelpCenter(MainActivityLite mainActivityLite) {
        mainActivityLite.openHelpCenter();
    }

    public static void openHelpSearch(MainActivityLite mainActivityLite) {
        mainActivityLite.openHelpSearch();
    }

    public static void confirmExit(MainActivityLite mainActivityLite) {
        mainActivityLite.confirmExit();
    }

    /**
     * Returns bandConnected, the same flag that setBandConnected writes from the connection
     * broadcasts.
     */
    public static boolean isBandConnected(MainActivityLite mainActivityLite) {
        return mainActivityLite.bandConnected;
    }

    /**
     * Builds an ACTION_SEND mail to the support address. The subject joins the short app name, the
     * app version, a string assembled at call time, the support code and "(deviceInfo-1)" or
     * "(deviceInfo-0)", where 1 means the companion app is installed; the body wraps the support
     * code and a preference field between two assembled strings.
     */
    public static void sendSupportEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(StringTable.getEmailMimeType());
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{StringTable.getSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.mc.mibandlite1.R.string.app_name_short) + " " + UserPreferences.getInstance(context).getAppVersion() + " " + new Object() {
            public int seed;

            @Override
            public String toString() {
                // Each byte is the low 8 bits of an unsigned right shift of a constant literal;
                // the seed field is written on every step but only the shifted literal reaches the
                // array, and new String uses the platform default charset.
                byte[] bs = new byte[27];
                seed = 381426953;
                bs[0] = (byte) (381426953 >>> 7);
                seed = 551675957;
                bs[1] = (byte) (551675957 >>> 24);
                seed = -1871935116;
                bs[2] = (byte) (-1871935116 >>> 16);
                seed = 1463070158;
                bs[3] = (byte) (1463070158 >>> 15);
                seed = 1982930318;
                bs[4] = (byte) (1982930318 >>> 20);
                seed = 946547697;
                bs[5] = (byte) (946547697 >>> 11);
                seed = 874220293;
                bs[6] = (byte) (874220293 >>> 14);
                seed = 972168865;
                bs[7] = (byte) (972168865 >>> 23);
                seed = 1703049889;
                bs[8] = (byte) (1703049889 >>> 24);
                seed = 1125128392;
                bs[9] = (byte) (1125128392 >>> 15);
                seed = -1709609743;
                bs[10] = (byte) (-1709609743 >>> 14);
                seed = -439713154;
                bs[11] = (byte) (-439713154 >>> 18);
                seed = 1694911946;
                bs[12] = (byte) (1694911946 >>> 2);
                seed = -1290815606;
                bs[13] = (byte) (-1290815606 >>> 7);
                seed = -296863682;
                bs[14] = (byte) (-296863682 >>> 21);
                seed = -9403864;
                bs[15] = (byte) (-9403864 >>> 10);
                seed = 458060132;
                bs[16] = (byte) (458060132 >>> 22);
                seed = -1144246772;
                bs[17] = (byte) (-1144246772 >>> 19);
                seed = -2093973354;
                bs[18] = (byte) (-2093973354 >>> 10);
                seed = 676736934;
                bs[19] = (byte) (676736934 >>> 12);
                seed = -321953400;
                bs[20] = (byte) (-321953400 >>> 8);
                seed = 1841859496;
                bs[21] = (byte) (1841859496 >>> 21);
                seed = -2095599033;
                bs[22] = (byte) (-2095599033 >>> 7);
                seed = -839088124;
                bs[23] = (byte) (-839088124 >>> 6);
                seed = 1278514465;
                bs[24] = (byte) (1278514465 >>> 15);
                seed = -1506446406;
                bs[25] = (byte) (-1506446406 >>> 8);
                seed = -2108276412;
                bs[26] = (byte) (-2108276412 >>> 9);
                return new String(bs);
            }
        }.toString() + UserPreferences.getInstance(context).getSupportCode() + "(" + UserPreferences.getInstance(context).getDeviceInfo() + "-" + (CompanionAppHelper.isMiFitInstalled(context) ? "1" : "0") + ")");
        intent.putExtra(Intent.EXTRA_TEXT, new Object() {
            public int seed;

            @Override
            public String toString() {
                // Same byte-by-byte assembly as the subject string, 12 bytes long.
                byte[] bs = new byte[12];
                seed = -223005477;
                bs[0] = (byte) (-223005477 >>> 4);
                seed = 1530694288;
                bs[1] = (byte) (1530694288 >>> 15);
                seed = -1143762869;
                bs[2] = (byte) (-1143762869 >>> 7);
                seed = -451374982;
                bs[3] = (byte) (-451374982 >>> 14);
                seed = -1033792424;
                bs[4] = (byte) (-1033792424 >>> 16);
                seed = -371555620;
                bs[5] = (byte) (-371555620 >>> 1);
                seed = 841023649;
                bs[6] = (byte) (841023649 >>> 23);
                seed = 1627447960;
                bs[7] = (byte) (1627447960 >>> 19);
                seed = -2056873153;
                bs[8] = (byte) (-2056873153 >>> 12);
                seed = 854017468;
                bs[9] = (byte) (854017468 >>> 17);
                seed = -237855931;
                bs[10] = (byte) (-237855931 >>> 19);
                seed = -817126900;
                bs[11] = (byte) (-817126900 >>> 4);
                return new String(bs);
            }
        }.toString() + UserPreferences.getInstance(context).getSupportCode() + new Object() {
            public int seed;

            @Override
            public String toString() {
                // Same assembly, 23 bytes; the preference field appended after it is read through
                // AppUtils.getStringField with a key from StringTable.
                byte[] bs = new byte[23];
                seed = 1478515863;
                bs[0] = (byte) (1478515863 >>> 16);
                seed = -1615761984;
                bs[1] = (byte) (-1615761984 >>> 11);
                seed = -1459215979;
                bs[2] = (byte) (-1459215979 >>> 19);
                seed = -1778869520;
                bs[3] = (byte) (-1778869520 >>> 9);
                seed = -2002879658;
                bs[4] = (byte) (-2002879658 >>> 14);
                seed = -1574141047;
                bs[5] = (byte) (-1574141047 >>> 10);
                seed = -723570912;
                bs[6] = (byte) (-723570912 >>> 17);
                seed = -1983218386;
                bs[7] = (byte) (-1983218386 >>> 18);
                seed = 457925688;
                bs[8] = (byte) (457925688 >>> 8);
                seed = -1192067689;
                bs[9] = (byte) (-1192067689 >>> 2);
                seed = 1721867404;
                bs[10] = (byte) (1721867404 >>> 6);
                seed = 948826635;
                bs[11] = (byte) (948826635 >>> 4);
                seed = -1220612044;
                bs[12] = (byte) (-1220612044 >>> 23);
                seed = 1693377449;
                bs[13] = (byte) (1693377449 >>> 3);
                seed = 1096511193;
                bs[14] = (byte) (1096511193 >>> 11);
                seed = -1112449256;
                bs[15] = (byte) (-1112449256 >>> 15);
                seed = 933190005;
                bs[16] = (byte) (933190005 >>> 6);
                seed = 1825386053;
                bs[17] = (byte) (1825386053 >>> 5);
                seed = -417198596;
                bs[18] = (byte) (-417198596 >>> 12);
                seed = 1219041884;
                bs[19] = (byte) (1219041884 >>> 6);
                seed = 626117849;
                bs[20] = (byte) (626117849 >>> 10);
                seed = 1494122816;
                bs[21] = (byte) (1494122816 >>> 14);
                seed = 460066909;
                bs[22] = (byte) (460066909 >>> 7);
                return new String(bs);
            }
        }.toString() + AppUtils.getStringField(UserPreferences.getInstance(context), StringTable.getSupportInfoKey()) + "\n");

        // The chooser title is looked up by resource name with getIdentifier; a name that does not
        // exist yields 0 and getString then throws Resources.NotFoundException.
        context.startActivity(Intent.createChooser(intent, context.getString(context.getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", 0)), "string", context.getPackageName()))));
    }

    /**
     * Returns the value it stores so the call can sit inside an expression.
     */
    public static boolean setBandConnected(MainActivityLite mainActivityLite, boolean connected) {
        mainActivityLite.bandConnected = connected;
        return connected;
    }

    public static void triggerRefreshList(MainActivityLite mainActivityLite) {
        // Runs retrySync, the same path startPurchase and reloadPurchases take.
        mainActivityLite.retrySync();
    }

    public static void triggerUpdateNotification(MainActivityLite mainActivityLite) {
        // Runs setupLicenseView rather than posting a notification.
        mainActivityLite.setupLicenseView();
    }

    public static void connectBand(MainActivityLite mainActivityLite) {
        mainActivityLite.connectBand();
    }

    public static void refreshStatusBar(MainActivityLite mainActivityLite) {
        // Runs connectBand, the same as the connectBand bridge above.
        mainActivityLite.connectBand();
    }

    /**
     * Reads lastMiBandVersion, the band version kept under "lastMiBandVersion" in the saved state.
     */
    public static int getLastMiBandVersion(MainActivityLite mainActivityLite) {
        return mainActivityLite.lastMiBandVersion;
    }

    public static void updateSwitchModeView(MainActivityLite mainActivityLite, boolean showMessage) {
        mainActivityLite.updateSwitchModeView(showMessage);
    }

    public static void showMissingProfileAlert(MainActivityLite mainActivityLite) {
        mainActivityLite.showMissingProfileAlert();
    }

    /**
     * Returns connected, which onPause sets and onResume clears.
     */
    public static boolean isConnected(MainActivityLite mainActivityLite) {
        return mainActivityLite.connected;
    }

    public static Menu getOptionsMenu(MainActivityLite mainActivityLite) {
        // Null until onCreateOptionsMenu has run.
        return mainActivityLite.optionsMenu;
    }

    public static DrawerLayout getDrawerLayout(MainActivityLite mainActivityLite) {
        return mainActivityLite.drawerLayout;
    }

    public static WebView getWebView(MainActivityLite mainActivityLite) {
        return mainActivityLite.webView;
    }

    public static AdManager getBandHelper(MainActivityLite mainActivityLite) {
        return mainActivityLite.bandHelper;
    }

    public static void updateBottomWarning(MainActivityLite mainActivityLite) {
        mainActivityLite.updateBottomWarning();
    }

    public static void showWrongModelDialog(MainActivityLite mainActivityLite, String deviceModel) {
        mainActivityLite.showWrongModelDialog(deviceModel);
    }

    public static void updateRepairNavigation(MainActivityLite mainActivityLite) {
        mainActivityLite.updateRepairNavigation();
    }

    public static void shareFile(MainActivityLite mainActivityLite, Uri uri) {
        mainActivityLite.shareFile(uri);
    }

    public static void updateBatteryIcon(MainActivityLite mainActivityLite) {
        mainActivityLite.updateBatteryIcon();
    }

    public static void showBatteryLevel(MainActivityLite mainActivityLite, boolean forceShow) {
        mainActivityLite.showBatteryLevel(forceShow);
    }

    public static void loadWebView(MainActivityLite mainActivityLite) {
        mainActivityLite.loadWebView();
    }

    public static boolean setReloadPending(MainActivityLite mainActivityLite, boolean pending) {
        // Only ever set to true in this class, from the notification access dialog buttons.
        mainActivityLite.reloadPending = pending;
        return pending;
    }

    public static void exitApp(MainActivityLite mainActivityLite) {
        mainActivityLite.exitApp();
    }

    /**
     * bandManager holds the one snackbar currently shown (messages and the GPS reminder alike).
     */
    public static SnackbarHelper getBandManager(MainActivityLite mainActivityLite) {
        return mainActivityLite.bandManager;
    }

    public static SnackbarHelper setBandManager(MainActivityLite mainActivityLite, SnackbarHelper snackbarHelper) {
        mainActivityLite.bandManager = snackbarHelper;
        return snackbarHelper;
    }

    /**
     * Same field as getBandManager: message, location and purchase snackbars all share
     * bandManager, so storing one replaces the reference to another.
     */
    public static SnackbarHelper getLocationSnackbar(MainActivityLite mainActivityLite) {
        return mainActivityLite.bandManager;
    }

    public static SnackbarHelper setLocationSnackbar(MainActivityLite mainActivityLite, SnackbarHelper snackbarHelper) {
        mainActivityLite.bandManager = snackbarHelper;
        return snackbarHelper;
    }

    public static SnackbarHelper getSnackbarHelper(MainActivityLite mainActivityLite) {
        return mainActivityLite.bandManager;
    }

    public static SnackbarHelper setSnackbarHelper(MainActivityLite mainActivityLite, SnackbarHelper snackbarHelper) {
        mainActivityLite.bandManager = snackbarHelper;
        return snackbarHelper;
    }

    public static void showOfficialAppWarning(MainActivityLite mainActivityLite) {
        mainActivityLite.showOfficialAppWarning();
    }

    public static void refreshSyncState(MainActivityLite mainActivityLite) {
        // Opens the license screen for result 10056, the same as restorePurchase.
        mainActivityLite.openLsActivity();
    }

    public static void restorePurchase(MainActivityLite mainActivityLite) {
        mainActivityLite.openLsActivity();
    }

    public static void updateSyncTime(MainActivityLite mainActivityLite, long lastSyncMillis) {
        mainActivityLite.updateLastSyncText(lastSyncMillis);
    }

    public static void updateDrawer(MainActivityLite mainActivityLite) {
        // Rebuilds the drawer's device list from the stored profiles.
        mainActivityLite.populateDeviceList();
    }

    /**
     * Counts one quick-test click; the value is only written, never read.
     */
    public static int nextClickCount(MainActivityLite mainActivityLite) {
        return mainActivityLite.clickCount++;
    }

    /**
     * Counts one band test; showTestCounterWarning warns once three have accumulated.
     */
    public static int getAndIncrementTestCounter(MainActivityLite mainActivityLite) {
        return mainActivityLite.testCounter++;
    }

    public static void openLoginPage(MainActivityLite mainActivityLite) {
        mainActivityLite.openLoginPage();
    }

    public static void startMiFitSync(MainActivityLite mainActivityLite) {
        mainActivityLite.startMiFitSync();
    }

    public static boolean setResumed(MainActivityLite mainActivityLite, boolean isResumed) {
        mainActivityLite.resumed = isResumed;
        return isResumed;
    }

    public static boolean setPaused(MainActivityLite mainActivityLite, boolean paused) {
        mainActivityLite.isPaused2 = paused;
        return paused;
    }

    public static boolean setExitPending(MainActivityLite mainActivityLite, boolean isExitPending) {
        mainActivityLite.exitPending = isExitPending;
        return isExitPending;
    }

    public static void handleException(MainActivityLite mainActivityLite, Exception exc) {
        mainActivityLite.showPurchaseError(exc);
    }

    public static void startPurchase(MainActivityLite mainActivityLite) {
        mainActivityLite.retrySync();
    }

    public static void reloadPurchases(MainActivityLite mainActivityLite) {
        mainActivityLite.retrySync();
    }

    public static boolean isBusy(MainActivityLite mainActivityLite) {
        return mainActivityLite.busy;
    }

    public static boolean setBusy(MainActivityLite mainActivityLite, boolean isBusy) {
        mainActivityLite.busy = isBusy;
        return isBusy;
    }

    public static long getLastTapTime(MainActivityLite mainActivityLite) {
        return mainActivityLite.lastTapTime;
    }

    public static long setLastTapTime(MainActivityLite mainActivityLite, long time) {
        mainActivityLite.lastTapTime = time;
        return time;
    }

    public static ValueCallback2<List<AppRecord>> getDataCallback(MainActivityLite mainActivityLite) {
        return mainActivityLite.dataCallback;
    }

    public static ValueCallback2<List<AppRecord>> setDataCallback(MainActivityLite mainActivityLite, ValueCallback2<List<AppRecord>> valueCallback2) {
        mainActivityLite.dataCallback = valueCallback2;
        return valueCallback2;
    }
    public boolean dirtyFlag;

    /**
     * Returns MATCHED_VALUE when EncodedTables.lookup equals codes[120] and DEFAULT_VALUE
     * otherwise; setupLicenseView writes the result into the license text view.
     */
    public static String resolveVariantValue(Context context, boolean flag) {
        if (new EncodedTables().lookup(context, flag) == EncodedTables.codes[120]) {
            return StringTable.MATCHED_VALUE;
        }
        return StringTable.DEFAULT_VALUE;
    }

    /**
     * Also refreshes the battery icon. The repair entry is visible only for a non-N1 band with
     * Bluetooth on and bandConnected false; for example Bluetooth on and disconnected gives
     * VISIBLE, Bluetooth off gives GONE whatever the flag says.
     */
    public final void updateRepairNavigation() {
        UserPreferences prefs = UserPreferences.getInstance(this);

        updateBatteryIcon();

        if (prefs.isBandN1()) {
            findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);
        } else if (BleScanner.getInstance().isBluetoothEnabled()) {
            findViewById(R.id.navigationRepairBand).setVisibility(!bandConnected ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);
        }
    }

    /**
     * Opens an in-app help page at StringTable.getBaseUrl() plus a path assembled at call time and
     * "?lang=" with the default language.
     */
    public static void openHelpPage(Activity activity) {
        String path = new Object() {
            public int seed;

            @Override
            public String toString() {
                // Same byte-by-byte assembly as in sendSupportEmail, 26 bytes long.
                byte[] bs = new byte[26];
                seed = -837027422;
                bs[0] = (byte) (-837027422 >>> 2);
                seed = -352953555;
                bs[1] = (byte) (-352953555 >>> 12);
                seed = 2010841284;
                bs[2] = (byte) (2010841284 >>> 14);
                seed = -584760607;
                bs[3] = (byte) (-584760607 >>> 1);
                seed = 1391564588;
                bs[4] = (byte) (1391564588 >>> 20);
                seed = 440626659;
                bs[5] = (byte) (440626659 >>> 11);
                seed = 1263264518;
                bs[6] = (byte) (1263264518 >>> 19);
                seed = 1167698220;
                bs[7] = (byte) (1167698220 >>> 18);
                seed = 1777580466;
                bs[8] = (byte) (1777580466 >>> 24);
                seed = -1813559550;
                bs[9] = (byte) (-1813559550 >>> 12);
                seed = -874266899;
                bs[10] = (byte) (-874266899 >>> 21);
                seed = -40041746;
                bs[11] = (byte) (-40041746 >>> 18);
                seed = 2079204759;
                bs[12] = (byte) (2079204759 >>> 2);
                seed = -897866263;
                bs[13] = (byte) (-897866263 >>> 11);
                seed = 913040519;
                bs[14] = (byte) (913040519 >>> 13);
                seed = 1516482771;
                bs[15] = (byte) (1516482771 >>> 7);
                seed = -1780648025;
                bs[16] = (byte) (-1780648025 >>> 14);
                seed = -1027151574;
                bs[17] = (byte) (-1027151574 >>> 9);
                seed = 1714111034;
                bs[18] = (byte) (1714111034 >>> 11);
                seed = 900631159;
                bs[19] = (byte) (900631159 >>> 23);
                seed = -428135044;
                bs[20] = (byte) (-428135044 >>> 11);
                seed = -1636789493;
                bs[21] = (byte) (-1636789493 >>> 22);
                seed = 344699708;
                bs[22] = (byte) (344699708 >>> 14);
                seed = 1563969899;
                bs[23] = (byte) (1563969899 >>> 15);
                seed = -1664013836;
                bs[24] = (byte) (-1664013836 >>> 17);
                seed = -1331953656;
                bs[25] = (byte) (-1331953656 >>> 14);
                return new String(bs);
            }
        }.toString();
        // The three UUID-named extras carry the page title, a mode value of 2 and the URL; the
        // same triple opens every in-app web page in this class.
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + path + "?lang=" + AppUtils.getDefaultLanguage());
        activity.startActivity(intent);
    }

    /**
     * Non-cancelable notice with the intent's message. buttonMode adds a button: 1 and 4 open the
     * repair help (4 also opens openHelpPage), 3 the tutorial URL, 2 and 6 clear stored
     * external-sync tokens and open the OAuth screen, 5 asks for location permission, 7 broadcasts
     * a reconnect. Any other value, including the default -1, leaves only OK.
     */
    public static void showNoticeDialog(final Activity activity, Intent notificationIntent) {

        // A destroyed activity cannot host the dialog, so the call is dropped together with null
        // input.
        if (activity == null || notificationIntent == null || activity.isDestroyed()) {
            return;
        }

        final int buttonType = notificationIntent.getIntExtra("buttonMode", -1);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setMessage(notificationIntent.getStringExtra("message"))
                .setTitle(activity.getString(R.string.notice_alert_title))
                .setCancelable(false)
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });

        if (buttonType == 1) {
            alert.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/repair.php?lang=" + AppUtils.getDefaultLanguage());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonType == 4) {
            alert.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/repair.php?lang=" + AppUtils.getDefaultLanguage());
                    activity.startActivity(intent);
                    // Both pages are started, so the user lands on the page from openHelpPage with
                    // the repair page beneath it.
                    openHelpPage(activity);
                }
            });
        } else if (buttonType == 5) {
            alert.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only MainActivityLite has checkLocationPermission, so on any other host
                    // activity the button does nothing.
                    if (activity instanceof MainActivityLite) {
                        ((MainActivityLite) activity).checkLocationPermission();
                    }
                }
            });
        } else if (buttonType == 3) {
            alert.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getTutorialUrl());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonType == 2) {
            alert.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Both stored token sets are cleared before the OAuth screen opens so the
                    // login starts from scratch.
                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);

                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);

                    // Posted to the main looper instead of shown directly, so the toast appears
                    // after this click handler returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        } else if (buttonType == 6) {
            // setPositiveButton replaces the OK button set above, so this dialog has the login
            // button in its place.
            alert.setPositiveButton(activity.getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);

                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        } else if (buttonType == 7) {
            // Also replaces OK, with a reconnect button that broadcasts the same action
            // connectBand sends.
            alert.setPositiveButton(activity.getString(R.string.reconnect), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.sendAction(activity, "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                }
            });
        }

        // isFinishing was not part of the first guard, so it is checked here along with a second
        // isDestroyed check.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            alert.show();
        }
    }

    public final void openLoginPage() {
        // Sends the display-test action with v2=true; the same action carries v1 from
        // sendFlagCommand and the RGB values from sendColor.
        Intent notificationIntent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        notificationIntent.putExtra("v2", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), notificationIntent);
    }

    public static void openWhatsNew(Context context) {
        // The page address comes from AppUtils.getWhatsNewUrl; the extra 1 under the fourth key is
        // set only for this page.
        String address = AppUtils.getWhatsNewUrl("");
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.whatsnew));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("4e5fb559-70fe-418d-b439-6cc2bc30679d", 1);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", address);
        context.startActivity(intent);
    }

    // Drops background callbacks and empties child views, recursively.
    public final void releaseViewTree(View view) {
        // Clearing the drawable callback drops the drawable's link back to its view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are released before the parent is emptied, so every descendant in the
                // tree is visited.
                releaseViewTree(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are left attached.
            if (!(view instanceof AdapterView<?>)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    // Creates the bottom web banner on first call, afterwards only toggles its visibility.
    public final void loadWebView() {
        // The native banner is hidden first so the web banner takes its place in containerBottom.
        if (bandHelper != null) {
            bandHelper.setBannerVisibility(View.GONE);
        }

        if (webView == null) {
            boolean darkTheme = AppUtils.isNightMode(this);
            try {
                WebView view = new WebView(this);
                // Full width and 60 dp high; it stays invisible until the delayed check below
                // decides whether to show it.
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 60.0f)));
                view.setVisibility(View.INVISIBLE);
                ((ViewGroup) findViewById(R.id.containerBottom)).addView(view);

                // Fills the view with a blank page in the theme background, #000 for dark and #FFF
                // for light, until the remote page below loads.
                view.loadDataWithBaseURL("", "<html><body style=\"background-color:" + (darkTheme ? "#000" : "#FFF") + ";\"></body></html>", "text/html", "UTF-8", "");

                WebSettings webSettings = view.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setSupportZoom(true);

                view.setVerticalScrollBarEnabled(false);
                view.setHorizontalScrollBarEnabled(false);
                view.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_APP_BROWSER);
                        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                        if (pkgAppsList.size() > 0) {
                            ResolveInfo info = pkgAppsList.get(0);

                            try {
                                Uri uri = Uri.parse(url);
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                launchBrowser.setClassName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                                startActivity(launchBrowser);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        return false;
                    }
                });

                // Screen width in pixels, sent as the w parameter so the page can size itself.
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                // Same byte-by-byte assembly as in sendSupportEmail, 13 bytes; the result is the
                // page path.
                String path = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[13];
                        seed = -688591798;
                        bs[0] = (byte) (-688591798 >>> 5);
                        seed = -1113892789;
                        bs[1] = (byte) (-1113892789 >>> 6);
                        seed = 250572497;
                        bs[2] = (byte) (250572497 >>> 8);
                        seed = 959979839;
                        bs[3] = (byte) (959979839 >>> 7);
                        seed = -2141784571;
                        bs[4] = (byte) (-2141784571 >>> 12);
                        seed = -109336878;
                        bs[5] = (byte) (-109336878 >>> 11);
                        seed = -253219830;
                        bs[6] = (byte) (-253219830 >>> 17);
                        seed = -1444749499;
                        bs[7] = (byte) (-1444749499 >>> 9);
                        seed = -614738306;
                        bs[8] = (byte) (-614738306 >>> 22);
                        seed = -1852548004;
                        bs[9] = (byte) (-1852548004 >>> 9);
                        seed = 708737473;
                        bs[10] = (byte) (708737473 >>> 2);
                        seed = 756031077;
                        bs[11] = (byte) (756031077 >>> 21);
                        seed = -1604346874;
                        bs[12] = (byte) (-1604346874 >>> 6);
                        return new String(bs);
                    }
                }.toString();
                // For example a 1080 px wide screen in dark mode requests base + path +
                // "?w=1080&t=1".
                view.loadUrl(StringTable.getBaseUrl() + path + "?w=" + width + "&t=" + (darkTheme ? 1 : 0));
                webView = view;

                // One second later the banner is hidden when ConfigValidator.queryValue equals
                // primaryTable[30] and shown otherwise; webView is checked again because it is a
                // field.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new ConfigValidator().queryValue(getApplicationContext()) == ConfigValidator.primaryTable[30]) {
                            if (webView != null) {
                                webView.setVisibility(View.GONE);
                            }
                        } else {
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 1000);

            } catch (Exception e) {
            }

        } else {
            // Later calls only switch visibility: GONE when WorkoutTables.getValue equals
            // valueTable[59], VISIBLE otherwise.
            WorkoutTables purchaseHelper = new WorkoutTables();
            if (purchaseHelper.getValue(getApplicationContext()) == WorkoutTables.valueTable[59]) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
    public boolean reloadPending;

    /**
     * Runs on the UI thread and reacts only to the battery-refresh action: the icon is redrawn
     * and, with forceShow false, the battery dialog is updated only if already open.
     */
    public void handleBroadcastIntent(final Intent intent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(intent.getAction())) {
                    MainActivityLite.updateBatteryIcon(MainActivityLite.this);
                    MainActivityLite.showBatteryLevel(MainActivityLite.this, false);
                }
            }
        });
    }

    /**
     * A shortcut launch opens the editor only when EncodedTables.prepare equals states[54];
     * otherwise onCancel shows the PRO-only message. The new reminder travels through
     * putTransientObject, and result 10015 finishes this activity again for shortcut launches.
     */
    public final void openReminderEditor(boolean shortcut) {
        if (shortcut && new com.mc.miband1.EncodedTables().prepare(getApplicationContext()) != com.mc.miband1.EncodedTables.states[54]) {
            onCancel();
            return;
        }

        Reminder reminder = Reminder.createDefault(this);
        Intent newSettingsIntent = ReminderBaseActivity.newSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
        newSettingsIntent.putExtra("reminder", UserPreferences.getInstance(getApplicationContext()).putTransientObject(reminder));
        newSettingsIntent.putExtra("isNew", true);
        newSettingsIntent.putExtra("shortcut", shortcut);
        startActivityForResult(newSettingsIntent, 10015);
    }

    public final void updateBatteryIcon() {
        // Null on layouts without the bottom battery icon, in which case nothing is drawn.
        ImageView batteryIcon = (ImageView) findViewById(R.id.imageViewIconBottomBattery);

        if (batteryIcon != null) {
            int batteryLevel = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            int batteryResource = R.drawable.batteryno;

            // Buckets: 0 or less keeps batteryno, 1..15 battery10, 16..30 battery25, 31..60
            // battery50, 61..80 battery75, above 80 battery100. For example 45 picks battery50 and
            // 16 picks battery25.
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
            // The image is set first in both cases. When bandConnected is true the grayscale
            // is reset; otherwise the icon is drawn grayscale.
            if (bandConnected) {
                AppListHelper.resetGrayscale(batteryIcon);
            } else {
                AppListHelper.setGrayscale(batteryIcon);
            }
        }
    }

    // Deletes the cached log files when the stored app version is older than the installed one
    public final void clearLogsOnUpdate() {
        // Runs once per upgrade: when the stored version code is below the installed one, the log
        // files are deleted and the installed code is stored, so the next start skips the
        // deletion.
        int lastAppVersion = PrefsStore.getInstance().getInt2(getApplicationContext(), "lastAppVersion");
        if (lastAppVersion < AppUtils.getVersionCode(getApplicationContext())) {
            try {
                new File(getCacheDir(), "logU.txt").delete();
                new File(getExternalFilesDir(null), "logU.txt").delete();
                new File(getCacheDir(), "logL.txt").delete();
            } catch (Exception ignored) {
            }
            PrefsStore.getInstance().putInt(getApplicationContext(), "lastAppVersion", AppUtils.getVersionCode(getApplicationContext()));
        }
    }

    /**
     * Three cases: a license recognised through LookupTables hides every ad, promo and buy view;
     * ads enabled or LookupTables.canApply loads the native banner with web-banner fallbacks;
     * anything else only hides the banner and the view picked by mode.
     */
    public final void updateProButton() {
        final Button buttonUpgradePRO = (Button) findViewById(R.id.buttonUpgradePRO);

        // The stored PRO check time is reset before the cached value is read.
        com.mc.miband1.license.ApplicationMC.resetProLastCheck();
        if (LookupTables.getInstance().getCachedValue(getApplicationContext()) ==
                LookupTables.values[16]) {
            if (bandHelper != null) {
                bandHelper.setBannerVisibility(View.GONE);
            }

            if (mode > 0) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(mode), View.GONE);
            }

            ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);

            if (rootView == null) {
                return;
            }

            // Ad views are found both by resource name and by tag containing the ad key, and promo
            // views by their tag, so each kind is hidden however it was marked.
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
            // Both fallbacks post to the main looper so their view changes run on the UI thread
            // whichever thread AdManager calls them from; this one hides the web banner and shows
            // the native one.
            Runnable onFailed = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivityLite.getWebView(MainActivityLite.this) != null) {
                                MainActivityLite.getWebView(MainActivityLite.this).setVisibility(View.GONE);
                            }

                            if (MainActivityLite.getBandHelper(MainActivityLite.this) != null) {
                                MainActivityLite.getBandHelper(MainActivityLite.this).setBannerVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            };
            // Second fallback: creates or re-shows the web banner through loadWebView.
            Runnable onFailedFirstTry = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivityLite.loadWebView(MainActivityLite.this);
                        }
                    });
                }
            };

            if (bandHelper != null) {
                boolean adLoaded = bandHelper.loadBannerAd(this,
                        (ViewGroup) findViewById(R.id.containerBottom),
                        onFailed, onFailedFirstTry);
                // The analytics event is logged only when loadBannerAd reports success.
                if (adLoaded) {
                    AnalyticsEvents.logItemIdEvent(getApplicationContext(),
                            AnalyticsEvents.adLoadedEvent);
                }

                bandHelper.refreshBanner(this);
                // Both are cleared so applySync passes nulls to loadInterstitial.
                dataProvider = null;
                pendingRunnable = null;
                applySync(false, false);
            }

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

    /**
     * Returns while finishing and replaces any showing copy. Nothing opens when asking is disabled
     * or the band is N1. OK opens the listener settings for result 10048, the neutral button asks
     * before disabling the request and saves that choice, and every button sets reloadPending.
     */
    public void showNotificationAccessDialog() {
        if (isFinishing()) {
            return;
        }

        if (alertDialog3 != null && alertDialog3.isShowing()) {
            alertDialog3.dismiss();
        }

        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());

        if (!instance.isDisableAskNotificationAccess() &&
                !instance.isBandN1()) {
            alertDialog3 = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setMessage(getString(R.string.please_enable_notification_access))
                    .setTitle(getString(R.string.notification_access))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MainActivityLite.setReloadPending(MainActivityLite.this, true);
                            startActivityForResult(
                                    new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                                    10048);
                        }
                    }).setNeutralButton(R.string.disable_app, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new androidx.appcompat.app.AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                    .setMessage(getString(R.string.confirm_disable_notification_access))
                                    .setTitle(getString(R.string.confirm))
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setCancelable(true)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivityLite.setReloadPending(MainActivityLite.this, true);

                                            UserPreferences.getInstance(getApplicationContext())
                                                    .setDisableAskNotificationAccess(true);

                                            UserPreferences.getInstance(getApplicationContext())
                                                    .savePreferences(getApplicationContext());
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivityLite.setReloadPending(MainActivityLite.this, true);
                                        }
                                    })
                                    .show();

                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MainActivityLite.setReloadPending(MainActivityLite.this, true);
                        }
                    }).create();

            // A failed show is only logged; dialogShown is still set afterwards.
            try {
                alertDialog3.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dialogShown = true;
        }
    }

    /**
     * Records startTime, resets the band user id and keeps a weak reference to this activity in
     * ApplicationMC before starting the welcome screen for result 10003.
     */
    public final void openWelcomeActivity(boolean showWelcomeText) {
        startTime = System.currentTimeMillis();
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        instance.resetMiBandUserID();
        com.mc.miband1.ApplicationMC.activityRef = new WeakReference<>(this);

        // Without the welcome text, personal data is reset when the companion app is missing and
        // preferences are saved before the screen opens.
        if (!showWelcomeText) {
            if (!CompanionAppHelper.isMiFitInstalled(this)) {
                instance.resetPersonalData(true);
            }

            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        }

        Intent intent = new Intent(MainActivityLite.this, WelcomeActivity.class);
        startActivityForResult(intent, 10003);
    }


    public final void openLsActivity() {
        // The weak reference is set before the license screen starts for result 10056.
        com.mc.miband1.ApplicationMC.activityRef = new WeakReference<>(this);
        Intent intent = new Intent(MainActivityLite.this, LSActivity.class);
        startActivityForResult(intent, 10056);
    }

    public final void updateSwitchModeView(boolean showMessage) {
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        CardView cardViewSwitchMode = (CardView) findViewById(R.id.cardViewSwitchMode);
        ImageView imageViewSwitchMode = (ImageView) findViewById(R.id.imageViewSwitchMode);

        // Modes 0 to 3 each pick an icon and toast; 0 uses the normal tint and card colour, 1 to 3
        // a white icon on a red card. Any other value leaves the previous image and colours.
        switch (instance.getMode()) {
            case 0:
                imageViewSwitchMode.setImageResource(2131231303);
                if (showMessage) {
                    showMessage(getString(R.string.mode_normal_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextCompat.getColor(this,
                        R.color.drawableTintColor), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextCompat.getColor(this,
                        R.color.backgroundCardColor));
                break;
            case 3:
                imageViewSwitchMode.setImageResource(2131231328);

                if (showMessage) {
                    showMessage(getString(R.string.mode_disabledall_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextCompat.getColor(this,
                        R.color.white), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextCompat.getColor(this,
                        R.color.red));
                break;
            case 2:
                imageViewSwitchMode.setImageResource(2131231268);

                if (showMessage) {
                    showMessage(getString(R.string.mode_leddisabled_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextCompat.getColor(this,
                        R.color.white), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextCompat.getColor(this,
                        R.color.red));
                break;
            case 1:
                imageViewSwitchMode.setImageResource(2131231338);

                if (showMessage) {
                    showMessage(getString(R.string.mode_vibrationdisabled_toast));
                }
                imageViewSwitchMode.setColorFilter(ContextCompat.getColor(this,
                        R.color.white), PorterDuff.Mode.MULTIPLY);
                cardViewSwitchMode.setCardBackgroundColor(ContextCompat.getColor(this,
                        R.color.red));
                break;
        }

        // N1 bands hide the card but keep its space, since INVISIBLE is used rather than GONE.
        if (instance.isBandN1()) {
            cardViewSwitchMode.setVisibility(View.INVISIBLE);
        }

        updateBottomWarning();
    }

    /**
     * With no tracked snackbar this falls back to showMessageDelayed; otherwise the existing
     * snackbar gets the new text and is shown again with its own duration, so the duration
     * argument is not applied.
     */
    public final void showMessage(String message, int duration) {
        if (bandManager == null) {
            showMessageDelayed(message, duration);
            return;
        }

        if (findViewById(R.id.rootView) == null) return;
        bandManager.setText(message);
        bandManager.show();
    }

    /**
     * Returns whether fine location was already granted; when it was not, API 23 and newer request
     * it with code 10034 and older versions show a warning toast.
     */
    public final boolean checkLocationPermission() {
        boolean permissionAdded = AppUtils.hasPermission(getApplicationContext(),
                                            Manifest.permission.ACCESS_FINE_LOCATION);

        if (!permissionAdded) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                       10034);
            } else {
                Toast.makeText(MainActivityLite.this,
                        R.string.permission_location_warning, Toast.LENGTH_LONG).show();
            }
        }

        return permissionAdded;
    }

    public final void updateMiFitStatus() {
        TextView textViewMiFitStatus = (TextView) findViewById(R.id.textViewMiFitStatus);
        if (textViewMiFitStatus != null) {
            textViewMiFitStatus.setText(CompanionAppHelper.getInstallStatusText(getApplicationContext()));
        }
    }

    /**
     * Broadcasts the notice action only for a non-N1 band whose stored name is "0".
     */
    public final void showUnitNotice() {
        UserPreferences instance = UserPreferences.getInstance(this);

        if (!instance.isBandN1() && instance.getName().equals("0")) {
            AppUtils.sendAction(getApplicationContext(),
                    "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        }
    }

    public final void requestCoarseLocationPermission() {
        // Dexter requests coarse location; a grant needs no action here.
        Dexter.withContext(this)
                        .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // Denial callbacks can arrive after the screen has gone, so they
                                // are dropped then.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }

                                boolean permissionDenied = ContextCompat.checkSelfPermission(MainActivityLite.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                                // The permission is checked again; when it is granted after all,
                                // no warning is shown.
                                if (!permissionDenied) {
                                    return;
                                }

                                new androidx.appcompat.app.AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.notice_alert_title))
                                        .setMessage(R.string.gps_permission_warning)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                                // The scan is started even after the warning,
                                                // without the permission.
                                                BleScanner.getInstance().startScan2();
                                            }
                                        })
                                        .show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues straight to the system request without a custom
                                // rationale.
                                token.continuePermissionRequest();
                            }
                        }).onSameThread().check();
        // Set as soon as the request is issued, whatever its outcome, so onResume does not ask
        // again for this instance.
        forceRefresh = true;
    }

    /**
     * Without the companion app, the pair message and a pairing broadcast are sent. With it, the
     * content provider gets the current time as lastActivityDataParsed, and the dialog either
     * offers the autostart setting or lists the manual steps. The alert menu item is hidden in
     * both cases.
     */
    public final void showRepairMifitDialog() {
        if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            showMessageDelayed(getString(R.string.drawer_pair_miband), 0);
            AppUtils.sendAction(getApplicationContext(), "1872046a-f570-474d-bc92-7eb92a692330");
        } else {
            Bundle params = new Bundle();
            params.putLong("lastActivityDataParsed", new Date().getTime());
            ContentProviderDB.callWithRetry(this, ContentProviderDB.contentUri,
                    "2f0bbc46-87af-4ad5-9ddd-db6cf66d628d", null, params);

            UserPreferences instance = UserPreferences.getInstance(getApplicationContext());

            if (instance != null && !instance.isMiFitAutoStart()) {
                new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.repair_mifit_autostart_enable))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                intent.putExtra("miFitAutostart", true);

                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.repair_mifit_title) + "\n" +
                                getString(R.string.repair_mifit_step1) + "\n" +
                                getString(R.string.repair_mifit_step2) + "\n" +
                                getString(R.string.repair_mifit_step3))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        }

        if (optionsMenu != null) {
            MenuItem itemAlert = optionsMenu.findItem(R.id.action_alert);

            if (itemAlert != null) {
                itemAlert.setVisible(false);
            }
        }
    }

    /**
     * The Uri goes both into EXTRA_STREAM and into ClipData, so FLAG_GRANT_READ_URI_PERMISSION
     * applies to it when the intent passes through the chooser.
     */
    public final void shareFile(Uri file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, file);
        shareIntent.setClipData(ClipData.newRawUri(StringTable.getShareLabel(), file));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @Override
    public void hideProgress() {
        // Dropping the callback means a later purchase update delivers its records to nobody.
        dataCallback = null;
    }

    public final void sendDuration(long millis) {
        Intent intent = AppUtils.buildActionIntent(
                "87b24061-40b3-46f3-9713-cc4a58c5abdb");
        intent.putExtra("duration", millis);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }
    public long lastCheckTime;
    public boolean miuiHelpShown;
    public int testCounter;
    public int clickCount = 0;

    /**
     * Callers increment testCounter before calling this; once it reaches 3 a non-cancelable dialog
     * offers contact and help, and the counter restarts at 0. For example the third vibrate test
     * warns, while display tests raise the count without calling this, so the next calling test
     * may warn sooner.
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
                            AppUtils.sendSupportEmailDefault(MainActivityLite.this);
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
            testCounter = 0;
        }
    }

    public final void exitApp() {
        // Shows the loading toast, broadcasts the exit action, then after one second cancels
        // notification 15 and ends the process with System.exit(0).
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
        // The confirmation dialog is skipped when isDisableSaveConfirmation is set.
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
                    public void onClick(DialogInterface dialogInterface, int which) {
                        exitApp(MainActivityLite.this);
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                })
                .show();
        }
    }

    public final void connectBand() {
        // With Bluetooth off, only the enable request (result 10027) is made and its time
        // recorded; the reconnect is not scheduled.
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10027);
            startTime = new Date().getTime();
            return;
        }

        // Throttle: within 40 seconds of the last accepted call only a wait message is shown. For
        // example a call 30 s after the last shows the message, one at 41 s proceeds and becomes
        // the new reference time.
        if ((new Date().getTime() - lastActiveTime) < 40000L) {
            showMessage(getString(R.string.initializing_wait));
            return;
        }

        lastActiveTime = new Date().getTime();

        int timeOut = 0;

        // With location off on API 23 or newer, the GPS snackbar is shown and the reconnect
        // broadcast waits 8000 ms; otherwise it is sent with no delay.
        if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timeOut = 8000;
            showGpsSnackbar();
        } else {
            showMessageDelayed(getString(R.string.reconnecting), 0);
        }

        UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());

        // With the companion app installed and the isVisible flag off, a profile that needs setup
        // starts a companion sync; without the app, personal data is reset and saved instead.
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

        // A channel count of 0 or less makes the heart zones get computed and saved before the
        // reconnect.
        if (myPrefs.getChannelCount() <= 0) {
            myPrefs.calculateHeartZones(true);
            myPrefs.savePreferences(getApplicationContext());
        }

        // new Handler() binds to the calling thread's looper, so this must run on a thread with a
        // looper, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            }
        }, timeOut);
    }

    /**
     * Same calendar day and year gives a time format; any other day gives a numeric date without
     * the year. For example a sync earlier today shows only the time, while yesterday shows a date
     * such as 3/14 in a US locale.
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
     * After 20 ms the tracked snackbar gets a dismiss callback that clears bandManager. Because
     * the callback is posted on the shared handler, a showMessageDelayed or showGpsSnackbar within
     * those 20 ms removes it.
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
     * Runs the startup prompts in order, each skipped once dialogShown is set: official-app
     * checks, notification access or the profile screen, overlay permission, battery optimisation
     * and vendor help. First-launch work follows, then the last-sync query, the license check and
     * the firmware install extra.
     */
    public final void runStartupChecks(int requestCode, int resultCode) {
        dialogShown = false;

        // Refresh widget
        AppUtils.sendAction(this, AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        final UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());

        // The return value is not used here.
        myPrefs.getBandSource();

        if (myPrefs.isVisible()) {

            // Features that need the official app are on and the companion app is missing: resumed
            // is set so onResume repeats the prompt, and the required dialog opens.
            if ((myPrefs.isSmartFeatureEnabled()
                    || (myPrefs.isAnyFeatureEnabled()
                        && myPrefs.isMiBandAuthKeyEmpty()))
                    && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                resumed = true;
                showOfficialAppRequired();
            } else if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                if (!PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "officialAppNotificationCheckDisable", false)) {
                    // The check runs asynchronously; only the result code 0 leads to a warning.
                    CompanionAppHelper.queryResultCode(getApplicationContext(), new ValueCallback2<Integer>() {
                        @Override
                        public void accept(Integer resultCode) {
                            // Only result code 0 triggers showOfficialAppWarning, which is posted to the
                            // activity thread.
                            if(resultCode.intValue() == 0) {
                                AppUtils.runOnActivityThread(MainActivityLite.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        showOfficialAppWarning(MainActivityLite.this);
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
                // Missing notification access shows that request first; with access granted and no
                // companion app, an incomplete profile opens the profile screen for result 10023
                // with a toast.
                if (!hasOfficialApp()) {
                    showNotificationAccessDialog();
                } else if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    if (UserPreferences.getInstance(getApplicationContext()).needsProfileSetup()) {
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

            // When AppUtils.checkOverlayPermission(this, true) returns true it counts as a dialog
            // shown, which suppresses the remaining prompts.
            if (!dialogShown && AppUtils.checkOverlayPermission(this, true)) {
                dialogShown = true;
            }
        }

        //Enable battery saving fix
        if (!dialogShown && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!myPrefs.isUserConfirmedPowerSaving()) {

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    // Asked only on API 23 and newer, when the user has not confirmed before and
                    // the app is not exempt from battery optimisation.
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
                                            // The vendor name goes into the help URL in lower case
                                            // with spaces turned into dashes; for example "Some
                                            // Vendor" becomes "some-vendor".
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
                // On devices the vendor check in AppUtils reports, the help screen opens once per
                // instance; elsewhere the confirmation flag is set in memory so this branch is
                // skipped from then on.
                if (!miuiHelpShown) {
                    miuiHelpShown = true;
                    startActivity(new Intent(MainActivityLite.this, MIUIHelpActivity.class));
                }
            } else {
                myPrefs.setUserConfirmedMIUIHelp(true);
            }
        }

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

            // The firmware check thread starts only when a band address is stored, and starting it
            // clears isPaused.
            if (!myPrefs.getMiBandMACUpper().equals("")) {
                firmwareCheckThread.start();
                isPaused = false;
            }

            // Runs until the alert flag is set: the environment probe runs first and, outside dev
            // builds, ResourceLoader.check runs when the probe returned false; any exception
            // counts as false. True opens a non-cancelable dialog whose button sets and saves the
            // flag and opens the license screen; false sets the flag in memory.
            if (!myPrefs.isAlertLicenseCheck2()) {
                boolean f = false;
                try {
                    f = new com.mc.miband1.helper.ByteTables ().probeEnvironment (getApplicationContext ());
                    if (!ApplicationMC.isDevBuild() && ! f)
                        f = new ResourceLoader ().check (getApplicationContext ());
                } catch (Exception ex) {
                    f = false;
                }

                if (f) {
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
                    myPrefs.setAlertLicenseCheck2(true);
                }
            }
        }

        updateBottomWarning();

        // Hidden until updateLastSyncText shows it with the result of the delayed provider query
        // below.
        findViewById(R.id.containerLastSync).setVisibility(View.GONE);

        if (rootView != null) {
            // Two seconds after startup the last sync time is read from the content provider on a
            // worker thread and written on the UI thread; a null bundle gives 0, which shows the
            // not-available text.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle ret = ContentProviderDB.callWithRetry(MainActivityLite.this, ContentProviderDB.contentUri, "819f8518-2834-40fc-82d2-dde514448d4b", null, null);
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

        // Outside dev builds the check runs when either checkCredentials or
        // PayloadTables.isEnabled is true; in dev builds checkCredentials alone decides. The task
        // runs with force set to true.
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

        // The widget update broadcast goes out only on the first pass in the process.
        if (!initialized) {
            Intent switchModeIntent = new Intent(this, SwitchModeWidget.class);
            switchModeIntent.setAction(StringTable.decodeBlockC());
            AppUtils.sendAppBroadcast(this, switchModeIntent);
        }

        // Set only after both first-launch blocks above have run.
        initialized = true;

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Parcelable firmwareExtra = launchIntent.getParcelableExtra("installFirmware");
            // A Uri in the installFirmware extra opens the firmware update screen once the root
            // view has been laid out; any other value is ignored.
            if (firmwareExtra instanceof Uri) {
                Uri uri = (Uri) firmwareExtra;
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

    /**
     * Logs the load event, then asks the ad helper for an interstitial with the given flags and
     * the current dataProvider and pendingRunnable; any exception, including a null bandHelper, is
     * swallowed.
     */
    public final void applySync(boolean performSync, boolean force) {
        AnalyticsEvents.logItemIdEvent(getApplicationContext(), AnalyticsEvents.loadEvent);

        try {
            bandHelper.loadInterstitial(this, performSync, force, dataProvider, pendingRunnable);
        } catch (Exception ignored) {
        }
    }

    public boolean restarted = false;
    public boolean recreated = false;
    public boolean refreshPending;

    /**
     * Wires the whole drawer: header buttons, the device list, profile actions, quick tests chosen
     * by band capability, and one listener per menu entry. onCreate passes whether night mode is
     * active as dashboard.
     */
    public final void setupNavigation(boolean dashboard) {
        // init setting
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        findViewById(R.id.containerNewAppVersion).setVisibility(View.GONE);
        findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);

        TextView appNameView = (TextView) findViewById(R.id.textViewAppName);
        if (appNameView != null) {
            // Header text is the short lite app name followed by the version name.
            appNameView.setText(getString(R.string.app_name_lite_short) + " " + AppUtils.getVersionName(this));
        }

        findViewById(R.id.imageViewForceReconnection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before the reconnect so its message is visible.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    drawer.closeDrawer(Gravity.START);
                }
                connectBand(MainActivityLite.this);
            }
        });
        findViewById(R.id.imageViewThemeMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLaunch(MainActivityLite.this);
            }
        });

        //Light and dark theme switch
        ImageView themeSwitch = (ImageView) findViewById(R.id.imageViewThemeMode);
        // The icon shows the theme the switch leads to: theme_light while dark, theme_dark
        // otherwise.
        if (dashboard)
            themeSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.theme_light));
        else
            themeSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.theme_dark));

        updateNewsDot();

        populateDeviceList();

        // Profile header stays hidden once its help was opened
        if (userPreferences.isProfilesHeaderHidden() || PrefsStore.getInstance().getBoolean2(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f")) {
            findViewById(R.id.containerProfilesHeader).setVisibility(View.GONE);
        }
        findViewById(R.id.imageViewProfileHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the help stores the flag that hides the profiles header from the next
                // drawer build on.
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f", true);

                Intent myIntent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                myIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                myIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                myIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String("") + AppUtils.getDefaultLanguage());
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Navigation REPAIR BAND
        findViewById(R.id.navigationRepairBand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ask for confirmation
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.confirm))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivityLite.this.showMessage(MainActivityLite.this.getString(R.string.loading));

                                UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
                                ProfileSync.removeProfile(getApplicationContext(), pref, ProfileSync.getActiveProfile(pref));

                                resetUserData(MainActivityLite.this, false);


                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        });
                builder.show();
            }
        });

        // Navigation ADD PROFILE / DEVICE
        findViewById(R.id.navigationAddProfileDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two choices: index 0 adds a profile copied from the active one, index 1 adds a
                // device; both are refused when ByteTables.fetchIdentifier equals
                // encodedBlock128[118], the branch commented as the free version.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivityLite.this, R.layout.select_dialog_item_compact);
                arrayAdapter.add(getString(R.string.add_profile));
                arrayAdapter.add(getString(R.string.add_device));

                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.main_choose_action));
                builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (which == 0) {
                            if (new ByteTables().fetchIdentifier(MainActivityLite.this, false) == ByteTables.encodedBlock128[118]) {
                                // Free version
                                MainActivityLite.this.showMessageDelayed(getString(R.string.pro_only), 0);
                            } else {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                                final UserPreferences finalPreferences = ProfileSync.getActiveProfile(userPreferences);
                                final String finalName = finalPreferences.getDisplayName();
                                DialogHelper.getInstance().showInputDialog(MainActivityLite.this, getString(R.string.add_profile),
                                        getString(R.string.new_profile_hint), finalName + " " + getString(R.string.copy), new TextCallback() {
                                            @Override
                                            public void accept(String string) {
                                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                // ProfileSync.isUnlisted must accept the name; an
                                                // existing name only shows the error, with no new
                                                // dialog.
                                                if (ProfileSync.isUnlisted(userPreferences, string)) {
                                                    showMessage(MainActivityLite.this.getString(R.string.loading));
                                                    ProfileSync.addNamedProfile(getApplicationContext(), userPreferences, finalPreferences, string);

                                                    updateDrawer(MainActivityLite.this);
                                                    ProfileSync.showProfileNotice(MainActivityLite.this);
                                                } else
                                                    // Show error message and exit
                                                    MainActivityLite.this.showMessage(MainActivityLite.this.getString(R.string.profile_name_already_exists_error));
                                            }
                                        });
                            }
                        } else if (which == 1) {
                            if (new ByteTables().fetchIdentifier(MainActivityLite.this, false) == ByteTables.encodedBlock128[118]) {
                                // Free version
                                MainActivityLite.this.showMessageDelayed(getString(R.string.pro_only), 0);
                            } else {
                                // Add device
                                MainActivityLite.this.resetUserData(MainActivityLite.this, true);
                            }
                        }
                    }
                });
                builder.show();
            }
        });

        // Payment option
        if (userPreferences.isShopHidden()) {
            findViewById(R.id.navigationShop).setVisibility(View.GONE);
        }

        // Navigation QUICK TEST

        if (userPreferences.isWithoutBand() ||
                userPreferences.isQuickTestUnavailable() ||
                userPreferences.isPairingUnavailable()) {
            findViewById(R.id.navigationPairBand).setVisibility(View.GONE);
            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
            if (userPreferences.isWithoutBand()) {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.navigationTestVibrate).setVisibility(View.GONE);
            findViewById(R.id.navigationFindMyBand).setVisibility(View.GONE);
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
        } else if (AppConstants.isFlagOff() || userPreferences.supportsDisplayText()) {
            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
            if (userPreferences.hidesDisplayTest() || userPreferences.hidesScreenTest() || userPreferences.hidesIconTest()) {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.VISIBLE);
        } else {
            if (!AppConstants.isFlagOff() && (userPreferences.supportsDisplayTest() ||
                    userPreferences.supportsColorPicker() ||
                    userPreferences.supportsScreenTest() ||
                    userPreferences.supportsColorTest())) {
                findViewById(R.id.navigationTestColor).setVisibility(View.VISIBLE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
        }

        // The test entry and its divider are always hidden here.
        findViewById(R.id.navigationTest).setVisibility(View.GONE);
        // Divider of the test item
        findViewById(R.id.lineNavigationTest).setVisibility(View.GONE);

        // The donation entry is shown only when PlayServicesHelper reports the services cannot be
        // used.
        if (PlayServicesHelper.canUsePlayServices(getApplicationContext())) {
            findViewById(R.id.navigationMakeDonation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.navigationMakeDonation).setVisibility(View.VISIBLE);
        }

        if (userPreferences.isWithoutBand()) {
            // Hide battery and reconnect icons on the top bar
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.imageViewIconBottomBattery), View.GONE);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.imageViewForceReconnection), View.GONE);
        }

        // Quick test listeners
        findViewById(R.id.navigationTestColor).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestColor);
                nextClickCount(MainActivityLite.this);
                getAndIncrementTestCounter(MainActivityLite.this);

                if (UserPreferences.getInstance(MainActivityLite.this).supportsDisplayText()) {
                    openLoginPage(MainActivityLite.this);
                } else {
                    // Firmware V2 limitations
                    if (!UserPreferences.getInstance(MainActivityLite.this).supportsColorPicker()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                .setMessage(getString(R.string.v2_firmare_limitation_warning))
                                .setCancelable(false)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendFlagCommand(MainActivityLite.this);
                                        showTestCounterWarning(MainActivityLite.this);
                                    }
                                });
                        builder.create().show();
                        // Returns before the picker, so a band without colour picker support never
                        // opens it.
                        return;
                    }

                    ColorSelectedListener listener = new ColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            // Each 0..255 channel is divided by 42, giving 0..6. For example
                            // 0xFF8000 sends red 6, green 3 and blue 0.
                            int red = ((color >> 16) & 0xFF) / 42;
                            int green = ((color >> 8) & 0xFF) / 42;
                            int blue = (color & 0xFF) / 42;
                            sendColor(MainActivityLite.this, red, green, blue);
                            setPickedColor(MainActivityLite.this, color);
                        }
                    };
                    ColorPickerDialog.showColorPicker(MainActivityLite.this, getPickedColor(MainActivityLite.this), listener);

                    showTestCounterWarning(MainActivityLite.this);
                }
            }
        });

        findViewById(R.id.navigationTestDisplay).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestDisplay);
                nextClickCount(MainActivityLite.this);
                getAndIncrementTestCounter(MainActivityLite.this);

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Remote test first, then display text, then the flag command for display, screen
                // or colour-picker support; with none of these only a toast appears.
                if (userPreferences.usesRemoteTest()) {
                    AppUtils.sendAction(getApplicationContext(), "b510b092-10fd-424c-828c-7d2dfebed3d6");
                } else if (userPreferences.supportsDisplayText()) {
                    openLoginPage(MainActivityLite.this);
                } else if (userPreferences.supportsDisplayTest() || userPreferences.supportsScreenTest() ||
                        userPreferences.supportsColorPicker()) {
                    sendFlagCommand(MainActivityLite.this);
                } else {
                    Toast.makeText(MainActivityLite.this, "Nothing to do", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.navigationTestVibrate).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestVibrate);
                // Vibrate
                nextClickCount(MainActivityLite.this);
                getAndIncrementTestCounter(MainActivityLite.this);

                // A 50 ms vibration request.
                sendDuration(MainActivityLite.this, 50L);
                showTestCounterWarning(MainActivityLite.this);

                //Firmware V2 limitations
                BandHelper.showLimitationWarning(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationFindMyBand).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationFindMyBand);
                // Find my band feature in miband
                getAndIncrementTestCounter(MainActivityLite.this);

                //Firmware V2 limitations
                if (BandHelper.showLimitationWarning(MainActivityLite.this))
                    return;

                AppUtils.sendAction(MainActivityLite.this, "eb87d409-78f7-4c02-ba7b-65aafbe2d14f");

                // Non-cancelable, so the stop button is the only way out and it always sends the
                // stop action.
                new AlertDialog.Builder(MainActivityLite.this)
                        .setTitle(getString(R.string.find_my_band))
                        .setMessage(UiUtils.capitalize(getString(R.string.is_running)))
                        .setIcon(R.drawable.test_vibrate)
                        .setCancelable(false)
                        .setPositiveButton(R.string.stop, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.sendAction(MainActivityLite.this, "610f6425-d886-4603-a643-127b5b2fc981");
                                    }
                                }
                        ).show();
            }
        });

        findViewById(R.id.navigationTestDisplayText).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTestDisplayText);
                // Display text
                nextClickCount(MainActivityLite.this);
                getAndIncrementTestCounter(MainActivityLite.this);

                showTestDisplayDialog(MainActivityLite.this);
            }
        });

        // Open settings
        findViewById(R.id.navigationSettings).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationSettings);
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                // Settings start for result 10013; result 10088 from there shows the starting
                // message.
                MainActivityLite.this.startActivityForResult(myIntent, 10013);
            }
        });

        // Export backup
        findViewById(R.id.navigationExportBackup).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationExportBackup);
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                // The callExport and callImport extras make the settings screen start the backup
                // export or import directly.
                myIntent.putExtra("callExport", true);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Import backup
        findViewById(R.id.navigationImportBackup).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationImportBackup);
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                myIntent.putExtra("callImport", true);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        findViewById(R.id.navigationStatistics).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationStatistics);
                Intent myIntent = new Intent(getApplicationContext(), StatisticsActivity.class);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Rate the app
        findViewById(R.id.navigationLike).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationLike);
                new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.rate_app))
                        .setTitle(getString(R.string.app_name_short))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UiUtils.openAppStore(getApplicationContext(), MainActivityLite.this.getPackageName());
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // do nothing
                            }
                        })
                        .create().show();
            }
        });

        // Forwarding to a website
        findViewById(R.id.navigationMakeDonation).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationMakeDonation);
                // The country code defaults to US when the locale has none; when no activity
                // handles the link, it is offered through a share chooser instead.
                String countryCode = Locale.getDefault().getCountry();
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = "US";
                }

                String link = StringTable.buildDonateUrl() + countryCode;

                try {
                    MainActivityLite.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception ex) {
                    ShareCompat.IntentBuilder.from(MainActivityLite.this)
                            .setType("text/plain")
                            .setChooserTitle(MainActivityLite.this.getString(R.string.action_support_me))
                            .setText(link)
                            .startChooser();
                }
            }
        });

        findViewById(R.id.navigationPrivacy).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationPrivacy);
                MainActivityLite.this.startActivity(new Intent(MainActivityLite.this, PrivacyActivity.class));
            }
        });

        // Forwarding to a website
        findViewById(R.id.navigationTranslate).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationTranslate);
                new AlertDialog.Builder(MainActivityLite.this)
                        .setView(getLayoutInflater().inflate(R.layout.dialog_improve_translate, null))
                        .setTitle(getString(R.string.improve_translation))
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setNeutralButton(R.string.contributors, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getApplicationContext(), HelpCenterActivity.class);
                                intent.putExtra("translateContributors", true);
                                MainActivityLite.this.startActivity(intent);
                            }
                        })
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // open website
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse("http://www.helpdesk.example/link/translate5.php"));
                                        MainActivityLite.this.startActivity(browserIntent);
                                    }
                                }
                        ).show();
            }
        });


        // News dialog
        findViewById(R.id.navigationNews).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationNews);
                // Remember when the news were last opened
                PrefsStore.getInstance().putLong(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab", System.currentTimeMillis());

                // Update the screen
                updateNewsDot(MainActivityLite.this);
                openWhatsNew(MainActivityLite.this);
            }
        });

        // Open shop
        findViewById(R.id.navigationShop).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationShop);
                Intent myIntent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                myIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.shop));
                myIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The shop URL carries the band model id as t and the band source as s.
                myIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeText6() + "?t=" + UserPreferences.getInstance(getApplicationContext()).getBandModelId() + "&s=" + UserPreferences.getInstance(getApplicationContext()).getBandSource());
                myIntent.putExtra("openBlankExternal", true);
                myIntent.putExtra("color", "#F27600");
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        // Open old versions
        findViewById(R.id.navigationOldVersions).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationOldVersions);
                Intent myIntent = new Intent(getApplicationContext(), OldVersionsActivity.class);
                MainActivityLite.this.startActivity(myIntent);
            }
        });

        findViewById(R.id.navigationHelp).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationHelp);
                openHelpCenter(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationSearch).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationSearch);
                openHelpSearch(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationExit).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationExit);
                confirmExit(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationSendAppLogReport).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationSendAppLogReport);
                openHelpCenter(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationBuy).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationBuy);
                MainActivityLite.this.openPurchaseDialog();
            }
        });

        findViewById(R.id.navigationLicenseStatus).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                AnalyticsEvents.logItemEvent(MainActivityLite.this.getApplicationContext(), R.id.navigationLicenseStatus);
                refreshSyncState(MainActivityLite.this);
            }
        });

        findViewById(R.id.navigationTest).setOnClickListener(new DrawerClickListener(drawerLayout) {
            @Override
            public void onItemClicked(final View view) {
                // No real clock reads below 1, so the inflate is not reached and the click goes
                // straight to the debug input dialog.
                if (System.currentTimeMillis() < 1L) {
                    LayoutInflater.from(MainActivityLite.this).inflate(R.layout.layout_ids_keep, null, false);
                }

                DebugMenu.getInstance().showTestInputDialog(MainActivityLite.this);
            }
        });
    }
    public int currentIndex;

    public AlertDialog activeDialog;

    public static final int REQUEST_CODE_EMOJI_PICKER = 10117;

    /**
     * Row of the profile action list: toString gives the label ArrayAdapter displays, and actionId
     * picks the case in populateDeviceList's switch.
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

    /**
     * Clears and refills the device container on every call, one row per stored profile, so it can
     * be rerun after any profile change.
     */
    public final void populateDeviceList() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        ViewGroup containerDevices = findViewById(R.id.navigationMyDevicesContainer);
        containerDevices.removeAllViews();
        for (final UserPreferences userPreferencesProfile : userPreferences.getProfiles()) {
            View deviceView = LayoutInflater.from(MainActivityLite.this).inflate(R.layout.navigation_device, containerDevices, false);
            AppCompatImageView imageViewDevice = deviceView.findViewById(R.id.imageViewDeviceIcon);
            int resId = BandHelper.getDeviceIconRes(userPreferencesProfile);
            // A custom icon URL is loaded with Glide using the device icon as placeholder and
            // error image; the tint is applied only to the built-in icon.
            if (userPreferencesProfile.isProfileIconUrlSet()){
                RequestOptions options = new RequestOptions()
                        .placeholder(resId)
                        .error(resId);
                Glide.with(this).load(userPreferencesProfile.getProfileIconUrl()).apply(options).into(imageViewDevice);
            } else {
                Glide.with(this).load(resId).into(imageViewDevice);

                ImageViewCompat.setImageTintList(imageViewDevice, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawableTintColor)));
            }
            TextView textViewDevice = deviceView.findViewById(R.id.textViewDeviceName);
            textViewDevice.setText( userPreferencesProfile.getDisplayName() );
            // The active profile's name is drawn in the accent colour.
            if (ProfileSync.matchesProfile(userPreferences, userPreferencesProfile.getText())) textViewDevice.setTextColor( ContextCompat.getColor(this, R.color.colorAccent) );
            // The profile is kept in the tag; the click handler reads it back from there rather
            // than from the loop variable.
            deviceView.setTag(userPreferencesProfile);
            deviceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    View viewDevice = ProfileSync.findProfileView(v);
                    if (viewDevice!=null && viewDevice.getTag() instanceof UserPreferences) {
                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        final UserPreferences userPreferencesProfile = (UserPreferences) viewDevice.getTag();
                        boolean isCurrent = ProfileSync.matchesProfile(userPreferences, userPreferencesProfile.getText());
                        final ArrayAdapter<ActionItem> adapter =
                                new ArrayAdapter<ActionItem>(MainActivityLite.this,
                                        R.layout.select_dialog_item_compact);
                        // The list depends on whether the profile is active. Inactive: activate,
                        // rename, icon, save, pair, duplicate, erase, up, down. Active: the same
                        // without activate and erase, with the official-app item first when the
                        // auth key is empty and features are on.
                        if (!isCurrent){
                            adapter.add(new ActionItem(1, getString(R.string.activate)));
                        }
                        else{
                            if (userPreferencesProfile.isMiBandAuthKeyEmpty() && userPreferencesProfile.isAnyFeatureEnabled())
                                adapter.add(new ActionItem(10, getString(R.string.without_official_app)));
                        }
                        adapter.add(new ActionItem(5, getString(R.string.main_workout_rename)));
                        adapter.add(new ActionItem(9, getString(R.string.set_custom_icon)));
                        adapter.add(new ActionItem(3, getString(R.string.save_current_settings)));
                        adapter.add(new ActionItem(8, getString(R.string.drawer_pair_miband)));
                        adapter.add(new ActionItem(2, getString(R.string.duplicate)));
                        if (!isCurrent){
                            adapter.add(new ActionItem(4, getString(R.string.settings_erase_all_button)));
                        }
                        adapter.add(new ActionItem(6, getString(R.string.move_up)));
                        adapter.add(new ActionItem(7, getString(R.string.move_down)));

                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(MainActivityLite.this,
                                        R.style.MyAlertDialogStyle);
                        builder.setTitle(getString(R.string.main_choose_action));
                        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        });

                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                int actionId = 0;
                                try {
                                    // The adapter position is mapped to the action id; a failed
                                    // lookup returns without acting.
                                    actionId = adapter.getItem(which).getActionId();
                                }
                                catch (Exception e){ e.printStackTrace(); return; }
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                switch (actionId){
                                    case 1:
                                        {
                                            Runnable runnableActivate = new Runnable() {
                                                @Override
                                                public void run() {
                                                    //Activate
                                                    showMessage(getString(R.string.app_init_wait_hint));
                                                    ProfileSync.applyPreferences(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()), userPreferencesProfile);
                                                    launchMainScreen();
                                                }
                                            };
                                            // All three branches run the same activation: the
                                            // message, ProfileSync.applyPreferences and a
                                            // relaunch.
                                            if (!isBandConnected(MainActivityLite.this)) {
                                                if (BleScanner.getInstance().isBluetoothEnabled()) {
                                                    runnableActivate.run();
                                                } else {
                                                    runnableActivate.run();
                                                }
                                            } else {
                                                runnableActivate.run();
                                            }
                                        }
                                        break;
                                    case 2:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result==ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // Duplicating needs a new unique name; the default is
                                            // the profile's name with the copy suffix.
                                            DialogHelper.getInstance().showTextInputDialogSimple(MainActivityLite.this, getString(R.string.duplicate), getString(R.string.new_profile_hint), userPreferencesProfile.getDisplayName() + " " + getString(R.string.copy), new TextCallback() {
                                                @Override
                                                public void accept(String text) {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                    if (!ProfileSync.isUnlisted(userPreferences, text)) {
                                                        showMessage(getString(R.string.profile_name_already_exists_error));
                                                    } else {
                                                        showMessage(getString(R.string.loading));
                                                        ProfileSync.addNamedProfile(getApplicationContext(), userPreferences, userPreferencesProfile, text);
                                                        updateDrawer(MainActivityLite.this);
                                                        ProfileSync.showProfileNotice(MainActivityLite.this);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                    case 3:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result==ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // Overwrites the saved profile with the current
                                            // settings after a confirmation.
                                            Runnable runnableConfirm = new Runnable() {
                                                @Override
                                                public void run() {
                                                    //Confirm
                                                    new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                            .setTitle(getString(R.string.confirm))
                                                            .setMessage(getString(R.string.are_you_sure))
                                                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    showMessage(getString(R.string.loading));
                                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                                    ProfileSync.replaceProfile(getApplicationContext(), userPreferences, userPreferencesProfile);
                                                                    updateDrawer(MainActivityLite.this);
                                                                    showMessage(getString(R.string.done));
                                                                }
                                                            })
                                                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();
                                                }
                                            };
                                            // Saved profile belongs to another band: ask before overwriting
                                            if (!userPreferencesProfile.getMiBandMACUpper().equals(userPreferences.getMiBandMACUpper())) {
                                                new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                        .setTitle(getString(R.string.notice_alert_title))
                                                        .setMessage(getString(R.string.profile_different_band_overwrite_hint))
                                                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                runnableConfirm.run();
                                                            }
                                                        })
                                                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                runnableConfirm.run();
                                            }
                                        }
                                        break;
                                    case 4:
                                        {
                                            //erase profile
                                            if (ProfileSync.matchesProfileItem(userPreferences, userPreferencesProfile)){
                                                new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                        .setTitle(getString(R.string.notice_alert_title))
                                                        .setMessage(getString(R.string.profile_current_delete_error))
                                                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                                return;
                                            }
                                            new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                    .setTitle(getString(R.string.confirm))
                                                    .setMessage(getString(R.string.are_you_sure))
                                                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showMessage(getString(R.string.loading));
                                                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                            ProfileSync.removeProfile(getApplicationContext(), userPreferences, userPreferencesProfile);
                                                            updateDrawer(MainActivityLite.this);
                                                            showMessage(getString(R.string.done));
                                                        }
                                                    })
                                                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();
                                        }
                                        break;
                                    case 5:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result==ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // Renaming requires a name not already in use; the
                                            // profile's current name is offered as the default.
                                            DialogHelper.getInstance().showTextInputDialogSimple(MainActivityLite.this, getString(R.string.main_workout_rename), getString(R.string.new_profile_hint), userPreferencesProfile.getDisplayName(), new TextCallback() {
                                                @Override
                                                public void accept(String text) {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                    if (!ProfileSync.isUnlisted(userPreferences, text)) {
                                                        showMessage(getString(R.string.profile_name_already_exists_error));
                                                    } else {
                                                        ProfileSync.renameProfile(getApplicationContext(), userPreferences, userPreferencesProfile, text);
                                                        updateDrawer(MainActivityLite.this);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                    case 6:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result == ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            //move up
                                            ProfileSync.moveProfileUp(getApplicationContext(), userPreferences, userPreferencesProfile);
                                            updateDrawer(MainActivityLite.this);
                                        }
                                        break;
                                    case 7:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result == ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            //move down
                                            ProfileSync.moveProfileDown(getApplicationContext(), userPreferences, userPreferencesProfile);
                                            updateDrawer(MainActivityLite.this);
                                        }
                                        break;
                                    case 8:
                                        {
                                            new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                                                    .setTitle(getString(R.string.confirm))
                                                    .setMessage(getString(R.string.are_you_sure))
                                                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showMessage(getString(R.string.loading));
                                                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                            // After confirmation this profile is removed and
                                                            // resetUserData runs. The drawer is not rebuilt
                                                            // here, unlike after erase.
                                                            ProfileSync.removeProfile(getApplicationContext(), userPreferences, userPreferencesProfile);
                                                            resetUserData(MainActivityLite.this, false);
                                                        }
                                                    })
                                                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();
                                        }
                                        break;
                                    case 9:
                                        {
                                            int result = new ByteTables().fetchIdentifier(MainActivityLite.this, false);
                                            if (result == ByteTables.encodedBlock128[118]) {
                                                showMessageDelayed(getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            Intent emojiPicker = new Intent(MainActivityLite.this, EmojiPickerWebActivity.class);
                                            // The profile's text is passed to the picker, which
                                            // returns it with the chosen label under the same key
                                            // for result 10117.
                                            emojiPicker.putExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67", userPreferencesProfile.getText());
                                            startActivityForResult(emojiPicker, REQUEST_CODE_EMOJI_PICKER);
                                        }
                                        break;
                                    case 10:
                                        {
                                            CompanionAppHelper.openAuthKey(MainActivityLite.this, userPreferencesProfile);
                                        }
                                        break;
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
            containerDevices.addView(deviceView);
        }
    }

    public final void updateLastSyncText(long newLastSyncMillis) {
        TextView textViewLastSync = findViewById(R.id.textViewLastSync);
        // Returns without touching lastNotifyTime when the view is missing or the activity
        // destroyed.
        if (textViewLastSync == null || isDestroyed()) return;

        // A negative value keeps the last stored sync time
        if (newLastSyncMillis >= 0) lastNotifyTime = newLastSyncMillis;
        findViewById(R.id.containerLastSync).setVisibility(View.VISIBLE);
        // 0 shows the not-available text; any other value shows "last sync" followed by
        // formatTimestamp, so a time or a short date.
        textViewLastSync.setText(lastNotifyTime == 0
                ? getString(R.string.last_sync_not_available)
                : getString(R.string.last_sync) + " " + formatTimestamp(lastNotifyTime));
    }
    public boolean pairingAsked = false;
    public boolean needsRefresh = false;

    /**
     * Runs only when ByteTables.checkStatus equals encodedBytes128[85]; otherwise the text keeps
     * its last value. The first matching condition wins, in this order: mode not 0, zen mode,
     * weekend sleep, sleep time, heart monitor ignoring notifications, silent ringer.
     */
    public final void updateBottomWarning() {
        TextView textViewBottomWarning = findViewById(R.id.textViewBottomWarning);
        UserPreferences userPreferences = UserPreferences.getInstance(this.getApplicationContext());
        int serviceStatus = new com.mc.miband1.helper.ByteTables().checkStatus(getApplicationContext());
        boolean showWarning = false;
        String warningText = "";
        if (serviceStatus == com.mc.miband1.helper.ByteTables.encodedBytes128[85]) {
            if (userPreferences != null) {
                if (userPreferences.getMode() != 0) {
                    String[] switchMode = getResources().getStringArray(R.array.switch_mode);
                    // An array shorter than four entries leaves the text empty while the warning
                    // colour still applies.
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
                    // Warns when the heart interval is 1, or when a measurement started less than
                    // 25 s ago; for example a start 10 s ago warns and one 30 s ago does not. When
                    // these flags are on but neither holds, no later condition is tried.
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
                textViewBottomWarning.setTextColor(ContextCompat.getColor(this, R.color.primaryTextHighContrastColor));
                textViewBottomWarning.setText("");
            } else {
                textViewBottomWarning.setTextColor(ContextCompat.getColor(this, R.color.red));
                textViewBottomWarning.setText(warningText);
            }
        }
    }

    /**
     * Shortcut extras under StringTable.extraKey are handled first and removed, so handling the
     * same intent again from onResume does not repeat them. Only then is the isNotFromSelf check
     * applied to the "action" extra, after which the intent is cleared with setIntent(null).
     */
    public final void handleIntentAction(Intent intent) {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        String extra = StringTable.extraKey;
        if ("1a444881-6950-48b9-8883-ebc106bbf4f8".equals(intent.getStringExtra(extra))) {
            // With the smart feature enabled the shortcut only shows a warning and finishes.
            if (preferences.isSmartFeatureEnabled()) {
                Toast.makeText(this, getString(R.string.button_answer_call_warning), Toast.LENGTH_LONG).show();
                finish();
            } else {
                this.openReminderEditor(true);
                intent.removeExtra(extra);
            }
            return;
        }
        if ("277a730f-d696-4902-b2ac-27e0063af74c".equals(intent.getStringExtra(extra))) {
            UserPreferences userPreferences = UserPreferences.getInstance(this);
            Intent editIntent = new Intent(this, CustomNotificationActivity.class);
            // The notify-friend rule is passed through putTransientObject; result 10087 finishes
            // this activity.
            editIntent.putExtra("customNotification", userPreferences.putTransientObject(userPreferences.getNotifyFriend(this)));
            editIntent.putExtra("notifyFriendMode", true);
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
            // The smart-alarm shortcut needs ByteTables2.queryStatus to equal longTable[68];
            // otherwise only the PRO message shows. It toggles by the current state, and every
            // path finishes the activity.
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
            // The timer shortcut needs AlarmByteTables.resolveTime to equal encodedTable128[91];
            // the timer opens for result 10030, whose handler finishes the activity for shortcut
            // launches.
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
                // The intent to launch comes from the data extra; its result is forwarded by the
                // 10079 branch of onActivityResult.
                startActivityForResult((Intent) intent.getParcelableExtra("data"), 10079);
            } else if (action.equals("44756e92-1495-4e5f-b6a8-899bc6d2e535")) {
                AppUtils.sendAction(this.getApplicationContext(), "6d345e57-31af-4f2c-840b-a52a7e0151ba");
                finish();
            }
            try {
                setIntent(null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCancel() {
        // Short (-1) snackbar with the PRO-only text; every feature check that fails in this class
        // ends here.
        showMessageDelayed(StringTable.proOnly, -1);
    }

    public final void showMissingProfileAlert() {
        if (this.isFinishing()) {
            return;
        }
        // With the companion app installed, the suggestions dialog shows while a companion sync
        // starts on a new thread; startMiFitSync posts its own work to the main looper, so it can
        // be called from there.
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
                    MainActivityLite.startMiFitSync(MainActivityLite.this);
                }
            })).start();
        } else {

            // Without the companion app the profile screen opens for result 10023 with a toast.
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
        // Duration -1 is Snackbar.LENGTH_SHORT.
        showMessageDelayed(message, -1);
    }

    /**
     * Snackbar durations: -2 indefinite, -1 short, 0 long. Empty text or disabled snackbars do
     * nothing; otherwise all pending callbacks on the handler are removed and a new one posted
     * after 10 ms, so of two quick calls only the second is shown.
     */
    public synchronized void showMessageDelayed(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (UserPreferences.getInstance(this.getApplicationContext()).isDisableSnackbar()) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new ShowSnackbarRunnable(this, message, duration), 10);
    }

    /**
     * Shows a message in this screen's snackbar, letting a visible one of another duration finish
     * first.
     */
    public static class ShowSnackbarRunnable implements Runnable {
        public final MainActivityLite activity;
        public final String text;
        public final int duration;

        public ShowSnackbarRunnable(MainActivityLite activity, String text, int duration) {
            this.activity = activity;
            this.text = text;
            this.duration = duration;
        }

        /**
         * Three cases: a visible snackbar with another duration shows the new one when it is
         * dismissed, a visible one with the same duration gets its text replaced through
         * showMessage, and otherwise a new snackbar is shown now.
         */
        @Override
        public void run() {
            Runnable showSnackbar = new Runnable() {
                @Override
                public void run() {
                    // After a finishing onDestroy the layout is replaced and rootView is gone, so
                    // late messages are dropped here.
                    if (activity.findViewById(R.id.rootView) == null) {
                        return;
                    }
                    final Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.rootView), text, duration);
                    snackbar.setAction(R.string.hide, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    // Stored before show so later messages find it as the current snackbar.
                    MainActivityLite.setSnackbarHelper(activity, new SnackbarHelper(snackbar));
                    MainActivityLite.getSnackbarHelper(activity).show();
                }
            };
            SnackbarHelper current = MainActivityLite.getSnackbarHelper(activity);
            if (current != null && !current.isDismissed() && !current.matchesDuration(duration)) {
                current.setDismissedCallback(showSnackbar);
            } else if (current != null && !current.isDismissed()) {
                activity.showMessage(text, duration);
            } else {
                showSnackbar.run();
            }
        }
    }

    public final void updateNewsDot() {
        // The stored event time is in seconds and the last-opened time in milliseconds. For
        // example an event at 1,700,000,000 s becomes 1,700,000,000,000 ms; if the news were last
        // opened at 1,600,000,000,000 ms the dot shows.
        if (PrefsStore.getInstance().getLong2(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db") * 1000 > PrefsStore.getInstance().getLong2(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab")) {
            findViewById(R.id.imageViewNewsDot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageViewNewsDot).setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the PRO button and ads, runs BundleReflector.processBuffers on the content
     * provider four seconds later, and writes resolveVariantValue into the license text.
     */
    public final void setupLicenseView() {
        updateProButton();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                (new BundleReflector()).processBuffers(MainActivityLite.this, ContentProviderDB.contentUri);
            }
        }, 4000);
        UserPreferences userPreferences = UserPreferences.getInstance(this.getApplicationContext());
        final TextView licenseView = findViewById(R.id.textViewLicense2);
        if (licenseView != null && userPreferences != null) {
            licenseView.setText(MainActivityLite.resolveVariantValue(this, false));
        }
    }

    public final synchronized void showGpsSnackbar() {
        // Shares the handler and its clearing with showMessageDelayed, so a message or GPS
        // reminder posted within 10 ms replaces the other.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {

            public void run() {
                Runnable showSnackbar = new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivityLite.this.findViewById(R.id.rootView) == null) {
                            return;
                        }
                        Snackbar snackbar = Snackbar
                                .make(MainActivityLite.this.findViewById(R.id.rootView), MainActivityLite.this.getString(R.string.enable_gps_remind),
                                        Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.enable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping enable first arranges for the reference to be cleared on
                                // dismissal, then opens the location settings.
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

    /**
     * Backs up the current profile into ApplicationMC.profileBackup (restored by result 10148),
     * sets or clears the device to skip when pairing, resets the band user id, address, name and
     * band data, broadcasts the reset and opens the welcome screen.
     */
    public final void resetUserData(boolean maintainLastPaired) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        ApplicationMC.profileBackup = ProfileSync.duplicateProfile(userPreferences);
        // Keeping the last paired device stores its name and address for pairing to skip and
        // resets the firmware font alert; otherwise both are stored as empty.
        if (maintainLastPaired) {
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", userPreferences.getMiBandName());
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", userPreferences.getMiBandMACUpper());
            PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", false);
        } else {
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");
        }
        // isVisible and the default both zero the user id; only a test user gets
        // toggleMiBandUserId instead.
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
        AppUtils.sendAction(getApplicationContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");

        // true skips the personal-data reset and save inside openWelcomeActivity.
        this.openWelcomeActivity(true);
    }

    /**
     * Runs on the UI thread. In a Chinese locale the message is fixed text decoded from Base64;
     * elsewhere it comes from a resource looked up by name. The contact button mails support with
     * the band address and source in the subject, and the error message or a fixed English line as
     * the body.
     */
    public final void showPurchaseError(final Exception error) {
        runOnUiThread(new Runnable() {
            public void run() {
                boolean chinese = UserPreferences.getInstance(getApplicationContext()).isChineseLocale(MainActivityLite.this);
                String message;
                if (chinese) {
                    message = new String(Base64.decode("6Z2e5bi45oqx5q2J77yM55uu5YmN55qE54mI5pys6ZyA6KaB5Zyo6LC35q2M5ZWG5bqX6L+b6KGM5LuY5qy+77yM5L2G5piv6K+35LiN6KaB5ouF5b+D77yM5oiR5Lus5Lya5Zyo5LiL5LiA5Liq54mI5pys5re75Yqg5b6u5L+h5pSv5LuY562J5o6l5Y+j", Base64.DEFAULT)) + "\n" + new String(Base64.decode("5aaC5p6c5L2g5oOz6LSt5Lmw5LiT5Lia54mI77yM5L2g5Y+v5Lul6YCa6L+H6YKu5Lu26IGU57O75oiR5Lus5p2l6L+b6KGM5b6u5L+h5LuY5qy+55qE6LSt5Lmw77yM5oSf6LCi5L2g55qE55CG6Kej77yB", Base64.DEFAULT));
                } else {
                    String msgKey = new String(Base64.decode("aW5fYXBwX3B1cmNoYXNlX3N0YXJ0X2ZhaWxlZA==", Base64.DEFAULT));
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
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, MainActivityLite.this.getString(R.string.app_name_short) + StringTable.getSubjectSeparator() + UserPreferences.getInstance(MainActivityLite.this).getMiBandMACUpper() + ("(" + UserPreferences.getInstance(getApplicationContext()).getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(getApplicationContext()) ? "1" : "0") + ")"));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, chinese ? "I would like buy app, please send me instructions" : error.getMessage());
                        MainActivityLite.this.startActivity(Intent.createChooser(intent, MainActivityLite.this.getString(getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", Base64.DEFAULT)), "string", getPackageName()))));
                    }
                }).show();

            }
        });
    }

    /**
     * Creates the manager when missing, otherwise registers an empty whenReady callback; any
     * exception is swallowed.
     */
    public final void initBandManager() {
        try {
            if (this.deviceManager == null) {
                this.deviceManager = new BillingManager(this, this.bandCallback);
            } else {
                this.deviceManager.whenReady(new Runnable() {

                    public void run() {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless forceShow is set or the dialog is already open. Level 0 shows the
     * retrieving text; otherwise a known last charge adds its date, the days since, counted as
     * whole days plus one, and an estimated discharge date. For example a charge 36 hours ago
     * gives 1 + 1 = 2 days.
     */
    public final void showBatteryLevel(boolean forceShow) {
        // Only the combination of finishing and destroyed stops it.
        if (isFinishing() && isDestroyed()) return;
        boolean isShowing = alertDialog2 != null && alertDialog2.isShowing();
        if (forceShow || isShowing) {
            int level = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            String message = getString(R.string.current_battery_level).replace("\"", "").trim() + " " + level + getString(R.string.perc);
            if (level == 0) {
                message = getString(R.string.retrieving_battery_level);
            } else {
                long lastChargeTime = ProviderStore.getInstance().getBatteryLastCharge(getApplicationContext());
                if (lastChargeTime > 0) {
                    message = message + "\n" + getString(R.string.last_charge) + " " + AppUtils.formatDateAndTime(this, lastChargeTime);
                    long diff = new Date().getTime() - lastChargeTime;
                    message = message + "\n" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1) + " " + getString(R.string.last_charge_days);
                    message = message + "\n" + getString(R.string.estimated_discharge_date) + ": "
                            + AppUtils.formatDateShort(this, AppUtils.estimateDischargeTime(getApplicationContext(), diff, level));
                }
            }

            // An open dialog gets the new message in place; otherwise a new one is built with OK
            // and a statistics button.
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
    public boolean ready;

    /**
     * Runs LicenseCheckTask with the given force flag; the no-argument form passes false.
     */
    public class SyncRunnable implements Runnable {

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
     * Stores the callback for onPurchasesUpdated. With NetUtils.hasCustomLocation the license
     * check runs at once; a missing or not-connected billing manager shows a toast and runs it
     * anyway; otherwise busy is cleared and the check waits for the billing connection.
     */
    @Override
    public void loadApps(ValueCallback2<List<AppRecord>> callback) {
        dataCallback = callback;
        lastConnectTime = 0;

        SyncRunnable syncRunnable = new SyncRunnable(true);

        if (NetUtils.hasCustomLocation(UserPreferences.getInstance(getApplicationContext()))) {
            syncRunnable.run();
        } else {
            if (deviceManager == null || deviceManager.getConnectionState() != 0) {
                Toast.makeText(this, getString(getResources().getIdentifier(
                        new String(Base64.decode("bGljZW5zZV9wbGF5c3RvcmVfbm90X2Nvbm5lY3RlZA==", Base64.DEFAULT)),
                        "string", getPackageName())), Toast.LENGTH_LONG).show();
                syncRunnable.run();
            } else {
                busy = false;
                try {
                    deviceManager.startConnection(syncRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns while finishing and replaces a showing dialog. Ignore stores the preference that
     * stops runStartupChecks from querying again; the tutorial button opens a help page whose path
     * is assembled at call time.
     */
    public final void showOfficialAppWarning() {
        if (isFinishing()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.official_app_running_title))
                .setMessage(getString(R.string.mifit_conflict_warning2))
                .setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsStore.getInstance().putBoolean(getApplicationContext(), "officialAppNotificationCheckDisable", true);
                    }
                })
                .setPositiveButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = new Object() {
                            public int state;

                            @Override
                            public String toString() {
                                // Same byte-by-byte assembly as in sendSupportEmail, 34 bytes
                                // long.
                                byte[] buf = new byte[34];
                                state = -1708160420;
                                buf[0] = (byte) (-1708160420 >>> 22);
                                state = 1392924091;
                                buf[1] = (byte) (1392924091 >>> 12);
                                state = -1017672860;
                                buf[2] = (byte) (-1017672860 >>> 3);
                                state = -2020145692;
                                buf[3] = (byte) (-2020145692 >>> 12);
                                state = -1164467230;
                                buf[4] = (byte) (-1164467230 >>> 15);
                                state = -1764218868;
                                buf[5] = (byte) (-1764218868 >>> 20);
                                state = 1103375780;
                                buf[6] = (byte) (1103375780 >>> 2);
                                state = 1143658901;
                                buf[7] = (byte) (1143658901 >>> 6);
                                state = -1302894300;
                                buf[8] = (byte) (-1302894300 >>> 8);
                                state = 1064770819;
                                buf[9] = (byte) (1064770819 >>> 6);
                                state = -670313281;
                                buf[10] = (byte) (-670313281 >>> 1);
                                state = -2049339949;
                                buf[11] = (byte) (-2049339949 >>> 5);
                                state = 755840994;
                                buf[12] = (byte) (755840994 >>> 7);
                                state = 979206476;
                                buf[13] = (byte) (979206476 >>> 23);
                                state = 1754379399;
                                buf[14] = (byte) (1754379399 >>> 7);
                                state = -402738381;
                                buf[15] = (byte) (-402738381 >>> 7);
                                state = 1766234737;
                                buf[16] = (byte) (1766234737 >>> 24);
                                state = 991822404;
                                buf[17] = (byte) (991822404 >>> 19);
                                state = 1063175093;
                                buf[18] = (byte) (1063175093 >>> 9);
                                state = -728403502;
                                buf[19] = (byte) (-728403502 >>> 2);
                                state = 96580797;
                                buf[20] = (byte) (96580797 >>> 7);
                                state = -1559699842;
                                buf[21] = (byte) (-1559699842 >>> 9);
                                state = -124329437;
                                buf[22] = (byte) (-124329437 >>> 12);
                                state = -205526033;
                                buf[23] = (byte) (-205526033 >>> 5);
                                state = -1818422463;
                                buf[24] = (byte) (-1818422463 >>> 19);
                                state = -640517312;
                                buf[25] = (byte) (-640517312 >>> 18);
                                state = 1629094920;
                                buf[26] = (byte) (1629094920 >>> 24);
                                state = -707599976;
                                buf[27] = (byte) (-707599976 >>> 18);
                                state = -1364520048;
                                buf[28] = (byte) (-1364520048 >>> 21);
                                state = -1603941370;
                                buf[29] = (byte) (-1603941370 >>> 10);
                                state = 1393266929;
                                buf[30] = (byte) (1393266929 >>> 14);
                                state = 471820797;
                                buf[31] = (byte) (471820797 >>> 22);
                                state = -804824560;
                                buf[32] = (byte) (-804824560 >>> 6);
                                state = -1373975298;
                                buf[33] = (byte) (-1373975298 >>> 21);
                                return new String(buf);
                            }
                        }.toString();
                        Intent intent = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + url + "?lang=" + AppUtils.getDefaultLanguage());
                        startActivity(intent);
                    }
                })
                .create();
        alertDialog.show();
        dialogShown = true;
    }

    /**
     * Skipped when getMiFitInstalledForce returns 1. OK clears resumed, opens settings and
     * finishes when the app package is enabled and the force value is 2, then opens the package's
     * app-store page, falling back to a web page when nothing handles the market scheme.
     */
    public void showOfficialAppRequired() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        UserPreferences userPreferences = UserPreferences.getInstance(this);

        if (userPreferences == null || userPreferences.getMiFitInstalledForce() == 1) {
            return;
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(getString(R.string.official_app_required))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResumed(MainActivityLite.this, false);

                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        // The package comes from StringTable and switches to the alternative when
                        // AppConstants.isFlagOff is true.
                        String packageName = StringTable.fontFamilyName;
                        if (AppConstants.isFlagOff()) packageName = StringTable.fontStyleName;
                        if (AppUtils.isPackageEnabled(getApplicationContext(), packageName)) {
                            if (userPreferences.getMiFitInstalledForce() == 2) {
                                final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                intent.putExtra("miFitInstalledForce", true);
                                startActivity(intent);
                                finish();
                            }
                        }

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + packageName)));
                        }

                    }
                });

        // With features enabled, a tutorial button opens help, clears the band address, name and
        // data, saves, broadcasts the reset and finishes.
        if (userPreferences.isAnyFeatureEnabled()) {
            dialogBuilder.setNeutralButton(R.string.open_tutorial, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    openHelpPage(MainActivityLite.this);

                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.updateMiBandMacAndName("", "", true);
                    userPreferences.setMiBandName("", true);
                    userPreferences.resetBandData(getApplicationContext(), false);
                    userPreferences.savePreferences(getApplicationContext());
                    AppUtils.sendAction(getApplicationContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");

                    finish();
                }
            });
        }
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        dialogShown = true;
    }

    /**
     * rank 1 marks the first version and count 1 the last; the banner is built on the UI thread
     * from the entry's description, location and note.
     */
    public void handleBandEvent(ActivityEntry activityEntry) {
        String title = activityEntry.getDescription();
        String description = activityEntry.getLocation();
        String packageName = activityEntry.getNote();
        boolean isFirstVersion = (activityEntry.getRank() == 1);
        boolean isLastVersion = (activityEntry.getCount() == 1);
        this.runOnUiThread(new NewVersionBanner(this, title, packageName, isLastVersion, isFirstVersion, description));
    }

    public boolean hasOfficialApp() {
        // Reports whether notification listener access is granted; runStartupChecks and onResume
        // use it to decide on the access dialog.
        return AppUtils.isNotificationListenerEnabled(getApplicationContext());
    }

    /**
     * Returns while a wrong-model dialog is already open. The first label picks the first message
     * and package, anything else the second; OK opens the store page with a web fallback, and both
     * buttons clear the guard.
     */
    public final void showWrongModelDialog(String deviceModel) {
        if (isPaused2) {
            return;
        }
        String message;
        final String packageName;
        if (deviceModel.equals(StringTable.readFirstLabel())) {
            message = getString(R.string.wrong_model_amazfit) + "\n" + getString(R.string.wrong_model_hint);
            packageName = StringTable.decodeSecond2();
        } else {
            message = getString(R.string.wrong_model_miband) + "\n" + getString(R.string.wrong_model_hint);
            packageName = StringTable.decodeString14();
        }

        isPaused2 = true;
        AlertDialog.Builder orderDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setTitle(getString(R.string.notice_alert_title))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = packageName;
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + appPackageName)));
                        }
                        setPaused(MainActivityLite.this, false);
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setPaused(MainActivityLite.this, false);
                    }
                });

        orderDialog.show();
    }

    /**
     * Two dispatch chains run on every call: the first on resultCode, since the app's screens
     * report events through it, the second on requestCode. super.onActivityResult runs last,
     * except when the emoji branch returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10015 is rebroadcast locally; a shortcut launch then finishes this activity.
        if (resultCode == 10015) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(String.valueOf(resultCode)));

            if (data != null && data.getBooleanExtra("shortcut", false)) {
                finish();
            }
        } else if (resultCode == 10007) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(String.valueOf(resultCode)));
        } else if (resultCode == 10085) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10005);
        } else if (resultCode == 10060) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10061);
        } else if (resultCode == 10004) {

            setupLicenseView();
            populateDeviceList();
            if (gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            userPreferences.refreshDisableTabButtonForce();
            AppUtils.sendAction(getApplicationContext(), "5844661a-5d96-4dc8-b95d-68df19568a3e");
            launchMainScreen();
        } else if (resultCode == 10148) {
            // The searching dialog is dismissed before the preferences are restored.
            if (gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // Current preferences are overwritten with ApplicationMC.profileBackup before
            // the pairing-init broadcast.
            userPreferences.copyFrom(com.mc.miband1.ApplicationMC.profileBackup);

            // The reconnect action with completePairingInit tells the service to finish pairing
            // with the restored settings.
            Intent intent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");

            intent.putExtra("completePairingInit", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
        } else if (resultCode == 10014) {
            // Settings changed: the service restarts, in the foreground on API 26 and newer when
            // preferred, then the warning, status and locale are refreshed, and an update
            // broadcast follows after two seconds.
            Intent serviceIntent = new Intent(getApplicationContext(), BaseService.class);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    UserPreferences.getInstance(getApplicationContext()).isForegroundService()) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
            updateBottomWarning();
            updateMiFitStatus();

            LocaleHelper.applyStoredLocale(this);

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
                }
            };
            mainHandler.postDelayed(myRunnable, 2000);

            if (data != null) {
                // needThemeRefresh relaunches the screen after 400 ms.
                if (data.getBooleanExtra("needThemeRefresh", false)) {
                    mainHandler = new Handler(Looper.getMainLooper());
                    myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            launchMainScreen();
                        }
                    };
                    mainHandler.postDelayed(myRunnable, 400);
                }
                if (data.getBooleanExtra("needHomeRefresh", false)) {
                    mainHandler = new Handler(Looper.getMainLooper());
                    myRunnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    mainHandler.postDelayed(myRunnable, 400);
                }
            }
        } else if (resultCode == 10057) {
            // Runs retrySync on the main looper.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    triggerRefreshList(MainActivityLite.this);
                }
            };
            mainHandler.post(myRunnable);
        }
        if (requestCode == 10127 || requestCode == 10015) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(String.valueOf(requestCode)));
        } else if (requestCode == 10128) {
            CompanionAppHelper.handleFolderPermissionResult(getContext(), resultCode, data);
        } else if (requestCode == 10005 || requestCode == 10061) {
            if (resultCode == Activity.RESULT_OK) {
                // The number field gets the last path segment of the picked contact URI, and the
                // name comes from DISPLAY_NAME when the query returns a row.
                Uri contactUri = data.getData();

                String number = contactUri.getLastPathSegment();
                String name = "";

                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                }
                if (cursor != null) {
                    cursor.close();
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                NotificationRule notification = new ContactCall(contactUri.toString(), number, name);
                // Colour comes from the incoming-call defaults; display-text and VoIP settings are
                // copied only when isVisible is set.
                notification.setBandColour(userPreferences.getAppCallIncoming().getBandColour());

                if(userPreferences.isVisible()) {
                    if (userPreferences.getAppCallIncoming().isDisplayCallTextEnabled()) {
                        notification.setDisplayCallTextEnabled(true);
                    }
                    notification.setVoipCalls(userPreferences.getAppCallIncoming().isVoipCalls());
                }
                // Contacts picked for request 10061 start out disabled
                if (requestCode == 10061) {
                    notification.setDisabled(true);
                }

                // The new rule opens in the app settings screen for result 10094, which sends a
                // refresh broadcast.
                Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                intent.putExtra("app", UserPreferences.getInstance(this).putTransientObject(notification));
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 10094);
            }
        } else if (requestCode == 10094) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent("502219f4-d008-4a0b-99fd-f2c0cd9775e3"));
        } else if (requestCode == 10027) {
            // Bluetooth enable request returned: the loading message is shown only when Bluetooth
            // is now on, with the GPS reminder when location is off on API 23 or newer.
            if (BleScanner.getInstance().isBluetoothEnabled()) {
                if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showMessageDelayed(getString(R.string.loading) + "\n" + getString(R.string.enable_gps_remind), -2);
                } else {
                    showMessageDelayed(getString(R.string.loading), -2);
                }
            }
        } else if (requestCode == 10117) {
            // A label and profile value from the emoji picker update that profile's label; a null
            // value returns before super.onActivityResult.
            if (resultCode == Activity.RESULT_OK) {
                String label = data.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                String value = data.getStringExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67");
                if (value == null) {
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                ProfileSync.updateProfileLabel(getApplicationContext(), userPreferences, value, label);
                populateDeviceList();
            }
        } else if (requestCode == 10065) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker result is handed on with a small ActivityLauncher that starts
                // activities for result through this screen.
                NotificationSettingsFragment.handleAppPickerResult(new ActivityLauncher() {
                    @Override
                    public Context getContext() {
                        return MainActivityLite.this;
                    }

                    @Override
                    public void startActivityForResult(Intent intent, int requestCode) {
                        MainActivityLite.this.startActivityForResult(intent, requestCode);
                    }
                }, data);
            }
        } else if (requestCode == 10001) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(AppUtils.buildActionIntent("10001"));
        } else if (requestCode == 10079) {
            Intent intent = AppUtils.buildActionIntent("b89d114d-c256-4c73-bafd-2fd1f0c3821b");
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("data", data);
            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
        } else if (requestCode == 10030) {
            // Timer shortcut: result 10031 or 10032 applies the timer state, and the activity
            // finishes either way.
            if (data != null && data.getBooleanExtra("shortcut", false)) {
                if (resultCode == 10031 || resultCode == 10032) {
                    ToolsFragment.applyTimerState(this, true);
                }
                finish();
            }
        } else if (requestCode == 10087) {
            finish();
        } else if (requestCode == 10013) {
            if (resultCode == 10088) {
                startTime = System.currentTimeMillis();

                AppUtils.showMessage(this, getString(R.string.starting_few_seconds));
            }
        } else if (requestCode == 10119) {
            // Result 10119 goes to the billing manager.
            deviceManager.handleResult(data);
        } else if (requestCode == 10149) {
            updateBottomWarning();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // An open drawer is closed first; otherwise preferences are saved before the default back
        // handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if(UserPreferences.getInstance(getApplicationContext()) != null) UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
            super.onBackPressed();
        }
    }

    public long lastPurchaseDialogTime;

    public boolean miuiHelpActivityStarted;

    public final String tag = getClass().getSimpleName();

    public boolean isCardOn = false;

    /**
     * Restores saved fields, applies theme and locale, loads or creates preferences, registers the
     * receiver, starts the service on first launch, builds the toolbar, drawer and home fragment,
     * then either opens the welcome flow for an unpaired band or runs runStartupChecks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int lastSaveStart = -1;
        int lastRunConditions;
        // Restored only when the bundle carries isSaved; the pager positions default to -1 and the
        // bundle is cleared after reading.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isSaved", false)) {
            miuiHelpActivityStarted = savedInstanceState.getBoolean("miuiHelpActivityStarted");
            startTime = savedInstanceState.getLong("lastBluetoothTurnOnAsked");
            lastNotifyTime = savedInstanceState.getLong("lastSync");
            lastActiveTime = savedInstanceState.getLong("lastForceBleReconnect");
            isPaused = savedInstanceState.getBoolean("skipStartSyncActivities");
            busy2 = savedInstanceState.getBoolean("testHeartMode");
            alreadyNLSAsked = savedInstanceState.getBoolean("alreadyNLSAsked");
            lastMiBandVersion = savedInstanceState.getInt("lastMiBandVersion");
            lastSaveStart = savedInstanceState.getInt("lastViewPagerPosition", -1);
            lastRunConditions = savedInstanceState.getInt("lastViewPagerInnerPosition", -1);

            savedInstanceState.putBoolean("isSaved", false);
            savedInstanceState.clear();
        } else {
            lastRunConditions = -1;
        }

        setTheme(R.style.AppThemeNotify);

        handler = new Handler(Looper.getMainLooper());

        // The "Exit me" extra finishes right after the handler is created, before the layout is
        // set.
        if (getIntent() != null && getIntent().getBooleanExtra("Exit me", false)) {
            finish();
            return;
        }

        AppUtils.applyNightTheme(this);
        AppUtils.applyStoredLocale(getApplicationContext());
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_main_lite);
        ApplicationMC.contextReference = new WeakReference<Context>(this.getApplicationContext());
        StringTable.loadPurchaseStrings(this);

        try {
            bandHelper = new AdManager(this);
        } catch (Exception ex) {

        }

        // Cleared when the saved settings were found and no startup checks are to run
        int startupEnabled = 1;
        // When loading fails twice, new default preferences are created and saved, and the
        // instance is fetched again.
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
        SettingsMigrator.applyRtlLayoutOnce(userPreferences, this);

        ApplicationMC.applyPreferences(userPreferences);

        rootView = findViewById(R.id.rootView);

        pickedColor = userPreferences.getMBandColourDefault();

        // Many actions are registered; the receiver acts on those it matches and ignores the rest.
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

        // The app-wide registration is removed first when one is already recorded; failures are
        // ignored.
        if (isConnecting) {
            try {
                unregisterReceiver(actionReceiver);
            } catch (Exception ex) {
                // ignore
            }
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver, filter);
        // The permission argument limits app-wide delivery to senders holding
        // StringTable.sourceToken; a null scheduler delivers on the main thread.
        registerReceiver(actionReceiver, filter, StringTable.sourceToken, null);
        isConnecting = true;

        // The service starts only on the first creation in the process, with skipInit and
        // exitAppMode 2.
        if (!initialized) {
            // Start service
            Intent bleIntent = new Intent(getApplicationContext(), BaseService.class);
            bleIntent.putExtra("skipInit", true);
            bleIntent.putExtra("exitAppMode", 2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && userPreferences.isForegroundService()) {
                ContextCompat.startForegroundService(this, bleIntent);
            } else {
                startService(bleIntent);
            }
        }

        // The listener is created before the manager that reports to it.
        bandCallback = new PurchaseListener();
        deviceManager = new BillingManager(this, bandCallback);

        new AnalyticsTracker(this);
        setupLicenseView();

        updateMiFitStatus();
        // Same condition runStartupChecks uses, so onResume prompts even when the startup checks
        // are skipped.
        if ((userPreferences.isSmartFeatureEnabled() || userPreferences.isAnyFeatureEnabled() && userPreferences.isMiBandAuthKeyEmpty()) && !CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            resumed = true;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        this.drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        findViewById(R.id.buttonDrawerMain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer button toggles the start drawer.
                if (MainActivityLite.getDrawerLayout(MainActivityLite.this).isDrawerOpen(Gravity.START)) {
                    MainActivityLite.getDrawerLayout(MainActivityLite.this).closeDrawer(Gravity.START);
                } else {
                    MainActivityLite.getDrawerLayout(MainActivityLite.this).openDrawer(Gravity.START);
                }
            }
        });

        int withFragment = ContextCompat.getColor(this, R.color.backgroundStartupScreen);
        AppUtils.applyStatusBarColor(getWindow(), withFragment, true);

        boolean isInDarkMode = AppUtils.isNightMode(this);
        boolean isDarkModeRequested = AppUtils.loadThemeSetting(this) == AppCompatDelegate.MODE_NIGHT_YES;
        // The launcher activity is switched to match the requested theme before the drawer is
        // built.
        AppUtils.setLauncherActivityEnabled(this, AppUtils.adjustNightFlag(this, isDarkModeRequested));
        setupNavigation(isInDarkMode);

        findViewById(R.id.textViewBadgeDrawer).setVisibility(View.GONE);

        View.OnClickListener modeTrigger = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.cardViewSwitchMode);

                NotificationSender notificationSender = new NotificationSender();
                // NotificationSender.resolveState equal to fifthByteTable[16] shows the PRO
                // message; otherwise the mode cycles.
                int currentMode = notificationSender.resolveState(getApplicationContext(), false);
                if (currentMode == NotificationSender.fifthByteTable[16]) {
                    onCancel();
                } else {
                    MainActivityLite.updateSwitchModeWidget(MainActivityLite.this);
                }
            }
        };

        findViewById(R.id.imageViewIconBottomBattery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.imageViewIconBottomBattery);
                // Asks the service for a fresh battery value and opens the dialog with the stored
                // one; the battery broadcast later updates it.
                AppUtils.sendAction(getApplicationContext(), "17cf8df6-0727-4b0c-acd9-94d989ce88e7");
                MainActivityLite.showBatteryLevel(MainActivityLite.this, true);
            }
        });

        findViewById(R.id.cardViewSwitchMode).setOnClickListener(modeTrigger);

        updateSwitchModeView(false);

        try {
            // Delete all remaining fragments
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.mainframe, HomeLiteFragment.newInstance(true));
        fragmentManager.commit();

        // An empty band address or one of two fixed values opens the searching dialog and the
        // welcome flow, and turns off the startup checks.
        if (TextUtils.isEmpty(userPreferences.getMiBandMACUpper()) || userPreferences.getMiBandMACUpper().equals("88:0F:10") || userPreferences.getMiBandMACUpper()
                .equals("C8:0F:10")) {
            gpsDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(getString(R.string.searching))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            isPaused = true;
            forceRefresh = true;

            openWelcomeActivity(false);
            // 0 skips runStartupChecks at the end of onCreate.
            startupEnabled = 0;
        }

        Intent newAppIntent = AppUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        newAppIntent.putExtra("enabled", false);
        AppUtils.sendAppBroadcast(this, newAppIntent);

        AppUtils.sendAction(this, "9f961ec4-c534-406e-9fc4-32c0314ecd96");

        AnalyticsEvents.logAppOpen(this);

        AnalyticsEvents.logUserProfile(this);

        clearLogsOnUpdate();

        if (startupEnabled != 0) {
            try {
                // Exceptions from the startup checks are swallowed so onCreate still completes.
                runStartupChecks(lastSaveStart, lastRunConditions);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so broadcasts and the repair dialog can show or hide the alert item.
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Throwable ex) {

        }
        // Only a finishing destroy saves preferences, releases the view tree, replaces the layout,
        // resets initialized and clears the context reference; a configuration change skips this.
        if (isFinishing()) {
            AppUtils.sendAction(getApplicationContext(), "199f1c71-201b-4416-9ee3-3143d217fe1e");
            if (UserPreferences.getInstance(getApplicationContext()) != null) {
                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
            }

            try {
                View rootView = findViewById(R.id.rootView);
                releaseViewTree(rootView);
            } catch (Exception e) {
                // ignore
            }

            setContentView(new View(this));

            initialized = false;
            if (ApplicationMC.contextReference != null) {
                ApplicationMC.contextReference.clear();
            }
            ApplicationMC.contextReference = null;

            System.gc();
        }

        // Both registrations are removed on every destroy; failures are ignored.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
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

        // Open dialogs are dismissed so they do not outlive the activity window.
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
            // passes false to setExitPending after 3000 * 2 = 6000 ms.
            if (exitPending) {
                finish();
            } else {
                exitPending = true;
                // Toast.LENGTH_SHORT is 0, which the snackbar treats as LENGTH_LONG.
                showMessageDelayed(getString(R.string.exit_confirmation), Toast.LENGTH_SHORT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivityLite.setExitPending(MainActivityLite.this, false);
                    }
                }, 3000 * 2);
            }

            // super.onKeyDown is not called for the back key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent is not called here, so onResume still processes getIntent(), the earlier
        // intent, while this new one is handled now.
        handleIntentAction(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_alert) {
            // Any other item falls through and still returns true.
            showRepairMifitDialog();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the screen as in the background, so the notice broadcast stops opening dialogs.
        connected = true;
        ApplicationMC.activityPaused();

        scheduleRefresh();
    }

    /**
     * Everything runs inside one catch of Throwable. It checks the GPS workout, handles Bluetooth
     * being off, asks for notification access once, repeats the official-app prompts when resumed
     * is set, requests location, refreshes billing or the license, updates the battery views after
     * 400 ms, and handles the launch intent.
     */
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
                        Intent intent = AppUtils.buildActionIntent("d4586e7f-5f60-4052-9af7-f3fe682a242d");
                        intent.putExtra("checkRunning", true);
                        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                    }
                }
            }

            AppUtils.sendAction(getApplicationContext(), "4b24bdbb-d70f-45c0-8425-6b90cdd1816f");

            if (!userPreferences.isBandN1()) {
                try {
                    // Bluetooth off: turned on automatically when preferred; otherwise the enable
                    // request repeats only when more than 3600000 ms (one hour) have passed since
                    // the last one. For example a request 30 minutes ago is not repeated.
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

                    // A missing auth key with features on and no companion app shows the auth-key
                    // dialog, replacing any open alert; the broader condition shows the
                    // official-app dialog.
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

            AppUtils.sendAction(getApplicationContext(), "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");

            // Billing state 0 refreshes purchases; otherwise, when PlayServicesHelper reports the
            // services unusable, the license check runs directly.
            if (deviceManager != null && deviceManager.getState() == 0) {
                deviceManager.refresh(null);
            } else {
                if (!PlayServicesHelper.canUsePlayServices(getApplicationContext())) {
                    new SyncRunnable().run();
                }
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");
                    intent.putExtra("showBatteryDialog", false);
                    handleBroadcastIntent(intent);
                }
            }, 400);
            // The warning is refreshed only when LookupTables.getOrRefresh differs from
            // table128[0].
            if (LookupTables.getInstance().getOrRefresh(MainActivityLite.this, false) != LookupTables.table128[0]) {
                this.updateBottomWarning();
            }
            if (getIntent() != null) {
                handleIntentAction(getIntent());
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isSaved", true);
        outState.putBoolean("miuiHelpActivityStarted", miuiHelpActivityStarted);
        outState.putLong("lastBluetoothTurnOnAsked", startTime);
        outState.putLong("lastSync", lastNotifyTime);
        outState.putLong("lastForceBleReconnect", lastActiveTime);
        outState.putBoolean("skipStartSyncActivities", isPaused);
        outState.putBoolean("testHeartMode", busy2);
        outState.putBoolean("alreadyNLSAsked", alreadyNLSAsked);
        outState.putInt("lastMiBandVersion", lastMiBandVersion);
        // The inner position is always saved as -1 and the outer position is not saved, so
        // onCreate restores -1 for both.
        outState.putInt("lastViewPagerInnerPosition", -1);
    }

    public void openPurchaseDialog() {
        // Ignore repeated requests within one second
        if (SystemClock.elapsedRealtime() - lastPurchaseDialogTime < 1000L) {
            return;
        }
        lastPurchaseDialogTime = SystemClock.elapsedRealtime();
        showPurchaseDialog(10057);
    }

    public int secondaryRetryCount;
    public boolean pendingAction;


    public void launchMainScreen() {
        showMessage(getString(R.string.loading));

        // 2 is AppCompatDelegate.MODE_NIGHT_YES, which picks the night activity class.
        boolean newThemeFlag = AppUtils.loadThemeSetting(this) == 2;
        final boolean useNight = newThemeFlag;

        boolean replaced = AppUtils.updateLauncherComponents(MainActivityLite.this, newThemeFlag);

        // When the launcher components changed, this activity finishes now and the chosen class is
        // started after one second; otherwise the theme is applied and the activity recreated
        // after 100 ms.
        if (replaced) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Class targetClass = useNight ? MainActivityLiteNight.class : MainActivityLite.class;
                    Intent startMain = AppUtils.buildIntentWithPackage(MainActivityLite.this, targetClass);
                    startMain.setAction(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(startMain);
                }
            }, 1000);

            MainActivityLite.this.finish();
        } else {
            AppUtils.applyNightTheme(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivityLite.this.recreate();
                    AppUtils.setStatusBarColor(MainActivityLite.this.getWindow(), ContextCompat.getColor(MainActivityLite.this, R.color.toolbarTab));
                    AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
                }
            }, 100);
        }
    }

    public final void retrySync() {
        try {
            // Up to two retries while the device manager is missing or not ready
            if (retryCount >= 2 || (deviceManager != null && deviceManager.getState() != -1)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String text = StringTable.readSeventhLabel();
                        MainActivityLite.setBusy(MainActivityLite.this, true);
                        ApplicationMC.licenseRequested = true;
                        try {
                            deviceManager.writeText(text);
                            AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.successEvent());
                        } catch (Exception e) {
                            handleException(MainActivityLite.this, e);
                            AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.failureEvent());
                        }
                    }
                }, 1);
            } else {
                initBandManager();
                showMessage(getString(R.string.retry_after_few_seconds));
                retryCount++;
            }
        } catch (Exception e) {
            showPurchaseError(e);
        }
    }

    /**
     * Feature lines tagged textBuyFeature are split at their first " - " when it sits in the first
     * 30% of the text. For example "Widgets - home screen widgets - themes" (38 characters,
     * separator at 7, limit 11.4) becomes bold "Widgets", a line break, and "home screen widgets -
     * themes". Lines that don't fit are left as they are.
     */
    public void showPurchaseDialog(int timeoutCount) {
        try {
            UserPreferences.getInstance(getApplicationContext());

            View view = View.inflate(this, R.layout.content_purchase_lite, null);

            try {
                for (View row : AppUtils.findViewsByTag(view, "textBuyFeature")) {
                    if (row instanceof TextView) {
                        TextView tv = (TextView) row;
                        String text = tv.getText().toString();
                        String[] firstSplit = text.split(" - ");
                        if (firstSplit.length >= 2 && text.indexOf(" - ") <= text.length() * 0.3f) {
                            String prefix = firstSplit[0];
                            String suffix = TextUtils.join(" - ", Arrays.copyOfRange(firstSplit, 1, firstSplit.length));
                            tv.setText(new SpanTextBuilder().append(prefix, new StyleSpan(Typeface.BOLD)).append("\n").append(suffix));
                        }
                    }
                }
            } catch (Exception e) {
            }

            final AlertDialog dialog = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.buy_license))
                    .setView(view)
                    .setCancelable(true)
                    .show();

            // The cart icon is tinted to the theme tint on API 21 and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_shopping_cart_black_24dp);
                if (icon != null) {
                    try {
                        DrawableCompat.setTint(icon,
                                ContextCompat.getColor(this, R.color.drawableTintColor));
                        dialog.setIcon(icon);
                    } catch (Exception e) {
                    }
                }
            }

            // Continue closes the dialog and starts the purchase through retrySync; recover opens
            // the license screen.
            view.findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    showMessage(getString(R.string.loading));

                    startPurchase(MainActivityLite.this);
                }
            });

            view.findViewById(R.id.buttonRecover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    restorePurchase(MainActivityLite.this);
                }
            });
        } catch (Exception ex) {
            // If the dialog cannot be built, the purchase is attempted directly.
            ex.printStackTrace();
            retrySync();
        }
    }


    public final void openHelpCenter() {
        Intent intent = new Intent(this.getApplicationContext(), HelpCenterActivity.class);
        this.startActivity(intent);
    }


    public final void openHelpSearch() {
        Intent intent = new Intent(this.getApplicationContext(), HelpSearchActivity.class);
        this.startActivityForResult(intent, 10090);
    }


    /**
     * Callable from any thread: the message uses runOnUiThread and the rest a main-looper handler.
     * The companion app launches after one second and the same action is broadcast at 8 and 28
     * seconds.
     */
    public final void startMiFitSync() {
        final Handler handler = new Handler(Looper.getMainLooper());
        runOnUiThread(new Runnable() {
            public void run() {
                showMessageDelayed(getString(R.string.main_mifit_sync), 0);
            }
        });
        handler.postDelayed(new Runnable() {
            public void run() {
                CompanionAppHelper.launchCompanionApp(MainActivityLite.this, true);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            }
        }, 8000);

        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
            }
        }, 28000);
    }


    public final void resetAndLaunch() {
        // The theme is toggled first so launchMainScreen reads the new setting.
        AppUtils.toggleTheme(this);
        launchMainScreen();
    }

    @Override
    public void onIndexChanged(int index) {
        // The index is used later as a view id by updateProButton.
        mode = index;
    }

    /**
     * The mode cycles and its card and toast update before preferences are saved, and the mode
     * broadcast and widget update go out after the save.
     */
    public final void updateSwitchModeWidget() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        userPreferences.cycleMode();
        updateSwitchModeView(true);
        userPreferences.savePreferences(getApplicationContext());
        AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");
        Intent updateIntent = AppUtils.buildIntentWithPackage(this, SwitchModeWidget.class);
        updateIntent.setAction(StringTable.decodeBlockC());
        AppUtils.sendAppBroadcast(this, updateIntent);
    }

    @Override
    public void onDataChanged() {

        // A non-empty stored field read with the StringTable.decodeTableB key opens the license
        // screen; otherwise the purchase dialog opens.
        if (!TextUtils.isEmpty(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.decodeTableB()))) {
            openLsActivity();
        } else {

            openPurchaseDialog();
        }
    }

    /**
     * Prefills the last text sent, or the default test text when none was saved; OK broadcasts the
     * text to the band and stores it for next time.
     */
    public final void showTestDisplayDialog() {
        final EditText input = DialogHelper.newEditTextField(this, "");
        String savedText = PrefsStore.getInstance()
                .getString(getApplicationContext(), "testDisplayText");
        input.setText(TextUtils.isEmpty(savedText)
                ? getString(R.string.test_band_display) : savedText);

        String message = getString(R.string.display_text_firmware_warning) + "\n\n"
                + getString(R.string.test_display_text_hint);

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.test_display_text))
                .setMessage(message)
                .setView(DialogHelper.wrapInPaddedColumn(this, input))
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent =
                                AppUtils.buildActionIntent("b510b092-10fd-424c-828c-7d2dfebed3d6");
                        intent.putExtra("text", input.getText().toString());
                        AppUtils.sendAppBroadcast(
                                MainActivityLite.this.getApplicationContext(), intent);
                        PrefsStore.getInstance()
                                .putString(MainActivityLite.this.getApplicationContext(),
                                        "testDisplayText", input.getText().toString());
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public final void sendColor(int red, int green, int blue) {
        // Same action as sendFlagCommand and openLoginPage, distinguished by its red, green and
        // blue extras.
        Intent updateIntent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        updateIntent.putExtra("red", red);
        updateIntent.putExtra("green", green);
        updateIntent.putExtra("blue", blue);
        AppUtils.sendAppBroadcast(getApplicationContext(), updateIntent);
    }

    public final void sendFlagCommand() {
        Intent updateIntent = AppUtils.buildActionIntent("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        updateIntent.putExtra("v1", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), updateIntent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {

    }
    public long lastTapTime;
    public boolean pendingRefresh;

    /**
     * Receives billing events for this activity and runs on the activity's state: busy,
     * lastTapTime, dataCallback and deviceManager.
     */
    public class PurchaseListener implements BillingManager.Listener {

        public PurchaseListener() {
        }

        @Override
        public void onPurchaseError(final int code) {
            // Errors are ignored once the activity is going away and whenever no purchase started
            // from retrySync is in flight.
            if (isDestroyed() || isFinishing())
                return;
            if (!isBusy(MainActivityLite.this))
                return;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 1 shows a short message; code 7 offers to restore using a stored field
                    // chosen by the current product id and reloads purchases two seconds later;
                    // any other code is logged and shown with the code in a snackbar that has a
                    // help action.
                    if (code == 1) {
                        showMessageDelayed(getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9jYW5jZWxlZA==", Base64.DEFAULT)), "string", getPackageName())), 0);
                    } else if (code == 7) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                        builder.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("bm90aWNlX2FsZXJ0X3RpdGxl", Base64.DEFAULT)), "string", getPackageName())))
                                .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9hbHJlYWR5X2JvdWdodA==", Base64.DEFAULT)), "string", getPackageName())))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).setNeutralButton(getString(getResources().getIdentifier(new String(Base64.decode("YnV0dG9uX2NvbnRpbnVl", Base64.DEFAULT)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        if (deviceManager.getCurrentProductId().equals(StringTable.secondaryProductId())) {
                                            deviceManager.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.altDataKey()));
                                        } else {
                                            deviceManager.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.dataKey()));
                                        }

                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                reloadPurchases(MainActivityLite.this);
                                            }
                                        }, 2000L);

                                    }
                                }).show();
                    } else {
                        AnalyticsEvents.logEventWithValue(getApplicationContext(), AnalyticsEvents.purchaseErrorEvent(), String.valueOf(code));
                        scheduleRefresh();
                        final View view = findViewById(R.id.rootView);
                        final Snackbar snackbar = Snackbar.make(view, getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfZXJyb3JfZ2VuZXJpYw==", Base64.DEFAULT)), "string", getPackageName())) + " " + code, Snackbar.LENGTH_LONG);
                        snackbar.setAction(getString(getResources().getIdentifier(new String(Base64.decode("aGVscA==", Base64.DEFAULT)), "string", getPackageName())),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        snackbar.show();
                                        Intent webpage = new Intent(MainActivityLite.this, WebBrowserActivity.class);
                                        webpage.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                        webpage.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                        // The help path is assembled at call time the same way as
                                        // elsewhere, 24 bytes long, before the language parameter.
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
                        getSnackbarHelper(MainActivityLite.this).show();
                    }
                }
            });

        }

        @Override
        public void onMessage(String message, int code) {

        }

        @Override
        public void onSetupFinished() {
            // Clears busy and refreshes every purchase, running the license check afterwards.
            setBusy(MainActivityLite.this, false);
            deviceManager.refreshAll(new SyncRunnable());
        }

        @Override
        public void onPurchasesUpdated(final List<AppRecord> records) {

            // Handles the update while busy, or when at least 2000 ms have passed since the last
            // handled one; for example an update 1.5 s after the previous one is dropped unless a
            // purchase is in flight.
            if (isBusy(MainActivityLite.this) || (System.currentTimeMillis() - getLastTapTime(MainActivityLite.this)) >= 2000) {

                if (isDestroyed() || isFinishing())
                    return;
                setLastTapTime(MainActivityLite.this, System.currentTimeMillis());

                // A purchase from this screen goes to processAppRecords and clears busy; the
                // stored-purchase pass below is skipped.
                if (isBusy(MainActivityLite.this)) {

                    processAppRecords(records);

                    setBusy(MainActivityLite.this, false);
                    return;
                }


                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());


                try {

                    if (records != null && records.size() != 0) {

                        // Unacknowledged records are acknowledged. For the premium product, state
                        // 0 stores token, data, product and state and saves them through
                        // ConfigRefresher when verifyCode passes; states 1, 2 and 4 clear the
                        // token, store the state, save and refresh.
                        for (AppRecord record : records) {
                            if (deviceManager != null && !record.getDetails().isAcknowledged()) {
                                deviceManager.acknowledge(record);
                            }

                            if (record.getProductId().equals(StringTable.premiumProductId())) {
                                if (record.getState() == 0) {
                                    AppUtils.setStringField(userPreferences, StringTable.tokenKey(), record.getToken());
                                    AppUtils.setStringField(userPreferences, StringTable.dataKey(), record.getData());
                                    AppUtils.setStringField(userPreferences, StringTable.productKey(), record.getProductId());
                                    AppUtils.setIntField(userPreferences, StringTable.stateKey(), record.getState());
                                    if ((new com.mc.miband1.helper.ByteTables()).verifyCode(getApplicationContext(), record.getToken(), record.getState())) {
                                        new ConfigRefresher().saveProfileFields(getApplicationContext(), StringTable.premiumProductId(), record.getState(), record.getToken(), record.getData(), record.getProductId());

                                    }

                                } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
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

                // On the UI thread the license view is refreshed and the records go to the stored
                // callback once before it is cleared.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || isFinishing())
                            return;

                        triggerUpdateNotification(MainActivityLite.this);
                        if (getDataCallback(MainActivityLite.this) != null) {
                            getDataCallback(MainActivityLite.this).accept(records);
                        }
                        setDataCallback(MainActivityLite.this, null);
                    }
                });

            }

        }


        /**
         * For records of the current product: state 4 shows a pending dialog that opens the
         * license screen with mode 3 and stops; the premium product logs a check, records a
         * report, and runs a forced license check behind a progress dialog.
         */
        public final void processAppRecords(List<AppRecord> records) {
            for (AppRecord record : records) {

                if (deviceManager.getCurrentProductId().equals(record.getProductId())) {
                    if (record.getState() == 4) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                                builder.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                        .setMessage(
                                                getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9wZW5kaW5n", Base64.DEFAULT)), "string", getPackageName())))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                ApplicationMC.activityRef = new WeakReference<>(MainActivityLite.this);
                                                Intent intent = new Intent(MainActivityLite.this, LSActivity.class);
                                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                                                startActivityForResult(intent, 10056);
                                            }
                                        })
                                        .show();
                            }
                        });


                        return;
                    }
                    if (record.getProductId().equals(StringTable.premiumProductId())) {

                        AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.purchaseCheckEvent());
                        new app.tables22.ByteTables2().recordReport(MainActivityLite.this, new Object() {
                            public int value;

                            @Override
                            public String toString() {
                                // Same byte-by-byte assembly, 10 bytes; the result is the first
                                // argument of recordReport.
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
                                // The completion callback may arrive off the UI thread, so its
                                // result is posted to the main looper.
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
                                                // EncodedTables.configure equal to codeTable[100]
                                                // enables notifications, saves, refreshes the
                                                // license view and shows success; any other value
                                                // shows the verification-failed dialog with a
                                                // support mail button.
                                                if ((new com.mc.miband1.EncodedTables()).configure(getApplicationContext()) == com.mc.miband1.EncodedTables.codeTable[100]) {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                                    userPreferences.enableNotifications(getApplicationContext());
                                                    userPreferences.savePreferences(getApplicationContext());
                                                    triggerUpdateNotification(MainActivityLite.this);


                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                                                    builder.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3M=", Base64.DEFAULT)), "string", getPackageName())) + "\n\n" +
                                                                    getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfaGludDI=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            })
                                                            .show();

                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityLite.this, R.style.MyAlertDialogStyle);
                                                    builder.setTitle(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3N1Y2Nlc3NfdGl0bGU=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .setMessage(getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9mYWlsZWQ=", Base64.DEFAULT)), "string", getPackageName())))
                                                            .setCancelable(false)
                                                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            })
                                                            .setPositiveButton(getString(getResources().getIdentifier(new String(Base64.decode("Y29udGFjdF9tZQ==", Base64.DEFAULT)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    MainActivityLite.sendSupportEmail(MainActivityLite.this);

                                                                }
                                                            }).show();
                                                }

                                            }
                                        });
                                    }
                                }, true);
                                licenseCheckTask.execute();


                            }
                        });
                    }
                }
            }
        }
    }
}
