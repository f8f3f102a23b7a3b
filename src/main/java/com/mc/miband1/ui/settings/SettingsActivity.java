/*
 * Implements the settings screen's backup and customisation actions. A broadcast receiver takes
 * band info and progress updates from the rest of the app and applies them on the UI thread,
 * sharing the progressDialog field with the import flow. Import opens a dialog and, based on the
 * chosen source, downloads a Drive backup on a worker thread, reads a local backup file, or opens
 * a picker or another activity for a result. Export asks the content provider to write backup.nak
 * into the cache, optionally copies it to a stored folder, then offers it through a share chooser.
 * Colour listeners save a picked colour to UserPreferences and refresh a preview.
 */
package com.mc.miband1.ui.settings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import base.BaseActivity;
import app.util.AppUtils;
import app.util.FileUtils;
import java.io.File;

import app.tables27.ColorPickerDialog;
import app.tables27.ColorSelectedListener;

import app.text2.DriveBackupHelper;

import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.ValueCallback2;

import app.file.BackupStorage;
import app.file.FileEntry;

import app.prefs.BackupImportDialog;
import documents.DocumentHandle;
import app.tables12.ByteTables;

/**
 * Its listeners and receiver share state through the public fields below, so those fields must be
 * read and written on the UI thread or right before posting to it.
 */
public class SettingsActivity extends BaseActivity implements ActivityLauncher {

    /**
     * Filled from the import dialog's result (indices 1 to 3, where 1 means true) so they outlive
     * the dialog callback.
     */
    public boolean autoReconnect;
    public boolean importDatabase;
    public int firstSelection;
    public int secondSelection;
    public int thirdSelection;
    public int fourthSelection;
    public String firstText;
    public String secondText;
    public boolean waitMiFitConnection;
    /**
     * Holds the backup import dialog built by importClickListener.
     */
    public AlertDialog alertDialog;
    public int fifthSelection;
    /**
     * Shared between the Drive import path, which creates it, and the broadcast receiver, which
     * updates it. Every use is null-checked because broadcasts can arrive when no import dialog
     * has been created.
     */
    public ProgressDialog progressDialog;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;
    public int sixthValue;
    public int seventhValue;
    public int eighthValue;
    public int ninthValue;
    public int tenthValue;
    public int eleventhValue;
    /**
     * Taken from the runtime class, so a subclass gets its own simple name here.
     */
    public final String className = getClass().getSimpleName();
    public boolean firstFlag = false;
    public boolean secondFlag = false;
    public boolean thirdFlag = false;
    public boolean fourthFlag = false;
    public boolean languageSelected = false;
    public boolean fifthFlag = false;

