// Stand-in for DecoView's SeriesItem (not the real library).
package com.hookedonplay.decoviewlib.charts;

import android.graphics.PointF;

/** One arc of a DecoView: its color, range, current value, line width and inset. */
public class SeriesItem {

    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float initialValue;
    private final float lineWidth;
    private final PointF inset;

    SeriesItem(Builder builder) {
        this.color = builder.color;
        this.minValue = builder.minValue;
        this.maxValue = builder.maxValue;
        this.initialValue = builder.initialValue;
        this.lineWidth = builder.lineWidth;
        this.inset = builder.inset;
    }

    public int getColor() {
        return color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public PointF getInset() {
        return inset;
    }

    /** Builds a {@link SeriesItem} of a color. */
    public static class Builder {

        private final int color;
        private float minValue;
        private float maxValue = 100f;
        private float initialValue;
        private float lineWidth = 30f;
        private PointF inset;

        public Builder(int color) {
            this.color = color;
        }

        /** Sets the range and the value shown, e.g. (0, goal, steps). */
        public Builder setRange(float minValue, float maxValue, float initialValue) {
            if (minValue >= maxValue) {
                throw new IllegalArgumentException("minValue must be less than maxValue");
            }
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        /** Moves the arc inwards by x and y pixels. */
        public Builder setInset(PointF inset) {
            this.inset = inset;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
