/*
 * Holds one alarm slot's settings and schedule, turns its hour and minute plus a weekday bitmask
 * into the next trigger timestamp, and formats its title, time and description for display. It
 * also implements DeviceState by mapping the interface methods it overrides onto alarm fields, so
 * calls such as getCalories, getStepCount or getBatteryLevel read and write alarm data. The fields
 * enabled, nextAlarmSet, lastAlarmRunned and nextSmartAlarmNextCheckSaved are shared by
 * setEnabled, isActive and calculateNextAlarm. Reading isActive can switch off an expired one-shot
 * alarm, and calculating a trigger also stores it. The Parcel constructor and writeToParcel must
 * keep the same field order.
 */
package app.model2;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import com.mc.miband1.model.VibrationPattern;
import com.mc.miband1.ui.alarms.AlarmRepeatActivity;
import com.mc.mibandlite1.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.util.AppUtils;
import app.util.DebugUtils;

public class SmartAlarm implements DeviceState, Parcelable, Serializable {

    private static final String TAG = SmartAlarm.class.getSimpleName();
    /**
     * SMARTALARM_1 and SMARTALARM_2 hold bytes 0 and 1, while SMARTALARM_3 to SMARTALARM_8 hold 3
     * to 8, with 2 taken by SMARTALARM_OBBELIA_PHONELOST; labels and titles come from the constant
     * matched, not from the byte.
     */
    public static final byte SMARTALARM_1 = (byte) 0;
    public static final byte SMARTALARM_2 = (byte) 1;
    public static final byte SMARTALARM_OBBELIA_PHONELOST = 2;
    public static final byte SMARTALARM_3 = (byte) 3;
    public static final byte SMARTALARM_4 = (byte) 4;
    public static final byte SMARTALARM_5 = (byte) 5;
    public static final byte SMARTALARM_6 = (byte) 6;
    public static final byte SMARTALARM_7 = (byte) 7;
    public static final byte SMARTALARM_8 = (byte) 8;
    public static final byte SMARTALARM_ALL = (byte) 90;

    public static final byte SMARTALARM_WAKEUP = (byte) 100;
    public String title;
    public byte alarmNumber;
    /**
     * Only the hour and minute of this timestamp are used for scheduling; its date part plays no
     * part in the next trigger.
     */
    public long time;
    public boolean enabled;
    /**
     * Weekday bitmask: Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 16, Saturday 32,
     * Sunday 64; 0 means a one-shot alarm.
     */
    public int repeatDays;
    public boolean smartAlarm;
    public boolean smartAlarmManual;
    public boolean snooze;
    public boolean hideOnMiBandMenu;
    public int smartAlarmMinutes;
    /**
     * Next trigger in epoch milliseconds, computed by calculateNextAlarm or set directly; 0 means
     * none has been computed.
     */
    public long nextAlarmSet;
    /**
     * Trigger recorded through setSleepTime; when non-zero, it is shown beside the time for
     * one-shot alarms.
     */
    public long nextAlarmSetWrote;
    public VibrationPattern earlyBirdVibr;

    // DeviceState data
    public long nextSmartAlarmNextCheckSaved;
    public long lastAlarmRunned;

    public boolean earlyBirdRing;
    public String earlyBirdRingtone;

    /**
     * Cached hour and minute of time. Zero for both is treated as not yet derived, so the getters
     * refill them from time.
     */
    public int timeHour;
    public int timeMinute;

    public SmartAlarm() {
    }

    public boolean isActive() {
        // Reading has a side effect: a one-shot alarm whose computed trigger is already past is
        // switched off here. It assigns enabled directly, so the clearing of schedule and run
        // timestamps done by setEnabled does not happen. Weekly alarms are not switched off here.
        if (repeatDays == 0) {
            if (nextAlarmSet > 0 && nextAlarmSet < new Date().getTime()) {
                enabled = false;
            }
        }
        return enabled;
    }

    // DeviceState

    @Override
    public String getDeviceName() {
        // An empty ringtone string is turned into null and stored, so callers see either null or a
        // non-empty value.
        if (earlyBirdRingtone != null && earlyBirdRingtone.isEmpty()) {
            earlyBirdRingtone = null;
        }
        return earlyBirdRingtone;
    }

