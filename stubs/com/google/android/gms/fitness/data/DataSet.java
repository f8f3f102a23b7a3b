// Stand-in for Google Fit's DataSet (not the real library).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The data points of one data source. */
public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    /** Builds a {@link DataSet}; every point must come from the set's data source. */
    public static final class Builder {

        private final DataSource dataSource;
        private final List<DataPoint> dataPoints = new ArrayList<>();

        Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder add(DataPoint dataPoint) {
            if (dataPoint.getDataSource() != dataSource) {
                throw new IllegalArgumentException("Data point does not belong to this data set's data source");
            }
            dataPoints.add(dataPoint);
            return this;
        }

        public Builder addAll(Iterable<DataPoint> dataPoints) {
            for (DataPoint dataPoint : dataPoints) {
                add(dataPoint);
            }
            return this;
        }

        public DataSet build() {
            // This may be called any number of times here, while Google Fit's builder throws
            // IllegalStateException on a second build.
            return new DataSet(dataSource, dataPoints);
        }
    }
}
