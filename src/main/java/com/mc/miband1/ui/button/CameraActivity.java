/*
 * Provides a full-screen camera screen that takes one photo automatically and saves it as a JPEG
 * in the shared image store. onCreate reads the camera mode from the intent and then requests
 * camera permission, requests storage access, or starts the camera at once. startCamera builds the
 * camera controller and schedules a capture; the capture result goes through insertImage, which
 * records imageUri and imageId. The share menu item and the delete button later read those two
 * fields. After a capture, a stored preference decides whether the screen closes or the camera
 * just stops. The static helpers forward to instance members and are used by the inner runnables
 * and listeners.
 */
package com.mc.miband1.ui.button;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import io.fotoapparat.Fotoapparat;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.text2.CameraFactory;

import io.fotoapparat.view.CameraView;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.WhenDoneListener;

import app.file.BackupStorage;
import app.file.PrefsStore;

/**
 * Picture taker
 */
public class CameraActivity extends AppCompatActivity {
    public static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Null until startCamera runs with camera permission, which is why onDestroy and
     * AfterCaptureRunnable check it before stopping.
     */
    public Fotoapparat cameraController;
    /**
     * Set true on the first onStart even when no controller existed yet, so a later onStart never
     * starts a controller. A controller created after that point is started by StartCameraRunnable
     * instead.
     */
    public boolean cameraStarted = false;
    /**
     * Read from the "cameraMode" intent extra, defaulting to 0, and passed to CameraFactory.
     */
    public int cameraMode;
    /**
     * Content URI string of the saved photo, or null when nothing has been saved. Share and delete
     * both do nothing while it is null or empty.
     */
    public String imageUri;
    /**
     * Row id of the saved photo in the image store. It stays 0 when nothing was saved, and delete
     * uses it only when it is above 0.
     */
    public long imageId;

    public static void takePictureNow(CameraActivity cameraActivity) {
        cameraActivity.takePicture();
    }

    public static String getTag() {
        return TAG;
    }

    public static String insert_image(CameraActivity cameraActivity, ContentResolver resolver, Bitmap b, String ti, String di) {
        return cameraActivity.insertImage(resolver, b, ti, di);
    }

    public static String getImageUri(CameraActivity cameraActivity) {
        return cameraActivity.imageUri;
    }

    /**
     * Assigns the field and returns the value just assigned.
     */
    public static String setImageUri(CameraActivity cameraActivity, String uri) {
        return cameraActivity.imageUri = uri;
    }

    public static long getImageId(CameraActivity cameraActivity) {
        return cameraActivity.imageId;
    }

    public static void startCameraNow(CameraActivity cameraActivity, boolean startNow) {
        cameraActivity.startCamera(startNow);
    }

    public static Fotoapparat getCameraController(CameraActivity cameraActivity) {
        return cameraActivity.cameraController;
    }

