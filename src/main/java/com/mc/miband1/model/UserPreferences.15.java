package com.mc.miband1.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;
import app.text2.AppConstants;
import app.tables17.DeviceModel;
import devices.FirmwareVersion;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import app.model2.ButtonAction;
import app.model2.WebhookSettings;
import app.model2.WatchFace;
import app.model2.DeviceInfo;
import app.model2.RuntimeFieldTag;
import app.model2.IntMetrics;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.MetricsSource;
import app.model2.TextSource;
import app.model2.MessageNotice;
import app.file.PrefsStore;

/**
 * Per-user settings and the paired band's identity, persisted as one object; it is both Parcelable
 * and Serializable, so field renames affect stored and passed copies.
 */
public class UserPreferences implements TextSource, FlagSource, MetricsSource, IntMetrics, DeviceState, Parcelable, Serializable {
    @RuntimeFieldTag
    public String deviceInfo;
    public HashMap<String, NotificationRule> mAppsToNotify = new HashMap<>();
    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    @RuntimeFieldTag
    public String miBandMAC = "";
    @RuntimeFieldTag
    public long miBandUserID;
    @RuntimeFieldTag
    public byte[] userInfo;
    public int distanceUnit;
    private boolean notificationHideButton;
    private int sleepGraphInterval;
    @RuntimeFieldTag
    public String miBandName;
    private String reminderLast1;
    private String reminderLast2;
    private String reminderLast3;
    private int mode;
    private boolean ignoreNotificationsScreenOn;
    private boolean ignoreNotificationsScreenUnlocked;
    private boolean disableUIEffects;
    private boolean turnOnBluetoothAutomatically;
    @RuntimeFieldTag
    private int miBandVersion;
    private boolean turnScreenOnNotification;
    private VibrationPattern heartAlertLowVibr;
    private VibrationPattern workoutHeartAlertLowVibr;
    private boolean workoutPause;
    private int heartAlertLowValue;
    private int workoutHeartAlertLowValue;
    private boolean heartIgnoreNotifications;
    private long heartLastMeasureStart;
    private int heartZone3;
    private int miscaleUserID;
    private int leanBodyMassFormula;
    private boolean weightCollapseDataIgnore;
    private String weightMiScaleMAC;
    private String weightScaleName;
    private boolean button2ActionEnabled;
    private boolean lift2ActionEnabled;
    private boolean buttonAnswerCall;
    private boolean buttonAnswerCallSpeaker;
    private boolean buttonRejectCall;
    private boolean buttonMuteCall;
    @RuntimeFieldTag
    private String firmwareVersion;
    @RuntimeFieldTag
    private int deviceAppearance;
    @RuntimeFieldTag
    private int deviceFeature;
    private boolean sleepSyncGFitAuto;
    private boolean sleepGraphDetailsHeartAvgMode;
    private boolean sleepParseAllDay;
    private boolean sleepWalkingDetection;
    private boolean disableHomeHeart;
    private boolean disableHomeHelp;
    private boolean notificationCustomColorHintHide;
    private boolean notificationSmallMode;
    private boolean notificationShowAlways;
    private boolean notificationShowBTReconnectButton;
    private boolean bandDiscoverable;
    private boolean transliterationNotificationText;
    private boolean cleanUpDisableNotificationText;
    private boolean customFontRussianMode;
    private boolean forceNotificationTextMode;
    private boolean notificationNotifyStandard;
    private int lift2Action;
    private int buttonAnswerCallMode;
    private int buttonRejectCallMode;
    private int buttonMuteCallMode;
    private int buttonCallHangupMode;
    private VibrationPattern workoutHeartAlertZonesVibr;
    private double weatherLong;
    private boolean ignoreRequestConnectionPriority;
    private boolean weatherTranslateDisable;
    private double weatherMetaLat;
    private double weatherMetaLong;
    private String weatherMetaWoeid;
    private boolean customFontEmojiMode;
    private boolean firmwModdedLongText;
    private boolean workoutOriginalTimeMode;
    private boolean RTLNotificationText;
    private int miBandMenuDND;
    private int miBandMenuDNDEnd;
    private boolean keepNotificationWatch;
    @RuntimeFieldTag
    private int deviceProductID;
    @RuntimeFieldTag
    private DeviceInfo bandInfo;
    private boolean RTLNotificationNotArabic;
    private boolean bandHeartSharing;
    private VibrationPattern sleepAsAndroidCustomAlarmVibration;
    /**
     * Gson reads and writes this field under the JSON key given here, not the field name. Keep the
     * key so existing saved settings still load into it.
     */
    @SerializedName("lift2IFTTTWebhook")
    private WebhookSettings lift2ButtonSettingAdd;
    private boolean workoutMapPointsHide;
    private boolean workoutAutoSyncGoogleFit;
    private ArrayList<WatchFace> watchfaces;
    private String watchfaceDefault;
    @RuntimeFieldTag
    private int deviceProductVersion;
    @RuntimeFieldTag
    public String miBandAuthKey;
    @RuntimeFieldTag
    private FirmwareVersion firmwareOtherVersion;
    @Deprecated
    private ButtonAction buttonMusicReplyPlay;
    @Deprecated
    private ButtonAction buttonMusicReplyNext;
    private boolean notificationHideBattery;
    private boolean disableWorkoutSecureToggle;
    private boolean workoutAutoSyncRunKeeper;
    private int heartGraphType;
    private ButtonAction buttonMusicPrevious2;
    private boolean alexaPlaySpeech;
    private boolean workoutAutoSyncGPX;
    private boolean disableHomeCovid;
    private String profileName;
    @RuntimeFieldTag
    private byte[] deviceFeatureB;
    private String profileIconUrl;
    private VibrationPattern remindersDefaultVibration;
    private boolean weightGoalGain;
    @RuntimeFieldTag
    private int bandSource;
    private boolean sleepBreathing;
    private String heartDeviceMAC;
    private String miBandDateFormat;
    private String buttonCallHangupSMSMessage;
    private boolean sleepAsAndroidSpo2;
    private boolean turnOnBluetoothAutomaticallyApp;
    private String alexaLanguage;
    private String alexaVoicePlugin;
    @RuntimeFieldTag
    private byte[] deviceChannelB;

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

    @Override
    public String getFirmwareVersion() {
        // Null and empty both map to "0", so callers always get a non-null, parseable-looking
        // version string.
        if (firmwareVersion != null && !firmwareVersion.equals("")) {
            return firmwareVersion;
        }
        return "0";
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
        if (!AppConstants.isFeatureEnabled()) {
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

    public int getMode() {
        return mode;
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

        if (!AppConstants.isFeatureEnabled()) {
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
        return isBipCompatibleBand() || isBandSyncRequired();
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
        if (!AppConstants.isFeatureEnabled()) {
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
}
