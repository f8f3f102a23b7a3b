// Stand-in for MPAndroidChart's ChartAnimator (not the real library).
package com.github.mikephil.charting.animation;

/** Animation phases read by renderers; this stand-in does not animate, so both stay at 1 (fully shown). */
public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
