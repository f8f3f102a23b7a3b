package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import com.mc.mibandlite1.R;
import app.text2.AppConstants;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import app.tables17.DeviceRecord;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import app.model2.ContactCall;
import app.model2.CustomNotification;
import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IconEntry;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.RuntimeFieldTag;
import app.model2.SimpleNotification;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.WatchFace;
import app.model2.WebhookSettings;

public class UserPreferences implements IntMetrics, FlagSource, MetricsSource, TextSource, DeviceState, Parcelable, Serializable {

    @RuntimeFieldTag public String deviceInfo;
    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, ContactCall> mCallsToNotify = new HashMap<>();
    /**
     * The default band colour is an ARGB int with full alpha.
     */
    private int mBandColourDefault = 0xff1c5eff;
    @RuntimeFieldTag public String miBandMAC = "";
    @RuntimeFieldTag public byte[] userInfo;

    public CustomNotification phoneBatteryLow, phoneBatteryHigh;

    private SmartAlarm smartAlarm3;
    private SmartAlarm smartAlarm4;
    private SmartAlarm smartAlarm5;
    private SmartAlarm smartAlarm6;

    private int autoSyncDataMiBandMinutes;
    private boolean version931Fixed;
    private int dataExportFileFormat;
    public int stepsGraphInterval;
    private boolean heartMonitorOptimizeDisable;
    private boolean amazfitMenuWeatherShortcut;
    public int buttonSilentPhoneAction;
    public boolean buttonSilentPhoneActionEnabled;
    private boolean modeFirstNotificationTime;
    private boolean disableSaveConfirmation;

    @RuntimeFieldTag public String miBandName;

    @RuntimeFieldTag public int birthdayYear;
    @RuntimeFieldTag public byte birthdayMonth;
    @RuntimeFieldTag public byte birthdayDay;
    @RuntimeFieldTag public int heightUnit;
    @RuntimeFieldTag public int weight;
    @RuntimeFieldTag public int weightProfileUnit;
    private int hip;
    private int hipUnit;
    private int caloriesUnit;

    private int mode;

    @RuntimeFieldTag private int miBandVersion;

    private boolean wakeUpSmartAlarmManual;

    private boolean wakeUpRepeatWednesday;

    private boolean wakeUpRing;

    private String wakeUpRingtone;

    private boolean heartMonitorPeriod;

    private int heartZone3;
    private int heartZone4;
    private int heartZone5;

    private int miscaleUserID;

    private double weightRangeFilterStart;
    private double weightRangeFilterEnd;
    private boolean weightRangeFilter;

    private String weightScaleName;

    private boolean workoutSession;
    private boolean workoutSafe;

    private boolean liftActionEnabled;

    private boolean buttonRejectCall;

    @RuntimeFieldTag private String firmwareVersion;
    @RuntimeFieldTag private int deviceAppearance;
    @RuntimeFieldTag private int deviceFeature;

    private boolean resendLastNotifFailed;
    private boolean disableTabHome;
    private boolean disableTabHeart;
    private boolean disableTabCall;
    private boolean disableHomeWeight;
    private boolean disableHomeWorkout;
    private boolean disableNotifyFriend;
    private boolean gfitStepsSyncOnlyNumber;
    private boolean gfitWorkoutIgnoreSteps;
    private boolean bandDiscoverable;
    private boolean transliterationNotificationText;
    private boolean cleanUpDisableNotificationText;
    private boolean customFontRussianMode;
    private boolean forceNotificationTextMode;

    private boolean waitBluetoothSearch;

    private int buttonRejectCallMode;

    private boolean heartMonitorEnabledLast;

    private int miBandMenuNightMode;

    private boolean customFontEmojiMode;
    private boolean firmwModdedLongText;
    private boolean RTLNotificationText;

    private int miBandMenuDNDStart;
    private int miBandMenuDNDEnd;

    @RuntimeFieldTag private String firmwareGpsVersion;

