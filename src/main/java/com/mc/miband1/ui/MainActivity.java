package com.mc.miband1.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;

import app.settings2.SmartAlarmsFragment;
import app.battery.ProviderStore;
import app.tables8.BleScanner;
import app.buttonaction.ButtonHelpFragment;
import com.mc.mibandlite1.R;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import app.text2.CompanionAppHelper;
import app.model2.DeviceState;
import app.text.StringTable;
import app.util.AppUtils;
import app.tables33.HeartMonitorFragment;
import java.util.Date;
import java.util.List;
import app.settings.SleepLightFragment;
import app.tables45.CallsFragment;
import app.tables45.RemindersFragment;
import app.file.PrefsStore;
import billing.ActivityCallback;
import billing.AppRecord;
import session.WorkoutSession;
import app.sleep.SleepFragment;
import app.tables28.StepsFragment;
import app.summary.ActivityEntry;
import app.tables40.AppsTabsFragment;
import app.tables40.MainFragment;
import app.tables40.MainTabsFragment;
import app.tables40.TabSwitcher;
import ui.tools.ToolsFragment;
import helper.UiHelper;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import app.tables36.ActivityLauncher;
import app.tables36.ValueCallback2;
import app.check.NetUtils;
import app.config.HomeFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;
import app.tables12.ExternalSyncPrefs;
import app.format.IndexCallback;
import app.tables45.NotificationSettingsFragment;
import app.text2.AppConstants;
import billing.AppRecord;
import app.text.PlayServicesHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.settings.AuthKeyActivity;
import ui.gmaps.GMapsSettingsFragment;
import android.graphics.PorterDuff;
import app.config.ActionListener;
import app.format.AppListView;
import app.health.chart.FitnessFragment;
import app.health.chart.NotificationsFragment;
import app.health.chart.TweaksFragment;
import app.tables36.SnackbarHelper;
import app.tables45.FragmentCallback;
import app.tables45.LazyFragment;
import app.text.AdManager;
import app.text2.AnalyticsEvents;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.ui.weather.WeatherByteTables;
import java.lang.ref.WeakReference;
import shop.notify.ShopNotifyFragment;
import ui.homelite.HomeLiteFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.debug.DebugMenuStub;
import app.profile.ProfileSync;
import androidx.core.app.ShareCompat;
import com.mc.miband1.helper.ByteTables;
import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import app.tables8.BandHelper;
import app.ui.UiUtils;
import com.mc.miband1.helper.ButtonActionHelper;
import v8.DialogHelper;
import app.tables36.DrawerClickListener;
import app.tables36.TextCallback;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.oldVersions.OldVersionsActivity;
import com.mc.miband1.ui.settings.BandSettingsActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.settings.UserProfileActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import java.util.Locale;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import app.format.AppListHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mc.miband1.ui.emojipicker.EmojiPickerWebActivity;
import com.mc.miband1.ui.helper.LookupTables;
import pro.ProCheck;
import store.PurchaseHelper;
import java.util.Iterator;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import app.text2.RunOnceRunnable;
import android.widget.Button;
import com.mc.miband1.EncodedTables;
import app.tables45.CaloriesFragment;
import app.buttonaction.ButtonActionFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Spinner;
import app.tables38.BundleReflector;
import com.google.android.material.snackbar.Snackbar;
import com.mc.miband1.ui.alarms.TimerAccessCheck;
import com.mc.miband1.ui.customNotification.CustomNotificationActivity;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.miband1.ui.welcome.WelcomeActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import napaccess.NapAccessCheck;
import app.sleep.SleepColorProvider;
import viewaccess.WorkoutViewAccessCheck;
import workoutaccess.WorkoutAccessCheck;
import android.os.Parcelable;
import app.tables14.EncodedTables2;
import app.tables22.ByteTables2;
import com.mc.miband1.receiver.BitTables;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.StepsActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.miband1.ui.main10.tools.ToolsActivity;
import com.mc.miband1.ui.sleep.SleepNotesActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.tools.StopWatchActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesActivity;
import java.util.concurrent.TimeUnit;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import app.format.AppItemAdapter;
import app.format.SyncOption;
import billing.ActivityCallback;
import app.reminder.ReminderBaseActivity;
import app.model2.Reminder;
import app.datetime.DateTimePickerDialog;
import app.file.BackupStorage;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.miband1.ui.workouts.WorkoutStateChecker;
import java.util.ArrayList;
import android.Manifest;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;
import androidx.core.graphics.drawable.DrawableCompat;
import billing.AppRecord;
import billing.BillingManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.miband1.KeyCodec;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.ui.help.HelpSearchActivity;
import security.Validator;
import spans.SpanTextBuilder;
import java.util.Arrays;
import android.database.Cursor;
import app.display.AppSettingsBaseActivity;
import app.text2.GoogleFitSync;
import helper.ActivityHelper;
import app.nav.NavItem;
import billing.ActivityCallback;
import app.model2.ContactCall;
import app.model2.NotificationRule;
import app.service.ServiceActions;
import com.mc.miband1.bluetooth.BaseService;
import android.content.IntentFilter;
import android.view.KeyEvent;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.text.AnalyticsTracker;
import com.mc.miband1.ui.customNotification.NotificationSender;
import app.model2.SettingsMigrator;
import registry.Registry;
import com.mc.miband1.helper.ButtonActionHelper;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatDelegate;
import com.mc.miband1.ui.helper.ModeHelper;
import com.mc.miband1.ui.workouts.WorkoutStartDelayActivity;
import com.mc.miband1.widget.SwitchModeWidget;
import billing.ActivityCallback;
import app.text2.StringConstants;
import app.text2.WorkoutManager;
import verify.Verifier;
import java.util.Calendar;
import android.os.PowerManager;
import android.widget.AdapterView;
import app.data.ResyncDialog;
import com.mc.miband1.helper.FirmwareCheckTask;
import com.mc.miband1.ui.help.MIUIHelpActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.miband1.ui.workouts.WorkoutNewManualActivity;
import com.mc.miband1.ui.workouts.WorkoutSettingsActivity;
import com.mc.miband1.helper.ByteTables;
import app.tables9.ResourceLoader;
import app.tables37.PayloadTables;
import app.tables40.BaseMainFragment;
import app.tables45.PageChangeListener;
import app.buttonaction.ButtonSettingsFragment;
import app.alexa.AlexaFragment;
import app.nav.SettingsLoader;
import purchases.PurchaseRecorder;
import reset.ResetHelper;
import app.tables45.ConfigBundle;
import store.PurchaseStore;
import validate.PurchaseValidator;
import verify.PurchaseVerifier;
import com.mc.miband1.ui.incomingCallSettings.IncomingCallHelper;
import android.app.ProgressDialog;
import app.util.BundleConfig;
import com.mc.miband1.EncodedTables;
import app.tables22.ByteTables2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import ui.ActivityUtils;
import app.tables45.BaseListFragment;
import app.tables45.ColorProvider;
import app.tables45.ViewCallback;

/**
 * Main screen of the app. Hosts the tab pager and acts as the callback target for many fragments.
 * It also receives the internal broadcasts that report band status, sync progress and results, and
 * turns them into status messages and view updates.
 */
