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

import app.util.AppUtils;
import app.util.FileUtils;
import java.io.File;

import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;

import app.text2.DriveBackupHelper;

import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.ValueCallback2;

import app.file.BackupStorage;
import app.file.FileEntry;

import app.prefs.BackupImportDialog;
import app.document.DocumentHandle;
import com.mc.miband1.helper.ByteTables;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import app.battery.ProviderStore;
import app.prefs.ReconnectInterval;
import app.text.StringTable;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import android.content.DialogInterface;
import com.google.gson.stream.JsonReader;
import com.mc.miband1.JsonSerializer;
import app.prefs.PreferencesSnapshot;
import app.profile.ProfileSync;
import app.tables37.AlexaManager;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import app.tables36.BiCallback;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import app.data.WorkoutItem;
import app.document.DocumentHandle;
import app.prefs.CountryAdapter;
import app.prefs.PowerModeOption;
import app.tables12.ExternalSyncPrefs;
import app.tables36.ActionItem;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.config3.ConfigLoader;
import app.text.PlayServicesHelper;
import app.text2.GoogleFitSync;
import app.ui.UiUtils;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.updateFirmware.DeviceInfoActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import java.util.List;
import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.tables8.BleScanner;
import app.datetime.DateRangeDialog;
import app.tables17.DeviceModel;
import java.util.Date;
import app.prefs.CallerNameField;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceTask;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import app.model2.TitledItem;
import analytics.AnalyticsHelper;
import app.config.HomeAdapter;
import android.app.Activity;
import props.PropertyStore;
import app.file.PrefsStore;
import app.tables12.TcxImporter;
import android.view.WindowManager;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.ui.CustomViewPager;
import app.format.PageItem;
import app.format.SectionPagerAdapter;
import helper.UiHelper;
import app.nav.NavItem;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Its listeners and receiver share state through the public fields below, so those fields must be
 * read and written on the UI thread or right before posting to it.
 */
public class SettingsActivity extends AppCompatActivity implements ActivityLauncher {

    /**
     * Filled from the import dialog's result (indices 1 to 3, where 1 means true) so they outlive
     * the dialog callback.
     */
    public boolean onlyRecentHeartData;
    public boolean importDatabase;
    public int firstSelection;
    public int secondSelection;
    public int thirdSelection;
    public int fourthSelection;
    public String firstText;
    public String secondText;
    public boolean mergeData;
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


    public final String className = this.getClass().getSimpleName();
    public boolean firstFlag = false;
    public boolean secondFlag = false;
    public boolean thirdFlag = false;
    public boolean fourthFlag = false;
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
                    onlyRecentHeartData = values[1] == 1;
                    importDatabase = values[2] == 1;
                    mergeData = values[3] == 1;
                    if (backupType == BackupImportDialog.backupTypeGoogleDrive) {
                        // Without a Drive sign-in, only the sign-in activity is launched (request
                        // 10049). No download starts in this branch.
                        if (!DriveBackupHelper.getInstance().isSignedIn(getApplicationContext())) {
                            driveBackupRequested = false;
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
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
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
            }).show();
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
/*
 * Collects the state of a settings screen and saves it in one pass. saveSettings reads every
 * switch, spinner, checkbox and seek bar by view id and copies their values, along with the public
 * fields set elsewhere in the activity, into the shared UserPreferences instance, the theme stores
 * and a private SharedPreferences file. It then saves once, sends change actions, may restart the
 * background service, and closes the screen with a result. The public boolean flags let other code
 * choose which follow-up steps run. restoreAutoBackup looks up a fixed backup document and passes
 * it to importSettings, or shows a toast when it can't.
 */
/**
 * Implements ButtonModeSettings, while the screen's own state lives in the public fields below.
 * Other code fills these fields before saveSettings copies them into the stores.
 */

    /**
     * Theme choices kept as plain ints. Until other code sets them they are 0, and saveSettings
     * writes whatever value they hold.
     */
    public int appTheme;
    public int themeSetting;
    public int launcherTheme;
    public int homeTheme;
    public int theme;
    public int themeText;
    public int themeBackground;
    /**
     * The current notificationHeartMode is compared with the stored one before it is saved, and a
     * difference turns on needNotificationRefresh.
     */
    public int notificationStepsMode;
    public int notificationHeartMode;
    public int homeHeartMode;
    /**
     * Copied into the preferences without any range check, so a value such as hour 25 is saved
     * unchanged.
     */
    public int autoSyncMorningStepsCount, autoSyncMorningHourStart, autoSyncDayHourStart, autoSyncMinutes, notificationIconStyle;
    /**
     * If language is still null when saved, putString with null removes the language key instead
     * of storing a value.
     */
    public String weekendDays, language;
    /**
     * All start false. saveSettings only reads them: needNotificationRefresh and sendExtraAction
     * gate extra actions, needServiceRestart gates the service start, and the other two go back to
     * the caller as result extras.
     */
    public boolean needThemeRefresh = false, needHomeRefresh = false, sendExtraAction = false, needNotificationRefresh = false, needServiceRestart = false;

    /**
     * The steps must stay in this order: read the views, call the setters, persist once, send the
     * actions, then finish. Everything after the language write sits in one try block. The first
     * exception, such as a null view or a null spinner selection, therefore skips every later
     * step, including savePreferences, setResult and finish, and the screen stays open.
     */
    public final void saveSettings() {
        SharedPreferences sharedPref = getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        // Language goes to its own private "settings" file before the try block, so it is stored
        // even when the rest of the save throws. apply writes it asynchronously.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("language", language);
        editor.apply();
        // One shared instance is filled in place by all the setters below and is persisted only by
        // the single savePreferences call near the end.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        try {

            // Each cast assumes the current layout has a view with this id. findViewById returns
            // null otherwise, and the first isChecked call on that view throws.
            CompoundButton switchCustomValues = (CompoundButton) findViewById(R.id.switchCustomValues);
            CompoundButton switchForegroundService = (CompoundButton) findViewById(R.id.switchForegroundService);
            CompoundButton switchAutoRefreshWidget = (CompoundButton) findViewById(R.id.switchAutoRefreshWidget);

            CompoundButton switchDisableUIEffects = (CompoundButton) findViewById(R.id.switchDisableUIEffects);
            CompoundButton switchDisableWorkoutSecureToggle = (CompoundButton) findViewById(R.id.switchDisableWorkoutSecureToggle);
            CompoundButton switchDisableScreenRotation = (CompoundButton) findViewById(R.id.switchDisableScreenRotation);
            CompoundButton switchDisableSaveConfirmation = (CompoundButton) findViewById(R.id.switchDisableSaveConfirmation);

            CompoundButton switchUnmanageConnection = (CompoundButton) findViewById(R.id.switchUnmanageConnection);

            CompoundButton switchAutoEnableBluetoothApp = (CompoundButton) findViewById(R.id.switchAutoEnableBluetoothApp);
            CompoundButton switchAutoEnableBluetoothNotif = (CompoundButton) findViewById(R.id.switchAutoEnableBluetoothNotif);

            Spinner spinnerUnitDistance = (Spinner) findViewById(R.id.spinnerUnitDistance);
            Spinner spinnerUnitWeight = (Spinner) findViewById(R.id.spinnerUnitWeight);
            Spinner spinnerUnitCalories = (Spinner) findViewById(R.id.spinnerUnitCalories);

            CompoundButton switchSyncMiFit = (CompoundButton) findViewById(R.id.switchSyncMiFit);

            CompoundButton switchSyncMiBand = (CompoundButton) findViewById(R.id.switchSyncMiBand);
            CompoundButton switchSaveNotifyLog = (CompoundButton) findViewById(R.id.switchSaveNotifyLog);
            CompoundButton checkBoxMiFitForce = (CompoundButton) findViewById(R.id.checkBoxMiFitForce);
            CompoundButton checkBoxXiaomiWearableForce = (CompoundButton) findViewById(R.id.checkBoxXiaomiWearableForce);

            CompoundButton switchButtonMode = (CompoundButton) findViewById(R.id.switchButtonMode);
            CompoundButton switchCallAnswerAlternativeMethod = (CompoundButton) findViewById(R.id.switchCallAnswerAlternativeMethod);

            CompoundButton switchAutoBackup = (CompoundButton) findViewById(R.id.switchAutoBackup);
            CompoundButton switchBackupGDrive = (CompoundButton) findViewById(R.id.switchBackupGDrive);

            userPreferences.setCustomValues(switchCustomValues.isChecked());

            userPreferences.setForegroundService(switchForegroundService.isChecked());

            userPreferences.setNotificationIconStyle(notificationIconStyle);

            userPreferences.setAutoRefreshWidget(switchAutoRefreshWidget.isChecked());

            // The selected positions are stored as raw indices, so each spinner's entry order
            // defines the unit codes. For example, position 1 in the distance spinner saves
            // distance unit 1.
            userPreferences.setDistanceUnit(spinnerUnitDistance.getSelectedItemPosition());
            userPreferences.setWeightUnit(spinnerUnitWeight.getSelectedItemPosition());
            userPreferences.setCaloriesUnit(spinnerUnitCalories.getSelectedItemPosition());

            userPreferences.setDisableUIEffects(switchDisableUIEffects.isChecked());
            userPreferences.setDisableWorkoutSecureToggle(switchDisableWorkoutSecureToggle.isChecked());
            userPreferences.setDisableScreenRotation(switchDisableScreenRotation.isChecked());
            userPreferences.setDisableSaveConfirmation(switchDisableSaveConfirmation.isChecked());
            // Inverted: a checked switch stores false. The same pattern applies to the sync,
            // backup, motivational, reconnect-button, MiFit-wait, calories-total and version-badge
            // switches below.
            userPreferences.setUnmanageConnection(!switchUnmanageConnection.isChecked());
            userPreferences.setTurnOnBluetoothAutomaticallyApp(switchAutoEnableBluetoothApp.isChecked());
            userPreferences.setTurnOnBluetoothAutomatically(switchAutoEnableBluetoothNotif.isChecked());

            // A checked sync switch stores ignore=false, and an unchecked one stores ignore=true.
            userPreferences.setIgnoreSyncMiFit(!switchSyncMiFit.isChecked());
            userPreferences.setMiFitAppForce(checkBoxMiFitForce.isChecked());
            userPreferences.setXiaomiWearableAppForce(checkBoxXiaomiWearableForce.isChecked());
            userPreferences.updateMiFitInstalled(getApplicationContext(), forceInstalledMode);
            userPreferences.setIgnoreSyncMiBandData(!switchSyncMiBand.isChecked());
            userPreferences.setEnableNotifyLog(switchSaveNotifyLog.isChecked());
            userPreferences.setButtonForceMode(switchButtonMode.isChecked());
            userPreferences.setButtonAnswerCallMethodMedia(switchCallAnswerAlternativeMethod.isChecked());

            // A checked auto-backup switch stores disable=false.
            userPreferences.setDisableAutoBackup(!switchAutoBackup.isChecked());
            userPreferences.setEnableBackupGDrive2(switchBackupGDrive.isChecked());

            CompoundButton switchNotifyLite = (CompoundButton) findViewById(R.id.switchNotifyLite);
            CompoundButton switchSimpleUIMode = (CompoundButton) findViewById(R.id.switchSimpleUIMode);
            CompoundButton switchHighlightWeekendDays = (CompoundButton) findViewById(R.id.switchHighlightWeekendDays);
            CompoundButton switchDisableTabHome = (CompoundButton) findViewById(R.id.switchDisableTabHome);
            CompoundButton switchDisableTabSteps = (CompoundButton) findViewById(R.id.switchDisableTabSteps);
            CompoundButton switchDisableTabSleep = (CompoundButton) findViewById(R.id.switchDisableTabSleep);
            CompoundButton switchDisableTabHeart = (CompoundButton) findViewById(R.id.switchDisableTabHeart);
            CompoundButton switchDisableTabWorkouts = (CompoundButton) findViewById(R.id.switchDisableTabWorkouts);
            CompoundButton switchDisableTabCalories = (CompoundButton) findViewById(R.id.switchDisableTabCalories);
            CompoundButton switchDisableTabWeight = (CompoundButton) findViewById(R.id.switchDisableTabWeight);
            CompoundButton switchDisableTabActivityScore = (CompoundButton) findViewById(R.id.switchDisableTabActivityScore);
            CompoundButton switchDisableTabStress = (CompoundButton) findViewById(R.id.switchDisableTabStress);
            CompoundButton switchDisableTabSpo2 = (CompoundButton) findViewById(R.id.switchDisableTabSpo2);
            CompoundButton switchDisableTabApp = (CompoundButton) findViewById(R.id.switchDisableTabApp);
            CompoundButton switchDisableTabMaps = (CompoundButton) findViewById(R.id.switchDisableTabMaps);
            CompoundButton switchDisableTabAssistant = (CompoundButton) findViewById(R.id.switchDisableTabAssistant);
            CompoundButton switchDisableTabCall = (CompoundButton) findViewById(R.id.switchDisableTabCall);
            CompoundButton switchDisableTabReminders = (CompoundButton) findViewById(R.id.switchDisableTabReminders);
            CompoundButton switchDisableTabButton = (CompoundButton) findViewById(R.id.switchDisableTabButton);
            CompoundButton switchDisableTabWatchfaces = (CompoundButton) findViewById(R.id.switchDisableTabWatchfaces);
            CompoundButton switchDisableTabTools = (CompoundButton) findViewById(R.id.switchDisableTabTools);
            CompoundButton switchDisableTabAlarms = (CompoundButton) findViewById(R.id.switchDisableTabAlarms);
            CompoundButton switchDisableHomeMotivational = (CompoundButton) findViewById(R.id.switchDisableHomeMotivational);
            CompoundButton switchEnableHomeStepsReset = (CompoundButton) findViewById(R.id.switchEnableHomeStepsReset);
            CompoundButton switchDisableShop = (CompoundButton) findViewById(R.id.switchDisableShop);
            CompoundButton switchDisableUIBottomBar = (CompoundButton) findViewById(R.id.switchDisableUIBottomBar);

            SeekBar seekBarNotificationPaddingStart = (SeekBar) findViewById(R.id.seekBarNotificationPaddingStart);
            SeekBar seekBarNotificationPaddingTop = (SeekBar) findViewById(R.id.seekBarNotificationPaddingTop);
            CompoundButton switchNotificationSmallMode = (CompoundButton) findViewById(R.id.switchNotificationSmallMode);
            CompoundButton switchNotificationRTL = (CompoundButton) findViewById(R.id.switchNotificationRTL);
            CompoundButton switchNotificationHideWeather = (CompoundButton) findViewById(R.id.switchNotificationHideWeather);
            CompoundButton switchNotificationHideBattery = (CompoundButton) findViewById(R.id.switchNotificationHideBattery);
            CompoundButton switchNotificationHideMode = (CompoundButton) findViewById(R.id.switchNotificationHideMode);
            CompoundButton switchNotificationHideHeart = (CompoundButton) findViewById(R.id.switchNotificationHideHeart);
            CompoundButton switchNotificationHideButton = (CompoundButton) findViewById(R.id.switchNotificationHideButton);
            CompoundButton switchNotificationHideBTReconnection = (CompoundButton) findViewById(R.id.switchNotificationHideBTReconnection);
            CompoundButton switchNotificationBtnProfiles = (CompoundButton) findViewById(R.id.switchNotificationBtnProfiles);
            CompoundButton switchNotificationShowAlways = (CompoundButton) findViewById(R.id.switchNotificationShowAlways);

            Spinner spinnerAutoReconnectInterval = (Spinner) findViewById(R.id.spinnerAutoReconnectInterval);
            // The spinner's adapter must hold ReconnectInterval items and one of them must be
            // selected. getMillis is called on this value further down, and a null selection
            // throws there.
            ReconnectInterval reconnectInterval = (ReconnectInterval) spinnerAutoReconnectInterval.getSelectedItem();

            CheckBox checkBoxForceBluetoothRestart = (CheckBox) findViewById(R.id.checkBoxForceBluetoothRestart);
            CheckBox checkBoxForceReconnectionMode = (CheckBox) findViewById(R.id.checkBoxForceReconnectionMode);
            CheckBox checkBoxWaitBluetoothSearch = (CheckBox) findViewById(R.id.checkBoxWaitBluetoothSearch);

            CheckBox checkBoxBluetoothFastConnect = (CheckBox) findViewById(R.id.checkBoxBluetoothFastConnect);
            CheckBox checkBoxWaitMiFitConnection = (CheckBox) findViewById(R.id.checkBoxWaitMiFitConnection);
            CheckBox checkBoxBandBatterySaving = (CheckBox) findViewById(R.id.checkBoxBandBatterySaving);
            CheckBox checkBoxBandBluetooth42 = (CheckBox) findViewById(R.id.checkBoxBandBluetooth42);
            CompoundButton switchStandardNotification = (CompoundButton) findViewById(R.id.switchStandardNotification);
            CompoundButton switchMiFitAutostart = (CompoundButton) findViewById(R.id.switchMiFitAutostart);
            CompoundButton switchDisableSnackbar = (CompoundButton) findViewById(R.id.switchDisableSnackbar);

            CompoundButton switchHomeLastWeekAvg = (CompoundButton) findViewById(R.id.switchHomeLastWeekAvg);
            CompoundButton switchHomeCaloriesTotal = (CompoundButton) findViewById(R.id.switchHomeCaloriesTotal);

            CompoundButton switchAutoSyncDataMiBandMorning = (CompoundButton) findViewById(R.id.switchAutoSyncDataMiBandMorning);
            CompoundButton switchAutoSyncDataMiBandDay = (CompoundButton) findViewById(R.id.switchAutoSyncDataMiBandDay);

            CompoundButton switchAppVersionBadge = (CompoundButton) findViewById(R.id.switchAppVersionBadge);

            CompoundButton checkBoxNotificationBackgroundCustomROM = (CompoundButton) findViewById(R.id.checkBoxNotificationBackgroundCustomROM);

            // Theme values go to three stores: ProviderStore takes theme, background and text,
            // UserPreferences takes the launcher and app themes, and ThemeUtils takes
            // themeSetting.
            ProviderStore.getInstance().setTheme(getApplicationContext(), theme);
            ProviderStore.getInstance().setThemeBackground(getApplicationContext(), themeBackground);
            ProviderStore.getInstance().setThemeText(getApplicationContext(), themeText);
            userPreferences.setLauncherTheme(launcherTheme);
            AppUtils.saveThemeSetting(getApplicationContext(), themeSetting);
            userPreferences.setAppTheme(appTheme);

            // This must run before setNotificationHeartMode, because it compares the stored old
            // value with the new field. Moving it after the setter would always find them equal.
            // For example, stored 0 and field 2 turn on the refresh flag. A flag already set to
            // true stays true.
            if (!needNotificationRefresh && userPreferences.getNotificationHeartMode() != notificationHeartMode) {
                needNotificationRefresh = true;
            }

            userPreferences.setSimpleUIMode(switchSimpleUIMode.isChecked());
            userPreferences.setHighlightWeekendsDayCharts(switchHighlightWeekendDays.isChecked());
            userPreferences.setDisableTabHome(switchDisableTabHome.isChecked());
            userPreferences.setDisableTabSteps(switchDisableTabSteps.isChecked());
            userPreferences.setDisableTabSleep(switchDisableTabSleep.isChecked());
            userPreferences.setDisableTabHeart(switchDisableTabHeart.isChecked());
            userPreferences.setDisableTabWorkouts(switchDisableTabWorkouts.isChecked());
            userPreferences.setDisableTabCalories(switchDisableTabCalories.isChecked());
            userPreferences.setDisableTabWeight(switchDisableTabWeight.isChecked());
            userPreferences.setDisableTabActivityScore(switchDisableTabActivityScore.isChecked());
            userPreferences.setDisableTabStress(switchDisableTabStress.isChecked());
            userPreferences.setDisableTabSpo2(switchDisableTabSpo2.isChecked());
            userPreferences.setDisableTabApp(switchDisableTabApp.isChecked());
            userPreferences.setDisableTabMaps(switchDisableTabMaps.isChecked());
            userPreferences.setDisableTabAssistant(switchDisableTabAssistant.isChecked());
            userPreferences.setDisableTabCall(switchDisableTabCall.isChecked());
            userPreferences.setDisableTabReminders(switchDisableTabReminders.isChecked());
            userPreferences.setDisableTabButtonForce(switchDisableTabButton.isChecked());
            userPreferences.setDisableTabWatchfaces(switchDisableTabWatchfaces.isChecked());
            userPreferences.setDisableTabTools(switchDisableTabTools.isChecked());
            userPreferences.setDisableTabAlarms(switchDisableTabAlarms.isChecked());
            // The setter is called only when the switch differs from the stored value, so an
            // unchanged switch never triggers it.
            if (userPreferences.isNotifyLiteMode() != switchNotifyLite.isChecked()) {
                userPreferences.setNotifyLiteMode(switchNotifyLite.isChecked());
            }
            // Inverted: checking "disable motivational" saves enable=false.
            userPreferences.setEnableHomeMotivational2(!switchDisableHomeMotivational.isChecked());
            userPreferences.setEnableHomeStepsReset(switchEnableHomeStepsReset.isChecked());
            userPreferences.setDisableShop(switchDisableShop.isChecked());
            userPreferences.setDisableBottomBar(switchDisableUIBottomBar.isChecked());
            // Seek bar progress is stored as is, from 0 up to each bar's max.
            userPreferences.setNotificationNotifyPaddingStart(seekBarNotificationPaddingStart.getProgress());
            userPreferences.setNotificationNotifyPaddingTop(seekBarNotificationPaddingTop.getProgress());
            userPreferences.setNotificationNotifyRTL(switchNotificationRTL.isChecked());
            userPreferences.setNotificationSmallMode(switchNotificationSmallMode.isChecked());
            userPreferences.setNotificationHideWeather(switchNotificationHideWeather.isChecked());
            userPreferences.setNotificationHideBattery(switchNotificationHideBattery.isChecked());
            userPreferences.setNotificationShowAlways(switchNotificationShowAlways.isChecked());
            userPreferences.setNotificationHideMode(switchNotificationHideMode.isChecked());
            userPreferences.setNotificationHideHeart(switchNotificationHideHeart.isChecked());
            userPreferences.setNotificationBackgroundColorCustomROM(checkBoxNotificationBackgroundCustomROM.isChecked());
            userPreferences.setNotificationStepsMode(notificationStepsMode);
            userPreferences.setNotificationHeartMode(notificationHeartMode);

            userPreferences.setHomeHeartMode(homeHeartMode);
            userPreferences.setNotificationHideButton(switchNotificationHideButton.isChecked());
            // Inverted: checking "hide BT reconnection" saves show=false.
            userPreferences.setNotificationShowBTReconnectButton(!switchNotificationHideBTReconnection.isChecked());
            userPreferences.setNotificationButtonProfiles(switchNotificationBtnProfiles.isChecked());
            // The spinner item is converted to milliseconds, and only that number is stored.
            userPreferences.setAutoReconnectInterval(reconnectInterval.getMillis());

            userPreferences.setForceBluetoothRestart(checkBoxForceBluetoothRestart.isChecked());
            userPreferences.setForceReconnectionMode(checkBoxForceReconnectionMode.isChecked());
            userPreferences.setWaitBluetoothSearch(checkBoxWaitBluetoothSearch.isChecked());
            userPreferences.setFastBluetoothConnect(checkBoxBluetoothFastConnect.isChecked());
            // Inverted: a checked "wait MiFit connection" box saves skip=false.
            userPreferences.setSkipMiFitConnection(!checkBoxWaitMiFitConnection.isChecked());
            userPreferences.setIgnoreRequestConnectionPriority(checkBoxBandBatterySaving.isChecked());
            userPreferences.setPhoneBluetooth42(checkBoxBandBluetooth42.isChecked());

            userPreferences.setNotificationNotifyStandard(switchStandardNotification.isChecked());
            userPreferences.setMiFitAutoStart(switchMiFitAutostart.isChecked());
            userPreferences.setDisableSnackbar(switchDisableSnackbar.isChecked());

            userPreferences.setShowHomeLastWeekAvg(switchHomeLastWeekAvg.isChecked());
            // Inverted: checking the calories-total switch saves showAll=false.
            userPreferences.setShowAllCaloriesHome(!switchHomeCaloriesTotal.isChecked());

            userPreferences.setAutoSyncDataBandMorning(switchAutoSyncDataMiBandMorning.isChecked());
            // Inverted: a checked badge switch saves disable=false.
            userPreferences.setDisableAppVersionBadge(!switchAppVersionBadge.isChecked());

            userPreferences.setAutoSyncDataBandMorningHourStart(autoSyncMorningHourStart);
            userPreferences.setAutoSyncDataBandMorningStepsCount(autoSyncMorningStepsCount);
            userPreferences.setWeekendDays(weekendDays);
            userPreferences.setAutoSyncDataMiBand(switchAutoSyncDataMiBandDay.isChecked());
            userPreferences.setAutoSyncDataBandDayHourStart(autoSyncDayHourStart);
            userPreferences.setAutoSyncDataMiBandMinutes(autoSyncMinutes);

            userPreferences.setHomeTheme(homeTheme);

            // Set to true on every save, whatever the screen shows.
            userPreferences.setNotificationCustomColorHintHide(true);

            // This is the only persist step. Every setter above must run before it, and all
            // broadcasts come after it.
            userPreferences.savePreferences(getApplicationContext());

            // Notify the other app components that the settings changed
            if (userPreferences.isAutoRefreshWidget()) {
                // The condition reads back the value set from the switch earlier, so the action is
                // sent only when auto-refresh was just turned on. The action id is an opaque
                // string passed to sendAction.
                AppUtils.sendAction(getApplicationContext(), "75785c74-c6d4-44b4-82f1-a70f483fecf6");
            }

            if (userPreferences.isAutoSyncDataMiBand()) {
                AppUtils.sendAction(getApplicationContext(), "7dc43ca9-5539-4cf3-93c4-6bf36e305d64");
            }

            if (userPreferences.isGoogleFitSyncActive()) {
                // Sent only while Google Fit sync is active, as a built intent that carries
                // onlyInit and resetInit both set to true.
                Intent gfIntent = AppUtils.buildActionIntent("1d4a4264-4550-4bf9-b7fa-7019f967054d");
                gfIntent.putExtra("onlyInit", true);
                gfIntent.putExtra("resetInit", true);
                AppUtils.sendAppBroadcast(getApplicationContext(), gfIntent);
            }

            // Sent on every successful save, with no condition.
            AppUtils.sendAction(getApplicationContext(), "59f286cc-2d66-4473-b1d0-cd72035631e7");

            // True when other code set the flag or when the heart mode comparison above found a
            // change.
            if (needNotificationRefresh)
                AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");
            // The action string comes from StringTable.decodeBlockC and is sent only when
            // sendExtraAction was set.
            if (sendExtraAction)
                AppUtils.sendAction(getApplicationContext(), StringTable.decodeBlockC());

            // Hands the updated instance to ApplicationMC after the save.
            ApplicationMC.updateUserPreferences(userPreferences);

            // The service starts only when both needServiceRestart and the foreground-service
            // preference are on. Otherwise no start call is made.
            if (needServiceRestart) {
                if (userPreferences.isForegroundService()) {
                    Intent recreateBroadcast = new Intent(getApplicationContext(), BaseService.class);
                    // From Android 8 (API 26) a service meant to run in the foreground is started
                    // with startForegroundService, and earlier versions use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && userPreferences.isForegroundService()) {
                        startForegroundService(recreateBroadcast);
                    } else {
                        startService(recreateBroadcast);
                    }
                }
            }
            // Reports whether the caller should refresh the theme or the home view, taken from the
            // two flags as they stand now.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("needThemeRefresh", needThemeRefresh);
            returnIntent.putExtra("needHomeRefresh", needHomeRefresh);