    @RuntimeFieldTag private int deviceProductID;

    @RuntimeFieldTag private DeviceInfo bandInfo;

    private int RTLNotificationCharactersLine;
    private boolean RTLNotificationNotArabic;

    private int heartZone3Color;
    private int heartZone4Color;
    private boolean bandHeartSharing;

    private boolean gmapsEnable;
    private boolean gmapsDisableOtherNotifications;
    private boolean workoutAutoSyncGoogleFit;

    private boolean amazfitMenuMusicShortcut;

    private boolean workoutAutoSyncRunalyze;

    private ArrayList<WatchFace> watchfaces;

    private boolean buttonPerformanceModeAllow;

    private int mediaProjectionQuality;
    private int mediaProjectionFrequency;

    private int[] bandMenuDisplayOrder;

    @RuntimeFieldTag private int deviceProductVersion;

    @RuntimeFieldTag public String miBandAuthKey;

    private boolean RTLNotificationRightAlign;

    @RuntimeFieldTag private DeviceRecord firmwareOtherVersion;

    private VibrationPattern stepsGoalVibration;

    private boolean modeNotificationCustomized;

    private boolean workoutAutoSyncRunKeeper;
    private boolean workoutAutoSyncGPX;

    private boolean disableTabCalories;

    private String profileName;

    @RuntimeFieldTag private byte[] deviceFeatureB;

    private int stepsIntensiveGoal;

    private String profileIconUrl;

    private boolean reminderNativeFixMode;

    private boolean remindersDeleteExpired;

    private int ovulationStartBandNotify;

    @RuntimeFieldTag private int bandSource;

    private boolean RTLNotificationAlignOnly;

    private boolean workoutPhoneGps;

    private boolean heartMonitorIgnoreRealtimeData;

    public ArrayList<IconEntry> notifIconsCustom;

    private int mapSdk;

    @RuntimeFieldTag private byte[] deviceChannelB;

    public boolean isDisableTabCall() {
        return disableTabCall;
    }

    public boolean isHeartMonitorEnabledLast() {
        return heartMonitorEnabledLast;
    }

    public boolean isWorkoutCapable() {
        // Workout support follows only from band version two or three.
        return isBandVersionThree() || isBandVersionTwo();
    }

    public boolean isReminderNativeFixMode() {
        return reminderNativeFixMode;
    }

    // An empty address or a bare vendor prefix does not identify a band
    public boolean isValidMiBandMac() {
        String miband = getMiBandMACUpper();
        // The check goes by the uppercased address, so lowercase input matches the same prefixes.
        return !miband.isEmpty() && !miband.equals("88:0F:10") && !miband.equals("C8:0F:10");
    }

    public boolean isWorkoutAutoSyncGPX() {
        return workoutAutoSyncGPX;
    }

    public final void initDefaultAppsToNotify(Context context)
    {
        // Defaults are filled only into an empty map, so rules the user already has are never
        // overwritten or extended. Only packages that AppUtils reports as enabled are added.
        if (mAppsToNotify.size()==0)
        {
            for (String packageName : NotificationRule.getDefaultAppPackages()) {
                if (AppUtils.isPackageEnabled(context, packageName)) {
                    NotificationRule notificationRule = new NotificationRule(packageName);
                    // App info is loaded before the rule goes into the map, so every default entry
                    // is already filled in when stored.
                    notificationRule.loadAppInfo(context);
                    mAppsToNotify.put(packageName, notificationRule);
                }
            }
        }
    }

    public void setAutoSyncDataMiBandMinutes(int autoSyncDataMiBandMinutes) {
        this.autoSyncDataMiBandMinutes = autoSyncDataMiBandMinutes;
    }

    public void setButtonPerformanceModeAllow(boolean buttonPerformanceModeAllow) {
        this.buttonPerformanceModeAllow = buttonPerformanceModeAllow;
    }

    public void setDisableHomeWeight(boolean disableHomeWeight) {
        this.disableHomeWeight = disableHomeWeight;
    }

