/*
 * Decides whether a smart wake-up alarm should fire now, using recent stored activity intensity,
 * and keeps the next check registered with AlarmManager. triggerAlarm is the entry point: it asks
 * shouldTrigger and either fires and resets the alarm or calls scheduleSmartAlarm.
 * scheduleSmartAlarm picks the next check time from the alarm's DeviceState, and scheduleAlarmAt
 * stores that time and registers the system alarm. shouldTrigger then reads the stored time on the
 * next call. buildNotification separately builds the NotificationRule used to show the alarm on
 * the band.
 */
package app.text2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.service.notification.StatusBarNotification;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.miband1.ui.watchfaces.WatchFaceHelper;

import app.model2.DeviceState;
import app.model2.NotificationRule;
import app.model2.QuietHoursRule;
import app.query.SelectQuery;
import app.tables37.AlexaManager;
import app.text.StringTable;
import app.util.AppUtils;

import java.util.Date;

public class SmartAlarmScheduler {
    /**
     * Created eagerly, so minIntensity keeps its loaded value for the life of the process.
     */
    public static SmartAlarmScheduler instance = new SmartAlarmScheduler();
    /**
     * Intensity threshold for waking; -1 means not loaded, and triggerAlarm loads it once from
     * getEarlyBirdMinutes(), so later preference changes are not picked up.
     */
    public byte minIntensity = -1;

    public static SmartAlarmScheduler getInstance(){
        return instance;
    }

    /**
     * isSelected keeps the band screen on and shows title and text. isVisible shows title and text
     * with icon and repeat settings, adding mixed vibration when sleep tracking is on. Otherwise
     * only vibration mode, length, delay and count are set.
     */
    public NotificationRule buildNotification(Context context, StatusBarNotification sbn, String title, String text){
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        NotificationRule notificationRule  = new NotificationRule("com.google.android.deskclock");
        if(userPreferences.isSelected()){
            notificationRule.setKeepBandScreenOn(true);
            // Display title + text on band
            notificationRule.setDisplayNotificationText(true);
            notificationRule.setNotificationTitle(title);
            notificationRule.setNotificationText(text);
        }
        else if(userPreferences.isVisible()){
            // Display title + text on band
            notificationRule.setDisplayNotificationText(true);
            notificationRule.setNotificationTitle(title);
            notificationRule.setNotificationText(text);
            if(userPreferences.isSleepTrackingEnabled()) {
                notificationRule.setIconSlots(21);
                // Vibrate mix with text on band
                notificationRule.mixTextVibration = true;
                // Amount
                notificationRule.setVibrateNumber(12);
                // Length
                notificationRule.setVibrateLength(300, false);
                // Delay
                notificationRule.setVibrateDelay(100, false);
            }
            else {
                notificationRule.setIconSlots(10);
            }
            // Text Repeat
            notificationRule.setRepeatV2(10);
            // Icon Repeat
            notificationRule.setIconRepeat(10);
        }
        else {
            notificationRule.setVibrateMode(3);
            // Length
            notificationRule.setVibrateLength(500, true);
            // Delay
            notificationRule.setVibrateDelay(300, true);
            // Amount
            notificationRule.setVibrateNumber(10);
        }

        // Deliver regardless of sleeping time, mode and screen state
        notificationRule.setIgnoreSleepingTime(true);
        notificationRule.setIgnoreGlobalMode(true);
        notificationRule.setIgnoreNotificationsScreenForce(true);
        notificationRule.setIgnoreNotificationsScreenOn(true);
        notificationRule.setIgnoreNotificationsScreenUnlocked(true);

        notificationRule.setStatusBarNotification(sbn);

        return notificationRule;
    }

    /**
     * Uses the same buildAlarmIntent builder that scheduleAlarmAt registers with; does nothing if
     * the AlarmManager service is unavailable.
     */
    public void cancelAlarm(Context context, final int num){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(am!=null) {
            PendingIntent cancel = BaseService.buildAlarmIntent(context, num);
            am.cancel(cancel);
        }
    }

