/*
 * Applies state changes sent as in-app broadcasts to the shared UserPreferences instance, then
 * persists them and optionally relays a follow-up action. Before anything else, onReceive drops
 * intents that AppUtils.isNotFromSelf flags and intents with no action. One action answers a
 * request with a reply broadcast that echoes the caller's sequence number. The other action reads
 * a "type" extra and picks one branch of a long if-else chain, which copies extras into
 * preferences, reminders, alarms or device info. After the branch, the preferences are saved
 * unless "skipSave" is set, and the action named in an extra is sent.
 */
package com.mc.miband1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import app.config3.ConfigLoader;
import app.text.StringTable;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.tables17.DeviceRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import app.model2.DeviceInfo;
import app.model2.DeviceState;
import app.model2.MessageNotice;
import app.model2.Reminder;
import app.model2.SmartAlarm;
import app.model2.TimerReminder;
import app.model2.WatchFace;

public class GlobalMainReceiver extends BroadcastReceiver {
    /**
     * Tag passed to AppUtils.logMessage when a save request is dropped.
     */
    public static final String labelText = GlobalMainReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Intents that AppUtils.isNotFromSelf flags are ignored before the action is read.
        if (AppUtils.isNotFromSelf(intent)) return;

        // Guards the equals calls below, which would throw on a null action.
        if (intent.getAction() == null) return;

