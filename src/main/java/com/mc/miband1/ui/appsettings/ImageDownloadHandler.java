/*
 * Handles the response for an icon download started by AppSettingsPaceActivity, whose body lands
 * in the target file. On success the image is shrunk and rewritten as PNG, and ApplyDownloadedIcon
 * is then posted to the main looper. A failed request posts ImageDownloadFailedToast, and a
 * failure while processing the file posts DownloadingToast.
 */
package com.mc.miband1.ui.appsettings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

public class ImageDownloadHandler extends FileAsyncHttpResponseHandler {
    final AppSettingsPaceActivity activity;
    /**
     * This is the bare name inside the icons directory, which is the form iconType 1 expects.
     */
    final String fileName;

    public ImageDownloadHandler(AppSettingsPaceActivity activity, File target, String fileName) {
        super(target);
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        new Handler(Looper.getMainLooper()).post(new ImageDownloadFailedToast(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Only wider images are scaled, keeping the aspect ratio: 400x300 becomes 192x144,
            // while 150x300 keeps its size.
            if (width > 192) {
                height = (int) (bitmap.getHeight() * (192.0f / bitmap.getWidth()));
                width = 192;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (Exception e) {
            // A null bitmap from an undecodable file also lands here, through getWidth.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new DownloadingToast(this));
            return;
        }

        new Handler(Looper.getMainLooper()).post(new ApplyDownloadedIcon(this));
    }
}
