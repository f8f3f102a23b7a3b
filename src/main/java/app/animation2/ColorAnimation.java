/*
 * Animates a pair of ARGB colors in opposite directions and reports both through the listener as
 * one ColorState. setColors installs two int holders on the single ValueAnimator, one running
 * start to end and one end to start. On each frame, applyColors reads both back by property name.
 * setProgress seeks to duration times progress, so the color can follow a progress fraction
 * instead of only running through start().
 */
package app.animation2;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import animcontrol.ValueDispatcher.AnimationValueListener;
import animvalue.ColorState;

public class ColorAnimation extends BaseAnimation<ValueAnimator> {

    public int colorStart;
    public int colorEnd;
    public ColorState colors = new ColorState();



    public ColorAnimation(AnimationValueListener animationValueListener) {
        super(animationValueListener);
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator a = new ValueAnimator();
        // The fixed 350 matches the default duration field; a later setDuration call replaces it.
        a.setDuration(350);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyColors(animation);
            }
        });

        return a;
    }

    public PropertyValuesHolder createColorHolder(boolean reverse) {

        int startColor;
        int endColor;
        String property;

        if (!reverse) {
            property = "ANIMATION_COLOR";
            startColor = colorStart;
            endColor = colorEnd;
        } else {
            property = "ANIMATION_COLOR_REVERSE";
            startColor = colorEnd;
            endColor = colorStart;
        }

        PropertyValuesHolder colorHolder = PropertyValuesHolder.ofInt(property, startColor, endColor);
        // Without ArgbEvaluator the packed int would be interpolated as one plain number, mixing
        // the channels together.
        colorHolder.setEvaluator(new ArgbEvaluator());

        return colorHolder;
    }

    public ColorAnimation setColors(int start, int end) {
        // Holders are rebuilt only when start or end differs from the stored pair. Because
        // colorStart and colorEnd begin at 0, a first call with 0 and 0 installs nothing, and
        // setProgress then skips seeking.
        if (animator != null && isColorChanged(start, end)) {

            colorStart = start;
            colorEnd = end;

            PropertyValuesHolder ph = createColorHolder(false);
            PropertyValuesHolder phR = createColorHolder(true);
            animator.setValues(ph, phR);
        }

        return this;
    }
    
    public final boolean isColorChanged(int start, int end) {

        if (colorStart != start) {
            return true;
        } else if (colorEnd != end) {
            return true;
        }

        return false;
    }

    public final void applyColors(ValueAnimator animation) {
        // Both names must match the ones used in createColorHolder; the reversed value becomes the
        // end color.
        int color = (int) animation.getAnimatedValue("ANIMATION_COLOR");
        int revertedColor = (int) animation.getAnimatedValue("ANIMATION_COLOR_REVERSE");

        colors.setStartColor(color);
        colors.setEndColor(revertedColor);

        if (updateListener != null) {
            updateListener.onValueChanged(colors);
        }
    }

    @Override
    public ColorAnimation setProgress(float progress) {
        if (animator != null) {
            // Example: with duration 350 and progress 0.5, playTime is 175 ms.
            long playTime = (long) (duration * progress);
            // Only seek once the color values have been set
            if (animator.getValues() != null && animator.getValues().length > 0) {
                animator.setCurrentPlayTime(playTime);
            }
        }

        return this;
    }

}
