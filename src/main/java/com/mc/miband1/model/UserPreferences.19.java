package com.mc.miband1.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model3.WorkoutInfo;

import app.model2.ButtonAction;
import app.model2.CustomNotification;
import app.model2.ContactCall;
import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IconEntry;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MessageNotice;
import app.model2.MetricsSource;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import app.model2.QuietHoursRule;
import app.model2.Reminder;
import app.model2.ReplaceRule;
import app.model2.RuntimeFieldTag;
import app.model2.SimpleNotification;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.model2.TitleItem;
import app.model2.WatchFace;
import app.model2.WebhookSettings;
import app.obnotix.AppSetting;
import app.tables17.DeviceRecord;
import app.tables23.ParcelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Preferences object that crosses process and component boundaries as a Parcelable and is also
 * Serializable. The Parcel constructor reads every field in one fixed order, so any writer must
 * emit the same fields, with the same types and in exactly the same order; one field added,
 * removed or moved shifts every value read after it.
 */
public class UserPreferences implements DeviceState, MetricsSource, TextSource, IntMetrics, FlagSource, Parcelable, Serializable {
    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public HashMap<String, ContactCall> mCallsToNotify = new HashMap<>();
    public HashMap<String, Reminder> mRemindersToNotify = new HashMap<>();
    private int mBandColourDefault = -14917889;
    @RuntimeFieldTag
    public String miBandMAC = "";
    @Deprecated
    @RuntimeFieldTag
    private int miBandUID;
    @RuntimeFieldTag
    public long miBandUserID;
    private long minDelay;
    private long normalDelay;
    private long v2AlertDelay;
    @RuntimeFieldTag
    public byte[] userInfo;
    private boolean userAgreement;
    private HashMap<String, ReplaceRule> notificationTextReplace;
    private String wakeUpCustomPattern;
    public int stepsMaxDaily;
    private int heartGraphHideDiffPerc;
    private int heartGraphHideDiffMinutes;
    @SerializedName("workoutProfiles")
    private HashMap<Integer, WorkoutInfo> mWorkoutProfiles;
    private int workoutStartDelay;
    public HashMap<String, ArrayList<TitleItem>> quickRepliesCustom;
    public transient HashMap<String, Object> transientObjs;
    public transient boolean buildNull;
    private boolean foregroundService;
    public NotificationRule appMessages;
    public IncomingCallAlert appCallIncoming;
    public MissedCallNotification appCallMissed;
    public CustomNotification phoneBatteryLow;
    public CustomNotification phoneBatteryHigh;
    public CustomNotification mibandConnected;
    public CustomNotification notifyFriend;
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