public class MainActivity extends AppCompatActivity implements AppListView, IndexCallback,
        NotificationSettingsFragment.SettingsHost, WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost,
        CallsFragment.Listener2, RemindersFragment.RemindersListener, ToolsFragment.ToolsHost,
        SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, AlexaFragment.AlexaSettingsHost,
        ButtonHelpFragment.ButtonHelpListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback, FragmentCallback, GMapsSettingsFragment.Listener2,
        BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks,
        ButtonActionFragment.ButtonActionListener, ButtonSettingsFragment.ButtonSettingsListener, ActionListener,
        TabSwitcher, ActivityLauncher {

    /**
     * Static, so the selected tab and sub-tab outlive a single instance of the activity, for
     * example when it is recreated.
     */
    public static int savedTabIndex;
    public static int savedSubTabIndex;
    public static long lastExitTime;
    public static boolean firstRunDone;

    public Handler mainHandler;
    public long lastResumeTime;
    public long lastStartTime;
    public boolean isPaused = false;
    public Runnable delayedRunnable;
    public long lastActivityTime = 0;
    public ActivityCallback activityCallback;
    public androidx.appcompat.app.AlertDialog alertDialog = null;
    public long lastBackPressTime = 0L;
    public boolean isBound;


    public boolean miuiHelpActivityStarted = false;
    public boolean detailMode;
    public boolean testHeartMode = false;
    public long lastCheckTime;
    public String currentTag;
    public Handler delayedHandler;
    public boolean isActive;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    public int currentTabIndex = 0;
    public long resumeTime, lastUpdateTime;
    public AlertDialog errorDialog, dialog = null;

    public boolean alreadyNLSAsked = false;
    public boolean isLoadingData;
    public Handler delayedHandler2;
    public Runnable delayedLogic;
    public CustomViewPager viewPager;
    public DeviceState deviceState;
    public boolean menuReady = false;
    public Menu optionsMenu;
    public long lastRequestTime;
    public long lastActionTime;
    public int mode, lastMiBandVersion;
    public androidx.appcompat.app.AlertDialog progressDialog;
    public int retryCount;
    public int retryCount2;
    public boolean isBusy;
    public WorkoutSession workoutSession;
    public Handler handler;

    public final String className = this.getClass().getSimpleName();
    /**
     * -1 means no page has been selected yet; valid pages start at 0.
     */
    public int currentPage = -1;
    public boolean isLoading = false;
    public boolean permissionAsked = false;
    public boolean active = false;
    public boolean isHeartRateTesting = false;
    public WebView webView = null;
    public boolean keepScreenOn = false;
    public long lastActivityTime2 = 0L;
    public ValueCallback2<List<AppRecord>> activityDataCallback = null;
    public int badgeCount = 0;

    /**
     * Reads the action and does nothing with it. Any broadcast this receiver is registered for is
     * effectively ignored.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    /**
     * Dispatches internal broadcasts by action string. Each action is matched at most once, in the
     * order of the chain, so an action string that is repeated further down is never reached.
     * Every branch runs on the main thread, as broadcast receivers do.
     */
    public final BroadcastReceiver actionReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Drops intents that AppUtils reports as not coming from this app, before any extra is
            // read.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();
            if ("a8c917b5-549d-4e24-a7d0-8cf550d5c671".equals(action)) {
                // -1 is the "absent" default, so only a level of 0 or more is stored. A band
                // reporting 0 % still gets saved.
                int valueBatteryLevel = intent.getIntExtra("value", -1);
                if (valueBatteryLevel > -1) {
                    ProviderStore.getInstance().setBatteryLevel(MainActivity.this,
                            valueBatteryLevel);
                }
                // Same sentinel rule for the last-charge time: only values of 0 or more are
                // stored.
                long valueBatteryLastCharge = intent.getLongExtra("lastCharge", -1);
                if (valueBatteryLastCharge > -1) {
                    ProviderStore.getInstance().setBatteryLastCharge(MainActivity.this,
                            valueBatteryLastCharge);
                }
                // After storing the battery data, the same refresh path is reused that the next
                // action triggers on its own. That keeps both entry points updating the views the
                // same way.
                handleIntentAction(new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c"));
            } else if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(action)) {
                handleIntentAction(new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c"));
            } else if ("26e42805-5660-4f15-921d-f5283773c66e".equals(action)) {
                reconnectDevice(MainActivity.this);
            } else if("4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)) {
                // Only acts while the heart-test flag is set. That way a stray heart-rate broadcast
                // shows nothing after the test has ended.
                if (isTestHeartMode(MainActivity.this) && intent.getExtras() != null) {
                    // Integer.MIN_VALUE is the "no value" marker. Any real reading, including 0 or
                    // a negative number, is shown and ends the heart test.
                    if (intent.getIntExtra("value", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                        onMessageWithCode(getString(R.string.heart_rate_test_value) + " " +
                                intent.getIntExtra("value", 0), 0);
                        setTestHeartMode(MainActivity.this, false);
                    }
                }
            } else if(StringTable.decodeSixthBlock().equals(action)) {
                onRefresh(MainActivity.this);
            } else if("cfc424c3-860a-43a2-99f4-a2e596cd8361".equals(action)) {
                byte[] info = intent.getByteArrayExtra("value");

                // An empty or missing payload leaves the stored user info untouched.
                if(info != null && info.length > 0) {
                    UserPreferences.getInstance(getApplicationContext()).setUserInfo(info);

                    if(UserPreferences.getInstance(getApplicationContext()) != null) {
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                }
            } else if ("43024f21-c119-417b-a920-a914b27a19a4".equals(action)) {
                // The second null check can never be true after the first has passed. It still
                // guards the equals call below if the two reads ever differ.
                if (intent.getStringExtra("version") != null) {
                    String version = intent.getStringExtra("version");
                    if (version == null) {
                        return;
                    }

                    // Compares before overwriting. Preferences are saved, and setup finished, only
                    // when the firmware string actually changed, so repeated identical reports
                    // cause no writes.
                    boolean updated = !UserPreferences.getInstance(getApplicationContext()).getFirmwareVersion().equals(version);

                    UserPreferences.getInstance(getApplicationContext()).setFirmwareVersion(version);
                    if (intent.getByteArrayExtra("data") != null) {
                        UserPreferences.getInstance(getApplicationContext()).updateFromDeviceInfo(intent.getByteArrayExtra("data"));
                    }
                    if (updated) {
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                        finishSetup(MainActivity.this);
                    }
                }
                // Runs even without a version extra. If the band version differs from the one held
                // in the activity, the fragment is reopened so the UI matches the current band.
                if (UserPreferences.getInstance(getApplicationContext()).getMiBandVersion() != getLastMiBandVersion(MainActivity.this)) {
                    setupTabs(MainActivity.this, null);
                }

            } else if("6ac89796-deec-4c45-8cce-0bdbc55e86fe".equals(action)) {
                updateBottomSwitchModeIcons(MainActivity.this, false);
            } else if("e1fa6006-3e32-44f4-9205-d04946650a9d".equals(action)) {
                PhoneLostActivity.cancelPhoneLostNotification(getApplicationContext());
            } else if("0ca5a7ec-b580-4c34-a21a-578e2f62063a".equals(action)) {
                // Progress broadcasts refresh the last-update time, so an ongoing sync counts as
                // recent activity.
                setLastUpdateTime(MainActivity.this, new Date().getTime());

                int progress = intent.getIntExtra("progress",0);
                onMessage(
                        getString(R.string.sync_progress) + " " +
                                progress + getString(R.string.perc), -2);

            } else if("69eea6a3-e355-40f4-9e8c-856731816aba".equals(action)) {
                setLastUpdateTime(MainActivity.this, new Date().getTime());

                int progress = intent.getIntExtra("progress",0);
                String progressDateTime = intent.getStringExtra("progressDateTime");
                // A missing date is replaced by an empty string, so the message reads e.g. "… 40%
                // - " instead of containing "null".
                if(progressDateTime == null) {
                    progressDateTime = "";
                }
                onMessage(getString(R.string.parsing_progress) + " " +
                        progress + getString(R.string.perc) + " - " + progressDateTime, 0);
            } else if("7baee51d-97da-4a9a-80b1-4dec87819d9b".equals(action)) {
                boolean refresh = intent.getBooleanExtra("continue",false);
                onMessage(
                        getString(refresh?R.string.sync_continue:R.string.sync_started),
                        -1);
                // A sync start clears the last-update time to 0; the progress and finish branches
                // set it to the current time again.
                setLastUpdateTime(MainActivity.this, 0);
            } else if("d38333d0-2f2a-4f59-ae38-a034d6e102b1".equals(action)) {
                setLastUpdateTime(MainActivity.this, new Date().getTime());
                onMessage(getString(R.string.sync_fnished), -1);
            } else if("b284fb2f-30ff-40a7-98cf-482895e26c91".equals(action)) {
                setLastUpdateTime(MainActivity.this, new Date().getTime());
                // Same text as the plain finish message, but shown with type -12 instead of -1, so
                // the display can treat the two differently.
                onMessage(getString(R.string.sync_fnished), -12);
            } else if("173ec398-b8b9-4340-a871-8acb1122777d".equals(action)) {
                onMessage(getString(R.string.sync_wrongdata), -16);
            } else if("102cab2e-8a70-4358-81d7-f881540dfec3".equals(action)) {
                onMessage(getString(R.string.sync_savingdata), 0);
            } else if("4743f785-d7b2-42d1-be86-958932c2588a".equals(action)) {
                onMessageWithCode(getString(R.string.battery) + ": " + intent.getIntExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0), 0);
            } else if("3db0e19b-3c99-4109-bcc8-eed7ecdfcfd2".equals(action)) {
                // The GPS hint is added only when all three hold: the band is not connected,
                // location is off, and the API level is 23 or higher.
                if((!intent.getBooleanExtra("connected",false)) &&
                        !AppUtils.isLocationEnabled(MainActivity.this.getApplicationContext()) &&
                        (Build.VERSION.SDK_INT>=23)) {
                    onMessageWithCode(getString(R.string.loading) +
                            "\n" + getString(R.string.enable_gps_remind), 0);
                } else {
                    onMessageWithCode(getString(R.string.loading), 0);
                }
            } else if("6bb1c722-b9a9-49f5-85e8-31a43e70121f".equals(action)) {
                postBatteryCheck();
            } else if("45380919-b2a4-48c9-b7c9-a89e0deccdde".equals(action)) {
                // With Mi Fit installed the waiting message uses type -2 and wording that mentions
                // it. Otherwise a plain waiting message with type 0 is shown.
                if(CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    onMessageWithCode(getString(R.string.loading_waiting_miband_mifit), -2);
                } else {
                    onMessageWithCode(getString(R.string.loading_waiting_miband), 0);
                }
            } else  if("d0cafa4b-1a0e-4142-a3d0-d3bc3bee33d9".equals(action)) {
                onMessageWithCode(getString(R.string.loading_waiting_miband_mifit), -2);
            }  else if("9f9701ad-2ab6-43f8-850a-b849ac09cd7a".equals(action)) {
                ActivityEntry sample = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if(sample != null) {
                    long timeStamp = sample.getTimestamp();

                    // Both checks compare fields of the sample with the app's effective version
                    // code. Which handlers run depends only on those comparisons. Timestamp and
                    // type are saved either way.
                    if(sample.getDuration()>AppUtils.getEffectiveVersionCode(getApplicationContext())){
                        updateAdapterItemCallback(sample);
                    }
                    if(sample.getScore() == AppUtils.getEffectiveVersionCode(getApplicationContext())){
                        updateAdapterItem(sample);
                    }
                    PrefsStore.getInstance().putLong(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db", timeStamp);
                    PrefsStore.getInstance().putInt(getApplicationContext(), "1930fdf4-780d-44b0-8611-941e483be5fa", sample.getType());
                    updateNewsDot(MainActivity.this);
                }
            } else if("e4c2b5c0-2bce-45f6-a71f-9a7858ddad0f".equals(action)) {
                checkUserProfile(MainActivity.this);
            } else if("1f5259b9-7b44-4404-b1f6-c8058a59dd2a".equals(action)) {
                onMessageWithCode(getString(R.string.done), -1);
            } else if("9a25ced8-f6a6-40eb-9030-69844d2a41c7".equals(action)) {
                setLastSyncTime(MainActivity.this, 0);
                onMessage(getString(R.string.sync_failed), -1);
            } else if("1e176ffe-ff36-491f-8f02-bbc8174e051c".equals(action)) {
                showPurchaseDialog(10058);
            } else if("ac0b29bb-7259-4075-832b-5f70f0f5e517".equals(action)) {
                long value = intent.getLongExtra("lastActivityDataParsed", 0);
                // Only positive timestamps are applied. A missing extra defaults to 0 and is
                // ignored.
                if(value>0) {
                    updateLastSyncText(MainActivity.this, value);
                }
            } else if("f4f955f2-5ab9-467a-b22a-6c78ffac493d".equals(action)) {
                // The alert from the intent is not shown while detail mode is on.
                if(!isDetailMode(MainActivity.this)) {
                    showAlertFromIntent(MainActivity.this, intent);
                }
            } else if("712a6a23-f69c-4cf5-8a86-a468d9f4e428".equals(action)) {
                onMessageWithCode(intent.getStringExtra("message"), intent.getIntExtra("type",0));
            } else if("fef089e1-c528-4b0e-a49d-8703737deaca".equals(action)) {
                onMessage(intent.getStringExtra("message"), intent.getIntExtra("type",0));
            } else if("63e33b67-72bd-4044-942a-1c97e5dd9baf".equals(action)) {
                postBatteryCheck();
            } else if("158db476-002c-4e46-9197-6b1cea83f4a6".equals(action)) {
                // The options menu may not be created yet when this broadcast arrives; in that
                // case the alert item is left alone.
                if(getOptionsMenu(MainActivity.this) != null) {
                    MenuItem item = getOptionsMenu(MainActivity.this).findItem(R.id.action_alert);
                    if(item!=null) {
                        item.setVisible(true);
                    }
                }
            } else if("326ff92a-3ff4-4c76-9c1e-29f3ea7f0a86".equals(action)) {
                if(getOptionsMenu(MainActivity.this)!=null) {
                    MenuItem item = getOptionsMenu(MainActivity.this).findItem(R.id.action_alert);
                    if(item!=null) {
                        item.setVisible(false);
                    }
                }
            } else if("f550af52-f9ef-4a0a-a230-32311f253a48".equals(action)) {
                onMessageWithCode(getString(R.string.log_heartoutofrange), 0);
            } else if(StringTable.labelO.equals(action)) {
                //Nothing
            } else if("8956ca32-8f67-4d8c-b035-deeaed5a911a".equals(action)) {
                updateBottomBar();

                if(getViewPager(MainActivity.this)!=null) {
                    if(getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                        MainPagerAdapter pagerAdapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                        invokeOnFragmentSelected(MainActivity.this, pagerAdapter.getCurrentFragment());
                    }
                }
            } else if(StringTable.readFourthLabel().equals(action)) {
                showWrongModelDialog(MainActivity.this, StringTable.readFourthLabel());
            } else if(StringTable.readFirstLabel().equals(action)) {
                showWrongModelDialog(MainActivity.this, StringTable.readFirstLabel());
            } else if("c15e653d-5973-4577-ad14-5a730b850bd3".equals(action)) {
                onMessageWithCode(getString(R.string.searching_miband), 0);
            } else if("8b6bcdcf-c5cb-4a76-86d1-f0281091c574".equals(action)) {
                finishSetup(MainActivity.this);
            } else if("a589a53b-bcd3-4115-848f-1558a4abd070".equals(action)) {
                long value = intent.getLongExtra("lastSync", -1);
                // -1 means "no lastSync extra". With a real value, every pending callback and
                // message on the stored handler is cleared and the handler reference is dropped.
                // The inactivity check then runs right away, on the current thread, instead of
                // being delayed.
                if(value > -1) {
                     setLastSyncTime(MainActivity.this, value);
                    if(getHandler(MainActivity.this)!=null) {
                        getHandler(MainActivity.this).removeCallbacksAndMessages(null);
                    }
                    setHandler(MainActivity.this, null);
                    inactivityCheckRunnable.run();
                }
            } else if(StringTable.decodeThird3().equals(action)) {
                if(!AppUtils.isLocationEnabled(MainActivity.this.getApplicationContext()) &&
                        (Build.VERSION.SDK_INT>=23)){
                    onMessageWithCode(getString(R.string.notification_status_failed_connecting) +
                            "\n" + getString(R.string.enable_gps_remind), 0);
                } else {
                    onMessageWithCode(getString(R.string.notification_status_failed_connecting), 0);
                }
                // Connection failure and disconnect both clear the refreshing flag and update the
                // repair-band control, so it always reflects the latest state.
                setRefreshing(MainActivity.this, false);
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("531c5b6c-3915-4e61-a172-d7748ada773f".equals(action)) {
                onMessageWithCode(getString(R.string.notification_status_disconnected), 0);
                setRefreshing(MainActivity.this, false);
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("70bb932c-16ad-47f5-bb2d-6863fddaa60c".equals(action)) {
                onMessageWithCode(getString(R.string.notification_status_connected), -1);
                setRefreshing(MainActivity.this, true);
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("155d1261-bbe8-4c6f-bdb6-9893bb3d9687".equals(action)) {
                setRefreshing(MainActivity.this, intent.getBooleanExtra("connected",false));
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("40924711-e61b-416e-92ac-b68800f7bfbd".equals(action)) {
                Uri uri = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                shareFile(MainActivity.this, uri);
            } else if("1aa58a01-338c-4175-94a6-4b30add55c45".equals(action)) {
                resetDeviceData(MainActivity.this, false);
            }
        }
    };

    /**
     * Floating-button action. It resolves the innermost visible fragment and runs that tab's "add"
     * action. Nothing happens if the pager or its adapter is not ready.
     */
    public View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getViewPager(MainActivity.this)!=null) {
                if(getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter pageAdapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                    Fragment fragment = pageAdapter.getCurrentFragment();

                    UserPreferences pref = UserPreferences.getInstance(getApplicationContext());

                    // Tab container fragments wrap the real page, so only one level of container
                    // is unwrapped here. A nested container would fall through to the final else.
                    if(fragment instanceof MainTabsFragment) {
                        fragment = ((MainTabsFragment)fragment).getCurrentFragment();
                    } else if(fragment instanceof AppsTabsFragment) {
                        fragment = ((AppsTabsFragment)fragment).getCurrentFragment();
                    } else if(fragment instanceof MainFragment) {
                        fragment = ((MainFragment)fragment).getCurrentFragment();
                    }

                    // A container with no current child yields null, and then the click is
                    // ignored.
                    if(fragment!=null) {
                        if (fragment instanceof CallsFragment) {

                            // The chosen contact comes back in onActivityResult with request code
                            // 10005.
                            Intent addCallerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(addCallerIntent, 10005);

                        } else if (fragment instanceof RemindersFragment) {
                            openNewReminder(MainActivity.this, false);
                        } else if (fragment instanceof WeightFragment) {
                            ((WeightFragment) fragment).addWeight();
                        } else if(fragment instanceof SmartAlarmsFragment){
                            // no add action on this tab
                        } else if(fragment instanceof ToolsFragment){
                            // no add action on this tab
                        } else if(fragment instanceof BandbbsFragment){
                            // no add action on this tab
                        } else if(fragment instanceof WatchfacesFragment){
                            // no add action on this tab
                        } else if(fragment instanceof ButtonHelpFragment){
                            // no add action on this tab
                        } else if(fragment instanceof WorkoutsFragment){
                            // During a workout session the button restarts the refresh cycle and
                            // closes the open dialog. Otherwise it asks for a band refresh.
                            if(pref.isWorkoutSession()) {
                                ((WorkoutsFragment)fragment).resetLastRefresh();
                                saveWorkout(MainActivity.this);
                            } else {
                                handleWorkoutRequest(MainActivity.this);
                            }
                        } else if(fragment instanceof WorkoutFragment){
                            if(pref.isWorkoutSession()) {
                                ((WorkoutFragment) fragment).resetLastRefresh();
                                saveWorkout(MainActivity.this);
                            } else {
                                handleWorkoutRequest(MainActivity.this);
                            }
                        } else if(fragment instanceof HeartMonitorFragment ){
                            // On that band type a record is entered by hand; on other bands a live
                            // heart-rate test is started.
                            if(pref.isBandN1()) {
                                ((HeartMonitorFragment) fragment).openAddRecordDialog();
                            } else{
                                startHeartMonitorTest();
                            }
                        } else if(fragment instanceof StepsFragment ){
                            ((StepsFragment)fragment).showAddStepsDialog();
                        } else if(fragment instanceof CaloriesFragment ){
                            // no add action on this tab
                        } else if(fragment instanceof SleepLightFragment ){
                            // no add action on this tab
                        } else if(fragment instanceof SleepFragment ){
                            ((SleepFragment) fragment).showDateDialog();
                        } else {
                            // Every page type not listed above falls back to adding an app. Result
                            // code 10065 identifies that return in onActivityResult.
                            Intent intent = new Intent(MainActivity.this, AddAppActivity.class);
                            startActivityForResult(intent, 10065);
                        }
                    }
                }
            }
        }
    };

    // Asks for a sync when the last one is older than ten minutes and Bluetooth is on
    public Runnable inactivityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires only when the last sync is more than 10 minutes old (1000 * 60 * 10 = 600000
            // ms) and Bluetooth is on; with Bluetooth off a refresh is skipped.
            if (System.currentTimeMillis() - MainActivity.getLastSyncTime(MainActivity.this) > 1000 * 60 * 10
                    && BleScanner.getInstance().isBluetoothEnabled()) {
                MainActivity.requestFlag(MainActivity.this, true);
            }
        }
    };

    public static void resetDeviceData(MainActivity activity, boolean enabled) {
        activity.resetDeviceData(enabled);
    }

    public static void updateBottomBar(MainActivity activity) {
        activity.updateBottomBar();
    }

    public static void reconnectDevice(MainActivity activity) {
        activity.reconnectBand();
    }

    /**
     * Setters such as this one return the value they were given, so callers can assign and test in
     * one expression.
     */
    public static boolean setLoading(MainActivity activity, boolean loading) {
        activity.isLoading = loading;
        return loading;
    }

    /**
     * Post-increment: returns the count from before the increment. The first call returns 0 and
     * leaves 1 stored. The field is a plain int, so it wraps after Integer.MAX_VALUE calls.
     */
    public static int getAndIncrementRetryCount(MainActivity activity) {
        return activity.retryCount++;
    }

    public static void invokeOnFragmentSelected(MainActivity activity, Fragment fragment) {
        activity.onPageFragmentChanged(fragment);
    }

    public static void invokeRefreshMenu(MainActivity activity) {
        activity.supportInvalidateOptionsMenu();
    }

    public static WorkoutSession getWorkoutSession(MainActivity activity) {
        return activity.workoutSession;
    }

    public static void invokeUpdateStatusViews(MainActivity activity) {
        activity.updateMiFitStatus();
    }

    public static WorkoutSession setWorkoutSession(MainActivity activity, WorkoutSession session) {
        activity.workoutSession = session;
        return session;
    }

    public static void updateMyDevices(MainActivity activity) {
        activity.updateMyDevices();
    }

    public static void invokeShowStatusMessage(MainActivity activity, String message, int type) {
        activity.showHomeStatus(message, type);
    }

    public static CustomViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static void updateNewsDot(MainActivity mainActivity) {
        mainActivity.updateNewsDot();
    }

    public static void showSyncRangeDialog(MainActivity mainActivity) {
        mainActivity.showSyncRangeDialog();
    }

    public static void showWorkout(MainActivity activity, WorkoutInfo info) {
        activity.prepareWorkout(info);
    }

    public static void setBandColor(MainActivity activity, int first, int second, int third) {
        activity.setBandColor(first, second, third);
    }

    public static boolean isKeepScreenOn(MainActivity activity) {
        return activity.keepScreenOn;
    }

    public static int getMode(MainActivity activity) {
        return activity.mode;
    }

    public static boolean setKeepScreenOn(MainActivity activity, boolean enabled) {
        activity.keepScreenOn = enabled;
        return enabled;
    }

    public static int setMode(MainActivity activity, int mode) {
        activity.mode = mode;
        return mode;
    }
    public long lastBackTime;
    public boolean connected = false;
    public boolean isPaused2;
    public boolean isRefreshing;
    public long lastWorkoutTime;
    public boolean isSyncing = false;

    /**
     * Forwards to the instance method so that code outside this class can trigger it; the
     * exception is passed on unchanged.
     */
    public static void reportError(MainActivity activity, Exception e) {
        activity.showPurchaseFailedDialog(e);
    }

    public static void sendWorkoutDuration(MainActivity activity, long workoutDuration) {
        activity.sendWorkoutDuration(workoutDuration);
    }

    /**
     * Like the other setters below, this returns the value it stored, so a caller can assign and
     * test in one expression.
     */
    public static boolean setConnected(MainActivity activity, boolean value) {
        activity.connected = value;
        return value;
    }

    /**
     * Post-increment: returns the count before this call, so the first call yields 0 and leaves
     * retryCount at 1.
     */
    public static int nextCounter(MainActivity activity) {
        return activity.retryCount++;
    }

    public static boolean setPaused2(MainActivity activity, boolean value) {
        activity.isPaused2 = value;
        return value;
    }

    /**
     * Opens the help page in the in-app browser. The URL is the StringTable.decodeFourth() prefix,
     * then the path built below, then "?lang=" with the default language.
     */
    public static void openHelp(Activity context) {
        String template = new Object() {
            public int seed;
            public String toString() {
                byte[] bytes = new byte[26];
                seed = -837027422; bytes[0] = (byte)(seed >>> 2);
                seed = -352953555; bytes[1] = (byte)(seed >>> 12);
                seed = 2010841284; bytes[2] = (byte)(seed >>> 14);
                seed = -584760607; bytes[3] = (byte)(seed >>> 1);
                seed = 1391564588; bytes[4] = (byte)(seed >>> 20);
                seed = 440626659; bytes[5] = (byte)(seed >>> 11);
                seed = 1263264518; bytes[6] = (byte)(seed >>> 19);
                seed = 1167698220; bytes[7] = (byte)(seed >>> 18);
                seed = 1777580466; bytes[8] = (byte)(seed >>> 24);
                seed = -1813559550; bytes[9] = (byte)(seed >>> 12);
                seed = -874266899; bytes[10] = (byte)(seed >>> 21);
                seed = -40041746; bytes[11] = (byte)(seed >>> 18);
                seed = 2079204759; bytes[12] = (byte)(seed >>> 2);
                seed = -897866263; bytes[13] = (byte)(seed >>> 11);
                seed = 913040519; bytes[14] = (byte)(seed >>> 13);
                seed = 1516482771; bytes[15] = (byte)(seed >>> 7);
                seed = -1780648025; bytes[16] = (byte)(seed >>> 14);
                seed = -1027151574; bytes[17] = (byte)(seed >>> 9);
                seed = 1714111034; bytes[18] = (byte)(seed >>> 11);
                seed = 900631159; bytes[19] = (byte)(seed >>> 23);
                seed = -428135044; bytes[20] = (byte)(seed >>> 11);
                seed = -1636789493; bytes[21] = (byte)(seed >>> 22);
                seed = 344699708; bytes[22] = (byte)(seed >>> 14);
                seed = 1563969899; bytes[23] = (byte)(seed >>> 15);
                seed = -1664013836; bytes[24] = (byte)(seed >>> 17);
                seed = -1331953656; bytes[25] = (byte)(seed >>> 14);
                return new String(bytes);
            }
        }.toString();
        // The three extra keys here are the same ones used by openWhatsNew and
        // showAlertFromIntent. WebBrowserActivity reads them by these exact strings, so all call
        // sites must change together.
        Intent intent = new Intent(context, WebBrowserActivity.class);

        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.help));
        // Every WebBrowserActivity launch in this file passes 2 under this key.
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + template + "?lang=" + AppUtils.getDefaultLanguage());
        context.startActivity(intent);
    }

    public static void showDisplayTextDialog(MainActivity activity) {
        activity.showDisplayTextDialog();
    }

    public static long getStartTime(MainActivity activity) {
        return activity.lastActivityTime2;
    }

    /**
     * Opens the "what's new" page. When Play services are unavailable and the locale is Chinese,
     * it hands off to an external viewer and returns early. Otherwise it uses the in-app browser.
     */
    public static void openWhatsNew(Context context) {
        if (!PlayServicesHelper.checkPlayServices(context, true) && NetUtils.isChineseLocale()) {
            // AppConstants.isFlagOff() picks between two encoded addresses. Only the first branch
            // reaches ACTION_VIEW, so either one must parse as a Uri an outside app can open.
            String url = AppConstants.isFlagOff() ? AppUtils.decodeBase64Segment("ZTUzNDM1N2QtNjZkMi00MWM1LWEzOTktNGJlYjZiY2M1MzQ2X2h0dHBzOi8vd3d3LmJhbmRiYnMuY24vdGhyZWFkcy8yOTcwLw==") : AppUtils.decodeBase64Segment("NmE2Njc3ZmYtOTcyNS00YTJmLWE1NWQtMTQ2NDM3YWQwYzQ0X2h0dHBzOi8vd3d3LmJhbmRiYnMuY24vdGhyZWFkcy8yOTY4Lw==");
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(viewIntent);
            // Without this return the in-app browser would also open on top of the external one.
            return;
        }
        String url = AppUtils.decodeBase64Segment("YmJiNTYyZTUtOWNhMS00NmNiLTk1MTUtZDRlNzRjZTU5N2QwX2h0dHBzOi8vdC5tZS9zL25vdGlmeWZpdG5lc3M=");
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", context.getString(R.string.whatsnew));
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        // Only this launch sets this extra; the help launches leave it out.
        intent.putExtra("4e5fb559-70fe-418d-b439-6cc2bc30679d", 1);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
        context.startActivity(intent);
    }

    public static void refreshStatus2(MainActivity activity) {
        activity.updateNewsDot();
    }

    public static long setStartTime(MainActivity activity, long time) {
        activity.lastActivityTime2 = time;
        return time;
    }

    public static void openHelpCenter(MainActivity activity) {
        activity.openHelpCenter();
    }

    public static ValueCallback2 getDataLoader(MainActivity activity) {
        return activity.activityDataCallback;
    }

    public static void openHelpSearchAction(MainActivity activity) {
        activity.openHelpSearch();
    }

    public static ValueCallback2 setDataLoader(MainActivity activity, ValueCallback2 callback) {
        activity.activityDataCallback = callback;
        return callback;
    }

    public static void confirmAndExitApp(MainActivity activity) {
        activity.confirmAndExitApp();
    }

    public static void showOfficialAppWarning(MainActivity activity) {
        activity.showOfficialAppWarning();
    }

    public static void enableSwitchModeWidget(MainActivity activity) {
        activity.enableSwitchModeWidget();
    }

    /**
     * Returns whatever checkPurchase reports for the given flag, not the flag itself.
     */
    public static boolean requestFlag(MainActivity activity, boolean value) {
        return activity.checkPurchase(value);
    }

    public static boolean isRefreshing(MainActivity activity) {
        return activity.isRefreshing;
    }

    public static void exitApp(MainActivity activity) {
        activity.exitApp();
    }

    public static boolean setRefreshing(MainActivity activity, boolean value) {
        activity.isRefreshing = value;
        return value;
    }

    public static void saveWorkout(MainActivity activity) {
        activity.saveWorkout();
    }

    public static void showHelp(Activity activity) {
        openHelp(activity);
    }

    public static int setCurrentPage(MainActivity activity, int index) {
        activity.currentPage = index;
        return index;
    }

    public static void showDefaultMessage(MainActivity activity, String subtitle) {
        activity.showDefaultMessage(subtitle);
    }

    public static void setupTabs(MainActivity activity, Class fragmentClass) {
        activity.setupTabs(fragmentClass);
    }

    /**
     * Returns the result of checkFineLocationPermission. Mode 5 of showAlertFromIntent calls this
     * and ignores the result.
     */
    public static boolean checkFineLocationPermission(MainActivity activity) {
        return activity.checkFineLocationPermission();
    }

    /**
     * Shows a notice built from the intent's "message" extra. The int extra "buttonMode" picks the
     * extra button: 1 and 3 open tutorials, 2 and 6 restart the Strava login, 4 opens
     * AuthKeyActivity, 5 runs the location check, and 7 sends a reconnect action. A missing or
     * unknown mode (default -1) leaves only the OK button.
     */
    public static void showAlertFromIntent(final Activity activity, final Intent intent) {
        // Returns quietly for a null activity or intent, or an activity already destroyed.
        // Building a dialog on a destroyed activity would fail when shown.
        if (activity == null || intent == null || activity.isDestroyed()) {
            return;
        }

        int buttonMode = intent.getIntExtra("buttonMode", -1);
        // The dialog is built with false passed to d; the OK handler is left empty, so pressing OK
        // only dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setMessage(intent.getStringExtra("message"))
                .setTitle(activity.getString(R.string.notice_alert_title))
                .setCancelable(false)
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Modes 1, 3 and 5 call m with the same tutorial label, but each attaches a different
        // action.
        if (buttonMode == 1) {
            builder.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);

                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    // Same URL layout as openHelp, with a fixed repair path instead of the built
                    // one.
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/repair.php?lang=" + AppUtils.getDefaultLanguage());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonMode == 4) {
            // Mode 4 is the only mode that uses o, so its button goes in a different place from
            // the tutorial modes.
            builder.setNeutralButton(activity.getString(R.string.auth_key), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(activity, AuthKeyActivity.class));
                }
            });
        } else if (buttonMode == 5) {
            builder.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The location check is an instance method of MainActivity. For any other
                    // Activity, this button does nothing.
                    if (activity instanceof MainActivity) {
                        MainActivity.checkFineLocationPermission((MainActivity) activity);
                    }
                }
            });
        } else  if (buttonMode == 3) {
            builder.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, WebBrowserActivity.class);

                    intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", activity.getString(R.string.help));
                    intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                    // Unlike modes 1 and 5, this URL comes whole from StringTable.decodeBlockE(),
                    // with no language suffix.
                    intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeBlockE());
                    activity.startActivity(intent);
                }
            });
        } else if (buttonMode == 2) {
            builder.setNegativeButton(activity.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both stored token sets are cleared before StravaOauthActivity starts, so the
                    // login begins without old credentials.
                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);
                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);
                    // The toast is posted to the main looper instead of shown at once. It appears
                    // after the current click callback returns, once the OAuth activity has been
                    // started.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else if (buttonMode == 6) {
            // Modes 6 and 7 call r again with their own label and action. This is the same call
            // that attached the empty OK listener above, so for these modes the OK handler is not
            // used.
            builder.setPositiveButton(activity.getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ExternalSyncPrefs.getInstance().clearStravaAccessToken(activity);
                    ExternalSyncPrefs.getInstance().clearStravaTokens(activity);
                    Intent intent = new Intent(activity, StravaOauthActivity.class);
                    activity.startActivity(intent);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else if (buttonMode == 7) {
            builder.setPositiveButton(activity.getString(R.string.reconnect), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reconnect request goes out as an action string through
                    // AppUtils.sendAction; nothing else happens on this click.
                    AppUtils.sendAction(activity, "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                }
            });
        }

        // Checked again just before showing, because the activity can start finishing after the
        // first guard. Showing a dialog on a finishing window can raise a window-token error.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            builder.show();
        }
    }

    public static void refreshWorkout(MainActivity activity) {
        activity.startDelayedSync();
    }

    public static void showWorkout2(MainActivity activity, WorkoutInfo workout) {
        activity.startWorkoutNow(workout);
    }

    public static void finishLoading(MainActivity activity) {
        activity.retrySync();
    }

    public static void retryConnect(MainActivity activity) {
        activity.openLoginActivity();
    }

    public static String getTitleText(MainActivity activity) {
        return activity.currentTag;
    }

    public static void updateLastSyncText(MainActivity activity, long startTime) {
        activity.updateLastSyncText(startTime);
    }

    /**
     * Shows a confirm dialog. On OK it calls the content provider at uri with a bundle holding a
     * true flag, then runs onConfirm. On cancel it runs only onCancel. Either runnable may be null
     * and is then skipped.
     */
    public static void showAdsEnableDialog(final Context context, int themeRes, final Uri uri, final Runnable onConfirm, final Runnable onCancel) {
        // Title and message are looked up by resource name at runtime. If the name is missing,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        new AlertDialog.Builder(context, themeRes)
                .setTitle(context.getString(context.getResources().getIdentifier(new String(Base64.decode("YWRzX2VuYWJsZV90aXRsZQ==", 0)), "string", context.getPackageName())))
                .setMessage(context.getString(context.getResources().getIdentifier(new String(Base64.decode("YWRzX2VuYWJsZV9tZXNzYWdl", 0)), "string", context.getPackageName())))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(StringTable.decodeFirstPart(), true);
                        // onConfirm runs only after callWithRetry returns, so anything it reads
                        // from the provider already sees the flag.
                        ContentProviderDB.callWithRetry(context, uri, StringTable.decodeFifth3(), null, bundle);
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    }
                }).show();
    }

    /**
     * Reads testHeartMode (not the isSyncing field); setTestHeartMode below writes the same field.
     */
    public static boolean isTestHeartMode(MainActivity activity) {
        return activity.testHeartMode;
    }

    public static boolean setTestHeartMode(MainActivity activity, boolean value) {
        activity.testHeartMode = value;
        return value;
    }

    public static void onRefresh(MainActivity activity) {
        activity.showLicenseText();
    }

    public static void showBatteryLevel(MainActivity activity, boolean enabled) {
        activity.showBatteryLevel(enabled);
    }

    public static void finishSetup(MainActivity activity) {
        activity.setupFabMenu();
    }

    /**
     * Returns lastMiBandVersion; retryCount is read only through getAndIncrementRetryCount.
     */
    public static int getLastMiBandVersion(MainActivity activity) {
        return activity.lastMiBandVersion;
    }

    public static void updateBottomSwitchModeIcons(MainActivity activity, boolean enabled) {
        activity.updateBottomSwitchModeIcons(enabled);
    }

    public static long setLastUpdateTime(MainActivity activity, long time) {
        activity.lastUpdateTime = time;
        return time;
    }

    public static void checkUserProfile(MainActivity activity) {
        activity.checkUserProfile();
    }

    /**
     * Reads and writes lastBackTime; lastUpdateTime has its own setter above.
     */
    public static long getLastSyncTime(MainActivity activity) {
        return activity.lastBackTime;
    }

    public static long setLastSyncTime(MainActivity activity, long timestamp) {
        activity.lastBackTime = timestamp;
        return timestamp;
    }

    public static boolean isDetailMode(MainActivity activity) {
        return activity.detailMode;
    }

    public static Menu getOptionsMenu(MainActivity activity) {
        return activity.optionsMenu;
    }

    public static void showWrongModelDialog(MainActivity activity, String message) {
        activity.showWrongModelDialog(message);
    }

    public static void showMessage(MainActivity activity, String message, int duration) {
        activity.showHomeStatus(message, duration);
    }

    /**
     * snackbarHelper holds the one snackbar currently shown (messages, reminders and the GPS hint alike).
     */
    public static SnackbarHelper getSnackbarHelper(MainActivity activity) {
        return activity.snackbarHelper;
    }

    public static SnackbarHelper setSnackbarHelper(MainActivity activity, SnackbarHelper snackbarHelper) {
        activity.snackbarHelper = snackbarHelper;
        return snackbarHelper;
    }

    public static SnackbarHelper getBandDevice(MainActivity activity) {
        return activity.snackbarHelper;
    }

    public static SnackbarHelper setBandDevice(MainActivity activity, SnackbarHelper snackbarHelper) {
        activity.snackbarHelper = snackbarHelper;
        return snackbarHelper;
    }

    public static SnackbarHelper getGpsSnackbar(MainActivity activity) {
        return activity.snackbarHelper;
    }

    public static SnackbarHelper setGpsSnackbar(MainActivity activity, SnackbarHelper snackbarHelper) {
        activity.snackbarHelper = snackbarHelper;
        return snackbarHelper;
    }

    public static boolean setNeedsRefresh(MainActivity activity, boolean value) {
        activity.needsRefresh = value;
        return value;
    }

    /**
     * Counts one band test; checkTestCounter warns once three have accumulated.
     */
    public static int getAndIncrementTestCounter(MainActivity activity) {
        return activity.testCounter++;
    }

    /**
     * Counts one test request; checkFailureCounter warns once three have accumulated.
     */
    public static int getAndIncrementFailureCounter(MainActivity activity) {
        return activity.failureCounter++;
    }

    public static void checkTestCounter(MainActivity activity) {
        activity.checkTestCounter();
    }

    public static void startV2Sync(MainActivity activity) {
        activity.startV2Sync();
    }

    public static void sendVersionOneFlag(MainActivity activity) {
        activity.sendVersionOneFlag();
    }

    /**
     * The colour last picked in the colour test, offered again the next time the picker opens.
     */
    public static int getPickedColor(MainActivity activity) {
        return activity.pickedColor;
    }

    public static int updateColor(MainActivity activity, int color) {
        activity.pickedColor = color;
        return color;
    }

    public static void resetAndRestart(MainActivity activity) {
        activity.resetAndRestart();
    }

    public static void reloadProfiles(MainActivity activity) {
        activity.updateMyDevices();
    }

    public static void syncWithMiFit(MainActivity activity) {
        activity.syncWithMiFit();
    }

    public static void setupWebBanner(MainActivity activity) {
        activity.setupWebBanner();
    }

    public static void openNewReminder(MainActivity activity, boolean isShortcut) {
        activity.openNewReminder(isShortcut);
    }

    /**
     * The snackbar held in snackbarController; postBatteryCheck clears the field once it is dismissed.
     */
    public static SnackbarHelper getSnackbarController(MainActivity activity) {
        return activity.snackbarController;
    }

    public static SnackbarHelper setSnackbarController(MainActivity activity, SnackbarHelper snackbarHelper) {
        activity.snackbarController = snackbarHelper;
        return snackbarHelper;
    }

    public static boolean isHeartRateTesting(MainActivity activity) {
        return activity.isBusy;
    }

    public static boolean setHeartRateTesting(MainActivity activity, boolean value) {
        activity.isBusy = value;
        return value;
    }

    /**
     * Opens a chooser for a support email. The recipient and MIME type come from StringTable. The
     * subject is app short name, name suffix, fixed text, upper-case band MAC, then
     * "(source-flag)". The flag is "1" when Mi Fit is installed and "0" otherwise: source 3 with
     * Mi Fit present gives "(3-1)".
     */
    public static void sendSupportEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(StringTable.decodeBlockC3());
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{StringTable.makeHeader()});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_short) + " " +
                UserPreferences.getInstance(context).getNameWithSuffix() + " " + new Object() {
            public int seed;
            public String toString() {
                byte[] bytes = new byte[27];
                seed = 381426953; bytes[0] = (byte)(seed >>> 7);
                seed = 551675957; bytes[1] = (byte)(seed >>> 24);
                seed = -1871935116; bytes[2] = (byte)(seed >>> 16);
                seed = 1463070158; bytes[3] = (byte)(seed >>> 15);
                seed = 1982930318; bytes[4] = (byte)(seed >>> 20);
                seed = 946547697; bytes[5] = (byte)(seed >>> 11);
                seed = 874220293; bytes[6] = (byte)(seed >>> 14);
                seed = 972168865; bytes[7] = (byte)(seed >>> 23);
                seed = 1703049889; bytes[8] = (byte)(seed >>> 24);
                seed = 1125128392; bytes[9] = (byte)(seed >>> 15);
                seed = -1709609743; bytes[10] = (byte)(seed >>> 14);
                seed = -439713154; bytes[11] = (byte)(seed >>> 18);
                seed = 1694911946; bytes[12] = (byte)(seed >>> 2);
                seed = -1290815606; bytes[13] = (byte)(seed >>> 7);
                seed = -296863682; bytes[14] = (byte)(seed >>> 21);
                seed = -9403864; bytes[15] = (byte)(seed >>> 10);
                seed = 458060132; bytes[16] = (byte)(seed >>> 22);
                seed = -1144246772; bytes[17] = (byte)(seed >>> 19);
                seed = -2093973354; bytes[18] = (byte)(seed >>> 10);
                seed = 676736934; bytes[19] = (byte)(seed >>> 12);
                seed = -321953400; bytes[20] = (byte)(seed >>> 8);
                seed = 1841859496; bytes[21] = (byte)(seed >>> 21);
                seed = -2095599033; bytes[22] = (byte)(seed >>> 7);
                seed = -839088124; bytes[23] = (byte)(seed >>> 6);
                seed = 1278514465; bytes[24] = (byte)(seed >>> 15);
                seed = -1506446406; bytes[25] = (byte)(seed >>> 8);
                seed = -2108276412; bytes[26] = (byte)(seed >>> 9);
                return new String(bytes);
            }
        }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + "(" + UserPreferences.getInstance(context).getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(context) ? "1" : "0") + ")");
        // The body is fixed text, the MAC, more fixed text, then a UserPreferences field read by
        // name. It ends with a newline.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, new Object() {
                    public int seed;
                    public String toString() {
                        byte[] bytes = new byte[12];
                        seed = -223005477; bytes[0] = (byte)(seed >>> 4);
                        seed = 1530694288; bytes[1] = (byte)(seed >>> 15);
                        seed = -1143762869; bytes[2] = (byte)(seed >>> 7);
                        seed = -451374982; bytes[3] = (byte)(seed >>> 14);
                        seed = -1033792424; bytes[4] = (byte)(seed >>> 16);
                        seed = -371555620; bytes[5] = (byte)(seed >>> 1);
                        seed = 841023649; bytes[6] = (byte)(seed >>> 23);
                        seed = 1627447960; bytes[7] = (byte)(seed >>> 19);
                        seed = -2056873153; bytes[8] = (byte)(seed >>> 12);
                        seed = 854017468; bytes[9] = (byte)(seed >>> 17);
                        seed = -237855931; bytes[10] = (byte)(seed >>> 19);
                        seed = -817126900; bytes[11] = (byte)(seed >>> 4);
                        return new String(bytes);
                    }
                }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + new Object() {
                    public int seed;
                    public String toString() {
                        byte[] bytes = new byte[23];
                        seed = 1478515863; bytes[0] = (byte)(seed >>> 16);
                        seed = -1615761984; bytes[1] = (byte)(seed >>> 11);
                        seed = -1459215979; bytes[2] = (byte)(seed >>> 19);
                        seed = -1778869520; bytes[3] = (byte)(seed >>> 9);
                        seed = -2002879658; bytes[4] = (byte)(seed >>> 14);
                        seed = -1574141047; bytes[5] = (byte)(seed >>> 10);
                        seed = -723570912; bytes[6] = (byte)(seed >>> 17);
                        seed = -1983218386; bytes[7] = (byte)(seed >>> 18);
                        seed = 457925688; bytes[8] = (byte)(seed >>> 8);
                        seed = -1192067689; bytes[9] = (byte)(seed >>> 2);
                        seed = 1721867404; bytes[10] = (byte)(seed >>> 6);
                        seed = 948826635; bytes[11] = (byte)(seed >>> 4);
                        seed = -1220612044; bytes[12] = (byte)(seed >>> 23);
                        seed = 1693377449; bytes[13] = (byte)(seed >>> 3);
                        seed = 1096511193; bytes[14] = (byte)(seed >>> 11);
                        seed = -1112449256; bytes[15] = (byte)(seed >>> 15);
                        seed = 933190005; bytes[16] = (byte)(seed >>> 6);
                        seed = 1825386053; bytes[17] = (byte)(seed >>> 5);
                        seed = -417198596; bytes[18] = (byte)(seed >>> 12);
                        seed = 1219041884; bytes[19] = (byte)(seed >>> 6);
                        seed = 626117849; bytes[20] = (byte)(seed >>> 10);
                        seed = 1494122816; bytes[21] = (byte)(seed >>> 14);
                        seed = 460066909; bytes[22] = (byte)(seed >>> 7);
                        return new String(bytes);
                    }
                }.toString() + AppUtils.getStringField(UserPreferences.getInstance(context), StringTable.decodeTableB())  + "\n");
        // The chooser title is also looked up by resource name, so a missing string throws here,
        // just as in showAdsEnableDialog.
        context.startActivity(Intent.createChooser(intent, context.getString(context.getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", 0)), "string", context.getPackageName()))));
    }

    public SnackbarHelper snackbarHelper;
    public AdManager helper;
    public boolean isKeepScreenOn;
    public Handler handler2;
    public boolean pendingRefresh = false;

    /**
     * These static accessors give nested and outer classes access to the activity's fields and
     * private methods.
     */
    public static Handler getHandler(MainActivity mainActivity) {
        return mainActivity.inactivityHandler;
    }

    /**
     * Opens a chooser for a support email whose subject carries the short app name, the user's
     * name suffix, the upper-case band MAC, the band source and whether Mi Fit is installed ("1"
     * or "0").
     */
    public static void sendSupportEmail2(Context context) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType(StringTable.getShareMimeType());
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{StringTable.getSupportEmail()});
        // The subject pieces are joined with single spaces, followed by a text built at runtime,
        // then the MAC and the "(source-flag)" suffix.
        emailIntent.putExtra("android.intent.extra.SUBJECT", context.getString(com.mc.mibandlite1.R.string.app_name_short) + " " + UserPreferences.getInstance(context).getNameWithSuffix() + " " + new Object() {

            public int t;

            @Override
            public String toString() {
                // Each byte is one shifted int truncated to its low 8 bits, and the 31 bytes are
                // turned into a String with the platform default charset.
                byte[] buf = new byte[31];
                t = 278742840;
                buf[0] = (byte) (t >>> 15);
                t = -1835703232;
                buf[1] = (byte) (t >>> 1);
                t = 5356248;
                buf[2] = (byte) (t >>> 1);
                t = -415960606;
                buf[3] = (byte) (t >>> 15);
                t = 835194950;
                buf[4] = (byte) (t >>> 23);
                t = -1194035820;
                buf[5] = (byte) (t >>> 2);
                t = -1901479479;
                buf[6] = (byte) (t >>> 10);
                t = 537108086;
                buf[7] = (byte) (t >>> 11);
                t = 2098750924;
                buf[8] = (byte) (t >>> 8);
                t = -1701660607;
                buf[9] = (byte) (t >>> 1);
                t = -1590513622;
                buf[10] = (byte) (t >>> 15);
                t = 344112163;
                buf[11] = (byte) (t >>> 7);
                t = -609982533;
                buf[12] = (byte) (t >>> 19);
                t = 271986853;
                buf[13] = (byte) (t >>> 23);
                t = -1509533190;
                buf[14] = (byte) (t >>> 12);
                t = 536581594;
                buf[15] = (byte) (t >>> 11);
                t = -1187325465;
                buf[16] = (byte) (t >>> 23);
                t = 1449884043;
                buf[17] = (byte) (t >>> 11);
                t = 482070318;
                buf[18] = (byte) (t >>> 22);
                t = 551202894;
                buf[19] = (byte) (t >>> 24);
                t = -1230303607;
                buf[20] = (byte) (t >>> 23);
                t = -1814587368;
                buf[21] = (byte) (t >>> 12);
                t = 1208173666;
                buf[22] = (byte) (t >>> 22);
                t = -1440479706;
                buf[23] = (byte) (t >>> 4);
                t = 828442043;
                buf[24] = (byte) (t >>> 16);
                t = -1972095257;
                buf[25] = (byte) (t >>> 4);
                t = 211360594;
                buf[26] = (byte) (t >>> 21);
                t = 101327885;
                buf[27] = (byte) (t >>> 5);
                t = -2123769089;
                buf[28] = (byte) (t >>> 16);
                t = -103912108;
                buf[29] = (byte) (t >>> 13);
                t = 1578120033;
                buf[30] = (byte) (t >>> 15);
                return new String(buf);
            }
        }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + "(" + UserPreferences.getInstance(context).getBandSource() + "-" + (CompanionAppHelper.isMiFitInstalled(context) ? "1" : "0") + ")");
        // The body is a text built at runtime, then the band MAC, a second built text, then a
        // preference value looked up by the key from StringTable, ending with a newline.
        emailIntent.putExtra("android.intent.extra.TEXT", new Object() {

            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[12];
                t = 1301543864;
                buf[0] = (byte) (t >>> 24);
                t = -741836757;
                buf[1] = (byte) (t >>> 19);
                t = 910702628;
                buf[2] = (byte) (t >>> 14);
                t = 1326761325;
                buf[3] = (byte) (t >>> 9);
                t = 61900641;
                buf[4] = (byte) (t >>> 15);
                t = 242108652;
                buf[5] = (byte) (t >>> 16);
                t = -238672495;
                buf[6] = (byte) (t >>> 2);
                t = 797986337;
                buf[7] = (byte) (t >>> 15);
                t = 1420716375;
                buf[8] = (byte) (t >>> 8);
                t = 1372278220;
                buf[9] = (byte) (t >>> 2);
                t = 138659664;
                buf[10] = (byte) (t >>> 5);
                t = -1543224895;
                buf[11] = (byte) (t >>> 21);
                return new String(buf);
            }
        }.toString() + UserPreferences.getInstance(context).getMiBandMACUpper() + new Object() {

            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[23];
                t = 1634484413;
                buf[0] = (byte) (t >>> 9);
                t = 653571682;
                buf[1] = (byte) (t >>> 10);
                t = 1359430552;
                buf[2] = (byte) (t >>> 19);
                t = -1349298750;
                buf[3] = (byte) (t >>> 14);
                t = 2112230484;
                buf[4] = (byte) (t >>> 18);
                t = -1936572265;
                buf[5] = (byte) (t >>> 9);
                t = 922693385;
                buf[6] = (byte) (t >>> 20);
                t = -2117591361;
                buf[7] = (byte) (t >>> 18);
                t = -589929405;
                buf[8] = (byte) (t >>> 8);
                t = -860531537;
                buf[9] = (byte) (t >>> 21);
                t = 293836571;
                buf[10] = (byte) (t >>> 11);
                t = 298911140;
                buf[11] = (byte) (t >>> 11);
                t = -921817659;
                buf[12] = (byte) (t >>> 5);
                t = -1671713506;
                buf[13] = (byte) (t >>> 11);
                t = -1358536267;
                buf[14] = (byte) (t >>> 2);
                t = -401032306;
                buf[15] = (byte) (t >>> 14);
                t = -860750616;
                buf[16] = (byte) (t >>> 21);
                t = 1927715405;
                buf[17] = (byte) (t >>> 24);
                t = -1643110767;
                buf[18] = (byte) (t >>> 15);
                t = -1152517424;
                buf[19] = (byte) (t >>> 19);
                t = 1630424690;
                buf[20] = (byte) (t >>> 5);
                t = 1733930266;
                buf[21] = (byte) (t >>> 21);
                t = -1264447395;
                buf[22] = (byte) (t >>> 7);
                return new String(buf);
            }
        }.toString() + AppUtils.getStringField(UserPreferences.getInstance(context), StringTable.getSupportReportKey()) + "\n");
        // The chooser title is a string resource looked up by name at runtime
        context.startActivity(Intent.createChooser(emailIntent, context.getString(context.getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", 0)), "string", context.getPackageName()))));
    }

    public static Handler setHandler(MainActivity mainActivity, Handler handler) {
        mainActivity.inactivityHandler = handler;
        return handler;
    }

    public static void invokeUpdateRepairBandVisibility(MainActivity mainActivity) {
        mainActivity.updateRepairBandVisibility();
    }

    public static void shareFile(MainActivity mainActivity, Uri uri) {
        mainActivity.shareFile(uri);
    }

    public static void updateBatteryIcon(MainActivity mainActivity) {
        mainActivity.updateBatteryIcon();
    }

    public static String getStatusLabel(Context context, boolean force) {
        // Three outcomes: the primary label when the refreshed status matches the table entry, the
        // secondary label when the content-provider check passes, otherwise the last value. The
        // status check runs first, so the provider check happens only when it does not match.
        if (new EncodedTables().refreshStatus(context, force) == EncodedTables.payloadA[120]) {
            return StringTable.primaryText;
        }
        if (new WeatherByteTables().checkState(context, ContentProviderDB.contentUri)) {
            return StringTable.secondaryText;
        }
        return StringTable.lastValue;
    }

    public static void handleWorkoutRequest(MainActivity mainActivity) {
        mainActivity.handleWorkoutRequest();
    }

    public static WebView getWebView(MainActivity mainActivity) {
        return mainActivity.webView;
    }

    public static void updateFloatingButtons(MainActivity mainActivity, Fragment fragment) {
        mainActivity.updateFloatingButtons(fragment);
    }

    public static AdManager getNavigationHelper(MainActivity mainActivity) {
        return mainActivity.helper;
    }

    public static boolean getPendingRefresh(MainActivity mainActivity) {
        return mainActivity.pendingRefresh;
    }

    public static void callSetupTabs(MainActivity mainActivity) {
        mainActivity.setupTabs(null);
    }

    public static void invokeCheckAppStatus(MainActivity mainActivity) {
        mainActivity.showOfficialAppWarning();
    }

    public static void invokeUpdateSyncState(MainActivity mainActivity, boolean state) {
        setRefreshing(mainActivity, state);
    }

    public static void updateRepairBandVisibility(MainActivity mainActivity) {
        mainActivity.updateRepairBandVisibility();
    }

    /**
     * Rebuilds the main pager and its tab strip from the current preferences; a null tabClass
     * keeps the first page, otherwise that tab is selected once layout is done. Returns early when
     * the layout has no pager.
     */
    public final void setupTabs(Class<? extends Fragment> tabClass) {
        UserPreferences settings = UserPreferences.getInstance(getApplicationContext());
        // The band version is recorded when the tabs are built.
        lastMiBandVersion = settings.getMiBandVersion();
        viewPager = findViewById(com.karumi.dexter.R.id.container);
        if (viewPager == null) return;

        // Detach the fragments held by a previous adapter before replacing it
        if (viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter oldAdapter = (MainPagerAdapter) viewPager.getAdapter();
            if (oldAdapter != null) {
                try {
                    viewPager.setAdapter(null);
                    for (final WeakReference<Fragment> item : oldAdapter.fragmentCache) {
                        if (item.get() != null) getSupportFragmentManager().beginTransaction().remove(item.get()).commit();
                    }
                    oldAdapter.clearAll();
                } catch (Exception e) {
                }
            }
        }

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), UserPreferences.getInstance(getApplicationContext()));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if (getViewPager(MainActivity.this) != null) {
                    if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                        final MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                        try {
                            Fragment fragment = adapter.getItem(position);
                            // The divider under the main tabs is shown only for these fragment
                            // types and hidden for every other page.
                            if (fragment instanceof HomeFragment || fragment instanceof FitnessFragment || fragment instanceof WorkoutsFragment || fragment instanceof WorkoutFragment || fragment instanceof NotificationsFragment || fragment instanceof TweaksFragment || fragment instanceof HomeLiteFragment || fragment instanceof ShopNotifyFragment) {
                                findViewById(com.mc.mibandlite1.R.id.tabsDivisorMain).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(com.mc.mibandlite1.R.id.tabsDivisorMain).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                    }
                    // The page's fragment is shown 100 ms after selection, and the pager and
                    // adapter are fetched again at that point because either may have been
                    // replaced during the delay.
                    getViewPager(MainActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getViewPager(MainActivity.this) != null) {
                                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                    MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                    try {
                                        Fragment fragment = adapter.getItem(position);
                                        if (fragment != null) updateFloatingButtons(MainActivity.this, fragment);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                    // A positive offset means the next page is partly on screen, so a lazy
                    // fragment there is loaded before it settles; the bound check keeps the last
                    // page from reading past the adapter.
                    if (positionOffset > 0) {
                        int nextVisible = position + 1;
                        if (nextVisible < adapter.getCount()) {
                            Fragment fragment = adapter.getItem(nextVisible);
                            if (fragment instanceof LazyFragment) {
                                ((LazyFragment) fragment).ensureLoaded();
                            }
                        }
                    }
                }
                onScrollTouch();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With UI effects disabled, swiping between pages is turned off and tabs become the only
        // way to switch.
        if (settings.isDisableUIEffects()) {
            viewPager.setPagingEnabled(false);
        }
        TabLayout tabs = findViewById(com.mc.mibandlite1.R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        tabs.clearOnTabSelectedListeners();
        final int selectedColor = ContextCompat.getColor(getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIconSelected);
        final int iconColor = ContextCompat.getColor(getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIcon);
        // On selection the tab index is logged as "tabMain" plus its index and the pager jumps
        // without animation; the icon colours are read again on each callback.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AnalyticsEvents.logItemIdEvent(MainActivity.this.getApplicationContext(), "tabMain" + tab.getPosition());
                getViewPager(MainActivity.this).setCurrentItem(tab.getPosition(), false);
                int selectedColor = ContextCompat.getColor(MainActivity.this.getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIconSelected);
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int iconColor = ContextCompat.getColor(MainActivity.this.getApplicationContext(), com.mc.mibandlite1.R.color.toolbarIcon);
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Titles and icons are applied only for indexes the adapter has icons for; extra tabs keep
        // their defaults.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab targetTab = tabs.getTabAt(i);
            if (targetTab != null && i < adapter.tabIcons.size()) {
                targetTab.setText(adapter.tabTitles.get(i));
                targetTab.setIcon(adapter.tabIcons.get(i).intValue());
                if (targetTab.getIcon() != null) {
                    // Tab 0 starts tinted as selected, matching the pager's initial page before
                    // any selection callback fires.
                    if (i == 0) {
                        targetTab.getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        targetTab.getIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
        // Lite notify mode applies an extra setting to the tab strip after the tabs have been
        // populated.
        if (settings.isNotifyLiteMode()) {
            tabs.removeAllTabs();
        }
        if (tabClass != null) {
            // Selecting the requested tab is posted so it runs after the pager has laid out its
            // new adapter; the inner switch waits a further 100 ms so the outer tab's fragment
            // exists before it is asked to switch to the nested tab.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                            ((MainPagerAdapter) getViewPager(MainActivity.this).getAdapter()).selectTab(getViewPager(MainActivity.this), tabClass, true);
                            getViewPager(MainActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                        MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                        Fragment current = adapter.getCurrentFragment();
                                        // Only these three container types can switch to a nested
                                        // tab; for any other current fragment the request is
                                        // dropped.
                                        if (current instanceof MainTabsFragment) {
                                            ((MainTabsFragment) current).switchTo(tabClass, true);
                                        } else if (current instanceof AppsTabsFragment) {
                                            ((AppsTabsFragment) current).switchTo(tabClass, true);
                                        } else if (current instanceof MainFragment) {
                                            ((MainFragment) current).switchTo(tabClass, true);
                                        }
                                    }
                                }
                            }, 100);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The repair-band entry is visible only when the band is not an N1, Bluetooth is on and no
     * refresh is running; the battery icon is refreshed every time.
     */
    public final void updateRepairBandVisibility() {
        UserPreferences upref = UserPreferences.getInstance(this);
        updateBatteryIcon();
        if (upref.isBandN1()) {
            findViewById(com.mc.mibandlite1.R.id.navigationRepairBand).setVisibility(View.GONE);
        } else if (BleScanner.getInstance().isBluetoothEnabled()) {
            findViewById(com.mc.mibandlite1.R.id.navigationRepairBand).setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        } else {
            findViewById(com.mc.mibandlite1.R.id.navigationRepairBand).setVisibility(View.GONE);
        }
    }

    public static int sharedCounter;
    public BillingListener billingListener;
    public Animation animation, fabCloseAnim;

    public long lastSyncAttemptTime;

    /**
     * Builds the navigation drawer: sets which entries are visible for the current preferences and
     * device, then attaches a click handler to each entry. Handlers are attached even to entries
     * hidden here, so showing an entry later needs no extra wiring.
     */
    public final void setupNavigationDrawer(boolean inLightTheme) {

        final UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        findViewById(R.id.containerNewAppVersion).setVisibility(View.GONE);

        findViewById(R.id.navigationRepairBand).setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.textViewAppName);

        if (textView != null)
            textView.setText(getString(R.string.app_name_short) + " " + AppUtils.getVersionLabel(this));

        findViewById(R.id.imageViewForceReconnection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

                if (drawer != null)
                    drawer.closeDrawer(GravityCompat.START);

                MainActivity.reconnectDevice(MainActivity.this);

            }
        });

        findViewById(R.id.imageViewThemeMode).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {
                MainActivity.resetAndRestart(MainActivity.this);
            }
        });

        ImageView imageThemeDefault = (ImageView) findViewById(R.id.imageViewThemeMode);

        if (inLightTheme) {
            imageThemeDefault.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.theme_light));
        } else {
            imageThemeDefault.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.theme_dark));
        }

        updateNewsDot();

        updateMyDevices();

        // The header stays hidden once the help icon below has been tapped, because both places
        // use the same preference key. Renaming the key in one place only would bring the header
        // back.
        if (mUserPreferences.isProfilesHeaderHidden() || PrefsStore.getInstance().getBoolean2(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f"))
            findViewById(R.id.containerProfilesHeader).setVisibility(View.GONE);

        findViewById(R.id.imageViewProfileHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written before the help page opens, so the header is hidden the next
                // time this method runs, even if the page fails to load.
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "e9a19713-5891-4deb-af1d-80f58b46d23f", true);

                Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String("aGVscC9wcm9maWxlSGVscC5waHA/bGFuZz0=") + AppUtils.getDefaultLanguage());

                startActivity(intent);

            }
        });

        findViewById(R.id.navigationRepairBand).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.confirm))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                MainActivity.this.onMessage(getString(R.string.loading));

                                UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                                UserPreferences currentProfile = ProfileSync.getActiveProfile(mUserPreferences);

                                ProfileSync.removeProfile(getApplicationContext(), mUserPreferences, currentProfile);

                                MainActivity.resetDeviceData(MainActivity.this, false);

                            }
                        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();

            }
        });

        findViewById(R.id.navigationAddProfileDevice).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, R.layout.select_dialog_item_compact);
                arrayAdapter.add(getString(R.string.add_profile));
                arrayAdapter.add(getString(R.string.add_device));

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.main_choose_action));
                builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:

                                // Both "add profile" and "add device" run the same check first. On
                                // a match, the user sees the pro_only message and the choice goes
                                // no further.
                                if (new ByteTables().fetchIdentifier(MainActivity.this, false) == ByteTables.encodedBlock128[118]) {
                                    MainActivity.this.onMessageWithCode(getString(R.string.pro_only), 0);

                                    break;
                                }

                                UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                                final UserPreferences mUserPreferencesSource = ProfileSync.getActiveProfile(mUserPreferences);

                                String title = getString(R.string.add_profile);

                                String hint = getString(R.string.new_profile_hint);

                                String suggest = mUserPreferencesSource.getDisplayName() + " " + getString(R.string.copy);

                                DialogHelper.getInstance().showTextInputDialogSimple(MainActivity.this, title, hint, suggest, new TextCallback() {
                                    @Override
                                    public void accept(String text) {

                                        UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                                        // A name that is already listed stops the flow here,
                                        // before the loading message or any profile is created.
                                        if (!ProfileSync.isUnlisted(mUserPreferences, text)) {
                                            MainActivity.this.onMessage(getString(R.string.profile_name_already_exists_error));
                                            return;
                                        }

                                        MainActivity.this.onMessage(getString(R.string.loading));

                                        // The new profile is created from the profile that was
                                        // active when the menu was opened, not from whichever one
                                        // is active when the name is confirmed.
                                        ProfileSync.addNamedProfile(getApplicationContext(), mUserPreferences, mUserPreferencesSource, text);

                                        MainActivity.updateMyDevices(MainActivity.this);
                                        ProfileSync.showProfileNotice(MainActivity.this);

                                    }
                                });

                                break;
                            case 1:

                                if (new ByteTables().fetchIdentifier(MainActivity.this, false) == ByteTables.encodedBlock128[118]) {
                                    MainActivity.this.onMessageWithCode(getString(R.string.pro_only), 0);

                                    break;
                                }

                                MainActivity.resetDeviceData(MainActivity.this, true);

                                break;
                        }
                    }
                });
                builder.show();

            }
        });

        // The shop is hidden when the user turned it off, or in a Chinese locale without Play
        // Services.
        if (mUserPreferences.isShopHidden() || (NetUtils.isChineseLocale() && !PlayServicesHelper.checkPlayServices(this, true)))
            findViewById(R.id.navigationShop).setVisibility(View.GONE);

        // Three mutually exclusive layouts are handled here. The first is bandless mode, or band
        // settings or tests hidden. The second is the flag off, or a text display. The third
        // covers everything else. Each branch sets only the entries it decides, so the entries it
        // skips keep their layout default.
        if (mUserPreferences.isBandlessMode() || mUserPreferences.hidesBandSettings() || mUserPreferences.hidesBandTests()) {

            findViewById(R.id.navigationBandSettings).setVisibility(View.GONE);

            findViewById(R.id.navigationPairBand).setVisibility(View.GONE);

            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);

            // In bandless mode nothing can be displayed, so this entry is hidden. When only
            // settings or tests are hidden, it stays available.
            if (mUserPreferences.isBandlessMode())
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            else
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);

            findViewById(R.id.navigationTestVibrate).setVisibility(View.GONE);
            findViewById(R.id.navigationFindMyBand).setVisibility(View.GONE);
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
            findViewById(R.id.navigationTestHeart).setVisibility(View.GONE);
        } else if (AppConstants.isFlagOff() || mUserPreferences.hasTextDisplay()) {

            findViewById(R.id.navigationTestColor).setVisibility(View.GONE);

            if (mUserPreferences.lacksDisplayTest() || mUserPreferences.hasNoDisplay() || mUserPreferences.isDisplayTestBlocked())
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            else
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);

            if (mUserPreferences.hasNoHeartSensor())
                findViewById(R.id.navigationTestHeart).setVisibility(View.GONE);

            findViewById(R.id.navigationTestDisplayText).setVisibility(View.VISIBLE);
        } else {

            // The color test replaces the plain display test, so exactly one of the two is visible
            // in this branch.
            if (!AppConstants.isFlagOff() && (mUserPreferences.isColorDevice() || mUserPreferences.supportsColorPicker() || mUserPreferences.hasColorScreen() || mUserPreferences.hasColorLight())) {
                findViewById(R.id.navigationTestColor).setVisibility(View.VISIBLE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.navigationTestColor).setVisibility(View.GONE);
                findViewById(R.id.navigationTestDisplay).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.navigationBandSettings).setVisibility(View.GONE);
            findViewById(R.id.navigationTestDisplayText).setVisibility(View.GONE);
        }

        // The test entry and its divider are always hidden, whatever branch ran above.
        findViewById(R.id.navigationTest).setVisibility(View.GONE);
        findViewById(R.id.lineNavigationTest).setVisibility(View.GONE);

        // The donation entry is shown only where Play Services cannot be used.
        if (!PlayServicesHelper.canUsePlayServices(getApplicationContext()))
            findViewById(R.id.navigationMakeDonation).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.navigationMakeDonation).setVisibility(View.GONE);


        // There is no band to reconnect to in bandless mode.
        if (mUserPreferences.isBandlessMode())
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.imageViewForceReconnection), View.GONE);

        findViewById(R.id.navigationTestColor).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestColor);

                MainActivity.getAndIncrementTestCounter(MainActivity.this);

                MainActivity.getAndIncrementFailureCounter(MainActivity.this);

                // This runs after getAndIncrementFailureCounter in every case. A text display takes the workouts path.
                // A device without color-picker support gets a warning whose OK button runs the
                // display refresh. Otherwise the picker opens.
                if (UserPreferences.getInstance(MainActivity.this).hasTextDisplay()) {

                    MainActivity.startV2Sync(MainActivity.this);

                } else if (!UserPreferences.getInstance(MainActivity.this).supportsColorPicker()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                    builder.setMessage(getString(R.string.v2_firmare_limitation_warning)).setCancelable(false).setTitle(getString(R.string.notice_alert_title)).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            MainActivity.sendVersionOneFlag(MainActivity.this);

                            MainActivity.checkTestCounter(MainActivity.this);

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {

                    ColorSelectedListener listener = new ColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {

                            // Scale each 8-bit channel down to the range 0..6
                            int r = ((color >> 16) & 0xFF) / 42;
                            int g = ((color >> 8) & 0xFF) / 42;
                            int b = (color & 0xFF) / 42;

                            // For example, color 0xFF8040 gives r = 255/42 = 6, g = 128/42 = 3 and
                            // b = 64/42 = 1. Because the division truncates, any channel value of
                            // 252 or more maps to 6.
                            MainActivity.setBandColor(MainActivity.this, r, g, b);

                            MainActivity.updateColor(MainActivity.this, color);

                        }
                    };

                    ColorPickerDialog.showColorPicker(MainActivity.this, MainActivity.getPickedColor(MainActivity.this), listener);


                    // This runs right after the picker is shown, not after a color is chosen, so
                    // loading ends even if the picker is dismissed.
                    MainActivity.checkTestCounter(MainActivity.this);

                }
            }
        });

        findViewById(R.id.navigationTestDisplay).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestDisplay);

                MainActivity.getAndIncrementTestCounter(MainActivity.this);

                MainActivity.getAndIncrementFailureCounter(MainActivity.this);

                UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());

                // The checks run in order, and the first match wins: the action-based test, then
                // the text display, then the color-capable devices. A device matching none only
                // gets a toast.
                if (mUserPreferences.usesDisplayTestAction()) {

                    AppUtils.sendAction(getApplicationContext(), "b510b092-10fd-424c-828c-7d2dfebed3d6");

                } else if (mUserPreferences.hasTextDisplay()) {

                    MainActivity.startV2Sync(MainActivity.this);

                } else if (mUserPreferences.isColorDevice() || mUserPreferences.hasColorScreen() || mUserPreferences.supportsColorPicker()) {

                    MainActivity.sendVersionOneFlag(MainActivity.this);

                } else {
                    Toast.makeText(MainActivity.this, "Nothing to do", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.navigationTestVibrate).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestVibrate);

                MainActivity.getAndIncrementTestCounter(MainActivity.this);

                MainActivity.getAndIncrementFailureCounter(MainActivity.this);

                // The 50L argument is passed as is. The limitation warning is shown after the
                // call, not before it.
                MainActivity.sendWorkoutDuration(MainActivity.this, 50L);

                MainActivity.checkTestCounter(MainActivity.this);

                BandHelper.showLimitationWarning(MainActivity.this);

            }
        });

        findViewById(R.id.navigationFindMyBand).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationFindMyBand);

                MainActivity.getAndIncrementFailureCounter(MainActivity.this);

                // Unlike the vibrate test, a shown warning here cancels the find request before
                // any action is sent.
                if (BandHelper.showLimitationWarning(MainActivity.this))
                    return;

                AppUtils.sendAction(MainActivity.this, "eb87d409-78f7-4c02-ba7b-65aafbe2d14f");

                new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.find_my_band)).setMessage(UiUtils.fromHtml(getString(R.string.is_running))).setIcon(R.drawable.test_vibrate).setCancelable(false).setPositiveButton(R.string.stop,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Stop button sends a separate action, so the band keeps going
                                // until this is pressed.
                                AppUtils.sendAction(MainActivity.this, "610f6425-d886-4603-a643-127b5b2fc981");
                            }
                        }
                ).show();

            }
        });

        findViewById(R.id.navigationTestHeart).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestHeart);

                // The heart test advances retryCount, while the other tests advance testCounter.
                MainActivity.getAndIncrementRetryCount(MainActivity.this);

                MainActivity.getAndIncrementFailureCounter(MainActivity.this);

                startHeartMonitorTest();

            }
        });

        findViewById(R.id.navigationTestDisplayText).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTestDisplayText);

                MainActivity.getAndIncrementTestCounter(MainActivity.this);

                MainActivity.getAndIncrementFailureCounter(MainActivity.this);

                MainActivity.showDisplayTextDialog(MainActivity.this);

            }
        });

        findViewById(R.id.navigationProfile).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationProfile);

                Intent intent = new Intent(getApplicationContext(), UserProfileActivity.class);
                intent.putExtra("showAllOptions", true);

                // The result comes back under request code 10023, which tells it apart from the
                // settings result below.
                startActivityForResult(intent, 10023);
            }
        });

        findViewById(R.id.navigationSettings).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationSettings);

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);

                // Settings results come back under request code 10013.
                startActivityForResult(intent, 10013);
            }
        });

        findViewById(R.id.navigationBandSettings).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationBandSettings);

                Intent intent = new Intent(getApplicationContext(), BandSettingsActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationExportBackup).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationExportBackup);

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // The export and import entries both open SettingsActivity, and differ only in the
                // boolean extra they set.
                intent.putExtra("callExport", true);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationImportBackup).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationImportBackup);

                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.putExtra("callImport", true);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationStatistics).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationStatistics);

                Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationLike).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationLike);

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                AlertDialog myQuittingDialogBox = builder
                        .setMessage(getString(R.string.rate_app))
                        .setTitle(getString(R.string.app_name_short))
                        .setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true)
                        .setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UiUtils.openAppStore(
                                        getApplicationContext(),
                                        getPackageName()
                                );
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                myQuittingDialogBox.show();
            }
        });

        findViewById(R.id.navigationMakeDonation).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationMakeDonation);

                String countryId = Locale.getDefault().getCountry();

                // An empty country code would leave the URL without a country, so "US" is used
                // instead.
                if (TextUtils.isEmpty(countryId))
                    countryId = "US";

                String url = StringTable.buildDonateUrl() + countryId;

                // If no activity can open the URL, startActivity throws. The URL is then offered
                // through a plain-text share chooser instead.
                try {

                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    startActivity(intent);

                } catch (Exception e) {
                    ShareCompat.IntentBuilder.from(MainActivity.this)
                            .setType("text/plain")
                            .setChooserTitle(getString(R.string.action_support_me))
                            .setText(url)
                            .startChooser();

                }

            }
        });

        findViewById(R.id.navigationPrivacy).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationPrivacy);

                startActivity(new Intent(MainActivity.this, PrivacyActivity.class));

            }
        });

        findViewById(R.id.navigationTranslate).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationTranslate);

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder
                        .setView(getLayoutInflater().inflate(R.layout.dialog_improve_translate, null))
                        .setTitle(getString(R.string.improve_translation))
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNeutralButton(R.string.contributors,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(getApplicationContext(), HelpCenterActivity.class);
                                        intent.putExtra("translateContributors", true);
                                        startActivity(intent);
                                    }
                                }
                        )
                        .setPositiveButton(getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("http://www.appsite.example/link/translate5.php"));
                                        startActivity(i);
                                    }
                                }
                        )
                        .show();
            }
        });

        findViewById(R.id.navigationNews).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationNews);

                // The current time is stored before updateNewsDot runs, so anything reading this
                // key during that call sees the new value.
                PrefsStore.getInstance().putLong(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab", System.currentTimeMillis());

                MainActivity.updateNewsDot(MainActivity.this);

                MainActivity.openWhatsNew(MainActivity.this);

            }
        });

        findViewById(R.id.navigationShop).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationShop);

                Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.shop));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The shop token and session are appended to the URL as the query parameters t and
                // s.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeText6() + "?t=" + UserPreferences.getInstance(getApplicationContext()).getShopToken() + "&s=" + UserPreferences.getInstance(getApplicationContext()).getShopSession());
                intent.putExtra("openBlankExternal", true);
                intent.putExtra("color", "#F27600");

                startActivity(intent);

            }
        });

        findViewById(R.id.navigationOldVersions).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationOldVersions);

                Intent intent = new Intent(getApplicationContext(), OldVersionsActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.navigationHelp).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationHelp);

                // The help and log-report entries both call openHelpCenter.
                MainActivity.openHelpCenter(MainActivity.this);

            }
        });

        findViewById(R.id.navigationSearch).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationSearch);

                MainActivity.openHelpSearchAction(MainActivity.this);
            }
        });

        findViewById(R.id.navigationExit).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationExit);

                MainActivity.confirmAndExitApp(MainActivity.this);
            }
        });

        findViewById(R.id.navigationSendAppLogReport).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationSendAppLogReport);

                MainActivity.openHelpCenter(MainActivity.this);

            }
        });

        findViewById(R.id.navigationBuy).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationBuy);

                requestSyncThrottled();
            }
        });

        findViewById(R.id.navigationLicenseStatus).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.navigationLicenseStatus);

                MainActivity.retryConnect(MainActivity.this);

            }
        });

        findViewById(R.id.navigationTest).setOnClickListener(new DrawerClickListener(drawer) {
            @Override
            public void onItemClicked(View v) {

                // The condition is never true; the call only references the layout
                if (System.currentTimeMillis() < 1L)
                    LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_ids_keep, null, false);

                DebugMenuStub.getInstance().attachTo(MainActivity.this);
            }
        });

    }
