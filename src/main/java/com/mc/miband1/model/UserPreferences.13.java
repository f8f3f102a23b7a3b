package com.mc.miband1.model;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.model3.WorkoutInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.tables37.AlexaManager;
import app.tables8.PacketParser;
import app.model2.TitleItem;
import app.model2.QuietHoursRule;
import app.model2.ButtonAction;
import app.model2.WebhookSettings;
import app.model2.WatchFace;
import app.model2.RuntimeFieldTag;
import app.model2.IntMetrics;
import app.model2.FlagSource;
import app.model2.TextSource;
import app.model2.DeviceState;
import app.model2.MetricsSource;
import app.text2.AppConstants;

// Getters, setters and helpers for the settings, with the lazily created collections and the tests on the band family.
public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {
    @RuntimeFieldTag
    public long miBandUserID;
    private String wakeUpCustomPattern;
    private int heartGraphHideDiffPerc;
    private int heartGraphHideDiffMinutes;
    public HashMap<String, ArrayList<TitleItem>> quickRepliesCustom;
    public Calendar additionalSilentTimeStart;
    public Calendar additionalSilentTimeStartWeekend;
    private int buttonAction;
    private int button3Action;
    private boolean continueRemindAfterUnlock;
    private boolean alertLicenseCheck2;
    private boolean disableAutoBackup;
    public int distanceUnit;
    private boolean weatherDisable;
    private int workoutAutoPauseSpeed;
    private boolean miBand2GoalNotifications;
    private int miband2WristStart;
    private int miband2WristEnd;
    private long lastMissingDataSyncWarning;
    private int neck;
    private int neckUnit;
    private boolean customValues;
    @RuntimeFieldTag
    public int lastMiFitInstalledStatus;
    private boolean autoRefreshWidget;
    private int temperatureUnit;
    private int miband2TextMultipleDelay;
    private boolean ignoreSyncMiBandData;
    private int wakeUpInitialSteps;
    private String wakeUpRingtone;
    private boolean wakeUpSmartAlarmRing;
    private String wakeUpSmartAlarmRingtone;
    private boolean workoutAssistanceTimerShowValue;
    private boolean workoutHeartAlertLowTTS;
    private int workoutPauseTotalSeconds;
    private int workoutAssistanceTimerSecond;
    private boolean workoutAssistanceTimerSet;
    private boolean workoutAssistanceTimerSecondSet;
    private boolean buttonsDisabled;
    private boolean button2ActionEnabled;
    private boolean button3ActionEnabled;
    private boolean miBand2Wrist;
    private boolean miBand2NotificationLost;
    private int miBand2TimeFormat;
    private boolean sleepGraphDayHeartDisable;
    private boolean sleepGraphDayHeartMin;
    private boolean sleepGraphDetailsHeartAvgMode;
    private boolean sleepAsAndroidDisable;
    private boolean sleepAsAndroidDisableAlarms;
    private boolean disableTabSteps;
    private boolean disableTabSleep;
    private boolean enableHomeStopWatch;
    private boolean notificationHideMode;
    private boolean notificationHideHeart;
    private int idleAlertMorningStart;
    private int idleAlertMorningEnd;
    private int idleAlertAfternoonStart;
    private int idleAlertAfternoonEnd;
    private int idleAlertInterval;
    private boolean ignoreSyncMiFit;
    private boolean disableAskNotificationAccess;
    private boolean cleanUpDisableNotificationText;
    private boolean customFontRussianMode;
    private int buttonMode;
    private boolean heartGraphHideFailedReads;
    private boolean workoutHeartAlertZones;
    private boolean workoutHeartAlertZonesTTS;
    private boolean workoutHeartAlertZonesDisplay;
    private String weatherInfo;
    private long weatherCurrentTimestamp;
    private long weatherLastSync;
    private long weatherNextAutoRefresh;
    private long weatherNextAutoRefreshCurrent;
    private VibrationPattern workoutAutoPauseVibr;
    private boolean adsConsentDenied;
    private boolean appStatsConsentDenied;
    private boolean customFontEmojiMode;
    private boolean notificationHideWeather;
    private long wakeUpLastAlarmRunned;
    private String gmapsTextFields;
    private int gmapsRemindDistance;
    private boolean enableHomeStepsReset;
    private boolean sleepAsAndroidCustomAlarmVibrationEnabled;
    @SerializedName("buttonFindMyPhoneFTTTWebhook")
    private WebhookSettings buttonFindMyPhoneSettingAdd;
    private boolean alarmClockApp;
    private ArrayList<WatchFace> watchfaces;
    private boolean disableAppVersionBadge;
    private int gmapsPictureMode;
    private boolean watchfaceStock;
    @RuntimeFieldTag
    public String miBandAuthKey;
    private String internalUsage1;
    private ButtonAction buttonMusicNext;
    private int workoutAutoSyncTypeWalking;
    private int workoutAutoSyncTypeExercise;
    private boolean modeNotificationCustomized;
    private boolean watchfaceDeveloperMode;
    private boolean heartGraphHideDiff;
    private boolean alexaBackground;
    private boolean sleepAsAndroidDismissButton;
    private boolean autoSyncDataBandMorning;
    private boolean taskerEnable;
    private String taskerSecret;
    private boolean disableTabStress;
    private boolean stressAllDay;
    private boolean sleepBreathing;
    private boolean ignoreVibrateMode;
    private boolean ignoreSilenceMode;
    private boolean fastBluetoothConnect;
    private ArrayList<QuietHoursRule> alexaTriggersList;
    private boolean enableNotifyLog;
    private boolean disableTabSpo2;
    private boolean newFirmwareNotification;
    private boolean monitorSpo2;
    private int notificationIconStyle;
    private boolean wakeUpStepsDisabled;
    private String alexaLanguage;
    private boolean additionalSilentTimeWeekend;

    /**
     * Keys are matched ignoring case. If two keys differ only in case, the one found first in
     * HashMap order wins. The method returns null when no key matches, so callers must handle
     * null.
     */
    public ArrayList<TitleItem> getQuickReplyList(String id) {
        for(String name : getQuickRepliesCustom().keySet()) {
            if(id.equalsIgnoreCase(name)) {
                return quickRepliesCustom.get(name);
            }
        }
        return null;
    }

    public String getWakeUpCustomPattern() {
        
        return wakeUpCustomPattern;
    }

    
    /**
     * The speed is stored in the unit set by distanceUnit. When that is 1, it is scaled by 1.60934
     * and rounded. For example, 10 gives 16.09, which rounds to 16.
     */
    public int getWorkoutAutoPauseSpeed2() {
        if (distanceUnit == 1) {
            return (int)Math.round(workoutAutoPauseSpeed * 1.60934);
        } else {
            return workoutAutoPauseSpeed;
        }
    }

    public boolean isAdsConsentDenied() {
        return adsConsentDenied;
    }

    public boolean isAppStatsConsentDenied() {
        return appStatsConsentDenied;
    }

    public boolean isTestUser() {
        return miBandUserID == 1550050550L || miBandUserID == 1550060552L;
    }

    public boolean isEnableHomeStepsReset() {
        return enableHomeStepsReset;
    }

    public boolean isIgnoreSilenceMode() {
        return ignoreSilenceMode;
    }

    public boolean isModeNotificationCustomized() {
        return modeNotificationCustomized;
    }

    public boolean isSleepBreathing() {
        return sleepBreathing;
    }

    public boolean isWakeUpSmartAlarmRing() {
        return wakeUpSmartAlarmRing;
    }

    public boolean isWorkoutHeartAlertLowTTS() {
        return workoutHeartAlertLowTTS;
    }



    public void setAdditionalSilentTimeStart(Calendar additionalSilentTimeStart) {
        this.additionalSilentTimeStart = additionalSilentTimeStart;
    }

    public void setButton2ActionEnabled(boolean button2ActionEnabled) {
        this.button2ActionEnabled = button2ActionEnabled;
    }

    public void setCleanUpDisableNotificationText(boolean cleanUpDisableNotificationText) {
        this.cleanUpDisableNotificationText = cleanUpDisableNotificationText;
    }

    public void setDisableTabSleep(boolean disableTabSleep) {
        this.disableTabSleep = disableTabSleep;
    }

    public void setHeartGraphHideDiff(boolean heartGraphHideDiff) {
        this.heartGraphHideDiff = heartGraphHideDiff;
    }

    public void setIdleAlertAfternoonEnd(int idleAlertAfternoonEnd) {
        this.idleAlertAfternoonEnd = idleAlertAfternoonEnd;
    }

    public void setMiBand2GoalNotifications(boolean miBand2GoalNotifications) {
        this.miBand2GoalNotifications = miBand2GoalNotifications;
    }

    public void setNotificationHideHeart(boolean notificationHideHeart) {
        this.notificationHideHeart = notificationHideHeart;
    }

    public void setSleepAsAndroidCustomAlarmVibrationEnabled(boolean sleepAsAndroidCustomAlarmVibrationEnabled) {
        this.sleepAsAndroidCustomAlarmVibrationEnabled = sleepAsAndroidCustomAlarmVibrationEnabled;
    }

    public void setStressAllDay(boolean stressAllDay) {
        this.stressAllDay = stressAllDay;
    }

    public void setWeatherCurrentTimestamp(long weatherCurrentTimestamp) {
        this.weatherCurrentTimestamp = weatherCurrentTimestamp;
    }

    public void setWorkoutAssistanceTimerSecond(int workoutAssistanceTimerSecond) {
        this.workoutAssistanceTimerSecond = workoutAssistanceTimerSecond;
    }

    /**
     * The listed band families always report the capability. Any other band depends on bit 4 of
     * the parser's second mask, and a null parser gives false.
     */
    public boolean isCapabilityAvailable(PacketParser packetParser) {
        if(isPanguBand6() || isMiliYorkBand() || isComoBand() || isVeniceBand() || isSleepTrackingEnabled() || isSpecialBand() || isMiliBandFamily2() || isMiliBlancFamily()) {
            return true;
        }
        return packetParser != null && packetParser.isSetInSecondMask(4);
    }

    @Override
    public void setStepCount(long stepCount) {
        this.wakeUpLastAlarmRunned = stepCount;
    }

    public String getAlexaLanguage() {
        return alexaLanguage;
    }

    public WebhookSettings getButtonFindMyPhoneSettings() {
        // This is created lazily so callers never get null.
        if(buttonFindMyPhoneSettingAdd == null) {
            buttonFindMyPhoneSettingAdd = new WebhookSettings();
        }
        return buttonFindMyPhoneSettingAdd;
    }

    public int getGmapsPictureMode() {
        return gmapsPictureMode;
    }

    public String getInternalUsage1() {
        return internalUsage1;
    }

    /**
     * 0 means unset and becomes 6. Values from 1 to 3, and any negative value, are raised to 4
     * unless customValues is set. The corrected value is written back to the field, so the raw
     * stored value is lost after the first read.
     */
    public int getMiband2TextMultipleDelay() {
        if(miband2TextMultipleDelay == 0) {
            miband2TextMultipleDelay = 6;
        } else if(miband2TextMultipleDelay <= 3) {
            if(!customValues) {
                miband2TextMultipleDelay = 4;
            }
        }
        return miband2TextMultipleDelay;
    }

    /**
     * This is created lazily, so this getter never returns null. The other map helpers read
     * through it.
     */
    public HashMap<String, ArrayList<TitleItem>> getQuickRepliesCustom() {
        if(quickRepliesCustom == null) {
            quickRepliesCustom = new HashMap<>();
        }
        return quickRepliesCustom;
    }

    public int getWakeUpInitialSteps() {
        return wakeUpInitialSteps;
    }

    public VibrationPattern getWorkoutAutoPauseVibr() {
        if(workoutAutoPauseVibr == null) {
            workoutAutoPauseVibr = new VibrationPattern();
        }
        return workoutAutoPauseVibr;
    }

    public boolean isAlarmClockApp() {
        return alarmClockApp;
    }

    public boolean isMiBandAuthKeyEmpty() {
        // A null key and an empty key both count as empty.
        return TextUtils.isEmpty(miBandAuthKey);
    }

    public boolean isDisableAppVersionBadge() {
        return disableAppVersionBadge;
    }

    public boolean isEnableHomeStopWatch() {
        return enableHomeStopWatch;
    }

    public boolean isIgnoreSyncMiBandData() {
        return ignoreSyncMiBandData;
    }

    public boolean isMonitorSpo2() {
        return monitorSpo2;
    }

    public boolean isSleepGraphDayHeartDisable() {
        return sleepGraphDayHeartDisable;
    }

    public boolean isWakeUpStepsDisabled() {
        return wakeUpStepsDisabled;
    }

    public boolean isWorkoutHeartAlertZones() {
        return workoutHeartAlertZones;
    }

    public void setAdditionalSilentTimeStartWeekend(Calendar additionalSilentTimeStartWeekend) {
        this.additionalSilentTimeStartWeekend = additionalSilentTimeStartWeekend;
    }

    public void setButton3Action(int button3Action) {
        this.button3Action = button3Action;
    }

    public void setContinueRemindAfterUnlock(boolean continueRemindAfterUnlock) {
        this.continueRemindAfterUnlock = continueRemindAfterUnlock;
    }

    public void setDisableTabSpo2(boolean disableTabSpo2) {
        this.disableTabSpo2 = disableTabSpo2;
    }

    public void setHeartGraphHideDiffMinutes(int heartGraphHideDiffMinutes) {
        this.heartGraphHideDiffMinutes = heartGraphHideDiffMinutes;
    }

    public void setIdleAlertAfternoonStart(int idleAlertAfternoonStart) {
        this.idleAlertAfternoonStart = idleAlertAfternoonStart;
    }

    public void setMiBand2NotificationLost(boolean miBand2NotificationLost) {
        this.miBand2NotificationLost = miBand2NotificationLost;
    }

    public void setNotificationHideMode(boolean notificationHideMode) {
        this.notificationHideMode = notificationHideMode;
    }

    public void setSleepAsAndroidDisable(boolean sleepAsAndroidDisable) {
        this.sleepAsAndroidDisable = sleepAsAndroidDisable;
    }

    public void setTaskerEnable(boolean taskerEnable) {
        this.taskerEnable = taskerEnable;
    }

    public void setWeatherDisable(boolean weatherDisable) {
        // Both scheduled refresh times are cleared to 0 whenever the flag changes, so the next
        // scheduling check does not wait for an old time.
        this.weatherDisable = weatherDisable;
        weatherNextAutoRefresh = 0;
        weatherNextAutoRefreshCurrent = 0;
    }

    public void setWorkoutAssistanceTimerSecondSet(boolean workoutAssistanceTimerSecondSet) {
        this.workoutAssistanceTimerSecondSet = workoutAssistanceTimerSecondSet;
    }

    
    
    public boolean isCustomDeviceVariant() {
        return isPanguBand6() || isKongmingFamilyBand() || isComoBand() || isVeniceBand() || isSleepTrackingEnabled() || isSpecialBand() || isMiliBlancFamily();
    }

    // Neck size in centimeters
    @Override
    public int getCountE() {
        // neckUnit 1 means the value is stored in inches and is converted with 2.54 cm per inch.
        // For example, 15 gives 38.1, which rounds to 38. Any other unit value is returned
        // unchanged.
        if(neckUnit == 1) {
            return (int) Math.round(neck * 2.54);
        } else {
            return neck;
        }
    }

    /**
     * The existing entry is removed first, so re-adding a watchface leaves one entry at the end of
     * the list with a fresh added timestamp. Which entry counts as equal depends on
     * WatchFace.equals.
     */
    public void addWatchface(WatchFace watchFace) {
        if(watchfaces == null) {
            watchfaces = new ArrayList<>();
        }
        watchfaces.remove(watchFace);
        watchFace.setAdded(System.currentTimeMillis());
        watchfaces.add(watchFace);
    }

    /**
     * When no rule has this id, a new rule is returned but not added to the list. Changes to it
     * are not kept unless the caller stores it.
     */
    public QuietHoursRule getAlexaTrigger(int id) {

        for(QuietHoursRule alexaTrigger : getAlexaTriggersList()) {
            if(alexaTrigger.id == id) {
                return alexaTrigger;
            }
        }

        QuietHoursRule alexaTrigger = new QuietHoursRule(id);

        return alexaTrigger;
    }

    /**
     * Branch order matters. The first family check forces STATE_NONE and the workout-capable check
     * forces STATE_DOUBLE, each unless button performance mode is allowed. Only then are user
     * choices kept. The result is written back into buttonMode, so a read can change the stored
     * setting.
     */
    public int getButtonMode() {
        if((isMiliHawkFamily() || isMiliBandFamily() || isMiliVultureBand() || isMiAnetoOrAresDevice() || isVergeDevice() || isMiliBlancFamily()) && !isButtonPerformanceModeAllow()) {
            buttonMode = ButtonActionHelper.STATE_NONE;
        } else if(isWorkoutCapable() && !isButtonPerformanceModeAllow()) {
            buttonMode = ButtonActionHelper.STATE_DOUBLE;
        } else {
            // A stored NONE is turned into DOUBLE when the band supports it. The next check can
            // still turn it back to NONE when the smart feature is on, so this pair must keep this
            // order.
            if(buttonMode == ButtonActionHelper.STATE_NONE && isMiliBandSupported()) {
                buttonMode = ButtonActionHelper.STATE_DOUBLE;
            }

            if(buttonMode != ButtonActionHelper.STATE_NONE && isSmartFeatureEnabled()) {
                buttonMode = ButtonActionHelper.STATE_NONE;
            }
        }

        return buttonMode;
    }

    public int getGmapsRemindDistance() {
        // 0 means unset and becomes 500, so a distance of 0 can never be kept.
        if(gmapsRemindDistance == 0) {
            gmapsRemindDistance = 500;
        }
        return gmapsRemindDistance;
    }

    public int getLastMiFitInstalledStatus() {
        return lastMiFitInstalledStatus;
    }

    public int getMiband2WristEnd() {
        return miband2WristEnd;
    }

    public List<String> getQuickReplyKeysSorted() {
        List<String> list = new ArrayList<>();
        list.addAll(getQuickRepliesCustom().keySet());

        // The sort ignores case by lowercasing with the default locale. Null or non-string entries
        // compare as equal.
        Collections.sort(list, new Comparator<Object>() {

            @Override
            public int compare(final Object o1, final Object o2) {
                if (o1==null || o2 == null || !(o1 instanceof String) || !(o2 instanceof String)) {
                    return 0;
                }
                return ((String) o1).toLowerCase().compareTo(((String) o2).toLowerCase());
            }
        });

        return list;
    }

    public String getWakeUpRingtone() {
        // An empty ringtone is normalized to null and stored that way, so callers only need to
        // check for null.
        if(wakeUpRingtone != null && wakeUpRingtone.isEmpty()) {
            wakeUpRingtone = null;
        }
        
        return wakeUpRingtone;
    }

    public int getWorkoutAutoSyncTypeExercise() {
        // 0 means unset and becomes 15, so 0 cannot be stored.
        if(workoutAutoSyncTypeExercise == 0) {
            workoutAutoSyncTypeExercise = 15;
        }
        return workoutAutoSyncTypeExercise;
    }

    public boolean isAlertLicenseCheck2() {
        return alertLicenseCheck2;
    }

    public boolean isAutoRefreshWidget() {
        return autoRefreshWidget;
    }

    public boolean isDisableAskNotificationAccess() {
        return disableAskNotificationAccess;
    }

    public boolean isEnableNotifyLog() {
        return enableNotifyLog;
    }

    public boolean isIgnoreSyncMiFit() {
        return ignoreSyncMiFit;
    }

    public boolean containsWatchface(WatchFace watchFace) {
        return getWatchfaces().contains(watchFace);
    }

    public boolean isSleepGraphDayHeartMin() {
        return sleepGraphDayHeartMin;
    }

    public boolean isWatchfaceDeveloperMode() {
        return watchfaceDeveloperMode;
    }

    public boolean isWorkoutHeartAlertZonesDisplay() {
        return workoutHeartAlertZonesDisplay;
    }



    public void setAdditionalSilentTimeWeekend(boolean additionalSilentTimeWeekend) {
        this.additionalSilentTimeWeekend = additionalSilentTimeWeekend;
    }

    public void setButton3ActionEnabled(boolean button3ActionEnabled) {
        this.button3ActionEnabled = button3ActionEnabled;
    }

    public void setCustomFontEmojiMode(boolean customFontEmojiMode) {
        this.customFontEmojiMode = customFontEmojiMode;
    }

    public void setDisableTabSteps(boolean disableTabSteps) {
        this.disableTabSteps = disableTabSteps;
    }

    public void setHeartGraphHideDiffPerc(int heartGraphHideDiffPerc) {
        this.heartGraphHideDiffPerc = heartGraphHideDiffPerc;
    }

    // Times in minutes of the day: 9:00-12:00 and 14:00-17:00
    public void setDefaultIdleAlerts() {
        idleAlertMorningStart = 540;
        idleAlertMorningEnd = 720;
        idleAlertAfternoonStart = 840;
        idleAlertAfternoonEnd = 1020;
    }

    public void setMiBand2TimeFormat(int miBand2TimeFormat) {
        this.miBand2TimeFormat = miBand2TimeFormat;
    }

    public void setNotificationHideWeather(boolean notificationHideWeather) {
        this.notificationHideWeather = notificationHideWeather;
    }

    public void setSleepAsAndroidDisableAlarms(boolean sleepAsAndroidDisableAlarms) {
        this.sleepAsAndroidDisableAlarms = sleepAsAndroidDisableAlarms;
    }

    public void setTaskerSecret(String taskerSecret) {
        this.taskerSecret = taskerSecret;
    }

    public void setWeatherInfo(String weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setWorkoutAssistanceTimerSet(boolean workoutAssistanceTimerSet) {
        this.workoutAssistanceTimerSet = workoutAssistanceTimerSet;
    }

    public void toggleButtonsDisabled() {
        buttonsDisabled = !buttonsDisabled;
    }

    @Override
    public boolean isLocked() {
        // Apart from the flag check, the lock applies to firmware versions containing either
        // prefix, matched case-insensitively, or to band names containing both "stratos" and "3".
        // The name match is case-sensitive, and && binds tighter than ||.
        return AppConstants.isFlagOff() && (getFirmwareVersion().toLowerCase().contains("everest2-") || getFirmwareVersion().toLowerCase().contains("everest2us-") || getMiBandName().contains("stratos") && getMiBandName().contains("3"));
    }

    public void addWorkoutPauseTotalSeconds(int seconds) {
        // This accumulates without a bound or reset, so the caller decides when the total starts
        // over.
        this.workoutPauseTotalSeconds += seconds;
    }

    public ArrayList<QuietHoursRule> getAlexaTriggersList() {
        if(alexaTriggersList == null) {
            alexaTriggersList = new ArrayList<>();
        }
        // This runs on every read, so the returned list always passes through ensureAllWeekdays,
        // even when it was just created empty.
        AlexaManager.ensureAllWeekdays(alexaTriggersList);
        return alexaTriggersList;
    }

    public ButtonAction getButtonMusicNext() {
        if(buttonMusicNext == null) {
            buttonMusicNext = new ButtonAction();
        }
        // The type is reset to 202 on every read, so any other type that was stored is
        // overwritten.
        buttonMusicNext.setType(202);
        return buttonMusicNext;
    }

    /**
     * The default depends on the band type but is computed only while the field is null. After
     * that it is stored, so a later change of band keeps the first default.
     */
    public String getGmapsTextFields() {
        if(gmapsTextFields == null) {
            if (isSelected()) {
                gmapsTextFields = "9,5,6";
            } else if (isBand2Series()) {
                gmapsTextFields = "4,3";
            } else {
                gmapsTextFields = "4,10,9,5,6";
            }
        }
        return gmapsTextFields;
    }

    public long getLastMissingDataSyncWarning() {
        return lastMissingDataSyncWarning;
    }

    public int getMiband2WristStart() {
        return miband2WristStart;
    }

    /**
     * Only the upper bound is checked, so id must not be negative. An id past the end gives the
     * empty string.
     */
    public String getQuickReplyText(int id, String packageName) {
        ArrayList<TitleItem> quickReplies = getQuickRepliesFor(true, packageName);
        String text = "";
        if(id < quickReplies.size()) {
            text = quickReplies.get(id).getLabel();
        }

        return text;
    }

    public String getWakeUpSmartAlarmRingtone() {
        // An empty string is normalized to null and stored, matching getWakeUpRingtone.
        if(wakeUpSmartAlarmRingtone != null && wakeUpSmartAlarmRingtone.isEmpty()) {
            wakeUpSmartAlarmRingtone = null;
        }
        
        return wakeUpSmartAlarmRingtone;
    }

    public int getWorkoutAutoSyncTypeWalking() {
        // 0 means unset and becomes 3, so 0 cannot be stored.
        if(workoutAutoSyncTypeWalking == 0) {
            workoutAutoSyncTypeWalking = 3;
        }
        return workoutAutoSyncTypeWalking;
    }

    public boolean isAlexaBackground() {
        return alexaBackground;
    }

    public boolean isAutoSyncDataBandMorning() {
        return autoSyncDataBandMorning;
    }

    public boolean isDisableAutoBackup() {
        return disableAutoBackup;
    }

    public boolean isFastBluetoothConnect() {
        return fastBluetoothConnect;
    }

    public boolean isIgnoreVibrateMode() {
        return ignoreVibrateMode;
    }



    public boolean isNewFirmwareNotification() {
        return newFirmwareNotification;
    }

    public boolean isSleepGraphDetailsHeartAvgMode() {
        return sleepGraphDetailsHeartAvgMode;
    }

    public boolean isWatchfaceStock() {
        return watchfaceStock;
    }

    public boolean isWorkoutHeartAlertZonesTTS() {
        return workoutHeartAlertZonesTTS;
    }

    public void setAdsConsentDenied(boolean adsConsentDenied) {
        this.adsConsentDenied = adsConsentDenied;
    }

    public void setButtonAction(int buttonAction) {
        this.buttonAction = buttonAction;
    }

    public void setCustomFontRussianMode(boolean customFontRussianMode) {
        this.customFontRussianMode = customFontRussianMode;
    }

    public void setDisableTabStress(boolean disableTabStress) {
        this.disableTabStress = disableTabStress;
    }

    public void setHeartGraphHideFailedReads(boolean heartGraphHideFailedReads) {
        this.heartGraphHideFailedReads = heartGraphHideFailedReads;
    }

    public void setIdleAlertInterval(int idleAlertInterval) {
        this.idleAlertInterval = idleAlertInterval;
    }

    public void setMiBand2Wrist(boolean miBand2Wrist) {
        this.miBand2Wrist = miBand2Wrist;
    }

    public void setNotificationIconStyle(int notificationIconStyle) {
        this.notificationIconStyle = notificationIconStyle;
    }

    public void setSleepAsAndroidDismissButton(boolean sleepAsAndroidDismissButton) {
        this.sleepAsAndroidDismissButton = sleepAsAndroidDismissButton;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setWeatherLastSync(long weatherLastSync) {
        this.weatherLastSync = weatherLastSync;
    }

    public void setWorkoutAssistanceTimerShowValue(boolean workoutAssistanceTimerShowValue) {
        this.workoutAssistanceTimerShowValue = workoutAssistanceTimerShowValue;
    }

    /**
     * This switches between the two ids accepted by isTestUser. Any other id becomes 1550060552.
     * The user info is rebuilt afterwards so the new id takes effect.
     */
    public void toggleMiBandUserId() {
        if(getMiBandUserID() == 1550060552L) {
            miBandUserID = 1550050550L;
        } else {
            miBandUserID = 1550060552L;
        }
        buildUserInfo(null, true);
    }

    @Override
    public boolean isWorn() {
        return wakeUpSmartAlarmManual;
    }

    public void putWorkoutProfile(int profile, WorkoutInfo workoutInfo) {
        // The map is created on first put. A later put with the same profile replaces the earlier
        // entry.
        if(mWorkoutProfiles == null) {
            mWorkoutProfiles = new HashMap<>();
        }

        mWorkoutProfiles.put(profile, workoutInfo);
    }

    public String getAlexaVoicePlugin() {
        return alexaVoicePlugin;
    }

    public ButtonAction getButtonMusicNext2() {
        if(buttonMusicNext2 == null) {
            buttonMusicNext2 = new ButtonAction();
        }
        // The type is reset to 212 on every read, overriding the stored type.
        buttonMusicNext2.setType(212);
        return buttonMusicNext2;
    }

    public String getGmapsTitleFields() {
        // && binds tighter than ||, so the smart feature alone is enough to choose "3". Otherwise
        // the field is set to the empty string, which is not null, so the default is never
        // recomputed.
        if(gmapsTitleFields == null) {
            if(isVisible() && !isBand2Series() || isSmartFeatureEnabled()) {
                gmapsTitleFields = String.valueOf(3);
            } else {
                gmapsTitleFields = "";
            }
        }
        return gmapsTitleFields;
    }

    public long getLastObbeLiaStart() {
        return lastObbeLiaStart;
    }

    public int getMibandChimeEnd() {
        // 0 means unset. The default is 21 * 60 = 1260 minutes of the day, which is 21:00.
        if(mibandChimeEnd == 0) {
            mibandChimeEnd = 21 * 60;
        }
        return mibandChimeEnd;
    }

    // A stored value of 0 means the default for the band, which is not saved
    public int getRTLNotificationCharactersLine() {
        int charactersLine = RTLNotificationCharactersLine;
        if(charactersLine == 0) {
            if(isPeytoBandSource() || isTonlesapBand() || isComoBand()) {
                charactersLine = 18;
            } else if(isMiliCincoFamily() || isKongmingFamilyBand() || isPanguBand6()) {
                charactersLine = 10;
            } else if(isSpecialBandFamily()) {
                charactersLine = 20;
            } else {
                charactersLine = 8;
            }
        }
        return charactersLine;
    }

    public VibrationPattern getWakeUpSmartAlarmVibr() {
        if(wakeUpSmartAlarmVibr == null) {
            wakeUpSmartAlarmVibr = new VibrationPattern();
        }
        return wakeUpSmartAlarmVibr;
    }

    public int getWorkoutButtonAction() {
        return workoutButtonAction;
    }
}
