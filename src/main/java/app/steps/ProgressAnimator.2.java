package app.steps;

import android.animation.ObjectAnimator;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Animates a circular seek bar's progress from its current value to a target over 600 ms, using a
 * hardware layer while it runs.
 */
public class ProgressAnimator implements Runnable {
    public final CircularSeekBar seekBar;
    public final int target;

    public ProgressAnimator(StepsCardHolder stepsCardHolder, CircularSeekBar seekBar, int target) {
       this.seekBar = seekBar;
       this.target = target;

    }

    @Override
    public void run() {
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, used only for the duration of the animation.
        seekBar.setLayerType(2, null);
        ObjectAnimator animation = ObjectAnimator.ofFloat(seekBar, "progress", seekBar.getProgress(), (float) target);
        animation.setDuration(600);
        animation.start();
        animation.setAutoCancel(true);
        // Resets the layer 100 ms after the 600 ms animation ends.
        seekBar.postDelayed(new LayerResetTask(this), 700);
    }
}
