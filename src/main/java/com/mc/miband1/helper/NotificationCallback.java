/*
 * Receives the reply to SleepNotificationTask's timed broadcast. Only when the Boolean argument is
 * true and the status extra equals 1 does it build a NotificationRule for the app package, with
 * custom title and text enabled, slots 2 and 3 set to -1, the sleep tab name as title and the
 * day's notification text. It sends the rule in an app broadcast, then stores the day's dayDate
 * under lastSleepNotification, the value the task compares against.
 */
package com.mc.miband1.helper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.model2.NotificationRule;
import app.tables36.BiCallback;

public class NotificationCallback extends BiCallback<Intent, Boolean> {

    public final SleepNotificationTask task;

    public NotificationCallback(SleepNotificationTask task) {
        this.task = task;
    }

    @Override
    public void accept(Intent o, Boolean o2) {
        if (o2 == true) {
            // A missing status extra defaults to 0, so such a reply posts and stores nothing.
            if (o.getIntExtra("status", 0) == 1) {
                NotificationRule rule = new NotificationRule("com.mc.mibandlite1");
                rule.setDisplayTextEnabled(true);
                rule.setIconSlot2(-1);
                rule.setIconSlot3(-1);
                rule.setDisplayCustomTitleEnabled(true);
                rule.setDisplayCustomTextEnabled(true);
                rule.setDisplayTitle(task.context.getString(R.string.main_tab_sleep));
                rule.setDisplayText(task.dayData.getNotificationText(task.context));
                Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                intent.putExtra("app", (Parcelable) rule);
                AppUtils.sendAppBroadcast(task.context, intent);

                Bundle bundle = new Bundle();
                bundle.putString("key", "lastSleepNotification");
                bundle.putLong("value", task.dayData.getDayDate());
                ContentProviderDB.callWithRetry(task.context, ContentProviderDB.contentUri, "6ce31288-5c78-4922-b66f-780935bc879b", null, bundle);
            }
        }
    }
}
