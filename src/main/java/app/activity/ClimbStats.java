/*
 * Holds a protobuf-lite message of floor-climbing statistics: upstairs and downstairs floor
 * counts, upstairs and downstairs heights, and an average climb rate per minute. The protobuf
 * runtime drives instances through dynamicMethod. That method creates instances and builders,
 * describes the field layout, and hands out a lazily created parser built on the default instance
 * registered in the static block.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ClimbStats extends GeneratedMessageLite<ClimbStats, ClimbStats.Builder> implements MessageLiteOrBuilder {
    /**
     * The field numbers 1 to 5 are the wire tags; changing one breaks reading data already encoded
     * with it.
     */
    public static final int AVERAGEFLOORSCLIMBEDPERMINUTE_FIELD_NUMBER = 5;
    private static final ClimbStats DEFAULT_INSTANCE = new ClimbStats();
    public static final int DOWNSTAIRFLOORS_FIELD_NUMBER = 2;
    public static final int DOWNSTAIRHEIGHT_FIELD_NUMBER = 4;
    /**
     * Written at most once, under the class lock in GET_PARSER. volatile makes the stored parser
     * visible to other threads on later unlocked reads.
     */
    private static volatile Parser<ClimbStats> PARSER = null;
    public static final int UPSTAIRFLOORS_FIELD_NUMBER = 1;
    public static final int UPSTAIRHEIGHT_FIELD_NUMBER = 3;
    private float averageFloorsClimbedPerMinute_;
    /**
     * Presence bits maintained by the protobuf runtime. No has-method in this class reads them.
     */
    private int bitField0_;
    private int downstairFloors_;
    private float downstairHeight_;
    private int upstairFloors_;
    private float upstairHeight_;

    public static final class Builder extends GeneratedMessageLite.Builder<ClimbStats, ClimbStats.Builder> implements MessageLiteOrBuilder {
        /**
         * The marker is ignored; this only delegates to the no-argument constructor, which seeds
         * the builder from the default instance.
         */
        public Builder(GeneratedBuilderMarker marker) {
            this();
        }

        public Builder() {
            super(ClimbStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ClimbStats.class, ClimbStats.DEFAULT_INSTANCE);
    }

    public static ClimbStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClimbStats getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ClimbStats();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, the names follow field numbers 1 to 5. Renaming or adding a
                // field requires updating this array to match.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "upstairFloors_", "downstairFloors_", "upstairHeight_", "downstairHeight_", "averageFloorsClimbedPerMinute_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the unlocked read avoids synchronizing on every call, and
            // the second read inside the lock stops two threads from each creating a parser.
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ClimbStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            // Always reports the message as initialized, and setting the memoized value does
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
     * Unset fields read as 0, since the Java fields default to 0.
     */
    public int getUpstairFloors() {
        return upstairFloors_;
    }

    public int getDownstairFloors() {
        return downstairFloors_;
    }

    public float getUpstairHeight() {
        return upstairHeight_;
    }

    public float getDownstairHeight() {
        return downstairHeight_;
    }

    public float getAverageFloorsClimbedPerMinute() {
        return averageFloorsClimbedPerMinute_;
    }
}
