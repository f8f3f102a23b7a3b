package animvalue;

/**
 * Current size of a shape animation, in pixels.
 */
public class ShapeState {

    public int width;
    public int height;
    public int radius;

    /** Current width. */
    public int getWidth() {
        return width;
    }

    /** Sets the current width. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Current height. */
    public int getHeight() {
        return height;
    }

    /** Sets the current height. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Current corner radius. */
    public int getRadius() {
        return radius;
    }

    /** Sets the current corner radius. */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
