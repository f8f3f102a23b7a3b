package com.mc.miband1.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;
import app.text2.AppConstants;
import constants.AppEndpoints;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import java.io.Serializable;
import app.model2.ButtonAction;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import app.model2.RuntimeFieldTag;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.model2.WebhookSettings;

public class UserPreferences implements FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable, DeviceState {

    private int sleepHeartRangeFilterEnd;

    @Override
    public boolean isHidden() {

        // The "watch" match is cancelled by "bip", so a name holding both is not hidden by that
        // clause; "pace" and "amazfit-" hide regardless. Nothing is hidden while isLocked() is
        // true or the AppConstants flag is on.
        return AppConstants.isFlagOff() && !isLocked() && (getMiBandName().contains("pace") || getMiBandName().contains("amazfit-") || (getMiBandName().contains("watch") && !getMiBandName().contains("bip")));
    }

    private int heartGraphHideDiffPerc;
    private int heartGraphHideDiffMinutes;
    public IncomingCallAlert appCallIncoming;
    public MissedCallNotification appCallMissed;

    /**
     * The serialized name differs from the field name, so stored JSON keeps using the old key;
     * renaming it would drop saved settings.
     */
    @SerializedName("lift3IFTTTWebhook")
    private WebhookSettings lift3ButtonSettingAdd;

    private boolean buttonCheckMusicHeadphonesConnected;
    private boolean buttonCheckMusicPlayerOpen;
    private boolean disableAutoBackup;

    private boolean disableHomeObbeLia;
    private int weatherProvider;
    public int workoutInfoMainMode;
    public int workoutInfo1Mode;

    public int earlyBirdLevel;
    private int sleepAsAndroidHeartMonitorInterval;
    public boolean amazfitMenuDisplayActivity;

    /**
     * Body weight in the profile unit: pounds when weightProfileUnit is 1, otherwise the unit of
     * the incoming measurements.
     */
    @RuntimeFieldTag
    public int weight;

    @RuntimeFieldTag
    public int weightProfileUnit;

    private long weightLastDate;
    private int neck;
    private int neckUnit;
    private int weightBMIFormula;

    private int mode;
    private boolean sleepingTime;
    private boolean sleepingTimeDisableDisplay;
    private boolean sleepingTimeDisableDisplayWeekend;

    private boolean notificationHideMode;
    private boolean notificationHideHeart;
    private boolean heartMonitorEnabled;
    private long heartMonitorNextAlarm;
    private int sleepGraphInterval;

    private int notificationTextColor;
    private boolean notificationTextUpperCase;
    private boolean ignoreSyncMiBandData;

    private int amazfitLang;
    private boolean amazfitMenuAlipayShortcut;

    private boolean enableBackupGDrive2;
    private boolean userAgreeOreoNotifLimitation;

    private boolean weightGraphCollapse;
    private double weightGoal;

    private boolean forceBluetoothRestart;

    private boolean userAgreePaceLimitations;
    private boolean sleepHeart;
    private boolean sleepHeartRangeFilter;

    private boolean disableHomeSleep;
    private boolean disableHomeReminder;

    private boolean forceNotificationTextMode;
    private boolean forceReconnectionMode;
    private boolean unmanageConnection;

    private boolean workoutSession;
    private boolean workoutSafe;
    private int workoutHeartRangeFilterEnd;

    private byte wearLocation;
    private boolean buttonActionEnabled;
    private boolean button3ActionEnabled;
    private boolean liftActionEnabled;
    private boolean lift3ActionEnabled;
    private int lift3Action;
    private TimerReminder lift2Timer;
    private boolean buttonAnswerCall;
    private boolean buttonRejectCall;
    private boolean buttonMuteCall;
    private int buttonAnswerCallMode;
    private int buttonRejectCallMode;
    private int buttonMuteCallMode;
    private int buttonCallIgnoreMode;

    private boolean heartMonitorEnabledLast;
    private boolean workoutAutoSyncStrava;

    private String weatherCurrent;
    private long weatherNextAutoRefresh;
    private long weatherNextAutoRefreshCurrent;
    private String weatherOpenWeatherKey;

    private int workoutHeartHighAlertInterval;
    private int workoutHeartLowAlertInterval;
    private int miBandMenuNightMode;
    private int miBandMenuNightModeEnd;
    private int miBandMenuDNDStart;
    @RuntimeFieldTag
    private int deviceProductID;
    private boolean notificationHideWeather;
    private boolean enableHomeMotivational2;

