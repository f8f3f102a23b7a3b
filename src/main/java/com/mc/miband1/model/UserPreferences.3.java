package com.mc.miband1.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import feature.FeatureFlags;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;
import prefs.AppSettings;
import prefs.ApplicationItem;
import prefs.BandSettings;
import app.model2.ButtonAction;
import prefs.FeatureSettings;
import prefs.LiftTimer;
import prefs.PreferenceField;
import prefs.ProfileSettings;
import app.model2.Reminder;
import prefs.SyncSettings;
import app.text.StringTable;

public class UserPreferences implements ProfileSettings, BandSettings, AppSettings, SyncSettings, FeatureSettings, Parcelable, Serializable {
    public static void addDefaultReminders(UserPreferences userPreferences, Context context) {
        // Defaults are added only when the map is empty. A user who has deleted some reminders but
        // kept others gets none back. A null preferences object is ignored.
        if (userPreferences != null && userPreferences.getMRemindersToNotify().size() == 0) {
            // One calendar is reused for every reminder, so each block has to reset hour, minute
            // and second before reading the time. The date part is today for all of them.
            Calendar c = new GregorianCalendar();
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            Reminder reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_drink_water));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(3600);
            // The start and end times are absolute millis for today. Only the time-of-day is
            // expected to matter when they are scheduled.
            reminder.setStartTime(c.getTimeInMillis());
            // The end time reuses 9:30:00 and only changes the hour, so it is 18:30.
            c.set(Calendar.HOUR_OF_DAY, 18);
            reminder.setEndTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#4CAF50"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_drink_water));
            // Each reminder gets a random UUID key, so calling this again on an empty map never
            // collides with old keys.
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_morning_walk));
            reminder.setEnabled(true);
            // An interval of 0 marks a single shot at the start time, unlike the hourly
            // 3600-second reminders.
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#4CAF50"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_morning_walk));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 16);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_afternoon_walk));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#4CAF50"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_afternoon_walk));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_get_away_pc));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(3600);
            // No end time is set here, unlike the first reminder, so this hourly reminder uses
            // Reminder's default end.
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#FF5722"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_get_away_pc));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            // The weekend wakeups set only their own day. Weekdays stay at Reminder's defaults.
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_saturday_wakeup));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setIconType(3);
            reminder.setSaturday(true);
            reminder.setVibratePattern("200,500,200,1000,200,1000");
            reminder.setVibrateRepeat(1);
            reminder.setRepeatEnabled(true);
            reminder.setRepeatMode(2);
            // Repeat mode 2 with 9 repeats and a 10-minute snooze are passed straight to Reminder.
            // Their meaning is defined there.
            reminder.setRepeatTimes(9);
            reminder.setSnooze(10, true);
            reminder.setColor(Color.parseColor("#F44336"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_saturday_wakeup));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_sunday_wakeup));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setSunday(true);
            reminder.setIconType(3);
            reminder.setVibratePattern("200,500,200,1000,200,1000");
            reminder.setVibrateRepeat(1);
            reminder.setRepeatEnabled(true);
            reminder.setRepeatMode(2);
            reminder.setRepeatTimes(9);
            reminder.setSnooze(10, true);
            reminder.setColor(Color.parseColor("#F44336"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_sunday_wakeup));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
        }
    }

    public static boolean isSleepHeartRangeFilter(UserPreferences userPreferences) {
        return userPreferences.sleepHeartRangeFilter;
    }

    public static int getSleepHeartRangeFilterStartOf(UserPreferences userPreferences) {
        return userPreferences.sleepHeartRangeFilterStart;
    }

    public static int getSleepHeartRangeFilterEndOf(UserPreferences userPreferences) {
        return userPreferences.sleepHeartRangeFilterEnd;
    }

    /**
     * This replaces the shared instance directly, with no synchronization, and affects every later
     * getInstance call.
     */
    public static void setInstance2(UserPreferences userPreferences) {
        INSTANCE = userPreferences;
    }

    /**
     * Returns the value it was given, so it can be used inline in an expression.
     */
    public static boolean setObbeLiaOf(UserPreferences userPreferences, boolean z) {
        userPreferences.obbeLia = z;
        return z;
    }

    private static UserPreferences INSTANCE = null;

    public static UserPreferences getInstance(Context context) {
        return getOrLoadInstance(context, false);
    }

    /**
     * When forceGiven is true the caller may get null instead of a placeholder if loading fails or
     * the context is null.
     */
    public static UserPreferences getOrLoadInstance(Context context, boolean forceGiven) {

        if (INSTANCE == null && context != null) {
            try {
                // Any load failure is swallowed, so a corrupt store behaves like no store.
                loadPreferences(context);
            } catch (Exception e) {
            }
        }

        // The placeholder is returned but not stored in INSTANCE, so a later call will try to load
        // again.
        if (INSTANCE == null && !forceGiven)
            return createPlaceholder(context);

        return INSTANCE;
    }

    private Calendar calendar;
    public Calendar sleepingTimeStart;
    public Calendar sleepingTimeStartWeekend;
    public Calendar sleepingTimeEnd;
    public Calendar sleepingTimeEndWeekend;


    @PreferenceField
    public int birthdayYear;
    private long heartMonitorNextAlarm;

    private boolean disableHomeSteps;

    private boolean enableHomeStopWatch;

    private boolean foregroundService;
    private int heartMonitorInterval;
    public long heartMonitorPeriodStart;
    public long heartMonitorPeriodEnd;
    private boolean buttonAnswerCallMethodMedia;
    public int heartGraphInterval;
    public int workoutInfo1Mode;
    public boolean amazfitMenuDisplayAlarm;
    private boolean sleepingTimeDisableDisplay;
    private boolean sleepingTimeWeekend;
    private boolean sleepingTimeWeekendFriday;
    private boolean sleepingTimeDisableDisplayWeekend;
    @Deprecated
    private boolean foregroundServiceTransparentIcon;
    private boolean userConfirmedMIUIHelp;
    private boolean heartMonitorEnabled;
    private LiftTimer lift3Timer;
    private boolean workoutAssistanceRunnerTTS;
    private boolean workoutAssistanceTimerTTS;
    private boolean workoutAssistanceTimer2TTS;
    private boolean workoutHeartAlertHighTTS;
    private boolean workoutHeartAlertLowTTS;
    private int workoutHeartRangeFilterStart;
    private boolean heartMonitorPeriod;
    private double weightRangeFilterStart;
    private double weightRangeFilterEnd;
    private boolean weightRangeFilter;
    private boolean workoutSession;
    private boolean buttonAnswerCall;
    private boolean buttonContinueShowNotification;
    public boolean amazfitMenuDisplayAlipay;
    private int sleepHeartRangeFilterStart;
    private int sleepHeartRangeFilterEnd;
    private int sleepParseLevel;
    private boolean sleepHeartRangeFilter;
    private boolean obbeLia;
    private boolean ignoreSyncMiFit;
    private boolean disableAskNotificationAccess;
    private boolean notificationNotifyStandard;
    private int liftAction;
    private boolean workoutStepLengthCustom;
    private String weatherInfo;
    private long weatherCurrentTimestamp;
    private int miBandMenuNightModeStart;
    private boolean miBandMenuSilentDisable;
    private boolean workoutStravaGpsIgnore;
    private boolean enableHomeStepsReset;
    private int buttonDNDAction;
    private boolean disableAppVersionBadge;
    private String weatherSunRiseSet;
    private ButtonAction buttonMusicVolumeDown;
    private int workoutAutoSyncTypeWalking;
    private int heartGraphType;
    private ButtonAction buttonMusicVolumeDown2;
    private boolean notificationNotifyRTL;
    private boolean menstruationSmartPredict;
    private boolean menstruationBandNotify;
    private int appTheme;
    @PreferenceField
    private int bandSource;
    private boolean ignoreVibrateMode;
    private boolean heartMonitorIgnoreRealtimeData;
    private boolean notifyLiteMode;
    private boolean disableHomeSpo2;

    public static Gson createGson() {
        return new GsonBuilder().create();
    }

    public ApplicationItem appMessages;

    @Override
    public boolean isAnyFeatureBandOrLocked() {
        return this.isAnyFeatureBand() || this.isLocked();
    }


    public ApplicationItem getAppMessages(Context context){
        if(appMessages == null){
            // Created lazily, so older saved data without this field still gets a default after
            // deserialization.
            appMessages = new ApplicationItem(StringTable.shapeName,context.getString(R.string.app_sms_native));
        }

        return appMessages;
    }

    public ButtonAction getButtonMusicVolumeDown() {
        if (buttonMusicVolumeDown == null) {
            buttonMusicVolumeDown = new ButtonAction();
        }

        // The type is forced to 205 on every read, which overrides any type that was stored.
        buttonMusicVolumeDown.setType(205);
        return buttonMusicVolumeDown;
    }

    public int getHeartGraphInterval() {
        return heartGraphInterval;
    }

    public LiftTimer getLift3Timer() {
        if (lift3Timer == null) {
            lift3Timer = new LiftTimer();
        }
        return lift3Timer;
    }

    public long getHeartMonitorNextAlarm() {
        // Returns 0 when monitoring is off or the interval is 0; otherwise returns the next alarm
        // time in epoch millis and also stores it, so every call may move the stored value
        // forward.
        if (heartMonitorEnabled && heartMonitorInterval != 0) {
            long heartMonitorNextAlarm = this.heartMonitorNextAlarm;
            // A stored alarm that is already in the past is replaced by now plus the interval.
            // Example: an interval of 600 gives now + 600000 ms.
            if (heartMonitorNextAlarm < new Date().getTime()) {
                // heartMonitorInterval * 1000 is computed in int arithmetic before it is widened
                // to long. Intervals above 2147483 seconds overflow.
                heartMonitorNextAlarm = new Date().getTime() + (heartMonitorInterval * 1000);
            }

            // The daily period window is applied only outside a workout session. During a session
            // the interval-based time is kept as it is.
            if (heartMonitorPeriod && !workoutSession) {
                Calendar coeff = new GregorianCalendar();
                coeff.setTimeInMillis(heartMonitorPeriodStart);
                Calendar coeff2 = new GregorianCalendar();
                coeff2.setTimeInMillis(heartMonitorPeriodEnd);
                Calendar actual = GregorianCalendar.getInstance();
                // The start, end and current time-of-day are each placed on the same epoch day, so
                // they can be compared as plain millis without the date getting in the way.
                Calendar actualDay = new GregorianCalendar();
                // The time zone is applied by set() after setTimeInMillis(0), so all three values
                // share the same local base day.
                actualDay.setTimeInMillis(0);
                actualDay.set(Calendar.HOUR_OF_DAY, coeff.get(Calendar.HOUR_OF_DAY));
                actualDay.set(Calendar.MINUTE, coeff.get(Calendar.MINUTE));
                actualDay.set(Calendar.SECOND, 0);
                Calendar coeff1Day = new GregorianCalendar();
                coeff1Day.setTimeInMillis(0);
                coeff1Day.set(Calendar.HOUR_OF_DAY, coeff2.get(Calendar.HOUR_OF_DAY));
                coeff1Day.set(Calendar.MINUTE, coeff2.get(Calendar.MINUTE));
                coeff1Day.set(Calendar.SECOND, 0);
                Calendar actualCurrentDay = new GregorianCalendar();
                actualCurrentDay.setTimeInMillis(0);
                actualCurrentDay.set(Calendar.HOUR_OF_DAY, actual.get(Calendar.HOUR_OF_DAY));
                actualCurrentDay.set(Calendar.MINUTE, actual.get(Calendar.MINUTE));
                // Seconds and millis are kept for the current time, while start and end are
                // truncated to the minute. A time exactly at the start minute therefore compares
                // as later than the start.
                actualCurrentDay.set(Calendar.SECOND, actual.get(Calendar.SECOND));
                actualCurrentDay.set(Calendar.MILLISECOND, actual.get(Calendar.MILLISECOND));

                // Period crosses midnight: outside it only between its end and its start
                if (coeff1Day.getTimeInMillis() < actualDay.getTimeInMillis()) {
                    // Both bounds are inclusive. When now falls in the gap, the alarm moves to
                    // today's start time, and the date stays today because the start is later than
                    // now.
                    if (actualCurrentDay.getTimeInMillis() <= actualDay.getTimeInMillis() && actualCurrentDay.getTimeInMillis() >= coeff1Day.getTimeInMillis()) {
                        actual.set(Calendar.HOUR_OF_DAY, coeff.get(Calendar.HOUR_OF_DAY));
                        actual.set(Calendar.MINUTE, coeff.get(Calendar.MINUTE));
                        actual.set(Calendar.SECOND, 0);
                        heartMonitorNextAlarm = actual.getTimeInMillis();
                    }

                } else if (actualCurrentDay.getTimeInMillis() <= actualDay.getTimeInMillis() || actualCurrentDay.getTimeInMillis() >= coeff1Day.getTimeInMillis()) {
                    // Already past the period's end today: next start is tomorrow
                    if (actual.get(Calendar.HOUR_OF_DAY) * 3600 + actual.get(Calendar.MINUTE) * 60 + actual.get(Calendar.SECOND)
                            > coeff2.get(Calendar.HOUR_OF_DAY) * 3600 + coeff2.get(Calendar.MINUTE) * 60 + coeff2.get(Calendar.SECOND)) {
                        // Adding 24 hours moves to the next calendar day before the time fields
                        // are overwritten. Near a DST change this can differ from adding one day.
                        actual.add(Calendar.HOUR_OF_DAY, 24);
                    }
                    // When now is before today's start and not past the end, the date is left
                    // alone and the alarm becomes today's start.
                    actual.set(Calendar.HOUR_OF_DAY, coeff.get(Calendar.HOUR_OF_DAY));
                    actual.set(Calendar.MINUTE, coeff.get(Calendar.MINUTE));
                    actual.set(Calendar.SECOND, 0);
                    heartMonitorNextAlarm = actual.getTimeInMillis();
                }
            }


            // The window adjustment can move the alarm earlier than the interval-based value, but
            // never to a time already passed, except exactly at the boundary minute.
            this.heartMonitorNextAlarm = heartMonitorNextAlarm;
            return heartMonitorNextAlarm;
        }
        return 0;
    }

    public int getSleepHeartRangeFilterStart() {
        return sleepHeartRangeFilterStart;
    }

    public long getWeatherCurrentTimestamp() {
        if (weatherCurrentTimestamp == 0) {
            // Stored in seconds, not millis. The first read of an unset value pins it to the
            // current time.
            weatherCurrentTimestamp = new Date().getTime() / 1000;
        }
        return weatherCurrentTimestamp;
    }

    public int getWorkoutHeartRangeFilterStart() {
        return workoutHeartRangeFilterStart;
    }

    public boolean isFirmwareVersionSupported() {
        return isPeytoBandSource() && AppUtils.compareVersions(getName(), "1.1.5.24") >= 0;
    }

    public boolean isButtonAnswerCall() {
        return buttonAnswerCall;
    }

    public boolean isDisableHomeSpo2() {
        return disableHomeSpo2;
    }

    public boolean isForegroundService() {
        return foregroundService;
    }

    public boolean isMenstruationBandNotify() {
        return menstruationBandNotify;
    }

    public boolean isNotificationNotifyRTL() {
        return notificationNotifyRTL;
    }

    public boolean isSleepingTimeWeekend() {
        return sleepingTimeWeekend;
    }

    public boolean isWeightRangeFilter() {
        return weightRangeFilter;
    }

    public boolean isWorkoutStepLengthCustom() {
        return workoutStepLengthCustom;
    }

    public void setAmazfitMenuDisplayAlarm(boolean amazfitMenuDisplayAlarm) {
        this.amazfitMenuDisplayAlarm = amazfitMenuDisplayAlarm;
    }

    public void setButtonContinueShowNotification(boolean buttonContinueShowNotification) {
        this.buttonContinueShowNotification = buttonContinueShowNotification;
    }

    public void setDisableAppVersionBadge(boolean disableAppVersionBadge) {
        this.disableAppVersionBadge = disableAppVersionBadge;
    }

    public void setEnableHomeStepsReset(boolean enableHomeStepsReset) {
        this.enableHomeStepsReset = enableHomeStepsReset;
    }

    public void setHeartMonitorIgnoreRealtimeData(boolean heartMonitorIgnoreRealtimeData) {
        this.heartMonitorIgnoreRealtimeData = heartMonitorIgnoreRealtimeData;
    }

    public void setIgnoreSyncMiFit(boolean ignoreSyncMiFit) {
        this.ignoreSyncMiFit = ignoreSyncMiFit;
    }

    public void setMiBandMenuNightModeStart(int miBandMenuNightModeStart) {
        this.miBandMenuNightModeStart = miBandMenuNightModeStart;
    }

    public void setNotifyLiteMode(boolean notifyLiteMode) {
        this.notifyLiteMode = notifyLiteMode;
        // Lite mode mirrors its flag onto the tabs and band sync, but the sync, heart-monitor and
        // Google Fit settings are forced off either way. Turning lite mode off again does not
        // restore them.
        setDisableTabHome(notifyLiteMode);
        setDisableTabSteps(notifyLiteMode);
        setDisableTabSleep(notifyLiteMode);
        setDisableTabHeart(notifyLiteMode);
        setDisableTabCalories(notifyLiteMode);
        setDisableTabWeight(notifyLiteMode);
        setDisableTabWorkouts(notifyLiteMode);
        setIgnoreSyncMiBandData(notifyLiteMode);
        setAutoSyncDataBandMorning(false);
        setAutoSyncDataMiBand(false);
        setHeartMonitorEnabled(false);
        setHeartMonitorMode(0);
        setStepsGoalProgressive(false);
        // A sleep parser version of 99 is the value lite mode forces. Its meaning is defined by
        // the parser setting.
        setSleepParserVersion(99);
        setScaleAutoConnect(false);
        setWorkoutGoogleFitSync(false);
        setWorkoutGoogleFitSync(false);
        setHeartSyncGFitAuto(false);
        setSleepSyncGFitAuto(false);
        setStepsSyncGFitAuto(false);
        setWeightImportGFitAuto(false);
        setWeightSyncGFitAuto(false);
    }

    public void setSleepHeartRangeFilterStart(int sleepHeartRangeFilterStart) {
        this.sleepHeartRangeFilterStart = sleepHeartRangeFilterStart;
    }

    public void setUserConfirmedMIUIHelp(boolean userConfirmedMIUIHelp) {
        this.userConfirmedMIUIHelp = userConfirmedMIUIHelp;
    }

    public void setWeatherSunRiseSet(String weatherSunRiseSet) {
        this.weatherSunRiseSet = weatherSunRiseSet;
    }

    public void setWorkoutAutoSyncTypeWalking(int workoutAutoSyncTypeWalking) {
        this.workoutAutoSyncTypeWalking = workoutAutoSyncTypeWalking;
    }

    public boolean isWorkoutAssistanceTtsEnabled() {
        return workoutAssistanceRunnerTTS || workoutAssistanceTimerTTS || workoutAssistanceTimer2TTS || workoutHeartAlertHighTTS || workoutHeartAlertLowTTS;
    }

    @Override
    public int getAge(long maxMilis) {
        Calendar base0 = GregorianCalendar.getInstance();
        base0.setTimeInMillis(maxMilis);

        // An unset birthdayYear of 0 gives an age of about 2000, which the fallback below catches.
        int age = base0.get(Calendar.YEAR) - birthdayYear;

        // Implausible age: fall back to a fixed birth year
        if(age > 110){
            // Example: if maxMilis falls in 2024, a birth year of 0 gives 2024, so the age becomes
            // 2024 - 1990 = 34. A birth year in the future yields a negative age, which is not
            // corrected.
            age = base0.get(Calendar.YEAR) - 1990;
        }

        return age;
    }

    public int getAppTheme() {
        return appTheme;
    }

    public ButtonAction getButtonMusicVolumeDown2() {
        if (buttonMusicVolumeDown2 == null) {
            buttonMusicVolumeDown2 = new ButtonAction();
        }

        // The type is forced to 215 on every read, just as getButtonMusicVolumeDown does with 205.
        buttonMusicVolumeDown2.setType(215);
        return buttonMusicVolumeDown2;
    }

    public int getHeartGraphType() {
        return heartGraphType;
    }

    public int getLiftAction() {
        return liftAction;
    }

    /**
     * Returns 0 when neither option is on. Otherwise it returns the next epoch millis at which
     * display disabling should change state: the window's end if inside it, or its start if
     * outside.
     */
    public long getSleepingTimeDisableDisplayTime() {
        if (!sleepingTimeDisableDisplay && !sleepingTimeDisableDisplayWeekend) {
            return 0;
        } else {
            Calendar clock = GregorianCalendar.getInstance();

            // The weekend settings win whenever the weekend option is on and the check passes. The
            // weekday window is used only when that branch is skipped.
            if (sleepingTimeDisableDisplayWeekend && AppUtils.isToday(clock.getTimeInMillis())) {
                if (isInWeekendSleepWindow(clock.getTimeInMillis())) {
                    // This needs sleepingTimeEndWeekend and sleepingTimeStartWeekend to be
                    // non-null. The same applies to the weekday calendars below.
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeEndWeekend.get(Calendar.HOUR_OF_DAY), sleepingTimeEndWeekend.get(Calendar.MINUTE), 0);
                } else {
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY), sleepingTimeStartWeekend.get(Calendar.MINUTE), 0);
                }
            } else if (sleepingTimeDisableDisplay) {
                if (isInSleepWindow(clock.getTimeInMillis())) {
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeEnd.get(Calendar.HOUR_OF_DAY), sleepingTimeEnd.get(Calendar.MINUTE), 0);
                } else {
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeStart.get(Calendar.HOUR_OF_DAY), sleepingTimeStart.get(Calendar.MINUTE), 0);
                }
            } else {
                return 0;
            }
        }
    }

    public int getSleepParseLevel() {
        return sleepParseLevel;
    }

    public String getWeatherInfo() {
        if (weatherInfo == null) {
            // Null is normalised to an empty string and stored, so callers never see null.
            weatherInfo = "";
        }
        return weatherInfo;
    }

    public int getWorkoutInfo1Mode() {
        return workoutInfo1Mode;
    }

    public boolean isPeytoBandSource() {
        // Every branch depends on the feature flag being off. Without an explicit bandSource, the
        // band is recognised by a name containing "bip" and by not being a Tonlesap band.
        return (FeatureFlags.isFlagOff() && (bandSource == DeviceModel.MILI_PEYTO.getCode() || bandSource == DeviceModel.MILI_PEYTO_L.getCode() || bandSource == DeviceModel.MILI_PEYTO_WL.getCode() || isBandSourceUnset() && getMiBandName().contains("bip") && !isTonlesapBand()));
    }

    public boolean isButtonAnswerCallMethodMedia() {
        return buttonAnswerCallMethodMedia;
    }

    public boolean isDisableHomeSteps() {
        return disableHomeSteps;
    }

    public boolean isForegroundServiceTransparentIcon() {
        return foregroundServiceTransparentIcon;
    }

    public boolean isMenstruationSmartPredict() {
        return menstruationSmartPredict;
    }

    public boolean isNotificationNotifyStandard() {
        return notificationNotifyStandard;
    }

    public boolean isSleepingTimeWeekendFriday() {
        return sleepingTimeWeekendFriday;
    }

    public boolean isWeightInRange(double weight) {
        // Inclusive on both ends. When the filter is off this returns false, so disabled means
        // nothing is in range, not everything.
        return this.weightRangeFilter && this.weightRangeFilterStart <= weight && this.weightRangeFilterEnd >= weight;
    }

    public boolean isWorkoutStravaGpsIgnore() {
        return workoutStravaGpsIgnore;
    }

    public void setAmazfitMenuDisplayAlipay(boolean amazfitMenuDisplayAlipay) {
        this.amazfitMenuDisplayAlipay = amazfitMenuDisplayAlipay;
    }

    public void setButtonDNDAction(int buttonDNDAction) {
        this.buttonDNDAction = buttonDNDAction;
    }

    public void setDisableAskNotificationAccess(boolean disableAskNotificationAccess) {
        this.disableAskNotificationAccess = disableAskNotificationAccess;
    }

    public void setEnableHomeStopWatch(boolean enableHomeStopWatch) {
        this.enableHomeStopWatch = enableHomeStopWatch;
    }

    public void setHeartMonitorInterval(int heartMonitorInterval) {
        this.heartMonitorInterval = heartMonitorInterval;
    }

    public void setIgnoreVibrateMode(boolean ignoreVibrateMode) {
        this.ignoreVibrateMode = ignoreVibrateMode;
    }

    public void setMiBandMenuSilentDisable(boolean miBandMenuSilentDisable) {
        this.miBandMenuSilentDisable = miBandMenuSilentDisable;
    }
}
