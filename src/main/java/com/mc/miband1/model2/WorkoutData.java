/*
 * Stores the extra data attached to one workout as a database entity keyed by workoutId, holding
 * each kind of detail as a JSON string with a transient object cache beside it. Each getter
 * decodes its string with Gson on first use and keeps the result, and each setter stores the
 * object and re-encodes the string at once. Callers edit the objects the getters return, so
 * prepareSave must run before save to copy those edits back into the strings. Parcelling carries
 * only the id, note and JSON strings, so a copy rebuilds its caches lazily.
 */
package com.mc.miband1.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import band.health.model.ActivityRecord;
import band.health.model.ActivitySummary;

import app.model3.ChannelInfo;
import app.model3.Interval;
import app.model3.Metrics;
import app.model3.SampleRecord;
import app.model3.StatRecord;
import app.model3.SwimData;
import app.model3.SwimGroup;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "workoutId")
public class WorkoutData implements DbEntity, Parcelable {
    private static final String TAG = WorkoutData.class.getSimpleName();
    private long workoutId;
    private String note;
    private String info;
    private String ridingInfo;
    private String rowingInfo;
    private String swimInfo;
    private String skiingInfo;
    private String userInfo;

    @DbIgnore
    private transient StatRecord infoCached;
    @DbIgnore
    private transient SampleRecord ridingInfoCached;
    @DbIgnore
    private transient ChannelInfo rowingInfoCached;

    @DbIgnore
    private transient SwimData swimInfoCached;
    @DbIgnore
    private transient Metrics skiingInfoCached;
    @DbIgnore
    private transient SwimGroup userInfoCached;

    @DbIgnore
    private long _workoutId;

    public WorkoutData(Workout w) {
        // Takes the workout's start time as the id, so the record is found by that timestamp.
        this.workoutId = w.getStartDateTime();
    }

    public WorkoutData(long workoutId) {
        this.workoutId = workoutId;
    }


    public WorkoutData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: rowingInfo comes after userInfo and
     * skipRopeInfo comes last, not in field order. Reordering either side shifts every later
     * string into the wrong field.
     */
    public WorkoutData(Parcel in) {
        workoutId = in.readLong();
        note = in.readString();
        info = in.readString();
        ridingInfo = in.readString();
        swimInfo = in.readString();
        skiingInfo = in.readString();
        userInfo = in.readString();
        rowingInfo = in.readString();
        skipRopeInfo = in.readString();
    }

    private Gson buildGson() {
        // serializeSpecialFloatingPointValues lets NaN and infinite floats be written; without it
        // Gson throws on such values. A new Gson is built on every call.
        return new GsonBuilder().serializeSpecialFloatingPointValues().create();
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    @Override
    public String getId() {
        return String.valueOf(workoutId);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_workoutId);
    }

    public StatRecord getInfo() {
        // Decodes only while the cache is empty; later calls return the same object, so edits to
        // it persist in memory until prepareSave or setInfo writes them back.
        if (infoCached == null) {
            if (TextUtils.isEmpty(info))
                infoCached = new StatRecord();
            else
                infoCached = buildGson().fromJson(info, StatRecord.class);
            // Gson returns null for the JSON text "null", which setInfo(null) stores, so an empty
            // object replaces it and the getter never returns null.
            if(infoCached == null)
                infoCached = new StatRecord();
        }
        return infoCached;
    }

    public String getNote() {
        return note;
    }

    public SampleRecord getRidingInfo() {
        // Same lazy decode as getInfo: an empty or null string gives a new empty object, anything
        // else is parsed once.
        if (ridingInfoCached == null) {
            if (TextUtils.isEmpty(ridingInfo))
                ridingInfoCached = new SampleRecord();
            else
                ridingInfoCached = buildGson().fromJson(ridingInfo, SampleRecord.class);
            if(ridingInfoCached == null)
                ridingInfoCached = new SampleRecord();
        }
        return ridingInfoCached;
    }

    public ChannelInfo getRowingInfo() {
        if (rowingInfoCached == null) {
            if (TextUtils.isEmpty(rowingInfo))
                rowingInfoCached = new ChannelInfo();
            else
                rowingInfoCached = buildGson().fromJson(rowingInfo, ChannelInfo.class);
            if(rowingInfoCached == null)
                rowingInfoCached = new ChannelInfo();
        }
        return rowingInfoCached;
    }

    public Metrics getSkiingInfo() {
        if (skiingInfoCached == null) {
            if (TextUtils.isEmpty(skiingInfo))
                skiingInfoCached = new Metrics();
            else
                skiingInfoCached = buildGson().fromJson(skiingInfo, Metrics.class);
            if(skiingInfoCached == null)
                skiingInfoCached = new Metrics();
        }
        return skiingInfoCached;
    }

