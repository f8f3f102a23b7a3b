// Stand-in for Google Fit's FitnessActivities (not the real library).
package com.google.android.gms.fitness;

/** Names of the activities a session or activity segment can carry. */
public final class FitnessActivities {

    public static final String SLEEP = "sleep";
    public static final String WALKING = "walking";

    private FitnessActivities() {
    }
}
