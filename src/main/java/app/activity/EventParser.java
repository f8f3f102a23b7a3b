/*
 * Adapts a CounterRecordParser to the Converter interface so that raw payload bytes decode into
 * CounterRecord values.
 */
package app.activity;

import sensor.records.CounterRecord;
import sensor.records.CounterRecord.CounterRecordParser;

public final class EventParser extends Converter {
    public EventParser(CounterRecordParser counterRecordParser) {
        super(1, counterRecordParser);
    }

    @Override
    public Object convert(Object raw) {
        // An argument that is not a byte array fails here with ClassCastException.
        return parseEvent((byte[]) raw);
    }

    public final CounterRecord parseEvent(byte[] bytes) {
        return ((CounterRecordParser) this.value).parse(bytes);
    }
}
