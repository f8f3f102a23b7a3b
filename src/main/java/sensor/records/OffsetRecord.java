/*
 * Decodes a single offset value into a record whose base timestamp is fixed at zero, through the
 * shared static parser.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class OffsetRecord
        extends TimedRecord {

    public final long offset;

    public static final OffsetRecordParser parser
            = new OffsetRecordParser(null);

    public static final class OffsetRecordParser {

        public OffsetRecordParser(ConstructorMarker marker) {
            this();
        }

        public OffsetRecordParser() {}

        public final OffsetRecord parse(byte[] data) {
            return new OffsetRecord(BleUtils.readLong(data, 4));
        }
    }

    public OffsetRecord(long offset) {
        // With a zero timestamp, getTime(x) returns x unchanged and getTimestamp returns 0.
        super(0L);
        this.offset = offset;
    }

    public final long getOffset() {
        return offset;
    }
}