        // Request branch: it either stops with a toast or replies with a broadcast that echoes the
        // caller's sequence number.
        if (intent.getAction().equals(StringTable.decodeString33())) {

            UserPreferences savedPreferences = UserPreferences.getInstance(context);
            // When the config code matches this table entry, the request ends with the pro-only
            // toast and no reply broadcast is sent.
            if (ConfigLoader.getInstance().getCode(context) == ConfigLoader.byteTable3[104]) {
                // The toast is posted to the main looper so it is shown on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.pro_only), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }

            // Defaults to -1 when absent and is copied unchanged into the reply so the sender
            // receives the same number back.
            int seqNumber = intent.getIntExtra("ce52a851-d029-4282-beff-a334ab89cafa", -1);
            // Toasts appear only when the sender asks for them; the reply broadcast is sent either
            // way.
            boolean showToast = intent.getBooleanExtra("showToast", false);
            // With no preferences instance there is no toast and no reply.
            if (savedPreferences != null) {
                // The toast text is chosen by whether a workout session is flagged in preferences.
                if (savedPreferences.isWorkoutSession()) {
                    if (showToast)
                        Toast.makeText(context, R.string.workout_saving, Toast.LENGTH_LONG).show();
                } else {
                    if (showToast)
                        Toast.makeText(context, R.string.main_bottom_workout_running, Toast.LENGTH_LONG).show();
                }
                Intent data2 = AppUtils.buildActionIntent("78e3e130-6554-44f9-ba18-599d217b23e5");
                data2.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", seqNumber);

                AppUtils.sendAppBroadcast(context, data2);
            }

        } else if (intent.getAction().equals(StringTable.decodeFourthPart())) {
            // A missing type becomes an empty string, so the equals chain below matches no branch
            // instead of throwing.
            String type = intent.getStringExtra("type");
            if (type == null) type = "";

            // While this ApplicationMC flag is true, the request is logged and dropped: nothing is
            // changed, saved or relayed.
            if (ApplicationMC.w) {
                AppUtils.logMessage(context, labelText, "com.mc.miband.global2SavePreferencesPartial - ignoreSaveGlobal");
                return;
            }
            UserPreferences savedPreferences = UserPreferences.getInstance(context);
            // Returning here also skips the save and the follow-up action at the end.
            if (savedPreferences == null) return;

            // Read before dispatch; it only controls the savePreferences call after the chain.
            boolean skipSave = intent.getBooleanExtra("skipSave", false);
            // An unmatched type changes nothing but still reaches the save and follow-up action
            // below.
            if (type.equals("40f4391f-1ad5-43e5-95e1-73dab50462ca")) {
                savedPreferences.setWakeUpEnabled(intent.getBooleanExtra("wakeUpEnabled", false));
            } else if (type.equals("fb0380e9-fe4f-4ac3-9f16-62761fa4ecae")) {
                savedPreferences.setPhoneLostMinutes(intent.getIntExtra("phoneLostMinutes", 0));
            } else if (type.equals("ac297f5f-7359-43e3-8205-a31e789edccf")) {
                String code = intent.getStringExtra("reminderId");
                Reminder reminder = intent.getParcelableExtra("reminder");
                // A missing reminder, or a reminderId with no stored entry, returns early, so this
                // request is neither saved nor relayed.
                if (reminder == null) return;

                Reminder original = UserPreferences.getInstance(context).getMRemindersToNotify().get(code);
                if (original == null) return;

                // Copy the received reminder's state into the stored one
                Parcel parcel = Parcel.obtain();
                // Round-tripping through a Parcel overwrites the fields of the stored instance in
                // place, so references already held to it see the new state. The parcel is
                // recycled afterwards.
                reminder.writeToParcel(parcel, 0);
                // Rewinds to the start of the written data; without this, readFromParcel would
                // start reading at the end of the parcel.
                parcel.setDataPosition(0);
                original.readFromParcel(parcel);
                parcel.recycle();

            } else if (type.equals("d8b44e37-a459-42fe-b4f1-be962daaffae")) {
                savedPreferences.setHeartMonitorNextAlarm(intent.getLongExtra("nextAlarm", 0));
                savedPreferences.setHeartLastMeasureStart(intent.getLongExtra("lastMeasureStart", 0));
            } else if (type.equals("cd20329b-c0ac-44ad-927d-e8375bf8c77b")) {
                // When the flag ends up false, the stored start time is reset to 0; when it is
                // true, the existing start time is kept.
                savedPreferences.setObbeLia(intent.getBooleanExtra("obbeLia", false));
                savedPreferences.setMode(intent.getIntExtra("mode", 0));
                if (!savedPreferences.isObbeLia())
                    savedPreferences.setLastObbeLiaStart(0L);
            } else if (type.equals("fcebf174-ca5e-40a2-8e96-f6c945afe4cf")) {
                savedPreferences.setHeartLastMeasureStart(intent.getLongExtra("lastMeasureStart", 0));
            } else if (type.equals("772c4923-1234-48a3-8d59-0330163da0ec")) {
                // Timer 0 is used when no timerID is sent, and a missing "disabled" extra disables
                // the timer.
                TimerReminder timerReminder = TimerReminder.getTimerForButton(context, intent.getIntExtra("timerID", 0));
                timerReminder.setNextTime(intent.getLongExtra("nextTime", 0));
                timerReminder.setDisabled(intent.getBooleanExtra("disabled", true));
            } else if (type.equals("6cd0b0a0-a6bb-40eb-9a30-a413682be14c")) {
                savedPreferences.setMode(intent.getIntExtra("mode", 0));
                // Notification is sent after the mode is updated in memory but before the save
                // near the end of onReceive.
                AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
            } else if (type.equals("136ec910-99f1-476f-b30f-faf588e490f4")) {
                savedPreferences.setButtonsDisabled(intent.getBooleanExtra("mode", false));
            } else if (type.equals("71e2d48f-5553-4705-a234-4b2936dbd473")) {
                // Every alarm extra uses -1 as "not sent", so only the fields present overwrite
                // the stored values; a real value of -1 cannot be written this way.
                byte alarmNumber = intent.getByteExtra("alarmNumber", (byte) -1);
                long nextAlarmSet = intent.getLongExtra("nextAlarmSet", -1);
                long nextAlarmSetWrote = intent.getLongExtra("nextAlarmSetWrote", -1);
                long nextSmartAlarmNextCheckSaved = intent.getLongExtra("nextSmartAlarmNextCheckSaved", -1);
                long lastAlarmRunned = intent.getLongExtra("lastAlarmRunned", -1);
                int alarmEnabled = intent.getIntExtra("enabled", -1);
                // Without an alarm number nothing is changed and no notification is sent. Example:
                // alarmNumber 2 with only "enabled"=1 enables that alarm and leaves its times
                // untouched.
                if (alarmNumber != (byte) -1) {
                    DeviceState info = savedPreferences.getAlarmByType(alarmNumber);
                    // Any value other than 1, for example 0, disables the alarm.
                    if (alarmEnabled != -1) info.setAlarmEnabled(alarmEnabled == 1);
                    if (nextAlarmSet != -1) info.setAlarmTime(nextAlarmSet);
                    if (nextAlarmSetWrote != -1) info.setSleepTime(nextAlarmSetWrote);
                    if (nextSmartAlarmNextCheckSaved != -1)
                        info.setLastSyncTime(nextSmartAlarmNextCheckSaved);
                    if (lastAlarmRunned != -1) info.setStepCount(lastAlarmRunned);

                    AppUtils.sendAction(context, "48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
                }

            } else if (type.equals("eeb0dcec-8aeb-45cf-87be-efc7380dfc02")) {
                boolean enabled = intent.getBooleanExtra("enabled", false);
                savedPreferences.setSleepHeart(enabled);
            } else if (type.equals("8bb23858-ab39-4030-9c2b-d0a7ca55e1b3")) {
                boolean enabled = intent.getBooleanExtra("enabled", false);
                savedPreferences.setHeartMonitorEnabled(enabled);
            } else if (type.equals("820de00a-44ae-4b18-8762-4ff513bf1a1c")) {
                // Only the mode gates this update; start and end fall back to 0 and are written
                // whenever mode is 0 or more.
                int enabled = intent.getIntExtra("mode", -1);
                int start = intent.getIntExtra("start", 0);
                int end = intent.getIntExtra("end", 0);
                if (enabled > -1) {
                    savedPreferences.setMiBandMenuNightMode(enabled);
                    savedPreferences.setMiBandMenuNightModeStart(start);
                    savedPreferences.setMiBandMenuNightModeEnd(end);
                }
            } else if (type.equals("8c4e01cd-55c5-48ad-b5ac-6e23e34d6f29")) {
                int enabled = intent.getIntExtra("mode", -1);
                int start = intent.getIntExtra("start", -1);
                int end = intent.getIntExtra("end", -1);
                // Unlike the night-mode branch, start and end are written only when each is sent,
                // so a request carrying just a mode keeps the stored window.
                if (enabled > -1) {
                    savedPreferences.setMiBandMenuDND(enabled);
                    if (start > -1) savedPreferences.setMiBandMenuDNDStart(start);
                    if (end > -1) savedPreferences.setMiBandMenuDNDEnd(end);
                }
            } else if (type.equals("0d913b42-b769-4847-87e4-5b35106c416d")) {
                boolean enabled = intent.getBooleanExtra("miband2Wrist", false);
                savedPreferences.setMiBand2Wrist(enabled);
            } else if (type.equals("d54beb71-8036-4d93-86c0-3e7936b56ac5")) {
                boolean enabled = intent.getBooleanExtra("miband2Disconnection", false);
                savedPreferences.setMiBand2NotificationLost(enabled);
            } else if (type.equals("6ae90996-f0d7-489a-a467-ae405e03c20f")) {
                // One flag sets both the weekday and the weekend setting.
                boolean enabled = intent.getBooleanExtra("sleepingTime", false);
                savedPreferences.setSleepingTime(enabled);
                savedPreferences.setSleepingTimeWeekend(enabled);
            } else if (type.equals("4d0bc01f-47a8-46be-a013-69f8fc861042")) {
                boolean enabled = intent.getBooleanExtra("pause", false);
                long workoutPauseLast = intent.getLongExtra("workoutPauseLast", 0L);
                int workoutPauseTotalSeconds = intent.getIntExtra("totalSeconds", 0);

                // All three pause fields are written, with 0 or false for any that are missing,
                // before listeners are notified.
                savedPreferences.setWorkoutPause(enabled);
                savedPreferences.setWorkoutPauseLast(workoutPauseLast);
                savedPreferences.setWorkoutPauseTotalSeconds(workoutPauseTotalSeconds);

                AppUtils.sendAction(context, "8956ca32-8f67-4d8c-b035-deeaed5a911a");
            } else if (type.equals("c6690686-87ed-410c-8834-76546709b8a5")) {
                String deviceName = intent.getStringExtra("deviceName");
                // Null or empty names are ignored, so an existing name is never cleared through
                // this branch.
                if (deviceName != null && !deviceName.isEmpty())
                    savedPreferences.setMiBandName(deviceName, false);
            } else if (type.equals("f621a1f8-a5aa-4d35-a826-fdb32e1cc45c")) {
                // Uses -2 as the "not sent" value so that -1 can still be stored as a source.
                int bandSorce = intent.getIntExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", -2);
                if (bandSorce > -2) savedPreferences.setBandSource(bandSorce);
            } else if (type.equals("60e698e9-1201-429d-ac42-623b8caeda8b")) {
                // Restores a full workout state; the session flag defaults to true here while
                // counters and times default to 0.
                WorkoutInfo workoutInfo = intent.getParcelableExtra("workoutInfo");
                savedPreferences.loadWorkoutInfo(context, workoutInfo);
                savedPreferences.setWorkoutSession(intent.getBooleanExtra("workoutSession", true));
                savedPreferences.setWorkoutStepsStart(intent.getIntExtra("workoutStepsStart", 0));
                savedPreferences.setWorkoutStepsLastCount(intent.getIntExtra("workoutStepsLastCount", 0));
                savedPreferences.setLastWorkoutStart(intent.getLongExtra("lastWorkoutStart", 0L));
                savedPreferences.setWorkoutPause(intent.getBooleanExtra("workoutPause", false));
                savedPreferences.setWorkoutPauseTotalSeconds(intent.getIntExtra("workoutPauseTotalSeconds", 0));
                savedPreferences.setWorkoutPauseLast(intent.getLongExtra("workoutPauseLast", 0L));

                // Heart-monitor values are copied only when needsFirmwareCheck returns true;
                // otherwise the stored heart settings stay as they are.
                if (savedPreferences.needsFirmwareCheck()) {
                    savedPreferences.setHeartMonitorEnabledLast(intent.getBooleanExtra("heartMonitorEnabledLast", false));
                    savedPreferences.setHeartMonitorIntervalLast(intent.getIntExtra("heartMonitorIntervalLast", 0));

                    // In this branch the enabled flag defaults to true, while the branch below
                    // defaults it to false.
                    savedPreferences.setHeartMonitorEnabled(intent.getBooleanExtra("heartMonitorEnabled", true));
                    savedPreferences.setHeartMonitorInterval(intent.getIntExtra("heartMonitorInterval", 0));
                }


            } else if (type.equals("1d05afc1-7936-4473-b5cc-b30bea67fbdc")) {
                savedPreferences.setHeartMonitorEnabled(intent.getBooleanExtra("heartMonitorEnabled", false));
                savedPreferences.setHeartMonitorInterval(intent.getIntExtra("heartMonitorInterval", 0));
                savedPreferences.setHeartMonitorEnabledLast(intent.getBooleanExtra("heartMonitorEnabledLast", false));
                savedPreferences.setHeartMonitorIntervalLast(intent.getIntExtra("heartMonitorIntervalLast", 0));
            } else if (type.equals("b08e4a1a-7d82-470a-b149-2e8c44d3bb8a")) {
                MessageNotice messageNotice = intent.getParcelableExtra("message");
                if (messageNotice != null) {
                    savedPreferences.addEntryIfNew(messageNotice);
                    AppUtils.sendAction(context, "ddf16f32-4f3d-4b06-aa79-baf5e5ff1311");
                }
            } else if (type.equals("b95907c8-f617-4f0c-83aa-21163b2bf18d")) {
                // The user ID is always written, as -1 when absent; a missing userInfo array
                // resets personal data instead of keeping the old bytes.
                savedPreferences.setMiBandUserID(intent.getLongExtra("miBandUserID", -1));
                byte[] userInfo = intent.getByteArrayExtra("userInfo");
                if (userInfo != null) {
                    savedPreferences.setUserInfo(userInfo);
                } else {
                    savedPreferences.resetPersonalData(true);
                }
            } else if (type.equals("86eb56e8-be9e-4b31-9a2a-0276091bd209")) {
                int workoutStepsStart = intent.getIntExtra("workoutStepsStart", 0);
                // Never lowers the stored start. Example: stored 500 and received 300 keeps 500;
                // received 800 stores 800.
                savedPreferences.setWorkoutStepsStart(Math.max(savedPreferences.getWorkoutStepsStart(), workoutStepsStart));
            } else if (type.equals("212a794a-8c5e-49d3-9a13-7a8a24e04dda")) {
                long lastSync = intent.getLongExtra("lastSync", 0);
                // A lastSync of 0 or less skips the whole update, including the weather strings.
                if (lastSync > 0) {
                    // The sync time only moves forward, but the three strings below are
                    // overwritten on every accepted request, even when the stored time was newer.
                    savedPreferences.setWeatherLastSync(Math.max(savedPreferences.getWeatherLastSync(), lastSync));

                    savedPreferences.setWeatherInfo(intent.getStringExtra("info"));
                    savedPreferences.setWeatherCurrent(intent.getStringExtra("current"));
                    savedPreferences.setWeatherSunRiseSet(intent.getStringExtra("sunRiseSet"));
                }
            } else if (type.equals("d0fc9524-c51e-46b4-8fde-5a10bed94c20")) {
                long nextAutoRefresh = intent.getLongExtra("nextAutoRefresh", 0);
                // Only positive times are stored, so a missing extra leaves the old refresh time.
                if (nextAutoRefresh > 0) {
                    savedPreferences.setWeatherNextAutoRefresh(nextAutoRefresh);
                }
            } else if (type.equals("04069ca8-cf0c-4c25-b033-6c24eb140423")) {
                long nextAutoRefreshCurrent = intent.getLongExtra("nextAutoRefreshCurrent", 0);
                if (nextAutoRefreshCurrent > 0) {
                    savedPreferences.setWeatherNextAutoRefreshCurrent(nextAutoRefreshCurrent);
                }
            } else if (type.equals("57fecca6-56c9-4408-bfce-a5c0589e426d")) {
                String version = intent.getStringExtra("firmware");
                if (version != null) {
                    savedPreferences.setFirmwareVersion(version);
                }
            } else if (type.equals("53a87c0a-9777-45ca-ad1d-24a74450079f")) {
                // Only positive times are stored; unlike the weather branch, an older time
                // replaces a newer one.
                long lastSync = intent.getLongExtra("lastSync", 0);
                if (lastSync > 0) {
                    savedPreferences.setHeartLastSync(lastSync);
                }
            } else if (type.equals("fd21ad11-63b6-4519-914b-440eb7c2440e")) {
                String value = intent.getStringExtra("internal1");
                if (value != null) {
                    savedPreferences.setInternalUsage1(value);
                }
            } else if (type.equals("6f352f17-f307-42ac-9b88-e381c3825629")) {
                String version = intent.getStringExtra("gpsVersion");
                if (version != null) {
                    savedPreferences.setFirmwareGpsVersion(version);

                    // The same action is broadcast by the next branch, but with a "version" extra
                    // instead of "gpsVersion".
                    Intent data2 = AppUtils.buildActionIntent("73d9e88a-e5aa-4463-8b9d-8976cccd6b11");
                    data2.putExtra("gpsVersion", version);
                    AppUtils.sendAppBroadcast(context, data2);
                }
            } else if (type.equals("fbbf0016-d975-4d73-817a-8dde35b1b426")) {
                DeviceRecord version = intent.getParcelableExtra("version");
                if (version != null) {
                    savedPreferences.setFirmwareOtherVersion(version);

                    Intent data2 = AppUtils.buildActionIntent("73d9e88a-e5aa-4463-8b9d-8976cccd6b11");
                    data2.putExtra("version", version);
                    AppUtils.sendAppBroadcast(context, data2);
                }
            } else if (type.equals("2a1cdbb6-41dc-43bf-8b47-59f223f6459c")) {
                // Version and ID are applied separately, each only when 0 or more; a valid ID also
                // sets the band source to 0.
                int deviceID = intent.getIntExtra("productId", -1);
                int deviceVersion = intent.getIntExtra("productVersion", -1);
                if (deviceVersion >= 0) savedPreferences.setDeviceProductVersion(deviceVersion);
                if (deviceID >= 0) {
                    savedPreferences.setDeviceProductID(deviceID);
                    savedPreferences.setBandSource(0);
                    savedPreferences.getBandSource();
                }
            } else if (type.equals("52792f51-0be5-4e72-b623-ec8bab488598")) {
                // The DeviceInfo held by preferences is changed in place, field by field, only for
                // the extras present, and then sent in full to listeners.
                DeviceInfo deviceInfo = savedPreferences.getBandInfo();
                byte[] systemId = intent.getByteArrayExtra("systemId");
                if (systemId != null) deviceInfo.setSystemId(systemId);
                String valueText = intent.getStringExtra("serialNumber");
                if (valueText != null) deviceInfo.setSerialNumber(valueText);
                valueText = intent.getStringExtra("hardwareRevision");
                if (valueText != null) deviceInfo.setHardwareRevision(valueText);
                valueText = intent.getStringExtra("softwareRevision");
                if (valueText != null) deviceInfo.setSoftwareRevision(valueText);
                valueText = intent.getStringExtra("pnpId");
                if (valueText != null) deviceInfo.setPnpId(valueText);

                Intent data2 = AppUtils.buildActionIntent("b6c9236d-bd93-456a-b167-e125bb149cb1");
                data2.putExtra("bandInfo", deviceInfo);
                AppUtils.sendAppBroadcast(context, data2);
            } else if (type.equals("5f4f7c45-f79c-431c-9fe3-d52a7a66c4c0")) {
                // The array is stored as received, including null when the extra is absent; the
                // next branch does the same.
                savedPreferences.setDeviceFeatureB(intent.getByteArrayExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544"));
            } else if (type.equals("beeda45b-cb11-4cc1-adb5-4948498f6c22")) {
                savedPreferences.setDeviceChannelB(intent.getByteArrayExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544"));
            } else if (type.equals("3c7a61bb-e9d0-468f-8f4e-2912bd4ab133")) {
                // Adds a fixed marker entry to the internal status collection on every request of
                // this type.
                savedPreferences.getInternalStatus().add("e0346785-85b4-42d4-a7ad-9e7d33ba15fa");
            } else if (type.equals("0b01eb50-5c35-4661-af00-76d5b6ad7ed8")) {
                byte[] mainProfile = intent.getByteArrayExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                Parcelable[] profiles = intent.getParcelableArrayExtra("83d98d51-ecc2-443b-8371-6304bdbf5065");
                // Both the main profile bytes and the profile list are required; otherwise the
                // request returns before the save and the follow-up action.
                if (profiles == null || mainProfile == null) return;

                ArrayList<UserPreferences> profileData = new ArrayList<>();
                for (Parcelable x : profiles) {
                    // Each element is cast, so any element that is not a UserPreferences throws
                    // ClassCastException.
                    profileData.add((UserPreferences) x);
                }

                // The local reference now points at the instance loaded from the bytes, so the
                // save at the end writes that instance and not the one returned by getInstance.
                UserPreferences savedPreferencesMain = UserPreferences.loadFromStream(context, new ByteArrayInputStream(mainProfile));
                savedPreferences = savedPreferencesMain;
                // Clears the existing list and refills it, so the result holds exactly the
                // profiles received, in the order they were received.
                savedPreferences.getProfiles(true).clear();
                savedPreferences.getProfiles(true).addAll(profileData);
            } else if (type.equals("332b310c-9a5d-4e49-b7c5-7ad59aa30bb2")) {
                savedPreferences.setObbeLia(intent.getBooleanExtra("obbeLia", false));
                savedPreferences.setPhoneLostMinutes(intent.getIntExtra("phoneLostMinutes", 0));
                savedPreferences.setMode(intent.getIntExtra("mode", 0));
                savedPreferences.setLastObbeLiaStart(intent.getLongExtra("lastObbeLiaStart", 0));
            } else if (type.equals("274bdbde-6fa7-49cf-a48d-b7eed5abcd6e")) {
                savedPreferences.setWeatherLocation(intent.getStringExtra("location"));
                savedPreferences.setWeatherLat(intent.getDoubleExtra("lat", 0d));
                savedPreferences.setWeatherLong(intent.getDoubleExtra("lng", 0d));
            } else if (type.equals("d56daadd-de75-4d71-93c0-621652c5a851")) {
                // The id and reminder are put into the map exactly as the extras hold them, with
                // no checks.
                String id = intent.getStringExtra("ce52a851-d029-4282-beff-a334ab89cafa");
                Reminder r = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                savedPreferences.getMRemindersToNotify().put(id, r);

            } else if (type.equals("972e6852-e464-4fad-bc4c-1bf42cb881d2")) {
                String[] ids = intent.getStringArrayExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (ids != null) {
                    for (String x : ids) {
                        // Each id is looked up first, and whatever the lookup returns is passed to
                        // removeReminder.
                        savedPreferences.removeReminder(savedPreferences.getReminderToNotify(x));
                    }
                }
            } else if (type.equals("6e55389e-25e9-4248-97ee-187b9b646b41")) {
                WatchFace watchFace = intent.getParcelableExtra("addWatchface");
                if (watchFace != null) {
                    // Adding any watchface also clears the stock flag.
                    savedPreferences.addWatchface(watchFace);
                    savedPreferences.setWatchfaceStock(false);
                }
            } else if (type.equals("0e77fb31-d998-4631-8325-92a6e48fd58b")) {

                // The list, default name and stock flag are replaced together, and only when a
                // list is sent.
                ArrayList<WatchFace> watchfaces = intent.getParcelableArrayListExtra("watchfaces");
                if (watchfaces != null) {
                    savedPreferences.setWatchfaces(watchfaces);
                    savedPreferences.setWatchfaceDefault(intent.getStringExtra("watchfaceDefault"));
                    savedPreferences.setWatchfaceStock(intent.getBooleanExtra("watchfaceStock", false));
                }
            } else if (type.equals("5ea7554d-ddec-419c-95c3-089b41a600c6")) {
                // Trigger 0 is used when no index is sent, and it is disabled when no value is
                // sent.
                int what = intent.getIntExtra("ce52a851-d029-4282-beff-a334ab89cafa", 0);
                boolean value = intent.getBooleanExtra("4436627f-408a-43f1-a12b-983c5b501c01", false);
                savedPreferences.getAlexaTrigger(what).setEnabled(value);
            } else if (type.equals("231b6a79-b8fc-479c-a451-373c64eb70e3")) {
                int phoneLostMinutes = intent.getIntExtra("ce52a851-d029-4282-beff-a334ab89cafa", -1);
                // The default of -1 means "not sent"; 0 is a valid value and is stored.
                if (phoneLostMinutes >= 0) {
                    savedPreferences.setPhoneLostMinutes(phoneLostMinutes);
                }
            } else if (type.equals("0c3059d8-ed0d-4da9-b75d-ac5c184d5f2a")) {
                SmartAlarm alarm;

                // Each of the eight slots is replaced only when its extra is present, so a partial
                // request keeps the other slots.
                alarm = intent.getParcelableExtra("smartAlarm1");
                if (alarm != null) savedPreferences.setSmartAlarm1(alarm);

                alarm = intent.getParcelableExtra("smartAlarm2");
                if (alarm != null) savedPreferences.setSmartAlarm2(alarm);

                alarm = intent.getParcelableExtra("smartAlarm3");
                if (alarm != null) savedPreferences.setSmartAlarm3(alarm);

                alarm = intent.getParcelableExtra("smartAlarm4");
                if (alarm != null) savedPreferences.setSmartAlarm4(alarm);

                alarm = intent.getParcelableExtra("smartAlarm5");
                if (alarm != null) savedPreferences.setSmartAlarm5(alarm);

                alarm = intent.getParcelableExtra("smartAlarm6");
                if (alarm != null) savedPreferences.setSmartAlarm6(alarm);

                alarm = intent.getParcelableExtra("smartAlarm7");
                if (alarm != null) savedPreferences.setSmartAlarm7(alarm);

                alarm = intent.getParcelableExtra("smartAlarm8");
                if (alarm != null) savedPreferences.setSmartAlarm8(alarm);

                // Unlike the slots, the DND mode is always written, as 0 when absent.
                savedPreferences.setBandSettingsDNDMode(intent.getIntExtra("dndMode", 0));

                AppUtils.sendAction(context, "48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
            }

            // Runs for every type that does not return early, including unknown types, so the
            // in-memory changes above are persisted here unless the sender set skipSave.
            if (!skipSave) savedPreferences.savePreferences(context);

            // The optional action is sent after the save, so code that handles it reads
            // preferences that have already been written.
            String _action = intent.getStringExtra("8e73ec14-53b0-48ad-8243-5a672a51d269");
            if (_action != null)
                AppUtils.sendAction(context, _action);
        }
    }
}
