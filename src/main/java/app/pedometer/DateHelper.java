package app.pedometer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Calendar;

/**
 * Day keys and checks for the phone pedometer: a day is stored under its local midnight in millis.
 */
public class DateHelper {

    /** Local midnight of today, the key of today's row in StepDatabase. */
    public static long getToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Next local midnight, when a new day row must be opened. */
    public static long getNextAlarmTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getToday());
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** True when the phone has a hardware step counter. */
    public static boolean isPedometerAvailable(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            return false;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }
}
