package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.mc.mibandlite1.R;

import app.text2.AppConstants;
import app.tables17.DeviceModel;
import app.tables17.DeviceRecord;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import app.obnotix.AppSetting;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.NotificationRule;
import app.model2.RuntimeFieldTag;
import app.model2.SimpleNotification;
import app.model2.TextSource;
import app.model2.TitleItem;
import app.model2.VoiceAlert;
import app.model2.WatchFace;
import app.model2.WebhookSettings;
import util.Features;

/**
 * Stores the user's settings and band identity. Many getters lazily replace a null or zero field
 * with a default and write it back, so the first read changes the stored state and later reads
 * return the same instance.
 */
public class UserPreferences implements DeviceState, FlagSource, IntMetrics, TextSource, MetricsSource, Parcelable, Serializable {
    private int activityFactor;
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    private int mBandColourDefault = -14917889;
    @Deprecated
    @RuntimeFieldTag
    private int miBandUID;
    @RuntimeFieldTag
    public long miBandUserID;
    private long v2AlertDelay;
    public int stepsMaxDaily;
    public Calendar additionalSilentTimeEnd;
    public Calendar additionalSilentTimeEndWeekend;
    private int button2Action;
    public int distanceUnit;
    private boolean notificationHideButton;
    public int gfitAutoSyncPeriod;
    public int stepsGraphInterval;
    public boolean heartGraphCollapse;
    private int homeHeartMode;
    private int workoutAutoPauseSpeed;
    private int caloriesGraphInterval;
    private boolean miBand2DisplaySteps;
    private boolean miBand2DisplayDistance;
    private boolean miBand2DisplayHeartRate;
    private int miband2NotificationLostEnd;
    private boolean modeFirstNotificationTime;
    public int version;
    @RuntimeFieldTag
    public int birthdayYear;
    @RuntimeFieldTag
    public byte birthdayMonth;
    @RuntimeFieldTag
    public byte birthdayDay;
    private int waist;
    private int waistUnit;
    private int hip;
    private int hipUnit;
    private int caloriesUnit;
    private boolean ignoreNotificationsScreenOn;
    private boolean ignoreNotificationsScreenUnlocked;
    private boolean customValues;
    private int notificationHeartMode;
    @RuntimeFieldTag
    public int miFitInstalledForce;
    private boolean disableUIEffects;
    private boolean enableBackupGDrive2;
    private boolean showAllCaloriesHome;
    @RuntimeFieldTag
    private int miBandVersion;
    private boolean wakeUpSmartAlarmManual;
    private boolean wakeUpRepeatTuesday;
    private boolean wakeUpRepeatWednesday;
    private boolean wakeUpRing;
    private boolean stepsSyncGFitAuto;
    private VibrationPattern workoutAssistanceTimerVibr;
    private VibrationPattern workoutAssistanceTimerSecondVibr;
    private boolean heartAlertLow;
    private boolean workoutHeartAlertLow;
    private boolean workoutAssistanceRunnerTTS;
    private boolean workoutAssistanceTimer2ShowValue;
    private boolean workoutHeartAlertHighTTS;
    private boolean workoutHeartAlertHighDisplay;
    private boolean workoutHeartAlertLowDisplay;
    private int heartAlertLowValue;
    private int heartZone1;
    private double weightRangeFilterStart;
    private double weightRangeFilterEnd;
    private boolean weightRangeFilter;
    private String weightMiScaleMAC;
    private int workoutAssistanceTimer;
    private int workoutAssistanceTimerSecond;
    private boolean workoutAssistanceRunnerSet;
    @RuntimeFieldTag
    private String firmwareVersion;
    private boolean miFitAutoStart;
    private boolean miBand2DisplayCalories;
    private int miBand2DistanceFormat;
    private boolean sleepAsAndroidHeartMonitorDisable;
    private boolean sleepAsAndroidSnoozeButton;
    private boolean disableTabHome;
    private boolean disableTabHeart;
    private boolean disableTabReminders;
    private boolean disableTabButtonForce;
    private boolean notificationCustomColorHintHide;
    private boolean showHomeLastWeekAvg;
    private boolean simpleUIMode;
    private boolean idleAlert;
    private int idleAlertMorningStart;
    private boolean customFontRussianMode;
    private boolean skipMiFitConnection;
    private byte wearLocation;
    private int buttonCallIgnoreMode;
    private String weatherCurrent;
    private boolean ignoreRequestConnectionPriority;
    private boolean customFontEmojiMode;
    private int homeTheme;
    private String quickNoteTitle;
    private String quickNoteText;
    @RuntimeFieldTag
    private String firmwareGpsVersion;
    private int weightFatFormula;
    private boolean enableHomeMotivational2;
    private boolean disableTabMaps;
    private boolean caloriesBMRHide;
    private boolean caloriesStepsHide;
    private int buttonDNDAction;
    @SerializedName("buttonDNDIFTTTWebhook")
    private WebhookSettings buttonDNDSettingAdd;
    private ArrayList<WatchFace> watchfaces;
    private boolean watchfaceStock;
    @RuntimeFieldTag
    private DeviceRecord firmwareOtherVersion;
    private VibrationPattern incomingCallDefaultVibration;
    public boolean notificationClearPhone;
    private boolean notificationHideBattery;
    private ArrayList<TitleItem> quickReplies;
    private boolean disableWorkoutSecureToggle;
    private NotificationRule alexaAppNotification;
    private boolean sleepAsAndroidDismissButton;
    private ArrayList<VoiceAlert> alexaActions;
    private int stepsIntensiveGoal;
    @RuntimeFieldTag
    private int bandSource;
    private boolean ignoreRingMode;
    private String heartDeviceMAC;
    private String heartDeviceName;
    private String buttonCallHangupSMSMessage;
    private boolean sleepAsAndroidSpo2;
    private String weatherAqi;
    private boolean additionalSilentTime;
    private boolean additionalSilentTimeWeekend;

