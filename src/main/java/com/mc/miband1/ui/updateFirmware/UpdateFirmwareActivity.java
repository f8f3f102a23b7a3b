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
import base.BaseActivity;
import app.util.AppUtils;
import app.tables17.DeviceRecord;
import app.data2.FirmwareFile;
import firmware.FirmwareHelper;
import notice.NoticeHelper;
import helper.UiHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateFirmwareActivity extends BaseActivity {
    public AppCompatRadioButton radioFontAsiatics;
    public AppCompatRadioButton gpsRadio;
    public boolean updateInProgress;
    public boolean allowInvalid;
    /**
     * Read window for writeFileToZip; it must hold at least 2048 bytes, because every read there
     * asks for up to 2048.
     */
    public byte[] buffer;
    public String downloadUrl;
    public FirmwareHelper firmwareHelper;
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
    public long startTime;
    public boolean enableOnFinish;
    public Uri firmwareUri;
    public Uri selectedUri;
    public boolean fileSelected;
    public FirmwareFile firmware;
    public long lastUpdateTime;
    public File firmwareFile;
    public RadioGroup radioGroup;
    public AppCompatRadioButton firmwareRadio;
    public AppCompatRadioButton resourcesRadio;
    public AppCompatRadioButton fontRadio;
    public AppCompatRadioButton baseRadio;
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
                            selectFirmwareFile(getString(R.string.firmware_select_mifit_file));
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
}
