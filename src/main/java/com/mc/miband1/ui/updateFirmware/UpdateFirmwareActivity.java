/*
 * Drives a firmware-upload screen whose state is shared by one broadcast receiver and the screen's
 * other code. The receiver reacts to status actions from within the app: it updates the status
 * line, percentage text and progress bar, and on failure or completion it resets state and
 * re-enables the start button. A multi-part upload is tracked through operationCount and
 * completedOperations. One action sets the total, and completion reports of kind 2 count toward it
 * before a single notice is shown. A click listener shows a hint before opening a file chooser,
 * and writeFileToZip copies one file into an already open zip stream through the shared buffer.
 */
package com.mc.miband1.ui.updateFirmware;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.tables17.DeviceRecord;
import app.data2.FirmwareFile;
import helper.UiHelper;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import app.text.StringTable;
import com.mc.miband1.license.ByteStore;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.ui.WebBrowserActivity;
import v8.DialogHelper;
import app.tables36.ValueCallback2;
import app.tables17.DeviceModel;
import app.file.BackupStorage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import java.util.Locale;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import app.util.FileUtils;
import app.config5.AppException;
import app.data2.FileType;
import helper.ViewUtils;
import java.util.Date;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import app.tables33.HeartMonitorFragment;
import app.model2.FirmwareInfo;
import app.tables36.ActionItem;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.text2.CompanionAppHelper;
import app.file.PrefsStore;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import androidx.appcompat.widget.Toolbar;
import app.tables8.BandHelper;
import app.battery.ProviderStore;
import app.tables36.BiCallback;
import app.model2.FirmwareByLanguage;
import androidx.core.content.ContextCompat;
import app.ui.UiUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mc.miband1.bluetooth.BaseService;

public class UpdateFirmwareActivity extends AppCompatActivity {

    /**
     * One radio per upload type. setupFirmwareOptions uses every field without a null check, and
     * sets the font and firmware labels with setText.
     */
    public AppCompatRadioButton firmwareRadio, resourcesRadio, baseRadio, fontRadio, radioFontAsiatics, gpsRadio;

    /**
     * While true, finish skips the completion broadcast, the heart monitor re-enable and the cache
     * file deletion. resetUpdateState clears it.
     */
    public boolean updateInProgress = false;
    public boolean allowInvalid = false;
    /**
     * Read window for writeFileToZip; it must hold at least 2048 bytes, because every read there
     * asks for up to 2048.
     */
    public byte[] buffer;
    /**
     * Passed to buildFirmwareZip when the firmware chooser returns the sentinel value in place of
     * an address; stays null until assigned.
     */
    public String downloadUrl = null;
    public FirmwareFile firmwareHelper;
    public ProgressDialog progressDialog;
    /**
     * Total number of operations announced for the current multi-part upload; it stays 0 when no
     * total was sent.
     */
    public int operationCount;
    /**
     * Count of kind-2 completion reports received since the last announcement of a total.
     */
    public int completedOperations;

    public long startTime = 0;
    /**
     * Read by finish to turn the heart monitor back on and send the monitor mode intent.
     */
    public boolean enableOnFinish = false;
    /**
     * Set together with selectedUri only when a picked file's name matches both markers, then sent
     * as the firmwareFile extra of the intent built in that branch.
     */
    public Uri firmwareUri = null;
    public Uri selectedUri = null;
    public boolean fileSelected;
    public FirmwareFile firmware;
    public long lastUpdateTime;
    public File firmwareFile;
    public RadioGroup radioGroup;
    public boolean isDownloading = false;
    public boolean alternativeMode = false;
    public boolean downloading = true;
    public boolean cancelled = false;
    /**
     * Callback that runs once after a normal (non-kind-2) completion, after the radio group is
     * re-enabled and before the default choices are shown again.
     */
    public Runnable onUpdateDone = null;
    public boolean ready = true;

    /**
     * While true, a font file whose version differs from the band's font asks for confirmation.
     */
    public boolean fontCheckEnabled = true;
    /**
     * elapsedRealtime of the last accepted start click.
     */
    public long lastClickTime;

    public static RadioGroup getRadioGroup(UpdateFirmwareActivity activity) {
        return activity.radioGroup;
    }

    public static RadioGroup getFirmwareTypeRadioGroup(UpdateFirmwareActivity activity) {
        return activity.radioGroup;
    }

    // Radios in the order of the "firmwareType" and "radiosHide" indexes: 0 firmware,
    // 1 resources, 2 font, 3 Asian font, 4 GPS, 5 base resources.
    public static AppCompatRadioButton getRadioFirst(UpdateFirmwareActivity activity) {
        return activity.firmwareRadio;
    }

    public static AppCompatRadioButton getFirmwareRadioButton(UpdateFirmwareActivity activity) {
        return activity.firmwareRadio;
    }

    public static AppCompatRadioButton getRadioSecond(UpdateFirmwareActivity activity) {
        return activity.resourcesRadio;
    }

    public static AppCompatRadioButton getRadioFourth(UpdateFirmwareActivity activity) {
        return activity.fontRadio;
    }

    public static AppCompatRadioButton getRadioAlt1(UpdateFirmwareActivity activity) {
        return activity.radioFontAsiatics;
    }

    public static AppCompatRadioButton getRadioAlt2(UpdateFirmwareActivity activity) {
        return activity.gpsRadio;
    }

    public static AppCompatRadioButton getRadioThird(UpdateFirmwareActivity activity) {
        return activity.baseRadio;
    }

    public static FirmwareFile getFirmwareHelper(UpdateFirmwareActivity activity) {
        return activity.firmware;
    }

    public static FirmwareFile getFirmwareFile(UpdateFirmwareActivity activity) {
        return activity.firmware;
    }

    public static Uri getFirmwareUri(UpdateFirmwareActivity activity) {
        return activity.firmwareUri;
    }

    public static void setFirmwareUri(UpdateFirmwareActivity activity, Uri uri) {
        activity.firmwareUri = uri;
    }

    public static void setSelectedUri(UpdateFirmwareActivity activity, Uri uri) {
        activity.selectedUri = uri;
    }

    /**
     * The downloaded file is both the picked and the checked file.
     */
    public static void loadFirmwareFile(UpdateFirmwareActivity activity, Uri uri) {
        activity.selectedUri = uri;
    }

    public static ProgressDialog getProgressDialog(UpdateFirmwareActivity activity) {
        return activity.progressDialog;
    }

    public static void setBuffer(UpdateFirmwareActivity activity, byte[] buffer) {
        activity.buffer = buffer;
    }

    /**
     * The version reply of the firmware server, kept for buildFirmwareZip.
     */
    public static void setGpsVersion(UpdateFirmwareActivity activity, String reply) {
        activity.downloadUrl = reply;
    }

    public static String getGpsVersion(UpdateFirmwareActivity activity) {
        return activity.downloadUrl;
    }

    public static void setAlternativeMode(UpdateFirmwareActivity activity, boolean alternativeMode) {
        activity.alternativeMode = alternativeMode;
    }

    public static boolean isCancelled(UpdateFirmwareActivity activity) {
        return activity.cancelled;
    }

    public static boolean isPending(UpdateFirmwareActivity activity) {
        return activity.isDownloading;
    }

    /**
     * Cleared once the chosen version is found installed, so the options are not reordered again.
     */
    public static void setDownloading(UpdateFirmwareActivity activity, boolean enabled) {
        activity.downloading = enabled;
    }

    public static boolean isUpdating(UpdateFirmwareActivity activity) {
        return activity.updateInProgress;
    }

    public static void setUpdating(UpdateFirmwareActivity activity, boolean updating) {
        activity.updateInProgress = updating;
    }

    public static boolean isFontCheckEnabled(UpdateFirmwareActivity activity) {
        return activity.fontCheckEnabled;
    }

    public static void setFontCheckEnabled(UpdateFirmwareActivity activity, boolean enabled) {
        activity.fontCheckEnabled = enabled;
    }

    public static long getLastClickTime(UpdateFirmwareActivity activity) {
        return activity.lastClickTime;
    }

    public static void setLastClickTime(UpdateFirmwareActivity activity, long time) {
        activity.lastClickTime = time;
    }

    /**
     * Forced validity lets createFirmware accept a file that fails its own check.
     */
    public static boolean isForceValidFirmware(UpdateFirmwareActivity activity) {
        return activity.allowInvalid;
    }

    public static void setForceValidFirmware(UpdateFirmwareActivity activity, boolean force) {
        activity.allowInvalid = force;
    }

    public static void setAllowInvalid(UpdateFirmwareActivity activity, boolean force) {
        activity.allowInvalid = force;
    }

    public static FileType getForceValidFirmwareType(UpdateFirmwareActivity activity) {
        return activity.firmwareFileType;
    }

    public static void setStatusText(UpdateFirmwareActivity activity, String status) {
        activity.setStatusText(status);
    }

    public static void showToast(UpdateFirmwareActivity activity, String status) {
        activity.setStatusText(status);
    }

    public static void checkFile(UpdateFirmwareActivity activity, boolean fullLocalUpdate) {
        activity.checkFile(fullLocalUpdate);
    }

    public static void forwardWriteFlag(UpdateFirmwareActivity activity, boolean fullLocalUpdate) {
        activity.checkFile(fullLocalUpdate);
    }

    public static void selectFirmware(UpdateFirmwareActivity activity, Uri uri, boolean copy) {
        activity.selectFirmware(uri, copy);
    }

    public static void forwardFileStep(UpdateFirmwareActivity activity, String url, File out) throws IOException {
        activity.downloadToFile(url, out);
    }

    public static void writeEntry(UpdateFirmwareActivity activity, ZipOutputStream out, File file, String fileName) {
        activity.writeFileToZip(out, file, fileName);
    }

    public static void downloadFirmware(UpdateFirmwareActivity activity, String url, boolean zip, boolean isOta) {
        activity.downloadFirmware(url, zip, isOta);
    }

    public static void forwardStatusWithAction(UpdateFirmwareActivity activity, String url, boolean zip, boolean isOta, Runnable onComplete) {
        activity.downloadFirmwareWithCallback(url, zip, isOta, onComplete);
    }

    public static void openFirmwareBrowser(UpdateFirmwareActivity activity, String startUrl, String autoDownload, boolean allowDownloads, String title) {
        activity.openFirmwareBrowser(startUrl, autoDownload, allowDownloads, title);
    }

    public static void openFirmwareBrowserDefault(UpdateFirmwareActivity activity, String startUrl, String autoDownload) {
        activity.openFirmwareBrowserDefault(startUrl, autoDownload);
    }

    public static void showFirmwareChooser(UpdateFirmwareActivity activity, FirmwareInfo firmwareInfo) {
        activity.showFirmwareChooser(firmwareInfo);
    }

    public static void initPeekFileChooser(UpdateFirmwareActivity activity, String title) {
        activity.openFileChooser(title);
    }

    public static void initUpdateAgpsFile(UpdateFirmwareActivity activity) {
        activity.openAgpsHelp();
    }

    public static void showFirmwareChooser(UpdateFirmwareActivity activity) {
        activity.showFirmwareChooser();
    }

    public static void loadFirmwareVersions(UpdateFirmwareActivity activity) {
        activity.loadFirmwareVersions();
    }

    public static void openLatestFirmware(UpdateFirmwareActivity activity) {
        activity.openFirmwareForModel();
    }

    public static void showLatestFirmware(UpdateFirmwareActivity activity) {
        activity.openFirmwareForModel();
    }

    public static void installStockFirmware(UpdateFirmwareActivity activity) {
        activity.openFirmwareForModel();
    }

    public static void openOlderFirmware(UpdateFirmwareActivity activity) {
        activity.requestFirmwareInfo();
    }

    public static void showOlderFirmware(UpdateFirmwareActivity activity) {
        activity.requestFirmwareInfo();
    }

    public static void onVersionRequestFailed(UpdateFirmwareActivity activity) {
        activity.showDefaultChoices();
    }

