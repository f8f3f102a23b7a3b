/*
 * Protocol-buffer lite message bundling one activity's statistics: a version string, a sport type,
 * many optional sub-messages such as distance, downhill, heart-rate and swim data, and a repeated
 * list of ActivityDistance entries. Instances come from fromBytes, which hands the bytes to the
 * protobuf runtime together with DEFAULT_INSTANCE; the runtime then builds, parses and checks the
 * message through dynamicMethod. Readers use the getX accessors, which fall back to each type's
 * default when a field is unset, and the hasX tests, which read presence bits in bitField0_. The
 * sync tasks in this package receive an instance in their constructors and read figures from it.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

public final class RuntimeContext extends GeneratedMessageLite<RuntimeContext, RuntimeContext.Builder> implements MessageLiteOrBuilder {
    /**
     * These constants are the wire field numbers; the names passed to newMessageInfo in
     * dynamicMethod appear in ascending order of these numbers, from version_ (1) to marathon_
     * (26).
     */
    public static final int ALTITUDE_FIELD_NUMBER = 13;
    public static final int CALORIES_FIELD_NUMBER = 16;
    public static final int DISTANCE_FIELD_NUMBER = 4;
    public static final int DOWNHILL_FIELD_NUMBER = 6;
    public static final int FLOORS_FIELD_NUMBER = 8;
    public static final int FREQUENCY_FIELD_NUMBER = 18;
    public static final int HEARTRATE_FIELD_NUMBER = 19;
    public static final int HRZONE_FIELD_NUMBER = 22;
    public static final int MARATHON_FIELD_NUMBER = 26;
    public static final int NUMBER_FIELD_NUMBER = 5;
    public static final int OTHER_FIELD_NUMBER = 21;
    public static final int PACE_FIELD_NUMBER = 10;
    /**
     * Created on the first GET_PARSER request; volatile so that a thread skipping the lock in
     * dynamicMethod sees a fully built parser.
     */
    private static volatile Parser<RuntimeContext> PARSER = null;
    public static final int RECORD_FIELD_NUMBER = 2;
    public static final int ROWING_FIELD_NUMBER = 17;
    public static final int SLOPECHART_FIELD_NUMBER = 23;
    public static final int SLOPE_FIELD_NUMBER = 14;
    public static final int STEPS_FIELD_NUMBER = 11;
    public static final int SWIM_FIELD_NUMBER = 9;
    public static final int SWING_FIELD_NUMBER = 15;
    public static final int TEMP_FIELD_NUMBER = 20;
    public static final int TIMES_FIELD_NUMBER = 7;
    public static final int TYPE_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Built at class load and registered in the static block so the runtime can find it by class;
     * fromBytes and the lazily made parser both start from it.
     */
    private static final RuntimeContext DEFAULT_INSTANCE = new RuntimeContext();
    private AltitudeSummaryProto altitude_;
    /**
     * Each hasX method tests one bit here, for example pace 2, times 4, distance 8, downhill 32
     * and heart rate 131072.
     */
    private int bitField0_;
    private CalorieProto calories_;
    private DistanceStats distance_;
    private DownhillStats downhill_;
    /**
     * Cached result of the initialization check, served through dynamicMethod; it starts at 2, a
     * value the SET case never stores, since that case stores only 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private ClimbStats floors_;
    private FrequencyStats frequency_;
    private HeartRateStats heartRate_;
    private HeartZoneData hrZone_;
    /**
     * Starts as the runtime's shared empty list; getMarathonList returns this field itself rather
     * than a new list.
     */
    private Internal.ProtobufList<ActivityDistance> marathon_ = GeneratedMessageLite.emptyProtobufList();
    private JumpRowingStats number_;
    private TrainingSummary other_;
    private PaceStats pace_;
    private TrackArea record_;
    private RowingStats rowing_;
    private ElevationStats slopeChart_;
    private SlopeStats slope_;
    private CyclingStats steps_;
    private SwimStats swim_;
    private TennisStats swing_;
    private TemperatureStats temp_;
    private TriathlonTimes times_;
    private SportTypeProto type_;
    private String version_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(RuntimeContext.class, DEFAULT_INSTANCE);
    }

    public static RuntimeContext getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Like each sub-message getter below, this returns the stored message, or the type's default
     * accessor result when the field is null, so callers get a value even when the field was
     * absent from the parsed bytes.
     */
    public AltitudeSummaryProto getAltitude() {
        AltitudeSummaryProto altitudeSummaryProto = this.altitude_;
        return altitudeSummaryProto == null ? AltitudeSummaryProto.getDefaultValue() : altitudeSummaryProto;
    }

    public CalorieProto getCalories() {
        CalorieProto calorieProto = this.calories_;
        return calorieProto == null ? CalorieProto.getDefaultValue() : calorieProto;
    }

    public DistanceStats getDistance() {
        DistanceStats distanceStats = this.distance_;
        return distanceStats == null ? DistanceStats.getSharedDefaultInstance() : distanceStats;
    }

    public DownhillStats getDownhill() {
        DownhillStats downhillStats = this.downhill_;
        return downhillStats == null ? DownhillStats.getSharedDefaultInstance() : downhillStats;
    }

    public ClimbStats getFloors() {
        ClimbStats climbStats = this.floors_;
        return climbStats == null ? ClimbStats.getSharedDefaultInstance() : climbStats;
    }

    public FrequencyStats getFrequency() {
        FrequencyStats frequencyStats = this.frequency_;
        return frequencyStats == null ? FrequencyStats.getSharedDefaultInstance() : frequencyStats;
    }

    public HeartRateStats getHeartRate() {
        HeartRateStats heartRateStats = this.heartRate_;
        return heartRateStats == null ? HeartRateStats.getSharedDefaultInstance() : heartRateStats;
    }

    public HeartZoneData getHrZone() {
        HeartZoneData heartZoneData = this.hrZone_;
        return heartZoneData == null ? HeartZoneData.defaultInstance() : heartZoneData;
    }

    public List<ActivityDistance> getMarathonList() {
        return this.marathon_;
    }

    public JumpRowingStats getNumber() {
        JumpRowingStats jumpRowingStats = this.number_;
        return jumpRowingStats == null ? JumpRowingStats.defaultInstance() : jumpRowingStats;
    }

    public TrainingSummary getOther() {
        TrainingSummary trainingSummary = this.other_;
        return trainingSummary == null ? TrainingSummary.defaultInstance() : trainingSummary;
    }

    public PaceStats getPace() {
        PaceStats paceStats = this.pace_;
        return paceStats == null ? PaceStats.defaultInstance() : paceStats;
    }

    public TrackArea getRecord() {
        TrackArea trackArea = this.record_;
        return trackArea == null ? TrackArea.getSharedInstance() : trackArea;
    }

    public RowingStats getRowing() {
        RowingStats rowingStats = this.rowing_;
        return rowingStats == null ? RowingStats.getSharedInstance() : rowingStats;
    }

    public SlopeStats getSlope() {
        SlopeStats slopeStats = this.slope_;
        return slopeStats == null ? SlopeStats.getSharedInstance() : slopeStats;
    }

    public ElevationStats getSlopeChart() {
        ElevationStats elevationStats = this.slopeChart_;
        // getDefaultInstanceOrNull returns ElevationStats' registered default instance, so this
        // fallback yields that object.
        return elevationStats == null ? ElevationStats.getDefaultInstanceOrNull() : elevationStats;
    }

    public CyclingStats getSteps() {
        CyclingStats cyclingStats = this.steps_;
        return cyclingStats == null ? CyclingStats.getDefaultInstance() : cyclingStats;
    }

    public SwimStats getSwim() {
        SwimStats swimStats = this.swim_;
        return swimStats == null ? SwimStats.getDefaultInstance() : swimStats;
    }

    public TriathlonTimes getTimes() {
        TriathlonTimes triathlonTimes = this.times_;
        return triathlonTimes == null ? TriathlonTimes.getDefaultInstance() : triathlonTimes;
    }

    public SportTypeProto getType() {
        SportTypeProto sportTypeProto = this.type_;
        return sportTypeProto == null ? SportTypeProto.getDefaultValue() : sportTypeProto;
    }

    public String getVersion() {
        return this.version_;
    }

    public boolean hasAltitude() {
        return (this.bitField0_ & 2048) != 0;
    }

    public boolean hasCalories() {
        return (this.bitField0_ & 16384) != 0;
    }

    public boolean hasDistance() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasDownhill() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasFloors() {
        return (this.bitField0_ & 128) != 0;
    }

    public boolean hasFrequency() {
        return (this.bitField0_ & 65536) != 0;
    }

    public boolean hasHeartRate() {
        return (this.bitField0_ & 131072) != 0;
    }

    public boolean hasMarathonFlagA() {
        return (this.bitField0_ & 1048576) != 0;
    }

    public boolean hasHrZone() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasNumber() {
        return (this.bitField0_ & 524288) != 0;
    }

    public boolean hasOther() {
        return (this.bitField0_ & 512) != 0;
    }

    public boolean hasPace() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasRecord() {
        return (this.bitField0_ & 32768) != 0;
    }

    public boolean hasRowing() {
        return (this.bitField0_ & 4096) != 0;
    }

    public boolean hasSlope() {
        return (this.bitField0_ & 2097152) != 0;
    }

    public boolean hasSlopeChart() {
        return (this.bitField0_ & 1024) != 0;
    }

    public boolean hasSteps() {
        return (this.bitField0_ & 256) != 0;
    }

    public boolean hasSwim() {
        return (this.bitField0_ & 64) != 0;
    }

    public boolean hasTimes() {
        return (this.bitField0_ & 4) != 0;
    }

    /** Whether the sport type message is set. */
    public boolean hasType() {
        // Unlike the other has methods, this tests type_ for null instead of a bit in bitField0_.
        return this.type_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RuntimeContext, Builder> implements MessageLiteOrBuilder {
        public Builder(GeneratedBuilderMarker generatedBuilderMarker) {
            this();
        }

        public Builder() {
            super(RuntimeContext.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new RuntimeContext();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first, then one name per field in field-number order; the
                // trailing ActivityDistance.class gives the element type of the repeated marathon_
                // list that precedes it.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "record_", "type_", "distance_", "number_", "downhill_", "times_", "floors_", "swim_", "pace_", "steps_", "altitude_", "slope_", "swing_", "calories_", "rowing_", "frequency_", "heartRate_", "temp_", "other_", "hrZone_", "slopeChart_", "marathon_", ActivityDistance.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RuntimeContext> parser = PARSER;
                if (parser == null) {
                    synchronized (RuntimeContext.class) {
                        // Second read under the lock, so that two threads racing past the first
                        // null check create only one parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return this.memoizedIsInitialized;
            case SET_MEMOIZED_IS_INITIALIZED:
                // A null argument records 0 and anything else records 1.
                this.memoizedIsInitialized = arg0 == null ? (byte) 0 : 1;
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static RuntimeContext fromBytes(byte[] data) throws InvalidProtocolBufferException {
        // Parses the bytes through the protobuf runtime, throwing InvalidProtocolBufferException
        // on malformed data; fields missing from the data keep their defaults, so their has tests
        // report false.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
}
