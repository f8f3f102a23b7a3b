package camera;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import orientation.Orientation;
import orientation.OrientationConverterKt;

/**
 * The device the camera runs on; reports the current screen rotation as an Orientation.
 */
public class CameraDevice {
    public final Context context;

    public CameraDevice(Context context) {
        this.context = context;
    }

    /**
     * Returns the rotation of the default display; Portrait0 when no display is available.
     */
    public Orientation getCameraOrientation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        int rotation = display != null ? display.getRotation() : Surface.ROTATION_0;
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return OrientationConverterKt.toOrientation(degrees);
    }
}
