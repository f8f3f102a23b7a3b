/*
 * Runs the screen that loads a watchface file from a picked file, an intent, a browser download or
 * a stored entry, checks that it parses, shows a preview, and asks the background service to send
 * it to the band by broadcast. Static helpers sign requests with an encrypted timestamp token and
 * post them to a remote service, for preview generation, usage reports, metadata edits, usernames
 * and abuse reports. Several fields, such as watchfaceUri, watchfaceModel, showPreview and
 * lastFileCheckTime, are read and written both by worker threads and by tasks posted to the main
 * looper. A typical run goes like this: onCreate registers updateReceiver and builds the UI.
 * loadWatchfaceFromUri then starts validateFirmwareFile on a thread, which may start
 * loadPreviewImage. The start button broadcasts the file URI, and the receiver shows progress and
 * ends in saveResultAndFinish. WatchfaceLayout supplies the per-device frame image and sizes used
 * by applyPreviewLayout.
 */
package com.mc.miband1.ui.watchfaces;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.tables8.BandHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.battery.ProviderStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.text.AdManager;
import app.text.StringTable;

import app.tables20.ImageRenderer;
import app.tables20.EncodedImage;
import app.tables20.ImageFitter;
import app.tables20.WatchfaceUtils;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.Md5Utils;

import app.data2.FileType;
import app.data2.FirmwareFile;
import app.data2.ZipWatchfaceInfo;

import app.tables36.BiCallback;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.tables36.ValueCallback2;
import app.tables36.ValueSupplier;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.tables33.HeartMonitorFragment;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import app.file.BackupStorage;
import app.file.PrefsStore;

import app.tables3.WatchfaceStore;

import app.text2.EncodedStrings;

import app.tables22.ByteTables2;

import ui.ActivityUtils;

import app.model2.WatchFace;

/**
 * Most view fields are assigned in onCreate only after the preferences null check. Methods that
 * use startUpdateButton, progressText, previewImage or the other views therefore depend on
 * onCreate having run past that early return. The static accessors below read and write instance
 * fields directly, so the task classes and this activity share the same state.
 */
public class AmazfitWatchfaceUploadActivity extends AppCompatActivity {

    // Appended to the timestamp before hashing it into the request token
    public static final String SIGNATURE_SUFFIX = new Object() {
        public int seed;

        @Override
        public String toString() {
            // Each slot keeps only the low 8 bits of the unsigned right shift, because the cast to
            // byte drops the rest. The 24 bytes become a String through the platform default
            // charset. Because this runs in a static final initializer, the value is computed
            // once, when the class is initialised.
            byte[] bs = new byte[24];
            seed = 940720881;
            bs[0] = (byte) (940720881 >>> 8);
            seed = 609740916;
            bs[1] = (byte) (609740916 >>> 23);
            seed = 358451511;
            bs[2] = (byte) (358451511 >>> 10);
            seed = 383629194;
            bs[3] = (byte) (383629194 >>> 10);
            seed = 1294746275;
            bs[4] = (byte) (1294746275 >>> 22);
            seed = -1079112120;
            bs[5] = (byte) (-1079112120 >>> 13);
            seed = 1015629122;
            bs[6] = (byte) (1015629122 >>> 4);
            seed = -1785661654;
            bs[7] = (byte) (-1785661654 >>> 18);
            seed = -1051622579;
            bs[8] = (byte) (-1051622579 >>> 18);
            seed = -2119025733;
            bs[9] = (byte) (-2119025733 >>> 15);
            seed = -170816962;
            bs[10] = (byte) (-170816962 >>> 14);
            seed = -1018117558;
            bs[11] = (byte) (-1018117558 >>> 9);
            seed = 422063370;
            bs[12] = (byte) (422063370 >>> 2);
            seed = -1721566499;
            bs[13] = (byte) (-1721566499 >>> 16);
            seed = 1079862745;
            bs[14] = (byte) (1079862745 >>> 2);
            seed = -821032534;
            bs[15] = (byte) (-821032534 >>> 2);
            seed = -1376950112;
            bs[16] = (byte) (-1376950112 >>> 1);
            seed = 1516636980;
            bs[17] = (byte) (1516636980 >>> 19);
            seed = -1899692571;
            bs[18] = (byte) (-1899692571 >>> 17);
            seed = -1806872148;
            bs[19] = (byte) (-1806872148 >>> 10);
            seed = 2098822249;
            bs[20] = (byte) (2098822249 >>> 18);
            seed = -1129874376;
            bs[21] = (byte) (-1129874376 >>> 23);
            seed = -146434386;
            bs[22] = (byte) (-146434386 >>> 10);
            seed = 53669246;
            bs[23] = (byte) (53669246 >>> 9);
            return new String(bs);
        }
    }.toString();

    public AdManager adHelper;
    public Button startUpdateButton;
    public View noPreviewView;
    public TextView progressText;
    public RingProgressBar uploadProgress;
    public View progressBackground;
    /**
     * Set after layout in onCreate when the heart monitor is enabled in any mode other than 1.
     * When no update is running, finish() turns the monitor back on and sends its mode intent.
     */
    public boolean useAlternativeMethod;
    public boolean privateMode;
    /**
     * True from the start button press until saveResultAndFinish runs. While it is true, back and
     * home only show a toast, and finish() skips its result broadcast and the heart monitor
     * restore.
     */
    public boolean updateInProgress;
    /**
     * The file currently loaded. It is written by loadWatchfaceFromUri, the last-watchface action,
     * applyCustomImage and a test menu item, and read on worker threads by validation and preview
     * loading.
     */
    public Uri watchfaceUri;
    /**
     * Wall-clock milliseconds of the last validation run. validateFirmwareFile drops any call
     * within 400 ms of it. applyCustomImage resets it to 0 so the next check is never skipped.
     */
    public long lastFileCheckTime;
    /**
     * Elapsed-realtime milliseconds of the last start button press, used to ignore presses within
     * 1000 ms. Callbacks that re-press the button in code reset it to 0 first.
     */
    public long lastClickTime;
    /**
     * Per-launch cache folder for extracted archive entries and the preview named in
     * description.xml. finish() deletes it recursively.
     */
    public File tempDir;
    public ImageView previewImage;
    /**
     * The stored entry this screen was opened with, or the one returned by the preview upload when
     * none was set. It stays null for a plain local file, and applyCustomImage clears it again.
     */
    public WatchFace watchfaceModel;
    /**
     * True when the screen was opened with a WatchFace extra whose file has not been fetched yet.
     * Start, share and crop each download the file first and clear this flag.
     */
    public boolean isEditingExisting;
    public MenuItem reportAbuseItem;
    public String sourceUrl;
    public String authorName;
    /**
     * URIs from the exitRemove extra. finish() maps each one back to a file through the provider
     * and deletes it.
     */
    public Parcelable[] exitRemoveUris;
    public View loadingView;
    public CompoundButton privateSwitch;
    /**
     * Cleared once a preview image is shown or known to be unavailable, so that later validations
     * skip loadPreviewImage.
     */
    public boolean showPreview = true;

