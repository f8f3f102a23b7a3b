/*
 * Holds a lite protobuf message with an int type and two repeated int lists, one of heart values
 * and one of zone values. The protobuf runtime creates, builds and parses it through
 * dynamicMethod, which shares one default instance and one lazily built parser across threads.
 * Getters return the message's own list objects.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class HeartZoneData extends GeneratedMessageLite<HeartZoneData, HeartZoneData.HeartZoneDataBuilder> implements MessageLiteOrBuilder {
    private int bitField0_;
    public static final int HEART_FIELD_NUMBER = 2;
    private Internal.IntList heart_;
    private static final HeartZoneData DEFAULT_INSTANCE = new HeartZoneData();
    private static volatile Parser<HeartZoneData> PARSER;
    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    public static final int ZONE_FIELD_NUMBER = 3;
    private Internal.IntList zone_;

    public HeartZoneData() {
        // Starting both lists at the library's empty list means getHeartList and getZoneList never
        // return null, even on the default instance.
        heart_ = GeneratedMessageLite.emptyIntList();
        zone_ = GeneratedMessageLite.emptyIntList();
    }

    public static HeartZoneData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance, so either name can be used.
     */
    public static HeartZoneData defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                                      Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new HeartZoneData();
            case NEW_BUILDER:
                return new HeartZoneDataBuilder(null);
            case BUILD_MESSAGE_INFO:
                // Reflection finds fields by these names, so they must match the declared fields
                // exactly.
                Object[] helper = new Object[]{"bitField0_", "type_", "heart_", "zone_"};
                String fields = "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, fields, helper);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Uses the raw Parser type here. The double-checked lock on the class, together
                // with the volatile PARSER field, means at most one parser is stored, and later
                // reads skip the lock.
                Parser tmpDefaultInstance = PARSER;
                if (tmpDefaultInstance == null) {
                    synchronized(HeartZoneData.class) {
                        tmpDefaultInstance = PARSER;
                        if (tmpDefaultInstance == null) {
                            PARSER = tmpDefaultInstance = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return tmpDefaultInstance;
            case GET_MEMOIZED_IS_INITIALIZED:
                // The hard-coded 1 marks every instance as initialized; a request to set the memo
                // is ignored.
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public List<Integer> getHeartList() {
        // Returns the stored list itself, so callers see the same object the message holds.
        return this.heart_;
    }

    public int getType() {
        return this.type_;
    }

    public List<Integer> getZoneList() {
        return this.zone_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(HeartZoneData.class, DEFAULT_INSTANCE);
    }

    public static final class HeartZoneDataBuilder extends GeneratedMessageLite.Builder<HeartZoneData, HeartZoneDataBuilder> implements MessageLiteOrBuilder {
        public HeartZoneDataBuilder(GeneratedBuilderMarker marker) {
            this();
        }

        public HeartZoneDataBuilder() {
            super(HeartZoneData.getDefaultInstance());
        }
    }
}
