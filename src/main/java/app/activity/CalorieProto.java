/*
 * Protobuf-lite message carrying a single int calorie value. The runtime builds instances,
 * builders and a lazily created shared parser through dynamicMethod, all seeded from the
 * registered default instance.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CalorieProto extends GeneratedMessageLite<CalorieProto, CalorieProto.Builder> implements MessageLiteOrBuilder {
    public static final int CAL_FIELD_NUMBER = 1;
    /**
     * Volatile so that the double-checked creation in GET_PARSER hands every thread a fully built
     * parser.
     */
    private static volatile Parser<CalorieProto> PARSER;
    /**
     * Shared empty instance used as the default value, the seed for every Builder and the parser
     * prototype.
     */
    private static final CalorieProto DEFAULT_INSTANCE = new CalorieProto();
    private int bitField0_;
    private int cal_;

    static {
        GeneratedMessageLite.registerDefaultInstance(CalorieProto.class, DEFAULT_INSTANCE);
    }

    /**
     * There is no has-method, so an unset value cannot be told apart from a real 0.
     */
    public int getCal() {
        return this.cal_;
    }

    public static CalorieProto getDefaultValue() {
        return DEFAULT_INSTANCE;
    }

    public static CalorieProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CalorieProto();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", ""});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CalorieProto> parser = PARSER;
                // The fast path skips the lock once the parser exists; the recheck inside the lock
                // stops two threads from both creating one.
                if (parser == null) {
                    synchronized (CalorieProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // No field is required, so the message always counts as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CalorieProto, Builder> implements MessageLiteOrBuilder {
        public Builder(GeneratedBuilderMarker generatedBuilderMarker) {
            this();
        }

        public Builder() {
            super(CalorieProto.getDefaultValue());
        }
    }
}
