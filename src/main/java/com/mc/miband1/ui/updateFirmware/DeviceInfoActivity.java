/*
 * Shows a details screen for the paired wearable: a model-code line, an auth-key line, and rows
 * for system ID, serial number, hardware revision, PnP ID, other firmware version, a feature
 * string and an updater version. populateViews rebuilds every row from the stored DeviceInfo and
 * UserPreferences. It runs once in onCreate, again whenever the registered receiver sees either of
 * its two actions, and again when the auth-key screen started with request code 10166 returns. The
 * feature and updater values come from static BLEManager methods found by reflection, with the
 * method names built at runtime from byte buffers. Tapping any row copies that row's displayed
 * text to the clipboard and shows a toast.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import app.text.StringTable;

import app.model2.DeviceInfo;

import app.tables17.DeviceModel;

import app.util.AppUtils;

import locale.LocaleHelper;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.settings.AuthKeyActivity;
import com.mc.mibandlite1.R;

public class DeviceInfoActivity extends AppCompatActivity {

    /**
     * Registered in onCreate and unregistered only in onDestroy, so it keeps redrawing the views
     * for the whole life of the activity, including while it is stopped but not yet destroyed.
     */
    public BroadcastReceiver bandInfoReceiver = new BroadcastReceiver() {

        // Runs on the main thread because registerReceiver is given a null scheduler, which is why
        // it may call populateViews and touch views directly without posting to a handler.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents flagged by AppUtils.isNotFromSelf are dropped before the action is even
            // read, so neither store nor redraw happens for them.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();

            // The first action must carry a DeviceInfo parcel under the "bandInfo" key. The second
            // action carries nothing this method reads and only forces a redraw. Any other action
            // falls through both branches and is ignored, though the filter registered in onCreate
            // admits only these two.
            if ("b6c9236d-bd93-456a-b167-e125bb149cb1".equals(action)) {
                final DeviceInfo deviceInfo = intent.getParcelableExtra("bandInfo");
                // A missing extra yields null here, and then both the store and the redraw are
                // skipped; the screen keeps its previous contents.
                if (deviceInfo != null) {
                    final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    // The parcel is stored first and the screen is then redrawn from preferences.
                    // The display therefore shows what populateViews reads back through
                    // getBandInfo, not this extra directly, so the store must stay ahead of the
                    // refresh.
                    userPreferences.addBandInfo(deviceInfo);
                    refreshFromBroadcast(DeviceInfoActivity.this);
                }
            } else if ("73d9e88a-e5aa-4463-8b9d-8976cccd6b11".equals(action)) {
                refreshFromBroadcast(DeviceInfoActivity.this);
            }
        }
    };

    /**
     * Static entry point used by the receiver; it only forwards to populateViews on the given
     * activity, so callers must pass a live instance whose content view is already set.
     */
    public static void refreshFromBroadcast(DeviceInfoActivity context) {
        context.populateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10166) {
            populateViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView and before every getString below, so whatever it changes on
        // this context is already in place when the layout is inflated and the labels are looked
        // up.
        LocaleHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_device_info);

        // Both actions handled by bandInfoReceiver are listed here; an action added to onReceive
        // without also being added to this filter would never be delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("b6c9236d-bd93-456a-b167-e125bb149cb1");
        intentFilter.addAction("73d9e88a-e5aa-4463-8b9d-8976cccd6b11");
        // Passing StringTable.SOURCE as the receiver permission means Android delivers only
        // broadcasts whose sender holds that permission. The receiver is registered before the
        // action below is sent, so a reply broadcast cannot arrive before anything is listening.
        registerReceiver(bandInfoReceiver, intentFilter, StringTable.SOURCE, null);

        // Sent once per creation, after registration. Whatever it triggers elsewhere is not
        // awaited; the first populateViews call below uses whatever data is already stored.
        AppUtils.sendAction(getApplicationContext(), "3fdab696-6097-4f8a-86d8-9ed09baf0730");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns a
        // non-null bar here. Enabling the up arrow is what makes android.R.id.home reach
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.device_info));

        // Coloring status bar with toolbar
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        // The same resolved color is applied to both the status bar and the toolbar, so the two
        // always match.
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // Initial fill; from here on only the receiver and onActivityResult call populateViews
        // again.
        populateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example if onCreate failed before registration. The catch keeps teardown
        // from crashing in that case.
        try {
            unregisterReceiver(bandInfoReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow simply finishes this activity; every other item goes to the
        // superclass, which returns false for items it does not handle.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Safe to call repeatedly: each call looks up every view again, resets its visibility and
     * text, and replaces its click listener, so the screen always reflects the preferences at the
     * time of the call. Rows whose source value is empty are set to GONE; rows with data are set
     * back to VISIBLE.
     */
    public final void populateViews() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // One DeviceInfo snapshot is read here and used by every row below. A new band-info
        // broadcast between two rows cannot produce a mixed display within one call.
        final DeviceInfo deviceInfo = userPreferences.getBandInfo();

        // The model is detected from preferences rather than from the DeviceInfo above, so this
        // row can change even when no band-info broadcast arrived.
        DeviceModel wearableModel = DeviceModel.detectDevice(userPreferences);
        final TextView textViewBandSource = (TextView) findViewById(R.id.textViewBandSource);
        // Built as label, code and display name; for example, a model with code 7 and display name
        // X gives "<band_identifier_code>: 7 - X". This row is never hidden.
        textViewBandSource.setText(getString(R.string.band_identifier_code) + ": " + wearableModel.getCode() + " - " + DeviceModel.getDisplayName(wearableModel));
        textViewBandSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every copy listener reads the view's text at click time rather than capturing it
                // when the listener is set, so the copy always matches what is currently shown,
                // label prefix included.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The full displayed text is used as both the clip label and the clip content.
                ClipData clip = ClipData.newPlainText(textViewBandSource.getText().toString(), textViewBandSource.getText().toString());
                clipboard.setPrimaryClip(clip);

                // The same copy toast is shown by every row; the row's value is not repeated in
                // the message.
                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });

        final TextView textViewAuthKey = (TextView) findViewById(R.id.textViewAuthKey);
        // When isAnyFeatureEnabled is false the auth-key row is hidden; otherwise it is set back
        // to visible.
        if (userPreferences.isAnyFeatureEnabled()) {
            textViewAuthKey.setVisibility(View.VISIBLE);
            String authKeyForView = userPreferences.getMiBandAuthKey();
            // An empty or null stored key is replaced, for display only, by
            // AppUtils.getFirstOrEmpty applied to the zenmode_array resource; nothing is written
            // back to preferences.
            if (TextUtils.isEmpty(authKeyForView)) {
                String[] options = getResources().getStringArray(R.array.zenmode_array);
                authKeyForView = AppUtils.getFirstOrEmpty(options);
            }
            textViewAuthKey.setText(getString(R.string.auth_key) + ": " + authKeyForView);
        } else {
            textViewAuthKey.setVisibility(View.GONE);
        }
        // The listener is attached even while the row is GONE, but a GONE view cannot be tapped,
        // so it only fires while the row is shown.
        textViewAuthKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10166 is the value onActivityResult checks; both places must change
                // together or the redraw after editing the key is lost.
                startActivityForResult(new Intent(DeviceInfoActivity.this, AuthKeyActivity.class), 10166);
            }
        });

        final TextView textViewSystemId = (TextView) findViewById(R.id.textViewSystemId);
        // Starts empty and is only filled in the else branch; when the system ID is empty the row
        // is hidden and its old text is left untouched.
        String systemID = "";
        // An empty array hides the row. A null array is not guarded here, so getSystemId is
        // expected to return at least an empty array.
        if (deviceInfo.getSystemId().length == 0) {
            textViewSystemId.setVisibility(View.GONE);
        } else {
            textViewSystemId.setVisibility(View.VISIBLE);
            // The system ID is shown as three hex groups produced by bytesToHex calls with the
            // argument pairs (0,3), (3,2) and (5,3), joined by " - ". Any change to the length of
            // the ID has to keep those calls within what bytesToHex accepts.
            systemID += AppUtils.bytesToHex(deviceInfo.getSystemId(), 0, 3) + " - " + AppUtils.bytesToHex(deviceInfo.getSystemId(), 3, 2) + " - " + AppUtils.bytesToHex(deviceInfo.getSystemId(), 5, 3);
            // The label is prepended after the hex groups are built, so the copied text starts
            // with the localized label.
            systemID = getString(R.string.device_info_system_id) + ": " + systemID;
            textViewSystemId.setText(systemID);
        }
        textViewSystemId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewSystemId.getText().toString(), textViewSystemId.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });

        final TextView textViewSerialNumber = (TextView) findViewById(R.id.textViewSerialNumber);
        // TextUtils.isEmpty treats both null and "" as empty, so a serial number that was never
        // read hides the row instead of showing "null".
        if (TextUtils.isEmpty(deviceInfo.getSerialNumber())) {
            textViewSerialNumber.setVisibility(View.GONE);
        } else {
            textViewSerialNumber.setVisibility(View.VISIBLE);
            textViewSerialNumber.setText(getString(R.string.device_info_serial_number) + ": " + deviceInfo.getSerialNumber());
        }
        textViewSerialNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewSerialNumber.getText().toString(), textViewSerialNumber.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });

        final TextView textViewHardwareRevision = (TextView) findViewById(R.id.textViewHardwareRevision);
        // Same null-or-empty rule as the serial number; the revision is only post-processed when
        // it is present.
        if (TextUtils.isEmpty(deviceInfo.getHardwareRevision())) {
            textViewHardwareRevision.setVisibility(View.GONE);
        } else {
            textViewHardwareRevision.setVisibility(View.VISIBLE);
            String hardwareRevisionText = deviceInfo.getHardwareRevision();

            // The region suffix is only considered when isPeytoBandSource is true; for other
            // sources the raw revision string is shown unchanged.
            if (userPreferences.isPeytoBandSource()) {
                // The argument is a regex, so the dot must be escaped; an unescaped "." would
                // match every character. String.split also drops trailing empty parts, so "1.0.1."
                // yields three parts and gets no suffix.
                String[] split = hardwareRevisionText.split("\\.");

                if (split.length == 4) {
                    if (split[2].equals("0") || split[2].equals("1")) {
                        hardwareRevisionText += " (China)";
                    } else if (split[2].equals("2")) {
                        hardwareRevisionText += " (CE)";
                    }
                }
            }

            // The suffix becomes part of the displayed text, so the copy listener below also
            // copies it together with the label.
            textViewHardwareRevision.setText(getString(R.string.device_info_hardware_revision) + ": " + hardwareRevisionText);
        }
        textViewHardwareRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewHardwareRevision.getText().toString(), textViewHardwareRevision.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });

        final TextView textViewPNPId = (TextView) findViewById(R.id.textViewPNPId);
        // Same null-or-empty rule as the other DeviceInfo rows.
        if (TextUtils.isEmpty(deviceInfo.getPnpId())) {
            textViewPNPId.setVisibility(View.GONE);
        } else {
            textViewPNPId.setVisibility(View.VISIBLE);
            textViewPNPId.setText(getString(R.string.device_info_pnp_id) + ": " + deviceInfo.getPnpId());
        }
        textViewPNPId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewPNPId.getText().toString(), textViewPNPId.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });

        final TextView textViewOtherVersion = (TextView) findViewById(R.id.textViewOtherVersion);

        // Visibility depends on hasVersion rather than on the string's content, so a version
        // object that reports a version still shows the row even if its trimmed text is blank.
        if (userPreferences.getFirmwareOtherVersion().hasVersion()) {
            textViewOtherVersion.setVisibility(View.VISIBLE);
            // getFirmwareOtherVersion is called a second time here instead of reusing the first
            // result; both calls read preferences at the same moment within this method.
            String version = userPreferences.getFirmwareOtherVersion().getVersion().trim();

            // Unlike the other rows, no localized label is prepended, so both the display and the
            // copied text are just the trimmed version.
            textViewOtherVersion.setText(version);
        } else {
            textViewOtherVersion.setVisibility(View.GONE);
        }
        textViewOtherVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewOtherVersion.getText().toString(), textViewOtherVersion.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });


        final TextView textViewFeature = (TextView) findViewById(R.id.textViewFeature);
        // The method name is not a literal. This anonymous object's toString assembles it from a
        // byte buffer each time populateViews runs, and the result is parsed below before the
        // lookup.
        String featureMethodString = new Object() {
            // Scratch field reused for every byte; each assignment overwrites the previous value,
            // and nothing reads it after toString returns.
            public int value;

            public String toString() {
                // Each byte is the low eight bits of an int after an unsigned right shift; for
                // example, 0x12345678 >>> 8 is 0x00123456, and the cast to byte keeps 0x56.
                // Changing a constant or a shift changes the resulting name, and the lookup below
                // then fails.
                byte[] buf = new byte[149];
                value = -1296528101;
                buf[0] = (byte) (value >>> 23);
                value = -674394424;
                buf[1] = (byte) (value >>> 14);
                value = -1637306150;
                buf[2] = (byte) (value >>> 2);
                value = 1393398268;
                buf[3] = (byte) (value >>> 14);
                value = -431793709;
                buf[4] = (byte) (value >>> 21);
                value = 1415799235;
                buf[5] = (byte) (value >>> 8);
                value = -1505327889;
                buf[6] = (byte) (value >>> 13);
                value = 20339629;
                buf[7] = (byte) (value >>> 12);
                value = -880924722;
                buf[8] = (byte) (value >>> 22);
                value = 1372216381;
                buf[9] = (byte) (value >>> 19);
                value = -396473181;
                buf[10] = (byte) (value >>> 6);
                value = 297190796;
                buf[11] = (byte) (value >>> 2);
                value = -519347307;
                buf[12] = (byte) (value >>> 4);
                value = 2050706302;
                buf[13] = (byte) (value >>> 6);
                value = -1745246848;
                buf[14] = (byte) (value >>> 11);
                value = 430684255;
                buf[15] = (byte) (value >>> 19);
                value = 861067544;
                buf[16] = (byte) (value >>> 6);
                value = 390473360;
                buf[17] = (byte) (value >>> 13);
                value = 376747220;
                buf[18] = (byte) (value >>> 10);
                value = -1571232618;
                buf[19] = (byte) (value >>> 10);
                value = 1483583889;
                buf[20] = (byte) (value >>> 2);
                value = 1635570370;
                buf[21] = (byte) (value >>> 10);
                value = 963845076;
                buf[22] = (byte) (value >>> 11);
                value = -632105289;
                buf[23] = (byte) (value >>> 12);
                value = 1070452925;
                buf[24] = (byte) (value >>> 14);
                value = 185208233;
                buf[25] = (byte) (value >>> 6);
                value = 30706049;
                buf[26] = (byte) (value >>> 3);
                value = 907049447;
                buf[27] = (byte) (value >>> 24);
                value = 862636047;
                buf[28] = (byte) (value >>> 23);
                value = 215299866;
                buf[29] = (byte) (value >>> 22);
                value = -429297634;
                buf[30] = (byte) (value >>> 21);
                value = 1415748814;
                buf[31] = (byte) (value >>> 16);
                value = -1462808259;
                buf[32] = (byte) (value >>> 18);
                value = 188278706;
                buf[33] = (byte) (value >>> 16);
                value = -264920381;
                buf[34] = (byte) (value >>> 16);
                value = -1053578725;
                buf[35] = (byte) (value >>> 16);
                value = 1898602633;
                buf[36] = (byte) (value >>> 9);
                value = 1305773774;
                buf[37] = (byte) (value >>> 5);
                value = -937325043;
                buf[38] = (byte) (value >>> 6);
                value = 539072766;
                buf[39] = (byte) (value >>> 11);
                value = -641063847;
                buf[40] = (byte) (value >>> 19);
                value = -1734936557;
                buf[41] = (byte) (value >>> 23);
                value = 881523939;
                buf[42] = (byte) (value >>> 24);
                value = -1657230964;
                buf[43] = (byte) (value >>> 3);
                value = 381093303;
                buf[44] = (byte) (value >>> 23);
                value = 262002377;
                buf[45] = (byte) (value >>> 1);
                value = -1556358509;
                buf[46] = (byte) (value >>> 20);
                value = 425812447;
                buf[47] = (byte) (value >>> 16);
                value = -1924384559;
                buf[48] = (byte) (value >>> 22);
                value = 1030550230;
                buf[49] = (byte) (value >>> 4);
                value = -1247516469;
                buf[50] = (byte) (value >>> 9);
                value = -960898733;
                buf[51] = (byte) (value >>> 21);
                value = 644861306;
                buf[52] = (byte) (value >>> 21);
                value = 1492323758;
                buf[53] = (byte) (value >>> 22);
                value = 831977568;
                buf[54] = (byte) (value >>> 15);
                value = 1479616074;
                buf[55] = (byte) (value >>> 15);
                value = -570375257;
                buf[56] = (byte) (value >>> 10);
                value = 1840757959;
                buf[57] = (byte) (value >>> 2);
                value = -1861779226;
                buf[58] = (byte) (value >>> 2);
                value = 370588169;
                buf[59] = (byte) (value >>> 15);
                value = -1397700620;
                buf[60] = (byte) (value >>> 21);
                value = 219558060;
                buf[61] = (byte) (value >>> 12);
                value = -510831770;
                buf[62] = (byte) (value >>> 14);
                value = 346840409;
                buf[63] = (byte) (value >>> 13);
                value = -1369887715;
                buf[64] = (byte) (value >>> 14);
                value = -242040028;
                buf[65] = (byte) (value >>> 19);
                value = -1447727003;
                buf[66] = (byte) (value >>> 1);
                value = 1082354951;
                buf[67] = (byte) (value >>> 12);
                value = -1395566187;
                buf[68] = (byte) (value >>> 3);
                value = 1705520170;
                buf[69] = (byte) (value >>> 24);
                value = -958661867;
                buf[70] = (byte) (value >>> 21);
                value = 1856987940;
                buf[71] = (byte) (value >>> 3);
                value = 333602738;
                buf[72] = (byte) (value >>> 8);
                value = -1274229999;
                buf[73] = (byte) (value >>> 3);
                value = 1783711958;
                buf[74] = (byte) (value >>> 5);
                value = -45214779;
                buf[75] = (byte) (value >>> 16);
                value = 1674336206;
                buf[76] = (byte) (value >>> 6);
                value = -1315213264;
                buf[77] = (byte) (value >>> 19);
                value = 325893408;
                buf[78] = (byte) (value >>> 20);
                value = 1503873284;
                buf[79] = (byte) (value >>> 12);
                value = -1278366168;
                buf[80] = (byte) (value >>> 14);
                value = -1632676284;
                buf[81] = (byte) (value >>> 4);
                value = -1181902012;
                buf[82] = (byte) (value >>> 19);
                value = 1104068605;
                buf[83] = (byte) (value >>> 19);
                value = -372481359;
                buf[84] = (byte) (value >>> 13);
                value = -1762623223;
                buf[85] = (byte) (value >>> 23);
                value = 1350317282;
                buf[86] = (byte) (value >>> 2);
                value = 454665490;
                buf[87] = (byte) (value >>> 19);
                value = -2060446336;
                buf[88] = (byte) (value >>> 16);
                value = -1299558763;
                buf[89] = (byte) (value >>> 23);
                value = -1294790130;
                buf[90] = (byte) (value >>> 20);
                value = -921540184;
                buf[91] = (byte) (value >>> 9);
                value = -642570674;
                buf[92] = (byte) (value >>> 15);
                value = -1254750403;
                buf[93] = (byte) (value >>> 16);
                value = -954540472;
                buf[94] = (byte) (value >>> 21);
                value = 821207642;
                buf[95] = (byte) (value >>> 1);
                value = -1742533125;
                buf[96] = (byte) (value >>> 11);
                value = -828164770;
                buf[97] = (byte) (value >>> 8);
                value = -1705843099;
                buf[98] = (byte) (value >>> 4);
                value = -330878721;
                buf[99] = (byte) (value >>> 13);
                value = -1604593913;
                buf[100] = (byte) (value >>> 17);
                value = -1394003051;
                buf[101] = (byte) (value >>> 8);
                value = 1228939712;
                buf[102] = (byte) (value >>> 3);
                value = 1292837078;
                buf[103] = (byte) (value >>> 2);
                value = 753405338;
                buf[104] = (byte) (value >>> 6);
                value = 933812551;
                buf[105] = (byte) (value >>> 10);
                value = -1645011206;
                buf[106] = (byte) (value >>> 12);
                value = -634234246;
                buf[107] = (byte) (value >>> 16);
                value = -2146942760;
                buf[108] = (byte) (value >>> 2);
                value = -929664742;
                buf[109] = (byte) (value >>> 9);
                value = -776314521;
                buf[110] = (byte) (value >>> 19);
                value = 476392461;
                buf[111] = (byte) (value >>> 16);
                value = -2120606051;
                buf[112] = (byte) (value >>> 15);
                value = -1370611334;
                buf[113] = (byte) (value >>> 14);
                value = 1849017983;
                buf[114] = (byte) (value >>> 16);
                value = -2032672045;
                buf[115] = (byte) (value >>> 21);
                value = -894148511;
                buf[116] = (byte) (value >>> 1);
                value = 851778453;
                buf[117] = (byte) (value >>> 7);
                value = 1406341990;
                buf[118] = (byte) (value >>> 4);
                value = -858906290;
                buf[119] = (byte) (value >>> 21);
                value = -853132665;
                buf[120] = (byte) (value >>> 22);
                value = -123857185;
                buf[121] = (byte) (value >>> 7);
                value = -1534761373;
                buf[122] = (byte) (value >>> 8);
                value = 1630776579;
                buf[123] = (byte) (value >>> 24);
                value = 562390783;
                buf[124] = (byte) (value >>> 5);
                value = 783996103;
                buf[125] = (byte) (value >>> 2);
                value = -329683707;
                buf[126] = (byte) (value >>> 11);
                value = -2037167365;
                buf[127] = (byte) (value >>> 21);
                value = 932906775;
                buf[128] = (byte) (value >>> 24);
                value = 836881056;
                buf[129] = (byte) (value >>> 23);
                value = -958721607;
                buf[130] = (byte) (value >>> 3);
                value = 1079684163;
                buf[131] = (byte) (value >>> 17);
                value = -1421655288;
                buf[132] = (byte) (value >>> 3);
                value = 1284250321;
                buf[133] = (byte) (value >>> 14);
                value = -479896603;
                buf[134] = (byte) (value >>> 16);
                value = 979659372;
                buf[135] = (byte) (value >>> 17);
                value = -2142053425;
                buf[136] = (byte) (value >>> 12);
                value = -931031258;
                buf[137] = (byte) (value >>> 10);
                value = 414112977;
                buf[138] = (byte) (value >>> 22);
                value = 595661835;
                buf[139] = (byte) (value >>> 20);
                value = -1935547632;
                buf[140] = (byte) (value >>> 3);
                value = 1364034148;
                buf[141] = (byte) (value >>> 14);
                value = 516664233;
                buf[142] = (byte) (value >>> 17);
                value = -1230289334;
                buf[143] = (byte) (value >>> 4);
                value = -20396431;
                buf[144] = (byte) (value >>> 9);
                value = -1083281639;
                buf[145] = (byte) (value >>> 9);
                value = 830997692;
                buf[146] = (byte) (value >>> 24);
                value = 1909123093;
                buf[147] = (byte) (value >>> 19);
                value = 483391314;
                buf[148] = (byte) (value >>> 18);

                // Decoded with the platform default charset; the result is only ever passed to
                // AppUtils.splitUnderscoreSegment below.
                return new String(buf);
            }
        }.toString();
        // Stays null on any failure below, which hides the feature row.
        String deviceFeature = null;

        try {
            // getMethod finds only public methods, here one on BLEManager that takes exactly one
            // Context parameter. A missing method throws NoSuchMethodException, which lands in the
            // catch.
            Method m = BLEManager.class.getMethod(AppUtils.splitUnderscoreSegment(featureMethodString), Context.class);
            // The null receiver works only for a static method; for an instance method invoke
            // throws NullPointerException, which the catch also absorbs. The application context
            // is passed so the call does not hold onto this activity.
            Object response = m.invoke(null, getApplicationContext());
            if (response != null) {
                // A non-String result throws ClassCastException inside the try, so it is handled
                // the same way as a failed lookup.
                deviceFeature = (String) response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row is shown only when the call returned a non-null String; an empty string is still
        // shown, as the label followed by nothing.
        if (deviceFeature != null) {
            textViewFeature.setVisibility(View.VISIBLE);
            textViewFeature.setText(getString(R.string.device_info_feature) + ": " + deviceFeature);
        } else {
            textViewFeature.setVisibility(View.GONE);
        }
        textViewFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewFeature.getText().toString(), textViewFeature.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });

        final TextView textViewUpdateVersion = (TextView) findViewById(R.id.textViewUpdateVersion);

        // Built the same way as the feature name, from its own 148-byte buffer, and parsed by the
        // same AppUtils.splitUnderscoreSegment call before the lookup.
        String updaterMethodString = new Object() {
            public int value;

            public String toString() {
                byte[] buf = new byte[148];
                value = -580558111;
                buf[0] = (byte) (value >>> 16);
                value = -831694793;
                buf[1] = (byte) (value >>> 17);
                value = 862882169;
                buf[2] = (byte) (value >>> 20);
                value = -1776599497;
                buf[3] = (byte) (value >>> 15);
                value = 394064687;
                buf[4] = (byte) (value >>> 4);
                value = 1775406136;
                buf[5] = (byte) (value >>> 5);
                value = 1939485177;
                buf[6] = (byte) (value >>> 15);
                value = -798025322;
                buf[7] = (byte) (value >>> 2);
                value = -1929094655;
                buf[8] = (byte) (value >>> 9);
                value = -82516641;
                buf[9] = (byte) (value >>> 10);
                value = 1133569616;
                buf[10] = (byte) (value >>> 5);
                value = -1396743269;
                buf[11] = (byte) (value >>> 8);
                value = -832584408;
                buf[12] = (byte) (value >>> 22);
                value = 548882283;
                buf[13] = (byte) (value >>> 18);
                value = -1150496464;
                buf[14] = (byte) (value >>> 10);
                value = -2134444949;
                buf[15] = (byte) (value >>> 1);
                value = -1140439466;
                buf[16] = (byte) (value >>> 12);
                value = -728988899;
                buf[17] = (byte) (value >>> 4);
                value = 1120950384;
                buf[18] = (byte) (value >>> 20);
                value = 343816502;
                buf[19] = (byte) (value >>> 8);
                value = -261772156;
                buf[20] = (byte) (value >>> 5);
                value = -594729702;
                buf[21] = (byte) (value >>> 14);
                value = 320364682;
                buf[22] = (byte) (value >>> 19);
                value = -1386587166;
                buf[23] = (byte) (value >>> 9);
                value = 468982287;
                buf[24] = (byte) (value >>> 23);
                value = 825646298;
                buf[25] = (byte) (value >>> 2);
                value = -1642438244;
                buf[26] = (byte) (value >>> 9);
                value = -181152551;
                buf[27] = (byte) (value >>> 2);
                value = -1176449802;
                buf[28] = (byte) (value >>> 9);
                value = 1100928156;
                buf[29] = (byte) (value >>> 19);
                value = 1788372839;
                buf[30] = (byte) (value >>> 9);
                value = -1634004096;
                buf[31] = (byte) (value >>> 11);
                value = -1894146658;
                buf[32] = (byte) (value >>> 11);
                value = 1230802432;
                buf[33] = (byte) (value >>> 6);
                value = -1330063405;
                buf[34] = (byte) (value >>> 10);
                value = 862958068;
                buf[35] = (byte) (value >>> 24);
                value = 1250662446;
                buf[36] = (byte) (value >>> 7);
                value = 1114858091;
                buf[37] = (byte) (value >>> 12);
                value = 2010741185;
                buf[38] = (byte) (value >>> 3);
                value = 1326406043;
                buf[39] = (byte) (value >>> 3);
                value = -973893197;
                buf[40] = (byte) (value >>> 12);
                value = 1125508631;
                buf[41] = (byte) (value >>> 20);
                value = 1758281687;
                buf[42] = (byte) (value >>> 14);
                value = -1654279400;
                buf[43] = (byte) (value >>> 4);
                value = 429297821;
                buf[44] = (byte) (value >>> 15);
                value = -1448383712;
                buf[45] = (byte) (value >>> 3);
                value = -452148112;
                buf[46] = (byte) (value >>> 14);
                value = 213060995;
                buf[47] = (byte) (value >>> 11);
                value = 2122605674;
                buf[48] = (byte) (value >>> 1);
                value = -440749144;
                buf[49] = (byte) (value >>> 21);
                value = -1063538479;
                buf[50] = (byte) (value >>> 2);
                value = -321611337;
                buf[51] = (byte) (value >>> 18);
                value = -1058894635;
                buf[52] = (byte) (value >>> 6);
                value = 1636666387;
                buf[53] = (byte) (value >>> 10);
                value = -1061776226;
                buf[54] = (byte) (value >>> 18);
                value = 1674439771;
                buf[55] = (byte) (value >>> 5);
                value = -1210063678;
                buf[56] = (byte) (value >>> 2);
                value = 1487083724;
                buf[57] = (byte) (value >>> 12);
                value = -976249718;
                buf[58] = (byte) (value >>> 7);
                value = -1184255414;
                buf[59] = (byte) (value >>> 19);
                value = 1664000933;
                buf[60] = (byte) (value >>> 19);
                value = -575370113;
                buf[61] = (byte) (value >>> 5);
                value = 1620382546;
                buf[62] = (byte) (value >>> 4);
                value = -1238970782;
                buf[63] = (byte) (value >>> 20);
                value = 64376261;
                buf[64] = (byte) (value >>> 12);
                value = 291082461;
                buf[65] = (byte) (value >>> 11);
                value = 1663448677;
                buf[66] = (byte) (value >>> 1);
                value = 50125257;
                buf[67] = (byte) (value >>> 10);
                value = -783325632;
                buf[68] = (byte) (value >>> 5);
                value = 425044699;
                buf[69] = (byte) (value >>> 22);
                value = -479999440;
                buf[70] = (byte) (value >>> 20);
                value = 1368612483;
                buf[71] = (byte) (value >>> 18);
                value = -1946527777;
                buf[72] = (byte) (value >>> 21);
                value = -579567758;
                buf[73] = (byte) (value >>> 22);
                value = 1213633469;
                buf[74] = (byte) (value >>> 16);
                value = -279085987;
                buf[75] = (byte) (value >>> 10);
                value = -456364651;
                buf[76] = (byte) (value >>> 18);
                value = -1690512383;
                buf[77] = (byte) (value >>> 23);
                value = 875354902;
                buf[78] = (byte) (value >>> 24);
                value = 1977932134;
                buf[79] = (byte) (value >>> 10);
                value = -1925436267;
                buf[80] = (byte) (value >>> 5);
                value = 1808452710;
                buf[81] = (byte) (value >>> 6);
                value = -1837943087;
                buf[82] = (byte) (value >>> 17);
                value = 268618864;
                buf[83] = (byte) (value >>> 5);
                value = -987080169;
                buf[84] = (byte) (value >>> 9);
                value = 1669056737;
                buf[85] = (byte) (value >>> 2);
                value = 1819471399;
                buf[86] = (byte) (value >>> 21);
                value = 204838804;
                buf[87] = (byte) (value >>> 22);
                value = 1670066039;
                buf[88] = (byte) (value >>> 11);
                value = -95729710;
                buf[89] = (byte) (value >>> 14);
                value = 365684376;
                buf[90] = (byte) (value >>> 5);
                value = -859803477;
                buf[91] = (byte) (value >>> 21);
                value = -616155402;
                buf[92] = (byte) (value >>> 8);
                value = 971098030;
                buf[93] = (byte) (value >>> 11);
                value = -1671245116;
                buf[94] = (byte) (value >>> 12);
                value = -841382443;
                buf[95] = (byte) (value >>> 10);
                value = 1773021079;
                buf[96] = (byte) (value >>> 19);
                value = 1986425357;
                buf[97] = (byte) (value >>> 16);
                value = 1807431986;
                buf[98] = (byte) (value >>> 8);
                value = 1422616566;
                buf[99] = (byte) (value >>> 14);
                value = 46304451;
                buf[100] = (byte) (value >>> 6);
                value = -1220422777;
                buf[101] = (byte) (value >>> 4);
                value = 416641676;
                buf[102] = (byte) (value >>> 18);
                value = -707943116;
                buf[103] = (byte) (value >>> 14);
                value = -1004499578;
                buf[104] = (byte) (value >>> 6);
                value = -1733663822;
                buf[105] = (byte) (value >>> 23);
                value = 550013377;
                buf[106] = (byte) (value >>> 18);
                value = 1090083949;
                buf[107] = (byte) (value >>> 1);
                value = 74532943;
                buf[108] = (byte) (value >>> 17);
                value = 1548609518;
                buf[109] = (byte) (value >>> 14);
                value = 1028467875;
                buf[110] = (byte) (value >>> 5);
                value = 2057902713;
                buf[111] = (byte) (value >>> 7);
                value = 950767092;
                buf[112] = (byte) (value >>> 24);
                value = -849897062;
                buf[113] = (byte) (value >>> 22);
                value = -1469242585;
                buf[114] = (byte) (value >>> 17);
                value = 1321230498;
                buf[115] = (byte) (value >>> 9);
                value = 1205607340;
                buf[116] = (byte) (value >>> 7);
                value = 1003338171;
                buf[117] = (byte) (value >>> 14);
                value = -1030959769;
                buf[118] = (byte) (value >>> 13);
                value = -1840873299;
                buf[119] = (byte) (value >>> 13);
                value = 934589523;
                buf[120] = (byte) (value >>> 10);
                value = -1932381348;
                buf[121] = (byte) (value >>> 7);
                value = -114866669;
                buf[122] = (byte) (value >>> 4);
                value = 508849940;
                buf[123] = (byte) (value >>> 9);
                value = -1657707479;
                buf[124] = (byte) (value >>> 16);
                value = -1991187031;
                buf[125] = (byte) (value >>> 5);
                value = 20205307;
                buf[126] = (byte) (value >>> 16);
                value = -2030119912;
                buf[127] = (byte) (value >>> 21);
                value = 766691155;
                buf[128] = (byte) (value >>> 9);
                value = -1552752941;
                buf[129] = (byte) (value >>> 20);
                value = -366137673;
                buf[130] = (byte) (value >>> 16);
                value = 473647884;
                buf[131] = (byte) (value >>> 3);
                value = 1281476441;
                buf[132] = (byte) (value >>> 17);
                value = 1559016655;
                buf[133] = (byte) (value >>> 13);
                value = -752052032;
                buf[134] = (byte) (value >>> 20);
                value = 137226053;
                buf[135] = (byte) (value >>> 16);
                value = -220613034;
                buf[136] = (byte) (value >>> 4);
                value = 784642327;
                buf[137] = (byte) (value >>> 17);
                value = -1142094076;
                buf[138] = (byte) (value >>> 5);
                value = 2106095040;
                buf[139] = (byte) (value >>> 18);
                value = -548349684;
                buf[140] = (byte) (value >>> 10);
                value = 26318151;
                buf[141] = (byte) (value >>> 10);
                value = -1201404011;
                buf[142] = (byte) (value >>> 16);
                value = 12999804;
                buf[143] = (byte) (value >>> 17);
                value = 1430520029;
                buf[144] = (byte) (value >>> 2);
                value = -1087091647;
                buf[145] = (byte) (value >>> 6);
                value = 1721101427;
                buf[146] = (byte) (value >>> 1);
                value = 1620194187;
                buf[147] = (byte) (value >>> 8);

                return new String(buf);
            }
        }.toString();

        // The default of 0 is what the row shows when the lookup, the call or the cast fails, or
        // when the method returns null.
        int updaterVersion = 0;

        try {
            // The same lookup rules apply: a public BLEManager method taking one Context, invoked
            // statically below.
            Method m = BLEManager.class.getMethod(AppUtils.splitUnderscoreSegment(updaterMethodString), Context.class);
            Object response = m.invoke(null, getApplicationContext());
            if (response != null) {
                // The cast unboxes the returned object and works only for an Integer; any other
                // type throws ClassCastException inside the try and leaves the value at 0.
                updaterVersion = (int) response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other rows this one is never hidden, so a failed lookup shows the label
        // followed by 0 rather than disappearing.
        textViewUpdateVersion.setText(getString(R.string.device_info_updaterversion) + ": " + updaterVersion);
        // Like every other row, a tap copies the full label-plus-value text and shows the same
        // copy toast.
        textViewUpdateVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(textViewUpdateVersion.getText().toString(), textViewUpdateVersion.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(DeviceInfoActivity.this, getString(R.string.copy), Toast.LENGTH_LONG).show();
            }
        });
    }
}
