package app.indicatorutils;

import app.animation2.AnimationType;
import app.indicatormodel.Orientation;
import app.indicatormodel.PageIndicatorConfig;

/**
 * Item centres of a page indicator, laid out as PageIndicatorMeasurer sizes it: each item takes
 * 2 * radius + 2 * stroke on the main axis, with the item padding between two items.
 */
public final class PageIndicatorCoordinates {

    private PageIndicatorCoordinates() {
    }

    /**
     * Centre x of the item at position.
     */
    public static int getX(PageIndicatorConfig config, int position) {
        if (config == null) {
            return 0;
        }
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            return mainAxisCenter(config, position) + config.getPaddingLeft();
        }
        return crossAxisCenter(config) + config.getPaddingLeft();
    }

    /**
     * Centre y of the item at position.
     */
    public static int getY(PageIndicatorConfig config, int position) {
        if (config == null) {
            return 0;
        }
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            return crossAxisCenter(config) + config.getPaddingTop();
        }
        return mainAxisCenter(config, position) + config.getPaddingTop();
    }

    /**
     * Index of the item whose cell holds the point, the padding between items split evenly
     * between its neighbours; -1 when the point is outside every item.
     */
    public static int findClickedIndex(PageIndicatorConfig config, float x, float y) {
        if (config == null) {
            return -1;
        }
        boolean horizontal = config.getOrientation() == Orientation.HORIZONTAL;
        float main = horizontal ? x - config.getPaddingLeft() : y - config.getPaddingTop();
        float cross = horizontal ? y - config.getPaddingTop() : x - config.getPaddingLeft();

        if (cross < 0 || cross > crossAxisExtent(config)) {
            return -1;
        }

        int halfCell = config.getRadius() + config.getStrokeWidth();
        float halfGap = config.getPadding() / 2f;
        for (int position = 0; position < config.getCount(); position++) {
            int center = mainAxisCenter(config, position);
            if (main >= center - halfCell - halfGap && main < center + halfCell + halfGap) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Main-axis centre of an item, without the view padding.
     */
    private static int mainAxisCenter(PageIndicatorConfig config, int position) {
        int cell = config.getRadius() * 2 + config.getStrokeWidth() * 2;
        return position * (cell + config.getPadding()) + cell / 2;
    }

    /**
     * Cross-axis size of the item row, doubled for the drop animation.
     */
    private static int crossAxisExtent(PageIndicatorConfig config) {
        int extent = config.getRadius() * 2 + config.getStrokeWidth();
        if (config.getAnimationType() == AnimationType.DROP) {
            extent *= 2;
        }
        return extent;
    }

    /**
     * Cross-axis centre of the items, without the view padding.
     */
    private static int crossAxisCenter(PageIndicatorConfig config) {
        return crossAxisExtent(config) / 2;
    }
}
