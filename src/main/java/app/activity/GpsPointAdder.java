/*
 * Offsets a span by a sample: adds the start and end values to begin and finish, and takes the
 * sample's timestamp and flags.
 */
package app.activity;

import sensor.records.SampleRecord;
import sensor.records.SpanRecord;

public final class GpsPointAdder {
   public static final SpanRecord addOffset(SampleRecord sample, SpanRecord span) {
      return new SpanRecord(sample.getTimestamp(), span.getBegin() + sample.getStartValue(), span.getFinish() + sample.getEndValue(), sample.getFlags());
   }
}
