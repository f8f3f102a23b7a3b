/*
 * Holds one pace or speed sample of a workout as a database entity keyed by its dateTime, tagged
 * with one of the type constants. Each constructor fills either pace or speed, leaving the other
 * at zero, and can link the sample to a GPS point by that point's timestamp. It is persisted
 * through DataManager and parcelled with a fixed field order.
 */
package com.mc.miband1.model2;

import android.os.Parcel;
import android.os.Parcelable;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "dateTime")
public class WorkoutPaceInfo implements DbEntity, Parcelable {
    /**
     * Values for type: kilometre and mile pace are 0 and 1, swim and realtime samples are 101 and
     * 102.
     */
    public static final int PACE_KM = 0;
    public static final int PACE_MI = 1;
    public static final int PACE_SWIM = 101;
    public static final int PACE_REALTIME = 102;

    private int type;
    private long dateTime;
    private float speed;
    private int pace;
    /**
     * Timestamp of the linked GPS sample rather than an object reference; 0 when no point was
     * given.
     */
    private long gpsPoint;

    @DbIgnore
    private long _dateTime;

    public WorkoutPaceInfo() {

    }

    public WorkoutPaceInfo(int type, long dateTime, int pace, GPSData gpsData) {
        this.type = type;
        this.dateTime = dateTime;
        this.pace = pace;
        // A null gpsData leaves gpsPoint at 0.
        if(gpsData != null)
            this.gpsPoint = gpsData.getTimestamp();
    }

    public WorkoutPaceInfo(int type, long dateTime, int pace) {
        this.type = type;
        this.dateTime = dateTime;
        this.pace = pace;
    }

    /**
     * Sets speed only, so pace stays 0; the int constructors do the reverse.
     */
    public WorkoutPaceInfo(int type, long dateTime, float speed) {
        this.type = type;
        this.dateTime = dateTime;
        this.speed = speed;
    }

    public WorkoutPaceInfo(Parcel in) {
        // Reads dateTime before type, unlike the field order; writeToParcel writes in this same
        // order, and both must change together.
        dateTime = in.readLong();
        type = in.readInt();
        speed = in.readFloat();
        pace = in.readInt();
        gpsPoint = in.readLong();
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public long getDateTime() {
        return dateTime;
    }

    public long getGpsPoint() {
        return gpsPoint;
    }

    @Override
    public String getId() {
        return String.valueOf(dateTime);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_dateTime);
    }

    public int getPace() {
        return pace;
    }

    public float getSpeed() {
        return speed;
    }

    public int getType() {
        return type;
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setGpsPoint(long gpsPoint) {
        this.gpsPoint = gpsPoint;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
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
        // Must stay in step with the Parcel constructor: long, int, float, int, long.
        dest.writeLong(dateTime);
        dest.writeInt(type);
        dest.writeFloat(speed);
        dest.writeInt(pace);
        dest.writeLong(gpsPoint);
    }

    public static final Parcelable.Creator<WorkoutPaceInfo> CREATOR = new Parcelable.Creator<WorkoutPaceInfo>() {
        @Override
        public WorkoutPaceInfo createFromParcel(Parcel in) {
            return new WorkoutPaceInfo(in);
        }

        @Override
        public WorkoutPaceInfo[] newArray(int size) {
            return new WorkoutPaceInfo[size];
        }
    };

    public void delete(DbCallback dbCallback) {
        DataManager.getInstance().delete(this, dbCallback);
    }

    public void save(DbCallback dbCallback) {
        DataManager.getInstance().save(this, dbCallback);
    }
}
