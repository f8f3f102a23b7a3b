/*
 * Plays a video from a URL passed in the launching Intent, loops it once the player is prepared,
 * and closes on the back key.
 */
package com.mc.miband1.ui.helper;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.mc.mibandlite1.R;

public class VideoFullScreenActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_screen);

        VideoView videoView = findViewById(R.id.videoView);

        if (getIntent() != null) {

            // Without this extra the VideoView gets no source, and nothing plays.
            String videoURL = getIntent().getStringExtra("videoURL");

            if (videoURL != null) {

                videoView.setVideoURI(Uri.parse(videoURL));

                // Playback starts in the prepared callback, once the media is ready, with looping
                // turned on before the start.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        mediaPlayer.setLooping(true);

                        // Start playing!
                        videoView.start();
                    }
                });

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
