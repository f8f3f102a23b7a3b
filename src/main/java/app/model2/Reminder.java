/*
 * Extends NotificationRule with a reminder's schedule, its phone-side options and its band
 * vibration. Many setters are aliases that write the same field (setStartTime and setRemindTime,
 * for example), or they forward to NotificationRule fields such as repeat_v2, vibrateMode and
 * mBandColour, so different editors share one state. computeNextTime finds the next due time by
 * walking days from today through isDayAllowed and windowEnd; getNextAlarmTime, updateNextRemind
 * and setActive cache its result in nextRemindTime. Parceling writes NotificationRule's fields
 * first and then this class's fields in one fixed order, which readFromParcel has to mirror.
 */
package app.model2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A user reminder sent to the band: a time (once, daily, on chosen weekdays, monthly or yearly),
 * optionally repeated every few seconds inside a start-end window, with its own vibration.
 */
public class Reminder extends NotificationRule {

    /** Repeat modes; the editor lists them from 1. */
    public static final int REPEAT_ONCE = 1;
    /**
     * Daily has no case in isDayAllowed: it and any unknown mode reach the default branch, which
     * allows every day.
     */
    public static final int REPEAT_DAILY = 2;
    public static final int REPEAT_WEEKDAYS = 3;
    public static final int REPEAT_MONTHLY = 4;
    public static final int REPEAT_YEARLY = 5;

    public String id;
    /**
     * transient, so serializers that honour the modifier skip it; it is also not parceled, so it
     * comes back null.
     */
    public transient String key;
    public String name;
    public String calendarEventKey;
    /**
     * Repeating modes use only its time of day; once, monthly and yearly also use its date.
     */
    public long remindTime;
    /**
     * Only its time of day is used, as the end of each day's repeat window; 0 or less means
     * 23:59:59.
     */
    public long remindEndTime;
    public long nextRemindTime;
    /**
     * An absolute time; while it lies in the future, computeNextTime returns it before looking at
     * any schedule, even for a disabled reminder.
     */
    public long snoozeTime;
    /** Seconds between reminds inside the start-end window; 0 reminds once at remindTime. */
    public int repeatEvery;
    public int repeatMode = REPEAT_ONCE;
    /**
     * Seconds that adjustTime adds to lastRepeatOffset on each call.
     */
    public int repeatOffset;
    public int lastRepeatOffset;
    public boolean repeatAutomatically;
    public boolean repeatMonday;
    public boolean repeatTuesday;
    public boolean repeatWednesday;
    public boolean repeatThursday;
    public boolean repeatFriday;
    public boolean repeatSaturday;
    public boolean repeatSunday;
    /** Minutes after which an unread reminder is sent again. */
    public int remind;
    public boolean remindEnabled = true;
    public boolean hideAppNotification;
    public boolean customDelayEnabled;
    public int customDelay;
    public boolean showContent;
    public boolean showTitle;
    /**
     * Defaults to 1, and so does repeatVibration below.
     */
    public int repeatFlash = 1;
    public int repeatVibration = 1;
    public int customVibrateMode;
    public int displayTextDuration;
    public boolean displayTextVisible;
    public boolean extraOption;
    public int reminderType;
    public String iconPath;
    public boolean autoIncrement24h;
    public boolean autoIncrement1h;
    public boolean nativeReminder;
    public int nativeId;
    public int nativeIdAlt;
    public int nativeRepeat;
    public int repeatDelay;
    public boolean active;
    /**
     * May be null until getVibration creates it; it is parceled as a nullable Parcelable.
     */
    public VibrationPattern vibration;

    public Reminder() {
        super();
    }

    public Reminder(String packageName, String name) {
        super(packageName, name);
        // The name goes to NotificationRule and is also kept here, where getTitle and getText read
        // it.
        this.name = name;
        remindTime = nextFullHour();
    }

    public Reminder(Parcel parcel) {
        // super() rather than a parcel constructor, because readFromParcel calls
        // super.readFromParcel and so reads the parent's fields in the right order.
        super();
        readFromParcel(parcel);
    }

