package app.animation;

import android.view.View;

import androidx.constraintlayout.motion.widget.KeyCache;
import androidx.constraintlayout.motion.widget.TimeCycleSplineSet;

/**
 * 定义转动
 */
public abstract class BaseRotationAnimation extends TimeCycleSplineSet {

    public BaseRotationAnimation() {

    }

    /**
     * The rotation offset at position dangle and time startTime (nanoseconds): the curve value times
     * the wave of the running phase plus the curve offset, as the superclass computes it.
     */
    public float computeRotation(
            float dangle,
            long startTime,
            View target,
            KeyCache targetState) {
        return get(dangle, startTime, target, targetState);
    }

    public static class RotateTowardsAnimation extends BaseRotationAnimation {

        public RotateTowardsAnimation() {
            super();
        }

        /** True while the cycle keeps the rotation changing. */
        @Override
        public boolean setProperty(View target, float angle, long timeDelta, KeyCache targetState) {
            return mContinue;
        }

        /**
         * 发生转动
         */
        public boolean rotateTowards(View target, KeyCache targetState, float angle, long timeDelta, double dx, double dy) {
            float computedRotation = this.computeRotation(angle, timeDelta, target, targetState);
            // The angle of the vector (dx, dy) in degrees plus the computed offset; for dx = 0 and
            // dy = 1 that is 90 degrees.
            target.setRotation((float) Math.toDegrees(Math.atan2(dy, dx)) + computedRotation);
            return mContinue;
        }
    }
}
