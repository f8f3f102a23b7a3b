/*
 * Holds one set of live workout values to send to the band and serializes them into a compact
 * frame body. Every numeric field uses -1 to mean absent, and the constructor sets them all to -1,
 * so toBytes emits only fields a caller has set. The optional PacketHeader is included when
 * non-null. sportType, which defaults to SPORT_TYPE_ODRUN, is never serialized; it only decides
 * which fields BandSportController copies on the legacy path.
 */
package app.tables31;

import app.tables8.BleUtils;

import java.io.ByteArrayOutputStream;

public class SportRecord {
    public int status;
    public int heartRate;
    public int cadence;
    public int distance;
    public int steps;
    public int pace;
    public int altitude;
    public int ascent;
    public int descent;
    public int strokes;
    public int laps;
    public int temperature;
    public int power;
    public int hrZone;
    public int cadenceAvg;
    public int strokeRate;
    public int calories;
    public int energy;
    public PacketHeader header;

    public SportType sportType;

    public SportRecord() {
        // Every field starts at -1, so a fresh record serializes to the four-byte mask alone.
        this.status = -1;
        this.heartRate = -1;
        this.cadence = -1;
        this.distance = -1;
        this.steps = -1;
        this.pace = -1;
        this.altitude = -1;
        this.ascent = -1;
        this.descent = -1;
        this.strokes = -1;
        this.laps = -1;
        this.temperature = -1;
        this.power = -1;
        this.hrZone = -1;
        this.cadenceAvg = -1;
        this.strokeRate = -1;
        this.calories = -1;
        this.energy = -1;
        this.header = null;
        this.sportType = SportType.SPORT_TYPE_ODRUN;
    }

    /**
     * Four-byte body that CommandSender writes when a record is null or serializes to nothing.
     */
    public static byte[] emptyPayload() {
        return new byte[]{0x00, 0x00, 0x00, 0x00};
    }

    public int getCalories() {
        return this.calories;
    }

    public int getEnergy() {
        return this.energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setDescent(int descent) {
        this.descent = descent;
    }

    // Serializes a presence bitmask followed by every field that is set (not -1)
    public byte[] toBytes() {
        // Each set field ORs its own bit into word and appends its bytes to a side stream in bit
        // order; most fields take four bytes, status and pace take one, and strokes and laps take
        // two. For example, a record with only distance and pace set gets word 8|32 = 40 and 9
        // bytes in total: 4 mask bytes, 4 distance bytes and 1 pace byte.
        int word = 0;
        ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream();

        // A real value of -1 cannot be sent for any field, because it reads as absent.
        if (this.status != -1 && true) {
            word = word | 1;
            // The cast keeps only the low 8 bits, so a status above 255 wraps.
            outputStream2.write( (byte)status);
        }

        if (this.cadence != -1 && true) {
            word = word | 2;
            outputStream2.write(BleUtils.intToBytes(cadence), 0, 4);
        }

        if (this.heartRate != -1 && true) {
            word = word | 4;
            outputStream2.write(BleUtils.intToBytes(heartRate), 0, 4);
        }

        if (this.distance != -1 && true) {
            word = word | 8;
            outputStream2.write(BleUtils.intToBytes(distance), 0, 4);
        }

        if (this.steps != -1 && true) {
            word = word | 16;
            outputStream2.write(BleUtils.intToBytes(steps), 0, 4);
        }

        if (this.pace != -1 && true) {
            word = word | 32;
            // Pace is sent as one byte; the 255 that setPace stores for -1 also fits in this byte.
            outputStream2.write((byte) pace);
        }

        if (this.altitude != -1 && true) {
            word = word | 64;
            outputStream2.write(BleUtils.intToBytes(altitude), 0, 4);
        }

        if (this.ascent != -1 && true) {
            word = word | 128;
            outputStream2.write(BleUtils.intToBytes(ascent), 0, 4);
        }

        if (this.descent != -1 && true) {
            word = word | 256;
            outputStream2.write(BleUtils.intToBytes(descent), 0, 4);
        }

        if (this.strokes != -1 && true) {
            word = word | 512;
            // strokes and laps are narrowed to short, so values above 32767 wrap before being
            // written.
            outputStream2.write(BleUtils.shortToBytes((short) strokes), 0, 2);
        }

        if (this.laps != -1 && true) {
            word = word | 1024;
            outputStream2.write(BleUtils.shortToBytes((short) laps), 0, 2);
        }

        if (this.temperature != -1 && true) {
            word = word | 2048;
            outputStream2.write(BleUtils.intToBytes(temperature), 0, 4);
        }

        if (this.power != -1 && true) {
            word = word | 4096;
            outputStream2.write(BleUtils.intToBytes(power), 0, 4);
        }

        if (this.hrZone != -1 && true) {
            word = word | 8192;
            outputStream2.write(BleUtils.intToBytes(hrZone), 0, 4);
        }

        if (this.cadenceAvg != -1 && true) {
            word = word | 16384;
            outputStream2.write(BleUtils.intToBytes(cadenceAvg), 0, 4);
        }

        if (this.strokeRate != -1 && true) {
            word = word | 32768;
            outputStream2.write(BleUtils.intToBytes(strokeRate), 0, 4);
        }

        if (this.calories != -1 && true) {
            word = word | 65536;
            outputStream2.write(BleUtils.intToBytes(calories), 0, 4);
        }

        if (this.energy != -1 && true) {
            word = word | 131072;
            outputStream2.write(BleUtils.intToBytes(energy), 0, 4);
        }

        // The header has no -1 sentinel; bit 262144 is set whenever a header object is attached.
        if (this.header != null) {
            word = word | 262144;
            byte[] headerBytes = header.toBytes();
            outputStream2.write(headerBytes, 0, headerBytes.length);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            // The mask always comes first, even when no field is set, and the data bytes follow
            // only when at least one field was set. An exception here returns null, which
            // CommandSender treats as an empty payload.
            outputStream.write(BleUtils.intToBytes(word), 0, 4);

            if (outputStream2.size() > 0) {
                outputStream.write(outputStream2.toByteArray());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return outputStream.toByteArray();
    }

    public int getDistance() {
        return this.distance;
    }

    public int getPace() {
        return this.pace;
    }

    public int getSteps() {
        return this.steps;
    }

    public int getAscent() {
        return this.ascent;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHeartRate(int hr) {
        this.heartRate = hr;
    }

    public void setHeader(PacketHeader packetHeader) {
        this.header = packetHeader;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPace(int pace) {
        // -1 is stored as 255, so calling setPace always marks pace as present in toBytes.
        this.pace = pace == -1 ? 255 : pace;
    }

    public int getAltitude() {
        return this.altitude;
    }

    public int getStrokes() {
        return this.strokes;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public SportType getSportType() {
        return this.sportType;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public String toString() {
        return super.toString();
    }
}
