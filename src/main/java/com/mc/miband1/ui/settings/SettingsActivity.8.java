/*
 * Handles the results of activities launched from the settings screen and refreshes several
 * settings rows from UserPreferences. Depending on the request code, a result imports settings or
 * data, passes a Drive backup result on, saves home item visibility, stores a backup folder with
 * persistent access, or imports a TCX file on a worker thread. The public fields hold screen state
 * that the handlers and view updaters read, such as fullRestore, forceInstalledMode and
 * alertDialog.
 */
package com.mc.miband1.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import app.config.HomeAdapter;
import app.document.DocumentHandle;
import app.file.BackupStorage;
import app.tables12.TcxImporter;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.text.StringTable;
import app.text2.AppConstants;
import app.text2.CompanionAppHelper;
import app.text2.DriveBackupHelper;
import app.util.AppUtils;
import base.BaseActivity;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import compat.ColorUtils;
import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements ActivityLauncher {


    public final String className = this.getClass().getSimpleName();


    public int appColorThemeIndex;


    public AlertDialog alertDialog;

    public int bandBatterySaving;

    public int forceInstalledMode;


    public boolean autoSyncDayEnabled = false;

    public boolean fullRestore = false;

    public ProgressDialog progressDialog;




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
            DriveBackupHelper.processResult(this, data, fullRestore, new Handler(Looper.getMainLooper()));
        } else if (requestCode == 10108) {
            if (resultCode == Activity.RESULT_OK) {
                UserPreferences myPrefs = UserPreferences.getInstance(getApplicationContext());
                // The returned list of home items is saved as visibility settings and then written
                // out. autoSyncDayEnabled is set only after a successful result.
                ArrayList dataList = data.getParcelableArrayListExtra("dataList");
                HomeAdapter.saveVisibility(getApplicationContext(), myPrefs, dataList);
                myPrefs.savePreferences(getApplicationContext());
                autoSyncDayEnabled = true;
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
                folderSelectedClickListener.onClick(null);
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

    public int autoSyncDayHourStart;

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
            findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ColorUtils.getColor(SettingsActivity.this, R.color.heartBg));
        } else if (forceInstalledMode == 2 && CompanionAppHelper.checkMiFitInstalled(getApplicationContext(), true)) {
            findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ColorUtils.getColor(SettingsActivity.this, R.color.heartBg));
        } else {
            findViewById(R.id.relativeMiFitInstalledForce).setBackgroundColor(ColorUtils.getColor(SettingsActivity.this, R.color.backgroundCardColor));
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

}