    public void setHeartAlertLow(boolean heartAlertLow) {
        this.heartAlertLow = heartAlertLow;
    }

    public void setHip(int hip, int hipUnit) {
        this.hip = hip;
        this.hipUnit = hipUnit;
    }

    public void setMiBand2DisplayCalories(boolean miBand2DisplayCalories) {
        this.miBand2DisplayCalories = miBand2DisplayCalories;
    }

    public void setNotificationClearPhone(boolean notificationClearPhone) {
        this.notificationClearPhone = notificationClearPhone;
    }

    public void setShowAllCaloriesHome(boolean showAllCaloriesHome) {
        this.showAllCaloriesHome = showAllCaloriesHome;
    }

    public void setStepsGraphInterval(int stepsGraphInterval) {
        this.stepsGraphInterval = stepsGraphInterval;
    }

    public void setWatchfaceStock(boolean watchfaceStock) {
        this.watchfaceStock = watchfaceStock;
    }

    public void setWorkoutAssistanceRunnerSet(boolean workoutAssistanceRunnerSet) {
        this.workoutAssistanceRunnerSet = workoutAssistanceRunnerSet;
    }

    public void setBandColourDefault(int mBandColourDefault) {
        this.mBandColourDefault = mBandColourDefault;
    }

    @Override
    public int getDistanceUnit() {
        return distanceUnit;
    }

    public int getActivityFactor() {
        return activityFactor;
    }

    public String getButtonCallHangupSMSMessage() {
        return buttonCallHangupSMSMessage;
    }

    public String getFirmwareGpsVersion() {
        // A null version is replaced by an empty string, so callers can read it without a null
        // check.
        if (firmwareGpsVersion == null) {
            firmwareGpsVersion = "";
        }
        return firmwareGpsVersion;
    }

    public int getIdleAlertMorningStart() {
        return idleAlertMorningStart;
    }

