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
import apps.AppSettingsFragment;
import apps.AppsCallback;
import base.BaseActivity;
import app.battery.ProviderStore;
import app.tables8.BleScanner;
import buttons.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import callbacks.DataLoadListener;
import callbacks.ProgressListener;
import com.mc.mibandlite1.R;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import app.text2.CompanionAppHelper;
import companion.DeviceConnector;
import app.model2.DeviceState;
import app.text.StringTable;
import app.util.AppUtils;
import firmware.FirmwareFragment;
import app.tables33.HeartMonitorFragment;
import java.util.Date;
import java.util.List;
import app.settings.SleepLightFragment;
import app.tables45.CallsFragment;
import notifications.NotificationsCallback;
import notifications.NotificationsFragment;
import app.tables45.RemindersFragment;
import app.file.PrefsStore;
import records.ActivityCallback;
import records.AppRecord;
import reports.ReportsFragment;
import session.ResultCallback;
import session.WorkoutListener;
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

/**
 * Main screen of the app. Hosts the tab pager and acts as the callback target for many fragments.
 * It also receives the internal broadcasts that report band status, sync progress and results, and
 * turns them into status messages and view updates.
 */
public class MainActivity extends BaseActivity implements DataLoadListener, ProgressListener,
        NotificationsFragment.Callback, WorkoutsFragment.Callback, WorkoutFragment.Callback, CallsFragment.Callback,
        RemindersFragment.Callback, ToolsFragment.Callback, SleepFragment.Callback, SleepLightFragment.Callback,
        UiHelper.Callback, ButtonHelpFragment.Callback, AppSettingsFragment.Callback, WeightFragment.Callback,
        SmartAlarmsFragment.Callback, NotificationsCallback, ReportsFragment.Callback, BandbbsFragment.Callback,
        WatchfacesFragment.Callback, ButtonActionFragment.Callback, FirmwareFragment.Callback, AppsCallback,
        TabSwitcher, WorkoutListener {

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
    public boolean isPaused;
    public DeviceConnector deviceConnector;
    public Runnable delayedRunnable;
    public long lastActivityTime;
    public ActivityCallback activityCallback;
    public PageHelper pageHelper;
    public androidx.appcompat.app.a_2 alertDialog;
    public long lastBackPressTime;
    public boolean isBound;
    public boolean miuiHelpActivityStarted;
    public boolean detailMode;
    public boolean testHeartMode;
    public long lastCheckTime;
    public String currentTag;
    public Handler delayedHandler;
    public boolean isActive;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public int currentTabIndex;
    public long lastUpdateTime;
    public androidx.appcompat.app.a_2 errorDialog;
    public boolean alreadyNLSAsked;
    public boolean isLoadingData;
    public Handler delayedHandler2;
    public Runnable delayedLogic;
    public CustomViewPager viewPager;
    public DeviceState deviceState;
    public boolean menuReady;
    public Menu optionsMenu;
    public long lastRequestTime;
    public long lastActionTime;
    public int mode;
    public androidx.appcompat.app.a_2 progressDialog;
    public int retryCount;
    public int retryCount2;
    public boolean isBusy;
    public WorkoutSession workoutSession;
    public Handler handler;
    /**
     * Resolved per instance from the runtime class, so a subclass reports its own simple name.
     */
    public final String className = getClass().getSimpleName();
    /**
     * -1 means no page has been selected yet; valid pages start at 0.
     */
    public int currentPage = -1;
    public boolean isLoading = false;
    public boolean permissionAsked = false;
    public boolean active = false;
    public boolean isHeartRateTesting = false;
    public androidx.appcompat.app.a_2 dialog = null;
    public WebView webView = null;
    public int lastMiBandVersion = 0;
    public boolean keepScreenOn = false;
    public long lastActivityTime2 = 0L;
    public ResultCallback<List<AppRecord>> activityDataCallback = null;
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
                // Only acts while a syncing flag is set. That way a stray heart-rate broadcast
                // shows nothing after the test has ended.
                if (isSyncing(MainActivity.this) && intent.getExtras() != null) {
                    // Integer.MIN_VALUE is the "no value" marker. Any real reading, including 0 or
                    // a negative number, is shown and ends the syncing state.
                    if (intent.getIntExtra("value", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                        onMessageWithCode(getString(R.string.heart_rate_test_value) + " " +
                                intent.getIntExtra("value", 0), 0);
                        setSyncing(MainActivity.this, false);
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
                if (UserPreferences.getInstance(getApplicationContext()).getMiBandVersion() != getRetryCount(MainActivity.this)) {
                    openFragment(MainActivity.this, null);
                }

            } else if("6ac89796-deec-4c45-8cce-0bdbc55e86fe".equals(action)) {
                setEnabledState(MainActivity.this, false);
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
                        onDeviceStatusChanged(sample);
                    }
                    if(sample.getScore() == AppUtils.getEffectiveVersionCode(getApplicationContext())){
                        updateAdapterItem(sample);
                    }
                    PrefsStore.getInstance().putLong(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db", timeStamp);
                    PrefsStore.getInstance().putInt(getApplicationContext(), "1930fdf4-780d-44b0-8611-941e483be5fa", sample.getType());
                    refreshStatus2(MainActivity.this);
                }
            } else if("e4c2b5c0-2bce-45f6-a71f-9a7858ddad0f".equals(action)) {
                onBackAction(MainActivity.this);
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
                    setTimeout(MainActivity.this, value);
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
                        setCurrentStep(MainActivity.this, pagerAdapter.getCurrentFragment());
                    }
                }
            } else if(StringTable.readFourthLabel().equals(action)) {
                showMessage(MainActivity.this, StringTable.readFourthLabel());
            } else if(StringTable.readFirstLabel().equals(action)) {
                showMessage(MainActivity.this, StringTable.readFirstLabel());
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
                // Connection failure and disconnect both clear the scanning flag and update the
                // repair-band control, so it always reflects the latest state.
                setScanning(MainActivity.this, false);
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("531c5b6c-3915-4e61-a172-d7748ada773f".equals(action)) {
                onMessageWithCode(getString(R.string.notification_status_disconnected), 0);
                setScanning(MainActivity.this, false);
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("70bb932c-16ad-47f5-bb2d-6863fddaa60c".equals(action)) {
                onMessageWithCode(getString(R.string.notification_status_connected), -1);
                setScanning(MainActivity.this, true);
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("155d1261-bbe8-4c6f-bdb6-9893bb3d9687".equals(action)) {
                setScanning(MainActivity.this, intent.getBooleanExtra("connected",false));
                invokeUpdateRepairBandVisibility(MainActivity.this);
            } else if("40924711-e61b-416e-92ac-b68800f7bfbd".equals(action)) {
                Uri uri = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                invokeHandleUri(MainActivity.this, uri);
            } else if("1aa58a01-338c-4175-94a6-4b30add55c45".equals(action)) {
                setSyncEnabled(MainActivity.this, false);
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
                            invokeSetPagingState(MainActivity.this, false);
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
                                dismissDialog(MainActivity.this);
                            } else {
                                invokeRefreshBand(MainActivity.this);
                            }
                        } else if(fragment instanceof WorkoutFragment){
                            if(pref.isWorkoutSession()) {
                                ((WorkoutFragment) fragment).resetSyncTime();
                                dismissDialog(MainActivity.this);
                            } else {
                                invokeRefreshBand(MainActivity.this);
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
                        } else if(fragment instanceof UiHelper ){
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

    /**
     * Asks for the flag only if the last sync is more than 10 minutes old (60000 ms × 10 = 600000
     * ms) and Bluetooth is on.
     */
    public Runnable inactivityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if(System.currentTimeMillis()-getLastSyncTime(MainActivity.this)>60000*10) {
                if(BleScanner.getInstance().isBluetoothEnabled()) {
                    requestFlag(MainActivity.this, true);
                }
            }
        }
    };

    public static void setSyncEnabled(MainActivity activity, boolean enabled) {
        activity.updateSyncEnabled(enabled);
    }

    public static void invokeRefreshViews(MainActivity activity) {
        activity.refreshViews();
    }

    public static void reconnectDevice(MainActivity activity) {
        activity.startReconnect();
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
        activity.onFragmentSelected(fragment);
    }

    public static void invokeRefreshMenu(MainActivity activity) {
        activity.refreshMenu();
    }

    public static WorkoutSession getWorkoutSession(MainActivity activity) {
        return activity.workoutSession;
    }

    public static void invokeUpdateStatusViews(MainActivity activity) {
        activity.updateStatusViews();
    }

    public static WorkoutSession setWorkoutSession(MainActivity activity, WorkoutSession session) {
        activity.workoutSession = session;
        return session;
    }

    public static void invokeUpdateHeaderViews(MainActivity activity) {
        activity.updateHeaderViews();
    }

    public static void invokeShowStatusMessage(MainActivity activity, String message, int type) {
        activity.showStatusMessage(message, type);
    }

    public static CustomViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static void invokeUpdateToolbar(MainActivity activity) {
        activity.updateToolbar();
    }

    public static void invokeRefreshTabs(MainActivity activity) {
        activity.refreshTabs();
    }

    public static void showWorkout(MainActivity activity, WorkoutInfo info) {
        activity.displayWorkout(info);
    }

    public static void invokeUpdateProgress(MainActivity activity, int first, int second, int third) {
        activity.updateProgress(first, second, third);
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
}
