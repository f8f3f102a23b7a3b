/*
 * Parses raw bytes into a TimedRecord through the SpanRecord parser it wraps; the factory
 * registers it under id 2.
 */
package app.activity;

import sensor.records.SpanRecord;
import sensor.records.TimedRecord;

public final class DownhillConverter extends Converter {
    public DownhillConverter(SpanRecord.SpanRecordParser parser) {
        super(1, parser);
    }

    public final TimedRecord parseBytes(byte[] bytes) {
        return ((SpanRecord.SpanRecordParser) value).parse(bytes);
    }

    @Override
    public Object convert(Object input) {
        // Throws ClassCastException unless input is a byte[].
        return parseBytes((byte[]) input);
    }
}