    /**
     * A newly checked type decides between the start button and the update warning, and may warn
     * about a partial update.
     */
    public static void onFirmwareTypeChanged(UpdateFirmwareActivity activity) {
        activity.updateStartButtonVisibility();
        activity.checkPartialUpdate();
    }


    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that AppUtils.isNotFromSelf flags are dropped before the action is looked
            // at.
            if (AppUtils.isNotFromSelf(intent)) return;
            String action = intent.getAction();
            if (action.equals("2c1cdc19-8e2f-46c2-9d53-05832e1c0240")) {
                setStatusText(getString(R.string.firmware_wrong_file));
            } else if (action.equals("4e6f2413-e4bb-4340-8cb3-644164e5edae")) {
                // The start button is enabled again after the reset, so the user can retry the
                // update straight away.
                setStatusText(getString(R.string.firmware_update_start_failed));
                resetUpdateState();
                findViewById(R.id.buttonStartUpdate).setEnabled(true);
            } else if (action.equals("35aaa635-3166-4d9d-a48c-d37f954b432f")) {
                setStatusText(getString(R.string.notification_status_disconnected));
                resetUpdateState();
                findViewById(R.id.buttonStartUpdate).setEnabled(true);
            } else if (action.equals("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221")) {
                // On this failure the alternative-method container is shown and both of its
                // checkboxes are enabled, so a retry can use another method before the failure
                // dialog appears.
                setStatusText(getString(R.string.firmware_update_failed));
                findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonStartUpdate).setEnabled(true);
                ((CheckBox) findViewById(R.id.checkboxAlternativeMethod)).setEnabled(true);
                ((CheckBox) findViewById(R.id.checkboxAlternativeMethod2)).setEnabled(true);
                resetUpdateState();
                showUpdateFailedDialog();
            } else if (action.equals("0bbb983e-5879-44b7-8138-52ed698d4eba")) {
                // The count is zeroed before the new total is stored, so reports left over from an
                // earlier upload cannot end this one early.
                completedOperations = 0;
                operationCount = intent.getIntExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0);
                if (operationCount > 1) {
                    try {
                        // The localized format string is tried first; if formatting throws, the
                        // catch shows the same count in a fixed English message.
                        Toast.makeText(UpdateFirmwareActivity.this, String.format(getString(R.string.fw_agps_upload_operations), String.valueOf(operationCount)), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UpdateFirmwareActivity.this, String.format("Upload will requires %s operations", String.valueOf(operationCount)), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (action.equals("d288b5ef-4b71-4432-9c49-ec641bf0c788")) {
                // A missing extra gives -1, so such a report takes the ordinary completion path
                // below rather than the counting path.
                if (intent.getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1) == 2) {
                    // a multi-part upload reports completion once per operation
                    completedOperations++;
                    // Example: with operationCount 3, the first two reports return here and the
                    // third goes on. If no total was announced, operationCount is 0, so the first
                    // report already goes on.
                    if (completedOperations < operationCount) {
                        return;
                    }
                    // Work is posted to the UI thread, and the check inside skips it when the
                    // activity is finishing or destroyed, so no dialog or notice touches a dead
                    // window.
                    UiHelper.runOnUiThread(UpdateFirmwareActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // The field is cleared even when the dialog was not showing, so
                                // later code always sees no dialog.
                                progressDialog = null;
                                NoticeHelper.show(UpdateFirmwareActivity.this, (getString(R.string.firmware_agps) + "\n" + getString(R.string.done)), R.drawable.ok, 0);
                            }
                        }
                    });
                    return;
                }
                // Ordinary completion forces the display to 100% whatever the last progress report
                // said.
                setStatusText(getString(R.string.firmware_update_done));
                ((TextView) findViewById(R.id.textViewProgress)).setText("100%");
                ((ProgressBar) findViewById(R.id.progressBarUpdating)).setProgress(100);
                resetUpdateState();
                UiHelper.setGroupEnabled(radioGroup, true);
                if (onUpdateDone != null) onUpdateDone.run();
                showDefaultChoices();
            } else if (action.equals("440d7eaf-9aa2-426f-84cf-be56656c6b03")) {
                resetUpdateState();
            } else if (action.equals("73d9e88a-e5aa-4463-8b9d-8976cccd6b11")) {
                UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
                if (intent.getStringExtra("gpsVersion") != null)
                    prefs.setFirmwareGpsVersion(intent.getStringExtra("gpsVersion"));
                // The instanceof test also rejects a missing extra, since null is never an
                // instance.
                if (intent.getParcelableExtra("version") instanceof DeviceRecord)
                    prefs.setFirmwareOtherVersion((DeviceRecord) intent.getParcelableExtra("version"));
                showCurrentVersions();
            } else if (action.equals("2bc128ac-7a29-4a68-aad1-f9684058b77f")) {
                // A progress report without the extra displays 1%.
                int progress = intent.getIntExtra("progress", 1);
                ((TextView) findViewById(R.id.textViewProgress)).setText(progress + "%");
                ((ProgressBar) findViewById(R.id.progressBarUpdating)).setProgress(progress);
            } else if (action.equals("933f19c8-ad1e-4aee-b26a-c5df5c0b50ba")) {
                // The dialog's OK handler is empty, so pressing it only dismisses the dialog.
                new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(intent.getStringExtra("message"))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
            }
        }
    };

    public View.OnClickListener selectMifitFileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chooser opens only when OK is pressed in this hint dialog, and a short toast
            // repeats the instruction.
            new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(R.string.firmware_select_mifit_file_hint)
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            openFileChooser(getString(R.string.firmware_select_mifit_file));
                            Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file), Toast.LENGTH_SHORT).show();
                        }
                    }).show();
        }
    };

    /**
     * Adds one entry named fileName to out and streams the file into it in chunks of up to 2048
     * bytes. I/O errors are printed rather than thrown. The method closes only its own input
     * stream, so the caller still owns out and must close the entry and the stream.
     */
    public final void writeFileToZip(ZipOutputStream out, File file, String fileName) {
        FileInputStream fi;
        try {
            fi = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fi = null;
        }
        // A 2048-byte buffered stream matches the chunk size used by the copy loop below.
        BufferedInputStream origin = new BufferedInputStream(fi, 2048);
        ZipEntry entry = new ZipEntry(fileName);
        try {
            out.putNextEntry(entry);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int count;

        try {
            // Each read fills at most 2048 bytes of the shared buffer, and exactly count bytes are
            // written, so a short final chunk writes no stale bytes; -1 marks the end of the file.
            while ((count = origin.read(buffer, 0, 2048)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            origin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public boolean firstLaunch = true;

    public final void checkPartialUpdate() {
        if (alternativeMode) {
            return;
        }

        if (radioGroup.getVisibility() != View.VISIBLE)
            return;

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isDestroyed())
                    return;

                AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
            }
        }, 4000);

        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(R.id.scrollViewMain), "scrollY", 0, 0);
                animator.setDuration(500).start();
            }
        });

        if (cancelled)
            return;

        if (userPreferences.isWorkoutCapable() || userPreferences.isBipCompatibleBand()) {
        } else {
            return;
        }

        boolean resourcesSelected = radioGroup.getChildAt(0) == resourcesRadio;

        if (resourcesSelected) {
            if (resourcesRadio.isChecked()) {
                alternativeMode = true;

                radioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                                .setMessage(getString(R.string.firmware_update_firmware_hint)
                                        + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                .setCancelable(false).setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getRadioFirst(UpdateFirmwareActivity.this).setChecked(true);
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).show();
                    }
                });
            } else if (firmwareRadio.isChecked()) {
                alternativeMode = true;

                radioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                                .setMessage(getString(R.string.firmware_font_hint)
                                        + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                .setCancelable(false).setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getRadioFourth(UpdateFirmwareActivity.this).setChecked(true);
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).show();
                    }
                });
            }
        } else {
            if (firmwareRadio.isChecked()) {
                alternativeMode = true;

                radioGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                                .setMessage(getString(R.string.firmware_update_resources_hint)
                                        + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                .setCancelable(false).setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getRadioSecond(UpdateFirmwareActivity.this).setChecked(true);
                                        setAlternativeMode(UpdateFirmwareActivity.this, false);
                                    }
                                }).show();
                    }
                });
            } else if (resourcesRadio.isChecked()) {
                alternativeMode = !userPreferences.isBand3Device();

                if (!userPreferences.isBand3Device())
                    radioGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                                    .setMessage(getString(R.string.firmware_font_hint)
                                            + "\n\n" + getString(R.string.firmware_update_partially_warning))
                                    .setCancelable(false).setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            setAlternativeMode(UpdateFirmwareActivity.this, false);
                                        }
                                    }).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getRadioFourth(UpdateFirmwareActivity.this).setChecked(true);
                                            setAlternativeMode(UpdateFirmwareActivity.this, false);
                                        }
                                    }).show();
                        }
                    });
            }
        }
    }

    public final void showUpdateFailedDialog() {
        if (alternativeMode)
            return;

        if (radioGroup.getVisibility() != View.VISIBLE)
            return;

        alternativeMode = true;

        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(R.id.scrollViewMain), "scrollY", 0, 0);
                animator.setDuration(500).start();

                new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.firmware_update_failed_warning))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setAlternativeMode(UpdateFirmwareActivity.this, false);
                            }
                        }).show();
            }
        });
    }

    public final void loadFirmwareVersions() {
        Toast.makeText(this, getString(R.string.initializing_wait), Toast.LENGTH_SHORT).show();

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        ByteStore keyStore = ByteStore.createDefault();

        // Secret appended to the timestamp before it is encrypted into the request token
        String cuo = new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[32];
                this.seed = -658974432;
                bs[0] = (byte) (-658974432 >>> 10);
                this.seed = -1241144923;
                bs[1] = (byte) (-1241144923 >>> 12);
                this.seed = -223270032;
                bs[2] = (byte) (-223270032 >>> 19);
                this.seed = 37168358;
                bs[3] = (byte) (37168358 >>> 4);
                this.seed = -684658470;
                bs[4] = (byte) (-684658470 >>> 1);
                this.seed = -444115644;
                bs[5] = (byte) (-444115644 >>> 4);
                this.seed = 1882173978;
                bs[6] = (byte) (1882173978 >>> 7);
                this.seed = 58732819;
                bs[7] = (byte) (58732819 >>> 2);
                this.seed = -1570194208;
                bs[8] = (byte) (-1570194208 >>> 16);
                this.seed = 1502939089;
                bs[9] = (byte) (1502939089 >>> 14);
                this.seed = -751193586;
                bs[10] = (byte) (-751193586 >>> 16);
                this.seed = -506166809;
                bs[11] = (byte) (-506166809 >>> 2);
                this.seed = 152445468;
                bs[12] = (byte) (152445468 >>> 14);
                this.seed = 1664891197;
                bs[13] = (byte) (1664891197 >>> 15);
                this.seed = -411540278;
                bs[14] = (byte) (-411540278 >>> 8);
                this.seed = 849640811;
                bs[15] = (byte) (849640811 >>> 17);
                this.seed = -1314737561;
                bs[16] = (byte) (-1314737561 >>> 19);
                this.seed = -489638819;
                bs[17] = (byte) (-489638819 >>> 9);
                this.seed = -2024886705;
                bs[18] = (byte) (-2024886705 >>> 20);
                this.seed = -1459753354;
                bs[19] = (byte) (-1459753354 >>> 5);
                this.seed = 1370982836;
                bs[20] = (byte) (1370982836 >>> 24);
                this.seed = 1738001831;
                bs[21] = (byte) (1738001831 >>> 5);
                this.seed = 1573773217;
                bs[22] = (byte) (1573773217 >>> 13);
                this.seed = 216953941;
                bs[23] = (byte) (216953941 >>> 13);
                this.seed = -511778092;
                bs[24] = (byte) (-511778092 >>> 3);
                this.seed = 629948705;
                bs[25] = (byte) (629948705 >>> 2);
                this.seed = 1639130443;
                bs[26] = (byte) (1639130443 >>> 11);
                this.seed = 1651034151;
                bs[27] = (byte) (1651034151 >>> 19);
                this.seed = -106201608;
                bs[28] = (byte) (-106201608 >>> 18);
                this.seed = 974271122;
                bs[29] = (byte) (974271122 >>> 14);
                this.seed = -1507676456;
                bs[30] = (byte) (-1507676456 >>> 9);
                this.seed = -497892049;
                bs[31] = (byte) (-497892049 >>> 19);
                return new String(bs);
            }
        }.toString();

        String epoch = String.valueOf(System.currentTimeMillis() / 1000L);
        String token;

        try {
            String ts = epoch + "_" + cuo;
            token = ByteStore.toHex(keyStore.encrypt(ts));
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultChoices();
            return;
        }

        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("t", token)
                .addFormDataPart("d", String.valueOf(userPreferences.getBandSource()))
                .addFormDataPart("p", String.valueOf(userPreferences.getDeviceProductVersion()))
                .addFormDataPart("f", userPreferences.getFirmwareVersion())
                .addFormDataPart("r", String.valueOf(userPreferences.getFirmwareOtherVersion().getDuration()))
                .addFormDataPart("o", String.valueOf(userPreferences.getFirmwareOtherVersion().getOtherVersion()))
                .build();

        Request request = new Request.Builder().url(ApiUrls.getFirmwareVersionsUrl()).post(formBody).build();
        OkHttpClient client = new OkHttpClient();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call r, Response res) throws IOException {

                    try {
                        setGpsVersion(UpdateFirmwareActivity.this, res.body().string());

                        if (isDestroyed() || isFinishing())
                            return;

                        JSONObject gpsVersionJson = new JSONObject(getGpsVersion(UpdateFirmwareActivity.this));
                        final String firmwareVersion = gpsVersionJson.getString("fV");
                        final boolean newAvailable = !userPreferences.getFirmwareVersion().equals(firmwareVersion);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                final CharSequence[] items = {
                                        getString(R.string.latest) + " (source: fw-mirror.example)",
                                        (newAvailable ? StringTable.capitalize(getString(R.string.home_new)) + " " + firmwareVersion : getString(R.string.latest)) + " (source: geekdoing.com)",
                                        getString(R.string.older) + " (source: freemyband.com)"
                                };

                                new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.choose))
                                        .setSingleChoiceItems(items, 0, null)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                int selected = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();

                                                if (selected == 0) {
                                                    showLatestFirmware(UpdateFirmwareActivity.this);
                                                } else if (selected == 2) {
                                                    showOlderFirmware(UpdateFirmwareActivity.this);
                                                } else {
                                                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                                                    String first = AppUtils.decodeBase64String("");

                                                    if (userPreferences.isMiliCincoFamily()) {
                                                        first = AppUtils.decodeBase64String("");
                                                    } else if (userPreferences.isKongmingFamilyBand()) {
                                                        first = AppUtils.decodeBase64String("");
                                                    } else if (userPreferences.isKongmingFamilyBand()) {
                                                        first = AppUtils.decodeBase64String("");
                                                    }

                                                    openFirmwareBrowser(UpdateFirmwareActivity.this, first, "dd2ec08c-f732-4d63-a238-87fa73cd8a26", true, null);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        onVersionRequestFailed(UpdateFirmwareActivity.this);
                    }
                }

                @Override
                public void onFailure(Call r, IOException e) {
                    e.printStackTrace();
                    onVersionRequestFailed(UpdateFirmwareActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultChoices();
        }
    }

    public final void showDefaultChoices() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showOlderFirmware(UpdateFirmwareActivity.this);
            }
        });
    }
    private static final int REQUEST_APP = 10037;
    private static final int REQUEST_BROWSER = 10046;

    private static final String INTENT_AUTO_DOWNLOAD_URL = "downloadAutomatically";

    public static final String FIRMWARE_FILENAME = "firmware.bin";
    public static final String FIRMWARE_ZIP_FILENAME = "firmware.zip";

    public Runnable onDownloadComplete = null;



    public final void buildFirmwareZip(String adminParam) {
        final Handler handler = new Handler(Looper.getMainLooper());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog[] progressDialog = new ProgressDialog[1];
                final File out = BackupStorage.getChildFile(getCacheDir(), FIRMWARE_ZIP_FILENAME);
                if (out.exists()) {
                    out.delete();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog[0] = new ProgressDialog(UpdateFirmwareActivity.this);
                        progressDialog[0].setIndeterminate(false);
                        progressDialog[0].setMax(100);
                        progressDialog[0].setProgress(0);
                        progressDialog[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog[0].setTitle(getString(R.string.new_app_downloading));
                        progressDialog[0].setMessage(getString(R.string.main_deleting_wait));
                        progressDialog[0].show();
                    }
                });

                FileOutputStream fout = null;
                ZipOutputStream zipOutputStream = null;
                final boolean[] built = {false};
                try {
                    JSONObject adminObj = new JSONObject(adminParam);
                    String fUrl = adminObj.getString("fU");
                    String rUrl = adminObj.getString("rU");
                    String oUrl = adminObj.getString("oU");

                    File fwFile = BackupStorage.getChildFile(getCacheDir(), FIRMWARE_FILENAME);
                    fout = new FileOutputStream(out);
                    zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fout));
                    byte data[] = new byte[2048];
                    UpdateFirmwareActivity.setBuffer(UpdateFirmwareActivity.this, data);

                    if (!TextUtils.isEmpty(fUrl)) {
                        if (fwFile.exists()) {
                            fwFile.delete();
                        }
                        UpdateFirmwareActivity.forwardFileStep(UpdateFirmwareActivity.this, fUrl, fwFile);
                        UpdateFirmwareActivity.writeEntry(UpdateFirmwareActivity.this, zipOutputStream, fwFile, "firmware.fw");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog[0].setProgress(33);
                        }
                    });
                    if (!TextUtils.isEmpty(rUrl)) {
                        if (fwFile.exists()) {
                            fwFile.delete();
                        }
                        UpdateFirmwareActivity.forwardFileStep(UpdateFirmwareActivity.this, rUrl, fwFile);
                        UpdateFirmwareActivity.writeEntry(UpdateFirmwareActivity.this, zipOutputStream, fwFile, "resources.res");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog[0].setProgress(66);
                        }
                    });
                    if (!TextUtils.isEmpty(oUrl)) {
                        if (fwFile.exists()) {
                            fwFile.delete();
                        }
                        UpdateFirmwareActivity.forwardFileStep(UpdateFirmwareActivity.this, oUrl, fwFile);
                        UpdateFirmwareActivity.writeEntry(UpdateFirmwareActivity.this, zipOutputStream, fwFile, "font.ft");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog[0].setProgress(100);
                        }
                    });


                    zipOutputStream.close();
                    built[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(zipOutputStream);
                    closeQuietly(fout);
                    out.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            if (progressDialog[0] != null && progressDialog[0].isShowing())
                                progressDialog[0].dismiss();
                            if (built[0])
                                selectFirmware(UpdateFirmwareActivity.this, GenericFileProvider.getFileUri(getApplicationContext(), out), false);
                        }
                    }
                });
            }
        });
        thread.start();
    }


    public final void openFileChooser(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(Intent.createChooser(i, type), REQUEST_APP);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(UpdateFirmwareActivity.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void downloadToFile(String url, File out) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(String.valueOf(response));
            }

            try (FileOutputStream fout = new FileOutputStream(out)) {
                fout.write(response.body().bytes());
            }
        }
    }

    // Returns entry name if the zip contains EXACTLY ONE entry ending with ".<ext>", else null
    public final String findSingleZipEntryByExtension(InputStream in, String ext) {
        String wanted = "." + ext.toLowerCase();
        ArrayList<String> matches = new ArrayList<>();

        try {
            ZipInputStream zin = new ZipInputStream(in);
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) continue;
                String name = ze.getName();
                if (name.toLowerCase().endsWith(wanted)) {
                    matches.add(name);
                }
            }
            zin.close();
        } catch (Exception ignored) {}

        if (matches.size() == 1) {
            return matches.get(0);
        }
        return null;
    }


    public final void startDownload(String url, String referer, boolean zip, String fileName, ValueCallback2<Uri> callback, Runnable onComplete) {
        onDownloadComplete = onComplete;
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(getString(R.string.new_app_downloading));
        dialog.setMessage(getString(R.string.main_deleting_wait));
        dialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        File file = BackupStorage.getChildFile(getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        downloading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        if (referer != null && !referer.isEmpty()) {
            client.addHeader("Referer", referer);
        }
        client.get(url, new FirmwareDownloadHandler(this, this, dialog, url, file, callback, zip, handler));
    }


    public final void downloadFirmware(final String url, final boolean zip, final boolean isOta) {
        startDownload(url, "", zip, isOta ? FIRMWARE_ZIP_FILENAME : FIRMWARE_FILENAME, null, null);
    }



    public final void downloadFirmwareWithCallback(final String url, final boolean zip, final boolean isOta, Runnable onComplete) {
        startDownload(url, "", zip, isOta ? FIRMWARE_ZIP_FILENAME : FIRMWARE_FILENAME, null, onComplete);
    }

    public final String getJsonName(String json, String parentKey, String childKey) {
        try {
            JSONObject root = new JSONObject(json);
            return root.getJSONObject(parentKey).getJSONObject(childKey).getString("name");
        } catch (Exception ignored) { }
        return null;
    }


    public final void openFirmwareBrowserDefault(String startUrl, String autoDownload) {
        openFirmwareBrowser(startUrl, autoDownload, false, null);
    }


    public final void openFirmwareBrowser(String startUrl, String autoDownload, boolean allowDownloads, String title) {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.firmware_type_firmware);
        }
        Intent intent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", title);
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", startUrl);
        intent.putExtra(INTENT_AUTO_DOWNLOAD_URL, autoDownload);
        intent.putExtra("allowDownloadFiles", allowDownloads);
        intent.putExtra("64224429-3776-410b-b24f-4be4d3caf174", true);
        startActivityForResult(intent, REQUEST_BROWSER);
    }


    public final void showFirmwareChooser() {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        if (userPreferences.getBandSource() <= 0) {
            // Not connected, prevent download firmware because connection with device is required.
            DialogHelper.getInstance().showMessage(this, getString(R.string.fixit_need_reconnect) + "\n" + getString(R.string.drawer_pair_miband));
            return;
        }

        if (!userPreferences.supportsFirmwareChoice()
                && !userPreferences.isMiliBandSupported()
                && !userPreferences.isBipCompatibleBand()) {
            openFirmwareBrowserDefault(StringTable.decodeFourthBlock2(), StringTable.makePrefixedText());
        } else {
            CharSequence[] sources = {getString(R.string.latest) + " (source: firmware-latest.example)",
                    getString(R.string.older) + " (source: firmware-older.example)"};
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.choose))
                    .setSingleChoiceItems(sources, 0, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (((AlertDialog) dialog).getListView().getCheckedItemPosition() == 0) {
                                UpdateFirmwareActivity.openLatestFirmware(UpdateFirmwareActivity.this);
                            } else {
                                UpdateFirmwareActivity.openOlderFirmware(UpdateFirmwareActivity.this);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    public final void openFirmwareForModel() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        String link = StringTable.decodeString1();
        if (userPreferences.isMiliYorkBand()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.isTonlesapBand()) link = StringTable.firmwareDownloadUrl();
        else if (userPreferences.isComoBandW()) link = StringTable.readTableOne();
        else if (userPreferences.isComoBand())  link = StringTable.decodeThird();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING_L.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING_PRO.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING_LITE.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.isMiliPeytoDevice()) link = userPreferences.getBandSource() == DeviceModel.MILI_PEYTO_L.getCode() ? StringTable.decodeFirstPart() : StringTable.decodeSecondBlock();
        else if (userPreferences.isPeytoBandSource()) link = StringTable.decodeThirdPart();
        else if (userPreferences.isMiliTempoBand()) link = StringTable.decodeFourthBlock();
        else if (userPreferences.isMiliBeatsBand()) link = StringTable.readTableFive();
        else if (userPreferences.usesAlternateFirmwareLink()) link = StringTable.decodeFirstBlock2();
        else if (userPreferences.isDeviceProductVersion256())  link = StringTable.decodeBlock1();
        else if (userPreferences.isMiliCincoFamily()) link = StringTable.decodeBlock5();
        else if (userPreferences.isVergeDevice()) link = StringTable.buildChunk1();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_FALCON.getCode()) link = StringTable.decodeText5();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_FALCON_W.getCode()) link = StringTable.buildBetaLabel();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_HAWK.getCode()) link = StringTable.decodeBlockD();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_HAWK_W.getCode()) link = StringTable.decodeText1();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KESTREL_W.getCode()) link = StringTable.decodePathC();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KESTREL.getCode()) link = StringTable.buildEpsilonLabel();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_VULTURE.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.isMiliOnyxBand()) link = StringTable.decodeChunkW1();
        else if (userPreferences.isMiliCorsicaBand()) link = StringTable.lookupEndpointA();
        else if (userPreferences.isMiliOspreyBand()) link = StringTable.lookupEndpointB();
        else if (userPreferences.isVeniceBand()) link = AppUtils.decodeBase64Segment("");

        openFirmwareBrowser(link, "", true, null);
    }

    // Builds the firmware info request and hands it on together with its extra arguments
    public final void requestFirmwareInfo() {
        UserPreferences myPreferences = UserPreferences.getInstance(getApplicationContext());
        String url = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[47];
                value = 1129006350;
                buf[0] = (byte) (1129006350 >>> 11);
                value = -1432232679;
                buf[1] = (byte) (-1432232679 >>> 6);
                value = -1998778777;
                buf[2] = (byte) (-1998778777 >>> 14);
                value = 431502099;
                buf[3] = (byte) (431502099 >>> 15);
                value = -249850138;
                buf[4] = (byte) (-249850138 >>> 1);
                value = -1579690207;
                buf[5] = (byte) (-1579690207 >>> 19);
                value = -53743967;
                buf[6] = (byte) (-53743967 >>> 14);
                value = 911405117;
                buf[7] = (byte) (911405117 >>> 12);
                value = 1731241219;
                buf[8] = (byte) (1731241219 >>> 20);
                value = -625878670;
                buf[9] = (byte) (-625878670 >>> 15);
                value = 294522136;
                buf[10] = (byte) (294522136 >>> 5);
                value = 281193082;
                buf[11] = (byte) (281193082 >>> 17);
                value = 905821021;
                buf[12] = (byte) (905821021 >>> 23);
                value = 1815578792;
                buf[13] = (byte) (1815578792 >>> 21);
                value = 765332787;
                buf[14] = (byte) (765332787 >>> 21);
                value = -1536750712;
                buf[15] = (byte) (-1536750712 >>> 6);
                value = -1820368667;
                buf[16] = (byte) (-1820368667 >>> 1);
                value = -258613948;
                buf[17] = (byte) (-258613948 >>> 6);
                value = 136654624;
                buf[18] = (byte) (136654624 >>> 8);
                value = -1362307895;
                buf[19] = (byte) (-1362307895 >>> 17);
                value = -170079493;
                buf[20] = (byte) (-170079493 >>> 18);
                value = 1320233055;
                buf[21] = (byte) (1320233055 >>> 1);
                value = 1986012433;
                buf[22] = (byte) (1986012433 >>> 20);
                value = 1514995394;
                buf[23] = (byte) (1514995394 >>> 22);
                value = 1073489696;
                buf[24] = (byte) (1073489696 >>> 4);
                value = 535998900;
                buf[25] = (byte) (535998900 >>> 2);
                value = -779192358;
                buf[26] = (byte) (-779192358 >>> 8);
                value = 794315423;
                buf[27] = (byte) (794315423 >>> 14);
                value = 440871281;
                buf[28] = (byte) (440871281 >>> 12);
                value = -1363780651;
                buf[29] = (byte) (-1363780651 >>> 12);
                value = 840757716;
                buf[30] = (byte) (840757716 >>> 14);
                value = 499520254;
                buf[31] = (byte) (499520254 >>> 3);
                value = 914109722;
                buf[32] = (byte) (914109722 >>> 23);
                value = -328608041;
                buf[33] = (byte) (-328608041 >>> 16);
                value = 619172445;
                buf[34] = (byte) (619172445 >>> 17);
                value = -1048742689;
                buf[35] = (byte) (-1048742689 >>> 8);
                value = -703115511;
                buf[36] = (byte) (-703115511 >>> 15);
                value = -1904829924;
                buf[37] = (byte) (-1904829924 >>> 6);
                value = 1552932118;
                buf[38] = (byte) (1552932118 >>> 6);
                value = -917460553;
                buf[39] = (byte) (-917460553 >>> 2);
                value = -1256189998;
                buf[40] = (byte) (-1256189998 >>> 6);
                value = 1992949114;
                buf[41] = (byte) (1992949114 >>> 17);
                value = 1180226211;
                buf[42] = (byte) (1180226211 >>> 20);
                value = -1102832718;
                buf[43] = (byte) (-1102832718 >>> 3);
                value = -301766324;
                buf[44] = (byte) (-301766324 >>> 8);
                value = 1457785967;
                buf[45] = (byte) (1457785967 >>> 5);
                value = 692169903;
                buf[46] = (byte) (692169903 >>> 5);
                return new String(buf);
            }
        }.toString();
        String pid = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[5];
                value = -829480384;
                buf[0] = (byte) (-829480384 >>> 21);
                value = 2111449697;
                buf[1] = (byte) (2111449697 >>> 14);
                value = 1763268251;
                buf[2] = (byte) (1763268251 >>> 14);
                value = 1328634714;
                buf[3] = (byte) (1328634714 >>> 6);
                value = -1630694336;
                buf[4] = (byte) (-1630694336 >>> 10);
                return new String(buf);
            }
        }.toString();
        String bandSource = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[5];
                value = 1826140542;
                buf[0] = (byte) (1826140542 >>> 24);
                value = -345402398;
                buf[1] = (byte) (-345402398 >>> 16);
                value = 1731551484;
                buf[2] = (byte) (1731551484 >>> 24);
                value = -1185909110;
                buf[3] = (byte) (-1185909110 >>> 4);
                value = -1166906243;
                buf[4] = (byte) (-1166906243 >>> 23);
                return new String(buf);
            }
        }.toString();
        String dm = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = 1412580513;
                buf[0] = (byte) (1412580513 >>> 15);
                value = -778550452;
                buf[1] = (byte) (-778550452 >>> 14);
                value = 1132402470;
                buf[2] = (byte) (1132402470 >>> 4);
                value = -952779107;
                buf[3] = (byte) (-952779107 >>> 15);
                return new String(buf);
            }
        }.toString();
        String urlRequest =
                url + "=" + myPreferences.getBandSource() + "&" + pid + "=";
        if (UiHelper.isNightMode(this)) {
            urlRequest += dm;
        } else {
            urlRequest += bandSource;
        }
        new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = -2123627454;
                buf[0] = (byte) (-2123627454 >>> 16);
                value = 850429246;
                buf[1] = (byte) (850429246 >>> 15);
                value = 1215192618;
                buf[2] = (byte) (1215192618 >>> 16);
                value = -1958805860;
                buf[3] = (byte) (-1958805860 >>> 19);
                return new String(buf);
            }
        }.toString();
        urlRequest += "&lang=" + Locale.getDefault().getLanguage();
        openFirmwareBrowser(urlRequest,
                "",
                true,
                new Object() {
                    public int value;

                    @Override
                    public String toString() {
                        byte[] buf = new byte[10];
                        value = 1934473196;
                        buf[0] = (byte) (1934473196 >>> 24);
                        value = 317077594;
                        buf[1] = (byte) (317077594 >>> 12);
                        value = 1293724455;
                        buf[2] = (byte) (1293724455 >>> 21);
                        value = -178160296;
                        buf[3] = (byte) (-178160296 >>> 16);
                        value = -1835523234;
                        buf[4] = (byte) (-1835523234 >>> 3);
                        value = 2051415369;
                        buf[5] = (byte) (2051415369 >>> 12);
                        value = -1692893880;
                        buf[6] = (byte) (-1692893880 >>> 22);
                        value = 653796539;
                        buf[7] = (byte) (653796539 >>> 2);
                        value = 1101944014;
                        buf[8] = (byte) (1101944014 >>> 13);
                        value = -433346076;
                        buf[9] = (byte) (-433346076 >>> 11);
                        return new String(buf);
                    }
                }.toString());
    }

    public final void downloadFirmware(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        progressDialog = new ProgressDialog(UpdateFirmwareActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.new_app_downloading));
        progressDialog.setMessage(getString(R.string.main_deleting_wait));
        progressDialog.show();

        Handler handler = new Handler(Looper.getMainLooper());
        AsyncHttpClient client = new AsyncHttpClient();
        // Download in a file
        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                handler.post(() -> UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this)
                        .setTitle(getString(R.string.loading)));

                File firmwareFile = FirmwareUpdateBase.getCacheFile(getApplicationContext());
                firmwareFile.delete();
                try {
                    AppUtils.copyFile(file, firmwareFile);
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    Toast.makeText(UpdateFirmwareActivity.this, "Unable to save file, please check storage app permission", Toast.LENGTH_LONG).show();
                    if (UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this).isShowing()) {
                        UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this).dismiss();
                    }
                    return;
                }
                if (file != null) {
                    file.delete();
                }

                UpdateFirmwareActivity.setFirmwareUri(UpdateFirmwareActivity.this,
                        GenericFileProvider.getUriForFile(getApplicationContext(), firmwareFile));
                UpdateFirmwareActivity.setSelectedUri(UpdateFirmwareActivity.this,
                        GenericFileProvider.getUriForFile(getApplicationContext(), firmwareFile));
                Intent updateIntent = AppUtils.createIntent("fc53784d-e0be-463a-924d-bd6c1d8a11a3");
                updateIntent.putExtra("firmwareFile", UpdateFirmwareActivity.getFirmwareUri(UpdateFirmwareActivity.this));
                AppUtils.sendIntent(getApplicationContext(), updateIntent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) return;

                        if (UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this).isShowing()) {
                            UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this).dismiss();
                        }

                        Toast.makeText(UpdateFirmwareActivity.this, "Unable to download file, please download manually", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    public final boolean isSameMajorMinorVersion(String newVersion, String oldVersion) {
        String[] version = oldVersion.split("\\.");
        String[] newVersionParts = newVersion.split("\\.");
        if (version.length < 3 || newVersionParts.length < 3 || version.length != newVersionParts.length || !version[0].equals(newVersionParts[0]) || !version[1].equals(newVersionParts[1])) {
            return false;
        }
        return true;
    }

    public final void showCurrentVersions() {
        UserPreferences myPreferences = UserPreferences.getInstance(getApplicationContext());

        if (myPreferences == null) return;

        DeviceModel deviceModel = DeviceModel.detectDevice(myPreferences);

        // Version info
        TextView textView = findViewById(R.id.textViewBandSource);
        textView.setText(getString(R.string.band_identifier_code) + ": " + deviceModel.getCode() + " - " + DeviceModel.getDisplayName(deviceModel));

        textView = findViewById(R.id.textViewCurrentFirmwareVersion);
        textView.setText(getString(R.string.firmware_type_firmware) + ": " + myPreferences.getFirmwareVersion());

        textView = findViewById(R.id.textViewCurrentGPSVersion);
        if (TextUtils.isEmpty(myPreferences.getFirmwareGpsVersion())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(getString(R.string.firmware_type_gps) + ": " + myPreferences.getFirmwareGpsVersion());
            textView.setVisibility(View.VISIBLE);
        }

        TextView textViewRes = findViewById(R.id.textViewCurrentResourcesVersion);
        TextView textViewFont = findViewById(R.id.textViewCurrentFontVersion);
        if (myPreferences.getFirmwareOtherVersion().hasValues()) {
            if (myPreferences.getFirmwareOtherVersion().getDuration() < 1) {
                textViewRes.setVisibility(View.GONE);
            } else {
                textViewRes.setText(getString(R.string.firmware_type_resources) + ": " + myPreferences.getFirmwareOtherVersion().getDuration());
                textViewRes.setVisibility(View.VISIBLE);
            }

            if (myPreferences.getFirmwareOtherVersion().getFontVersion() < 1) {
                textViewFont.setVisibility(View.GONE);
            } else {
                textViewFont.setText(getString(R.string.firmware_type_font_generic) + ": " + myPreferences.getFirmwareOtherVersion().getFontVersion());
                textViewFont.setVisibility(View.VISIBLE);
            }
        } else {
            textViewRes.setVisibility(View.GONE);
            textViewFont.setVisibility(View.GONE);
        }
    }
/*
 * Validates a firmware file the user picked and prepares the update screen for it. checkFile first
 * locks the controls on the main thread. When the pick is a ZIP or APK archive, it chooses an
 * entry name from the connected band's model and the checked radio button, extracts that entry
 * into the cache directory and points firmwareUri at it; a firmwares.json in the same archive
 * supplies GPS names and the names passed to checkVersionInfo. The file behind firmwareUri is then
 * read, turned into a FirmwareFile and checked, and the outcome is shown through posted UI
 * updates. firmwareUri and selectedUri are state that this method both reads and rewrites, and
 * each archive scan opens a fresh stream from selectedUri.
 */
// This file shows one part of the UpdateFirmwareActivity class. This part handles checking a chosen
// firmware file, picking the right firmware, font, resource and GPS entries for the connected band,
// and showing the results. The members it uses from other parts are listed here:
//   public static RadioGroup getRadioGroup(UpdateFirmwareActivity activity)
//   public static FirmwareFile getFirmwareHelper(UpdateFirmwareActivity activity)
//   public static boolean isPending(UpdateFirmwareActivity activity)
//   public static void showToast(UpdateFirmwareActivity activity, String text)
//   public final String findSingleZipEntryByExtension(InputStream stream, String extension)
//   public final String getJsonName(String json, String model, String type)
//   public final boolean checkVersionInfo(String json, String name, Handler handler, View view, String label)
//   public final boolean checkVersionInfoAndShow(String json, String name, boolean fullLocalUpdate, Handler handler, View view, String label)
//   public final String readFileAsString(File file)
//   public final boolean extractZipEntryContaining(InputStream stream, String name, String outputPath)
//   public final boolean extractZipEntryEndingWith(InputStream stream, String suffix, String secondSuffix, String outputPath)

    public AppCompatRadioButton fontRadioAsiatics;
    /**
     * Chooses between the hankou and wuhan firmware and resource names, in the branch for
     * version-three bands that are not isBand3Device.
     */
    public boolean hankouVariant;
    /**
     * Passed to FirmwareUpdateBase.createFirmware together with the file bytes.
     */
    public FileType firmwareFileType;
    /**
     * Cache location that receives firmwares.json extracted from the chosen archive.
     */
    public File jsonFile;

    /**
     * UI work is posted to the main looper, while the archive scans and the file read run on
     * whatever thread calls this method. It returns at once on a null firmwareUri or on a repeat
     * call within 400 ms.
     */
    public final void checkFile(final boolean fullLocalUpdate) {

        if (firmwareUri == null) {
            return;
        }

        // Drops calls too close to the last accepted one: with lastUpdateTime at 1000, a call at
        // 1300 returns (300 < 400), while one at 1450 proceeds and moves lastUpdateTime to 1450.
        if (new Date().getTime() - lastUpdateTime < 400) {
            return;
        }
        lastUpdateTime = new Date().getTime();

        // Handler on the main looper; every view change in this method goes through it, so it runs
        // on the UI thread. Posts run in order, so this first reset always happens before any
        // later result.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the previous result: hides the version text and the Bip and custom-file
                // containers, shows the details and update containers, and locks the start button
                // and radio group; the group is unlocked by the last post in this method.
                findViewById(R.id.textViewNewVersion).setVisibility(View.GONE);

                // The checking message is shown both as a system Toast and through showToast.
                Toast.makeText(UpdateFirmwareActivity.this, R.string.firmware_checking_file, Toast.LENGTH_LONG).show();
                showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_checking_file));

                findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.GONE);
                findViewById(R.id.containerCustomFirmwareFile).setVisibility(View.GONE);
                findViewById(R.id.containerFirmwareDetails).setVisibility(View.VISIBLE);
                findViewById(R.id.containerUpdate).setVisibility(View.VISIBLE);

                findViewById(R.id.buttonStartUpdate).setEnabled(false);
                ViewUtils.setRadioGroupEnabled(getRadioGroup(UpdateFirmwareActivity.this), false);

                findViewById(R.id.containerWarningTop).setVisibility(View.GONE);
            }
        });

        // Look inside the chosen archive for the entry matching the band and the selected radio button
        checkArchive:
        try {
            // The archive test gets its own stream, and every later scan opens another one from
            // selectedUri. Any exception inside this labeled block jumps to its catch, and the
            // method still goes on to parse firmwareUri.
            boolean selectedUriIsZip = AppUtils.isZipNonEmpty(getContentResolver().openInputStream(selectedUri));
            String secondExtension = null;

            if (selectedUriIsZip) {
                InputStream selectedUriStream = null;
                try {
                    selectedUriStream = getContentResolver().openInputStream(selectedUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Extensions counted as update entries when deciding whether an archive offers
                // more than one candidate.
                String[] extensions = new String[]{"fw", "ft", "res", "bin", "gps"};

                boolean checkFileParameter = false;
                // Exactly one candidate means there is nothing to choose between. For example, an
                // archive with one ".fw" entry and a text file counts 1 and is unpacked directly,
                // while an archive with ".fw" and ".res" entries counts 2 and goes through the
                // per-band name search.
                int totalOneZip = AppUtils.countZipEntries(selectedUriStream, extensions);
                closeQuietly(selectedUriStream);
                if (totalOneZip == 1) {
                    File fwFile = BackupStorage.getChildFile(getCacheDir(), "firmware_entry");
                    // Removed first so that a failed extraction cannot leave an earlier unpacked
                    // file to be read.
                    fwFile.delete();

                    try {
                        selectedUriStream = getContentResolver().openInputStream(selectedUri);

                        // Only a successful extraction switches both Uris to the cache file and
                        // sets the flag; a failure or exception here falls through to the normal
                        // name search on the original archive.
                        if (AppUtils.extractFirstMatchingEntry(selectedUriStream,
                                fwFile, extensions)) {
                            checkFileParameter = true;
                            selectedUri = GenericFileProvider.getFileUri(getApplicationContext(), fwFile);
                            firmwareUri = GenericFileProvider.getFileUri(getApplicationContext(), fwFile);
                        }
                    } catch (Exception e) {

                    }
                }

                // An archive with a single firmware entry is unpacked and checked again
                if (checkFileParameter) {
                    // The nested call starts over with the cache file as both selectedUri and
                    // firmwareUri, and this call returns without its own parse or its own final
                    // re-enable post.
                    lastUpdateTime = 0;
                    checkFile(false);
                    return;
                }
            }

            // Operator precedence makes this "null, or neither an APK name nor an archive". A
            // plain picked file such as a .fw has no entries to choose between, so the selection
            // controls are hidden and the block is left to parse the file as it is. An ".apk" name
            // stays on the archive path, since an APK is a ZIP file.
            if (selectedUri == null || !selectedUri.toString().toLowerCase().contains(".apk") && !selectedUriIsZip) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        findViewById(R.id.textViewChooseWhatUpdate).setVisibility(View.GONE);
                        getRadioGroup(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                    }
                });

                break checkArchive;
            }

            // Archives get the radio group back so the user can pick which entry to take.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    findViewById(R.id.textViewChooseWhatUpdate).setVisibility(View.VISIBLE);
                    getRadioGroup(UpdateFirmwareActivity.this).setVisibility(View.VISIBLE);
                }
            });

            // Fixed cache target for the chosen entry, whatever its type; it is deleted first so a
            // failed extraction leaves no stale file behind.
            File outputFile = BackupStorage.getChildFile(getCacheDir(), "firmware.fw");
            outputFile.delete();

            String band = UserPreferences.getInstance(getApplicationContext()).getName();

            InputStream selectedFileInputStream = null;
            try {
                // This stream only proves that selectedUri can be opened; if it is null, the
                // labeled break skips all name matching and firmwareUri is parsed unchanged.
                selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectedFileInputStream == null) {
                break checkArchive;
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // Model code compared with DeviceModel codes to tell models apart inside the Mili and
            // Hawk families.
            int bandModel = userPreferences.getBandSource();

            //Loading Settings
            jsonFile = BackupStorage.getChildFile(getCacheDir(), "firmwares.json");
            closeQuietly(selectedFileInputStream);
            try {
                selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
            } catch (Exception e) {

            }
            String firmwaresJson = null;
            // firmwaresJson stays null when no entry name ends with "firmwares.json"; the
            // JSON-based GPS names and the version-label calls below are then skipped.
            if (extractZipEntryContaining(selectedFileInputStream, "firmwares.json",
                    jsonFile.getAbsolutePath())) {
                firmwaresJson = readFileAsString(jsonFile);
            }

            // Fresh stream for the band-specific scans, since the json extraction has read the
            // previous one.
            closeQuietly(selectedFileInputStream);
            try {
                selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
            } catch (Exception e) {

            }

            // Branches that do not assign these font names (peyto, tempo, beats) keep these chaohu
            // defaults. Every other name is assigned in every branch, with "" meaning that kind
            // has no entry for this band. selectedFileSource is the one name actually extracted.
            String fontFileSource = "Mili_chaohu.ft.latin";
            String ftFileResourceSource = "Mili_chaohu.ft";
            String fwFullFileSource;
            String resFullFileSource;
            String resBaseSource;
            String gpsFileSource;
            String selectedFileSource;

            // The predicates are tried in order and the first one that holds decides; for example,
            // isMiliPeytoDevice is tested before isPeytoBandSource, so a device matching both gets
            // the chaohulite names. Within a branch, the first checked radio picks
            // selectedFileSource, and "" is used when none applies.
            if (userPreferences.isTonlesapBand()) {
                fwFullFileSource = "Mili_tonlesap.fw";
                resFullFileSource = "Mili_tonlesap.res";
                ftFileResourceSource = "Mili_tonlesap.ft";
                fontFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = ftFileResourceSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isComoBand()) {
                fwFullFileSource = "Mili_como.fw";
                resFullFileSource = "Mili_como.res";
                ftFileResourceSource = "Mili_como.ft";
                fontFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = ftFileResourceSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliPeytoDevice()) {
                // This branch has no font choice: with the font radio checked, selectedFileSource
                // is "", which skips the name search and sends the lookup to the ".ft" extension
                // fallback.
                fwFullFileSource = "Mili_chaohulite.fw";
                resFullFileSource = "Mili_chaohulite.res";
                ftFileResourceSource = "Mili_chaohulite.ft";
                fontFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isPeytoBandSource()) {
                // The GPS name comes from firmwares.json under "chaohu", otherwise from
                // findSingleZipEntryByExtension on the archive, otherwise from the fixed default.
                // The archive search reads the stream, so it is reopened right after.
                fwFullFileSource = "Mili_chaohu.fw";
                if (firmwaresJson != null) {
                    gpsFileSource = getJsonName(firmwaresJson, "chaohu", "gps");
                } else {
                    gpsFileSource = "";
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = findSingleZipEntryByExtension(selectedFileInputStream, "gps");
                    try {
                        selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                    } catch (Exception e) {

                    }
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_chaohu.gps";
                }
                resFullFileSource = "Mili_chaohu.res";
                resBaseSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    // The Latin and Asian font radios map to the chaohu font names that this
                    // branch leaves at their defaults.
                    selectedFileSource = "Mili_chaohu.ft.latin";
                } else if (radioFontAsiatics.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft";
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliTempoBand()) {
                // Tempo and Beats reuse the chaohu font names for both font radios and offer no
                // base or GPS entry.
                fwFullFileSource = "Mili_tempo.fw";
                resFullFileSource = "Mili_tempo.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft.latin";
                } else if (radioFontAsiatics.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliBeatsBand()) {
                fwFullFileSource = "Mili_beats_w.fw";
                resFullFileSource = "Mili_beats_w.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft.latin";
                } else if (radioFontAsiatics.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isDeviceProductVersion256()) {
                // Tested before isMiliCincoFamily, so a band matching both gets the plain cinco
                // names, while the family branch uses the "_l" firmware and resource names.
                fwFullFileSource = "Mili_cinco.fw";
                fontFileSource = "Mili_cinco_zh.ft";
                ftFileResourceSource = "Mili_cinco_zh.ft";
                resFullFileSource = "Mili_cinco.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_cinco_zh.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliCincoFamily()) {
                fwFullFileSource = "Mili_cinco_l.fw";
                fontFileSource = "Mili_cinco_zh.ft";
                ftFileResourceSource = "Mili_cinco_zh.ft";
                resFullFileSource = "Mili_cinco_l.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_cinco_zh.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isVergeDevice()) {
                // Same three-step GPS lookup as the peyto branch, with the "pyh" key and a
                // different default name; here the base radio selects a dedicated base-resources
                // entry.
                fwFullFileSource = "Mili_pyh.fw";
                if (firmwaresJson != null) {
                    gpsFileSource = getJsonName(firmwaresJson, "pyh", "gps");
                } else {
                    gpsFileSource = "";
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = findSingleZipEntryByExtension(selectedFileInputStream, "gps");
                    try {
                        selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                    } catch (Exception e) {

                    }
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_18344.gps";
                }
                resFullFileSource = "Mili_pyh.res";
                resBaseSource = "Mili_pyh.base.res";
                ftFileResourceSource = "Mili_pyh.ft";
                fontFileSource = "Mili_pyh.ft";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = resBaseSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_pyh.ft";
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliBandFamily()) {
                ftFileResourceSource = "Mili_kestrel_w.ft";
                // Only MILI_KESTREL_W has known names; any other model in this family gets "" for
                // everything except the default GPS name, so the extension fallback does the
                // search. Unlike the hawk branch, no archive scan for a ".gps" entry is made here.
                if (bandModel == DeviceModel.MILI_KESTREL_W.getCode()) {
                    resFullFileSource = "Mili_kestrel_w.res";
                    resBaseSource = "Mili_kestrel_w.base.res";
                    fwFullFileSource = "Mili_kestrel_w.fw";
                    fontFileSource = "Mili_kestrel_w.ft";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "kestrel_w", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else {
                    fontFileSource = "";
                    gpsFileSource = "";
                    ftFileResourceSource = "";
                    resFullFileSource = "";
                    resBaseSource = "";
                    fwFullFileSource = "";
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_18344.gps";
                }

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = resBaseSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = fontFileSource;
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliHawkFamily()) {
                // Values set before the model test act as defaults: MILI_FALCON keeps
                // fontFileSource "Mili_falcon.ft", and MILI_HAWK_W keeps ftFileResourceSource
                // "Mili_hawk_w.ft".
                ftFileResourceSource = "Mili_hawk_w.ft";
                fontFileSource = "Mili_falcon.ft";
                if (bandModel == DeviceModel.MILI_FALCON.getCode()) {
                    fwFullFileSource = "Mili_falcon.fw";
                    resFullFileSource = "Mili_falcon.res";
                    ftFileResourceSource = "Mili_falcon.ft";
                    resBaseSource = "";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "falcon", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else if (bandModel == DeviceModel.MILI_HAWK.getCode()) {
                    fwFullFileSource = "Mili_hawk.fw";
                    resFullFileSource = "Mili_hawk.res";
                    fontFileSource = "Mili_hawk.ft";
                    ftFileResourceSource = "Mili_hawk.ft";
                    resBaseSource = "Mili_hawk.base.res";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "hawk", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else if (bandModel == DeviceModel.MILI_FALCON_W.getCode()) {
                    fwFullFileSource = "Mili_falcon_w.fw";
                    resFullFileSource = "Mili_falcon_w.res";
                    resBaseSource = "Mili_falcon_w.base.res";
                    fontFileSource = "Mili_falcon_w.ft";
                    ftFileResourceSource = "Mili_falcon_w.ft";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "falcon_w", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else if (bandModel == DeviceModel.MILI_HAWK_W.getCode()) {
                    resBaseSource = "Mili_hawk_w.base.res";
                    fontFileSource = "Mili_hawk_w.ft";
                    fwFullFileSource = "Mili_hawk_w.fw";
                    resFullFileSource = "Mili_hawk_w.res";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "hawk_w", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else {
                    resFullFileSource = "";
                    ftFileResourceSource = "";
                    gpsFileSource = "";
                    resBaseSource = "";
                    fwFullFileSource = "";
                    fontFileSource = "";
                }
                // When firmwares.json gives no GPS name, or the model is not one of the four, the
                // archive's ".gps" entry found by findSingleZipEntryByExtension is used, then the
                // default name.
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = findSingleZipEntryByExtension(selectedFileInputStream, "gps");
                    try {
                        selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                    } catch (Exception e) {

                    }
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_18344.gps";
                }

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = resBaseSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = fontFileSource;
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isBandVersionThree()) {

                // isBand3Device bands get only firmware and resources; other version-three bands
                // get hankou or wuhan names by hankouVariant, plus two font files.
                if (userPreferences.isBand3Device()) {
                    fwFullFileSource = "Mili_chongqing.fw";
                    resFullFileSource = "Mili_chongqing.res";
                    resBaseSource = "";
                    gpsFileSource = "";
                    fontFileSource = "";
                    ftFileResourceSource = "";

                    if (firmwareRadio.isChecked()) {
                        selectedFileSource = fwFullFileSource;
                    } else if (resourcesRadio.isChecked()) {
                        selectedFileSource = resFullFileSource;
                    } else {
                        selectedFileSource = "";
                    }

                } else {
                    if (hankouVariant) {
                        fwFullFileSource = "Mili_hankou.fw";
                        resFullFileSource = "Mili_hankou.res";
                    } else {
                        fwFullFileSource = "Mili_wuhan.fw";
                        resFullFileSource = "Mili_wuhan.res";
                    }
                    fontFileSource = "Mili_wuhan.ft.kj";
                    ftFileResourceSource = "Mili_wuhan.ft";
                    resBaseSource = "";
                    gpsFileSource = "";

                    if (firmwareRadio.isChecked()) {
                        selectedFileSource = fwFullFileSource;
                    } else if (resourcesRadio.isChecked()) {
                        selectedFileSource = resFullFileSource;
                    } else if (fontRadio.isChecked()) {
                        // The font radio takes the plain ".ft" file and the Asian font radio takes
                        // the ".ft.kj" one.
                        selectedFileSource = "Mili_wuhan.ft";
                    } else if (radioFontAsiatics.isChecked()) {
                        selectedFileSource = "Mili_wuhan.ft.kj";
                    } else {
                        selectedFileSource = "";
                    }
                }

            } else if (AppUtils.compareVersions("1.0.0.53", band) > 0) {
                fwFullFileSource = "Mili_pro_53.fw";
                selectedFileSource = "Mili_pro_53.fw";
                resFullFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";
                fontFileSource = "";
                ftFileResourceSource = "";
            } else {
                // Otherwise every kind has a fixed "Mili_pro" name; in this branch the Asian font
                // radio is tested before the Latin one.
                fwFullFileSource = "Mili_pro.fw";
                resFullFileSource = "Mili_pro.res";
                resBaseSource = "Mili_pro.base.res";
                ftFileResourceSource = "Mili_pro.ft";
                fontFileSource = "Mili_pro.ft.en";
                gpsFileSource = "Mili_pro.gps";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.fw";
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.res";
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.base.res";
                } else if (radioFontAsiatics.isChecked()) {
                    selectedFileSource = "Mili_pro.ft";
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.ft.en";
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.gps";
                } else {
                    selectedFileSource = "";
                }
            }

            // Name search: the entry matched by extractZipEntryContaining for selectedFileSource
            // is written to firmware.fw, and firmwareUri then points at it. An empty
            // selectedFileSource skips this search and goes straight to the fallback.
            if (!selectedFileSource.isEmpty() &&
                    extractZipEntryContaining(selectedFileInputStream, selectedFileSource,
                            outputFile.getAbsolutePath())) {
                firmwareUri = GenericFileProvider.getFileUri(getApplicationContext(), outputFile);
            } else {

                // No entry with the expected name: fall back to the first entry with a matching extension
                closeQuietly(selectedFileInputStream);
                try {
                    selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Maps the checked radio to a suffix. Firmware gives ".fw"; base gives ".base.res"
                // with ".res" as second suffix; resources gives ".res" with ".base.res" as second
                // suffix; either font radio keeps ".ft"; GPS gives ".gps"; nothing checked gives
                // "". Example: a Como band with resources checked but no "Mili_como.res" entry
                // tries an entry ending in ".res", passing ".base.res" as the second suffix.
                String fileExtension = ".ft";
                if (firmwareRadio.isChecked()) {
                    fileExtension = ".fw";
                } else if (baseRadio.isChecked()) {
                    secondExtension = ".res";
                    fileExtension = ".base.res";
                } else if (resourcesRadio.isChecked()) {
                    fileExtension = ".res";
                    secondExtension = ".base.res";
                } else if (!fontRadio.isChecked() && !radioFontAsiatics.isChecked()) {
                    if (gpsRadio.isChecked()) {
                        fileExtension = ".gps";
                    } else {
                        fileExtension = "";
                    }
                }

                // An empty suffix means no fallback search. When both searches fail, firmwareUri
                // still points where it did before (the archive itself for a picked archive), and
                // the parse below works on that.
                if (!TextUtils.isEmpty(fileExtension) &&
                        extractZipEntryEndingWith(selectedFileInputStream, fileExtension, secondExtension, outputFile.getAbsolutePath())) {
                    firmwareUri = GenericFileProvider.getFileUri(getApplicationContext(), outputFile);
                } else {

                    // The toast names the expected entry, or the suffix when no name was chosen;
                    // with nothing checked both are "", and the message names no file.
                    if (selectedFileSource.isEmpty()) {
                        selectedFileSource = fileExtension;
                    }
                    // Copied to a final local because selectedFileSource is reassigned and an
                    // anonymous Runnable can only capture effectively final values.
                    final String finalSourceName = selectedFileSource;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateFirmwareActivity.this, "File " + finalSourceName + " not found in the archive", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            // Closes the stream opened last; a failure to close is ignored.
            try {
                selectedFileInputStream.close();
            } catch (Exception e) {

            }

            // The version-label calls need firmwaresJson; any exception in this block is
            // swallowed, so labeling problems never stop the parse below.
            if (firmwaresJson != null) {
                try {
                    String textNameOfVersion = getString(R.string.firmware_type_firmware);
                    // The firmware label gets a "1/2 - " prefix when the radio's current text
                    // contains "/2"; the resources label always gets "2/2 - ".
                    if (firmwareRadio.getText().toString().contains("/2")) {
                        textNameOfVersion = "1/2 - " + getString(R.string.firmware_type_firmware);
                    }

                    // Each call hands one entry name, the matching radio button and a label to
                    // checkVersionInfo; a name that is "" for this band is passed on as it is.
                    checkVersionInfo(firmwaresJson, fwFullFileSource, handler, findViewById(R.id.radioFirmware), textNameOfVersion);
                    checkVersionInfo(firmwaresJson, resFullFileSource, handler, findViewById(R.id.radioResources), "2/2 - " + getString(R.string.firmware_type_resources));
                    checkVersionInfo(firmwaresJson, resBaseSource, handler, findViewById(R.id.radioResourcesBase), getString(R.string.firmware_type_resources_base));
                    checkVersionInfo(firmwaresJson, ftFileResourceSource, handler, findViewById(R.id.radioFontAsiatics), getString(R.string.firmware_type_font));

                    String textFontString = getString(R.string.firmware_type_font_generic);
                    // Read after the Asian-font call, so the font radio gets the
                    // firmware_type_font_en label only while the Asian font radio is not GONE, and
                    // the generic font label otherwise.
                    if (findViewById(R.id.radioFontAsiatics).getVisibility() != View.GONE) {
                        textFontString = getString(R.string.firmware_type_font_en);
                    }

                    checkVersionInfo(firmwaresJson, fontFileSource, handler, findViewById(R.id.radioFont), textFontString);
                    checkVersionInfo(firmwaresJson, gpsFileSource, handler, findViewById(R.id.radioGPS), getString(R.string.firmware_type_gps));

                    // A true result from checkVersionInfoAndShow ends checkFile here: the file is
                    // not parsed, firmware is not set, and the final post that re-enables the
                    // radio group does not run.
                    if (checkVersionInfoAndShow(firmwaresJson, selectedFileSource, true, handler, null, "")) {
                        return;
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            // Any failure while choosing or extracting an entry is only logged; the parse below
            // still runs on whatever firmwareUri holds.
            e.printStackTrace();
        }

        try {
            InputStream is;
            // The content resolver is tried first; if it cannot open firmwareUri, the Uri's path
            // is mapped to a file through BackupStorage and read directly, and a failure there
            // goes to the outer catch.
            try {
                is = getContentResolver().openInputStream(firmwareUri);
            } catch (Exception e) {
                e.printStackTrace();
                String absolutePath = BackupStorage.getFileFromPath(firmwareUri.getPath()).getAbsolutePath();
                is = new FileInputStream(absolutePath);
            }

            BufferedInputStream bufferedInStream = new BufferedInputStream(is);
            // Reads at most 40 MB
            byte[] bytes = FileUtils.readStreamBytes(bufferedInStream, 41943040L);

            // createFirmware builds the FirmwareFile from the raw bytes, using allowInvalid and
            // firmwareFileType; the result is stored in the field before the validity check.
            firmware = FirmwareUpdateBase.createFirmware(this.getApplicationContext(), bytes, allowInvalid, firmwareFileType);

            // With allowInvalid false, a file that fails isValid(false) raises an AppException,
            // which the catch below handles as an invalid file.
            if (!allowInvalid) {
                if (!firmware.isValid(false)) {
                    throw new AppException("Invalid firmware file");
                }
            }

            // Captured before posting so the Runnable shows the version from this parse.
            final String newVersion = firmware.getVersion();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On an Arc device, a file whose helper type is FIRMWARE only produces a
                    // notice; returning here leaves the start button disabled from the reset at
                    // the top. The type comes from getFirmwareHelper, not from the firmware field.
                    if (UserPreferences.getInstance(getApplicationContext()).isArcDevice() &&
                            getFirmwareHelper(UpdateFirmwareActivity.this).getType() == FileType.FIRMWARE) {
                        new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage(R.string.firmware_update_only_font_firmware)
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                        return;
                    }

                    findViewById(R.id.containerCustomFirmwareFile).setVisibility(View.GONE);
                    findViewById(R.id.containerUpdate).setVisibility(View.VISIBLE);

                    // A valid file enables the start button and locks both file-picking buttons,
                    // so another file cannot be chosen from here until they are enabled again.
                    findViewById(R.id.buttonStartUpdate).setEnabled(true);
                    findViewById(R.id.buttonGetFirmwareFile).setEnabled(false);
                    findViewById(R.id.buttonChooseFirmwareFile).setEnabled(false);

                    TextView textViewNewVersion = (TextView) findViewById(R.id.textViewNewVersion);

                    // The version line is shown only for a non-empty version other than "255";
                    // otherwise it is hidden.
                    if ((!TextUtils.isEmpty(newVersion)) && !newVersion.equals("255")) {
                        textViewNewVersion.setText(getString(R.string.new_version) + ": " + newVersion);
                        textViewNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        textViewNewVersion.setVisibility(View.GONE);
                    }

                    // The toast text follows the helper's file type; types not listed, including
                    // FIRMWARE, get the generic valid-file message.
                    FileType fileType = getFirmwareHelper(UpdateFirmwareActivity.this).getType();
                    switch (fileType) {
                        case FONT:
                        case FONT_LATIN:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_font_valid_file));
                            break;
                        case GPS:
                        case GPS_ALMANAC:
                        case GPS_CEP:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_gps_valid_file));
                            break;
                        case RES:
                        case RES_COMPRESSED:
                        case RES_BASE:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_res_valid_file));
                            break;
                        case WATCHFACE:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.wathface_valid_file));
                            break;
                        default:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_valid_file));
                            break;
                    }
                }
            });
        } catch (final Exception e) {
            // Tests again, with its own stream, whether selectedUri is an archive; if that test
            // throws, the file is treated as not an archive.
            boolean selectedUriIsZip = false;
            try {
                InputStream stream = getContentResolver().openInputStream(selectedUri);
                selectedUriIsZip = AppUtils.isZipNonEmpty(stream);
                stream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            final boolean finalSelectedUriIsZip = selectedUriIsZip;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // For an archive, the failure means a missing or unusable entry: the file
                    // buttons come back, the start button stays off, and the message is shown both
                    // through showToast and as a system Toast.
                    if (finalSelectedUriIsZip) {
                        findViewById(R.id.buttonStartUpdate).setEnabled(false);
                        findViewById(R.id.buttonGetFirmwareFile).setEnabled(true);
                        findViewById(R.id.buttonChooseFirmwareFile).setEnabled(true);

                        showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_missing_invalid_file));
                        Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_missing_invalid_file), Toast.LENGTH_LONG).show();
                    } else {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                        // Version-three or Bip-compatible bands with an AppException (such as the
                        // isValid failure above) and nothing pending get a dialog only, leaving
                        // buttons and containers as the reset at the top set them. Every other
                        // case shows the custom-file container again and re-enables file picking.
                        if ((userPreferences.isBandVersionThree() || userPreferences.isBipCompatibleBand()) && e instanceof AppException
                                && !isPending(UpdateFirmwareActivity.this)) {
                            new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                                    .setTitle(getString(R.string.firmware_invalid_file))
                                    .setMessage(getString(R.string.firmware_invalid_file_text))
                                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } else {
                            findViewById(R.id.containerCustomFirmwareFile).setVisibility(View.VISIBLE);
                            findViewById(R.id.containerUpdate).setVisibility(View.GONE);

                            findViewById(R.id.buttonStartUpdate).setEnabled(false);
                            findViewById(R.id.buttonGetFirmwareFile).setEnabled(true);
                            findViewById(R.id.buttonChooseFirmwareFile).setEnabled(true);

                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_invalid_file));
                            Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_invalid_file), Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
            e.printStackTrace();
        }

        // Posted last, so it runs after the result posts above and unlocks the radio group on both
        // the success and the failure paths.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setRadioGroupEnabled(getRadioGroup(UpdateFirmwareActivity.this), true);
            }
        });
    }
