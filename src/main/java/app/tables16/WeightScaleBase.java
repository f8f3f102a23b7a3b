/*
 * Base for scales that report weight and body composition through indications. initialize
 * subscribes to the weight-info, measurement and config characteristics; initDataCommands writes
 * the current time to the control characteristic and then posts a connected status. A measurement
 * indication replaces currentWeight with a new reading. A later weight-info indication adds body
 * fat, water, muscle and mass to that same object and saves it when its weight is positive.
 * Subclasses choose through legacyEpoch whether scale timestamps count from the Unix epoch or from
 * a fixed later offset.
 */
package app.tables16;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import app.tables2.BandSyncTask;
import app.battery.BodyComposition;
import app.util.AppUtils;
import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.util.Date;
import java.util.UUID;

public abstract class WeightScaleBase extends BandSyncTask {

    /**
     * Short UUIDs expanded by BandCommands; onMeasurement tells payloads apart by comparing
     * against the first two.
     */
    public final UUID measurementCharacteristic = BandCommands.shortUuid("8a21");
    public final UUID weightInfoCharacteristic = BandCommands.shortUuid("8a22");
    public final UUID controlCharacteristic = BandCommands.shortUuid("8a81");
    public final UUID configCharacteristic = BandCommands.shortUuid("8a82");

    /**
     * When true, scale times are seconds counted from the offset used in parseMeasurement rather
     * than plain Unix seconds. The same offset is subtracted when the clock is sent.
     */
    public final boolean legacyEpoch;
    public Weight currentWeight;

    public WeightScaleBase(Context context, boolean legacyEpoch, BandSyncTask.BandSyncListener listener) {
        super(context, listener);
        BandCommands.shortUuid("78b2");

        this.legacyEpoch = legacyEpoch;
        // Starts as an empty Weight so that a weight-info indication arriving before any
        // measurement has an object to fill; it is saved only once its value is above zero.
        currentWeight = new Weight();
    }

    @Override
    public void initialize() {
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableIndications(weightInfoCharacteristic);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableIndications(measurementCharacteristic);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableIndications(configCharacteristic);
            }
        });
    }

    @Override
    public void initSendCommands() {

    }

    @Override
    public void onMeasurement(BluetoothGatt gatt, BleNotification characteristicData) {
        byte[] data = characteristicData.getValue();
        // Empty payloads are dropped. A measurement payload starts a new reading and a weight-info
        // payload completes the current one, so the measurement must arrive first for the
        // composition to be saved with it.
        if(data.length == 0) {
            return;
        }
        UUID characteristic = characteristicData.getUuid();
        if(characteristic.equals(measurementCharacteristic)) {
            parseMeasurement(data);
        } else if(characteristic.equals(weightInfoCharacteristic)) {
            parseWeightInfo(data);
            if(currentWeight.getValue() > 0) {
                saveWeight(currentWeight, true);
            }
        }
    }

    public final float readWeightValue(byte[] value, int offset) {
        // Keeps the low 12 bits of the two-byte field and divides by 10. For example, raw 0x10FA
        // masks to 0x0FA = 250, giving 25.0.
        return (AppUtils.readUnsignedShortBE(value, offset) & 0x0fff) / 10f;
    }

    public final void parseWeightInfo(byte[] value) {
        BodyComposition composition = currentWeight.getWeightInfo();
        composition.setBodyFat(readWeightValue(value, 8));
        composition.setBodyWater(readWeightValue(value, 10));
        composition.setBodyMuscle(readWeightValue(value, 12));
        composition.setBodyMass(readWeightValue(value, 14));
        currentWeight.saveWeightInfo(composition);
    }

    public final void parseMeasurement(byte[] data) {
        float weightValue = AppUtils.readUnsignedShortBE(data, 1) / 100f;
        long timestamp = AppUtils.readUnsignedIntLE(data, 5);
        // 1262304000 is 2010-01-01 00:00 UTC in Unix seconds
        if(legacyEpoch) timestamp += 1262304000;
        // A fresh Weight is created so composition data from an earlier reading cannot carry over.
        // With legacyEpoch set, a raw 100 becomes 1262304100 seconds, stored as 1262304100000 ms.
        currentWeight = new Weight();
        currentWeight.setTimestamp(timestamp * 1000);
        currentWeight.setValue(weightValue);
    }

    @Override
    public void initDataCommands() {
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Sends 02 followed by the current time in seconds as four little-endian bytes,
                // shifted back by the legacy offset when legacyEpoch is set, which is the reverse
                // of parseMeasurement.
                long timestamp = new Date().getTime() / 1000;
                if(legacyEpoch) timestamp -= 1262304000;
                byte[] timeBytes = AppUtils.longToFourBytesLE(timestamp);
                byte[] cmd = new byte[5];
                cmd[0] = 0x02;
                cmd[1] = timeBytes[0];
                cmd[2] = timeBytes[1];
                cmd[3] = timeBytes[2];
                cmd[4] = timeBytes[3];
                writeCharacteristic(controlCharacteristic, cmd);
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public boolean runAndReport() {
                listener.showStatus(context.getString(R.string.weight_miscale_connected_message));
                return false;
            }
        });
    }

}
