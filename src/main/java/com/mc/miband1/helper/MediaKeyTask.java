/*
 * Toggles playback for a media app. With no MediaController, or for action 111, it broadcasts an
 * ordered ACTION_MEDIA_BUTTON play/pause down/up pair, aimed at packageName when that is
 * non-empty. Otherwise it pauses a playing session, or opens the player through
 * NotificationService50 and plays at once or after 200 ms via DelayedMediaKeyTask. When the
 * song-title preference is on, it also sends a local broadcast carrying the package name.
 */
package com.mc.miband1.helper;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.util.AppUtils;

import com.mc.miband1.NotificationService50;
import com.mc.miband1.model.UserPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MediaKeyTask implements Runnable {
    public final Context context;
    public final MediaController controller;
    public final int action;
    public final String packageName;


    public MediaKeyTask(final ButtonActionHelper helper, Context context, MediaController controller, int action, String packageName) {
        this.context = context;
        this.controller = controller;
        this.action = action;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        UserPreferences pref = UserPreferences.getInstance(context);
        if(controller == null || action == 111) {
            // Both events share one down and event time, so they form a single press; with an
            // empty packageName the intents have no target package and any media-button receiver
            // can take them.
            long downTime = SystemClock.uptimeMillis();
            Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            KeyEvent downEvent =
                    new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
            down.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
            if(!packageName.isEmpty())
                down.setPackage(packageName);
            context.sendOrderedBroadcast(down, null);

            Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            KeyEvent upEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
            up.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
            if(!packageName.isEmpty())
                up.setPackage(packageName);
            context.sendOrderedBroadcast(up, null);
        } else {
            // Below Lollipop this path dispatches nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null playback state counts as not playing, so it leads to play.
                if (controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING){
                    controller.getTransportControls().pause();
                } else {
                    boolean openPlayerWhenPressed = false;
                    // shouldOpenPlayer is read before openPlayer is called; openPlayer runs
                    // whenever the service instance exists, whatever that answer was.
                    if (NotificationService50.getInstance() != null) {
                        openPlayerWhenPressed = NotificationService50.getInstance().shouldOpenPlayer();
                        NotificationService50.getInstance().openPlayer();
                    }

                    if (openPlayerWhenPressed) {
                        (new Handler(context.getMainLooper())).postDelayed(new DelayedMediaKeyTask(this), 200);
                    } else {
                        controller.getTransportControls().play();
                    }
                }
            }
        }

        if (pref.isButtonDisplaySongTitle()) {
            // Sent locally with LocalBroadcastManager, so it reaches receivers registered inside
            // this app.
            Intent intent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
            intent.putExtra("packageName", packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