    /**
     * Acts only when CAMERA permission is granted (0 is PERMISSION_GRANTED), and builds a new
     * controller on every call. Pass true when onStart has already run, as in the permission
     * callback, because onStart will not start this controller. With false, the following onStart
     * starts it.
     */
    public final void startCamera(boolean somethingChanged) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0) {
            cameraController = CameraFactory.createCamera(this, (CameraView) findViewById(R.id.cameraView), cameraMode);

            if (somethingChanged) {
                // Starts the controller 100 ms from now.
                findViewById(R.id.cameraView).postDelayed(new StartCameraRunnable(), 100);
            }

            // Captures 400 ms from now, which leaves time for the start scheduled at 100 ms, or by
            // onStart, to take effect first.
            findViewById(R.id.cameraView).postDelayed(new TakePictureRunnable(), 400);
        }
    }

    /**
     * Inserts a row with metadata first, then writes the bitmap into that row's output stream as
     * JPEG at quality 80. Returns the row's URI as a string, or null on failure.
     */
    public final String insertImage(ContentResolver cr, Bitmap source, String title, String description) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so 12,345 ms becomes 12
        // for DATE_ADDED.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        Uri url = null;
        try {

            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            // With no bitmap, the empty row just inserted is removed and null is returned.
            if (source != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    source.compress(Bitmap.CompressFormat.JPEG, 80, imageOut);
                } finally {
                    imageOut.close();
                }

                // imageId is updated only after the JPEG was written.
                imageId = ContentUris.parseId(url);
            } else {
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {

            // Any failure removes the row if it was created, and the method returns null. imageId
            // keeps its earlier value in that case.
            e.printStackTrace();
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        return ((url != null)) ? (url.toString()) : (null);
    }

    public final void takePicture() {

        // Capture is asynchronous, and onResult may run off the main thread, so all UI work is
        // posted to the main looper.
        cameraController.capture().toBitmap().whenReady(new WhenDoneListener<BitmapPhoto>() {

            @Override
            public void onResult(BitmapPhoto photo) {
                // Skips saving when the activity is already closing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A null photo shows a failure toast on the main thread and saves nothing.
                if (photo == null) {
                    new Handler(Looper.getMainLooper()).post(new CaptureFailedRunnable());
                    getTag();
                    return;
                }

                AppUtils.sendAction(getApplicationContext(), "48e84641-8e20-4bee-a194-6255eb242897");


                // Title and display name are the capture time, on the 24-hour clock.
                setImageUri(CameraActivity.this, insert_image(CameraActivity.this, getContentResolver(), photo.bitmap,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), getString(R.string.app_name_short)));


                // After the save, AfterCaptureRunnable decides whether to close the screen or stop
                // the camera.
                new Handler(Looper.getMainLooper()).post(new AfterCaptureRunnable());
            }

        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_picture);

        // Clears any earlier result so share and delete do nothing until a new photo is saved.
        imageUri = null;
        imageId = 0;

        if (getIntent() != null) {
            cameraMode = getIntent().getIntExtra("cameraMode", 0);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings_miband_camera));

        int mPrimaryDark = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), mPrimaryDark);

        toolbar.setBackgroundColor(mPrimaryDark);


        findViewById(R.id.fabClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.fabDelete).setOnClickListener(new DeleteClickListener());

        // There are three cases. Without camera permission, Dexter asks for it, and a grant starts
        // the camera with true because onStart has usually run by then. With camera permission but
        // no storage permission, storage access is requested and the camera is not started here.
        // With both, startCamera(false) creates the controller and onStart starts it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0) {
            Dexter.withContext(this)
                    .withPermission(Manifest.permission.CAMERA)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            // permission is granted, open the camera
                            startCameraNow(CameraActivity.this, true);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {


                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest
                                                                               permission, PermissionToken token) {
                            // Continues the request without showing a rationale, so the system
                            // permission dialog appears.
                            token.continuePermissionRequest();
                        }

                    }).check();

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {

            BackupStorage.requestReadWriteStorage(this, null);

        } else {

            startCamera(false);

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_camera, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // The controller exists only if startCamera ran, so it may still be null here.
        if (cameraController != null) {
            cameraController.stop();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_picture_alternative:
                // Flips the close-after-capture option and stores it under the same key that
                // onPrepareOptionsMenu and AfterCaptureRunnable read.
                item.setChecked(!item.isChecked());
                PrefsStore.getInstance().putBoolean(
                        getApplicationContext(), "e709610a-d5c4-4936-9e8d-bb7fbe4fb7a8", item.isChecked());
                return true;

            case R.id.action_share:

                // With no saved photo, nothing happens, but the item is still consumed.
                if (imageUri != null && !imageUri.isEmpty()) {
                    try {
                        Uri uri = Uri.parse(imageUri);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The URI is passed both as EXTRA_STREAM and as ClipData with a read
                        // grant, so the receiving app can read the content URI.
                        intent.setClipData(ClipData.newRawUri(null, uri));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                        startActivity(Intent.createChooser(intent, getString(R.string.share)));

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable share image\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        // Re-reads the stored option each time the menu is prepared, so the check mark matches the
        // preference.
        menu.findItem(R.id.action_picture_alternative).setChecked(PrefsStore.getInstance().getBoolean2(
                getApplicationContext(), "e709610a-d5c4-4936-9e8d-bb7fbe4fb7a8"));


        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts a controller that onCreate built, once per activity, because the flag is set true
        // unconditionally below.
        if (cameraController != null && !cameraStarted) {
            cameraController.start();

        }
        cameraStarted = true;

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private class TakePictureRunnable implements Runnable {
        public void run() {
            takePictureNow(CameraActivity.this);
        }
    }

    private class StartCameraRunnable implements Runnable {
        public void run() {
            getCameraController(CameraActivity.this).start();
        }
    }

    private class CaptureFailedRunnable implements Runnable {
        @Override
        public void run() {

            Toast.makeText(CameraActivity.this, "Couldn't capture photo.", Toast.LENGTH_LONG).show();

        }
    }

    private class AfterCaptureRunnable implements Runnable {
        public void run() {

            // When the option is on, the screen closes after each capture. Otherwise the camera
            // stops and the screen stays open for share and delete.
            if (PrefsStore.getInstance().getBoolean2(
                    getApplicationContext(), "e709610a-d5c4-4936-9e8d-bb7fbe4fb7a8")) {
                finish();
            } else {
                if (getCameraController(CameraActivity.this) != null) {
                    getCameraController(CameraActivity.this).stop();
                }
            }

        }
    }

    private class DeleteClickListener implements View.OnClickListener {
        public void onClick(View view) {

            // Does nothing when no photo has been saved.
            if (getImageUri(CameraActivity.this) == null || getImageUri(CameraActivity.this).isEmpty()) {
                return;
            }

            new androidx.appcompat.app.AlertDialog.Builder(CameraActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(getString(R.string.delete_confirm))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Uri uri = Uri.parse(getImageUri(CameraActivity.this));
                                // Deletes the file resolved from the URI's path, then removes the
                                // store row by id when one was recorded, and closes the screen.
                                // Any exception shows a toast and keeps the screen open.
                                BackupStorage.getFileFromPath(uri.getPath()).delete();
                                if (getImageId(CameraActivity.this) > 0) {
                                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageId(CameraActivity.this));
                                    getContentResolver().delete(deleteUri, null, null);
                                }
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CameraActivity.this, "Unable delete image", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    }).show();


        }
    }
}
