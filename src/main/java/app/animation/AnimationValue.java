package app.animation;

/**
 * One frame of a page indicator selection animation, as the indicator drawer reads it. Colours are
 * ARGB; radii, strokes and coordinates are pixels. The plain value belongs to the item being
 * selected and the "reverse" value to the item being left.
 */
public interface AnimationValue {

    /** Colour of the item being selected. */
    int getColor();

    /** Colour of the item being left. */
    int getColorReverse();

    /** Radius of the item being selected. */
    int getRadius();

    /** Radius of the item being left. */
    int getRadiusReverse();

    /** Stroke width of the item being selected. */
    int getStroke();

    /** Stroke width of the item being left. */
    int getStrokeReverse();

    /** Main-axis start of the worm shape. */
    int getRectStart();

    /** Main-axis end of the worm shape. */
    int getRectEnd();

    /** Cross-axis size of the thin worm; cross-axis centre of the drop. */
    int getHeight();

    /** Main-axis centre of the drop. */
    int getWidth();

    /** Main-axis centre of the item being selected, for slide and swap. */
    int getCoordinate();

    /** Main-axis centre of the item being left, for swap. */
    int getCoordinateReverse();
}
