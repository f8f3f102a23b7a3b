/*
 * Runs in the background for one clicked watchface. It scales the preview for the device,
 * downloads the binary from the item's bin path, and encodes and saves it. It then draws the mask
 * over the preview and writes the result as a PNG in the cache. On success it posts the adapter
 * callback to the main thread; on any failure it writes a crash report and posts a failure toast.
 */
package watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Base64;

import app.text.CrashReporter;

import com.loopj.android.http.SyncHttpClient;

import java.io.FileOutputStream;
import java.io.OutputStream;

class RenderTask implements Runnable {
    final ItemClickListener clickListener;
    final WatchfaceFiles watchface;
    final Context context;
    final Bitmap previewBitmap;
    final Bitmap maskBitmap;

    RenderTask(ItemClickListener clickListener, WatchfaceFiles watchface, Context context, Bitmap previewBitmap, Bitmap maskBitmap) {
        this.clickListener = clickListener;
        this.watchface = watchface;
        this.context = context;
        this.previewBitmap = previewBitmap;
        this.maskBitmap = maskBitmap;
    }

    @Override
    public void run() {
        try {

            final Bitmap scaled = watchface.scaleForDevice(context, previewBitmap);

            final boolean[] success = new boolean[1];
            // SyncHttpClient blocks this thread until the handler has run, so success[0] is set
            // before the check below. The array is how the handler passes its result back.
            new SyncHttpClient()
                    .get(watchface.getBinPath(), new BinDownloadHandler(this, success,
                            scaled));

            if (!success[0]) {
                throw new Exception("failed get bin");
            }

            // The mask is drawn onto a mutable version of the preview bitmap before it is
            // written as PNG.
            final Bitmap mutablePreview = previewBitmap.isMutable() ? previewBitmap
                    : previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mutablePreview);
            canvas.drawBitmap(maskBitmap, 0, 0, null);
            // createPreviewFile also stores previewUri on the item, and the callback can read it
            // from there. PNG is lossless, so the quality value 80 is ignored.
            final OutputStream os = new FileOutputStream(watchface.createPreviewFile(context));
            mutablePreview.compress(Bitmap.CompressFormat.PNG, 80, os);
            os.close();

            // The copy is recycled on its own only when one was made; the original preview is
            // recycled next in either case.
            if (mutablePreview != previewBitmap) {
                mutablePreview.recycle();
            }
            previewBitmap.recycle();
            scaled.recycle();
            maskBitmap.recycle();

            final Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new NotifyAdapterRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.writeReportBytes(context, watchface.getBinPath() + " " + e.getMessage(), Base64.decode("V2F0Y2hmYWNlc0J1aWxkZXJSZWN5Y2xlclZpZXdBZGFwdGVyIGNsaWNr", 0));

            // A Handler on the main looper is needed because a toast must be shown from the UI
            // thread.
            final Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new ToastFailureRunnable(this));
        }
    }
}
