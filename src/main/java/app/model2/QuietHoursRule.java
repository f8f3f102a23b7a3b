/*
 * Models one quiet-hours window tied to a trigger; the id doubles as the trigger type, selecting
 * the display strings and the key built by buildKey. A rule is active at a moment only when it is
 * enabled, that weekday is not excluded by one of seven per-day flags, and the time of day falls
 * in a start–end window. The window is given in minutes since midnight and may wrap past midnight.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them. Equality and
 * hashing use the id alone.
 */
package app.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mc.mibandlite1.R;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.text.StringTable;

public class QuietHoursRule implements Parcelable {

    /**
     * Trigger type ids stored in the id field. Because equality uses only id, a set holds at most
     * one rule per trigger type.
     */
    public static final int NOT_WEARING = 1;
    public static final int FELL_ASLEEP = 2;
    public static final int WOKE_UP = 3;
    public static final int STEPS_GOAL_REACH = 4;
    public static final int EARLY_BIRD_ALARM = 5;
    public static final int BAND_CONNECTED = 6;
    public static final int BAND_DISCONNECTED = 7;

    /**
     * Minutes since midnight, so 90 is 01:30; isActiveAt takes the hour as startTime/60 and the
     * minute as startTime%60.
     */
    private int startTime;
    private int endTime;

    public int id;

    private boolean enabled;

    /**
     * Not written by writeToParcel, so it is lost on a parcel round trip.
     */
    public transient File wavFile;

    /**
     * When set, each flag makes the rule inactive for that whole weekday, regardless of the time
     * window.
     */
    public boolean mFilterMondayIgnore;
    public boolean mFilterTuesdayIgnore;
    public boolean mFilterWednesdayIgnore;
    public boolean mFilterThursdayIgnore;
    public boolean mFilterFridayIgnore;
    public boolean mFilterSaturdayIgnore;
    public boolean mFilterSundayIgnore;

    /**
     * Reads fields in the order writeToParcel writes them; reordering either side shifts every
     * later field.
     */
    public QuietHoursRule(Parcel parcel){
        this.id = parcel.readInt();
        this.enabled = parcel.readByte() != 0;
        this.startTime = parcel.readInt();
        this.endTime = parcel.readInt();
        this.mFilterMondayIgnore = parcel.readByte() != 0;
        this.mFilterTuesdayIgnore = parcel.readByte() != 0;
        this.mFilterWednesdayIgnore = parcel.readByte() != 0;
        this.mFilterThursdayIgnore = parcel.readByte() != 0;
        this.mFilterFridayIgnore = parcel.readByte() != 0;
        this.mFilterSaturdayIgnore = parcel.readByte() != 0;
        this.mFilterSundayIgnore = parcel.readByte() != 0;
    }

    public QuietHoursRule(){

    }

    public QuietHoursRule(int id){
        this.id = id;
    }

    /**
     * Uses the current clock, so the probe and the window's calendar dates fall on the same day.
     */
    public boolean isActiveNow(){
        return isActiveAt(System.currentTimeMillis());
    }

