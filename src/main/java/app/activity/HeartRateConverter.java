/*
 * Parses raw bytes into a ModeChangeRecord through the wrapped parser; the factory registers it
 * under id 4.
 */
package app.activity;

import sensor.records.ModeChangeRecord;

public final class HeartRateConverter extends Converter {
    public HeartRateConverter(ModeChangeRecord.ModeChangeRecordParser parser) {
        super(1, parser);
    }

    public final ModeChangeRecord parseBytes(byte[] bytes) {
        return ((ModeChangeRecord.ModeChangeRecordParser) value).parse(bytes);
    }

    @Override
    public Object convert(Object input) {
        // Throws ClassCastException unless input is a byte[].
        return parseBytes((byte[]) input);
    }
}
