/*
 * Holds one date and time as separate fields plus a zone offset counted in quarter hours.
 * Instances compare and hash by all seven fields, and toCalendar turns them into a Calendar,
 * optionally pinned to that offset through BandTimeUtil.quarterHoursToMillis.
 */
package app.tables25;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ActivityRecord {
    public int year;
    public byte month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;
    /**
     * Quarter hours from UTC as read by BandTimeUtil.quarterHoursToMillis; 8 means +2:00.
     */
    public byte zoneOffset;

    public ActivityRecord(int year, byte month, byte day, byte hour, byte minute, byte second, byte zoneOffset) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.zoneOffset = zoneOffset;
    }

    /**
     * month is 1-based here while Calendar counts from 0, hence the minus 1. Without useCustomZone
     * the fields are read in the default zone and zoneOffset is ignored; with it, the default
     * zone's raw offset is replaced by zoneOffset while its DST rules stay.
     */
    public Calendar toCalendar(boolean useCustomZone) {
        Calendar calendar = new GregorianCalendar(this.year, this.month - 1, this.day, this.hour, this.minute, this.second);
        if (useCustomZone) {
            TimeZone timeZone = TimeZone.getDefault();
            timeZone.setRawOffset(BandTimeUtil.quarterHoursToMillis(this.zoneOffset));
            calendar.setTimeZone(timeZone);
        }
        return calendar;
    }

    public byte getDay() {
        return this.day;
    }

    public byte getHour() {
        return this.hour;
    }

    public byte getMinute() {
        return this.minute;
    }

    public byte getMonth() {
        return this.month;
    }

    public byte getSecond() {
        return this.second;
    }

    public byte getZoneOffset() {
        return this.zoneOffset;
    }

    public int getYear() {
        return this.year;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && ActivityRecord.class == other.getClass()) {
            ActivityRecord activityRecord = (ActivityRecord) other;
            return this.year == activityRecord.year && this.month == activityRecord.month && this.day == activityRecord.day && this.hour == activityRecord.hour && this.minute == activityRecord.minute && this.second == activityRecord.second && this.zoneOffset == activityRecord.zoneOffset;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals with factor 31, so equal records hash equal; byte
        // fields are sign-extended.
        int result = this.year;
        result = 31 * result + this.month;
        result = 31 * result + this.day;
        result = 31 * result + this.hour;
        result = 31 * result + this.minute;
        result = 31 * result + this.second;
        result = 31 * result + this.zoneOffset;
        return result;
    }

    public boolean isCurrentOrPreviousYear() {
        // Field 1 is Calendar.YEAR; with current year Y, only Y and Y - 1 pass.
        int currentYear = GregorianCalendar.getInstance().get(1);
        return currentYear == this.year || currentYear - 1 == this.year;
    }
}
