package com.mc.miband1.bluetooth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.Toast;

import app.tables11.ActionItem;
import app.tables11.HeartItem;
import app.tables11.Mode3Command;
import app.tables8.WorkoutManager;
import app.model2.NotificationRule;
import app.util.AppUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.NotifyLocationService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.RemindReceiver;
import compat.ColorUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base for the band service. It holds the BLE manager and builds the PendingIntents for
 * RemindReceiver. Each PendingIntent uses its own request code, which is also its "type" extra.
 */
public class BaseService extends Service {
    protected static final long SCHEDULE_DURATION_HEARTBEAT = 10000;

    public BLEManager mBleManager;

    private static final int REMINDER_ID = 7;

    private static final int REMINDER_LATENCY_ID = 4;

    private static final int PHONE_LOST_ID = 5;

    protected static final int HEART_MONITOR_ID = 9;

    protected static final int HEART_MONITOR_ALIVE_ID = 10;

    private static final int TYPE_33_ID = 33;

    private static final int TYPE_55_ID = 55;

    public static final int POWER_NAP_FINISH = 16;

    public static final int REMINDER_WAKEUP = 56;

    public PowerManager.WakeLock wakeLock;

    public final void scheduleHeartMonitorCheck(){
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // In restricted mode nothing is scheduled and nothing is cancelled.
        if(ApplicationMC.isRestrictedMode()) {
            return;
        }

        PendingIntent aliveSender = getHeartMonitorAliveIntent();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Cancelling here stops an alive alarm scheduled earlier from firing after the feature is
        // switched off.
        if (!userPreferences.isHeartMonitorAliveEnabled())
        {
            am.cancel(aliveSender);
            return;
        }

        long lastDuration = 0;
        if(mBleManager != null) {
            lastDuration = mBleManager.getLastWriteDuration();
            if(mBleManager != null){
                // When the band is disconnected this returns without scheduling, but any pending
                // alive alarm is left in place.
                if(!mBleManager.isConnected()){
                    return;
                }
            }
        }
        // The last write time is subtracted to keep the cycle near 10 s. For example, 10000 - 1500
        // ms schedules the alarm 8500 ms ahead. With no manager, lastDuration stays 0.
        AppUtils.scheduleAlarm(getApplicationContext(), System.currentTimeMillis() + SCHEDULE_DURATION_HEARTBEAT - lastDuration, aliveSender);
    }

