/*
 * Draws every indicator item onto a canvas and turns touch releases into page-click callbacks,
 * reading positions, count and animation type from the shared PageIndicatorConfig. draw asks
 * PageIndicatorCoordinates for each item's centre and hands it to drawItem, which positions the
 * PageIndicatorDrawer and chooses between a basic and an animated draw. The animated path needs an
 * AnimationValue supplied through setAnimationValue; until one is set, every item is drawn basic.
 */
package app.pageindicator;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.animation2.AnimationType;

import app.animation.AnimationValue;
import app.indicatormodel.PageIndicatorConfig;
import app.indicatordraw.PageIndicatorDrawer;
import app.indicatorutils.PageIndicatorCoordinates;

public class PageIndicatorRenderer {

    // Associated config
    public PageIndicatorConfig config;

    // Drawer
    public PageIndicatorDrawer drawer;

    // Animation values
    public AnimationValue animationValue;

    // Click listener
    public OnPageClickListener listener;

    // Constructor
    public PageIndicatorRenderer(PageIndicatorConfig config) {
        this.config = config;
        drawer = new PageIndicatorDrawer(config);
    }

    // Main UI render method
    public void draw(Canvas canvas) {
        int count = config.getCount();

        for (int position = 0; position < count; position++) {
            int x = PageIndicatorCoordinates.getX(config, position);
            int y = PageIndicatorCoordinates.getY(config, position);
            drawItem(canvas, position, x, y);
        }
    }

    /**
     * Only items taking part in the current transition count as selected: without interactive
     * animation these are the selected and last positions, with it the selected and interactive
     * positions. For example, non-interactive with selected 2 and last 1, items 1 and 2 take the
     * animated path and item 0 is drawn basic and unselected.
     */
    public final void drawItem(Canvas canvas, int position, int x, int y) {
        boolean isInteractiveAnimation = config.isInteractiveAnimation();
        int selectedPosition = config.getSelectedPosition();
        int selectingPosition = config.getInteractivePosition();
        int lastSelectedPosition = config.getLastPosition();

        // Check whether item is current selected item or "selecting" item when interactive animations enabled
        boolean isSelectedItem =
                (!isInteractiveAnimation && (position == selectedPosition || position == lastSelectedPosition))
                        | (isInteractiveAnimation && (position == selectedPosition || position == selectingPosition));

        // setupItem is called for every item, whichever draw path follows.
        drawer.setupItem(position, x, y);

        if (animationValue != null && isSelectedItem) {
            drawAnimated(canvas);
        } else {
            // No animation, just draw basic item
            drawer.drawBasic(canvas, isSelectedItem);
        }
    }

    /**
     * Dispatches on the configured animation type to the matching drawer method with the current
     * animationValue; NONE draws a plain selected item.
     */
    public final void drawAnimated(Canvas canvas) {
        AnimationType type = config.getAnimationType();

        switch (type) {
            case NONE:
                drawer.drawBasic(canvas, true);
                break;

            case COLOR:
                drawer.drawColor(canvas, animationValue);
                break;

            case SCALE:
                drawer.drawScale(canvas, animationValue);
                break;

            case WORM:
                drawer.drawWorm(canvas, animationValue);
                break;

            case SLIDE:
                drawer.drawSlide(canvas, animationValue);
                break;

            case FILL:
                drawer.drawFill(canvas, animationValue);
                break;

            case THIN_WORM:
                drawer.drawThinWorm(canvas, animationValue);
                break;

            case DROP:
                drawer.drawDrop(canvas, animationValue);
                break;

            case SWAP:
                drawer.drawSwap(canvas, animationValue);
                break;

            case SCALE_DOWN:
                drawer.drawScaleDown(canvas, animationValue);
                break;

            default:
                break;
        }
    }

    // Animation value setter
    public void setAnimationValue(AnimationValue value) {
        this.animationValue = value;
    }

    // Click listener
    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    // Click handling
    public void handleTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        // Only ACTION_UP is handled; down and move events are ignored, so a click is reported
        // once, where the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                notifyClickAt(event.getX(), event.getY());
        }
    }

    /**
     * No hit test runs without a listener, and a negative index from findClickedIndex is never
     * reported.
     */
    public final void notifyClickAt(float x, float y) {
        if (listener != null) {
            int clickedIndex = PageIndicatorCoordinates.findClickedIndex(config, x, y);
            if (clickedIndex >= 0) {
                listener.onPageClick(clickedIndex);
            }
        }

    }

    // Click listener contract
    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