    /**
     * Maps the service's update broadcasts to status text, progress and the final result.
     * Registration in onCreate and unregistration in onDestroy bound its lifetime, and onReceive
     * runs on the main thread, so view calls here need no posting.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intentResult) {
            // Broadcasts that did not come from this app are dropped before the action is read.
            if (AppUtils.isNotFromSelf(intentResult)) {
                return;
            }

            // The filter only admits named actions, so getAction() is non-null for anything that
            // reaches this point.
            String action = intentResult.getAction();

            if(action.equals("2c1cdc19-8e2f-46c2-9d53-05832e1c0240")){
                // A wrong file only changes the status text. The button and updateInProgress keep
                // their current state.
                setStatusText(getString(R.string.firmware_wrong_file));
            }else if(action.equals("4e6f2413-e4bb-4340-8cb3-644164e5edae")){
                // A start failure and a disconnection both end the run as unsuccessful and
                // re-enable the button so the user can retry.
                setStatusText(getString(R.string.firmware_update_start_failed));
                saveResultAndFinish(false);
                startUpdateButton.setEnabled(true);
            }else if(action.equals("35aaa635-3166-4d9d-a48c-d37f954b432f")){
                setStatusText(getString(R.string.notification_status_disconnected));
                saveResultAndFinish(false);
                startUpdateButton.setEnabled(true);
            }else if(action.equals("435fbd9f-e231-4bdb-afbf-511dcccd3fc6")){
                // A free-form progress message from the service, shown unchanged.
                String statusText = intentResult.getStringExtra("status");
                setStatusText(statusText);

            }else if(action.equals("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221")){
                // If the message extra is missing, the generic failure text is used instead.
                String errorMessage = intentResult.getStringExtra("message");
                if(errorMessage == null)
                    errorMessage = getString(R.string.firmware_update_failed);

                setStatusText(errorMessage);

                // Shows the alternative-method checkboxes, which onCreate hid, so the user can
                // retry with a different transfer mode.
                findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.VISIBLE);

                startUpdateButton.setEnabled(true);
                // The help button appears only for archive (wfz) format devices.
                findViewById(R.id.buttonHelp).setVisibility(UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface() ? View.VISIBLE : View.GONE);
                // With false, this only clears updateInProgress and sends the result broadcast.
                // The progress ring then fades out two seconds later through hideProgressDelayed.
                saveResultAndFinish(false);
                hideProgressDelayed();
                BandHelper.showLimitationWarning(AmazfitWatchfaceUploadActivity.this);
            }
            else if(action.equals("d288b5ef-4b71-4432-9c49-ec641bf0c788")){

                // Archive-format devices get an extra hint on a second line under the done
                // message.
                if(UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface())
                    setStatusText(getString(R.string.firmware_update_done)+"\n"+getString(R.string.watchface_manually_set_hint));
                else
                    setStatusText(getString(R.string.firmware_update_done));

                // Sets the ring to full, because the last progress broadcast may have stopped
                // below 100.
                progressText.setText("100%");
                uploadProgress.setProgress(100);
                // The success path saves the preview bitmap and, depending on the switches, stores
                // the watchface before broadcasting.
                saveResultAndFinish(true);

                hideProgressDelayed();
            }else if(action.equals("440d7eaf-9aa2-426f-84cf-be56656c6b03")){

                // Ends the run as failed without touching the text, the button or the progress
                // ring.
                saveResultAndFinish(false);

            }else if(action.equals("2bc128ac-7a29-4a68-aad1-f9684058b77f")){
                // A missing progress extra defaults to 1, the same starting value the start button
                // sets.
                int progress = intentResult.getIntExtra("progress",1);
                progressText.setText(progress+"%");
                uploadProgress.setProgress(progress);

            }else if(action.equals("933f19c8-ad1e-4aee-b26a-c5df5c0b50ba")){
                String message = intentResult.getStringExtra("message");

                // Shows the service's message in a dialog whose OK button only dismisses it.
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(AmazfitWatchfaceUploadActivity.this, R.style.MyAlertDialogStyle);
                builderSingle.setMessage(message)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else if("f4f955f2-5ab9-467a-b22a-6c78ffac493d".equals(action)){
                MainActivity.showAlertFromIntent(AmazfitWatchfaceUploadActivity.this, intentResult);
            }

        }
    };

    /**
     * Adds two hex fields to params. t encrypts the current Unix time in seconds plus an
     * underscore and SIGNATURE_SUFFIX. u encrypts account, device type, two device values, band
     * name, installation id and watchface user id, joined by "|_|". Both values are computed
     * before either is put, so if any encryption throws, params is left unchanged and false is
     * returned.
     */
    public static boolean addSignedParams(Context context, RequestParams params) {
        CryptoHelper cryptoHelper = new CryptoHelper();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        String t;
        String u;
        try {
            // The time is in seconds, not milliseconds. For example, 1700000000123 ms divided by
            // 1000 gives 1700000000, so the token only changes once per second.
            t = CryptoHelper.toHex(cryptoHelper.encryptBytes(String.valueOf(System.currentTimeMillis() / 1000L) + "_" + SIGNATURE_SUFFIX));
            u = CryptoHelper.toHex(cryptoHelper.encryptBytes(userPreferences.getAccountId() + "|_|" + userPreferences.getDeviceType()
                    + "|_|" + AppUtils.getDeviceValue(userPreferences, StringTable.primaryDeviceKey())
                    + "|_|" + AppUtils.getDeviceValue(userPreferences, StringTable.secondaryDeviceKey())
                    + "|_|" + userPreferences.getBandName() + "|_|" + AppInfo.getInstallationId() + "|_|"
                    + userPreferences.getWatchfaceUserId()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        params.put("t", t);
        params.put("u", u);
        return true;
    }

    /**
     * Adds the face to the stored list, marks it as the default and non-stock face, saves
     * preferences, then broadcasts a refresh action. It does not send the list to the service
     * itself; applyWatchface does that after calling it.
     */
    public static void saveWatchfaceAsDefault(Context context, WatchFace watchFace) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        userPreferences.addWatchface(watchFace);
        userPreferences.setWatchfaceDefault(watchFace.getId());
        userPreferences.setWatchfaceStock(false);
        userPreferences.savePreferences(context);
        AppUtils.sendAction(context, "af935a3c-c140-4535-a284-521dbcc7991e");
    }

    /**
     * Reports only TYPE_NOTIFY and TYPE_FREEMYBAND entries, and skips the request whenever
     * isRecent() is true. markSeenNow() runs on the caller's thread before the worker starts.
     */
    public static void reportWatchfaceUsage(final WatchFace watchFace){
        if(watchFace != null && (watchFace.getType() == WatchFace.TYPE_NOTIFY || watchFace.getType() == WatchFace.TYPE_FREEMYBAND)) {

            if(watchFace.isRecent()) {
                return;
            }
            watchFace.markSeenNow();

            // A separate thread is needed because SyncHttpClient blocks the calling thread until
            // its handler has run.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CryptoHelper cryptoHelper = new CryptoHelper();
                    String t;
                    try {
                        // The same t token that addSignedParams builds, but this request has no u
                        // field.
                        t = CryptoHelper.toHex(cryptoHelper.encryptBytes(String.valueOf(System.currentTimeMillis() / 1000L) + "_" + AmazfitWatchfaceUploadActivity.SIGNATURE_SUFFIX));
                    }catch (Exception ex){
                        ex.printStackTrace();
                        return;
                    }

                    RequestParams params = new RequestParams();
                    params.put("t", t);
                    params.put("name", watchFace.getId());

                    // SyncHttpClient delivers onSuccess and onFailure on this worker thread, not
                    // the main thread.
                    AsyncHttpClient httpClient = new SyncHttpClient();
                    String endpoint = new Object() {
                        public int seed;

                        @Override
                        public String toString() {
                            // A path segment built byte by byte like SIGNATURE_SUFFIX. It is
                            // appended to the base address that StringTable.buildAlphaSuffix()
                            // returns.
                            byte[] bs = new byte[22];
                            seed = -608936511;
                            bs[0] = (byte) (-608936511 >>> 6);
                            seed = 1770143426;
                            bs[1] = (byte) (1770143426 >>> 1);
                            seed = -1982678827;
                            bs[2] = (byte) (-1982678827 >>> 18);
                            seed = 546155644;
                            bs[3] = (byte) (546155644 >>> 5);
                            seed = 1989099368;
                            bs[4] = (byte) (1989099368 >>> 20);
                            seed = 439140675;
                            bs[5] = (byte) (439140675 >>> 13);
                            seed = -729688551;
                            bs[6] = (byte) (-729688551 >>> 4);
                            seed = -432315596;
                            bs[7] = (byte) (-432315596 >>> 8);
                            seed = 1529387206;
                            bs[8] = (byte) (1529387206 >>> 19);
                            seed = 2092815892;
                            bs[9] = (byte) (2092815892 >>> 18);
                            seed = -2098764158;
                            bs[10] = (byte) (-2098764158 >>> 17);
                            seed = 84713487;
                            bs[11] = (byte) (84713487 >>> 13);
                            seed = 2117993936;
                            bs[12] = (byte) (2117993936 >>> 2);
                            seed = -219063641;
                            bs[13] = (byte) (-219063641 >>> 20);
                            seed = 1883420163;
                            bs[14] = (byte) (1883420163 >>> 7);
                            seed = -2074933233;
                            bs[15] = (byte) (-2074933233 >>> 11);
                            seed = 1933617984;
                            bs[16] = (byte) (1933617984 >>> 24);
                            seed = -1692281926;
                            bs[17] = (byte) (-1692281926 >>> 10);
                            seed = -1154881341;
                            bs[18] = (byte) (-1154881341 >>> 15);
                            seed = 1637127370;
                            bs[19] = (byte) (1637127370 >>> 1);
                            seed = 1695445257;
                            bs[20] = (byte) (1695445257 >>> 24);
                            seed = 766362653;
                            bs[21] = (byte) (766362653 >>> 13);
                            return new String(bs);
                        }
                    }.toString();
                    httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            if (response != null) {
                                try{
                                    String responseText = new String(response);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The public entry point always starts with sendPreview false. A 101 reply from the server
     * re-enters uploadWatchfaceInternal with sendPreview true.
     */
    public static void uploadWatchface(Context context, String id, ValueSupplier<InputStream> streamSupplier, String source,
            String author, boolean requestPreview, ValueCallback2<WatchFace> callback, Runnable failureCallback) {
        uploadWatchfaceInternal(context, id, streamSupplier, source, author, requestPreview, callback, failureCallback, false);
    }

    /**
     * Blocks on a SyncHttpClient, so callers must be on a worker thread; loadPreviewImage calls it
     * from its own thread. Callbacks are posted to the context's main looper. It returns silently,
     * with no callback, when sharing is disabled or the supplier gives no stream.
     */
    public static void uploadWatchfaceInternal(final Context context, String id, final ValueSupplier<InputStream> streamSupplier,
            String source, String author, final boolean requestPreview, final ValueCallback2<WatchFace> callback,
            final Runnable failureCallback, boolean sendPreview) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.isWatchfaceSharingDisabled()) {
            return;
        }
        // The supplier, rather than the stream, is passed on to the retry so that the status 101
        // call can call get() again.
        InputStream inputStream = streamSupplier.get();
        if (inputStream == null) {
            return;
        }
        // Null id, source and author become empty strings, so each request carries all three
        // fields, and the retry receives the normalised values.
        final String watchfaceId = id == null ? "" : id;
        final String watchfaceSource = source == null ? "" : source;
        final String watchfaceAuthor = author == null ? "" : author;

        RequestParams params = new RequestParams();
        addSignedParams(context, params);
        try {
            // With a known id only the id is sent. The file bytes are attached only when the id is
            // empty.
            if (TextUtils.isEmpty(watchfaceId)) {
                params.put("file", inputStream);
            }
            params.put("id", watchfaceId);
            params.put("rP", requestPreview ? 1 : 0);
            params.put("s", watchfaceSource);
            // pE reports whether a cached preview image exists locally: 1 if the file exists,
            // otherwise 0.
            params.put("pE", !getCachePreviewFile(context).exists() ? 0 : 1);
            if (sendPreview) {
                // Only the sendPreview retry attaches the cached preview file itself as p.
                params.put("p", new FileInputStream(getCachePreviewFile(context)));
            }
            params.put("a", watchfaceAuthor);
            params.put("v", AppUtils.getAppVersion(context));
        } catch (Exception ex) {
            return;
        }

        AsyncHttpClient httpClient = new SyncHttpClient();
        String endpoint = new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[14];
                this.seed = 1004875862;
                bs[0] = (byte) (1004875862 >>> 23);
                this.seed = -1331792733;
                bs[1] = (byte) (-1331792733 >>> 23);
                this.seed = 1248283682;
                bs[2] = (byte) (1248283682 >>> 12);
                this.seed = -577931723;
                bs[3] = (byte) (-577931723 >>> 18);
                this.seed = -883280864;
                bs[4] = (byte) (-883280864 >>> 14);
                this.seed = 857546176;
                bs[5] = (byte) (857546176 >>> 23);
                this.seed = 246334141;
                bs[6] = (byte) (246334141 >>> 9);
                this.seed = -873361485;
                bs[7] = (byte) (-873361485 >>> 10);
                this.seed = 1379042849;
                bs[8] = (byte) (1379042849 >>> 15);
                this.seed = 241887015;
                bs[9] = (byte) (241887015 >>> 21);
                this.seed = 1174378587;
                bs[10] = (byte) (1174378587 >>> 21);
                this.seed = -902422733;
                bs[11] = (byte) (-902422733 >>> 12);
                this.seed = -156086562;
                bs[12] = (byte) (-156086562 >>> 15);
                this.seed = -1450041985;
                bs[13] = (byte) (-1450041985 >>> 18);
                return new String(bs);
            }
        }.toString();
        // The first request uses a 40 s timeout on two band models. The preview retry keeps the
        // client's default timeout.
        if ((userPreferences.isMiBand5() || userPreferences.isMiBand6()) && !sendPreview) {
            httpClient.setTimeout(40000);
        }
        httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (response != null) {
                    try {
                        String responseText = new String(response);
                        JSONObject json = new JSONObject(responseText);
                        int status = json.getInt("status");
                        // Status 101 repeats the same upload with sendPreview true and returns, so
                        // that response never reaches the callback.
                        if (status == 101) {
                            // Server asks for the preview image as well
                            uploadWatchfaceInternal(context, watchfaceId, streamSupplier, watchfaceSource, watchfaceAuthor,
                                    requestPreview, callback, failureCallback, true);
                            return;
                        }
                        // Any other positive status builds a WatchFace from idS, picture and bin
                        // and delivers it on the main thread. A zero or negative status, or a JSON
                        // error, ends here without calling failureCallback.
                        if (status > 0 && callback != null) {
                            String idS = json.getString("idS");
                            String picture = json.getString("picture");
                            String bin = json.getString("bin");
                            final WatchFace watchFace = new WatchFace(0, idS, picture, bin);
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.accept(watchFace);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A null error body becomes an empty string, so the status check below never sees
                // null.
                final String responseText = errorResponse != null ? new String(errorResponse) : "";
                if (requestPreview) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The toast appears only when the lower-cased error body contains
                            // "status":2 followed by a comma, and only if the caller requested a
                            // preview.
                            if (responseText.toLowerCase().contains("\"status\":2,")) {
                                Toast.makeText(context, R.string.watchface_preview_not_available, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                // failureCallback runs on the main thread whatever the error body says.
                if (failureCallback != null) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            failureCallback.run();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the file behind uri into a new custom entry's bin file and copies the shared preview
     * image next to it. It then adds the entry to preferences, optionally as default and
     * non-stock, pushes the full list to the service and broadcasts a refresh.
     */
    public static void saveWatchfaceFromUri(Context context, Uri uri, boolean setDefault) {
        WatchFace watchFace = WatchFace.newCustom();
        File file = watchFace.getBinFile(context);
        // The copy is skipped when uri already is this entry's own bin file through the provider.
        // In that case no md5 is set here.
        if (!GenericFileProvider.getUriForFile(context, file).equals(uri)) {
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                FileOutputStream outputStream = new FileOutputStream(file);
                FileUtils.copyStream(inputStream, outputStream);
                outputStream.close();
                inputStream.close();
                // The md5 is computed from the copied file, so it describes exactly what was
                // stored.
                watchFace.setMd5(Md5Utils.md5Stream(new FileInputStream(file)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Failures while copying the preview are only logged, and the entry is still added.
        File previewSource = WatchFace.getPreviewFile(context);
        File previewTarget = watchFace.getPictureFile(context);
        try {
            FileUtils.copyFile(previewSource, previewTarget);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        userPreferences.addWatchface(watchFace);
        if (setDefault) {
            userPreferences.setWatchfaceDefault(watchFace.getId());
            userPreferences.setWatchfaceStock(false);
        }
        // The command carries the full list, the default id and the stock flag, so the service
        // receives the same state that preferences now hold.
        Intent intent = AppUtils.buildActionIntent(StringTable.watchfaceServiceAction());
        intent.putExtra("type", "0e77fb31-d998-4631-8325-92a6e48fd58b");
        intent.putParcelableArrayListExtra("watchfaces", userPreferences.getWatchfaces());
        intent.putExtra("watchfaceDefault", userPreferences.getWatchfaceDefault());
        intent.putExtra("watchfaceStock", userPreferences.isWatchfaceStock());
        BaseService.sendCommand(context, intent);
        AppUtils.sendAction(context, "af935a3c-c140-4535-a284-521dbcc7991e");
    }

    /**
     * A null callback means a silent download: the dialog is built but never shown. The shared
     * temp file is deleted first so FileDownloadTask starts from no file.
     */
    public static void downloadStoredWatchface(Context context, WatchFace watchFace, Runnable callback, Runnable errorCallback) {
        if (context == null) {
            return;
        }
        boolean noDialog = callback == null;
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(context.getString(R.string.new_app_downloading));
        progressDialog.setMessage(context.getString(R.string.main_deleting_wait));
        if (!noDialog) {
            progressDialog.show();
        }
        // The task receives a main-looper handler together with the dialog and callbacks, which
        // gives the worker thread a way to reach the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        File file = WatchFace.getDownloadTempFile(context);
        if (file.exists()) {
            file.delete();
        }
        new Thread(new FileDownloadTask(watchFace, context, file, noDialog, handler,
                progressDialog, callback, errorCallback)).start();
    }

    /**
     * Fetches a stored watchface; once downloaded it is applied as the default face.
     */
    public static void setDefaultWatchface(Context context, WatchFace watchFace, Runnable callback, Runnable errorCallback) {
        downloadStoredWatchface(context, watchFace, callback, errorCallback);
    }

    /**
     * Saves the face as the default first, then sends the service the same list, default and stock
     * command that saveWatchfaceFromUri sends.
     */
    public static void applyWatchface(Context context, WatchFace watchFace) {
        saveWatchfaceAsDefault(context, watchFace);
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        Intent intent = AppUtils.buildActionIntent(StringTable.watchfaceServiceAction());
        intent.putExtra("type", "0e77fb31-d998-4631-8325-92a6e48fd58b");
        intent.putParcelableArrayListExtra("watchfaces", userPreferences.getWatchfaces());
        intent.putExtra("watchfaceDefault", userPreferences.getWatchfaceDefault());
        intent.putExtra("watchfaceStock", userPreferences.isWatchfaceStock());
        BaseService.sendCommand(context, intent);
    }

    public static void markWatchfaceDownloaded(WatchFace watchFace) {
        reportWatchfaceUsage(watchFace);
    }

    /**
     * Stores privateMode as the int 10097 for true and 10037 for false. onCreate compares against
     * 10097, so any other value means not private. NEW_TASK lets a non-activity context start the
     * screen, and read permission is granted on the data URI.
     */
    public static void openUploadScreen(Context context, Uri uri, boolean privateMode) {
        Intent intent = new Intent(context, AmazfitWatchfaceUploadActivity.class);
        intent.setData(uri);
        intent.putExtra("privateMode", privateMode ? 10097 : 10037);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static WatchFace getWatchface(AmazfitWatchfaceUploadActivity activity) {
        return activity.watchfaceModel;
    }

    public static Uri getDownloadedWatchface(AmazfitWatchfaceUploadActivity activity) {
        return activity.watchfaceUri;
    }

    public static void setWatchfaceUri(AmazfitWatchfaceUploadActivity activity, Uri uri) {
        activity.watchfaceUri = uri;
    }

    /**
     * Checks the freshly downloaded file again; onValid runs once it passes.
     */
    public static void validateFirmwareFile(AmazfitWatchfaceUploadActivity activity, Runnable onValid) {
        activity.validateFirmwareFile(onValid);
    }

    /**
     * The cache file that holds the server-side preview. onCreate and applyCustomImage delete it,
     * uploads report whether it exists as pE, and the 101 retry sends it.
     */
    public static File getCachePreviewFile(Context context) {
        return BackupStorage.getChildFile(context.getCacheDir(), "");
    }

    /**
     * Shows a progress dialog and downloads source into the cache file fileName on a new thread.
     * In this class source is a URL string or a WatchFace. Any earlier file with that name is
     * deleted first, so a failed download leaves nothing stale behind.
     */
    public final void downloadWatchfaceFile(Object source, String suggestedFileName, String fileName, boolean fromStore,
            ValueCallback2<Uri> callback, Runnable failureCallback) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.new_app_downloading));
        progressDialog.setMessage(getString(R.string.main_deleting_wait));
        progressDialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        File file = BackupStorage.getChildFile(getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        new Thread(new WatchfaceDownloadTask(this, source, file, suggestedFileName, handler,
                progressDialog, callback, fromStore, failureCallback)).start();
    }

    /**
     * Passes no callbacks, so WatchfaceDownloadTask alone decides what happens with the downloaded
     * file.
     */
    public final void installFromUrl(String url){
        downloadWatchfaceFile(url, "",
                UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface() ? "watchface.wfz" : "watchface.bin", false, null, null);
    }

    /**
     * Fills the info rows for watchfaceModel according to its type. BANDBBS and FREEMYBAND use
     * local data, CUSTOM hides the rows, and any other type asks the server. Callers run it on a
     * worker thread because the last branch blocks on a SyncHttpClient; every view change is
     * posted to the main looper.
     */
    public final void loadInfoInBackground(){

        if(watchfaceModel == null)
            return;

        if(watchfaceModel.getType() == WatchFace.TYPE_BANDBBS){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (reportAbuseItem != null)
                            reportAbuseItem.setVisible(false);

                        // The first entry of zenmode_array is reused as the not-set label. The
                        // literal "Not set" only covers an empty array.
                        String[] array = getResources().getStringArray(R.array.zenmode_array);

                        String availableLanguages = "Not set";
                        if (array != null && array.length > 0) {
                            availableLanguages = array[0];
                        }

                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceLanguage), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewWatchfaceLanguageValue)).setText(availableLanguages);

                        String authorName = watchfaceModel.getAuthor();
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceAuthor), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewWatchfaceAuthorValue)).setText(authorName);

                        String source = watchfaceModel.getSource();
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSource), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewSource)).setText(source);

                        String uploaded = watchfaceModel.getUploaded();
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceUploaded), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewWatchfaceUploadedValue)).setText(uploaded);

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }else if(watchfaceModel.getType() == WatchFace.TYPE_FREEMYBAND){

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    try{

                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceLanguage), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewWatchfaceLanguageValue)).setText(getString(R.string.multi_language));
                        String authorName = AppUtils.decodeBase64Text("");
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceAuthor), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewWatchfaceAuthorValue)).setText(authorName);

                        String source = AppUtils.decodeBase64Text("");
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSource), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewSource)).setText(source);

                        // Tapping the source row opens the app named by StringTable.fontStyleName.
                        findViewById(R.id.relativeWatchfaceSource).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openApp(AmazfitWatchfaceUploadActivity.this, StringTable.fontStyleName, true);
                            }
                        });

                        String uploaded = AppUtils.decodeBase64Text("");
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceUploaded), View.VISIBLE);
                        ((TextView) findViewById(R.id.textViewWatchfaceUploadedValue)).setText(uploaded);

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });


        }else if(watchfaceModel.getType() == WatchFace.TYPE_CUSTOM){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Custom faces have no server metadata, so the sharing, privacy and info
                        // rows are all hidden.
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSaveMyList), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfacePrivate), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSource), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceLanguage), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceAuthor), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceUploaded), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeUsername), View.GONE);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }else {
            final UserPreferences userPreferences = UserPreferences.getInstance(this);
            CryptoHelper cryptoHelper = new CryptoHelper();
            String t;
            try {
                t = CryptoHelper.toHex(cryptoHelper.encryptBytes(String.valueOf(System.currentTimeMillis() / 1000L) + "_" + AmazfitWatchfaceUploadActivity.SIGNATURE_SUFFIX));
            }catch (Exception ex){
                ex.printStackTrace();
                return;
            }
            RequestParams params = new RequestParams();
            params.put("t", t);
            // The device type is sent together with the face id, so the lookup is made for the
            // current device.
            params.put("type", userPreferences.getDeviceType());
            params.put("name", watchfaceModel.getId());

            AsyncHttpClient httpClient = new SyncHttpClient();
            String endpoint = new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bs = new byte[13];
                    this.seed = -1646453765;
                    bs[0] = (byte) (-1646453765 >>> 18);
                    this.seed = -310026762;
                    bs[1] = (byte) (-310026762 >>> 18);
                    this.seed = -1167400009;
                    bs[2] = (byte) (-1167400009 >>> 23);
                    this.seed = -1218039271;
                    bs[3] = (byte) (-1218039271 >>> 12);
                    this.seed = -826448249;
                    bs[4] = (byte) (-826448249 >>> 4);
                    this.seed = -1286027009;
                    bs[5] = (byte) (-1286027009 >>> 23);
                    this.seed = -805954169;
                    bs[6] = (byte) (-805954169 >>> 12);
                    this.seed = 1801693672;
                    bs[7] = (byte) (1801693672 >>> 16);
                    this.seed = 387535596;
                    bs[8] = (byte) (387535596 >>> 14);
                    this.seed = 885193045;
                    bs[9] = (byte) (885193045 >>> 12);
                    this.seed = 590998148;
                    bs[10] = (byte) (590998148 >>> 19);
                    this.seed = -1416006454;
                    bs[11] = (byte) (-1416006454 >>> 14);
                    this.seed = 1951006572;
                    bs[12] = (byte) (1951006572 >>> 24);
                    return new String(bs);
                }
            }.toString();
            httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    if (response != null) {
                        try {
                            String responseText = new String(response);
                            final JSONObject json = new JSONObject(responseText);
                            // A non-positive status leaves the rows hidden and the report item
                            // unchanged.
                            if (json.getInt("status") <= 0) {
                                return;
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    try{

                                        // The report-abuse item becomes visible only once the
                                        // server knows this face.
                                        if (reportAbuseItem != null)
                                            reportAbuseItem.setVisible(true);

                                        // The rows are editable only when the face is already in
                                        // the user's saved list and the store field is 0.
                                        boolean alreadySaved = true;
                                        if (!userPreferences.getWatchfaces().contains(watchfaceModel) || json.getInt("store") != 0) {
                                            alreadySaved = false;
                                        }

                                        String notSet = "Not set";
                                        String[] array = getResources().getStringArray(R.array.zenmode_array);
                                        if (array != null && array.length > 0) {
                                            notSet = array[0];
                                        }

                                        // An empty lang becomes the multi-language label, and that
                                        // value is stored on the model before any hint is added.
                                        String availableLanguages = json.getString("lang");
                                        if (TextUtils.isEmpty(availableLanguages)) {
                                            availableLanguages = getString(R.string.multi_language);
                                        }
                                        watchfaceModel.setLang(availableLanguages);

                                        // The tap_to_edit hint goes on a second line of the
                                        // displayed text only, never into the model.
                                        final String finalAvailableLanguages = alreadySaved ?
                                                availableLanguages + "\n" + getString(R.string.tap_to_edit) :
                                                availableLanguages;

                                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceLanguage), View.VISIBLE);
                                        ((TextView) findViewById(R.id.textViewWatchfaceLanguageValue)).setText(finalAvailableLanguages);
                                        // Copied into a final variable so the language and source
                                        // click listeners can read it.
                                        final boolean editable = alreadySaved;
                                        findViewById(R.id.relativeWatchfaceLanguage).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (editable)
                                                    showLanguageEditDialog();
                                            }
                                        });

                                        String authorName = json.getString(AppUtils.decodeBase64String(""));
                                        // An empty author is replaced by the not-set label, and
                                        // that label is stored on the model.
                                        if (TextUtils.isEmpty(authorName)) {
                                            authorName = notSet;
                                        }
                                        watchfaceModel.setAuthor(authorName);

                                        if (alreadySaved && userPreferences.usesWfzWatchface() && TextUtils.isEmpty(authorName)) {
                                            authorName = authorName + "\n" + getString(R.string.tap_to_edit);
                                        }

                                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceAuthor), View.VISIBLE);
                                        ((TextView) findViewById(R.id.textViewWatchfaceAuthorValue)).setText(authorName);
                                        if (alreadySaved && userPreferences.usesWfzWatchface() && TextUtils.isEmpty(authorName)) {
                                            findViewById(R.id.relativeWatchfaceAuthor).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showAuthorEditDialog();
                                                }
                                            });
                                        }

                                        String source = json.getString(AppUtils.decodeBase64String(""));
                                        String sourceValue;
                                        // Same substitution for the source: empty text becomes the
                                        // not-set label before it is stored on the model.
                                        if (TextUtils.isEmpty(source)) {
                                            sourceValue = notSet;
                                        } else {
                                            sourceValue = source;
                                        }
                                        watchfaceModel.setSource(sourceValue);

                                        final String finalSource = alreadySaved ?
                                                sourceValue + "\n" + getString(R.string.tap_to_edit) :
                                                sourceValue;

                                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSource), View.VISIBLE);
                                        TextView tvSource = findViewById(R.id.textViewSource);
                                        tvSource.setText(finalSource);

                                        // Only the exact raw source text Official makes the text
                                        // view open the app. The row's own listener below still
                                        // handles editing when the row is editable.
                                        if (source.equals("Official")) {
                                            tvSource.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AppUtils.openApp(AmazfitWatchfaceUploadActivity.this, StringTable.fontStyleName, true);
                                                }
                                            });
                                        }

                                        findViewById(R.id.relativeWatchfaceSource).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (editable)
                                                    showSourceEditDialog();
                                            }
                                        });

                                        // notSet is reused here: it ends up holding the uploaded
                                        // value when that is non-empty, otherwise the label.
                                        String uploaded = json.getString("uploaded");
                                        if (!TextUtils.isEmpty(uploaded)) {
                                            notSet = uploaded;
                                        }
                                        watchfaceModel.setUploaded(notSet);
                                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceUploaded), View.VISIBLE);
                                        ((TextView) findViewById(R.id.textViewWatchfaceUploadedValue)).setText(notSet);

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });
        }
    }

    /**
     * Sizes the device frame and the preview from WatchfaceLayout.forDevice(this, false). Round
     * devices show the circle background and hide the square one, and the other way round. Sizes
     * are in dp, converted to pixels, and both views are centred. It runs again after a skin
     * change so the new frame image loads.
     */
    public final void applyPreviewLayout(){

        WatchfaceLayout layout = WatchfaceLayout.forDevice(this, false);

        View background;

        if(layout.circular){
            findViewById(R.id.viewBackground).setVisibility(View.GONE);
            findViewById(R.id.viewBackgroundCircle).setVisibility(View.VISIBLE);
            background = findViewById(R.id.viewBackgroundCircle);
        }else{
            findViewById(R.id.viewBackground).setVisibility(View.VISIBLE);
            findViewById(R.id.viewBackgroundCircle).setVisibility(View.GONE);
            background = findViewById(R.id.viewBackground);
        }

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, layout.backgroundWidth), AppUtils.dpToPx(this, layout.backgroundHeight));
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        background.setLayoutParams(p);
        background.setPadding(0, 0, 0, AppUtils.dpToPx(this, layout.backgroundBottomPadding));


        View preview = findViewById(R.id.imageViewPreview);
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, layout.previewWidth), AppUtils.dpToPx(this, layout.previewHeight));
        pr.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pr.addRule(RelativeLayout.CENTER_VERTICAL);
        preview.setLayoutParams(pr);
        preview.setPadding(0, 0, 0, AppUtils.dpToPx(this, layout.previewBottomPadding));


        ImageView device = findViewById(R.id.imageViewDevice);

        // Glide keeps both the source image and the resized result of the frame in its disk cache.
        BaseRequestOptions<RequestOptions> doptions = new RequestOptions();
        doptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // A failure to load the frame image is only logged. The preview still works without it.
        try {
            Glide.with(this)
                    .load(layout.getImageUrl())
                    .apply(doptions)
                    .into(device);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Reads the whole file, so callers run it on a worker thread; UI changes are posted to the
     * main looper. It returns early when there is no URI or when less than 400 ms have passed
     * since the last run; for example, calls at 1000 and 1300 ms run only once. On success the
     * button is enabled and onValid runs.
     */
    public final void validateFirmwareFile(final Runnable onValid) {
        if (watchfaceUri == null) {
            return;
        }
        if (new Date().getTime() - lastFileCheckTime < 400L) {
            return;
        }
        lastFileCheckTime = new Date().getTime();
        // lastFileCheckTime is already updated, so a call made while the activity is closing still
        // counts toward the 400 ms window.
        if (!isDestroyed() && !isFinishing()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.firmware_checking_file, Toast.LENGTH_SHORT).show();
                    setStatusText(getString(R.string.firmware_checking_file));
                    startUpdateButton.setEnabled(false);
                }
            });
            try {
                // Preview loading runs on its own thread, in parallel with this check, and is
                // skipped once a preview is showing.
                if (showPreview) {
                    loadPreviewImage();
                }
                InputStream inputStream;
                try {
                    // If the content resolver cannot open the URI, its path is tried as a plain
                    // file.
                    inputStream = getContentResolver().openInputStream(watchfaceUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String path = new File(watchfaceUri.getPath()).getAbsolutePath();
                    inputStream = new FileInputStream(path);
                }
                FirmwareFile firmwareFile;
                // Archive-format devices parse the stream as a zip. Other devices read at most
                // 4194304 bytes (4 MiB) and let FirmwareUpdateBase detect the file type.
                if (UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface()) {
                    firmwareFile = new ZipWatchfaceInfo(inputStream);
                } else {
                    byte[] data = FileUtils.readStreamBytes(new BufferedInputStream(inputStream), 4194304L);
                    firmwareFile = FirmwareUpdateBase.createFirmware(getApplicationContext(), data, false, FileType.UNKNOWN);
                }
                // A file that parses but fails isValid(false) becomes an InvalidFirmwareException,
                // so the handler below can tell it apart from I/O errors.
                if (!firmwareFile.isValid(false)) {
                    throw new InvalidFirmwareException("Invalid firmware file");
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startUpdateButton.setEnabled(true);
                        setStatusText(getString(R.string.wathface_valid_file));
                        if (onValid != null) {
                            onValid.run();
                        }
                    }
                });
            } catch (final Exception ex) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && !isFinishing()) {
                            // An invalid file gets a dialog and keeps the button disabled from the
                            // checking step. Other errors disable the button explicitly and show
                            // both the status text and a toast.
                            if (ex instanceof InvalidFirmwareException) {
                                new AlertDialog.Builder(AmazfitWatchfaceUploadActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.firmware_invalid_file))
                                        .setMessage(getString(R.string.firmware_invalid_file_text))
                                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            } else {
                                startUpdateButton.setEnabled(false);
                                setStatusText(getString(R.string.firmware_invalid_file));
                                Toast.makeText(AmazfitWatchfaceUploadActivity.this, getString(R.string.firmware_invalid_file), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                ex.printStackTrace();
            }
        }
    }

    /**
     * When copyToCache is set, copies the content to the fixed cache file named watchface and
     * replaces uri with a provider URI for that copy, so later reads go through this app's own
     * provider. Copy errors are logged and the original URI is kept. Validation then starts on a
     * new thread.
     */
    public final void loadWatchfaceFromUri(Uri uri, boolean copyToCache) {
        if (uri == null) {
            return;
        }
        if (copyToCache) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                File file = BackupStorage.getChildFile(getCacheDir(), "watchface");
                // The previous copy is deleted so the new content fully replaces it.
                file.delete();
                AppUtils.copyToFile(inputStream, file);
                uri = GenericFileProvider.getUriForFile(this, file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        watchfaceUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                validateFirmwareFile(null);
            }
        }).start();
    }

    /**
     * Runs on a new thread. Archive files are extracted into tempDir and the image named in
     * description.xml is shown. Binary files, unless private, are uploaded with requestPreview and
     * the returned picture is shown; a cached preview is shown at once if one exists. Exceptions
     * are swallowed.
     */
    public final void loadPreviewImage(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Opens a new stream on each call and falls back to the URI path as a file. It
                    // returns null when both fail, and uploadWatchfaceInternal then stops.
                    ValueSupplier<InputStream> streamSupplier = new ValueSupplier<InputStream>() {
                        @Override
                        public InputStream get() {
                            InputStream stream;
                            try {
                                stream = getContentResolver().openInputStream(watchfaceUri);
                            } catch (Exception e) {
                                try{e.printStackTrace();
                                String path = new File(watchfaceUri.getPath()).getAbsolutePath();
                                stream = new FileInputStream(path);}catch (Exception ex){ex.printStackTrace();return null;}
                            }
                            return stream;
                        }
                    };

                    // This first stream is read only on the archive path. The upload path calls
                    // the supplier again.
                    InputStream inputStream = streamSupplier.get();
                    if (UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface()) {

                        if(extractWatchfaceZip(inputStream)) {
                            // description.xml at the archive root names the preview file.
                            File watchfaceDescriptionFile = BackupStorage.getChildFile(tempDir, "description.xml");
                            if (watchfaceDescriptionFile.exists()) {
                                final File previewFile = getPreviewFileFromDescription(watchfaceDescriptionFile);
                                if (previewFile != null && previewFile.exists()) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again on the main thread, because the
                                            // activity may have finished during extraction.
                                            if (!isDestroyed() && !isFinishing()) {
                                                Glide.with(AmazfitWatchfaceUploadActivity.this)
                                                        .load(previewFile)
                                                        .into(previewImage);
                                                loadingView.setVisibility(View.GONE);

                                                showPreview = false;
                                            }
                                        }
                                    });
                                }
                            }
                        }


                    } else {

                        if (!isFinishing() && !isDestroyed()) {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Disabled sharing, a private launch or the private switch all
                                    // mean no server preview. The spinner is hidden, and no upload
                                    // follows further down.
                                    if (UserPreferences.getInstance(getApplicationContext()).isWatchfaceSharingDisabled() || privateMode || privateSwitch.isChecked()) {
                                        loadingView.setVisibility(View.GONE);
                                        showPreview = false;
                                    } else {
                                        // The cached preview bypasses Glide's memory and disk
                                        // caches, because the same file path holds different
                                        // images over time.
                                        if (getCachePreviewFile(getApplicationContext()).exists()) {
                                            Glide.with(AmazfitWatchfaceUploadActivity.this)
                                                    .load(getCachePreviewFile(getApplicationContext()))
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .skipMemoryCache(true)
                                                    .into((ImageView) findViewById(R.id.imageViewPreview));
                                            loadingView.setVisibility(View.GONE);
                                        } else {
                                            Toast.makeText(AmazfitWatchfaceUploadActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });

                            // Reads privateSwitch from this worker thread. The upload then blocks
                            // this thread until the server responds.
                            if (!privateMode && !privateSwitch.isChecked()) {

                                uploadWatchface(AmazfitWatchfaceUploadActivity.this,
                                        watchfaceModel == null ? null : watchfaceModel.getId(),
                                        streamSupplier,
                                        sourceUrl,
                                        authorName,
                                        true,
                                        new ValueCallback2<WatchFace>() {
                                            @Override
                                            public void accept(WatchFace watchfaceModel) {

                                                if (!isFinishing() && !isDestroyed()) {
                                                    // The returned model is adopted only when none was
                                                    // set, so an entry opened from the store keeps its
                                                    // own fields.
                                                    if (AmazfitWatchfaceUploadActivity.this.watchfaceModel == null)
                                                        AmazfitWatchfaceUploadActivity.this.watchfaceModel = watchfaceModel;

                                                    Glide.with(AmazfitWatchfaceUploadActivity.this).load(watchfaceModel.getPictureUrl()).into(previewImage);
                                                    loadingView.setVisibility(View.GONE);

                                                    showPreview = false;
                                                }
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.watchface_preview_error, Toast.LENGTH_LONG).show();
                                                loadingView.setVisibility(View.GONE);
                                            }
                                        });

                            }
                        }
                    }

                } catch (Exception ex) {

                }
            }
        }).start();
    }

    /**
     * After 2 s, fades the ring out over 0.5 s, then hides it and its background, clears the text
     * and restores alpha to 1 so the next run shows it opaque. Nothing happens if the activity is
     * closing by then.
     */
    public final void hideProgressDelayed(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                uploadProgress.animate().alpha(0f).setDuration(500L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        uploadProgress.setVisibility(View.GONE);
                        uploadProgress.setAlpha(1f);
                        progressText.setText("");
                        progressBackground.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }, 2000L);
    }

    /**
     * Opens the in-app browser on a help page chosen by file format, passing the default language
     * as the lang parameter.
     */
    public final void openHelpPage(){
        Intent out = AppUtils.buildIntentWithPackage(this, WebBrowserActivity.class);
        out.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
        out.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);

        if(UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth()+"help/watchface_upload_help_pace.php?lang="+ AppUtils.getDefaultLanguage());
        } else {
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth()+"help/watchface_upload_help.php?lang="+ AppUtils.getDefaultLanguage());
        }
        startActivity(out);

    }

    /**
     * Does not call finish(). It clears updateInProgress and sends the e7486945 broadcast, except
     * when the default-switch path returns early. On success it first saves the current preview
     * and, depending on the switches, stores the file locally or adds file and metadata to the
     * broadcast.
     */
    public final void saveResultAndFinish(boolean success){

        updateInProgress = false;

        Intent i = AppUtils.buildActionIntent("e7486945-fce9-4142-8f09-99920d3727c9");

        if(success) {

            // Save preview
            previewImage.buildDrawingCache();

            // The drawing cache captures whatever the preview image view is showing at this
            // moment.
            Bitmap image = previewImage.getDrawingCache();

            // saveWatchfaceFromUri later copies this shared preview file next to a new entry.
            File file = WatchFace.getPreviewFile(getApplicationContext());
            try
            {
                OutputStream stream = new FileOutputStream(file);
                image.compress(Bitmap.CompressFormat.PNG, 90, stream);

                stream.flush();
                stream.close();
            } catch (Exception e)
            {

            }

            // For TYPE_NOTIFY faces the settings come back with only the language row visible, and
            // that row is made editable directly.
            if(watchfaceModel != null && watchfaceModel.getType() == WatchFace.TYPE_NOTIFY){
                findViewById(R.id.containerWatchfaceSettings).setVisibility(View.VISIBLE);

                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceCustomize), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSaveMyList), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceDefault), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfacePrivate), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSource), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceAuthor), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceUploaded), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeUsername), View.GONE);

                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceLanguage), View.VISIBLE);

                findViewById(R.id.relativeWatchfaceLanguage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLanguageEditDialog();
                    }
                });

            }

            CompoundButton switchDefault = findViewById(R.id.switchWatchfaceDefault);

            // With the default switch on, the file is saved locally as the default and the method
            // returns before the broadcast is sent.
            if(switchDefault.isChecked() && watchfaceUri != null){
                saveWatchfaceFromUri(this,watchfaceUri,true);
                return;
            }

            CompoundButton switchSaveMyList = findViewById(R.id.switchWatchfaceSaveMyList);
            CompoundButton switchPrivate = findViewById(R.id.switchWatchfacePrivate);

            // Save-to-list: when not private, the broadcast carries the file URI, source, author,
            // default and private flags. When private, the file is saved locally without becoming
            // the default.
            if(switchSaveMyList.isChecked()){
                if(!switchPrivate.isChecked() && watchfaceUri != null){
                    i.putExtra("8eab4f68-627c-40cd-be99-0ac484c8b733", true);
                    i.putExtra("file",watchfaceUri);
                    i.putExtra("2d4eb4be-64bf-4b62-8d84-5a86b6ca891d",sourceUrl);
                    i.putExtra("38d43343-e669-478b-9ca1-e53b43bde3a6",authorName);
                    i.putExtra("f3badd8b-7384-4968-b796-fd7fc5675c72",switchDefault.isChecked());
                    i.putExtra("b2df8fc7-e703-4b20-abd5-186b860012b1",privateMode || switchPrivate.isChecked());

                    // The model is attached only for the two types that came from the store
                    // listing.
                    if(watchfaceModel != null && (watchfaceModel.getType() == WatchFace.TYPE_NOTIFY || watchfaceModel.getType() == WatchFace.TYPE_FREEMYBAND))
                        i.putExtra("watchface",(Parcelable)watchfaceModel);

                }else{
                    saveWatchfaceFromUri(this, watchfaceUri, false);
                }
            }

        }

        AppUtils.sendAppBroadcast(getApplicationContext(), i);

    }

    public final void deleteCachedFile(Context context){
        getCachePreviewFile(context).delete();
    }

    /**
     * If the file has not been fetched yet, downloads it first and calls itself again with the
     * flag and debounce cleared. Otherwise it shares watchfaceUri through a chooser, with read
     * permission on the URI.
     */
    public final void shareWatchfaceFile(){
        String watchfaceFileName = UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface() ? "watchface.wfz" : "watchface.bin";

        if(isEditingExisting){
            downloadWatchfaceFile(watchfaceModel,"",watchfaceFileName,true, new ValueCallback2<Uri>() {
                @Override
                public void accept(Uri uri) {
                    isEditingExisting = false;
                    lastClickTime = 0;
                    shareWatchfaceFile();
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });
            return;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/bin");
        sendIntent.putExtra(Intent.EXTRA_STREAM, watchfaceUri);
        // ClipData carries the same URI, so the read grant set below also applies to the receiving
        // app.
        ClipData clipData = ClipData.newRawUri(watchfaceFileName, watchfaceUri);
        sendIntent.setClipData(clipData);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.main_tab_watchfaces)+" - "+getString(R.string.app_name_short));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_watchface)));
    }

    /**
     * Can be called from network threads: the toast is posted to the main looper, and nothing
     * happens once the activity is closing.
     */
    public final void showUploadFailed(){
        if(isFinishing() || isDestroyed())
            return;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.failed, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Picks a site section from the device checks, tested in order, with sized variants tested
     * before the generic family of the same line. Devices that match nothing get a not-available
     * message and no browser opens. The browser's result returns under request code 10051.
     */
    public final void openWatchfaceSite(){
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        Intent out = new Intent(AmazfitWatchfaceUploadActivity.this, WebBrowserActivity.class);
        out.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", AppUtils.decodeBase64String(""));
        out.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);

        String b = AppUtils.decodeBase64String("");

        if(userPreferences.isCor()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"cor/");
        }else if(userPreferences.isStratos() || userPreferences.isPace() || userPreferences.isStratos3()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"pace/?wfz");
        }else if(userPreferences.isVerge()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"verge/?wfz");
        }else if(userPreferences.isMiBand4()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"mi-band-4/");
        }else if(userPreferences.isMiBand5()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"mi-band-5/");
        }else if(userPreferences.isMiBand6()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"mi-band-6/");
        }
        else if(userPreferences.isVergeLite()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"verge-lite/");
        }else if(userPreferences.isGTR42()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gtr/fresh?compatible=42mm");
        }else if(userPreferences.isGTR47()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gtr/fresh?compatible=47mm");
        }else if(userPreferences.isGTR2() || userPreferences.isGTR2e() || userPreferences.isGTR2Lte()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gtr/?compatible=GTR_2");
        }else if(userPreferences.isGTR()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gtr/");
        } else if(userPreferences.isTRex()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"t-rex/");

        } else if(userPreferences.isAres()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"ares/");
        }else if(userPreferences.isGTS2Mini()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gts/fresh?compatible=GTS_2_mini");
        }
        else if(userPreferences.isGTS2()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gts/fresh?compatible=GTS_2");
        }else if(userPreferences.isGTS()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"gts/fresh?compatible=GTS");
        }
        else if(userPreferences.isBipS()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"bip/top?compatible=Bip_S");
        }else if(userPreferences.isBipU()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"bip/top?compatible=Bip_U");
        }else if(userPreferences.isBip() || userPreferences.isBipLite()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"bip/top?compatible=Bip");
        }else if(userPreferences.isAmazfitX()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"amazfit-x/");
        }else if(userPreferences.isTRexPro()){
            out.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", b+"t-rex-pro/");
        }else{
            AppUtils.sendMessage(this, getString(R.string.not_available_yet));
            return;
        }

        // allowDownloadFiles is passed to the browser. onActivityResult reads the download URL and
        // file name from its result extras.
        out.putExtra("allowDownloadFiles", true);
        startActivityForResult(out, 10051);
    }

    /**
     * Asks for an author, then posts it with a t token and the face id. The model and the row
     * change only when the reply text contains "status":1. AsyncHttpClient is used here, so the
     * dialog callback returns without waiting for the request.
     */
    public final void showAuthorEditDialog(){

        DialogHelper.getInstance().showTextInputDialogSimple(this, getString(R.string.author), getString(R.string.watchface_author_set_hint), "", new TextCallback() {
            @Override
            public void accept(final String text) {

                CryptoHelper cryptoHelper = new CryptoHelper();
                String t;
                try {
                    t = CryptoHelper.toHex(cryptoHelper.encryptBytes(String.valueOf(System.currentTimeMillis() / 1000L) + "_" + AmazfitWatchfaceUploadActivity.SIGNATURE_SUFFIX));
                }catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("t", t);
                params.put("name", watchfaceModel.getId());
                params.put(AppUtils.decodeBase64String(""), text);

                AsyncHttpClient httpClient = new AsyncHttpClient();
                String endpoint = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[20];
                        this.seed = 2004900655;
                        bs[0] = (byte) (2004900655 >>> 24);
                        this.seed = 1451971342;
                        bs[1] = (byte) (1451971342 >>> 3);
                        this.seed = -1756413650;
                        bs[2] = (byte) (-1756413650 >>> 20);
                        this.seed = 1583575588;
                        bs[3] = (byte) (1583575588 >>> 16);
                        this.seed = -1381994817;
                        bs[4] = (byte) (-1381994817 >>> 18);
                        this.seed = 417076018;
                        bs[5] = (byte) (417076018 >>> 3);
                        this.seed = -1939743021;
                        bs[6] = (byte) (-1939743021 >>> 16);
                        this.seed = -1315958073;
                        bs[7] = (byte) (-1315958073 >>> 23);
                        this.seed = 1116313107;
                        bs[8] = (byte) (1116313107 >>> 10);
                        this.seed = -1865022732;
                        bs[9] = (byte) (-1865022732 >>> 4);
                        this.seed = -1563065905;
                        bs[10] = (byte) (-1563065905 >>> 2);
                        this.seed = -13789220;
                        bs[11] = (byte) (-13789220 >>> 10);
                        this.seed = -1200334696;
                        bs[12] = (byte) (-1200334696 >>> 16);
                        this.seed = 796476202;
                        bs[13] = (byte) (796476202 >>> 24);
                        this.seed = 1563738883;
                        bs[14] = (byte) (1563738883 >>> 9);
                        this.seed = 165124708;
                        bs[15] = (byte) (165124708 >>> 18);
                        this.seed = 2016094031;
                        bs[16] = (byte) (2016094031 >>> 4);
                        this.seed = 1746398983;
                        bs[17] = (byte) (1746398983 >>> 24);
                        this.seed = 879716401;
                        bs[18] = (byte) (879716401 >>> 16);
                        this.seed = 974886611;
                        bs[19] = (byte) (974886611 >>> 11);
                        return new String(bs);
                    }
                }.toString();

                httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure ( int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
                        showUploadFailed();
                    }

                    @Override
                    public void onSuccess ( int statusCode, Header[] headers, byte[] response){
                        if (response != null) {
                            try{
                                String responseText = new String(response);

                                // A reply without the "status":1 text is turned into an exception,
                                // so the catch below shows the failure toast.
                                if(!responseText.contains("\"status\":1")){
                                    throw new Exception("Failed");
                                }
                                // The model is updated before the post, so it holds the new author
                                // even if the view update never runs.
                                watchfaceModel.setAuthor(text);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((TextView) findViewById(R.id.textViewWatchfaceAuthorValue)).setText(text);
                                        Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.done, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }catch (Exception ex){
                                ex.printStackTrace();
                                showUploadFailed();
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * Lists the multi-language label first, then each distinct English language name from the
     * available locales. Many locales share a language, so regional variants of one language give
     * a single entry. The picked name is posted to the server and, on a "status":1 reply, stored
     * on the model and shown.
     */
    public final void showLanguageEditDialog(){

        Locale[] localeList = Locale.getAvailableLocales();

        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.multi_language_local));
        for (Locale loc : localeList) {
            String itemValue = loc.getDisplayLanguage(Locale.US);

            // contains() drops repeats while keeping the first-seen order of languages.
            if(!itemList.contains(itemValue))
                itemList.add(itemValue);
        }

        final CharSequence[] items = new CharSequence[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            items[i] = itemList.get(i);
        }
        DialogHelper.getInstance().showSingleChoiceDialog(this, getString(R.string.settings_language), items, new IndexCallback() {
            @Override
            public void accept(int index) {
                // The index maps straight into items, the same array the dialog shows, so the
                // label sent is the one the user picked.
                final String language = String.valueOf(items[index]);

                CryptoHelper cryptoHelper = new CryptoHelper();
                String t;
                try {
                    t = CryptoHelper.toHex(cryptoHelper.encryptBytes(String.valueOf(System.currentTimeMillis() / 1000L) + "_" + AmazfitWatchfaceUploadActivity.SIGNATURE_SUFFIX));
                }catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("t", t);
                params.put("name", watchfaceModel.getId());
                params.put("lang", language);

                AsyncHttpClient httpClient = new AsyncHttpClient();
                String endpoint = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[18];
                        this.seed = 769569418;
                        bs[0] = (byte) (769569418 >>> 18);
                        this.seed = -485667081;
                        bs[1] = (byte) (-485667081 >>> 19);
                        this.seed = -1445813905;
                        bs[2] = (byte) (-1445813905 >>> 18);
                        this.seed = -699636484;
                        bs[3] = (byte) (-699636484 >>> 13);
                        this.seed = -1478374114;
                        bs[4] = (byte) (-1478374114 >>> 5);
                        this.seed = 1363567229;
                        bs[5] = (byte) (1363567229 >>> 12);
                        this.seed = -286514313;
                        bs[6] = (byte) (-286514313 >>> 13);
                        this.seed = 1549327884;
                        bs[7] = (byte) (1549327884 >>> 14);
                        this.seed = -1960097401;
                        bs[8] = (byte) (-1960097401 >>> 19);
                        this.seed = 323010184;
                        bs[9] = (byte) (323010184 >>> 10);
                        this.seed = 1286790365;
                        bs[10] = (byte) (1286790365 >>> 6);
                        this.seed = 852477139;
                        bs[11] = (byte) (852477139 >>> 23);
                        this.seed = -976117892;
                        bs[12] = (byte) (-976117892 >>> 18);
                        this.seed = -1800955961;
                        bs[13] = (byte) (-1800955961 >>> 7);
                        this.seed = 1992348499;
                        bs[14] = (byte) (1992348499 >>> 20);
                        this.seed = -1536588439;
                        bs[15] = (byte) (-1536588439 >>> 10);
                        this.seed = 1519453930;
                        bs[16] = (byte) (1519453930 >>> 4);
                        this.seed = -495635489;
                        bs[17] = (byte) (-495635489 >>> 7);
                        return new String(bs);
                    }
                }.toString();
                httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure ( int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
                        showUploadFailed();
                    }

                    @Override
                    public void onSuccess ( int statusCode, Header[] headers, byte[] response){
                        if (response != null) {
                            try{
                                String responseText = new String(response);

                                if(!responseText.contains("\"status\":1")){
                                    throw new Exception("Failed");
                                }
                                watchfaceModel.setLang(language);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view update is skipped once the activity is closing,
                                        // but the model already holds the new language.
                                        if(isFinishing() || isDestroyed())
                                            return;

                                        ((TextView) findViewById(R.id.textViewWatchfaceLanguageValue)).setText(language);
                                        Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.done, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }catch (Exception ex){
                                ex.printStackTrace();
                                showUploadFailed();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Same flow as the author edit, but the text is sent as the source and stored with setSource.
     */
    public final void showSourceEditDialog(){

        DialogHelper.getInstance().showTextInputDialogSimple(this, getString(R.string.source), getString(R.string.watchface_source_hint), "", new TextCallback() {
            @Override
            public void accept(final String text) {

                CryptoHelper cryptoHelper = new CryptoHelper();
                String t;
                try {
                    t = CryptoHelper.toHex(cryptoHelper.encryptBytes(String.valueOf(System.currentTimeMillis() / 1000L) + "_" + AmazfitWatchfaceUploadActivity.SIGNATURE_SUFFIX));
                }catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("t", t);
                params.put("name", watchfaceModel.getId());
                params.put(AppUtils.decodeBase64String(""), text);

                AsyncHttpClient httpClient = new AsyncHttpClient();
                String endpoint = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[20];
                        this.seed = -1125227039;
                        bs[0] = (byte) (-1125227039 >>> 17);
                        this.seed = 639273493;
                        bs[1] = (byte) (639273493 >>> 20);
                        this.seed = 9889831;
                        bs[2] = (byte) (9889831 >>> 9);
                        this.seed = -297592604;
                        bs[3] = (byte) (-297592604 >>> 11);
                        this.seed = 1757757367;
                        bs[4] = (byte) (1757757367 >>> 24);
                        this.seed = -1704484046;
                        bs[5] = (byte) (-1704484046 >>> 3);
                        this.seed = -449640344;
                        bs[6] = (byte) (-449640344 >>> 11);
                        this.seed = -1801876121;
                        bs[7] = (byte) (-1801876121 >>> 10);
                        this.seed = -1772877405;
                        bs[8] = (byte) (-1772877405 >>> 20);
                        this.seed = 799830806;
                        bs[9] = (byte) (799830806 >>> 24);
                        this.seed = -1796779703;
                        bs[10] = (byte) (-1796779703 >>> 17);
                        this.seed = -40372298;
                        bs[11] = (byte) (-40372298 >>> 18);
                        this.seed = 1853149396;
                        bs[12] = (byte) (1853149396 >>> 16);
                        this.seed = 539963333;
                        bs[13] = (byte) (539963333 >>> 16);
                        this.seed = 502132348;
                        bs[14] = (byte) (502132348 >>> 5);
                        this.seed = 1685862286;
                        bs[15] = (byte) (1685862286 >>> 7);
                        this.seed = -1288866533;
                        bs[16] = (byte) (-1288866533 >>> 8);
                        this.seed = -198470554;
                        bs[17] = (byte) (-198470554 >>> 11);
                        this.seed = -1728187757;
                        bs[18] = (byte) (-1728187757 >>> 22);
                        this.seed = 212404018;
                        bs[19] = (byte) (212404018 >>> 21);
                        return new String(bs);
                    }
                }.toString();

                httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure ( int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
                        showUploadFailed();
                    }

                    @Override
                    public void onSuccess ( int statusCode, Header[] headers, byte[] response){
                        if (response != null) {
                            try{
                                String responseText = new String(response);

                                if(!responseText.contains("\"status\":1")){
                                    throw new Exception("Failed");
                                }
                                watchfaceModel.setSource(text);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((TextView) findViewById(R.id.textViewSource)).setText(text);
                                        Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.done, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }catch (Exception ex){
                                ex.printStackTrace();
                                showUploadFailed();
                            }
                        }
                    }
                });

            }
        });


    }

    /**
     * Writes each file entry of the archive under tempDir, creating parent folders as needed, and
     * returns true only when the whole archive was written. An entry whose canonical path leaves
     * tempDir throws an IOException, which the catch turns into false. Earlier entries stay on
     * disk in that case.
     */
    public boolean extractWatchfaceZip(InputStream inputStream) {

        try {
            InputStream origin = new BufferedInputStream(inputStream);
            ZipInputStream zis = new ZipInputStream(origin);
            ZipEntry ze;
            int size;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    File destinationFile = BackupStorage.getChildFile(tempDir, ze.getName());
                    // Blocks entries such as ../x, which would otherwise write outside tempDir.
                    if (!isInsideDirectory(tempDir, destinationFile)) {
                        throw new IOException("Entry is outside of the target dir: " + ze.getName());
                    }
                    File directory;
                    if (ze.isDirectory())
                        directory = destinationFile;
                    else
                        directory = destinationFile.getParentFile();

                    if (!directory.isDirectory() && !directory.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                    }

                    FileOutputStream fout = new FileOutputStream(destinationFile);
                    try {
                        // Copies the current entry in 8 KiB chunks until read() returns -1 at the
                        // end of that entry.
                        while ((size = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, size);
                        }
                    }
                    finally {
                        fout.close();
                    }
                }
            }

            zis.close();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing if the status view is not found, so receivers and posted tasks can call it at
     * any time.
     */
    public final void setStatusText(String text){
        TextView v = findViewById(R.id.textViewStatus);
        if(v != null)
            v.setText(text);
    }

    /**
     * super.finish() runs first, then cleanup. When no update is running, it sends the e7486945
     * action and re-enables the heart monitor if onCreate paused it. The 4d03da76 action, the
     * tempDir deletion and the exitRemove deletions happen in every case, and cleanup errors are
     * ignored.
     */
    @Override
    public void finish(){
        super.finish();

        if(!updateInProgress) {
            AppUtils.sendAction(getApplicationContext(), "e7486945-fce9-4142-8f09-99920d3727c9");

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (useAlternativeMethod) {

                userPreferences.setHeartMonitorEnabled(true);
                HeartMonitorFragment.sendMonitorModeIntent(getApplicationContext());
            }
        }

        AppUtils.sendAction(getApplicationContext(), "4d03da76-7001-40b2-a007-c3031ff18bba");

        try{
            if(tempDir != null)
                FileUtils.deleteRecursively(tempDir);

            if(exitRemoveUris != null){
                for (Parcelable p: exitRemoveUris) {
                    if(p instanceof Uri) {
                        // Each URI is mapped back to a file path through the provider before it is
                        // deleted.
                        new File(GenericFileProvider.getFilePath(getApplicationContext(), (Uri) p)).delete();
                    }
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * 203 is the crop result, read with CropImage.getActivityResult. 10037 is a picked file, which
     * is copied to cache and validated. 10051 is the browser result, which is downloaded, while a
     * cancelled browser closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode) {
            case 203: {
                final CropImageView.CropResult result = CropImage.getActivityResult(resultData);

                if (resultCode == Activity.RESULT_OK) {
                    final Uri croppedUri = result.getUri();
                    Toast.makeText(AmazfitWatchfaceUploadActivity.this, getString(R.string.loading), Toast.LENGTH_SHORT).show();

                    // An existing store face is downloaded first, and the crop is applied in the
                    // download callback after isEditingExisting is cleared.
                    if(isEditingExisting) {

                        UserPreferences.getInstance(getApplicationContext());

                        downloadWatchfaceFile(watchfaceModel, "", "watchface.bin", true, new ValueCallback2<Uri>() {
                            @Override
                            public void accept(Uri uri) {

                                isEditingExisting = false;

                                applyCustomImage(croppedUri);


                            }
                        }, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }else{
                        applyCustomImage(croppedUri);
                    }

                }
                break;
            }
            case 10037:
                if (resultCode == Activity.RESULT_OK) {
                    loadWatchfaceFromUri(resultData.getData(), true);
                }
                break;
            case 10051:
                if(resultCode == Activity.RESULT_OK){
                    final String watchfaceFileName = UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface() ? "watchface.wfz" : "watchface.bin";
                    sourceUrl = resultData.getStringExtra(WebBrowserActivity.EXTRA_SOURCE_URL);


                    // Extras from the browser supply the download URL and a suggested name. On
                    // success the new URI is saved as lastWatchFaceUri for the
                    // firmwareLastWatchFace action.
                    downloadWatchfaceFile(resultData.getStringExtra("71d054f2-538b-4213-9060-db73286304d0"),resultData.getStringExtra("01f76f31-8269-43c6-90dc-31862e70e169"), watchfaceFileName,false,new ValueCallback2<Uri>() {
                        @Override
                        public void accept(Uri newWatchfaceUri) {

                            PrefsStore.getInstance().putString(getApplicationContext(), "lastWatchFaceUri", newWatchfaceUri.toString());
                        }
                    },null);
                }else{
                    // Any result other than OK from the browser, including a back press there,
                    // closes this screen.
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, resultData);

    }

    /**
     * Back is refused while an update is running, so the activity cannot finish in the middle of a
     * transfer.
     */
    @Override
    public void onBackPressed() {
        if (updateInProgress) {
            Toast.makeText(this, R.string.firmware_cant_exit, Toast.LENGTH_LONG).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_amazfit_watchface_upload);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.tools_update_watchface));
        int dc = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), dc);
        toolbar.setBackgroundColor(dc);

        // If preferences cannot be loaded, onCreate stops here after the toolbar setup. The
        // receiver is not registered and the view fields stay null.
        UserPreferences userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            Toast.makeText(this, "Reload app correctly", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // The folder name uses time/100, so it changes every tenth of a second; for example,
            // 1700000000123 ms gives wfz_17000000001.
            tempDir = BackupStorage.getChildFile(getCacheDir(), "wfz_" + System.currentTimeMillis() / 100L);
            tempDir.mkdir();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Pings the background service. If no reply arrives within 500 ms, the service is started
        // with exitAppMode 2, as a foreground service on API 26 and later when that option is
        // enabled.
        AppUtils.sendActionBroadcastWithTimeout(this, StringTable.pingAction, StringTable.pingResponseAction, new BiCallback<Intent, Boolean>() {
            @Override
            public void accept(Intent intentResult, Boolean confirmed) {
                if (!confirmed) {
                    Intent intent = new Intent(getApplicationContext(), BaseService.class);
                    intent.putExtra("exitAppMode", 2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserPreferences.getInstance(getApplicationContext()).isForegroundServiceEnabled())
                        startForegroundService(intent);
                    else
                        startService(intent);

                    Toast.makeText(AmazfitWatchfaceUploadActivity.this, R.string.app_init_wait_hint, Toast.LENGTH_LONG).show();
                }
            }
        }, 500);

        final int battery_level = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
        // The warning shows for readings from 1 to 29. A value of 0 or below is treated as unknown
        // and hides it.
        if (battery_level > 0 && battery_level < 30) {
            findViewById(R.id.containerBatteryLowWarning).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerBatteryLowWarning).setVisibility(View.GONE);
        }

        // Removes any server preview left over from an earlier session, so a new file reports pE=0
        // and never shows a stale image.
        deleteCachedFile(this.getApplicationContext());

        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceLanguage), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceAuthor), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceSource), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceUploaded), View.GONE);

        // The customize row shows only for devices that WatchfaceUtils can encode images for.
        if (WatchfaceUtils.isSupportedDevice(userPreferences)) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceCustomize), View.VISIBLE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfaceCustomize), View.GONE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("97fdc00c-c7f1-42c0-91e8-17ac6d402ac1");
        filter.addAction("2c1cdc19-8e2f-46c2-9d53-05832e1c0240");
        filter.addAction("4e6f2413-e4bb-4340-8cb3-644164e5edae");
        filter.addAction("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221");
        filter.addAction("35aaa635-3166-4d9d-a48c-d37f954b432f");
        filter.addAction("435fbd9f-e231-4bdb-afbf-511dcccd3fc6");
        filter.addAction("d288b5ef-4b71-4432-9c49-ec641bf0c788");
        filter.addAction("440d7eaf-9aa2-426f-84cf-be56656c6b03");
        filter.addAction("2bc128ac-7a29-4a68-aad1-f9684058b77f");
        filter.addAction("933f19c8-ad1e-4aee-b26a-c5df5c0b50ba");
        filter.addAction("f4f955f2-5ab9-467a-b22a-6c78ffac493d");
        // Senders must hold the StringTable.sourceToken permission, and onReceive also drops
        // broadcasts from other sources.
        registerReceiver(updateReceiver, filter, StringTable.sourceToken, null);

        applyPreviewLayout();

        progressText = findViewById(R.id.textViewProgress);
        progressText.setText("");

        progressBackground = findViewById(R.id.progressBarUploadBg);
        progressBackground.setVisibility(View.GONE);

        uploadProgress = findViewById(R.id.progressBarUpload);
        uploadProgress.setVisibility(View.GONE);
        findViewById(R.id.buttonHelp).setVisibility(View.GONE);

        setStatusText("");

        startUpdateButton = findViewById(R.id.buttonStartUpdate);
        try {
            Drawable icon = getResources().getDrawable(R.drawable.ic_file_upload_black_24dp);
            int tintColor = ContextCompat.getColor(this, R.color.drawableTintColor);
            DrawableCompat.setTint(icon, tintColor);
            icon.setBounds(0,0,60,60);
            startUpdateButton.setCompoundDrawables(icon,null,null, null);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        previewImage = findViewById(R.id.imageViewPreview);
        loadingView = findViewById(R.id.progressBarLoading);
        noPreviewView = findViewById(R.id.imageViewNoPreview);
        noPreviewView.setVisibility(View.GONE);

        privateSwitch = findViewById(R.id.switchWatchfacePrivate);
        // The listener does nothing. Code that needs the private state reads isChecked() when it
        // needs it.
        privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doNothing();
            }
        });

        if(getIntent() == null){
            finish();
            return;
        }

        // A missing extra defaults to 10037, so the screen is only private when the extra is
        // exactly 10097.
        privateMode = getIntent().getIntExtra("privateMode", 10037) == 10097;

        exitRemoveUris = getIntent().getParcelableArrayExtra("exitRemove");

        if(getIntent().getBooleanExtra("b2df8fc7-e703-4b20-abd5-186b860012b1", false))
            privateSwitch.setChecked(true);

        // A picture URL or URI passed in is shown directly, and showPreview is cleared so
        // validation never starts a server preview.
        String url = getIntent().getStringExtra("pic");
        if(!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url)
                    .into(previewImage);
            loadingView.setVisibility(View.GONE);
            showPreview = false;
        }
        Uri picUri = getIntent().getParcelableExtra("picUri");
        if(picUri != null) {
            Glide.with(this)
                    .load(picUri)
                    .into(previewImage);
            loadingView.setVisibility(View.GONE);
            showPreview = false;
        }


        // Intent data goes through the same cache copy and background validation as a picked file.
        final Uri startUri = getIntent().getData();
        if(startUri != null) {
            try {
                loadWatchfaceFromUri(startUri, true);
            }catch (Exception ex){
                Toast.makeText(this, getString(R.string.settings_import_error_title), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }

        // Opening an existing entry marks it for download on first use, reports usage, and fills
        // the preview and info rows after this callback returns.
        Parcelable param = getIntent().getParcelableExtra("watchface");
        if(param instanceof WatchFace) {

            watchfaceModel = (WatchFace) param;
            isEditingExisting = true;

            // BANDBBS entries take their source from StringTable and keep their own author.
            // FREEMYBAND and CUSTOM entries skip server preview generation.
            if(watchfaceModel.getType() == WatchFace.TYPE_BANDBBS){
                sourceUrl = StringTable.decodeSixth();
                authorName = watchfaceModel.getAuthor();
            }else if(watchfaceModel.getType() == WatchFace.TYPE_FREEMYBAND || watchfaceModel.getType() == WatchFace.TYPE_CUSTOM){
                showPreview = false;
            }

            reportWatchfaceUsage(watchfaceModel);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    if(isFinishing() || isDestroyed()){
                        return;
                    }

                    if(watchfaceModel.getType() == WatchFace.TYPE_CUSTOM){
                        File previewFile = watchfaceModel.getPreviewFile(AmazfitWatchfaceUploadActivity.this);
                        // A custom preview smaller than 1 KiB counts as missing, and the
                        // no-preview icon is shown instead.
                        if(previewFile.length() < 1024L){
                            noPreviewView.setVisibility(View.VISIBLE);
                        }else {
                            Glide.with(AmazfitWatchfaceUploadActivity.this)
                                    .load(previewFile)
                                    .into(previewImage);
                        }
                    }else {
                        Glide.with(AmazfitWatchfaceUploadActivity.this)
                                .load(watchfaceModel.getPictureUrl())
                                .into(previewImage);
                    }
                    loadingView.setVisibility(View.GONE);

                    doNothing();

                    // Posted to a view so it runs after layout. The metadata load then moves to a
                    // thread because its last branch can block on the network.
                    findViewById(R.id.relativeWatchfaceDefault).post(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    loadInfoInBackground();
                                }
                            }).start();
                        }
                    });

                }
            });
        }

        // Both install extras are posted, so they run after onCreate and the view setup below have
        // finished.
        final String installUrl = getIntent().getStringExtra("installFromURL");
        if(installUrl != null && !installUrl.isEmpty()){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    installFromUrl(installUrl);
                }
            });
        }

        final Parcelable installUri = getIntent().getParcelableExtra("installFromURI");
        if(installUri instanceof Uri){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadWatchfaceFromUri((Uri) installUri, true);
                }
            });
        }

        String action = getIntent().getStringExtra("customAction");

        if(action != null){
            if(action.equals("firmwareWatchFacesCom")){
                startUpdateButton.post(new Runnable() {
                    @Override
                    public void run() {
                        openWatchfaceSite();
                    }
                });
            }else if(action.equals("firmwareLastWatchFace")){
                startUpdateButton.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Reuses the URI saved after the last browser download. A parse
                            // failure shows a toast; otherwise validation runs on a thread.
                            watchfaceUri = Uri.parse( PrefsStore.getInstance().getString(getApplicationContext(),"lastWatchFaceUri"));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    validateFirmwareFile(null);
                                }
                            }).start();
                        }catch (Exception ex){
                            Toast.makeText(AmazfitWatchfaceUploadActivity.this, "Invalid firmware", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }

        // Tab id 4 highlights the customize row and clicks it after one second, which opens the
        // cropper.
        int tabId = getIntent().getIntExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", -1);
        if(tabId == 4){
            findViewById(R.id.relativeWatchfaceCustomize).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.highlightView(AmazfitWatchfaceUploadActivity.this, R.id.relativeWatchfaceCustomize);
                    findViewById(R.id.relativeWatchfaceCustomize).performClick();
                }
            }, 1000L);
        }

        DialogHelper.getInstance().setClickListenerSafe(findViewById(R.id.relativeWatchfaceCustomize), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // The crop aspect is fixed to the encoder's target width and height. A handler
                // that is not an ImageFitter is reported as unsupported.
                CropImage.ActivityBuilder builder = CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true);

                ImageRenderer renderer = WatchfaceUtils.createHandler(userPreferences, false);

                if (renderer instanceof ImageFitter) {
                    ImageFitter fitter = (ImageFitter) renderer;
                    builder.setAspectRatio(fitter.targetWidth, fitter.targetHeight);
                    builder.start(AmazfitWatchfaceUploadActivity.this);
                    return;
                }
                Toast.makeText(AmazfitWatchfaceUploadActivity.this, getString(R.string.firmware_device_not_supported), Toast.LENGTH_LONG).show();

            }
        });

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeWatchfaceSaveMyList), findViewById(R.id.switchWatchfaceSaveMyList), true);
        DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeUsername), this, getString(R.string.username), new TextSupplier() {
            @Override
            public String getString() {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // Shows the guest label when no username is stored.
                return TextUtils.isEmpty(userPreferences.getWatchfaceUsername()) ? AmazfitWatchfaceUploadActivity.this.getString(R.string.guest) : userPreferences.getWatchfaceUsername();
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        }, new TextCallback() {
            @Override
            public void accept(final String text) {

                Toast.makeText(AmazfitWatchfaceUploadActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();

                RequestParams params = new RequestParams();
                // Signed with both t and u, so the server can tie the name to this account and
                // device.
                AmazfitWatchfaceUploadActivity.addSignedParams(getApplicationContext(), params);

                params.put("username", text);

                AsyncHttpClient httpClient = new AsyncHttpClient();
                String endpoint = new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[22];
                        this.seed = -365166608;
                        bs[0] = (byte) (-365166608 >>> 15);
                        this.seed = 1886136764;
                        bs[1] = (byte) (1886136764 >>> 13);
                        this.seed = 1952305051;
                        bs[2] = (byte) (1952305051 >>> 24);
                        this.seed = 1274726037;
                        bs[3] = (byte) (1274726037 >>> 9);
                        this.seed = -853609268;
                        bs[4] = (byte) (-853609268 >>> 21);
                        this.seed = -831247566;
                        bs[5] = (byte) (-831247566 >>> 3);
                        this.seed = 1128667537;
                        bs[6] = (byte) (1128667537 >>> 12);
                        this.seed = 1655819009;
                        bs[7] = (byte) (1655819009 >>> 15);
                        this.seed = -408861098;
                        bs[8] = (byte) (-408861098 >>> 4);
                        this.seed = -1939898957;
                        bs[9] = (byte) (-1939898957 >>> 17);
                        this.seed = 1806246799;
                        bs[10] = (byte) (1806246799 >>> 19);
                        this.seed = 1565236098;
                        bs[11] = (byte) (1565236098 >>> 11);
                        this.seed = -1293307608;
                        bs[12] = (byte) (-1293307608 >>> 23);
                        this.seed = 1243614437;
                        bs[13] = (byte) (1243614437 >>> 1);
                        this.seed = -1809813894;
                        bs[14] = (byte) (-1809813894 >>> 8);
                        this.seed = 119037879;
                        bs[15] = (byte) (119037879 >>> 14);
                        this.seed = 1456998415;
                        bs[16] = (byte) (1456998415 >>> 20);
                        this.seed = 583732631;
                        bs[17] = (byte) (583732631 >>> 17);
                        this.seed = -437221368;
                        bs[18] = (byte) (-437221368 >>> 21);
                        this.seed = 1189552175;
                        bs[19] = (byte) (1189552175 >>> 17);
                        this.seed = 750504493;
                        bs[20] = (byte) (750504493 >>> 21);
                        this.seed = 837716930;
                        bs[21] = (byte) (837716930 >>> 13);
                        return new String(bs);
                    }
                }.toString();

                httpClient.post(StringTable.buildAlphaSuffix() + endpoint, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess ( int statusCode, Header[] headers, byte[] response){

                        boolean valid = false;
                        boolean found = false;
                        if (response != null) {
                            String responseText = new String(response);
                            // -2 means the name is taken. That check comes first, so a reply
                            // matching both patterns shows the taken message.
                            valid = responseText.contains("\"status\":1");
                            found = responseText.contains("\"status\":-2");
                        }

                        final boolean finalValid = valid;
                        final boolean finalFound = found;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalFound) {
                                    showUsernameError(getString(R.string.username_already_taken));
                                }
                                else if (finalValid) {
                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                    userPreferences.setWatchfaceUsername(text);
                                    userPreferences.savePreferences(getApplicationContext());

                                    DialogHelper.getInstance().showNotice(AmazfitWatchfaceUploadActivity.this, getString(R.string.username_saved));

                                } else {
                                    showUsernameError(getString(R.string.username_set_failed));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure ( int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showUsernameError(getString(R.string.username_set_failed));
                            }
                        });
                    }
                });

            }
        }, findViewById(R.id.textViewWatchfaceUsernameValue), "");

       // Without a model, the button waits for validation to enable it, and the private row is
       // hidden only when the extra is exactly 10037; a missing extra defaults to 0 here and keeps
       // the row. An opened entry always hides the row.
       if(watchfaceModel == null){
            startUpdateButton.setEnabled(false);

            if(getIntent().getIntExtra("privateMode", 0) == 10037)
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfacePrivate), View.GONE);
        }else{
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWatchfacePrivate), View.GONE);
        }


        startUpdateButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onClick ( final View view){
                // Debounce: a press within 1 s of the previous one is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // For an existing entry, the file is downloaded first and onReady presses the
                // button again with the debounce cleared.
                if(isEditingExisting){

                    prepareWatchface(new Runnable() {
                        @Override
                        public void run() {
                            lastClickTime = 0;
                            startUpdateButton.performClick();
                        }
                    });
                    return;
                }

                findViewById(R.id.containerWatchfaceSettings).setVisibility(View.GONE);

                boolean enabledWifi = false;

                // Archive-format devices need Wi-Fi here. It is switched on if it is off, and that
                // is remembered so the broadcast can be delayed.
                if (userPreferences.usesWfzWatchface()) {
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null) {
                        Toast.makeText(AmazfitWatchfaceUploadActivity.this, "No Wifi found", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                        enabledWifi = true;
                    }
                }


                startUpdateButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // After 200 ms, scrolls the main view down to the button's y position over
                        // one second, so the button and the progress ring are in view.
                        ObjectAnimator.ofInt(findViewById(R.id.scrollViewMain), "scrollY",  0, (int)startUpdateButton.getY()).setDuration(1000L).start();

                    }
                }, 200L);

                // Set before the broadcast, so back, home and finish() treat the screen as busy
                // from this point.
                updateInProgress = true;

                startUpdateButton.setEnabled(false);
                progressText.setText("0%");
                progressBackground.setVisibility(View.VISIBLE);
                // Progress starts at 1, the same default the receiver uses when the extra is
                // missing.
                uploadProgress.setProgress(1);
                uploadProgress.setVisibility(View.VISIBLE);


                // Copies both checkbox values from PrefsStore into preferences and saves them
                // before the command is sent.
                userPreferences.setFirmwareUpdateAlternative1(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative1", false));
                userPreferences.setFirmwareUpdateAlternative2(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative2", false));
                userPreferences.savePreferences(getApplicationContext());

                // The start command carries the file URI and leaves the type check to the service:
                // forceValidFirmware is false and the type is UNKNOWN.
                final Intent intent = AppUtils.buildActionIntent("302ff3b3-953f-4a3c-8c3e-b8451f20fe53");
                intent.putExtra("firmwareFile", watchfaceUri);
                intent.putExtra("forceValidFirmware", false);
                intent.putExtra("forceValidFirmwareType", FileType.UNKNOWN);
                intent.putExtra("alternativeMethod", userPreferences.isFirmwareUpdateAlternative1());
                intent.putExtra("alternativeMethod2", userPreferences.isFirmwareUpdateAlternative2());

                if (enabledWifi) {
                    // Give the freshly enabled Wi-Fi time to come up
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                        }
                    }, 3000L);
                } else
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent);

            }
        });

        // Incomplete pairing stops onCreate here, so the alternative-method, heart monitor,
        // sharing, orientation and ad setup below never run.
        if (userPreferences.isPairingIncomplete()) {
            Toast.makeText(this, "Pair band correctly first", Toast.LENGTH_LONG).show();
            return;
        }

        CheckBox checkBox = findViewById(R.id.checkboxAlternativeMethod);
        // When the method is unsupported, the first checkbox is hidden and its stored value forced
        // to false, so the read on the next line gives false.
        if (userPreferences.isAlternativeMethodUnsupported()) {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);

            PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative1", false);
        }
        checkBox.setChecked(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative1", false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative1", isChecked);
            }
        });

        CheckBox checkBox2 = findViewById(R.id.checkboxAlternativeMethod2);
        checkBox2.setChecked(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative2", false));
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative2", isChecked);
            }
        });

        findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.GONE);

        findViewById(R.id.imageViewIconHelpAlternativeMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(AmazfitWatchfaceUploadActivity.this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.update_firmware_alternative_method_hint)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();


            }
        });

        AppUtils.sendAction(getApplicationContext(), "e42ec2c6-8c99-4249-b99e-42b20ca22dbb");

        startUpdateButton.post(new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Pauses the heart monitor during the session when it is on in any mode except 1.
                // finish() switches it back on.
                useAlternativeMethod = userPreferences.isHeartMonitorEnabled() && userPreferences.getHeartMonitorMode() != 1;

                if(useAlternativeMethod)
                    HeartMonitorFragment.disableHeartMonitor(getApplicationContext());
            }
        });

        // With sharing off or a private launch, the spinner is hidden, the placeholder shown, and
        // the settings and warning removed.
        if(userPreferences.isWatchfaceSharingDisabled() || privateMode){
            loadingView.setVisibility(View.GONE);
            noPreviewView.setVisibility(View.VISIBLE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerWatchfaceSettings), View.GONE);

            findViewById(R.id.relativeWarning).setVisibility(View.GONE);
        }

        try {
            // Orientation stops following the sensor and the screen stays on for the whole
            // session. A failure here is ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception exe){

        }

        findViewById(R.id.buttonHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        });

        // Ads load only when queryStatus equals fifthTable2[20].
        if (new ByteTables2().queryStatus(this) == ByteTables2.fifthTable2[20]) {
            ViewGroup containerAds = (ViewGroup) findViewById(R.id.containerAds);

            adHelper = new AdManager(this);
            adHelper.showMediumRectangleAd(this, containerAds);
        }
    }

    /**
     * Both test items are always hidden. Share is hidden for private or non-sharing sessions.
     * Report-abuse starts hidden until loadInfoInBackground gets a positive server reply.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_watchface_upload, menu);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        menu.findItem(R.id.action_change_band_skin).setVisible(WatchfaceStore.getInstance().hasWatchfaceSkins(userPreferences));
        menu.findItem(R.id.action_test).setVisible(false);
        menu.findItem(R.id.action_test2).setVisible(false);

        menu.findItem(R.id.action_share_wf).setVisible(!userPreferences.isWatchfaceSharingDisabled() && !privateMode);
        reportAbuseItem = menu.findItem(R.id.action_report_abuse);

        reportAbuseItem.setVisible(false);

        return true;
    }

    /**
     * Unregister errors are ignored, for example when onCreate returned before registering the
     * receiver.
     */
    @Override
    public void onDestroy() {
        try{
            unregisterReceiver(updateReceiver);
        }catch (Exception ex){

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == R.id.action_report_abuse){
            if(watchfaceModel == null)
                return true;

            DialogHelper.getInstance().showTextInputDialogSimple(this, getString(R.string.report_abuse)
                    , getString(R.string.report_abuse_hint)+"\n"+getString(R.string.report_abuse_warning)+"\n"
                            +"\n"+getString(R.string.report_abuse_porn_report)
                            +"\n"+getString(R.string.report_abuse_remove_hint)
                    , "", new TextCallback(){
                        @Override
                        public void accept(String text) {
                            // Reports that are empty or shorter than four characters are rejected
                            // locally.
                            if(TextUtils.isEmpty(text) || text.length() < 4) {
                                Toast.makeText(AmazfitWatchfaceUploadActivity.this, "Invalid", Toast.LENGTH_LONG).show();
                                return;
                            }

                            RequestParams params = new RequestParams();
                            AmazfitWatchfaceUploadActivity.addSignedParams(AmazfitWatchfaceUploadActivity.this, params);
                            params.put("id", watchfaceModel.getId());
                            params.put("message", text);

                            AsyncHttpClient httpClient = new AsyncHttpClient();
                            // This endpoint is assembled from EncodedStrings instead of an inline
                            // byte builder.
                            String endpoint = StringTable.buildAlphaSuffix()+EncodedStrings.decodeSegment9()+"/"+ EncodedStrings.decodeReportSegment();
                            httpClient.post(endpoint, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte [] response) {
                                    if (response != null) {
                                        try{
                                            String responseText = new String(response);
                                            if(isFinishing() || isDestroyed())
                                                return;

                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(AmazfitWatchfaceUploadActivity.this, getString( R.string.done), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte [] errorResponse, Throwable e) {
                                }
                            });

                        }
                    });

            return true;
        }else if(id == R.id.action_upload_failed){
            openHelpPage();
            return true;
        }else if(id == R.id.action_share_wf){
            shareWatchfaceFile();
            return true;
        }else if(id == R.id.action_test){

            new Thread(new Runnable() {
                @Override
                public void run() {

                    WatchfaceStore.getInstance().postWatchFaceStatus(AmazfitWatchfaceUploadActivity.this.getApplicationContext(), watchfaceModel);
                }
            }).start();

            return true;
        } else if(id == R.id.action_test2){

            // Falls back to a backup watchface.bin when nothing is loaded, then sends the same
            // store broadcast as a successful non-private save.
            if(watchfaceUri == null){
                watchfaceUri = BackupStorage.findBackupFile(this.getApplicationContext(), "watchface.bin").getUri();
            }

            final Intent i = AppUtils.buildActionIntent("e7486945-fce9-4142-8f09-99920d3727c9");
            i.putExtra("8eab4f68-627c-40cd-be99-0ac484c8b733", true);
            i.putExtra("file",watchfaceUri);
            i.putExtra("2d4eb4be-64bf-4b62-8d84-5a86b6ca891d",sourceUrl);
            i.putExtra("38d43343-e669-478b-9ca1-e53b43bde3a6",authorName);

            i.putExtra("b2df8fc7-e703-4b20-abd5-186b860012b1",privateMode);

            AppUtils.sendAppBroadcast(getApplicationContext(), i);

            return true;
        }else if(id == android.R.id.home) {
            // Returns false while an update is running, which leaves the item unhandled and the
            // screen open.
            if(updateInProgress){
                Toast.makeText(this, R.string.firmware_cant_exit, Toast.LENGTH_LONG).show();
                return false;
            }
            finish();
            return true;
        }else if(id == R.id.action_change_band_skin){

            // Moves to the next skin setting, then reloads the frame image through
            // applyPreviewLayout.
            WatchfaceStore.getInstance().cycleWatchfaceSkin(this.getApplicationContext());

            applyPreviewLayout();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Encodes the cropped image into a watchface file based on watchfaceUri on a worker thread.
     * Back on the UI thread it either reports failure or switches the screen to the new custom
     * file. Clearing watchfaceModel and forcing private mode keeps a server preview from being
     * made, and resetting lastFileCheckTime lets the next validation run at once.
     */
    public final void applyCustomImage(final Uri croppedUri){

        new Thread(new Runnable() {
            @Override
            public void run() {
                final EncodedImage encoded = WatchfaceUtils.buildWatchfaceFile(getApplicationContext(), watchfaceUri, croppedUri);
                ActivityUtils.runOnActivityThread(AmazfitWatchfaceUploadActivity.this, new Runnable() {
                    @Override
                    public void run() {

                        // On failure, the current model's status is also posted on a separate
                        // thread.
                        if (encoded == null || encoded.uri == null) {
                            DialogHelper.getInstance().showNotice(AmazfitWatchfaceUploadActivity.this, getString(R.string.watchface_customize_invalid));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    WatchfaceStore.getInstance().postWatchFaceStatus(getApplicationContext(), watchfaceModel);
                                }
                            }).start();
                            return;
                        }

                        // The old server preview is removed because it no longer matches the new
                        // file.
                        deleteCachedFile(getApplicationContext());

                        // An encoding with bitDepth of 8 or less gets a low-quality notice but is
                        // still used.
                        if (encoded.bitDepth <= 8) {
                            DialogHelper.getInstance().showNotice(AmazfitWatchfaceUploadActivity.this, getString(R.string.watchface_customize_lowquality));
                        }

                        previewImage = findViewById(R.id.imageViewPreview);
                        previewImage.setVisibility(View.VISIBLE);
                        Glide
                                .with(AmazfitWatchfaceUploadActivity.this)
                                .load(croppedUri)
                                .into(previewImage);



                        watchfaceModel = null;
                        watchfaceUri = encoded.uri;
                        privateSwitch.setChecked(true);
                        privateMode = true;
                        showPreview = false;
                        lastFileCheckTime = 0;
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the current model's file in the format the device uses. The success callback only
     * clears isEditingExisting. onReady is handed to the task as its last callback argument.
     */
    public final void prepareWatchface(Runnable onReady){
        String watchfaceFileName = UserPreferences.getInstance(getApplicationContext()).usesWfzWatchface() ? "watchface.wfz" : "watchface.bin";

        downloadWatchfaceFile(watchfaceModel, "", watchfaceFileName, false, new ValueCallback2<Uri>() {
            @Override
            public void accept(Uri newWatchfaceUri) {
                isEditingExisting = false;
            }
        }, onReady);
    }

    /**
     * Shows the error and resets the displayed username to the guest label. The stored username is
     * left as it was.
     */
    public final void showUsernameError(String text){
        DialogHelper.getInstance().showNotice(this, text);
        ((TextView) findViewById(R.id.textViewWatchfaceUsernameValue)).setText(getString(R.string.guest));
    }

    /**
     * Parses description.xml with DOCTYPE declarations disallowed and entity expansion off. The
     * text of the first preview element is resolved as a path under tempDir. Returns null when
     * that path leaves tempDir, when no preview element exists, or when parsing fails.
     */
    public File getPreviewFileFromDescription(File file){
        try{
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // A parser that does not support this feature throws here; that is ignored and the
                // entity-expansion setting still applies.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            dbf.setExpandEntityReferences(false);

            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(file);
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("preview");
            if(nodeList.getLength()>0){
                String previewFile = nodeList.item(0).getTextContent();
                File preview = BackupStorage.getChildFile(tempDir, previewFile);
                if (!isInsideDirectory(tempDir, preview)) {
                    return null;
                }
                return preview;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check. A
     * null base resolves to the current working directory.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = (base == null ? new File("") : base).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling folder from matching: base /c/wfz_1 gives prefix
        // /c/wfz_1/, so /c/wfz_1/a.png passes and /c/wfz_10/a.png fails.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    public final void doNothing(){

    }

    /**
     * Per-device geometry: canvas size for rendered images, frame and preview sizes in dp with
     * bottom paddings, the frame image file name and an optional scale. The five-argument
     * constructor is used for minimal layouts, which leave the paddings and the preview size at
     * zero.
     */
    public static class WatchfaceLayout{
        public float scale = 1f;
        public int canvasWidth;
        public int canvasHeight;
        public boolean circular;

        public int backgroundHeight;
        public int backgroundWidth;
        public int backgroundBottomPadding;

        public int previewHeight;
        public int previewWidth;
        public int previewBottomPadding;

        public String imageFileName;

        /**
         * Delegates with zero paddings and a 0 by 0 preview size.
         */
        public WatchfaceLayout(int canvasWidth, int canvasHeight, boolean circular, int backgroundWidth, int backgroundHeight, String imageFileName){
            this(canvasWidth, canvasHeight, circular, backgroundWidth, backgroundHeight, 0, 0, 0, 0, imageFileName);
        }

        public WatchfaceLayout(int canvasWidth, int canvasHeight, boolean circular, int backgroundWidth, int backgroundHeight,
                        int backgroundBottomPadding, int previewWidth, int previewHeight, int previewBottomPadding,
                        String imageFileName){
            this.canvasWidth = canvasWidth;
            this.canvasHeight = canvasHeight;
            this.circular = circular;

            this.backgroundHeight = backgroundHeight;
            this.backgroundWidth = backgroundWidth;
            this.backgroundBottomPadding = backgroundBottomPadding;

            this.previewHeight = previewHeight;
            this.previewWidth = previewWidth;
            this.previewBottomPadding = previewBottomPadding;

            this.imageFileName = imageFileName;
        }

        /**
         * Tests devices in a fixed order and falls through to the last branch for anything
         * unmatched. Some branches read a stored skin index from PrefsStore, and an index with no
         * listed image keeps the first one, for example 9 gives the default image. Non-minimal
         * round layouts share a 170 dp frame with a 158 or 160 dp preview.
         */
        public static WatchfaceLayout forDevice(Context context, boolean minimal){

            UserPreferences userPreferences = UserPreferences.getInstance(context);
            if(userPreferences.isVerge() || userPreferences.isVergeLite()){
                int theme = PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinVerge", 0);

                String imageFile = "verge_black.png";
                if(theme == 1)
                    imageFile = "verge_blue.png";
                else if(theme == 2)
                    imageFile = "verge_white.png";

                if(minimal){
                    return new WatchfaceLayout(454, 650, true, 373, 373, imageFile);
                }else {
                    return new WatchfaceLayout(454, 650, true, 170, 170, 0, 158, 158, 0, imageFile);
                }
            }else if(userPreferences.isGTR2()){

                String imageFile = "gtr2_silver.png";

                if(minimal){
                    return new WatchfaceLayout(490, 685, true, 392, 392, imageFile);
                }else {
                    return new WatchfaceLayout(490, 685, true, 170, 170, 0, 158, 158, 0, imageFile);
                }
            }else if(userPreferences.isGTR()){

                int theme = PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinGTR", 0);

                String imageFile = "gtr_aluminium_alloy.png";
                if(theme == 1)
                    imageFile = "gtr_coral_red.png";
                else if(theme == 2)
                    imageFile = "gtr_moonlight_white.png";
                else if(theme == 3)
                    imageFile = "gtr_stainless_steel.png";
                else if(theme == 4)
                    imageFile = "gtr_starry_black.png";
                else if(theme == 5)
                    imageFile = "gtr_titanium.png";
                else if(theme == 6)
                    imageFile = "gtr_glitter_edition.png";
                else if(theme == 7)
                    imageFile = "gtr_cherry_pink.png";

                if(minimal){
                    return new WatchfaceLayout(480, 650, true, 387, 387, imageFile);
                }else {
                    return new WatchfaceLayout(480, 650, true, 170, 170, 0, 158, 158, 0, imageFile);
                }
            }
            else if(userPreferences.isTRex() || userPreferences.isTRexPro()){
                int theme = PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinTRex", 0);

                String imageFile = "trex_rock.png";
                if(theme == 1)
                    imageFile = "trex_gun.png";
                else if(theme == 2)
                    imageFile = "trex_camo.png";
                else if(theme == 3)
                    imageFile = "trex_army.png";
                else if(theme == 4)
                    imageFile = "trex_khaki.png";

                if(minimal){
                    return new WatchfaceLayout(550, 680, true, 370, 370, imageFile);
                }else {
                    return new WatchfaceLayout(550, 680, true, 170, 170, 0, 158, 158, 0, imageFile);
                }

            }else if(userPreferences.isAres()){
                PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinAres", 0);

                String imageFile = "ares_black.png";

                if(minimal){
                    return new WatchfaceLayout(490, 700, true, 360, 368, imageFile);
                }else {

                    return new WatchfaceLayout(490, 700, true, 170, 170, 0, 158, 158, 0, imageFile);
                }
            }else if(userPreferences.isZeppECircle()){

                String imageFile = "zeppcircle_black.png";

                if(minimal){
                    return new WatchfaceLayout(450, 630, true, 383, 383, imageFile);
                }else {
                    return new WatchfaceLayout(450, 630, true, 170, 170, 0, 158, 158, 0, imageFile);
                }
            }else if(userPreferences.isZeppESquare()){

                String imageFile = "zeppsquare_black.png";

                if(minimal){
                    return new WatchfaceLayout(400, 683, false, 314, 392, imageFile);
                }else {
                    return new WatchfaceLayout(400, 683, false, 150, 170, 10, 144, 170, 0, imageFile);
                }
            }else if(userPreferences.isZeppZ()){

                String imageFile = "zeppz.png";

                if(minimal){
                    return new WatchfaceLayout(520, 680, true, 384, 384, imageFile);
                }else {
                    return new WatchfaceLayout(520, 680, true, 170, 170, 0, 158, 158, 0, imageFile);
                }
            }else if(userPreferences.isGTS2()){
                String imageFile = "gts2_black.png";

                if(minimal){
                    return new WatchfaceLayout(480, 680, false, 392, 392, imageFile);
                }else {
                    return new WatchfaceLayout(480, 680, false, 150, 170, 10, 144, 170, 0, imageFile);
                }
            }else if(userPreferences.isGTS()){
                int theme = PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinGTS", 0);

                String imageFile = "gts_black.png";
                if(theme == 1)
                    imageFile = "gts_gray.png";
                else if(theme == 2)
                    imageFile = "gts_red.png";
                else if(theme == 3)
                    imageFile = "gts_blue.png";
                else if(theme == 4)
                    imageFile = "gts_pink.png";
                else if(theme == 5)
                    imageFile = "gts_white.png";

                if(minimal){
                    return new WatchfaceLayout(440, 683, false, 283, 353, imageFile);
                }else {
                    return new WatchfaceLayout(440, 683, false, 150, 170, 10, 144, 170, 0, imageFile);
                }
            }else if(userPreferences.isStratos()){
                String imageFile = "stratos.png";

                if(minimal){
                    return new WatchfaceLayout(670, 900, true, 546, 546, imageFile);
                }else {
                    return new WatchfaceLayout(670, 900, true, 170, 170, 0, 160, 160, 0, imageFile);
                }
            }else if(userPreferences.isStratos3()){
                String imageFile = "stratos3.png";

                if(minimal){
                    return new WatchfaceLayout(770, 1000, true, 546, 546, imageFile);
                }else {
                    return new WatchfaceLayout(770, 1000, true, 170, 170, 0, 160, 160, 0, imageFile);
                }
            }else if(userPreferences.isPace()){
                int theme = PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinPace", 0);

                if(minimal){

                    String imageFile = "pace_black2.png";
                    if (theme == 1)
                        imageFile = "pace_orange2.png";

                    return new WatchfaceLayout(614, 863, true, 508, 508, imageFile);
                }else {
                    String imageFile = "pace_black.png";
                    if (theme == 1)
                        imageFile = "pace_orange.png";

                    return new WatchfaceLayout(610, 840, true, 170, 170, 0, 160, 160, 0, imageFile);
                }
            }else if(userPreferences.isCor()){
                if(minimal){
                    return new WatchfaceLayout(140, 390, false, 88, 178, "cor.png");
                }else {
                    return new WatchfaceLayout(140, 390, false, 70, 170, 0, 68, 160, 20, "cor.png");
                }
            }else if(userPreferences.isMiBand6()){
                if(minimal){
                    WatchfaceLayout layout = new WatchfaceLayout(120, 330, false, 80, 260, "miband6.png");
                    // The only layout here with a scale other than 1: 0.87 instead of the default.
                    layout.setScale(0.87f);
                    return layout;
                }else {
                    return new WatchfaceLayout(140, 390, false, 80, 250, 10, 90, 236, 0, "miband6.png");
                }
            }else if(userPreferences.isMiBand5()){
                if(minimal){
                    return new WatchfaceLayout(140, 390, false, 101, 244, "miband5.png");
                }else {
                    return new WatchfaceLayout(140, 390, false, 80, 200, 20, 78, 170, 0, "miband5.png");
                }
            }else if(userPreferences.isMiBand4()){
                if(minimal){
                    return new WatchfaceLayout(140, 390, false, 101, 214, "miband4.png");
                }else {
                    return new WatchfaceLayout(140, 390, false, 80, 180, 20, 78, 170, 0, "miband4.png");
                }
            }
            else if(userPreferences.isAmazfitX()){
                if(minimal){
                    return new WatchfaceLayout(118, 356, false, 103, 267, "amazfitx2.png");
                }else {
                    return new WatchfaceLayout(118, 354, false, 80, 220, 20, 78, 200, 0, "amazfitx.png");
                }
            }
            else{
                // The final branch also serves every device with no case of its own, using the
                // skin index stored under watchfaceSkinBip.
                int theme = PrefsStore.getInstance().getIntWithDefault(context, "watchfaceSkinBip", 0);

                String imageFile = "bip_black.png";
                if(theme == 1)
                    imageFile = "bip_orange.png";
                else if(theme == 2)
                    imageFile = "bip_white.png";

                if(minimal){
                    return new WatchfaceLayout(449, 683, false, 284, 284, imageFile);
                }else {
                    return new WatchfaceLayout(449, 683, false, 130, 140, 20, 130, 140, 20, imageFile);
                }
            }

        }

        public float getScale(){
            return scale;
        }

        /**
         * Height over width; for example, a canvas of 454 by 650 gives about 1.43.
         */
        public float getAspectRatio(){
            return canvasHeight * 1f / canvasWidth;
        }

        /**
         * Joins the base address from StringTable.decodeFourth(), a fixed path segment built byte
         * by byte, and the frame file name, for Glide to load.
         */
        public String getImageUrl(){
            String path = new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bs = new byte[15];
                    seed = 1631972106;
                    bs[0] = (byte) (1631972106 >>> 24);
                    seed = 494112207;
                    bs[1] = (byte) (494112207 >>> 16);
                    seed = 1961347080;
                    bs[2] = (byte) (1961347080 >>> 17);
                    seed = -1772714981;
                    bs[3] = (byte) (-1772714981 >>> 20);
                    seed = -1169252418;
                    bs[4] = (byte) (-1169252418 >>> 13);
                    seed = 1114844744;
                    bs[5] = (byte) (1114844744 >>> 16);
                    seed = -1958191329;
                    bs[6] = (byte) (-1958191329 >>> 9);
                    seed = -199866114;
                    bs[7] = (byte) (-199866114 >>> 12);
                    seed = -362522258;
                    bs[8] = (byte) (-362522258 >>> 6);
                    seed = -1244110295;
                    bs[9] = (byte) (-1244110295 >>> 18);
                    seed = 1627497532;
                    bs[10] = (byte) (1627497532 >>> 10);
                    seed = 1806957965;
                    bs[11] = (byte) (1806957965 >>> 2);
                    seed = 1375100207;
                    bs[12] = (byte) (1375100207 >>> 12);
                    seed = 230261003;
                    bs[13] = (byte) (230261003 >>> 15);
                    seed = 32436980;
                    bs[14] = (byte) (32436980 >>> 4);
                    return new String(bs);
                }
            }.toString();
            return StringTable.decodeFourth() + path + imageFileName;
        }

        public final void setScale(float scale){
            this.scale = scale;
        }
    }

}
