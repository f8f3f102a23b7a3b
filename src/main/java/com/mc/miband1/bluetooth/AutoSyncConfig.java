package com.mc.miband1.bluetooth;

/**
 * Morning auto-sync settings the band manager uses: steps needed and the hour it may start.
 */
public class AutoSyncConfig {
    public int morningStepsCount;
    public int morningHourStart;
}
