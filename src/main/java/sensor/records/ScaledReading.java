/*
 * Decodes a timestamp and a fixed-point raw value into an immutable record that holds the value as
 * a float, through the shared static parser.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class ScaledReading
        extends TimedRecord {

    public final float value;

    public static final ScaledReadingParser parser
            = new ScaledReadingParser(null);

    public static final class ScaledReadingParser {

        public ScaledReadingParser(ConstructorMarker marker) {
            this();
        }

        public ScaledReadingParser() {}

        public final ScaledReading parse(byte[] data) {
            // Bytes 0-1 hold the timestamp and bytes 2-5 the raw value. Float division by 100f
            // keeps the fraction, so a raw 2537 gives about 25.37.
            return new ScaledReading(BleUtils.readLongLe(data, 0, 2),
                    BleUtils.readIntLe(data, 2, 4)/100f
            );
        }
    }

    public ScaledReading(long timestamp, float value) {
        super(timestamp);
        this.value = value;
    }

    public final float getValue() {
        return value;
    }
}
