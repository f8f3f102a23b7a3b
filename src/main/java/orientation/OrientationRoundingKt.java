/*
 * Rounds to the nearest right angle mod 360; exactly 45 rounds down.
 */
package orientation;

public final class OrientationRoundingKt {
    public static final int roundToRightAngle(int degrees) {
        return ((((degrees / 90) + (degrees % 90 > 45 ? 1 : 0)) * 90) % 360);
    }
}
