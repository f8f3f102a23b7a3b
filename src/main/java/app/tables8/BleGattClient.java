/*
 * Keeps one BLE GATT connection to the heart-rate device whose address is stored in user
 * preferences, then reads its battery level and turns on heart-rate notifications. findDevice
 * resolves the device and calls connect, which opens the GATT link with a fresh RequestQueue
 * callback. That callback schedules service discovery once connected, and on success starts a
 * background thread that runs readBattery and then enableNotificationsFor. The blocking helpers
 * and the callbacks share descriptorLatch: a helper creates it and waits, and a read, write or
 * descriptor-write callback counts it down. Heart-rate values go to BLEManager, and battery
 * readings go out as an app broadcast.
 */
package app.tables8;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.util.AppUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.GattCharacteristicData;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.model.UserPreferences;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BleGattClient {

    // Heart rate measurement and battery level characteristics.
    public static UUID heartRateUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    public static UUID batteryUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Null until findDevice resolves it; while non-null, findDevice does nothing, and disconnect
     * clears it so a later findDevice looks it up again.
     */
    public BluetoothDevice device;

    public final Context context;
    public final BLEManager bleManager;
    /**
     * Callback of the latest connect; createGattCallback pauses the previous one before replacing
     * it.
     */
    public RequestQueue gattCallback;
    public BluetoothGatt gatt;
    /**
     * Written only through setConnected, so it stays false while Bluetooth is off.
     */
    public boolean connected;
    /**
     * Set to 0 on every connection-state change and to the current time after a successful service
     * discovery.
     */
    public long lastEventTime;
    /**
     * Last state handled by the callback, after a connected report with Bluetooth off has been
     * rewritten to disconnected; not updated when a suspended disconnect or connect returns early.
     */
    public int connectionState;
    /**
     * Serializes callers of readCharacteristicSync so only one read at a time waits on
     * descriptorLatch.
     */
    public final Object lock = new Object();
    /**
     * Single thread, so notifications other than heart rate are handled one at a time in arrival
     * order.
     */
    public final ExecutorService executor;

    /**
     * Replaced before each blocking operation; callbacks skip the count-down while it is null.
     */
    public CountDownLatch descriptorLatch;

    public BleGattClient(BLEManager bleManager) {
        this.bleManager = bleManager;
        context = bleManager.context;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A true value is kept only when Bluetooth is enabled, so setConnected(true) with Bluetooth
     * off stores false.
     */
    public void setConnected(boolean connected) {
        this.connected = connected &&
                BleScanner.getInstance().isBluetoothEnabled();
    }

    /**
     * Synchronized so concurrent callers cannot both resolve and connect. Returns without work
     * while BLE is suspended or a device is already known; a failed lookup leaves device null and
     * no connection is attempted.
     */
    public final synchronized void findDevice() {
        if (ApplicationMC.bleSuspended || device != null)
            return;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        try {
            device = BleScanner.getInstance().getRemoteDevice2(userPreferences.getHeartDeviceMAC());
        } catch(Exception e) {
            device = null;
            e.printStackTrace();
        }

        if (device == null)
            return;

        connect();
    }

    public void disconnect() {
        // Both steps run in the same Runnable, so the GATT is closed before device is cleared.
        AppUtils.runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                closeGatt();
                device = null;
            }
        });
    }

    public void refreshDevice() {
        AppUtils.runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                findDevice();
            }
        });
    }

    /**
     * Returns true once connectGatt has been called, not when the link is up; connected is set
     * later by the callback. With device null it returns false even when the nested findDevice
     * finds the device and connects: findDevice sets device, its inner connect returns true, and
     * this call still returns false.
     */
    public boolean connect() {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences == null) return false;

        if (userPreferences.isHidden())
            return false;

        if (device == null) {
            findDevice();
            return false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // Linked to callback to set the connected status:
            gatt = device.connectGatt(context, true, createGattCallback(), BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, true, createGattCallback());
        }

        return true;
    }

    /**
     * gatt is nulled even when close throws, so a broken handle is not reused, and connected is
     * cleared in every case.
     */
    public final void closeGatt() {
        if (gatt != null) {
            try {
                gatt.close();
                gatt = null;
            } catch (Exception ex) {
                gatt = null;
            }
        }

        setConnected(false);
    }

    /**
     * Returns false for a null characteristic, no gatt, no client-config descriptor, or an
     * exception while waiting; otherwise true.
     */
    public boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) return false;
        if (gatt == null) return false;

        gatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(MiBandConstants.uuidClientConfig);

        if (descriptor == null) return false;

        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        // Created before writeDescriptor so that a fast onDescriptorWrite finds a latch to count
        // down.
        this.descriptorLatch = new CountDownLatch(1);

        gatt.writeDescriptor(descriptor);

        try {
            // The boolean result of await is ignored, so a 6-second timeout still returns true.
            this.descriptorLatch.await(6, TimeUnit.SECONDS);
        } catch (Exception localException) {
            return false;
        }

        return true;
    }

    public boolean enableNotificationsFor(UUID uuid) {
        return enableNotifications(findCharacteristic(uuid));
    }

    /**
     * Null while not connected; otherwise searches every discovered service and returns the first
     * characteristic with the UUID, or null.
     */
    public BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        if (!connected)
            return null;

        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null) return null;

        for (BluetoothGattService gattService : gattServices) {
            for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                if (characteristic.getUuid().equals(uuid))
                    return characteristic;
            }
        }

        return null;
    }

    public final RequestQueue createGattCallback() {
        // Each connect attempt gets its own queue, and the one it replaces is marked paused.
        if (gattCallback != null)
            gattCallback.setPaused(true);

        gattCallback = new RequestQueue(context, true) {
            @Override
            public void handleConnectionState(BluetoothGatt gatt, int status, int newState) {
                lastEventTime = 0;

                // A connected report while Bluetooth is disabled is handled as a disconnect.
                if ((!BleScanner.getInstance().isBluetoothEnabled()) &&
                        (newState == BluetoothProfile.STATE_CONNECTED)) {
                    newState = BluetoothProfile.STATE_DISCONNECTED;
                }

                try {
                    switch (newState) {
                        case BluetoothProfile.STATE_DISCONNECTED: {
                            // Returning here also skips the connectionState update below.
                            if (ApplicationMC.bleSuspended)
                                return;

                            UserPreferences.getInstance(context);

                            setConnected(false);
                            break;
                        }
                        case BluetoothProfile.STATE_CONNECTING: {
                            setConnected(false);
                            break;
                        }
                        case BluetoothProfile.STATE_CONNECTED: {
                            if (ApplicationMC.bleSuspended)
                                return;

                            // Delay before discoverServices: before Android N it is 1600 ms for a
                            // bonded device and otherwise max(600, 400) = 600 ms; from N on it is
                            // always 600 ms.
                            int delay = 400;

                            // Bonded devices wait longer before Android N.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                                    delay = 1600;
                                }

                                delay = Math.max(600, delay);
                            } else {
                                delay = 600;
                            }

                            // Discover services after a short delay.
                            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (BleGattClient.this.gatt != null) {
                                        // If discovery cannot be started, the link is treated as
                                        // down.
                                        if (!BleGattClient.this.gatt.discoverServices()) {
                                            AppUtils.getCallTrace();
                                            setConnected(false);
                                        }
                                    }
                                }
                            }, delay);
                            break;

                        }
                    }

                    connectionState = newState;
                } catch (Exception e) {
                    AppUtils.reportException(e, "onConnectionStateChangeUnique");
                }

            }

            @Override
            public void handleServicesDiscovered(BluetoothGatt gatt, int status) {
                if (ApplicationMC.bleSuspended)
                    return;

                // A failed discovery leaves connected unchanged and does not enable notifications.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setConnected(true);
                    lastEventTime = System.currentTimeMillis();

                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // enableHeartRate moves the blocking work to its own thread, so
                                // this main-thread runnable never waits on the latch.
                                enableHeartRate();
                            } catch (Exception ex) {
                                AppUtils.reportException(ex, "onServicesDiscoveredUnique - inner");
                            }
                        }
                    }, 1000);
                }
            }


            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);

                try {
                    // Any incoming notification counts as proof of a live link.
                    if (!connected)
                        setConnected(true);

                    if (heartRateUuid.equals(characteristic.getUuid())) {
                        // Bit 0 of the first byte selects the width of the value at offset 1,
                        // which Android reads little-endian: [0x00, 0x48] gives 72 as UINT8, and
                        // [0x01, 0x48, 0x00] gives 72 as UINT16.
                        int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                        int format = -1;
                        if ((flag & 1) != 0) {
                            format = BluetoothGattCharacteristic.FORMAT_UINT16;
                        } else {
                            format = BluetoothGattCharacteristic.FORMAT_UINT8;
                        }

                        bleManager.onHeartValue(characteristic.getIntValue(format, 1));
                        return;
                    }

                    // Other notifications are handed to the single executor thread, which calls
                    // onCustomCharacteristic; here that method does nothing.
                    GattCharacteristicData characteristicData = new GattCharacteristicData(characteristic);

                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            onCustomCharacteristic(characteristicData);
                        }
                    });

                } catch (Exception ex) {
                    AppUtils.reportException(ex, "onCharacteristicChanged");
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);

                // When isNewNotification returns false, the read is ignored and the latch is not
                // released.
                if (!isNewNotification(characteristic)) return;

                final byte[] value = characteristic.getValue();

                try {
                    if (descriptorLatch != null) {
                        // Releases readCharacteristicSync, which waits on this latch for the read
                        // to finish.
                        descriptorLatch.countDown();
                    }


                    if (value != null && value.length > 0) {
                        broadcastBatteryLevel(characteristic);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);

                try {
                    // Write completions also release a waiting operation, but only while the latch
                    // is still unreleased.
                    if (descriptorLatch != null && descriptorLatch.getCount() > 0) {
                        descriptorLatch.countDown();
                    }
                } catch (Exception localException) {
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);

                // Completes the wait started by enableNotifications, unless isNewDescriptorRead
                // rejects the event.
                if (!isNewDescriptorRead(descriptor, status)) return;

                if (descriptor != null && descriptor.getCharacteristic() != null) {
                    descriptor.getCharacteristic();
                }

                if (descriptorLatch != null) {
                    descriptorLatch.countDown();
                }
            }
        };

        return gattCallback;
    }

    /**
     * Runs on a new thread because readBattery and enableNotificationsFor each block on
     * descriptorLatch. The battery read goes first, so its latch is finished before the descriptor
     * write starts.
     */
    public final void enableHeartRate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                readBattery();

                enableNotificationsFor(heartRateUuid);
            }
        }).start();
    }

    public final void onCustomCharacteristic(GattCharacteristicData characteristicData) {
    }

    /**
     * Does nothing for characteristics other than battery. Bit 0 of the characteristic's
     * properties selects UINT16 when set and UINT8 when clear, read from offset 0; for example,
     * properties 0x12 with value [0x55] gives 85.
     */
    public final void broadcastBatteryLevel(BluetoothGattCharacteristic characteristic) {
        if (batteryUuid.equals(characteristic.getUuid())) {
            int flag = characteristic.getProperties();
            int format = -1;
            if ((flag & 1) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            int batteryValue = characteristic.getIntValue(format, 0);

            Intent intent = AppUtils.buildActionIntent("4743f785-d7b2-42d1-be86-958932c2588a");
            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", batteryValue);
            AppUtils.sendAppBroadcast(bleManager.context, intent);
        }
    }

    /**
     * Blocks the caller: up to 10 s waiting for a connection, then up to 4 s for an earlier latch
     * and 4 s for this read.
     */
    public boolean readCharacteristicSync(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) return false;

        final boolean[] result = new boolean[1];

        if (!BleScanner.getInstance().isBluetoothEnabled())
            return false;

        synchronized (lock) {
            long startTime = System.currentTimeMillis();

            while (true) {
                // Polls every 400 ms for up to 10 s until connected is true and gatt is set.
                if ((!connected) || (gatt == null)) {
                } else
                    break;

                if ((new Date().getTime() - startTime) >= 10000)
                    break;

                try {
                    Thread.sleep(400);
                } catch (InterruptedException localInterruptedException) {
                }
            }

            if (!connected)
                return false;

            result[0] = true;

            try {
                // Waits up to 4 s for any earlier operation still holding the latch before
                // starting a new one.
                if (this.descriptorLatch != null)
                    this.descriptorLatch.await(4L, TimeUnit.SECONDS);

                this.descriptorLatch = new CountDownLatch(1);

                characteristic.setValue(new byte[0]);

                Runnable runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        if (gatt != null)
                            result[0] = gatt.readCharacteristic(characteristic);
                        else
                            result[0] = false;
                    }
                };

                // readCharacteristic is issued on the main looper; when the caller is already on
                // it, the runnable runs inline.
                if (Looper.myLooper() != Looper.getMainLooper())
                    new Handler(Looper.getMainLooper()).post(runnable2);
                else {
                    runnable2.run();
                }

                // result[0] is returned after this wait; if the posted runnable has not run yet,
                // it still holds the true set above.
                this.descriptorLatch.await(4L, TimeUnit.SECONDS);

                // Cleared so that later callbacks skip the count-down for a finished read.
                this.descriptorLatch = null;
            } catch (Exception localException) {
                result[0] = false;
            }
        }

        return result[0];
    }

    public void readBattery() {
        // When not connected, findCharacteristic returns null and readCharacteristicSync returns
        // false at once.
        readCharacteristicSync(findCharacteristic(batteryUuid));
    }

}
