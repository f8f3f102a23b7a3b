/*
 * Exposes an ExtentRecord parser through Converter: parse casts the inherited value field back to
 * that parser type and passes the bytes straight through.
 */
package app.activity;

import sensor.records.ExtentRecord;

public final class TrainingSummaryParser extends Converter {
    public TrainingSummaryParser(final ExtentRecord.ExtentRecordParser parser) {
        super(1, parser);
    }

    @Override
    public Object convert(final Object o) {
        final ExtentRecord parse = this.parse((byte[])o);
        return parse;
    }

    public final ExtentRecord parse(final byte[] array) {
        return ((ExtentRecord.ExtentRecordParser)this.value).parse(array);
    }
}