            // The caller sees result code 10014 with these extras, and finish closes the screen.
            // Both are skipped if any earlier step threw.
            setResult(10014, returnIntent);
            finish();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Looks up or creates "backupAuto.nak" through BackupStorage, passing true, and imports from
     * it only when the entry is non-null and canWrite returns true.
     */
    public final void restoreAutoBackup() {
        FileEntry backupFile = BackupStorage.findOrCreateDocument(getApplicationContext(), "backupAuto.nak", true);
        if (backupFile != null && backupFile.canWrite()) {
            // Passes the document's Uri and true to importSettings, which does the actual restore.
            importSettings(backupFile.getUri(), true);
        } else {
            // When the entry is null or not writable, the user gets a long toast with the
            // sleep_missing_v2_title string and nothing is imported.
            Toast.makeText(this, getString(R.string.sleep_missing_v2_title), Toast.LENGTH_LONG).show();
        }
    }
/*
 * Imports a user backup chosen by URI and restarts the app with the result. importSettings picks
 * one of two worker threads: for a settings file, runTest parses preferences (plain JSON first,
 * then through JsonSerializer), loads them and saves them; for a .nak or non-empty archive,
 * runZipExtractor sends a broadcast and, on its callback, restores preferences from a cache file
 * and deletes the extracted cache files. importDataFromIntent instead passes the import options to
 * ContentProviderDB through one provider call. Every path reports back on the main thread through
 * the shared progressDialog, and each success starts the launch activity and finishes this one.
 */
/**
 * Also implements ActivityLauncher; the import methods below never return a result and report only
 * through dialogs, toasts and restarting the app.
 */