    /**
     * A zero user id is treated as unset, and the deprecated id is copied in once. After that the
     * deprecated field is no longer read unless the user id is reset to zero.
     */
    public long getMiBandUserID() {
        // Falls back to the deprecated id when no user id is set
        if (miBandUserID == 0L) {
            miBandUserID = miBandUID;
        }
        return miBandUserID;
    }

    public String getQuickNoteText() {
        if (quickNoteText == null) {
            quickNoteText = "";
        }
        return quickNoteText;
    }

    public long getV2AlertDelay() {
        return v2AlertDelay;
    }

    public int getWorkoutAssistanceTimerSecond() {
        return workoutAssistanceTimerSecond;
    }

    /**
     * A bound of 0 or less counts as unset, and the filter then stays inactive even when it is
     * switched on.
     */
    public boolean isWeightRangeFilterActive() {
        return weightRangeFilter && weightRangeFilterStart > 0.0 && weightRangeFilterEnd > 0.0;
    }

    /**
     * The && binds tighter than the ||, so the name check applies only when bandSource is unset.
     * Every branch still requires new devices to be enabled in Features.
     */
    public boolean isMiliBandFamily2() {
        return Features.isNewDevicesEnabled() && (bandSource == DeviceModel.MILI_ONYX.getCode() || bandSource == DeviceModel.MILI_ONYX_W.getCode()
                || bandSource == DeviceModel.MILI_CORSICA.getCode() || bandSource == DeviceModel.MILI_CORSICA_W.getCode()
                || bandSource == DeviceModel.MILI_OSPREY.getCode() || bandSource == DeviceModel.MILI_OSPREY_W.getCode()
                || isBandSourceUnset() && getMiBandName().contains(AppConstants.MILI_FAMILY_NAME));
    }

    public boolean isCustomFontEmojiMode() {
        return customFontEmojiMode;
    }

    public boolean isDisableUIEffects() {
        return disableUIEffects;
    }

    public boolean isIgnoreNotificationsScreenOn() {
        return ignoreNotificationsScreenOn;
    }

    public boolean isMiFitAutoStart() {
        return miFitAutoStart;
    }

    public boolean isSleepAsAndroidDismissButton() {
        return sleepAsAndroidDismissButton;
    }

    public boolean isWakeUpRepeatTuesday() {
        return wakeUpRepeatTuesday;
    }

    public boolean isWorkoutHeartAlertHighDisplay() {
        return workoutHeartAlertHighDisplay;
    }

    public void setActivityFactor(int activityFactor) {
        this.activityFactor = activityFactor;
    }

    public void setBirthdayDay(byte birthdayDay) {
        this.birthdayDay = birthdayDay;
    }

    public void setCaloriesBMRHide(boolean caloriesBMRHide) {
        this.caloriesBMRHide = caloriesBMRHide;
    }

    public void setDisableTabHeart(boolean disableTabHeart) {
        this.disableTabHeart = disableTabHeart;
    }

    public void setHeartAlertLowValue(int heartAlertLowValue) {
        this.heartAlertLowValue = heartAlertLowValue;
    }

    public void setHipUnit(int hipUnit) {
        this.hipUnit = hipUnit;
    }

    public void setMiBand2DisplayDistance(boolean miBand2DisplayDistance) {
        this.miBand2DisplayDistance = miBand2DisplayDistance;
    }

    public void setNotificationCustomColorHintHide(boolean notificationCustomColorHintHide) {
        this.notificationCustomColorHintHide = notificationCustomColorHintHide;
    }

    public void setShowHomeLastWeekAvg(boolean showHomeLastWeekAvg) {
        this.showHomeLastWeekAvg = showHomeLastWeekAvg;
    }

    public void setStepsIntensiveGoal(int stepsIntensiveGoal) {
        this.stepsIntensiveGoal = stepsIntensiveGoal;
    }

    public void setWatchfaces(ArrayList<WatchFace> watchfaces) {
        this.watchfaces = watchfaces;
    }