    private boolean weightImportGFitAuto;
    private boolean weightGraphBodyFat;
    private long heartLastSync;
    private int notificationStepsMode;

    @RuntimeFieldTag
    private int deviceProductVersion;
    private boolean workoutAutoSyncTCX;

    @Deprecated
    private ButtonAction buttonMusicReplyPrevious;
    @Deprecated
    private ButtonAction buttonMusicReplyVolumeUp;
    @Deprecated
    private ButtonAction buttonMusicReplyVolumeDown;
    private int workoutAutoSyncTypeExercise;

    @RuntimeFieldTag
    private byte[] deviceFeatureB;

    public NotificationRule appGeneric;

    @RuntimeFieldTag
    private int bandSource;

    private boolean ignoreRingMode;
    private boolean ignoreSilenceMode;
    private String heartDeviceName;
    private boolean workoutPhoneGps;
    private String weatherAqi;

    private boolean mediaProjectionVibrationFeedback;

    public void setWeatherNextAutoRefresh(long weatherNextAutoRefresh) {
        this.weatherNextAutoRefresh = weatherNextAutoRefresh;
    }

    public void setWorkoutAutoSyncRunalyze(boolean workoutAutoSyncRunalyze) {
        this.workoutAutoSyncRunalyze = workoutAutoSyncRunalyze;
    }

    private boolean workoutAutoSyncRunalyze;

    public void applyWeightMeasurement(Context context, Weight w) {

        // Runs only when the measurement is strictly newer than the last one applied, so an older
        // or same-timestamp Weight is ignored and weightLastDate never moves backward. A replayed
        // duplicate measurement does nothing.
        if (weightLastDate < w.getTimestamp()) {
            // The incoming value is rounded to a whole number before any unit conversion, so the
            // pound figure is derived from a rounded value. For example 70.4 rounds to 70, and 70
            // * 2.20462 = 154.32 stores 154.
            int newValue = (int) Math.round(w.getValue());
            // Only unit 1 converts; every other weightProfileUnit value stores the rounded value
            // as it is.
            if (weightProfileUnit == 1) {
                // kilograms to pounds
                this.weight = (int) Math.round(newValue * 2.20462d);
            } else {
                this.weight = newValue;
            }
            // The timestamp is recorded after the weight is set, so the next call compares against
            // this measurement.
            weightLastDate = w.getTimestamp();

            Intent i = AppUtils.buildActionIntent("9cc394ee-ccb5-46ce-bc08-11553ad57576");
            // The broadcast carries the raw unrounded value from the Weight, not the converted or
            // rounded weight field.
            i.putExtra("value", w.getValue());
            AppUtils.sendAppBroadcast(context, i);
        }
    }

    public void setEarlyBirdLevel(int earlyBirdLevel) {
        this.earlyBirdLevel = earlyBirdLevel;
    }

    public IncomingCallAlert getAppCallIncoming() {
        // Created lazily so callers never receive null. getAppCallMissed has no such guard and can
        // return null.
        if (appCallIncoming == null)
            appCallIncoming = new IncomingCallAlert();
        return appCallIncoming;
    }

    public ButtonAction getButtonMusicReplyPrevious() {
        if (buttonMusicReplyPrevious == null)
            buttonMusicReplyPrevious = new ButtonAction();
        // The type is forced to 203 on every read, so a stored type on the deserialized object is
        // overwritten before it is returned.
        buttonMusicReplyPrevious.setType(203);
        return buttonMusicReplyPrevious;
    }

    public String getHeartDeviceName() {
        return heartDeviceName;
    }

    public TimerReminder getLift2Timer() {
        if (lift2Timer == null)
            lift2Timer = new TimerReminder();
        return lift2Timer;
    }

    public String getModeName2(Context context) {

        try {
            String[] values = context.getResources().getStringArray(R.array.switch_mode);
            // Modes 0 to 3 map to the array entries at the same index. Any other mode falls
            // through to the empty string.
            if (mode == 0)
                return values[0];
            else if (mode == 1)
                return values[1];
            else if (mode == 2)
                return values[2];
            else if (mode == 3)
                return values[3];
        } catch (Exception ex) {
        }


        return "";
    }

    public int getSleepAsAndroidHeartMonitorInterval() {
        // Zero is treated as unset and replaced with 2, which is also written back to the field. A
        // stored 0 therefore can never be returned.
        if (sleepAsAndroidHeartMonitorInterval == 0)
            sleepAsAndroidHeartMonitorInterval = 2;
        return sleepAsAndroidHeartMonitorInterval;
    }

