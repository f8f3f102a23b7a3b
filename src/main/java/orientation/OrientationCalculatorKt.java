/*
 * Combines two right-angle orientations into a third by modular degree arithmetic. A mirrored flag
 * flips the sign of one term, and the result is converted back through toOrientation.
 */
package orientation;

import kotlin.jvm.internal.Intrinsics;

public final class OrientationCalculatorKt {
    public static final Orientation calculateRotation(Orientation screenOrientation, Orientation cameraOrientation, boolean mirrored) {
        Intrinsics.checkNotNullParameter(screenOrientation, "screenOrientation");
        Intrinsics.checkNotNullParameter(cameraOrientation, "cameraOrientation");
        int screenDegrees = screenOrientation.getDegrees();
        int cameraDegrees = cameraOrientation.getDegrees();
        // Unmirrored is camera minus screen, e.g. camera 90 and screen 270 give 180; mirrored
        // negates the sum, e.g. camera 270 and screen 90 give 0.
        return OrientationConverterKt.toOrientation((mirrored ? (360 - ((cameraDegrees + screenDegrees) % 360)) % 360 : ((cameraDegrees - screenDegrees) + 360) % 360));
    }

    public static final Orientation calculateInverseRotation(Orientation deviceOrientation, Orientation cameraOrientation, boolean mirrored) {
        Intrinsics.checkNotNullParameter(deviceOrientation, "deviceOrientation");
        Intrinsics.checkNotNullParameter(cameraOrientation, "cameraOrientation");
        int deviceDegrees = deviceOrientation.getDegrees();
        int cameraDegrees = cameraOrientation.getDegrees();
        // Subtracting from 360 yields a value from 1 to 360, so a zero difference becomes 360,
        // which toOrientation maps to Portrait0.
        return OrientationConverterKt.toOrientation(360 - (mirrored ? (((cameraDegrees - deviceDegrees) + 360) % 360) : (cameraDegrees + deviceDegrees) % 360));
    }

    public static final Orientation calculateImageRotation(Orientation screenOrientation, Orientation cameraOrientation, boolean mirrored) {
        Intrinsics.checkNotNullParameter(screenOrientation, "screenOrientation");
        Intrinsics.checkNotNullParameter(cameraOrientation, "cameraOrientation");
        // Adding 720 keeps the sum positive before the modulo, e.g. mirrored screen 90 and camera
        // 270 give -90+720-270=360, which becomes 0.
        return OrientationConverterKt.toOrientation((((((screenOrientation.getDegrees() * (mirrored ? -1 : 1)) + 720) - cameraOrientation.getDegrees()) % 360)));
    }
}
