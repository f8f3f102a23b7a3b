/*
 * Holds one stored SpO2 record, keyed by its timestamp, for manual entries, point readings and
 * several device record kinds chosen by the type constant. Each factory method fills only the
 * fields its kind uses. Every factory except makeSpo2Manual takes time in seconds and turns it
 * into milliseconds with daylight saving stripped. Static helpers sort values into four zones and
 * turn lists of readings into zone shares and durations, daily min/max stats, bar widths and
 * summary figures. Every stored field is parceled for transfer.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.meta.DbEntityName;
import app.meta.DbIgnore;
import app.meta.DbTable;
import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;
import app.battery.TextInfoSource;
import app.tables25.BandTimeUtil;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import stats.DailyStat;

@DbTable(name = "timestamp")
@DbEntityName(name = "Spo2Data")
public class Spo2Data implements DbEntity, Parcelable, TextInfoSource {
    private static final String TAG = Spo2Data.class.getSimpleName();

    /**
     * Record kind codes stored in type; each factory method sets exactly one of them.
     */
    public static final int TYPE_OSADATA = 1;
    public static final int TYPE_OSADATAEXTENDED = 2;
    public static final int TYPE_POINTDATA = 3;
    public static final int TYPE_POINTDATAEXTENDS = 4;
    public static final int TYPE_OSAEVENTDATA = 5;
    public static final int TYPE_OSAEVENTYORKDATA = 6;
    public static final int TYPE_ODIDATA = 7;
    public static final int TYPE_MANUAL = 8;

    /**
     * Excluded from the table and returned by getIdUpdate; set and the Parcel constructor never
     * assign it, so it keeps its value across both.
     */
    @DbIgnore
    private long _timestamp;
    /**
     * Epoch milliseconds and the row id; records built by the device factories hold it after
     * conversion from seconds.
     */
    private long timestamp;
    private int type;
    /**
     * Saturation reading. The event and ODI factories leave it 0, and buildDayData and getStats
     * skip zero values.
     */
    private int value;
    private byte time;

    private int version;

    /**
     * Byte payloads are stored as the references given, not copied, and stay null for kinds that
     * don't set them. writeByteArray and createByteArray carry a null array through a parcel as
     * null.
     */
    private byte[] spo2History;
    private byte[] spo2High;
    private byte[] spo2Low;
    private byte[] signalQuality;
    private byte[] extend;
    private byte[] hr;

    private int spo2Decrease;
    private int descend;

    /**
     * Milliseconds, after the same seconds-to-milliseconds and daylight-saving conversion that
     * timestamp gets.
     */
    private long stopTime;
    private long odi;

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
        return String.valueOf(timestamp);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_timestamp);
    }

    public Spo2Data() {}

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * With useToday, a record from the current local day shows the current-day label; otherwise
     * the platform formats the date alone.
     */
    public String getDate(Context ctx, boolean useToday) {
        if (useToday && (AppUtils.isSameDay(timestamp, System.currentTimeMillis()))) {
            return ctx.getString(R.string.current_day);
        } else {
            return DateUtils.formatDateTime(ctx, timestamp, DateUtils.FORMAT_SHOW_DATE);
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Unlike the device factories, this keeps the given timestamp as milliseconds with no
     * conversion.
     */
    public static Spo2Data makeSpo2Manual(long timestamp, int value) {
        Spo2Data d = new Spo2Data(timestamp, value);
        d.timestamp = timestamp;
        d.type = Spo2Data.TYPE_MANUAL;
        return d;
    }

    /**
     * Both timestamp and value go through the Context constructor, which treats timestamp as
     * seconds.
     */
    public static Spo2Data makeSpo2OsaData(Context ctx, long timestamp, byte value, byte time) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, value);
        spo2Data.type = TYPE_OSADATA;
        spo2Data.time = time;
        return spo2Data;
    }

    public static Spo2Data makeSpo2OsaDataExtends(Context ctx,
                                                  int version,
                                                  long timestamp, int value, byte time,
                                                  byte[] spo2High,
                                                  byte[] spo2Low,
                                                  byte[] signalQuality,
                                                  byte[] ex
                                               ) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, value);
        spo2Data.type = TYPE_OSADATAEXTENDED;
        spo2Data.time = time;
        spo2Data.version = version;
        spo2Data.spo2High = spo2High;
        spo2Data.spo2Low = spo2Low;
        spo2Data.signalQuality = signalQuality;
        spo2Data.extend = ex;
        return spo2Data;
    }

    public static Spo2Data makeSpo2PointData(Context ctx, long timestamp, byte value) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, value);
        spo2Data.type = TYPE_POINTDATA;
        return spo2Data;
    }

    public static Spo2Data makeSpo2PointDataExtends(Context ctx, int version, long timestamp, int value, byte[] spo2History) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, value);
        spo2Data.type = TYPE_POINTDATAEXTENDS;
        spo2Data.version = version;
        spo2Data.spo2History = spo2History;
        return spo2Data;
    }

    /**
     * Event records carry no saturation value, so value is 0 and the statistics helpers skip them.
     */
    public static Spo2Data makeSpo2OsaEventData(Context ctx, int version, long timestamp, int spo2Decrease, byte[] spo2History, byte[] hr) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, 0);
        spo2Data.type = TYPE_OSAEVENTDATA;
        spo2Data.version = version;
        spo2Data.spo2Decrease = spo2Decrease;
        spo2Data.spo2History = spo2History;
        spo2Data.hr = hr;
        return spo2Data;
    }

    public static Spo2Data makeSpo2OsaEventYorkData(Context ctx, long timestamp, int descend) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, 0);
        spo2Data.type = TYPE_OSAEVENTYORKDATA;
        spo2Data.descend = descend;
        return spo2Data;
    }

    /**
     * Both timestamp and stopTime arrive in seconds and are converted the same way; odi is stored
     * as given.
     */
    public static Spo2Data makeSpo2OdiData(Context ctx, long timestamp, long stopTime, long odi) {
        Spo2Data spo2Data = new Spo2Data(ctx, timestamp, 0);
        spo2Data.type = TYPE_ODIDATA;
        spo2Data.stopTime = BandTimeUtil.stripDaylightSaving(ctx, stopTime * 1000);
        spo2Data.odi = odi;
        return spo2Data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getZone() {
        return getZone(value);
    }

    public String getText(Context ctx) {
        return getText(ctx, value);
    }

    /**
     * A null Context falls back to the raw millisecond value as text instead of throwing.
     */
    public String getTimeFormatted(Context context) {
       if (context == null) {
           return String.valueOf(this.timestamp);
       }
       DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.SHORT);
       return timeFormat.format(new Date(this.timestamp));
    }

    @Override
    public String getTextInfo(Context context) {
        return AppUtils.formatDateTimeShort(timestamp, context) + "\n" + value + " - " + getText(context);
    }

    /**
     * Uses the same bounds as getZone: below 85, 85 to 89, 90 to 94, and 95 or more, so 88 gives
     * the moderate label. A null Context yields an empty string.
     */
    public static String getText(Context ctx, int value) {
        if (ctx == null)
            return "";

        String ret;

        if (value < 85) {
            ret = ctx.getString(R.string.hypoxic);
        } else if (value < 90) {
            ret = ctx.getString(R.string.stress_moderate);
        } else if (value < 95) {
            ret = ctx.getString(R.string.stress_mild);
        } else {
            ret = ctx.getString(R.string.bmi_zone2_title);
        }

        return ret;
    }

    private Spo2Data(long timestamp, int value) {
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * Shared by every device factory: multiplies seconds by 1000, then strips daylight saving
     * through BandTimeUtil.
     */
    private Spo2Data(Context ctx, long timestamp, int value) {
        this.value = value;
        this.timestamp = BandTimeUtil.stripDaylightSaving(ctx, timestamp * 1000);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it, so a new field has to go into
     * the same slot in both methods.
     */
    public Spo2Data(Parcel in) {
        this.timestamp = in.readLong();
        this.type = in.readInt();
        this.value = in.readInt();
        this.version = in.readInt();
        this.time = in.readByte();
        this.stopTime = in.readLong();
        this.odi = in.readLong();
        this.spo2Decrease = in.readInt();
        this.spo2History = in.createByteArray();
        this.spo2High = in.createByteArray();
        this.spo2Low = in.createByteArray();
        this.signalQuality = in.createByteArray();
        this.extend = in.createByteArray();
        this.hr = in.createByteArray();
        this.descend = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeInt(type);
        dest.writeInt(value);
        dest.writeInt(version);
        dest.writeByte(time);

        dest.writeLong(stopTime);
        dest.writeLong(odi);
        dest.writeInt(spo2Decrease);
        dest.writeByteArray(spo2History);
        dest.writeByteArray(spo2High);
        dest.writeByteArray(spo2Low);
        dest.writeByteArray(signalQuality);
        dest.writeByteArray(extend);
        dest.writeByteArray(hr);
        dest.writeInt(descend);
    }

    public static final Creator<Spo2Data> CREATOR = new Creator<Spo2Data>() {
        @Override
        public Spo2Data createFromParcel(Parcel in) {
            return new Spo2Data(in);
        }

        @Override
        public Spo2Data[] newArray(int size) {
            return new Spo2Data[size];
        }
    };

    /**
     * Takes readings in time order and returns eight numbers. Entries 0 to 3 count readings per
     * zone and are then turned into rounded percentages of the list size. Entries 4 to 7 add up,
     * in whole seconds, the gap between each reading and the one before it, credited to one zone.
     * When two readings share a zone the gap goes to that zone; when they differ, the rounded
     * midpoint of their values decides.
     */
    public static int[] getZonesPerc(List<Spo2Data> spo2DataList) {
        int[] ret = new int[8];

        Spo2Data prev = null;
        int prevZone = -1;

        for (Spo2Data d : spo2DataList) {
            int zone = d.getZone();
            ret[zone] = ret[zone] + 1;

            if (prev != null) {
                if (prevZone != zone) {
                    // A tie sends the gap to the later zone, because of the strict greater-than;
                    // for example 94 then 96 gives 95, which is 1 from each, so the gap is added
                    // to entry 4. With 93 then 96 the midpoint 94.5 rounds to 95, which is nearer
                    // 96, so the gap goes to the earlier zone at entry 5.
                    int linear = Math.round((prev.getValue() + d.getValue()) / 2f);
                    if (Math.abs(linear - prev.getValue()) > Math.abs(linear - d.getValue())) {
                        int ezone = prevZone + 4;
                        ret[ezone] = (int) (ret[ezone] + Math.abs(d.getTimestamp() - prev.getTimestamp()) / 1000);
                    } else {
                        int ezone = zone + 4;
                        ret[ezone] = (int) (ret[ezone] + Math.abs(d.getTimestamp() - prev.getTimestamp()) / 1000);
                    }
                } else {
                    int ezone = zone + 4;
                    ret[ezone] = (int) (ret[ezone] + Math.abs(d.getTimestamp() - prev.getTimestamp()) / 1000);
                }
            }

            prev = d;
            prevZone = zone;
        }

        // An empty list gives size 0, so each division yields NaN and Math.round turns it into 0
        // for every zone.
        double size = (double) spo2DataList.size();

        for (int i = 0; i < 4; i++) {
            ret[i] = (int) Math.round((double) (ret[i]) / size * 100.0);
        }

        return ret;
    }

    /**
     * Skips zero values and passes DailyStat.update the minimum, the maximum, the running sum held
     * in avg and the count of non-zero readings. When no reading is usable, min stays
     * Integer.MAX_VALUE, max stays Integer.MIN_VALUE and the count is 0.
     */
    public static DailyStat buildDayData(Context context, long currentDay, List<Spo2Data> day) {
        DailyStat spo2Stat = new DailyStat(currentDay);
        UserPreferences.getInstance(context);

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int avg = 0;
        int cnt = 0;
        for (Spo2Data data : day) {
            if (data.getValue() == 0) {
                continue;
            }

            min = Math.min(min, data.getValue());
            max = Math.max(max, data.getValue());
            avg += data.getValue();
            cnt++;
        }

        spo2Stat.update(min, max, avg, cnt);
        return spo2Stat;
    }

    /**
     * Builds five bar widths on an 80 to 100 scale. Element 0 is the rounded minimum, and elements
     * 1 to 4 are spans inside the bands 80-85, 85-90, 90-95 and 95-100. The min pass zeroes the
     * bands below the minimum's band and sets what is left of that band. The max pass then cuts
     * the bands above the maximum. For example, min 88 and max 96 give {88, 0, 2, 5, 1}.
     */
    public static float[] getSpo2BarX(DailyStat ds) {
        int min = ds.getMinRounded();
        int max = ds.getMaxRounded();

        float[] zones = new float[] { 80, 5, 5, 5, 5 };
        zones[0] = min;
        if (min >= 80 && min < 85) {
            zones[1] = Math.max(85 - min, 0);
        } else if (min >= 85 && min < 90) {
            zones[1] = 0;
            zones[2] = Math.max(90 - min, 0);
        } else if (min >= 90 && min < 95) {
            zones[1] = 0;
            zones[2] = 0;
            zones[3] = Math.max(95 - min, 0);
        } else if (min >= 95 && min < 100) {
            zones[1] = 0;
            zones[2] = 0;
            zones[3] = 0;
            zones[4] = Math.max(100 - min, 0);
        } else {
            zones[1] = 0;
            zones[2] = 0;
            zones[3] = 0;
            zones[4] = 0;
        }

        if (max < 85) {
            zones[4] = 0;
            zones[3] = 0;
            zones[2] = 0;
            zones[1] = Math.max(0, max - 80);
        } else if (max < 90) {
            zones[4] = 0;
            zones[3] = 0;
            zones[2] = Math.max(0, max - 85);
        } else if (max < 95) {
            zones[4] = 0;
            zones[3] = Math.max(0, max - 90);
        } else if (max <= 100) {
            zones[4] = Math.max(0, max - 95);
        }

        return zones;
    }

    /**
     * Returns {max, average, min, time of min, time of max}; a null list returns all zeros. Null
     * entries and zero values are left out of max, min and the sum. Strict comparisons keep the
     * time of the first reading in list order that reaches each extreme, and min is reported as 0
     * when no reading was usable.
     */
    public static long[] getStats(List<Spo2Data> hrs) {
        int max = 0;
        int avg = 0;
        int min = Integer.MAX_VALUE;

        long timeMax = 0;
        long timeMin = 0;

        long[] ret = new long[5];
        if (hrs == null) return ret;

        double count = 0;

        for (Spo2Data hr : hrs) {
            if (hr == null)
                continue;
            if (hr.getValue() == 0)
                continue;
            if (max < hr.getValue()) {
                max = hr.getValue();
                timeMax = hr.getTimestamp();
            }
            if (min > hr.getValue()) {
                min = hr.getValue();
                timeMin = hr.getTimestamp();
            }
            count += hr.getValue();
        }

        ret[0] = max;
        if (hrs.size() > 0) {
            avg = (int) Math.round(count / (double)hrs.size());
            ret[1] = avg;
        }

        ret[2] = (min != Integer.MAX_VALUE) ? min : 0;
        ret[3] = timeMin;
        ret[4] = timeMax;

        return ret;
    }

    /**
     * Zone 0 is 95 and above, 1 is 90 to 94, 2 is 85 to 89, and 3 is below 85. getZonesPerc uses
     * these numbers as array indexes, so the result has to stay within 0 to 3.
     */
    public static int getZone(int value) {
        if (value < 85) {
            return 3;
        } else if (value < 90) {
            return 2;
        } else if (value < 95) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Shares the byte arrays with the source rather than copying them and leaves _timestamp
     * untouched, so the update key stays as it was.
     */
    public void set(Spo2Data spo2Data) {
        this.timestamp = spo2Data.timestamp;
        this.type = spo2Data.type;
        this.value = spo2Data.value;
        this.time = spo2Data.time;
        this.stopTime = spo2Data.stopTime;
        this.odi = spo2Data.odi;
        this.spo2Decrease = spo2Data.spo2Decrease;
        this.spo2History = spo2Data.spo2History;
        this.spo2High = spo2Data.spo2High;
        this.spo2Low = spo2Data.spo2Low;
        this.signalQuality = spo2Data.signalQuality;
        this.extend = spo2Data.extend;
        this.hr = spo2Data.hr;
        this.descend = spo2Data.descend;
    }

    /**
     * Shows the numeric date without the year, followed by the short time in the app's format; any
     * failure returns an empty string.
     */
    public String getDateTimeShort(Context ctx) {
        try {
            DateFormat df = AppUtils.getTimeFormat(ctx, DateFormat.SHORT);
            String timestamp = DateUtils.formatDateTime(
                    ctx,
                    this.timestamp,
                    DateUtils.FORMAT_NO_YEAR
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_NUMERIC_DATE
            ) + " " + df.format(this.timestamp);

            return timestamp;
        } catch (Exception ignored) {

        }

        return "";
    }

    public long getDateTime() {
        return this.timestamp;
    }

    /**
     * A missing Context or any formatting failure returns an empty string.
     */
    public String getTimeShort(Context context) {
        try {
            Date dat = new Date(this.timestamp);
            DateFormat df = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return df.format(dat);
        } catch (Exception ignored) {

        }

        return "";
    }

}
