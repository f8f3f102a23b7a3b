/*
 * Parses a little-endian band packet made of two flag bytes and one further byte, followed by
 * fields chosen by flag bits 1 (heart-rate byte), 2 (four-byte calories) and 4 (duration byte), in
 * that order. Data shorter than 3 bytes, or too short for its flagged fields, yields null.
 */
package app.tables8;

public class WorkoutPacket {
    /**
     * Stays -1 when the calories flag is clear, so -1 marks an absent value.
     */
    public int calories = -1;
    public int duration;

    public void setFlags(int value) { }
    public void setHeartRate(int value) { }
    public void setCalories(int value) { this.calories = value; }
    public void setDuration(int value) { this.duration = value; }
    public int getDuration() { return duration; }

    public static WorkoutPacket parse(byte[] data) {
        if (data == null || data.length < 3) {
            return null;
        }

        try {
            int index = 0;
            // Los dos primeros bytes indican qué campos opcionales siguen
            int flags = (data[index++] & 0xFF) | ((data[index++] & 0xFF) << 8);

            WorkoutPacket packet = new WorkoutPacket();
            packet.setFlags(data[index++] & 0xFF);

            if ((flags & 1) != 0) {
                packet.setHeartRate(data[index++] & 0xFF);
            }
            if ((flags & 2) != 0) {
                int c0 = data[index++] & 0xFF;
                int c1 = data[index++] & 0xFF;
                int c2 = data[index++] & 0xFF;
                int c3 = data[index++] & 0xFF;
                // Example: bytes 0x10, 0x27, 0x00, 0x00 give 16 + 39·256 = 10000.
                packet.setCalories(c0 | (c1 << 8) | (c2 << 16) | (c3 << 24));
            }
            if ((flags & 4) != 0) {
                // Single unsigned byte, read like the other fields.
                packet.setDuration(data[index] & 0xFF);
            }
            return packet;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