    public boolean exitRequested = false;
    /**
     * Shows a progress dialog, then hands all parsing and I/O to a background thread, so this
     * method returns before the import ends. When renameFiles is false, the archive path first
     * calls BackupStorage.renameBackupFiles.
     */
    public final void importSettings(final Uri uri, final boolean renameFiles) {
        // A null URI or an activity that is closing does nothing at all: no dialog is shown and no
        // thread is started.
        if (isDestroyed() || isFinishing() || uri == null) {
            return;
        }
        // Dismisses a dialog left over from an earlier import before the field is overwritten, so
        // no old dialog stays on screen.
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setTitle(SettingsActivity.this.getString(R.string.setting_import_backup));
        progressDialog.setMessage(SettingsActivity.this.getString(R.string.settings_import_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Both workers reach the UI through this main-looper handler or through runOnUiThread,
        // since dialogs and toasts must be touched on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The snapshot is built from the current preferences before any import runs; both paths
        // later call applyTo with it on the loaded preferences, so the values it holds are kept
        // over the imported ones.
        final PreferencesSnapshot psSnapshot = new PreferencesSnapshot(UserPreferences.getInstance(getApplicationContext()));
        // The device address in use before the import; the settings path compares it with the
        // imported one to decide whether to clear six string fields.
        final String oldMACMCAddress = UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper();
        // Settings-file worker; the only way to reach it is the non-archive branch at the end of
        // importSettings.
        Thread runTest = new Thread(new Runnable() {
            public void run() {
                UserPreferences up;
                InputStream settingsStream;
                // The first attempt parses the URI as JSON only to check that it holds
                // preferences. The reader consumes and closes its stream, so a new stream is
                // opened on the same URI for loadFromStream.
                try {
                    //Try reading as json first
                    JsonReader jsonReader = new JsonReader(new BufferedReader(new InputStreamReader(SettingsActivity.this.getContentResolver().openInputStream(uri))));
                    try {
                        up = (UserPreferences) UserPreferences.getGsonExcludeSyncFields().fromJson(jsonReader, UserPreferences.class);
                    } finally {
                        jsonReader.close();
                    }
                    settingsStream = SettingsActivity.this.getContentResolver().openInputStream(uri);
                }catch (Exception exc){
                    // Runs when the plain JSON parse throws: the whole file is read into memory,
                    // decoded by JsonSerializer and parsed again from the decoded string.
                    try {
                        JsonSerializer js = new JsonSerializer();
                        // The byte read gets 8 * 1024 * 1024 = 8,388,608 as its second argument,
                        // and its result is turned into a String with the platform default charset
                        // before it is decoded.
                        String serializedBackupString = js.decode(new String(FileUtils.readStreamBytes(SettingsActivity.this.getContentResolver().openInputStream(uri), 8 * 1024 * 1024L)));
                        up = UserPreferences.getGsonExcludeSyncFields().fromJson(serializedBackupString, UserPreferences.class);
                        settingsStream = null;
                        if (up != null) {
                            // The stream passed to loadFromStream holds the decoded text, not the
                            // raw file, so both formats reach the loader as JSON. If up is null,
                            // settingsStream stays null and the later check shows the generic
                            // failure toast.
                            settingsStream = new ByteArrayInputStream(serializedBackupString.getBytes());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SettingsActivity.this, R.string.import_settings_file_only, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (final Exception exc2){
                        // If neither format parses, the dialog is closed and the error message
                        // goes to showImportError; the return stops the worker before anything is
                        // loaded.
                        postImportError(exc2.getMessage());
                        return;
                    }
                }
                try {
                    // Both are needed: up shows that the content parsed, and settingsStream is
                    // what actually gets loaded.
                    if(up != null && settingsStream != null) {
                        // Loads into the shared preferences, so getInstance on the next line
                        // returns the imported values rather than the object parsed above.
                        UserPreferences.loadFromStream(getApplicationContext(), settingsStream);

                        final UserPreferences upLoaded = UserPreferences.getInstance(getApplicationContext());

                        // Two posts of 20 and 80 bring the bar to its maximum of 100, since 0 + 20
                        // + 80 = 100. They run on the main thread, possibly after the saving below
                        // has begun.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(SettingsActivity.this).incrementProgressBy(20);
                            }
                        });
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(SettingsActivity.this).incrementProgressBy(80);
                            }
                        });

                        // When there was no previous address, or the imported one differs (for
                        // example an old null against any loaded address), six string fields,
                        // named by StringTable entries, are set to null through
                        // AppUtils.setStringField.
                        if(oldMACMCAddress == null || !oldMACMCAddress.equals(upLoaded.getMiBandMACUpper())) {
                            AppUtils.setStringField(upLoaded, StringTable.decodeTableB(), null);
                            AppUtils.setStringField(upLoaded, StringTable.decodeTableF(), null);
                            AppUtils.setStringField(upLoaded, StringTable.decodeTextC3(), null);
                            AppUtils.setStringField(upLoaded, StringTable.decodeTextD3(), null);

                            AppUtils.setStringField(upLoaded, StringTable.decodeBlockB(), null);
                            AppUtils.setStringField(upLoaded, StringTable.makeTail(), null);
                        }

                        // These four flags are always reset to false after any settings import,
                        // whatever the backup held; the archive path resets the same four.
                        upLoaded.setJustInstalledCheckBackup(false);
                        upLoaded.setUserConfirmedMIUIHelp(false);
                        upLoaded.setUserConfirmedPowerSaving(false);
                        upLoaded.setPhoneBluetooth42(false);
                        // Applying the snapshot after the resets lets its values override both the
                        // backup and the resets before the single save below.
                        psSnapshot.applyTo(upLoaded);
                        upLoaded.savePreferences(getApplicationContext());

                        // Called after saving, on every successful settings import, whether or not
                        // the device address changed.
                        AlexaManager.getInstance().deauthorize(getApplicationContext(), true, false);

                        // On success the launch activity is started, a toast asks the user to
                        // reopen the app, and this activity finishes, so the UI rebuilds from the
                        // saved preferences.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                }
                                SettingsActivity.this.startActivity(ApplicationMC.getLaunchIntent(SettingsActivity.this));
                                Toast.makeText(getApplicationContext(), R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
                                SettingsActivity.this.finish();
                            }
                        });
                    } else {
                        // Reached when fallback decoding gave a null up; the user sees a fixed
                        // English toast instead of the error dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                }
                                Toast.makeText(getApplicationContext(), "Unable to load settings. Please contact support to get more help.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (final Exception exc){
                    // Any exception while loading, clearing fields or saving ends here; changes
                    // already saved before the failure are not rolled back.
                    postImportError(exc.getMessage());
                }
            }
        });
        // Archive worker. It does no parsing itself: it delegates extraction to a broadcast, then
        // cleans up the cache in the result callback.
        Thread runZipExtractor = new Thread(new Runnable() {
            public void run() {
                // renameBackupFiles runs only when renameFiles is false; its exceptions are
                // printed and do not stop the import.
                if(!renameFiles){
                    try{
                        BackupStorage.renameBackupFiles(getApplicationContext());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                {
                    final SettingsActivity activity = SettingsActivity.this;
                    try{
                        // The broadcast carries the source URI and the three import choices taken
                        // from isOnlyRecentHeartData, getImportDatabase and isMergeData, all
                        // read at send time.
                        Intent intent = AppUtils.buildActionIntent("ce35fc4d-b361-4c67-8e0a-0f0957414070");
                        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", uri);
                        intent.putExtra("e9f1c05d-9865-4cac-89fd-762f844ec200", isOnlyRecentHeartData(SettingsActivity.this));
                        intent.putExtra("de6e6e40-d576-4d40-a3ce-e8c2e068b865", getImportDatabase(SettingsActivity.this));
                        intent.putExtra("5bf0e513-cea0-4186-9734-6a353abbcfc2\n", isMergeData(SettingsActivity.this));
                        // The callback gets the reply intent and a boolean; the code below treats
                        // them as a success only when both are present and the reply carries no
                        // error extra.
                        AppUtils.sendBroadcastWithTimeout(SettingsActivity.this, intent, "5af31857-0194-4199-bbf1-40c0318b28a9", new BiCallback<Intent, Boolean>() {
                            @Override
                            public void accept(final Intent intentResult, Boolean replied){
                                try{
                                    // A false or null boolean, a missing reply or error=true all
                                    // lead to the generic failure toast, and in that case the
                                    // cache files are left in place.
                                    if(replied && intentResult != null && !intentResult.getBooleanExtra("error", false)) {
                                        final File cacheFolder = activity.getCacheDir();

                                        // Preferences are restored from a cache file only when the
                                        // database option is off; when it is on, this block and
                                        // the Alexa deauthorize call are skipped and only cleanup
                                        // runs.
                                        if(!getImportDatabase(SettingsActivity.this)) {
                                            // Looks for backup.bak first and falls back to
                                            // logReport.bak; if neither exists, nothing is loaded
                                            // and preferences stay as they are.
                                            File fBackup = new File(cacheFolder.getAbsolutePath() + File.separator + "backup.bak");
                                            if (!fBackup.exists()) {
                                                fBackup = new File(cacheFolder.getAbsolutePath() + File.separator + "logReport.bak");
                                            }

                                            // The same two-step read as the settings path: a JSON
                                            // parse checks the file, then a new FileInputStream is
                                            // loaded, because the first stream was consumed and
                                            // closed.
                                            if (fBackup.exists()) {
                                                InputStream backupStream = new FileInputStream(fBackup);
                                                //Try reading as json first
                                                JsonReader jsonReader = new JsonReader(new BufferedReader(new InputStreamReader(backupStream)));
                                                UserPreferences up = (UserPreferences) UserPreferences.getGsonExcludeSyncFields().fromJson(jsonReader, UserPreferences.class);
                                                jsonReader.close();
                                                backupStream.close();

                                                // If the parse gave null, nothing is loaded, yet the
                                                // resets and save below still run on the existing
                                                // preferences.
                                                if(up != null) {
                                                    backupStream = new FileInputStream(fBackup);
                                                    UserPreferences.loadFromStream(getApplicationContext(), backupStream);
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getProgressDialog(SettingsActivity.this).incrementProgressBy(20);
                                                        }
                                                    });
                                                }

                                                // Profiles are read with the argument true from the
                                                // preferences now loaded.
                                                UserPreferences upLoaded = UserPreferences.getInstance(getApplicationContext());
                                                ArrayList<UserPreferences> profiles = upLoaded.getProfiles(true);

                                                // With zero or one profile the list is cleared, both
                                                // locally and in the preferences. With two or more,
                                                // every profile's auth key is set to the empty
                                                // string, so none keeps a stored key.
                                                if(profiles.size() <= 1){
                                                    profiles = null;
                                                    upLoaded.setProfiles(null);
                                                } else {
                                                    for(UserPreferences localProfile : profiles){
                                                        localProfile.setMiBandAuthKey("");
                                                    }
                                                }

                                                upLoaded.setJustInstalledCheckBackup(false);
                                                upLoaded.setUserConfirmedMIUIHelp(false);
                                                upLoaded.setUserConfirmedPowerSaving(false);
                                                upLoaded.setPhoneBluetooth42(false);
                                                // The snapshot goes onto the main preferences
                                                // always, and onto each profile only when
                                                // ProfileSync.haveSameAccount accepts the list.
                                                psSnapshot.applyTo(upLoaded);
                                                if(ProfileSync.haveSameAccount(profiles)){
                                                    for(UserPreferences localProfile : profiles){
                                                        psSnapshot.applyTo(localProfile);
                                                    }
                                                }
                                                // When the snapshot's extra text differs from the
                                                // text AppUtils.buildDeviceInfo builds now, both
                                                // ignore-notification flags are turned off before
                                                // saving.
                                                if(!psSnapshot.getExtraText().equals(AppUtils.buildDeviceInfo())){
                                                    upLoaded.setIgnoreNotificationsScreenOn(false);
                                                    upLoaded.setIgnoreNotificationsScreenUnlocked(false);
                                                }
                                                upLoaded.savePreferences(getApplicationContext());

                                                // The cache file is deleted only after a successful
                                                // save; if an exception is thrown earlier, the file
                                                // stays.
                                                fBackup.delete();
                                            }

                                            AlexaManager.getInstance().deauthorize(getApplicationContext(), true, false);
                                        }

                                        //Delete all log files
                                        File fLogReportWorkout = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWorkout.bak");
                                        // Workout, sleep and sleep-day files have no numbered
                                        // variants, so each is deleted once below. File.delete on
                                        // a missing file just returns false.
                                        File fLogReportSleep = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleep.bak");
                                        File fLogReportSleepDay = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepDay.bak");
                                        {
                                            // The plain file and the numbered files are deleted
                                            // separately because they are named differently:
                                            // logReportActivity.bak, then logReportActivity0.bak,
                                            // 1, 2 and so on.
                                            File fLogReportActivity = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportActivity.bak");
                                            if (fLogReportActivity.exists()) {
                                                fLogReportActivity.delete();
                                            }
                                            // The numbered loop stops at the first missing index.
                                            // With files 0, 1 and 3 present, 0 and 1 are deleted
                                            // and the loop ends at the missing 2, so 3 stays.
                                            int logIndex = 0;
                                            fLogReportActivity = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportActivity" + logIndex + ".bak");
                                            while (fLogReportActivity.exists()) {
                                                fLogReportActivity.delete();

                                                logIndex ++;
                                                fLogReportActivity = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportActivity" + logIndex + ".bak");
                                            }
                                        }
                                        {
                                            File fLogReportSteps = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSteps.bak");
                                            if (fLogReportSteps.exists()) {
                                                fLogReportSteps.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportSteps = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSteps" + logIndex + ".bak");
                                            while (fLogReportSteps.exists()) {
                                                fLogReportSteps.delete();

                                                logIndex ++;
                                                fLogReportSteps = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSteps" + logIndex + ".bak");
                                            }
                                        }
                                        {
                                            File fLogReportHeart = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportHeart.bak");
                                            if (fLogReportHeart.exists()) {
                                                fLogReportHeart.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportHeart = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportHeart" + logIndex + ".bak");
                                            while (fLogReportHeart.exists()) {
                                                fLogReportHeart.delete();

                                                logIndex ++;
                                                fLogReportHeart = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportHeart" + logIndex + ".bak");
                                            }
                                        }
                                        {
                                            File fLogReportWeight = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWeight.bak");
                                            if (fLogReportWeight.exists()) {
                                                fLogReportWeight.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportWeight = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWeight" + logIndex + ".bak");
                                            while (fLogReportWeight.exists()) {
                                                fLogReportWeight.delete();

                                                logIndex ++;
                                                fLogReportWeight = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportWeight" + logIndex + ".bak");
                                            }
                                        }
                                        fLogReportWorkout.delete();
                                        fLogReportSleep.delete();
                                        fLogReportSleepDay.delete();

                                        {
                                            File fLogReportSleepInterval = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepInterval.bak");
                                            if (fLogReportSleepInterval.exists()) {
                                                fLogReportSleepInterval.delete();
                                            }
                                            int logIndex = 0;
                                            fLogReportSleepInterval = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepInterval" + logIndex + ".bak");
                                            while (fLogReportSleepInterval.exists()) {
                                                fLogReportSleepInterval.delete();

                                                logIndex ++;
                                                fLogReportSleepInterval = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportSleepInterval" + logIndex + ".bak");
                                            }
                                        }

                                        {
                                            // GPS data has only numbered files starting at index
                                            // 0, so there is no plain file to delete first.
                                            int logIndex = 0;
                                            File fLogReportGPSData = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportGPSData" + logIndex + ".bak");
                                            while (fLogReportGPSData.exists()) {
                                                fLogReportGPSData.delete();

                                                logIndex ++;
                                                fLogReportGPSData = new File(cacheFolder.getAbsolutePath() + File.separator + "logReportGPSData" + logIndex + ".bak");
                                            }
                                        }

                                        // backup.db is deleted whatever the database option was.
                                        File fLogReportDB = new File(cacheFolder.getAbsolutePath() + File.separator + "backup.db");
                                        fLogReportDB.delete();

                                        // listFiles returns null when the folder cannot be listed,
                                        // so the null check skips this sweep. Any cache file whose
                                        // name contains btn_a_ is deleted.
                                        File[] cacheFiles = cacheFolder.listFiles();
                                        if (cacheFiles != null) {
                                            for(File f: cacheFiles){
                                                if(f.getName().contains("btn_a_")){
                                                    f.delete();
                                                }
                                            }
                                        }

                                        // The restart runs only after the cache cleanup. Here
                                        // dismiss is wrapped in a try, so a dismiss failure still
                                        // lets the app restart.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDestroyed() || isFinishing()) {
                                                    return;
                                                }
                                                if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                                    try {
                                                        getProgressDialog(SettingsActivity.this).dismiss();
                                                    } catch (Exception e){}
                                                }
                                                SettingsActivity.this.startActivity(ApplicationMC.getLaunchIntent(SettingsActivity.this));
                                                Toast.makeText(getApplicationContext(), R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
                                                SettingsActivity.this.finish();
                                            }
                                        });
                                    } else {
                                        // Covers every reply not treated as a success: the dialog
                                        // closes and a fixed English toast is shown.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDestroyed() || isFinishing()) {
                                                    return;
                                                }
                                                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                                    getProgressDialog(SettingsActivity.this).dismiss();
                                                }
                                                Toast.makeText(getApplicationContext(), "Unable to load settings. Please contact support to get more help.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } catch (final Exception e){
                                    e.printStackTrace();
                                    postImportError(e.getMessage());
                                }
                            }
                        }, -1);
                    }catch (final Exception exc){
                        // Catches exceptions thrown while building or sending the broadcast;
                        // exceptions inside the callback are handled by the callback's own catch.
                        postImportError(exc.getMessage());
                    }
                }
            }
        });

        boolean nakFile = uri.toString().toLowerCase().contains(".nak");
        if(!nakFile) {
            try {
                InputStream zipStream = getContentResolver().openInputStream(uri);
                // Without the extension, the content is checked with AppUtils.isZipNonEmpty. If
                // opening or checking throws, nakFile stays false and the file is treated as
                // settings.
                nakFile = AppUtils.isZipNonEmpty(zipStream);
            } catch (Exception e){}
        }
        // Only one of the two prepared threads is started; the other is never run.
        if(nakFile){
            //Backups of database and logs
            runZipExtractor.start();
        } else {
            //Settings
            runTest.start();
        }
    }

    /**
     * Closes the progress dialog and shows the import error on the main thread, unless the screen
     * is going away.
     */
    private void postImportError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked first, because the worker can finish after the activity has been
                // destroyed or has begun finishing.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if(getProgressDialog(SettingsActivity.this)!=null && getProgressDialog(SettingsActivity.this).isShowing()) {
                    getProgressDialog(SettingsActivity.this).dismiss();
                }

                showImportErrorDialog(message);
            }
        });
    }

    /**
     * Builds an error dialog whose contact button passes the message to AppUtils.sendSupportEmail
     * and whose OK button only closes it.
     */
    public final void showImportErrorDialog(final String message) {
        // If building or showing the dialog throws, the support email is started directly, so the
        // message is still passed on.
        try{
            new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                    .setTitle(SettingsActivity.this.getString(R.string.settings_import_error_title))
                    .setMessage(SettingsActivity.this.getString(R.string.settings_import_error_hint))
                    .setNegativeButton(SettingsActivity.this.getString(R.string.contact_me), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.sendSupportEmail(getApplicationContext(), message);
                        }
                    })
                    .setPositiveButton(SettingsActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } catch (Exception e){
            //ui error
            AppUtils.sendSupportEmail(getApplicationContext(), message);
        }
    }

    /**
     * Imports data through the content provider instead of parsing files here. Unlike
     * importSettings, it has no null-URI check and does not dismiss an earlier dialog before
     * replacing the field.
     */
    public final void importDataFromIntent(final Intent intent) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Same dialog setup as importSettings, but its progress is never advanced; it stays at 0
        // until it is dismissed.
        progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setTitle(SettingsActivity.this.getString(R.string.setting_import_backup));
        progressDialog.setMessage(SettingsActivity.this.getString(R.string.settings_import_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The intent extras are read on this worker thread, so the intent must not change after
        // this call.
        Thread importThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Missing extras fall back to defaults: both dates to 0 and every data-type flag
                // to true, so by default all five kinds are imported.
                Uri uri = intent.getParcelableExtra("importUri");
                long downloadStart = intent.getLongExtra("importDateStart", 0);
                long downloadEnd = intent.getLongExtra("importDateEnd", 0);
                String extraPassword = intent.getStringExtra("password");
                boolean importSteps = intent.getBooleanExtra("importSteps", true);
                boolean importSleep = intent.getBooleanExtra("importSleep", true);
                boolean importWorkout = intent.getBooleanExtra("importWorkout", true);
                boolean importHeart = intent.getBooleanExtra("importHeart", true);
                boolean importWeight = intent.getBooleanExtra("importWeight", true);

                // The bundle starts from ContentProviderDB.uriBundle(uri), then gets the password,
                // the date range and the five flags under the key names the provider call
                // receives.
                Bundle bundle = ContentProviderDB.uriBundle(uri);
                bundle.putString("password", extraPassword);
                bundle.putLong("startDateTime", downloadStart);
                bundle.putLong("endDateTime", downloadEnd);
                bundle.putBoolean("importSteps", importSteps);
                bundle.putBoolean("importSleep", importSleep);
                bundle.putBoolean("importWorkout", importWorkout);
                bundle.putBoolean("importHeart", importHeart);
                bundle.putBoolean("importWeight", importWeight);

                // The provider call goes through ContentProviderDB.callWithRetry with an
                // identifier string as the method and a null argument; the result decides which UI
                // path runs.
                Bundle result = ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "af35c929-d9ad-47c3-816f-3bd45cec82e3", null, bundle);
                // A null result or error=true is treated as a failed import: the dialog closes and
                // an English toast asks the user to check the chosen file.
                if (result == null || result.getBoolean("error")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                getProgressDialog(SettingsActivity.this).dismiss();
                            }
                            Toast.makeText(SettingsActivity.this, "Unable to import file. Be sure you have select a correct backup file.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // On success the app restarts the same way as the settings import: launch
                    // intent, reopen toast, then finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            if (getProgressDialog(SettingsActivity.this) != null && getProgressDialog(SettingsActivity.this).isShowing()) {
                                try {
                                    getProgressDialog(SettingsActivity.this).dismiss();
                                } catch (Exception e) {
                                }
                            }
                            SettingsActivity.this.startActivity(ApplicationMC.getLaunchIntent(SettingsActivity.this));
                            Toast.makeText(SettingsActivity.this, R.string.settings_import_done_reopenapp, Toast.LENGTH_LONG).show();
                            SettingsActivity.this.finish();
                        }
                    });
                }
            }
        });
        // Returns at once; all results arrive later on the main thread through runOnUiThread.
        importThread.start();
    }
