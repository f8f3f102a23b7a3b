/*
 * A LinearLayoutManager for picker-style RecyclerViews that shrinks children, and can fade them,
 * by their distance from the horizontal centre. After each horizontal scroll it recomputes the
 * scale of every visible child. When scrolling stops, it reports the child with the largest scale
 * to centerItemListener.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Fraction of size lost at maxDistance and beyond; 0.66 leaves the farthest children at 0.34.
     */
    public float maxScaleDrop;
    /**
     * Fraction of half the width over which the scale falls. scaleDistance and the width must be
     * above zero, because a zero maxDistance makes the scale 0/0, which is NaN.
     */
    public float scaleDistance;
    public boolean fadeEnabled;
    /**
     * Public field with no setter here; assign it directly to get idle callbacks.
     */
    public OnCenterItemListener centerItemListener;

    public interface OnCenterItemListener {
        void onItemCentered(View view);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        maxScaleDrop = 0.66f;
        scaleDistance = .9f;
        fadeEnabled = true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // For any orientation other than horizontal, scrollHorizontallyBy returns 0 without calling super.
        if (getOrientation() != HORIZONTAL) {
            return 0;
        }

        // The parent scrolls and lays out first, so the decorated positions read below are already
        // the new ones.
        int result = super.scrollHorizontallyBy(dx, recycler, state);

        float midpoint = getWidth() / 2.f;
        float maxDistance = scaleDistance * midpoint;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint =
                    (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
            float distance = Math.min(maxDistance, Math.abs(midpoint - childMidpoint));
            // Scale falls linearly from 1 at the midpoint to 1 - maxScaleDrop at maxDistance and beyond.
            // With the defaults and midpoint 500, maxDistance is 450, and a child 225 off centre gets 0.67.
            float scale = 1 + (-1 * maxScaleDrop) * distance / maxDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);

            if (fadeEnabled) {
                // Alpha follows the scale, from 1 at the centre down to 1 - maxScaleDrop.
                child.setAlpha(scale);
            }
        }

        return result;
    }

    /**
     * These setters affect only later scrolls; children keep their current scale and alpha until
     * the next horizontal scroll.
     */
    public void setFadeEnabled(boolean fade) {
        fadeEnabled = fade;
    }

    public void setMaxScaleDrop(float scale) {
        maxScaleDrop = scale;
    }

    public void setScaleDistance(float distance) {
        scaleDistance = distance;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (centerItemListener != null) {

                // Uses the scaleY left by the last scrollHorizontallyBy call. On ties the lower index is kept.
                float largestScale = 0f;
                int centerItemIndex = 0;

                for (int i = 0; i < getChildCount(); i++) {
                    if (largestScale < getChildAt(i).getScaleY()) {
                        largestScale = getChildAt(i).getScaleY();
                        centerItemIndex = i;
                    }
                }

                // With no children, getChildAt(0) is null and the listener receives null.
                centerItemListener.onItemCentered(getChildAt(centerItemIndex));
            }
        }
    }
}