    /**
     * Returns whether the alarm fired. On firing it broadcasts the fire intent, resets the
     * DeviceState, reports it through the stop intent, cancels the pending alarm and arranges a
     * recheck; otherwise it only schedules the next check.
     */
    public boolean triggerAlarm(BLEManager bleManager,  final int num){
        if(minIntensity==-1){
            minIntensity = (byte)UserPreferences.getInstance(bleManager.getContext()).getEarlyBirdMinutes();
        }
        boolean fire = shouldTrigger(bleManager.getContext(), num);
        if (fire) {
            // Force intent to trigger the alarm
            Intent intent = AppUtils.buildActionIntent("80f5c61b-4088-4cf0-b73e-aa198d8f2933");
            intent.putExtra("num", num);
            AppUtils.sendAppBroadcast(bleManager.getContext(), intent);
            FireReceiver.sendIntentBroadcastWithAction(bleManager.getContext(), intent, StringTable.decodeSixthPart());

            if(AlexaManager.getInstance().isLoggedIn(bleManager.getContext())){
                // Audio plays only when logged in, when fetchState equals entry 80 of
                // WatchFaceHelper.encodedTableA, and when the settings for QuietHoursRule(5) are
                // enabled.
                boolean prayerClock = WatchFaceHelper.getInstance().fetchState(bleManager.getContext()) == WatchFaceHelper.encodedTableA[80];
                if(prayerClock){
                    QuietHoursRule quietHoursRule = new QuietHoursRule(5);
                    boolean enabledQuietHours = UserPreferences.getInstance(bleManager.getContext()).getRuleSettings(quietHoursRule.id).isEnabled();
                    if (enabledQuietHours) {
                        ButtonActionHelper.getInstance().playAudioFile(bleManager.getContext(), quietHoursRule.buildKey());
                    }
                }
            }


            // Reset
            DeviceState deviceState = UserPreferences.getInstance(bleManager.getContext()).getDeviceState(num);
            // Reset runs before the extras below are read, so the stop intent reports the values
            // after reset.
            deviceState.reset();

            Intent stopSmartAlarm = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            stopSmartAlarm.putExtra("type", "71e2d48f-5553-4705-a234-4b2936dbd473");
            stopSmartAlarm.putExtra("alarmNumber", deviceState.getBatteryLevel());
            stopSmartAlarm.putExtra("lastAlarmRunned", deviceState.getStepCount());
            BaseService.dispatchIntent(bleManager.getContext(), stopSmartAlarm);

            // Cancel the alarm and schedule a recheck
            cancelAlarm(bleManager.getContext(), num);
            // The recheck is only posted if getLastSyncTime() is still in the future.
            scheduleRecheck(bleManager.getContext(), num);
        }
        else {
            // Just reschedule
            scheduleSmartAlarm(bleManager.getContext(), num);
        }

        return fire;
    }

    /**
     * Fires either by chance close to the stored time, or because a recent record reached
     * minIntensity.
     */
    public final boolean shouldTrigger(Context context, final int num) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        DeviceState deviceState = userPreferences.getDeviceState(num);

        long smartAlarmTime = deviceState.getLastSyncTime();
        long currentTime = new Date().getTime();
        // In the last third of the smart alarm window fire with a 60% chance
        final double triggerDesktopClockTime = 0.33*deviceState.getHeartRate()*60000;

        long millisToAlarm = smartAlarmTime-currentTime;
        if(millisToAlarm<triggerDesktopClockTime){
            if (Math.random() <= 0.60) {
                return true;
            }
        }

        boolean okToWake = false;

