/*
 * Screen for replacing the notification icons shown on the band. After onCreate, ResourceLoader
 * loads the band's resource index into firmwareResources and fills IconAdapter with the icons it
 * supports. Tapping a row opens a menu whose picker choices set bitmapCallback and come back
 * through onActivityResult, which turns each result into a bitmap and passes it on. The install
 * button saves the icon list, makes sure the resource file is present and requests the install
 * with a broadcast; the file is downloaded through the in-app browser or picked from storage, then
 * imported by importResourceFile. Progress and outcome arrive as broadcasts that receiver uses to
 * drive progressBar and installButton.
 */
package com.mc.miband1.ui.appsettings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;
import app.util.FileUtils;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.ValueCallback2;

import app.display.NotificationIcon;

import com.mc.miband1.EncodedTables;

import app.imagecodec.FirmwareLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.assets.manifest.ResourceIndex;

import app.model2.IconEntry;
import app.model2.NotificationRule;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.signature.RoundedTransform;

import app.file.BackupStorage;

import app.tables22.ByteTables2;

import app.text.StringTable;

import ui.ActivityUtils;

public class NotificationIconsBuilderActivity extends AppCompatActivity {

    /**
     * Disabled by the receiver while an install is in progress; the Up button refuses to leave the
     * screen while it is disabled.
     */
    public View installButton;
    public IconAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Pending target for the next picked bitmap, set by IconMenuClickListener just before a picker
     * starts. Only one pick can be pending, and onActivityResult uses whatever was set last.
     */
    public ValueCallback2<Bitmap> bitmapCallback;

