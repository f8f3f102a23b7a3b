/*
 * Holds a lite protobuf message with two int counts: total jumps (field 1) and total rowing times
 * (field 2). dynamicMethod answers the protobuf runtime's requests for new instances, builders,
 * message info, the default instance and a parser created once on first request. The builder and
 * both default-instance accessors start from the same static instance.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class JumpRowingStats extends GeneratedMessageLite<JumpRowingStats, JumpRowingStats.JumpRowingStatsBuilder> implements MessageLiteOrBuilder {
    private int bitField0_;
    /**
     * Built before the static block registers it; both of its counts are 0.
     */
    private static final JumpRowingStats DEFAULT_INSTANCE = new JumpRowingStats();
    private static volatile Parser<JumpRowingStats> PARSER;
    public static final int TOTALNUMBEROFJUMPS_FIELD_NUMBER = 1;
    private int totalNumberOfJumps_;
    public static final int TOTALTIMESOFROWING_FIELD_NUMBER = 2;
    private int totalTimesOfRowing_;

    public JumpRowingStats() {
    }

    public static JumpRowingStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static JumpRowingStats defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                                      Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new JumpRowingStats();
            case NEW_BUILDER:
                return new JumpRowingStatsBuilder(null);
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first in the list, followed by the two count fields; each is
                // looked up by name through reflection.
                Object[] fields = new Object[]{"bitField0_", "totalNumberOfJumps_", "totalTimesOfRowing_"};
                String info = "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, fields);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The field is checked once without the lock and again inside it, so concurrent
                // first calls still store only one parser in the volatile field.
                Parser<JumpRowingStats> parser = PARSER;
                if (parser == null) {
                    synchronized(JumpRowingStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // No required fields are enforced: this always answers initialized.
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getTotalNumberOfJumps() {
        return this.totalNumberOfJumps_;
    }

    public int getTotalTimesOfRowing() {
        return this.totalTimesOfRowing_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(JumpRowingStats.class, DEFAULT_INSTANCE);
    }

    public static final class JumpRowingStatsBuilder extends GeneratedMessageLite.Builder<JumpRowingStats, JumpRowingStatsBuilder> implements MessageLiteOrBuilder {
        /**
         * Delegates to the no-argument constructor; the marker is never read.
         */
        public JumpRowingStatsBuilder(GeneratedBuilderMarker marker) {
            this();
        }

        public JumpRowingStatsBuilder() {
            super(JumpRowingStats.getDefaultInstance());
        }
    }
}
