/*
 * Protobuf-lite message of nine integer time fields: total, exercise, pause, rest between groups,
 * swimming, cycling, running and two switch times. dynamicMethod serves the protobuf runtime by
 * creating instances and builders, describing the field layout, returning the shared default
 * instance and building the parser once. Every field has a getter and a has-method. The has-method
 * tests bit 1 << (field number − 1) of bitField0_, which tells an unset field apart from a stored
 * 0, since the getter reads 0 in both cases.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TriathlonTimes extends GeneratedMessageLite<TriathlonTimes, TriathlonTimes.Builder> implements MessageLiteOrBuilder {
   public static final int CYCLINGTIME_FIELD_NUMBER = 6;
   public static final int EXERCISETIME_FIELD_NUMBER = 2;
   private static volatile Parser<TriathlonTimes> PARSER;
   public static final int PAUSETIME_FIELD_NUMBER = 3;
   public static final int RESTTIMEBETWEENGROUPS_FIELD_NUMBER = 4;
   public static final int RUNNINGTIME_FIELD_NUMBER = 7;
   public static final int SWIMMINGTIME_FIELD_NUMBER = 5;
   public static final int SWITCHTIME1_FIELD_NUMBER = 8;
   public static final int SWITCHTIME2_FIELD_NUMBER = 9;
   public static final int TOTALTIME_FIELD_NUMBER = 1;
   /**
    * Built before the static block registers it, because static initializers run in textual order.
    */
   private static final TriathlonTimes DEFAULT_INSTANCE = new TriathlonTimes();
   /**
    * One presence bit per field: bit 1 is totalTime_ and bit 256 is switchTime2_.
    */
   private int bitField0_;
   private int cyclingTime_;
   private int exerciseTime_;
   private int pauseTime_;
   private int restTimeBetweenGroups_;
   private int runningTime_;
   private int swimmingTime_;
   private int switchTime1_;
   private int switchTime2_;
   private int totalTime_;

   public static TriathlonTimes getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Returns the shared default instance, the same object that getDefaultInstance returns.
    */
   public static TriathlonTimes newDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(TriathlonTimes.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      Object[] fieldNames;
      switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new TriathlonTimes();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The names after bitField0_ are in field-number order 1 to 9, from totalTime_ through
            // switchTime2_, which differs from the declaration order.
            fieldNames = new Object[]{"bitField0_", "totalTime_", "exerciseTime_", "pauseTime_", "restTimeBetweenGroups_", "swimmingTime_", "cyclingTime_", "runningTime_", "switchTime1_", "switchTime2_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked locking on the volatile PARSER. The lock is taken only while no
            // parser exists, and the re-read inside it stops a racing thread from replacing a
            // parser already stored.
            Parser<TriathlonTimes> parser = PARSER;
            if (parser == null) {
               synchronized (TriathlonTimes.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Always reports initialized without examining bitField0_.
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            // Any other method request is rejected with UnsupportedOperationException.
            throw new UnsupportedOperationException();
      }
   }

   public int getCyclingTime() {
      return this.cyclingTime_;
   }

   public int getExerciseTime() {
      return this.exerciseTime_;
   }

   public int getPauseTime() {
      return this.pauseTime_;
   }

   public int getRestTimeBetweenGroups() {
      return this.restTimeBetweenGroups_;
   }

   public int getRunningTime() {
      return this.runningTime_;
   }

   public int getSwimmingTime() {
      return this.swimmingTime_;
   }

   public int getSwitchTime1() {
      return this.switchTime1_;
   }

   public int getSwitchTime2() {
      return this.switchTime2_;
   }

   public int getTotalTime() {
      return this.totalTime_;
   }

   public boolean hasCyclingTime() {
      boolean present;
      // Cycling is field 6, so its bit is 1 << 5 = 32.
      if ((this.bitField0_ & 32) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasExerciseTime() {
      boolean present;
      // Field 2 maps to bit 2.
      if ((this.bitField0_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasPauseTime() {
      boolean present;
      // Field 3 maps to bit 4.
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasRestTimeBetweenGroups() {
      boolean present;
      // Field 4 maps to bit 8.
      if ((this.bitField0_ & 8) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasRunningTime() {
      boolean present;
      // Field 7 maps to bit 64.
      if ((this.bitField0_ & 64) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSwimmingTime() {
      boolean present;
      // Field 5 maps to bit 16.
      if ((this.bitField0_ & 16) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSwitchTime1() {
      boolean present;
      // Field 8 maps to bit 128.
      if ((this.bitField0_ & 128) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSwitchTime2() {
      boolean present;
      // Field 9 maps to bit 256.
      if ((this.bitField0_ & 256) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTotalTime() {
      boolean present;
      // Field 1 maps to bit 1.
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Builder begins from the shared default instance.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<TriathlonTimes, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(TriathlonTimes.getDefaultInstance());
      }
   }
}
