package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;
import compat.ColorUtils;
import config.AppEndpoints;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import app.tables17.DeviceRecord;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IntMetrics;
import app.model2.MessageNotice;
import app.model2.MetricsSource;
import app.model2.RuntimeFieldTag;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;

/**
 * Preference model that is stored through Gson and Serializable and passed as a Parcelable; fields
 * tagged RuntimeFieldTag hold state gathered at run time rather than user choices.
 */
public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {
    private ArrayList<UserPreferences> profiles;
    @RuntimeFieldTag
    public byte[] userInfo;
    private String wakeUpCustomPattern;
    @SerializedName("workoutProfiles")
    private HashMap<Integer, WorkoutInfo> mWorkoutProfiles;
    public Calendar sleepingTimeEnd;
    public Calendar sleepingTimeEndWeekend;
    private SmartAlarm smartAlarm2;
    private SmartAlarm smartAlarm3;
    private SmartAlarm smartAlarm4;
    private boolean wakeUpEnabled;
    private boolean buttonHeartModeZeroOnly;
    private int launcherTheme;
    private boolean disableHomeObbeLia;
    public boolean heartGraphCollapse;
    private boolean workoutIgnoreNotifications;
    private int workoutAutoPauseSpeed;
    public boolean buttonFindMyPhoneActionEnabled;
    private int miband2NotificationLostEnd;
    private boolean disableSaveConfirmation;
    private boolean sleepingTimeDisableDisplay;
    private boolean sleepingTimeDisableDisplayWeekend;
    private int notificationHeartMode;
    private int notificationBackgroundColorCustom;
    @RuntimeFieldTag
    public int miFitInstalledForce;
    private boolean autoRefreshWidget;
    private int mapsType;
    private int autoReconnectInterval;
    private int powerMode;
    private boolean turnOnBluetoothAutomatically;
    private int wakeUpInitialSteps;
    private boolean wakeUpRepeat;
    private boolean turnScreenOnNotification;
    private boolean stepsSyncGFitAuto;
    private boolean heartSyncGFitAuto;
    private boolean weightSyncGFitAuto;
    private VibrationProfile workoutHeartAlertHighVibr;
    private VibrationProfile workoutHeartAlertLowVibr;
    private VibrationProfile workoutAssistanceTimerVibr;
    private VibrationProfile workoutAssistanceTimerSecondVibr;
    private VibrationProfile workoutAssistanceRunnerVibr;
    private boolean workoutHeartDisable;
    private boolean workoutHeartAlertHigh;
    private int workoutHeartAlertHighValue;
    private boolean heartAlertLow;
    private boolean workoutHeartAlertLow;
    private boolean workoutHeartRangeFilter;
    private boolean workoutHeartFilterPerc;
    private boolean workoutGoogleFitSync;
    private boolean workoutStravaSync;
    private boolean workoutButtonActionEnabled;
    private boolean workoutAssistanceRunnerTTS;
    private boolean workoutAssistanceTimerTTS;
    private boolean workoutAssistanceTimer2TTS;
    private boolean workoutAssistanceTimer2ShowValue;
    private int workoutHeartAlertLowValue;
    private int workoutTimeOffset;
    private long lastWorkoutStart;
    private long lastWorkoutEnd;
    private double weightGoal;
    private boolean weightGraphCollapse;
    private int workoutType;
    private boolean workoutAssistanceTimerDisplaySet;
    private boolean buttonForceMode;
    @RuntimeFieldTag
    private String firmwareVersion;
    private boolean unmanageConnection;
    private boolean miFitAutoStart;
    private boolean miBand2Wrist;
    private boolean miBand2WristSwitchInfo;
    private boolean sleepSyncGFitAuto;
    private int sleepParserVersion;
    private boolean obbeLia;
    private long lastObbeLiaStart;
    private boolean disableHomeSleep;
    private boolean disableHomeReminder;
    private int buttonMode;
    private boolean heartMonitorRangeFilter;
    private int heartMonitorRangeFilterStart;
    private int heartMonitorRangeFilterEnd;
    private boolean workoutHeartAlertZones;
    private boolean workoutHeartAlertZonesTTS;
    private boolean workoutHeartAlertZonesDisplay;
    private int weatherUpdateInterval;
    private boolean appStatsConsentDenied;
    private long wakeUpNextSmartAlarmNextCheckSaved;
    private long wakeUpLastAlarmRunned;
    private int heartZone1Color;
    private int workoutTypeCompareMain;
    private boolean weightGraphBodyFat;
    private boolean disableScreenRotation;
    private String weekendDays;
    private boolean heartMonitorTrackActivities;
    private boolean disableShop;
    private String weatherSunRiseSet;
    @RuntimeFieldTag
    private DeviceRecord firmwareOtherVersion;
    private boolean buttonMusicDisable;
    @RuntimeFieldTag
    private boolean miFitAppForce;
    private boolean heartGraphHideDiff;
    private boolean buttonMusicExit;
    private String profileName;
    private boolean forceBluetoothRestart;
    private String profileIconUrl;
    private int menstruationPeriodDays;
    private int menstruationStartBandNotify;
    private long menstruationLastDate;
    private boolean weightGoalGain;
    private int appTheme;
    @RuntimeFieldTag
    private int bandSource;
    private int calendarsAndroidAllDayTime;
    private byte[] bandMenuSound;
    private boolean disableHomeSpo2;
    private boolean turnOnBluetoothAutomaticallyApp;
    private boolean obbeLiaSilenceModeDisable;
    private int[] bandMenuMoreOrder;
    private int notificationIconStyle;
    private int bandLockerTime;

    public boolean isPowerModeOne() {
        return powerMode == 1;
    }

    public boolean isTurnOnBluetoothAutomatically() {
        return turnOnBluetoothAutomatically;
    }

    public boolean isWorkoutAssistanceRunnerTTS() {
        return workoutAssistanceRunnerTTS;
    }

    public boolean isAnySupportedBandFamily() {
        return isPanguBand6() || isKongmingFamilyBand() || isMiliCincoFamily() || isVergeDevice() || isMiliHawkFamily()
                || isMiliBandFamily() || isMiliPeytoDevice() || isTonlesapBand() || isComoBand() || isMiliVultureBand()
                || isMiAnetoOrAresDevice() || isMiliBandFamily2() || isVeniceBand() || isBandNeoOrTokyo() || isMiliBlancFamily();
    }

    public void setAppStatsConsentDenied(boolean appStatsConsentDenied) {
        this.appStatsConsentDenied = appStatsConsentDenied;
    }

    public void setButtonHeartModeZeroOnly(boolean buttonHeartModeZeroOnly) {
        this.buttonHeartModeZeroOnly = buttonHeartModeZeroOnly;
    }

    public void setDisableHomeObbeLia(boolean disableHomeObbeLia) {
        this.disableHomeObbeLia = disableHomeObbeLia;
    }

    public void setFirmwareOtherVersion(DeviceRecord firmwareOtherVersion) {
        this.firmwareOtherVersion = firmwareOtherVersion;
    }

    public void setHeartMonitorRangeFilter(boolean heartMonitorRangeFilter) {
        this.heartMonitorRangeFilter = heartMonitorRangeFilter;
    }

    public void setLastObbeLiaStart(long lastObbeLiaStart) {
        this.lastObbeLiaStart = lastObbeLiaStart;
    }

    public void setMiFitAppForce(boolean miFitAppForce) {
        this.miFitAppForce = miFitAppForce;
    }

    public void setObbeLiaSilenceModeDisable(boolean obbeLiaSilenceModeDisable) {
        this.obbeLiaSilenceModeDisable = obbeLiaSilenceModeDisable;
    }

    public void setSleepingTimeDisableDisplay(boolean sleepingTimeDisableDisplay) {
        this.sleepingTimeDisableDisplay = sleepingTimeDisableDisplay;
    }

    public void setWakeUpCustomPattern(String wakeUpCustomPattern) {
        this.wakeUpCustomPattern = wakeUpCustomPattern;
    }

    public void setWeightGoal(double weightGoal) {
        this.weightGoal = weightGoal;
    }

    public void setWorkoutHeartAlertLowValue(int workoutHeartAlertLowValue) {
        this.workoutHeartAlertLowValue = workoutHeartAlertLowValue;
    }

    @Override
    public void setWakeUpNextSmartAlarmNextCheckSaved(long wakeUpNextSmartAlarmNextCheckSaved) {
        this.wakeUpNextSmartAlarmNextCheckSaved = wakeUpNextSmartAlarmNextCheckSaved;
    }

    public int getWorkoutElapsedSeconds() {
        // Starts from the stored pause total; while a pause is running, the seconds since the last
        // pause timestamp are added on top. For example, 120 stored plus 45 seconds into the
        // current pause gives 165.
        int totalSeconds = getWorkoutPauseTotalSeconds();
        if (isWorkoutPause()) {
            Date now = new Date();
            // The millisecond difference is divided by 1000 before the cast, so part-seconds are
            // dropped.
            totalSeconds += (int) ((now.getTime() - getWorkoutPauseLast()) / 1000);
        }
        return totalSeconds;
    }

    public int getBandLockerTime() {
        // Zero means unset and becomes 600 seconds, ten minutes. The default is written back, so a
        // stored zero can never be returned.
        if (bandLockerTime == 0) bandLockerTime = 10 * 60;
        return bandLockerTime;
    }

    public int getCalendarsAndroidAllDayTime() {
        // The value is minutes after midnight. The default of 540 is 09:00.
        if (calendarsAndroidAllDayTime == 0)
            calendarsAndroidAllDayTime = 9 * 60; // 09AM
        return calendarsAndroidAllDayTime;
    }

    public int getHeartMonitorRangeFilterEnd() {
        return heartMonitorRangeFilterEnd;
    }

    public long getMenstruationLastDate() {
        return menstruationLastDate;
    }

    public int getNotificationBackgroundColorCustom() {
        return notificationBackgroundColorCustom;
    }

    /**
     * Created on first access with id 1 so callers never get null; getSmartAlarm3 and
     * getSmartAlarm4 use ids 3 and 4.
     */
    public SmartAlarm getSmartAlarm2() {
        if (smartAlarm2 == null) {
            smartAlarm2 = new SmartAlarm(1);
        }
        return smartAlarm2;
    }

    public String getWeatherSunRiseSet() {
        return weatherSunRiseSet;
    }

    public int getWorkoutTimeOffset() {
        return workoutTimeOffset;
    }

    public boolean isSleepTrackingEnabled() {
        return isGtr2NonEBand() || isMiliNewtonBand();
    }

    public boolean isButtonFindMyPhoneActionEnabled() {
        return buttonFindMyPhoneActionEnabled;
    }

    public boolean isDisableSaveConfirmation() {
        return disableSaveConfirmation;
    }

    public boolean isHeartAlertLow() {
        return heartAlertLow;
    }

    public boolean isMiBand2Wrist() {
        return miBand2Wrist;
    }

    public boolean isPowerModeTen() {
        return powerMode == 10;
    }

    public boolean isTurnOnBluetoothAutomaticallyApp() {
        return turnOnBluetoothAutomaticallyApp;
    }

    public boolean isWorkoutAssistanceTimer2ShowValue() {
        return workoutAssistanceTimer2ShowValue;
    }

    /**
     * Como bands qualify only when the band is not the W variant.
     */
    public boolean hasHeartAlertEnabled() {
        return isPanguBand6() || isKongmingFamilyBand() || isBandModel34() || isMiliPeytoDevice() || isMiliBandFamily2() || isBandNeoOrTokyo() || (isComoBand() && !isComoBandW());
    }

    public void setAppTheme(int appTheme) {
        this.appTheme = appTheme;
    }

    /**
     * Bands that can run workouts but do not allow performance mode are always forced to
     * double-press mode, and the requested value is ignored.
     */
    public void setButtonMode(int buttonMode) {
        this.buttonMode = isWorkoutCapable() && !isButtonPerformanceModeAllow() ? ButtonActionHelper.STATE_DOUBLE : buttonMode;
    }

    public void setDisableHomeReminder(boolean disableHomeReminder) {
        this.disableHomeReminder = disableHomeReminder;
    }

    /**
     * Order matters here: the version is normalised first, then copied into the user info bytes,
     * and the band model is detected last so detection sees the stored value.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        storeFirmwareVersion(firmwareVersion);
        if (!isSmartFeatureEnabled() && !isVisible()) {
            // The length check guards the write to index 9; a null array or one of ten bytes or
            // fewer is left untouched.
            if (userInfo != null && userInfo.length > 10) {
                userInfo[9] = getFirmwareMajorVersion();
            }
        }
        detectMiBandVersion();

    }

    public void setHeartMonitorRangeFilterEnd(int heartMonitorRangeFilterEnd) {
        this.heartMonitorRangeFilterEnd = heartMonitorRangeFilterEnd;
    }

    public void setLastWorkoutEnd(long lastWorkoutEnd) {
        this.lastWorkoutEnd = lastWorkoutEnd;
    }

    public void setMiFitAutoStart(boolean miFitAutoStart) {
        this.miFitAutoStart = miFitAutoStart;
    }

    public void setProfileIconUrl(String profileIconUrl) {
        this.profileIconUrl = profileIconUrl;
    }

    public void setSleepingTimeDisableDisplayWeekend(boolean sleepingTimeDisableDisplayWeekend) {
        this.sleepingTimeDisableDisplayWeekend = sleepingTimeDisableDisplayWeekend;
    }

    /**
     * Alarm check state is cleared only when the value actually changes; setting the same value
     * again keeps the saved next-check time and the last run.
     */
    public void setWakeUpEnabled(boolean wakeUpEnabled) {
        if (this.wakeUpEnabled != wakeUpEnabled) {
            wakeUpNextSmartAlarmNextCheckSaved = 0;
            wakeUpLastAlarmRunned = 0; //Reset alarm check state when toggling
        }
        this.wakeUpEnabled = wakeUpEnabled;
    }

    public void setWeightGoalGain(boolean weightGoalGain) {
        this.weightGoalGain = weightGoalGain;
    }

    public void setWorkoutHeartAlertZones(boolean workoutHeartAlertZones) {
        this.workoutHeartAlertZones = workoutHeartAlertZones;
    }

    /**
     * Steps through the map types in a fixed ring: 2, 32, 3, 4, 1 and back to 2. Both 0 and 1 lead
     * to 2, so an unset value joins the ring there. Any value outside the ring is left as it is.
     */
    public void cycleMapsType() {
        if (mapsType == 0 || mapsType == 1) {
            mapsType = 2;
        } else if (mapsType == 2) {
            mapsType = 32;
        } else if (mapsType == 32) {
            mapsType = 3;
        } else if (mapsType == 3) {
            mapsType = 4;
        } else if (mapsType == 4) {
            mapsType = 1;
        }
    }

    /**
     * Never returns null. An unset order becomes an empty array and is kept.
     */
    public int[] getBandMenuMoreOrder() {
        if (bandMenuMoreOrder == null) bandMenuMoreOrder = new int[0];
        return bandMenuMoreOrder;
    }

    /**
     * Whole hours of the all-day time. For example, 570 minutes gives 9.
     */
    public int getAllDayHours() {
        return getCalendarsAndroidAllDayTime() / 60;
    }

    public int getHeartMonitorRangeFilterStart() {
        return heartMonitorRangeFilterStart;
    }

    /**
     * Zero is treated as unset and becomes 4. The default is written back.
     */
    public int getMenstruationPeriodDays() {
        if (menstruationPeriodDays == 0)
            menstruationPeriodDays = 4;
        return menstruationPeriodDays;
    }

    public int getNotificationHeartMode() {
        return notificationHeartMode;
    }

    public SmartAlarm getSmartAlarm3() {
        if (smartAlarm3 == null) {
            smartAlarm3 = new SmartAlarm(3);
        }
        return smartAlarm3;
    }

    /**
     * Zero means unset and becomes 360 minutes, six hours. A stored 30 is raised to 60, so the
     * interval never stays at half an hour. Both changes are written back to the field.
     */
    public int getWeatherUpdateInterval() {
        if (weatherUpdateInterval == 0) {
            weatherUpdateInterval = 12 * 30; //6 hours
        } else if (weatherUpdateInterval == 30) {
            weatherUpdateInterval = 60; //1h
        }
        return weatherUpdateInterval;

    }

    public int getWorkoutType() {
        return workoutType;
    }

    /**
     * Needs both the family check and one of the six listed model codes, so a family member with
     * any other code returns false.
     */
    public boolean isMiliHawkBand() {
        return isMiliHawkFamily() && (bandSource == DeviceModel.MILI_HAWK.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_W.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_L.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_WL.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_SWK.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_SWK_W.getCode()
        );
    }

    public boolean isButtonForceMode() {
        return buttonForceMode;
    }

    public boolean isDisableScreenRotation() {
        return disableScreenRotation;
    }

    public boolean isHeartGraphCollapse() {
        return heartGraphCollapse;
    }

    public boolean isMiBand2WristSwitchInfo() {
        return miBand2WristSwitchInfo;
    }

    public boolean isObbeLia() {
        return obbeLia;
    }

    public boolean isTurnScreenOnNotification() {
        return turnScreenOnNotification;
    }

    public boolean isWorkoutAssistanceTimer2TTS() {
        return workoutAssistanceTimer2TTS;
    }

    /**
     * At least one data type must be set to auto-sync and the sync period must be positive; a zero
     * period turns all syncing off.
     */
    public boolean isGoogleFitSyncActive() {
        return (stepsSyncGFitAuto || sleepSyncGFitAuto || heartSyncGFitAuto || weightSyncGFitAuto) && getGfitAutoSyncPeriod() > 0;
    }

    public void setAutoReconnectInterval(int autoReconnectInterval) {
        this.autoReconnectInterval = autoReconnectInterval;
    }

    public void setButtonMusicDisable(boolean buttonMusicDisable) {
        this.buttonMusicDisable = buttonMusicDisable;
    }

    public void setDisableHomeSleep(boolean disableHomeSleep) {
        this.disableHomeSleep = disableHomeSleep;
    }

    public void storeFirmwareVersion(String version) {
        if (version == null) {
            return;
        }
        firmwareVersion = version.replace("V.", "").replace("V", "").replace(" ", "").trim();
    }

    public void setHeartMonitorRangeFilterStart(int heartMonitorRangeFilterStart) {
        this.heartMonitorRangeFilterStart = heartMonitorRangeFilterStart;
    }

    public void setLastWorkoutStart(long lastWorkoutStart) {
        this.lastWorkoutStart = lastWorkoutStart;
    }

    /**
     * The forced value is stored even when the context is null; only the companion app checks need
     * a context.
     */
    public void updateMiFitInstalled(Context context, int miFitInstalledForce) {
        this.miFitInstalledForce = miFitInstalledForce;
        if (context != null) {
            // A forced value of 2 counts as not installed, whatever the package lookup says.
            boolean miFitInstalled = miFitInstalledForce != 2 && CompanionAppHelper.isMiFitInstalled(context);
            if (miFitInstalled) {
                // The flag can stay set only when the package is enabled and its version code is
                // at least 32099; every other path clears it.
                if (AppUtils.isPackageEnabled(context, AppEndpoints.fontFamilyName)
                        && AppUtils.getAppVersionCode(context, AppEndpoints.fontStyleName) >= 32099) {
                    miFitAppForce = miFitAppForce;
                } else {
                    miFitAppForce = false;
                }
            } else {
                miFitAppForce = false;
            }
        }
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setSleepingTimeEnd(Calendar sleepingTimeEnd) {
        this.sleepingTimeEnd = sleepingTimeEnd;
    }

    public void setWakeUpInitialSteps(int wakeUpInitialSteps) {
        this.wakeUpInitialSteps = wakeUpInitialSteps;
    }

    public void setWeightGraphBodyFat(boolean weightGraphBodyFat) {
        this.weightGraphBodyFat = weightGraphBodyFat;
    }

    public void setWorkoutHeartAlertZonesDisplay(boolean workoutHeartAlertZonesDisplay) {
        this.workoutHeartAlertZonesDisplay = workoutHeartAlertZonesDisplay;
    }

    public void removeMessageNotice(MessageNotice notice) {
        getMessageNotices().remove(notice);
    }

    public byte[] getBandMenuSound() {
        return bandMenuSound;
    }

    /**
     * Minutes left after the whole hours. For example, 570 gives 570 - 9*60 = 30.
     */
    public int getCalendarsAndroidAllDayMinutes() {
        return getCalendarsAndroidAllDayTime() - getAllDayHours() * 60;
    }

    /**
     * Zero means no custom colour, so the resource default is returned. That default is not
     * stored, so a later theme or context change still applies.
     */
    public int getHeartZone1Color(Context context) {
        if (heartZone1Color == 0) {
            return ColorUtils.getColor(context, R.color.heartZone1Default);
        }
        return heartZone1Color;
    }

    /**
     * Zero is treated as unset and becomes 2. The default is written back.
     */
    public int getMenstruationStartBandNotify() {
        if (menstruationStartBandNotify == 0)
            menstruationStartBandNotify = 2;
        return menstruationStartBandNotify;
    }

    public int getNotificationIconStyle() {
        return notificationIconStyle;
    }

    public SmartAlarm getSmartAlarm4() {
        if (smartAlarm4 == null) {
            smartAlarm4 = new SmartAlarm(4);
        }
        return smartAlarm4;
    }

    /**
     * Empty or null falls back to the Calendar constants for Saturday and Sunday joined as digits,
     * which gives "71". Each character is a day number.
     */
    public String getWeekendDays() {
        if (TextUtils.isEmpty(weekendDays)) {
            weekendDays = String.valueOf(Calendar.SATURDAY) + String.valueOf(Calendar.SUNDAY);
        }
        return weekendDays;
    }

    public int getWorkoutTypeCompareMain() {
        return workoutTypeCompareMain;
    }

    /**
     * Falcon models belong to the same family check as Hawk, but are told apart by their own four
     * codes.
     */
    public boolean isMiliFalconBand() {
        return isMiliHawkFamily() && (bandSource == DeviceModel.MILI_FALCON.getCode() ||
                bandSource == DeviceModel.MILI_FALCON_W.getCode() ||
                bandSource == DeviceModel.MILI_FALCON_L.getCode() ||
                bandSource == DeviceModel.MILI_FALCON_WL.getCode()
        );

    }

    /**
     * Zero-only heart mode applies only in double-press mode and when not blocked; otherwise the
     * stored flag is ignored.
     */
    public boolean isHeartModeZeroOnlyActive() {
        if (getButtonMode() != ButtonActionHelper.STATE_DOUBLE) return false;
        if (isBlocked()) return false;
        return buttonHeartModeZeroOnly;
    }

    public boolean isDisableShop() {
        return disableShop;
    }

    public boolean isHeartGraphHideDiff() {
        return heartGraphHideDiff;
    }

    /**
     * Needs the global flag as well as " 3" with its leading space in the band name.
     */
    public boolean isBandVersionThree() {
        return AppConstants.isFlagOn() && getMiBandName().contains(" 3");
    }

    public boolean isObbeLiaSilenceModeDisable() {
        return obbeLiaSilenceModeDisable;
    }

    public boolean isUnmanageConnection() {
        return unmanageConnection;
    }

    public boolean isWorkoutAssistanceTimerDisplaySet() {
        return workoutAssistanceTimerDisplaySet;
    }

    // True when the sleep parser version or the firmware version allows the newer sleep data parsing
    public boolean supportsNewSleepParser() {
        if (sleepParserVersion == 8) {
            return true;
        }
        if (isVisible()) {
            return true;
        }
        String version = getFirmwareVersion();
        if (version.startsWith("5.15")) {
            return AppUtils.compareVersions(version, "5.15.12.10") >= 0;
        }
        if (version.startsWith("4.16")) {
            return AppUtils.compareVersions(version, "4.16.4.0") >= 0;
        }
        if (version.startsWith("1.0.12")) {
            return AppUtils.compareVersions(version, "1.0.12.0") >= 0;
        }
        return false;
    }

    public void setAutoRefreshWidget(boolean autoRefreshWidget) {
        this.autoRefreshWidget = autoRefreshWidget;
    }

    public void setButtonMusicExit(boolean buttonMusicExit) {
        this.buttonMusicExit = buttonMusicExit;
    }

    public void setDisableHomeSpo2(boolean disableHomeSpo2) {
        this.disableHomeSpo2 = disableHomeSpo2;
    }

    public void setForceBluetoothRestart(boolean forceBluetoothRestart) {
        this.forceBluetoothRestart = forceBluetoothRestart;
    }

    public void setHeartMonitorTrackActivities(boolean heartMonitorTrackActivities) {
        this.heartMonitorTrackActivities = heartMonitorTrackActivities;
    }

    public void setLauncherTheme(int launcherTheme) {
        this.launcherTheme = launcherTheme;
    }

    public void setMiband2NotificationLostEnd(int miband2NotificationLostEnd) {
        this.miband2NotificationLostEnd = miband2NotificationLostEnd;
    }

    public void setProfiles(ArrayList<UserPreferences> profiles) {
        this.profiles = profiles;
    }

    public void setSleepingTimeEndWeekend(Calendar sleepingTimeEndWeekend) {
        this.sleepingTimeEndWeekend = sleepingTimeEndWeekend;
    }

    public void setWakeUpRepeat(boolean wakeUpRepeat) {
        this.wakeUpRepeat = wakeUpRepeat;
    }

    public void setWeightGraphCollapse(boolean weightGraphCollapse) {
        this.weightGraphCollapse = weightGraphCollapse;
    }

    public void setWorkoutHeartAlertZonesTTS(boolean workoutHeartAlertZonesTTS) {
        this.workoutHeartAlertZonesTTS = workoutHeartAlertZonesTTS;
    }

    /**
     * The label is always the wake-up string, whatever this instance holds.
     */
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.wakeup);
    }

    /**
     * Clears the stored workout profiles and puts every workout option back to its default.
     * Vibration profiles and the button timer get fresh objects, so references taken earlier no
     * longer change with these settings.
     */
    public void resetWorkoutSettings() {
        mWorkoutProfiles.clear();
        workoutMode = 0;
        workoutAssistanceRunnerSet = false;
        workoutAssistanceRunnerDisplaySet = false;
        workoutAssistancePaceSet = false;
        workoutAssistancePaceTTSSet = false;
        workoutAssistancePaceSlowSet = false;
        workoutAssistancePaceSlowTTSSet = false;
        workoutAssistancePaceSlowValue = 0;
        workoutAssistancePaceSlowRepeat = 0;
        workoutAssistanceRunner = 0;
        workoutAssistanceTimerSet = false;
        workoutAssistanceTimerSecondSet = false;
        workoutAssistanceTimerDisplaySet = false;
        workoutAssistanceHeartDisplaySet = false;
        workoutAssistanceTimer = 0;
        workoutAssistanceTimerSecond = 0;
        workoutAssistanceTimerDisplay = 0;
        workoutAssistanceRunnerVibr = new VibrationProfile();
        workoutAssistanceTimerVibr = new VibrationProfile();
        workoutAssistanceTimerSecondVibr = new VibrationProfile();
        workoutGPS = false;
        workoutHeartDisable = false;
        workoutHeartAlertHigh = false;
        workoutHeartAlertHighValue = 0;
        workoutHeartAlertHighVibr = new VibrationProfile();
        workoutHeartAlertLow = false;
        workoutHeartAlertLowValue = 0;
        workoutHeartAlertLowVibr = new VibrationProfile();
        workoutAssistanceRunnerLast = 0;
        workoutHeartRangeFilter = false;
        workoutHeartRangeFilterStart = 0;
        workoutHeartRangeFilterEnd = 0;
        workoutHeartFilterPerc = false;
        workoutGoogleFitSync = false;
        workoutStravaSync = false;
        workoutButtonActionEnabled = false;
        workoutButtonAction = 0;
        workoutButtonTimer = new TimerReminder();
        workoutAssistanceRunnerTTS = false;
        workoutAssistanceTimerTTS = false;
        workoutAssistanceTimer2TTS = false;
        workoutAssistanceTimerShowValue = false;
        workoutAssistanceTimer2ShowValue = false;
        workoutHeartAlertHighTTS = false;
        workoutHeartAlertLowTTS = false;
        workoutHeartAlertHighDisplay = false;
        workoutHeartAlertLowDisplay = false;
        workoutIgnoreNotifications = false;
        workoutButtonVibrationFeedback = false;
        workoutHeartAlertZones = false;
        workoutHeartAlertZonesVibr = new VibrationProfile();
        workoutHeartAlertZonesTTS = false;
        workoutHeartAlertZonesDisplay = false;
        workoutStepLengthCustom = false;
        workoutStepLength = 0.0;
        workoutAutoSyncStrava = false;
        workoutWithoutApp = false;
        workoutBandLockScreen = false;
        workoutAutoPause = false;
        // The auto-pause speed goes back to 1, not 0, unlike the other numeric fields here.
        workoutAutoPauseSpeed = 1;
    }
}
