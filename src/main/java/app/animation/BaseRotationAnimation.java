package app.animation;

import android.view.View;

import v.c_2;
import v.f_2;

/**
 * 定义转动
 */
public abstract class BaseRotationAnimation extends f_2 {

    public BaseRotationAnimation() {

    }

    abstract public boolean isRunning(View view, float angle, long startTime, c_2 targetState);

    public float computeRotation(
            float dangle,
            long startTime,
            View target,
            c_2 targetState) {

        a.c(dangle, g);
        float[] g = this.g;
        float frequency = g[1];
        // A zero frequency stops the rotation and returns the fixed value held in g[2].
        if (frequency == 0.0F) {
            h = false;
            return g[2];
        } else {
            if (Float.isNaN(j)) {
                throw null;
            }else {
                // The phase moves by the elapsed nanoseconds times the frequency and stays in [0,
                // 1); for example 0.5 s at 3 Hz moves it by 1.5, leaving 0.5.
                j = (float) (((double) j + (double) (startTime - i) * 1.0E-9D * (double) frequency) % 1.0D);
                throw null;
            }
        }
    }

    public static class RotateTowardsAnimation extends BaseRotationAnimation {

        public RotateTowardsAnimation() {
            super();
        }

        public boolean isRunning(View target, float angle, long timeDelta, c_2 targetState) {
            return h;
        }

        /**
         * 发生转动
         */
        public boolean rotateTowards(View target, c_2 targetState, float angle, long timeDelta, double dx, double dy) {
            float computedRotation = this.computeRotation(angle, timeDelta, target, targetState);
            // The angle of the vector (dx, dy) in degrees plus the computed offset; for dx = 0 and
            // dy = 1 that is 90 degrees.
            target.setRotation((float) Math.toDegrees(Math.atan2(dy, dx)) + computedRotation);
            return h;
        }
    }
}
