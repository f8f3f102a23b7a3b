/*
 * Counts notifications per app under a key that joins a numeric type and an app name as
 * "type_name". The constructor builds that key, getNameApp splits it back into the app name, and
 * getId returns it as the database key. The inc methods bump the two counters, set copies all
 * public fields, and the counters travel through the parcel in the order written by writeToParcel.
 * Saving and deleting delegate to the DataManager singleton.
 */
package com.mc.miband1.model2;

import android.os.Parcel;
import android.os.Parcelable;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

@DbTable(name = "name")
public class AppStatistics implements DbEntity,Parcelable {
    public String name;
    public int sType;
    public int notificationCounter;
    public int notificationTotalCounter;

    @DbIgnore
    private String _name;

    public AppStatistics(){
    }

    /**
     * Builds the stored key: type 3 with name "mail" gives "3_mail".
     */
    public AppStatistics(final int type, final String name) {
        sType = type;
        this.name = type + "_" + name;
    }

    /**
     * Returns the second part only when splitting on "_" yields exactly two parts: "3_mail" gives
     * "mail", but "3_my_app" has three parts and is returned whole, and "3_" splits to one part
     * (trailing empties are dropped) so it is returned as "3_".
     */
    public String getNameApp(){
        String[] parts = name.split("_");
        if (parts.length == 2)
            return parts[1];
        else
            return name;
    }

    public void incNotificationCounter(){
        this.notificationCounter++;
    }

    public void setNotificationCounter(final int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }

    public int getNotificationCounter() {
        return notificationCounter;
    }

    public void incNotificationTotalCounter(){
        this.notificationTotalCounter++;
    }

    public void setNotificationTotalCounter(final int notificationTotalCounter) {
        this.notificationTotalCounter = notificationTotalCounter;
    }

    public int getNotificationTotalCounter() {
        return notificationTotalCounter;
    }

    public void setsType(final int sType) {
        this.sType = sType;
    }

    public int getsType() {
        return sType;
    }

    /**
     * Copies the type, key and both counters; _name is left unchanged.
     */
    public void set(final AppStatistics appStatistics){
        this.sType = appStatistics.sType;
        this.name = appStatistics.name;
        this.notificationCounter = appStatistics.notificationCounter;
        this.notificationTotalCounter = appStatistics.notificationTotalCounter;
    }

    public static final Parcelable.Creator<AppStatistics> CREATOR
            = new Parcelable.Creator<AppStatistics>() {
        public AppStatistics createFromParcel(Parcel in) {
            return new AppStatistics(in);
        }

        public AppStatistics[] newArray(int size) {
            return new AppStatistics[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the reads in the Parcel constructor.
        dest.writeInt(sType);
        dest.writeString(name);
        dest.writeInt(notificationCounter);
        dest.writeInt(notificationTotalCounter);
    }

    public AppStatistics(Parcel in) {
        sType = in.readInt();
        name = in.readString();
        notificationCounter = in.readInt();
        notificationTotalCounter = in.readInt();
    }

    @Override
    public String getId() {
        // A null name yields the string "null" rather than an exception.
        return String.valueOf(name);
    }

    @Override
    public String getIdUpdate() {
        // Same conversion for _name, which this class never assigns, so a new instance returns
        // "null".
        return String.valueOf(_name);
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
