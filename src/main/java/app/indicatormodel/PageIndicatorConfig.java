package app.indicatormodel;

import app.animation2.AnimationType;

/**
 * Shared state of a page indicator: item count and size, colours, animation settings, positions
 * and the measured view size. The attribute parser fills it, and the measurer and renderer read it.
 */
public class PageIndicatorConfig {

    private int count;
    private int radius;
    private int padding;
    private int strokeWidth;
    private float scaleFactor;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int width;
    private int height;
    private int unselectedColor;
    private int selectedColor;
    private long animationDuration;
    private boolean interactiveAnimation;
    private boolean autoVisibility;
    private boolean dynamicCount;
    private int selectedPosition;
    private int interactivePosition;
    private int requestedPosition;
    private int lastPosition;
    private int viewPagerId;
    private Orientation orientation = Orientation.HORIZONTAL;
    private AnimationType animationType = AnimationType.NONE;
    private RtlMode rtlMode = RtlMode.Off;

    /** Number of items. */
    public int getCount() {
        return count;
    }

    /** Sets the number of items. */
    public void setCount(int count) {
        this.count = count;
    }

    /** Item radius in pixels. */
    public int getRadius() {
        return radius;
    }

    /** Sets the item radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Space between two items in pixels. */
    public int getPadding() {
        return padding;
    }

    /** Sets the space between two items in pixels. */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /** Stroke width of the items in pixels; 0 unless the animation is FILL. */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** Sets the stroke width of the items in pixels. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** Size factor of unselected items for the scale animations, in [0.3, 1]. */
    public float getScaleFactor() {
        return scaleFactor;
    }

    /** Sets the size factor of unselected items for the scale animations. */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /** Left padding of the view in pixels. */
    public int getPaddingLeft() {
        return paddingLeft;
    }

    /** Top padding of the view in pixels. */
    public int getPaddingTop() {
        return paddingTop;
    }

    /** Right padding of the view in pixels. */
    public int getPaddingRight() {
        return paddingRight;
    }

    /** Bottom padding of the view in pixels. */
    public int getPaddingBottom() {
        return paddingBottom;
    }

    /** Stores the measured view width. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Stores the measured view height. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Colour of unselected items. */
    public int getUnselectedColor() {
        return unselectedColor;
    }

    /** Sets the colour of unselected items. */
    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    /** Colour of the selected item. */
    public int getSelectedColor() {
        return selectedColor;
    }

    /** Sets the colour of the selected item. */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /** Sets the selection animation duration in milliseconds. */
    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /** Whether the animation follows the pager's scroll offset. */
    public boolean isInteractiveAnimation() {
        return interactiveAnimation;
    }

    /** Sets whether the animation follows the pager's scroll offset. */
    public void setInteractiveAnimation(boolean interactiveAnimation) {
        this.interactiveAnimation = interactiveAnimation;
    }

    /** Sets whether the indicator hides itself when there is at most one page. */
    public void setAutoVisibility(boolean autoVisibility) {
        this.autoVisibility = autoVisibility;
    }

    /** Sets whether the count follows the pager adapter's changes. */
    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /** Index of the selected item. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects an item; the one selected before becomes the last position. */
    public void setSelectedPosition(int selectedPosition) {
        this.lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
    }

    /** Index of the item being selected while an interactive animation runs. */
    public int getInteractivePosition() {
        return interactivePosition;
    }

    /** Sets the item being selected while an interactive animation runs. */
    public void setInteractivePosition(int interactivePosition) {
        this.interactivePosition = interactivePosition;
    }

    /** Sets the item a caller asked to select. */
    public void setRequestedPosition(int requestedPosition) {
        this.requestedPosition = requestedPosition;
    }

    /** Index of the item selected before the current one. */
    public int getLastPosition() {
        return lastPosition;
    }

    /** Sets the id of the ViewPager the indicator follows. */
    public void setViewPagerId(int viewPagerId) {
        this.viewPagerId = viewPagerId;
    }

    /** Layout direction of the items. */
    public Orientation getOrientation() {
        return orientation;
    }

    /** Sets the layout direction of the items; null means horizontal. */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation != null ? orientation : Orientation.HORIZONTAL;
    }

    /** Selection animation type. */
    public AnimationType getAnimationType() {
        return animationType;
    }

    /** Sets the selection animation type; null means NONE. */
    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType != null ? animationType : AnimationType.NONE;
    }

    /** Sets the right-to-left mode; null means Off. */
    public void setRtlMode(RtlMode rtlMode) {
        this.rtlMode = rtlMode != null ? rtlMode : RtlMode.Off;
    }
}