/*
 * Drives a screen that lets the user pick a band update package (firmware, resources, fonts, GPS
 * or base) and start the update. A chosen file can be copied into the cache and exposed through
 * GenericFileProvider. Version metadata text is searched for each option to label its radio
 * button, and the buttons are reordered when the firmware version is already installed. The
 * checked radio decides whether the start button or a companion-update warning is shown. finish
 * broadcasts completion and deletes cached firmware files unless an update is still running, and
 * two ZIP helpers copy a single archive entry into a file.
 */

    /**
     * Broadcast action names sent through AppUtils.sendAction. ACTION_FIRMWARE_COMPLETE is sent by
     * resetUpdateState and finish; the other action is sent only by finish.
     */
    private static final String ACTION_FIRMWARE_COMPLETE = "e7486945-fce9-4142-8f09-99920d3727c9";
    private static final String ACTION_FIMRWARE_ACTIVITY_RUNNING = "4d03da76-7001-40b2-a007-c3031ff18bba";


    /**
     * Stores the chosen file as both selectedUri and firmwareUri; a null file returns at once.
     * With copy set, the content is first copied into a cache file named "firmware" and the URI is
     * replaced by the provider URI of that file. If opening or copying throws, the error is only
     * printed and the original URI is kept.
     */
    public final void selectFirmware(Uri selectedFile, boolean copy) {
        if (selectedFile == null)
            return;

        if (copy) {
            try {
                InputStream input = getContentResolver().openInputStream(selectedFile);
                File file = BackupStorage.getChildFile(getCacheDir(), "firmware");
                // Deletes any earlier copy before the new content is written.
                file.delete();
                AppUtils.copyStreamToFile(input, file);
                selectedFile = GenericFileProvider.getFileUri(this, file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        selectedUri = firmwareUri = selectedFile;

        // The invalid-file allowance is cleared and the file checked on a new thread, off the UI
        // thread, after the URIs are stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAllowInvalid(UpdateFirmwareActivity.this, false);
                checkFile(UpdateFirmwareActivity.this, false);
            }
        }).start();
    }

    /**
     * Same as checkVersionInfoAndShow with the installed check turned off, so the result is always
     * false. Only the posted UI update has an effect.
     */
    public final boolean checkVersionInfo(String data, String substring, Handler handler, View view, String versionText) {
        return checkVersionInfoAndShow(data, substring, false, handler, view, versionText);
    }

    /**
     * Finds substring in data, reads the quoted value of the next version key and posts a UI
     * update to handler. It returns true only when checkAlreadyInstalled is set, downloading is
     * true, the stored name matches that version by major/minor, and cancelled is false. An empty
     * substring or a GONE view returns false with no work. The value is returned before the posted
     * Runnable runs.
     */
    public final boolean checkVersionInfoAndShow(String data, String substring, boolean checkAlreadyInstalled, Handler handler, View view, String versionText) {

        if (TextUtils.isEmpty(substring))
            return false;

        if (view != null && view.getVisibility() == View.GONE)
            return false;

        boolean result = false;

        try {
            int indexSignature = data.indexOf(substring);
            if (indexSignature >= 0) {
                // Read the quoted value of the first "version" key after the match
                int indexVersionStart = data.indexOf("\"version\": \"", indexSignature + 1) + 12;
                int indexVersionEnd = data.indexOf("\"", indexVersionStart + 1);

                // The searched pattern is 12 characters long, so a miss gives -1 + 12 = 11 and is
                // rejected here. A hit always starts at index 13 or later because the search
                // begins after the match.
                if (indexVersionStart <= 12)
                    return false;

                // Example: for "version": "V1.0.3" the slice is V1.0.3 and the leading V is
                // stripped to 1.0.3, which also becomes the view's tag.
                String version = data.substring(indexVersionStart, indexVersionEnd);
                if (version.startsWith("V"))
                    version = version.substring(1, version.length());
                final String version2 = version;

                boolean alreadyInstalled = false;
                if (checkAlreadyInstalled) {
                    // The name stored in UserPreferences is compared with the parsed version
                    // through isSameMajorMinorVersion.
                    String deviceVersion = UserPreferences.getInstance(getApplicationContext()).getName();
                    if (downloading && isSameMajorMinorVersion(deviceVersion, version2))
                        alreadyInstalled = true;
                }

                final boolean alreadyInstalled2 = alreadyInstalled;
                result = alreadyInstalled2;

                // Runs later on the handler's thread. By then cancellation may have changed, so
                // isCancelled is checked again inside.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Only compound buttons get the "text -> version" label and the tag. The
                        // tag is read back when the options are relabelled below.
                        if (view instanceof CompoundButton) {
                            ((CompoundButton) view).setText(versionText + " -> " + version2);
                            view.setTag(version2);
                            if (!isCancelled(UpdateFirmwareActivity.this))
                                view.setVisibility(View.VISIBLE);
                        }

                        if (!isCancelled(UpdateFirmwareActivity.this) && alreadyInstalled2) {
                            setDownloading(UpdateFirmwareActivity.this, false);

                            // When the firmware option is checked but its version is already
                            // installed, the resources option is moved to position 0 of the same
                            // parent, labelled "1/2" and checked. The firmware label keeps a "2/2"
                            // prefix only if it already contained "/2".
                            if (getRadioFirst(UpdateFirmwareActivity.this).isChecked()) {
                                try {
                                    // Move the resources option in front of the firmware option
                                    ((ViewGroup) getRadioFirst(UpdateFirmwareActivity.this).getParent()).removeView(getRadioSecond(UpdateFirmwareActivity.this));
                                    ((ViewGroup) getRadioFirst(UpdateFirmwareActivity.this).getParent()).addView(getRadioSecond(UpdateFirmwareActivity.this), 0);

                                    if (getRadioFirst(UpdateFirmwareActivity.this).getText().toString().contains("/2"))
                                        getRadioFirst(UpdateFirmwareActivity.this).setText("2/2 - " + getString(R.string.firmware_type_firmware) + " -> " + (String) getRadioFirst(UpdateFirmwareActivity.this).getTag());
                                    else
                                        getRadioFirst(UpdateFirmwareActivity.this).setText(getString(R.string.firmware_type_firmware) + " -> " + (String) getRadioFirst(UpdateFirmwareActivity.this).getTag());

                                    getRadioSecond(UpdateFirmwareActivity.this).setText("1/2 - " + getString(R.string.firmware_type_resources) + " -> " + (String) getRadioSecond(UpdateFirmwareActivity.this).getTag());
                                    getRadioSecond(UpdateFirmwareActivity.this).setChecked(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Parsing errors are printed and leave result false. For example, a missing closing
            // quote gives an end index of -1, which makes substring throw.
            ex.printStackTrace();
        }

        if (cancelled)
            result = false;

        return result;
    }

    /**
     * Opens the file through its provider URI, reads as many bytes as available() reports in one
     * read, and decodes them as UTF-8. Any exception yields null.
     */
    public final String readFileAsString(File file) {
        try {
            InputStream is = getContentResolver().openInputStream(GenericFileProvider.getFileUri(getApplicationContext(), file));
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The checked option becomes an index: firmware 0, resources 1, font 2, radioFontAsiatics 3,
     * GPS 4, base 5. If nothing is checked, the index stays 0.
     */
    public final void updateStartButtonVisibility() {
        int batteryLevel = 0;

        if (firmwareRadio.isChecked()) {
            batteryLevel = 0;
        } else if (resourcesRadio.isChecked()) {
            batteryLevel = 1;
        } else if (fontRadio.isChecked()) {
            batteryLevel = 2;
        } else if (radioFontAsiatics.isChecked()) {
            batteryLevel = 3;
        } else if (gpsRadio.isChecked()) {
            batteryLevel = 4;
        } else if (baseRadio.isChecked()) {
            batteryLevel = 5;
        }

        boolean showWarning = false;

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The warning applies only to non-firmware types on bands where isBipCompatibleBand is
        // false (or no preferences exist), and only when CompanionAppHelper.needsFirmwareUpdate is
        // true. For example, fontRadio gives 2 and can warn, while firmwareRadio gives 0 and never
        // does.
        if ((userPreferences == null || !userPreferences.isBipCompatibleBand()) && batteryLevel > 0 && CompanionAppHelper.needsFirmwareUpdate(getApplicationContext()))
            showWarning = true;

        if (!showWarning) {
            findViewById(R.id.textViewFirmwareTextUpdateNeed).setVisibility(View.GONE);
            findViewById(R.id.buttonStartUpdate).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewFirmwareFontHint2).setVisibility(View.VISIBLE);

            // Clears the invalid-file allowance and checks the file in the background, as
            // selectFirmware does, but only when the start button is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setAllowInvalid(UpdateFirmwareActivity.this, false);
                    checkFile(UpdateFirmwareActivity.this, false);
                }
            }).start();
        } else {
            findViewById(R.id.textViewFirmwareTextUpdateNeed).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonStartUpdate).setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the flag lets the next finish do its cleanup. The completion broadcast goes out
     * right away.
     */
    public final void resetUpdateState() {
        updateInProgress = false;
        AppUtils.sendAction(getApplicationContext(), UpdateFirmwareActivity.ACTION_FIRMWARE_COMPLETE);
    }

    public final void showFirmwareMissingDialog() {
        new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(R.string.firmware_missing_warning)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Builds one list entry per available version and shows them in a choice dialog. On selection,
     * the entry's index picks the version, and its download plus the info's link are passed to
     * openFirmwareBrowserDefault.
     */
    public final void showFirmwareChooser(final FirmwareInfo firmwareInfo) {
        ArrayList<ActionItem> options = new ArrayList<>();

        for (int i = 0; i < firmwareInfo.getVersions().length; i++) {
            final FirmwareInfo.FirmwareVersion version = firmwareInfo.getVersions()[i];
            final int position = i;

            ActionItem actionItem = new ActionItem() {
                @Override
                public CharSequence getTitle() {
                    String versionString = version.getVersion();
                    // Example: version "1.2" with note "beta" gives "1.2\nbeta". Both spans cover
                    // indexes 4 to 8, so only the note is italic and shown at 65% size.
                    SpannableString noteString = new SpannableString(versionString + "\n" + version.getNote());
                    noteString.setSpan(new StyleSpan(Typeface.ITALIC), versionString.length() + 1, noteString.length(), 0);
                    noteString.setSpan(new RelativeSizeSpan(0.65f), versionString.length() + 1, noteString.length(), 0);
                    return noteString;
                }

                @Override
                public String getLabel(Context context) {
                    return version.getVersion();
                }

                @Override
                public boolean isActionable() {
                    // An entry is actionable only when its version has a note.
                    return version.hasNote();
                }

                @Override
                public int getType() {
                    // The type carries the array index so that accept can look the version back
                    // up.
                    return position;
                }
            };
            options.add(actionItem);
        }

        DialogHelper.getInstance().showListChoiceDialog(UpdateFirmwareActivity.this, new IntGetter() {
            @Override
            public int compute() {
                // The dialog's initial selection index is always 0.
                return 0;
            }
        }, getString(R.string.choose), options, new OptionSelectedListener() {
            @Override
            public void accept(ActionItem actionItem) {
                final FirmwareInfo.FirmwareVersion version = firmwareInfo.getVersions()[actionItem.getType()];
                openFirmwareBrowserDefault(UpdateFirmwareActivity.this, firmwareInfo.getLink(), version.getDownload());
            }
        });
    }

    public final void openAgpsHelp() {
        // Assembled at runtime from a fixed table of 39 bytes, decoded with the platform default
        // charset, and passed to the browser as an extra.
        String extraValue = new Object(){int k;public String toString(){byte[]buf= new byte[39];k=-368788272;buf[0]=(byte)(k>>>1);k=1465313504;buf[1]=(byte)(k>>>9);k=863280422;buf[2]=(byte)(k>>>16);k=1249622066;buf[3]=(byte)(k>>>7);k=-1792828619;buf[4]=(byte)(k>>>11);k=484968987;buf[5]=(byte)(k>>>18);k=-1747184593;buf[6]=(byte)(k>>>23);k=1691618271;buf[7]=(byte)(k>>>6);k=-1432880211;buf[8]=(byte)(k>>>3);k=855273208;buf[9]=(byte)(k>>>8);k=-2085195298;buf[10]=(byte)(k>>>15);k=-1686364247;buf[11]=(byte)(k>>>19);k=-1693658337;buf[12]=(byte)(k>>>3);k=1112371411;buf[13]=(byte)(k>>>13);k=1659571721;buf[14]=(byte)(k>>>20);k=-1164548474;buf[15]=(byte)(k>>>8);k=-1565452059;buf[16]=(byte)(k>>>1);k=-1489611557;buf[17]=(byte)(k>>>12);k=1311730478;buf[18]=(byte)(k>>>3);k=297098752;buf[19]=(byte)(k>>>18);k=1269683151;buf[20]=(byte)(k>>>3);k=-490531181;buf[21]=(byte)(k>>>11);k=1481768291;buf[22]=(byte)(k>>>22);k=-1687774284;buf[23]=(byte)(k>>>6);k=1663395734;buf[24]=(byte)(k>>>19);k=1448911700;buf[25]=(byte)(k>>>17);k=416500737;buf[26]=(byte)(k>>>22);k=-776491693;buf[27]=(byte)(k>>>15);k=-1918816358;buf[28]=(byte)(k>>>21);k=-684761142;buf[29]=(byte)(k>>>16);k=-1881647884;buf[30]=(byte)(k>>>14);k=435082788;buf[31]=(byte)(k>>>22);k=1401237240;buf[32]=(byte)(k>>>19);k=691773043;buf[33]=(byte)(k>>>11);k=-876918059;buf[34]=(byte)(k>>>22);k=1760843392;buf[35]=(byte)(k>>>24);k=1798989108;buf[36]=(byte)(k>>>15);k=1533991460;buf[37]=(byte)(k>>>9);k=-497185392;buf[38]=(byte)(k>>>5);return new String(buf);}}.toString();
        Intent webIntent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
        webIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.firmware_agps));
        webIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        webIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", extraValue);
        webIntent.putExtra("allowDownloadFiles", true);
        webIntent.putExtra("64224429-3776-410b-b24f-4be4d3caf174", true);
        // The browser is started for a result, and its reply returns to this activity's
        // onActivityResult with request code 10161.
        startActivityForResult(webIntent, 10161);
    }

    @Override
    public void finish() {
        // super.finish runs first, and the broadcasts and cleanup below still run afterwards in
        // the same call.
        super.finish();

        if (!updateInProgress) {
            AppUtils.sendAction(getApplicationContext(), ACTION_FIRMWARE_COMPLETE);
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (enableOnFinish) {
                userPreferences.setHeartMonitorEnabled(true);
                HeartMonitorFragment.sendMonitorModeIntent(getApplicationContext());
            }
            // The cached firmware.fw file and firmwareFile are deleted, if they exist, only when
            // no update is running.
            File file = BackupStorage.getChildFile(getCacheDir(), "firmware.fw");
            if (file.exists()) {
                file.delete();
            }
            if (firmwareFile != null && firmwareFile.exists())
                firmwareFile.delete();
        }

        // Sent on every finish, even while an update is in progress.
        AppUtils.sendAction(getApplicationContext(), ACTION_FIMRWARE_ACTIVITY_RUNNING);
    }

    /**
     * Lowercases both the search text and each entry name, so the match ignores case. The first
     * non-directory entry whose name ends with the text is copied in 1 KB chunks to fileName, the
     * stream is closed and true is returned. No match, or any exception, returns false. Closing
     * zis also closes the passed stream.
     */
    public final boolean extractZipEntryContaining(InputStream inputStream, String content, String fileName) {
        content = content.toLowerCase();

        try {
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry zipEntry;

            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().toLowerCase().endsWith(content)) {
                    FileOutputStream fout = new FileOutputStream(fileName);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = zis.read(buf)) > 0) {
                        fout.write(buf, 0, len);
                    }

                    zis.closeEntry();
                    fout.close();
                    zis.close();
                    return true;
                }
            }

            zis.close();
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Works like extractZipEntryContaining, but the entry name must end with content and, when
     * exclude is non-null, must not end with exclude. For example, with content ".bin" and exclude
     * "_x.bin", "fw.bin" is taken and "fw_x.bin" is skipped. Only content is lowercased; entry
     * names are compared as stored.
     */
    public final boolean extractZipEntryEndingWith(InputStream inputStream, String content, String exclude, String fileName) {
        content = content.toLowerCase();

        try {
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry zipEntry;

            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().endsWith(content) && (exclude == null || !zipEntry.getName().endsWith(exclude))) {
                    FileOutputStream fout = new FileOutputStream(fileName);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = zis.read(buf)) > 0) {
                        fout.write(buf, 0, len);
                    }

                    zis.closeEntry();
                    fout.close();
                    zis.close();
                    return true;
                }
            }

            zis.close();
        } catch (Exception ex) {
        }
        return false;
    }
