/*
 * Protobuf-lite message with two int fields, type and subtype. The runtime obtains instances,
 * builders, the field layout and a lazily built shared parser through dynamicMethod, all seeded
 * from one registered default instance.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SportTypeProto extends GeneratedMessageLite<SportTypeProto, SportTypeProto.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty message used as the default value, the Builder seed and the parser prototype;
     * it is created before the static block registers it.
     */
    private static final SportTypeProto DEFAULT_INSTANCE = new SportTypeProto();
    public static final int SUBTYPE_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Volatile so that a parser published by one thread is seen fully built by the others.
     */
    private static volatile Parser<SportTypeProto> PARSER;
    private int bitField0_;
    private int subtype_;
    private int type_;

    static {
        GeneratedMessageLite.registerDefaultInstance(SportTypeProto.class, DEFAULT_INSTANCE);
    }

    /**
     * Neither field has a has-method, so unset values read as 0.
     */
    public int getType() {
        return this.type_;
    }

    public int getSubtype() {
        return this.subtype_;
    }

    public static SportTypeProto getDefaultValue() {
        return DEFAULT_INSTANCE;
    }

    public static SportTypeProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SportTypeProto();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // Field names follow field numbers: type is 1 and subtype is 2.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "type_", "subtype_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SportTypeProto> parser = PARSER;
                if (parser == null) {
                    // Locking on the class and rechecking ensures that only one parser is ever
                    // stored.
                    synchronized (SportTypeProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized, since no field is required.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SportTypeProto, Builder> implements MessageLiteOrBuilder {
        public Builder(GeneratedBuilderMarker generatedBuilderMarker) {
            this();
        }

        public Builder() {
            super(SportTypeProto.getDefaultValue());
        }
    }
}