    public void setWorkoutAssistanceRunnerTTS(boolean workoutAssistanceRunnerTTS) {
        this.workoutAssistanceRunnerTTS = workoutAssistanceRunnerTTS;
    }

    public boolean isAnyFeatureEnabled2() {
        return isPanguBand6() || isKongmingFamilyBand() || isMiliCincoFamily() || isPeytoBandSource() || isMiliPeytoDevice()
                || isTonlesapBand() || isComoBand() || isSpecialBandFamily() || isMiliBandSupported() || isMiliBandFamily2()
                || isMiliYorkBand() || isMiliBlancFamily();
    }

    @Override
    public int getUserAge() {
        return getAge(false);
    }

    /**
     * Returns the text "Error" instead of throwing when the list is null or pos is out of range,
     * so callers always get a non-null label.
     */
    public String getAlexaActionText(int pos) {
        ArrayList<VoiceAlert> alexaActions = this.alexaActions;
        if (alexaActions != null && pos >= 0 && pos < alexaActions.size()) {
            return this.alexaActions.get(pos).getLabel();
        }
        return "Error";
    }

    public int getButtonCallIgnoreMode() {
        // Zero means unset and is replaced by mode 2, which is then stored. A mode of 0 can
        // therefore never be read back.
        if (buttonCallIgnoreMode == 0) {
            buttonCallIgnoreMode = 2;
        }
        return buttonCallIgnoreMode;
    }

    /**
     * A missing record is replaced by a new empty record, which is then stored and shared with
     * later callers.
     */
    public DeviceRecord getFirmwareOtherVersion() {
        if (firmwareOtherVersion == null) {
            firmwareOtherVersion = new DeviceRecord();
        }
        return firmwareOtherVersion;
    }

    public Date getIdleAlertMorningStartDate() {
        // idleAlertMorningStart is stored in minutes of the day
        Calendar instance = GregorianCalendar.getInstance();
        // For example, 450 gives 07:30. Seconds and milliseconds keep the current time's values,
        // and the date is today.
        instance.set(Calendar.HOUR_OF_DAY, idleAlertMorningStart / 60);
        instance.set(Calendar.MINUTE, idleAlertMorningStart % 60);
        return instance.getTime();
    }

    public int getMiBandVersion() {
        return miBandVersion;
    }

    public String getQuickNoteTitle() {
        if (quickNoteTitle == null) {
            quickNoteTitle = "";
        }
        return quickNoteTitle;
    }

    public int getVersion() {
        return version;
    }

    public VibrationPattern getWorkoutAssistanceTimerSecondVibr() {
        if (workoutAssistanceTimerSecondVibr == null) {
            workoutAssistanceTimerSecondVibr = new VibrationPattern();
        }
        return workoutAssistanceTimerSecondVibr;
    }

    /**
     * Tries to detect the version only when none is known. If detection still leaves a version of
     * 0 or less, the existing flag is kept rather than overwritten.
     */
    public void updateDisableTabButtonForce() {
        if (this.miBandVersion == 0) {
            detectMiBandVersion();
        }
        int miBandVersion = this.miBandVersion;
        if (miBandVersion > 0) {
            // The forced button tab stays enabled only for version 6. Every other known version
            // disables it.
            disableTabButtonForce = miBandVersion != 6;
        }
    }

    public boolean isMiliOnyxBand() {
        return isMiliBandFamily2() && (bandSource == DeviceModel.MILI_ONYX.getCode() || bandSource == DeviceModel.MILI_ONYX_W.getCode());
    }

    public boolean isCustomFontRussianActive() {
        return customFontRussianMode && Features.isExtraFeaturesEnabled() && isBand2Series();
    }

    public boolean isDisableWorkoutSecureToggle() {
        return disableWorkoutSecureToggle;
    }

    public boolean isIgnoreNotificationsScreenUnlocked() {
        return ignoreNotificationsScreenUnlocked;
    }

