/*
 * Runs a Bluetooth LE session with a weighing device: it finds the device by address (a scan with
 * a timed fallback to a direct connect), opens GATT and, once services are discovered, steps
 * through three command queues chosen by the state field. All descriptor and characteristic writes
 * go through two pending-write queues guarded by writeBusy, so only one GATT write is in flight at
 * a time. Each write or read callback waits 60 ms, clears the flag and calls processQueue again,
 * which runs the next command when both queues are empty. Notifications reach the subclass's
 * onMeasurement, and accepted readings are stored by saveWeightWithCallback.
 */
package app.tables2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import app.query.SelectQuery;
import app.tables16.BandCommands;
import app.tables16.ScaleTask;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Subclasses supply the device-specific parts: the command lists, the device name and the decoding
 * of notifications into weights.
 */
public abstract class BandSyncTask {

    /**
     * Most calls come from runnables posted on handler; connect calls showError directly on the
     * caller's thread.
     */
    public interface BandSyncListener {
        void onWeightReceived(Weight weight);
        void onWeightUnstable(Weight weight);
        void onWeightSaved(Weight weight);
        void showStatus(String status);
        void showError(String error);
        void onServicesReady();
        void onDisconnected();
    }

    /**
     * One queued GATT write, holding the target descriptor or characteristic and its bytes;
     * processQueue copies the value into the target just before writing, so the target is
     * untouched while the item waits.
     */
    public static class PendingWrite<GattObject> {

        public final GattObject target;
        public final byte[] value;

        public PendingWrite(GattObject target, byte[] value) {
            this.target = target;
            this.value = value;
        }

    }

    public final Context context;
    public final BandSyncListener listener;

    /**
     * Built with the no-argument constructor, so it uses the looper of the constructing thread.
     * Scan timeouts, GATT callback hand-offs and the 60 ms write pacing all run here, and
     * disconnect clears every message on it.
     */
    public final Handler handler;
    /**
     * Used only by connectDevice, which clears it before each post, so only the latest delayed
     * connect runs.
     */
    public final Handler mainHandler;

    /**
     * Only addWeightMeasurement posts here, and it clears the handler first, so at most one
     * auto-save is pending at a time.
     */
    public Handler timeoutHandler;

    public BluetoothAdapter bluetoothAdapter;

    public BluetoothGatt gatt;
    public ScaleGattCallback gattCallback;
    public LeScanCallback scanCallback;
    /**
     * Set when the link first reports connected; picks between the two status messages when the
     * link drops.
     */
    public boolean connected;

    /**
     * Consumed from the head by runInitCommand, runDataCommand and runSendCommand; a task that
     * does not finish goes back to the head, so later tasks wait behind it.
     */
    public final LinkedList<ScaleTask> initCommands;
    public final LinkedList<ScaleTask> dataCommands;
    public final LinkedList<ScaleTask> sendCommands;

    /**
     * Filled by addWeightMeasurement when keepRecent is true; saveWeightWithCallback averages it
     * and searches it for a stable value once it holds at least 10 readings.
     */
    public final List<Float> recentWeights;
    /**
     * Stays 0 until the constructor's background lookup returns a bundle; while it is 0 and no
     * range filter is on, any weight passes the save check.
     */
    public double referenceWeight;

    // 181 = init, 241 = data exchange, 151 = send
    public int state = 181;

    /**
     * True from the moment processQueue issues a write until scheduleNext's delayed runnable
     * clears it; while true, processQueue returns at once.
     */
    public boolean writeBusy;
    /**
     * True while scheduleNext's 60 ms runnable is waiting; disconnect uses it to clear writeBusy
     * itself, because it removes that runnable from handler.
     */
    private boolean continuePending;
    /**
     * Descriptor writes take priority: processQueue takes from this queue before it looks at
     * characteristicQueue.
     */
    public final Queue<PendingWrite<BluetoothGattDescriptor>> descriptorQueue = new LinkedList<>();
    public final Queue<PendingWrite<BluetoothGattCharacteristic>> characteristicQueue
            = new LinkedList<>();

    /**
     * The first three hooks are called once from the constructor; getDeviceName labels the
     * connecting message, and onMeasurement receives each notification on handler's thread.
     */
    public abstract void initialize();
    public abstract String getDeviceName();
    public abstract void initDataCommands();
    public abstract void initSendCommands();
    public abstract void onMeasurement(BluetoothGatt gatt,
                                       BleNotification notification);