    /** A new one-off reminder at the next full hour. */
    public static Reminder createDefault(Context context) {
        Reminder reminder = new Reminder();
        reminder.remindTime = nextFullHour();
        reminder.repeatMode = REPEAT_ONCE;
        return reminder;
    }

    /** The reminder a "new reminder" shortcut opens the editor with. */
    public static Reminder createFrom(Context context) {
        return createDefault(context);
    }

    private static long nextFullHour() {
        // Example: at 14:37:12.500 this gives 15:00:00.000 the same day; at 23:10, add rolls over
        // to 00:00 of the next day.
        Calendar c = GregorianCalendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, 1);
        return c.getTimeInMillis();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        // Never null, so getText and prepareForDevice can use it directly.
        return name == null ? "" : name;
    }

    /** The name, or the generic reminder label when it has none. */
    public String getDisplayName(Context context) {
        return TextUtils.isEmpty(name) ? context.getString(R.string.home_reminder) : name;
    }

    /** The text shown on the band: the display text when one is set, else the name. */
    public String getText() {
        // displayText_v2 comes from NotificationRule; it wins only when it is enabled and not
        // empty.
        return isDisplayTextEnabled() && !TextUtils.isEmpty(displayText_v2) ? displayText_v2 : getTitle();
    }

    public void setCustomText(String text) {
        setDisplayText(text);
    }

    public void setCustomTextEnabled(boolean enabled) {
        setDisplayTextEnabled(enabled);
    }

    public String getCalendarEventKey() {
        return calendarEventKey;
    }

    public void setCalendarEventKey(String calendarEventKey) {
        this.calendarEventKey = calendarEventKey;
    }

    /** The calendar event a synced reminder comes from; empty for reminders made by hand. */
    public String getCalendarEventId() {
        return calendarEventKey;
    }

    public int getColor() {
        // All four colour accessors share NotificationRule's mBandColour.
        return mBandColour;
    }

    public void setColor(int color) {
        mBandColour = color;
    }

    public int getLedColor() {
        return mBandColour;
    }

    public void setLedColor(int color) {
        mBandColour = color;
    }

    public void setEnabled(boolean enabled) {
        // Stored inverted, in NotificationRule's disabled flag, which isDone and isAlarmEnabled
        // read.
        disabled = !enabled;
    }

    public boolean isActive() {
        return active;
    }

    /** Marks a reminder that fired and is kept for its next occurrence. */
    public void setActive(boolean active) {
        this.active = active;
        // Setting it refreshes nextRemindTime; clearing it leaves the cached time as it was.
        if (active) {
            updateNextRemind();
        }
    }

    // --- time and repetition ---

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getStartTime() {
        return remindTime;
    }

    public void setStartTime(long startTime) {
        this.remindTime = startTime;
    }

    public long getTime() {
        return remindTime;
    }

    public long getRemindEndTime() {
        return remindEndTime;
    }

    public void setRemindEndTime(long remindEndTime) {
        this.remindEndTime = remindEndTime;
    }

    public long getEndTime() {
        return remindEndTime;
    }

    public void setEndTime(long endTime) {
        this.remindEndTime = endTime;
    }

    public int getRepeatEvery() {
        return repeatEvery;
    }

    public void setRepeatEvery(int seconds) {
        this.repeatEvery = seconds;
    }

    public void setIntervalSeconds(int seconds) {
        this.repeatEvery = seconds;
    }

    public int getRepeatInterval() {
        // Reads repeatEvery in seconds, while setRepeatInterval below writes the remind-fixed
        // count, so the two are not a get and set pair.
        return repeatEvery;
    }

    /** The V2 editor's "remind fixed" count: how many times the band is reminded. */
    public void setRepeatInterval(int count) {
        setRemindFixed(count);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatType() {
        return repeatMode;
    }

    public void setRemindingType(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatOffset() {
        return repeatOffset;
    }

    public void setRepeatOffset(int seconds) {
        this.repeatOffset = seconds;
    }

    public void setLastRepeatOffset(int seconds) {
        this.lastRepeatOffset = seconds;
    }

    public boolean isRepeatAutomatically() {
        return repeatAutomatically;
    }

    public void setRepeatAutomatically(boolean repeatAutomatically) {
        this.repeatAutomatically = repeatAutomatically;
    }

    public void setRepeatEnabled(boolean enabled) {
        this.repeatAutomatically = enabled;
    }

    /** How often the band alert repeats. */
    public int getRepeatCount() {
        // repeat_v2 lives in NotificationRule; setRepeatCount and setRepeatTimes both write it.
        return repeat_v2;
    }

    public void setRepeatCount(int count) {
        this.repeat_v2 = count;
    }

    public void setRepeatTimes(int count) {
        this.repeat_v2 = count;
    }

    public void setRepeatDelay(int repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    public boolean isRepeatMonday() {
        return repeatMonday;
    }

    /**
     * setMonday and setRepeatMonday are the same write, and the same pairing holds for every
     * weekday below; these flags matter only for REPEAT_WEEKDAYS.
     */
    public void setRepeatMonday(boolean b) {
        repeatMonday = b;
    }

    public void setMonday(boolean b) {
        repeatMonday = b;
    }

    public boolean isRepeatTuesday() {
        return repeatTuesday;
    }

    public void setRepeatTuesday(boolean b) {
        repeatTuesday = b;
    }

    public void setTuesday(boolean b) {
        repeatTuesday = b;
    }

    public boolean isRepeatWednesday() {
        return repeatWednesday;
    }

    public void setRepeatWednesday(boolean b) {
        repeatWednesday = b;
    }

    public void setWednesday(boolean b) {
        repeatWednesday = b;
    }

    public boolean isRepeatThursday() {
        return repeatThursday;
    }

    public void setRepeatThursday(boolean b) {
        repeatThursday = b;
    }

    public void setThursday(boolean b) {
        repeatThursday = b;
    }

    public boolean isRepeatFriday() {
        return repeatFriday;
    }

    public void setRepeatFriday(boolean b) {
        repeatFriday = b;
    }

    public void setFriday(boolean b) {
        repeatFriday = b;
    }

    public boolean isRepeatSaturday() {
        return repeatSaturday;
    }

    public void setRepeatSaturday(boolean b) {
        repeatSaturday = b;
    }

    public void setSaturday(boolean b) {
        repeatSaturday = b;
    }

    public boolean isRepeatSunday() {
        return repeatSunday;
    }

    public void setRepeatSunday(boolean b) {
        repeatSunday = b;
    }

    public void setSunday(boolean b) {
        repeatSunday = b;
    }

    /** The weekdays the app's notification filter skips (the editor passes "not chosen"). */
    public void setFilterMonday(boolean ignore) {
        mFilterMondayIgnore = ignore;
    }

    public void setFilterTuesday(boolean ignore) {
        mFilterTuesdayIgnore = ignore;
    }

    public void setFilterWednesday(boolean ignore) {
        mFilterWednesdayIgnore = ignore;
    }

    public void setFilterThursday(boolean ignore) {
        mFilterThursdayIgnore = ignore;
    }

    public void setFilterFriday(boolean ignore) {
        mFilterFridayIgnore = ignore;
    }

    public void setFilterSaturday(boolean ignore) {
        mFilterSaturdayIgnore = ignore;
    }

    public void setFilterSunday(boolean ignore) {
        mFilterSundayIgnore = ignore;
    }

    public void setSnoozeTime(long snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    /** Minutes after which an unread reminder is sent again (5 at least unless force). */
    public void setSnooze(int minutes, boolean force) {
        setRemindDelay(minutes, force);
    }

    public int getRemindDelay() {
        return remind;
    }

    public void setRemindDelay(int minutes, boolean force) {
        // Example: 3 without force becomes 5; 0, negative values and values of 5 or more pass
        // through unchanged; with force, 3 stays 3.
        remind = !force && minutes > 0 && minutes < 5 ? 5 : minutes;
    }

    public void setRemindInterval(int interval) {
        setRemindInterval(interval, false);
    }

    public void setRemindEnabled(boolean remindEnabled) {
        this.remindEnabled = remindEnabled;
    }

    public boolean isRemindDisabled() {
        return !remindEnabled;
    }

    public long getNextTime() {
        return nextRemindTime;
    }

    public long getNextRemindTime() {
        return nextRemindTime;
    }

    /** Stores and returns the next occurrence after now; 0 when there is none. */
    public long getNextAlarmTime() {
        nextRemindTime = computeNextTime(false);
        return nextRemindTime;
    }

    public void updateNextRemind() {
        // The same as getNextAlarmTime without returning the value; firedToday is false, so today
        // can still match.
        nextRemindTime = computeNextTime(false);
    }

    /** One-off reminder whose time has passed. */
    public boolean isCompleted() {
        // A one-off with a repeat window (repeatEvery above 0) never counts as completed, however
        // far in the past it is.
        return repeatMode == REPEAT_ONCE && repeatEvery <= 0 && remindTime < System.currentTimeMillis();
    }

    public boolean isDone() {
        return disabled || isCompleted();
    }

    public boolean isRepeating() {
        // Refers only to the in-window repeat every few seconds, not to repeatMode.
        return repeatEvery > 0;
    }

    public boolean isAlarmEnabled() {
        return !disabled && remindEnabled;
    }

    public boolean isNotificationSilent() {
        return hideAppNotification;
    }

    /**
     * Shifts a repeated remind by the offset reached so far, then moves that offset on by
     * repeatOffset seconds for the next repeat.
     */
    public long adjustTime(Context context, long time) {
        // 1000L keeps the product in long. Example with repeatOffset 60: the first call adds 0 s,
        // the second 60 s, the third 120 s.
        long adjusted = time + lastRepeatOffset * 1000L;
        lastRepeatOffset += repeatOffset;
        return adjusted;
    }

    /**
     * The next time this reminder is due after now, or 0 when it is not due again. With
     * firedToday set, today is skipped.
     */
    public long computeNextTime(boolean firedToday) {
        long now = System.currentTimeMillis();
        if (snoozeTime > now) {
            return snoozeTime;
        }
        Calendar start = GregorianCalendar.getInstance();
        start.setTimeInMillis(remindTime);
        // A plain one-off gives its exact remindTime if that is still ahead, else 0; firedToday
        // makes it 0 whatever the date.
        if (repeatMode == REPEAT_ONCE && repeatEvery <= 0) {
            return remindTime > now && !firedToday ? remindTime : 0;
        }
        Calendar day = GregorianCalendar.getInstance();
        // Starts from now; only the date fields of day are used, because the time of day is
        // overwritten below.
        day.setTimeInMillis(now);
        // A year covers the yearly mode; the other modes find a day much sooner.
        for (int i = 0; i <= 366; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            // i == 0 is today, skipped when firedToday is set.
            if ((i == 0 && firedToday) || !isDayAllowed(day, start)) {
                continue;
            }
            // A clone, so setting the time here does not disturb the day counter of the loop.
            Calendar at = (Calendar) day.clone();
            at.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
            at.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
            at.set(Calendar.SECOND, start.get(Calendar.SECOND));
            at.set(Calendar.MILLISECOND, 0);
            long first = at.getTimeInMillis();
            // Without a window, the first occurrence after now wins; when today's time has already
            // passed, the loop moves on to the next allowed day.
            if (repeatEvery <= 0) {
                if (first > now) {
                    return first;
                }
                continue;
            }
            long last = windowEnd(at);
            long step = repeatEvery * 1000L;
            // Example: first at 09:00, step 900 s, now 09:20: 20 min / 15 min = 1, plus 1 is 2, so
            // next is 09:30. At exactly 09:15 the same formula also gives 09:30, because a time
            // equal to now is skipped.
            long next = first > now ? first : first + ((now - first) / step + 1) * step;
            // Past the window end this day is used up, and the loop tries the next allowed day.
            if (next <= last) {
                return next;
            }
        }
        // Nothing matched within the loop, for example in weekday mode with no day ticked.
        return 0;
    }

    /** The end of the remind window that starts at start: remindEndTime's time of day, past start. */
    private long windowEnd(Calendar start) {
        if (remindEndTime <= 0) {
            // The end of the same calendar day that the window starts on.
            Calendar endOfDay = (Calendar) start.clone();
            endOfDay.set(Calendar.HOUR_OF_DAY, 23);
            endOfDay.set(Calendar.MINUTE, 59);
            endOfDay.set(Calendar.SECOND, 59);
            return endOfDay.getTimeInMillis();
        }
        Calendar end = GregorianCalendar.getInstance();
        end.setTimeInMillis(remindEndTime);
        Calendar at = (Calendar) start.clone();
        at.set(Calendar.HOUR_OF_DAY, end.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, end.get(Calendar.MINUTE));
        at.set(Calendar.SECOND, end.get(Calendar.SECOND));
        // A window whose end clock time is earlier than its start, such as 22:00 to 02:00, ends at
        // 02:00 on the following day.
        if (at.before(start)) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        return at.getTimeInMillis();
    }

    private boolean isDayAllowed(Calendar day, Calendar start) {
        switch (repeatMode) {
            case REPEAT_ONCE:
                // A one-off with a repeat window is allowed only on the date of remindTime.
                return day.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                        && day.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR);
            case REPEAT_WEEKDAYS:
                switch (day.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY: return repeatMonday;
                    case Calendar.TUESDAY: return repeatTuesday;
                    case Calendar.WEDNESDAY: return repeatWednesday;
                    case Calendar.THURSDAY: return repeatThursday;
                    case Calendar.FRIDAY: return repeatFriday;
                    case Calendar.SATURDAY: return repeatSaturday;
                    // The default branch covers Sunday.
                    default: return repeatSunday;
                }
            case REPEAT_MONTHLY:
                // A day of the month that a month lacks never matches, so a start on the 31st
                // skips the 30-day months.
                return day.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH);
            case REPEAT_YEARLY:
                // Month and day must both match; the year is ignored.
                return day.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH)
                        && day.get(Calendar.MONTH) == start.get(Calendar.MONTH);
            default:
                return true;
        }
    }

    // --- phone-side options ---

    public boolean isHideAppNotification() {
        return hideAppNotification;
    }

    public void setHideAppNotification(boolean hide) {
        this.hideAppNotification = hide;
    }

    public void setCustomDelayEnabled(boolean enabled) {
        this.customDelayEnabled = enabled;
    }

    public void setCustomDelay(int delay) {
        this.customDelay = delay;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    // --- vibration and flash ---

    public int getVibrationMode() {
        // The vibration fields from here on live in NotificationRule; these methods only rename
        // them for the editors.
        return vibrateMode;
    }

    public void setVibrationMode(int mode) {
        vibrateMode = mode;
    }

    public void setCustomVibrateMode(int mode) {
        this.customVibrateMode = mode;
    }

    /** Custom vibration mode; 0 means no custom vibration. */
    public int getCustomVibrateMode() {
        return customVibrateMode;
    }

    public int getVibrationNumber() {
        return vibrateNumber;
    }

    public void setVibrationNumber(int number) {
        vibrateNumber = number;
    }

    public int getVibrationLength() {
        return vibrateLength;
    }

    public void setVibrationLength(int length, boolean force) {
        setVibrateLength(length, force);
    }

    public int getVibrationDelay() {
        return vibrateDelay;
    }

    public void setVibrationDelay(int delay, boolean force) {
        setVibrateDelay(delay, force);
    }

    public int getVibrationPattern() {
        return vibratePatternMode;
    }

    public void setVibrationPattern(int index) {
        vibratePatternMode = index;
    }

    public String getVibrationPatternCustom() {
        // Returns NotificationRule's normalized form of the stored text, not necessarily the raw
        // string that the setter below stores.
        return getVibratePatternCustomNormalized();
    }

    public void setVibrationPatternCustom(String pattern) {
        vibratePatternCustom = pattern;
    }

    /** A custom pattern as comma-separated ms, played as custom vibration. */
    public void setVibratePattern(String pattern) {
        vibratePatternCustom = pattern;
        // Also switches the mode to custom, so the new pattern takes effect without a separate
        // call.
        vibrateMode = VIBRATION_MODE_CUSTOM;
    }

    public void setVibrateRepeat(int repeat) {
        vibrateRepeat = repeat;
    }

    public int getVibrationCountBefore() {
        return vibrateNumberBefore;
    }

    public void setVibrationCountBefore(int count) {
        vibrateNumberBefore = count;
    }

    public int getVibrationLengthBefore() {
        return vibrateLengthBefore;
    }

    public void setVibrationLengthBefore(int length, boolean force) {
        setVibrateLengthBefore(length, force);
    }

    public int getVibrationDelayBefore() {
        return vibrateDelayBefore;
    }

    public void setVibrationDelayBefore(int delay, boolean force) {
        setVibrateDelayBefore(delay, force);
    }

    public int getPatternBeforeIndex() {
        return vibratePatternModeBefore;
    }

    public void setVibrationPatternBefore(int index) {
        vibratePatternModeBefore = index;
    }

    public String getCustomPatternBefore() {
        return getVibratePatternCustomBefore();
    }

    public void setCustomPatternBefore(String pattern) {
        vibratePatternCustomBefore = pattern;
    }

    public boolean getAddCustomVibration() {
        return isAddCustomVibration();
    }

    public boolean getAddCustomVibrationBefore() {
        return isAddCustomVibrationBefore();
    }

    /** The band vibration of this reminder; never null. */
    public VibrationPattern getVibration() {
        if (vibration == null) {
            // Created on first use, so callers never get null.
            vibration = new VibrationPattern();
        }
        return vibration;
    }

    public void setCustomVibration(VibrationPattern vibration) {
        this.vibration = vibration;
    }

    /** Drops the reminder's own band vibration, so the band's default one plays. */
    public void applyDefaultVibration(Context context) {
        // A fresh pattern, no added custom vibration and the default mode together undo any
        // vibration set by the user.
        vibration = new VibrationPattern();
        addCustomVibration_v2 = false;
        vibrateMode = VIBRATION_MODE_DEFAULT;
    }

    public boolean isFirstFlash() {
        return flashFirst;
    }

    public void setFirstFlash(boolean firstFlash) {
        setFlashFirst(firstFlash);
    }

    public int getRepeatFlash() {
        return repeatFlash;
    }

    public void setRepeatFlash(int repeatFlash) {
        this.repeatFlash = repeatFlash;
    }

    public int getRepeatVibration() {
        return repeatVibration;
    }

    public void setRepeatVibration(int repeatVibration) {
        this.repeatVibration = repeatVibration;
    }

    // --- band display ---

    public int getIconType() {
        // icon_m2 is the notification icon; icon_m3 below is the separate workout icon.
        return icon_m2;
    }

    public void setIconType(int iconType) {
        icon_m2 = iconType;
    }

    public int getWorkoutIconType() {
        return icon_m3;
    }

    public void setWorkoutIconType(int iconType) {
        icon_m3 = iconType;
    }

    /** Path or name of the reminder's custom icon, as stored by setIconPath. */
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public void setExtraOption(boolean extraOption) {
        this.extraOption = extraOption;
    }

    public int getDisplayTextDuration() {
        return displayTextDuration;
    }

    public void setDisplayTextDuration(int seconds) {
        this.displayTextDuration = seconds;
    }

    public void setDisplayTextVisible(boolean visible) {
        this.displayTextVisible = visible;
    }

    public boolean isAutoIncrement24h() {
        return autoIncrement24h;
    }

    public void setAutoIncrement24h(boolean b) {
        autoIncrement24h = b;
    }

    public boolean isAutoIncrement1h() {
        return autoIncrement1h;
    }

    public void setAutoIncrement1h(boolean b) {
        autoIncrement1h = b;
    }

    public void setNotificationType(int type) {
        setType(type);
    }

    // --- reminders kept on the band itself ---

    public boolean isNativeReminder() {
        return nativeReminder;
    }

    public void setNativeReminder(boolean nativeReminder) {
        this.nativeReminder = nativeReminder;
    }

    public void setDeviceReminder(boolean deviceReminder) {
        this.nativeReminder = deviceReminder;
    }

    public void setNativeId(int nativeId) {
        this.nativeId = nativeId;
    }

    public void setNativeIdAlt(int nativeIdAlt) {
        this.nativeIdAlt = nativeIdAlt;
    }

    public void resetNativeRepeat(int value) {
        this.nativeRepeat = value;
    }

    /** Sets a band-kept reminder up: shown as text on the band, alerted once. */
    public void prepareForDevice(Context context) {
        nativeReminder = true;
        setDisplayTextEnabled(true);
        // An empty display text falls back to the title, so a text set earlier is kept.
        if (TextUtils.isEmpty(displayText_v2)) {
            setDisplayText(getTitle());
        }
        // repeat_v2 set to 1 is the single alert.
        repeat_v2 = 1;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Parent fields come first, and each read below matches a write in writeToParcel in the
        // same order.
        super.readFromParcel(in);
        id = in.readString();
        name = in.readString();
        calendarEventKey = in.readString();
        remindTime = in.readLong();
        remindEndTime = in.readLong();
        nextRemindTime = in.readLong();
        snoozeTime = in.readLong();
        repeatEvery = in.readInt();
        repeatMode = in.readInt();
        repeatOffset = in.readInt();
        lastRepeatOffset = in.readInt();
        // Length 18 has to match the array written below, because readBooleanArray fails on a
        // length mismatch; index order maps each flag to its field.
        boolean[] flags = new boolean[18];
        in.readBooleanArray(flags);
        repeatAutomatically = flags[0];
        repeatMonday = flags[1];
        repeatTuesday = flags[2];
        repeatWednesday = flags[3];
        repeatThursday = flags[4];
        repeatFriday = flags[5];
        repeatSaturday = flags[6];
        repeatSunday = flags[7];
        remindEnabled = flags[8];
        hideAppNotification = flags[9];
        customDelayEnabled = flags[10];
        showContent = flags[11];
        showTitle = flags[12];
        displayTextVisible = flags[13];
        extraOption = flags[14];
        autoIncrement24h = flags[15];
        autoIncrement1h = flags[16];
        nativeReminder = flags[17];
        remind = in.readInt();
        customDelay = in.readInt();
        repeatFlash = in.readInt();
        repeatVibration = in.readInt();
        customVibrateMode = in.readInt();
        displayTextDuration = in.readInt();
        reminderType = in.readInt();
        iconPath = in.readString();
        nativeId = in.readInt();
        nativeIdAlt = in.readInt();
        nativeRepeat = in.readInt();
        repeatDelay = in.readInt();
        // Written as one byte, 1 or 0.
        active = in.readByte() != 0;
        // The VibrationPattern class loader lets the parcel rebuild it; a null written there comes
        // back as null.
        vibration = in.readParcelable(VibrationPattern.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(calendarEventKey);
        dest.writeLong(remindTime);
        dest.writeLong(remindEndTime);
        dest.writeLong(nextRemindTime);
        dest.writeLong(snoozeTime);
        dest.writeInt(repeatEvery);
        dest.writeInt(repeatMode);
        dest.writeInt(repeatOffset);
        dest.writeInt(lastRepeatOffset);
        // The element order here defines the flag indices that readFromParcel uses.
        dest.writeBooleanArray(new boolean[]{repeatAutomatically, repeatMonday, repeatTuesday,
                repeatWednesday, repeatThursday, repeatFriday, repeatSaturday, repeatSunday,
                remindEnabled, hideAppNotification, customDelayEnabled, showContent, showTitle,
                displayTextVisible, extraOption, autoIncrement24h, autoIncrement1h, nativeReminder});
        dest.writeInt(remind);
        dest.writeInt(customDelay);
        dest.writeInt(repeatFlash);
        dest.writeInt(repeatVibration);
        dest.writeInt(customVibrateMode);
        dest.writeInt(displayTextDuration);
        dest.writeInt(reminderType);
        dest.writeString(iconPath);
        dest.writeInt(nativeId);
        dest.writeInt(nativeIdAlt);
        dest.writeInt(nativeRepeat);
        dest.writeInt(repeatDelay);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeParcelable(vibration, flags);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; each parcel goes through Reminder(Parcel) and so through
     * readFromParcel.
     */
    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel source) {
            return new Reminder(source);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };
}
