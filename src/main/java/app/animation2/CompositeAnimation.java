/*
 * Animates a shape's width, height and corner radius, and reports each change through the listener
 * as one shared ShapeState. setShapeSizes builds a fresh AnimatorSet of five int animators: width
 * runs for the full duration, while height and radius run for half of it and then run back during
 * the second half. Each child writes only its own property into shapeValues before sending the
 * whole state, so the listener always gets the latest value of all three. setProgress seeks each
 * child by hand rather than seeking the set.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import animcontrol.ValueDispatcher.AnimationValueListener;
import animvalue.ShapeState;

public class CompositeAnimation extends BaseAnimation<AnimatorSet> {

    public int widthStart;
    public int widthEnd;
    public int heightStart;
    public int heightEnd;
    public int radius;
    public ShapeState shapeValues = new ShapeState();

    public CompositeAnimation(AnimationValueListener animationValueListener) {
        super(animationValueListener);
    }

    @Override
    public AnimatorSet createAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /**
     * Returns the concrete type so calls can keep chaining. Call it before setShapeSizes: the set
     * is not a ValueAnimator, so the base method only stores the value, and children pick it up
     * when they are next built.
     */
    public CompositeAnimation setDuration2(long v) {
        super.setDuration(v);
        return this;
    }

    public final boolean isShapeChanged(int widthStart, int widthEnd, int heightStart, int heightEnd, int radius) {

        if (this.widthStart != widthStart) {
            return true;
        } else if (this.widthEnd != widthEnd) {
            return true;
        } else if (this.heightStart != heightStart) {
            return true;
        } else if (this.heightEnd != heightEnd) {
            return true;
        } else if (this.radius != radius) {
            return true;
        }

        return false;
    }

    public CompositeAnimation setShapeSizes(int widthStart, int widthEnd, int heightStart, int heightEnd, int radius) {
        if (isShapeChanged(widthStart, widthEnd, heightStart, heightEnd, radius)) {

            // A new set replaces the old one instead of being cleared, so children from the
            // previous shape do not remain in it.
            animator = createAnimator();

            this.widthStart = widthStart;
            this.widthEnd = widthEnd;
            this.heightStart = heightStart;
            this.heightEnd = heightEnd;
            this.radius = radius;

            // Example: radius 30 gives midRadius 20; radius 10 gives 6, because the cast truncates
            // 6.67.
            int midRadius = (int) (radius / 1.5);
            // Example: duration 350 or 351 both give durationHalf 175, so each height and radius
            // leg takes 175 ms.
            long durationHalf = duration / 2;

            ValueAnimator firstWidthAnimator = createPropertyAnimator(widthStart, widthEnd, duration, AnimationProperty.Width); //width
            ValueAnimator firstHeightAnimator = createPropertyAnimator(heightStart, heightEnd, durationHalf, AnimationProperty.Height); //height
            ValueAnimator firstRadiusAnimator = createPropertyAnimator(radius, midRadius, durationHalf, AnimationProperty.Radius); //radius

            ValueAnimator secondHeightAnimator = createPropertyAnimator(heightEnd, heightStart, durationHalf, AnimationProperty.Height); //height
            ValueAnimator secondRadiusAnimator = createPropertyAnimator(midRadius, radius, durationHalf, AnimationProperty.Radius); //radius

            // Width, the first height and the first radius start together. The second height and
            // radius start once the first height ends, which is the half-way point.
            animator.play(firstHeightAnimator).with(firstRadiusAnimator).with(firstWidthAnimator)
                    .before(secondHeightAnimator).before(secondRadiusAnimator);
        }

        return this;
    }

    public final ValueAnimator createPropertyAnimator(int start, int end, long duration, final AnimationProperty property) {
        ValueAnimator width = ValueAnimator.ofInt(start, end);
        width.setInterpolator(new AccelerateDecelerateInterpolator());
        width.setDuration(duration);
        width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyValue(animation, property);
            }
        });

        return width;
    }

    public final void applyValue(ValueAnimator animation, AnimationProperty property) {

        // Every child was created with ofInt, so the animated value is an Integer.
        int value = (int) animation.getAnimatedValue();

        switch (property) {
            case Width:
                shapeValues.setWidth(value);
                break;

            case Height:
                shapeValues.setHeight(value);
                break;

            case Radius:
                shapeValues.setRadius(value);
                break;
        }

        if (updateListener != null) {
            updateListener.onValueChanged(shapeValues);
        }
    }

    @Override
    public CompositeAnimation setProgress(float progress) {
        if (animator != null) {

            // Example: duration 350 and progress 0.8 give playTime 280.
            long playTime = (long) (duration * progress);
            boolean isFirst = true;
            for (Animator anim : animator.getChildAnimations()) {

                // The cast holds because setShapeSizes only adds ValueAnimators to the set.
                ValueAnimator valueAnimator = (ValueAnimator) anim;
                long time = valueAnimator.getDuration();

                // Animators after the first full-length one are offset by their own duration
                long childPlayTime = playTime;
                // Example with playTime 280: a 175 ms child that follows the full-length one seeks
                // to 105. At playTime 100 the same child would get -75 and be skipped.
                if (!isFirst) {
                    childPlayTime -= time;
                }

                // A negative time means this second-half child has not started yet, so it is left
                // untouched.
                if (childPlayTime < 0) {
                    continue;
                }

                // Clamping stops a half-length child at its end value once playTime passes it; for
                // example, playTime 280 on a 175 ms child seeks to 175.
                if (childPlayTime >= time) {
                    childPlayTime = time;
                }

                // Only seek once the animator's values have been set
                if (valueAnimator.getValues() != null && valueAnimator.getValues().length > 0) {
                    valueAnimator.setCurrentPlayTime(childPlayTime);
                }

                // Only a child at least as long as the whole duration ends the first group.
                // Shorter children seen before it keep isFirst true and are seeked without any
                // offset.
                if (isFirst && time >= duration) {
                    isFirst = false;
                }
            }
        }

        return this;
    }

    public enum AnimationProperty {
        Width,
        Height,
        Radius;
    }

}
