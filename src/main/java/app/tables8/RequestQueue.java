/*
 * Base GATT callback that filters repeated Bluetooth events before subclasses act on them. Each
 * instance takes an id from a static counter unless singleInstance is set. Most entry points act
 * only for the newest instance or a single-instance one, and only while it is not paused.
 * Characteristic changes, notifications, reads and descriptor reads each remember their last
 * value, UUID and time, and they reject the same value on the same UUID within 200 ms.
 * Connection-state and service-discovery callbacks are debounced on main-looper handlers and then
 * forwarded to the abstract handle methods.
 */
package app.tables8;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;

import com.mc.miband1.bluetooth.MiBandConstants;

import app.text2.CompanionAppHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class RequestQueue extends BluetoothGattCallback {
    /**
     * Shared by all instances; each non-single instance increments it, so the newest one holds the
     * highest id.
     */
    public static int instanceCount = 0;

    /**
     * When true, the queue leaves instanceCount alone, keeps instanceId at 0 and passes every
     * active-instance check.
     */
    public final boolean singleInstance;
    // counter
    public int instanceId;
    public final String tag;
    /**
     * Time of the last true result from isThrottleElapsed; it starts at 0, so the first call
     * passes.
     */
    public long lastCheckTime;
    // last event
    public byte[] lastChangedValue;
    public String lastChangedUuid;
    /**
     * Set only when a change is accepted, so the 200 ms window counts from the last accepted
     * value. isNewValueRead can reset it to 0.
     */
    public long lastChangedTime;
    // last event
    public byte[] lastNotifyValue;
    public String lastNotifyUuid;
    public long lastNotifyTime;
    // last event
    public byte[] lastReadValue;
    public String lastReadUuid;
    public long lastReadTime;
    // last event
    public byte[] lastDescriptorValue;
    public String lastDescriptorUuid;
    /**
     * Holds the status passed to isNewDescriptorRead, which makes status part of the duplicate
     * key.
     */
    public int lastDescriptorIndex;
    public long lastDescriptorTime;

    // handlers
    public Handler connectHandler;
    public Handler serviceHandler;

    public long lastEventTime;

    /**
     * While true, the notification, read and descriptor filters return false, isThrottleElapsed
     * returns false, and both debounced callbacks forward nothing. isNewCharacteristicChange still
     * accepts values that differ from the last one.
     */
    public boolean paused;

    public static int getInstanceCount() {
        return instanceCount;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public RequestQueue(Context context, boolean singleInstance) {
        this.singleInstance = singleInstance;
        if (!singleInstance) {
            // Pre-increment: the first non-single queue gets id 1, and creating another one makes
            // the older one fail the newest-instance checks.
            this.instanceId = ++instanceCount;
            this.tag = RequestQueue.class.getSimpleName() + " " + instanceId;
        } else {
            this.tag = RequestQueue.class.getSimpleName();
        }
        this.lastCheckTime = 0;
        this.lastEventTime = 0;
        this.paused = false;
        CompanionAppHelper.isMiFitInstalled(context);

        // Handlers must exist before GATT callbacks arrive; with a null handler the callbacks call
        // the handle methods at once, without the debounce.
        this.initHandlers(context);
    }

    public final void initHandlers(Context context) {
        // Both handlers post to the main looper, so debounced handle calls run on the main thread.
        connectHandler = new Handler(context.getMainLooper());
        serviceHandler = new Handler(context.getMainLooper());
        new Handler(context.getMainLooper());
    }

    public abstract void handleConnectionState(BluetoothGatt gatt, int status, int newState);

    public abstract void handleServicesDiscovered(BluetoothGatt gatt, int status);

    public boolean isNewCharacteristicChange(BluetoothGattCharacteristic characteristic) {
        if (characteristic != null && characteristic.getValue() != null) {
            // Inactive or paused: drop a repeated value
            if ((!singleInstance && getInstanceId() != getInstanceCount()) || paused) {
                // The Ff09 characteristic and values that pass isValidHeader are exempt from this
                // check.
                if (!MiBandConstants.uuidXiaomiFf09.equals(characteristic.getUuid()) && !MiBandConstants.isValidHeader(characteristic.getValue())) {
                    // This check has no time limit: any value equal to the last accepted change is
                    // dropped.
                    if (lastChangedValue != null && Arrays.equals(lastChangedValue, characteristic.getValue())) {
                        return false;
                    }
                }
            }
            // For all but these six characteristics, the same value on the same characteristic
            // within 200 ms is a duplicate. The six listed ones skip this time window: on the fetch's
            // 0004 and 0005 the band repeats its bytes, such as two empty answers in a row.
            if (!MiBandConstants.uuidXiaomiFf07.equals(characteristic.getUuid()) && !MiBandConstants.uuidVendor0007.equals(characteristic.getUuid())
                    && !MiBandConstants.uuidVendor0010.equals(characteristic.getUuid()) && !MiBandConstants.uuidVendor1531.equals(characteristic.getUuid())
                    && !MiBandConstants.uuidVendor0004.equals(characteristic.getUuid()) && !MiBandConstants.uuidVendor0005.equals(characteristic.getUuid())) {
                // Example: [1,2] on UUID X accepted at t=0; the same bytes on X at 150 ms return
                // false, and at 250 ms return true. The same bytes on another UUID pass.
                if (lastChangedValue != null && lastChangedUuid != null && Arrays.equals(lastChangedValue, characteristic.getValue())
                        && lastChangedUuid.equals(characteristic.getUuid().toString()) && new Date().getTime() - lastChangedTime < 200) {
                    new StringBuilder().append("isNewOnCharacteristicChanged - found duplicated data - ").append(lastChangedUuid)
                            .append(" - ").append(Arrays.toString(characteristic.getValue()));
                    return false;
                }
            }

            // The accepted value becomes the reference for both duplicate checks above.
            lastChangedValue = characteristic.getValue();
            lastChangedUuid = characteristic.getUuid().toString();
            lastChangedTime = new Date().getTime();
            return true;
        }

        return false;
    }

    public boolean isNewNotification(BluetoothGattCharacteristic characteristic) {
        // Cheking if throttle is needed
        if ((singleInstance || getInstanceId() == getInstanceCount()) &&
                !paused && characteristic != null && characteristic.getValue() != null) {

            // Unlike the change filter, this window applies to every characteristic. A rejected
            // repeat leaves lastNotifyTime unchanged, so the window runs from the last accepted
            // notification.
            if (lastNotifyValue != null && lastNotifyUuid != null && Arrays.equals(lastNotifyValue, characteristic.getValue()) &&
                    lastNotifyUuid.equals(characteristic.getUuid().toString()) && new Date().getTime() - lastNotifyTime < 200) {
                return false;
            }

            lastNotifyValue = characteristic.getValue();
            lastNotifyUuid = characteristic.getUuid().toString();
            lastNotifyTime = new Date().getTime();

            return true;
        }

        return false;
    }

    public boolean isNewValueRead(BluetoothGattCharacteristic characteristic, List<String> notReadableUuids) {
        // Cheking if throttle is needed
        if ((singleInstance || getInstanceId() == getInstanceCount()) &&
                !paused && characteristic != null && characteristic.getValue() != null) {

            // Characteristic 1532 and UUID strings listed in notReadableUuids skip the duplicate
            // window.
            boolean moreCommon = characteristic.getUuid().equals(MiBandConstants.uuidVendor1532);
            if (!moreCommon && notReadableUuids != null && notReadableUuids.contains(characteristic.getUuid().toString()))
                moreCommon = true;
            if (!moreCommon && characteristic.getUuid().equals(MiBandConstants.uuidVendor1532))
                moreCommon = true;

            if (!moreCommon && lastReadValue != null && lastReadUuid != null && Arrays.equals(lastReadValue, characteristic.getValue()) &&
                    lastReadUuid.equals(characteristic.getUuid().toString()) && new Date().getTime() - lastReadTime < 200) {
                return false;
            }

            lastReadValue = characteristic.getValue();
            lastReadUuid = characteristic.getUuid().toString();
            lastReadTime = new Date().getTime();
            // Zeroing lastChangedTime after a read of the same UUID puts the next equal change
            // outside the 200 ms window.
            if (lastReadUuid.equals(this.lastChangedUuid)) {
                this.lastChangedTime = 0;
            }
            return true;
        }

        return false;
    }

    public boolean isNewDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
        // Cheking if throttle is needed
        if (descriptor != null && descriptor.getValue() != null && descriptor.getCharacteristic() != null){
            if ((singleInstance || getInstanceId() == getInstanceCount()) &&
                    !paused) {
                // The key is the bytes, the status and the owning characteristic's UUID; the
                // descriptor's own UUID is not compared.
                if (lastDescriptorValue != null && lastDescriptorUuid != null && lastDescriptorIndex == status && Arrays.equals(lastDescriptorValue, descriptor.getValue()) &&
                        lastDescriptorUuid.equals(descriptor.getCharacteristic().getUuid().toString()) && new Date().getTime() - lastDescriptorTime < 200) {
                    return false;
                }

                lastDescriptorValue = descriptor.getValue();
                lastDescriptorUuid = descriptor.getCharacteristic().getUuid().toString();
                lastDescriptorIndex = status;
                lastDescriptorTime = new Date().getTime();
                return true;
            }
        }

        return false;
    }

    public boolean isThrottleElapsed() {
        if (!paused) {
            long now = new Date().getTime();
            // The comparison is strictly greater than 200, so calls 200 ms apart or closer return
            // false, giving at most one true per window.
            if (now - lastCheckTime > 200) {
                lastCheckTime = now;
                return true;
            }
        }
        return false;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        if (singleInstance || getInstanceId() == getInstanceCount()) {
            if (!paused) {
                try {
                    if (connectHandler == null) {
                        handleConnectionState(gatt, status, newState);
                    } else {
                        // Cancelling the pending post means a burst of state changes within 200 ms
                        // reaches handleConnectionState only once, with the latest gatt, status
                        // and newState.
                        connectHandler.removeCallbacksAndMessages(null);
                        connectHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleConnectionState(gatt, status, newState);
                            }
                        }, 200);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (singleInstance || getInstanceId() == getInstanceCount()) {
            if (!paused) {
                try {
                    if (serviceHandler == null) {
                        handleServicesDiscovered(gatt, status);
                    } else {
                        // Same debounce as connection changes: only the last discovery within 200
                        // ms reaches handleServicesDiscovered.
                        serviceHandler.removeCallbacksAndMessages(null);
                        serviceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleServicesDiscovered(gatt, status);
                            }
                        }, 200);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
