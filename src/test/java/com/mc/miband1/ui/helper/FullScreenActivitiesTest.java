/*
 * Robolectric tests: the image screen finishes when its image is tapped, and the video screen
 * loads the URL from its videoURL extra, starts once prepared, and finishes on back.
 */
package com.mc.miband1.ui.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

import com.mc.mibandlite1.R;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivitiesTest {

    @Test
    public void tappingTheImageClosesTheScreen() {
        // Built with no extras.
        ImageFullScreenActivity activity = Robolectric.buildActivity(ImageFullScreenActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.imageView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoStartsWhenPreparedAndBackCloses() {
        Intent intent = new Intent().putExtra("videoURL", "file:///sdcard/help.mp4");
        VideoFullScreenActivity activity = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup().get();
        ShadowVideoView video = Shadows.shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals("file:///sdcard/help.mp4", video.getVideoURIString());
        // Robolectric's VideoView prepares no media, so the prepared callback is fired by hand
        // with a bare MediaPlayer.
        video.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Back is sent as a key-down event straight to onKeyDown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