    public boolean isMiColorWatch() {
        // The name match is used only when bandSource is 0 or negative. It is case-insensitive
        // because the name is lowercased first.
        return Features.isExtraFeaturesEnabled() && (bandSource <= 0 && getMiBandName().toLowerCase().contains("mi color")
                || bandSource == DeviceModel.MI_WATCH_COLOR.getCode());
    }

    public boolean isSleepAsAndroidHeartMonitorDisable() {
        return sleepAsAndroidHeartMonitorDisable;
    }

    public boolean isWakeUpRepeatWednesday() {
        return wakeUpRepeatWednesday;
    }

    public boolean isWorkoutHeartAlertHighTTS() {
        return workoutHeartAlertHighTTS;
    }

    public void setAdditionalSilentTime(boolean additionalSilentTime) {
        this.additionalSilentTime = additionalSilentTime;
    }

    public void setBirthdayMonth(byte birthdayMonth) {
        this.birthdayMonth = birthdayMonth;
    }

    public void setCaloriesGraphInterval(int caloriesGraphInterval) {
        this.caloriesGraphInterval = caloriesGraphInterval;
    }

    public void setDisableTabHome(boolean disableTabHome) {
        this.disableTabHome = disableTabHome;
    }

    public void setHeartDeviceMAC(String heartDeviceMAC) {
        this.heartDeviceMAC = heartDeviceMAC;
    }

    public void setHomeHeartMode(int homeHeartMode) {
        this.homeHeartMode = homeHeartMode;
    }

    public void setMiBand2DisplayHeartRate(boolean miBand2DisplayHeartRate) {
        this.miBand2DisplayHeartRate = miBand2DisplayHeartRate;
    }

    public void setNotificationHeartMode(int notificationHeartMode) {
        this.notificationHeartMode = notificationHeartMode;
    }

    public void setSimpleUIMode(boolean simpleUIMode) {
        this.simpleUIMode = simpleUIMode;
    }

    public void setStepsMaxDaily(int stepsMaxDaily) {
        this.stepsMaxDaily = stepsMaxDaily;
    }

    /**
     * A byte is signed, so negative values are not caught by this check and are stored as given.
     * Only 0, 1 and 2 are kept from the non-negative range.
     */
    public void setWearLocation(byte location) {
        // Values above 2 are reset to 0
        wearLocation = location > 2 ? (byte) 0 : location;
    }

    public void setWorkoutAssistanceTimer(int workoutAssistanceTimer) {
        this.workoutAssistanceTimer = workoutAssistanceTimer;
    }

    public boolean isAdvancedFeaturesAvailable() {
        // The && binds first: either a paid non-trial state, or a supported band on its own,
        // unlocks these features.
        return isPremium() && !isTrial() || isMiliBandSupported();
    }

    @Override
    public int getHeartZone1() {
        return heartZone1;
    }

    public ArrayList<VoiceAlert> getAlexaActions() {
        if (alexaActions == null) {
            alexaActions = new ArrayList<>();
        }
        return alexaActions;
    }

    public int getButtonDNDAction() {
        return buttonDNDAction;
    }

    public String getFirmwareVersion() {
        if (firmwareVersion == null) {
            firmwareVersion = "";
        }
        return firmwareVersion;
    }

    /**
     * The type is forced to 1 on every read, even when a stored pattern holds another type. A
     * caller's change to the type does not survive the next call to this getter.
     */
    public VibrationPattern getIncomingCallDefaultVibration() {
        if (incomingCallDefaultVibration == null) {
            incomingCallDefaultVibration = new VibrationPattern();
        }
        incomingCallDefaultVibration.setType((byte) 1);
        return incomingCallDefaultVibration;
    }

    public int getMiFitInstalledForce() {
        return miFitInstalledForce;
    }

    public ArrayList<TitleItem> getQuickReplies() {
        return getQuickRepliesFor(false, null);
    }

    public int getWaist() {
        return waist;
    }

