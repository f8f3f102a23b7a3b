/*
 * Holds one timestamped activity sample (intensity, steps, category, heart value and four extra
 * short values) as a database entity keyed on its timestamp, and as a Parcelable for passing
 * between Android components. Values enter through the constructors or setters, persist through
 * the DataManager singleton, and cross process boundaries through writeToParcel and the Parcel
 * constructor, which must read fields in exactly the order they were written. The DbIgnore-marked
 * calcType and calcTypeF still travel in parcels and in set. Equality, hashing and getId all rest
 * on timestamp alone.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import java.util.Arrays;
import java.util.Calendar;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "timestamp")
public class ActivityData implements DbEntity,Parcelable {
    /**
     * Treated as milliseconds: getTimestampUnix divides it by 1000 to get seconds.
     */
    private long timestamp;
    private short intensity;
    private short steps;
    private short category;
    private short heartValue;
    private short xRetain;
    private short xSleepProbPosture;
    private short xSleepProbDeep;
    private short xSleepProbRem;

    /**
     * Read by getIdUpdate; no code in this class assigns it, so a new instance reports "0" there.
     */
    @DbIgnore
    private long _timestamp;
    @DbIgnore
    private short calcType;
    @DbIgnore
    private short calcTypeF;

    public ActivityData() {
    }

    /**
     * The byte category is widened to short, and the heart value goes through
     * HeartMonitorData.cleanHeartValue before being narrowed to short.
     */
    public ActivityData(long timestamp, final short intensity, final short steps, final byte category, final short heartValue, final short xRetain, final short xSleepProbPosture, final short xSleepProbDeep, final short xSleepProbRem) {
        this.timestamp = timestamp;
        this.intensity = intensity;
        this.steps = steps;
        this.category = (short) category;
        this.heartValue = (short) HeartMonitorData.cleanHeartValue(heartValue);
        this.xRetain = xRetain;
        this.xSleepProbPosture = xSleepProbPosture;
        this.xSleepProbDeep = xSleepProbDeep;
        this.xSleepProbRem = xSleepProbRem;
    }

    /**
     * Leaves the four extended values at 0, so hasExtendedData returns false for objects built
     * this way.
     */
    public ActivityData(long timestamp, final short intensity, final short steps, final byte category, final short heartValue){
        this.timestamp = timestamp;
        this.intensity = intensity;
        this.steps = steps;
        this.category = (short) category;
        this.heartValue = (short) HeartMonitorData.cleanHeartValue(heartValue);
    }

    /**
     * Formats the timestamp relative to the supplied calendar rather than the current clock.
     */
    public String getDateTimeSyncProgressText(final Context context, Calendar currentCalendar){
        return AppUtils.formatDateTimeRelative(context, timestamp, currentCalendar);
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Integer division truncates: 1,500,999 ms gives 1500 s; second counts beyond
     * Integer.MAX_VALUE wrap when cast to int.
     */
    public int getTimestampUnix() {
        return (int) (timestamp / 1000);
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSteps(final short steps) {
        this.steps = steps;
    }

    public void setIntensity(final short intensity) {
        this.intensity = intensity;
    }


    public void setCategory(final short category) {
        this.category = category;
    }

    /**
     * Stores the value as given; unlike the constructors it does not pass through cleanHeartValue.
     */
    public void setHeartValue(final short heartValue) {
        this.heartValue = heartValue;
    }

    public int getSteps() {
        return steps;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getCategory() {
        return category;
    }

    public short getHeartValue() {
        return heartValue;
    }

    /**
     * Accepts only 1 to 249: 72 gives true, while 0, negatives and 250 give false.
     */
    public boolean hasHeartValue() {
        return heartValue > 0 && heartValue < 250;
    }

    public void setCalcType(final short calcType) {
        this.calcType = calcType;
    }

    /**
     * Narrowing keeps the low 16 bits, so 70000 becomes 4464.
     */
    public void setCalcType(int calcType) {
        this.calcType = (short) calcType;
    }

    public short getCalcType() {
        return calcType;
    }

    /**
     * Collapses calcType to a flag: 3 gives 1, while 0 or -2 give 0.
     */
    public short getCalcType01() {
        return (short) (calcType > 0 ? 1 : 0);
    }

    public short getCalcTypeF() {
        return calcTypeF;
    }

    public void setCalcTypeF(int calcTypeF) {
        this.calcTypeF = (short) calcTypeF;
    }

    public void setRetain(short retain) {
        this.xRetain = retain;
    }

    public short getRetain() {
        return xRetain;
    }

    public void setSleepProbPosture(short sleepProbPosture) {
        this.xSleepProbPosture = sleepProbPosture;
    }

    public short getSleepProbPosture() {
        return xSleepProbPosture;
    }

    public void setSleepProbDeep(short sleepProbDeep) {
        this.xSleepProbDeep = sleepProbDeep;
    }

    public short getSleepProbDeep() {
        return xSleepProbDeep;
    }

    public void setSleepProbRem(short sleepProbRem) {
        this.xSleepProbRem = sleepProbRem;
    }

    public short getSleepProbRem() {
        return xSleepProbRem;
    }

    /**
     * True only when all four extended values are non-zero; a single zero, such as a zero REM
     * value, makes it false.
     */
    public boolean hasExtendedData(){
        return !(xRetain == 0 || xSleepProbPosture == 0 || xSleepProbDeep == 0 || xSleepProbRem == 0);
    }

    /**
     * Copies every field including calcType and calcTypeF, but not _timestamp.
     */
    public void set(final ActivityData activityData) {
        this.timestamp = activityData.timestamp;
        this.intensity = activityData.intensity;
        this.steps = activityData.steps;
        this.category = activityData.category;
        this.heartValue = activityData.heartValue;
        this.xRetain = activityData.xRetain;
        this.xSleepProbPosture = activityData.xSleepProbPosture;
        this.xSleepProbDeep = activityData.xSleepProbDeep;
        this.xSleepProbRem = activityData.xSleepProbRem;
        this.calcType = activityData.calcType;
        this.calcTypeF = activityData.calcTypeF;
    }

    public static final Parcelable.Creator<ActivityData> CREATOR
            = new Parcelable.Creator<ActivityData>() {
        public ActivityData createFromParcel(Parcel in) {
            return new ActivityData(in);
        }

        public ActivityData[] newArray(int size) {
            return new ActivityData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Shorts are written as ints; this sequence must match the reads in the Parcel constructor
        // one for one, or every later field shifts.
        dest.writeLong(timestamp);
        dest.writeInt(intensity);
        dest.writeInt(steps);
        dest.writeInt(category);
        dest.writeInt(heartValue);
        dest.writeInt(calcType);
        dest.writeInt(calcTypeF);
        dest.writeInt(xRetain);
        dest.writeInt(xSleepProbPosture);
        dest.writeInt(xSleepProbDeep);
        dest.writeInt(xSleepProbRem);
    }

    /**
     * Reads in the same order writeToParcel writes, narrowing each int back to short.
     */
    public ActivityData(Parcel in) {
        timestamp = in.readLong();
        intensity = (short) in.readInt();
        steps = (short) in.readInt();
        category = (short) in.readInt();
        heartValue = (short) in.readInt();
        calcType = (short) in.readInt();
        calcTypeF = (short) in.readInt();
        xRetain = (short) in.readInt();
        xSleepProbPosture = (short) in.readInt();
        xSleepProbDeep = (short) in.readInt();
        xSleepProbRem = (short) in.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String getId() {
        // The decimal string of the millisecond timestamp serves as the record key.
        return String.valueOf(timestamp);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_timestamp);
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void save(DbCallback dbCallback) {
        DataManager.getInstance().saveWithCallback(this, dbCallback);
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public void delete(DbCallback dbCallback) {
        DataManager.getInstance().deleteWithCallback(this, dbCallback);
    }

    /**
     * Compares only timestamps, so two samples at the same millisecond are equal even if their
     * steps or heart values differ.
     */
    @Override
    public boolean equals(Object d){
        return d instanceof ActivityData && ((ActivityData)d).timestamp == this.timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes only the timestamp, which keeps it consistent with equals.
        return Arrays.hashCode(new long[]{timestamp});
    }
}