    /**
     * Declared away from the other JSON fields but stored, parcelled (last) and saved the same
     * way.
     */
    private String skipRopeInfo;
    @DbIgnore
    private transient Interval skipRopeInfoCached;

    /**
     * The parameter shares the cache field's name; both the cache and the JSON string are set from
     * it.
     */
    public void setSkipRopeInfo(Interval skipRopeInfoCached) {
        this.skipRopeInfoCached = skipRopeInfoCached;
        skipRopeInfo = buildGson().toJson(skipRopeInfoCached);
    }

    public Interval getSkipRopeInfo() {
        // Same lazy decode-and-default rule as the other getters.
        if (skipRopeInfoCached == null) {
            if (TextUtils.isEmpty(skipRopeInfo))
                skipRopeInfoCached = new Interval();
            else
                skipRopeInfoCached = buildGson().fromJson(skipRopeInfo, Interval.class);
            if(skipRopeInfoCached == null)
                skipRopeInfoCached = new Interval();
        }
        return skipRopeInfoCached;
    }

    public SwimData getSwimInfo() {
        if (swimInfoCached == null) {
            if (TextUtils.isEmpty(swimInfo))
                swimInfoCached = new SwimData();
            else
                swimInfoCached = buildGson().fromJson(swimInfo, SwimData.class);
            if(swimInfoCached == null)
                swimInfoCached = new SwimData();
        }
        return swimInfoCached;
    }

