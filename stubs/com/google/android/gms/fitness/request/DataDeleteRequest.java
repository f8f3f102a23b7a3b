// Stand-in for Google Fit's DataDeleteRequest (not the real library).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Which data and sessions to delete within a time interval. */
public final class DataDeleteRequest {

    private final long startTimeMillis;
    private final long endTimeMillis;
    private final List<DataType> dataTypes;
    private final boolean deleteAllData;
    private final boolean deleteAllSessions;

    DataDeleteRequest(Builder builder) {
        this.startTimeMillis = builder.startTimeMillis;
        this.endTimeMillis = builder.endTimeMillis;
        this.dataTypes = new ArrayList<>(builder.dataTypes);
        this.deleteAllData = builder.deleteAllData;
        this.deleteAllSessions = builder.deleteAllSessions;
    }

    /** Builds a {@link DataDeleteRequest}; a valid time interval and something to delete are required. */
    public static final class Builder {

        private long startTimeMillis;
        private long endTimeMillis;
        private final List<DataType> dataTypes = new ArrayList<>();
        private boolean deleteAllData;
        private boolean deleteAllSessions;

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            this.startTimeMillis = timeUnit.toMillis(startTime);
            this.endTimeMillis = timeUnit.toMillis(endTime);
            return this;
        }

        /**
         * This stub accepts a null type and lets addDataType and deleteAllData be combined; Google
         * Fit's builder rejects both with an exception.
         */
        public Builder addDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder deleteAllData() {
            this.deleteAllData = true;
            return this;
        }

        public Builder deleteAllSessions() {
            this.deleteAllSessions = true;
            return this;
        }

        public DataDeleteRequest build() {
            if (startTimeMillis <= 0 || endTimeMillis <= startTimeMillis) {
                throw new IllegalStateException("Must specify a valid time interval");
            }
            if (!deleteAllData && !deleteAllSessions && dataTypes.isEmpty()) {
                throw new IllegalStateException("No data or session marked for deletion");
            }
            return new DataDeleteRequest(this);
        }
    }
}
