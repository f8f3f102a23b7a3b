package app.tables8;

import app.model2.Reminder;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.GattCharacteristicData;

import java.util.Calendar;
import java.util.concurrent.Future;

/**
 * A band driver: the protocol steps BLEManager runs on the band it is connected to. Each method
 * gets the manager it concerns; link events a driver does not need have empty defaults.
 */
public interface BandCallback1 {

    boolean isSupported();

    boolean isTimedOut(BLEManager self, long time);

    void onConnect(BLEManager self);

    boolean isEnabled(BLEManager self);

    boolean isValidState(BLEManager self, int state);

    void onNotify(BLEManager self);

    boolean isFirmwareUpdating(BLEManager self);

    void readUserInfo(BLEManager self);

    void onFirmwareVersion(BLEManager self, byte version);

    boolean setTime(BLEManager self, byte b, byte b2, Calendar calendar, byte b3, byte b4, byte b5, byte b6, boolean z, boolean z2);

    boolean isAlarmSet(BLEManager self);

    boolean isBusy(BLEManager self);

    boolean setNotifications(BLEManager self, boolean enable, boolean busy);

    boolean handleWorkout(BLEManager self, Reminder reminder);

    void applySettings(BLEManager self, boolean updateGoal, boolean reload, boolean setTime);

    boolean isPaired(BLEManager self);

    void onPairing(BLEManager self);

    boolean isGoalReached(BLEManager self, int i1, int i2, int i3, int i4);

    void onDataReceived(BLEManager self, int[] values);

    int getConnectionState();

    void onSleepSync(BLEManager self);

    void setBusy(boolean busy);

    void resetNotifyTime(BLEManager self);

    boolean isHeartRateEnabled(BLEManager self);

    void onActivityRecord(BLEManager self, GattCharacteristicData data);

    void onStop(BLEManager self);

    void onCleanup(BLEManager self);

    void onTaskScheduled(BLEManager self, int[] intervals, Future f);

    boolean isSyncing(BLEManager self);

    boolean isTimeInRange(BLEManager self, int begin, int end);

    void onHeartRateRecord(BLEManager self, GattCharacteristicData data);

    boolean isCommandSent(BLEManager self, byte b, int i);

    boolean isConnected(BLEManager self);

    void onActivityUpdate(BLEManager self, GattCharacteristicData data);

    void onProgress(int progress);

    void syncActivity(BLEManager self, int i);

    void onStepsSync(BLEManager self);

    void startActivitySync(BLEManager self, int now, boolean b, int data);

    boolean isScanning(BLEManager self);

    void onReset(BLEManager self);

    void onWorkoutStart(BLEManager self);

    boolean isWorkoutSaved(BLEManager self, Reminder reminder);

    void onUserInfoSaved(BLEManager self, boolean enable);

    void onDisconnect(BLEManager self);

    boolean isLocked(BLEManager self);

    boolean handleBondRequest(BLEManager self, boolean b);

    boolean isAuthorized(BLEManager self);

    void onAlarmChanged(BLEManager self, boolean enabled, int alarmId);

    void onFindPhone(BLEManager self, boolean enabled);

    void onServiceStart(BLEManager self);

    /** Vibration pattern; by default through the standard alert the manager writes. */
    default void vibrate(BLEManager self, int delay, int on, int off, int count) {
        self.vibrate(delay, on, off, count);
    }

    default void onConnectAttempt(BLEManager self) {
    }

    default void onDeviceReady(BLEManager self) {
    }

    default void onDeviceDisconnected(BLEManager self) {
    }

    default void onSyncFinished(BLEManager self) {
    }

    /** Runs the band set-up again: user info, settings and time. */
    default void initialize(BLEManager self) {
        applySettings(self, true, true, true);
    }

    /** Writes the phone's date and time to the band. */
    default void updateDateTime(BLEManager self) {
        applySettings(self, false, false, true);
    }

    /** Re-reads the band state once the link is up. */
    default void refresh(BLEManager self) {
        onDeviceReady(self);
    }

    /** Band data from since on are to be fetched again: the sync state starts over. */
    default void bleDataReset(BLEManager self, long since) {
        onReset(self);
    }

    /** Drops what the driver keeps of the band's data. */
    default void clearAll(BLEManager self) {
        onCleanup(self);
    }
}