    /**
     * Ignores any intent that AppUtils.isNotFromSelf rejects. Each recognised action then does its
     * UI work through runOnUiThread.
     */
    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;
            String str = intent.getAction();
            if ("43024f21-c119-417b-a920-a914b27a19a4".equals(str)) {
                // Band info is applied only when a version extra is present. The data extra is
                // optional, and preferences are saved once after both updates so that
                // updateBandInfo reads the stored values.
                if (intent.getStringExtra("version") != null) {
                    String version = intent.getStringExtra("version");
                    UserPreferences.getInstance(getApplicationContext()).setFirmwareVersion(version);
                    if (intent.getByteArrayExtra("data") != null)
                        UserPreferences.getInstance(getApplicationContext()).updateFromDeviceInfo(intent.getByteArrayExtra("data"));
                    UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBandInfo();
                        }
                    });
                }
            } else if ("aa56e35a-422a-403a-9c64-c24eb6dcbcf5".equals(str)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            // Each broadcast adds 20. Starting from 0, five broadcasts reach
                            // ProgressDialog's default maximum of 100.
                            progressDialog.incrementProgressBy(20);
                        }
                    }
                });
            } else if ("f6ed2b25-f450-482a-9ee5-ad3e124ed26e\n".equals(str)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            // Resets the bar to empty, for example before a new run of 20-step
                            // increments.
                            progressDialog.setProgress(0);
                        }
                    }
                });
            } else if ("bdaab7e0-0b2b-401c-a798-606f93e5ebf6".equals(str)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateGDriveBackupStatus();
                    }
                });
            } else if ("3d836646-14ce-4ce9-8e09-686f29b997f7".equals(str)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAutoBackupDetails();
                    }
                });
            } else if ("b66965d0-1f8a-4447-93b4-2678b1b49a6d".equals(str)) {
                // A broadcast without this message extra is dropped, so the dialog keeps its
                // previous text.
                final String message = intent.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (message == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.setMessage(message);
                    }
                });
            }
        }
    };

    /**
     * Opens a colour picker preset to the stored default band colour. A picked colour is written
     * to UserPreferences and the LED preview is redrawn.
     */
    public View.OnClickListener backupIntervalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorSelectedListener listener = new ColorSelectedListener() {
                @Override
                public void onColorSelected(int pickedColor) {
                    UserPreferences.getInstance(getApplicationContext()).setBandColourDefault(pickedColor);
                    updateColorLedPreview();
                }
            };
            ColorPickerDialog.showColorPicker(SettingsActivity.this, UserPreferences.getInstance(getApplicationContext()).getMBandColourDefault(), listener);
        }
    };

    public View.OnClickListener importClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(SettingsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
            alertDialog = new BackupImportDialog(SettingsActivity.this, R.style.MyAlertDialogStyle, new ValueCallback2<Integer[]>() {
                @Override
                public void accept(Integer[] values) {
                    // The dialog reports an array: index 0 is the backup source, and indices 1 to
                    // 3 are flags where only the value 1 counts as true.
                    int backupType = values[0];
                    autoReconnect = values[1] == 1;
                    importDatabase = values[2] == 1;
                    waitMiFitConnection = values[3] == 1;
                    if (backupType == BackupImportDialog.backupTypeGoogleDrive) {
                        // Without a Drive sign-in, only the sign-in activity is launched (request
                        // 10049). No download starts in this branch.
                        if (!DriveBackupHelper.getInstance().isSignedIn(getApplicationContext())) {
                            languageSelected = false;
                            startActivityForResult(DriveBackupHelper.getSignInIntent2(SettingsActivity.this), 10049);
                        } else {
                            progressDialog = new ProgressDialog(SettingsActivity.this);
                            progressDialog.setTitle(getString(R.string.setting_import_backup));
                            progressDialog.setMessage(getString(R.string.new_app_downloading));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                            // The download runs off the main thread. Its result is posted back to
                            // the main looper because importSettings and Toast need the UI thread.
                            // A null file is reported as a failure toast.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final File backupFile = DriveBackupHelper.getInstance().downloadBackup(SettingsActivity.this);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (backupFile != null) {
                                                importSettings(GenericFileProvider.getFileUri(getApplicationContext(), backupFile), false);
                                            } else {
                                                Toast.makeText(SettingsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    } else if (backupType == BackupImportDialog.backupTypeAuto) {
                        // The auto backup is looked up as backupAuto.nak with the create flag set.
                        // It is imported only when an entry comes back and is writable, and it is
                        // the only source passed true as importSettings' second argument.
                        FileEntry backupEntry = BackupStorage.findOrCreateDocument(getApplicationContext(), "backupAuto.nak", true);
                        if (backupEntry != null && backupEntry.canWrite()) {
                            importSettings(backupEntry.getUri(), true);
                        }
                    } else if (backupType == BackupImportDialog.backupTypeDefault) {
                        // Reads backup.nak from the cache directory, the same file that export
                        // produces. If it is missing or unreadable, nothing happens and no message
                        // is shown.
                        DocumentHandle documentHandle = DocumentHandle.fromFile(BackupStorage.getChildFile(getCacheDir(), "backup.nak"));
                        if (documentHandle != null && documentHandle.canRead()) {
                            importSettings(documentHandle.getUri(), false);
                        }
                    } else if (backupType == BackupImportDialog.backupTypeNone) {
                        // Lets the user pick any openable document of any MIME type. The result
                        // comes back under request code 10012.
                        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        getIntent.setType("*/*");
                        getIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(getIntent, 10012);
                    } else if (backupType == BackupImportDialog.backupTypeMiFit) {
                        // Delegates to ImportBackupMiFitActivity. Its result returns under request
                        // code 10071.
                        startActivityForResult(new Intent(SettingsActivity.this, ImportBackupMiFitActivity.class), 10071);
                    } else if (backupType == BackupImportDialog.backupTypeTcx) {
                        // If the count from queryCountDefault differs from the table entry, a file
                        // chooser with read-permission grants opens (request 10054). If they are
                        // equal, the buy dialog is shown instead.
                        ByteTables availableEntries = new ByteTables();
                        if (availableEntries.queryCountDefault(getApplicationContext()) != ByteTables.glyphBytes[89]) {
                            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            getIntent.setType("*/*");
                            getIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(getIntent, getString(R.string.firmware_choose_file));
                            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(chooser, 10054);
                        } else {
                            WorkoutDetailsActivity.showBuyDialog(SettingsActivity.this);
                        }
                    }
                }
            }).showDialog();
        }
    };

    public View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The progress dialog is created on the UI thread before the worker starts, and the
            // worker dismisses it later through runOnUiThread.
            final ProgressDialog dialog = DialogHelper.getInstance().createProgressDialog(SettingsActivity.this, getString(R.string.notice_alert_title), getString(R.string.settings_exporting_alert));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle params = new Bundle();
                    // Asks the content provider, in mode 2 and with retries, to produce the
                    // backup. The cache file read below depends on this call having run first.
                    params.putInt("mode", 2);
                    ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "7ab30fc9-8c51-4ce1-9067-d2bd30192053", null, params);
                    try {
                        final File file = BackupStorage.getChildFile(getCacheDir(), "backup.nak");
                        // Copies to the user-chosen folder only when a folder URI is stored. A
                        // failed copy is just printed and does not stop the share step.
                        if (BackupStorage.hasStoredFolderUri(getApplicationContext())) {
                            try {
                                FileUtils.copyFileToUri(getApplicationContext(), file, BackupStorage.findOrCreateDocument(getApplicationContext(), "backup.nak", false).getDocument());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The worker may finish after the screen is closed. Touching
                                // dialogs or starting activities then is skipped.
                                if (isDestroyed() || isFinishing())
                                    return;
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/octet-stream");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                                boolean validFile = false;
                                // The share is offered only when the cache file exists and is
                                // readable. Otherwise a short toast is the only feedback.
                                if (file.exists() && file.canRead()) {
                                    validFile = true;
                                }
                                if (validFile) {
                                    // Shares a FileProvider URI rather than a file path. Setting
                                    // ClipData together with FLAG_GRANT_READ_URI_PERMISSION lets
                                    // the receiving app read it.
                                    Uri backupUri = GenericFileProvider.getFileUri(getApplicationContext(), file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, backupUri);
                                    shareIntent.setClipData(ClipData.newRawUri(file.getName(), backupUri));
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(shareIntent, "Share your " + getString(R.string.app_name_short) + " backup file on DropBox, Google Drive, GMail, ..."));
                                } else
                                    Toast.makeText(getApplicationContext(), "Attachment Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception thrown while preparing the export closes the progress
                        // dialog and passes the exception message to AppUtils.sendSupportEmail.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing())
                                    return;
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                AppUtils.sendSupportEmail(getApplicationContext(), e.getMessage());
                            }
                        });
                    }
                }
            }).start();
        }
    };

    /**
     * Same picker pattern as the band colour: preset with the stored custom notification
     * background, then save the choice and refresh its preview.
     */
    public View.OnClickListener notificationColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorSelectedListener listener = new ColorSelectedListener() {
                @Override
                public void onColorSelected(int pickedColor) {
                    UserPreferences.getInstance(getApplicationContext()).setNotificationBackgroundColorCustom(pickedColor);
                    updateNotificationBackgroundPreview();
                }
            };
            ColorPickerDialog.showColorPicker(SettingsActivity.this, UserPreferences.getInstance(getApplicationContext()).getNotificationBackgroundColorCustom(), listener);
        }
    };

    /**
     * With reselect false, this only refreshes the auto-backup details. With true, it also renames
     * the backup files and broadcasts with userPresence set, on a worker thread.
     */
    public final void deleteBackupData(boolean reselect) {
        if (reselect) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BackupStorage.renameBackupFiles(getApplicationContext());
                    Intent intent = AppUtils.buildActionIntent("ebf80051-bb70-4fab-b4f8-544cd12f22ef");
                    intent.putExtra("userPresence", true);
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent);
                }
            }).start();
        }
        // Runs on the calling thread without waiting for the rename thread, so it may still see
        // the old files. The "loading" label set below covers that gap until a later refresh.
        updateAutoBackupDetails();
        if (reselect) {
            Toast.makeText(this, getString(R.string.gift_delete_alert), Toast.LENGTH_LONG).show();
            ((TextView) findViewById(R.id.textViewImportAutoLastDateTime))
                    .setText(getString(R.string.setting_import_backup_auto_last_data) + " " + getString(R.string.loading));
        }
    }

    /**
     * Calls UserPreferences.getInstance and discards the result, then persists the screen's
     * settings through saveSettings.
     */
    public final void reloadPreferences() {
        UserPreferences.getInstance(getApplicationContext());
        saveSettings();
    }

}
