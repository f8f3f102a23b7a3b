/*
 * Protobuf-lite message holding four cycling metrics: average and maximum cadence as floats, and
 * average stride and steps as ints. The protobuf runtime reaches it through dynamicMethod, which
 * creates instances and builders, describes the field layout, returns the shared default instance
 * and builds the parser once. The getters read the primitive fields directly, so a field that was
 * never set reads as 0.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CyclingStats extends GeneratedMessageLite<CyclingStats, CyclingStats.Builder> implements MessageLiteOrBuilder {
   public static final int AVERAGECADENCE_FIELD_NUMBER = 1;
   public static final int AVERAGESTRIDE_FIELD_NUMBER = 3;
   public static final int MAXIMUMCADENCE_FIELD_NUMBER = 2;
   private static volatile Parser<CyclingStats> PARSER;
   public static final int STEPS_FIELD_NUMBER = 4;
   /**
    * Declared before the static block, so it is already built when that block registers it.
    */
   private static final CyclingStats DEFAULT_INSTANCE = new CyclingStats();
   private int bitField0_;
   private float averageCadence_;
   private int averageStride_;
   private float maximumCadence_;
   private int steps_;

   public static CyclingStats getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Returns the same shared instance as getDefaultInstance rather than a fresh object.
    */
   public static CyclingStats newDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(CyclingStats.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      Object[] fieldNames;
      switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new CyclingStats();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The names after bitField0_ follow field-number order rather than declaration order:
            // averageCadence 1, maximumCadence 2, averageStride 3, steps 4.
            fieldNames = new Object[]{"bitField0_", "averageCadence_", "maximumCadence_", "averageStride_", "steps_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked locking. The volatile read skips the lock once PARSER is set, and the
            // second read inside the lock keeps two racing threads from each storing a parser.
            Parser<CyclingStats> parser = PARSER;
            if (parser == null) {
               synchronized (CyclingStats.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Always reports the message as initialized, because no field is checked.
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public float getAverageCadence() {
      return this.averageCadence_;
   }

   public int getAverageStride() {
      return this.averageStride_;
   }

   public float getMaximumCadence() {
      return this.maximumCadence_;
   }

   public int getSteps() {
      return this.steps_;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<CyclingStats, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(CyclingStats.getDefaultInstance());
      }
   }
}
