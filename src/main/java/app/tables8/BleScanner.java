/*
 * Wraps the default Bluetooth adapter behind one shared instance, and most calls return false,
 * null or an empty set when the device has no adapter. Scanning uses classic discovery below API
 * 21 and an unfiltered low-latency BLE scan from 21 on. There, startScan2 registers one lazily
 * built callback, and stopScan hands that same callback back to the scanner. The scanning flag
 * blocks a second start until stopScan clears it, and each device found is sent out as an app
 * broadcast. The LE checks decide usability from a connection's MTU, a user setting or the
 * adapter's PHY support.
 */
package app.tables8;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no adapter state of its own: every call asks for the default adapter again, so results
 * follow the current adapter.
 */
@SuppressLint("MissingPermission")
public class BleScanner {
    /**
     * Created eagerly when the class loads, and getInstance returns this same object.
     */
    public static final BleScanner instance = new BleScanner();
    /**
     * Built only on API 21 and later by getScanCallback, cast back to ScanCallback where used, and
     * set to null again by stopScan.
     */
    public Object scanCallback = null;
    /**
     * Set by startScan2 and cleared only in stopScan, so a second startScan2 without a stop
     * registers nothing new.
     */
    public boolean scanning;

    /**
     * Does nothing below API 26 or for a null activity. A check result other than 0
     * (PERMISSION_GRANTED) for either permission requests both together, with request code 1.
     */
    public static void requestCompanionPermissions(androidx.fragment.app.FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.REQUEST_COMPANION_USE_DATA_IN_BACKGROUND") != 0 || ContextCompat.checkSelfPermission(activity, "android.permission.REQUEST_COMPANION_RUN_IN_BACKGROUND") != 0) {
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.REQUEST_COMPANION_USE_DATA_IN_BACKGROUND", "android.permission.REQUEST_COMPANION_RUN_IN_BACKGROUND"}, 1);
            }
        }
    }

    public static BleScanner getInstance() {
        return instance;
    }

    /**
     * Below API 21 it returns the result of cancelDiscovery. From 21 on it always returns false,
     * and it clears the flag and callback only when both a scanner and a registered callback
     * exist.
     */
    public boolean stopScan() {
        if (getAdapter() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return getAdapter().cancelDiscovery();
        }
        BluetoothLeScanner scanner = getAdapter().getBluetoothLeScanner();
        if (scanner != null && this.scanCallback != null) {
            scanner.stopScan((ScanCallback) this.scanCallback);
            this.scanning = false;
            this.scanCallback = null;
            return false;
        }
        return false;
    }

    public boolean disableBluetooth() {
        if (getAdapter() != null) {
            return getAdapter().disable();
        }
        return false;
    }

    public boolean enableBluetooth() {
        if (getAdapter() != null) {
            return getAdapter().enable();
        }
        return false;
    }

    /**
     * Returns null on hardware without Bluetooth, which is the case the null checks in the other
     * methods handle.
     */
    public final BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Gives an empty set instead of null when there is no adapter, so callers can iterate without
     * a check.
     */
    public Set<BluetoothDevice> getBondedDevices2() {
        if (getAdapter() != null) {
            return getAdapter().getBondedDevices();
        }
        return new HashSet();
    }

    public BluetoothDevice getRemoteDevice2(String address) {
        if (getAdapter() != null) {
            return getAdapter().getRemoteDevice(address);
        }
        return null;
    }

    /**
     * Reuses one callback instance, because the scanner stops a scan only when it is given the
     * same callback object that started it. Below API 21 this returns null.
     */
    public final Object getScanCallback() {
        if (this.scanCallback == null && Build.VERSION.SDK_INT >= 21) {
            this.scanCallback = new ScanCallback() {
                // Broadcasts every found device to the app
                public final void handleResult(ScanResult scanResult) {
                    // A device is broadcast only when the result carries one and the application
                    // context is still reachable. Otherwise the result is silently dropped.
                    if (scanResult.getDevice() != null && ApplicationMC.contextReference != null) {
                        if (ApplicationMC.contextReference.get() != null) {
                            Intent intent = app.util.AppUtils.buildActionIntent("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
                            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", scanResult.getDevice());
                            app.util.AppUtils.sendAppBroadcast(ApplicationMC.contextReference.get(), intent);
                        }
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    handleResult(result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Results delivered in a batch go through the same per-result path as single
                    // results.
                    for (ScanResult result : results) {
                        handleResult(result);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                }
            };
        }
        return this.scanCallback;
    }

    public boolean isDiscovering2() {
        if (getAdapter() != null) {
            return getAdapter().isDiscovering();
        }
        return false;
    }

    /**
     * Reports true when there is no adapter at all, unlike the other checks, which report false.
     */
    public boolean isBluetoothEnabled() {
        return getAdapter() == null || getAdapter().isEnabled();
    }

    /**
     * Below API 21 it returns the startDiscovery result. From 21 on it always returns false, even
     * when a scan starts.
     */
    public boolean startScan2() {
        if (getAdapter() != null) {
            if (Build.VERSION.SDK_INT < 21) {
                return getAdapter().startDiscovery();
            }
            ScanSettings.Builder builder = new ScanSettings.Builder();
            // Uses SCAN_MODE_LOW_LATENCY. On API 23 and later it also sets
            // CALLBACK_TYPE_ALL_MATCHES, MATCH_MODE_AGGRESSIVE and MATCH_NUM_MAX_ADVERTISEMENT, so
            // each advertisement is reported quickly.
            builder.setScanMode(2);
            if (Build.VERSION.SDK_INT >= 23) {
                builder.setCallbackType(1);
                builder.setMatchMode(1);
                builder.setNumOfMatches(3);
            }
            if (!this.scanning && getAdapter().getBluetoothLeScanner() != null) {
                this.scanning = true;
                // Null filters mean every advertising device is reported. The callback passed here
                // is the one stopScan later removes.
                getAdapter().getBluetoothLeScanner().startScan(null, builder.build(), (ScanCallback) getScanCallback());
                return false;
            }
            return false;
        }
        return false;
    }

    public boolean isLeSupported(Context context) {
        return checkLeSupport(context, false);
    }

    /**
     * Unless overrideSetting is true, the user's Bluetooth 4.2 preference alone makes the answer
     * true. Otherwise, on API 26 and later, support for either the 2M or the coded PHY gives true,
     * and below 26 the answer is false.
     */
    public boolean checkLeSupport(Context context, boolean overrideSetting) {
        if (!overrideSetting) {
            UserPreferences up = UserPreferences.getInstance(context);
            if (up != null && up.isPhoneBluetooth42()) {
                return true;
            }
        }
        if (getAdapter() != null && Build.VERSION.SDK_INT >= 26) {
            return getAdapter().isLe2MPhySupported() || getAdapter().isLeCodedPhySupported();
        }
        return false;
    }

    /**
     * A negotiated MTU above 240 counts as usable without asking the phone, so an MTU of 247 gives
     * true. An MTU of 23 falls back to checking the phone's LE support through the manager's
     * context.
     */
    public boolean isLeUsable(BLEManager manager) {
        if (manager != null) {
            if (manager.mtu > 240) {
                return true;
            }
            return isLeSupported(manager.context);
        }
        return false;
    }

    /**
     * A non-null manager decides on its own and the context is ignored. Only with no manager is
     * the given context checked.
     */
    public boolean canUseLe(BLEManager manager, Context context) {
        if (manager != null) {
            return isLeUsable(manager);
        }
        return isLeSupported(context);
    }
}
