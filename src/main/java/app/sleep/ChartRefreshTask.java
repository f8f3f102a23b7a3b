/*
 * Applies a ChartPostTask's bounds and line data to the sleep heart-rate chart, but only while the
 * fragment is still added and not detached.
 */
package app.sleep;

public class ChartRefreshTask implements Runnable {

    public final ChartPostTask postTask;

    public ChartRefreshTask(ChartPostTask chartPostTask) {
        this.postTask = chartPostTask;
    }

    public void run() {
        try {
            if (this.postTask.loader.fragment.isAdded() && !this.postTask.loader.fragment.isDetached()) {
                // The axis is padded 15% below the lowest value and 30% above the highest; e.g.
                // min 50 and max 80 give an axis from 42.5 to 104.
                this.postTask.loader.chart.getAxisRight().setAxisMinimum(this.postTask.minValue * 0.85f);
                this.postTask.loader.chart.getAxisRight().setAxisMaximum(this.postTask.maxValue * 1.3f);
                this.postTask.loader.combinedData.setData(this.postTask.lineData);
                this.postTask.loader.chart.setData(this.postTask.loader.combinedData);
                // notifyDataSetChanged recomputes the chart's ranges from the new data, and
                // invalidate then redraws it.
                this.postTask.loader.chart.notifyDataSetChanged();
                this.postTask.loader.chart.invalidate();
            }
        } catch (Exception e) {
        }
    }
}
