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
import android.content.Context;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.mc.mibandlite1.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import app.util.AppUtils;
import app.file.BackupStorage;
import app.tables17.DeviceRecord;
import app.battery.ProviderStore;
import app.model2.ButtonAction;
import app.model2.DeviceInfo;
import app.model2.IconEntry;
import app.model2.QuietHoursRule;
import app.model2.SettingsMigrator;
import app.model2.VoiceAlert;
import app.model2.WatchFace;
import app.model2.WebhookSettings;
import android.graphics.Color;
import app.tables17.DeviceModel;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;
import app.text.StringTable;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.AppUtils.ByteConverter;
import app.battery.ToggleItem;
import com.mc.miband1.helper.ButtonActionHelper;
import app.text2.AppConstants;
import android.text.TextUtils;
import app.menu.BaseMenuLayout;
import app.menu.MenuOptionProvider;
import androidx.core.content.ContextCompat;
import app.tables8.AppEndpoints;
import app.text2.CompanionAppHelper;
import android.content.Intent;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.model2.Workout;
import app.query.SelectQuery;
import app.battery.SyncPreferences;
import android.os.Build;
import app.profile.ProfileSync;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Collections;
import java.util.Comparator;
import app.tables37.AlexaManager;
import app.tables8.PacketParser;
import java.text.SimpleDateFormat;
import android.content.pm.PackageManager;
import java.util.Random;
import app.file.PrefsStore;
import java.util.Map;
import java.util.Set;
import app.tables23.ParcelUtils;
import app.notification.NotificationBuilder2;
import com.mc.miband1.helper.ExportHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
     * The default band colour is an ARGB int with full alpha.
     */
    private int mBandColourDefault = 0xff1c5eff;

    @RuntimeFieldTag
    public String miBandName;

    @RuntimeFieldMarker
    public String miBandMAC = "";

    /**
     * Deprecated but still declared, so stored data that contains it can still be read back.
     * Removing it would change the serialized form of the class.
     */
    @Deprecated
    @RuntimeFieldTag
    private int miBandUID;
    @RuntimeFieldTag
    public long miBandUserID = 0;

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
    private long lastMissingDataSyncWarning = 0;

    public NotificationRule appMessages; // Generic notifications
    public IncomingCallAlert appCallIncoming; // Incoming calls
    public MissedCallNotification appCallMissed; // Missed calls

    public CustomNotification phoneBatteryLow, phoneBatteryHigh;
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


    private int weatherProvider = 0;

    private int heartMonitorMode;
    private int heartMonitorInterval; // Heart monitor interval
    public long heartMonitorPeriodStart = 0;

    public long heartMonitorPeriodEnd = 0;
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
    private boolean amazfitMenuWeatherShortcut = false;
    private boolean amazfitMenuDoneSync589;

    private boolean mibandMenuDisplayNotifications;
    private boolean mibandMenuDisplayMore;
    private boolean amazfitMenuDisplayMusic;

    public int buttonFindMyPhoneAction;
    public boolean buttonFindMyPhoneActionEnabled = false;
    public int buttonSilentPhoneAction;
    public boolean buttonSilentPhoneActionEnabled;


    private int miband2WristStart;
    private int miband2WristEnd;
    private int miband2NotificationLostStart;
    private int miband2NotificationLostEnd;

    private boolean modeFirstNotificationTime;
    private boolean disableSaveConfirmation;
    public int earlyBirdLevel;
    private int obbeLiaMinutes = 0;

    public HashMap<Integer, AppSetting> gmapsCustomIcons;

    public int version;

    private int lastAppUpdateAlert = 0;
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
    @RuntimeFieldMarker
    public int height;

    @RuntimeFieldTag
    public int heightUnit; // Height unit
    @RuntimeFieldMarker
    public int weight;
    private long weightLastDate;
    private long weightLastDateSyncedScale;

    @RuntimeFieldTag
    public int weightUnit; // Weight unit
    @RuntimeFieldMarker
    public int weightProfileUnit;

    private int neck;
    private int neckUnit;
    private int waist;
    private int waistUnit;
    private int hip;
    private int hipUnit;
    private int caloriesUnit;
    private int weightBMIFormula;

    private double stepLength = 0;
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
    @RuntimeFieldMarker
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
    private int deviceAppearance = 0;
    @RuntimeFieldTag
    private int deviceFeature = 0;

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
    public int sleepSyncMode = 0;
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
    private boolean disableHomeWeight = false;

    private boolean disableHomeWorkout = false;
    private boolean disableHomeReminder;
    private boolean enableHomeStopWatch;
    private boolean disableHomeHelp = false;
    private boolean disableHomeAllFeatures;
    private boolean disableHomeButton;
    private boolean disableHomeSupport;
    private boolean disableHomeAlarms;
    private boolean disableHomeWatchfaces = false;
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

    private double workoutStepLength = 0;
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
    private int weatherUpdateInterval;
    private boolean weatherLocationAuto;
    private boolean ignoreRequestConnectionPriority;
    private long weatherNextAutoRefreshCurrent;
    private boolean workoutAutoPause;
    private boolean miBandMenuUnlock;
    private boolean weatherTranslateDisable;
    private String weatherOpenWeatherKey;
    private double weatherMetaLat;
    private double weatherMetaLong;
    private String weatherMetaWoeid;
    private VibrationPattern workoutAutoPauseVibr;
    private boolean workoutAutoPauseTTS;
    private int workoutHeartHighAlertInterval;
    private int workoutHeartLowAlertInterval;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppTokenID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppTokenIDExternalSync;
    private int miBandMenuNightMode;
    private int miBandMenuNightModeStart;
    private int miBandMenuNightModeEnd;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppSKUID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppSKUIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusServerID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int inAppStatusServerIDExternalSync;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderServerID;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String inAppOrderServerIDExternalSync;
    private boolean adsConsentDenied;
    private boolean appStatsConsentDenied;
    private boolean customFontEmojiMode;

    @Deprecated
    private String miBand3DisplayOrder;
    private boolean firmwModdedLongText;
    private boolean workoutOriginalTimeMode;
    private int homeTheme;
    private boolean stepsGoalProgressive;
    private int stepsGoalProgressiveValue;
    private boolean RTLNotificationText;
    private int quickNoteIcon;
    private String quickNoteTitle;
    private String quickNoteText;

    @Deprecated
    private boolean disableHomeMotivational;

    private int miBandMenuDND;
    private int miBandMenuDNDStart;
    private int miBandMenuDNDEnd;
    private int versionDBFix;
    private boolean miBandMenuSilentDisable;
    private int miBandMenuSilentOffMode;
    private int miBandMenuSilentOnMode;
    private boolean keepNotificationWatch;
    @RuntimeFieldTag
    private String firmwareGpsVersion;
    @RuntimeFieldTag
    private int deviceProductID;
    private boolean workoutStravaGpsIgnore;
    private int weightFatFormula;
    private int weightWaterFormula;
    private int weightScaleType;
    @RuntimeFieldTag
    private DeviceInfo bandInfo;
    private boolean notificationHideWeather;
    @Deprecated
    public String miBand3DisplayOrder2;
    private boolean enableHomeMotivational2;
    private int wakeUpSmartAlarmMinutes;
    private long wakeUpNextSmartAlarmNextCheckSaved;
    private long wakeUpLastAlarmRunned = 0;
    private int caloriesBMRFormula;
    private int RTLNotificationCharactersLine;
    private boolean RTLNotificationNotArabic;
    private int heartZone1Color;
    private int heartZone2Color;
    private int heartZone3Color;
    private int heartZone4Color;
    private int heartZone5Color;
    private int heartZone6Color;
    private boolean bandHeartSharing;
    private boolean gmapsEnable;
    private boolean gmapsDisableOtherNotifications;

    private boolean gmapsKeepScreenOn = false;
    private String gmapsTitleFields;
    private String gmapsTextFields;
    private boolean gmapsNavIconTextMode;
    private boolean gmapsButtonExitEnabled;
    private int gmapsRemindDistance;
    private boolean enableHomeStepsReset;
    private boolean disableTabMaps;
    private boolean caloriesBMRHide;
    private boolean caloriesStepsHide;
    private TimerReminder buttonFindMyPhoneTimer;
    private TimerReminder buttonSilentPhoneTimer;
    private boolean buttonDNDActionEnabled;
    private boolean buttonDNDModeOffDisabled = false;
    private int buttonDNDAction;
    private TimerReminder buttonDNDTimer;
    private boolean ignoreNotificationsAndroidAuto;
    private boolean sleepAsAndroidCustomAlarmVibrationEnabled;
    private VibrationPattern sleepAsAndroidCustomAlarmVibration;

    /**
     * These keys are what stored settings use, so they must stay as they are even though the field
     * names differ.
     */
    @SerializedName("buttonIFTTTWebhook")
    private WebhookSettings buttonButtonSettingAdd;
    @SerializedName("button2IFTTTWebhook")
    private WebhookSettings button2ButtonSettingAdd;
    @SerializedName("button3IFTTTWebhook")
    private WebhookSettings button3ButtonSettingAdd;
    @SerializedName("liftIFTTTWebhook")
    private WebhookSettings liftButtonSettingAdd;
    @SerializedName("lift2IFTTTWebhook")
    private WebhookSettings lift2ButtonSettingAdd;
    @SerializedName("lift3IFTTTWebhook")
    private WebhookSettings lift3ButtonSettingAdd;
    @SerializedName("buttonFindMyPhoneFTTTWebhook")
    private WebhookSettings buttonFindMyPhoneSettingAdd;
    @SerializedName("buttonSilentPhoneFTTTWebhook")
    private WebhookSettings buttonSilentPhoneSettingAdd;
    @SerializedName("buttonDNDIFTTTWebhook")
    private WebhookSettings buttonDNDSettingAdd;

    private int workoutTypeCompareMain;
    private boolean weightImportGFitAuto;
    private boolean weightGraphBodyFat;
    private int lastAndroidVersion;
    private boolean alarmClockApp;
    private boolean disableScreenRotation;
    private boolean disableSnackbar;
    private boolean sleepNotification;
    private int notificationNotifyPaddingTop;
    private boolean workoutMapPointsHide;
    @Deprecated
    public boolean autoSyncDataBandMorningDisabled;
    private int autoSyncDataBandMorningHourStart;
    private int autoSyncDataBandMorningStepsCount;
    private boolean workoutAutoSyncGoogleFit;

    private boolean amazfitMenuMusicShortcut = false;
    private boolean workoutAutoSyncRunalyze;
    private boolean workoutBandLockScreen;
    public String username;
    public String usernameBandMAC;
    private String weekendDays;
    private ArrayList<WatchFace> watchfaces;
    private boolean disableAppVersionBadge;
    private long heartLastSync;
    private boolean heartMonitorTrackActivities;
    private VibrationPattern notificationsDefaultVibration;
    private boolean notificationClearBandSingleDisabled;
    private boolean buttonPerformanceModeAllow;
    private String watchfaceDefault;
    private int mediaProjectionQuality = 0;
    private int mediaProjectionFrequency;
    private boolean gmapsShowPicture;
    private int gmapsPictureMode;
    private boolean watchfaceStock;
    private boolean firmwareAlternativeMethod;
    private boolean firmwareAlternativeMethod2;
    private int[] bandMenuDisplayOrder = null;
    private boolean disableShop;
    private int notificationStepsMode;
    @RuntimeFieldTag
    private int deviceProductVersion;
    private boolean disableTabWatchfaces;
    @RuntimeFieldTag
    public String miBandAuthKey;
    private boolean smartAlarmsDisableAll;
    private String weatherSunRiseSet;
    private boolean workoutAutoSyncTCX;
    private boolean RTLNotificationRightAlign;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String lpServer;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String leServer;
    @RuntimeFieldTag
    private DeviceRecord firmwareOtherVersion;
    private boolean miBandPasswordLock;
    private String miBandPasswordLockCode;
    private String internalUsage1;
    private ButtonAction buttonMusicPlay;
    private ButtonAction buttonMusicNext;
    private ButtonAction buttonMusicPrevious;
    private ButtonAction buttonMusicVolumeUp;
    private ButtonAction buttonMusicVolumeDown;
    private boolean buttonMusicDisable;
    private VibrationPattern incomingCallDefaultVibration;
    private VibrationPattern stepsGoalVibration;
    private VibrationPattern alarmDefaultVibration;
    private VibrationPattern idleAlertDefaultVibration;
    private boolean gfitForceDataDisabled;
    public boolean notificationClearPhone;
    @Deprecated
    private ButtonAction buttonMusicReplyPlay;
    @Deprecated
    private ButtonAction buttonMusicReplyNext;
    @Deprecated
    private ButtonAction buttonMusicReplyPrevious;
    @Deprecated
    private ButtonAction buttonMusicReplyVolumeUp;
    @Deprecated
    private ButtonAction buttonMusicReplyVolumeDown;
    private boolean buttonMusicQuickReply;
    private int bandWristSwitchInfoSpeed;
    private int bandSettingsDNDMode;
    private long bandSettingsLastUpdate;
    private boolean notificationHideBattery;
    private boolean phoneBluetooth42;
    private boolean buttonMusicPlayerForce;
    private ArrayList<TitleItem> quickReplies;
    private boolean disableWorkoutSecureToggle;
    private boolean buttonVoiceMessages2;
    private int workoutAutoSyncTypeWalking;
    private int workoutAutoSyncTypeExercise;
    private boolean heartMonitorTurnOnOffConfirmation;
    private boolean modeNotificationCustomized;
    private boolean workoutAutoSyncRunKeeper;
    @RuntimeFieldTag
    private boolean miFitAppForce;
    private boolean watchfaceDeveloperMode;
    private int heartGraphType;
    private ButtonAction buttonMusicPlay2;
    private ButtonAction buttonMusicNext2;
    private ButtonAction buttonMusicPrevious2;
    private ButtonAction buttonMusicVolumeUp2;
    private ButtonAction buttonMusicVolumeDown2;
    private boolean heartGraphHideDiff;
    private boolean disableTabAssistant;
    private boolean alexaBackground;
    private boolean alexaForwardSpeechDisable;
    private NotificationRule alexaAppNotification;
    private ArrayList<NotificationRule> alexaAppNotificationsCustom;
    private boolean sleepAsAndroidDismissButton;
    private boolean alexaPlaySpeech;
    private boolean buttonMusicQuickReplySendAlt;
    private ArrayList<VoiceAlert> alexaActions;
    private boolean workoutAutoSyncGPX;
    private boolean workoutExportFileDateTime;
    private boolean autoSyncDataBandMorning;
    private int autoSyncDataBandDayHourStart;
    private boolean disableHomeCovid = false;
    private boolean disableTabCalories;
    private int bandMenuShortcutOrder[];
    private boolean buttonMusicExit;
    private String profileName;
    private boolean workoutAssistancePaceSlowSet;
    private boolean workoutAssistancePaceSlowTTSSet;
    private int workoutAssistancePaceSlowValue;
    private int workoutAssistancePaceSlowRepeat;
    @RuntimeFieldTag
    private byte[] deviceFeatureB;
    private boolean forceBluetoothRestart;
    private int stepsActiveGoal;
    private int stepsIntensiveGoal;
    private boolean notificationButtonProfiles;
    private String profileIconUrl;
    @RuntimeFieldTag
    private boolean xiaomiWearableAppForce;
    private boolean notificationNotifyRTL;
    private boolean reminderNativeFixMode;
    private boolean remindersDeleteExpired;
    private VibrationPattern remindersDefaultVibration;
    private List<String> calendarsAndroidExclude;
    private boolean calendarsAndroid;
    private int menstruationPeriodDays;

    private int menstruationCycleDays = 0;
    private boolean menstruationSmartPredict;
    private boolean menstruationBandNotify;
    private int menstruationStartBandNotify;
    private int ovulationStartBandNotify;
    private long menstruationLastDate;
    private boolean pai;
    private boolean weightGoalGain;
    public NotificationRule appGeneric;
    private int calendarsAndroidOffset;
    private int appTheme;
    @RuntimeFieldMarker
    private int bandSource;
    private int calendarsAndroidAllDayTime;
    private boolean disableTabActivityScore;
    private boolean taskerEnable;
    private String taskerSecret;
    private boolean disableTabStress;
    private byte[] bandMenuWorkoutOrder;
    private boolean stressAllDay = false;
    private boolean sleepBreathing;
    private boolean RTLNotificationAlignOnly;
    private boolean ignoreRingMode;
    private boolean ignoreVibrateMode;
    private boolean ignoreSilenceMode;
    private boolean workoutHRDevice;
    private String heartDeviceMAC;
    private String heartDeviceName;
    private String miBandDateFormat;
    private boolean disableHomeStress;
    private String buttonCallHangupSMSMessage;
    private boolean fastBluetoothConnect;
    private boolean workoutPhoneGps;
    private boolean heartMonitorIgnoreRealtimeData;
    private List<String> internalStatus;
    private boolean notifyLiteMode;
    private ArrayList<QuietHoursRule> alexaTriggersList;
    private boolean enableNotifyLog;
    private byte[] bandMenuSound;
    private boolean miBandChime;
    private int mibandChimeStart;
    private int mibandChimeEnd;
    private boolean disableTabSpo2;
    private boolean disableHomeSpo2;
    public ArrayList<IconEntry> notifIconsCustom;
    private boolean sleepAsAndroidSpo2;
    private boolean quickNotePicture;
    private boolean turnOnBluetoothAutomaticallyApp;
    private int mapSdk;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public int lAccountType;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String lAccountUsername;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String lAccountPassword;
    @RuntimeFieldMarker
    @RuntimeFieldTag
    public String lAccountToken;
    private boolean obbeLiaSilenceModeDisable;
    private boolean newFirmwareNotification;
    private int bandMenuMoreOrder[];
    private String weatherAqi;
    private boolean monitorSpo2;
    private int notificationIconStyle;
    private int bandLockerTime;
    private boolean disableHomeStepsStreak;
    private boolean wakeUpStepsDisabled;
    private String alexaLanguage;
    private String alexaVoicePlugin;
    private VibrationPattern disconnectedDefaultVibration;
    private boolean spo2SyncGFitAuto;
    private boolean additionalSilentTime;
    private boolean additionalSilentTimeWeekend;
    private boolean mediaProjectionVibrationFeedback;
    @RuntimeFieldTag
    private byte[] deviceChannelB;

    /**
     * Gson uses this constructor when reading, so these values become the defaults for any key
     * missing from stored JSON. Fields not set here fall back to Java zero, false or null.
     */
    public UserPreferences() {
        miBandUID = 0;
        miBandUserID = 0L;
        minDelay = 600L;
        normalDelay = 1000L;
        v2AlertDelay = 1000L;
        userInfo = new byte[]{};
        userAgreement = false;
        notificationTextReplace = new HashMap<>();
        wakeUpCustomPattern = "300,600,300,600,300";
        stepsMaxDaily = 100000;
        heartGraphHideDiffPerc = 20;
        heartGraphHideDiffMinutes = 5;
        mWorkoutProfiles = new HashMap<>();
        workoutStartDelay = 5;
        quickRepliesCustom = new HashMap<>();
        transientObjs = new HashMap<>();
        buildNull = false;
        foregroundService = true;
    }

    /**
     * Builds a Gson that leaves out only fields annotated with RuntimeFieldMarker. Every field
     * carrying that marker here also carries RuntimeFieldTag, so this output always keeps more
     * fields than the one from getGsonExcludeSyncFields.
     */
    public static Gson getGsonExcludeLocalFields() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(RuntimeFieldMarker.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    /**
     * Replaces the shared instance with no checks and returns the same object, so a caller can
     * assign and use it in one expression. Passing null clears the instance, and later loads then
     * return null until one succeeds.
     */
    public static UserPreferences setInstance(UserPreferences preferences) {
        INSTANCE = preferences;
        return preferences;
    }

    /**
     * Builds a Gson that leaves out every field annotated with RuntimeFieldTag. That covers device
     * identity, keys, account and purchase fields, and every RuntimeFieldMarker field. A new field
     * that must stay on this device needs RuntimeFieldTag, and also RuntimeFieldMarker if the
     * other Gson must skip it too.
     */
    public static Gson getGsonExcludeSyncFields() {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(RuntimeFieldTag.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    public static UserPreferences createPlaceholder(Context context) {
        UserPreferences p;
        if (context == null) {
            p = new UserPreferences();
        } else {
            p = new UserPreferences(context, true);
        }
        p.buildNull = true;
        return p;
    }

    /**
     * Static synchronized methods share the class lock, so loads never overlap. loadPreferences
     * can still call this method while holding the lock, because the lock is reentrant.
     */
    public static synchronized UserPreferences loadFromStream(Context context, InputStream inputStream) {
        try {
            JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(inputStream)));
            Gson gson = UserPreferences.createGson();
            UserPreferences p = gson.fromJson(reader, UserPreferences.class);
            reader.close();
            // Both the reader and the stream are closed only on success. If parsing throws, they
            // are left open.
            inputStream.close();

            // Settings are upgraded first, and only then are the call and message names reset from
            // the current locale. This relies on the three rule objects being non-null after the
            // upgrade. If any is null, the exception is reported and INSTANCE keeps its previous
            // value, because the assignment below is skipped.
            if (p != null) {
                SettingsMigrator.upgradeSettings(p, context);
                p.appCallIncoming.applyDefaultName(context);
                p.appCallMissed.resetTitle(context);
                p.appMessages.setAppName(context.getString(R.string.app_sms_native));
            }

            // If the JSON parses to null, for example an empty stream, the shared instance is
            // cleared to null.
            INSTANCE = p;
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            // A null inputStream ends up here and is reported. The method then returns whatever
            // instance was already loaded.
            AppUtils.reportThrowable(e);
        }

        return INSTANCE;
    }

    /**
     * Tries the settings string from ProviderStore first and falls back to the prefs.json file
     * only if that string did not yield a usable instance. Null and empty strings skip straight to
     * the file.
     */
    public static synchronized void loadPreferences(Context context) {
        boolean loaded = false;
        String raw = ProviderStore.getPreferencesData(context);
        if (raw != null && !raw.isEmpty()) {
            try {
                UserPreferences p = UserPreferences.createGson().fromJson(raw, UserPreferences.class);
                // INSTANCE is assigned before the upgrade steps. If an upgrade step throws, the
                // partly upgraded object stays as the instance until the file fallback replaces
                // it.
                INSTANCE = p;
                if (p != null) {
                    SettingsMigrator.upgradeSettings(p, context);
                    INSTANCE.appCallIncoming.applyDefaultName(context);
                    INSTANCE.appCallMissed.resetTitle(context);
                    INSTANCE.appMessages.setAppName(context.getString(R.string.app_sms_native));
                    loaded = true;
                } else {
                    // A null parse result is turned into an exception so that it takes the same
                    // path as unreadable data and leaves loaded false.
                    throw new Exception("INSTANCE null");
                }
            } catch (Exception ex) {
                new StringBuilder().append("loadPreferences - 1 - ").append(raw);
            }
        }

        // Fall back to the prefs.json file when the stored data is missing or unreadable
        if (!loaded) {
            File jsonFile = BackupStorage.getChildFile(context.getFilesDir(), "prefs.json");
            if (jsonFile.exists()) {
                FileInputStream inputStream = null;

                try {
                    // Opens the file through the Context API first. If that fails, the code tries
                    // the File object directly. Both refer to prefs.json in the app files
                    // directory.
                    inputStream = context.openFileInput("prefs.json");
                } catch (Exception e) {
                }

                if (inputStream == null) {
                    try {
                        inputStream = new FileInputStream(jsonFile);
                    } catch (Exception ex) {
                        AppUtils.reportThrowable(ex);
                    }
                }

                // May be called with a null stream when both opens fail. loadFromStream reports
                // this and keeps the current instance.
                UserPreferences.loadFromStream(context, inputStream);
            }

        }
    }

    /**
     * Swallows every load failure and returns the current instance. The result can be null when
     * nothing has loaded yet or the stored JSON parsed to null, so callers must check it.
     */
    public static synchronized UserPreferences loadAndGetInstance(Context context) {
        try {
            UserPreferences.loadPreferences(context);
        } catch (Exception e) {
        }

        return INSTANCE;
    }
    public static void addDefaultReminders(UserPreferences userPreferences, Context context) {
        // Defaults are added only when the map is empty. A user who has deleted some reminders but
        // kept others gets none back. A null preferences object is ignored.
        if (userPreferences != null && userPreferences.getMRemindersToNotify().size() == 0) {
            // One calendar is reused for every reminder, so each block has to reset hour, minute
            // and second before reading the time. The date part is today for all of them.
            Calendar c = new GregorianCalendar();
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            Reminder reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_drink_water));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(3600);
            // The start and end times are absolute millis for today. Only the time-of-day is
            // expected to matter when they are scheduled.
            reminder.setStartTime(c.getTimeInMillis());
            // The end time reuses 9:30:00 and only changes the hour, so it is 18:30.
            c.set(Calendar.HOUR_OF_DAY, 18);
            reminder.setEndTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#4CAF50"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_drink_water));
            // Each reminder gets a random UUID key, so calling this again on an empty map never
            // collides with old keys.
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_morning_walk));
            reminder.setEnabled(true);
            // An interval of 0 marks a single shot at the start time, unlike the hourly
            // 3600-second reminders.
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#4CAF50"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_morning_walk));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 16);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_afternoon_walk));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#4CAF50"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_afternoon_walk));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_get_away_pc));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(3600);
            // No end time is set here, unlike the first reminder, so this hourly reminder uses
            // Reminder's default end.
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setMonday(true);
            reminder.setTuesday(true);
            reminder.setWednesday(true);
            reminder.setThursday(true);
            reminder.setFriday(true);
            reminder.setIconType(3);
            reminder.setColor(Color.parseColor("#FF5722"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_get_away_pc));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            // The weekend wakeups set only their own day. Weekdays stay at Reminder's defaults.
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_saturday_wakeup));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setIconType(3);
            reminder.setSaturday(true);
            reminder.setVibratePattern("200,500,200,1000,200,1000");
            reminder.setVibrateRepeat(1);
            reminder.setRepeatEnabled(true);
            reminder.setRepeatMode(2);
            // Repeat mode 2 with 9 repeats and a 10-minute snooze are passed straight to Reminder.
            // Their meaning is defined there.
            reminder.setRepeatTimes(9);
            reminder.setSnooze(10, true);
            reminder.setColor(Color.parseColor("#F44336"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_saturday_wakeup));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 30);
            c.set(Calendar.SECOND, 0);
            reminder = new Reminder("com.mc.mibandlite1", context.getString(R.string.reminder_default_sunday_wakeup));
            reminder.setEnabled(true);
            reminder.setIntervalSeconds(0);
            reminder.setStartTime(c.getTimeInMillis());
            reminder.setSunday(true);
            reminder.setIconType(3);
            reminder.setVibratePattern("200,500,200,1000,200,1000");
            reminder.setVibrateRepeat(1);
            reminder.setRepeatEnabled(true);
            reminder.setRepeatMode(2);
            reminder.setRepeatTimes(9);
            reminder.setSnooze(10, true);
            reminder.setColor(Color.parseColor("#F44336"));
            reminder.setCustomTextEnabled(true);
            reminder.setCustomText(context.getString(R.string.reminder_default_sunday_wakeup));
            userPreferences.getMRemindersToNotify().put(UUID.randomUUID().toString(), reminder);
        }
    }

    public static boolean isSleepHeartRangeFilter(UserPreferences userPreferences) {
        return userPreferences.sleepHeartRangeFilter;
    }

    public static int getSleepHeartRangeFilterStartOf(UserPreferences userPreferences) {
        return userPreferences.sleepHeartRangeFilterStart;
    }

    public static int getSleepHeartRangeFilterEndOf(UserPreferences userPreferences) {
        return userPreferences.sleepHeartRangeFilterEnd;
    }

    /**
     * This replaces the shared instance directly, with no synchronization, and affects every later
     * getInstance call.
     */
    public static void setInstance2(UserPreferences userPreferences) {
        INSTANCE = userPreferences;
    }

    /**
     * Returns the value it was given, so it can be used inline in an expression.
     */
    public static boolean setObbeLiaOf(UserPreferences userPreferences, boolean obbeLia) {
        userPreferences.obbeLia = obbeLia;
        return obbeLia;
    }

    public static UserPreferences getInstance(Context context) {
        return getOrLoadInstance(context, false);
    }

    /**
     * When forceGiven is true the caller may get null instead of a placeholder if loading fails or
     * the context is null.
     */
    public static UserPreferences getOrLoadInstance(Context context, boolean forceGiven) {

        if (INSTANCE == null && context != null) {
            try {
                // Any load failure is swallowed, so a corrupt store behaves like no store.
                loadPreferences(context);
            } catch (Exception e) {
            }
        }

        // The placeholder is returned but not stored in INSTANCE, so a later call will try to load
        // again.
        if (INSTANCE == null && !forceGiven)
            return createPlaceholder(context);

        return INSTANCE;
    }

    public static Gson createGson() {
        return new GsonBuilder().create();
    }

    @Override
    public boolean isActive() {
        return this.isAnyFeatureBand() || this.isLocked();
    }


    public NotificationRule getAppMessages(Context context){
        if(appMessages == null){
            // Created lazily, so older saved data without this field still gets a default after
            // deserialization.
            appMessages = new NotificationRule(StringTable.shapeName,context.getString(R.string.app_sms_native));
        }

        return appMessages;
    }

    public ButtonAction getButtonMusicVolumeDown() {
        if (buttonMusicVolumeDown == null) {
            buttonMusicVolumeDown = new ButtonAction();
        }

        // The type is forced to 205 on every read, which overrides any type that was stored.
        buttonMusicVolumeDown.setType(205);
        return buttonMusicVolumeDown;
    }

    public int getHeartGraphInterval() {
        return heartGraphInterval;
    }

    public TimerReminder getLift3Timer() {
        if (lift3Timer == null) {
            lift3Timer = new TimerReminder();
        }
        return lift3Timer;
    }

    public long getHeartMonitorNextAlarm() {
        // Returns 0 when monitoring is off or the interval is 0; otherwise returns the next alarm
        // time in epoch millis and also stores it, so every call may move the stored value
        // forward.
        if (heartMonitorEnabled && heartMonitorInterval != 0) {
            long heartMonitorNextAlarm = this.heartMonitorNextAlarm;
            // A stored alarm that is already in the past is replaced by now plus the interval.
            // Example: an interval of 600 gives now + 600000 ms.
            if (heartMonitorNextAlarm < new Date().getTime()) {
                // heartMonitorInterval * 1000 is computed in int arithmetic before it is widened
                // to long. Intervals above 2147483 seconds overflow.
                heartMonitorNextAlarm = new Date().getTime() + (heartMonitorInterval * 1000);
            }

            // The daily period window is applied only outside a workout session. During a session
            // the interval-based time is kept as it is.
            if (heartMonitorPeriod && !workoutSession) {
                Calendar coeff = new GregorianCalendar();
                coeff.setTimeInMillis(heartMonitorPeriodStart);
                Calendar coeff2 = new GregorianCalendar();
                coeff2.setTimeInMillis(heartMonitorPeriodEnd);
                Calendar actual = GregorianCalendar.getInstance();
                // The start, end and current time-of-day are each placed on the same epoch day, so
                // they can be compared as plain millis without the date getting in the way.
                Calendar actualDay = new GregorianCalendar();
                // The time zone is applied by set() after setTimeInMillis(0), so all three values
                // share the same local base day.
                actualDay.setTimeInMillis(0);
                actualDay.set(Calendar.HOUR_OF_DAY, coeff.get(Calendar.HOUR_OF_DAY));
                actualDay.set(Calendar.MINUTE, coeff.get(Calendar.MINUTE));
                actualDay.set(Calendar.SECOND, 0);
                Calendar coeff1Day = new GregorianCalendar();
                coeff1Day.setTimeInMillis(0);
                coeff1Day.set(Calendar.HOUR_OF_DAY, coeff2.get(Calendar.HOUR_OF_DAY));
                coeff1Day.set(Calendar.MINUTE, coeff2.get(Calendar.MINUTE));
                coeff1Day.set(Calendar.SECOND, 0);
                Calendar actualCurrentDay = new GregorianCalendar();
                actualCurrentDay.setTimeInMillis(0);
                actualCurrentDay.set(Calendar.HOUR_OF_DAY, actual.get(Calendar.HOUR_OF_DAY));
                actualCurrentDay.set(Calendar.MINUTE, actual.get(Calendar.MINUTE));
                // Seconds and millis are kept for the current time, while start and end are
                // truncated to the minute. A time exactly at the start minute therefore compares
                // as later than the start.
                actualCurrentDay.set(Calendar.SECOND, actual.get(Calendar.SECOND));
                actualCurrentDay.set(Calendar.MILLISECOND, actual.get(Calendar.MILLISECOND));

                // Period crosses midnight: outside it only between its end and its start
                if (coeff1Day.getTimeInMillis() < actualDay.getTimeInMillis()) {
                    // Both bounds are inclusive. When now falls in the gap, the alarm moves to
                    // today's start time, and the date stays today because the start is later than
                    // now.
                    if (actualCurrentDay.getTimeInMillis() <= actualDay.getTimeInMillis() && actualCurrentDay.getTimeInMillis() >= coeff1Day.getTimeInMillis()) {
                        actual.set(Calendar.HOUR_OF_DAY, coeff.get(Calendar.HOUR_OF_DAY));
                        actual.set(Calendar.MINUTE, coeff.get(Calendar.MINUTE));
                        actual.set(Calendar.SECOND, 0);
                        heartMonitorNextAlarm = actual.getTimeInMillis();
                    }

                } else if (actualCurrentDay.getTimeInMillis() <= actualDay.getTimeInMillis() || actualCurrentDay.getTimeInMillis() >= coeff1Day.getTimeInMillis()) {
                    // Already past the period's end today: next start is tomorrow
                    if (actual.get(Calendar.HOUR_OF_DAY) * 3600 + actual.get(Calendar.MINUTE) * 60 + actual.get(Calendar.SECOND)
                            > coeff2.get(Calendar.HOUR_OF_DAY) * 3600 + coeff2.get(Calendar.MINUTE) * 60 + coeff2.get(Calendar.SECOND)) {
                        // Adding 24 hours moves to the next calendar day before the time fields
                        // are overwritten. Near a DST change this can differ from adding one day.
                        actual.add(Calendar.HOUR_OF_DAY, 24);
                    }
                    // When now is before today's start and not past the end, the date is left
                    // alone and the alarm becomes today's start.
                    actual.set(Calendar.HOUR_OF_DAY, coeff.get(Calendar.HOUR_OF_DAY));
                    actual.set(Calendar.MINUTE, coeff.get(Calendar.MINUTE));
                    actual.set(Calendar.SECOND, 0);
                    heartMonitorNextAlarm = actual.getTimeInMillis();
                }
            }


            // The window adjustment can move the alarm earlier than the interval-based value, but
            // never to a time already passed, except exactly at the boundary minute.
            this.heartMonitorNextAlarm = heartMonitorNextAlarm;
            return heartMonitorNextAlarm;
        }
        return 0;
    }

    public int getSleepHeartRangeFilterStart() {
        return sleepHeartRangeFilterStart;
    }

    public long getWeatherCurrentTimestamp() {
        if (weatherCurrentTimestamp == 0) {
            // Stored in seconds, not millis. The first read of an unset value pins it to the
            // current time.
            weatherCurrentTimestamp = new Date().getTime() / 1000;
        }
        return weatherCurrentTimestamp;
    }

    public int getWorkoutHeartRangeFilterStart() {
        return workoutHeartRangeFilterStart;
    }

    public boolean isFirmwareVersionSupported() {
        return isPeytoBandSource() && AppUtils.compareVersions(getName(), "1.1.5.24") >= 0;
    }

    public boolean isButtonAnswerCall() {
        return buttonAnswerCall;
    }

    public boolean isDisableHomeSpo2() {
        return disableHomeSpo2;
    }

    public boolean isForegroundService() {
        return foregroundService;
    }

    public boolean isMenstruationBandNotify() {
        return menstruationBandNotify;
    }

    public boolean isNotificationNotifyRTL() {
        return notificationNotifyRTL;
    }

    public boolean isSleepingTimeWeekend() {
        return sleepingTimeWeekend;
    }

    public boolean isWeightRangeFilter() {
        return weightRangeFilter;
    }

    public boolean isWorkoutStepLengthCustom() {
        return workoutStepLengthCustom;
    }

    public void setAmazfitMenuDisplayAlarm(boolean amazfitMenuDisplayAlarm) {
        this.amazfitMenuDisplayAlarm = amazfitMenuDisplayAlarm;
    }

    public void setButtonContinueShowNotification(boolean buttonContinueShowNotification) {
        this.buttonContinueShowNotification = buttonContinueShowNotification;
    }

    public void setDisableAppVersionBadge(boolean disableAppVersionBadge) {
        this.disableAppVersionBadge = disableAppVersionBadge;
    }

    public void setEnableHomeStepsReset(boolean enableHomeStepsReset) {
        this.enableHomeStepsReset = enableHomeStepsReset;
    }

    public void setHeartMonitorIgnoreRealtimeData(boolean heartMonitorIgnoreRealtimeData) {
        this.heartMonitorIgnoreRealtimeData = heartMonitorIgnoreRealtimeData;
    }

    public void setIgnoreSyncMiFit(boolean ignoreSyncMiFit) {
        this.ignoreSyncMiFit = ignoreSyncMiFit;
    }

    public void setMiBandMenuNightModeStart(int miBandMenuNightModeStart) {
        this.miBandMenuNightModeStart = miBandMenuNightModeStart;
    }

    public void setNotifyLiteMode(boolean notifyLiteMode) {
        this.notifyLiteMode = notifyLiteMode;
        // Lite mode mirrors its flag onto the tabs and band sync, but the sync, heart-monitor and
        // Google Fit settings are forced off either way. Turning lite mode off again does not
        // restore them.
        setDisableTabHome(notifyLiteMode);
        setDisableTabSteps(notifyLiteMode);
        setDisableTabSleep(notifyLiteMode);
        setDisableTabHeart(notifyLiteMode);
        setDisableTabCalories(notifyLiteMode);
        setDisableTabWeight(notifyLiteMode);
        setDisableTabWorkouts(notifyLiteMode);
        setIgnoreSyncMiBandData(notifyLiteMode);
        setAutoSyncDataBandMorning(false);
        setAutoSyncDataMiBand(false);
        setHeartMonitorEnabled(false);
        setHeartMonitorMode(0);
        setStepsGoalProgressive(false);
        // A sleep parser version of 99 is the value lite mode forces. Its meaning is defined by
        // the parser setting.
        setSleepParserVersion(99);
        setScaleAutoConnect(false);
        setWorkoutGoogleFitSync(false);
        setWorkoutGoogleFitSync(false);
        setHeartSyncGFitAuto(false);
        setSleepSyncGFitAuto(false);
        setStepsSyncGFitAuto(false);
        setWeightImportGFitAuto(false);
        setWeightSyncGFitAuto(false);
    }

    public void setSleepHeartRangeFilterStart(int sleepHeartRangeFilterStart) {
        this.sleepHeartRangeFilterStart = sleepHeartRangeFilterStart;
    }

    public void setUserConfirmedMIUIHelp(boolean userConfirmedMIUIHelp) {
        this.userConfirmedMIUIHelp = userConfirmedMIUIHelp;
    }

    public void setWeatherSunRiseSet(String weatherSunRiseSet) {
        this.weatherSunRiseSet = weatherSunRiseSet;
    }

    public void setWorkoutAutoSyncTypeWalking(int workoutAutoSyncTypeWalking) {
        this.workoutAutoSyncTypeWalking = workoutAutoSyncTypeWalking;
    }

    public boolean isWorkoutAssistanceTtsEnabled() {
        return workoutAssistanceRunnerTTS || workoutAssistanceTimerTTS || workoutAssistanceTimer2TTS || workoutHeartAlertHighTTS || workoutHeartAlertLowTTS;
    }

    @Override
    public int getCountAt(long maxMilis) {
        Calendar base0 = GregorianCalendar.getInstance();
        base0.setTimeInMillis(maxMilis);

        // An unset birthdayYear of 0 gives an age of about 2000, which the fallback below catches.
        int age = base0.get(Calendar.YEAR) - birthdayYear;

        // Implausible age: fall back to a fixed birth year
        if(age > 110){
            // Example: if maxMilis falls in 2024, a birth year of 0 gives 2024, so the age becomes
            // 2024 - 1990 = 34. A birth year in the future yields a negative age, which is not
            // corrected.
            age = base0.get(Calendar.YEAR) - 1990;
        }

        return age;
    }

    public int getAppTheme() {
        return appTheme;
    }

    public ButtonAction getButtonMusicVolumeDown2() {
        if (buttonMusicVolumeDown2 == null) {
            buttonMusicVolumeDown2 = new ButtonAction();
        }

        // The type is forced to 215 on every read, just as getButtonMusicVolumeDown does with 205.
        buttonMusicVolumeDown2.setType(215);
        return buttonMusicVolumeDown2;
    }

    public int getHeartGraphType() {
        return heartGraphType;
    }

    public int getLiftAction() {
        return liftAction;
    }

    /**
     * Returns 0 when neither option is on. Otherwise it returns the next epoch millis at which
     * display disabling should change state: the window's end if inside it, or its start if
     * outside.
     */
    public long getSleepingTimeDisableDisplayTime() {
        if (!sleepingTimeDisableDisplay && !sleepingTimeDisableDisplayWeekend) {
            return 0;
        } else {
            Calendar clock = GregorianCalendar.getInstance();

            // The weekend settings win whenever the weekend option is on and it is Saturday or
            // Sunday. The weekday window is used only when that branch is skipped.
            if (sleepingTimeDisableDisplayWeekend && (clock.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || clock.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                if (isInWeekendSleepWindow(clock.getTimeInMillis())) {
                    // This needs sleepingTimeEndWeekend and sleepingTimeStartWeekend to be
                    // non-null. The same applies to the weekday calendars below.
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeEndWeekend.get(Calendar.HOUR_OF_DAY), sleepingTimeEndWeekend.get(Calendar.MINUTE), 0);
                } else {
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY), sleepingTimeStartWeekend.get(Calendar.MINUTE), 0);
                }
            } else if (sleepingTimeDisableDisplay) {
                if (isInSleepWindow(clock.getTimeInMillis())) {
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeEnd.get(Calendar.HOUR_OF_DAY), sleepingTimeEnd.get(Calendar.MINUTE), 0);
                } else {
                    return AppUtils.nextTimeOfDayMillis(clock.getTimeInMillis(), sleepingTimeStart.get(Calendar.HOUR_OF_DAY), sleepingTimeStart.get(Calendar.MINUTE), 0);
                }
            } else {
                return 0;
            }
        }
    }

    public int getSleepParseLevel() {
        return sleepParseLevel;
    }

    public String getWeatherInfo() {
        if (weatherInfo == null) {
            // Null is normalised to an empty string and stored, so callers never see null.
            weatherInfo = "";
        }
        return weatherInfo;
    }

    public int getWorkoutInfo1Mode() {
        return workoutInfo1Mode;
    }

    public boolean isPeytoBandSource() {
        // Every branch depends on the feature flag being off. Without an explicit bandSource, the
        // band is recognised by a name containing "bip" and by not being a Tonlesap band.
        return (AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_PEYTO.getCode() || bandSource == DeviceModel.MILI_PEYTO_L.getCode() || bandSource == DeviceModel.MILI_PEYTO_WL.getCode() || isBandSourceUnset() && getMiBandName().contains("bip") && !isTonlesapBand()));
    }

    public boolean isButtonAnswerCallMethodMedia() {
        return buttonAnswerCallMethodMedia;
    }

    public boolean isDisableHomeSteps() {
        return disableHomeSteps;
    }

    /** Hides (true) or shows the steps card on the home screen. */
    public void setDisableHomeSteps(boolean disableHomeSteps) {
        this.disableHomeSteps = disableHomeSteps;
    }

    public boolean isForegroundServiceTransparentIcon() {
        return foregroundServiceTransparentIcon;
    }

    public boolean isMenstruationSmartPredict() {
        return menstruationSmartPredict;
    }

    public boolean isNotificationNotifyStandard() {
        return notificationNotifyStandard;
    }

    public boolean isSleepingTimeWeekendFriday() {
        return sleepingTimeWeekendFriday;
    }

    public boolean isWeightInRange(double weight) {
        // Inclusive on both ends. When the filter is off this returns false, so disabled means
        // nothing is in range, not everything.
        return this.weightRangeFilter && this.weightRangeFilterStart <= weight && this.weightRangeFilterEnd >= weight;
    }

    public boolean isWorkoutStravaGpsIgnore() {
        return workoutStravaGpsIgnore;
    }

    public void setAmazfitMenuDisplayAlipay(boolean amazfitMenuDisplayAlipay) {
        this.amazfitMenuDisplayAlipay = amazfitMenuDisplayAlipay;
    }

    public void setButtonDNDAction(int buttonDNDAction) {
        this.buttonDNDAction = buttonDNDAction;
    }

    public void setDisableAskNotificationAccess(boolean disableAskNotificationAccess) {
        this.disableAskNotificationAccess = disableAskNotificationAccess;
    }

    public void setEnableHomeStopWatch(boolean enableHomeStopWatch) {
        this.enableHomeStopWatch = enableHomeStopWatch;
    }

    public void setHeartMonitorInterval(int heartMonitorInterval) {
        this.heartMonitorInterval = heartMonitorInterval;
    }

    public void setIgnoreVibrateMode(boolean ignoreVibrateMode) {
        this.ignoreVibrateMode = ignoreVibrateMode;
    }

    public void setMiBandMenuSilentDisable(boolean miBandMenuSilentDisable) {
        this.miBandMenuSilentDisable = miBandMenuSilentDisable;
    }

    /**
     * This copies the device identity, purchase state and firmware fields from another instance by
     * plain assignment. userInfo, bandInfo and firmwareOtherVersion end up as shared references,
     * so later changes made through either object show in both. Workout and user settings are left
     * untouched.
     */
    public void copyDeviceInfo(Context context, UserPreferences preferences) {
        miBandMAC = preferences.miBandMAC;
        miBandName = preferences.miBandName;
        bandSource = preferences.bandSource;
        miBandUserID = preferences.miBandUserID;
        userInfo = preferences.userInfo;
        inAppPurchaseID = preferences.inAppPurchaseID;
        inAppOrderID = preferences.inAppOrderID;
        inAppTokenID = preferences.inAppTokenID;
        inAppSKUID = preferences.inAppSKUID;
        inAppStatusID = preferences.inAppStatusID;
        inAppStatusServerID = preferences.inAppStatusServerID;
        inAppOrderServerID = preferences.inAppOrderServerID;
        lpServer = preferences.lpServer;
        inAppPurchaseIDExternalSync = preferences.inAppPurchaseIDExternalSync;
        inAppOrderIDExternalSync = preferences.inAppOrderIDExternalSync;
        inAppTokenIDExternalSync = preferences.inAppTokenIDExternalSync;
        inAppSKUIDExternalSync = preferences.inAppSKUIDExternalSync;
        inAppStatusIDExternalSync = preferences.inAppStatusIDExternalSync;
        inAppStatusServerIDExternalSync = preferences.inAppStatusServerIDExternalSync;
        inAppOrderServerIDExternalSync = preferences.inAppOrderServerIDExternalSync;
        leServer = preferences.leServer;
        deviceInfo = preferences.deviceInfo;
        miBandVersion = preferences.miBandVersion;
        bandInfo = preferences.bandInfo;
        deviceProductID = preferences.deviceProductID;
        deviceProductVersion = preferences.deviceProductVersion;
        firmwareVersion = preferences.firmwareVersion;
        firmwareOtherVersion = preferences.firmwareOtherVersion;
        firmwareGpsVersion = preferences.firmwareGpsVersion;
        deviceAppearance = preferences.deviceAppearance;
        deviceFeature = preferences.deviceFeature;
    }

    public void setSleepIncludeAwakeMinutes(boolean sleepIncludeAwakeMinutes) {
        this.sleepIncludeAwakeMinutes = sleepIncludeAwakeMinutes;
    }

    public void setUserConfirmedPowerSaving(boolean userConfirmedPowerSaving) {
        this.userConfirmedPowerSaving = userConfirmedPowerSaving;
    }

    public void setWeatherTranslateDisable(boolean weatherTranslateDisable) {
        this.weatherTranslateDisable = weatherTranslateDisable;
    }

    /**
     * A null workoutInfo leaves every workout field unchanged. Otherwise every field is
     * overwritten from it, so values from a previously loaded workout are not kept.
     */
    public void loadWorkoutInfo(Context context, WorkoutInfo workoutInfo) {
        if (workoutInfo == null)
            return;

        workoutType = workoutInfo.getWorkoutType();
        workoutMode = workoutInfo.getWorkoutIntensity();

        workoutAssistanceRunnerSet = workoutInfo.isWorkoutAssistanceRunnerSet();
        workoutAssistanceRunnerDisplaySet = workoutInfo.isWorkoutAssistanceRunnerDisplaySet();

        workoutAssistancePaceSet = workoutInfo.isWorkoutAssistancePaceSet();
        workoutAssistancePaceTTSSet = workoutInfo.isWorkoutAssistancePaceTTSSet();
        workoutAssistancePaceSlowSet = workoutInfo.isWorkoutAssistancePaceSlowSet();
        workoutAssistancePaceSlowTTSSet = workoutInfo.isWorkoutAssistancePaceSlowTTSSet();
        workoutAssistancePaceSlowValue = workoutInfo.getWorkoutAssistancePaceSlowValue();
        workoutAssistancePaceSlowRepeat = workoutInfo.getWorkoutAssistancePaceSlowRepeat();
        workoutAssistanceRunner = workoutInfo.getWorkoutAssistanceRunner();
        workoutAssistanceRunnerTTS = workoutInfo.isWorkoutAssistanceRunnerTTS();
        workoutAssistanceTimerTTS = workoutInfo.isWorkoutAssistanceTimerTTS();
        workoutAssistanceTimer2TTS = workoutInfo.isWorkoutAssistanceTimer2TTS();
        workoutAssistanceTimerShowValue = workoutInfo.isWorkoutAssistanceTimerShowValue();
        workoutAssistanceTimer2ShowValue = workoutInfo.isWorkoutAssistanceTimer2ShowValue();

        workoutHeartAlertHighTTS = workoutInfo.isWorkoutHeartAlertHighTTS();
        workoutHeartAlertLowTTS = workoutInfo.isWorkoutHeartAlertLowTTS();

        workoutHeartAlertHighDisplay = workoutInfo.isWorkoutHeartAlertHighDisplay();
        workoutHeartAlertLowDisplay = workoutInfo.isWorkoutHeartAlertLowDisplay();
        workoutIgnoreNotifications = workoutInfo.isWorkoutIgnoreNotifications();
        workoutButtonVibrationFeedback = workoutInfo.isWorkoutButtonVibrationFeedback();
        workoutAssistanceTimerSet = workoutInfo.isWorkoutAssistanceTimerSet();
        workoutAssistanceTimerSecondSet = workoutInfo.isWorkoutAssistanceTimerSecondSet();
        workoutAssistanceTimer = workoutInfo.getWorkoutAssistanceTimer();
        workoutAssistanceTimerSecond = workoutInfo.getWorkoutAssistanceTimerSecond();
        workoutAssistanceTimerDisplaySet = workoutInfo.isWorkoutAssistanceTimerDisplaySet();
        workoutAssistanceHeartDisplaySet = workoutInfo.isWorkoutAssistanceHeartDisplaySet();
        workoutAssistanceTimerDisplay = workoutInfo.getWorkoutAssistanceTimerDisplay();

        workoutGPS = workoutInfo.isWorkoutGPS();
        workoutHeartDisable = workoutInfo.isWorkoutHeartDisable();

        workoutHeartAlertHigh = workoutInfo.isWorkoutHeartHighAlert();
        workoutHeartAlertLow = workoutInfo.isWorkoutHeartLowAlert();
        workoutHeartAlertHighValue = workoutInfo.getWorkoutHeartHighAlertValue();
        workoutHeartAlertLowValue = workoutInfo.getWorkoutHeartLowAlertValue();
        workoutHeartRangeFilter = workoutInfo.isWorkoutHeartRangeFilter();
        workoutHeartRangeFilterStart = workoutInfo.getWorkoutHeartRangeFilterStart();
        workoutHeartRangeFilterEnd = workoutInfo.getWorkoutHeartRangeFilterEnd();
        workoutHeartFilterPerc = workoutInfo.isWorkoutHeartFilterPerc();
        workoutGoogleFitSync = workoutInfo.isWorkoutGoogleFitSync();
        workoutStravaSync = workoutInfo.isWorkoutStravaSync();
        workoutButtonActionEnabled = workoutInfo.isWorkoutButtonActionEnabled();
        workoutButtonAction = workoutInfo.getWorkoutButtonAction();
        workoutButtonTimer = workoutInfo.getWorkoutButtonTimer();

        workoutHeartAlertZones = workoutInfo.isWorkoutHeartZonesAlert();
        workoutHeartAlertZonesDisplay = workoutInfo.isWorkoutHeartAlertZonesDisplay();
        workoutHeartAlertZonesTTS = workoutInfo.isWorkoutHeartAlertZonesTTS();

        workoutStepLengthCustom = workoutInfo.isWorkoutStepLengthCustom();
        workoutWithoutApp = workoutInfo.isWorkoutWithoutApp();
        workoutBandLockScreen = workoutInfo.isWorkoutBandLockScreen();
        workoutStepLength = workoutInfo.getWorkoutStepLength();

        workoutAutoPause = workoutInfo.isWorkoutAutoPause();
        workoutAutoPauseSpeed = workoutInfo.getWorkoutAutoPauseSpeed();

        // These vibration patterns are resolved with the context. The auto-pause pattern further
        // down is read without one.
        workoutAssistanceRunnerVibr = workoutInfo.getWorkoutAssistanceRunnerVibr(context);
        workoutAssistanceTimerVibr = workoutInfo.getWorkoutAssistanceTimerVibr(context);
        workoutAssistanceTimerSecondVibr = workoutInfo.getWorkoutAssistanceTimerSecondVibr(context);
        workoutHeartAlertHighVibr = workoutInfo.getWorkoutHeartAlertHighVibr(context);
        workoutHeartAlertLowVibr = workoutInfo.getWorkoutHeartAlertLowVibr(context);
        workoutHeartAlertZonesVibr = workoutInfo.getWorkoutHeartAlertZonesVibr(context);

        workoutAutoPauseTTS = workoutInfo.isWorkoutAutoPauseTTS();

        workoutHeartHighAlertInterval = workoutInfo.getWorkoutHeartHighAlertInterval();
        workoutHeartLowAlertInterval = workoutInfo.getWorkoutHeartLowAlertInterval();

        workoutAutoPauseVibr = workoutInfo.getWorkoutAutoPauseVibr();
        workoutStartDelay = workoutInfo.getWorkoutStartDelay();

        workoutHRDevice = workoutInfo.isWorkoutHRDevice();
    }

    public int getLengthUnitValue() {
        // Only distanceUnit 1 yields 5. Every other unit yields 0.
        return distanceUnit == 1 ? 5 : 0;
    }

    @Override
    public int getChannelCount() {
        return heartZone2;
    }

    public int getAutoReconnectInterval() {
        // Zero means unset and maps to a default of 1000*60*5 = 300000 ms (five minutes). Any
        // other stored value is returned unchanged.
        if (autoReconnectInterval == 0)
            return 1000 * 60 * 5;
        else
            return autoReconnectInterval;
    }

    /**
     * The holder is created on first use. Its action is reset to 204 on every call, so any other
     * action stored in it does not survive a read.
     */
    public ButtonAction getButtonMusicVolumeUp() {
        if (buttonMusicVolumeUp == null) {
            buttonMusicVolumeUp = new ButtonAction();
        }
        buttonMusicVolumeUp.setAction(204);
        return buttonMusicVolumeUp;
    }

    public long getHeartLastMeasureStart() {
        return heartLastMeasureStart;
    }

    /**
     * The settings are created lazily, so callers never receive null.
     */
    public WebhookSettings getLiftButtonSettingAdd() {
        if (liftButtonSettingAdd == null) {
            liftButtonSettingAdd = new WebhookSettings();
        }
        return liftButtonSettingAdd;
    }

    // Next wake-up time in millis: the single alarm, or the nearest enabled repeat day; 0 when disabled.
    public long getNextWakeUpTime() {
        if (!wakeUpEnabled) {
            return 0L;
        }
        long timeInMillis;
        if (!wakeUpRepeat) {
            timeInMillis = getWakeUpTime().getTimeInMillis();
        } else {
            Calendar now = GregorianCalendar.getInstance();
            Calendar alarm = GregorianCalendar.getInstance();
            alarm.set(Calendar.HOUR_OF_DAY, wakeUpTime.get(Calendar.HOUR_OF_DAY));
            // Only the hour and minute are taken from wakeUpTime. The date stays today and the
            // seconds are zeroed, so comparing against now works at minute precision.
            alarm.set(Calendar.MINUTE, wakeUpTime.get(Calendar.MINUTE));
            alarm.set(Calendar.SECOND, 0);
            // daysAhead starts at Integer.MAX_VALUE so that the first enabled day always replaces
            // it. Each later day keeps the smaller offset.
            int daysAhead = Integer.MAX_VALUE;
            boolean wakeUpRepeatSunday = this.wakeUpRepeatSunday;
            // saturdayOffset keeps 7 unless one of the branches below replaces it. That gives the
            // same result as the other days: when today is Saturday and the alarm time has passed,
            // it means next week.
            int saturdayOffset = 7;
            if (wakeUpRepeatSunday) {
                // The offset is the days from today to the target day, where DAY_OF_WEEK counts
                // Sunday=1 through Saturday=7. A negative offset wraps into next week. A zero
                // offset means today, which counts only while the alarm time has not passed;
                // otherwise it becomes next week (7). For example, on a Wednesday (4) with Monday
                // enabled, 2-4=-2, which wraps to 5 days ahead.
                int offset = 1 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (Integer.MAX_VALUE > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatMonday) {
                int offset = 2 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatTuesday) {
                int offset = 3 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatWednesday) {
                int offset = 4 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatThursday) {
                int offset = 5 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatFriday) {
                int offset = 6 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    offset += 7;
                } else if (offset == 0 && alarm.getTimeInMillis() < now.getTimeInMillis()) {
                    offset = 7;
                }
                if (daysAhead > offset) {
                    daysAhead = offset;
                }
            }
            if (wakeUpRepeatSaturday) {
                int offset = 7 - now.get(Calendar.DAY_OF_WEEK);
                if (offset < 0) {
                    saturdayOffset = offset + 7;
                } else if (offset != 0 || alarm.getTimeInMillis() >= now.getTimeInMillis()) {
                    saturdayOffset = offset;
                }
                if (daysAhead > saturdayOffset) {
                    daysAhead = saturdayOffset;
                }
            }
            // The days are added as hours, daysAhead*24. For example, 5 days ahead adds 120 hours
            // to today's alarm time.
            alarm.add(Calendar.HOUR_OF_DAY, daysAhead * 24);
            timeInMillis = alarm.getTimeInMillis();
        }
        return timeInMillis;
    }

    public int getSleepParserVersion() {
        return sleepParserVersion;
    }

    public long getWeatherLastSync() {
        return weatherLastSync;
    }

    public int getWorkoutInfoMainMode() {
        return workoutInfoMainMode;
    }

    /**
     * A device qualifies only when the feature check passes and bandSource is none of the listed
     * models. It then also needs either a model name containing "bip" without a "u" or "u pro"
     * ending, or a bip-like device. The "bip" match is case-sensitive, while the ending checks are
     * lowercased first.
     */
    public boolean isBipFeatureSupported() {
        return AppConstants.isFlagOff() && bandSource != DeviceModel.MILI_TONLESAP.getCode() && bandSource != DeviceModel.MILI_TONLESAP_L.getCode()
                && bandSource != DeviceModel.MILI_TONLESAP_O.getCode() && bandSource != DeviceModel.MILI_TONLESAP_OL.getCode()
                && bandSource != DeviceModel.MILI_COMO.getCode() && bandSource != DeviceModel.MILI_COMO_L.getCode()
                && bandSource != DeviceModel.MILI_COMO_W.getCode() && bandSource != DeviceModel.MILI_COMO_WL.getCode() && (getMiBandName()
                .contains("bip") && !getMiBandName().toLowerCase().endsWith("u") && !getMiBandName().toLowerCase().endsWith("u pro") || isBipLikeDevice());
    }

    public boolean isButtonAnswerCallSpeaker() {
        return buttonAnswerCallSpeaker;
    }

    public boolean isDisableHomeStepsStreak() {
        return disableHomeStepsStreak;
    }

    /** Hides (true) or shows the steps streak card on the home screen. */
    public void setDisableHomeStepsStreak(boolean disableHomeStepsStreak) {
        this.disableHomeStepsStreak = disableHomeStepsStreak;
    }

    public boolean isGfitForceDataDisabled() {
        return gfitForceDataDisabled;
    }

    public boolean isMiBand2DateTimeFormat() {
        return miBand2DateTimeFormat;
    }

    public boolean isNotificationShowAlways() {
        return notificationShowAlways;
    }

    /**
     * Limited mode forces all smart alarms off whatever the stored flag says.
     */
    public boolean isSmartAlarmsDisableAll() {
        return ApplicationMC.isLimitedMode() || smartAlarmsDisableAll;
    }

    public boolean isWeightSyncGFitAuto() {
        return weightSyncGFitAuto;
    }

    public boolean isWorkoutWithoutApp() {
        return workoutWithoutApp;
    }

    public void setAmazfitMenuDisplayCompass(boolean amazfitMenuDisplayCompass) {
        this.amazfitMenuDisplayCompass = amazfitMenuDisplayCompass;
    }

    public void setButtonDNDActionEnabled(boolean buttonDNDActionEnabled) {
        this.buttonDNDActionEnabled = buttonDNDActionEnabled;
    }

    public void setDisableAutoBackup(boolean disableAutoBackup) {
        this.disableAutoBackup = disableAutoBackup;
    }

    public void setEnableNotifyLog(boolean enableNotifyLog) {
        this.enableNotifyLog = enableNotifyLog;
    }

    // Maps a selection index to the heart monitor interval; unknown indexes fall back to 1.
    public void setHeartMonitorIntervalIndex(int intervalIndex) {
        // The pending next alarm is cleared first so that it is scheduled again with the new
        // interval rather than the old one.
        heartMonitorNextAlarm = 0L;
        if (intervalIndex == 1) {
            heartMonitorInterval = 30;
        } else if (intervalIndex == 2) {
            heartMonitorInterval = 60;
        } else if (intervalIndex == 3) {
            heartMonitorInterval = 120;
        } else if (intervalIndex == 4) {
            heartMonitorInterval = 300;
        } else if (intervalIndex == 5) {
            heartMonitorInterval = 600;
        } else if (intervalIndex == 6) {
            heartMonitorInterval = 900;
        } else if (intervalIndex == 7) {
            heartMonitorInterval = 1800;
        } else if (intervalIndex == 8) {
            heartMonitorInterval = 3600;
        } else if (intervalIndex == 9) {
            heartMonitorInterval = 7200;
        } else if (intervalIndex == 10) {
            heartMonitorInterval = 14400;
        } else if (intervalIndex == 11) {
            heartMonitorInterval = 21600;
        } else {
            heartMonitorInterval = 1;
        }
    }

    public void setMiBandMenuSilentOffMode(int miBandMenuSilentOffMode) {
        this.miBandMenuSilentOffMode = miBandMenuSilentOffMode;
    }

    public void setOvulationStartBandNotify(int ovulationStartBandNotify) {
        this.ovulationStartBandNotify = ovulationStartBandNotify;
    }

    public void setSleepNotification(boolean sleepNotification) {
        this.sleepNotification = sleepNotification;
    }

    /**
     * The user ID is taken from the first bytes of the array only when it holds more than 4 bytes
     * and miBandVersion is not 6. In every other case, including null, the previous miBandUserID
     * is kept while userInfo is still replaced.
     */
    public void setUserInfo(byte[] userInfo) {
        this.userInfo = userInfo;
        if (miBandVersion != 6 && userInfo != null && userInfo.length > 4) {
            miBandUserID = ByteConverter.readInt(userInfo, 0);
        }
    }

    /**
     * Both auto-refresh times are reset to 0 so that the next refresh follows the new interval.
     */
    public void setWeatherUpdateInterval(int weatherUpdateInterval) {
        this.weatherUpdateInterval = weatherUpdateInterval;
        this.weatherNextAutoRefresh = 0;
        this.weatherNextAutoRefreshCurrent = 0;
    }

    public void setWorkoutExportFileDateTime(boolean workoutExportFileDateTime) {
        this.workoutExportFileDateTime = workoutExportFileDateTime;
    }

    /**
     * The unit cycles through 0..7. Stepping past 7 wraps back to 0.
     */
    public void advanceWorkoutSpeedUnit() {
        workoutSpeedUnit++;
        if (workoutSpeedUnit > 7)
            workoutSpeedUnit = 0;
    }

    /**
     * The summary is the same text as the device summary.
     */
    @Override
    public String getDeviceName() {
        return getWakeUpSmartAlarmRingtone();
    }

    /**
     * Values below 1 are raised to 1 and stored back, so the getter also repairs the field. For
     * example, 0 or -5 become 1.
     */
    public int getAutoRefreshWidgetMinutes() {
        if (autoRefreshWidgetMinutes < 1) {
            autoRefreshWidgetMinutes = 1;
        }
        return autoRefreshWidgetMinutes;
    }

    /**
     * This is the same pattern with action 214: it is created lazily and its action is overwritten
     * on each call.
     */
    public ButtonAction getButtonMusicVolumeUp2() {
        if (buttonMusicVolumeUp2 == null) {
            buttonMusicVolumeUp2 = new ButtonAction();
        }
        buttonMusicVolumeUp2.setAction(214);
        return buttonMusicVolumeUp2;
    }

    public long getHeartLastSync() {
        return heartLastSync;
    }

    /**
     * The timer is created lazily, so callers never receive null.
     */
    public TimerReminder getLiftTimer() {
        if (liftTimer == null)
            liftTimer = new TimerReminder();
        return liftTimer;
    }

    /**
     * The timer value is in seconds and is converted to milliseconds from now. For example, 90
     * gives now + 90000. A timer of 0 means none and returns 0.
     */
    public long getWorkoutAssistanceTimerNextTime() {
        if (workoutAssistanceTimer == 0) {
            return 0L;
        }
        return new Date().getTime() + workoutAssistanceTimer * 1000;
    }
