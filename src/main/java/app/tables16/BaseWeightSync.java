/*
 * Talks to a Bluetooth scale. initialize queues four setup steps on initCommands: a user-profile
 * command, a clock-set command, enabling notifications, and a fixed five-byte command, each
 * written to the same write characteristic. Notifications arrive in onMeasurement, which sorts
 * packets by the byte at index 3. Live readings go to addWeight, and stored measurements are
 * decoded by saveWeightFromPacket and saved with saveWeight. The bodyInfoEnabled flag, fixed by
 * subclasses through the constructor, decides whether stored packets also yield body fat,
 * impedance and the figures derived from them by the three compute methods.
 */
package app.tables16;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import app.battery.BodyComposition;
import app.tables2.BandSyncTask;
import app.text2.WeightManager;

import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;

import app.util.AppUtils;

import java.util.Date;

public abstract class BaseWeightSync extends BandSyncTask {

    /**
     * When true, saveWeightFromPacket also decodes body fat and impedance and fills the weight's
     * body composition; when false, only the time and weight are kept.
     */
    public boolean bodyInfoEnabled;

    public BaseWeightSync(Context context, boolean bodyInfoEnabled, BandSyncListener listener) {
        super(context, listener);
        this.bodyInfoEnabled = bodyInfoEnabled;
    }

