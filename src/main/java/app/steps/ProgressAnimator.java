package app.steps;

import android.animation.ObjectAnimator;
import android.view.View;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * Animates the bar's "progress" property over 600 ms on a hardware layer, then resets the layer
 * after 700 ms, just after the animation ends.
 */
class ProgressAnimator implements Runnable {
    final RoundCornerProgressBar bar;

    final int progress;

    ProgressAnimator(StepsCard stepsCard, RoundCornerProgressBar chart, int progress) {
        bar = chart;
        this.progress = progress;
    }

    @Override
    public void run() {
        bar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animation = ObjectAnimator.ofFloat(bar, "progress", bar.getProgress(), progress);
        animation.setDuration(600);
        animation.start();
        // Auto-cancel stops another progress animation running on the same bar.
        animation.setAutoCancel(true);
        bar.postDelayed(new ResetLayerRunnable(this), 700);
    }
}
