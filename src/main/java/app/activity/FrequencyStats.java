/*
 * Holds average and highest frequency as a protobuf-lite message with two int fields. The static
 * block registers the shared default instance, builders start from it, and dynamicMethod answers
 * the runtime's requests for instances, field layout and a cached parser.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FrequencyStats extends GeneratedMessageLite<FrequencyStats, FrequencyStats.Builder> implements MessageLiteOrBuilder {
    /**
     * Tags 1 and 2 identify the average and the highest value on the wire; keep them stable for
     * encoded data.
     */
    public static final int AVERAGEFREQUENCY_FIELD_NUMBER = 1;
    private static final FrequencyStats DEFAULT_INSTANCE = new FrequencyStats();
    public static final int HIGHESTFREQUENCY_FIELD_NUMBER = 2;
    /**
     * Starts null and is set once inside GET_PARSER's locked section. volatile lets other threads
     * see the stored parser without taking the lock.
     */
    private static volatile Parser<FrequencyStats> PARSER = null;
    private int averageFrequency_;
    private int bitField0_;
    private int highestFrequency_;

    public static final class Builder extends GeneratedMessageLite.Builder<FrequencyStats, FrequencyStats.Builder> implements MessageLiteOrBuilder {
        /**
         * Ignores the marker and delegates, so every builder begins from the default instance.
         */
        public Builder(GeneratedBuilderMarker marker) {
            this();
        }

        public Builder() {
            super(FrequencyStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(FrequencyStats.class, FrequencyStats.DEFAULT_INSTANCE);
    }

    public static FrequencyStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FrequencyStats getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FrequencyStats();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, the names follow tags 1 and 2.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "averageFrequency_", "highestFrequency_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // The second check inside the lock keeps two racing threads from each installing a
            // parser.
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (FrequencyStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            // The message is always reported as initialized.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Both getters return 0 when the field was absent from the parsed data.
     */
    public int getAverageFrequency() {
        return averageFrequency_;
    }

    public int getHighestFrequency() {
        return highestFrequency_;
    }
}
