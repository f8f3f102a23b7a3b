/*
 * Wraps a Gson-deserialised sleep list and pushes one shared turn-over flag onto every entry. Call
 * setTurnOverPresent before calcAllIntervals, because the flag is copied into each entry at that
 * point.
 */
package app.battery;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model2.SleepData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SleepDataList
 *
 * <p>Container for a list of SleepData objects, serialized with Gson.
 */
public class SleepDataList implements Serializable {
    @SerializedName("sleepData")
    private ArrayList<SleepData> sleepData = new ArrayList<>();

    public boolean turnOverPresent = false;

    public ArrayList<SleepData> getSleepData() {
        // Gson sets the field to null when the JSON holds an explicit null, so a fresh empty list
        // is installed and returned.
        if (this.sleepData == null) {
            this.sleepData = new ArrayList<>();
        }

        return this.sleepData;
    }

    public void calcAllIntervals() {
        if (sleepData != null) {
            for (SleepData sleep : sleepData) {
                // Intervals are derived before the flag is set on each entry.
                sleep.calcIntervalsFromLightData();
                sleep.setTurnOverPresent(turnOverPresent);
            }
        }
    }

    public void setTurnOverPresent(boolean turnOverPresent) {
        this.turnOverPresent = turnOverPresent;
    }
}
