/*
 * Shows a help screen that plays a looping video in the window and offers a button that opens a
 * second link in another app. The stored locale is applied first, and then the layout is inflated.
 * A toolbar acting as the action bar shows an up arrow and the help title, and the status bar and
 * toolbar share one color. The video link is built and handed to a VideoView with a
 * MediaController, and the tutorial link is built only when the button is clicked. Both the Back
 * key and the up arrow close the screen.
 */
package com.mc.miband1.ui.button;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import helper.ActivityHelper;

public class ButtonPaceHelpActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before any resource lookup below.
        ActivityHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_button_pace_help);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is the toolbar set just above, so it is not null here. The up arrow it
        // shows arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));


        //status bar color
        int cToolbar = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), cToolbar);


        toolbar.setBackgroundColor(cToolbar);



        // Builds the video link at run time. Each of the 59 bytes is an int shifted right and cut
        // to its low 8 bits, and the bytes become a String in the platform's default charset.
        String videoLink = new Object(){int t;public String toString(){byte[] buf = new byte[59];t = 243192286;buf[0] = (byte) (t >>> 9);t = 980397445;buf[1] = (byte) (t >>> 23);t = 2007244034;buf[2] = (byte) (t >>> 6);t = 124372739;buf[3] = (byte) (t >>> 4);t = -481922606;buf[4] = (byte) (t >>> 3);t = -828917514;buf[5] = (byte) (t >>> 15);t = 797514789;buf[6] = (byte) (t >>> 24);t = -1631864607;buf[7] = (byte) (t >>> 11);t = -1891217681;buf[8] = (byte) (t >>> 5);t = -573996572;buf[9] = (byte) (t >>> 22);t = 1290409731;buf[10] = (byte) (t >>> 7);t = 1706310930;buf[11] = (byte) (t >>> 18);t = 1294504606;buf[12] = (byte) (t >>> 21);t = -1317725568;buf[13] = (byte) (t >>> 23);t = -815713371;buf[14] = (byte) (t >>> 16);t = -1418865569;buf[15] = (byte) (t >>> 13);t = 349751319;buf[16] = (byte) (t >>> 9);t = 928026445;buf[17] = (byte) (t >>> 23);t = -278011450;buf[18] = (byte) (t >>> 13);t = -1942665401;buf[19] = (byte) (t >>> 4);t = 189713283;buf[20] = (byte) (t >>> 19);t = 862313890;buf[21] = (byte) (t >>> 23);t = -1002652136;buf[22] = (byte) (t >>> 15);t = -563898533;buf[23] = (byte) (t >>> 7);t = 1320265850;buf[24] = (byte) (t >>> 15);t = 409942571;buf[25] = (byte) (t >>> 16);t = -843827393;buf[26] = (byte) (t >>> 18);t = 802754816;buf[27] = (byte) (t >>> 24);t = 1181280077;buf[28] = (byte) (t >>> 16);t = 1501439849;buf[29] = (byte) (t >>> 22);t = -2106299549;buf[30] = (byte) (t >>> 3);t = 1996649776;buf[31] = (byte) (t >>> 20);t = 2084960125;buf[32] = (byte) (t >>> 13);t = 1433156653;buf[33] = (byte) (t >>> 13);t = -308107037;buf[34] = (byte) (t >>> 21);t = 1455666137;buf[35] = (byte) (t >>> 17);t = 1401617141;buf[36] = (byte) (t >>> 1);t = 1505753633;buf[37] = (byte) (t >>> 22);t = 1387576429;buf[38] = (byte) (t >>> 15);t = 1386670460;buf[39] = (byte) (t >>> 9);t = -2056087611;buf[40] = (byte) (t >>> 6);t = 748798015;buf[41] = (byte) (t >>> 10);t = -709834777;buf[42] = (byte) (t >>> 15);t = 68744495;buf[43] = (byte) (t >>> 14);t = 434156234;buf[44] = (byte) (t >>> 1);t = 2065075191;buf[45] = (byte) (t >>> 5);t = -2083052143;buf[46] = (byte) (t >>> 2);t = 2071375644;buf[47] = (byte) (t >>> 19);t = 851995702;buf[48] = (byte) (t >>> 17);t = -701950322;buf[49] = (byte) (t >>> 20);t = 1976155328;buf[50] = (byte) (t >>> 24);t = 1947680512;buf[51] = (byte) (t >>> 24);t = -2100267778;buf[52] = (byte) (t >>> 8);t = 939259354;buf[53] = (byte) (t >>> 23);t = -1762717491;buf[54] = (byte) (t >>> 20);t = -1955279955;buf[55] = (byte) (t >>> 6);t = 234141431;buf[56] = (byte) (t >>> 7);t = -1203798905;buf[57] = (byte) (t >>> 23);t = 190108452;buf[58] = (byte) (t >>> 10);return new String(buf);}}.toString();

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);


        android.net.Uri video = Uri.parse(videoLink);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        // Looping can only be set on the MediaPlayer, which exists once preparation finishes, so
        // it is set in this callback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // VideoView records the request to play and starts playback once the source is prepared,
        // so calling start right after setVideoURI is valid.
        videoView.start();

        findViewById(R.id.buttonOpenTutorialExt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the link only on click, in the same way as the video link but from 28
                // bytes.
                String tutorialLink = new Object(){int t;public String toString(){byte[] buf = new byte[28];t = 323387315;buf[0] = (byte) (t >>> 19);t = 1801691969;buf[1] = (byte) (t >>> 11);t = -872236124;buf[2] = (byte) (t >>> 3);t = 943975460;buf[3] = (byte) (t >>> 23);t = -1402708757;buf[4] = (byte) (t >>> 6);t = -422692204;buf[5] = (byte) (t >>> 8);t = -1182835926;buf[6] = (byte) (t >>> 19);t = 1660033596;buf[7] = (byte) (t >>> 20);t = 1043754801;buf[8] = (byte) (t >>> 5);t = 1843518123;buf[9] = (byte) (t >>> 21);t = 1932752263;buf[10] = (byte) (t >>> 8);t = 97678134;buf[11] = (byte) (t >>> 18);t = -1641783994;buf[12] = (byte) (t >>> 6);t = -80851685;buf[13] = (byte) (t >>> 16);t = -689108203;buf[14] = (byte) (t >>> 3);t = 749405161;buf[15] = (byte) (t >>> 21);t = -1292345551;buf[16] = (byte) (t >>> 9);t = 1490982179;buf[17] = (byte) (t >>> 2);t = -115631388;buf[18] = (byte) (t >>> 1);t = 675398675;buf[19] = (byte) (t >>> 10);t = 829431737;buf[20] = (byte) (t >>> 23);t = -778060947;buf[21] = (byte) (t >>> 3);t = -207213289;buf[22] = (byte) (t >>> 8);t = -744404268;buf[23] = (byte) (t >>> 15);t = 1643735052;buf[24] = (byte) (t >>> 11);t = -1265705217;buf[25] = (byte) (t >>> 23);t = -307444619;buf[26] = (byte) (t >>> 9);t = 153280303;buf[27] = (byte) (t >>> 21);return new String(buf);}}.toString();

                // ACTION_VIEW with the parsed URI lets the system pick an app to open the link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(tutorialLink));
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // For the Back key the activity finishes and false is returned. Every other key goes to
        // the default handling, and its result is returned.
        boolean result = false;

        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(KeyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here, and it returns true to consume the event. Other items
        // fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

}
