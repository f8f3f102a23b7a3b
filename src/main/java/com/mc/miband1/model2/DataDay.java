/*
 * Stores one day's summary keyed by a "yyyy-MM-dd" date string: raw bytes, step, minute, distance
 * and calorie totals, heart-rate figures, several scores, a note, and a JSON string holding a
 * StatusPayload. getMore parses that JSON lazily into moreCached and setMore serializes the cache
 * back, so changes made through the cached object reach the stored string only after setMore. The
 * parcel carries the JSON string, not the cached object. Equality and hashing use only the date.
 */
package com.mc.miband1.model2;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.battery.StatusPayload;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbEntityName;
import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "date")
@DbEntityName(name = "DataDay")
public class DataDay implements DbEntity,Parcelable {
    public String date;
    public byte[] rawData;
    public int steps;
    public int activeMinutes;
    public int intensiveMinutes;
    public float distance;
    public int calories;
    public String note;
    public String more;
    public int heartAvg;
    public int heartMin;
    public int heartMax;
    public int pai;
    public int stress;
    public int spo2;

    @DbIgnore
    private String _date;

    /**
     * Parsed form of more, built on first getMore; set clears it so it is rebuilt from the copied
     * JSON.
     */
    @DbIgnore
    private transient StatusPayload moreCached;

    public DataDay() {
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getActiveMinutes() {
        return activeMinutes;
    }

    public void setActiveMinutes(int activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public int getIntensiveMinutes() {
        return intensiveMinutes;
    }

    public void setIntensiveMinutes(int intensiveMinutes) {
        this.intensiveMinutes = intensiveMinutes;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getHeartAvg() {
        return heartAvg;
    }

    public void setHeartAvg(int heartAvg) {
        this.heartAvg = heartAvg;
    }

    public int getHeartMin() {
        return heartMin;
    }

    public void setHeartMin(int heartMin) {
        this.heartMin = heartMin;
    }

    public int getHeartMax() {
        return heartMax;
    }

    public void setHeartMax(int heartMax) {
        this.heartMax = heartMax;
    }

    public int getPai() {
        return pai;
    }

    public void setPai(int pai) {
        this.pai = pai;
    }

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Formats in the device's default time zone, so one instant can map to different day strings
     * in different zones.
     */
    @SuppressLint("SimpleDateFormat")
    public static String buildDate(long timestamp){
        Date date = new Date();
        date.setTime(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Parses the date as midnight in the default time zone; any failure, including a null date,
     * prints the stack trace and returns 0.
     */
    public long getDateAsTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(this.date);
            return date.getTime();
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * Three outcomes: empty or null JSON gives a fresh payload, otherwise Gson parses it, and if
     * Gson returns null (as for the text "null") a fresh payload is used; the result is cached, so
     * later direct edits to more are not seen.
     */
    public StatusPayload getMore() {
        if (moreCached == null){
            if (TextUtils.isEmpty(more)){
                moreCached = new StatusPayload();
            } else {
                moreCached = new Gson().fromJson(more, StatusPayload.class);
            }
            if (moreCached == null){
                moreCached = new StatusPayload();
            }
        }
        return moreCached;
    }

    /**
     * Serializes the current cache; if getMore was never called the cache is null and Gson writes
     * "null", which getMore later turns into a fresh payload.
     */
    public void setMore() {
        this.more = new Gson().toJson(moreCached);
    }

    /**
     * Keeps cache and JSON in step by setting both.
     */
    public void setMore(StatusPayload more) {
        this.moreCached = more;
        this.more = new Gson().toJson(moreCached);
    }

    public static final Parcelable.Creator<DataDay> CREATOR
            = new Parcelable.Creator<DataDay>() {
        public DataDay createFromParcel(Parcel in) {
            return new DataDay(in);
        }

        public DataDay[] newArray(int size) {
            return new DataDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; writeByteArray and createByteArray carry a null
        // rawData through as null.
        dest.writeString(date);
        dest.writeByteArray(rawData);
        dest.writeInt(steps);
        dest.writeInt(activeMinutes);
        dest.writeInt(intensiveMinutes);
        dest.writeFloat(distance);
        dest.writeInt(calories);
        dest.writeString(note);
        dest.writeString(more);
        dest.writeInt(heartAvg);
        dest.writeInt(heartMin);
        dest.writeInt(heartMax);
        dest.writeInt(pai);
        dest.writeInt(stress);
        dest.writeInt(spo2);
    }

    public DataDay(Parcel in) {
        date = in.readString();
        rawData = in.createByteArray();
        steps = in.readInt();
        activeMinutes = in.readInt();
        intensiveMinutes = in.readInt();
        distance = in.readFloat();
        calories = in.readInt();
        note = in.readString();
        more = in.readString();
        heartAvg = in.readInt();
        heartMin = in.readInt();
        heartMax = in.readInt();
        pai = in.readInt();
        stress = in.readInt();
        spo2 = in.readInt();
    }

    /**
     * Zeroes the computed values but keeps date, activeMinutes, intensiveMinutes and note; getMore
     * runs first so moreCached is non-null before setMore writes the reset payload back to JSON.
     */
    public void resetCached() {
        rawData = null;
        steps = 0;
        distance = 0;
        calories = 0;
        heartAvg = 0;
        heartMin = 0;
        heartMax = 0;
        pai = 0;
        stress = 0;
        spo2 = 0;
        getMore().reset();
        setMore(moreCached);
    }

    /**
     * Shares the rawData array rather than copying it. It also copies more and drops moreCached, so
     * the next getMore parses the copied content.
     */
    public void set(final DataDay dataDay) {
        date = dataDay.date;
        rawData = dataDay.rawData;
        steps = dataDay.steps;
        activeMinutes = dataDay.activeMinutes;
        intensiveMinutes = dataDay.intensiveMinutes;
        distance = dataDay.distance;
        calories = dataDay.calories;
        note = dataDay.note;
        more = dataDay.more;
        moreCached = null;
        heartAvg = dataDay.heartAvg;
        heartMin = dataDay.heartMin;
        heartMax = dataDay.heartMax;
        pai = dataDay.pai;
        stress = dataDay.stress;
        spo2 = dataDay.spo2;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Requires the same class and equal non-null dates, so two distinct objects with null dates
     * are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataDay dataDay = (DataDay) o;
        return this.date != null
                && dataDay.date != null
                && this.date.equals(dataDay.date);
    }

    @Override
    public int hashCode() {
        // Null date hashes to 0, consistent with equals.
        return date != null ? date.hashCode() : 0;
    }

    @Override
    public String getId() {
        // A null date yields the key "null".
        return String.valueOf(date);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_date);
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
}