    public final PendingIntent getHeartMonitorAliveIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", HEART_MONITOR_ALIVE_ID);
        intent.setAction("heartMonitorAlive");
        // PendingIntents are matched on request code and intent (action, data, component), not on
        // extras. FLAG_UPDATE_CURRENT therefore rewrites the extras of any matching PendingIntent
        // instead of creating a second one.
        return PendingIntent.getBroadcast(getApplicationContext(), HEART_MONITOR_ALIVE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getHeartMonitorIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", HEART_MONITOR_ID);
        intent.setAction("heartMonitor");
        return PendingIntent.getBroadcast(getApplicationContext(), HEART_MONITOR_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getBroadcastIntentType33() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", TYPE_33_ID);
        intent.setAction("5c157a32-c21d-4cca-b8cf-418c8144919d");
        return PendingIntent.getBroadcast(getApplicationContext(), TYPE_33_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getBroadcastIntentType55() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", TYPE_55_ID);
        intent.setAction("fb2dab3c-e2a5-49f9-b22e-fe1ed4da0314");
        return PendingIntent.getBroadcast(getApplicationContext(), TYPE_55_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getReminderWakeupIntent(boolean snoozeMode) {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", REMINDER_WAKEUP);
        // Because of FLAG_UPDATE_CURRENT, the snoozeMode of the most recent call replaces the
        // value on any alarm already holding this PendingIntent.
        intent.putExtra("snoozeMode", snoozeMode);
        intent.setAction("reminderWakeup");
        return PendingIntent.getBroadcast(getApplicationContext(), REMINDER_WAKEUP, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getReminderLatencyIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", REMINDER_LATENCY_ID);
        intent.putExtra("wakeUpLatency", true);
        intent.setAction("reminderLatency");
        return PendingIntent.getBroadcast(getApplicationContext(), REMINDER_LATENCY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getObbeLiaFinishIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", POWER_NAP_FINISH);
        intent.setAction("obbeLiaFinish");
        return PendingIntent.getBroadcast(getApplicationContext(), POWER_NAP_FINISH, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getPhoneLostIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", PHONE_LOST_ID);
        intent.setAction("phoneLost");
        return PendingIntent.getBroadcast(getApplicationContext(), PHONE_LOST_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getCustomReminderIntent(String reminder){
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", REMINDER_ID);
        intent.putExtra("reminder", reminder);

        intent.setData(Uri.parse("custom://" + reminder));

        intent.setAction("reminder " + reminder);
        return PendingIntent.getBroadcast(getApplicationContext(), REMINDER_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void startLocationTracking(){
        Intent intentBle = new Intent(this, NotifyLocationService.class);
        intentBle.putExtra("be13221b-cbc0-4d0c-adf2-1425ca0884b6", true);
        ColorUtils.startService(BaseService.this, intentBle);
    }

    public void notifyReminder(String reminder)
    {
        handleNotification(reminder, false);
    }

    public void notifyReminderDefault()
    {
        notifyReminder(null);
    }

    public final void restartLocationService(int phoneBatteryLevel, boolean wifiGpsStatus){

        WorkoutManager.getInstance(mBleManager);
        Intent intentBle = new Intent(this, NotifyLocationService.class);
        intentBle.putExtra("7b09203f-1a62-40e4-9c39-d1df6f527ed0", phoneBatteryLevel);
        intentBle.putExtra("9b3fe8b2-30e6-4f78-8e68-7179cadb7858", wifiGpsStatus);
        ColorUtils.startService(BaseService.this, intentBle);
    }

    public final void toggleNotificationService() {
        ComponentName receiver = new ComponentName(this, NotificationService50.class);
        PackageManager pm = getPackageManager();

        // The component goes disabled and then enabled, so it ends up enabled. DONT_KILL_APP keeps
        // this process running through both state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public final void applyReminderInterval(boolean resetPhoneControl){
        PendingIntent phoneLostSender = getPhoneLostIntent();
        int timeInMinutes = UserPreferences.getInstance(getApplicationContext()).getPhoneLostMinutes();
        // Zero minutes disables the phone-lost interval. This branch schedules no alarm, but it
        // does not cancel one already pending.
        if (timeInMinutes == 0)
        {
            if (resetPhoneControl)
            {
                if(mBleManager != null) {
                    mBleManager.resetPhoneControl();
                }
            }
            AppUtils.sendAction(getApplicationContext(), "e1fa6006-3e32-44f4-9205-d04946650a9d");
        }
        else
        {
            int m = timeInMinutes;
            long lastSteps = 0;
            if(mBleManager != null){
                lastSteps = mBleManager.getLastSteps();
            }
            // The read time is one minute past the alarm, less lastSteps. For example, with m = 5
            // it is 360000 ms ahead, while the alarm below fires 300000 ms ahead.
            long scheduledAt = new Date().getTime() + ((m + 1) * 60 * 1000) - lastSteps;

            if(mBleManager != null){
                mBleManager.readAt(scheduledAt);
            }

            int seconds = 60 * timeInMinutes;
            // The alarm fires after exactly timeInMinutes minutes, e.g. 5 gives 300000 ms.
            long l = System.currentTimeMillis() + seconds * 1000;
            AppUtils.scheduleAlarm(getApplicationContext(), l, phoneLostSender);
        }

        // This broadcast goes out in both branches, so listeners also receive minutes = 0.
        Intent intent = AppUtils.buildActionIntent("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59");
        intent.putExtra("minutes", timeInMinutes);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    public final void sendTestColorCommand(byte iconId, byte colorId, byte mode4_0, boolean isVibration)
    {
        List<ActionItem> tasks = new ArrayList<>();
        ActionItem task;
        // Payload layout is 14, icon, color, mode, then vibration as 1 or 0.
        task = HeartItem.forFirmware(UserPreferences.getInstance(getApplicationContext()).getName(), new byte[]{14, iconId, colorId, mode4_0, isVibration?(byte) 1:(byte) 0});
        tasks.add(task);
        NotificationRule rule = new NotificationRule();
        rule.setRepeatMode(0, false);
        rule.setIcon(1);
        rule.setName("testColor");
        rule.setTitle("testColor");
        rule.setType(0);
        rule.setEnabled(true);
        TaskChain taskChain = new TaskChain(rule, tasks);

        // A null mBleManager raises NullPointerException here and is shown as "not paired". An NPE
        // thrown inside shouldNotify gets the same toast.
        try {
            mBleManager.shouldNotify(taskChain);
        }
        catch (NullPointerException exception)
        {
            Toast.makeText(getApplicationContext(), "MiBand not paired", Toast.LENGTH_SHORT).show();
        }
    }

    public final void sendTestColorV2Command()
    {
        List<ActionItem> tasks = new ArrayList<>();
        Mode3Command task;
        task = new Mode3Command();
        tasks.add(task);
        NotificationRule rule = new NotificationRule();
        rule.setName("testColorV2");
        rule.setTitle("testColorV2");
        rule.setType(1);
        rule.setEnabled(true);
        TaskChain taskChain = new TaskChain(rule, tasks);

        try {
            mBleManager.shouldNotify(taskChain);
        }
        catch (NullPointerException exception)
        {
            Toast.makeText(getApplicationContext(), "Xiaomi MiBand not paired", Toast.LENGTH_SHORT).show();
        }
    }

    public final void rescheduleTimedAlarm(int groundTimerId, boolean groundTimerLatency) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences == null) {
            return;
        }
        if (!userPreferences.isTimerEnabled()) {
            return;
        }

        PendingIntent groundTimerSender = createTimerIntent(groundTimerId);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The alarm is cancelled before the new time is read, so a next time of 0 or less leaves
        // no alarm pending. When the timer is disabled, the method returns before this point and
        // nothing is cancelled.
        am.cancel(groundTimerSender);

        long nextGroundTimer = userPreferences.getNextTimerTime();
        // Only id 2 selects the second timer. Every other id uses the first timer's time.
        if(groundTimerId == 2){
            nextGroundTimer = userPreferences.getNextSecondTimerTime();
        }

        // Fire slightly early to compensate for alarm latency
        if (groundTimerLatency && !userPreferences.isTimerExact()) nextGroundTimer -= 200L;

        // A missing time of 0 is still negative after the 200 ms shift, so it is skipped as well.
        if (nextGroundTimer > 0)
        {
            AppUtils.scheduleAlarm(getApplicationContext(), nextGroundTimer, groundTimerSender);
        }
    }

    public final void rescheduleStandardAlarm() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences == null) {
            return;
        }
        if (!userPreferences.isTimerEnabled()) {
            return;
        }

        PendingIntent groundTimerSender = createTimerDisplayIntent();

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(groundTimerSender);

        long nextGroundTimer = userPreferences.getNextStandardTimerTime();

        // Cancelled above, so a non-positive time here leaves no standard alarm scheduled.
        if (nextGroundTimer > 0)
        {
            AppUtils.scheduleAlarm(getApplicationContext(), nextGroundTimer, groundTimerSender);
        }
    }

    public final void releaseWakeLock()
    {
        // Release is attempted only while the lock is held, since releasing an unheld
        // reference-counted wake lock throws. Any exception thrown here is ignored.
        try {
            if(wakeLock != null){
                if(wakeLock.isHeld()){
                    wakeLock.release();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
