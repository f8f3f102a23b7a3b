/*
 * Builds a Fotoapparat camera bound to a given CameraView. A mode flag picks the lens, and any
 * camera error is reported to the user as a toast.
 */
package app.text2;

import android.app.Activity;
import android.widget.Toast;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.view.CameraView;

public class CameraFactory {

    public static Fotoapparat createCamera(Activity activity, CameraView cameraView, final int mode) {
        // A mode of exactly 1 selects the front lens. Every other value, including 0 and
        // negatives, selects the back lens.
        return Fotoapparat.builder(activity).into(cameraView)
                .lensPosition(mode == 1 ?
                        LensPositionSelectorsKt.front(): LensPositionSelectorsKt.back())
                .errorCallback(new CameraErrorListener() {
                    @Override
                    public void onError(CameraException exception) {
                        // The toast shows the exception's toString text, and the full stack trace
                        // is also written to the log.
                        Toast.makeText(activity, exception.toString(), Toast.LENGTH_LONG).show();
                        exception.printStackTrace();
                    }
                })
                .build();
    }


}
