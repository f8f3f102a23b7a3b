/*
 * Models one stretch of sleep in a single stage as a stored, parcelable row whose id is its start
 * time in epoch milliseconds. Intervals are built from a minute count and stage code, then
 * compared and merged by their time bounds. They can also fetch the heart and SpO2 readings that
 * fall inside those bounds through paged content-provider queries. calcIntervalsHeartAvgAndSave
 * chains these steps: it fetches heart readings, keeps their average on the object and sends the
 * object as a parcel to the content provider. getIdUpdate reports a separate, unstored field
 * rather than the current start.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.battery.IntPair;
import app.battery.ToggleItem;
import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;
import app.meta.DbIgnore;
import app.meta.DbTable;
import app.query.SelectQuery;
import app.text2.HeartHelper;
import app.text2.Spo2Stats;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@DbTable(name="startDateTime")
public class SleepIntervalData implements DbEntity, Parcelable {
    /**
     * Kept out of the table and returned by getIdUpdate as the update key; setStartDateTime, set
     * and the Parcel constructor never assign it, so changing the start does not change this
     * value.
     */
    @DbIgnore
    private long _startDateTime;
    /**
     * Start in epoch milliseconds; getId returns it as the row id, so two intervals with the same
     * start share one id.
     */
    private long startDateTime;
    private long endDateTime;
    /**
     * Zero means the average has not been computed yet; calcIntervalsHeartAvgAndSave does nothing
     * once this is positive.
     */
    private int heartRateAvg;
    /**
     * Stage code; getTypeDescriptionReadable maps 4, 5, 7 and 8 to the light, deep, awake and REM
     * labels and every other code to an empty string.
     */
    private int type;

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public void save(DbCallback callback) {
        DataManager.getInstance().save(this, callback);
    }

    public void delete(DbCallback callback) {
        DataManager.getInstance().delete(this, callback);
    }

    @Override
    public String getId() {
        return String.valueOf(startDateTime);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_startDateTime);
    }

    public SleepIntervalData(){}

    /**
     * Starts at baseDateTime and spans the pair's first value plus one minutes, so a first value
     * of 9 gives 10 minutes and an end of base + 600000 ms; a first value of 0 still lasts one
     * minute. The pair's second value becomes the stage code, and heartRateAvg stays 0.
     */
    public SleepIntervalData(IntPair p, long baseDateTime) {
        startDateTime = baseDateTime;
        endDateTime = startDateTime + (p.getFirstValue() + 1) * 60 * 1000;
        type = p.getSecondValue();
    }

    /**
     * True only when the whole interval lies within st..en, both ends inclusive; an interval that
     * only partly overlaps returns false.
     */
    public boolean insideInterval(long st, long en) {
        return startDateTime >= st && endDateTime <= en;
    }

    /**
     * Tests the end, not the start, so an interval that begins before en but ends after it still
     * counts as after.
     */
    public boolean isAfter(long en) {
        return endDateTime > en;
    }

    /**
     * Strict comparison: an interval ending exactly at st is not before it.
     */
    public boolean isBefore(long st) {
        return endDateTime < st;
    }

    /**
     * Both bounds are inclusive, so a timestamp equal to the start or the end matches.
     */
    public boolean containsTime(long timestamp) {
        return startDateTime <= timestamp && endDateTime >= timestamp;
    }

    /**
     * Takes the other interval's end and keeps this start, type and heart average. The end is
     * copied without any comparison, so the caller decides which intervals are joined.
     */
    public void mergeInterval(SleepIntervalData sid) {
        this.endDateTime = sid.endDateTime;
    }

    public String getTypeDescriptionReadable(Context ctx) {
        if (type == 4) {
            return ctx.getString(R.string.sleep_type_light);
        } else if (type == 5) {
            return ctx.getString(R.string.sleep_type_deep);
        } else if (type == 7) {
            return ctx.getString(R.string.sleep_type_awake);
        } else if (type == 8) {
            return ctx.getString(R.string.sleep_type_rem);
        } else {
            return "";
        }
    }

    private String getTypeDescription() {
        return "";
    }

    @Override
    public String toString() {
        String ret = "SleepIntervalData\n";
        ret += "  start = " + AppUtils.formatTimestampDate(startDateTime) + "\n";
        ret += "  end = " + AppUtils.formatTimestampDate(endDateTime) + "\n";
        ret += "  type = " + getTypeDescription() + "\n";
        return ret;
    }

    /**
     * Copies the four stored values but not _startDateTime, so this object keeps its own update
     * key.
     */
    public void set(SleepIntervalData sid) {
        this.startDateTime = sid.startDateTime;
        this.endDateTime = sid.endDateTime;
        this.heartRateAvg = sid.heartRateAvg;
        this.type = sid.type;
    }

    /**
     * Returns false without any work when an average is already stored. Otherwise it queries heart
     * readings in the interval, filtered by the idle-alert range from user preferences. It takes
     * element 1 of computeStats as the average, truncates it to int and keeps it, then sends this
     * object through the content provider with retry and returns true.
     */
    public boolean calcIntervalsHeartAvgAndSave(Context ctx) {
        if (this.heartRateAvg > 0) {
            return false;
        }
        ArrayList<HeartMonitorData> hmds = this.getHeartData(ctx, UserPreferences.getInstance(ctx).getIdleAlertConfig());
        HeartHelper hh = HeartHelper.getInstance();
        int avgHeartRate = (int) hh.computeStats(hmds)[1]; //avg
        this.heartRateAvg = avgHeartRate;
        // The bundle carries this object as a parcel, so the heartRateAvg set just above travels
        // with it.
        ContentProviderDB.callWithRetry(
                ctx,
                ContentProviderDB.CONTENT_URI,
                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                null,
                ContentProviderDB.parcelableBundle(this));
        return true;
    }

    /**
     * Passing no toggle means only readings of at least 1 are read. Element 1 of the summary is
     * truncated to int and returned; this object is not modified.
     */
    public int calcIntervalsSpo2AvgAndSave(Context ctx) {
        ArrayList<Spo2Data> spo2Datas = this.getSpo2Data(ctx, null);
        int avgSpo2 = (int) Spo2Stats.getInstance().calculateSummary(spo2Datas)[1]; //avg
        return avgSpo2;
    }

    /**
     * Writes start, end, heart average and type, the order the Parcel constructor reads them in.
     * _startDateTime is not written, so it is 0 on an unparceled copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startDateTime);
        dest.writeLong(endDateTime);
        dest.writeInt(heartRateAvg);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SleepIntervalData> CREATOR = new Creator<SleepIntervalData>() {
        @Override
        public SleepIntervalData createFromParcel(Parcel in) {
            return new SleepIntervalData(in);
        }

        @Override
        public SleepIntervalData[] newArray(int size) {
            return new SleepIntervalData[size];
        }
    };

    public SleepIntervalData(Parcel in) {
        startDateTime = in.readLong();
        endDateTime = in.readLong();
        heartRateAvg = in.readInt();
        type = in.readInt();
    }

    public SleepIntervalData(long startDateTime, long endDateTime, int type) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.type = type;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    /**
     * Milliseconds narrowed to int, which holds only spans below 2^31 ms, about 24.8 days.
     */
    public int getDuration() {
        return (int) (endDateTime - startDateTime);
    }

    /**
     * Whole minutes, truncated by integer division: a span of 90 seconds gives 1.
     */
    public int getDurationMinutes() {
        return (int) ((endDateTime - startDateTime) / 60000);
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * The sum is taken before halving; epoch millisecond values stay far inside long range, so it
     * cannot overflow.
     */
    public long getMiddleDateTime() {
        return (endDateTime + startDateTime) / 2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public void setHeartRateAvg(int heartRateAvg) {
        this.heartRateAvg = heartRateAvg;
    }

    /**
     * Any failure while formatting, including a missing Context, yields an empty string instead of
     * an exception.
     */
    public String getStartTimeShort(Context context) {
        try {
            Date dat = new Date(this.startDateTime);
            DateFormat df = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return df.format(dat);
        } catch (Exception ignored) {

        }

        return "";
    }

    public String getEndTimeShort(Context context) {
        try {
            Date dat = new Date(this.endDateTime);
            DateFormat df = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return df.format(dat);
        } catch (Exception ignored) {

        }

        return "";
    }

    /**
     * Picks the calendar day a night belongs to from the end time in the default time zone. An end
     * hour above 18, from 19:00 on, moves to the start of the next day, so an end at 23:10 counts
     * for the following day. An end at 07:30 or 18:59 counts for its own day.
     */
    public long getSleepDayDataTime() {
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(endDateTime);
        int hr = c.get(Calendar.HOUR_OF_DAY);
        if (hr > 18) //after night goes next day
            return AppUtils.startOfDayMillis(endDateTime + 24 * 3600 * 1000);
        else
            return AppUtils.startOfDayMillis(endDateTime);
    }

    /**
     * Timestamps are matched strictly inside a window widened by one second on each side, so
     * readings exactly at the interval's edges are kept. An enabled toggle bounds the value by its
     * min and max, inclusive. Without one, only values of at least 1 pass, which drops zero
     * readings. Results are sorted by time and loaded page by page.
     */
    public ArrayList<Spo2Data> getSpo2Data(Context ctx, ToggleItem heartToggleConfig) {
        SelectQuery query = new SelectQuery()
                .whereGreaterThan("timestamp", startDateTime - 1000)
                .and().whereLessThan("timestamp", endDateTime + 1000);
        if (heartToggleConfig != null && heartToggleConfig.isEnabled()) {
            query = query.and().whereGreaterOrEqual("value", heartToggleConfig.getMinValue())
                    .and().whereLessOrEqual("value", heartToggleConfig.getMaxValue());
        } else {
            query = query.and().whereGreaterOrEqual("value", 1);
        }
        query = query.orderByAsc("timestamp");
        return ContentProviderDB.queryAllPaged(
                ctx,
                "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                query,
                Spo2Data.class);
    }

    /**
     * Uses the same widened window and ordering as getSpo2Data, but the range filter applies to
     * the intensity column of the heart readings.
     */
    public ArrayList<HeartMonitorData> getHeartData(Context ctx, ToggleItem heartToggleConfig) {
        SelectQuery query = new SelectQuery()
                .whereGreaterThan("timestamp", startDateTime - 1000)
                .and().whereLessThan("timestamp", endDateTime + 1000);
        if (heartToggleConfig != null && heartToggleConfig.isEnabled()) {
            query = query.and().whereGreaterOrEqual("intensity", heartToggleConfig.getMinValue())
                    .and().whereLessOrEqual("intensity", heartToggleConfig.getMaxValue());
        } else {
            query = query.and().whereGreaterOrEqual("intensity", 1);
        }
        query = query.orderByAsc("timestamp");
        return ContentProviderDB.queryAllPaged(
                ctx,
                "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                query,
                HeartMonitorData.class);
    }
}
