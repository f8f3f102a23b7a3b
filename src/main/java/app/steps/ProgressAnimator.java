/*
 * Animates a progress widget from its current value to a target over 600 ms. The widget is either
 * a RoundCornerProgressBar or a CircularSeekBar, depending on which constructor built it; the
 * other widget field stays null and run branches on seekBar. The view gets a hardware layer for
 * the animation, and a reset task is posted 700 ms later, after the animation has ended.
 */
package app.steps;

import android.animation.ObjectAnimator;
import android.view.View;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import me.tankery.lib.circularseekbar.CircularSeekBar;

class ProgressAnimator implements Runnable {
    final RoundCornerProgressBar bar;

    final int progress;

    public final CircularSeekBar seekBar;
    public final int target;

    ProgressAnimator(StepsCard stepsCard, RoundCornerProgressBar chart, int progress) {
        bar = chart;
        this.progress = progress;
        this.seekBar = null;
        this.target = progress;
    }

    public ProgressAnimator(StepsCardHolder stepsCardHolder, CircularSeekBar seekBar, int target) {
        this.bar = null;
        this.progress = target;
        this.seekBar = seekBar;
        this.target = target;
    }

    @Override
    public void run() {
        if (seekBar != null) {
            seekBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // setAutoCancel makes a newer animator on the same view and property cancel this one,
            // so quick rebinds do not run two animations at once.
            ObjectAnimator seekAnimation = ObjectAnimator.ofFloat(seekBar, "progress", seekBar.getProgress(), target);
            seekAnimation.setDuration(600);
            seekAnimation.setAutoCancel(true);
            seekAnimation.start();
            seekBar.postDelayed(new LayerResetTask(this), 700);
            return;
        }
        bar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animation = ObjectAnimator.ofFloat(bar, "progress", bar.getProgress(), progress);
        animation.setDuration(600);
        animation.start();
        animation.setAutoCancel(true);
        bar.postDelayed(new ResetLayerRunnable(this), 700);
    }
}
