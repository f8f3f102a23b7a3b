package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppUtils;
import app.file.BackupStorage;
import app.tables17.DeviceRecord;
import app.battery.ProviderStore;
import app.model2.ButtonAction;
import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IconEntry;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import app.model2.QuietHoursRule;
import app.model2.ReplaceRule;
import app.model2.RuntimeFieldMarker;
import app.model2.RuntimeFieldTag;
import app.model2.SettingsMigrator;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.model2.TitleItem;
import app.model2.VoiceAlert;
import app.model2.WatchFace;
import app.model2.WebhookSettings;

public class UserPreferences implements MetricsSource, IntMetrics, DeviceState, FlagSource, TextSource, Parcelable, Serializable {

    private static UserPreferences INSTANCE = null;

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
    /**
     * The JSON key differs from the field name. The field can be renamed freely, but changing this
     * annotation value stops existing stored settings from loading into the field.
     */
    @SerializedName("workoutProfiles")
    private HashMap<Integer, WorkoutInfo> mWorkoutProfiles;
    private int workoutStartDelay;
    public HashMap<String, ArrayList<TitleItem>> quickRepliesCustom;
    /**
     * Transient fields are skipped by Gson, so these hold only in-memory state and are never
     * restored by a load.
     */
    public transient HashMap<String, Object> transientObjs;
    public transient boolean buildNull;
    private boolean foregroundService;
    public NotificationRule appMessages;
    public IncomingCallAlert appCallIncoming;
    public MissedCallNotification appCallMissed;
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
    private long wakeUpLastAlarmRunned;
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
    private boolean gmapsKeepScreenOn;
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
    private boolean buttonDNDModeOffDisabled;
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
    private boolean amazfitMenuMusicShortcut;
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
    private int mediaProjectionQuality;
    private int mediaProjectionFrequency;
    private boolean gmapsShowPicture;
    private int gmapsPictureMode;
    private boolean watchfaceStock;
    private boolean firmwareAlternativeMethod;
    private boolean firmwareAlternativeMethod2;
    private int bandMenuDisplayOrder[];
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
    private boolean disableHomeCovid;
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
    private int menstruationCycleDays;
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
    @RuntimeFieldTag
    private int bandSource;
    private int calendarsAndroidAllDayTime;
    private boolean disableTabActivityScore;
    private boolean taskerEnable;
    private String taskerSecret;
    private boolean disableTabStress;
    private byte[] bandMenuWorkoutOrder;
    private boolean stressAllDay;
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
                .b(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(RuntimeFieldMarker.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .d();
    }

    /**
     * Replaces the shared instance with no checks and returns the same object, so a caller can
     * assign and use it in one expression. Passing null clears the instance, and later loads then
     * return null until one succeeds.
     */
    public static UserPreferences setInstance(UserPreferences o) {
        INSTANCE = o;
        return o;
    }

    /**
     * Builds a Gson that leaves out every field annotated with RuntimeFieldTag. That covers device
     * identity, keys, account and purchase fields, and every RuntimeFieldMarker field. A new field
     * that must stay on this device needs RuntimeFieldTag, and also RuntimeFieldMarker if the
     * other Gson must skip it too.
     */
    public static Gson getGsonExcludeSyncFields() {
        return new GsonBuilder()
                .a(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(RuntimeFieldTag.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .d();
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

}
