package com.mc.miband1.ui.updateFirmware;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import base.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;
import v8.DialogHelper;
import app.tables36.ValueCallback2;
import app.util.AppUtils;
import app.tables17.DeviceModel;
import app.file.BackupStorage;
import app.text.StringTable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lf.a0_2;
import lf.v_2;
import lf.y_2;

import org.json.JSONObject;

public class UpdateFirmwareActivity extends BaseActivity {
    private static final int REQUEST_APP = 10037;
    private static final int REQUEST_BROWSER = 10046;

    private static final String INTENT_AUTO_DOWNLOAD_URL = "downloadAutomatically";

    public Uri firmwareUri;
    public File firmwareFile;

    public boolean downloading = true;

    public static final String FIRMWARE_FILENAME = "firmware.bin";
    public static final String FIRMWARE_ZIP_FILENAME = "firmware.zip";

    public long lastUpdateTime;

    public RadioGroup radioGroup;
    public AppCompatRadioButton firmwareRadio;
    public AppCompatRadioButton resourcesRadio;

    public Runnable onDownloadComplete = null;



    public final void buildFirmwareZip(String adminParam) {
        final Handler handler = new Handler(Looper.getMainLooper());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog[] progressDialog = new ProgressDialog[1];
                final File out = BackupStorage.getChildFile(getCacheDir(), FIRMWARE_ZIP_FILENAME);
                if (out.exists()) {
                    out.delete();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog[0] = new ProgressDialog(UpdateFirmwareActivity.this);
                        progressDialog[0].setIndeterminate(false);
                        progressDialog[0].setMax(100);
                        progressDialog[0].setProgress(0);
                        progressDialog[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog[0].setTitle(getString(R.string.new_app_downloading));
                        progressDialog[0].setMessage(getString(R.string.main_deleting_wait));
                        progressDialog[0].show();
                    }
                });