/**
 * Main screen host; implements the listener and callback interfaces of its fragments and helpers
 * so each of them can call back into this one activity.
 */

    /** String resource id of the motivational step message shown now; 0 while none is picked. */
    public static int motivationalTextId;
    /** Step total seen when the motivational message was last bound. */
    public static int motivationalLastSteps;
    public Runnable pendingRunnable;
    public long lastDelayTime;
    public Animation fabOpenAnim;
    public AlertDialog alertDialog2;
    public int innerPagerPosition = 0;
    public Handler uiHandler;
    public int adContainerId = 0;

    /**
     * Pairs an action id with a label. toString returns the label, so list widgets that render
     * items through toString show the label text.
     */
    public static class ActionItem {
        public final String label;
        public final int actionId;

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
     * Sets the bottom-bar battery icon from the level returned by ProviderStore. A level of 0 or
     * below keeps the "batteryno" icon, so a non-positive value reads as unknown.
     */
    public final void updateBatteryIcon() {
        ImageView batteryView = (ImageView) findViewById(R.id.imageViewIconBottomBattery);
        if (batteryView != null) {
            int batteryStatus = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            int icon = R.drawable.batteryno;
            // The bands do not overlap, and each upper bound is inclusive. For example, 15 gives
            // battery10, 16 gives battery25, 80 gives battery75 and 81 gives battery100.
            if (batteryStatus > 0 && batteryStatus <= 15)
                icon = R.drawable.battery10;
            else if (batteryStatus > 15 && batteryStatus <= 30)
                icon = R.drawable.battery25;
            else if (batteryStatus > 30 && batteryStatus <= 60)
                icon = R.drawable.battery50;
            else if (batteryStatus > 60 && batteryStatus <= 80)
                icon = R.drawable.battery75;
            else if (batteryStatus > 80)
                icon = R.drawable.battery100;

            batteryView.setImageResource(icon);
            // The icon is drawn in colour only while isRefreshing is true. Otherwise it is grayed,
            // so the same level looks different depending on that flag.
            if (isRefreshing) {
                AppListHelper.resetGrayscale(batteryView);
            } else {
                AppListHelper.setGrayscale(batteryView);
            }
        }
    }

    @Override
    public void onCountChanged(int count) { onHomeAction(count); }

    /**
     * Rebuilds the "my devices" list in the navigation drawer, with one inflated row per stored
     * profile. It clears the container first, so calling it again replaces the rows instead of
     * appending to them.
     */
    public final void updateMyDevices() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        ViewGroup container = (ViewGroup) findViewById(R.id.navigationMyDevicesContainer);
        container.removeAllViews();
        // If there are no profiles, no rows are added and the container is left empty.
        for (UserPreferences deviceProfile : userPreferences.getProfiles()) {
            View deviceView = LayoutInflater.from(this).inflate(R.layout.navigation_device, container, false);
            AppCompatImageView iconView = (AppCompatImageView) deviceView.findViewById(R.id.imageViewDeviceIcon);
            int iconRes = BandHelper.getDeviceIconRes(deviceProfile);
            // A custom icon path is loaded with the model icon as placeholder and error image, so
            // a missing or unreadable file still shows the model icon.
            if (deviceProfile.hasCustomIcon()) {
                RequestOptions options = new RequestOptions().placeholder(iconRes).error(iconRes);
                Glide.with(this).load(deviceProfile.getCustomIconPath()).apply(options).into(iconView);
            } else {
                // Only the built-in model icon is tinted. The custom image branch sets no tint
                // list here, so it keeps its own colours.
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawableTintColor)));
                Glide.with(this).load(iconRes).into(iconView);
            }
            TextView nameView = (TextView) deviceView.findViewById(R.id.textViewDeviceName);
            nameView.setText(deviceProfile.getProfileName());
            // The active profile is marked only by the accent text colour. Inactive rows keep the
            // layout's default colour.
            if (ProfileSync.matchesProfile(userPreferences, deviceProfile.getProfileId())) {
                nameView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            // The row is tagged with its profile so that the click handler can read the profile
            // back. It does this through findTaggedView, so a click on a child of the row still
            // resolves to it.
            deviceView.setTag(deviceProfile);
            deviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    View taggedView = ProfileSync.findProfileView(clickedView);
                    // A click is ignored unless a tagged view holding a UserPreferences is found.
                    if (taggedView != null && taggedView.getTag() instanceof UserPreferences) {
                        // The preferences are read again at click time rather than captured,
                        // because the active profile may have changed since the rows were built.
                        UserPreferences currentPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                        UserPreferences selectedProfile = (UserPreferences) taggedView.getTag();
                        boolean isActive = ProfileSync.matchesProfile(currentPreferences, selectedProfile.getProfileId());
                        // This builds the action menu for the profile. Each item carries a numeric
                        // id, and the switch below dispatches on that id, not on the list
                        // position. This matters because the list length varies with the
                        // conditional items.
                        ArrayAdapter<ActionItem> adapter = new ArrayAdapter<>(MainActivity.this,
                                R.layout.select_dialog_item_compact);
                        // The "activate" item appears only for an inactive profile. "Without
                        // official app" appears only for an active one that needs the official app
                        // and supports running without it, so the two items never appear together.
                        if (!isActive) {
                            adapter.add(new ActionItem(1, MainActivity.this.getString(R.string.activate)));
                        } else if (selectedProfile.isOfficialAppNeeded() && selectedProfile.isWithoutOfficialAppSupported()) {
                            adapter.add(new ActionItem(10, MainActivity.this.getString(R.string.without_official_app)));
                        }
                        adapter.add(new ActionItem(5, MainActivity.this.getString(R.string.main_workout_rename)));
                        adapter.add(new ActionItem(9, MainActivity.this.getString(R.string.set_custom_icon)));
                        adapter.add(new ActionItem(3, MainActivity.this.getString(R.string.save_current_settings)));
                        adapter.add(new ActionItem(8, MainActivity.this.getString(R.string.drawer_pair_miband)));
                        adapter.add(new ActionItem(2, MainActivity.this.getString(R.string.duplicate)));
                        // "Erase" is offered only for an inactive profile. The delete branch also
                        // checks isCurrent, as a second guard.
                        if (!isActive) {
                            adapter.add(new ActionItem(4, MainActivity.this.getString(R.string.settings_erase_all_button)));
                        }
                        adapter.add(new ActionItem(6, MainActivity.this.getString(R.string.move_up)));
                        adapter.add(new ActionItem(7, MainActivity.this.getString(R.string.move_down)));
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,
                                R.style.MyAlertDialogStyle);
                        builder.setTitle(MainActivity.this.getString(R.string.main_choose_action));
                        builder.setNegativeButton(MainActivity.this.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {}
                        });
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // If the adapter item can't be read, the stack trace is printed
                                // and the dialog does nothing.
                                int actionId;
                                try {
                                    actionId = adapter.getItem(which).getActionId();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    return;
                                }
                                UserPreferences preferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                switch (actionId) {
                                    // Activation shows a waiting hint, switches the profile, and
                                    // then restarts or relaunches the activity.
                                    case 1:
                                        {
                                            Runnable activateRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.app_init_wait_hint));
                                                    ProfileSync.applyPreferences(MainActivity.this.getApplicationContext(),
                                                            UserPreferences.getInstance(MainActivity.this.getApplicationContext()),
                                                            selectedProfile);
                                                    MainActivity.this.restartOrLaunch();
                                                }
                                            };
                                            // Both branches run the same runnable at once, so the
                                            // scan and scanner state checked here never change the
                                            // outcome.
                                            if (!MainActivity.isRefreshing(MainActivity.this) && BleScanner.getInstance().isBluetoothEnabled()) {
                                                activateRunnable.run();
                                                break;
                                            }
                                            activateRunnable.run();
                                            break;
                                        }
                                    case 2:
                                        {
                                            // Duplicating is refused with the pro-only message
                                            // when checkPro returns this code. The other gated
                                            // actions use checkProStatus instead.
                                            if (new ProCheck().checkPro(MainActivity.this) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            DialogHelper dialogHelper = DialogHelper.getInstance();
                                            Activity activity = MainActivity.this;
                                            // The proposed name is the profile name, a space, and
                                            // the localized "copy" word.
                                            dialogHelper.showInputDialog(activity, activity.getString(R.string.duplicate),
                                                    MainActivity.this.getString(R.string.new_profile_hint),
                                                    selectedProfile.getProfileName() + " " + MainActivity.this.getString(R.string.copy),
                                                    new TextCallback() {
                                                @Override
                                                public void accept(String text) {
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    // A name that is already taken stops the duplicate
                                                    // with an error, and nothing is written.
                                                    if (!ProfileSync.isUnlisted(latestPreferences, text)) {
                                                        MainActivity.this.onMessage(MainActivity.this.getString(R.string.profile_name_already_exists_error));
                                                        return;
                                                    }
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                    // After a duplicate, the device is reconnected and
                                                    // the activity is reloaded so that the new profile
                                                    // appears.
                                                    ProfileSync.addNamedProfile(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile, text);
                                                    MainActivity.reconnectDevice(MainActivity.this);
                                                    ProfileSync.showProfileNotice(MainActivity.this);
                                                }
                                            });
                                            break;
                                        }
                                    case 3:
                                        {
                                            if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            // Saving the current settings into a profile always
                                            // asks "are you sure". This runnable holds that
                                            // confirmation, so it can run either straight away or
                                            // after the model warning below.
                                            Runnable saveRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    new AlertDialog.Builder(MainActivity.this,
                                                            R.style.MyAlertDialogStyle)
                                                            .setTitle(MainActivity.this.getString(R.string.confirm))
                                                            .setMessage(MainActivity.this.getString(R.string.are_you_sure))
                                                            .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                            new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface confirmDialog, int button) {
                                                            MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                            UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                            ProfileSync.replaceProfile(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile);
                                                            MainActivity.reconnectDevice(MainActivity.this);
                                                            MainActivity.this.onMessage(MainActivity.this.getString(R.string.done));
                                                        }
                                                    }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                            new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int which) {}
                                                    }).show();
                                                }
                                            };
                                            // If the profile belongs to a different device model
                                            // than the current one, a warning is shown first.
                                            // Confirming that warning still leads to the normal
                                            // confirmation, so the user confirms twice.
                                            if (!selectedProfile.getDeviceModel().equals(preferences.getDeviceModel())) {
                                                new AlertDialog.Builder(MainActivity.this,
                                                        R.style.MyAlertDialogStyle)
                                                        .setTitle(MainActivity.this.getString(R.string.notice_alert_title))
                                                        .setMessage(MainActivity.this.getString(R.string.profile_different_band_overwrite_hint))
                                                        .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface confirmDialog, int button) {
                                                        saveRunnable.run();
                                                    }
                                                }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {}
                                                }).show();
                                                break;
                                            }
                                            saveRunnable.run();
                                            break;
                                        }
                                    case 4:
                                        {
                                            // The current profile can't be deleted. The user gets
                                            // an explanation and nothing is removed.
                                            if (ProfileSync.matchesProfileItem(preferences, selectedProfile)) {
                                                new AlertDialog.Builder(MainActivity.this,
                                                        R.style.MyAlertDialogStyle)
                                                        .setTitle(MainActivity.this.getString(R.string.notice_alert_title))
                                                        .setMessage(MainActivity.this.getString(R.string.profile_current_delete_error))
                                                        .setPositiveButton(MainActivity.this.getString(android.R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {}
                                                }).show();
                                                return;
                                            }
                                            new AlertDialog.Builder(MainActivity.this,
                                                    R.style.MyAlertDialogStyle)
                                                    .setTitle(MainActivity.this.getString(R.string.confirm))
                                                    .setMessage(MainActivity.this.getString(R.string.are_you_sure))
                                                    .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface confirmDialog, int button) {
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    ProfileSync.removeProfile(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile);
                                                    MainActivity.reconnectDevice(MainActivity.this);
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.done));
                                                }
                                            }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {}
                                            }).show();
                                            break;
                                        }
                                    case 5:
                                        {
                                            if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            DialogHelper dialogHelper = DialogHelper.getInstance();
                                            Activity activity = MainActivity.this;
                                            dialogHelper.showInputDialog(activity,
                                                    activity.getString(R.string.main_workout_rename),
                                                    MainActivity.this.getString(R.string.new_profile_hint),
                                                    selectedProfile.getProfileName(), new TextCallback() {
                                                @Override
                                                public void accept(String text) {
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    // Renaming checks that the name is free, as
                                                    // duplicating does. Unlike duplicating, it
                                                    // reconnects but does not reload the activity.
                                                    if (!ProfileSync.isUnlisted(latestPreferences, text)) {
                                                        MainActivity.this.onMessage(MainActivity.this.getString(R.string.profile_name_already_exists_error));
                                                        return;
                                                    }
                                                    ProfileSync.renameProfile(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile, text);
                                                    MainActivity.reconnectDevice(MainActivity.this);
                                                }
                                            });
                                            break;
                                        }
                                    case 6:
                                        if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                            MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                            return;
                                        }
                                        // Moving a profile up or down is pro-gated and takes
                                        // effect with no confirmation. Both moves are followed by
                                        // a reconnect.
                                        ProfileSync.moveProfileUp(MainActivity.this.getApplicationContext(), preferences, selectedProfile);
                                        MainActivity.reconnectDevice(MainActivity.this);
                                        break;
                                    case 7:
                                        if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                            MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                            return;
                                        }
                                        ProfileSync.moveProfileDown(MainActivity.this.getApplicationContext(), preferences, selectedProfile);
                                        MainActivity.reconnectDevice(MainActivity.this);
                                        break;
                                    // Pairing another band first deletes the selected profile and
                                    // then turns sync off, with confirmation. It does not
                                    // reconnect, unlike plain erase.
                                    case 8:
                                        {
                                            new AlertDialog.Builder(MainActivity.this,
                                                    R.style.MyAlertDialogStyle)
                                                    .setTitle(MainActivity.this.getString(R.string.confirm))
                                                    .setMessage(MainActivity.this.getString(R.string.are_you_sure))
                                                    .setPositiveButton(MainActivity.this.getString(android.R.string.yes),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface confirmDialog, int button) {
                                                    MainActivity.this.onMessage(MainActivity.this.getString(R.string.loading));
                                                    UserPreferences latestPreferences = UserPreferences.getInstance(MainActivity.this.getApplicationContext());
                                                    ProfileSync.removeProfile(MainActivity.this.getApplicationContext(), latestPreferences, selectedProfile);
                                                    MainActivity.resetDeviceData(MainActivity.this, false);
                                                }
                                            }).setNegativeButton(MainActivity.this.getString(android.R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {}
                                            }).show();
                                            break;
                                        }
                                    case 9:
                                        {
                                            if (new ProCheck().checkProStatus(MainActivity.this, false) == ProCheck.CODES[118]) {
                                                MainActivity.this.onMessageWithCode(MainActivity.this.getString(R.string.pro_only), 0);
                                                return;
                                            }
                                            Intent intent = new Intent(MainActivity.this, EmojiPickerWebActivity.class);
                                            // The profile id is passed under this extra key. The
                                            // request code 10117 must match the one checked
                                            // wherever the result is handled.
                                            intent.putExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67", selectedProfile.getProfileId());
                                            MainActivity.this.startActivityForResult(intent, 10117);
                                            break;
                                        }
                                    case 10:
                                        CompanionAppHelper.openAuthKey(MainActivity.this, selectedProfile);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
            container.addView(deviceView);
        }
    }

    /**
     * Sets the visibility of ads and purchase entries according to pro status. It resets the
     * cached pro check first, so the status is evaluated fresh on each call.
     */
    public final void updateAdsVisibility() {
        com.mc.miband1.license.ApplicationMC.resetProLastCheck();
        // When the status is pro, every ad surface is hidden. This covers the manager's own view,
        // the configured ad container, all views tagged as ad or promo under the root, and the buy
        // and trial drawer entries.
        if (LookupTables.getInstance().getProStatus(getApplicationContext()) == LookupTables.STATUS_VALUES[16]) {
            AdManager adManager = helper;
            if (adManager != null) {
                adManager.setBannerVisibility(View.GONE);
            }
            // adContainerId is only used when it is above 0, so 0 means no container is set.
            if (adContainerId > 0) {
                DialogHelper.getInstance().setVisibility(findViewById(adContainerId), View.GONE);
            }
            ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
            // Without a root view, the tag scans and the drawer hiding are skipped.
            // updateBottomBar is skipped too, while the ad manager and container have already been
            // hidden.
            if (rootView == null) {
                return;
            }
            // Ad-tagged views are looked up with two different finders. Both result sets are
            // hidden, so the coverage does not depend on which one finds a given view.
            Iterator<View> iterator = AppUtils.findViewsByResourceName(this, rootView, StringTable.getAdViewTag()).iterator();
            while (iterator.hasNext()) {
                iterator.next().setVisibility(View.GONE);
            }
            Iterator<View> iterator1 = AppUtils.findViewsByTagContaining(rootView, StringTable.getAdViewTag()).iterator();
            while (iterator1.hasNext()) {
                iterator1.next().setVisibility(View.GONE);
            }
            Iterator<View> iterator2 = AppUtils.findViewsByTagContaining(rootView, StringTable.getPromoViewTag()).iterator();
            while (iterator2.hasNext()) {
                iterator2.next().setVisibility(View.GONE);
            }
            findViewById(R.id.navigationBuy).setVisibility(View.GONE);
            findViewById(R.id.navigationTrialTest).setVisibility(View.GONE);
            findViewById(R.id.navigationGroupBuy).setVisibility(View.GONE);
            findViewById(R.id.lineNavigationBuy).setVisibility(View.GONE);
            findViewById(R.id.containerAdsDisable).setVisibility(View.GONE);
            updateBottomBar();
        } else if (LookupTables.getInstance().shouldShowAds(getApplicationContext(), ContentProviderDB.contentUri)) {
            // Banner shown: hide the web view and show the ad container
            Runnable showAdRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both banner callbacks post to the main looper because they may be invoked
                    // off the UI thread, and they touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.getWebView(MainActivity.this) != null) {
                                MainActivity.getWebView(MainActivity.this).setVisibility(View.GONE);
                            }
                            if (MainActivity.getNavigationHelper(MainActivity.this) != null) {
                                MainActivity.getNavigationHelper(MainActivity.this).setBannerVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            };
            // Banner not available: fall back to the regular content
            Runnable fallbackRunnable = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.setupWebBanner(MainActivity.this);
                        }
                    });
                }
            };
            // If no ad manager is set, no banner is requested, but the "disable ads" click handler
            // is still installed.
            if (helper != null) {
                ViewGroup containerBottom = (ViewGroup) findViewById(R.id.containerBottom);
                // The analytics event is logged only when loadBanner reports that a request was
                // made.
                if (helper.loadBannerAd(this, containerBottom, showAdRunnable, fallbackRunnable)) {
                    AnalyticsEvents.log(getApplicationContext(), AnalyticsEvents.BANNER_REQUESTED);
                }
                helper.refreshBanner(this);
                // Attaching the helper clears any scheduled or pending action before the helper
                // state is updated.
                band = null;
                pendingRunnable = null;
                updateHelperState(false, false);
            }
            findViewById(R.id.containerAdsDisable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping "disable ads" starts the purchase of the ads feature and refreshes
                    // at once. The refresh does not wait for the purchase to finish.
                    new PurchaseHelper().startPurchase(MainActivity.this.getApplicationContext(), ContentProviderDB.contentUri);
                    MainActivity.onRefresh(MainActivity.this);
                }
            });
        } else {
            // If the user isn't pro and ads aren't due, the ad views are hidden. In this branch
            // the buy and trial drawer entries and the tagged views are left as they are.
            AdManager adManager = helper;
            if (adManager != null) {
                adManager.setBannerVisibility(View.GONE);
            }
            if (adContainerId > 0) {
                DialogHelper.getInstance().setVisibility(findViewById(adContainerId), View.GONE);
            }
            findViewById(R.id.containerAdsDisable).setVisibility(View.GONE);
        }
    }


    public boolean dialogShown = false;
    public RunOnceRunnable runOnceRunnable;
    public long lastTimestamp;
    public Menu menu;
    public int currentPosition;
    /**
     * TAG is built from the runtime class name, so a subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * -1 means no position has been recorded yet.
     */
    public int lastPosition = -1;
    public boolean started = false;
    public boolean visible = false;
    public boolean needsRefresh = false;

    @Override
    public void cancel2() {
        if (isFinishing()) return;
        // An earlier dialog is closed first, so only one prompt is on screen at a time.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        final Context app = getApplicationContext();
        final UserPreferences pref = UserPreferences.getInstance(app);
        boolean disableAsk = pref.isDisableAskNotificationAccess();
        // The prompt is never shown once the user has opted out, or when isBandN1 is set.
        if (disableAsk || pref.isBandN1())
            return;


        // The dialog is kept in the field so that the next call can dismiss it.
        AlertDialog alertDialog = dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(getString(R.string.please_enable_notification_access))
                .setTitle(getString(R.string.notification_access))
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setNeedsRefresh(MainActivity.this, true);
                        // The settings screen is opened for a result using request code 10048.
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 10048);
                    }
                })
                .setNeutralButton(R.string.disable_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                .setMessage(getString(R.string.confirm_disable_notification_access))
                                .setTitle(getString(R.string.confirm))
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setNeedsRefresh(MainActivity.this, true);
                                        // The opt-out is saved immediately, so the check above
                                        // suppresses the prompt on later calls.
                                        UserPreferences.getInstance(getApplicationContext()).setDisableAskNotificationAccess(true);
                                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogI, int which) {
                                        setNeedsRefresh(MainActivity.this, true);
                                    }
                                }).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setNeedsRefresh(MainActivity.this, true);
                    }
                }).create();
        // A failed show is only logged. dialogShown is still set to true afterwards.
        try {
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialogShown = true;
    }
    /**
     * Sets up the pause button so that a pause only fires after an upward drag past a threshold. A
     * plain tap or release does nothing. The lock icons start animating right away so the hint
     * shows before the first touch.
     */
    public final void setupPauseWorkoutSwipe() {
        final View pauseWorkout = findViewById(R.id.fabPauseWorkout);
        final View layoutPauseSecure = findViewById(R.id.layoutPauseSecure);
        final View imageViewPauseSecureLock = findViewById(R.id.imageViewPauseSecureLock);
        final View imageViewPauseSecureLockArrow = findViewById(R.id.imageViewPauseSecureLockArrow);

        // Start animation from start
        imageViewPauseSecureLockArrow.clearAnimation();
        imageViewPauseSecureLock.clearAnimation();
        final Animation animationJump = AnimationUtils.loadAnimation(this, R.anim.securelock_jump);
        final Animation animationJumpFast = AnimationUtils.loadAnimation(this, R.anim.securelock_jump_fast);
        imageViewPauseSecureLockArrow.startAnimation(animationJumpFast);
        imageViewPauseSecureLock.startAnimation(animationJump);


        pauseWorkout.setOnTouchListener(new View.OnTouchListener() {

            float startX = 0.0f;
            float startY = 0.0f;

            float lastX = 0.0f;
            float lastY = 0.0f;

            MoveDirection direction = MoveDirection.NONE;

            private float slop;

            private boolean dragActive = false;

            private float maxDrag = 0;

            private void finishDrag(DragState dragstate) {
                // Reset to default
                startX = 0.0f;
                startY = 0.0f;
                lastX = 0.0f;
                lastY = 0.0f;
                direction = MoveDirection.NONE;
                // Setting this here makes every finish, including a plain release, block further
                // moves until the next press.
                dragActive = true;

                // Animate back to default state
                pauseWorkout.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setDuration(100L)
                        .setInterpolator(new LinearInterpolator())
                        .start();

                // Hide secure lock area
                layoutPauseSecure.setVisibility(View.GONE);
                // Stop animations
                layoutPauseSecure.setTranslationY(0.0f);
                imageViewPauseSecureLockArrow.clearAnimation();
                imageViewPauseSecureLock.clearAnimation();

                // The action is sent only for a committed upward drag, never for a plain release.
                if (dragstate == DragState.MOVE_Y_DONE) {
                    AppUtils.sendAction(getApplicationContext(), "31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
                }
            }

            private void pressDown() {
                dragActive = false;
                pauseWorkout.animate()
                        .scaleXBy(1.0f)
                        .scaleYBy(1.0f)
                        .setDuration(200L)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                // Show secure lock area
                layoutPauseSecure.setVisibility(View.VISIBLE);
                // Start animations
                imageViewPauseSecureLockArrow.startAnimation(animationJumpFast);
                imageViewPauseSecureLock.startAnimation(animationJump);

            }

            private void moveDrag(float pixels) {
                // An upward drag beyond maxDrag commits once. The translation is cleared so the
                // button does not stay where the finger left it.
                if (pixels < -maxDrag) {
                    // Finish drag
                    commitDrag();
                    // Reset position
                    pauseWorkout.setTranslationY(0.0f);
                    return;
                }

                if (layoutPauseSecure.getVisibility() != View.VISIBLE) {
                    layoutPauseSecure.setVisibility(View.VISIBLE);
                }

                pauseWorkout.setTranslationY(pixels);
                // The secure lock area follows at half the distance, so it trails the button.
                layoutPauseSecure.setTranslationY(pixels / 2.0f);
                pauseWorkout.setTranslationX(0.0f);
            }

            private void commitDrag() {
                // This is set before finishDrag, so moves arriving during the reset animation are
                // already ignored.
                dragActive = true;
                finishDrag(DragState.MOVE_Y_DONE);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The commit threshold scales with the button's vertical position in its
                    // parent. For example, a button at y = 680 px gives a maxDrag of 200 px, so
                    // the finger must move up more than 200 px.
                    maxDrag = (float)(v.getY() / 3.4);
                    // The start point is only captured while it is still zero, and finishDrag
                    // resets it to zero. After ACTION_CANCEL, finishDrag is not called, so the
                    // next press keeps the old start point.
                    if (startX == 0.0f) {
                        startX = event.getRawX();
                    }
                    if (startY == 0.0f) {
                        startY = event.getRawY();
                    }

                    // pressDown clears dragActive, which re-enables MOVE handling for this
                    // gesture.
                    pressDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is matched here so it is not treated as a move, but it resets
                    // nothing. The button stays scaled until the next release.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        finishDrag(DragState.RELEASED);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // dragActive becomes true once finishDrag has run. Any remaining MOVE events
                    // of the same gesture are ignored until the next ACTION_DOWN.
                    if (dragActive) {
                        // Drag already finished
                        return true;
                    }

                    MoveDirection moveDirection = MoveDirection.NONE;

                    float deltaX = Math.abs(startX - event.getRawX());
                    float deltaY = Math.abs(startY - event.getRawY());

                    // With lastX and lastY at zero after a reset, the first move always passes the
                    // "last is above and left of start" checks. After that, the previous sample
                    // decides.
                    if (deltaX > slop && deltaX > slop && lastY < startY && lastX < startX)  {
                        if (deltaY > deltaX && lastY < startY) {
                            moveDirection = MoveDirection.MOVING_Y;
                        } else if (deltaX > deltaY && lastX < startX) {
                            moveDirection = MoveDirection.MOVING_X;
                        }
                    } else if (deltaX > deltaY && deltaX > slop && lastX < startX) {
                        moveDirection = MoveDirection.MOVING_X;
                    } else if (deltaY > deltaX && deltaY > slop && lastY < startY) {
                        moveDirection = MoveDirection.MOVING_Y;
                    }


                    if (moveDirection == MoveDirection.MOVING_X) {
                        // A sideways move only takes over the locked direction when none is set
                        // yet, or when the finger's raw Y plus half the button width is below the
                        // start.
                        if (direction == MoveDirection.NONE || ((event.getRawY() + pauseWorkout.getWidth() / 2.0f) > startY)) {
                            direction = moveDirection;
                        }
                    } else if (moveDirection == MoveDirection.MOVING_Y) {
                        // Same rule for vertical moves, compared against the start X. Only a
                        // vertical direction ever moves the button.
                        if (direction == MoveDirection.NONE || ((event.getRawX() + pauseWorkout.getWidth() / 2.0f) > startX)) {
                            direction = moveDirection;
                        }

                        if (direction == MoveDirection.MOVING_Y) {
                            // The value is negative when the finger moves up. For example, startY
                            // 900 and raw Y 700 give -200.
                            float pixels = -(startY - event.getRawY());
                            moveDrag(pixels);
                        }
                    }

                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }

                // The event is still passed to the view's own handler, so its pressed state keeps
                // working. Returning true keeps this listener receiving the rest of the gesture.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The status line is optional in the layout, so it is updated only when present.
     */
    public final void updateMiFitStatus() {
        TextView textViewMiFitStatus = (TextView) findViewById(R.id.textViewMiFitStatus);
        if (textViewMiFitStatus != null) {
            textViewMiFitStatus.setText(CompanionAppHelper.getInstallStatusText(getApplicationContext()));
        }
    }


    /**
     * Only MOVE_Y_DONE and RELEASED are passed to finishDrag in this class.
     */
    public static enum DragState {
        MOVE_X_DONE,
        MOVE_Y_DONE,
        LOCK_DONE,
        RELEASED
    }

    public enum MoveDirection {
        MOVING_X,
        MOVING_Y,
        NONE
    }

    /**
     * This mirrors the pause swipe with the stop views. A committed upward drag calls
     * handleWorkoutRequest instead of sending an action.
     */
    public final void setupStopWorkoutSwipe() {
        final View stopWorkout = findViewById(R.id.fabStopWorkout);
        final View layoutStopSecure = findViewById(R.id.layoutStopSecure);
        final View imageViewStopSecureLock = findViewById(R.id.imageViewStopSecureLock);
        final View imageViewStopSecureLockArrow = findViewById(R.id.imageViewStopSecureLockArrow);

        // Start animation from start
        imageViewStopSecureLockArrow.clearAnimation();
        imageViewStopSecureLock.clearAnimation();
        final Animation animationJump = AnimationUtils.loadAnimation(this, R.anim.securelock_jump);
        final Animation animationJumpFast = AnimationUtils.loadAnimation(this, R.anim.securelock_jump_fast);
        imageViewStopSecureLockArrow.startAnimation(animationJumpFast);
        imageViewStopSecureLock.startAnimation(animationJump);


        stopWorkout.setOnTouchListener(new View.OnTouchListener() {

            float startX = 0.0f;
            float startY = 0.0f;

            float lastX = 0.0f;
            float lastY = 0.0f;

            MoveDirection direction = MoveDirection.NONE;

            private float slop;

            private boolean dragActive = false;

            private float maxDrag = 0;

            private void finishDrag(DragState dragstate) {
                // Reset to default
                startX = 0.0f;
                startY = 0.0f;
                lastX = 0.0f;
                lastY = 0.0f;
                direction = MoveDirection.NONE;
                dragActive = true;

                // Animate back to default state
                stopWorkout.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setDuration(100L)
                        .setInterpolator(new LinearInterpolator())
                        .start();

                // Hide secure lock area
                layoutStopSecure.setVisibility(View.GONE);
                // Stop animations
                layoutStopSecure.setTranslationY(0.0f);
                imageViewStopSecureLockArrow.clearAnimation();
                imageViewStopSecureLock.clearAnimation();

                if (dragstate == DragState.MOVE_Y_DONE) {
                    // This is reached only through commitDrag, so a plain release never triggers
                    // it.
                    handleWorkoutRequest(MainActivity.this);
                }
            }

            private void pressDown() {
                dragActive = false;
                stopWorkout.animate()
                        .scaleXBy(1.0f)
                        .scaleYBy(1.0f)
                        .setDuration(200L)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                // Show secure lock area
                layoutStopSecure.setVisibility(View.VISIBLE);
                // Start animations
                imageViewStopSecureLockArrow.startAnimation(animationJumpFast);
                imageViewStopSecureLock.startAnimation(animationJump);

            }

            private void moveDrag(float pixels) {
                if (pixels < -maxDrag) {
                    // Finish drag
                    commitDrag();
                    // Reset position
                    stopWorkout.setTranslationY(0.0f);
                    return;
                }

                if (layoutStopSecure.getVisibility() != View.VISIBLE) {
                    layoutStopSecure.setVisibility(View.VISIBLE);
                }

                stopWorkout.setTranslationY(pixels);
                layoutStopSecure.setTranslationY(pixels / 2.0f);
                stopWorkout.setTranslationX(0.0f);
            }

            private void commitDrag() {
                dragActive = true;
                finishDrag(DragState.MOVE_Y_DONE);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same threshold rule as the pause button: the view's Y divided by 3.4.
                    maxDrag = (float)(v.getY() / 3.4);
                    if (startX == 0.0f) {
                        startX = event.getRawX();
                    }
                    if (startY == 0.0f) {
                        startY = event.getRawY();
                    }

                    pressDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        finishDrag(DragState.RELEASED);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (dragActive) {
                        // Drag already finished
                        return true;
                    }

                    MoveDirection moveDirection = MoveDirection.NONE;

                    float deltaX = Math.abs(startX - event.getRawX());
                    float deltaY = Math.abs(startY - event.getRawY());

                    if (deltaX > slop && deltaX > slop && lastY < startY && lastX < startX)  {
                        if (deltaY > deltaX && lastY < startY) {
                            moveDirection = MoveDirection.MOVING_Y;
                        } else if (deltaX > deltaY && lastX < startX) {
                            moveDirection = MoveDirection.MOVING_X;
                        }
                    } else if (deltaX > deltaY && deltaX > slop && lastX < startX) {
                        moveDirection = MoveDirection.MOVING_X;
                    } else if (deltaY > deltaX && deltaY > slop && lastY < startY) {
                        moveDirection = MoveDirection.MOVING_Y;
                    }


                    if (moveDirection == MoveDirection.MOVING_X) {
                        if (direction == MoveDirection.NONE || ((event.getRawY() + stopWorkout.getWidth() / 2.0f) > startY)) {
                            direction = moveDirection;
                        }
                    } else if (moveDirection == MoveDirection.MOVING_Y) {
                        if (direction == MoveDirection.NONE || ((event.getRawX() + stopWorkout.getWidth() / 2.0f) > startX)) {
                            direction = moveDirection;
                        }

                        if (direction == MoveDirection.MOVING_Y) {
                            float pixels = -(startY - event.getRawY());
                            moveDrag(pixels);
                        }
                    }

                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }

                // The event is still forwarded to the view itself, as in the pause listener.
                v.onTouchEvent(event);
                return true;
            }
        });
    }
    public final void updateBottomSwitchModeIcons(boolean showToast) {
        ImageView imageViewIconBottomSwitchMode = (ImageView) findViewById(R.id.imageViewIconBottomSwitchMode);
        ImageView imageViewIconBottomNormalSwitchMode = (ImageView) findViewById(R.id.imageViewIconBottomNormalSwitchMode);

        // Modes 0 to 3 each set an icon, a background and a toast. Any other value leaves the
        // icons as they were, but the bottom bar is still refreshed.
        switch (UserPreferences.getInstance(getApplicationContext()).getMode()) {
            case 0:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_lock_open);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_lock_open);

                if (showToast)
                    onMessage(getString(R.string.mode_normal_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(0);
                // Only normal mode tints the icon. The other modes clear the filter so that the
                // warning background shows the icon unchanged.
                imageViewIconBottomSwitchMode.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.MULTIPLY);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.normal_mode_back);
                break;
            case 1:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_vibration);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_vibration);
                if (showToast)
                    onMessage(getString(R.string.mode_vibrationdisabled_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                imageViewIconBottomSwitchMode.setColorFilter(null);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                break;
            case 2:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_led_off);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_led_off);
                if (showToast)
                    onMessage(getString(R.string.mode_leddisabled_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                imageViewIconBottomSwitchMode.setColorFilter(null);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                break;
            case 3:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_no);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_no);
                if (showToast)
                    onMessage(getString(R.string.mode_disabledall_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                imageViewIconBottomSwitchMode.setColorFilter(null);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                break;
        }
        updateBottomBar();
    }

    /**
     * This drops the pending activity-data callback so that no later result is delivered to it.
     */
    @Override
    public void hideProgress() {
        activityDataCallback = null;
    }

    public final void updateLastSyncText(long lastSyncText) {
        if (UserPreferences.getInstance(getApplicationContext()).isNotifyLiteMode())
            return;

        TextView textViewLastSync = (TextView) findViewById(R.id.textViewLastSync);
        // Both checks skip the update while the layout is missing or the activity is gone.
        if (textViewLastSync == null || isDestroyed())
            return;

        // A negative argument keeps the stored time and only refreshes the text, for example to
        // move from "now" to a formatted time. The stored field holds the last sync time despite
        // its name.
        if (lastSyncText >= 0)
            lastBackPressTime = lastSyncText;

        findViewById(R.id.containerLastSync).setVisibility(View.VISIBLE);
        String text;
        // Zero means no sync has been recorded yet.
        if (lastBackPressTime == 0) {
            text = getString(R.string.last_sync_not_available);
        } else {
            long now = System.currentTimeMillis();
            // A sync more than two minutes old shows its formatted time. Anything newer shows
            // "now". For example, a sync 90 s ago shows "now", and one 150 s ago shows the time.
            if ((now - lastBackPressTime) > DateUtils.MINUTE_IN_MILLIS * 2) {
                text = getString(R.string.last_sync) + " " + formatSyncTime(lastBackPressTime);
            } else {
                text = getString(R.string.last_sync) + " - " + getString(R.string.last_sync_now);
            }
        }
        textViewLastSync.setText(text);
    }

    public final void showHomeStatus(String status, int code) {
        // Without snackbarHelper, the status goes through onMessageWithCode instead.
        if (snackbarHelper == null) {
            onMessageWithCode(status, code);
            return;
        }
        View rootView = findViewById(R.id.rootView);
        // Nothing is shown while the root layout is absent.
        if (rootView == null)
            return;
        snackbarHelper.setText(status);
        snackbarHelper.show();
    }

    public void setSyncStatus(String status, int code) {
        // The status text temporarily replaces the last-sync line, and the sync icon is hidden
        // until the delayed restore runs.
        ImageView syncImage = (ImageView) findViewById(R.id.imageViewHomeSync);

        TextView textViewLastSync = (TextView) findViewById(R.id.textViewLastSync);
        if (textViewLastSync == null || syncImage == null)
            return;

        // Show info
        textViewLastSync.setText(status);
        syncImage.setVisibility(View.GONE);
        // This clears every pending callback and message on uiHandler, not only earlier restores.
        // A newer status therefore cancels the restore of an older one.
        uiHandler.removeCallbacksAndMessages(null);

        // Codes 0 and -2 keep the status for 6 s, and -12 for 100 ms. -16 schedules nothing, so
        // the icon stays hidden. Every other code restores after 3 s.
        if (code == 0 || code == -2) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncImage.setVisibility(View.VISIBLE);
                    // Passing -1 as the timeout value here is the same for all three restore
                    // paths.
                    updateLastSyncText(MainActivity.this, -1);
                }
            }, 6000);
        } else if (code == -12) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncImage.setVisibility(View.VISIBLE);
                    updateLastSyncText(MainActivity.this, -1);
                }
            }, 100);
        } else if (code != -16) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncImage.setVisibility(View.VISIBLE);
                    updateLastSyncText(MainActivity.this, -1);
                }
            }, 3000);
        }
    }
    public int counter = 0;

    // Refreshes the bottom bar for the current mode and tab
    public void updateBottomBar() {
        // Layouts without the bottom container skip all updates, because the views looked up below
        // would be missing.
        if (findViewById(R.id.containerBottom) == null){
            return;
        }
        ImageView imageView = findViewById(R.id.imageViewHomeSync);
        TextView textView = findViewById(R.id.textViewLastSync);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // Everything below splits on this status check: the first branch drives workout and
        // warning states, the other branch drives the upgrade button.
        if (new ByteTables().checkStatus(getApplicationContext()) == ByteTables.encodedBytes128[85]) {
            findViewById(R.id.buttonUpgradePROBottom).setVisibility(View.GONE);
            // Simple mode or a hidden bottom bar takes priority over workout and warning states;
            // the whole container is hidden and no later branch runs.
            if (userPreferences != null && (userPreferences.isSimpleMode() || userPreferences.isBottomBarHidden())){
                findViewById(R.id.containerBottom).setVisibility(View.GONE);
                findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
            } else if (userPreferences != null && userPreferences.isWorkoutRunning()) {
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                    // Workouts
                    MainPagerAdapter pagerAdapter = (MainPagerAdapter) viewPager.getAdapter();
                    // On the workout pages themselves the bottom workout buttons are hidden, since
                    // those pages show their own controls through the floating buttons.
                    if (pagerAdapter.getCurrentFragment() instanceof WorkoutsFragment || pagerAdapter.getCurrentFragment() instanceof WorkoutFragment){
                        findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                    } else {
                        if (userPreferences.isWorkoutPaused()) {
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Only the first matching condition in this chain sets the warning, so the order
                // sets priority: switch mode, then zen mode, weekend sleep, sleep time, heart
                // ignore, and silence mode.
                boolean isWarning = false;
                String warning = "";
                if (userPreferences != null) {
                    if (userPreferences.getSwitchMode() != 0) {
                        String[] modes = getResources().getStringArray(R.array.switch_mode);
                        // Guards the index so a shorter localized array leaves the warning text
                        // empty instead of throwing.
                        if (modes.length >= 4) {
                            warning = modes[3];
                        }
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (userPreferences.isZenModeIgnoreEnabled() && userPreferences.getZenModeIgnoreLevel() != 0
                            && AppUtils.getInterruptionFilter(getApplicationContext(), 0) >= userPreferences.getZenModeIgnoreLevel()) {
                        warning = getString(R.string.zenmode_app);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                // Each warning tap opens the screen for that setting and waits for
                                // a result under request code 10149.
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    } else if (userPreferences.isSleepingTimeWeekendEnabled() && userPreferences.isSleepingTimeWeekend(System.currentTimeMillis())) {
                        // Weekend check mode
                        warning = getString(R.string.setting_sleeping_time_weekend);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    } else if (userPreferences.isSleepingTimeEnabled() && userPreferences.isSleepingTime(System.currentTimeMillis())) {
                        // Sleep check mode
                        warning = getString(R.string.setting_sleeping_time);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    } else if (userPreferences.isHeartMonitorEnabled() && userPreferences.isHeartIgnoreNotificationsEnabled()){
                        // Ignore heart rate notifications
                        if (userPreferences.getHeartIgnoreNotificationsMode() == 1 ||
                                (userPreferences.getHeartIgnoreNotificationsTime() > 0L && new Date().getTime() - userPreferences.getHeartIgnoreNotificationsTime() < 25000L)){
                            warning = getString(R.string.heart_ignore_notifications_title);
                            isWarning = true;
                            findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MainActivity.this, HeartActivity.class);
                                    intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
                                    startActivityForResult(intent, 10149);
                                }
                            });
                        }
                    } else if (userPreferences.isIgnoreSilenceModeEnabled() && AppUtils.getRingerMode2(getApplicationContext()) == 0) {
                        // Ignore if silence mode
                        warning = getString(R.string.app_ignore_silence_mode);
                        isWarning = true;
                        findViewById(R.id.relativeBottomWarning).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, AppsActivity.class);
                                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                                startActivityForResult(intent, 10149);
                            }
                        });
                    }
                }
                // The warning look (red bar, white icon and text) and the normal look must both
                // set every view they touch, because the same views are reused across calls.
                if (isWarning) {
                    findViewById(R.id.buttonLastSyncBottom).setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                    imageView.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    findViewById(R.id.buttonNormalBottom).setVisibility(View.VISIBLE);
                    findViewById(R.id.relativeBottomWarning).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textViewBottomWarning)).setText(warning);
                } else {
                    findViewById(R.id.buttonLastSyncBottom).setBackgroundColor(ContextCompat.getColor(this, R.color.toolbarTab));
                    imageView.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.MULTIPLY);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast));
                    findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                    findViewById(R.id.relativeBottomWarning).setVisibility(View.GONE);
                }
                if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                    // With bottom tabs on, the warning replaces the last sync button rather than
                    // appearing beside it.
                    if (userPreferences != null && userPreferences.isBottomTabsEnabled()) {
                        if (isWarning) {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonNormalBottom).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                        }
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                        findViewById(R.id.containerLastSync).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                    } else {
                        MainPagerAdapter pagerAdapter = (MainPagerAdapter) viewPager.getAdapter();
                        // Without bottom tabs, the last sync button is shown only on the home
                        // page.
                        if (pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                            findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                            findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            Button button = findViewById(R.id.buttonUpgradePROBottom);
            // A non-empty stored value switches the button text from buying to checking the
            // existing file.
            if (userPreferences != null && !TextUtils.isEmpty(AppUtils.getStringField(userPreferences, StringTable.decodeTableB()))) {
                button.setText(R.string.menu_check_pro_file);
            } else {
                button.setText(R.string.buy_app);
            }

            if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
                if (userPreferences != null && userPreferences.isBottomTabsEnabled()) {
                    findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                    findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                    findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                    // The upgrade button appears only on large tall screens when tabs are shown,
                    // so it does not crowd the bar on smaller ones.
                    if (AppUtils.isLargeTallScreen(this)){
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                } else {
                    MainPagerAdapter pagerAdapter = (MainPagerAdapter) viewPager.getAdapter();
                    if (pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
                        findViewById(R.id.buttonLastSyncBottom).setVisibility(View.VISIBLE);
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.VISIBLE);
                        findViewById(R.id.containerLastSync).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                        button.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.buttonLastSyncBottom).setVisibility(View.GONE);
                        findViewById(R.id.tabsDivisorBottomMain).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
                        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
                        if (AppUtils.isLargeTallScreen(this)){
                            button.setVisibility(View.VISIBLE);
                        } else {
                            button.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // A matching state hides the upgrade button and brings back the normal colors, undoing
            // any warning styling from an earlier call.
            if (new EncodedTables().computeState(this, false) == EncodedTables.stateTable[81]) {
                button.setVisibility(View.GONE);
                findViewById(R.id.buttonLastSyncBottom).setBackgroundColor(ContextCompat.getColor(this, R.color.toolbarTab));
                textView.setTextColor(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast));
                imageView.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.MULTIPLY);
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
                findViewById(R.id.relativeBottomWarning).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A duration of -1 asks for the default message duration.
     */
    public final void showDefaultMessage(String message) {
        onMessageWithCode(message, -1);
    }

    /**
     * Floating buttons are refreshed on every page change, before the heart check, so they match
     * the new page even when no reconnect happens.
     */
    public final void onPageFragmentChanged(Fragment fragment) {
        updateFloatingButtons(fragment);
        // Tab containers hold the fragment actually shown
        Object shownFragment = fragment instanceof MainTabsFragment ? ((MainTabsFragment) fragment).getCurrentFragment() : fragment;
        // Reconnects only when the shown page is the heart monitor and the lookup allows it for
        // the content provider URI.
        if (shownFragment instanceof HeartMonitorFragment) {
            if (LookupTables.getInstance().canApply(getApplicationContext(), ContentProviderDB.contentUri)) {
                reconnect();
            }
        }
    }

    public void handleIntentAction(final Intent intent) {
        // Posted to the UI thread because the intent may arrive from another thread and the
        // actions below touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only this one action is handled; other intents are ignored.
                if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(intent.getAction())) {
                    updateBatteryIcon(MainActivity.this);
                    showBatteryLevel(MainActivity.this, false);
                }
            }
        });
    }

    public final void updateFloatingButtons(Fragment fragment) {
        FloatingActionButton fabMain = findViewById(R.id.fabMain);
        FloatingActionButton fabPauseWorkout = findViewById(R.id.fabPauseWorkout);
        FloatingActionButton fabStopWorkout = findViewById(R.id.fabStopWorkout);
        ImageView imageViewLock = findViewById(R.id.imageViewPauseSecureLock);
        View containerFabWorkout = findViewById(R.id.containerFabWorkouts);

        // Returns early if any floating view is missing in the current layout, so no button state
        // is changed partway.
        if (fabMain == null || fabPauseWorkout == null || fabStopWorkout == null || containerFabWorkout == null ||
                imageViewLock == null) {
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The workout controls start hidden on every call and are shown again only in the workout
        // branch below, so leaving a workout page never leaves them visible.
        containerFabWorkout.setVisibility(View.GONE);
        fabPauseWorkout.setVisibility(View.GONE);
        fabStopWorkout.setVisibility(View.GONE);
        // Clears any running animation so a button hidden or restyled here does not keep animating
        // from an earlier page.
        fabMain.clearAnimation();
        Class cls = null;
        // Any exception while unwrapping keeps whatever class was found so far, so a container
        // with no current page falls through to the generic branch below.
        try {
            if (fragment != null) {
                cls = fragment.getClass();
            }
            // Container fragments are unwrapped one level so the floating button follows the page
            // actually shown inside the tab, not the container.
            if (cls == MainTabsFragment.class) {
                cls = ((MainTabsFragment) fragment).getCurrentFragment().getClass();
            }else if (cls == AppsTabsFragment.class) {
                cls = ((AppsTabsFragment) fragment).getCurrentFragment().getClass();
            } else if (cls == MainFragment.class){
                cls = ((MainFragment) fragment).getCurrentFragment().getClass();
            }
        } catch (Exception e) {
        }
        // A null fragment leaves cls null and hides the main button entirely.
        if (cls != null) {
            // These pages have no main floating action, so the button is hidden.
            if (cls == HomeFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == FitnessFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == NotificationsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == TweaksFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == CaloriesFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == ToolsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == ButtonHelpFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == SleepLightFragment.class) {
                fabMain.setVisibility(View.GONE);
            }else if (cls == UiHelper.class) {
                fabMain.setVisibility(View.GONE);
            }else if (cls == SmartAlarmsFragment.class) {
                fabMain.setVisibility(View.GONE);
            }else if (cls == GMapsSettingsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == NotificationSettingsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == BandbbsFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == WatchfacesFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == HomeLiteFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == ShopNotifyFragment.class) {
                fabMain.setVisibility(View.GONE);
            } else if (cls == StepsFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231233));
            } else if (cls == WeightFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231233));
            } else if (cls == SleepFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231233));
            } else if (cls == HeartMonitorFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                if (userPreferences.isSimpleMode() || userPreferences.isHeartManualMode()) {
                    fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231233));
                } else {
                    fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231213));
                }
            } else if (cls == WorkoutsFragment.class || cls == WorkoutFragment.class) {
                fabMain.setVisibility(View.VISIBLE);
                // With no workout running the main button starts one; while running it is replaced
                // by the stop button.
                if (!userPreferences.isWorkoutRunning()) {
                    fabStopWorkout.setVisibility(View.GONE);
                    fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231233));
                } else {
                    fabMain.setVisibility(View.GONE);
                    fabStopWorkout.setVisibility(View.VISIBLE);
                    // The pause button and the lock image always show the same icon, which flips
                    // between the paused and running images.
                    if (!userPreferences.isWorkoutPauseHidden()){
                        fabPauseWorkout.setVisibility(View.VISIBLE);
                        if (userPreferences.isWorkoutPaused()) {
                            fabPauseWorkout.setImageDrawable(ContextCompat.getDrawable(this, 2131231617));
                            imageViewLock.setImageDrawable(ContextCompat.getDrawable(this, 2131231617));
                        } else {
                            fabPauseWorkout.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_128));
                            imageViewLock.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_128));
                        }
                    }
                }
            } else {
                fabMain.setVisibility(View.VISIBLE);
                fabMain.setImageDrawable(ContextCompat.getDrawable(this, 2131231233));
            }
        } else {
            fabMain.setVisibility(View.GONE);
        }
    }
