/*
 * Drives a Bluetooth weight scale through queued GATT tasks: initialize syncs the scale clock and
 * primes the weight-history characteristic, while initSendCommands and initDataCommands queue
 * history requests tagged with the user identifier. onMeasurement decodes the replies. Live
 * readings arrive on the measurement characteristic and are decoded by the inner ScaleMeasurement.
 * Stored readings arrive on the history characteristic as 10-byte records handled by parseHistory,
 * which keeps only dates within 20 years of now. onReadResult compares the clock read back from
 * the scale with today's date and advances the task state when they agree.
 */
package app.tables16;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import app.tables2.BandSyncTask;
import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ScaleTimeSyncDevice extends BandSyncTask {

    /**
     * Assembles the name from 17 bytes, each the low 8 bits of an int constant after an unsigned
     * right shift, and decodes them with the platform default charset. The value field only holds
     * each constant in turn and does not feed into the bytes.
     */
    public static String buildServiceName() {
        return new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bytes = new byte[17];
                value = 463624227;
                bytes[0] = (byte) (463624227 >>> 8);
                value = -1702782395;
                bytes[1] = (byte) (-1702782395 >>> 6);
                value = -1648104387;
                bytes[2] = (byte) (-1648104387 >>> 5);
                value = 783149251;
                bytes[3] = (byte) (783149251 >>> 13);
                value = 1840092155;
                bytes[4] = (byte) (1840092155 >>> 21);
                value = 1831428384;
                bytes[5] = (byte) (1831428384 >>> 21);
                value = 1679109986;
                bytes[6] = (byte) (1679109986 >>> 21);
                value = -288156849;
                bytes[7] = (byte) (-288156849 >>> 6);
                value = 1467734604;
                bytes[8] = (byte) (1467734604 >>> 6);
                value = -2117881334;
                bytes[9] = (byte) (-2117881334 >>> 4);
                value = -1186502045;
                bytes[10] = (byte) (-1186502045 >>> 5);
                value = 495739358;
                bytes[11] = (byte) (495739358 >>> 13);
                value = -87847023;
                bytes[12] = (byte) (-87847023 >>> 17);
                value = 1528704409;
                bytes[13] = (byte) (1528704409 >>> 5);
                value = 374684951;
                bytes[14] = (byte) (374684951 >>> 20);
                value = 1142783169;
                bytes[15] = (byte) (1142783169 >>> 21);
                value = 120713309;
                bytes[16] = (byte) (120713309 >>> 16);
                return new String(bytes);
            }
        }.toString();
    }

    public ScaleTimeSyncDevice(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, listener);
    }

    @Override
    public void initialize() {
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Reads the scale's current-time value first; the reply reaches onReadResult,
                // which compares it with today's date.
                readCharacteristic(BandCommands.SERVICE, BandCommands.CURRENT_TIME);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Packs the phone's local time into 10 bytes: year little-endian in bytes 0-1,
                // then month, day, hour, minute and second, then three fixed bytes. Calendar.MONTH
                // counts from 0, hence the +1. For example, 2024-05-10 14:30:05 gives E8 07 05 0A
                // 0E 1E 05.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                byte[] yearBytes = new byte[] {(byte)(year & 0xff), (byte)(year >> 8)} ;
                byte[] data = new byte[10];
                data[0] = yearBytes[0];
                data[1] = yearBytes[1];
                data[2] = (byte) (calendar.get(Calendar.MONTH) + 1);
                data[3] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
                data[4] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
                data[5] = (byte) calendar.get(Calendar.MINUTE);
                data[6] = (byte) calendar.get(Calendar.SECOND);
                data[7] = (byte) 0x03;
                data[8] = (byte) 0x00;
                data[9] = (byte) 0x00;
                writeServiceCharacteristic(BandCommands.SERVICE, BandCommands.CURRENT_TIME, data);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // History notifications are enabled before the history write that follows, so that
                // replies to that write can reach onMeasurement.
                enableNotification(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                writeServiceCharacteristic(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, new byte[] {(byte) 0x01,
                        (byte) 0x96,
                        (byte) 0x8a,
                        (byte) 0xbd,
                        (byte) 0x62});
            }
        });
    }

    @Override
    public void initSendCommands() {
        sendCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Queues a single 0x03 command on the history characteristic, ahead of the
                // user-specific command below.
                writeServiceCharacteristic(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, new byte[] {(byte) 0x03});
            }
        });
        sendCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Builds 04 FF FF followed by the user identifier's low 16 bits, high byte first.
                // Bits above 16 are dropped, so 0x1234 gives 04 FF FF 12 34 and 0x12345 gives 04
                // FF FF 23 45.
                int userId = readUserIdentifier();
                byte[] userIdBytes = new byte[5];
                userIdBytes[0] = (byte) 0x04;
                userIdBytes[1] = (byte) 0xFF;
                userIdBytes[2] = (byte) 0xFF;
                userIdBytes[3] = (byte) ((0xff00 & userId) >> 8);
                userIdBytes[4] = (byte) ((0xff & userId) >> 0);
                writeServiceCharacteristic(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, userIdBytes);
            }
        });
    }

    @Override
    public void onMeasurement(BluetoothGatt gatt, BleNotification characteristicData) {
        // Null or empty payloads are ignored before any index is read, which also protects the
        // value[0] reads below.
        byte[] value = characteristicData.getValue();
        if(value == null || value.length <= 0) {
            return;
        }
        if(characteristicData.getUuid().equals(BandCommands.MEASUREMENT_CHARACTERISTIC)) {
            // A reading is flagged for update only when its flags mark it as both stable and
            // valid; other readings are still passed on, with update false.
            ScaleMeasurement measurement = new ScaleMeasurement(value);
            boolean update = measurement.isStabilized() && measurement.isWeightValid();
            addWeightMeasurement(measurement.getWeight(), update, true);
        } else if(characteristicData.getUuid().equals(BandCommands.WEIGHT_HISTORY)) {
            byte command = value[0];
            // A history payload carries one 10-byte record or two packed back to back. For 20
            // bytes each half is parsed separately, and any other length is ignored.
            if (value.length == 20) {
                byte[] part1 = Arrays.copyOfRange(value, 0, 10);
                byte[] part2 = Arrays.copyOfRange(value, 10, 20);
                parseHistory(part1);
                parseHistory(part2);
            }
            if (value.length == 10) {
                parseHistory(value);
            }
        }
    }

    @Override
    public void onReadResult(BluetoothGatt gatt, BleNotification characteristicData, int status) {
        byte[] value = characteristicData.getValue();
        if (status != BluetoothGatt.GATT_SUCCESS || value == null || value.length < 4) {
            return;
        }
        // Expected values come from the local calendar and use the same 1-based month as the time
        // write.
        int expectedYear =  Calendar.getInstance().get(Calendar.YEAR);
        int expectedMonth =  Calendar.getInstance().get(Calendar.MONTH) + 1;
        int expectedDay =  Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The date reply is used only when the read succeeds with at least 4 bytes. The year
        // uses the same little-endian order as the write.
        int receivedYear = ((value[1] & 0xFF) << 8) | (value[0] & 0xFF);
        // Month and day are read as signed bytes, which covers 1-12 and 1-31. A reply starting E8
        // 07 05 0A matches 2024-05-10, and setState is reached only when all three fields agree.
        int receivedMonth = value[2];
        int receivedDay = value[3];
        if(expectedMonth == receivedMonth &&
                expectedDay == receivedDay &&
                expectedYear == receivedYear) {
            setState(241);
        }
    }

    public final int readUserIdentifier() {
        // Read from the stored user preferences through the context; only its low 16 bits reach
        // the scale commands.
        return UserPreferences.getInstance(context).getMiscaleUserID(context);
    }

    /**
     * Decodes one 10-byte history record: byte 0 is a header, bytes 1-2 hold the raw weight
     * little-endian, bytes 3-4 the year little-endian, then come month, day, hour, minute and
     * second. Callers pass exactly 10 bytes, which covers every index read here.
     */
    public final void parseHistory(byte[] value){
        try {
        byte historyHeader = value[0];

        boolean b7 = isBitSet(historyHeader, 7);
        boolean b5 = isBitSet(historyHeader, 5);
        boolean b0 = isBitSet(historyHeader, 0);
        boolean b4 = isBitSet(historyHeader, 4);

        // Only records with header bit 5 set and bit 7 clear are stored; any other header is
        // skipped without a message.
        if(b5 && !b7) {
            int year = ((value[4] & 0xFF) << 8) | (value[3] & 0xFF);
            int month = value[5];
            int day = value[6];
            int hour = value[7];
            int minute = value[8];
            int second = value[9];
            float weight = 0;
            // Bit 0 or bit 4 selects a divisor of 100, otherwise 200. For example, raw bytes 40 1F
            // give 8000, so the weight is 80.0 or 40.0.
            if(b0 || b4) {
                weight = (float)(((value[2] & 0xFF) << 8) | (value[1] & 0xFF)) / 100f;
            } else {
                weight = (float)(((value[2] & 0xFF) << 8) | (value[1] & 0xFF)) / 200f;
            }
            // The date is rebuilt as text and parsed in the default time zone to minute precision,
            // so the seconds byte does not reach the stored timestamp.
            String dateText = year+"/"+month+"/"+day+"/"+hour+"/"+minute;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm");
            Date date = sdf.parse(dateText);
            // Records whose decoded date lies outside 20 years either side of now are not saved.
            // saveWeight receives false as its second argument.
            if(isWithinYears(date, 20)) {
                saveWeight(new Weight(date.getTime(), weight), false);
            }
        }
        } catch (ParseException e) {
            // A parse failure is reported through the listener and only this record is skipped, so
            // the other half of a 20-byte payload is still parsed.
            listener.showStatus("Error " + e.getMessage());
        }
    }

    /**
     * Both bounds are exclusive and measured from the current moment: with years 20, a date 21
     * years old fails and one 19 years old passes.
     */
    public final boolean isWithinYears(Date date, int years){
        Calendar future = Calendar.getInstance();
        future.add(Calendar.YEAR, years);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.YEAR, -years);
        return date.before(future.getTime()) && date.after(past.getTime());
    }

    @Override
    public void initDataCommands() {
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Queues, in this order: notifications on history and on live measurements, a 01
                // FF FF user command built like the 04 one in initSendCommands, an indication and
                // then a notification on history, and finally a single 0x02 history command.
                enableNotification(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableNotification(BandCommands.SERVICE, BandCommands.MEASUREMENT_CHARACTERISTIC, BandCommands.CLIENT_CONFIG);
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                int userId = readUserIdentifier();
                byte[] userIdBytes = new byte[5];
                userIdBytes[0] = (byte) 0x01;
                userIdBytes[1] = (byte) 0xFF;
                userIdBytes[2] = (byte) 0xFF;
                userIdBytes[3] = (byte) ((0xff00 & userId) >> 8);
                userIdBytes[4] = (byte) ((0xff & userId) >> 0);
                writeServiceCharacteristic(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, userIdBytes);
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableServiceIndication(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                enableNotification(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, BandCommands.CLIENT_CONFIG);
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                writeServiceCharacteristic(BandCommands.SERVICE, BandCommands.WEIGHT_HISTORY, new byte[] {(byte) 0x02});
            }
        });
    }


    @Override
    public String getDeviceName() {
        // Calls this class's static builder. Static methods are not overridden, so a subclass that
        // declares its own buildServiceName must also override this method for its name to be
        // used.
        return buildServiceName();
    }

    /**
     * Wraps one live measurement payload: byte 0 holds the status flags and bytes 1-2 the raw
     * weight little-endian. The payload therefore needs at least three bytes before getWeight is
     * called.
     */
    public class ScaleMeasurement {
        public byte[] rawData;
        public StatusFlags flags;

        public ScaleMeasurement(byte[] value) {
            rawData = value;
            flags = new StatusFlags(value[0]);
        }

        /**
         * Bit 7 takes priority over bit 3: bit 7 gives type 1, otherwise bit 3 gives type 0,
         * otherwise the type is 2.
         */
        public int getMeasurementType() {
            if (flags.bitSet[7]) {
                return 1;
            } else if (flags.bitSet[3]) {
                return 0;
            } else {
                return 2;
            }
        }

        /**
         * Types 0 and 1 divide the raw value by 100 and type 2 by 200, the same split that
         * parseHistory makes from its own header bits.
         */
        public float getWeight() {
            if (getMeasurementType() == 0 || getMeasurementType() == 1) {
                return (float)(((rawData[2] & 0xFF) << 8) | (rawData[1] & 0xFF))/100f;
            } else {
                return (float)(((rawData[2] & 0xFF) << 8) | (rawData[1] & 0xFF))/200f;
            }
        }

        /**
         * Bit 2 marks a settled reading and bit 0 a valid weight; onMeasurement needs both before
         * it flags an update.
         */
        public boolean isStabilized() {
            return flags.bitSet[2];
        }

        public boolean isWeightValid() {
            return flags.bitSet[0];
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
