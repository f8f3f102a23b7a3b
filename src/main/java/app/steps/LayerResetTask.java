/*
 * Sets the layer type of the seek bar held by the given ProgressAnimator back to 0, with a null
 * paint, when run.
 */
package app.steps;

public class LayerResetTask implements Runnable {
    private final ProgressAnimator progressAnimator;

    public LayerResetTask(ProgressAnimator progressAnimator) {
        this.progressAnimator = progressAnimator;
    }

    @Override
    public void run() {
        progressAnimator.seekBar.setLayerType(0, null);
    }
}
