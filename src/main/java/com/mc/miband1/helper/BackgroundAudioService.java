/*
 * Keeps a media session playing the raw silence resource in the background, with only a
 * media-style notification as its visible sign. onCreate waits ten seconds on the main looper and
 * then, if CompanionAppHelper.isMiFitUsable passes, creates the session and its fixed metadata;
 * otherwise the service stops itself. Playback is driven by two custom session commands. The start
 * command plays the silence resource through onPlayFromMediaId, which resets or rebuilds the
 * shared MediaPlayer, prepares it and starts it only after audio focus is granted. The stop
 * command releases the player, clears the session and notification 10116, and stops the service.
 * Every callback shares the player and mediaSession fields, so the session has to exist before any
 * command, metadata or notification call.
 */
package com.mc.miband1.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.mc.miband1.NotificationService50;
import com.mc.miband1.receiver.MusicReceiver;
import com.mc.mibandlite1.R;

import java.util.List;

import app.text2.CompanionAppHelper;

/**
 * Dummy MediaBrowserServiceCompat which plays a silent track.
 * There is no ui, only media notification and system audio indicator.
 */
public class BackgroundAudioService extends MediaBrowserServiceCompat implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Shared by every callback. The stop command and onCompletion release it and set it to null,
     * so callers check for null and rebuild it with initPlayer.
     */
    public MediaPlayer player;

    /**
     * Only initMediaSession creates this, from the delayed check in onCreate, so it stays null for
     * the first ten seconds and for good if that check fails.
     */
    public MediaSessionCompat mediaSession;

    public BackgroundAudioService() {
        // Receiver that would pause playback; it is never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context contxt, Intent intent) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
            }
        };
    }

    /**
     * Initializes the media player.
     */
    public final void initPlayer() {
        player = new MediaPlayer();
        // The wake mode keeps a partial wake lock while the player plays, so the CPU keeps running
        // with the screen off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setVolume(1.0f, 1.0f);

        // This default listener only marks the session as playing. onPlayFromMediaId replaces it
        // with one that also asks for focus and starts playback.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            }
        });
    }

    /**
     * Initializes media session.
     */
    public final void initMediaSession() {
        // Media button intents for the session are routed to this MusicReceiver component.
        ComponentName name = new ComponentName(getApplicationContext(), MusicReceiver.class);

        mediaSession = new MediaSessionCompat(getApplicationContext(), "Notify", name, null);
        mediaSession.setCallback(sessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);

        // Publishing the token lets browser clients and the MediaStyle notification attach to this
        // session.
        setSessionToken(mediaSession.getSessionToken());
    }

    /**
     * Updates metadata for active player.
     */
    public final void updateMetadata() {
        // buildNotification reads this metadata back through the session controller for the
        // notification's title, subtitle and large icon, so it has to be set before a notification
        // is built.
        MediaMetadataCompat.Builder b = new MediaMetadataCompat.Builder();
        b.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        b.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        b.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        b.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getString(R.string.button_notify_button_title));
        b.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, getString(R.string.button_notify_button_title));
        // Describes a single one-track list.
        b.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1);
        b.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);

        mediaSession.setMetadata(b.build());
    }

    /**
     * Sets {@link PlaybackStateCompat} as requested.
     *
     * @param playbackState the new playback state
     */
    public final void setPlaybackState(int playbackState) {
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();

        // The offered actions follow the state. While playing, only pause and toggle are offered;
        // in any other state, play and toggle are offered. For example, STATE_NONE from the stop
        // command advertises ACTION_PLAY.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        } else {
            playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        }
        // The position is reported as unknown, with speed 0, so clients show no progress.
        playbackStateBuilder.setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0f);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    public MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
            // The media id is parsed with Integer.valueOf. A non-numeric id throws
            // NumberFormatException, which the outer catch logs before returning, without touching
            // the player.
            try {
                // The media id is a raw resource id
                AssetFileDescriptor descriptor = getResources().openRawResourceFd(
                        Integer.valueOf(mediaId));

                if (descriptor == null) {
                    return;
                }
                try {
                    // reset puts the player back to idle so that a new data source can be set. Any
                    // failure here is ignored, because the next step copes with it.
                    player.reset();
                } catch (Exception ex) {
                }
                try {
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }catch (Exception ec) {
                    // A failed setDataSource leads to a fresh player from initPlayer and one more
                    // attempt. If that attempt also throws, the outer catch logs it and returns
                    // without preparing.
                    ec.printStackTrace();
                    player.release();
                    initPlayer();
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }

                // The descriptor is closed once the player holds the source. Metadata is refreshed
                // only after a source was set.
                descriptor.close();

                updateMetadata();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // This listener replaces the one set by initPlayer. The notification, the playing
                // state and the start all wait for audio focus.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The media player is done preparing. That means we can start playing if we
                        // have audio focus.
                        if (!requestAudioFocus()) {
                            // Without focus, nothing starts and no notification is posted, but the
                            // player stays prepared.
                            return;
                        }

                        mediaSession.setActive(true);
                        setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                        showNotification();

                        if (player == null) {
                            initPlayer();
                        }
                        player.start();
                    }
                });

                // Errors from prepare are only logged, and the session keeps whatever state it
                // had.
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Returning true consumes every media button event, so the default play and pause
            // handling of the callback never runs.
            return true;
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            super.onCommand(command, extras, cb);
            // Commands are matched case-insensitively against two fixed identifiers; any other
            // command gets only the default handling. This one releases the player, sets the
            // session inactive with STATE_NONE, gives up audio focus, removes the notification and
            // leaves the foreground before stopping the service.
            if ("8f4c5163-da76-40d3-8abf-4391f5b7e96f".equalsIgnoreCase(command)) {
                if (player != null) {
                    player.release();
                }
                // Set to null so that onFocus changes, onCompletion and onDestroy see that there
                // is no player.
                player = null;
                mediaSession.setActive(false);
                setPlaybackState(PlaybackStateCompat.STATE_NONE);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(BackgroundAudioService.this);
                }

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BackgroundAudioService.this);
                // This is the id under which showNotification posts.
                notificationManager.cancel(10116);

                try {
                    stopForeground(true);
                    stopSelf();
                }catch (Exception ec) {
                    ec.printStackTrace();
                }
            } else if ("c02caeb7-9526-4462-97a3-6989db4201ed".equalsIgnoreCase(command)) {
                // The session is marked playing and the notification is posted before the silence
                // resource is loaded. The raw resource id is passed as a string because
                // onPlayFromMediaId parses it back with Integer.valueOf.
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                mediaSession.setActive(true);

                if (player == null) {
                    initPlayer();
                }
                showNotification();

                sessionCallback.onPlayFromMediaId(String.valueOf(R.raw.silence), null);
            }
        }
    };

    // MediaBrowserServiceCompat
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client, whether this package or another, gets the same root named by
        // app_name_short, with no extras.
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(getString(R.string.app_name_short), null);
        }

        return new BrowserRoot(getString(R.string.app_name_short), null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sending null reports no browsable children for any parent id.
        result.sendResult(null);
    }

    // AudioManager.OnAudioFocusChangeListener
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gaining focus resumes playback and restores full volume. Permanent loss stops the
        // player, which then needs preparing again before it can start. Transient loss pauses, and
        // ducking lowers the volume to 0.3 until the next gain.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (player != null) {
                    if (!player.isPlaying()) {
                        player.start();
                    }
                    player.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player != null) {
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null) {
                    player.setVolume(0.3f, 0.3f);
                }
                break;
        }
    }

    // MediaPlayer.OnCompletionListener
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(player != null){
            // The player is released and set to null, so the next start command builds a new one.
            player.release();
        }
        player = null;
    }

    // Service API
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The session is set up only after ten seconds and only when the companion check
            // passes. Otherwise the service stops itself and mediaSession stays null.
            Handler delayTimer = new Handler(Looper.getMainLooper());
            // Check if MiFit is usable
            delayTimer.postDelayed(new Runnable() {
                public void run() {
                    if (CompanionAppHelper.isMiFitUsable(getApplicationContext())) {
                        initMediaSession();
                        updateMetadata();
                    } else {
                        stopSelf();
                    }
                }
            }, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media button intents that reach the service are handed to the session.
        androidx.media.session.MediaButtonReceiver.handleIntent(mediaSession, intent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the session are released whatever the companion check says.
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        // The remaining cleanup runs only when the helper check still passes.
        if (CompanionAppHelper.isMiFitUsable(getApplicationContext())) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BackgroundAudioService.this);
            notificationManager.cancel(10116);
            // NotificationService50 is told that this service is gone, if its instance exists.
            if(NotificationService50.getInstance() != null) {
                NotificationService50.getInstance().onBackgroundAudioDestroyed();
            }
        }
    }


    /**
     * Creates and shows notification.
     */
    public final void showNotification() {
        // A null builder means nothing is posted.
        NotificationCompat.Builder builder = MediaNotificationBuilder.buildNotification(this, mediaSession);
        if (builder == null) {
            return;
        }

        // Pause is the only action, sent as a media button intent. Index 0 in the compact view
        // below refers to it.
        builder.addAction(new NotificationCompat.Action(android.R.drawable.ic_media_pause, getString(R.string.pause), androidx.media.session.MediaButtonReceiver.buildMediaButtonPendingIntent(BackgroundAudioService.this, PlaybackStateCompat.ACTION_PAUSE)));

        // Take advantage of MediaStyle features
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0)
                .setMediaSession(mediaSession.getSessionToken());

        builder.setStyle(mediaStyle);

        // The small icon is set here, because buildNotification sets none.
        builder.setSmallIcon(R.drawable.ic_launcher);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BackgroundAudioService.this);
        // Post notification
        notificationManager.notify(10116, builder.build());

    }

    /**
     * Requests audio focus.
     *
     * @return true if focus was granted or delayed
     */
    public final boolean requestAudioFocus() {
        // A missing AudioManager counts as a failed request. Only a granted or delayed result
        // counts as success.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager != null ? audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) : AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED || result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED;
    }

    /**
     * Contains logic to build the media notification for a session.
     */
    public static class MediaNotificationBuilder {

        /**
         * Reads the title, subtitle, description and icon from the session's current metadata, so
         * that metadata must already be set. On Android 8 and later it creates the channel on
         * every call: low importance with no lights, sound or vibration, and bubbles turned off
         * from Android 10. The builder it returns has content only; the caller adds the action,
         * style and small icon.
         */
        public static NotificationCompat.Builder buildNotification(Context context, MediaSessionCompat mediaSession) {

            // The channel id and name are kept Base64-encoded and decoded on each call.
            String NOTIFICATION_CHANNEL = new String(Base64.decode("TXVzaWNGYWtlQw==", 0));
            String NOTIFICATION_CHANNEL_NAME = new String(Base64.decode("RHVtbXkgbXVzaWMgcGxheWVyIG5vdGlmaWNhdGlvbg==", 0));

            MediaControllerCompat controller = mediaSession.getController();

            MediaDescriptionCompat description = controller.getMetadata().getDescription();


            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Android 8 need notification channels
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                    mChannel.enableLights(false);
                    mChannel.setSound(null, null);
                    mChannel.enableVibration(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mChannel.setAllowBubbles(false);
                    }
                    nm.createNotificationChannel(mChannel);
                }
            }

            Bundle appNotifyExtras = new Bundle();
            // A fixed type value is attached to the notification extras.
            appNotifyExtras.putString("type", "73489b09-6d28-49aa-96de-421aed1ec718");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                    .addExtras(appNotifyExtras)
                    .setContentTitle(description.getTitle())
                    .setContentText(description.getSubtitle())
                    .setSubText(description.getDescription())
                    .setLargeIcon(description.getIconBitmap())
                    .setContentIntent(controller.getSessionActivity());

            return builder;
        }
    }
}