        // Scans records from getHeartRate() minutes before the stored time up to now, oldest
        // first. One record at or above minIntensity is enough, and later records cannot clear the
        // flag.
        for (ActivityData activityData : ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                new SelectQuery().whereGreaterThan("timestamp", smartAlarmTime - deviceState.getHeartRate()*60000)
                        .and().whereLessThan("timestamp", System.currentTimeMillis())
                        .orderByAsc("timestamp"), ActivityData.class)) {
            // Check activity intensity
            if((userPreferences.isVisible())){
                if(!okToWake){
                    okToWake = matchesIntensitySmart(activityData);
                }
            }
            else {
                if(!okToWake){
                    okToWake = matchesIntensity(activityData);
                }
            }
        }

        return okToWake;
    }

    public final boolean matchesIntensity(ActivityData activityData) {
        return activityData.getIntensity() >= minIntensity;
    }

    public final boolean matchesIntensitySmart(ActivityData activityData) {
        return activityData.getIntensity() >= minIntensity;
    }

    /**
     * Posts scheduleSmartAlarm on the main looper 61 seconds after the stored time; with the
     * stored time 5 minutes ahead, the delay is 300000 + 61000 = 361000 ms. Nothing is posted when
     * the stored time is not in the future.
     */
    public void scheduleRecheck(final Context context, final int num) {
        long wakeSearch = 61000;
        long expectedTimeout = UserPreferences.getInstance(context).getDeviceState(num).getLastSyncTime() - System.currentTimeMillis();
        if(expectedTimeout > 0) {
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleSmartAlarm(context, num);
                }
            }, expectedTimeout + wakeSearch);

        }
    }

    /**
     * Uses getCalories() if it is still ahead. Otherwise it uses getHeartRate() minutes before
     * getLastSyncTime(), or now plus 110 seconds if that point has passed. With getLastSyncTime()
     * 40 minutes ahead and getHeartRate() 30, the check is 10 minutes ahead; at 20 minutes ahead
     * it is 110 seconds from now.
     */
    public long scheduleSmartAlarm(Context context, final int num) {
        DeviceState deviceState = UserPreferences.getInstance(context).getDeviceState(num);
        long timestamp = deviceState.getCalories();
        if(timestamp<=System.currentTimeMillis()) {
            timestamp = deviceState.getLastSyncTime();
            if(timestamp>0){
                long atTime = timestamp - deviceState.getHeartRate()*60000;
                if(atTime<=System.currentTimeMillis()){
                    timestamp = (System.currentTimeMillis() + 110000);
                }
                else {
                    timestamp = atTime;
                }
            }
        }

        // A zero time means nothing to schedule, so any pending alarm is cancelled. A time not
        // after getStepCount() returns 0 and leaves the pending alarm as it is.
        if(timestamp==0){
            AppUtils.cancelAlarm(context, BaseService.buildAlarmIntent(context, num));
            return 0;
        }
         else if (timestamp <= deviceState.getStepCount()) {
            return 0;
        }
        scheduleAlarmAt(context, num, timestamp);
        return timestamp;
    }

    /**
     * Stores atTime with setLastSyncTime, so later reads by shouldTrigger, scheduleRecheck and
     * scheduleSmartAlarm see this check time; it then dispatches the state and registers the
     * system alarm. A non-positive atTime changes nothing and is returned as is.
     */
    public long scheduleAlarmAt(Context context, final int num, long atTime) {
        DeviceState deviceState = UserPreferences.getInstance(context).getDeviceState(num);
        if (atTime>0) {
            deviceState.setLastSyncTime(atTime);
            Intent stopSmartAlarm = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            stopSmartAlarm.putExtra("type", "71e2d48f-5553-4705-a234-4b2936dbd473");
            stopSmartAlarm.putExtra("alarmNumber", deviceState.getBatteryLevel());
            stopSmartAlarm.putExtra("nextSmartAlarmNextCheckSaved", deviceState.getCalories());
            BaseService.dispatchIntent(context, stopSmartAlarm);

            AppUtils.scheduleAlarm(context, atTime, BaseService.buildAlarmIntent(context, num));
        }
        return atTime;
    }
}
