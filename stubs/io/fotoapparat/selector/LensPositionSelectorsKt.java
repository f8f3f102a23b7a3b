// Stand-in for Fotoapparat's lens position selectors (not the real library).
package io.fotoapparat.selector;

import io.fotoapparat.characteristic.LensPosition;

/** Picks the lens a camera session should use. */
public final class LensPositionSelectorsKt {

    private LensPositionSelectorsKt() {
    }

    public static LensPosition front() {
        return LensPosition.FRONT;
    }

    public static LensPosition back() {
        return LensPosition.BACK;
    }
}
