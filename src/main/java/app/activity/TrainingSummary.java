/*
 * Holds a lite protobuf training summary with seven fields, numbered 1 to 7: total groups, maximum
 * and minimum SpO2, aerobic and anaerobic training effect, training load and VO2 max.
 * dynamicMethod answers the protobuf runtime with new instances, builders, reflection info, the
 * shared default instance and a lazily created parser. Four has-methods each test a single bit of
 * bitField0_ to tell whether an optional field is present.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * 训练摘要数据
 */
public final class TrainingSummary extends GeneratedMessageLite<TrainingSummary, TrainingSummary.TrainingSummaryBuilder> implements MessageLiteOrBuilder {
    /**
     * Presence bits. In the has-methods below, 2, 4, 8 and 16 mark max SpO2, min SpO2, aerobic
     * effect and anaerobic effect.
     */
    private int bitField0_;
    /**
     * 总组数
     */
    public static final int TOTALGROUPS_FIELD_NUMBER = 1;
    private int totalGroups_;

    /**
     * 最大血氧值
     */
    public static final int MAXIMUMSPO2_FIELD_NUMBER = 2;
    private int maximumSpO2_;

    /**
     * 最小血氧值
     */
    public static final int MINIMUMSPO2_FIELD_NUMBER = 3;
    private int minimumSpO2_;

    /**
     * 有氧训练效果
     */
    public static final int AEROBICTRAININGEFFECT_FIELD_NUMBER = 4;
    private float aerobicTrainingEffect_;

    /**
     * 无氧训练效果
     */
    public static final int ANAEROBICTRAININGEFFECT_FIELD_NUMBER = 5;
    private float anaerobicTrainingEffect_;

    /**
     * 训练负荷
     */
    public static final int TRAININGLOADOFTHISACTIVITY_FIELD_NUMBER = 6;
    private int trainingLoadOfThisActivity_;

    /**
     * 最大摄氧量水平
     */
    public static final int VO2MAX_FIELD_NUMBER = 7;
    private int vO2Max_;

    private static final TrainingSummary DEFAULT_INSTANCE = new TrainingSummary();
    private static volatile Parser<TrainingSummary> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(TrainingSummary.class, DEFAULT_INSTANCE);
    }

    public TrainingSummary() {
    }

    public static TrainingSummary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TrainingSummary defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrainingSummary();
            case NEW_BUILDER:
                return new TrainingSummaryBuilder(null);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, the runtime resolves these names against the declared fields
                // by reflection, in the order given.
                Object[] fields = new Object[]{"bitField0_", "totalGroups_", "maximumSpO2_", "minimumSpO2_", "aerobicTrainingEffect_", "anaerobicTrainingEffect_", "trainingLoadOfThisActivity_", ""};
                String info = "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, fields);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Checks the volatile field without locking, then again under the class lock, so
                // at most one parser is assigned.
                Parser<TrainingSummary> parser = PARSER;
                if (parser == null) {
                    synchronized (TrainingSummary.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports initialized unconditionally, with no required-field check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the stored value, which is 0.0 if never set; use hasAerobicTrainingEffect to tell an
     * absent value from zero.
     */
    public float getAerobicTrainingEffect() {
        return this.aerobicTrainingEffect_;
    }

    public float getAnaerobicTrainingEffect() {
        return this.anaerobicTrainingEffect_;
    }

    public int getMaximumSpO2() {
        return this.maximumSpO2_;
    }

    public int getMinimumSpO2() {
        return this.minimumSpO2_;
    }

    public int getTotalGroups() {
        return this.totalGroups_;
    }

    public boolean hasAerobicTrainingEffect() {
        // Tests one bit. For example, a bitField0_ of 10 (binary 1010) gives true here and for
        // hasMaximumSpO2, but false for the minimum SpO2 and anaerobic checks.
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasAnaerobicTrainingEffect() {
        return (this.bitField0_ & 16) != 0;
    }


    public boolean hasMaximumSpO2() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasMinimumSpO2() {
        return (this.bitField0_ & 4) != 0;
    }

    public static final class TrainingSummaryBuilder extends GeneratedMessageLite.Builder<TrainingSummary, TrainingSummaryBuilder> implements MessageLiteOrBuilder {
        /**
         * The marker is unused; the call chain ends at the constructor built on the default
         * instance.
         */
        public TrainingSummaryBuilder(GeneratedBuilderMarker marker) {
            this();
        }

        public TrainingSummaryBuilder() {
            super(TrainingSummary.getDefaultInstance());
        }

    }
}
