package com.mc.miband1.model;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import app.model2.CustomNotification;
import app.model2.ContactCall;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.ReplaceRule;
import app.model2.RuntimeFieldTag;
import app.model2.SettingsMigrator;
import app.model2.SimpleNotification;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.model2.TitleItem;
import app.notification.NotificationBuilder2;
import app.text.StringTable;
import app.util.AppUtils;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.helper.ExportHelper;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {
    private static UserPreferences INSTANCE = null;
    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public HashMap<String, ContactCall> mCallsToNotify = new HashMap<>();
    public HashMap<String, Reminder> mRemindersToNotify = new HashMap<>();
    public NotificationRule appMessages;
    @RuntimeFieldTag
    public long miBandUserID;
    /**
     * @deprecated
     */
    @Deprecated
    @RuntimeFieldTag
    private int miBandUID;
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
    private boolean amazfitMenuDoneSync589;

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
        this.notificationNotifyPaddingStart = NotificationBuilder2.getPaddingDp(context);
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

}
