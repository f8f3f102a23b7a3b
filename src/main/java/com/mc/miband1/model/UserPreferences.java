package com.mc.miband1.model;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model3.WorkoutInfo;

import app.obnotix.AppSetting;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.model2.TitleItem;
import app.model2.Reminder;
import app.model2.NotificationRule;
import app.model2.ReplaceRule;
import app.model2.ContactCall;
import app.model2.IncomingCallAlert;
import app.model2.SmartAlarm;
import app.model2.MissedCallNotification;
import app.model2.TimerReminder;
import app.model2.SimpleNotification;
import app.model2.CustomNotification;
import app.model2.RuntimeFieldMarker;
import app.model2.RuntimeFieldTag;
import app.model2.IntMetrics;
import app.model2.FlagSource;
import app.model2.TextSource;
import app.model2.DeviceState;
import app.model2.MetricsSource;
import app.model2.MessageNotice;

/**
 * Holds the user's settings and cached runtime values. It is Parcelable for passing between
 * Android components and Serializable for Java serialization. Fields marked transient below are
 * skipped by Java serialization; fields tagged with RuntimeFieldTag or RuntimeFieldMarker carry
 * annotations that other code can read through reflection.
 */
public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {

    private static final String TAG = UserPreferences.class.getSimpleName();

    /**
     * Two storage names exist side by side. PREFS_NAME and FILE_NAME are separate constants, so
     * renaming either changes which file is looked up and leaves the other untouched.
     */
    public static final String PREFS_NAME = "prefs.dat";
    /**
     * Static slot for a shared instance, null until something assigns it. Nothing here guards
     * concurrent access, so code that sets or reads it from several threads has to provide its own
     * ordering.
     */
    private static UserPreferences INSTANCE = null;

    public static final String FILE_NAME = "prefs.json";

    // Ids device Xiaomi
    public static final int XIAOMIUID_ALTERNATIVE = 1550060552;
    /**
     * Fixed user ids kept as plain ints. Both values fit in a signed 32-bit int, so no narrowing
     * happens when they are assigned to int fields such as miBandUID.
     */
    public static final int XIAOMIUID_DEFAULT = 1550050550;

    /**
     * Android requires a public static CREATOR for every Parcelable class; without it,
     * unparcelling this type throws at runtime.
     */
    public static final Parcelable.Creator<UserPreferences> CREATOR = new Parcelable.Creator<UserPreferences>() {
        @Override
        public UserPreferences createFromParcel(Parcel source) {
            // Any exception while reading the parcel is swallowed and null is returned. Callers of
            // createFromParcel must therefore handle a null result instead of relying on an
            // exception.
            try {
                return new UserPreferences(source);
            } catch (Exception ex) {
                // The cause of the failure is dropped here, so a corrupt or mismatched parcel only
                // shows up later as a null preferences object.
                return null;
            }
        }

        @Override
        public UserPreferences[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            return new UserPreferences[size];
        }
    };

    /**
     * These maps start empty rather than null, so code can iterate them at once. Keys are strings
     * and a duplicate key replaces the earlier entry, as with any HashMap.
     */
    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    /**
     * Each key maps to a list, so several custom notifications can share one key. An empty list
     * and a missing key are different states.
     */
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public HashMap<String, ContactCall> mCallsToNotify = new HashMap<>();
    public HashMap<String, Reminder> mRemindersToNotify = new HashMap<>();
    /**
     * An ARGB colour packed into an int. A negative value is normal because the alpha byte is
     * high, for example 0xFF000000 and above read as negative.
     */
    private int mBandColourDefault = -14917889;

    @RuntimeFieldTag
    public String miBandName;

    @RuntimeFieldTag
    public String miBandMAC = "";

    /**
     * Deprecated but still declared, so stored data that contains it can still be read back.
     * Removing it would change the serialized form of the class.
     */
    @Deprecated
    @RuntimeFieldTag
    private int miBandUID;

    @RuntimeFieldTag
    public long miBandUserID;

    @RuntimeFieldTag
    public String deviceInfo;

    /**
     * A raw byte array. HashMap equality and similar checks on this object compare the array by
     * reference, not by content.
     */
    @RuntimeFieldTag
    public byte[] userInfo;

    // Delay between notification
    private long normalDelay;
    private long minDelay;
    private long v2AlertDelay;

    @Deprecated
    private boolean alertLicenseCheck;

    @Deprecated
    public List<Integer> alexaTriggers;

    /**
     * Profiles hold further UserPreferences instances, so the object graph is recursive.
     * Serializing or copying this object walks every nested profile as well.
     */
    private ArrayList<UserPreferences> profiles;

    private int activityFactor;

    private boolean userAgreement; // Software usage agreement
    private boolean userAgreeOreoNotifLimitation; // Oreo notification limitation agreement
    private boolean alertLicenseCheck2;
    private long lastMissingDataSyncWarning; // Time of the last missing data sync warning

    public NotificationRule appMessages; // Generic notifications
    public IncomingCallAlert appCallIncoming; // Incoming calls
    public MissedCallNotification appCallMissed; // Missed calls
    public CustomNotification phoneBatteryLow; // Custom alert for battery low whith phone
    public CustomNotification phoneBatteryHigh; // Custom alert for battery high whith phone
    public CustomNotification mibandConnected; // Custom alert when connected to mi band
    public CustomNotification notifyFriend; // Custom alert when connected or disconnected friend

    /**
     * Private replacement rules keyed by string. Unlike the maps above there is no initializer, so
     * this field may be null until it is assigned.
     */
    private HashMap<String, ReplaceRule> notificationTextReplace;

    public HashMap<String, ArrayList<TitleItem>> quickRepliesCustom;

    // Runtime objects, not serialized
    public transient HashMap<String, Object> transientObjs;
    /**
     * Also transient. After Java deserialization it reads as false no matter what value it held
     * before.
     */
    public transient boolean buildNull;

    private boolean foregroundService;
    @Deprecated
    private boolean foregroundServiceHideIcon;

    // Sleeping time
    public Calendar sleepingTimeStart;
    public Calendar additionalSilentTimeStart;
    public Calendar sleepingTimeStartWeekend;
    public Calendar additionalSilentTimeStartWeekend;
    public Calendar sleepingTimeEnd;
    public Calendar additionalSilentTimeEnd;
    public Calendar sleepingTimeEndWeekend;
    public Calendar additionalSilentTimeEndWeekend;

    private boolean sleepIncludeAwakeMinutes;

    public Calendar wakeUpTime; // Wake up
    private boolean wakeUpEnabled;

    // Smart alarms
    private SmartAlarm smartAlarm1, smartAlarm2, smartAlarm3, smartAlarm4, smartAlarm5, smartAlarm6, smartAlarm7, smartAlarm8; // Smart Alarms

    private TimerReminder timer; // Timer Alert


    // date and time management
    private Calendar calendar; // Current
    private String calendarZone; // Time zone
    private String calendarZoneRaw;
    private String calendarZoneDST;

    /**
     * Steps & Exercise
     */
    @Deprecated
    private String jsonActivityData;
    @Deprecated
    private String jsonStepsData;

    /**
     * Sleep
     */
    @Deprecated
    private String jsonSleepData;
    @Deprecated
    private String jsonSleepDayData;
    @Deprecated
    private String jsonSleepIntervalData;

    /**
     * Heart
     */
    @Deprecated
    private String jsonHeartMonitorData;

    /**
     * Workouts
     */
    @Deprecated
    private String jsonWorkout;
    @Deprecated
    private int workoutAutoSyncType;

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
    private int heartMonitorInterval; // Heart monitor interval

    /**
     * A start and end pair, stored as longs. Nothing in this class enforces that the start comes
     * before the end.
     */
    public long heartMonitorPeriodStart; //Start of the period where heart monitor is working
    public long heartMonitorPeriodEnd;  //End of the period where heart monitor is working
    public int gfitAutoSyncPeriod;

    private boolean buttonAnswerCallMethodMedia;

    /**
     * Steps
     */
    public long stepsAutoRefresh;
    public int stepsGraphInterval;
    public boolean stepsDataCollapse;

    /**
     * Heart rate
     */
    public boolean heartGraphCollapse;
    public int heartGraphInterval;

    /**
     * Weight
     */
    private int weightGraphInterval;

    private boolean heartGraphShowSleep;

    private int homeHeartMode;

    /**
     * Smart heart rate
     */
    private boolean heartMonitorOptimizeDisable;

    /**
     * Workouts
     */
    private boolean workoutIgnoreNotifications;

    /**
     * Gson writes and reads this map under the JSON name "workoutProfiles" instead of the field
     * name. Renaming the field is safe, but changing the annotation breaks existing JSON. The keys
     * are Integers, which Gson writes as JSON strings.
     */
    @SerializedName("workoutProfiles")
    private HashMap<Integer, WorkoutInfo> mWorkoutProfiles;
    private int workoutAutoPauseSpeed;

    public int workoutInfoMainMode;
    public int workoutInfo1Mode;
    /**
     * Sleep
     */
    private int sleepGraphInterval;

    /**
     * Calories
     */
    private int caloriesGraphInterval;

    /**
     * Mi band 2 preferences
     */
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
    private boolean amazfitMenuWeatherShortcut;
    private boolean amazfitMenuDoneSync589;

    private boolean mibandMenuDisplayNotifications;
    private boolean mibandMenuDisplayMore;
    private boolean amazfitMenuDisplayMusic;

    public int buttonFindMyPhoneAction;
    public boolean buttonFindMyPhoneActionEnabled;
    public int buttonSilentPhoneAction;
    public boolean buttonSilentPhoneActionEnabled;


    private int miband2WristStart;
    private int miband2WristEnd;
    private int miband2NotificationLostStart;
    private int miband2NotificationLostEnd;

    private boolean modeFirstNotificationTime;
    private boolean disableSaveConfirmation;
    public int earlyBirdLevel;

    private int obbeLiaMinutes;

    public HashMap<Integer, AppSetting> gmapsCustomIcons;

    public int version;
    private int lastAppUpdateAlert;
    private boolean justInstalledCheckBackup;
    private String reminderLast1;
    private String reminderLast2;
    private String reminderLast3;

    /**
     * Gender is stored as a boolean. Which of the two values stands for which is set by the code
     * that reads this field.
     */
    @RuntimeFieldTag
    public boolean gender;
    private boolean stepLengthManual;
    @RuntimeFieldTag
    public int birthdayYear;
    /**
     * Month and day are bytes, whose signed range of -128 to 127 covers the calendar values; the
     * year is an int.
     */
    @RuntimeFieldTag
    public byte birthdayMonth;
    @RuntimeFieldTag
    public byte birthdayDay;
    @RuntimeFieldTag
    public int height; // Height

    @RuntimeFieldTag
    public int heightUnit; // Height unit
    /**
     * Weight, height and the other measurements are plain ints with a separate unit field. A value
     * is only meaningful together with its unit field.
     */
    @RuntimeFieldTag
    public int weight; // Weight
    private long weightLastDate;
    private long weightLastDateSyncedScale;

    @RuntimeFieldTag
    public int weightUnit; // Weight unit
    @RuntimeFieldTag
    public int weightProfileUnit; // Weight unit in profile

    private int neck;
    private int neckUnit;
    private int waist;
    private int waistUnit;
    private int hip;
    private int hipUnit;
    private int caloriesUnit;
    private int weightBMIFormula;

    /**
     * The step length is a double and may be set by hand; stepLengthManual records that choice.
     */
    private double stepLength;
    private int stepsGoal;

    private int mode;
    private boolean saveBattery;
    private boolean ignoreNotificationsScreenOn;
    private boolean ignoreNotificationsScreenUnlocked;

    // sleeping time alert
    private boolean sleepingTime;
    private boolean sleepingTimeDisableDisplay;
    private boolean sleepingTimeWeekend;
    private boolean sleepingTimeWeekendFriday;
    private boolean sleepingTimeDisableDisplayWeekend;

    private boolean zenModeEnabled;
    private int zenMode;

    private boolean customValues;
    private int widgetTheme;

    private int notificationHeartMode;
    private int notificationTextColor;
    private int notificationBackgroundColor;
    private int notificationBackgroundColorCustom;

    @RuntimeFieldTag
    public int miFitInstalledForce;
    @RuntimeFieldTag
    public int lastMiFitInstalledStatus; // Last Mi Fit installed status

    @Deprecated
    private boolean foregroundServiceTransparentIcon;

    private boolean autoRefreshWidget;
    private boolean autoSyncDataMiBand;

    private boolean disableUIEffects;
    private boolean userAgreePaceLimitations;

    private int temperatureUnit;
    private int mapsType;
    private int autoReconnectInterval;
    private int powerMode;
    private int miband2TextMultipleDelay;

    private boolean userChooseFirstNotificationMode55;

    private boolean userConfirmedMIUIHelp;

    private boolean userConfirmedPowerSaving;
    private boolean ignoreSyncMiBandData;
    private boolean enableBackupGDrive2;

    private boolean turnOnBluetoothAutomatically;

    private boolean showAllCaloriesHome;
    private boolean notificationTextUpperCase;

    private boolean userConfirmedMiFitHint1;

    private List<MessageNotice> messagesUser;

    private int callerNameField;

    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppPurchaseID; // Store in app purchase
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppPurchaseIDExternalSync; // Store in app purchase
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderIDExternalSync;

    @Deprecated
    private long fixversion200;

    /**
     * Tagged as a runtime field even though it is private, so reflection-based handling of the tag
     * also reaches private members.
     */
    @RuntimeFieldTag
    private int miBandVersion;
    private boolean wakeUpSmartAlarmManual;
    private int wakeUpVibrationPattern;
    private int wakeUpInitialSteps;
    private int wakeUpSnooze;
    private boolean wakeUpRepeat;
    /**
     * One boolean per weekday for repeating the wake-up alarm. wakeUpRepeat is a separate flag, so
     * the weekday flags and the master flag can disagree.
     */
    private boolean wakeUpRepeatMonday;
    private boolean wakeUpRepeatTuesday;
    private boolean wakeUpRepeatWednesday;
    private boolean wakeUpRepeatThursday;
    private boolean wakeUpRepeatFriday;
    private boolean wakeUpRepeatSaturday;
    private boolean wakeUpRepeatSunday;
    private boolean wakeUpButtonDisablePrevent;
    private boolean wakeUpButtonSnooze;
    private boolean wakeUpRing;
    private String wakeUpRingtone;
    private boolean wakeUpSmartAlarmRing;
    private String wakeUpSmartAlarmRingtone;
    private boolean turnScreenOnNotification;


    private String wakeUpCustomPattern;
    private int phoneLostMinutes;
    private int phoneLostMinutesLastSaved;

    private boolean stepsAgreeOnlineService;
    private boolean stepsSyncGFitAuto;
    private boolean heartMonitorEnabled;
    private boolean heartMonitorAgreeOnlineService;
    private long heartMonitorNextAlarm;
    private boolean heartSyncGFitAuto;
    private boolean weightSyncGFitAuto;

    private boolean heartAlertBeforeMeasure;
    private VibrationPattern heartAlertBeforeMeasureVibr;

    private VibrationPattern heartAlertHighVibr;
    private VibrationPattern workoutHeartAlertHighVibr;
    private VibrationPattern heartAlertLowVibr;
    private VibrationPattern workoutHeartAlertLowVibr;
    private VibrationPattern workoutAssistanceTimerVibr;
    private VibrationPattern workoutAssistanceTimerSecondVibr;
    private VibrationPattern workoutAssistanceRunnerVibr;

    private VibrationPattern buttonVibrateBefore;

    private TimerReminder buttonTimer;
    private TimerReminder button2Timer;
    private TimerReminder button3Timer;

    private TimerReminder liftTimer;
    private TimerReminder lift2Timer;
    private TimerReminder lift3Timer;

    private boolean heartAlertHigh; //Monitor high heart rate
    private boolean workoutHeartDisable; //Monitor disable
    private boolean workoutHeartAlertHigh; //Monitor high heart rate
    private int heartAlertHighValue; //Monitor alert high value
    private int workoutHeartAlertHighValue; //Monitor alert high value

    private boolean heartAlertLow; //Monitor low heart rate
    private boolean workoutHeartAlertLow; //Monitor low heart rate

    private boolean workoutHeartRangeFilter; //Monitor filter workout discarding depending start and end range
    private boolean workoutHeartFilterPerc; //Monitor filter workout discarding depending percentage of errors
    private boolean workoutGoogleFitSync; //enable to sync data on GoogleFit
    private boolean workoutStravaSync; //enable auto sync workout with Strava
    private boolean workoutButtonActionEnabled; //Workout button action enabled

    private boolean workoutAssistanceRunnerTTS; //Workout Runner TTS
    private boolean workoutAssistanceTimerTTS; //Workout Timer TTS
    private boolean workoutAssistanceTimer2TTS; //Workout Second Timer TTS
    private boolean workoutAssistanceTimerShowValue; //Workout Vibration Timer show value
    private boolean workoutAssistanceTimer2ShowValue; //Workout Vibration Second Timer show value
    private boolean workoutHeartAlertHighTTS; //Workout Heart Vibration High TTS
    private boolean workoutHeartAlertHighDisplay; //Workout Heart Vibration High display value
    private boolean workoutHeartAlertLowTTS; //Workout Heart Vibration Low TTS
    private boolean workoutHeartAlertLowDisplay; //Workout Heart Vibration Low display value
    private boolean workoutButtonVibrationFeedback; //Workout vibration on button

    private boolean workoutPause; //workout paused
    private TimerReminder workoutButtonTimer; //Workout tap pattern
    private int heartAlertLowValue; //Monitor alert low value
    private int workoutHeartAlertLowValue; //Monitor alert low value
    private int workoutHeartRangeFilterStart; //Monitor filter workout discarding depending start seconds
    private int workoutHeartRangeFilterEnd; //Monitor filter workout discarding depending end seconds
    private int workoutSpeedUnit; //Workout speed unit
    private int workoutButtonAction; //Workout action based on button tapped sequence
    /**
     * Pause accounting is kept as a running seconds total plus the time of the last pause. Both
     * have to be updated together whenever a pause is resumed.
     */
    private int workoutPauseTotalSeconds; //total paused seconds
    private int workoutTimeOffset;
    private long workoutPauseLast; //Time for last pause
    private int workoutAssistanceRunnerLast; //Time for last workout runner assistance
    private boolean heartIgnoreNotifications; //during measurement
    private long heartLastMeasureStart; //time of last measure start

    private boolean heartMonitorPeriod;
    public int heartMHR;

    //zones
    private int heartZone1; //max first zone
    private int heartZone2; //max second zone
    private int heartZone3; //max third zone
    private int heartZone4; //max fourth zone
    private int heartZone5; //max fifth zone
    private int heartZone6; //max sixt zone

    private long lastWorkoutStart;
    private long lastWorkoutEnd;

    private int miscaleUserID;
    private int leanBodyMassFormula;
    private double weightGoal;
    /**
     * A weight filter range stored as doubles. The heart and sleep filter ranges are ints, so the
     * two kinds of bound do not share a type.
     */
    private double weightRangeFilterStart; //Monitor filter weight discarding depending start range
    private double weightRangeFilterEnd; //Monitor filter weight discarding depending end range
    private boolean weightGraphCollapse;
    private boolean ignoreMiScale;
    private boolean weightCollapseDataIgnore;
    private boolean weightRangeFilter;
    private String weightMiScaleMAC;
    private String weightScaleName;


    private boolean workoutSession;
    private int workoutTypeFilterMain;
    private int workoutType;
    private int workoutMode;
    private int workoutAssistanceRunner; //Workout Runner assistance
    private int workoutAssistanceTimer; //Workout assistance timer
    private int workoutAssistanceTimerSecond; //Workout assistance timer second
    private int workoutAssistanceTimerDisplay; //Workout assistance timer second display
    private int workoutStepsStart; // Steps when starting the workout
    private int workoutStepsLastCount; // Last count of steps during the workout
    private boolean workoutAssistanceRunnerSet; //Workout Runner assistance setted and waiting assistance
    private boolean workoutAssistanceRunnerDisplaySet; //Workout Runner assistance setted and waiting assistance
    private boolean workoutAssistancePaceSet; //Workout Pace assistance setted and waiting assistance
    private boolean workoutAssistancePaceTTSSet; //Workout Pace assistance TTS setted and waiting assistance
    private boolean workoutAssistanceTimerSet; //Workout Timer assistance waiting assistance
    private boolean workoutAssistanceTimerSecondSet; //Workout Timer assistance waiting assistance
    private boolean workoutAssistanceTimerDisplaySet; //Workout Display assistance waiting assistance
    private boolean workoutAssistanceHeartDisplaySet; //Workout Display assistance waiting assistance
    private boolean workoutGPS; //enable location during the workout tracking
    private boolean workoutSafe;

    private boolean buttonForceMode;
    private boolean buttonsDisabled;
    private boolean buttonActionEnabled;
    private boolean button2ActionEnabled;
    private boolean button3ActionEnabled;

    private boolean liftActionEnabled;
    private boolean lift2ActionEnabled;
    private boolean lift3ActionEnabled;

    private boolean buttonAnswerCall;
    private boolean buttonAnswerCallSpeaker;
    private boolean buttonRejectCall; // Incoming calls

    private boolean buttonMuteCall;
    private boolean buttonDisplaySongTitle;
    private boolean buttonDisplaySongTitleIncludeNotifTitle;
    private boolean buttonCheckMusicHeadphonesConnected;
    public boolean buttonStandardAllowFirstTap;
    private boolean buttonContinueShowNotification;
    private boolean buttonDisableHints;

    private boolean stopwatchMode;
    private int stopwatchModeButtonModeState;
    private int buttonStandardTapSpeed;

    @RuntimeFieldTag
    private String firmwareVersion;
    private boolean firmwareV2Warning;

    @RuntimeFieldTag
    private boolean miFitInstalled; // Mi Fit status
    @RuntimeFieldTag
    private int deviceAppearance;
    @RuntimeFieldTag
    private int deviceFeature;

    private boolean unmanageConnection;
    private boolean miFitAutoStart;
    private boolean firmwareMiBand2TooOldAlertShowed; // was the firmware too old alert showed yet?
    private boolean firmwareMiBand2TooOldAlertShowedHeart; // was the heart monitor firmware too old alert showed yet?

    private boolean resendLastNotifFailed;

    private boolean miBand2DisplayCalories;
    private boolean miBand2Wrist;
    private boolean miBand2WristSwitchInfo;

    private boolean miBand2NotificationLost;
    public boolean amazfitMenuDisplayAlipay;
    private boolean amazfitMenuAlipayShortcut;
    private int miBand2TimeFormat;
    private int miBand2DistanceFormat;
    private int amazfitLang;
    private String findMyPhoneRingtoneS;

    private VibrationPattern wakeUpSmartAlarmVibr;

    private long timestampGenerated;

    private boolean sleepAgreeOnlineService;
    private boolean sleepSyncGFitAuto;

    public int sleepSyncMode;
    private int sleepHeartRangeFilterStart; //Monitor filter discarding depending start range
    private int sleepHeartRangeFilterEnd; //Monitor filter discarding depending end range

    private int sleepParseLevel;

    private int sleepParserVersion;
    private int sleepAsAndroidHeartMonitorInterval;

    private boolean sleepHeart;
    private boolean sleepGraphDayHeartDisable;
    private boolean sleepGraphDayHeartMin;
    private boolean sleepGraphDetailsHeartAvgMode;
    private boolean sleepHeartRangeFilter; //Monitor filter discarding depending range

    private boolean sleepParseAllDay;
    private boolean sleepAddManuallyRecognizePhases;

    private boolean sleepWalkingDetection;

    private boolean sleepAsAndroidDisable; // Disable Sleep as Android notifications
    private boolean sleepAsAndroidHeartMonitorDisable; // Disable heart rate monitor for Sleep as Android
    private boolean sleepAsAndroidDisableAlarms; // Disable Sleep as Android alarms
    private boolean sleepAsAndroidSnoozeButton; // Button snooze sleep as android alarm

    private boolean obbeLia;
    private long lastObbeLiaStart;

    private boolean disableTabHome;
    private boolean disableTabSteps;
    private boolean disableTabSleep;
    private boolean disableTabHeart;
    private boolean disableTabWeight;
    private boolean disableTabWorkouts;
    private boolean disableTabApp;
    private boolean disableTabCall;
    private boolean disableTabReminders;
    private boolean disableTabButton;
    private boolean disableTabButtonForce;
    private boolean disableTabTools;
    private boolean disableTabAlarms;
    @Deprecated
    private boolean disableTabMiBandMods;
    private boolean disableHomeSteps;
    private boolean disableHomeSleep;
    private boolean disableHomeHeart;
    private boolean disableHomeWeight;
    private boolean disableHomeWorkout;
    private boolean disableHomeReminder;
    private boolean enableHomeStopWatch;
    private boolean disableHomeHelp;
    private boolean disableHomeAllFeatures;
    private boolean disableHomeButton;
    private boolean disableHomeSupport;
    private boolean disableHomeAlarms;
    private boolean disableHomeWatchfaces;
    private boolean disableBottomBar;
    private boolean notificationCustomColorHintHide;
    private boolean buttonHeartTutorialHide;
    private boolean notificationSmallMode;
    private boolean notificationHideMode;
    private boolean notificationHideHeart;
    private boolean notificationShowAlways;
    private boolean showHomeLastWeekAvg;
    private boolean notificationShowBTReconnectButton;
    private boolean simpleUIMode;
    private boolean disableNotifyFriend;
    private boolean idleAlert;
    private int idleAlertMorningStart;
    private int idleAlertMorningEnd;
    private int idleAlertAfternoonStart;
    private int idleAlertAfternoonEnd;
    private int idleAlertInterval;

    private boolean ignoreSyncMiFit;
    private boolean disableAskNotificationAccess;
    private boolean gfitStepsSyncOnlyNumber;

    private boolean gfitWorkoutIgnoreSteps;

    public boolean secureModeAlarms;

    private boolean bandDiscoverable;

    private boolean transliterationNotificationText;
    private boolean cleanUpDisableNotificationText;
    private boolean customFontRussianMode;
    private boolean forceNotificationTextMode;
    private boolean notificationNotifyStandard;
    private boolean scaleAutoConnect;
    private boolean hideSleepQuality;
    private boolean forceReconnectionMode;
    private boolean waitBluetoothSearch;
    private boolean skipMiFitConnection;

    /**
     * The wear location is a single byte, so any value stored here must fit in the signed range of
     * -128 to 127.
     */
    private byte wearLocation; //Position where the band is worn
    private int buttonMode;

    private int liftAction;
    private int lift2Action;
    private int lift3Action;

    private int buttonAnswerCallMode;
    private int buttonRejectCallMode;
    private int buttonMuteCallMode;
    private int buttonCallHangupMode;
    private int buttonCallIgnoreMode;

    private boolean heartGraphHideWorkouts;
    private boolean heartGraphHideFailedReads;
    private boolean heartGraphShowAverageLine;
    private int heartGraphHideDiffPerc;
    private int heartGraphHideDiffMinutes;

    private int heartMonitorIntervalLast;
    private boolean heartMonitorEnabledLast;

    private boolean heartMonitorOnlyDevice;

    private boolean heartMonitorRangeFilter;
    private int heartMonitorRangeFilterStart;
    private int heartMonitorRangeFilterEnd;

    private boolean workoutHeartAlertZones; //Monitor zones alert enabled
    private VibrationPattern workoutHeartAlertZonesVibr;
    private boolean workoutHeartAlertZonesTTS;
    private boolean workoutHeartAlertZonesDisplay;

    private boolean workoutStepLengthCustom; //Distance calc for steps
    private boolean workoutWithoutApp;
    private boolean workoutAutoSyncStrava;
    private double workoutStepLength;
    private int workoutStartDelay;

    private String weatherInfo;
    private String weatherCurrent;
    private long weatherCurrentTimestamp;
    private String weatherLocation;
    private long weatherLastSync;
    private long weatherNextAutoRefresh;
    /**
     * Latitude and longitude are doubles and default to 0.0 when unset. That default is also a
     * real coordinate, so it cannot be told apart from an actual location at 0, 0.
     */
    private double weatherLat;
    private double weatherLong;

    public int stepsMaxDaily;
}