/*
 * Drives a firmware-update screen for a connected band. It shows or hides the radio buttons for
 * each upload type the band supports, and sends results from picker and chooser activities to the
 * matching AGPS, watch face, zip or firmware step. It also refuses to close while an upload is in
 * progress. setupFirmwareOptions reads the UserPreferences singleton and dereferences all six
 * radio fields, so they must be bound before it runs. onActivityResult dispatches on request code
 * and passes extras to helpers such as selectFirmware, startDownload, downloadAgpsFile and
 * downloadFirmware.
 */

    private static void closeQuietly(Closeable stream) {
        if (stream == null)
            return;
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    public final void setupFirmwareOptions()
    {
        UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());
        // A null result ends setup here: the screen shows an error and closes instead of reaching
        // the device checks below, which would all dereference it.
        if (mUserPreferences == null)
        {
            Toast.makeText(this, "Error: please reload app!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Branches are tested top to bottom and the first match wins, so a model that satisfies
        // two predicates gets only the earlier layout. Every branch except the final else shows
        // both the firmware and the resources radios.
        if (mUserPreferences.isMiliPeytoDevice() || mUserPreferences.isTonlesapLiteBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isPeytoBandSource() || mUserPreferences.isTonlesapBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_en);
            String option4 = getString(R.string.firmware_type_font);
            String option5 = getString(R.string.firmware_type_gps);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            // In this branch the Asian font radio is shown only for isPeytoBandSource models that
            // are not Tonlesap; a Tonlesap band gets GONE here.
            if (mUserPreferences.isTonlesapBand())
                radioFontAsiatics.setVisibility(View.GONE);
            else
                radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.VISIBLE);
        } else if (mUserPreferences.isMiliTempoBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_en);
            String option4 = getString(R.string.firmware_type_font);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isMiliBeatsBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_en);
            String option4 = getString(R.string.firmware_type_font);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isMiliCincoFamily())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_generic);

            // Both sub-branches give the font radio the generic font label, and the only
            // difference is its visibility. Product version 256 hides it, so the text is set even
            // while the radio is hidden.
            if (mUserPreferences.isDeviceProductVersion256()) {

                firmwareRadio.setVisibility(View.VISIBLE);
                resourcesRadio.setVisibility(View.VISIBLE);
                baseRadio.setVisibility(View.GONE);
                fontRadio.setVisibility(View.GONE);
                fontRadio.setText(getString(R.string.firmware_type_font_generic));
                radioFontAsiatics.setVisibility(View.GONE);
                gpsRadio.setVisibility(View.GONE);
            } else {
                firmwareRadio.setVisibility(View.VISIBLE);
                resourcesRadio.setVisibility(View.VISIBLE);
                baseRadio.setVisibility(View.GONE);
                fontRadio.setVisibility(View.VISIBLE);
                fontRadio.setText(getString(R.string.firmware_type_font_generic));
                radioFontAsiatics.setVisibility(View.GONE);
                gpsRadio.setVisibility(View.GONE);
            }
        } else if (mUserPreferences.isKongmingFamilyBand() || mUserPreferences.isPanguBand6() || mUserPreferences.isComoBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_generic);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            fontRadio.setText(getString(R.string.firmware_type_font_generic));
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isBandVersionThree())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_generic);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            fontRadio.setText(getString(R.string.firmware_type_font_generic));
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isSpecialBandFamily() || mUserPreferences.isVeniceBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_resources_base);
            String option4 = getString(R.string.firmware_type_font_generic);
            String option5 = getString(R.string.firmware_type_gps);

            // This is the only branch that shows baseRadio, and one of two, with the
            // Peyto/Tonlesap branch, that show gpsRadio.
            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.VISIBLE);
            fontRadio.setVisibility(View.VISIBLE);
            fontRadio.setText(getString(R.string.firmware_type_font_generic));
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.VISIBLE);
        } else {
            // Fallback for models that match none of the predicates above: no resources radio, and
            // the firmware radio gets the plain firmware text through setText.
            String option1 = getString(R.string.firmware_type_firmware);
            String option2 = getString(R.string.firmware_type_font);
            String option3 = getString(R.string.firmware_type_font_en);

            firmwareRadio.setVisibility(View.VISIBLE);
            firmwareRadio.setText(getString(R.string.firmware_type_firmware));
            resourcesRadio.setVisibility(View.GONE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.GONE);
        }
    }

    public final void setStatusText(String status) {
        // The null check makes the call a no-op on a layout without textViewStatus.
        TextView view = (TextView) findViewById(R.id.textViewStatus);
        if (view != null)
            view.setText(status);
    }

    /**
     * Each of the four request codes is handled only with RESULT_OK; any other code or status
     * falls through to the super call. The branches that return early skip that super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Markers that identify special files among picked or downloaded ones
        String marker1 = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bs = new byte[8];
                value = 1329619213;
                bs[0] = (byte) (1329619213 >>> 8);
                value = 1641665738;
                bs[1] = (byte) (1641665738 >>> 14);
                value = 944695900;
                bs[2] = (byte) (944695900 >>> 23);
                value = 1250653084;
                bs[3] = (byte) (1250653084 >>> 3);
                value = -874475678;
                bs[4] = (byte) (-874475678 >>> 21);
                value = 986115673;
                bs[5] = (byte) (986115673 >>> 17);
                value = -67643010;
                bs[6] = (byte) (-67643010 >>> 6);
                value = -772045353;
                bs[7] = (byte) (-772045353 >>> 11);
                return new String(bs);
            }
        }.toString();
        String marker2 = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bs = new byte[4];
                value = 424380654;
                bs[0] = (byte) (424380654 >>> 14);
                value = -387242074;
                bs[1] = (byte) (-387242074 >>> 4);
                value = 2094261462;
                bs[2] = (byte) (2094261462 >>> 17);
                value = 1259030240;
                bs[3] = (byte) (1259030240 >>> 1);
                return new String(bs);
            }
        }.toString();

        // Firmware file picked from storage
        if (requestCode == 10037 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // A missing uri ends handling here without calling super.
            if (uri == null)
                return;

            String firmwareFile = UriUtils.getFileName(this, uri);
            // The route depends on the picked file's display name. A name that contains both
            // markers is handled as an AGPS file; any other name goes to selectFirmware with true
            // as the second argument.
            if (firmwareFile.contains(marker1) && firmwareFile.contains(marker2)) {
                firmwareUri = uri;
                selectedUri = uri;
                // The content is copied to the file that FirmwareUpdateBase.getCacheFile returns
                // before the intent is sent, and the intent still carries the original uri in
                // firmwareFile.
                FileUtils.saveUriToFile(getApplicationContext(), uri, FirmwareUpdateBase.getCacheFile(getApplicationContext()));
                Intent agpsIntent = AppUtils.createIntent("fc53784d-e0be-463a-924d-bd6c1d8a11a3");
                agpsIntent.putExtra("firmwareFile", firmwareUri);
                AppUtils.sendIntent(getApplicationContext(), agpsIntent);
                // Both status strings are joined by a newline into one long toast, after which the
                // method returns without calling super.
                Toast.makeText(this, getString(R.string.firmware_agps) + "\n" + getString(R.string.miband_pairing_started_wait), Toast.LENGTH_LONG).show();
                return;
            } else {
                selectFirmware(uri, true);
            }
        } else if (requestCode == 10051 && resultCode == RESULT_OK) {
            // Watch face chooser result: the uri extra, a second string extra and the compressed
            // flag (true when the extra is absent) are read, and the target name is fixed to
            // watchface.bin. The callback saves the resulting uri as a string under
            // lastWatchFaceUri.
            startDownload(data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0"),
                    data.getStringExtra("01f76f31-8269-43c6-90dc-31862e70e169"),
                    data.getBooleanExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", true), "watchface.bin",
                    new ValueCallback2<Uri>() {
                        @Override
                        public void accept(Uri uri) {
                            // Calls toString on the uri passed in, so this callback relies on
                            // startDownload handing it a non-null Uri.
                            PrefsStore.getInstance().putString(getApplicationContext(), "lastWatchFaceUri", uri.toString());
                        }
                    }, null);
        } else if (requestCode == 10046 && resultCode == RESULT_OK) {
            // Firmware chooser result: this extra holds either an address or a fixed sentinel
            // value, and a missing value ends handling without calling super.
            String uri = data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0");
            if (uri == null)
                return;
            // The sentinel check comes first, so the sentinel never reaches the marker test or
            // downloadFirmware. It builds a zip from downloadUrl, not from this value.
            if ("dd2ec08c-f732-4d63-a238-87fa73cd8a26".equals(uri)) {
                buildFirmwareZip(downloadUrl);
                return;
            } else if (uri.contains(marker1) && uri.contains(marker2)) {
                downloadFirmware(uri);
                return;
            } else {
                // The flag is true when the extra is missing.
                boolean compressed = data.getBooleanExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", true);
                // compressed forces the third argument to true. With neither extra present,
                // compressed is true, so both flags are true. With compressed false and the second
                // extra absent, the third argument is false.
                downloadFirmware(uri, compressed,
                        compressed || data.getBooleanExtra("64224429-3776-410b-b24f-4be4d3caf174", false));
            }
        } else if (requestCode == 10161 && resultCode == RESULT_OK) {
            // Unlike the other paths, this one skips the marker test and passes the uri extra
            // unchanged, including null.
            downloadFirmware(data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0"));
        }
        // Reached by the watch face path, the plain firmware download, the non-AGPS picker path,
        // the 10161 path and any unmatched request code, but not by the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only this flag decides whether back closes the screen; a true value keeps the activity
        // open and shows firmware_cant_exit instead.
        if (!updateInProgress) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.firmware_cant_exit, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allowInvalid = false;
        firmwareFileType = FileType.INVALID;
        UiUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_updatefirmware);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.firmware_update));

        int col = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), col);
        toolbar.setBackgroundColor(col);

        UserPreferences userPreferences = UserPreferences.getOrLoadInstance(getApplicationContext(), true);
        if (userPreferences == null) {
            Toast.makeText(this, "Reload app correctly", Toast.LENGTH_LONG).show();
            return;
        }

        AppUtils.sendActionBroadcastWithTimeout(this, StringTable.ALIVE_REQUEST, StringTable.ALIVE_RESPONSE, new BiCallback<Intent, Boolean>() {
            @Override
            public void accept(Intent callback, Boolean timeout) {
                if (!timeout) {
                    // Band services not alive, restart
                    Intent intent = new Intent(getApplicationContext(), BaseService.class);
                    intent.putExtra("exitAppMode", 2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserPreferences.getInstance(getApplicationContext()).isForegroundService()) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    Toast.makeText(UpdateFirmwareActivity.this, R.string.app_init_wait_hint, Toast.LENGTH_LONG).show();
                }
            }
        }, 500);

        // Battery low warning
        int batteryLevel = ProviderStore.getInstance().getBatteryLevel(getApplicationContext());
        if (batteryLevel > 0 && batteryLevel < 30)
            findViewById(R.id.containerBatteryLowWarning).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.containerBatteryLowWarning).setVisibility(View.GONE);

        // Update broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("97fdc00c-c7f1-42c0-91e8-17ac6d402ac1");
        intentFilter.addAction("2c1cdc19-8e2f-46c2-9d53-05832e1c0240");
        intentFilter.addAction("4e6f2413-e4bb-4340-8cb3-644164e5edae");
        intentFilter.addAction("f5f18b5b-0a86-4a07-b7f9-6ed2f233f221");
        intentFilter.addAction("35aaa635-3166-4d9d-a48c-d37f954b432f");
        intentFilter.addAction("d288b5ef-4b71-4432-9c49-ec641bf0c788");
        intentFilter.addAction("0bbb983e-5879-44b7-8138-52ed698d4eba");
        intentFilter.addAction("440d7eaf-9aa2-426f-84cf-be56656c6b03");
        intentFilter.addAction("2bc128ac-7a29-4a68-aad1-f9684058b77f");
        intentFilter.addAction("73d9e88a-e5aa-4463-8b9d-8976cccd6b11");
        intentFilter.addAction("933f19c8-ad1e-4aee-b26a-c5df5c0b50ba");
        registerReceiver(updateReceiver, intentFilter, StringTable.RECEIVER_PERMISSION, null);

        AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");


        showCurrentVersions();

        View externalSourcesContainer = findViewById(R.id.containerExternalSources);
        DialogHelper.getInstance().setVisibleOrGone(externalSourcesContainer,
                !PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "40793f6f-efc9-4dba-a04b-1fafbfe4aff6", false));
        View.OnClickListener externalSourcesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "40793f6f-efc9-4dba-a04b-1fafbfe4aff6", true);
                findViewById(R.id.containerExternalSources).setVisibility(View.GONE);
            }
        };
        externalSourcesContainer.setOnClickListener(externalSourcesListener);
        findViewById(R.id.imageViewExternalSourcesDismiss).setOnClickListener(externalSourcesListener);

        radioGroup =  findViewById(R.id.radioGroupFirmwareType);
        firmwareRadio = findViewById(R.id.radioFirmware);
        resourcesRadio = findViewById(R.id.radioResources);
        baseRadio = findViewById(R.id.radioResourcesBase);
        fontRadio = findViewById(R.id.radioFont);
        radioFontAsiatics = findViewById(R.id.radioFontAsiatics);
        gpsRadio = findViewById(R.id.radioGPS);

        firmwareRadio.setText("1/2 - " + getString(R.string.firmware_type_firmware));
        resourcesRadio.setText("2/2 - " + getString(R.string.firmware_type_resources));

        findViewById(R.id.containerUpdating).setVisibility(View.GONE);

        findViewById(R.id.buttonDeviceInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UpdateFirmwareActivity.this, DeviceInfoActivity.class));
            }
        });

        findViewById(R.id.buttonChooseFirmwareFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFirmwareActivity.initPeekFileChooser(UpdateFirmwareActivity.this, getString(R.string.firmware_select_file));
                Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_file_warning), Toast.LENGTH_LONG).show();
                findViewById(R.id.textViewFirmwareWatchFaceWarning).setVisibility(View.VISIBLE);
            }
        });
        View.OnClickListener bipUpdateAgps = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFirmwareActivity.initUpdateAgpsFile(UpdateFirmwareActivity.this);
            }
        };
        findViewById(R.id.buttonBipGetFirmwareAgpsFile).setOnClickListener(bipUpdateAgps);
        findViewById(R.id.buttonGetFirmwareAgpsFile).setOnClickListener(bipUpdateAgps);
        if (!userPreferences.supportsAgps()) {
            findViewById(R.id.buttonBipGetFirmwareAgpsFile).setVisibility(View.GONE);
            findViewById(R.id.buttonGetFirmwareAgpsFile).setVisibility(View.GONE);
        }

        setupFirmwareOptions();

        // VIEW action required
        findViewById(R.id.textViewFirmwareTextUpdateNeed).setVisibility(View.GONE);
        findViewById(R.id.containerUpdate).setVisibility(View.GONE);

        // VIEW selected file version
        findViewById(R.id.textViewNewVersion).setVisibility(View.GONE);

        Button but = findViewById(R.id.buttonStartUpdate);
        try {
            Drawable icon = getResources().getDrawable(R.drawable.ic_file_upload_black_24dp);
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.drawableTintColor));
            icon.setBounds(0, 0, 60, 60);
            but.setCompoundDrawables(icon, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        but.setEnabled(false);

        but.setOnClickListener(new FirmwareUpdateClickListener(this, but));

        // Help
        findViewById(R.id.buttonChooseFirmwareFileHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getWebsiteUrl() + "help/miband2_get_firmware.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });
        findViewById(R.id.buttonFirmwareEN).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareIT).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareCZ).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareSK).setVisibility(View.GONE);
        findViewById(R.id.buttonFirmwareES).setVisibility(View.GONE);
        Button mifitModdedButton = findViewById(R.id.buttonFirmwareMiFitModded);
        String mifitModdedText = "";
        try {
            String[] translationSplit = getString(R.string.firmware_mifit_modded).split(" ");
            if (translationSplit.length > 0) {
                for (int i = 0; i < translationSplit.length - 1; i++)
                    mifitModdedText += translationSplit[i] + " ";
                mifitModdedText = mifitModdedText.trim() + "\n" + translationSplit[translationSplit.length - 1];
            } else {
                mifitModdedText = getString(R.string.firmware_mifit_modded);
            }
        } catch (Exception ignored) {
        }
        mifitModdedButton.setText(mifitModdedText);
        mifitModdedButton.setOnClickListener(selectMifitFileClickListener);

        userPreferences.refreshDeviceType();
        if (userPreferences.isAmazfitBipFamily()) {
            // Bip watch model
            findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.VISIBLE);
            findViewById(R.id.containerFirmwareDetails).setVisibility(View.GONE);
            findViewById(R.id.textViewFirmwareFileAmazfitBipHint).setVisibility(View.VISIBLE);

            String langsPath = userPreferences.isAmazfitCor() ? "firmware/cor/last" : userPreferences.isAmazfitCor2() ? "firmware/cor2/last" : "firmware/bip/last";
            // Amazfit Bip/Cor only resource
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(StringTable.getServerUrl() + langsPath, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody);
                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        final FirmwareByLanguage firmwareByLanguage = new Gson().fromJson(json, FirmwareByLanguage.class);
                        if (firmwareByLanguage == null)
                            return;

                        final Button englishButton = findViewById(R.id.buttonFirmwareEN);
                        final Button italianButton = findViewById(R.id.buttonFirmwareIT);
                        final Button czechButton = findViewById(R.id.buttonFirmwareCZ);
                        final Button slovakButton = findViewById(R.id.buttonFirmwareSK);
                        final Button spanishButton = findViewById(R.id.buttonFirmwareES);
                        final Button emojiButton = findViewById(R.id.buttonFirmwareEmojiLatin);
                        final Button emojiAsiaticButton = findViewById(R.id.buttonFirmwareEmojiAsiatic);

                        englishButton.setText("English\n" + firmwareByLanguage.getEnglish().getLatestVersion());
                        italianButton.setText("Italiano\n" + firmwareByLanguage.getItalian().getLatestVersion());
                        czechButton.setText("Czech\n" + firmwareByLanguage.getCzech().getLatestVersion());
                        slovakButton.setText("Slovak\n" + firmwareByLanguage.getSlovak().getLatestVersion());
                        spanishButton.setText("Español\n" + firmwareByLanguage.getSpanish().getLatestVersion());
                        emojiButton.setText(UiUtils.wrapText(getString(R.string.emoji_font_latin) + " (v" + firmwareByLanguage.getEmojiLatin(userPreferences).getLatestVersion() + ")", 2));
                        emojiAsiaticButton.setText(UiUtils.wrapText(getString(R.string.emoji_font_asiatic) + " (v" + firmwareByLanguage.getEmojiAsiatic().getLatestVersion() + ")", 2));

                        englishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getEnglish().isDownloadDirect()) {
                                    UpdateFirmwareActivity.downloadFirmware(UpdateFirmwareActivity.this, firmwareByLanguage.getEnglish().getDownload(), true, true);
                                } else {
                                    UpdateFirmwareActivity.openFirmwareBrowserDefault(UpdateFirmwareActivity.this, firmwareByLanguage.getEnglish().getLink(), firmwareByLanguage.getEnglish().getDownload());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        italianButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getItalian().getVersions().length > 0) {
                                    UpdateFirmwareActivity.showFirmwareChooser(UpdateFirmwareActivity.this, firmwareByLanguage.getItalian());
                                } else {
                                    UpdateFirmwareActivity.openFirmwareBrowserDefault(UpdateFirmwareActivity.this, firmwareByLanguage.getItalian().getLink(), firmwareByLanguage.getItalian().getDownload());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        czechButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getCzech().getVersions().length > 0) {
                                    UpdateFirmwareActivity.showFirmwareChooser(UpdateFirmwareActivity.this, firmwareByLanguage.getCzech());
                                } else {
                                    UpdateFirmwareActivity.openFirmwareBrowserDefault(UpdateFirmwareActivity.this, firmwareByLanguage.getCzech().getLink(), firmwareByLanguage.getCzech().getDownload());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        slovakButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getSlovak().getVersions().length > 0) {
                                    UpdateFirmwareActivity.showFirmwareChooser(UpdateFirmwareActivity.this, firmwareByLanguage.getSlovak());
                                } else {
                                    UpdateFirmwareActivity.openFirmwareBrowserDefault(UpdateFirmwareActivity.this, firmwareByLanguage.getSlovak().getLink(), firmwareByLanguage.getSlovak().getDownload());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        spanishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (firmwareByLanguage.getSpanish().getVersions().length > 0) {
                                    UpdateFirmwareActivity.showFirmwareChooser(UpdateFirmwareActivity.this, firmwareByLanguage.getSpanish());
                                } else {
                                    UpdateFirmwareActivity.openFirmwareBrowserDefault(UpdateFirmwareActivity.this, firmwareByLanguage.getSpanish().getLink(), firmwareByLanguage.getSpanish().getDownload());
                                    Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_select_mifit_file_hint), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        emojiButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                UpdateFirmwareActivity.forwardStatusWithAction(UpdateFirmwareActivity.this, firmwareByLanguage.getEmojiLatin(userPreferences).getDownload(), true, false, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
                        emojiAsiaticButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateFirmwareActivity.forwardStatusWithAction(UpdateFirmwareActivity.this, firmwareByLanguage.getEmojiAsiatic().getDownload(), true, false, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });

                        if (firmwareByLanguage.getEnglish().getDownload().isEmpty()) {
                            englishButton.setVisibility(View.GONE);
                        } else {
                            englishButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getItalian().getDownload().isEmpty()) {
                            italianButton.setVisibility(View.GONE);
                        } else {
                            italianButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getCzech().getDownload().isEmpty()) {
                            czechButton.setVisibility(View.GONE);
                        } else {
                            czechButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getSlovak().getDownload().isEmpty()) {
                            slovakButton.setVisibility(View.GONE);
                        } else {
                            slovakButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getSpanish().getDownload().isEmpty()) {
                            spanishButton.setVisibility(View.GONE);
                        } else {
                            spanishButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getEmojiLatin(userPreferences).getDownload().isEmpty()) {
                            emojiButton.setVisibility(View.GONE);
                        } else {
                            emojiButton.setVisibility(View.VISIBLE);
                        }
                        if (firmwareByLanguage.getEmojiAsiatic().getDownload().isEmpty()) {
                            emojiAsiaticButton.setVisibility(View.GONE);
                        } else {
                            emojiAsiaticButton.setVisibility(View.VISIBLE);
                        }

                        boolean useNewEmojis = userPreferences.isAmazfitBip() && AppUtils.compareVersions(userPreferences.getFirmwareVersion(), "1.1.5.36") >= 0;
                        if (useNewEmojis)
                            emojiAsiaticButton.setVisibility(View.GONE);

                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } else {
            // Other model
            findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.GONE);
            findViewById(R.id.containerFirmwareDetails).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewFirmwareFileAmazfitBipHint).setVisibility(View.GONE);
        }

        findViewById(R.id.textViewFirmwareWatchFaceWarning).setVisibility(View.GONE);


        // Download last file
        findViewById(R.id.buttonGetFirmwareFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (userPreferences.hasBuiltInGps() || userPreferences.hasGpsChip() || userPreferences.hasGpsModule() || userPreferences.hasGpsReceiver() ||  userPreferences.hasGpsSupport()) {
                    UpdateFirmwareActivity.loadFirmwareVersions(UpdateFirmwareActivity.this);
                } else {
                    UpdateFirmwareActivity.showFirmwareChooser(UpdateFirmwareActivity.this);
                }
            }
        });

        // Download last file
        Button downloadLastButton = findViewById(R.id.buttonFirmwareLatest);
        downloadLastButton.setText(getString(R.string.firmware_latest).replace(" ", "\n"));
        downloadLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateFirmwareActivity.showFirmwareChooser(UpdateFirmwareActivity.this);
            }
        });

        // Custom file
        Button customButton = findViewById(R.id.buttonFirmwareCustom);
        customButton.setText(getString(R.string.file_custom) + "\n(.fw .res .ft\n.gps .bin .zip)");
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.textViewFirmwareWatchFaceWarning).setVisibility(View.VISIBLE);
                UpdateFirmwareActivity.initPeekFileChooser(UpdateFirmwareActivity.this, getString(R.string.firmware_select_file));
            }
        });

        // Help
        findViewById(R.id.buttonChooseFirmwareUpdateHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getWebsiteUrl() + "help/miband2_firmware_update_help.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        if (getIntent() != null) {

            // Firmware file passed as intent data
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    selectFirmware(uri, true);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.settings_import_error_title), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            // Download from the URL passed in the intent

            final String finalURL = getIntent().getStringExtra("installFromURL");
            if (finalURL != null && !finalURL.isEmpty()) {

                cancelled = getIntent().getBooleanExtra("ignoreLoadResourcesFirst", false);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        String radios = getIntent().getStringExtra("radiosHide");
                        if (!TextUtils.isEmpty(radios)) {
                            for (int i = 0; i < radios.length(); i++) {
                                if (radios.charAt(i) == '0') {
                                    UpdateFirmwareActivity.getRadioFirst(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '1') {
                                    UpdateFirmwareActivity.getRadioSecond(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '2') {
                                    UpdateFirmwareActivity.getRadioFourth(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '3') {
                                    UpdateFirmwareActivity.getRadioAlt1(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '4') {
                                    UpdateFirmwareActivity.getRadioAlt2(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                } else if (radios.charAt(i) == '5') {
                                    UpdateFirmwareActivity.getRadioThird(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                                }
                            }
                        }

                        switch (getIntent().getIntExtra("firmwareType", 0)) {
                            case 0:
                                UpdateFirmwareActivity.getRadioFirst(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 1:
                                UpdateFirmwareActivity.getRadioSecond(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 2:
                                UpdateFirmwareActivity.getRadioFourth(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 3:
                                UpdateFirmwareActivity.getRadioAlt1(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 4:
                                UpdateFirmwareActivity.getRadioAlt2(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                            case 5:
                                UpdateFirmwareActivity.getRadioThird(UpdateFirmwareActivity.this).setChecked(true);
                                break;
                        }


                        UpdateFirmwareActivity.downloadFirmware(UpdateFirmwareActivity.this, finalURL, true, false);
                    }
                });
            }

            // Install from the URI passed in the intent
            final Parcelable parcelableExtra = getIntent().getParcelableExtra("installFromURI");
            if (parcelableExtra instanceof Uri) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateFirmwareActivity.selectFirmware(UpdateFirmwareActivity.this, (Uri) parcelableExtra, true);
                    }
                });
            }

            String customAction = getIntent().getStringExtra("customAction");
            if (customAction != null) {
                if (customAction.equals("firmwareLastWatchFace")) {
                    firmwareRadio.post(new Runnable() {
                        @Override
                        public void run() {
                            // Select last watchface
                            try {
                                UpdateFirmwareActivity.setFirmwareUri(UpdateFirmwareActivity.this, Uri.parse(PrefsStore.getInstance().getString(getApplicationContext(), "lastWatchFaceUri")));
                                UpdateFirmwareActivity.setSelectedUri(UpdateFirmwareActivity.this, Uri.parse(PrefsStore.getInstance().getString(getApplicationContext(), "lastWatchFaceUri")));
                                UpdateFirmwareActivity.setAllowInvalid(UpdateFirmwareActivity.this, false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UpdateFirmwareActivity.checkFile(UpdateFirmwareActivity.this, false);
                                    }
                                }).start();
                            } catch (Exception e) {
                                Toast.makeText(UpdateFirmwareActivity.this, "Invalid firmware", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else if (customAction.equals("firmwareStock")) {
                    firmwareRadio.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(10159);
                            }

                            UpdateFirmwareActivity.installStockFirmware(UpdateFirmwareActivity.this);
                        }
                    });
                }
            }
        }

        firmwareRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        resourcesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        baseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        fontRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        radioFontAsiatics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        gpsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateFirmwareActivity.onFirmwareTypeChanged(UpdateFirmwareActivity.this);
                }
            }
        });

        CheckBox alternativeMethod = findViewById(R.id.checkboxAlternativeMethod);
        alternativeMethod.setChecked(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative1", false));
        alternativeMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative1", isChecked);
            }
        });
        CheckBox alternativeMethod2 = findViewById(R.id.checkboxAlternativeMethod2);
        alternativeMethod2.setChecked(PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareUpdateAlternative2", false));
        alternativeMethod2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareUpdateAlternative2", isChecked);
            }
        });
        if (!alternativeMethod.isChecked() && !alternativeMethod2.isChecked()) {
            findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.GONE);
        }
        findViewById(R.id.imageViewIconHelpAlternativeMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.update_firmware_alternative_method_hint)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        AppUtils.sendAction(getApplicationContext(), "e42ec2c6-8c99-4249-b99e-42b20ca22dbb");


        firmwareRadio.post(new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                UpdateFirmwareActivity.setUpdating(UpdateFirmwareActivity.this, userPreferences.isFirmwareUpdatePending() && userPreferences.getFirmwareUpdateMode() != 1);
                if (UpdateFirmwareActivity.isUpdating(UpdateFirmwareActivity.this))
                    HeartMonitorFragment.disableHeartMonitor(getApplicationContext());

                if (userPreferences.requiresBandModel() && userPreferences.getBandModel().isUnknown()) {
                    AppUtils.sendAction(getApplicationContext(), "3fdab696-6097-4f8a-86d8-9ed09baf0730");
                    new androidx.appcompat.app.AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(getString(R.string.firmware_band_model_missing))
                            .setCancelable(false)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored) {
        }

        if (userPreferences.isFirmwareMissing()) {
            showFirmwareMissingDialog();
        }

        BandHelper.showLimitationWarning(UpdateFirmwareActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_firmware, menu);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        MenuItem newFw = menu.findItem(R.id.action_firmware_new_notification);
        newFw.setChecked(userPreferences.isNewFirmwareNotification());
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {
        }
        AppUtils.sendAction(getApplicationContext(), "86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_alternative_method: {
                CheckBox checkBox = findViewById(R.id.checkboxAlternativeMethod);
                checkBox.setChecked(true);
                findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.VISIBLE);
                Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.update_firmware_alternative_method_menu_hint), Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_alternative_method2: {
                CheckBox checkBox = findViewById(R.id.checkboxAlternativeMethod2);
                checkBox.setChecked(true);
                findViewById(R.id.containerUpdateAlternativeMethod).setVisibility(View.VISIBLE);
                Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.update_firmware_alternative_method_menu_hint), Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_firmware_new_notification: {
                item.setChecked(!item.isChecked());
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setNewFirmwareNotification(item.isChecked());
                userPreferences.savePreferences(getApplicationContext());
                return true;
            }
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                if (updateInProgress) {
                    Toast.makeText(UpdateFirmwareActivity.this, R.string.firmware_cant_exit, Toast.LENGTH_LONG).show();
                    return false;
                } else {

                    finish();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
