/*
 * Receives an HTTP file download and passes changes in the percentage to the progress dialog. When
 * the download finishes, it copies the file to its target, stores the file's content URI in the
 * activity and starts the file check. Progress runnables go through the supplied handler, while
 * success and failure notices are posted to a new main-looper handler. On success the URIs are
 * stored before SuccessNotifier and InstallRunnable run, since both read them back from the
 * activity. The indeterminate flag is shared with ProgressUpdater.
 */
package com.mc.miband1.ui.updateFirmware;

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

import app.tables36.ValueCallback2;

public class FirmwareDownloadHandler extends FileAsyncHttpResponseHandler {
    public final UpdateFirmwareActivity activity;
    public final ProgressDialog dialog;
    public final String url;
    public final File targetFile;
    public final ValueCallback2<Uri> callback;
    public final boolean install;
    public final Handler handler;
    /**
     * Starts at -1 so that the first computed percentage, even 0, is posted.
     */
    public int lastProgress;
    /**
     * Stays true until the first ProgressUpdater switches the dialog to a determinate bar.
     */
    public boolean indeterminate;

    public FirmwareDownloadHandler(UpdateFirmwareActivity activity, Context context,
                                   ProgressDialog dialog, String url, File targetFile,
                                   ValueCallback2<Uri> callback,
                                   boolean install, Handler handler) {
        super(context);
        this.indeterminate = true;
        this.lastProgress = -1;
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.targetFile = targetFile;
        this.callback = callback;
        this.install = install;
        this.handler = handler;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            new Handler(Looper.getMainLooper())
                    .post(new FailureNotifier(this, throwable));
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        int progress;
        // A zero or unknown total size posts nothing, which leaves the dialog indeterminate.
        // Example: 512 of 2048 bytes gives 25, and a later call that still gives 25 returns early
        // without posting.
        if (totalSize > 0) {
            progress = Math.round(bytesWritten * 100 / totalSize);
            if (lastProgress != progress) {
                lastProgress = progress;
            } else {
                return;
            }
        } else {
            return;
        }
        handler.post(new ProgressUpdater(this, progress));

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            try {
                AppUtils.copyFile(file, targetFile);
            } catch (IOException exc) {
                exc.printStackTrace();
                Toast.makeText(activity, "Unable to save file, please check storage app permission", Toast.LENGTH_LONG).show();
                // When the copy fails, the URIs stay unchanged and neither the notifier nor the
                // check runs.
                return;
            }

            if (file != null) {
                file.delete();
            }

            UpdateFirmwareActivity.setFirmwareUri(activity,
                    GenericFileProvider.getFileUri(activity.getApplicationContext(), targetFile)
            );

            UpdateFirmwareActivity.setSelectedUri(activity,
                    GenericFileProvider.getFileUri(activity.getApplicationContext(), targetFile)
            );

            new Handler(Looper.getMainLooper())
                    .post(new SuccessNotifier(this));

            // The check runs on its own thread, which starts after the success notice is queued.
            new Thread(new InstallRunnable(this)).start();
        }
    }

    public static boolean isIndeterminate(FirmwareDownloadHandler handler) {
        return handler.indeterminate;
    }

    public static boolean setIndeterminate(FirmwareDownloadHandler handler, boolean indeterminate) {
        return handler.indeterminate = indeterminate;
    }

}
