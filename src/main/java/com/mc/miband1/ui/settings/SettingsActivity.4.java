package com.mc.miband1.ui.settings;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import app.data.WorkoutItem;
import app.document.DocumentHandle;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.prefs.LanguageAdapter;
import app.prefs.PowerModeOption;
import app.tables12.ExternalSyncPrefs;
import app.tables27.ColorPickerDialog;
import app.tables27.ColorSelectedListener;
import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.DialogResultListener;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.tables37.AlexaManager;
import app.tables7.ConfigLoader;
import app.text.PlayServicesHelper;
import app.text.StringTable;
import app.text2.DriveBackupHelper;
import app.text2.GoogleFitSync;
import app.ui.UiUtils;
import app.util.AppUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.updateFirmware.DeviceInfoActivity;
import com.mc.miband1.ui.updateFirmware.UpdateFirmwareActivity;
import com.mc.mibandlite1.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for app settings.
 */
public class SettingsActivity extends BaseActivity implements DialogResultListener {
    public int autoSyncStepsInitial;
    public int autoSyncHourStart;
    public int autoSyncDayHourStart;
    public int autoSyncDayInterval;
    public String language;
    public int notificationIconStyle;
    public ProgressDialog progressDialog;
    public int widgetTheme;
    public int widgetBackgroundColor;
    public int widgetTextColor;
    public int unitDistance;
    public int unitWeight;
    public int unitCalories;
    public int appColor;
    public int pendingSelection;
    public final String tag = getClass().getSimpleName();
    public boolean settingsChanged = false;
    public boolean serviceChanged = false;
    public boolean widgetChanged = false;
    public boolean notificationIconChanged = false;
    public boolean driveBackupRequested = false;