/**
 * Stores the user's settings and device profile, and exposes them through several read interfaces.
 * Many getters treat 0 as "never set", swap in a default and write it back to the field, so
 * reading a value can change the object.
 */

    public boolean isXiaomiWearableAppForce() {
        return xiaomiWearableAppForce;
    }

    public int getHeartMonitorIntervalLast() {
        return heartMonitorIntervalLast;
    }

    public void setHeartMonitorIntervalLast(int heartMonitorIntervalLast) {
        this.heartMonitorIntervalLast = heartMonitorIntervalLast;
    }

    // Maps the interval in seconds to its position in the interval list
    public int getHeartMonitorIntervalCode() {
        switch(heartMonitorInterval) {
            case 30:
                return 1;
            case 60:
                return 2;
            case 120:
                return 3;
            case 300:
                return 4;
            case 600:
                return 5;
            case 900:
                return 6;
            case 1800:
                return 7;
            case 3600:
                return 8;
            case 7200:
                return 9;
            case 14400:
                return 10;
            case 21600:
                return 11;
            default:
                return 0;
        }
    }

    public int getMapsType() {
        // A stored 0 is normalised to 1 (normal) and kept in the field. Other values pass through
        // unchanged, even ones without a label.
        if (mapsType == 0 || mapsType == 1) {
            mapsType = 1;
        }
        return mapsType;
    }

    public String getMapsTypeLabel(Context context) {
        // Any type other than 2, 3, 4 or 32 falls back to the normal map label, including 0 and 1.
        if (mapsType == 2) {
            return context.getString(R.string.map_type_satellite);
        }else if (mapsType == 3) {
            return context.getString(R.string.map_type_terrain);
        }else if (mapsType == 4) {
            return context.getString(R.string.map_type_hybrid);
        }else if (mapsType == 32) {
            return context.getString(R.string.fit_biking);
        }
        return context.getString(R.string.map_type_normal);
    }

    public boolean isNotifyLiteMode() {
        return notifyLiteMode;
    }

    /**
     * The device-name checks apply only when no bandSource has been recorded. Once a source code
     * is stored, only the code decides. The checks work on the lowercased name that setMiBandName
     * stores.
     */
    public boolean isTonlesapBand() {
        return AppConstants.isFlagOff() && (isMiliDthDevice() || bandSource == DeviceModel.MILI_TONLESAP.getCode() || bandSource == DeviceModel.MILI_TONLESAP_L.getCode() || bandSource == DeviceModel.MILI_TONLESAP_O.getCode() || bandSource == DeviceModel.MILI_TONLESAP_OL.getCode() ||
                isBandSourceUnset() && getMiBandName().contains("bip") && getMiBandName().endsWith("s") ||
                isBandSourceUnset() && getMiBandName().contains("bip") && getMiBandName().contains("s") && getMiBandName().endsWith("lite")
                );
    }

    public boolean isTonlesapLiteBand() {
        // The lite variants match only by bandSource code. A band recognised only by its name is
        // never reported as lite.
        return isTonlesapBand() && (bandSource == DeviceModel.MILI_TONLESAP_L.getCode() || bandSource == DeviceModel.MILI_TONLESAP_OL.getCode());
    }

    public boolean isComoBand() {
        return AppConstants.isFlagOff() && (
                bandSource == DeviceModel.MILI_COMO.getCode() || bandSource == DeviceModel.MILI_COMO_L.getCode() || bandSource == DeviceModel.MILI_COMO_W.getCode() || bandSource == DeviceModel.MILI_COMO_WL.getCode()
                ||
                isBandSourceUnset() && (getMiBandName().endsWith("bip u") || getMiBandName().endsWith("bipu") || getMiBandName().endsWith("pop") || getMiBandName().endsWith("pop pro") || getMiBandName().endsWith("bip u pro"))
                );
    }

    public boolean isComoBandW() {
        // Unlike isComoBand, there is no fallback to the device name here. Only the two listed
        // source codes match.
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_COMO.getCode() || bandSource == DeviceModel.MILI_COMO_W.getCode());
    }

    public void setMiBandName(String miBandName, boolean correctBackupRestore) {
        // A null name is always ignored. An empty name replaces the stored one only when
        // correctBackupRestore is true, so ordinary callers cannot blank out a known name. The
        // name is stored lowercased because the model checks compare it against lowercase text.
        if (miBandName != null && (correctBackupRestore || !miBandName.isEmpty())) {
            this.miBandName = miBandName.toLowerCase();
        }
    }

    public boolean isMiBand2DisplayDistance() {
        return miBand2DisplayDistance;
    }

    public boolean isMiBand2DisplayHeartRate() {
        return miBand2DisplayHeartRate;
    }

    public boolean isMiBand2DisplayBattery() {
        return miBand2DisplayBattery;
    }

    public void setWaistUnit(int waistUnit) {
        this.waistUnit = waistUnit;
    }

    public void setWorkoutHeartAlertHigh(boolean workoutHeartAlertHigh) {
        this.workoutHeartAlertHigh = workoutHeartAlertHigh;
    }

    public void setWorkoutHeartAlertLow(boolean workoutHeartAlertLow) {
        this.workoutHeartAlertLow = workoutHeartAlertLow;
    }

    public void setWorkoutGoogleFitSync(boolean workoutGoogleFitSync) {
        this.workoutGoogleFitSync = workoutGoogleFitSync;
    }

    public void setWorkoutHeartAlertHighTTS(boolean workoutHeartAlertHighTTS) {
        this.workoutHeartAlertHighTTS = workoutHeartAlertHighTTS;
    }

    public void setWorkoutHeartAlertHighDisplay(boolean workoutHeartAlertHighDisplay) {
        this.workoutHeartAlertHighDisplay = workoutHeartAlertHighDisplay;
    }

    public int getWorkoutPauseTotalSeconds() {
        return workoutPauseTotalSeconds;
    }

    public long getWorkoutPauseLast() {
        return workoutPauseLast;
    }

    public boolean isButtonCheckMusicPlayerOpen() {
        return buttonCheckMusicPlayerOpen;
    }

    public boolean isDisableHomeSupport() {
        return disableHomeSupport;
    }

    public boolean isNotificationSmallMode() {
        return notificationSmallMode;
    }

    public int getButtonRejectCallMode() {
        return buttonRejectCallMode;
    }

    public int getButtonMuteCallMode() {
        return buttonMuteCallMode;
    }

    public boolean isNotificationTextUpperCase() {
        return notificationTextUpperCase;
    }

    public boolean isButtonDNDActionEnabled() {
        return buttonDNDActionEnabled;
    }

    public boolean isWorkoutAssistanceHeartDisplaySet() {
        return workoutAssistanceHeartDisplaySet;
    }

    public long getWorkoutAssistanceTimerSecondDeadline() {
        // A setting of 0 means the timer is off, and 0 is returned rather than a time. A non-zero
        // result is an absolute time in epoch milliseconds.
        if (workoutAssistanceTimerSecond == 0) {
            return 0L;
        }
        return new Date().getTime() + workoutAssistanceTimerSecond * 1000;
    }

    public long getWorkoutAssistanceTimerDisplayEnd() {
        // This setting is in minutes, while the one above is in seconds. Example: 5 gives now +
        // 300000 ms.
        if (workoutAssistanceTimerDisplay == 0) {
            return 0L;
        }
        return new Date().getTime() + workoutAssistanceTimerDisplay * 60000;
    }

    public boolean isStopwatchMode() {
        return stopwatchMode;
    }

    public boolean isDisableHomeTools() {
        return disableHomeTools;
    }

    public boolean isDisableHomeTimer() {
        return disableHomeTimer;
    }

    /** Hides (true) or shows the timer card on the home screen. */
    public void setDisableHomeTimer(boolean disableHomeTimer) {
        this.disableHomeTimer = disableHomeTimer;
    }

    public WebhookSettings getButtonSilentPhoneSettings() {
        // Created on first access so that callers never receive null. The returned object is the
        // stored one, so changes made to it persist.
        if (buttonSilentPhoneSettingAdd == null) {
            buttonSilentPhoneSettingAdd = new WebhookSettings();
        }
        return buttonSilentPhoneSettingAdd;
    }

    public boolean isWorkoutAssistancePaceSlowSet() {
        return workoutAssistancePaceSlowSet;
    }

    public boolean isWorkoutAssistancePaceSlowTTSSet() {
        return workoutAssistancePaceSlowTTSSet;
    }

    public void setWeightBMIFormula(int weightBMIFormula) {
        this.weightBMIFormula = weightBMIFormula;
    }

    public void updateLastAndroidVersion() {
        lastAndroidVersion = android.os.Build.VERSION.SDK_INT;
    }

    public int getAutoSyncDataBandMorningHourStart() {
        // A stored 0 counts as unset and becomes 5. Because of this, hour 0 can never be kept as a
        // start hour.
        if (autoSyncDataBandMorningHourStart == 0) {
            autoSyncDataBandMorningHourStart = 5;
        }
        return autoSyncDataBandMorningHourStart;
    }

    public int getAutoSyncDataBandMorningStepsCount() {
        // A stored 0 counts as unset and becomes 100 steps.
        if (autoSyncDataBandMorningStepsCount == 0) {
            autoSyncDataBandMorningStepsCount = 100;
        }
        return autoSyncDataBandMorningStepsCount;
    }

    public void setFirmwareAlternativeMethod(boolean firmwareAlternativeMethod) {
        this.firmwareAlternativeMethod = firmwareAlternativeMethod;
    }

    public void setFirmwareAlternativeMethod2(boolean firmwareAlternativeMethod2) {
        this.firmwareAlternativeMethod2 = firmwareAlternativeMethod2;
    }

    public void setInternalUsage1(String internalUsage1) {
        this.internalUsage1 = internalUsage1;
    }

    public ToggleItem getIdleAlertConfig() {
        return new ToggleItem() {
            @Override
            public int getMinValue() {
                // The bounds are read again from the preferences on every call, so this toggle
                // always reflects the current settings rather than a snapshot.
                return UserPreferences.getSleepHeartRangeFilterStartOf(
                    UserPreferences.this
                );
            }

            @Override
            public int getMaxValue() {
                return UserPreferences.getSleepHeartRangeFilterEndOf(
                    UserPreferences.this
                );
            }

            @Override
            public boolean isEnabled() {
                // The filter counts as enabled only when the flag is on and at least one bound is
                // positive. Both bounds at 0 means there is no real range to apply.
                return UserPreferences.isSleepHeartRangeFilter(
                    UserPreferences.this
                ) && (UserPreferences.getSleepHeartRangeFilterStartOf(UserPreferences.this) > 0
                        || UserPreferences.getSleepHeartRangeFilterEndOf(UserPreferences.this) > 0);
            }
        };
    }

    public double getWeatherLat() {
        return weatherLat;
    }

    public double getWeatherLong() {
        return weatherLong;
    }

    public String getWeatherMetaWoeid() {
        return weatherMetaWoeid;
    }

    public long getWeatherNextAutoRefresh() {
        return weatherNextAutoRefresh;
    }

    public int getAutoSyncDataBandDayHourStart() {
        // A stored 0 counts as unset and becomes 9.
        if (autoSyncDataBandDayHourStart == 0) {
            autoSyncDataBandDayHourStart = 9;
        }
        return autoSyncDataBandDayHourStart;
    }

    public boolean isGmapsDisableOtherNotifications() {
        return gmapsDisableOtherNotifications;
    }

    public boolean isGmapsEnable() {
        return gmapsEnable;
    }

    public int getSleepSyncMode() {
        return sleepSyncMode;
    }

    public boolean isStepsGoalProgressive() {
        return stepsGoalProgressive;
    }

    public boolean isGfitStepsSyncOnlyNumber() {
        return gfitStepsSyncOnlyNumber;
    }

    public boolean isGfitWorkoutIgnoreSteps() {
        return gfitWorkoutIgnoreSteps;
    }

    public boolean isStepsSyncGFitAuto() {
        return stepsSyncGFitAuto;
    }

    public boolean isSpo2SyncGFitAuto() {
        return spo2SyncGFitAuto;
    }

    public boolean isDisableHomeStress() {
        return disableHomeStress;
    }

    /** Hides (true) or shows the stress card on the home screen. */
    public void setDisableHomeStress(boolean disableHomeStress) {
        this.disableHomeStress = disableHomeStress;
    }

    @Override
    public int getMaxValue() {
        // A heightUnit of 1 means the height is stored in inches. Example: 70 * 2.54 = 177.8,
        // which rounds to 178 cm. Any other unit value is returned unchanged as centimetres.
        if (heightUnit == 1) {
            return (int) Math.round(((double) height) * 2.54);
        }
        return height;
    }

    public int getWorkoutMode() {
        // A stored 0 becomes mode 1, the 30-second refresh mode.
        if (workoutMode == 0) {
            workoutMode = 1;
        }
        return workoutMode;
    }

    public boolean isButtonCheckMusicHeadphonesConnected() {
        return buttonCheckMusicHeadphonesConnected;
    }

    public boolean isNotificationShowBTReconnectButton() {
        return notificationShowBTReconnectButton;
    }

    public void setAmazfitMenuDisplaySettings(boolean amazfitMenuDisplaySettings) {
        this.amazfitMenuDisplaySettings = amazfitMenuDisplaySettings;
    }

    public void setButtonDNDModeOffDisabled(boolean buttonDNDModeOffDisabled) {
        this.buttonDNDModeOffDisabled = buttonDNDModeOffDisabled;
    }

    public void setDisableBottomBar(boolean disableBottomBar) {
        this.disableBottomBar = disableBottomBar;
    }

    public void setFastBluetoothConnect(boolean fastBluetoothConnect) {
        this.fastBluetoothConnect = fastBluetoothConnect;
    }

    public void setMiBandMenuSilentOnMode(int miBandMenuSilentOnMode) {
        this.miBandMenuSilentOnMode = miBandMenuSilentOnMode;
    }

    public void setPai(boolean pai) {
        this.pai = pai;
    }

    public void setSleepParseAllDay(boolean sleepParseAllDay) {
        this.sleepParseAllDay = sleepParseAllDay;
    }

    public void setUsername(String username) {
        this.username = username;
        // Records which band MAC was current when the username was set. Calling this before
        // miBandMAC is filled in ties the username to an empty MAC.
        usernameBandMAC = miBandMAC;
    }

    public void setWeekendDays(String weekendDays) {
        this.weekendDays = weekendDays;
    }

    @Override
    public long getLastSyncTime() {
        // Returns 0 unless the timer is both enabled and running, so a stopped timer never reports
        // an old end time.
        return isWakeUpEnabled() && isWakeUpSmartAlarmManual() ? getNextWakeUpTime() : 0L;
    }

    public int getHeartMonitorInterval() {
        return heartMonitorInterval;
    }

    public int getMapSdk() {
        return mapSdk;
    }

    public String getWeatherLocation() {
        // A null location is replaced with an empty string and stored, so callers never get null.
        if (weatherLocation == null) {
            weatherLocation = "";
        }
        return weatherLocation;
    }

    public boolean isMiBand2DisplayCalories() {
        return miBand2DisplayCalories;
    }

    public boolean isWorkoutAssistancePaceSet() {
        return workoutAssistancePaceSet;
    }

    public boolean isZenModeEnabled() {
        return zenModeEnabled;
    }

    public void setAmazfitMenuDisplayStatus(boolean amazfitMenuDisplayStatus) {
        this.amazfitMenuDisplayStatus = amazfitMenuDisplayStatus;
    }

    public void setButtonDisableHints(boolean buttonDisableHints) {
        this.buttonDisableHints = buttonDisableHints;
    }

    public void setDisableHomeAlarms(boolean disableHomeAlarms) {
        this.disableHomeAlarms = disableHomeAlarms;
    }

    public void setFindMyPhoneRingtoneS(String findMyPhoneRingtoneS) {
        this.findMyPhoneRingtoneS = findMyPhoneRingtoneS;
    }

    public void setHeartMonitorMode(int heartMonitorMode) {
        this.heartMonitorMode = heartMonitorMode;
    }

    public void setJustInstalledCheckBackup(boolean justInstalledCheckBackup) {
        this.justInstalledCheckBackup = justInstalledCheckBackup;
    }

    public void setMiBandMenuUnlock(boolean miBandMenuUnlock) {
        this.miBandMenuUnlock = miBandMenuUnlock;
    }

    public void setPhoneBluetooth42(boolean phoneBluetooth42) {
        this.phoneBluetooth42 = phoneBluetooth42;
    }

    public void setSleepParseLevel(int sleepParseLevel) {
        this.sleepParseLevel = sleepParseLevel;
    }

    public void setVersion931Fixed(boolean version931Fixed) {
        this.version931Fixed = version931Fixed;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getGender() {
        return gender;
    }

    public Calendar getSleepingTimeEnd() {
        return sleepingTimeEnd;
    }

    public boolean isButtonContinueShowNotification() {
        return buttonContinueShowNotification;
    }

    public void setAmazfitMenuDisplayTimer(boolean amazfitMenuDisplayTimer) {
        this.amazfitMenuDisplayTimer = amazfitMenuDisplayTimer;
    }

    public void setButtonDisplaySongTitle(boolean buttonDisplaySongTitle) {
        this.buttonDisplaySongTitle = buttonDisplaySongTitle;
    }

    public void setDisableHomeButton(boolean disableHomeButton) {
        this.disableHomeButton = disableHomeButton;
    }

    public void setHeartMonitorNextAlarm(long heartMonitorNextAlarm) {
        this.heartMonitorNextAlarm = heartMonitorNextAlarm;
    }

    public void setKeepNotificationWatch(boolean keepNotificationWatch) {
        this.keepNotificationWatch = keepNotificationWatch;
    }

    public void setPhoneLostMinutes(int phoneLostMinutes) {
        this.phoneLostMinutes = phoneLostMinutes;
    }

    public void setSleepParserVersion(int sleepParserVersion) {
        this.sleepParserVersion = sleepParserVersion;
    }

    public void setWaist(int waist, int waistUnit) {
        this.waist = waist;
        this.waistUnit = waistUnit;
    }

    public void setWeight(int weight, int weightProfileUnit) {
        this.weight = weight;
        this.weightProfileUnit = weightProfileUnit;
    }

    public boolean hasButtonActionsEnabled() {
        // This is true only when a button is available, the button mode is the actions mode, and
        // at least one button, lift or call action is switched on.
        return isButtonAvailable() && buttonMode == ButtonActionHelper.MODE_ACTIONS && (buttonActionEnabled || button2ActionEnabled
                || button3ActionEnabled || liftActionEnabled || lift2ActionEnabled || lift3ActionEnabled
                || buttonAnswerCall || buttonRejectCall || buttonMuteCall);
    }

    public int getButtonSilentPhoneAction() {
        return buttonSilentPhoneAction;
    }

    // Next workout refresh time, depending on the workout mode
    public long getWorkoutNextUpdateTime() {
        // Returns 0 when no workout session is active, so callers can read 0 as "no refresh due".
        if (!workoutSession) {
            return 0L;
        }
        long interval = 30000L;
        // Mode 2 refreshes every 60 s, mode 3 every 5 minutes, and any other mode every 30 s.
        if (getWorkoutMode() == 2) {
            interval = 60000L;
        } else if (getWorkoutMode() == 3) {
            interval = 300000L;
        }
        return new Date().getTime() + interval;
    }

    public Calendar getSleepingTimeEndWeekend() {
        return sleepingTimeEndWeekend;
    }

    public WorkoutInfo getWorkoutProfile(int workoutType, boolean createIfMissing) {
        // The map is created lazily because a deserialized object may not have one.
        if (mWorkoutProfiles == null) {
            mWorkoutProfiles = new HashMap<>();
        }
        WorkoutInfo info = mWorkoutProfiles.get(workoutType);
        // The default profile is returned from getDefaultWorkoutInfo without being added to the
        // map here. Callers that need it stored must save it themselves. With createIfMissing
        // false, a missing type returns null.
        if (createIfMissing && info == null) {
            return buildWorkoutInfo(workoutType);
        }
        return info;
    }

    public void setAmazfitMenuDisplayWeather(boolean amazfitMenuDisplayWeather) {
        this.amazfitMenuDisplayWeather = amazfitMenuDisplayWeather;
    }

    public void setButtonDisplaySongTitleIncludeNotifTitle(boolean buttonDisplaySongTitleIncludeNotifTitle) {
        this.buttonDisplaySongTitleIncludeNotifTitle = buttonDisplaySongTitleIncludeNotifTitle;
    }

    public void setDisableHomeCalories(boolean disableHomeCalories) {
        this.disableHomeCalories = disableHomeCalories;
    }

    public void setHeartMonitorOptimizeDisable(boolean heartMonitorOptimizeDisable) {
        this.heartMonitorOptimizeDisable = heartMonitorOptimizeDisable;
    }

    public void setMiBandPasswordLock(boolean miBandPasswordLock) {
        this.miBandPasswordLock = miBandPasswordLock;
    }

    public void setPhoneLostMinutesLastSaved(int phoneLostMinutesLastSaved) {
        this.phoneLostMinutesLastSaved = phoneLostMinutesLastSaved;
    }

    public void setSleepSyncGFitAuto(boolean sleepSyncGFitAuto) {
        this.sleepSyncGFitAuto = sleepSyncGFitAuto;
    }

    // Estimates the max heart rate from the age and derives the zone limits from it
    public void calculateHeartZones(boolean useBandAge) {
        byte[] userInfo;
        int age;
        if (useBandAge && (userInfo = this.userInfo) != null && userInfo.length > 5) {
            age = userInfo[5];
        } else {
            age = getAge(false);
        }
        double ageValue = age == 0 ? 30 : age;
        // Example for age 30: 205.8 - 30 * 0.685 = 185.25, which rounds to 185. Zone 1 is the full
        // maximum and each later zone is 10 points lower, so zones 2 to 6 come out as 167, 148,
        // 130, 111 and 93.
        int maxHeartRate = (int) Math.round(205.8 - ageValue * 0.685);
        heartMHR = maxHeartRate;
        heartZone1 = maxHeartRate;
        heartZone2 = (int) Math.round(((double) maxHeartRate) * 0.9);
        // Zones 3 to 6 are based on heartMHR, which was set to maxHeartRate on the line above, so
        // all six zones scale from the same value.
        heartZone3 = (int) Math.round(((double) heartMHR) * 0.8);
        heartZone4 = (int) Math.round(((double) heartMHR) * 0.7);
        heartZone5 = (int) Math.round(((double) heartMHR) * 0.6);
        heartZone6 = (int) Math.round(((double) heartMHR) * 0.5);
    }

    public int getAutoSyncDataMiBandMinutes() {
        // A stored 0 counts as unset and becomes 30.
        if (autoSyncDataMiBandMinutes == 0) {
            autoSyncDataMiBandMinutes = 30;
        }
        return autoSyncDataMiBandMinutes;
    }

    public int getHeartMonitorMode() {
        return heartMonitorMode;
    }

    public int getMediaProjectionFrequency() {
        // A stored 0 becomes 30, and any value below 10 is raised to 10. Example: a stored 5 gives
        // 10.
        if (mediaProjectionFrequency == 0) {
            mediaProjectionFrequency = 30;
        }
        if (mediaProjectionFrequency < 10) {
            mediaProjectionFrequency = 10;
        }
        return mediaProjectionFrequency;
    }

    public long getNormalDelay() {
        return normalDelay;
    }

    public Calendar getSleepingTimeStart() {
        return sleepingTimeStart;
    }

    public int getWorkoutSpeedUnit(boolean normalized) {
        if (normalized) {
            int workoutSpeedUnit = this.workoutSpeedUnit;
            // When normalized, units 3, 4 and 6 are reported as unit 1. Every other unit, and
            // every unit when not normalized, is returned as stored.
            if (workoutSpeedUnit == 3 || workoutSpeedUnit == 4 || workoutSpeedUnit == 6) {
                return 1;
            }
        }
        return this.workoutSpeedUnit;
    }

    public IconEntry findNotifIconCustom(int id) {
        if (notifIconsCustom == null) {
            notifIconsCustom = new ArrayList<>();
        }

        for (IconEntry ie : notifIconsCustom) {
            if (ie.getIconId() == id) {
                return ie;
            }
        }
        return null;
    }


    public void setLastAppUpdateAlert(int lastAppUpdateAlert) {
        this.lastAppUpdateAlert = lastAppUpdateAlert;
    }

    /**
     * True only for a Hawk-family band that either has no band source and whose name contains
     * "gtr", ends in "2" and contains "2e" or "2 e", or whose band source is one of the two
     * Hamburg model codes.
     */
    public boolean isHamburgBand() {

        return isMiliHawkFamily() && ((isBandSourceUnset() && getMiBandName().contains("gtr") && getMiBandName().endsWith("2") && (getMiBandName().contains("2e") || getMiBandName().contains("2 e"))) || (bandSource == DeviceModel.MILI_HAMBURG.getCode()
                || bandSource == DeviceModel.MILI_HAMBURG_W.getCode()));
    }

    public boolean isButtonDndModeOffDisabled() {
        return buttonDNDModeOffDisabled;
    }

    public boolean isDisableHomeWatchfaces() {
        return disableHomeWatchfaces;
    }

    public boolean isGmapsKeepScreenOn() {
        return gmapsKeepScreenOn;
    }

    public boolean isMiBand2DisplaySteps() {
        return miBand2DisplaySteps;
    }

    public boolean isPai() {
        return pai;
    }

    public boolean isStressAllDay() {
        return stressAllDay;
    }

    public boolean isWorkoutAssistancePaceTTSSet() {
        return workoutAssistancePaceTTSSet;
    }

    /**
     * Moves the entry one place later in its app's list and leaves the last entry where it is.
     * Nothing happens if the app has no list.
     */
    public void moveCustomNotifyDown(SimpleNotification simpleNotification) {
        List<SimpleNotification> simpleNotificationList = mAppsCustomToNotify.get(simpleNotification.getPackageName());
        if (simpleNotificationList != null) {
            // If the entry is not in the list, indexOf gives -1 and newPosition 0, so the entry is
            // inserted at the front.
            int currentIndex = simpleNotificationList.indexOf(simpleNotification);
            int newPosition = currentIndex + 1;
            if (newPosition >= simpleNotificationList.size()) {
                newPosition = simpleNotificationList.size() - 1;
            }
            // Removing first shortens the list by one, so newPosition (at most size - 1 of the old
            // list) is still a valid insert index.
            simpleNotificationList.remove(simpleNotification);
            simpleNotificationList.add(newPosition, simpleNotification);
        }
    }

    public void setAmazfitMenuMusicShortcut(boolean amazfitMenuMusicShortcut) {
        this.amazfitMenuMusicShortcut = amazfitMenuMusicShortcut;
    }

    public void setButtonFindMyPhoneAction(int buttonFindMyPhoneAction) {
        this.buttonFindMyPhoneAction = buttonFindMyPhoneAction;
    }

    public void setDisableHomeCovid(boolean disableHomeCovid) {
        this.disableHomeCovid = disableHomeCovid;
    }

    /**
     * A null version is ignored, so the stored version only ever changes to a non-null value.
     */
    public void setFirmwareGpsVersion(String firmwareGpsVersion) {
        if (firmwareGpsVersion != null) {
            this.firmwareGpsVersion = firmwareGpsVersion;
        }
    }

    /**
     * Clearing the next alarm time makes the next scheduling pass compute it again under the new
     * setting.
     */
    public void setHeartMonitorPeriod(boolean heartMonitorPeriod) {
        this.heartMonitorPeriod = heartMonitorPeriod;
        heartMonitorNextAlarm = 0;
    }

    public void setMiBandPasswordLockCode(String miBandPasswordLockCode) {
        this.miBandPasswordLockCode = miBandPasswordLockCode;
    }

    public void setPowerMode(int powerMode) {
        this.powerMode = powerMode;
    }

    /**
     * Mode 2 always switches off automatic Google Fit sleep sync, and switching to another mode
     * does not turn it back on.
     */
    public void setSleepSyncMode(int sleepSyncMode) {
        this.sleepSyncMode = sleepSyncMode;
        if (sleepSyncMode == 2) {
            setSleepSyncGFitAuto(false);
        }
    }

    public void setWaitBluetoothSearch(boolean waitBluetoothSearch) {
        this.waitBluetoothSearch = waitBluetoothSearch;
    }

    public void setWeightCollapseDataIgnore(boolean weightCollapseDataIgnore) {
        this.weightCollapseDataIgnore = weightCollapseDataIgnore;
    }

    public void setWorkoutHeartAlertHighValue(int workoutHeartAlertHighValue) {
        this.workoutHeartAlertHighValue = workoutHeartAlertHighValue;
    }

    /**
     * Unless a custom step length is set and non-zero, the length is recomputed and stored each
     * call as 0.414 × getMaxValue(), rounded to two decimals. For example 175 gives 72.45.
     */
    @Override
    public double getAverage() {
        if (!isEnabled2() || stepLength == 0) {
            stepLength = ((double) Math.round(0.414 * getMaxValue() * 100)) / 100;
        }
        return stepLength;
    }

    /**
     * Cached after the first build and rebuilt only while null or empty. The order comes first
     * from the stored digit string, then from the menu layout's defaults, else an empty array.
     */
    public int[] getBandMenuDisplayOrder() {
        if (bandMenuDisplayOrder == null || bandMenuDisplayOrder.length == 0) {
            String displayOrder = getDisplayOrderDigits();
            if (!TextUtils.isEmpty(displayOrder)) {
                bandMenuDisplayOrder = new int[displayOrder.length()];
                for (int m = 0; m < displayOrder.length(); m++) {
                    // Each character becomes one menu id, so ids are limited to 1-9. Zeros are
                    // already stripped, and any non-digit throws NumberFormatException.
                    bandMenuDisplayOrder[m] = Integer.parseInt(displayOrder.substring(m, m + 1));
                }
                // Once the digits are parsed into the array, the old string is cleared, so later
                // calls rely only on the cached array.
                miBand3DisplayOrder2 = "";
            } else {
                MenuOptionProvider menuLayout = BaseMenuLayout.getMenuLayout(this);
                if (menuLayout != null) {
                    bandMenuDisplayOrder = menuLayout.getDefaultIds(this);
                } else {
                    bandMenuDisplayOrder = new int[]{};
                }
            }
        }
        return bandMenuDisplayOrder;
    }

    /**
     * Any stored speed under 100 counts as unset, is replaced by 800, and is saved.
     */
    public int getButtonStandardTapSpeed() {
        if (buttonStandardTapSpeed < 100) {
            buttonStandardTapSpeed = 800;
        }
        return buttonStandardTapSpeed;
    }

    public long getHeartMonitorNextAlarm2() {
        return heartMonitorNextAlarm;
    }

    /**
     * Converts the media projection frequency from seconds to milliseconds, so 2 gives 2000.
     */
    public int getIntervalMillis() {
        return getMediaProjectionFrequency() * 1000;
    }

    public Calendar getSleepingTimeStartWeekend() {
        return sleepingTimeStartWeekend;
    }

    public long getWeatherNextAutoRefreshCurrent() {
        return weatherNextAutoRefreshCurrent;
    }

    public double getWorkoutStepLength() {
        return workoutStepLength;
    }

    public boolean isSpecialBand() {
        return isMiliNessBand() || isHamburgBand() || isMiliBonnBand() || isMiliVolgaBand();
    }

    public boolean isButtonDisableHints() {
        return buttonDisableHints;
    }

    public boolean isDisableHomeWeight() {
        return disableHomeWeight;
    }

    public boolean isGmapsShowPicture() {
        return gmapsShowPicture;
    }

    public boolean isBand2Series() {
        return AppConstants.isFlagOn() && getMiBandName().contains("2");
    }

    public boolean isPhoneBluetooth42() {
        return phoneBluetooth42;
    }

    public boolean isTaskerEnable() {
        return taskerEnable;
    }

    public boolean isWorkoutAssistanceRunnerDisplaySet() {
        return workoutAssistanceRunnerDisplaySet;
    }

    /**
     * Moves the entry one place earlier in its app's list. The first entry stays at index 0, and
     * an entry not in the list is inserted at the front.
     */
    public void moveCustomNotifyUp(SimpleNotification simpleNotification) {
        List<SimpleNotification> simpleNotificationList = mAppsCustomToNotify.get(simpleNotification.getPackageName());
        if (simpleNotificationList != null) {
            int currentIndex = simpleNotificationList.indexOf(simpleNotification);
            int newPosition = currentIndex - 1;
            if (newPosition < 0) {
                newPosition = 0;
            }
            simpleNotificationList.remove(simpleNotification);
            simpleNotificationList.add(newPosition, simpleNotification);
        }
    }

    public void setAmazfitMenuWeatherShortcut(boolean amazfitMenuWeatherShortcut) {
        this.amazfitMenuWeatherShortcut = amazfitMenuWeatherShortcut;
    }

    public void setButtonFindMyPhoneActionEnabled(boolean buttonFindMyPhoneActionEnabled) {
        this.buttonFindMyPhoneActionEnabled = buttonFindMyPhoneActionEnabled;
    }

    public void setDisableHomeHeart(boolean disableHomeHeart) {
        this.disableHomeHeart = disableHomeHeart;
    }

    public void setFirmwareMiBand2TooOldAlertShowed(boolean firmwareMiBand2TooOldAlertShowed) {
        this.firmwareMiBand2TooOldAlertShowed = firmwareMiBand2TooOldAlertShowed;
    }

    public void setHeartMonitorPeriodEnd(long heartMonitorPeriodEnd) {
        this.heartMonitorPeriodEnd = heartMonitorPeriodEnd;
    }

    public void setLastMiFitInstalledStatus(int lastMiFitInstalledStatus) {
        this.lastMiFitInstalledStatus = lastMiFitInstalledStatus;
    }

    /**
     * -1 is ignored, so the stored user ID is not overwritten by it.
     */
    public void setMiBandUserID(long miBandUserID) {
        if (miBandUserID != -1) {
            this.miBandUserID = miBandUserID;
        }
    }

    public void setObbeLia(boolean obbeLia) {
        this.obbeLia = obbeLia;
    }

    public void setSleepWalkingDetection(boolean sleepWalkingDetection) {
        this.sleepWalkingDetection = sleepWalkingDetection;
    }


    public void setWakeUpButtonDisablePrevent(boolean wakeUpButtonDisablePrevent) {
        this.wakeUpButtonDisablePrevent = wakeUpButtonDisablePrevent;
    }

    public void setWeightFatFormula(int weightFatFormula) {
        this.weightFatFormula = weightFatFormula;
    }

    public void setWorkoutHeartAlertLowDisplay(boolean workoutHeartAlertLowDisplay) {
        this.workoutHeartAlertLowDisplay = workoutHeartAlertLowDisplay;
    }

    /**
     * Records the last sync time as the time the wake-up alarm last ran.
     */
    @Override
    public void reset() {
        this.wakeUpLastAlarmRunned = getLastSyncTime();
    }

    /**
     * Sets miBandVersion from the MAC prefix and the name string. An empty MAC, or one equal to a
     * bare prefix, gives 0, and a MAC with neither prefix gives 6.
     */
    public int detectMiBandVersion() {
        if (miBandMAC == null || miBandMAC.equals("") || miBandMAC.equals("88:0F:10") || miBandMAC.equals("C8:0F:10")) {
            miBandVersion = 0;
        } else if (miBandMAC.startsWith("88:0F:10") || miBandMAC.startsWith("C8:0F:10")) {
            // A name of "0" takes the version from the prefix alone. Any other name is compared as
            // a dotted version string.
            if (getName().equals("0")) {
                if (miBandMAC.startsWith("88:0F:10")) {
                    miBandVersion = 2;
                } else if (miBandMAC.startsWith("C8:0F:10")) {
                    miBandVersion = 5;
                }
            } else if (AppUtils.compareVersions(getName(), "4.15.1.1") < 0) {
                miBandVersion = 2;
            } else if (AppUtils.compareVersions(getName(), "5.15.8.1") >= 0) {
                miBandVersion = 3;
            } else if (AppUtils.compareVersions(getName(), "5.15.1.1") >= 0) {
                miBandVersion = 4;
            } else if (AppUtils.compareVersions(getName(), "4.15.1.1") >= 0 && AppUtils.compareVersions(getName(), "5.15.1.1") < 0) {
                miBandVersion = 5;
            }
        } else {
            miBandVersion = 6;
        }

        // The band source is replaced only when a model with a positive code is detected,
        // otherwise the old value is kept.
        DeviceModel deviceModel = DeviceModel.detectDevice(this);
        if (deviceModel.getCode() > 0) {
            bandSource = deviceModel.getCode();
        }

        // When the version is 0 (unknown), disableTabButton is left unchanged.
        if (miBandVersion > 0) {
            disableTabButton = miBandVersion != 6;
        }

        return miBandVersion;
    }

    /**
     * Null is stored back as an empty string. All "0" characters are removed, so the result holds
     * only non-zero digits.
     */
    public final String getDisplayOrderDigits() {
        if (miBand3DisplayOrder2 == null) {
            miBand3DisplayOrder2 = "";
        }
        String v = miBand3DisplayOrder2.replaceAll("0", "");
        return v;
    }

    public TimerReminder getButtonTimer() {
        if (buttonTimer == null) {
            buttonTimer = new TimerReminder();
        }
        return buttonTimer;
    }

    public long getHeartMonitorPeriodEnd() {
        return heartMonitorPeriodEnd;
    }

    public int getMediaProjectionQuality() {
        return mediaProjectionQuality;
    }

    public ArrayList<IconEntry> getNotifIconsCustom() {
        if (notifIconsCustom == null) {
            notifIconsCustom = new ArrayList<>();
        }
        return notifIconsCustom;
    }

    /**
     * Indexes 0, 1 and 3-8 map to the smart alarms, 2 to a power-nap view, and 100 to this object.
     * Any other index falls back to alarm 1.
     */
    public DeviceState getAlarmByType(int alarmIndex) {
        DeviceState alarm = getSmartAlarm1();
        if (alarmIndex == 0) {
            alarm = getSmartAlarm1();
        } else if (alarmIndex == 1) {
            alarm = getSmartAlarm2();
        } else if (alarmIndex == 3) {
            alarm = getSmartAlarm3();
        } else if (alarmIndex == 4) {
            alarm = getSmartAlarm4();
        } else if (alarmIndex == 5) {
            alarm = getSmartAlarm5();
        } else if (alarmIndex == 6) {
            alarm = getSmartAlarm6();
        } else if (alarmIndex == 7) {
            alarm = getSmartAlarm7();
        } else if (alarmIndex == 8) {
            alarm = getSmartAlarm8();
        } else if (alarmIndex == 2) {
            // Power nap alarm backed by the power nap preference
            alarm = new DeviceState() {
                @Override
                public boolean isEnabled() {
                    return UserPreferences.this.isObbeLia();
                }


                @Override
                public void setAlarmEnabled(boolean alarmEnabled) {
                    setObbeLiaOf(UserPreferences.this, alarmEnabled);
                }

                @Override
                public String getDeviceName() {
                    return null;
                }

                @Override
                public long getLastSyncTime() {
                    return 0;
                }

                @Override
                public void reset() {

                }

                @Override
                public void setLastSyncTime(long timeInMillis) {

                }

                @Override
                public String getStatusText(Context context) {
                    return null;
                }

                @Override
                public void setAlarmTime(long timeInMillis) {

                }

                @Override
                public void setSleepTime(long timeInMillis) {

                }

                @Override
                public byte getBatteryLevel() {
                    return 2;
                }

                @Override
                public long getStepCount() {
                    return 0;
                }

                @Override
                public int getHeartRate() {
                    return 0;
                }

                @Override
                public long getCalories() {
                    return 0;
                }

                @Override
                public void setStepCount(long stepCount) {

                }

                @Override
                public boolean isWorn() {
                    return false;
                }

                @Override
                public VibrationPattern getSettings() {
                    return null;
                }
            };
        } else if (alarmIndex == 100) {
            alarm = this;
        }
        return alarm;
    }

    public String getWeatherOpenWeatherKey() {
        if (weatherOpenWeatherKey == null) {
            weatherOpenWeatherKey = "";
        }
        return weatherOpenWeatherKey;
    }


    public int getWorkoutStepsLastCount() {
        return workoutStepsLastCount;
    }


    public boolean isMiliVolgaBand() {
        return isMiliHawkFamily() && ((isBandSourceUnset() && getMiBandName().contains("gtr") && getMiBandName().endsWith("2") && getMiBandName().contains("sim")) || (bandSource == DeviceModel.MILI_VOLGA.getCode()
                || bandSource == DeviceModel.MILI_VOLGA_W.getCode()));
    }

    public boolean isButtonDisplaySongTitle() {
        return buttonDisplaySongTitle;
    }

    public boolean isDisableHomeWorkout() {
        return disableHomeWorkout;
    }

    public boolean isHeartAlertBeforeMeasure() {
        return heartAlertBeforeMeasure;
    }

    public boolean isMiBand2GoalNotifications() {
        return miBand2GoalNotifications;
    }

    public boolean isPhoneBand() {
        return bandSource == DeviceModel.phoneCode;
    }

    public boolean isTransliterationNotificationText() {
        return transliterationNotificationText;
    }

    public boolean isWorkoutAssistanceRunnerSet() {
        return workoutAssistanceRunnerSet;
    }

    public boolean isEnabledWhen(boolean preference) {
        return preference && isSmartFeatureEnabled();
    }


    public void setAppCallIncoming(IncomingCallAlert appCallIncoming) {
        this.appCallIncoming = appCallIncoming;
    }

    public void setButtonForceMode(boolean buttonForceMode) {
        this.buttonForceMode = buttonForceMode;
    }

    public void setDisableHomeHelp(boolean disableHomeHelp) {
        this.disableHomeHelp = disableHomeHelp;
    }

    public void setFirmwareMiBand2TooOldAlertShowedHeart(boolean firmwareMiBand2TooOldAlertShowedHeart) {
        this.firmwareMiBand2TooOldAlertShowedHeart = firmwareMiBand2TooOldAlertShowedHeart;
    }

    public void setHeartMonitorPeriodStart(long heartMonitorPeriodStart) {
        this.heartMonitorPeriodStart = heartMonitorPeriodStart;
    }

    public void setLastMissingDataSyncWarning(long lastMissingDataSyncWarning) {
        this.lastMissingDataSyncWarning = lastMissingDataSyncWarning;
    }

    public void setMiBandVersion(int miBandVersion) {
        this.miBandVersion = miBandVersion;
    }

    public void setObbeLiaMinutes(int obbeLiaMinutes) {
        this.obbeLiaMinutes = obbeLiaMinutes;
    }

    public void setSleepingTime(boolean sleepingTime) {
        this.sleepingTime = sleepingTime;
    }

    public void setWakeUpButtonSnooze(boolean wakeUpButtonSnooze) {
        this.wakeUpButtonSnooze = wakeUpButtonSnooze;
    }

    /**
     * The input is taken in kilograms. With the lb unit it is converted before storing, so 70
     * becomes round(154.32) = 154. The stored weight is always a whole number.
     */
    public void setWeightValue(double weightValue) {
        if (weightProfileUnit == 1) {
            this.weight = (int) Math.round(weightValue * 2.20462D);
        } else {
            this.weight = (int) Math.round(weightValue);
        }
    }

    public void setWorkoutHeartAlertLowTTS(boolean workoutHeartAlertLowTTS) {
        this.workoutHeartAlertLowTTS = workoutHeartAlertLowTTS;
    }

    /**
     * Builds a 16-byte profile when a birthday is set, else a 20-byte one. Multi-byte fields are
     * little-endian, and the result is left in userInfo.
     */
    public void buildUserInfo(Context context, boolean realWeight) {
        long bandTime = getMiBandUserID();
        if (isVisible()) {


            byte[] data = new byte[16];
            data[0] = 'O';
            data[1] = 0;
            data[2] = 0;
            // Year 1990 (0x07C6) is stored as 0xC6 then 0x07.
            data[3] = (byte) (birthdayYear & 0xFF);
            data[4] = (byte) ((birthdayYear >> 8) & 0xFF);
            // The stored month is zero-based, so 1 is added.
            data[5] = (byte) (birthdayMonth + 1);
            data[6] = getBirthdayDay();
            data[7] = (byte) (gender ? 1 : 0);
            data[8] = (byte) (getMaxValue() & 0xFF);
            data[9] = (byte) ((getMaxValue() >> 8) & 0xFF);
            // The weight is scaled by 200 into 16 bits, so 70 gives 14000. Values above 327 wrap.
            int weightData = getWeightInProfileUnit() * 200;
            data[10] = (byte) (weightData & 0xFF);
            data[11] = (byte) ((weightData >> 8) & 0xFF);

            // Only the low 32 bits of the band time are written.
            data[12] = (byte) (bandTime & 0xFF);
            data[13] = (byte) ((bandTime >> 8) & 0xFF);
            data[14] = (byte) ((bandTime >> 16) & 0xFF);
            data[15] = (byte) ((bandTime >> 24) & 0xFF);


            this.userInfo = data;
        } else {
            String miBand2Mac = miBandMAC;
            String sTimeStamp = bandTime + "";
            byte mac2[] = sTimeStamp.getBytes();

            // Without a MAC or a non-zero band time, userInfo is left as it was.
            if (miBand2Mac == null) {
                return;
            }

            if (miBand2Mac.length() == 0 || bandTime == 0) {
                return;
            }

            // Time Stamp
            byte data[] = new byte[20];
            data[0] = (byte) (bandTime & 0xFF);
            data[1] = (byte) ((bandTime >> 8) & 0xFF);
            data[2] = (byte) ((bandTime >> 16) & 0xFF);
            data[3] = (byte) ((bandTime >> 24) & 0xFF);

            data[4] = (byte) (gender ? 1 : 0);

            int age = getAge(!realWeight);
            data[5] = (byte) (age & 0xFF);
            // Age and getMaxValue() each keep only their low byte here.
            data[6] = (byte) (getMaxValue());

            int weightData = getWeightInProfileUnit();
            data[7] = (byte) weightData;

            data[8] = 0;


            // Bytes 9 and 10 stay 0 unless the band is version 3 or runs band-5 firmware.
            if (isMiBandVersion3() || isBand5Firmware()) {

                if (deviceFeature == 0) {
                    data[9] = getFirmwareMajorVersion();
                } else {
                    data[9] = (byte) (deviceFeature & 0xFF);
                }

                data[10] = (byte) (deviceAppearance & 0xFF);
            }


            // The decimal digits of the band time go from byte 11 on. Bytes 11-19 can take at most
            // nine digits, and byte 19 is then overwritten by the checksum.
            int offset = 11;

            for (int i = 0; i < mac2.length; i++) {
                if (i < (20 - offset)) {
                    data[i + offset] = mac2[i];
                }
            }

            // Only bytes 0-18 are checksummed, so a digit written into byte 19 is excluded.
            byte[] realData = new byte[19];
            for (int i = 0; i < 19; i++) {
                realData[i] = data[i];
            }

            // Checksum of the first 19 bytes, xored with the last byte of the MAC
            String key = miBand2Mac.substring(miBand2Mac.length() - 2, miBand2Mac.length());
            data[19] = (byte) ((AppUtils.crc8Checksum(realData)) ^ Integer.decode("0x" + key));
            this.userInfo = data;

        }
    }

    public DeviceInfo getBandInfo() {
        if (bandInfo == null) {
            bandInfo = new DeviceInfo();
        }
        return bandInfo;
    }

    public VibrationPattern getButtonVibrateBefore() {
        if (buttonVibrateBefore == null) {
            buttonVibrateBefore = new VibrationPattern();
        }
        return buttonVibrateBefore;
    }


    public long getHeartMonitorPeriodStart() {
        return heartMonitorPeriodStart;
    }

    /**
     * 0 counts as unset and is replaced by 28 and saved.
     */
    public int getMenstruationCycleDays() {
        if (menstruationCycleDays == 0) {
            menstruationCycleDays = 28;
        }
        return menstruationCycleDays;
    }


    public int getNotificationBackgroundColor() {
        return notificationBackgroundColor;
    }

    public SmartAlarm getSmartAlarm1() {
        if (smartAlarm1 == null) {
            smartAlarm1 = new SmartAlarm(0);
        }
        return smartAlarm1;
    }


    /**
     * Provider 0 with an empty OpenWeather key is switched to provider 3 and saved.
     */
    public int getWeatherProvider() {
        if (weatherProvider == 0 && isWeatherKeyEmpty()) {
            weatherProvider = 3;
        }
        return weatherProvider;
    }


    public int getWorkoutStepsStart() {
        return workoutStepsStart;
    }


    /**
     * The same name test as the Hamburg check, but it requires neither "2e" nor "2 e", or a Lisbon
     * model code.
     */
    public boolean isGtr2NonEBand() {
        return isMiliHawkFamily() && ((isBandSourceUnset() && getMiBandName().contains("gtr") && getMiBandName().endsWith("2") && !getMiBandName().contains("2e") && !getMiBandName().contains("2 e")) ||
                (bandSource == DeviceModel.MILI_LISBON.getCode()
                        || bandSource == DeviceModel.MILI_LISBON_W.getCode()));
    }

    public boolean isButtonDisplaySongTitleIncludeNotifTitle() {
        return buttonDisplaySongTitleIncludeNotifTitle;
    }

    public boolean isDisableNotifyFriend() {
        return disableNotifyFriend;
    }

    public boolean isHeartAlertHigh() {
        return heartAlertHigh;
    }

    public boolean isMiBand2NotificationLost() {
        return miBand2NotificationLost;
    }
/**
 * Preference model that is stored through Gson and Serializable and passed as a Parcelable; fields
 * tagged RuntimeFieldTag hold state gathered at run time rather than user choices.
 */

    public boolean isPowerModeOne() {
        return powerMode == 1;
    }

    public boolean isTurnOnBluetoothAutomatically() {
        return turnOnBluetoothAutomatically;
    }

    public boolean isWorkoutAssistanceRunnerTTS() {
        return workoutAssistanceRunnerTTS;
    }

    public boolean isAnySupportedBandFamily() {
        return isPanguBand6() || isKongmingFamilyBand() || isMiliCincoFamily() || isVergeDevice() || isMiliHawkFamily()
                || isMiliBandFamily() || isMiliPeytoDevice() || isTonlesapBand() || isComoBand() || isMiliVultureBand()
                || isMiAnetoOrAresDevice() || isMiliBandFamily2() || isVeniceBand() || isBandNeoOrTokyo() || isMiliBlancFamily();
    }

    public void setAppStatsConsentDenied(boolean appStatsConsentDenied) {
        this.appStatsConsentDenied = appStatsConsentDenied;
    }

    public void setButtonHeartModeZeroOnly(boolean buttonHeartModeZeroOnly) {
        this.buttonHeartModeZeroOnly = buttonHeartModeZeroOnly;
    }

    public void setDisableHomeObbeLia(boolean disableHomeObbeLia) {
        this.disableHomeObbeLia = disableHomeObbeLia;
    }

    public void setFirmwareOtherVersion(DeviceRecord firmwareOtherVersion) {
        this.firmwareOtherVersion = firmwareOtherVersion;
    }

    public void setHeartMonitorRangeFilter(boolean heartMonitorRangeFilter) {
        this.heartMonitorRangeFilter = heartMonitorRangeFilter;
    }

    public void setLastObbeLiaStart(long lastObbeLiaStart) {
        this.lastObbeLiaStart = lastObbeLiaStart;
    }

    public void setMiFitAppForce(boolean miFitAppForce) {
        this.miFitAppForce = miFitAppForce;
    }

    public void setObbeLiaSilenceModeDisable(boolean obbeLiaSilenceModeDisable) {
        this.obbeLiaSilenceModeDisable = obbeLiaSilenceModeDisable;
    }

    public void setSleepingTimeDisableDisplay(boolean sleepingTimeDisableDisplay) {
        this.sleepingTimeDisableDisplay = sleepingTimeDisableDisplay;
    }

    public void setWakeUpCustomPattern(String wakeUpCustomPattern) {
        this.wakeUpCustomPattern = wakeUpCustomPattern;
    }

    public void setWeightGoal(double weightGoal) {
        this.weightGoal = weightGoal;
    }

    public void setWorkoutHeartAlertLowValue(int workoutHeartAlertLowValue) {
        this.workoutHeartAlertLowValue = workoutHeartAlertLowValue;
    }

    @Override
    public void setLastSyncTime(long wakeUpNextSmartAlarmNextCheckSaved) {
        this.wakeUpNextSmartAlarmNextCheckSaved = wakeUpNextSmartAlarmNextCheckSaved;
    }

    public int getWorkoutElapsedSeconds() {
        // Starts from the stored pause total; while a pause is running, the seconds since the last
        // pause timestamp are added on top. For example, 120 stored plus 45 seconds into the
        // current pause gives 165.
        int totalSeconds = getWorkoutPauseTotalSeconds();
        if (isWorkoutPause()) {
            Date now = new Date();
            // The millisecond difference is divided by 1000 before the cast, so part-seconds are
            // dropped.
            totalSeconds += (int) ((now.getTime() - getWorkoutPauseLast()) / 1000);
        }
        return totalSeconds;
    }

    public int getBandLockerTime() {
        // Zero means unset and becomes 600 seconds, ten minutes. The default is written back, so a
        // stored zero can never be returned.
        if (bandLockerTime == 0) bandLockerTime = 10 * 60;
        return bandLockerTime;
    }

    public int getCalendarsAndroidAllDayTime() {
        // The value is minutes after midnight. The default of 540 is 09:00.
        if (calendarsAndroidAllDayTime == 0)
            calendarsAndroidAllDayTime = 9 * 60; // 09AM
        return calendarsAndroidAllDayTime;
    }

    public int getHeartMonitorRangeFilterEnd() {
        return heartMonitorRangeFilterEnd;
    }

    public long getMenstruationLastDate() {
        return menstruationLastDate;
    }

    public int getNotificationBackgroundColorCustom() {
        return notificationBackgroundColorCustom;
    }

    /**
     * Created on first access with id 1 so callers never get null; getSmartAlarm3 and
     * getSmartAlarm4 use ids 3 and 4.
     */
    public SmartAlarm getSmartAlarm2() {
        if (smartAlarm2 == null) {
            smartAlarm2 = new SmartAlarm(1);
        }
        return smartAlarm2;
    }

    public String getWeatherSunRiseSet() {
        return weatherSunRiseSet;
    }

    public int getWorkoutTimeOffset() {
        return workoutTimeOffset;
    }

    public boolean isSleepTrackingEnabled() {
        return isGtr2NonEBand() || isMiliNewtonBand();
    }

    public boolean isButtonFindMyPhoneActionEnabled() {
        return buttonFindMyPhoneActionEnabled;
    }

    public boolean isDisableSaveConfirmation() {
        return disableSaveConfirmation;
    }

    public boolean isHeartAlertLow() {
        return heartAlertLow;
    }

    public boolean isMiBand2Wrist() {
        return miBand2Wrist;
    }

    public boolean isPowerModeTen() {
        return powerMode == 10;
    }

    public boolean isTurnOnBluetoothAutomaticallyApp() {
        return turnOnBluetoothAutomaticallyApp;
    }

    public boolean isWorkoutAssistanceTimer2ShowValue() {
        return workoutAssistanceTimer2ShowValue;
    }

    /**
     * Como bands qualify only when the band is not the W variant.
     */
    public boolean hasHeartAlertEnabled() {
        return isPanguBand6() || isKongmingFamilyBand() || isBandModel34() || isMiliPeytoDevice() || isMiliBandFamily2() || isBandNeoOrTokyo() || (isComoBand() && !isComoBandW());
    }

    public void setAppTheme(int appTheme) {
        this.appTheme = appTheme;
    }

    /**
     * Bands that can run workouts but do not allow performance mode are always forced to
     * double-press mode, and the requested value is ignored.
     */
    public void setButtonMode(int buttonMode) {
        this.buttonMode = isWorkoutCapable() && !isButtonPerformanceModeAllow() ? ButtonActionHelper.STATE_DOUBLE : buttonMode;
    }

    public void setDisableHomeReminder(boolean disableHomeReminder) {
        this.disableHomeReminder = disableHomeReminder;
    }

    /**
     * Order matters here: the version is normalised first, then copied into the user info bytes,
     * and the band model is detected last so detection sees the stored value.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        storeFirmwareVersion(firmwareVersion);
        if (!isSmartFeatureEnabled() && !isVisible()) {
            // The length check guards the write to index 9; a null array or one of ten bytes or
            // fewer is left untouched.
            if (userInfo != null && userInfo.length > 10) {
                userInfo[9] = getFirmwareMajorVersion();
            }
        }
        detectMiBandVersion();

    }

    public void setHeartMonitorRangeFilterEnd(int heartMonitorRangeFilterEnd) {
        this.heartMonitorRangeFilterEnd = heartMonitorRangeFilterEnd;
    }

    public void setLastWorkoutEnd(long lastWorkoutEnd) {
        this.lastWorkoutEnd = lastWorkoutEnd;
    }

    public void setMiFitAutoStart(boolean miFitAutoStart) {
        this.miFitAutoStart = miFitAutoStart;
    }

    public void setProfileIconUrl(String profileIconUrl) {
        this.profileIconUrl = profileIconUrl;
    }

    public void setSleepingTimeDisableDisplayWeekend(boolean sleepingTimeDisableDisplayWeekend) {
        this.sleepingTimeDisableDisplayWeekend = sleepingTimeDisableDisplayWeekend;
    }

    /**
     * Alarm check state is cleared only when the value actually changes; setting the same value
     * again keeps the saved next-check time and the last run.
     */
    public void setWakeUpEnabled(boolean wakeUpEnabled) {
        if (this.wakeUpEnabled != wakeUpEnabled) {
            wakeUpNextSmartAlarmNextCheckSaved = 0;
            wakeUpLastAlarmRunned = 0; //Reset alarm check state when toggling
        }
        this.wakeUpEnabled = wakeUpEnabled;
    }

    public void setWeightGoalGain(boolean weightGoalGain) {
        this.weightGoalGain = weightGoalGain;
    }

    public void setWorkoutHeartAlertZones(boolean workoutHeartAlertZones) {
        this.workoutHeartAlertZones = workoutHeartAlertZones;
    }

    /**
     * Steps through the map types in a fixed ring: 2, 32, 3, 4, 1 and back to 2. Both 0 and 1 lead
     * to 2, so an unset value joins the ring there. Any value outside the ring is left as it is.
     */
    public void cycleMapsType() {
        if (mapsType == 0 || mapsType == 1) {
            mapsType = 2;
        } else if (mapsType == 2) {
            mapsType = 32;
        } else if (mapsType == 32) {
            mapsType = 3;
        } else if (mapsType == 3) {
            mapsType = 4;
        } else if (mapsType == 4) {
            mapsType = 1;
        }
    }

    /**
     * Never returns null. An unset order becomes an empty array and is kept.
     */
    public int[] getBandMenuMoreOrder() {
        if (bandMenuMoreOrder == null) bandMenuMoreOrder = new int[0];
        return bandMenuMoreOrder;
    }

    /**
     * Whole hours of the all-day time. For example, 570 minutes gives 9.
     */
    public int getAllDayHours() {
        return getCalendarsAndroidAllDayTime() / 60;
    }

    public int getHeartMonitorRangeFilterStart() {
        return heartMonitorRangeFilterStart;
    }

    /**
     * Zero is treated as unset and becomes 4. The default is written back.
     */
    public int getMenstruationPeriodDays() {
        if (menstruationPeriodDays == 0)
            menstruationPeriodDays = 4;
        return menstruationPeriodDays;
    }

    public int getNotificationHeartMode() {
        return notificationHeartMode;
    }

    public SmartAlarm getSmartAlarm3() {
        if (smartAlarm3 == null) {
            smartAlarm3 = new SmartAlarm(3);
        }
        return smartAlarm3;
    }

    /**
     * Zero means unset and becomes 360 minutes, six hours. A stored 30 is raised to 60, so the
     * interval never stays at half an hour. Both changes are written back to the field.
     */
    public int getWeatherUpdateInterval() {
        if (weatherUpdateInterval == 0) {
            weatherUpdateInterval = 12 * 30; //6 hours
        } else if (weatherUpdateInterval == 30) {
            weatherUpdateInterval = 60; //1h
        }
        return weatherUpdateInterval;

    }

    public int getWorkoutType() {
        return workoutType;
    }

    /**
     * Needs both the family check and one of the six listed model codes, so a family member with
     * any other code returns false.
     */
    public boolean isMiliHawkBand() {
        return isMiliHawkFamily() && (bandSource == DeviceModel.MILI_HAWK.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_W.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_L.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_WL.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_SWK.getCode() ||
                bandSource == DeviceModel.MILI_HAWK_SWK_W.getCode()
        );
    }

    public boolean isButtonForceMode() {
        return buttonForceMode;
    }

    public boolean isDisableScreenRotation() {
        return disableScreenRotation;
    }

    public boolean isHeartGraphCollapse() {
        return heartGraphCollapse;
    }

    public boolean isMiBand2WristSwitchInfo() {
        return miBand2WristSwitchInfo;
    }

    public boolean isObbeLia() {
        return obbeLia;
    }

    public boolean isTurnScreenOnNotification() {
        return turnScreenOnNotification;
    }

    public boolean isWorkoutAssistanceTimer2TTS() {
        return workoutAssistanceTimer2TTS;
    }

    /**
     * At least one data type must be set to auto-sync and the sync period must be positive; a zero
     * period turns all syncing off.
     */
    public boolean isGoogleFitSyncActive() {
        return (stepsSyncGFitAuto || sleepSyncGFitAuto || heartSyncGFitAuto || weightSyncGFitAuto) && getGfitAutoSyncPeriod() > 0;
    }

    public void setAutoReconnectInterval(int autoReconnectInterval) {
        this.autoReconnectInterval = autoReconnectInterval;
    }

    public void setButtonMusicDisable(boolean buttonMusicDisable) {
        this.buttonMusicDisable = buttonMusicDisable;
    }

    public void setDisableHomeSleep(boolean disableHomeSleep) {
        this.disableHomeSleep = disableHomeSleep;
    }

    public void storeFirmwareVersion(String version) {
        if (version == null) {
            return;
        }
        firmwareVersion = version.replace("V.", "").replace("V", "").replace(" ", "").trim();
    }

    public void setHeartMonitorRangeFilterStart(int heartMonitorRangeFilterStart) {
        this.heartMonitorRangeFilterStart = heartMonitorRangeFilterStart;
    }

    public void setLastWorkoutStart(long lastWorkoutStart) {
        this.lastWorkoutStart = lastWorkoutStart;
    }

    /**
     * The forced value is stored even when the context is null; only the companion app checks need
     * a context.
     */
    public void updateMiFitInstalled(Context context, int miFitInstalledForce) {
        this.miFitInstalledForce = miFitInstalledForce;
        if (context != null) {
            // A forced value of 2 counts as not installed, whatever the package lookup says.
            boolean miFitInstalled = miFitInstalledForce != 2 && CompanionAppHelper.isMiFitInstalled(context);
            if (miFitInstalled) {
                // The flag can stay set only when the package is enabled and its version code is
                // at least 32099; every other path clears it.
                if (AppUtils.isPackageEnabled(context, StringTable.fontFamilyName)
                        && AppUtils.getAppVersionCode(context, StringTable.fontStyleName) >= 32099) {
                    miFitAppForce = miFitAppForce;
                } else {
                    miFitAppForce = false;
                }
            } else {
                miFitAppForce = false;
            }
        }
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setSleepingTimeEnd(Calendar sleepingTimeEnd) {
        this.sleepingTimeEnd = sleepingTimeEnd;
    }

    public void setWakeUpInitialSteps(int wakeUpInitialSteps) {
        this.wakeUpInitialSteps = wakeUpInitialSteps;
    }

    public void setWeightGraphBodyFat(boolean weightGraphBodyFat) {
        this.weightGraphBodyFat = weightGraphBodyFat;
    }

    public void setWorkoutHeartAlertZonesDisplay(boolean workoutHeartAlertZonesDisplay) {
        this.workoutHeartAlertZonesDisplay = workoutHeartAlertZonesDisplay;
    }

    public void removeMessageNotice(MessageNotice notice) {
        getMessagesUser().remove(notice);
    }

    public byte[] getBandMenuSound() {
        return bandMenuSound;
    }

    /**
     * Minutes left after the whole hours. For example, 570 gives 570 - 9*60 = 30.
     */
    public int getCalendarsAndroidAllDayMinutes() {
        return getCalendarsAndroidAllDayTime() - getAllDayHours() * 60;
    }

    /**
     * Zero means no custom colour, so the resource default is returned. That default is not
     * stored, so a later theme or context change still applies.
     */
    public int getHeartZone1Color(Context context) {
        if (heartZone1Color == 0) {
            return ContextCompat.getColor(context, R.color.heartZone1Default);
        }
        return heartZone1Color;
    }

    /**
     * Zero is treated as unset and becomes 2. The default is written back.
     */
    public int getMenstruationStartBandNotify() {
        if (menstruationStartBandNotify == 0)
            menstruationStartBandNotify = 2;
        return menstruationStartBandNotify;
    }

    public int getNotificationIconStyle() {
        return notificationIconStyle;
    }

    public SmartAlarm getSmartAlarm4() {
        if (smartAlarm4 == null) {
            smartAlarm4 = new SmartAlarm(4);
        }
        return smartAlarm4;
    }

    /**
     * Empty or null falls back to the Calendar constants for Saturday and Sunday joined as digits,
     * which gives "71". Each character is a day number.
     */
    public String getWeekendDays() {
        if (TextUtils.isEmpty(weekendDays)) {
            weekendDays = String.valueOf(Calendar.SATURDAY) + String.valueOf(Calendar.SUNDAY);
        }
        return weekendDays;
    }

    public int getWorkoutTypeCompareMain() {
        return workoutTypeCompareMain;
    }

    /**
     * Falcon models belong to the same family check as Hawk, but are told apart by their own four
     * codes.
     */
    public boolean isMiliFalconBand() {
        return isMiliHawkFamily() && (bandSource == DeviceModel.MILI_FALCON.getCode() ||
                bandSource == DeviceModel.MILI_FALCON_W.getCode() ||
                bandSource == DeviceModel.MILI_FALCON_L.getCode() ||
                bandSource == DeviceModel.MILI_FALCON_WL.getCode()
        );

    }

    /**
     * Zero-only heart mode applies only in double-press mode and when not blocked; otherwise the
     * stored flag is ignored.
     */
    public boolean isHeartModeZeroOnlyActive() {
        if (getButtonMode() != ButtonActionHelper.STATE_DOUBLE) return false;
        if (isBlocked()) return false;
        return buttonHeartModeZeroOnly;
    }

    public boolean isDisableShop() {
        return disableShop;
    }

    public boolean isHeartGraphHideDiff() {
        return heartGraphHideDiff;
    }

    /**
     * Needs the global flag as well as " 3" with its leading space in the band name.
     */
    public boolean isBandVersionThree() {
        return AppConstants.isFlagOn() && getMiBandName().contains(" 3");
    }

    public boolean isObbeLiaSilenceModeDisable() {
        return obbeLiaSilenceModeDisable;
    }

    public boolean isUnmanageConnection() {
        return unmanageConnection;
    }

    public boolean isWorkoutAssistanceTimerDisplaySet() {
        return workoutAssistanceTimerDisplaySet;
    }

    // True when the sleep parser version or the firmware version allows the newer sleep data parsing
    public boolean supportsNewSleepParser() {
        if (sleepParserVersion == 8) {
            return true;
        }
        if (isVisible()) {
            return true;
        }
        String version = getFirmwareVersion();
        if (version.startsWith("5.15")) {
            return AppUtils.compareVersions(version, "5.15.12.10") >= 0;
        }
        if (version.startsWith("4.16")) {
            return AppUtils.compareVersions(version, "4.16.4.0") >= 0;
        }
        if (version.startsWith("1.0.12")) {
            return AppUtils.compareVersions(version, "1.0.12.0") >= 0;
        }
        return false;
    }

    public void setAutoRefreshWidget(boolean autoRefreshWidget) {
        this.autoRefreshWidget = autoRefreshWidget;
    }

    public void setButtonMusicExit(boolean buttonMusicExit) {
        this.buttonMusicExit = buttonMusicExit;
    }

    public void setDisableHomeSpo2(boolean disableHomeSpo2) {
        this.disableHomeSpo2 = disableHomeSpo2;
    }

    public void setForceBluetoothRestart(boolean forceBluetoothRestart) {
        this.forceBluetoothRestart = forceBluetoothRestart;
    }

    public void setHeartMonitorTrackActivities(boolean heartMonitorTrackActivities) {
        this.heartMonitorTrackActivities = heartMonitorTrackActivities;
    }

    public void setLauncherTheme(int launcherTheme) {
        this.launcherTheme = launcherTheme;
    }

    public void setMiband2NotificationLostEnd(int miband2NotificationLostEnd) {
        this.miband2NotificationLostEnd = miband2NotificationLostEnd;
    }

    public void setProfiles(ArrayList<UserPreferences> profiles) {
        this.profiles = profiles;
    }

    public void setSleepingTimeEndWeekend(Calendar sleepingTimeEndWeekend) {
        this.sleepingTimeEndWeekend = sleepingTimeEndWeekend;
    }

    public void setWakeUpRepeat(boolean wakeUpRepeat) {
        this.wakeUpRepeat = wakeUpRepeat;
    }

    public void setWeightGraphCollapse(boolean weightGraphCollapse) {
        this.weightGraphCollapse = weightGraphCollapse;
    }

    public void setWorkoutHeartAlertZonesTTS(boolean workoutHeartAlertZonesTTS) {
        this.workoutHeartAlertZonesTTS = workoutHeartAlertZonesTTS;
    }

    /**
     * The label is always the wake-up string, whatever this instance holds.
     */
    @Override
    public String getStatusText(Context context) {
        return context.getString(R.string.wakeup);
    }

    /**
     * Clears the stored workout profiles and puts every workout option back to its default.
     * Vibration profiles and the button timer get fresh objects, so references taken earlier no
     * longer change with these settings.
     */
    public void resetWorkoutSettings() {
        mWorkoutProfiles.clear();
        workoutMode = 0;
        workoutAssistanceRunnerSet = false;
        workoutAssistanceRunnerDisplaySet = false;
        workoutAssistancePaceSet = false;
        workoutAssistancePaceTTSSet = false;
        workoutAssistancePaceSlowSet = false;
        workoutAssistancePaceSlowTTSSet = false;
        workoutAssistancePaceSlowValue = 0;
        workoutAssistancePaceSlowRepeat = 0;
        workoutAssistanceRunner = 0;
        workoutAssistanceTimerSet = false;
        workoutAssistanceTimerSecondSet = false;
        workoutAssistanceTimerDisplaySet = false;
        workoutAssistanceHeartDisplaySet = false;
        workoutAssistanceTimer = 0;
        workoutAssistanceTimerSecond = 0;
        workoutAssistanceTimerDisplay = 0;
        workoutAssistanceRunnerVibr = new VibrationPattern();
        workoutAssistanceTimerVibr = new VibrationPattern();
        workoutAssistanceTimerSecondVibr = new VibrationPattern();
        workoutGPS = false;
        workoutHeartDisable = false;
        workoutHeartAlertHigh = false;
        workoutHeartAlertHighValue = 0;
        workoutHeartAlertHighVibr = new VibrationPattern();
        workoutHeartAlertLow = false;
        workoutHeartAlertLowValue = 0;
        workoutHeartAlertLowVibr = new VibrationPattern();
        workoutAssistanceRunnerLast = 0;
        workoutHeartRangeFilter = false;
        workoutHeartRangeFilterStart = 0;
        workoutHeartRangeFilterEnd = 0;
        workoutHeartFilterPerc = false;
        workoutGoogleFitSync = false;
        workoutStravaSync = false;
        workoutButtonActionEnabled = false;
        workoutButtonAction = 0;
        workoutButtonTimer = new TimerReminder();
        workoutAssistanceRunnerTTS = false;
        workoutAssistanceTimerTTS = false;
        workoutAssistanceTimer2TTS = false;
        workoutAssistanceTimerShowValue = false;
        workoutAssistanceTimer2ShowValue = false;
        workoutHeartAlertHighTTS = false;
        workoutHeartAlertLowTTS = false;
        workoutHeartAlertHighDisplay = false;
        workoutHeartAlertLowDisplay = false;
        workoutIgnoreNotifications = false;
        workoutButtonVibrationFeedback = false;
        workoutHeartAlertZones = false;
        workoutHeartAlertZonesVibr = new VibrationPattern();
        workoutHeartAlertZonesTTS = false;
        workoutHeartAlertZonesDisplay = false;
        workoutStepLengthCustom = false;
        workoutStepLength = 0.0;
        workoutAutoSyncStrava = false;
        workoutWithoutApp = false;
        workoutBandLockScreen = false;
        workoutAutoPause = false;
        // The auto-pause speed goes back to 1, not 0, unlike the other numeric fields here.
        workoutAutoPauseSpeed = 1;
    }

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
    public int getTargetCount() {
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
            return ContextCompat.getColor(context, R.color.heartZone6Default);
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
        double weight = SyncPreferences.getWeightLast(context);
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

    public VibrationPattern getNotificationsDefaultVibration() {
        // The mode is forced to 0 on every read, including on an instance that was already stored,
        // so any mode set earlier on this object is overwritten.
        if (notificationsDefaultVibration == null)
            notificationsDefaultVibration = new VibrationPattern();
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
    public int getTotal() {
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

    public CustomNotification getNotifyFriend(Context context) {
        // Built lazily from a localized string. The first context's locale fixes the stored title,
        // and later calls with another locale do not change it.
        if (notifyFriend == null)
            notifyFriend = new CustomNotification(context.getString(R.string.notify_friend_short));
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

    public HashMap<String, List<SimpleNotification>> getAppsCustomToNotify() {
        return mAppsCustomToNotify;
    }

    public boolean isAmazfitMenuDisplayMusic() {
        return amazfitMenuDisplayMusic;
    }

    public boolean isButtonMuteCall() {
        return buttonMuteCall;
    }

    public boolean isDisableTabCall() {
        return disableTabCall;
    }

    public boolean isHeartMonitorEnabledLast() {
        return heartMonitorEnabledLast;
    }

    public boolean isWorkoutCapable() {
        // Workout support follows only from band version two or three.
        return isBandVersionThree() || isBand2Series();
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

    // Scale type: 3 for unset or Mi scale address prefixes, 8 for yunmai scales, 4 otherwise
    public final int getWeightScaleType() {
        // No scale MAC stored gives type 3.
        if (weightMiScaleMAC == null) {
            return 3;
        }
        // The name test runs before the MAC test and is case-sensitive, so "yunmai" wins even when
        // the MAC has one of the prefixes below.
        if (weightScaleName != null && !weightScaleName.isEmpty() && weightScaleName.contains("yunmai")) {
            return 8;
        }
        String mac = weightMiScaleMAC.toLowerCase();
        // The MAC is lowercased first. For example "C8:0F:10:AA:BB:CC" gives 3, and any other
        // prefix gives 4.
        return !mac.startsWith("88:0f:10") && !mac.startsWith("c8:0f:10") ? 4 : 3;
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
            deviceProductID = DeviceModel.getSecondValue(getBandInfo());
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
            deviceProductVersion = DeviceModel.getThirdValue(getBandInfo());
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

    public void setWorkoutAssistancePaceSlowSet(boolean workoutAssistancePaceSlowSet) {
        this.workoutAssistancePaceSlowSet = workoutAssistancePaceSlowSet;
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

    /** The user's age in years from the stored birth year. */
    public int getAge() {
        return getAge(false);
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
        return getFirmwareVersion().toLowerCase().contains("qogir")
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
        return isBandVersionThree() || isKongmingFamilyBand() || isMiliCincoFamily() || isMiliBandSupported() || isVeniceBand();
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
                ProfileSync.upsertProfile(this, json);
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
        } catch (Throwable e) {
            AppUtils.reportThrowable(e);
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
/**
 * Stores the user's settings and band identity. Many getters lazily replace a null or zero field
 * with a default and write it back, so the first read changes the stored state and later reads
 * return the same instance.
 */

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
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_ONYX.getCode() || bandSource == DeviceModel.MILI_ONYX_W.getCode()
                || bandSource == DeviceModel.MILI_CORSICA.getCode() || bandSource == DeviceModel.MILI_CORSICA_W.getCode()
                || bandSource == DeviceModel.MILI_OSPREY.getCode() || bandSource == DeviceModel.MILI_OSPREY_W.getCode()
                || isBandSourceUnset() && getMiBandName().contains(StringTable.MILI_FAMILY_NAME));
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
    public int getCountB() {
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
        return customFontRussianMode && AppConstants.isFlagOn() && isBand2Series();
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
        return AppConstants.isFlagOn() && (bandSource <= 0 && getMiBandName().toLowerCase().contains("mi color")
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
    public int getKind() {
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
        // Null and empty both map to "0", so callers always get a non-null, parseable-looking
        // version string.
        if (firmwareVersion != null && !firmwareVersion.equals("")) {
            return firmwareVersion;
        }
        return "0";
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
    public int getCountC() {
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
            (alexaAppNotification = new NotificationRule(StringTable.ALEXA_PACKAGE_NAME)).setDisabled(false);
            alexaAppNotification.setDisplayTextEnabled(true);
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
            NotificationRule notificationRule = new NotificationRule(StringTable.ALEXA_PACKAGE_NAME);
            notificationRule.setDisabled(false);
            notificationRule.setDisplayTextEnabled(true);
            notificationRule.setDisplayText(context.getString(R.string.alexa_notif_text_example));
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
// Getters, setters and helpers for the settings, with the lazily created collections and the tests on the band family.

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

    public long getMinDelay() {
        return minDelay;
    }


    public boolean isAlexaPlaySpeech() {
        return alexaPlaySpeech;
    }

    public boolean isAutoSyncDataMiBand() {
        return autoSyncDataMiBand;
    }

    public boolean isDisableBottomBar() {
        return disableBottomBar;
    }

    public boolean isFirmwareAlternativeMethod() {
        return firmwareAlternativeMethod;
    }

    public boolean isFirmwareAlternativeMethod2() {
        return firmwareAlternativeMethod2;
    }

    public boolean isNotificationBackgroundColorCustomROM() {
        return notificationBackgroundColorCustomROM;
    }

    public boolean isSleepHeart() {
        return sleepHeart;
    }

    public boolean isWeatherDisable() {
        return weatherDisable;
    }

    public boolean isWorkoutHeartDisable() {
        return workoutHeartDisable;
    }

    /**
     * Uses the weekday window. On Saturday and Sunday it returns false when a separate weekend
     * schedule is enabled.
     */
    public boolean isInSleepWindow(long dateInMillis) {
        return isInSleepWindow(dateInMillis, false);
    }
    /**
     * Tests whether the clock time of dateInMillis falls in the main sleep window or in the
     * optional additional silent window. Both ends of each window count as inside. When
     * forceWeekendCheck is true, the weekend exclusion is skipped, so the weekday windows are
     * tested on any day.
     */
    public boolean isInSleepWindow(long dateInMillis, boolean forceWeekendCheck) {
        final Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(dateInMillis);

        // With a weekend schedule active, weekend days belong to isInWeekendSleepWindow, so this
        // window never claims them.
        if(!forceWeekendCheck && isSleepingTimeWeekend() && (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
            return false;
        } else {
            boolean sleepTime = false, additionalSleepTime = false;
            try {
                // Only hours and minutes are compared
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                // Formatting and then parsing each time reduces it to hour and minute on a single
                // common day. The date part of the stored Calendars therefore never affects the
                // comparison.
                Date currentDate = dateFormat.parse(dateFormat.format(c.getTime()));
                Date start = dateFormat.parse(dateFormat.format(sleepingTimeStart.getTime()));
                Date end = dateFormat.parse(dateFormat.format(sleepingTimeEnd.getTime()));

                // An end earlier than the start means the window crosses midnight. For example,
                // 22:00 to 07:00 contains 23:15 and 06:30 but not 12:00.
                boolean wrapping = end.before(start);

                if(wrapping) {
                    // When the window wraps, a time is inside if it is at or after the start, or
                    // at or before the end.
                    sleepTime = (currentDate.after(start) ||
                            currentDate.before(end) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end));
                } else {
                    // When the window does not wrap, the time must lie between the two ends. Equal
                    // start and end make a window of exactly that one minute.
                    sleepTime = (currentDate.after(start) &&
                            currentDate.before(end)) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end);
                }

                // The additional window is OR-ed with the main one, so it can only add silent
                // minutes, never remove them.
                if(isAdditionalSilentTime()) {
                    Date start1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeStart().getTime()));
                    Date end1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeEnd().getTime()));

                    wrapping = end1.before(start1);

                    if(wrapping) {
                        additionalSleepTime = (currentDate.after(start1) ||
                                currentDate.before(end1) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1));
                    } else {
                        additionalSleepTime = (currentDate.after(start1) &&
                                currentDate.before(end1)) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1);
                    }

                }
            } catch (Exception e) {
                // Any parse failure is printed and swallowed. The result then keeps whatever flags
                // were set before the failure, which are false by default.
                e.printStackTrace();
            }


            return sleepTime || additionalSleepTime;
        }

    }

    public String getShortMac() {
        // Builds a four-character tag from the last two octets of the MAC, without the separator.
        // For example, "AA:BB:CC:DD:EE:FF" has length 17, so it takes substring(12,14) "EE" plus
        // substring(15) "FF", giving "EEFF". The MAC must be at least 5 characters long, or
        // substring throws.
        return miBandMAC.substring(miBandMAC.length() - 5, miBandMAC.length() - 3) + miBandMAC.substring(miBandMAC.length() - 2);
    }

    /**
     * When visible, the mode only alternates between 0 and 3, and any other mode goes back to 0.
     * When not visible, it cycles 0 -> 2 -> 1 -> 3 -> 0, and values outside 0..3 are left
     * unchanged.
     */
    public void cycleMode() {
        if(isVisible()) {
            switch(getMode()) {
                case 0: setMode(3);break;
                case 3: setMode(0);break;
                default: setMode(0);break;
            }
        } else {
            switch(getMode()) {
                case 0: setMode(2);break;
                case 1: setMode(3);break;
                case 2: setMode(1);break;
                case 3: setMode(0);break;
            }
        }
    }

    @Override
    public boolean isEnabled3() {
        // Zero means the version has not been determined yet, so it is detected lazily on first
        // query.
        if(miBandVersion == 0) {
            detectMiBandVersion();
        }
        return miBandVersion == 2;
    }


    public ButtonAction getButtonMusicPlay() {
        if(buttonMusicPlay == null) {
            buttonMusicPlay = new ButtonAction();
        }
        // The type is forced on every call, so a stored action always reports this fixed type
        // whatever was deserialized.
        buttonMusicPlay.setType(201);
        return buttonMusicPlay;
    }


    public VibrationPattern getHeartAlertBeforeMeasureVibr() {
        if(heartAlertBeforeMeasureVibr == null) {
            heartAlertBeforeMeasureVibr = new VibrationPattern();
        }
        return heartAlertBeforeMeasureVibr;
    }

    public long getLastWorkoutEnd() {
        return lastWorkoutEnd;
    }

    public int getMibandChimeStart() {
        // Zero is treated as unset and replaced by 480 on read. As a result, 0 itself can never be
        // kept as a start value.
        if(mibandChimeStart == 0) {
            mibandChimeStart = 480;
        }
        return mibandChimeStart;
    }

    public Reminder getReminderToNotify(String key) {
        // Null or empty keys return null without touching the map.
        if(key != null && !key.isEmpty()) {
            return mRemindersToNotify.get(key);
        } else {
            return null;
        }
    }


    public int getWakeUpSnooze() {
        return wakeUpSnooze;
    }


    public TimerReminder getWorkoutButtonTimer() {
        if(workoutButtonTimer == null) {
            workoutButtonTimer = new TimerReminder();
        }
        return workoutButtonTimer;
    }



    public boolean isAlexaForwardSpeechDisable() {
        return alexaForwardSpeechDisable;
    }

    public boolean isBandDiscoverable() {
        return bandDiscoverable;
    }


    public boolean isDisableHomeAlarms() {
        return disableHomeAlarms;
    }



    public boolean isNotificationButtonProfiles() {
        return notificationButtonProfiles;
    }


    public boolean isSleepHeartRangeFilter() {
        return sleepHeartRangeFilter;
    }

    public boolean isWeatherLocationAuto() {
        return weatherLocationAuto;
    }



    public boolean isWorkoutHeartFilterPerc() {
        return workoutHeartFilterPerc;
    }


    public void setAlertLicenseCheck2(boolean alertLicenseCheck2) {
        this.alertLicenseCheck2 = alertLicenseCheck2;
    }


    public void setButtonAnswerCall(boolean buttonAnswerCall) {
        this.buttonAnswerCall = buttonAnswerCall;
    }

    public void setDataExportFileFormat(int dataExportFileFormat) {
        this.dataExportFileFormat = dataExportFileFormat;
    }


    public void setDisableTabWatchfaces(boolean disableTabWatchfaces) {
        this.disableTabWatchfaces = disableTabWatchfaces;
    }


    public void setHeartGraphInterval(int heartGraphInterval) {
        this.heartGraphInterval = heartGraphInterval;
    }



    public void setIdleAlertMorningEnd(int idleAlertMorningEnd) {
        this.idleAlertMorningEnd = idleAlertMorningEnd;
    }

    public void setIdleAlertMorningStart(int idleAlertMorningStart) {
        this.idleAlertMorningStart = idleAlertMorningStart;
    }



    public void setMiBandAuthKey(String miBandAuthKey) {
        // Drops a leading lowercase "0x", so "0x1234" is stored as "1234". An uppercase "0X"
        // prefix is kept as given. A null argument throws.
        this.miBandAuthKey = miBandAuthKey.startsWith("0x") ? miBandAuthKey.substring(2) : miBandAuthKey;
    }



    public void setNotificationNotifyPaddingStart(int notificationNotifyPaddingStart) {
        this.notificationNotifyPaddingStart = notificationNotifyPaddingStart;
    }

    public void setNotificationNotifyPaddingTop(int notificationNotifyPaddingTop) {
        this.notificationNotifyPaddingTop = notificationNotifyPaddingTop;
    }


    public void setSleepAsAndroidHeartMonitorDisable(boolean sleepAsAndroidHeartMonitorDisable) {
        this.sleepAsAndroidHeartMonitorDisable = sleepAsAndroidHeartMonitorDisable;
    }

    public void setSleepAsAndroidHeartMonitorInterval(int sleepAsAndroidHeartMonitorInterval) {
        this.sleepAsAndroidHeartMonitorInterval = sleepAsAndroidHeartMonitorInterval;
    }

    public void setSleepAsAndroidSnoozeButton(boolean sleepAsAndroidSnoozeButton) {
        this.sleepAsAndroidSnoozeButton = sleepAsAndroidSnoozeButton;
    }

    public void setTimer(TimerReminder timer) {
        this.timer = timer;
    }

    public long updateTimestampGenerated() {
        // Stores the current wall-clock time in milliseconds and returns that same value, so the
        // caller and the field always agree.
        this.timestampGenerated = (new Date()).getTime();
        return this.timestampGenerated;
    }

    public void setWeatherLat(double weatherLat) {
        this.weatherLat = weatherLat;
    }

    public void setWeatherLocation(String weatherLocation) {
        this.weatherLocation = weatherLocation;
    }


    public void setWorkoutAssistanceTimerTTS(boolean workoutAssistanceTimerTTS) {
        this.workoutAssistanceTimerTTS = workoutAssistanceTimerTTS;
    }


    public void setWorkoutAutoPause(boolean workoutAutoPause) {
        this.workoutAutoPause = workoutAutoPause;
    }


    public boolean toggleSleepGraphDayHeartDisable() {
        // Returns the new state after flipping.
        this.sleepGraphDayHeartDisable = !sleepGraphDayHeartDisable;
        return sleepGraphDayHeartDisable;
    }

    @Override
    public String getText() {
        // Falls back to the MAC when no profile name is set, which covers both null and "".
        if(TextUtils.isEmpty(profileName)) {
            return miBandMAC;
        } else {
            return getProfileName();
        }
    }


    public void enableNotifications(Context ctx) {
        // The bulk overrides on app rules, custom rules, messages, generic settings and missed
        // calls apply only to these band types. The incoming-call settings below apply to every
        // band.
        if(isBipCompatibleBand() || isWorkoutCapable()) {

            for(NotificationRule r : mAppsToNotify.values()) {
                r.setIgnoreNotificationsScreenUnlocked(true);
                r.setDisplayNotificationText(true);
            }
            for(List<SimpleNotification> rr : mAppsCustomToNotify.values()) {
                // Entries in the custom map may be null lists, so they are skipped.
                if(rr != null) {
                    for (SimpleNotification r : rr) {
                        r.setIgnoreNotificationsScreenUnlocked(true);
                        r.setDisplayNotificationText(true);
                    }
                }
            }
            // Each getter is called twice. This relies on getAppMessages and getAppGenericSettings
            // returning the same stored object, so that both setters hit one instance.
            getAppMessages(ctx).setIgnoreNotificationsScreenUnlocked(true);
            getAppMessages(ctx).setDisplayNotificationText(true);
            getAppGenericSettings(ctx).setIgnoreNotificationsScreenUnlocked(true);
            getAppGenericSettings(ctx).setDisplayNotificationText(true);
            // appCallMissed and appCallIncoming are used directly without null checks, so they
            // must be initialized before this method is called.
            appCallMissed.setDisplayNumberEnabled(false);
            appCallMissed.setDisplayCallNumberEnabled(true);
        }

        appCallIncoming.setDisplay3Number(false);
        appCallIncoming.setDisplayTextName(true);

    }

    public ButtonAction getButtonMusicPlay2() {
        if(buttonMusicPlay2 == null) {
            buttonMusicPlay2 = new ButtonAction();
        }
        buttonMusicPlay2.setType(211);
        return buttonMusicPlay2;
    }


    public int getHeartAlertHighValue() {
        return heartAlertHighValue;
    }




    public long getLastWorkoutStart() {
        return lastWorkoutStart;
    }

    public CustomNotification getMiBandConnected(Context ctx) {
        if(mibandConnected == null) {
            // Created lazily with a localized title, so a Context is needed the first time.
            mibandConnected = new CustomNotification(ctx.getString(R.string.tool_miband_connected_title));
        }
        return mibandConnected;
    }

    public String getReminderKey(Reminder reminder) {
        // Reverse lookup by value. If the same Reminder is stored under several keys, the key that
        // is returned depends on findKeyByValue.
        return AppUtils.findKeyByValue(mRemindersToNotify, reminder);
    }

    public Calendar getWakeUpTime() {
        return wakeUpTime;
    }

    public int getWorkoutHeartAlertHighValue() {
        return workoutHeartAlertHighValue;
    }



    public boolean isArcDevice() {
        return AppConstants.isFlagOff() && getMiBandName().contains("arc");
    }



    public boolean isBandHeartSharing() {
        return bandHeartSharing;
    }

    /**
     * Synchronized so that concurrent saves of this object are serialized. Delegates with a null
     * second argument.
     */
    public synchronized boolean savePreferences(Context context) {
        return saveAndBroadcast(context, null);
    }


    public boolean isDisableHomeButton() {
        return disableHomeButton;
    }

    public boolean isFirmwareOutdated() {
        return AppConstants.isFlagOn() && isBand2Series() && !getName().equals("0") && AppUtils.compareVersions(getName(), "1.0.1.0") < 0;
    }


    public boolean isInWeekendSleepWindow(long dateInMillis) {
        return isInWeekendSleepWindow(dateInMillis, true);
    }
    /**
     * Weekend counterpart of isInSleepWindow, using the weekend start and end times. With
     * onlyOnWeekend, only Saturday, Sunday and, if enabled, Friday evening can return true.
     */
    public boolean isInWeekendSleepWindow(long dateInMillis, boolean onlyOnWeekend) {
        final Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(dateInMillis);

        // On Friday the weekend night may begin early. If a weekend window crosses midnight,
        // judged by hour only, any time strictly after its start counts as inside.
        if(onlyOnWeekend && sleepingTimeWeekendFriday && c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            // Only the hours decide whether the window wraps here. A start and end in the same
            // hour, such as 23:50 to 23:10, are not treated as wrapping on Friday.
            if(sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY) > sleepingTimeEndWeekend.get(Calendar.HOUR_OF_DAY)) {
                // Strictly after the start minute. With a start of 23:30, Friday 23:31 returns
                // true, while 23:30 falls through to the day check below and returns false.
                if(c.get(Calendar.HOUR_OF_DAY) > sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY) || ((c.get(Calendar.HOUR_OF_DAY) == sleepingTimeStartWeekend.get(Calendar.HOUR_OF_DAY)) && c.get(Calendar.MINUTE) > sleepingTimeStartWeekend.get(Calendar.MINUTE))) {
                    return true;
                }
            }
            // This Friday test on the additional window does not consult
            // isAdditionalSilentTimeWeekend.
            if(getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY) > getAdditionalSilentTimeEndWeekend().get(Calendar.HOUR_OF_DAY)) {
                if(c.get(Calendar.HOUR_OF_DAY) > getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY) || ((c.get(Calendar.HOUR_OF_DAY) == getAdditionalSilentTimeStartWeekend().get(Calendar.HOUR_OF_DAY)) && c.get(Calendar.MINUTE) > getAdditionalSilentTimeStartWeekend().get(Calendar.MINUTE))) {
                    return true;
                }
            }
        }

        // Outside the weekend, and after the Friday check, the answer is false without comparing
        // times.
        if(onlyOnWeekend && c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            return false;
        } else {
            boolean sleepTime = false, additionalSleepTime = false;
            try {
                // Only hours and minutes are compared
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                // Formatting and then parsing each time reduces it to hour and minute only,
                // exactly as in isInSleepWindow.
                Date currentDate = dateFormat.parse(dateFormat.format(c.getTime()));
                Date start = dateFormat.parse(dateFormat.format(sleepingTimeStartWeekend.getTime()));
                Date end = dateFormat.parse(dateFormat.format(sleepingTimeEndWeekend.getTime()));

                // An end earlier than the start means the weekend window crosses midnight.
                boolean wrapping = end.before(start);

                if(wrapping) {
                    sleepTime = (currentDate.after(start) ||
                            currentDate.before(end) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end));
                } else {
                    sleepTime = (currentDate.after(start) &&
                            currentDate.before(end)) ||
                            currentDate.equals(start) ||
                            currentDate.equals(end);
                }

                // The weekend additional window is OR-ed in only when it is enabled.
                if(isAdditionalSilentTimeWeekend()) {
                    Date start1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeStartWeekend().getTime()));
                    Date end1 = dateFormat.parse(dateFormat.format(getAdditionalSilentTimeEndWeekend().getTime()));

                    wrapping = end1.before(start1);

                    if(wrapping) {
                        additionalSleepTime = (currentDate.after(start1) ||
                                currentDate.before(end1) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1));
                    } else {
                        additionalSleepTime = (currentDate.after(start1) &&
                                currentDate.before(end1)) ||
                                currentDate.equals(start1) ||
                                currentDate.equals(end1);
                    }

                }
            } catch (Exception e) {
                // Parse failures are swallowed, and the flags computed up to that point are
                // returned.
                e.printStackTrace();
            }


            return sleepTime || additionalSleepTime;
        }
    }

    public boolean isNotificationClearBandSingleDisabled() {
        return notificationClearBandSingleDisabled;
    }

    public boolean isNotificationClearPhone() {
        return notificationClearPhone;
    }

    public boolean isSleepIncludeAwakeMinutes() {
        return sleepIncludeAwakeMinutes;
    }

    public boolean isSleepNotification() {
        return sleepNotification;
    }


    public boolean isWeatherLocationChanged() {
        // Returns true when the last-used coordinates are both 0, meaning nothing has been
        // recorded yet. It also returns true when either coordinate differs from the current
        // location. The doubles are compared exactly, so any tiny change counts as moved.
        if((weatherMetaLat == 0 && weatherMetaLong == 0) || (weatherMetaLat != weatherLat || weatherMetaLong != weatherLong)) {
            return true;
        } else {
            return false;
        }

    }


    public boolean isWeatherKeyEmpty() {
        return TextUtils.isEmpty(weatherOpenWeatherKey);
    }

    public boolean isWorkoutHeartRangeFilter() {
        return workoutHeartRangeFilter;
    }

    public boolean isWorkoutIgnoreNotifications() {
        return workoutIgnoreNotifications;
    }


    public void setAlarmClockApp(boolean alarmClockApp) {
        this.alarmClockApp = alarmClockApp;
    }


    public void setAlexaBackground(boolean alexaBackground) {
        this.alexaBackground = alexaBackground;
    }

    public void setAlexaForwardSpeechDisable(boolean alexaForwardSpeechDisable) {
        this.alexaForwardSpeechDisable = alexaForwardSpeechDisable;
    }

    public void setButtonActionEnabled(boolean buttonActionEnabled) {
        this.buttonActionEnabled = buttonActionEnabled;
    }

    public void setButtonAnswerCallMethodMedia(boolean buttonAnswerCallMethodMedia) {
        this.buttonAnswerCallMethodMedia = buttonAnswerCallMethodMedia;
    }

    public void setButtonAnswerCallMode(int buttonAnswerCallMode) {
        this.buttonAnswerCallMode = buttonAnswerCallMode;
    }


    public void resetMiBandUserId() {
        // Every reset assigns the same fixed user ID.
        miBandUserID = 1550050550L;
    }

    /**
     * Restores default birthday, height, weight and units. With isBuildInfo, the user ID is reset
     * first so that buildUserInfo sees the new ID. Heart zones are recalculated last because they
     * depend on the values just set.
     */
    public void resetPersonalData(boolean isBuildInfo) {
        if(isBuildInfo) {
            resetMiBandUserId();
        }
        birthdayYear = 1990;
        // The month is stored as 0 here, paired with day 1.
        birthdayMonth = 0;
        birthdayDay = 1;
        height = 180;
        heightUnit = 0;
        weight = 70;
        weightProfileUnit = 0;
        if(isBuildInfo) {
            buildUserInfo(null, true);
        }
        calculateHeartZones(false);
    }

    public void setCustomValues(boolean customValues) {
        this.customValues = customValues;
    }

    public void setDisableTabTools(boolean disableTabTools) {
        this.disableTabTools = disableTabTools;
    }

    public void setDisableTabWeight(boolean disableTabWeight) {
        this.disableTabWeight = disableTabWeight;
    }

    public void setDisableTabWorkouts(boolean disableTabWorkouts) {
        this.disableTabWorkouts = disableTabWorkouts;
    }



    public void setHeartGraphHideWorkouts(boolean heartGraphHideWorkouts) {
        this.heartGraphHideWorkouts = heartGraphHideWorkouts;
    }

    public void setHeartGraphShowAverageLine(boolean heartGraphShowAverageLine) {
        this.heartGraphShowAverageLine = heartGraphShowAverageLine;
    }

    public void setHeartGraphShowSleep(boolean heartGraphShowSleep) {
        this.heartGraphShowSleep = heartGraphShowSleep;
    }

    public void setIgnoreMiScale(boolean ignoreMiScale) {
        this.ignoreMiScale = ignoreMiScale;
    }

    public void setIgnoreNotificationsAndroidAuto(boolean ignoreNotificationsAndroidAuto) {
        this.ignoreNotificationsAndroidAuto = ignoreNotificationsAndroidAuto;
    }

    public void setMiBand2WristSwitchInfo(boolean miBand2WristSwitchInfo) {
        this.miBand2WristSwitchInfo = miBand2WristSwitchInfo;
    }

    public void setMiBandChime(boolean miBandChime) {
        this.miBandChime = miBandChime;
    }


    public String putTransientObject(Object value) {
        // A random UUID string serves as the key, so separate calls do not overwrite each other.
        // The map is created on first use and, being transient, is not serialized.
        String key = UUID.randomUUID().toString();
        if(transientObjs == null) {
            transientObjs = new HashMap<>();
        }
        transientObjs.put(key, value);
        return key;
    }

    public void setNotificationNotifyRTL(boolean notificationNotifyRTL) {
        this.notificationNotifyRTL = notificationNotifyRTL;
    }

    public void setWeatherLocationAuto(boolean weatherLocationAuto) {
        this.weatherLocationAuto = weatherLocationAuto;
    }

    public void setWorkoutAutoPauseSpeed(int workoutAutoPauseSpeed) {
        this.workoutAutoPauseSpeed = workoutAutoPauseSpeed;
    }


    public boolean toggleSleepGraphDayHeartMin() {
        this.sleepGraphDayHeartMin = !sleepGraphDayHeartMin;
        return sleepGraphDayHeartMin;
    }

    public int getAmazfitLang() {
        return amazfitLang;
    }

    public ButtonAction getButtonMusicPrevious() {
        if(buttonMusicPrevious == null) {
            buttonMusicPrevious = new ButtonAction();
        }
        buttonMusicPrevious.setType(203);
        return buttonMusicPrevious;
    }

    public VibrationPattern getHeartAlertHighVibr() {
        if(heartAlertHighVibr == null) {
            heartAlertHighVibr = new VibrationPattern();
        }
        return heartAlertHighVibr;
    }


    public int getLauncherTheme() {
        return launcherTheme;
    }

    public List<Reminder> getRemindersSorted() {
        // Copies the values into a new list, so sorting never reorders or changes the map.
        List list = new ArrayList<>();
        list.addAll(mRemindersToNotify.values());
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Sorts in ascending order of getTime(). Collections.sort is stable, so reminders
                // with equal times keep their order from the map's values. Non-Reminder entries
                // compare as equal.
                if(o1 instanceof Reminder && o2 instanceof Reminder) {
                    long time1 = ((Reminder) o1).getTime();
                    long time2 = ((Reminder) o2).getTime();
                    return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
                }
                return 0;
            }
        });
        return list;
    }

    public int getWakeUpVibrationPattern() {
        return wakeUpVibrationPattern;
    }

    public VibrationPattern getWorkoutHeartAlertHighVibr() {
        if(workoutHeartAlertHighVibr == null) {
            workoutHeartAlertHighVibr = new VibrationPattern();
        }
        return workoutHeartAlertHighVibr;
    }

    public boolean isMiAnetoOrAresDevice() {
        // Matches by the stored band source code. Only when the source is unset does it fall back
        // to the device name containing "ares".
        return AppConstants.isFlagOff() && (bandSource == DeviceModel.MILI_ANETO.getCode() || (isBandSourceUnset() && getMiBandName().contains("ares")));
    }


    /**
     * A product ID of 0 is always accepted. When canBeZero is false, an unset band source is also
     * accepted, which makes the check looser in that mode.
     */
    public boolean isDeviceCompatible(boolean canBeZero) {
        if(canBeZero) {
            return getBandInfo().isSupported() || deviceProductID == 0;
        } else {
            return isBandSourceUnset() || getBandInfo().isSupported() || deviceProductID == 0;
        }
    }

    public boolean isDisableHomeCalories() {
        return disableHomeCalories;
    }


    public boolean isFirmwareMiBand2TooOldAlertShowedHeart() {
        return firmwareMiBand2TooOldAlertShowedHeart;
    }
