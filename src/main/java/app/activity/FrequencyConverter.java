/*
 * Parses raw bytes into a SampleRecord through the wrapped parser; the factory registers it under
 * id 3.
 */
package app.activity;

import sensor.records.SampleRecord;

public final class FrequencyConverter extends Converter {
    public FrequencyConverter(SampleRecord.SampleRecordParser parser) {
        super(1, parser);
    }

    public final SampleRecord parseBytes(byte[] bytes) {
        return ((SampleRecord.SampleRecordParser) value).parse(bytes);
    }

    @Override
    public Object convert(Object input) {
        // Throws ClassCastException unless input is a byte[].
        return parseBytes((byte[]) input);
    }
}
