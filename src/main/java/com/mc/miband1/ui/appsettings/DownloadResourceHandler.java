/*
 * Receives the HTTP download of a resource file, reports progress to the progress dialog, and on
 * success copies the downloaded file to a fixed target and hands its content URI to the activity
 * for import. UI work is posted as ProgressUpdateRunnable, DownloadSuccessRunnable or
 * DownloadFailedRunnable. Those runnables read this handler's package-visible fields, so the
 * fields are shared with them.
 */
package com.mc.miband1.ui.appsettings;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mc.miband1.GenericFileProvider;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class DownloadResourceHandler extends FileAsyncHttpResponseHandler {
    final ProgressDialog dialog;
    final NotificationIconsBuilderActivity activity;
    final String url;
    final File targetFile;
    final Handler handler;

    /**
     * Last percent posted; it starts at -1 so the first update, even 0, is always posted.
     */
    int lastPercent = -1;
    /**
     * Read and cleared by ProgressUpdateRunnable on the main thread, so the dialog leaves
     * indeterminate mode only once.
     */
    boolean firstProgress = true;

    public DownloadResourceHandler(NotificationIconsBuilderActivity activity, Context context, ProgressDialog dialog, String url, File targetFile, Handler handler) {
        super(context);
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.targetFile = targetFile;
        this.handler = handler;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // A non-positive total means the size is unknown, so no percent is computed and the dialog
        // stays indeterminate.
        if (totalSize > 0) {
            // Integer division truncates: 1500 of 4000 bytes gives 150000 / 4000 = 37. Only
            // changes are posted, so at most 101 posts reach the main thread.
            int percent = Math.round(bytesWritten * 100 / totalSize);
            if (lastPercent != percent) {
                lastPercent = percent;
                handler.post(new ProgressUpdateRunnable(this, percent));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new DownloadFailedRunnable(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // The library wrote the download to its own file; that file is copied to targetFile, and
        // on failure the error is reported here and the dialog closed.
        try {
            AppUtils.copyFile(file, targetFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Unable to save file, please check storage app permission", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        if (null != file) {
            file.delete();
        }
        // Content URI for the copied file, handed to importResourceFile through
        // DownloadSuccessRunnable on the main looper.
        Uri uri = GenericFileProvider.getFileUri(activity.getApplicationContext(), targetFile);
        new Handler(Looper.getMainLooper()).post(new DownloadSuccessRunnable(this, uri));
    }
}
