/*
 * Listens to the hardware step counter, stores readings through StepDatabase and pushes today's
 * total to the band manager. The constructor registers a shutdown receiver and calls
 * scheduleUpdate, which re-registers the sensor, tries a save and arms an alarm. Each sensor event
 * stores the reading and calls saveSteps, which writes only past a step or time threshold. stop
 * undoes the sensor, receiver and alarm setup.
 */
package app.pedometer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.receiver.RemindReceiver;

import app.util.AppUtils;

public class StepCounter implements SensorEventListener {

    public int sensorSteps;
    public int savedSteps;
    public long savedTime;
    public final BLEManager band;
    public final BroadcastReceiver shutdownReceiver = new ShutdownReceiver();

    public StepCounter(BLEManager manager) {
        this.band = manager;

        registerShutdownReceiver();

        scheduleUpdate();
    }

    public final Context getContext() {
        return band.getContext();
    }

    public final int getTodaySteps() {
        StepDatabase dao = StepDatabase.getInstance(getContext());
        int value = dao.getStepsForDate(DateHelper.getToday());
        if(sensorSteps == 0)
            sensorSteps = dao.getLatestSteps();

        dao.close();

        // Today's row holds the negated reading at day start, so adding the current reading gives
        // the day's count: row -1200 and reading 1500 give 300. A missing row's MIN_VALUE keeps
        // the sum negative, and it is clamped to 0.
        return Math.max(0, value + sensorSteps);
    }

    public final PendingIntent createPendingIntent(Context contextPar) {
        Intent intentRemind = AppUtils.buildIntentWithPackage(contextPar, RemindReceiver.class);
        intentRemind.putExtra("type", 57);
        intentRemind.setAction("c92e59af-2d25-4ffa-92e6-274ccf35da7b");
        // The fixed request code 57 with FLAG_UPDATE_CURRENT makes every call describe the same
        // PendingIntent, so stop can cancel the alarm that scheduleUpdate set.
        PendingIntent pendingIntentRemind = PendingIntent.getBroadcast(contextPar, 57, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntentRemind;
    }

    public void scheduleUpdate() {
        registerSensor();
        saveSteps();
        // The next wake-up is the earlier of DateHelper's alarm time and one hour (3,600,000 ms)
        // from now.
        long nextHour = Math.min(DateHelper.getNextAlarmTime(), System.currentTimeMillis() + 60 * 60 * 1000);
        AppUtils.scheduleAlarmIfRecent(getContext(), nextHour, createPendingIntent(getContext()));
    }

    public void stop() {
        try {
            ((SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(StepCounter.this);
        } catch(Exception ede) {ede.printStackTrace();}

        try {
            getContext().unregisterReceiver(shutdownReceiver);
        } catch(Exception sds) {sds.printStackTrace();}

        AppUtils.cancelAlarm(getContext(), createPendingIntent(getContext()));
    }

    public final void registerSensor() {
        SensorManager sensorManager = (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);

        try {
            sensorManager.unregisterListener(this);
        } catch(Exception e) {e.printStackTrace();}

        // Unregistering first avoids a double registration. The last argument is the maximum
        // report latency in microseconds, so events may be batched for up to 300 seconds.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL, 300000000);
    }

    public final void registerShutdownReceiver() {
        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
        getContext().registerReceiver(shutdownReceiver, shutdownFilter);
    }

    // returns true if data is being saved, false otherwise
    public final boolean saveSteps() {
        // Saves after more than 50 new steps, or hourly once any reading exists: a save at 1000
        // followed by a reading of 1051 triggers a save.
        if(sensorSteps > savedSteps + 50 || (sensorSteps > 0 && System.currentTimeMillis() > savedTime + 3600000)) {
            StepDatabase dao = StepDatabase.getInstance(getContext());

            int steps = dao.getStepsForDate(DateHelper.getToday());
            if(steps == Integer.MIN_VALUE) {
                // With no row for today, the reading stored in preferences (defaulting to the
                // current one) is passed to ensureDay. Stored 800 and reading 1000 give offset
                // 200; the previous day gets +800, today starts at -800 and shows 200, and 1000 is
                // then stored.
                int offset = sensorSteps - StepDatabase.getPreferences(getContext()).getInt("d6fe2a28-9006-4c52-be23-ddee0bf67dee", sensorSteps);
                dao.ensureDay(DateHelper.getToday(), sensorSteps - offset);

                if (offset > 0)
                    StepDatabase.getPreferences(getContext()).edit().putInt("d6fe2a28-9006-4c52-be23-ddee0bf67dee", sensorSteps).apply();
            }

            dao.setBaseSteps(sensorSteps);
            dao.close();
            savedSteps = sensorSteps;
            savedTime = System.currentTimeMillis();

            band.onStepsValue(getTodaySteps(), true);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event != null && event.values != null && event.values.length != 0 && !(event.values[0] > Integer.MAX_VALUE)) {
            sensorSteps = (int) event.values[0];
            saveSteps();
        }
    }
}
