package app.graphics;

import android.graphics.Paint;

/**
 * Supplies the Paint to draw with, either the general one or one for a single item's bounds.
 */
public interface PaintProvider {

    /** The Paint used for ordinary drawing. */
    Paint getPaint();

    /** The Paint for the item at index drawn inside the given bounds, or null to use getPaint(). */
    Paint getPaint(int index, float left, float top, float right, float bottom);
}
