/*
 * Drives a screen that lets the user pick a band update package (firmware, resources, fonts, GPS
 * or base) and start the update. A chosen file can be copied into the cache and exposed through
 * GenericFileProvider. Version metadata text is searched for each option to label its radio
 * button, and the buttons are reordered when the firmware version is already installed. The
 * checked radio decides whether the start button or a companion-update warning is shown. finish
 * broadcasts completion and deletes cached firmware files unless an update is still running, and
 * two ZIP helpers copy a single archive entry into a file.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;
import util.AppUtils;

import app.tables33.HeartMonitorFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.model2.FirmwareInfo;
import v8.DialogHelper;
import app.tables36.ActionItem;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.text2.CompanionAppHelper;
import app.file.BackupStorage;

public class UpdateFirmwareActivity extends base.BaseActivity {

    /**
     * Broadcast action names sent through AppUtils.sendAction. ACTION_FIRMWARE_COMPLETE is sent by
     * resetUpdateState and finish; the other action is sent only by finish.
     */
    private static final String ACTION_FIRMWARE_COMPLETE = "e7486945-fce9-4142-8f09-99920d3727c9";
    private static final String ACTION_FIMRWARE_ACTIVITY_RUNNING = "4d03da76-7001-40b2-a007-c3031ff18bba";

    /**
     * Type options. updateStartButtonVisibility maps whichever one is checked to an index from 0
     * to 5.
     */
    public AppCompatRadioButton firmwareRadio;
    public AppCompatRadioButton resourcesRadio;
    public AppCompatRadioButton fontRadio;
    public AppCompatRadioButton gpsRadio;
    public AppCompatRadioButton baseRadio;

    /**
     * Starts true. checkVersionInfoAndShow reports a version as already installed only while this
     * is set.
     */
    public boolean downloading = true;
    /**
     * When set, checkVersionInfoAndShow always returns false, whatever it found.
     */
    public boolean cancelled = false;

    public Runnable onDownloadComplete = null;
    public AppCompatRadioButton radioFontAsiatics;
    public Uri selectedUri;

    public Uri firmwareUri;

    public File firmwareFile;

    public long startTime = 0;

    /**
     * While true, finish skips the completion broadcast, the heart monitor re-enable and the cache
     * file deletion. resetUpdateState clears it.
     */
    public boolean updateInProgress = false;
    /**
     * Read by finish to turn the heart monitor back on and send the monitor mode intent.
     */
    public boolean enableOnFinish = false;


    /**
     * Stores the chosen file as both selectedUri and firmwareUri; a null file returns at once.
     * With copy set, the content is first copied into a cache file named "firmware" and the URI is
     * replaced by the provider URI of that file. If opening or copying throws, the error is only
     * printed and the original URI is kept.
     */
    public final void selectFirmware(Uri selectedFile, boolean copy) {
        if (selectedFile == null)
            return;

        if (copy) {
            try {
                InputStream input = getContentResolver().openInputStream(selectedFile);
                File file = BackupStorage.getChildFile(getCacheDir(), "firmware");
                // Deletes any earlier copy before the new content is written.
                file.delete();
                AppUtils.copyStreamToFile(input, file);
                selectedFile = GenericFileProvider.getFileUri(this, file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        selectedUri = firmwareUri = selectedFile;

        // The two state calls run on a new thread, off the UI thread, after the URIs are stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setWaitingConfirm(UpdateFirmwareActivity.this, false);
                forwardWriteFlag(UpdateFirmwareActivity.this, false);
            }
        }).start();
    }

    /**
     * Same as checkVersionInfoAndShow with the installed check turned off, so the result is always
     * false. Only the posted UI update has an effect.
     */
    public final boolean checkVersionInfo(String data, String substring, Handler handler, View view, String versionText) {
        return checkVersionInfoAndShow(data, substring, false, handler, view, versionText);
    }

    /**
     * Finds substring in data, reads the quoted value of the next version key and posts a UI
     * update to handler. It returns true only when checkAlreadyInstalled is set, downloading is
     * true, the stored name matches that version by major/minor, and cancelled is false. An empty
     * substring or a GONE view returns false with no work. The value is returned before the posted
     * Runnable runs.
     */
    public final boolean checkVersionInfoAndShow(String data, String substring, boolean checkAlreadyInstalled, Handler handler, View view, String versionText) {

        if (TextUtils.isEmpty(substring))
            return false;

        if (view != null && view.getVisibility() == View.GONE)
            return false;

        boolean result = false;

        try {
            int indexSignature = data.indexOf(substring);
            if (indexSignature >= 0) {
                // Read the quoted value of the first "version" key after the match
                int indexVersionStart = data.indexOf("\"version\": \"", indexSignature + 1) + 12;
                int indexVersionEnd = data.indexOf("\"", indexVersionStart + 1);

                // The searched pattern is 12 characters long, so a miss gives -1 + 12 = 11 and is
                // rejected here. A hit always starts at index 13 or later because the search
                // begins after the match.
                if (indexVersionStart <= 12)
                    return false;

                // Example: for "version": "V1.0.3" the slice is V1.0.3 and the leading V is
                // stripped to 1.0.3, which also becomes the view's tag.
                String version = data.substring(indexVersionStart, indexVersionEnd);
                if (version.startsWith("V"))
                    version = version.substring(1, version.length());
                final String version2 = version;

                boolean alreadyInstalled = false;
                if (checkAlreadyInstalled) {
                    // The name stored in UserPreferences is compared with the parsed version
                    // through isSameMajorMinorVersion.
                    String deviceVersion = UserPreferences.getInstance(getApplicationContext()).getName();
                    if (downloading && isSameMajorMinorVersion(deviceVersion, version2))
                        alreadyInstalled = true;
                }

                final boolean alreadyInstalled2 = alreadyInstalled;
                result = alreadyInstalled2;

                // Runs later on the handler's thread. By then cancellation may have changed, so
                // isCancelled is checked again inside.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Only compound buttons get the "text -> version" label and the tag. The
                        // tag is read back when the options are relabelled below.
                        if (view instanceof CompoundButton) {
                            ((CompoundButton) view).setText(versionText + " -> " + version2);
                            view.setTag(version2);
                            if (!isCancelled(UpdateFirmwareActivity.this))
                                view.setVisibility(View.VISIBLE);
                        }

                        if (!isCancelled(UpdateFirmwareActivity.this) && alreadyInstalled2) {
                            setRetryEnabled(UpdateFirmwareActivity.this, false);

                            // When the firmware option is checked but its version is already
                            // installed, the resources option is moved to position 0 of the same
                            // parent, labelled "1/2" and checked. The firmware label keeps a "2/2"
                            // prefix only if it already contained "/2".
                            if (getRadioFirst(UpdateFirmwareActivity.this).isChecked()) {
                                try {
                                    // Move the resources option in front of the firmware option
                                    ((ViewGroup) getRadioFirst(UpdateFirmwareActivity.this).getParent()).removeView(getRadioSecond(UpdateFirmwareActivity.this));
                                    ((ViewGroup) getRadioFirst(UpdateFirmwareActivity.this).getParent()).addView(getRadioSecond(UpdateFirmwareActivity.this), 0);

                                    if (getRadioFirst(UpdateFirmwareActivity.this).getText().toString().contains("/2"))
                                        getRadioFirst(UpdateFirmwareActivity.this).setText("2/2 - " + getString(R.string.firmware_type_firmware) + " -> " + (String) getRadioFirst(UpdateFirmwareActivity.this).getTag());
                                    else
                                        getRadioFirst(UpdateFirmwareActivity.this).setText(getString(R.string.firmware_type_firmware) + " -> " + (String) getRadioFirst(UpdateFirmwareActivity.this).getTag());

                                    getRadioSecond(UpdateFirmwareActivity.this).setText("1/2 - " + getString(R.string.firmware_type_resources) + " -> " + (String) getRadioSecond(UpdateFirmwareActivity.this).getTag());
                                    getRadioSecond(UpdateFirmwareActivity.this).setChecked(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Parsing errors are printed and leave result false. For example, a missing closing
            // quote gives an end index of -1, which makes substring throw.
            ex.printStackTrace();
        }

        if (cancelled)
            result = false;

        return result;
    }

    /**
     * Opens the file through its provider URI, reads as many bytes as available() reports in one
     * read, and decodes them as UTF-8. Any exception yields null.
     */
    public final String readFileAsString(File file) {
        try {
            InputStream is = getContentResolver().openInputStream(GenericFileProvider.getFileUri(getApplicationContext(), file));
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The checked option becomes an index: firmware 0, resources 1, font 2, radioFontAsiatics 3,
     * GPS 4, base 5. If nothing is checked, the index stays 0.
     */
    public final void updateStartButtonVisibility() {
        int batteryLevel = 0;

        if (firmwareRadio.isChecked()) {
            batteryLevel = 0;
        } else if (resourcesRadio.isChecked()) {
            batteryLevel = 1;
        } else if (fontRadio.isChecked()) {
            batteryLevel = 2;
        } else if (radioFontAsiatics.isChecked()) {
            batteryLevel = 3;
        } else if (gpsRadio.isChecked()) {
            batteryLevel = 4;
        } else if (baseRadio.isChecked()) {
            batteryLevel = 5;
        }

        boolean showWarning = false;

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The warning applies only to non-firmware types on bands where isBipCompatibleBand is
        // false (or no preferences exist), and only when CompanionAppHelper.needsFirmwareUpdate is
        // true. For example, fontRadio gives 2 and can warn, while firmwareRadio gives 0 and never
        // does.
        if ((userPreferences == null || !userPreferences.isBipCompatibleBand()) && batteryLevel > 0 && CompanionAppHelper.needsFirmwareUpdate(getApplicationContext()))
            showWarning = true;

        if (!showWarning) {
            findViewById(R.id.textViewFirmwareTextUpdateNeed).setVisibility(View.GONE);
            findViewById(R.id.buttonStartUpdate).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewFirmwareFontHint2).setVisibility(View.VISIBLE);

            // Runs the same background state reset as selectFirmware, but only when the start
            // button is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setWaitingConfirm(UpdateFirmwareActivity.this, false);
                    forwardWriteFlag(UpdateFirmwareActivity.this, false);
                }
            }).start();
        } else {
            findViewById(R.id.textViewFirmwareTextUpdateNeed).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonStartUpdate).setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the flag lets the next finish do its cleanup. The completion broadcast goes out
     * right away.
     */
    public final void resetUpdateState() {
        updateInProgress = false;
        AppUtils.sendAction(getApplicationContext(), UpdateFirmwareActivity.ACTION_FIRMWARE_COMPLETE);
    }

    public final void showFirmwareMissingDialog() {
        new AlertDialog.Builder(UpdateFirmwareActivity.this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(R.string.firmware_missing_warning)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Builds one list entry per available version and shows them in a choice dialog. On selection,
     * the entry's index picks the version, and its download plus the info's link are passed to
     * forwardMessagePair.
     */
    public final void showFirmwareChooser(final FirmwareInfo firmwareInfo) {
        ArrayList<ActionItem> options = new ArrayList<>();

        for (int i = 0; i < firmwareInfo.getVersions().length; i++) {
            final FirmwareInfo.FirmwareVersion version = firmwareInfo.getVersions()[i];
            final int position = i;

            ActionItem actionItem = new ActionItem() {
                @Override
                public CharSequence getTitle() {
                    String versionString = version.getVersion();
                    // Example: version "1.2" with note "beta" gives "1.2\nbeta". Both spans cover
                    // indexes 4 to 8, so only the note is italic and shown at 65% size.
                    SpannableString noteString = new SpannableString(versionString + "\n" + version.getNote());
                    noteString.setSpan(new StyleSpan(Typeface.ITALIC), versionString.length() + 1, noteString.length(), 0);
                    noteString.setSpan(new RelativeSizeSpan(0.65f), versionString.length() + 1, noteString.length(), 0);
                    return noteString;
                }

                @Override
                public String getLabel(Context context) {
                    return version.getVersion();
                }

                @Override
                public boolean isActionable() {
                    // An entry is actionable only when its version has a note.
                    return version.hasNote();
                }

                @Override
                public int getType() {
                    // The type carries the array index so that accept can look the version back
                    // up.
                    return position;
                }
            };
            options.add(actionItem);
        }

        DialogHelper.getInstance().showListChoiceDialog(UpdateFirmwareActivity.this, new IntGetter() {
            @Override
            public int compute() {
                // The dialog's initial selection index is always 0.
                return 0;
            }
        }, getString(R.string.choose), options, new OptionSelectedListener() {
            @Override
            public void accept(ActionItem actionItem) {
                final FirmwareInfo.FirmwareVersion version = firmwareInfo.getVersions()[actionItem.getType()];
                forwardMessagePair(UpdateFirmwareActivity.this, firmwareInfo.getLink(), version.getDownload());
            }
        });
    }

    public final void openAgpsHelp() {
        // Assembled at runtime from a fixed table of 39 bytes, decoded with the platform default
        // charset, and passed to the browser as an extra.
        String extraValue = new Object(){int k;public String toString(){byte[]buf= new byte[39];k=-368788272;buf[0]=(byte)(k>>>1);k=1465313504;buf[1]=(byte)(k>>>9);k=863280422;buf[2]=(byte)(k>>>16);k=1249622066;buf[3]=(byte)(k>>>7);k=-1792828619;buf[4]=(byte)(k>>>11);k=484968987;buf[5]=(byte)(k>>>18);k=-1747184593;buf[6]=(byte)(k>>>23);k=1691618271;buf[7]=(byte)(k>>>6);k=-1432880211;buf[8]=(byte)(k>>>3);k=855273208;buf[9]=(byte)(k>>>8);k=-2085195298;buf[10]=(byte)(k>>>15);k=-1686364247;buf[11]=(byte)(k>>>19);k=-1693658337;buf[12]=(byte)(k>>>3);k=1112371411;buf[13]=(byte)(k>>>13);k=1659571721;buf[14]=(byte)(k>>>20);k=-1164548474;buf[15]=(byte)(k>>>8);k=-1565452059;buf[16]=(byte)(k>>>1);k=-1489611557;buf[17]=(byte)(k>>>12);k=1311730478;buf[18]=(byte)(k>>>3);k=297098752;buf[19]=(byte)(k>>>18);k=1269683151;buf[20]=(byte)(k>>>3);k=-490531181;buf[21]=(byte)(k>>>11);k=1481768291;buf[22]=(byte)(k>>>22);k=-1687774284;buf[23]=(byte)(k>>>6);k=1663395734;buf[24]=(byte)(k>>>19);k=1448911700;buf[25]=(byte)(k>>>17);k=416500737;buf[26]=(byte)(k>>>22);k=-776491693;buf[27]=(byte)(k>>>15);k=-1918816358;buf[28]=(byte)(k>>>21);k=-684761142;buf[29]=(byte)(k>>>16);k=-1881647884;buf[30]=(byte)(k>>>14);k=435082788;buf[31]=(byte)(k>>>22);k=1401237240;buf[32]=(byte)(k>>>19);k=691773043;buf[33]=(byte)(k>>>11);k=-876918059;buf[34]=(byte)(k>>>22);k=1760843392;buf[35]=(byte)(k>>>24);k=1798989108;buf[36]=(byte)(k>>>15);k=1533991460;buf[37]=(byte)(k>>>9);k=-497185392;buf[38]=(byte)(k>>>5);return new String(buf);}}.toString();
        Intent webIntent = new Intent(UpdateFirmwareActivity.this, WebBrowserActivity.class);
        webIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.firmware_agps));
        webIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        webIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", extraValue);
        webIntent.putExtra("allowDownloadFiles", true);
        webIntent.putExtra("64224429-3776-410b-b24f-4be4d3caf174", true);
        // The browser is started for a result, and its reply returns to this activity's
        // onActivityResult with request code 10161.
        startActivityForResult(webIntent, 10161);
    }

    @Override
    public void finish() {
        // super.finish runs first, and the broadcasts and cleanup below still run afterwards in
        // the same call.
        super.finish();

        if (!updateInProgress) {
            AppUtils.sendAction(getApplicationContext(), ACTION_FIRMWARE_COMPLETE);
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (enableOnFinish) {
                userPreferences.setHeartMonitorEnabled(true);
                HeartMonitorFragment.sendMonitorModeIntent(getApplicationContext());
            }
            // The cached firmware.fw file and firmwareFile are deleted, if they exist, only when
            // no update is running.
            File file = BackupStorage.getChildFile(getCacheDir(), "firmware.fw");
            if (file.exists()) {
                file.delete();
            }
            if (firmwareFile != null && firmwareFile.exists())
                firmwareFile.delete();
        }

        // Sent on every finish, even while an update is in progress.
        AppUtils.sendAction(getApplicationContext(), ACTION_FIMRWARE_ACTIVITY_RUNNING);
    }

    /**
     * Lowercases both the search text and each entry name, so the match ignores case. The first
     * non-directory entry whose name contains the text is copied in 1 KB chunks to fileName, the
     * stream is closed and true is returned. No match, or any exception, returns false. Closing
     * zis also closes the passed stream.
     */
    public final boolean extractZipEntryContaining(InputStream inputStream, String content, String fileName) {
        content = content.toLowerCase();

        try {
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry zipEntry;

            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().toLowerCase().contains(content)) {
                    FileOutputStream fout = new FileOutputStream(fileName);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = zis.read(buf)) > 0) {
                        fout.write(buf, 0, len);
                    }

                    zis.closeEntry();
                    fout.close();
                    zis.close();
                    return true;
                }
            }

            zis.close();
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Works like extractZipEntryContaining, but the entry name must end with content and, when
     * exclude is non-null, must not end with exclude. For example, with content ".bin" and exclude
     * "_x.bin", "fw.bin" is taken and "fw_x.bin" is skipped. Only content is lowercased; entry
     * names are compared as stored.
     */
    public final boolean extractZipEntryEndingWith(InputStream inputStream, String content, String exclude, String fileName) {
        content = content.toLowerCase();

        try {
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry zipEntry;

            while ((zipEntry = zis.getNextEntry()) != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().endsWith(content) && (exclude == null || !zipEntry.getName().endsWith(exclude))) {
                    FileOutputStream fout = new FileOutputStream(fileName);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = zis.read(buf)) > 0) {
                        fout.write(buf, 0, len);
                    }

                    zis.closeEntry();
                    fout.close();
                    zis.close();
                    return true;
                }
            }

            zis.close();
        } catch (Exception ex) {
        }
        return false;
    }

}
