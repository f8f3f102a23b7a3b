/*
 * Reads a workout's fields from the intent and passes them, with the application context, to
 * WorkoutManager.saveWorkout.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.text2.WorkoutManager;

public class RecordActivityTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public RecordActivityTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Missing extras fall back to 0, 0L, false and 0.0. An intent without times therefore
        // passes a start and end of 0 on.
        int type = intent.getIntExtra("type", 0);
        long startDateTime = intent.getLongExtra("startDateTime", 0L);
        long endDateTime = intent.getLongExtra("endDateTime", 0L);
        boolean stepLengthEnabled = intent.getBooleanExtra("stepLengthEnabled", false);
        double stepLength = intent.getDoubleExtra("stepLength", 0.0);
        WorkoutManager.getInstance().saveWorkout(receiver.service.getApplicationContext(), type, startDateTime, endDateTime, stepLengthEnabled, stepLength);
    }
}
