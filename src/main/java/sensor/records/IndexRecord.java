/*
 * Decodes a three-byte layout into an immutable record that holds one index value and a timestamp,
 * and the shared static parser is the usual entry point.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class IndexRecord
        extends TimedRecord {

    public final int index;

    public static final IndexRecordParser parser
            = new IndexRecordParser(null);

    public static final class IndexRecordParser {

        public IndexRecordParser(ConstructorMarker marker) {
            this();
        }

        public IndexRecordParser() {}

        /**
         * Bytes 0-1 hold the timestamp and byte 2 the index, so the index comes from a single
         * byte.
         */
        public final IndexRecord parse(byte[] data) {
            return new IndexRecord(BleUtils.readLongLe(data, 0, 2),
                    BleUtils.readIntLe(data, 2, 1)
            );
        }
    }

    public IndexRecord(long timestamp, int index) {
        super(timestamp);
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
