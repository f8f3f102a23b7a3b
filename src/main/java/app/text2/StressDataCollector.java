/*
 * Collects stress samples streamed from the band over BLE, then parses and stores them. sendPacket
 * appends each packet without its first byte to a buffer and broadcasts progress against
 * expectedTotal. saveData then parses the buffer as one byte per minute in mode 19 or as five-byte
 * timestamped records in mode 18. Samples are batched in pendingData and flushed to
 * ContentProviderDB at 800 items and at the end, and a sync time is stored in SyncPreferences
 * before an app action is broadcast. setProgress resets the buffer and byte count for a new
 * transfer, and each parse ends by emptying the buffer.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.StressData;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.battery.SyncPreferences;
import app.tables25.ActivityRecord;
import app.tables25.BandTimeUtil;
import app.util.AppUtils;

public class StressDataCollector implements BandDataHandler<StressData> {

    /**
     * Packet payloads for the current transfer; isRunning reports true while it holds bytes.
     */
    public ByteArrayOutputStream buffer;
    /**
     * Selects the parser in saveData; setProgress and setRetryCount both set it.
     */
    public int mode;
    /**
     * parseMinuteData reads its calendar as the start time, so it needs to be set first.
     */
    public ActivityRecord user;
    public ActivityRecord lastUser;

    /**
     * Progress is receivedBytes over this total; no progress is broadcast while it is 0 or less.
     */
    public int expectedTotal;
    public int receivedBytes;

    /**
     * Largest sample time seen, before daylight-saving adjustment; kept across parses.
     */
    public long latestTime;

    /**
     * Samples waiting to be written; addToBatch flushes it at 800 entries.
     */
    public final ArrayList<Parcelable> pendingData = new ArrayList<>();

    public StressDataCollector(Context context) {
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public void setProgress(int mode) {
        this.mode = mode;
        // cancel only empties the buffer, so this is where receivedBytes returns to 0.
        buffer = new ByteArrayOutputStream();
        receivedBytes = 0;
    }

    @Override
    public void cancel() {
        if (buffer != null) {
            buffer.reset();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // no-op
    }

    @Override
    public ActivityRecord getSettings() {
        return user;
    }

    @Override
    public void setSettings(ActivityRecord activityRecord) {
        user = activityRecord;
    }

    @Override
    public void setState(int expectedTotal) {
        this.expectedTotal = expectedTotal;
    }

    @Override
    public StressData buildPayload(Context context, ActivityRecord activityRecord, boolean distanceInMiles) {
        return null;
    }

    @Override
    public void setRetryCount(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isRunning() {
        return buffer.size() > 0;
    }

    @Override
    public void sendPacket(BLEManager bleManager, byte payload, StressData stressData, byte[] packet) {
        if (packet == null) {
            return;
        }

        // Byte 0 of each packet is skipped; only the rest is payload.
        for (int i = 1; i < packet.length; i++) {
            buffer.write(packet[i]);
        }

        receivedBytes += packet.length - 1;
        if (expectedTotal > 0) {
            // Example: 20 payload bytes per packet and expectedTotal 50 give 40, 80, then 120
            // capped to 100 percent.
            int percent = (int) Math.round(100.0d * receivedBytes / expectedTotal);
            int cappedPercent = percent > 100 ? 100 : percent;
            Intent intent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
            intent.putExtra("progress", cappedPercent);
            AppUtils.sendAppBroadcast(bleManager.getContext(), intent);
        }
    }

    @Override
    public void saveData(Context context, StressData data) {
        byte[] bArray = buffer.toByteArray();
        // In mode 18 the length must also be a multiple of five, so a partial record drops the
        // whole transfer; example: 12 bytes are ignored in mode 18 but give 12 samples in mode 19.
        if (bArray.length != 0 && (bArray.length % 5 == 0 || mode != 18)) {
            if (mode == 19) {
                parseMinuteData(context, bArray);
            } else if (mode == 18) {
                parseTimestampedData(context, bArray);
            }
        }
    }

    public final void parseMinuteData(Context context, byte[] byteArray) {
        long startTime = user.toCalendar(true).getTimeInMillis();

        List<StressData> stressDataList = new ArrayList<>();
        StressData stressData = null;

        for (int i = 0; i < byteArray.length; i++) {
            int value = (byteArray[i] & 255);
            // Time advances before use, so the first byte lands one minute after the start.
            startTime += 60000L;
            latestTime = Math.max(latestTime, startTime);

            // Values above 100 are skipped but their minute still counts; example: start 10:00 and
            // bytes 30, 255, 40 give samples at 10:01 and 10:03.
            if (value <= 100) {
                // The adjusted time is kept separate, so every later sample steps on from the
                // unadjusted value.
                long sampleTime = BandTimeUtil.stripDaylightSaving(context, startTime);
                stressData = new StressData(sampleTime, value);
                stressData.setType(1);
                stressDataList.add(stressData);
            }
        }

        // stressData is the last valid sample; nothing is stored if there is none or its adjusted
        // time is still in the future.
        if (stressData != null && System.currentTimeMillis() >= stressData.getTimestamp()) {
            // Samples reach the batch only after this check, so a rejected transfer stores none of
            // them.
            for (StressData item : stressDataList) {
                addToBatch(context, item);
            }

            saveBatch(context, pendingData);
            pendingData.clear();

            Uri contentUri = ContentProviderDB.contentUri;
            // The last sample is also sent alone, and the unadjusted latestTime is stored as the
            // sync point.
            ContentProviderDB.callWithRetry(context, contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundleWithFlag(stressData, false));
            SyncPreferences.setSecondaryTrackedSyncTime(context, latestTime, false);

            Bundle extras = new Bundle();
            extras.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", stressData);
            ContentProviderDB.callWithRetry(context, contentUri, "c49b7423-3fea-454c-bb1e-a54d62d76b15", null, extras);
            AppUtils.sendAction(context, "ac25eabe-86d6-41d8-838d-252f41657e2c");
        }

        // Empties the buffer whether or not anything was stored.
        cancel();
    }

    public final void parseTimestampedData(Context context, byte[] byteArray) {
        StressData stressData = null;

        // Each record: 4-byte timestamp in seconds followed by one value byte
        for (int i = 0; i < byteArray.length / 5; i++) {
            byte[] timeBytes = new byte[4];
            // Record i starts at byte 5*i; bytes past the last full record are ignored by the
            // integer division.
            int index = i * 5;

            timeBytes[0] = byteArray[index + 0];
            timeBytes[1] = byteArray[index + 1];
            timeBytes[2] = byteArray[index + 2];
            timeBytes[3] = byteArray[index + 3];

            // Seconds to milliseconds; the 1000L factor makes the product a long.
            long time = AppUtils.bytesToIntLE(timeBytes) * 1000L;
            // latestTime also takes the times of samples whose value is above 100.
            latestTime = Math.max(latestTime, time);

            int value = (byteArray[index + 4] & 255);
            // Unlike per-minute data, samples go to the batch at once and no future-time check is
            // made.
            if (value <= 100) {
                time = BandTimeUtil.stripDaylightSaving(context, time);
                stressData = new StressData(time, value);
                addToBatch(context, stressData);
            }
        }

        if (stressData != null) {
            saveBatch(context, pendingData);
            pendingData.clear();

            Uri contentUri = ContentProviderDB.contentUri;
            // Stores the last valid sample's adjusted time, not latestTime, as this mode's sync
            // point.
            SyncPreferences.setTertiaryTrackedSyncTime(context, stressData.getTimestamp(), false);

            Bundle extras = new Bundle();
            extras.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", stressData);
            ContentProviderDB.callWithRetry(context, contentUri, "c49b7423-3fea-454c-bb1e-a54d62d76b15", null, extras);
            AppUtils.sendAction(context, "ac25eabe-86d6-41d8-838d-252f41657e2c");
        }

        cancel();
    }

    public long getLatestTime() {
        return latestTime;
    }

    public final void addToBatch(Context context, Parcelable item) {
        pendingData.add(item);
        // Flushing here keeps any single list sent to the provider at 800 items or fewer.
        if (pendingData.size() >= 800) {
            saveBatch(context, pendingData);
            pendingData.clear();
        }
    }

    public final void saveBatch(Context context, ArrayList<Parcelable> items) {
        if (items.size() > 0) {
            AppUtils.sendMessageBroadcast(context, context.getString(R.string.sync_savingdata));

            Parcelable firstItem = items.get(0);
            Uri contentUri = ContentProviderDB.contentUri;
            // First and last items are each sent alone before the whole list; an empty list sends
            // nothing.
            ContentProviderDB.callWithRetry(context, contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundleWithFlag(firstItem, false));
            ContentProviderDB.callWithRetry(context, contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundleWithFlag(items.get(items.size() - 1), false));

            Bundle extras = ContentProviderDB.parcelableListBundle(items);
            extras.putBoolean("newMode", false);
            ContentProviderDB.callWithRetry(context, contentUri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, extras);
        }
    }

    public void setLastUser(ActivityRecord activityRecord) {
        lastUser = activityRecord;
    }

    public boolean isUserChanged(ActivityRecord activityRecord) {
        // Null on either side counts as a change, so a call before setLastUser returns true.
        return lastUser == null || activityRecord == null || !lastUser.equals(activityRecord);
    }
}
