/*
 * Decodes a six-byte layout into an immutable record of width and height plus a timestamp, through
 * the shared static parser.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class ExtentRecord
        extends TimedRecord {

    public final int width;
    public final int height;

    public static final ExtentRecordParser parser
            = new ExtentRecordParser(null);

    public static final class ExtentRecordParser {

        public ExtentRecordParser(ConstructorMarker marker) {
            this();
        }

        public ExtentRecordParser() {}

        /**
         * Bytes 0-1 hold the timestamp, 2-3 the width and 4-5 the height, so data needs at least
         * six bytes.
         */
        public final ExtentRecord parse(byte[] data) {
            return new ExtentRecord(BleUtils.readLongLe(data, 0, 2),
                    BleUtils.readIntLe(data, 2, 2), BleUtils.readIntLe(data, 4, 2)
            );
        }
    }

    public ExtentRecord(long timestamp, int width, int height) {
        super(timestamp);
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
