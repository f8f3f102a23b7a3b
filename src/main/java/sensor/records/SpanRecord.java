/*
 * Decodes a span with a timestamp, a begin value and a finish value, read in sequence from one
 * ByteReader. The parse result is typed as TimedRecord, so callers that need begin or finish must
 * cast it to SpanRecord.
 */
package sensor.records;

import app.tables8.ByteReader;

public final class SpanRecord extends TimedRecord {
    public final long begin;
    public final long finish;

    public static final SpanRecordParser parser = new SpanRecordParser(null);

    public static final class SpanRecordParser {

        public SpanRecordParser(ConstructorMarker marker) {
            this();
        }

        public SpanRecordParser() {}

        public final TimedRecord parse(byte[] data) {
            ByteReader reader = new ByteReader(data);
            // The reads run in this order: an int timestamp, an unused long, begin, finish, two
            // unused ints, then rate. This statement order is the byte layout.
            long timestamp = reader.readInt();
            // skipped field
            reader.readLong();
            long begin = reader.readLong();
            long finish = reader.readLong();
            // two skipped fields
            reader.readInt();
            reader.readInt();
            int rate = reader.readInt();

            return new SpanRecord(timestamp, begin, finish, rate);
        }
    }

    // the last argument is accepted but not stored
    public SpanRecord(long timestamp, long begin, long finish, int rate) {
        super(timestamp);
        this.begin = begin;
        this.finish = finish;
    }

    public final long getFinish() {
        return finish;
    }

    public final long getBegin() {
        return begin;
    }
}
