/*
 * Posted to the main handler by WeightChartLoader. It fills the loader's group with the built
 * indicators, then shows that group, passing 4 and the loader's callback.
 */
package app.health.chart;

import java.util.List;

public class WeightChartUpdater implements Runnable {
    public final WeightChartLoader loader;
    public final List stats;

    public WeightChartUpdater(WeightChartLoader loader, List stats) {
        this.loader = loader;
        this.stats = stats;
    }

    @Override
    public void run() {
        FitnessFragment.invokePopulateHints(loader.fragment, stats, loader.group);
        FitnessFragment.invokeShowHintGroup(loader.fragment, loader.group, 4, loader.runnable);
    }
}