    public final void initViews() {
        UserPreferences pSettings = UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().setupOptionPicker(
                this, findViewById(R.id.relativePowerMode), new IntGetter() {
                    @Override
                    public int run() {
                        return UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).getPowerMode();
                    }
                }, PowerModeOption.getAllPowerModes(this), findViewById(R.id.textViewPowerModeTitleValue), new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(ActionItem item) {
                        UserPreferences.getInstance(SettingsActivity.this.getApplicationContext()).setPowerMode(item.getType());
                        SettingsActivity.onPowerModeChanged(SettingsActivity.this);
                    }
                });

        updateMacVisibility();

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

        refreshAutoSyncMorning();

        autoSyncHourStart = pSettings.getAutoSyncHourStart();
        DialogHelper.getInstance().setupTimePicker(
                findViewById(R.id.textViewAutoSyncDataMiBandHourStart), this, getString(R.string.hour), new IntGetter() {
                    @Override
                    public int run() {
                        return SettingsActivity.getAutoSyncHourStart(SettingsActivity.this) * 3600;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setAutoSyncHourStart(SettingsActivity.this, index / 3600);
                    }
                }, findViewById(R.id.textViewAutoSyncDataMiBandHourStart), "");

        autoSyncStepsInitial = pSettings.getAutoSyncStepsInitial();
        DialogHelper.getInstance().setupNumberPicker(
                findViewById(R.id.textViewAutoSyncDataMiBandStepsInitial), this, getString(R.string.steps), new IntGetter() {
                    @Override
                    public int run() {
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

        refreshAutoSyncDay();

        autoSyncDayHourStart = pSettings.getAutoSyncDayHourStart();
        DialogHelper.getInstance().setupTimePicker(
                findViewById(R.id.textViewAutoSyncDataMiBandDayHourStart), this, getString(R.string.hour), new IntGetter() {
                    @Override
                    public int run() {
                        return SettingsActivity.getAutoSyncDayHourStart(SettingsActivity.this) * 3600;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        SettingsActivity.setAutoSyncDayHourStart(SettingsActivity.this, index / 3600);
                    }
                }, findViewById(R.id.textViewAutoSyncDataMiBandDayHourStart), "");

        autoSyncDayInterval = pSettings.getAutoSyncDayInterval();
        DialogHelper.getInstance().setupNumberPicker(
                findViewById(R.id.textViewAutoSyncDataMiBandDayInterval), this, getString(R.string.minutes), new IntGetter() {
                    @Override
                    public int run() {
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

        refreshForegroundService();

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
                    public int run() {
                        return SettingsActivity.getNotificationIconStyle(SettingsActivity.this);
                    }
                }, list, findViewById(R.id.textViewNotificationIconStyleValue), new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(ActionItem item) {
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
        findViewById(R.id.relativeColor).setOnClickListener(colorClickListener);
        refreshColor();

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
        findViewById(R.id.relativeExportBackup).setOnClickListener(exportBackupClickListener);
        findViewById(R.id.relativeImportBackup).setOnClickListener(importBackupClickListener);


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
                                FileEntry f = BackupStorage.getFile(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsFileName(), true);
                                if (f != null && f.canWrite())
                                    f.delete();

                                f = BackupStorage.getFile(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsBackupFileName(), true);
                                if (f != null)
                                    f.delete();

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
                                FileEntry f = BackupStorage.getFile(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsFileName(), true);
                                if (f != null && f.canWrite())
                                    f.delete();

                                f = BackupStorage.getFile(SettingsActivity.this.getApplicationContext(), StringTable.getSettingsBackupFileName(), true);
                                if (f != null)
                                    f.delete();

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

                                FileEntry f = BackupStorage.getHomeDir(SettingsActivity.this.getContext(), false);
                                if (f != null && f.canWrite()) {
                                    if (f.getDocument().isDirectory()) {
                                        DocumentHandle[] files = f.getDocument().listFiles();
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

                                f = BackupStorage.getFile(SettingsActivity.this.getContext(), "backup.nak", true);
                                if (f != null && f.canWrite())
                                    f.delete();

                                f = BackupStorage.getFile(SettingsActivity.this.getContext(), "backupInfo.dat", true);
                                if (f != null && f.canWrite())
                                    f.delete();

                                f = BackupStorage.getFile(SettingsActivity.this.getContext(), "settingsv2.bak", true);
                                if (f != null && f.canWrite())
                                    f.delete();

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
                                    DriveBackupHelper.signOut(SettingsActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AlexaManager.getInstance().deauthorize(SettingsActivity.this.getApplicationContext(), false, false);
                                GoogleFitSync.getInstance().disableFit(SettingsActivity.this);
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
                        StravaOauthActivity.startManualLogin(SettingsActivity.this, value);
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
                    public int run() {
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
        refreshWidgetTheme();

        // Language
        language = getSharedPreferences("settings", 0).getString("language", "");
        final LanguageAdapter languageAdapter = new LanguageAdapter(this, getResources().getStringArray(R.array.languages));
        Spinner spinnerLanguage = (Spinner) findViewById(R.id.spinnerLanguage);
        spinnerLanguage.setAdapter(languageAdapter);
        spinnerLanguage.setSelection(languageAdapter.indexOf(language));
        UiUtils.setSpinnerListener(spinnerLanguage, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SettingsActivity.setLanguage(SettingsActivity.this, languageAdapter.getCode(position));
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
        refreshSyncMiFit();

        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeButtonMode), findViewById(R.id.switchButtonMode), pSettings.isButtonMode());
        DialogHelper.getInstance().setupSwitch(
                findViewById(R.id.relativeCallAnswerAlternativeMethod), findViewById(R.id.switchCallAnswerAlternativeMethod), pSettings.isCallAnswerAlternativeMethod());

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeAutoBackup), findViewById(R.id.switchAutoBackup), !pSettings.isAutoBackupDisabled(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Auto backup needs a home folder first
                        if (isChecked && !BackupStorage.hasHomeDir(SettingsActivity.this.getApplicationContext())) {
                            BackupStorage.requestHomeDir(10131, SettingsActivity.this, null, null);
                            return;
                        }
                        SettingsActivity.setAutoBackupEnabled(SettingsActivity.this, isChecked);
                    }
                });

        findViewById(R.id.buttonChooseHomeDir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupStorage.requestHomeDir(10131, SettingsActivity.this, null, null);
            }
        });

        DialogHelper.getInstance().setupSwitchWithListener(
                findViewById(R.id.relativeBackupGDrive), findViewById(R.id.switchBackupGDrive), pSettings.isBackupGDrive(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SettingsActivity.onBackupDriveChanged(SettingsActivity.this);
                        if (!PlayServicesHelper.isAvailable(SettingsActivity.this)) {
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
                            SettingsActivity.this.startActivityForResult(DriveBackupHelper.getSignInIntent(SettingsActivity.this), 10049);
                        }
                    }
                });

        refreshBackupDriveViews();
        refreshAutoBackupViews();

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
}