    @Override
    public long getLastSyncTime() {
        // Non-zero only for an active alarm with smartAlarmManual set. A one-shot alarm uses its
        // stored trigger, while a weekly one recomputes it, which also updates nextAlarmSet. A
        // trigger at or before now yields 0.
        if (isActive()) {
            if (isSmartAlarmManual()) {
                long time = 0;
                if (getRepeatDays() == 0) {
                    time = getNextAlarmSet();
                } else {
                    time = calculateNextAlarm(false);
                }
                if (time <= System.currentTimeMillis())
                    return 0;
                else
                    return time;
            }
        }
        return 0;
    }

    @Override
    public long getCalories() {
        // Returns the saved next-check timestamp that setLastSyncTime writes, so these two
        // differently named methods act as a get/set pair.
        return getNextSmartAlarmNextCheckSaved();
    }

    @Override
    public long getStepCount() {
        // getStepCount and setStepCount read and write lastAlarmRunned.
        return getLastAlarmRunned();
    }

    @Override
    public void setStepCount(long steps) {
        setLastAlarmRunned(steps);
    }

    @Override
    public int getHeartRate() {
        // Returns the smart window in minutes, which getSmartAlarmMinutes turns into 30 when it is
        // unset.
        return getSmartAlarmMinutes();
    }

    @Override
    public boolean isWorn() {
        return isEarlyBirdRing();
    }

    @Override
    public VibrationPattern getSettings() {
        return getEarlyBirdVibr();
    }

    @Override
    public byte getBatteryLevel() {
        // Returns the slot byte, not a battery reading.
        return getAlarmNumber();
    }

    @Override
    public String getStatusText(Context context) {
        return getAlarmNumberLabel(context);
    }

    @Override
    public void setAlarmEnabled(boolean enabled) {
        // Routed through setActive to setEnabled, so enabling a one-shot alarm recomputes its
        // trigger and any change of state clears the run timestamps.
        setActive(enabled);
    }

    @Override
    public void setAlarmTime(long alarmTimeMillis) {
        // Stores the trigger as given, without recalculating it or checking it against repeatDays.
        setNextAlarmSet(alarmTimeMillis);
    }

    @Override
    public void reset() {
        // Records the current upcoming manual trigger, or 0, as the last run. For example, an
        // active manual one-shot alarm with a future trigger stores that trigger's timestamp.
        lastAlarmRunned = getLastSyncTime();
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        nextSmartAlarmNextCheckSaved = lastSyncTime;
    }

    public long getNextSmartAlarmNextCheckSaved() {
        return nextSmartAlarmNextCheckSaved;
    }

    public long getLastAlarmRunned() {
        return lastAlarmRunned;
    }

    public void setLastAlarmRunned(long lastAlarmRunned) {
        this.lastAlarmRunned = lastAlarmRunned;
    }

    public String getAlarmNumberLabel(Context context) {
        // Slots 1 to 8 map to their digit through the constant matched, so byte 0 gives "1". The
        // wakeup slot gets its own string. Anything else, including SMARTALARM_OBBELIA_PHONELOST
        // and SMARTALARM_ALL, gets the generic alarm string.
        if (alarmNumber == SMARTALARM_1) {
            return "1";
        } else if (alarmNumber == SMARTALARM_2) {
            return "2";
        } else if (alarmNumber == SMARTALARM_WAKEUP) {
            return context.getString(R.string.wakeup);
        } else if (alarmNumber == SMARTALARM_3) {
            return "3";
        } else if (alarmNumber == SMARTALARM_4) {
            return "4";
        } else if (alarmNumber == SMARTALARM_5) {
            return "5";
        } else if (alarmNumber == SMARTALARM_6) {
            return "6";
        } else if (alarmNumber == SMARTALARM_7) {
            return "7";
        } else if (alarmNumber == SMARTALARM_8) {
            return "8";
        } else {
            return context.getString(R.string.alarm);
        }
    }

