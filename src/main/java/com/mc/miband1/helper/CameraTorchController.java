/*
 * Drives the back camera's flash as a torch through camera2, with all camera work done on a lazily
 * created background HandlerThread. setTorch records the wanted state and posts previewRunnable,
 * and each run of updateTorchRequest does one setup step: open the device, create a capture
 * session on an off-screen SurfaceTexture, then submit a capture request with FLASH_MODE_TORCH.
 * The device and session callbacks post the next step when each asynchronous step finishes.
 * Turning off, an error or shutdown closes the device and releases the surfaces, and weakly held
 * listeners hear about errors, closes and availability changes.
 */
package com.mc.miband1.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CameraTorchController {
    /**
     * Name given to the HandlerThread that ensureHandler creates.
     */
    public static final String threadName = "d";
    /**
     * Wanted torch state, read and written under the controller's monitor; updateTorchRequest
     * combines it with its forceDisable argument to choose between setting up and tearing down.
     */
    public boolean torchOn;
    public final CameraManager cameraManager;
    /**
     * Listeners are held through WeakReference, so registering does not keep them alive; cleared
     * references are pruned by removeListener and dispatchCallback, and every access locks the
     * list itself rather than the controller.
     */
    public final ArrayList<WeakReference<TorchStateListener>> listeners = new ArrayList<>(1);
    /**
     * Looper of the background thread; camera callbacks, posted runnables and capture results run
     * on it. Null until ensureHandler runs and set back to null by the shutdown task.
     */
    public Handler backgroundHandler;
    /**
     * cameraDevice, previewRequest, surfaceTexture, surface and captureSession are built up step
     * by step by updateTorchRequest and reset together by clearCameraState; the first null field
     * among device, session and request marks the next step to run.
     */
    public CameraDevice cameraDevice;
    public CaptureRequest previewRequest;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public CameraCaptureSession captureSession;
    /**
     * Last availability seen for cameraId, kept so listeners hear about changes and not about
     * repeated reports.
     */
    public boolean cameraAvailable;
    /**
     * Back-facing flash camera found by startAvailabilityMonitoring; availability events for any
     * other id are ignored.
     */
    public String cameraId;

    public interface TorchStateListener {
        void onAvailabilityChanged(boolean cameraAvailable);

        void onCameraError();

        void onCameraClosed();
    }

    public CameraTorchController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * On open the device is stored and another update is posted, so the next pass creates the
     * session. Errors are handled for the current device, or for any device before one has been
     * stored; errors from an older device are ignored.
     */
    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            schedulePreviewUpdate();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (camera == cameraDevice || cameraDevice == null) {
                resetOnError();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnect of the current device notifies listeners that the camera closed, then
            // drops the references and surfaces without calling close on the device.
            if (cameraDevice == camera) {
                notifyCameraClosed();
                clearCameraState();
            }
        }
    };

    /**
     * Same pattern as the device callback: a configured session is stored and a further update is
     * posted so the next pass submits the torch request; a failure counts only for the current
     * session or when none is stored.
     */
    public final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            captureSession = session;
            schedulePreviewUpdate();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            if (captureSession == null || captureSession == session) {
                resetOnError();
            }
        }
    };

    /**
     * Runs one updateTorchRequest step with the current torchOn, on the background handler.
     */
    public final Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            updateTorchRequest(false);
        }
    };

    public final Runnable torchOffRunnable = new Runnable() {
        @Override
        public void run() {
            // This locks the controller, so it excludes setTorch.
            synchronized (CameraTorchController.this) {
                torchOn = false;
            }
            // Passing true tears the camera down even if setTorch(true) runs between the flag
            // reset and this call.
            updateTorchRequest(true);
            notifyCameraClosed();
        }
    };

    public final CameraManager.AvailabilityCallback availabilityCallback = new CameraManager.AvailabilityCallback() {
        // Detects the change under the controller lock but notifies outside it, so listener code
        // does not run while holding the monitor; for example reports of true then true give a
        // single notification.
        public final void updateAvailability(boolean isAvailable) {
            boolean notifyChanged = false;
            synchronized (CameraTorchController.this) {
                if (cameraAvailable != isAvailable) {
                    notifyChanged = true;
                }
                cameraAvailable = isAvailable;
            }
            if (notifyChanged) {
                notifyAvailabilityChanged(isAvailable);
            }
        }

        @Override
        public void onCameraAvailable(String id) {
            // The callback is registered only after cameraId is set, so this comparison limits
            // events to the flash camera.
            if (id.equals(cameraId)) {
                updateAvailability(true);
            }
        }

        @Override
        public void onCameraUnavailable(String id) {
            if (id.equals(cameraId)) {
                updateAvailability(false);
            }
        }
    };

    /**
     * Posts the teardown only while the torch is on, so nothing is queued when it is already off.
     */
    public void scheduleTorchOff() {
        boolean torchEnabled;
        synchronized (CameraTorchController.this) {
            torchEnabled = torchOn;
        }
        if (torchEnabled) {
            backgroundHandler.post(torchOffRunnable);
        }
    }

    /**
     * Creates the background thread first when needed, then posts the task.
     */
    public void postTask(Runnable task) {
        ensureHandler();
        backgroundHandler.post(task);
    }

    /**
     * Synchronized with the other torchOn accesses; setting the current value again does nothing,
     * and a change posts an update that either continues setup or tears down.
     */
    public synchronized void setTorch(boolean on) {
        if (torchOn != on) {
            torchOn = on;
            schedulePreviewUpdate();
        }
    }

    @SuppressLint("MissingPermission")
    public final void openCameraDevice() throws CameraAccessException {
        // Asynchronous: the opened device, an error or a disconnect arrives on deviceStateCallback
        // through backgroundHandler.
        cameraManager.openCamera(findFlashCameraId(), deviceStateCallback, backgroundHandler);
    }

    /**
     * The single output surface is a SurfaceTexture with texture name 0, not in single-buffer
     * mode, sized by chooseOutputSize; the configured session or a failure arrives on
     * sessionStateCallback.
     */
    public final void createCaptureSession() throws CameraAccessException {
        surfaceTexture = new SurfaceTexture(0, false);
        Size size = chooseOutputSize(cameraDevice.getId());
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        surface = new Surface(surfaceTexture);
        ArrayList<Surface> outputSurfaces = new ArrayList<>(1);
        outputSurfaces.add(surface);
        cameraDevice.createCaptureSession(outputSurfaces, sessionStateCallback, backgroundHandler);
    }

    /**
     * torchOffRunnable is posted before the closing task, and one looper runs posts in order, so
     * teardown comes first. Listeners are cleared synchronously before it runs, so its closed
     * notification reaches nobody. quitSafely lets messages already queued finish before the
     * thread ends.
     */
    public void shutdown() {
        scheduleTorchOff();
        clearListeners();
        cameraManager.unregisterAvailabilityCallback(availabilityCallback);
        postTask(new Runnable() {
            @Override
            public void run() {
                if (cameraDevice != null) {
                    cameraDevice.close();
                    clearCameraState();
                }
                synchronized (CameraTorchController.this) {
                    backgroundHandler.getLooper().quitSafely();
                    backgroundHandler = null;
                }
            }
        });
    }

    /**
     * Leaves every camera field null, so the next update starts again at openCameraDevice. The
     * Surface is released before its SurfaceTexture, and the null checks let this run more than
     * once.
     */
    public final void clearCameraState() {
        cameraDevice = null;
        captureSession = null;
        previewRequest = null;
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surface = null;
        surfaceTexture = null;
    }

    /**
     * While the torch is wanted, one call does one step, chosen by the first null field. Example:
     * after onOpened, cameraDevice is set and captureSession is null, so a session is created;
     * onConfigured posts again and the request is submitted. Once previewRequest is set, further
     * calls do nothing. When off or forced off, an open device is closed. Camera, state and
     * unsupported-operation exceptions go to resetOnError.
     */
    public final void updateTorchRequest(boolean forceDisable) {
        try {
            boolean torchEnabled;
            synchronized (CameraTorchController.this) {
                torchEnabled = torchOn && !forceDisable;
            }
            if (torchEnabled) {
                if (cameraDevice == null) {
                    openCameraDevice();
                } else if (captureSession == null) {
                    createCaptureSession();
                } else if (previewRequest == null) {
                    CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    builder.addTarget(surface);
                    CaptureRequest request = builder.build();
                    // A single capture rather than a repeating request; previewRequest is set only
                    // after capture returns, so if capture throws it stays null.
                    captureSession.capture(request, null, backgroundHandler);
                    previewRequest = request;
                }
            } else if (cameraDevice != null) {
                cameraDevice.close();
                clearCameraState();
            }
        } catch (CameraAccessException | IllegalStateException
                 | UnsupportedOperationException e) {
            resetOnError();
        }
    }

    /**
     * Removing first keeps the listener from being added twice; an existing registration moves to
     * the end, and cleared references are pruned on the way.
     */
    public void addListener(TorchStateListener listener) {
        synchronized (listeners) {
            removeListener(listener);
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public final void removeListener(TorchStateListener listener) {
        // Walks backwards so that removing an element does not skip the next one; a null argument
        // removes just the cleared references.
        for (int i = listeners.size() - 1; i >= 0; --i) {
            TorchStateListener current = listeners.get(i).get();
            if (current == null || current == listener) {
                listeners.remove(i);
            }
        }
    }

    public final void notifyAvailabilityChanged(boolean availability) {
        dispatchCallback(2, availability);
    }

    public final void notifyCameraError() {
        dispatchCallback(0, false);
    }

    public final void notifyCameraClosed() {
        dispatchCallback(1, false);
    }

    /**
     * Message ids: 0 is error, 1 is closed and 2 is availability with msgArg. The size is read
     * once, and cleared references are only counted during the loop; removeListener(null) prunes
     * them afterwards so indices stay valid while iterating.
     */
    public final void dispatchCallback(int msgId, boolean msgArg) {
        synchronized (listeners) {
            int size = listeners.size();
            boolean cleanupRequired = false;
            for (int i = 0; i < size; ++i) {
                TorchStateListener listener = listeners.get(i).get();
                if (listener == null) {
                    cleanupRequired = true;
                } else if (msgId == 0) {
                    listener.onCameraError();
                } else if (msgId == 1) {
                    listener.onCameraClosed();
                } else if (msgId == 2) {
                    listener.onAvailabilityChanged(msgArg);
                }
            }
            if (cleanupRequired) {
                removeListener(null);
            }
        }
    }

    /**
     * Synchronized so that concurrent callers create one thread; shutdown sets the handler to null
     * under the same lock, so a later call starts a fresh thread.
     */
    public final synchronized void ensureHandler() {
        if (backgroundHandler == null) {
            // Priority 10 is the background thread priority; the thread is created when needed and
            // quit at shutdown.
            HandlerThread torchHandlerThread = new HandlerThread(threadName, android.os.Process.THREAD_PRIORITY_BACKGROUND);
            torchHandlerThread.start();

            backgroundHandler = new Handler(torchHandlerThread.getLooper());
        }
    }

    public final void schedulePreviewUpdate() {
        ensureHandler();
        backgroundHandler.post(previewRunnable);
    }

    /**
     * Returns the first id, in the manager's list order, that reports a flash and a back-facing
     * lens, or null when none does; the boxed values are null-checked because a characteristic may
     * be absent.
     */
    public final String findFlashCameraId() throws CameraAccessException {
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (flash != null && flash) {
                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        }
        return null;
    }

    // Picks the smallest output size; the surface only exists to drive the torch.
    public final Size chooseOutputSize(String cameraId) throws CameraAccessException {
        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
        Size[] outputSizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
        // This IllegalStateException is caught in updateTorchRequest and ends in resetOnError.
        if (outputSizes == null || outputSizes.length == 0) {
            throw new IllegalStateException("Camera " + cameraId + "doesn't support any outputSize.");
        }
        Size chosen = outputSizes[0];
        // Replaces the choice with a size no larger in both dimensions. Example: from 1920x1080,
        // 640x480 is taken; 800x200 is then kept out because 640 < 800, so sizes that are not
        // comparable do not replace the choice.
        for (Size s : outputSizes) {
            if (chosen.getWidth() >= s.getWidth() && chosen.getHeight() >= s.getHeight()) {
                chosen = s;
            }
        }
        return chosen;
    }

    /**
     * Clears the flag first, so the forced teardown at the end matches the stored state; listeners
     * hear error and then closed before the device is closed.
     */
    public final void resetOnError() {
        synchronized (CameraTorchController.this) {
            torchOn = false;
        }
        notifyCameraError();
        notifyCameraClosed();
        updateTorchRequest(true);
    }

    /**
     * With no flash camera, or any exception during lookup, it returns without registering, so no
     * thread is created and cameraAvailable stays false; otherwise availability events arrive on
     * the background handler.
     */
    public void startAvailabilityMonitoring() {
        try {
            cameraId = findFlashCameraId();
            if (cameraId == null) {
                return;
            }
        } catch (Throwable ignored) {
            return;
        }
        ensureHandler();
        cameraManager.registerAvailabilityCallback(availabilityCallback, backgroundHandler);
    }
}
