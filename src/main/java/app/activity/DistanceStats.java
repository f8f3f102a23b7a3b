/*
 * Wraps a single float distance as a protobuf-lite message. A default instance is registered at
 * class load, builders are seeded from it, and dynamicMethod serves new instances, the field
 * layout and a lazily built parser.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DistanceStats extends GeneratedMessageLite<DistanceStats, DistanceStats.Builder> implements MessageLiteOrBuilder {
    /**
     * Created before the static block runs, because static initializers execute in textual order,
     * so the registration receives a non-null instance.
     */
    private static final DistanceStats DEFAULT_INSTANCE = new DistanceStats();
    public static final int DISTANCE_FIELD_NUMBER = 1;
    private int bitField0_;
    private float distance_;

    public static DistanceStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns 0.0 when the field was never set.
     */
    public float getDistance() {
        return distance_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DistanceStats, DistanceStats.Builder> implements MessageLiteOrBuilder {
        public Builder(GeneratedBuilderMarker marker) {
            this();
        }

        public Builder() {
            super(DistanceStats.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DistanceStats();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // Only distance_ follows the presence word, matching field number 1.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "distance_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // The parser is created on the first request under the class lock and reused
            // afterwards.
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DistanceStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(DistanceStats.class, DistanceStats.DEFAULT_INSTANCE);
    }

    public static DistanceStats getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Declared without an initializer, so it starts null and is filled by GET_PARSER. Because it
     * is volatile, a parser stored here is seen by every thread.
     */
    private static volatile Parser<DistanceStats> PARSER;
}
