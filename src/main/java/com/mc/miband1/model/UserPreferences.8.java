package com.mc.miband1.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import compat.ColorHelper;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import app.text2.AppConstants;
import prefs.ButtonTimer;
import app.model2.CustomNotification;
import app.model2.DeviceState;
import app.model2.FlagSource;
import prefs.FriendNotification;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.NotificationRule;
import app.model2.ReplaceRule;
import app.model2.RuntimeFieldMarker;
import app.model2.RuntimeFieldTag;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.TitleItem;
import app.query.SelectQuery;
import weights.WeightHelper;

public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {

    @RuntimeFieldMarker
    public String miBandMAC = "";
    private HashMap<String, ReplaceRule> notificationTextReplace;
    private int workoutStartDelay;
    private SmartAlarm smartAlarm1;
    private boolean buttonMusicRunning;
    private boolean remindScreenOn;
    private boolean disableHomeTools;
    public int gfitAutoSyncPeriod;
    private boolean workoutIgnoreNotifications;
    private int workoutAutoPauseSpeed;
    @RuntimeFieldMarker
    public int height;
    @RuntimeFieldMarker
    public int weight;
    private long weightLastDateSyncedScale;
    @RuntimeFieldMarker
    public int weightProfileUnit;
    private int stepsGoal;
    private boolean autoSyncDataMiBand;
    private int callerNameField;
    @RuntimeFieldMarker
    private int miBandVersion;
    private boolean wakeUpRepeatThursday;
    private boolean wakeUpRepeatSunday;
    private boolean heartMonitorEnabled;
    private CustomVibration workoutHeartAlertHighVibr;
    private CustomVibration workoutHeartAlertLowVibr;
    private CustomVibration workoutAssistanceTimerVibr;
    private CustomVibration workoutAssistanceTimerSecondVibr;
    private CustomVibration workoutAssistanceRunnerVibr;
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
    private boolean workoutPause;
    private ButtonTimer workoutButtonTimer;
    private int workoutHeartAlertLowValue;
    private int workoutHeartRangeFilterStart;
    private int workoutHeartRangeFilterEnd;
    private int workoutButtonAction;
    private long workoutPauseLast;
    private boolean heartIgnoreNotifications;
    private int heartZone2;
    private int heartZone6;
    private String weightMiScaleMAC;
    private String weightScaleName;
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
    private boolean lift3ActionEnabled;
    private boolean buttonMuteCall;
    private boolean amazfitMenuAlipayShortcut;
    private boolean disableTabButtonForce;
    private boolean disableHomeWatchfaces;
    private int buttonMuteCallMode;
    private boolean workoutHeartAlertZones;
    private CustomVibration workoutHeartAlertZonesVibr;
    private boolean workoutHeartAlertZonesTTS;
    private boolean workoutHeartAlertZonesDisplay;
    private boolean workoutStepLengthCustom;
    private boolean workoutWithoutApp;
    private double workoutStepLength;
    private boolean workoutAutoPause;
    private CustomVibration workoutAutoPauseVibr;
    private boolean workoutAutoPauseTTS;
    private int workoutHeartHighAlertInterval;
    private int workoutHeartLowAlertInterval;
    private boolean RTLNotificationText;
    private int caloriesBMRFormula;
    private int heartZone6Color;
    private int autoSyncDataBandMorningStepsCount;
    private boolean workoutBandLockScreen;
    private CustomVibration notificationsDefaultVibration;
    private ArrayList<TitleItem> quickReplies;
    private boolean disableTabAssistant;
    private boolean buttonMusicQuickReplySendAlt;
    private boolean workoutAssistancePaceSlowSet;
    private boolean workoutAssistancePaceSlowTTSSet;
    private int workoutAssistancePaceSlowValue;
    private int workoutAssistancePaceSlowRepeat;
    private int stepsActiveGoal;
    @RuntimeFieldMarker
    private int bandSource;
    private boolean workoutHRDevice;
    private String miBandDateFormat;
    private int mibandChimeEnd;
    @RuntimeFieldTag
    @RuntimeFieldMarker
    public int lAccountType;
    @RuntimeFieldTag
    @RuntimeFieldMarker
    public String lAccountUsername;

    public void setWakeUpRepeatSunday(boolean wakeUpRepeatSunday) {
        this.wakeUpRepeatSunday = wakeUpRepeatSunday;
    }

    public void setWeightMiScale(String weightMiScaleMAC, String name) {
        this.weightMiScaleMAC = weightMiScaleMAC;
        if (name != null)
            this.weightScaleName = name.toLowerCase();
    }

    public void setWorkoutPause(boolean workoutPause) {
        this.workoutPause = workoutPause;
    }

    public int getBandSource2() {
        return bandSource;
    }

    @Override
    public int getMaxHeartRateZone6Percentage() {
        return heartZone6;
    }

    public String getMacAddress() {
        // The field is public and may be null. Null reads as "", and any other value is returned
        // in upper case, so callers compare upper-case addresses.
        String miBandMAC = this.miBandMAC;
        if (miBandMAC == null)
            return "";
        return miBandMAC.toUpperCase();
    }

    public int getCallerNameField() {
        return callerNameField;
    }

    public int getHeartZone6Color(Context context) {
        // 0 means "no custom color", so the theme default resource is used. A custom color of
        // exactly 0 (fully transparent black) therefore cannot be kept.
        if (heartZone6Color == 0) {
            return ColorHelper.getColor(context, R.color.heartZone6Default);
        } else
            return heartZone6Color;
    }

    public String getMiBandDateFormat() {
        return miBandDateFormat;
    }

    public HashMap<String, ReplaceRule> getNotificationTextReplace() {
        // The map is created lazily and returned live, so changes made by callers are kept in this
        // object.
        if (notificationTextReplace == null)
            notificationTextReplace = new HashMap<>();
        return notificationTextReplace;
    }

    public int getStepsActiveGoal() {
        if (stepsActiveGoal == 0)
            stepsActiveGoal = 60;
        return stepsActiveGoal;
    }

    public double getWeight(Context context) {
        double weight = WeightHelper.getLastWeight(context);
        // A zero from WeightHelper is read as "no known weight": the profile weight is returned
        // now and a background lookup follows. A real reading is returned with no lookup.
        if (weight == 0) {
            weight = this.weight;
            // Look up the latest stored weight in the background and broadcast it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the newest row is fetched: sorted by "timestamp" descending with a
                    // limit of one. A null result is treated like a stored weight of 0.
                    Weight wValue = ContentProviderDB.extractData(
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "2d487623-8970-4a28-8ffe-3f06bc603865", null,
                                    ContentProviderDB.queryBundle(new SelectQuery().orderByDesc("timestamp").setLimit(1)))
                            , Weight.class);
                    double weight = wValue != null ? wValue.getValue() : 0;
                    if (weight == 0) {
                        // With no stored row, the profile weight is used, and unit 1 is converted
                        // from pounds to kilograms. For example, 150 × 0.453592 ≈ 68.04.
                        if (UserPreferences.this.weightProfileUnit == 1)
                            weight = UserPreferences.this.weight * 0.453592;
                        else
                            weight = UserPreferences.this.weight;
                    }
                    // Nothing is broadcast when both the stored row and the profile weight are 0,
                    // so listeners get no "weightLast" extra in that case.
                    if (weight > 0) {
                        Intent intentW = AppUtils.buildActionIntent("394e4c65-933e-4d60-abf9-71737d9f931f");
                        intentW.putExtra("weightLast", weight);
                        AppUtils.sendAppBroadcast(context, intentW);
                    }
                }
            }).start();
        }
        // This conversion also runs on the helper's value. A nonzero helper weight is therefore
        // multiplied by 0.453592 whenever the profile unit is 1, in the same way as the profile
        // fallback.
        if (weightProfileUnit == 1)
            return weight * 0.453592;
        else
            return weight;
    }

    public int getLAccountType() {
        return lAccountType;
    }

    public boolean isMiliBandFamily() {
        // With the flag off, a band matches either by name, when no band source is set and the
        // name contains "gts", or by one of the listed Mili model codes. With the flag on, this is
        // always false.
        return AppConstants.isFlagOff() && (isBandSourceUnset() && getMiBandName().contains("gts")
                || bandSource == DeviceModel.MILI_KESTREL_W.getCode() || bandSource == DeviceModel.MILI_KESTREL.getCode()
                || bandSource == DeviceModel.MILI_NEWTON_W.getCode() || bandSource == DeviceModel.MILI_NEWTON.getCode()
                || bandSource == DeviceModel.MILI_NESS.getCode() || bandSource == DeviceModel.MILI_NESS_L.getCode()
                || bandSource == DeviceModel.MILI_NESS_W.getCode() || bandSource == DeviceModel.MILI_NESS_WL.getCode()
                || bandSource == DeviceModel.MILI_BONN.getCode() || bandSource == DeviceModel.MILI_BONN_W.getCode());
    }

    public boolean isButtonMusicQuickReplySendAlt() {
        return buttonMusicQuickReplySendAlt;
    }

    public boolean isDisableTabAssistant() {
        return disableTabAssistant;
    }

    public boolean isHeartIgnoreNotifications() {
        return heartIgnoreNotifications;
    }

    public boolean isBandModel34() {
        // Matching uses the substrings " 3" and " 4", including the leading space, anywhere in the
        // band name. Any name holding those sequences counts. With the flag off, this always
        // returns false.
        if (AppConstants.isFlagOn())
            return getMiBandName().contains(" 3") || getMiBandName().contains(" 4");
        else
            return false;
    }

    public boolean isRTLNotificationText() {
        return RTLNotificationText;
    }

    public boolean isMiBandVersion3() {
        // Version 0 means "not yet detected". Detection runs lazily on the first check, so the
        // result depends on the band state at that moment.
        if (miBandVersion == 0)
            detectMiBandVersion();
        return (miBandVersion == 3);
    }

    public boolean isWorkoutAutoPause() {
        return workoutAutoPause;
    }

    public int getMaxHeartRateFor(NotificationRule rule) {
        // Bip-compatible bands use the rule's own text limit when it is positive, otherwise 220.
        // All other bands always get 18, whatever the rule says.
        if (isBipCompatibleBand()) {
            if (rule.getDisplayNotificationLimitText() > 0)
                return rule.getDisplayNotificationLimitText();
            else
                return 220;
        } else
            return 18;
    }

    public void setAutoSyncDataBandMorningStepsCount(int autoSyncDataBandMorningStepsCount) {
        this.autoSyncDataBandMorningStepsCount = autoSyncDataBandMorningStepsCount;
    }

    public void setButtonMuteCall(boolean buttonMuteCall) {
        this.buttonMuteCall = buttonMuteCall;
    }

    public void setDisableHomeTools(boolean disableHomeTools) {
        this.disableHomeTools = disableHomeTools;
    }

    public void setGfitAutoSyncPeriod(int gfitAutoSyncPeriod) {
        // Positive periods under ten minutes (600000 ms) are raised to 600000. Zero and negative
        // values pass through unchanged, so 0 can still be stored; 300000 becomes 600000.
        if (gfitAutoSyncPeriod > 0 && gfitAutoSyncPeriod < 10 * 60 * 1000)
            gfitAutoSyncPeriod = 10 * 60 * 1000;
        this.gfitAutoSyncPeriod = gfitAutoSyncPeriod;
    }

    public void setHeartZone2(int heartZone2) {
        this.heartZone2 = heartZone2;
    }

    public void setLift3ActionEnabled(boolean lift3ActionEnabled) {
        this.lift3ActionEnabled = lift3ActionEnabled;
    }

    public void setMibandChimeEnd(int mibandChimeEnd) {
        this.mibandChimeEnd = mibandChimeEnd;
    }

    public void setQuickReplies(ArrayList<TitleItem> quickReplies) {
        this.quickReplies = quickReplies;
    }

    public void setSmartAlarm1(SmartAlarm smartAlarm1) {
        this.smartAlarm1 = smartAlarm1;
    }

    public void setWakeUpRepeatThursday(boolean wakeUpRepeatThursday) {
        this.wakeUpRepeatThursday = wakeUpRepeatThursday;
    }

    public void setWeightMiScaleMAC(String weightMiScaleMAC) {
        this.weightMiScaleMAC = weightMiScaleMAC;
    }

    public void setWorkoutPauseLast(long workoutPauseLast) {
        this.workoutPauseLast = workoutPauseLast;
    }

    @Override
    public boolean isSelected() {
        // Parenthesized so that a hidden state alone is enough, while a locked state also needs a
        // customized notification mode.
        return isHidden() || (isLocked() && isModeNotificationCustomized());
    }

    public WorkoutInfo buildWorkoutInfo(int workoutType) {
        WorkoutInfo workoutInfo = new WorkoutInfo();
        // A positive argument overrides the stored workout type. Zero or a negative value falls
        // back to this.workoutType.
        if (workoutType > 0) {
            workoutInfo.setWorkoutType(workoutType);
        } else
            workoutInfo.setWorkoutType(this.workoutType);
        workoutInfo.setWorkoutIntensity(this.workoutMode);
        workoutInfo.setWorkoutAssistanceRunnerSet(this.workoutAssistanceRunnerSet);
        workoutInfo.setWorkoutAssistanceRunnerDisplaySet(this.workoutAssistanceRunnerDisplaySet);
        workoutInfo.setWorkoutAssistancePaceSet(this.workoutAssistancePaceSet);
        workoutInfo.setWorkoutAssistancePaceTTSSet(this.workoutAssistancePaceTTSSet);
        workoutInfo.setWorkoutAssistancePaceSlowSet(this.workoutAssistancePaceSlowSet);
        workoutInfo.setWorkoutAssistancePaceSlowTTSSet(this.workoutAssistancePaceSlowTTSSet);
        workoutInfo.setWorkoutAssistancePaceSlowValue(this.workoutAssistancePaceSlowValue);
        workoutInfo.setWorkoutAssistancePaceSlowRepeat(this.workoutAssistancePaceSlowRepeat);
        workoutInfo.setWorkoutAssistanceRunner(this.workoutAssistanceRunner);
        workoutInfo.setWorkoutAssistanceRunnerTTS(this.workoutAssistanceRunnerTTS);
        workoutInfo.setWorkoutAssistanceTimerTTS(this.workoutAssistanceTimerTTS);
        workoutInfo.setWorkoutAssistanceTimer2TTS(this.workoutAssistanceTimer2TTS);
        workoutInfo.setWorkoutAssistanceTimerShowValue(this.workoutAssistanceTimerShowValue);
        workoutInfo.setWorkoutAssistanceTimer2ShowValue(this.workoutAssistanceTimer2ShowValue);
        workoutInfo.setWorkoutHeartAlertHighTTS(this.workoutHeartAlertHighTTS);
        workoutInfo.setWorkoutHeartAlertLowTTS(this.workoutHeartAlertLowTTS);
        workoutInfo.setWorkoutHeartAlertHighDisplay(this.workoutHeartAlertHighDisplay);
        workoutInfo.setWorkoutHeartAlertLowDisplay(this.workoutHeartAlertLowDisplay);
        workoutInfo.setWorkoutIgnoreNotifications(this.workoutIgnoreNotifications);
        workoutInfo.setWorkoutButtonVibrationFeedback(this.workoutButtonVibrationFeedback);
        workoutInfo.setWorkoutAssistanceTimerSet(this.workoutAssistanceTimerSet);
        workoutInfo.setWorkoutAssistanceTimerSecondSet(this.workoutAssistanceTimerSecondSet);
        workoutInfo.setWorkoutAssistanceTimer(this.workoutAssistanceTimer);
        workoutInfo.setWorkoutAssistanceTimerSecond(this.workoutAssistanceTimerSecond);
        workoutInfo.setWorkoutAssistanceTimerDisplaySet(this.workoutAssistanceTimerDisplaySet);
        workoutInfo.setWorkoutAssistanceHeartDisplaySet(this.workoutAssistanceHeartDisplaySet);
        workoutInfo.setWorkoutAssistanceTimerDisplay(this.workoutAssistanceTimerDisplay);
        // Here the GPS check uses the argument, not the resolved type. When the argument is 0 or
        // negative, the decision is made on that raw value, not on the stored workout type copied
        // above.
        if (Workout.gpsSuggested(workoutType))
            workoutInfo.setWorkoutGPS(true);
        else
            workoutInfo.setWorkoutGPS(this.workoutGPS);
        workoutInfo.setWorkoutHeartDisable(this.workoutHeartDisable);
        workoutInfo.setWorkoutHeartHighAlert(this.workoutHeartAlertHigh);
        workoutInfo.setWorkoutHeartLowAlert(this.workoutHeartAlertLow);
        workoutInfo.setWorkoutHeartHighAlertValue(this.workoutHeartAlertHighValue);
        workoutInfo.setWorkoutHeartLowAlertValue(this.workoutHeartAlertLowValue);
        workoutInfo.setWorkoutHeartRangeFilter(this.workoutHeartRangeFilter);
        workoutInfo.setWorkoutHeartRangeFilterStart(this.workoutHeartRangeFilterStart);
        workoutInfo.setWorkoutHeartRangeFilterEnd(this.workoutHeartRangeFilterEnd);
        workoutInfo.setWorkoutHeartFilterPerc(this.workoutHeartFilterPerc);
        workoutInfo.setWorkoutGoogleFitSync(this.workoutGoogleFitSync);
        workoutInfo.setWorkoutStravaSync(this.workoutStravaSync);
        workoutInfo.setWorkoutButtonActionEnabled(this.workoutButtonActionEnabled);
        workoutInfo.setWorkoutButtonAction(this.workoutButtonAction);
        workoutInfo.setWorkoutButtonTimer(this.workoutButtonTimer);
        workoutInfo.setWorkoutHeartZonesAlert(this.workoutHeartAlertZones);
        workoutInfo.setWorkoutHeartAlertZonesDisplay(this.workoutHeartAlertZonesDisplay);
        workoutInfo.setWorkoutHeartAlertZonesTTS(this.workoutHeartAlertZonesTTS);
        workoutInfo.setWorkoutStepLengthCustom(this.workoutStepLengthCustom);
        workoutInfo.setWorkoutWithoutApp(this.workoutWithoutApp);
        workoutInfo.setWorkoutBandLockScreen(this.workoutBandLockScreen);
        workoutInfo.setWorkoutStepLength(this.workoutStepLength);
        // The heart workout start is stamped with the current time, so every call builds a fresh
        // start time.
        workoutInfo.setLastHeartWorkoutStart(new Date().getTime());
        workoutInfo.setWorkoutAutoPause(this.workoutAutoPause);
        workoutInfo.setWorkoutAutoPauseSpeed(this.workoutAutoPauseSpeed);
        workoutInfo.setWorkoutAssistanceRunnerVibr(this.workoutAssistanceRunnerVibr);
        workoutInfo.setWorkoutAssistanceTimerVibr(this.workoutAssistanceTimerVibr);
        workoutInfo.setWorkoutAssistanceTimerSecondVibr(this.workoutAssistanceTimerSecondVibr);
        workoutInfo.setWorkoutHeartAlertHighVibr(this.workoutHeartAlertHighVibr);
        workoutInfo.setWorkoutHeartAlertLowVibr(this.workoutHeartAlertLowVibr);
        workoutInfo.setWorkoutHeartAlertZonesVibr(this.workoutHeartAlertZonesVibr);
        workoutInfo.setWorkoutAutoPauseTTS(this.workoutAutoPauseTTS);
        workoutInfo.setWorkoutHeartHighAlertInterval(this.workoutHeartHighAlertInterval);
        workoutInfo.setWorkoutHeartLowAlertInterval(this.workoutHeartLowAlertInterval);
        workoutInfo.setWorkoutAutoPauseVibr(this.workoutAutoPauseVibr);
        workoutInfo.setWorkoutStartDelay(this.workoutStartDelay);
        workoutInfo.setWorkoutHRDevice(this.workoutHRDevice);
        return workoutInfo;
    }

    // Maps the configured band to a device group code; unmatched bands get bandSource + 100
    public int getDeviceGroup() {
        if (isDeviceGroup13())
            return 13;
        if (isDeviceGroup1Primary() || isDeviceGroup1Secondary())
            return 1;
        if (isDeviceGroup2())
            return 2;
        if (isDeviceGroup3())
            return 3;
        if (isDeviceGroup4())
            return 4;
        if (isDeviceGroup5())
            return 5;
        if (isDeviceGroup6())
            return 6;
        if (isDeviceGroup7())
            return 7;
        if (isDeviceGroup23())
            return 23;
        if (isDeviceGroup20Primary() || isDeviceGroup20Secondary() || isDeviceGroup20Tertiary())
            return 20;
        if (isDeviceGroup10())
            return 10;
        if (isDeviceGroup8())
            return 8;
        if (isDeviceGroup21Primary() || isDeviceGroup21Secondary())
            return 21;
        // The Mili family check comes after groups 13 through 21 and before the isLocked check
        // (11). A band that is both locked and in that family therefore gets 9.
        if (isMiliBandFamily())
            return 9;
        if (isLocked())
            return 11;
        if (isDeviceGroup12())
            return 12;
        if (isDeviceGroup14())
            return 14;
        if (isDeviceGroup15())
            return 15;
        if (isDeviceGroup16())
            return 16;
        if (isDeviceGroup17())
            return 17;
        if (isDeviceGroup18())
            return 18;
        if (isDeviceGroup19())
            return 19;
        if (isDeviceGroup22())
            return 22;
        if (isDeviceGroup24())
            return 24;
        if (isDeviceGroup25())
            return 25;
        // Adding 100 keeps the fallback clear of the explicit codes 1 to 25, provided bandSource
        // is not negative. For example, bandSource 7 with no group match gives 107.
        return bandSource + 100;
    }

    public int getCaloriesBMRFormula() {
        return caloriesBMRFormula;
    }

    public int getHeight() {
        return height;
    }

    public CustomVibration getNotificationsDefaultVibration() {
        // The mode is forced to 0 on every read, including on an instance that was already stored,
        // so any mode set earlier on this object is overwritten.
        if (notificationsDefaultVibration == null)
            notificationsDefaultVibration = new CustomVibration();
        notificationsDefaultVibration.setMode((byte) 0);
        return notificationsDefaultVibration;
    }

    public int getStepsGoal() {
        int stepsGoal = this.stepsGoal;
        // A goal of 0 means "unset" and reads as 8000. Unlike the active goal, the default is not
        // written back to the field.
        return stepsGoal == 0 ? 8000 : stepsGoal;
    }

    public long getWeightLastDateSyncedScale() {
        // Defaults to five days ago
        if (weightLastDateSyncedScale == 0L)
            weightLastDateSyncedScale = System.currentTimeMillis() - 432000000L;
        return weightLastDateSyncedScale;
    }

    public String getLAccountUsername() {
        // Null is turned into "" and stored, so callers can use the result without a null check.
        if (lAccountUsername == null)
            lAccountUsername = "";
        return lAccountUsername;
    }

    public boolean isAmazfitMenuAlipayShortcut() {
        return amazfitMenuAlipayShortcut;
    }

    public boolean isButtonMusicRunning() {
        return buttonMusicRunning;
    }

    public boolean isDisableTabButtonForce() {
        return disableTabButtonForce;
    }

    public boolean isHeartMonitorEnabled() {
        return heartMonitorEnabled;
    }

    public boolean isPrimaryOrSecondaryModel() {
        // The exclusion check wins over both model matches.
        return !isExcludedModel() && (isPrimaryModel() || isSecondaryModel());
    }

    public boolean isRemindScreenOn() {
        return remindScreenOn;
    }

    public boolean isMiBandVersion4() {
        if (miBandVersion == 0)
            detectMiBandVersion();
        return (miBandVersion == 4);
    }

    public boolean isWorkoutAutoPauseTTS() {
        return workoutAutoPauseTTS;
    }

    public boolean isBipCompatible() {
        return isBipCompatibleBand();
    }

    public void setAutoSyncDataMiBand(boolean autoSyncDataMiBand) {
        this.autoSyncDataMiBand = autoSyncDataMiBand;
    }

    public void setButtonMuteCallMode(int buttonMuteCallMode) {
        this.buttonMuteCallMode = buttonMuteCallMode;
    }

    public void setDisableHomeWatchfaces(boolean disableHomeWatchfaces) {
        this.disableHomeWatchfaces = disableHomeWatchfaces;
    }

    public void setGfitForceDataDisabled(boolean gfitForceDataDisabled) {
        this.gfitForceDataDisabled = gfitForceDataDisabled;
    }

    public void setHeartZone2Color(int heartZone2Color) {
        this.heartZone2Color = heartZone2Color;
    }

    public void setLiftAction(int liftAction) {
        this.liftAction = liftAction;
    }

    public void setMibandChimeStart(int mibandChimeStart) {
        this.mibandChimeStart = mibandChimeStart;
    }

    public void setQuickRepliesCustom(HashMap<String, ArrayList<TitleItem>> quickRepliesCustom) {
        this.quickRepliesCustom = quickRepliesCustom;
    }

    public void setSmartAlarm2(SmartAlarm smartAlarm2) {
        this.smartAlarm2 = smartAlarm2;
    }

    public void setWakeUpRepeatTuesday(boolean wakeUpRepeatTuesday) {
        this.wakeUpRepeatTuesday = wakeUpRepeatTuesday;
    }

    public void setWeightProfileUnit(int weightProfileUnit) {
        this.weightProfileUnit = weightProfileUnit;
    }

    public void setWorkoutPauseTotalSeconds(int workoutPauseTotalSeconds) {
        this.workoutPauseTotalSeconds = workoutPauseTotalSeconds;
    }

    @Override
    public int getWeightWaterFormula() {
        // 0 means "unset" and is replaced by formula 11, which is stored.
        if (weightWaterFormula == 0)
            weightWaterFormula = 11;
        return weightWaterFormula;
    }

    public int getExtendedLevel() {
        // Returns 4 when either extended mode or an extended device applies, and 3 only when
        // neither does.
        if (!isExtendedMode() && !isExtendedDevice())
            return 3;
        return 4;
    }

    public int getBandWristSwitchInfoSpeed() {
        return bandWristSwitchInfoSpeed;
    }

    public int getCaloriesGraphInterval() {
        return caloriesGraphInterval;
    }

    public int getHeightValue() {
        return height;
    }

    public int getMiBandMenuDND() {
        return miBandMenuDND;
    }

    public FriendNotification getNotifyFriend(Context context) {
        // Built lazily from a localized string. The first context's locale fixes the stored title,
        // and later calls with another locale do not change it.
        if (notifyFriend == null)
            notifyFriend = FriendNotification.fromTitle(context.getString(R.string.notify_friend_short));
        return notifyFriend;
    }

    public int getStepsGoalProgressiveValue() {
        // 0 reads as 1000 and is stored, so a progressive value of 0 cannot be kept.
        if (stepsGoalProgressiveValue == 0)
            stepsGoalProgressiveValue = 1000;
        return stepsGoalProgressiveValue;
    }

    public String getWeightMiScaleMAC() {
        // Null is turned into "" and stored, so later reads never return null.
        if (weightMiScaleMAC == null)
            weightMiScaleMAC = "";
        return weightMiScaleMAC;
    }

    public HashMap<String, List<CustomNotification>> getAppsCustomToNotify() {
        return mAppsCustomToNotify;
    }

    public boolean isAmazfitMenuDisplayMusic() {
        return amazfitMenuDisplayMusic;
    }

    public boolean isButtonMuteCall() {
        return buttonMuteCall;
    }

}
