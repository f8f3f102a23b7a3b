package com.mc.miband1.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The band, paired on Robolectric's Bluetooth shadows: a bonded "MI Band 2" whose GATT server holds the
 * characteristics the drivers use, notes what the app writes, and answers a fetch on 0004/0005 with its
 * one-minute records of each data type. It answers on its own thread, as a band does.
 */
public class BandStandIn extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    public static final String NAME = "MI Band 2";
    public static final String MAC = "F1:E2:D3:C4:B5:A6";
    private static final UUID[] CHARACTERISTICS = {MiBandConstants.uuidVendor0003, MiBandConstants.uuidVendor0004,
            MiBandConstants.uuidVendor0005, MiBandConstants.uuidVendor0007, MiBandConstants.uuidVendor0008,
            MiBandConstants.uuidVendor0010, MiBandConstants.uuidHeartRateMeasurement, MiBandConstants.uuidHeartRateControlPoint,
            MiBandConstants.uuidAlertLevel, MiBandConstants.uuidCurrentTime};

    /** The last value the app wrote to each characteristic. */
    public final Map<UUID, byte[]> written = new ConcurrentHashMap<>();
    /** The value a characteristic holds when the app reads it, {0} where none is put here before the connection. */
    public final Map<UUID, byte[]> values = new ConcurrentHashMap<>();
    /** The first generation's fetch (06 on FF05) is answered with these packets on FF07. */
    public final List<byte[]> ff07Packets = new CopyOnWriteArrayList<>();
    /** The data types the app asked for, in order. */
    public final List<Byte> asked = new CopyOnWriteArrayList<>();
    /** The band answers the fetch once this completes. */
    public volatile CompletableFuture<?> held = CompletableFuture.completedFuture(null);
    /** Answers the fetch request, or (false) leaves it unanswered. */
    public volatile boolean answers = true;
    /** Records of the other data types (workouts, stress, SpO2, PAI) by type, also one a minute from firstRecord. */
    public final Map<Byte, byte[][]> other = new ConcurrentHashMap<>();
    private final ExecutorService band = Executors.newSingleThreadExecutor();
    private final UUID[] characteristics;
    private final long firstRecord;
    private final byte[][] records;
    private byte[][] fetched = new byte[0][];
    private int from;
    /** Each connection's app callback: the band answers the connection that asked. */
    private final Map<BluetoothGatt, BluetoothGattCallback> apps = new ConcurrentHashMap<>();
    private BluetoothGatt gatt;

    /** Bluetooth on, the band bonded; it holds the records, one a minute from firstRecord. */
    public BandStandIn(long firstRecord, byte[]... records) {
        this(MAC, NAME, CHARACTERISTICS, firstRecord, records);
    }

    /** A band of another address, name and characteristics. */
    public BandStandIn(String mac, String name, UUID[] characteristics, long firstRecord, byte[]... records) {
        this.characteristics = characteristics;
        this.firstRecord = firstRecord;
        this.records = records;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBluetoothDevice device = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        device.setName(name);
        device.setBondState(BluetoothDevice.BOND_BONDED);
        device.setGattConnectionInterceptor(this);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        apps.put(gatt, shadow.getGattCallback());
        shadow.setGattCallback(this);
        BluetoothGattService service = new BluetoothGattService(MiBandConstants.uuidXiaomiService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : characteristics) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ
                    | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            c.addDescriptor(new BluetoothGattDescriptor(MiBandConstants.uuidClientConfig, BluetoothGattDescriptor.PERMISSION_WRITE));
            c.setValue(values.getOrDefault(uuid, new byte[]{0}));
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(service);
        band.execute(gatt::connect);
    }

    /** The band drops the link. */
    public void disconnect() {
        band.execute(() -> apps.get(gatt).onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED));
    }

    /** Sends a value on a characteristic, as a notification. */
    public void send(UUID uuid, byte[] value) {
        send(gatt, uuid, value);
    }

    private void send(BluetoothGatt g, UUID uuid, byte[] value) {
        band.execute(() -> {
            BluetoothGattCharacteristic c = g.getService(MiBandConstants.uuidXiaomiService).getCharacteristic(uuid);
            c.setValue(value);
            apps.get(g).onCharacteristicChanged(g, c);
        });
    }

    /** Fetch: 01, a data type and a start time are answered with the records from then on; 02 sends them, then 10 02 01. */
    private void onWrite(BluetoothGatt g, UUID uuid, byte[] v) {
        written.put(uuid, v);
        if (MiBandConstants.uuidXiaomiFf05.equals(uuid) && Arrays.equals(v, new byte[]{6})) {
            for (byte[] packet : ff07Packets) send(g, MiBandConstants.uuidXiaomiFf07, packet);
            ff07Packets.clear();
        }
        if (!MiBandConstants.uuidVendor0004.equals(uuid) || !answers) return;
        held.join();
        if (v.length >= 8 && v[0] == 0x01) {
            asked.add(v[1]);
            byte[][] records = fetched = v[1] == 0x01 ? this.records : other.getOrDefault(v[1], new byte[0][]);
            Calendar since = Calendar.getInstance();
            since.set((v[2] & 0xff) | (v[3] & 0xff) << 8, v[4] - 1, v[5], v[6], v[7], 0);
            since.set(Calendar.MILLISECOND, 0);
            from = (int) Math.max(0, Math.min(records.length, (since.getTimeInMillis() - firstRecord + 59999) / 60000));
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(firstRecord + from * 60000L);
            int count = records.length - from;
            send(g, uuid, new byte[]{0x10, 0x01, 0x01, (byte) count, (byte) (count >> 8), 0, 0, (byte) first.get(Calendar.YEAR),
                    (byte) (first.get(Calendar.YEAR) >> 8), (byte) (first.get(Calendar.MONTH) + 1), (byte) first.get(Calendar.DAY_OF_MONTH),
                    (byte) first.get(Calendar.HOUR_OF_DAY), (byte) first.get(Calendar.MINUTE), 0,
                    (byte) (TimeZone.getDefault().getRawOffset() / 900000)});
        } else if (v.length == 1 && v[0] == 0x02) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int i = from; i < fetched.length; i++) data.write(fetched[i], 0, fetched[i].length);
            byte[] all = data.toByteArray();
            for (int at = 0, n = 0; at < all.length; at += 16, n++) {
                byte[] packet = new byte[1 + Math.min(16, all.length - at)];
                packet[0] = (byte) n;
                System.arraycopy(all, at, packet, 1, packet.length - 1);
                send(g, MiBandConstants.uuidVendor0005, packet);
            }
            send(g, uuid, new byte[]{0x10, 0x02, 0x01});
        }
    }

    // Each connection's app callback gets its events; the band sees the writes.

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        byte[] v = c.getValue();
        apps.get(g).onCharacteristicWrite(g, c, status);
        band.execute(() -> onWrite(g, c.getUuid(), Arrays.copyOf(v, v.length)));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        apps.get(g).onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        apps.get(g).onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        apps.get(g).onCharacteristicRead(g, c, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
        apps.get(g).onCharacteristicChanged(g, c);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        apps.get(g).onDescriptorWrite(g, d, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        apps.get(g).onMtuChanged(g, mtu, status);
    }
}
