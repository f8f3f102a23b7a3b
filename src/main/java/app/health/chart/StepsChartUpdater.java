/*
 * Posted to the main handler by StepsChartLoader. It fills the loader's group with the steps
 * indicators, then shows the group, passing 0 and the loader's callback.
 */
package app.health.chart;

import java.util.List;

public class StepsChartUpdater implements Runnable {
    public final StepsChartLoader loader;
    public final List stepsList;

    public StepsChartUpdater(StepsChartLoader loader, List stepsList) {
        this.loader = loader;
        this.stepsList = stepsList;
    }

    @Override
    public void run() {
        FitnessFragment.invokePopulateHints(loader.fragment, stepsList, loader.group);
        FitnessFragment.invokeShowHintGroup(loader.fragment, loader.group, 0, loader.runnable);
    }
}
