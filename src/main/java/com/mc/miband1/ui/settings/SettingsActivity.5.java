/*
 * Fills a settings screen from the shared UserPreferences instance and wires each row so that user
 * edits are written back to it. bindSettingsViews2 first reads a preferences snapshot to set the
 * starting state of each switch, checkbox, spinner and choice row. The listeners it installs fetch
 * the preferences instance again whenever they fire. Some rows are hidden based on the band's
 * capabilities, the Android version and which companion apps are installed. updateBandInfo fills
 * the band identifier and firmware text views from the detected DeviceModel and the preferences.
 */
package com.mc.miband1.ui.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import appconfig.AppEndpoints;
import base.BaseActivity;
import app.tables8.BleScanner;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.datetime.DateRangeDialog;
import app.tables17.DeviceModel;
import app.tables36.ActionItem;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import java.io.File;
import java.util.Date;
import permissions.OverlayPermissionHelper;
import app.prefs.CallerNameField;
import app.prefs.ReconnectInterval;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.text2.GoogleFitSync;
import app.text2.RunOnceTask;
import app.file.BackupStorage;
import util.AppUtils;

// Settings screen: binds the connection, sync and band information settings views.
public class SettingsActivity extends BaseActivity implements ActivityLauncher {

    /**
     * Set from getClass() at runtime, so an instance of a subclass reports the subclass's simple
     * name rather than SettingsActivity.
     */
    public final String tag = getClass().getSimpleName();

    public boolean autoSyncDayEnabled = false;
    public boolean customValuesEnabled = false;

    /**
     * Request code for the ACTIVITY_RECOGNITION request made before deleting Google Fit data, so
     * that the permission result can be told apart from other requests.
     */
    private static final int PERMISSION_REQUEST_GFIT_DATA_DELETE = 10034;

    public int appThemeIndex;
    public int appColorThemeIndex;

    public int autoSyncStepsInitial;
    public boolean waitMiFitConnection;
    public boolean autoReconnect;
    public int bluetoothFastConnect;
    public int bandBatterySaving;
    public int pendingValue;
    public int forceInstalledMode;
    public int initialValue;

    public ProgressDialog progressDialog;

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
        if (AppUtils.isPackageEnabled(this, AppEndpoints.ZEPP_PACKAGE)) {
            liveViewRefreshRateOptions[1] = getString(R.string.zepp_force_installed);
            liveViewRefreshRateOptions[2] = getString(R.string.zepp_force_not_installed);
        } else if (AppConstants.isFlagOn() && AppUtils.isPackageEnabled(this, AppEndpoints.XIAOMI_WEARABLE_PACKAGE)) {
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
                        if (getPendingWidth(SettingsActivity.this) == 1) {
                            return 1;
                        } else if (getPendingWidth(SettingsActivity.this) == 2) {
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
                        // 2. Any other index stores nothing, but refreshSettingsView is still
                        // called.
                        if (index == 0) {
                            setPendingWidth(SettingsActivity.this, 0);
                        } else if (index == 1) {
                            setPendingWidth(SettingsActivity.this, 1);
                        } else if (index == 2) {
                            setPendingWidth(SettingsActivity.this, 2);
                        }
                        refreshSettingsView(SettingsActivity.this);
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The reconnect interval spinner, the hint text and the force-reconnection and
                // wait-for-search containers are shown or hidden together, following the switch
                // state.
                if (b) {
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
                            OverlayPermissionHelper.checkOverlayPermission(SettingsActivity.this, true);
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

}