    public VibrationPattern getWorkoutAssistanceTimerVibr() {
        if (workoutAssistanceTimerVibr == null) {
            workoutAssistanceTimerVibr = new VibrationPattern();
        }
        return workoutAssistanceTimerVibr;
    }

    public boolean isAdditionalSilentTime() {
        return additionalSilentTime;
    }

    public boolean isMiliCorsicaBand() {
        return isMiliBandFamily2() && (bandSource == DeviceModel.MILI_CORSICA.getCode() || bandSource == DeviceModel.MILI_CORSICA_W.getCode());
    }

    public boolean isCustomValues() {
        // Advanced mode reports custom values as on even when the stored flag is off.
        return customValues || isAdvancedMode();
    }

    public boolean isEnableBackupGDrive2() {
        return enableBackupGDrive2;
    }

    public boolean isIgnoreRequestConnectionPriority() {
        return ignoreRequestConnectionPriority;
    }

    public boolean isWeightMiScaleMACEmpty() {
        String weightMiScaleMAC = this.weightMiScaleMAC;
        return weightMiScaleMAC == null || weightMiScaleMAC.isEmpty();
    }

    public boolean isSleepAsAndroidSnoozeButton() {
        return sleepAsAndroidSnoozeButton;
    }

    public boolean isWakeUpRing() {
        return wakeUpRing;
    }

    public boolean isWorkoutHeartAlertLow() {
        return workoutHeartAlertLow;
    }

    public void setAdditionalSilentTimeEnd(Calendar additionalSilentTimeEnd) {
        this.additionalSilentTimeEnd = additionalSilentTimeEnd;
    }

    /**
     * Heart zones depend on age, so they are recalculated whenever the birth year changes.
     */
    public void setBirthdayYear(int birthdayYear) {
        this.birthdayYear = birthdayYear;
        calculateHeartZones(false);
    }

    public void setCaloriesStepsHide(boolean caloriesStepsHide) {
        this.caloriesStepsHide = caloriesStepsHide;
    }

    public void setDisableTabMaps(boolean disableTabMaps) {
        this.disableTabMaps = disableTabMaps;
    }

    public void setHeartDeviceName(String heartDeviceName) {
        this.heartDeviceName = heartDeviceName;
    }

    public void setHomeTheme(int homeTheme) {
        this.homeTheme = homeTheme;
    }

    public void setMiBand2DisplaySteps(boolean miBand2DisplaySteps) {
        this.miBand2DisplaySteps = miBand2DisplaySteps;
    }

    public void setNotificationHideBattery(boolean notificationHideBattery) {
        this.notificationHideBattery = notificationHideBattery;
    }

    public void setSkipMiFitConnection(boolean skipMiFitConnection) {
        this.skipMiFitConnection = skipMiFitConnection;
    }

    public void setStepsSyncGFitAuto(boolean stepsSyncGFitAuto) {
        this.stepsSyncGFitAuto = stepsSyncGFitAuto;
    }

    public void setWeatherAqi(String weatherAqi) {
        this.weatherAqi = weatherAqi;
    }

    public void setWorkoutAssistanceTimer2ShowValue(boolean workoutAssistanceTimer2ShowValue) {
        this.workoutAssistanceTimer2ShowValue = workoutAssistanceTimer2ShowValue;
    }

    /**
     * True only for modern devices that are not also legacy.
     */
    public boolean isFlagCombinationOn() {
        return !isLegacyDevice() && isModernDevice();
    }

    @Override
    public int getWeightFatFormula() {
        // Zero means unset, so formula 1 becomes the stored default and 0 is never returned.
        if (weightFatFormula == 0) {
            weightFatFormula = 1;
        }
        return weightFatFormula;
    }