    public void setActive(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean isEarlyBirdRing() {
        return earlyBirdRing;
    }

    public void setEarlyBirdRingtone(String earlyBirdRingtone) {
        this.earlyBirdRingtone = earlyBirdRingtone;
    }

    public void setEarlyBirdRing(boolean earlyBirdRing) {
        this.earlyBirdRing = earlyBirdRing;
    }

    // Getters setters

    public boolean isSmartAlarmManual() {
        return smartAlarmManual;
    }

    public void setSmartAlarmManual(boolean smartAlarmManual) {
        this.smartAlarmManual = smartAlarmManual;
    }

    public void setSmartAlarmMinutes(int smartAlarmMinutes) {
        this.smartAlarmMinutes = smartAlarmMinutes;
    }

    public void setRepeatDays(int repeatDays) {
        this.repeatDays = repeatDays;
    }

    // Sets repeatDays to the single weekday bit of the given timestamp
    public void setRepeatDayFromTime(long timestamp) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Starts at Wednesday's bit, which the Wednesday branch leaves in place. The day is read
        // in the default time zone, so a timestamp falling on a Friday gives 16.
        int days = 4;
        if (dayOfWeek == Calendar.MONDAY) {
            days = 1;
        } else if (dayOfWeek == Calendar.TUESDAY) {
            days = 2;
        } else if (dayOfWeek != Calendar.WEDNESDAY) {
            days = dayOfWeek == Calendar.THURSDAY ? 8
                    : dayOfWeek == Calendar.FRIDAY ? 16
                    : dayOfWeek == Calendar.SATURDAY ? 32
                    : dayOfWeek == Calendar.SUNDAY ? 64 : 0;
        }
        repeatDays = days;
    }

    public String getRepeatText(Context context) {
        return AlarmRepeatActivity.getRepeatSummary(context, repeatDays);
    }

