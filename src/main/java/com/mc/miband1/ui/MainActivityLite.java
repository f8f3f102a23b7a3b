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
import device.AppRecord;
import device.DeviceManager;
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

public class MainActivityLite extends base.BaseActivity implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    public boolean exitPending;
    public boolean isConnecting;
    public boolean busy;
    public boolean batteryIconHidden;
    // Dispatches the app's broadcast actions to the matching UI updates
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that did not come from this app are dropped before any extra is read, so
            // none of the branches below ever act on outside data.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();

            if ("a8c917b5-549d-4e24-a7d0-8cf550d5c671".equals(action)) {
                // A default of -1 marks a missing extra, so only values of 0 or more are stored.
                // Level and last charge are checked on their own, and either may be stored without
                // the other.
                int batteryLevel = intent.getIntExtra("value", -1);
                if (batteryLevel > -1) {
                    ProviderStore.getInstance().setBatteryLevel(MainActivityLite.this, batteryLevel);
                }
                long lastCharge = intent.getLongExtra("lastCharge", -1L);
                if (lastCharge > -1L) {
                    ProviderStore.getInstance().setBatteryLastCharge(MainActivityLite.this, lastCharge);
                }

                // The forwarded intent is new and carries no extras, so the battery values reach
                // other code only through ProviderStore.
                Intent intent2 = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");

                handleBroadcastIntent(intent2);
            } else if ("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c".equals(action)) {
                Intent intent2 = new Intent("6b9ac782-01aa-43d7-9f7a-173d0b9fcd8c");

                handleBroadcastIntent(intent2);
            } else if ("26e42805-5660-4f15-921d-f5283773c66e".equals(action)) {
                reloadUi(MainActivityLite.this);
            } else if (StringTable.getUpdateNotificationAction().equals(action)) {
                triggerUpdateNotification(MainActivityLite.this);
            } else if ("43024f21-c119-417b-a920-a914b27a19a4".equals(action)) {
                if (intent.getStringExtra("version") != null) {
                    String version = intent.getStringExtra("version");
                    if (version == null) {
                        return;
                    }

                    // The change check must run before setConfigVersion overwrites the stored
                    // version; swapping these two lines would make updated always false.
                    boolean updated = !UserPreferences.getInstance(getApplicationContext()).getConfigVersion().equals(version);

                    UserPreferences.getInstance(getApplicationContext()).setConfigVersion(version);

                    // Config data is replaced only when the extra is present; otherwise the
                    // previously stored bytes stay in place.
                    if (intent.getByteArrayExtra("data") != null) {
                        UserPreferences.getInstance(getApplicationContext()).setConfigData(intent.getByteArrayExtra("data"));
                    }

                    // Preferences are saved only when the version string changed. A data-only
                    // change under the same version is applied below but not saved here.
                    if (updated) {
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                }
                // This runs even when the intent has no version extra, so the stored config is
                // re-applied and the position refreshed on every such broadcast.
                UserPreferences.getInstance(getApplicationContext()).applyConfigData();
                getPosition(MainActivityLite.this);
            } else if ("6ac89796-deec-4c45-8cce-0bdbc55e86fe".equals(action)) {
                setPausedState(MainActivityLite.this, false);
            } else if ("e1fa6006-3e32-44f4-9205-d04946650a9d".equals(action)) {
                PhoneLostActivity.cancelPhoneLostNotification(getApplicationContext());
            } else if ("4743f785-d7b2-42d1-be86-958932c2588a".equals(action)) {
                // A missing level extra defaults to 0, so the message then reads 0.
                showMessageDelayed(getString(com.mc.mibandlite1.R.string.battery) + ": " + intent.getIntExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0), 0);
            } else if ("3db0e19b-3c99-4109-bcc8-eed7ecdfcfd2".equals(action)) {
                // The plain loading text is shown when the band reports connected, location is on,
                // or the device runs below API 23. Only the remaining case adds the GPS reminder.
                if (intent.getBooleanExtra("connected", false) || AppUtils.isLocationEnabled(getApplicationContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading), 0);
                } else {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading) + "\n" + getString(com.mc.mibandlite1.R.string.enable_gps_remind), 0);
                }
            } else if ("6bb1c722-b9a9-49f5-85e8-31a43e70121f".equals(action)) {
                scheduleRefresh();
            } else if ("45380919-b2a4-48c9-b7c9-a89e0deccdde".equals(action)) {
                if (CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                    // When Mi Fit is installed, the message uses type -2 instead of 0.
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading_waiting_miband_mifit), -2);
                } else {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading_waiting_miband), 0);
                }
            } else if ("d0cafa4b-1a0e-4142-a3d0-d3bc3bee33d9".equals(action)) {
                showMessageDelayed(getString(com.mc.mibandlite1.R.string.loading_waiting_miband_mifit), -2);
            } else if ("9f9701ad-2ab6-43f8-850a-b849ac09cd7a".equals(action)) {
                // If the parcelable extra is missing, nothing is stored and the status is not
                // refreshed.
                ActivityEntry activityEntry = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (activityEntry != null) {
                    long timestamp = activityEntry.getTimestamp();

                    // handleBandEvent runs only when the duration is strictly greater than the
                    // effective version code. The timestamp and type below are stored either way.
                    if (activityEntry.getDuration() > AppUtils.getEffectiveVersionCode(getApplicationContext())) {
                        handleBandEvent(activityEntry);
                    }

                    PrefsStore.getInstance().putLong(getApplicationContext(), "a54d159f-6b62-4b6c-bbd9-cbe0689f32db", timestamp);

                    PrefsStore.getInstance().putInt(getApplicationContext(), "1930fdf4-780d-44b0-8611-941e483be5fa", activityEntry.getType());

                    refreshStatus(MainActivityLite.this);
                }
            } else if ("e4c2b5c0-2bce-45f6-a71f-9a7858ddad0f".equals(action)) {
                triggerRetry(MainActivityLite.this);
            } else if ("1f5259b9-7b44-4404-b1f6-c8058a59dd2a".equals(action)) {
                showMessageDelayed(getString(com.mc.mibandlite1.R.string.done), -1);
            } else if ("f4f955f2-5ab9-467a-b22a-6c78ffac493d".equals(action)) {
                // The alert is shown only when isConnected2 reports false.
                if (!isConnected2(MainActivityLite.this)) {
                    showAlertFromIntent(MainActivityLite.this, intent);
                }
            } else if ("712a6a23-f69c-4cf5-8a86-a468d9f4e428".equals(action)) {
                // Without a message extra the text is null; without a type extra the type is 0.
                showMessageDelayed(intent.getStringExtra("message"), intent.getIntExtra("type", 0));
            } else if ("63e33b67-72bd-4044-942a-1c97e5dd9baf".equals(action)) {
                scheduleRefresh();
            } else if ("158db476-002c-4e46-9197-6b1cea83f4a6".equals(action)) {
                // The options menu may not be inflated yet, and the item may be absent. Either
                // case leaves visibility unchanged.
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
                    updateBandStatus(MainActivityLite.this);
                } else if (StringTable.getFirstStatusAction().equals(action)) {
                    showStatusText(MainActivityLite.this, StringTable.getFirstStatusAction());
                } else if (StringTable.getSecondStatusAction().equals(action)) {
                    showStatusText(MainActivityLite.this, StringTable.getSecondStatusAction());
                } else if ("c15e653d-5973-4577-ad14-5a730b850bd3".equals(action)) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.searching_miband), 0);
                } else if ("8b6bcdcf-c5cb-4a76-86d1-f0281091c574".equals(action)) {
                    // NOP
                } else if (StringTable.getConnectionFailedAction().equals(action)) {
                    // The GPS reminder is added only on API 23 and above with location off. The
                    // connected flag is cleared before refreshBottomBar so the bar reads the new
                    // state.
                    if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_failed_connecting) + "\n" + getString(com.mc.mibandlite1.R.string.enable_gps_remind), 0);
                    } else {
                        showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_failed_connecting), 0);
                    }
                    setConnected(MainActivityLite.this, false);

                    refreshBottomBar(MainActivityLite.this);
                } else if ("531c5b6c-3915-4e61-a172-d7748ada773f".equals(action)) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_disconnected), 0);
                    setConnected(MainActivityLite.this, false);

                    refreshBottomBar(MainActivityLite.this);
                } else if ("70bb932c-16ad-47f5-bb2d-6863fddaa60c".equals(action)) {
                    showMessageDelayed(getString(com.mc.mibandlite1.R.string.notification_status_connected), -1);
                    setConnected(MainActivityLite.this, true);

                    refreshBottomBar(MainActivityLite.this);
                } else if ("155d1261-bbe8-4c6f-bdb6-9893bb3d9687".equals(action)) {
                    // A missing connected extra is treated as disconnected.
                    setConnected(MainActivityLite.this, intent.getBooleanExtra("connected", false));
                    refreshBottomBar(MainActivityLite.this);
                } else if ("40924711-e61b-416e-92ac-b68800f7bfbd".equals(action)) {
                    // The Uri is null when the extra is missing, and it is passed on as is.
                    Uri file = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");

                    handleImportUri(MainActivityLite.this, file);
                } else if ("1aa58a01-338c-4175-94a6-4b30add55c45".equals(action)) {
                    applyConnecting(MainActivityLite.this, false);
                }
            }
        }
    };
    public boolean busy2;
    public boolean isPaused;
    public boolean dialogShown;
    public androidx.appcompat.app.a_2 alertDialog;
    public androidx.appcompat.app.a_2 alertDialog2;
    public boolean refreshRequested;
    public boolean isPaused2;
    public DeviceManager deviceManager;
    public PurchaseListener bandCallback;
    public View rootView;
    public androidx.appcompat.app.a_2 gpsDialog;
    public WebView webView = null;
    public long lastConnectTime = 0L;
    public long lastActiveTime;
    public int retryCount = 0;
    public ValueCallback2<List<AppRecord>> dataCallback = null;
    public Handler handler;
    public Runnable pendingRunnable;
    public RunOnceRunnable dataProvider;
    public int mode = 0;
    public long lastSyncTime;
    public long startTime;
    public int pendingCount;
    public long lastNotifyTime;
    public int pendingRequestCode;
    public Menu optionsMenu;
    public DrawerLayout drawerLayout;

    public boolean connected = false;
    public AdManager bandHelper;
    public SnackbarHelper bandManager;
    /**
     * This is read from the runtime class at construction, so a subclass gets its own simple name.
     */
    public final String className = getClass().getSimpleName();
    public boolean alreadyNLSAsked = false;
    public boolean forceRefresh = false;
    public boolean resumed = false;
    public int retryCount2;
    public androidx.appcompat.app.a_2 alertDialog3 = null;
    /**
     * Static, so the value is shared by all instances and outlives a recreated activity within the
     * same process.
     */
    public static boolean initialized;

    /**
     * Each static helper from here on takes the activity explicitly and forwards to one instance
     * method or field.
     */
    public static void triggerRefresh(MainActivityLite mainActivityLite) {
        mainActivityLite.sendFlagCommand();
    }

    public static void triggerUpdateDisplay(MainActivityLite mainActivityLite) {
        mainActivityLite.resetAndLaunch();
    }

    public static void triggerLoadData(MainActivityLite mainActivityLite) {
        mainActivityLite.showTestCounterWarning();
    }

    public static void applyConnecting(MainActivityLite mainActivityLite, boolean z) {
        mainActivityLite.resetUserData(z);
    }

    public static void applyProgress(MainActivityLite mainActivityLite, int i, int i2, int i3) {
        mainActivityLite.sendColor(i, i2, i3);
    }

    /**
     * Reads pendingRequestCode; retryCount and retryCount2 are not touched.
     */
    public static int getRetryCount(MainActivityLite mainActivityLite) {
        return mainActivityLite.pendingRequestCode;
    }

    /**
     * Writes pendingRequestCode and returns the stored value so the call can be used inside an
     * expression.
     */
    public static int setRetryCount(MainActivityLite mainActivityLite, int i) {
        mainActivityLite.pendingRequestCode = i;
        return i;
    }

    public static void applyTimestamp(MainActivityLite mainActivityLite, long j) {
        mainActivityLite.sendDuration(j);
    }

    public static void triggerRefreshUi(MainActivityLite mainActivityLite) {
        mainActivityLite.showTestDisplayDialog();
    }

    public static void triggerSyncPanel(MainActivityLite mainActivityLite) {
        mainActivityLite.updateSwitchModeWidget();
    }

    public static void refreshStatus(MainActivityLite mainActivityLite) {
        mainActivityLite.updateNewsDot();
    }

    public static void triggerReload(MainActivityLite mainActivityLite) {
        mainActivityLite.openHelpCenter();
    }

    public static void triggerResume(MainActivityLite mainActivityLite) {
        mainActivityLite.openHelpSearch();
    }

    public static void triggerCheck(MainActivityLite mainActivityLite) {
        mainActivityLite.confirmExit();
    }

    /**
     * Returns batteryIconHidden, the same flag that setConnected writes from the connection
     * broadcasts.
     */
    public static boolean isConnected(MainActivityLite mainActivityLite) {
        return mainActivityLite.batteryIconHidden;
    }

    /**
     * Builds an ACTION_SEND email to the support address. The subject is the short app name, the
     * app version, a built string, the support code, and device info followed by -1 or -0
     * depending on whether Mi Fit is installed.
     */
    public static void sendSupportEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(StringTable.getEmailMimeType());
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{StringTable.getSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.mc.mibandlite1.R.string.app_name_short) + " " + UserPreferences.getInstance(context).getAppVersion() + " " + new Object() {
            public int seed;

            @Override
            public String toString() {
                // Each byte keeps only the low 8 bits of the unsigned shift; for example,
                // (byte)(0x12345678 >>> 8) is 0x56. new String uses the platform default charset,
                // which is UTF-8 on Android.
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
        // The body is the support code and the value of the support info field, each placed after
        // a built string, and it ends with a newline.
        intent.putExtra(Intent.EXTRA_TEXT, new Object() {
            public int seed;

            @Override
            public String toString() {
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

        // The chooser title is looked up by resource name at run time through getIdentifier rather
        // than by an R constant.
        context.startActivity(Intent.createChooser(intent, context.getString(context.getResources().getIdentifier(new String(Base64.decode("c3VwcG9ydF93cml0ZV9lbWFpbA==", 0)), "string", context.getPackageName()))));
    }

    /**
     * Returns its argument, so the flag can be set inside an expression.
     */
    public static boolean setConnected(MainActivityLite mainActivityLite, boolean z) {
        mainActivityLite.batteryIconHidden = z;
        return z;
    }

    public static void triggerRefreshList(MainActivityLite mainActivityLite) {
        mainActivityLite.retrySync();
    }

    public static void triggerUpdateNotification(MainActivityLite mainActivityLite) {
        mainActivityLite.setupLicenseView();
    }
}
