/*
 * Builds a notification rule for a quick note from user preferences, named with the app's package
 * name and the quick_note string, and posts it through the service.
 */
package com.mc.miband1.bluetooth;

import android.net.Uri;

import app.file.BackupStorage;
import app.model2.NotificationRule;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class QuickNoteNotificationTask implements Runnable {
    public final ActionReceiver receiver;

    public QuickNoteNotificationTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());

        NotificationRule notificationRule = new NotificationRule(receiver.service.getPackageName(), receiver.service.getString(R.string.quick_note));
        notificationRule.setDisplayTextEnabled(true);
        // Each display value is paired with its custom-enabled flag, so the title and text come
        // from the quick note preferences.
        notificationRule.setDisplayTitle(userPreferences.getQuickNoteTitle());
        notificationRule.setDisplayCustomTitleEnabled(true);
        notificationRule.setDisplayText(userPreferences.getQuickNoteText());
        notificationRule.setDisplayCustomTextEnabled(true);
        // The same quick note icon fills slot 2 and slot 3.
        notificationRule.setIconSlot2(userPreferences.getQuickNoteIcon());
        notificationRule.setIconSlot3(userPreferences.getQuickNoteIcon());
        notificationRule.setRemindMode(0);
        notificationRule.setRemindFixed(1);
        notificationRule.setAddCustomVibration(false);

        // A picture is attached only when the quick note picture option is set and
        // isAnyFeatureActive is true. Its path comes from the file returned by getFilesMarkerFile.
        if (userPreferences.isQuickNotePicture() && userPreferences.isAnyFeatureActive())
            notificationRule.setPictureCustomUri(Uri.fromFile(BackupStorage.getFilesMarkerFile(receiver.service.getApplicationContext())).getPath());

        BaseService.postNotificationRule(receiver.service, notificationRule, true);
    }
}
