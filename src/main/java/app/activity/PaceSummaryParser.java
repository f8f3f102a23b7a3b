/*
 * Wraps a ScaledReading parser as a Converter. convert casts its argument to byte[], so any other
 * input type fails with ClassCastException, and then delegates to parse.
 */
package app.activity;

import sensor.records.ScaledReading;

public final class PaceSummaryParser extends Converter {
    public PaceSummaryParser(final ScaledReading.ScaledReadingParser parser) {
        super(1, parser);
    }

    @Override
    public Object convert(final Object o) {
        final ScaledReading parse = this.parse((byte[])o);
        return parse;
    }

    public final ScaledReading parse(final byte[] array) {
        return ((ScaledReading.ScaledReadingParser)this.value).parse(array);
    }
}