    public boolean isActiveAt(long time){
        if (!enabled) {
            return false;
        }

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(time);
        // Seconds and milliseconds are zeroed, so a probe at 07:00:45 compares as 07:00 and still
        // matches an end of 420.
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        if (mFilterMondayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
                return false;
            }
        }
        if (mFilterTuesdayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
                return false;
            }
        }
        if (mFilterWednesdayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
                return false;
            }
        }
        if (mFilterThursdayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
                return false;
            }
        }
        if (mFilterFridayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
                return false;
            }
        }
        if (mFilterSaturdayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
                return false;
            }
        }
        if (mFilterSundayIgnore){
            if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
                return false;
            }
        }

        // A window that starts at 0 and ends at 0 or at 1439 (23:59) or later covers the whole
        // day, so it matches without building calendars. This includes 1440, the value getEndTime
        // stores in place of 0.
        if (startTime==0&&(endTime==0||endTime>=1439)){
            return true;
        }

        // Start and end are built on the current date from getInstance, not on the date of time;
        // only their hour and minute come from the rule.
        Calendar start = GregorianCalendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY,startTime/60);
        start.set(Calendar.MINUTE,startTime%60);
        start.set(Calendar.SECOND,0);
        start.set(Calendar.MILLISECOND,0);

        Calendar end = GregorianCalendar.getInstance();
        // For an endTime of 1440 the hour is 24, which a lenient GregorianCalendar rolls over to
        // midnight of the next day.
        end.set(Calendar.HOUR_OF_DAY,endTime/60);
        end.set(Calendar.MINUTE,endTime%60);
        end.set(Calendar.SECOND,0);
        end.set(Calendar.MILLISECOND,0);

        // An end earlier than the start means the window wraps midnight, so the end moves to the
        // next day. For example, start 1320 (22:00) and end 360 (06:00) give a window from 22:00
        // today to 06:00 tomorrow.
        if (end.getTimeInMillis()<start.getTimeInMillis()){
            end.add(Calendar.DAY_OF_YEAR,1);
        }


        if (start.getTimeInMillis()<=calendar.getTimeInMillis()&&calendar.getTimeInMillis()<=end.getTimeInMillis()){
            return true;
        }
        // The probe moves a day forward to catch the early-morning part of a wrapped window. For
        // example, 02:00 today misses the 22:00–06:00 window above, but 02:00 tomorrow falls
        // inside it.
        calendar.add(Calendar.DAY_OF_YEAR,1);
        return (start.getTimeInMillis()<=calendar.getTimeInMillis()&&calendar.getTimeInMillis()<=end.getTimeInMillis());
    }

    /**
     * Returns a label for each trigger id from 1 to 7, and an empty string for any other id.
     */
    public String getTriggerName(Context context) {
        if (id == NOT_WEARING) {
            return context.getString(R.string.trigger_not_wearing);
        }
        if (id == WOKE_UP) {
            return context.getString(R.string.sleep_ended);
        }
        if (id == FELL_ASLEEP) {
            return context.getString(R.string.sleep_started);
        }
        if (id == STEPS_GOAL_REACH) {
            return context.getString(R.string.setting_steps_goal);
        }
        if (id == EARLY_BIRD_ALARM) {
            return  context.getString(R.string.alarm_smart_option);
        }
        if (id == BAND_CONNECTED) {
            return  context.getString(R.string.notification_status_connected);
        }
        if (id == BAND_DISCONNECTED) {
            return  context.getString(R.string.notification_status_disconnected);
        }
        return "";
    }

    /**
     * Only ids 1 to 4 get the shared warning string. Ids 5 to 7 and any unknown id get an empty
     * string.
     */
    public String getWarningText(Context context){
        if (id == NOT_WEARING) {
            return context.getString(R.string.trigger_warning);
        }
        if (id == WOKE_UP) {
            return context.getString(R.string.trigger_warning);
        }
        if (id == FELL_ASLEEP) {
            return context.getString(R.string.trigger_warning);
        }
        if (id == STEPS_GOAL_REACH) {
            return context.getString(R.string.trigger_warning);
        }
        if (id == EARLY_BIRD_ALARM) {
            return  "";
        }
        if (id == BAND_CONNECTED) {
            return "";
        }
        if (id == BAND_DISCONNECTED) {
            return "";
        }
        return "";
    }

    /**
     * A stored 0 is replaced by 1440 (24:00) and kept, so after this call the field itself reads
     * 1440. isActiveAt still treats that as a whole-day window when startTime is 0.
     */
    public int getEndTime() {
        if (endTime==0){
            endTime = 60*24;
        }
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getStartTime() {
        if (startTime==0){
            startTime = 0;
        }
        return startTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFilterFridayIgnore() {
        return mFilterFridayIgnore;
    }

    public boolean isFilterMondayIgnore() {
        return mFilterMondayIgnore;
    }

    public boolean isFilterSaturdayIgnore() {
        return mFilterSaturdayIgnore;
    }

    public boolean isFilterSundayIgnore() {
        return mFilterSundayIgnore;
    }

    public boolean isFilterThursdayIgnore() {
        return mFilterThursdayIgnore;
    }

    public boolean isFilterTuesdayIgnore() {
        return mFilterTuesdayIgnore;
    }

    public boolean isFilterWednesdayIgnore() {
        return mFilterWednesdayIgnore;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Expects minutes since midnight; isActiveAt treats 0, and values of 1439 or more, as the end
     * of the day.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Builds the key from a first string, then the id, a dot and a second string. Both strings are
     * assembled at runtime from byte arrays on every call.
     */
    public String buildKey() {
        String startKey = new Object() {
            public int t;
            public String toString() {
                byte[] buf = new byte[7];
                t = 1757754811;buf[0] = (byte) (t >>>17);
                t = -942430566;buf[1] = (byte) (t >>>11);
                t = -373732022;buf[2] = (byte) (t >>>18);
                t = -410845373;buf[3] = (byte) (t >>>11);
                t = 1635092478;buf[4] = (byte) (t >>>10);
                t = 730168226;buf[5] = (byte) (t >>>3);
                t = 1378640253;buf[6] = (byte) (t >>>2);
                return new String(buf);
            }
        }.toString();

        String endKey = new Object() {
            public int t;
            public String toString() {
                byte[] buf = new byte[3];
                t = 755111150;buf[0] = (byte) (t >>>1);
                t = 1315711005;buf[1] = (byte) (t >>>13);
                t = -957566510;buf[2] = (byte) (t >>>17);
                return new String(buf);
            }
        }.toString();

        return startKey + id + "." + endKey;
    }

    public void setFilterFridayIgnore(boolean ignore) {
        this.mFilterFridayIgnore = ignore;
    }

    public void setFilterMondayIgnore(boolean mFilterMondayIgnore) {
        this.mFilterMondayIgnore = mFilterMondayIgnore;
    }

    public void setFilterSaturdayIgnore(boolean mFilterSaturdayIgnore) {
        this.mFilterSaturdayIgnore = mFilterSaturdayIgnore;
    }

    public void setFilterSundayIgnore(boolean mFilterSundayIgnore) {
        this.mFilterSundayIgnore = mFilterSundayIgnore;
    }

    public void setFilterThursdayIgnore(boolean mFilterThursdayIgnore) {
        this.mFilterThursdayIgnore = mFilterThursdayIgnore;
    }

    public void setFilterTuesdayIgnore(boolean mFilterTuesdayIgnore) {
        this.mFilterTuesdayIgnore = mFilterTuesdayIgnore;
    }

    public void setFilterWednesdayIgnore(boolean mFilterWednesdayIgnore) {
        this.mFilterWednesdayIgnore = mFilterWednesdayIgnore;
    }

    /**
     * Maps a trigger name to its id by comparing it with strings from StringTable, and returns 0
     * when none matches. The name must be non-null, since equals is called on it.
     */
    public static int idForName(String name) {
        if (name.equals(StringTable.getTriggerKeyA())) {
            return WOKE_UP;
        }
        if (name.equals(StringTable.getBandConnectedKey())) {
            return BAND_CONNECTED;
        }
        if (name.equals(StringTable.decodeText0())) {
            return BAND_DISCONNECTED;
        }
        if (name.equals(StringTable.fetchAlphaKey())) {
            return EARLY_BIRD_ALARM;
        }
        if (name.equals(StringTable.fetchDeltaKey())) {
            return FELL_ASLEEP;
        }
        if (name.equals(StringTable.decodePathB())) {
            return STEPS_GOAL_REACH;
        }
        if (name.equals(StringTable.decodeKeyB())) {
            return NOT_WEARING;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format read back by the Parcel constructor; wavFile is left
        // out.
        dest.writeInt(this.id);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeByte(this.mFilterMondayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFilterTuesdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFilterWednesdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFilterThursdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFilterFridayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFilterSaturdayIgnore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFilterSundayIgnore ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds rules through the Parcel constructor.
     */
    public static final Creator<QuietHoursRule> CREATOR = new Creator<QuietHoursRule>() {
        @Override
        public QuietHoursRule createFromParcel(Parcel source) {
            return new QuietHoursRule(source);
        }

        @Override
        public QuietHoursRule[] newArray(int size) {
            return new QuietHoursRule[size];
        }
    };

    /**
     * hashCode is also derived from the id alone, so hash-based collections treat equal rules as
     * the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (QuietHoursRule.class != obj.getClass()) {
            return false;
        }
        QuietHoursRule other = (QuietHoursRule) obj;
        if (this.id != other.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
