// Stand-in for MPAndroidChart's BarEntry (not the real library).
package com.github.mikephil.charting.data;

/**
 * A bar: one y value, or a stack of y values whose sum is the bar's y. Negative stack values are
 * counted in the negative sum as magnitudes.
 */
public class BarEntry extends Entry {

    private float[] yVals;
    private float positiveSum;
    private float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        setVals(vals);
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        setVals(vals);
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) {
            for (float f : vals) {
                sum += f;
            }
        }
        return sum;
    }

    /** The stack values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    public void setVals(float[] vals) {
        yVals = vals;
        setY(sum(vals));
        positiveSum = 0f;
        negativeSum = 0f;
        if (vals != null) {
            for (float f : vals) {
                if (f <= 0f) {
                    negativeSum += Math.abs(f);
                } else {
                    positiveSum += f;
                }
            }
        }
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public float getPositiveSum() {
        return yVals == null ? Math.max(getY(), 0f) : positiveSum;
    }

    public float getNegativeSum() {
        return yVals == null ? Math.abs(Math.min(getY(), 0f)) : negativeSum;
    }
}
