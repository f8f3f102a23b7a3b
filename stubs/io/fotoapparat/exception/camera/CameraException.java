// Stand-in for Fotoapparat's CameraException (not the real library).
package io.fotoapparat.exception.camera;

/** A camera failure. */
public class CameraException extends RuntimeException {

    public CameraException(String message) {
        super(message);
    }
}
