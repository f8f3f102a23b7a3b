/*
 * Maps a right-angle degree value to its Orientation singleton. 360 is treated like 0, and any
 * other value, such as 45 or -90, throws IllegalArgumentException.
 */
package orientation;

public final class OrientationConverterKt {
    public static final Orientation toOrientation(int degrees) {
        switch (degrees) {
            case 0:
            case 360:
                return Orientation.Vertical.Portrait0.INSTANCE;
            case 90:
                return Orientation.Horizontal.Landscape90.INSTANCE;
            case 180:
                return Orientation.Vertical.Portrait180.INSTANCE;
            case 270:
                return Orientation.Horizontal.Landscape270.INSTANCE;
            default:
                throw new IllegalArgumentException("Cannot convert " + degrees + " to absolute Orientation.");
        }
    }
}
