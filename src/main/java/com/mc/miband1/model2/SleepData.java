/*
 * Holds one night of sleep: a start and end in epoch milliseconds plus minute totals for the deep,
 * light, REM and awake stages. It is stored through DataManager and passed around as a Parcelable.
 * Stage intervals are loaded lazily from the content provider by calcIntervals, or built from
 * intervalsLight, and calculateTotalsFromIntervals then folds them into the totals. The awake
 * count lives in the heartRateAvg field, so setAwake, getAwake, addAwake, the constructors and the
 * parcel all share that one slot. Quality text, the matching day record and the heart and SpO2
 * queries are all derived from the current window and totals.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

import app.battery.IntPair;
import app.battery.ToggleItem;

import app.query.SelectQuery;

/**
 * getId returns startDateTime as a string, so two records that start in the same millisecond get
 * the same id.
 */
@DbTable(name = "startDateTime")
public class SleepData implements DbEntity, Parcelable, Serializable {
    private static final String TAG = SleepData.class.getSimpleName();

    /**
     * Read only by getIdUpdate, whereas getId reads startDateTime.
     */
    @DbIgnore
    private long _startDateTime;

    /**
     * Epoch milliseconds. The index constructor converts from seconds; the other constructors take
     * milliseconds directly.
     */
    private long startDateTime;
    private long endDateTime;
    /**
     * Set only by the index constructor and the setters. Neither the parcel nor set() carries it.
     */
    @DbIgnore
    private int startIndex;
    @DbIgnore
    private int endIndex;
    /**
     * Filled from type 4 intervals and returned by getTotalLight.
     */
    private int totalREM;
    /**
     * Filled from type 5 intervals and returned by getTotalDeep.
     */
    private int totalNREM;
    /**
     * Filled from type 8 intervals.
     */
    private int totalREMMinutes;
    // Holds the awake minutes (see getAwake / setAwake)
    private int heartRateAvg;
    /**
     * Set either from the time span (constructor, mergeSleepData) or as the sum of the stage
     * totals (calcTotalMinutes), depending on which method ran last.
     */
    private int totalMinutes;
    private boolean userModified;
    @DbIgnore
    private List<SleepIntervalData> intervals = new ArrayList<>();
    @DbIgnore
    private List<ActivityData> activityDataList = new ArrayList<>();
    @DbIgnore
    private List<IntPair> intervalsLight = new ArrayList<>();
    @DbIgnore
    private int turnOver;
    @DbIgnore
    private boolean turnOverPresent;

    private int hrAvg;

    public SleepData() {
    }

    /**
     * Multiplies both times by 1000 to get milliseconds. The totals, including totalMinutes, stay
     * zero until something computes them.
     */
    public SleepData(long startSeconds, long endSeconds, int startIndex, int endIndex) {
        this.startDateTime = startSeconds * 1000L;
        this.endDateTime = endSeconds * 1000L;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.intervals = new ArrayList<>();
    }

    /**
     * Passes 0 REM minutes. The last argument ends up in the awake slot; split21 passes its awake
     * total here.
     */
    public SleepData(long dateTimeStart, long dateTimeEnd, int totalREM, int totalNREM, int heartRateAvg) {
        this(dateTimeStart, dateTimeEnd, totalREM, totalNREM, 0, heartRateAvg);
    }