    /**
     * Called on handler's thread after a characteristic read that returned a non-null value, with
     * the GATT status passed through unchanged.
     */
    public void onReadResult(BluetoothGatt gatt,
                             BleNotification notification,
                             int status) {
        // Default no-op; subclasses may override.
    }

    /**
     * The reference-weight lookup runs alongside the rest of the constructor and after it, so
     * referenceWeight may still be 0 when the first save happens; a null bundle leaves it at 0.
     */
    public BandSyncTask(Context context, BandSyncListener listener) {
        this.referenceWeight = 0.0;
        this.context = context;
        this.listener = listener;
        // Read the reference weight on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle results = ContentProviderDB.callWithRetry(BandSyncTask.this.context,
                        ContentProviderDB.contentUri,
                        "76537d81-5c96-45fa-9e68-650c7c982a03",
                        null,
                        null);
                if (results != null) {
                    BandSyncTask.this.referenceWeight = results.getFloat("data");
                }
            }
        }).start();
        // new Handler() needs a Looper on the calling thread, so the object must be built on such
        // a thread, such as the main thread.
        this.handler = new Handler();
        this.mainHandler = new Handler(context.getMainLooper());
        this.timeoutHandler = new Handler();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.gatt = null;
        this.scanCallback = null;
        this.connected = false;
        this.initCommands = new LinkedList<>();
        this.dataCommands = new LinkedList<>();
        this.sendCommands = new LinkedList<>();
        this.recentWeights = new ArrayList<>();
        // The hooks run last, after every field above is set; fields that a subclass assigns in
        // its own constructor are not yet set at this point, because Java runs those after the
        // super constructor returns.
        initialize();
        initDataCommands();
        initSendCommands();
    }

    /**
     * True while init tasks remain; runCommandForState leaves the init state once this queue is
     * empty.
     */
    public boolean hasInitCommands() {
        return !initCommands.isEmpty();
    }

    /**
     * Returns false only when the queue is empty; it returns true both when the head task finished
     * and when it was put back, so the result does not tell those apart.
     */
    public boolean runDataCommand() {
        if (dataCommands == null) return false;
        ScaleTask task = dataCommands.poll();
        if (task == null) return false;
        if (task.runAndReport()) {
            // finished, leave it out of the queue
        } else {
            // Putting the task back at the head, not the tail, keeps the order: the same task is
            // retried on the next call.
            dataCommands.addFirst(task);
        }
        return true;
    }

    /**
     * Same pattern as runDataCommand, over sendCommands.
     */
    public boolean runSendCommand() {
        if (sendCommands == null) return false;
        ScaleTask task = sendCommands.poll();
        if (task == null) return false;
        if (task.runAndReport()) {
            // finished, leave it out of the queue
        } else {
            sendCommands.addFirst(task);
        }
        return true;
    }

    /**
     * Same pattern as runDataCommand, over initCommands.
     */
    public boolean runInitCommand() {
        if (initCommands == null) return false;
        ScaleTask task = initCommands.poll();
        if (task == null) return false;
        if (task.runAndReport()) {
            // finished, leave it out of the queue
        } else {
            initCommands.addFirst(task);
        }
        return true;
    }

    /**
     * Runs at most one task per call, chosen by state. In the init state an empty init queue
     * switches to the data state and recurses once, so the first data task runs in the same call;
     * for example, with zero init tasks, setState(181) leads straight to the first data command.
     * Any other state value runs nothing.
     */
    public void runCommandForState() {
        if (state == 181) {
            if (!runInitCommand()) {
                state = 241;
                runCommandForState();
            }
        } else if (state == 241) {
            runDataCommand();
        } else if (state == 151) {
            runSendCommand();
        }
    }

    /**
     * isUnstable is passed on as keepRecent: a true value adds the reading to recentWeights. This
     * path never schedules an auto-save.
     */
    public void addWeight(float measuredWeightKg, boolean isUnstable) {
        addWeightMeasurement(measuredWeightKg, false, isUnstable);
    }

    /**
     * When the range filter is on, readings outside the range are dropped with no listener call,
     * no entry in recentWeights and no save. Every in-range reading reaches onWeightReceived.
     */
    public void addWeightMeasurement(float measuredWeightKg, boolean autoSave, final boolean keepRecent) {

        final Weight weight = new Weight(measuredWeightKg);

        boolean weightInRange = true;
        // With no preferences instance, every reading counts as in range.
        UserPreferences uPref = UserPreferences.getInstance(context);
        if (uPref != null) {
            if (uPref.isWeightRangeFilterActive())
                weightInRange = uPref.isWeightInRange(weight.getValue());
        }

        if (weightInRange) {
            if (keepRecent)
                recentWeights.add((float) weight.getValue());
            listener.onWeightReceived(weight);
            // Each call cancels the pending save and posts a new one, so a save fires only 1 s
            // after the last auto-save reading; readings at 0, 0.5 and 1.2 s save just the last
            // one, at 2.2 s.
            if (autoSave) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With tryToFixWeight false, the one-minute margin applies and a rejected
                        // weight is dropped without calling onWeightUnstable.
                        BandSyncTask.this.saveWeight(weight, false);
                    }
                }, 1000);
            }
        }
    }

    public void saveWeight(final Weight weight, boolean tryToFixWeight) {
        saveWeightWithCallback(weight, tryToFixWeight, null);
    }

    /**
     * Issues the read directly, outside the write queues and writeBusy; its completion still calls
     * scheduleNext when the value is non-null. Does nothing when there is no GATT or the service
     * is absent.
     */
    public void readCharacteristic(UUID service, UUID characteristic) {
        if (gatt != null && gatt.getService(service) != null) {
            BluetoothGattCharacteristic gattCharacteristic = gatt.getService(service).getCharacteristic(characteristic);
            if (gattCharacteristic != null && gatt != null) gatt.readCharacteristic(gattCharacteristic);
        }
    }


    /**
     * Works in three steps: swap in a stable recent reading when the history calls for it, decide
     * whether the value is plausible, then store it only if it is newer than the last synced time.
     * Each save pushes the stored last-synced time to 4 s past the saved weight's timestamp.
     */
    public void saveWeightWithCallback(final Weight weight, boolean tryToFixWeight, final Runnable callback) {

        // Find stable weight
        float avgWeight = averageWeight(recentWeights);
        // With at least 10 readings, the search runs only when the ratio test fails. Average 80
        // and weight 75 give 1.07 > 0.7, so the weight is kept. Average 20 and weight 75 give
        // 0.27, so findStableWeight looks for the newest reading above 0.7 × 20 = 14.
        if (avgWeight != 0 && recentWeights.size() >= 10) {
            if (!(avgWeight > 0 && (avgWeight / weight.getValue()) > 0.7)) {
                float stableWeight = findStableWeight(recentWeights, avgWeight);
                if (stableWeight > 0)
                    weight.setValue(stableWeight);
            }
        }

        // When the range filter is on, it decides alone. Otherwise the value passes if no
        // reference is known yet or it lies within 40 of the reference; a reference of 70 accepts
        // values strictly between 30 and 110, and a negative reference accepts nothing.
        boolean savePossible = false;

        final UserPreferences uPref = UserPreferences.getInstance(context);
        if (uPref != null && uPref.isWeightRangeFilterActive())
            savePossible = uPref.isWeightInRange(weight.getValue());
        else if (referenceWeight == 0
                || (referenceWeight > 0 && Math.abs(referenceWeight - weight.getValue()) < 40))
            savePossible = true;

        if (savePossible) {

            // With no preferences instance, nothing is stored and no listener is called, even when
            // the value passes.
            if (uPref != null) {
                long lastDateSync = uPref.getWeightLastDateSyncedScale();
                // Without tryToFixWeight, the weight must be more than one minute past the last
                // synced time; with it, just past that time. With the last sync at T, a weight
                // stamped T + 30 s is saved only on the fix path.
                if (!tryToFixWeight) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(lastDateSync);
                    c.add(Calendar.MINUTE, 1);
                    lastDateSync = c.getTimeInMillis();
                }
                if (weight.getTimestamp() > lastDateSync) {
                    // The first provider call gets a selection of records stamped from 4000 ms to
                    // 10 ms before this weight, exclusive at both ends; the second call gets the
                    // weight itself as a parcelable.
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "75686fcf-9359-4ecf-b4f6-8844ab81b218",
                            null,
                            ContentProviderDB.queryBundle(new SelectQuery()
                            .whereGreaterThan("timestamp",
                                    weight.getTimestamp() - 4000L)
                            .and()
                            .whereLessThan("timestamp",
                                    weight.getTimestamp() - 10)));

                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(weight));

                    // Update weight last date synced
                    uPref.setWeightLastDateSyncedScale(weight.getTimestamp() + 4000L);
                    // Storing the timestamp plus 4 s blocks a second save of any weight stamped
                    // within that window (plus a minute on the normal path), so repeated readings
                    // of one weigh-in are stored once.
                    uPref.savePreferences(context);

                    // Notify
                    AppUtils.sendAction(context, "48dcaaae-48bb-462f-89ae-830741a42389");

                    // Runs after the records and preferences are updated but before the profile
                    // update and the listener; it never runs when the save is skipped.
                    if (callback != null)
                        callback.run();

                    if (uPref.isVisible())
                        uPref.applyWeightMeasurement(context, weight);

                    listener.onWeightSaved(weight);

                    // Scale types 3, 12 and 4 store the value through setWeight and the rest
                    // through setWeightValue; both get it rounded to a whole number, so 72.5
                    // becomes 73.
                    if (uPref.isVisible()) {
                        if (uPref.getWeightScaleType() == 3 ||
                                uPref.getWeightScaleType() == 12 ||
                                uPref.getWeightScaleType() == 4)
                            uPref.setWeight((int) Math.round(weight.getValue()));
                        else
                            uPref.setWeightValue((int) Math.round(weight.getValue()));
                    }
                }
            }
        } else if (tryToFixWeight)
            listener.onWeightUnstable(weight);
    }

    /**
     * Also pumps the queue, so a command for the new state starts at once when no write is in
     * flight.
     */
    public void setState(int state) {
        this.state = state;
        processQueue();
    }

    /**
     * Turns on local notification delivery at once but queues the descriptor write that enables
     * indications on the peer. It uses the first characteristic with this UUID in any discovered
     * service; a missing client-config descriptor becomes an entry with a null target, which
     * processQueue discards.
     */
    public void enableIndications(UUID characteristic) {
        try {
            BluetoothGattCharacteristic ch = findCharacteristic(characteristic);
            if (ch != null) {
                gatt.setCharacteristicNotification(ch, true);
                BluetoothGattDescriptor descriptor = ch.getDescriptor(BandCommands.CLIENT_CONFIG);
                descriptorQueue.add(new PendingWrite<>(descriptor,
                        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE));
                processQueue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like enableIndications, but looks in one named service and takes the descriptor UUID; an
     * absent service throws inside the chained lookup, and the exception is caught and printed.
     */
    public void enableServiceIndication(UUID service, UUID characteristic, UUID descriptorUID) {
        try {
            BluetoothGattCharacteristic ch = gatt.getService(service).getCharacteristic(characteristic);
            if (ch != null) {
                gatt.setCharacteristicNotification(ch, true);
                BluetoothGattDescriptor descriptor = ch.getDescriptor(descriptorUID);
                descriptorQueue.add(new PendingWrite<>(descriptor,
                        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE));
                processQueue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, so an exception from a null gatt or an absent service propagates to the
     * caller.
     */
    public void disableNotification(UUID service, UUID characteristic, UUID descriptorUID) {
        BluetoothGattCharacteristic ch = gatt.getService(service).getCharacteristic(characteristic);
        if (ch != null) {
            gatt.setCharacteristicNotification(ch, false);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(descriptorUID);
            descriptorQueue.add(new PendingWrite<>(descriptor,
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE));
            processQueue();
        }
    }

    /**
     * Queues the notification enable value rather than the indication value for the given
     * descriptor.
     */
    public void enableNotification(UUID service, UUID characteristic, UUID descriptorUID) {
        try {
            BluetoothGattCharacteristic ch = gatt.getService(service).getCharacteristic(characteristic);
            if (ch != null) {
                gatt.setCharacteristicNotification(ch, true);
                BluetoothGattDescriptor descriptor = ch.getDescriptor(descriptorUID);
                descriptorQueue.add(new PendingWrite<>(descriptor,
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
                processQueue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For bit 0 to 7 this tests the byte's own bits, with bit 0 the least significant; 0x05 has
     * bits 0 and 2 set.
     */
    public boolean isBitSet(byte value, int bit) {
        return ((value & (1 << bit)) != 0);
    }

    /**
     * The fallback runnable is posted with scanCallback as its token, so stopScan and the scan
     * callback can cancel it alone. Whichever comes first, a match or the 10 s timeout, calls
     * connectDevice, which stops the scan.
     */
    public final void scanForAddress(String address) {
        // A one-element array, so the nested callback can mark that a device was already taken.
        final boolean[] result = new boolean[] {false};

        this.scanCallback = new AddressScanCallback(this, address, result);

        // Fall back to a direct connection if the scan finds nothing within 10 seconds
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                connectDevice(bluetoothAdapter.getRemoteDevice(address));
            }
        }, scanCallback, SystemClock.uptimeMillis() + 10000);

        bluetoothAdapter.startLeScan(scanCallback);
    }

    /**
     * Does nothing when no scan is active; otherwise it stops the scan and drops the pending
     * fallback connect tied to that callback.
     */
    public final void stopScan() {
        if (scanCallback != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
            handler.removeCallbacksAndMessages(scanCallback);
            scanCallback = null;
        }
    }

    /**
     * A characteristic missing from the service is queued with a null target and then discarded by
     * processQueue.
     */
    public void writeServiceCharacteristic(UUID service, UUID characteristic, byte[] value) {
        if (gatt != null && gatt.getService(service) != null) {
            characteristicQueue
                    .add(new PendingWrite<>(gatt.getService(service).getCharacteristic(characteristic), value));
            processQueue();
        }
    }

    /**
     * Searches every discovered service; with no GATT or no matching UUID, the write is dropped
     * and nothing is queued.
     */
    public void writeCharacteristic(UUID characteristic, byte[] value) {

        if (gatt == null)
            return;

        BluetoothGattCharacteristic motorCommand = findCharacteristic(characteristic);
        if (motorCommand == null)
            return;

        characteristicQueue
                .add(new PendingWrite<>(motorCommand, value));
        processQueue();
    }

    /**
     * XOR of length bytes starting at offset; bytes 0x01, 0x02, 0x04 give 0x07. A zero length
     * returns 0, and offset + length past the array end throws ArrayIndexOutOfBoundsException.
     */
    public byte xorChecksum(byte[] pBuffer, int offset, int length) {
        byte checksum = 0;
        for (int index = offset; index < length + offset; ++index) {
            checksum ^= pBuffer[index];
        }
        return checksum;
    }

    /**
     * An invalid address only shows a message. Otherwise it ends any session without the graceful
     * path, cancels classic discovery and sets state directly rather than through setState, so the
     * queue is not pumped; onServicesDiscovered later replaces the state with 181.
     */
    public void connect(String addr) {

        if (!BluetoothAdapter.checkBluetoothAddress(addr))
            AppUtils.showMessage(context, context.getString(R.string.set_MAC_address_error));
        else {
            listener.showError(context.getString(R.string.connecting_to) + " " + getDeviceName());
            disconnect(false);
            bluetoothAdapter.cancelDiscovery();
            this.state = 151;
            // Scan first when location permission is granted, else connect directly
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                connectDevice(bluetoothAdapter.getRemoteDevice(addr));
            } else
                scanForAddress(addr);
        }
    }

    /**
     * The connect runs 1 s later on the main looper, and a second call within that second cancels
     * the first. The previous callback is marked closed, so later events from the old connection
     * are ignored wherever the flag is checked.
     */
    public final void connectDevice(final BluetoothDevice device) {
        stopScan();
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gattCallback != null)
                    gattCallback.close();
                gattCallback = new ScaleGattCallback();
                // 2 = BluetoothDevice.TRANSPORT_LE
                if (Build.VERSION.SDK_INT >= 23) {
                    gatt = device.connectGatt(context, false, gattCallback, 2);
                } else
                    gatt = device.connectGatt(context, false, gattCallback);
            }
        }, 1000);
    }

    /**
     * Without tryGracefully, it closes gatt and drops it at once. With it, it switches to the send
     * state and runs one command, then checks every 10 ms until no write is in flight before
     * calling itself with false.
     */
    public void disconnect(boolean tryGracefully) {
        stopScan();
        if (gatt == null) {
            handler.removeCallbacksAndMessages(null);
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // Clearing handler removes scheduleNext's runnable, which would otherwise clear writeBusy;
        // resetting the flag here lets the graceful wait below finish.
        if (continuePending) {
            continuePending = false;
            writeBusy = false;
        }
        if (tryGracefully) {
            try {
                // Exceptions from the final commands are swallowed so the teardown still goes
                // ahead.
                if (state != 151) {
                    setState(151);
                    runCommandForState();
                }
            } catch (Exception ignored) {
            }
            // This runnable reposts itself until writeBusy is false; any later
            // removeCallbacksAndMessages(null) on handler also cancels it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (writeBusy)
                        handler.postDelayed(this, 10);
                    else {
                        disconnect(false);
                    }
                }
            });
        } else {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * A null or empty list gives 0, which saveWeightWithCallback treats as no history; 70, 71 and
     * 72 average to 71.
     */
    public float averageWeight(List<Float> values){
        if(values == null || values.size() == 0)
            return 0;
        float sum = 0;
        for (Float f:values){
            sum+=f;
        }
        return sum/values.size();
    }

    /**
     * Returns an empty list when there is no GATT, so callers can loop over it without a null
     * check.
     */
    public List<BluetoothGattService> getGattServices() {
        List<BluetoothGattService> services;
        services = gatt == null ? new ArrayList<BluetoothGattService>() : gatt.getServices();
        return services;
    }

    /**
     * Returns the first match in service order; when several services share the UUID, later ones
     * are never reached.
     */
    public final BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        for (BluetoothGattService gattService : this.getGattServices()) {
            if (gattService != null) {
                BluetoothGattCharacteristic gattCharacteristic = gattService
                        .getCharacteristic(uuid);
                if (gattCharacteristic != null) {
                    return gattCharacteristic;
                }
            }
        }
        return null;
    }

    /**
     * Walks from the newest reading back and returns the first whose ratio to averageWeight
     * exceeds 0.7, or 0 if none does. With readings 20, 75, 3 and average 32.67, the 3 gives 0.09,
     * then the 75 gives 2.3, so 75 is returned.
     */
    public float findStableWeight(List<Float> values, float averageWeight) {
        if (values == null || values.size() == 0)
            return 0;

        for (int x = values.size() - 1; x >= 0; --x) {
            float recentWeight = values.get(x);
            if ((recentWeight / averageWeight) > 0.7)
                return recentWeight;
        }
        return 0;
    }

    /**
     * Issues at most one GATT write per call: the head descriptor write, else the head
     * characteristic write, else the current state's next command. An entry with a null target is
     * dropped and the next source is tried in the same call; writeBusy stays set until
     * scheduleNext clears it.
     */
    public final void processQueue() {
        if (writeBusy)
            return;

        PendingWrite<BluetoothGattDescriptor> descriptorOperation = descriptorQueue.poll();
        if (descriptorOperation != null && descriptorOperation.target != null) {
            descriptorOperation.target.setValue(descriptorOperation.value);
            gatt.writeDescriptor(descriptorOperation.target);
            writeBusy = true;
            return;
        }

        PendingWrite<BluetoothGattCharacteristic> characteristicOperation
                = characteristicQueue.poll();
        if (characteristicOperation != null && characteristicOperation.target != null) {
            characteristicOperation.target.setValue(characteristicOperation.value);
            gatt.writeCharacteristic(characteristicOperation.target);
            writeBusy = true;
            return;
        }

        runCommandForState();
    }

    /**
     * As an inner class, it shares the task's handler, queues and flags. GATT events arrive on a
     * thread of the Bluetooth stack, and most of them are passed to handler before they touch
     * shared state.
     */
    public class ScaleGattCallback extends BluetoothGattCallback {

        /**
         * Set by connectDevice when a newer connection replaces this one; most callbacks then
         * return early.
         */
        public boolean closed = false;

        public void close() {
            closed = true;
        }

        /**
         * Clearing writeBusy inside the delayed runnable rather than here keeps processQueue from
         * starting another write within the 60 ms gap.
         */
        public final void scheduleNext() {
            if (closed)
                return;
            continuePending = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    continuePending = false;
                    writeBusy = false;
                    processQueue();
                }
            }, 60);
        }

        /**
         * Service discovery starts 1 s after the link reports connected; if discoverServices
         * returns false, the session is ended.
         */
        @Override
        public void onConnectionStateChange(final BluetoothGatt localGatt, final int status, final int newState) {
            if (closed)
                return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                        connected = true;
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!localGatt.discoverServices()) {
                            listener.showError(context.getString(R.string.scale_disconnected));
                            listener.showStatus(context.getString(R.string.scale_disconnected));
                            disconnect(false);
                        }
                    }
                }, 1000);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 133 gets its own message; any other disconnect reports either a
                        // lost connection or a device that was never reached, depending on
                        // connected.
                        if (status == 133) {
                            listener.showError(context.getString(R.string.scale_need_turn_on));
                        } else {
                            listener.showStatus(context.getString(connected ? R.string.scale_disconnected
                                    : R.string.device_not_found));
                        }
                        disconnect(false);
                    }
                });
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {

        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {

        }

        /**
         * Wraps the characteristic on the callback thread, then passes it to onMeasurement on
         * handler. Notifications never call scheduleNext, so they do not release writeBusy.
         */
        @Override
        public void onCharacteristicChanged(final BluetoothGatt localGatt, final BluetoothGattCharacteristic localCharacteristic) {
            if (closed)
                return;
            if (localGatt != null && localCharacteristic != null) {
                if (localCharacteristic.getValue() != null) {
                    final BleNotification notification = new BleNotification(localCharacteristic);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onMeasurement(localGatt, notification);
                        }
                    });
                }
            }
        }

        /**
         * Only a read with a non-null value calls scheduleNext; otherwise this callback does not
         * release writeBusy.
         */
        @Override
        public void onCharacteristicRead(final BluetoothGatt localGatt, final BluetoothGattCharacteristic localCharacteristic, final int status) {
            if (closed)
                return;
            if (localGatt != null && localCharacteristic != null) {
                if (localCharacteristic.getValue() != null) {
                    final BleNotification notification = new BleNotification(localCharacteristic);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onReadResult(localGatt, notification, status);
                        }
                    });
                    scheduleNext();
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (closed)
                return;
            scheduleNext();
        }

        /**
         * Continues the queue whatever the status, so a failed write still lets the next one
         * start; the closed check happens inside scheduleNext.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            scheduleNext();
        }

        /**
         * Same pacing as descriptor writes; the status is not examined.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            scheduleNext();
        }

        /**
         * After a 1 s delay, an empty service list ends the session. Otherwise writes queued
         * before discovery are discarded, writeBusy is reset and setState(181) starts the init
         * commands, so subclass setup begins only once services exist.
         */
        @Override
        public void onServicesDiscovered(final BluetoothGatt localGatt, int status) {
            if (closed)
                return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (localGatt.getServices().isEmpty()) {
                        listener.showError("Connection error. Retry.");
                        disconnect(false);
                    } else {
                        listener.onServicesReady();
                        characteristicQueue.clear();
                        descriptorQueue.clear();
                        writeBusy = false;
                        setState(181);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Holds the task explicitly and matches the address with equals, so letter case must match
     * what getAddress returns.
     */
    public static class AddressScanCallback implements LeScanCallback {

        public final BandSyncTask task;
        public final String address;
        public final boolean[] found;

        public AddressScanCallback(BandSyncTask task,
                                   String address,
                                   boolean[] found) {
            this.task = task;
            this.address = address;
            this.found = found;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!device.getAddress().equals(address))
                return;
            // Cancels the 10 s fallback connect, whose token is scanCallback; the connect itself
            // is posted to handler.
            task.handler.removeCallbacksAndMessages(task.scanCallback);
            task.handler.post(new ScanMatchTask(this, device));
        }

        /**
         * The scan can report the same device many times; the found flag and the gatt check let
         * only the first report processed on handler connect.
         */
        public class ScanMatchTask implements Runnable {

            public final AddressScanCallback outer;
            public final BluetoothDevice device;

            public ScanMatchTask(AddressScanCallback outer, BluetoothDevice device) {
                this.outer = outer;
                this.device = device;
            }

            @Override
            public void run() {
                if (!outer.found[0] && outer.task.gatt == null) {
                    outer.found[0] = true;
                    outer.task.connectDevice(device);
                }
            }

        }

    }

}
