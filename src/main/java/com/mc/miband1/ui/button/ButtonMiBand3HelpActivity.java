/*
 * Help screen for a band button: it sets up a toolbar, plays a looping help video and wires two
 * buttons. The video address and the external link address are both built at runtime from shifted
 * integers rather than stored as plain text. One button opens the external link in another app.
 * The other shows a confirmation dialog whose OK button passes an action label to
 * AppUtils.sendAction. Back and the toolbar's up arrow both simply finish the activity.
 */
package com.mc.miband1.ui.button;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.text.StringTable;

import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;


public class ButtonMiBand3HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and the getString calls below, so any locale it applies is
        // already in place when the layout and title strings are resolved.
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_button_miband3_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // getSupportActionBar returns this toolbar only after it is registered here, so this call
        // must come before the calls that follow.
        setSupportActionBar(toolbar);
        // Enabling the up arrow is what produces the android.R.id.home item that
        // onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));
        // One color serves both the status bar and the toolbar background, so the two always
        // match.
        int colorPrimaryDark = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimaryDark);

        toolbar.setBackgroundColor(colorPrimaryDark);

        // Builds a 57-byte string one byte at a time: each int is shifted right without sign and
        // the byte cast keeps only its low 8 bits. For example, (byte) (0x12345678 >>> 8) keeps
        // 0x56. The byte array is decoded with the platform default charset, and the result
        // becomes the video URI parsed below. intValue is only scratch space that each line
        // overwrites.
        String tokenEnc = new Object(){public int intValue;public String toString(){byte[] buf = new byte[57];
            intValue = 1451857939;buf[0] = (byte) (intValue >>> 20);
            intValue = 1406432406;buf[1] = (byte) (intValue >>> 8);
            intValue = -1556218971;buf[2] = (byte) (intValue >>> 3);
            intValue = 1880278891;buf[3] = (byte) (intValue >>> 24);
            intValue = 927663008;buf[4] = (byte) (intValue >>> 4);
            intValue = -1549463171;buf[5] = (byte) (intValue >>> 3);
            intValue = -791480998;buf[6] = (byte) (intValue >>> 12);
            intValue = 1005266928;buf[7] = (byte) (intValue >>> 23);
            intValue = 1572983722;buf[8] = (byte) (intValue >>> 22);
            intValue = 1735418357;buf[9] = (byte) (intValue >>> 20);
            intValue = 1236145980;buf[10] = (byte) (intValue >>> 7);
            intValue = 1842057871;buf[11] = (byte) (intValue >>> 24);
            intValue = 880814648;buf[12] = (byte) (intValue >>> 23);
            intValue = -2044375503;buf[13] = (byte) (intValue >>> 20);
            intValue = -966666862;buf[14] = (byte) (intValue >>> 16);
            intValue = -1842490260;buf[15] = (byte) (intValue >>> 13);
            intValue = 840277427;buf[16] = (byte) (intValue >>> 23);
            intValue = 414662952;buf[17] = (byte) (intValue >>> 15);
            intValue = -1456138503;buf[18] = (byte) (intValue >>> 4);
            intValue = 1855524401;buf[19] = (byte) (intValue >>> 21);
            intValue = -239817029;buf[20] = (byte) (intValue >>> 15);
            intValue = -2123577099;buf[21] = (byte) (intValue >>> 13);
            intValue = 885977840;buf[22] = (byte) (intValue >>> 9);
            intValue = -1832836373;buf[23] = (byte) (intValue >>> 4);
            intValue = -1995032688;buf[24] = (byte) (intValue >>> 12);
            intValue = -1680658441;buf[25] = (byte) (intValue >>> 22);
            intValue = 1785575835;buf[26] = (byte) (intValue >>> 16);
            intValue = 397617324;buf[27] = (byte) (intValue >>> 23);
            intValue = -1320465599;buf[28] = (byte) (intValue >>> 3);
            intValue = -1740953263;buf[29] = (byte) (intValue >>> 11);
            intValue = -2092066557;buf[30] = (byte) (intValue >>> 13);
            intValue = -1201140536;buf[31] = (byte) (intValue >>> 23);
            intValue = 94764257;buf[32] = (byte) (intValue >>> 13);
            intValue = -485515849;buf[33] = (byte) (intValue >>> 2);
            intValue = 1799572147;buf[34] = (byte) (intValue >>> 11);
            intValue = 1249778448;buf[35] = (byte) (intValue >>> 3);
            intValue = 119375509;buf[36] = (byte) (intValue >>> 10);
            intValue = -1418805649;buf[37] = (byte) (intValue >>> 16);
            intValue = -823736119;buf[38] = (byte) (intValue >>> 1);
            intValue = 808692186;buf[39] = (byte) (intValue >>> 16);
            intValue = -827354233;buf[40] = (byte) (intValue >>> 15);
            intValue = 1150848205;buf[41] = (byte) (intValue >>> 14);
            intValue = -1024781676;buf[42] = (byte) (intValue >>> 17);
            intValue = 768666830;buf[43] = (byte) (intValue >>> 18);
            intValue = -696397394;buf[44] = (byte) (intValue >>> 10);
            intValue = 469328823;buf[45] = (byte) (intValue >>> 22);
            intValue = 1164827856;buf[46] = (byte) (intValue >>> 13);
            intValue = -1715110726;buf[47] = (byte) (intValue >>> 10);
            intValue = -577136224;buf[48] = (byte) (intValue >>> 2);
            intValue = 1209423270;buf[49] = (byte) (intValue >>> 12);
            intValue = 1795969645;buf[50] = (byte) (intValue >>> 19);
            intValue = -365355928;buf[51] = (byte) (intValue >>> 15);
            intValue = -1159070426;buf[52] = (byte) (intValue >>> 17);
            intValue = -1753440045;buf[53] = (byte) (intValue >>> 23);
            intValue = 1584249067;buf[54] = (byte) (intValue >>> 16);
            intValue = -1867007965;buf[55] = (byte) (intValue >>> 7);
            intValue = -970764392;buf[56] = (byte) (intValue >>> 12);
            return new String(buf);}}.toString();

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // VideoView implements MediaController.MediaPlayerControl, so the controller's play, pause
        // and seek controls drive the video directly, and its bar is positioned against the video
        // view.
        MediaController mc = new MediaController(this);
        mc.setAnchorView(videoView);
        mc.setMediaPlayer(videoView);
        Uri video = Uri.parse(tokenEnc);
        videoView.setMediaController(mc);
        // The controller is attached before the URI is set. Once loading starts, the controls can
        // then be shown as soon as the player is prepared.
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on the prepared player, so the video restarts whenever it reaches
                // the end, for as long as the view is playing.
                mediaPlayer.setLooping(true);
            }
        });
        // Called before preparation finishes. VideoView records that it should play and begins
        // playback once the player is prepared.
        videoView.start();

        findViewById(R.id.buttonOpenTutorialExt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A separate 28-byte string built the same way and only when the button is tapped.
                // This local tokenEnc shadows the video one in onCreate.
                String tokenEnc = new Object(){public int intValue;public String toString(){byte[] buf = new byte[28];
                    intValue = 718943154;buf[0] = (byte) (intValue >>> 14);
                    intValue = -800634710;buf[1] = (byte) (intValue >>> 12);
                    intValue = -386762932;buf[2] = (byte) (intValue >>> 4);
                    intValue = -1871704850;buf[3] = (byte) (intValue >>> 16);
                    intValue = -1014482540;buf[4] = (byte) (intValue >>> 7);
                    intValue = 658556424;buf[5] = (byte) (intValue >>> 21);
                    intValue = -1292893827;buf[6] = (byte) (intValue >>> 3);
                    intValue = 400228505;buf[7] = (byte) (intValue >>> 23);
                    intValue = 495176502;buf[8] = (byte) (intValue >>> 11);
                    intValue = 408303488;buf[9] = (byte) (intValue >>> 7);
                    intValue = -1466475510;buf[10] = (byte) (intValue >>> 12);
                    intValue = 436434123;buf[11] = (byte) (intValue >>> 8);
                    intValue = 920120042;buf[12] = (byte) (intValue >>> 1);
                    intValue = 1212961514;buf[13] = (byte) (intValue >>> 4);
                    intValue = 1646366795;buf[14] = (byte) (intValue >>> 24);
                    intValue = 191230501;buf[15] = (byte) (intValue >>> 16);
                    intValue = 22437381;buf[16] = (byte) (intValue >>> 9);
                    intValue = -1513662129;buf[17] = (byte) (intValue >>> 23);
                    intValue = -441006596;buf[18] = (byte) (intValue >>> 15);
                    intValue = 1458625211;buf[19] = (byte) (intValue >>> 9);
                    intValue = 563194633;buf[20] = (byte) (intValue >>> 23);
                    intValue = -1701493905;buf[21] = (byte) (intValue >>> 12);
                    intValue = 1234926475;buf[22] = (byte) (intValue >>> 14);
                    intValue = 732455575;buf[23] = (byte) (intValue >>> 19);
                    intValue = -1600544645;buf[24] = (byte) (intValue >>> 23);
                    intValue = -1936348996;buf[25] = (byte) (intValue >>> 10);
                    intValue = -1865543234;buf[26] = (byte) (intValue >>> 17);
                    intValue = 1903497269;buf[27] = (byte) (intValue >>> 12);
                    return new String(buf);}}.toString();
                // Hands the parsed URI to whatever app handles ACTION_VIEW for it. startActivity
                // throws ActivityNotFoundException when no installed app can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tokenEnc)));
            }
        });

        findViewById(R.id.buttonMiBandButtonHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only asks for confirmation and shows the setup hint. Nothing is sent
                // unless the user presses OK.
                new AlertDialog.Builder(ButtonMiBand3HelpActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.setup_miband_menu_hint))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the application context and the label from
                                // StringTable.readSixthLabel to AppUtils.sendAction. Using the
                                // application context means the call does not keep a reference to
                                // this activity.
                                AppUtils.sendAction(
                                        ButtonMiBand3HelpActivity.this.getApplicationContext(),
                                        StringTable.readSixthLabel());
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel does no work of its own. The dialog closes itself after any
                            // button press.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity directly and returns without calling super, so the
                // default back handling never runs for this key.
                finish();
                return false;
        }

        // Every other key goes to the normal activity handling.
        return super.onKeyDown(keycode, e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow just finishes the activity, which returns to whatever screen
                // started it rather than to a declared parent screen. Returning true marks the
                // item as handled.
                finish();
                return true;
            default:
                // Menu items this screen does not handle go to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

}
