package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import app.battery.ToggleItem;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;
import app.text2.AppConstants;
import app.tables17.DeviceModel;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.RuntimeFieldTag;
import app.model2.TextSource;
import app.model2.WebhookSettings;

/**
 * Stores the user's settings and device profile, and exposes them through several read interfaces.
 * Many getters treat 0 as "never set", swap in a default and write it back to the field, so
 * reading a value can change the object.
 */
public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {

    public @RuntimeFieldTag String miBandMAC = "";
    public @RuntimeFieldTag byte[] userInfo;
    @SerializedName("workoutProfiles")
    private HashMap<Integer, WorkoutInfo> mWorkoutProfiles;
    public Calendar sleepingTimeEnd;
    public Calendar sleepingTimeEndWeekend;
    private boolean buttonCheckMusicPlayerOpen;
    private boolean version931Fixed;
    private boolean disableHomeCalories;
    private boolean disableHomeTools;
    private boolean disableHomeTimer;
    private int heartMonitorMode;
    private int heartMonitorInterval;
    private boolean heartMonitorOptimizeDisable;
    private boolean miBand2DisplayDistance;
    private boolean miBand2DisplayHeartRate;
    private boolean miBand2DisplayBattery;
    public boolean amazfitMenuDisplayStatus;
    public boolean amazfitMenuDisplayWeather;
    public boolean amazfitMenuDisplayTimer;
    public boolean amazfitMenuDisplaySettings;
    public int buttonSilentPhoneAction;
    private boolean justInstalledCheckBackup;
    public @RuntimeFieldTag String miBandName;
    public @RuntimeFieldTag boolean gender;
    public @RuntimeFieldTag int height;
    public @RuntimeFieldTag int heightUnit;
    public @RuntimeFieldTag int weight;
    public @RuntimeFieldTag int weightProfileUnit;
    private int waist;
    private int waistUnit;
    private int weightBMIFormula;
    private boolean zenModeEnabled;
    private int mapsType; //1 Normal, 2 Sateliite, 3 Terrain, 4 Hybrid, 32 Biking
    private boolean notificationTextUpperCase;
    private int phoneLostMinutes;
    private int phoneLostMinutesLastSaved;
    private boolean stepsSyncGFitAuto;
    private long heartMonitorNextAlarm;
    private boolean workoutHeartAlertHigh;
    private boolean workoutGoogleFitSync;
    private boolean workoutHeartAlertHighTTS;
    private boolean workoutHeartAlertHighDisplay;
    private int workoutPauseTotalSeconds;
    private long workoutPauseLast;
    private boolean workoutSession;
    private int workoutMode;
    private int workoutAssistanceTimerSecond;
    private int workoutAssistanceTimerDisplay;
    private boolean workoutAssistancePaceSet;
    private boolean workoutAssistanceHeartDisplaySet;
    private boolean buttonActionEnabled;
    private boolean button2ActionEnabled;
    private boolean button3ActionEnabled;
    private boolean liftActionEnabled;
    private boolean lift2ActionEnabled;
    private boolean lift3ActionEnabled;
    private boolean buttonAnswerCall;
    private boolean buttonRejectCall;
    private boolean buttonMuteCall;
    private boolean buttonDisplaySongTitle;
    private boolean buttonDisplaySongTitleIncludeNotifTitle;
    private boolean buttonCheckMusicHeadphonesConnected;
    private boolean buttonContinueShowNotification;
    private boolean buttonDisableHints;
    private boolean stopwatchMode;
    private boolean miBand2DisplayCalories;
    private String findMyPhoneRingtoneS;
    private boolean sleepSyncGFitAuto;
    public int sleepSyncMode;
    private int sleepParseLevel;
    private int sleepParserVersion;
    private boolean sleepParseAllDay;
    private boolean disableHomeButton;
    private boolean disableHomeSupport;
    private boolean disableHomeAlarms;
    private boolean disableBottomBar;
    private boolean notificationSmallMode;
    private boolean notificationShowBTReconnectButton;
    private boolean gfitStepsSyncOnlyNumber;
    private boolean gfitWorkoutIgnoreSteps;
    private int buttonMode;
    private int buttonRejectCallMode;
    private int buttonMuteCallMode;
    private int heartMonitorIntervalLast;
    private String weatherLocation;
    private double weatherLat;
    private double weatherLong;
    private boolean miBandMenuUnlock;
    private String weatherMetaWoeid;
    private boolean stepsGoalProgressive;
    private int miBandMenuSilentOnMode;
    private boolean keepNotificationWatch;
    private boolean gmapsEnable;
    private boolean gmapsDisableOtherNotifications;
    private boolean buttonDNDActionEnabled;
    private boolean buttonDNDModeOffDisabled;
    private int lastAndroidVersion;
    private int autoSyncDataBandMorningHourStart;
    private int autoSyncDataBandMorningStepsCount;
    public String username;
    public String usernameBandMAC;
    private String weekendDays;
    private boolean firmwareAlternativeMethod;
    private boolean firmwareAlternativeMethod2;
    private boolean miBandPasswordLock;
    private String internalUsage1;
    private boolean phoneBluetooth42;
    private int autoSyncDataBandDayHourStart;
    private boolean workoutAssistancePaceSlowSet;
    private boolean workoutAssistancePaceSlowTTSSet;
    @RuntimeFieldTag private boolean xiaomiWearableAppForce;
    private boolean pai;
    @RuntimeFieldTag private int bandSource;
    private boolean disableHomeStress;
    private boolean fastBluetoothConnect;
    private boolean notifyLiteMode;
    private int mapSdk;
    private boolean spo2SyncGFitAuto;

    public boolean isXiaomiWearableAppForce() {
        return xiaomiWearableAppForce;
    }

    public int getHeartMonitorIntervalLast() {
        return heartMonitorIntervalLast;
    }

    public void setHeartMonitorIntervalLast(int heartMonitorIntervalLast) {
        this.heartMonitorIntervalLast = heartMonitorIntervalLast;
    }

    // Maps the interval in seconds to its position in the interval list
    public int getHeartMonitorIntervalCode() {
        switch(heartMonitorInterval) {
            case 30:
                return 1;
            case 60:
                return 2;
            case 120:
                return 3;
            case 300:
                return 4;
            case 600:
                return 5;
            case 900:
                return 6;
            case 1800:
                return 7;
            case 3600:
                return 8;
            case 7200:
                return 9;
            case 14400:
                return 10;
            case 21600:
                return 11;
            default:
                return 0;
        }
    }

    public int getMapsType() {
        // A stored 0 is normalised to 1 (normal) and kept in the field. Other values pass through
        // unchanged, even ones without a label.
        if (mapsType == 0 || mapsType == 1) {
            mapsType = 1;
        }
        return mapsType;
    }

    public String getMapsTypeLabel(Context context) {
        // Any type other than 2, 3, 4 or 32 falls back to the normal map label, including 0 and 1.
        if (mapsType == 2) {
            return context.getString(R.string.map_type_satellite);
        }else if (mapsType == 3) {
            return context.getString(R.string.map_type_terrain);
        }else if (mapsType == 4) {
            return context.getString(R.string.map_type_hybrid);
        }else if (mapsType == 32) {
            return context.getString(R.string.fit_biking);
        }
        return context.getString(R.string.map_type_normal);
    }

    public boolean isNotifyLiteMode() {
        return notifyLiteMode;
    }

    /**
     * The device-name checks apply only when no bandSource has been recorded. Once a source code
     * is stored, only the code decides. The checks work on the lowercased name that setMiBandName
     * stores.
     */
    public boolean isTonlesapBand() {
        return AppConstants.isFlagOff() && (isMiliDthDevice() || bandSource == DeviceModel.MILI_TONLESAP.getCode() || bandSource == DeviceModel.MILI_TONLESAP_L.getCode() || bandSource == DeviceModel.MILI_TONLESAP_O.getCode() || bandSource == DeviceModel.MILI_TONLESAP_OL.getCode() ||
                isBandSourceUnset() && getMiBandName().contains("bip") && getMiBandName().endsWith("s") ||
                isBandSourceUnset() && getMiBandName().contains("bip") && getMiBandName().contains("s") && getMiBandName().endsWith("lite")
                );
    }

    public boolean isTonlesapLiteBand() {
        // The lite variants match only by bandSource code. A band recognised only by its name is
        // never reported as lite.
        return isTonlesapBand() && (bandSource == DeviceModel.MILI_TONLESAP_L.getCode() || bandSource == DeviceModel.MILI_TONLESAP_OL.getCode());
    }

    public boolean isComoBand() {
        return AppConstants.isFlagOff() && (
                bandSource == DeviceModel.MILI_COMO.getCode() || bandSource == DeviceModel.MILI_COMO_L.getCode() || bandSource == DeviceModel.MILI_COMO_W.getCode() || bandSource == DeviceModel.MILI_COMO_WL.getCode()
                ||
                isBandSourceUnset() && (getMiBandName().endsWith("bip u") || getMiBandName().endsWith("bipu") || getMiBandName().endsWith("pop") || getMiBandName().endsWith("pop pro") || getMiBandName().endsWith("bip u pro"))
                );
    }

    public boolean isComoBandW() {
        // Unlike isComoBand, there is no fallback to the device name here. Only the two listed
        // source codes match.
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_COMO.getCode() || bandSource == DeviceModel.MILI_COMO_W.getCode());
    }

    public void setMiBandName(String miBandName, boolean correctBackupRestore) {
        // A null name is always ignored. An empty name replaces the stored one only when
        // correctBackupRestore is true, so ordinary callers cannot blank out a known name. The
        // name is stored lowercased because the model checks compare it against lowercase text.
        if (miBandName != null && (correctBackupRestore || !miBandName.isEmpty())) {
            this.miBandName = miBandName.toLowerCase();
        }
    }

    public boolean isMiBand2DisplayDistance() {
        return miBand2DisplayDistance;
    }

    public boolean isMiBand2DisplayHeartRate() {
        return miBand2DisplayHeartRate;
    }

    public boolean isMiBand2DisplayBattery() {
        return miBand2DisplayBattery;
    }

    public void setWaistUnit(int waistUnit) {
        this.waistUnit = waistUnit;
    }

    public void setWorkoutHeartAlertHigh(boolean workoutHeartAlertHigh) {
        this.workoutHeartAlertHigh = workoutHeartAlertHigh;
    }

    public void setWorkoutGoogleFitSync(boolean workoutGoogleFitSync) {
        this.workoutGoogleFitSync = workoutGoogleFitSync;
    }

    public void setWorkoutHeartAlertHighTTS(boolean workoutHeartAlertHighTTS) {
        this.workoutHeartAlertHighTTS = workoutHeartAlertHighTTS;
    }

    public void setWorkoutHeartAlertHighDisplay(boolean workoutHeartAlertHighDisplay) {
        this.workoutHeartAlertHighDisplay = workoutHeartAlertHighDisplay;
    }

    public int getWorkoutPauseTotalSeconds() {
        return workoutPauseTotalSeconds;
    }

    public long getWorkoutPauseLast() {
        return workoutPauseLast;
    }

    public boolean isButtonCheckMusicPlayerOpen() {
        return buttonCheckMusicPlayerOpen;
    }

    public boolean isDisableHomeSupport() {
        return disableHomeSupport;
    }

    public boolean isNotificationSmallMode() {
        return notificationSmallMode;
    }

    public int getButtonRejectCallMode() {
        return buttonRejectCallMode;
    }

    public int getButtonMuteCallMode() {
        return buttonMuteCallMode;
    }

    public boolean isNotificationTextUpperCase() {
        return notificationTextUpperCase;
    }

    public boolean isButtonDNDActionEnabled() {
        return buttonDNDActionEnabled;
    }

    public boolean isWorkoutAssistanceHeartDisplaySet() {
        return workoutAssistanceHeartDisplaySet;
    }

    public long getWorkoutAssistanceTimerSecondDeadline() {
        // A setting of 0 means the timer is off, and 0 is returned rather than a time. A non-zero
        // result is an absolute time in epoch milliseconds.
        if (workoutAssistanceTimerSecond == 0) {
            return 0L;
        }
        return new Date().getTime() + workoutAssistanceTimerSecond * 1000;
    }

    public long getWorkoutAssistanceTimerDisplayEnd() {
        // This setting is in minutes, while the one above is in seconds. Example: 5 gives now +
        // 300000 ms.
        if (workoutAssistanceTimerDisplay == 0) {
            return 0L;
        }
        return new Date().getTime() + workoutAssistanceTimerDisplay * 60000;
    }

    public boolean isStopwatchMode() {
        return stopwatchMode;
    }

    public boolean isDisableHomeTools() {
        return disableHomeTools;
    }

    public boolean isDisableHomeTimer() {
        return disableHomeTimer;
    }

    public WebhookSettings getButtonSilentPhoneSettings() {
        // Created on first access so that callers never receive null. The returned object is the
        // stored one, so changes made to it persist.
        if (buttonSilentPhoneSettingAdd == null) {
            buttonSilentPhoneSettingAdd = new WebhookSettings();
        }
        return buttonSilentPhoneSettingAdd;
    }

    public boolean isWorkoutAssistancePaceSlowSet() {
        return workoutAssistancePaceSlowSet;
    }

    public boolean isWorkoutAssistancePaceSlowTTSSet() {
        return workoutAssistancePaceSlowTTSSet;
    }

    public void setWeightBMIFormula(int weightBMIFormula) {
        this.weightBMIFormula = weightBMIFormula;
    }

    public void updateLastAndroidVersion() {
        lastAndroidVersion = android.os.Build.VERSION.SDK_INT;
    }

    public int getAutoSyncDataBandMorningHourStart() {
        // A stored 0 counts as unset and becomes 5. Because of this, hour 0 can never be kept as a
        // start hour.
        if (autoSyncDataBandMorningHourStart == 0) {
            autoSyncDataBandMorningHourStart = 5;
        }
        return autoSyncDataBandMorningHourStart;
    }

    public int getAutoSyncDataBandMorningStepsCount() {
        // A stored 0 counts as unset and becomes 100 steps.
        if (autoSyncDataBandMorningStepsCount == 0) {
            autoSyncDataBandMorningStepsCount = 100;
        }
        return autoSyncDataBandMorningStepsCount;
    }

    public void setFirmwareAlternativeMethod(boolean firmwareAlternativeMethod) {
        this.firmwareAlternativeMethod = firmwareAlternativeMethod;
    }

    public void setFirmwareAlternativeMethod2(boolean firmwareAlternativeMethod2) {
        this.firmwareAlternativeMethod2 = firmwareAlternativeMethod2;
    }

    public void setInternalUsage1(String internalUsage1) {
        this.internalUsage1 = internalUsage1;
    }

    public ToggleItem getIdleAlertConfig() {
        return new ToggleItem() {
            @Override
            public int getMinValue() {
                // The bounds are read again from the preferences on every call, so this toggle
                // always reflects the current settings rather than a snapshot.
                return UserPreferences.getSleepHeartRangeFilterStartOf(
                    UserPreferences.this
                );
            }

            @Override
            public int getMaxValue() {
                return UserPreferences.getSleepHeartRangeFilterEndOf(
                    UserPreferences.this
                );
            }

            @Override
            public boolean isEnabled() {
                // The filter counts as enabled only when the flag is on and at least one bound is
                // positive. Both bounds at 0 means there is no real range to apply.
                return UserPreferences.isSleepHeartRangeFilter(
                    UserPreferences.this
                ) && (UserPreferences.getSleepHeartRangeFilterStartOf(UserPreferences.this) > 0
                        || UserPreferences.getSleepHeartRangeFilterEndOf(UserPreferences.this) > 0);
            }
        };
    }

    public double getWeatherLat() {
        return weatherLat;
    }

    public double getWeatherLong() {
        return weatherLong;
    }

    public String getWeatherMetaWoeid() {
        return weatherMetaWoeid;
    }

    public long getWeatherNextAutoRefresh() {
        return weatherNextAutoRefresh;
    }

    public int getAutoSyncDataBandDayHourStart() {
        // A stored 0 counts as unset and becomes 9.
        if (autoSyncDataBandDayHourStart == 0) {
            autoSyncDataBandDayHourStart = 9;
        }
        return autoSyncDataBandDayHourStart;
    }

    public boolean isGmapsDisableOtherNotifications() {
        return gmapsDisableOtherNotifications;
    }

    public boolean isGmapsEnable() {
        return gmapsEnable;
    }

    public int getSleepSyncMode() {
        return sleepSyncMode;
    }

    public boolean isStepsGoalProgressive() {
        return stepsGoalProgressive;
    }

    public boolean isGfitStepsSyncOnlyNumber() {
        return gfitStepsSyncOnlyNumber;
    }

    public boolean isGfitWorkoutIgnoreSteps() {
        return gfitWorkoutIgnoreSteps;
    }

    public boolean isStepsSyncGFitAuto() {
        return stepsSyncGFitAuto;
    }

    public boolean isSpo2SyncGFitAuto() {
        return spo2SyncGFitAuto;
    }

    public boolean isDisableHomeStress() {
        return disableHomeStress;
    }

    @Override
    public int getHeightCm() {
        // A heightUnit of 1 means the height is stored in inches. Example: 70 * 2.54 = 177.8,
        // which rounds to 178 cm. Any other unit value is returned unchanged as centimetres.
        if (heightUnit == 1) {
            return (int) Math.round(((double) height) * 2.54);
        }
        return height;
    }

    public int getWorkoutMode() {
        // A stored 0 becomes mode 1, the 30-second refresh mode.
        if (workoutMode == 0) {
            workoutMode = 1;
        }
        return workoutMode;
    }

    public boolean isButtonCheckMusicHeadphonesConnected() {
        return buttonCheckMusicHeadphonesConnected;
    }

    public boolean isNotificationShowBTReconnectButton() {
        return notificationShowBTReconnectButton;
    }

    public void setAmazfitMenuDisplaySettings(boolean amazfitMenuDisplaySettings) {
        this.amazfitMenuDisplaySettings = amazfitMenuDisplaySettings;
    }

    public void setButtonDNDModeOffDisabled(boolean buttonDNDModeOffDisabled) {
        this.buttonDNDModeOffDisabled = buttonDNDModeOffDisabled;
    }

    public void setDisableBottomBar(boolean disableBottomBar) {
        this.disableBottomBar = disableBottomBar;
    }

    public void setFastBluetoothConnect(boolean fastBluetoothConnect) {
        this.fastBluetoothConnect = fastBluetoothConnect;
    }

    public void setMiBandMenuSilentOnMode(int miBandMenuSilentOnMode) {
        this.miBandMenuSilentOnMode = miBandMenuSilentOnMode;
    }

    public void setPai(boolean pai) {
        this.pai = pai;
    }

    public void setSleepParseAllDay(boolean sleepParseAllDay) {
        this.sleepParseAllDay = sleepParseAllDay;
    }

    public void setUsername(String username) {
        this.username = username;
        // Records which band MAC was current when the username was set. Calling this before
        // miBandMAC is filled in ties the username to an empty MAC.
        usernameBandMAC = miBandMAC;
    }

    public void setWeekendDays(String weekendDays) {
        this.weekendDays = weekendDays;
    }

    @Override
    public long getTimerEndTime() {
        // Returns 0 unless the timer is both enabled and running, so a stopped timer never reports
        // an old end time.
        return isTimerEnabled() && isTimerRunning() ? getTimerEnd() : 0L;
    }

    public int getHeartMonitorInterval() {
        return heartMonitorInterval;
    }

    public int getMapSdk() {
        return mapSdk;
    }

    public String getWeatherLocation() {
        // A null location is replaced with an empty string and stored, so callers never get null.
        if (weatherLocation == null) {
            weatherLocation = "";
        }
        return weatherLocation;
    }

    public boolean isMiBand2DisplayCalories() {
        return miBand2DisplayCalories;
    }

    public boolean isWorkoutAssistancePaceSet() {
        return workoutAssistancePaceSet;
    }

    public boolean isZenModeEnabled() {
        return zenModeEnabled;
    }

    public void setAmazfitMenuDisplayStatus(boolean amazfitMenuDisplayStatus) {
        this.amazfitMenuDisplayStatus = amazfitMenuDisplayStatus;
    }

    public void setButtonDisableHints(boolean buttonDisableHints) {
        this.buttonDisableHints = buttonDisableHints;
    }

    public void setDisableHomeAlarms(boolean disableHomeAlarms) {
        this.disableHomeAlarms = disableHomeAlarms;
    }

    public void setFindMyPhoneRingtoneS(String findMyPhoneRingtoneS) {
        this.findMyPhoneRingtoneS = findMyPhoneRingtoneS;
    }

    public void setHeartMonitorMode(int heartMonitorMode) {
        this.heartMonitorMode = heartMonitorMode;
    }

    public void setJustInstalledCheckBackup(boolean justInstalledCheckBackup) {
        this.justInstalledCheckBackup = justInstalledCheckBackup;
    }

    public void setMiBandMenuUnlock(boolean miBandMenuUnlock) {
        this.miBandMenuUnlock = miBandMenuUnlock;
    }

    public void setPhoneBluetooth42(boolean phoneBluetooth42) {
        this.phoneBluetooth42 = phoneBluetooth42;
    }

    public void setSleepParseLevel(int sleepParseLevel) {
        this.sleepParseLevel = sleepParseLevel;
    }

    public void setVersion931Fixed(boolean version931Fixed) {
        this.version931Fixed = version931Fixed;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean getGender() {
        return gender;
    }

    public Calendar getSleepingTimeEnd() {
        return sleepingTimeEnd;
    }

    public boolean isButtonContinueShowNotification() {
        return buttonContinueShowNotification;
    }

    public void setAmazfitMenuDisplayTimer(boolean amazfitMenuDisplayTimer) {
        this.amazfitMenuDisplayTimer = amazfitMenuDisplayTimer;
    }

    public void setButtonDisplaySongTitle(boolean buttonDisplaySongTitle) {
        this.buttonDisplaySongTitle = buttonDisplaySongTitle;
    }

    public void setDisableHomeButton(boolean disableHomeButton) {
        this.disableHomeButton = disableHomeButton;
    }

    public void setHeartMonitorNextAlarm(long heartMonitorNextAlarm) {
        this.heartMonitorNextAlarm = heartMonitorNextAlarm;
    }

    public void setKeepNotificationWatch(boolean keepNotificationWatch) {
        this.keepNotificationWatch = keepNotificationWatch;
    }

    public void setPhoneLostMinutes(int phoneLostMinutes) {
        this.phoneLostMinutes = phoneLostMinutes;
    }

    public void setSleepParserVersion(int sleepParserVersion) {
        this.sleepParserVersion = sleepParserVersion;
    }

    public void setWaist(int waist, int waistUnit) {
        this.waist = waist;
        this.waistUnit = waistUnit;
    }

    public void setWeight(int weight, int weightProfileUnit) {
        this.weight = weight;
        this.weightProfileUnit = weightProfileUnit;
    }

    public boolean hasButtonActionsEnabled() {
        // This is true only when a button is available, the button mode is the actions mode, and
        // at least one button, lift or call action is switched on.
        return isButtonAvailable() && buttonMode == ButtonActionHelper.MODE_ACTIONS && (buttonActionEnabled || button2ActionEnabled
                || button3ActionEnabled || liftActionEnabled || lift2ActionEnabled || lift3ActionEnabled
                || buttonAnswerCall || buttonRejectCall || buttonMuteCall);
    }

    public int getButtonSilentPhoneAction() {
        return buttonSilentPhoneAction;
    }

    // Next workout refresh time, depending on the workout mode
    public long getWorkoutNextUpdateTime() {
        // Returns 0 when no workout session is active, so callers can read 0 as "no refresh due".
        if (!workoutSession) {
            return 0L;
        }
        long interval = 30000L;
        // Mode 2 refreshes every 60 s, mode 3 every 5 minutes, and any other mode every 30 s.
        if (getWorkoutMode() == 2) {
            interval = 60000L;
        } else if (getWorkoutMode() == 3) {
            interval = 300000L;
        }
        return new Date().getTime() + interval;
    }

    public Calendar getSleepingTimeEndWeekend() {
        return sleepingTimeEndWeekend;
    }

    public WorkoutInfo getWorkoutProfile(int workoutType, boolean createIfMissing) {
        // The map is created lazily because a deserialized object may not have one.
        if (mWorkoutProfiles == null) {
            mWorkoutProfiles = new HashMap<>();
        }
        WorkoutInfo info = mWorkoutProfiles.get(workoutType);
        // The default profile is returned from getDefaultWorkoutInfo without being added to the
        // map here. Callers that need it stored must save it themselves. With createIfMissing
        // false, a missing type returns null.
        if (createIfMissing && info == null) {
            return getDefaultWorkoutInfo(workoutType);
        }
        return info;
    }

    public void setAmazfitMenuDisplayWeather(boolean amazfitMenuDisplayWeather) {
        this.amazfitMenuDisplayWeather = amazfitMenuDisplayWeather;
    }

    public void setButtonDisplaySongTitleIncludeNotifTitle(boolean buttonDisplaySongTitleIncludeNotifTitle) {
        this.buttonDisplaySongTitleIncludeNotifTitle = buttonDisplaySongTitleIncludeNotifTitle;
    }

    public void setDisableHomeCalories(boolean disableHomeCalories) {
        this.disableHomeCalories = disableHomeCalories;
    }

    public void setHeartMonitorOptimizeDisable(boolean heartMonitorOptimizeDisable) {
        this.heartMonitorOptimizeDisable = heartMonitorOptimizeDisable;
    }

    public void setMiBandPasswordLock(boolean miBandPasswordLock) {
        this.miBandPasswordLock = miBandPasswordLock;
    }

    public void setPhoneLostMinutesLastSaved(int phoneLostMinutesLastSaved) {
        this.phoneLostMinutesLastSaved = phoneLostMinutesLastSaved;
    }

    public void setSleepSyncGFitAuto(boolean sleepSyncGFitAuto) {
        this.sleepSyncGFitAuto = sleepSyncGFitAuto;
    }

    // Estimates the max heart rate from the age and derives the zone limits from it
    public void calculateHeartZones(boolean useBandAge) {
        byte[] userInfo;
        int age;
        if (useBandAge && (userInfo = this.userInfo) != null && userInfo.length > 5) {
            age = userInfo[5];
        } else {
            age = getAge(false);
        }
        double ageValue = age == 0 ? 30 : age;
        // Example for age 30: 205.8 - 30 * 0.685 = 185.25, which rounds to 185. Zone 1 is the full
        // maximum and each later zone is 10 points lower, so zones 2 to 6 come out as 167, 148,
        // 130, 111 and 93.
        int maxHeartRate = (int) Math.round(205.8 - ageValue * 0.685);
        heartMHR = maxHeartRate;
        heartZone1 = maxHeartRate;
        heartZone2 = (int) Math.round(((double) maxHeartRate) * 0.9);
        // Zones 3 to 6 are based on heartMHR, which was set to maxHeartRate on the line above, so
        // all six zones scale from the same value.
        heartZone3 = (int) Math.round(((double) heartMHR) * 0.8);
        heartZone4 = (int) Math.round(((double) heartMHR) * 0.7);
        heartZone5 = (int) Math.round(((double) heartMHR) * 0.6);
        heartZone6 = (int) Math.round(((double) heartMHR) * 0.5);
    }

    public int getAutoSyncDataMiBandMinutes() {
        // A stored 0 counts as unset and becomes 30.
        if (autoSyncDataMiBandMinutes == 0) {
            autoSyncDataMiBandMinutes = 30;
        }
        return autoSyncDataMiBandMinutes;
    }

    public int getHeartMonitorMode() {
        return heartMonitorMode;
    }

    public int getMediaProjectionFrequency() {
        // A stored 0 becomes 30, and any value below 10 is raised to 10. Example: a stored 5 gives
        // 10.
        if (mediaProjectionFrequency == 0) {
            mediaProjectionFrequency = 30;
        }
        if (mediaProjectionFrequency < 10) {
            mediaProjectionFrequency = 10;
        }
        return mediaProjectionFrequency;
    }

    public long getNormalDelay() {
        return normalDelay;
    }

    public Calendar getSleepingTimeStart() {
        return sleepingTimeStart;
    }

    public int getWorkoutSpeedUnit(boolean normalized) {
        if (normalized) {
            int workoutSpeedUnit = this.workoutSpeedUnit;
            // When normalized, units 3, 4 and 6 are reported as unit 1. Every other unit, and
            // every unit when not normalized, is returned as stored.
            if (workoutSpeedUnit == 3 || workoutSpeedUnit == 4 || workoutSpeedUnit == 6) {
                return 1;
            }
        }
        return this.workoutSpeedUnit;
    }
}
