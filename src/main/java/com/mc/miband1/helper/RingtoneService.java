/*
 * Rings an alarm sound as a started service. onStartCommand reads the ringtone URI and
 * notification title from the intent extras, falling back to the default notification sound and
 * the alarm string. startRinging then shows a notification, lowers the music stream to a fifth of
 * its maximum and loops the sound. Two main-looper handlers share the player: one raises the
 * volume by 0.2 every ten seconds, and the other stops everything after five minutes.
 * releasePlayer runs on that timeout, or when the notification's remove action or dismissal
 * reaches the receiver registered in onCreate. It stops playback, restores the saved music volume,
 * cancels the notification and stops the service.
 */
package com.mc.miband1.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.text.StringTable;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

public class RingtoneService extends Service {
    public MediaPlayer player;

    public Uri ringtoneUri;
    /**
     * A fraction of the music stream's maximum. It starts at 0.2 and grows in steps of 0.2.
     */
    public float volume;
    /**
     * The music stream level from before the first start, which releasePlayer writes back.
     */
    public int savedVolume;
    public String title;

    /**
     * Non-null while ringing is in progress; startRinging uses this to tell a restart from a first
     * start.
     */
    public Handler stopHandler;
    public Handler volumeHandler;

    /**
     * Five minutes.
     */
    private static final long AUTO_STOP_MILLIS = 300000;

    public RingtoneService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    public final void showNotification() {
        Intent intent = AppUtils.buildActionIntent("9f961ec4-c534-406e-9fc4-32c0314ecd96");
        // One broadcast action serves as both the delete intent and the remove action.
        // stopReceiver catches both, so dismissing the notification or pressing remove ends the
        // ringing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 34, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification notification = new NotificationCompat.Builder(this, "Ringtone")
                    .setContentTitle(title)
                    .setDeleteIntent(pendingIntent)
                    .setSmallIcon(R.drawable.wake_up)
                    .addAction(R.drawable.ic_delete, getString(R.string.wakeup_remove), pendingIntent).build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel has high importance but no sound of its own, because the service
                // plays the sound itself.
                NotificationChannel mChannel = new NotificationChannel(notification.getChannelId(), "Ringtone", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setSound(null, null);
                notificationManager.createNotificationChannel(mChannel);
            }
            // This is the same id that cancelNotification removes.
            notificationManager.notify(35, notification);
        }
    }

    public final void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(35);
    }

    public final void startRinging() {
        showNotification();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The music stream volume is saved here and restored in releasePlayer, so this must run
        // before the volume is lowered.
        // Already ringing: the current player stops and the volume saved at the first start stays.
        boolean ringing = stopHandler != null;
        stopPlayback();
        if (!ringing) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // For example, a maximum of 15 gives (int)(15 * 0.2) = 3 as the starting level.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = 0.2f;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume * volume), 0);

        //play
        player = MediaPlayer.create(this, ringtoneUri);
        // create returns null when the URI can't be played, so the default ringtone is tried next.
        // If that also fails, a one-shot default notification Ringtone plays without looping, and
        // both handlers then find no player and do nothing.
        if(player==null)
            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

        if (player != null) {
            player.setLooping(true);
            player.start();
        }else{
            Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if(rt != null) {
                rt.play();
            }
        }

        // After AUTO_STOP_MILLIS, everything is released, but only if the player is still playing
        // at that moment.
        stopHandler = new Handler(Looper.getMainLooper());
        stopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stopHandler != null) {
                    if (player != null) {
                        if (player.isPlaying())
                            releasePlayer();
                    }
                }
            }
        }, AUTO_STOP_MILLIS);

        volumeHandler = new Handler(Looper.getMainLooper());
        Runnable volumeRunnable = new Runnable() {
            @Override
            public void run() {
                if(volumeHandler != null) {
                    if (player != null) {
                        if (player.isPlaying()) {
                            // Each tick adds 0.2, so levels of 0.4, 0.6 and 0.8 of the maximum are
                            // applied. Once the sum is no longer below 1.0, nothing more is set,
                            // but the runnable keeps rescheduling itself while the player plays.
                            volume += 0.2f;
                            if(volume<1.0f) {
                                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volume), 0);
                            }
                            volumeHandler.postDelayed(this, 10000);
                        }
                    }
                }
            }
        };
        volumeHandler.postDelayed(volumeRunnable, 10000);
    }

    /** Stops and releases the player and clears both handlers, leaving the saved volume as it is. */
    private void stopPlayback() {
        if (player != null) {
            // Errors from stop or release are swallowed, so clearing the handlers below always
            // runs.
            try {
                player.stop();
                player.release();
            } catch (Exception ec) {
            }
        }
        if (stopHandler != null) {
            stopHandler.removeCallbacksAndMessages(null);
            stopHandler = null;
        }
        if (volumeHandler != null) {
            volumeHandler.removeCallbacksAndMessages(null);
            volumeHandler = null;
        }
    }

    public final void releasePlayer() {
        stopPlayback();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Restore the volume saved when ringing started
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

        cancelNotification();

        stopSelf();
    }

    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contxt, Intent intent) {
            // Broadcasts that AppUtils.isNotFromSelf rejects are ignored.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            if (intent.getAction().equals("9f961ec4-c534-406e-9fc4-32c0314ecd96")) {
                releasePlayer();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("9f961ec4-c534-406e-9fc4-32c0314ecd96");

        // The receiver is registered with StringTable.sourceToken as the required broadcast
        // permission.
        registerReceiver(stopReceiver, filter2, StringTable.sourceToken, null);
    }

    @Override
    public void onDestroy() {
        player = null;
        unregisterReceiver(stopReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults are set on every start, so a start without extras never keeps the previous URI
        // or title.
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        title = getString(R.string.alarm);

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    // Uri.parse throws on a null string, so a missing ringtone extra falls back to
                    // the default notification sound.
                    ringtoneUri = Uri.parse(extras.getString("ringtone"));
                }catch (Exception ec) {
                    ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                // Read but not used
                extras.getBoolean("showNotification", true);
                title = extras.getString("notificationTitle", getString(R.string.alarm));
            }
        }

        // A second start while ringing replaces the sound and title and restarts both timers from
        // zero.
        startRinging();

        return super.onStartCommand(intent, flags, startId);
    }
}
