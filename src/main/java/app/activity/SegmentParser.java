/*
 * Adapts a SessionRecordParser to the Converter interface so that raw payload bytes decode into
 * SessionRecord values.
 */
package app.activity;

import sensor.records.SessionRecord;
import sensor.records.SessionRecord.SessionRecordParser;

public final class SegmentParser extends Converter {
    public SegmentParser(SessionRecordParser sessionRecordParser) {
        super(1, sessionRecordParser);
    }

    @Override
    public Object convert(Object raw) {
        // raw must be a byte array, or the cast throws ClassCastException.
        return parseSegment((byte[]) raw);
    }

    public final SessionRecord parseSegment(byte[] bytes) {
        return ((SessionRecordParser) this.value).parse(bytes);
    }
}