    @Override
    public void initialize() {
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // The scale user ID from preferences is split into two bytes by
                // AppUtils.intToShortBytes and placed at indices 6 and 7.
                int userSetting = getUserSetting();
                byte[] userIdBytes = AppUtils.intToShortBytes(userSetting);
                byte b0 = userIdBytes[0];
                byte b1 = userIdBytes[1];

                UserPreferences prefs = UserPreferences.getInstance(context);
                // The gender flag is 2 for a female profile and 1 otherwise; the unit flag is 1
                // when the weight-unit preference is 0 and 2 for any other unit.
                int genderFlag = prefs.isFemale() ? 2 : 1;
                int unitFlag = prefs.getWeightUnit() == 0 ? 1 : 2;

                byte[] cmd = new byte[18];
                cmd[0] = 13;
                cmd[1] = 18;
                cmd[2] = 16;
                cmd[3] = 1;
                cmd[4] = 0;
                cmd[5] = 0;
                cmd[6] = b0;
                cmd[7] = b1;
                // Height and age are cast to byte, so only their low eight bits are sent; a height
                // of 180 goes out as the bit pattern of 180, even though the signed byte reads
                // -76.
                cmd[8] = (byte) prefs.getHeight();
                cmd[9] = (byte) genderFlag;
                cmd[10] = (byte) prefs.getAge();
                cmd[11] = 85;
                cmd[12] = 90;
                cmd[13] = 0;
                cmd[14] = 0;
                cmd[15] = (byte) unitFlag;
                cmd[16] = 3;
                // The last byte holds the checksum that xorChecksum computes over the buffer
                // starting at index 1, so it must be set after every other byte is filled.
                cmd[17] = xorChecksum(cmd, 1, 16);

                writeServiceCharacteristic(BandCommands.WRITE_SERVICE, BandCommands.WRITE_CHARACTERISTIC, cmd);
            }
        });

        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                long now = new Date().getTime();
                // The current time in whole seconds since the epoch goes into indices 3 to 6 as
                // four big-endian bytes; indices 7 to 10 keep their default zero.
                byte[] seconds = AppUtils.longToFourBytesBE(now / 1000);
                byte[] cmd = new byte[13];
                cmd[0] = 13;
                cmd[1] = 13;
                cmd[2] = 17;
                cmd[3] = seconds[0];
                cmd[4] = seconds[1];
                cmd[5] = seconds[2];
                cmd[6] = seconds[3];
                cmd[11] = 0;
                cmd[12] = xorChecksum(cmd, 1, 11);
                writeServiceCharacteristic(BandCommands.WRITE_SERVICE, BandCommands.WRITE_CHARACTERISTIC, cmd);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Subscribes to the notify characteristic through its client configuration
                // descriptor; the scale's replies then arrive in onMeasurement.
                enableNotification(BandCommands.NOTIFY_SERVICE, BandCommands.NOTIFY_CHARACTERISTIC, BandCommands.CLIENT_CONFIG);
            }
        });

        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                byte[] cmd = new byte[]{13, 5, 19, 0, 22};
                writeServiceCharacteristic(BandCommands.WRITE_SERVICE, BandCommands.WRITE_CHARACTERISTIC, cmd);
            }
        });
    }

    @Override
    public void initDataCommands() {

    }

    @Override
    public void initSendCommands() {

    }

    @Override
    public void onMeasurement(BluetoothGatt gatt, BleNotification data) {
        byte[] raw = data.getValue();
        // Packets too short to carry the type byte are dropped.
        if (raw == null || raw.length < 4) {
            return;
        }

        // Type 2 is a stored measurement with a timestamp and optional body data. Type 1 with at
        // least 10 bytes is a live reading whose weight sits big-endian in bytes 8 and 9, in
        // hundredths of a kilogram: bytes 0x1B 0x58 give 7000, that is 70.00 kg, which is then
        // converted to the user's unit. Any other type is ignored.
        if (raw[3] == 2) {
            saveWeightFromPacket(raw);
        } else if (raw[3] == 1 && raw.length >= 10) {
            float kg = ((((raw[8] & 255) << 8) | (raw[9] & 255)) / 100.0f);
            UserPreferences prefs = UserPreferences.getInstance(context);
            addWeight((float) WeightManager.getInstance().convertWeightUnit(kg, prefs.getWeightUnit()), true);
        }
    }

    /**
     * Reads the scale user ID stored in preferences; the profile command sends it as its two ID
     * bytes.
     */
    public final int getUserSetting() {
        UserPreferences prefs = UserPreferences.getInstance(context);
        return prefs.getMiscaleUserID(context);
    }

    public final void saveWeightFromPacket(byte[] raw) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        // The timestamp is an unsigned big-endian seconds count at offset 5, multiplied by 1000L
        // so the product is a long. The weight is an unsigned little-endian short at offset 13 in
        // hundredths of a kilogram, so 7000 becomes 70.0 kg before unit conversion.
        long timeMs = AppUtils.readUnsignedIntBE(raw, 5) * 1000L;
        float weightKgRaw = AppUtils.readUnsignedShortLE(raw, 13) / 100.0f;

        Weight weight = new Weight(timeMs, WeightManager.getInstance().convertWeightUnit(weightKgRaw, prefs.getWeightUnit()));

        if (bodyInfoEnabled) {
            // Gender here is 1 when the profile is not female and 0 otherwise, which is the value
            // the compute methods test against 1.
            int gender = !prefs.isFemale() ? 1 : 0;
            try {
                // Body fat, in hundredths of a percent, is at offset 17, and impedance is at
                // offset 15, both little-endian. A zero in either means no body data, and the
                // weight is saved alone.
                float bodyFat = AppUtils.readUnsignedShortLE(raw, 17) / 100.0f;
                int impedance = AppUtils.readUnsignedShortLE(raw, 15);
                if (bodyFat != 0.0f && impedance != 0) {
                    BodyComposition data = weight.getWeightInfo();
                    data.setBodyFat(bodyFat);

                    // The result of computeWaterRate is stored with setBodyMuscle and that of
                    // computeProteinRate with setBodyWater. The lean-mass step reads the muscle
                    // figure back through getBodyMuscle, so it must run after setBodyMuscle.
                    float muscleRate = computeWaterRate(bodyFat, gender);
                    data.setBodyMuscle(muscleRate);

                    float waterRate = computeProteinRate(bodyFat);
                    data.setBodyWater(waterRate);

                    // Lean mass uses the raw kilogram weight, not the unit-converted value stored
                    // in the Weight.
                    float mass = computeLeanMass(data.getBodyMuscle(), weightKgRaw, gender, prefs.getHeight());
                    data.setBodyMass(mass);
                    data.setImpedance(impedance);

                    weight.saveWeightInfo(data);
                }
            } catch (Exception e) {
                //ignore
            }
        }

        // Any exception while reading or deriving body data is swallowed above, so a failure there
        // never stops the weight from being saved.
        saveWeight(weight, true);
    }

    /**
     * Takes 4/7 of the muscle share of the weight, scales it by 0.22 (gender 1) or 0.34, weights
     * it by 0.6 or 0.45, adds the height offset from 170 divided by 100, then adds 0.05. For
     * example, weight 70, rate 56.005, height 180 and gender 1 give 22.402 → 4.928 → 0.1 + 2.957 =
     * 3.057, returned as about 3.107.
     */
    public final float computeLeanMass(float muscleRate, float weightKg, int gender, float height) {
        float muscleMass = weightKg * (muscleRate / 100.0f) * 4.0f / 7.0f;
        float heightCm = height - 170.0f;
        if (gender == 1) {
            muscleMass *= 0.22f;
            return ((((heightCm / 100.0f) + (muscleMass * 0.6f)) * 10.0f) + 0.5f) / 10.0f;
        } else {
            muscleMass *= 0.34f;
            return ((((heightCm / 100.0f) + (muscleMass * 0.45f)) * 10.0f) + 0.5f) / 10.0f;
        }
    }

    /**
     * Takes 70% (gender 1) or 67% of the non-fat share and then adds 0.005, because the result is
     * never truncated. For example, fat 20 with gender 1 gives 80 × 0.7 = 56 and returns 56.005.
     */
    public final float computeWaterRate(float bodyFat, int gender) {
        float base = 100.0f - bodyFat;
        if (gender == 1) {
            return (((base * 0.7f) * 100.0f) + 0.5f) / 100.0f;
        } else {
            return (((base * 0.67f) * 100.0f) + 0.5f) / 100.0f;
        }
    }

    /**
     * Takes 72.6% of the non-fat share plus 0.005; for example, fat 20 gives 58.08 and returns
     * 58.085.
     */
    public final float computeProteinRate(float bodyFat) {
        return (((100.0f - bodyFat) * 0.726f * 100.0f) + 0.5f) / 100.0f;
    }
}