    public void setGfitStepsSyncOnlyNumber(boolean gfitStepsSyncOnlyNumber) {
        this.gfitStepsSyncOnlyNumber = gfitStepsSyncOnlyNumber;
    }

    public void setHeartZone3(int heartZone3) {
        this.heartZone3 = heartZone3;
    }

    public void setLiftActionEnabled(boolean liftActionEnabled) {
        this.liftActionEnabled = liftActionEnabled;
    }

    public void setMiscaleUserID(int miscaleUserID) {
        this.miscaleUserID = miscaleUserID;
    }

    public void setRTLNotificationAlignOnly(boolean RTLNotificationAlignOnly) {
        this.RTLNotificationAlignOnly = RTLNotificationAlignOnly;
    }

    public void setSmartAlarm3(SmartAlarm smartAlarm3) {
        this.smartAlarm3 = smartAlarm3;
    }

    public void setWakeUpRepeatWednesday(boolean wakeUpRepeatWednesday) {
        this.wakeUpRepeatWednesday = wakeUpRepeatWednesday;
    }

    public void setWeightRangeFilter(boolean weightRangeFilter) {
        this.weightRangeFilter = weightRangeFilter;
    }

    public void setWorkoutPhoneGps(boolean workoutPhoneGps) {
        this.workoutPhoneGps = workoutPhoneGps;
    }

    @Override
    public int getVisibleCount() {
        // This interface method returns heartZone4 directly.
        return heartZone4;
    }

    public byte getBirthdayDay() {
        // Zero counts as unset and is replaced by day 1. The default is written back to the field,
        // so it persists from then on.
        if (birthdayDay == 0) {
            birthdayDay = 1;
        }
        return birthdayDay;
    }

