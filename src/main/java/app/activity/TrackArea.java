/*
 * Protobuf lite message holding ten int values for a track: its id, a parent id, a zone, one
 * latitude, longitude and altitude triple, and minimum and maximum latitude and longitude bounds.
 * Values are read through getters only. dynamicMethod serves the runtime's requests for instances,
 * builders, the reflective schema, the default instance and a once-created parser. The static
 * block registers the default instance, whose fields are zero, when the class loads.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TrackArea extends
        GeneratedMessageLite<TrackArea, TrackArea.Builder> implements
        MessageLiteOrBuilder {
    private int bitField0_;
    /**
     * Field numbers 1 to 10 identify values on the wire and must not be reused or changed once
     * data is stored.
     */
    public static final int TRACKID_FIELD_NUMBER = 1;
    private int trackId_;

    public int getTrackId() {
        return trackId_;
    }

    public static final int PARENTID_FIELD_NUMBER = 2;
    private int parentId_;

    public int getParentId() {
        return parentId_;
    }

    public static final int ZONE_FIELD_NUMBER = 3;
    private int zone_;

    public int getZone() {
        return zone_;
    }



    /**
     * Coordinates are stored as plain ints; this class applies no scaling, so any unit conversion
     * is the caller's.
     */
    public static final int LATITUDE_FIELD_NUMBER = 4;
    private int latitude_;

    public int getLatitude() {
        return latitude_;
    }


    public static final int LONGITUDE_FIELD_NUMBER = 5;
    private int longitude_;

    public int getLongitude() {
        return longitude_;
    }


    public static final int ALTITUDE_FIELD_NUMBER = 6;
    private int altitude_;

    public int getAltitude() {
        return altitude_;
    }




    /**
     * Bounds are stored as given; this class does not require a max value to be at least its min.
     */
    public static final int MAXLATITUDE_FIELD_NUMBER = 7;
    private int maxLatitude_;

    public int getMaxLatitude() {
        return maxLatitude_;
    }

    public static final int MINLATITUDE_FIELD_NUMBER = 8;
    private int minLatitude_;

    public int getMinLatitude() {
        return minLatitude_;
    }


    public static final int MAXLONGITUDE_FIELD_NUMBER = 9;
    private int maxLongitude_;

    public int getMaxLongitude() {
        return maxLongitude_;
    }



    public static final int MINLONGITUDE_FIELD_NUMBER = 10;
    private int minLongitude_;

    public int getMinLongitude() {
        return minLongitude_;
    }



    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    TrackArea, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(TrackArea.getDefaultInstance());
        }

    }
    /**
     * Called by the GeneratedMessageLite runtime; arg0 and arg1 go unused, and an unhandled
     * MethodToInvoke throws UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
            return new TrackArea();
        }
            case NEW_BUILDER: {
                return new Builder();           }
            case BUILD_MESSAGE_INFO: {
                // Field names, in field-number order, that the runtime binds to the private fields
                // by reflection; add any new field here too.
                Object[] objects = new Object[] {
                        "bitField0_",
                        "trackId_",
                        "parentId_",
                        "zone_",
                        "latitude_",
                        "longitude_",
                        "altitude_",
                        "maxLatitude_",
                        "minLatitude_",
                        "maxLongitude_",
                        "minLongitude_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<TrackArea> parser = PARSER;
                // Lazily creates one parser under the class lock; the recheck inside covers a
                // thread that won the race while this one waited.
                if (parser == null) {
                    synchronized (TrackArea.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TrackArea>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Constant 1 means always initialized, so no initialization check can fail.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final TrackArea DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new TrackArea();
        GeneratedMessageLite.registerDefaultInstance(TrackArea.class, DEFAULT_INSTANCE);
    }

    /**
     * Shared default with every value zero; each call returns the same object, not a fresh one.
     */
    public static TrackArea getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TrackArea getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TrackArea> PARSER;
}
