/*
 * Protobuf-lite message holding average, highest and lowest temperature as floats. It declares no
 * getters. dynamicMethod is how the protobuf runtime creates instances and builders, learns the
 * field layout, gets the shared default instance and builds the parser once.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TemperatureStats extends GeneratedMessageLite<TemperatureStats, TemperatureStats.Builder> implements MessageLiteOrBuilder {
   public static final int AVERAGETEMPERATURE_FIELD_NUMBER = 1;
   public static final int HIGHESTTEMPERATURE_FIELD_NUMBER = 2;
   public static final int LOWESTTEMPERATURE_FIELD_NUMBER = 3;
   private static volatile Parser<TemperatureStats> PARSER;
   /**
    * Declared before the static block, so the registered default is already built.
    */
   private static final TemperatureStats DEFAULT_INSTANCE = new TemperatureStats();
   private float averageTemperature_;
   private int bitField0_;
   private float highestTemperature_;
   private float lowestTemperature_;

   public static TemperatureStats getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(TemperatureStats.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      Object[] fieldNames;
      switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new TemperatureStats();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The names after bitField0_ follow field numbers 1 to 3: average, highest, lowest.
            fieldNames = new Object[]{"bitField0_", "averageTemperature_", "highestTemperature_", "lowestTemperature_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // The volatile field is read first and read again under the class lock, so only one
            // parser is ever stored even when first calls run concurrently.
            Parser<TemperatureStats> parser = PARSER;
            if (parser == null) {
               synchronized (TemperatureStats.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Reports initialized without inspecting any field.
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   /**
    * Builder seeded from the shared default instance.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<TemperatureStats, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(TemperatureStats.getDefaultInstance());
      }
   }
}