    /**
     * Rebuilds the preferences from a Parcel. The assignments before the first read set the state
     * for fields that are not read from the Parcel. Fields that are read are overwritten even when
     * they have a default here.
     */
    public UserPreferences(Parcel p) {
        // Defaults assigned here are overwritten further down by the values read from the Parcel
        // (for example minDelay, userAgreement, stepsMaxDaily, workoutStartDelay). They only
        // matter if reading stops early.
        miBandUID = 0;
        miBandUserID = 0L;
        minDelay = 600L;
        normalDelay = 1000L;
        v2AlertDelay = 1000L;
        // Starts as an empty array rather than null, so the field is never null before the read
        // below replaces it.
        userInfo = new byte[0];
        userAgreement = false;
        notificationTextReplace = new HashMap<>();
        // Comma-separated list of five numbers. It is replaced by the value read from the Parcel
        // later on.
        wakeUpCustomPattern = "300,600,300,600,300";
        stepsMaxDaily = 100000;
        heartGraphHideDiffPerc = 20;
        heartGraphHideDiffMinutes = 5;
        mWorkoutProfiles = new HashMap<>();
        workoutStartDelay = 5;
        quickRepliesCustom = new HashMap<>();
        // Transient fields are never read from the Parcel and are not part of Java serialization,
        // so they always start from these values after unparcelling.
        transientObjs = new HashMap<>();
        buildNull = false;

        // The version int must be the first value in the Parcel, before any collection count.
        version = p.readInt();

        // Each map is written as an int count followed by that many key/value pairs. A count of
        // zero or less yields an empty map and reads no entries. The count is used as the
        // HashMap's initial capacity, so a negative count makes the constructor throw before the
        // guard is checked.
        int count = p.readInt();
        mAppsToNotify = new HashMap<String, NotificationRule>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Keys are read as Strings. If a key repeats, the later pair replaces the earlier
                // one in the map, but both pairs are still consumed from the Parcel.
                String key = p.readString();
                // Each value is read with the class loader of its own type so the nested
                // Parcelable can be resolved. A value written as null comes back as null and is
                // stored under its key.
                NotificationRule value = p.readParcelable(NotificationRule.class.getClassLoader());
                mAppsToNotify.put(key, value);
            }
        }

        // Each entry holds a String key, then an inner count, then that many SimpleNotification
        // parcelables. The outer and inner counts have to agree with the writer, or the reads that
        // follow fall out of step.
        count = p.readInt();
        mAppsCustomToNotify = new HashMap<String, List<SimpleNotification>>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String key = p.readString();
                // An inner count of zero gives an empty list for the key, not a missing entry. A
                // negative inner count makes the ArrayList constructor throw.
                int count2 = p.readInt();
                List<SimpleNotification> value = new ArrayList<>(count2);
                for (int x = 0; x < count2; x++) {
                    SimpleNotification value2 = p.readParcelable(SimpleNotification.class.getClassLoader());
                    value.add(value2);
                }
                mAppsCustomToNotify.put(key, value);
            }
        }

        // Same count-then-pairs layout as the maps above, keyed by String.
        count = p.readInt();
        mCallsToNotify = new HashMap<String, ContactCall>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String key = p.readString();
                ContactCall value = p.readParcelable(ContactCall.class.getClassLoader());
                mCallsToNotify.put(key, value);
            }
        }

        // Same count-then-pairs layout as the maps above, keyed by String.
        count = p.readInt();
        mRemindersToNotify = new HashMap<String, Reminder>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String key = p.readString();
                Reminder value = p.readParcelable(Reminder.class.getClassLoader());
                mRemindersToNotify.put(key, value);
            }
        }

        // These single notification rules are read one after another with no count or marker in
        // between, so their order has to match the writer exactly.
        appMessages = p.readParcelable(NotificationRule.class.getClassLoader());
        appCallIncoming = p.readParcelable(IncomingCallAlert.class.getClassLoader());
        appCallMissed = p.readParcelable(MissedCallNotification.class.getClassLoader());
        // These four CustomNotification fields share one type, so if the writer swaps two of them,
        // both still read without error but each gets the other's value.
        phoneBatteryLow = p.readParcelable(CustomNotification.class.getClassLoader());
        phoneBatteryHigh = p.readParcelable(CustomNotification.class.getClassLoader());
        mibandConnected = p.readParcelable(CustomNotification.class.getClassLoader());
        notifyFriend = p.readParcelable(CustomNotification.class.getClassLoader());

        // Read as a raw int. It replaces the default colour set in the field initializer.
        mBandColourDefault = p.readInt();

        // Strings written as null come back as null, so miBandMAC can be null after unparcelling
        // even though its initializer is "".
        miBandMAC = p.readString();
        miBandName = p.readString();
        reminderLast1 = p.readString();
        reminderLast2 = p.readString();
        reminderLast3 = p.readString();
        // Read and kept even though the field is deprecated, because removing this read would
        // shift every later value.
        miBandUID = p.readInt();
        miBandUserID = p.readLong();
        lastMissingDataSyncWarning = p.readLong();
        minDelay = p.readLong();
        normalDelay = p.readLong();
        v2AlertDelay = p.readLong();
        // createByteArray can return null when a null array was written, so userInfo is not
        // guaranteed to be non-null after this point.
        userInfo = p.createByteArray();
        // Booleans are stored as one byte each. Any non-zero byte reads as true.
        gender = p.readByte() != 0;
        stepLengthManual = p.readByte() != 0;
        // Year is an int, but month and day are single bytes. The writer has to use writeByte for
        // these two, or the stream gets out of step.
        birthdayYear = p.readInt();
        birthdayMonth = p.readByte();
        birthdayDay = p.readByte();
        height = p.readInt();
        heightUnit = p.readInt();
        weight = p.readInt();
        weightLastDate = p.readLong();
        weightLastDateSyncedScale = p.readLong();
        weightUnit = p.readInt();
        weightProfileUnit = p.readInt();
        neck = p.readInt();
        neckUnit = p.readInt();
        waist = p.readInt();
        waistUnit = p.readInt();
        hip = p.readInt();
        hipUnit = p.readInt();
        caloriesUnit = p.readInt();
        weightBMIFormula = p.readInt();
        stepLength = p.readDouble();
        stepsGoal = p.readInt();
        mode = p.readInt();
        remindScreenOn = p.readByte() != 0;
        continueRemindAfterUnlock = p.readByte() != 0;
        saveBattery = p.readByte() != 0;
        ignoreNotificationsScreenOn = p.readByte() != 0;
        ignoreNotificationsScreenUnlocked = p.readByte() != 0;
        sleepingTime = p.readByte() != 0;
        sleepingTimeDisableDisplay = p.readByte() != 0;
        sleepingTimeWeekend = p.readByte() != 0;
        sleepingTimeWeekendFriday = p.readByte() != 0;
        sleepingTimeDisableDisplayWeekend = p.readByte() != 0;
        // Calendars are read through ParcelUtils.readCalendar. The writer has to use the matching
        // ParcelUtils encoding, with the weekday start/end and weekend start/end in this order.
        sleepingTimeStart = ParcelUtils.readCalendar(p);
        sleepingTimeEnd = ParcelUtils.readCalendar(p);
        sleepingTimeStartWeekend = ParcelUtils.readCalendar(p);
        sleepingTimeEndWeekend = ParcelUtils.readCalendar(p);
        zenModeEnabled = p.readByte() != 0;
        zenMode = p.readInt();
        customValues = p.readByte() != 0;
        modeFirstNotificationTime = p.readByte() != 0;
        widgetTheme = p.readInt();
        notificationHeartMode = p.readInt();
        homeHeartMode = p.readInt();
        notificationTextColor = p.readInt();
        notificationBackgroundColor = p.readInt();
        notificationBackgroundColorCustom = p.readInt();
        miFitInstalledForce = p.readInt();
        lastMiFitInstalledStatus = p.readInt();
        foregroundService = p.readByte() != 0;
        foregroundServiceTransparentIcon = p.readByte() != 0;
        autoRefreshWidget = p.readByte() != 0;
        autoSyncDataMiBand = p.readByte() != 0;
        autoRefreshWidgetMinutes = p.readInt();
        autoSyncDataMiBandMinutes = p.readInt();
        disableUIEffects = p.readByte() != 0;
        distanceUnit = p.readInt();
        temperatureUnit = p.readInt();
        mapsType = p.readInt();
        autoReconnectInterval = p.readInt();
        powerMode = p.readInt();
        miband2TextMultipleDelay = p.readInt();
        gfitAutoSyncPeriod = p.readInt();
        userAgreement = p.readByte() != 0;
        userChooseFirstNotificationMode55 = p.readByte() != 0;
        userConfirmedMiFitHint1 = p.readByte() != 0;
        userConfirmedMIUIHelp = p.readByte() != 0;
        userConfirmedPowerSaving = p.readByte() != 0;
        ignoreSyncMiBandData = p.readByte() != 0;
        disableAutoBackup = p.readByte() != 0;
        enableBackupGDrive2 = p.readByte() != 0;
        turnOnBluetoothAutomatically = p.readByte() != 0;
        showAllCaloriesHome = p.readByte() != 0;
        notificationTextUpperCase = p.readByte() != 0;
        userAgreePaceLimitations = p.readByte() != 0;
        userAgreeOreoNotifLimitation = p.readByte() != 0;
        // readList appends into the list it is given, so a fresh list is created first. This also
        // drops anything that was there before.
        messagesUser = new ArrayList<MessageNotice>();
        p.readList(messagesUser, MessageNotice.class.getClassLoader());
        callerNameField = p.readInt();
        inAppPurchaseID = p.readString();
        inAppOrderID = p.readString();
        inAppPurchaseIDExternalSync = p.readString();
        inAppOrderIDExternalSync = p.readString();
        fixversion200 = p.readLong();
        miBandVersion = p.readInt();
        wakeUpEnabled = p.readByte() != 0;
        wakeUpSmartAlarmManual = p.readByte() != 0;
        // The alarm time is written as a Calendar between the enable flags and the vibration
        // settings. The same readCalendar pairing applies here.
        wakeUpTime = ParcelUtils.readCalendar(p);
        wakeUpVibrationPattern = p.readInt();
        // Replaces the default pattern assigned at the top of the constructor. The result can be
        // null if null was written.
        wakeUpCustomPattern = p.readString();
        wakeUpInitialSteps = p.readInt();
        wakeUpSnooze = p.readInt();
        wakeUpRepeat = p.readByte() != 0;
        wakeUpRepeatMonday = p.readByte() != 0;
        wakeUpRepeatTuesday = p.readByte() != 0;
        wakeUpRepeatWednesday = p.readByte() != 0;
        wakeUpRepeatThursday = p.readByte() != 0;
        wakeUpRepeatFriday = p.readByte() != 0;
        wakeUpRepeatSaturday = p.readByte() != 0;
        wakeUpRepeatSunday = p.readByte() != 0;
        wakeUpButtonDisablePrevent = p.readByte() != 0;
        wakeUpButtonSnooze = p.readByte() != 0;
        wakeUpRing = p.readByte() != 0;
        wakeUpRingtone = p.readString();
        wakeUpSmartAlarmRing = p.readByte() != 0;
        wakeUpSmartAlarmRingtone = p.readString();
        turnScreenOnNotification = p.readByte() != 0;
        phoneLostMinutes = p.readInt();
        phoneLostMinutesLastSaved = p.readInt();
        stepsAutoRefresh = p.readLong();
        stepsAgreeOnlineService = p.readByte() != 0;
        stepsSyncGFitAuto = p.readByte() != 0;
        stepsGraphInterval = p.readInt();
        stepsDataCollapse = p.readByte() != 0;
        heartMonitorInterval = p.readInt();
        heartMonitorEnabled = p.readByte() != 0;
        heartMonitorAgreeOnlineService = p.readByte() != 0;
        heartMonitorNextAlarm = p.readLong();
        heartSyncGFitAuto = p.readByte() != 0;
        weightSyncGFitAuto = p.readByte() != 0;
        heartAlertBeforeMeasure = p.readByte() != 0;
        // These vibration settings are nested parcelables read one after another. Each one may be
        // null if null was written.
        heartAlertBeforeMeasureVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        heartAlertHighVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutHeartAlertHighVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        heartAlertLowVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutHeartAlertLowVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutAssistanceTimerVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutAssistanceTimerSecondVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutAssistanceRunnerVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        buttonVibrateBefore = p.readParcelable(VibrationPattern.class.getClassLoader());
        // Timer settings for the three buttons and the three lift actions, in button order and
        // then lift order. The writer has to keep this order.
        buttonTimer = p.readParcelable(TimerReminder.class.getClassLoader());
        button2Timer = p.readParcelable(TimerReminder.class.getClassLoader());
        button3Timer = p.readParcelable(TimerReminder.class.getClassLoader());
        liftTimer = p.readParcelable(TimerReminder.class.getClassLoader());
        lift2Timer = p.readParcelable(TimerReminder.class.getClassLoader());
        lift3Timer = p.readParcelable(TimerReminder.class.getClassLoader());
        heartAlertHigh = p.readByte() != 0;
        workoutHeartDisable = p.readByte() != 0;
        workoutHeartAlertHigh = p.readByte() != 0;
        heartAlertHighValue = p.readInt();
        workoutHeartAlertHighValue = p.readInt();
        heartAlertLow = p.readByte() != 0;
        workoutHeartAlertLow = p.readByte() != 0;
        workoutHeartRangeFilter = p.readByte() != 0;
        workoutHeartFilterPerc = p.readByte() != 0;
        workoutGoogleFitSync = p.readByte() != 0;
        workoutStravaSync = p.readByte() != 0;
        workoutButtonActionEnabled = p.readByte() != 0;
        workoutAssistanceRunnerTTS = p.readByte() != 0;
        workoutAssistanceTimerTTS = p.readByte() != 0;
        workoutAssistanceTimer2TTS = p.readByte() != 0;
        workoutAssistanceTimerShowValue = p.readByte() != 0;
        workoutAssistanceTimer2ShowValue = p.readByte() != 0;
        workoutHeartAlertHighTTS = p.readByte() != 0;
        workoutHeartAlertLowTTS = p.readByte() != 0;
        workoutHeartAlertHighDisplay = p.readByte() != 0;
        workoutHeartAlertLowDisplay = p.readByte() != 0;
        workoutIgnoreNotifications = p.readByte() != 0;
        workoutButtonVibrationFeedback = p.readByte() != 0;
        workoutPause = p.readByte() != 0;
        workoutButtonTimer = p.readParcelable(TimerReminder.class.getClassLoader());
        caloriesGraphInterval = p.readInt();
        heartAlertLowValue = p.readInt();
        workoutHeartAlertLowValue = p.readInt();
        workoutHeartRangeFilterStart = p.readInt();
        workoutHeartRangeFilterEnd = p.readInt();
        workoutSpeedUnit = p.readInt();
        workoutButtonAction = p.readInt();
        workoutPauseTotalSeconds = p.readInt();
        workoutTimeOffset = p.readInt();
        workoutPauseLast = p.readLong();
        workoutAssistanceRunnerLast = p.readInt();
        heartIgnoreNotifications = p.readByte() != 0;
        heartLastMeasureStart = p.readLong();
        heartMonitorPeriod = p.readByte() != 0;
        heartMonitorPeriodStart = p.readLong();
        heartMonitorPeriodEnd = p.readLong();
        heartMHR = p.readInt();
        heartZone1 = p.readInt();
        heartZone2 = p.readInt();
        heartZone3 = p.readInt();
        heartZone4 = p.readInt();
        heartZone5 = p.readInt();
        heartZone6 = p.readInt();
        lastWorkoutStart = p.readLong();
        lastWorkoutEnd = p.readLong();
        heartGraphInterval = p.readInt();
        heartGraphCollapse = p.readByte() != 0;
        weightGraphInterval = p.readInt();
        miscaleUserID = p.readInt();
        leanBodyMassFormula = p.readInt();
        weightGoal = p.readDouble();
        weightRangeFilterStart = p.readDouble();
        weightRangeFilterEnd = p.readDouble();
        weightGraphCollapse = p.readByte() != 0;
        ignoreMiScale = p.readByte() != 0;
        weightCollapseDataIgnore = p.readByte() != 0;
        weightRangeFilter = p.readByte() != 0;
        weightMiScaleMAC = p.readString();
        weightScaleName = p.readString();
        workoutSession = p.readByte() != 0;

        // Workout profiles are keyed by an int, not a String. The layout is a count, then int key
        // / WorkoutInfo pairs.
        count = p.readInt();
        mWorkoutProfiles = new HashMap<Integer, WorkoutInfo>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int key = p.readInt();
                WorkoutInfo value = p.readParcelable(WorkoutInfo.class.getClassLoader());
                mWorkoutProfiles.put(key, value);
            }
        }

        workoutTypeFilterMain = p.readInt();
        workoutType = p.readInt();
        workoutMode = p.readInt();
        workoutAssistanceRunner = p.readInt();
        workoutAssistanceTimer = p.readInt();
        workoutAssistanceTimerSecond = p.readInt();
        workoutAssistanceTimerDisplay = p.readInt();
        workoutStepsStart = p.readInt();
        workoutStepsLastCount = p.readInt();
        workoutAssistanceRunnerSet = p.readByte() != 0;
        workoutAssistanceRunnerDisplaySet = p.readByte() != 0;
        workoutAssistancePaceSet = p.readByte() != 0;
        workoutAssistancePaceTTSSet = p.readByte() != 0;
        workoutAssistanceTimerSet = p.readByte() != 0;
        workoutAssistanceTimerSecondSet = p.readByte() != 0;
        workoutAssistanceTimerDisplaySet = p.readByte() != 0;
        workoutAssistanceHeartDisplaySet = p.readByte() != 0;
        workoutGPS = p.readByte() != 0;
        workoutSafe = p.readByte() != 0;
        buttonForceMode = p.readByte() != 0;
        buttonsDisabled = p.readByte() != 0;
        buttonActionEnabled = p.readByte() != 0;
        button2ActionEnabled = p.readByte() != 0;
        button3ActionEnabled = p.readByte() != 0;
        liftActionEnabled = p.readByte() != 0;
        lift2ActionEnabled = p.readByte() != 0;
        lift3ActionEnabled = p.readByte() != 0;
        buttonAnswerCall = p.readByte() != 0;
        buttonAnswerCallMethodMedia = p.readByte() != 0;
        buttonAnswerCallSpeaker = p.readByte() != 0;
        buttonRejectCall = p.readByte() != 0;
        buttonMuteCall = p.readByte() != 0;
        buttonDisplaySongTitle = p.readByte() != 0;
        buttonDisplaySongTitleIncludeNotifTitle = p.readByte() != 0;
        buttonCheckMusicPlayerOpen = p.readByte() != 0;
        buttonCheckMusicHeadphonesConnected = p.readByte() != 0;
        buttonHeartModeZeroOnly = p.readByte() != 0;
        buttonStandardAllowFirstTap = p.readByte() != 0;
        buttonContinueShowNotification = p.readByte() != 0;
        buttonDisableHints = p.readByte() != 0;
        stopwatchMode = p.readByte() != 0;
        stopwatchModeButtonModeState = p.readInt();
        buttonStandardTapSpeed = p.readInt();
        firmwareVersion = p.readString();
        firmwareV2Warning = p.readByte() != 0;
        alertLicenseCheck2 = p.readByte() != 0;
        miFitInstalled = p.readByte() != 0;
        deviceAppearance = p.readInt();
        deviceFeature = p.readInt();
        unmanageConnection = p.readByte() != 0;
        miFitAutoStart = p.readByte() != 0;
        justInstalledCheckBackup = p.readByte() != 0;
        firmwareMiBand2TooOldAlertShowed = p.readByte() != 0;
        firmwareMiBand2TooOldAlertShowedHeart = p.readByte() != 0;
        resendLastNotifFailed = p.readByte() != 0;
        miBand2DisplaySteps = p.readByte() != 0;
        miBand2DisplayDistance = p.readByte() != 0;
        miBand2DisplayCalories = p.readByte() != 0;
        miBand2DisplayHeartRate = p.readByte() != 0;
        miBand2DisplayBattery = p.readByte() != 0;
        miBand2Wrist = p.readByte() != 0;
        miBand2WristSwitchInfo = p.readByte() != 0;
        miBand2DateTimeFormat = p.readByte() != 0;
        miBand2GoalNotifications = p.readByte() != 0;
        miBand2NotificationLost = p.readByte() != 0;
        amazfitMenuDisplayStatus = p.readByte() != 0;
        amazfitMenuDisplayActivity = p.readByte() != 0;
        amazfitMenuDisplayWeather = p.readByte() != 0;
        amazfitMenuDisplayAlarm = p.readByte() != 0;
        amazfitMenuDisplayTimer = p.readByte() != 0;
        amazfitMenuDisplayCompass = p.readByte() != 0;
        amazfitMenuDisplaySettings = p.readByte() != 0;
        amazfitMenuDisplayAlipay = p.readByte() != 0;
        amazfitMenuWeatherShortcut = p.readByte() != 0;
        amazfitMenuAlipayShortcut = p.readByte() != 0;
        amazfitMenuDoneSync589 = p.readByte() != 0;
        mibandMenuDisplayNotifications = p.readByte() != 0;
        mibandMenuDisplayMore = p.readByte() != 0;
        miBand2TimeFormat = p.readInt();
        miBand2DistanceFormat = p.readInt();
        amazfitLang = p.readInt();
        miband2WristStart = p.readInt();
        miband2WristEnd = p.readInt();
        miband2NotificationLostStart = p.readInt();
        miband2NotificationLostEnd = p.readInt();
        findMyPhoneRingtoneS = p.readString();
        smartAlarm1 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm2 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm3 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm4 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm5 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm6 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm7 = p.readParcelable(SmartAlarm.class.getClassLoader());
        smartAlarm8 = p.readParcelable(SmartAlarm.class.getClassLoader());
        timer = p.readParcelable(TimerReminder.class.getClassLoader());
        // The class loader used here must be able to resolve whatever Parcelable the writer stored
        // in this slot. The type check happens at the assignment.
        wakeUpSmartAlarmVibr = p.readParcelable(SmartAlarm.class.getClassLoader());
        timestampGenerated = p.readLong();
        sleepAgreeOnlineService = p.readByte() != 0;
        sleepSyncGFitAuto = p.readByte() != 0;
        sleepGraphInterval = p.readInt();
        sleepSyncMode = p.readInt();
        sleepHeartRangeFilterStart = p.readInt();
        sleepHeartRangeFilterEnd = p.readInt();
        sleepParseLevel = p.readInt();
        sleepParserVersion = p.readInt();
        sleepAsAndroidHeartMonitorInterval = p.readInt();
        sleepHeart = p.readByte() != 0;
        sleepGraphDayHeartDisable = p.readByte() != 0;
        sleepGraphDayHeartMin = p.readByte() != 0;
        sleepGraphDetailsHeartAvgMode = p.readByte() != 0;
        sleepHeartRangeFilter = p.readByte() != 0;
        sleepParseAllDay = p.readByte() != 0;
        sleepAddManuallyRecognizePhases = p.readByte() != 0;
        sleepWalkingDetection = p.readByte() != 0;
        sleepAsAndroidDisable = p.readByte() != 0;
        sleepAsAndroidHeartMonitorDisable = p.readByte() != 0;
        sleepAsAndroidDisableAlarms = p.readByte() != 0;
        sleepAsAndroidSnoozeButton = p.readByte() != 0;
        obbeLia = p.readByte() != 0;
        lastObbeLiaStart = p.readLong();
        earlyBirdLevel = p.readInt();
        obbeLiaMinutes = p.readInt();
        disableTabHome = p.readByte() != 0;
        disableTabSteps = p.readByte() != 0;
        disableTabSleep = p.readByte() != 0;
        disableTabHeart = p.readByte() != 0;
        disableTabWeight = p.readByte() != 0;
        disableTabWorkouts = p.readByte() != 0;
        disableTabApp = p.readByte() != 0;
        disableTabCall = p.readByte() != 0;
        disableTabReminders = p.readByte() != 0;
        disableTabButton = p.readByte() != 0;
        disableTabButtonForce = p.readByte() != 0;
        disableTabTools = p.readByte() != 0;
        disableTabAlarms = p.readByte() != 0;
        disableHomeSteps = p.readByte() != 0;
        disableHomeSleep = p.readByte() != 0;
        disableHomeHeart = p.readByte() != 0;
        disableHomeWeight = p.readByte() != 0;
        disableHomeWorkout = p.readByte() != 0;
        disableHomeReminder = p.readByte() != 0;
        disableHomeTimer = p.readByte() != 0;
        enableHomeStopWatch = p.readByte() != 0;
        disableHomeHelp = p.readByte() != 0;
        disableHomeAllFeatures = p.readByte() != 0;
        disableHomeObbeLia = p.readByte() != 0;
        disableHomeCalories = p.readByte() != 0;
        disableHomeTools = p.readByte() != 0;
        disableHomeButton = p.readByte() != 0;
        disableHomeSupport = p.readByte() != 0;
        disableHomeAlarms = p.readByte() != 0;
        disableHomeWatchfaces = p.readByte() != 0;
        disableBottomBar = p.readByte() != 0;
        notificationCustomColorHintHide = p.readByte() != 0;
        buttonHeartTutorialHide = p.readByte() != 0;
        notificationSmallMode = p.readByte() != 0;
        notificationHideMode = p.readByte() != 0;
        notificationHideHeart = p.readByte() != 0;
        notificationHideButton = p.readByte() != 0;
        notificationShowAlways = p.readByte() != 0;
        showHomeLastWeekAvg = p.readByte() != 0;
        notificationShowBTReconnectButton = p.readByte() != 0;
        simpleUIMode = p.readByte() != 0;
        highlightWeekendsDayCharts = p.readByte() != 0;
        disableNotifyFriend = p.readByte() != 0;
        idleAlert = p.readByte() != 0;
        idleAlertMorningStart = p.readInt();
        idleAlertMorningEnd = p.readInt();
        idleAlertAfternoonStart = p.readInt();
        idleAlertAfternoonEnd = p.readInt();
        idleAlertInterval = p.readInt();
        ignoreSyncMiFit = p.readByte() != 0;
        disableAskNotificationAccess = p.readByte() != 0;
        gfitStepsSyncOnlyNumber = p.readByte() != 0;
        gfitWorkoutIgnoreSteps = p.readByte() != 0;
        secureModeAlarms = p.readByte() != 0;
        bandDiscoverable = p.readByte() != 0;
        transliterationNotificationText = p.readByte() != 0;
        cleanUpDisableNotificationText = p.readByte() != 0;
        customFontRussianMode = p.readByte() != 0;
        forceNotificationTextMode = p.readByte() != 0;
        notificationNotifyStandard = p.readByte() != 0;
        scaleAutoConnect = p.readByte() != 0;
        hideSleepQuality = p.readByte() != 0;
        forceReconnectionMode = p.readByte() != 0;
        waitBluetoothSearch = p.readByte() != 0;
        skipMiFitConnection = p.readByte() != 0;
        disableSaveConfirmation = p.readByte() != 0;
        wearLocation = p.readByte();
        lastAppUpdateAlert = p.readInt();
        buttonMode = p.readInt();
        buttonAction = p.readInt();
        button2Action = p.readInt();
        button3Action = p.readInt();
        liftAction = p.readInt();
        lift2Action = p.readInt();
        lift3Action = p.readInt();
        buttonAnswerCallMode = p.readInt();
        buttonRejectCallMode = p.readInt();
        buttonMuteCallMode = p.readInt();
        buttonCallHangupMode = p.readInt();
        buttonCallIgnoreMode = p.readInt();
        heartMonitorOptimizeDisable = p.readByte() != 0;
        heartGraphHideWorkouts = p.readByte() != 0;
        heartGraphShowSleep = p.readByte() != 0;
        heartGraphHideFailedReads = p.readByte() != 0;
        heartGraphShowAverageLine = p.readByte() != 0;
        heartMonitorIntervalLast = p.readInt();
        heartMonitorEnabledLast = p.readByte() != 0;
        heartMonitorOnlyDevice = p.readByte() != 0;
        heartMonitorRangeFilter = p.readByte() != 0;
        heartMonitorRangeFilterStart = p.readInt();
        heartMonitorRangeFilterEnd = p.readInt();
        heartMonitorMode = p.readInt();
        workoutHeartAlertZones = p.readByte() != 0;
        // The object stored in this slot is resolved with the TimerReminder class loader. The
        // writer has to store a type that this loader can resolve and that is assignable to the
        // field.
        workoutHeartAlertZonesVibr = p.readParcelable(TimerReminder.class.getClassLoader());
        workoutHeartAlertZonesTTS = p.readByte() != 0;
        workoutHeartAlertZonesDisplay = p.readByte() != 0;
        workoutStepLengthCustom = p.readByte() != 0;
        workoutWithoutApp = p.readByte() != 0;
        workoutAutoSyncStrava = p.readByte() != 0;
        workoutStepLength = p.readDouble();
        weatherInfo = p.readString();
        weatherCurrent = p.readString();
        weatherCurrentTimestamp = p.readLong();
        weatherLocation = p.readString();
        weatherLastSync = p.readLong();
        weatherNextAutoRefresh = p.readLong();
        weatherLat = p.readDouble();
        weatherLong = p.readDouble();
        weatherDisable = p.readByte() != 0;
        weatherProvider = p.readInt();
        weatherUpdateInterval = p.readInt();
        weatherLocationAuto = p.readByte() != 0;
        ignoreRequestConnectionPriority = p.readByte() != 0;
        weatherNextAutoRefreshCurrent = p.readLong();
        workoutAutoPause = p.readByte() != 0;
        workoutAutoPauseSpeed = p.readInt();
        miBandMenuUnlock = p.readByte() != 0;
        weatherTranslateDisable = p.readByte() != 0;
        amazfitMenuDisplayMusic = p.readByte() != 0;
        weatherOpenWeatherKey = p.readString();
        weatherMetaLat = p.readDouble();
        weatherMetaLong = p.readDouble();
        weatherMetaWoeid = p.readString();
        workoutAutoPauseVibr = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutAutoPauseTTS = p.readByte() != 0;
        workoutHeartHighAlertInterval = p.readInt();
        workoutHeartLowAlertInterval = p.readInt();

        // Purchase-related strings and ints come in pairs: one for the device and one with the
        // ExternalSync suffix. Each pair is read together, so the writer must keep the pairs next
        // to each other in this order.
        inAppTokenID = p.readString();
        inAppTokenIDExternalSync = p.readString();

        miBandMenuNightMode = p.readInt();
        miBandMenuNightModeStart = p.readInt();
        miBandMenuNightModeEnd = p.readInt();

        inAppSKUID = p.readString();
        inAppSKUIDExternalSync = p.readString();

        inAppStatusID = p.readInt();
        inAppStatusIDExternalSync = p.readInt();
        inAppStatusServerID = p.readInt();
        inAppStatusServerIDExternalSync = p.readInt();
        inAppOrderServerID = p.readString();
        inAppOrderServerIDExternalSync = p.readString();

        adsConsentDenied = p.readByte() != 0;
        appStatsConsentDenied = p.readByte() != 0;

        customFontEmojiMode = p.readByte() != 0;
        miBand2DisplayExercise = p.readByte() != 0;
        miBand3DisplayOrder = p.readString();

        firmwModdedLongText = p.readByte() != 0;
        workoutOriginalTimeMode = p.readByte() != 0;

        homeTheme = p.readInt();
        stepsGoalProgressive = p.readByte() != 0;
        stepsGoalProgressiveValue = p.readInt();

        RTLNotificationText = p.readByte() != 0;

        quickNoteIcon = p.readInt();
        quickNoteTitle = p.readString();
        quickNoteText = p.readString();
        disableHomeMotivational = p.readByte() != 0;

        miBandMenuDND = p.readInt();
        miBandMenuDNDStart = p.readInt();
        miBandMenuDNDEnd = p.readInt();

        versionDBFix = p.readInt();
        miBandMenuSilentDisable = p.readByte() != 0;
        miBandMenuSilentOffMode = p.readInt();
        miBandMenuSilentOnMode = p.readInt();
        keepNotificationWatch = p.readByte() != 0;
        firmwareGpsVersion = p.readString();
        deviceProductID = p.readInt();
        workoutStravaGpsIgnore = p.readByte() != 0;
        weightFatFormula = p.readInt();
        weightWaterFormula = p.readInt();
        weightScaleType = p.readInt();
        // Device information is read as a nested DeviceInfo parcelable. It may be null.
        bandInfo = p.readParcelable(DeviceInfo.class.getClassLoader());
        notificationHideWeather = p.readByte() != 0;
        miBand3DisplayOrder2 = p.readString();
        enableHomeMotivational2 = p.readByte() != 0;
        notificationNotifyPaddingStart = p.readInt();
        wakeUpSmartAlarmMinutes = p.readInt();

        wakeUpNextSmartAlarmNextCheckSaved = p.readLong();
        wakeUpLastAlarmRunned = p.readLong();

        caloriesBMRFormula = p.readInt();
        RTLNotificationCharactersLine = p.readInt();
        RTLNotificationNotArabic = p.readByte() != 0;

        heartZone1Color = p.readInt();
        heartZone2Color = p.readInt();
        heartZone3Color = p.readInt();
        heartZone4Color = p.readInt();
        heartZone5Color = p.readInt();
        heartZone6Color = p.readInt();

        bandHeartSharing = p.readByte() != 0;

        gmapsEnable = p.readByte() != 0;
        gmapsDisableOtherNotifications = p.readByte() != 0;
        gmapsKeepScreenOn = p.readByte() != 0;
        gmapsTitleFields = p.readString();
        gmapsTextFields = p.readString();
        gmapsNavIconTextMode = p.readByte() != 0;
        gmapsButtonExitEnabled = p.readByte() != 0;
        gmapsRemindDistance = p.readInt();

        // Layout is a count, then pairs of an int key (boxed to Integer) and an AppSetting.
        count = p.readInt();
        gmapsCustomIcons = new HashMap<Integer, AppSetting>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Integer key = p.readInt();
                AppSetting value = p.readParcelable(AppSetting.class.getClassLoader());
                gmapsCustomIcons.put(key, value);
            }
        }

        enableHomeStepsReset = p.readByte() != 0;
        disableTabMaps = p.readByte() != 0;
        caloriesBMRHide = p.readByte() != 0;
        caloriesStepsHide = p.readByte() != 0;

        buttonFindMyPhoneActionEnabled = p.readByte() != 0;
        buttonFindMyPhoneAction = p.readInt();
        buttonFindMyPhoneTimer = p.readParcelable(TimerReminder.class.getClassLoader());

        buttonSilentPhoneActionEnabled = p.readByte() != 0;
        buttonSilentPhoneAction = p.readInt();
        buttonSilentPhoneTimer = p.readParcelable(TimerReminder.class.getClassLoader());

        buttonDNDActionEnabled = p.readByte() != 0;
        buttonDNDModeOffDisabled = p.readByte() != 0;
        buttonDNDAction = p.readInt();
        buttonDNDTimer = p.readParcelable(TimerReminder.class.getClassLoader());

        ignoreNotificationsAndroidAuto = p.readByte() != 0;
        sleepAsAndroidCustomAlarmVibrationEnabled = p.readByte() != 0;
        sleepAsAndroidCustomAlarmVibration = p.readParcelable(VibrationPattern.class.getClassLoader());

        // The webhook settings follow the same slot order as the timers: three buttons, three
        // lifts, then find-my-phone, silent and DND.
        buttonButtonSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        button2ButtonSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        button3ButtonSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        liftButtonSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        lift2ButtonSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        lift3ButtonSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        buttonFindMyPhoneSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        buttonSilentPhoneSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        buttonDNDSettingAdd = p.readParcelable(WebhookSettings.class.getClassLoader());
        workoutTypeCompareMain = p.readInt();

        weightImportGFitAuto = p.readByte() != 0;
        weightGraphBodyFat = p.readByte() != 0;

        lastAndroidVersion = p.readInt();

        alarmClockApp = p.readByte() != 0;
        disableScreenRotation = p.readByte() != 0;
        disableSnackbar = p.readByte() != 0;
        sleepNotification = p.readByte() != 0;

        notificationNotifyPaddingTop = p.readInt();
        workoutMapPointsHide = p.readByte() != 0;
        autoSyncDataBandMorningDisabled = p.readByte() != 0;
        autoSyncDataBandMorningHourStart = p.readInt();
        autoSyncDataBandMorningStepsCount = p.readInt();
        workoutAutoSyncGoogleFit = p.readByte() != 0;
        amazfitMenuMusicShortcut = p.readByte() != 0;
        workoutAutoSyncRunalyze = p.readByte() != 0;
        workoutBandLockScreen = p.readByte() != 0;
        username = p.readString();
        usernameBandMAC = p.readString();
        weekendDays = p.readString();

        // Watch faces are a count followed by that many WatchFace parcelables, with no keys. Null
        // elements are kept in the list.
        count = p.readInt();
        watchfaces = new ArrayList<>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                WatchFace value = p.readParcelable(WatchFace.class.getClassLoader());
                watchfaces.add(value);
            }
        }

        disableAppVersionBadge = p.readByte() != 0;
        heartLastSync = p.readLong();
        heartMonitorTrackActivities = p.readByte() != 0;

        notificationsDefaultVibration = p.readParcelable(VibrationPattern.class.getClassLoader());

        notificationClearBandSingleDisabled = p.readByte() != 0;

        buttonPerformanceModeAllow = p.readByte() != 0;

        watchfaceDefault = p.readString();

        mediaProjectionQuality = p.readInt();
        mediaProjectionFrequency = p.readInt();

        gmapsShowPicture = p.readByte() != 0;
        gmapsPictureMode = p.readInt();

        watchfaceStock = p.readByte() != 0;

        firmwareAlternativeMethod = p.readByte() != 0;

        firmwareAlternativeMethod2 = p.readByte() != 0;

        // createIntArray reads a length followed by the elements. It can give null when a null
        // array was written.
        bandMenuDisplayOrder = p.createIntArray();
        disableShop = p.readByte() != 0;
        notificationStepsMode = p.readInt();
        deviceProductVersion = p.readInt();
        disableTabWatchfaces = p.readByte() != 0;
        miBandAuthKey = p.readString();
        smartAlarmsDisableAll = p.readByte() != 0;
        weatherSunRiseSet = p.readString();
        workoutAutoSyncTCX = p.readByte() != 0;
        RTLNotificationRightAlign = p.readByte() != 0;
        lpServer = p.readString();
        leServer = p.readString();
        firmwareOtherVersion = p.readParcelable(DeviceRecord.class.getClassLoader());

        miBandPasswordLock = p.readByte() != 0;
        miBandPasswordLockCode = p.readString();
        internalUsage1 = p.readString();
        buttonMusicPlay = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicNext = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicPrevious = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicVolumeUp = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicVolumeDown = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicDisable = p.readByte() != 0;

        sleepIncludeAwakeMinutes = p.readByte() != 0;

        incomingCallDefaultVibration = p.readParcelable(VibrationPattern.class.getClassLoader());
        stepsGoalVibration = p.readParcelable(VibrationPattern.class.getClassLoader());
        alarmDefaultVibration = p.readParcelable(VibrationPattern.class.getClassLoader());
        idleAlertDefaultVibration = p.readParcelable(VibrationPattern.class.getClassLoader());
        workoutStartDelay = p.readInt();
        gfitForceDataDisabled = p.readByte() != 0;
        notificationClearPhone = p.readByte() != 0;

        buttonMusicReplyPlay = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicReplyNext = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicReplyPrevious = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicReplyVolumeUp = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicReplyVolumeDown = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicQuickReply = p.readByte() != 0;

        bandWristSwitchInfoSpeed = p.readInt();

        // The replace rules arrive much later in the stream than their field's default, so the
        // empty map assigned at the top of the constructor is always replaced here.
        count = p.readInt();
        notificationTextReplace = new HashMap<String, ReplaceRule>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String key = p.readString();
                ReplaceRule value = p.readParcelable(ReplaceRule.class.getClassLoader());
                notificationTextReplace.put(key, value);
            }
        }
        bandSettingsDNDMode = p.readInt();
        bandSettingsLastUpdate = p.readLong();

        notificationBackgroundColorCustomROM = p.readByte() != 0;
        notificationHideBattery = p.readByte() != 0;
        phoneBluetooth42 = p.readByte() != 0;
        buttonMusicPlayerForce = p.readByte() != 0;
        // Fresh list for readList, which appends. The class loader has to be able to resolve
        // TitleItem.
        quickReplies = new ArrayList<>();
        p.readList(quickReplies, TitleItem.class.getClassLoader());
        disableWorkoutSecureToggle = p.readByte() != 0;
        buttonVoiceMessages2 = p.readByte() != 0;
        workoutAutoSyncTypeWalking = p.readInt();
        workoutAutoSyncTypeExercise = p.readInt();
        heartMonitorTurnOnOffConfirmation = p.readByte() != 0;
        modeNotificationCustomized = p.readByte() != 0;
        workoutAutoSyncRunKeeper = p.readByte() != 0;
        miFitAppForce = p.readByte() != 0;
        watchfaceDeveloperMode = p.readByte() != 0;
        heartGraphType = p.readInt();

        buttonMusicPlay2 = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicNext2 = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicPrevious2 = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicVolumeUp2 = p.readParcelable(ButtonAction.class.getClassLoader());
        buttonMusicVolumeDown2 = p.readParcelable(ButtonAction.class.getClassLoader());
        heartGraphHideDiff = p.readByte() != 0;
        heartGraphHideDiffPerc = p.readInt();
        heartGraphHideDiffMinutes = p.readInt();
        disableTabAssistant = p.readByte() != 0;
        alexaBackground = p.readByte() != 0;
        alexaForwardSpeechDisable = p.readByte() != 0;

        alexaAppNotification = p.readParcelable(NotificationRule.class.getClassLoader());

        // Count followed by that many NotificationRule parcelables, with no keys.
        count = p.readInt();
        alexaAppNotificationsCustom = new ArrayList<>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                NotificationRule value = p.readParcelable(NotificationRule.class.getClassLoader());
                alexaAppNotificationsCustom.add(value);
            }
        }
        sleepAsAndroidDismissButton = p.readByte() != 0;
        alexaPlaySpeech = p.readByte() != 0;
        dataExportFileFormat = p.readInt();
        buttonMusicQuickReplySendAlt = p.readByte() != 0;
        alexaActions = new ArrayList<>();
        p.readList(alexaActions, TitleItem.class.getClassLoader());
        workoutAutoSyncGPX = p.readByte() != 0;
        workoutExportFileDateTime = p.readByte() != 0;
        autoSyncDataBandMorning = p.readByte() != 0;
        autoSyncDataBandDayHourStart = p.readInt();
        disableHomeCovid = p.readByte() != 0;
        disableTabCalories = p.readByte() != 0;
        bandMenuShortcutOrder = p.createIntArray();

        // Unlike the other maps, each value here is read with readList, so the writer must use
        // writeList for every value and not write a separate inner count.
        count = p.readInt();
        quickRepliesCustom = new HashMap<>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String key = p.readString();
                // A new list is created for every key so that no two keys share the same list.
                ArrayList<TitleItem> value = new ArrayList<>();
                p.readList(value, TitleItem.class.getClassLoader());
                quickRepliesCustom.put(key, value);
            }
        }

        buttonMusicExit = p.readByte() != 0;
        buttonMusicRunning = p.readByte() != 0;
        profileName = p.readString();
        workoutAssistancePaceSlowSet = p.readByte() != 0;
        workoutAssistancePaceSlowTTSSet = p.readByte() != 0;
        workoutAssistancePaceSlowValue = p.readInt();
        workoutAssistancePaceSlowRepeat = p.readInt();

        // Raw feature bytes. This can be null if a null array was written.
        deviceFeatureB = p.createByteArray();

        forceBluetoothRestart = p.readByte() != 0;

        stepsActiveGoal = p.readInt();
        stepsIntensiveGoal = p.readInt();
        notificationButtonProfiles = p.readByte() != 0;
        profileIconUrl = p.readString();

        xiaomiWearableAppForce = p.readByte() != 0;
        notificationNotifyRTL = p.readByte() != 0;

        reminderNativeFixMode = p.readByte() != 0;
        remindersDeleteExpired = p.readByte() != 0;
        remindersDefaultVibration = p.readParcelable(VibrationPattern.class.getClassLoader());
        calendarsAndroidExclude = new ArrayList<>();
        // A list of String values read through readList. The String class loader comes from the
        // platform.
        p.readList(calendarsAndroidExclude, String.class.getClassLoader());
        calendarsAndroid = p.readByte() != 0;
        menstruationPeriodDays = p.readInt();
        menstruationCycleDays = p.readInt();
        menstruationSmartPredict = p.readByte() != 0;
        menstruationBandNotify = p.readByte() != 0;
        menstruationStartBandNotify = p.readInt();
        ovulationStartBandNotify = p.readInt();
        menstruationLastDate = p.readLong();
        pai = p.readByte() != 0;
        weightGoalGain = p.readByte() != 0;
        appGeneric = p.readParcelable(NotificationRule.class.getClassLoader());
        calendarsAndroidOffset = p.readInt();
        appTheme = p.readInt();
        bandSource = p.readInt();
        calendarsAndroidAllDayTime = p.readInt();
        disableTabActivityScore = p.readByte() != 0;
        version931Fixed = p.readByte() != 0;
        taskerEnable = p.readByte() != 0;
        taskerSecret = p.readString();
        disableTabStress = p.readByte() != 0;
        // This order is stored as a byte array, while the other menu orders are int arrays. The
        // writer has to use the matching array method for each one.
        bandMenuWorkoutOrder = p.createByteArray();

        stressAllDay = p.readByte() != 0;
        sleepBreathing = p.readByte() != 0;
        RTLNotificationAlignOnly = p.readByte() != 0;

        ignoreRingMode = p.readByte() != 0;
        ignoreVibrateMode = p.readByte() != 0;
        ignoreSilenceMode = p.readByte() != 0;

        workoutHRDevice = p.readByte() != 0;

        heartDeviceMAC = p.readString();
        heartDeviceName = p.readString();

        miBandDateFormat = p.readString();

        disableHomeStress = p.readByte() != 0;

        buttonCallHangupSMSMessage = p.readString();

        fastBluetoothConnect = p.readByte() != 0;
        workoutPhoneGps = p.readByte() != 0;
        heartMonitorIgnoreRealtimeData = p.readByte() != 0;

        workoutInfoMainMode = p.readInt();
        workoutInfo1Mode = p.readInt();

        internalStatus = new ArrayList<>();
        p.readList(internalStatus, String.class.getClassLoader());

        hideTheme11Shortcut = p.readByte() != 0;

        notifyLiteMode = p.readByte() != 0;

        alexaTriggersList = new ArrayList<>();
        // The class loader used for the entries in this list is QuietHoursRule's.
        p.readList(alexaTriggersList, QuietHoursRule.class.getClassLoader());

        enableNotifyLog = p.readByte() != 0;
        bandMenuSound = p.createByteArray();
        miBandChime = p.readByte() != 0;
        mibandChimeStart = p.readInt();
        mibandChimeEnd = p.readInt();

        disableTabSpo2 = p.readByte() != 0;
        disableHomeSpo2 = p.readByte() != 0;

        // Count followed by that many IconEntry parcelables.
        count = p.readInt();
        notifIconsCustom = new ArrayList<IconEntry>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                IconEntry value = p.readParcelable(IconEntry.class.getClassLoader());
                notifIconsCustom.add(value);
            }
        }
        sleepAsAndroidSpo2 = p.readByte() != 0;
        quickNotePicture = p.readByte() != 0;

        turnOnBluetoothAutomaticallyApp = p.readByte() != 0;

        mapSdk = p.readInt();

        lAccountType = p.readInt();
        lAccountUsername = p.readString();
        lAccountPassword = p.readString();
        lAccountToken = p.readString();
        obbeLiaSilenceModeDisable = p.readByte() != 0;
        newFirmwareNotification = p.readByte() != 0;
        bandMenuMoreOrder = p.createIntArray();
        weatherAqi = p.readString();
        monitorSpo2 = p.readByte() != 0;
        notificationIconStyle = p.readInt();
        bandLockerTime = p.readInt();
        disableHomeStepsStreak = p.readByte() != 0;
        wakeUpStepsDisabled = p.readByte() != 0;
        alexaLanguage = p.readString();
        alexaVoicePlugin = p.readString();
        disconnectedDefaultVibration = p.readParcelable(VibrationPattern.class.getClassLoader());
        // Overwrites the 100000 default set above with whatever was written, including zero.
        stepsMaxDaily = p.readInt();

        spo2SyncGFitAuto = p.readByte() != 0;

        launcherTheme = p.readInt();

        additionalSilentTime = p.readByte() != 0;
        additionalSilentTimeWeekend = p.readByte() != 0;
        // The additional silent windows are read in this order: weekday start, weekday end,
        // weekend start, weekend end. This differs from the order the fields are declared in.
        additionalSilentTimeStart = ParcelUtils.readCalendar(p);
        additionalSilentTimeEnd = ParcelUtils.readCalendar(p);
        additionalSilentTimeStartWeekend = ParcelUtils.readCalendar(p);
        additionalSilentTimeEndWeekend = ParcelUtils.readCalendar(p);
        mediaProjectionVibrationFeedback = p.readByte() != 0;
        // Last value in the stream. Anything the writer appends after it is left unread.
        deviceChannelB = p.createByteArray();
    }

    /**
     * Does nothing. Any time passed in is ignored.
     */
    @Override
    public void setAlarmTime(long time) {

    }

    /**
     * Does nothing. Any time passed in is ignored.
     */
    @Override
    public void setSleepTime(long time) {

    }

    /**
     * Always reports 100, whatever the state of the band or the phone.
     */
    @Override
    public byte getBatteryLevel() {
        return 100;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