    public SleepData(long dateTimeStart, long dateTimeEnd, int totalREM, int totalNREM, int totalREMMinutes, int heartRateAvg) {
        this.startDateTime = dateTimeStart;
        this.endDateTime = dateTimeEnd;
        this.totalREM = totalREM;
        this.totalNREM = totalNREM;
        this.totalREMMinutes = totalREMMinutes;
        this.heartRateAvg = heartRateAvg;
        // Rounds the span to whole minutes. For example, a span of 90,000 ms is 1.5 minutes and
        // rounds to 2; a span of 27,010,000 ms rounds to 450.
        this.totalMinutes = (int) Math.round((double) (dateTimeEnd - dateTimeStart) / (60.0 * 1000.0));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go at the same position in the other.
     */
    public SleepData(Parcel in) {
        startDateTime = in.readLong();
        endDateTime = in.readLong();
        totalREM = in.readInt();
        totalNREM = in.readInt();
        totalREMMinutes = in.readInt();
        totalMinutes = in.readInt();
        heartRateAvg = in.readInt();
        userModified = in.readByte() != 0;
        intervals = AppUtils.toList(in.readParcelableArray(SleepIntervalData.class.getClassLoader()));
        turnOver = in.readInt();
        turnOverPresent = in.readByte() != 0;
        hrAvg = in.readInt();
    }

    /**
     * Adds to the existing awake value. calculateTotalsFromIntervals calls setAwake(0) first, so
     * the sum starts from zero.
     */
    private void addAwake(int value) {
        heartRateAvg += value;
    }

    /**
     * Returns deep minutes as a percentage of total minutes, or a fixed 10 when the total is under
     * 120 minutes. For example, totalMinutes 480 with 30 awake and valueAwake false gives 450; 90
     * deep minutes then gives 20.0.
     */
    private double getSleepQuality(boolean valueAwake) {
        int realTotalMinutes = getTotalMinutes(valueAwake);
        double sleepQuality = 0;
        if (realTotalMinutes >= 2 * 60) {
            sleepQuality = (double) totalNREM * 100 / (double) getTotalMinutes(valueAwake);
        } else {
            sleepQuality = 10;
        }
        return sleepQuality;
    }

    /**
     * Loads the intervals first so there is something to trim. The interval containing the new end
     * is cut to finish there, retyped to 4 and sent to the provider. Intervals lying wholly after
     * the new end are sent under a different method key and dropped from the list. The totals are
     * then rebuilt.
     */
    public void adjustEndDateTime(Context context, long dateTimeNew) {
        calcIntervals(context);
        // Removals are collected into a separate list because removing from intervals inside the
        // for-each loop would throw ConcurrentModificationException.
        ArrayList<SleepIntervalData> intervalsToRemove = new ArrayList<>();
        for (SleepIntervalData sleepIntervalData : this.intervals) {
            if (sleepIntervalData.containsTime(dateTimeNew)) {
                sleepIntervalData.setType(4);
                sleepIntervalData.setEndDateTime(dateTimeNew);
                ContentProviderDB.callMethod(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepIntervalData));
            } else if (sleepIntervalData.isAfter(dateTimeNew)) {
                intervalsToRemove.add(sleepIntervalData);
            }
        }
        for (SleepIntervalData sleepIntervalData : intervalsToRemove) {
            ContentProviderDB.callMethod(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sleepIntervalData));
        }
        this.intervals.removeAll(intervalsToRemove);
        this.endDateTime = dateTimeNew;
        // If every interval was removed, the list is now empty, so this call queries the provider
        // again using the new window.
        calcIntervals(context);
        calculateTotalsFromIntervals(context, true);
    }

    /**
     * Mirrors adjustEndDateTime for the start. The interval containing the new start is cut to
     * begin there, and intervals lying wholly before it are removed.
     */
    public void adjustStartDateTime(Context context, long dateTimeNew) {
        calcIntervals(context);
        ArrayList<SleepIntervalData> intervalsToRemove = new ArrayList<>();
        for (SleepIntervalData sleepIntervalData : this.intervals) {
            if (sleepIntervalData.containsTime(dateTimeNew)) {
                sleepIntervalData.setType(4);
                sleepIntervalData.setStartDateTime(dateTimeNew);
                ContentProviderDB.callMethod(context, ContentProviderDB.CONTENT_URI, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(sleepIntervalData));
            } else if (sleepIntervalData.isBefore(dateTimeNew)) {
                intervalsToRemove.add(sleepIntervalData);
            }
        }
        for (SleepIntervalData sleepIntervalData : intervalsToRemove) {
            ContentProviderDB.callMethod(context, ContentProviderDB.CONTENT_URI, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sleepIntervalData));
        }
        this.intervals.removeAll(intervalsToRemove);
        this.startDateTime = dateTimeNew;
        calcIntervals(context);
        calculateTotalsFromIntervals(context, true);
    }

    public List<SleepIntervalData> calcIntervals(Context context) {
        return calcIntervals(context, startDateTime, endDateTime);
    }

    /**
     * The window bounds are used only when the list has to be queried; a non-empty cached list
     * ignores them. The query uses strict comparisons with one second of slack, so an interval
     * starting exactly at dateTimeStart is included.
     */
    public List<SleepIntervalData> calcIntervals(Context context, long dateTimeStart, long dateTimeEnd) {
        if (this.intervals == null || this.intervals.size() == 0) {
            this.intervals = ContentProviderDB.queryAllPaged(context, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e",
                    new SelectQuery().whereGreaterThan("startDateTime", dateTimeStart - 1000).and().whereLessThan("endDateTime", dateTimeEnd + 1000).orderByAsc("startDateTime"), SleepIntervalData.class);
        }
        // filterIntervals runs on every call, including when the list came from the cache.
        this.intervals = SleepHelper.getInstance().filterIntervals(context, this.intervals);
        return this.intervals;
    }

    /**
     * Builds back-to-back intervals starting at startDateTime. For example, pairs with first
     * values 9 and 19 give intervals starting at 0 and 10 minutes, and the next would start at 30.
     * The first start and the last end are then snapped to the window. A null intervalsLight
     * leaves intervals unchanged.
     */
    public void calcIntervalsFromLightData() {
        if (this.intervalsLight != null) {
            this.intervals = new ArrayList<>();
            long curDate = startDateTime;
            for (IntPair ip : this.intervalsLight) {
                SleepIntervalData sid = new SleepIntervalData(ip, curDate);
                this.intervals.add(sid);
                curDate += (ip.getFirstValue() + 1) * 60000;
            }
            if (this.intervals.size() > 0) {
                this.intervals.get(0).setStartDateTime(startDateTime);
                this.intervals.get(this.intervals.size() - 1).setEndDateTime(endDateTime);
            }
        }
    }

    /**
     * Uses the same lazy query as calcIntervals but skips filterIntervals. Each interval then
     * computes and saves its own heart average.
     */
    public void calcIntervalsHeartAvg(Context context) {
        if (this.intervals == null || this.intervals.size() == 0) {
            this.intervals = ContentProviderDB.queryAllPaged(context, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e",
                    new SelectQuery().whereGreaterThan("startDateTime", startDateTime - 1000).and().whereLessThan("endDateTime", endDateTime + 1000).orderByAsc("startDateTime"), SleepIntervalData.class);
        }
        for (SleepIntervalData sid : this.intervals) {
            sid.calcIntervalsHeartAvgAndSave(context);
        }
    }

    /**
     * Replaces the span-based value with the sum of the stages. For example, 90 deep + 240 light +
     * 30 awake + 60 REM gives 420.
     */
    public void calcTotalMinutes() {
        totalMinutes = totalNREM + totalREM + getAwake() + totalREMMinutes;
    }

    /**
     * When the list is empty and loading is not allowed, the method returns and the totals keep
     * their old values. If loading still finds nothing, every total becomes 0. Interval types
     * other than 4, 5, 7 and 8 add nothing.
     */
    public void calculateTotalsFromIntervals(Context context, boolean loadIntervalsIfNeeded) {
        if (intervals == null || intervals.size() == 0) {
            if (loadIntervalsIfNeeded) {
                calcIntervals(context);
            } else {
                return;
            }
        }
        totalMinutes = 0;
        totalNREM = 0;
        totalREM = 0;
        totalREMMinutes = 0;
        // Must come before the loop, because addAwake adds to the current value.
        setAwake(0);
        // Interval types: 7 awake, 5 deep, 4 light, 8 REM
        for (SleepIntervalData sid : intervals) {
            if (sid.getType() == 7) {
                addAwake(sid.getDurationMinutes());
            } else if (sid.getType() == 5) {
                totalNREM += sid.getDurationMinutes();
            } else if (sid.getType() == 4) {
                totalREM += sid.getDurationMinutes();
            } else if (sid.getType() == 8) {
                totalREMMinutes += sid.getDurationMinutes();
            }
        }
        calcTotalMinutes();
    }

    public void clearIntervals() {
        this.intervals.clear();
    }

    /**
     * When true, the check is exclusive at both ends; when false, it is inclusive. For example,
     * dateTime equal to startDateTime gives false with true and true with false.
     */
    public boolean containsTime(long dateTime, boolean withoutMarginTimes) {
        return withoutMarginTimes ? !(startDateTime >= dateTime || dateTime >= endDateTime) :
                !(startDateTime > dateTime || dateTime > endDateTime);
    }

    public List<ActivityData> getActivityDataList() {
        return activityDataList;
    }

    public int getAwake() {
        return heartRateAvg;
    }

    public String getEndDateShort(Context context) {
        return AppUtils.formatDateTimeFull(context, endDateTime);
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    /**
     * Builds a new Calendar in the default time zone on every call, so changing it does not affect
     * this object.
     */
    public Calendar getEndDateTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endDateTime);
        return calendar;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Shows the next minute when the seconds are over 30: 23:14:45 displays as 23:15, while
     * 23:14:30 keeps 23:14. Any exception yields an empty string.
     */
    public String getEndTimeShort(Context context) {
        String res = "";
        try {
            DateFormat df = AppUtils.getTimeFormat(context, 3);
            Calendar cal = Calendar.getInstance();

            cal.setTimeInMillis(endDateTime);

            if (cal.get(Calendar.SECOND) > 30) {
                cal.set(Calendar.SECOND, 0);
                cal.add(Calendar.MINUTE, 1);
            }

            res = df.format(cal.getTime());
        } catch (Exception ex) {
        }
        return res;
    }

    @Override
    public String getId() {
        return String.valueOf(startDateTime);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(this._startDateTime);
    }

    /**
     * Returns null when the list is null or empty; getIntervalLast follows the same rule.
     */
    public SleepIntervalData getIntervalFirst() {
        if (intervals == null || intervals.size() == 0) {
            return null;
        } else {
            return intervals.get(0);
        }
    }

    public SleepIntervalData getIntervalLast() {
        if (intervals == null || intervals.size() == 0) {
            return null;
        } else {
            return intervals.get(intervals.size() - 1);
        }
    }

    public List<SleepIntervalData> getIntervals() {
        return intervals;
    }

    public SleepDayData getSleepDayData(Context context) {
        // The day record is looked up both by its local day start and by the same calendar date
        // at midnight GMT.
        long timeInDbExact = getSleepDayDataTime();
        // In a zone at UTC+2, local midnight is 22:00 UTC the previous day; adding the 7,200,000
        // ms offset gives midnight UTC of the same calendar date.
        long timeInDbWithDifferentTimeZone = timeInDbExact + TimeZone.getDefault().getOffset(timeInDbExact);
        SleepDayData sleepDayData = ContentProviderDB.extractData(ContentProviderDB.callMethod(context, ContentProviderDB.CONTENT_URI, "e5627bef-e288-401a-bdcf-a5e12f43226d",
                null, ContentProviderDB.queryBundle(
                        new SelectQuery().whereEquals("dayDate", timeInDbExact).or().whereEquals("dayDate", timeInDbWithDifferentTimeZone)
                )), SleepDayData.class);
        // When no record is found, a new one is built from this night's totals and turn-over data,
        // prepared and flagged as just created. This method returns it without calling save.
        if (sleepDayData == null) {
            sleepDayData = new SleepDayData(startDateTime, endDateTime, totalREM, totalNREM, totalREMMinutes, getAwake(), totalMinutes);
            sleepDayData.getInfo().setTurnOver(turnOver);
            sleepDayData.getInfo().setTurnOverPresent(turnOverPresent);
            sleepDayData.prepareSave();
            sleepDayData.setJustCreated(true);
        }
        return sleepDayData;
    }

    public long getSleepDayDataTime() {
        Calendar calv1 = Calendar.getInstance();
        calv1.setTimeInMillis(endDateTime);
        // Sleep ending after 20:00 counts for the next day
        if (calv1.get(Calendar.HOUR_OF_DAY) > 20) {
            return AppUtils.startOfDayMillis(endDateTime + 86400000L);
        } else {
            return AppUtils.startOfDayMillis(endDateTime);
        }
    }

    /**
     * Searches timestamps within one second outside the window on each side. With an enabled
     * toggle, intensity must lie in its inclusive min–max range; otherwise intensity must be at
     * least 1, which drops zero readings. Results are ordered by time.
     */
    public List<HeartMonitorData> getSleepHeartData(Context context, ToggleItem notificationData) {
        SelectQuery query = new SelectQuery().whereGreaterThan("timestamp", startDateTime - 1000).and().whereLessThan("timestamp", endDateTime + 1000);
        if (notificationData != null && notificationData.isEnabled()) {
            query = query.and().whereGreaterOrEqual("intensity", notificationData.getMinValue()).and().whereLessOrEqual("intensity", notificationData.getMaxValue());
        } else {
            query = query.and().whereGreaterOrEqual("intensity", 1);
        }
        return ContentProviderDB.queryAllPaged(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef", query.orderByAsc("timestamp"), HeartMonitorData.class);
    }

    /**
     * Returns an empty string for a null context and for nights under 240 minutes, counted
     * according to the user's include-awake preference. Bands: below 18 very bad, 18 to under 20
     * fairly bad, 20 to under 23 fairly good, 23 and above very good. For example, 90 deep minutes
     * out of 450 gives 20, which is fairly good.
     */
    public String getSleepQualityText(Context context) {
        if (context == null) {
            return "";
        }
        int realTotalMinutes = getTotalMinutes(UserPreferences.getInstance(context).isSleepIncludeAwakeMinutes());
        String sleepQualityText = "";
        if (realTotalMinutes >= 4 * 60) {
            if (totalNREM == 0) {
                sleepQualityText = context.getString(R.string.sleep_quality_generic);
            } else {
                double sleepQuality = getSleepQuality(UserPreferences.getInstance(context).isSleepIncludeAwakeMinutes());
                if (sleepQuality < 18) {
                    sleepQualityText = context.getString(R.string.sleep_quality_very_bad);
                } else if (sleepQuality >= 18 && sleepQuality < 20) {
                    sleepQualityText = context.getString(R.string.sleep_quality_fairly_bad);
                } else if (sleepQuality >= 20 && sleepQuality < 23) {
                    sleepQualityText = context.getString(R.string.sleep_quality_fairly_good);
                } else if (sleepQuality >= 23) {
                    sleepQualityText = context.getString(R.string.sleep_quality_very_good);
                }
            }
        }
        return sleepQualityText;
    }

    /**
     * Same window and toggle logic as getSleepHeartData, but it filters on the SpO2 value instead
     * of intensity.
     */
    public List<Spo2Data> getSleepSpo2Data(Context context, ToggleItem notificationData) {
        SelectQuery query = new SelectQuery().whereGreaterThan("timestamp", startDateTime - 1000).and().whereLessThan("timestamp", endDateTime + 1000);
        if (notificationData != null && notificationData.isEnabled()) {
            query = query.and().whereGreaterOrEqual("value", notificationData.getMinValue()).and().whereLessOrEqual("value", notificationData.getMaxValue());
        } else {
            query = query.and().whereGreaterOrEqual("value", 1);
        }
        return ContentProviderDB.queryAllPaged(context, "769f2a05-9ccb-4983-bd11-30ea9a219fab", query.orderByAsc("timestamp"), Spo2Data.class);
    }

    public String getStartDateShort(Context context) {
        return AppUtils.formatDateTimeFull(context, startDateTime);
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public Calendar getStartDateTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDateTime);
        return calendar;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getStartTimeShort(Context context) {
        String res = "";
        try {
            DateFormat df = AppUtils.getTimeFormat(context, 3);
            Calendar cal = Calendar.getInstance();

            cal.setTimeInMillis(startDateTime);

            if (cal.get(Calendar.SECOND) > 30) {
                cal.set(Calendar.SECOND, 0);
                cal.add(Calendar.MINUTE, 1);
            }

            res = df.format(cal.getTime());
        } catch (Exception ex) {
        }
        return res;
    }

    public int getTotalDeep() {
        return totalNREM;
    }

    public int getTotalLight() {
        return totalREM;
    }

    /**
     * With valueAwake false, awake minutes are taken out. For example, 480 total with 30 awake
     * gives 450.
     */
    public int getTotalMinutes(boolean valueAwake) {
        if (valueAwake) {
            return totalMinutes;
        } else {
            return totalMinutes - getAwake();
        }
    }

    public int getTotalREMMinutes() {
        return totalREMMinutes;
    }

    public int getTurnOver() {
        return turnOver;
    }

    /**
     * Awake minutes are not checked. Negative totals can come from the subtractions in
     * mergeSleepData and split21.
     */
    public boolean isInvalid() {
        return totalMinutes < 0 ||
                totalNREM < 0 ||
                totalREM < 0 ||
                totalREMMinutes < 0;
    }

    /**
     * A span under 61 seconds counts as missing. For example, exactly 60,000 ms is missing and
     * 61,000 ms is not.
     */
    public boolean isMissing() {
        return endDateTime - startDateTime < 61000;
    }

    public boolean isTurnOverPresent() {
        return turnOverPresent;
    }

    public boolean isUserModified() {
        return userModified;
    }

    /**
     * Takes the other night's start and keeps this end. totalMinutes comes from the new span,
     * truncated rather than rounded. Deep, REM and awake are added together, and light becomes the
     * remainder, so any gap between the two nights counts as light. For example, 23:00 to 07:00
     * gives 480; with deep 90, awake 15 and REM 60, light is 315.
     */
    public void mergeSleepData(SleepData sleepData) {
        this.startDateTime = sleepData.startDateTime;
        this.totalMinutes = (int) ((endDateTime - getStartDateTime()) / (1000 * 60));
        this.totalNREM += sleepData.totalNREM;
        this.totalREMMinutes += sleepData.totalREMMinutes;
        this.setAwake(getAwake() + sleepData.getAwake());
        this.totalREM = totalMinutes - totalNREM - getAwake() - totalREMMinutes;
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    /**
     * Copies the persisted fields. The intervals list reference is shared rather than copied, so
     * later changes to one list show in both objects. The indices, activityDataList and
     * _startDateTime are not copied.
     */
    public void set(SleepData sleepData) {
        this.startDateTime = sleepData.startDateTime;
        this.endDateTime = sleepData.endDateTime;
        this.totalREM = sleepData.totalREM;
        this.totalNREM = sleepData.totalNREM;
        this.totalREMMinutes = sleepData.totalREMMinutes;
        this.totalMinutes = sleepData.totalMinutes;
        this.heartRateAvg = sleepData.heartRateAvg;
        this.userModified = sleepData.userModified;
        this.intervals = sleepData.intervals;
        this.turnOver = sleepData.turnOver;
        this.turnOverPresent = sleepData.turnOverPresent;
        this.hrAvg = sleepData.hrAvg;
    }

    public void setActivityDataList(List<ActivityData> activityDataList) {
        this.activityDataList = activityDataList;
    }

    public void setAwake(int awake) {
        this.heartRateAvg = awake;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setIntervals(List<SleepIntervalData> intervals) {
        this.intervals = intervals;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public void setTotalNREM(int totalNREM) {
        this.totalNREM = totalNREM;
    }

    public void setTotalREM(int totalREM) {
        this.totalREM = totalREM;
    }

    public void setTotalREMMinutes(int totalREMMinutes) {
        this.totalREMMinutes = totalREMMinutes;
    }

    public void setTurnOverPresent(boolean turnOverPresent) {
        this.turnOverPresent = turnOverPresent;
    }

    public void setUserModified(boolean userModified) {
        this.userModified = userModified;
    }

    /**
     * Builds a new record covering startDateTime up to AppUtils.endOfEveningMillis(startDateTime).
     * It uses cached intervals that fall inside that range, or otherwise queries the provider and
     * filters the result.
     */
    public SleepData split21(Context context) {
        long dateTimeEnd = AppUtils.endOfEveningMillis(startDateTime);
        int totalNREMNew = 0;
        int totalREMNew = 0;
        int totalREMMinutesNew = 0;
        int totalAWAKENew = 0;

        List<SleepIntervalData> intervalsToScan = null;
        if (intervals != null && intervals.size() > 0) {
            intervalsToScan = new ArrayList<>();
            for (SleepIntervalData sid : intervals) {
                if (sid.getStartDateTime() > startDateTime - 1000 && sid.getEndDateTime() < dateTimeEnd + 1000) {
                    intervalsToScan.add(sid);
                }
            }
        } else {
            List<SleepIntervalData> intervalsInRange = ContentProviderDB.queryAllPaged(context, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e",
                    new SelectQuery().whereGreaterThan("startDateTime", startDateTime - 1000).and().whereLessThan("endDateTime", dateTimeEnd + 1000).orderByAsc("startDateTime"), SleepIntervalData.class);
            intervalsToScan = SleepHelper.getInstance().filterIntervals(context, intervalsInRange);
        }
        long curDate = 0;
        for (SleepIntervalData sid : intervalsToScan) {
            // Counts an interval only if it starts more than 60 s after the last counted start.
            // For example, intervals starting at 23:00:00 and 23:00:30 count once. A skipped
            // interval does not move curDate forward.
            if (sid.getStartDateTime() - curDate > 60000) {
                if (sid.getType() == 5) {
                    totalNREMNew += sid.getDurationMinutes();
                } else if (sid.getType() == 7) {
                    totalAWAKENew += sid.getDurationMinutes();
                } else if (sid.getType() == 8) {
                    totalREMMinutesNew += sid.getDurationMinutes();
                }
                curDate = sid.getStartDateTime();
            }
        }

        // Light minutes are derived as span minutes minus deep, awake and REM. Light intervals
        // are never summed directly.
        totalREMNew = (int) ((dateTimeEnd - startDateTime) / 60000) - totalNREMNew - totalAWAKENew - totalREMMinutesNew;
        // The end is set 10 s before dateTimeEnd, and the constructor rounds the span to minutes:
        // a 120-minute span becomes 119.83, which rounds to 120. The awake total goes in the slot
        // the constructor stores as awake.
        SleepData sleepData21Split = new SleepData(startDateTime, dateTimeEnd - 10000, totalREMNew, totalNREMNew, totalREMMinutesNew, totalAWAKENew);
        sleepData21Split.setIntervals(intervalsToScan);
        return sleepData21Split;
    }

    /**
     * Inherits Object's class-name-and-hash string.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Order: two longs, five ints, a flag byte, the interval array, an int, a flag byte and an
     * int. The Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startDateTime);
        dest.writeLong(endDateTime);
        dest.writeInt(totalREM);
        dest.writeInt(totalNREM);
        dest.writeInt(totalREMMinutes);
        dest.writeInt(totalMinutes);
        dest.writeInt(heartRateAvg);
        dest.writeByte((byte) (userModified ? 1 : 0));
        SleepIntervalData[] sids = AppUtils.toTypedArray(intervals, SleepIntervalData.class);
        dest.writeParcelableArray(sids, 0);
        dest.writeInt(turnOver);
        dest.writeByte((byte) (turnOverPresent ? 1 : 0));
        dest.writeInt(hrAvg);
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
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Creator<SleepData> CREATOR = new Creator<SleepData>() {
        @Override
        public SleepData createFromParcel(Parcel in) {
            return new SleepData(in);
        }

        @Override
        public SleepData[] newArray(int size) {
            return new SleepData[size];
        }
    };
}
