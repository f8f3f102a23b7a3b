/*
 * Searches for a wearable band over Bluetooth, stores the chosen device's address and name in
 * UserPreferences, and closes with result code 10004 once pairing counts as complete. onCreate
 * registers two receivers, loads the preferences, then offers already bonded bands in a dialog or
 * starts a BLE scan, and finally asks for location permission, whose callback also starts
 * scanning. Scan results, the result of the device list activity, the device dialog and manual MAC
 * entry all go through savePairedDevice or completePairing. The activity shares its timers,
 * dialogs and the pairingDone and bandConnected flags between the main thread, the receivers and
 * the Timer threads. If no pairing happens within 50 seconds, the retry, help and manual buttons
 * are shown.
 */
package com.mc.miband1.ui;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import app.tables36.DeviceInfo;
import app.text.StringTable;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.help.SearchingMiFitHelpActivity;
import com.mc.mibandlite1.R;

import app.file.PrefsStore;
import locale.LocaleUtils;
import app.tables8.BleScanner;
import app.text2.AnalyticsEvents;
import app.text2.AppConstants;
import app.text2.BluetoothHelper;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchingMiFitActivity extends AppCompatActivity {

    public static final String TAG = SearchingMiFitActivity.class.getSimpleName();

    /**
     * scanTimer is created by savePairedDevice. Both timers are cancelled on every path that
     * finishes with a paired band and again in onDestroy.
     */
    public Timer scanTimer, pairTimer;
    /**
     * Wall-clock milliseconds that the scanTimer task measures against its 9000 ms limit.
     */
    public long lastFoundTime;
    /**
     * Created by runMiFitSync. It is set to null in onDestroy, and its task then cancels itself on
     * its next run.
     */
    public Timer syncTimer;
    /**
     * Created by runMiFitSync. Its task stops itself once bandConnected is true or the field has
     * been set to null.
     */
    public Timer statusTimer;
    /**
     * Set by savePairedDevice on a match and reset in onCreate. The 50-second check in onCreate
     * reads it to decide between completePairing and showing the manual buttons.
     */
    public boolean pairingDone;

    /**
     * Set to true when the connected broadcast arrives, by completePairing, or when
     * savePairedDevice finds existing user info. The statusTimer task keeps sending its action
     * while this is false.
     */
    public boolean bandConnected = false;

    public AlertDialog gpsDialog;
    /**
     * Bonded-band chooser built in onCreate. While it is showing, both receivers ignore scan
     * results, and requestLocationPermission does not start a scan.
     */
    public AlertDialog deviceDialog;
    public Handler handler;

    /**
     * Passed as the device list argument to BluetoothHelper.isBandMatch in savePairedDevice.
     */
    public ArrayList<DeviceInfo> foundDevices = new ArrayList<>();

    /**
     * Turns scan results and ACL connections into savePairedDevice calls. savePairedDevice
     * unregisters this receiver after the first match.
     */
    public final BroadcastReceiver foundDeviceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // While the user is choosing from the bonded-band dialog, scan results are skipped
                // so they do not pair behind the dialog.
                if (deviceDialog == null || !deviceDialog.isShowing()) {

                    if (BluetoothHelper.isBandDevice(device)) {
                        savePairedDevice(device.getAddress(), device.getName());
                    }

                }
            } else if ("ad5622d5-3262-4327-84ec-1fc4a9ecfba0".equals(action)) {

                // Intents that AppUtils.isNotFromSelf rejects are dropped before their device
                // extra is read.
                if (AppUtils.isNotFromSelf(intent))
                    return;

                device = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");

                if (deviceDialog == null || !deviceDialog.isShowing()) {

                    if (BluetoothHelper.isBandDevice(device)) {
                        savePairedDevice(device.getAddress(), device.getName());
                    }

                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                // Unlike the two scan branches, an ACL connection is handled whether or not the
                // device dialog is showing, and it is not filtered by isBandDevice.
                // savePairedDevice still applies its own match check.
                savePairedDevice(device.getAddress(), device.getName());

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

            }
        }
    };

    /**
     * Handles the connected broadcast, which is the normal way this screen finishes: it stores
     * user info if present, saves the band's user id and closes the activity with result 10004.
     */
    public final BroadcastReceiver connectedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (AppUtils.isNotFromSelf(intent))
                return;

            String action = intent.getAction();
            if ("cfc424c3-860a-43a2-99f4-a2e596cd8361".equals(action)) {

                byte[] value = intent.getByteArrayExtra("value");
                // A missing or empty value array leaves the stored user info, the built profile
                // and the heart zones as they were.
                if (value != null && value.length > 0) {
                    UserPreferences.getInstance(SearchingMiFitActivity.this.getApplicationContext()).setUserInfo(value);
                    UserPreferences.getInstance(SearchingMiFitActivity.this.getApplicationContext()).buildUserInfo(getApplicationContext(), false);
                    UserPreferences.getInstance(SearchingMiFitActivity.this.getApplicationContext()).calculateHeartZones(true);
                }

                if (deviceDialog != null && deviceDialog.isShowing()) {
                    deviceDialog.dismiss();
                }

                bandConnected = true;

                // When the extra is missing, the fixed default is stored as the user id.
                long uid = intent.getLongExtra("uid", 1550050550);
                UserPreferences.getInstance(SearchingMiFitActivity.this.getApplicationContext()).setMiBandUserID2(uid);

                // Save failures are swallowed, so the activity still finishes with result 10004
                // even if nothing was persisted.
                try {
                    UserPreferences.getInstance(SearchingMiFitActivity.this.getApplicationContext()).savePreferences(SearchingMiFitActivity.this.getApplicationContext());
                } catch (Exception e) {
                }

                // Timers are cancelled before finishing, so no task keeps sending actions after
                // the screen has closed.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                }
                if (pairTimer != null) {
                    pairTimer.cancel();
                    pairTimer.purge();
                }

                // Both ignore keys are cleared with empty strings. The same two writes are
                // repeated on every path that finishes with 10004.
                PrefsStore.getInstance().putString(SearchingMiFitActivity.this.getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
                PrefsStore.getInstance().putString(SearchingMiFitActivity.this.getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");

                SearchingMiFitActivity.this.setResult(10004);
                SearchingMiFitActivity.this.finish();

            } else if ("64467215-8b3b-4d11-b0ed-6d8e26555ce1".equals(action)) {
                AppUtils.sendAction(SearchingMiFitActivity.this.getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            }
        }
    };

    /**
     * Ends the search without checking anything itself. It stops the BLE scan, broadcasts the
     * action intent with checkConnected and completePairingInit, marks the band as connected, and
     * finishes with result 10004. It is called after manual MAC entry (showToast true) and by the
     * 50-second check when pairingDone is already set (showToast false).
     */
    public final void completePairing(boolean showToast) {

        BleScanner.getInstance().stopScan();

        if (deviceDialog != null && deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }

        Intent data = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
        data.putExtra("checkConnected", 1);
        data.putExtra("completePairingInit", true);
        AppUtils.sendAppBroadcast(getApplicationContext(), data);

        if (showToast) {
            Toast.makeText(SearchingMiFitActivity.this, SearchingMiFitActivity.this.getResources().getString(R.string.alert_MIBand_found), Toast.LENGTH_SHORT).show();
        }

        bandConnected = true;

        PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
        PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");
        SearchingMiFitActivity.this.setResult(10004);
        SearchingMiFitActivity.this.finish();

    }

    /**
     * Asks for coarse location through Dexter. Scanning is started from the result callback, so
     * the first scan in onCreate only runs once the permission check has answered.
     */
    public final void requestLocationPermission() {

        Dexter.withContext(this)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Skips any rationale screen and goes straight on to the system prompt.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // The callback may arrive after the activity has closed, so it touches
                        // neither views nor dialogs then.
                        if (isFinishing() || isDestroyed())
                            return;
                        // On a permanent denial the warning text is shown and a dialog explains
                        // it. Pressing OK still starts a scan.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            View v = findViewById(R.id.textViewLocationPermission);
                            v.setVisibility(View.VISIBLE);

                            AlertDialog.Builder builder = new AlertDialog.Builder(SearchingMiFitActivity.this, R.style.MyAlertDialogStyle);
                            builder.setTitle(getString(R.string.notice_alert_title))
                                    .setMessage(R.string.gps_permission_warning)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            BleScanner.getInstance().startScan2();
                                        }
                                    })
                                    .show();

                        } else if (deviceDialog == null || !deviceDialog.isShowing()) {
                            BleScanner.getInstance().startScan2();
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // On a Dexter error the scan is not started. Only the location warning text is
                // made visible.
                if (SearchingMiFitActivity.this.isDestroyed()) {
                    return;
                }
                View v = findViewById(R.id.textViewLocationPermission);
                v.setVisibility(View.VISIBLE);
            }
        }).onSameThread().check();

    }//end requestLocationPermission

    /**
     * Does nothing unless BluetoothHelper.isBandMatch accepts the address and name. On a match it
     * stores them, broadcasts the pairing intent with checkConnected and completePairingInit, and
     * shows a toast. It finishes straight away if the band is visible or user info already exists.
     * Otherwise it starts scanTimer and leaves the activity open for the connected broadcast.
     */
    public final void savePairedDevice(String deviceAddress, String deviceName) {

        if (BluetoothHelper.isBandMatch(deviceAddress, deviceName, foundDevices, null)) {
            pairingDone = true;
            try {
                // Stops further scan results from re-entering this method. unregisterReceiver
                // throws IllegalArgumentException when the receiver is already unregistered, so a
                // second match still goes through.
                unregisterReceiver(foundDeviceReceiver);
            } catch (Exception e) {
            }

            UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
            instance.updateMiBandMacAndName(deviceAddress, deviceName, true);
            try {
                instance.savePreferences(getApplicationContext());
            } catch (Exception e) {
            }

            // Cleared here because finishing now depends on the connected broadcast or the branch
            // below. The statusTimer created later keeps polling while this is false.
            bandConnected = false;
            if (deviceDialog != null && deviceDialog.isShowing()) {
                deviceDialog.dismiss();
            }

            Intent data = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            data.putExtra("checkConnected", 1);
            data.putExtra("completePairingInit", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), data);

            // The toast is posted to the UI thread because this method is also reached from dialog
            // and receiver callbacks, and the toast text is read from preferences only when it
            // runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = getString(R.string.alert_MIBand_found) + " " + UserPreferences.getInstance(SearchingMiFitActivity.this.getApplicationContext()).getMiBandName();
                    Toast.makeText(SearchingMiFitActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });

            byte[] userInfo = instance.getCheckedUserInfo(getApplicationContext());
            // The timer path is used only when the band is not visible and getCheckedUserInfo
            // returns null or an empty array. Any stored user info makes this call finish at once
            // instead.
            if (!instance.isVisible() && (userInfo == null || userInfo.length <= 0)) {
                // Keep asking the band to pair; after 9 seconds fall back to a Mi Fit sync
                scanTimer = new Timer();
                lastFoundTime = (new Date()).getTime();
                // The first run is 10 s after scheduling and later runs come every 5 s. Because
                // lastFoundTime is set just before this, the first run sees about 10000 ms, which
                // is more than 9000, so it goes straight to runMiFitSync on the Timer thread and
                // then stops the timer.
                scanTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (scanTimer == null) {
                            cancel();
                        } else if ((new Date()).getTime() - lastFoundTime > 9000) {
                            try {
                                runMiFitSync();
                            } catch (Exception e) {

                            }

                            lastFoundTime = (new Date()).getTime();
                            // The field is set to null before cancel(), so other code that checks
                            // scanTimer for null treats the fallback as finished.
                            scanTimer = null;
                            cancel();
                        } else {
                            AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                        }
                    }
                }, 10000, 5000);
            } else {
                bandConnected = true;
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                }
                if (pairTimer != null) {
                    pairTimer.cancel();
                    pairTimer.purge();
                }

                PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
                PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");

                SearchingMiFitActivity.this.setResult(10004);
                SearchingMiFitActivity.this.finish();

            }
        }
    }

    /**
     * Must run before scanning starts so that no scan results are missed. onCreate calls it before
     * its first delayed runnable.
     */
    public final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
        registerReceiver(foundDeviceReceiver, filter);

        IntentFilter connectedFilter = new IntentFilter();
        connectedFilter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
        // The connected receiver is registered with StringTable.sourceToken as the broadcast
        // permission, so only senders holding that permission reach it. A null scheduler delivers
        // on the main thread, and the receiver also applies AppUtils.isNotFromSelf.
        registerReceiver(connectedReceiver, connectedFilter, StringTable.sourceToken, null);
    }

    /**
     * Blocks the calling thread for about 6.2 s: Bluetooth is turned off, 3 s pass, it is turned
     * on again, 3 s more pass, a toast is posted, and 200 ms later the companion app is launched.
     * It is called from the scanTimer task, so the sleeps run on that Timer thread and not on the
     * UI thread.
     */
    public final void runMiFitSync() {

        BleScanner.getInstance().disableBluetooth();

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }

        BleScanner.getInstance().enableBluetooth();

        try {
            Thread.sleep(3000);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchingMiFitActivity.this, "Doing Mi Fit sync. Please wait...", Toast.LENGTH_LONG).show();
                }
            });

            Thread.sleep(200);
        } catch (InterruptedException e) {
        }

        // The sleeps give the user time to leave, so the launch and both timers are skipped if the
        // activity is closing by then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        CompanionAppHelper.launchCompanionApp(this, true);
        syncTimer = new Timer();

        if (AppConstants.isFlagOn()) {
            // Only when AppConstants.isFlagOn() is true: starting 20 s after launch and then every
            // 4 s, the action is sent while syncTimer is non-null and the preferences are missing
            // or need profile setup. Otherwise the task cancels itself.
            syncTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    UserPreferences instance = UserPreferences.getInstance(getApplicationContext());

                    if (syncTimer != null && (instance == null || instance.needsProfileSetup())) {
                        AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                    } else {
                        cancel();
                    }
                }
            }, 20000, 4000);
        }

        //statusTimer
        statusTimer = new Timer();
        // Every 30 s, starting 30 s after launch, the pairing action is sent again until
        // bandConnected becomes true or onDestroy sets statusTimer to null.
        statusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (statusTimer == null) {
                    cancel();
                } else if (!bandConnected) {
                    AppUtils.sendAction(getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                } else {
                    cancel();
                }
            }
        }, 30000, 30000);
    }

    /**
     * Each unregister call is wrapped separately, so if foundDeviceReceiver was already removed by
     * savePairedDevice, connectedReceiver is still unregistered.
     */
    public final void unregisterReceivers() {

        try {
            unregisterReceiver(connectedReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(foundDeviceReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 10064 is the request code used by the retry button to start SearchBleDeviceListActivity.
        if (requestCode == 10064) {

            String deviceAddress = "";
            String deviceName = "";

            if (data != null) {
                deviceName = data.getStringExtra("deviceName");
                deviceAddress = data.getStringExtra("deviceAddress");
            }

            // TextUtils.isEmpty covers both a null extra and an empty one. A cancelled result or a
            // missing address leaves the search running.
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(deviceAddress)) {
                savePairedDevice(deviceAddress, deviceName);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The stored locale is applied before setContentView so that the layout's strings use it.
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_searching_mifit);
        // Keeps the screen on for the whole search, because several steps run on timers tens of
        // seconds long.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsEvents.logEvent(this, AnalyticsEvents.defaultEvent());

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().hide();

        View v = findViewById(R.id.textViewLocationPermission);
        v.setVisibility(View.GONE);

        pairingDone = false;

        handler = new Handler(Looper.getMainLooper());

        // If loading fails twice, a new UserPreferences is built and saved so that the later
        // getInstance calls have something to read. A toast appears only if that save also fails.
        if (UserPreferences.getOrLoadInstance(getApplicationContext(), true) == null) {
            //In case not found, retry
            try {
                UserPreferences.loadPreferences(this);

                if (UserPreferences.getOrLoadInstance(getApplicationContext(), true) == null) {
                    throw new Exception("Unable to load last settings saved");
                }
            } catch (Exception e) {
                try {
                    new UserPreferences(this, false).savePreferences(getApplicationContext());
                } catch (Exception e2) {
                    Toast.makeText(this, "Error: Unable to save preferences", Toast.LENGTH_LONG).show();
                }
            }
        }

        // Restarts scanning by stopping first and then starting. If Bluetooth is off, it is
        // switched on before that.
        final Runnable runnable = new Runnable() {
            public void run() {

                if (!BleScanner.getInstance().isBluetoothEnabled()) {
                    BleScanner.getInstance().enableBluetooth();
                }

                BleScanner.getInstance().stopScan();
                BleScanner.getInstance().startScan2();
            }
        };

        registerReceivers();
        // When Bluetooth was off, the bonded-band lookup waits 4000 ms so the adapter can come up.
        // Otherwise it runs on the next loop pass with a delay of 0.
        boolean isBluetoothEnabled = BleScanner.getInstance().isBluetoothEnabled();
        long timeDelay = 0;

        if (!isBluetoothEnabled) {
            BleScanner.getInstance().enableBluetooth();
            timeDelay = 4000;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // With one or more bonded bands, the user picks from a dialog. With none, scanning
                // is restarted 500 ms later and a GPS prompt may follow.
                final List<BluetoothDevice> list = BluetoothHelper.findBands(SearchingMiFitActivity.this);

                if (list.size() >= 1) {

                    int _t = 0;
                    CharSequence[] items = new CharSequence[list.size()];

                    for (BluetoothDevice d : list) {
                        String iS = d.getName() + '\n' + d.getAddress();
                        SpannableString spanTxt = new SpannableString(iS);
                        // The address part is italic and at 0.65 size. The span starts after the
                        // newline: for a name of 4 characters it starts at index 5, and with a
                        // 17-character address it runs to index 22.
                        spanTxt.setSpan(new StyleSpan(Typeface.ITALIC), d.getName().length() + 1, spanTxt.length(), 0);
                        spanTxt.setSpan(new RelativeSizeSpan(0.65f), d.getName().length() + 1, spanTxt.length(), 0);

                        items[_t] = spanTxt;
                        _t++;
                    }

                    // The first entry is preselected, so Pair always has a checked position to
                    // read back from the list view.
                    deviceDialog = new AlertDialog.Builder(SearchingMiFitActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.paired_devices_list))
                            .setSingleChoiceItems(items, 0, null)
                            .setPositiveButton(R.string.tools_pair, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    int currentPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                    BluetoothDevice device = list.get(currentPosition);
                                    savePairedDevice(device.getAddress(), device.getName());
                                }
                            })
                            .setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                                // Ignore starts a fresh scan without pairing. Scan results are
                                // only taken again once this dialog has closed.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BleScanner.getInstance().startScan2();
                                }
                            }).show();

                } else {
                    try {
                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gpsEnabled = false;

                        try {
                            // If the provider check throws, GPS is treated as disabled.
                            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ex) {
                        }

                        if (!gpsEnabled) {

                            // The GPS prompt appears 10 s later, and only if the activity is still
                            // open. OK opens the system location settings.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (isFinishing() || isDestroyed())
                                        return;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchingMiFitActivity.this);
                                    builder.setMessage(getString(R.string.please_enable_gps));
                                    builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    });

                                    builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });

                                    try {
                                        gpsDialog = builder.create();
                                        gpsDialog.show();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 10000);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Posted whether or not GPS is enabled, so scanning starts 500 ms after the
                    // lookup in every case where no bonded band is found.
                    handler.postDelayed(runnable, 500);
                }
            }
        }, timeDelay);

        // The warning and all three buttons stay hidden until the 50-second check below.
        final View warningView = findViewById(R.id.textViewDeviceNotFoundWarning);
        warningView.setVisibility(View.GONE);

        final Button helpButton = (Button) findViewById(R.id.buttonSearchingMiFitHelp);
        helpButton.setVisibility(View.GONE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SearchingMiFitHelpActivity.class));
            }
        });

        final Button retryButton = (Button) findViewById(R.id.buttonRetry);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen device comes back through onActivityResult with request code 10064.
                startActivityForResult(new Intent(SearchingMiFitActivity.this, SearchBleDeviceListActivity.class), 10064);
            }
        });

        final Button manualButton = (Button) findViewById(R.id.buttonAssociateManual);
        manualButton.setVisibility(View.GONE);
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SearchingMiFitActivity.this);

                alert.setTitle("Associate manual");

                final EditText input = new EditText(SearchingMiFitActivity.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);

                String currentMac = UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper();
                // Prefilled with the stored MAC in upper case. When none is stored, a fixed prefix
                // is shown for the user to complete.
                input.setText(currentMac == null || currentMac.equals("") ? "88:0F:10" : currentMac);

                alert.setView(input);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String bandMAC = input.getText().toString().trim().toUpperCase();
                        // find() accepts six colon-separated hex pairs anywhere in the trimmed,
                        // upper-cased text. Only the matched part is saved.
                        Pattern macPattern = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");
                        Matcher macMatcher = macPattern.matcher(bandMAC);
                        boolean matchFound = macMatcher.find();
                        if (matchFound) {
                            UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
                            // Stored with an empty name, because only an address was entered.
                            instance.updateMiBandMacAndName(macMatcher.group(), "", true);
                            try {
                                instance.savePreferences(getApplicationContext());
                            } catch (Exception e2) {
                            }

                            if (scanTimer != null) {
                                scanTimer.cancel();
                                scanTimer.purge();
                            }
                            if (pairTimer != null) {
                                pairTimer.cancel();
                                pairTimer.purge();
                            }

                            Toast.makeText(SearchingMiFitActivity.this, (SearchingMiFitActivity.this.getResources().getString(R.string.set_MAC_address_ok)), Toast.LENGTH_SHORT).show();

                            // completePairing(true) shows a second toast after the MAC
                            // confirmation and closes the activity with 10004.
                            completePairing(true);

                        } else {
                            // Input without a full MAC leaves the stored address unchanged and
                            // keeps the search running.
                            Toast.makeText(SearchingMiFitActivity.this, (SearchingMiFitActivity.this.getResources().getString(R.string.set_MAC_address_error)), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                alert.show();
            }
        });

        // Both delays are counted from the end of onCreate: the first extra scan comes after 12000
        // ms, and the second 14000 ms after that.
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Extra scan starts at 12 s and 26 s after creation. Both check whether the activity is
        // closing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFinishing() || isDestroyed()) {
                    return;
                }

                BleScanner.getInstance().startScan2();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        BleScanner.getInstance().startScan2();
                    }
                }, 14000);
            }
        }, 12000);

        // If nothing was paired after a while, offer the manual options
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A match may have been saved while the activity stayed open waiting for the
                // connected broadcast. In that case the screen closes now instead of offering the
                // manual options.
                if (pairingDone) {
                    completePairing(false);
                    return;
                }

                retryButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
                manualButton.setVisibility(View.VISIBLE);
                // The not-found warning is shown only when AppConstants.isFlagOn() is true, while
                // the buttons are always shown.
                if (AppConstants.isFlagOn()) {
                    warningView.setVisibility(View.VISIBLE);
                }
            }
        }, 50000);

        // Called last, so the permission callback's scan starts after the receivers and all
        // delayed tasks have been set up.
        requestLocationPermission();

    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed here because one left showing after the activity is destroyed
        // would leak its window.
        super.onDestroy();

        try {
            if (gpsDialog != null && gpsDialog.isShowing()) {
                gpsDialog.dismiss();
            }
            gpsDialog = null;
            if (deviceDialog != null && deviceDialog.isShowing()) {
                deviceDialog.dismiss();
            }
            deviceDialog = null;
        } catch (Exception e) {
        }

        // Each timer is cancelled and its field set to null. Tasks that are already running check
        // their field and stop on their next run.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
        }
        scanTimer = null;

        if (pairTimer != null) {
            pairTimer.cancel();
            pairTimer.purge();
        }
        pairTimer = null;

        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.purge();
        }
        syncTimer = null;

        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
        }
        statusTimer = null;

        // Receivers are removed last. unregisterReceivers tolerates one of them having already
        // been removed.
        unregisterReceivers();

    }//end onDestroy

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so scanning and the
        // timers keep running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kept empty so that the default behaviour, which would finish the activity, does not run if
     * this callback is reached.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored while searching
    }
}//end SearchingMiFitActivity
