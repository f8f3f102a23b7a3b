/*
 * Runs the screen that finds and pairs a band over Bluetooth, then finishes with result code 10004
 * once a device is chosen or reported connected. onCreate registers two receivers, turns Bluetooth
 * on if needed and asks for location permission through Dexter; a granted or failed request leads
 * to showPairedDevices, which offers known bands or falls back to init's repeated scans. Found,
 * picked, manually typed or list-selected devices all go through tryPairDevice, which either calls
 * completePairing at once or starts timers that broadcast app actions until connectionReceiver
 * reports success. The timers, dialogs and receivers are shared fields that completePairing and
 * onDestroy tear down.
 */
package com.mc.miband1.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import app.tables8.BleScanner;
import app.tables36.DeviceInfo;
import app.text2.AppConstants;
import app.text2.BluetoothHelper;
import app.text2.CompanionAppHelper;
import helper.UiHelper;
import locale.LocaleHelper;
import app.file.PrefsStore;
import app.text.StringTable;
import app.util.AppUtils;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SearchingActivity extends AppCompatActivity {

    public static final String TAG = "SearchingActivity";

    /**
     * Tracks only bluetoothReceiver; connectionReceiver is unregistered without a flag, inside try
     * blocks. It is set true even when registration threw, and completePairing resets it so
     * onDestroy does not unregister twice.
     */
    public boolean receiverRegistered = false;

    /**
     * Main-thread handler created in onCreate; init posts its delayed rescans here, and
     * completePairing clears them all with removeCallbacksAndMessages(null).
     */
    public Handler handler;

    public AlertDialog pairedDevicesDialog;
    public AlertDialog gpsDialog;
    /**
     * Moment the current scanTimer run started; its task measures elapsed time against this and
     * resets it when handing over to doMiFitSync.
     */
    public long startTime;
    /**
     * Devices the user chose to ignore in the paired list; the list is handed to
     * BluetoothHelper.isBandMatch on every pairing attempt.
     */
    public ArrayList<DeviceInfo> ignoredDevices = new ArrayList<>();
    /**
     * Set when pairing succeeds; pollTimer's task reads it on the timer thread and cancels itself
     * once it is true.
     */
    public boolean pairingDone = false;
    public Timer syncTimer;
    public Timer scanTimer;
    public Timer pollTimer;
    public Timer retryTimer;


    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that AppUtils.isNotFromSelf rejects are dropped before any preference is
            // touched.
            if (AppUtils.isNotFromSelf(intent)) return;
            String action = intent.getAction();

            if ("cfc424c3-860a-43a2-99f4-a2e596cd8361".equals(action)) {

                byte[] value = intent.getByteArrayExtra("value");
                // User info is stored and derived values rebuilt only when a non-empty payload
                // came with the broadcast; otherwise the saved profile stays as it is.
                if (value != null && value.length > 0) {
                    UserPreferences.getInstance(getApplicationContext()).setUserInfo(value);
                    UserPreferences.getInstance(getApplicationContext()).buildUserInfo(getApplicationContext(), false);
                    UserPreferences.getInstance(getApplicationContext()).calculateHeartZones(true);
                }

                if (pairedDevicesDialog != null && pairedDevicesDialog.isShowing()) {
                    pairedDevicesDialog.dismiss();
                }

                // Stops pollTimer's repeated action broadcast on its next 30-second tick.
                pairingDone = true;

                // When the broadcast carries no "uid" extra, the fixed fallback value shown here
                // is saved instead.
                long uid = intent.getLongExtra("uid", 1550050550L);
                UserPreferences.getInstance(getApplicationContext()).setMiBandUserID2(uid);
                try {
                    UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                } catch (Exception ignored) {
                }

                // The scan task must not keep broadcasting or start doMiFitSync after success, so
                // it is cancelled before completePairing finishes the activity.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                }

                if (retryTimer != null) {
                    retryTimer.cancel();
                    retryTimer.purge();
                }

                completePairing();

            } else if ("64467215-8b3b-4d11-b0ed-6d8e26555ce1".equals(action)) {
                AppUtils.sendAction(getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");

            }

        }
    };

    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Classic discovery results and the app's own found-device broadcast both end in
            // onDeviceFound, so either source can trigger pairing.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                BluetoothDevice newDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                onDeviceFound(newDevice);
            } else if ("ad5622d5-3262-4327-84ec-1fc4a9ecfba0".equals(action)) {
                // The app-defined action is checked for origin here because this receiver is
                // registered without a broadcast permission, unlike connectionReceiver.
                if (AppUtils.isNotFromSelf(intent)) return;
                BluetoothDevice device = intent.getParcelableExtra("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
                onDeviceFound(device);
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Other adapter states are ignored; only reaching STATE_ON, as after onCreate
                // enables a disabled adapter, continues the flow to the paired list.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    showPairedDevices();
                }
            }
        }
    };

    public final void showPairedDevices() {

        // Checked because this runs from delayed permission and Bluetooth callbacks that can
        // arrive after the activity was closed.
        if (isFinishing()) return;
        if (isDestroyed()) return;

        // Uses its own Handler instance, so completePairing's removeCallbacksAndMessages on the
        // field handler does not cancel this 18-second reveal of the manual and retry controls.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    public void run() {
                        findViewById(R.id.buttonAssociateManual).setVisibility(View.VISIBLE);
                        findViewById(R.id.buttonRetry).setVisibility(View.VISIBLE);
                        findViewById(R.id.textViewDeviceNotFoundAlert).setVisibility(View.VISIBLE);

                        if (AppConstants.isFlagOn()) {
                            findViewById(R.id.textViewDeviceNotFoundWarning).setVisibility(View.VISIBLE);
                        }
                    }
                }, 18000);

        // The last manually entered device kept under the ignore-last keys is offered again next
        // to the bonded bands; completePairing clears both keys.
        String pairDeviceName = PrefsStore.getInstance().getString3(getApplicationContext(), "pairDeviceIgnoreLast_Name");
        String pairDeviceMac = PrefsStore.getInstance().getString3(getApplicationContext(), "pairDeviceIgnoreLast_MAC");

        final ArrayList<DeviceInfo> deviceList = new ArrayList<>();

        List<BluetoothDevice> pairedDevices = BluetoothHelper.findBands(this);

        for (BluetoothDevice device : pairedDevices) {
            DeviceInfo toAdd = new DeviceInfo(device);
            // contains relies on DeviceInfo equality, so a band that is both returned by findBands
            // and stored manually appears once.
            if (!deviceList.contains(toAdd)) {
                deviceList.add(toAdd);
            }
        }

        if (!TextUtils.isEmpty(pairDeviceMac)) {
            DeviceInfo manualDeviceInfo = new DeviceInfo(pairDeviceName, pairDeviceMac);
            if (!deviceList.contains(manualDeviceInfo)) {
                deviceList.add(manualDeviceInfo);
            }
        }

        if (deviceList.size() >= 1) {
            CharSequence[] items = new CharSequence[deviceList.size()];
            int index = 0;
            for (DeviceInfo device : deviceList) {
                SpannableString item = new SpannableString(device.getName() + "\n" + device.getAddress());
                // Styling starts after the name and its newline, so only the address is italic and
                // 65% size; for a name "Band" the spans cover index 5 to the end.
                item.setSpan(new StyleSpan(Typeface.ITALIC), device.getName().length() + 1, item.length(), 0);
                item.setSpan(new RelativeSizeSpan(0.65f), device.getName().length() + 1, item.length(), 0);
                items[index] = item;
                ++index;
            }

            // setSingleChoiceItems preselects row 0, so pressing pair without touching the list
            // pairs the first device.
            pairedDevicesDialog = new AlertDialog.Builder(SearchingActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.paired_devices_list))
                    .setSingleChoiceItems(items, 0, null)
                    .setPositiveButton(R.string.tools_pair, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            AlertDialog alert = (AlertDialog) dialog;
                            int position = alert.getListView().getCheckedItemPosition();
                            DeviceInfo selectedDevice = deviceList.get(position);
                            tryPairDevice(selectedDevice.getAddress(), selectedDevice.getName());
                        }
                    })
                    .setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Ignoring adds every listed device to ignoredDevices before init
                            // starts scanning, so later found results are checked against them.
                            ignoredDevices.addAll(deviceList);
                            init();
                        }
                    })
                    .show();
        } else {
            // With no known devices, location must be on for scanning, so the user is sent to
            // location settings when the GPS provider reports disabled.
            boolean gps_enabled = false;

            try {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                try {
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                if (!gps_enabled) {
                    // notify user
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(getString(R.string.please_enable_gps));
                    dialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 10073 is matched in onActivityResult, which calls init
                            // again after the user returns from settings.
                            startActivityForResult(myIntent, 10073);
                        }
                    });
                    dialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                        }
                    });
                    gpsDialog = dialog.create();
                    gpsDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // init runs whether or not the GPS dialog was shown, so scanning starts at once when
            // Bluetooth is on.
            init();
        }

    }

    public final void completePairing(){

        // Scanning stops first so no more found-device callbacks start a second pairing while the
        // activity closes.
        BleScanner.getInstance().stopScan();

        if (pairedDevicesDialog != null && pairedDevicesDialog.isShowing()) {
            pairedDevicesDialog.dismiss();
        }

        // Tells the rest of the app to check the connection and run its pairing-completion setup;
        // the extras are read by the receiver of this action.
        Intent intent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
        intent.putExtra("checkConnected", 1);
        intent.putExtra("completePairingInit", true);

        AppUtils.sendAppBroadcast(getApplicationContext(), intent);

        String messageConnected = getString(R.string.alert_MIBand_found) + " " + UserPreferences.getInstance(getApplicationContext()).getMiBandName();

        Toast.makeText(SearchingActivity.this, messageConnected, Toast.LENGTH_SHORT).show();

        receiverRegistered = false;

        // Removes the pending rescans posted by init so none fire after finish.
        handler.removeCallbacksAndMessages(null);

        // Both unregister calls are wrapped because a receiver that is not registered makes
        // unregisterReceiver throw IllegalArgumentException, and onDestroy will try again.
        try {
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception ignored) {
        }

        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception ignored) {}

        // Clearing the ignore-last keys keeps a manually entered device from being offered again
        // on the next search.
        PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
        PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");

        setResult(10004);

        finish();
    }

    public final void requestLocationPermissions(final boolean retry) {

        // Local handler shadows the field; it only carries this request's delayed error fallback,
        // which a later permission result removes.
        Handler handler = new Handler(Looper.getMainLooper());

        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // A result arriving means any error fallback scheduled on this handler is
                        // no longer wanted.
                        handler.removeCallbacksAndMessages(null);

                        if (isFinishing()) return;
                        if (isDestroyed()) return;

                        if (report.areAllPermissionsGranted()) {
                            // Both a Bluetooth STATE_ON broadcast and this result can reach
                            // showPairedDevices, so an already visible list is not shown twice.
                            if (pairedDevicesDialog == null || !pairedDevicesDialog.isShowing()) {
                                showPairedDevices();
                            }
                        } else {
                            // Without location permission the search still goes on after the
                            // notice, with a visible hint left on screen.
                            findViewById(R.id.textViewLocationPermission).setVisibility(View.VISIBLE);

                            AlertDialog.Builder builder = new AlertDialog.Builder(SearchingActivity.this, R.style.MyAlertDialogStyle);
                            builder.setTitle(getString(R.string.notice_alert_title));
                            builder.setMessage(R.string.gps_permission_warning);
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (pairedDevicesDialog == null || !pairedDevicesDialog.isShowing()) {
                                        showPairedDevices();
                                    }
                                }
                            });
                            builder.show();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }

                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                        error.toString();

                        // After a Dexter error the flow waits 10 seconds, then shows the
                        // permission hint and, unless retry is true, the paired list.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (!isDestroyed()) {
                                    findViewById(R.id.textViewLocationPermission).setVisibility(View.VISIBLE);
                                }

                                if (pairedDevicesDialog != null && pairedDevicesDialog.isShowing()) {

                                } else {
                                    // retry is true when onCreate had to enable Bluetooth; the
                                    // STATE_ON broadcast then shows the list, so this fallback
                                    // skips it.
                                    if (!retry) {
                                        showPairedDevices();
                                    }
                                }
                            }
                        }, 10000);
                    }
                })
                .onSameThread()
                .check();

    }

    /**
     * No null check is made on the device before reading its address.
     */
    public final void onDeviceFound(BluetoothDevice newDevice) {
        String address = newDevice.getAddress();

        tryPairDevice(address, newDevice.getName());
    }

    public final void tryPairDevice(final String address, String name) {

        // Nothing happens unless BluetoothHelper.isBandMatch accepts the address and name with the
        // ignored list; non-band devices from scans stop here.
        boolean matchInQueue = BluetoothHelper.isBandMatch(address, name, ignoredDevices, null);

        if (!matchInQueue) {
            return;
        }

        // The chosen MAC and name are saved before any branch, so completePairing and the timers
        // all work with this device.
        UserPreferences.getInstance(getApplicationContext()).updateMiBandMacAndName(address, name, true);

        try {
            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        } catch (Exception ignored) {
        }

        // Without the companion app installed there is nothing to sync through, so pairing
        // completes straight away.
        if (!CompanionAppHelper.isInstalled(SearchingActivity.this)) {
            completePairing();
        } else {

            // When isVisible holds, the activity finishes with the success result without
            // completePairing, so receivers and dialogs are left for onDestroy to release.
            if (UserPreferences.getInstance(SearchingActivity.this.getApplicationContext()).isVisible()) {
                pairingDone = true;

                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                }

                if (retryTimer != null) {
                    retryTimer.cancel();
                    retryTimer.purge();
                }

                PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_Name", "");
                PrefsStore.getInstance().putString(getApplicationContext(), "pairDeviceIgnoreLast_MAC", "");

                setResult(10004);
                finish();
            } else {
                // Any earlier scanTimer is cancelled before being replaced, so only one scan timer
                // runs at a time.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                }
                scanTimer = new Timer();
                startTime = new Date().getTime();
                scanTimer.scheduleAtFixedRate(new TimerTask() {
                    public int tries = 0;

                    public void run() {
                        // onDestroy and the task's own hand-off set scanTimer to null; a task
                        // still scheduled then stops itself.
                        if (scanTimer == null) {
                            cancel();
                            return;
                        }

                        final long timeLeft = new Date().getTime() - startTime;
                        // The threshold is 1000 * 60 * 0.2 = 12000 ms of elapsed time. With runs
                        // at 100, 4100 and 8100 ms the action is broadcast with tries 0, 1 and 2,
                        // and the run at about 12100 ms calls doMiFitSync.
                        if (timeLeft > (1000 * 60 * 0.2)) { //0.2 mins
                            try {
                                // Runs on this Timer thread, so doMiFitSync's sleeps block this
                                // thread and not the UI; its exceptions are swallowed so the task
                                // still ends below.
                                doMiFitSync();
                            } catch (Exception ignored) {
                            }

                            startTime = new Date().getTime();
                            scanTimer = null;
                            cancel();

                            return;
                        } else {
                            Intent intentAction = AppUtils.buildActionIntent("88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                            // The attempt count goes out with each broadcast, starting at 0.
                            intentAction.putExtra("tries", tries);
                            AppUtils.sendAppBroadcast(getApplicationContext(), intentAction);
                            ++tries;
                        }

                    }
                }, 100, 4000);
            }

        }
    }

    /**
     * Called from the scanTimer thread: it turns Bluetooth off, waits 3 seconds, turns it on,
     * waits 3 more, shows a toast through runOnUiThread and launches the companion app.
     */
    public final void doMiFitSync() {
        BleScanner.getInstance().disableBluetooth();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e2) {
        }
        BleScanner.getInstance().enableBluetooth();

        try {
            Thread.sleep(3000);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SearchingActivity.this, "Doing Mi Fit sync. Please wait...", Toast.LENGTH_LONG).show();
                }
            });
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }

        CompanionAppHelper.launchCompanionApp(SearchingActivity.this, true);

        // Each call replaces syncTimer and pollTimer without cancelling earlier ones; onDestroy
        // cancels only the ones the fields hold at that time.
        syncTimer = new Timer();

        // The profile-setup resend runs only when AppConstants.isFlagOn; the first try is at 20
        // seconds, then every 4 seconds.
        if (AppConstants.isFlagOn()) {
            syncTimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                    // Keeps sending the action while preferences are missing or still need profile
                    // setup, and cancels itself once the profile is set up or onDestroy has
                    // cleared syncTimer.
                    if (syncTimer != null && (userPreferences == null || userPreferences.needsProfileSetup())) {
                        AppUtils.sendAction(getApplicationContext(), "88ccb088-2f8f-4f5c-9d48-48badc4b492d");
                    } else {
                        cancel();
                    }
                }
            }, 20000, 4000);
        }

        pollTimer = new Timer();
        // Independent of the flag: from 30 seconds on, every 30 seconds, an action broadcast is
        // sent until pairingDone is set or pollTimer is cleared.
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (pollTimer == null) {
                    cancel();
                    return;
                }

                if (!pairingDone) {
                    AppUtils.sendAction(getApplicationContext(), "f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                } else {
                    cancel();
                }
            }
        }, 30000, 30000);

    }

    public final void init() {
        // With Bluetooth off nothing is scheduled; the STATE_ON broadcast later leads back here
        // through showPairedDevices.
        if (BleScanner.getInstance().isBluetoothEnabled()) {
            // A full MAC address is already stored, no scan needed
            if (UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper().length() > 8) {
                completePairing();
                return;
            }

            BleScanner.getInstance().startScan2();

            // Clearing first keeps repeated init calls, after ignore or a return from location
            // settings, from stacking rescans.
            handler.removeCallbacksAndMessages(null);
            // Scans are restarted at 14, 28 and 42 seconds after the first, each skipped once the
            // activity is closing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;

                    BleScanner.getInstance().startScan2();
                }
            }, 14000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;

                    BleScanner.getInstance().startScan2();
                }
            }, 28000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;

                    BleScanner.getInstance().startScan2();
                }
            }, 42000);

            Toast.makeText(SearchingActivity.this, getString(R.string.searching), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10064 comes from the retry button's device list; name and address arrive as
        // extras.
        if (requestCode == 10064) {

            String deviceName = "";
            String deviceAddress = "";

            if (data != null) {
                deviceName = data.getStringExtra("deviceName");
                deviceAddress = data.getStringExtra("deviceAddress");
            }
            // If data was null both strings stay empty, and TextUtils.isEmpty also covers a
            // missing extra that getStringExtra returns as null, so nothing is paired without an
            // address and an OK result.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(deviceAddress)) {
                tryPairDevice(deviceAddress, deviceName);
            }

        } else if (requestCode == 10073) {
            init();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored locale is applied before setContentView so the layout's strings are loaded in
        // that language.
        LocaleHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_searching);

        // Keeps the screen on while the scans and timers run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        UiHelper.applyStyle(this, UiHelper.getStyle());

        // The companion service is bound only when the companion app is installed, matching
        // tryPairDevice's check.
        if (CompanionAppHelper.isInstalled(getApplicationContext())) {
            CompanionAppHelper.bindCompanionService(this);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().hide();

        // Preference recovery goes in steps: cached or loaded instance, then an explicit load and
        // a second try, and finally new defaults that are saved.
        UserPreferences userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            try {
                UserPreferences.loadPreferences(this);
                userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
                if (userPreferences == null) {
                    Toast.makeText(this, "Unable to restore load last settings saved", Toast.LENGTH_LONG).show();
                    throw new Exception("Unable to restore load last settings saved");
                }
            } catch (Exception ex) {
                try {
                    userPreferences = new UserPreferences(this, false);
                    userPreferences.savePreferences(getApplicationContext());
                } catch (Exception ignored) {
                    Toast.makeText(this, "Error: Unable to save preferences", Toast.LENGTH_LONG).show();
                }
            }
        }

        userPreferences = UserPreferences.getInstance(getApplicationContext());


        receiverRegistered = false;
        // Get a handler that can be used to post to the main thread
        handler = new Handler(Looper.getMainLooper());


        // Hints and buttons start hidden; the 18-second runnable in showPairedDevices and the
        // permission paths reveal them.
        findViewById(R.id.textViewLocationPermission).setVisibility(View.GONE);
        findViewById(R.id.textViewDeviceNotFoundAlert).setVisibility(View.GONE);
        findViewById(R.id.textViewDeviceNotFoundWarning).setVisibility(View.GONE);

        Button buttonAssociateManual = (Button) findViewById(R.id.buttonAssociateManual);
        buttonAssociateManual.setVisibility(View.GONE);
        buttonAssociateManual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SearchingActivity.this, R.style.MyAlertDialogStyle);
                alert.setTitle(getString(R.string.associate_manual));

                final EditText editText = new EditText(new ContextThemeWrapper(SearchingActivity.this, R.style.MyAlertDialogEditTextStyle),
                        null, R.style.MyAlertDialogEditTextStyle);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                String prevValue = UserPreferences.getInstance(SearchingActivity.this.getApplicationContext()).getMiBandMACUpper();
                // An empty stored MAC is prefilled with "88:0F:10" so the user types only the
                // rest; a stored MAC is shown as it is.
                editText.setText(prevValue.equals("") ? "88:0F:10" : prevValue);
                alert.setView(editText);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Trimmed and uppercased first, so " 12:34:56:78:9a:bc " becomes
                        // "12:34:56:78:9A:BC", which matches the pattern below.
                        final String value = editText.getText().toString().trim().toUpperCase();

                        // matches() requires the whole text to be a MAC; the value was uppercased
                        // above.
                        Pattern macAddrPattern = Pattern.compile("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");

                        if (macAddrPattern.matcher(value).matches()) {
                            UserPreferences userPreferences = UserPreferences.getInstance(SearchingActivity.this
                                    .getApplicationContext());
                            // A typed address is saved with an empty name and pairing completes
                            // without scanning or the companion-app path.
                            userPreferences.updateMiBandMacAndName(value, "", true);
                            try {
                                userPreferences.savePreferences(getApplicationContext());
                            } catch (Exception ignored) {
                            }
                            Toast.makeText(SearchingActivity.this, getString(R.string.set_MAC_address_ok), Toast.LENGTH_SHORT)
                                    .show();
                            completePairing();
                        } else {
                            Toast.makeText(SearchingActivity.this, getString(R.string.set_MAC_address_error), Toast.LENGTH_SHORT)
                                    .show();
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

        Button buttonRetry = (Button) findViewById(R.id.buttonRetry);
        buttonRetry.setVisibility(View.GONE);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Asks for permission again with retry false, so a Dexter error still reaches
                // showPairedDevices after its delay.
                requestLocationPermissions(false);

                Intent intent = new Intent(SearchingActivity.this, SearchBleDeviceListActivity.class);
                // The result comes back with request code 10064 in onActivityResult.
                startActivityForResult(intent, 10064);

            }
        });

        // Registration errors are swallowed and the flag is set anyway, so onResume will not try
        // again.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
            try {
                registerReceiver(bluetoothReceiver, filter);
            } catch (Exception e) {
            }
            receiverRegistered = true;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("cfc424c3-860a-43a2-99f4-a2e596cd8361");
        try {
            // Only senders holding the StringTable.sourceToken permission reach
            // connectionReceiver; with a null scheduler it runs on the main thread.
            registerReceiver(connectionReceiver, filter, StringTable.sourceToken, null);
        } catch (Exception e) {
        }

        // Set when the adapter was off; passed as retry so the permission error path leaves
        // showing the list to the STATE_ON broadcast.
        boolean searchFirstTime = false;
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            searchFirstTime = true;
            BleScanner.getInstance().enableBluetooth();
        }

        requestLocationPermissions(searchFirstTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // connectionReceiver is unregistered without a flag check because completePairing may
        // already have done it, and the try absorbs that case.
        if (receiverRegistered) {
            try {
                unregisterReceiver(bluetoothReceiver);
            } catch (Exception e) {
            }
        }
        receiverRegistered = false;

        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
        }

        // Open dialogs are dismissed so their windows do not outlive the activity.
        if (gpsDialog != null && gpsDialog.isShowing()) {
            try {
                gpsDialog.dismiss();
                gpsDialog = null;
            } catch (Exception e) {
            }
        }

        if (pairedDevicesDialog != null && pairedDevicesDialog.isShowing()) {
            try {
                pairedDevicesDialog.dismiss();
                pairedDevicesDialog = null;
            } catch (Exception e) {
            }
        }

        // Cancelling the timers and nulling the fields stops their threads and lets any task still
        // running see the null and cancel itself.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
        }
        scanTimer = null;

        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.purge();
        }
        syncTimer = null;

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
        pollTimer = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the task to the background and consumes the key instead of finishing, so
            // the search and timers keep running.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationMC.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationMC.activityResumed();

        // Registers bluetoothReceiver again only when the flag is false, which completePairing
        // sets before the activity finishes.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
            try {
                registerReceiver(bluetoothReceiver, filter);
            } catch (Exception e) {
            }
            receiverRegistered = true;
        }
    }
}