    /**
     * Notifications are grouped by package name. A package's list is created on its first entry,
     * and later entries are appended, so duplicates are kept.
     */
    public void addAppCustomToNotify(SimpleNotification notification) {
        if (mAppsCustomToNotify.get(notification.getPackageName()) == null) {
            ArrayList<SimpleNotification> list = new ArrayList<>();
            list.add(notification);
            mAppsCustomToNotify.put(notification.getPackageName(), list);
        } else {
            mAppsCustomToNotify.get(notification.getPackageName()).add(notification);
        }
    }

    /**
     * A new rule is created enabled with custom text on. It is created only when no rule exists,
     * and a stored rule's flags are left alone.
     */
    public NotificationRule getAlexaAppNotification() {
        if (alexaAppNotification == null) {
            (alexaAppNotification = new NotificationRule(AppConstants.ALEXA_PACKAGE_NAME)).setEnabled(true);
            alexaAppNotification.setCustomTextEnabled(true);
        }
        return alexaAppNotification;
    }

    public WebhookSettings getButtonDNDSettingAdd() {
        if (buttonDNDSettingAdd == null) {
            buttonDNDSettingAdd = new WebhookSettings();
        }
        return buttonDNDSettingAdd;
    }

    public int getGfitAutoSyncPeriod() {
        // A set period is never shorter than 10 minutes
        int gfitAutoSyncPeriod = this.gfitAutoSyncPeriod;
        // The value is in milliseconds, so 600000 is 10 minutes. For example, 60000 (1 minute) is
        // raised to 600000 and written back. Zero and negative values pass through unchanged and
        // mean no set period.
        if (gfitAutoSyncPeriod > 0 && gfitAutoSyncPeriod < 600000) {
            this.gfitAutoSyncPeriod = 600000;
        }
        return this.gfitAutoSyncPeriod;
    }

    public int getMiband2NotificationLostEnd() {
        return miband2NotificationLostEnd;
    }

