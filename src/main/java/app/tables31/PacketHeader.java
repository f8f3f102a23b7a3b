/*
 * Fixed-layout header that SportRecord.toBytes appends, marking it with bit 262144, whenever a
 * header is attached. toBytes writes the fields in a fixed order through BleUtils.
 */
package app.tables31;

import app.tables8.BleUtils;

import java.io.ByteArrayOutputStream;

public class PacketHeader {
    public int version;
    public int flags;
    public long timestamp;
    public int steps;
    public long distance;
    public int calories;
    public int pace;
    public short checksum;

    /**
     * The order is version, flags, timestamp narrowed to int, steps, distance as a long, calories,
     * pace narrowed to short, then checksum. A timestamp beyond the int range loses its high bits,
     * and pace 70000 becomes the short 4464.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
        try {
            packetStream.write(BleUtils.intToBytes(version));
            packetStream.write(BleUtils.intToBytes(flags));
            packetStream.write(BleUtils.intToBytes((int)timestamp));
            packetStream.write(BleUtils.intToBytes(steps));
            packetStream.write(BleUtils.longToBytes(distance));
            packetStream.write(BleUtils.intToBytes(calories));
            packetStream.write(BleUtils.shortToBytes((short) pace));
            // write(int) keeps only the low 8 bits, so one byte of the short checksum is emitted;
            // 0x1234 writes 0x34.
            packetStream.write(checksum);
        } catch (Exception ex) {
            // On an exception the bytes already written are still returned, so a partial header
            // can come back rather than null.
            ex.printStackTrace();
        }
        return packetStream.toByteArray();
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String toString() {
        return super.toString();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }
}
