/*
 * Converts between band time fields with a quarter-hour zone offset and Java Calendar time. Static
 * helpers turn quarter hours into milliseconds and back, build a TimeZone from an offset and
 * measure daylight saving, while usesCustomZone picks between a fixed-offset zone without DST and
 * the default zone with its raw offset replaced. An instance wraps one Calendar plus the offset it
 * was built with; the constructors fill it from band fields or from epoch millis, and the other
 * instance methods read or change that Calendar.
 */
package app.tables25;

import android.content.Context;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.text2.AppConstants;
import app.text2.CompanionAppHelper;

public class BandTimeUtil {
    public Calendar calendar;
    public byte zoneOffset;

    /**
     * Starts from the current time and overwrites every field but milliseconds, which are zeroed
     * last so equal inputs give equal millis. relativeOffset is in milliseconds and is applied as
     * whole minutes only without a custom zone: 5,400,000 adds 90 minutes.
     */
    public BandTimeUtil(Context context, int year, byte month, byte day, byte hour, byte minute, byte second, byte zoneOffset, @Deprecated int relativeOffset) {
        this.calendar = GregorianCalendar.getInstance();
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month - 1);
        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        this.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.calendar.set(Calendar.MINUTE, minute);
        this.calendar.set(Calendar.SECOND, second);
        boolean customZone = usesCustomZone(context);
        this.calendar.setTimeZone(createTimeZone(zoneOffset, customZone));
        if (!customZone) {
            this.calendar.add(Calendar.MINUTE, relativeOffset / 60000);
        }
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.zoneOffset = zoneOffset;
    }

    /**
     * Only when Mi Fit is not installed, this subtracts the default zone's full DST amount.
     * Nothing is subtracted when millis falls outside DST.
     */
    public static long stripDaylightSaving(Context context, long millis) {
        if (!CompanionAppHelper.isMiFitInstalled(context)) {
            return millis - ((long) getDaylightSavings(millis));
        }
        return millis;
    }

    /**
     * The zone's full DST amount whatever the date: 3,600,000 for a zone with one-hour DST, 0 for
     * a zone without DST.
     */
    public static int getDaylightSavings() {
        return GregorianCalendar.getInstance().getTimeZone().getDSTSavings();
    }

    /** The default zone's DST amount in effect at millis: 0 when millis falls outside DST. */
    public static int getDaylightSavings(long millis) {
        return getDaylightSavings(GregorianCalendar.getInstance().getTimeZone(), millis);
    }

    /** The zone's DST amount in effect at millis: 0 when millis falls outside DST. */
    public static int getDaylightSavings(TimeZone timeZone, long millis) {
        return timeZone.inDaylightTime(new Date(millis)) ? timeZone.getDSTSavings() : 0;
    }

    /**
     * Each quarter hour is 15 minutes: 23 gives 5 hours 45 minutes, 20,700,000 ms, and -5 gives
     * -75 minutes, -4,500,000 ms.
     */
    public static int quarterHoursToMillis(int numQuarterHours) {
        // -128 is mapped to a fixed UTC+8 offset
        if (numQuarterHours == -128) {
            return 28800000;
        }
        int sign = numQuarterHours < 0 ? -1 : 1;
        int absNumQuarterHours = Math.abs(numQuarterHours);
        return sign * (((absNumQuarterHours / 4) * 60) + ((absNumQuarterHours % 4) * 15)) * 60 * 1000;
    }

    /**
     * The custom zone reports the same offset at every date and never DST; otherwise the default
     * zone keeps its DST rules with only its raw offset replaced.
     */
    public static TimeZone createTimeZone(byte zoneOffset, boolean customZone) {
        final int rawOffset = quarterHoursToMillis(zoneOffset);
        if (customZone) {
            return new TimeZone() { // from class: app.tables25.BandTimeUtil.1
                public int offset;

                {
                    // Copied from the enclosing rawOffset so setRawOffset can change it later.
                    this.offset = rawOffset;
                }

                @Override // java.util.TimeZone
                public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
                    return this.offset;
                }

                @Override // java.util.TimeZone
                public int getRawOffset() {
                    return this.offset;
                }

                @Override // java.util.TimeZone
                public void setRawOffset(int offsetMillis) {
                    this.offset = offsetMillis;
                }

                @Override // java.util.TimeZone
                public boolean inDaylightTime(Date time) {
                    return false;
                }

                @Override // java.util.TimeZone
                public boolean useDaylightTime() {
                    return false;
                }
            };
        }
        TimeZone timeZone = TimeZone.getDefault();
        timeZone.setRawOffset(rawOffset);
        return timeZone;
    }

    /**
     * Inverse of quarterHoursToMillis, truncating anything below 15 minutes: +5:45 is 345 minutes,
     * giving 5*4 + 45/15 = 23. Without Mi Fit, DST is ignored. Without a custom zone, the DST
     * amount is added only while the calendar's time falls inside DST.
     */
    public static byte getZoneOffsetQuarters(Context context, Calendar calendar) {
        int absOffsetMinutes;
        if (CompanionAppHelper.isMiFitInstalled(context)) {
            UserPreferences.getInstance(context);
            if (usesCustomZone(context)) {
                absOffsetMinutes = (calendar.getTimeZone().getOffset(calendar.getTimeInMillis()) / 1000) / 60;
            } else {
                absOffsetMinutes = ((calendar.getTimeZone().getRawOffset() + getDaylightSavings(calendar.getTimeZone(), calendar.getTimeInMillis())) / 1000) / 60;
            }
        } else {
            // Without the companion app check passing, only the raw offset counts.
            absOffsetMinutes = (calendar.getTimeZone().getRawOffset() / 1000) / 60;
        }
        int sign = absOffsetMinutes < 0 ? -1 : 1;
        int absOffsetMinutes2 = Math.abs(absOffsetMinutes);
        // Example: -3:30 is -210 minutes; abs 210 gives 3*4 + 30/15 = 14, returned as -14.
        return (byte) (sign * (((absOffsetMinutes2 / 60) * 4) + ((absOffsetMinutes2 % 60) / 15)));
    }

    /**
     * True only when CompanionAppHelper's installed check passes and one test holds: the flag is
     * on with the StringTable.iconSetName package enabled, the StringTable.fontStyleName package
     * has version code 32933 or more with the forcing preference off, or the
     * StringTable.fontFamilyName package has 50315 or more.
     */
    public static boolean usesCustomZone(Context context) {
        if (CompanionAppHelper.isMiFitInstalled(context)) {
            UserPreferences mDeviceSpecificPreferences = UserPreferences.getInstance(context);
            if (AppConstants.isFlagOn() && AppUtils.isPackageEnabled(context, StringTable.iconSetName)) {
                return true;
            }
            if (AppUtils.getAppVersionCode(context, StringTable.fontStyleName) >= 32933 && !mDeviceSpecificPreferences.isMiFitAppForce()) {
                return true;
            }
            if (AppUtils.getAppVersionCode(context, StringTable.fontFamilyName) >= 50315) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Calendar.add carries overflow into larger fields, so adding 30 minutes to 23:45 moves to the
     * next day.
     */
    public void addToField(int field, int delta) {
        this.calendar.add(field, delta);
    }

    @Override
    public BandTimeUtil clone() {
        return new BandTimeUtil(this);
    }

    public int getField(int field) {
        return this.calendar.get(field);
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public long getMillis() {
        return this.calendar.getTimeInMillis();
    }

    public byte getZoneOffset() {
        return this.zoneOffset;
    }

    public void setField(int field, int value) {
        this.calendar.set(field, value);
    }

    public void setMillis(long millis) {
        this.calendar.setTimeInMillis(millis);
    }

    public void setZoneOffset(byte zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    /**
     * Clones the Calendar so changes to the copy leave the source alone; a null source leaves
     * calendar null.
     */
    public BandTimeUtil(BandTimeUtil copy) {
        if (copy != null) {
            this.calendar = (Calendar) copy.calendar.clone();
            this.zoneOffset = copy.zoneOffset;
        }
    }

    /**
     * zoneOffset is derived from the calendar's zone at that instant through
     * getZoneOffsetQuarters.
     */
    public BandTimeUtil(Context context, long currentTimeMillis) {
        this.calendar = GregorianCalendar.getInstance();
        this.calendar.setTimeInMillis(currentTimeMillis);
        this.zoneOffset = getZoneOffsetQuarters(context, this.calendar);
    }
}
