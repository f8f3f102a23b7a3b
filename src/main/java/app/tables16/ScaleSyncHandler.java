/*
 * Drives a Bluetooth LE body scale session and turns its readings into saved weight records.
 * initialize, initSendCommands and initDataCommands fill the inherited command lists with
 * subscription and write steps. onMeasurement then receives notifications: it wraps each live
 * packet in WeightPacket and debounces saving on the shared Handler, while history notifications
 * are split into 13-byte records for parseWeightPacket. Both paths end in saveWeight. saveWeight
 * derives BMI, and body-composition figures when its impedance value is in range, from the static
 * calc methods, using the user preferences as the MetricsSource, then stores and uploads the
 * record.
 */
package app.tables16;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;

import app.battery.BodyComposition;
import app.model2.MetricsSource;
import app.tables2.BandSyncTask;
import app.tables2.WeightHelper;
import app.tables36.ValueCallback2;
import app.util.AppUtils;
import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ScaleSyncHandler extends BandSyncTask {

    /**
     * Bound to the Looper of the constructing thread. onMeasurement uses it both to debounce saves
     * and to delay the disconnect, and clears all its pending work before each new save.
     */
    public final Handler handler = new Handler();

    public ScaleSyncHandler(Context context, BandSyncListener listener) {
        super(context, listener);
    }

    /**
     * Returns 0 when isReady() is true and 1 otherwise. Every calc method below picks its constant
     * set by this index, so flipping the mapping swaps all composition formulas.
     */
    public static int getGenderIndex(MetricsSource info) {
        if (info.isReady()) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * getMaxValue is used as height in centimetres (divided by 100 twice elsewhere); heavier
     * weight raises the result and higher impedance lowers it.
     */
    public static float calcLeanBodyMass(MetricsSource data, float weight, float impedance) {
        // Sum of 9.058·h²/10000 and 0.32·weight + 12.226, minus 0.0068·impedance and
        // 0.0542·getCountB(). Example with h=175, weight=70, impedance=500, countB=30: 27.74 +
        // 34.63 − 3.4 − 1.63 ≈ 57.34.
        return data.getMaxValue() * 9.058F / 100.0F * (data.getMaxValue() / 100.0F) + (weight * 0.32F + 12.226F) - impedance * 0.0068F - data.getCountB() * 0.0542F;
    }

    public static float calcBmi(MetricsSource moduleData, float weight) {
        // Weight over height squared, with height taken in centimetres: 175 and 70 give 70 /
        // 3.0625 ≈ 22.86. A getMaxValue() of 0 gives Infinity or NaN rather than an exception,
        // since this is float arithmetic.
        return weight / (moduleData.getMaxValue() * moduleData.getMaxValue() / 100.0F / 100.0F);
    }
    public static float calcVisceralFat(MetricsSource source, float weight) {
        int gender = getGenderIndex(source);
        if (gender == 0) {
            // For index 0 the threshold is 0.5·h − 13, i.e. 74.5 at h=175; heavier weights take
            // the ratio formula.
            if (weight > (13.0F - source.getMaxValue() * 0.5F) * -1.0F) {
                // Example with weight=80, h=175, countB=30: the denominator is 253.75 + 3546.38 −
                // 120 ≈ 3680.13, so 40000/3680.13 − 6 + 2.1 ≈ 6.97, which saveWeight rounds to 7.
                return weight * 500.0F / (source.getMaxValue() * 1.45F + source.getMaxValue() * 0.1158F * source.getMaxValue() - 120.0F) - 6.0F + source.getCountB() * 0.07F;
            } else {
                // The h·−0.0024 term appears twice, so factor = 0.691 − 0.0048·h, which is −0.149
                // at h=175.
                float factor = source.getMaxValue() * -0.0024F + 0.691F + source.getMaxValue() * -0.0024F;
                return (source.getMaxValue() * 0.027F - factor * weight) * -1.0F + source.getCountB() * 0.07F - source.getCountB();
            }
        } else {
            // For index 1 the split is h < 1.6·weight, so at h=160 the ratio branch applies above
            // a weight of 100.
            if (source.getMaxValue() < 1.6F * weight) {
                return weight * 305.0F / ((source.getMaxValue() * 0.4F - source.getMaxValue() * (source.getMaxValue() * 0.0826F)) * -1.0F + 48.0F) - 2.9F + source.getCountB() * 0.15F;
            } else {
                float factor = source.getMaxValue() * -0.0015F + 0.765F;
                return (source.getMaxValue() * 0.143F - weight * factor) * -1.0F + source.getCountB() * 0.15F - 5.0F;
            }
        }
    }

    /**
     * Computes (1 − (lbm − wtr)·sxb / weight)·100, where wtr and sxb are correction constants
     * chosen by index, getCountB() and weight.
     */
    public static float calcBodyFatPercent(MetricsSource source, float weight, float impedance) {
        float lbm = calcLeanBodyMass(source, weight, impedance);
        int gender = getGenderIndex(source);
        float wtr = 0.8F;
        // Index 1 keeps wtr at 0.8; index 0 uses 9.25 up to a getCountB() of 49 and 7.25 above it.
        if (gender == 0 && source.getCountB() <= 49) {
            wtr = 9.25F;
        } else if (gender == 0 && source.getCountB() > 49) {
            wtr = 7.25F;
        }
        // sxb stays 1 for index 1 at a weight of 61 or more, and for index 0 between 50 and 60
        // inclusive.
        float sxb = 1;
        if (gender == 1 && weight < 61.0F) {
            sxb = 0.98F;
        } else if (gender == 0 && weight > 60.0F) {
            if (source.getMaxValue() > 160.0F) {
                sxb = 0.9887999F;
            } else {
                sxb = 0.9600F;
            }
        } else if (gender == 0 && weight < 50.0F) {
            if (source.getMaxValue() > 160.0F) {
                sxb = 1.0505999F;
            } else {
                sxb = 1.0200F;
            }
        }
        // Worked case with h=175, weight=70, impedance=500, countB=30 and index 0: lbm is 57.34,
        // wtr 9.25 and sxb 0.9888, so (1 − 48.09·0.9888/70)·100 ≈ 32.07. A weight of 0 divides by
        // zero.
        float bfp = (1.0F - (((((lbm - wtr)) * sxb)) / weight)) * 100.0F;
        // Any result above 63 is replaced by a fixed 75, not clamped to 63. There is no lower
        // bound, so negative values pass through.
        if (bfp > 63.0F) {
            bfp = 75.0F;
        }
        return bfp;
    }

    /**
     * Linear in lean mass: 0.05158·lbm minus 0.24569 for index 0 or 0.18017 for index 1, then
     * nudged by 0.1 and capped.
     */
    public static float calcBoneMass(MetricsSource source, float weight, float impedance) {
        float boneMass;
        int gender = getGenderIndex(source);
        if (gender == 0) {
            boneMass = ((0.24569102F) - (0.05158F) * calcLeanBodyMass(source, weight, impedance)) * (-1.0F);
        } else {
            boneMass = ((0.18016894F) - (0.05158F) * calcLeanBodyMass(source, weight, impedance)) * (-1.0F);
        }
        // Results above 2.2 gain 0.1 and others lose 0.1. With lbm 57.34 at index 0, 2.712 becomes
        // 2.812.
        if (boneMass > 2.2F) {
            boneMass += 0.1F;
        } else {
            boneMass -= 0.1F;
        }
        // Past 5.1 for index 0, or past 5.2 for index 1, the value is replaced by 8.0.
        if (gender == 0 && boneMass > 5.1F) {
            boneMass = 8.0f;
        } else if (gender == 1 && boneMass > 5.2F) {
            boneMass = 8.0f;
        }
        return boneMass;
    }


    public static float calcWaterPercent(MetricsSource metricsSource, float weight, float impedance) {
        // Weight minus fat mass (percentage · 0.01 · weight) minus bone mass, so the result is in
        // weight units: 70 − 22.45 − 2.81 ≈ 44.74 for the worked case. Both helpers recompute
        // calcLeanBodyMass internally.
        float result = weight - calcBodyFatPercent(metricsSource, weight, impedance) * 0.01F * weight - calcBoneMass(metricsSource, weight, impedance);
        int genderIndex = getGenderIndex(metricsSource);
        // Values at or above 84 for index 0, or 93.5 for index 1, are replaced by 120.
        if (genderIndex == 0) {
            if (result >= (float) 84) {
                result = 120;
            }
        } else if (genderIndex == 1) {
            if (result >= 93.5F) {
                result = 120;
            }
        }
        return result;
    }
    public static float calcMuscleMass(MetricsSource moduleData, float weight, float impedance) {
        float bodyFatPercent = calcBodyFatPercent(moduleData, weight, impedance);
        // Takes 70% of the non-fat percentage: 32.07% fat gives 67.93·0.7 ≈ 47.55.
        float value = (100.00F - bodyFatPercent) * 0.70F;

        // Below 50 the value is raised 2% and otherwise lowered 2%, so 47.55 becomes ≈ 48.50. The
        // step at 50 makes the output jump from about 51.0 down to 49.0.
        if (value < 50F) {
            return value * 1.02F;
        } else {
            return value * 0.98F;
        }
    }

    /** Stable key for the first line of this scale's label (hidden text, not decoded here). */
    public static String unpackStringB() {
        return "unpackStringB";
    }

    /** Second line of this scale's label, built from shifted constants. */
    public static String unpackStringA() {
        return new Object() {
            @Override
            public String toString() {
                // Each byte is the low 8 bits of an unsigned right shift of a 32-bit constant. new
                // String(bytes) decodes the 21 bytes with the platform default charset, rebuilding
                // the string on every call.
                int value = -82131127;
                byte[] bytes = new byte[21];
                bytes[0x0] = (byte)(value >>> 0xb);
                value = -1260953867;
                bytes[0x1] = (byte)(value >>> 0x14);
                value = 1744579186;
                bytes[0x2] = (byte)(value >>> 0x7);
                value = 1512798628;
                bytes[0x3] = (byte)(value >>> 0x18);
                value = -1026500985;
                bytes[0x4] = (byte)(value >>> 0xe);
                value = 1295017720;
                bytes[0x5] = (byte)(value >>> 0x10);
                value = -241974090;
                bytes[0x6] = (byte)(value >>> 0x13);
                value = 1674030369;
                bytes[0x7] = (byte)(value >>> 0x2);
                value = 1948570567;
                bytes[0x8] = (byte)(value >>> 0xc);
                value = 1924735195;
                bytes[0x9] = (byte)(value >>> 0x8);
                value = -1957810704;
                bytes[0xa] = (byte)(value >>> 0x16);
                value = -1210252277;
                bytes[0xb] = (byte)(value >>> 0x5);
                value = -1517544728;
                bytes[0xc] = (byte)(value >>> 0x14);
                value = -723630137;
                bytes[0xd] = (byte)(value >>> 0x14);
                value = -2021414343;
                bytes[0xe] = (byte)(value >>> 0x7);
                value = -1797565024;
                bytes[0xf] = (byte)(value >>> 0x4);
                value = -954101286;
                bytes[0x10] = (byte)(value >>> 0xf);
                value = -1100988651;
                bytes[0x11] = (byte)(value >>> 0x11);
                value = 895522428;
                bytes[0x12] = (byte)(value >>> 0x18);
                value = 523551872;
                bytes[0x13] = (byte)(value >>> 0x4);
                value = -666022108;
                bytes[0x14] = (byte)(value >>> 0x10);
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Builds a Weight record at timestamp, fills its body composition and hands it to
     * saveWeightWithCallback along with force; the upload happens only inside that callback.
     */
    public final void saveWeight(final long timestamp, float weight, int impedance, boolean force) {
        final UserPreferences prefs = UserPreferences.getInstance(context);
        final Weight weightRecord = new Weight(timestamp, weight);
        final BodyComposition composition = weightRecord.getWeightInfo();
        composition.setImpedance(impedance);

        // All formulas below take the value getWeightKg(context) returns, rather than the raw
        // weight argument.
        float weightKg = (float) weightRecord.getWeightKg(context);
        // UserPreferences is passed as the MetricsSource, supplying height, getCountB() and the
        // isReady() index.
        float bmi = calcBmi(prefs, weightKg);

        composition.setBmi(bmi);

        // The impedance must be strictly between 0 and 65000. Outside that range only impedance
        // and BMI are set on the composition before it is saved.
        if(impedance > 0 && impedance < 65000) {
            // Math.round gives the nearest integer, so 6.97 is stored as 7.
            composition.setVisceralFat(
                    Math.round(calcVisceralFat(prefs, weightKg))
            );
            composition.setBodyFat(calcBodyFatPercent(prefs, weightKg, (float) impedance));
            composition.setBodyMass(calcBoneMass(prefs, weightKg, (float) impedance));
            composition.setBodyMuscle(calcWaterPercent(prefs, weightKg, (float) impedance));
            composition.setBodyWater(calcMuscleMass(prefs, weightKg, (float) impedance));
        }
        weightRecord.saveWeightInfo(composition);

        // The Runnable runs whenever saveWeightWithCallback invokes it. Any exception thrown while
        // starting the upload is only printed, not rethrown.
        saveWeightWithCallback(weightRecord, force, new Runnable() {
            @Override
            public void run() {
                try {
                    WeightHelper.getShared().uploadWeight(context, weightRecord, new ValueCallback2<Boolean>() {
                        @Override
                        public void accept(Boolean uploaded) {
                            // Only a true upload result triggers the content-provider call, with
                            // the record bundled as a Parcelable, and the follow-up action sent
                            // through AppUtils.sendAction.
                            if (uploaded) {
                                ContentProviderDB.callWithRetry(context,
                                        ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                                        null,
                                        ContentProviderDB.parcelableBundle(weightRecord));
                                AppUtils.sendAction(context, "48dcaaae-48bb-462f-89ae-830741a42389");

                            }
                        }
                    }, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Reads fields of a scale packet at fixed offsets: byte 0 holds status flags, byte 1 profile
     * flags, bytes 2–8 date and time, bytes 9–10 the record index and bytes 11–12 the weight. It
     * keeps the caller's array without copying it.
     */
    public class WeightPacket {

        public final byte[] data;
        public final byte statusByte;
        public final byte profileByte;

        /**
         * Reads bytes 0 and 1 at once, so arrays shorter than two bytes throw here. The weight
         * getter needs at least 13 bytes.
         */
        public WeightPacket(byte[] data) {
            this.data = data;
            this.statusByte = data[0];
            this.profileByte = data[1];
        }

        public boolean isStartMarker() {
            // Compares the whole profile byte with 0x26 (binary 0010 0110), not a single bit.
            return data[1] == (byte) 0x26;
        }

        public final int getMeasurementStatus() {
            boolean statusBit = isBitSet(statusByte, 0);
            boolean profileBit = isBitSet(profileByte, 6);
            // Returns 1 when bit 0 of the status byte is set, else 0 when bit 6 of the profile
            // byte is set, else 2. The status bit wins when both are set.
            return statusBit ? 1 : profileBit ? 0 : 2;
        }

        public float getWeightKgRaw() {
            // Bytes 11 (low) and 12 (high) form an unsigned 16-bit value, divided by 100 for
            // status 0 or 1 and by 200 for status 2. For example, 0x10 and 0x27 give 10000, i.e.
            // 100.0 or 50.0.
            return (getMeasurementStatus() == 0 ||
                    getMeasurementStatus() == 1) ?
                    (((data[12] & 0xFF) << 8) | (data[11] & 0xFF)) / (float)100.0 :
                    (((data[12] & 0xFF) << 8) | (data[11] & 0xFF)) /
                            (float)200.0;
        }

        public boolean isAdjustedFlag() {
            // Reads the same profile bit 6 as isFinalFlagSet and the middle branch of
            // getMeasurementStatus.
            return isBitSet(profileByte, 6);
        }

        public boolean isHeavyFlagSet() {
            return isBitSet(statusByte, 0);
        }

        public boolean isFinalFlagSet() {
            return isBitSet(profileByte, 6);
        }

        public boolean isStableFlagSet() {
            return isBitSet(profileByte, 7);
        }

        public boolean isBodyCompositionValid() {
            return isBitSet(profileByte, 5);
        }
        public Date getMeasurementDate() {
            // Year is little-endian from bytes 2 and 3. Month, day, hour and minute are signed
            // bytes 4–7, joined into a yyyy/MM/dd/HH/mm string and parsed in the default time
            // zone.
            int year = ((data[3] & 0xFF)<<8) | (data[2] & 0xFF);
            byte month = data[4];
            byte day = data[5];
            byte hours = data[6];
            byte minutes = data[7];
            byte seconds = data[8];
            String measurementTimeStr = year + "/" + month + "/" + day + "/" + hours + "/" + minutes;
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over rather than fail; only an unparseable string yields null.
            SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd/HH/mm");

            Date measurementDate;
            try {
                measurementDate = DATE_FORMAT.parse(measurementTimeStr);
            } catch (Exception e) {
                measurementDate = null;
            }
            return measurementDate;
        }
        public int getRecordIndex() {
            // Reads bytes 9 and 10 through AppUtils.readUnsignedLEBytes, with offset 9 and length
            // 2.
            return AppUtils.readUnsignedLEBytes(data,9,2);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    @Override
    public void initialize() {
        // Appends four setup steps in this order: indication on the measurement characteristic, a
        // configuration write, a current-time write and notification on the history
        // characteristic.
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableServiceIndication(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_MEASUREMENT, BandCommands.CLIENT_CONFIG);
            }
        });

        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // The last byte is 1 only when getCountD() equals 1; any other value sends 0.
                byte[] value = new byte[] { (byte) 0x06, (byte) 0x04, (byte) 0x00, (byte) (UserPreferences.getInstance(context).getCountD() == 1 ? 1 : 0) };
                writeServiceCharacteristic(BandCommands.CONFIG_SERVICE, BandCommands.CONFIG_CHARACTERISTIC, value);
            }
        });

        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Ten bytes: year low then high byte, then month shifted from Calendar's
                // zero-based MONTH, day, hour, minute and second. These are followed by Calendar's
                // DAY_OF_WEEK, where Sunday is 1, and two zero bytes.
                byte[] value = new byte[]{
                        (byte) year, (byte) (year>>8), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),  (byte) c.get(Calendar.HOUR_OF_DAY),
                        (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), (byte) c.get(Calendar.DAY_OF_WEEK), (byte) 0, (byte) 0
                };
                writeServiceCharacteristic(BandCommands.SCALE_SERVICE, BandCommands.CURRENT_TIME, value);
            }
        });

        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableNotification(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });
    }

    @Override
    public void initSendCommands() {
        // Queues the history write {3}, then {4, 0xFF, 0xFF, user id high, user id low}, then
        // notification on the measurement characteristic.
        sendCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                writeServiceCharacteristic(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, new byte[]{3});
            }
        });

        sendCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                int userId = getUserIdentifier();
                // The user id is sent big-endian in two bytes and only its low 16 bits survive, so
                // 0x1234 gives 0x12, 0x34.
                writeServiceCharacteristic(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, new byte[]{4, (byte) 0xff, (byte) 0xff, (byte) ((userId & 0xFF00) >> 8), (byte) ((userId & 0x00FF) >> 0)});
            }
        });

        sendCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableNotification(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_MEASUREMENT, BandCommands.CLIENT_CONFIG);
            }
        });
    }

    @Override
    public void initDataCommands() {
        // Writes command 1 with the user id to the history characteristic, resets its notification
        // by disabling and then re-enabling it, and finally writes command 2.
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                int userId = getUserIdentifier();
                writeServiceCharacteristic(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, new byte[] {1, (byte)0xFF, (byte)0xFF, (byte) ((userId & 0xFF00) >> 8), (byte) ((userId & 0x00FF) >> 0)});
            }
        });

        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                disableNotification(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });

        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableNotification(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });

        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                writeServiceCharacteristic(BandCommands.SCALE_SERVICE, BandCommands.WEIGHT_HISTORY, new byte[]{2});
            }
        });
    }

    /**
     * Saves a stored record only when isBodyCompositionValid is true, isStableFlagSet and
     * isFinalFlagSet are both false, and its date is within 20 years of now. Any exception,
     * including a null date reaching isDateWithinRange, goes to listener.showError instead of
     * propagating.
     */
    public final void parseWeightPacket(byte[] packet) {
        try {
            WeightPacket weightPacket = new WeightPacket(packet);
            if (weightPacket.isBodyCompositionValid() &&
                    !weightPacket.isStableFlagSet() &&
                    !weightPacket.isFinalFlagSet()) {


                // The same scaling as getWeightKgRaw written out: divide by 200 only when neither
                // the heavy nor the adjusted flag is set, otherwise by 100.
                float weightKg = (!weightPacket.isHeavyFlagSet() &&
                        !weightPacket.isAdjustedFlag()) ? (((packet[12] & 0xFF) << 8) | (packet[11] & 0xFF)) / (float)200.0 :
                        (((packet[12] & 0xFF) << 8) | (packet[11] & 0xFF)) / (float)100.0;

                Date measuredAt = weightPacket.getMeasurementDate();
                if (isDateWithinRange(measuredAt, 20)) {
                    // getRecordIndex() fills saveWeight's impedance parameter, so the range check
                    // there applies to that index. force is false here.
                    saveWeight(measuredAt.getTime(), weightKg, weightPacket.getRecordIndex(), false);
                }
            }
        } catch (Exception ex) {
            listener.showError("Error " + ex.getMessage());
        }
    }

    @Override
    public String getDeviceName() {
        // Builds the name from 29 bytes, each the low 8 bits of an unsigned shift of a 32-bit
        // constant, decoded with the platform default charset on every call.
        return new Object() {
            @Override
            public String toString() {
                int value = -1792268430;
                byte[] bytes = new byte[29];
                bytes[0x0] = (byte)(value >>> 0xf);
                value = 2142881438;
                bytes[0x1] = (byte)(value >>> 0x4);
                value = 1639290895;
                bytes[0x2] = (byte)(value >>> 0x18);
                value = -982811239;
                bytes[0x3] = (byte)(value >>> 0xb);
                value = 536843118;
                bytes[0x4] = (byte)(value >>> 0x3);
                value = -1488114282;
                bytes[0x5] = (byte)(value >>> 0xd);
                value = 1214415888;
                bytes[0x6] = (byte)(value >>> 0x5);
                value = -416193327;
                bytes[0x7] = (byte)(value >>> 0x4);
                value = -1365191016;
                bytes[0x8] = (byte)(value >>> 0x4);
                value = 537975383;
                bytes[0x9] = (byte)(value >>> 0x18);
                value = -682296126;
                bytes[0xa] = (byte)(value >>> 0xe);
                value = 920008645;
                bytes[0xb] = (byte)(value >>> 0xc);
                value = 816649822;
                bytes[0xc] = (byte)(value >>> 0x17);
                value = -489042961;
                bytes[0xd] = (byte)(value >>> 0x11);
                value = -323473219;
                bytes[0xe] = (byte)(value >>> 0x15);
                value = -771247070;
                bytes[0xf] = (byte)(value >>> 0x14);
                value = -696684955;
                bytes[0x10] = (byte)(value >>> 0x1);
                value = 462442988;
                bytes[0x11] = (byte)(value >>> 0xf);
                value = -2061771361;
                bytes[0x12] = (byte)(value >>> 0x15);
                value = -1818855227;
                bytes[0x13] = (byte)(value >>> 0x1);
                value = -2030794392;
                bytes[0x14] = (byte)(value >>> 0x14);
                value = -510430781;
                bytes[0x15] = (byte)(value >>> 0x12);
                value = 2077067592;
                bytes[0x16] = (byte)(value >>> 0x13);
                value = -1063509979;
                bytes[0x17] = (byte)(value >>> 0x8);
                value = 89331090;
                bytes[0x18] = (byte)(value >>> 0x2);
                value = -1819561779;
                bytes[0x19] = (byte)(value >>> 0x7);
                value = -1218011874;
                bytes[0x1a] = (byte)(value >>> 0x6);
                value = 991453595;
                bytes[0x1b] = (byte)(value >>> 0x8);
                value = 173563772;
                bytes[0x1c] = (byte)(value >>> 0x16);
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * True only when date is strictly after now minus years and strictly before now plus years;
     * with 20 the window spans 40 years. A null date throws NullPointerException.
     */
    public final boolean isDateWithinRange(Date date, int years) {
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, years);

        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -years);

        return date.before(latest.getTime()) && date.after(earliest.getTime());
    }

    /**
     * Reads the user id from UserPreferences on every call; callers keep only its low 16 bits.
     */
    public final int getUserIdentifier() {
        return (UserPreferences.getInstance(context)).getMiscaleUserID(context);
    }


    @Override
    public void onMeasurement(BluetoothGatt gatt, BleNotification data) {
        // Works on a copy of the notification bytes. Empty payloads are ignored, and any uuid
        // other than the two scale characteristics leads to no action.
        byte[] packet = data.getValue().clone();
        if (packet.length > 0) {
            if (data.getUuid().equals(BandCommands.WEIGHT_MEASUREMENT)) {
                final WeightPacket weightPacket = new WeightPacket(packet);

                // Every live packet is forwarded to addWeightMeasurement before any save decision
                // is made.
                addWeightMeasurement(weightPacket.getWeightKgRaw(), false, true);

                // Later checks override earlier ones: a valid body composition gives 4000 ms and a
                // start marker 2000 ms, so a packet that is both waits 2000 ms. A stable flag
                // forces 0, so a stable packet never schedules a save.
                int delay = 0;
                if (weightPacket.isBodyCompositionValid()) {
                    delay = 4000;
                }
                if (weightPacket.isStartMarker()) {
                    delay = 2000;
                }
                if (weightPacket.isStableFlagSet()) {
                    delay = 0;
                }

                if (delay > 0) {
                    // Clearing all pending Handler work makes this a debounce: only the last
                    // packet of a burst is saved, with the current time and force true. Any
                    // pending disconnect is dropped as well.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveWeight(System.currentTimeMillis(), weightPacket.getWeightKgRaw(), weightPacket.getRecordIndex(), true);
                        }
                    }, delay);
                } else {
                    // A stable packet schedules a disconnect one second later without clearing the
                    // queue, so a save still pending from an earlier packet stays scheduled.
                    if (weightPacket.isStableFlagSet()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDisconnected();
                            }
                        }, 1000);
                    }
                }
            } else if (data.getUuid().equals(BandCommands.WEIGHT_HISTORY)) {
                // A history packet starting with 0x03 triggers command 3 and the user-id command
                // 4, then disconnect(true). The length checks below still run for that same
                // packet.
                if (packet[0] == (byte) 0x03) {
                    writeCharacteristic(BandCommands.WEIGHT_HISTORY, new byte[]{3});

                    int userId = getUserIdentifier();
                    writeCharacteristic(BandCommands.WEIGHT_HISTORY, new byte[]{4, (byte) 0xFF, (byte) 0xFF, (byte) ((userId & 0xFF00) >> 8), (byte) ((userId & 0x00FF) >> 0)});
                    disconnect(true);
                }

                // A 26-byte notification carries two 13-byte records
                if (packet.length == 26) {
                    byte[] firstRecord = Arrays.copyOfRange(packet, 0, 13);
                    byte[] secondRecord = Arrays.copyOfRange(packet, 13, 26);
                    parseWeightPacket(firstRecord);
                    parseWeightPacket(secondRecord);
                }
                // Only 13- and 26-byte lengths are parsed; any other length is dropped silently.
                if (packet.length == 13) {
                    parseWeightPacket(packet);
                }
            }
        }
    }

}