    /**
     * Routes each picker result by request code: 10154 is an app icon, 10155 an image from
     * storage, 10053 a gallery image to download, 10156 a resource file picked from storage and
     * 10157 a resource download address from the browser. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10154 && resultCode == Activity.RESULT_OK && data != null) {
            // The app picker returns a NotificationRule whose package name locates the app's icon.
            NotificationRule rule = data.getParcelableExtra("app");
            String packageName = rule.getPackageName();

            try {
                PackageManager manager = getPackageManager();
                ApplicationInfo app = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Drawable icon = manager.getApplicationIcon(app);

                Bitmap bitmap = null;
                // A BitmapDrawable already holds a bitmap. Any other drawable is drawn onto a new
                // ARGB_8888 bitmap at its intrinsic size, e.g. an intrinsic size of 108x108 gives
                // a 108x108 bitmap.
                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else {
                    bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }

                // A missing package or a drawable without an intrinsic size throws before this
                // call and ends in the failure toast.
                bitmapCallback.accept(bitmap);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 10155 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The stream is closed right after decoding, before the callback runs.
                Uri imageUri = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                Bitmap icon = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                bitmapCallback.accept(icon);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 10053 && resultCode == Activity.RESULT_OK && data != null) {
            // The gallery returns an image address and its file type rather than a bitmap, so the
            // image is downloaded first.
            String imageURL = data.getStringExtra("image");
            String imageType = data.getStringExtra("imageType");
            Toast.makeText(getApplicationContext(), getString(R.string.new_app_downloading), Toast.LENGTH_SHORT).show();
            // The current time in milliseconds keeps names apart between downloads, e.g. time 1000
            // and type png give "1000.png" in the cache directory.
            String downloadFilename = System.currentTimeMillis() + "." + imageType;
            File file = BackupStorage.getChildFile(getCacheDir(), downloadFilename);
            if (file.exists()) {
                file.delete();
            }

            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.setUserAgent(StringTable.buildSecondText());
            // The response handler writes straight into this cache file; its callbacks may run off
            // the main thread, so every UI step is posted.
            httpClient.get(imageURL, new FileAsyncHttpResponseHandler(file) {
                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NotificationIconsBuilderActivity.this, "Unable to download image", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                    try {
                        // Decoding happens on the callback's thread; only the hand-off to
                        // bitmapCallback moves to the activity thread.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        ActivityUtils.runOnActivityThread(NotificationIconsBuilderActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                bitmapCallback.accept(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NotificationIconsBuilderActivity.this, "Unable to download image", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        } else if (requestCode == 10156 && resultCode == Activity.RESULT_OK && data != null) {
            // A resource file chosen with ACTION_GET_CONTENT from the install flow.
            importResourceFile(data.getData());
        } else if (requestCode == 10157 && resultCode == Activity.RESULT_OK ) {
            // The browser result carries the download address under this extra key.
            downloadResourceFile(data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0"));
        }
    }

    /**
     * Resource index of the connected band, set by ResourceResultCallback. It stays null until
     * loading finishes, which the install button checks.
     */
    public ResourceIndex firmwareResources;
    /**
     * Time of the last accepted install tap, used to ignore quick repeats.
     */
    public long lastClickTime;
    public ProgressBar progressBar;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Handles the install status broadcasts registered in onCreate; each action updates the
        // progress bar or the install button, or shows a notice. It runs on the main thread
        // because no handler is given at registration.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts not sent by this app are dropped before any UI change.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();
            if ("f4f955f2-5ab9-467a-b22a-6c78ffac493d".equals(action)) {
                // This alert is shown only while the window is on screen.
                if (getWindow().getDecorView().isShown()) {
                    MainActivity.showAlertFromIntent(NotificationIconsBuilderActivity.this, intent);
                }
            } else if (action.equals("97fdc00c-c7f1-42c0-91e8-17ac6d402ac1")) {
                // An install has started: the bar is shown from 0, and the button is disabled so a
                // second install cannot begin.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                installButton.setEnabled(false);
            } else if (action.equals("2c1cdc19-8e2f-46c2-9d53-05832e1c0240")) {
                DialogHelper.getInstance().showNotice(NotificationIconsBuilderActivity.this, getString(R.string.firmware_wrong_file));
            } else if (action.equals("4e6f2413-e4bb-4340-8cb3-644164e5edae")) {
                // Failure actions show their notice and re-enable the button so the user can
                // retry.
                DialogHelper.getInstance().showNotice(NotificationIconsBuilderActivity.this, getString(R.string.firmware_update_start_failed));
                enableInstallButton();
                installButton.setEnabled(true);
            } else if (action.equals("35aaa635-3166-4d9d-a48c-d37f954b432f")) {
                DialogHelper.getInstance().showNotice(NotificationIconsBuilderActivity.this, getString(R.string.notification_status_disconnected));
                enableInstallButton();
                installButton.setEnabled(true);
            } else if (action.equals("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221")) {
                DialogHelper.getInstance().showNotice(NotificationIconsBuilderActivity.this, getString(R.string.firmware_update_failed));
                enableInstallButton();
            } else if (action.equals("d288b5ef-4b71-4432-9c49-ec641bf0c788")) {
                // On completion the bar is filled, then hidden, and the button is re-enabled.
                DialogHelper.getInstance().showNotice(NotificationIconsBuilderActivity.this, getString(R.string.firmware_update_done) + "\n" + getString(R.string.gift_delete_alert));
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                enableInstallButton();
            } else if (action.equals("440d7eaf-9aa2-426f-84cf-be56656c6b03")) {
                enableInstallButton();
            } else if (action.equals("2bc128ac-7a29-4a68-aad1-f9684058b77f")) {
                // Progress updates carry a percent in "progress"; if the extra is missing, the bar
                // shows 1.
                int progress = intent.getIntExtra("progress", 1);
                progressBar.setProgress(progress);
            }
        }
    };

    /**
     * Called by each receiver branch that ends an install attempt.
     */
    public final void enableInstallButton() {
        installButton.setEnabled(true);
    }

    /**
     * Requests the list of supported devices and shows it in an alert whose action opens
     * UpdateFirmwareActivity. Any failure shows a notice whose action closes this screen. Network
     * callbacks may arrive off the main thread, so every dialog goes through
     * ActivityUtils.runOnActivityThread.
     */
    public final void fetchSupportedDevices() {
        final RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        // The address is built from StringTable and AppUtils; the request carries no parameters.
        client.get(StringTable.getTextThree() + AppUtils.decodeBase64Segment(""), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                ActivityUtils.runOnActivityThread(NotificationIconsBuilderActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.getInstance().showAlertWithAction(NotificationIconsBuilderActivity.this, getString(R.string.notice_alert_title), getString(R.string.welcome_band_found_warning), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                // A null body leaves the screen as it is, with no dialog.
                if(responseBody != null) {
                    UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
                    try {
                        String text = new String(responseBody);
                        // The expected shape is an object with a "devices" array; each device has
                        // "name", "id" and a "resources" array whose items hold "fw". Any missing
                        // key throws and ends in the no-internet notice below.
                        JSONArray devices = new JSONObject(text).getJSONArray("devices");
                        StringBuilder deviceNames = new StringBuilder();
                        for (int i = 0; i < devices.length(); i++) {
                            // Each device becomes one line, e.g. name Band, id 3 and versions 1.0
                            // and 1.1 give "Band (3) - fw: 1.0,1.1".
                            deviceNames.append(devices.getJSONObject(i).get("name"))
                                    .append(" (")
                                    .append(devices.getJSONObject(i).get("id"))
                                    .append(")")
                                    .append(" - fw: ");

                            JSONArray resources = devices.getJSONObject(i).getJSONArray("resources");
                            for (int j = 0; j < resources.length(); j++) {
                                String v  = resources.getJSONObject(j).getString("fw");
                                deviceNames.append(v).append(",");
                            }
                            // Drops the last character: the trailing comma after the last version,
                            // or, when there are no versions, the space after "fw:".
                            deviceNames.setLength(deviceNames.length() - 1);
                            deviceNames.append("\n");
                        }

                        ActivityUtils.runOnActivityThread(NotificationIconsBuilderActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                // Confirming closes this screen and then opens
                                // UpdateFirmwareActivity with the customAction extra.
                                DialogHelper.getInstance().showAlertWithAction(NotificationIconsBuilderActivity.this, getString(R.string.notice_alert_title),
                                        getString(R.string.firmware_install_one_supported) + "\n" + deviceNames.toString(), new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                Intent intent = new Intent(NotificationIconsBuilderActivity.this, UpdateFirmwareActivity.class);
                                                intent.putExtra("customAction", "firmwareStock");
                                                startActivity(intent);
                                            }
                                        });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ActivityUtils.runOnActivityThread(NotificationIconsBuilderActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.getInstance().showAlertWithAction(NotificationIconsBuilderActivity.this, getString(R.string.internet_connection_required), getString(R.string.externalsync_sync_failed_no_internet), new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the install request only if the resource file for the current index exists and the
     * EncodedTables check passes; otherwise it returns without any message.
     */
    public final void startInstallIfReady() {
        File file = FirmwareLoader.getInstance().getEntryFile(getApplicationContext(), firmwareResources);

        if (file.exists() && new EncodedTables().fetchValue(getApplicationContext()) == EncodedTables.payloadBytes[23]) {
            Toast.makeText(NotificationIconsBuilderActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
            AppUtils.sendAction(getApplicationContext(), "047d7566-c676-45e0-82d9-db3a97bda99b");
        }
    }

    /**
     * Copies the resource file at uri into the cached entry file on a background thread and
     * unpacks it when it is a zip. It then tries to start the install on the activity thread. It
     * is called for a storage pick (10156) and after a download.
     */
    public final void importResourceFile(Uri uri) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is the same entry file that the install button checks with
                    // isEntryCached and that startInstallIfReady checks for existence.
                    File file = FirmwareLoader.getInstance().getEntryFile(getApplicationContext(), firmwareResources);
                    FileUtils.copyUriToFileBuffered(getApplication(), uri, file);

                    InputStream inputStream = new FileInputStream(file);

                    // Verify is zip file
                    if (AppUtils.isZipNonEmpty(inputStream)) {

                        // The zip is moved to a temporary cache file, so the entry file can be
                        // rewritten with the extracted entry while the archive is read.
                        File temp = BackupStorage.getCacheFile(getApplicationContext(), "tempRes");
                        AppUtils.copyFile(file, temp);
                        // Removed first, so the file stays absent if extraction produces nothing.
                        file.delete();
                        inputStream = new FileInputStream(temp);

                        try {
                            // Writes the first entry matched against "res" into the entry file;
                            // when nothing matches, whatever was written is deleted.
                            if (!AppUtils.extractFirstMatchingEntry(inputStream, file, new String[]{"res"})) {
                                file.delete();
                            }
                        } finally {
                            inputStream.close();
                        }
                        temp.delete();
                    }
                } catch (Exception e) {
                    // On any failure the entry file is removed, so a partial copy is not left to
                    // count as cached.
                    e.printStackTrace();
                    FirmwareLoader.getInstance().getEntryFile(getApplicationContext(), firmwareResources).delete();
                    ActivityUtils.runOnActivityThread(NotificationIconsBuilderActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NotificationIconsBuilderActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Runs even after a failure; with the entry file gone, startInstallIfReady does
                // nothing.
                ActivityUtils.runOnActivityThread(NotificationIconsBuilderActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        startInstallIfReady();
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Downloads a resource file from url into the cache behind a progress dialog.
     * DownloadResourceHandler and its runnables update the dialog and, on success, pass the file
     * to importResourceFile.
     */
    public final void downloadResourceFile(String url) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog starts indeterminate and switches to a 0..100 bar on the first progress
        // report.
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.new_app_downloading));
        progressDialog.setMessage(getString(R.string.main_deleting_wait));
        progressDialog.show();

        // Main-thread handler on which DownloadResourceHandler posts its progress updates.
        Handler handler = new Handler(Looper.getMainLooper());

        // Fixed name: a leftover from an earlier download is deleted first.
        File file = BackupStorage.getChildFile(getCacheDir(), "tempResDown.zip");
        if (file.exists()) {
            file.delete();
        }

        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The activity is passed twice, once as the screen to report to and once as the Context
        // the response handler is built with.
        AsyncHttpResponseHandler handler2 = new DownloadResourceHandler(this, this, progressDialog, url, file, handler);
        httpClient.get(url, handler2);
    }

    /**
     * Writes every adapter entry, unchanged ones included, to user preferences, then saves once.
     */
    public final void saveIconSettings() {
        UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());
        for (IconEntry entry : adapter.getCurrentItems()) {
            mUserPreferences.addNotifIconCustom(entry);
        }
        mUserPreferences.savePreferences(getApplicationContext());
    }

    /**
     * Sets up the screen, registers the install status receiver, wires the install button and
     * queues the resource load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the layout is inflated with the stored language.
        ActivityUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_notification_icons_builder);
        AppUtils.sendAction(getApplicationContext(), "3fdab696-6097-4f8a-86d8-9ed09baf0730");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.customize_notifications_icon));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("f4f955f2-5ab9-467a-b22a-6c78ffac493d");
        intentFilter.addAction("97fdc00c-c7f1-42c0-91e8-17ac6d402ac1");
        intentFilter.addAction("2c1cdc19-8e2f-46c2-9d53-05832e1c0240");
        intentFilter.addAction("4e6f2413-e4bb-4340-8cb3-644164e5edae");
        intentFilter.addAction("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221");
        intentFilter.addAction("35aaa635-3166-4d9d-a48c-d37f954b432f");
        intentFilter.addAction("d288b5ef-4b71-4432-9c49-ec641bf0c788");
        intentFilter.addAction("440d7eaf-9aa2-426f-84cf-be56656c6b03");
        intentFilter.addAction("2bc128ac-7a29-4a68-aad1-f9684058b77f");

        // The permission string limits delivery to senders that hold it; with a null handler,
        // onReceive runs on the main thread.
        registerReceiver(receiver, intentFilter, StringTable.sourceToken, null);

        // Starts empty; ResourceLoader fills it once the resource index is loaded.
        adapter = new IconAdapter(this, new ArrayList<IconEntry>());

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        installButton = findViewById(R.id.buttonInstall);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within two seconds
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // Current names and icons are stored first, even when the checks below refuse the
                // install.
                saveIconSettings();

                ByteTables2 mTable2 = new ByteTables2();

                // If the resource index is not loaded or is empty, or the ByteTables2 check fails,
                // the install is refused with a notice whose action closes the screen.
                if (null == firmwareResources || firmwareResources.getItems().size() == 0 || mTable2.resolveStageDefault(getApplicationContext()) != ByteTables2.thirdTable[46]) {
                    DialogHelper.getInstance().showAlertWithAction(NotificationIconsBuilderActivity.this, getString(R.string.notice_alert_title), getString(R.string.welcome_band_found_warning), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }

                FirmwareLoader mTable = FirmwareLoader.getInstance();
                // Not cached yet: the user is asked to get the resource file for this index
                // version first.
                if (!mTable.isEntryCached(getApplicationContext(), firmwareResources)) {
                    String displayText = getString(R.string.firmware_type_resources) + " " + firmwareResources.getVersion();
                    new androidx.appcompat.app.AlertDialog.Builder(NotificationIconsBuilderActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.firmware_type_resources)).setMessage(getString(R.string.firmware_customicon_pick_res_hint) + "\n" + displayText)
                            .setPositiveButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Two options: index 0 opens the in-app browser and index 1 a
                                    // file picker.
                                    CharSequence[] options = new CharSequence[] { WebBrowserActivity.domainMarker, getString(R.string.file_custom)};

                                    DialogHelper.getInstance().showSingleChoiceDialog(NotificationIconsBuilderActivity.this, displayText, options, new IndexCallback() {
                                        @Override
                                        public void accept(int which) {
                                            if (which == 0) {
                                                Intent intent = new Intent(NotificationIconsBuilderActivity.this, WebBrowserActivity.class);
                                                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.firmware_type_firmware));
                                                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                                intent.putExtra("allowDownloadFiles", true);
                                                // The browser's start address carries the band
                                                // source and resource version as one query value,
                                                // e.g. source 2 and version 1.0 give "?a=2_1.0"; its
                                                // result comes back as 10157.
                                                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeText52() + "?a=" + preferences.getBandSource() + "_" + firmwareResources.getVersion());
                                                startActivityForResult(intent, 10157);
                                            } else if (which == 1) {
                                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                intent.setType("*/*");
                                                // Any file type is accepted here; importResourceFile
                                                // decides whether the file is a zip to unpack.
                                                startActivityForResult(intent, 10156);
                                            }
                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    // The file is already cached, so the install can be requested straight away.
                    startInstallIfReady();
                }
            }
        });

        // Posted to the view's queue, so the loader runs on the main thread after onCreate
        // returns.
        recyclerView.post(new ResourceLoader(this, preferences));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saved again on exit, so renames and new icons made without installing are kept.
        saveIconSettings();
        // unregisterReceiver throws if the receiver is not registered; that case is ignored.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // While an install runs, Up is refused with a toast instead of leaving the screen.
            if (!installButton.isEnabled()) {
                Toast.makeText(this, getString(R.string.fixit_connecting), Toast.LENGTH_LONG).show();
                return true;
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * RecyclerView adapter over the IconEntry list. The list is shared and changed in place by
     * replaceItems, and IconRowClickListener reads entries from it by position.
     */
    public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LayoutInflater inflater;
        /**
         * Held weakly so the adapter does not keep the activity alive; callers must handle a null
         * context.
         */
        public final WeakReference<Context> contextRef;
        public final List<IconEntry> items;

        public IconAdapter(Context context, List<IconEntry> items) {
            this.contextRef = new WeakReference<>(context);
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<IconEntry> getCurrentItems() {
            return items;
        }

        /**
         * Keeps the same list object, so the list returned by getCurrentItems stays current;
         * callers must call notifyDataSetChanged afterwards.
         */
        public void replaceItems(List<IconEntry> newItems) {
            items.clear();
            items.addAll(newItems);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding is skipped once the context is gone.
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            if (holder instanceof IconViewHolder) {
                UserPreferences preferences = UserPreferences.getInstance(context);
                IconViewHolder itemHolder = (IconViewHolder) holder;
                final IconEntry entry = items.get(position);

                // First image: the built-in icon for this icon id.
                com.bumptech.glide.Glide.with(context).load(NotificationIcon.getIconResId(entry.getIconId())).into(itemHolder.iconView);
                itemHolder.nameView.setText(entry.getDisplayName(context));

                // Second image: the saved custom icon, or an add-photo placeholder when none has
                // been saved.
                File file = entry.getFile(context);
                if (file.exists()) {
                    // The RoundedTransform built from the entry identifier is given to Glide as
                    // the signature, which is part of Glide's cache key.
                    com.bumptech.glide.Glide.with(context).load(file).signature(new RoundedTransform(entry.getIdentifier())).into(itemHolder.customIconView);
                } else {
                    com.bumptech.glide.Glide.with(context).load(R.drawable.ic_baseline_add_photo_alternate_24).signature(new RoundedTransform(entry.getIdentifier())).into(itemHolder.customIconView);
                }

                // A new listener is attached on each bind and keeps the holder, so a tap reads the
                // row's current position.
                itemHolder.rowView.setOnClickListener(new IconRowClickListener(this, holder));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = contextRef.get();

            View view = inflater.inflate(R.layout.notification_icon_custom_row, parent, false);
            return new IconViewHolder(view, context);
        }

        /**
         * Looks up a row's four views once, when the row is created.
         */
        public class IconViewHolder extends RecyclerView.ViewHolder {
            public final View rowView;
            public final ImageView iconView;
            public final ImageView customIconView;
            public final TextView nameView;

            public IconViewHolder(View itemView, Context context) {
                super(itemView);

                rowView = itemView.findViewById(R.id.view);
                iconView = itemView.findViewById(R.id.imageViewIcon);
                customIconView = itemView.findViewById(R.id.imageViewIconCustom);
                nameView = itemView.findViewById(R.id.textViewName);
            }
        }
    }
}
