/*
 * Decodes a four-byte layout into an immutable mode-change record: a timestamp and the NodeEvent
 * whose code the bytes carry. Parsing goes through the shared static parser, which resolves the
 * code with NodeEvent.lookup.
 */
package sensor.records;

import app.tables8.BleUtils;

public final class ModeChangeRecord
        extends TimedRecord {

    /**
     * This is never null when the parser builds the record, because fromCode falls back to
     * NODE_EVENT_NONE, but the constructor itself does not check it.
     */
    public final NodeEvent mode;

    public static final ModeChangeRecordParser parser
            = new ModeChangeRecordParser(null);

    public static final class ModeChangeRecordParser {

        public ModeChangeRecordParser(ConstructorMarker marker) {
            this();
        }

        public ModeChangeRecordParser() {}

        public final ModeChangeRecord parse(byte[] data) {
            // Bytes 0-1 are the timestamp and bytes 2-3 the event code; an unknown code maps to
            // NODE_EVENT_NONE.
            return new ModeChangeRecord(BleUtils.readLongLe(data, 0, 2),
                    NodeEvent.lookup.fromCode(BleUtils.readIntLe(data, 2, 2))
            );
        }
    }

    public ModeChangeRecord(long timestamp, NodeEvent mode) {
        super(timestamp);
        this.mode = mode;
    }

    public final NodeEvent getMode() {
        return mode;
    }
}