/**
 * Main host activity that coordinates the app's feature fragments.
 */

    public SnackbarHelper snackbarController;
    public RunOnceRunnable band;
    public long lastPauseTime;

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
            builder.setMessage(getString(R.string.missing_profile_alert))
                    .setTitle(getString(R.string.notice_alert_title))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            // The quick-solution dialog is built with d(false) and only offers OK. It is separate
            // from the outer notice, which has no such flag.
            builder.setNeutralButton(getString(R.string.button_quick_solution), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AlertDialog.Builder builderQuick = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
                    builderQuick.setMessage(getString(R.string.user_info_missing_quicksolution))
                            .setCancelable(false)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alertDialog = builderQuick.create();
                    alertDialog.show();
                }
            });

            builder.setNegativeButton(getString(R.string.contact_me), new DialogInterface.OnClickListener() {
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

            AlertDialog alertDialog = builder.create();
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
                    instance.putTransientObject(instance.getLastCustomNotification(this)));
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
                            saveWorkout(MainActivity.this);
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
                    app.tables8.WorkoutManager.cancelWarningNotification(getApplicationContext());
                    // OK returns the pager to the adapter's default tab. Cancel does nothing.
                    new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(getString(R.string.workout_band_not_working_warning))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                                        MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                                        adapter.selectTab(getViewPager(MainActivity.this), adapter.getDefaultFragmentClass(), true);
                                    }
                                }
                            })
                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).show();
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
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences.isWorkoutRunning()) {
            AnalyticsEvents.logItemIdEvent(MainActivity.this, AnalyticsEvents.savedWorkoutItemId());
            // This compares against resultTable[95], which is a different table from the
            // statusTable used elsewhere. On that result the running flag is cleared locally and
            // no stop is sent to the band.
            if (LookupTables.getInstance().getOrRefresh(this, false) == LookupTables.resultTable[95]) {
                onCancel();
                userPreferences.setWorkoutRunning(false);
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
                    if (userPreferences.isWorkoutOnBand()) {
                        AppUtils.sendAction(getApplicationContext(), "e7c99855-45e3-4293-ab1c-fe02b1ea4b44");

                        try {
                            Thread.sleep(1000L);
                        } catch (Exception ignored) {
                        }

                        if (!isRefreshing(MainActivity.this)) {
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
                                updateFloatingButtons(MainActivity.this, adapter.getCurrentFragment());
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

                            if (userPreferences.isRefreshAfterWorkout()) {
                                updateNewsDot(MainActivity.this);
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

    /**
     * Stores a weak reference to this activity in ApplicationMC and then opens the welcome flow
     * for request 10003. The band user ID is always reset. Personal data is wiped only when the
     * welcome step is not ready and the companion app is absent.
     */
    public final void startWelcome(boolean isWelcomeReady) {
        lastStartTime = System.currentTimeMillis();

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        userPreferences.resetMiBandUserID();

        com.mc.miband1.ApplicationMC.activityRef = new WeakReference<>(this);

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
                    .setMessage(getString(R.string.missing_profile_mifit_suggestion) + "\n" +
                            getString(R.string.missing_profile_mifit_suggestion1) + "\n" +
                            getString(R.string.missing_profile_mifit_suggestion2) + "\n" + getString(R.string.missing_profile_mifit_suggestion3))
                    .setTitle(getString(R.string.notice_alert_title))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

            (new Thread(new Runnable() {
                @Override
                public void run() {
                    syncWithMiFit(MainActivity.this);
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
            LocalBroadcastManager.getInstance(MainActivity.this)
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
        updateAdsVisibility();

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
                                if (getSnackbarHelper(MainActivity.this) != null) {
                                    // When the snackbar is dismissed, the stored helper is cleared
                                    // so later reminders start fresh.
                                    getSnackbarHelper(MainActivity.this).setDismissedCallback(new Runnable() {
                                                                               @Override
                                                                               public void run() {
                                        setSnackbarHelper(MainActivity.this, null);
                                                                               }
                                                                           }
                                    );
                                }

                                final Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        setSnackbarHelper(MainActivity.this, new SnackbarHelper(snackbar));
                        getSnackbarHelper(MainActivity.this).show();
                    }
                };

                // If an earlier snackbar is still up, the new one waits until that one is
                // dismissed. Otherwise it runs at once.
                if (getSnackbarHelper(MainActivity.this) != null && !getSnackbarHelper(MainActivity.this).isDismissed()) {
                    getSnackbarHelper(MainActivity.this).setDismissedCallback(snackbarShowCode);
                } else
                    snackbarShowCode.run();
            }
        }, 10L);
    }

    @Override
    public void removeAppList(int action) {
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
    public RunOnceRunnable pendingAction;
    public Animation otherAnimation;
    public AlertDialog secondaryDialog;
    public AlertDialog batteryDialog;
    public AlertDialog shownDialog = null;

    public final synchronized void showEnableGpsSnackbar() {
        // Clearing every queued callback and message on the handler before posting means repeated
        // calls collapse into a single snackbar attempt. This also drops anything else posted to
        // this handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        // The root view can be missing if the layout is gone by the time the
                        // delayed post runs. In that case nothing is shown.
                        if (MainActivity.this.findViewById(R.id.rootView) == null)
                            return;
                        Snackbar snackbar = Snackbar.make(MainActivity.this.findViewById(R.id.rootView),
                                MainActivity.this.getString(R.string.enable_gps_remind), Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.enable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Before opening location settings, the stored snackbar reference
                                // is set to clear once it is dismissed. The next request then
                                // shows immediately instead of waiting on a stale instance.
                                if (MainActivity.getSnackbarHelper(MainActivity.this) != null) {
                                    MainActivity.getSnackbarHelper(MainActivity.this).setDismissedCallback(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.setSnackbarHelper(MainActivity.this, null);
                                        }
                                    });
                                }
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                MainActivity.this.startActivity(intent);
                            }
                        });
                        MainActivity.setSnackbarHelper(MainActivity.this, new SnackbarHelper(snackbar));
                        MainActivity.getSnackbarHelper(MainActivity.this).show();
                    }
                };
                // While a GPS snackbar is still visible, the new one is chained to its dismissal
                // rather than stacked on top of it.
                if (MainActivity.getSnackbarHelper(MainActivity.this) != null
                        && !MainActivity.getSnackbarHelper(MainActivity.this).isDismissed()) {
                    MainActivity.getSnackbarHelper(MainActivity.this).setDismissedCallback(action);
                } else {
                    action.run();
                }
            }
        }, 10);
    }

    @Override
    public void onDataChanged2(int requestCode, Object data) {
        // Requests are handled only when the pager holds the main adapter; otherwise they are
        // ignored silently.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            // Request 23 expects data to be a Parcelable, and request 24 expects an Integer
            // activity id. Any other type throws ClassCastException.
            if (requestCode == 23) {
                Intent intent = new Intent(MainActivity.this, SleepNotesActivity.class);
                intent.putExtra("data", (Parcelable) data);
                startActivityForResult(intent, 10111);
            } else if (requestCode == 24) {
                if (UserPreferences.getInstance(getApplicationContext()).isWorkoutListMode()) {
                    saveWorkout();
                } else {
                    int activityId = (Integer) data;
                    WorkoutInfo workout = UserPreferences.getInstance(getApplicationContext()).getWorkoutInfo(activityId, false);
                    // With no stored workout for this id, the user is sent to create one, and the
                    // result returns under request code 10033.
                    if (workout == null) {
                        Intent intent = new Intent(this, WorkoutNewActivity.class);
                        intent.putExtra("ff21e5a6-c53e-48dd-8369-1512f9e092a1", activityId);
                        startActivityForResult(intent, 10033);
                    } else {
                        prepareWorkout(workout);
                    }
                }
            }
        }
    }

    /**
     * Ordering rule: a copy of the profile is saved before any field is cleared, so the previous
     * device data stays available after the reset.
     */
    public final void resetDeviceData(boolean isDuplicate) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        com.mc.miband1.ApplicationMC.profileBackup = ProfileSync.duplicateProfile(userPreferences);
        // For a duplicate, the current name and MAC are remembered so pairing can skip that
        // device. Otherwise both values are cleared to empty strings.
        if (isDuplicate) {
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", userPreferences.getDeviceName());
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", userPreferences.getDeviceMAC());
            PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", false);
        } else {
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
            PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");
        }
        // Pair time is reset to 0 for external devices or when only one device is known. With
        // several devices, the next one is switched in instead.
        if (userPreferences.isExternalDevice()) {
            userPreferences.setPairTime(0L);
        } else {
            if (userPreferences.hasMultipleDevices()) {
                userPreferences.switchToNextDevice();
            } else {
                userPreferences.setPairTime(0L);
            }
        }
        userPreferences.setDeviceInfo("", "", true);
        userPreferences.setPairingCode("", true);
        // The synchronous save finishes before the broadcast and the welcome screen, so listeners
        // read the cleared state.
        userPreferences.savePreferencesSync(getApplicationContext(), true);
        AppUtils.sendAction(getApplicationContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");
        startWelcome(true);
    }

    public final void showPurchaseFailedDialog(final Exception e1) {
        // Posted to the UI thread because the dialog must be built there, and the caller may be on
        // a billing thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Evaluated once; the same flag picks both the dialog text and the email body.
                final boolean manualPurchase = UserPreferences.getInstance(MainActivity.this.getApplicationContext()).isManualPurchase(MainActivity.this);
                String message;
                if (manualPurchase) {
                    message = new String(Base64.decode("6Z2e5bi45oqx5q2J77yM55uu5YmN55qE54mI5pys6ZyA6KaB5Zyo6LC35q2M5ZWG5bqX6L+b6KGM5LuY5qy+77yM5L2G5piv6K+35LiN6KaB5ouF5b+D77yM5oiR5Lus5Lya5Zyo5LiL5LiA5Liq54mI5pys5re75Yqg5b6u5L+h5pSv5LuY562J5o6l5Y+j", Base64.DEFAULT)) + "\n" + new String(Base64.decode("5aaC5p6c5L2g5oOz6LSt5Lmw5LiT5Lia54mI77yM5L2g5Y+v5Lul6YCa6L+H6YKu5Lu26IGU57O75oiR5Lus5p2l6L+b6KGM5b6u5L+h5LuY5qy+55qE6LSt5Lmw77yM5oSf6LCi5L2g55qE55CG6Kej77yB", Base64.DEFAULT));
                } else {
                    message = MainActivity.this.getString(MainActivity.this.getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3B1cmNoYXNlX3N0YXJ0X2ZhaWxlZA==", Base64.DEFAULT)), "string", MainActivity.this.getPackageName()));
                }

                DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };

                DialogInterface.OnClickListener contactMeClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(StringTable.decodeBlockC3());
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ StringTable.makeHeader()});

                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_short) + StringTable.decodeString2() + UserPreferences.getInstance(MainActivity.this).getDeviceMAC() + "(" + UserPreferences.getInstance(getApplicationContext()).getFirmwareVersion() + "-" + (CompanionAppHelper.isMiFitInstalled(getApplicationContext())?"1":"0") + ")");
                        // In the non-manual case, the exception message becomes the email body,
                        // and it may be null.
                        intent.putExtra(Intent.EXTRA_TEXT, manualPurchase ? "I would like buy app, please send me instructions" :  e1.getMessage());
                        startActivity(Intent.createChooser(intent, getString(getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", Base64.DEFAULT)), "string", getPackageName()))));
                    }
                };
                new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(message)
                        .setTitle(MainActivity.this.getString(MainActivity.this.getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3B1cmNoYXNlX3N0YXJ0X2ZhaWxlZF90aXRsZQ==", Base64.DEFAULT)), "string", MainActivity.this.getPackageName())))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setNegativeButton(android.R.string.cancel, cancelClickListener)
                        .setNeutralButton(R.string.contact_me, contactMeClickListener)
                        .show();
            }
        });
    }

    public void onSettingChanged(int settingId) {
        // Only setting id 1 reacts: it clears a pending intro and then moves to page 3.
        if (settingId == 1) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (userPreferences.isIntroPending()) {
                userPreferences.setIntroPending(false);
                userPreferences.savePreferences(getApplicationContext());
            }
            selectPage(3);
        }
    }

    public final void ensureDeviceManager() {
        try {
            // The purchase manager is created lazily on first use and restarted afterwards. Any
            // exception from either path is swallowed, so the field may stay null.
            if (activityCallback == null) {
                activityCallback = new BillingManager(this, billingListener);
            } else {
                activityCallback.restart(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public void reconnect() {
        // All three arguments are null or false, so no action is stored and the 20-second window
        // is not reset.
        checkProAndRun(null, false, null);
    }

    @Override
    public void showAlert(String message) {
        // Building a dialog on a finishing or destroyed activity would fail, so the alert is
        // skipped there.
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(MainActivity.this.getString(R.string.notice_alert_title))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    public final void showBatteryLevel(boolean refresh) {
        if (isFinishing() || isDestroyed())
            return;
        // An open battery dialog is refreshed even when refresh is false, so new readings update
        // it in place.
        boolean refreshMode = batteryDialog != null && batteryDialog.isShowing();
        if (refresh || refreshMode) {
            int level = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
            String message = getString(R.string.current_battery_level).replace("\"", "").trim() + " " + level + getString(R.string.perc);
            // A level of 0 is treated as not yet received, so the charge history is not shown.
            if (level == 0) {
                message = getString(R.string.retrieving_battery_level);
            } else {
                long lastCharge = ProviderStore.getInstance().getBatteryLastCharge(getApplicationContext());
                if (lastCharge > 0) {
                    message += "\n" + getString(R.string.last_charge) + " " + AppUtils.formatDateAndTime(this, lastCharge);
                    long diff = new Date().getTime() - lastCharge;
                    // The day count adds 1 to whole days elapsed. For example, a charge 36 hours
                    // ago gives 1 + 1 = 2.
                    message += "\n" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1) + " " + getString(R.string.last_charge_days);
                    message += "\n" + getString(R.string.estimated_discharge_date) + ": " + AppUtils.formatDateShort(this, AppUtils.estimateDischargeDate(getApplicationContext(), diff, level));
                }
            }
            // The existing dialog is reused rather than stacked, so at most one battery dialog is
            // open.
            if (batteryDialog != null && batteryDialog.isShowing()) {
                batteryDialog.setMessage(message);
            } else {
                batteryDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.battery_level))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                            }
                        }).setNegativeButton(R.string.statistics, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getApplicationContext(), StatisticsActivity.class));
                            }
                        }).show();
            }
        }
    }

    @Override
    public void checkProAndRun(Runnable pending, boolean isPinAlert, Runnable cancellationPending) {
        // A non-null pending action zeroes the timestamp, so the 20-second window below cannot
        // skip the interstitial for a request that carries work to run afterwards.
        if (pending != null) {
            lastCheckTime = 0;
        }
        // The action is stored wrapped in RunOnceRunnable, and the cancellation runnable is kept
        // as given. Both are replaced on every call, so only the latest request's callbacks are
        // held.
        pendingAction = new RunOnceRunnable(pending);
        pendingRunnable = cancellationPending;
        if (helper != null && helper.isInterstitialReady()) {
            // A ready interstitial is shown at most once per 20 seconds; inside that window the
            // pending action runs at once and nothing is shown. For example, a check 15000 ms
            // after the last one runs the action, while one 25000 ms after it shows the
            // interstitial again.
            if (System.currentTimeMillis() - lastCheckTime < 20000) {
                if (pending != null)
                    pending.run();
                return;
            }
            helper.showInterstitial(this);
            lastCheckTime = System.currentTimeMillis();
        } else {
            // With no interstitial ready, the helper state is updated instead; the isPinAlert flag
            // is passed through unchanged.
            updateHelperState(true, isPinAlert);
        }
    }

    public final void showOfficialAppWarning() {
        if (isFinishing())
            return;
        // Any earlier warning is dismissed first, so only one such dialog is held in alertDialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.official_app_running_title))
                .setMessage(getString(R.string.mifit_conflict_warning2))
                .setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing Ignore stores a flag; this method does not read it.
                        PrefsStore.getInstance().putBoolean(MainActivity.this.getApplicationContext(), "officialAppNotificationCheckDisable", true);
                    }
                })
                .setPositiveButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tutorial path, assembled from encoded bytes and appended to the help base URL
                        String path = new Object() {
                            public int value;

                            @Override
                            public String toString() {
                                byte[] bytes = new byte[34];
                                value = -1708160420;
                                bytes[0] = (byte) (-1708160420 >>> 22);
                                value = 1392924091;
                                bytes[1] = (byte) (1392924091 >>> 12);
                                value = -1017672860;
                                bytes[2] = (byte) (-1017672860 >>> 3);
                                value = -2020145692;
                                bytes[3] = (byte) (-2020145692 >>> 12);
                                value = -1164467230;
                                bytes[4] = (byte) (-1164467230 >>> 15);
                                value = -1764218868;
                                bytes[5] = (byte) (-1764218868 >>> 20);
                                value = 1103375780;
                                bytes[6] = (byte) (1103375780 >>> 2);
                                value = 1143658901;
                                bytes[7] = (byte) (1143658901 >>> 6);
                                value = -1302894300;
                                bytes[8] = (byte) (-1302894300 >>> 8);
                                value = 1064770819;
                                bytes[9] = (byte) (1064770819 >>> 6);
                                value = -670313281;
                                bytes[10] = (byte) (-670313281 >>> 1);
                                value = -2049339949;
                                bytes[11] = (byte) (-2049339949 >>> 5);
                                value = 755840994;
                                bytes[12] = (byte) (755840994 >>> 7);
                                value = 979206476;
                                bytes[13] = (byte) (979206476 >>> 23);
                                value = 1754379399;
                                bytes[14] = (byte) (1754379399 >>> 7);
                                value = -402738381;
                                bytes[15] = (byte) (-402738381 >>> 7);
                                value = 1766234737;
                                bytes[16] = (byte) (1766234737 >>> 24);
                                value = 991822404;
                                bytes[17] = (byte) (991822404 >>> 19);
                                value = 1063175093;
                                bytes[18] = (byte) (1063175093 >>> 9);
                                value = -728403502;
                                bytes[19] = (byte) (-728403502 >>> 2);
                                value = 96580797;
                                bytes[20] = (byte) (96580797 >>> 7);
                                value = -1559699842;
                                bytes[21] = (byte) (-1559699842 >>> 9);
                                value = -124329437;
                                bytes[22] = (byte) (-124329437 >>> 12);
                                value = -205526033;
                                bytes[23] = (byte) (-205526033 >>> 5);
                                value = -1818422463;
                                bytes[24] = (byte) (-1818422463 >>> 19);
                                value = -640517312;
                                bytes[25] = (byte) (-640517312 >>> 18);
                                value = 1629094920;
                                bytes[26] = (byte) (1629094920 >>> 24);
                                value = -707599976;
                                bytes[27] = (byte) (-707599976 >>> 18);
                                value = -1364520048;
                                bytes[28] = (byte) (-1364520048 >>> 21);
                                value = -1603941370;
                                bytes[29] = (byte) (-1603941370 >>> 10);
                                value = 1393266929;
                                bytes[30] = (byte) (1393266929 >>> 14);
                                value = 471820797;
                                bytes[31] = (byte) (471820797 >>> 22);
                                value = -804824560;
                                bytes[32] = (byte) (-804824560 >>> 6);
                                value = -1373975298;
                                bytes[33] = (byte) (-1373975298 >>> 21);
                                return new String(bytes);
                            }
                        }.toString();
                        Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef",
                                getString(R.string.help));
                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                                StringTable.decodeFourth() + path + "?lang=" + AppUtils.getDefaultLanguage());
                        startActivity(intent);
                    }
                }).create();
        alertDialog.show();
        // Set only after show(). Callers can read it to learn that this warning appeared.
        dialogShown = true;
    }

    @Override
    public void onHomeAction(int action) {
        // Home actions are ignored unless the pager holds the main adapter. Unknown codes do
        // nothing.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
            if (action == 1) {
                startActivity(new Intent(this, StepsActivity.class));
            } else if (action == 2) {
                startActivity(new Intent(this, SleepActivity.class));
            } else if (action == 3) {
                startActivity(new Intent(this, HeartActivity.class));
            } else if (action == 25) {
                Intent intent = new Intent(this, StatisticsHealthActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
            } else if (action == 26) {
                Intent intent = new Intent(this, StatisticsHealthActivity.class);
                intent.putExtra("type", 8);
                startActivity(intent);
            } else if (action == 27) {
                // The current time is saved before the news dot is updated, so the dot reads this
                // visit as seen.
                PrefsStore.getInstance().putLong(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab", System.currentTimeMillis());
                updateNewsDot();
                openWhatsNew(this);
            } else if (action == 4) {
                startActivity(new Intent(this, WeightActivity.class));
            } else if (action == 5) {
                adapter.selectTab(viewPager, adapter.getDefaultFragmentClass(), true);
            } else if (action == 14) {
                adapter.selectTab(viewPager, adapter.getDefaultFragmentClass(), true);
                // The 100 ms delay lets the tab switch settle. The pager and adapter are checked
                // again because the activity may have changed in the meantime.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.getViewPager(MainActivity.this) != null
                                && MainActivity.getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                            MainPagerAdapter adapter = (MainPagerAdapter) MainActivity.getViewPager(MainActivity.this).getAdapter();
                            boolean workoutListMode = UserPreferences.getInstance(MainActivity.this.getApplicationContext()).isWorkoutListMode();
                            if (workoutListMode) {
                                MainActivity.saveWorkout(MainActivity.this);
                            } else {
                                Intent intent = new Intent(MainActivity.this, WorkoutNewActivity.class);
                                MainActivity.this.startActivityForResult(intent, 10033);
                            }
                        }
                    }
                }, 100);
            } else if (action == 18) {
                showSyncRangeDialog();
            } else if (action == 19) {
                SleepFragment.showRecalcDialog(this);
            } else if (action == 6) {
                // When the check returns the listed table value, the action is cancelled;
                // otherwise the reminder opens. Codes 17 and 7 follow the same pattern.
                if (new EncodedTables2().checkFlag(this) == EncodedTables2.flagTable[55]) {
                    onCancel();
                } else {
                    openNewReminder(false);
                }
            } else if (action == 16) {
                Intent intent = new Intent(this, RemindersActivity.class);
                startActivityForResult(intent, 10015);
            } else if (action == 12) {
                Intent intent = new Intent(this, AlarmsActivity.class);
                startActivityForResult(intent, 10127);
            } else if (action == 17) {
                if (new BitTables().refreshStatus(getApplicationContext(), false) == BitTables.thirdByteTable[33]) {
                    onCancel();
                } else {
                    Intent intent = new Intent(this, StopWatchActivity.class);
                    startActivity(intent);
                }
            } else if (action == 7) {
                if (new ByteTables2().resolveValue(this, false) == ByteTables2.firstTable[70]) {
                    onCancel();
                } else {
                    Intent intent = new Intent(MainActivity.this, ToolsActivity.class);
                    intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                    startActivity(intent);
                }
            } else if (action == 9) {
                openHelpSearch();
            } else if (action == 15) {
                startActivity(new Intent(this, ButtonActivity.class));
            } else if (action == 10) {
                startActivity(new Intent(this, ToolsActivity.class));
            } else if (action == 20) {
                startActivity(new Intent(this, WatchfacesActivity.class));
            } else if (action == 11) {
                startActivity(new Intent(this, CaloriesActivity.class));
            } else if (action == 22) {
                setupTabs(null);
            }
        }
    }
    public AlertDialog messageDialog = null;
    public Handler messageHandler;
    public long lastRefreshTime;
    public long startTime;
    public String pendingMessage;
    public int tabIndex;
    public int statusCode;
    public Runnable pendingTask;

    /**
     * Dismisses any dialog still on screen so that only one notice shows at a time. Returns
     * without showing anything when preferences are null or the install check is forced to 1.
     */
    public void showMiFitRequiredDialog()
    {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        final UserPreferences optionsPrefs = UserPreferences.getInstance(this);
        if (optionsPrefs == null)
        {
            return;
        }
        if (optionsPrefs.getMiFitInstalledForce() == 1)
        {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).
                setTitle(getString(R.string.notice_alert_title)).
                setMessage(getString(R.string.official_app_required)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Clears the loading state before leaving, so it does not stay set once
                        // the user goes to the store.
                        setLoading(MainActivity.this, false);

                        final UserPreferences optionsPrefs = UserPreferences.getInstance(getApplicationContext());

                        // The package shown in the store depends on the flag: the alternate
                        // package is used when it is off.
                        String packageName = StringTable.companionPackage;
                        if(AppConstants.isFlagOff())
                        {
                            packageName = StringTable.companionPackageAlt;
                        }
                        // Only when the companion package is enabled and the force flag is 2 does
                        // this open settings and finish. The store page below still opens
                        // afterwards in both cases.
                        if (AppUtils.isPackageEnabled(getApplicationContext(), packageName) && optionsPrefs.getMiFitInstalledForce() == 2) {
                            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                            intent.putExtra("miFitInstalledForce", true);
                            startActivity(intent);
                            finish();
                        }

                        // Tries the store app first through the market scheme. If no activity
                        // handles it, falls back to the web store page for the same package.
                        try {
                            startActivity(
                                    new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + packageName)));

                        } catch (ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                });

        // The tutorial button is added only when some feature is enabled. Choosing it wipes the
        // stored band address and name and resets band data.
        if (optionsPrefs.isAnyFeatureEnabled())
        {
            dialog.setNeutralButton(R.string.open_tutorial, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    showHelp(MainActivity.this);

                    UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                    prefs.updateMiBandMacAndName("", "", true);
                    prefs.setMiBandName("", true);
                    prefs.resetBandData(getApplicationContext(), false);
                    // The cleared values are saved before the action is sent and the activity
                    // finishes, so the next start sees an unpaired band.
                    prefs.savePreferences(getApplicationContext());

                    AppUtils.sendAction(getApplicationContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");

                    finish();
                }
            });
        }

        // dialogShown is set only after show() returns, so it stays false if building the dialog
        // throws.
        alertDialog = dialog.create();
        alertDialog.show();
        dialogShown = true;
    }

    @Override
    public void onCancel() {
        onMessageWithCode(StringTable.defaultMessage, -1);
    }

    @Override
    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }
    public boolean wrongModelDialogShown;

    /**
     * Creates the banner WebView once. Later calls only switch the visibility of the existing
     * view. Also hides the AdManager banner so that only one banner takes the bottom container.
     */
    public final void setupWebBanner() {
        if (helper != null)
        {
            helper.setBannerVisibility(View.GONE);
        }
        if (webView == null) {
            boolean night = AppUtils.isNightMode(this);
            try {
                WebView webView = new WebView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 60.0F));
                webView.setLayoutParams(params);
                // Starts invisible. The delayed check below decides whether it becomes visible or
                // gone.
                webView.setVisibility(View.INVISIBLE);
                ViewGroup viewGroup = findViewById(R.id.containerBottom);
                viewGroup.addView(webView);

                // Loads a blank page in the theme colour, black at night and white by day, so the
                // 60dp strip matches the background before the remote page arrives.
                webView.loadDataWithBaseURL("",
                        "<html><body style=\"background-color:" + (night ? "#000" : "#FFF" ) + ";\"></body></html>",
                        "text/html", "UTF-8", "");

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setSupportZoom(true);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                // Links tapped in the banner open in the first activity found for the browser
                // category. Returning false when there is none, or when launching fails, lets the
                // WebView load the link itself.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        final PackageManager pm = getPackageManager();
                        Intent browserIntent = new Intent(Intent.ACTION_MAIN);
                        browserIntent.addCategory(Intent.CATEGORY_APP_BROWSER);
                        List<ResolveInfo> list = pm.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (list.size() > 0) {
                            ResolveInfo defBrowser = list.get(0);
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setClassName(defBrowser.activityInfo.applicationInfo.packageName, defBrowser.activityInfo.name);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The screen width in pixels goes into the "w" query parameter. "t" is 1 in night
                // mode and 0 otherwise.
                int width = size.x;

                // path built at runtime from shifted constants
                String path = new Object() {
                    public int value;
                    @Override
                    public String toString() {
                        byte[] bytes = new byte[13];
                        value = -688591798;
                        bytes[0] = (byte) (value >>> 5);
                        value = -1113892789;
                        bytes[1] = (byte) (value >>> 6);
                        value = 250572497;
                        bytes[2] = (byte) (value >>> 8);
                        value = 959979839;
                        bytes[3] = (byte) (value >>> 7);
                        value = -2141784571;
                        bytes[4] = (byte) (value >>> 12);
                        value = -109336878;
                        bytes[5] = (byte) (value >>> 11);
                        value = -253219830;
                        bytes[6] = (byte) (value >>> 17);
                        value = -1444749499;
                        bytes[7] = (byte) (value >>> 9);
                        value = -614738306;
                        bytes[8] = (byte) (value >>> 22);
                        value = -1852548004;
                        bytes[9] = (byte) (value >>> 9);
                        value = 708737473;
                        bytes[10] = (byte) (value >>> 2);
                        value = 756031077;
                        bytes[11] = (byte) (value >>> 21);
                        value = -1604346874;
                        bytes[12] = (byte) (value >>> 6);
                        return new String(bytes);
                    }
                }.toString();

                webView.loadUrl(StringTable.bannerUrlBase() + path + "?w=" + width +
                        "&t=" + (night ? 1 : 0));

                // The field is assigned only after setup succeeds. If anything above throws,
                // webView stays null and the next call tries to build it again. A view already
                // added to the container is not removed.
                this.webView = webView;

                // After one second, the validator result decides visibility: gone when it equals
                // entry 30 of the table, visible otherwise. The null checks cover the view being
                // gone by then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConfigValidator validator = new ConfigValidator();
                        if (validator.queryValue(getApplicationContext()) ==
                                ConfigValidator.primaryTable[30]) {
                            if (getWebView(MainActivity.this) != null) {
                                getWebView(MainActivity.this).setVisibility(View.GONE);
                            }
                        } else {
                            if (getWebView(MainActivity.this) != null) {
                                getWebView(MainActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 1000);
            } catch (Exception ignored) {

            }
        } else {

            WorkoutStateChecker checker = new WorkoutStateChecker();
            // On later calls the existing view is hidden when the workout state equals entry 59 of
            // the codes table, and shown otherwise.
            if (checker.getState(getApplicationContext()) == WorkoutStateChecker.stateCodes[59])
            {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps entry fields onto banner arguments. A rank of exactly 1 means verified and a count of
     * exactly 1 means visible. Any other value is false.
     */
    public void updateAdapterItem(ActivityEntry activityEntry)
    {
        String name = activityEntry.getDescription();
        String description = activityEntry.getLocation();
        String distance = activityEntry.getNote();
        boolean isVerified = activityEntry.getRank() == 1;
        boolean isVisible = activityEntry.getCount() == 1;

        // The banner is built on the UI thread because this may be called from a background
        // thread.
        runOnUiThread(new NewVersionBanner(this, name, distance, isVisible, isVerified, description));
    }

    @Override
    public void onMessage(String message) {
        onMessageWithCode(message, -1);
    }

    public void onMessage(String message, int code) {
        onMessageWithCode(message, code);
    }

    /** Fragments' snackbars and toasts (showToast defaults to this) show as the activity's messages. */
    @Override
    public void showSnackbar(String message, int duration) {
        onMessageWithCode(message, duration);
    }

    @Override
    public boolean onScrollTouched() {
        return onScrollTouch();
    }

    @Override
    public void runOnUiThread2(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public final void selectPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    public final void openNewReminder(boolean isShortcut)
    {
        // For shortcut launches, the reminder editor opens only when the table check matches entry
        // 54. Otherwise the default message is shown instead.
        if (isShortcut && new EncodedTables().prepare(getApplicationContext()) != EncodedTables.tableN[54]) {
            onCancel();
            return;
        }

        Reminder reminder = Reminder.createFrom(this);

        Intent intent = ReminderBaseActivity.newSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
        // The reminder is handed over as a transient-object key held in UserPreferences, not as a
        // parcel.
        intent.putExtra("reminder", UserPreferences.getInstance(getApplicationContext()).putTransientObject(reminder));
        intent.putExtra("isNew", true);
        intent.putExtra("shortcut", isShortcut);
        // Request code 10015 identifies this editor's result in the activity result handling.
        startActivityForResult(intent, 10015);
    }

    public final void showSyncRangeDialog()
    {
        // Returns early so that no dialog is attached to an activity that is finishing or
        // destroyed.
        if (isDestroyed() || isFinishing())
        {
            return;
        }
        final UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        if (prefs.isVisible()) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            dialog.setTitle(getString(R.string.sync));
            List<SyncOption> data = new ArrayList<>();
            // The option values 0 to 4 are what the click handler switches on. Changing their
            // order or values changes which range is synced.
            data.add(new SyncOption(0, getString(R.string.menu_v2_sync_last_1day), R.drawable.drawer_sync));
            data.add(new SyncOption(1, getString(R.string.menu_v2_sync_last_2days), R.drawable.drawer_sync));
            data.add(new SyncOption(2, getString(R.string.menu_v2_sync_last_7days), R.drawable.drawer_sync));
            data.add(new SyncOption(3, getString(R.string.menu_v2_sync_last_15days), R.drawable.drawer_sync));
            data.add(new SyncOption(4, getString(R.string.menu_v2_sync_custom), R.drawable.drawer_sync));
            final AppItemAdapter adapter = new AppItemAdapter(this, R.layout.row_dialog_option, data);
            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                }
            });
            dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    int value = adapter.getItem(which).getValue();
                    if (value == 4)
                    {
                        DateTimePickerDialog dt = new DateTimePickerDialog(MainActivity.this, R.style.MyAlertDialogStyle, new DateTimePickerDialog.DateSetCallback() {
                            @Override
                            public void onDateSet(long date) {
                                Intent intent = AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a");
                                intent.putExtra("setModeOnly", false);
                                intent.putExtra("forceDaysTime", date);
                                AppUtils.sendAppBroadcast(getApplicationContext(), intent);

                                showDefaultMessage(MainActivity.this, getString(R.string.sync_started));
                            }
                        }, new Date().getTime() - 24L * 3600L * 1000L);

                        dt.setTitle(getString(R.string.menu_v2_sync_custom));
                        dt.show();
                    }
                    else {
                        Intent intent = AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a");
                        intent.putExtra("setModeOnly", false);
                        if (value == 3) {
                            // The L suffixes keep the arithmetic in long milliseconds. For
                            // example, 15 days = 15 × 86,400,000 = 1,296,000,000 ms and 7 days =
                            // 604,800,000 ms, both subtracted from now.
                            intent.putExtra("forceDaysTime", new Date().getTime() - 15L * 24L * 3600L * 1000L);
                        } else if (value == 2) {
                            intent.putExtra("forceDaysTime", new Date().getTime() - 7L * 24L * 3600L * 1000L);
                        } else if (value == 1) {
                            intent.putExtra("forceDaysTime", new Date().getTime() - 2L * 24L * 3600L * 1000L);
                        } else if (value == 0) {
                            intent.putExtra("forceDaysTime", new Date().getTime() - 24L * 3600L * 1000L);
                        }
                        // Every preset sends setModeOnly=false with a forceDaysTime start point,
                        // then shows the sync-started subtitle.
                        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                        showDefaultMessage(MainActivity.this, getString(R.string.sync_started));
                    }
                    // The dialog is dismissed right away for presets. For the custom option the
                    // picker stays open on its own.
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else {
            // When preferences report not visible, the purchase check runs instead of the range
            // dialog.
            checkPurchase(true);
        }
    }

    /**
     * Synchronized because messages can arrive from several threads. Empty messages, and all
     * messages when snackbars are disabled, are dropped.
     */
    @Override
    public synchronized void onMessageWithCode(String message, int image) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());

        if (prefs.isDisableSnackbar())
        {
            return;
        }

        // Cancels any message still pending so that only the latest one is shown. The 10 ms delay
        // lets rapid bursts collapse into one.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.postDelayed(new ShowMessageRunnable(MainActivity.this, message, image), 10);
    }

    @Override
    public void onDataChanged(int type, Object param) {
        onDataChanged2(type, param);
    }

    /**
     * Deletes the old log files once per version upgrade. Delete failures are ignored, and the new
     * version is recorded anyway, so the deletes are not retried.
     */
    public final void clearOldLogs()
    {
        int oldVersion = PrefsStore.getInstance().getInt2(getApplicationContext(), "lastAppVersion");
        int currentVersion = AppUtils.getEffectiveVersionCode(getApplicationContext());
        if (oldVersion < currentVersion)
        {
            try {
                BackupStorage.getChildFile(getCacheDir(), "logU.txt").delete();
                BackupStorage.getChildFile(getExternalFilesDir(null), "logU.txt").delete();
                BackupStorage.getChildFile(getCacheDir(), "logL.txt").delete();
            } catch (Exception e) { }
            PrefsStore.getInstance().putInt(getApplicationContext(), "lastAppVersion", currentVersion);
        }
    }

    /**
     * Updates the home item only when the page currently shown is the HomeFragment. Otherwise the
     * update is dropped.
     */
    public void updateAdapterItemCallback(ActivityEntry activityEntry)
    {
        final int code = activityEntry.getScore();
        final String description = activityEntry.getNote();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter type is checked because the pager may hold another adapter or none.
                if (getViewPager(MainActivity.this) != null && getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                    MainPagerAdapter adapter = (MainPagerAdapter) getViewPager(MainActivity.this).getAdapter();
                    if (adapter.getCurrentFragment() instanceof HomeFragment) {
                        ((HomeFragment) adapter.getCurrentFragment()).showHomeNotice(code, description);
                    }
                }
            }
        });
    }

    @Override
    public void showAd(Runnable worker) {
        checkProAndRun(worker, false, null);
    }

    public final void checkMiFitStatus()
    {
        // When the official app is installed, the current time is passed as lastActivityDataParsed
        // before one of the two repair dialogs is shown.
        Bundle miFitLaunchBundle = null;
        if (CompanionAppHelper.isMiFitInstalled(getApplicationContext()))
        {
            miFitLaunchBundle = new Bundle();
            miFitLaunchBundle.putLong("lastActivityDataParsed", new Date().getTime());

            ContentProviderDB.callWithRetry(this, ContentProviderDB.contentUri, "2f0bbc46-87af-4ad5-9ddd-db6cf66d628d", null, miFitLaunchBundle);

            UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
            // If autostart is off, the user is offered the autostart setting. Otherwise the manual
            // repair steps are shown.
            if (prefs != null && !prefs.isMiFitAutoStart()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).
                        setTitle(getString(R.string.notice_alert_title)).
                        setMessage(getString(R.string.repair_mifit_autostart_enable)).
                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                intent.putExtra("miFitAutostart", true);
                                startActivity(intent);
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        });
                dialog.show();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).
                        setTitle(getString(R.string.notice_alert_title)).
                        setMessage(getString(R.string.repair_mifit_title) + "\n"
                                + getString(R.string.repair_mifit_step1) + "\n"
                                + getString(R.string.repair_mifit_step2) + "\n"
                                + getString(R.string.repair_mifit_step3)).
                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        });
                dialog.show();
            }
        }
        else
        {
            // Without the official app, the user is asked to pair instead and the pairing action
            // is sent.
            onMessageWithCode(this.getString(R.string.drawer_pair_miband), 0);
            AppUtils.sendAction(getApplicationContext(), "1872046a-f570-474d-bc92-7eb92a692330");
        }
        // Hides the alert menu item in every branch, once the options menu exists.
        if (optionsMenu != null)
        {
            final MenuItem alertItem = optionsMenu.findItem(R.id.action_alert);
            if (alertItem != null)
            {
                alertItem.setVisible(false);
            }
        }
    }

    public final void showWrongModelDialog(String band)
    {
        // Shown at most once per activity instance. The flag is set before the dialog is built.
        if (wrongModelDialogShown)
        {
            return;
        }
        String message;
        final String packageName;
        // The model name picks both the message and the store package offered.
        if (band.equals(StringTable.amazfitModelName()))
        {
            message = getString(R.string.wrong_model_amazfit) + "\n" + getString(R.string.wrong_model_hint);
            packageName = StringTable.amazfitAppPackage();
        } else {
            message = getString(R.string.wrong_model_miband) + "\n" + getString(R.string.wrong_model_hint);
            packageName = StringTable.mibandAppPackage();
        }

        wrongModelDialogShown = true;
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(message).setTitle(getString(R.string.notice_alert_title)).
                setPositiveButton(getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Uri uri = Uri.parse("market://details?id=" + packageName);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                }
                                // Both buttons clear the ready state, so declining has the same
                                // effect as going to the store.
                                setPaused2(MainActivity.this, false);
                            }
                        }
                ).setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        setPaused2(MainActivity.this, false);
                    }
                }).show();
    }

    /**
     * The field mirrors the window flag so that isKeepScreenOn reports the current state.
     */
    @Override
    public void setKeepScreenOn(boolean isKeepScreen) {
        keepScreenOn = isKeepScreen;
        if (isKeepScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The ClipData and read-grant flag let the receiving app open the content URI, not just
     * receive it as an extra.
     */
    public final void shareFile(Uri uri)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setClipData(ClipData.newRawUri(StringTable.shareClipLabel(), uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void requestSyncThrottled()
    {
        // Ignores calls within 1000 ms of the last accepted one. elapsedRealtime is used so that
        // wall-clock changes do not affect the throttle.
        if (SystemClock.elapsedRealtime() - lastActivityTime < 1000)
        {
            return;
        }
        lastActivityTime = SystemClock.elapsedRealtime();

        showPurchaseDialog(10057);
    }

    /**
     * Returns true when the workout FAB menu was open and its close animation started, so the
     * caller can treat the event as consumed.
     */
    @Override
    public boolean onScrollTouch() {
        if (findViewById(R.id.containerFabWorkouts).getVisibility()==View.VISIBLE) {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabMain);
            View containerFab = findViewById(R.id.containerFabWorkouts);

            fab.startAnimation(animation);
            containerFab.startAnimation(fabCloseAnim);

            return true;
        }
        return false;
    }

    @Override
    public void setViewPagerEnabled(boolean enabled) {

        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        // With UI effects disabled, the pager's paging state is left untouched.
        if (prefs.isDisableUIEffects())
        {
            return;
        }

        if (viewPager != null) {
            viewPager.setPagingEnabled(enabled);
        }
    }

    public final void showFirstRunTip()
    {
        UserPreferences prefs = UserPreferences.getInstance(this);

        // Sends the first-run action only when the band is not N1 and the stored name is the
        // string "0".
        if (!prefs.isBandN1() && prefs.getName().equals("0"))
        {
            AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        }
    }

    public final void retrySync()
    {
        // Nothing happens unless the login check passes.
        if (!ensureLoggedIn())
        {
            return;
        }

        try{
            // For the first two attempts, a missing callback or a status of -1 triggers device
            // manager setup and a retry message. From the third attempt on, the code goes ahead
            // regardless. The counter is not reset here.
            if (counter < 2) {
                if (activityCallback == null || activityCallback.getStatus() == -1) {
                    ensureDeviceManager();
                    onMessage(getString(R.string.retry_after_few_seconds));
                    counter++;
                    return;
                }
            }
            isHeartRateTesting = true;
            // Sets the connection request before giving the target address to the callback.
            ApplicationMC.connectionRequested = true;
            activityCallback.setDeviceAddress(StringTable.targetDeviceAddress());
            AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.successEvent());
        } catch (Exception e) {
            // Any exception on this path shows the purchase-failed dialog and logs the failure
            // event.
            showPurchaseFailedDialog(e);
            AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.failureEvent());
        }
    }
    public RunOnceRunnable runOnce;
    public String pendingCode;
    public int pickedColor;
    public long lastThrottleTime;
    public int syncCounter;
    public int testCounter;
    public int failureCounter;
    public ActivityLauncher activityLauncher;
    public int selectedTab = -1;
    public boolean purchasesChecked = false;
    public long lastPurchaseCheck = 0L;
    public ValueCallback2<List<AppRecord>> purchasesCallback = null;

    /**
     * This runnable builds and starts a license check task. forceSync defaults to false unless it
     * is passed to the constructor.
     */
    public class SyncRunnable implements Runnable{
        public boolean forceSync = false;
        public SyncRunnable(boolean forceSync){
            this.forceSync = forceSync;
        }
        public SyncRunnable(){
        }
        @Override
        public void run() {
            // A new task is built on each run, and it reads the preferences singleton at that
            // moment.
            LicenseCheckTask task = new LicenseCheckTask(MainActivity.this, StringConstants.getLicenseKey(), "g", UserPreferences.getInstance(getApplicationContext()), StringConstants.resolveText(), null, forceSync);
            task.execute();
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        updateFloatingButtons(fragment);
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
                ActivityCallback manager = activityCallback;
                // A state of -1 is treated as not connected, so billing is reinitialised and the
                // user is asked to retry.
                if (manager == null || manager.getState() == -1) {
                    ensureDeviceManager();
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
                        MainActivity.this.activityCallback.purchase(sku);
                        AnalyticsEvents.logEvent(MainActivity.this.getApplicationContext(), AnalyticsEvents.successEvent());
                    } catch (Exception e) {
                        MainActivity.reportError(MainActivity.this, e);
                        AnalyticsEvents.logEvent(MainActivity.this.getApplicationContext(), AnalyticsEvents.failureEvent());
                    }
                }
            }, delay);
        } catch (Exception e) {
            showPurchaseFailedDialog(e);
        }
    }

    @Override
    public void hideWeightCard(int action) {
        // Action 2 marks the intro as skipped and saves that before opening the default section.
        if (action == 2) {
            UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
            pref.setIntroSkipped(true);
            pref.savePreferences(getApplicationContext());
            setupTabs(null);
        }
    }

    @Override
    public void setMode(int action) {
        if (action == 3) {
            setupTabs(SleepColorProvider.class);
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
            checkUserProfile();
        }
        // Once three or more failures have accumulated, a warning is shown and the counter is
        // reset to 0 so it can build up again.
        if (failureCounter >= 3) {
            showFirstRunTip();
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
                            AppUtils.sendSupportEmailDefault(MainActivity.this);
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
                                    .append(p1, new StyleSpan(Typeface.BOLD))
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
                Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_shopping_cart_black_24dp);
                if (d != null) {
                    try {
                        DrawableCompat.setTint(d, ContextCompat.getColor(this, R.color.drawableTintColor));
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
                        DialogHelper.getInstance().showSingleChoiceDialog(MainActivity.this, getString(R.string.choose), entries, new app.tables36.IndexCallback() {
                            @Override
                            public void onIndexSelected(int index) {
                                if (index == 1) {
                                    // The weak reference lets the login activity reach this
                                    // activity without keeping it alive after it is destroyed.
                                    ApplicationMC.activityRef = new WeakReference<>(MainActivity.this);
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
        ApplicationMC.activityRef = new WeakReference<>(this);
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
                            boolean granted = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                            if (!granted) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.gps_permission_warning)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                BleScanner.getInstance().startScan2();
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
    public void loadApps(ValueCallback2<List<AppRecord>> callback) {
        purchasesCallback = callback;
        lastPurchaseCheck = 0L;
        SyncRunnable runnable = new SyncRunnable(true);
        // When the direct license check is used, billing is bypassed entirely and the check runs
        // on the current thread.
        if (NetUtils.hasCustomLocation(UserPreferences.getInstance(getApplicationContext()))) {
            runnable.run();
        } else {
            ActivityCallback manager = activityCallback;
            // Only state 0 is treated as connected. Purchases are queried first, and the license
            // check runs as the query's follow-up.
            if (manager != null && manager.getState() == 0) {
                purchasesChecked = false;
                try {
                    activityCallback.queryPurchases(runnable);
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
                public void onClick(DialogInterface dialog, int which) {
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
                CompanionAppHelper.launchCompanionApp(MainActivity.this, true);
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
            showFirstRunTip();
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
                            AppUtils.sendSupportEmailDefault(MainActivity.this);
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
/**
 * Main screen host that every fragment calls back into. Results from child activities are handled
 * first by result code, then by request code, so one result can trigger both branches.
 */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes sent back by child activities
        if (resultCode == 10015) {
            // The numeric result code doubles as the local broadcast action, so listeners have to
            // register for the code as a string.
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(resultCode + ""));

            if (data != null && data.getBooleanExtra("shortcut", false)) {
                // When launched from a shortcut, this screen exists only to relay the result, so
                // it closes once the broadcast is sent.
                finish();
            }

        } else if (resultCode == 10007) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(resultCode + ""));
        } else if (resultCode == 10085) {
            // This and the next pick reuse the same contact picker. The two request codes are what
            // later tell an enabled contact rule (10005) from a disabled one (10061).
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10005);
        } else if (resultCode == 10060) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10061);
        } else if (resultCode == 10004) {
            showLicenseText();

            // The device list is rebuilt before tabs are set up again, so the tabs see the current
            // device.
            updateMyDevices();

            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }

            UserPreferences.getInstance(getApplicationContext()).refreshDisableTabButtonForce();
            try {
                // A failure while rebuilding tabs is ignored so that the service action and the
                // restart below still run.
                setupTabs(null);
            } catch (Exception ex) {
            }
            AppUtils.sendAction(getApplicationContext(), "5844661a-5d96-4dc8-b95d-68df19568a3e");

            // The restart comes last, after preferences and tabs have been refreshed.
            restartOrLaunch();

        } else if (resultCode == 10148) {
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }

            // Preferences are overwritten with the application's saved state before the pairing
            // broadcast goes out, so the receiver works from the restored values.
            UserPreferences.getInstance(getApplicationContext()).copyFrom(com.mc.miband1.ApplicationMC.profileBackup);

            Intent broadcast = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            broadcast.putExtra("completePairingInit", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), broadcast);

            try {
                setupTabs(null);
            } catch (Exception ex){}

        } else if (resultCode == 10014) {
            Intent intent = new Intent(getApplicationContext(), BaseService.class);
            // On API 26 and above a background start is restricted, so the service starts in the
            // foreground when the preference asks for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserPreferences.getInstance(getApplicationContext()).isForegroundService()) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            updateBottomBar();

            updateMiFitStatus();

            ActivityHelper.applyStoredLocale(this);

            // The action is sent 2 seconds later, giving the service just started above time to
            // come up.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
                }
            }, 2000);

            if (data != null) {
                if (data.getBooleanExtra("needThemeRefresh", false)) {
                    // Restarting and reopening home are both delayed 400 ms, letting the current
                    // result handling and UI updates finish first.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartOrLaunch();
                        }
                    }, 400);
                }

                if (data.getBooleanExtra("needHomeRefresh", false)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.setupTabs(MainActivity.this, null);
                        }
                    }, 400);
                }
            }

        } else if (resultCode == 10022) {
            if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                if (UserPreferences.getInstance(getApplicationContext()).isVisible()) {
                    AppUtils.sendAction(getApplicationContext(), "a24389ea-8304-47e8-a98c-297e257a9543");
                } else {
                    AppUtils.sendAction(getApplicationContext(), "1872046a-f570-474d-bc92-7eb92a692330");
                }
            }
        } else if (resultCode == 10057) {
            // These are posted instead of called directly so they run after onActivityResult
            // returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.refreshWorkout(MainActivity.this);
                }
            });
        } else if (resultCode == 10058) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.finishLoading(MainActivity.this);
                }
            });
        }

        // Results for the requests started by this activity
        if (requestCode == 10127 || requestCode == 10015) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(requestCode + ""));
        } else if (requestCode == 10128) {
            CompanionAppHelper.handleFolderPermissionResult(getContext(), resultCode, data);
        } else if (requestCode == 10005 || requestCode == 10061) {
            if (resultCode == RESULT_OK) {
                // For either pick code, a RESULT_OK result is expected to carry data with a URI.
                // Nothing here checks for null.
                Uri contactUri = data.getData();

                // The last path segment of the contact URI is stored as the phone number argument.
                String phoneNumber = contactUri.getLastPathSegment();
                String name = "";
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                // The name stays "" when the query returns no row. The cursor is always closed.
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                        name = cursor.getString(columnIndex);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                UserPreferences up = UserPreferences.getInstance(getApplicationContext());
                NotificationRule cc = new ContactCall(contactUri.toString(), phoneNumber, name);
                // The new contact rule takes its colour, and when visible its call text and VoIP
                // flags, from the general incoming call rule.
                cc.setBandColour(up.getAppCallIncoming().getBandColour());
                if (up.isVisible()) {
                    if (up.getAppCallIncoming().isDisplayCallTextEnabled()) {
                        cc.setDisplayCallTextEnabled(true);
                    }
                    cc.setVoipCalls(up.getAppCallIncoming().isVoipCalls());
                }

                if (requestCode == 10061) {
                    cc.setDisabled(true);
                }

                Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));

                // The rule travels as a transient preferences handle rather than inside the
                // intent. The 10094 result then triggers the refresh broadcast.
                intent.putExtra("app", UserPreferences.getInstance(this).putTransientObject(cc));
                intent.putExtra("isNew", true);

                startActivityForResult(intent, 10094);
            }
        } else if (requestCode == 10094) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppUtils.buildActionIntent("502219f4-d008-4a0b-99fd-f2c0cd9775e3"));
        } else if (requestCode == 10048) {
            CustomViewPager vp = viewPager;
            // Only the home fragment re-checks notification access. Other pages ignore this
            // result.
            if (vp != null && vp.getAdapter() instanceof MainPagerAdapter) {
                Fragment fragment = ((MainPagerAdapter) vp.getAdapter()).getCurrentFragment();
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).checkNotificationStatus();
                }
            }
        } else if (requestCode == 10117) {
            if (resultCode == RESULT_OK) {
                String optionalExtra = data.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                String requiredExtra = data.getStringExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67");

                // Without the required extra, the profile label is left unchanged and the device
                // list is not refreshed.
                if (requiredExtra == null) {
                    return;
                }

                UserPreferences up = UserPreferences.getInstance(getApplicationContext());
                ProfileSync.updateProfileLabel(getApplicationContext(), up, requiredExtra, optionalExtra);
                updateMyDevices();
            }
        } else if (requestCode == 10027) {
            if (BleScanner.getInstance().isBluetoothEnabled()) {
                // From API 23, BLE scanning also needs location turned on, so the loading message
                // adds a GPS reminder.
                if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= 23) {
                    onMessageWithCode(getString(com.mc.mibandlite1.R.string.loading) + "\n" + getString(com.mc.mibandlite1.R.string.enable_gps_remind), -2);
                } else {
                    onMessageWithCode(getString(com.mc.mibandlite1.R.string.loading), -2);
                }

                // This runs only when Bluetooth is on after the enable request. Otherwise nothing
                // happens.
                checkPurchaseMode(true, true);
            }
        } else if (requestCode == 10033) {
            if (resultCode == RESULT_OK) {
                WorkoutInfo workoutInfo = data.getParcelableExtra("workout");

                // A result without a workout returns early, which also skips
                // super.onActivityResult.
                if (workoutInfo == null) {
                    return;
                }

                prepareWorkout(workoutInfo);
            }
        } else if (requestCode == 10086) {
            if (resultCode == RESULT_CANCELED) {
                // On cancel, the pending delayed start is dropped without running. Both fields are
                // cleared so a later result cannot run it.
                Handler handler = delayedHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                delayedHandler = null;
                delayedRunnable = null;
                AppUtils.sendAction(getApplicationContext(), "a7cbd353-79b9-4dd7-ab92-431be2f27fdb");
            } else if (resultCode == 10118) {
                // For 10118 the delayed callbacks are removed first, so the runnable runs exactly
                // once, right now, and not again when the timer fires.
                Handler handler = delayedHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                delayedHandler = null;
                // Run the pending start right away
                Runnable runnable = delayedRunnable;
                if (runnable != null) {
                    runnable.run();
                }
                delayedRunnable = null;
            }
        } else if (requestCode == 10065) {
            if (resultCode == RESULT_OK) {
                // The result is handed to the fragment with a small launcher that forwards to this
                // activity, so any follow-up request returns here.
                NotificationSettingsFragment.handleAppPickerResult(new ActivityLauncher() {
                    @Override
                    public Context getContext() {
                        return MainActivity.this;
                    }

                    @Override
                    public void startActivityForResult(Intent intent, int requestCode) {
                        MainActivity.this.startActivityForResult(intent, requestCode);
                    }
                }, data);
            }
        } else if (requestCode == 10001) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(AppUtils.buildActionIntent("10001"));
        } else if (requestCode == 10079) {
            Intent broadcast = AppUtils.buildActionIntent("b89d114d-c256-4c73-bafd-2fd1f0c3821b");
            broadcast.putExtra("resultCode", resultCode);
            // The raw result is passed on unchanged for a receiver elsewhere in the app to handle.
            broadcast.putExtra("data", data);
            AppUtils.sendAppBroadcast(getApplicationContext(), broadcast);
        } else if (requestCode == 10081) {
            if (resultCode == RESULT_OK) {
                GoogleFitSync.getInstance().runCallback();
            }
        } else if (requestCode == 10030) {
            if (data != null && data.getBooleanExtra("shortcut", false)) {
                // Shortcut launches always finish here. Only results 10031 and 10032 also run the
                // shortcut handling first.
                if (resultCode == 10031 || resultCode == 10032) {
                    ToolsFragment.applyTimerState(this, true);
                }
                finish();
            }
        } else if (requestCode == 10087) {
            finish();
        } else if (requestCode == 10090) {
            if (resultCode == RESULT_OK) {
                NavItem navItem = data.getParcelableExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc");
                if (navItem != null) {
                    navItem.openItem(this, viewPager, this);
                }
            }
        } else if (requestCode == 10111) {
            if (resultCode == RESULT_OK) {
                // Clearing the cached sleep reference makes home reload sleep data after the
                // refresh action.
                HomeFragment.lastSleepRef = null;
                AppUtils.sendAction(getApplicationContext(), ServiceActions.getRefreshAction());
            }
        } else if (requestCode == 10119) {
            // This assumes activityCallback was set before the request was started.
            activityCallback.handleResult(data);
        } else if (requestCode == 10149) {
            updateBottomBar();
        } else if (requestCode == 10013) {
            if (resultCode == 10088) {
                // Both timestamps are set to the same moment, marking a fresh start.
                lastBackTime = System.currentTimeMillis();
                lastStartTime = System.currentTimeMillis();

                AppUtils.showMessage(this, getString(com.mc.mibandlite1.R.string.starting_few_seconds));
            }
        }

        // The superclass runs last so fragments still get their results, except in the two early
        // returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(com.mc.mibandlite1.R.id.drawer_layout);
        // An open start drawer takes the back press and is only closed. Leaving the screen saves
        // preferences first.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (UserPreferences.getInstance(getApplicationContext()) != null) {
                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
            }
            super.onBackPressed();
        }
    }
