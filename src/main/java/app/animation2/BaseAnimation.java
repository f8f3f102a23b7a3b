/*
 * Base for animations that push computed values to an AnimationValueListener. The constructor
 * stores the listener and then calls the subclass's createAnimator, so that override runs before
 * the subclass's own field initializers do.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.ValueAnimator;

import animcontrol.ValueDispatcher.AnimationValueListener;

public abstract class BaseAnimation<T extends Animator> {
    public long duration = 350;

    public T animator;
    public AnimationValueListener updateListener;

    public BaseAnimation(AnimationValueListener listener) {
        updateListener = listener;
        animator = createAnimator();
    }

    public abstract T createAnimator();

    public BaseAnimation setDuration(long v) {
        duration = v;

        // Only a ValueAnimator gets the new duration pushed to it; any other animator, such as an
        // AnimatorSet, just has the value recorded in the field.
        if (animator instanceof ValueAnimator) {
            animator.setDuration(v);
        }

        return this;
    }

    public abstract BaseAnimation setProgress(float v);

    public void cancel() {
        if (animator != null && animator.isStarted()) {
            // end() jumps the animator to its final values rather than freezing it where it is.
            animator.end();
        }
    }

    public void start() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }
}
