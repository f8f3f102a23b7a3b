/*
 * Day-navigation callbacks that the host of the stats fragments must implement, or their onAttach
 * throws.
 */
package app.stats;

public interface StatsListener {

    void onDaySelected(long timestamp);

    void onDayPrevious(long timestamp);

    void onDayNext(long timestamp);
}
