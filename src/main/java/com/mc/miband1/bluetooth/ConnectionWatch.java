package com.mc.miband1.bluetooth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mc.miband1.receiver.RemindReceiver;

/**
 * Alarms that keep the band link alive: a retry (RemindReceiver type 2) and a connection timeout
 * check (type 4), plus the events that show the link works.
 */
public class ConnectionWatch {
    private final BLEManager manager;

    public ConnectionWatch(BLEManager manager) {
        this.manager = manager;
    }

    public PendingIntent createRetryIntent(Context context) {
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.putExtra("type", 2);
        intent.setAction("connectRetry");
        return PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent createTimeoutIntent(Context context) {
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.putExtra("type", 4);
        intent.setAction("connectTimeout");
        return PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The band answered with its firmware version: the timeout check is no longer needed. */
    public void onVersionReceived() {
        AlarmManager am = (AlarmManager) manager.context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(createTimeoutIntent(manager.context));
    }

    /** The home steps were reset on the band: its steps are read again now. */
    public void onHomeStepsReset() {
        manager.readAt(System.currentTimeMillis());
    }
}