    public int getCaloriesUnit() {
        return caloriesUnit;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public int getMiBandMenuDNDEnd() {
        return miBandMenuDNDEnd;
    }

    public int getOvulationStartBandNotify() {
        // Zero counts as unset and becomes 2, so an explicit 0 can never be kept.
        if (ovulationStartBandNotify == 0) {
            ovulationStartBandNotify = 2;
        }
        return ovulationStartBandNotify;
    }

    public VibrationPattern getStepsGoalVibration() {
        // A pattern is created on first access, so callers never get null.
        if (stepsGoalVibration == null) stepsGoalVibration = new VibrationPattern();
        // The type is set to 0x04 on every call, so any other type stored in the pattern is
        // overwritten before it is returned.
        stepsGoalVibration.setType((byte)0x04);
        return stepsGoalVibration;
    }

    public int getWeight3() {
        return weight;
    }

    public HashMap<String, NotificationRule> getMAppsToNotify() {
        return mAppsToNotify;
    }

    public boolean isAmazfitMenuMusicShortcut() {
        return amazfitMenuMusicShortcut;
    }

    public boolean isButtonPerformanceModeAllow() {
        return buttonPerformanceModeAllow;
    }

    public boolean isDisableTabCalories() {
        return disableTabCalories;
    }

    public boolean isHeartMonitorIgnoreRealtimeData() {
        return heartMonitorIgnoreRealtimeData;
    }

    public boolean isBand3i() {
        // The space in " 3i" keeps names such as a plain "3" model from matching; the version
        // check must pass as well.
        return isBandVersionThree() && getMiBandName().contains(" 3i");
    }

    public boolean isRemindersDeleteExpired() {
        return remindersDeleteExpired;
    }

    public boolean isSpecialBandFamily() {
        return isVergeDevice() || isMiliHawkFamily() || isMiliBandFamily() || isMiliBandFamily2() || isMiliVultureBand() || isMiliBlancFamily();
    }

    public boolean isWorkoutAutoSyncGoogleFit() {
        return workoutAutoSyncGoogleFit;
    }

    public void setBandDiscoverable(boolean valueS) {
        this.bandDiscoverable = valueS;
    }

    public void setButtonRejectCall(boolean buttonRejectCall) {
        this.buttonRejectCall = buttonRejectCall;
    }

    public void setDisableHomeWorkout(boolean disableHomeWorkout) {
        this.disableHomeWorkout = disableHomeWorkout;
    }

    public void setGfitWorkoutIgnoreSteps(boolean gfitWorkoutIgnoreSteps) {
        this.gfitWorkoutIgnoreSteps = gfitWorkoutIgnoreSteps;
    }

    public void setHeartZone3Color(int heartZone3Color) {
        this.heartZone3Color = heartZone3Color;
    }

    public void setMapSdk(int mapSdk) {
        this.mapSdk = mapSdk;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRTLNotificationCharactersLine(int RTLNotificationCharactersLine) {
        this.RTLNotificationCharactersLine = RTLNotificationCharactersLine;
    }

    public void setSmartAlarm4(SmartAlarm smartAlarm4) {
        this.smartAlarm4 = smartAlarm4;
    }

    public void setWakeUpRing(boolean wakeUpRing) {
        this.wakeUpRing = wakeUpRing;
    }

    public void setWeightRangeFilterEnd(double weightRangeFilterEnd) {
        this.weightRangeFilterEnd = weightRangeFilterEnd;
    }

    public void setWorkoutSafe(boolean workoutSafe) {
        this.workoutSafe = workoutSafe;
    }

    @Override
    public int getWidth() {
        // This interface method returns heartZone5 directly.
        return heartZone5;
    }

    public byte getBirthdayMonth() {
        return birthdayMonth;
    }

    public int getDataExportFileFormat() {
        return dataExportFileFormat;
    }

    public int getHip() {
        return hip;
    }

    public int getMiBandMenuDNDStart() {
        return miBandMenuDNDStart;
    }

    public CustomNotification getPhoneBatteryHigh(Context context) {
        // Created lazily with a localized title, so a Context is needed at least on the first
        // call.
        if (phoneBatteryHigh == null)
            phoneBatteryHigh = new CustomNotification(context.getString(R.string.tool_phone_battery_high_title));

        // An empty threshold list is refilled with the default of 100, 95 and 90 percent, so the
        // user can never store an empty list.
        if (TextUtils.isEmpty(phoneBatteryHigh.getValues1()))
            phoneBatteryHigh.setValues1("100,95,90");

        return phoneBatteryHigh;
    }

    public int getStepsGraphInterval() {
        return stepsGraphInterval;
    }

    public int getWeightProfileUnit() {
        return weightProfileUnit;
    }

    public int getMBandColourDefault() {
        return mBandColourDefault;
    }

    public boolean isAmazfitMenuWeatherShortcut() {
        return amazfitMenuWeatherShortcut;
    }

    public boolean isButtonRejectCall() {
        return buttonRejectCall;
    }

    public boolean isDisableTabHeart() {
        return disableTabHeart;
    }

    public boolean isHeartMonitorOptimizeDisable() {
        return heartMonitorOptimizeDisable;
    }

    public boolean isMiliCincoFamily() {
        // Applies only while the AppConstants flag is on. The code goes by the stored bandSource;
        // the name check for " 4" is used only when the source is unset.
        return AppConstants.isFlagOn() && ((isBandSourceUnset() && getMiBandName().contains(" 4")) || bandSource == DeviceModel.MILI_CINCO.getCode() || bandSource == DeviceModel.MILI_CINCO_L.getCode());
    }

    public boolean isResendLastNotifFailed() {
        return resendLastNotifFailed;
    }

    public boolean isVersion931Fixed() {
        return version931Fixed;
    }

    public boolean isWorkoutAutoSyncRunKeeper() {
        return workoutAutoSyncRunKeeper;
    }

    /**
     * Clears everything tied to the paired band: identity, auth key, firmware and feature data,
     * and the band's text-rendering options. User profile values such as birthday and weight are
     * kept. The profile name and icon are cleared as well.
     */
    public void resetBandData(Context context, boolean eraseWatchfaces) {
        setMiBandVersion(0);
        // userInfo ends up as an empty array, not null, because it is assigned again below after
        // this setter call.
        setUserInfo(null);
        miBandAuthKey = "";
        miBandMAC = "";
        miBandName = "";
        userInfo = new byte[]{};
        deviceInfo = "";
        bandInfo = null;
        deviceProductID = 0;
        deviceProductVersion = 0;
        firmwareVersion = "";
        firmwareOtherVersion = null;
        firmwareGpsVersion = "";
        deviceAppearance = 0;
        deviceFeature = 0;
        bandSource = 0;
        deviceFeatureB = null;
        deviceChannelB = null;
        bandDiscoverable = false;
        bandHeartSharing = false;
        transliterationNotificationText = false;
        RTLNotificationText = false;
        RTLNotificationNotArabic = false;
        cleanUpDisableNotificationText = false;
        customFontRussianMode = false;
        customFontEmojiMode = false;
        firmwModdedLongText = false;
        forceNotificationTextMode = false;
        // Watch faces survive the reset unless the caller asks to erase them. When erased, they
        // are replaced by an empty list, never by null.
        if (eraseWatchfaces) {
            watchfaces = new ArrayList<WatchFace>();
        }
        profileName = "";
        profileIconUrl = "";
    }

    public void setBandMenuDisplayOrder(int[] bandMenuDisplayOrder) {
        this.bandMenuDisplayOrder = bandMenuDisplayOrder;
    }

    public void setButtonRejectCallMode(int buttonRejectCallMode) {
        this.buttonRejectCallMode = buttonRejectCallMode;
    }

    public void setDisableNotifyFriend(boolean disableNotifyFriend) {
        this.disableNotifyFriend = disableNotifyFriend;
    }

    public void setGmapsDisableOtherNotifications(boolean gmapsDisableOtherNotifications) {
        this.gmapsDisableOtherNotifications = gmapsDisableOtherNotifications;
    }

    public void setHeartZone4(int heartZone4) {
        this.heartZone4 = heartZone4;
    }

    public void setMediaProjectionFrequency(int mediaProjectionFrequency) {
        this.mediaProjectionFrequency = mediaProjectionFrequency;
    }

    public void setModeFirstNotificationTime(boolean modeFirstNotificationTime) {
        this.modeFirstNotificationTime = modeFirstNotificationTime;
    }

    public void setRTLNotificationNotArabic(boolean RTLNotificationNotArabic) {
        this.RTLNotificationNotArabic = RTLNotificationNotArabic;
    }

    public void setSmartAlarm5(SmartAlarm smartAlarm5) {
        this.smartAlarm5 = smartAlarm5;
    }

    public void setWakeUpRingtone(String wakeUpRingtone) {
        this.wakeUpRingtone = wakeUpRingtone;
    }

    public void setWeightRangeFilterStart(double weightRangeFilterStart) {
        this.weightRangeFilterStart = weightRangeFilterStart;
    }

    public void setWorkoutSession(boolean workoutSession) {
        this.workoutSession = workoutSession;
    }

    public int getBirthdayYear() {
        // Zero counts as unset; 1990 is stored as the default year, not just returned.
        if (birthdayYear == 0) {
            birthdayYear = 1990;
        }
        return birthdayYear;
    }

    public int getDeviceAppearance() {
        return deviceAppearance;
    }

    public int getHipUnit() {
        return hipUnit;
    }

    public int getMiBandMenuNightMode() {
        return miBandMenuNightMode;
    }

    public CustomNotification getPhoneBatteryLow(Context context) {
        // Created lazily with a localized title, so a Context is needed at least on the first
        // call.
        if (phoneBatteryLow == null)
            phoneBatteryLow = new CustomNotification(context.getString(R.string.tool_phone_battery_low_title));

        // An empty threshold list is refilled with the default of 15, 12, 9 and 6 percent.
        if (TextUtils.isEmpty(phoneBatteryLow.getValues1()))
            phoneBatteryLow.setValues1("15,12,9,6");

        return phoneBatteryLow;
    }

    public int getStepsIntensiveGoal() {
        // Zero counts as unset and becomes 10. A real zero cannot be stored.
        if (stepsIntensiveGoal == 0)
            stepsIntensiveGoal = 10;
        return stepsIntensiveGoal;
    }

    public double getWeightRangeFilterEnd() {
        return weightRangeFilterEnd;
    }

    public HashMap<String, ContactCall> getMCallsToNotify() {
        return mCallsToNotify;
    }

    public boolean isBandNeoOrTokyo() {
        // Applies only while the flag is off. A stored Tokyo source wins; the "neo" name match
        // counts only when the source is unset.
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_TOKYO.getCode() || (isBandSourceUnset() && getMiBandName().contains("neo")));
    }

    public boolean isButtonSilentPhoneActionEnabled() {
        return buttonSilentPhoneActionEnabled;
    }

    public boolean isDisableTabHome() {
        return disableTabHome;
    }

    public boolean isHeartMonitorPeriod() {
        return heartMonitorPeriod;
    }

    public boolean isDeviceProductVersion256() {
        // The product version is only checked for the Cinco family, so 256 on another model
        // returns false.
        return isMiliCincoFamily() && deviceProductVersion == 256;
    }

    public boolean isBand5Firmware() {
        // A version of 0 means the version has not been detected yet, so detection runs once here
        // before the value is read.
        if (miBandVersion == 0) detectMiBandVersion();
        return miBandVersion == 5 || ((AppUtils.compareVersions(getName(), "4.15.1.1") >= 0) && AppUtils.compareVersions(getName(), "5.15.1.1") < 0);
    }

    public boolean isWaitBluetoothSearch() {
        return waitBluetoothSearch;
    }

    public boolean isWorkoutAutoSyncRunalyze() {
        return workoutAutoSyncRunalyze;
    }

    // Moves the icon to the end of the list, adding it if missing
    public void addNotifIconCustom(IconEntry icon) {
        // The list may still be null, for example after loading stored data, so it is created on
        // first use.
        if (notifIconsCustom == null) {
            notifIconsCustom = new ArrayList<IconEntry>();
        }
        // Removing first keeps one copy of the icon and moves it to the end. Without this an
        // existing icon would appear twice.
        notifIconsCustom.remove(icon);
        notifIconsCustom.add(icon);
    }

    public void setBandHeartSharing(boolean bandHeartSharing) {
        this.bandHeartSharing = bandHeartSharing;
    }

    public void setButtonSilentPhoneAction(int buttonSilentPhoneAction) {
        this.buttonSilentPhoneAction = buttonSilentPhoneAction;
    }

    public void setDisableSaveConfirmation(boolean disableSaveConfirmation) {
        this.disableSaveConfirmation = disableSaveConfirmation;
    }

    public void setGmapsEnable(boolean gmapsEnable) {
        this.gmapsEnable = gmapsEnable;
    }

    public void setHeartZone4Color(int heartZone4Color) {
        this.heartZone4Color = heartZone4Color;
    }

    public void setMediaProjectionQuality(int mediaProjectionQuality) {
        this.mediaProjectionQuality = mediaProjectionQuality;
    }

    public void setModeNotificationCustomized(boolean modeNotificationCustomized) {
        this.modeNotificationCustomized = modeNotificationCustomized;
    }

    public void setRTLNotificationRightAlign(boolean RTLNotificationRightAlign) {
        this.RTLNotificationRightAlign = RTLNotificationRightAlign;
    }

    public void setSmartAlarm6(SmartAlarm smartAlarm6) {
        this.smartAlarm6 = smartAlarm6;
    }

    public void setWakeUpSmartAlarmManual(boolean wakeUpSmartAlarmManual) {
        this.wakeUpSmartAlarmManual = wakeUpSmartAlarmManual;
    }

    public void setWeightScaleName(String weightScaleName) {
        // Names are stored in lowercase so later comparisons do not depend on case. Null is kept
        // as null.
        if (weightScaleName != null) {
            this.weightScaleName = weightScaleName.toLowerCase();
        } else {
            this.weightScaleName = null;
        }
    }

    public void setWorkoutStepsLastCount(int workoutStepsLastCount) {
        this.workoutStepsLastCount = workoutStepsLastCount;
    }

    public Calendar getAdditionalSilentTimeEnd() {
        // Built lazily as today at 19:00:00 local time. Only hour, minute and second are set; the
        // date part is the day the default was created. Milliseconds stay at their creation value.
        if (additionalSilentTimeEnd == null) {
            additionalSilentTimeEnd = new GregorianCalendar();
            additionalSilentTimeEnd.set(GregorianCalendar.HOUR_OF_DAY, 19);
            additionalSilentTimeEnd.set(GregorianCalendar.MINUTE, 0);
            additionalSilentTimeEnd.set(GregorianCalendar.SECOND, 0);
        }
        return additionalSilentTimeEnd;
    }

    public int getButton2Action() {
        return button2Action;
    }

    public byte[] getDeviceChannelB() {
        return deviceChannelB;
    }

    public int getHomeHeartMode() {
        return homeHeartMode;
    }

    public int getMiBandMenuNightModeEnd() {
        return miBandMenuNightModeEnd;
    }

    public int getPhoneLostMinutes() {
        return phoneLostMinutes;
    }

    public int getStepsMaxDaily() {
        // Zero counts as unset and becomes 100000, which also means a zero limit cannot be kept.
        if (stepsMaxDaily == 0) {
            stepsMaxDaily = 100000;
        }
        return stepsMaxDaily;
    }

    public double getWeightRangeFilterStart() {
        return weightRangeFilterStart;
    }

    public HashMap<String, Reminder> getMRemindersToNotify() {
        return mRemindersToNotify;
    }

    public boolean isBandPaceOrSports() {
        // Applies only while the flag is off. A "huanghe" firmware matches regardless of name.
        // Otherwise the name must not contain "bip" and must contain "pace", or "sports watch"
        // without a "2".
        return AppConstants.isFlagOff() && (getFirmwareVersion().toLowerCase().contains("huanghe") || (!getMiBandName().contains("bip") && (getMiBandName().contains("pace") || (getMiBandName().contains("sports watch") && !getMiBandName().contains("2")))));
    }

    public boolean isButtonStandardAllowFirstTap() {
        return buttonStandardAllowFirstTap;
    }

    public boolean isDisableTabMaps() {
        return disableTabMaps;
    }

    public boolean isHeartMonitorRangeFilter() {
        return heartMonitorRangeFilter;
    }

    public boolean isAnyFeatureBand() {
        // A band counts as having any feature when it matches at least one of the family checks
        // listed here.
        return isPanguBand6() || isKongmingFamilyBand() || isMiliCincoFamily() || isVergeDevice() || isMiliHawkFamily() || isMiliBandFamily() || isMiliVultureBand() || isTonlesapBand() || isComoBand() || isMiAnetoOrAresDevice() || isMiliBandFamily2() || isVeniceBand() || isBandNeoOrTokyo() || isMiliBlancFamily();
    }

    public boolean isFirmware4151119To4151120() {
        return AppUtils.compareVersions(getName(), "4.15.11.19") >= 0 && AppUtils.compareVersions(getName(), "4.15.11.20") < 0;
    }

    public boolean isWakeUpButtonDisablePrevent() {
        return wakeUpButtonDisablePrevent;
    }

    public boolean isWorkoutAutoSyncStrava() {
        return workoutAutoSyncStrava;
    }

    // A custom entry is removed from its package list; otherwise the whole package is dropped
    public void removeAppToNotify(NotificationRule app) {
        // A SimpleNotification is taken out of its package's custom list only when that list
        // exists and holds it. In every other case the package's main rule and its whole custom
        // list are both dropped. A SimpleNotification that is not in its list therefore removes
        // the entire package.
        if (app instanceof SimpleNotification && mAppsCustomToNotify.get(app.getPackageName()) != null && mAppsCustomToNotify.get(app.getPackageName()).indexOf(app) >= 0) {
            mAppsCustomToNotify.get(app.getPackageName()).remove(app);
        } else {
            mAppsToNotify.remove(app.getPackageName());
            mAppsCustomToNotify.remove(app.getPackageName());
        }
    }

    public void setBandInfo(DeviceInfo bandInfo) {
        this.bandInfo = bandInfo;
    }

    public void setButtonSilentPhoneActionEnabled(boolean buttonSilentPhoneActionEnabled) {
        this.buttonSilentPhoneActionEnabled = buttonSilentPhoneActionEnabled;
    }

    public void setDisableScreenRotation(boolean disableScreenRotation) {
        this.disableScreenRotation = disableScreenRotation;
    }

    public void setGmapsKeepScreenOn(boolean gmapsKeepScreenOn) {
        this.gmapsKeepScreenOn = gmapsKeepScreenOn;
    }

    public void setHeartZone5(int heartZone5) {
        this.heartZone5 = heartZone5;
    }

    public void setMediaProjectionVibrationFeedback(boolean mediaProjectionVibrationFeedback) {
        this.mediaProjectionVibrationFeedback = mediaProjectionVibrationFeedback;
    }

    public void setMonitorSpo2(boolean monitorSpo2) {
        this.monitorSpo2 = monitorSpo2;
    }

    public void setRTLNotificationText(boolean RTLNotificationText) {
        this.RTLNotificationText = RTLNotificationText;
    }

    public void setSmartAlarm7(SmartAlarm smartAlarm7) {
        this.smartAlarm7 = smartAlarm7;
    }

    public void setWakeUpSmartAlarmMinutes(int wakeUpSmartAlarmMinutes) {
        this.wakeUpSmartAlarmMinutes = wakeUpSmartAlarmMinutes;
    }

    public void setWeightScaleType(int weightScaleType) {
        this.weightScaleType = weightScaleType;
    }

    public void setWorkoutStepsStart(int workoutStepsStart) {
        this.workoutStepsStart = workoutStepsStart;
    }

    // Hip in centimetres; unit 1 stores it in inches
    @Override
    public int getLastValue() {
        // Hip is stored in the unit given by hipUnit; unit 1 is inches and is converted to whole
        // centimetres, e.g. 40 in * 2.54 = 101.6, rounded to 102. Any other unit value returns the
        // stored number unchanged.
        if (hipUnit == 1)
            return (int) Math.round(hip * 2.54d);
        else
            return hip;
    }

    public Calendar getAdditionalSilentTimeEndWeekend() {
        // The weekend default is 20:00:00 local time, built the same lazy way as the weekday end.
        if (additionalSilentTimeEndWeekend == null) {
            additionalSilentTimeEndWeekend = new GregorianCalendar();
            additionalSilentTimeEndWeekend.set(GregorianCalendar.HOUR_OF_DAY, 20);
            additionalSilentTimeEndWeekend.set(GregorianCalendar.MINUTE, 0);
            additionalSilentTimeEndWeekend.set(GregorianCalendar.SECOND, 0);
        }
        return additionalSilentTimeEndWeekend;
    }

    public WebhookSettings getButton2ButtonSettingAdd() {
        // Created on first access so callers always receive a settings object.
        if (button2ButtonSettingAdd == null) {
            button2ButtonSettingAdd = new WebhookSettings();
        }
        return button2ButtonSettingAdd;
    }

    public int getDeviceFeature() {
        return deviceFeature;
    }

    public int getHomeTheme() {
        return homeTheme;
    }

}
