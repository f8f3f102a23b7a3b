/*
 * Applies prepared sleep heart-rate lines to the chart and pads the right axis around the
 * collected range, but only while the fragment is still added and not detached.
 */
package app.health.chart;

public class ChartUpdateRunnable implements Runnable {
    public final ChartPostRunnable post;

    public ChartUpdateRunnable(ChartPostRunnable post) {
        this.post = post;
    }

    @Override
    public void run() {
        try {
            // A removed or detached fragment skips the update silently, and any exception thrown
            // by the chart is swallowed as well.
            if (this.post.parent.loader.host.isAdded() && !this.post.parent.loader.host.isDetached()) {
                // With a range of 48..60, the axis runs from 40.8 to 78.
                post.parent.loader.chart.getAxisRight().setAxisMinimum(this.post.minValue * (0.85f));
                post.parent.loader.chart.getAxisRight().setAxisMaximum(this.post.maxValue * (1.30f));
                // Only the line part of the shared CombinedData is replaced, so the other data
                // types already on it stay. Setting the data again and notifying makes the chart
                // recompute its bounds.
                post.parent.combinedData.setData(this.post.lineData);
                post.parent.loader.chart.setData(post.parent.combinedData);
                post.parent.loader.chart.notifyDataSetChanged();
                post.parent.loader.chart.invalidate();
            }
        } catch (Exception e) {

        }
    }
}