/**
 * Activity for app settings.
 */
    public int unitDistance;
    public int unitWeight;
    public int unitCalories;
    public int appColor;
    public int pendingSelection;
    public final String tag = getClass().getSimpleName();
    public boolean driveBackupRequested = false;

    public final void initViews() {
        UserPreferences pSettings = UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().setupOptionPicker(
                this, findViewById(R.id.relativePowerMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).getPowerMode();
                    }
                }, PowerModeOption.getAllPowerModes(this), findViewById(R.id.textViewPowerModeTitleValue), new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).setPowerMode(item.getType());
                        SettingsActivity.onPowerModeChanged(SettingsActivity.this);
                    }
                });

        updatePowerModeWarning();

        TextView textViewMAC = (TextView) findViewById(R.id.textViewMACValue);
        String mac = pSettings.getMacAddress();
        textViewMAC.setText(mac.equals("") ? "" : mac);
        textViewMAC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPreferences pSettings = UserPreferences.getInstance(SettingsActivity.this.getApplicationContext());
                ClipboardManager clipboard = (ClipboardManager) SettingsActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(SettingsActivity.this.getString(R.string.MAC_address), pSettings.getMacAddress());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getString(R.string.mac_copied), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.buttonDeviceReboot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.sendCommand(SettingsActivity.this.getApplicationContext(), "ee0ddf90-e7bc-4fa2-be57-478ebf2db037");
                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getString(R.string.loading), Toast.LENGTH_LONG).show();
            }
        });

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeAutoSyncDataMiBandMorning), findViewById(R.id.switchAutoSyncDataMiBandMorning), pSettings.isAutoSyncMorning(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsActivity.onAutoSyncMorningChanged(SettingsActivity.this);
                    }
                });

        updateAutoSyncMorningVisibility();

        autoSyncMorningHourStart = pSettings.getAutoSyncHourStart();
        DialogHelper.getInstance().setupTimePicker(
                findViewById(R.id.textViewAutoSyncDataMiBandHourStart), this, getString(R.string.hour), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getAutoSyncHourStart(SettingsActivity.this) * 3600;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setAutoSyncHourStart(SettingsActivity.this, index / 3600);
                    }
                }, findViewById(R.id.textViewAutoSyncDataMiBandHourStart), "");

        autoSyncMorningStepsCount = pSettings.getAutoSyncStepsInitial();
        DialogHelper.getInstance().setupNumberPicker(
                findViewById(R.id.textViewAutoSyncDataMiBandStepsInitial), this, getString(R.string.steps), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getAutoSyncStepsInitial(SettingsActivity.this);
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setAutoSyncStepsInitial(SettingsActivity.this, index);
                    }
                }, findViewById(R.id.textViewAutoSyncDataMiBandStepsInitial), getString(R.string.steps));

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeAutoSyncDataMiBandDay), findViewById(R.id.switchAutoSyncDataMiBandDay), pSettings.isAutoSyncDay(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsActivity.onAutoSyncDayChanged(SettingsActivity.this);
                    }
                });

        updateAutoSyncDayVisibility();

        autoSyncDayHourStart = pSettings.getAutoSyncDayHourStart();
        DialogHelper.getInstance().setupTimePicker(
                findViewById(R.id.textViewAutoSyncDataMiBandDayHourStart), this, getString(R.string.hour), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getAutoSyncDayHourStart(SettingsActivity.this) * 3600;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setAutoSyncDayHourStart(SettingsActivity.this, index / 3600);
                    }
                }, findViewById(R.id.textViewAutoSyncDataMiBandDayHourStart), "");

        autoSyncMinutes = pSettings.getAutoSyncDayInterval();
        DialogHelper.getInstance().setupNumberPicker(
                findViewById(R.id.textViewAutoSyncDataMiBandDayInterval), this, getString(R.string.minutes), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getAutoSyncDayInterval(SettingsActivity.this);
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setAutoSyncDayInterval(SettingsActivity.this, index);
                    }
                }, findViewById(R.id.textViewAutoSyncDataMiBandDayInterval), getString(R.string.minutes));

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeForegroundService), findViewById(R.id.switchForegroundService), pSettings.isForegroundService(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsActivity.onForegroundServiceChanged(SettingsActivity.this);

                        if (!isChecked) {
                            new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                                    .setTitle(SettingsActivity.this.getString(R.string.notice_alert_title))
                                    .setMessage(SettingsActivity.this.getString(R.string.power_mode_powersaving_hint))
                                    .setCancelable(false)
                                    .setPositiveButton(SettingsActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) { }
                                    }).show();
                        }

                        if (isChecked) {
                            SettingsActivity.setServiceRestartNeeded(SettingsActivity.this, true);
                        }
                    }
                });

        updateForegroundServiceWarning();

        List<ActionItem> list = new ArrayList<>();
        if (pSettings.hasStepsDisplay()) {
            list.add(new WorkoutItem(0, getString(R.string.steps), ""));
        } else {
            list.add(new WorkoutItem(0, getString(R.string.battery_level), ""));
        }
        list.add(new WorkoutItem(1, getString(R.string.settings_service_hide_icon_title), ""));
        list.add(new WorkoutItem(2, getString(R.string.caller_name_field_default), ""));
        notificationIconStyle = pSettings.getNotificationIconStyle();

        DialogHelper.getInstance().setupOptionPicker(
                this, findViewById(R.id.relativeNotificationIconStyle), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getNotificationIconStyle(SettingsActivity.this);
                    }
                }, list, findViewById(R.id.textViewNotificationIconStyleValue), new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        SettingsActivity.setNotificationIconStyle(SettingsActivity.this, item.getType());
                        SettingsActivity.setNotificationIconChanged(SettingsActivity.this, true);
                    }
                });

        findViewById(R.id.buttonNotificationNotifySettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_CHANNEL_ID, SettingsActivity.getNotificationIconStyle(SettingsActivity.this) == 1 ? "BackgroundHide" : "Service")
                                .putExtra(Settings.EXTRA_APP_PACKAGE, SettingsActivity.this.getPackageName());
                        SettingsActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, SettingsActivity.this.getPackageName());
                        SettingsActivity.this.startActivity(intent);
                    }
                }
            }
        });
        findViewById(R.id.buttonNotificationNotifyTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(SettingsActivity.this, WebBrowserActivity.class);
                browserIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", SettingsActivity.this.getString(R.string.help));
                browserIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                browserIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + AppUtils.getLanguageParam(""));
                SettingsActivity.this.startActivity(browserIntent);
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
           DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeNotifyAndroidBar), View.GONE);
        }

        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeCustomValues), findViewById(R.id.switchCustomValues), pSettings.isCustomValues());

        if (pSettings.supportsFirmwareUpdate())
            DialogHelper.getInstance().setVisibility(findViewById(R.id.relativeCustomValues), View.GONE);


        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeDisableUIEffects), findViewById(R.id.switchDisableUIEffects), pSettings.isDisableUIEffects());


        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeDisableWorkoutSecureToggle), findViewById(R.id.switchDisableWorkoutSecureToggle), pSettings.isDisableWorkoutSecureToggle());

        // Disable screen rotation
        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeDisableScreenRotation), findViewById(R.id.switchDisableScreenRotation), pSettings.isDisableScreenRotation());
        DialogHelper.getInstance().setupSwitch(findViewById(R.id.relativeDisableSaveConfirmation),
                findViewById(R.id.switchDisableSaveConfirmation), pSettings.isDisableSaveConfirmation());
        findViewById(R.id.relativeColor).setOnClickListener(backupIntervalListener);
        updateColorLedPreview();

        findViewById(R.id.buttonDeviceInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, DeviceInfoActivity.class);
                SettingsActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.buttonUpdateFirmware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences pSettings = UserPreferences.getInstance(SettingsActivity.this);
                if (pSettings != null && pSettings.isHeartMonitorEnabled()) {
                    new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(SettingsActivity.this.getString(R.string.notice_alert_title))
                            .setMessage(R.string.heart_monitor_need_be_disabled)
                            .setPositiveButton(SettingsActivity.this.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(SettingsActivity.this, UpdateFirmwareActivity.class);
                                    SettingsActivity.this.startActivity(intent);
                                    SettingsActivity.this.finish();
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(SettingsActivity.this, UpdateFirmwareActivity.class);
                    SettingsActivity.this.startActivity(intent);
                    SettingsActivity.this.finish();
                }
            }
        });


        // Export / import
        findViewById(R.id.relativeExportBackup).setOnClickListener(exportClickListener);
        findViewById(R.id.relativeImportBackup).setOnClickListener(importClickListener);


        findViewById(R.id.buttonButtonResetAppDataAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(SettingsActivity.this.getString(R.string.setting_reset_app_settings_all_confirm))
                        .setTitle(SettingsActivity.this.getString(R.string.confirm))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                FileEntry backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsFileName(), true);
                                if (backupFile != null && backupFile.canWrite())
                                    backupFile.delete();

                                backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsBackupFileName(), true);
                                if (backupFile != null)
                                    backupFile.delete();

                                try {
                                    UserPreferences pSettings = new UserPreferences(SettingsActivity.this.getApplicationContext(), false);
                                    pSettings.savePreferences(SettingsActivity.this.getApplicationContext());
                                } catch (Exception e) {
                                }

                                ContentProviderDB.callWithRetry(SettingsActivity.this.getApplicationContext(), ContentProviderDB.contentUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);

                                // Restart
                                SettingsActivity.this.startActivity(ApplicationMC.getRestartIntent(SettingsActivity.this));
                                SettingsActivity.this.finish();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.buttonButtonResetAppSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(SettingsActivity.this.getString(R.string.setting_reset_app_settings_confirm))
                        .setTitle(SettingsActivity.this.getString(R.string.confirm))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                FileEntry backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsFileName(), true);
                                if (backupFile != null && backupFile.canWrite())
                                    backupFile.delete();

                                backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsBackupFileName(), true);
                                if (backupFile != null)
                                    backupFile.delete();

                                try {
                                    UserPreferences pSettings = UserPreferences.getInstance(SettingsActivity.this.getApplicationContext());
                                    new UserPreferences(SettingsActivity.this.getApplicationContext(), false)
                                            .savePreferences(SettingsActivity.this.getApplicationContext());
                                    UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).restoreEssentials(
                                            SettingsActivity.this.getApplicationContext(), pSettings);
                                } catch (Exception e) {
                                }


                                // Restart
                                SettingsActivity.this.startActivity(ApplicationMC.getRestartIntent(SettingsActivity.this));
                                SettingsActivity.this.finish();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.buttonButtonResetAppFitness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(SettingsActivity.this.getString(R.string.setting_reset_app_fitness_confirm))
                        .setTitle(SettingsActivity.this.getString(R.string.confirm))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ContentProviderDB.callWithRetry(SettingsActivity.this.getApplicationContext(), ContentProviderDB.contentUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
                                // Restart
                                SettingsActivity.this.startActivity(ApplicationMC.getRestartIntent(SettingsActivity.this));
                                SettingsActivity.this.finish();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.buttonButtonDeleteBackupsAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(SettingsActivity.this.getString(R.string.setting_delete_all_backups_confirm))
                        .setTitle(SettingsActivity.this.getString(R.string.confirm))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                File cache = SettingsActivity.this.getCacheDir();
                                File fileEXTERNAL0Backup = new File(cache, "backup.nak");
                                fileEXTERNAL0Backup.delete();

                                FileEntry rootFolder = BackupStorage.resolveRootFolder(SettingsActivity.this.getContext(), false);
                                if (rootFolder != null && rootFolder.canWrite()) {
                                    if (rootFolder.getDocument().isDirectory()) {
                                        DocumentHandle[] files = rootFolder.getDocument().listFiles();
                                        for (DocumentHandle child : files) {
                                            if (child != null) {
                                                String fileName = child.getName().toLowerCase();
                                                if (fileName.contains("backupauto") && fileName.contains(".nak")) {
                                                    child.delete();
                                                } else if (fileName.contains("backupinfo") && fileName.contains(".dat")) {
                                                    child.delete();
                                                }
                                            }
                                        }
                                    }
                                }

                                FileEntry backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getContext(), "backup.nak", true);
                                if (backupFile != null && backupFile.canWrite())
                                    backupFile.delete();

                                backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getContext(), "backupInfo.dat", true);
                                if (backupFile != null && backupFile.canWrite())
                                    backupFile.delete();

                                backupFile = BackupStorage.findOrCreateDocument(SettingsActivity.this.getContext(), "settingsv2.bak", true);
                                if (backupFile != null && backupFile.canWrite())
                                    backupFile.delete();

                                if (UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).isBackupGDrive())
                                    DriveBackupHelper.getInstance().deleteOldBackup(SettingsActivity.this);

                                SettingsActivity.this.finish();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.buttonButtonUpgradeDB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	DialogHelper.getInstance().showConfirmDialog(SettingsActivity.this, SettingsActivity.this.getString(R.string.notice_alert_title), SettingsActivity.this.getString(R.string.make_backup_notice), new Runnable() {
                    @Override
                    public void run() {
                        SettingsActivity.setProgressDialog(SettingsActivity.this, new ProgressDialog(SettingsActivity.this));
                        SettingsActivity.getProgressDialog(SettingsActivity.this).setTitle(SettingsActivity.this.getString(R.string.notice_alert_title));
                        SettingsActivity.getProgressDialog(SettingsActivity.this).setMessage(SettingsActivity.this.getString(R.string.gift_delete_alert));
                        SettingsActivity.getProgressDialog(SettingsActivity.this).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        SettingsActivity.getProgressDialog(SettingsActivity.this).setCancelable(false);
                        SettingsActivity.getProgressDialog(SettingsActivity.this).show();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean fixed = false;
                                Bundle bundle = ContentProviderDB.callWithRetry(SettingsActivity.this.getApplicationContext(), ContentProviderDB.contentUri, "025af2c7-bd7e-4ca4-841c-1c5b26d84ec2", null, null);
                                if (bundle != null) {
                                    fixed = bundle.getBoolean("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                                }

                                final boolean fixedFinal = fixed;
                                UiUtils.runOnUi(SettingsActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        SettingsActivity.getProgressDialog(SettingsActivity.this).dismiss();
                                        DialogHelper.getInstance().showMessage(SettingsActivity.this, SettingsActivity.this.getString(fixedFinal ? R.string.done : R.string.failed));
                                    }
                                });
                            }
                        }).start();
                    }
                }, true);
            }
        });

        findViewById(R.id.buttonResetAccounts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(SettingsActivity.this.getString(R.string.delete_confirm))
                        .setTitle(SettingsActivity.this.getString(R.string.confirm))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    DriveBackupHelper.signOut2(SettingsActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AlexaManager.getInstance().deauthorize(SettingsActivity.this.getApplicationContext(), false, false);
                                GoogleFitSync.getInstance().disableFit2(SettingsActivity.this);
                                ExternalSyncPrefs.getInstance().clearStravaAccessToken(SettingsActivity.this.getApplicationContext());
                                ExternalSyncPrefs.getInstance().clearStravaTokens(SettingsActivity.this.getApplicationContext());
                                ExternalSyncPrefs.getInstance().clearRunKeeperToken(SettingsActivity.this.getApplicationContext());
                                ExternalSyncPrefs.getInstance().clearRunalyzeCredentials(SettingsActivity.this.getApplicationContext());
                                AppUtils.resetAccountData(SettingsActivity.this.getApplicationContext());

                                AppUtils.sendCommand(SettingsActivity.this.getApplicationContext(), "20110552-fb03-4d00-9445-6ce327581993");
                                Toast.makeText(SettingsActivity.this, SettingsActivity.this.getString(R.string.done), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        DialogHelper.getInstance().setupTextInput(
                findViewById(R.id.buttonStravaManualLogin), this, getString(R.string.strava_manual_login_hint), new TextSupplier() {
                    @Override
                    public String getString() {
                        return "";
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String value) {
                        StravaOauthActivity.startStravaSync(SettingsActivity.this, value);
                    }
                }, null, "", getString(R.string.open_tutorial), new Runnable() {
                    @Override
                    public void run() {
                        String url = StringTable.getBaseUrl() + "help/strava_manual_login.php?lang=" + AppUtils.getLanguageCode();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        SettingsActivity.this.startActivity(browserIntent);
                    }
                }, false, 0);

        String[] widget_themes_array = new String[4];
        try {
            String[] themes = getResources().getStringArray(R.array.widget_themes_array);
            widget_themes_array[0] = themes[0];
            widget_themes_array[1] = themes[1];
            widget_themes_array[2] = themes[2];
        } catch (Exception e) {
        }
        widget_themes_array[3] = getString(R.string.app_custom_title);
        DialogHelper.getInstance().setupArrayPicker(
                this, findViewById(R.id.relativeWidgetTheme), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getWidgetTheme(SettingsActivity.this);
                    }
                }, widget_themes_array, findViewById(R.id.textViewWidgetThemeValue), new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        SettingsActivity.setWidgetChanged(SettingsActivity.this, true);
                        SettingsActivity.setWidgetTheme(SettingsActivity.this, value);
                        SettingsActivity.onWidgetThemeChanged(SettingsActivity.this);
                    }
                });

        DialogHelper.getInstance().setClickAction(
                findViewById(R.id.containerWidgetThemeCustomBackground), new Runnable() {
                    @Override
                    public void run() {
                        final ColorSelectedListener colorSelectedListener = new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                                SettingsActivity.setWidgetBackgroundColor(SettingsActivity.this, color);
                                SettingsActivity.setWidgetChanged(SettingsActivity.this, true);
                                SettingsActivity.onWidgetThemeChanged(SettingsActivity.this);
                            }
                        };
                        ColorPickerDialog.showColorPickerWithOptions(SettingsActivity.this, SettingsActivity.getWidgetBackgroundColor(SettingsActivity.this), colorSelectedListener, true);
                    }
                });
        DialogHelper.getInstance().setClickAction(
                findViewById(R.id.containerWidgetThemeCustomText), new Runnable() {
                    @Override
                    public void run() {
                        final ColorSelectedListener colorSelectedListener = new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                                SettingsActivity.setWidgetTextColor(SettingsActivity.this, color);
                                SettingsActivity.setWidgetChanged(SettingsActivity.this, true);
                                SettingsActivity.onWidgetThemeChanged(SettingsActivity.this);
                            }
                        };
                        ColorPickerDialog.showColorPickerWithOptions(SettingsActivity.this, SettingsActivity.getWidgetTextColor(SettingsActivity.this), colorSelectedListener, false);
                    }
                });
        updateWidgetThemeViews();

        // Language
        language = getSharedPreferences("settings", 0).getString("language", "");
        final CountryAdapter languageAdapter = new CountryAdapter(this, getResources().getStringArray(R.array.languages));
        Spinner spinnerLanguage = (Spinner) findViewById(R.id.spinnerLanguage);
        spinnerLanguage.setAdapter(languageAdapter);
        spinnerLanguage.setSelection(languageAdapter.indexOfCode(language));
        UiUtils.setSpinnerListener(spinnerLanguage, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SettingsActivity.setLanguage(SettingsActivity.this, languageAdapter.getCodeAt(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        try {
            ((Spinner) findViewById(R.id.spinnerUnitDistance)).setSelection(pSettings.getUnitDistance());
            ((Spinner) findViewById(R.id.spinnerUnitWeight)).setSelection(pSettings.getUnitWeight());
            ((Spinner) findViewById(R.id.spinnerUnitCalories)).setSelection(pSettings.getUnitCalories());
        } catch (Exception e) {
        }

        findViewById(R.id.buttonLanguageContributors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this.getApplicationContext(), HelpCenterActivity.class);
                intent.putExtra("translateContributors", true);
                SettingsActivity.this.startActivity(intent);
            }
        });

        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeSyncMiFit), findViewById(R.id.switchSyncMiFit), !pSettings.isSyncMiFitDisabled());
        findViewById(R.id.relativeSyncMiFit).setVisibility(View.GONE);
        pSettings.setSyncMiFitDisabled(true);
        updateMiFitForceViews();

        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeButtonMode), findViewById(R.id.switchButtonMode), pSettings.isButtonMode());
        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeCallAnswerAlternativeMethod), findViewById(R.id.switchCallAnswerAlternativeMethod), pSettings.isCallAnswerAlternativeMethod());

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeAutoBackup), findViewById(R.id.switchAutoBackup), !pSettings.isAutoBackupDisabled(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Auto backup needs a home folder first
                        if (isChecked && !BackupStorage.hasStoredFolderUri(SettingsActivity.this.getApplicationContext())) {
                            BackupStorage.requestFolderAccess(10131, SettingsActivity.this, null, null);
                            return;
                        }
                        SettingsActivity.setAutoBackupEnabled(SettingsActivity.this, isChecked);
                    }
                });

        findViewById(R.id.buttonChooseHomeDir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupStorage.requestFolderAccess(10131, SettingsActivity.this, null, null);
            }
        });

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeBackupGDrive), findViewById(R.id.switchBackupGDrive), pSettings.isBackupGDrive(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsActivity.onBackupDriveChanged(SettingsActivity.this);
                        if (!PlayServicesHelper.canUsePlayServices(SettingsActivity.this)) {
                            new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                                    .setMessage(SettingsActivity.this.getString(R.string.google_play_services_needed))
                                    .setTitle(SettingsActivity.this.getString(R.string.notice_alert_title))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://" + "play.google.com/store/apps/details?id=com.google.android.gms")));
                                            } catch (ActivityNotFoundException e) {
                                                SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://" + "play.google.com/store/apps/details?id=com.google.android.gms")));
                                            }
                                        }
                                    }).show();
                            buttonView.setChecked(false);
                            return;
                        }
                        if (isChecked) {
                            SettingsActivity.setDriveBackupRequested(SettingsActivity.this, true);
                            SettingsActivity.this.startActivityForResult(DriveBackupHelper.getSignInIntent2(SettingsActivity.this), 10049);
                        }
                    }
                });

        updateGDriveBackupStatus();
        updateAutoBackupDetails();

        Button buttonDeleteBackupAuto = (Button) findViewById(R.id.buttonDeleteBackupAuto);
        buttonDeleteBackupAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(SettingsActivity.this.getString(R.string.delete_confirm))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                File cache = SettingsActivity.this.getCacheDir();
                                File fileEXTERNAL0BackupAuto = new File(cache, "backupAuto.nak");
                                File fileEXTERNAL0BackupAutoInfo = new File(cache, "backupInfo.dat");
                                if (fileEXTERNAL0BackupAuto.exists()) {
                                    fileEXTERNAL0BackupAuto.delete();
                                }
                                if (fileEXTERNAL0BackupAutoInfo.exists()) {
                                    fileEXTERNAL0BackupAutoInfo.delete();
                                }

                                ContentProviderDB.callWithRetry(SettingsActivity.this.getApplicationContext(), ContentProviderDB.contentUri, "ae68f8c9-87a8-4c0a-95c1-52968e9becb9", null, null);

                                SettingsActivity.onBackupAutoDeleted(SettingsActivity.this);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        if (!pSettings.supportsFirmwareUpdate()) {
            findViewById(R.id.buttonUpdateFirmware).setVisibility(View.GONE);
        }

        if (pSettings.isDeviceInfoHidden()) {
            findViewById(R.id.buttonDeviceInfo).setVisibility(View.GONE);
            findViewById(R.id.buttonUpdateFirmware).setVisibility(View.GONE);
        }

        if (!pSettings.supportsFirmwareUpdate() || pSettings.hasNoRebootSupport() || pSettings.isRebootHidden()) {
            findViewById(R.id.buttonDeviceReboot).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonDeviceReboot).setVisibility(View.VISIBLE);
        }

        if (new ConfigLoader().getMode(this) == ConfigLoader.tableOne[120]) {
            ViewGroup settingsRoot = (ViewGroup) findViewById(R.id.settingsRoot);
            for (View viewElement : AppUtils.findViewsByTag(settingsRoot, StringTable.getHiddenViewTag())) {
                viewElement.setVisibility(View.GONE);
            }
        }
    }
/*
 * Fills a settings screen from the shared UserPreferences instance and wires each row so that user
 * edits are written back to it. bindSettingsViews2 first reads a preferences snapshot to set the
 * starting state of each switch, checkbox, spinner and choice row. The listeners it installs fetch
 * the preferences instance again whenever they fire. Some rows are hidden based on the band's
 * capabilities, the Android version and which companion apps are installed. updateBandInfo fills
 * the band identifier and firmware text views from the detected DeviceModel and the preferences.
 */
