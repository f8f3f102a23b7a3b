/*
 * Holds one heart-rate reading (timestamp plus bpm in intensity) that is stored through
 * DataManager, passed as a Parcelable and shown through ValueEntry as a charted value with a text
 * label. Readings built from a raw value or a batch go through cleanHeartValue. Readings copied
 * from an ActivityData or HeartRateSample, or set with setIntensity, are taken as given. getZone
 * sorts a bpm value into zones 1 to 6 against the thresholds in an IntMetrics, and the date
 * helpers format the timestamp, returning an empty string if formatting throws.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import orm.DbCallback;
import orm.DataManager;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

import app.tables31.HeartRateSample;

import app.model2.IntMetrics;

import app.battery.ValueEntry;

@DbTable(name = "timestamp")
public class HeartMonitorData implements DbEntity, Parcelable, ValueEntry
{

    private long timestamp;
    private int intensity;
    private long syncedGFit;
    private boolean hidden;
    private boolean isWorkout;
    private boolean isActivityValue;
    @DbIgnore
    private long _timestamp;
    /**
     * Kept out of Java serialization by transient, but writeToParcel still carries it.
     */
    @DbIgnore
    private transient int intensityMin;
    @DbIgnore
    private transient int intensityMax;

    /**
     * Readings of 6 bpm or less, or 250 or more, become 0: 5 gives 0, 72 stays 72 and 250 gives 0.
     */
    public static int cleanHeartValue(int value) {
        if(value <= 6 || value >= 250) return 0;
        else return value;
    }


    public HeartMonitorData(long timestamp, ArrayList<Integer> hrBatch)
    {
        this.timestamp = timestamp;
        // An empty batch gives intensity 0 and leaves min and max at 0.
        if(hrBatch.size() > 0)
        {
            int[] stats = AppUtils.computeStatistics(hrBatch);
            // Only stats[0] is cleaned; the max from stats[1] and min from stats[2] are stored as
            // returned, so they can hold values that cleanHeartValue would zero.
            intensity = cleanHeartValue(stats[0]);
            intensityMax = stats[1];
            intensityMin = stats[2];
        }
        else
        {
            intensity = 0;
        }
    }

    public HeartMonitorData(long timestamp, int intensity)
    {
        this.timestamp = timestamp;
        this.intensity = cleanHeartValue(intensity);
    }

    /**
     * The heart value is copied without cleanHeartValue.
     */
    public HeartMonitorData(ActivityData activityData) {
        this.timestamp = activityData.getTimestamp();
        this.intensity = activityData.getHeartValue();
    }

    public HeartMonitorData(HeartRateSample sample)
    {
        this.timestamp = sample.getTimestamp();
        this.intensity = sample.getHeartRate();
    }

    public HeartMonitorData()
    {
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
        return String.valueOf(timestamp);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_timestamp);
    }

    /**
     * Copies every reading field, including the transient min and max, but not _timestamp.
     */
    public void set(HeartMonitorData other)
    {
        this.timestamp = other.timestamp;
        this.intensity = other.intensity;
        this.syncedGFit = other.syncedGFit;
        this.hidden = other.hidden;
        this.isWorkout = other.isWorkout;
        this.isActivityValue = other.isActivityValue;
        this.intensityMax = other.intensityMax;
        this.intensityMin = other.intensityMin;
    }

    public void setIsActivityValue(boolean value) {
        this.isActivityValue = value;
    }

    public boolean isActivityValue() {
        return isActivityValue;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public boolean isSyncedGFit() {
        return syncedGFit != 0;
    }

    public void setSyncedGFit(long syncedGFit) {
        this.syncedGFit = syncedGFit;
    }

    public void setIsWorkout(boolean isWorkout) {
        this.isWorkout = isWorkout;
    }

    @Override
    public long getDateTime() {
        return timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isWorkout() {
        return isWorkout;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must read these fields in this same order; the three booleans go as
     * single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeInt(intensity);
        dest.writeLong(syncedGFit);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (isWorkout ? 1 : 0));
        dest.writeByte((byte) (isActivityValue ? 1 : 0));
        dest.writeInt(intensityMax);
        dest.writeInt(intensityMin);
    }

    public static final Creator<HeartMonitorData> CREATOR = new Creator<HeartMonitorData>() {
        @Override
        public HeartMonitorData createFromParcel(Parcel in) {
            return new HeartMonitorData(in);
        }

        @Override
        public HeartMonitorData[] newArray(int size) {
            return new HeartMonitorData[size];
        }
    };

    public HeartMonitorData(Parcel in) {
        timestamp = in.readLong();
        intensity = in.readInt();
        syncedGFit = in.readLong();
        hidden = in.readByte() != 0;
        isWorkout = in.readByte() != 0;
        isActivityValue = in.readByte() != 0;
        intensityMax = in.readInt();
        intensityMin = in.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public int getIntensityMin() {
        return intensityMin;
    }

    public void setIntensityMin(int intensityMin) {
        this.intensityMin = intensityMin;
    }

    public int getIntensityMax() {
        return intensityMax;
    }

    public void setIntensityMax(int intensityMax) {
        this.intensityMax = intensityMax;
    }

    public String getDate(Context context, boolean checkCurrentDate) {
        // When asked to and the reading falls on today, the current_day string is shown instead of
        // a date.
        if(checkCurrentDate && AppUtils.isSameDay(timestamp, System.currentTimeMillis()))
        {
            return context.getString(R.string.current_day);
        }
        else
        {
            return DateUtils.formatDateTime(context, timestamp,
                    DateUtils.FORMAT_SHOW_DATE);
        }
    }

    public String getDateShort(Context context) {
        return DateUtils.formatDateTime(context, timestamp,
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public String getDateTimeShort(Context context) {
        try {
            DateFormat format2 = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return DateUtils.formatDateTime(context, timestamp,
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR) + " " + format2.format(timestamp);
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public String getTime(Context context) {
        try {
            Date d1 = new Date(timestamp);
            DateFormat format2 = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);
            return format2.format(d1);
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public String getTimeShort(Context context) {
        try {
            Date d1 = new Date(timestamp);
            DateFormat format2 = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return format2.format(d1);
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public int getZone(IntMetrics metrics)
    {
        return getZone(metrics, intensity);
    }

    /**
     * Thresholds are tried in a fixed order (getKind, getChannelCount, getWeight, getVisibleCount,
     * getWidth, getTargetCount), and the first one the heart value reaches decides the zone; the
     * first two both give zone 1. For example, a value below the first three thresholds but at or
     * above getVisibleCount gives zone 3, and a value below all six gives zone 6.
     */
    public static int getZone(IntMetrics heartZones, int heart)
    {
        int resultZone = 1;
        if(heart >= heartZones.getKind())
        {
            resultZone = 1;
        }
        else
        if(heart >= heartZones.getChannelCount())
        {
            resultZone = 1;
        }
        else
        if(heart >= heartZones.getWeight())
        {
            resultZone = 2;
        }
        else
        if(heart >= heartZones.getVisibleCount())
        {
            resultZone = 3;
        }
        else
        if(heart >= heartZones.getWidth())
        {
            resultZone = 4;
        }
        else
        if(heart >= heartZones.getTargetCount())
        {
            resultZone = 5;
        }
        else
        {
            resultZone = 6;
        }
        return resultZone;
    }

    @Override
    public String getTextInfo(Context context) {
        // Produces the chart label: short date and time on one line, then the bpm on the next.
        return AppUtils.formatDateTimeShort(timestamp, context) + "\n" + intensity + " " + context.getString(R.string.heart_bpm);
    }

    @Override
    public double getValue() {
        return intensity;
    }
}
