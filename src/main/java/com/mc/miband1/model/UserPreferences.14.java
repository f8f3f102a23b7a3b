package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import model2.AppEndpoints;
import app.model2.ButtonAction;
import app.model2.CustomNotification;
import app.model2.FlagSource;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import model2.PickerCallback;
import app.model2.Reminder;
import app.model2.RuntimeFieldTag;
import app.model2.SimpleNotification;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.tables17.DeviceModel;
import app.text2.AppConstants;
import app.util.AppUtils;
import com.mc.mibandlite1.R;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class UserPreferences implements PickerCallback, FlagSource, IntMetrics, AppEndpoints, TextSource, Parcelable, Serializable {

    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public HashMap<String, Reminder> mRemindersToNotify = new HashMap<>();

    public IncomingCallAlert appCallIncoming;
    public MissedCallNotification appCallMissed;
    public CustomNotification mibandConnected;

    @RuntimeFieldTag
    public String miBandMAC = "";
    @RuntimeFieldTag
    public long miBandUserID;

    public int heartGraphInterval;

    @RuntimeFieldTag
    public int birthdayYear;
    @RuntimeFieldTag
    public byte birthdayMonth;
    @RuntimeFieldTag
    public byte birthdayDay;
    @RuntimeFieldTag
    public int height;
    @RuntimeFieldTag
    public int heightUnit;
    @RuntimeFieldTag
    public int weight;
    @RuntimeFieldTag
    public int weightProfileUnit;

    public Calendar sleepingTimeStart;
    public Calendar sleepingTimeEnd;
    public Calendar sleepingTimeStartWeekend;
    public Calendar sleepingTimeEndWeekend;
    public Calendar wakeUpTime;

    public transient HashMap<String, Object> transientObjs;
    @RuntimeFieldTag
    private int miBandVersion;
    @RuntimeFieldTag
    public String miBandAuthKey;

    private boolean sleepNotification;

    private VibrationPattern heartAlertBeforeMeasureVibr;
    private VibrationPattern heartAlertHighVibr;
    private VibrationPattern workoutHeartAlertHighVibr;

    private boolean workoutHeartDisable;
    private int heartAlertHighValue;
    private int workoutHeartAlertHighValue;
    private boolean workoutHeartRangeFilter;
    private boolean workoutHeartFilterPerc;

    private TimerReminder timer;
    private boolean alertLicenseCheck2;
    private long minDelay;

    private boolean alexaPlaySpeech;
    private boolean alexaForwardSpeechDisable;

    private boolean bandDiscoverable;

    private boolean ignoreMiScale;

    private boolean alarmClockApp;

    @RuntimeFieldTag
    private int deviceProductID;

    private String weatherLocation;
    private double weatherLat;
    private double weatherLong;
    private String weatherOpenWeatherKey;

    private double weatherMetaLat;
    private double weatherMetaLong;

    private boolean weatherDisable;
    private boolean weatherLocationAuto;

    private boolean bandHeartSharing;

    private int workoutAutoPauseSpeed;
    private boolean workoutAutoPause;
    private boolean workoutAssistanceTimerTTS;

    private TimerReminder workoutButtonTimer;
    private long lastWorkoutStart;
    private long lastWorkoutEnd;
    private boolean workoutIgnoreNotifications;

    private boolean disableHomeButton;
    private boolean disableHomeAlarms;
    private boolean disableHomeCalories;
    private boolean disableBottomBar;
    private boolean disableTabWeight;
    private boolean disableTabWorkouts;

    private boolean disableTabWatchfaces;

    private boolean disableTabTools;

    private boolean heartGraphShowAverageLine;
    private boolean heartGraphHideWorkouts;
    private boolean heartGraphShowSleep;

    private boolean buttonAnswerCall;
    private int buttonAnswerCallMode;
    private boolean buttonAnswerCallMethodMedia;
    private boolean ignoreNotificationsAndroidAuto;

    private ButtonAction buttonMusicPlay;
    private ButtonAction buttonMusicPlay2;
    private ButtonAction buttonMusicPrevious;
    private boolean buttonActionEnabled;

    private boolean sleepAsAndroidSnoozeButton;
    private boolean sleepAsAndroidHeartMonitorDisable;
    private int sleepAsAndroidHeartMonitorInterval;

    private boolean sleepHeartRangeFilter;
    private boolean sleepHeart;

    private boolean sleepGraphDayHeartDisable;
    private boolean sleepGraphDayHeartMin;

    private boolean sleepingTimeWeekendFriday;
    private boolean sleepIncludeAwakeMinutes;

    private boolean firmwareAlternativeMethod;
    private boolean firmwareAlternativeMethod2;

    private boolean firmwareMiBand2TooOldAlertShowedHeart;

    private boolean miBand2WristSwitchInfo;

    private int wakeUpSnooze;
    private int wakeUpVibrationPattern;

    private int idleAlertMorningStart;
    private int idleAlertMorningEnd;

    private long timestampGenerated;

    private boolean notificationNotifyRTL;
    private boolean notificationClearBandSingleDisabled;

    private boolean notificationButtonProfiles;
    public boolean notificationClearPhone;

    private int notificationNotifyPaddingStart;
    private int notificationNotifyPaddingTop;

    private boolean notificationBackgroundColorCustomROM;

    @RuntimeFieldTag
    private int bandSource;

    private boolean miBandChime;
    private int mibandChimeStart;

    private int launcherTheme;
    private int amazfitLang;
    private boolean alexaBackground;

    private boolean customValues;
    private boolean autoSyncDataMiBand;

    private int dataExportFileFormat;

    private String profileName;

    public long getMinDelay() {
        return minDelay;
    }


    public boolean isAlexaPlaySpeech() {
        return alexaPlaySpeech;
    }

    public boolean isAutoSyncDataMiBand() {
        return autoSyncDataMiBand;
    }

    public boolean isDisableBottomBar() {
        return disableBottomBar;
    }

    public boolean isFirmwareAlternativeMethod() {
        return firmwareAlternativeMethod;
    }

    public boolean isFirmwareAlternativeMethod2() {
        return firmwareAlternativeMethod2;
    }

    public boolean isNotificationBackgroundColorCustomROM() {
        return notificationBackgroundColorCustomROM;
    }

    public boolean isSleepHeart() {
        return sleepHeart;
    }

    public boolean isWeatherDisable() {
        return weatherDisable;
    }

    public boolean isWorkoutHeartDisable() {
        return workoutHeartDisable;
    }

    /**
     * Uses the weekday window. On Saturday and Sunday it returns false when a separate weekend
     * schedule is enabled.
     */
    public boolean isInSleepWindow(long dateInMillis) {
        return isInSleepWindow(dateInMillis, false);
    }
    /**
     * Tests whether the clock time of dateInMillis falls in the main sleep window or in the
     * optional additional silent window. Both ends of each window count as inside. When
     * forceWeekendCheck is true, the weekend exclusion is skipped, so the weekday windows are
     * tested on any day.
     */
    public boolean isInSleepWindow(long dateInMillis, boolean forceWeekendCheck) {
        final Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(dateInMillis);

        // With a weekend schedule active, weekend days belong to isInWeekendSleepWindow, so this
        // window never claims them.
        if(!forceWeekendCheck && isSleepingTimeWeekend() && (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
            return false;
        } else {
            boolean sleepTime = false, additionalSleepTime = false;
            try {
                // Only hours and minutes are compared
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                // Formatting and then parsing each time reduces it to hour and minute on a single
                // common day. The date part of the stored Calendars therefore never affects the
                // comparison.
                Date currentDate = dateFormat.parse(dateFormat.format(c.getTime()));
                Date start = dateFormat.parse(dateFormat.format(sleepingTimeStart.getTime()));
                Date end = dateFormat.parse(dateFormat.format(sleepingTimeEnd.getTime()));

                // An end earlier than the start means the window crosses midnight. For example,
                // 22:00 to 07:00 contains 23:15 and 06:30 but not 12:00.
                boolean wrapping = end.before(start);

                if(wrapping) {
                    // When the window wraps, a time is inside if it is at or after the start, or
                    // at or before the end.
                    sleepTime = (currentDate.after(start) ||
                            currentDate.before(end) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end));
                } else {
                    // When the window does not wrap, the time must lie between the two ends. Equal
                    // start and end make a window of exactly that one minute.
                    sleepTime = (currentDate.after(start) &&
                            currentDate.before(end)) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end);
                }

                // The additional window is OR-ed with the main one, so it can only add silent
                // minutes, never remove them.
                if(isAdditionalSilentTime()) {
                    Date start1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeStart().getTime()));
                    Date end1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeEnd().getTime()));

                    wrapping = end1.before(start1);

                    if(wrapping) {
                        additionalSleepTime = (currentDate.after(start1) ||
                                currentDate.before(end1) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1));
                    } else {
                        additionalSleepTime = (currentDate.after(start1) &&
                                currentDate.before(end1)) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1);
                    }

                }
            } catch (Exception e) {
                // Any parse failure is printed and swallowed. The result then keeps whatever flags
                // were set before the failure, which are false by default.
                e.printStackTrace();
            }


            return sleepTime || additionalSleepTime;
        }

    }

    public String getShortMac() {
        // Builds a four-character tag from the last two octets of the MAC, without the separator.
        // For example, "AA:BB:CC:DD:EE:FF" has length 17, so it takes substring(12,14) "EE" plus
        // substring(15) "FF", giving "EEFF". The MAC must be at least 5 characters long, or
        // substring throws.
        return miBandMAC.substring(miBandMAC.length() - 5, miBandMAC.length() - 3) + miBandMAC.substring(miBandMAC.length() - 2);
    }

    /**
     * When visible, the mode only alternates between 0 and 3, and any other mode goes back to 0.
     * When not visible, it cycles 0 -> 2 -> 1 -> 3 -> 0, and values outside 0..3 are left
     * unchanged.
     */
    public void cycleMode() {
        if(isVisible()) {
            switch(getMode()) {
                case 0: setMode(3);break;
                case 3: setMode(0);break;
                default: setMode(0);break;
            }
        } else {
            switch(getMode()) {
                case 0: setMode(2);break;
                case 1: setMode(3);break;
                case 2: setMode(1);break;
                case 3: setMode(0);break;
            }
        }
    }

    @Override
    public boolean isEnabled3() {
        // Zero means the version has not been determined yet, so it is detected lazily on first
        // query.
        if(miBandVersion == 0) {
            detectMiBandVersion();
        }
        return miBandVersion == 2;
    }


    public ButtonAction getButtonMusicPlay() {
        if(buttonMusicPlay == null) {
            buttonMusicPlay = new ButtonAction();
        }
        // The type is forced on every call, so a stored action always reports this fixed type
        // whatever was deserialized.
        buttonMusicPlay.setType(201);
        return buttonMusicPlay;
    }


    public VibrationPattern getHeartAlertBeforeMeasureVibr() {
        if(heartAlertBeforeMeasureVibr == null) {
            heartAlertBeforeMeasureVibr = new VibrationPattern();
        }
        return heartAlertBeforeMeasureVibr;
    }

    public long getLastWorkoutEnd() {
        return lastWorkoutEnd;
    }

    public int getMibandChimeStart() {
        // Zero is treated as unset and replaced by 480 on read. As a result, 0 itself can never be
        // kept as a start value.
        if(mibandChimeStart == 0) {
            mibandChimeStart = 480;
        }
        return mibandChimeStart;
    }

    public Reminder getReminderToNotify(String key) {
        // Null or empty keys return null without touching the map.
        if(key != null && !key.isEmpty()) {
            return mRemindersToNotify.get(key);
        } else {
            return null;
        }
    }


    public int getWakeUpSnooze() {
        return wakeUpSnooze;
    }


    public TimerReminder getWorkoutButtonTimer() {
        if(workoutButtonTimer == null) {
            workoutButtonTimer = new TimerReminder();
        }
        return workoutButtonTimer;
    }



    public boolean isAlexaForwardSpeechDisable() {
        return alexaForwardSpeechDisable;
    }

    public boolean isBandDiscoverable() {
        return bandDiscoverable;
    }


    public boolean isDisableHomeAlarms() {
        return disableHomeAlarms;
    }



    public boolean isNotificationButtonProfiles() {
        return notificationButtonProfiles;
    }


    public boolean isSleepHeartRangeFilter() {
        return sleepHeartRangeFilter;
    }

    public boolean isWeatherLocationAuto() {
        return weatherLocationAuto;
    }



    public boolean isWorkoutHeartFilterPerc() {
        return workoutHeartFilterPerc;
    }


    public void setAlertLicenseCheck2(boolean alertLicenseCheck2) {
        this.alertLicenseCheck2 = alertLicenseCheck2;
    }


    public void setButtonAnswerCall(boolean buttonAnswerCall) {
        this.buttonAnswerCall = buttonAnswerCall;
    }

    public void setDataExportFileFormat(int dataExportFileFormat) {
        this.dataExportFileFormat = dataExportFileFormat;
    }


    public void setDisableTabWatchfaces(boolean disableTabWatchfaces) {
        this.disableTabWatchfaces = disableTabWatchfaces;
    }


    public void setHeartGraphInterval(int heartGraphInterval) {
        this.heartGraphInterval = heartGraphInterval;
    }



    public void setIdleAlertMorningEnd(int idleAlertMorningEnd) {
        this.idleAlertMorningEnd = idleAlertMorningEnd;
    }

    public void setIdleAlertMorningStart(int idleAlertMorningStart) {
        this.idleAlertMorningStart = idleAlertMorningStart;
    }



    public void setMiBandAuthKey(String miBandAuthKey) {
        // Drops a leading lowercase "0x", so "0x1234" is stored as "1234". An uppercase "0X"
        // prefix is kept as given. A null argument throws.
        this.miBandAuthKey = miBandAuthKey.startsWith("0x") ? miBandAuthKey.substring(2) : miBandAuthKey;
    }



    public void setNotificationNotifyPaddingStart(int notificationNotifyPaddingStart) {
        this.notificationNotifyPaddingStart = notificationNotifyPaddingStart;
    }

    public void setNotificationNotifyPaddingTop(int notificationNotifyPaddingTop) {
        this.notificationNotifyPaddingTop = notificationNotifyPaddingTop;
    }


    public void setSleepAsAndroidHeartMonitorDisable(boolean sleepAsAndroidHeartMonitorDisable) {
        this.sleepAsAndroidHeartMonitorDisable = sleepAsAndroidHeartMonitorDisable;
    }

    public void setSleepAsAndroidHeartMonitorInterval(int sleepAsAndroidHeartMonitorInterval) {
        this.sleepAsAndroidHeartMonitorInterval = sleepAsAndroidHeartMonitorInterval;
    }

    public void setSleepAsAndroidSnoozeButton(boolean sleepAsAndroidSnoozeButton) {
        this.sleepAsAndroidSnoozeButton = sleepAsAndroidSnoozeButton;
    }

    public void setTimer(TimerReminder timer) {
        this.timer = timer;
    }

    public long updateTimestampGenerated() {
        // Stores the current wall-clock time in milliseconds and returns that same value, so the
        // caller and the field always agree.
        this.timestampGenerated = (new Date()).getTime();
        return this.timestampGenerated;
    }

    public void setWeatherLat(double weatherLat) {
        this.weatherLat = weatherLat;
    }

    public void setWeatherLocation(String weatherLocation) {
        this.weatherLocation = weatherLocation;
    }


    public void setWorkoutAssistanceTimerTTS(boolean workoutAssistanceTimerTTS) {
        this.workoutAssistanceTimerTTS = workoutAssistanceTimerTTS;
    }


    public void setWorkoutAutoPause(boolean workoutAutoPause) {
        this.workoutAutoPause = workoutAutoPause;
    }


    public boolean toggleSleepGraphDayHeartDisable() {
        // Returns the new state after flipping.
        this.sleepGraphDayHeartDisable = !sleepGraphDayHeartDisable;
        return sleepGraphDayHeartDisable;
    }

    @Override
    public String getText() {
        // Falls back to the MAC when no profile name is set, which covers both null and "".
        if(TextUtils.isEmpty(profileName)) {
            return miBandMAC;
        } else {
            return getProfileName();
        }
    }


    public void enableNotifications(Context ctx) {
        // The bulk overrides on app rules, custom rules, messages, generic settings and missed
        // calls apply only to these band types. The incoming-call settings below apply to every
        // band.
        if(isBipCompatibleBand() || isWorkoutCapable()) {

            for(NotificationRule r : mAppsToNotify.values()) {
                r.setIgnoreNotificationsScreenUnlocked(true);
                r.setDisplayNotificationText(true);
            }
            for(List<SimpleNotification> rr : mAppsCustomToNotify.values()) {
                // Entries in the custom map may be null lists, so they are skipped.
                if(rr != null) {
                    for (SimpleNotification r : rr) {
                        r.setIgnoreNotificationsScreenUnlocked(true);
                        r.setDisplayNotificationText(true);
                    }
                }
            }
            // Each getter is called twice. This relies on getAppMessages and getAppGenericSettings
            // returning the same stored object, so that both setters hit one instance.
            getAppMessages(ctx).setIgnoreNotificationsScreenUnlocked(true);
            getAppMessages(ctx).setDisplayNotificationText(true);
            getAppGenericSettings(ctx).setIgnoreNotificationsScreenUnlocked(true);
            getAppGenericSettings(ctx).setDisplayNotificationText(true);
            // appCallMissed and appCallIncoming are used directly without null checks, so they
            // must be initialized before this method is called.
            appCallMissed.setVibrateNumber(false);
            appCallMissed.setDisplayCallNumberEnabled(true);
        }

        appCallIncoming.setDisplay3Number(false);
        appCallIncoming.setDisplayTextName(true);

    }

    public ButtonAction getButtonMusicPlay2() {
        if(buttonMusicPlay2 == null) {
            buttonMusicPlay2 = new ButtonAction();
        }
        buttonMusicPlay2.setType(211);
        return buttonMusicPlay2;
    }


    public int getHeartAlertHighValue() {
        return heartAlertHighValue;
    }




    public long getLastWorkoutStart() {
        return lastWorkoutStart;
    }

    public CustomNotification getMiBandConnected(Context ctx) {
        if(mibandConnected == null) {
            // Created lazily with a localized title, so a Context is needed the first time.
            mibandConnected = new CustomNotification(ctx.getString(R.string.tool_miband_connected_title));
        }
        return mibandConnected;
    }

    public String getReminderKey(Reminder r) {
        // Reverse lookup by value. If the same Reminder is stored under several keys, the key that
        // is returned depends on findKeyByValue.
        return AppUtils.findKeyByValue(mRemindersToNotify, r);
    }

    public Calendar getWakeUpTime() {
        return wakeUpTime;
    }

    public int getWorkoutHeartAlertHighValue() {
        return workoutHeartAlertHighValue;
    }



    public boolean isArcDevice() {
        return AppConstants.isFlagOff() && getMiBandName().contains("arc");
    }



    public boolean isBandHeartSharing() {
        return bandHeartSharing;
    }

    /**
     * Synchronized so that concurrent saves of this object are serialized. Delegates with a null
     * second argument.
     */
    public synchronized boolean savePreferences(Context context) {
        return savePreferences(context, null);
    }


    public boolean isDisableHomeButton() {
        return disableHomeButton;
    }

    public boolean isFirmwareOutdated() {
        return AppConstants.isFlagOn() && isBand2Series() && !getName().equals("0") && AppUtils.compareVersions(getName(), "1.0.1.0") < 0;
    }


    public boolean isInWeekendSleepWindow(long dateInMillis) {
        return isInWeekendSleepWindow(dateInMillis, true);
    }
    /**
     * Weekend counterpart of isInSleepWindow, using the weekend start and end times. With
     * onlyOnWeekend, only Saturday, Sunday and, if enabled, Friday evening can return true.
     */
    public boolean isInWeekendSleepWindow(long dateInMillis, boolean onlyOnWeekend) {
        final Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(dateInMillis);

        // On Friday the weekend night may begin early. If a weekend window crosses midnight,
        // judged by hour only, any time strictly after its start counts as inside.
        if(onlyOnWeekend && sleepingTimeWeekendFriday && c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            // Only the hours decide whether the window wraps here. A start and end in the same
            // hour, such as 23:50 to 23:10, are not treated as wrapping on Friday.
            if(sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY) > sleepingTimeEndWeekend.get(Calendar.HOUR_OF_DAY)) {
                // Strictly after the start minute. With a start of 23:30, Friday 23:31 returns
                // true, while 23:30 falls through to the day check below and returns false.
                if(c.get(Calendar.HOUR_OF_DAY) > sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY) || ((c.get(Calendar.HOUR_OF_DAY) == sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY)) && c.get(Calendar.MINUTE) > sleepingTimeStartWeekend.get(Calendar.MINUTE))) {
                    return true;
                }
            }
            // This Friday test on the additional window does not consult
            // isAdditionalSilentTimeWeekend.
            if(getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY) > getAdditionalSilentTimeEndWeekend().get(Calendar.HOUR_OF_DAY)) {
                if(c.get(Calendar.HOUR_OF_DAY) > getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY) || ((c.get(Calendar.HOUR_OF_DAY) == getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY)) && c.get(Calendar.MINUTE) > getAdditionalSilentTimeStartWeekend().get(Calendar.MINUTE))) {
                    return true;
                }
            }
        }

        // Outside the weekend, and after the Friday check, the answer is false without comparing
        // times.
        if(onlyOnWeekend && c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            return false;
        } else {
            boolean sleepTime = false, additionalSleepTime = false;
            try {
                // Only hours and minutes are compared
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                // Formatting and then parsing each time reduces it to hour and minute only,
                // exactly as in isInSleepWindow.
                Date currentDate = dateFormat.parse(dateFormat.format(c.getTime()));
                Date start = dateFormat.parse(dateFormat.format(sleepingTimeStartWeekend.getTime()));
                Date end = dateFormat.parse(dateFormat.format(sleepingTimeEndWeekend.getTime()));

                // An end earlier than the start means the weekend window crosses midnight.
                boolean wrapping = end.before(start);

                if(wrapping) {
                    sleepTime = (currentDate.after(start) ||
                            currentDate.before(end) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end));
                } else {
                    sleepTime = (currentDate.after(start) &&
                            currentDate.before(end)) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end);
                }

                // The weekend additional window is OR-ed in only when it is enabled.
                if(isAdditionalSilentTimeWeekend()) {
                    Date start1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeStartWeekend().getTime()));
                    Date end1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeEndWeekend().getTime()));

                    wrapping = end1.before(start1);

                    if(wrapping) {
                        additionalSleepTime = (currentDate.after(start1) ||
                                currentDate.before(end1) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1));
                    } else {
                        additionalSleepTime = (currentDate.after(start1) &&
                                currentDate.before(end1)) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1);
                    }

                }
            } catch (Exception e) {
                // Parse failures are swallowed, and the flags computed up to that point are
                // returned.
                e.printStackTrace();
            }


            return sleepTime || additionalSleepTime;
        }
    }

    public boolean isNotificationClearBandSingleDisabled() {
        return notificationClearBandSingleDisabled;
    }

    public boolean isNotificationClearPhone() {
        return notificationClearPhone;
    }

    public boolean isSleepIncludeAwakeMinutes() {
        return sleepIncludeAwakeMinutes;
    }

    public boolean isSleepNotification() {
        return sleepNotification;
    }


    public boolean isWeatherLocationChanged() {
        // Returns true when the last-used coordinates are both 0, meaning nothing has been
        // recorded yet. It also returns true when either coordinate differs from the current
        // location. The doubles are compared exactly, so any tiny change counts as moved.
        if((weatherMetaLat == 0 && weatherMetaLong == 0) || (weatherMetaLat != weatherLat || weatherMetaLong != weatherLong)) {
            return true;
        } else {
            return false;
        }

    }


    public boolean isWeatherKeyEmpty() {
        return TextUtils.isEmpty(weatherOpenWeatherKey);
    }

    public boolean isWorkoutHeartRangeFilter() {
        return workoutHeartRangeFilter;
    }

    public boolean isWorkoutIgnoreNotifications() {
        return workoutIgnoreNotifications;
    }


    public void setAlarmClockApp(boolean alarmClockApp) {
        this.alarmClockApp = alarmClockApp;
    }


    public void setAlexaBackground(boolean alexaBackground) {
        this.alexaBackground = alexaBackground;
    }

    public void setAlexaForwardSpeechDisable(boolean alexaForwardSpeechDisable) {
        this.alexaForwardSpeechDisable = alexaForwardSpeechDisable;
    }

    public void setButtonActionEnabled(boolean buttonActionEnabled) {
        this.buttonActionEnabled = buttonActionEnabled;
    }

    public void setButtonAnswerCallMethodMedia(boolean buttonAnswerCallMethodMedia) {
        this.buttonAnswerCallMethodMedia = buttonAnswerCallMethodMedia;
    }

    public void setButtonAnswerCallMode(int buttonAnswerCallMode) {
        this.buttonAnswerCallMode = buttonAnswerCallMode;
    }


    public void resetMiBandUserId() {
        // Every reset assigns the same fixed user ID.
        miBandUserID = 1550050550L;
    }

    /**
     * Restores default birthday, height, weight and units. With isBuildInfo, the user ID is reset
     * first so that buildUserInfo sees the new ID. Heart zones are recalculated last because they
     * depend on the values just set.
     */
    public void resetPersonalData(boolean isBuildInfo) {
        if(isBuildInfo) {
            resetMiBandUserId();
        }
        birthdayYear = 1990;
        // The month is stored as 0 here, paired with day 1.
        birthdayMonth = 0;
        birthdayDay = 1;
        height = 180;
        heightUnit = 0;
        weight = 70;
        weightProfileUnit = 0;
        if(isBuildInfo) {
            buildUserInfo(null, true);
        }
        calculateHeartZones(false);
    }

    public void setCustomValues(boolean customValues) {
        this.customValues = customValues;
    }

    public void setDisableTabTools(boolean disableTabTools) {
        this.disableTabTools = disableTabTools;
    }

    public void setDisableTabWeight(boolean disableTabWeight) {
        this.disableTabWeight = disableTabWeight;
    }

    public void setDisableTabWorkouts(boolean disableTabWorkouts) {
        this.disableTabWorkouts = disableTabWorkouts;
    }



    public void setHeartGraphHideWorkouts(boolean heartGraphHideWorkouts) {
        this.heartGraphHideWorkouts = heartGraphHideWorkouts;
    }

    public void setHeartGraphShowAverageLine(boolean heartGraphShowAverageLine) {
        this.heartGraphShowAverageLine = heartGraphShowAverageLine;
    }

    public void setHeartGraphShowSleep(boolean heartGraphShowSleep) {
        this.heartGraphShowSleep = heartGraphShowSleep;
    }

    public void setIgnoreMiScale(boolean ignoreMiScale) {
        this.ignoreMiScale = ignoreMiScale;
    }

    public void setIgnoreNotificationsAndroidAuto(boolean ignoreNotificationsAndroidAuto) {
        this.ignoreNotificationsAndroidAuto = ignoreNotificationsAndroidAuto;
    }

    public void setMiBand2WristSwitchInfo(boolean miBand2WristSwitchInfo) {
        this.miBand2WristSwitchInfo = miBand2WristSwitchInfo;
    }

    public void setMiBandChime(boolean miBandChime) {
        this.miBandChime = miBandChime;
    }


    public String putTransientObject(Object obj) {
        // A random UUID string serves as the key, so separate calls do not overwrite each other.
        // The map is created on first use and, being transient, is not serialized.
        String key = UUID.randomUUID().toString();
        if(transientObjs == null) {
            transientObjs = new HashMap<>();
        }
        transientObjs.put(key, obj);
        return key;
    }

    public void setNotificationNotifyRTL(boolean notificationNotifyRTL) {
        this.notificationNotifyRTL = notificationNotifyRTL;
    }

    public void setWeatherLocationAuto(boolean weatherLocationAuto) {
        this.weatherLocationAuto = weatherLocationAuto;
    }

    public void setWorkoutAutoPauseSpeed(int workoutAutoPauseSpeed) {
        this.workoutAutoPauseSpeed = workoutAutoPauseSpeed;
    }


    public boolean toggleSleepGraphDayHeartMin() {
        this.sleepGraphDayHeartMin = !sleepGraphDayHeartMin;
        return sleepGraphDayHeartMin;
    }

    public int getAmazfitLang() {
        return amazfitLang;
    }

    public ButtonAction getButtonMusicPrevious() {
        if(buttonMusicPrevious == null) {
            buttonMusicPrevious = new ButtonAction();
        }
        buttonMusicPrevious.setType(203);
        return buttonMusicPrevious;
    }

    public VibrationPattern getHeartAlertHighVibr() {
        if(heartAlertHighVibr == null) {
            heartAlertHighVibr = new VibrationPattern();
        }
        return heartAlertHighVibr;
    }


    public int getLauncherTheme() {
        return launcherTheme;
    }

    public List<Reminder> getRemindersSorted() {
        // Copies the values into a new list, so sorting never reorders or changes the map.
        List list = new ArrayList<>();
        list.addAll(mRemindersToNotify.values());
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Sorts in ascending order of getTime(). Collections.sort is stable, so reminders
                // with equal times keep their order from the map's values. Non-Reminder entries
                // compare as equal.
                if(o1 instanceof Reminder && o2 instanceof Reminder) {
                    long time1 = ((Reminder) o1).getTime();
                    long time2 = ((Reminder) o2).getTime();
                    return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
                }
                return 0;
            }
        });
        return list;
    }

    public int getWakeUpVibrationPattern() {
        return wakeUpVibrationPattern;
    }

    public VibrationPattern getWorkoutHeartAlertHighVibr() {
        if(workoutHeartAlertHighVibr == null) {
            workoutHeartAlertHighVibr = new VibrationPattern();
        }
        return workoutHeartAlertHighVibr;
    }

    public boolean isMiAnetoOrAresDevice() {
        // Matches by the stored band source code. Only when the source is unset does it fall back
        // to the device name containing "ares".
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_ANETO.getCode() || (isBandSourceUnset() && getMiBandName().contains("ares")));
    }


    /**
     * A product ID of 0 is always accepted. When canBeZero is false, an unset band source is also
     * accepted, which makes the check looser in that mode.
     */
    public boolean isDeviceCompatible(boolean canBeZero) {
        if(canBeZero) {
            return getBandInfo().isSupported() || deviceProductID == 0;
        } else {
            return isBandSourceUnset() || getBandInfo().isSupported() || deviceProductID == 0;
        }
    }

    public boolean isDisableHomeCalories() {
        return disableHomeCalories;
    }


    public boolean isFirmwareMiBand2TooOldAlertShowedHeart() {
        return firmwareMiBand2TooOldAlertShowedHeart;
    }


}
