/*
 * Builds the import-backup dialog, which lets the user pick one backup source and three import
 * options and hands the choice to a callback as four integers. The constructor inflates the layout
 * with most source rows hidden and fills in the auto-backup state from the stored folder. It then
 * starts LoadBackupStateTask on a background thread, which reads Drive, content-provider and
 * cache-file state into the dialog's fields and posts back to the main thread. There the three
 * refresh methods reveal the rows that have backups. The OK button reads the radio buttons and
 * check boxes at click time.
 */
package app.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.file.BackupStorage;
import app.file.FileEntry;
import app.tables36.ActivityLauncher;
import app.tables36.ValueCallback2;
import app.text.StringTable;
import app.text2.DriveBackupHelper;
import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Date;

public class BackupImportDialog extends AlertDialog.Builder {

    /**
     * Codes that the OK handler places in params[0]; backupTypeNone is sent when none of the
     * listed radio buttons is checked.
     */
    public static int backupTypeNone = 0;
    public static int backupTypeDefault = 1;
    public static int backupTypeAuto = 2;
    public static int backupTypeGoogleDrive = 3;
    public static int backupTypeMiFit = 4;
    public static int backupTypeTcx = 5;

    public boolean hasAutoBackup;
    /**
     * Starts from the folder document's modification time and is replaced by the content
     * provider's value when that value is positive.
     */
    public long lastAutoBackupTime = 0;

    /**
     * The two default-backup fields are written only by the background task, and only when the
     * cache file exists; until then they stay false and 0.
     */
    public boolean hasDefaultBackup;
    public long lastDefaultBackupTime = 0;

    /**
     * Filled by the background task from the Drive helper; when this is false and no account is
     * signed in, refreshGDriveBackupRow shows a sign-in prompt instead.
     */
    public boolean hasGDriveBackup;
    public long lastGDriveBackupTime = 0;

    /**
     * Receives an Integer[4]: the source type, then 1 or 0 for recent heart data only, fitness
     * data only, and merge.
     */
    public final ValueCallback2<Integer[]> callback;

    public BackupImportDialog(SettingsActivity activity, int themeResId, final ValueCallback2<Integer[]> callback) {
        super(activity, themeResId);
        this.callback = callback;
        setTitle(getContext().getString(R.string.setting_import_backup));
        // Inflated with a null parent because setView attaches it to the dialog later.
        final View dialogView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_import_backup, null);

        // The Drive, auto and default rows start hidden and are revealed by the refresh methods
        // once their state is known.
        dialogView.findViewById(R.id.containerButtonGoogleDrive).setVisibility(View.GONE);

        dialogView.findViewById(R.id.textViewImportGDriveLastDateTime).setVisibility(View.GONE);
        dialogView.findViewById(R.id.lineImportGDriveLast).setVisibility(View.GONE);

