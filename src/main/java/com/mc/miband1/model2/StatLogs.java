/*
 * Records an app name and battery level at the moment of creation as a stored, parcelable row
 * keyed by that time in epoch milliseconds. The two-argument constructor stamps the current time.
 * The formatters render that time in the device configuration locale. The Parcel constructor reads
 * the three fields in the order writeToParcel writes them.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.meta.DbIgnore;
import app.meta.DbTable;
import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.Date;

@DbTable(name="added")
public class StatLogs implements DbEntity, Parcelable {
    /**
     * Not stored; getIdUpdate reports it, and neither set nor the Parcel constructor assigns it,
     * so it stays 0 unless set elsewhere.
     */
    @DbIgnore
    private long _added;
    /**
     * Creation time in epoch milliseconds and also the row id, so two logs created in the same
     * millisecond get the same id.
     */
    public long added;
    public String appName;
    public int batteryLevel;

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
        return String.valueOf(added);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_added);
    }

    public StatLogs(){}

    /**
     * Stamps the current time, so the row id comes from when the object is built, not when it is
     * saved.
     */
    public StatLogs(String appName, int batteryLevel) {
        this.appName = appName;
        this.batteryLevel = batteryLevel;
        this.added = new Date().getTime();
    }

    public long getAdded() {
        return added;
    }

    public String getAppName() {
        return appName;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setAdded(long added) {
        this.added = added;
    }

    /**
     * Joins a medium date in the configuration locale with a medium time from the app's time
     * format. A null Context or any formatting error returns an empty string.
     */
    public String getAddedFormatted(Context context) {
        try {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            DateFormat dft = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);
            String timestamp = df.format(added) + " " + dft.format(added);
            return timestamp;
        } catch (Exception ignored) {

        }

        return "";
    }

    /**
     * Date only, without the time; it fails to an empty string in the same way as
     * getAddedFormatted.
     */
    public String getAddedDateFormatted(Context context) {
        try {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            String timestamp = df.format(new Date(added));
            return timestamp;
        } catch (Exception ignored) {

        }

        return "";
    }

    /**
     * Copies the three stored fields and leaves _added unchanged, so the update key stays with
     * this object.
     */
    public void set(StatLogs statLogs) {
        this.appName = statLogs.appName;
        this.added = statLogs.added;
        this.batteryLevel = statLogs.batteryLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, time and level, the order the Parcel constructor reads them in; _added is not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeLong(this.added);
        dest.writeInt(this.batteryLevel);
    }

    public static final Creator<StatLogs> CREATOR = new Creator<StatLogs>() {
        @Override
        public StatLogs createFromParcel(Parcel in) {
            return new StatLogs(in);
        }

        @Override
        public StatLogs[] newArray(int size) {
            return new StatLogs[size];
        }
    };

    public StatLogs(Parcel in) {
        appName = in.readString();
        added = in.readLong();
        batteryLevel = in.readInt();
    }
}
