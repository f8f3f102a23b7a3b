/*
 * Feeds a scale's measurement handler two frames that together carry one stored record and checks
 * that one weight is saved. The saved weight carries the timestamp from the first frame.
 * saveWeight is overridden to collect weights in a list.
 */
package app.tables16;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.model2.Weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stored measurements sent by the scale over the serial characteristic. */
@RunWith(RobolectricTestRunner.class)
public class BandSyncBaseRulesTest {

    /**
     * Wraps raw bytes as a notification; the characteristic gets a random UUID and zero properties
     * and permissions.
     */
    static BleNotification frame(byte[] bytes) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        characteristic.setValue(bytes);
        return new BleNotification(characteristic);
    }

    @Test
    public void stableRecordSplitOverTwoBlocksKeepsBothHalves() {
        final List<Weight> saved = new ArrayList<>();
        ScaleVariantA scale = new ScaleVariantA(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void saveWeight(Weight weight, boolean tryToFixWeight) {
                saved.add(weight);
            }
        };
        // Timestamp 0x5F000000 s and raw weight 1400 (70.0) in the first block, the rest zero.
        scale.onMeasurement(null, frame(new byte[]{-9, 0x59, 2, 1, 0x5F, 0, 0, 0, 0x78, 0x05, 0, 0, 0, 0, 0}));
        // This frame differs from the first only in its fourth byte, 2 instead of 1, and carries
        // zeros; the pair still saves one weight, not one per frame.
        scale.onMeasurement(null, frame(new byte[]{-9, 0x59, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        assertEquals(1, saved.size());
        // Bytes 0x5F 0 0 0 read high byte first give 0x5F000000 seconds, times 1000 for
        // milliseconds.
        assertEquals(0x5F000000L * 1000L, saved.get(0).getTimestamp());
    }
}
