/*
 * Help screen for the band's button. Two buttons open WebBrowserActivity on help pages, a third
 * opens SettingsActivity, and a picture is loaded from an address built at runtime. Each page
 * address is formed by appending a path and a lang query to StringTable.getBaseUrl(), with the
 * language taken from AppUtils.getDefaultLanguage(). Nothing is saved, and back or the up arrow
 * only finishes the activity.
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
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import locale.LocaleHelper;

import app.util.AppUtils;

import app.text.StringTable;

public class ButtonMiBand2HelpActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the layout and the title inflate in
        // the stored language.
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_button_miband2_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This call works only after setSupportActionBar on the previous line, so that order must
        // be kept.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        findViewById(R.id.buttonTaskerTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ButtonMiBand2HelpActivity.this, WebBrowserActivity.class);
                // Three extras (a title, the int 2 and the page address) are passed under fixed
                // string keys, and the receiving activity has to use the same keys to read them.
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The address is built at click time, so it uses whatever language AppUtils
                // reports at that moment, followed by the tasker help path and its lang parameter.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/miband2_button_tasker.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ButtonMiBand2HelpActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonMiBandButtonHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ButtonMiBand2HelpActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.getBaseUrl() + "help/miband2_button.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        // The address is built the same way as on the other help screen, here from 57 bytes each
        // taken as the low byte of a shifted int and decoded with the platform default charset. No
        // click listener is set, so this picture has no full-screen view.
        String imageUrl = new Object() {public int value; public String toString() {byte[] buf = new byte[57];value = -937806727;buf[0] = (byte) (value >>> 7);value = -660686323;buf[1] = (byte) (value >>> 7);value = -1166713284;buf[2] = (byte) (value >>> 23);value = 1884909105;buf[3] = (byte) (value >>> 24);value = -908873445;buf[4] = (byte) (value >>> 19);value = -1862477443;buf[5] = (byte) (value >>> 3);value = 1446757118;buf[6] = (byte) (value >>> 4);value = 1281039844;buf[7] = (byte) (value >>> 6);value = -1216514178;buf[8] = (byte) (value >>> 4);value = 753843594;buf[9] = (byte) (value >>> 17);value = -422861688;buf[10] = (byte) (value >>> 14);value = 109931850;buf[11] = (byte) (value >>> 8);value = 1208902475;buf[12] = (byte) (value >>> 3);value = 1982671845;buf[13] = (byte) (value >>> 20);value = 1612013924;buf[14] = (byte) (value >>> 8);value = 1774644760;buf[15] = (byte) (value >>> 12);value = 630421312;buf[16] = (byte) (value >>> 18);value = -306663019;buf[17] = (byte) (value >>> 18);value = -137953486;buf[18] = (byte) (value >>> 12);value = -1178372874;buf[19] = (byte) (value >>> 8);value = -51858178;buf[20] = (byte) (value >>> 7);value = 2019975918;buf[21] = (byte) (value >>> 16);value = 2032382486;buf[22] = (byte) (value >>> 24);value = 110762353;buf[23] = (byte) (value >>> 3);value = 1914331948;buf[24] = (byte) (value >>> 8);value = 1310346975;buf[25] = (byte) (value >>> 1);value = 1426189736;buf[26] = (byte) (value >>> 5);value = 987502537;buf[27] = (byte) (value >>> 7);value = -244200166;buf[28] = (byte) (value >>> 5);value = -1296578842;buf[29] = (byte) (value >>> 23);value = -1582194094;buf[30] = (byte) (value >>> 18);value = 391569876;buf[31] = (byte) (value >>> 9);value = 267411119;buf[32] = (byte) (value >>> 9);value = 1399678639;buf[33] = (byte) (value >>> 16);value = 101528086;buf[34] = (byte) (value >>> 13);value = 1496403353;buf[35] = (byte) (value >>> 15);value = 818110052;buf[36] = (byte) (value >>> 17);value = -1260584590;buf[37] = (byte) (value >>> 17);value = 831773894;buf[38] = (byte) (value >>> 18);value = 842847814;buf[39] = (byte) (value >>> 24);value = -1182995129;buf[40] = (byte) (value >>> 18);value = -661434617;buf[41] = (byte) (value >>> 22);value = 1992076010;buf[42] = (byte) (value >>> 1);value = 78953083;buf[43] = (byte) (value >>> 7);value = -1130558087;buf[44] = (byte) (value >>> 14);value = 1551069047;buf[45] = (byte) (value >>> 8);value = -344299795;buf[46] = (byte) (value >>> 4);value = 1596096077;buf[47] = (byte) (value >>> 24);value = 956184496;buf[48] = (byte) (value >>> 23);value = -1077790894;buf[49] = (byte) (value >>> 4);value = 444091472;buf[50] = (byte) (value >>> 22);value = 1422291908;buf[51] = (byte) (value >>> 17);value = -1035358794;buf[52] = (byte) (value >>> 10);value = 1981771962;buf[53] = (byte) (value >>> 2);value = -150719162;buf[54] = (byte) (value >>> 20);value = 1312405853;buf[55] = (byte) (value >>> 10);value = -740690712;buf[56] = (byte) (value >>> 14);return new String(buf);}}.toString();
        ImageView imageView2 = findViewById(R.id.imageView2);

        // Glide binds the load to this activity's lifecycle and drops it if the activity is
        // destroyed first.
        Glide
                .with(this)
                .load(imageUrl)
                .into(imageView2);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and returns false, skipping super.onKeyDown for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow arrives as android.R.id.home and simply closes the screen, the same as
            // back.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
