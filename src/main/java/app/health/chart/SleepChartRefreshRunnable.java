/*
 * Main-thread step for the sleep chart. It fills the loader's hint group with the given list, then
 * shows the group through the fragment with 1 and the loader's callback, where the heart variant
 * passes 2.
 */
package app.health.chart;

import java.util.List;

public class SleepChartRefreshRunnable implements Runnable {

    public final SleepChartLoader loader;
    public final List sleepDays;

    public SleepChartRefreshRunnable(SleepChartLoader loader, List sleepDays) {
        this.loader = loader;
        this.sleepDays = sleepDays;
    }

    @Override
    public void run() {
        FitnessFragment.invokePopulateHints(this.loader.host,  sleepDays, this.loader.group);
        FitnessFragment.invokeShowHintGroup(this.loader.host, this.loader.group, 1, this.loader.runnable);
    }
}
