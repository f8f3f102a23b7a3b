/*
 * Stores average, maximum and minimum heart rate as a protobuf-lite message of three int fields.
 * Of the three, only the maximum has a presence check. The static block registers the default
 * instance that builders and the parser start from, and dynamicMethod handles the runtime's
 * instance, layout and parser requests.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HeartRateStats extends GeneratedMessageLite<HeartRateStats, HeartRateStats.Builder> implements MessageLiteOrBuilder {
    public static final int AVERAGEHEARTRATE_FIELD_NUMBER = 1;
    private static final HeartRateStats DEFAULT_INSTANCE = new HeartRateStats();
    public static final int MAXIMUMHEARTRATE_FIELD_NUMBER = 2;
    public static final int MINIMUMHEARTRATE_FIELD_NUMBER = 3;
    /**
     * Filled lazily under the class lock; volatile publishes it to threads that read it without
     * locking.
     */
    private static volatile Parser<HeartRateStats> PARSER = null;
    private int averageHeartRate_;
    private int bitField0_;
    private int maximumHeartRate_;
    private int minimumHeartRate_;

    /**
     * Tests bit value 2 of bitField0_. getMaximumHeartRate returns 0 both when the field is absent
     * and when it was 0, so this check is what tells those cases apart.
     */
    public boolean hasMaximumHeartRate() {
        return (bitField0_ & 2) != 0;
    }

    public static HeartRateStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static HeartRateStats getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<HeartRateStats, HeartRateStats.Builder> implements MessageLiteOrBuilder {
        /**
         * The marker is ignored; this delegates to the constructor that seeds from the default
         * instance.
         */
        public Builder(GeneratedBuilderMarker marker) {
            this();
        }

        public Builder() {
            super(HeartRateStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(HeartRateStats.class, HeartRateStats.DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartRateStats();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, the names follow tags 1 to 3: average, maximum, minimum.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "averageHeartRate_", "maximumHeartRate_", "minimumHeartRate_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking creates the parser once and reuses it on later calls.
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (HeartRateStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            // Always reports initialized, and storing the memoized value does nothing.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns 0 when the field was not set.
     */
    public int getAverageHeartRate() {
        return averageHeartRate_;
    }

    public int getMaximumHeartRate() {
        return maximumHeartRate_;
    }

    public int getMinimumHeartRate() {
        return minimumHeartRate_;
    }
}
