package com.mc.miband1.model;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import app.battery.ProviderStore;
import app.file.BackupStorage;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.MissedCallNotification;
import app.model2.RuntimeFieldTag;
import app.model2.TextSource;
import app.model2.WebhookSettings;
import app.profile.ProfileSync;
import app.tables17.DeviceModel;
import app.text.StringTable;
import app.text2.AppConstants;
import app.util.AppUtils;
import com.google.gson.annotations.SerializedName;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {
    /**
     * Set by saveAndBroadcast after a successful provider write.
     */
    private static UserPreferences INSTANCE = null;
    private ArrayList<UserPreferences> profiles;
    private boolean foregroundService;
    private boolean zenModeEnabled;
    private int zenMode;
    private int callerNameField;
    /**
     * Defaults to "" so getUsername can call equals without a null check.
     */
    @RuntimeFieldTag
    public String miBandMAC = "";
    public int version;
    @RuntimeFieldTag
    public long miBandUserID;
    @RuntimeFieldTag
    public String miBandName;
    public String username;
    @RuntimeFieldTag
    public int birthdayYear;
    @RuntimeFieldTag
    public byte[] userInfo;
    @RuntimeFieldTag
    public int heightUnit;
    @RuntimeFieldTag
    public String deviceInfo;
    public MissedCallNotification appCallMissed;
    public String usernameBandMAC;
    /**
     * Transient, so it is never serialised. When true, both save paths skip saving and return
     * true.
     */
    public transient boolean buildNull;
    public int earlyBirdLevel;
    private int buttonAction;
    private double weatherLat;
    private double weatherLong;
    private boolean weatherDisable;
    private int wakeUpVibrationPattern;
    private boolean wakeUpRepeatMonday;
    private boolean wakeUpRepeatThursday;
    private boolean wakeUpRepeatSaturday;
    private boolean wakeUpRepeatSunday;
    private boolean sleepAsAndroidDisable;
    private boolean sleepAsAndroidDisableAlarms;
    private int wakeUpSmartAlarmMinutes;
    private int stepsGoal;
    private boolean heartAlertBeforeMeasure;
    private boolean heartAlertHigh;
    private int heartAlertHighValue;
    private boolean ignoreMiScale;
    private boolean miBandPasswordLock;
    private String miBandPasswordLockCode;
    private int calendarsAndroidAllDayTime;
    private int calendarsAndroidOffset;
    private boolean remindersDeleteExpired;
    private boolean miBand2DisplayBattery;
    private boolean miBand2DateTimeFormat;
    private int workoutAssistanceTimer;
    private int workoutAssistanceTimerDisplay;
    private int caloriesBMRFormula;
    private boolean highlightWeekendsDayCharts;
    private String calendarZone;
    private String calendarZoneRaw;
    private String calendarZoneDST;
    private Calendar calendar;
    private boolean workoutGoogleFitSync;
    private boolean workoutGPS;
    private int workoutAssistanceRunner;
    private VibrationPattern workoutAssistanceRunnerVibr;
    private boolean workoutAssistancePaceSlowSet;
    private boolean workoutAssistancePaceSlowTTSSet;
    private int workoutAssistancePaceSlowValue;
    private boolean workoutHeartAlertHigh;
    private boolean workoutHRDevice;
    private byte[] bandMenuWorkoutOrder;
    private boolean disableTabWeight;
    private boolean disableTabWorkouts;
    @RuntimeFieldTag
    private String firmwareVersion;
    private boolean resendLastNotifFailed;
    private String findMyPhoneRingtoneS;
    private boolean continueRemindAfterUnlock;
    private boolean sleepAddManuallyRecognizePhases;
    private boolean notificationBackgroundColorCustomROM;
    private boolean disableTabCall;
    private boolean disableTabButtonForce;
    private boolean disableTabTools;
    private boolean idleAlert;
    private int idleAlertMorningStart;
    private int idleAlertMorningEnd;
    private int idleAlertAfternoonStart;
    private int idleAlertAfternoonEnd;
    private int idleAlertInterval;
    private boolean cleanUpDisableNotificationText;
    private boolean scaleAutoConnect;
    private boolean hideSleepQuality;
    private int buttonAnswerCallMode;
    private int buttonCallHangupMode;
    private boolean miBandMenuUnlock;
    private boolean stepsGoalProgressive;
    private int stepsGoalProgressiveValue;
    private int quickNoteIcon;
    private boolean miBandMenuSilentDisable;
    private long wakeUpNextSmartAlarmNextCheckSaved;
    private long wakeUpLastAlarmRunned;
    private boolean caloriesStepsHide;
    private boolean ignoreNotificationsAndroidAuto;
    private boolean sleepAsAndroidCustomAlarmVibrationEnabled;
    /**
     * The JSON key is kept as "buttonIFTTTWebhook", so the field name can change without losing
     * stored data.
     */
    @SerializedName("buttonIFTTTWebhook")
    private WebhookSettings buttonButtonSettingAdd;
    private int lastAndroidVersion;
    private boolean notificationClearBandSingleDisabled;
    private String watchfaceDefault;
    private boolean disableTabWatchfaces;

    /**
     * The type is set to 5 on every call, even for an existing pattern, so a deserialised type is
     * always overwritten.
     */
    public VibrationPattern getAlarmDefaultVibration() {
        if (alarmDefaultVibration == null) {
            alarmDefaultVibration = new VibrationPattern();
        }
        alarmDefaultVibration.setType((byte) 5);
        return alarmDefaultVibration;
    }

    private VibrationPattern alarmDefaultVibration;
    private VibrationPattern idleAlertDefaultVibration;
    private boolean watchfaceDeveloperMode;
    private boolean disableTabAssistant;
    private boolean disableTabCalories;
    private String profileName;
    private boolean notificationButtonProfiles;
    private String profileIconUrl;
    @RuntimeFieldTag
    private boolean xiaomiWearableAppForce;
    private int menstruationStartBandNotify;
    @RuntimeFieldTag
    private int bandSource;
    private VibrationPattern disconnectedDefaultVibration;

    /**
     * The type is forced to 7 on every call, as with the alarm pattern.
     */
    public VibrationPattern getDisconnectedDefaultVibration() {
        if (disconnectedDefaultVibration == null) {
            disconnectedDefaultVibration = new VibrationPattern();
        }
        disconnectedDefaultVibration.setType((byte) 7);
        return disconnectedDefaultVibration;
    }

    @RuntimeFieldTag
    private boolean miFitAppForce;
    private long bandSettingsLastUpdate;
    private int bandSettingsDNDMode;
    private int bandWristSwitchInfoSpeed;

    public void setWorkoutAssistancePaceSlowSet(boolean workoutAssistancePaceSlowSet) {
        this.workoutAssistancePaceSlowSet = workoutAssistancePaceSlowSet;
    }

    public void setMiBandUserID(long miBandUserID) {
        this.miBandUserID = miBandUserID;
    }

    /**
     * With updateFromUserInfo, the birth year is recomputed from byte 5 of userInfo, read as an
     * age. That byte is signed, so values above 127 come out negative. Example: in 2024, with byte
     * 5 = 30, birthdayYear becomes 1994.
     */
    public int getAge(boolean updateFromUserInfo) {
        if (updateFromUserInfo && userInfo != null && userInfo.length > 6) {
            birthdayYear = Calendar.getInstance().get(Calendar.YEAR) - userInfo[5];
        }
        // An unset birthdayYear of 0 gives an age above 110, which triggers the fallback below.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthdayYear;
        // Implausible ages fall back to a birth year of 1990
        if (age > 110) {
            return Calendar.getInstance().get(Calendar.YEAR) - 1990;
        } else {
            return age;
        }
    }

    public int getButtonAction() {
        return buttonAction;
    }

    /**
     * The type is forced to 6 on every call.
     */
    public VibrationPattern getIdleAlertDefaultVibration() {
        if (idleAlertDefaultVibration == null) {
            idleAlertDefaultVibration = new VibrationPattern();
        }
        idleAlertDefaultVibration.setType((byte) 6);
        return idleAlertDefaultVibration;
    }

    /**
     * Never returns null, so callers can use contains() directly.
     */
    public String getMiBandName() {
        return miBandName == null ? "" : miBandName;
    }

    /**
     * A custom profile name takes precedence over the capitalised band name.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(profileName)) {
            return getCapitalizedName();
        } else {
            return getProfileName();
        }
    }

    /**
     * Returns userInfo, rebuilding it first when it is missing or shorter than 12 bytes. It is
     * also rebuilt when not visible and byte 10 is non-zero, or byte 9 is anything other than 0, 4
     * or 5. With a null context, the stored array is returned as is, possibly null.
     */
    public byte[] getCheckedUserInfo(Context context) {
        if (context != null && (userInfo == null || userInfo.length < 12)) {
            buildUserInfo(context, false);
        } else if (context != null && !isVisible() && (userInfo[10] != 0 || userInfo[9] != 0 && userInfo[9] != 4 && userInfo[9] != 5)) {
            buildUserInfo(context, false);
        }
        return userInfo;
    }

    public int getWorkoutAssistanceRunner() {
        return workoutAssistanceRunner;
    }

    /**
     * Reports whether the SDK level rose since the last recorded one. The first call only records
     * the current level and returns false.
     */
    public boolean checkAndroidUpgrade(Context context) {
        boolean upgrade;
        if (lastAndroidVersion == 0) {
            upgrade = false;
            lastAndroidVersion = Build.VERSION.SDK_INT;
            savePreferences(context);
            return upgrade;
        } else if (lastAndroidVersion > 0 && Build.VERSION.SDK_INT > lastAndroidVersion) {
            upgrade = true;
        } else {
            upgrade = false;
        }
        if (upgrade) {
            // An upgrade forces foregroundService on. Saving happens only if that actually changed
            // the value.
            boolean changed = !foregroundService;
            foregroundService = true;
            if (changed) {
                savePreferences(context);
            }
        }
        return upgrade;
    }

    /**
     * Operator precedence groups this as qogir || smartwatch || (verge && no "l"). The "l" test
     * applies only to the verge branch. The whole check is false when AppConstants.isFlagOff() is
     * false.
     */
    public boolean isSmartwatchDevice() {
        if (!AppConstants.isFlagOff()) return false;
        // The firmware text is lowercased before matching, but the band name is matched
        // case-sensitively.
        return getFirmwareVersionOrName().toLowerCase().contains("qogir")
                || getMiBandName().contains("smartwatch")
                || getMiBandName().contains("verge")
                && !getMiBandName().contains("l");
    }

    public boolean isCaloriesStepsHide() {
        return caloriesStepsHide;
    }

    public boolean isDisableTabTools() {
        return disableTabTools;
    }

    public boolean isIdleAlert() {
        return idleAlert;
    }

    public boolean isMiBandMenuSilentDisable() {
        return miBandMenuSilentDisable;
    }

    public boolean isSleepAddManuallyRecognizePhases() {
        return sleepAddManuallyRecognizePhases;
    }

    public boolean isWakeUpRepeatMonday() {
        return wakeUpRepeatMonday;
    }

    public boolean isWorkoutGPS() {
        return workoutGPS;
    }

    public void createAppCallMissed(Context context) {
        appCallMissed = new MissedCallNotification(context);
    }

    public void setBandMenuWorkoutOrder(byte[] bandMenuWorkoutOrder2) {
        this.bandMenuWorkoutOrder = bandMenuWorkoutOrder2;
    }

    public void setCalendarsAndroidAllDayTime(int calendarsAndroidAllDayTime) {
        this.calendarsAndroidAllDayTime = calendarsAndroidAllDayTime;
    }

    public void setDisableTabAssistant(boolean disableTabAssistant) {
        this.disableTabAssistant = disableTabAssistant;
    }

    public void setHeartAlertBeforeMeasure(boolean heartAlertBeforeMeasure) {
        this.heartAlertBeforeMeasure = heartAlertBeforeMeasure;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setMenstruationStartBandNotify(int menstruationStartBandNotify) {
        this.menstruationStartBandNotify = menstruationStartBandNotify;
    }

    public void setNotificationBackgroundColorCustomROM(
            boolean notificationBackgroundColorCustomROM) {
        this.notificationBackgroundColorCustomROM = notificationBackgroundColorCustomROM;
    }

    public void setRemindersDeleteExpired(boolean remindersDeleteExpired) {
        this.remindersDeleteExpired = remindersDeleteExpired;
    }

    public void setStepsGoal(int stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public void setWakeUpVibrationPattern(int wakeUpVibrationPattern) {
        this.wakeUpVibrationPattern = wakeUpVibrationPattern;
    }

    public void setWorkoutAssistancePaceSlowTTSSet(boolean workoutAssistancePaceSlowTTSSet) {
        this.workoutAssistancePaceSlowTTSSet = workoutAssistancePaceSlowTTSSet;
    }

    public void setXiaomiWearableAppForce(boolean xiaomiWearableAppForce) {
        this.xiaomiWearableAppForce = xiaomiWearableAppForce;
    }

    /**
     * Returns the last alarm run time stored in wakeUpLastAlarmRunned.
     */
    @Override
    public long getStepCount() {
        return wakeUpLastAlarmRunned;
    }


    public int getButtonAnswerCallMode() {
        return buttonAnswerCallMode;
    }

    /**
     * Maps level 0..4 to 5, 10, 20, 30, 40 minutes. Any other level, including negatives, gets 20.
     */
    public int getEarlyBirdMinutes() {
        if (earlyBirdLevel == 0) {
            return 5;
        } else if (earlyBirdLevel == 1) {
            return 10;
        } else if (earlyBirdLevel == 2) {
            return 20;
        } else if (earlyBirdLevel == 3) {
            return 30;
        } else if (earlyBirdLevel == 4) {
            return 40;
        }
        return 20;
    }


    /**
     * A stored 0 is replaced with 60 and kept on the object, so later saves persist 60.
     */
    public int getIdleAlertInterval() {
        if (idleAlertInterval == 0) idleAlertInterval = 60;
        return idleAlertInterval;
    }

    /**
     * The same suffix is appended when either model check passes. It is added once, never twice.
     */
    public String getNameWithSuffix() {
        String res = getMiBandName();
        if (isSuffixedNameModel()) {
            res += " " + StringTable.getNameSuffix();
        } else if (isDeviceProductVersion256()) {
            res += " " + StringTable.getNameSuffix();
        }
        return res;
    }

    public ArrayList<UserPreferences> getProfiles() {
        return getProfiles(false);
    }

    /**
     * Only a leading "5" or "4" is recognised. A null or any other prefix gives 0, so "10.1" also
     * yields 0.
     */
    public byte getFirmwareMajorVersion() {
        if (firmwareVersion == null) {
            return 0;
        }

        if (firmwareVersion.startsWith("5")) {
            return 5;
        } else if (firmwareVersion.startsWith("4")) {
            return 4;
        }

        return 0;
    }

    /**
     * Created lazily. Unlike the other default patterns, its type is left untouched.
     */
    public VibrationPattern getWorkoutAssistanceRunnerVibration() {
        if (workoutAssistanceRunnerVibr == null) {
            workoutAssistanceRunnerVibr = new VibrationPattern();
        }
        return workoutAssistanceRunnerVibr;
    }

    public boolean isProfileIconUrlSet() {
        return !TextUtils.isEmpty(profileIconUrl);
    }

    /**
     * The opposite split of the verge name from isSmartwatchDevice: the name contains both "verge"
     * and "l".
     */
    public boolean isVergeDevice() {
        if (!AppConstants.isFlagOff()) return false;
        return getMiBandName().contains("verge") && getMiBandName().contains("l");
    }

    public boolean isCleanUpDisableNotificationText() {
        return cleanUpDisableNotificationText;
    }

    public boolean isDisableTabWatchfaces() {
        return disableTabWatchfaces;
    }

    /**
     * True when any of the four times is 0, or a period does not end after it starts. For example,
     * morning 540..480 counts as unset.
     */
    public boolean isIdleAlertTimeUnset() {
        if (idleAlertMorningStart == 0 || idleAlertMorningEnd == 0 || idleAlertAfternoonStart == 0 || idleAlertAfternoonEnd == 0 || !(idleAlertMorningStart < idleAlertMorningEnd) || !(idleAlertAfternoonStart < idleAlertAfternoonEnd))
            return true;
        return false;
    }

    public boolean isMiBandMenuUnlock() {
        return miBandMenuUnlock;
    }

    public boolean isSleepAsAndroidCustomAlarmVibrationEnabled() {
        return sleepAsAndroidCustomAlarmVibrationEnabled;
    }

    public boolean isWakeUpRepeatSaturday() {
        return wakeUpRepeatSaturday;
    }

    public boolean isWorkoutGoogleFitSync() {
        return workoutGoogleFitSync;
    }

    /**
     * Every DND change stamps bandSettingsLastUpdate with the current time.
     */
    public void setBandSettingsDNDMode(int bandSettingsDNDMode) {
        bandSettingsLastUpdate = System.currentTimeMillis();
        this.bandSettingsDNDMode = bandSettingsDNDMode;
    }

    public void setCalendarsAndroidOffset(int calendarsAndroidOffset) {
        this.calendarsAndroidOffset = calendarsAndroidOffset;
    }

    public void setDisableTabButtonForce(boolean disableTabButtonForce) {
        this.disableTabButtonForce = disableTabButtonForce;
    }

    public void setHeartAlertHigh(boolean heartAlertHigh) {
        this.heartAlertHigh = heartAlertHigh;
    }

    public void setHideSleepQuality(boolean hideSleepQuality) {
        this.hideSleepQuality = hideSleepQuality;
    }

    public void setMiBand2DateTimeFormat(boolean miBand2DateTimeFormat) {
        this.miBand2DateTimeFormat = miBand2DateTimeFormat;
    }

    public void setNotificationButtonProfiles(boolean notificationButtonProfiles) {
        this.notificationButtonProfiles = notificationButtonProfiles;
    }

    public void setResendLastNotifFailed(boolean resendLastNotifFailed) {
        this.resendLastNotifFailed = resendLastNotifFailed;
    }

    public void setStepsGoalProgressive(boolean stepsGoalProgressive) {
        this.stepsGoalProgressive = stepsGoalProgressive;
    }

    public void setWatchfaceDefault(String watchfaceDefault) {
        this.watchfaceDefault = watchfaceDefault;
    }

    public void setWorkoutAssistancePaceSlowValue(int workoutAssistancePaceSlowValue) {
        this.workoutAssistancePaceSlowValue = workoutAssistancePaceSlowValue;
    }

    public void setZenMode(int zenMode) {
        this.zenMode = zenMode;
    }

    /**
     * Returns the smart-alarm minutes. A stored 0 is replaced with 30 and kept.
     */
    @Override
    public int getHeartRate() {
        if (wakeUpSmartAlarmMinutes == 0) {
            wakeUpSmartAlarmMinutes = 30;
        }
        return wakeUpSmartAlarmMinutes;
    }

    /**
     * Created on first access, so callers never see null.
     */
    public WebhookSettings getButtonWebhookSettings() {
        if (buttonButtonSettingAdd == null) buttonButtonSettingAdd = new WebhookSettings();
        return buttonButtonSettingAdd;
    }

    public int getEarlyBirdLevel() {
        return earlyBirdLevel;
    }

    public int getIdleAlertMorningEnd() {
        return idleAlertMorningEnd;
    }

    /**
     * Capitalises the first letter of each space-separated word. An empty word, from a double or
     * leading space or an empty name, makes substring throw, and the catch then returns the
     * uncapitalised name.
     */
    public String getCapitalizedName() {
        try {
            StringBuilder result = new StringBuilder();
            for (String word : getNameWithSuffix().split(" ")) {
                result.append(word.substring(0, 1).toUpperCase() + word.substring(1)).append(" ");
            }
            return result.toString().trim();
        } catch (Exception ex) {
            return getNameWithSuffix();
        }
    }

    /**
     * Unless skipAutoAdd is set, an empty list is seeded through ProfileSync.addProfile, so
     * callers normally see at least that entry.
     */
    public ArrayList<UserPreferences> getProfiles(boolean skipAutoAdd) {
        if (profiles == null) profiles = new ArrayList<>();
        if (!skipAutoAdd && profiles.size() == 0) ProfileSync.addProfile(this, null);
        return profiles;
    }

    public byte[] getUserInfo() {
        return userInfo;
    }

    public int getWorkoutAssistanceTimer() {
        return workoutAssistanceTimer;
    }

    /**
     * True when any single model family check matches.
     */
    public boolean isSpecialBandModel() {
        return isBand3Device() || isKongmingFamilyBand() || isMiliCincoFamily() || isMiliBandSupported() || isVeniceBand();
    }

    /**
     * An explicit bandSource match wins. The name check on "x" is used only while bandSource is
     * unset.
     */
    public boolean isVeniceBand() {
        if (!AppConstants.isFlagOff()) return false;
        return bandSource == DeviceModel.MILI_VENICE.getCode()
                || bandSource == DeviceModel.MILI_VENICE_W.getCode()
                || (isBandSourceUnset() && getMiBandName().contains("x"));
    }

    /**
     * Only the default locale is compared. The context argument is not used.
     */
    public boolean isChineseLocale(Context context) {
        return Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage());
    }

    public boolean isDisableTabWeight() {
        return disableTabWeight;
    }

    public boolean isIgnoreMiScale() {
        return ignoreMiScale;
    }

    public boolean isMiBandPasswordLock() {
        return miBandPasswordLock;
    }

    public boolean isSleepAsAndroidDisable() {
        return sleepAsAndroidDisable;
    }

    public boolean isWakeUpRepeatSunday() {
        return wakeUpRepeatSunday;
    }

    public boolean isWorkoutHRDevice() {
        return workoutHRDevice;
    }

    /**
     * Saves in order: profile copy, provider store, then prefs.json on a background thread, and
     * finally broadcasts this object. With buildNull set, nothing is saved or broadcast, yet true
     * is still returned.
     */
    public synchronized boolean saveAndBroadcast(Context context, Intent intent) {
        if (buildNull) return true;
        try {
            // The time zone name, raw offset and DST savings are captured on every save, so the
            // stored JSON reflects the zone at save time. Example: a zone one hour ahead gives a
            // raw offset of "3600000".
            calendar = GregorianCalendar.getInstance();
            TimeZone timeZone = calendar.getTimeZone();
            calendarZone = timeZone.getDisplayName();
            calendarZoneRaw = "" + timeZone.getRawOffset();
            calendarZoneDST = "" + timeZone.getDSTSavings();
            // Device info and version are refreshed before serialising so the JSON carries current
            // values.
            deviceInfo = AppUtils.buildDeviceInfo();
            version = AppUtils.getEffectiveVersionCode(context);
            String json = createGson().toJson(this);
            // A caller can set this boolean extra to skip the profile update. A null intent always
            // updates the profile.
            if (intent == null || !intent.getBooleanExtra("e518cd27-c2cc-4026-8956-c90b31debb10", false))
                ProfileSync.updateProfile(this, json);
            // The provider copy is written synchronously. A throw here or above skips the file
            // write, INSTANCE and the broadcast, and returns false.
            ProviderStore.savePreferencesData(context, json);
            // The file write runs on its own thread, so this method returns before prefs.json is
            // written. Failures inside the thread are swallowed and do not change the returned
            // value.
            new Thread((Runnable) () -> {
                FileOutputStream outputStream = null;
                try {
                    try {
                        // If openFileOutput fails, the same file name is tried under getFilesDir()
                        // through BackupStorage.
                        outputStream = context.openFileOutput("prefs.json", Context.MODE_PRIVATE);
                    } catch (FileNotFoundException ignored) {
                    }
                    if (outputStream == null) {
                        try {
                            outputStream = new FileOutputStream(BackupStorage.getChildFile(context.getFilesDir(), "prefs.json"));
                        } catch (Exception ex) {
                            AppUtils.reportThrowable(ex);
                        }
                    }
                    // Neither stream could be opened, so the write is skipped silently.
                    if (outputStream == null) return;
                    outputStream.write(json.getBytes());
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }).start();
            // INSTANCE is only replaced after the JSON has been handed to the provider store.
            INSTANCE = this;
        } catch (Throwable th) {
            AppUtils.reportThrowable(th);
            return false;
        }
        updateTimestampGenerated();
        // Without a caller intent, a fresh action intent is built. A supplied intent has its
        // action overwritten and gets the package extra added.
        if (intent == null) {
            intent = AppUtils.buildActionIntent("96cee6ec-9615-486f-a1c8-d2c2b91a30a9");
        } else {
            intent.setAction("96cee6ec-9615-486f-a1c8-d2c2b91a30a9");
            intent.putExtra(StringTable.EXTRA_PACKAGE, "com.mc.mibandlite1");
        }
        // The whole preferences object travels as a Parcelable extra, so receivers get a snapshot
        // of this save.
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", (Parcelable) this);
        AppUtils.sendAppBroadcast(context, intent);
        return true;
    }

    public void setBandSource(int bandSource2) {
        bandSource = bandSource2;
    }

    public void setCallerNameField(int callerNameField) {
        this.callerNameField = callerNameField;
    }

    public void setDisableTabCall(boolean disableTabCall) {
        this.disableTabCall = disableTabCall;
    }

    public void setHeartAlertHighValue(int heartAlertHighValue) {
        this.heartAlertHighValue = heartAlertHighValue;
    }

    public void setHighlightWeekendsDayCharts(boolean highlightWeekendsDayCharts) {
        this.highlightWeekendsDayCharts = highlightWeekendsDayCharts;
    }

    public void setMiBand2DisplayBattery(boolean miBand2DisplayBattery) {
        this.miBand2DisplayBattery = miBand2DisplayBattery;
    }

    public void setNotificationClearBandSingleDisabled(boolean notificationClearBandSingleDisabled) {
        this.notificationClearBandSingleDisabled = notificationClearBandSingleDisabled;
    }

    public void setScaleAutoConnect(boolean scaleAutoConnect) {
        this.scaleAutoConnect = scaleAutoConnect;
    }

    public void setStepsGoalProgressiveValue(int stepsGoalProgressiveValue) {
        this.stepsGoalProgressiveValue = stepsGoalProgressiveValue;
    }

    public void setWatchfaceDeveloperMode(boolean watchfaceDeveloperMode) {
        this.watchfaceDeveloperMode = watchfaceDeveloperMode;
    }

    public void setWorkoutAssistanceRunner(int workoutAssistanceRunner) {
        this.workoutAssistanceRunner = workoutAssistanceRunner;
    }

    public void setZenModeEnabled(boolean zenModeEnabled) {
        this.zenModeEnabled = zenModeEnabled;
    }

    /**
     * Returns the saved next smart-alarm check time.
     */
    @Override
    public long getCalories() {
        return wakeUpNextSmartAlarmNextCheckSaved;
    }

    /**
     * A stored 0 is replaced with 1 and kept on the object.
     */
    public int getButtonCallHangupMode() {
        if (buttonCallHangupMode == 0) {
            buttonCallHangupMode = 1;
        }
        return buttonCallHangupMode;
    }

    public String getFindMyPhoneRingtoneS() {
        return findMyPhoneRingtoneS;
    }

    // Today's date with the time set to the morning end (stored as minutes of the day)
    public Date getIdleAlertMorningEndDate() {
        Calendar instance = GregorianCalendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, idleAlertMorningEnd / 60);
        instance.set(Calendar.MINUTE, idleAlertMorningEnd % 60);
        return instance.getTime();
    }

    /**
     * A null code is replaced with "" and kept on the object.
     */
    public String getMiBandPasswordLockCode() {
        if (miBandPasswordLockCode == null) {
            miBandPasswordLockCode = "";
        }
        return miBandPasswordLockCode;
    }

    public int getQuickNoteIcon() {
        return quickNoteIcon;
    }

    // The user name only applies to the band it was stored for
    public String getUsername() {
        if (username == null) {
            username = "";
        }
        if (!miBandMAC.equals(usernameBandMAC)) {
            return "";
        }
        return username;
    }

    public int getWorkoutAssistanceTimerDisplay() {
        return workoutAssistanceTimerDisplay;
    }

    /**
     * Coordinates of exactly 0.0 count as not set, so a location on the equator or prime meridian
     * disables weather.
     */
    public boolean isWeatherEnabled() {
        return !weatherDisable && weatherLat != 0.0 && weatherLong != 0.0;
    }

    /**
     * Only the MILI_VENICE code qualifies here. The W variant and the name fallback in
     * isVeniceBand do not.
     */
    public boolean isMiliVenice() {
        return AppConstants.isFlagOff() && bandSource == DeviceModel.MILI_VENICE.getCode();
    }

    public boolean isContinueRemindAfterUnlock() {
        return continueRemindAfterUnlock;
    }

    public boolean isDisableTabWorkouts() {
        return disableTabWorkouts;
    }

    public boolean isIgnoreNotificationsAndroidAuto() {
        return ignoreNotificationsAndroidAuto;
    }

    public boolean isMiFitAppForce() {
        return miFitAppForce;
    }

    public boolean isSleepAsAndroidDisableAlarms() {
        return sleepAsAndroidDisableAlarms;
    }

    public boolean isWakeUpRepeatThursday() {
        return wakeUpRepeatThursday;
    }

    public boolean isWorkoutHeartAlertHigh() {
        return workoutHeartAlertHigh;
    }

    /**
     * Returns false instead of throwing when savePreferences fails, including on Errors. As in
     * saveAndBroadcast, buildNull makes it a no-op that reports success.
     */
    public synchronized boolean trySavePreferences(Context context) {
        if (buildNull) {
            return true;
        }
        try {
            savePreferences(context);
            return true;
        } catch (Exception ex) {
            return false;
        } catch (Error err) {
            return false;
        }
    }

    public void setBandWristSwitchInfoSpeed(int bandWristSwitchInfoSpeed) {
        this.bandWristSwitchInfoSpeed = bandWristSwitchInfoSpeed;
    }

    public void setCaloriesBMRFormula(int caloriesBMRFormula) {
        this.caloriesBMRFormula = caloriesBMRFormula;
    }

    public void setDisableTabCalories(boolean disableTabCalories) {
        this.disableTabCalories = disableTabCalories;
    }
}
