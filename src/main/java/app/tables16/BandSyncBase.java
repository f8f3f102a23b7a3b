/*
 * Runs the session with a body-composition scale that speaks a byte protocol over the serial
 * service's characteristic. The queued init steps reset the user state, enable notifications, send
 * a handshake, the clock and the unit, then ask for the user list and either select the matching
 * user or create one. onMeasurement dispatches on each notified frame's leading bytes. It updates
 * the shared user fields and calls runCommandForState to move to the next queued step. Stored
 * records arrive in blocks that collect in receiveBuffer until they are parsed into a Weight with
 * body composition and saved.
 */
package app.tables16;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import app.battery.BodyComposition;
import app.tables2.BandSyncTask;
import app.text2.WeightManager;
import app.util.AppUtils;

import com.mc.miband1.bluetooth.BleNotification;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

public abstract class BandSyncBase extends BandSyncTask {

    /**
     * Sent as the first byte of most packets and compared with byte 0 of incoming frames; its high
     * nibble is also ORed into the handshake and time opcodes.
     */
    public final byte protocolHeader;

    /**
     * -1 until the scale's 0x33 reply gives the number of users stored on it.
     */
    public int userCount;
    /**
     * Scale indexes seen in 0x34 user blocks; sorted, so the largest one gives the next free
     * index.
     */
    public TreeSet<Integer> userIds;
    /**
     * -1 until reported; the user search is complete once userIds reaches this size.
     */
    public int maxUsers;
    /**
     * -1 while unknown, 0 when a new user must be created, otherwise the scale index of the
     * matched user.
     */
    public int currentUserId;
    /**
     * Gathers the payloads of a multi-block record across several notifications.
     */
    public ByteArrayOutputStream receiveBuffer;

    public BandSyncBase(Context context, byte protocolHeader, BandSyncListener listener) {
        super(context, listener);
        this.protocolHeader = protocolHeader;
    }

