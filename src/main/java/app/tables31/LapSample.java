/*
 * Lap entry that passes time, steps, GPS data and number to BaseWorkoutData, with the third base
 * argument fixed at 0.
 */
package app.tables31;

import com.mc.miband1.model2.GPSData;

public class LapSample extends BaseWorkoutData {

    public LapSample(int time, int steps, GPSData gpsData, int number) {
        super(time, steps, 0, gpsData, number);
    }
}
