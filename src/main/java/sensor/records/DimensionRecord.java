/*
 * Decodes an eight-byte layout into an immutable record of width, depth and height plus a
 * timestamp, through the shared static parser.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class DimensionRecord extends TimedRecord {

    public final int width;
    public final int depth;
    public final int height;

    public static final DimensionRecordParser parser = new DimensionRecordParser(null);

    public static final class DimensionRecordParser {

        public DimensionRecordParser(ConstructorMarker marker) {
            this();
        }

        public DimensionRecordParser() {}

        /**
         * Bytes 0-1 hold the timestamp, 2-3 width, 4-5 depth and 6-7 height. The constructor takes
         * width, then depth, then height, so swapping two of these arguments would mislabel the
         * dimensions without any error.
         */
        public final DimensionRecord parse(byte[] data) {
            return new DimensionRecord(BleUtils.readLongLe(data, 0, 2),
                    BleUtils.readIntLe(data, 2, 2),
                    BleUtils.readIntLe(data, 4, 2),
                    BleUtils.readIntLe(data, 6, 2)
            );
        }
    }

    public DimensionRecord(long timestamp, int width, int depth, int height) {
        super(timestamp);
        this.width = width;
        this.depth = depth;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getDepth() {
        return depth;
    }
}