/**
 * Main screen host. It implements the callback interfaces of its fragments and helpers, so they
 * reach it through these contracts rather than holding a concrete reference.
 */

    /**
     * These statics belong to the class, not to one instance, so they keep their values when the
     * activity is recreated. firstRunDone is reset to false only in onDestroy when the activity is
     * finishing.
     */
    public static int sharedMode;
    public long lastForceBleReconnect;
    public boolean backPressedOnce;

    /**
     * A relaunch of the already running activity delivers its intent here instead of through
     * onCreate, so it goes to the same launch handling.
     */
    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);

        handleLaunchIntent(data);
    }

    /**
     * The inflated menu is kept so its items can be changed after creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;

        return true;
    }

    /**
     * Only action_alert has a handler. Every other item is still reported as consumed by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_alert)
            checkMiFitStatus();
        return true;
    }

    /**
     * detailMode is set on every pause, and the battery check is posted after the app is marked
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        detailMode = true;

        ApplicationMC.onAppPaused();
        postBatteryCheck();
    }

    /**
     * The order matters. Saved state is read first, then the theme and locale are applied before
     * setContentView, then preferences are loaded before anything reads mode, goals or the MAC
     * address.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentTab = -1;
        int currentTab2 = -1;

        // Restore the state kept when the activity was recreated
        if (savedInstanceState != null && savedInstanceState.getBoolean("isSaved", false)) {
            miuiHelpActivityStarted = savedInstanceState.getBoolean("miuiHelpActivityStarted");
            lastBackTime = savedInstanceState.getLong("lastStartSyncActivities");
            lastStartTime = savedInstanceState.getLong("lastBluetoothTurnOnAsked");
            lastActivityTime = savedInstanceState.getLong("lastSync");
            lastForceBleReconnect = savedInstanceState.getLong("lastForceBleReconnect");
            isPaused = savedInstanceState.getBoolean("skipStartSyncActivities");
            testHeartMode = savedInstanceState.getBoolean("testHeartMode");
            alreadyNLSAsked = savedInstanceState.getBoolean("alreadyNLSAsked");
            lastMiBandVersion = savedInstanceState.getInt("lastMiBandVersion");
            isKeepScreenOn = savedInstanceState.getBoolean("isKeepScreenOn");

            // A value of -1 means no saved pager position. runStartupChecks receives these values
            // unchanged.
            currentTab = savedInstanceState.getInt("lastViewPagerPosition", -1);
            currentTab2 = savedInstanceState.getInt("lastViewPagerInnerPosition", -1);

            // The flag is reset and the bundle cleared so the same saved values are not applied a
            // second time.
            savedInstanceState.putBoolean("isSaved", false);
            savedInstanceState.clear();
        }

        // The theme must be set before any view is inflated, or it does not affect the layout.
        setTheme(R.style.AppThemeNotify);

        // The handlers run on the main looper, so posted work may touch views.
        handler = new Handler(Looper.getMainLooper());
        handler2 = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
        messageHandler = new Handler(Looper.getMainLooper());

        // An intent carrying "Exit me" only closes the activity. It returns before the layout,
        // receivers or service are set up, which is why onDestroy guards its unregister calls.
        if (getIntent() != null && getIntent().getBooleanExtra("Exit me", false)) {
            finish();
            return;
        }

        AppUtils.applyNightTheme(this);
        // The locale is applied to both the application context and this activity, so that both
        // kinds of resource lookup use it.
        AppUtils.applyStoredLocale(getApplicationContext());
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_main);

        // A weak reference is used so this static holder never keeps the context alive. onDestroy
        // clears it when the activity finishes.
        ApplicationMC.appContextRef = new WeakReference<>(getApplicationContext());

        StringTable.init(this);

        // If AdManager fails to construct, it must not stop startup, and helper stays null.
        try {
            helper = new AdManager(this);
        } catch (Exception e) {
            // Ignore
        }
        Registry.getInstance(this).register(this);

        // Preferences fallback chain: load, then restore the last saved settings and reload, then,
        // if both fail, create and save defaults. Every path ends with a re-read through
        // getInstance.
        UserPreferences userPreferences = UserPreferences.loadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            try {
                UserPreferences.restoreLastSettings(this);
                userPreferences = UserPreferences.loadInstance(getApplicationContext(), true);
                if (userPreferences == null) {
                    throw new Exception("Unable to load last settings saved");
                }
            } catch (Exception e) {
                userPreferences = new UserPreferences(getApplicationContext(), false);
                userPreferences.savePreferences(getApplicationContext());
            }
            userPreferences = UserPreferences.getInstance(getApplicationContext());
        }

        // Migration runs before the preferences are published to ApplicationMC, so other code only
        // ever sees migrated settings.
        SettingsMigrator.upgradeSettings(userPreferences, this);
        ApplicationMC.setPreferences(userPreferences);

        mode = userPreferences.getMode();

        ApplicationMC.stepsMaxDaily = userPreferences.getStepsGoal();

        IntentFilter filter = new IntentFilter();
        filter.addAction("a8c917b5-549d-4e24-a7d0-8cf550d5c671");
        filter.addAction("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");
        filter.addAction("26e42805-5660-4f15-921d-f5283773c66e");
        filter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
        filter.addAction(StringTable.getDeviceAction());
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
        filter.addAction(StringTable.serviceAction);
        filter.addAction(StringTable.getSyncAction());
        filter.addAction(StringTable.getStatusAction());
        filter.addAction("c15e653d-5973-4577-ad14-5a730b850bd3");
        filter.addAction("a589a53b-bcd3-4115-848f-1558a4abd070");
        filter.addAction(StringTable.getSettingsAction());
        filter.addAction("70bb932c-16ad-47f5-bb2d-6863fddaa60c");
        filter.addAction("531c5b6c-3915-4e61-a172-d7748ada773f");
        filter.addAction("155d1261-bbe8-4c6f-bdb6-9893bb3d9687");
        filter.addAction("8b6bcdcf-c5cb-4a76-86d1-f0281091c574");
        filter.addAction("40924711-e61b-416e-92ac-b68800f7bfbd");
        filter.addAction("1aa58a01-338c-4175-94a6-4b30add55c45");

        // When a registration is still present, it is dropped first so the receiver is never
        // registered twice. The exception is ignored because it may already be gone.
        if (isBound) {
            try {
                unregisterReceiver(actionReceiver2);
            } catch (Exception ex) {
                // Ignore
            }
        }

        // The same receiver listens on both the local bus and the system bus. System broadcasts
        // are accepted only from senders holding broadcastPermission.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver2, filter);
        registerReceiver(actionReceiver2, filter, StringTable.broadcastPermission, null);

        isBound = true;

        try {
            IntentFilter emptyFilter = new IntentFilter();
            registerReceiver(actionReceiver, emptyFilter, StringTable.broadcastPermission, null);
        } catch (Exception ex) {
            // Ignore
        }

        // The service is started only when firstRunDone is false. On API 26+ with the foreground
        // option enabled, it must be started as a foreground service.
        if (!firstRunDone) {
            Intent intent = new Intent(getApplicationContext(), BaseService.class);
            intent.putExtra("skipInit", true);
            intent.putExtra("exitAppMode", 2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && userPreferences.isForegroundServiceEnabled())
                ContextCompat.startForegroundService(this, intent);
            else
                startService(intent);
        }

        billingListener = new BillingListener();
        activityCallback = new BillingManager(this, billingListener);

        new AnalyticsTracker(this);

        showLicenseText();
        updateMiFitStatus();

        // isSyncing is raised when a companion app is needed, either required or for companion
        // sync, but is not installed.
        if ((userPreferences.requiresCompanionApp() || (userPreferences.isCompanionModeEnabled() && userPreferences.isCompanionSyncEnabled())) && !CompanionAppHelper.isInstalled(getApplicationContext())) {
            isSyncing = true;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View fabMain = findViewById(R.id.fabMain);
        fabMain.setVisibility(View.GONE);
        fabMain.setOnClickListener(fabClickListener);

        View fabPauseWorkout = findViewById(R.id.fabPauseWorkout);
        fabPauseWorkout.setVisibility(View.GONE);
        findViewById(R.id.layoutPauseSecure).setVisibility(View.GONE);
        // Workout pause and stop use plain clicks only in click mode. Otherwise they are set up as
        // swipe gestures.
        if (userPreferences.isWorkoutButtonsClickMode()) {
            fabPauseWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.sendAction(getApplicationContext(), "31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
                }
            });
        } else {
            setupPauseWorkoutSwipe();
        }

        View fabStopWorkout = findViewById(R.id.fabStopWorkout);
        fabStopWorkout.setVisibility(View.GONE);
        findViewById(R.id.layoutStopSecure).setVisibility(View.GONE);
        if (userPreferences.isWorkoutButtonsClickMode()) {
            fabStopWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleWorkoutRequest(MainActivity.this);
                }
            });
        } else {
            setupStopWorkoutSwipe();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        setupTabs(null);

        // The status bar colour is set from toolbarTab before the theme is resolved. Night mode
        // value 2 selects the dark variant.
        int systemTaskBar = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), systemTaskBar);

        boolean isDarkMode = AppUtils.isNightMode(this);
        AppUtils.updateLauncherComponents(this, AppUtils.adjustNightFlag(this, AppUtils.loadThemeSetting(this) == 2));

        setupNavigationDrawer(isDarkMode);

        // Bottom badges and buttons start hidden. Later state updates reveal them.
        findViewById(R.id.textViewBadgeDrawer).setVisibility(View.GONE);
        findViewById(R.id.buttonUpgradePROBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonNormalBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonWorkoutPausedBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonWorkoutRunningBottom).setVisibility(View.GONE);
        findViewById(R.id.buttonWorkoutRunningBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getViewPager(MainActivity.this).getAdapter() instanceof MainPagerAdapter) {
                    ((MainPagerAdapter) getViewPager(MainActivity.this).getAdapter()).selectTab(getViewPager(MainActivity.this), ((MainPagerAdapter) getViewPager(MainActivity.this).getAdapter()).getDefaultFragmentClass(), true);
                }
            }
        });

        setupFabMenu();

        View.OnClickListener onClickSwitchMode = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.imageViewIconBottomSwitchMode);
                NotificationSender sender = new NotificationSender();
                // One branch reloads data and the other cancels, chosen by comparing the sender
                // state with a table entry.
                if (sender.resolveState(getApplicationContext(), false) != NotificationSender.fifthByteTable[16]) {
                    enableSwitchModeWidget(MainActivity.this);
                } else {
                    onCancel();
                }
            }
        };

        findViewById(R.id.imageViewIconBottomBattery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.imageViewIconBottomBattery);
                AppUtils.sendAction(getApplicationContext(), "17cf8df6-0727-4b0c-acd9-94d989ce88e7");
                showBatteryLevel(MainActivity.this, true);
            }
        });

        findViewById(R.id.imageViewIconBottomSwitchMode).setOnClickListener(onClickSwitchMode);
        findViewById(R.id.imageViewIconBottomNormalSwitchMode).setOnClickListener(onClickSwitchMode);

        updateBottomSwitchModeIcons(false);

        // The startup checks run only when a usable band address is stored.
        boolean shouldRunStartupChecks = true;

        // An empty address, or one equal to "88:0F:10" or "C8:0F:10", counts as no device. The
        // notice dialog and the welcome flow open, and the startup checks are skipped.
        if (!TextUtils.isEmpty(userPreferences.getMacAddress()) && !userPreferences.getMacAddress().equals("88:0F:10") && !userPreferences.getMacAddress().equals("C8:0F:10")) {
            // Nothing, all is okay
        } else {
            errorDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(getString(R.string.searching)).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing
                }
            }).show();
            isPaused = true;
            isLoading = true;
            startWelcome(false);
            shouldRunStartupChecks = false;
        }

        findViewById(R.id.buttonLastSyncBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.logItemEvent(getApplicationContext(), R.id.buttonLastSyncBottom);
                showSyncRangeDialog(MainActivity.this);
            }
        });

        findViewById(R.id.buttonUpgradePROBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDataChanged();
            }
        });

        // The action is broadcast with "enabled" set to false before the open and profile
        // analytics are logged.
        Intent intent = AppUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        intent.putExtra("enabled", false);
        AppUtils.sendAppBroadcast(this, intent);
        AppUtils.sendAction(this, "9f961ec4-c534-406e-9fc4-32c0314ecd96");

        AnalyticsEvents.logAppOpen(this);
        AnalyticsEvents.logUserProfile(this);

        clearOldLogs();

        // A failure in the startup checks is swallowed so the main screen still opens.
        if (shouldRunStartupChecks) {
            try {
                runStartupChecks(currentTab, currentTab2);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * super.onDestroy is wrapped so that a failure there cannot skip the receiver and resource
     * cleanup below.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Throwable th) {
            // Ignore
        }

        // This cleanup runs only on a real exit, not on recreation. It saves preferences, recycles
        // views, resets the static first-run flag and drops the context reference.
        if (isFinishing()) {
            AppUtils.sendAction(getApplicationContext(), "199f1c71-201b-4416-9ee3-3143d217fe1e");

            if (UserPreferences.getInstance(getApplicationContext()) != null)
                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());

            try {
                recycleViewTree(findViewById(R.id.rootView));
            } catch (Exception ex) {
                // Ignore
            }

            // An empty view replaces the layout after recycling, so the old view tree is no longer
            // referenced.
            setContentView(new View(this));

            if (isKeepScreenOn)
                setKeepScreenOn(false);

            firstRunDone = false;

            if (ApplicationMC.appContextRef != null)
                ApplicationMC.appContextRef.clear();

            ApplicationMC.appContextRef = null;
            System.gc();
        }

        // The unregister calls run on every destroy and are guarded, because a receiver may never
        // have been registered, as on the "Exit me" path.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver2);
            unregisterReceiver(actionReceiver2);
        } catch (Exception ex) {
            // Ignore
        }

        isBound = false;

        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            // Ignore
        }

        try {
            if (activityCallback != null)
                activityCallback.shutdown();
        } catch (Exception ex) {
            // Ignore
        }

        if (alertDialog2 != null && alertDialog2.isShowing())
            alertDialog2.dismiss();

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = null;
        alreadyNLSAsked = false;

        // The pager adapter's fragments are cleared before the pager reference is dropped.
        if (viewPager != null) {
            if (viewPager.getAdapter() instanceof MainPagerAdapter)
                ((MainPagerAdapter) viewPager.getAdapter()).clearAll();
        }

        viewPager = null;
        lastExitTime = 0;
    }

    /**
     * Back needs two presses. The first press sets backPressedOnce and shows the exit message. A
     * press while the flag is still set finishes the activity. In both cases it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                onMessageWithCode(getString(R.string.exit_confirmation), 0);
                // 6000 ms, so 6 seconds after the first press, setConnected(false) runs on this
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setConnected(MainActivity.this, false);
                    }
                }, 6000);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    public long lastStartSyncActivities;
    public boolean initialized = false;
    public boolean skipStartSyncActivities;
    public Handler inactivityHandler;
    public long lastSync;
    public long lastBluetoothTurnOnAsked;
    public int selectedInnerIndex;
    public int pendingCount;
    public boolean helpCenterShown = false;
    public boolean checkMiFit = false;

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
                        openHelpCenter();
                        dialogShown = true;
                    }

                    // alreadyNLSAsked limits the initial sync to once per instance; it is also
                    // saved in onSaveInstanceState, so it survives recreation.
                    if (!isDone() && !alreadyNLSAsked) {
                        alreadyNLSAsked = true;
                        cancel2();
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
                updateBottomBar();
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
            Fragment fragment = ((MainPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
            if (fragment instanceof BaseMainFragment) {
                bundle.putInt("lastViewPagerInnerPosition", ((BaseMainFragment) fragment).getSelectedIndex());
            }
        }
    }

    public final void startWorkoutNow(WorkoutInfo workout) {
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

        WorkoutManager.getInstance().startWorkout(getApplicationContext(), workout);

        // Only the visible workout page has its timers started. Other pages pick up the workout
        // state when they are shown.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();

            Fragment fragment = adapter.getCurrentFragment();
            if (fragment instanceof WorkoutsFragment) {
                WorkoutsFragment workoutsFragment = (WorkoutsFragment) fragment;
                workoutsFragment.startRefreshTimer();
                workoutsFragment.redrawCurrentWorkoutView();
            } else if (fragment instanceof WorkoutFragment) {
                WorkoutFragment workoutFragment = (WorkoutFragment) fragment;
                workoutFragment.startTimer();
                workoutFragment.refreshCurrentWorkout(true);
            }
        }

        if (workout.isWorkoutGPS()) {
            checkGpsEnabled();
        }

        updateBottomBar();

        // The floating buttons are updated after the toolbar refresh, from whatever fragment is
        // current at that moment.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            updateFloatingButtons(((MainPagerAdapter) viewPager.getAdapter()).getCurrentFragment());
        }

        AppUtils.sendAction(getApplicationContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
    }

    public void restartOrLaunch() {
        onMessage(getString(R.string.loading));

        final boolean night;
        if (AppUtils.loadThemeSetting(this) == AppCompatDelegate.MODE_NIGHT_YES) {
            night = true;
        } else {
            night = false;
        }

        // If the launcher alias changed, this activity finishes and, 1 s later, a fresh launcher
        // intent starts the matching day or night class. Otherwise the theme is applied and the
        // activity is recreated 100 ms later.
        if (AppUtils.updateLauncherComponents(this, night)) {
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
            AppUtils.applyNightTheme(this);

            new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.recreate();

                        AppUtils.setStatusBarColor(
                                MainActivity.this.getWindow(),
                                ContextCompat.getColor(MainActivity.this, R.color.toolbarTab));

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

    public final void prepareWorkout(final WorkoutInfo workout) {
        if (workout == null) {
            return;
        }

        UserPreferences mPrefs = UserPreferences.getInstance(getApplicationContext());
        // When the verifier returns RESULTS[59], the workout is cancelled and the starting flag is
        // cleared; no page switch or start takes place.
        if (new Verifier().verify(this) == Verifier.RESULTS[59]) {
            onCancel();
            mPrefs.setWorkoutStarting(false);
            return;
        }

        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
            // The workouts page is shown unless a workout list or a single workout is already
            // visible, in which case that page is just refreshed.
            if (!(adapter.getCurrentFragment() instanceof WorkoutsFragment) && !(adapter.getCurrentFragment() instanceof WorkoutFragment)) {
                adapter.selectTab(viewPager, adapter.getDefaultFragmentClass(), false);
            } else {
                adapter.refreshCurrent();
            }
        }

        // Delays are in seconds; for example, 5 s posts the start 5000 ms later. The same workout
        // is passed to the countdown screen. Keeping delayedHandler and delayedRunnable in fields
        // allows the pending start to be removed.
        if (workout.getWorkoutStartDelay() > 0) {
            // GPS is started early so it can lock on during the countdown.
            if (workout.isWorkoutGPS()) {
                AppUtils.sendAction(getApplicationContext(), "d4586e7f-5f60-4052-9af7-f3fe682a242d");
            }

            // Start the workout once the delay has passed, while the countdown screen is shown
            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    MainActivity.showWorkout2(MainActivity.this, workout);
                }
            };
            delayedHandler = new Handler(Looper.getMainLooper());
            delayedHandler.postDelayed(delayedRunnable, workout.getWorkoutStartDelay() * 1000);

            Intent intent = new Intent(this, WorkoutStartDelayActivity.class);
            intent.putExtra("workout", (Parcelable) workout);
            startActivityForResult(intent, 10086);
        } else {
            startWorkoutNow(workout);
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
                            MainActivity.exitApp(MainActivity.this);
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
            ApplicationMC.activityRef = new WeakReference<>(this);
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
                    syncWithMiFit();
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
        AppUtils.toggleTheme(this);
        restartOrLaunch();
    }

    public final String formatSyncTime(long time) {
        String result = "";
        Date date = new Date(time);
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        now.setTime(new Date());
        cal.setTimeInMillis(time);

        // Both year and day-of-year must match. The same day in another year falls through to the
        // numeric date format, which leaves out the year.
        boolean sameDay = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
        if (sameDay) {
            result = AppUtils.getTimeFormat(getApplicationContext(), 3).format(date);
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

            checkFailureCounter();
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
                if (MainActivity.getSnackbarController(MainActivity.this) != null) {
                    MainActivity.getSnackbarController(MainActivity.this).setDismissedCallback(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.setSnackbarController(MainActivity.this, null);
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

    public static boolean startupDone = false;

    /**
     * Billing callbacks may come off the UI thread. Dialogs, snackbars and refreshes are posted
     * through runOnUiThread.
     */
    public class BillingListener implements BillingManager.Listener{
        @Override
        public void onPurchaseError(int code) {
            // Everything is skipped once the activity is finishing or destroyed, and also when the
            // heart-rate test flag is not set. In those cases the error code is neither shown nor
            // logged.
            if (!isDestroyed() && !isFinishing()){
                if (isHeartRateTesting(MainActivity.this)){

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 1 gives a short message and code 7 gives a dialog. Every other
                            // code falls through to the logged snackbar path.
                            if (code == 1){
                              onMessageWithCode(getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9jYW5jZWxlZA==", 0)), "string", getPackageName())), 0);
                            }else if (code == 7){
                                String message = getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfdXNlcl9hbHJlYWR5X2JvdWdodA==", 0)), "string", getPackageName()));
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(getResources().getIdentifier(new String(Base64.decode("bm90aWNlX2FsZXJ0X3RpdGxl", 0)), "string", getPackageName())))
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //Do nothing
                                            }
                                        });

                                    // The continue button restores with the stored order id of
                                    // whichever product is current. A missing stored order is
                                    // passed on as returned by getStringField.
                                    builder.setNeutralButton(getString(getResources().getIdentifier(new String(Base64.decode("YnV0dG9uX2NvbnRpbnVl", 0)), "string", getPackageName())), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (activityCallback.getCurrentProductId().equals(StringTable.productExtra())){
                                                activityCallback.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.keyExtraOrder()));
                                            }else{
                                                activityCallback.restorePurchase(AppUtils.getStringField(UserPreferences.getInstance(getApplicationContext()), StringTable.keyMainOrder()));
                                            }

                                            // The follow-up runs 2000 ms later on the main looper,
                                            // giving the restore time before the state is re-read.
                                            // The product id is checked again at that point, so it
                                            // may differ from the one used for the restore.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (activityCallback.getCurrentProductId().equals(StringTable.productExtra())){
                                                        finishLoading(MainActivity.this);
                                                    }else if (activityCallback.getCurrentProductId().equals(StringTable.productMain())){
                                                        refreshWorkout(MainActivity.this);
                                                    }else{
                                                        requestSyncThrottled();
                                                    }
                                                }
                                            }, 2000);
                                        }
                                    })
                                    .show();
                            }else {
                                // For codes 4 and 6 on an odd effective version code, only the
                                // notice dialog is shown and the method returns. The analytics
                                // event and snackbar are then skipped.
                                if (code == 4 || code == 6){
                                    if (AppUtils.getEffectiveVersionCode(getApplicationContext()) % 2 == 1){
                                        String message = AppUtils.decodeText("UGxheSBTdG9yZSBkb2Vzbid0IGFsbG93IHB1cmNoYXNlIGEgbGljZW5zZSBmcm9tIGEgTm90aWZ5IEJldGEgYXBwIHZlcnNpb24uIFBsZWFzZSBpbnN0YWxsIHRoZSBvZmZpY2lhbCBhcHAgdmVyc2lvbiBpZiB5b3UgbmVlZCBidXkgdGhlIGxpY2Vuc2Uu");
                                        DialogHelper.getInstance().showAlert(MainActivity.this, getString(R.string.notice_alert_title), message);
                                        return;
                                    }
                                }

                                // The raw code is logged as a string and is also appended to the
                                // snackbar message.
                                AnalyticsEvents.logEvent(getApplicationContext(), AnalyticsEvents.eventBillingError(), String.valueOf(code));
                                postBatteryCheck();
                                View coordinatorLayout = findViewById(R.id.rootView);

                                final String message = getString(getResources().getIdentifier(new String(Base64.decode("aW5hcHBfZXJyb3JfZ2VuZXJpYw==", 0)), "string", getPackageName())) + " " + code;
                                final Snackbar snackbar = Snackbar
                                        .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

                                snackbar.setAction(getString(getResources().getIdentifier(new String(Base64.decode("aGVscA==", 0)), "string", getPackageName())), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The snackbar is dismissed through the captured reference
                                        // before the help page opens.
                                        snackbar.show();
                                        Intent intent = new Intent(MainActivity.this, WebBrowserActivity.class);
                                        // The extra keys are fixed strings that the browser
                                        // activity must read back unchanged.
                                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.helpUrl());
                                        MainActivity.this.startActivity(intent);
                                    }
                                });

                                // The snackbar is stored through setSnackbarHelper before it is shown,
                                // so the shared holder refers to this snackbar.
                                setSnackbarHelper(MainActivity.this, new SnackbarHelper(snackbar));

                                getSnackbarHelper(MainActivity.this).show();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSetupFinished() {
            // The heart-rate test flag is cleared on every sync start, before the license check is
            // queued.
            setHeartRateTesting(MainActivity.this, false);

            // A default SyncRunnable has forceSync false, so this path never forces the license
            // check.
            activityCallback.runWhenReady(new SyncRunnable());

        }

        @Override
        public void onPurchasesUpdated(final List<AppRecord> records) {
            // Records are processed only when a heart-rate test flag is set or at least 2000 ms
            // have passed since the last accepted batch. A second batch arriving within that
            // window is dropped without any state change or UI refresh.
            if ((isHeartRateTesting(MainActivity.this) || System.currentTimeMillis() - getStartTime(MainActivity.this) >= 2000)){
                if (!isDestroyed() && !isFinishing()){
                    // The start time is stamped before any processing. Two rapid calls therefore
                    // see the new time, and the second one falls inside the 2000 ms window.
                    setStartTime(MainActivity.this, System.currentTimeMillis());

                    // While the test flag is set, the batch goes only to
                    // handleHeartRateMeasurement and the flag is cleared. No purchase state is
                    // written and no UI refresh is posted for that batch.
                    if (isHeartRateTesting(MainActivity.this)){
                        handleHeartRateMeasurement(records);
                        setHeartRateTesting(MainActivity.this, false);

                        return;
                    }

                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                    //Process records
                    if (records != null && records.size() != 0){

                        // Any exception stops the loop at the failing record. Records already
                        // handled keep their written fields, later records are skipped, and the UI
                        // refresh below still runs.
                        try{

                            for (AppRecord record : records){
                                // Acknowledgement is attempted before the product checks, so every
                                // unacknowledged record is acknowledged whatever its product id or
                                // state.
                                if (activityCallback != null && !record.getDetails().isAcknowledged()){
                                    activityCallback.acknowledge(record);
                                }

                                if (record.getProductId().equals(StringTable.productMain()) || record.getProductId().equals(StringTable.productMainAlt())){
                                    // State 0 stores token, order, product and state. The recorder
                                    // is called only if the verifier accepts the token and state.
                                    // States 1, 2 and 4 clear the token instead, and any other
                                    // state changes nothing.
                                    if (record.getState() == 0) {
                                        // These setters are not followed by savePreferences in
                                        // this branch, unlike the clearing branch below.
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), record.getToken());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainOrder(), record.getOrderId());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainProduct(), record.getProductId());
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());

                                        if (new PurchaseVerifier().isValid(getApplicationContext(), record.getToken(), record.getState())) {
                                            new PurchaseRecorder().record(getApplicationContext(), StringTable.productMain(), record.getState(), record.getToken(), record.getOrderId(), record.getProductId());
                                        }
                                    } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), null);
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());
                                        userPreferences.savePreferences(getApplicationContext());

                                            new IncomingCallHelper().reset();
                                    }
                                }else if (record.getProductId().equals(StringTable.productUpgrade())){
                                    // This product writes into the same main keys as the main
                                    // product. Whichever record comes later in the list decides
                                    // the stored main token and state.
                                    if (record.getState() == 0) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), record.getToken());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainOrder(), record.getOrderId());
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainProduct(), record.getProductId());
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());

                                        if (new PurchaseValidator().isValid(getApplicationContext(), record.getToken(), record.getState())) {
                                            // The store call passes productMain rather than
                                            // productUpgrade as the product key. The record's own
                                            // product id is still passed last.
                                            new PurchaseStore().store(getApplicationContext(), StringTable.productMain(), record.getState(), record.getToken(), record.getOrderId(), record.getProductId());
                                        }
                                    } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyMainToken(), null);
                                        AppUtils.setIntField(userPreferences, StringTable.keyMainState(), record.getState());
                                        userPreferences.savePreferences(getApplicationContext());

                                            new ResetHelper().reset();
                                    }
                                }else if (record.getProductId().equals(StringTable.productExtra())){
                                    // The extra product has its own key set, so it never
                                    // overwrites the main token, order or state.
                                    if (record.getState() == 0) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraToken(), record.getToken());
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraOrder(), record.getOrderId());
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraProduct(), record.getProductId());
                                        AppUtils.setIntField(userPreferences, StringTable.keyExtraState(), record.getState());

                                        if (new ConfigBundle().matchesName(getApplicationContext(), record.getToken(), record.getState())) {
                                            new SettingsLoader().applyLicense(getApplicationContext(), StringTable.productExtra(), record.getState(), record.getToken(), record.getOrderId(), record.getProductId());
                                        }
                                    } else if (record.getState() == 1 || record.getState() == 2 || record.getState() == 4) {
                                        AppUtils.setStringField(userPreferences, StringTable.keyExtraToken(), null);
                                        AppUtils.setIntField(userPreferences, StringTable.keyExtraState(), record.getState());
                                        userPreferences.savePreferences(getApplicationContext());

                                            new EncodedTables().reset(getApplicationContext());
                                    }
                                }
                            }

                        }catch (Exception ex){
                            //ignored
                        }

                    }

                    // The refresh runs even when the batch was null or empty. This keeps onRefresh
                    // and the loader handoff on every accepted call.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed() && !isFinishing()){
                                onRefresh(MainActivity.this);

                                // The loader is read twice. The null check and the accept call
                                // both run on the UI thread, inside the same runnable.
                                if (getDataLoader(MainActivity.this) != null){
                                    getDataLoader(MainActivity.this).accept(records);
                                }


                                // The data loader is one-shot. It is cleared after a single
                                // delivery whether or not it was set, so later batches reach only
                                // onRefresh.
                                setDataLoader(MainActivity.this, null);
                            }
                        }
                    });
                }
            }
        }

        /**
         * The purchases reported while a purchase flow of this screen runs: a pending one of the
         * product being bought is only reported to the user; any other one of that product is
         * checked again by the licence check.
         */
        public final void handleHeartRateMeasurement(List<AppRecord> records) {
            if (records == null || activityCallback == null) {
                return;
            }
            for (AppRecord record : records) {
                if (!activityCallback.getCurrentProductId().equals(record.getProductId())) {
                    continue;
                }
                if (record.getState() == 4) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.getInstance().showAlert(MainActivity.this, getString(R.string.notice_alert_title),
                                    getString(getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3Jlc3BvbnNlX3ZlcmlmaWNhdGlvbl9wZW5kaW5n", Base64.DEFAULT)), "string", getPackageName())));
                        }
                    });
                    return;
                }
                runOnUiThread(new SyncRunnable(true));
                return;
            }
        }
    }

    public int touchCount;

    public boolean resumed;

    public long lastSyncCheckTime;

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

                WorkoutsFragment.showMiBandWorkoutSyncNotice(MainActivity.this);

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

    /**
     * Runs once per activity start to show at most one blocking prompt. The dialogShown flag is
     * reset here and then set by whichever step shows a dialog or starts a screen, so each later
     * step that checks it stays quiet once an earlier one has fired.
     */
    public final void runStartupChecks( final int tabIndex , final int subTabIndex ) {

        dialogShown = false;


        AppUtils.sendAction(MainActivity.this, "android.appwidget.action.APPWIDGET_UPDATE");


        sendPurchaseCheck(false, true, true);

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

                        // Only a result code of 0 triggers showOfficialAppWarning. The callback may
                        // arrive off the main thread, so the call is posted back to the activity
                        // thread.
                        if (value == 0) {
                            AppUtils.runOnActivityThread(MainActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    showOfficialAppWarning(MainActivity.this);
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

                    cancel2();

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
                    if (AppUtils.checkOverlayPermission(MainActivity.this, true)) {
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
                // timeout of 0, and updateLastSyncText is then applied on the UI thread.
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
                                        updateLastSyncText(MainActivity.this, timeout);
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

                                updateFloatingButtons(MainActivity.this, mainPagerAdapter.getFirstFragment());

                                final UserPreferences ups = UserPreferences.getInstance(getApplicationContext());
                                if (ups.isWorkoutSession()) {
                                    setKeepScreenOn(isKeepScreenOn(MainActivity.this));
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

            Intent intent = new Intent(this, SwitchModeWidget.class);
            intent.setAction(StringTable.decodeBlockC());
            AppUtils.sendAppBroadcast(this, intent);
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
    public void onVisibilityChanged(int index) {
    }

    @Override
    public Context getContext() {
        return this;
    }
/**
 * This activity is the host for many fragment callback interfaces. A fragment can reach these
 * callbacks only while it is attached here.
 */

    /**
     * This counter is static, so every MainActivity instance shares it.
     */
    public static int activeCount;
    public boolean paused;
    public RunOnceRunnable runOnceTask;
    public AlertDialog infoDialog;
    public int navigationMode;
    public Handler syncHandler;
    public final String tag = getClass().getSimpleName();
    /**
     * The value -1 means no position has been selected yet.
     */
    public int selectedPosition = -1;
    public boolean restarting = false;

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
    public int previousPosition;
    public int pendingPosition = -1;
    public long lastInteractionTime = 0L;
    /**
     * Reads the intent action but does nothing else.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };
    public Runnable idleCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Más de 10 minutos desde la última sincronización
            if (System.currentTimeMillis() - MainActivity.getLastSyncTime(MainActivity.this) > 600000L && BleScanner.getInstance().isBluetoothEnabled()) {
                MainActivity.requestFlag(MainActivity.this, true);
            }
        }
    };

    // Adapter para el ViewPager: se crean fragmentos bajo demanda según el tipo de tab
    // Tipos de tab: 1 inicio, 2 tendencias, 3 entrenamientos, 4 notificaciones, 5 herramientas,
    // 6 notificaciones (otros temas), 7 tienda
    public class MainPagerAdapter extends FragmentStatePagerAdapter implements PageChangeListener {

        public final ArrayList<Integer> tabTypes = new ArrayList<>();
        public final ArrayList<Integer> tabIcons = new ArrayList<>();
        public final ArrayList<String> tabTitles = new ArrayList<>();

        public WeakReference<Fragment> currentFragmentRef;
        public WeakReference<Fragment> previousFragmentRef;

        /**
         * Static accessor used from the posted Runnable to read the adapter's current reference.
         */
        public static WeakReference getCurrentFragmentRef(MainPagerAdapter adapter) {
            return adapter.currentFragmentRef;
        }

        public void clearAll() {
            // Limpiar referencias
            if (currentFragmentRef != null) {
                currentFragmentRef.clear();
            }
            if (previousFragmentRef != null) {
                previousFragmentRef.clear();
            }
            if (tabTypes != null) {
                tabTypes.clear();
            }
        }

        public Fragment getCurrentFragment() {
            if (currentFragmentRef == null) {
                return null;
            } else {
                return currentFragmentRef.get();
            }
        }

        /**
         * Never returns null. When page 0 has not been built or has been collected, a new empty
         * Fragment is returned instead.
         */
        public Fragment getFirstFragment() {
            if (fragmentCache == null || fragmentCache.length == 0) {
                return new Fragment();
            } else if (fragmentCache[0] == null || fragmentCache[0].get() == null) {
                return new Fragment();
            } else {
                return fragmentCache[0].get();
            }
        }

        /**
         * Returns the first tab whose type matches the class. If nothing matches it falls back to
         * position 0, so a missing tab silently selects the first page.
         */
        public int findPositionOf(Class fragmentClass) {
            for (int i = 0; i < tabTypes.size(); i++) {
                if (LazyFragment.isMatchingClass(fragmentClass, tabTypes.get(i))) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Themes 1 and 2 use WorkoutsFragment and every other theme uses WorkoutFragment, matching
         * the choice made for tab type 3 in getItem.
         */
        public Class<? extends Fragment> getDefaultFragmentClass() {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            if (userPreferences.getAppTheme() == 1 || userPreferences.getAppTheme() == 2) {
                return WorkoutsFragment.class;
            } else {
                return WorkoutFragment.class;
            }
        }

        /**
         * Re-sends onItemClick(null) to the current page, but only while that page is still
         * attached to an activity.
         */
        public void refreshCurrent() {
            if (currentFragmentRef != null) {
                Fragment fragment = currentFragmentRef.get();
                if (fragment instanceof ViewCallback) {
                    if (fragment.getActivity() != null) {
                        ((ViewCallback) fragment).onItemClick(null);
                    }
                }
            }
        }

        public void selectTab(CustomViewPager viewPager, Class<? extends Fragment> fragmentClass, boolean smoothScroll) {
            int targetPage = findPositionOf(fragmentClass);
            viewPager.setCurrentItem(targetPage, smoothScroll);
        }

        @Override
        public void onPageSelected(CustomViewPager viewPager, int pos, boolean smoothScroll) {
            viewPager.setCurrentItem(pos, smoothScroll);
        }

        public final WeakReference<Fragment>[] fragmentCache;

        public MainPagerAdapter(FragmentManager fm, UserPreferences userPreferences) {
            super(fm);

            // Añadir Home primero (ocultable por flag)
            if (!userPreferences.isDisableTabHome()) {
                // Positions follow insertion order, so a hidden tab shifts every later tab down by
                // one. Code must look positions up with findPositionOf rather than assume fixed
                // indexes.
                tabTypes.add(1);
                tabIcons.add(com.mc.mibandlite1.R.drawable.main_home4);
                tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_home));
            }
            // The trends tab is shown if at least one of steps, sleep, heart, calories or weight
            // is still enabled. It is hidden only when all five are disabled.
            if (!userPreferences.isDisableTabSteps() || !userPreferences.isDisableTabSleep() ||
                !userPreferences.isDisableTabHeart() || !userPreferences.isDisableTabCalories() || !userPreferences.isDisableTabWeight()) {
                tabTypes.add(2);
                tabIcons.add(com.mc.mibandlite1.R.drawable.main_fitness7);
                tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_trends));
            }
            if (!userPreferences.isDisableTabWorkouts()) {
                tabTypes.add(3);
                tabIcons.add(com.mc.mibandlite1.R.drawable.main_workouts);
                tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_workouts));
            }
            // Themes 1 and 2 get separate notification (4) and tools (5) tabs. Other themes get a
            // single combined tab of type 6. On both paths a band flagged by isBandN1 gets the
            // shop tab (7) instead.
            if (userPreferences.getAppTheme() != 1 && userPreferences.getAppTheme() != 2) {
                if (userPreferences.isBandN1()) {
                    tabTypes.add(7);
                    tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                    tabTitles.add(getString(com.mc.mibandlite1.R.string.shop));
                } else {
                    tabTypes.add(6);
                    tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                    tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_notifications));
                }
            } else {
                if (userPreferences.isBandN1()) {
                    tabTypes.add(7);
                    tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                    tabTitles.add(getString(com.mc.mibandlite1.R.string.shop));
                } else {
                    // Under themes 1 and 2 the notifications tab appears only while at least one
                    // of apps, calls, reminders or alarms is enabled. Tools likewise needs button
                    // or tools enabled.
                    if (!userPreferences.isDisableTabApp() || !userPreferences.isDisableTabCall() || !userPreferences.isDisableTabReminders() || !userPreferences.isDisableTabAlarms()) {
                        tabTypes.add(4);
                        tabIcons.add(com.mc.mibandlite1.R.drawable.main_notif);
                        tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_notifications));
                    }
                    if (!userPreferences.isDisableTabButtonForce() || !userPreferences.isDisableTabTools()) {
                        tabTypes.add(5);
                        tabIcons.add(com.mc.mibandlite1.R.drawable.main_tools);
                        tabTitles.add(getString(com.mc.mibandlite1.R.string.main_tab_tools));
                    }
                }
            }
            // The cache is sized from getCount() only after every tab has been added, so its
            // length always equals tabTypes.size() at construction. Later changes to tabTypes,
            // such as clearAll, do not resize it, and getItem indexes it by position.
            fragmentCache = new WeakReference[getCount()];
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // A page is created only when its slot is empty or its weak referent has been
            // collected. Otherwise the cached instance is returned, so repeated calls for one
            // position give the same fragment while it is still reachable.
            if (fragmentCache[position] == null || fragmentCache[position].get() == null) {
                LazyFragment fragment = null;
                // The switch has no case for an unlisted type, so fragment stays null. That null
                // is stored in the cache and returned to the pager.
                switch (tabTypes.get(position)) {
                    case 1:
                        fragment = HomeFragment.newInstance();
                        break;
                    case 2:
                        if (userPreferences.getAppTheme() == 1) {
                            fragment = MainTabsFragment.newInstance();
                        } else {
                            fragment = FitnessFragment.newInstance();
                        }
                        break;
                    case 3:
                        if (userPreferences.getAppTheme() == 1 || userPreferences.getAppTheme() == 2) {
                            fragment = WorkoutsFragment.newInstance();
                        } else {
                            fragment = WorkoutFragment.newInstance();
                        }
                        break;
                    case 5:
                        if (userPreferences.getAppTheme() == 1) {
                            fragment = TweaksFragment.newInstance();
                        } else {
                            fragment = MainFragment.newInstance();
                        }
                        break;
                    case 4:
                        if (userPreferences.getAppTheme() == 1) {
                            fragment = AppsTabsFragment.newInstance();
                        } else {
                            fragment = NotificationsFragment.newInstance();
                        }
                        break;
                    case 7:
                        fragment = ShopNotifyFragment.newInstance();
                        break;
                    case 6:
                        fragment = HomeLiteFragment.newInstance(false);
                        break;
                    default:
                        break;
                }

                // Guardar en caché
                fragmentCache[position] = new WeakReference<>(fragment);
                return fragment;
            }

            return fragmentCache[position].get();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // All page titles are empty; the titles gathered in tabTitles are not returned here.
            return "";
        }

        @Override
        public Parcelable saveState() {
            Parcelable state = super.saveState();
            if (state instanceof Bundle) {
                ((Bundle) state).putParcelableArray("states", null);
            }

            return state;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                if (object instanceof Fragment) {
                    Fragment fragment = ((Fragment) object);

                    // Limpiar referencia anterior
                    if (previousFragmentRef != null) {
                        previousFragmentRef.clear();
                    }
                    // The old current reference becomes the previous one, and the reference held
                    // before that is cleared first. Only two pages are ever tracked.
                    previousFragmentRef = currentFragmentRef;
                    currentFragmentRef = new WeakReference<>(fragment);

                    if (fragment instanceof LazyFragment) {
                        ((LazyFragment) fragment).ensureLoaded();
                        // The newly shown list page is marked pending refresh, and the page being
                        // left is unmarked below. The flag is therefore set only on the visible
                        // page.
                        if (fragment instanceof BaseListFragment) {
                            ((BaseListFragment) fragment).setRefreshPending(true);
                        }
                    }
                    // Desmarcar el fragmento anterior
                    if (previousFragmentRef != null && previousFragmentRef.get() instanceof BaseListFragment) {
                        ((BaseListFragment) previousFragmentRef.get()).setRefreshPending(false);
                    }

                    if (fragment.getActivity() != null) {
                        if (fragment instanceof ViewCallback) {
                            if (fragment.getView() != null) {
                                // The callback is posted to the view's queue so it runs after
                                // layout. When it runs it re-reads the current reference, so it
                                // acts on whatever page is current then, not necessarily this one.
                                fragment.getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getCurrentFragmentRef(MainPagerAdapter.this) != null) {
                                            Fragment fragment = (Fragment) getCurrentFragmentRef(MainPagerAdapter.this).get();
                                            if (fragment instanceof ViewCallback) {
                                                if (fragment instanceof ColorProvider) {
                                                    ((ViewCallback) fragment).onItemClick(fragment.getView());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    if (getViewPager(MainActivity.this) != null) {
                        // The bottom bar update is routed through the activity thread helper, and
                        // only once the view pager exists.
                        ActivityUtils.runOnActivityThread(MainActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                updateBottomBar();
                            }
                        });
                    }
                }
            }
            setCurrentPage(MainActivity.this, position);
            super.setPrimaryItem(container, position, object);
        }
    }
}
