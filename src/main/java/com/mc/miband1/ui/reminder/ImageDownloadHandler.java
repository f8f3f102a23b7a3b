/*
 * Receives the gallery icon download into a given file, shrinks the image to at most 192 pixels
 * wide while keeping its aspect ratio, and rewrites the same file as PNG. Each outcome is posted
 * to the main looper as a task: ToastFailureTask when the request fails, ToastErrorTask when
 * decoding, scaling or writing throws, and ApplyIconTask on success, which reads the activity and
 * fileName held here.
 */
package com.mc.miband1.ui.reminder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

public class ImageDownloadHandler extends FileAsyncHttpResponseHandler {
    public final ReminderSettingsPaceActivity activity;

    public final String fileName;

    public ImageDownloadHandler(ReminderSettingsPaceActivity activity, File file, String fileName) {
        super(file);
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        new Handler(Looper.getMainLooper()).post(new ToastFailureTask(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        try {
            // decodeFile returns null for data it cannot decode, and the exception that follows is
            // caught below and reported as an error.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            int newWidth = bitmap.getWidth();
            int newHeight = bitmap.getHeight();
            // Only images wider than 192 are scaled, and the height follows the same ratio, so
            // 384x256 becomes 192x128 while 100x300 keeps its size.
            if (newWidth > 192) {
                newHeight = (int) (newHeight * (192f / bitmap.getWidth()));
                newWidth = 192;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap,
                    newWidth,
                    newHeight,
                    true);

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new ToastErrorTask(this));
            return;
        }

        new Handler(Looper.getMainLooper()).post(new ApplyIconTask(this));
    }
}
