/*
 * Holds the hour and minute of sunrise and sunset as bytes, serialised by Gson under short keys.
 * parse reads a JSON reply, and only when its status is ok does it take the sunrise and sunset
 * timestamps from the results object. It converts them to the device's default time zone before
 * keeping the hour and minute. Any parse error, or any other status, yields null.
 */
package app.config6;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class SunTimes {
    @SerializedName("aa")
    public byte sunriseHour;
    @SerializedName("ab")
    public byte sunriseMinute;
    @SerializedName("ba")
    public byte sunsetHour;
    @SerializedName("bb")
    public byte sunsetMinute;

    public SunTimes() {
    }

    public static SunTimes parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // The status is compared case-insensitively; any other value falls through to return
            // null.
            if ("ok".equals(json.getString("status").toLowerCase())) {
                json = json.getJSONObject("results");

                Date sunrise, sunset;
                String strSunrise = json.getString("sunrise");
                String strSunset = json.getString("sunset");
                // Example: 2020-06-21T04:43:00+0000 read on a device at UTC+2 gives sunrise hour
                // 6, minute 43.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                sunrise = sdf.parse(strSunrise);
                sunset = sdf.parse(strSunset);

                Calendar sunriseCal = GregorianCalendar.getInstance();
                sunriseCal.setTime(sunrise);

                Calendar sunsetCal = GregorianCalendar.getInstance();
                sunsetCal.setTime(sunset);

                return new SunTimes(
                        sunriseCal.get(Calendar.HOUR_OF_DAY),
                        sunriseCal.get(Calendar.MINUTE),
                        sunsetCal.get(Calendar.HOUR_OF_DAY),
                        sunsetCal.get(Calendar.MINUTE)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Values are narrowed to byte; hours 0 to 23 and minutes 0 to 59 fit without loss.
     */
    public SunTimes(int sunriseHour, int sunriseMinute, int sunsetHour, int sunsetMinute) {
        this.sunriseHour = (byte) sunriseHour;
        this.sunriseMinute = (byte) sunriseMinute;
        this.sunsetHour = (byte) sunsetHour;
        this.sunsetMinute = (byte) sunsetMinute;
    }

    public byte getSunriseHour() {
        return sunriseHour;
    }

    public byte getSunriseMinute() {
        return sunriseMinute;
    }

    public byte getSunsetHour() {
        return sunsetHour;
    }

    public byte getSunsetMinute() {
        return sunsetMinute;
    }
}
