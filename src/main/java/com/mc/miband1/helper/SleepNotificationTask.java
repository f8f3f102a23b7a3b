/*
 * Runs on the thread started by SleepHelper.notifyIfNeeded. It reads the day date last notified
 * under the key lastSleepNotification and, unless test is set, goes on only for a different day
 * record. It then sends an action broadcast with a 4000 ms timeout and hands the reply to a
 * NotificationCallback, which records the new day once a notification goes out.
 */
package com.mc.miband1.helper;

import android.content.Context;
import android.os.Bundle;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.SleepDayData;

import app.util.AppUtils;

public class SleepNotificationTask implements Runnable {

    public final Context context;
    public final boolean test;
    public final SleepDayData dayData;

    public SleepNotificationTask(SleepHelper helper, Context context, boolean test, SleepDayData dayData) {
        this.context = context;
        this.test = test;
        this.dayData = dayData;
    }

    @Override
    public void run() {
        long lastSleepNotificationDate = 0;
        Bundle past = new Bundle();
        past.putString("key", "lastSleepNotification");
        Bundle pastResult = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "72b3029c-32bc-4707-9ab0-6a05e4780143", null, past);
        if (pastResult != null) {
            lastSleepNotificationDate = pastResult.getLong("data");
        }
        if (test || dayData.getDayDate() != lastSleepNotificationDate) {
            AppUtils.sendActionBroadcastWithTimeout(context, "46166f65-e183-4aae-9228-95d93da98722", "f35750d9-99fa-4dc5-8298-15784aebb6b4", new NotificationCallback(this), 4000);
        }
    }

}
