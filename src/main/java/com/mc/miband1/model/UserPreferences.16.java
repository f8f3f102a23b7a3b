package com.mc.miband1.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model3.WorkoutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model2.ContactCall;
import app.model2.CustomNotification;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IconEntry;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.ReplaceRule;
import app.model2.RuntimeFieldTag;
import app.model2.SimpleNotification;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.model2.TitleItem;
import app.model2.WatchFace;
import app.obnotix.AppSetting;
import app.tables23.ParcelUtils;

/**
 * Settings model for the band app. It is handed between components as a Parcelable and is also
 * Serializable; the field named "workoutProfiles" carries a Gson serialized name. Many fields
 * written by writeToParcel are declared outside this file, so the parcel layout covers more than
 * the fields listed here.
 */
public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {

    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public HashMap<String, ContactCall> mCallsToNotify = new HashMap<>();
    public HashMap<String, Reminder> mRemindersToNotify = new HashMap<>();
    /**
     * Default band colour as a packed ARGB int. It is parcelled right after the seven single
     * notification settings.
     */
    private int mBandColourDefault = -14917889;
    /**
     * Fields tagged with RuntimeFieldTag hold device-bound values, namely the band address, its
     * ids and the user info bytes. The tag lets other code treat these fields apart from ordinary
     * preferences.
     */
    @RuntimeFieldTag
    public String miBandMAC = "";
    /**
     * Kept only so the parcel layout stays the same. It is still written as an int between
     * reminderLast3 and miBandUserID, so removing it would shift every later field.
     */
    @Deprecated
    @RuntimeFieldTag
    private int miBandUID;
    @RuntimeFieldTag
    public long miBandUserID;
    private long minDelay;
    private long normalDelay;
    private long v2AlertDelay;
    /**
     * Raw bytes written with writeByteArray. A null array and an empty array are each written in
     * their own form, so a reader must handle both.
     */
    @RuntimeFieldTag
    public byte[] userInfo;
    private boolean userAgreement;
    private HashMap<String, ReplaceRule> notificationTextReplace;
    private String wakeUpCustomPattern;
    public int stepsMaxDaily;
    private int heartGraphHideDiffPerc;
    private int heartGraphHideDiffMinutes;
    /**
     * The serialized name keeps the JSON key "workoutProfiles" even though the Java field has the
     * "m" prefix. Renaming the field therefore leaves saved JSON readable, but changing the
     * annotation does not.
     */
    @SerializedName("workoutProfiles")
    private HashMap<Integer, WorkoutInfo> mWorkoutProfiles;
    private int workoutStartDelay;
    public HashMap<String, ArrayList<TitleItem>> quickRepliesCustom;
    private boolean foregroundService;
    public NotificationRule appMessages;
    public IncomingCallAlert appCallIncoming;
    public MissedCallNotification appCallMissed;
    public CustomNotification phoneBatteryLow;
    public CustomNotification phoneBatteryHigh;
    public CustomNotification mibandConnected;
    public CustomNotification notifyFriend;
    /**
     * The silent and sleeping windows are parcelled through ParcelUtils.writeCalendar in a fixed
     * order: start, end, weekend start, weekend end. The additional windows follow the same order
     * near the end of the parcel.
     */
    public Calendar sleepingTimeStart;
    public Calendar additionalSilentTimeStart;
    public Calendar sleepingTimeStartWeekend;
    public Calendar additionalSilentTimeStartWeekend;
    public Calendar sleepingTimeEnd;
    public Calendar additionalSilentTimeEnd;
    public Calendar sleepingTimeEndWeekend;
    public Calendar additionalSilentTimeEndWeekend;
    private boolean sleepIncludeAwakeMinutes;
    public Calendar wakeUpTime;
    /**
     * Eight alarm slots, always written as separate parcelables in order 1 to 8 and followed by
     * timer. An empty slot is written as a null parcelable, not skipped.
     */
    private SmartAlarm smartAlarm1;
    private SmartAlarm smartAlarm2;
    private SmartAlarm smartAlarm3;
    private SmartAlarm smartAlarm4;
    private SmartAlarm smartAlarm5;
    private SmartAlarm smartAlarm6;
    private SmartAlarm smartAlarm7;
    private SmartAlarm smartAlarm8;
    private TimerReminder timer;
    private boolean wakeUpEnabled;
    private int buttonAction;
    private int button2Action;
    private int button3Action;
    private boolean buttonHeartModeZeroOnly;
    private boolean buttonCheckMusicPlayerOpen;
    private boolean buttonMusicRunning;
    private boolean remindScreenOn;
    private boolean continueRemindAfterUnlock;
    public int autoRefreshWidgetMinutes;
    private int autoSyncDataMiBandMinutes;
    private boolean userAgreeOreoNotifLimitation;
    private boolean alertLicenseCheck2;
    private int notificationNotifyPaddingStart;
    private boolean notificationBackgroundColorCustomROM;
    private boolean version931Fixed;
    private boolean disableAutoBackup;
    private boolean hideTheme11Shortcut;
    private int launcherTheme;
    private boolean highlightWeekendsDayCharts;
    public int distanceUnit;
    private int dataExportFileFormat;
    private boolean disableHomeCalories;
    private boolean disableHomeTools;
    private boolean disableHomeObbeLia;
    private boolean disableHomeTimer;
    private boolean notificationHideButton;
    private boolean weatherDisable;
    private int weatherProvider;
    private int heartMonitorMode;
    private int heartMonitorInterval;
    public long heartMonitorPeriodStart;
    public long heartMonitorPeriodEnd;
    public int gfitAutoSyncPeriod;
    private boolean buttonAnswerCallMethodMedia;
    public long stepsAutoRefresh;
    public int stepsGraphInterval;
    public boolean stepsDataCollapse;
    public boolean heartGraphCollapse;
    public int heartGraphInterval;
    private int weightGraphInterval;
    private boolean heartGraphShowSleep;
    private int homeHeartMode;
    private boolean heartMonitorOptimizeDisable;
    private boolean workoutIgnoreNotifications;
    private int workoutAutoPauseSpeed;
    public int workoutInfoMainMode;
    public int workoutInfo1Mode;
    private int sleepGraphInterval;
    private int caloriesGraphInterval;
    private boolean miBand2DisplaySteps;
    private boolean miBand2DisplayDistance;
    private boolean miBand2DisplayHeartRate;
    private boolean miBand2DisplayBattery;
    private boolean miBand2DisplayExercise;
    private boolean miBand2GoalNotifications;
    private boolean miBand2DateTimeFormat;
    public boolean amazfitMenuDisplayStatus;
    public boolean amazfitMenuDisplayActivity;
    public boolean amazfitMenuDisplayWeather;
    public boolean amazfitMenuDisplayAlarm;
    public boolean amazfitMenuDisplayTimer;
    public boolean amazfitMenuDisplayCompass;
    public boolean amazfitMenuDisplaySettings;
    private int miband2WristStart;

    /**
     * Writes every setting as one flat sequence with no field tags. The matching reader must read
     * the same types in exactly this order, so add new fields at the end or update both sides
     * together. If one write is dropped or its type is changed, for example writeInt becomes
     * writeLong, every field after it is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The version goes first so a reader can choose its layout before it reads anything else.
        parcel.writeInt(version);
        // A null collection is written as an empty one
        if(mAppsToNotify == null){
            parcel.writeInt(0);
        } else {
            // Each map is written as its size followed by key/value pairs. The order follows
            // HashMap iteration, so the reader must rebuild the map by key and must not rely on
            // position.
            Set<Map.Entry<String, NotificationRule>> mapNotif = mAppsToNotify.entrySet();
            parcel.writeInt(mapNotif.size());
            for(Map.Entry<String, NotificationRule> notif : mapNotif){
                parcel.writeString(notif.getKey());
                // writeParcelable records the class name along with the object, so a reader must
                // pass a class loader that can resolve NotificationRule. The value 0 means no
                // special write flags.
                parcel.writeParcelable(notif.getValue(), 0);
            }

        }
        // The nested lists are length-prefixed inside each entry: map size, then for each key the
        // list size and that many items. Example: {"a":[x,y]} is written as 1,"a",2,x,y.
        if(mAppsCustomToNotify == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<String, List<SimpleNotification>>> mapCustomNotif = mAppsCustomToNotify.entrySet();
            parcel.writeInt(mapCustomNotif.size());
            for(Map.Entry<String, List<SimpleNotification>> customNotif : mapCustomNotif){
                parcel.writeString(customNotif.getKey());
                List<SimpleNotification> list = customNotif.getValue();
                // This dereferences the list without a null check. A null list under a key would
                // throw here, so map values must be non-null.
                parcel.writeInt(list.size());
                for(SimpleNotification sn : list){
                    parcel.writeParcelable(sn, 0);
                }
            }
        }
        if(mCallsToNotify == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<String, ContactCall>> mapCalls = mCallsToNotify.entrySet();
            parcel.writeInt(mapCalls.size());
            for(Map.Entry<String, ContactCall> call : mapCalls){
                parcel.writeString(call.getKey());
                parcel.writeParcelable(call.getValue(), 0);
            }
        }
        if(mRemindersToNotify == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<String, Reminder>> mapReminders = mRemindersToNotify.entrySet();
            parcel.writeInt(mapReminders.size());
            for(Map.Entry<String, Reminder> reminder : mapReminders){
                parcel.writeString(reminder.getKey());
                parcel.writeParcelable(reminder.getValue(), 0);
            }
        }
        // The single notification settings are each written as a nullable parcelable, so a null
        // field is written as null and read back as null.
        parcel.writeParcelable(appMessages, 0);
        parcel.writeParcelable(appCallIncoming, 0);
        parcel.writeParcelable(appCallMissed, 0);
        parcel.writeParcelable(phoneBatteryLow, 0);
        parcel.writeParcelable(phoneBatteryHigh, 0);
        parcel.writeParcelable(mibandConnected, 0);
        parcel.writeParcelable(notifyFriend, 0);
        parcel.writeInt(mBandColourDefault);
        parcel.writeString(miBandMAC);
        parcel.writeString(miBandName);
        parcel.writeString(reminderLast1);
        parcel.writeString(reminderLast2);
        parcel.writeString(reminderLast3);
        parcel.writeInt(miBandUID);
        parcel.writeLong(miBandUserID);
        parcel.writeLong(lastMissingDataSyncWarning);
        parcel.writeLong(minDelay);
        parcel.writeLong(normalDelay);
        parcel.writeLong(v2AlertDelay);
        parcel.writeByteArray(userInfo);
        // Booleans are encoded as one byte, 1 for true and 0 for false. Readers must compare with
        // != 0 and must not read them as booleans.
        parcel.writeByte((byte) (gender ? 1 : 0));
        parcel.writeByte((byte) (stepLengthManual ? 1 : 0));
        parcel.writeInt(birthdayYear);
        // The birth month and day are stored as bytes, so they must fit in -128..127.
        // Calendar-style months 0..11 and days 1..31 fit.
        parcel.writeByte(birthdayMonth);
        parcel.writeByte(birthdayDay);
        parcel.writeInt(height);
        parcel.writeInt(heightUnit);
        parcel.writeInt(weight);
        parcel.writeLong(weightLastDate);
        parcel.writeLong(weightLastDateSyncedScale);
        parcel.writeInt(weightUnit);
        parcel.writeInt(weightProfileUnit);
        parcel.writeInt(neck);
        parcel.writeInt(neckUnit);
        parcel.writeInt(waist);
        parcel.writeInt(waistUnit);
        parcel.writeInt(hip);
        parcel.writeInt(hipUnit);
        parcel.writeInt(caloriesUnit);
        parcel.writeInt(weightBMIFormula);
        parcel.writeDouble(stepLength);
        parcel.writeInt(stepsGoal);
        parcel.writeInt(mode);
        parcel.writeByte((byte) (remindScreenOn ? 1 : 0));
        parcel.writeByte((byte) (continueRemindAfterUnlock ? 1 : 0));
        parcel.writeByte((byte) (saveBattery ? 1 : 0));
        parcel.writeByte((byte) (ignoreNotificationsScreenOn ? 1 : 0));
        parcel.writeByte((byte) (ignoreNotificationsScreenUnlocked ? 1 : 0));
        parcel.writeByte((byte) (sleepingTime ? 1 : 0));
        parcel.writeByte((byte) (sleepingTimeDisableDisplay ? 1 : 0));
        parcel.writeByte((byte) (sleepingTimeWeekend ? 1 : 0));
        parcel.writeByte((byte) (sleepingTimeWeekendFriday ? 1 : 0));
        parcel.writeByte((byte) (sleepingTimeDisableDisplayWeekend ? 1 : 0));
        ParcelUtils.writeCalendar(parcel, sleepingTimeStart);
        ParcelUtils.writeCalendar(parcel, sleepingTimeEnd);
        ParcelUtils.writeCalendar(parcel, sleepingTimeStartWeekend);
        ParcelUtils.writeCalendar(parcel, sleepingTimeEndWeekend);
        parcel.writeByte((byte) (zenModeEnabled ? 1 : 0));
        parcel.writeInt(zenMode);
        parcel.writeByte((byte) (customValues ? 1 : 0));
        parcel.writeByte((byte) (modeFirstNotificationTime ? 1 : 0));
        parcel.writeInt(widgetTheme);
        parcel.writeInt(notificationHeartMode);
        parcel.writeInt(homeHeartMode);
        parcel.writeInt(notificationTextColor);
        parcel.writeInt(notificationBackgroundColor);
        parcel.writeInt(notificationBackgroundColorCustom);
        parcel.writeInt(miFitInstalledForce);
        parcel.writeInt(lastMiFitInstalledStatus);
        parcel.writeByte((byte) (foregroundService ? 1 : 0));
        parcel.writeByte((byte) (foregroundServiceTransparentIcon ? 1 : 0));
        parcel.writeByte((byte) (autoRefreshWidget ? 1 : 0));
        parcel.writeByte((byte) (autoSyncDataMiBand ? 1 : 0));
        parcel.writeInt(autoRefreshWidgetMinutes);
        parcel.writeInt(autoSyncDataMiBandMinutes);
        parcel.writeByte((byte) (disableUIEffects ? 1 : 0));
        parcel.writeInt(distanceUnit);
        parcel.writeInt(temperatureUnit);
        parcel.writeInt(mapsType);
        parcel.writeInt(autoReconnectInterval);
        parcel.writeInt(powerMode);
        parcel.writeInt(miband2TextMultipleDelay);
        parcel.writeInt(gfitAutoSyncPeriod);
        parcel.writeByte((byte) (userAgreement ? 1 : 0));
        parcel.writeByte((byte) (userChooseFirstNotificationMode55 ? 1 : 0));
        parcel.writeByte((byte) (userConfirmedMiFitHint1 ? 1 : 0));
        parcel.writeByte((byte) (userConfirmedMIUIHelp ? 1 : 0));
        parcel.writeByte((byte) (userConfirmedPowerSaving ? 1 : 0));
        parcel.writeByte((byte) (ignoreSyncMiBandData ? 1 : 0));
        parcel.writeByte((byte) (disableAutoBackup ? 1 : 0));
        parcel.writeByte((byte) (enableBackupGDrive2 ? 1 : 0));
        parcel.writeByte((byte) (turnOnBluetoothAutomatically ? 1 : 0));
        parcel.writeByte((byte) (showAllCaloriesHome ? 1 : 0));
        parcel.writeByte((byte) (notificationTextUpperCase ? 1 : 0));
        parcel.writeByte((byte) (userAgreePaceLimitations ? 1 : 0));
        parcel.writeByte((byte) (userAgreeOreoNotifLimitation ? 1 : 0));
        // writeList writes each element's type, so every element must be a type Parcel knows how
        // to write. A null list is written as a null marker, not as 0 like the maps above.
        parcel.writeList(messagesUser);
        parcel.writeInt(callerNameField);
        parcel.writeString(inAppPurchaseID);
        parcel.writeString(inAppOrderID);
        parcel.writeString(inAppPurchaseIDExternalSync);
        parcel.writeString(inAppOrderIDExternalSync);
        parcel.writeLong(fixversion200);
        parcel.writeInt(miBandVersion);
        parcel.writeByte((byte) (wakeUpEnabled ? 1 : 0));
        parcel.writeByte((byte) (wakeUpSmartAlarmManual ? 1 : 0));
        ParcelUtils.writeCalendar(parcel, wakeUpTime);
        parcel.writeInt(wakeUpVibrationPattern);
        parcel.writeString(wakeUpCustomPattern);
        parcel.writeInt(wakeUpInitialSteps);
        parcel.writeInt(wakeUpSnooze);
        parcel.writeByte((byte) (wakeUpRepeat ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatMonday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatTuesday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatWednesday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatThursday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatFriday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatSaturday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRepeatSunday ? 1 : 0));
        parcel.writeByte((byte) (wakeUpButtonDisablePrevent ? 1 : 0));
        parcel.writeByte((byte) (wakeUpButtonSnooze ? 1 : 0));
        parcel.writeByte((byte) (wakeUpRing ? 1 : 0));
        parcel.writeString(wakeUpRingtone);
        parcel.writeByte((byte) (wakeUpSmartAlarmRing ? 1 : 0));
        parcel.writeString(wakeUpSmartAlarmRingtone);
        parcel.writeByte((byte) (turnScreenOnNotification ? 1 : 0));
        parcel.writeInt(phoneLostMinutes);
        parcel.writeInt(phoneLostMinutesLastSaved);
        parcel.writeLong(stepsAutoRefresh);
        parcel.writeByte((byte) (stepsAgreeOnlineService ? 1 : 0));
        parcel.writeByte((byte) (stepsSyncGFitAuto ? 1 : 0));
        parcel.writeInt(stepsGraphInterval);
        parcel.writeByte((byte) (stepsDataCollapse ? 1 : 0));
        parcel.writeInt(heartMonitorInterval);
        parcel.writeByte((byte) (heartMonitorEnabled ? 1 : 0));
        parcel.writeByte((byte) (heartMonitorAgreeOnlineService ? 1 : 0));
        parcel.writeLong(heartMonitorNextAlarm);
        parcel.writeByte((byte) (heartSyncGFitAuto ? 1 : 0));
        parcel.writeByte((byte) (weightSyncGFitAuto ? 1 : 0));
        parcel.writeByte((byte) (heartAlertBeforeMeasure ? 1 : 0));
        parcel.writeParcelable(heartAlertBeforeMeasureVibr, 0);
        parcel.writeParcelable(heartAlertHighVibr, 0);
        parcel.writeParcelable(workoutHeartAlertHighVibr, 0);
        parcel.writeParcelable(heartAlertLowVibr, 0);
        parcel.writeParcelable(workoutHeartAlertLowVibr, 0);
        parcel.writeParcelable(workoutAssistanceTimerVibr, 0);
        parcel.writeParcelable(workoutAssistanceTimerSecondVibr, 0);
        parcel.writeParcelable(workoutAssistanceRunnerVibr, 0);
        parcel.writeParcelable(buttonVibrateBefore, 0);
        parcel.writeParcelable(buttonTimer, 0);
        parcel.writeParcelable(button2Timer, 0);
        parcel.writeParcelable(button3Timer, 0);
        parcel.writeParcelable(liftTimer, 0);
        parcel.writeParcelable(lift2Timer, 0);
        parcel.writeParcelable(lift3Timer, 0);
        parcel.writeByte((byte) (heartAlertHigh ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartDisable ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertHigh ? 1 : 0));
        parcel.writeInt(heartAlertHighValue);
        parcel.writeInt(workoutHeartAlertHighValue);
        parcel.writeByte((byte) (heartAlertLow ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertLow ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartRangeFilter ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartFilterPerc ? 1 : 0));
        parcel.writeByte((byte) (workoutGoogleFitSync ? 1 : 0));
        parcel.writeByte((byte) (workoutStravaSync ? 1 : 0));
        parcel.writeByte((byte) (workoutButtonActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceRunnerTTS ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimerTTS ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimer2TTS ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimerShowValue ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimer2ShowValue ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertHighTTS ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertLowTTS ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertHighDisplay ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertLowDisplay ? 1 : 0));
        parcel.writeByte((byte) (workoutIgnoreNotifications ? 1 : 0));
        parcel.writeByte((byte) (workoutButtonVibrationFeedback ? 1 : 0));
        parcel.writeByte((byte) (workoutPause ? 1 : 0));
        parcel.writeParcelable(workoutButtonTimer, 0);
        parcel.writeInt(caloriesGraphInterval);
        parcel.writeInt(heartAlertLowValue);
        parcel.writeInt(workoutHeartAlertLowValue);
        parcel.writeInt(workoutHeartRangeFilterStart);
        parcel.writeInt(workoutHeartRangeFilterEnd);
        parcel.writeInt(workoutSpeedUnit);
        parcel.writeInt(workoutButtonAction);
        parcel.writeInt(workoutPauseTotalSeconds);
        parcel.writeInt(workoutTimeOffset);
        parcel.writeLong(workoutPauseLast);
        parcel.writeInt(workoutAssistanceRunnerLast);
        parcel.writeByte((byte) (heartIgnoreNotifications ? 1 : 0));
        parcel.writeLong(heartLastMeasureStart);
        parcel.writeByte((byte) (heartMonitorPeriod ? 1 : 0));
        parcel.writeLong(heartMonitorPeriodStart);
        parcel.writeLong(heartMonitorPeriodEnd);
        parcel.writeInt(heartMHR);
        parcel.writeInt(heartZone1);
        parcel.writeInt(heartZone2);
        parcel.writeInt(heartZone3);
        parcel.writeInt(heartZone4);
        parcel.writeInt(heartZone5);
        parcel.writeInt(heartZone6);
        parcel.writeLong(lastWorkoutStart);
        parcel.writeLong(lastWorkoutEnd);
        parcel.writeInt(heartGraphInterval);
        parcel.writeByte((byte) (heartGraphCollapse ? 1 : 0));
        parcel.writeInt(weightGraphInterval);
        parcel.writeInt(miscaleUserID);
        parcel.writeInt(leanBodyMassFormula);
        parcel.writeDouble(weightGoal);
        parcel.writeDouble(weightRangeFilterStart);
        parcel.writeDouble(weightRangeFilterEnd);
        parcel.writeByte((byte) (weightGraphCollapse ? 1 : 0));
        parcel.writeByte((byte) (ignoreMiScale ? 1 : 0));
        parcel.writeByte((byte) (weightCollapseDataIgnore ? 1 : 0));
        parcel.writeByte((byte) (weightRangeFilter ? 1 : 0));
        parcel.writeString(weightMiScaleMAC);
        parcel.writeString(weightScaleName);
        parcel.writeByte((byte) (workoutSession ? 1 : 0));
        // Profile keys are Integers unboxed by writeInt. A null key in this map would throw
        // NullPointerException.
        if(mWorkoutProfiles == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<Integer, WorkoutInfo>> mapProfiles = mWorkoutProfiles.entrySet();
            parcel.writeInt(mapProfiles.size());
            for(Map.Entry<Integer, WorkoutInfo> profile : mapProfiles){
                parcel.writeInt(profile.getKey());
                parcel.writeParcelable(profile.getValue(), 0);
            }
        }
        parcel.writeInt(workoutTypeFilterMain);
        parcel.writeInt(workoutType);
        parcel.writeInt(workoutMode);
        parcel.writeInt(workoutAssistanceRunner);
        parcel.writeInt(workoutAssistanceTimer);
        parcel.writeInt(workoutAssistanceTimerSecond);
        parcel.writeInt(workoutAssistanceTimerDisplay);
        parcel.writeInt(workoutStepsStart);
        parcel.writeInt(workoutStepsLastCount);
        parcel.writeByte((byte) (workoutAssistanceRunnerSet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceRunnerDisplaySet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistancePaceSet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistancePaceTTSSet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimerSet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimerSecondSet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceTimerDisplaySet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistanceHeartDisplaySet ? 1 : 0));
        parcel.writeByte((byte) (workoutGPS ? 1 : 0));
        parcel.writeByte((byte) (workoutSafe ? 1 : 0));
        parcel.writeByte((byte) (buttonForceMode ? 1 : 0));
        parcel.writeByte((byte) (buttonsDisabled ? 1 : 0));
        parcel.writeByte((byte) (buttonActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (button2ActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (button3ActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (liftActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (lift2ActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (lift3ActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (buttonAnswerCall ? 1 : 0));
        parcel.writeByte((byte) (buttonAnswerCallMethodMedia ? 1 : 0));
        parcel.writeByte((byte) (buttonAnswerCallSpeaker ? 1 : 0));
        parcel.writeByte((byte) (buttonRejectCall ? 1 : 0));
        parcel.writeByte((byte) (buttonMuteCall ? 1 : 0));
        parcel.writeByte((byte) (buttonDisplaySongTitle ? 1 : 0));
        parcel.writeByte((byte) (buttonDisplaySongTitleIncludeNotifTitle ? 1 : 0));
        parcel.writeByte((byte) (buttonCheckMusicPlayerOpen ? 1 : 0));
        parcel.writeByte((byte) (buttonCheckMusicHeadphonesConnected ? 1 : 0));
        parcel.writeByte((byte) (buttonHeartModeZeroOnly ? 1 : 0));
        parcel.writeByte((byte) (buttonStandardAllowFirstTap ? 1 : 0));
        parcel.writeByte((byte) (buttonContinueShowNotification ? 1 : 0));
        parcel.writeByte((byte) (buttonDisableHints ? 1 : 0));
        parcel.writeByte((byte) (stopwatchMode ? 1 : 0));
        parcel.writeInt(stopwatchModeButtonModeState);
        parcel.writeInt(buttonStandardTapSpeed);
        parcel.writeString(firmwareVersion);
        parcel.writeByte((byte) (firmwareV2Warning ? 1 : 0));
        parcel.writeByte((byte) (alertLicenseCheck2 ? 1 : 0));
        parcel.writeByte((byte) (miFitInstalled ? 1 : 0));
        parcel.writeInt(deviceAppearance);
        parcel.writeInt(deviceFeature);
        parcel.writeByte((byte) (unmanageConnection ? 1 : 0));
        parcel.writeByte((byte) (miFitAutoStart ? 1 : 0));
        parcel.writeByte((byte) (justInstalledCheckBackup ? 1 : 0));
        parcel.writeByte((byte) (firmwareMiBand2TooOldAlertShowed ? 1 : 0));
        parcel.writeByte((byte) (firmwareMiBand2TooOldAlertShowedHeart ? 1 : 0));
        parcel.writeByte((byte) (resendLastNotifFailed ? 1 : 0));
        parcel.writeByte((byte) (miBand2DisplaySteps ? 1 : 0));
        parcel.writeByte((byte) (miBand2DisplayDistance ? 1 : 0));
        parcel.writeByte((byte) (miBand2DisplayCalories ? 1 : 0));
        parcel.writeByte((byte) (miBand2DisplayHeartRate ? 1 : 0));
        parcel.writeByte((byte) (miBand2DisplayBattery ? 1 : 0));
        parcel.writeByte((byte) (miBand2Wrist ? 1 : 0));
        parcel.writeByte((byte) (miBand2WristSwitchInfo ? 1 : 0));
        parcel.writeByte((byte) (miBand2DateTimeFormat ? 1 : 0));
        parcel.writeByte((byte) (miBand2GoalNotifications ? 1 : 0));
        parcel.writeByte((byte) (miBand2NotificationLost ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayStatus ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayActivity ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayWeather ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayAlarm ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayTimer ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayCompass ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplaySettings ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayAlipay ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuWeatherShortcut ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuAlipayShortcut ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDoneSync589 ? 1 : 0));
        parcel.writeByte((byte) (mibandMenuDisplayNotifications ? 1 : 0));
        parcel.writeByte((byte) (mibandMenuDisplayMore ? 1 : 0));
        parcel.writeInt(miBand2TimeFormat);
        parcel.writeInt(miBand2DistanceFormat);
        parcel.writeInt(amazfitLang);
        parcel.writeInt(miband2WristStart);
        parcel.writeInt(miband2WristEnd);
        parcel.writeInt(miband2NotificationLostStart);
        parcel.writeInt(miband2NotificationLostEnd);
        parcel.writeString(findMyPhoneRingtoneS);
        parcel.writeParcelable(smartAlarm1, 0);
        parcel.writeParcelable(smartAlarm2, 0);
        parcel.writeParcelable(smartAlarm3, 0);
        parcel.writeParcelable(smartAlarm4, 0);
        parcel.writeParcelable(smartAlarm5, 0);
        parcel.writeParcelable(smartAlarm6, 0);
        parcel.writeParcelable(smartAlarm7, 0);
        parcel.writeParcelable(smartAlarm8, 0);
        parcel.writeParcelable(timer, 0);
        parcel.writeParcelable(wakeUpSmartAlarmVibr, 0);
        parcel.writeLong(timestampGenerated);
        parcel.writeByte((byte) (sleepAgreeOnlineService ? 1 : 0));
        parcel.writeByte((byte) (sleepSyncGFitAuto ? 1 : 0));
        parcel.writeInt(sleepGraphInterval);
        parcel.writeInt(sleepSyncMode);
        parcel.writeInt(sleepHeartRangeFilterStart);
        parcel.writeInt(sleepHeartRangeFilterEnd);
        parcel.writeInt(sleepParseLevel);
        parcel.writeInt(sleepParserVersion);
        parcel.writeInt(sleepAsAndroidHeartMonitorInterval);
        parcel.writeByte((byte) (sleepHeart ? 1 : 0));
        parcel.writeByte((byte) (sleepGraphDayHeartDisable ? 1 : 0));
        parcel.writeByte((byte) (sleepGraphDayHeartMin ? 1 : 0));
        parcel.writeByte((byte) (sleepGraphDetailsHeartAvgMode ? 1 : 0));
        parcel.writeByte((byte) (sleepHeartRangeFilter ? 1 : 0));
        parcel.writeByte((byte) (sleepParseAllDay ? 1 : 0));
        parcel.writeByte((byte) (sleepAddManuallyRecognizePhases ? 1 : 0));
        parcel.writeByte((byte) (sleepWalkingDetection ? 1 : 0));
        parcel.writeByte((byte) (sleepAsAndroidDisable ? 1 : 0));
        parcel.writeByte((byte) (sleepAsAndroidHeartMonitorDisable ? 1 : 0));
        parcel.writeByte((byte) (sleepAsAndroidDisableAlarms ? 1 : 0));
        parcel.writeByte((byte) (sleepAsAndroidSnoozeButton ? 1 : 0));
        parcel.writeByte((byte) (obbeLia ? 1 : 0));
        parcel.writeLong(lastObbeLiaStart);
        parcel.writeInt(earlyBirdLevel);
        parcel.writeInt(obbeLiaMinutes);
        parcel.writeByte((byte) (disableTabHome ? 1 : 0));
        parcel.writeByte((byte) (disableTabSteps ? 1 : 0));
        parcel.writeByte((byte) (disableTabSleep ? 1 : 0));
        parcel.writeByte((byte) (disableTabHeart ? 1 : 0));
        parcel.writeByte((byte) (disableTabWeight ? 1 : 0));
        parcel.writeByte((byte) (disableTabWorkouts ? 1 : 0));
        parcel.writeByte((byte) (disableTabApp ? 1 : 0));
        parcel.writeByte((byte) (disableTabCall ? 1 : 0));
        parcel.writeByte((byte) (disableTabReminders ? 1 : 0));
        parcel.writeByte((byte) (disableTabButton ? 1 : 0));
        parcel.writeByte((byte) (disableTabButtonForce ? 1 : 0));
        parcel.writeByte((byte) (disableTabTools ? 1 : 0));
        parcel.writeByte((byte) (disableTabAlarms ? 1 : 0));
        parcel.writeByte((byte) (disableHomeSteps ? 1 : 0));
        parcel.writeByte((byte) (disableHomeSleep ? 1 : 0));
        parcel.writeByte((byte) (disableHomeHeart ? 1 : 0));
        parcel.writeByte((byte) (disableHomeWeight ? 1 : 0));
        parcel.writeByte((byte) (disableHomeWorkout ? 1 : 0));
        parcel.writeByte((byte) (disableHomeReminder ? 1 : 0));
        parcel.writeByte((byte) (disableHomeTimer ? 1 : 0));
        parcel.writeByte((byte) (enableHomeStopWatch ? 1 : 0));
        parcel.writeByte((byte) (disableHomeHelp ? 1 : 0));
        parcel.writeByte((byte) (disableHomeAllFeatures ? 1 : 0));
        parcel.writeByte((byte) (disableHomeObbeLia ? 1 : 0));
        parcel.writeByte((byte) (disableHomeCalories ? 1 : 0));
        parcel.writeByte((byte) (disableHomeTools ? 1 : 0));
        parcel.writeByte((byte) (disableHomeButton ? 1 : 0));
        parcel.writeByte((byte) (disableHomeSupport ? 1 : 0));
        parcel.writeByte((byte) (disableHomeAlarms ? 1 : 0));
        parcel.writeByte((byte) (disableHomeWatchfaces ? 1 : 0));
        parcel.writeByte((byte) (disableBottomBar ? 1 : 0));
        parcel.writeByte((byte) (notificationCustomColorHintHide ? 1 : 0));
        parcel.writeByte((byte) (buttonHeartTutorialHide ? 1 : 0));
        parcel.writeByte((byte) (notificationSmallMode ? 1 : 0));
        parcel.writeByte((byte) (notificationHideMode ? 1 : 0));
        parcel.writeByte((byte) (notificationHideHeart ? 1 : 0));
        parcel.writeByte((byte) (notificationHideButton ? 1 : 0));
        parcel.writeByte((byte) (notificationShowAlways ? 1 : 0));
        parcel.writeByte((byte) (showHomeLastWeekAvg ? 1 : 0));
        parcel.writeByte((byte) (notificationShowBTReconnectButton ? 1 : 0));
        parcel.writeByte((byte) (simpleUIMode ? 1 : 0));
        parcel.writeByte((byte) (highlightWeekendsDayCharts ? 1 : 0));
        parcel.writeByte((byte) (disableNotifyFriend ? 1 : 0));
        parcel.writeByte((byte) (idleAlert ? 1 : 0));
        parcel.writeInt(idleAlertMorningStart);
        parcel.writeInt(idleAlertMorningEnd);
        parcel.writeInt(idleAlertAfternoonStart);
        parcel.writeInt(idleAlertAfternoonEnd);
        parcel.writeInt(idleAlertInterval);
        parcel.writeByte((byte) (ignoreSyncMiFit ? 1 : 0));
        parcel.writeByte((byte) (disableAskNotificationAccess ? 1 : 0));
        parcel.writeByte((byte) (gfitStepsSyncOnlyNumber ? 1 : 0));
        parcel.writeByte((byte) (gfitWorkoutIgnoreSteps ? 1 : 0));
        parcel.writeByte((byte) (secureModeAlarms ? 1 : 0));
        parcel.writeByte((byte) (bandDiscoverable ? 1 : 0));
        parcel.writeByte((byte) (transliterationNotificationText ? 1 : 0));
        parcel.writeByte((byte) (cleanUpDisableNotificationText ? 1 : 0));
        parcel.writeByte((byte) (customFontRussianMode ? 1 : 0));
        parcel.writeByte((byte) (forceNotificationTextMode ? 1 : 0));
        parcel.writeByte((byte) (notificationNotifyStandard ? 1 : 0));
        parcel.writeByte((byte) (scaleAutoConnect ? 1 : 0));
        parcel.writeByte((byte) (hideSleepQuality ? 1 : 0));
        parcel.writeByte((byte) (forceReconnectionMode ? 1 : 0));
        parcel.writeByte((byte) (waitBluetoothSearch ? 1 : 0));
        parcel.writeByte((byte) (skipMiFitConnection ? 1 : 0));
        parcel.writeByte((byte) (disableSaveConfirmation ? 1 : 0));
        // wearLocation is already a byte and is written as-is, with no boolean conversion.
        parcel.writeByte(wearLocation);
        parcel.writeInt(lastAppUpdateAlert);
        parcel.writeInt(buttonMode);
        parcel.writeInt(buttonAction);
        parcel.writeInt(button2Action);
        parcel.writeInt(button3Action);
        parcel.writeInt(liftAction);
        parcel.writeInt(lift2Action);
        parcel.writeInt(lift3Action);
        parcel.writeInt(buttonAnswerCallMode);
        parcel.writeInt(buttonRejectCallMode);
        parcel.writeInt(buttonMuteCallMode);
        parcel.writeInt(buttonCallHangupMode);
        parcel.writeInt(buttonCallIgnoreMode);
        parcel.writeByte((byte) (heartMonitorOptimizeDisable ? 1 : 0));
        parcel.writeByte((byte) (heartGraphHideWorkouts ? 1 : 0));
        parcel.writeByte((byte) (heartGraphShowSleep ? 1 : 0));
        parcel.writeByte((byte) (heartGraphHideFailedReads ? 1 : 0));
        parcel.writeByte((byte) (heartGraphShowAverageLine ? 1 : 0));
        parcel.writeInt(heartMonitorIntervalLast);
        parcel.writeByte((byte) (heartMonitorEnabledLast ? 1 : 0));
        parcel.writeByte((byte) (heartMonitorOnlyDevice ? 1 : 0));
        parcel.writeByte((byte) (heartMonitorRangeFilter ? 1 : 0));
        parcel.writeInt(heartMonitorRangeFilterStart);
        parcel.writeInt(heartMonitorRangeFilterEnd);
        parcel.writeInt(heartMonitorMode);
        parcel.writeByte((byte) (workoutHeartAlertZones ? 1 : 0));
        parcel.writeParcelable(workoutHeartAlertZonesVibr, 0);
        parcel.writeByte((byte) (workoutHeartAlertZonesTTS ? 1 : 0));
        parcel.writeByte((byte) (workoutHeartAlertZonesDisplay ? 1 : 0));
        parcel.writeByte((byte) (workoutStepLengthCustom ? 1 : 0));
        parcel.writeByte((byte) (workoutWithoutApp ? 1 : 0));
        parcel.writeByte((byte) (workoutAutoSyncStrava ? 1 : 0));
        parcel.writeDouble(workoutStepLength);
        parcel.writeString(weatherInfo);
        parcel.writeString(weatherCurrent);
        parcel.writeLong(weatherCurrentTimestamp);
        parcel.writeString(weatherLocation);
        parcel.writeLong(weatherLastSync);
        parcel.writeLong(weatherNextAutoRefresh);
        parcel.writeDouble(weatherLat);
        parcel.writeDouble(weatherLong);
        parcel.writeByte((byte) (weatherDisable ? 1 : 0));
        parcel.writeInt(weatherProvider);
        parcel.writeInt(weatherUpdateInterval);
        parcel.writeByte((byte) (weatherLocationAuto ? 1 : 0));
        parcel.writeByte((byte) (ignoreRequestConnectionPriority ? 1 : 0));
        parcel.writeLong(weatherNextAutoRefreshCurrent);
        parcel.writeByte((byte) (workoutAutoPause ? 1 : 0));
        parcel.writeInt(workoutAutoPauseSpeed);
        parcel.writeByte((byte) (miBandMenuUnlock ? 1 : 0));
        parcel.writeByte((byte) (weatherTranslateDisable ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuDisplayMusic ? 1 : 0));
        parcel.writeString(weatherOpenWeatherKey);
        parcel.writeDouble(weatherMetaLat);
        parcel.writeDouble(weatherMetaLong);
        parcel.writeString(weatherMetaWoeid);
        parcel.writeParcelable(workoutAutoPauseVibr, 0);
        parcel.writeByte((byte) (workoutAutoPauseTTS ? 1 : 0));
        parcel.writeInt(workoutHeartHighAlertInterval);
        parcel.writeInt(workoutHeartLowAlertInterval);
        parcel.writeString(inAppTokenID);
        parcel.writeString(inAppTokenIDExternalSync);
        parcel.writeInt(miBandMenuNightMode);
        parcel.writeInt(miBandMenuNightModeStart);
        parcel.writeInt(miBandMenuNightModeEnd);
        parcel.writeString(inAppSKUID);
        parcel.writeString(inAppSKUIDExternalSync);
        parcel.writeInt(inAppStatusID);
        parcel.writeInt(inAppStatusIDExternalSync);
        parcel.writeInt(inAppStatusServerID);
        parcel.writeInt(inAppStatusServerIDExternalSync);
        parcel.writeString(inAppOrderServerID);
        parcel.writeString(inAppOrderServerIDExternalSync);
        parcel.writeByte((byte) (adsConsentDenied ? 1 : 0));
        parcel.writeByte((byte) (appStatsConsentDenied ? 1 : 0));
        parcel.writeByte((byte) (customFontEmojiMode ? 1 : 0));
        parcel.writeByte((byte) (miBand2DisplayExercise ? 1 : 0));
        parcel.writeString(miBand3DisplayOrder);
        parcel.writeByte((byte) (firmwModdedLongText ? 1 : 0));
        parcel.writeByte((byte) (workoutOriginalTimeMode ? 1 : 0));
        parcel.writeInt(homeTheme);
        parcel.writeByte((byte) (stepsGoalProgressive ? 1 : 0));
        parcel.writeInt(stepsGoalProgressiveValue);
        parcel.writeByte((byte) (RTLNotificationText ? 1 : 0));
        parcel.writeInt(quickNoteIcon);
        parcel.writeString(quickNoteTitle);
        parcel.writeString(quickNoteText);
        parcel.writeByte((byte) (disableHomeMotivational ? 1 : 0));
        parcel.writeInt(miBandMenuDND);
        parcel.writeInt(miBandMenuDNDStart);
        parcel.writeInt(miBandMenuDNDEnd);
        parcel.writeInt(versionDBFix);
        parcel.writeByte((byte) (miBandMenuSilentDisable ? 1 : 0));
        parcel.writeInt(miBandMenuSilentOffMode);
        parcel.writeInt(miBandMenuSilentOnMode);
        parcel.writeByte((byte) (keepNotificationWatch ? 1 : 0));
        parcel.writeString(firmwareGpsVersion);
        parcel.writeInt(deviceProductID);
        parcel.writeByte((byte) (workoutStravaGpsIgnore ? 1 : 0));
        parcel.writeInt(weightFatFormula);
        parcel.writeInt(weightWaterFormula);
        parcel.writeInt(weightScaleType);
        parcel.writeParcelable(bandInfo, 0);
        parcel.writeByte((byte) (notificationHideWeather ? 1 : 0));
        parcel.writeString(miBand3DisplayOrder2);
        parcel.writeByte((byte) (enableHomeMotivational2 ? 1 : 0));
        parcel.writeInt(notificationNotifyPaddingStart);
        parcel.writeInt(wakeUpSmartAlarmMinutes);
        parcel.writeLong(wakeUpNextSmartAlarmNextCheckSaved);
        parcel.writeLong(wakeUpLastAlarmRunned);
        parcel.writeInt(caloriesBMRFormula);
        parcel.writeInt(RTLNotificationCharactersLine);
        parcel.writeByte((byte) (RTLNotificationNotArabic ? 1 : 0));
        parcel.writeInt(heartZone1Color);
        parcel.writeInt(heartZone2Color);
        parcel.writeInt(heartZone3Color);
        parcel.writeInt(heartZone4Color);
        parcel.writeInt(heartZone5Color);
        parcel.writeInt(heartZone6Color);
        parcel.writeByte((byte) (bandHeartSharing ? 1 : 0));
        parcel.writeByte((byte) (gmapsEnable ? 1 : 0));
        parcel.writeByte((byte) (gmapsDisableOtherNotifications ? 1 : 0));
        parcel.writeByte((byte) (gmapsKeepScreenOn ? 1 : 0));
        parcel.writeString(gmapsTitleFields);
        parcel.writeString(gmapsTextFields);
        parcel.writeByte((byte) (gmapsNavIconTextMode ? 1 : 0));
        parcel.writeByte((byte) (gmapsButtonExitEnabled ? 1 : 0));
        parcel.writeInt(gmapsRemindDistance);
        // Icon overrides use Integer keys, so the same non-null key rule applies as for the
        // workout profiles.
        if(gmapsCustomIcons == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<Integer, AppSetting>> mapIcons = gmapsCustomIcons.entrySet();
            parcel.writeInt(mapIcons.size());
            for(Map.Entry<Integer, AppSetting> icon : mapIcons){
                parcel.writeInt(icon.getKey());
                parcel.writeParcelable(icon.getValue(), 0);
            }
        }
        parcel.writeByte((byte) (enableHomeStepsReset ? 1 : 0));
        parcel.writeByte((byte) (disableTabMaps ? 1 : 0));
        parcel.writeByte((byte) (caloriesBMRHide ? 1 : 0));
        parcel.writeByte((byte) (caloriesStepsHide ? 1 : 0));
        parcel.writeByte((byte) (buttonFindMyPhoneActionEnabled ? 1 : 0));
        parcel.writeInt(buttonFindMyPhoneAction);
        parcel.writeParcelable(buttonFindMyPhoneTimer, 0);
        parcel.writeByte((byte) (buttonSilentPhoneActionEnabled ? 1 : 0));
        parcel.writeInt(buttonSilentPhoneAction);
        parcel.writeParcelable(buttonSilentPhoneTimer, 0);
        parcel.writeByte((byte) (buttonDNDActionEnabled ? 1 : 0));
        parcel.writeByte((byte) (buttonDNDModeOffDisabled ? 1 : 0));
        parcel.writeInt(buttonDNDAction);
        parcel.writeParcelable(buttonDNDTimer, 0);
        parcel.writeByte((byte) (ignoreNotificationsAndroidAuto ? 1 : 0));
        parcel.writeByte((byte) (sleepAsAndroidCustomAlarmVibrationEnabled ? 1 : 0));
        parcel.writeParcelable(sleepAsAndroidCustomAlarmVibration, 0);
        parcel.writeParcelable(buttonButtonSettingAdd, 0);
        parcel.writeParcelable(button2ButtonSettingAdd, 0);
        parcel.writeParcelable(button3ButtonSettingAdd, 0);
        parcel.writeParcelable(liftButtonSettingAdd, 0);
        parcel.writeParcelable(lift2ButtonSettingAdd, 0);
        parcel.writeParcelable(lift3ButtonSettingAdd, 0);
        parcel.writeParcelable(buttonFindMyPhoneSettingAdd, 0);
        parcel.writeParcelable(buttonSilentPhoneSettingAdd, 0);
        parcel.writeParcelable(buttonDNDSettingAdd, 0);
        parcel.writeInt(workoutTypeCompareMain);
        parcel.writeByte((byte) (weightImportGFitAuto ? 1 : 0));
        parcel.writeByte((byte) (weightGraphBodyFat ? 1 : 0));
        parcel.writeInt(lastAndroidVersion);
        parcel.writeByte((byte) (alarmClockApp ? 1 : 0));
        parcel.writeByte((byte) (disableScreenRotation ? 1 : 0));
        parcel.writeByte((byte) (disableSnackbar ? 1 : 0));
        parcel.writeByte((byte) (sleepNotification ? 1 : 0));
        parcel.writeInt(notificationNotifyPaddingTop);
        parcel.writeByte((byte) (workoutMapPointsHide ? 1 : 0));
        parcel.writeByte((byte) (autoSyncDataBandMorningDisabled ? 1 : 0));
        parcel.writeInt(autoSyncDataBandMorningHourStart);
        parcel.writeInt(autoSyncDataBandMorningStepsCount);
        parcel.writeByte((byte) (workoutAutoSyncGoogleFit ? 1 : 0));
        parcel.writeByte((byte) (amazfitMenuMusicShortcut ? 1 : 0));
        parcel.writeByte((byte) (workoutAutoSyncRunalyze ? 1 : 0));
        parcel.writeByte((byte) (workoutBandLockScreen ? 1 : 0));
        parcel.writeString(username);
        parcel.writeString(usernameBandMAC);
        parcel.writeString(weekendDays);
        // Lists are written as count plus items, and they keep their order, unlike the maps.
        if(watchfaces == null){
            parcel.writeInt(0);
        } else {
            parcel.writeInt(watchfaces.size());
            for(WatchFace watchFace : watchfaces){
                parcel.writeParcelable(watchFace, 0);
            }
        }
        parcel.writeByte((byte) (disableAppVersionBadge ? 1 : 0));
        parcel.writeLong(heartLastSync);
        parcel.writeByte((byte) (heartMonitorTrackActivities ? 1 : 0));
        parcel.writeParcelable(notificationsDefaultVibration, 0);
        parcel.writeByte((byte) (notificationClearBandSingleDisabled ? 1 : 0));
        parcel.writeByte((byte) (buttonPerformanceModeAllow ? 1 : 0));
        parcel.writeString(watchfaceDefault);
        parcel.writeInt(mediaProjectionQuality);
        parcel.writeInt(mediaProjectionFrequency);
        parcel.writeByte((byte) (gmapsShowPicture ? 1 : 0));
        parcel.writeInt(gmapsPictureMode);
        parcel.writeByte((byte) (watchfaceStock ? 1 : 0));
        parcel.writeByte((byte) (firmwareAlternativeMethod ? 1 : 0));
        parcel.writeByte((byte) (firmwareAlternativeMethod2 ? 1 : 0));
        // writeIntArray writes a length prefix, and a null array as -1. The menu order arrays can
        // therefore tell null apart from empty.
        parcel.writeIntArray(bandMenuDisplayOrder);
        parcel.writeByte((byte) (disableShop ? 1 : 0));
        parcel.writeInt(notificationStepsMode);
        parcel.writeInt(deviceProductVersion);
        parcel.writeByte((byte) (disableTabWatchfaces ? 1 : 0));
        parcel.writeString(miBandAuthKey);
        parcel.writeByte((byte) (smartAlarmsDisableAll ? 1 : 0));
        parcel.writeString(weatherSunRiseSet);
        parcel.writeByte((byte) (workoutAutoSyncTCX ? 1 : 0));
        parcel.writeByte((byte) (RTLNotificationRightAlign ? 1 : 0));
        parcel.writeString(lpServer);
        parcel.writeString(leServer);
        parcel.writeParcelable(firmwareOtherVersion, 0);
        parcel.writeByte((byte) (miBandPasswordLock ? 1 : 0));
        parcel.writeString(miBandPasswordLockCode);
        parcel.writeString(internalUsage1);
        parcel.writeParcelable(buttonMusicPlay, 0);
        parcel.writeParcelable(buttonMusicNext, 0);
        parcel.writeParcelable(buttonMusicPrevious, 0);
        parcel.writeParcelable(buttonMusicVolumeUp, 0);
        parcel.writeParcelable(buttonMusicVolumeDown, 0);
        parcel.writeByte((byte) (buttonMusicDisable ? 1 : 0));
        parcel.writeByte((byte) (sleepIncludeAwakeMinutes ? 1 : 0));
        parcel.writeParcelable(incomingCallDefaultVibration, 0);
        parcel.writeParcelable(stepsGoalVibration, 0);
        parcel.writeParcelable(alarmDefaultVibration, 0);
        parcel.writeParcelable(idleAlertDefaultVibration, 0);
        parcel.writeInt(workoutStartDelay);
        parcel.writeByte((byte) (gfitForceDataDisabled ? 1 : 0));
        parcel.writeByte((byte) (notificationClearPhone ? 1 : 0));
        parcel.writeParcelable(buttonMusicReplyPlay, 0);
        parcel.writeParcelable(buttonMusicReplyNext, 0);
        parcel.writeParcelable(buttonMusicReplyPrevious, 0);
        parcel.writeParcelable(buttonMusicReplyVolumeUp, 0);
        parcel.writeParcelable(buttonMusicReplyVolumeDown, 0);
        parcel.writeByte((byte) (buttonMusicQuickReply ? 1 : 0));
        parcel.writeInt(bandWristSwitchInfoSpeed);
        if(notificationTextReplace == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<String, ReplaceRule>> replace = notificationTextReplace.entrySet();
            parcel.writeInt(replace.size());
            for(Map.Entry<String, ReplaceRule> rule : replace){
                parcel.writeString(rule.getKey());
                parcel.writeParcelable(rule.getValue(), 0);
            }
        }
        parcel.writeInt(bandSettingsDNDMode);
        parcel.writeLong(bandSettingsLastUpdate);
        parcel.writeByte((byte) (notificationBackgroundColorCustomROM ? 1 : 0));
        parcel.writeByte((byte) (notificationHideBattery ? 1 : 0));
        parcel.writeByte((byte) (phoneBluetooth42 ? 1 : 0));
        parcel.writeByte((byte) (buttonMusicPlayerForce ? 1 : 0));
        parcel.writeList(quickReplies);
        parcel.writeByte((byte) (disableWorkoutSecureToggle ? 1 : 0));
        parcel.writeByte((byte) (buttonVoiceMessages2 ? 1 : 0));
        parcel.writeInt(workoutAutoSyncTypeWalking);
        parcel.writeInt(workoutAutoSyncTypeExercise);
        parcel.writeByte((byte) (heartMonitorTurnOnOffConfirmation ? 1 : 0));
        parcel.writeByte((byte) (modeNotificationCustomized ? 1 : 0));
        parcel.writeByte((byte) (workoutAutoSyncRunKeeper ? 1 : 0));
        parcel.writeByte((byte) (miFitAppForce ? 1 : 0));
        parcel.writeByte((byte) (watchfaceDeveloperMode ? 1 : 0));
        parcel.writeInt(heartGraphType);
        parcel.writeParcelable(buttonMusicPlay2, 0);
        parcel.writeParcelable(buttonMusicNext2, 0);
        parcel.writeParcelable(buttonMusicPrevious2, 0);
        parcel.writeParcelable(buttonMusicVolumeUp2, 0);
        parcel.writeParcelable(buttonMusicVolumeDown2, 0);
        parcel.writeByte((byte) (heartGraphHideDiff ? 1 : 0));
        parcel.writeInt(heartGraphHideDiffPerc);
        parcel.writeInt(heartGraphHideDiffMinutes);
        parcel.writeByte((byte) (disableTabAssistant ? 1 : 0));
        parcel.writeByte((byte) (alexaBackground ? 1 : 0));
        parcel.writeByte((byte) (alexaForwardSpeechDisable ? 1 : 0));
        parcel.writeParcelable(alexaAppNotification, 0);
        // Custom notification rules are written as count plus nullable parcelables, in list order.
        if(alexaAppNotificationsCustom == null){
            parcel.writeInt(0);
        } else {
            parcel.writeInt(alexaAppNotificationsCustom.size());
            for(NotificationRule notif : alexaAppNotificationsCustom){
                parcel.writeParcelable(notif, 0);
            }
        }
        parcel.writeByte((byte) (sleepAsAndroidDismissButton ? 1 : 0));
        parcel.writeByte((byte) (alexaPlaySpeech ? 1 : 0));
        parcel.writeInt(dataExportFileFormat);
        parcel.writeByte((byte) (buttonMusicQuickReplySendAlt ? 1 : 0));
        parcel.writeList(alexaActions);
        parcel.writeByte((byte) (workoutAutoSyncGPX ? 1 : 0));
        parcel.writeByte((byte) (workoutExportFileDateTime ? 1 : 0));
        parcel.writeByte((byte) (autoSyncDataBandMorning ? 1 : 0));
        parcel.writeInt(autoSyncDataBandDayHourStart);
        parcel.writeByte((byte) (disableHomeCovid ? 1 : 0));
        parcel.writeByte((byte) (disableTabCalories ? 1 : 0));
        parcel.writeIntArray(bandMenuShortcutOrder);
        if(quickRepliesCustom == null){
            parcel.writeInt(0);
        } else {
            Set<Map.Entry<String, ArrayList<TitleItem>>> quick = quickRepliesCustom.entrySet();
            parcel.writeInt(quick.size());
            for(Map.Entry<String, ArrayList<TitleItem>> rule : quick){
                parcel.writeString(rule.getKey());
                // Each value list goes through writeList and keeps its own null marker, so a null
                // list under a key is written as such and does not throw, unlike the custom
                // notification lists above.
                parcel.writeList(rule.getValue());
            }
        }
        parcel.writeByte((byte) (buttonMusicExit ? 1 : 0));
        parcel.writeByte((byte) (buttonMusicRunning ? 1 : 0));
        parcel.writeString(profileName);
        parcel.writeByte((byte) (workoutAssistancePaceSlowSet ? 1 : 0));
        parcel.writeByte((byte) (workoutAssistancePaceSlowTTSSet ? 1 : 0));
        parcel.writeInt(workoutAssistancePaceSlowValue);
        parcel.writeInt(workoutAssistancePaceSlowRepeat);
        parcel.writeByteArray(deviceFeatureB);
        parcel.writeByte((byte) (forceBluetoothRestart ? 1 : 0));
        parcel.writeInt(stepsActiveGoal);
        parcel.writeInt(stepsIntensiveGoal);
        parcel.writeByte((byte) (notificationButtonProfiles ? 1 : 0));
        parcel.writeString(profileIconUrl);
        parcel.writeByte((byte) (xiaomiWearableAppForce ? 1 : 0));
        parcel.writeByte((byte) (notificationNotifyRTL ? 1 : 0));
        parcel.writeByte((byte) (reminderNativeFixMode ? 1 : 0));
        parcel.writeByte((byte) (remindersDeleteExpired ? 1 : 0));
        parcel.writeParcelable(remindersDefaultVibration, 0);
        parcel.writeList(calendarsAndroidExclude);
        parcel.writeByte((byte) (calendarsAndroid ? 1 : 0));
        parcel.writeInt(menstruationPeriodDays);
        parcel.writeInt(menstruationCycleDays);
        parcel.writeByte((byte) (menstruationSmartPredict ? 1 : 0));
        parcel.writeByte((byte) (menstruationBandNotify ? 1 : 0));
        parcel.writeInt(menstruationStartBandNotify);
        parcel.writeInt(ovulationStartBandNotify);
        parcel.writeLong(menstruationLastDate);
        parcel.writeByte((byte) (pai ? 1 : 0));
        parcel.writeByte((byte) (weightGoalGain ? 1 : 0));
        parcel.writeParcelable(appGeneric, 0);
        parcel.writeInt(calendarsAndroidOffset);
        parcel.writeInt(appTheme);
        parcel.writeInt(bandSource);
        parcel.writeInt(calendarsAndroidAllDayTime);
        parcel.writeByte((byte) (disableTabActivityScore ? 1 : 0));
        parcel.writeByte((byte) (version931Fixed ? 1 : 0));
        parcel.writeByte((byte) (taskerEnable ? 1 : 0));
        parcel.writeString(taskerSecret);
        parcel.writeByte((byte) (disableTabStress ? 1 : 0));
        // This field is a byte array, unlike the other menu orders, which are int arrays. The
        // reader must use the matching byte array call.
        parcel.writeByteArray(bandMenuWorkoutOrder);
        parcel.writeByte((byte) (stressAllDay ? 1 : 0));
        parcel.writeByte((byte) (sleepBreathing ? 1 : 0));
        parcel.writeByte((byte) (RTLNotificationAlignOnly ? 1 : 0));
        parcel.writeByte((byte) (ignoreRingMode ? 1 : 0));
        parcel.writeByte((byte) (ignoreVibrateMode ? 1 : 0));
        parcel.writeByte((byte) (ignoreSilenceMode ? 1 : 0));
        parcel.writeByte((byte) (workoutHRDevice ? 1 : 0));
        parcel.writeString(heartDeviceMAC);
        parcel.writeString(heartDeviceName);
        parcel.writeString(miBandDateFormat);
        parcel.writeByte((byte) (disableHomeStress ? 1 : 0));
        parcel.writeString(buttonCallHangupSMSMessage);
        parcel.writeByte((byte) (fastBluetoothConnect ? 1 : 0));
        parcel.writeByte((byte) (workoutPhoneGps ? 1 : 0));
        parcel.writeByte((byte) (heartMonitorIgnoreRealtimeData ? 1 : 0));
        parcel.writeInt(workoutInfoMainMode);
        parcel.writeInt(workoutInfo1Mode);
        parcel.writeList(internalStatus);
        parcel.writeByte((byte) (hideTheme11Shortcut ? 1 : 0));
        parcel.writeByte((byte) (notifyLiteMode ? 1 : 0));
        parcel.writeList(alexaTriggersList);
        parcel.writeByte((byte) (enableNotifyLog ? 1 : 0));
        parcel.writeByteArray(bandMenuSound);
        parcel.writeByte((byte) (miBandChime ? 1 : 0));
        parcel.writeInt(mibandChimeStart);
        parcel.writeInt(mibandChimeEnd);
        parcel.writeByte((byte) (disableTabSpo2 ? 1 : 0));
        parcel.writeByte((byte) (disableHomeSpo2 ? 1 : 0));
        if(notifIconsCustom == null){
            parcel.writeInt(0);
        } else {
            parcel.writeInt(notifIconsCustom.size());
            for(IconEntry icon : notifIconsCustom){
                parcel.writeParcelable(icon, 0);
            }
        }
        parcel.writeByte((byte) (sleepAsAndroidSpo2 ? 1 : 0));
        parcel.writeByte((byte) (quickNotePicture ? 1 : 0));
        parcel.writeByte((byte) (turnOnBluetoothAutomaticallyApp ? 1 : 0));
        parcel.writeInt(mapSdk);
        parcel.writeInt(lAccountType);
        parcel.writeString(lAccountUsername);
        parcel.writeString(lAccountPassword);
        parcel.writeString(lAccountToken);
        parcel.writeByte((byte) (obbeLiaSilenceModeDisable ? 1 : 0));
        parcel.writeByte((byte) (newFirmwareNotification ? 1 : 0));
        parcel.writeIntArray(bandMenuMoreOrder);
        parcel.writeString(weatherAqi);
        parcel.writeByte((byte) (monitorSpo2 ? 1 : 0));
        parcel.writeInt(notificationIconStyle);
        parcel.writeInt(bandLockerTime);
        parcel.writeByte((byte) (disableHomeStepsStreak ? 1 : 0));
        parcel.writeByte((byte) (wakeUpStepsDisabled ? 1 : 0));
        parcel.writeString(alexaLanguage);
        parcel.writeString(alexaVoicePlugin);
        parcel.writeParcelable(disconnectedDefaultVibration, 0);
        parcel.writeInt(stepsMaxDaily);
        parcel.writeByte((byte) (spo2SyncGFitAuto ? 1 : 0));
        parcel.writeInt(launcherTheme);
        parcel.writeByte((byte) (additionalSilentTime ? 1 : 0));
        parcel.writeByte((byte) (additionalSilentTimeWeekend ? 1 : 0));
        // The additional silent windows are written last among the calendars, in the same start,
        // end, weekend start, weekend end order as the sleeping windows.
        ParcelUtils.writeCalendar(parcel, additionalSilentTimeStart);
        ParcelUtils.writeCalendar(parcel, additionalSilentTimeEnd);
        ParcelUtils.writeCalendar(parcel, additionalSilentTimeStartWeekend);
        ParcelUtils.writeCalendar(parcel, additionalSilentTimeEndWeekend);
        parcel.writeByte((byte) (mediaProjectionVibrationFeedback ? 1 : 0));
        // Last field of the layout. Newer fields go after this line so that parcels written with
        // the shorter layout still line up up to this point.
        parcel.writeByteArray(deviceChannelB);
    }
}
