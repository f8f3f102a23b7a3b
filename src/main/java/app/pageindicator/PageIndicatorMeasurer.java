/*
 * Computes the indicator's measured size from the shared config and the parent's measure specs,
 * stores it back into the config through setWidth and setHeight, and returns it as a width/height
 * Pair. The content size comes from count, radius, stroke and spacing and is swapped for vertical
 * orientation. Padding and the spec mode are then applied to that content size.
 */
package app.pageindicator;

import android.util.Pair;
import android.view.View;

import app.animation2.AnimationType;

import app.indicatormodel.Orientation;
import app.indicatormodel.PageIndicatorConfig;

public class PageIndicatorMeasurer {

    public Pair<Integer, Integer> measure(PageIndicatorConfig config, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);

        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int count = config.getCount();
        int radius = config.getRadius();
        int stroke = config.getStrokeWidth();
        int spacing = config.getPadding();
        int paddingLeft = config.getPaddingLeft();
        int paddingTop = config.getPaddingTop();
        int paddingRight = config.getPaddingRight();
        int paddingBottom = config.getPaddingBottom();
        int topRadius = radius * 2;
        Orientation orientation = config.getOrientation();

        int width = 0;
        int height = 0;

        // For 3 dots with radius 6, stroke 1 and spacing 8: width = 12*3 + 1*2*3 + 8*2 = 58 and
        // height = 12 + 1 = 13; with zero items both stay 0 before padding.
        if (count != 0) {
            width = topRadius * count + stroke * 2 * count + spacing * (count - 1);
            height = topRadius + stroke;
            if (orientation != Orientation.HORIZONTAL) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        }
        // DROP doubles the size across the row, e.g. height 13 becomes 26 in a horizontal layout,
        // or width doubles in a vertical one.
        if (config.getAnimationType() == AnimationType.DROP) {
            if (orientation == Orientation.HORIZONTAL) {
                height = height * 2;
            } else {
                width = width * 2;
            }
        }

        width += paddingLeft + paddingRight;
        height += paddingTop + paddingBottom;

        // EXACTLY forces the spec size, AT_MOST caps the computed size at it, and UNSPECIFIED
        // keeps the computed size.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            // Wrap content
            if (widthMode == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        } else {
            // Match parent
            width = widthSize;
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            // Wrap content
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        } else {
            // Match parent
            height = heightSize;
        }

        if (width < 0) {
            width = 0;
        }

        if (height < 0) {
            height = 0;
        }

        config.setWidth(width);
        config.setHeight(height);

        return new Pair<>(width, height);
    }
}
