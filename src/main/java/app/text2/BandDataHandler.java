/*
 * Declares the contract for a handler over a payload type T: build it from an ActivityRecord, send
 * it as a packet through a BLEManager, save it, and track enabled, state, progress, retries and
 * cancellation.
 */
package app.text2;

import android.content.Context;

import app.tables25.ActivityRecord;
import com.mc.miband1.bluetooth.BLEManager;

public interface BandDataHandler<T> {

    public void sendPacket(BLEManager manager, byte payload, T data, byte[] packet);

    public void setEnabled(boolean enabled);

    public void setState(int state);

    public boolean isRunning();

    public void setProgress(int progress);

    public T buildPayload(Context context, ActivityRecord settings, boolean distanceInMiles);

    public void cancel();

    public void saveData(Context context, T settings);

    public ActivityRecord getSettings();

    public void setSettings(ActivityRecord settings);

    public void setRetryCount(int retryCount);

}
