package com.mc.miband1.model2;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import app.battery.WorkoutSplit;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Workout details as they are kept and passed to the data provider, and the speeds shown for them. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutModelRulesTest {

    /** Rowing details edited through their getter survive prepareSave and the parcel to the provider. */
    @Test
    public void rowingDetailsSurviveSaveAndParcel() {
        WorkoutData data = new WorkoutData(1000L);
        data.getRowingInfo().countA = 7;
        data.prepareSave();
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WorkoutData copy = new WorkoutData(parcel);
        parcel.recycle();
        assertEquals(7, copy.getRowingInfo().countA);
    }

    /** Splits of 5 and 10 m/s show 18 and 36 km/h. */
    @Test
    public void speedRangeIsInKilometresPerHour() {
        WorkoutSplit slow = new WorkoutSplit(1, 100000L, 500, 0L, 0);
        WorkoutSplit fast = new WorkoutSplit(1, 200000L, 1500, 100000L, 500);
        double[] range = new Workout().calcSpeedMaxMin(RuntimeEnvironment.getApplication(), Arrays.asList(slow, fast), 1);
        assertEquals(36.0, range[0], 0.001);
        assertEquals(18.0, range[1], 0.001);
    }

    /** A point whose only earlier sample lies under a second before it gets no speed, not an endless one. */
    @Test
    public void speedOverLessThanASecondIsNone() {
        GPSData first = new GPSData(0L, 45.0, 9.0, 100);
        GPSData second = new GPSData(5000L, 45.001, 9.0, 100);
        GPSData third = new GPSData(5500L, 45.002, 9.0, 100);
        assertEquals(0.0, GPSData.calcSpeed(Arrays.asList(first, second, third), 2), 0.0);
    }
}
