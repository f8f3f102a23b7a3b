package com.mc.miband1.bluetooth;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import app.query.SelectQuery;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.ui.CallerValuesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** P5: a first-generation band (C8:0F:10) gets BandCommandHandler, and its sync stores what the band sends over FF07. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirstBandSyncTest.Band.class)
public class FirstBandSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The band: FEE0 (FF01-FF0E) and heart rate services; a fetch (06 on FF05) is answered on FF07 with {@link #packets}. */
    @Implements(BluetoothGatt.class)
    public static class Band extends ShadowBluetoothGatt {
        static final List<byte[]> packets = new ArrayList<>();
        @RealObject BluetoothGatt gatt;
        final List<BluetoothGattService> services = new ArrayList<>();
        final Map<UUID, byte[]> written = new HashMap<>();

        public Band() {
            services.add(new BluetoothGattService(MiBandConstants.uuidXiaomiService, 0));
            services.add(new BluetoothGattService(MiBandConstants.uuidHeartRateService, 0));
            for (String id : "FF01 FF04 FF05 FF06 FF07 FF0A FF0C FF0E 2A37 2A39".split(" ")) {
                UUID uuid = UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
                services.get(id.startsWith("2") ? 1 : 0).addCharacteristic(new BluetoothGattCharacteristic(uuid, 0, 0));
            }
        }

        @Implementation protected List<BluetoothGattService> getServices() { return services; }

        @Implementation protected boolean discoverServices() {
            getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
            return true;
        }

        @Implementation protected boolean setCharacteristicNotification(BluetoothGattCharacteristic c, boolean enable) { return true; }

        @Implementation protected boolean readCharacteristic(BluetoothGattCharacteristic c) {
            getGattCallback().onCharacteristicRead(gatt, c, BluetoothGatt.GATT_SUCCESS);
            return true;
        }

        @Implementation protected boolean writeCharacteristic(BluetoothGattCharacteristic c) {
            written.put(c.getUuid(), c.getValue());
            getGattCallback().onCharacteristicWrite(gatt, c, BluetoothGatt.GATT_SUCCESS);
            if (Arrays.equals(c.getValue(), new byte[]{6})) {
                for (byte[] packet : packets) notify(MiBandConstants.uuidXiaomiFf07, packet);
                packets.clear();
            }
            return true;
        }

        void notify(UUID uuid, byte[] value) {
            BluetoothGattCharacteristic c = services.get(uuid.equals(MiBandConstants.uuidHeartRateMeasurement) ? 1 : 0).getCharacteristic(uuid);
            c.setValue(value);
            getGattCallback().onCharacteristicChanged(gatt, c);
        }
    }

    @After
    public void forgetTheBand() {
        UserPreferences.setInstance(null);
        ContentProviderDB.call(app, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    /** The band's activity header: kind, start time, the minutes to send in all and in this chunk (4-byte records). */
    private static byte[] header(GregorianCalendar start, int minutes) {
        byte[] time = AppUtils.encodeDateBytes(start);
        return new byte[]{0, time[0], time[1], time[2], time[3], time[4], time[5], (byte) minutes, 0, (byte) minutes, 0};
    }

    @Test
    public void syncOfTheFirstBandStoresTheRecordsItSendsEndsAndTestHeartThenMeasures() throws Exception {
        UserPreferences prefs = new UserPreferences(app, false);
        prefs.updateMiBandMacAndName("C8:0F:10:11:22:33", "MI", true);
        prefs.savePreferences(app);
        CallerValuesTest.startBandService();
        BLEManager manager = BLEManager.getInstance();
        assertTrue(manager.getBehavior() instanceof BandCommandHandler);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager.connect(false);
        Band band = Shadow.extract(manager.getGatt());
        band.getGattCallback().onConnectionStateChange(manager.getGatt(), BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manager.isConnected());

        GregorianCalendar start = new GregorianCalendar();
        start.setTimeInMillis(System.currentTimeMillis() - 30 * 60000L);
        byte[] records = new byte[12 * 4];
        for (int i = 0; i < records.length; i += 4) records[i + 2] = (byte) (10 + i);
        Band.packets.addAll(Arrays.asList(header(start, 12), records, header(new GregorianCalendar(), 0)));
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a"));
        idleUntil(() -> Band.packets.isEmpty() && !manager.isSyncing());
        assertFalse(manager.isSyncing());
        List<ActivityData> rows = ContentProviderDB.queryAllPaged(app, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", new SelectQuery().orderByAsc("timestamp"), ActivityData.class);
        assertEquals(12, rows.size());
        assertEquals(54, rows.get(11).getSteps());

        band.notify(MiBandConstants.uuidHeartRateMeasurement, new byte[]{0, 72});
        assertEquals(72, manager.lastHeartRate);
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6").putExtra("testMode", true));
        idleUntil(() -> band.written.containsKey(MiBandConstants.uuidHeartRateControlPoint));
        assertArrayEquals(new byte[]{0x15, 0x02, 0x01}, band.written.get(MiBandConstants.uuidHeartRateControlPoint));
    }
}
