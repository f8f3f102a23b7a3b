/*
 * Protocol-buffer lite message holding four optional integers: uphill and downhill distance and
 * uphill and downhill time. The static block creates the single default instance and registers it
 * with the runtime. The protobuf runtime drives everything else through dynamicMethod, which hands
 * out new instances, builders, the field layout and a parser created on first use. No setters are
 * shown, so the fields keep 0 unless the parser fills them, and presence is tracked as bits in
 * bitField0_.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ElevationStats extends GeneratedMessageLite<ElevationStats, ElevationStats.Builder> implements MessageLiteOrBuilder {
    public static final int DOWNHILLDISTANCE_FIELD_NUMBER = 2;
    public static final int DOWNHILLTIME_FIELD_NUMBER = 4;
    public static final int UPHILLDISTANCE_FIELD_NUMBER = 1;
    public static final int UPHILLTIME_FIELD_NUMBER = 3;
    private static final ElevationStats DEFAULT_INSTANCE;
    private static volatile Parser<ElevationStats> PARSER;
    /**
     * Presence bits: 1 uphillDistance, 2 downhillDistance, 4 uphillTime, 8 downhillTime, matching
     * the has methods below.
     */
    private int bitField0_;
    private int downhillDistance_;
    private int downhillTime_;
    private int uphillDistance_;
    private int uphillTime_;

    static {
        ElevationStats elevationStats = new ElevationStats();
        DEFAULT_INSTANCE = elevationStats;
        // Registration lets the runtime find the default instance from the class alone.
        GeneratedMessageLite.registerDefaultInstance(ElevationStats.class, elevationStats);
    }

    public static ElevationStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance; DEFAULT_INSTANCE is assigned in the static
     * block, so after class loading this is not null.
     */
    public static ElevationStats getDefaultInstanceOrNull() {
        return DEFAULT_INSTANCE;
    }

    public int getDownhillDistance() {
        return this.downhillDistance_;
    }

    public int getDownhillTime() {
        return this.downhillTime_;
    }

    public int getUphillDistance() {
        return this.uphillDistance_;
    }

    public int getUphillTime() {
        return this.uphillTime_;
    }

    public boolean hasDownhillDistance() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasDownhillTime() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasUphillDistance() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasUphillTime() {
        return (this.bitField0_ & 4) != 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ElevationStats, Builder> implements MessageLiteOrBuilder {
        /**
         * The marker argument is ignored, and construction goes through the no-argument
         * constructor.
         */
        public Builder(GeneratedBuilderMarker generatedBuilderMarker) {
            this();
        }

        public Builder() {
            super(ElevationStats.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ElevationStats();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The object array names bitField0_ first, then the four fields in field-number
                // order (uphillDistance_ 1, downhillDistance_ 2, uphillTime_ 3, downhillTime_ 4);
                // the runtime reads fields by these names, so renaming a field means changing this
                // array too.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "uphillDistance_", "downhillDistance_", "uphillTime_", "downhillTime_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER: the lock is taken only while no
                // parser exists, and the second read inside it stops two threads from each
                // creating one.
                Parser<ElevationStats> parser = PARSER;
                if (parser == null) {
                    synchronized (ElevationStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, and the SET case below stores
                // nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
