package com.mc.miband1.ui.updateFirmware;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import base.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.bluetooth.BandState;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;
import app.tables17.DeviceModel;
import helper.UiHelper;
import util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class UpdateFirmwareActivity extends BaseActivity {
    public ProgressDialog progressDialog;

    // Builds the firmware info request and hands it on together with its extra arguments
    public final void requestFirmwareInfo() {
        UserPreferences myPreferences = UserPreferences.getInstance(getApplicationContext());
        String url = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[47];
                value = 1129006350;
                buf[0] = (byte) (1129006350 >>> 11);
                value = -1432232679;
                buf[1] = (byte) (-1432232679 >>> 6);
                value = -1998778777;
                buf[2] = (byte) (-1998778777 >>> 14);
                value = 431502099;
                buf[3] = (byte) (431502099 >>> 15);
                value = -249850138;
                buf[4] = (byte) (-249850138 >>> 1);
                value = -1579690207;
                buf[5] = (byte) (-1579690207 >>> 19);
                value = -53743967;
                buf[6] = (byte) (-53743967 >>> 14);
                value = 911405117;
                buf[7] = (byte) (911405117 >>> 12);
                value = 1731241219;
                buf[8] = (byte) (1731241219 >>> 20);
                value = -625878670;
                buf[9] = (byte) (-625878670 >>> 15);
                value = 294522136;
                buf[10] = (byte) (294522136 >>> 5);
                value = 281193082;
                buf[11] = (byte) (281193082 >>> 17);
                value = 905821021;
                buf[12] = (byte) (905821021 >>> 23);
                value = 1815578792;
                buf[13] = (byte) (1815578792 >>> 21);
                value = 765332787;
                buf[14] = (byte) (765332787 >>> 21);
                value = -1536750712;
                buf[15] = (byte) (-1536750712 >>> 6);
                value = -1820368667;
                buf[16] = (byte) (-1820368667 >>> 1);
                value = -258613948;
                buf[17] = (byte) (-258613948 >>> 6);
                value = 136654624;
                buf[18] = (byte) (136654624 >>> 8);
                value = -1362307895;
                buf[19] = (byte) (-1362307895 >>> 17);
                value = -170079493;
                buf[20] = (byte) (-170079493 >>> 18);
                value = 1320233055;
                buf[21] = (byte) (1320233055 >>> 1);
                value = 1986012433;
                buf[22] = (byte) (1986012433 >>> 20);
                value = 1514995394;
                buf[23] = (byte) (1514995394 >>> 22);
                value = 1073489696;
                buf[24] = (byte) (1073489696 >>> 4);
                value = 535998900;
                buf[25] = (byte) (535998900 >>> 2);
                value = -779192358;
                buf[26] = (byte) (-779192358 >>> 8);
                value = 794315423;
                buf[27] = (byte) (794315423 >>> 14);
                value = 440871281;
                buf[28] = (byte) (440871281 >>> 12);
                value = -1363780651;
                buf[29] = (byte) (-1363780651 >>> 12);
                value = 840757716;
                buf[30] = (byte) (840757716 >>> 14);
                value = 499520254;
                buf[31] = (byte) (499520254 >>> 3);
                value = 914109722;
                buf[32] = (byte) (914109722 >>> 23);
                value = -328608041;
                buf[33] = (byte) (-328608041 >>> 16);
                value = 619172445;
                buf[34] = (byte) (619172445 >>> 17);
                value = -1048742689;
                buf[35] = (byte) (-1048742689 >>> 8);
                value = -703115511;
                buf[36] = (byte) (-703115511 >>> 15);
                value = -1904829924;
                buf[37] = (byte) (-1904829924 >>> 6);
                value = 1552932118;
                buf[38] = (byte) (1552932118 >>> 6);
                value = -917460553;
                buf[39] = (byte) (-917460553 >>> 2);
                value = -1256189998;
                buf[40] = (byte) (-1256189998 >>> 6);
                value = 1992949114;
                buf[41] = (byte) (1992949114 >>> 17);
                value = 1180226211;
                buf[42] = (byte) (1180226211 >>> 20);
                value = -1102832718;
                buf[43] = (byte) (-1102832718 >>> 3);
                value = -301766324;
                buf[44] = (byte) (-301766324 >>> 8);
                value = 1457785967;
                buf[45] = (byte) (1457785967 >>> 5);
                value = 692169903;
                buf[46] = (byte) (692169903 >>> 5);
                return new String(buf);
            }
        }.toString();
        String pid = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[5];
                value = -829480384;
                buf[0] = (byte) (-829480384 >>> 21);
                value = 2111449697;
                buf[1] = (byte) (2111449697 >>> 14);
                value = 1763268251;
                buf[2] = (byte) (1763268251 >>> 14);
                value = 1328634714;
                buf[3] = (byte) (1328634714 >>> 6);
                value = -1630694336;
                buf[4] = (byte) (-1630694336 >>> 10);
                return new String(buf);
            }
        }.toString();
        String bandSource = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[5];
                value = 1826140542;
                buf[0] = (byte) (1826140542 >>> 24);
                value = -345402398;
                buf[1] = (byte) (-345402398 >>> 16);
                value = 1731551484;
                buf[2] = (byte) (1731551484 >>> 24);
                value = -1185909110;
                buf[3] = (byte) (-1185909110 >>> 4);
                value = -1166906243;
                buf[4] = (byte) (-1166906243 >>> 23);
                return new String(buf);
            }
        }.toString();
        String dm = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = 1412580513;
                buf[0] = (byte) (1412580513 >>> 15);
                value = -778550452;
                buf[1] = (byte) (-778550452 >>> 14);
                value = 1132402470;
                buf[2] = (byte) (1132402470 >>> 4);
                value = -952779107;
                buf[3] = (byte) (-952779107 >>> 15);
                return new String(buf);
            }
        }.toString();
        String urlRequest =
                url + "=" + myPreferences.getBandSource() + "&" + pid + "=";
        if (UiHelper.isNightMode(this)) {
            urlRequest += dm;
        } else {
            urlRequest += bandSource;
        }
        new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = -2123627454;
                buf[0] = (byte) (-2123627454 >>> 16);
                value = 850429246;
                buf[1] = (byte) (850429246 >>> 15);
                value = 1215192618;
                buf[2] = (byte) (1215192618 >>> 16);
                value = -1958805860;
                buf[3] = (byte) (-1958805860 >>> 19);
                return new String(buf);
            }
        }.toString();
        urlRequest += "&lang=" + Locale.getDefault().getLanguage();
        openFirmwareBrowser(urlRequest,
                "",
                true,
                new Object() {
                    public int value;

                    @Override
                    public String toString() {
                        byte[] buf = new byte[10];
                        value = 1934473196;
                        buf[0] = (byte) (1934473196 >>> 24);
                        value = 317077594;
                        buf[1] = (byte) (317077594 >>> 12);
                        value = 1293724455;
                        buf[2] = (byte) (1293724455 >>> 21);
                        value = -178160296;
                        buf[3] = (byte) (-178160296 >>> 16);
                        value = -1835523234;
                        buf[4] = (byte) (-1835523234 >>> 3);
                        value = 2051415369;
                        buf[5] = (byte) (2051415369 >>> 12);
                        value = -1692893880;
                        buf[6] = (byte) (-1692893880 >>> 22);
                        value = 653796539;
                        buf[7] = (byte) (653796539 >>> 2);
                        value = 1101944014;
                        buf[8] = (byte) (1101944014 >>> 13);
                        value = -433346076;
                        buf[9] = (byte) (-433346076 >>> 11);
                        return new String(buf);
                    }
                }.toString());
    }

    public final void downloadFirmware(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        progressDialog = new ProgressDialog(UpdateFirmwareActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.new_app_downloading));
        progressDialog.setMessage(getString(R.string.main_deleting_wait));
        progressDialog.show();

        Handler handler = new Handler(Looper.getMainLooper());
        AsyncHttpClient client = new AsyncHttpClient();
        // Download in a file
        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                handler.post(() -> UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this)
                        .setTitle(getString(R.string.loading)));

                File firmwareFile = BandState.getFirmwareFile(getApplicationContext());
                firmwareFile.delete();
                try {
                    AppUtils.copyFile(file, firmwareFile);
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    Toast.makeText(UpdateFirmwareActivity.this, "Unable to save file, please check storage app permission", Toast.LENGTH_LONG).show();
                    return;
                }
                if (file != null) {
                    file.delete();
                }

                UpdateFirmwareActivity.setFirmwareUri(UpdateFirmwareActivity.this,
                        GenericFileProvider.getUriForFile(getApplicationContext(), firmwareFile));
                UpdateFirmwareActivity.setSelectedUri(UpdateFirmwareActivity.this,
                        GenericFileProvider.getUriForFile(getApplicationContext(), firmwareFile));
                Intent updateIntent = AppUtils.createIntent("fc53784d-e0be-463a-924d-bd6c1d8a11a3");
                updateIntent.putExtra("firmwareFile", UpdateFirmwareActivity.getFirmwareUri(UpdateFirmwareActivity.this));
                AppUtils.sendIntent(getApplicationContext(), updateIntent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) return;

                        if (UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this).isShowing()) {
                            UpdateFirmwareActivity.getProgressDialog(UpdateFirmwareActivity.this).dismiss();
                        }

                        Toast.makeText(UpdateFirmwareActivity.this, "Unable to download file, please download manually", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    public final boolean isSameMajorMinorVersion(String newVersion, String oldVersion) {
        String[] version = oldVersion.split("\\.");
        String[] newVersionParts = newVersion.split("\\.");
        if (version.length < 3 || newVersionParts.length < 3 || version.length != newVersionParts.length || !version[0].equals(newVersionParts[0]) || !version[1].equals(newVersionParts[1])) {
            return false;
        }
        return true;
    }

    public final void showCurrentVersions() {
        UserPreferences myPreferences = UserPreferences.getInstance(getApplicationContext());

        if (myPreferences == null) return;

        DeviceModel deviceModel = DeviceModel.detectDevice(myPreferences);

        // Version info
        TextView textView = findViewById(R.id.textViewBandSource);
        textView.setText(getString(R.string.band_identifier_code) + ": " + deviceModel.getCode() + " - " + DeviceModel.getDisplayName(deviceModel));

        textView = findViewById(R.id.textViewCurrentFirmwareVersion);
        textView.setText(getString(R.string.firmware_type_firmware) + ": " + myPreferences.getFirmwareVersion());

        textView = findViewById(R.id.textViewCurrentGPSVersion);
        if (TextUtils.isEmpty(myPreferences.getFirmwareGpsVersion())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(getString(R.string.firmware_type_gps) + ": " + myPreferences.getFirmwareGpsVersion());
            textView.setVisibility(View.VISIBLE);
        }

        TextView textViewRes = findViewById(R.id.textViewCurrentResourcesVersion);
        TextView textViewFont = findViewById(R.id.textViewCurrentFontVersion);
        if (myPreferences.getFirmwareOtherVersion().isAvailable()) {
            if (myPreferences.getFirmwareOtherVersion().getResourcesVersion() < 1) {
                textViewRes.setVisibility(View.GONE);
            } else {
                textViewRes.setText(getString(R.string.firmware_type_resources) + ": " + myPreferences.getFirmwareOtherVersion().getResourcesVersion());
                textViewRes.setVisibility(View.VISIBLE);
            }

            if (myPreferences.getFirmwareOtherVersion().getFontVersion() < 1) {
                textViewFont.setVisibility(View.GONE);
            } else {
                textViewFont.setText(getString(R.string.firmware_type_font_generic) + ": " + myPreferences.getFirmwareOtherVersion().getFontVersion());
                textViewFont.setVisibility(View.VISIBLE);
            }
        } else {
            textViewRes.setVisibility(View.GONE);
            textViewFont.setVisibility(View.GONE);
        }
    }

}
