package com.mc.miband1.helper.db;

/**
 * Row counts of one automatic backup and when it ran; stored as JSON beside the backup so the next
 * run can refuse to replace it with one that holds less data.
 */
public class AutoBackupInfo {

    private long lastExecuted;
    private int stepsCounter;
    private int heartCounter;
    private int weightCounter;
    private int workoutCounter;
    private int sleepCounter;

    public void setLastExecuted(long lastExecuted) {
        this.lastExecuted = lastExecuted;
    }

    public int getStepsCounter() {
        return stepsCounter;
    }

    public void setStepsCounter(int stepsCounter) {
        this.stepsCounter = stepsCounter;
    }

    public void addStepsCounter(int count) {
        this.stepsCounter += count;
    }

    public int getHeartCounter() {
        return heartCounter;
    }

    public void setHeartCounter(int heartCounter) {
        this.heartCounter = heartCounter;
    }

    public void addHeartCounter(int count) {
        this.heartCounter += count;
    }

    public int getWeightCounter() {
        return weightCounter;
    }

    public void setWeightCounter(int weightCounter) {
        this.weightCounter = weightCounter;
    }

    public void addWeightCounter(int count) {
        this.weightCounter += count;
    }

    public int getWorkoutCounter() {
        return workoutCounter;
    }

    public void setWorkoutCounter(int workoutCounter) {
        this.workoutCounter = workoutCounter;
    }

    public int getSleepCounter() {
        return sleepCounter;
    }

    public void setSleepCounter(int sleepCounter) {
        this.sleepCounter = sleepCounter;
    }
}