    public SwimGroup getUserInfo() {
        if (userInfoCached == null) {
            if (TextUtils.isEmpty(userInfo))
                userInfoCached = new SwimGroup();
            else
                userInfoCached = buildGson().fromJson(userInfo, SwimGroup.class);
            if(userInfoCached == null)
                userInfoCached = new SwimGroup();
        }
        return userInfoCached;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    /**
     * Getters hand out mutable cached objects, so edits live only in the caches. This
     * re-serialises each cache into its JSON field and must run before save() to persist those
     * edits. A cache never loaded is null and is skipped, so its stored JSON stays as it was.
     */
    public void prepareSave() {
        if (infoCached != null) setInfo(infoCached);
        if (ridingInfoCached != null) setRidingInfo(ridingInfoCached);
        if (rowingInfoCached != null) setRowingInfo(rowingInfoCached);
        if (swimInfoCached != null) setSwimInfo(swimInfoCached);
        if (skiingInfoCached != null) setSkiingInfo(skiingInfoCached);
        if (userInfoCached != null) setUserInfo(userInfoCached);
        if (skipRopeInfoCached != null) setSkipRopeInfo(skipRopeInfoCached);
    }


    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    /**
     * Copies the id, note, every JSON string and every cache; the caches are shared by reference,
     * so a later edit through either object shows in both. _workoutId is not copied.
     */
    public void set(WorkoutData w) {
        this.workoutId = w.workoutId;
        this.note = w.note;
        this.info = w.info;
        this.infoCached = w.infoCached;
        this.ridingInfo = w.ridingInfo;
        this.ridingInfoCached = w.ridingInfoCached;
        this.rowingInfo = w.rowingInfo;
        this.rowingInfoCached = w.rowingInfoCached;
        this.skipRopeInfo = w.skipRopeInfo;
        this.skipRopeInfoCached = w.skipRopeInfoCached;
        this.swimInfo = w.swimInfo;
        this.swimInfoCached = w.swimInfoCached;
        this.skiingInfo = w.skiingInfo;
        this.skiingInfoCached = w.skiingInfoCached;
        this.userInfo = w.userInfo;
        this.userInfoCached = w.userInfoCached;
    }

    public void set(ActivitySummary as, ActivityRecord ar) {
        // If either argument is null nothing is written. Values go only into the info and swim
        // caches; the JSON strings stay stale until prepareSave re-encodes them.
        if (as != null && ar != null) {
            StatRecord info = getInfo();
            info.setCellWidth(as.getStartCount());
            info.setCellHeight(as.getIntensity());
            info.setZoneIndex(as.getZone());
            info.setLapCount(as.getLaps());
            info.setRowCount(as.getType());
            // The (int) cast drops any fractional part of the weight; setWeightE on the next line
            // gets the value unconverted, e.g. 72.9 gives 72 and 72.9.
            info.setColumnOffset((int) as.getWeight());
            info.setWeightE(as.getWeight());
            // The age feeds two setters, as duration does further down.
            info.setAlpha(as.getAge());
            info.setRowWidth(as.getAge());
            info.setStrengthA(as.getHeight());
            info.setDelta(as.getGender());
            info.setRowOffset(as.getTargetSteps());
            info.setEpsilonB(as.getSampleCount());
            info.setBarCount(as.getLevel());
            info.setGamma(as.getMode());
            info.setMarginRight(as.getIndex());
            info.setAnchorY(as.getRawValue());
            info.setMarginTop(as.getOffset());
            info.setDepth(as.getRangeStart());
            info.setMarginBottom(as.getRangeEnd());
            info.setTagLabel(as.getComment());
            info.setSlopeB(as.getHydration());
            info.setWeightG(as.getHydrationGoal());
            info.setSampleRate(as.getSleepScore());
            info.setCode(as.getHeartScore());
            info.setTrackIndex(as.getStressScore());
            info.setWeightB(as.getLegacyPace());
            info.setSlopeA(as.getCalories());
            info.setSpanStart(as.getDistance());
            info.setEpsilon(as.getPace());
            info.setLevelCount(as.getDuration());
            info.setSpanCount(as.getStepCount());
            info.setLevelTotal(as.getStepGoal());
            info.setGroupCount(as.getSleepMinutes());
            info.setMode(as.getDeepSleepMinutes());
            info.setDuration(as.getDuration());
            info.setColumnCount(as.getWakeCount());
            info.setRowCount2(as.getFirmwareVersion());
            info.setCategory(as.getLabel());
            info.setPhase(as.getStateFlag());
            // getSwimInfo creates an empty SwimData when none is stored, so these setters always
            // have a target.
            SwimData swim = getSwimInfo();
            swim.setDuration(as.getMaxSpeed());
            swim.setDistance(as.getAverageSpeed());
            swim.setCalories(as.getMaxPace());
            swim.setScore(as.getStartHour());
            swim.setStrokeRate(as.getMinHeartRate());
            swim.setStrokes(as.getMaxHeartRate());
            swim.setStyle(as.getRestingHeartRate());
            swim.setHeartRate(as.getSleepStart());

            // The activity record's fields go into the same info object as the summary's.
            info.setPageCount(ar.getType());
            info.setHeaderText(ar.getGpsHeading());
            info.setFooterText(ar.getGpsAccuracy());
            info.setPrimaryLabel(ar.getGpsSpeed());
            info.setBodyEncoded(ar.getGpsDistance());
            info.setSummaryEncoded(ar.getGpsTimeDeltas());
            info.setSummaryText(ar.getActivityData());
            info.setLinkUrl(ar.getSleepData());
            info.setTitleEncoded(ar.getTag());
            info.setSubtitleEncoded(ar.getLabel());
            info.setPreviewText(ar.getComment());
            info.setThumbnailUrl(ar.getSource());
            info.setGroupName(ar.getStatus());
            info.setContentEncoded(ar.getNote());
        }
    }

    public void setInfo(StatRecord info) {
        // Keeps the caller's object, not a copy, so later edits to it need prepareSave to reach
        // the string; passing null stores the text "null".
        this.infoCached = info;
        this.info = buildGson().toJson(info);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRidingInfo(SampleRecord ridingInfo) {
        this.ridingInfoCached = ridingInfo;
        this.ridingInfo = buildGson().toJson(ridingInfo);
    }

    public void setRowingInfo(ChannelInfo rowingInfo) {
        this.rowingInfoCached = rowingInfo;
        this.rowingInfo = buildGson().toJson(rowingInfo);
    }

    public void setSwimInfo(SwimData swimInfo) {
        this.swimInfoCached = swimInfo;
        this.swimInfo = buildGson().toJson(swimInfo);
    }

    public void setSkiingInfo(Metrics skiingInfo) {
        this.skiingInfoCached = skiingInfo;
        this.skiingInfo = buildGson().toJson(skiingInfo);
    }

    public void setUserInfo(SwimGroup userInfo) {
        this.userInfoCached = userInfo;
        this.userInfo = buildGson().toJson(userInfo);
    }

    public void setWorkoutId(Workout w) {
        this.workoutId = w.getStartDateTime();
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; the caches are not written, so the receiving
        // copy decodes them from these strings on demand.
        dest.writeLong(workoutId);
        dest.writeString(note);
        dest.writeString(info);
        dest.writeString(ridingInfo);
        dest.writeString(swimInfo);
        dest.writeString(skiingInfo);
        dest.writeString(userInfo);
        dest.writeString(rowingInfo);
        dest.writeString(skipRopeInfo);
    }

    public static final Parcelable.Creator<WorkoutData> CREATOR = new Parcelable.Creator<WorkoutData>() {
        @Override
        public WorkoutData createFromParcel(Parcel in) {
            return new WorkoutData(in);
        }

        @Override
        public WorkoutData[] newArray(int size) {
            return new WorkoutData[size];
        }
    };

    public void delete(DbCallback dbCallback) {
        // Hands the delete to DataManager with a callback; the overload without one calls it
        // without.
        DataManager.getInstance().delete(this, dbCallback);
    }

    public void save(DbCallback dbCallback) {
        // Saves the JSON strings as they are; call prepareSave first if cached objects were
        // edited.
        DataManager.getInstance().save(this, dbCallback);
    }
}
