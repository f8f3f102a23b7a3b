/*
 * Holds an altitude summary as a protobuf-lite message with six integer fields, each paired with a
 * presence bit in bitField0_ and a has-method that tests that bit. The protobuf runtime drives the
 * class through dynamicMethod, asking it for new instances, builders, the field layout and a
 * shared parser. All of these are anchored on one registered default instance. A field that was
 * never set reads as 0, so callers must check the matching has-method to tell an absent value from
 * a real zero.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AltitudeSummaryProto extends GeneratedMessageLite<AltitudeSummaryProto, AltitudeSummaryProto.Builder> implements MessageLiteOrBuilder {
    public static final int AVERAGEALTITUDE_FIELD_NUMBER = 3;
    public static final int ELEVATIONGAIN_FIELD_NUMBER = 5;
    public static final int ELEVATIONLOSS_FIELD_NUMBER = 6;
    public static final int HIGHESTALTITUDE_FIELD_NUMBER = 1;
    public static final int LOWESTALTITUDE_FIELD_NUMBER = 2;
    /**
     * Created lazily on the first GET_PARSER request; volatile so the double-checked locking in
     * dynamicMethod publishes a fully built parser to other threads.
     */
    private static volatile Parser<AltitudeSummaryProto> PARSER;
    public static final int TOTALCLIMBDISTANCE_FIELD_NUMBER = 4;
    /**
     * Single shared empty message that serves as the default value, the seed for every Builder and
     * the prototype for the parser.
     */
    private static final AltitudeSummaryProto DEFAULT_INSTANCE = new AltitudeSummaryProto();
    private int averageAltitude_;
    /**
     * Presence bits, one per field in field-number order: 1 highest, 2 lowest, 4 average, 8 climb
     * distance, 16 gain, 32 loss.
     */
    private int bitField0_;
    private int elevationGain_;
    private int elevationLoss_;
    private int highestAltitude_;
    private int lowestAltitude_;
    private int totalClimbDistance_;

    static {
        // Registration lets the protobuf runtime find the default instance by class before any
        // message of this type is parsed.
        GeneratedMessageLite.registerDefaultInstance(AltitudeSummaryProto.class, DEFAULT_INSTANCE);
    }

    public boolean hasHighestAltitude() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getHighestAltitude() {
        return this.highestAltitude_;
    }

    public boolean hasLowestAltitude() {
        return (this.bitField0_ & 2) != 0;
    }

    public int getLowestAltitude() {
        return this.lowestAltitude_;
    }

    public boolean hasAverageAltitude() {
        return (this.bitField0_ & 4) != 0;
    }

    public int getAverageAltitude() {
        return this.averageAltitude_;
    }

    public boolean hasTotalClimbDistance() {
        return (this.bitField0_ & 8) != 0;
    }

    public int getTotalClimbDistance() {
        return this.totalClimbDistance_;
    }

    public boolean hasElevationGain() {
        return (this.bitField0_ & 16) != 0;
    }

    public int getElevationGain() {
        return this.elevationGain_;
    }

    public boolean hasElevationLoss() {
        return (this.bitField0_ & 32) != 0;
    }

    public int getElevationLoss() {
        return this.elevationLoss_;
    }

    public static AltitudeSummaryProto getDefaultValue() {
        return DEFAULT_INSTANCE;
    }

    public static AltitudeSummaryProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AltitudeSummaryProto();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // The names after bitField0_ follow field numbers 1 to 6, so reordering this array
                // or the fields would change which parsed value lands in which field.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "highestAltitude_", "lowestAltitude_", "averageAltitude_", "totalClimbDistance_", "elevationGain_", "elevationLoss_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AltitudeSummaryProto> parser = PARSER;
                if (parser == null) {
                    // The second check under the lock stops two racing threads from both creating
                    // and storing a parser.
                    synchronized (AltitudeSummaryProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized, since it has no required fields to validate.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AltitudeSummaryProto, Builder> implements MessageLiteOrBuilder {
        public Builder(GeneratedBuilderMarker generatedBuilderMarker) {
            this();
        }

        public Builder() {
            super(AltitudeSummaryProto.getDefaultValue());
        }
    }
}
