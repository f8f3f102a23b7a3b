/*
 * Fades a view in or out through its alpha and sets the requested visibility at the matching end
 * of the fade.
 */
package app.ui.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class VisibilityAnimator {
    /**
     * 将目标视图的可见性切换为指定值
     * @param view 目标视图
     * @param visibility 值有：VISIBLE INVISIBLE GONE
     */
    public static void animateToVisibility(final View view,
                                           final int visibility, boolean isAnimated) {
        // When isAnimated is false the fade has zero length, and the same listener still sets the
        // visibility.
        final long duration = isAnimated ? 300 : 0;
        ViewPropertyAnimator animator = view.animate();
        // Cancelling stops any earlier fade on this view before the new listener replaces the old
        // one.
        animator.cancel();
        animator.alpha(visibility == View.VISIBLE ? 1 : 0)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        // The view is shown at the start so the fade-in can be seen rising from
                        // alpha 0.
                        if (visibility == View.VISIBLE) {
                            view.setVisibility(visibility);
                        }
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Hiding waits for the fade-out to finish; otherwise the view would
                        // disappear at once.
                        if (visibility == View.INVISIBLE || visibility == View.GONE) {
                            view.setVisibility(visibility);
                        }
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        // A fade-out cut short by a later call still leaves the view hidden; a
                        // following fade-in shows it again when it starts.
                        if (visibility == View.INVISIBLE || visibility == View.GONE) {
                            view.setVisibility(visibility);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }
                })
                .start();
    }
}
