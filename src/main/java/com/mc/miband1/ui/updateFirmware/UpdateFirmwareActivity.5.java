/*
 * Validates a firmware file the user picked and prepares the update screen for it. checkFile first
 * locks the controls on the main thread. When the pick is a ZIP or APK archive, it chooses an
 * entry name from the connected band's model and the checked radio button, extracts that entry
 * into the cache directory and points firmwareUri at it; a firmwares.json in the same archive
 * supplies GPS names and the names passed to checkVersionInfo. The file behind firmwareUri is then
 * read, turned into a FirmwareFile and checked, and the outcome is shown through posted UI
 * updates. firmwareUri and selectedUri are state that this method both reads and rewrites, and
 * each archive scan opens a fresh stream from selectedUri.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import base.BaseActivity;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.util.FileUtils;
import app.tables17.DeviceModel;
import app.config5.AppException;
import app.data2.FileType;
import app.data2.FirmwareFile;
import app.file.BackupStorage;
import helper.ViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;

// This file shows one part of the UpdateFirmwareActivity class. This part handles checking a chosen
// firmware file, picking the right firmware, font, resource and GPS entries for the connected band,
// and showing the results. The members it uses from other parts are listed here:
//   public static RadioGroup getRadioGroup(UpdateFirmwareActivity activity)
//   public static FirmwareFile getFirmwareHelper(UpdateFirmwareActivity activity)
//   public static boolean isPending(UpdateFirmwareActivity activity)
//   public static void showToast(UpdateFirmwareActivity activity, String text)
//   public final String findSingleZipEntryByExtension(InputStream stream, String extension)
//   public final String getJsonName(String json, String model, String type)
//   public final boolean checkVersionInfo(String json, String name, Handler handler, View view, String label)
//   public final boolean checkVersionInfoAndShow(String json, String name, boolean fullLocalUpdate, Handler handler, View view, String label)
//   public final String readFileAsString(File file)
//   public final boolean extractZipEntryContaining(InputStream stream, String name, String outputPath)
//   public final boolean extractZipEntryEndingWith(InputStream stream, String suffix, String secondSuffix, String outputPath)
public class UpdateFirmwareActivity extends BaseActivity {

    public AppCompatRadioButton fontRadioAsiatics;
    public AppCompatRadioButton gpsRadio;
    /**
     * Chooses between the hankou and wuhan firmware and resource names, in the branch for
     * version-three bands that are not isBand3Device.
     */
    public boolean hankouVariant;
    /**
     * Set by checkFile to the parsed file behind firmwareUri; it is assigned before validation, so
     * it holds the parsed result even when the validity check then throws.
     */
    public FirmwareFile firmware;
    public long startTime;
    /**
     * The Uri that is finally read and parsed; checkFile replaces it with a cache-file Uri when it
     * extracts an entry from an archive, and leaves it unchanged otherwise.
     */
    public Uri firmwareUri;
    /**
     * The file the user chose; every archive scan reopens it. After a single-entry archive is
     * unpacked, it is replaced by the Uri of the unpacked cache file.
     */
    public Uri selectedUri;
    /**
     * When true, the parsed file is not checked with isValid and the flag is also handed to
     * createFirmware.
     */
    public boolean allowInvalid;
    /**
     * Passed to FirmwareUpdateBase.createFirmware together with the file bytes.
     */
    public FileType deviceInfo;
    /**
     * Time in milliseconds of the last accepted checkFile call, used to drop calls that arrive
     * less than 400 ms later.
     */
    public long lastUpdateTime;
    /**
     * Cache location that receives firmwares.json extracted from the chosen archive.
     */
    public File jsonFile;
    public RadioGroup radioGroup;
    /**
     * The checked state of these radio buttons decides which kind of entry (firmware, resources,
     * base resources, font, GPS) is taken from an archive, both by name and in the extension
     * fallback.
     */
    public AppCompatRadioButton firmwareRadio;
    public AppCompatRadioButton resourcesRadio;
    public AppCompatRadioButton baseRadio;
    public AppCompatRadioButton fontRadio;
    public boolean alternativeMode = false;
    public boolean cancelled = false;

    /**
     * UI work is posted to the main looper, while the archive scans and the file read run on
     * whatever thread calls this method. It returns at once on a null firmwareUri or on a repeat
     * call within 400 ms.
     */
    public final void checkFile(final boolean fullLocalUpdate) {

        if (firmwareUri == null) {
            return;
        }

        // Drops calls too close to the last accepted one: with lastUpdateTime at 1000, a call at
        // 1300 returns (300 < 400), while one at 1450 proceeds and moves lastUpdateTime to 1450.
        if (new Date().getTime() - lastUpdateTime < 400) {
            return;
        }
        lastUpdateTime = new Date().getTime();

        // Handler on the main looper; every view change in this method goes through it, so it runs
        // on the UI thread. Posts run in order, so this first reset always happens before any
        // later result.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the previous result: hides the version text and the Bip and custom-file
                // containers, shows the details and update containers, and locks the start button
                // and radio group; the group is unlocked by the last post in this method.
                findViewById(R.id.textViewNewVersion).setVisibility(View.GONE);

                // The checking message is shown both as a system Toast and through showToast.
                Toast.makeText(UpdateFirmwareActivity.this, R.string.firmware_checking_file, Toast.LENGTH_LONG).show();
                showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_checking_file));

                findViewById(R.id.containerFirmwareAmazfitBip).setVisibility(View.GONE);
                findViewById(R.id.containerCustomFirmwareFile).setVisibility(View.GONE);
                findViewById(R.id.containerFirmwareDetails).setVisibility(View.VISIBLE);
                findViewById(R.id.containerUpdate).setVisibility(View.VISIBLE);

                findViewById(R.id.buttonStartUpdate).setEnabled(false);
                ViewUtils.setRadioGroupEnabled(getRadioGroup(UpdateFirmwareActivity.this), false);

                findViewById(R.id.containerWarningTop).setVisibility(View.GONE);
            }
        });

        // Look inside the chosen archive for the entry matching the band and the selected radio button
        checkArchive:
        try {
            // The archive test gets its own stream, and every later scan opens another one from
            // selectedUri. Any exception inside this labeled block jumps to its catch, and the
            // method still goes on to parse firmwareUri.
            boolean selectedUriIsZip = AppUtils.isZipNonEmpty(getContentResolver().openInputStream(selectedUri));
            String secondExtension = null;

            if (selectedUriIsZip) {
                InputStream selectedUriStream = null;
                try {
                    selectedUriStream = getContentResolver().openInputStream(selectedUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Extensions counted as update entries when deciding whether an archive offers
                // more than one candidate.
                String[] extensions = new String[]{"fw", "ft", "res", "bin", "gps"};

                boolean checkFileParameter = false;
                // Exactly one candidate means there is nothing to choose between. For example, an
                // archive with one ".fw" entry and a text file counts 1 and is unpacked directly,
                // while an archive with ".fw" and ".res" entries counts 2 and goes through the
                // per-band name search.
                int totalOneZip = AppUtils.countZipEntries(selectedUriStream, extensions);
                if (totalOneZip == 1) {
                    try {
                        selectedUriStream.close();
                    } catch (Exception e) {

                    }
                    File fwFile = BackupStorage.getChildFile(getCacheDir(), "firmware");
                    // Removed first so that a failed extraction cannot leave an earlier unpacked
                    // file to be read.
                    fwFile.delete();

                    try {
                        selectedUriStream = getContentResolver().openInputStream(selectedUri);

                        // Only a successful extraction switches both Uris to the cache file and
                        // sets the flag; a failure or exception here falls through to the normal
                        // name search on the original archive.
                        if (AppUtils.extractFirstMatchingEntry(selectedUriStream,
                                fwFile, extensions)) {
                            checkFileParameter = true;
                            selectedUri = GenericFileProvider.getFileUri(getApplicationContext(), fwFile);
                            firmwareUri = GenericFileProvider.getFileUri(getApplicationContext(), fwFile);
                        }
                    } catch (Exception e) {

                    }
                }

                // An archive with a single firmware entry is unpacked and checked again
                if (checkFileParameter) {
                    // The nested call starts over with the cache file as both selectedUri and
                    // firmwareUri, and this call returns without its own parse or its own final
                    // re-enable post.
                    checkFile(false);
                    return;
                }
            }

            // Operator precedence makes this "null, or neither an APK name nor an archive". A
            // plain picked file such as a .fw has no entries to choose between, so the selection
            // controls are hidden and the block is left to parse the file as it is. An ".apk" name
            // stays on the archive path, since an APK is a ZIP file.
            if (selectedUri == null || !selectedUri.toString().toLowerCase().contains(".apk") && !selectedUriIsZip) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        findViewById(R.id.textViewChooseWhatUpdate).setVisibility(View.GONE);
                        getRadioGroup(UpdateFirmwareActivity.this).setVisibility(View.GONE);
                    }
                });

                break checkArchive;
            }

            // Archives get the radio group back so the user can pick which entry to take.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    findViewById(R.id.textViewChooseWhatUpdate).setVisibility(View.VISIBLE);
                    getRadioGroup(UpdateFirmwareActivity.this).setVisibility(View.VISIBLE);
                }
            });

            // Fixed cache target for the chosen entry, whatever its type; it is deleted first so a
            // failed extraction leaves no stale file behind.
            File outputFile = BackupStorage.getChildFile(getCacheDir(), "firmware.fw");
            outputFile.delete();

            String band = UserPreferences.getInstance(getApplicationContext()).getName();

            InputStream selectedFileInputStream = null;
            try {
                // This stream only proves that selectedUri can be opened; if it is null, the
                // labeled break skips all name matching and firmwareUri is parsed unchanged.
                selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectedFileInputStream == null) {
                break checkArchive;
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // Model code compared with DeviceModel codes to tell models apart inside the Mili and
            // Hawk families.
            int bandModel = userPreferences.getBandSource();

            //Loading Settings
            jsonFile = BackupStorage.getChildFile(getCacheDir(), "firmwares.json");
            try {
                selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
            } catch (Exception e) {

            }
            String firmwaresJson = null;
            // firmwaresJson stays null when no entry name contains "firmwares.json"; the
            // JSON-based GPS names and the version-label calls below are then skipped.
            if (extractZipEntryContaining(selectedFileInputStream, "firmwares.json",
                    jsonFile.getAbsolutePath())) {
                firmwaresJson = readFileAsString(jsonFile);
            }

            // Fresh stream for the band-specific scans, since the json extraction has read the
            // previous one.
            try {
                selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
            } catch (Exception e) {

            }

            // Branches that do not assign these font names (peyto, tempo, beats) keep these chaohu
            // defaults. Every other name is assigned in every branch, with "" meaning that kind
            // has no entry for this band. selectedFileSource is the one name actually extracted.
            String fontFileSource = "Mili_chaohu.ft.latin";
            String ftFileResourceSource = "Mili_chaohu.ft";
            String fwFullFileSource;
            String resFullFileSource;
            String resBaseSource;
            String gpsFileSource;
            String selectedFileSource;

            // The predicates are tried in order and the first one that holds decides; for example,
            // isMiliPeytoDevice is tested before isPeytoBandSource, so a device matching both gets
            // the chaohulite names. Within a branch, the first checked radio picks
            // selectedFileSource, and "" is used when none applies.
            if (userPreferences.isTonlesapBand()) {
                fwFullFileSource = "Mili_tonlesap.fw";
                resFullFileSource = "Mili_tonlesap.res";
                ftFileResourceSource = "Mili_tonlesap.ft";
                fontFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = ftFileResourceSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isComoBand()) {
                fwFullFileSource = "Mili_como.fw";
                resFullFileSource = "Mili_como.res";
                ftFileResourceSource = "Mili_como.ft";
                fontFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = ftFileResourceSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliPeytoDevice()) {
                // This branch has no font choice: with the font radio checked, selectedFileSource
                // is "", which skips the name search and sends the lookup to the ".ft" extension
                // fallback.
                fwFullFileSource = "Mili_chaohulite.fw";
                resFullFileSource = "Mili_chaohulite.res";
                ftFileResourceSource = "Mili_chaohulite.ft";
                fontFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isPeytoBandSource()) {
                // The GPS name comes from firmwares.json under "chaohu", otherwise from
                // findSingleZipEntryByExtension on the archive, otherwise from the fixed default.
                // The archive search reads the stream, so it is reopened right after.
                fwFullFileSource = "Mili_chaohu.fw";
                if (firmwaresJson != null) {
                    gpsFileSource = getJsonName(firmwaresJson, "chaohu", "gps");
                } else {
                    gpsFileSource = "";
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = findSingleZipEntryByExtension(selectedFileInputStream, "gps");
                    try {
                        selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                    } catch (Exception e) {

                    }
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_chaohu.gps";
                }
                resFullFileSource = "Mili_chaohu.res";
                resBaseSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    // The Latin and Asian font radios map to the chaohu font names that this
                    // branch leaves at their defaults.
                    selectedFileSource = "Mili_chaohu.ft.latin";
                } else if (fontRadioAsiatics.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft";
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliTempoBand()) {
                // Tempo and Beats reuse the chaohu font names for both font radios and offer no
                // base or GPS entry.
                fwFullFileSource = "Mili_tempo.fw";
                resFullFileSource = "Mili_tempo.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft.latin";
                } else if (fontRadioAsiatics.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliBeatsBand()) {
                fwFullFileSource = "Mili_beats_w.fw";
                resFullFileSource = "Mili_beats_w.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft.latin";
                } else if (fontRadioAsiatics.isChecked()) {
                    selectedFileSource = "Mili_chaohu.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isDeviceProductVersion256()) {
                // Tested before isMiliCincoFamily, so a band matching both gets the plain cinco
                // names, while the family branch uses the "_l" firmware and resource names.
                fwFullFileSource = "Mili_cinco.fw";
                fontFileSource = "Mili_cinco_zh.ft";
                ftFileResourceSource = "Mili_cinco_zh.ft";
                resFullFileSource = "Mili_cinco.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_cinco_zh.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliCincoFamily()) {
                fwFullFileSource = "Mili_cinco_l.fw";
                fontFileSource = "Mili_cinco_zh.ft";
                ftFileResourceSource = "Mili_cinco_zh.ft";
                resFullFileSource = "Mili_cinco_l.res";
                resBaseSource = "";
                gpsFileSource = "";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_cinco_zh.ft";
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isVergeDevice()) {
                // Same three-step GPS lookup as the peyto branch, with the "pyh" key and a
                // different default name; here the base radio selects a dedicated base-resources
                // entry.
                fwFullFileSource = "Mili_pyh.fw";
                if (firmwaresJson != null) {
                    gpsFileSource = getJsonName(firmwaresJson, "pyh", "gps");
                } else {
                    gpsFileSource = "";
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = findSingleZipEntryByExtension(selectedFileInputStream, "gps");
                    try {
                        selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                    } catch (Exception e) {

                    }
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_18344.gps";
                }
                resFullFileSource = "Mili_pyh.res";
                resBaseSource = "Mili_pyh.base.res";
                ftFileResourceSource = "Mili_pyh.ft";
                fontFileSource = "Mili_pyh.ft";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = resBaseSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_pyh.ft";
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliBandFamily()) {
                ftFileResourceSource = "Mili_kestrel_w.ft";
                // Only MILI_KESTREL_W has known names; any other model in this family gets "" for
                // everything except the default GPS name, so the extension fallback does the
                // search. Unlike the hawk branch, no archive scan for a ".gps" entry is made here.
                if (bandModel == DeviceModel.MILI_KESTREL_W.getCode()) {
                    resFullFileSource = "Mili_kestrel_w.res";
                    resBaseSource = "Mili_kestrel_w.base.res";
                    fwFullFileSource = "Mili_kestrel_w.fw";
                    fontFileSource = "Mili_kestrel_w.ft";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "kestrel_w", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else {
                    fontFileSource = "";
                    gpsFileSource = "";
                    ftFileResourceSource = "";
                    resFullFileSource = "";
                    resBaseSource = "";
                    fwFullFileSource = "";
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_18344.gps";
                }

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = resBaseSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = fontFileSource;
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isMiliHawkFamily()) {
                // Values set before the model test act as defaults: MILI_FALCON keeps
                // fontFileSource "Mili_falcon.ft", and MILI_HAWK_W keeps ftFileResourceSource
                // "Mili_hawk_w.ft".
                ftFileResourceSource = "Mili_hawk_w.ft";
                fontFileSource = "Mili_falcon.ft";
                if (bandModel == DeviceModel.MILI_FALCON.getCode()) {
                    fwFullFileSource = "Mili_falcon.fw";
                    resFullFileSource = "Mili_falcon.res";
                    ftFileResourceSource = "Mili_falcon.ft";
                    resBaseSource = "";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "falcon", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else if (bandModel == DeviceModel.MILI_HAWK.getCode()) {
                    fwFullFileSource = "Mili_hawk.fw";
                    resFullFileSource = "Mili_hawk.res";
                    fontFileSource = "Mili_hawk.ft";
                    ftFileResourceSource = "Mili_hawk.ft";
                    resBaseSource = "Mili_hawk.base.res";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "hawk", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else if (bandModel == DeviceModel.MILI_FALCON_W.getCode()) {
                    fwFullFileSource = "Mili_falcon_w.fw";
                    resFullFileSource = "Mili_falcon_w.res";
                    resBaseSource = "Mili_falcon_w.base.res";
                    fontFileSource = "Mili_falcon_w.ft";
                    ftFileResourceSource = "Mili_falcon_w.ft";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "falcon_w", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else if (bandModel == DeviceModel.MILI_HAWK_W.getCode()) {
                    resBaseSource = "Mili_hawk_w.base.res";
                    fontFileSource = "Mili_hawk_w.ft";
                    fwFullFileSource = "Mili_hawk_w.fw";
                    resFullFileSource = "Mili_hawk_w.res";
                    if (firmwaresJson != null) {
                        gpsFileSource = getJsonName(firmwaresJson, "hawk_w", "gps");
                    } else {
                        gpsFileSource = "";
                    }
                } else {
                    resFullFileSource = "";
                    ftFileResourceSource = "";
                    gpsFileSource = "";
                    resBaseSource = "";
                    fwFullFileSource = "";
                    fontFileSource = "";
                }
                // When firmwares.json gives no GPS name, or the model is not one of the four, the
                // archive's ".gps" entry found by findSingleZipEntryByExtension is used, then the
                // default name.
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = findSingleZipEntryByExtension(selectedFileInputStream, "gps");
                    try {
                        selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                    } catch (Exception e) {

                    }
                }
                if (TextUtils.isEmpty(gpsFileSource)) {
                    gpsFileSource = "Mili_18344.gps";
                }

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = fwFullFileSource;
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = resFullFileSource;
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = resBaseSource;
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = fontFileSource;
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = gpsFileSource;
                } else {
                    selectedFileSource = "";
                }
            } else if (userPreferences.isBandVersionThree()) {

                // isBand3Device bands get only firmware and resources; other version-three bands
                // get hankou or wuhan names by hankouVariant, plus two font files.
                if (userPreferences.isBand3Device()) {
                    fwFullFileSource = "Mili_chongqing.fw";
                    resFullFileSource = "Mili_chongqing.res";
                    resBaseSource = "";
                    gpsFileSource = "";
                    fontFileSource = "";
                    ftFileResourceSource = "";

                    if (firmwareRadio.isChecked()) {
                        selectedFileSource = fwFullFileSource;
                    } else if (resourcesRadio.isChecked()) {
                        selectedFileSource = resFullFileSource;
                    } else {
                        selectedFileSource = "";
                    }

                } else {
                    if (hankouVariant) {
                        fwFullFileSource = "Mili_hankou.fw";
                        resFullFileSource = "Mili_hankou.res";
                    } else {
                        fwFullFileSource = "Mili_wuhan.fw";
                        resFullFileSource = "Mili_wuhan.res";
                    }
                    fontFileSource = "Mili_wuhan.ft.kj";
                    ftFileResourceSource = "Mili_wuhan.ft";
                    resBaseSource = "";
                    gpsFileSource = "";

                    if (firmwareRadio.isChecked()) {
                        selectedFileSource = fwFullFileSource;
                    } else if (resourcesRadio.isChecked()) {
                        selectedFileSource = resFullFileSource;
                    } else if (fontRadio.isChecked()) {
                        // The font radio takes the plain ".ft" file and the Asian font radio takes
                        // the ".ft.kj" one.
                        selectedFileSource = "Mili_wuhan.ft";
                    } else if (fontRadioAsiatics.isChecked()) {
                        selectedFileSource = "Mili_wuhan.ft.kj";
                    } else {
                        selectedFileSource = "";
                    }
                }

            } else if (AppUtils.compareVersions("1.0.0.53", band) > 0) {
                fwFullFileSource = "Mili_pro_53.fw";
                selectedFileSource = "Mili_pro_53.fw";
                resFullFileSource = "";
                resBaseSource = "";
                gpsFileSource = "";
                fontFileSource = "";
                ftFileResourceSource = "";
            } else {
                // Otherwise every kind has a fixed "Mili_pro" name; in this branch the Asian font
                // radio is tested before the Latin one.
                fwFullFileSource = "Mili_pro.fw";
                resFullFileSource = "Mili_pro.res";
                resBaseSource = "Mili_pro.base.res";
                ftFileResourceSource = "Mili_pro.ft";
                fontFileSource = "Mili_pro.ft.en";
                gpsFileSource = "Mili_pro.gps";

                if (firmwareRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.fw";
                } else if (resourcesRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.res";
                } else if (baseRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.base.res";
                } else if (fontRadioAsiatics.isChecked()) {
                    selectedFileSource = "Mili_pro.ft";
                } else if (fontRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.ft.en";
                } else if (gpsRadio.isChecked()) {
                    selectedFileSource = "Mili_pro.gps";
                } else {
                    selectedFileSource = "";
                }
            }

            // Name search: the entry matched by extractZipEntryContaining for selectedFileSource
            // is written to firmware.fw, and firmwareUri then points at it. An empty
            // selectedFileSource skips this search and goes straight to the fallback.
            if (!selectedFileSource.isEmpty() &&
                    extractZipEntryContaining(selectedFileInputStream, selectedFileSource,
                            outputFile.getAbsolutePath())) {
                firmwareUri = GenericFileProvider.getFileUri(getApplicationContext(), outputFile);
            } else {

                // No entry with the expected name: fall back to the first entry with a matching extension
                try {
                    selectedFileInputStream = getContentResolver().openInputStream(selectedUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Maps the checked radio to a suffix. Firmware gives ".fw"; base gives ".base.res"
                // with ".res" as second suffix; resources gives ".res" with ".base.res" as second
                // suffix; either font radio keeps ".ft"; GPS gives ".gps"; nothing checked gives
                // "". Example: a Como band with resources checked but no "Mili_como.res" entry
                // tries an entry ending in ".res", passing ".base.res" as the second suffix.
                String fileExtension = ".ft";
                if (firmwareRadio.isChecked()) {
                    fileExtension = ".fw";
                } else if (baseRadio.isChecked()) {
                    secondExtension = ".res";
                    fileExtension = ".base.res";
                } else if (resourcesRadio.isChecked()) {
                    fileExtension = ".res";
                    secondExtension = ".base.res";
                } else if (!fontRadio.isChecked() && !fontRadioAsiatics.isChecked()) {
                    if (gpsRadio.isChecked()) {
                        fileExtension = ".gps";
                    } else {
                        fileExtension = "";
                    }
                }

                // An empty suffix means no fallback search. When both searches fail, firmwareUri
                // still points where it did before (the archive itself for a picked archive), and
                // the parse below works on that.
                if (!TextUtils.isEmpty(fileExtension) &&
                        extractZipEntryEndingWith(selectedFileInputStream, fileExtension, secondExtension, outputFile.getAbsolutePath())) {
                    firmwareUri = GenericFileProvider.getFileUri(getApplicationContext(), outputFile);
                } else {

                    // The toast names the expected entry, or the suffix when no name was chosen;
                    // with nothing checked both are "", and the message names no file.
                    if (selectedFileSource.isEmpty()) {
                        selectedFileSource = fileExtension;
                    }
                    // Copied to a final local because selectedFileSource is reassigned and an
                    // anonymous Runnable can only capture effectively final values.
                    final String finalSourceName = selectedFileSource;

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateFirmwareActivity.this, "File " + finalSourceName + " not found in the archive", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            // Closes the stream opened last; a failure to close is ignored.
            try {
                selectedFileInputStream.close();
            } catch (Exception e) {

            }

            // The version-label calls need firmwaresJson; any exception in this block is
            // swallowed, so labeling problems never stop the parse below.
            if (firmwaresJson != null) {
                try {
                    String textNameOfVersion = getString(R.string.firmware_type_firmware);
                    // The firmware label gets a "1/2 - " prefix when the radio's current text
                    // contains "/2"; the resources label always gets "2/2 - ".
                    if (firmwareRadio.getText().toString().contains("/2")) {
                        textNameOfVersion = "1/2 - " + getString(R.string.firmware_type_firmware);
                    }

                    // Each call hands one entry name, the matching radio button and a label to
                    // checkVersionInfo; a name that is "" for this band is passed on as it is.
                    checkVersionInfo(firmwaresJson, fwFullFileSource, handler, findViewById(R.id.radioFirmware), textNameOfVersion);
                    checkVersionInfo(firmwaresJson, resFullFileSource, handler, findViewById(R.id.radioResources), "2/2 - " + getString(R.string.firmware_type_resources));
                    checkVersionInfo(firmwaresJson, resBaseSource, handler, findViewById(R.id.radioResourcesBase), getString(R.string.firmware_type_resources_base));
                    checkVersionInfo(firmwaresJson, ftFileResourceSource, handler, findViewById(R.id.radioFontAsiatics), getString(R.string.firmware_type_font));

                    String textFontString = getString(R.string.firmware_type_font_generic);
                    // Read after the Asian-font call, so the font radio gets the
                    // firmware_type_font_en label only while the Asian font radio is not GONE, and
                    // the generic font label otherwise.
                    if (findViewById(R.id.radioFontAsiatics).getVisibility() != View.GONE) {
                        textFontString = getString(R.string.firmware_type_font_en);
                    }

                    checkVersionInfo(firmwaresJson, fontFileSource, handler, findViewById(R.id.radioFont), textFontString);
                    checkVersionInfo(firmwaresJson, gpsFileSource, handler, findViewById(R.id.radioGPS), getString(R.string.firmware_type_gps));

                    // A true result from checkVersionInfoAndShow ends checkFile here: the file is
                    // not parsed, firmware is not set, and the final post that re-enables the
                    // radio group does not run.
                    if (checkVersionInfoAndShow(firmwaresJson, selectedFileSource, true, handler, null, "")) {
                        return;
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            // Any failure while choosing or extracting an entry is only logged; the parse below
            // still runs on whatever firmwareUri holds.
            e.printStackTrace();
        }

        try {
            InputStream is;
            // The content resolver is tried first; if it cannot open firmwareUri, the Uri's path
            // is mapped to a file through BackupStorage and read directly, and a failure there
            // goes to the outer catch.
            try {
                is = getContentResolver().openInputStream(firmwareUri);
            } catch (Exception e) {
                e.printStackTrace();
                String absolutePath = BackupStorage.getFileFromPath(firmwareUri.getPath()).getAbsolutePath();
                is = new FileInputStream(absolutePath);
            }

            BufferedInputStream bufferedInStream = new BufferedInputStream(is);
            // Reads at most 40 MB
            byte[] bytes = FileUtils.readStreamBytes(bufferedInStream, 41943040L);

            // createFirmware builds the FirmwareFile from the raw bytes, using allowInvalid and
            // deviceInfo; the result is stored in the field before the validity check.
            firmware = FirmwareUpdateBase.createFirmware(this.getApplicationContext(), bytes, allowInvalid, deviceInfo);

            // With allowInvalid false, a file that fails isValid(false) raises an AppException,
            // which the catch below handles as an invalid file.
            if (!allowInvalid) {
                if (!firmware.isValid(false)) {
                    throw new AppException("Invalid firmware file");
                }
            }

            // Captured before posting so the Runnable shows the version from this parse.
            final String newVersion = firmware.getVersion();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On an Arc device, a file whose helper type is FIRMWARE only produces a
                    // notice; returning here leaves the start button disabled from the reset at
                    // the top. The type comes from getFirmwareHelper, not from the firmware field.
                    if (UserPreferences.getInstance(getApplicationContext()).isArcDevice() &&
                            getFirmwareHelper(UpdateFirmwareActivity.this).getType() == FileType.FIRMWARE) {
                        new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setMessage(R.string.firmware_update_only_font_firmware)
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                        return;
                    }

                    findViewById(R.id.containerCustomFirmwareFile).setVisibility(View.GONE);
                    findViewById(R.id.containerUpdate).setVisibility(View.VISIBLE);

                    // A valid file enables the start button and locks both file-picking buttons,
                    // so another file cannot be chosen from here until they are enabled again.
                    findViewById(R.id.buttonStartUpdate).setEnabled(true);
                    findViewById(R.id.buttonGetFirmwareFile).setEnabled(false);
                    findViewById(R.id.buttonChooseFirmwareFile).setEnabled(false);

                    TextView textViewNewVersion = (TextView) findViewById(R.id.textViewNewVersion);

                    // The version line is shown only for a non-empty version other than "255";
                    // otherwise it is hidden.
                    if ((!TextUtils.isEmpty(newVersion)) && !newVersion.equals("255")) {
                        textViewNewVersion.setText(getString(R.string.new_version) + ": " + newVersion);
                        textViewNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        textViewNewVersion.setVisibility(View.GONE);
                    }

                    // The toast text follows the helper's file type; types not listed, including
                    // FIRMWARE, get the generic valid-file message.
                    FileType fileType = getFirmwareHelper(UpdateFirmwareActivity.this).getType();
                    switch (fileType) {
                        case FONT:
                        case FONT_LATIN:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_font_valid_file));
                            break;
                        case GPS:
                        case GPS_ALMANAC:
                        case GPS_CEP:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_gps_valid_file));
                            break;
                        case RES:
                        case RES_COMPRESSED:
                        case RES_BASE:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_res_valid_file));
                            break;
                        case WATCHFACE:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.wathface_valid_file));
                            break;
                        default:
                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_valid_file));
                            break;
                    }
                }
            });
        } catch (final Exception e) {
            // Tests again, with its own stream, whether selectedUri is an archive; if that test
            // throws, the file is treated as not an archive.
            boolean selectedUriIsZip = false;
            try {
                InputStream stream = getContentResolver().openInputStream(selectedUri);
                selectedUriIsZip = AppUtils.isZipNonEmpty(stream);
                stream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            final boolean finalSelectedUriIsZip = selectedUriIsZip;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // For an archive, the failure means a missing or unusable entry: the file
                    // buttons come back, the start button stays off, and the message is shown both
                    // through showToast and as a system Toast.
                    if (finalSelectedUriIsZip) {
                        findViewById(R.id.buttonStartUpdate).setEnabled(false);
                        findViewById(R.id.buttonGetFirmwareFile).setEnabled(true);
                        findViewById(R.id.buttonChooseFirmwareFile).setEnabled(true);

                        showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_missing_invalid_file));
                        Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_missing_invalid_file), Toast.LENGTH_LONG).show();
                    } else {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                        // Version-three or Bip-compatible bands with an AppException (such as the
                        // isValid failure above) and nothing pending get a dialog only, leaving
                        // buttons and containers as the reset at the top set them. Every other
                        // case shows the custom-file container again and re-enables file picking.
                        if ((userPreferences.isBandVersionThree() || userPreferences.isBipCompatibleBand()) && e instanceof AppException
                                && !isPending(UpdateFirmwareActivity.this)) {
                            new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                                    .setTitle(getString(R.string.firmware_invalid_file))
                                    .setMessage(getString(R.string.firmware_invalid_file_text))
                                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        } else {
                            findViewById(R.id.containerCustomFirmwareFile).setVisibility(View.VISIBLE);
                            findViewById(R.id.containerUpdate).setVisibility(View.GONE);

                            findViewById(R.id.buttonStartUpdate).setEnabled(false);
                            findViewById(R.id.buttonGetFirmwareFile).setEnabled(true);
                            findViewById(R.id.buttonChooseFirmwareFile).setEnabled(true);

                            showToast(UpdateFirmwareActivity.this, getString(R.string.firmware_invalid_file));
                            Toast.makeText(UpdateFirmwareActivity.this, getString(R.string.firmware_invalid_file), Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
            e.printStackTrace();
        }

        // Posted last, so it runs after the result posts above and unlocks the radio group on both
        // the success and the failure paths.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setRadioGroupEnabled(getRadioGroup(UpdateFirmwareActivity.this), true);
            }
        });
    }
}
