/*
 * Adapts a DimensionRecord parser to the Converter interface: convert casts the raw input to a
 * byte array and hands it to the stored parser.
 */
package app.activity;

import sensor.records.DimensionRecord;

public final class ActivityDataParser extends Converter {
    public ActivityDataParser(DimensionRecord.DimensionRecordParser parser) {
        super(1, parser);
    }

    @Override
    public Object convert(Object input) {
        return this.parse((byte[])input);
    }

    public final DimensionRecord parse(final byte[] bytes) {
        return ((DimensionRecord.DimensionRecordParser)this.value).parse(bytes);
    }
}
