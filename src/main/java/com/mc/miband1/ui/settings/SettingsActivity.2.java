/*
 * Collects the state of a settings screen and saves it in one pass. saveSettings reads every
 * switch, spinner, checkbox and seek bar by view id and copies their values, along with the public
 * fields set elsewhere in the activity, into the shared UserPreferences instance, the theme stores
 * and a private SharedPreferences file. It then saves once, sends change actions, may restart the
 * background service, and closes the screen with a result. The public boolean flags let other code
 * choose which follow-up steps run. restoreAutoBackup looks up a fixed backup document and passes
 * it to importSettings, or shows a toast when it can't.
 */
package com.mc.miband1.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import base.BaseActivity;
import app.battery.ProviderStore;
import app.buttons.ButtonModeSettings;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.format.ThemeUtils;
import app.prefs.ReconnectInterval;
import app.text.StringTable;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;

/**
 * Implements ButtonModeSettings, while the screen's own state lives in the public fields below.
 * Other code fills these fields before saveSettings copies them into the stores.
 */
public class SettingsActivity extends BaseActivity implements ButtonModeSettings {

    /**
     * Theme choices kept as plain ints. Until other code sets them they are 0, and saveSettings
     * writes whatever value they hold.
     */
    public int appTheme;
    public int themeSetting;
    public int launcherTheme;
    public int homeTheme;
    public int theme;
    public int themeText;
    public int themeBackground;
    /**
     * Handed to updateMiFitInstalled together with a context, not through a plain setter.
     */
    public int miFitInstalled;
    /**
     * The current notificationHeartMode is compared with the stored one before it is saved, and a
     * difference turns on needNotificationRefresh.
     */
    public int notificationStepsMode;
    public int notificationHeartMode;
    public int homeHeartMode;
    /**
     * Copied into the preferences without any range check, so a value such as hour 25 is saved
     * unchanged.
     */
    public int autoSyncMorningStepsCount, autoSyncMorningHourStart, autoSyncDayHourStart, autoSyncMinutes, notificationIconStyle;
    /**
     * If language is still null when saved, putString with null removes the language key instead
     * of storing a value.
     */
    public String weekendDays, language;
    /**
     * All start false. saveSettings only reads them: needNotificationRefresh and sendExtraAction
     * gate extra actions, needServiceRestart gates the service start, and the other two go back to
     * the caller as result extras.
     */
    public boolean needThemeRefresh = false, needHomeRefresh = false, sendExtraAction = false, needNotificationRefresh = false, needServiceRestart = false;