// Settings screen: binds the connection, sync and band information settings views.
    public boolean customValuesEnabled = false;

    /**
     * Request code for the ACTIVITY_RECOGNITION request made before deleting Google Fit data, so
     * that the permission result can be told apart from other requests.
     */
    private static final int PERMISSION_REQUEST_GFIT_DATA_DELETE = 10034;
    public int pendingValue;
    public int forceInstalledMode;
    public int initialValue;

    /**
     * The suppression covers the raw ArrayAdapter built for the reconnect interval spinner. The
     * method binds the rows in a fixed order, and the visibility rules at the end run after every
     * row has been bound.
     */
    @SuppressWarnings("unchecked")
    public final void bindSettingsViews2() {

        // This snapshot only seeds the initial view states. Callbacks call
        // UserPreferences.getInstance again when they fire rather than capturing this reference.
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // The switch is passed the inverse of isIgnoreSyncMiBandData, so it reads as "sync
        // enabled".
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeSyncMiBandData), findViewById(R.id.switchSyncMiBand),
                !userPreferences.isIgnoreSyncMiBandData());

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeSaveNotifyLog), findViewById(R.id.switchSaveNotifyLog),
                userPreferences.isEnableNotifyLog());

        findViewById(R.id.buttonNotifyLogOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log file is shared through the file provider as a content URI with a read
                // grant, so the viewing app can open it without file-path access.
                File logFile = BackupStorage.getLogFile(getApplicationContext());
                // Any exception, such as no app handling ACTION_VIEW for that type, ends in a long
                // toast that shows the failure text and the exception message. Nothing is
                // rethrown.
                try {
                    Uri sourceFileUri = GenericFileProvider.getFileUri(SettingsActivity.this, logFile);
                    // The MIME type comes from the content resolver. If it is null, the intent is
                    // sent with data and no type.
                    String mimeType = getContentResolver().getType(sourceFileUri);
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    viewIntent.setDataAndType(sourceFileUri, mimeType);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(viewIntent);
                } catch (Exception e) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.failed) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.relativeSyncMiBandLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result code is set before finish() so the calling activity receives 10088.
                // The action broadcast uses the application context, because this activity is
                // already finishing.
                setResult(10088);
                finish();
                AppUtils.sendAction(getApplicationContext(), "672e40cb-6442-4e5e-ab6f-35e8385265c7");
            }
        });

        // When isVisible() is false, the sync log row is removed together with its separator line.
        if (!userPreferences.isVisible())
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandLog), View.GONE);

        forceInstalledMode = userPreferences.getMiFitInstalledForce();

        // Holds three labels whose positions match the stored values: 0 for default, 1 for forced
        // installed and 2 for forced not installed. The wording depends on which companion package
        // is enabled. Zepp is checked first. Xiaomi Wearable is used only when
        // AppConstants.isFlagOn() is also true. Otherwise the Mi Fit labels are used.
        String[] liveViewRefreshRateOptions = new String[3];
        liveViewRefreshRateOptions[0] = getString(R.string.mifit_force_default);
        if (AppUtils.isPackageEnabled(this, StringTable.zeppPackage)) {
            liveViewRefreshRateOptions[1] = getString(R.string.zepp_force_installed);
            liveViewRefreshRateOptions[2] = getString(R.string.zepp_force_not_installed);
        } else if (AppConstants.isFlagOn() && AppUtils.isPackageEnabled(this, StringTable.xiaomiWearablePackage)) {
            liveViewRefreshRateOptions[1] = getString(R.string.xiaomi_wearable_force_installed);
            liveViewRefreshRateOptions[2] = getString(R.string.xiaomi_wearable_force_not_installed);
        } else {
            liveViewRefreshRateOptions[1] = getString(R.string.mifit_force_installed);
            liveViewRefreshRateOptions[2] = getString(R.string.mifit_force_not_installed);
        }
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeMiFitInstalledForce),
                new IntGetter() {
                    @Override
                    public int compute() {
                        // Maps the stored value onto a label index. Only 1 and 2 pass through. Any
                        // other stored value, for example 5 or -1, selects index 0, the default
                        // label.
                        if (getForceInstalledMode(SettingsActivity.this) == 1) {
                            return 1;
                        } else if (getForceInstalledMode(SettingsActivity.this) == 2) {
                            return 2;
                        } else {
                            return 0;
                        }
                    }
                },
                liveViewRefreshRateOptions,
                findViewById(R.id.textViewMiFitInstalledForceValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        // Indexes 0 to 2 are stored as they are, so picking the third label stores
                        // 2. Any other index stores nothing, but updateMiFitForceViews is still
                        // called.
                        if (index == 0) {
                            setForceInstalledMode(SettingsActivity.this, 0);
                        } else if (index == 1) {
                            setForceInstalledMode(SettingsActivity.this, 1);
                        } else if (index == 2) {
                            setForceInstalledMode(SettingsActivity.this, 2);
                        }
                        updateMiFitForceViews(SettingsActivity.this);
                    }
                });
        updateMiFitForceViews();


        DialogHelper.getInstance().setCheckedState(findViewById(R.id.checkBoxMiFitForce), userPreferences.isMiFitAppForce());
        DialogHelper.getInstance().setCheckedState(findViewById(R.id.checkBoxXiaomiWearableForce), userPreferences.isXiaomiWearableAppForce());

        findViewById(R.id.relativeAutoSynGFit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored period is in milliseconds and the dialog shows minutes. For example,
                // 900000 shows as 15, and integer division drops any leftover seconds.
                DialogHelper.getInstance().showIntInputDialog(
                        SettingsActivity.this,
                        getString(R.string.setting_auto_sync_gfit),
                        getString(R.string.setting_auto_refresh_widget_period),
                        UserPreferences.getInstance(getApplicationContext()).getGfitAutoSyncPeriod() / 60000,
                        new IndexCallback() {
                            @Override
                            public void accept(int period) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                // Minutes are converted back to milliseconds with int arithmetic,
                                // so entering 30 stores 1800000. The largest entry that fits in an
                                // int is 35791 minutes.
                                userPreferences.setGfitAutoSyncPeriod(period * 60000);
                                refreshAutoBackup(SettingsActivity.this);
                            }
                        }
                );
            }
        });
        updateAutoSyncPeriodText();

        findViewById(R.id.buttonDeleteGoogleFitData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 29, ACTIVITY_RECOGNITION is a runtime permission. If it is not granted,
                // it is requested and this tap ends without opening the date dialog, so the user
                // has to tap again.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    if (ContextCompat.checkSelfPermission(SettingsActivity.this, "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(SettingsActivity.this,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                PERMISSION_REQUEST_GFIT_DATA_DELETE);
                        return;
                    }
                }

                // Both bounds start at the current time. The task reads them only when it runs, so
                // it uses whatever values these Date objects hold at that point.
                final Date startDate = new Date();
                final Date endDate = new Date();
                DateRangeDialog dateRangeDialog = new DateRangeDialog(SettingsActivity.this, R.style.AppThemeNotify, startDate, endDate);
                dateRangeDialog.setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast appears as soon as OK is pressed, before the permission check.
                        // It shows even if the task later deletes nothing.
                        Toast.makeText(SettingsActivity.this, R.string.gift_delete_alert, Toast.LENGTH_LONG).show();
                        final GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
                        RunOnceTask googleSyncActionTask = new RunOnceTask() {
                            @Override
                            public void execute() {
                                // Worked example: if both dates are left at creation time T and
                                // the task runs at T+10 s, the end is clamped to T+10000−120000 =
                                // T−110000. That is less than the start, so the task returns
                                // without deleting anything.
                                long startMillis = startDate.getTime();
                                long endMillis = endDate.getTime();

                                // Leave the last two minutes untouched
                                if (endMillis > System.currentTimeMillis() - 120000) {
                                    endMillis = System.currentTimeMillis() - 120000;
                                }

                                if (startMillis > endMillis)
                                    return;


                                // Fit data and activity segments are deleted over the same clamped
                                // range, with null as the last segment argument.
                                googleFitSync.deleteAllFitData(
                                        getApplicationContext(),
                                        startMillis,
                                        endMillis);
                                googleFitSync.deleteActivitySegments(
                                        getApplicationContext(),
                                        startMillis,
                                        endMillis,
                                        null);
                            }
                        };
                        // Without Fit permissions, the task is handed to
                        // requestBasicFitPermissions instead of running. Otherwise it runs
                        // immediately on the dialog's click thread.
                        if (!googleFitSync.hasFitPermissions(SettingsActivity.this)) {
                            googleFitSync.requestBasicFitPermissions(SettingsActivity.this,
                                    googleSyncActionTask);
                        } else {
                            googleSyncActionTask.execute();
                        }

                    }
                });
                dateRangeDialog.show();

            }
        });

        final CompoundButton switchAutoReconnect = findViewById(R.id.switchUnmanageConnection);
        // The switch shows the inverse of isUnmanageConnection. It is set before the listener is
        // attached, so this initial value does not trigger the visibility toggle below.
        switchAutoReconnect.setChecked(!userPreferences.isUnmanageConnection());
        switchAutoReconnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The reconnect interval spinner, the hint text and the force-reconnection and
                // wait-for-search containers are shown or hidden together, following the switch
                // state.
                if (isChecked) {
                    findViewById(R.id.spinnerAutoReconnectInterval).setVisibility(View.VISIBLE);
                    findViewById(R.id.textViewUnmanageConnectionHint2).setVisibility(View.VISIBLE);
                    findViewById(R.id.containerForceReconnectionMode).setVisibility(View.VISIBLE);
                    findViewById(R.id.containerWaitBluetoothSearch).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.spinnerAutoReconnectInterval).setVisibility(View.GONE);
                    findViewById(R.id.textViewUnmanageConnectionHint2).setVisibility(View.GONE);
                    findViewById(R.id.containerForceReconnectionMode).setVisibility(View.GONE);
                    findViewById(R.id.containerWaitBluetoothSearch).setVisibility(View.GONE);
                }
            }

        });

        Spinner spinnerAutoReconnectInterval = findViewById(R.id.spinnerAutoReconnectInterval);
        // The spinner lists every reconnect interval, and the preference is stored in
        // milliseconds. fromMillis converts the stored value to a list position for the spinner
        // selection.
        spinnerAutoReconnectInterval.setAdapter(new ArrayAdapter(this, R.layout.simple_list_item_1, ReconnectInterval.getAllIntervals(this, false)));
        int autoReconnectInterval = ReconnectInterval.fromMillis(this, userPreferences.getAutoReconnectInterval());
        // The selection is applied only when the position is within the adapter count. Otherwise
        // the spinner keeps its first entry. Passing false selects without animation.
        if (autoReconnectInterval < spinnerAutoReconnectInterval.getAdapter().getCount()) {
            spinnerAutoReconnectInterval.setSelection(autoReconnectInterval, false);
        }

        CheckBox checkBoxForceBluetoothRestart = findViewById(R.id.checkBoxForceBluetoothRestart);
        checkBoxForceBluetoothRestart.setChecked(userPreferences.isForceBluetoothRestart());
        CheckBox checkBoxForceReconnectionMode = findViewById(R.id.checkBoxForceReconnectionMode);
        checkBoxForceReconnectionMode.setChecked(userPreferences.isForceReconnectionMode());
        // Each warning or hint icon opens a cancelable notice dialog. The empty OK handlers do
        // nothing beyond letting the dialog close.
        findViewById(R.id.imageViewForceReconnectionModeWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.settings_force_reconnection_mode_hint))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });
        CheckBox checkBoxWaitBluetoothSearch = findViewById(R.id.checkBoxWaitBluetoothSearch);
        checkBoxWaitBluetoothSearch.setChecked(userPreferences.isWaitBluetoothSearch());
        findViewById(R.id.imageViewWaitBluetoothSearchHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.settings_wait_bluetooth_search_hint))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });
        CheckBox checkBoxBluetoothFastConnect = findViewById(R.id.checkBoxBluetoothFastConnect);
        checkBoxBluetoothFastConnect.setChecked(userPreferences.isFastBluetoothConnect());


        CheckBox checkBoxWaitMiFitConnection = findViewById(R.id.checkBoxWaitMiFitConnection);
        // Checked means the connection waits for Mi Fit, so the box is the inverse of
        // isSkipMiFitConnection.
        checkBoxWaitMiFitConnection.setChecked(!userPreferences.isSkipMiFitConnection());
        findViewById(R.id.imageViewWaitMiFitConnectionHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.settings_wait_mifit_connection_hint))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        CheckBox checkBoxBandBatterySaving = findViewById(R.id.checkBoxBandBatterySaving);
        // The battery saving box mirrors isIgnoreRequestConnectionPriority directly.
        checkBoxBandBatterySaving.setChecked(userPreferences.isIgnoreRequestConnectionPriority());
        findViewById(R.id.imageViewBandBatterySaving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.settings_band_battery_saving_mode_hint))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        CheckBox checkBoxBandBluetooth42 = findViewById(R.id.checkBoxBandBluetooth42);
        checkBoxBandBluetooth42.setChecked(userPreferences.isPhoneBluetooth42());
        findViewById(R.id.imageViewBluetooth42).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.settings_bluetooth42_hint))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });


        // Two separate preferences control turning Bluetooth on automatically, one for the app and
        // one for notifications, so each switch has its own row.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.textViewAutoEnableBluetoothApp), findViewById(R.id.switchAutoEnableBluetoothApp),
                userPreferences.isTurnOnBluetoothAutomaticallyApp());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.textViewAutoEnableBluetoothNotif), findViewById(R.id.switchAutoEnableBluetoothNotif),
                userPreferences.isTurnOnBluetoothAutomatically());

        // Options come from CallerNameField.getAllOptions. The selected item's getType() is stored
        // rather than its list position, and the current value is read back through
        // getCallerNameField.
        DialogHelper.getInstance().bindListChoiceDefault(this,
                findViewById(R.id.relativeCallerNameField),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getCallerNameField();
                    }
                },
                CallerNameField.getAllOptions(getApplicationContext()),
                findViewById(R.id.textViewCallerNameFieldValue),
                new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem item) {
                        UserPreferences.getInstance(getApplicationContext()).setCallerNameField(item.getType());
                    }
                });

        // The stored export format is the label index, so 0 means XLSX and 1 means CSV.
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeExportDataFileFormat),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getDataExportFileFormat();
                    }
                },
                new String[]{"XLSX", "CSV"},
                findViewById(R.id.textViewExpFileFormatValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setDataExportFileFormat(index);
                    }
                });


        // Mi Fit autostart
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeMiFitAutostart), findViewById(R.id.switchMiFitAutostart),
                userPreferences.isMiFitAutoStart(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The overlay permission is checked only when autostart is switched on.
                        // Switching it off stores the change with no check.
                        if (isChecked) {
                            AppUtils.checkOverlayPermission(SettingsActivity.this, true);
                        }
                    }
                });

        // Checked once when the views are bound. Installing or removing Mi Fit while the screen is
        // open does not update this row.
        boolean mifitInstalled = CompanionAppHelper.isMiFitInstalled(getApplicationContext());

        // The autostart row, its line and the wait-for-Mi-Fit container are hidden if either the
        // visibility flag is off or Mi Fit is not installed.
        if (!userPreferences.isVisible() || !mifitInstalled) {
            findViewById(R.id.relativeMiFitAutostart).setVisibility(View.GONE);
            findViewById(R.id.lineMiFitAutostart).setVisibility(View.GONE);

            findViewById(R.id.containerWaitMiFitConnection).setVisibility(View.GONE);
        }

        if (!userPreferences.isVisible()) {
            findViewById(R.id.relativeNotificationHideButton).setVisibility(View.GONE);
            findViewById(R.id.containerBluetooth42).setVisibility(View.GONE);
        } else {
            // The Bluetooth 4.2 option stays visible only if three things hold: the band supports
            // it, the API level is 21 or higher, and checkLeSupport(…, true) returns false.
            if (!userPreferences.supportsBluetooth42Option() || Build.VERSION.SDK_INT <= 20) {
                findViewById(R.id.containerBluetooth42).setVisibility(View.GONE);
            } else if (BleScanner.getInstance().checkLeSupport(getApplicationContext(), true)) {
                findViewById(R.id.containerBluetooth42).setVisibility(View.GONE);
            }
        }

        // The battery saving container is kept only for bands that are workout capable or Bip
        // compatible.
        if (!userPreferences.isWorkoutCapable() && !userPreferences.isBipCompatibleBand())
            findViewById(R.id.containerBandBatterySaving).setVisibility(View.GONE);


    }


    public final void updateBandInfo() {
        // The identifier row shows the model code and its display name joined by " - ". The
        // firmware row shows String.valueOf(getName()), so a null name appears as the text "null".
        DeviceModel deviceModel = DeviceModel.detectDevice(UserPreferences.getInstance(this.getApplicationContext()));
        ((TextView) findViewById(R.id.textViewBandIdentifierValue)).setText(deviceModel.getCode() +
                " - " + DeviceModel.getDisplayName(deviceModel));
        ((TextView) findViewById(R.id.textViewFirmwareVersionValue)).setText(String.valueOf(UserPreferences.getInstance(this.getApplicationContext()).getName()));
    }

    public final void setupHomeSettings() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        String[] sampleHomeValues = new String[4];
        try {
            sampleHomeValues[0] = getResources().getStringArray(R.array.sleep_parser_level)[0];
        } catch (Exception ex) {
            sampleHomeValues[0] = "Default";
        }
        sampleHomeValues[1] = getString(R.string.settings_home_theme) + " 1";
        sampleHomeValues[2] = getString(R.string.settings_home_theme) + " 2";
        sampleHomeValues[3] = getString(R.string.settings_home_theme) + " 3";

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeHomeTheme), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getHomeThemeIndex(SettingsActivity.this);
                    }
                },
                sampleHomeValues,
                findViewById(R.id.textViewHomeThemeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        AnalyticsHelper.setAnalyticsEvent(getApplicationContext(),
                                AnalyticsHelper.homeThemeEvent(),
                                String.valueOf(SettingsActivity.getHomeThemeIndex(SettingsActivity.this)));
                        SettingsActivity.setHomeThemeIndex(SettingsActivity.this, index);
                        SettingsActivity.setNeedHomeRefresh(SettingsActivity.this, true);
                    }
                });

        findViewById(R.id.relativeHomeReorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<TitledItem> allItems = HomeAdapter.buildTabs(SettingsActivity.this);
                Intent intent = new Intent(SettingsActivity.this, HomeReorderActivity.class);
                intent.putExtra("title", getString(R.string.home_reorder));
                intent.putExtra("dataList", allItems);
                startActivityForResult(intent, 10108);
            }
        });

        final String[] heartModeItems = new String[]{
                getString(R.string.notification_heart_mode_measure),
                getString(R.string.notification_heart_mode_toggle_monitor),
                getString(R.string.notification_heart_mode_toggle_continuous_monitor)};
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeHomeHeartMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getHomeHeartModeIndex(SettingsActivity.this);
                    }
                },
                heartModeItems,
                findViewById(R.id.textViewHomeHeartModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setHomeHeartModeIndex(SettingsActivity.this, index);
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeEnableHomeStepsReset),
                findViewById(R.id.switchEnableHomeStepsReset),
                userPreferences.isHomeStepsResetEnabled());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeDisableHomeMotivational),
                findViewById(R.id.switchDisableHomeMotivational),
                !userPreferences.isHomeMotivationalEnabled());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeHomeLastWeekAvg),
                findViewById(R.id.switchHomeLastWeekAvg),
                userPreferences.isHomeLastWeekAvg());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeHomeCaloriesTotal),
                findViewById(R.id.switchHomeCaloriesTotal),
                !userPreferences.isHomeCaloriesTotalHidden());
    }

    public final void updateAutoBackupDetails() {
        boolean isAutoBackupEnabled = ((CompoundButton) findViewById(R.id.switchAutoBackup)).isChecked();

        if (!isAutoBackupEnabled) {
            findViewById(R.id.containerAutoBackupDetails).setVisibility(View.GONE);
        } else {
            findViewById(R.id.containerAutoBackupDetails).setVisibility(View.VISIBLE);

            TextView textViewImportAutoLastDateTime = (TextView) findViewById(R.id.textViewImportAutoLastDateTime);

            Bundle dataBundle = ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri,
                    "2cba72d1-de54-4b6c-b89c-5e8b9296ed05", null, null);
            long lastSyncTimestamp = 0;
            if (dataBundle != null) {
                lastSyncTimestamp = dataBundle.getLong("data");
            }

            if (lastSyncTimestamp == 0) {
                textViewImportAutoLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + getString(R.string.setting_import_backup_auto_none));
            } else {
                textViewImportAutoLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + AppUtils.formatTimestampDate(lastSyncTimestamp));
            }
        }
    }

    public final void updateGDriveBackupStatus() {
        TextView textViewImportGDriveLastDateTime = (TextView) findViewById(R.id.textViewImportGDriveLastDateTime);
        Bundle dataBundle = ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "89ab1787-2361-498a-90ed-73fdb2daac28", null, null);
        long lastSyncTimestamp = 0;
        if (dataBundle != null) {
            lastSyncTimestamp = dataBundle.getLong("data");
        }
        if (lastSyncTimestamp == 0) {
            textViewImportGDriveLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + getString(R.string.setting_import_backup_auto_none));
        } else {
            textViewImportGDriveLastDateTime.setText(getString(R.string.setting_import_backup_auto_last_data) + " " + AppUtils.formatTimestampDate(lastSyncTimestamp));
        }

        CompoundButton backupGDriveSwitch = (CompoundButton) findViewById(R.id.switchBackupGDrive);
        findViewById(R.id.containerBackupGDriveLastSyncDate).setVisibility(backupGDriveSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    public final void setupNotificationSettings() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationTheme), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getNotificationTheme();
                    }
                },
                getResources().getStringArray(R.array.notification_theme_array),
                findViewById(R.id.textViewNotificationThemeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setNotificationTheme(index);
                    }
                });

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationBackground), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getNotificationBackground();
                    }
                },
                getResources().getStringArray(R.array.notification_background_array),
                findViewById(R.id.textViewNotificationBackgroundValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setNotificationBackground(index);
                        SettingsActivity.onNotificationBackgroundChanged(SettingsActivity.this);
                    }
                });

        updateNotificationBackgroundVisibility();

        CompoundButton checkBoxNotificationBackgroundCustomROM = (CompoundButton) findViewById(R.id.checkBoxNotificationBackgroundCustomROM);
        checkBoxNotificationBackgroundCustomROM.setChecked(userPreferences.isNotificationBackgroundCustomROM());
        checkBoxNotificationBackgroundCustomROM.setVisibility(View.GONE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && AppUtils.isXiaomiMiui()) {
            checkBoxNotificationBackgroundCustomROM.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.notificationBackgroundColor).setOnClickListener(notificationColorListener);
        updateNotificationBackgroundPreview();

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationSmallMode),
                findViewById(R.id.switchNotificationSmallMode),
                userPreferences.isNotificationSmallMode());

        SeekBar seekBarNotificationPaddingStart = findViewById(R.id.seekBarNotificationPaddingStart);
        seekBarNotificationPaddingStart.setProgress(userPreferences.getNotificationPaddingStart());
        seekBarNotificationPaddingStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(SettingsActivity.this, String.valueOf(seekBar.getProgress()), Toast.LENGTH_SHORT).show();
            }
        });

        SeekBar seekBarNotificationPaddingTop = findViewById(R.id.seekBarNotificationPaddingTop);
        seekBarNotificationPaddingTop.setProgress(userPreferences.getNotificationPaddingTop());
        seekBarNotificationPaddingTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(SettingsActivity.this, String.valueOf(seekBar.getProgress()), Toast.LENGTH_SHORT).show();
            }
        });

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationRTL),
                findViewById(R.id.switchNotificationRTL),
                userPreferences.isNotificationRTL());

        if (userPreferences.isWeatherSupported())
            DialogHelper.getInstance().bindBooleanSwitchSimple(
                    findViewById(R.id.relativeNotificationHideWeather),
                    findViewById(R.id.switchNotificationHideWeather),
                    userPreferences.isNotificationHideWeather());
        else
            findViewById(R.id.relativeNotificationHideWeather).setVisibility(View.GONE);

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideBattery),
                findViewById(R.id.switchNotificationHideBattery),
                userPreferences.isNotificationHideBattery());

        findViewById(R.id.relativeTilesHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webIntent = new Intent(SettingsActivity.this, WebBrowserActivity.class);
                webIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                webIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                webIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + AppUtils.decodeBase64String(""));
                startActivity(webIntent);
            }
        });

        if (Build.VERSION.SDK_INT < 24)
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTilesHint), View.GONE);

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideMode),
                findViewById(R.id.switchNotificationHideMode),
                userPreferences.isNotificationHideMode());

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeNotificationHideHeart),
                findViewById(R.id.switchNotificationHideHeart),
                userPreferences.isNotificationHideHeart(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        SettingsActivity.onNotificationHideHeartChanged(SettingsActivity.this);
                    }
                });
        updateNotificationHeartModeVisibility();

        String[] items = new String[]{
                getString(R.string.settings_miband2_display_steps),
                getString(R.string.settings_miband2_display_distance)
        };
        notificationStepsMode = userPreferences.getNotificationStepsMode();
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationStepsMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getStepsModeIndex(SettingsActivity.this);
                    }
                },
                items,
                findViewById(R.id.textViewNotificationStepsModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setStepsModeIndex(SettingsActivity.this, index);
                    }
                });

        final String[] heartModeItems = new String[]{
                getString(R.string.notification_heart_mode_measure),
                getString(R.string.notification_heart_mode_toggle_monitor),
                getString(R.string.notification_heart_mode_toggle_continuous_monitor)};
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeNotificationHeartMode), new IntGetter() {
                    @Override
                    public int compute() {
                        return SettingsActivity.getHeartModeIndex(SettingsActivity.this);
                    }
                },
                heartModeItems,
                findViewById(R.id.textViewNotificationHeartModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setHeartModeIndex(SettingsActivity.this, index);
                    }
                });

        if (!userPreferences.hasHeartMonitor()) {
            findViewById(R.id.relativeNotificationHideHeart).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationHeartMode).setVisibility(View.GONE);
            findViewById(R.id.relativeHomeHeartMode).setVisibility(View.GONE);
        }

        if (!userPreferences.isButtonSupported()) {
            findViewById(R.id.relativeNotificationHideButton).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationHideBTReconnect).setVisibility(View.GONE);
        }

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideButton),
                findViewById(R.id.switchNotificationHideButton),
                userPreferences.isNotificationHideButton());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationHideBTReconnect),
                findViewById(R.id.switchNotificationHideBTReconnection),
                !userPreferences.isNotificationBTReconnectionShown());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationBtnProfiles),
                findViewById(R.id.switchNotificationBtnProfiles),
                userPreferences.isNotificationButtonProfiles());

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeNotificationShowAlways),
                findViewById(R.id.switchNotificationShowAlways),
                userPreferences.isNotificationShowAlways());

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeStandardNotification),
                findViewById(R.id.switchStandardNotification),
                userPreferences.isStandardNotification(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        SettingsActivity.onStandardNotificationChanged(SettingsActivity.this);
                    }
                });

        updateNotificationViews();
    }

    public final void updateNotificationBackgroundPreview() {
        ImageView preview = (ImageView) findViewById(R.id.notificationBackgroundColor);
        //Change background color for imageview including transparency
        preview.setBackgroundColor(Color.TRANSPARENT);
        float[] hsv = new float[]{0, 0, 1};
        Paint paint = new Paint();
        Color.colorToHSV(UserPreferences.getInstance(getApplicationContext()).getNotificationBackgroundColorCustom(), hsv);
        paint.setColor(Color.HSVToColor(hsv));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(SettingsActivity.this, 50), AppUtils.dpToPx(SettingsActivity.this, 50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 23), paint);

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(SettingsActivity.this, R.color.primaryTextHighContrastColor));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 23), paint);

        preview.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public final void updateColorLedPreview() {
        ImageView preview = (ImageView) findViewById(R.id.colorLEDPreview);
        //Change background color for imageview including transparency
        preview.setBackgroundColor(Color.TRANSPARENT);
        float[] hsv = new float[]{0, 0, 1};
        Paint paint = new Paint();
        Color.colorToHSV(UserPreferences.getInstance(getApplicationContext()).getLedColor(), hsv);
        paint.setColor(Color.HSVToColor(hsv));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(SettingsActivity.this, 50), AppUtils.dpToPx(SettingsActivity.this, 50), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), AppUtils.dpToPx(SettingsActivity.this, 25), paint);
        preview.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }
