package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import bands.BandModel;
import bands.FirmwareVersion;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model3.WorkoutInfo;
import app.util.ByteConverter;
import platform.FeatureCheck;
import app.model2.ButtonAction;
import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.RuntimeFieldMarker;
import app.model2.RuntimeFieldTag;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.model2.WebhookSettings;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {
    @RuntimeFieldTag
    public String deviceInfo;
    @RuntimeFieldTag
    public String miBandMAC = "";
    @RuntimeFieldTag
    public long miBandUserID;
    @RuntimeFieldTag
    public byte[] userInfo;
    private int workoutStartDelay;
    private boolean sleepIncludeAwakeMinutes;
    private boolean workoutIgnoreNotifications;
    private int workoutAutoPauseSpeed;
    @RuntimeFieldTag
    public String miBandName;
    private boolean userConfirmedPowerSaving;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppPurchaseID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppPurchaseIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderIDExternalSync;
    @RuntimeFieldTag
    private int miBandVersion;
    private VibrationPattern workoutHeartAlertHighVibr;
    private VibrationPattern workoutHeartAlertLowVibr;
    private VibrationPattern workoutAssistanceTimerVibr;
    private VibrationPattern workoutAssistanceTimerSecondVibr;
    private VibrationPattern workoutAssistanceRunnerVibr;
    private boolean workoutHeartDisable;
    private boolean workoutHeartAlertHigh;
    private int workoutHeartAlertHighValue;
    private boolean workoutHeartAlertLow;
    private boolean workoutHeartRangeFilter;
    private boolean workoutHeartFilterPerc;
    private boolean workoutGoogleFitSync;
    private boolean workoutStravaSync;
    private boolean workoutButtonActionEnabled;
    private boolean workoutAssistanceRunnerTTS;
    private boolean workoutAssistanceTimerTTS;
    private boolean workoutAssistanceTimer2TTS;
    private boolean workoutAssistanceTimerShowValue;
    private boolean workoutAssistanceTimer2ShowValue;
    private boolean workoutHeartAlertHighTTS;
    private boolean workoutHeartAlertLowTTS;
    private boolean workoutHeartAlertHighDisplay;
    private boolean workoutHeartAlertLowDisplay;
    private boolean workoutButtonVibrationFeedback;
    private TimerReminder workoutButtonTimer;
    private int workoutHeartAlertLowValue;
    private int workoutHeartRangeFilterStart;
    private int workoutHeartRangeFilterEnd;
    private int workoutButtonAction;
    private int heartZone2;
    private int workoutType;
    private int workoutMode;
    private int workoutAssistanceRunner;
    private int workoutAssistanceTimer;
    private int workoutAssistanceTimerSecond;
    private int workoutAssistanceTimerDisplay;
    private boolean workoutAssistanceRunnerSet;
    private boolean workoutAssistanceRunnerDisplaySet;
    private boolean workoutAssistancePaceSet;
    private boolean workoutAssistancePaceTTSSet;
    private boolean workoutAssistanceTimerSet;
    private boolean workoutAssistanceTimerSecondSet;
    private boolean workoutAssistanceTimerDisplaySet;
    private boolean workoutAssistanceHeartDisplaySet;
    private boolean workoutGPS;
    @RuntimeFieldTag
    private String firmwareVersion;
    @RuntimeFieldTag
    private int deviceAppearance;
    @RuntimeFieldTag
    private int deviceFeature;
    private boolean workoutHeartAlertZones;
    private VibrationPattern workoutHeartAlertZonesVibr;
    private boolean workoutHeartAlertZonesTTS;
    private boolean workoutHeartAlertZonesDisplay;
    private boolean workoutStepLengthCustom;
    private boolean workoutWithoutApp;
    private double workoutStepLength;
    private boolean workoutAutoPause;
    private boolean weatherTranslateDisable;
    private VibrationPattern workoutAutoPauseVibr;
    private boolean workoutAutoPauseTTS;
    private int workoutHeartHighAlertInterval;
    private int workoutHeartLowAlertInterval;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppTokenID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppTokenIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppSKUID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppSKUIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusServerID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusServerIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderServerID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderServerIDExternalSync;
    @RuntimeFieldTag
    private String firmwareGpsVersion;
    @RuntimeFieldTag
    private int deviceProductID;
    @RuntimeFieldTag
    private DeviceInfo bandInfo;
    private boolean workoutBandLockScreen;
    @RuntimeFieldTag
    private int deviceProductVersion;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String lpServer;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String leServer;
    @RuntimeFieldTag
    private FirmwareVersion firmwareOtherVersion;
    private boolean workoutAssistancePaceSlowSet;
    private boolean workoutAssistancePaceSlowTTSSet;
    private int workoutAssistancePaceSlowValue;
    @RuntimeFieldTag
    private int bandSource;

    /**
     * This copies the device identity, purchase state and firmware fields from another instance by
     * plain assignment. userInfo, bandInfo and firmwareOtherVersion end up as shared references,
     * so later changes made through either object show in both. Workout and user settings are left
     * untouched.
     */
    public void copyDeviceInfo(Context context, UserPreferences preferences) {
        miBandMAC = preferences.miBandMAC;
        miBandName = preferences.miBandName;
        bandSource = preferences.bandSource;
        miBandUserID = preferences.miBandUserID;
        userInfo = preferences.userInfo;
        inAppPurchaseID = preferences.inAppPurchaseID;
        inAppOrderID = preferences.inAppOrderID;
        inAppTokenID = preferences.inAppTokenID;
        inAppSKUID = preferences.inAppSKUID;
        inAppStatusID = preferences.inAppStatusID;
        inAppStatusServerID = preferences.inAppStatusServerID;
        inAppOrderServerID = preferences.inAppOrderServerID;
        lpServer = preferences.lpServer;
        inAppPurchaseIDExternalSync = preferences.inAppPurchaseIDExternalSync;
        inAppOrderIDExternalSync = preferences.inAppOrderIDExternalSync;
        inAppTokenIDExternalSync = preferences.inAppTokenIDExternalSync;
        inAppSKUIDExternalSync = preferences.inAppSKUIDExternalSync;
        inAppStatusIDExternalSync = preferences.inAppStatusIDExternalSync;
        inAppStatusServerIDExternalSync = preferences.inAppStatusServerIDExternalSync;
        inAppOrderServerIDExternalSync = preferences.inAppOrderServerIDExternalSync;
        leServer = preferences.leServer;
        deviceInfo = preferences.deviceInfo;
        miBandVersion = preferences.miBandVersion;
        bandInfo = preferences.bandInfo;
        deviceProductID = preferences.deviceProductID;
        deviceProductVersion = preferences.deviceProductVersion;
        firmwareVersion = preferences.firmwareVersion;
        firmwareOtherVersion = preferences.firmwareOtherVersion;
        firmwareGpsVersion = preferences.firmwareGpsVersion;
        deviceAppearance = preferences.deviceAppearance;
        deviceFeature = preferences.deviceFeature;
    }

    public void setSleepIncludeAwakeMinutes(boolean sleepIncludeAwakeMinutes) {
        this.sleepIncludeAwakeMinutes = sleepIncludeAwakeMinutes;
    }

    public void setUserConfirmedPowerSaving(boolean userConfirmedPowerSaving) {
        this.userConfirmedPowerSaving = userConfirmedPowerSaving;
    }

    public void setWeatherTranslateDisable(boolean weatherTranslateDisable) {
        this.weatherTranslateDisable = weatherTranslateDisable;
    }

    /**
     * A null workoutInfo leaves every workout field unchanged. Otherwise every field is
     * overwritten from it, so values from a previously loaded workout are not kept.
     */
    public void loadWorkoutInfo(Context context, WorkoutInfo workoutInfo) {
        if (workoutInfo == null)
            return;

        workoutType = workoutInfo.getWorkoutType();
        workoutMode = workoutInfo.getWorkoutIntensity();

        workoutAssistanceRunnerSet = workoutInfo.isWorkoutAssistanceRunnerSet();
        workoutAssistanceRunnerDisplaySet = workoutInfo.isWorkoutAssistanceRunnerDisplaySet();

        workoutAssistancePaceSet = workoutInfo.isWorkoutAssistancePaceSet();
        workoutAssistancePaceTTSSet = workoutInfo.isWorkoutAssistancePaceTTSSet();
        workoutAssistancePaceSlowSet = workoutInfo.isWorkoutAssistancePaceSlowSet();
        workoutAssistancePaceSlowTTSSet = workoutInfo.isWorkoutAssistancePaceSlowTTSSet();
        workoutAssistancePaceSlowValue = workoutInfo.getWorkoutAssistancePaceSlowValue();
        workoutAssistancePaceSlowRepeat = workoutInfo.getWorkoutAssistancePaceSlowRepeat();
        workoutAssistanceRunner = workoutInfo.getWorkoutAssistanceRunner();
        workoutAssistanceRunnerTTS = workoutInfo.isWorkoutAssistanceRunnerTTS();
        workoutAssistanceTimerTTS = workoutInfo.isWorkoutAssistanceTimerTTS();
        workoutAssistanceTimer2TTS = workoutInfo.isWorkoutAssistanceTimer2TTS();
        workoutAssistanceTimerShowValue = workoutInfo.isWorkoutAssistanceTimerShowValue();
        workoutAssistanceTimer2ShowValue = workoutInfo.isWorkoutAssistanceTimer2ShowValue();

        workoutHeartAlertHighTTS = workoutInfo.isWorkoutHeartAlertHighTTS();
        workoutHeartAlertLowTTS = workoutInfo.isWorkoutHeartAlertLowTTS();

        workoutHeartAlertHighDisplay = workoutInfo.isWorkoutHeartAlertHighDisplay();
        workoutHeartAlertLowDisplay = workoutInfo.isWorkoutHeartAlertLowDisplay();
        workoutIgnoreNotifications = workoutInfo.isWorkoutIgnoreNotifications();
        workoutButtonVibrationFeedback = workoutInfo.isWorkoutButtonVibrationFeedback();
        workoutAssistanceTimerSet = workoutInfo.isWorkoutAssistanceTimerSet();
        workoutAssistanceTimerSecondSet = workoutInfo.isWorkoutAssistanceTimerSecondSet();
        workoutAssistanceTimer = workoutInfo.getWorkoutAssistanceTimer();
        workoutAssistanceTimerSecond = workoutInfo.getWorkoutAssistanceTimerSecond();
        workoutAssistanceTimerDisplaySet = workoutInfo.isWorkoutAssistanceTimerDisplaySet();
        workoutAssistanceHeartDisplaySet = workoutInfo.isWorkoutAssistanceHeartDisplaySet();
        workoutAssistanceTimerDisplay = workoutInfo.getWorkoutAssistanceTimerDisplay();

        workoutGPS = workoutInfo.isWorkoutGPS();
        workoutHeartDisable = workoutInfo.isWorkoutHeartDisable();

        workoutHeartAlertHigh = workoutInfo.isWorkoutHeartHighAlert();
        workoutHeartAlertLow = workoutInfo.isWorkoutHeartLowAlert();
        workoutHeartAlertHighValue = workoutInfo.getWorkoutHeartHighAlertValue();
        workoutHeartAlertLowValue = workoutInfo.getWorkoutHeartLowAlertValue();
        workoutHeartRangeFilter = workoutInfo.isWorkoutHeartRangeFilter();
        workoutHeartRangeFilterStart = workoutInfo.getWorkoutHeartRangeFilterStart();
        workoutHeartRangeFilterEnd = workoutInfo.getWorkoutHeartRangeFilterEnd();
        workoutHeartFilterPerc = workoutInfo.isWorkoutHeartFilterPerc();
        workoutGoogleFitSync = workoutInfo.isWorkoutGoogleFitSync();
        workoutStravaSync = workoutInfo.isWorkoutStravaSync();
        workoutButtonActionEnabled = workoutInfo.isWorkoutButtonActionEnabled();
        workoutButtonAction = workoutInfo.getWorkoutButtonAction();
        workoutButtonTimer = workoutInfo.getWorkoutButtonTimer();

        workoutHeartAlertZones = workoutInfo.isWorkoutHeartZonesAlert();
        workoutHeartAlertZonesDisplay = workoutInfo.isWorkoutHeartAlertZonesDisplay();
        workoutHeartAlertZonesTTS = workoutInfo.isWorkoutHeartAlertZonesTTS();

        workoutStepLengthCustom = workoutInfo.isWorkoutStepLengthCustom();
        workoutWithoutApp = workoutInfo.isWorkoutWithoutApp();
        workoutBandLockScreen = workoutInfo.isWorkoutBandLockScreen();
        workoutStepLength = workoutInfo.getWorkoutStepLength();

        workoutAutoPause = workoutInfo.isWorkoutAutoPause();
        workoutAutoPauseSpeed = workoutInfo.getWorkoutAutoPauseSpeed();

        // These vibration patterns are resolved with the context. The auto-pause pattern further
        // down is read without one.
        workoutAssistanceRunnerVibr = workoutInfo.getWorkoutAssistanceRunnerVibr(context);
        workoutAssistanceTimerVibr = workoutInfo.getWorkoutAssistanceTimerVibr(context);
        workoutAssistanceTimerSecondVibr = workoutInfo.getWorkoutAssistanceTimerSecondVibr(context);
        workoutHeartAlertHighVibr = workoutInfo.getWorkoutHeartAlertHighVibr(context);
        workoutHeartAlertLowVibr = workoutInfo.getWorkoutHeartAlertLowVibr(context);
        workoutHeartAlertZonesVibr = workoutInfo.getWorkoutHeartAlertZonesVibr(context);

        workoutAutoPauseTTS = workoutInfo.isWorkoutAutoPauseTTS();

        workoutHeartHighAlertInterval = workoutInfo.getWorkoutHeartHighAlertInterval();
        workoutHeartLowAlertInterval = workoutInfo.getWorkoutHeartLowAlertInterval();

        workoutAutoPauseVibr = workoutInfo.getWorkoutAutoPauseVibr();
        workoutStartDelay = workoutInfo.getWorkoutStartDelay();

        workoutHRDevice = workoutInfo.isWorkoutHRDevice();
    }

    public int getLengthUnitValue() {
        // Only distanceUnit 1 yields 5. Every other unit yields 0.
        return distanceUnit == 1 ? 5 : 0;
    }

    @Override
    public int getHeartZone2() {
        return heartZone2;
    }

    public int getAutoReconnectInterval() {
        // Zero means unset and maps to a default of 1000*60*5 = 300000 ms (five minutes). Any
        // other stored value is returned unchanged.
        if (autoReconnectInterval == 0)
            return 1000 * 60 * 5;
        else
            return autoReconnectInterval;
    }

    /**
     * The holder is created on first use. Its action is reset to 204 on every call, so any other
     * action stored in it does not survive a read.
     */
    public ButtonAction getButtonMusicVolumeUp() {
        if (buttonMusicVolumeUp == null) {
            buttonMusicVolumeUp = new ButtonAction();
        }
        buttonMusicVolumeUp.setAction(204);
        return buttonMusicVolumeUp;
    }

    public long getHeartLastMeasureStart() {
        return heartLastMeasureStart;
    }

    /**
     * The settings are created lazily, so callers never receive null.
     */
    public WebhookSettings getLiftButtonSettingAdd() {
        if (liftButtonSettingAdd == null) {
            liftButtonSettingAdd = new WebhookSettings();
        }
        return liftButtonSettingAdd;
    }

    // Next wake-up time in millis: the single alarm, or the nearest enabled repeat day; 0 when disabled.
    public long getNextWakeUpTime() {
        if (!wakeUpEnabled) {
            return 0L;
        }
        long timeInMillis;
        if (!wakeUpRepeat) {
            timeInMillis = getWakeUpCalendar().getTimeInMillis();
        } else {
            Calendar now = GregorianCalendar.getInstance();
            Calendar alarm = GregorianCalendar.getInstance();
            alarm.set(Calendar.HOUR_OF_DAY, wakeUpTime.get(Calendar.HOUR_OF_DAY));
            // Only the hour and minute are taken from wakeUpTime. The date stays today and the
            // seconds are zeroed, so comparing against now works at minute precision.
            alarm.set(Calendar.MINUTE, wakeUpTime.get(Calendar.MINUTE));
            alarm.set(Calendar.SECOND, 0);
            // daysAhead starts at Integer.MAX_VALUE so that the first enabled day always replaces
            // it. Each later day keeps the smaller offset.
            int daysAhead = Integer.MAX_VALUE;
            boolean wakeUpRepeatSunday = this.wakeUpRepeatSunday;
            // saturdayOffset keeps 7 unless one of the branches below replaces it. That gives the
            // same result as the other days: when today is Saturday and the alarm time has passed,
            // it means next week.
            int saturdayOffset = 7;
            if (wakeUpRepeatSunday) {
                // The offset is the days from today to the target day, where DAY_OF_WEEK counts
                // Sunday=1 through Saturday=7. A negative offset wraps into next week. A zero
                // offset means today, which counts only while the alarm time has not passed;
                // otherwise it becomes next week (7). For example, on a Wednesday (4) with Monday
                // enabled, 2-4=-2, which wraps to 5 days ahead.
                int offset = 1 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (Integer.MAX_VALUE > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatMonday) {
                int offset = 2 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatTuesday) {
                int offset = 3 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatWednesday) {
                int offset = 4 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatThursday) {
                int offset = 5 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatFriday) {
                int offset = 6 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatSaturday) {
                int offset = 7 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    saturdayOffset = offset + 7;
                } else if (offset != 0 || alarm.getTimeInMillis() >= now.getTimeInMillis()) {
                    saturdayOffset = offset;
                }
                if (daysAhead > saturdayOffset) {
                    daysAhead = saturdayOffset;
                }
            }
            // The days are added as hours, daysAhead*24. For example, 5 days ahead adds 120 hours
            // to today's alarm time.
            alarm.add(Calendar.HOUR_OF_DAY, daysAhead * 24);
            timeInMillis = alarm.getTimeInMillis();
        }
        return timeInMillis;
    }

    public int getSleepParserVersion() {
        return sleepParserVersion;
    }

    public long getWeatherLastSync() {
        return weatherLastSync;
    }

    public int getWorkoutInfoMainMode() {
        return workoutInfoMainMode;
    }

    /**
     * A device qualifies only when the feature check passes and bandSource is none of the listed
     * models. It then also needs either a model name containing "bip" without a "u" or "u pro"
     * ending, or a bip-like device. The "bip" match is case-sensitive, while the ending checks are
     * lowercased first.
     */
    public boolean isBipFeatureSupported() {
        return FeatureCheck.isEnabled() && bandSource != BandModel.MILI_TONLESAP.getCode() && bandSource != BandModel.MILI_TONLESAP_L.getCode()
                && bandSource != BandModel.MILI_TONLESAP_O.getCode() && bandSource != BandModel.MILI_TONLESAP_OL.getCode()
                && bandSource != BandModel.MILI_COMO.getCode() && bandSource != BandModel.MILI_COMO_L.getCode()
                && bandSource != BandModel.MILI_COMO_W.getCode() && bandSource != BandModel.MILI_COMO_WL.getCode() && (getBandModelName()
                .contains("bip") && !getBandModelName().toLowerCase().endsWith("u") && !getBandModelName().toLowerCase().endsWith("u pro") || isBipLikeDevice());
    }

    public boolean isButtonAnswerCallSpeaker() {
        return buttonAnswerCallSpeaker;
    }

    public boolean isDisableHomeStepsStreak() {
        return disableHomeStepsStreak;
    }

    public boolean isGfitForceDataDisabled() {
        return gfitForceDataDisabled;
    }

    public boolean isMiBand2DateTimeFormat() {
        return miBand2DateTimeFormat;
    }

    public boolean isNotificationShowAlways() {
        return notificationShowAlways;
    }

    /**
     * Limited mode forces all smart alarms off whatever the stored flag says.
     */
    public boolean isSmartAlarmsDisableAll() {
        return ApplicationMC.isLimitedMode() || smartAlarmsDisableAll;
    }

    public boolean isWeightSyncGFitAuto() {
        return weightSyncGFitAuto;
    }

    public boolean isWorkoutWithoutApp() {
        return workoutWithoutApp;
    }

    public void setAmazfitMenuDisplayCompass(boolean amazfitMenuDisplayCompass) {
        this.amazfitMenuDisplayCompass = amazfitMenuDisplayCompass;
    }

    public void setButtonDNDActionEnabled(boolean buttonDNDActionEnabled) {
        this.buttonDNDActionEnabled = buttonDNDActionEnabled;
    }

    public void setDisableAutoBackup(boolean disableAutoBackup) {
        this.disableAutoBackup = disableAutoBackup;
    }

    public void setEnableNotifyLog(boolean enableNotifyLog) {
        this.enableNotifyLog = enableNotifyLog;
    }

    // Maps a selection index to the heart monitor interval; unknown indexes fall back to 1.
    public void setHeartMonitorIntervalIndex(int intervalIndex) {
        // The pending next alarm is cleared first so that it is scheduled again with the new
        // interval rather than the old one.
        heartMonitorNextAlarm = 0L;
        if (intervalIndex == 1) {
            heartMonitorInterval = 30;
        } else if (intervalIndex == 2) {
            heartMonitorInterval = 60;
        } else if (intervalIndex == 3) {
            heartMonitorInterval = 120;
        } else if (intervalIndex == 4) {
            heartMonitorInterval = 300;
        } else if (intervalIndex == 5) {
            heartMonitorInterval = 600;
        } else if (intervalIndex == 6) {
            heartMonitorInterval = 900;
        } else if (intervalIndex == 7) {
            heartMonitorInterval = 1800;
        } else if (intervalIndex == 8) {
            heartMonitorInterval = 3600;
        } else if (intervalIndex == 9) {
            heartMonitorInterval = 7200;
        } else if (intervalIndex == 10) {
            heartMonitorInterval = 14400;
        } else if (intervalIndex == 11) {
            heartMonitorInterval = 21600;
        } else {
            heartMonitorInterval = 1;
        }
    }

    public void setMiBandMenuSilentOffMode(int miBandMenuSilentOffMode) {
        this.miBandMenuSilentOffMode = miBandMenuSilentOffMode;
    }

    public void setOvulationStartBandNotify(int ovulationStartBandNotify) {
        this.ovulationStartBandNotify = ovulationStartBandNotify;
    }

    public void setSleepNotification(boolean sleepNotification) {
        this.sleepNotification = sleepNotification;
    }

    /**
     * The user ID is taken from the first bytes of the array only when it holds more than 4 bytes
     * and miBandVersion is not 6. In every other case, including null, the previous miBandUserID
     * is kept while userInfo is still replaced.
     */
    public void setUserInfo(byte[] userInfo) {
        this.userInfo = userInfo;
        if (miBandVersion != 6 && userInfo != null && userInfo.length > 4) {
            miBandUserID = ByteConverter.readInt(userInfo, 0);
        }
    }

    /**
     * Both auto-refresh times are reset to 0 so that the next refresh follows the new interval.
     */
    public void setWeatherUpdateInterval(int weatherUpdateInterval) {
        this.weatherUpdateInterval = weatherUpdateInterval;
        this.weatherNextAutoRefresh = 0;
        this.weatherNextAutoRefreshCurrent = 0;
    }

    public void setWorkoutExportFileDateTime(boolean workoutExportFileDateTime) {
        this.workoutExportFileDateTime = workoutExportFileDateTime;
    }

    /**
     * The unit cycles through 0..7. Stepping past 7 wraps back to 0.
     */
    public void advanceWorkoutSpeedUnit() {
        workoutSpeedUnit++;
        if (workoutSpeedUnit > 7)
            workoutSpeedUnit = 0;
    }

    /**
     * The summary is the same text as the device summary.
     */
    @Override
    public String getSummary() {
        return getDeviceSummary();
    }

    /**
     * Values below 1 are raised to 1 and stored back, so the getter also repairs the field. For
     * example, 0 or -5 become 1.
     */
    public int getAutoRefreshWidgetMinutes() {
        if (autoRefreshWidgetMinutes < 1) {
            autoRefreshWidgetMinutes = 1;
        }
        return autoRefreshWidgetMinutes;
    }

    /**
     * This is the same pattern with action 214: it is created lazily and its action is overwritten
     * on each call.
     */
    public ButtonAction getButtonMusicVolumeUp2() {
        if (buttonMusicVolumeUp2 == null) {
            buttonMusicVolumeUp2 = new ButtonAction();
        }
        buttonMusicVolumeUp2.setAction(214);
        return buttonMusicVolumeUp2;
    }

    public long getHeartLastSync() {
        return heartLastSync;
    }

    /**
     * The timer is created lazily, so callers never receive null.
     */
    public TimerReminder getLiftTimer() {
        if (liftTimer == null)
            liftTimer = new TimerReminder();
        return liftTimer;
    }

    /**
     * The timer value is in seconds and is converted to milliseconds from now. For example, 90
     * gives now + 90000. A timer of 0 means none and returns 0.
     */
    public long getWorkoutAssistanceTimerNextTime() {
        if (workoutAssistanceTimer == 0) {
            return 0L;
        }
        return new Date().getTime() + workoutAssistanceTimer * 1000;
    }
}