    /**
     * A non-empty key returns its own list only when that list is non-empty. Otherwise the general
     * list is returned.
     */
    public ArrayList<TitleItem> getQuickRepliesFor(boolean useDefaults, String key) {
        if (quickReplies == null) {
            quickReplies = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(key)) {
            ArrayList<TitleItem> list = getQuickReplyList(key);
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        // The defaults are added to the stored list itself, so they persist and are added only
        // while the list is empty.
        if (useDefaults && quickReplies.size() == 0) {
            quickReplies.add(new TitleItem("Ok"));
            quickReplies.add(new TitleItem("Call me later"));
            quickReplies.add(new TitleItem("I'm busy now"));
        }
        return quickReplies;
    }

    public int getWaistUnit() {
        return waistUnit;
    }

    public int getWorkoutAutoPauseSpeed() {
        return workoutAutoPauseSpeed;
    }

    public boolean isAdditionalSilentTimeWeekend() {
        return additionalSilentTimeWeekend;
    }

    public boolean isMiliOspreyBand() {
        return isMiliBandFamily2() && (bandSource == DeviceModel.MILI_OSPREY.getCode() || bandSource == DeviceModel.MILI_OSPREY_W.getCode());
    }

    /**
     * Never matches while the stock face is chosen.
     */
    public boolean isWatchfaceSelected(WatchFace watchFace) {
        return !watchfaceStock && getWatchfaceDefault().equals(watchFace.getId());
    }

    public boolean isEnableHomeMotivational2() {
        return enableHomeMotivational2;
    }

    public boolean isIgnoreRingMode() {
        return ignoreRingMode;
    }

    public boolean isModeFirstNotificationTime() {
        return modeFirstNotificationTime;
    }

    public boolean isSleepAsAndroidSpo2() {
        return sleepAsAndroidSpo2;
    }

    public boolean isWakeUpSmartAlarmManual() {
        return wakeUpSmartAlarmManual;
    }

    public boolean isWorkoutHeartAlertLowDisplay() {
        return workoutHeartAlertLowDisplay;
    }

    public void setAdditionalSilentTimeEndWeekend(Calendar additionalSilentTimeEndWeekend) {
        this.additionalSilentTimeEndWeekend = additionalSilentTimeEndWeekend;
    }

    public void setButton2Action(int button2Action) {
        this.button2Action = button2Action;
    }

    public void setCaloriesUnit(int caloriesUnit) {
        this.caloriesUnit = caloriesUnit;
    }

    public void setDisableTabReminders(boolean disableTabReminders) {
        this.disableTabReminders = disableTabReminders;
    }

    public void setHeartGraphCollapse(boolean heartGraphCollapse) {
        this.heartGraphCollapse = heartGraphCollapse;
    }

    public void setIdleAlert(boolean idleAlert) {
        this.idleAlert = idleAlert;
    }

    public void setMiBand2DistanceFormat(int miBand2DistanceFormat) {
        this.miBand2DistanceFormat = miBand2DistanceFormat;
    }

    public void setNotificationHideButton(boolean notificationHideButton) {
        this.notificationHideButton = notificationHideButton;
    }

    public void setSleepAddManuallyRecognizePhases(boolean sleepAddManuallyRecognizePhases) {
        this.sleepAddManuallyRecognizePhases = sleepAddManuallyRecognizePhases;
    }

    public void setStopwatchMode(boolean stopwatchMode) {
        this.stopwatchMode = stopwatchMode;
    }

    public void setWeatherCurrent(String weatherCurrent) {
        // The timestamp records when this value was set, not when the weather was measured. It
        // uses whole seconds since the epoch.
        this.weatherCurrent = weatherCurrent;
        // Timestamp in seconds
        weatherCurrentTimestamp = new Date().getTime() / 1000L;
    }

    public void setWorkoutAssistanceTimer2TTS(boolean workoutAssistanceTimer2TTS) {
        this.workoutAssistanceTimer2TTS = workoutAssistanceTimer2TTS;
    }

    public boolean isAnyFeatureActive() {
        return isPanguBand6() || isKongmingFamilyBand() || isMiliCincoFamily() || isAnyFeatureBand() || isMiliHawkFamily()
                || isGtr2NonEBand() || isMiliBandFamily() || isMiliNewtonBand() || isComoBand() || isMiliVultureBand()
                || isTonlesapBand() || isMiliBandFamily2() || isPeytoBandSource()
                || isMiliPeytoDevice() || isMiliDthDevice() || isVeniceBand() || isMiliBlancFamily();
    }

    @Override
    public int getWeightUnit() {
        return weightUnit;
    }

    public void addAppToNotify(NotificationRule notificationRule) {
        // A rule for the same package replaces the earlier one.
        mAppsToNotify.put(notificationRule.getPackageName(), notificationRule);
    }

    /**
     * The example rule is added only when the list is null. An empty stored list stays empty. The
     * Context is used only on that first creation.
     */
    public ArrayList<NotificationRule> getAlexaAppNotificationsCustom(Context context) {
        if (alexaAppNotificationsCustom == null) {
            alexaAppNotificationsCustom = new ArrayList<>();
            NotificationRule notificationRule = new NotificationRule(AppConstants.ALEXA_PACKAGE_NAME);
            notificationRule.setEnabled(true);
            notificationRule.setCustomTextEnabled(true);
            notificationRule.setCustomText(context.getString(R.string.alexa_notif_text_example));
            alexaAppNotificationsCustom.add(notificationRule);
        }
        return alexaAppNotificationsCustom;
    }

    public int getButtonFindMyPhoneAction() {
        return buttonFindMyPhoneAction;
    }

    public HashMap<Integer, AppSetting> getGmapsCustomIcons() {
        if (gmapsCustomIcons == null) {
            gmapsCustomIcons = new HashMap<>();
        }
        return gmapsCustomIcons;
    }

    public List<String> getInternalStatus() {
        if (internalStatus == null) {
            internalStatus = new ArrayList<>();
        }
        return internalStatus;
    }

    public int getMiband2NotificationLostStart() {
        return miband2NotificationLostStart;
    }
}