    public String getDisplayTitle(Context context) {
        // A non-empty custom title wins. Otherwise slots 1 to 4 have their own strings,
        // SMARTALARM_OBBELIA_PHONELOST shares slot 2's, slots 5 to 8 append their digit to the
        // generic name, and unknown slots fall back to slot 1's string.
        if (title != null && !title.isEmpty()) {
            return title;
        } else {
            if (alarmNumber == SMARTALARM_1) {
                return context.getString(R.string.smart_alarm1);
            } else if (alarmNumber == SMARTALARM_2) {
                return context.getString(R.string.smart_alarm2);
            } else if (alarmNumber == SMARTALARM_OBBELIA_PHONELOST) {
                return context.getString(R.string.smart_alarm2);
            } else if (alarmNumber == SMARTALARM_3) {
                return context.getString(R.string.smart_alarm3);
            } else if (alarmNumber == SMARTALARM_4) {
                return context.getString(R.string.smart_alarm4);
            } else if (alarmNumber == SMARTALARM_5) {
                return context.getString(R.string.smart_alarm) + " 5";
            } else if (alarmNumber == SMARTALARM_6) {
                return context.getString(R.string.smart_alarm) + " 6";
            } else if (alarmNumber == SMARTALARM_7) {
                return context.getString(R.string.smart_alarm) + " 7";
            } else if (alarmNumber == SMARTALARM_8) {
                return context.getString(R.string.smart_alarm) + " 8";
            } else {
                return context.getString(R.string.smart_alarm1);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime2() {
        return time;
    }

    public long getNextOccurrence() {
        // Takes only the hour and minute from time and returns their next occurrence from now.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(time);
        return getTimeInMillisForHourMinute(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }


    public long getTimeInMillisForHourMinute(int hour, int minute) {
        // Builds today at hour:minute:00.000 in the default zone and moves it one day on if that
        // moment is already past. For example, at 08:00, hour 7 and minute 30 give tomorrow 07:30,
        // while at 07:00 they give today 07:30. A trigger equal to now stays today.
        Calendar triggerTime = GregorianCalendar.getInstance();
        triggerTime.set(Calendar.HOUR_OF_DAY, hour);
        triggerTime.set(Calendar.MINUTE, minute);
        triggerTime.set(Calendar.SECOND, 0);
        triggerTime.set(Calendar.MILLISECOND, 0);

        Date now = new Date();

        if (triggerTime.getTimeInMillis() < now.getTime()) {
            triggerTime.add(Calendar.DATE, 1);
        }
        return triggerTime.getTimeInMillis();
    }

    public void setTimeMillis(long time) {
        // Hour and minute are rederived from the new timestamp so the cache matches it.
        this.time = time;
        timeHour = 0;
        timeMinute = 0;
        updateHourMinute();
    }

    public void setTimeWithHourMinute(long time, int hour, int minute) {
        // Stores hour and minute as given, without checking that they match time.
        this.time = time;
        timeHour = hour;
        timeMinute = minute;
    }

    public byte getAlarmNumber() {
        return alarmNumber;
    }

    @Override
    public boolean isEnabled() {
        // Delegates to isActive, so an expired one-shot alarm reports disabled and is switched off
        // by this call.
        return isActive();
    }

    /**
     * Enabling a one-shot alarm fixes its next trigger before the state changes. Any actual toggle
     * then clears the run-tracking timestamps, and the schedule unless that trigger was just fixed.
     */
    public void setEnabled(boolean enabled) {
        if (enabled && repeatDays == 0) {
            // Forced because enabled may still be false here, and an unforced call on an inactive
            // alarm returns 0 without computing anything.
            calculateNextAlarm(true);
        }
        if (this.enabled != enabled) {
            // A one-shot alarm being enabled keeps the trigger calculateNextAlarm has just set.
            if (!enabled || repeatDays != 0) {
                nextAlarmSet = 0;
            }
            lastAlarmRunned = 0;
            nextSmartAlarmNextCheckSaved = 0;
        }
        this.enabled = enabled;
    }

    public boolean isSmartAlarm() {
        return smartAlarm;
    }

    public void setSmartAlarm(boolean smartAlarm) {
        this.smartAlarm = smartAlarm;
    }

    public boolean isSnooze() {
        return snooze;
    }

    public void setSnooze(boolean snooze) {
        this.snooze = snooze;
    }

    public boolean isHideOnMiBandMenu() {
        return hideOnMiBandMenu;
    }

    public void setHideOnMiBandMenu(boolean hideOnMiBandMenu) {
        this.hideOnMiBandMenu = hideOnMiBandMenu;
    }

    public int getSmartAlarmMinutes() {
        // Zero is treated as unset and replaced by a stored default of 30, so later reads see 30.
        if (smartAlarmMinutes == 0) {
            smartAlarmMinutes = 30;
        }
        return smartAlarmMinutes;
    }

    public long calculateNextAlarm(boolean forceCalculation) {
        // Unless forced, an inactive alarm returns 0 and leaves nextAlarmSet unchanged.
        if (!forceCalculation && !isActive()) {
            return 0;
        }
        int daysToAdd = 0;
        Calendar today = GregorianCalendar.getInstance();
        GregorianCalendar alarmTimeBase = new GregorianCalendar();
        alarmTimeBase.setTimeInMillis(time);
        // Starts from the current date with the alarm's hour and minute and with seconds and
        // milliseconds cleared, so the date stored in time plays no part.
        Calendar alarmTime = GregorianCalendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, alarmTimeBase.get(Calendar.HOUR_OF_DAY));
        alarmTime.set(Calendar.MINUTE, alarmTimeBase.get(Calendar.MINUTE));
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);

        int rpDays = repeatDays;
        if (rpDays == 0) {
            // A one-shot alarm whose time has already passed today moves 24 hours on, to the same
            // time tomorrow.
            if (alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                alarmTime.add(Calendar.HOUR, 24);
            }
        } else {
            // Each set bit is checked from Sunday (64) down to Monday (1) and gives the days from
            // today to that weekday; the smallest gap wins. Each bit is subtracted after its
            // check, so lower checks see only lower bits. repeatDays is expected to be in 1 to
            // 127, so at least one branch lowers this sentinel.
            daysToAdd = Integer.MAX_VALUE;
            if (rpDays >= 64) { // sun
                // Calendar numbers days from Sunday 1 to Saturday 7, so each gap is the target day
                // minus today. A negative gap wraps by adding 7, and a same-day alarm whose time
                // has passed waits 7 days.
                int difference = 1 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
                rpDays -= 64;
            }
            if (rpDays >= 32) { // sat
                int difference = 7 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
                rpDays -= 32;
            }
            if (rpDays >= 16) { // fri
                int difference = 6 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
                rpDays -= 16;
            }
            if (rpDays >= 8) { // thu
                int difference = 5 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
                rpDays -= 8;
            }
            if (rpDays >= 4) { // wed
                int difference = 4 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
                rpDays -= 4;
            }
            if (rpDays >= 2) { // tue
                int difference = 3 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
                rpDays -= 2;
            }
            if (rpDays >= 1) { // mon
                int difference = 2 - today.get(Calendar.DAY_OF_WEEK);
                if (difference < 0) {
                    difference = 7 + difference;
                } else if (difference == 0 && alarmTime.getTimeInMillis() < today.getTimeInMillis()) {
                    difference = 1 + 6;
                }
                if (daysToAdd > difference) {
                    daysToAdd = difference;
                }
            }
            // Adds whole days as 24-hour steps. For example, on a Wednesday (4) after 07:30 with
            // repeatDays 17 (Monday and Friday), Friday gives 6 - 4 = 2 and Monday gives 2 - 4 =
            // -2, wrapped to 5, so daysToAdd is 2 and the alarm falls on Friday 07:30. With only
            // Wednesday set, the gap is 0 but the time has passed, so it becomes 7.
            alarmTime.add(Calendar.HOUR, 24 * daysToAdd);
        }
        // The result is stored as well as returned, so every computation, including the one in
        // getLastSyncTime, updates the schedule.
        nextAlarmSet = alarmTime.getTimeInMillis();
        DebugUtils.getCallTrace();
        return nextAlarmSet;
    }

    public long getNextAlarmSet() {
        return nextAlarmSet;
    }

    public void setNextAlarmSet(long nextAlarmSet) {
        this.nextAlarmSet = nextAlarmSet;
    }

    public VibrationPattern getEarlyBirdVibr() {
        // Created lazily, so this does not return null even after the no-argument constructor or a
        // parcel that carried no pattern.
        if (earlyBirdVibr == null) {
            earlyBirdVibr = new VibrationPattern();
        }
        return earlyBirdVibr;
    }


    public String getDisplayTime(Context context, Locale locale) {
        // Weekly alarms, and one-shot alarms with no recorded trigger, show only the time.
        // Otherwise the recorded trigger's date and time follow after two spaces.
        if (repeatDays > 0 || nextAlarmSetWrote == 0) {
            return AppUtils.formatTimeInLocale(time, locale);
        } else {
            return AppUtils.formatTimeInLocale(time, locale) + "  " + AppUtils.formatDateTime(context, nextAlarmSetWrote);
        }
    }

    public Spanned getDisplayDescription(Context context, Locale locale) {
        // A weekly alarm is parsed as HTML with its repeat summary. An enabled one-shot alarm adds
        // its recorded trigger, and a disabled one shows only title and time. This reads enabled
        // directly, so an expired alarm is not switched off here.
        if (repeatDays > 0) {
            // From Android N the overload with flags is used in legacy mode; older releases only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(getDisplayTitle(context)
                        + " - " + AppUtils.formatTimeInLocale(time, locale) + " - " + getRepeatText(context), Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(getDisplayTitle(context)
                        + " - " + AppUtils.formatTimeInLocale(time, locale) + " - " + getRepeatText(context));
            }
        } else if (enabled) {
            return new SpannedString(getDisplayTitle(context) + " - " + AppUtils.formatTimeInLocale(time, locale) + " - "
                    + AppUtils.formatDateTime(context, nextAlarmSetWrote));
        } else {
            return new SpannedString(getDisplayTitle(context) + " - " + AppUtils.formatTimeInLocale(time, locale));
        }
    }

    public final void updateHourMinute() {
        // Reads the hour and minute of time in the device's default time zone.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(time);
        timeHour = calendar.get(Calendar.HOUR_OF_DAY);
        timeMinute = calendar.get(Calendar.MINUTE);
    }

    public int getTimeHour() {
        // An alarm set for exactly 00:00 also looks unset, so it is rederived from time on every
        // call; the result is the same.
        if (timeHour == 0 && timeMinute == 0) {
            updateHourMinute();
        }
        return timeHour;
    }

    public int getTimeMinute() {
        if (timeHour == 0 && timeMinute == 0) {
            updateHourMinute();
        }
        return timeMinute;
    }

    @Override
    public void setSleepTime(long time) {
        // Records the trigger that getDisplayTime and getDisplayDescription show for one-shot
        // alarms.
        nextAlarmSetWrote = time;
    }

    public int getRepeatDays() {
        return repeatDays;
    }

    /** Whether the alarm repeats on some weekdays rather than ringing once. */
    public boolean isWeekly() {
        return repeatDays > 0;
    }

    @Override
    public String toString() {
        // Falls through to Object's default of class name and hash code.
        return super.toString();
    }


    public SmartAlarm(int id) {
        // Sets up a slot with smart mode on, a 30-minute window, a default vibration pattern and
        // 07:30 on the epoch day in the default zone; only the hour and minute matter for
        // scheduling. The id is narrowed to a byte.
        this.alarmNumber = (byte) id;
        smartAlarmMinutes = 30;
        smartAlarm = true;
        earlyBirdVibr = new VibrationPattern();
        // Setting default alarm time
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(0);
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        time = calendar.getTimeInMillis();
        timeHour = calendar.get(Calendar.HOUR_OF_DAY);
        timeMinute = calendar.get(Calendar.MINUTE);
        // The condition amounts to id >= 2, so every slot from 2 upward, the wakeup slot included,
        // starts hidden on the band menu.
        if (id == 2 || id >= 2)
            hideOnMiBandMenu = true;
    }

    public SmartAlarm(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them; a field added to one must
        // go in at the same place in the other.
        title = parcel.readString();
        alarmNumber = parcel.readByte();
        time = parcel.readLong();
        enabled = parcel.readByte() != 0;
        repeatDays = parcel.readInt();
        smartAlarm = parcel.readByte() != 0;
        smartAlarmManual = parcel.readByte() != 0;
        snooze = parcel.readByte() != 0;
        hideOnMiBandMenu = parcel.readByte() != 0;
        smartAlarmMinutes = parcel.readInt();
        nextAlarmSet = parcel.readLong();
        nextAlarmSetWrote = parcel.readLong();
        // Restores whatever pattern was written, which may be null; getEarlyBirdVibr replaces null
        // when it is next read.
        earlyBirdVibr = parcel.readParcelable(VibrationPattern.class.getClassLoader());
        earlyBirdRing = parcel.readByte() != 0;
        earlyBirdRingtone = parcel.readString();
        nextSmartAlarmNextCheckSaved = parcel.readLong();
        lastAlarmRunned = parcel.readLong();
        timeHour = parcel.readInt();
        timeMinute = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts a null title or ringtone, and it reads back as null.
        dest.writeString(title);
        dest.writeByte(alarmNumber);
        dest.writeLong(time);
        dest.writeByte(enabled ? (byte) 1 : 0);
        dest.writeInt(repeatDays);
        dest.writeByte(smartAlarm ? (byte) 1 : 0);
        dest.writeByte(smartAlarmManual ? (byte) 1 : 0);
        dest.writeByte(snooze ? (byte) 1 : 0);
        dest.writeByte(hideOnMiBandMenu ? (byte) 1 : 0);
        dest.writeInt(smartAlarmMinutes);
        dest.writeLong(nextAlarmSet);
        dest.writeLong(nextAlarmSetWrote);
        dest.writeParcelable(earlyBirdVibr, 0);
        dest.writeByte(earlyBirdRing ? (byte) 1 : 0);
        dest.writeString(earlyBirdRingtone);
        dest.writeLong(nextSmartAlarmNextCheckSaved);
        dest.writeLong(lastAlarmRunned);
        dest.writeInt(timeHour);
        dest.writeInt(timeMinute);
    }

    /**
     * Android uses this to rebuild alarms through the Parcel constructor.
     */
    public static final Parcelable.Creator<SmartAlarm> CREATOR = new Parcelable.Creator<SmartAlarm>() {
        public SmartAlarm createFromParcel(Parcel in) {
            return new SmartAlarm(in);
        }

        public SmartAlarm[] newArray(int size) {
            return new SmartAlarm[size];
        }
    };
}
