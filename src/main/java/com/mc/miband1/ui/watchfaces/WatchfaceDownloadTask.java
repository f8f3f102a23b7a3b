/*
 * Downloads or copies a watch face file into targetFile on a background thread and reports back to
 * an AmazfitWatchfaceUploadActivity. The source is a WatchFace's bin URL or a plain String; when
 * the activity's current watch face is type 3, its local bin file is copied instead. After
 * success, the file's provider URI is stored on the activity, FinishCallbackRunnable delivers the
 * result on the main thread and, unless silent, RetryUploadRunnable runs on a new thread. Download
 * failures post OpenInBrowserRunnable so the user can fetch the source manually.
 */
package com.mc.miband1.ui.watchfaces;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mc.miband1.GenericFileProvider;

import app.store.StoreItem;
import app.model2.WatchFace;
import app.util.FileUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.tables36.ValueCallback2;

public class WatchfaceDownloadTask implements Runnable {

    public final File targetFile;
    /**
     * Either a WatchFace or a String URL; any other type leaves the source empty, and run returns
     * at once.
     */
    public final Object watchface;
    public final Handler handler;
    public final ProgressDialog dialog;
    public final ValueCallback2 callback;
    public final Runnable onDone;
    /**
     * Sent as the Referer header when it is non-empty; it is not the download source.
     */
    public final String url;
    public final boolean silent;
    public final AmazfitWatchfaceUploadActivity activity;

    public WatchfaceDownloadTask(AmazfitWatchfaceUploadActivity activity, Object watchface, File targetFile, String url, Handler handler, ProgressDialog dialog, ValueCallback2 callback, boolean silent, Runnable onDone) {
        this.activity = activity;
        this.watchface = watchface;
        this.targetFile = targetFile;
        this.url = url;
        this.handler = handler;
        this.dialog = dialog;
        this.callback = callback;
        this.silent = silent;
        this.onDone = onDone;
    }

    @Override
    public void run()
    {
        String source = "";
        if (watchface instanceof WatchFace) {
            if (((WatchFace) watchface).getType() == 1) {
                // A type-1 watch face without a bin URL has its bin set from StoreItem.fetchToken
                // before getBinUrl is read as the source.
                if (((WatchFace) watchface).getBinUrl().isEmpty()) {
                    ((WatchFace) watchface).setBin(StoreItem.fetchToken((WatchFace) watchface));
                }
            }
            source = ((WatchFace) watchface).getBinUrl();
        } else if (watchface instanceof String) {
            source = (String) watchface;
        }
        // An empty or null source returns without touching the dialog or any callback.
        if (TextUtils.isEmpty(source)) return;
        final boolean[] indeterminate = {true};

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The branch follows the activity's current watch face, not the watchface field, so a
            // String source is still copied locally when that watch face is type 3.
            if (AmazfitWatchfaceUploadActivity.getWatchface(activity) != null && AmazfitWatchfaceUploadActivity.getWatchface(activity).getType() == 3) {
                File sourcefile = AmazfitWatchfaceUploadActivity.getWatchface(activity).getBinFile(activity.getApplicationContext());

                if (sourcefile.exists()) {
                    try {
                        FileUtils.copyFile(sourcefile, targetFile);
                    } catch (Exception e) {
                        // A copy failure is only logged and returns, so no callback or toast
                        // follows and the dialog stays as it was.
                        e.printStackTrace();
                        return;
                    }
                }
                else {
                    // A missing local file posts a toast that closes the dialog, and the task
                    // stops without FinishCallbackRunnable.
                    new Handler(Looper.getMainLooper()).post(new MissingFileToastRunnable(this));
                    return;
                }
            } else {

                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder().url(source);
                if (url != null && !url.isEmpty()) {
                    builder.header("Referer", url);
                }

                Call call = client.newCall(builder.build());
                okhttp3.Response responseObj = call.execute();
                if (!responseObj.isSuccessful()) {
                    responseObj.close();
                    throw new IOException("HTTP " + responseObj.code());
                }
                inputStream = responseObj.body().byteStream();
                fileOutputStream = new FileOutputStream(targetFile);
                // contentLength() is -1 when the length is unknown; then no progress is posted and
                // the dialog stays indeterminate.
                int total = (int) responseObj.body().contentLength();

                byte[] buffer = new byte[2048];
                int read;
                int sum = 0;
                int prevprogress = -1;
                while ((read = inputStream.read(buffer)) != -1)
                {
                    fileOutputStream.write(buffer, 0, read);
                    sum += read;
                    if (total > 0) {
                        // For example, 1024 of 4096 bytes gives 25. A new ProgressUpdateRunnable
                        // is posted only when the percentage changes, whatever the silent flag.
                        int progress = Math.round((sum * 100 / total));
                        if (prevprogress != progress)
                        {
                            handler.post(new ProgressUpdateRunnable(this, indeterminate, progress));
                            prevprogress = progress;
                        }
                    }
                }

                // Streams are nulled after closing so the finally block skips them; a close error
                // is logged and success handling still runs.
                try {
                    inputStream.close();
                    fileOutputStream.close();

                    inputStream = null;
                    fileOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only WatchFace sources are marked as downloaded; String URLs are not.
                if (watchface instanceof WatchFace) {
                    AmazfitWatchfaceUploadActivity.markWatchfaceDownloaded((WatchFace) watchface);
                }
            }

            // All result handling is skipped if the activity is destroyed or finishing.
            if (activity.isDestroyed() || activity.isFinishing()) {
            } else {
                // A content URI for targetFile from GenericFileProvider is stored on the activity
                // before the main-thread callback is posted.
                AmazfitWatchfaceUploadActivity.setWatchfaceUri(activity, GenericFileProvider.getUriForFile(activity.getApplicationContext(), targetFile));
                new Handler(Looper.getMainLooper()).post(new FinishCallbackRunnable(this));

                if (!silent) {
                    // Unless silent, validation runs on its own thread alongside the main-thread
                    // callback, with no ordering between the two.
                    new Thread(new RetryUploadRunnable(this)).start();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();

            if (activity.isDestroyed() || activity.isFinishing()) {
            } else {
                // Any IOException, including a non-2xx response, offers the user the source URL in
                // a browser.
                new Handler(Looper.getMainLooper()).post(new OpenInBrowserRunnable(this, source));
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
