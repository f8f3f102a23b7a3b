/*
 * Runs the wake-up alarm on the current thread: it holds a partial wake lock, records the alarm
 * start time on the service, then repeatedly plays the vibration pattern chosen from the user's
 * alarm mode and level. All state is reached through wakeTask.receiver.service and the BaseService
 * static accessors, including the alarm future the loop checks for cancellation. On exit it clears
 * that future and resets the manager's alarmStartedAt.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.os.PowerManager;

import com.mc.miband1.model.UserPreferences;

import java.util.Date;

public class WakeUpAlarmLoop implements Runnable {

    public final AlarmWakeRunnable wakeTask;

    public WakeUpAlarmLoop(AlarmWakeRunnable wakeTask) {
        this.wakeTask = wakeTask;
    }

    @Override
    public void run() {
        PowerManager powerManager = (PowerManager) wakeTask.receiver.service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Notify:WakeUp");
        wakeLock.setReferenceCounted(false);
        // The 20 s timeout frees the lock even if the loop runs longer or throws; since it is not
        // reference-counted, a single release frees it.
        wakeLock.acquire(20000);
        int[] delayTimeMap = BaseService.getDelayTimes(UserPreferences.getInstance(wakeTask.receiver.service.getApplicationContext()).getAlarmMode(), UserPreferences.getInstance(wakeTask.receiver.service.getApplicationContext()).getAlarmLevel());
        BaseService.setAlarmStartTime(wakeTask.receiver.service, new Date().getTime());
        // Runs at least 6 seconds, then until cancelled, interrupted or 4 minutes have passed.
        while (new Date().getTime() - BaseService.getAlarmStartTime(wakeTask.receiver.service) < 6 * 1000L || (!BaseService.getAlarmFuture(wakeTask.receiver.service).isCancelled() && !Thread.currentThread().isInterrupted() && new Date().getTime() - BaseService.getAlarmStartTime(wakeTask.receiver.service) < 4 * 60 * 1000L)) {
            BaseService.playPattern(wakeTask.receiver.service, delayTimeMap);
            if (BaseService.getBleManager(wakeTask.receiver.service).device instanceof BandCommandHandler) {
                // For BandCommandHandler devices each round also starts a WakeUpLoopTask and waits
                // one second; other devices loop without this wait.
                new Thread(new WakeUpLoopTask(this)).start();
                try {
                    // An interrupt during the sleep restores the interrupted flag the loop
                    // condition checks.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        BaseService.setAlarmFuture(wakeTask.receiver.service, null);
        if (BaseService.getBleManager(wakeTask.receiver.service) != null) {
            BaseService.getBleManager(wakeTask.receiver.service).alarmStartedAt = 0;
        }
        // The check skips the release when the 20 s timeout already freed the lock.
        if (wakeLock.isHeld())
            wakeLock.release();
    }
}
