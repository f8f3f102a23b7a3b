package app.tables31;

import com.mc.miband1.model2.GPSData;

/**
 * A timed workout sample: its offset in seconds from the start, a count (steps), its kind (0 lap,
 * 1 sensor sample), the last GPS point at that time and its sequence number.
 */
public class BaseWorkoutData {
    public final int offset;
    public final int count;
    public final int kind;
    public final GPSData gpsData;
    public final int number;

    public BaseWorkoutData(int offset, int count, int kind, GPSData gpsData, int number) {
        this.offset = offset;
        this.count = count;
        this.kind = kind;
        this.gpsData = gpsData;
        this.number = number;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }
}
