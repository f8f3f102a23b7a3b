package app.steps;

import android.animation.ObjectAnimator;
import android.view.View;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import me.tankery.lib.circularseekbar.CircularSeekBar;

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
/**
 * Animates a circular seek bar's progress from its current value to a target over 600 ms, using a
 * hardware layer while it runs.
 */
    public final CircularSeekBar seekBar;
    public final int target;

    public ProgressAnimator(StepsCardHolder stepsCardHolder, CircularSeekBar seekBar, int target) {
       this.seekBar = seekBar;
       this.target = target;

    }
}
