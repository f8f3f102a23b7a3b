// Stand-in for Fotoapparat's CameraErrorListener (not the real library).
package io.fotoapparat.error;

import io.fotoapparat.exception.camera.CameraException;

/** Told when the camera fails; called on the main thread. */
public interface CameraErrorListener {
    void onError(CameraException exception);
}
