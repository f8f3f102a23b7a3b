package com.mc.miband1;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BandBleController;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.notification.NotificationBuilder2;

import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;

import java.nio.ByteBuffer;

public class NotifyMediaProjectionService extends Service {

    private static final int PROJECTION_NOTIFICATION_ID = 10143;

    public static MediaProjection mediaProjection;

    public MediaProjectionManager projectionManager;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;

    public int screenWidth, screenHeight, densityDpi;

    public BLEManager bleManager;
    public Handler handler;
    public long lastFrameTime = 0;
    public long lastSendTime = 0;


    public Runnable pendingAction;

    public boolean mapsEnabled;

    public RotationListener orientationListener;
    public int rotation;

    @Override
    public void onCreate() {
        super.onCreate();

        bleManager = BLEManager.getInstance();
        if(bleManager == null)
            handler = new Handler(Looper.getMainLooper());
        else
            handler = new Handler(bleManager.getContext().getMainLooper());
    }

    @Override
    public void onDestroy() {
        if(orientationListener != null)
            orientationListener.disable();
        releaseSurface();
        if(mediaProjection != null)
            mediaProjection.stop();
        super.onDestroy();
    }

    /** Releases the virtual display and closes the image reader, its listener cleared first. */
    private void releaseSurface() {
        if (virtualDisplay != null)
            virtualDisplay.release();
        if(imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(bleManager == null)
            bleManager = BLEManager.getInstance();
        if(bleManager == null){
            return START_NOT_STICKY;
        }

        if(intent != null){
            Intent resultData = intent.getParcelableExtra("50b25a70-d15a-491a-a816-6c6e7f6d400b");
            if(resultData !=null){
                try {
                    lastSendTime = System.currentTimeMillis() - UserPreferences.getInstance(getApplicationContext()).getIntervalMillis() + 3000;
                    startProjection(resultData);
                    AppUtils.showMessage(getApplicationContext(), getString(R.string.starting_few_seconds));
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppUtils.sendMessage(getApplicationContext(), getString(R.string.failed) + "\n" + e.getMessage());
                    AppUtils.sendAction(getApplicationContext(), "afbdc847-58e4-41eb-ae5e-874424c3f166");
                    stopSelf();
                }
                return START_STICKY;
            }
            boolean stop = intent.getBooleanExtra("b0b77d8e-3b36-4390-8cc1-08c920fa9922", false);
            if(stop){
                stopCaptureAndRun(new Runnable() {
                    @Override
                    public void run() {
                        if(bleManager != null && bleManager.getBehavior() instanceof BandBleController) {
                            ((BandBleController)bleManager.getBehavior()).startSync(bleManager);
                        }
                        projectionManager = null;
                        stopSelf();
                    }
                });
                return START_STICKY;
            }
            final boolean showPermission = intent.getBooleanExtra("f8647e8f-279d-4a57-84d5-98818ead9a34", true);
            final boolean skipStop = intent.getBooleanExtra("bfa84c83-1a4e-4ed4-bc27-63e1d6c33e8c", false);

            if(showPermission && projectionManager != null) {
                return START_NOT_STICKY;
            }

            if(projectionManager != null) {
                stopCaptureAndRun(new Runnable() {
                    @Override
                    public void run() {
                        if (!skipStop) {
                            projectionManager = null;
                            if (bleManager != null && bleManager.getBehavior() instanceof BandBleController) {
                                ((BandBleController) bleManager.getBehavior()).startSync(bleManager);
                            }
                            stopSelf();
                        }
                    }
                });
                if(!skipStop)
                    return START_NOT_STICKY;
            }

            mapsEnabled = intent.getBooleanExtra("b2dc38c6-8374-4719-b41c-d819450afd44", false);
            startForeground(PROJECTION_NOTIFICATION_ID,
                    NotificationBuilder2.getInstance().buildScreenProjectionNotification(getApplicationContext()));

            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

            if(bleManager != null) {
                bleManager.isSyncBusy();
            }

            Intent resultDataIntent = buildCaptureIntent();
            resultDataIntent.putExtra("maps", mapsEnabled);

            // the capture permission dialog is shown by the launcher activity
            Intent intentStartCommand = AppUtils.buildIntent(getApplicationContext(), app.util.AppUtils.getLauncherActivityClass(getApplicationContext()));
            intentStartCommand.setAction(Intent.ACTION_MAIN);
            intentStartCommand.addCategory(Intent.CATEGORY_LAUNCHER);
            intentStartCommand.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentStartCommand.putExtra("action", "3105bacd-fdcb-40e0-8375-09738d7103f2");
            intentStartCommand.putExtra("data", resultDataIntent);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 47, intentStartCommand, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }


            return START_STICKY;
        }

        return START_NOT_STICKY;
    }

