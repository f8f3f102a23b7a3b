/*
 * Adapts the platform orientation callback to a Kotlin function: raw degrees are forwarded only
 * while the sensor can detect orientation.
 */
package orientation;

import android.content.Context;
import android.view.OrientationEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class DeviceOrientationListener extends OrientationEventListener {
    public Function1<? super Integer, Unit> orientationChanged;

    public DeviceOrientationListener(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Must be called before enable; a reading that arrives with no listener set throws an
     * uninitialized-property exception.
     */
    public final void setListener(Function1<? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.orientationChanged = listener;
    }

    /**
     * Raw degrees may be ORIENTATION_UNKNOWN (-1) when the device lies flat, and these are
     * forwarded too.
     */
    public void onOrientationChanged(int orientation) {
        if (canDetectOrientation()) {
            Function1<? super Integer, Unit> listener = this.orientationChanged;
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orientationChanged");
            }
            listener.invoke(Integer.valueOf(orientation));
        }
    }
}
