// Stand-in for MPAndroidChart's MPPointF (not the real library).
package com.github.mikephil.charting.utils;

/** A mutable float point; instances are plain objects, not pooled. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static MPPointF getInstance(MPPointF copy) {
        return new MPPointF(copy.x, copy.y);
    }

    /** Nothing to give back: this stand-in keeps no pool. */
    public static void recycleInstance(MPPointF instance) {
    }
}
