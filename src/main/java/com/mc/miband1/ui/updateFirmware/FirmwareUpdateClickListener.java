/*
 * Starts a firmware or resource update when the update button is clicked. onClick ignores repeated
 * taps and may warn that the companion app is installed, then calls startFirmwareUpdate. That
 * method runs the device and font-version checks, locks the form, saves the chosen alternative
 * methods and broadcasts the update request with the selected file's URI. Yes on the warning goes
 * through RetryClickListener straight to startFirmwareUpdate. Continue on the font dialog goes
 * through ContinueClickListener, which clicks the button again and so runs onClick once more.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import helper.ViewUtils;

import app.data2.FileType;
import app.data2.FirmwareFile;

import app.text2.CompanionAppHelper;

public class FirmwareUpdateClickListener implements View.OnClickListener {

    public final UpdateFirmwareActivity activity;
    public final Button button;

    public FirmwareUpdateClickListener(UpdateFirmwareActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }


    /**
     * Static entry point used by RetryClickListener, so the tap guard and the companion-app
     * warning in onClick are skipped.
     */
    public static void proceedWithUpdate(FirmwareUpdateClickListener firmwareUpdateClickListener) {
        firmwareUpdateClickListener.startFirmwareUpdate();
    }

    public final void startFirmwareUpdate() {

        // Scrolls to the button after 200 ms, even when a check below stops the update.
        button.postDelayed(new ScrollToViewRunnable(this), 200);

        UserPreferences userPreferences = UserPreferences.getInstance(activity.getApplicationContext());

        // On this device type, with the firmware option checked, the user only gets a notice and
        // nothing is sent.
        if (userPreferences.isArcDevice() && UpdateFirmwareActivity.getFirmwareRadioButton(activity).isChecked()) {
            new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                    .setTitle(activity.getString(R.string.notice_alert_title)).setMessage(R.string.firmware_update_only_font_firmware)
                    .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            return;
        }
        FirmwareFile firmwareFileI = UpdateFirmwareActivity.getFirmwareFile(activity);
        // The font version check applies only when a file is selected and the device belongs to
        // none of the three excluded families.
        if (firmwareFileI != null && !userPreferences.isPanguBand6()
                && !userPreferences.isKongmingFamilyBand()
                && !userPreferences.isMiliCincoFamily()) {
            boolean isFont = firmwareFileI.getType() == FileType.FONT
                    || firmwareFileI.getType() == FileType.FONT_LATIN;
            if (!isFont) {
                // Any file that is not a font turns the check off in the activity.
                UpdateFirmwareActivity.setFontCheckEnabled(activity, false);
            }
            if (UpdateFirmwareActivity.isFontCheckEnabled(activity) && isFont) {
                // Compares the device's stored font version, as text, with the file's version.
                // Example: a stored 3 against file version "4" shows the dialog, while "3" passes.
                if (!String.valueOf(userPreferences.getFirmwareOtherVersion().getFontVersion())
                        .equals(UpdateFirmwareActivity.getFirmwareFile(activity).getVersion())) {
                    new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                            .setTitle(activity.getString(R.string.notice_alert_title))
                            .setMessage(activity.getString(R.string.firmware_font_incompatible))
                            .setPositiveButton(activity.getString(R.string.button_continue), new ContinueClickListener(this))
                            .setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();

                    // The update goes on only through the dialog's Continue button, which clears
                    // the font check and clicks again.
                    return;
                }
            }
        }
        UpdateFirmwareActivity.setStatusText(activity, activity.getString(R.string.loading));
        UpdateFirmwareActivity.setUpdating(activity, true);
        // The controls are disabled so the choices cannot change while the update runs.
        button.setEnabled(false);
        ViewUtils.setRadioGroupEnabled(UpdateFirmwareActivity.getFirmwareTypeRadioGroup(activity), false);
        activity.findViewById(R.id.buttonChooseFirmwareFileHelp).setEnabled(false);
        activity.findViewById(R.id.buttonDeviceInfo).setVisibility(View.GONE);

        CheckBox checkboxAlternativeMethod = (CheckBox) activity.findViewById(R.id.checkboxAlternativeMethod);
        checkboxAlternativeMethod.setEnabled(false);

        CheckBox checkboxAlternativeMethod2 = (CheckBox) activity.findViewById(R.id.checkboxAlternativeMethod2);
        checkboxAlternativeMethod2.setEnabled(false);

        TextView textViewProgress = (TextView) activity.findViewById(R.id.textViewProgress);
        textViewProgress.setText("0%");

        ProgressBar progressBarUpdating = (ProgressBar) activity.findViewById(R.id.progressBarUpdating);
        progressBarUpdating.setProgress(0);

        // The checkbox states are saved to preferences before the broadcast and are also sent as
        // extras.
        userPreferences.setFirmwareAlternativeMethod(checkboxAlternativeMethod.isChecked());
        userPreferences.setFirmwareAlternativeMethod2(checkboxAlternativeMethod2.isChecked());

        userPreferences.savePreferences(activity.getApplicationContext());

        // The request carries the selected file URI, the forced-validity flag and its type code,
        // and both alternative-method flags, and is sent as an app broadcast.
        Intent intent1 = AppUtils.buildActionIntent("302ff3b3-953f-4a3c-8c3e-b8451f20fe53");
        intent1.putExtra("firmwareFile", UpdateFirmwareActivity.getFirmwareUri(activity));
        intent1.putExtra("forceValidFirmware", UpdateFirmwareActivity.isForceValidFirmware(activity));
        intent1.putExtra("forceValidFirmwareType", UpdateFirmwareActivity.getForceValidFirmwareType(activity).getCode());
        intent1.putExtra("alternativeMethod", checkboxAlternativeMethod.isChecked());
        intent1.putExtra("alternativeMethod2", checkboxAlternativeMethod2.isChecked());
        AppUtils.sendAppBroadcast(activity.getApplicationContext(), intent1);

        // The progress container appears only after the broadcast has been sent.
        activity.findViewById(R.id.containerUpdating).setVisibility(View.VISIBLE);
        progressBarUpdating.setProgress(1);
    }

    @Override
    public void onClick(View view) {
        // Ignores a tap within 1000 ms of the previous one. Reading and updating the last click
        // time are synchronized on the activity, so two taps here cannot both pass. Example: with
        // taps at 5000 and 5600 ms, the second one is dropped.
        synchronized (activity) {
            if (SystemClock.elapsedRealtime() - UpdateFirmwareActivity.getLastClickTime(activity) < 1000) return;
            UpdateFirmwareActivity.setLastClickTime(activity, SystemClock.elapsedRealtime());
        }

        UserPreferences userPreferences = UserPreferences.getInstance(activity.getApplicationContext());

        // Warn about the official app before updating firmware or mismatching resources
        if (CompanionAppHelper.isMiFitInstalled(activity.getApplicationContext()) && !userPreferences.isWatchfaceDeveloperMode()) {

            // Inside this branch a full firmware file always counts as official. A resource file
            // counts only when the stored duration is positive and differs from the file's
            // version: duration 42 with file version "41" warns, while "42" does not.
            FirmwareFile firmwareFileI = UpdateFirmwareActivity.getFirmwareFile(activity);
            boolean isOfficial = false;
            if (firmwareFileI != null) {
                if (firmwareFileI.getType() == FileType.FIRMWARE) {
                    isOfficial = true;
                } else if (firmwareFileI.getType() == FileType.RES
                        || firmwareFileI.getType() == FileType.RES_COMPRESSED) {
                    if (userPreferences.getFirmwareOtherVersion().getDuration() > 0
                            && firmwareFileI.getVersion() != null
                            && !firmwareFileI.getVersion().equals(
                            String.valueOf(userPreferences.getFirmwareOtherVersion().getDuration())
                    )) {
                        isOfficial = true;
                    }
                }
            }

            // Yes goes on through RetryClickListener without showing this warning again, and No
            // just closes the dialog.
            if (isOfficial) {
                new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                        .setTitle(activity.getString(R.string.notice_alert_title))
                        .setMessage(R.string.firmware_update_official_app_warning)
                        .setPositiveButton(activity.getString(android.R.string.yes), new RetryClickListener(this))
                        .setNegativeButton(activity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }
        }

        // Reached when the companion app is absent, watchface developer mode is on, or the file
        // needs no warning.
        startFirmwareUpdate();

    }
}
