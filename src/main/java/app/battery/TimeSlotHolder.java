/*
 * The constructor takes a seconds timestamp and a slot index and stores neither.
 */
package app.battery;

/**
 * TimeSlotHolder
 *
 * <p>Created from a timestamp and a slot index; keeps no state.
 */
public class TimeSlotHolder {

    public TimeSlotHolder(long timestampSeconds, int slot) {}
}
