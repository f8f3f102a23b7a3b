package com.mc.miband1.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import buttonaction.ButtonActionHost;
import app.buttonaction.ButtonHelpFragment;
import buttons.ButtonCallbacks;
import app.tables36.ActivityLauncher;
import callbacks.PendingTask;
import app.format.AppItemAdapter;
import common.CommandDispatcher;
import app.format.IndexCallback;
import common.SyncOption;
import common.ThemeHelper;
import app.data4.BandbbsFragment;
import app.text2.AnalyticsEvents;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import dashboard.DashboardFragment;
import device.ActivityCallback;
import app.reminder.ReminderBaseActivity;
import app.model2.Reminder;
import ui.gmaps.GMapsSettingsFragment;
import app.settings2.SmartAlarmsFragment;
import app.config.HomeFragment;
import app.data4.WatchfacesCallbacks;
import helper.UiHelper;
import pickers.DateTimePickerDialog;
import app.tables45.RemindersFragment;
import app.config.ActionListener;
import app.tables45.CallsFragment;
import app.tables45.NotificationSettingsFragment;
import app.data.WorkoutFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import app.file.BackupStorage;
import app.file.PrefsStore;
import app.text.AdManager;
import app.text.StringTable;
import app.summary.ActivityEntry;
import tables.EncodedTables;
import app.tables40.TabSwitcher;
import ui.tools.ToolsFragment;
import app.data.WorkoutsFragment;
import util.AppUtils;
import app.weight.WeightFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.miband1.ui.workouts.WorkoutStateChecker;
import com.mc.mibandlite1.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity
    implements CommandDispatcher, IndexCallback, NotificationSettingsFragment.SettingsHost, ToolsFragment.ToolsHost,
    WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.CallsListener, RemindersFragment.RemindersListener,
    SleepFragment.SleepListener, SleepLightFragment.SleepLightListener, UiHelper.KeepScreenListener,
    ButtonHelpFragment.ButtonHelpListener, HomeFragment.ButtonActionListener, ButtonCallbacks.ButtonCallback, DashboardFragment.HomeListener,
    ActionListener, WeightFragment.WeightCallback, GMapsSettingsFragment.GMapsListener, SmartAlarmsFragment.SmartAlarmsCallback, ButtonActionHost.FragmentCallback,
    BandbbsFragment.BandbbsListener, WatchfacesCallbacks, TabSwitcher, ActivityLauncher
{

    public final String className = getClass().getSimpleName();
    public int currentPage = -1;

    public AlertDialog alertDialog;
    public AlertDialog messageDialog = null;
    public ActivityCallback activityCallback;

    public AdManager helper;
    public boolean alreadyNLSAsked = false;

    public boolean isLoading = false;

    public boolean connected;
    public boolean isSyncing = false;
    public boolean dialogShown;
    public Animation animation, fabCloseAnim;
    public long lastEventTime;
    public Menu optionsMenu;
    public int lastMiBandVersion;
    public Handler messageHandler;

    public long lastActivityTime;
    public long lastRefreshTime;
    public long lastBackTime;
    public long startTime;
    public String pendingMessage;
    public int tabIndex;
    public int statusCode;
    public PendingTask pendingTask;
    public CustomViewPager viewPager;
    public WebView webView = null;
    public boolean keepScreenOn;
    public boolean isHeartRateTesting = false;

    public int counter = 0;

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
                v(getString(R.string.notice_alert_title)).
                j(getString(R.string.official_app_required)).d(false).q(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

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
            dialog.n(R.string.open_tutorial, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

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
        alertDialog = dialog.a();
        alertDialog.show();
        dialogShown = true;
    }

    @Override
    public void showDefaultMessage() {
        onMessageWithCode(StringTable.defaultMessage, -1);
    }

    @Override
    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public boolean isPaused;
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
            boolean night = ThemeHelper.isNightMode(this);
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

    public final void openNewReminder(boolean isShortcut)
    {
        // For shortcut launches, the reminder editor opens only when the table check matches entry
        // 54. Otherwise the default message is shown instead.
        if (isShortcut && new EncodedTables().prepare(getApplicationContext()) != EncodedTables.tableN[54]) {
            showDefaultMessage();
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
            dialog.v(getString(R.string.sync));
            List<SyncOption> data = new ArrayList<>();
            // The option values 0 to 4 are what the click handler switches on. Changing their
            // order or values changes which range is synced.
            data.add(new SyncOption(0, getString(R.string.menu_v2_sync_last_1day), R.drawable.drawer_sync));
            data.add(new SyncOption(1, getString(R.string.menu_v2_sync_last_2days), R.drawable.drawer_sync));
            data.add(new SyncOption(2, getString(R.string.menu_v2_sync_last_7days), R.drawable.drawer_sync));
            data.add(new SyncOption(3, getString(R.string.menu_v2_sync_last_15days), R.drawable.drawer_sync));
            data.add(new SyncOption(4, getString(R.string.menu_v2_sync_custom), R.drawable.drawer_sync));
            final AppItemAdapter adapter = new AppItemAdapter(this, R.layout.row_dialog_option, data);
            dialog.l(android.R.string.cancel, new DialogInterface.OnClickListener() {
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

                                setSubtitle(MainActivity.this, getString(R.string.sync_started));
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
                        setSubtitle(MainActivity.this, getString(R.string.sync_started));
                    }
                    // The dialog is dismissed right away for presets. For the custom option the
                    // picker stays open on its own.
                    dialogInterface.dismiss();
                }
            });
            dialog.x();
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
        handleDataChange(type, param);
    }

    /**
     * Deletes the old log files once per version upgrade. Delete failures are ignored, and the new
     * version is recorded anyway, so the deletes are not retried.
     */
    public final void clearOldLogs()
    {
        int oldVersion = PrefsStore.getInstance().getInt(getApplicationContext(), "lastAppVersion");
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
                        ((HomeFragment) adapter.getCurrentFragment()).updateHomeItem(code, description);
                    }
                }
            }
        });
    }

    @Override
    public void runWithProCheck(Runnable worker) {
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
                        v(getString(R.string.notice_alert_title)).
                        j(getString(R.string.repair_mifit_autostart_enable)).
                        q(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                                intent.putExtra("miFitAutostart", true);
                                startActivity(intent);
                            }
                        }).l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                dialog.x();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).
                        v(getString(R.string.notice_alert_title)).
                        j(getString(R.string.repair_mifit_title) + "\n"
                                + getString(R.string.repair_mifit_step1) + "\n"
                                + getString(R.string.repair_mifit_step2) + "\n"
                                + getString(R.string.repair_mifit_step3)).
                        q(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                dialog.x();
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
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).j(message).v(getString(R.string.notice_alert_title)).
                r(getString(android.R.string.ok),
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
                                setReady(MainActivity.this, false);
                            }
                        }
                ).m(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        setReady(MainActivity.this, false);
                    }
                }).x();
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

        handleAction(10057);
    }

    /**
     * Returns true when the workout FAB menu was open and its close animation started, so the
     * caller can treat the event as consumed.
     */
    @Override
    public boolean closeFabMenu() {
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
    public void setSwipeEnabled(boolean enabled) {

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
}
