/*
 * Holds a lite protobuf message with three int fields: type, time usage and distance, numbered 1
 * to 3. The protobuf runtime drives it through dynamicMethod, which returns fresh instances,
 * builders, the shared default instance and a parser created on first request. Getters read the
 * private fields directly, and the builder starts from the default instance.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ActivityDistance extends GeneratedMessageLite<ActivityDistance, ActivityDistance.ActivityDistanceBuilder> implements MessageLiteOrBuilder {
    public static final int DISTANCE_FIELD_NUMBER = 3;
    private int distance_;
    /**
     * Shared empty message returned by both default-instance paths and used as the parser's
     * prototype; its getters return 0.
     */
    private static final ActivityDistance DEFAULT_INSTANCE = new ActivityDistance();
    private int bitField0_;
    /**
     * Volatile so that the lock-free first read in GET_PARSER sees a fully built parser published
     * by another thread.
     */
    private static volatile Parser<ActivityDistance> PARSER;

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;


    public static final int TIMEUSAGE_FIELD_NUMBER = 2;
    private int timeUsage_;


    public ActivityDistance() {
    }

    public static ActivityDistance getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                                      Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new ActivityDistance();
            case NEW_BUILDER:
                return new ActivityDistanceBuilder(null);
            case BUILD_MESSAGE_INFO:
                // The runtime looks up fields by these exact names through reflection, so renaming
                // a field breaks parsing.
                Object[] fields = new Object[]{"bitField0_", "type_", "timeUsage_", "distance_"};
                String info = "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, fields);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unsynchronized read skips the lock once PARSER
                // exists, and the second read inside the lock stops two threads from each creating
                // a parser.
                Parser<ActivityDistance> parser = PARSER;
                if (parser == null) {
                    synchronized(ActivityDistance.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized, so no required-field check runs; the matching SET
                // case does nothing.
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getDistance() {
        return this.distance_;
    }

    public int getTimeUsage() {
        return this.timeUsage_;
    }

    public int getType() {
        return this.type_;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned because static initializers execute in textual
        // order; placed earlier, it would register null.
        GeneratedMessageLite.registerDefaultInstance(ActivityDistance.class, DEFAULT_INSTANCE);
    }

    public static final class ActivityDistanceBuilder extends GeneratedMessageLite.Builder<ActivityDistance, ActivityDistance.ActivityDistanceBuilder> implements MessageLiteOrBuilder {
        /**
         * The marker argument is ignored; dynamicMethod passes null here.
         */
        public ActivityDistanceBuilder(GeneratedBuilderMarker marker) {
            this();
        }

        public ActivityDistanceBuilder() {
            super(ActivityDistance.getDefaultInstance());
        }
    }
}