    /**
     * The steps must stay in this order: read the views, call the setters, persist once, send the
     * actions, then finish. Everything after the language write sits in one try block. The first
     * exception, such as a null view or a null spinner selection, therefore skips every later
     * step, including savePreferences, setResult and finish, and the screen stays open.
     */
    public final void saveSettings() {
        SharedPreferences sharedPref = getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        // Language goes to its own private "settings" file before the try block, so it is stored
        // even when the rest of the save throws. apply writes it asynchronously.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("language", language);
        editor.apply();
        // One shared instance is filled in place by all the setters below and is persisted only by
        // the single savePreferences call near the end.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        try {

            // Each cast assumes the current layout has a view with this id. findViewById returns
            // null otherwise, and the first isChecked call on that view throws.
            CompoundButton switchCustomValues = (CompoundButton) findViewById(R.id.switchCustomValues);
            CompoundButton switchForegroundService = (CompoundButton) findViewById(R.id.switchForegroundService);
            CompoundButton switchAutoRefreshWidget = (CompoundButton) findViewById(R.id.switchAutoRefreshWidget);

            CompoundButton switchDisableUIEffects = (CompoundButton) findViewById(R.id.switchDisableUIEffects);
            CompoundButton switchDisableWorkoutSecureToggle = (CompoundButton) findViewById(R.id.switchDisableWorkoutSecureToggle);
            CompoundButton switchDisableScreenRotation = (CompoundButton) findViewById(R.id.switchDisableScreenRotation);
            CompoundButton switchDisableSaveConfirmation = (CompoundButton) findViewById(R.id.switchDisableSaveConfirmation);

            CompoundButton switchUnmanageConnection = (CompoundButton) findViewById(R.id.switchUnmanageConnection);

            CompoundButton switchAutoEnableBluetoothApp = (CompoundButton) findViewById(R.id.switchAutoEnableBluetoothApp);
            CompoundButton switchAutoEnableBluetoothNotif = (CompoundButton) findViewById(R.id.switchAutoEnableBluetoothNotif);

            Spinner spinnerUnitDistance = (Spinner) findViewById(R.id.spinnerUnitDistance);
            Spinner spinnerUnitWeight = (Spinner) findViewById(R.id.spinnerUnitWeight);
            Spinner spinnerUnitCalories = (Spinner) findViewById(R.id.spinnerUnitCalories);

            CompoundButton switchSyncMiFit = (CompoundButton) findViewById(R.id.switchSyncMiFit);

            CompoundButton switchSyncMiBand = (CompoundButton) findViewById(R.id.switchSyncMiBand);
            CompoundButton switchSaveNotifyLog = (CompoundButton) findViewById(R.id.switchSaveNotifyLog);
            CompoundButton checkBoxMiFitForce = (CompoundButton) findViewById(R.id.checkBoxMiFitForce);
            CompoundButton checkBoxXiaomiWearableForce = (CompoundButton) findViewById(R.id.checkBoxXiaomiWearableForce);

            CompoundButton switchButtonMode = (CompoundButton) findViewById(R.id.switchButtonMode);
            CompoundButton switchCallAnswerAlternativeMethod = (CompoundButton) findViewById(R.id.switchCallAnswerAlternativeMethod);

            CompoundButton switchAutoBackup = (CompoundButton) findViewById(R.id.switchAutoBackup);
            CompoundButton switchBackupGDrive = (CompoundButton) findViewById(R.id.switchBackupGDrive);

            userPreferences.setCustomValues(switchCustomValues.isChecked());

            userPreferences.setForegroundService(switchForegroundService.isChecked());

            userPreferences.setNotificationIconStyle(notificationIconStyle);

            userPreferences.setAutoRefreshWidget(switchAutoRefreshWidget.isChecked());

            // The selected positions are stored as raw indices, so each spinner's entry order
            // defines the unit codes. For example, position 1 in the distance spinner saves
            // distance unit 1.
            userPreferences.setDistanceUnit(spinnerUnitDistance.getSelectedItemPosition());
            userPreferences.setWeightUnit(spinnerUnitWeight.getSelectedItemPosition());
            userPreferences.setCaloriesUnit(spinnerUnitCalories.getSelectedItemPosition());

            userPreferences.setDisableUIEffects(switchDisableUIEffects.isChecked());
            userPreferences.setDisableWorkoutSecureToggle(switchDisableWorkoutSecureToggle.isChecked());
            userPreferences.setDisableScreenRotation(switchDisableScreenRotation.isChecked());
            userPreferences.setDisableSaveConfirmation(switchDisableSaveConfirmation.isChecked());
            // Inverted: a checked switch stores false. The same pattern applies to the sync,
            // backup, motivational, reconnect-button, MiFit-wait, calories-total and version-badge
            // switches below.
            userPreferences.setUnmanageConnection(!switchUnmanageConnection.isChecked());
            userPreferences.setTurnOnBluetoothAutomaticallyApp(switchAutoEnableBluetoothApp.isChecked());
            userPreferences.setTurnOnBluetoothAutomatically(switchAutoEnableBluetoothNotif.isChecked());

            // A checked sync switch stores ignore=false, and an unchecked one stores ignore=true.
            userPreferences.setIgnoreSyncMiFit(!switchSyncMiFit.isChecked());
            userPreferences.setMiFitAppForce(checkBoxMiFitForce.isChecked());
            userPreferences.setXiaomiWearableAppForce(checkBoxXiaomiWearableForce.isChecked());
            userPreferences.updateMiFitInstalled(getApplicationContext(), miFitInstalled);
            userPreferences.setIgnoreSyncMiBandData(!switchSyncMiBand.isChecked());
            userPreferences.setEnableNotifyLog(switchSaveNotifyLog.isChecked());
            userPreferences.setButtonForceMode(switchButtonMode.isChecked());
            userPreferences.setButtonAnswerCallMethodMedia(switchCallAnswerAlternativeMethod.isChecked());

            // A checked auto-backup switch stores disable=false.
            userPreferences.setDisableAutoBackup(!switchAutoBackup.isChecked());
            userPreferences.setEnableBackupGDrive2(switchBackupGDrive.isChecked());

            CompoundButton switchNotifyLite = (CompoundButton) findViewById(R.id.switchNotifyLite);
            CompoundButton switchSimpleUIMode = (CompoundButton) findViewById(R.id.switchSimpleUIMode);
            CompoundButton switchHighlightWeekendDays = (CompoundButton) findViewById(R.id.switchHighlightWeekendDays);
            CompoundButton switchDisableTabHome = (CompoundButton) findViewById(R.id.switchDisableTabHome);
            CompoundButton switchDisableTabSteps = (CompoundButton) findViewById(R.id.switchDisableTabSteps);
            CompoundButton switchDisableTabSleep = (CompoundButton) findViewById(R.id.switchDisableTabSleep);
            CompoundButton switchDisableTabHeart = (CompoundButton) findViewById(R.id.switchDisableTabHeart);
            CompoundButton switchDisableTabWorkouts = (CompoundButton) findViewById(R.id.switchDisableTabWorkouts);
            CompoundButton switchDisableTabCalories = (CompoundButton) findViewById(R.id.switchDisableTabCalories);
            CompoundButton switchDisableTabWeight = (CompoundButton) findViewById(R.id.switchDisableTabWeight);
            CompoundButton switchDisableTabActivityScore = (CompoundButton) findViewById(R.id.switchDisableTabActivityScore);
            CompoundButton switchDisableTabStress = (CompoundButton) findViewById(R.id.switchDisableTabStress);
            CompoundButton switchDisableTabSpo2 = (CompoundButton) findViewById(R.id.switchDisableTabSpo2);
            CompoundButton switchDisableTabApp = (CompoundButton) findViewById(R.id.switchDisableTabApp);
            CompoundButton switchDisableTabMaps = (CompoundButton) findViewById(R.id.switchDisableTabMaps);
            CompoundButton switchDisableTabAssistant = (CompoundButton) findViewById(R.id.switchDisableTabAssistant);
            CompoundButton switchDisableTabCall = (CompoundButton) findViewById(R.id.switchDisableTabCall);
            CompoundButton switchDisableTabReminders = (CompoundButton) findViewById(R.id.switchDisableTabReminders);
            CompoundButton switchDisableTabButton = (CompoundButton) findViewById(R.id.switchDisableTabButton);
            CompoundButton switchDisableTabWatchfaces = (CompoundButton) findViewById(R.id.switchDisableTabWatchfaces);
            CompoundButton switchDisableTabTools = (CompoundButton) findViewById(R.id.switchDisableTabTools);
            CompoundButton switchDisableTabAlarms = (CompoundButton) findViewById(R.id.switchDisableTabAlarms);
            CompoundButton switchDisableHomeMotivational = (CompoundButton) findViewById(R.id.switchDisableHomeMotivational);
            CompoundButton switchEnableHomeStepsReset = (CompoundButton) findViewById(R.id.switchEnableHomeStepsReset);
            CompoundButton switchDisableShop = (CompoundButton) findViewById(R.id.switchDisableShop);
            CompoundButton switchDisableUIBottomBar = (CompoundButton) findViewById(R.id.switchDisableUIBottomBar);

            SeekBar seekBarNotificationPaddingStart = (SeekBar) findViewById(R.id.seekBarNotificationPaddingStart);
            SeekBar seekBarNotificationPaddingTop = (SeekBar) findViewById(R.id.seekBarNotificationPaddingTop);
            CompoundButton switchNotificationSmallMode = (CompoundButton) findViewById(R.id.switchNotificationSmallMode);
            CompoundButton switchNotificationRTL = (CompoundButton) findViewById(R.id.switchNotificationRTL);
            CompoundButton switchNotificationHideWeather = (CompoundButton) findViewById(R.id.switchNotificationHideWeather);
            CompoundButton switchNotificationHideBattery = (CompoundButton) findViewById(R.id.switchNotificationHideBattery);
            CompoundButton switchNotificationHideMode = (CompoundButton) findViewById(R.id.switchNotificationHideMode);
            CompoundButton switchNotificationHideHeart = (CompoundButton) findViewById(R.id.switchNotificationHideHeart);
            CompoundButton switchNotificationHideButton = (CompoundButton) findViewById(R.id.switchNotificationHideButton);
            CompoundButton switchNotificationHideBTReconnection = (CompoundButton) findViewById(R.id.switchNotificationHideBTReconnection);
            CompoundButton switchNotificationBtnProfiles = (CompoundButton) findViewById(R.id.switchNotificationBtnProfiles);
            CompoundButton switchNotificationShowAlways = (CompoundButton) findViewById(R.id.switchNotificationShowAlways);

            Spinner spinnerAutoReconnectInterval = (Spinner) findViewById(R.id.spinnerAutoReconnectInterval);
            // The spinner's adapter must hold ReconnectInterval items and one of them must be
            // selected. getMillis is called on this value further down, and a null selection
            // throws there.
            ReconnectInterval reconnectInterval = (ReconnectInterval) spinnerAutoReconnectInterval.getSelectedItem();

            CheckBox checkBoxForceBluetoothRestart = (CheckBox) findViewById(R.id.checkBoxForceBluetoothRestart);
            CheckBox checkBoxForceReconnectionMode = (CheckBox) findViewById(R.id.checkBoxForceReconnectionMode);
            CheckBox checkBoxWaitBluetoothSearch = (CheckBox) findViewById(R.id.checkBoxWaitBluetoothSearch);

            CheckBox checkBoxBluetoothFastConnect = (CheckBox) findViewById(R.id.checkBoxBluetoothFastConnect);
            CheckBox checkBoxWaitMiFitConnection = (CheckBox) findViewById(R.id.checkBoxWaitMiFitConnection);
            CheckBox checkBoxBandBatterySaving = (CheckBox) findViewById(R.id.checkBoxBandBatterySaving);
            CheckBox checkBoxBandBluetooth42 = (CheckBox) findViewById(R.id.checkBoxBandBluetooth42);
            CompoundButton switchStandardNotification = (CompoundButton) findViewById(R.id.switchStandardNotification);
            CompoundButton switchMiFitAutostart = (CompoundButton) findViewById(R.id.switchMiFitAutostart);
            CompoundButton switchDisableSnackbar = (CompoundButton) findViewById(R.id.switchDisableSnackbar);

            CompoundButton switchHomeLastWeekAvg = (CompoundButton) findViewById(R.id.switchHomeLastWeekAvg);
            CompoundButton switchHomeCaloriesTotal = (CompoundButton) findViewById(R.id.switchHomeCaloriesTotal);

            CompoundButton switchAutoSyncDataMiBandMorning = (CompoundButton) findViewById(R.id.switchAutoSyncDataMiBandMorning);
            CompoundButton switchAutoSyncDataMiBandDay = (CompoundButton) findViewById(R.id.switchAutoSyncDataMiBandDay);

            CompoundButton switchAppVersionBadge = (CompoundButton) findViewById(R.id.switchAppVersionBadge);

            CompoundButton checkBoxNotificationBackgroundCustomROM = (CompoundButton) findViewById(R.id.checkBoxNotificationBackgroundCustomROM);

            // Theme values go to three stores: ProviderStore takes theme, background and text,
            // UserPreferences takes the launcher and app themes, and ThemeUtils takes
            // themeSetting.
            ProviderStore.getInstance().setTheme(getApplicationContext(), theme);
            ProviderStore.getInstance().setThemeBackground(getApplicationContext(), themeBackground);
            ProviderStore.getInstance().setThemeText(getApplicationContext(), themeText);
            userPreferences.setLauncherTheme(launcherTheme);
            ThemeUtils.saveThemeSetting(getApplicationContext(), themeSetting);
            userPreferences.setAppTheme(appTheme);

            // This must run before setNotificationHeartMode, because it compares the stored old
            // value with the new field. Moving it after the setter would always find them equal.
            // For example, stored 0 and field 2 turn on the refresh flag. A flag already set to
            // true stays true.
            if (!needNotificationRefresh && userPreferences.getNotificationHeartMode() != notificationHeartMode) {
                needNotificationRefresh = true;
            }

            userPreferences.setSimpleUIMode(switchSimpleUIMode.isChecked());
            userPreferences.setHighlightWeekendsDayCharts(switchHighlightWeekendDays.isChecked());
            userPreferences.setDisableTabHome(switchDisableTabHome.isChecked());
            userPreferences.setDisableTabSteps(switchDisableTabSteps.isChecked());
            userPreferences.setDisableTabSleep(switchDisableTabSleep.isChecked());
            userPreferences.setDisableTabHeart(switchDisableTabHeart.isChecked());
            userPreferences.setDisableTabWorkouts(switchDisableTabWorkouts.isChecked());
            userPreferences.setDisableTabCalories(switchDisableTabCalories.isChecked());
            userPreferences.setDisableTabWeight(switchDisableTabWeight.isChecked());
            userPreferences.setDisableTabActivityScore(switchDisableTabActivityScore.isChecked());
            userPreferences.setDisableTabStress(switchDisableTabStress.isChecked());
            userPreferences.setDisableTabSpo2(switchDisableTabSpo2.isChecked());
            userPreferences.setDisableTabApp(switchDisableTabApp.isChecked());
            userPreferences.setDisableTabMaps(switchDisableTabMaps.isChecked());
            userPreferences.setDisableTabAssistant(switchDisableTabAssistant.isChecked());
            userPreferences.setDisableTabCall(switchDisableTabCall.isChecked());
            userPreferences.setDisableTabReminders(switchDisableTabReminders.isChecked());
            userPreferences.setDisableTabButtonForce(switchDisableTabButton.isChecked());
            userPreferences.setDisableTabWatchfaces(switchDisableTabWatchfaces.isChecked());
            userPreferences.setDisableTabTools(switchDisableTabTools.isChecked());
            userPreferences.setDisableTabAlarms(switchDisableTabAlarms.isChecked());
            // The setter is called only when the switch differs from the stored value, so an
            // unchanged switch never triggers it.
            if (userPreferences.isNotifyLiteMode() != switchNotifyLite.isChecked()) {
                userPreferences.setNotifyLiteMode(switchNotifyLite.isChecked());
            }
            // Inverted: checking "disable motivational" saves enable=false.
            userPreferences.setEnableHomeMotivational2(!switchDisableHomeMotivational.isChecked());
            userPreferences.setEnableHomeStepsReset(switchEnableHomeStepsReset.isChecked());
            userPreferences.setDisableShop(switchDisableShop.isChecked());
            userPreferences.setDisableBottomBar(switchDisableUIBottomBar.isChecked());
            // Seek bar progress is stored as is, from 0 up to each bar's max.
            userPreferences.setNotificationNotifyPaddingStart(seekBarNotificationPaddingStart.getProgress());
            userPreferences.setNotificationNotifyPaddingTop(seekBarNotificationPaddingTop.getProgress());
            userPreferences.setNotificationNotifyRTL(switchNotificationRTL.isChecked());
            userPreferences.setNotificationSmallMode(switchNotificationSmallMode.isChecked());
            userPreferences.setNotificationHideWeather(switchNotificationHideWeather.isChecked());
            userPreferences.setNotificationHideBattery(switchNotificationHideBattery.isChecked());
            userPreferences.setNotificationShowAlways(switchNotificationShowAlways.isChecked());
            userPreferences.setNotificationHideMode(switchNotificationHideMode.isChecked());
            userPreferences.setNotificationHideHeart(switchNotificationHideHeart.isChecked());
            userPreferences.setNotificationBackgroundColorCustomROM(checkBoxNotificationBackgroundCustomROM.isChecked());
            userPreferences.setNotificationStepsMode(notificationStepsMode);
            userPreferences.setNotificationHeartMode(notificationHeartMode);

            userPreferences.setHomeHeartMode(homeHeartMode);
            userPreferences.setNotificationHideButton(switchNotificationHideButton.isChecked());
            // Inverted: checking "hide BT reconnection" saves show=false.
            userPreferences.setNotificationShowBTReconnectButton(!switchNotificationHideBTReconnection.isChecked());
            userPreferences.setNotificationButtonProfiles(switchNotificationBtnProfiles.isChecked());
            // The spinner item is converted to milliseconds, and only that number is stored.
            userPreferences.setAutoReconnectInterval(reconnectInterval.getMillis());

            userPreferences.setForceBluetoothRestart(checkBoxForceBluetoothRestart.isChecked());
            userPreferences.setForceReconnectionMode(checkBoxForceReconnectionMode.isChecked());
            userPreferences.setWaitBluetoothSearch(checkBoxWaitBluetoothSearch.isChecked());
            userPreferences.setFastBluetoothConnect(checkBoxBluetoothFastConnect.isChecked());
            // Inverted: a checked "wait MiFit connection" box saves skip=false.
            userPreferences.setSkipMiFitConnection(!checkBoxWaitMiFitConnection.isChecked());
            userPreferences.setIgnoreRequestConnectionPriority(checkBoxBandBatterySaving.isChecked());
            userPreferences.setPhoneBluetooth42(checkBoxBandBluetooth42.isChecked());

            userPreferences.setNotificationNotifyStandard(switchStandardNotification.isChecked());
            userPreferences.setMiFitAutoStart(switchMiFitAutostart.isChecked());
            userPreferences.setDisableSnackbar(switchDisableSnackbar.isChecked());

            userPreferences.setShowHomeLastWeekAvg(switchHomeLastWeekAvg.isChecked());
            // Inverted: checking the calories-total switch saves showAll=false.
            userPreferences.setShowAllCaloriesHome(!switchHomeCaloriesTotal.isChecked());

            userPreferences.setAutoSyncDataBandMorning(switchAutoSyncDataMiBandMorning.isChecked());
            // Inverted: a checked badge switch saves disable=false.
            userPreferences.setDisableAppVersionBadge(!switchAppVersionBadge.isChecked());

            userPreferences.setAutoSyncDataBandMorningHourStart(autoSyncMorningHourStart);
            userPreferences.setAutoSyncDataBandMorningStepsCount(autoSyncMorningStepsCount);
            userPreferences.setWeekendDays(weekendDays);
            userPreferences.setAutoSyncDataMiBand(switchAutoSyncDataMiBandDay.isChecked());
            userPreferences.setAutoSyncDataBandDayHourStart(autoSyncDayHourStart);
            userPreferences.setAutoSyncDataMiBandMinutes(autoSyncMinutes);

            userPreferences.setHomeTheme(homeTheme);

            // Set to true on every save, whatever the screen shows.
            userPreferences.setNotificationCustomColorHintHide(true);

            // This is the only persist step. Every setter above must run before it, and all
            // broadcasts come after it.
            userPreferences.savePreferences(getApplicationContext());

            // Notify the other app components that the settings changed
            if (userPreferences.isAutoRefreshWidget()) {
                // The condition reads back the value set from the switch earlier, so the action is
                // sent only when auto-refresh was just turned on. The action id is an opaque
                // string passed to sendAction.
                AppUtils.sendAction(getApplicationContext(), "75785c74-c6d4-44b4-82f1-a70f483fecf6");
            }

            if (userPreferences.isAutoSyncDataMiBand()) {
                AppUtils.sendAction(getApplicationContext(), "7dc43ca9-5539-4cf3-93c4-6bf36e305d64");
            }

            if (userPreferences.isGoogleFitSyncActive()) {
                // Sent only while Google Fit sync is active, as a built intent that carries
                // onlyInit and resetInit both set to true.
                Intent gfIntent = AppUtils.buildActionIntent("1d4a4264-4550-4bf9-b7fa-7019f967054d");
                gfIntent.putExtra("onlyInit", true);
                gfIntent.putExtra("resetInit", true);
                AppUtils.sendAppBroadcast(getApplicationContext(), gfIntent);
            }

            // Sent on every successful save, with no condition.
            AppUtils.sendAction(getApplicationContext(), "59f286cc-2d66-4473-b1d0-cd72035631e7");

            // True when other code set the flag or when the heart mode comparison above found a
            // change.
            if (needNotificationRefresh)
                AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");
            // The action string comes from StringTable.decodeBlockC and is sent only when
            // sendExtraAction was set.
            if (sendExtraAction)
                AppUtils.sendAction(getApplicationContext(), StringTable.decodeBlockC());

            // Hands the updated instance to ApplicationMC after the save.
            ApplicationMC.updateUserPreferences(userPreferences);

            // The service starts only when both needServiceRestart and the foreground-service
            // preference are on. Otherwise no start call is made.
            if (needServiceRestart) {
                if (userPreferences.isForegroundService()) {
                    Intent recreateBroadcast = new Intent(getApplicationContext(), BaseService.class);
                    // From Android 8 (API 26) a service meant to run in the foreground is started
                    // with startForegroundService, and earlier versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && userPreferences.isForegroundService()) {
                        startForegroundService(recreateBroadcast);
                    } else {
                        startService(recreateBroadcast);
                    }
                }
            }
            // Reports whether the caller should refresh the theme or the home view, taken from the
            // two flags as they stand now.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("needThemeRefresh", needThemeRefresh);
            returnIntent.putExtra("needHomeRefresh", needHomeRefresh);

            // The caller sees result code 10014 with these extras, and finish closes the screen.
            // Both are skipped if any earlier step threw.
            setResult(10014, returnIntent);
            finish();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Looks up or creates "backupAuto.nak" through BackupStorage, passing true, and imports from
     * it only when the entry is non-null and canWrite returns true.
     */
    public final void restoreAutoBackup() {
        FileEntry backupFile = BackupStorage.findOrCreateDocument(getApplicationContext(), "backupAuto.nak", true);
        if (backupFile != null && backupFile.canWrite()) {
            // Passes the document's Uri and true to importSettings, which does the actual restore.
            importSettings(backupFile.getUri(), true);
        } else {
            // When the entry is null or not writable, the user gets a long toast with the
            // sleep_missing_v2_title string and nothing is imported.
            Toast.makeText(this, getString(R.string.sleep_missing_v2_title), Toast.LENGTH_LONG).show();
        }
    }

}
