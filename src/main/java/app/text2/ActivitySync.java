/*
 * Receives activity records streamed from the band over BLE, decodes them into ActivityData and
 * imports them, then runs follow-up work: broadcasts, steps, sleep and heart-rate updates, and
 * alarm syncing. onDataReceived routes each notification. An 11-byte value is a block header for
 * parseHeader, and anything else is buffered in pendingBytes. Each new header first decodes the
 * previous block with parseActivities, which needs that block's syncStartTime, and queues a sync
 * command for it. A header with a count of zero ends the sync: flushCommands writes the queued
 * commands, stores the activities and then starts afterSyncTask. startSync resets all state before
 * a sync.
 */
package app.text2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.StepsData;

import app.util.AppUtils;
import app.battery.SyncPreferences;
import app.query.SelectQuery;
import app.text.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivitySync {
    /**
     * Log tag passed to AppUtils.logLongString when record bytes look malformed.
     */
    public final String tag = ActivitySync.class.getSimpleName();
    public final BLEManager bleManager;
    /**
     * totalLength is the header's first count times 4, and receivedLength sums non-header packet
     * lengths toward it for the progress broadcast. dataSize is the header's second count, scaled
     * by 3 when the flag byte is 1.
     */
    public int totalLength, receivedLength, dataSize;
    /**
     * Start time and unscaled count of the most recent valid header; the next header queues a sync
     * command built from them before overwriting them.
     */
    public long lastTimestamp;
    public int lastSteps;
    /**
     * Nine-byte sync commands built by queueSyncCommand, written in insertion order by
     * flushCommands.
     */
    public List<Byte[]> pendingCommands = new ArrayList<>();
    /**
     * Records decoded over the whole sync, kept only when their timestamp is not in the future;
     * flushCommands imports them in one content-provider call.
     */
    public ArrayList<ActivityData> activities;
    /**
     * Set by an undecodable header time, a negative type byte other than the all-0xFF filler, or a
     * last record more than 30 seconds in the future. Once set, no commands are queued or written,
     * and afterSyncTask takes its first branch.
     */
    public boolean invalid;
    /**
     * Raw record bytes of the current block, without packet prefix bytes; cleared by
     * parseActivities.
     */
    public List<Byte> pendingBytes = new ArrayList<>();
    /**
     * Minute-aligned start of the current block; null means no block is open, and the append
     * methods drop incoming data.
     */
    public GregorianCalendar syncStartTime;
    /**
     * Bytes per record; when it is still 0 on a packet, onDataReceived loads it from the band type
     * flag.
     */
    public int packetSize;
    /**
     * dateTime of the newest stored StepsData, set by the background query in startSync; stays 0
     * if no row exists or the query has not finished.
     */
    public long lastStepsDate;
    /**
     * Timestamp of the last decoded record, saved as the last parsed activity time on the normal
     * path and then reset to 0.
     */
    public long activityTimestamp;
    /**
     * Runs on its own thread once flushCommands has imported the activities. It clears the
     * transfer counters, then takes one of three branches: invalid data, a set notification flag
     * that hands over to SmartAlarmScheduler.triggerAlarm, or the normal path that updates steps,
     * sleep and heart data.
     */
    public Runnable afterSyncTask = new Runnable() {
        @Override
        public void run() {
            totalLength = 0;
            receivedLength = 0;
            lastTimestamp = 0;
            lastSteps = 0;
            pendingBytes = new ArrayList<>();
            syncStartTime = null;

            if (invalid) {
                AppUtils.sendAction(bleManager.getContext(), "173ec398-b8b9-4340-a871-8acb1122777d");
            } else if (bleManager.getNotificationFlag()){
                AppUtils.sendAction(bleManager.getContext(), "d38333d0-2f2a-4f59-ae38-a034d6e102b1");
                SmartAlarmScheduler.getInstance().triggerAlarm(bleManager, bleManager.getVersion());
            } else {
                AppUtils.sendAction(bleManager.getContext(), "d38333d0-2f2a-4f59-ae38-a034d6e102b1");

                SyncPreferences.getLastActivityDataParsed(bleManager.getContext());
                SyncPreferences.setLastActivityDataParsed(bleManager.getContext(), activityTimestamp);
                activityTimestamp = 0;
                // The steps window starts at the earlier of the stored steps mark and the newest
                // stored step row. It falls back to now when the result is 0, then is rounded down
                // to the start of that day. For example, a stored mark of today 14:00 with a
                // newest step row of yesterday 20:00 restarts steps from yesterday 00:00.
                // syncActivityFrom returns the next start, which is saved for the following sync.
                long lastStepsActivityParsed = SyncPreferences.getLastStepsActivityParsed(bleManager.getContext());
                if(lastStepsDate>0){
                    lastStepsActivityParsed = Math.min(lastStepsActivityParsed, lastStepsDate);
                }
                if(lastStepsActivityParsed==0){
                    lastStepsActivityParsed = new Date().getTime();
                }
                lastStepsActivityParsed = AppUtils.startOfDayMillis(lastStepsActivityParsed);
                long nextStepsStart = StepsManager.getInstance().syncActivityFrom(bleManager.getContext(), lastStepsActivityParsed);
                SyncPreferences.setLastStepsActivityParsed(bleManager.getContext(), nextStepsStart);

                AppUtils.sendAction(bleManager.getContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");

                SleepHelper.getInstance().updateSleep(bleManager.getContext(), 58);

                AppUtils.sendAction(bleManager.getContext(), StringTable.decodeFifthBlock2());

                // Get latest heart rate from activities
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only when isBand5Firmware() is true: the heart calculation starts from
                        // the stored mark and returns a new one, which is saved; a positive result
                        // sends two more actions.
                        if(UserPreferences.getInstance(bleManager.getContext()).isBand5Firmware()){
                            long lastSleepHeartActivityParsed = SyncPreferences.getLastSleepHeartActivityParsed(bleManager.getContext());
                            lastSleepHeartActivityParsed = HeartHelper.getInstance().calcLatestHeartFromActivities(bleManager.getContext(), lastSleepHeartActivityParsed);
                            SyncPreferences.setLastSleepHeartActivityParsed(bleManager.getContext(), lastSleepHeartActivityParsed);
                            if(lastSleepHeartActivityParsed>0){
                                AppUtils.sendAction(bleManager.getContext(), StringTable.decodeFifthBlock2());
                                AppUtils.sendAction(bleManager.getContext(), "6df58f55-d07e-413c-bdf8-7189896169b1");
                            }
                        }

                        ContentProviderDB.callWithRetry(bleManager.getContext(), ContentProviderDB.contentUri, "54d13a1b-942e-4402-8f12-b12ee8a9b5e7", null, null);
                    }
                }).start();
            }

            bleManager.isSyncPending();
            // Posted on the main looper whichever branch ran, so the alarm sync starts 10 seconds
            // after this task regardless of the sync outcome.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleManager.syncAlarms(true);
                }
            }, 10000);
            bleManager.resetScan();
        }
    };

    public static ActivitySync instance;

    /**
     * Lazily creates the shared instance; once it exists, the bleManager argument of later calls
     * is ignored.
     */
    public static ActivitySync getInstance(BLEManager bleManager)
    {
        if(instance==null) {
            instance = new ActivitySync(bleManager);
        }
        return instance;
    }

    public ActivitySync(BLEManager bleManager) {
        this.bleManager = bleManager;
        totalLength = 0;

        receivedLength = 0;
        lastTimestamp = 0;
        pendingCommands = new ArrayList<>();
        activities = new ArrayList<>();
        invalid = false;
        pendingBytes = new ArrayList<>();
        syncStartTime = null;
    }

    /**
     * Buffers a whole packet; ignored when no header has opened a block, so bytes arriving after a
     * block was decoded are dropped.
     */
    public final synchronized void appendBytes(byte[] data) {
        if (syncStartTime == null) {
            return;
        }

        for (byte b : data) {
            pendingBytes.add(b);
        }
    }

    /**
     * Same as appendBytes but drops byte 0, the packet's prefix byte.
     */
    public final synchronized void appendBytesSkipHeader(byte[] data) {
        if (syncStartTime == null) {
            return;
        }

        for (int i = 1; i < data.length; i++) {
            pendingBytes.add(data[i]);
        }
    }

    /**
     * Handles one block header: decodes any buffered previous block, reads the new block's start
     * and counts, queues a command for the previous block, and ends the sync when the new count is
     * zero.
     */
    public final synchronized void parseHeader(byte[] value) {
        if (syncStartTime != null) {
            // The buffered bytes belong to the previous block, and parseActivities dates them from
            // syncStartTime, so they must be decoded before it is replaced below.
            if (pendingBytes.size() > 0) {
                parseActivities();
            }
        }
        // Byte 0 is a flag, the date-time decoded from offset 1 is the block start, and bytes 7-8
        // and 9-10 are little-endian counts. For bytes 7-8 of 0x10,0x00, totalLength is 16 * 4 =
        // 64. For bytes 9-10 of 0x2C,0x01, the count is 300, so dataSize is 900 with flag 1 and
        // 300 otherwise.
        byte flag = value[0];
        GregorianCalendar syncStartTime = AppUtils.decodeDateTime(value, 1);
        this.syncStartTime = syncStartTime;
        if (syncStartTime != null) {
            // Seconds and milliseconds are cleared so each record lands exactly on a minute.
            syncStartTime.set(Calendar.SECOND, 0);
            syncStartTime.set(Calendar.MILLISECOND, 0);
        }

        int totalLength = (((value[8] & 0xFF) << 8) | (value[7] & 0xFF)) * 4;


        int dataSize = ((value[10] & 0xFF) << 8) | (value[9] & 0xFF);

        this.dataSize = (flag == 1 ? 3 : 1) * dataSize;
        // Progress restarts only when the announced total changes; repeated headers with the same
        // total keep accumulating receivedLength.
        if (this.totalLength != totalLength) {
            this.totalLength = totalLength;
            receivedLength = 0;
        }

        // Runs before lastTimestamp is overwritten, so the command carries the previous block's
        // start time and raw count. The first header of a sync skips it because startSync zeroed
        // lastTimestamp.
        if (lastTimestamp > 0 && canSendCommands()) {
            queueSyncCommand(lastTimestamp,lastSteps);
        }

        // An undecodable time stops here: lastTimestamp keeps the previous block's value, and
        // later commands are blocked by invalid.
        if( this.syncStartTime==null ) {
            invalid = true;
            return;
        }

        lastTimestamp = this.syncStartTime.getTimeInMillis();
        // lastSteps keeps the raw count, not the flag-scaled dataSize.
        lastSteps = dataSize;

        if (dataSize == 0) {
            // A last activity in the future invalidates the whole sync
            if (!invalid && activities!=null && activities.size()>0) {
                ActivityData last = activities.get(activities.size()-1);
                long now = new Date().getTime();
                // Allows 30 seconds of clock difference before the last record counts as in the
                // future.
                if(last.getTimestamp() > now+30000) {
                    invalid = true;
                }
            }
            // The closing command uses count 0 with the final header's start time.
            if( canSendCommands() ) {
                queueSyncCommand(lastTimestamp, 0);
            }
            // The zero-count header marks the end of the transfer, so queued commands and
            // activities are flushed and afterSyncTask follows.
            flushCommands(afterSyncTask);
        }
    }

    /**
     * The whole body holds the object's monitor, so notifications are handled one at a time and
     * never interleave with header parsing.
     */
    public void onDataReceived(byte[] value) {
        synchronized (this) {
            if(packetSize==0){
                loadPacketSize(bleManager.getContext());
            }
            if (value.length == 11) {
                parseHeader(value);
            } else {
                // The full packet length, prefix byte included, counts toward progress, and only
                // after a header has set totalLength.
                if (totalLength > 0) {
                    receivedLength += value.length;
                }

                // A packet whose length is one more than a multiple of packetSize is taken to
                // carry a prefix byte. With packetSize 4, a 17-byte packet drops its first byte
                // and yields 4 records, while a 16-byte packet is buffered whole.
                if ((value.length - 1) % packetSize == 0) {
                    appendBytesSkipHeader(value);
                } else {
                    appendBytes(value);
                }
            }

            if (totalLength > 0) {
                try {
                    // For 50 of 64 bytes, 78.125% rounds to 78; values above 100 are clamped. Any
                    // failure while building or sending the broadcast is swallowed, so data
                    // handling continues.
                    double percent = ((double) receivedLength * 100.0d) / ((double) totalLength);
                    int progress = (int) Math.round(percent);
                    if (progress > 100) {
                        progress = 100;
                    }
                    Intent progressIntent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
                    progressIntent.putExtra("progress", progress);
                    AppUtils.sendAppBroadcast(bleManager.getContext(), progressIntent);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Splits pendingBytes into records of type, intensity, steps and an optional fourth byte,
     * dated one minute apart from syncStartTime. Needs syncStartTime set, and closes the block by
     * clearing the buffer and the start time afterwards.
     */
    public final void parseActivities() {
        // Trailing bytes that do not fill a record are logged here and skipped by the integer
        // division below.
        if (pendingBytes.size() % packetSize != 0) {
            AppUtils.logLongString(tag ,"wrong data length - " + " " + Arrays.toString(pendingBytes.toArray()));
        }

        int index = 0;
        int timestampShift = 0;

        long now = new Date().getTime();
        for (int i = 0; i < pendingBytes.size() / packetSize; i++) {
            byte type = pendingBytes.get(index * packetSize).byteValue();
            byte intensity = pendingBytes.get(index * packetSize + 1).byteValue();

            byte steps = pendingBytes.get(index * packetSize + 2).byteValue();
            byte fourthByte = 0;
            if (packetSize > 3) {
                fourthByte = pendingBytes.get(index * packetSize + 3).byteValue();
            }
            // timestampShift only advances for accepted records, so a rejected record does not
            // take up a minute.
            long timestamp = syncStartTime.getTimeInMillis() + timestampShift * 60 * 1000;
            // Set for every record, accepted or not, so it ends at the last record's time.
            activityTimestamp = timestamp;

            // A negative type is rejected and invalidates the sync. The exception is the filler
            // where type, intensity and steps are all 0xFF, which is kept with 0 steps, intensity
            // 255 and type -1.
            if ((type < 0) && (type != -1 || steps != -1 || intensity != -1)) {
                AppUtils.logLongString(tag ,"wrong category " + Arrays.toString(pendingBytes.toArray()));
                invalid = true;
            } else {
                if(steps==-1){
                    steps = 0;
                }
                ActivityData activity = new ActivityData(timestamp, (short) (intensity & 0xff), (short) (steps & 0xff), type, (short) (fourthByte & 0xFF));
                // Future records are dropped but still advance the minute counter.
                if (timestamp <= now) {
                    activities.add(activity);
                }
                timestampShift += 1;
            }
            index += 1;
        }
        // Closing the block makes the append methods ignore data until the next header.
        pendingBytes.clear();
        syncStartTime = null;
    }

    /**
     * Resets all per-sync state and sets the record size; must run before the first header of a
     * sync. The newest stored step time is fetched on a background thread, so afterSyncTask sees 0
     * in lastStepsDate if that query has not returned.
     */
    public void startSync(int packetSize) {
        lastTimestamp = 0;
        lastSteps = 0;
        invalid = false;
        pendingCommands = new ArrayList<>();
        activities = new ArrayList<>();
        this.packetSize = packetSize;
        syncStartTime = null;
        pendingBytes = new ArrayList<>();

        ContentProviderDB.callWithRetry(bleManager.getContext(), ContentProviderDB.contentUri, "219a09aa-2f32-45d5-b5a7-2c74487cd9e0", null, null);
        activityTimestamp = 0;

        if(bleManager!=null){
            lastStepsDate = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StepsData lastStepData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(bleManager.getContext(),
                            ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c",
                            null, ContentProviderDB.queryBundle(new SelectQuery().orderByDesc("dateTime").setLimit(1))), StepsData.class);
                    if(lastStepData!=null){
                        lastStepsDate = lastStepData.getDateTime();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a 9-byte command: leading byte 10, the first six bytes of the encoded date, then
     * nextCount little-endian. For nextCount 300, the last two bytes are 0x2C, 0x01; counts above
     * 65535 lose their high bits.
     */
    public final void queueSyncCommand(long timestamp, int nextCount) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timestamp);
        byte[] timestampBytes = AppUtils.encodeDateBytes(calendar);
        byte[] nextCountBytes = {(byte) (0xff & nextCount), (byte) ((nextCount >> 8) & 0xff)};
        Byte[] syncCommand = {
                (byte) 10,
                timestampBytes[0],
                timestampBytes[1],
                timestampBytes[2],
                timestampBytes[3],
                timestampBytes[4],
                timestampBytes[5],
                nextCountBytes[0],
                nextCountBytes[1]
        };

        pendingCommands.add(syncCommand);
    }

    /**
     * Commands are allowed only while the sync is valid and CompanionAppHelper.isMiFitInstalled
     * returns false.
     */
    public final boolean canSendCommands() {
        boolean approved = !CompanionAppHelper.isMiFitInstalled(bleManager.getContext());

        if (invalid) {
            return false;
        }

        if (!approved) {
            return false;
        }
        return true;
    }

    /**
     * Unless the sync is invalid, writes each queued command through a main-looper post,
     * swallowing write errors. A background thread then broadcasts, stores all activities in one
     * content-provider call, broadcasts again and posts asyncComplete to the same looper, which
     * starts it on a new thread. The writes were posted first on that looper, so they are
     * dispatched before the completion starts. Activities are stored even when the sync is
     * invalid.
     */
    public final void flushCommands(final Runnable asyncComplete) {
        final Handler handler = new Handler(bleManager.getContext().getMainLooper());
        if( !invalid ) {
            for (int i = 0; i < pendingCommands.size(); i++) {
                final byte[] bytes = AppUtils.toPrimitiveBytes(pendingCommands.get(i));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BluetoothGattCharacteristic characteristic = bleManager.getCharacteristic(MiBandConstants.uuidXiaomiFf05);
                            characteristic.setValue(bytes);
                            bleManager.writeCharacteristic(characteristic);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAction(bleManager.getContext(), "102cab2e-8a70-4358-81d7-f881540dfec3");

                ContentProviderDB.callWithRetry(bleManager.getContext(), ContentProviderDB.contentUri, "1c2b3ff4-7b51-4539-8272-0c429267d8c0", null, ContentProviderDB.activityListBundle(activities));

                AppUtils.sendAction(bleManager.getContext(), "6bb1c722-b9a9-49f5-85e8-31a43e70121f");

                // Run after importing activities
                if(asyncComplete!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new Thread(asyncComplete).start();
                            } catch (Exception ex) {
                                AppUtils.reportException(ex, "ActivitiesHelper - asynComplete");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uses the band type flag from preferences as the record size; leaves packetSize unchanged
     * when preferences are null.
     */
    public void loadPacketSize(Context context){
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if(userPreferences!=null){
            packetSize = userPreferences.getBandTypeFlag();
        }
    }

}
