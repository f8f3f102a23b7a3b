/*
 * Sends a play/pause key press, a down event, an 80 ms pause and an up event, to the wrapped
 * task's media controller, unless music is already active.
 */
package com.mc.miband1.helper;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public class DelayedMediaKeyTask implements Runnable {
    public final MediaKeyTask task;

    public DelayedMediaKeyTask(MediaKeyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AudioManager audioManager = (AudioManager) task.context.getSystemService(Context.AUDIO_SERVICE);
        // The check runs when the delayed task fires, so playback that began during the delay is
        // not toggled off.
        if (audioManager != null && !audioManager.isMusicActive()) {
            task.controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            try {
                // Sleeps on the thread that runs this task; an interrupt is ignored and the up
                // event is still sent.
                Thread.sleep(80);
            } catch (InterruptedException e) {
            }
            task.controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        }
    }
}
