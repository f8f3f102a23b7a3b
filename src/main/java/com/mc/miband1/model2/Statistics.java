/*
 * Holds one named set of notification, flash, vibration and battery counters over a time period,
 * persisted through DataManager and passed between components as a Parcelable. getType maps the
 * name to a numeric code that links it to per-app AppStatistics rows behind ContentProviderDB,
 * which carry that code in sType and as a "type_app" name prefix. getListApp reads these rows, the
 * incApp methods read one row, bump a counter and write it back, and setListApp replaces every row
 * of a type. set and setStatistics copy another object's counters and then store its app rows
 * under the target type.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.miband1.helper.db.ContentProviderDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.meta.DbIgnore;
import app.meta.DbTable;

import app.query.SelectQuery;

/**
 * Stored as a DbEntity whose id is statName, so each name such as "all" or "last" stands for one
 * stored record.
 */
@DbTable(name = "statName")
public class Statistics implements DbEntity, Parcelable {

    /**
     * Type codes returned by getType and written into AppStatistics rows; 0 is left for names
     * outside these four.
     */
    public static final int STATISTICS_ALL = 1;
    public static final int STATISTICS_LAST = 2;
    public static final int STATISTICS_USER = 3;
    public static final int STATISTICS_CURRENT = 4;

    public String statName;
    public long periodStart;
    public long periodEnd;
    public int totalNotifications;
    public int uniqueNotifications;
    public int totalFlashes;
    public int totalVibrations;
    public int uniqueFlashes;
    public int uniqueVibrations;
    public int batteryLevelStart;
    public int batteryLevelEnd;
    /**
     * Excluded from the table by DbIgnore and not written to the parcel; getIdUpdate returns it as
     * a string.
     */
    @DbIgnore private String _statName;

    public Statistics() {
        // Starts the period at creation time; the Parcel constructor does not run this and reads
        // periodStart from the parcel instead.
        periodStart = System.currentTimeMillis();
    }

    /**
     * Maps statName to its type code. An unknown or null name (a new Statistics) gives 0, which
     * then matches only AppStatistics rows stored with type 0.
     */
    private int getType() {
        if ("last".equals(statName)) {
            return STATISTICS_LAST;
        } else if ("all".equals(statName)) {
            return STATISTICS_ALL;
        } else if ("user".equals(statName)) {
            return STATISTICS_USER;
        } else if ("current".equals(statName)) {
            return STATISTICS_CURRENT;
        }
        return 0;
    }
    
    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public int getBatteryLevelEnd() {
        return batteryLevelEnd;
    }

    public int getBatteryLevelStart() {
        return batteryLevelStart;
    }

