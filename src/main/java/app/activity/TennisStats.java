/*
 * Protobuf-lite message holding seven integer tennis metrics: total, forehand and backhand swing
 * counts, a serve count, and forehand, backhand and serve percentages. No getters are declared.
 * dynamicMethod serves the protobuf runtime by creating instances and builders, describing the
 * field layout, returning the shared default instance and building the parser once.
 */
package app.activity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TennisStats extends GeneratedMessageLite<TennisStats, TennisStats.Builder> implements MessageLiteOrBuilder {
   public static final int BACKHANDPERCENTAGE_FIELD_NUMBER = 6;
   public static final int FOREHANDPERCENTAGE_FIELD_NUMBER = 5;
   private static volatile Parser<TennisStats> PARSER;
   public static final int PERCENTAGEOFSERVETIMES_FIELD_NUMBER = 7;
   public static final int SERVETIMES_FIELD_NUMBER = 4;
   public static final int TIMESOFBACKHANDSWING_FIELD_NUMBER = 3;
   public static final int TIMESOFFOREHANDSWING_FIELD_NUMBER = 2;
   public static final int TOTALTIMESOFSWING_FIELD_NUMBER = 1;
   /**
    * Initialized before the static block below, so that block registers a non-null instance.
    */
   private static final TennisStats DEFAULT_INSTANCE = new TennisStats();
   private int backhandPercentage_;
   /**
    * Presence bits, listed first in the field-name array ahead of the seven value fields.
    */
   private int bitField0_;
   private int forehandPercentage_;
   private int percentageOfServeTimes_;
   private int serveTimes_;
   private int timesOfBackhandSwing_;
   private int timesOfForehandSwing_;
   private int totalTimesOfSwing_;

   public static TennisStats getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(TennisStats.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      Object[] fieldNames;
      switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new TennisStats();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // The value names follow field numbers 1 to 7, from totalTimesOfSwing_ through
            // percentageOfServeTimes_, unlike the alphabetical declaration order.
            fieldNames = new Object[]{"bitField0_", "totalTimesOfSwing_", "timesOfForehandSwing_", "timesOfBackhandSwing_", "serveTimes_", "forehandPercentage_", "backhandPercentage_", "percentageOfServeTimes_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked locking: once PARSER is set the lock is skipped, and the re-read
            // inside the lock stops a racing thread from making a second parser.
            Parser<TennisStats> parser = PARSER;
            if (parser == null) {
               synchronized (TennisStats.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Always returns 1, so the message counts as initialized whatever is set.
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   /**
    * Builder starts from the shared default instance.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<TennisStats, Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(TennisStats.getDefaultInstance());
      }
   }
}
