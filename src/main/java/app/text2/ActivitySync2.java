/*
 * Collects per-minute activity records streamed from the band over Bluetooth notifications,
 * decodes them into ActivityData keyed by timestamp, and stores them through the content provider
 * before running post-sync work. startSession fixes the record size and start time and clears the
 * buffers, onDataReceived appends payload bytes and broadcasts progress, and startSync decodes
 * what is buffered. startSync may then abort a stale transfer; otherwise saveAndRun persists the
 * records on a background thread and afterwards starts finishRunnable on its own thread.
 * finishRunnable resets the buffers and, depending on finished and the GATT binding, either
 * triggers the alarm or saves parse markers, resyncs steps from lastDateTime and updates heart,
 * sleep or workout data. One shared instance lives in a static field.
 */
package app.text2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import app.battery.ProviderStore;
import app.battery.SyncPreferences;
import app.util.AppUtils;
import app.query.SelectQuery;
import app.tables25.BandTimeUtil;
import app.text.StringTable;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivitySync2 {

    public final BLEManager manager;
    /**
     * Bytes per minute record: the GATT session's int 0 when present, otherwise 4, or 8 in
     * startSession for bands whose records also carry total steps, calories, distance and a
     * profile id.
     */
    public int recordSize;

    /**
     * Expected payload size, set to totalRecords * recordSize by startSession; while it is 0,
     * onDataReceived sends no progress broadcast.
     */
    public int totalBytes;
    public int receivedBytes;
    /**
     * Raw record bytes without packet headers, waiting for decodeActivities; cleared after each
     * decode, at session start, on a stale abort and in finishRunnable.
     */
    public final List<Byte> pendingBytes;
    /**
     * Decoded records keyed by their timestamp in ms; for a duplicate timestamp the first record
     * decoded is kept.
     */
    public LongSparseArray<ActivityData> activities;
    /**
     * Reset to false at construction and session start; when true, finishRunnable only broadcasts
     * a single action and skips all saving and resync steps.
     */
    public boolean finished;
    /**
     * Time of the first record in the session, with seconds and milliseconds zeroed; null means no
     * session is active, and decodeActivities does nothing then.
     */
    public BandTimeUtil profile;

    /**
     * Time of the newest decoded record; it is written as the last-parsed marker when a sync
     * finishes while unbound from GATT.
     */
    public BandTimeUtil lastState;

    /**
     * dateTime of the newest stored steps row, loaded on a background thread by startSession; it
     * stays 0 when there is no row or the query has not finished yet.
     */
    public long lastDateTime;

    /**
     * Latest heart reading taken from records newer than lastState; stored and cleared by
     * finishRunnable.
     */
    public HeartMonitorData heartMonitorData;

    /**
     * Post-save work, started on its own thread by saveAndRun. It first empties the session
     * buffers, so a later startSync finds no profile and no pending bytes.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            Context context = manager.getContext();
            totalBytes = 0;
            receivedBytes = 0;
            pendingBytes.clear();
            activities = new LongSparseArray<>();
            profile = null;

            // Exactly one of three branches runs: finished, still bound to GATT, or unbound; only
            // the unbound branch saves markers and resyncs derived data.
            if (finished){
                AppUtils.sendAction(manager.getContext(), "173ec398-b8b9-4340-a871-8acb1122777d");
            } else if (manager.isBoundToGatt()) {
                AppUtils.sendAction(manager.getContext(), "d38333d0-2f2a-4f59-ae38-a034d6e102b1");
                // Here lastState is dropped without being saved as the parse marker.
                lastState = null;
                SmartAlarmScheduler.getInstance().triggerAlarm(manager, manager.getVersion());
            } else {
                AppUtils.sendAction(manager.getContext(), "326ff92a-3ff4-4c76-9c1e-29f3ea7f0a86");
                AppUtils.sendAction(manager.getContext(), "d38333d0-2f2a-4f59-ae38-a034d6e102b1");
                // The marker is written only if at least one record was decoded, since
                // decodeActivities is what sets lastState.
                if (lastState != null) {
                    SyncPreferences.setLastActivityDataParsed(context, lastState.getMillis());
                }
                lastState = null;
                manager.notifyActivityDataSaved();

                if (heartMonitorData != null) {
                    ProviderStore.getInstance().updateHeartMonitor(context, heartMonitorData);
                    heartMonitorData = null;
                }
                // Steps are resynced from the earlier of the saved marker and the newest stored
                // steps. With no marker at all (0), today is used. Either way it starts 1 ms
                // before midnight of that day, so the record stamped 00:00 is counted too.
                long startSyncTime = SyncPreferences.getLastStepsActivityParsed(context);
                if (lastDateTime > 0) {
                    startSyncTime = Math.min(startSyncTime, lastDateTime);
                }

                if (startSyncTime == 0) {
                    startSyncTime = new Date().getTime();
                }

                // The returned time becomes the steps marker, so the next sync resumes from there.
                long newTime = StepsManager.getInstance().syncActivityFrom(context, AppUtils.startOfDayMillis(startSyncTime) - 1);

                SyncPreferences.setLastStepsActivityParsed(context, newTime);

                AppUtils.sendAction(manager.getContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");

                // After a workout sync the heart data is tagged and the workout closed; the flag
                // is cleared so the next sync takes the sleep and heart path instead.
                if (manager.workoutSyncPending) {
                    HeartHelper.getInstance().markWorkoutHeartData(context, UserPreferences.getInstance(context).getWorkoutHeartOption());
                    WorkoutManager.getInstance().finishWorkout(context, true);
                    manager.workoutSyncPending = false;
                } else {
                    SleepHelper.getInstance().updateSleep(context, 200);
                    AppUtils.sendAction(manager.getContext(), StringTable.dataChangedAction());
                    // Heart values are derived off this thread, starting from the saved marker,
                    // and the new marker is stored even when it is 0.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long parsedTime = SyncPreferences.getLastSleepHeartActivityParsed(context);
                            long newHealthParsedTime = HeartHelper.getInstance().calcLatestHeartFromActivities(context, parsedTime);
                            SyncPreferences.setLastSleepHeartActivityParsed(context, newHealthParsedTime);
                            // Listeners are notified only when the calculation returned a positive
                            // time.
                            if (newHealthParsedTime > 0) {
                                AppUtils.sendAction(manager.getContext(), StringTable.dataChangedAction());
                                AppUtils.sendAction(manager.getContext(), "6df58f55-d07e-413c-bdf8-7189896169b1");
                            }

                            ContentProviderDB.call(context, ContentProviderDB.contentUri, "54d13a1b-942e-4402-8f12-b12ee8a9b5e7", null, null);
                        }
                    }).start();
                }

            }

            // Runs in all three branches, after the branch's own work has been started.
            manager.onSyncEnded();

            // onStepsSync (re-reading the current steps) is handed to a new thread via the main
            // looper, so it runs after this runnable and not on the main thread.
            new Handler(manager.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            (manager.getBehavior()).onStepsSync(manager);
                        }
                    }).start();
                }
            });

            // Follow-up after 10 seconds
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.onSyncEndedDelayed();
                }
            }, 10000);
        }
    };

    /**
     * Shared instance handed out by getInstance; clearInstance sets it back to null.
     */
    public static ActivitySync2 instance;

    /**
     * Only picks an initial record size; startSession sets it again for every transfer.
     */
    public ActivitySync2(BLEManager manager) {
        this.manager = manager;
        if (manager.connectionParams.gattSession != null && manager.connectionParams.gattSession.hasInt(0)) {
            recordSize = manager.connectionParams.gattSession.getInt(0);
        } else {
            recordSize = 4;
        }
        totalBytes = 0;
        receivedBytes = 0;
        pendingBytes = new ArrayList<>();
        activities = new LongSparseArray<>();
        finished = false;
        profile = null;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Lazily creates the instance; once it exists the manager argument is ignored, so
     * clearInstance must run first for a new manager to be bound.
     */
    public static ActivitySync2 getInstance(BLEManager manager) {
        if (instance == null) {
            instance = new ActivitySync2(manager);
        }
        return instance;
    }

    /**
     * True only with more than two decoded records, so one or two records count as none.
     */
    public boolean hasActivities() {
        return activities != null && activities.size() > 2;
    }

    public boolean hasPendingBytes() {
        return pendingBytes != null && pendingBytes.size() > 2;
    }

    /**
     * Decodes any buffered bytes, then either aborts a stale transfer or saves and finishes.
     * Example: force false, newest record 5 minutes old gives 300000 > 240000, so the buffers and
     * profile are cleared, byte 3 is written to the control characteristic and false is returned;
     * activities are neither saved nor cleared. With force true the age check is skipped.
     */
    synchronized public boolean startSync(boolean force) {
        if (profile != null) {
            if (pendingBytes.size() > 0) {
                try {
                    // Decode errors are only printed, so the sync still goes on with whatever
                    // records were added before the failure.
                    decodeActivities();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        if (!finished && activities != null && activities.size() > 0) {
            activities.get(activities.keyAt(activities.size() - 1)).getTimestamp();
            new Date().getTime();
        }

        if (!force && profile != null) {

            // When no record was decoded, the age is measured from the session start time.
            if (lastState == null) {
                lastState = new BandTimeUtil(profile);
            }

            // Abort when the last record is older than 4 minutes
            if (System.currentTimeMillis() - lastState.getMillis() > 240000) {
                BandBleController c = (BandBleController) manager.getBehavior();
                totalBytes = 0;
                receivedBytes = 0;
                pendingBytes.clear();
                profile = null;

                BluetoothGattCharacteristic control = manager.getCharacteristic(MiBandConstants.uuidVendor0004);
                // Any exception from fetching or writing the characteristic is swallowed; the
                // abort still returns false.
                try {
                    control.setValue(new byte[]{3});
                    manager.writeCharacteristic(control);
                } catch (Exception ex) {
                }

                return false;
            }
        }

        // Persists activities and then runs finishRunnable; true means the save was started, not
        // that it completed.
        saveAndRun(finishRunnable);

        return true;
    }

    /**
     * Clears decoded results and the heart reading but leaves pendingBytes, profile and the byte
     * counters as they are.
     */
    public void reset() {
        lastState = null;
        activities = new LongSparseArray<>();
        heartMonitorData = null;
    }

    public BandTimeUtil getState() {
        return lastState;
    }

    /**
     * Each notification holds one leading byte followed by whole records; the leading byte is
     * never stored. Example with recordSize 4: a 17-byte packet adds 16 bytes (4 records), while
     * an 18-byte packet is rejected. An empty array also fails the check, since -1 % 4 is -1, and
     * a 1-byte packet passes while adding nothing.
     */
    public void onDataReceived(byte[] value) {
        if (value == null) {
            return;
        }
        if ((value.length - 1) % recordSize != 0) {
            // For a rejected packet the companion app's service is bound if that app is installed,
            // and an action is broadcast; the packet's bytes are dropped.
            if (CompanionAppHelper.isMiFitInstalled(manager.getContext())) {
                CompanionAppHelper.bindCompanionService(manager.getContext());
            }
            AppUtils.sendAction(manager.getContext(), "158db476-002c-4e46-9197-6b1cea83f4a6");
        } else {
            // Add bytes to PendingBytes
            for (int i = 1; i < value.length; ++i) {
                pendingBytes.add(value[i]);
            }
            receivedBytes += (value.length - 1);
        }

        if (totalBytes > 0) {
            // Notify UI
            int percent = (int) Math.round(100.0 * receivedBytes / totalBytes);
            if (percent > 100) {
                percent = 100;
            }

            Intent syncIntent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
            syncIntent.putExtra("progress", percent);
            AppUtils.sendAppBroadcast(manager.getContext(), syncIntent);
        }
    }

    /**
     * Turns every whole record in pendingBytes into ActivityData, one minute apart from profile,
     * then empties the buffer, so a trailing partial record is discarded. Java bytes are signed,
     * so each field is masked with 0xFF to get 0..255; kind is passed without the mask.
     */
    public final void decodeActivities() {
        if (profile == null) {
            return;
        }

        UserPreferences.getInstance(null);
        Calendar dateTime = GregorianCalendar.getInstance();

        short profileID = 0;
        int totalSteps = 0;

        byte kind = 0;
        short intensity = 0;
        short steps = 0;
        byte heart = 0;
        short calories = 0;
        short distance = 0;

        // The +1 keeps the per-record percentage below 100. Example: 40 bytes at size 4 give 10
        // records and recordsCount 11, so the last index 9 reports round(81.8) = 82.
        int recordsCount = (pendingBytes.size() / recordSize) + 1;
        long currentRecordDateTime;
        currentRecordDateTime = profile.getMillis();


        // One record per minute, starting at the profile time
        for (int i = 0; i < pendingBytes.size() / recordSize; i++) {
            kind = pendingBytes.get(i * recordSize);
            intensity = pendingBytes.get(i * recordSize + 1);
            steps = pendingBytes.get(i * recordSize + 2);
            heart = pendingBytes.get(i * recordSize + 3);
            // With 4-byte records these four fields keep their initial 0.
            if (recordSize >= 8) {
                totalSteps = pendingBytes.get(i * recordSize + 4);
                calories = pendingBytes.get(i * recordSize + 5);
                distance = pendingBytes.get(i * recordSize + 6);
                profileID = pendingBytes.get(i * recordSize + 7);
            }

            ActivityData activityData = new ActivityData(
                    currentRecordDateTime,
                    (short) (0xFF & intensity),
                    (short) (0xFF & steps),
                    kind,
                    (short) (0xFF & heart),
                    (short) (0xFF & totalSteps),
                    (short) (0xFF & calories),
                    (short) (0xFF & distance),
                    (short) (0xFF & profileID));
            // Only records newer than lastState update the heart reading; since lastState moves
            // forward with each record, the last record with a heart value wins.
            if (lastState == null || (currentRecordDateTime > lastState.getMillis())) {
                if (activityData.hasHeartValue()) {
                    if (heartMonitorData == null) {
                        heartMonitorData = new HeartMonitorData(activityData);
                    } else {
                        heartMonitorData.setTimestamp(currentRecordDateTime);
                        heartMonitorData.setIntensity(activityData.getHeartValue());
                    }
                }
            }

            // The first record sets lastState to a copy of profile, which is that record's own
            // time; afterwards it only ever moves forward.
            if (lastState == null)
                lastState = new BandTimeUtil(profile);
            else
                lastState.setMillis(Math.max(lastState.getMillis(), currentRecordDateTime));

            // An existing timestamp keeps its earlier record, so bytes decoded twice do not
            // overwrite stored data.
            if (activities.indexOfKey(activityData.getTimestamp()) < 0) {
                activities.append(activityData.getTimestamp(), activityData);
            }

            int percent = (int) Math.round(100.0 * i / recordsCount);
            if (percent > 100) {
                percent = 100;
            }

            Intent syncIntent = AppUtils.buildActionIntent("69eea6a3-e355-40f4-9e8c-856731816aba");
            syncIntent.putExtra("progress", percent);
            syncIntent.putExtra("progressDateTime", activityData.getDateTimeSyncProgressText(manager.getContext(), dateTime));
            AppUtils.sendAppBroadcast(manager.getContext(), syncIntent);

            // Example: profile 10:00:00 gives records at 10:00, 10:01, 10:02 and so on.
            currentRecordDateTime += 60 * 1000;
        }

        pendingBytes.clear();
    }

    /**
     * Works on a background thread: broadcasts a start action, hands activities to the content
     * provider, and broadcasts a done action. Only after the store is the callback posted to the
     * main looper, which starts it on yet another new thread, so the callback never runs on the
     * main thread and always sees the stored data.
     */
    public final void saveAndRun(final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAction(manager.getContext(), "102cab2e-8a70-4358-81d7-f881540dfec3");
                ContentProviderDB.call(manager.getContext(), ContentProviderDB.contentUri, "1c2b3ff4-7b51-4539-8272-0c429267d8c0", null, ContentProviderDB.bundleFromArray(activities));
                AppUtils.sendAction(manager.getContext(), "6bb1c722-b9a9-49f5-85e8-31a43e70121f");
                if (callback != null) {
                    new Handler(manager.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure to start the callback thread is reported rather than
                            // thrown on the main thread.
                            try {
                                new Thread(callback).start();
                            } catch (Exception ex) {
                                AppUtils.reportException(ex, new Object() {
                                    public int value;

                                    @Override
                                    public String toString() {
                                        byte[] bs = new byte[33];
                                        value = -911195849;
                                        bs[0] = (byte) (-911195849 >>> 8);
                                        value = 1665335140;
                                        bs[1] = (byte) (1665335140 >>> 24);
                                        value = 928806017;
                                        bs[2] = (byte) (928806017 >>> 8);
                                        value = -1185251773;
                                        bs[3] = (byte) (-1185251773 >>> 14);
                                        value = 123734877;
                                        bs[4] = (byte) (123734877 >>> 20);
                                        value = 773637330;
                                        bs[5] = (byte) (773637330 >>> 1);
                                        value = 1487476177;
                                        bs[6] = (byte) (1487476177 >>> 2);
                                        value = 1426589332;
                                        bs[7] = (byte) (1426589332 >>> 4);
                                        value = 286831312;
                                        bs[8] = (byte) (286831312 >>> 7);
                                        value = 1609054648;
                                        bs[9] = (byte) (1609054648 >>> 7);
                                        value = -124735961;
                                        bs[10] = (byte) (-124735961 >>> 17);
                                        value = -882530963;
                                        bs[11] = (byte) (-882530963 >>> 16);
                                        value = -799340973;
                                        bs[12] = (byte) (-799340973 >>> 14);
                                        value = 901908048;
                                        bs[13] = (byte) (901908048 >>> 18);
                                        value = -26888291;
                                        bs[14] = (byte) (-26888291 >>> 16);
                                        value = -1188412984;
                                        bs[15] = (byte) (-1188412984 >>> 23);
                                        value = -1420098135;
                                        bs[16] = (byte) (-1420098135 >>> 23);
                                        value = 1333696882;
                                        bs[17] = (byte) (1333696882 >>> 7);
                                        value = 54068660;
                                        bs[18] = (byte) (54068660 >>> 11);
                                        value = 96311936;
                                        bs[19] = (byte) (96311936 >>> 21);
                                        value = 1178864668;
                                        bs[20] = (byte) (1178864668 >>> 13);
                                        value = 2110883038;
                                        bs[21] = (byte) (2110883038 >>> 10);
                                        value = -2057197849;
                                        bs[22] = (byte) (-2057197849 >>> 1);
                                        value = -844908301;
                                        bs[23] = (byte) (-844908301 >>> 1);
                                        value = -210564103;
                                        bs[24] = (byte) (-210564103 >>> 19);
                                        value = -762259084;
                                        bs[25] = (byte) (-762259084 >>> 14);
                                        value = 196928956;
                                        bs[26] = (byte) (196928956 >>> 2);
                                        value = -422479636;
                                        bs[27] = (byte) (-422479636 >>> 20);
                                        value = -1924265966;
                                        bs[28] = (byte) (-1924265966 >>> 13);
                                        value = -712189893;
                                        bs[29] = (byte) (-712189893 >>> 9);
                                        value = -676541735;
                                        bs[30] = (byte) (-676541735 >>> 9);
                                        value = 975271117;
                                        bs[31] = (byte) (975271117 >>> 8);
                                        value = 934471258;
                                        bs[32] = (byte) (934471258 >>> 4);
                                        return new String(bs);
                                    }
                                }.toString());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Prepares a new transfer: picks the record size, sets the expected byte count and start time,
     * and resets buffers and markers. Example: 120 records at 8 bytes give totalBytes 960. Must
     * run before onDataReceived, since recordSize decides which packets are accepted.
     */
    synchronized public void startSession(BandTimeUtil profile, int totalRecords) {
        if (manager.connectionParams.gattSession != null && manager.connectionParams.gattSession.hasInt(0)) {
            recordSize = manager.connectionParams.gattSession.getInt(0);
        } else {
            UserPreferences userPreferences = UserPreferences.getInstance(manager.getContext());
            // Any one of these preference flags selects the 8-byte record layout.
            if (userPreferences.isComoBand() || userPreferences.isSleepTrackingEnabled() || userPreferences.isSpecialBand() || userPreferences.isMiliBandFamily2() || userPreferences.isKongmingFamilyBand() || userPreferences.isPanguBand6() || userPreferences.isMiliBlancFamily()) {
                recordSize = 8;
            } else {
                recordSize = 4;
            }
        }

        finished = false;
        totalBytes = totalRecords * recordSize;
        pendingBytes.clear();
        receivedBytes = 0;
        this.profile = profile;
        if (profile != null) {
            // Clear seconds and milliseconds
            profile.setField(Calendar.SECOND, 0);
            this.profile.setField(Calendar.MILLISECOND, 0);
        }
        lastState = null;
        lastDateTime = 0;
        ContentProviderDB.call(manager.getContext(), ContentProviderDB.contentUri, "219a09aa-2f32-45d5-b5a7-2c74487cd9e0", null, null);

        // lastDateTime is filled asynchronously; if finishRunnable runs first it still sees 0 and
        // uses only the saved steps marker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for the single newest steps row stamped before now plus 90 seconds.
                StepsData latestData = ContentProviderDB.fromBundle(
                        ContentProviderDB.call(manager.getContext(), ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.bundleFromQuery(new SelectQuery().whereLessThan("dateTime", new Date().getTime() + 90000).orderByDesc("dateTime").setLimit(1))),
                        StepsData.class);

                if (latestData != null) {
                    lastDateTime = latestData.getDateTime();
                }
            }
        }).start();
    }
}
