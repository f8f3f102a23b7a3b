package com.mc.miband1.ui;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import base.BaseActivity;
import app.billing.AppRecord;
import app.billing.BillingHelper;
import broadcast.LocalBroadcastHelper;
import app.text.AdManager;
import app.text.StringTable;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.license.LicenseCheckTask;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.format.AppListView;
import app.format.IndexCallback;
import locale.LocaleHelper;
import java.util.List;

import app.check.NetUtils;
import app.file.PrefsStore;
import app.model2.ContactCall;
import app.model2.NotificationRule;
import app.picker.PickedItemHelper;
import app.display.AppSettingsBaseActivity;
import app.summary.ActivityEntry;
import app.sync.SyncState;
import app.tables36.ActivityLauncher;
import app.tables36.ValueCallback2;
import app.tables45.FragmentCallback;
import app.tables45.NotificationSettingsFragment;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.text2.StringConstants;
import ui.tools.ToolsFragment;

/**
 * This is the main screen of the lite build. It also serves as list view, fragment callback, index
 * callback and activity launcher for its fragments.
 */
public class MainActivityLite extends BaseActivity
        implements AppListView, FragmentCallback, IndexCallback, ActivityLauncher {

    public final String className = getClass().getSimpleName();
    /**
     * This field is static, so it is shared by every instance in the process.
     */
    public static boolean initialized;

    public int pendingRequestCode;

    public Handler handler;
    public AlertDialog alertDialog;
    public AlertDialog alertDialog2;
    public AlertDialog gpsDialog;
    public Menu optionsMenu;
    public AdManager BandHelper;
    public boolean dialogShown;
    public boolean ready;

    public BillingHelper deviceManager;
    public int retryCount2;
    public boolean alreadyNLSAsked = false;
    public boolean forceRefresh = false;
    public boolean refreshRequested = false;
    public boolean isPaused2;
    public WebView webView = null;
    public boolean busy = false;
    public long lastConnectTime = 0;
    public Runnable pendingRunnable;
    public long startTime;
    public ValueCallback2<List<AppRecord>> dataCallback = null;

    /**
     * This runs one LicenseCheckTask against this activity. forceRefresh is taken from the
     * constructor and defaults to false.
     */
    public class SyncRunnable implements Runnable {
        public boolean forceRefresh = false;

        public SyncRunnable() {}

        public SyncRunnable(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            new LicenseCheckTask(MainActivityLite.this,
                    StringConstants.shortText(), "g", UserPreferences.getInstance(getApplicationContext()),
                    StringConstants.resolveText(), null, forceRefresh).execute();
        }
    }

    /**
     * This stores the callback and clears lastConnectTime, then always runs a forced license sync.
     * With a custom location the sync runs at once. With no billing helper, or a connection state
     * other than 0, a toast is shown and the sync still runs at once. Otherwise the sync is handed
     * to startConnection to run later.
     */
    @Override
    public void loadData(ValueCallback2<List<AppRecord>> callback) {
        dataCallback = callback;
        lastConnectTime = 0;

        SyncRunnable syncRunnable = new SyncRunnable(true);

        if (NetUtils.hasCustomLocation(UserPreferences.getInstance(getApplicationContext()))) {
            syncRunnable.run();
        } else {
            if (deviceManager == null || deviceManager.getConnectionState() != 0) {
                // The message resource is looked up by name at runtime. That name must match an
                // existing string resource: getIdentifier returns 0 for an unknown name, and
                // getString(0) then throws Resources.NotFoundException.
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
     * Nothing is shown once the activity is finishing. Any dialog already held in alertDialog is
     * dismissed first, so this field refers to a single visible dialog.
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
                        // "Ignore" stores officialAppNotificationCheckDisable = true in
                        // PrefsStore.
                        PrefsStore.getInstance().putBoolean(getApplicationContext(), "officialAppNotificationCheckDisable", true);
                    }
                })
                .setPositiveButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 34-byte path is built only when the button is clicked. Each byte is
                        // the low 8 bits of an unsigned right shift of a constant. `state` ends up
                        // holding only the last constant assigned. The String uses the platform
                        // default charset.
                        String url = new Object() {
                            public int state;

                            @Override
                            public String toString() {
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
                        // The final URL is the StringTable base, then the built path, then a
                        // "lang" query holding the device's default language.
                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + url + "?lang=" + AppUtils.getDefaultLanguage());
                        startActivity(intent);
                    }
                })
                .create();
        alertDialog.show();
        dialogShown = true;
    }

    /**
     * The previous dialog is dismissed even when this method then returns early. A null preference
     * object, or a force value of 1, shows nothing.
     */
    public void showOfficialAppRequired() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        UserPreferences userPreferences = UserPreferences.getInstance(this);

        if (userPreferences == null || userPreferences.getMiFitInstalledForce() == 1) {
            return;
        }

        // The dialog is not cancelable, so it closes only through one of its buttons.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(getString(R.string.official_app_required))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setAdsPaused(MainActivityLite.this, false);

                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        // The target package is fontFamilyName, or fontStyleName when
                        // AppConstants.isFlagOff() is true.
                        String packageName = StringTable.fontFamilyName;
                        if (AppConstants.isFlagOff()) packageName = StringTable.fontStyleName;
                        // When that package is enabled and the force value is 2, this opens
                        // SettingsActivity with miFitInstalledForce and finishes. The store intent
                        // below is still started afterwards.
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

        // The tutorial button exists only when some feature is enabled. Pressing it opens help,
        // clears the stored band MAC and name, resets band data without the flag, saves,
        // broadcasts, and then finishes.
        if (userPreferences.isAnyFeatureEnabled()) {
            dialogBuilder.setNeutralButton(R.string.open_tutorial, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    openHelpPageDefault(MainActivityLite.this);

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
     * This maps entry fields to the banner: rank 1 marks the first version and count 1 marks the
     * last. The banner is posted to the UI thread, so callers on other threads can use this
     * method.
     */
    public void handleBandEvent(ActivityEntry activityEntry) {
        String title = activityEntry.getDescription();
        String description = activityEntry.getLocation();
        String packageName = activityEntry.getNote();
        boolean isFirstVersion = (activityEntry.getRank() == 1);
        boolean isLastVersion = (activityEntry.getCount() == 1);
        this.runOnUiThread(new ShowNewVersionBannerRunnable(this, title, packageName, isLastVersion, isFirstVersion, description));
    }

    /**
     * This returns the notification-listener access state from AppUtils.
     */
    public boolean hasOfficialApp() {
        return AppUtils.isNotificationListenerEnabled(getApplicationContext());
    }

    /**
     * isPaused2 blocks a second dialog while one is pending. It is set before show(), and both
     * buttons call setPaused(this, false).
     */
    public final void showWrongModelDialog(String deviceModel) {
        if (isPaused2) {
            return;
        }
        String message;
        final String packageName;
        // A deviceModel equal to readFirstLabel() gets the Amazfit text and package; every other
        // value gets the Mi Band ones. A null deviceModel throws here.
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
                                            + getPackageName())));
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
     * This runs two separate dispatch chains, first on resultCode and then on requestCode, so one
     * result can trigger a branch in each. super.onActivityResult runs last, except when the 10117
     * branch returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10015) {
            LocalBroadcastHelper.getInstance(this).send(AppUtils.buildActionIntent(String.valueOf(resultCode)));

            if (data != null && data.getBooleanExtra("shortcut", false)) {
                finish();
            }
        } else if (resultCode == 10007) {
            LocalBroadcastHelper.getInstance(this).send(AppUtils.buildActionIntent(String.valueOf(resultCode)));
        } else if (resultCode == 10085) {
            // A 10085 result starts the contact picker under request 10005, and a 10060 result
            // starts it under 10061. The picked contact is then handled in the requestCode chain
            // below.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10005);
        } else if (resultCode == 10060) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 10061);
        } else if (resultCode == 10004) {

            refreshMainView();
            populateDeviceList();
            if (gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            userPreferences.refreshDisableTabButtonForce();
            AppUtils.sendAction(getApplicationContext(), "5844661a-5d96-4dc8-b95d-68df19568a3e");
            launchMainScreen();
        } else if (resultCode == 10148) {
            if (gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // Current preferences are overwritten with ApplicationMC.initialUserPreferences before
            // the pairing-init broadcast.
            userPreferences.copyFrom(com.mc.miband1.ApplicationMC.initialUserPreferences);

            Intent intent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");

            intent.putExtra("completePairingInit", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
        } else if (resultCode == 10014) {
            Intent serviceIntent = new Intent(getApplicationContext(), BaseService.class);

            // On API 26 and above, with the foreground-service preference on, the service is
            // started with startForegroundService. On older versions, or with the preference off,
            // it uses startService.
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
            // The broadcast fires 2000 ms later on the main looper. Any theme relaunch requested
            // below fires after 400 ms, so it runs before this broadcast.
            mainHandler.postDelayed(myRunnable, 2000);

            if (data != null) {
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
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    triggerRefreshList(MainActivityLite.this);
                }
            };
            mainHandler.post(myRunnable);
        }
        // Requests 10127 and 10015 are re-broadcast locally under their own request code.
        if (requestCode == 10127 || requestCode == 10015) {
            LocalBroadcastHelper.getInstance(this).send(AppUtils.buildActionIntent(String.valueOf(requestCode)));
        } else if (requestCode == 10128) {
            CompanionAppHelper.handleFolderPermissionResult(getContext(), resultCode, data);
        } else if (requestCode == 10005 || requestCode == 10061) {
            if (resultCode == Activity.RESULT_OK) {
                // When RESULT_OK arrives under 10005 or 10061, data and its URI are used without a
                // null check.
                Uri contactUri = data.getData();

                // The "number" passed to ContactCall is the last path segment of the picked
                // contact URI. No phone lookup is done here.
                String number = contactUri.getLastPathSegment();
                String name = "";

                Cursor c = getContentResolver().query(contactUri, null, null, null, null);
                // If the query returns null or no rows, the name stays "".
                if (c != null && c.moveToFirst()) {
                    name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    c.close();
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                NotificationRule notification = new ContactCall(contactUri.toString(), number, name);
                notification.setBandColour(userPreferences.getAppCallIncoming().getColour());

                if(userPreferences.isVisible()) {
                    if (userPreferences.getAppCallIncoming().isDisplayCallText()) {
                        notification.setDisplayCallTextEnabled(true);
                    }
                    notification.setVoipCalls(userPreferences.getAppCallIncoming().isVoipEnabled());
                }
                // Contacts picked for request 10061 start out disabled
                if (requestCode == 10061) {
                    notification.setDisabled(true);
                }

                Intent intent = AppSettingsBaseActivity.createAppSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                // The rule is handed to the settings screen as a transient-object key, not as a
                // serialized extra. The 10094 result is broadcast further down.
                intent.putExtra("app", UserPreferences.getInstance(this).putTransientObject(notification));
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 10094);
            }
        } else if (requestCode == 10094) {
            LocalBroadcastHelper.getInstance(this).send(AppUtils.buildActionIntent("502219f4-d008-4a0b-99fd-f2c0cd9775e3"));
        } else if (requestCode == 10027) {
            if (SyncState.getInstance().isActive()) {
                if (!AppUtils.isLocationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showMessageDelayed(getString(R.string.loading) + "\n" + getString(R.string.enable_gps_remind), -2);
                } else {
                    showMessageDelayed(getString(R.string.loading), -2);
                }
            }
        } else if (requestCode == 10117) {
            if (resultCode == Activity.RESULT_OK) {
                String label = data.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                String value = data.getStringExtra("4bcf0ea6-e0da-4998-bedb-dd248d108d67");
                // A missing value returns before PickedItemHelper.save and before
                // super.onActivityResult. A null label is passed through unchanged.
                if (value == null) {
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                PickedItemHelper.save(getApplicationContext(), userPreferences, value, label);
                populateDeviceList();
            }
        } else if (requestCode == 10065) {
            if (resultCode == Activity.RESULT_OK) {
                // The activity is wrapped as an ActivityLauncher, so the app picker can start
                // further screens for results on it.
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
            LocalBroadcastHelper.getInstance(getApplicationContext()).send(AppUtils.buildActionIntent("10001"));
        } else if (requestCode == 10079) {
            // resultCode and the raw data Intent (possibly null) are forwarded in a broadcast
            // instead of being handled here.
            Intent intent = AppUtils.buildActionIntent("b89d114d-c256-4c73-bafd-2fd1f0c3821b");
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("data", data);
            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
        } else if (requestCode == 10030) {
            // Only a shortcut launch finishes the activity. The timer state is applied first, and
            // only for results 10031 and 10032.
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
                // startTime records when the start was confirmed by result 10088.
                startTime = System.currentTimeMillis();

                AppUtils.showMessage(this, getString(R.string.starting_few_seconds));
            }
        } else if (requestCode == 10119) {
            deviceManager.handleResult(data);
        } else if (requestCode == 10149) {
            updateBottomWarning();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An open drawer is closed first. Preferences are saved only when the back press actually
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // getInstance is called again after the null check; the code relies on it returning
            // the same non-null object.
            if(UserPreferences.getInstance(getApplicationContext()) != null) UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
            super.onBackPressed();
        }
    }

}