/*
 * Builds the interface section of a settings screen, binding each row and switch to a value from
 * the shared UserPreferences singleton and reacting to changes. setupUiSettings does all of the
 * wiring in one pass. It reads the stored state once to set the initial checks, choice labels and
 * highlights, then attaches listeners and dialogs that write changes back through static helpers
 * and mark the settings as changed. The smaller update methods each read a switch's current
 * checked state and show, hide or recolour the views that depend on it. They can be called again
 * after a toggle to bring the screen back in line.
 */
/**
 * Activity holding the per-screen state used by the binding code; it also serves as a
 * ContextProvider, which the shortcut-restore handler relies on through getContext.
 */
    public boolean dialogShown;
    public int selectedPosition;
    public int themeIndex;
    public int colorThemeIndex;
    public int launcherThemeIndex;
    public boolean restartPending = false;

    /**
     * Must run after the layout holding all these view ids is set, because every findViewById
     * result is used without a null check; each row is bound once, in order, and its listeners
     * later write back into preferences.
     */
    public final void setupUiSettings() {
        // This instance only supplies the initial states here; callbacks that run later fetch the
        // singleton again through getInstance.
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        // The switch starts from the stored simple-UI flag, and the listener only reacts when the
        // user turns it on.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeSimpleUIMode),
                findViewById(com.mc.mibandlite1.R.id.switchSimpleUIMode), instance.isSimpleUIMode(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Turning the switch off shows nothing, and no change flag is set in either
                // direction.
                if (isChecked) {
                    // Notice dialog whose two buttons only close it; the switch keeps whatever
                    // state the user gave it.
                    new AlertDialog.Builder(SettingsActivity.this,
                            com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                            .setMessage(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.simple_ui_mode_hint))
                            .setTitle(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.notice_alert_title))
                            .setPositiveButton(SettingsActivity.this.getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).setNegativeButton(SettingsActivity.this.getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
                }
            }
        });
        // The highlight is applied only from the stored value at setup time, so toggling the
        // switch afterwards does not repaint this row.
        if (instance.isSimpleUIMode()) {
            findViewById(com.mc.mibandlite1.R.id.relativeSimpleUIMode)
                    .setBackgroundColor(ContextCompat.getColor(this, com.mc.mibandlite1.R.color.heartBg));
        }
        // The array position is the theme index the getter returns and the callback receives, so
        // the order of entries must match what getAppTheme and setAppTheme expect.
        String[] uiLayoutOptions = new String[3];
        // Only the first entry comes from resources; if that lookup throws, the later assignments
        // are skipped and those entries stay null.
        try {
            uiLayoutOptions[0] = getString(com.mc.mibandlite1.R.string.caller_name_field_default);
            uiLayoutOptions[1] = "V9 (Tab)";
            uiLayoutOptions[2] = "V11 (old Workouts - Apps - Tools tabs)";
        } catch (Exception e) {}
        // The current choice comes from getAppTheme through the getter, its label is shown in the
        // value text view, and a new pick arrives in onValue.
        DialogHelper.getInstance().bindChoice(this, findViewById(com.mc.mibandlite1.R.id.relativeAppTheme), new IntGetter() {
            @Override
            public int compute() {
                return SettingsActivity.getAppTheme(SettingsActivity.this);
            }
        }, uiLayoutOptions, findViewById(com.mc.mibandlite1.R.id.textViewAppThemeValue), new IndexCallback() {
            @Override
            public void onValue(int value) {
                // The index is stored first, then the change flag is raised, then the stored value
                // is mirrored into PropertyStore.
                SettingsActivity.setAppTheme(SettingsActivity.this, value);
                SettingsActivity.setNeedThemeRefresh(SettingsActivity.this, true);
                // The mirrored value is read back through getAppTheme rather than taken from the
                // argument, and it is written as a decimal string, so index 2 becomes "2".
                PropertyStore.set(SettingsActivity.this.getApplicationContext(), PropertyStore.appThemeKey(),
                        String.valueOf(SettingsActivity.getAppTheme(SettingsActivity.this)));
            }
        });
        // Index order here is first widget theme, second widget theme, then auto at 2.
        String[] appColorThemes = new String[3];
        try {
            // Each entry is looked up separately, so the array must hold at least two items for
            // both reads to succeed.
            appColorThemes[0] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[0];
            appColorThemes[1] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[1];
        } catch (Exception e) {
            appColorThemes[0] = "Light";
            appColorThemes[1] = "Dark";
        }
        // Set outside the try, so the auto label is present at index 2 whether or not the fallback
        // was used.
        appColorThemes[2] = getString(com.mc.mibandlite1.R.string.app_theme_auto);
        DialogHelper.getInstance().bindChoice(this, findViewById(com.mc.mibandlite1.R.id.relativeAppColorTheme), new IntGetter() {
            @Override
            public int compute() {
                return SettingsActivity.getAppColorTheme(SettingsActivity.this);
            }
        }, appColorThemes, findViewById(com.mc.mibandlite1.R.id.textViewAppColorThemeValue), new IndexCallback() {
            @Override
            public void onValue(int value) {
                // The stored color theme is updated and the change flag is raised, but nothing is
                // written to PropertyStore as the app theme callback does.
                SettingsActivity.setAppColorTheme(SettingsActivity.this, value);
                SettingsActivity.setNeedThemeRefresh(SettingsActivity.this, true);
            }
        });
        // This row puts auto first, so the same widget-theme labels sit one index higher than in
        // the app color theme row. For example, index 0 means auto here but the first widget theme
        // above.
        String[] launcherColorThemes = new String[3];
        launcherColorThemes[0] = getString(com.mc.mibandlite1.R.string.app_theme_auto);
        try {
            launcherColorThemes[1] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[0];
            launcherColorThemes[2] = getResources().getStringArray(com.mc.mibandlite1.R.array.widget_themes_array)[1];
        } catch (Exception e) {
            launcherColorThemes[1] = "Light";
            launcherColorThemes[2] = "Dark";
        }
        DialogHelper.getInstance().bindChoice(this, findViewById(com.mc.mibandlite1.R.id.relativeLauncherColorTheme), new IntGetter() {
            @Override
            public int compute() {
                return SettingsActivity.getLauncherColorTheme(SettingsActivity.this);
            }
        }, launcherColorThemes, findViewById(com.mc.mibandlite1.R.id.textViewLauncherColorThemeValue), new IndexCallback() {
            @Override
            public void onValue(int value) {
                // Only the launcher theme is stored; no change flag is raised for this row.
                SettingsActivity.setLauncherColorTheme(SettingsActivity.this, value);
            }
        });
        // Notify-lite switch; on enable it asks for confirmation with a single button that only
        // dismisses.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeNotifyLite),
                findViewById(com.mc.mibandlite1.R.id.switchNotifyLite), instance.isNotifyLiteMode(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    new AlertDialog.Builder(SettingsActivity.this,
                            com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                            .setTitle(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.are_you_sure))
                            .setMessage(SettingsActivity.this.getString(com.mc.mibandlite1.R.string.hint_notify_lite_mode_hint))
                            .setPositiveButton(SettingsActivity.this.getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
                }
                // Outside the if, so the change flag is raised both when the switch is turned on
                // and when it is turned off.
                SettingsActivity.setNeedThemeRefresh(SettingsActivity.this, true);
            }
        });
        // Highlight taken from the stored flag at setup only, as with the simple-UI row.
        if (instance.isNotifyLiteMode()) {
            findViewById(com.mc.mibandlite1.R.id.relativeNotifyLite)
                    .setBackgroundColor(ContextCompat.getColor(this, com.mc.mibandlite1.R.color.heartBg));
        }
        // The stored state is set before a listener is attached, so this initial setChecked does
        // not trigger refreshAutoRefreshWidget.
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoRefreshWidget);
        button.setChecked(instance.isAutoRefreshWidget());
        // Every later toggle goes through refreshAutoRefreshWidget, in either direction.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SettingsActivity.refreshAutoRefreshWidget(SettingsActivity.this);
            }
        });
        // Tapping the row opens a number dialog for the refresh period, prefilled with the period
        // currently stored.
        findViewById(com.mc.mibandlite1.R.id.relativeAutoUpdateWidget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper helper = DialogHelper.getInstance();
                Activity activity = SettingsActivity.this;
                helper.showIntInputDialog(activity, activity.getString(com.mc.mibandlite1.R.string.setting_auto_refresh_widget),
                        SettingsActivity.this.getString(com.mc.mibandlite1.R.string.setting_auto_refresh_widget_period),
                        UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).getAutoRefreshWidgetPeriod(), new IndexCallback() {
                    @Override
                    public void onValue(int value) {
                        // The new period is saved before the switch is turned on. Because the
                        // switch only fires its listener when its state changes,
                        // refreshAutoRefreshWidget runs from here only if the switch was off.
                        UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).setAutoRefreshWidgetPeriod(value);
                        ((CompoundButton) SettingsActivity.this.findViewById(com.mc.mibandlite1.R.id.switchAutoRefreshWidget))
                                .setChecked(true);
                    }
                });
            }
        });
        // Called after the switch's checked state has been set above, so the period text starts
        // out matching it.
        updateAutoRefreshWidgetValue();
        // Plain switch with no listener of its own; what it changes is left to
        // DialogHelper.bindSwitch.
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeHighlightWeekendDays),
                findViewById(com.mc.mibandlite1.R.id.switchHighlightWeekendDays), instance.isHighlightWeekendDays());
        // Read once for the field; the click handler below asks getWeekendDays for the current
        // value instead of using this snapshot.
        weekendDays = instance.getWeekendDays();
        ((TextView) findViewById(com.mc.mibandlite1.R.id.textViewWeekendDaysValue))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper helper = DialogHelper.getInstance();
                SettingsActivity activity = SettingsActivity.this;
                // The dialog opens with the current weekend days and returns the user's selection
                // as a string.
                helper.showDaysDialog(activity, SettingsActivity.getWeekendDays(activity), new ValueCallback2<String>() {
                    @Override
                    public void accept(String days) {
                        // The selection is stored first and the display refreshed after, so the
                        // refresh sees the new value.
                        SettingsActivity.setWeekendDays(SettingsActivity.this, days);
                        SettingsActivity.refreshWeekendDays(SettingsActivity.this);
                    }
                });
            }
        });
        // Fills the weekend-days text once at setup; later changes go through refreshWeekendDays.
        updateWeekendDaysText();
        // The home tab switch has no extra handler, unlike most of the tab switches that follow.
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabHome),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabHome), instance.isDisableTabHome());
        // Each tab switch with a listener calls onDisableTabChecked only when it is turned on;
        // turning a tab back on, by switching this off, triggers nothing extra.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabSteps),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabSteps), instance.isDisableTabSteps(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The button is passed on so onDisableTabChecked knows which switch fired.
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabSleep),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabSleep), instance.isDisableTabSleep(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabHeart),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabHeart), instance.isDisableTabHeart(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabWorkouts),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabWorkouts), instance.isDisableTabWorkouts(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabCalories),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabCalories), instance.isDisableTabCalories(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabWeight),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabWeight), instance.isDisableTabWeight(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        // The activity-score tab is bound without a listener, so checking it never reaches
        // onDisableTabChecked.
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabActivityScore),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabActivityScore), instance.isDisableTabActivityScore());
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabStress),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabStress), instance.isDisableTabStress(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabSpo2),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabSpo2), instance.isDisableTabSpo2(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        // The app, maps, assistant and call tab switches, and the tools switch further down, are
        // plain bindings with no listener.
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabApp),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabApp), instance.isDisableTabApp());
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabMaps),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabMaps), instance.isDisableTabMaps());
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabAssistant),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabAssistant), instance.isDisableTabAssistant());
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabCall),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabCall), instance.isDisableTabCall());
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabReminders),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabReminders), instance.isDisableTabReminders(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabButton),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabButton), instance.isDisableTabButton(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabWatchfaces),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabWatchfaces), instance.isDisableTabWatchfaces(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabTools),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabTools), instance.isDisableTabTools());
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(com.mc.mibandlite1.R.id.relativeDisableTabAlarms),
                findViewById(com.mc.mibandlite1.R.id.switchDisableTabAlarms), instance.isDisableTabAlarms(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    SettingsActivity.onDisableTabChecked(SettingsActivity.this, button);
                }
            }
        });
        // The shop, bottom-bar, version-badge and snackbar rows are plain bindings without
        // listeners.
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableShop),
                findViewById(com.mc.mibandlite1.R.id.switchDisableShop), instance.isDisableShop());
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableUIBottomBar),
                findViewById(com.mc.mibandlite1.R.id.switchDisableUIBottomBar), instance.isDisableUIBottomBar());
        // The switch shows the inverse of the stored flag, so it is on when the badge is not
        // disabled. For example, isDisableAppVersionBadge true gives an unchecked switch.
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeBetaAppVersionBadge),
                findViewById(com.mc.mibandlite1.R.id.switchAppVersionBadge), !instance.isDisableAppVersionBadge());
        DialogHelper.getInstance().bindSwitch(findViewById(com.mc.mibandlite1.R.id.relativeDisableSnackbar),
                findViewById(com.mc.mibandlite1.R.id.switchDisableSnackbar), instance.isDisableSnackbar());
        // A single tap restores the fixed list of thirteen shortcut ids in order, then confirms
        // with a toast.
        findViewById(com.mc.mibandlite1.R.id.relativeRestoreShortcutsLite)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restore each of the built-in shortcuts by its id
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "657f3009-be48-4b42-b7b6-028669d61b9f");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "eb8e2365-4296-41eb-9e7f-92cc6095bcc0");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "6f3c7359-df4e-4291-a910-43c932fa910b");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "b1b24f47-1905-4ea8-9459-4346e0af9711");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "3c864cab-9952-4fdc-a801-e9c5a784592f");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "c81918c2-dc92-4207-9d40-0a59faf8b373");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "e7be7d26-df80-4b32-856b-5e50e92d419f");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "c856bf14-0cb9-475d-93e4-4985b72d329e");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "268520a1-6c3a-40aa-b76e-cbfbe70f466a");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "83836b9c-e9a1-46b0-8d84-02f1df96bcf0");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "629451e0-8274-4fad-a829-b290b4abaada");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "b4fe681d-20eb-4314-9a95-8fb05bf4dd81");
                PrefsStore.getInstance().removeKey(SettingsActivity.this.getContext(), "a891aacc-30e6-490f-bd73-709a21a168ee");
                // Shown only after every restore call has returned.
                Toast.makeText(SettingsActivity.this.getContext(), com.mc.mibandlite1.R.string.done, Toast.LENGTH_SHORT).show();
                // Raises the change flag so the restored shortcuts count as a settings change.
                SettingsActivity.setNeedThemeRefresh(SettingsActivity.this, true);
            }
        });
    }

    /**
     * Shows a short toast with the "disable also home" text; the button argument is not read.
     */
    public final void showDisableAlsoHomeHint(CompoundButton button) {
        Toast.makeText(this, getString(com.mc.mibandlite1.R.string.settings_disable_also_home), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the day-sync container only while its switch is checked; GONE also removes the space
     * it would take in the layout.
     */
    public final void updateAutoSyncDayVisibility() {
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoSyncDataMiBandDay);
        findViewById(com.mc.mibandlite1.R.id.containerAutoSyncDataMiBandDay).setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rule as the day variant, keyed to the morning switch and container.
     */
    public final void updateAutoSyncMorningVisibility() {
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoSyncDataMiBandMorning);
        findViewById(com.mc.mibandlite1.R.id.containerAutoSyncDataMiBandMorning)
                .setVisibility(button.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the refresh period with its unit only while the auto-refresh switch is checked. For
     * example, a stored period of 30 shows "30 " followed by the unit string.
     */
    public final void updateAutoRefreshWidgetValue() {
        if (((CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchAutoRefreshWidget)).isChecked()) {
            // The text view is made visible before its text is set, since an earlier call may have
            // hidden it.
            findViewById(com.mc.mibandlite1.R.id.textViewAutoRefreshWidgetValue).setVisibility(View.VISIBLE);
            ((TextView) findViewById(com.mc.mibandlite1.R.id.textViewAutoRefreshWidgetValue))
                    .setText(UserPreferences.getInstance(getApplicationContext()).getAutoRefreshWidgetPeriod() + " "
                    + getString(com.mc.mibandlite1.R.string.setting_auto_refresh_widget_period));
        } else {
            // When the switch is off, the view is hidden and its old text is left as it was.
            findViewById(com.mc.mibandlite1.R.id.textViewAutoRefreshWidgetValue).setVisibility(View.GONE);
        }
    }

    /**
     * Flags the foreground-service row with a visible warning and highlight colour, or clears
     * both, depending on the switch and the API level.
     */
    public final void updateForegroundServiceWarning() {
        CompoundButton button = (CompoundButton) findViewById(com.mc.mibandlite1.R.id.switchForegroundService);
        View view = findViewById(com.mc.mibandlite1.R.id.relativeForegroundService);
        View warningView = findViewById(com.mc.mibandlite1.R.id.textViewForegroundWarning);
        // From Android O on, running without the foreground service is flagged
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !button.isChecked()) {
            // Both the warning and the highlight depend only on the switch being off on API 26 or
            // higher; on lower API levels the else branch always runs.
            warningView.setVisibility(View.VISIBLE);
            view.setBackgroundColor(ContextCompat.getColor(this, com.mc.mibandlite1.R.color.heartBg));
        } else {
            // The else branch hides the warning and resets the background explicitly, so a repeat
            // call after the switch is turned on clears an earlier highlight.
            warningView.setVisibility(View.GONE);
            view.setBackgroundColor(ContextCompat.getColor(this, com.mc.mibandlite1.R.color.background));
        }
    }
/*
 * Handles the results of activities launched from the settings screen and refreshes several
 * settings rows from UserPreferences. Depending on the request code, a result imports settings or
 * data, passes a Drive backup result on, saves home item visibility, stores a backup folder with
 * persistent access, or imports a TCX file on a worker thread. The public fields hold screen state
 * that the handlers and view updaters read, such as fullRestore, forceInstalledMode and
 * alertDialog.
 */





    /**
     * Chooses a branch by request code. Only 10012 checks data for null without looking at
     * resultCode, while most other branches require RESULT_OK first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == 10012 && data != null) {
            Uri uri = data.getData();
            if (uri == null) return;
            importSettings(uri, false);
        } else if (requestCode == 10071 && resultCode == Activity.RESULT_OK) {
            importDataFromIntent(data);
        } else if (requestCode == 10049 && resultCode == Activity.RESULT_OK) {
            // A Handler on the main looper lets the helper post its follow-up work back to the UI
            // thread. fullRestore is passed through unchanged.
            DriveBackupHelper.handleSignInResult(this, data, driveBackupRequested, new Handler(Looper.getMainLooper()));
        } else if (requestCode == 10108) {
            if (resultCode == Activity.RESULT_OK) {
                UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());
                // The returned list of home items is saved as visibility settings and then written
                // out. autoSyncDayEnabled is set only after a successful result.
                ArrayList dataList = data.getParcelableArrayListExtra("dataList");
                HomeAdapter.saveVisibility(getApplicationContext(), myPrefs, dataList);
                myPrefs.savePreferences(getApplicationContext());
                needHomeRefresh = true;
            }
        } else if (requestCode == 10131) {
            if (resultCode == Activity.RESULT_OK) {
                // Tree URIs and persistable permissions need API 21, so older devices skip folder
                // setup entirely even on RESULT_OK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && data != null) {
                    Uri fileUri = data.getData();
                    if (fileUri == null) return;
                    DocumentHandle fileDocument = DocumentHandle.fromTreeUri(getApplicationContext(), fileUri);
                    grantUriPermission(getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Taking a persistable grant keeps read and write access to the folder after
                    // the app restarts. The folder URI is stored only after the grant is taken.
                    getContentResolver().takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    BackupStorage.saveFolderUri(getApplicationContext(), fileUri);

                    UserPreferences myPrefs = UserPreferences.getInstance(getContext());
                    myPrefs.setVersion931Fixed(true);


                    // Warn the user when the chosen folder already holds many files
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Listing a document tree goes through the content resolver and can be
                            // slow, so it runs off the UI thread. The hint appears only when the
                            // folder holds more than 20 entries.
                            if (fileDocument.listFiles().length > 20) {
                                final String msg = getString(R.string.settings_backup_folder_slow_hint);
                                // The dialog needs a live activity. If the screen is finishing or
                                // destroyed, the same text goes through AppUtils.sendMessage
                                // instead.
                                if (!isFinishing() && !SettingsActivity.this.isDestroyed()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogHelper.getInstance().showNotice(SettingsActivity.this, msg);
                                        }
                                    });
                                } else {
                                    AppUtils.sendMessage(getApplicationContext(), msg);
                                }
                            }
                        }
                    }).start();


                    deleteBackupData(true);
                }

            } else {
                ((CompoundButton) findViewById(R.id.switchAutoBackup)).setChecked(false);
            }
        } else if (requestCode == 10146) {
            if (resultCode == Activity.RESULT_OK) {
                // Returns before any UI work when the activity is going away, because the dialog
                // and the listener below touch views.
                if (isDestroyed() || isFinishing()) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && data != null) {
                    Uri fileUri = data.getData();
                    if (fileUri == null) return;
                    DocumentHandle.fromTreeUri(getApplicationContext(), fileUri);

                    grantUriPermission(getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    BackupStorage.saveFolderUri(getApplicationContext(), fileUri);
                }

                // The open dialog is dismissed before the listener runs. The listener is called
                // with a null view, so it must not use its argument.
                if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                importClickListener.onClick(null);
            }
        } else if (requestCode == 10054 && resultCode == Activity.RESULT_OK) {
            // The toast is shown on the UI thread before the import starts. The import itself runs
            // on a new thread, so the TCX parsing never blocks the screen.
            Toast.makeText(SettingsActivity.this, R.string.loading, Toast.LENGTH_LONG).show();
            final Uri uri = data.getData();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    TcxImporter tcxImporter = new TcxImporter();
                    tcxImporter.importTcxFile(SettingsActivity.this, uri);
                }
            });
            thread.start();

        }
        // Runs for every request code, handled or not, so the base class also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The stored period is in milliseconds and is shown in whole minutes by integer division. For
     * example, 900000 becomes 15 and 90000 becomes 1.
     */
    public final void updateAutoSyncPeriodText() {
        TextView textView = (TextView) findViewById(R.id.textViewAutoSyncGFitValue);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        textView.setText((userPreferences.getGfitAutoSyncPeriod() / 60000) + " " + getString(R.string.setting_auto_refresh_widget_period));
    }


    /**
     * The row turns heartBg when the forced mode disagrees with the install check: mode 1 while
     * the companion app is not found, or mode 2 while it is. Any other case, including mode 0,
     * uses the normal card color.
     */
    public final void updateMiFitForceViews() {
        if (forceInstalledMode == 1 && !CompanionAppHelper.checkMiFitInstalled(getApplicationContext(), true)) {
            findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.heartBg));
        } else if (forceInstalledMode == 2 && CompanionAppHelper.checkMiFitInstalled(getApplicationContext(), true)) {
            findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.heartBg));
        } else {
            findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.backgroundCardColor));
        }

        // Both force checkboxes are shown only when the mode is not 2 and
        // CompanionAppHelper.isMiFitInstalled is true. Otherwise both are hidden.
        if (forceInstalledMode != 2 && CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {

            // The MiFit checkbox needs the StringTable.fontFamilyName package to be enabled and
            // the StringTable.fontStyleName version code to be at least 32099.
            if (AppUtils.isPackageEnabled(getApplicationContext(), StringTable.fontFamilyName) && AppUtils.getAppVersionCode(getApplicationContext(), StringTable.fontStyleName) >= 32099) {
                findViewById(R.id.checkBoxMiFitForce).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.checkBoxMiFitForce).setVisibility(View.GONE);
            }

            // The wearable checkbox needs AppConstants.isFlagOn, a version code of at least 10150
            // and the enabled package. A version code of 10150 itself qualifies.
            if (AppConstants.isFlagOn() && AppUtils.getAppVersionCode(getApplicationContext(), StringTable.fontStyleName) >= 10150 && AppUtils.isPackageEnabled(getApplicationContext(), StringTable.fontFamilyName)) {
                findViewById(R.id.checkBoxXiaomiWearableForce).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.checkBoxXiaomiWearableForce).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.checkBoxMiFitForce).setVisibility(View.GONE);
            findViewById(R.id.checkBoxXiaomiWearableForce).setVisibility(View.GONE);
        }
    }

    public final void updateNotificationBackgroundVisibility() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // Only the value 1 shows the color picker row. Every other value hides it.
        if (userPreferences.getNotificationBackgroundColor() == 1) {
            findViewById(R.id.notificationBackgroundColor).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.notificationBackgroundColor).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the switch's current checked state, not the stored preference, so it can be called
     * right after the switch is toggled.
     */
    public final void updateNotificationHeartModeVisibility() {
        CompoundButton switchNotificationHideHeart = ((CompoundButton) findViewById(R.id.switchNotificationHideHeart));
        boolean isNotificationHideHeartChecked = switchNotificationHideHeart.isChecked();

        View row = findViewById(R.id.relativeNotificationHeartMode);

        // The heart mode row is shown only while hiding the heart is off.
        if (isNotificationHideHeartChecked) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
        }
    }

    public final void updatePowerModeWarning() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        int powerMode = userPreferences.getPowerMode();
        TextView textViewPowerModeWarning = (TextView) findViewById(R.id.textViewPowerModeWarning);
        // The warning is hidden first so that no text from an earlier mode stays visible.
        textViewPowerModeWarning.setVisibility(View.GONE);

        // Power mode 1 shows the power saving hint and mode 10 shows the secure mode hint. Any
        // other value leaves the warning hidden.
        if (powerMode == 1) {
            textViewPowerModeWarning.setText(getString(R.string.power_mode_powersaving_hint));
            textViewPowerModeWarning.setVisibility(View.VISIBLE);
        } else if (powerMode == 10) {
            textViewPowerModeWarning.setText(getString(R.string.settings_secure_mode_hint2));
            textViewPowerModeWarning.setVisibility(View.VISIBLE);
        }

    }
