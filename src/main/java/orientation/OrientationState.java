/*
 * An immutable pair of device and screen orientations with value equality. OrientationManager uses
 * this equality to detect whether a new reading changes anything.
 */
package orientation;

import kotlin.jvm.internal.Intrinsics;

public final class OrientationState {

    /**
     * Both fields are non-null, enforced by the constructor checks.
     */
    public final Orientation deviceOrientation;
    public final Orientation screenOrientation;

    public OrientationState(Orientation deviceOrientation, Orientation screenOrientation) {
        Intrinsics.checkNotNullParameter(deviceOrientation, "deviceOrientation");
        Intrinsics.checkNotNullParameter(screenOrientation, "screenOrientation");
        this.deviceOrientation = deviceOrientation;
        this.screenOrientation = screenOrientation;
    }

    public final Orientation getDeviceOrientation() {
        return this.deviceOrientation;
    }

    public final Orientation getScreenOrientation() {
        return this.screenOrientation;
    }

    /**
     * Equal only when both orientations are equal, by each Orientation's own equals.
     */
    public boolean equals(Object other) {
        return this == other || ((other instanceof OrientationState) && Intrinsics.areEqual(this.deviceOrientation, ((OrientationState) other).deviceOrientation) && Intrinsics.areEqual(this.screenOrientation, ((OrientationState) other).screenOrientation));
    }

    /**
     * Computed as 31 times the device hash plus the screen hash, consistent with equals, so equal
     * states hash alike.
     */
    public int hashCode() {
        Orientation orientation = this.deviceOrientation;
        int result = 0;
        int hashCode = (orientation != null ? orientation.hashCode() : 0) * 31;
        Orientation orientation2 = this.screenOrientation;
        if (orientation2 != null) {
            result = orientation2.hashCode();
        }
        return hashCode + result;
    }

    public String toString() {
        return "OrientationState(deviceOrientation=" + this.deviceOrientation + ", screenOrientation=" + this.screenOrientation + ")";
    }
}
