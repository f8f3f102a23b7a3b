/*
 * Shows a help screen holding one picture, loaded from a web address that is built at runtime.
 * Tapping the picture opens ImageFullScreenActivity with the same address so it can be viewed full
 * size. onCreate applies the stored locale before inflating the layout, gives the toolbar and
 * status bar one color, and then hands the address to Glide. Leaving by the back key or the
 * toolbar up arrow only finishes the activity, and nothing is saved.
 */
package com.mc.miband1.ui.button;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mc.miband1.ui.helper.ImageFullScreenActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import locale.LocaleHelper;

import app.util.AppUtils;

public class ButtonAmazfitGTRHelpActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the inflated layout and the help
        // title resolve their strings in the stored language.
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_button_amazfitgtr_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar has run on the
        // previous line, so these calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));

        // One color value feeds both the status bar and the toolbar, so the two always match.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // The address is built by writing 55 bytes, each the low byte of a shifted int, and
        // decoding them with the platform default charset. It is computed once, and the click
        // listener below captures it, so the thumbnail and the full-screen view always receive
        // identical text.
        String imageUrl = new Object() {public int value; public String toString() {byte[] buf = new byte[55];value = 718357574;buf[0] = (byte) (value >>> 17);value = -2116969463;buf[1] = (byte) (value >>> 18);value = -292688976;buf[2] = (byte) (value >>> 21);value = -1207042176;buf[3] = (byte) (value >>> 23);value = 63155260;buf[4] = (byte) (value >>> 12);value = 789042904;buf[5] = (byte) (value >>> 24);value = -1665992573;buf[6] = (byte) (value >>> 12);value = -570748800;buf[7] = (byte) (value >>> 22);value = -826819604;buf[8] = (byte) (value >>> 7);value = 125342686;buf[9] = (byte) (value >>> 20);value = -1174097175;buf[10] = (byte) (value >>> 4);value = -1687194549;buf[11] = (byte) (value >>> 19);value = -779371099;buf[12] = (byte) (value >>> 2);value = -1814310518;buf[13] = (byte) (value >>> 2);value = 1533060624;buf[14] = (byte) (value >>> 4);value = 1111350202;buf[15] = (byte) (value >>> 6);value = -1727397302;buf[16] = (byte) (value >>> 22);value = 288619960;buf[17] = (byte) (value >>> 2);value = 326754630;buf[18] = (byte) (value >>> 19);value = -2086495063;buf[19] = (byte) (value >>> 19);value = -1855346247;buf[20] = (byte) (value >>> 16);value = -658295210;buf[21] = (byte) (value >>> 11);value = -1141933696;buf[22] = (byte) (value >>> 8);value = -1321914631;buf[23] = (byte) (value >>> 8);value = 400373299;buf[24] = (byte) (value >>> 4);value = -1215031000;buf[25] = (byte) (value >>> 23);value = 1123638134;buf[26] = (byte) (value >>> 6);value = 1526774929;buf[27] = (byte) (value >>> 10);value = 1508752194;buf[28] = (byte) (value >>> 3);value = 643342142;buf[29] = (byte) (value >>> 20);value = -1015691579;buf[30] = (byte) (value >>> 4);value = -1373697768;buf[31] = (byte) (value >>> 21);value = 43508086;buf[32] = (byte) (value >>> 15);value = -2003521359;buf[33] = (byte) (value >>> 7);value = -1229621012;buf[34] = (byte) (value >>> 23);value = 1141573693;buf[35] = (byte) (value >>> 11);value = 665669567;buf[36] = (byte) (value >>> 20);value = -765024799;buf[37] = (byte) (value >>> 16);value = 1608365199;buf[38] = (byte) (value >>> 7);value = -240773912;buf[39] = (byte) (value >>> 1);value = -990007419;buf[40] = (byte) (value >>> 7);value = -1784680975;buf[41] = (byte) (value >>> 18);value = 31180520;buf[42] = (byte) (value >>> 1);value = -1184039898;buf[43] = (byte) (value >>> 23);value = 1606866897;buf[44] = (byte) (value >>> 24);value = -508344123;buf[45] = (byte) (value >>> 1);value = 988522353;buf[46] = (byte) (value >>> 17);value = 1560630488;buf[47] = (byte) (value >>> 22);value = -1443043119;buf[48] = (byte) (value >>> 9);value = -1743324396;buf[49] = (byte) (value >>> 12);value = 1110300202;buf[50] = (byte) (value >>> 13);value = 1477284956;buf[51] = (byte) (value >>> 1);value = -392514984;buf[52] = (byte) (value >>> 14);value = 1897141696;buf[53] = (byte) (value >>> 2);value = 2066993337;buf[54] = (byte) (value >>> 15);return new String(buf);}}.toString();
        ImageView imageViewHelp = findViewById(R.id.imageViewHelp);

        // Glide.with(this) ties the load to this activity's lifecycle, so a load still pending
        // when the activity is destroyed is dropped rather than delivered to a dead view.
        Glide
                .with(this)
                .load(imageUrl)
                .into(imageViewHelp);

        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ButtonAmazfitGTRHelpActivity.this, ImageFullScreenActivity.class);
                // The address travels as a string extra under the key "imageURL", and any reader
                // must look it up under that exact key.
                intent.putExtra("imageURL", imageUrl);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false, so super.onKeyDown is skipped for
        // this key and the event is not reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen
            // the same way back does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