                try {
                    JSONObject adminObj = new JSONObject(adminParam);
                    String fUrl = adminObj.getString("fU");
                    String rUrl = adminObj.getString("rU");
                    String oUrl = adminObj.getString("oU");

                    File fwFile = BackupStorage.getChildFile(getCacheDir(), FIRMWARE_FILENAME);
                    FileOutputStream fout = new FileOutputStream(out);
                    ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fout));
                    byte data[] = new byte[2048];
                    UpdateFirmwareActivity.setBuffer(UpdateFirmwareActivity.this, data);

                    if (!TextUtils.isEmpty(fUrl)) {
                        if (fwFile.exists()) {
                            fwFile.delete();
                        }
                        UpdateFirmwareActivity.forwardFileStep(UpdateFirmwareActivity.this, fUrl, fwFile);
                        UpdateFirmwareActivity.writeEntry(UpdateFirmwareActivity.this, zipOutputStream, fwFile, "firmware.fw");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog[0].setProgress(33);
                        }
                    });
                    if (!TextUtils.isEmpty(rUrl)) {
                        if (fwFile.exists()) {
                            fwFile.delete();
                        }
                        UpdateFirmwareActivity.forwardFileStep(UpdateFirmwareActivity.this, rUrl, fwFile);
                        UpdateFirmwareActivity.writeEntry(UpdateFirmwareActivity.this, zipOutputStream, fwFile, "resources.res");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog[0].setProgress(66);
                        }
                    });
                    if (!TextUtils.isEmpty(oUrl)) {
                        if (fwFile.exists()) {
                            fwFile.delete();
                        }
                        UpdateFirmwareActivity.forwardFileStep(UpdateFirmwareActivity.this, oUrl, fwFile);
                        UpdateFirmwareActivity.writeEntry(UpdateFirmwareActivity.this, zipOutputStream, fwFile, "font.ft");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog[0].setProgress(100);
                        }
                    });


                    zipOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            if (progressDialog[0] != null && progressDialog[0].isShowing())
                                progressDialog[0].dismiss();
                            forwardUri(UpdateFirmwareActivity.this, GenericFileProvider.getFileUri(getApplicationContext(), out), false);
                        }
                    }
                });
            }
        });
        thread.start();
    }


    public final void openFileChooser(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(Intent.createChooser(i, type), REQUEST_APP);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(UpdateFirmwareActivity.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void downloadToFile(String url, File out) throws IOException {
        y_2 request = new y_2.a_2().l(url).b();
        a0_2 response = new v_2().u(request).g();

        if (!response.k()) {
            throw new IOException(String.valueOf(response));
        }

        FileOutputStream fout = new FileOutputStream(out);
        fout.write(response.a().b());
        fout.close();
    }

    // Returns entry name if the zip contains EXACTLY ONE entry ending with ".<ext>", else null
    public final String findSingleZipEntryByExtension(InputStream in, String ext) {
        String wanted = "." + ext.toLowerCase();
        ArrayList<String> matches = new ArrayList<>();

        try {
            ZipInputStream zin = new ZipInputStream(in);
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) continue;
                String name = ze.getName();
                if (name.toLowerCase().endsWith(wanted)) {
                    matches.add(name);
                }
            }
            zin.close();
        } catch (Exception ignored) {}

        if (matches.size() == 1) {
            return matches.get(0);
        }
        return null;
    }


    public final void startDownload(String url, String referer, boolean zip, String fileName, ValueCallback2<Uri> callback, Runnable onComplete) {
        onDownloadComplete = onComplete;
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(getString(R.string.new_app_downloading));
        dialog.setMessage(getString(R.string.main_deleting_wait));
        dialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        File file = BackupStorage.getChildFile(getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        downloading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        if (referer != null && !referer.isEmpty()) {
            client.addHeader("Referer", referer);
        }
        client.get(url, new DownloadResponseHandler(this, dialog, url, file, callback, zip, handler));
    }


    public final void downloadFirmware(final String url, final boolean zip, final boolean isOta) {
        startDownload(url, "", zip, isOta ? FIRMWARE_ZIP_FILENAME : FIRMWARE_FILENAME, null, null);
    }



    public final void downloadFirmwareWithCallback(final String url, final boolean zip, final boolean isOta, Runnable onComplete) {
        startDownload(url, "", zip, isOta ? FIRMWARE_ZIP_FILENAME : FIRMWARE_FILENAME, null, onComplete);
    }

    public final String getJsonName(String json, String parentKey, String childKey) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.getJSONObject(parentKey).getJSONObject(childKey).getString("name");
        } catch (Exception ignored) { }
        return null;
    }


    public final void openFirmwareBrowserDefault(String startUrl, String autoDownload) {
        openFirmwareBrowser(startUrl, autoDownload, false, null);
    }


    public final void openFirmwareBrowser(String startUrl, String autoDownload, boolean allowDownloads, String title) {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.firmware_type_firmware);
        }
        Intent intent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", title);
        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", startUrl);
        intent.putExtra(INTENT_AUTO_DOWNLOAD_URL, autoDownload);
        intent.putExtra("allowDownloadFiles", allowDownloads);
        intent.putExtra("64224429-3776-410b-b24f-4be4d3caf174", true);
        startActivityForResult(intent, REQUEST_BROWSER);
    }


    public final void showFirmwareChooser() {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        if (userPreferences.getBandSource() <= 0) {
            // Not connected, prevent download firmware because connection with device is required.
            DialogHelper.getInstance().showMessage(this, getString(R.string.fixit_need_reconnect) + "\n" + getString(R.string.drawer_pair_miband));
            return;
        }

        if (!userPreferences.supportsFirmwareChoice()
                && !userPreferences.isMiliBandSupported()
                && !userPreferences.isBipCompatibleBand()) {
            openFirmwareBrowserDefault(StringTable.decodeFourthBlock2(), StringTable.makePrefixedText());
        } else {
            CharSequence[] sources = {getString(R.string.latest) + " (source: firmware-latest.example)",
                    getString(R.string.older) + " (source: firmware-older.example)"};
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.choose))
                    .setSingleChoiceItems(sources, 0, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (((AlertDialog) dialog).getListView().getCheckedItemPosition() == 0) {
                                UpdateFirmwareActivity.openLatestFirmware(UpdateFirmwareActivity.this);
                            } else {
                                UpdateFirmwareActivity.openOlderFirmware(UpdateFirmwareActivity.this);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    public final void openFirmwareForModel() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        String link = StringTable.decodeString1();
        if (userPreferences.isMiliYorkBand()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.isTonlesapBand()) link = StringTable.firmwareDownloadUrl();
        else if (userPreferences.isComoBandW()) link = StringTable.readTableOne();
        else if (userPreferences.isComoBand())  link = StringTable.decodeThird();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING_L.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING_PRO.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING_LITE.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KONGMING.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.isMiliPeytoDevice()) link = userPreferences.getBandSource() == DeviceModel.MILI_PEYTO_L.getCode() ? StringTable.decodeFirstPart() : StringTable.decodeSecondBlock();
        else if (userPreferences.isPeytoBandSource()) link = StringTable.decodeThirdPart();
        else if (userPreferences.isMiliTempoBand()) link = StringTable.decodeFourthBlock();
        else if (userPreferences.isMiliBeatsBand()) link = StringTable.readTableFive();
        else if (userPreferences.usesAlternateFirmwareLink()) link = StringTable.decodeFirstBlock2();
        else if (userPreferences.isDeviceProductVersion256())  link = StringTable.decodeBlock1();
        else if (userPreferences.isMiliCincoFamily()) link = StringTable.decodeBlock5();
        else if (userPreferences.isVergeDevice()) link = StringTable.buildChunk1();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_FALCON.getCode()) link = StringTable.decodeText5();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_FALCON_W.getCode()) link = StringTable.buildBetaLabel();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_HAWK.getCode()) link = StringTable.decodeBlockD();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_HAWK_W.getCode()) link = StringTable.decodeText1();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KESTREL_W.getCode()) link = StringTable.decodePathC();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_KESTREL.getCode()) link = StringTable.buildEpsilonLabel();
        else if (userPreferences.getBandSource() == DeviceModel.MILI_VULTURE.getCode()) link = AppUtils.decodeBase64String("");
        else if (userPreferences.isMiliOnyxBand()) link = StringTable.decodeChunkW1();
        else if (userPreferences.isMiliCorsicaBand()) link = StringTable.lookupEndpointA();
        else if (userPreferences.isMiliOspreyBand()) link = StringTable.lookupEndpointB();
        else if (userPreferences.isVeniceBand()) link = AppUtils.decodeBase64Segment("");

        openFirmwareBrowser(link, "", true, null);
    }


}
