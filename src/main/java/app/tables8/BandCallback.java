/*
 * Declares the event callbacks (the on... methods) and the boolean, int and action methods that a
 * BLEManager setup is wired through. All but four methods (setBusy, getConnectionState,
 * onProgress, isSupported) receive a BLEManager as self, so an implementation can act on the
 * caller without holding its own reference to it. The interface fixes no call order or threading,
 * and the meaning of each boolean result is left to implementations.
 */
package app.tables8;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BleNotification;

import java.util.Calendar;
import java.util.concurrent.Future;

import app.model2.Reminder;

public interface BandCallback {
   boolean isTimeInRange(BLEManager self, int beginTime, int endTime);

   void onWorkoutStart(BLEManager self);

   boolean isScanning(BLEManager self);

   void onReset(BLEManager self);

   boolean setNotifications(BLEManager self, boolean val, boolean doBusy);

   boolean isWorkoutSaved(BLEManager self, Reminder reminder);

   void onPairing(BLEManager self);

   /**
    * Receives the time both as a Calendar and as separate byte fields, so an implementation can
    * use either form without converting.
    */
   boolean setTime(BLEManager self, byte year, byte month, Calendar time, byte date, byte offset, byte offsetInSeconds, byte weatherDay, boolean isTimeDisplayed, boolean isCelsiusDisplayed);

   void setBusy(boolean busy);

   void onFirmwareVersion(BLEManager self, byte majorVersion);

   void onDataReceived(BLEManager self, int[] values);

   boolean handleWorkout(BLEManager self, Reminder reminder);

   boolean isAlarmSet(BLEManager self);

   void onConnectAttempt(BLEManager self);

   boolean isAuthorized(BLEManager self);

   boolean isFirmwareUpdating(BLEManager self);

   void startActivitySync(BLEManager self, int i, boolean isUpdateReminderStatus, int timestampInt);

   void onHeartRateRecord(BLEManager self, BleNotification ni);

   void onStatusChanged(BLEManager self, int status);

   boolean isBusy(BLEManager self);

   void onSleepSync(BLEManager self);

   boolean isTimedOut(BLEManager self, long currentTime);

   boolean isCommandSent(BLEManager self, byte command, int alertType);

   void onNotify(BLEManager self);

   boolean isGoalReached(BLEManager self, int steps, int heartRate, int sleep, int goal);

   boolean handleBondRequest(BLEManager self, boolean b);

   void onUserInfoSaved(BLEManager self, boolean isMetricPreferred);

   void onDeviceReady(BLEManager self);

   void onActivityUpdate(BLEManager self, BleNotification ni);

   int getConnectionState();

   void onAlarmChanged(BLEManager self, boolean add, int alarm);

   boolean isSyncing(BLEManager self);

   boolean isValidState(BLEManager self, int state);

   boolean isLocked(BLEManager self);

   /**
    * Passes the Future of a scheduled task, which an implementation can keep to cancel the task or
    * wait for it to finish.
    */
   void onTaskScheduled(BLEManager self, int[] args, Future<?> taskHandle);

   boolean isEnabled(BLEManager self);

   void onProgress(int progress);

   void setLinkMode(BLEManager self, boolean linkMode);

   void onServiceStart(BLEManager self);

   void applySettings(BLEManager self, boolean forWorkouts, boolean reloadData, boolean createReminders);

   boolean isPaired(BLEManager self);

   boolean isConnected(BLEManager self);

   void onDeviceDisconnected(BLEManager self);

   void onDisconnect(BLEManager self);

   boolean isSupported();

   void onSyncFinished(BLEManager self);

   void onStepsSync(BLEManager self);

   void onActivityRecord(BLEManager self, BleNotification ni);

   boolean isHeartRateEnabled(BLEManager self);
}
