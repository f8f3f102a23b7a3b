/*
 * Decodes a timestamp, a start value, an end value and flags, read in sequence from one
 * ByteReader, into an immutable sample record. getValue derives the covered amount from the two
 * stored values.
 */
package sensor.records;

import app.tables8.ByteReader;

public final class SampleRecord extends TimedRecord {

    public final long startValue;

    public final long endValue;

    public final int flags;

    public static final SampleRecordParser parser = new SampleRecordParser(null);

    public static final class SampleRecordParser {

        public SampleRecordParser(ConstructorMarker marker) {
            this();
        }

        public SampleRecordParser() {}

        public final SampleRecord parse(byte[] data) {

            // Each read advances the reader, and Java evaluates constructor arguments left to
            // right, so the four reads map to timestamp, start, end and flags in that order.
            ByteReader reader = new ByteReader(data);

            return new SampleRecord(
                reader.readInt(),
                reader.readUnsignedIntAsLong(),
                reader.readUnsignedIntAsLong(),
                reader.readInt()
            );
        }
    }

    public SampleRecord(long timestamp, long startValue, long endValue, int flags) {
        super(timestamp);
        this.startValue = startValue;
        this.endValue = endValue;
        this.flags = flags;
    }

    public final long getEndValue() {
        return endValue;
    }

    public final long getStartValue() {
        return startValue;
    }

    public final int getFlags() {
        return flags;
    }

    /** Returns the amount the sample covers: the end value minus the start value. */
    public final long getValue() {
        // For example, a start of 100 and an end of 250 give 150. An end below the start gives a
        // negative result.
        return endValue - startValue;
    }
}
