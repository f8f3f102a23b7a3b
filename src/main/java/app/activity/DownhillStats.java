/*
 * Represents downhill statistics as a protobuf-lite message with four int fields: the count of
 * downhills, their total distance, the maximum drop and the total drop. Instances come from the
 * registered default instance or from builders seeded with it. The runtime reaches everything else
 * through dynamicMethod.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DownhillStats extends GeneratedMessageLite<DownhillStats, DownhillStats.Builder> implements MessageLiteOrBuilder {
    private static final DownhillStats DEFAULT_INSTANCE = new DownhillStats();
    private static volatile Parser<DownhillStats> PARSER = null;
    /**
     * The tags do not follow declaration order: the maximum drop is tag 3 and the total drop is
     * tag 4.
     */
    public static final int MAXIMUMDOWNHILLDROP_FIELD_NUMBER = 3;
    public static final int TIMESOFDOWNHILL_FIELD_NUMBER = 1;
    public static final int TOTALDISTANCEOFDOWNHILL_FIELD_NUMBER = 2;
    public static final int TOTALDOWNHILLDROP_FIELD_NUMBER = 4;
    private int bitField0_;
    /**
     * All four values stay 0 until the runtime fills them while parsing.
     */
    private int maximumDownhillDrop_;
    private int timesOfDownhill_;
    private int totalDistanceOfDownhill_;
    private int totalDownhillDrop_;

    public static final class Builder extends GeneratedMessageLite.Builder<DownhillStats, DownhillStats.Builder> implements MessageLiteOrBuilder {
        public Builder(GeneratedBuilderMarker marker) {
            this();
        }

        public Builder() {
            super(DownhillStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(DownhillStats.class, DownhillStats.DEFAULT_INSTANCE);
    }

    public static DownhillStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DownhillStats getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DownhillStats();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The names after bitField0_ follow field numbers 1 to 4, not the declaration or
                // getter order. For that reason maximumDownhillDrop_ comes before
                // totalDownhillDrop_.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "timesOfDownhill_", "totalDistanceOfDownhill_", "maximumDownhillDrop_", "totalDownhillDrop_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Lazily creates one parser per class under the class lock and caches it in the
            // volatile PARSER for later calls.
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DownhillStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            // Initialization is memoized as always true, and storing a memoized value does
            // nothing.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Each getter returns 0 until a parse or a build sets the field.
     */
    public int getTimesOfDownhill() {
        return timesOfDownhill_;
    }

    public int getTotalDistanceOfDownhill() {
        return totalDistanceOfDownhill_;
    }

    public int getTotalDownhillDrop() {
        return totalDownhillDrop_;
    }

    public int getMaximumDownhillDrop() {
        return maximumDownhillDrop_;
    }
}
