/*
 * Shows a help screen with two embedded tutorial videos and two buttons that open tutorial links
 * outside the app. onCreate sets the locale, toolbar and status bar colour, then builds each video
 * address at run time from a byte array and hands it to a VideoView with its own MediaController.
 * The first video starts at once, while the second is only positioned and waits for the user. Each
 * button builds its own link string only when clicked and sends it to whatever app handles
 * ACTION_VIEW. Both the back key and the toolbar up arrow simply finish the activity, and nothing
 * is saved or returned.
 */
package com.mc.miband1.ui.button;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import locale.LocaleHelper;

public class ButtonMiBand4HelpActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated, so any locale change it makes is already in place
        // when the views and the toolbar title string are loaded.
        LocaleHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_button_miband4_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is not null here only because setSupportActionBar was called on
        // the line above, so these two calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));

        // One resolved colour is used for both the window status bar and the toolbar background,
        // so the two always match.
        int statusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), statusBarColor);
        toolbar.setBackgroundColor(statusBarColor);

        // The path is built inside toString() of an anonymous Object and read out at once with
        // .toString(). Each line assigns a constant to value, shifts it right without sign
        // extension, and the (byte) cast keeps only the lowest 8 bits of the result. For example,
        // a shift of 24 leaves the int's top byte, and a shift of 8 leaves bits 8 to 15.
        String vidPath = new Object() {
            @Override
            public String toString() {
                // The array length fixes the string length at 52 bytes, and every index from 0 to
                // 51 is written, so no zero bytes are left in the result.
                byte[] buffer = new byte[52];
                buffer[0] = (byte) ((value = -1254706166) >>> 7);
                buffer[1] = (byte) ((value = 921256749) >>> 17);
                buffer[2] = (byte) ((value = -2139380738) >>> 11);
                buffer[3] = (byte) ((value = 471892870) >>> 3);
                buffer[4] = (byte) ((value = 1859992227) >>> 8);
                buffer[5] = (byte) ((value = 1698620910) >>> 5);
                buffer[6] = (byte) ((value = -1820125602) >>> 1);
                buffer[7] = (byte) ((value = 2002163767) >>> 24);
                buffer[8] = (byte) ((value = 930613984) >>> 20);
                buffer[9] = (byte) ((value = 98386235) >>> 18);
                buffer[10] = (byte) ((value = 843749746) >>> 3);
                buffer[11] = (byte) ((value = -615989068) >>> 22);
                buffer[12] = (byte) ((value = -1050039850) >>> 16);
                buffer[13] = (byte) ((value = -824899191) >>> 2);
                buffer[14] = (byte) ((value = -1740222081) >>> 22);
                buffer[15] = (byte) ((value = 398834347) >>> 10);
                buffer[16] = (byte) ((value = -242062068) >>> 18);
                buffer[17] = (byte) ((value = -207766942) >>> 10);
                buffer[18] = (byte) ((value = 1886380789) >>> 16);
                buffer[19] = (byte) ((value = 1431598178) >>> 8);
                buffer[20] = (byte) ((value = 1772391553) >>> 18);
                buffer[21] = (byte) ((value = -1409587582) >>> 8);
                buffer[22] = (byte) ((value = -736540773) >>> 4);
                buffer[23] = (byte) ((value = -866263825) >>> 17);
                buffer[24] = (byte) ((value = 91852580) >>> 10);
                buffer[25] = (byte) ((value = -1913397187) >>> 21);
                buffer[26] = (byte) ((value = -508197781) >>> 18);
                buffer[27] = (byte) ((value = 431367678) >>> 5);
                buffer[28] = (byte) ((value = -1612031461) >>> 6);
                buffer[29] = (byte) ((value = 115551255) >>> 11);
                buffer[30] = (byte) ((value = 296950740) >>> 18);
                buffer[31] = (byte) ((value = 1194445536) >>> 1);
                buffer[32] = (byte) ((value = 590013949) >>> 5);
                buffer[33] = (byte) ((value = -1836763478) >>> 7);
                buffer[34] = (byte) ((value = -816671323) >>> 2);
                buffer[35] = (byte) ((value = -1150023286) >>> 2);
                buffer[36] = (byte) ((value = -1559991240) >>> 5);
                buffer[37] = (byte) ((value = 1860499748) >>> 24);
                buffer[38] = (byte) ((value = -533552345) >>> 3);
                buffer[39] = (byte) ((value = 873744986) >>> 24);
                buffer[40] = (byte) ((value = -1092517973) >>> 10);
                buffer[41] = (byte) ((value = -1158914362) >>> 13);
                buffer[42] = (byte) ((value = -29712253) >>> 15);
                buffer[43] = (byte) ((value = -370403514) >>> 4);
                buffer[44] = (byte) ((value = -1922287059) >>> 7);
                buffer[45] = (byte) ((value = 1787001190) >>> 11);
                buffer[46] = (byte) ((value = -842013710) >>> 21);
                buffer[47] = (byte) ((value = -1876270246) >>> 9);
                buffer[48] = (byte) ((value = 213452933) >>> 18);
                buffer[49] = (byte) ((value = 1701686510) >>> 13);
                buffer[50] = (byte) ((value = 1022913408) >>> 3);
                buffer[51] = (byte) ((value = -468906262) >>> 14);
                // new String(byte[]) decodes with the platform default charset, so the result
                // depends on these bytes being valid in that charset.
                return new String(buffer);
            }

            // Scratch field that exists only so each assignment expression yields its constant for
            // the shift. It keeps the last constant assigned.
            public int value;
        }.toString();

        // Built the same way as vidPath, and also 52 bytes long. It is used further down as the
        // source of the second VideoView.
        String vidPath2 = new Object() {
            @Override
            public String toString() {
                byte[] buffer = new byte[52];
                buffer[0] = (byte) ((value = -1540086271) >>> 15);
                buffer[1] = (byte) ((value = 1962433789) >>> 24);
                buffer[2] = (byte) ((value = 1537460673) >>> 19);
                buffer[3] = (byte) ((value = -801625451) >>> 15);
                buffer[4] = (byte) ((value = -1269630859) >>> 1);
                buffer[5] = (byte) ((value = 446789857) >>> 11);
                buffer[6] = (byte) ((value = -884034372) >>> 2);
                buffer[7] = (byte) ((value = -286451648) >>> 21);
                buffer[8] = (byte) ((value = -646504087) >>> 16);
                buffer[9] = (byte) ((value = 1481166563) >>> 5);
                buffer[10] = (byte) ((value = -963174870) >>> 15);
                buffer[11] = (byte) ((value = -382300573) >>> 15);
                buffer[12] = (byte) ((value = 1768576399) >>> 24);
                buffer[13] = (byte) ((value = 717631413) >>> 12);
                buffer[14] = (byte) ((value = -1222589911) >>> 9);
                buffer[15] = (byte) ((value = -1763117861) >>> 20);
                buffer[16] = (byte) ((value = -875469620) >>> 8);
                buffer[17] = (byte) ((value = -472457987) >>> 9);
                buffer[18] = (byte) ((value = 1541277790) >>> 22);
                buffer[19] = (byte) ((value = 635755833) >>> 6);
                buffer[20] = (byte) ((value = 1763090418) >>> 24);
                buffer[21] = (byte) ((value = 858790679) >>> 23);
                buffer[22] = (byte) ((value = 289600020) >>> 9);
                buffer[23] = (byte) ((value = 1030011777) >>> 10);
                buffer[24] = (byte) ((value = -163647898) >>> 20);
                buffer[25] = (byte) ((value = 691858297) >>> 3);
                buffer[26] = (byte) ((value = 713478763) >>> 12);
                buffer[27] = (byte) ((value = 583791660) >>> 14);
                buffer[28] = (byte) ((value = -1710201182) >>> 22);
                buffer[29] = (byte) ((value = -143029074) >>> 5);
                buffer[30] = (byte) ((value = 1620774614) >>> 14);
                buffer[31] = (byte) ((value = 901956390) >>> 18);
                buffer[32] = (byte) ((value = -1746301004) >>> 23);
                buffer[33] = (byte) ((value = -885138588) >>> 6);
                buffer[34] = (byte) ((value = 1295365277) >>> 7);
                buffer[35] = (byte) ((value = 1156165904) >>> 7);
                buffer[36] = (byte) ((value = -831301507) >>> 6);
                buffer[37] = (byte) ((value = -1251079842) >>> 16);
                buffer[38] = (byte) ((value = -1344261540) >>> 7);
                buffer[39] = (byte) ((value = -2066699777) >>> 18);
                buffer[40] = (byte) ((value = -673654924) >>> 22);
                buffer[41] = (byte) ((value = 1648830490) >>> 24);
                buffer[42] = (byte) ((value = 587739606) >>> 2);
                buffer[43] = (byte) ((value = -186072581) >>> 17);
                buffer[44] = (byte) ((value = 1105675937) >>> 12);
                buffer[45] = (byte) ((value = 1370986827) >>> 15);
                buffer[46] = (byte) ((value = -1609705005) >>> 13);
                buffer[47] = (byte) ((value = 1394623873) >>> 20);
                buffer[48] = (byte) ((value = 388846754) >>> 23);
                buffer[49] = (byte) ((value = -1495721576) >>> 20);
                buffer[50] = (byte) ((value = 904506081) >>> 1);
                buffer[51] = (byte) ((value = -2037542654) >>> 21);
                return new String(buffer);
            }

            public int value;
        }.toString();

        // The MediaController is tied to this VideoView as both anchor and player, so its play,
        // pause and seek controls act on the first video.
        VideoView videoView = (VideoView)findViewById(R.id.videoView);
        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        // Uri.parse does not validate the string. A malformed path only shows up later, as a
        // playback error reported by the VideoView.
        final Uri videoUri = Uri.parse(vidPath);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        // start() is called right after setVideoURI, so this video begins playing as soon as the
        // screen opens and the player is ready.
        videoView.start();

        findViewById(R.id.buttonOpenTutorialExt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link string is rebuilt on every click and never kept. This 28-byte
                        // array uses the same shift-and-truncate scheme as the video paths above.
                        String vidPath = new Object() {
                            @Override
                            public String toString() {
                                byte[] buffer = new byte[28];
                                buffer[0] = (byte) ((value = -1269520443) >>> 23);
                                buffer[1] = (byte) ((value = -1233851915) >>> 16);
                                buffer[2] = (byte) ((value = 973557054) >>> 23);
                                buffer[3] = (byte) ((value = -1083645697) >>> 9);
                                buffer[4] = (byte) ((value = -765139152) >>> 4);
                                buffer[5] = (byte) ((value = -1785694727) >>> 9);
                                buffer[6] = (byte) ((value = 982690169) >>> 3);
                                buffer[7] = (byte) ((value = 1616851840) >>> 17);
                                buffer[8] = (byte) ((value = -2006012441) >>> 2);
                                buffer[9] = (byte) ((value = 1871504990) >>> 24);
                                buffer[10] = (byte) ((value = 494253261) >>> 16);
                                buffer[11] = (byte) ((value = -1257004493) >>> 11);
                                buffer[12] = (byte) ((value = 1822247771) >>> 14);
                                buffer[13] = (byte) ((value = 1650206802) >>> 17);
                                buffer[14] = (byte) ((value = -1283647318) >>> 6);
                                buffer[15] = (byte) ((value = 1972737256) >>> 10);
                                buffer[16] = (byte) ((value = 1272899278) >>> 22);
                                buffer[17] = (byte) ((value = 1287340811) >>> 3);
                                buffer[18] = (byte) ((value = 846376549) >>> 9);
                                buffer[19] = (byte) ((value = 1952822032) >>> 17);
                                buffer[20] = (byte) ((value = 741988184) >>> 10);
                                buffer[21] = (byte) ((value = 1512834310) >>> 24);
                                buffer[22] = (byte) ((value = 510647712) >>> 6);
                                buffer[23] = (byte) ((value = 1722210370) >>> 6);
                                buffer[24] = (byte) ((value = -1097389620) >>> 5);
                                buffer[25] = (byte) ((value = -900892951) >>> 1);
                                buffer[26] = (byte) ((value = -662042624) >>> 13);
                                buffer[27] = (byte) ((value = -1419616072) >>> 9);
                                return new String(buffer);
                            }

                            public int value;
                        }.toString();

                        // ACTION_VIEW with no explicit target lets the system pick the app. If no
                        // installed app can handle the Uri, startActivity throws
                        // ActivityNotFoundException, and nothing here catches it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vidPath));
                        startActivity(browserIntent);
                    }
                }
        );

        // Second video, set up from vidPath2.
        VideoView videoView2 = (VideoView)findViewById(R.id.videoView2);
        final MediaController mediaController2 = new MediaController(this);
        mediaController2.setAnchorView(videoView);
        mediaController2.setMediaPlayer(videoView);
        final Uri videoUri2 = Uri.parse(vidPath2);
        videoView2.setMediaController(mediaController2);
        videoView2.setVideoURI(videoUri2);
        // This video is not started. seekTo(1000) moves it to the one-second mark so that a frame
        // is shown, and playback starts only through the controller.
        videoView2.seekTo(1000);


        findViewById(R.id.buttonOpenTutorialExt2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as the first button, but with its own 28-byte array. The
                        // local name shadows the outer vidPath2, so this string is separate from
                        // the second video's path.
                        String vidPath2 = new Object() {
                            @Override
                            public String toString() {
                                byte[] buffer = new byte[28];
                                buffer[0] = (byte) ((value = -936096822) >>> 15);
                                buffer[1] = (byte) ((value = -2019579439) >>> 2);
                                buffer[2] = (byte) ((value = -1170292648) >>> 23);
                                buffer[3] = (byte) ((value = 86652969) >>> 7);
                                buffer[4] = (byte) ((value = 7544763) >>> 16);
                                buffer[5] = (byte) ((value = -1903697615) >>> 22);
                                buffer[6] = (byte) ((value = -166413132) >>> 10);
                                buffer[7] = (byte) ((value = 621528412) >>> 14);
                                buffer[8] = (byte) ((value = 6540060) >>> 11);
                                buffer[9] = (byte) ((value = 468739319) >>> 22);
                                buffer[10] = (byte) ((value = 608279469) >>> 3);
                                buffer[11] = (byte) ((value = 1533488796) >>> 5);
                                buffer[12] = (byte) ((value = -553069097) >>> 2);
                                buffer[13] = (byte) ((value = 899376579) >>> 5);
                                buffer[14] = (byte) ((value = -1618194432) >>> 13);
                                buffer[15] = (byte) ((value = 1699247799) >>> 24);
                                buffer[16] = (byte) ((value = 1568905143) >>> 7);
                                buffer[17] = (byte) ((value = 218421709) >>> 10);
                                buffer[18] = (byte) ((value = 637990351) >>> 12);
                                buffer[19] = (byte) ((value = 1279420274) >>> 22);
                                buffer[20] = (byte) ((value = -1225469053) >>> 9);
                                buffer[21] = (byte) ((value = -1460001213) >>> 5);
                                buffer[22] = (byte) ((value = 526593264) >>> 7);
                                buffer[23] = (byte) ((value = 1940907714) >>> 24);
                                buffer[24] = (byte) ((value = 750294375) >>> 23);
                                buffer[25] = (byte) ((value = -1392212667) >>> 23);
                                buffer[26] = (byte) ((value = 1658141828) >>> 7);
                                buffer[27] = (byte) ((value = 285625113) >>> 3);
                                return new String(buffer);
                            }

                            public int value;
                        }.toString();

                        // Opens the second external link through the system chooser or default
                        // handler, with the same unhandled-activity risk as the first button.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vidPath2));
                        startActivity(browserIntent);
                    }
                }
        );

    }

    /**
     * The back key finishes the activity directly instead of passing the event to super. It
     * returns false after finishing, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow, enabled in onCreate, behaves like back: it closes the screen
            // and reports the item as handled.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
