/*
 * Protobuf lite message carrying four rowing figures, two int frequencies and two float times,
 * readable only through getters. The protobuf runtime drives the class through dynamicMethod,
 * which supplies new instances, builders, the reflective field schema, the shared default instance
 * and a lazily built parser. A static block creates and registers the default instance at class
 * load, before any Builder or parser can reach it.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RowingStats extends
        GeneratedMessageLite<RowingStats, RowingStats.Builder> implements
        MessageLiteOrBuilder {
    private int bitField0_;
    /**
     * Wire field numbers 1 to 4; changing them stops data already serialized from decoding into
     * the same fields.
     */
    public static final int AVERAGEROWINGFREQUENCY_FIELD_NUMBER = 1;
    private int averageRowingFrequency_;

    public int getAverageRowingFrequency() {
        return averageRowingFrequency_;
    }

    public static final int HIGHESTROWINGFREQUENCY_FIELD_NUMBER = 2;
    private int highestRowingFrequency_;

    public int getHighestRowingFrequency() {
        return highestRowingFrequency_;
    }

    public static final int AVERAGEPULLINGTIME_FIELD_NUMBER = 3;
    private float averagePullingTime_;

    public float getAveragePullingTime() {
        return averagePullingTime_;
    }

    public static final int AVERAGEPADDLETIME_FIELD_NUMBER = 4;
    private float averagePaddleTime_;

    public float getAveragePaddleTime() {
        return averagePaddleTime_;
    }





    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RowingStats, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(RowingStats.getDefaultInstance());
        }

    }
    /**
     * Entry point the GeneratedMessageLite runtime calls for each per-class operation; no branch
     * reads arg0 or arg1, and any other MethodToInvoke throws UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
            return new RowingStats();
        }
            case NEW_BUILDER: {
                return new Builder();           }
            case BUILD_MESSAGE_INFO: {
                // Names of the private fields the runtime resolves by reflection, in field-number
                // order; a renamed field must be renamed here too.
                Object[] objects = new Object[] {
                        "bitField0_",
                        "averageRowingFrequency_",
                        "highestRowingFrequency_",
                        "averagePullingTime_",
                        "averagePaddleTime_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<RowingStats> parser = PARSER;
                // Double-checked locking on the volatile PARSER: the lock is taken only until a
                // parser exists, and the second read inside it stops two threads from each
                // installing one.
                if (parser == null) {
                    synchronized (RowingStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<RowingStats>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports initialized, so building or parsing never fails an initialization
                // check.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final RowingStats DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new RowingStats();
        GeneratedMessageLite.registerDefaultInstance(RowingStats.class, DEFAULT_INSTANCE);
    }

    public static RowingStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RowingStats getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RowingStats> PARSER;
}
