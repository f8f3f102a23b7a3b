// Stand-in for Fotoapparat's Fotoapparat (not the real library).
package io.fotoapparat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;

/**
 * A camera session shown in a {@link CameraView}. This build has no camera implementation: start
 * reports an error to the error listener and photos come back empty.
 */
public class Fotoapparat {

    private final CameraView cameraView;
    private final LensPosition lensPosition;
    private final CameraErrorListener errorListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Fotoapparat(Builder builder) {
        this.cameraView = builder.cameraView;
        this.lensPosition = builder.lensPosition;
        this.errorListener = builder.errorListener;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void start() {
        if (errorListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                errorListener.onError(new CameraException("No " + lensPosition.name().toLowerCase() + " camera is available in this build."));
            }
        });
    }

    public void stop() {
    }

    /** Takes a photo; as there is no camera, the photo is always missing. */
    public PhotoResult capture() {
        return new PhotoResult(null);
    }

    /** Builds a {@link Fotoapparat}. */
    public static class Builder {

        private final Context context;
        private CameraView cameraView;
        private LensPosition lensPosition = LensPosition.BACK;
        private CameraErrorListener errorListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder into(CameraView cameraView) {
            this.cameraView = cameraView;
            return this;
        }

        public Builder lensPosition(LensPosition lensPosition) {
            this.lensPosition = lensPosition;
            return this;
        }

        public Builder errorCallback(CameraErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Fotoapparat build() {
            if (cameraView == null) {
                throw new IllegalStateException("A CameraView is required");
            }
            return new Fotoapparat(this);
        }
    }
}
