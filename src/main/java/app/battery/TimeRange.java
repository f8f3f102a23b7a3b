/*
 * Contract for objects that expose a start time and an end time as long values.
 */
package app.battery;

public interface TimeRange {

	long getStartTime();
    long getEndTime();
}
