/*
 * Decodes a three-byte layout into an immutable record that holds a single level value and a
 * timestamp, through the shared static parser.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class LevelRecord
        extends TimedRecord {

    public final int level;

    public static final LevelRecordParser parser = new LevelRecordParser(null);

    public static final class LevelRecordParser {

        public LevelRecordParser(ConstructorMarker marker) {
            this();
        }

        public LevelRecordParser() {}

        /**
         * Same layout as IndexRecord: bytes 0-1 hold the timestamp and byte 2 the level, so data
         * needs at least three bytes.
         */
        public final LevelRecord parse(byte[] data) {
            return new LevelRecord(BleUtils.readLongLe(data, 0, 2),
                    BleUtils.readIntLe(data, 2, 1)
            );
        }
    }

    public LevelRecord(long timestamp, int level) {
        super(timestamp);
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }
}