    @Override
    public void initialize() {
        // Resets the user state for each session before notifications are enabled, so replies from
        // an earlier run cannot match.
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                currentUserId = -1;
                maxUsers = -1;
                userCount = -1;
                userIds = new TreeSet<>();
                enableNotification(BandCommands.SERIAL_SERVICE, BandCommands.SERIAL_CHARACTERISTIC, BandCommands.CLIENT_CONFIG);
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {

                // Handshake; with header 0xF7 this sends 0xF6 0x01, and the scale's reply 0xF6
                // 0x00 advances the queue.
                sendPacket(new byte[]{(byte) applyProtocolFlags(6), 1});
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {

                sendCurrentTime();
            }
        });

        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {

                sendUnitSetting();
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {

            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public void execute() {

                // Opcode 51 (0x33) asks for the user summary answered by the 0xF0 0x33 frame.
                sendPacket(new byte[]{protocolHeader, 51});
            }
        });
        initCommands.add(new ScaleTask() {
            @Override
            public boolean runAndReport() {
                // Returns false while no user is matched and the list is still incomplete, or
                // while the maximum is still unknown (-1).
                if (currentUserId == -1 && (userIds.size() < maxUsers || maxUsers == -1))
                    return false;

                if (currentUserId == 0) {
                    // A full scale leaves no free slot, so state 151 is set instead of sending the
                    // create packet.
                    if (maxUsers == userCount) {
                        setState(151);

                        listener.showStatus("Cannot create new user on scale");
                        return  true;
                    }

                    UserPreferences userPreferences = UserPreferences.getInstance(context);

                    String userName = String.valueOf(userPreferences.getMiscaleUserID(context));
                    int nameLength = Math.min(3, userName.length());
                    byte[] name = userName.toUpperCase().substring(0, nameLength).getBytes();

                    // Activity factor plus one is kept in 1 to 4; any other result falls back to
                    // 1.
                    byte activityLevel = (byte) (userPreferences.getActivityFactor() + 1);
                    if (activityLevel <= 0 || activityLevel >= 5)
                        activityLevel = 1;

                    // One past the largest known index, e.g. {101, 102} gives 103; an empty set
                    // starts at 101.
                    byte nextUserId = (userIds.size() > 0 ? (byte) ((int) Collections.max(userIds) + 1) : 101);

                    // Layout: header, 49, seven zeros, new index, three name bytes, birth year
                    // minus 1900, month, day, height, then a sex bit at 0x80 (set when not male)
                    // ORed with the activity level, e.g. 0x82.
                    sendPacket(new byte[]{protocolHeader, 49, 0, 0, 0, 0, 0, 0, 0, nextUserId, name[0], name[1], name[2],
                            (byte) (userPreferences.getBirthdayYear() - 1900), userPreferences.getBirthdayMonth(), userPreferences.getBirthdayDay(),
                            (byte) userPreferences.getHeight(), (byte) (((userPreferences.isMale() ? 0 : 1) << 7) | activityLevel)});
                } else {
                    // Opcode 54 selects the already matched user by its scale index.
                    sendPacket(new byte[]{protocolHeader, 54, 0, 0, 0, 0, 0, 0, 0, (byte) currentUserId});
                }

                return true;
            }
        });
    }

    public final void sendPacket(byte[] data) {
        writeServiceCharacteristic(BandCommands.SERIAL_SERVICE, BandCommands.SERIAL_CHARACTERISTIC, data);
    }

    @Override
    public void onMeasurement(BluetoothGatt gatt, BleNotification data) {
        byte[] frame = data.getValue();
        // An empty notification is dropped before any byte is read.
        if (frame.length == 0)
            return;

        // Handshake reply: the flagged opcode 6 followed by 0.
        if ((frame[0] & 0xff) == applyProtocolFlags(6) && (frame[1] & 0xff) == 0) {
            runCommandForState();
        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0 && frame[2] == 0x4d) {
            runCommandForState();
        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0 && frame[2] == 0x33) {
            // Byte 4 holds the user capacity and byte 5 the stored count; a capacity of 0 forces
            // the create path.
            byte maxUsers = frame[4];
            byte scaleUserCount = frame[5];
            this.maxUsers = maxUsers;
            if (maxUsers == 0)
                this.currentUserId = 0;
            this.userCount = scaleUserCount;
            runCommandForState();
        } else if (frame[0] == protocolHeader && (frame[1]&0xff) == 0x34) {
            // A user block: name at 12 to 14 (null-terminated) and birth year at 15 as an offset
            // from 1900.
            byte userBlockCount = frame[2];
            byte userBlockIndex = frame[3];
            byte scaleIndex = frame[11];
            String name = readNullTerminated(frame, 12, 3);
            int birthday = 1900 + frame[15];
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            String currentUserName = String.valueOf(userPreferences.getMiscaleUserID(context)).toLowerCase();
            // A user matches when the app user ID starts with the stored name, compared in lower
            // case, and the birth years agree.
            if (currentUserName.startsWith(name.toLowerCase()) && userPreferences.getBirthdayYear() == birthday) {
                currentUserId = scaleIndex;
            }
            // Only a newly seen index is acknowledged; a repeated block sends no 0xF1 reply.
            if (userIds.add((int) scaleIndex)) {
                // The list is full without a match, so currentUserId 0 selects user creation.
                if (currentUserId == -1 && userIds.size() == maxUsers)
                    currentUserId = 0;
                sendPacket(new byte[]{protocolHeader, (byte) 0xf1, 0x34, userBlockCount, userBlockIndex});
            }
            if (!hasInitCommands()) {
                // nothing to do
            } else {
                runCommandForState();
            }
        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0 && (frame[2] & 0xff) == 0x36) {
            String serial = new String(frame, 4, 3);
            byte weightMsb = frame[7];
            byte weightLsb = frame[8];
            byte batteryPercent = frame[9];
            byte batteryPercentCopy = frame[10];
            byte status = frame[11];
            byte statusCopy = frame[11];

            // Asks with 0x4F for the selected user's data.
            sendPacket(new byte[]{protocolHeader, 0x4f, 0, 0, 0, 0, 0, 0, 0, (byte) currentUserId});
        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0 && (frame[2] & 0xff) == 0x4f) {
            byte idMsb = frame[3];
            byte idLsb = frame[4];
            byte recordOrdinalMsb = frame[5];
            byte recordOrdinalLsb = frame[6];
            byte lengthMsb = frame[7];
            byte lengthLsb = frame[8];
            byte dataLengthMsb = frame[9];
            byte dataLengthLsb = frame[10];
            byte index = frame[11];

        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0 && frame[2] == 0x31) {
            // Reply to the create command 49 (0x31).
            listener.showStatus(context.getString(R.string.weight_miscale_connected_message));

            // Same next-index rule as the create step: max plus one, or 101.
            byte nextUserId = (userIds.size() > 0 ? (byte) ((int) Collections.max(userIds) + 1) : 101);

            sendPacket(new byte[] {protocolHeader, 0x40, 0, 0, 0, 0, 0, 0, 0, nextUserId});
        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0 && (frame[2] & 0xff) == 0x41) {
            byte recordSizeBE = frame[3];

        } else if (frame[0] == protocolHeader && (frame[1]&0xff) == 0x42) {
            // Odd block indexes start a new buffer and even ones finish it, so blocks 1 and 2 form
            // one record, 3 and 4 the next.
            int dataBlockCount = frame[2] & 0xff;
            int dataBlockIndex = frame[3] & 0xff;

            boolean weightData = (dataBlockIndex % 2) == 1;

            if (weightData)
                receiveBuffer = new ByteArrayOutputStream();

            try {
                receiveBuffer.write(Arrays.copyOfRange(frame, 4, frame.length));
            } catch (IOException ignored) {
            }

            // Each block is acknowledged with 0xF1, the opcode and the count and index echoed
            // back.
            sendPacket(new byte[] {protocolHeader, (byte) 0xf1, 0x42, (byte) (frame[2] & 0xff), (byte) (frame[3] & 0xff)});

            if (!weightData) {
                try {
                    saveWeight(parseWeightRecord(receiveBuffer.toByteArray()), false);
                } catch (ParseException ignored) {
                }
            }

            // After the final block the history acknowledgement 0x43 is sent.
            if (dataBlockIndex == dataBlockCount) {
                sendMeasurementAck();
            }

        } else if (frame[0] == protocolHeader && (frame[1]&0xff) == 0x58) {
            // Live weight at bytes 3 and 4; byte 2 nonzero reports it converted to the user's
            // unit, zero only echoes an acknowledgement.
            float weight = readScaledWeight(frame, 3);

            if ((frame[2] & 0xff) != 0) {
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                listener.onWeightReceived(new Weight(WeightManager.getInstance().convertWeightUnit(weight, userPreferences.getCountD())));
            } else {
                sendPacket(new byte[] {protocolHeader, (byte) 0xf1, (byte) (frame[1]&0xff), (byte) (frame[2] & 0xff), (byte) (frame[3] & 0xff)});
            }
        } else if (frame[0] == protocolHeader && (frame[1]&0xff) == 0x59) {
            // Another record stream, here with any number of blocks per record.
            int dataBlockCount = frame[2] & 0xff;
            int dataBlockIndex = frame[3] & 0xff;

            // Block 1 starts a new record. Blocks 1 to count are appended, and the record is
            // parsed when the last block arrives.
            if (dataBlockIndex == 1)
                receiveBuffer = new ByteArrayOutputStream();
            try {
                receiveBuffer.write(Arrays.copyOfRange(frame, 4, frame.length));
            } catch (IOException ignored) {
            }

            sendPacket(new byte[] {protocolHeader, (byte) 0xf1, (byte) (frame[1]&0xff), (byte) (frame[2] & 0xff), (byte) (frame[3] & 0xff)});

            if (dataBlockIndex == dataBlockCount) {
                try {
                    saveWeight(parseWeightRecord(receiveBuffer.toByteArray()), false);
                    sendMeasurementAck();
                } catch (ParseException ignored) {
                }
            }
        } else if (frame[0] == protocolHeader && (frame[1] & 0xff) == 0xf0) {
            byte subCommand = frame[2];
        }
    }

    @Override
    public void initDataCommands() {
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // With no user on the scale there is no history to request.
                if (currentUserId == 0)
                    return;

                // Opcode 0x41 requests the history of the selected user.
                sendPacket(new byte[]{protocolHeader, 0x41, 0, 0, 0, 0, 0, 0, 0, (byte) currentUserId});
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public boolean runAndReport() {
                return false;
            }
        });
        dataCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                setState(151);
            }
        });
    }

    @Override
    public void initSendCommands() {
        sendCommands.add(new ScaleTask() {
            @Override
            public void execute() {
                // Bytes 0xEA 0x02, sent without the header byte.
                sendPacket(new byte[]{-22, 2});
            }
        });
    }

    /**
     * Copies at most length bytes and stops at the first zero, e.g. 'A','B',0 gives "AB"; decoded
     * with the platform default charset.
     */
    public final String readNullTerminated(byte[] data, int offset, int length) {
        // return 0-terminated string

        int i = 0;
        while (i < length && data[offset+i]!=0)
            i++;

        return new String(data, offset, i);
    }

    public final void sendMeasurementAck() {
        // Packet: header, 0x43, then eight bytes of currentUserId from longToBytes.
        sendCommandWithPayload((byte) 0x43, longToBytes(currentUserId));
    }

    public final byte[] longToBytes(long value) {
        byte[] result = new byte[8];

        // Upper 32 bits go to offset 0 and the lower part to offset 4 through AppUtils.writeIntBE.
        AppUtils.writeIntBE(result, 0, value >> 32);
        AppUtils.writeIntBE(result, 4, value & ~0L);

        return result;
    }

    public final int applyProtocolFlags(int value) {
        // Keeps the high nibble of the header, e.g. header 0xE7 with 9 gives 0xE9.
        return value | (protocolHeader & 0xf0);
    }

    public final void sendCurrentTime() {
        // Epoch seconds as four big-endian bytes after the flagged opcode 9.
        byte[] currentTime = AppUtils.longToFourBytesBE(System.currentTimeMillis() / 1000);

        sendPacket(new byte[] {(byte) applyProtocolFlags(9),
                currentTime[0],
                currentTime[1],
                currentTime[2],
                currentTime[3]});
    }

    public final float readScaledWeight(byte[] data, int offset) {
        // Unsigned little-endian raw value in 50 g steps, e.g. 1400 gives 70.0.
        return AppUtils.readUnsignedShortLE(data, offset) * 50.f / 1000.f;
    }

    public final float readTenthsValue(byte[] data, int offset) {
        // Raw 235 gives 23.5.
        return AppUtils.readUnsignedShortLE(data, offset) / 10.f;
    }

    public final Weight parseWeightRecord(byte[] data) throws ParseException {
        // Records are exactly 22 bytes; any other length throws, and callers drop the record.
        if (data.length != 22)
            throw new ParseException("wrong length", 0);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Stored as epoch seconds big-endian, turned into milliseconds.
        long timestamp = AppUtils.readUnsignedIntBE(data, 0) * 1000L;
        float weight = readScaledWeight(data, 4);
        int impedance = AppUtils.readUnsignedShortLE(data, 6);
        float bodyFat = readTenthsValue(data, 8);
        float bodyWater = readTenthsValue(data, 10);
        float bodyMuscleFactor = readTenthsValue(data, 12);
        float bodyMass = readScaledWeight(data, 14);
        int bmr = AppUtils.readUnsignedShortLE(data,16);
        AppUtils.readUnsignedShortLE(data, 18);
        float bmi = AppUtils.readUnsignedShortLE(data, 20) / 10.f;

        Weight currentWeight = new Weight(timestamp, WeightManager.getInstance().convertWeightUnit(weight, userPreferences.getCountD()));
        BodyComposition bodyComposition = currentWeight.getWeightInfo();
        bodyComposition.setBodyFat(bodyFat);
        bodyComposition.setBodyWater(bodyWater);
        // Byte 12 holds a percentage, so muscle mass is weight times factor over 100, e.g. 70.0
        // and 40.0 give 28.0.
        bodyComposition.setBodyMuscle(weight * bodyMuscleFactor / 100.f);
        bodyComposition.setBodyMass(bodyMass);
        bodyComposition.setBmi(bmi);
        bodyComposition.setImpedance(impedance);
        bodyComposition.setBmr(bmr);
        currentWeight.saveWeightInfo(bodyComposition);

        return currentWeight;
    }

    public final void sendCommandWithPayload(byte command, byte... payload) {
        // Header and command come first; an empty payload sends a two-byte packet.
        byte[] packet = new byte[payload.length + 2];

        int index = 0;
        packet[index++] = protocolHeader;
        packet[index++] = command;

        for (byte b : payload) {
            packet[index++] = b;
        }

        sendPacket(packet);
    }

    public final void sendUnitSetting() {
        byte[] apiData = new byte[]{protocolHeader, 0x4d, 0};

        // map the user's weight unit to the scale's unit code
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Unit codes 0, 1 and 2 map to 0x1, 0x2 and 0x4; any other value leaves 0.
        switch (userPreferences.getCountD()) {
            case 0:
                apiData[2] = 0x1;
                break;
            case 1:
                apiData[2] = 0x2;
                break;
            case 2:
                apiData[2] = 0x4;
                break;
        }

        sendPacket(apiData);
    }

}