        // The help icon opens the in-app browser on the Drive backup help page, passing the
        // language from AppUtils.getDefaultLanguage.
        dialogView.findViewById(R.id.imageViewGDriveHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialogIntent = new Intent(getContext(), WebBrowserActivity.class);
                dialogIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getContext().getString(R.string.help));
                dialogIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                dialogIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                        StringTable.decodeFourth() + "help/gdrive_backup.php?lang=" + AppUtils.getDefaultLanguage());
                getContext().startActivity(dialogIntent);
            }
        });

        dialogView.findViewById(R.id.radioButtonLastAutoBackup).setVisibility(View.GONE);
        dialogView.findViewById(R.id.textViewImportAutoLastDateTime).setVisibility(View.GONE);

        dialogView.findViewById(R.id.radioButtonDefaultBackup).setVisibility(View.GONE);
        dialogView.findViewById(R.id.textViewImportDefaultLastDateTime).setVisibility(View.GONE);
        dialogView.findViewById(R.id.lineDefaultBackup).setVisibility(View.GONE);

        // When the application is restricted, the two other import sources are hidden, so their
        // radio buttons cannot be checked and their type codes are not sent.
        if (ApplicationMC.isRestricted()) {
            dialogView.findViewById(R.id.radioButtonMiFitBackup).setVisibility(View.GONE);
            dialogView.findViewById(R.id.lineMiFitBackup).setVisibility(View.GONE);
            dialogView.findViewById(R.id.radioButtonTCXFile).setVisibility(View.GONE);
        }

        // Without a stored folder grant, the check button is shown so the user can grant folder
        // access, and the auto-backup row stays hidden because hasAutoBackup remains false.
        if (!BackupStorage.hasStoredFolderUri(getContext())) {
            dialogView.findViewById(R.id.buttonCheckAutoBackup).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.buttonCheckAutoBackup).setVisibility(View.GONE);
            // The entry counts as an auto backup only if it is found and writable; its
            // last-modified time becomes the first value of lastAutoBackupTime.
            FileEntry backupEntry = BackupStorage.findOrCreateDocument(getContext(), "backupAuto.nak", true);
            if (backupEntry != null && backupEntry.canWrite()) {
                //Auto Backup
                hasAutoBackup = true;
                Date backupFileDate = new Date(backupEntry.getDocument().getLastModified());
                lastAutoBackupTime = backupFileDate.getTime();
            } else {
                hasAutoBackup = false;
                lastAutoBackupTime = 0;
            }
        }

        dialogView.findViewById(R.id.buttonCheckAutoBackup).setOnClickListener(new CheckAutoBackupListener(this, activity));

        // Started before setView and before the dialog is shown, so the task may finish at any
        // time; its results reach the views only through the runnable it posts to the main thread.
        new Thread(new LoadBackupStateTask(this, dialogView)).start();

        setView(dialogView);

        setPositiveButton(getContext().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The radio buttons are checked in a fixed order, so if several were
                        // checked the first match wins: Drive, auto, default, then the other two.
                        Integer[] params = new Integer[4];

                        int selectedBackupType = backupTypeNone;

                        if (((RadioButton) dialogView.findViewById(R.id.radioButtonGoogleDrive)).isChecked()) {
                            selectedBackupType = backupTypeGoogleDrive;
                        } else if (((RadioButton) dialogView.findViewById(R.id.radioButtonLastAutoBackup)).isChecked()) {
                            selectedBackupType = backupTypeAuto;
                        } else if (((RadioButton) dialogView.findViewById(R.id.radioButtonDefaultBackup)).isChecked()) {
                            selectedBackupType = backupTypeDefault;
                        } else if (((RadioButton) dialogView.findViewById(R.id.radioButtonMiFitBackup)).isChecked()) {
                            selectedBackupType = backupTypeMiFit;
                        } else if (((RadioButton) dialogView.findViewById(R.id.radioButtonTCXFile)).isChecked()) {
                            selectedBackupType = backupTypeTcx;
                        }

                        params[0] = selectedBackupType;
                        params[1] = ((CheckBox) dialogView.findViewById(R.id.checkboxOnlyRecentHeartData)).isChecked() ? 1 : 0;
                        params[2] = ((CheckBox) dialogView.findViewById(R.id.checkboxOnlyFitnessData)).isChecked() ? 1 : 0;
                        params[3] = ((CheckBox) dialogView.findViewById(R.id.checkboxMergeData)).isChecked() ? 1 : 0;

                        callback.accept(params);
                    }
                }
        );

        setNegativeButton(getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Do nothing.
                    }
                }
        );

    }

    /**
     * Leaves the row hidden when there is no auto backup; a time of 0 shows the "none" text
     * instead of a formatted date.
     */
    public final void refreshAutoBackupRow(View dialogView) {
        if (hasAutoBackup) {
            dialogView.findViewById(R.id.radioButtonLastAutoBackup).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.textViewImportAutoLastDateTime).setVisibility(View.VISIBLE);
            TextView textViewImportAutoLastDateTime = (TextView) dialogView.findViewById(R.id.textViewImportAutoLastDateTime);
            if (lastAutoBackupTime == 0) {
                textViewImportAutoLastDateTime.setText(getContext().getString(R.string.setting_import_backup_auto_last_data) +
                        " " + getContext().getString(R.string.setting_import_backup_auto_none));
            } else {
                textViewImportAutoLastDateTime.setText(getContext().getString(R.string.setting_import_backup_auto_last_data) +
                        " " + AppUtils.formatTimestampDate(lastAutoBackupTime));
            }
        }
    }

    /**
     * Follows the same pattern for the cached default backup and also reveals its separator line.
     */
    public final void refreshDefaultBackupRow(View dialogView) {
        if (hasDefaultBackup) {
            dialogView.findViewById(R.id.radioButtonDefaultBackup).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.textViewImportDefaultLastDateTime).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.lineDefaultBackup).setVisibility(View.VISIBLE);
            TextView textViewImportDefaultLastDateTime = (TextView) dialogView.findViewById(R.id.textViewImportDefaultLastDateTime);
            if (lastDefaultBackupTime == 0) {
                textViewImportDefaultLastDateTime.setText(getContext().getString(R.string.setting_import_backup_auto_last_data) +
                        " " + getContext().getString(R.string.setting_import_backup_auto_none));
            } else {
                textViewImportDefaultLastDateTime.setText(getContext().getString(R.string.setting_import_backup_auto_last_data) +
                        " " + AppUtils.formatTimestampDate(lastDefaultBackupTime));
            }
        }
    }

    /**
     * Shows the Drive row with the backup date, or, when there is no backup and no signed-in
     * account, with a red sign-in prompt in the date text; with no backup but an account signed
     * in, the row stays hidden.
     */
    public final void refreshGDriveBackupRow(View dialogView) {
        if (hasGDriveBackup) {
            dialogView.findViewById(R.id.containerButtonGoogleDrive).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.textViewImportGDriveLastDateTime).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.lineImportGDriveLast).setVisibility(View.VISIBLE);

            TextView text = (TextView) dialogView.findViewById(R.id.textViewImportGDriveLastDateTime);
            if (lastGDriveBackupTime == 0) {
                text.setText(getContext().getString(R.string.setting_import_backup_auto_last_data) +
                        " " + getContext().getString(R.string.setting_import_backup_auto_none));
            } else {
                text.setText(getContext().getString(R.string.setting_import_backup_auto_last_data) +
                        " " + AppUtils.formatTimestampDate(lastGDriveBackupTime));
            }
        } else {
            if (!DriveBackupHelper.getInstance().isSignedIn(getContext())) {
                dialogView.findViewById(R.id.containerButtonGoogleDrive).setVisibility(View.VISIBLE);
                TextView signInWarning = (TextView) dialogView.findViewById(R.id.textViewImportGDriveLastDateTime);
                signInWarning.setVisibility(View.VISIBLE);
                signInWarning.setText(getContext().getString(R.string.externalsync_login_account));
                signInWarning.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                dialogView.findViewById(R.id.lineImportGDriveLast).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds explicit references to the dialog builder and its view, which stay reachable until
     * this task and its posted runnable finish.
     */
    private static class LoadBackupStateTask implements Runnable {
        private final BackupImportDialog dialog;
        private final View dialogView;

        LoadBackupStateTask(BackupImportDialog dialog, View dialogView) {
            this.dialog = dialog;
            this.dialogView = dialogView;
        }

        @Override
        public void run() {
            // The Drive, content-provider and file lookups run here on the worker thread, not on
            // the main thread.
            dialog.hasGDriveBackup = DriveBackupHelper.getInstance().hasBackup(dialog.getContext());
            dialog.lastGDriveBackupTime = 0;
            if (dialog.hasGDriveBackup) {
                dialog.lastGDriveBackupTime = DriveBackupHelper.getInstance().getBackupModifiedTime(dialog.getContext());
            }

            // A null bundle, or a value of 0 or less, keeps the time found by the constructor.
            final Bundle autoBackupFileListBundle = ContentProviderDB.callWithRetry(dialog.getContext(),
                    ContentProviderDB.contentUri, "2cba72d1-de54-4b6c-b89c-5e8b9296ed05", null, null);
            if (autoBackupFileListBundle != null) {
                long value = autoBackupFileListBundle.getLong("data");
                if (value > 0) {
                    dialog.lastAutoBackupTime = value;
                }
            }

            // The default backup is a file named backup.nak in the app cache directory, and its
            // modification time in milliseconds is stored.
            final File defaultBackupEntry = BackupStorage.getChildFile(dialog.getContext().getCacheDir(), "backup.nak");
            if (defaultBackupEntry.exists()) {
                dialog.hasDefaultBackup = true;
                Date backupFileDate = new Date(defaultBackupEntry.lastModified());
                dialog.lastDefaultBackupTime = backupFileDate.getTime();
            }

            try {
                // A failure to post is swallowed, so the rows keep the visibility the constructor
                // set.
                new Handler(Looper.getMainLooper()).post(new PostStateRunnable(this));
            } catch (Exception ignored) {
            }
        }

        private static class PostStateRunnable implements Runnable {
            private final LoadBackupStateTask task;

            PostStateRunnable(LoadBackupStateTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // The Drive row is refreshed first; an exception in any refresh skips the ones
                // after it and is ignored.
                try {
                    task.dialog.refreshGDriveBackupRow(task.dialogView);
                    task.dialog.refreshAutoBackupRow(task.dialogView);
                    task.dialog.refreshDefaultBackupRow(task.dialogView);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Handles the check button by asking for folder access under request code 10146; the result
     * and cancel callbacks passed here do nothing.
     */
    private static class CheckAutoBackupListener implements View.OnClickListener {
        private final SettingsActivity activity;

        CheckAutoBackupListener(BackupImportDialog dialog, SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            BackupStorage.requestFolderAccess(10146,
                    new ActivityHost(this),
                    new ValueCallback2<Intent>() {
                        @Override
                        public void accept(Intent result) {
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
        }

        /**
         * Adapts the settings activity to ActivityLauncher, supplying it as the context and
         * forwarding startActivityForResult to it.
         */
        private static class ActivityHost implements ActivityLauncher {
            private final CheckAutoBackupListener owner;

            ActivityHost(CheckAutoBackupListener owner) {
                this.owner = owner;
            }

            @Override
            public Context getContext() {
                return owner.activity;
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                owner.activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
