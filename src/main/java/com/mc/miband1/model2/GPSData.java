/*
 * Holds one GPS fix (time in milliseconds, latitude, longitude, altitude) that is stored through
 * DataManager and passed between Android components as a Parcelable. Distances come from
 * Location.distanceBetween rounded to whole metres, and every speed helper turns metres and whole
 * seconds into km/h by multiplying by 3.6. Altitude also carries marker values: setAfterResume
 * writes -99999, and getAltitude, isAfterResume and isAltitudeInvalid read those markers back. The
 * date helpers format the same timestamp in several ways and return an empty string if formatting
 * throws.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import orm.DbCallback;
import orm.DataManager;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "timestamp")
public class GPSData implements DbEntity, Parcelable {

    /**
     * Epoch milliseconds; getId turns it into the record key and every speed calculation uses it.
     */
    private long timestamp;
    private double latitude;
    private double longitude;
    private double altitude;
    @DbIgnore
    private boolean initialData;
    @DbIgnore
    private long _timestamp;
    @DbIgnore
    private long timestampOriginal;
    @DbIgnore
    private int state;

    private static final String TAG = GPSData.class.getSimpleName();

    /**
     * Elapsed time is cut to whole seconds by integer division before the division, e.g. 100 m
     * over 20 500 ms becomes 100 m over 20 s, which is 5 m/s and so 18 km/h.
     */
    public static double calcSpeed(GPSData gpsData1, GPSData gpsData2)
    {
        double dist = (double) gpsData2.calcDistance(gpsData1);
        double dtime = (double) ((gpsData2.getTimestamp() - gpsData1.getTimestamp()) / 1000);
        if(dtime == 0) return 0;
        return 3.6d * dist / dtime;
    }

    /**
     * Walks back from index i to find a sample about 10 s before list[i], then returns the km/h
     * speed between them; the walk never goes below index 0.
     */
    public static double calcSpeed(List<GPSData> gpsDataList, int i)
    {
        GPSData gpsChecked = gpsDataList.get(i);
        GPSData gpsCheck = gpsDataList.get(i);
        long dtime = 0;
        if(i < 1) return 0;
        // The post-decrement means the first pass reads list[i] itself (dtime 0), and each later
        // pass reads one earlier sample; after the loop gpsCheck sits at index i + 1.
        while(dtime < 10000L && i >= 1)
        {
            gpsCheck = gpsDataList.get(i--);
            dtime = gpsChecked.getTimestamp() - gpsCheck.getTimestamp();
        }

        // Compare how close the last two candidate samples are to a 10 second gap
        {
            // diff0 measures the last sample read against the 10 s target and diff1 the one just
            // before it. Example with times 12000, 19000, 25000, 30000 and i = 3: the loop stops
            // on 19000 (dtime 11000), diff0 = 1000 and diff1 = 8000, so 19000 is kept and the
            // speed is distance / 11 s.
            long diff0 = Math.abs(10000L - (gpsChecked.getTimestamp() - gpsDataList.get(i + 1).getTimestamp()));
            long diff1 = Math.abs(10000L - (gpsChecked.getTimestamp() - gpsDataList.get(i).getTimestamp()));
            if(diff0 < diff1 && diff1 >= 8000)
                gpsCheck = gpsDataList.get(i + 1);
        }

        // As with calcSpeed of two points, a gap under one whole second gives no speed (0).
        return calcSpeed(gpsCheck, gpsChecked);
    }

    public GPSData() {
    }

    public GPSData(long timestamp, double latitude, double longitude, double altitude) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public void save()
    {
        DataManager.getInstance().save(this);
    }

    public void save(DbCallback callback)
    {
        DataManager.getInstance().save(this, callback);
    }

    public void delete()
    {
        DataManager.getInstance().delete(this);
    }

    public void delete(DbCallback callback)
    {
        DataManager.getInstance().delete(this, callback);
    }

    @Override
    public String getId() {
        // Two fixes with the same millisecond timestamp share this key.
        return String.valueOf(timestamp);
    }

    /**
     * The update key comes from _timestamp, not timestamp, so changing timestamp does not change
     * the key used here.
     */
    @Override
    public String getIdUpdate() {
        return String.valueOf(_timestamp);
    }

    /**
     * Copies position, time and timestampOriginal only; initialData, state and _timestamp keep
     * their current values.
     */
    public void set(GPSData other)
    {
        this.timestamp = other.timestamp;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.altitude = other.altitude;
        this.timestampOriginal = other.timestampOriginal;
    }

    public String getDate(Context context) {
        try {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);
            Date date = new Date(timestamp);
            return format.format(date) + " " + timeFormat.format(date);
        }
        catch(Exception ex)
        {
            // Any exception while formatting, such as a failing time format lookup, gives an empty
            // string instead of an error.
            return "";
        }
    }


    public String getDateShort(Context context) {
        return DateUtils.formatDateTime(context, timestamp,
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public String getDateTime(Context context) {
        try {
            DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);
            return DateUtils.formatDateTime(context, timestamp,
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR) + " " + timeFormat.format(timestamp);
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public String getFullDateTime(Context context) {
        try {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            return format.format(new Date(timestamp));
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public String getDateTimeShort(Context context) {
        try {
            DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return DateUtils.formatDateTime(context, timestamp,
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR) + " " + timeFormat.format(timestamp);
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public String getTime(Context context) {
        try {
            Date date = new Date(timestamp);
            DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);
            return timeFormat.format(date);
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public String formatAltitude(Context context)
    {
        // When getCountA() returns 1, metres are converted to feet, e.g. 100 m becomes 328 ft
        // after rounding.
        if(UserPreferences.getInstance(context).getCountA() == 1)
        {
            return Math.round(getAltitude() * 3.28084d) + " " + context.getString(R.string.unit_feet);
        }
        return Math.round(getAltitude()) + " " + context.getString(R.string.unit_m);
    }

    public int calcDistance(GPSData other) {
        // A missing other fix counts as zero distance rather than throwing.
        if(other == null) return 0;
        int distanceMeters = calcDistance(latitude, other.latitude, longitude, other.longitude, altitude, other.altitude);
        return distanceMeters;
    }

    public double averageSpeed(GPSData gpsDataEnd) {
        // Returns 0 when the end fix is missing or lies under one whole second away. Math.abs lets the end
        // fix come before or after this one, and the gap is cut to whole seconds.
        if(gpsDataEnd == null || timestamp == gpsDataEnd.timestamp) return 0d;
        double dist = (double) calcDistance(latitude, gpsDataEnd.latitude, longitude, gpsDataEnd.longitude, altitude, gpsDataEnd.altitude);
        double dtime = (double) (Math.abs(timestamp - gpsDataEnd.timestamp) / 1000);
        if(dtime == 0) return 0d;
        return 3.6d * dist / dtime;
    }

    /**
     * Parameters come in pairs per coordinate (lat1, lat2, lon1, lon2, alt1, alt2), not per point,
     * so callers must keep this order. The two altitudes are not passed to distanceBetween, so the
     * result is a surface distance rounded to whole metres.
     */
    public static int calcDistance(double latitude1, double latitude2, double longitude1, double longitude2, double altitude1, double altitude2)
    {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return Math.round(results[0]);
    }

    public double getAltitude() {
        // Placeholder or out-of-range altitudes read as zero
        if(isAltitudeInvalid())
            return 0d;
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTimestampOriginal() {
        // Reading this fills timestampOriginal from timestamp the first time it is still 0, so the
        // getter can change the object.
        if(timestampOriginal == 0) timestampOriginal = timestamp;
        return timestampOriginal;
    }

    public boolean isAfterResume() {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one.
        return altitude == -99999 || altitude == Double.MAX_VALUE || altitude == Double.MIN_VALUE;
    }

    public boolean isAltitudeInvalid() {
        // Same markers as isAfterResume, plus any altitude at or below -10000.
        return altitude == -99999 || altitude == Double.MAX_VALUE || altitude == Double.MIN_VALUE || altitude <= -10000;
    }

    public void setAfterResume(boolean afterResume) {
        // Passing false leaves altitude unchanged, so the resume marker cannot be cleared through
        // this method.
        if(afterResume) altitude = -99999;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isInitialData() {
        return initialData;
    }

    public void setInitialData(boolean initialData)
    {
        this.initialData = initialData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values back in this same order; initialData,
        // state and _timestamp are not written and come back at their defaults.
        dest.writeLong(timestamp);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeLong(timestampOriginal);
    }

    public static final Creator<GPSData> CREATOR = new Creator<GPSData>() {
        @Override
        public GPSData createFromParcel(Parcel in) {
            return new GPSData(in);
        }

        @Override
        public GPSData[] newArray(int size) {
            return new GPSData[size];
        }
    };

    public GPSData(Parcel in) {
        timestamp = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        timestampOriginal = in.readLong();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setTimestampOriginal(long timestampOriginal) {
        this.timestampOriginal = timestampOriginal;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
