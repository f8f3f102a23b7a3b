/*
 * Turns automatic backup on and the second Drive backup flag on in user preferences, then picks
 * the backup path: a writable auto-backup document leads to a Drive upload, otherwise the service
 * runs its background backup.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

import app.file.BackupStorage;
import app.file.FileEntry;
import app.text2.DriveBackupHelper;

public class BackupRunnable implements Runnable {
    public final ActionReceiver receiver;

    public BackupRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        // The preferences are changed before the document check, so they stay set whichever branch
        // runs.
        userPreferences.setDisableAutoBackup(false);
        userPreferences.setEnableBackupGDrive2(true);
        FileEntry doc = BackupStorage.findOrCreateDocument(receiver.service.getApplicationContext(), "backupAuto.nak", true);
        if (doc != null && doc.canWrite()) {
            DriveBackupHelper.getInstance().uploadBackup(receiver.service.getApplicationContext(), false);
        } else {
            // Taken both when the document is null and when it exists but cannot be written.
            BaseService.runBackupInBackground(receiver.service, true, true);
        }
    }
}
