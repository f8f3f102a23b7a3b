/*
 * Holds a lite protobuf message with two float pace values: average (field 1) and best (field 2).
 * dynamicMethod serves the protobuf runtime with fresh instances, a builder seeded from the shared
 * default, reflection info naming the fields, and one lazily built parser. Getters return the
 * stored floats, which are 0.0 on the default instance.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * 配速统计数据
 */
public final class PaceStats extends GeneratedMessageLite<PaceStats, PaceStats.PaceStatsBuilder> implements MessageLiteOrBuilder {
    /**
     * Presence bits, passed to the runtime first in the message info.
     */
    private int bitField0_;

    /**
     * 平均配速
     */
    public static final int AVERAGEPACE_FIELD_NUMBER = 1;
    private float averagePace_;

    /**
     * 最佳配速
     */
    public static final int BESTPACE_FIELD_NUMBER = 2;
    private float bestPace_;

    /**
     * Declared before the static block at the end of the class, so that block registers a non-null
     * instance.
     */
    private static final PaceStats DEFAULT_INSTANCE = new PaceStats();
    private static volatile Parser<PaceStats> PARSER;

    public PaceStats() {
    }

    public static PaceStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PaceStats defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
                                      Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PaceStats();
            case NEW_BUILDER:
                return new PaceStatsBuilder(null);
            case BUILD_MESSAGE_INFO:
                Object[] helper = new Object[]{"bitField0_", "averagePace_", "bestPace_"};
                String fields = "";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, fields, helper);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking over the volatile PARSER: the code locks only while the
                // field is still null, then rechecks so that only one parser is stored.
                Parser tmpDefaultInstance = PARSER;
                if (tmpDefaultInstance == null) {
                    synchronized (PaceStats.class) {
                        tmpDefaultInstance = PARSER;
                        if (tmpDefaultInstance == null) {
                            PARSER = tmpDefaultInstance = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }

                return tmpDefaultInstance;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance counts as initialized, and nothing is memoized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public float getAveragePace() {
        return this.averagePace_;
    }

    public float getBestPace() {
        return this.bestPace_;
    }

    public static final class PaceStatsBuilder extends GeneratedMessageLite.Builder<PaceStats, PaceStats.PaceStatsBuilder> implements MessageLiteOrBuilder {
        /**
         * Ignores the marker and starts from the default instance, like the public constructor.
         */
        public PaceStatsBuilder(GeneratedBuilderMarker marker) {
            this();
        }

        public PaceStatsBuilder() {
            super(PaceStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PaceStats.class, DEFAULT_INSTANCE);
    }
}
