/*
 * Holds one night of sleep for one calendar day: its time window, minute totals per sleep type,
 * and a JSON extra-info blob. It rebuilds those totals from stored sleep tracks or intervals, and
 * reads and writes them through ContentProviderDB calls keyed by fixed method ids. reCalc is the
 * central step: it loads the tracks in the day's window, removes overlapping ones, resets the
 * totals and adds each remaining track back in through updateMinutes. adjustStartEnd and
 * updateSpo2Avg change tracks or info and then store this object again. After any change made
 * through getInfo(), prepareSave must run so that xInfo matches infoCached before the object is
 * parcelled or stored.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.battery.ToggleItem;
import app.query.SelectQuery;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "dayDate")
public class SleepDayData implements DbEntity, Parcelable {

    private static final String TAG = SleepDayData.class.getSimpleName();

    /**
     * Rebuilds instances through the Parcel constructor, so it depends on the field order used by
     * writeToParcel.
     */
    public static final Parcelable.Creator<SleepDayData> CREATOR
            = new Parcelable.Creator<SleepDayData>() {
        public SleepDayData createFromParcel(Parcel in) {
            return new SleepDayData(in);
        }

        public SleepDayData[] newArray(int size) {
            return new SleepDayData[size];
        }
    };
    /**
     * Start-of-day millis of the day this night belongs to; getId returns it as a string, and
     * equals and equalsDay compare it.
     */
    private long dayDate;
    private long startDateTime;
    private long endDateTime;
    /**
     * Light minutes: getTotalLight returns this field and setTotalLight writes it.
     */
    private int totalREM;
    /**
     * Deep minutes: getTotalDeep returns this field, and the quality checks treat zero here as a
     * special case.
     */
    private int totalNREM;
    /**
     * REM minutes: getTotalREM returns this field.
     */
    private int totalREMMinutes;
    /**
     * Total minutes including awake time; getTotalMinutes(false) subtracts heartRateAvg from it.
     */
    private int totalMinutes;
    @DbIgnore
    private long _dayDate;
    /**
     * Awake minutes: getAwake and setAwake read and write this field, and the interval constructor
     * adds type 7 durations to it.
     */
    private int heartRateAvg;
    private boolean userModified;
    @DbIgnore
    private transient SleepInfo infoCached;
    /**
     * Gson JSON of SleepInfo; this string, not infoCached, is what the parcel carries.
     */
    private String xInfo;
    @DbIgnore
    private List<SleepIntervalData> intervals;
    @DbIgnore
    private boolean justCreated;

    public SleepDayData() {

    }

    /**
     * Builds an empty night; the start is derived from a moment ten seconds before dayDate, which
     * falls in the previous calendar day when dayDate is a day start.
     */
    public SleepDayData(long dayDate) {
        this.dayDate = dayDate;
        startDateTime = AppUtils.endOfEveningMillis(dayDate - 10000);
        endDateTime = AppUtils.endOfEveningMillis(dayDate);
    }

    public SleepDayData(long startDateTime, long endDateTime, int totalREM, int totalNREM, int heartRateAvg, int totalMinutes) {
        this(startDateTime, endDateTime, totalREM, totalNREM, 0, heartRateAvg, totalMinutes);
    }

    /**
     * Derives dayDate from the end time rather than taking it as a parameter.
     */
    public SleepDayData(long startDateTime, long endDateTime, int totalREM, int totalNREM, int totalREMMinutes, int heartRateAvg, int totalMinutes) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(endDateTime);
        int currentHour24hr = cal.get(Calendar.HOUR_OF_DAY);
        // A night ending at 21:00 or later belongs to the next day: an end at 22:30 on Monday
        // gives Tuesday's start, while 20:59 has hour 20 and gives Monday's start.
        if (currentHour24hr > 20)
            this.dayDate = AppUtils.startOfDayMillis(endDateTime + 24 * 60 * 60 * 1000);
        else
            this.dayDate = AppUtils.startOfDayMillis(endDateTime);
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.totalREM = totalREM;
        this.totalNREM = totalNREM;
        this.totalREMMinutes = totalREMMinutes;
        this.totalMinutes = totalMinutes;
        this.heartRateAvg = heartRateAvg;
    }

    public SleepDayData(long dayDate, long startDateTime, long endDateTime, int totalREM, int totalNREM, int heartRateAvg) {
        this(dayDate, startDateTime, endDateTime, totalREM, totalNREM, 0, heartRateAvg);
    }

    /**
     * totalMinutes is built from all four parts, with heartRateAvg counted as the awake part, so
     * getTotalMinutes(false) later gives the three sleep types only.
     */
    public SleepDayData(long dayDate, long startDateTime, long endDateTime, int totalREM, int totalNREM, int totalREMMinutes, int heartRateAvg) {
        this.dayDate = dayDate;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.totalREM = totalREM;
        this.totalNREM = totalNREM;
        this.totalREMMinutes = totalREMMinutes;
        this.totalMinutes = totalREM + totalNREM + heartRateAvg + totalREMMinutes;
        this.heartRateAvg = heartRateAvg;
    }

    /**
     * An empty list leaves every total and both times at zero; otherwise the window spans from the
     * first interval's start to the last interval's end, so the list is expected in start order.
     */
    public SleepDayData(long dayDate, List<SleepIntervalData> intervalDataList) {
        this.dayDate = dayDate;
        if (intervalDataList.size() > 0) {
            this.startDateTime = intervalDataList.get(0).getStartDateTime();
            this.endDateTime = intervalDataList.get(intervalDataList.size() - 1).getEndDateTime();
            long previousEndDate = 0;
            // interval types: 5 deep, 4 light, 7 awake, 8 REM
            for (SleepIntervalData intervalData : intervalDataList) {
                // Overlapping intervals are skipped: with 00:00-01:00, 00:30-01:30 and
                // 01:00-02:00, the second starts before 01:00 and is ignored, while the third is
                // counted.
                if (intervalData.getStartDateTime() >= previousEndDate) {
                    if (intervalData.getType() == 5)
                        totalNREM += intervalData.getDurationMinutes();
                    else if (intervalData.getType() == 4)
                        totalREM += intervalData.getDurationMinutes();
                    else if (intervalData.getType() == 7)
                        heartRateAvg += intervalData.getDurationMinutes();
                    else if (intervalData.getType() == 8)
                        totalREMMinutes += intervalData.getDurationMinutes();

                    previousEndDate = intervalData.getEndDateTime();
                }
            }
            // Computed only for a non-empty list; for an empty list totalMinutes keeps its default
            // of zero.
            this.totalMinutes = totalREM + totalNREM + heartRateAvg + totalREMMinutes;
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes; intervals, infoCached and _dayDate are
     * not carried and start as defaults.
     */
    public SleepDayData(Parcel in) {
        dayDate = in.readLong();
        startDateTime = in.readLong();
        endDateTime = in.readLong();
        totalREM = in.readInt();
        totalNREM = in.readInt();
        totalREMMinutes = in.readInt();
        totalMinutes = in.readInt();
        heartRateAvg = in.readInt();
        userModified = in.readByte() != 0;
        justCreated = in.readByte() != 0;
        xInfo = in.readString();
    }

    /**
     * Moves the night's window to startDT..endDT and makes the stored tracks follow it. Tracks
     * lying wholly outside the new window are collected, and tracks containing either bound are
     * re-sent to the provider around their own adjust call. Each collected track and its intervals
     * are sent with the same key as the pre-adjust call and dropped from the list. If no track was
     * adjusted at a bound and the gap there is over a minute, the first or last track is stretched
     * to it.
     */
    public void adjustStartEnd(Context context, long startDT, long endDT) {
        boolean adjStart = false;
        boolean adjEnd = false;

        List<SleepData> allSleepData = getSleepData(context);
        List<SleepData> markedForDelete = new ArrayList<>();
        for (SleepData sd : allSleepData) {
            // A track ending at or before the new start lies wholly before the window; the next
            // test catches tracks starting at or after the new end.
            if (sd.getStartDateTime() < startDT && sd.getEndDateTime() <= startDT) {
                markedForDelete.add(sd);
            }
            if (sd.getStartDateTime() >= endDT && sd.getEndDateTime() > endDT) {
                markedForDelete.add(sd);
            }
            adjStart = sd.containsTime(startDT, false);
            // The track is sent to the provider before and after its own start is moved, and the
            // day totals are then rebuilt with reCalc.
            if (sd.containsTime(startDT, true)) {
                ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sd));

                sd.adjustStartDateTime(context, startDT);

                ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sd));

                reCalc(context);
                setUserModified(true);
                adjStart = true;
            }
            adjEnd = sd.containsTime(endDT, false);
            if (sd.containsTime(endDT, true)) {
                ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sd));

                sd.adjustEndDateTime(context, endDT);

                ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sd));

                reCalc(context);
                setUserModified(true);
                adjEnd = true;
            }
        }

        // calcIntervals runs first so getIntervals has the track's intervals to send before the
        // track itself is sent and removed from the working list.
        for (SleepData sd : markedForDelete) {
            sd.calcIntervals(context);
            for (SleepIntervalData sid : sd.getIntervals()) {
                ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sid));

            }
            ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sd));

            allSleepData.remove(sd);
        }
        // The new window is set only after the loop, so the reCalc calls inside it still used the
        // old window.
        setStartDateTime(startDT);
        setEndDateTime(endDT);
        setUserModified(true);
        // The list can still hold tracks here because getSleepData returns a placeholder track
        // when the provider returns none.
        if (allSleepData.size() > 0) {
            if (!adjStart) {
                SleepData sd = allSleepData.get(0);
                long duration = Math.abs(sd.getStartDateTime() - startDT);
                // Only gaps over one minute are bridged; a first track starting 30 seconds after
                // startDT is left as is.
                if (duration > 1000 * 60) {
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sd));

                    // Stores a type 4 interval covering startDT up to the old track start, then
                    // moves the track start and rebuilds its intervals and totals so they include
                    // it.
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(new SleepIntervalData(startDT, sd.getStartDateTime(), 4)));

                    sd.setStartDateTime(startDT);
                    sd.clearIntervals();
                    sd.calcIntervals(context);
                    sd.calculateTotalsFromIntervals(context, true);
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sd));

                    reCalc(context);
                    setUserModified(true);
                }
            }
            if (!adjEnd) {
                SleepData sd = allSleepData.get(allSleepData.size() - 1);
                long duration = Math.abs(sd.getEndDateTime() - endDT);
                if (duration > 1000 * 60) {
                    // Same bridging at the end: a type 4 interval from the last track's old end to
                    // endDT is stored before the track end is moved.
                    SleepIntervalData sidTmp = new SleepIntervalData(sd.getEndDateTime(), endDT, 4);
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sidTmp));

                    sd.setEndDateTime(endDT);
                    sd.clearIntervals();
                    sd.calcIntervals(context);
                    sd.calculateTotalsFromIntervals(context, true);
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sd));

                    reCalc(context);
                    setUserModified(true);
                }
            }
        }
        // Runs whatever happened above, so the new window and userModified reach the provider even
        // when no track changed.
        ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(this));

    }

    /**
     * Sends this night's window to the provider and reads back an integer count; only a positive
     * count is written into the info.
     */
    public void calcTurnOver(Context context) {

        Bundle bArgs = new Bundle();
        bArgs.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", startDateTime);
        bArgs.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", endDateTime);
        Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "e0fffb03-72b4-4868-bcfb-3556becc87a5", null, bArgs);
        if (bundle != null) {
            int toc = bundle.getInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
            if (toc > 0) {
                getInfo().setTurnOver(toc);
                getInfo().setTurnOverPresent(true);
                // Only updates xInfo through prepareSave; nothing here sends this object to the
                // provider, so the caller must store it.
                prepareSave();
            }
        }
    }

    /**
     * Treats each StepsData value as a running counter and sums the rises between consecutive
     * samples in the window, ignoring hidden samples; both bounds are exclusive.
     */
    public int calculateSteps(Context context) {
        int totalSteps = 0;
        List<StepsData> values = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "aea3edaf-637c-4223-973d-aad41646249d", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", startDateTime).and().whereLessThan("dateTime", endDateTime).and().whereEquals("hidden", false).orderByAsc("dateTime"))), StepsData.class);

        // Fewer than two samples give no difference to add, so the result is zero.
        if (values.size() > 1) {
            int prevSteps = values.get(0).getSteps();
            for (StepsData sd : values) {
                // A drop counts as zero: samples 100, 150, 40, 90 give 0 + 50 + 0 + 50 = 100. The
                // first pass compares sample 0 with itself and adds nothing.
                totalSteps += Math.max(0, sd.getSteps() - prevSteps);
                prevSteps = sd.getSteps();
            }
            return Math.max(0, totalSteps);
        }
        return 0;
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    /**
     * Issues three provider calls with the same query, each widened by 100 ms at both ends so
     * records starting or ending exactly on this night's bounds still match.
     */
    public void deleteAll(Context context) {
        Uri deleteUri = ContentProviderDB.CONTENT_URI;
        ContentProviderDB.callWithRetry(context, deleteUri, "c835baaa-8c4a-4530-806e-9a21c19ef9ff", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", (startDateTime - 100)).and().whereLessThan("endDateTime", (endDateTime + 100))));
        ContentProviderDB.callWithRetry(context, deleteUri, "a90f8c45-5971-43b1-9a24-3c738fe95d29", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", (startDateTime - 100)).and().whereLessThan("endDateTime", (endDateTime + 100))));
        ContentProviderDB.callWithRetry(context, deleteUri, "427e32dd-0036-45eb-bc65-98223db81567", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", (startDateTime - 100)).and().whereLessThan("endDateTime", (endDateTime + 100))));
    }

    /**
     * Two nights are equal when day, total minutes and start time match; any other type falls back
     * to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SleepDayData) {
            return dayDate == ((SleepDayData) o).dayDate
                    && totalMinutes == ((SleepDayData) o).totalMinutes
                    && startDateTime == ((SleepDayData) o).startDateTime;
        }
        return super.equals(o);
    }

    public boolean equalsDay(SleepDayData o) {
        return dayDate == o.dayDate;
    }

    public int getAwake() {
        return heartRateAvg;
    }

    /**
     * Uses the total with awake minutes included: 60 awake of 480 gives 12.5, which Math.round
     * turns into 13.
     */
    public int getAwakePerc() {
        if (totalMinutes == 0)
            return 0;
        return Math.round(getAwake() * 100f / totalMinutes);
    }

    /**
     * The weekday part uses the default locale, while the long date uses the locale from the
     * context's configuration.
     */
    public String getDateLongWithName(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, context.getResources().getConfiguration().locale);
        Date d = new Date(dayDate);
        return sdf.format(d) + " " + df.format(d);
    }

    public String getDateShort(Context context) {
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        return DateUtils.formatDateTime(context, dayDate, flags);
    }

    /**
     * Any exception while formatting gives an empty string instead of propagating.
     */
    public String getDateTimeShort(Context context) {
        try {
            DateFormat tf24 = AppUtils.getTimeFormat(context, 3);
            Date startDate = new Date(dayDate);
            String startDatestr = tf24.format(startDate);
            return DateUtils.formatDateTime(context, dayDate, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR) + " " + startDatestr;
        } catch (Exception e) {

        }
        return "";
    }

    public long getDayDate() {
        return dayDate;
    }

    /**
     * Shows the current-day label only when asked and when dayDate falls on today; otherwise the
     * weekday and date without the year.
     */
    public String getDayDateTitle(Context context, boolean checkCurrentDay) {
        String title;
        if (checkCurrentDay && AppUtils.isSameDay(dayDate, System.currentTimeMillis()))
            title = context.getString(R.string.current_day);
        else
            title = DateUtils.formatDateTime(context, dayDate, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE);
        return title;
    }

    /**
     * The divisor follows addAwake, so the same deep minutes give a higher share when awake time
     * is left out; a zero divisor gives 0.
     */
    public int getDeepPerc(boolean addAwake) {
        if (getTotalMinutes(addAwake) == 0)
            return 0;
        return Math.round(totalNREM * 100f / getTotalMinutes(addAwake));
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    /**
     * Adds deep and REM minutes, the same sum that getTotalGood and getSleepQuality use.
     */
    public int getGoodPerc(boolean addAwake) {
        if (getTotalMinutes(addAwake) == 0)
            return 0;
        return Math.round((totalNREM + totalREMMinutes) * 100f / getTotalMinutes(addAwake));
    }

    @Override
    public String getId() {
        return "" + dayDate;
    }

    @Override
    public String getIdUpdate() {
        return "" + _dayDate;
    }

    /**
     * Parses xInfo once and keeps the result, so later changes to the returned object stay in
     * memory until prepareSave or setInfo writes them back.
     */
    public SleepInfo getInfo() {
        if (infoCached == null) {
            if (TextUtils.isEmpty(xInfo))
                infoCached = new SleepInfo();
            else
                infoCached = new Gson().fromJson(xInfo, SleepInfo.class);
            // Also covers Gson returning null for a string that holds no JSON object.
            if (infoCached == null)
                infoCached = new SleepInfo();
        }
        return infoCached;
    }

    /**
     * A null cache triggers a provider query, which also fills the intervals field for later
     * calls.
     */
    public List<SleepIntervalData> getIntervalsCached(Context context) {
        if (intervals == null) {
            return getSleepDataIntervals(context);
        } else
            return intervals;
    }

    public int getLightPerc(boolean addAwake) {
        if (getTotalMinutes(addAwake) == 0)
            return 0;
        return Math.round(totalREM * 100f / getTotalMinutes(addAwake));
    }

    /**
     * Band 2 series and Arc devices get only the total; other devices also get the quality line
     * and the deep, REM and awake lines.
     */
    public String getNotificationText(Context context) {

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        StringBuilder text = new StringBuilder();
        if (userPreferences.isBand2Series() || userPreferences.isArcDevice()) {
            text.append(context.getString(R.string.sleep_graph_hint_sleptfor)).append(" ").append(AppUtils.formatDurationText(context, getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes())));
        } else {
            text.append(context.getString(R.string.total)).append(" ").append(AppUtils.formatDurationText(context, getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes())));
            // The quality text is appended only after a non-empty smile, so a night under 240
            // minutes or with no deep minutes shows no quality line.
            if (!userPreferences.isHideSleepQuality()) {
                String smile = getSleepQualitySmileText(context);
                if (!TextUtils.isEmpty(smile)) {
                    text.append("\n").append(smile).append(" ").append(getSleepQualityText(context));
                }
            }
            // Deep time is shown only above one minute, while REM and awake show from one minute
            // up.
            if (getTotalDeep() > 1)
                text.append("\n").append(context.getString(R.string.sleep_type_deep_short)).append(" ").append(AppUtils.formatDurationText(context, getTotalDeep()));
            if (getTotalREM() > 0)
                text.append("\n").append(context.getString(R.string.sleep_type_rem)).append(" ").append(AppUtils.formatDurationText(context, getTotalREM()));
            if (getAwake() > 0)
                text.append("\n").append(context.getString(R.string.sleep_type_awake)).append(" ").append(AppUtils.formatDurationText(context, getAwake()));
        }
        return text.toString();
    }

    public int getRemPerc(boolean addAwake) {
        if (getTotalMinutes(addAwake) == 0)
            return 0;
        return Math.round(totalREMMinutes * 100f / getTotalMinutes(addAwake));
    }

    /**
     * Returns one heart point per interval, at the interval's middle time, using the interval's
     * stored average.
     */
    public List<HeartMonitorData> getSleepAvgIntervalsHeartData(Context context, List<SleepIntervalData> intervals, ToggleItem filter) {
        List<HeartMonitorData> list = new ArrayList<>();

        // Averages are recomputed only if every interval has a zero average and the night has more
        // than two heart readings in total.
        boolean recalc = true;
        for (SleepIntervalData sleepIntervalData : intervals) {
            if (sleepIntervalData.getHeartRateAvg() != 0) {
                recalc = false;
            }
        }
        if (recalc) {
            int allValues = getSleepHeartData(context, filter).size();
            if (allValues <= 2) {
                recalc = false;
            }
        }

        for (SleepIntervalData sleepIntervalData : intervals) {
            if (recalc) {
                // Recomputing also saves each interval, so the next call finds non-zero averages
                // and skips this step.
                sleepIntervalData.calcIntervalsHeartAvgAndSave(context);
            }

            int val = sleepIntervalData.getHeartRateAvg();
            boolean show = val > 0;
            if (show) {
                // The filter range is inclusive at both ends; a null or disabled filter keeps
                // every positive value.
                if (filter != null && filter.isEnabled()) {
                    if (!(filter.getMinValue() <= val && filter.getMaxValue() >= val)) show = false;
                }
            }
            if (show)
                list.add(new HeartMonitorData(sleepIntervalData.getMiddleDateTime(), val));
        }
        return list;
    }

    /**
     * Unlike the heart version, every interval's SpO2 average is recomputed and saved on each
     * call.
     */
    public List<Spo2Data> getSleepAvgIntervalsSpo2Data(Context context, List<SleepIntervalData> intervals, ToggleItem filter) {
        List<Spo2Data> list = new ArrayList<>();

        for (SleepIntervalData sleepIntervalData : intervals) {
            int val = sleepIntervalData.calcIntervalsSpo2AvgAndSave(context);
            boolean show = val > 0;
            if (show) {
                if (filter != null && filter.isEnabled()) {
                    if (!(filter.getMinValue() <= val && filter.getMaxValue() >= val)) show = false;
                }
            }
            if (show)
                list.add(Spo2Data.makeSpo2Manual(sleepIntervalData.getMiddleDateTime(), val));
        }
        return list;
    }

    /**
     * Queries tracks over the stored window widened to at least the evening bounds around dayDate,
     * with 1000 ms of slack on each side.
     */
    public List<SleepData> getSleepData(Context context) {
        long startDateTime = Math.min(this.startDateTime, AppUtils.endOfEveningMillis(this.dayDate - 10000));
        long endDateTime = Math.max(AppUtils.endOfEveningMillis(this.dayDate), this.endDateTime);
        List<SleepData> values = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", (startDateTime - 1000)).and().whereLessThan("endDateTime", (endDateTime + 1000)).orderByAsc("startDateTime"))), SleepData.class);
        // With no stored tracks, a single zero-total track spanning the stored window is returned;
        // it exists only in memory.
        if (values == null || values.size() == 0) {
            values = new ArrayList<>();
            values.add(new SleepData(this.startDateTime, this.endDateTime, 0, 0, 0, 0));
        }
        return values;
    }

    public List<SleepIntervalData> getSleepDataIntervals(Context context) {
        return getSleepDataIntervals(context, startDateTime, endDateTime);
    }

    /**
     * Overwrites the intervals cache with the result, so getIntervalsCached afterwards returns
     * this range even if it differs from the night's own window.
     */
    public List<SleepIntervalData> getSleepDataIntervals(Context context, long startDate, long endDate) {

        intervals = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", (startDate - 1000)).and().whereLessThan("endDateTime", (endDate + 1000)).orderByAsc("startDateTime"))), SleepIntervalData.class);

        // The cache holds the list after SleepHelper's filtering, not the raw provider rows.
        intervals = SleepHelper.getInstance().filterIntervals(context, intervals);

        return intervals;
    }

    public List<HeartMonitorData> getSleepHeartData(Context context, ToggleItem filter) {
        List<HeartMonitorData> list = new ArrayList<>();

        List<SleepData> sleepDataList = getSleepData(context);
        for (SleepData sleepData : sleepDataList) {
            list.addAll(sleepData.getSleepHeartData(context, filter));
        }

        return list;
    }

    /**
     * Nights under 120 minutes get a fixed score of 10; otherwise deep plus REM over the total, so
     * 90 deep and 30 REM in 480 minutes give 25.0.
     */
    public double getSleepQuality(boolean includeAwake) {
        if (getTotalMinutes(includeAwake) < 120)
            return 10;
        else
            return ((totalNREM + totalREMMinutes) * 100d) / getTotalMinutes(includeAwake);
    }

    /**
     * Under 240 minutes or with no deep minutes the neutral icon is chosen before any score is
     * computed, so the fixed score for short nights never reaches these thresholds.
     */
    public int getSleepQualityDrawableId(boolean includeAwake) {
        if (getTotalMinutes(includeAwake) < 240)
            return R.drawable.smile_zipped;
        if (totalNREM == 0)
            return R.drawable.smile_zipped;
        double sleepQuality = getSleepQuality(includeAwake);
        // Bands: below 18, from 18 to under 20, from 20 up to and including 23, and above 23; a
        // score of 23.0 takes the third icon.
        if (sleepQuality < 18)
            return R.drawable.smile_negative;
        else if (sleepQuality >= 18 && sleepQuality < 20)
            return R.drawable.smile_neutral_negative;
        else if (sleepQuality >= 20 && sleepQuality <= 23)
            return R.drawable.smile_neutral_positive;
        else
            return R.drawable.smile_positive;
    }

    public String getSleepQualitySmileText(Context context) {
        if (context == null)
            return "";

        // Reads the awake setting from UserPreferences, so the result follows the user's choice
        // rather than a parameter.
        if (getTotalMinutes(UserPreferences.getInstance(context).isSleepIncludeAwakeMinutes()) < 240)
            return "";

        if (totalNREM == 0)
            return "";

        double sleepQuality = getSleepQuality(UserPreferences.getInstance(context).isSleepIncludeAwakeMinutes());
        // Below 20 gives the sad face and 20 or more the happy one; the inner bands only repeat
        // those two results.
        if (sleepQuality < 18)
            return ":(";
        else if (sleepQuality >= 18 && sleepQuality < 20)
            return ":(";
        else if (sleepQuality >= 20 && sleepQuality < 23)
            return ":)";
        else if (sleepQuality >= 23)
            return ":)";
        return "";
    }

    public String getSleepQualityText(Context context) {
        if (context == null)
            return "";

        if (getTotalMinutes(UserPreferences.getInstance(context).isSleepIncludeAwakeMinutes()) < 240)
            return "";

        // Unlike the smile text, no deep minutes still gives a generic quality string here rather
        // than an empty one.
        if (totalNREM == 0)
            return context.getString(R.string.sleep_quality_generic);

        double sleepQuality = getSleepQuality(UserPreferences.getInstance(context).isSleepIncludeAwakeMinutes());
        if (sleepQuality < 18)
            return context.getString(R.string.sleep_quality_very_bad);
        else if (sleepQuality >= 18 && sleepQuality < 20)
            return context.getString(R.string.sleep_quality_fairly_bad);
        else if (sleepQuality >= 20 && sleepQuality < 23)
            return context.getString(R.string.sleep_quality_fairly_good);
        else if (sleepQuality >= 23)
            return context.getString(R.string.sleep_quality_very_good);
        return "";
    }

    public List<Spo2Data> getSleepSpo2Data(Context context, ToggleItem filter) {
        List<Spo2Data> list = new ArrayList<>();

        List<SleepData> sleepDataList = getSleepData(context);
        for (SleepData sleepData : sleepDataList) {
            list.addAll(sleepData.getSleepSpo2Data(context, filter));
        }
        return list;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public int getTotalDeep() {
        return totalNREM;
    }

    public int getTotalGood() {
        return getTotalDeep() + getTotalREM();
    }

    public int getTotalLight() {
        return totalREM;
    }

    /**
     * With awake excluded, 480 total minutes and 60 awake give 420.
     */
    public int getTotalMinutes(boolean addAwake) {
        if (addAwake)
            return totalMinutes;
        else
            return totalMinutes - heartRateAvg;
    }

    public int getTotalREM() {
        return totalREMMinutes;
    }

    /**
     * A night counts as empty at one minute or less, awake time included.
     */
    public boolean isEmpty() {
        return getTotalMinutes(true) <= 1;
    }

    public boolean isJustCreated() {
        return justCreated;
    }

    public boolean isUserModified() {
        return userModified;
    }

    /**
     * Must run after changing the object returned by getInfo and before storing or parcelling, or
     * xInfo still holds the old JSON.
     */
    public void prepareSave() {
        if (infoCached != null)
            setInfo(infoCached);
    }

    public void reCalc(Context context) {
        reCalc(context, null, false);
    }

    /**
     * Rebuilds this night's totals from the tracks stored in its window, first removing
     * overlapping tracks. With deleteAllTracks set, any overlap causes every track in the window
     * to be sent to the provider and dropped, and only addUserModifiedData, if given, is stored
     * and counted. The result is sent to the provider only when it has minutes.
     */
    public void reCalc(Context context, SleepData addUserModifiedData, boolean deleteAllTracks) {
        long startDateTime = Math.min(this.startDateTime, AppUtils.endOfEveningMillis(this.dayDate - 10000));
        long endDateTime = Math.max(this.endDateTime, AppUtils.endOfEveningMillis(this.dayDate));
        // Unlike getSleepData, this query filters on the track's end time, strictly inside the
        // window and without slack, so a track ending exactly on a bound is not loaded.
        List<SleepData> values = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("endDateTime", startDateTime).and().whereLessThan("endDateTime", endDateTime).orderByAsc("startDateTime"))), SleepData.class);
        try {
            ArrayList<SleepData> toDelete = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                SleepData sd = values.get(i);
                int next = i + 1;
                if (next < values.size()) {
                    SleepData sd2 = values.get(next);
                    // Only neighbours in start order are compared. A track inside its neighbour,
                    // or one starting before and ending inside it, loses to the longer one; on
                    // equal totals the earlier track is marked.
                    if (sd.getStartDateTime() <= sd2.getStartDateTime()
                            && sd.getEndDateTime() >= sd2.getEndDateTime()) {
                        if (sd.getTotalMinutes(true) > sd2.getTotalMinutes(true)) {
                            // Example: 23:00-07:00 with 420 minutes holds 02:00-05:00 with 180
                            // minutes, so the shorter one is marked and skipped.
                            toDelete.add(sd2);
                            // skip the track just marked for deletion
                            i++;
                        } else {
                            toDelete.add(sd);
                        }
                    } else if (sd2.getStartDateTime() < sd.getEndDateTime()
                            && sd.getStartDateTime() < sd2.getStartDateTime()
                            && sd.getEndDateTime() < sd2.getEndDateTime()) {
                        if (sd.getTotalMinutes(true) > sd2.getTotalMinutes(true)) {
                            toDelete.add(sd2);
                            i++;
                        } else {
                            toDelete.add(sd);
                        }
                    }
                }
            }
            // Any exception thrown during the pruning is swallowed, and the totals below are
            // rebuilt from whatever list remains.
            if (toDelete.size() > 0) {
                if (deleteAllTracks) {
                    for (SleepData sd : values) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sd));
                    }
                    values.clear();
                    if (addUserModifiedData != null) {
                        values.add(addUserModifiedData);
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(addUserModifiedData));
                    }
                } else {
                    for (SleepData sd : toDelete) {
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sd));
                        values.remove(sd);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Totals, turn-over and SpO2 average are cleared so each track is added exactly once by
        // the loop below.
        totalMinutes = 0;
        totalREM = 0;
        totalNREM = 0;
        totalREMMinutes = 0;
        setAwake(0);
        getInfo().setTurnOver(0);
        getInfo().setSpo2Avg(0);
        // The bounds are set inverted, start to the window end and end to the window start, so the
        // min and max in updateMinutes shrink them to the first track's start and the last track's
        // end. With no tracks they stay inverted, but the total is then zero and nothing is
        // stored.
        this.startDateTime = endDateTime;
        this.endDateTime = startDateTime;
        int tot = 0;
        boolean transfer = false;
        // Turn-over counts are summed only from tracks that have one, and the present flag is set
        // if any track had one.
        for (SleepData sd : values) {
            updateMinutes(sd);
            sd.calcIntervalsHeartAvg(context);
            if (sd.isTurnOverPresent()) {
                tot += sd.getTurnOver();
                transfer = true;
            }
        }
        getInfo().setTurnOver(tot);
        getInfo().setTurnOverPresent(transfer);
        prepareSave();
        // A night with zero minutes is left unsent, so an empty rebuild does not replace stored
        // data.
        if (totalMinutes > 0 && totalNREM >= 0 && totalREM >= 0)
            ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(this));
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    /**
     * Copies the stored fields only. The intervals are left as they are, and the parsed info cache
     * is cleared so it is rebuilt from the copied xInfo.
     */
    public void set(SleepDayData other) {
        this.dayDate = other.dayDate;
        this.startDateTime = other.startDateTime;
        this.endDateTime = other.endDateTime;
        this.totalREM = other.totalREM;
        this.totalNREM = other.totalNREM;
        this.totalREMMinutes = other.totalREMMinutes;
        this.totalMinutes = other.totalMinutes;
        this.heartRateAvg = other.heartRateAvg;
        this.userModified = other.userModified;
        this.justCreated = other.justCreated;
        this.xInfo = other.xInfo;
        this.infoCached = null;
    }

    public void setAwake(int awake) {
        this.heartRateAvg = awake;
    }

    public void setDayDate(long dayDate) {
        this.dayDate = dayDate;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Keeps the object and its JSON together, so getInfo returns this same object until set clears
     * the cache.
     */
    public void setInfo(SleepInfo info) {
        infoCached = info;
        xInfo = new Gson().toJson(info);
    }

    public void setJustCreated(boolean justCreated) {
        this.justCreated = justCreated;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setTotalDeep(int deep) {
        this.totalNREM = deep;
    }

    public void setTotalLight(int light) {
        this.totalREM = light;
    }

    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public void setTotalREMMinutes(int totalREMMinutes) {
        this.totalREMMinutes = totalREMMinutes;
    }

    public void setUserModified(boolean userModified) {
        this.userModified = userModified;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Widens the window to include the track and adds its minute totals; the awake part goes
     * through setAwake into heartRateAvg.
     */
    public void updateMinutes(SleepData sleepDay) {
        // For a just-created night already holding exactly this track's total, nothing is added
        // again.
        if (justCreated && totalMinutes == sleepDay.getTotalMinutes(true)) {
            return;
        }
        startDateTime = Math.min(startDateTime, sleepDay.getStartDateTime());
        endDateTime = Math.max(endDateTime, sleepDay.getEndDateTime());
        totalMinutes += sleepDay.getTotalMinutes(true);
        totalREM += sleepDay.getTotalLight();
        totalNREM += sleepDay.getTotalDeep();
        totalREMMinutes += sleepDay.getTotalREMMinutes();
        setAwake(getAwake() + sleepDay.getAwake());
    }

    /**
     * Stores a new SpO2 average only when it differs from the current one and the provider returns
     * a time at or after ten minutes before this night's end.
     */
    public void updateSpo2Avg(Context context, int spo2) {
        if (getInfo().getSpo2Avg() != spo2) {

            Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "c15e2f1a-c953-415d-9b61-d1f3aab38ab8", null, null);
            long time = 0L;
            if (bundle != null) {
                time = bundle.getLong("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
            }

            // With an end of 07:00, a returned time of 06:55 passes because 06:50 <= 06:55; with
            // no bundle the time is zero and the value is not stored.
            if (endDateTime - (10 * 60 * 1000) <= time) {
                getInfo().setSpo2Avg(spo2);
                prepareSave();
                ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(this));

            }
        }
    }

    /**
     * Rebuilds the total from the four parts, the same way the interval constructor does.
     */
    public void updateTotalMinutes() {
        this.totalMinutes = totalREM + totalNREM + getAwake() + totalREMMinutes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; booleans are written as
     * single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dayDate);
        dest.writeLong(startDateTime);
        dest.writeLong(endDateTime);
        dest.writeInt(totalREM);
        dest.writeInt(totalNREM);
        dest.writeInt(totalREMMinutes);
        dest.writeInt(totalMinutes);
        dest.writeInt(heartRateAvg);
        dest.writeByte((byte) (userModified ? 0x1 : 0x0));
        dest.writeByte((byte) (justCreated ? 0x1 : 0x0));
        dest.writeString(xInfo);
    }

    public void delete(DbCallback dbCallback) {
        DataManager.getInstance().delete(this, dbCallback);
    }

    public void save(DbCallback dbCallback) {
        DataManager.getInstance().save(this, dbCallback);
    }

    /**
     * Extra per-night info stored as JSON in xInfo under the short serialized names; renaming a
     * field needs its SerializedName kept so stored JSON still parses.
     */
    public class SleepInfo implements Serializable {
        @SerializedName("turnOverPresent")
        private boolean turnOverPresent;
        @SerializedName("turnOver")
        private int turnOver;
        @SerializedName("s")
        private int spo2Avg; // SpO2 Average
        @SerializedName("notes")
        private String notes;
        @SerializedName("mood")
        private int mood = 0;
        @SerializedName("ba")
        private boolean flagBa;
        @SerializedName("bb")
        private boolean flagBb;
        @SerializedName("bc")
        private boolean flagBc;
        @SerializedName("bd")
        private boolean flagBd;
        @SerializedName("be")
        private boolean flagBe;
        @SerializedName("bf")
        private boolean flagBf;

        public int getMood() {
            return mood;
        }

        public String getNotes() {
            return notes;
        }

        public int getSpo2Avg() {
            return spo2Avg;
        }

        public int getTurnOver() {
            return turnOver;
        }

        /**
         * True when any of the six flags is set.
         */
        public boolean hasAnyFlag() {
            return flagBa || flagBb || flagBc || flagBd || flagBe || flagBf;
        }

        // The six note flags, in the order the sleep notes screen lists them.

        public boolean isAlcohol() {
            return flagBa;
        }

        public void setAlcohol(boolean alcohol) {
            this.flagBa = alcohol;
        }

        public boolean isCaffeine() {
            return flagBb;
        }

        public void setCaffeine(boolean caffeine) {
            this.flagBb = caffeine;
        }

        public boolean isSmoking() {
            return flagBc;
        }

        public void setSmoking(boolean smoking) {
            this.flagBc = smoking;
        }

        public boolean isAteLate() {
            return flagBd;
        }

        public void setAteLate(boolean ateLate) {
            this.flagBd = ateLate;
        }

        public boolean isWorkout() {
            return flagBe;
        }

        public void setWorkout(boolean workout) {
            this.flagBe = workout;
        }

        public boolean isBlockedNose() {
            return flagBf;
        }

        public void setBlockedNose(boolean blockedNose) {
            this.flagBf = blockedNose;
        }

        public boolean isFlagBa() {
            return flagBa;
        }

        public boolean isFlagBd() {
            return flagBd;
        }

        public boolean isFlagBf() {
            return flagBf;
        }

        public boolean isFlagBb() {
            return flagBb;
        }

        public boolean isFlagBc() {
            return flagBc;
        }

        public boolean isTurnOverPresent() {
            return turnOverPresent;
        }

        public boolean isFlagBe() {

            return flagBe;
        }

        public void setFlagBd(boolean flagBd) {
            this.flagBd = flagBd;
        }

        public void setFlagBa(boolean flagBa) {
            this.flagBa = flagBa;
        }

        public void setFlagBf(boolean flagBf) {
            this.flagBf = flagBf;
        }

        public void setFlagBb(boolean flagBb) {
            this.flagBb = flagBb;
        }

        public void setMood(int mood) {
            this.mood = mood;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setFlagBc(boolean flagBc) {
            this.flagBc = flagBc;
        }

        public void setSpo2Avg(int spo2Avg) {
            this.spo2Avg = spo2Avg;
        }

        public void setTurnOver(int turnOver) {
            this.turnOver = turnOver;
        }

        public void setTurnOverPresent(boolean turnOverPresent) {
            this.turnOverPresent = turnOverPresent;
        }

        public void setFlagBe(boolean flagBe) {
            this.flagBe = flagBe;
        }

    }
}