    public byte getWearLocation() {
        return wearLocation;
    }

    public int getWorkoutHeartHighAlertInterval() {
        return workoutHeartHighAlertInterval;
    }

    public boolean isMiliBandSupported() {
        return AppConstants.isFlagOff() && (isMiliTempoBand() || isMiliBeatsBand());
    }

    public boolean isMiliPeytoDevice() {
        // The && binds tighter than ||, so the name test only applies when the band source is
        // unset; either explicit PEYTO code matches on its own. The " s" check needs the leading
        // space, so a name like "bip lite s" is excluded.
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_PEYTO_L.getCode() || bandSource == DeviceModel.MILI_PEYTO_WL.getCode() || isBandSourceUnset() && getMiBandName().contains("bip") && getMiBandName().contains("lite") && !getMiBandName().contains(" s"));
    }

    public boolean isButton3ActionEnabled() {
        return button3ActionEnabled;
    }

    public boolean isDisableHomeObbeLia() {
        return disableHomeObbeLia;
    }

    public boolean isForceBluetoothRestart() {
        return forceBluetoothRestart;
    }

    public boolean isLift3ActionEnabled() {
        return lift3ActionEnabled;
    }

    public boolean isNotificationHideHeart() {
        return notificationHideHeart;
    }

    public boolean isSleepingTime() {
        return sleepingTime;
    }

    public boolean isWeightGraphBodyFat() {
        return weightGraphBodyFat;
    }

    public boolean isWorkoutPhoneGps14() {
        return workoutPhoneGps;
    }

    public void setAmazfitLang(int amazfitLang) {
        this.amazfitLang = amazfitLang;

        // These languages switch transliteration of notification text off
        if (amazfitLang == 5 || (amazfitLang >= 9 && amazfitLang <= 12) || (amazfitLang >= 15 && amazfitLang <= 17)) {
            setTransliterationNotificationText(false);
        }
    }

    public void setButtonCallIgnoreMode(int buttonCallIgnoreMode) {
        this.buttonCallIgnoreMode = buttonCallIgnoreMode;
    }

    public void setDeviceFeatureB(byte[] deviceFeatureB) {
        this.deviceFeatureB = deviceFeatureB;
    }

    public void setHeartLastSync(long heartLastSync) {
        this.heartLastSync = heartLastSync;
    }

    public void setIgnoreRingMode(boolean ignoreRingMode) {
        this.ignoreRingMode = ignoreRingMode;
    }

    public void setMiBandMenuDNDStart(int miBandMenuDNDStart) {
        this.miBandMenuDNDStart = miBandMenuDNDStart;
    }

    public void setNotificationStepsMode(int notificationStepsMode) {
        this.notificationStepsMode = notificationStepsMode;
    }

    public void setSleepHeart(boolean sleepHeart) {
        this.sleepHeart = sleepHeart;
    }

    public void setUnmanageConnection(boolean unmanageConnection) {
        this.unmanageConnection = unmanageConnection;
    }

    public void setWeatherNextAutoRefreshCurrent(long weatherNextAutoRefreshCurrent) {
        this.weatherNextAutoRefreshCurrent = weatherNextAutoRefreshCurrent;
    }

    public void setWorkoutAutoSyncStrava(boolean workoutAutoSyncStrava) {
        this.workoutAutoSyncStrava = workoutAutoSyncStrava;
    }

    public boolean isWeightGoalReached(Context context) {
        // Only a positive goal counts, so a goal of 0 or below is never reached. The goal is
        // compared in the same units as getWeight(context), and the check is a strict less-than,
        // so a weight equal to the goal is not reached.
        return weightGoal > 0d && getWeightGoalInUnits() < getWeight(context);
    }

    @Override
    public int getCountF() {
        return weightBMIFormula;
    }

    public MissedCallNotification getAppCallMissed() {
        return appCallMissed;
    }

    public ButtonAction getButtonMusicReplyVolumeDown() {
        if (buttonMusicReplyVolumeDown == null)
            buttonMusicReplyVolumeDown = new ButtonAction();
        // The type is forced to 205 on every read, overriding whatever was stored.
        buttonMusicReplyVolumeDown.setType(205);
        return buttonMusicReplyVolumeDown;
    }

    public int getHeartGraphHideDiffMinutes() {
        return heartGraphHideDiffMinutes;
    }

    public int getLift3Action() {
        return lift3Action;
    }

    public int getNeck2() {
        return neck;
    }

    public int getSleepGraphInterval() {
        return sleepGraphInterval;
    }

    public String getWeatherAqi() {
        return weatherAqi;
    }

    public int getWorkoutHeartLowAlertInterval() {
        return workoutHeartLowAlertInterval;
    }

    public boolean isMiliDthDevice() {
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_DTH.getCode() || bandSource == DeviceModel.MILI_DTH_W.getCode());
    }

    public boolean isButtonActionEnabled() {
        return buttonActionEnabled;
    }

    public boolean isDisableHomeReminder() {
        return disableHomeReminder;
    }

    public boolean isForceNotificationTextMode() {
        return forceNotificationTextMode;
    }

    public boolean isLiftActionEnabled() {
        return liftActionEnabled;
    }

    public boolean isNotificationHideMode() {
        return notificationHideMode;
    }

    public boolean isSleepingTimeDisableDisplay() {
        return sleepingTimeDisableDisplay;
    }

    public boolean isWeightGraphCollapse() {
        return weightGraphCollapse;
    }

    public boolean isWorkoutSafe() {
        return workoutSafe;
    }

    public void setAmazfitMenuAlipayShortcut(boolean amazfitMenuAlipayShortcut) {
        this.amazfitMenuAlipayShortcut = amazfitMenuAlipayShortcut;
    }

    public void setButtonCheckMusicHeadphonesConnected(boolean buttonCheckMusicHeadphonesConnected) {
        this.buttonCheckMusicHeadphonesConnected = buttonCheckMusicHeadphonesConnected;
    }

    public void setDeviceProductID(int deviceProductID) {
        this.deviceProductID = deviceProductID;
    }

    public void setEnableBackupGDrive2(boolean enableBackupGDrive2) {
        this.enableBackupGDrive2 = enableBackupGDrive2;
        // Turning Drive backup on also clears disableAutoBackup; turning it off leaves
        // disableAutoBackup unchanged.
        if (enableBackupGDrive2)
            disableAutoBackup = false;
    }


    public void setHeartMonitorEnabled(boolean enabled) {
        // Clearing the next alarm on every change, including setting the same value again, forces
        // the schedule to be rebuilt.
        heartMonitorNextAlarm = 0L;
        heartMonitorEnabled = enabled;
    }

    public void setIgnoreSilenceMode(boolean ignoreSilenceMode) {
        this.ignoreSilenceMode = ignoreSilenceMode;
    }

    public void setMiBandMenuNightMode(int miBandMenuNightMode) {
        this.miBandMenuNightMode = miBandMenuNightMode;
    }

    public void setNotificationTextColor(int notificationTextColor) {
        this.notificationTextColor = notificationTextColor;
    }

    public void setSleepHeartRangeFilter(boolean sleepHeartRangeFilter) {
        this.sleepHeartRangeFilter = sleepHeartRangeFilter;
    }

    public void setUserAgreeOreoNotifLimitation(boolean userAgreeOreoNotifLimitation) {
        this.userAgreeOreoNotifLimitation = userAgreeOreoNotifLimitation;
    }

    public void setWeatherOpenWeatherKey(String weatherOpenWeatherKey) {
        this.weatherOpenWeatherKey = weatherOpenWeatherKey;
    }

    public void setWorkoutAutoSyncTCX(boolean workoutAutoSyncTCX) {
        this.workoutAutoSyncTCX = workoutAutoSyncTCX;
    }

    public void cycleWorkoutInfo1Mode() {
        workoutInfo1Mode++;
        // Cycles through 0 to 9; after 9 it wraps back to 0.
        if (workoutInfo1Mode > 9)
            workoutInfo1Mode = 0;
    }

    @Override
    public VibrationPattern getSettings() {
        return getWakeUpSmartAlarmVibr();
    }

    public NotificationRule getAppGenericSettings(Context context) {
        if (appGeneric == null) {
            // Created on first access and disabled from the start, so generic app notifications
            // stay off until turned on. The label is read from the given context at creation only.
            appGeneric = new NotificationRule(AppEndpoints.genericAppPackage, context.getString(R.string.app_generic));
            appGeneric.setDisabled(true);
        }

        return appGeneric;
    }

    public ButtonAction getButtonMusicReplyVolumeUp() {
        if (buttonMusicReplyVolumeUp == null)
            buttonMusicReplyVolumeUp = new ButtonAction();
        // The type is forced to 204 on every read, overriding whatever was stored.
        buttonMusicReplyVolumeUp.setType(204);
        return buttonMusicReplyVolumeUp;
    }

    public int getHeartGraphHideDiffPerc() {
        return heartGraphHideDiffPerc;
    }

    public WebhookSettings getLift3ButtonSettingAdd() {
        if (lift3ButtonSettingAdd == null)
            lift3ButtonSettingAdd = new WebhookSettings();
        return lift3ButtonSettingAdd;
    }

    public int getNeckUnit() {
        return neckUnit;
    }

    public int getSleepHeartRangeFilterEnd() {
        return sleepHeartRangeFilterEnd;
    }

    public String getWeatherCurrent() {
        // Null is normalized to an empty string and stored back, so callers need no null check.
        if (weatherCurrent == null)
            weatherCurrent = "";
        return weatherCurrent;
    }

    public int getWorkoutHeartRangeFilterEnd() {
        return workoutHeartRangeFilterEnd;
    }

    public boolean isButtonCallActionEnabled(boolean callAction) {

        if (callAction) {
            // Each call action counts only when it is enabled and its mode is 0; any other mode
            // does not make call handling active. With callAction false only the general button
            // flag decides.
            return (buttonAnswerCall && (buttonAnswerCallMode == 0) || buttonRejectCall && (buttonRejectCallMode == 0) || buttonMuteCall && (buttonMuteCallMode == 0));
        } else
            return buttonActionEnabled;
    }

    public boolean isDisableHomeSleep() {
        return disableHomeSleep;
    }

    public boolean isForceReconnectionMode() {
        return forceReconnectionMode;
    }

    public boolean isMediaProjectionVibrationFeedback() {
        return mediaProjectionVibrationFeedback;
    }

    public boolean isNotificationHideWeather() {
        return notificationHideWeather;
    }

    public boolean isSleepingTimeDisableDisplayWeekend() {
        return sleepingTimeDisableDisplayWeekend;
    }

    public boolean isWeightImportGFitAuto() {
        return weightImportGFitAuto;
    }

    public boolean isWorkoutSession() {
        return workoutSession;
    }

    public void setAmazfitMenuDisplayActivity(boolean amazfitMenuDisplayActivity) {
        this.amazfitMenuDisplayActivity = amazfitMenuDisplayActivity;
    }

    public void setButtonCheckMusicPlayerOpen(boolean buttonCheckMusicPlayerOpen) {
        this.buttonCheckMusicPlayerOpen = buttonCheckMusicPlayerOpen;
    }

    public void setDeviceProductVersion(int deviceProductVersion) {
        this.deviceProductVersion = deviceProductVersion;
    }

    public void setEnableHomeMotivational2(boolean enableHomeMotivational2) {
        this.enableHomeMotivational2 = enableHomeMotivational2;
    }

    public void setHeartMonitorEnabledLast(boolean heartMonitorEnabledLast) {
        this.heartMonitorEnabledLast = heartMonitorEnabledLast;
    }

    public void setIgnoreSyncMiBandData(boolean ignoreSyncMiBandData) {
        this.ignoreSyncMiBandData = ignoreSyncMiBandData;
    }

    public void setMiBandMenuNightModeEnd(int miBandMenuNightModeEnd) {
        this.miBandMenuNightModeEnd = miBandMenuNightModeEnd;
    }

    public void setNotificationTextUpperCase(boolean notificationTextUpperCase) {
        this.notificationTextUpperCase = notificationTextUpperCase;
    }

    public void setSleepHeartRangeFilterEnd(int sleepHeartRangeFilterEnd) {
        this.sleepHeartRangeFilterEnd = sleepHeartRangeFilterEnd;
    }

    public void setUserAgreePaceLimitations(boolean userAgreePaceLimitations) {
        this.userAgreePaceLimitations = userAgreePaceLimitations;
    }

    public void setWeatherProvider(int weatherProvider) {
        this.weatherProvider = weatherProvider;
    }

    public void setWorkoutAutoSyncTypeExercise(int workoutAutoSyncTypeExercise) {
        this.workoutAutoSyncTypeExercise = workoutAutoSyncTypeExercise;
    }

    public void cycleWorkoutInfoMainMode() {
        workoutInfoMainMode++;
        // Cycles through 0 to 9; after 9 it wraps back to 0.
        if (workoutInfoMainMode > 9)
            workoutInfoMainMode = 0;
    }
}
