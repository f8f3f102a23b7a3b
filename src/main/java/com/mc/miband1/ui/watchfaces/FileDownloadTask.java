/*
 * Fetches a watch face's bin into targetFile on a background thread, then hands the outcome to the
 * main thread. Type 3 watch faces are copied from their local bin file; other types are downloaded
 * over HTTP with OkHttp, posting percentage updates to the dialog through handler unless silent.
 * Success posts DismissAndApplyRunnable and failure posts ErrorToastRunnable, both reading this
 * task's public fields. Neither is posted when the context is an activity that is finishing or
 * destroyed.
 */
package com.mc.miband1.ui.watchfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.store.StoreItem;
import app.model2.WatchFace;
import app.util.AppUtils;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileDownloadTask implements Runnable {

    public final WatchFace watchface;
    public final Context context;
    public final File targetFile;
    /**
     * When true, no progress is posted and the error path leaves the dialog open; the success path
     * still dismisses it if it is showing.
     */
    public final boolean silent;
    /**
     * Receives the progress updates, so its looper decides which thread touches the dialog during
     * the download.
     */
    public final Handler handler;
    public final ProgressDialog dialog;
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public FileDownloadTask(WatchFace watchface, Context context, File targetFile, boolean silent, Handler handler, ProgressDialog dialog, Runnable onSuccess, Runnable onFailure) {
        this.watchface = watchface;
        this.context = context;
        this.targetFile = targetFile;
        this.silent = silent;
        this.handler = handler;
        this.dialog = dialog;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run()
    {
        String url = watchface.getBinUrl();
        String source;

        // Type 1 watch faces take their download source from StoreItem.fetchToken instead of the
        // bin URL; other types download from getBinUrl directly.
        if (watchface.getType() == 1) {
            source = StoreItem.fetchToken(watchface);
        } else {
            source = url;
        }
        // One-element array so the posted progress runnables can share and flip the flag; the
        // first update switches the dialog out of indeterminate mode.
        final boolean[] indeterminate = {true};

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (watchface != null && watchface.getType() == 3) {
                File sourcefile = watchface.getBinFile(context);

                // A missing source file shows a toast on the main thread and then fails like a
                // download error, so ErrorToastRunnable also runs.
                if (sourcefile.exists()) {
                    try {
                        FileUtils.copyFile(sourcefile, targetFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed copy is reported through the same error path as a failed
                        // download.
                        throw new IOException(e);
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Error: cannot find original watchface file. Please delete and re-add to your watchfaces list", Toast.LENGTH_LONG).show();
                        }
                    });
                    throw new IOException("Source watchface file not found");
                }
            } else {

                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder().url(source);

                Call call = client.newCall(builder.build());
                okhttp3.Response responseObj = call.execute();
                // Non-2xx responses are closed before throwing so the connection is released; the
                // status code stays readable after close.
                if (!responseObj.isSuccessful()) {
                    responseObj.close();
                    throw new IOException("Unexpected HTTP code " + responseObj.code());
                }
                inputStream = responseObj.body().byteStream();
                fileOutputStream = new FileOutputStream(targetFile);
                // contentLength() is -1 when the length is unknown; progress is shown only when
                // total is positive.
                int total = (int) responseObj.body().contentLength();

                byte[] buffer = new byte[2048];
                int read;
                int sum = 0;
                int prevprogress = -1;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                    sum += read;
                    if (total > 0) {
                        // Integer percentage of the bytes read so far; for example 3000 of 6000
                        // bytes gives 50. A post happens only when the value changes, so there is
                        // one post per distinct percentage.
                        int progress = Math.round((sum * 100 / total));
                        if (prevprogress != progress) {
                            if (!silent) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the handler's thread, and this runnable is the
                                        // only place that reads or writes the flag.
                                        if (indeterminate[0]) {
                                            dialog.setIndeterminate(false);
                                            indeterminate[0] = false;
                                        }
                                        dialog.setProgress(progress);
                                    }
                                });
                            }
                            prevprogress = progress;
                        }
                    }
                }

                // Streams are closed and nulled here so the finally block does not close them
                // again; a close error is only logged and the download still counts as done.
                try {
                    inputStream.close();
                    fileOutputStream.close();

                    inputStream = null;
                    fileOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only HTTP downloads are marked as downloaded; the local copy path skips this
                // call.
                AmazfitWatchfaceUploadActivity.markWatchfaceDownloaded(watchface);
            }

            // When the context is a finishing or destroyed activity, nothing is posted, so no
            // dialog change or callback follows.
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            } else {
                // Silent mode only hides the dialog; the watch face is applied either way.
                new Handler(Looper.getMainLooper()).post(new DismissAndApplyRunnable(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The failure path uses the same activity check, so no toast or failure callback runs
            // for an activity that is going away.
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            } else {
                new Handler(Looper.getMainLooper()).post(new ErrorToastRunnable(this));
            }
        } finally {
            // Closes any stream left open when an exception interrupted the copy loop.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
