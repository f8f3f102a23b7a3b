package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

import app.model2.NotificationRule;

import miroto.ipc.IConnectionService;
import miroto.ipc.TimedMessage;

/**
 * Connection to a companion watch service (IConnectionService) over which notifications and
 * configuration are passed when such a service is bound; without one every call does nothing.
 */
public class WatchServiceBinder {
    private final Context context;
    public IConnectionService service;
    public ServiceConnection connection;

    public WatchServiceBinder(Context context) {
        this.context = context;
    }

    /** Releases the binding; tag names the component that asks for it. */
    public void unbind(String tag) {
        ServiceConnection c = connection;
        connection = null;
        service = null;
        if (c != null) {
            try {
                context.unbindService(c);
            } catch (Exception ignored) {
            }
        }
    }

    public void sendConfig(String config) {
        send(config);
    }

    public void showNotification(NotificationRule rule) {
        if (rule != null) send(rule.getNotificationTitle() + "\n" + rule.getNotificationText());
    }

    private void send(String text) {
        IConnectionService s = service;
        if (s == null) return;
        TimedMessage message = new TimedMessage();
        message.message = text;
        message.timestamp = System.currentTimeMillis();
        try {
            s.sendMessage(message);
        } catch (RemoteException ignored) {
        }
    }
}
