/*
 * Holds one step count sample keyed by its timestamp, stored through DataManager, passed as a
 * Parcelable and exposed as a chart value through ValueEntry. The constructors and setSteps keep
 * the count in range, calcCalories estimates energy from the user's height and weight in
 * UserPreferences, and the distance methods pass the count on to StepsManager. The formatting
 * methods render dateTime for the device locale, and most of the time-based ones return an empty
 * string if formatting throws.
 */
package com.mc.miband1.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import orm.DataManager;
import orm.DbCallback;
import orm.DbEntity;

import app.util.AppUtils;

import app.model2.MetricsSource;

import app.meta.DbIgnore;
import app.meta.DbTable;

import app.text2.StepsManager;

import app.battery.ValueEntry;

import java.text.DateFormat;
import java.util.Date;

/**
 * Stored as a DbEntity whose id is dateTime, so there is one row per timestamp.
 */
@DbTable(name = "dateTime")
public class StepsData implements DbEntity, Parcelable, ValueEntry {

    public long dateTime;
    public int steps;
    public boolean last;
    public long syncedGFit;
    public boolean hidden;
    /**
     * Excluded from the table by DbIgnore and not written to the parcel; getIdUpdate returns it as
     * a string.
     */
    @DbIgnore private long _dateTime;

    public StepsData() {
    }

    public StepsData(long dateTime, int steps) {
        this(dateTime, steps, false);
    }

    public StepsData(long dateTime, int steps, boolean last) {
        this.dateTime = dateTime;
        this.steps = steps;
        // Out of range values are reported once and then reset
        if (this.steps >= ApplicationMC.maxSteps || this.steps < -1) {
            // The static flag limits the report to the first bad value in the process; later bad
            // values are only reset.
            if (!ApplicationMC.loggedStepsError) {
                UserPreferences userPreferences = UserPreferences.getInstance(null);
                String infoDevice = "-";
                // Without preferences the report carries "-" in place of the device details.
                if (userPreferences != null)
                    infoDevice = userPreferences.getBandSource()+" - "+userPreferences.getMiBandName()+" - "+userPreferences.getDeviceProductID()+" "+userPreferences.getDeviceProductVersion();
                AppUtils.sendReport("steps "+this.steps+" "+infoDevice+" "+AppUtils.getCallTrace());
                ApplicationMC.loggedStepsError = true;
            }
            this.steps = 0;
        }
        this.last = last;
    }

