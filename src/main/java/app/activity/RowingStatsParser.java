/*
 * Turns raw bytes into a LevelRecord by delegating to a LevelRecord.LevelRecordParser, exposed
 * through the Converter interface.
 */
package app.activity;

import sensor.records.LevelRecord;

public final class RowingStatsParser extends Converter {
    public RowingStatsParser(LevelRecord.LevelRecordParser levelRecordParser) {
        super(1, levelRecordParser);
    }

    @Override
    public Object convert(Object from) {
        return parseFrom((byte[]) from);
    }

    public final LevelRecord parseFrom(byte[] from) {
        // value must hold a LevelRecordParser; otherwise the cast throws ClassCastException.
        return ((LevelRecord.LevelRecordParser) this.value).parse(from);
    }
}
