package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.RuntimeFieldTag;
import app.model2.TextSource;
import app.model2.ContactCall;
import app.model2.IncomingCallAlert;
import app.model2.SimpleNotification;
import app.model2.SmartAlarm;
import app.model2.TimerReminder;
import app.model2.WebhookSettings;
import app.tables17.DeviceModel;
import app.text2.AppConstants;
import com.google.gson.annotations.SerializedName;
import com.mc.mibandlite1.R;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class UserPreferences implements DeviceState, TextSource, IntMetrics, FlagSource, MetricsSource, Parcelable, Serializable {

    @RuntimeFieldTag
    public String deviceInfo;
    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public HashMap<String, ContactCall> mCallsToNotify = new HashMap<>();
    public HashMap<String, Reminder> mRemindersToNotify = new HashMap<>();
    @RuntimeFieldTag
    public long miBandUserID;
    private int heartGraphHideDiffPerc;
    private int heartGraphHideDiffMinutes;
    public transient HashMap<String, Object> transientObjs;
    public IncomingCallAlert appCallIncoming;
    public Calendar additionalSilentTimeStart;
    public Calendar additionalSilentTimeStartWeekend;
    public Calendar wakeUpTime;
    private SmartAlarm smartAlarm8;
    private TimerReminder timer;
    private boolean wakeUpEnabled;
    private int button3Action;
    private boolean remindScreenOn;
    private boolean highlightWeekendsDayCharts;
    private int obbeLiaMinutes;
    private String reminderLast1;
    private String reminderLast2;
    private String reminderLast3;
    private boolean stepLengthManual;
    @RuntimeFieldTag
    public int height;
    @RuntimeFieldTag
    public int heightUnit;
    @RuntimeFieldTag
    public int weight;
    @RuntimeFieldTag
    public int weightUnit;
    private int neck;
    private int neckUnit;
    private double stepLength;
    private int notificationBackgroundColor;
    private int temperatureUnit;
    private int powerMode;
    private boolean showAllCaloriesHome;
    @RuntimeFieldTag
    private int miBandVersion;
    private int wakeUpSnooze;
    private boolean wakeUpRepeat;
    private boolean wakeUpRepeatFriday;
    private boolean wakeUpButtonSnooze;
    private boolean wakeUpSmartAlarmRing;
    private String wakeUpSmartAlarmRingtone;
    private int phoneLostMinutesLastSaved;
    private boolean heartSyncGFitAuto;
    private boolean weightSyncGFitAuto;
    private TimerReminder button2Timer;
    private TimerReminder button3Timer;
    private boolean workoutButtonActionEnabled;
    private boolean workoutButtonVibrationFeedback;
    private int workoutTimeOffset;
    private int heartZone6;
    private int workoutTypeFilterMain;
    private boolean buttonsDisabled;
    public boolean buttonStandardAllowFirstTap;
    private int buttonStandardTapSpeed;
    @RuntimeFieldTag
    private String firmwareVersion;
    @RuntimeFieldTag
    private int deviceAppearance;
    @RuntimeFieldTag
    private int deviceFeature;
    private long timestampGenerated;
    private boolean disableTabSteps;
    private boolean disableTabSleep;
    private boolean disableTabApp;
    private boolean disableTabReminders;
    private boolean disableTabAlarms;
    private boolean showHomeLastWeekAvg;
    private boolean simpleUIMode;
    private int idleAlertAfternoonStart;
    private int idleAlertAfternoonEnd;
    private boolean scaleAutoConnect;
    private boolean hideSleepQuality;
    private boolean skipMiFitConnection;
    private int miBandMenuNightModeStart;
    private int miBandMenuSilentOffMode;
    private int miBandMenuSilentOnMode;
    @RuntimeFieldTag
    private int deviceProductID;
    private boolean workoutStravaGpsIgnore;
    private int weightWaterFormula;
    private int weightScaleType;
    private int heartZone5Color;
    private int heartZone6Color;
    private String gmapsTitleFields;
    private String gmapsTextFields;
    private int gmapsRemindDistance;
    private boolean caloriesBMRHide;
    /**
     * The JSON key differs from the field name, so renaming either one breaks loading of saved
     * preferences.
     */
    @SerializedName("button3IFTTTWebhook")
    private WebhookSettings button3ButtonSettingAdd;
    private int workoutTypeCompareMain;
    private boolean disableSnackbar;
    private boolean workoutBandLockScreen;
    private boolean heartMonitorTrackActivities;
    private boolean gmapsShowPicture;
    private int gmapsPictureMode;
    private boolean disableShop;
    @RuntimeFieldTag
    private int deviceProductVersion;
    private boolean smartAlarmsDisableAll;
    private boolean workoutAutoSyncTCX;
    private boolean buttonVoiceMessages2;
    private boolean heartMonitorTurnOnOffConfirmation;
    private boolean workoutExportFileDateTime;
    private int[] bandMenuShortcutOrder;
    private String profileName;
    private int workoutAssistancePaceSlowValue;
    private int workoutAssistancePaceSlowRepeat;
    @RuntimeFieldTag
    private byte[] deviceFeatureB;
    private String profileIconUrl;
    private boolean calendarsAndroid;
    private int menstruationPeriodDays;
    private int menstruationCycleDays;
    private boolean menstruationSmartPredict;
    private boolean menstruationBandNotify;
    private long menstruationLastDate;
    @RuntimeFieldTag
    private int bandSource;
    private boolean disableTabActivityScore;
    private String taskerSecret;
    private boolean disableTabStress;
    private byte[] bandMenuSound;
    private boolean miBandChime;
    private boolean disableTabSpo2;
    private boolean newFirmwareNotification;
    private int[] bandMenuMoreOrder;
    private int bandLockerTime;
    private boolean wakeUpStepsDisabled;

    public int getMiBandMenuNightModeStart() {
        return miBandMenuNightModeStart;
    }

    public int getPhoneLostMinutesLastSaved() {
        return phoneLostMinutesLastSaved;
    }

    public String getTaskerSecret() {
        return taskerSecret;
    }

    public int getWeight2() {
        return weight;
    }

    /**
     * True if any one of the listed band checks holds. The Tonlesap lite variant is explicitly
     * excluded.
     */
    public boolean hasExtendedFeatures() {
        return isSpecialBandFamily() || isPeytoBandSource() || (isTonlesapBand() && !isTonlesapLiteBand()) || isComoBandW() || isSleepTrackingEnabled() || isVeniceBand() || isMiliVultureBand() || isMiliBlancFamily();
    }

    public boolean isSmartFeatureEnabled() {
        return isHidden() || isLocked();
    }

    public boolean isButtonVoiceMessages2() {
        return buttonVoiceMessages2;
    }

    public boolean isDisableTabReminders() {
        return disableTabReminders;
    }

    public boolean isHeartMonitorTrackActivities() {
        return heartMonitorTrackActivities;
    }

    /**
     * Uses the bandSource codes under one flag. When the band source is unset, it falls back to a
     * name containing " 5". Under the opposite flag the result depends on isMiliYorkBand instead.
     */
    public boolean isKongmingFamilyBand() {
        return (AppConstants.isFlagOn() && (
                ((isBandSourceUnset() && getMiBandName().contains(" 5"))
                        || bandSource == DeviceModel.MILI_KONGMING.getCode()
                        || bandSource == DeviceModel.MILI_KONGMING_L.getCode()
                        || bandSource == DeviceModel.MILI_KONGMING_PRO.getCode()
                        || bandSource == DeviceModel.MILI_KONGMING_LITE.getCode()))) ||
                (AppConstants.isFlagOff() && isMiliYorkBand());
    }

    public boolean isScaleAutoConnect() {
        return scaleAutoConnect;
    }

    public boolean isWakeUpButtonSnooze() {
        return wakeUpButtonSnooze;
    }

    public boolean isWorkoutAutoSyncTCX() {
        return workoutAutoSyncTCX;
    }

    public void removeCallToNotify(String name) {
        mCallsToNotify.remove(name);
    }

    /**
     * Takes the raw device-info record. Fields are read at fixed offsets: 4 is the feature code, 5
     * is the appearance code, and 12..15 hold the firmware version. A null or empty array leaves
     * every field unchanged, but any non-empty array shorter than 16 bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateFromDeviceInfo(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return;

        // Masking with 0xFF makes the signed byte unsigned, so 0xC8 is stored as 200 and not -56.
        deviceFeature = bytes[4] & 0xFF;
        deviceAppearance = bytes[5] & 0xFF;

        // firmware version bytes are stored in reverse order at offsets 12..15
        firmwareVersion = bytes[15] + "." + bytes[14] + "." + bytes[13] + "." + bytes[12];

        // Must run after firmwareVersion is set, because version detection reads the fields
        // updated above.
        detectMiBandVersion();
    }

    public void setButtonStandardAllowFirstTap(boolean buttonStandardAllowFirstTap) {
        this.buttonStandardAllowFirstTap = buttonStandardAllowFirstTap;
    }

    public void setDisableShop(boolean disableShop) {
        this.disableShop = disableShop;
    }

    public void setGmapsPictureMode(int gmapsPictureMode) {
        this.gmapsPictureMode = gmapsPictureMode;
    }

    public void setHeartZone5Color(int heartZone5Color) {
        this.heartZone5Color = heartZone5Color;
    }

    public void setMenstruationBandNotify(boolean menstruationBandNotify) {
        this.menstruationBandNotify = menstruationBandNotify;
    }

    /**
     * Sets size and unit together so the value is never read with a stale unit.
     */
    public void setNeckSize(int neck, int neckUnit) {
        this.neck = neck;
        this.neckUnit = neckUnit;
    }

    public void setRemindScreenOn(boolean remindScreenOn) {
        this.remindScreenOn = remindScreenOn;
    }

    public void setSmartAlarm8(SmartAlarm smartAlarm8) {
        this.smartAlarm8 = smartAlarm8;
    }

    public void setWakeUpSmartAlarmRing(boolean wakeUpSmartAlarmRing) {
        this.wakeUpSmartAlarmRing = wakeUpSmartAlarmRing;
    }

    public void setWeightSyncGFitAuto(boolean weightSyncGFitAuto) {
        this.weightSyncGFitAuto = weightSyncGFitAuto;
    }

    public void setWorkoutStravaGpsIgnore(boolean workoutStravaGpsIgnore) {
        this.workoutStravaGpsIgnore = workoutStravaGpsIgnore;
    }

    /**
     * Alarm enablement is stored in the wake-up flag, so both names refer to the same state.
     */
    @Override
    public void setAlarmEnabled(boolean alarmEnabled) {
        setWakeUpEnabled(alarmEnabled);
    }

    /**
     * Created on first access so callers never get null, including after loading data that lacked
     * the field.
     */
    public TimerReminder getButton2Timer() {
        if (button2Timer == null) {
            button2Timer = new TimerReminder();
        }

        return button2Timer;
    }

    public byte[] getDeviceFeatureB() {
        return deviceFeatureB;
    }

    public int getIdleAlertAfternoonEnd() {
        return idleAlertAfternoonEnd;
    }

    public int getMiBandMenuSilentOffMode() {
        return miBandMenuSilentOffMode;
    }

    /**
     * A stored 0 means unset and is replaced by 3. This means 0 can never be returned or kept.
     */
    public int getPowerMode() {
        if (powerMode == 0) {
            powerMode = 3;
        }

        return powerMode;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * 0 means unset. The derived type is cached, so later changes to its inputs are ignored until
     * the field is reset to 0.
     */
    public int getWeightScaleType() {
        if (weightScaleType == 0) {
            weightScaleType = getWeightScaleType2();
        }
        return weightScaleType;
    }
    public boolean hasAnyDeviceFeature() {
        return isBandVersionThree() || isSmartFeatureEnabled();
    }

    /**
     * Matches firmware names containing "everest" but excludes the "everest2-" and "everest2us-"
     * variants. Alternatively it matches by band name. Lower-casing applies only to the firmware
     * string.
     */
    public boolean isEverestBand() {
        return (AppConstants.isFlagOff() && ((getFirmwareVersion().toLowerCase().contains("everest")
                && !getFirmwareVersion().toLowerCase().contains("everest2-")
                && !getFirmwareVersion().toLowerCase().contains("everest2us-")) || getMiBandName().contains("sports watch 2")));
    }

    public boolean isButtonsDisabled() {
        return buttonsDisabled;
    }

    public boolean isDisableTabSleep() {
        return disableTabSleep;
    }

    public boolean isHeartMonitorTurnOnOffConfirmation() {
        return heartMonitorTurnOnOffConfirmation;
    }

    public boolean isKongmingBand() {
        return AppConstants.isFlagOn() && bandSource == DeviceModel.MILI_KONGMING.getCode();
    }

    public boolean isShowAllCaloriesHome() {
        return showAllCaloriesHome;
    }

    /**
     * Reading this can clear the flag as a side effect; see checkWakeUpEnabled.
     */
    public boolean isWakeUpEnabled() {
        return checkWakeUpEnabled(false);
    }

    public boolean isWorkoutBandLockScreen() {
        return workoutBandLockScreen;
    }

    /**
     * Removes the reminder by value and also by its computed key. This still clears the entry when
     * it is stored under a different key than getReminderKey gives now. Returns that key, or null
     * for a null reminder.
     */
    public String removeReminder(Reminder reminder) {
        if (reminder == null) return null;

        String key = getReminderKey(reminder);
        mRemindersToNotify.values().remove(reminder);
        mRemindersToNotify.remove(key);
        return key;
    }

    public void setBandLockerTime(int bandLockerTime) {
        this.bandLockerTime = bandLockerTime;
    }

    /**
     * Any value outside 100..3100 is replaced by 800. For example, 50 or 4000 becomes 800, while
     * 3100 is kept.
     */
    public void setButtonStandardTapSpeed(int buttonStandardTapSpeed) {
        this.buttonStandardTapSpeed = buttonStandardTapSpeed;

        if (this.buttonStandardTapSpeed < 100 || this.buttonStandardTapSpeed > 3100) {
            this.buttonStandardTapSpeed = 800;
        }
    }

    public void setDisableSnackbar(boolean disableSnackbar) {
        this.disableSnackbar = disableSnackbar;
    }

    public void setGmapsRemindDistance(int gmapsRemindDistance) {
        this.gmapsRemindDistance = gmapsRemindDistance;
    }

    public void setHeartZone6(int heartZone6) {
        this.heartZone6 = heartZone6;
    }

    public void setMenstruationCycleDays(int menstruationCycleDays) {
        this.menstruationCycleDays = menstruationCycleDays;
    }

    public void setNeckUnit(int neckUnit) {
        this.neckUnit = neckUnit;
    }

    public void setReminderLast1(String reminderLast1) {
        this.reminderLast1 = reminderLast1;
    }

    public void setSmartAlarmsDisableAll(boolean smartAlarmsDisableAll) {
        this.smartAlarmsDisableAll = smartAlarmsDisableAll;
    }

    public void setWakeUpSmartAlarmRingtone(String wakeUpSmartAlarmRingtone) {
        this.wakeUpSmartAlarmRingtone = wakeUpSmartAlarmRingtone;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * Offsets beyond ±21600 reset to 0 rather than being clamped. For example, 21601 becomes 0,
     * and -21600 is kept.
     */
    public void setWorkoutTimeOffset(int workoutTimeOffset) {
        this.workoutTimeOffset = workoutTimeOffset;

        if (this.workoutTimeOffset > 21600 || this.workoutTimeOffset < -21600) {
            this.workoutTimeOffset = 0;
        }
    }

    /**
     * Runs version detection lazily when miBandVersion is still 0. Visible only for version 6.
     */
    @Override
    public boolean isVisible() {
        if (miBandVersion == 0) {
            detectMiBandVersion();
        }

        return miBandVersion == 6;
    }

    public int getButton3Action() {
        return button3Action;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * idleAlertAfternoonEnd is minutes since midnight, such as 810 → 13:30 today. Seconds and
     * milliseconds keep the current time's values.
     */
    public Date getIdleAlertAfternoonEndDate() {
        Calendar calendar = GregorianCalendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, idleAlertAfternoonEnd / 60);
        calendar.set(Calendar.MINUTE, idleAlertAfternoonEnd % 60);

        return calendar.getTime();
    }

    /**
     * Maps the stored silent-on mode to a menu index: 1→0, 2→1, 0 and any other value→2. The order
     * of the entries differs from the stored codes, so the two must not be used interchangeably.
     */
    public int getSilentOnModeIndex() {
        if (miBandMenuSilentOnMode == 0) {
            return 2;
        } else if (miBandMenuSilentOnMode == 1) {
            return 0;
        } else if (miBandMenuSilentOnMode == 2) {
            return 1;
        }

        return 2;
    }

    /**
     * 0 means unset, and the default is 20 minutes.
     */
    public int getObbeLiaMinutes() {
        if (obbeLiaMinutes == 0) {
            obbeLiaMinutes = 20;
        }

        return obbeLiaMinutes;
    }

    /**
     * Lazily created for the same reason as the button timers.
     */
    public TimerReminder getTimer() {
        if (timer == null) {
            timer = new TimerReminder();
        }

        return timer;
    }

    /**
     * Returns the pounds label when weightUnit is 1, and otherwise the first entry of the mass
     * unit array. Any resource failure falls back to the literal "Kg".
     */
    public String getMassUnitLabel(Context context) {
        try {
            if (weightUnit == 1) {
                return context.getString(R.string.mass_unit_lbs);
            }
            return context.getResources().getStringArray(R.array.mass_unit_array)[0];
        } catch (Exception ex) {
            return "Kg";
        }
    }

    public boolean isFeatureActive() {
        return hasExtendedFeatures() || isMiliBandFamily2();
    }

    /**
     * Matching on the names "rex" or "vulture" applies only when the band source is unset.
     */
    public boolean isMiliVultureBand() {
        return (AppConstants.isFlagOff() &&
                (bandSource == DeviceModel.MILI_VULTURE.getCode()
                        || (isBandSourceUnset() && (getMiBandName().contains("rex") || getMiBandName().contains("vulture"))))
        );
    }

    public boolean hasMappedApp(String packageName) {
        return getCalendarsAndroidExclude().contains(packageName);
    }

    public boolean isDisableTabSpo2() {
        return disableTabSpo2;
    }

    public boolean isHeartSyncGFitAuto() {
        return heartSyncGFitAuto;
    }

    /**
     * Name-based matching on " 6" is used only when the band source is unset. Otherwise only the
     * listed codes count.
     */
    public boolean isPanguBand6() {
        return AppConstants.isFlagOn() && (
                (isBandSourceUnset() && getMiBandName().contains(" 6"))
                        || bandSource == DeviceModel.MILI_PANGU.getCode()
                        || bandSource == DeviceModel.MILI_PANGU_L.getCode()
        );
    }

    public boolean isShowHomeLastWeekAvg() {
        return showHomeLastWeekAvg;
    }

    /**
     * Has a side effect: a non-repeating alarm whose wakeUpTime is more than 120000 ms in the past
     * is switched off for good. With skipWakeUpTimeCheck, the stored flag is returned unchanged.
     * wakeUpTime must be set before the time check runs.
     */
    public boolean checkWakeUpEnabled(boolean skipWakeUpTimeCheck) {
        // a non-repeating alarm more than two minutes in the past is switched off
        if (!wakeUpRepeat && !skipWakeUpTimeCheck) {
            if ((new Date()).getTime() - wakeUpTime.getTimeInMillis() > 2 * 60 * 1000) {
                wakeUpEnabled = false;
            }
        }
        return wakeUpEnabled;
    }

    public boolean isWorkoutButtonActionEnabled() {
        return workoutButtonActionEnabled;
    }

    /**
     * 0 marks the user ID as not yet assigned.
     */
    public void resetMiBandUserID() {
        miBandUserID = 0;
    }

    public void setBandMenuMoreOrder(int[] bandMenuMoreOrder) {
        this.bandMenuMoreOrder = bandMenuMoreOrder;
    }

    public void setButtonVoiceMessages2(boolean buttonVoiceMessages2) {
        this.buttonVoiceMessages2 = buttonVoiceMessages2;
    }

    public void setDisableTabActivityScore(boolean disableTabActivityScore) {
        this.disableTabActivityScore = disableTabActivityScore;
    }

    public void setGmapsShowPicture(boolean gmapsShowPicture) {
        this.gmapsShowPicture = gmapsShowPicture;
    }

    public void setHeartZone6Color(int heartZone6Color) {
        this.heartZone6Color = heartZone6Color;
    }

    public void setMenstruationLastDate(long menstruationLastDate) {
        this.menstruationLastDate = menstruationLastDate;
    }

    public void setNewFirmwareNotification(boolean newFirmwareNotification) {
        this.newFirmwareNotification = newFirmwareNotification;
    }

    public void setReminderLast2(String reminderLast2) {
        this.reminderLast2 = reminderLast2;
    }

    public void setStepLength(double stepLength) {
        this.stepLength = stepLength;
    }

    public void setWakeUpSnooze(int wakeUpSnooze) {
        this.wakeUpSnooze = wakeUpSnooze;
    }

    public void setWeightWaterFormula(int weightWaterFormula) {
        this.weightWaterFormula = weightWaterFormula;
    }

    public void setWorkoutTypeCompareMain(int workoutTypeCompareMain) {
        this.workoutTypeCompareMain = workoutTypeCompareMain;
    }

    @Override
    public boolean isEnabled2() {
        return stepLengthManual;
    }

    /**
     * Created lazily at 18:00:00 today. Milliseconds keep the creation moment's value. The same
     * instance is returned and can be changed by callers.
     */
    public Calendar getAdditionalSilentTimeStart() {
        if (additionalSilentTimeStart == null) {
            additionalSilentTimeStart = new GregorianCalendar();
            additionalSilentTimeStart.set(Calendar.HOUR_OF_DAY, 18);
            additionalSilentTimeStart.set(Calendar.MINUTE, 0);
            additionalSilentTimeStart.set(Calendar.SECOND, 0);
        }

        return additionalSilentTimeStart;
    }

    public WebhookSettings getButton3ButtonSettingAdd() {
        if (button3ButtonSettingAdd == null) {
            button3ButtonSettingAdd = new WebhookSettings();
        }

        return button3ButtonSettingAdd;
    }

    /**
     * A value of 0 or below is treated as unset, and it is derived from the band info and cached.
     */
    public int getDeviceProductID() {
        if (deviceProductID <= 0) {
            deviceProductID = DeviceModel.getMiddleValue(getBandInfo());
        }
        return deviceProductID;
    }

    public int getIdleAlertAfternoonStart() {
        return idleAlertAfternoonStart;
    }

    public int getMiBandMenuSilentOnMode() {
        return miBandMenuSilentOnMode;
    }

    public String getProfileIconUrl() {
        return profileIconUrl;
    }

    public long getTimestampGenerated() {
        return timestampGenerated;
    }

    /**
     * 0 means unset, and the default is 4. A caller can therefore never store 0 as a real value.
     */
    public int getWorkoutAssistancePaceSlowRepeat() {
        if (workoutAssistancePaceSlowRepeat == 0) {
            workoutAssistancePaceSlowRepeat = 4;
        }

        return workoutAssistancePaceSlowRepeat;
    }

    /**
     * Detection is triggered here as well, so the checks below do not see an undetected version.
     */
    public boolean needsFirmwareCheck() {
        if (miBandVersion == 0) {
            detectMiBandVersion();
        }

        return (isVisible() && !isBand3i()) || isBand5Firmware();
    }

    /**
     * An unset band source named "rex" also matches here, so such a band counts for both this
     * family and the vulture check.
     */
    public boolean isMiliBlancFamily() {
        return AppConstants.isFlagOff() &&
                (bandSource == DeviceModel.MILI_BLANC.getCode()
                        || bandSource == DeviceModel.MILI_BLANC_W.getCode()
                        || (isBandSourceUnset() && getMiBandName().contains("rex"))
                );
    }

    public boolean isCalendarsAndroid() {
        return calendarsAndroid;
    }

    public boolean isDisableTabSteps() {
        return disableTabSteps;
    }

    public boolean isHideSleepQuality() {
        return hideSleepQuality;
    }

    public boolean isMiliPanguBand() {
        return AppConstants.isFlagOn() && bandSource == DeviceModel.MILI_PANGU.getCode();
    }

    public boolean isSimpleUIMode() {
        return simpleUIMode;
    }

    public boolean isWakeUpRepeat() {
        return wakeUpRepeat;
    }

    public boolean isWorkoutButtonVibrationFeedback() {
        return workoutButtonVibrationFeedback;
    }

    /**
     * Clears both app maps before rebuilding the defaults. A failure while adding defaults is
     * ignored, so the call alerts are still recreated afterwards.
     */
    public void resetNotificationSettings(Context context) {
        mAppsToNotify.clear();
        mAppsCustomToNotify.clear();
        try {
            initDefaultAppsToNotify(context);
        } catch (Exception ex) {

        }
        // Replaces any existing incoming-call alert with a fresh one built from the context.
        createAppCallIncoming(context);
        createAppCallMissed(context);
    }

    public void setBandMenuShortcutOrder(int[] bandMenuShortcutOrder) {
        this.bandMenuShortcutOrder = bandMenuShortcutOrder;
    }

    public void setButtonsDisabled(boolean buttonsDisabled) {
        this.buttonsDisabled = buttonsDisabled;
    }

    public void setDisableTabAlarms(boolean disableTabAlarms) {
        this.disableTabAlarms = disableTabAlarms;
    }

    public void setGmapsTextFields(String gmapsTextFields) {
        this.gmapsTextFields = gmapsTextFields;
    }

    /**
     * Updates both values together so the height is always read against its own unit.
     */
    public void setHeightAndUnit(int height, int heightUnit) {
        this.height = height;
        this.heightUnit = heightUnit;
    }

    public void setMenstruationPeriodDays(int menstruationPeriodDays) {
        this.menstruationPeriodDays = menstruationPeriodDays;
    }

    public void setNotificationBackgroundColor(int notificationBackgroundColor) {
        this.notificationBackgroundColor = notificationBackgroundColor;
    }

    public void setReminderLast3(String reminderLast3) {
        this.reminderLast3 = reminderLast3;
    }

    public void setStepLengthManual(boolean stepLengthManual) {
        this.stepLengthManual = stepLengthManual;
    }

    public void setWakeUpStepsDisabled(boolean wakeUpStepsDisabled) {
        this.wakeUpStepsDisabled = wakeUpStepsDisabled;
    }

    public void setWorkoutAssistancePaceSlowRepeat(int workoutAssistancePaceSlowRepeat) {
        this.workoutAssistancePaceSlowRepeat = workoutAssistancePaceSlowRepeat;
    }

    public void setWorkoutTypeFilterMain(int workoutTypeFilterMain) {
        this.workoutTypeFilterMain = workoutTypeFilterMain;
    }

    /**
     * Weekend counterpart, created lazily at 19:00:00.
     */
    public Calendar getAdditionalSilentTimeStartWeekend() {
        if (additionalSilentTimeStartWeekend == null) {
            additionalSilentTimeStartWeekend = new GregorianCalendar();
            additionalSilentTimeStartWeekend.set(Calendar.HOUR_OF_DAY, 19);
            additionalSilentTimeStartWeekend.set(Calendar.MINUTE, 0);
            additionalSilentTimeStartWeekend.set(Calendar.SECOND, 0);
        }

        return additionalSilentTimeStartWeekend;
    }

    /**
     * Lazily created like button2Timer.
     */
    public TimerReminder getButton3Timer() {
        if (button3Timer == null) {
            button3Timer = new TimerReminder();
        }

        return button3Timer;
    }

    /**
     * Same caching rule as the product ID, but this takes the last value of the band info.
     */
    public int getDeviceProductVersion() {
        if (deviceProductVersion <= 0) {
            deviceProductVersion = DeviceModel.getLastValue(getBandInfo());
        }

        return deviceProductVersion;
    }

    /**
     * Same conversion as the end date. For example, 780 → 13:00 today, with seconds taken from
     * now.
     */
    public Date getIdleAlertAfternoonStartDate() {
        Calendar calendar = GregorianCalendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, idleAlertAfternoonStart / 60);
        calendar.set(Calendar.MINUTE, idleAlertAfternoonStart % 60);

        return calendar.getTime();
    }

    /**
     * Maps the stored silent-on mode to a level: 0 and 1→0, 2→1, 3→2, anything else→0.
     */
    public int getSilentOnModeLevel() {
        if (miBandMenuSilentOnMode == 0) {
            return 0;
        } else if (miBandMenuSilentOnMode == 1) {
            return 0;
        } else if (miBandMenuSilentOnMode == 2) {
            return 1;
        } else if (miBandMenuSilentOnMode == 3) {
            return 2;
        }

        return 0;
    }

    /**
     * Never returns null. A null name is replaced by an empty string and stored.
     */
    public String getProfileName() {
        if (profileName == null) {
            profileName = "";
        }

        return profileName;
    }

    /**
     * The transient map is not serialized, so it is rebuilt empty after deserialization and
     * entries must be put back at runtime.
     */
    public Object getTransientObj(String key) {
        if (transientObjs == null) {
            transientObjs = new HashMap<>();
        }

        return transientObjs.get(key);
    }

    public int getWorkoutAssistancePaceSlowValue() {
        return workoutAssistancePaceSlowValue;
    }

    /**
     * Active only when hiding is enabled and both thresholds are positive. A zero minutes or zero
     * percent value disables it.
     */
    public boolean isHeartGraphHideActive() {
        return (isHeartGraphHideDiff() && heartGraphHideDiffMinutes > 0 && heartGraphHideDiffPerc > 0);
    }

    public boolean isMiliBlancBand() {
        return AppConstants.isFlagOff() && bandSource == DeviceModel.MILI_BLANC.getCode();
    }

    public boolean isCaloriesBMRHide() {
        return caloriesBMRHide;
    }

    public boolean isDisableTabStress() {
        return disableTabStress;
    }

    public boolean isHighlightWeekendsDayCharts() {
        return highlightWeekendsDayCharts;
    }

    public boolean isMiBandChime() {
        return miBandChime;
    }

    public boolean isSkipMiFitConnection() {
        return skipMiFitConnection;
    }

    public boolean isWakeUpRepeatFriday() {
        return wakeUpRepeatFriday;
    }

    public boolean isWorkoutExportFileDateTime() {
        return workoutExportFileDateTime;
    }

    public void createAppCallIncoming(Context context) {
        appCallIncoming = new IncomingCallAlert(context);
    }

    public void setBandMenuSound(byte[] bandMenuSound) {
        this.bandMenuSound = bandMenuSound;
    }

    public void setCalendarsAndroid(boolean calendarsAndroid) {
        this.calendarsAndroid = calendarsAndroid;
    }

    public void setDisableTabApp(boolean disableTabApp) {
        this.disableTabApp = disableTabApp;
    }

    public void setGmapsTitleFields(String gmapsTitleFields) {
        this.gmapsTitleFields = gmapsTitleFields;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMenstruationSmartPredict(boolean menstruationSmartPredict) {
        this.menstruationSmartPredict = menstruationSmartPredict;
    }

    public void setNotificationBackgroundColorCustom(int notificationBackgroundColorCustom) {
        this.notificationBackgroundColorCustom = notificationBackgroundColorCustom;
    }

    public void setReminderNativeFixMode(boolean reminderNativeFixMode) {
        this.reminderNativeFixMode = reminderNativeFixMode;
    }

    public void setStepsActiveGoal(int stepsActiveGoal) {
        this.stepsActiveGoal = stepsActiveGoal;
    }

    public void setWakeUpTime(Calendar wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }
}
