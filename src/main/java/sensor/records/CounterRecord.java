/*
 * Decodes a fixed byte layout into an immutable record with a timestamp and read, write and retry
 * counts. Callers use the shared static parser, which builds the record through the public
 * constructor, and the timestamp is kept in the TimedRecord base.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class CounterRecord
        extends TimedRecord {

    public final int reads;

    public final int writes;

    public final int retries;

    /**
     * Built with null because the marker constructor never reads its argument and only delegates
     * to the no-argument constructor.
     */
    public static final CounterRecordParser parser
            = new CounterRecordParser(null);

    public static final class CounterRecordParser {

        public CounterRecordParser(ConstructorMarker marker) {
            this();
        }

        public CounterRecordParser() {}

        /**
         * Layout: bytes 0-1 hold the timestamp, 2-3 reads, 4-7 writes and byte 8 retries, so data
         * needs at least nine bytes.
         */
        public final CounterRecord parse(byte[] data) {
            return new CounterRecord(BleUtils.readLongLe(data, 0, 2),
                    BleUtils.readIntLe(data, 2, 2),
                    BleUtils.readIntLe(data, 4, 4),
                    BleUtils.readIntLe(data, 8, 1)
            );
        }
    }

    public CounterRecord(long timestamp, int reads, int writes, int retries) {
        super(timestamp);
        this.reads = reads;
        this.writes = writes;
        this.retries = retries;
    }

    public final int getWrites() {
        return writes;
    }

    public final int getReads() {
        return reads;
    }

    public final int getRetries() {
        return retries;
    }
}
