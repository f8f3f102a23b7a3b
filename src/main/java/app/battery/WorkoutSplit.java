/*
 * Represents one point of a workout: the cumulative distance in metres at a timestamp, plus the
 * average speed in metres per second since the previous point, computed at construction. One
 * factory samples the cached GPS track at gaps of 10 seconds or more and scales distances by a
 * manual correction ratio. The other factory turns step records into points. Accessors convert
 * distance and speed to the user's unit and report implausible speeds as -1.
 */
package app.battery;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkoutSplit {

    public int type;
    public long timestamp;
    public int distance;
    public double speed;
    public long previousTimestamp;

    /**
     * Speed is (distance − previousDistance) divided by the elapsed seconds; for example, 500 m
     * reached 100 s after a point at 400 m gives 1.0 m/s. Equal timestamps make the division
     * produce infinity or NaN, a case getSpeedFor handles by returning 0.
     */
    public WorkoutSplit(int type, long timestamp, int distance, long previousTimestamp, int previousDistance) {
        this.type = type;
        this.timestamp = timestamp;
        this.distance = distance;
        this.previousTimestamp = previousTimestamp;
        double timeSec = timestamp - previousTimestamp;
        timeSec = timeSec / 1000.0;
        double dist = (distance - previousDistance);
        this.speed = dist / timeSec;
    }

    public static List<WorkoutSplit> buildGpsSplits(Context context, Workout workout) {
        List<WorkoutSplit> ret = new ArrayList<>();

        List<GPSData> gpsList = workout.getLastGPSDataListCached(context);
        // A track with fewer than two GPS points yields an empty list.
        if (gpsList.size() > 1) {
            float [] ratios = workout.getManualFixRatios(context);

            float ratioTotal;

            // ratios[3] is used as the scale factor when it is positive; otherwise distances stay
            // unscaled.
            if (ratios[3] > 0) {
                ratioTotal = ratios[3];
            } else {
                ratioTotal = 1.0f;
            }

            long timeRef = 0;
            int distRef = 0;
            long prevTimestamp = 0;
            int prevDistance = 0;
            int distance = 0;
            // The first point has distance 0 and previousTimestamp 0, so getSpeedFor reports 0 for
            // it.
            ret.add(new WorkoutSplit(workout.getType(), gpsList.get(0).getTimestamp(), 0, 0, 0));
            timeRef = gpsList.get(0).getTimestamp();
            for (int i = 1; i < gpsList.size(); i++) {
                GPSData gps1 = gpsList.get(i-1);
                GPSData gps2 = gpsList.get(i);
                // Adds up the raw GPS segment lengths; the ratio is applied only when a point is
                // emitted.
                distance += gps2.calcDistance(gps1);
                // A point is emitted once at least 10000 ms have passed since the last emitted
                // one; fixes in between only add distance. For example, fixes at 0, 4, 8 and 12 s
                // emit points at 0 and 12 s, and the 12 s point holds every segment up to it.
                if (gps2.getTimestamp() - timeRef >= 10000) {
                    prevTimestamp = timeRef;
                    prevDistance = distRef;

                    float distanceFx = ratioTotal * distance;
                    // Keeping the scaled value in distRef means the next point's speed uses scaled
                    // distances at both ends.
                    distRef = Math.round(distanceFx);

                    timeRef = gps2.getTimestamp();
                    ret.add(new WorkoutSplit(workout.getType(), gps2.getTimestamp(), Math.round(distanceFx), prevTimestamp, prevDistance));
                }
            }
        }
        return ret;
    }

    /**
     * Each step record becomes a point, with its speed measured from the previous record's
     * distance and time. The first point uses previousTimestamp 0, which makes getSpeedFor return
     * 0 for it.
     */
    public static List<WorkoutSplit> buildStepSplits(List<StepsData> stepsDataList, UserPreferences userPreferences, Workout workout) {
        List<WorkoutSplit> ret = new ArrayList<>();

        long prevTimestamp = 0;
        int prevDistance = 0;

        for(StepsData stepsData : stepsDataList) {
            WorkoutSplit point = new WorkoutSplit(workout.getType(),
                    stepsData.getDateTime(),
                    stepsData.calcDistanceWorkout(userPreferences, workout),
                    prevTimestamp,
                    prevDistance);
            ret.add(point);
            prevDistance = point.getDistance();
            prevTimestamp = point.getTimestamp();
        }

        return ret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Returns metres unchanged when the distance unit is 0, otherwise miles; 1000 m gives about
     * 0.621.
     */
    public double getDistanceMiles(Context context) {
        if (UserPreferences.getInstance(context).getDistanceUnit() == 0) {
            return distance;
        } else {
            return ((double) distance) * 0.000621371;
        }
    }

    public String getFormattedDistance(Context context) {
        return AppUtils.formatDistance(distance, UserPreferences.getInstance(context).getDistanceUnit(), context, Locale.getDefault());
    }

    public float getSpeedFor(Context context, int type) {
        // Returns 0 when the distance is zero, when the point is a first point (previousTimestamp
        // 0), or when no time has elapsed.
        if (distance != 0 && previousTimestamp != 0 && (timestamp - previousTimestamp) != 0) {

            double maxSpeed;
            // Walking and running allow at most 12 m/s and others 55 m/s; anything faster is
            // reported as -1, not a speed.
            if (type == Workout.WORKOUT_TYPE_WALKING || type == Workout.WORKOUT_TYPE_RUNNING) {
                maxSpeed = 12;
            } else {
                maxSpeed = 55;
            }

            if (this.speed > maxSpeed) {
                return -1;
            }

            // Converts m/s to km/h (×3.6) for unit 0, otherwise to mph (×2.23694). For example, 10
            // m/s becomes 36 km/h or about 22.37 mph.
            if (UserPreferences.getInstance(context).getDistanceUnit() == 0) {
                return (float) (speed * 3.6);
            } else {
                return (float) (speed * 2.23694);
            }
        }
        return 0;
    }

    public String getFormattedSpeed(Context context) {
        String printType;
        if (UserPreferences.getInstance(context).getDistanceUnit() == 0) {
            printType = context.getString(R.string.unit_km_h);
        } else {
            printType = context.getString(R.string.unit_mile_h);
        }
        // Passes the split's own type, so the speed cap follows the workout type set at
        // construction. The -1 marker is formatted like any other speed.
        return AppUtils.formatTwoDecimals(getSpeedFor(context, type)) + " " + printType;
    }

    /**
     * Same caps as getSpeedFor, plus 20 m/s for biking; returns raw m/s with no unit conversion.
     */
    public double getSpeedLimited(int type) {
        int maxSpeed;

        if (type == Workout.WORKOUT_TYPE_WALKING || type == Workout.WORKOUT_TYPE_RUNNING) {
            maxSpeed = 12;
        } else if (type == Workout.WORKOUT_TYPE_BIKING) {
            maxSpeed = 20;
        } else {
            maxSpeed = 55;
        }

        // Checks the stored speed against the cap chosen by the type argument, not by the split's
        // type field.
        if (this.speed > maxSpeed) {
            return -1;
        }
        return this.speed;
    }

    public String getFormattedTime(Context context) {
        try {
            Date date = new Date(timestamp);
            // Uses time format style 2 from AppUtils; any failure while formatting yields an empty
            // string.
            return AppUtils.getTimeFormat(context, 2).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        // Keeps Object's identity-based text and includes none of the split's fields.
        return super.toString();
    }
}
