/*
 * Runs on the main handler after the heart chart is set. It fills the loader's hint group with the
 * goal indicators, then shows that group through the fragment, passing 2 and the loader's
 * callback.
 */
package app.health.chart;

import java.util.List;

public class HeartChartRefreshRunnable implements Runnable {

    public final HeartChartLoader loader;
    public final List smileIndicators;

    public HeartChartRefreshRunnable(HeartChartLoader loader, List smileIndicators) {
        this.loader = loader;
        this.smileIndicators = smileIndicators;
    }

    @Override
    public void run() {
        FitnessFragment.invokePopulateHints(this.loader.host,  smileIndicators, this.loader.group);
        FitnessFragment.invokeShowHintGroup(this.loader.host, this.loader.group, 2, this.loader.runnable);
    }
}
