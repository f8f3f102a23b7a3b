package com.mc.miband1.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.app.AlertDialog;

import app.config.ActionListener;
import actions.ButtonSettingsFragment;
import assist.HelperFragment;
import app.buttonaction.ButtonHelpFragment;
import app.data4.WatchfacesFragment;
import base.BaseActivity;
import app.battery.ProviderStore;
import billing.PurchaseManager;
import app.tables14.EncodedTables2;
import app.format.AppListView;
import common.DateFormatter;
import app.format.IndexCallback;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;
import app.util.AppUtils;
import app.config.HomeFragment;
import app.data4.BandbbsFragment;
import ui.gmaps.GMapsSettingsFragment;
import options.OptionsFragment;
import panel.PanelFragment;
import app.file.PrefsStore;
import app.profile.ProfileSync;
import app.tables45.CallsFragment;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.settings2.SmartAlarmsCallback;
import app.settings.SleepLightFragment;
import app.sleep.SleepFragment;
import app.tables40.TabSwitcher;
import app.text.AdManager;
import app.text.StringTable;
import ui.tools.ToolsFragment;
import app.tables13.ByteTables2;
import app.weight.WeightFragment;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.data.WorkoutFragment;
import app.data.WorkoutsFragment;

import com.google.android.material.snackbar.Snackbar;
import com.mc.mibandlite1.R;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.receiver.BitTables;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.StepsActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.miband1.ui.main10.tools.ButtonActivity;
import com.mc.miband1.ui.main10.tools.ToolsActivity;
import com.mc.miband1.ui.sleep.SleepNotesActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.tools.StopWatchActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements
        AppListView, IndexCallback, NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener, WorkoutFragment.WorkoutHost, CallsFragment.Listener2,
        RemindersFragment.RemindersListener, ToolsFragment.ToolsHost, SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener, HelperFragment.HelperCallback, ButtonHelpFragment.ButtonHelpListener,
        ButtonSettingsFragment.ButtonSettingsListener, HomeFragment.HomeListener, WeightFragment.WeightCallback,
        SmartAlarmsCallback, OptionsFragment.FragmentCallback, GMapsSettingsFragment.Listener2,
        BandbbsFragment.BandbbsListener, WatchfacesFragment.WatchfacesCallbacks, PanelFragment.PanelListener,
        ActionListener, TabSwitcher, ActivityLauncher {

    public boolean dialogShown;
    public RunOnceRunnable pendingAction;
    public Runnable pendingRunnable;
    public long lastCheckTime;
    public PurchaseManager purchaseManager;
    public PurchaseCallback purchaseCallback;
    public AlertDialog alertDialog;
    public long lastPauseTime;
    public String currentTag;
    public boolean isRefreshing;
    public Animation animation;
    public Animation otherAnimation;
    public int retryCount;
    public long lastActivityTime;
    public AlertDialog secondaryDialog;
    public CustomViewPager viewPager;
    public AdManager helper;
    public Menu optionsMenu;
    public long lastStartTime;
    public AlertDialog batteryDialog;
    public int lastMiBandVersion;
    public boolean testHeartMode;
    public Handler handler;
    public final String className = getClass().getSimpleName();
    public int currentPage = -1;
    public boolean alreadyNLSAsked = false;
    public boolean isLoading = false;
    public boolean isSyncing = false;
    public AlertDialog shownDialog = null;
    public long lastBackPressTime = 0L;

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
                                if (MainActivity.getGpsSnackbar(MainActivity.this) != null) {
                                    MainActivity.getGpsSnackbar(MainActivity.this).setDismissedCallback(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.setGpsSnackbar(MainActivity.this, null);
                                        }
                                    });
                                }
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                MainActivity.this.startActivity(intent);
                            }
                        });
                        MainActivity.setGpsSnackbar(MainActivity.this, new SnackbarHelper(snackbar));
                        MainActivity.getGpsSnackbar(MainActivity.this).show();
                    }
                };
                // While a GPS snackbar is still visible, the new one is chained to its dismissal
                // rather than stacked on top of it.
                if (MainActivity.getGpsSnackbar(MainActivity.this) != null
                        && !MainActivity.getGpsSnackbar(MainActivity.this).isDismissed()) {
                    MainActivity.getGpsSnackbar(MainActivity.this).setDismissedCallback(action);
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
                        startWorkoutWithDelay(workout);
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
        com.mc.miband1.ApplicationMC.savedProfile = ProfileSync.duplicateProfile(userPreferences);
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
                        .j(message)
                        .v(MainActivity.this.getString(MainActivity.this.getResources().getIdentifier(new String(Base64.decode("aW5fYXBwX3B1cmNoYXNlX3N0YXJ0X2ZhaWxlZF90aXRsZQ==", Base64.DEFAULT)), "string", MainActivity.this.getPackageName())))
                        .h(android.R.attr.alertDialogIcon)
                        .d(true)
                        .l(android.R.string.cancel, cancelClickListener)
                        .n(R.string.contact_me, contactMeClickListener)
                        .x();
            }
        });
    }

    @Override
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
            if (purchaseManager == null) {
                purchaseManager = new PurchaseManager(this, purchaseCallback);
            } else {
                purchaseManager.restart(new Runnable() {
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
                    .v(MainActivity.this.getString(R.string.notice_alert_title))
                    .j(message)
                    .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .x();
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
                    message += "\n" + getString(R.string.last_charge) + " " + DateFormatter.formatDateAndTime(this, lastCharge);
                    long diff = new Date().getTime() - lastCharge;
                    // The day count adds 1 to whole days elapsed. For example, a charge 36 hours
                    // ago gives 1 + 1 = 2.
                    message += "\n" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1) + " " + getString(R.string.last_charge_days);
                    message += "\n" + getString(R.string.estimated_discharge_date) + ": " + DateFormatter.formatDateShort(this, AppUtils.estimateDischargeDate(getApplicationContext(), diff, level));
                }
            }
            // The existing dialog is reused rather than stacked, so at most one battery dialog is
            // open.
            if (batteryDialog != null && batteryDialog.isShowing()) {
                batteryDialog.setMessage(message);
            } else {
                batteryDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .v(getString(R.string.battery_level))
                        .j(message)
                        .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                            }
                        }).l(R.string.statistics, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getApplicationContext(), StatisticsActivity.class));
                            }
                        }).x();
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
                .v(getString(R.string.official_app_running_title))
                .j(getString(R.string.mifit_conflict_warning2))
                .m(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing Ignore stores a flag; this method does not read it.
                        PrefsStore.getInstance().putBoolean(MainActivity.this.getApplicationContext(), "officialAppNotificationCheckDisable", true);
                    }
                })
                .r(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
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
                }).a();
        alertDialog.show();
        // Set only after show(). Callers can read it to learn that this warning appeared.
        dialogShown = true;
    }

    @Override
    public void onHomeAction(int i1) {
        // Home actions are ignored unless the pager holds the main adapter. Unknown codes do
        // nothing.
        if (viewPager != null && viewPager.getAdapter() instanceof MainPagerAdapter) {
            MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
            if (i1 == 1) {
                startActivity(new Intent(this, StepsActivity.class));
            } else if (i1 == 2) {
                startActivity(new Intent(this, SleepActivity.class));
            } else if (i1 == 3) {
                startActivity(new Intent(this, HeartActivity.class));
            } else if (i1 == 25) {
                Intent intent = new Intent(this, StatisticsHealthActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
            } else if (i1 == 26) {
                Intent intent = new Intent(this, StatisticsHealthActivity.class);
                intent.putExtra("type", 8);
                startActivity(intent);
            } else if (i1 == 27) {
                // The current time is saved before the news dot is updated, so the dot reads this
                // visit as seen.
                PrefsStore.getInstance().putLong(getApplicationContext(), "9432e147-e57b-4f16-ad38-2e5152f8d6ab", System.currentTimeMillis());
                updateNewsDot();
                openWhatsNew(this);
            } else if (i1 == 4) {
                startActivity(new Intent(this, WeightActivity.class));
            } else if (i1 == 5) {
                adapter.selectTab(viewPager, adapter.getFirstFragment(), true);
            } else if (i1 == 14) {
                adapter.selectTab(viewPager, adapter.getFirstFragment(), true);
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
                                MainActivity.dismissDialog(MainActivity.this);
                            } else {
                                Intent intent = new Intent(MainActivity.this, WorkoutNewActivity.class);
                                MainActivity.this.startActivityForResult(intent, 10033);
                            }
                        }
                    }
                }, 100);
            } else if (i1 == 18) {
                showSyncRangeDialog();
            } else if (i1 == 19) {
                SleepFragment.showRecalcDialog(this);
            } else if (i1 == 6) {
                // When the check returns the listed table value, the action is cancelled;
                // otherwise the reminder opens. Codes 17 and 7 follow the same pattern.
                if (new EncodedTables2().checkFlag(this) == EncodedTables2.flagTable[55]) {
                    onCancel();
                } else {
                    openNewReminder(false);
                }
            } else if (i1 == 16) {
                Intent intent = new Intent(this, RemindersActivity.class);
                startActivityForResult(intent, 10015);
            } else if (i1 == 12) {
                Intent intent = new Intent(this, AlarmsActivity.class);
                startActivityForResult(intent, 10127);
            } else if (i1 == 17) {
                if (new BitTables().refreshStatus(getApplicationContext(), false) == BitTables.thirdByteTable[33]) {
                    onCancel();
                } else {
                    Intent intent = new Intent(this, StopWatchActivity.class);
                    startActivity(intent);
                }
            } else if (i1 == 7) {
                if (new ByteTables2().resolveValue(this, false) == ByteTables2.firstTable[70]) {
                    onCancel();
                } else {
                    Intent intent = new Intent(MainActivity.this, ToolsActivity.class);
                    intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                    startActivity(intent);
                }
            } else if (i1 == 9) {
                openHelpSearch();
            } else if (i1 == 15) {
                startActivity(new Intent(this, ButtonActivity.class));
            } else if (i1 == 10) {
                startActivity(new Intent(this, ToolsActivity.class));
            } else if (i1 == 20) {
                startActivity(new Intent(this, WatchfacesActivity.class));
            } else if (i1 == 11) {
                startActivity(new Intent(this, CaloriesActivity.class));
            } else if (i1 == 22) {
                setupTabs(null);
            }
        }
    }

}
