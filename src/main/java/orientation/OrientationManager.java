/*
 * Turns raw sensor degrees into OrientationState updates. The DeviceOrientationListener feeds an
 * inner handler, which rounds the degrees to a right angle and pairs the result with the camera
 * device's orientation. The caller's listener is notified only when that state differs from the
 * stored one. Callers must pass a listener through startListening, which also enables the sensor;
 * stopListening only disables it.
 */
package orientation;

import android.content.Context;

import camera.CameraDevice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class OrientationManager {
    public final DeviceOrientationListener rotationListener;
    public final CameraDevice device;
    public final Function1<Integer, Unit> internalListener;
    public Function1<? super OrientationState, Unit> listener;
    /**
     * Starts as Portrait0 with the device's camera orientation, so a first reading near 0 degrees
     * that matches it produces no callback.
     */
    public OrientationState orientationState;

    public OrientationManager(Context context, CameraDevice device) {
        this(new DeviceOrientationListener(context), device);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
    }

    public OrientationManager(DeviceOrientationListener rotationListener, CameraDevice device) {
        Intrinsics.checkNotNullParameter(rotationListener, "rotationListener");
        Intrinsics.checkNotNullParameter(device, "device");
        this.rotationListener = rotationListener;
        this.device = device;
        // Rounds the raw sensor degrees and notifies the listener only when the state changes
        final class OrientationChangeHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
            OrientationChangeHandler() {
                super(1);
            }

            public final void onDegreesChanged(int degrees) {
                // For example, 300 degrees rounds to 270 (Landscape270), and 46 rounds to 90.
                Orientation deviceOrientation = OrientationConverterKt.toOrientation(OrientationRoundingKt.roundToRightAngle(degrees));
                Orientation screenOrientation = OrientationManager.this.device.getCameraOrientation();
                OrientationState state = new OrientationState(deviceOrientation, screenOrientation);
                // Value equality on both fields suppresses repeat callbacks while readings stay
                // within one quadrant.
                if (!Intrinsics.areEqual(state, getOrientationState())) {
                    setOrientationState(state);
                    Function1<? super OrientationState, Unit> currentListener = OrientationManager.this.listener;
                    if (currentListener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                    }
                    currentListener.invoke(state);
                }
            }

            @Override
            public Unit invoke(Integer degrees) {
                onDegreesChanged(degrees.intValue());
                return Unit.INSTANCE;
            }
        }
        this.internalListener = new OrientationChangeHandler();
        this.orientationState = new OrientationState(Orientation.Vertical.Portrait0.INSTANCE, device.getCameraOrientation());
        // Wires the handler before any listening starts; readings are only delivered after enable
        // in startListening.
        this.rotationListener.setListener(this.internalListener);
    }

    public OrientationState getOrientationState() {
        return this.orientationState;
    }

    public void setOrientationState(OrientationState state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.orientationState = state;
    }

    public void startListening(Function1<? super OrientationState, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The listener is set before enabling, so the first sensor reading finds it.
        this.listener = listener;
        this.rotationListener.enable();
    }

    public void stopListening() {
        // The stored state and listener are kept, so a later start compares against the last
        // reported state.
        this.rotationListener.disable();
    }
}
