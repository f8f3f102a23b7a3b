/*
 * Turns raw bytes into an IndexRecord by delegating to an IndexRecord.IndexRecordParser, exposed
 * through the Converter interface.
 */
package app.activity;

import sensor.records.IndexRecord;

public final class SlopeStatsParser extends Converter {
    public SlopeStatsParser(IndexRecord.IndexRecordParser indexRecordParser) {
        super(1, indexRecordParser);
    }

    @Override
    public Object convert(Object from) {
        return parseFrom((byte[]) from);
    }

    public final IndexRecord parseFrom(byte[] from) {
        // value must hold an IndexRecordParser; otherwise the cast throws ClassCastException.
        return ((IndexRecord.IndexRecordParser) this.value).parse(from);
    }
}
