/*
 * Turns a SpanRecord into GPSData. The time is baseTime plus the span timestamp, and longitude and
 * latitude are begin and finish divided by 3,000,000; for example, a begin of 360,000,000 gives
 * 120.0.
 */
package app.activity;

import com.mc.miband1.model2.GPSData;
import sensor.records.SpanRecord;

public final class GpsDataConverter {
   public static final GPSData toGpsData(SpanRecord span, long baseTime) {
      GPSData data = new GPSData();
      data.setTime(baseTime + span.getTimestamp());
      double coordinate = span.getBegin();
      Double.isNaN(coordinate);
      data.setLongitude(coordinate / 3000000.0D);
      coordinate = span.getFinish();
      Double.isNaN(coordinate);
      data.setLatitude(coordinate / 3000000.0D);
      return data;
   }
}