    @Override
    public String getId() {
        // String.valueOf turns a null statName into the text "null" rather than throwing.
        return String.valueOf(statName);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_statName);
    }

    public List<AppStatistics> getListApp(Context context) {
        // Returns every app row whose sType equals this object's type code, read page by page
        // through the content provider.
        return ContentProviderDB.queryAllPaged(context, "cc71314d-20d4-462c-a755-cd52d1f586a9", new SelectQuery().whereEquals("sType", getType()), AppStatistics.class);
    }

    public long getPeriodEnd() {
        // A zero end marks a period that is still open, so the current time is reported; a
        // "current" record with periodEnd 0 read at time T reports T, while a closed period
        // reports its stored end.
        if (periodEnd == 0)
            return (new Date()).getTime();
        return periodEnd;
    }

    public long getPeriodStart() {
        return periodStart;
    }

    public String getStatName() {
        return statName;
    }

    public int getTotalFlashes() {
        return totalFlashes;
    }

    public int getTotalNotifications() {
        return totalNotifications;
    }

    public int getTotalVibrations() {
        return totalVibrations;
    }

    public int getUniqueFlashes() {
        return uniqueFlashes;
    }

    public int getUniqueNotifications() {
        return uniqueNotifications;
    }

    public int getUniqueVibrations() {
        return uniqueVibrations;
    }

    public void incAppNotificationCounter(Context context, String app) {
        // The row key is the app name prefixed with this statistics type, so only this type's row
        // is incremented.
        AppStatistics statistics = ContentProviderDB.queryOne(context, "a6f5c876-7666-43d9-946b-59591bdeafde", new SelectQuery().whereEquals("name", getType() + "_" + app).setLimit(1), AppStatistics.class);
        if (statistics != null) {
            // The changed object is stored below, where it updates the row it was read from.
            statistics.incNotificationCounter();
        } else {
            statistics = new AppStatistics(getType(), app);
            statistics.setNotificationCounter(1);
        }
        Uri uri = ContentProviderDB.contentUri;
        Bundle bundle = ContentProviderDB.parcelableBundle(statistics);
        // The updated or new row goes to the provider as a parcelled bundle, and callWithRetry
        // performs the call.
        ContentProviderDB.callWithRetry(context, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, bundle);
    }

    public void incAppNotificationTotalCounter(Context context, String app) {
        // Same lookup by the "type_app" key as incAppNotificationCounter, but the total counter is
        // bumped, and a new row starts with a total of 1.
        AppStatistics statistics = ContentProviderDB.queryOne(context, "a6f5c876-7666-43d9-946b-59591bdeafde", new SelectQuery().whereEquals("name", getType() + "_" + app).setLimit(1), AppStatistics.class);
        if (statistics != null) {
            statistics.incNotificationTotalCounter();
        } else {
            statistics = new AppStatistics(getType(), app);
            statistics.setNotificationTotalCounter(1);
        }
        Uri uri = ContentProviderDB.contentUri;
        Bundle bundle = ContentProviderDB.parcelableBundle(statistics);
        ContentProviderDB.callWithRetry(context, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, bundle);
    }

    public void incTotalFlashes(short addValue) {
        // The short argument is widened to int before adding, so a negative addValue lowers the
        // count.
        totalFlashes += addValue;
    }

    public void incTotalNotifications(short addValue) {
        totalNotifications += addValue;
    }

    public void incTotalVibrations(short addValue) {
        totalVibrations += addValue;
    }

    public void incUniqueFlashes(short addValue) {
        uniqueFlashes += addValue;
    }

    public void incUniqueNotifications(short addValue) {
        uniqueNotifications += addValue;
    }

    public void incUniqueVibrations(short addValue) {
        uniqueVibrations += addValue;
    }

    @Override
    public void save() {
        // save, delete and their callback forms hand the whole object to the DataManager
        // singleton, which identifies it by getId.
        DataManager.getInstance().save(this);
    }

    public void set(Context context, Statistics other) {
        // statName is copied too, so from here getType gives other's type, and setListApp below
        // replaces the rows of that type.
        statName = other.statName;
        periodStart = other.periodStart;
        periodEnd = other.periodEnd;
        totalNotifications = other.totalNotifications;
        uniqueNotifications = other.uniqueNotifications;
        totalFlashes = other.totalFlashes;
        totalVibrations = other.totalVibrations;
        uniqueFlashes = other.uniqueFlashes;
        uniqueVibrations = other.uniqueVibrations;
        batteryLevelStart = other.batteryLevelStart;
        batteryLevelEnd = other.batteryLevelEnd;
        // other.getListApp is evaluated before setListApp runs, so other's rows are read before
        // the delete in setListApp removes rows of the same type; those rows are then stored again
        // from the list.
        setListApp(context, other.getListApp(context));
    }

    public void setBatteryLevelEnd(int batteryLevelEnd) {
        this.batteryLevelEnd = batteryLevelEnd;
    }

    public void setBatteryLevelStart(int batteryLevelStart) {
        this.batteryLevelStart = batteryLevelStart;
    }

    public void setListApp(Context context, List<AppStatistics> list) {

        // Remove the stored app statistics of this type, then store the given list
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "8ae3de0e-ba2e-4172-92e7-b70593d40428", null, ContentProviderDB.queryBundle(new SelectQuery().whereEquals("sType", getType())));
        // The list is copied into a new ArrayList before it is put into the bundle.
        Bundle bundle = ContentProviderDB.parcelableListBundle(new ArrayList(list));
        bundle.putBoolean("newMode", true);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, bundle);

    }

    public void setPeriodEnd(long periodEnd) {
        this.periodEnd = periodEnd;
    }

    public void setPeriodStart(long periodStart) {
        this.periodStart = periodStart;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    public void setStatistics(Context context, Statistics other) {
        // statName is not copied, so this object keeps its own type and takes other's counters
        // under it.
        periodStart = other.periodStart;
        periodEnd = other.periodEnd;
        totalNotifications = other.totalNotifications;
        uniqueNotifications = other.uniqueNotifications;
        totalFlashes = other.totalFlashes;
        totalVibrations = other.totalVibrations;
        uniqueFlashes = other.uniqueFlashes;
        uniqueVibrations = other.uniqueVibrations;
        batteryLevelStart = other.batteryLevelStart;
        batteryLevelEnd = other.batteryLevelEnd;
        List<AppStatistics> listApp = other.getListApp(context);
        int type = getType();
        // other's rows are stored again under this object's type and "type_app" key
        for (AppStatistics appStatistics : listApp) {
            // Replaces the prefix of each name with this type and keeps everything from the first
            // '_'; "1_com.app" read from an "all" record becomes "2_com.app" when this object is
            // "last". A name without '_' makes indexOf return -1, and substring then throws.
            appStatistics.name = type + appStatistics.name.substring(appStatistics.name.indexOf('_'));
            appStatistics.setsType(type);
        }
        // Deletes this type's existing rows, then stores the renamed list.
        setListApp(context, listApp);
    }

    public void setTotalFlashes(int totalFlashes) {
        this.totalFlashes = totalFlashes;
    }

    public void setTotalNotifications(int totalNotifications) {
        this.totalNotifications = totalNotifications;
    }

    public void setTotalVibrations(int totalVibrations) {
        this.totalVibrations = totalVibrations;
    }

    public void setUniqueFlashes(int uniqueFlashes) {
        this.uniqueFlashes = uniqueFlashes;
    }

    public void setUniqueNotifications(int uniqueNotifications) {
        this.uniqueNotifications = uniqueNotifications;
    }

    public void setUniqueVibrations(int uniqueVibrations) {
        this.uniqueVibrations = uniqueVibrations;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    public static final Parcelable.Creator<Statistics> CREATOR
            = new Parcelable.Creator<Statistics>() {
        @Override
        public Statistics createFromParcel(Parcel in) {
            return new Statistics(in);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Statistics(Parcel p) {
        // Fields are read in the same order writeToParcel writes them, so a change on one side
        // must be made on the other.
        statName = p.readString();
        periodStart = p.readLong();
        periodEnd = p.readLong();
        totalNotifications = p.readInt();
        uniqueNotifications = p.readInt();
        totalFlashes = p.readInt();
        totalVibrations = p.readInt();
        uniqueFlashes = p.readInt();
        uniqueVibrations = p.readInt();
        batteryLevelStart = p.readInt();
        batteryLevelEnd = p.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statName);
        dest.writeLong(periodStart);
        dest.writeLong(periodEnd);
        dest.writeInt(totalNotifications);
        dest.writeInt(uniqueNotifications);
        dest.writeInt(totalFlashes);
        dest.writeInt(totalVibrations);
        dest.writeInt(uniqueFlashes);
        dest.writeInt(uniqueVibrations);
        dest.writeInt(batteryLevelStart);
        dest.writeInt(batteryLevelEnd);
    }

    public void delete(DbCallback callback) {
        DataManager.getInstance().delete(this, callback);
    }

    public void save(DbCallback callback) {
        DataManager.getInstance().save(this, callback);
    }
}