    public static int calcCalories(Context context, int steps) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Returns 0 when the context or the preferences are missing.
        if (context == null || userPreferences == null)
            return 0;
        int height = userPreferences.getHeight();
        // Stride is taken as 41.5 percent of height; a height of 170 gives a stride of 70.55 cm
        // and about 2281 steps per mile.
        double stride = height * 0.415;
        // 160934.4 cm in a mile
        double stepsPerMile = 160934.4 / stride;
        double weight = userPreferences.getWeight(context);
        double factor = 0.57;
        // Weight is scaled by 2.2 (kilograms to pounds), and the kcal per step is pounds times
        // 0.57 divided by steps per mile: at 70 kg that is 154 * 0.57 / 2281 ≈ 0.0385, so 10000
        // steps give 384.8, which is truncated to 384.
        weight *= 2.2;
        double kcal = weight * factor / stepsPerMile;
        return (int) (steps * kcal);
    }

    public int calcCalories(Context context) {
        return calcCalories(context, steps);
    }

    public int calcDistanceSteps(MetricsSource metrics) {
        return StepsManager.distanceFromSteps(steps, metrics);
    }

    public int calcDistanceSteps(MetricsSource metrics, int st) {
        return StepsManager.calcDistance(steps, metrics, st);
    }

    public int calcDistanceWorkout(UserPreferences userPreferences, Workout workout) {
        return StepsManager.calcWorkoutDistance(steps, userPreferences, workout);
    }

    public void delete() {
        DataManager.getInstance().delete(this);
    }

    public String getDate(Context context) {
        return getDate(context, DateFormat.MEDIUM);
    }

    public String getDate(Context context, int style) {
        // Uses the locale of the context's configuration, not the default locale.
        DateFormat df = DateFormat.getDateInstance(style, context.getResources().getConfiguration().locale);
        Date d = new Date(dateTime);
        return df.format(d);
    }
    
    public String getDateLongWithName(Context context) {
        return DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
    }
    
    public String getDateShort(Context context) {
        return DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    @Override
    public long getDateTime() {
        return dateTime;
    }

    public String getDateTime(Context context) {
        try {
            DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            DateFormat df2 = AppUtils.getTimeFormat(context, 3);
            Date d = new Date(dateTime);
            // Time comes first, then a medium date; any exception, such as one from a null
            // context, yields "".
            return df2.format(d)+" "+df1.format(d);
        } catch (Exception ex) {

        }
        return "";
    }

    public String getDateTimeShort(Context context) {
        try {
            DateFormat df2 = AppUtils.getTimeFormat(context, 3);
            Date d = new Date(dateTime);
            // Unlike getDateTime, the numeric date without the year comes before the time.
            return DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE) +" "+df2.format(d);
        } catch (Exception ex) {

        }
        return "";
    }
    
    public long getDateTimeZero() {
        return AppUtils.startOfDayMillis(dateTime);
    }
    
    public String getDateTitle(Context context, boolean showToday) {
        // When showToday is set and the sample falls on today's date, the localized current-day
        // text replaces the weekday and date.
        if (showToday && AppUtils.isSameDay(dateTime, System.currentTimeMillis()))
            return context.getString(R.string.current_day);
        else
            return DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    @Override
    public String getId() {
        // Two samples with the same dateTime share one id and so one stored row.
        return String.valueOf(dateTime);
    }

    @Override
    public String getIdUpdate() {
        return String.valueOf(_dateTime);
    }

    public int getSteps() {
        return steps;
    }

    public long getSyncedGFit() {
        return syncedGFit;
    }

    @Override
    public String getTextInfo(Context context) {
        return AppUtils.formatDateTimeShort(dateTime, context)+"\n"+steps+" - "+context.getString(R.string.steps);
    }

    public String getTime(Context context) {
        try {
            Date d = new Date(dateTime);
            DateFormat df1 = AppUtils.getTimeFormat(context, 2);
            return df1.format(d);
        } catch (Exception ex) {

        }
        return "";
    }

    public String getTimeShort(Context context) {
        try {
            Date d = new Date(dateTime);
            DateFormat df1 = AppUtils.getTimeFormat(context, 3);
            return df1.format(d);
        } catch (Exception ex) {

        }
        return "";
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public double getValue() {
        // The step count is the value exposed through ValueEntry.
        return steps;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public void save() {
        DataManager.getInstance().save(this);
    }

    public void set(StepsData other) {
        // Copies every persisted field, while _dateTime is left as it was.
        dateTime = other.dateTime;
        steps = other.steps;
        last = other.last;
        syncedGFit = other.syncedGFit;
        hidden = other.hidden;
    }
    
    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setSteps(int steps) {
        setSteps(steps, false);
    }

    public void setSteps(int steps, boolean force) {
        // Unlike the constructor, this accepts a count equal to maxSteps; a larger count is
        // ignored and the old one kept, unless force is true.
        if (!force && steps > ApplicationMC.maxSteps)
            return;
        this.steps = steps;
        // Negatives become 0, so -1, which the constructor keeps, is stored here as 0.
        if (steps < 0)
            this.steps = 0;
    }

    public void setSyncedGFit(long syncedGFit) {
        this.syncedGFit = syncedGFit;
    }

    public static final Parcelable.Creator<StepsData> CREATOR
            = new Parcelable.Creator<StepsData>() {
        @Override
        public StepsData createFromParcel(Parcel in) {
            return new StepsData(in);
        }

        @Override
        public StepsData[] newArray(int size) {
            return new StepsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public StepsData(Parcel p) {
        // Each boolean travels as one byte, and the read order must match writeToParcel exactly.
        dateTime = p.readLong();
        steps = p.readInt();
        last = p.readByte() != 0;
        syncedGFit = p.readLong();
        hidden = p.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateTime);
        dest.writeInt(steps);
        dest.writeByte((byte) (last ? 1 : 0));
        dest.writeLong(syncedGFit);
        dest.writeByte((byte) (hidden ? 1 : 0));
    }

    public void delete(DbCallback callback) {
        DataManager.getInstance().delete(this, callback);
    }

    public void save(DbCallback callback) {
        DataManager.getInstance().save(this, callback);
    }
}
