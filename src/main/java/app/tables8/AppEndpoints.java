/*
 * Runs one consumer loop that takes queued TaskChain jobs and writes their action items to a
 * connected band over BLE, then decides whether to set a reminder alarm. Producers hand tasks to
 * enqueueTask, either directly or through sendPendingTask, cancelPendingTask, scheduleFollowUp and
 * completeActiveTask; it filters them with isTaskAllowed and can cancel the command that is
 * running. run() blocks on taskQueue.take, prepares the items, writes them in order and then
 * records activeTask, firstTask and followUpTask for later resends. The loop thread and outside
 * callers share activeTask, incomingTask, stopRequested, sendStartTime and ackLatch as plain
 * fields, with no locking. Reminder alarms are PendingIntents to RemindReceiver, and each pass
 * cancels them before it sends.
 */
package app.tables8;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.bluetooth.TaskChain;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.RemindReceiver;
import com.mc.miband1.ui.incomingCallSettings.ByteConstants;
import com.mc.miband1.ui.updateFirmware.FirmwareByteTables;

import app.model2.CallAlertBase;
import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;
import app.model2.Reminder;
import app.tables11.ActionItem;
import app.tables11.AuthKeyItem;
import app.tables11.DelayCommand;
import app.tables11.FirmwareCommand;
import app.tables11.HeaderItem;
import app.tables11.HeartItem;
import app.tables11.Mode2Command;
import app.tables11.Mode3Command;
import app.tables11.Mode4Command;
import app.tables11.MessageEncoder;
import app.tables11.NotificationPacket;
import app.tables11.ResetCommand;
import app.tables11.StartItem;
import app.tables11.WeatherItem;
import app.text2.StatisticsManager;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AppEndpoints implements Runnable {
    /**
     * Item the run loop is executing now. The clearing methods call cancel() on it to interrupt a
     * send in progress.
     */
    public ActionItem currentCommand;
    /**
     * Set by sendPendingTask. For 10 seconds afterwards hasPendingPayload returns false, so the
     * same text is not resent in a burst.
     */
    public long lastNotifyTime;
    /**
     * Nonzero while a pass is writing items. The repeated message write loop keeps going only
     * while this is positive and under SEND_TIMEOUT_MS, so setting it to 0 from another thread
     * ends that loop.
     */
    public long sendStartTime;
    /**
     * Created fresh for each round of repeated writes. enqueueTask counts it down so that a new
     * task cuts short the wait for an acknowledgement.
     */
    public CountDownLatch ackLatch;
    public String logTag = AppEndpoints.class.getSimpleName();
    /**
     * Deep copy of the last resendable task that completed. cancelPendingTask, sendPendingTask and
     * hasPendingPayload all work from it.
     */
    public TaskChain firstTask = null;
    /**
     * Copy of a resendable task whose writes failed. scheduleFollowUp requeues it once and then
     * clears it.
     */
    public TaskChain followUpTask = null;
    /**
     * Last task that finished a pass without a stop and could remind. The 1-second duplicate
     * checks compare against it, and completeActiveTask requeues it.
     */
    public TaskChain activeTask = null;
    /**
     * Task the run loop is processing now. handleCallEvent, clearIncomingTask and cancelCallTasks
     * inspect it.
     */
    public TaskChain incomingTask = null;
    /**
     * DelayCommand that prepareTaskItems marks for the run loop to skip. It is reset to null at
     * the start of each pass, before preparation.
     */
    public ActionItem runningCommand = null;
    /**
     * Legacy and fallback notify modes exclude each other: loadPreferences and applyFallbackMode
     * clear one whenever they set the other.
     */
    public boolean useLegacyNotify = false;
    public boolean useFallbackNotify = false;
    public BLEManager bleManager;
    public LinkedBlockingQueue<TaskChain> taskQueue;
    /**
     * Checked after every item of a pass, and a true value ends the pass early. It is cleared at
     * the start and end of each pass.
     */
    public boolean stopRequested;
    /**
     * Bound to the main looper. It delays the connection priority reset that follows a
     * high-priority send.
     */
    public Handler mainHandler;
    /**
     * A single thread, so statistics updaters run in the order they were dispatched and never
     * block the send loop.
     */
    public ExecutorService executor;

    /**
     * Tasks with this package name, or MISSED_CALL_TYPE, are exempt from the rapid duplicate
     * checks in enqueueTask and run.
     */
    private static final String CALL_TYPE = "com.mc.miband.incomingCall";
    private static final String MISSED_CALL_TYPE = "com.mc.miband.missedCall";
    private static final String ACTION_LATENCY = "latency";
    private static final String ACTION_REMIND = "remind";
    private static final String LITE_PACKAGE = "com.mc.mibandlite1";
    /**
     * 30 minutes, the longest time the repeated message loop runs. It matches the 30 * 60000 ms
     * wake lock taken when the band screen is kept on.
     */
    private static final long SEND_TIMEOUT_MS = 1800000L;
    /**
     * Wait for an acknowledgement per round with encoded messages. Plain packets use
     * ACK_LONG_SECONDS.
     */
    private static final long ACK_SHORT_SECONDS = 1L;
    private static final long ACK_LONG_SECONDS = 4L;
    /**
     * A task from the same package as a non-urgent activeTask updated less than this many
     * milliseconds ago counts as a rapid repeat.
     */
    private static final long RAPID_TASK_WINDOW_MS = 1000L;

    /**
     * Hidden symbol strings used by the weather page parser; each entry is a stable key, the text
     * itself is not spelled out here.
     */
    public static final String[] symbols = {"symbols0", "symbols1", "symbols2", "symbols3",
            "symbols4", "symbols5", "symbols6", "symbols7"};

    /** Stable key of a hidden action string. */
    public static String decodeString3() {
        return "decodeString3";
    }

    /** Stable key of the hidden battery action. */
    public static String batteryAction() {
        return "batteryAction";
    }

    /** Stable key of the hidden steps action. */
    public static String stepsAction() {
        return "stepsAction";
    }

    /** Stable key of the hidden live steps action. */
    public static String liveStepsAction() {
        return "liveStepsAction";
    }

    /** Stable key of the hidden start pairing action. */
    public static String startPairingAction() {
        return "startPairingAction";
    }

    /**
     * The Handler must sit on the main looper so that the delayed priority reset runs off the loop
     * thread. Notify mode flags are read once here, and again later only when loadPreferences or
     * applyFallbackMode is called.
     */
    public AppEndpoints(BLEManager bleManager) {
        this.bleManager = bleManager;
        this.taskQueue = new LinkedBlockingQueue<>();
        this.stopRequested = false;
        this.mainHandler = new Handler(bleManager.context.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        loadPreferences();
    }

    /**
     * Builds the two PendingIntents with the same request codes, actions and extras used for
     * scheduling, so AlarmManager.cancel matches the alarms already set.
     */
    public void cancelAlarms() {
        Context context = bleManager.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            PendingIntent remindIntent = createRemindIntent(context);
            PendingIntent latencyIntent = createLatencyIntent(context);
            if (remindIntent != null) {
                alarmManager.cancel(remindIntent);
            }
            if (latencyIntent != null) {
                alarmManager.cancel(latencyIntent);
            }
        }
    }

    /**
     * Requeues the last completed task with markResend rather than cancelling anything. The
     * request is not immediate, so isTaskAllowed can still reject it. Returns false when no task
     * has completed yet.
     */
    public boolean cancelPendingTask() {
        if (firstTask == null) {
            return false;
        }
        firstTask.markResend();
        enqueueTask(firstTask, false);
        return true;
    }

    /**
     * Requeues the task kept after a failed write, then re-arms or cancels the reminder. The field
     * is cleared at the end, so each failure gives at most one follow-up.
     */
    public void scheduleFollowUp() {
        if (followUpTask == null) {
            return;
        }
        enqueueTask(followUpTask, false);
        // In legacy or fallback mode, a rule with zero remindFixed means no reminder, and so does
        // an interval of 0 or less. Both cases cancel pending alarms instead of setting a new one.
        boolean hasNoFallbackMode = (useLegacyNotify && followUpTask.getRule().getRemindFixed() == 0)
                || (useFallbackNotify && followUpTask.getRule().getRemindFixed() == 0);
        if (hasNoFallbackMode || followUpTask.getRemindInterval() <= 0) {
            cancelAlarms();
        } else {
            scheduleReminder(followUpTask.getRemindInterval());
        }
        followUpTask = null;
    }

    /**
     * Decides whether a call event should stop the current notification. forceClear overrides
     * every other check. checkWindow protects a task taken less than 2 seconds ago.
     */
    public void handleCallEvent(NotificationRule rule, boolean forceClear, boolean checkWindow) {
        boolean shouldClear = true;
        // An exception from any getter below leaves shouldClear as far as it was computed, which
        // starts out true.
        try {
            // A non-call rule from another package than the active task does not stop it. For
            // example, a rule from package "a" with an active task from "b" keeps "b" running.
            if (rule != null
                    && activeTask != null
                    && activeTask.getRule() != null
                    && !(rule instanceof CallAlertBase)
                    && !activeTask.getPackageName().equals(rule.getPackageName())) {
                shouldClear = false;
            }
            // A null rule does not stop a task that is mid-pass for the incoming call package.
            if (shouldClear && rule == null
                    && incomingTask != null
                    && incomingTask.getRule() != null
                    && incomingTask.getRule().getPackageName().equals(CALL_TYPE)) {
                shouldClear = false;
            }
        } catch (Exception ignore) {

        }
        if (checkWindow && incomingTask != null
                && (System.currentTimeMillis() - incomingTask.getQueuedTime()) < 2000L) {
            shouldClear = false;
        }
        if (forceClear) {
            shouldClear = true;
        }
        // A clear stops the loop after its current item, cancels that item and alarms, and drops
        // every task reference. sendStartTime = 0 also ends a repeated message write loop.
        if (shouldClear) {
            stopRequested = true;
            if (currentCommand != null) {
                currentCommand.cancel();
            }
            cancelAlarms();
            activeTask = null;
            incomingTask = null;
            followUpTask = null;
            sendStartTime = 0;
            // Runs on a separate thread: after a delay, clears again if an incoming call task was taken meanwhile.
            Thread deferredClear = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        if (incomingTask != null
                                && incomingTask.getRule() != null
                                && incomingTask.getRule().getPackageName().equals(CALL_TYPE)) {
                            stopRequested = true;
                            cancelAlarms();
                            activeTask = null;
                            incomingTask = null;
                            followUpTask = null;
                        }
                    } catch (Exception ignore) {

                    }
                }
            });
            deferredClear.start();
        }
    }

    /**
     * delaySeconds is in seconds, and 0 sets no alarm. Example: 30 gives triggerTime = now +
     * 30000. Outside fallback and fast mode, a latency alarm is also set at now + 26000. Since 30
     * <= 90, the exact alarm path is used.
     */
    public final void scheduleReminder(int delaySeconds) {
        Context context = bleManager.getContext();
        if (delaySeconds == 0) {
            return;
        }
        long triggerTime = System.currentTimeMillis() + (delaySeconds * 1000);
        final UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs != null && !prefs.isFallbackNotifyEnabled() && !prefs.isFastMode()) {
            long latencyTime = triggerTime - 4000;
            // For delays of 4 seconds or less the latency time is not in the future, so only the
            // remind alarm is set.
            if (latencyTime - System.currentTimeMillis() > 0) {
                AppUtils.scheduleAlarmIfRecent(context, latencyTime, createLatencyIntent(context));
            }
        }
        {
            // Delays over 90 seconds use scheduleAlarmIfRecent; shorter ones get an exact alarm.
            if (delaySeconds > 90) {
                AppUtils.scheduleAlarmIfRecent(context, triggerTime, createRemindIntent(context));
            } else {
                AppUtils.scheduleExactAlarm(context, triggerTime, createRemindIntent(context), true);
            }
        }
    }

    /**
     * Request code 0 with action ACTION_REMIND. FLAG_UPDATE_CURRENT replaces the extras of a
     * matching pending intent, so only one remind alarm intent exists at a time.
     */
    public PendingIntent createRemindIntent(Context context) {
        Intent remindIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        remindIntent.putExtra("type", 0);
        remindIntent.setAction(ACTION_REMIND);
        return PendingIntent.getBroadcast(context, 0, remindIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Request code 1 and extra type 1 keep this separate from the remind intent, so the two alarms
     * can coexist and be cancelled on their own.
     */
    public PendingIntent createLatencyIntent(Context context) {
        Intent latencyIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        latencyIntent.putExtra("type", 1);
        latencyIntent.setAction(ACTION_LATENCY);
        return PendingIntent.getBroadcast(context, 1, latencyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Legacy mode is on when the stored device id is not "0" and legacy notify is either enabled
     * or forced. Turning it on also turns fallback mode off.
     */
    public void loadPreferences() {
        useLegacyNotify = !UserPreferences.getInstance(bleManager.getContext()).getDeviceId().equals("0")
                && (UserPreferences.getInstance(bleManager.getContext()).isLegacyNotifyEnabled()
                || UserPreferences.getInstance(bleManager.getContext()).isLegacyNotifyForced());
        if (useLegacyNotify) {
            useFallbackNotify = false;
        }
    }

    /**
     * true forces fallback mode on. false re-reads it from preferences, using the same device id
     * rule as loadPreferences. Fallback mode on turns legacy mode off.
     */
    public void applyFallbackMode(boolean fromCurrentNotification) {
        if (fromCurrentNotification) {
            useFallbackNotify = true;
        } else {
            useFallbackNotify = !UserPreferences.getInstance(bleManager.getContext()).getDeviceId().equals("0")
                    && UserPreferences.getInstance(bleManager.getContext()).isFallbackNotifyEnabled();
        }
        if (useFallbackNotify) {
            useLegacyNotify = false;
        }
    }

    /**
     * An immediate task always empties the queue. It cancels the running command unless that
     * command belongs to a non-urgent active task from the same package updated within
     * RAPID_TASK_WINDOW_MS, which then keeps running. A non-immediate task skips the clear but
     * must pass isTaskAllowed.
     */
    public void enqueueTask(TaskChain task, boolean immediate) {
        if (immediate) {
            if (activeTask == null
                    || task.getPackageName().equals(CALL_TYPE)
                    || task.getPackageName().equals(MISSED_CALL_TYPE)
                    || !activeTask.getPackageName().equals(task.getPackageName())
                    || (new Date().getTime() - activeTask.getUpdatedTime()) > RAPID_TASK_WINDOW_MS
                    || activeTask.isUrgent()) {
                sendStartTime = 0;
                stopRequested = true;
                if (currentCommand != null) {
                    currentCommand.cancel();
                }
            }
            taskQueue.clear();
        } else if (!isTaskAllowed(bleManager.getContext(), task)) {
            return;
        }
        try {
            task.markQueued();
            // Zeroing sendStartTime and releasing the latch makes a repeated message loop in run()
            // stop and pick up the new task.
            sendStartTime = 0;
            CountDownLatch latch = ackLatch;
            if (latch != null) {
                try {
                    if (latch.getCount() > 0) {
                        ackLatch.countDown();
                    }
                } catch (Exception ignore) {

                }
            }
            taskQueue.add(task);
        } catch (Exception ignore) {
            // If anything in the queuing steps throws, the queue is replaced by a new empty one.
            taskQueue = new LinkedBlockingQueue<>();
        }
    }//enqueueTask

    /**
     * User filters apply only when refreshVersion differs from the table entry and preferences
     * exist; otherwise every task is allowed. A task or rule that is null is always allowed. Each
     * refusal below shows a toast at most once per 20 seconds, sharing BaseService.lastSyncTime.
     */
    public boolean isTaskAllowed(Context context, TaskChain task) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (FirmwareByteTables.getInstance().refreshVersion(context, false) != FirmwareByteTables.primaryTable[75] && prefs != null) {
            if (task == null || task.getRule() == null) {
                return true;
            }
            // Ringer modes 2, 1 and 0 from getRingerMode2 are checked against the ring, vibrate
            // and silence ignore options, as the messages show.
            if (prefs.isIgnoreRingMode() && AppUtils.getRingerMode2(context) == 2) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Ring mode");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
            if (prefs.isIgnoreVibrateMode() && AppUtils.getRingerMode2(context) == 1) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Vibrate mode");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
            if (prefs.isIgnoreSilenceMode() && AppUtils.getRingerMode2(context) == 0) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Silence mode");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
            // A rule with zen mode enabled bypasses this check. Otherwise the task is refused when
            // the interruption filter is at or above the configured level, and a level of 0 turns
            // the check off.
            if (!task.getRule().isZenModeEnabled()
                    && prefs.isIgnoreDoNotDisturb()
                    && prefs.getDoNotDisturbLevel() != 0
                    && AppUtils.getInterruptionFilter(context, 0) >= prefs.getDoNotDisturbLevel()) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Do not disturb mode");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
            long currentTime = (new Date()).getTime();
            // A rule's isIgnoreSleepingTime bypasses both sleep checks. The weekend window is
            // tested before the daily one.
            if (!task.getRule().isIgnoreSleepingTime()
                    && prefs.isSleepingTimeWeekendEnabled()
                    && prefs.isInSleepingTimeWeekend(currentTime)) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Sleeping time weekend");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
            if (!task.getRule().isIgnoreSleepingTime()
                    && prefs.isSleepingTimeEnabled()
                    && prefs.isInSleepingTime(currentTime)) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Sleeping time");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
            if (prefs.isHeartMonitorEnabled() && prefs.isIgnoreDuringHeartMeasure()) {
                // A measure counts as running while the state is 1, or for 25 seconds after a
                // recorded start. Example: a start 10 seconds ago refuses the task, and one 30
                // seconds ago does not.
                if (prefs.getHeartMeasureState() == 1
                        || (prefs.getHeartMeasureStartTime() > 0
                        && (new Date().getTime() - prefs.getHeartMeasureStartTime() < 25000))) {
                    if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                        AppUtils.showMessage(context, "Ignored task - Running heart measure");
                        BaseService.lastSyncTime = System.currentTimeMillis();
                    }
                    return false;
                }
            }
            // During a workout, rules that ignore global mode or are workout notifications still
            // pass.
            if (prefs.isWorkoutActive()
                    && prefs.isIgnoreDuringWorkout()
                    && !task.getRule().isIgnoreGlobalMode()
                    && !task.getRule().isWorkoutNotification()) {
                if (System.currentTimeMillis() - BaseService.lastSyncTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Workout session");
                    BaseService.lastSyncTime = System.currentTimeMillis();
                }
                return false;
            }
        }
        return true;
    }//isTaskAllowed

    /**
     * Returns true only when the last completed task showed shortened notification text, has run
     * once, was updated within 10 seconds, and its text exceeds the maximum length. Example: a
     * limit of 100 with 150 characters of text gives true. Also returns false within 10 seconds of
     * sendPendingTask.
     */
    public boolean hasPendingPayload(Context context) {
        if ((new Date()).getTime() - lastNotifyTime < 10000) {
            return false;
        }
        if (firstTask != null
                && firstTask.getRule() != null
                && firstTask.getRule().isDisplayNotificationText()
                && !firstTask.getRule().isDisplayEntireText()
                && firstTask.getRunCount() == 1
                && (new Date()).getTime() - firstTask.getUpdatedTime() < 10000) {
            int maxSize = UserPreferences.getInstance(context).getMaxTextLength(firstTask.getRule());
            if (firstTask.getRule().getNotificationText().length() > maxSize) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops only when the task mid-pass has an IncomingCallAlert rule. followUpTask is left
     * untouched here.
     */
    public void clearIncomingTask() {
        boolean incomingIsAlert = incomingTask != null
                && incomingTask.getRule() != null
                && incomingTask.getRule() instanceof IncomingCallAlert;
        if (incomingIsAlert) {
            stopRequested = true;
            if (currentCommand != null) {
                currentCommand.cancel();
            }
            cancelAlarms();
            activeTask = null;
            incomingTask = null;
        }
    }

    /**
     * With an updated time of 0, the active task looks older than the 1-second window in
     * enqueueTask and run, so the next task from the same package is not treated as a rapid
     * repeat.
     */
    public void resetActiveTask() {
        if (activeTask != null) {
            activeTask.setUpdatedTime(0L);
        }
    }

    /**
     * Clears when the incoming task, or the active task unless fallbackOnly, has a CallAlertBase
     * rule whose package is not CALL_TYPE. In fallback mode it then calls sendThrottled on the
     * manager.
     */
    public void cancelCallTasks(boolean fallbackOnly) {
        boolean needsClear = (incomingTask != null
                && incomingTask.getRule() != null
                && incomingTask.getRule() instanceof CallAlertBase
                && !incomingTask.getRule().getPackageName().equals(CALL_TYPE))
                || (!fallbackOnly
                    && activeTask != null
                    && activeTask.getRule() != null
                    && activeTask.getRule() instanceof CallAlertBase
                    && !activeTask.getRule().getPackageName().equals(CALL_TYPE));
        if (needsClear) {
            stopRequested = true;
            if (currentCommand != null) {
                currentCommand.cancel();
            }
            cancelAlarms();
            activeTask = null;
            incomingTask = null;
            followUpTask = null;
            if (useFallbackNotify) {
                bleManager.sendThrottled();
            }
        }
    }

    /**
     * Drops waiting tasks and cancels the current item. Unlike the other clearing methods it
     * leaves stopRequested, alarms and the task fields unchanged.
     */
    public void clearQueue() {
        taskQueue.clear();
        if (currentCommand != null) {
            currentCommand.cancel();
        }
    }

    /**
     * Builds a text-only resend of the last completed task. The copy is stripped of repeat, beep,
     * screen, LED, icon, flash and vibration options, its text is capped at the maximum length,
     * and MessageBuilder rebuilds its items. It is then queued without preemption, so
     * isTaskAllowed applies.
     */
    public void sendPendingTask(Context context) {
        if (firstTask == null) {
            return;
        }
        // Set first, so hasPendingPayload reports nothing for the next 10 seconds even if the
        // resend is filtered out.
        lastNotifyTime = (new Date()).getTime();
        UserPreferences prefs = UserPreferences.getInstance(context);
        TaskChain taskCopy = firstTask.deepCopy();
        // The copied items are emptied so buildMessages fills the task only with the stripped-down
        // message.
        taskCopy.getItems().clear();
        NotificationRule rule = taskCopy.getRule();
        if (rule != null) {
            rule.setRepeatUntilRead(false);
            rule.setBeepBefore(false);
            rule.setKeepBandScreenOn(false);
            rule.setVibrateWithLED(false);
            rule.setIconCustomEnabled(false);
            rule.setRemindAlways(false);
            rule.setFlashMode(NotificationRule.MODE_NEVER);
            rule.setDisplayText("");
            rule.setVibrateMode(NotificationRule.MODE_NEVER);
            rule.setDisplayNotificationText(true);
            rule.setDisplayTextIconType(6);
            // Title and summary are dropped unless the keep-title preference is on, which leaves
            // the limited space for the body text.
            if (!prefs.isKeepTitle()) {
                rule.setNotificationTitle("");
                rule.setNotificationSummaryText("");
            }
            rule.setDisplayNotificationLimitText(prefs.getMaxTextLength(rule));
        }
        MessageBuilder.getInstance().buildMessages(context, prefs, taskCopy.getRule(), taskCopy);
        taskCopy.setDirty(false);
        taskCopy.markResend();
        enqueueTask(taskCopy, false);
    }

    /**
     * Never returns; each iteration handles one task. take() blocks the thread, so this must run
     * on its own thread. The wake lock is released and stopRequested cleared after every pass,
     * whether it ends normally, by exception or by being skipped.
     */
    @Override
    public void run() {
        while (true) {
            PowerManager.WakeLock wakeLock = null;
            try {
                TaskChain task = taskQueue.take();
                // With Bluetooth off, the task is dropped without being requeued, before any wake
                // lock is taken.
                if (!BleScanner.getInstance().isBluetoothEnabled()) {
                    continue;
                }
                UserPreferences prefs = UserPreferences.getInstance(bleManager.getContext());
                int firmwareVersionBytes = new ByteConstants().resolveState(bleManager.context, false);
                // Keep-screen-on is honoured only when the resolved state equals that table entry.
                // Otherwise it is switched off on the task's rule itself.
                if (firmwareVersionBytes != ByteConstants.encodedBytes5[81]) {
                    task.getRule().setKeepBandScreenOn(false);
                }
                if (!prefs.isWakeLockDisabled()) {
                    PowerManager powerManager = (PowerManager) bleManager.getContext().getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Notify:RunnerTasks");
                    // Not reference counted, so the single releaseWakeLock call frees it whatever
                    // happened in between. The timeout is 30 minutes when the screen is kept on,
                    // matching SEND_TIMEOUT_MS, and 10 seconds otherwise.
                    wakeLock.setReferenceCounted(false);
                    if (task.getRule().isKeepBandScreenOn()) {
                        wakeLock.acquire(30 * 60000);
                    } else {
                        wakeLock.acquire(10000);
                    }
                }
                // Marks the task as in progress. handleCallEvent and clearIncomingTask read this
                // field, and it is cleared once the pass ends, normally or by an exception.
                incomingTask = task;
                // Notify mode 3 drops every task whose rule does not ignore global mode.
                if (!task.getRule().isIgnoreGlobalMode() && prefs.getNotifyMode() == 3) {
                    releaseWakeLock(wakeLock);
                    continue;
                }

                // Same rapid-repeat rule as enqueueTask: a non-call, non-urgent repeat from the
                // same package within 1 second is dropped, unless the task allows duplicates.
                if (activeTask != null && activeTask != task) {
                    if (!task.getPackageName().equals(CALL_TYPE)
                        && !task.getPackageName().equals(MISSED_CALL_TYPE)
                        && !task.isDuplicateAllowed()
                        && activeTask.getPackageName().equals(task.getPackageName())
                        && (new Date().getTime() - activeTask.getUpdatedTime()) < 1000L
                        && !activeTask.isUrgent()) {
                        releaseWakeLock(wakeLock);
                        continue;
                    }
                }//if active task

                // Any pending reminder belongs to an earlier notification. The new pass re-arms
                // one at the end if it needs to.
                cancelAlarms();
                boolean localPhoneLocked = AppUtils.isPhoneLocked(bleManager.getContext());
                boolean localScreenOn = AppUtils.isScreenOn(bleManager.getContext());
                boolean hasMessage = false;
                runningCommand = null;
                stopRequested = false;
                BluetoothGatt gatt = bleManager.getGatt();
                // A GATT object without a connection is torn down before writing.
                if (gatt != null && !bleManager.isConnected()) {
                    bleManager.disconnectQuietly();
                }
                // Preparation can insert or swap items and sleep, so it happens once per task.
                // prepareTaskItems sets the flag.
                if (!task.isPrepared()) {
                    prepareTaskItems(task);
                }
                if (!prefs.isSkipLatchReset() && bleManager.getBehavior() instanceof BandBleController && (prefs.isResetBeforeNotify() && task.isResetRequired())) {
                    ((BandBleController) bleManager.getBehavior()).resetLatches(bleManager);
                }
                boolean hasAuthKey = task.hasAuthItem(prefs);
                // Connection priority is raised for the send and restored to balanced 4 seconds
                // after a pass that leaves the queue empty. Clearing the handler first cancels a
                // pending restore.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasAuthKey) {
                    mainHandler.removeCallbacksAndMessages(null);
                    bleManager.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, true);
                }
                // For that table entry, a vibration packet goes out before the items when the rule
                // has band vibration and sync is enabled.
                if (firmwareVersionBytes == ByteConstants.encodedBytes5[61]
                        && task.getRule().getBandVibration().isEnabled()
                        && prefs.isSyncEnabled()) {
                    ((BandBleController) bleManager.getBehavior()).sendTypedPacket(bleManager, (byte) task.getRule().getBandVibration().getMode(), task.getRule().getBandVibration().getPattern(), false);
                }
                sendStartTime = System.currentTimeMillis();
                List<ActionItem> taskItems = task.getItems();
                // Set once a delay has run; further delays are skipped until the next write
                boolean taskExecuted = false;
                // Counts AuthKeyItems reaching the statistics dispatcher; it is passed as each
                // item's index.
                int authIndex = 0;
                for (int i = 0; i < taskItems.size(); i++) {
                    ActionItem item = taskItems.get(i);
                    currentCommand = item;
                    if (item instanceof DelayCommand) {
                        // Only the first delay after a write runs, unless prepareTaskItems marked
                        // it. Example: items Write, Delay, Delay, Write run only the first delay.
                        if (!taskExecuted && item != runningCommand) {
                            item.run();
                        }
                        taskExecuted = true;
                    } else if (item instanceof AuthKeyItem) {
                        try {
                            // In legacy or fallback mode, notify mode 1 skips the item entirely:
                            // no write, no statistics and no stop check. Mode 2 swaps Mode3Command
                            // and Mode2Command for a Mode4Command.
                            if (useLegacyNotify || useFallbackNotify) {
                                if (!task.getRule().isIgnoreGlobalMode() && prefs.getNotifyMode() == 1) {
                                    continue;
                                } else if (!task.getRule().isIgnoreGlobalMode() && prefs.getNotifyMode() == 2 && currentCommand instanceof Mode3Command) {
                                    currentCommand = new Mode4Command();
                                } else if (!task.getRule().isIgnoreGlobalMode() && prefs.getNotifyMode() == 2 && currentCommand instanceof Mode2Command) {
                                    currentCommand = new Mode4Command();
                                }
                            }
                            // Unless the rule ignores global mode, a FirmwareCommand is not
                            // written in mode 1 and a HeartItem is not written in mode 2. Both are
                            // still dispatched to statistics.
                            boolean skipSendCommand = !task.getRule().isIgnoreGlobalMode()
                                && ((prefs.getNotifyMode() == 1 && currentCommand instanceof FirmwareCommand)
                                || (prefs.getNotifyMode() == 2 && currentCommand instanceof HeartItem));
                            if (!skipSendCommand) {
                                // With the screen kept on, message packets are resent in a loop
                                // instead of written once.
                                if (((prefs.isEncodedMessages() && currentCommand instanceof MessageEncoder) || currentCommand instanceof NotificationPacket)
                                        && task.getRule().isKeepBandScreenOn()) {
                                    if (prefs.isDeviceInfoRefresh()) {
                                        ((BandBleController) bleManager.behavior).sendDeviceInfo(bleManager);
                                    }
                                    // Collects the following message items and writes them repeatedly until acknowledged or timed out
                                    List<ActionItem> messagesToSend = new ArrayList<>();
                                    // Collects the run of consecutive message items starting at
                                    // the current one. The encoded-message preferences decide
                                    // whether that run is NotificationPacket or MessageEncoder
                                    // items.
                                    for (int j = i; j < taskItems.size(); j++) {
                                        ActionItem messageItem = taskItems.get(j);
                                        if (!prefs.isEncodedMessages() && !prefs.isEncodedMessagesForced()) {
                                            if (!(messageItem instanceof NotificationPacket)) {
                                                break;
                                            }
                                        } else if (!(messageItem instanceof MessageEncoder)) {
                                            break;
                                        }
                                        messagesToSend.add(messageItem);
                                    }
                                    // Each round writes every collected payload to the
                                    // characteristic of the current item's UUID, then waits for
                                    // the latch: 4 seconds for plain packets, 1 second for encoded
                                    // ones. The loop ends when sendStartTime is zeroed by a failed
                                    // write, enqueueTask or a clear, or after 30 minutes.
                                    while (sendStartTime > 0 && System.currentTimeMillis() - sendStartTime < SEND_TIMEOUT_MS) {
                                        BluetoothGattCharacteristic messageChar = bleManager.getCharacteristic(((AuthKeyItem) currentCommand).getUuid());
                                        for (int m = 0; m < messagesToSend.size(); m++) {
                                            messageChar.setValue(((AuthKeyItem) messagesToSend.get(m)).getPayload());
                                            // A failed write ends the round and the loop, and
                                            // marks the task as failed for reminder handling.
                                            if (!bleManager.writeCharacteristic(messageChar)) {
                                                sendStartTime = 0;
                                                hasMessage = true;
                                                break;
                                            }
                                        }
                                        try {
                                            ackLatch = new CountDownLatch(1);
                                            if (!prefs.isEncodedMessages() && !prefs.isEncodedMessagesForced()) {
                                                ackLatch.await(ACK_LONG_SECONDS, TimeUnit.SECONDS);
                                            } else {
                                                ackLatch.await(ACK_SHORT_SECONDS, TimeUnit.SECONDS);
                                            }
                                        } catch (Exception ignore) {

                                        }
                                    }//while
                                    if (prefs.isDeviceInfoRefresh()) {
                                        ((BandBleController) bleManager.behavior).sendUserDataList(bleManager, false, false);
                                    }
                                } else {
                                    BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(((AuthKeyItem) currentCommand).getUuid());
                                    characteristic.setValue(((AuthKeyItem) currentCommand).getPayload());
                                    if (!bleManager.writeCharacteristic(characteristic)) {
                                        hasMessage = true;
                                    }
                                }
                                // A write happened, so the next DelayCommand may run again.
                                taskExecuted = false;
                            }
                            dispatchTask(authIndex, currentCommand, task);
                            authIndex++;
                        } catch (Exception ignore) {
                            // Any exception while handling an item counts as a failed send, and
                            // the loop moves on to the next item.
                            hasMessage = true;
                        }
                    }
                    // After a stop request, a pass that ended on an encoded message sends a
                    // ResetCommand before leaving the item loop.
                    if (stopRequested) {
                        if (currentCommand instanceof MessageEncoder) {
                            bleManager.writeCommand(new ResetCommand());
                        }
                        break;
                    }
                }//for actions
                // For that table entry, the loop waits at least 2 seconds, or the vibration
                // duration if longer, then sends the closing vibration packet. Mode 1 uses the
                // pattern call and other modes the user data list.
                if (firmwareVersionBytes == ByteConstants.encodedBytes5[73] && task.getRule().getBandVibration().isEnabled() && prefs.isSyncEnabled()) {
                    Thread.sleep(Math.max(2000, task.getRule().getBandVibration().getDuration()));
                    if (task.getRule().getBandVibration().getMode() == 1) {
                        ((BandBleController) bleManager.getBehavior()).sendVibrationPattern(bleManager, true, true);
                    } else {
                        ((BandBleController) bleManager.getBehavior()).sendUserDataList(bleManager, true, true);
                    }
                }
                // Outside legacy and fallback mode, after the LED delay the LED color is written
                // as a fixed leading byte followed by three quantized RGB bytes to the command
                // characteristic. Failures here are ignored.
                if (!useLegacyNotify && !useFallbackNotify) {
                    byte[] screenRgb = AppUtils.rgbToQuantizedBytes(prefs.getLedColor());
                    new DelayCommand(prefs.getLedDelay()).run();
                    try {
                        AuthKeyItem screenItem = new HeartItem(new byte[]{14, screenRgb[0], screenRgb[1], screenRgb[2], 0});
                        BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.COMMAND_CHARACTERISTIC);
                        characteristic.setValue(screenItem.getPayload());
                        bleManager.writeCharacteristic(characteristic);
                    } catch (Exception ignore) {

                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasAuthKey && taskQueue.size() == 0) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED, true);
                        }
                    }, 4000);
                }
                // Cleared each pass, so only a failure in the latest pass leaves a follow-up to
                // resend.
                followUpTask = null;
                // A stopped pass, or a task that cannot remind, leaves activeTask, firstTask and
                // alarms as they were.
                if (!stopRequested && task.canRemind()) {
                    activeTask = task;
                    // Resendable tasks are copied so that later resends do not share item lists
                    // with this run.
                    if (task.isResendable()) {
                        firstTask = task.deepCopy();
                        firstTask.markExecuted();
                        if (hasMessage) {
                            followUpTask = task.deepCopy();
                        }
                    }
                    activeTask.markExecuted();
                    task.setFailed(hasMessage);
                    boolean skipReminder = false;
                    if (!hasMessage) {
                        // A reminder is skipped when the screen is on or the phone is unlocked,
                        // unless preferences or the rule say otherwise. It is also skipped when
                        // the interval is not positive, when legacy or fallback mode has a zero
                        // remind count, or when shouldSkipCommand is true. The LITE_PACKAGE rule
                        // is exempt from the first two checks.
                        skipReminder = (!prefs.isRemindWhenScreenOn()
                                && !task.getRule().isIgnoreNotificationsScreenForce()
                                && (!localPhoneLocked || localScreenOn)
                                && !task.getRule().getPackageName().equals(LITE_PACKAGE))
                                || (!task.getRule().getPackageName().equals(LITE_PACKAGE) && task.getRemindInterval() <= 0)
                                || (useLegacyNotify && task.getRule().getRemindFixed() == 0)
                                || (useFallbackNotify && task.getRule().getRemindFixed() == 0)
                                || shouldSkipCommand(task.getRule());
                    }
                    if (!skipReminder) {
                        // A LITE_PACKAGE task with no interval in legacy or fallback mode is
                        // requeued straight away through completeActiveTask instead of by alarm.
                        if (!hasMessage
                                && task.getRule().getPackageName().equals(LITE_PACKAGE)
                                && task.getRemindInterval() == 0
                                && (useLegacyNotify || useFallbackNotify)) {
                            completeActiveTask();
                        } else {
                            // Any other LITE_PACKAGE task without a positive interval is given 5
                            // before scheduling.
                            if (task.getRule().getPackageName().equals(LITE_PACKAGE) && task.getRemindInterval() <= 0) {
                                task.getRule().setRemindInterval(5, true);
                            }
                            int remindDelay = task.getRemindInterval();
                            // A failed send waits at least 60 seconds. Example: an interval of 20
                            // becomes 60, and 120 stays 120.
                            if (hasMessage) {
                                remindDelay = Math.max(60, remindDelay);
                            }
                            // Rules whose package starts with "test", ignoring case, never set an
                            // alarm.
                            if (!task.getRule().getPackageName().toLowerCase().startsWith("test")) {
                                scheduleReminder(remindDelay);
                            }
                        }
                    }
                }
                incomingTask = null;
            } catch (Exception e) {
                // A failed pass is only logged. The loop clears incomingTask and carries on with
                // the next queued task.
                Log.w(logTag, "Task pass failed", e);
                incomingTask = null;
            }
            releaseWakeLock(wakeLock);
            stopRequested = false;
        }//while
    }

    /**
     * The updater runs on the single-thread executor, so statistics stay in dispatch order and do
     * not delay BLE writes.
     */
    public final void dispatchTask(int taskIndex, ActionItem item, TaskChain task) {
        executor.execute(StatisticsManager.getInstance().createStatisticsUpdater(bleManager.getContext(), taskIndex, item, task));
    }

    /**
     * Finds a StartItem, DelayCommand, WeatherItem run and replaces the StartItem with a
     * FirmwareCommand. With custom vibration before, the run is looked for at index 2 or 3 and
     * needs at least 6 items; otherwise at 0 or 1 with at least 4. Example: [Start, Delay,
     * Weather, X] gets index 0 replaced.
     */
    public final void adjustTaskItems(TaskChain task) {
        if (task.getRule().isAddCustomVibrationBefore()) {
            if (task.getItems().size() >= 6) {
                if (task.getItems().get(2) instanceof StartItem
                        && task.getItems().get(3) instanceof DelayCommand
                        && task.getItems().get(4) instanceof WeatherItem) {
                    task.getItems().set(2, FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.getContext())));
                } else if (task.getItems().get(3) instanceof StartItem
                        && task.getItems().get(4) instanceof DelayCommand
                        && task.getItems().get(5) instanceof WeatherItem) {
                    task.getItems().set(3, FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.getContext())));
                }
            }
        } else {
            if (task.getItems().size() >= 4) {
                if (task.getItems().get(0) instanceof StartItem
                        && task.getItems().get(1) instanceof DelayCommand
                        && task.getItems().get(2) instanceof WeatherItem) {
                    task.getItems().set(0, FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.getContext())));
                } else if (task.getItems().get(1) instanceof StartItem
                        && task.getItems().get(2) instanceof DelayCommand
                        && task.getItems().get(3) instanceof WeatherItem) {
                    task.getItems().set(1, FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.getContext())));
                }
            }
        }
    }

    /**
     * In normal mode it waits 200 ms for a ready device, then adapts non-call tasks to link speed.
     * Fast mode or a last write of 300 ms or less gets adjustTaskItems. A slower link switches
     * batch mode on and either swaps the start item or marks its delay to be skipped.
     */
    public final void prepareTaskItems(TaskChain task) {
        if (!useLegacyNotify && !useFallbackNotify) {
            if (!bleManager.isDeviceReady()) {
                bleManager.disconnectQuietly();
            }
            new DelayCommand(200).run();
        }
        task.setPrepared(true);
        if (!useLegacyNotify && !useFallbackNotify) {
            if (!(task.getRule() instanceof IncomingCallAlert)) {
                UserPreferences prefs = UserPreferences.getInstance(bleManager.getContext());
                if (prefs != null && !prefs.isFallbackNotifyEnabled() && prefs.isFastMode()) {
                    adjustTaskItems(task);
                } else {
                    bleManager.setBatchMode(true);
                    if (bleManager.getLastWriteDuration() > 300L) {
                        if (task.getRule().isAddCustomVibrationBefore()) {
                            if (task.getItems().size() >= 6) {
                                if (task.getItems().get(2) instanceof StartItem
                                        && task.getItems().get(3) instanceof DelayCommand
                                        && task.getItems().get(4) instanceof WeatherItem) {
                                    task.getItems().set(2, FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.getContext())));
                                } else if (task.getItems().get(3) instanceof StartItem
                                        && task.getItems().get(4) instanceof DelayCommand
                                        && task.getItems().get(5) instanceof WeatherItem) {
                                    task.getItems().set(3, FirmwareCommand.forDevice(UserPreferences.getInstance(bleManager.getContext())));
                                }
                            }
                        } else if (task.getItems().size() >= 4) {
                            // Marks the delay after the start item so the run loop skips it
                            if (task.getItems().get(0) instanceof StartItem
                                    && task.getItems().get(1) instanceof DelayCommand
                                    && task.getItems().get(2) instanceof WeatherItem) {
                                // Recorded so the run loop skips this delay; the StartItem itself
                                // stays.
                                runningCommand = task.getItems().get(1);
                            } else if (task.getItems().get(1) instanceof StartItem
                                    && task.getItems().get(2) instanceof DelayCommand
                                    && task.getItems().get(3) instanceof WeatherItem) {
                                runningCommand = task.getItems().get(2);
                            }
                        }
                        // Read as prefs == null || (duration > 1000 && fallback off). Either way
                        // the task gets a leading header of at least 4000 ms. Example: an existing
                        // 2500 ms header is raised to 4000, and 5000 is kept.
                        if (prefs == null || bleManager.getLastWriteDuration() > 1000L && !prefs.isFallbackNotifyEnabled()) {
                            if (task.getItems().get(0) instanceof HeaderItem) {
                                HeaderItem header = (HeaderItem) task.getItems().get(0);
                                if (header.getDuration() < 4000) {
                                    header.setDuration(4000);
                                }
                            } else {
                                task.getItems().add(0, new HeaderItem(4000));
                            }
                        }
                    } else {
                        adjustTaskItems(task);
                    }
                }
            }
        } else {
            // In legacy or fallback mode, VoIP call rules turn batch mode off and wait 200 ms.
            // Non-call tasks then either wait 2 seconds in batch mode, when nothing was read for 5
            // seconds in fast mode, or get the 4000 ms header after a slow write.
            if (task.getRule().isVoipCalls()) {
                bleManager.setBatchMode(false);
                new DelayCommand(200).run();
            }
            if (!(task.getRule() instanceof IncomingCallAlert)) {
                UserPreferences prefs = UserPreferences.getInstance(bleManager.getContext());
                if (prefs != null && !prefs.isFallbackNotifyEnabled()) {
                    if (prefs.isFastMode()) {
                        if ((new Date()).getTime() - bleManager.getLastReadAt() > 5000) {
                            bleManager.setBatchMode(true);
                            new DelayCommand(2000).run();
                        }
                    } else if (bleManager.getLastWriteDuration() > 1000L) {
                        if (task.getItems().get(0) instanceof HeaderItem) {
                            HeaderItem header = (HeaderItem) task.getItems().get(0);
                            if (header.getDuration() < 4000) {
                                header.setDuration(4000);
                            }
                        } else {
                            task.getItems().add(0, new HeaderItem(4000));
                        }
                    }
                }
            }
        }
    }

    /**
     * A null rule counts as skip, and so does a Reminder rule whose reminding is disabled; all
     * other rules return false.
     */
    public final boolean shouldSkipCommand(NotificationRule rule) {
        if (rule == null) {
            return true;
        }
        return rule instanceof Reminder && ((Reminder) rule).isRemindDisabled();
    }

    /**
     * Safe to call with null or an already released or timed-out lock, so every exit path of run
     * can call it.
     */
    public final void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }//releaseWakeLock

    public TaskChain getIncomingTask() {
        return incomingTask;
    }

    public TaskChain getActiveTask() {
        return activeTask;
    }

    /**
     * Requeues the active task, without preemption, only when the queue is empty. A task that
     * neither repeats forever nor is urgent first has its items reset or normalized, depending on
     * the mode, and returns false once its repeats are used up. true means the task was handed to
     * enqueueTask, which may still reject it.
     */
    public boolean completeActiveTask() {
        TaskChain task = activeTask;
        if (task == null) {
            return false;
        }
        if (!task.isRepeatingForever() && !task.isUrgent()) {
            if (useLegacyNotify || useFallbackNotify) {
                task.resetItems();
            } else {
                task.normalizeItems();
            }
            if (task.isRepeatExhausted()) {
                return false;
            }
        }
        if (taskQueue.isEmpty()) {
            enqueueTask(task, false);
            return true;
        }
        return false;
    }

}//class