/**
 * Per-user settings and the paired band's identity, persisted as one object; it is both Parcelable
 * and Serializable, so field renames affect stored and passed copies.
 */

    public void setMiBandDateFormat(String miBandDateFormat) {
        this.miBandDateFormat = miBandDateFormat;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setNotificationNotifyStandard(boolean notificationNotifyStandard) {
        this.notificationNotifyStandard = notificationNotifyStandard;
    }

    public void setSleepAsAndroidSpo2(boolean sleepAsAndroidSpo2) {
        this.sleepAsAndroidSpo2 = sleepAsAndroidSpo2;
    }

    public void setTransliterationNotificationText(boolean transliterationNotificationText) {
        this.transliterationNotificationText = transliterationNotificationText;
    }

    public void setWeatherLong(double weatherLong) {
        this.weatherLong = weatherLong;
    }

    public void setWorkoutAutoSyncGPX(boolean workoutAutoSyncGPX) {
        this.workoutAutoSyncGPX = workoutAutoSyncGPX;
    }

    // Copies the paired device identity and its text/display settings from another profile
    public void copyDeviceFrom(UserPreferences preferences) {
        // These are plain reference copies. The byte arrays, bandInfo and the watchfaces list
        // become shared between the two profiles, so mutating one profile's list or array also
        // changes the other's.
        miBandVersion = preferences.miBandVersion;
        userInfo = preferences.userInfo;
        miBandUserID = preferences.miBandUserID;
        miBandAuthKey = preferences.miBandAuthKey;
        miBandMAC = preferences.miBandMAC;
        miBandName = preferences.miBandName;
        userInfo = preferences.userInfo;
        deviceInfo = preferences.deviceInfo;
        bandInfo = preferences.bandInfo;
        deviceProductID = preferences.deviceProductID;
        deviceProductVersion = preferences.deviceProductVersion;
        firmwareVersion = preferences.firmwareVersion;
        firmwareOtherVersion = preferences.firmwareOtherVersion;
        deviceAppearance = preferences.deviceAppearance;
        deviceFeature = preferences.deviceFeature;
        bandSource = preferences.bandSource;
        deviceFeatureB = preferences.deviceFeatureB;
        deviceChannelB = preferences.deviceChannelB;
        bandDiscoverable = preferences.bandDiscoverable;
        bandHeartSharing = preferences.bandHeartSharing;
        transliterationNotificationText = preferences.transliterationNotificationText;
        RTLNotificationText = preferences.RTLNotificationText;
        RTLNotificationNotArabic = preferences.RTLNotificationNotArabic;
        cleanUpDisableNotificationText = preferences.cleanUpDisableNotificationText;
        customFontRussianMode = preferences.customFontRussianMode;
        customFontEmojiMode = preferences.customFontEmojiMode;
        firmwModdedLongText = preferences.firmwModdedLongText;
        forceNotificationTextMode = preferences.forceNotificationTextMode;
        watchfaces = preferences.watchfaces;
        profileName = preferences.profileName;
        profileIconUrl = preferences.profileIconUrl;
    }

    public boolean isSyncEnabled() {
        // True if any one of the five automatic sync flags is set.
        return isStepsSyncGFitAuto() || isSleepSyncGFitAuto() || isHeartSyncGFitAuto() || isWeightImportGFitAuto() || isWeightSyncGFitAuto();
    }

    public NotificationRule getAppToNotify(String packageName) {
        return mAppsToNotify.get(packageName);
    }

    public ButtonAction getButtonMusicPrevious2() {
        // The type is reset on every read, not only on creation, so a deserialized action with a
        // different stored type is overwritten here.
        if (buttonMusicPrevious2 == null) {
            buttonMusicPrevious2 = new ButtonAction();
        }
        buttonMusicPrevious2.setType(213);
        return buttonMusicPrevious2;
    }

    public int getHeartAlertLowValue() {
        return heartAlertLowValue;
    }

    public int getLeanBodyMassFormula() {
        return leanBodyMassFormula;
    }

    // Lazily assigns a random scale user id in [100, 65535) and persists it
    public int getMiscaleUserID(Context context) {
        // Zero means no id yet. nextInt(65435) yields 0..65434, so the id lands in 100..65534. It
        // is saved right away, so later calls return the same value.
        if (miscaleUserID == 0) {
            miscaleUserID = new Random().nextInt(65435) + 100;
            savePreferences(context);
        }
        return miscaleUserID;
    }

    public VibrationPattern getRemindersDefaultVibration() {
        if (remindersDefaultVibration == null) {
            remindersDefaultVibration = new VibrationPattern();
        }
        // The mode is forced on every read, including patterns loaded from storage.
        remindersDefaultVibration.setVibrationMode((byte) 8);
        return remindersDefaultVibration;
    }

    public String getWatchfaceDefault() {
        // The null is replaced lazily and kept, so later reads also see "".
        if (watchfaceDefault == null) {
            watchfaceDefault = "";
        }
        return watchfaceDefault;
    }

    public int getWorkoutHeartAlertLowValue() {
        return workoutHeartAlertLowValue;
    }

    public boolean isMiliYorkBand() {

        // With the feature off, this returns false whatever the stored source or name.
        if (!AppConstants.isFlagOff()) {
            return false;
        }

        // The name test only applies while no source is recorded. A known source must match the
        // code exactly. The name is stored lowercased by updateMiBandMacAndName, so the lowercase
        // literals match names such as "amazfit gts 5".
        boolean yorkMiliGTS5 = ((isBandSourceUnset() && getMiBandName().contains("amazfit") && getMiBandName().contains(" 5")
        ) || bandSource == DeviceModel.MILI_YORK.getCode());


        return yorkMiliGTS5;
    }

    public final boolean isBandSourceUnset() {
        // Both 0 and -1 count as no detected source.
        return bandSource == 0 || bandSource == -1;
    }

    public boolean isDisableHomeCovid() {
        return disableHomeCovid;
    }

    public boolean isFirmwareUnknown() {
        // getBandSource is called only when the source is not positive, before the check below
        // reads it.
        if (bandSource <= 0) {
            getBandSource();
        }
        // Unknown when there is no firmware string, or when a visible band still has no detected
        // source.
        return TextUtils.isEmpty(firmwareVersion) ||
                (!isHidden() && isBandSourceUnset());
    }

    public boolean isKeepNotificationWatch() {
        return keepNotificationWatch;
    }

    public boolean isNotificationCustomColorHintHide() {
        return notificationCustomColorHintHide;
    }

    public boolean isSleepParseAllDay() {
        return sleepParseAllDay;
    }

    public boolean isWeatherTranslateDisable() {
        return weatherTranslateDisable;
    }

    public boolean isWorkoutMapPointsHide() {
        return workoutMapPointsHide;
    }

    public void setAlexaLanguage(String alexaLanguage) {
        this.alexaLanguage = alexaLanguage;
    }

    public void setButtonAnswerCallSpeaker(boolean buttonAnswerCallSpeaker) {
        this.buttonAnswerCallSpeaker = buttonAnswerCallSpeaker;
    }

    public void setDeviceAppearance(int deviceAppearance) {
        this.deviceAppearance = deviceAppearance;
    }

    public void setDisableUIEffects(boolean disableUIEffects) {
        this.disableUIEffects = disableUIEffects;
    }

    public void setHeartGraphType(int heartGraphType) {
        this.heartGraphType = heartGraphType;
    }

    public void setIgnoreNotificationsScreenOn(boolean ignoreNotificationsScreenOn) {
        this.ignoreNotificationsScreenOn = ignoreNotificationsScreenOn;
    }

    public void updateMiBandMacAndName(String mac, String name, boolean full) {

        if (mac != null) {
            // In full mode any non-null name replaces the stored one, even an empty one. Otherwise
            // an empty name keeps the previous name. Lowercasing is what the contains("amazfit")
            // checks elsewhere rely on.
            if (name != null && (full || !name.isEmpty())) {
                miBandName = name.toLowerCase();
            }
            // The MAC is stored uppercase whatever case the caller passes. A null mac leaves every
            // field unchanged.
            miBandMAC = mac.toUpperCase();

            // Resetting the source to 0 marks it unset, so the name-based detection in the
            // is...Band checks applies again until a source is detected.
            if (full || TextUtils.isEmpty(miBandMAC)) {
                bandSource = 0;
            }

            detectMiBandVersion();
        }

    }

    public void setNotificationShowAlways(boolean notificationShowAlways) {
        this.notificationShowAlways = notificationShowAlways;
    }

    public void setSleepBreathing(boolean sleepBreathing) {
        this.sleepBreathing = sleepBreathing;
    }

    public void setTurnOnBluetoothAutomatically(boolean turnOnBluetoothAutomatically) {
        this.turnOnBluetoothAutomatically = turnOnBluetoothAutomatically;
    }

    public void setWeatherMetaCoordinates(double lat, double longitude) {
        this.weatherMetaLat = lat;
        this.weatherMetaLong = longitude;
    }

    public void setWorkoutAutoSyncGoogleFit(boolean workoutAutoSyncGoogleFit) {
        this.workoutAutoSyncGoogleFit = workoutAutoSyncGoogleFit;
    }

    public void addBandInfo(DeviceInfo info) {
        getBandInfo().copyFrom(info);
        // Only a positive detected code replaces the stored source. A failed detection keeps the
        // previous value.
        int newSource = DeviceModel.detectDevice(this).getCode();
        if (newSource > 0) {
            bandSource = newSource;
        }
    }

    // Skips the entry when it repeats the message of the last one
    public void addEntryIfNew(MessageNotice entry) {
        List<MessageNotice> messageNotices = getMessagesUser();
        // Only the last entry is compared, so a message equal to an older, non-last entry is still
        // appended. An empty list always accepts the entry.
        if (messageNotices.size() > 0 && messageNotices.get(messageNotices.size() - 1).getMessage().equals(entry.getMessage())) {
            return;
        }

        getMessagesUser().add(entry);
    }

    public List<NotificationRule> getAppsToNotifyList(Context context) {
        List<NotificationRule> result = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (NotificationRule appToNotify : mAppsToNotify.values()) {
            try {
                // This sets the display name on the stored rule object itself. Packages no longer
                // installed throw NameNotFoundException and are left out of the result without
                // error.
                appToNotify.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(appToNotify.getPackageName(), PackageManager.GET_META_DATA)).toString());
                result.add(appToNotify);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        if (!PrefsStore.getInstance().getBoolean2(context, "2ce7f641-6071-46d7-9f80-becc7b16470e")) {
            result.add(getAppMessages(context));
        }

        // Ordering is by lowercased app name, and a null element compares equal to anything.
        // Sorting runs before the generic-settings entry is appended, so that entry always ends up
        // last. The messages entry added above is sorted among the apps.
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }

                if (o1 instanceof NotificationRule && o2 instanceof NotificationRule) {
                    String appName1 = ((NotificationRule) o1).getAppName().toLowerCase();
                    String appName2 = ((NotificationRule) o2).getAppName().toLowerCase();
                    return appName1.compareTo(appName2);
                } else {
                    return 0;
                }
            }
        });

        if (!PrefsStore.getInstance().getBoolean2(context, "e8337c54-edb1-4faa-93e5-78c6639323f8")) {
            result.add(getAppGenericSettings(context));
        }

        return result;
    }

    public ButtonAction getButtonMusicReplyNext() {
        if (buttonMusicReplyNext == null) {
            buttonMusicReplyNext = new ButtonAction();
        }
        buttonMusicReplyNext.setType(202);
        return buttonMusicReplyNext;
    }

    public VibrationPattern getHeartAlertLowVibr() {
        if (heartAlertLowVibr == null) {
            heartAlertLowVibr = new VibrationPattern();
        }
        return heartAlertLowVibr;
    }

    public int getLift2Action() {
        return lift2Action;
    }

    public void setLift2Action(int lift2Action) {
        this.lift2Action = lift2Action;
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<WatchFace> getWatchfaces() {
        if (watchfaces == null) {
            watchfaces = new ArrayList<>();
        }
        return watchfaces;
    }

    public VibrationPattern getWorkoutHeartAlertLowVibr() {
        if (workoutHeartAlertLowVibr == null) {
            workoutHeartAlertLowVibr = new VibrationPattern();
        }
        return workoutHeartAlertLowVibr;
    }

    public boolean isMiliTempoBand() {

        if (!AppConstants.isFlagOff()) {
            return false;
        }

        if (bandSource == DeviceModel.MILI_TEMPO.getCode()) {
            return true;
        }

        // For example, "amazfit band" has no digit and matches. "amazfit band 2" has a digit and
        // no " 1", so it does not match here (isMiliBeatsBand matches it instead). "amazfit cor 1"
        // matches.
        return getMiBandName().contains("amazfit")
                && (getMiBandName().contains("band") || getMiBandName().contains("cor"))
                && (!getMiBandName().matches(".*\\d.*") || getMiBandName().contains(" 1"));  // no digit, or " 1"
    }

    public boolean isButton2ActionEnabled() {
        return button2ActionEnabled;
    }

    public boolean isDisableHomeHeart() {
        return disableHomeHeart;
    }

    /**
     * The list position comes from equals on SimpleNotification. A package with no custom list
     * gives false.
     */
    public boolean isFirstCustomNotify(SimpleNotification simpleNotification) {
        boolean result = false;
        List<SimpleNotification> notifies;
        if ((notifies = mAppsCustomToNotify.get(simpleNotification.getPackageName())) != null) {
            result = notifies.indexOf(simpleNotification) == 0;
        }
        return result;
    }

    /**
     * The match is by equals, the same as isFirstCustomNotify. A package with no custom list gives
     * false.
     */
    public boolean isLastCustomNotify(SimpleNotification simpleNotification) {
        boolean result = false;
        List<SimpleNotification> notifies;
        if ((notifies = mAppsCustomToNotify.get(simpleNotification.getPackageName())) != null) {
            result = notifies.indexOf(simpleNotification) == notifies.size() - 1;
        }
        return result;
    }

    public boolean isNotificationHideBattery() {
        return notificationHideBattery;
    }

    public boolean isSleepSyncGFitAuto() {
        return sleepSyncGFitAuto;
    }

    public boolean isWeightCollapseDataIgnore() {
        return weightCollapseDataIgnore;
    }

    public boolean isWorkoutOriginalTimeMode() {
        return workoutOriginalTimeMode;
    }

    public void setAlexaPlaySpeech(boolean alexaPlaySpeech) {
        this.alexaPlaySpeech = alexaPlaySpeech;
    }

    public void setButtonCallHangupMode(int buttonCallHangupMode) {
        this.buttonCallHangupMode = buttonCallHangupMode;
    }

    public void setDeviceChannelB(byte[] deviceChannelB) {
        this.deviceChannelB = deviceChannelB;
    }

    public void setDisableWorkoutSecureToggle(boolean disableWorkoutSecureToggle) {
        this.disableWorkoutSecureToggle = disableWorkoutSecureToggle;
    }

    public void setHeartIgnoreNotifications(boolean heartIgnoreNotifications) {
        this.heartIgnoreNotifications = heartIgnoreNotifications;
    }

    public void setIgnoreNotificationsScreenUnlocked(boolean ignoreNotificationsScreenUnlocked) {
        this.ignoreNotificationsScreenUnlocked = ignoreNotificationsScreenUnlocked;
    }

    public void setMiBandMenuDND(int miBandMenuDND) {
        this.miBandMenuDND = miBandMenuDND;
    }

    public void setNotificationShowBTReconnectButton(boolean notificationShowBTReconnectButton) {
        this.notificationShowBTReconnectButton = notificationShowBTReconnectButton;
    }

    public void setSleepGraphDetailsHeartAvgMode(boolean sleepGraphDetailsHeartAvgMode) {
        this.sleepGraphDetailsHeartAvgMode = sleepGraphDetailsHeartAvgMode;
    }

    public void setTurnOnBluetoothAutomaticallyApp(boolean turnOnBluetoothAutomaticallyApp) {
        this.turnOnBluetoothAutomaticallyApp = turnOnBluetoothAutomaticallyApp;
    }

    public void setWeatherMetaWoeid(String weatherMetaWoeid) {
        this.weatherMetaWoeid = weatherMetaWoeid;
    }

    public void setWorkoutAutoSyncRunKeeper(boolean workoutAutoSyncRunKeeper) {
        this.workoutAutoSyncRunKeeper = workoutAutoSyncRunKeeper;
    }

    // Keeps the three most recent reminders, most recent first
    public void pushReminderLast(String cal) {
        if (cal.equals(reminderLast1)) {
            return;
        }
        if (cal.equals(reminderLast2)) {
            String r1 = reminderLast1;
            reminderLast1 = cal;
            reminderLast2 = r1;
            return;
        }

        if (cal.equals(reminderLast3)) {
            String r1 = reminderLast1;
            reminderLast1 = cal;
            reminderLast3 = r1;
            return;
        }

        reminderLast3 = reminderLast2;
        reminderLast2 = reminderLast1;
        reminderLast1 = cal;
    }

    @Override
    public int getWeight() {
        return heartZone3;
    }

    public boolean canSendNotifications() {

        // The restriction check runs first and overrides both band checks.
        if (ApplicationMC.isRestricted()) {
            return false;
        }
        return isBipCompatibleBand() || isWorkoutCapable();
    }

    public ButtonAction getButtonMusicReplyPlay() {
        if (buttonMusicReplyPlay == null) {
            buttonMusicReplyPlay = new ButtonAction();
        }
        buttonMusicReplyPlay.setType(201);
        return buttonMusicReplyPlay;
    }

    public String getHeartDeviceMAC() {
        return heartDeviceMAC;
    }

	public WebhookSettings getLift2ButtonSettingAdd() {
        if (lift2ButtonSettingAdd == null) {
            lift2ButtonSettingAdd = new WebhookSettings();
        }
		return lift2ButtonSettingAdd;
	}

	public String getModeName(Context context) {
        // Only 1, 2 and 3 have their own labels. Any other value, including 0, shows as normal.
        if (mode == 3) {
            return context.getString(R.string.mode_disabledall);
        } else if (mode == 2) {
            return context.getString(R.string.mode_leddisabled);
        } else if (mode == 1) {
            return context.getString(R.string.mode_vibrationdisabled);
        } else {
            return context.getString(R.string.mode_normal);
        }
    }

	public VibrationPattern getSleepAsAndroidCustomAlarmVibration() {
		if (sleepAsAndroidCustomAlarmVibration == null) {
			sleepAsAndroidCustomAlarmVibration = new VibrationPattern();
			// The default of 10 iterations applies only when the pattern is first created. A
			// stored pattern keeps its own count.
			sleepAsAndroidCustomAlarmVibration.setIterations(10);
		}
		return sleepAsAndroidCustomAlarmVibration;
	}

    public ArrayList<WatchFace> getWatchfacesReversed() {
        // The reverse runs on a copy, so the stored order in watchfaces is unchanged.
        ArrayList<WatchFace> result = new ArrayList<>(getWatchfaces());
        Collections.reverse(result);
        return result;
    }

    public VibrationPattern getWorkoutHeartAlertZonesVibr() {
        if (workoutHeartAlertZonesVibr == null) {
            workoutHeartAlertZonesVibr = new VibrationPattern();
        }
        return workoutHeartAlertZonesVibr;
    }

    public boolean isMiliBeatsBand() {

        // With the feature off, no source code or name can make this true.
        if (!AppConstants.isFlagOff()) {
            return false;
        }

        if (bandSource == DeviceModel.MILI_BEATS.getCode()) {
            return true;
        }

        if (bandSource == DeviceModel.MILI_BEATS_P.getCode()) {
            return true;
        }

        if (bandSource == DeviceModel.MILI_BEATS_W.getCode()) {
            return true;
        }

        // The name fallback applies only when none of the three source codes matched. For example,
        // "amazfit cor 2" matches and "amazfit band" does not.
        return getMiBandName().contains("amazfit")
                && (getMiBandName().contains("band") || getMiBandName().contains("cor"))
                && getMiBandName().contains(" 2");
    }

    public boolean hasButtonCallAction(boolean mainButton) {
        if (mainButton) {
            // The main button counts only for call actions that are both enabled and set to mode
            // 1. For the second button, the mode values are not consulted at all.
            return (buttonAnswerCall && buttonAnswerCallMode == 1)
                    || (buttonRejectCall && buttonRejectCallMode == 1)
                    || (buttonMuteCall && buttonMuteCallMode == 1);
        } else {
            return button2ActionEnabled;
        }
    }

    public boolean isDisableHomeHelp() {
        return disableHomeHelp;
    }

    public boolean isAlarmModeActive() {
        // Only language values 1, 2 and 3 count as active. Any other value, including 0, is
        // inactive.
        return getAmazfitLang() == 3 ||
                getAmazfitLang() == 1 ||
                getAmazfitLang() == 2;
    }

    public boolean isLift2ActionEnabled() {
		return lift2ActionEnabled;
	}

    public boolean isNotificationHideButton() {
        return notificationHideButton;
    }

    public boolean isSleepWalkingDetection() {
        return sleepWalkingDetection;
    }

    public boolean isWeightGoalGain() {
        return weightGoalGain;
    }

    public boolean isWorkoutPause() {
        return workoutPause;
    }

    public void setAlexaVoicePlugin(String alexaVoicePlugin) {
        this.alexaVoicePlugin = alexaVoicePlugin;
    }

    public void setButtonCallHangupSMSMessage(String buttonCallHangupSMSMessage) {
        this.buttonCallHangupSMSMessage = buttonCallHangupSMSMessage;
    }

    public void setDeviceFeature(int deviceFeature) {
        this.deviceFeature = deviceFeature;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setHeartLastMeasureStart(long heartLastMeasureStart) {
        this.heartLastMeasureStart = heartLastMeasureStart;
    }

    public void setIgnoreRequestConnectionPriority(boolean ignoreRequestConnectionPriority) {
        this.ignoreRequestConnectionPriority = ignoreRequestConnectionPriority;
    }

    public void setMiBandMenuDNDEnd(int miBandMenuDNDEnd) {
        this.miBandMenuDNDEnd = miBandMenuDNDEnd;
    }

    public void setNotificationSmallMode(boolean notificationSmallMode) {
        this.notificationSmallMode = notificationSmallMode;
    }

    public void setSleepGraphInterval(int sleepGraphInterval) {
        this.sleepGraphInterval = sleepGraphInterval;
    }

    public void setTurnScreenOnNotification(boolean turnScreenOnNotification) {
        this.turnScreenOnNotification = turnScreenOnNotification;
    }
/**
 * Settings model for the band app. It is handed between components as a Parcelable and is also
 * Serializable; the field named "workoutProfiles" carries a Gson serialized name. Many fields
 * written by writeToParcel are declared outside this file, so the parcel layout covers more than
 * the fields listed here.
 */

    /**
     * Writes every setting as one flat sequence with no field tags. The matching reader must read
     * the same types in exactly this order, so add new fields at the end or update both sides
     * together. If one write is dropped or its type is changed, for example writeInt becomes
     * writeLong, every field after it is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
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

    @Override
    public boolean isHidden() {

        // The "watch" match is cancelled by "bip", so a name holding both is not hidden by that
        // clause; "pace" and "amazfit-" hide regardless. Nothing is hidden while isLocked() is
        // true or the AppConstants flag is on.
        return AppConstants.isFlagOff() && !isLocked() && (getMiBandName().contains("pace") || getMiBandName().contains("amazfit-") || (getMiBandName().contains("watch") && !getMiBandName().contains("bip")));
    }

    public void setWeatherNextAutoRefresh(long weatherNextAutoRefresh) {
        this.weatherNextAutoRefresh = weatherNextAutoRefresh;
    }

    public void setWorkoutAutoSyncRunalyze(boolean workoutAutoSyncRunalyze) {
        this.workoutAutoSyncRunalyze = workoutAutoSyncRunalyze;
    }

    public void applyWeightMeasurement(Context context, Weight measurement) {

        // Runs only when the measurement is strictly newer than the last one applied, so an older
        // or same-timestamp Weight is ignored and weightLastDate never moves backward. A replayed
        // duplicate measurement does nothing.
        if (weightLastDate < measurement.getTimestamp()) {
            // The incoming value is rounded to a whole number before any unit conversion, so the
            // pound figure is derived from a rounded value. For example 70.4 rounds to 70, and 70
            // * 2.20462 = 154.32 stores 154.
            int newValue = (int) Math.round(measurement.getValue());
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
            weightLastDate = measurement.getTimestamp();

            Intent intent = AppUtils.buildActionIntent("9cc394ee-ccb5-46ce-bc08-11553ad57576");
            // The broadcast carries the raw unrounded value from the Weight, not the converted or
            // rounded weight field.
            intent.putExtra("value", measurement.getValue());
            AppUtils.sendAppBroadcast(context, intent);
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

    public void setLift3Action(int lift3Action) {
        this.lift3Action = lift3Action;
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
            appGeneric = new NotificationRule(StringTable.genericAppPackage, context.getString(R.string.app_generic));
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

    public UserPreferences(Context context, boolean usingContext) {
        this.miBandUID = 0;
        this.miBandUserID = 0;
        this.minDelay = 600;
        this.normalDelay = 1000;
        this.v2AlertDelay = 1000;
        // An empty array rather than null, so code reading userInfo before it is filled gets
        // length zero.
        this.userInfo = new byte[0];
        this.userAgreement = false;
        this.notificationTextReplace = new HashMap<String, ReplaceRule>();
        // Alternating millisecond values parsed from a comma-separated string; any change must
        // keep that format.
        this.wakeUpCustomPattern = "300,600,300,600,300";
        this.stepsMaxDaily = 100000;
        this.heartGraphHideDiffPerc = 20;
        this.heartGraphHideDiffMinutes = 5;
        this.mWorkoutProfiles = new HashMap<Integer, WorkoutInfo>();
        this.workoutStartDelay = 5;
        this.quickRepliesCustom = new HashMap<String, ArrayList<TitleItem>>();

        // transientObjs and buildNull are transient and so are not carried by Java serialization;
        // they are set here so a newly built object starts with an empty map and false.
        this.transientObjs = new HashMap<String, Object>();
        this.buildNull = false;

        // The built-in messaging rule and the call alerts are created but start disabled.
        this.appMessages = new NotificationRule(StringTable.shapeName, context.getString(R.string.app_sms_native));
        this.appMessages.setDisabled(true);
        this.appCallIncoming = new IncomingCallAlert(context);
        this.appCallIncoming.setDisabled(true);
        this.appCallMissed = new MissedCallNotification(context);
        this.appCallMissed.setDisabled(true);
        this.phoneBatteryLow = new CustomNotification(context.getString(R.string.tool_phone_battery_low_title));
        this.phoneBatteryHigh = new CustomNotification(context.getString(R.string.tool_phone_battery_high_title));
        this.mibandConnected = new CustomNotification(context.getString(R.string.tool_miband_connected_title));
        this.notifyFriend = CustomNotification.createTextOnly(context.getString(R.string.notify_friend_short));

        // These maps were already created by the field initializers and above; creating them again
        // leaves each one empty at this point.
        this.mAppsToNotify = new HashMap<String, NotificationRule>();
        this.mCallsToNotify = new HashMap<String, ContactCall>();
        this.mWorkoutProfiles = new HashMap<Integer, WorkoutInfo>();
        // Each calendar keeps today's date from creation and only its hour, minute and second are
        // set; milliseconds are left as they were.
        this.sleepingTimeStart = new GregorianCalendar();
        this.sleepingTimeStart.set(Calendar.HOUR_OF_DAY, 22);
        this.sleepingTimeStart.set(Calendar.MINUTE, 0);
        this.sleepingTimeStart.set(Calendar.SECOND, 0);
        this.additionalSilentTimeStart = new GregorianCalendar();
        this.additionalSilentTimeStart.set(Calendar.HOUR_OF_DAY, 18);
        this.additionalSilentTimeStart.set(Calendar.MINUTE, 0);
        this.additionalSilentTimeStart.set(Calendar.SECOND, 0);
        this.sleepingTimeStartWeekend = new GregorianCalendar();
        this.sleepingTimeStartWeekend.set(Calendar.HOUR_OF_DAY, 23);
        this.sleepingTimeStartWeekend.set(Calendar.MINUTE, 0);
        this.sleepingTimeStartWeekend.set(Calendar.SECOND, 0);
        this.additionalSilentTimeStartWeekend = new GregorianCalendar();
        this.additionalSilentTimeStartWeekend.set(Calendar.HOUR_OF_DAY, 19);
        this.additionalSilentTimeStartWeekend.set(Calendar.MINUTE, 0);
        this.additionalSilentTimeStartWeekend.set(Calendar.SECOND, 0);
        // Sleep windows cross midnight: 22:00–08:00 on weekdays and 23:00–09:00 at weekends.
        this.sleepingTimeEnd = new GregorianCalendar();
        this.sleepingTimeEnd.set(Calendar.HOUR_OF_DAY, 8);
        this.sleepingTimeEnd.set(Calendar.MINUTE, 0);
        this.sleepingTimeEnd.set(Calendar.SECOND, 0);
        this.additionalSilentTimeEnd = new GregorianCalendar();
        // The weekday extra silent window defaults to 18:00–19:00 and the weekend one to
        // 19:00–20:00.
        this.additionalSilentTimeEnd.set(Calendar.HOUR_OF_DAY, 19);
        this.additionalSilentTimeEnd.set(Calendar.MINUTE, 0);
        this.additionalSilentTimeEnd.set(Calendar.SECOND, 0);
        this.sleepingTimeEndWeekend = new GregorianCalendar();
        this.sleepingTimeEndWeekend.set(Calendar.HOUR_OF_DAY, 9);
        this.sleepingTimeEndWeekend.set(Calendar.MINUTE, 0);
        this.sleepingTimeEndWeekend.set(Calendar.SECOND, 0);
        this.additionalSilentTimeEndWeekend = new GregorianCalendar();
        this.additionalSilentTimeEndWeekend.set(Calendar.HOUR_OF_DAY, 20);
        this.additionalSilentTimeEndWeekend.set(Calendar.MINUTE, 0);
        this.additionalSilentTimeEndWeekend.set(Calendar.SECOND, 0);
        this.sleepIncludeAwakeMinutes = true;
        // The wake-up time starts as the moment of construction, with no hour or minute set.
        this.wakeUpTime = new GregorianCalendar();
        this.mAppsCustomToNotify = new HashMap<String, List<SimpleNotification>>();
        this.mRemindersToNotify = new HashMap<String, Reminder>();
        // The ids run 0, 1, 3, 4 … 8, so 2 is skipped and smartAlarm3 gets 3, not 2.
        this.smartAlarm1 = new SmartAlarm(0);
        this.smartAlarm2 = new SmartAlarm(1);
        this.smartAlarm3 = new SmartAlarm(3);
        this.smartAlarm4 = new SmartAlarm(4);
        this.smartAlarm5 = new SmartAlarm(5);
        this.smartAlarm6 = new SmartAlarm(6);
        this.smartAlarm7 = new SmartAlarm(7);
        this.smartAlarm8 = new SmartAlarm(8);
        this.timer = new TimerReminder();
        this.wakeUpEnabled = false;
        this.buttonAction = 0;
        this.button2Action = 28;
        this.button3Action = 45;
        this.buttonHeartModeZeroOnly = true;
        this.buttonCheckMusicPlayerOpen = true;
        this.buttonMusicRunning = true;
        this.remindScreenOn = true;
        this.continueRemindAfterUnlock = true;
        this.autoRefreshWidgetMinutes = 30;
        this.autoSyncDataMiBandMinutes = 30;
        this.foregroundService = true;
        this.userAgreeOreoNotifLimitation = true;
        this.alertLicenseCheck2 = true;
        // The padding default is measured from the given context and the custom background flag
        // from the device, so defaults differ from device to device.
        this.notificationNotifyPaddingStart = NotificationBuilder2.getPadding(context);
        this.notificationBackgroundColorCustomROM = NotificationBuilder2.isXiaomiLegacyDevice();
        this.version931Fixed = true;
        this.disableAutoBackup = true;
        this.hideTheme11Shortcut = true;
        this.launcherTheme = 1;
        this.highlightWeekendsDayCharts = true;
        // The distance unit default follows the system locale at construction time and does not
        // change when the locale changes later.
        this.distanceUnit = AppUtils.getDistanceUnit(Locale.getDefault());
        this.dataExportFileFormat = ExportHelper.formatCsv;
        this.disableHomeCalories = true;
        this.disableHomeTools = true;
        this.disableHomeObbeLia = true;
        this.disableHomeTimer = true;
        this.notificationHideButton = true;
        this.weatherDisable = true;
        this.weatherProvider = 3;
        this.heartMonitorMode = 0;
        this.heartMonitorInterval = 60;
        // Times of day as milliseconds from midnight: 8 h = 8 * 60 * 60 * 1000 = 28,800,000 ms,
        // and 22 h = 79,200,000 ms.
        this.heartMonitorPeriodStart = 8 * 60 * 60 * 1000;
        this.heartMonitorPeriodEnd = 22 * 60 * 60 * 1000;
        // 12 hours in milliseconds: 12 * 60 * 60 * 1000 = 43,200,000, which still fits in an int.
        this.gfitAutoSyncPeriod = 12 * 60 * 60 * 1000;
        try {
            // True only on a maker string containing "xiaomi" (any case) below Android 8.0; the
            // lookup is wrapped so any exception leaves the field at its default false.
            this.buttonAnswerCallMethodMedia = Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        } catch (Exception ignored) {
        }
        // 10 minutes in milliseconds: 10 * 60 * 1000 = 600,000.
        this.stepsAutoRefresh = 10 * 60 * 1000;
        this.stepsGraphInterval = 5;
        this.stepsDataCollapse = true;
        this.heartGraphCollapse = true;
        this.heartGraphInterval = 0;
        this.weightGraphInterval = 0;
        this.heartGraphShowSleep = true;
        this.homeHeartMode = 1;
        this.heartMonitorOptimizeDisable = true;
        this.workoutIgnoreNotifications = true;
        this.workoutAutoPauseSpeed = 4;
        this.workoutInfoMainMode = 8;
        this.workoutInfo1Mode = 9;
        this.sleepGraphInterval = 0;
        this.caloriesGraphInterval = 5;
        this.miBand2DisplaySteps = true;
        this.miBand2DisplayDistance = true;
        this.miBand2DisplayHeartRate = true;
        this.miBand2DisplayBattery = true;
        this.miBand2DisplayExercise = true;
        this.miBand2GoalNotifications = true;
        this.miBand2DateTimeFormat = true;
        amazfitMenuDisplayStatus = true;
        amazfitMenuDisplayActivity = true;
        amazfitMenuDisplayWeather = true;
        amazfitMenuDisplayAlarm = true;
        amazfitMenuDisplayTimer = true;
        amazfitMenuDisplayCompass = true;
        amazfitMenuDisplaySettings = true;
        amazfitMenuWeatherShortcut = true;
        amazfitMenuDoneSync589 = true;
        mibandMenuDisplayNotifications = true;
        mibandMenuDisplayMore = true;
        amazfitMenuDisplayMusic = true;
        buttonFindMyPhoneAction = 44;
        buttonFindMyPhoneActionEnabled = true;
        buttonSilentPhoneAction = 100;
        buttonSilentPhoneActionEnabled = true;
        // Wrist and notification-lost windows are minutes from midnight: 420 = 7 * 60 and 1320 =
        // 22 * 60.
        miband2WristStart = 420; // 7 AM
        miband2WristEnd = 1320; // 10 PM
        miband2NotificationLostStart = 420; // 7 AM
        miband2NotificationLostEnd = 1320; // 10 PM
        modeFirstNotificationTime = true;
        disableSaveConfirmation = true;
        earlyBirdLevel = 2;
        obbeLiaMinutes = 20;

        gmapsCustomIcons = new HashMap<>();

        // Heart zones are worked out from the defaults above, so any value they depend on must be
        // set before this call.
        calculateHeartZones(false);
        // transientObjs is replaced with a new empty map after calculateHeartZones, so anything
        // that call put into it is discarded.
        transientObjs = new HashMap<>();

        // Both hold the current effective version code, so a new install starts with no pending
        // update alert.
        version = AppUtils.getEffectiveVersionCode(context);
        lastAppUpdateAlert = version;

        justInstalledCheckBackup = true;

        // Only when usingContext is false does construction also migrate settings, seed default
        // apps, sleep sync mode and reminders, and publish this object as INSTANCE; with true the
        // object keeps plain defaults and leaves the shared instance untouched.
        if (!usingContext) {
            // Migration runs before the defaults are seeded, so the seeding steps that follow see
            // the migrated state.
            SettingsMigrator.upgradeSettings(this, context);
            try {
                // A failure while seeding default apps is swallowed so the rest of setup,
                // including the INSTANCE assignment, still happens.
                initDefaultAppsToNotify(context);
            } catch (Exception ignored) {
            }
            SettingsMigrator.setDefaultSleepSyncMode(context, this);
            addDefaultReminders(this, context);
            // INSTANCE is assigned last, so the shared instance is only visible after migration
            // and default seeding have run on it.
            UserPreferences.INSTANCE = this;
        }
    }
/**
 * Preferences object that crosses process and component boundaries as a Parcelable and is also
 * Serializable. The Parcel constructor reads every field in one fixed order, so any writer must
 * emit the same fields, with the same types and in exactly the same order; one field added,
 * removed or moved shifts every value read after it.
 */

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

    // Members the merged pieces call under these names.

    /** FlagSource: the band's firmware version string, "0" when unknown. */
    @Override
    public String getName() {
        return getFirmwareVersion();
    }

    /** DeviceState: whether the wake-up alarm is switched on. */
    @Override
    public boolean isEnabled() {
        return wakeUpEnabled;
    }

    /** MetricsSource: the profile gender flag the body formulas branch on. */
    @Override
    public boolean isReady() {
        return gender;
    }

    /** MetricsSource: waist in centimetres; unit 1 stores it in inches. */
    @Override
    public int getMinValue() {
        if (waistUnit == 1)
            return (int) Math.round(waist * 2.54d);
        else
            return waist;
    }

    /** MetricsSource: the distance unit, 1 for miles. */
    @Override
    public int getCountA() {
        return distanceUnit;
    }

    /** MetricsSource: the weight unit the scale and uploads use. */
    @Override
    public int getCountD() {
        return weightUnit;
    }

    public void setAutoSyncDataBandMorning(boolean autoSyncDataBandMorning) {
        this.autoSyncDataBandMorning = autoSyncDataBandMorning;
    }

    public void setHeartSyncGFitAuto(boolean heartSyncGFitAuto) {
        this.heartSyncGFitAuto = heartSyncGFitAuto;
    }

    public void setWeightImportGFitAuto(boolean weightImportGFitAuto) {
        this.weightImportGFitAuto = weightImportGFitAuto;
    }

    /** The band has a usable button; the button tab is switched off for bands without one. */
    public boolean isButtonAvailable() {
        return !disableTabButton;
    }

    public SmartAlarm getSmartAlarm5() {
        if (smartAlarm5 == null) {
            smartAlarm5 = new SmartAlarm(5);
        }
        return smartAlarm5;
    }

    public SmartAlarm getSmartAlarm6() {
        if (smartAlarm6 == null) {
            smartAlarm6 = new SmartAlarm(6);
        }
        return smartAlarm6;
    }

    public SmartAlarm getSmartAlarm7() {
        if (smartAlarm7 == null) {
            smartAlarm7 = new SmartAlarm(7);
        }
        return smartAlarm7;
    }

    public SmartAlarm getSmartAlarm8() {
        if (smartAlarm8 == null) {
            smartAlarm8 = new SmartAlarm(8);
        }
        return smartAlarm8;
    }

    /** The profile weight in whole kilograms; a profile kept in pounds (unit 1) is converted. */
    public int getWeightInProfileUnit() {
        if (weightProfileUnit == 1)
            return (int) Math.round(weight * 0.453592d);
        return weight;
    }

    /** The goal weight in the units getWeight(Context) returns. */
    public double getWeightGoalInUnits() {
        if (weightProfileUnit == 1)
            return weightGoal * 0.453592d;
        return weightGoal;
    }

    /** Messages shown to the user on the home screen; created on first use. */
    public List<MessageNotice> getMessagesUser() {
        if (messagesUser == null) {
            messagesUser = new ArrayList<>();
        }
        return messagesUser;
    }

    /** Package names left out of the Android calendar sync; created on first use. */
    public List<String> getCalendarsAndroidExclude() {
        if (calendarsAndroidExclude == null) {
            calendarsAndroidExclude = new ArrayList<>();
        }
        return calendarsAndroidExclude;
    }

    /** The band MAC address in upper case, "" when none is stored. */
    public String getMiBandMACUpper() {
        return miBandMAC == null ? "" : miBandMAC.toUpperCase();
    }

    /** The band model code; while unset it is detected from the stored band data and kept. */
    public int getBandSource() {
        if (bandSource <= 0) {
            int code = DeviceModel.detectDevice(this).getCode();
            if (code > 0) {
                bandSource = code;
            }
        }
        return bandSource;
    }

    /** GTR family: GTR, GTR 2, GTR 2e and GTR 2 eSIM codes, or a "gtr" name while no source is set. */
    public boolean isMiliHawkFamily() {
        return AppConstants.isFlagOff() && (isBandSourceUnset() && getMiBandName().contains("gtr")
                || bandSource == DeviceModel.MILI_HAWK.getCode() || bandSource == DeviceModel.MILI_HAWK_W.getCode()
                || bandSource == DeviceModel.MILI_HAWK_L.getCode() || bandSource == DeviceModel.MILI_HAWK_WL.getCode()
                || bandSource == DeviceModel.MILI_HAWK_SWK.getCode() || bandSource == DeviceModel.MILI_HAWK_SWK_W.getCode()
                || bandSource == DeviceModel.MILI_FALCON.getCode() || bandSource == DeviceModel.MILI_FALCON_W.getCode()
                || bandSource == DeviceModel.MILI_FALCON_L.getCode() || bandSource == DeviceModel.MILI_FALCON_WL.getCode()
                || bandSource == DeviceModel.MILI_LISBON.getCode() || bandSource == DeviceModel.MILI_LISBON_W.getCode()
                || bandSource == DeviceModel.MILI_HAMBURG.getCode() || bandSource == DeviceModel.MILI_HAMBURG_W.getCode()
                || bandSource == DeviceModel.MILI_VOLGA.getCode() || bandSource == DeviceModel.MILI_VOLGA_W.getCode());
    }

    /** GTS 2: its codes, or a "gts ... 2" name without the "2e" mark while no source is set. */
    public boolean isMiliNewtonBand() {
        return isMiliBandFamily() && ((isBandSourceUnset() && getMiBandName().contains("gts") && getMiBandName().endsWith("2") && !getMiBandName().contains("2e") && !getMiBandName().contains("2 e"))
                || bandSource == DeviceModel.MILI_NEWTON.getCode() || bandSource == DeviceModel.MILI_NEWTON_W.getCode());
    }

    /** GTS 2 mini: its codes, or a "gts ... mini" name while no source is set. */
    public boolean isMiliNessBand() {
        return isMiliBandFamily() && ((isBandSourceUnset() && getMiBandName().contains("gts") && getMiBandName().contains("mini"))
                || bandSource == DeviceModel.MILI_NESS.getCode() || bandSource == DeviceModel.MILI_NESS_L.getCode()
                || bandSource == DeviceModel.MILI_NESS_W.getCode() || bandSource == DeviceModel.MILI_NESS_WL.getCode());
    }

    /** GTS 2e: its codes, or a "gts" name with "2e" while no source is set. */
    public boolean isMiliBonnBand() {
        return isMiliBandFamily() && ((isBandSourceUnset() && getMiBandName().contains("gts") && (getMiBandName().contains("2e") || getMiBandName().contains("2 e")))
                || bandSource == DeviceModel.MILI_BONN.getCode() || bandSource == DeviceModel.MILI_BONN_W.getCode());
    }

    /** Bands that speak the Bip protocol: the Bip itself and every newer family. */
    public boolean isBipCompatibleBand() {
        return isPeytoBandSource() || isAnySupportedBandFamily();
    }

    /** The original Bip and Bip Lite. */
    public boolean isBipLikeDevice() {
        return isPeytoBandSource() || isMiliPeytoDevice();
    }

    /** The detected model is a lite variant (its model name ends in _L, _WL or _LITE). */
    public boolean isExcludedModel() {
        String model = DeviceModel.detectDevice(this).name();
        return model.endsWith("_L") || model.endsWith("_WL") || model.endsWith("_LITE");
    }

    /** The detected model is a band of the main (non-global) line, with no variant suffix. */
    public boolean isPrimaryModel() {
        DeviceModel model = DeviceModel.detectDevice(this);
        return model.getCode() > 0 && model.name().startsWith("MILI_") && model.name().indexOf('_', 5) < 0;
    }

    /** The detected model is the global (_W) variant of a band. */
    public boolean isSecondaryModel() {
        DeviceModel model = DeviceModel.detectDevice(this);
        return model.name().startsWith("MILI_") && model.name().endsWith("_W");
    }

    /** Extended mode belongs to the full app, not to this lite build. */
    public boolean isExtendedMode() {
        return ApplicationMC.isFullVersion();
    }

    public boolean isExtendedDevice() {
        return hasExtendedFeatures();
    }

    /** The NFC models, whose name takes the suffix. */
    public boolean isSuffixedNameModel() {
        return isKongmingBand() || isMiliPanguBand();
    }

    /** Paid state: follows the app's licence state (unlicensed in this build). */
    public boolean isPremium() {
        return ApplicationMC.isUnlocked();
    }

    /** A trial is any state without a licence. */
    public boolean isTrial() {
        return !ApplicationMC.isUnlocked();
    }

    /** Advanced (developer) builds allow custom values without the switch. */
    public boolean isAdvancedMode() {
        return ApplicationMC.isDevBuild();
    }

    /** First-generation bands, recognised by their MAC prefix. */
    public boolean isLegacyDevice() {
        return !isVisible();
    }

    public boolean isModernDevice() {
        return isAnyFeatureBand();
    }

    /** Restricted builds keep some button features off. */
    public boolean isBlocked() {
        return ApplicationMC.isRestricted();
    }

    // Device groups read by getDeviceGroup. Groups 9 (GTS family) and 11 (locked watches) are fixed
    // there; the other groups are assigned one band family each, in the app's family order.

    public boolean isDeviceGroup13() {
        return isPhoneBand();
    }

    public boolean isDeviceGroup1Primary() {
        return isBand2Series();
    }

    public boolean isDeviceGroup1Secondary() {
        return isBandVersionThree();
    }

    public boolean isDeviceGroup2() {
        return isPeytoBandSource();
    }

    public boolean isDeviceGroup3() {
        return isMiliPeytoDevice();
    }

    public boolean isDeviceGroup4() {
        return isMiliCincoFamily();
    }

    public boolean isDeviceGroup5() {
        return isKongmingFamilyBand();
    }

    public boolean isDeviceGroup6() {
        return isPanguBand6();
    }

    public boolean isDeviceGroup7() {
        return isTonlesapBand();
    }

    public boolean isDeviceGroup23() {
        return isComoBand();
    }

    public boolean isDeviceGroup20Primary() {
        return isMiliHawkBand();
    }

    public boolean isDeviceGroup20Secondary() {
        return isMiliFalconBand();
    }

    public boolean isDeviceGroup20Tertiary() {
        return isGtr2NonEBand();
    }

    public boolean isDeviceGroup10() {
        return isVergeDevice();
    }

    public boolean isDeviceGroup8() {
        return isEverestBand();
    }

    public boolean isDeviceGroup21Primary() {
        return isMiliVultureBand();
    }

    public boolean isDeviceGroup21Secondary() {
        return isMiliBlancFamily();
    }

    public boolean isDeviceGroup12() {
        return isHidden();
    }

    public boolean isDeviceGroup14() {
        return isMiliBandFamily2();
    }

    public boolean isDeviceGroup15() {
        return isVeniceBand();
    }

    public boolean isDeviceGroup16() {
        return isBandNeoOrTokyo();
    }

    public boolean isDeviceGroup17() {
        return isMiAnetoOrAresDevice();
    }

    public boolean isDeviceGroup18() {
        return isMiliTempoBand();
    }

    public boolean isDeviceGroup19() {
        return isMiliBeatsBand();
    }

    public boolean isDeviceGroup22() {
        return isMiliYorkBand();
    }

    public boolean isDeviceGroup24() {
        return isHamburgBand();
    }

    public boolean isDeviceGroup25() {
        return isMiliVolgaBand();
    }

    /** Custom vibration values: the user switch, or an advanced build. */
    public boolean isCustomValuesEnabled() {
        return isCustomValues();
    }

    /** Phone-only mode: no band is paired and the phone's own sensors are used. */
    public boolean isBandN1() {
        return isPhoneBand();
    }

    public void setSleepingTimeWeekend(boolean sleepingTimeWeekend) {
        this.sleepingTimeWeekend = sleepingTimeWeekend;
    }

    public double getWeightGoal() {
        return weightGoal;
    }


    // ---- Settings added for callers (saved with Gson like the fields above) ----
    private int alarmLevel;
    private int firmwareUpdateMode;
    private String shopSession;
    private String configVersion;
    private byte[] configData;
    private int typeOption;
    private boolean modeExternal;
    private boolean modeFilterEnabled;
    private boolean longPreAlarm;
    private boolean introSkipped;
    private boolean skipExitConfirm;
    private boolean notificationButtonsLeft;
    private boolean resetBeforeNotify;
    private boolean refreshAfterWorkout = true;
    private boolean fallbackNotifyEnabled;
    private boolean legacyNotifyForced;
    private boolean encodedMessagesForced;
    private boolean deviceInfoRefresh;
    private boolean fixupDisabled;
    private boolean watchfaceSharingDisabled;
    private boolean wakeUpForceStop;
    private boolean wakeUpKeepSync;
    private boolean workoutCleared;
    private int obbeLiaState;
    private int obbeLiaMode;
    private int bandColourMode;

    // ---- Names callers use for existing settings ----
    public void addCustomAppNotification(SimpleNotification notification) { addAppCustomToNotify(notification); }

    public String getAccountPassword() { return lAccountPassword == null ? "" : lAccountPassword; }

    public int getAllDayReminderHour() { return getAllDayHours(); }

    public NotificationRule getMainSpecialApp(Context context) { return getAppMessages(context); }

    public NotificationRule getAltSpecialApp(Context context) { return getAppGenericSettings(context); }

    /** Reconnect flag for the assistant service: it stays connected in background mode. */
    public boolean getAlexaConfig() { return isAlexaBackground(); }

    public String getAssistantPlugin() { return getAlexaVoicePlugin(); }

    public int getAutoRefreshWidgetPeriod() { return getAutoRefreshWidgetMinutes(); }

    public int getAutoSyncDayInterval() { return getAutoSyncDataMiBandMinutes(); }

    public int getAutoSyncStepsInitial() { return getAutoSyncDataBandMorningStepsCount(); }

    public boolean isAutoSyncMorning() { return isAutoSyncDataBandMorning(); }

    public void setAutoSyncDataBandDayHourStart(int autoSyncDataBandDayHourStart) { this.autoSyncDataBandDayHourStart = autoSyncDataBandDayHourStart; }

    public int getBandLanguage() { return getAmazfitLang(); }

    public byte[] getBandMenuWorkoutOrder() { return bandMenuWorkoutOrder; }

    public int getBandModelId() { return getBandSource(); }

    public int getBandSettingsDNDMode() { return bandSettingsDNDMode; }

    /** Status line for a support message: pairing state, firmware and model code. */
    public String getBandStatus() {
        if (!isValidMiBandMac()) return "not paired";
        return "paired (firmware " + getFirmwareVersion() + ", model " + getBandSource() + ")";
    }

    /** Length in bytes of one activity record: 4 on bands with a heart sensor byte (1S and later), else 3. */
    public int getBandTypeFlag() { return isBand5Firmware() || isVisible() ? 4 : 3; }

    public CustomNotification getBatteryLowTool(Context context) { return getPhoneBatteryLow(context); }

    public ArrayList<WatchFace> getCachedWatchfaces() { return getWatchfaces(); }

    public ContactCall getCallToNotifyByName(String name) { return mCallsToNotify.get(name); }

    public CustomNotification getConnectedNotification(Context context) { return getMiBandConnected(context); }

    public VibrationPattern getDisconnectNotification() { return getDisconnectedDefaultVibration(); }

    public String getCustomIconPath() { return getProfileIconUrl(); }

    public String getDeviceAddress() { return getMiBandMACUpper(); }

    /** "0" while the firmware is unknown. */
    public String getDeviceId() { return getFirmwareVersion(); }

    public DeviceModel getDeviceModel() { return DeviceModel.detectDevice(this); }

    public DeviceState getDeviceState(int alarmIndex) { return getAlarmByType(alarmIndex); }

    public int getDeviceSubSource() { return deviceProductVersion; }

    public int getDndType() { return getMiBandMenuDND(); }

    public void setDndType(int dndType) { setMiBandMenuDND(dndType); }

    public int getDndEnd() { return getMiBandMenuDNDEnd(); }

    public void setDndEnd(int dndEnd) { setMiBandMenuDNDEnd(dndEnd); }

    public int getNightModeStart() { return getMiBandMenuNightModeStart(); }

    public void setNightModeEnd(int nightModeEnd) { setMiBandMenuNightModeEnd(nightModeEnd); }

    public void setNightModeType(int nightModeType) { setMiBandMenuNightMode(nightModeType); }

    public int getSilentOnMode() { return getMiBandMenuSilentOnMode(); }

    public void setSilentOnMode(int silentOnMode) { setMiBandMenuSilentOnMode(silentOnMode); }

    public boolean isSilentDisabled() { return isMiBandMenuSilentDisable(); }

    public void setSilentDisabled(boolean silentDisabled) { setMiBandMenuSilentDisable(silentDisabled); }

    public int getChimeStart() { return getMibandChimeStart(); }

    public void setChimeStart(int chimeStart) { setMibandChimeStart(chimeStart); }

    public void setChimeEnabled(boolean chimeEnabled) { setMiBandChime(chimeEnabled); }

    public int getConnectionLostStart() { return getMiband2NotificationLostStart(); }

    public void setConnectionLostStart(int connectionLostStart) { setMiband2NotificationLostStart(connectionLostStart); }

    public void setMiband2NotificationLostStart(int miband2NotificationLostStart) { this.miband2NotificationLostStart = miband2NotificationLostStart; }

    public void setNotificationLost(boolean notificationLost) { setMiBand2NotificationLost(notificationLost); }

    public int getWristStart() { return getMiband2WristStart(); }

    public int getWristEnd() { return getMiband2WristEnd(); }

    public void setMiband2WristEnd(int miband2WristEnd) { this.miband2WristEnd = miband2WristEnd; }

    public boolean isWristEnabled() { return isMiBand2Wrist(); }

    public void setWristEnabled(boolean wristEnabled) { setMiBand2Wrist(wristEnabled); }

    public void setWristSpeed(int wristSpeed) { setBandWristSwitchInfoSpeed(wristSpeed); }

    public void setWristSwitchInfo(boolean wristSwitchInfo) { setMiBand2WristSwitchInfo(wristSwitchInfo); }

    public boolean isDateTimeFormat() { return isMiBand2DateTimeFormat(); }

    public void setDateTimeFormat(boolean dateTimeFormat) { setMiBand2DateTimeFormat(dateTimeFormat); }

    public void setGoalNotifications(boolean goalNotifications) { setMiBand2GoalNotifications(goalNotifications); }

    public boolean isDisplaySteps() { return isMiBand2DisplaySteps(); }

    public boolean isDisplayCalories() { return isMiBand2DisplayCalories(); }

    public void setDisplayCalories(boolean displayCalories) { setMiBand2DisplayCalories(displayCalories); }

    public boolean isDisplayHeartRate() { return isMiBand2DisplayHeartRate(); }

    public void setDisplayHeartRate(boolean displayHeartRate) { setMiBand2DisplayHeartRate(displayHeartRate); }

    public void setUnlockEnabled(boolean unlockEnabled) { setMiBandMenuUnlock(unlockEnabled); }

    public boolean isUnlockActionEnabled() { return isMiBandMenuUnlock(); }

    public void setPasswordLockEnabled(boolean passwordLockEnabled) { setMiBandPasswordLock(passwordLockEnabled); }

    public String getPassword() { return getMiBandPasswordLockCode(); }

    public boolean isWeatherShortcut() { return isAmazfitMenuWeatherShortcut(); }

    public void setWeatherShortcut(boolean weatherShortcut) { setAmazfitMenuWeatherShortcut(weatherShortcut); }

    public boolean isAlipayShortcut() { return isAmazfitMenuAlipayShortcut(); }

    public void setAlipayShortcut(boolean alipayShortcut) { setAmazfitMenuAlipayShortcut(alipayShortcut); }

    public boolean isMusicShortcut() { return isAmazfitMenuMusicShortcut(); }

    public void setMainMenu(int[] mainMenu) { setBandMenuDisplayOrder(mainMenu); }

    public int[] getShortcutMenu() { return bandMenuShortcutOrder == null ? new int[0] : bandMenuShortcutOrder; }

    public void setShortcutMenu(int[] shortcutMenu) { setBandMenuShortcutOrder(shortcutMenu); }

    public void setMoreMenu(int[] moreMenu) { setBandMenuMoreOrder(moreMenu); }

    public int getTimeFormat() { return miBand2TimeFormat; }

    public int getEnergyUnit() { return getCaloriesUnit(); }

    public int getUnitDistance() { return getDistanceUnit(); }

    public int getMeasureUnit() { return getDistanceUnit(); }

    public int getUnitType() { return getDistanceUnit(); }

    public boolean isImperial() { return weightUnit == 1; }

    public VibrationPattern getHeartHighAlertVibration() { return getHeartAlertHighVibr(); }

    public long getHeartIgnoreNotificationsTime() { return getHeartLastMeasureStart(); }

    public long getHeartMeasureStartTime() { return getHeartLastMeasureStart(); }

    public void setHeartMonitorResumeTime(long time) { setHeartMonitorNextAlarm(time); }

    /** Maximum heart rate; worked out from the age when not set yet. */
    public int getHeartRateMax() {
        if (heartMHR <= 0) calculateHeartZones(false);
        return heartMHR;
    }

    public void setHeartZone1(int heartZone1) { this.heartZone1 = heartZone1; }

    public int getHeartZone3Color(Context context) {
        if (heartZone3Color == 0) {
            return ContextCompat.getColor(context, R.color.heartZone3Default);
        }
        return heartZone3Color;
    }

    public int getHeartZone5Color(Context context) {
        if (heartZone5Color == 0) {
            return ContextCompat.getColor(context, R.color.heartZone5Default);
        }
        return heartZone5Color;
    }

    public boolean isHeartGraphHideFailedReads() { return heartGraphHideFailedReads; }

    public boolean isHeartGraphShowSleep() { return heartGraphShowSleep; }

    public boolean isHeartGraphRemoveOutliers() { return isHeartGraphHideActive(); }

    public Date getIdleAlertMorningEndTime() { return getIdleAlertMorningEndDate(); }

    public String getLanguage() { return Locale.getDefault().getLanguage(); }

    public CustomNotification getLastCustomNotification(Context context) { return getNotifyFriend(context); }

    public int getLauncherIconMode() { return getLauncherTheme(); }

    public long getLedDelay() { return getMinDelay(); }

    public int getModeType() { return getMode(); }

    public int getTypeOption() { return typeOption; }

    public boolean isModeExternal() { return modeExternal; }

    public boolean isModeFilterEnabled() { return modeFilterEnabled; }

    public long getNextTimerTime() { return getWorkoutAssistanceTimerNextTime(); }

    public long getNextSecondTimerTime() { return getWorkoutAssistanceTimerSecondDeadline(); }

    public boolean isTimerEnabled() { return workoutAssistanceTimerSet; }

    public boolean isWorkoutAssistanceTimerSecondSet() { return workoutAssistanceTimerSecondSet; }

    public boolean isWorkoutAssistanceTimerShowValue() { return workoutAssistanceTimerShowValue; }

    public int getNotificationBackground() { return getNotificationBackgroundColor(); }

    public int getNotificationColorMode() { return getNotificationBackgroundColor(); }

    public boolean isNotificationBackgroundCustomROM() { return isNotificationBackgroundColorCustomROM(); }

    public int getNotificationNotifyPaddingStart() { return notificationNotifyPaddingStart; }

    public int getNotificationPaddingStart() { return notificationNotifyPaddingStart; }

    public int getNotificationStepsMode() { return notificationStepsMode; }

    public boolean isNotificationStepsLayout() { return notificationStepsMode == 1; }

    public int getNotificationTheme() { return getNotificationTextColor(); }

    public boolean isNotificationCompact() { return isNotificationSmallMode(); }

    public boolean isNotificationActionButtonHidden() { return isNotificationHideButton(); }

    public boolean isNotificationModeButtonHidden() { return isNotificationHideMode(); }

    public boolean isNotificationReconnectButtonVisible() { return isNotificationShowBTReconnectButton(); }

    public boolean isNotificationHighPriority() { return isNotificationShowAlways(); }

    public boolean isNotificationButtonsLeft() { return notificationButtonsLeft; }

    public boolean isHeartRateDisabled() { return isNotificationHideHeart(); }

    public int getObbeLiaDuration() { return getObbeLiaMinutes(); }

    public boolean isObbeLiaActive() { return isObbeLia(); }

    public void setObbeLiaState(int obbeLiaState) { this.obbeLiaState = obbeLiaState; }

    public void setObbeLiaMode(int obbeLiaMode) { this.obbeLiaMode = obbeLiaMode; }

    public int getPowerSavingMode() { return getPowerMode(); }

    public String getProfileId() { return getText(); }

    public boolean isProfilesHeaderHidden() { return getProfiles().size() < 2; }

    public List<Reminder> getReminders() { return new ArrayList<>(mRemindersToNotify.values()); }

    public List<Reminder> getSortedReminders() { return getRemindersSorted(); }

    /** Web shop session; empty while the user has none (the free state). */
    public String getShopSession() { return shopSession == null ? "" : shopSession; }

    public ToggleItem getSleepHeartMode() { return getIdleAlertConfig(); }

    public boolean useSleepIntervals() { return isSleepGraphDetailsHeartAvgMode(); }

    public int getSleepHeartRangeEnd() { return getSleepHeartRangeFilterEnd(); }

    public void setSleepHeartRangeEnd(int sleepHeartRangeEnd) { setSleepHeartRangeFilterEnd(sleepHeartRangeEnd); }

    public long getSleepMissingDataWarningTime() { return getLastMissingDataSyncWarning(); }

    public void setSleepMissingDataWarningTime(long time) { setLastMissingDataSyncWarning(time); }

    public int getSleepParserLevel() { return getSleepParseLevel(); }

    public void setSleepChartInterval(int sleepChartInterval) { setSleepGraphInterval(sleepChartInterval); }

    public boolean isSleepHeartEnabled() { return isSleepHeart(); }

    public void setSleepHeartEnabled(boolean sleepHeartEnabled) { setSleepHeart(sleepHeartEnabled); }

    public boolean isSleepNotificationEnabled() { return isSleepNotification(); }

    public void setSleepNotificationEnabled(boolean sleepNotificationEnabled) { setSleepNotification(sleepNotificationEnabled); }

    public boolean isSleepChartMinHeart() { return isSleepGraphDayHeartMin(); }

    public boolean isSleepHeartMinVisible() { return isSleepGraphDayHeartMin(); }

    public boolean isSleepHeartAvgHidden() { return isSleepGraphDayHeartDisable(); }

    public boolean toggleSleepHeartAvgHidden() { return toggleSleepGraphDayHeartDisable(); }

    public boolean isSleepQualityHidden() { return isHideSleepQuality(); }

    public boolean isSleepTotalWithAwake() { return isSleepIncludeAwakeMinutes(); }

    public boolean isSleepHighlightDays() { return isHighlightWeekendsDayCharts(); }

    public boolean isHighlightWeekendDays() { return isHighlightWeekendsDayCharts(); }

    public boolean isSleepAsAndroidDisabled() { return isSleepAsAndroidDisable(); }

    public boolean isSleepingTimeWeekendEnabled() { return isSleepingTimeWeekend(); }

    public boolean isInSleepingTimeWeekend(long time) { return isInWeekendSleepWindow(time); }

    public boolean isSleepingTimeWeekend(long time) { return isInWeekendSleepWindow(time); }

    public boolean isSleepingTime(long time) { return isInSleepWindow(time); }

    public void setSleepingTimeStart(Calendar sleepingTimeStart) { this.sleepingTimeStart = sleepingTimeStart; }

    public void setSleepingTimeWeekendFriday(boolean sleepingTimeWeekendFriday) { this.sleepingTimeWeekendFriday = sleepingTimeWeekendFriday; }

    /** Profile flag sent with sleep statistics (the gender flag). */
    public boolean isSleepRequestFlagSet() { return getGender(); }

    public boolean isEnabledFlag() { return getGender(); }

    /** Profile value sent with sleep statistics (the age). */
    public int getStatsValue() { return getCountB(); }

    public boolean isFemale() { return gender; }

    public boolean isMale() { return !gender; }

    public int getSnoozeMinutes() { return getWakeUpSnooze(); }

    public String getSupportCode() { return String.valueOf(getBandSource()); }

    public String getUserId() {
        long id = getMiBandUserID();
        return id == 0L ? "" : String.valueOf(id);
    }

    public long getUserId(Context context) { return getMiBandUserID(); }

    public int getUserNumber() { return (int) getMiBandUserID(); }

    public String getWatchfaceUserId() { return getUserId(); }

    public int getWaist2() { return getWaist(); }

    public void setHipWithUnit(int hip, int hipUnit) {
        this.hip = hip;
        this.hipUnit = hipUnit;
    }

    public double getWeatherLatitude() { return getWeatherLat(); }

    public boolean hasWeatherLocation() { return weatherLat != 0.0 || weatherLong != 0.0; }

    public boolean isWeatherAutoLocation() { return isWeatherLocationAuto(); }

    public boolean isWeatherSyncDue() { return System.currentTimeMillis() >= getWeatherNextAutoRefresh(); }

    public int getWeightGraphInterval() { return weightGraphInterval; }

    public void setWeightLastDateSyncedScale(long weightLastDateSyncedScale) { this.weightLastDateSyncedScale = weightLastDateSyncedScale; }

    public long getWorkoutHeartOption() { return getLastWorkoutStart(); }

    public long getWorkoutStartTime() { return getLastWorkoutStart(); }

    public int getWorkoutMainUnit(boolean normalized) { return getWorkoutSpeedUnit(normalized); }

    public long getWorkoutProgressTime() { return getWorkoutNextUpdateTime(); }

    public int getWorkoutTrackingType() { return getWorkoutType(); }

    public int getWorkoutTypeFilterMain() { return workoutTypeFilterMain; }

    public void setWorkoutTypeFilter(int workoutTypeFilter) { setWorkoutTypeFilterMain(workoutTypeFilter); }

    public boolean isWorkoutRunning() { return isWorkoutSession(); }

    public void setWorkoutRunning(boolean workoutRunning) { setWorkoutSession(workoutRunning); }

    public boolean isWorkoutPaused() { return isWorkoutPause(); }

    public void setWorkoutCleared(boolean workoutCleared) { this.workoutCleared = workoutCleared; }

    public void setWorkoutMapPointsHide(boolean workoutMapPointsHide) { this.workoutMapPointsHide = workoutMapPointsHide; }

    public boolean isWorkoutGpsEnabled() { return isWorkoutGPS(); }

    public boolean isWorkoutButtonsClickMode() { return isDisableWorkoutSecureToggle(); }

    public boolean isWorkoutOnBand() { return isWorkoutWithoutApp(); }

    public boolean isRefreshAfterWorkout() { return refreshAfterWorkout; }

    public boolean isRealTimeAxis() { return isWorkoutOriginalTimeMode(); }

    public boolean isZenModeIgnoreEnabled() { return isZenModeEnabled(); }

    public int getZenModeIgnoreLevel() { return zenMode; }

    public boolean isIgnoreDoNotDisturb() { return isZenModeEnabled(); }

    public boolean isIgnoreDuringWorkout() { return isWorkoutIgnoreNotifications(); }

    public void initAppCallIncoming(Context context) { createAppCallIncoming(context); }

    public boolean isActivityScoreEnabled() { return isFlagCombinationOn(); }

    public boolean isDisableTabActivityScore() { return disableTabActivityScore; }

    public boolean isDisableTabApp() { return disableTabApp; }

    public boolean isDisableUIBottomBar() { return isDisableBottomBar(); }

    public boolean isBottomTabsEnabled() { return !isDisableBottomBar(); }

    public boolean isAutoSaveSettings() { return isDisableSaveConfirmation(); }

    public boolean isSkipExitConfirm() { return skipExitConfirm; }

    public boolean isButtonAnyActionEnabled() { return hasButtonActionsEnabled(); }

    public boolean isBandWorkoutSyncEnabled() { return !isIgnoreSyncMiFit(); }

    public boolean isButtonMusicQuickReply() { return buttonMusicQuickReply; }

    public boolean isSomeModeActive() { return isButtonAvailable(); }

    public boolean isCalendarExcluded(String calendarId) { return getCalendarsAndroidExclude().contains(calendarId); }

    public boolean isCalendarSyncEnabled() { return isCalendarsAndroid(); }

    public boolean isCallerNameShown() { return getCallerNameField() > 0; }

    public boolean isCompanionModeEnabled() { return isMiFitAppForce(); }

    public boolean requiresCompanionApp() { return isXiaomiWearableAppForce(); }

    public boolean isOfficialAppNeeded() { return isMiBandAuthKeyEmpty(); }

    public boolean isWithoutOfficialAppSupported() { return isWorkoutWithoutApp(); }

    public boolean isExtendedLead() { return longPreAlarm; }

    public boolean isFallbackNotifyEnabled() { return fallbackNotifyEnabled; }

    public boolean isLegacyNotifyForced() { return legacyNotifyForced; }

    public boolean isEncodedMessagesForced() { return encodedMessagesForced; }

    public boolean isDeviceInfoRefresh() { return deviceInfoRefresh; }

    public boolean isResetBeforeNotify() { return resetBeforeNotify; }

    public boolean isFixupDisabled() { return fixupDisabled; }

    public boolean isFontAlertSkipped() { return isCustomFontEmojiMode(); }

    public boolean hasLongTextSupport() { return firmwModdedLongText; }

    public boolean isHomeLastWeekAvg() { return isShowHomeLastWeekAvg(); }

    public boolean isHomeStepsResetEnabled() { return isEnableHomeStepsReset(); }

    public boolean isHeartManualMode() { return !isHeartMonitorEnabled(); }

    public boolean isMessagesDisabled() { return disableSnackbar; }

    public boolean isRTLNotificationNotArabic() { return RTLNotificationNotArabic; }

    public boolean isReduceAnimations() { return isDisableUIEffects(); }

    public boolean isSetupSkipped() { return introSkipped; }

    public void setIntroSkipped(boolean introSkipped) { this.introSkipped = introSkipped; }

    public boolean isSimpleMode() { return isSimpleUIMode(); }

    public boolean isSimpleSettingsMode() { return isSimpleUIMode(); }

    public boolean isStandardNotification() { return isNotificationNotifyStandard(); }

    public boolean isStepsMoreOptionsHidden() { return isSimpleUIMode(); }

    public boolean isSyncMiFitDisabled() { return isIgnoreSyncMiFit(); }

    public void setSyncMiFitDisabled(boolean syncMiFitDisabled) { setIgnoreSyncMiFit(syncMiFitDisabled); }

    public boolean isTransliterationHintHidden() { return isTransliterationNotificationText(); }

    public boolean isUserConfirmedPowerSaving() { return userConfirmedPowerSaving; }

    public boolean isWakeNotificationEnabled() { return isWakeUpEnabled(); }

    public boolean isWakeUpForceStop() { return wakeUpForceStop; }

    public boolean isWakeUpKeepSync() { return wakeUpKeepSync; }

    public boolean isWakeUpWednesday() { return isWakeUpRepeatWednesday(); }

    public boolean isWakeUpThursday() { return isWakeUpRepeatThursday(); }

    public boolean isWakeUpSaturday() { return isWakeUpRepeatSaturday(); }

    public void setWakeUpRepeatMonday(boolean wakeUpRepeatMonday) { this.wakeUpRepeatMonday = wakeUpRepeatMonday; }

    public boolean isWatchfaceSharingDisabled() { return watchfaceSharingDisabled; }

    public void setWatchfaceRestoreStock(boolean watchfaceRestoreStock) { setWatchfaceStock(watchfaceRestoreStock); }

    /** Selects a watchface as the current one (no longer the stock face). */
    public void setNotificationWatchface(WatchFace watchFace) {
        setWatchfaceDefault(watchFace.getId());
        setWatchfaceStock(false);
    }

    public boolean isFirmwareUpdateAlternative2() { return isFirmwareAlternativeMethod2(); }

    public void setFirmwareUpdateAlternative1(boolean alternative) { setFirmwareAlternativeMethod(alternative); }

    public int getFirmwareUpdateMode() { return firmwareUpdateMode; }

    public void setConfigVersion(String configVersion) { this.configVersion = configVersion; }

    /** Applies the stored configuration bytes as the device feature table. */
    public void applyConfigData() {
        if (configData != null && configData.length > 0) setDeviceFeatureB(configData);
    }

    public void setBandColourMode(int bandColourMode) { this.bandColourMode = bandColourMode; }

    public void setForceNotificationTextMode(boolean forceNotificationTextMode) { this.forceNotificationTextMode = forceNotificationTextMode; }

    public void setForegroundService(boolean foregroundService) { this.foregroundService = foregroundService; }

    public void setQuickNoteTitle(String quickNoteTitle) { this.quickNoteTitle = quickNoteTitle; }

    public int getAlarmLevel() { return alarmLevel; }

    public void removeObserver(MessageNotice notice) { removeMessageNotice(notice); }

    public void refreshDeviceType() { detectMiBandVersion(); }

    /** Stores the band address and name; empty values are written only with full. */
    public void setDeviceInfo(String mac, String name, boolean full) { updateMiBandMacAndName(mac, name, full); }

    /** Stores the pairing (auth) code; an empty code is written only with force. */
    public void setPairingCode(String code, boolean force) {
        if (force || !TextUtils.isEmpty(code)) setMiBandAuthKey(code);
    }

    /** Copies every stored setting of other into this instance (a shallow copy). */
    public void copyFrom(UserPreferences other) {
        if (other == null || other == this) return;
        for (Field field : UserPreferences.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
            try {
                field.setAccessible(true);
                field.set(this, field.get(other));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /** Reloads the last saved settings into the shared instance. */
    public static void restoreLastSettings(Context context) { loadPreferences(context); }

    /** Saves, swallowing any failure. */
    public void saveSafely(Context context) {
        try {
            savePreferences(context);
        } catch (Exception ignored) {
        }
    }

    // ---- Device families ----
    public boolean isAmazfitBip() { return isPeytoBandSource(); }

    public boolean isBipLite() { return isMiliPeytoDevice(); }

    public boolean isBipU() { return isComoBand(); }

    public boolean isAmazfitCor() { return isMiliTempoBand(); }

    public boolean isCor() { return isMiliTempoBand(); }

    public boolean isAmazfitX() { return isVeniceBand(); }

    public boolean isVeniceBandOnly() { return isMiliVenice(); }

    public boolean isAres() { return isMiAnetoOrAresDevice(); }

    public boolean isGTR2() { return isGtr2NonEBand(); }

    public boolean isGTR2e() { return isHamburgBand(); }

    public boolean isGTR47() { return isMiliFalconBand(); }

    public boolean isGTS2() { return isMiliNewtonBand(); }

    public boolean isZeppESquare() { return isMiliCorsicaBand(); }

    public boolean isTRex() { return isMiliVultureBand(); }

    public boolean isPace() { return isBandPaceOrSports(); }

    public boolean isStratos3() { return isLocked(); }

    public boolean isVergeLite() { return isVergeDevice(); }

    public boolean isWatchAmazfitQog() { return isSmartwatchDevice(); }

    public boolean isMiBand5() { return AppConstants.isFlagOn() && isKongmingFamilyBand(); }

    public boolean isMiliFamilyBand() { return isMiliBandFamily2(); }

    /** Mi Band 3 NFC. */
    public boolean isBand3Device() { return isBandVersionThree() && bandSource == DeviceModel.MILI_CHONGQING.getCode(); }

    public boolean isFirmwareAtLeast23() { return isBandVersionThree() && AppUtils.compareVersions(getName(), "2.3.0.0") >= 0; }

    public boolean isFirmwareCompatible() { return AppUtils.compareVersions(getName(), "2.0.0.0") >= 0; }

    public boolean isFirmwareSupported() { return !isFirmwareOutdated(); }

    public boolean isUnsupportedFirmware() { return isFirmware4151119To4151120(); }

    public boolean needsFirmwareV2Notice() { return isFirmwareOutdated(); }

    public boolean isKeepOnFrom220Band() { return isBandVersionThree(); }

    public boolean isKeepOnFrom110Band() { return isMiliCincoFamily(); }

    public boolean isLimitedBand() { return isTonlesapLiteBand() || isMiliPeytoDevice(); }

    public boolean isExternalDevice() { return isPhoneBand(); }

    public boolean isBandlessMode() { return isPhoneBand(); }

    public boolean isPairingUnavailable() { return isPhoneBand(); }

    public boolean hidesBandTests() { return isUnmanageConnection(); }

    public boolean isQuickTestUnavailable() { return isUnmanageConnection(); }

    // Band menus: Mi Band 3 style bands and the layout each family uses.
    public boolean hasMiBand3Menu() { return isBandVersionThree() || isMiliCincoFamily() || isKongmingFamilyBand() || isPanguBand6() || isMiliBeatsBand(); }

    public boolean isClassicMenuDevice() { return isMiliTempoBand(); }

    public boolean isChronoMenuDevice() { return isMiliBeatsBand(); }

    public boolean isFullMenuDevice() { return isMiliYorkBand(); }

    public boolean isLegacyMenuDevice() { return isBand2Series(); }

    public boolean isSquareMenuDevice() { return isMiliCorsicaBand(); }

    public boolean isGridMenuDevice() { return isMiliBandFamily(); }

    public boolean isWideMenuDevice() { return isMiliHawkFamily(); }

    public boolean isStandardMenuTracker() { return isKongmingFamilyBand(); }

    public boolean isMiniMenuDevice() { return isMiliNessBand(); }

    public boolean isLargeMenuDevice() { return isMiliFalconBand(); }

    public boolean isPlusMenuDevice() { return isComoBand(); }

    public boolean isAdvancedMenuDevice() { return isVeniceBand(); }

    public boolean isLiteMenuDevice() { return isBandVersionThree(); }

    public boolean hasBasicShortcutMenu() { return isPanguBand6(); }

    public boolean hasProtocolCShortcutMenu() { return isMiliCincoFamily(); }

    // Band settings rows each family offers.
    public boolean hasTimeRangeSettings() { return isMiliCincoFamily() || isKongmingFamilyBand() || isPanguBand6(); }

    public boolean hasDisconnectVibration() { return isMiliCincoFamily() || isKongmingFamilyBand() || isPanguBand6(); }

    public boolean supportsLostNotification() { return isBandVersionThree() || isMiliBeatsBand(); }

    public boolean hasSoundSettings() { return isGtr2NonEBand() || isMiliNewtonBand() || isMiliVolgaBand(); }

    public boolean hasDateFormatSetting() { return isPeytoBandSource() || isTonlesapBand(); }

    public boolean hasBuiltInSnooze() { return hasMiBand3Menu(); }

    public boolean hasStepsDisplay() { return isBand2Series() || isBandVersionThree(); }

    public boolean hasHealthMonitoring() { return isAnyFeatureEnabled2(); }

    public boolean lacksWristSupport() { return isComoBand(); }

    public boolean lacksLockSettings() { return isMiliVultureBand() || isMiliBlancFamily(); }

    public boolean lacksLostAlertSetting() { return isMiAnetoOrAresDevice(); }

    public boolean lacksQuietHoursSupport() { return isMiliHawkFamily(); }

    public boolean lacksSilentModeSupport() { return isMiliBandFamily(); }

    public boolean requiresLostAlertPatch() { return isBandVersionThree(); }

    public boolean requiresTextFirmware() { return isMiliTempoBand(); }

    public boolean needsAppLanguageHint() { return getAmazfitLang() != 0; }

    // Display, colour and test entries.
    public boolean isColorDevice() { return isEnabled3(); }

    public boolean supportsDisplayTest() { return isEnabled3(); }

    public boolean supportsColorPicker() { return isBand5Firmware(); }

    public boolean hasLedColor() { return isEnabled3() || isBand5Firmware(); }

    public boolean hasColorScreen() { return isMiliCincoFamily() || isKongmingFamilyBand() || isPanguBand6(); }

    public boolean supportsScreenTest() { return hasColorScreen(); }

    public boolean usesDisplayTestAction() { return isBand2Series(); }

    public boolean usesRemoteTest() { return isBand2Series(); }

    /** Mi Band 1 family: no display. */
    public boolean hasNoDisplay() { return AppConstants.isFlagOn() && !isVisible(); }

    public boolean hidesIconTest() { return hasNoDisplay(); }

    public boolean hasNoRebootSupport() { return hasNoDisplay(); }

    public boolean lacksDisplayTest() { return isSmartFeatureEnabled(); }

    public boolean supportsTextNotifications() { return isVisible(); }

    public boolean supportsNotificationPicture() { return hasColorScreen() || isSpecialBandFamily(); }

    public boolean supportsExtendedIconList() { return isBipCompatibleBand(); }

    public boolean isGmapsPictureSupported() { return hasColorScreen() || isAnySupportedBandFamily(); }

    public boolean isTextEffectBand() { return isBandVersionThree(); }

    public boolean isRowTextEffectBand() { return isMiliBeatsBand(); }

    /** Bands without a heart sensor: Mi Band 1 and 1A. */
    public boolean hasHeartMonitor() { return !(isEnabled3() || isMiBandVersion4() || isMiBandVersion3()); }

    public boolean isHeartMonitorSupported() { return hasHeartMonitor(); }

    public boolean isAdvancedAlertsEnabled() { return isBipCompatibleBand(); }

    public boolean isDeviceRemindersEnabled() { return isBipCompatibleBand(); }

    public boolean isVibrationSupported() { return isBipCompatibleBand(); }

    public boolean isHideAlarmName() { return !isBipCompatibleBand(); }

    public boolean isSmartAlarm3Supported() { return !isPhoneBand(); }

    public boolean isBatchSendEnabled() { return isFastBluetoothConnect(); }

    public boolean supportsBluetooth42Option() { return isBipCompatibleBand() || hasMiBand3Menu(); }

    public boolean isAlternativeMethodUnsupported() { return !isBipCompatibleBand(); }

    // GPS and firmware update.
    public boolean hasGpsChip() { return isMiliHawkFamily() || isMiliBandFamily(); }

    public boolean hasGpsReceiver() { return isMiliVultureBand() || isMiliBlancFamily() || isMiAnetoOrAresDevice(); }

    public boolean supportsAgps() { return hasGpsChip() || hasGpsReceiver(); }

    public boolean supportsFirmwareUpdate() { return !isPhoneBand() && !isSmartFeatureEnabled(); }

    // Watchfaces.
    /** Pace, Stratos and Verge watches take .wfz watchfaces. */
    public boolean usesWfzWatchface() { return isHidden() || isLocked() || isSmartwatchDevice(); }

    public boolean isWatchfaceBuilderSupported() { return hasMiBand3Menu(); }

    public boolean hasStockWatchfaceRestore() { return isPeytoBandSource(); }

    public boolean isRestoreStockPartial() { return isTonlesapBand() || isComoBand(); }

// (no imports needed: every type used below is already imported by UserPreferences)

    // ---- Settings added for callers, half B (saved with Gson like the fields above) ----
    private boolean modeEnabled;
    private ArrayList<String> hiddenWatchfaces;
    private boolean bandColour2Enabled;
    private boolean firmwareCheckSkipped;
    private boolean firmwareUpdatePending;
    private boolean introPending;
    private long pairTime;
    private boolean settingsRequested;
    private transient boolean workoutStarting;
    private boolean timerExact;
    private boolean wakeLockDisabled;
    private boolean workoutCompactView;
    private boolean workoutListMode;
    private boolean workoutPauseHidden;
    private boolean skipLatchReset;
    private boolean sleepChartPhaseValues = true;
    private boolean sleepMissingDataWarningHidden;
    private boolean alternativeNotificationLayout;
    private boolean legacySync;
    private boolean notificationHeartButtonHidden;
    private boolean defaultFeatureEnabled;
    private boolean skipBackupStepsCheck;
    private String shopToken;

    // ---- Names callers use for existing settings (half B) ----
    public int getActionMode() { return getButtonMode(); }

    /** Vibration pattern number of the wake-up alarm; it picks the pulse count of the alarm loop. */
    public int getAlarmMode() { return getWakeUpVibrationPattern(); }

    public QuietHoursRule getAlexaTriggerById(int id) { return getAlexaTrigger(id); }

    public QuietHoursRule getRuleSettings(int id) { return getAlexaTrigger(id); }

    /** Minutes part of the all-day reminder time (getAllDayReminderHour gives the hours). */
    public int getAllDayReminderMinute() { return getCalendarsAndroidAllDayTime() % 60; }

    public int getAppVersion() { return getVersion(); }

    /** The band user id reported by the official app; 0 while unknown. */
    public long getAccountId() { return getMiBandUserID(); }

    /** The band user id the band authenticates with; 0 while unknown. */
    public long getBandTime(Context context) { return getMiBandUserID(); }

    /** The stored pairing (auth) key as bytes; empty when none is stored or it is not hex. */
    public byte[] getAuthKey(Context context) {
        String key = getMiBandAuthKey();
        if (key.length() % 2 != 0) return new byte[0];
        byte[] bytes = new byte[key.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(key.charAt(i * 2), 16);
            int lo = Character.digit(key.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) return new byte[0];
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    public String getMiBandAuthKey() { return miBandAuthKey == null ? "" : miBandAuthKey; }

    public int getAutoSyncDayHourStart() { return getAutoSyncDataBandDayHourStart(); }

    public int getAutoSyncHourStart() { return getAutoSyncDataBandMorningHourStart(); }

    public void setAutoSyncDataBandMorningHourStart(int autoSyncDataBandMorningHourStart) { this.autoSyncDataBandMorningHourStart = autoSyncDataBandMorningHourStart; }

    public void setAutoRefreshWidgetPeriod(int minutes) { this.autoRefreshWidgetMinutes = minutes; }

    /** Old second-colour option, read once by the settings migration. */
    public boolean getBandColour2Enabled() { return bandColour2Enabled; }

    public int[] getBandMenuShortcutOrder() { return getShortcutMenu(); }

    public int[] getMainMenu() { return getBandMenuDisplayOrder(); }

    public int[] getMoreMenu() { return getBandMenuMoreOrder(); }

    public byte[] getWorkoutsMenu() { return bandMenuWorkoutOrder; }

    public void setWorkoutsMenu(byte[] menu) { setBandMenuWorkoutOrder(menu); }

    public byte[] getBandSounds() { return getBandMenuSound(); }

    /** The detected band model (VDEVICE while it cannot be told). */
    public DeviceModel getBandModel() { return DeviceModel.detectDevice(this); }

    public String getBandName() { return getMiBandName(); }

    public int getDeviceType() { return getBandSource(); }

    public int getDeviceSource() { return getDeviceProductID(); }

    public String getDeviceMAC() { return miBandMAC == null ? "" : miBandMAC; }

    public String getDeviceStatus() { return getBandStatus(); }

    /** Hardware revision and product code of the band, for support messages. */
    public String getDeviceDetails() { return getBandInfo().getHardwareRevision() + "-" + getDeviceProductID(); }

    /** No band is paired; allowUnknownModel also accepts a band whose product code is not known yet. */
    public boolean isDeviceMissing(boolean allowUnknownModel) {
        return TextUtils.isEmpty(miBandMAC) || (!allowUnknownModel && getDeviceProductID() <= 0);
    }

    public CustomNotification getBatteryHighTool(Context context) { return getPhoneBatteryHigh(context); }

    public int getBmrFormula() { return getCaloriesBMRFormula(); }

    public int getCalendarReminderOffset() { return calendarsAndroidOffset; }

    public boolean isCalendarReminderEnabled() { return isCalendarsAndroid(); }

    public int getChimeEnd() { return getMibandChimeEnd(); }

    public void setChimeEnd(int chimeEnd) { setMibandChimeEnd(chimeEnd); }

    public boolean isChimeEnabled() { return isMiBandChime(); }

    public int getConnectionLostEnd() { return getMiband2NotificationLostEnd(); }

    public void setConnectionLostEnd(int connectionLostEnd) { setMiband2NotificationLostEnd(connectionLostEnd); }

    public boolean isNotificationLost() { return isMiBand2NotificationLost(); }

    public String getConfigVersion() { return configVersion == null ? "" : configVersion; }

    public void setConfigData(byte[] configData) { this.configData = configData; }

    public String getCurrentWeatherJson() { return getWeatherCurrent(); }

    public String getDateFormat() { return getMiBandDateFormat(); }

    public void setDateFormat(String dateFormat) { setMiBandDateFormat(dateFormat); }

    public void setTimeFormat(int timeFormat) { setMiBand2TimeFormat(timeFormat); }

    public int getDistanceUnitValue() { return getDistanceUnit(); }

    public int getUnitSystem() { return getDistanceUnit(); }

    public int getUnitWeight() { return getWeightUnit(); }

    public int getUnitCalories() { return getCaloriesUnit(); }

    public int getDndStart() { return getMiBandMenuDNDStart(); }

    public void setDndStart(int dndStart) { setMiBandMenuDNDStart(dndStart); }

    public int getNightModeEnd() { return getMiBandMenuNightModeEnd(); }

    public int getNightModeType() { return getMiBandMenuNightMode(); }

    public void setNightModeStart(int nightModeStart) { setMiBandMenuNightModeStart(nightModeStart); }

    public int getSilentOffMode() { return getMiBandMenuSilentOffMode(); }

    public void setSilentOffMode(int silentOffMode) { setMiBandMenuSilentOffMode(silentOffMode); }

    public int getZenMode() { return zenMode; }

    /** Interruption-filter level from which notifications are ignored; 0 is off. */
    public int getDoNotDisturbLevel() { return getZenMode(); }

    public ArrayList<WatchFace> getFavouriteWatchfaces() { return getWatchfaces(); }

    /** Ids of the watchfaces the user hid from the lists; created on first use. */
    public ArrayList<String> getHiddenWatchfaces() {
        if (hiddenWatchfaces == null) hiddenWatchfaces = new ArrayList<>();
        return hiddenWatchfaces;
    }

    public boolean isWatchfaceCurrent(WatchFace watchFace) { return isWatchfaceSelected(watchFace); }

    public void setStockWatchfaceSelected(boolean stock) { setWatchfaceStock(stock); }

    public String getWatchfaceUsername() { return getUsername(); }

    public void setWatchfaceUsername(String username) { setUsername(username); }

    public VibrationPattern getHeartBeforeAlertVibration() { return getHeartAlertBeforeMeasureVibr(); }

    public VibrationPattern getHeartLowAlertVibration() { return getHeartAlertLowVibr(); }

    /** The heart monitor mode: 1 is the band's continuous mode, when notifications are always held back. */
    public int getHeartIgnoreNotificationsMode() { return getHeartMonitorMode(); }

    /** 1 while the band measures continuously (the heart monitor mode). */
    public int getHeartMeasureState() { return getHeartMonitorMode(); }

    public boolean isHeartIgnoreNotificationsEnabled() { return isHeartIgnoreNotifications(); }

    public boolean isIgnoreDuringHeartMeasure() { return isHeartIgnoreNotifications(); }

    public boolean isHeartAlertHighOn() { return isHeartAlertHigh(); }

    public boolean isHeartMonitorAliveEnabled() { return isHeartMonitorEnabled(); }

    public void setHeartMonitorInterval2(int intervalIndex) { setHeartMonitorIntervalIndex(intervalIndex); }

    public void setHeartMonitorTurnOnOffConfirmation(boolean heartMonitorTurnOnOffConfirmation) { this.heartMonitorTurnOnOffConfirmation = heartMonitorTurnOnOffConfirmation; }

    public boolean isHeartGraphHideWorkouts() { return heartGraphHideWorkouts; }

    public boolean isHeartGraphShowAverageLine() { return heartGraphShowAverageLine; }

    public int getHeartZone2Color(Context context) {
        if (heartZone2Color == 0) {
            return ContextCompat.getColor(context, R.color.heartZone2Default);
        }
        return heartZone2Color;
    }

    public int getHeartZone4Color(Context context) {
        if (heartZone4Color == 0) {
            return ContextCompat.getColor(context, R.color.heartZone4Default);
        }
        return heartZone4Color;
    }

    public void setHeartZone1Color(int heartZone1Color) { this.heartZone1Color = heartZone1Color; }

    public Date getIdleAlertMorningStartTime() { return getIdleAlertMorningStartDate(); }

    /** Latest profile weight in kilograms. */
    public double getLatestWeight() { return getWeightInProfileUnit(); }

    public void setWeightProfile(int weight, int weightProfileUnit) {
        this.weight = weight;
        this.weightProfileUnit = weightProfileUnit;
    }

    public void setLeanBodyMassFormula(int leanBodyMassFormula) { this.leanBodyMassFormula = leanBodyMassFormula; }

    public void setGender(boolean gender) { this.gender = gender; }

    public void setWeightGraphInterval(int weightGraphInterval) { this.weightGraphInterval = weightGraphInterval; }

    public String getWeightMiScaleMACValue() { return getWeightMiScaleMAC(); }

    /** The band's LED colour (ARGB). */
    public int getLedColor() { return mBandColourDefault; }

    /** Longest notification text the band takes: 990 characters on the extended bands, else 250. */
    public int getMaxTextLength(NotificationRule rule) { return isExtendedBand() ? 990 : 250; }

    public int getNotifyMode() { return getMode(); }

    public int getSwitchMode() { return getMode(); }

    public int getNotificationColor() { return getNotificationBackgroundColorCustom(); }

    public int getNotificationIconMode() { return getNotificationIconStyle(); }

    public int getNotificationNotifyPaddingTop() { return notificationNotifyPaddingTop; }

    public int getNotificationPaddingTop() { return notificationNotifyPaddingTop; }

    public int getNotificationTextColor() { return notificationTextColor; }

    public void setNotificationBackground(int notificationBackground) { setNotificationBackgroundColor(notificationBackground); }

    public void setNotificationTheme(int notificationTheme) { setNotificationTextColor(notificationTheme); }

    public Object getObjectByKey(String key) { return getTransientObj(key); }

    /** Keeps the exercise as a transient object and returns the key to pass in an intent. */
    public String serializeExercise(Object exercise) { return putTransientObject(exercise); }

    public HashMap<String, Reminder> getPendingReminders() { return mRemindersToNotify; }

    public String getReminderId(Reminder reminder) { return getReminderKey(reminder); }

    /** The contact call rules sorted by their display name. */
    public List<ContactCall> getSortedCalls() {
        List<ContactCall> list = new ArrayList<>(mCallsToNotify.values());
        Collections.sort(list, new Comparator<ContactCall>() {
            @Override
            public int compare(ContactCall c1, ContactCall c2) {
                return String.valueOf(c1.getAppName()).compareToIgnoreCase(String.valueOf(c2.getAppName()));
            }
        });
        return list;
    }

    /** Web shop token; empty while the user has none (the free state). */
    public String getShopToken() { return shopToken == null ? "" : shopToken; }

    public int getSleepChartInterval() { return getSleepGraphInterval(); }

    /** The sleep heart range filter (the same toggle getSleepHeartMode gives). */
    public ToggleItem getSleepHeartOption() { return getIdleAlertConfig(); }

    public int getSleepHeartRangeStart() { return getSleepHeartRangeFilterStart(); }

    public void setSleepHeartRangeStart(int sleepHeartRangeStart) { setSleepHeartRangeFilterStart(sleepHeartRangeStart); }

    public boolean isSleepHeartRangeEnabled() { return isSleepHeartRangeFilter(this); }

    public void setSleepHeartRangeEnabled(boolean enabled) { setSleepHeartRangeFilter(enabled); }

    public boolean isSleepHeartAvgMode() { return isSleepGraphDetailsHeartAvgMode(); }

    public void setSleepHeartAvgMode(boolean avgMode) { setSleepGraphDetailsHeartAvgMode(avgMode); }

    public boolean isSleepHeartIntervalAverage() { return isSleepGraphDetailsHeartAvgMode(); }

    public boolean toggleSleepHeartMinVisible() { return toggleSleepGraphDayHeartMin(); }

    /** Whether awake minutes count in the sleep total. */
    public boolean getSleepOptions() { return isSleepIncludeAwakeMinutes(); }

    public void setSleepAsAndroidDisabled(boolean disabled) { setSleepAsAndroidDisable(disabled); }

    public void setSleepParserLevel(int sleepParserLevel) { setSleepParseLevel(sleepParserLevel); }

    public void setSleepMode(int sleepMode) { setSleepSyncMode(sleepMode); }

    /** Sleep comes from another source (sleep sync mode set), so the app's parser settings do not apply. */
    public boolean isSleepParserLocked() { return sleepSyncMode != 0; }

    public boolean isSleepChartDayHighlight() { return isHighlightWeekendsDayCharts(); }

    public boolean isSleepChartPhaseValues() { return sleepChartPhaseValues; }

    public boolean isSleepMissingDataWarningHidden() { return sleepMissingDataWarningHidden; }

    /** The REM hint asks to turn on heart rate during sleep, so it shows while that is off. */
    public boolean isSleepRemWarningVisible() { return !isSleepHeart(); }

    public boolean isSimpleSleepMode() { return isSimpleUIMode(); }

    /** Phone-only mode has no band sleep settings. */
    public boolean isSleepSettingsMinimal() { return isPhoneBand(); }

    public boolean isSleepingTimeEnabled() { return isSleepingTime(); }

    public boolean isInSleepingTime(long time) { return isSleepingTime(time); }

    public void setSleepingTimeStartWeekend(Calendar sleepingTimeStartWeekend) { this.sleepingTimeStartWeekend = sleepingTimeStartWeekend; }

    public int getSmartAlarmMinutes() { return wakeUpSmartAlarmMinutes; }

    /** Sleep statistics carry the band name as their label. */
    public String getStatsLabel() { return getMiBandName(); }

    /** Profile flag sent with sleep statistics (the gender flag). */
    public boolean isStatsFlag() { return getGender(); }

    public boolean isFlagEnabled() { return getGender(); }

    public String getUserLabel() { return getMiBandName(); }

    /** Step length in centimetres: the manual value, or the one worked out from the height. */
    public double getStepLength() { return getAverage(); }

    /** Start of the running workout, which the band timer counts from. */
    public long getTimerStartTime() { return getLastWorkoutStart(); }

    public long getNextStandardTimerTime() { return getNextTimerTime(); }

    public boolean isTimerExact() { return timerExact; }

    /** The default notification vibration, sent as a test on request. */
    public VibrationPattern getVibrationPattern() { return getNotificationsDefaultVibration(); }

    public long getWakeAlarmTime() { return getNextWakeUpTime(); }

    public void setEnabledPreference(boolean enabled) { setWakeUpEnabled(enabled); }

    public boolean isWakeUpMonday() { return isWakeUpRepeatMonday(); }

    public boolean isWakeUpTuesday() { return isWakeUpRepeatTuesday(); }

    public boolean isWakeUpFriday() { return isWakeUpRepeatFriday(); }

    public boolean isWakeUpSunday() { return isWakeUpRepeatSunday(); }

    /** The alarm repeats on all seven days. */
    public boolean isWakeUpEveryDay() {
        return isWakeUpRepeatMonday() && isWakeUpRepeatTuesday() && isWakeUpRepeatWednesday() && isWakeUpRepeatThursday()
                && isWakeUpRepeatFriday() && isWakeUpRepeatSaturday() && isWakeUpRepeatSunday();
    }

    public void setWakeUpRepeatFriday(boolean wakeUpRepeatFriday) { this.wakeUpRepeatFriday = wakeUpRepeatFriday; }

    public void setWakeUpRepeatSaturday(boolean wakeUpRepeatSaturday) { this.wakeUpRepeatSaturday = wakeUpRepeatSaturday; }

    public double getWeatherLongitude() { return getWeatherLong(); }

    public WorkoutInfo getWorkoutInfo(int workoutType, boolean createIfMissing) { return getWorkoutProfile(workoutType, createIfMissing); }

    public int getWorkoutPausedSeconds() { return getWorkoutPauseTotalSeconds(); }

    public int getWorkoutStartSteps() { return getWorkoutStepsStart(); }

    public int getWorkoutTimeShiftMinutes() { return getWorkoutTimeOffset(); }

    public int getWorkoutTypeFilter() { return workoutTypeFilterMain; }

    public int getWristSpeed() { return getBandWristSwitchInfoSpeed(); }

    public boolean isWristSwitchInfo() { return isMiBand2WristSwitchInfo(); }

    public void setWristStart(int wristStart) { this.miband2WristStart = wristStart; }

    public void setMiband2WristStart(int miband2WristStart) { this.miband2WristStart = miband2WristStart; }

    public void setWristEnd(int wristEnd) { setMiband2WristEnd(wristEnd); }

    public boolean isWorkoutActive() { return isWorkoutSession(); }

    /** The running workout is tracked by the phone (GPS on), so it resumes after a service restart. */
    public boolean isWorkoutTrackingEnabled() { return isWorkoutGPS(); }

    public boolean isWorkoutAssistanceTimerSet() { return workoutAssistanceTimerSet; }

    public boolean isWorkoutAssistanceTimerTTS() { return workoutAssistanceTimerTTS; }

    public boolean isWorkoutPhoneGps() { return workoutPhoneGps; }

    public boolean isWorkoutCompactView() { return workoutCompactView; }

    public boolean isWorkoutListMode() { return workoutListMode; }

    public boolean isWorkoutPauseHidden() { return workoutPauseHidden; }

    public void setWorkoutIgnoreNotifications(boolean workoutIgnoreNotifications) { this.workoutIgnoreNotifications = workoutIgnoreNotifications; }

    public void setWorkoutOriginalTimeMode(boolean workoutOriginalTimeMode) { this.workoutOriginalTimeMode = workoutOriginalTimeMode; }

    /** Set while a new workout is being started; not saved. */
    public void setWorkoutStarting(boolean workoutStarting) { this.workoutStarting = workoutStarting; }

    public boolean isActionButtonDisabled() { return buttonsDisabled; }

    public boolean isActivityScoreHidden() { return disableTabActivityScore; }

    public boolean isAllSmartAlarmsDisabled() { return isSmartAlarmsDisableAll(); }

    public boolean isAutoBackupDisabled() { return isDisableAutoBackup(); }

    public boolean isAutoSyncDay() { return isAutoSyncDataMiBand(); }

    public boolean isBackupGDrive() { return isEnableBackupGDrive2(); }

    public boolean isBottomBarHidden() { return isDisableBottomBar(); }

    public boolean isButtonAnswerCallEnabled() { return isButtonAnswerCall(); }

    public boolean isButtonMode() { return isButtonForceMode(); }

    public boolean isButtonSupported() { return isButtonAvailable(); }

    public boolean isCallAnswerAlternativeMethod() { return isButtonAnswerCallMethodMedia(); }

    /** Phones with Bluetooth 4.2 take the data in larger chunks. */
    public boolean isChunkWriteFlag() { return isPhoneBluetooth42(); }

    public boolean isClockAppHintEnabled() { return isAlarmClockApp(); }

    public boolean isCompanionSyncEnabled() { return !isSkipMiFitConnection(); }

    public boolean isDisableSnackbar() { return disableSnackbar; }

    public boolean isDisableTabAlarms() { return disableTabAlarms; }

    public boolean isDisableTabButton() { return disableTabButton; }

    public void refreshDisableTabButtonForce() { updateDisableTabButtonForce(); }

    public void setShowButtonsTab(boolean show) { this.disableTabButton = !show; }

    public boolean isGoalNotifications() { return isMiBand2GoalNotifications(); }

    public boolean isDisplayBattery() { return isMiBand2DisplayBattery(); }

    public void setDisplayBattery(boolean displayBattery) { setMiBand2DisplayBattery(displayBattery); }

    public boolean isDisplayDistance() { return isMiBand2DisplayDistance(); }

    public void setDisplayDistance(boolean displayDistance) { setMiBand2DisplayDistance(displayDistance); }

    public void setDisplaySteps(boolean displaySteps) { setMiBand2DisplaySteps(displaySteps); }

    public void setMusicShortcut(boolean musicShortcut) { setAmazfitMenuMusicShortcut(musicShortcut); }

    public void setBandLanguage(int bandLanguage) { setAmazfitLang(bandLanguage); }

    public boolean isUnlockEnabled() { return isMiBandMenuUnlock(); }

    public boolean isPasswordLockEnabled() { return isMiBandPasswordLock(); }

    public void setPassword(String password) { setMiBandPasswordLockCode(password); }

    public boolean isFirmwareCheckSkipped() { return firmwareCheckSkipped; }

    /** No firmware version has been read from the band yet. */
    public boolean isFirmwareMissing() { return "0".equals(getFirmwareVersion()); }

    public boolean isFirmwareUpdatePending() { return firmwareUpdatePending; }

    public boolean isFirmwareUpdateAlternative1() { return isFirmwareAlternativeMethod(); }

    public void setFirmwareUpdateAlternative2(boolean alternative) { setFirmwareAlternativeMethod2(alternative); }

    public boolean isForegroundServiceEnabled() { return isForegroundService(); }

    public void setForceReconnectionMode(boolean forceReconnectionMode) { this.forceReconnectionMode = forceReconnectionMode; }

    // The stored value: Settings checks its box on !this and saves setShowAllCaloriesHome(!checked).
    public boolean isHomeCaloriesTotalHidden() { return showAllCaloriesHome; }

    public boolean isHomeMotivationalEnabled() { return isEnableHomeMotivational2(); }

    public boolean isIgnoreSilenceModeEnabled() { return isIgnoreSilenceMode(); }

    public boolean isIntroPending() { return introPending; }

    public void setIntroPending(boolean introPending) { this.introPending = introPending; }

    /** Keeps the notification title on text-only alerts (bands that show a title line). */
    public boolean isKeepTitle() { return isBipCompatibleBand(); }

    public boolean isLegacyNotifyEnabled() { return isForceNotificationTextMode(); }

    public boolean isAlternativeNotificationLayout() { return alternativeNotificationLayout; }

    public boolean isLegacySync() { return legacySync; }

    public boolean isLongPreAlarm() { return longPreAlarm; }

    /** Purchase made outside the store; always false in the free, unlicensed state. */
    public boolean isManualPurchase(Context context) { return false; }

    public boolean isNotificationBTReconnectionShown() { return isNotificationShowBTReconnectButton(); }

    public boolean isNotificationBatteryHidden() { return isNotificationHideBattery(); }

    public boolean isNotificationHeartButtonHidden() { return notificationHeartButtonHidden; }

    public boolean isNotificationWeatherHidden() { return isNotificationHideWeather(); }

    public boolean isNotificationRTL() { return isNotificationNotifyRTL(); }

    public boolean isNotificationStandardLayout() { return isNotificationNotifyStandard(); }

    public boolean isRTLNotificationAlignOnly() { return RTLNotificationAlignOnly; }

    public boolean isRTLNotificationRightAlign() { return RTLNotificationRightAlign; }

    /** The app's mode (notification switch mode) is on. */
    public boolean isModeEnabled() { return modeEnabled; }

    /** The mode filter window is the sleeping time; it is active inside it. */
    public boolean isModeFilterActive() { return isInSleepingTime(System.currentTimeMillis()); }

    /** Power nap is on. */
    public boolean isTypeFlagEnabled() { return isObbeLia(); }

    /** Power nap length in minutes. */
    public int getPrimaryValue() { return getObbeLiaMinutes(); }

    /** Power nap early wake level. */
    public int getSecondaryValue() { return getEarlyBirdLevel(); }

    /** Start of the current power nap; the next mode check is due 70 s after it. */
    public long getLastCheckTime() { return getLastObbeLiaStart(); }

    public void setObbeLiaActive(boolean active) { setObbeLia(active); }

    public void setObbeLiaStartTime(long startTime) { setLastObbeLiaStart(startTime); }

    public boolean isObbeLiaModeSet() { return obbeLiaMode != 0; }

    public boolean isOrientationLocked() { return isDisableScreenRotation(); }

    /** No band paired, or an auth-key band without its key. */
    public boolean isPairingIncomplete() { return !isValidMiBandMac() || (isAnyFeatureBand() && isMiBandAuthKeyEmpty()); }

    public boolean isProfilesEnabled() { return isNotificationButtonProfiles(); }

    public boolean isQuickNotePicture() { return quickNotePicture; }

    public void setQuickNoteText(String quickNoteText) { this.quickNoteText = quickNoteText; }

    public boolean isReducedUiMode() { return isDisableUIEffects(); }

    public boolean isRemindWhenScreenOn() { return remindScreenOn; }

    /** Notifications are not held back by a screen the app itself turns on. */
    public boolean isScreenOnAllowed() { return isTurnScreenOnNotification(); }

    public boolean isShopHidden() { return isDisableShop(); }

    public boolean isSkipLatchReset() { return skipLatchReset; }

    public boolean isUserConfirmedMIUIHelp() { return userConfirmedMIUIHelp; }

    public boolean isWakeLockDisabled() { return wakeLockDisabled; }

    public boolean isWeatherDisabled() { return isWeatherDisable(); }

    public boolean isWithoutBand() { return isPhoneBand(); }

    public boolean isDeviceInfoHidden() { return isPhoneBand(); }

    public boolean isDisplayTestBlocked() { return isPhoneBand(); }

    /** Needs personal data (birthday, height, weight) before the band can be set up. */
    public boolean needsProfileSetup() { return birthdayYear <= 0 || height <= 0 || weight <= 0; }

    public void setMiBandUserID2(long miBandUserID) { setMiBandUserID(miBandUserID); }

    /** Time the current band was paired; 0 clears it. */
    public void setPairTime(long pairTime) { this.pairTime = pairTime; }

    public void setSettingsRequested(boolean settingsRequested) { this.settingsRequested = settingsRequested; }

    public void setMiband2TextMultipleDelay(int miband2TextMultipleDelay) { this.miband2TextMultipleDelay = miband2TextMultipleDelay; }

    /** Option switched on by the 3.21 settings migration. */
    public void setDefaultFeatureEnabled(boolean defaultFeatureEnabled) { this.defaultFeatureEnabled = defaultFeatureEnabled; }

    /** Backups run even when they hold fewer steps than the previous one. */
    public boolean skipBackupStepsCheck() { return skipBackupStepsCheck; }

    public static UserPreferences loadInstance(Context context, boolean forceGiven) { return getOrLoadInstance(context, forceGiven); }

    /** Keeps the band identity of the previous settings after a reset. */
    public void restoreEssentials(Context context, UserPreferences previous) { copyDeviceInfo(context, previous); }

    public boolean savePreferencesSync(Context context, boolean force) { return savePreferences(context); }

    /** More than one paired band is stored in the profile list. */
    public boolean hasMultipleDevices() { return getProfiles(true).size() > 1; }

    /** Takes over the identity of the next stored band other than the current one. */
    public void switchToNextDevice() {
        for (UserPreferences profile : getProfiles(true)) {
            if (profile != null && profile != this && !TextUtils.isEmpty(profile.miBandMAC) && !profile.miBandMAC.equalsIgnoreCase(getDeviceMAC())) {
                copyDeviceInfo(null, profile);
                return;
            }
        }
    }

    /** The settings differ from a fresh default set, so a settings backup is worth writing. */
    public boolean hasNonDefaultSettings(Context context) {
        Gson gson = getGsonExcludeLocalFields();
        return !gson.toJson(this).equals(gson.toJson(new UserPreferences()));
    }

    public boolean hasCustomIcon() { return isProfileIconUrlSet(); }

    /** A transliteration or custom font mode is set for non-Latin notification text. */
    public boolean hasAppLanguage() { return isTransliterationNotificationText() || customFontRussianMode; }

    public boolean hasNoHeartSensor() { return !hasHeartMonitor(); }

    public boolean isHeartSupported() { return hasHeartMonitor(); }

    public boolean isAnyFeatureEnabled() { return isAnyFeatureBand(); }

    public boolean isCustomVibrationSupported() { return isVibrationSupported() || hasMiBand3Menu(); }

    public boolean isVibrationEnabled() { return isVibrationSupported(); }

    // ---- Device families (half B) ----
    public boolean isBip() { return isPeytoBandSource(); }
    public boolean isBipS() { return isTonlesapBand(); }
    public boolean isAmazfitCor2() { return isMiliBeatsBand(); }
    /** Bip, Cor and Cor 2, which share the Bip firmware pages. */
    public boolean isAmazfitBipFamily() { return isPeytoBandSource() || isMiliBandSupported(); }
    public boolean isGTR() { return isMiliHawkFamily(); }
    public boolean isGTR42() { return isMiliHawkBand(); }
    public boolean isGTR2Lte() { return isMiliVolgaBand(); }
    public boolean isGTS() { return isMiliBandFamily(); }
    public boolean isGTS2Mini() { return isMiliNessBand(); }
    public boolean isTRexPro() { return isMiliBlancFamily(); }
    public boolean isZeppECircle() { return isMiliOnyxBand(); }
    public boolean isZeppZ() { return isMiliOspreyBand(); }
    public boolean isMiliHawkFamily2() { return isMiliBandFamily2(); }
    public boolean isMiBand4() { return isMiliCincoFamily(); }
    public boolean isMiBand6() { return isPanguBand6(); }
    public boolean isStratos() { return isEverestBand(); }
    public boolean isVerge() { return isSmartwatchDevice(); }
    public boolean isWatchAmazfit() { return isBandPaceOrSports(); }
    public boolean isWatchEverest() { return isEverestBand(); }
    public boolean isSmartWatchEverest2() { return isLocked(); }
    /** Pace, Stratos and Stratos 3 watches. */
    public boolean isStratosFamily() { return isSmartFeatureEnabled(); }
    public boolean isBand3Generic() { return isBandVersionThree(); }
    public boolean isTextV3Band() { return isBandVersionThree(); }
    /** Bands whose notification icon goes in the third icon slot (the Bip protocol bands). */
    public boolean isIconSlot3Band() { return isBipCompatibleBand(); }
    public boolean isNewBandSeries() { return isBipCompatibleBand(); }
    public boolean isExtendedBand() { return isExtendedDevice(); }
    /** Mi Band 5 and 6. */
    public boolean isAdvancedBand() { return isKongmingFamilyBand() || isPanguBand6(); }
    public boolean isBasicBand() { return isBand2Series(); }
    /** Bip, Bip Lite, Bip S and Bip U. */
    public boolean isLegacyBand() { return isPeytoBandSource() || isMiliPeytoDevice() || isTonlesapBand() || isComoBand(); }
    public boolean isV2Device() { return !hasNoDisplay(); }
    public boolean isHeartRateCapable() { return isAnyFeatureBand(); }
    public boolean isKeepOnFrom160Band() { return isMiliBandSupported(); }
    public boolean usesTitleFirstLayout() { return isMiliBandFamily2() || isVeniceBand(); }
    public boolean isT1BlackWhiteScreen() { return isMiliDthDevice(); }
    public boolean isEncodedMessages() { return isBipCompatibleBand(); }
    public boolean isFastMode() { return isNotifyLiteMode(); }
    public boolean isDisplayMissedCallTitle() { return isBipCompatibleBand(); }
    public boolean isHideNotificationTitle() { return hasNoDisplay(); }
    public boolean isNotificationClearSupported() { return isBipCompatibleBand(); }
    public boolean isAlexaListSupported() { return !getAlexaTriggersList().isEmpty(); }

    // Band menus (the layouts half A does not assign).
    public boolean isExtraMenuDevice() { return isMiliCincoFamily(); }
    public boolean isModernMenuDevice() { return isMiliOnyxBand() || isMiliOspreyBand(); }
    public boolean isExtendedMenuDevice() { return isPanguBand6(); }
    public boolean isSimpleMenuDevice() { return isTonlesapBand(); }
    public boolean isSimplePlusMenuDevice() { return isTonlesapBand() && !isTonlesapLiteBand(); }
    /** GTR 2 and GTS 2. */
    public boolean isCompactMenuDevice() { return isSleepTrackingEnabled(); }
    public boolean isRoundMenuDevice() { return isMiliVultureBand() || isMiliBlancFamily() || isMiAnetoOrAresDevice(); }
    public boolean isListMenuDevice() { return isPeytoBandSource() || isMiliPeytoDevice(); }
    public boolean isSlimMenuDevice() { return isBandNeoOrTokyo(); }
    /** GTS 2 mini, GTR 2e, GTS 2e and GTR 2 LTE. */
    public boolean isStandardMenuDevice() { return isSpecialBand(); }
    public boolean isStandardMenuWatch() { return isVergeDevice() || isSmartwatchDevice(); }
    public boolean isFemaleHealthEnabled() { return isFemale(); }
    public boolean hasDefaultShortcutMenu() { return isKongmingFamilyBand(); }
    public boolean hasStatusShortcutMenu() { return isMiliYorkBand(); }

    // Band settings rows each family offers (half B).
    /** Second-generation bands: Mi Band 5 and 6, the GTR 2 / GTS 2 families, Zepp and Amazfit X. */
    public boolean hasHealthSettings() {
        return isKongmingFamilyBand() || isPanguBand6() || isSleepTrackingEnabled() || isSpecialBand() || isMiliBandFamily2() || isVeniceBand();
    }
    /** Sunrise/sunset and air quality go to the second-generation bands. */
    public boolean hasSmartAlarm() { return hasHealthSettings(); }
    public boolean isSpo2Supported(Context context) { return hasHealthSettings(); }
    public boolean hasMenstrualTracking() { return isSleepTrackingEnabled() || isSpecialBand(); }
    public boolean hasWeather() { return isBipCompatibleBand(); }
    public boolean isWeatherSupported() { return hasWeather(); }
    public boolean hasLanguageSetting() { return isBipCompatibleBand(); }
    public boolean hasDndSetting() { return isSpecialBandFamily() || isComoBand(); }
    public boolean hasLimitedDisplayControl() { return isMiliBandSupported(); }
    public boolean supportsPasswordLock() { return isAdvancedBand() || isMiliCincoFamily(); }
    public boolean lacksDndSupport() { return isMiliTempoBand(); }
    public boolean lacksLostAlert() { return isVeniceBand(); }
    public boolean lacksNightMode() { return !hasMiBand3Menu(); }
    public boolean lacksScheduleSupport() { return isMiliBandFamily2(); }
    public boolean lacksUnlockSupport() { return isBandNeoOrTokyo(); }
    public boolean requiresLostAlertFirmware() { return isPeytoBandSource(); }
    public boolean requiresNightModeFirmware() { return isBandVersionThree(); }
    public boolean needsFirmwareFontAlert() { return isBand2Series(); }
    public boolean supportsHideTitle() { return isBipCompatibleBand(); }
    public boolean supportsMediumText() { return isMiliBandSupported(); }
    public boolean supportsCallNumber() { return isBipCompatibleBand(); }
    public boolean supportsBeep() { return isSmartFeatureEnabled(); }

    // Display and test entries (half B).
    /** Mi Band 2 to 6: bands with a text display. */
    public boolean hasTextDisplay() { return isWorkoutCapable() || hasColorScreen(); }
    public boolean supportsDisplayText() { return hasTextDisplay(); }
    public boolean hasColorLight() { return isMiBandVersion3(); }
    public boolean supportsColorTest() { return hasColorLight() || hasColorScreen(); }
    public boolean hidesBandSettings() { return isSmartFeatureEnabled(); }
    public boolean hidesDisplayTest() { return isSmartFeatureEnabled(); }
    public boolean hidesScreenTest() { return isPhoneBand(); }
    public boolean isRebootHidden() { return isUnmanageConnection(); }

    // GPS and firmware update (half B).
    /** Pace, Stratos and Verge watches. */
    public boolean hasBuiltInGps() { return isSmartFeatureEnabled() || isSmartwatchDevice(); }
    public boolean hasGpsModule() { return isMiliBandFamily2(); }
    public boolean hasGpsSupport() { return isSleepTrackingEnabled() || isSpecialBand(); }
    public boolean requiresBandModel() { return isAnySupportedBandFamily(); }
    public boolean supportsFirmwareChoice() { return hasMiBand3Menu(); }
    public boolean usesAlternateFirmwareLink() { return isPanguBand6(); }
    public boolean usesFirmwareUploader() { return isBipCompatibleBand(); }

    // Watchfaces (half B).
    public boolean isWfzWatchfaceFormat() { return usesWfzWatchface(); }
    public boolean isWatchfaceWfzFormat() { return usesWfzWatchface(); }
    public boolean supportsStockWatchface() { return isBipCompatibleBand(); }
    public boolean hasStockWatchface() { return usesWfzWatchface(); }
    public boolean canRestoreStockWatchface() { return isMiliBandFamily2() || isVeniceBand(); }
    public boolean allowsStockWatchfaceRestore() { return isMiliHawkFamily() || isMiliBandFamily(); }
    public boolean isRestoreStockLimited() { return isMiliPeytoDevice(); }
    /** Mi Band 4, 5 and 6, whose watchfaces the bandbbs site carries. */
    public boolean isBandbbsSupported() { return isMiliCincoFamily() || isKongmingFamilyBand() || isPanguBand6(); }
}
