/*
 * Declares what a tracked device exposes: activity counts, heart rate, worn and enabled state,
 * battery level, name, sync time, alarm and sleep setters, a reset, and a status text built with
 * an Android Context.
 */
package app.model2;

import android.content.Context;

import com.mc.miband1.model.VibrationPattern;

public interface DeviceState {

    long getCalories();

    int getHeartRate();

    boolean isWorn();

    VibrationPattern getSettings();

    long getStepCount();

    String getDeviceName();

    void setStepCount(long steps);

    long getLastSyncTime();

    void setLastSyncTime(long timeMillis);

    void reset();

    byte getBatteryLevel();

    void setSleepTime(long sleepTimeMillis);

    void setAlarmEnabled(boolean enabled);

    void setAlarmTime(long alarmTimeMillis);

    boolean isEnabled();

    String getStatusText(Context context);
}
