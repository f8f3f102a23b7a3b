/*
 * Adapts an OffsetRecordParser to the Converter interface so that raw payload bytes decode into
 * OffsetRecord values.
 */
package app.activity;

import sensor.records.OffsetRecord;
import sensor.records.OffsetRecord.OffsetRecordParser;

public final class CalorieParser extends Converter {
    public CalorieParser(OffsetRecordParser offsetRecordParser) {
        super(1, offsetRecordParser);
    }

    @Override
    public Object convert(Object raw) {
        // Throws ClassCastException if raw is not a byte array.
        return parseCalorie((byte[]) raw);
    }

    public final OffsetRecord parseCalorie(byte[] bytes) {
        return ((OffsetRecordParser) this.value).parse(bytes);
    }
}
