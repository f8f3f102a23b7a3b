/*
 * Copies an android Camera.Size's width and height, in that order, into a new Resolution and
 * rejects a null size.
 */
package converter;

import kotlin.jvm.internal.Intrinsics;
import android.hardware.Camera;


import parameter.Resolution;

public final class CameraSizeKt {
    public static final Resolution toSize(Camera.Size receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return new Resolution(receiver$0.width, receiver$0.height);
    }
}