    public Intent buildCaptureIntent(){
        return projectionManager.createScreenCaptureIntent();
    }

    public class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseSurface();

                    if(orientationListener != null)
                        orientationListener.disable();

                    mediaProjection.unregisterCallback(MediaProjectionCallback.this);
                    mediaProjection = null;
                    if(pendingAction != null)
                        pendingAction.run();
                }
            });
        }
    }

    public final void startCapture() {
        String name = AppUtils.decodeBase64Segment("");
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay(name, screenWidth, screenHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.getSurface(), null, handler);
        imageReader.setOnImageAvailableListener(new ImageAvailableListener(), handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startProjection(Intent resultData) {
        Context context = bleManager.getContext();
        if(context == null){
            return;
        }
        if (resultData != null) {
            mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, resultData);
            if (mediaProjection == null)
                return;
            densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

            startCapture();

            orientationListener = new RotationListener(context);
            if(orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }

            mediaProjection.registerCallback(new MediaProjectionCallback(), handler);
        }
    }

    public void stopCaptureAndRun(final Runnable action){
        final Context ctx = bleManager.getContext();
        if(ctx == null)
            return;

        pendingAction = action;
        NotificationManager notifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notifyMgr != null)
            notifyMgr.cancel(PROJECTION_NOTIFICATION_ID);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mediaProjection != null) {
                    mediaProjection.stop();
                } else {
                    if(pendingAction != null)
                        pendingAction.run();
                }

                NotificationManager notifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if(notifyMgr != null)
                    notifyMgr.cancel(PROJECTION_NOTIFICATION_ID);
            }
        });
    }

    public class RotationListener extends OrientationEventListener {

        public RotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            WindowManager windowManager  = (WindowManager) bleManager.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null)
                return;
            int newRotation = windowManager.getDefaultDisplay().getRotation();
            if (newRotation != rotation) {
                rotation = newRotation;
                try {
                    //destroy existing capture and restart it
                    releaseSurface();
                    startCapture();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader reader) {
            boolean avoidDosing = bleManager.isSyncing() || System.currentTimeMillis() - lastFrameTime < 2000;

            if(!avoidDosing){
                if(mapsEnabled){
                    if(System.currentTimeMillis() - lastSendTime < 6000){
                        avoidDosing = true;
                    }
                } else {
                    if(System.currentTimeMillis() - lastSendTime < UserPreferences.getInstance(bleManager.getContext()).getIntervalMillis()){
                        avoidDosing = true;
                    }
                }
            }

            Image image = null;
            Bitmap rBitmap = null;
            try {
                image = reader.acquireLatestImage();
                if(image != null) {
                    if(!avoidDosing) {
                        lastFrameTime = System.currentTimeMillis();

                        ImageRenderer renderer = WatchfaceUtils.createHandler(UserPreferences.getInstance(bleManager.getContext()), false);
                        if (renderer == null) {
                            return;
                        }

                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        int rowPadding = rowStride - pixelStride * screenWidth;

                        // create bitmap
                        rBitmap = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                        rBitmap.copyPixelsFromBuffer(buffer);

                        if(bleManager == null) return;
                        final byte[] data = renderer.renderBitmap(bleManager.getContext(), rBitmap, false, false);

                        if (data == null || data.length == 0) {
                            return;
                        }

                        final BandBleController behavior = (BandBleController) bleManager.getBehavior();
                        behavior.listener = FirmwareUpdateBase.createFromBytes(bleManager, data);
                        behavior.listener.setOnComplete(new Runnable() {
                            @Override
                            public void run() {
                                lastSendTime = System.currentTimeMillis();
                                if(!mapsEnabled){
                                    if(UserPreferences.getInstance(getApplicationContext()).isMediaProjectionVibrationFeedback()) {
                                        bleManager.sendBatch(0, 200);
                                    }
                                }
                            }
                        });
                        lastSendTime = 0;
                        new Handler(bleManager.getContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                behavior.listener.start2(true);
                            }
                        });
                        bleManager.setNotificationsEnabled(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rBitmap != null) {
                    rBitmap.recycle();
                }

                if (image != null) {
                    image.close();
                }
            }
        }
    }


}
