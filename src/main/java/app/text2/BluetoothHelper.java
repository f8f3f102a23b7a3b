/*
 * Static helpers that decide whether a wearable band is connected or paired. They query the system
 * BluetoothManager and match device names and MAC addresses against substring and prefix rules.
 * findBands gathers GATT and GATT server connections plus bonded devices, screens the bonded ones
 * with isCandidateDevice, and keeps those that isBandDevice accepts through isBandMatch.
 * isBandConnected compares connected addresses with the MAC stored in user preferences.
 * runIfBandConnected reports through callbacks, sometimes asynchronously, whether a device with a
 * matching name holds a headset-profile connection.
 */
package app.text2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.mc.miband1.model.UserPreferences;

import app.file.PrefsStore;
import app.tables36.DeviceInfo;
import app.text.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothHelper {

    /**
     * When the manager or adapter is missing, or profile 1 is not connected, runnableNotConnected
     * runs on the calling thread before this returns. Otherwise the method returns at once and the
     * choice is made later in the proxy callback, so callers cannot assume either runnable has run
     * on return.
     */
    public static void runIfBandConnected(Context context, Runnable runnableConnected, Runnable runnableNotConnected) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        boolean isBandConnected = false;

        if (bluetoothManager == null) {
        } else {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
            } else {
                if (adapter.getProfileConnectionState(1) == BluetoothProfile.STATE_CONNECTED) {
                    // Setting the flag here skips the synchronous fallback at the end, leaving the
                    // decision to onServiceConnected.
                    isBandConnected = true;
                    adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            List<BluetoothDevice> devices = proxy.getConnectedDevices();
                            boolean foundGtr = false;
                            if (devices != null && devices.size() > 0) {
                                for (BluetoothDevice device : devices) {
                                    if (device == null) continue;
                                    String bandName = device.getName();
                                    if (bandName == null) continue;
                                    // Names are lowercased, so any casing of gtr or gts matches;
                                    // the first such device runs runnableConnected and ends the
                                    // scan, while a null or empty list or no match runs
                                    // runnableNotConnected.
                                    bandName = bandName.toLowerCase();
                                    if (bandName.contains("gtr") || bandName.contains("gts")) {
                                        foundGtr = true;
                                        runnableConnected.run();
                                        break;
                                    }
                                }
                            }

                            if (!foundGtr) {
                                runnableNotConnected.run();
                            }
                            // The proxy is closed once a runnable has run, so each call binds its
                            // own proxy.
                            adapter.closeProfileProxy(profile, proxy);
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {

                        }
                    }, BluetoothProfile.HEADSET);
                }
            }
        }

        if (!isBandConnected) {
            runnableNotConnected.run();
        }
    }

    /**
     * Lowercases the name and accepts it if it contains any of several StringTable values or bip,
     * contains decodeBlockF's value followed by a space, or equals that value; a null or empty
     * name returns false.
     */
    public static boolean isBandName(String bandName) {
        if (TextUtils.isEmpty(bandName)) {
            return false;
        }

        bandName = bandName.toLowerCase();

        if (bandName.contains(StringTable.decodeBlockF() + " ")) return true;
        if (bandName.contains(StringTable.cachedX)) return true;
        if (bandName.contains("bip")) return true;
        if (bandName.equals(StringTable.decodeBlockF())) return true;
        if (bandName.contains(StringTable.constantU)) return true;
        if (bandName.contains(StringTable.decodePathE())) return true;

        return false;
    }

    /**
     * True only when a device connected over GATT or as a GATT server has the same upper-cased
     * address as the band MAC from user preferences; a null context, manager or adapter gives
     * false.
     */
    public static boolean isBandConnected(Context context) {
        if (context == null) return false;

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) return false;

        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) return false;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        String macBand = "";

        if (userPreferences != null) {
            macBand = userPreferences.getMiBandMACUpper();
        }

        macBand = macBand.toUpperCase();

        List<BluetoothDevice> bluetoothDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        if (bluetoothDevices != null) {

            List<BluetoothDevice> bluetoothDevicesServer = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
            // Server connections are appended to the GATT list, so a band holding either kind of
            // connection is found.
            bluetoothDevices.addAll(bluetoothDevicesServer);

            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                if (bluetoothDevice != null &&
                        bluetoothDevice.getAddress() != null &&
                        bluetoothDevice.getAddress().toUpperCase().equals(macBand)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static List<BluetoothDevice> findBands(Context context) {
        return findBandsWithRetry(context, 0);
    }

    /**
     * Candidates come in order from live GATT connections, live GATT server connections, then
     * bonded devices that pass isCandidateDevice and are not already listed, so a connected bonded
     * band appears once. Connected devices skip isCandidateDevice, so a connected name containing
     * gtr 2 can still be returned if isBandMatch accepts it.
     */
    public static List<BluetoothDevice> findBandsWithRetry(Context context, int attempt) {
        List<BluetoothDevice> result = new ArrayList<>();

        if (context == null) return result;

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) return result;

        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) return result;

        PrefsStore.getInstance().getString3(context, "pairDeviceIgnoreLast_MAC");

        List<BluetoothDevice> allBandDevices = new ArrayList<>();
        allBandDevices.addAll(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT));
        allBandDevices.addAll(bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER));

        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

        if (pairedDevices != null) {
            for (BluetoothDevice device : pairedDevices) {
                if (isCandidateDevice(device) && !allBandDevices.contains(device)) {
                    allBandDevices.add(device);
                }
            }
        }

        for (BluetoothDevice device : allBandDevices) {
            if (isBandDevice(device)) {
                result.add(device);
            }
        }

        if (result.size() > 0) {
            return result;
        }

        // retry once after binding the companion service
        if (CompanionAppHelper.isMiFitInstalled(context)) {
            CompanionAppHelper.bindCompanionService(context);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            // Trace: attempt 0 finds nothing with the companion app installed, so the service is
            // bound, the thread sleeps 100 ms and attempt 1 runs; if that also finds nothing it
            // binds and sleeps again but returns the empty list, so there are at most two passes.
            if (attempt == 0) {
                return findBandsWithRetry(context, attempt + 1);
            }
        }

        return result;
    }

    /**
     * Applied only to bonded devices. It rejects null devices or addresses, empty names, and names
     * whose lower case contains gtr 2 or gts 2, so a name ending in GTR 2 is dropped while one
     * ending in GTR passes.
     */
    public static boolean isCandidateDevice(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) return false;

        String name = device.getName();
        if (TextUtils.isEmpty(name)) return false;

        name = name.toLowerCase();
        if (name.contains("gtr 2") || name.contains("gts 2")) return false;

        return true;
    }

    public static boolean isBandDevice(BluetoothDevice device) {
        if (device == null || device.getAddress() == null) return false;

        // Both exclusion lists are null, so only the name and address rules decide.
        return isBandMatch(device.getAddress(), device.getName(), null, null);
    }

    /**
     * The first decisive rule wins. A null address or name fails, and so does an address equal to
     * any fitness-mode device or hidden MAC, compared exactly and case-sensitively. Otherwise one
     * of three groups must match, each requiring that the name lack decodeText7's value. Only the
     * name is lowercased, so the MAC prefixes match upper-case addresses only.
     */
    public static boolean isBandMatch(String band, String bandName, List<DeviceInfo> fitnessModeDevices, List<String> hiddenDeviceMacs) {
        if (band == null || bandName == null) return false;
        bandName = bandName.toLowerCase();
        if (fitnessModeDevices != null) {
            for (DeviceInfo deviceInfo : fitnessModeDevices) {
                if (deviceInfo.getAddress().equals(band)) return false;
            }
        }

        if (hiddenDeviceMacs != null) {
            for (String macHidden : hiddenDeviceMacs) {
                if (band.equals(macHidden)) return false;
            }
        }

        // Example: with isFlagOn true, address C8:0F:10:12:34:56 and a name lacking the
        // decodeText7 value, this returns true whatever else the name says; c8:0f:10:12:34:56
        // would not match here.
        if (!bandName.contains(StringTable.decodeText7()) && AppConstants.isFlagOn() &&
                (band.startsWith("88:0F:10") ||
                        band.startsWith("C8:0F:10"))) return true;

        if (!bandName.contains(StringTable.decodeText7()) && AppConstants.isFlagOn() &&
                (bandName.contains("mi band") ||
                        bandName.contains("mi color") ||
                        bandName.contains("mi smart band") ||
                        bandName.contains("mili_pro") ||
                        bandName.contains("hrx"))) return true;

        // This group mixes substring and suffix tests, so any name ending in x, such as mybandx,
        // or in " u" or " u pro" is accepted when isFlagOff is true.
        if (!bandName.contains(StringTable.decodeText7()) && AppConstants.isFlagOff() &&
                (bandName.contains(StringTable.cachedX) ||
                        bandName.contains("arc") ||
                        bandName.contains("pace") ||
                        bandName.contains("verge") ||
                        bandName.contains(StringTable.cachedW) ||
                        bandName.contains("bip") ||
                        bandName.contains("gtr") ||
                        bandName.contains("gts") ||
                        bandName.contains("rex") ||
                        bandName.contains("ares") ||
                        bandName.contains("neo") ||
                        bandName.contains(StringTable.constantU) ||
                        bandName.endsWith("x") ||
                        bandName.endsWith(" u") ||
                        bandName.endsWith(" u pro"))) return true;

        return false;
    }

}
