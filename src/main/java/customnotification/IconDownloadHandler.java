/*
 * Downloads a gallery icon into a given file, shrinks it to at most 192 pixels wide while keeping
 * its aspect ratio, and rewrites it in place as PNG. Results reach the activity only through
 * runnables posted to the main looper. ApplyDownloadedIconTask runs on success, DecodeFailedToast
 * when decoding or writing throws, and DownloadFailedToast when the request fails.
 */
package customnotification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

public class IconDownloadHandler extends FileAsyncHttpResponseHandler {
    /**
     * fileName is the bare name inside the icons directory, handed on as customIconPath.
     */
    public final AbstractCustomNotificationActivity activity;
    public final String fileName;

    public IconDownloadHandler(AbstractCustomNotificationActivity activity, File targetFile, String fileName) {
        super(targetFile);
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          File iconFile) {
        try {
            Bitmap bmpNew = null;
            int newHeight;
            int newWidth;
            Bitmap bmp = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
            newHeight = bmp.getHeight();
            newWidth = bmp.getWidth();
            // Only wider images are reduced: 384 by 256 becomes 192 by 128, while 100 by 50 is
            // rewritten at its own size. An undecodable file gives a null bitmap, which throws
            // here and takes the failure path.
            if (newWidth > 192) {
                newHeight = (int) (newHeight * (192.0f / bmp.getWidth()));
                newWidth = 192;
            }
            bmpNew = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
            FileOutputStream out = new FileOutputStream(iconFile);
            bmpNew.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new DecodeFailedToast(this));
            return;
        }

        new Handler(Looper.getMainLooper()).post(new ApplyDownloadedIconTask(this));
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          Throwable error,
                          File file) {
        new Handler(Looper.getMainLooper()).post(new DownloadFailedToast(this));
    }
}
