/*
 * Implements showRoute on top of the abstract showTrack. It encodes numbered frame images from the
 * cache folder into one animated GIF, and places a map snapshot on a screen while releasing a
 * waiting thread. The static cacheName component names the GIF file inside the cache folder, and
 * resetCacheName can swap that component for a constant. saveTiles reads the frame files named 0,
 * 1, 2 and so on in that order, and deletes each one after encoding it.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mc.miband1.model2.HeartMonitorData;
import com.mc.mibandlite1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.data.WorkoutBase;
import app.file.BackupStorage;
import app.gif.GifEncoder;
import app.component.Component;
import v8.DialogHelper;
import app.util.AppUtils;
import app.util.Providers;

public abstract class BaseRouteMapper implements GpsTracker {

    /**
     * Shared by all instances and read by getTileCacheFile; it starts backed by
     * CacheNameSupplier.INSTANCE and is reassigned by resetCacheName.
     */
    public static Component<String> cacheName = Providers.asSupplier(CacheNameSupplier.INSTANCE);

    public static File getTileCacheFile(Context context) {
        return BackupStorage.getChildFile(context.getCacheDir(), cacheName.get());
    }

    /**
     * Replaces the shared cacheName with a constant component and returns that component.
     * getCacheNameSupplier, and through it CacheNameSupplier.getSupplier, both call this, so
     * asking for the supplier also reassigns the field.
     */
    public static Component<String> resetCacheName() {
        return cacheName = Providers.constant(AppUtils.decodeBase64Segment(""));
    }

    @Override // app.map.GpsTracker
    public void showRoute(final WorkoutBase workoutBase, final List<HeartMonitorData> list, final Runnable callback) {
        // Both GPS buttons are hidden before the track is drawn; showTrack then draws it with
        // animate false and autofit true.
        DialogHelper.getInstance().setVisibilityIfPresent(workoutBase.findViewById(R.id.fabGPSButtonStop), View.GONE);
        DialogHelper.getInstance().setVisibilityIfPresent(workoutBase.findViewById(R.id.fabGPSButtonPlay), View.GONE);
        showTrack(workoutBase, false, list, true, callback);
    }

    public void saveTiles(final WorkoutBase workoutBase) {
        // The toast is posted to the main thread, while the encoding below runs on whatever thread
        // called saveTiles.
        AppUtils.runOnMainThread(workoutBase, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Toast.makeText(workoutBase, workoutBase.getString(R.string.loading), Toast.LENGTH_LONG).show();
            }
        });

        try {
            File file = getTileCacheFile(workoutBase);
            file.delete();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.start(fileOutputStream);
            gifEncoder.setRepeat(0);
            gifEncoder.setDelay(300);

            int i = 0;

            // frames are numbered cache files 0, 1, 2, ... until the first missing one
            for (File frameFile = BackupStorage.getChildFile(workoutBase.getCacheDir(), ""+i); frameFile.exists(); frameFile = BackupStorage.getChildFile(workoutBase.getCacheDir(), ""+i)) {
                Bitmap frame = BitmapFactory.decodeFile(frameFile.getAbsolutePath());
                Bitmap scaledFrame = AppUtils.scaleBitmapKeepAspect(frame, 1024, 1024);

                // The full-size bitmap is recycled as soon as it has been scaled, and the scaled
                // one as soon as it has been encoded, so no more than two frame bitmaps are alive
                // at once.
                frame.recycle();
                gifEncoder.addFrame(scaledFrame);
                scaledFrame.recycle();
                fileOutputStream.flush();
                // Each encoded frame file is removed, so a later call does not encode it again.
                frameFile.delete();

                i++;
            }
            gifEncoder.finish();
            fileOutputStream.close();
        } catch (Exception exception) {
            // Any exception from decoding, encoding or file access ends the work here; it is
            // printed and not passed to the caller.
            exception.printStackTrace();
        }
    }

    public static Component getCacheNameSupplier() {
        return resetCacheName();
    }

    /**
     * Shows a map snapshot in the screen's map image, or hides the GPS section when there is
     * none, then counts down the latch so the waiter does not block.
     */
    public static void showSnapshot(Activity activity, View rootView, Bitmap bitmap, CountDownLatch[] latches) {
        if (bitmap != null) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewMap);
            // On a device screen wider than 1080 px, the map image gets a fixed 1080 px width and
            // a 160 dp height before the bitmap is set.
            if (Resources.getSystem().getDisplayMetrics().widthPixels > 1080) {
                imageView.getLayoutParams().height = AppUtils.dpToPx(activity, 160.0f);
                imageView.getLayoutParams().width = 1080;
                imageView.requestLayout();
            }
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.invalidate();
        } else {
            rootView.findViewById(R.id.relativeGPS).setVisibility(View.GONE);
        }
        // latches must hold at least one element; only the first is counted down.
        latches[0].countDown();
    }
}
