/*
 * Protobuf-lite message with nine integer swim metrics, from main swimming style and trips through
 * strokes, swolf, stroke rates, pool length and unit. dynamicMethod is the protobuf runtime's
 * single entry point: it creates instances and builders, describes the field layout, returns the
 * shared default instance and builds the parser once. Every field has a getter and a has-method.
 * Each has-method tests one bit of bitField0_, namely 1 shifted left by the field number minus
 * one.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SwimStats extends GeneratedMessageLite<SwimStats, SwimStats.Builder> implements MessageLiteOrBuilder {
   public static final int AVERAGEDISTANCEPERSTROKE_FIELD_NUMBER = 4;
   public static final int AVERAGESTROKERATE_FIELD_NUMBER = 6;
   public static final int MAINSWIMMINGSTYLE_FIELD_NUMBER = 1;
   public static final int MAXIMUMSTROKERATE_FIELD_NUMBER = 7;
   private static volatile Parser<SwimStats> PARSER;
   public static final int POOLLENGTH_FIELD_NUMBER = 8;
   public static final int SWOLF_FIELD_NUMBER = 5;
   public static final int TOTALSTROKES_FIELD_NUMBER = 3;
   public static final int TRIPS_FIELD_NUMBER = 2;
   public static final int UNIT_FIELD_NUMBER = 9;
   /**
    * Initialized before the static block runs, so registration receives an instance that is
    * already built.
    */
   private static final SwimStats DEFAULT_INSTANCE = new SwimStats();
   private int averageDistancePerStroke_;
   private int averageStrokeRate_;
   /**
    * Presence flags, one bit per field; a getter alone cannot tell an unset field from a stored 0.
    */
   private int bitField0_;
   private int mainSwimmingStyle_;
   private int maximumStrokeRate_;
   private int poolLength_;
   private int swolf_;
   private int totalStrokes_;
   private int trips_;
   private int unit_;

   public static SwimStats getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Hands back the shared default instance, not a new object.
    */
   public static SwimStats newDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(SwimStats.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      Object[] fieldNames;
      switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new SwimStats();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The names after bitField0_ are in field-number order 1 to 9, from mainSwimmingStyle_
            // through unit_, not in declaration order.
            fieldNames = new Object[]{"bitField0_", "mainSwimmingStyle_", "trips_", "totalStrokes_", "averageDistancePerStroke_", "swolf_", "averageStrokeRate_", "maximumStrokeRate_", "poolLength_", "unit_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked locking on the volatile PARSER, so the parser is created at most once
            // even under concurrent first calls.
            Parser<SwimStats> parser = PARSER;
            if (parser == null) {
               synchronized (SwimStats.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Always answers initialized, because no field is checked.
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public int getAverageDistancePerStroke() {
      return this.averageDistancePerStroke_;
   }

   public int getAverageStrokeRate() {
      return this.averageStrokeRate_;
   }

   public int getMainSwimmingStyle() {
      return this.mainSwimmingStyle_;
   }

   public int getMaximumStrokeRate() {
      return this.maximumStrokeRate_;
   }

   public int getPoolLength() {
      return this.poolLength_;
   }

   public int getSwolf() {
      return this.swolf_;
   }

   public int getTotalStrokes() {
      return this.totalStrokes_;
   }

   public int getTrips() {
      return this.trips_;
   }

   public int getUnit() {
      return this.unit_;
   }

   public boolean hasAverageDistancePerStroke() {
      boolean present;
      // Field 4 maps to bit 1 << 3 = 8.
      if ((this.bitField0_ & 8) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasAverageStrokeRate() {
      boolean present;
      // Field 6 maps to bit 32.
      if ((this.bitField0_ & 32) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMainSwimmingStyle() {
      boolean present;
      // Field 1 maps to the lowest bit.
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMaximumStrokeRate() {
      boolean present;
      // Field 7 maps to bit 64.
      if ((this.bitField0_ & 64) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasPoolLength() {
      boolean present;
      // Field 8 maps to bit 1 << 7 = 128.
      if ((this.bitField0_ & 128) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSwolf() {
      boolean present;
      // Field 5 maps to bit 16.
      if ((this.bitField0_ & 16) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTotalStrokes() {
      boolean present;
      // Field 3 maps to bit 4.
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTrips() {
      boolean present;
      // Field 2 maps to bit 2.
      if ((this.bitField0_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasUnit() {
      boolean present;
      // Field 9 maps to bit 256, the ninth bit.
      if ((this.bitField0_ & 256) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Starts from the shared default instance and declares no setters of its own.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<SwimStats, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(SwimStats.getDefaultInstance());
      }
   }
}
