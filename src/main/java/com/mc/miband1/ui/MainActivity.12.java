package com.mc.miband1.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.animation.Animation;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.settings2.SmartAlarmsFragment;
import app.display.AppSettingsBaseActivity;
import base.BaseActivity;
import app.tables8.BleScanner;
import broadcast.LocalBroadcastHelper;
import buttonlist.ButtonListFragment;
import buttons.ButtonActionFragment;
import app.buttonaction.ButtonHelpFragment;
import app.text2.CompanionAppHelper;
import app.text2.GoogleFitSync;
import helper.ActivityHelper;
import core.CommandDispatcher;
import app.format.IndexCallback;
import app.util.AppUtils;
import helper.UiHelper;
import app.config.ActionListener;
import app.config.HomeFragment;
import app.tables36.ActivityLauncher;
import ui.gmaps.GMapsSettingsFragment;
import app.nav.NavItem;
import app.tables45.CallsFragment;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.profile.ProfileSync;
import results.ActivityCallback;
import app.model2.ContactCall;
import app.model2.NotificationRule;
import app.text.AdManager;
import services.ServiceActions;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import app.tables40.TabSwitcher;
import ui.tools.ToolsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import app.weight.WeightFragment;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;

/**
 * Main screen host that every fragment calls back into. Results from child activities are handled
 * first by result code, then by request code, so one result can trigger both branches.
 */
public class MainActivity extends BaseActivity
        implements CommandDispatcher, IndexCallback, NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2,
        RemindersFragment.RemindersListener, ToolsFragment.ToolsHost, SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener, UiHelper.UiListener, ButtonHelpFragment.ButtonHelpListener,
        HomeFragment.HomeListener, WeightFragment.WeightCallback, SmartAlarmsFragment.SmartAlarmsCallback,
        FragmentCallback, GMapsSettingsFragment.Listener2, BandbbsFragment.BandbbsListener,
        WatchfacesFragment.WatchfacesCallbacks, ButtonActionFragment.ButtonActionListener,
        ButtonListFragment.ButtonListCallback, ActionListener,
        TabSwitcher, ActivityLauncher {

    public long lastStartTime;
    public long lastBackTime;
    public androidx.appcompat.app.a_2 dialog;
    public AdManager helper;
    public boolean alreadyNLSAsked = false;
    public Runnable delayedRunnable;
    public CustomViewPager viewPager;
    public long lastActivityTime2 = 0L;
    public ActivityCallback activityCallback;
    public long lastUpdateTime;
    public long lastResumeTime;
    public int lastMiBandVersion;
    public Handler handler2;
    public boolean isLoading = false;
    public boolean isSyncing = false;
    public Handler delayedHandler;
    public Animation animation;
    public androidx.appcompat.app.a_2 errorDialog;
    public int currentPage = -1;
    public androidx.appcompat.app.a_2 alertDialog = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes sent back by child activities
        if (resultCode == 10015) {
            // The numeric result code doubles as the local broadcast action, so listeners have to
            // register for the code as a string.
            LocalBroadcastHelper.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(resultCode + ""));

            if (data != null && data.getBooleanExtra("shortcut", false)) {
                // When launched from a shortcut, this screen exists only to relay the result, so
                // it closes once the broadcast is sent.
                finish();
            }

        } else if (resultCode == 10007) {
            LocalBroadcastHelper.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(resultCode + ""));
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
            populateDeviceList();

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
            UserPreferences.getInstance(getApplicationContext()).copyFrom(com.mc.miband1.ApplicationMC.savedState);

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
                            MainActivity.openFragment(MainActivity.this, null);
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
            LocalBroadcastHelper.getInstance(this).sendBroadcast(AppUtils.buildActionIntent(requestCode + ""));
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
                // The name stays "" when the query returns no row. The cursor is only closed when
                // a first row exists.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                    name = cursor.getString(columnIndex);
                    cursor.close();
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
            LocalBroadcastHelper.getInstance(this).sendBroadcast(AppUtils.buildActionIntent("502219f4-d008-4a0b-99fd-f2c0cd9775e3"));
        } else if (requestCode == 10048) {
            CustomViewPager vp = viewPager;
            // Only the home fragment re-checks notification access. Other pages ignore this
            // result.
            if (vp != null && vp.getAdapter() instanceof MainPagerAdapter) {
                Fragment f = ((MainPagerAdapter) vp.getAdapter()).getCurrentFragment();
                if (f instanceof HomeFragment) {
                    ((HomeFragment) f).checkNotificationStatus();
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
                populateDeviceList();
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

                startWorkoutWithDelay(workoutInfo);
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
                NotificationSettingsFragment.handleActivityResult(new ActivityLauncher() {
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
            LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(AppUtils.buildActionIntent("10001"));
        } else if (requestCode == 10079) {
            Intent broadcast = AppUtils.buildActionIntent("b89d114d-c256-4c73-bafd-2fd1f0c3821b");
            broadcast.putExtra("resultCode", resultCode);
            // The raw result is passed on unchanged for a receiver elsewhere in the app to handle.
            broadcast.putExtra("data", data);
            AppUtils.sendAppBroadcast(getApplicationContext(), broadcast);
        } else if (requestCode == 10081) {
            if (resultCode == RESULT_OK) {
                GoogleFitSync.getInstance().onPermissionGranted();
            }
        } else if (requestCode == 10030) {
            if (data != null && data.getBooleanExtra("shortcut", false)) {
                // Shortcut launches always finish here. Only results 10031 and 10032 also run the
                // shortcut handling first.
                if (resultCode == 10031 || resultCode == 10032) {
                    ToolsFragment.handleShortcut(this, true);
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
        if (drawerLayout.C(GravityCompat.START)) {
            drawerLayout.d(GravityCompat.START);
        } else {
            if (UserPreferences.getInstance(getApplicationContext()) != null) {
                UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
            }
            super.onBackPressed();
        }
    }
}
