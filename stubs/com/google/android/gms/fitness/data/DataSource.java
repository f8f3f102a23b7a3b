// Stand-in for Google Fit's DataSource (not the real library).
package com.google.android.gms.fitness.data;

/** A stream of one data type, recorded by an app on a device. */
public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final Device device;
    private final String appPackageName;
    private final String streamName;

    DataSource(Builder builder) {
        this.dataType = builder.dataType;
        this.type = builder.type;
        this.device = builder.device;
        this.appPackageName = builder.appPackageName;
        this.streamName = builder.streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "DataSource{" + (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType.getName() + ":" + appPackageName + ":" + streamName + "}";
    }

    /** Builds a {@link DataSource}; the data type and the type are required. */
    public static final class Builder {

        private DataType dataType;
        private int type = -1;
        private Device device;
        private String appPackageName;
        private String streamName = "";

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setDevice(Device device) {
            this.device = device;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public Builder setStreamName(String streamName) {
            // A null stream name is accepted here, while Google Fit rejects it with an
            // IllegalArgumentException.
            this.streamName = streamName;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
