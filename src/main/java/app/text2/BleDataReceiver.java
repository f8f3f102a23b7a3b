/*
 * Collects a data transfer from a band by adding the bytes of each packet after the first byte to
 * a buffer, and broadcasts percent progress against an expected size. setSettings must supply the
 * device and setState the expected byte total before packets arrive. saveData then parses the
 * buffer, stores the device's sync time, passes a SleepSummary to the content provider and clears
 * the buffer. setProgress and cancel both clear the buffered data.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.helper.db.ContentProviderDB;

import java.io.ByteArrayOutputStream;

import app.battery.SyncPreferences;
import app.summary.SleepSummary;
import app.tables25.ActivityRecord;
import app.tables8.ActivitySample;
import app.util.AppUtils;

public class BleDataReceiver implements BandDataHandler<ActivitySample> {

    public ActivityRecord device;
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public int receivedBytes;
    public int expectedSize;

    public BleDataReceiver(Context context) {
    }

    /**
     * Resets the transfer with a fresh buffer and a byte count of zero.
     */
    @Override
    public void setProgress(int progress) {
        buffer = new ByteArrayOutputStream();
        receivedBytes = 0;
    }

    @Override
    public void cancel() {
        // Clears only the buffered bytes; receivedBytes keeps its count until setProgress runs.
        if(buffer != null)
            buffer.reset();
    }

    @Override
    public void setRetryCount(int retry) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public ActivityRecord getSettings() {
        return device;
    }

    @Override
    public void setSettings(ActivityRecord settings) {
        this.device = settings;
    }

    @Override
    public void setState(int state) {
        // The state value is taken as the total number of payload bytes expected; 0 or less turns
        // off progress broadcasts.
        expectedSize = state;
    }

    @Override
    public ActivitySample buildPayload(Context context, ActivityRecord settings, boolean change) {
        return null;
    }

    @Override
    public boolean isRunning() {
        // A transfer counts as running while any bytes are buffered. cancel and saveData
        // both clear the buffer.
        return buffer.size() > 0;
    }

    @Override
    public void saveData(Context context, ActivitySample payload) {

        // The sync time is stored even when parsing returns null, and device must already be set
        // through setSettings.
        ActivitySample sample = ActivitySample.parse(buffer.toByteArray());
        SyncPreferences.setPrimaryTrackedSyncTime(context, device.toCalendar(true).getTimeInMillis(), false);
        if(sample != null){

            SleepSummary summary = SleepSummary.fromSample(sample);
            Bundle summaryBundle = new Bundle();
            summaryBundle.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", summary);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "43ee074d-669d-4ff5-9f53-352191804d39", null, summaryBundle);
        }

        // Clearing the buffer makes isRunning report false until the next packet arrives.
        cancel();
    }

    @Override
    public void sendPacket(BLEManager manager, byte messageType, ActivitySample payload, byte[] value) {
        if(value == null)
            return;

        // First byte of each packet is a header, the rest is payload
        for(int i = 1; i < value.length; i++){
            buffer.write(value[i]);
        }
        receivedBytes += value.length - 1;

        if(expectedSize > 0){
            // Example: 250 of 1000 expected bytes gives 25. If more bytes arrive than expected,
            // the value is capped at 100.
            int progress = (int) Math.round(receivedBytes * 100d / expectedSize);
            if(progress > 100)
                progress = 100;

            Intent broadCastIntent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
            broadCastIntent.putExtra("progress", progress);
            AppUtils.sendAppBroadcast(manager.getContext(), broadCastIntent);
        }

    }
}
