/*
 * Turns a start time in whole seconds plus a count of extra seconds into a millisecond range
 * through the TimeRange getters; the three index setters accept their argument and discard it.
 */
package app.battery;

/**
 * TimeWindow
 *
 * <p>Time window given by a start timestamp in seconds and a number of extra seconds. Implements
 * the TimeRange interface.
 */
public class TimeWindow implements TimeRange {
    public long timestampSeconds;
    public int extraSeconds;

    @Override
    public long getStartTime() {
        return timestampSeconds * 1000L;
    }

    @Override
    public long getEndTime() {
        // The end is two seconds past extraSeconds: timestamp 100 with extra 5 gives start 100,000
        // ms and end 107,000 ms.
        return timestampSeconds * 1000L + (extraSeconds + 2) * 1000L;
    }

    public void setExtraSeconds(int extraSeconds) {
        this.extraSeconds = extraSeconds;
    }

    public void setTimestampSeconds(long timestampSeconds) {
        this.timestampSeconds = timestampSeconds;
    }

    public void setEndIndex(int index) {}

    public void setSlotIndex(int index) {}

    public void setStartIndex(int index) {}
}