/*
 * Builds the settings screen: it applies the stored locale, inflates the layout and wires a
 * toolbar and a tabbed view pager whose page set depends on lite mode. It reads theme and mode
 * values from UserPreferences and ProviderStore into public fields. It hides rows that do not
 * apply to the SDK level, lite mode or an N1 band. It then acts on launch extras that preselect a
 * tab, highlight a row, switch features on or trigger export/import. Tab switches that must wait
 * for the pager are posted to the UI thread, so they run after onCreate returns, in the order they
 * were queued.
 */
/**
 * Settings activity that also implements ActivityLauncher; all of its setup happens in onCreate.
 */
    /**
     * Set to true synchronously when the enableForegroundMode extra is present, before that
     * branch's delayed UI work runs.
     */
    public boolean foregroundEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are reset before any launch extra is examined, so each branch below starts
        // from false.
        needThemeRefresh = false;
        needHomeRefresh = false;
        exitRequested = false;

        // Keeps the soft keyboard hidden when the screen opens, even if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs before the layout is inflated and before every getString call below, so all of them
        // see the locale it applies.
        AppUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_settings);

        // A single toolbar colour is used for both the status bar and the toolbar background
        // further down.
        int titleColor;
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown in the action bar; getSupportActionBar is non-null here because
        // setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
        titleColor = ContextCompat.getColor(this, R.color.toolbarTab);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        appTheme = userPreferences.getAppTheme();
        themeSetting = AppUtils.getNightModeForTheme(getApplicationContext());
        launcherTheme = userPreferences.getLauncherTheme();
        theme = ProviderStore.getInstance().getTheme(getApplicationContext());
        themeText = ProviderStore.getInstance().getThemeText(getApplicationContext());
        // A stored value of 0 is fully transparent as an ARGB int, so light gray is used instead.
        if (themeText == 0)
            themeText = Color.LTGRAY;
        themeBackground = ProviderStore.getInstance().getThemeBackground(getApplicationContext());
        notificationHeartMode = userPreferences.getNotificationHeartMode();
        homeHeartMode = userPreferences.getHomeHeartMode();
        homeTheme = userPreferences.getHomeTheme();

        UiHelper.setStatusBarColor(getWindow(), titleColor);
        toolbar.setBackgroundColor(titleColor);

        // Lite mode drops the Home page, which shifts the later tabs. Lite is Basics 0, UI 1,
        // Notification 2, Advanced 3. Full is Basics 0, UI 1, Home 2, Notification 3, Advanced 4.
        // Every setCurrentItem call below depends on this layout.
        PageItem[] pages;
        if (ApplicationMC.isLiteMode()) {
            pages = new PageItem[]{
                    new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics),
                    new PageItem(getString(R.string.settings_ui), R.id.scrollViewUI),
                    new PageItem(getString(R.string.settings_notification), R.id.scrollViewNotification),
                    new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced)
            };
        } else {
            pages = new PageItem[]{
                    new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics),
                    new PageItem(getString(R.string.settings_ui), R.id.scrollViewUI),
                    new PageItem(getString(R.string.main_tab_home), R.id.scrollViewHome),
                    new PageItem(getString(R.string.settings_notification), R.id.scrollViewNotification),
                    new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced)
            };
        }

        final CustomViewPager viewPager = findViewById(com.karumi.dexter.R.id.container);
        // Setting the offscreen limit to the page count keeps every page attached, so views on
        // tabs that are not showing stay available to the findViewById calls below.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new SectionPagerAdapter(pages, false));

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The TabScroller runs one second later, after the tab strip has been laid out.
        tabLayout.postDelayed(new TabScroller(this, tabLayout), 1000L);

        // When isEnabled3 is false the colour row is hidden; the N1 block further down may hide it
        // again, which does no harm.
        if (!userPreferences.isEnabled3()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeColor), View.GONE);
        }

        if (userPreferences.isVisible()) {
            // Below API 21 the alternative call-answer row is hidden and the media answer method
            // is forced off, so the stored preference agrees with the hidden control.
            if (Build.VERSION.SDK_INT < 21) {
                findViewById(R.id.relativeCallAnswerAlternativeMethod).setVisibility(View.GONE);
                findViewById(R.id.separatorCallAnswerAlternativeMethod).setVisibility(View.GONE);
                userPreferences.setButtonAnswerCallMethodMedia(false);
            }
        } else {
            // When isVisible is false the whole button-mode section and the alternative
            // call-answer row are hidden whatever the SDK level.
            findViewById(R.id.separatorButtonMode).setVisibility(View.GONE);
            findViewById(R.id.relativeButtonMode).setVisibility(View.GONE);
            findViewById(R.id.relativeCallAnswerAlternativeMethod).setVisibility(View.GONE);
            findViewById(R.id.separatorCallAnswerAlternativeMethod).setVisibility(View.GONE);
        }

        // The launch mode is read from a string extra under a fixed key; only two fixed values are
        // acted on, and any other value or a missing extra does nothing.
        if (getIntent() != null) {
            if ("57ed8293-bfdf-4ccf-bb3f-c8b21593ea3c".equals(getIntent().getStringExtra("4436627f-408a-43f1-a12b-983c5b501c01"))) {
                // The first value overrides bluetoothFastConnect with 2 and sets autoSyncEnabled.
                // The tab change and the app-theme highlight are posted so that they run once the
                // pager is ready. Page 1 is the UI tab in both modes.
                appTheme = 2;
                needThemeRefresh = true;
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                        AppUtils.highlightView(SettingsActivity.this, R.id.relativeAppTheme);
                    }
                });
            } else if ("3f42508b-ff13-498d-8627-1cc99bc49bd7".equals(getIntent().getStringExtra("4436627f-408a-43f1-a12b-983c5b501c01"))) {
                // The second value selects the Notification tab directly, index 2 in lite mode and
                // 3 in full mode, and highlights the notification-bar row straight away without
                // posting.
                if (ApplicationMC.isLiteMode()) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(3);
                }
                AppUtils.highlightView(SettingsActivity.this, R.id.relativeNotifyAndroidBar);
            }
        }

        // The five setup calls run after the intent handling and before the lite and N1 hiding
        // blocks, so any row they show is still hidden by those blocks when it does not apply.
        initViews();

        setupUiSettings();

        setupHomeSettings();

        setupNotificationSettings();

        bindSettingsViews2();

        // Lite mode hides the rows for features that lite builds do not offer, including per-tab
        // disable switches, account deletion and the reset/upgrade buttons. Setting GONE on a row
        // that is already gone has no effect.
        if (ApplicationMC.isLiteMode()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeMiFitInstalledForce), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandMorning), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDeleteAccounts), View.GONE);

            findViewById(R.id.buttonButtonResetAppSettings).setVisibility(View.GONE);
            findViewById(R.id.buttonButtonResetAppFitness).setVisibility(View.GONE);
            findViewById(R.id.buttonButtonUpgradeDB).setVisibility(View.GONE);


            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotifyLite), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHighlightWeekendDays), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabHome), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabSteps), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabSleep), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabHeart), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabWorkouts), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabCalories), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabWeight), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabActivityScore), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabStress), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabSpo2), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableWorkoutSecureToggle), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableSnackbar), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationStepsMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideWeather), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideHeart), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSynGFit), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandData), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiFit), View.GONE);
        }

        // An N1 band hides a further set of rows. This is checked separately from lite mode, so
        // both sets are hidden when both conditions hold.
        if (userPreferences.isBandN1()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeColor), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeMiFitInstalledForce), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerAutoSyncDataMiBandDay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoSyncDataMiBandMorning), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerAutoSyncDataMiBandMorning), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeMAC), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSimpleUIMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotifyLite), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableUIBottomBar), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabTools), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabWatchfaces), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabAlarms), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabReminders), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabCall), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabAssistant), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabMaps), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabApp), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeDisableTabActivityScore), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeStandardNotification), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationSmallMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationTheme), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationBackground), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationPaddingTop), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationPaddingStart), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationRTL), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideBattery), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTilesHint), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideHeart), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHeartMode), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideWeather), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNotificationHideBTReconnect), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeUnmanageConnection), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeAutoEnableBluetoothAll), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeCallerNameField), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeCustomValues), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButtonMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeCallAnswerAlternativeMethod), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandData), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiBandLog), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeSyncMiFit), View.GONE);
        }

        // Each launch flag below is tested on its own, so one intent can trigger several actions.
        // When more than one posts a tab change, the one queued last wins, and the 400 ms delayed
        // change wins over all of them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.getBoolean("callExport")) {
                // The listeners are invoked with a null View, so they must not depend on the click
                // source.
                exportClickListener.onClick(null);
            }

            if (extras.getBoolean("callImport")) {
                importClickListener.onClick(null);
            }

            if (extras.getBoolean("callImportAutoBackup")) {
                restoreAutoBackup();
            }

            // Opens the Notification tab, index 2 in lite mode and 3 in full mode, after the pager
            // is ready.
            if (extras.getBoolean("f3463bef-cf86-4132-8957-ab8deff68793")) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ApplicationMC.isLiteMode()) {
                            viewPager.setCurrentItem(2);
                        } else {
                            viewPager.setCurrentItem(3);
                        }
                    }
                });
            }

            // Same tab choice as above, then highlights the notification icon style row.
            if (extras.getBoolean("hideNotificationIcon")) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ApplicationMC.isLiteMode()) {
                            viewPager.setCurrentItem(2);
                        } else {
                            viewPager.setCurrentItem(3);
                        }
                        AppUtils.highlightView(SettingsActivity.this, R.id.relativeNotificationIconStyle);
                    }
                });
            }

            // Stores power mode 10 right away and tints the power-mode row. The confirmation
            // toast, the title change and updatePowerModeWarning are posted so they run after
            // onCreate.
            if (extras.getBoolean("enableSecureMode")) {
                findViewById(R.id.relativePowerMode).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.heartBg));
                UserPreferences.getInstance(getApplicationContext()).setPowerMode(10);
                findViewById(R.id.relativePowerMode).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingsActivity.this, getString(R.string.enabled), Toast.LENGTH_LONG).show();
                        ((TextView) findViewById(R.id.textViewPowerModeTitleValue)).setText(getString(R.string.settings_secure_mode_title));
                        updatePowerModeWarning(SettingsActivity.this);
                    }
                });
            }

            // The preference is stored and the switch is checked at once. After 400 ms the pager
            // moves to index 3, a toast is shown, updateForegroundServiceWarning runs and the row
            // tint is changed from the highlight colour to the steps colour. Index 3 is the
            // Notification tab in full mode and the Advanced tab in lite mode.
            if (extras.getBoolean("enableForegroundMode")) {
                findViewById(R.id.relativeForegroundService).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.heartBg));
                UserPreferences.getInstance(getApplicationContext()).setForegroundService(true);
                ((CompoundButton) (findViewById(R.id.switchForegroundService))).setChecked(true);
                findViewById(R.id.relativeForegroundService).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(3);
                        Toast.makeText(SettingsActivity.this, getString(R.string.enabled), Toast.LENGTH_LONG).show();
                        updateForegroundServiceWarning(SettingsActivity.this);
                        findViewById(R.id.relativeForegroundService).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.steps));
                    }
                }, 400L);
                foregroundEnabled = true;
            }

            // Makes the autostart row visible and tints it. The switch is checked only if it
            // exists in the layout. The posted step moves to index 4, the Advanced tab in full
            // mode, and requests the overlay permission check with true.
            if (extras.getBoolean("miFitAutostart")) {
                CompoundButton switchButton;
                findViewById(R.id.relativeMiFitAutostart).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.heartBg));
                findViewById(R.id.relativeMiFitAutostart).setVisibility(View.VISIBLE);
                switchButton = findViewById(R.id.switchMiFitAutostart);
                if (switchButton != null) {
                    switchButton.setChecked(true);
                    switchButton.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(4);
                            Toast.makeText(SettingsActivity.this, getString(R.string.enabled), Toast.LENGTH_LONG).show();
                            AppUtils.checkOverlayPermission(SettingsActivity.this, true);
                        }
                    });
                }
            }

            // Forces the row visible and tints it. Because this runs after the lite and N1 blocks,
            // it overrides the GONE they set on this row. The posted step shows the Basics tab.
            if (extras.getBoolean("miFitInstalledForce")) {
                findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.heartBg));
                findViewById(R.id.relativeMiFitInstalledForce).setVisibility(View.VISIBLE);
                findViewById(R.id.relativeMiFitInstalledForce).post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0);
                    }
                });
            }

            // The done toast is shown right after disableFit2 returns; the shown code does not
            // check any result first.
            if (extras.getBoolean("logoutGFit")) {
                GoogleFitSync.getInstance().disableFit2(this);
                Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show();
            }

            // Posts a move to index 2, which is the Home tab in full mode and the Notification tab
            // in lite mode, then tints the home heart mode row and shows a toast.
            if (extras.getBoolean("b2e16360-3ccf-4eda-993b-5f2aa5992d6d")) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(2);
                        findViewById(R.id.relativeHomeHeartMode).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.workoutMoreOptions));
                        Toast.makeText(SettingsActivity.this, getString(R.string.button_custom_actions), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // getParcelable returns null when the extra is absent, and in that case no navigation
            // item is focused.
            NavItem navItem = extras.getParcelable("99fdc503-93dd-480e-9b3a-cde48108e6bc");
            if (navItem != null) {
                navItem.focusOnItem(this, viewPager);
            }
        }

        // Runs on every launch, synchronously, before any of the posted tab changes above; here
        // the second argument is false, unlike the autostart branch.
        AppUtils.checkOverlayPermission(this, false);
    }
