/*
 * Protobuf lite message holding two int slope figures, an average and a maximum, exposed only
 * through getters. dynamicMethod answers the runtime's requests for instances, builders, the
 * reflective schema, the default instance and a parser, which it creates once on first request.
 * The default instance, with both values zero, is created and registered in the static block when
 * the class loads.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SlopeStats extends
        GeneratedMessageLite<SlopeStats, SlopeStats.Builder> implements
        MessageLiteOrBuilder {
    private int bitField0_;
    public static final int AVERAGESLOPE_FIELD_NUMBER = 1;
    private int averageSlope_;

    public int getAverageSlope() {
        return averageSlope_;
    }



    public static final int MAXIMUMSLOPE_FIELD_NUMBER = 2;
    private int maximumSlope_;

    public int getMaximumSlope() {
        return maximumSlope_;
    }



    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SlopeStats, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            // Starts from the registered default; calling getDefaultInstance loads SlopeStats, so
            // its static block has run by then.
            super(SlopeStats.getDefaultInstance());
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
            return new SlopeStats();
        }
            case NEW_BUILDER: {
                return new Builder();           }
            case BUILD_MESSAGE_INFO: {
                // Reflected field names in field-number order; keep them matching the declared
                // fields.
                Object[] objects = new Object[] {
                        "bitField0_",
                        "averageSlope_",
                        "maximumSlope_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<SlopeStats> parser = PARSER;
                // Checked again under the class lock so concurrent first calls share a single
                // parser.
                if (parser == null) {
                    synchronized (SlopeStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<SlopeStats>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Reached for any MethodToInvoke not handled above.
        throw new UnsupportedOperationException();
    }


    private static final SlopeStats DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SlopeStats();
        // Registration lets GeneratedMessageLite look up this default instance by class.
        GeneratedMessageLite.registerDefaultInstance(SlopeStats.class, DEFAULT_INSTANCE);
    }

    public static SlopeStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SlopeStats getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SlopeStats> PARSER;
}
