/*
 * Models one stress reading, made of a timestamp, a value and a manual/auto type, as a database
 * entity whose id is the timestamp. The static helpers turn a list of readings into summaries:
 * daily min/max/sum figures, a summary array, bar segment widths and per-zone percentages and
 * durations. Values are split into four bands at 40, 60 and 80, and getZone, getText and
 * getStressBarX all use those same bounds. Instances are saved and deleted through DataManager.
 * They pass between Android components as a Parcel holding timestamp, value and type in that
 * order.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import app.battery.TextInfoSource;
import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbEntityName;
import app.meta.DbIgnore;
import app.meta.DbTable;

import stats.DailyStat;

@DbTable(name = "timestamp")
@DbEntityName(name = "StressData")
public class StressData implements DbEntity, Parcelable, TextInfoSource {

    public static final int TYPE_MANUAL = 0;
    public static final int TYPE_AUTO = 1;

    private static final String TAG = StressData.class.getSimpleName();

    /**
     * Acts as the entity id: getId returns it as a string, so two readings with the same timestamp
     * share one id.
     */
    private long timestamp;
    /**
     * Kept out of persistence by DbIgnore; getIdUpdate returns it as a string.
     */
    @DbIgnore
    private long _timestamp;
    /**
     * Holds TYPE_MANUAL or TYPE_AUTO. It starts at 0 (manual) unless setType, set or a Parcel
     * changes it.
     */
    private int xType;
    private int value;

    /**
     * Zero values are skipped. An empty or all-zero list therefore passes the untouched sentinels
     * MAX_VALUE and MIN_VALUE, with size 0, to DailyStat.update. For example, values 30, 0 and 50
     * give min 30, max 50, avg 80 and size 2.
     */
    public static DailyStat buildDayData(Context context, long time, List<StressData> stressList) {
        DailyStat dailyStat = new DailyStat(time);
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int avg = 0;
        int size = 0;
        for (StressData dayData : stressList) {
            if (dayData.getValue() == 0) {
                continue;
            }

            min = Math.min(min, dayData.getValue());
            max = Math.max(max, dayData.getValue());
            // Despite its name, avg holds the running int total, not a mean.
            avg = avg + dayData.getValue();
            size++;
        }
        dailyStat.update(min, max, avg, size);
        return dailyStat;
    }

    public static long[] getStats(List<StressData> data) {
        // Layout is {max, mean, min, timestamp of min, timestamp of max}. A null list returns all
        // zeros.
        long[] res = new long[5];
        if (data == null) {
            return res;
        }
        int max = 0;
        int min = Integer.MAX_VALUE;
        long maxT = 0;
        long minT = 0;
        double sum = 0;
        int count = 0;
        for (StressData heartRateData : data) {
            if (heartRateData == null || heartRateData.getValue() == 0) {
                continue;
            }
            // The strict comparisons keep the first reading that reaches a new max or min, so
            // later ties do not move maxT or minT.
            if (max < heartRateData.getValue()) {
                max = heartRateData.getValue();
                maxT = heartRateData.getTimestamp();
            }
            if (min > heartRateData.getValue()) {
                min = heartRateData.getValue();
                minT = heartRateData.getTimestamp();
            }
            sum += heartRateData.getValue();
            count++;
        }
        res[0] = max;
        // The mean divides by the number of counted entries, leaving out zero and null entries that
        // the loop skipped. For example, values 50, 0 and 70 give 120 / 2 = 60.
        if (count > 0)
            res[1] = (int) Math.round(sum / ((double) count));
        // When nothing was counted, min reports 0 instead of the MAX_VALUE sentinel.
        res[2] = min == Integer.MAX_VALUE ? 0 : min;
        res[3] = minT;
        res[4] = maxT;
        return res;
    }

    // x, 0-39, 40-59, 60-79, 80-100
    public static float[] getStressBarX(DailyStat dailyStat) {
        // res[0] is the blank offset up to min, and each later entry is the drawn length inside
        // its band. Bands lying fully between min and max keep these default widths.
        float[] res = new float[]{0, 40, 20, 20, 20};

        int min = dailyStat.getMinRounded();
        int max = dailyStat.getMaxRounded();
        res[0] = min;
        // A min of 100 or more matches no branch, so the band widths keep their defaults.
        if (min < 40) {
            res[1] = Math.max(40 - min, 0);
        } else if (min >= 40 && min < 60) {
            res[1] = 0;
            res[2] = Math.max(60 - min, 0);
        } else if (min >= 60 && min < 80) {
            res[1] = 0;
            res[2] = 0;
            res[3] = Math.max(80 - min, 0);
        } else if (min >= 80 && min < 100) {
            res[1] = 0;
            res[2] = 0;
            res[3] = 0;
            res[4] = Math.max(100 - min, 0);
        }

        // Trace for min 45 and max 70: the min pass gives {45, 0, 15, 20, 20}, and this pass then
        // sets res[4]=0 and res[3]=10. The result is {45, 0, 15, 10, 0}, whose total 45+15+10
        // reaches 70.
        if (max >= 80) {
            res[4] = Math.max(0, max - 80);
        } else if (max >= 60) {
            res[4] = 0;
            res[3] = Math.max(0, max - 60);
        } else if (max >= 40) {
            res[4] = 0;
            res[3] = 0;
            res[2] = Math.max(0, max - 40);
        } else if (max > 0) {
            res[4] = 0;
            res[3] = 0;
            res[2] = 0;
            res[1] = Math.max(0, max - min);
        } else {
            res[4] = 0;
            res[3] = 0;
            res[2] = 0;
            res[1] = 0;
        }

        return res;
    }

    /**
     * Maps a value to zone 0 to 3 using the same bounds as getText; 40, for example, falls in zone
     * 1.
     */
    private int getZone() {
        if (value < 40) return 0;
        if (value < 60) return 1;
        if (value < 80) return 2;
        return 3;
    }

    // count..., duration...
    public static int[] getZonesPerc(List<StressData> data) {
        // Indices 0-3 first count readings per zone and are later turned into percentages. Indices
        // 4-7 stay as raw seconds spent per zone.
        int[] res = new int[8];

        StressData prev = null;
        int prevActivity = -1;
        for (StressData stressData : data) {
            int activity = stressData.getZone();
            res[activity] = res[activity] + 1;

            if (prev != null) {
                // the duration goes to the zone whose value is nearer to the midpoint
                int durationZone = activity;
                if (prevActivity != activity) {
                    // When the zones differ, the gap goes to the previous zone only if the current
                    // value is strictly nearer the rounded midpoint. With prev 35 and current 64,
                    // middle is round(49.5)=50 and the distances are 15 and 14, so prev's zone 0
                    // takes the gap. Exact ties go to the current zone.
                    int middle = Math.round((prev.getValue() + stressData.getValue()) / 2.0f);
                    if (Math.abs(middle - prev.getValue()) > Math.abs(middle - stressData.getValue())) {
                        durationZone = prevActivity;
                    }
                }
                // The absolute millisecond gap is truncated to whole seconds, so reading order
                // does not make the result negative.
                res[durationZone + 4] = res[durationZone + 4] + (int) (Math.abs(stressData.getTimestamp() - prev.getTimestamp()) / 1000);
            }

            prev = stressData;
            prevActivity = activity;
        }

        double sum = data.size();
        for (int i = 0; i < 4; i++) {
            // For an empty list, 0/0.0 gives NaN and Math.round turns it into 0. The rounded
            // percentages need not add up to 100.
            res[i] = (int) Math.round(((double) res[i]) / sum * 100.0);
        }

        return res;
    }

    /**
     * The type is left at 0, which is TYPE_MANUAL.
     */
    public StressData(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public StressData() {
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public void delete(DbCallback callback) {
        DataManager.getInstance().deleteWithCallback(this, callback);
    }

    /**
     * A null context returns an empty string; otherwise the value maps to one of four labels using
     * the zone bounds.
     */
    public static String getText(Context context, int value) {
        if (context == null) return "";
        if (value < 40) return context.getString(R.string.stress_relaxed);
        if (value < 60) return context.getString(R.string.stress_mild);
        if (value < 80) return context.getString(R.string.stress_moderate);
        return context.getString(R.string.stress_high);
    }

    public String getDate(Context context, boolean currentDayAsToday) {
        if (currentDayAsToday) {
            long cur = System.currentTimeMillis();
            if (AppUtils.isSameDay(timestamp, cur)) {
                return context.getString(R.string.current_day);
            } else {
                return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE);
            }
        } else {
            return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE);
        }
    }

    public long getDateTime() {
        return timestamp;
    }

    public String getDateTimeShort(Context context) {
        try {
            DateFormat timeFormat = AppUtils.getTimeFormat(context, 3);
            // Automatic readings show a time range that starts 5 minutes (300000 ms) before the
            // timestamp. Any formatting exception makes the method return an empty string.
            if (this.getType() == TYPE_AUTO)
                return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR)
                        + " " +
                        DateUtils.formatDateRange(context, timestamp - 5 * 60 * 1000, timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
            return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR)
                    + " " + timeFormat.format(timestamp);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getId() {
        return String.valueOf(timestamp);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_timestamp);
    }

    public String getText(Context context) {
        return getText(context, value);
    }

    @Override
    public String getTextInfo(Context context) {
        return AppUtils.formatDateTimeShort(timestamp, context) + "\n" + value + " - " + getText(context);
    }

    public String getTimeFormatted(Context context) {
        if (context == null) {
            // Without a context, the raw millisecond timestamp is returned as text.
            return String.valueOf(timestamp);
        }
        DateFormat timeFormat = AppUtils.getTimeFormat(context, 3);
        return timeFormat.format(new Date(timestamp));
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return xType;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void save(DbCallback callback) {
        DataManager.getInstance().saveWithCallback(this, callback);
    }

    /**
     * Copies only the three persisted and parceled fields; _timestamp keeps its own value.
     */
    public void set(StressData object) {
        this.timestamp = object.timestamp;
        this.value = object.value;
        this.xType = object.xType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.xType = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor.
        dest.writeLong(timestamp);
        dest.writeInt(value);
        dest.writeInt(xType);
    }

    public static final Creator<StressData> CREATOR = new Creator<StressData>() {
        public StressData createFromParcel(Parcel source) {
            return new StressData(source);
        }

        public StressData[] newArray(int size) {
            return new StressData[size];
        }
    };

    public StressData(Parcel in) {
        this.timestamp = in.readLong();
        this.value = in.readInt();
        this.xType = in.readInt();
    }

}
