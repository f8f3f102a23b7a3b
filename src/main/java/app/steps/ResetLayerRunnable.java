/*
 * Returns ProgressAnimator's bar to no layer; it is posted only from the bar branch, where bar is
 * set.
 */
package app.steps;

import android.view.View;

class ResetLayerRunnable implements Runnable {
    final ProgressAnimator progressAnimator;

    ResetLayerRunnable(ProgressAnimator progressAnimator) {
        this.progressAnimator = progressAnimator;
    }

    @Override
    public void run() {
        progressAnimator.bar.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
