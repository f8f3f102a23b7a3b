/*
 * Holds a final width and height compared by value, so equal sizes match as map or set keys; the
 * constructor accepts any values, including zero or negative ones.
 */
package parameter;

/**
 * A picture or preview size in pixels.
 */
public final class Resolution {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Resolution)) return false;
        Resolution other = (Resolution) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // For example, 640x480 hashes to 20320 while 480x640 hashes to 15520, so a size and its
        // rotation hash differently.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return "Resolution(width=" + width + ", height=" + height + ")";
    }
}
