package com.mc.miband1.model;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import app.text2.AppConstants;
import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.FlagSource;
import app.model2.IconEntry;
import app.model2.IncomingCallAlert;
import app.model2.IntMetrics;
import app.model2.MetricsSource;
import app.model2.RuntimeFieldTag;
import app.model2.SimpleNotification;
import app.model2.SmartAlarm;
import app.model2.TextSource;
import app.model2.TimerReminder;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import app.menu.BaseMenuLayout;
import app.menu.MenuOptionProvider;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class UserPreferences implements DeviceState, FlagSource, IntMetrics, MetricsSource, TextSource, Parcelable, Serializable {

    private int notificationBackgroundColor;
    @Deprecated
    public String miBand3DisplayOrder2;

    @RuntimeFieldTag
    private String firmwareGpsVersion;

    @RuntimeFieldTag
    private int bandSource = 0;
    private int[] bandMenuDisplayOrder = null;

    private String miBandPasswordLockCode;

    private SmartAlarm smartAlarm1;


    private int weatherProvider = 0;
    private String weatherOpenWeatherKey;
    private long weatherNextAutoRefreshCurrent;

    private boolean miBand2DisplaySteps;
    private boolean miBand2GoalNotifications;
    private boolean miBand2NotificationLost;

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

    private int lastAppUpdateAlert = 0;
    @RuntimeFieldTag
    public boolean gender;
    @RuntimeFieldTag
    public int birthdayYear;
    @RuntimeFieldTag
    public byte birthdayMonth;
    @RuntimeFieldTag
    public int weight;
    @RuntimeFieldTag
    public int weightProfileUnit = 0; // 0 - kg, 1 - lb
    @RuntimeFieldTag
    public int lastMiFitInstalledStatus;
    @RuntimeFieldTag
    public long miBandUserID = 0;
    @RuntimeFieldTag
    public String miBandMAC = "";
    @RuntimeFieldTag
    public byte[] userInfo;
    @RuntimeFieldTag
    private int miBandVersion = 0;
    @RuntimeFieldTag
    private int deviceFeature = 0;
    @RuntimeFieldTag
    private int deviceAppearance = 0;
    private boolean disableTabButton;
    @RuntimeFieldTag
    private DeviceInfo bandInfo;
    private long wakeUpLastAlarmRunned = 0;
    private boolean stressAllDay = false;
    private boolean pai;
    private long lastMissingDataSyncWarning = 0;
    private int mediaProjectionQuality = 0;
    private int powerMode;
    private boolean phoneBluetooth42;

    private int menstruationCycleDays = 0;

    public Calendar sleepingTimeStartWeekend;
    public int sleepSyncMode = 0;
    private boolean sleepingTime;
    private boolean sleepWalkingDetection;

    private boolean wakeUpButtonDisablePrevent;
    private boolean wakeUpButtonSnooze;

    public long heartMonitorPeriodEnd = 0;
    public long heartMonitorPeriodStart = 0;
    private boolean heartMonitorPeriod;
    private long heartMonitorNextAlarm;
    private boolean heartAlertBeforeMeasure;
    private boolean heartAlertHigh;

    private int workoutHeartAlertHighValue;
    private boolean workoutHeartAlertLowTTS;
    private boolean workoutHeartAlertLowDisplay;
    private int workoutStepsStart;
    private int workoutStepsLastCount;
    private boolean workoutAssistanceRunnerSet;
    private boolean workoutAssistanceRunnerDisplaySet;
    private boolean workoutAssistancePaceTTSSet;

    private boolean weightCollapseDataIgnore;
    private int weightFatFormula;

    public IncomingCallAlert appCallIncoming;

    private boolean disableHomeWorkout = false;
    private boolean disableHomeHeart;
    private boolean disableHomeWeight = false;
    private boolean disableHomeWatchfaces = false;
    private boolean disableHomeCovid = false;
    private boolean disableHomeHelp = false;
    private boolean disableNotifyFriend;
    private boolean waitBluetoothSearch;

    private boolean gmapsKeepScreenOn = false;
    private boolean gmapsShowPicture;

    private boolean amazfitMenuMusicShortcut = false;
    private boolean amazfitMenuWeatherShortcut = false;

    public HashMap<String, List<SimpleNotification>> mAppsCustomToNotify = new HashMap<>();
    public ArrayList<IconEntry> notifIconsCustom;
    public int buttonFindMyPhoneAction;
    public boolean buttonFindMyPhoneActionEnabled = false;

    private VibrationPattern buttonVibrateBefore;
    private TimerReminder buttonTimer;
    private boolean buttonForceMode;
    private boolean buttonDisplaySongTitle;
    private boolean buttonDisplaySongTitleIncludeNotifTitle;
    private boolean buttonDisableHints;
    private int buttonStandardTapSpeed;

    private boolean firmwareMiBand2TooOldAlertShowed;
    private boolean firmwareMiBand2TooOldAlertShowedHeart;
    private int obbeLiaMinutes = 0;

    private boolean transliterationNotificationText;

    private boolean taskerEnable;

    private double stepLength = 0;

    private boolean obbeLia;
    private boolean buttonDNDModeOffDisabled = false;

    private double workoutStepLength = 0;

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
        List<SimpleNotification> simpleNotificationList = mAppsCustomToNotify.get(simpleNotification.getAppToNotify());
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
    public double averageStepLength() {
        if (!isCustomStepLength() || stepLength == 0) {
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
                MenuOptionProvider menuLayout = BaseMenuLayout.forPreferences(this);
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
        List<SimpleNotification> simpleNotificationList = mAppsCustomToNotify.get(simpleNotification.getAppToNotify());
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
                public boolean isAlarmEnabled() {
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
        long bandTime = getBandTime(context);
        if (isBirthdaySet()) {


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
}
