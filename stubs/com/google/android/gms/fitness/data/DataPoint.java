// Stand-in for Google Fit's DataPoint (not the real library).
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading of a data source: a time or time interval and a value per field. */
public final class DataPoint {

    private final DataSource dataSource;
    private final long startTimeNanos;
    private final long endTimeNanos;
    private final Map<Field, Value> values;

    DataPoint(Builder builder) {
        this.dataSource = builder.dataSource;
        this.startTimeNanos = builder.startTimeNanos;
        this.endTimeNanos = builder.endTimeNanos;
        this.values = new HashMap<>(builder.values);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public long getTimestamp(TimeUnit timeUnit) {
        return timeUnit.convert(endTimeNanos, TimeUnit.NANOSECONDS);
    }

    /** The value of a field; asking for a field the data type lacks is an error. */
    public Value getValue(Field field) {
        Value value = values.get(field);
        // Any field never set throws here, while Google Fit throws only for a field outside the
        // data type and otherwise returns an unset Value.
        if (value == null) {
            throw new IllegalArgumentException(field.getName() + " not a field of " + dataSource.getDataType());
        }
        return value;
    }

    /** Builds a {@link DataPoint}; a time or a time interval is required. */
    public static final class Builder {

        private final DataSource dataSource;
        private long startTimeNanos;
        private long endTimeNanos;
        private final Map<Field, Value> values = new HashMap<>();

        Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            this.startTimeNanos = timeUnit.toNanos(startTime);
            this.endTimeNanos = timeUnit.toNanos(endTime);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit timeUnit) {
            this.startTimeNanos = 0;
            this.endTimeNanos = timeUnit.toNanos(timestamp);
            return this;
        }

        public Builder setField(Field field, int value) {
            // Any field is accepted here, without Google Fit's checks that it belongs to the data
            // type and has an int format.
            values.put(field, new Value(value));
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, new Value(value));
            return this;
        }

        public Builder setActivityField(Field field, String activity) {
            values.put(field, new Value(activity));
            return this;
        }

        public DataPoint build() {
            if (endTimeNanos <= 0) {
                throw new IllegalStateException("Must set a timestamp or a time interval");
            }
            if (startTimeNanos > endTimeNanos) {
                throw new IllegalStateException("Start time after end time");
            }
            return new DataPoint(this);
        }
    }
}
