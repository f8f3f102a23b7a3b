/*
 * Shows a four-column grid of icons, each a single character taken from an asset, and returns the
 * chosen string to the caller under the extra icon. onCreate picks one of three asset names from
 * the forceType extra and the band checks in UserPreferences, and falls back to the default asset
 * when the text is empty. It then decodes the text through EncodedStrings, Base64 and gunzip. The
 * adapter reports a tap through CommandDispatcher, which sets RESULT_OK and closes the screen. The
 * options menu offers cancelling or typing a custom icon string.
 */
package com.mc.miband1.ui.appsettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.text2.EncodedStrings;
import app.ui.UiUtils;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Allows users to select icons from icon collection
 */
public class IconUPickerActivity extends androidx.appcompat.app.AppCompatActivity {

    /*
    Extras:
    - forceType: int, selects the icon set, -1 when not set

    Results:
    - icon: String, string representing the chosen icon
     */

    public static interface CommandDispatcher {
        /**
         * Called by the adapter with the chosen icon string; the implementation in onCreate
         * returns it as the result.
         */
        public void dispatch(String command);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_icon_upicker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_icon_custom));
        int colorPrimary = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimary);
        toolbar.setBackgroundColor(colorPrimary);

        UserPreferences userPreferences = UserPreferences.getInstance(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the hint once the list scrolls down by more than 20 pixels in one event;
                // nothing here shows it again.
                if (dy > 20){
                    findViewById(R.id.textViewHint).setVisibility(View.GONE);
                }
            }
        });

        ArrayList<String> listIcons = new ArrayList<>();
        // A missing intent or extra gives -1, which leaves the choice to the UserPreferences
        // checks.
        int forceType = getIntent() == null ? -1 : getIntent().getIntExtra("forceType", -1);

        String source = null;
        // The checks run in order, so forceType 3 or a workout capable band wins over forceType 1
        // or a Bip compatible band; for example, forceType 1 on a workout capable band still reads
        // the default asset.
        if (forceType == 3 || userPreferences.isWorkoutCapable()) {
            source = AppUtils.readAssetText(getApplicationContext(), getDefaultIconSourceKey());
        } else if (forceType == 1 || userPreferences.isBipCompatibleBand()) {
            source = AppUtils.readAssetText(getApplicationContext(), getAlternateIconSourceKey());
        } else {
            source = AppUtils.readAssetText(getApplicationContext(), getCustomIconSourceKey());
        }

        // A null or empty read also falls back to the default asset name.
        if (TextUtils.isEmpty(source)) {
            source = AppUtils.readAssetText(getApplicationContext(), getDefaultIconSourceKey());
        }

        // Any exception from decrypting, Base64 decoding or gunzipping is caught before the loop
        // adds anything, so the grid then shows no icons.
        try {
            source = EncodedStrings.decryptText(source);
            String strSource = AppUtils.gunzipToString(Base64.decode(source, Base64.DEFAULT));
            if (strSource != null) {
                // Each UTF-16 char becomes its own one-character entry, in the order it appears in
                // the text.
                for (int i = 0; i < strSource.length(); i++) {
                    listIcons.add(Character.toString(strSource.charAt(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A tap returns the icon string under the extra icon with RESULT_OK and closes the picker.
        IconListAdapter adapter = new IconListAdapter(listIcons, new CommandDispatcher() {
            @Override
            public void dispatch(String command) {
                //result string icon
                Intent intent = new Intent();
                intent.putExtra("icon", command);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Four icons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_iconu_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Up navigation cancels without an icon extra.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if (id == R.id.action_custom) {
            // The dialog starts with an empty field, and whatever text it returns is sent back as
            // the icon as it is.
            DialogHelper.getInstance().showTextInputDialogSimple(
                    this,
                    getString(R.string.app_icon_custom),
                    getString(R.string.iconu_unsupported_warning),
                    "",
                    new TextCallback() {
                        @Override
                        public void accept(String icon) {
                            Intent intent = new Intent();
                            intent.putExtra("icon", icon);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the asset name used when neither earlier check matches. Each byte is the low eight
     * bits of a constant shifted right without sign, and the eight bytes become a String in the
     * platform default charset.
     */
    public static String getCustomIconSourceKey() {
        return new Object() {
            // t only holds each constant before it is shifted.
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[8];
                t = -85497597;
                buf[0] = (byte) (t >>> 8);
                t = 796208802;
                buf[1] = (byte) (t >>> 16);
                t = -436777361;
                buf[2] = (byte) (t >>> 20);
                t = -1725426279;
                buf[3] = (byte) (t >>> 23);
                t = 1365404016;
                buf[4] = (byte) (t >>> 3);
                t = -959842748;
                buf[5] = (byte) (t >>> 4);
                t = 1280366659;
                buf[6] = (byte) (t >>> 6);
                t = 865933922;
                buf[7] = (byte) (t >>> 14);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds the asset name that onCreate reads first and also falls back to, using the same
     * shift-and-truncate steps over eight bytes.
     */
    public static String getDefaultIconSourceKey() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[8];
                t = -426140463;
                buf[0] = (byte) (t >>> 20);
                t = -1018464903;
                buf[1] = (byte) (t >>> 8);
                t = 1441935529;
                buf[2] = (byte) (t >>> 20);
                t = 1530125029;
                buf[3] = (byte) (t >>> 16);
                t = 1024554196;
                buf[4] = (byte) (t >>> 11);
                t = 844605218;
                buf[5] = (byte) (t >>> 23);
                t = -495341394;
                buf[6] = (byte) (t >>> 7);
                t = -1366751123;
                buf[7] = (byte) (t >>> 21);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds the asset name read for forceType 1 or a Bip compatible band, using the same steps
     * over nine bytes.
     */
    public static String getAlternateIconSourceKey() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[9];
                t = 441473624;
                buf[0] = (byte) (t >>> 22);
                t = -1365007274;
                buf[1] = (byte) (t >>> 21);
                t = -1343424830;
                buf[2] = (byte) (t >>> 23);
                t = 1864523145;
                buf[3] = (byte) (t >>> 2);
                t = -304552517;
                buf[4] = (byte) (t >>> 14);
                t = 1992295879;
                buf[5] = (byte) (t >>> 5);
                t = 1692343963;
                buf[6] = (byte) (t >>> 24);
                t = 453899398;
                buf[7] = (byte) (t >>> 19);
                t = -2102782141;
                buf[8] = (byte) (t >>> 4);
                return new String(buf);
            }
        }.toString();
    }

}
