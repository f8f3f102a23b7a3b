/*
 * Drives a firmware-update screen for a connected band. It shows or hides the radio buttons for
 * each upload type the band supports, and sends results from picker and chooser activities to the
 * matching AGPS, watch face, zip or firmware step. It also refuses to close while an upload is in
 * progress. setupFirmwareOptions reads the UserPreferences singleton and dereferences all six
 * radio fields, so they must be bound before it runs. onActivityResult dispatches on request code
 * and passes extras to helpers such as selectFirmware, startDownload, downloadAgpsFile and
 * downloadFirmware.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import com.mc.miband1.bluetooth.FirmwareUpdateBase;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import base.BaseActivity;
import app.tables36.ValueCallback2;
import app.util.AppUtils;
import app.util.FileUtils;
import app.file.PrefsStore;
import util.UriUtils;

public class UpdateFirmwareActivity extends BaseActivity {

    /**
     * One radio per upload type. setupFirmwareOptions uses every field without a null check, and
     * sets the font and firmware labels with setText.
     */
    public AppCompatRadioButton firmwareRadio, resourcesRadio, baseRadio, fontRadio, radioFontAsiatics, gpsRadio;

    /**
     * Starts false, so the back button can close the screen; while it is true, onBackPressed shows
     * a toast instead of finishing.
     */
    public boolean updateInProgress = false;
    /**
     * Set together with selectedUri only when a picked file's name matches both markers, then sent
     * as the firmwareFile extra of the intent built in that branch.
     */
    public Uri firmwareUri = null;
    /**
     * Passed to buildFirmwareZip when the firmware chooser returns the sentinel value in place of
     * an address; stays null until assigned.
     */
    public String downloadUrl = null;
    public Uri selectedUri = null;
    public boolean allowInvalid = false;

    public final void setupFirmwareOptions()
    {
        UserPreferences mUserPreferences = UserPreferences.getInstance(getApplicationContext());
        // A null result ends setup here: the screen shows an error and closes instead of reaching
        // the device checks below, which would all dereference it.
        if (mUserPreferences == null)
        {
            Toast.makeText(this, "Error: please reload app!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Branches are tested top to bottom and the first match wins, so a model that satisfies
        // two predicates gets only the earlier layout. Every branch except the final else shows
        // both the firmware and the resources radios.
        if (mUserPreferences.isMiliPeytoDevice() || mUserPreferences.isTonlesapLiteBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isPeytoBandSource() || mUserPreferences.isTonlesapBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_en);
            String option4 = getString(R.string.firmware_type_font);
            String option5 = getString(R.string.firmware_type_gps);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            // In this branch the Asian font radio is shown only for isPeytoBandSource models that
            // are not Tonlesap; a Tonlesap band gets GONE here.
            if (mUserPreferences.isTonlesapBand())
                radioFontAsiatics.setVisibility(View.GONE);
            else
                radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.VISIBLE);
        } else if (mUserPreferences.isMiliTempoBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_en);
            String option4 = getString(R.string.firmware_type_font);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isMiliBeatsBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_en);
            String option4 = getString(R.string.firmware_type_font);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isMiliCincoFamily())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_generic);

            // Both sub-branches give the font radio the generic font label, and the only
            // difference is its visibility. Product version 256 hides it, so the text is set even
            // while the radio is hidden.
            if (mUserPreferences.isDeviceProductVersion256()) {

                firmwareRadio.setVisibility(View.VISIBLE);
                resourcesRadio.setVisibility(View.VISIBLE);
                baseRadio.setVisibility(View.GONE);
                fontRadio.setVisibility(View.GONE);
                fontRadio.setText(getString(R.string.firmware_type_font_generic));
                radioFontAsiatics.setVisibility(View.GONE);
                gpsRadio.setVisibility(View.GONE);
            } else {
                firmwareRadio.setVisibility(View.VISIBLE);
                resourcesRadio.setVisibility(View.VISIBLE);
                baseRadio.setVisibility(View.GONE);
                fontRadio.setVisibility(View.VISIBLE);
                fontRadio.setText(getString(R.string.firmware_type_font_generic));
                radioFontAsiatics.setVisibility(View.GONE);
                gpsRadio.setVisibility(View.GONE);
            }
        } else if (mUserPreferences.isKongmingFamilyBand() || mUserPreferences.isPanguBand6() || mUserPreferences.isComoBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_generic);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            fontRadio.setText(getString(R.string.firmware_type_font_generic));
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isBandVersionThree())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_font_generic);

            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            fontRadio.setText(getString(R.string.firmware_type_font_generic));
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.GONE);
        } else if (mUserPreferences.isSpecialBandFamily() || mUserPreferences.isVeniceBand())
        {
            String option1 = "1/2 - " + getString(R.string.firmware_type_firmware);
            String option2 = "2/2 - " + getString(R.string.firmware_type_resources);
            String option3 = getString(R.string.firmware_type_resources_base);
            String option4 = getString(R.string.firmware_type_font_generic);
            String option5 = getString(R.string.firmware_type_gps);

            // This is the only branch that shows baseRadio, and one of two, with the
            // Peyto/Tonlesap branch, that show gpsRadio.
            firmwareRadio.setVisibility(View.VISIBLE);
            resourcesRadio.setVisibility(View.VISIBLE);
            baseRadio.setVisibility(View.VISIBLE);
            fontRadio.setVisibility(View.VISIBLE);
            fontRadio.setText(getString(R.string.firmware_type_font_generic));
            radioFontAsiatics.setVisibility(View.GONE);
            gpsRadio.setVisibility(View.VISIBLE);
        } else {
            // Fallback for models that match none of the predicates above: no resources radio, and
            // the firmware radio gets the plain firmware text through setText.
            String option1 = getString(R.string.firmware_type_firmware);
            String option2 = getString(R.string.firmware_type_font);
            String option3 = getString(R.string.firmware_type_font_en);

            firmwareRadio.setVisibility(View.VISIBLE);
            firmwareRadio.setText(getString(R.string.firmware_type_firmware));
            resourcesRadio.setVisibility(View.GONE);
            baseRadio.setVisibility(View.GONE);
            fontRadio.setVisibility(View.VISIBLE);
            radioFontAsiatics.setVisibility(View.VISIBLE);
            gpsRadio.setVisibility(View.GONE);
        }
    }

    public final void setStatusText(String status) {
        // The null check makes the call a no-op on a layout without textViewStatus.
        TextView view = (TextView) findViewById(R.id.textViewStatus);
        if (view != null)
            view.setText(status);
    }

    /**
     * Each of the four request codes is handled only with RESULT_OK; any other code or status
     * falls through to the super call. The branches that return early skip that super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Markers that identify special files among picked or downloaded ones
        String marker1 = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bs = new byte[8];
                value = 1329619213;
                bs[0] = (byte) (1329619213 >>> 8);
                value = 1641665738;
                bs[1] = (byte) (1641665738 >>> 14);
                value = 944695900;
                bs[2] = (byte) (944695900 >>> 23);
                value = 1250653084;
                bs[3] = (byte) (1250653084 >>> 3);
                value = -874475678;
                bs[4] = (byte) (-874475678 >>> 21);
                value = 986115673;
                bs[5] = (byte) (986115673 >>> 17);
                value = -67643010;
                bs[6] = (byte) (-67643010 >>> 6);
                value = -772045353;
                bs[7] = (byte) (-772045353 >>> 11);
                return new String(bs);
            }
        }.toString();
        String marker2 = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bs = new byte[4];
                value = 424380654;
                bs[0] = (byte) (424380654 >>> 14);
                value = -387242074;
                bs[1] = (byte) (-387242074 >>> 4);
                value = 2094261462;
                bs[2] = (byte) (2094261462 >>> 17);
                value = 1259030240;
                bs[3] = (byte) (1259030240 >>> 1);
                return new String(bs);
            }
        }.toString();

        // Firmware file picked from storage
        if (requestCode == 10037 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // A missing uri ends handling here without calling super.
            if (uri == null)
                return;

            String firmwareFile = UriUtils.getFileName(this, uri);
            // The route depends on the picked file's display name. A name that contains both
            // markers is handled as an AGPS file; any other name goes to selectFirmware with true
            // as the second argument.
            if (firmwareFile.contains(marker1) && firmwareFile.contains(marker2)) {
                firmwareUri = uri;
                selectedUri = uri;
                // The content is copied to the file that FirmwareUpdateBase.getAgpsFile returns
                // before the intent is sent, and the intent still carries the original uri in
                // firmwareFile.
                FileUtils.copyUriToFile(getApplicationContext(), uri, FirmwareUpdateBase.getAgpsFile(getApplicationContext()));
                Intent agpsIntent = AppUtils.createIntent("fc53784d-e0be-463a-924d-bd6c1d8a11a3");
                agpsIntent.putExtra("firmwareFile", firmwareUri);
                AppUtils.sendIntent(getApplicationContext(), agpsIntent);
                // Both status strings are joined by a newline into one long toast, after which the
                // method returns without calling super.
                Toast.makeText(this, getString(R.string.firmware_agps) + "\n" + getString(R.string.miband_pairing_started_wait), Toast.LENGTH_LONG).show();
                return;
            } else {
                selectFirmware(uri, true);
            }
        } else if (requestCode == 10051 && resultCode == RESULT_OK) {
            // Watch face chooser result: the uri extra, a second string extra and the compressed
            // flag (true when the extra is absent) are read, and the target name is fixed to
            // watchface.bin. The callback saves the resulting uri as a string under
            // lastWatchFaceUri.
            startDownload(data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0"),
                    data.getStringExtra("01f76f31-8269-43c6-90dc-31862e70e169"),
                    data.getBooleanExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", true), "watchface.bin",
                    new ValueCallback2<Uri>() {
                        @Override
                        public void accept(Uri uri) {
                            // Calls toString on the uri passed in, so this callback relies on
                            // startDownload handing it a non-null Uri.
                            PrefsStore.getInstance().putString(getApplicationContext(), "lastWatchFaceUri", uri.toString());
                        }
                    }, null);
        } else if (requestCode == 10046 && resultCode == RESULT_OK) {
            // Firmware chooser result: this extra holds either an address or a fixed sentinel
            // value, and a missing value ends handling without calling super.
            String uri = data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0");
            if (uri == null)
                return;
            // The sentinel check comes first, so the sentinel never reaches the marker test or
            // downloadFirmware. It builds a zip from downloadUrl, not from this value.
            if ("dd2ec08c-f732-4d63-a238-87fa73cd8a26".equals(uri)) {
                buildFirmwareZip(downloadUrl);
                return;
            } else if (uri.contains(marker1) && uri.contains(marker2)) {
                downloadAgpsFile(uri);
                return;
            } else {
                // The flag is true when the extra is missing.
                boolean compressed = data.getBooleanExtra("d56ea95d-8f66-407f-bfb6-92db4e1d8c72", true);
                // compressed forces the third argument to true. With neither extra present,
                // compressed is true, so both flags are true. With compressed false and the second
                // extra absent, the third argument is false.
                downloadFirmware(uri, compressed,
                        compressed || data.getBooleanExtra("64224429-3776-410b-b24f-4be4d3caf174", false));
            }
        } else if (requestCode == 10161 && resultCode == RESULT_OK) {
            // Unlike the other paths, this one skips the marker test and passes the uri extra
            // unchanged, including null.
            downloadAgpsFile(data.getStringExtra("71d054f2-538b-4213-9060-db73286304d0"));
        }
        // Reached by the watch face path, the plain firmware download, the non-AGPS picker path,
        // the 10161 path and any unmatched request code, but not by the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only this flag decides whether back closes the screen; a true value keeps the activity
        // open and shows firmware_cant_exit instead.
        if (!updateInProgress) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.firmware_cant_exit, Toast.LENGTH_LONG).show();
        }
    }
}
