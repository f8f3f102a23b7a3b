/*
 * Workout data carrying GPS data, passing a fixed 1 as the superclass's third constructor
 * argument.
 */
package app.tables31;

import com.mc.miband1.model2.GPSData;

public class GpsWorkoutData extends BaseWorkoutData {

    public GpsWorkoutData(int sportCode, int lapCount, GPSData gpsData, int sportType) {
        super(sportCode, lapCount, 1, gpsData, sportType);
    }
}