/*
 * Settings screen that decides how leaving it saves preferences, listens for a set of broadcasts
 * while in the foreground, and keeps dependent views in step with the current switches and fields.
 * The back key either saves and closes at once or asks first, depending on the save-confirmation
 * switch. The receiver is registered in onResume and removed in onPause, so it only runs while the
 * screen is visible. The update helpers are called to toggle notification and widget-theme rows
 * and to render the weekend day names from textValueG.
 */

    public int hue;
    public int widgetBgThemeColor;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The switch is read on every back press, so toggling it takes effect immediately;
            // when checked, preferences are reloaded and the screen closes without a prompt.
            Boolean automatic = ((CompoundButton) findViewById(R.id.switchDisableSaveConfirmation)).isChecked();

            if (automatic){
                reloadPreferences();
                finish();
            }else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                dialog.setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // This listener does not call finish() itself, unlike the "no"
                                // branch.
                                reloadPreferencesFromActivity(SettingsActivity.this);
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing "no" closes the screen without reloading preferences.
                                finish();
                            }
                        })

                        .show();
            }
            // Returning false without calling super skips the default back handling, so the screen
            // closes only through the finish() calls above.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button reloads preferences and reports the item as handled, but does
                // not call finish() here.
                reloadPreferences();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so onPause cannot fail on that.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("43024f21-c119-417b-a920-a914b27a19a4");
        filter.addAction("aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
        filter.addAction("f6ed2b25-f450-482a-9ee5-ad3e124ed26e\n");
        filter.addAction("bdaab7e0-0b2b-401c-a798-606f93e5ebf6");
        filter.addAction("3d836646-14ce-4ce9-8e09-686f29b997f7");
        filter.addAction("b66965d0-1f8a-4447-93b4-2678b1b49a6d");
        // Only broadcasts from senders holding the StringTable.sourceToken permission are
        // delivered; onPause undoes this registration.
        registerReceiver(broadcastReceiver, filter, StringTable.sourceToken, null);
    }

    /**
     * A checked standard-notification switch hides the five custom notification rows; unchecked
     * shows them all again.
     */
    public final void updateNotificationViews(){

        Boolean checked = ((CompoundButton) findViewById(R.id.switchStandardNotification)).isChecked();

        if (checked){

            findViewById(R.id.relativeNotificationTheme).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationBackground).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationSmallMode).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationPaddingStart).setVisibility(View.GONE);
            findViewById(R.id.relativeNotificationPaddingTop).setVisibility(View.GONE);
        }else{
            findViewById(R.id.relativeNotificationTheme).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationBackground).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationSmallMode).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationPaddingStart).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeNotificationPaddingTop).setVisibility(View.VISIBLE);
        }
    }

    public final void updateWeekendDaysText(){

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Calendar calendar = GregorianCalendar.getInstance();
        String days = "";

        // Each character is parsed as one digit, so "17" gives Sunday then Saturday, each followed
        // by a space; an empty string yields empty text, and a non-digit throws
        // NumberFormatException.
        for (int i = 0 ; i < weekendDays.length() ; ++i){
            char c = weekendDays.charAt(i);
            calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(String.valueOf(c)));
            String dayName = sdf.format(calendar.getTime());
            days += dayName + " ";
        }

        TextView textViewWeekendDaysValue = findViewById(R.id.textViewWeekendDaysValue);
        textViewWeekendDaysValue.setText(days);
    }

    public final void updateWidgetThemeViews(){

        // The custom container is shown only when themeColor is 3, but both colour swatches are
        // painted either way.
        findViewById(R.id.containerWidgetThemeCustom).setVisibility(theme == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.viewWidgetThemeCustomBackgroundColor).setBackgroundColor(themeBackground);
        findViewById(R.id.viewWidgetThemeCustomTextColor).setBackgroundColor(themeText);
    }

    /*
     * Static accessors and forwarders used by the listeners above; each works on the one field or
     * update method that holds that piece of screen state.
     */
    public static ProgressDialog getProgressDialog(SettingsActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(SettingsActivity a, ProgressDialog dialog) {
        a.progressDialog = dialog;
    }

    /** Import dialog choice 1 (only recent heart data). */
    public static boolean isOnlyRecentHeartData(SettingsActivity activity) {
        return activity.onlyRecentHeartData;
    }

    /** Import dialog choice 2 (only fitness data): the settings themselves are not restored. */
    public static boolean getImportDatabase(SettingsActivity activity) {
        return activity.importDatabase;
    }

    /** Import dialog choice 3 (merge data). */
    public static boolean isMergeData(SettingsActivity activity) {
        return activity.mergeData;
    }

    public static int getAutoSyncHourStart(SettingsActivity activity) {
        return activity.autoSyncMorningHourStart;
    }

    public static void setAutoSyncHourStart(SettingsActivity a, int value) {
        a.autoSyncMorningHourStart = value;
    }

    public static int getAutoSyncStepsInitial(SettingsActivity activity) {
        return activity.autoSyncMorningStepsCount;
    }

    public static void setAutoSyncStepsInitial(SettingsActivity a, int value) {
        a.autoSyncMorningStepsCount = value;
    }

    public static int getAutoSyncDayHourStart(SettingsActivity activity) {
        return activity.autoSyncDayHourStart;
    }

    public static void setAutoSyncDayHourStart(SettingsActivity a, int value) {
        a.autoSyncDayHourStart = value;
    }

    public static int getAutoSyncDayInterval(SettingsActivity activity) {
        return activity.autoSyncMinutes;
    }

    public static void setAutoSyncDayInterval(SettingsActivity a, int value) {
        a.autoSyncMinutes = value;
    }

    public static int getNotificationIconStyle(SettingsActivity activity) {
        return activity.notificationIconStyle;
    }

    public static void setNotificationIconStyle(SettingsActivity a, int value) {
        a.notificationIconStyle = value;
    }

    public static void setNotificationIconChanged(SettingsActivity a, boolean value) {
        a.needNotificationRefresh = value;
    }

    public static void setServiceRestartNeeded(SettingsActivity a, boolean value) {
        a.needServiceRestart = value;
    }

    public static int getWidgetTheme(SettingsActivity activity) {
        return activity.theme;
    }

    public static void setWidgetTheme(SettingsActivity a, int value) {
        a.theme = value;
    }

    public static int getWidgetBackgroundColor(SettingsActivity activity) {
        return activity.themeBackground;
    }

    public static void setWidgetBackgroundColor(SettingsActivity a, int color) {
        a.themeBackground = color;
    }

    public static int getWidgetTextColor(SettingsActivity activity) {
        return activity.themeText;
    }

    public static void setWidgetTextColor(SettingsActivity a, int color) {
        a.themeText = color;
    }

    /** A widget change makes saveSettings send the extra refresh action. */
    public static void setWidgetChanged(SettingsActivity a, boolean value) {
        a.sendExtraAction = value;
    }

    public static void setDriveBackupRequested(SettingsActivity a, boolean value) {
        a.driveBackupRequested = value;
    }

    public static int getForceInstalledMode(SettingsActivity activity) {
        return activity.forceInstalledMode;
    }

    public static void setForceInstalledMode(SettingsActivity a, int value) {
        a.forceInstalledMode = value;
    }

    public static int getHomeThemeIndex(SettingsActivity activity) {
        return activity.homeTheme;
    }

    public static void setHomeThemeIndex(SettingsActivity a, int value) {
        a.homeTheme = value;
    }

    /** Marks the home screen for a reload when the settings are saved. */
    public static void setNeedHomeRefresh(SettingsActivity a, boolean value) {
        a.needHomeRefresh = value;
    }

    public static int getHomeHeartModeIndex(SettingsActivity activity) {
        return activity.homeHeartMode;
    }

    public static void setHomeHeartModeIndex(SettingsActivity a, int value) {
        a.homeHeartMode = value;
    }

    public static int getStepsModeIndex(SettingsActivity activity) {
        return activity.notificationStepsMode;
    }

    public static void setStepsModeIndex(SettingsActivity a, int value) {
        a.notificationStepsMode = value;
    }

    public static int getHeartModeIndex(SettingsActivity activity) {
        return activity.notificationHeartMode;
    }

    public static void setHeartModeIndex(SettingsActivity a, int value) {
        a.notificationHeartMode = value;
    }

    public static int getAppTheme(SettingsActivity activity) {
        return activity.appTheme;
    }

    public static void setAppTheme(SettingsActivity a, int value) {
        a.appTheme = value;
    }

    /** Light, dark or automatic night mode of the app. */
    public static int getAppColorTheme(SettingsActivity activity) {
        return activity.themeSetting;
    }

    public static void setAppColorTheme(SettingsActivity a, int value) {
        a.themeSetting = value;
    }

    public static int getLauncherColorTheme(SettingsActivity activity) {
        return activity.launcherTheme;
    }

    public static void setLauncherColorTheme(SettingsActivity a, int value) {
        a.launcherTheme = value;
    }

    /** A change that needs the caller to rebuild its theme when the settings are saved. */
    public static void setNeedThemeRefresh(SettingsActivity a, boolean value) {
        a.needThemeRefresh = value;
    }

    public static String getWeekendDays(SettingsActivity activity) {
        return activity.weekendDays;
    }

    public static void setWeekendDays(SettingsActivity a, String days) {
        a.weekendDays = days;
    }

    public static void setLanguage(SettingsActivity a, String language) {
        a.language = language;
    }

    public static void onPowerModeChanged(SettingsActivity activity) {
        activity.updatePowerModeWarning();
    }

    public static void updatePowerModeWarning(SettingsActivity activity) {
        activity.updatePowerModeWarning();
    }

    public static void onAutoSyncMorningChanged(SettingsActivity activity) {
        activity.updateAutoSyncMorningVisibility();
    }

    public static void onAutoSyncDayChanged(SettingsActivity activity) {
        activity.updateAutoSyncDayVisibility();
    }

    public static void onForegroundServiceChanged(SettingsActivity activity) {
        activity.updateForegroundServiceWarning();
    }

    public static void updateForegroundServiceWarning(SettingsActivity activity) {
        activity.updateForegroundServiceWarning();
    }

    public static void onWidgetThemeChanged(SettingsActivity activity) {
        activity.updateWidgetThemeViews();
    }

    /** The auto-backup details follow the switch, which already holds the new state. */
    public static void setAutoBackupEnabled(SettingsActivity a, boolean enabled) {
        a.updateAutoBackupDetails();
    }

    public static void onBackupAutoDeleted(SettingsActivity activity) {
        activity.updateAutoBackupDetails();
    }

    public static void onBackupDriveChanged(SettingsActivity activity) {
        activity.updateGDriveBackupStatus();
    }

    public static void updateMiFitForceViews(SettingsActivity activity) {
        activity.updateMiFitForceViews();
    }

    public static void refreshAutoBackup(SettingsActivity activity) {
        activity.updateAutoSyncPeriodText();
    }

    public static void onNotificationBackgroundChanged(SettingsActivity activity) {
        activity.updateNotificationBackgroundVisibility();
    }

    public static void onNotificationHideHeartChanged(SettingsActivity activity) {
        activity.updateNotificationHeartModeVisibility();
    }

    public static void onStandardNotificationChanged(SettingsActivity activity) {
        activity.updateNotificationViews();
    }

    public static void refreshAutoRefreshWidget(SettingsActivity activity) {
        activity.updateAutoRefreshWidgetValue();
    }

    public static void refreshWeekendDays(SettingsActivity activity) {
        activity.updateWeekendDaysText();
    }

    public static void onDisableTabChecked(SettingsActivity a, CompoundButton button) {
        a.showDisableAlsoHomeHint(button);
    }

    public static void reloadPreferencesFromActivity(SettingsActivity activity) {
        activity.reloadPreferences();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
