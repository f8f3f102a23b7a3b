/*
 * Serves as an automation-plugin edit screen for a custom band notification, built on the shared
 * custom-notification activity base. loadSettings runs on a first start with a valid incoming
 * plugin bundle: it copies each stored value into a widget or an inherited field, then refreshes
 * the dependent previews and visibility. saveSettings goes the other way. It reads every widget,
 * packs the values into a new plugin bundle, builds a short human-readable summary, and returns
 * both to the caller before finishing. The password field is shared by all three methods: it is
 * loaded from the bundle, edited through the options menu and written back on save.
 */
package com.mc.miband1.ui.customNotification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.display.NotificationIcon;
import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.FireReceiver;
import app.tables31.BroadcastHelper;
import com.mc.mibandlite1.R;

import locale.LocaleBundleValidator;
import locale.LocaleIntentHelper;
import locale.LocalePluginHelper;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import customnotification.AbstractCustomNotificationActivity;

public class CustomNotificationTaskerActivity extends AbstractCustomNotificationActivity {
    /**
     * Stays null unless the incoming bundle or the menu dialog supplies a value; saveSettings
     * passes it on as it is.
     */
    public String password;

    @Override
    public void loadSettings(final Bundle savedInstanceState) {
        // Read here so the text fields further down can pick their length limits from the band's
        // capabilities.
        UserPreferences pref = UserPreferences.getInstance(this.getApplicationContext());
        LocaleIntentHelper.scrubIntent(this.getIntent());
        final Bundle localeBundle = this.getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        LocaleIntentHelper.scrubBundle(localeBundle);
        // Values are restored only on a first creation with a valid bundle; after a recreation the
        // widgets keep their saved state, and with no valid bundle the base class defaults remain.
        if (savedInstanceState == null && LocaleBundleValidator.isBundleValid(localeBundle)) {
            password = localeBundle.getString("password");
            // FLASH 1 means the LED is on, but this switch disables the LED, so it is set
            // inverted: FLASH=1 leaves the switch unchecked.
            boolean led = localeBundle.getInt("com.mc.miband.extra.FLASH") == 1;
            ((CompoundButton) findViewById(R.id.switchDisableTaskerLED)).setChecked(!led);
            this.ledColor = localeBundle.getInt("com.mc.miband.extra.FLASH_COLOR");
            int ledCount = localeBundle.getInt("com.mc.miband.extra.FLASH_COUNT");
            ((EditText) findViewById(R.id.editTextNumberFlash)).setText(String.valueOf(ledCount));
            boolean vibration = localeBundle.getInt("com.mc.miband.extra.VIBRATION") == 1;
            ((CompoundButton) findViewById(R.id.switchVibrationEnable)).setChecked(vibration);
            // Runs right after the enable switch is set, so the dependent vibration fields show or
            // hide to match the loaded value.
            updateVibrationFieldsVisibility();
            boolean before = localeBundle.getInt("com.mc.miband.extra.VIBRATIONBEFORE") == 1;
            ((CompoundButton) findViewById(R.id.switchDisableTaskerVibrateBefore)).setChecked(before);
            // Each vibration value is stored in its inherited field first, then its label is
            // refreshed from that field.
            this.vibrationCount = localeBundle.getInt("com.mc.miband.extra.VIBRATION_COUNT");
            updateVibrationCountText();
            this.vibrationLength = localeBundle.getInt("com.mc.miband.extra.VIBRATION_LENGTH");
            updateVibrationLengthText();
            this.vibrationDelay = localeBundle.getInt("com.mc.miband.extra.VIBRATION_DELAY");
            updateVibrationDelayText();
            // The bundle stores an icon type, not a spinner position; indexOfType converts it, and
            // any exception leaves the current selection in place.
            int icon = localeBundle.getInt("com.mc.miband.extra.ICON");
            Spinner se2 = ((Spinner) findViewById(R.id.spinnerIcon));
            if (se2 != null) {
                try {
                    se2.setSelection(NotificationIcon.indexOfType(UserPreferences.getInstance(getApplicationContext()), icon));
                } catch (Exception ex) {
                }
            }
            int iconRepeat = localeBundle.getInt("com.mc.miband.extra.ICON_REPEAT");
            ((EditText)findViewById(R.id.editTextIconRepeat)).setText(String.valueOf(iconRepeat));
            EditText editText = ((EditText) findViewById(R.id.editTextDisplayNumber));
            // Bundle.getInt returns 0 for an absent key, so a bundle without this key shows "0".
            if(editText != null) editText.setText(String.valueOf(localeBundle.getInt("com.mc.miband.extra.DISPLAY_NUMBER")));

            CompoundButton disNumberEnable = ((CompoundButton) findViewById(R.id.switchDisplayNumber));
            if(disNumberEnable != null) disNumberEnable.setChecked(localeBundle.getInt("com.mc.miband.extra.DISPLAY_NUMBER_ENABLED") == 1);

            CompoundButton disTextEnable = ((CompoundButton) findViewById(R.id.switchDisplayText));
            if(disTextEnable != null) disTextEnable.setChecked(localeBundle.getInt("com.mc.miband.extra.DISPLAY_TEXT_ENABLED") == 1);

            editText = ((EditText) findViewById(R.id.editTextDisplayText));
            if(editText != null) {
                // String.valueOf on a null string yields the text "null", so an absent key is
                // shown that way.
                editText.setText(String.valueOf(localeBundle.getString("com.mc.miband.extra.DISPLAY_TEXT")));

                // Limits are checked in order: long-text support allows 1000 characters,
                // Bip-compatible or version-three bands allow 120, and all others allow 18.
                if(pref.hasLongTextSupport()) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                }
                else if(pref.isBipCompatibleBand() || pref.isBandVersionThree())
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
                else
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            }

            editText = ((EditText) findViewById(R.id.editTextDisplayTextDuration));
            if(editText != null) editText.setText(String.valueOf(localeBundle.getInt("com.mc.miband.extra.DISPLAY_TEXT_DURATION")));

            se2 = ((Spinner) findViewById(R.id.spinnerDisplayTextIconType));
            // Unlike the icon, this value is used directly as the spinner position.
            se2.setSelection(localeBundle.getInt("com.mc.miband.extra.DISPLAY_TEXT_TYPE"));
            // Duration visibility depends on the text type just selected, so it must run after
            // setSelection.
            updateDisplayTextDurationVisibility();

            CompoundButton disTitleEnable = ((CompoundButton) findViewById(R.id.switchDisplayCustomTitle));
            // This flag is stored as a boolean, while the other enable flags are ints compared
            // with 1.
            if(disTitleEnable != null) disTitleEnable.setChecked(localeBundle.getBoolean("com.mc.miband.extra.DISPLAY_TITLE_ENABLE"));

            editText = ((EditText) findViewById(R.id.editTextDisplayCustomTitle));
            if(editText != null) {
                editText.setText(localeBundle.getString("com.mc.miband.extra.DISPLAY_TITLE"));

                // The title limit uses a different capability check than the display text: 120 for
                // Bip-compatible or workout-capable bands, otherwise 18.
                if (pref.isBipCompatibleBand() || pref.isWorkoutCapable()) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
                }
                else
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            }


            this.iconType = localeBundle.getInt("com.mc.miband.extra.ICONBITMAP_TYPE");
            this.customIconPath = localeBundle.getString("com.mc.miband.extra.ICONBITMAP_PATH");
            // Called only after both the icon type and the path are set, because the preview needs
            // both.
            updateIconPreview();
            this.textEffectIndex = localeBundle.getInt("com.mc.miband.extra.TEXT_EFFECT");
            // A picture exists exactly when a path is stored; a missing path leaves pictureEnabled
            // false.
            this.pictureEnabled = (this.picturePath = localeBundle.getString("com.mc.miband.extra.PICTURE_PATH")) != null;
        }
        // These run whether or not a bundle was loaded, so the previews show either the restored
        // values or the defaults.
        updateColorPreview();
        updatePicturePreview();


        // The toast is posted to the main looper, so it is shown on the UI thread after the
        // current work finishes.
        if(new BroadcastHelper().getStatus(this) == BroadcastHelper.statusValues[33]) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CustomNotificationTaskerActivity.this, StringTable.proOnly, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The dialog starts from the current password, and its callback only updates the field;
        // the value is stored in a bundle only when saveSettings runs.
        final MenuItem settings = menu.add(this.getString(R.string.password));
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(final MenuItem item) {
                DialogHelper.getInstance().showTextInputDialog(CustomNotificationTaskerActivity.this, getString(R.string.password), new TextSupplier() {
                    @Override
                    public String getString() {
                        return password;
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                }, new TextCallback() {
                    @Override
                    public void accept(String newVal) {
                        CustomNotificationTaskerActivity.this.password = newVal;
                    }
                });

                // Returning true marks the click as handled.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void saveSettings() {
        // The switch is checked when the LED should be disabled
        boolean turnOFFLED = ((CompoundButton) findViewById(R.id.switchDisableTaskerLED)).isChecked();
        // Unlike the LED switch, this one enables vibration, so its value is negated to get the
        // off flag.
        boolean turnOffVibration = !((CompoundButton) findViewById(R.id.switchVibrationEnable)).isChecked();
        // Vibrate-before is forced false whenever vibration is off, whatever its switch shows.
        boolean vibrateBefore = !turnOffVibration && ((CompoundButton) findViewById(R.id.switchDisableTaskerVibrateBefore)).isChecked();
        // Each numeric field falls back to 1 when parsing fails; an empty field "" throws
        // NumberFormatException and leaves 1.
        int flashCount = 1;
        try {
            flashCount = Integer.parseInt(((EditText) findViewById(R.id.editTextNumberFlash)).getText().toString());
        } catch (Exception ex) {
        }
        int icon = getSelectedIconId();
        int iconRepeat = 1;
        try {
            iconRepeat = Integer.parseInt(((EditText) findViewById(R.id.editTextIconRepeat)).getText().toString());
        } catch (Exception ex) {
        }

        int displayNumber = 1;
        try {
            displayNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayNumber)).getText().toString());
        } catch (Exception ex) {
        }

        boolean displayNumberEnable = ((CompoundButton) findViewById(R.id.switchDisplayNumber)).isChecked();

        int displayTextDuration = 1;
        try {
            displayTextDuration = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayTextDuration)).getText().toString());
        } catch (Exception ex) {
        }
        boolean displayTextEnable = ((CompoundButton) findViewById(R.id.switchDisplayText)).isChecked();

        // Text and title are read even when their switches are off; only the enable flags tell the
        // receiver whether to use them.
        String displayText = (((EditText) findViewById(R.id.editTextDisplayText)).getText().toString());
        int displayTextType = ((Spinner) findViewById(R.id.spinnerDisplayTextIconType)).getSelectedItemPosition();

        boolean titleEnable = ((CompoundButton) findViewById(R.id.switchDisplayCustomTitle)).isChecked();

        String displayTitle = (((EditText) findViewById(R.id.editTextDisplayCustomTitle)).getText().toString());

        // Clearing the path means a disabled picture carries no path, which loadSettings later
        // reads back as pictureEnabled false.
        if(!this.pictureEnabled)
            this.picturePath = null;

        final Intent resultIntent = new Intent();
        // Boolean choices are encoded as ints where 1 means on (LED, vibration, vibrate-before,
        // number, text); the title flag is passed as a boolean.
        final Bundle resultBundle = LocaleBundleValidator.createBundle(getApplicationContext(), this.password, turnOFFLED ? 0 : 1, this.ledColor, flashCount, turnOffVibration ? 0 : 1, this.vibrationCount, this.vibrationLength, this.vibrationDelay, vibrateBefore ? 1 : 0, icon, iconRepeat, displayNumberEnable ? 1 : 0, displayNumber, displayTextEnable ? 1 : 0, displayText, displayTextDuration,
                displayTextType, titleEnable, displayTitle, this.iconType, this.customIconPath, this.textEffectIndex, this.picturePath);
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);
        if (LocalePluginHelper.VariableReplace.isSupported(this)) {
            // When the host supports variable replacement, these keys are marked so the host can
            // substitute its variables into their string values.
            LocalePluginHelper.VariableReplace.setReplaceKeys(resultBundle, new String[]{"com.mc.miband.extra.DISPLAY_TEXT", "com.mc.miband.extra.DISPLAY_TITLE", "com.mc.miband.extra.PICTURE_PATH", "com.mc.miband.extra.PICTURE_URI"});
        }
        // Extracts the RGB channels and drops alpha: 0xFF12AB34 gives red 18, green 171 and blue
        // 52, which format to "#12ab34".
        int clr= ledColor;
        int red = (clr & 0x00ff0000) >> 16;
        int green = (clr & 0x0000ff00) >> 8;
        int blue = (clr & 0x000000ff) >> 0;

        String vibration = getString(R.string.tasker_label_on);
        if(turnOffVibration) vibration = getString(R.string.tasker_label_off);

        String led = getString(R.string.tasker_label_on);
        if(turnOFFLED) led = getString(R.string.tasker_label_off);

        String displayNumberStr = getString(R.string.tasker_label_on) + " - " + displayNumber;
        if(!displayNumberEnable) displayNumberStr = getString(R.string.tasker_label_off);

        String displayTextStr = getString(R.string.tasker_label_on) + " - " + displayText;
        if(!displayTextEnable) displayTextStr = getString(R.string.tasker_label_off);

        String displayTitleStr = getString(R.string.tasker_label_on) + " - " + displayTitle;
        if(!titleEnable) displayTitleStr = getString(R.string.tasker_label_off);

        // The summary content depends on the preference mode, and the first matching branch wins,
        // so the order of these checks decides which lines appear.
        String miSerialEnv = "";
        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        if(pref.isEnabled3())
            miSerialEnv =
                getString(R.string.tasker_blurb_vibration) + ": " + vibration + "\n" +
                getString(R.string.tasker_blurb_number_vibration) + ": " + vibrationCount + "\n" +
                getString(R.string.tasker_blurb_length_vibration) + ": " + vibrationLength + "\n" +
                getString(R.string.tasker_blurb_led) + ": " + led + "\n" +
                getString(R.string.tasker_blurb_number_flash) + ": " + (flashCount) + "\n" +
                getString(R.string.tasker_blurb_color) + ": " + String.format("#%02x%02x%02x", red, green, blue) + "\n";
        else if(pref.isVisible())
                miSerialEnv =
                getString(R.string.tasker_blurb_icon) + ": " + getSelectedIconName() + "\n" +
                getString(R.string.tasker_blurb_icon_repeat) + ": " + (iconRepeat) + "\n" +
                getString(R.string.app_settings_display_number_title) + ": " + displayNumberStr + "\n" +
                getString(R.string.app_settings_display_text_title) + ": " + displayTextStr + "\n" +
                getString(R.string.title) + ": " + displayTitleStr + "\n" +
                getString(R.string.tasker_blurb_vibration) + ": " + vibration + "\n" +
                getString(R.string.tasker_blurb_number_vibration) + ": " + vibrationCount + "\n" +
                getString(R.string.tasker_blurb_length_vibration) + ": " + vibrationLength + "\n" ;
         else if(pref.isSelected())
                    miSerialEnv =
                    getString(R.string.tasker_blurb_icon_repeat) + ": " + (iconRepeat) + "\n" +
                            getString(R.string.app_settings_display_text_title) + ": " + displayTextStr + "\n" ;
        else
                miSerialEnv =
                        getString(R.string.tasker_blurb_number_vibration) + ": " + vibrationCount + "\n" +
                        getString(R.string.tasker_blurb_length_vibration) + ": " + vibrationLength + "\n" +
                        getString(R.string.tasker_blurb_led) + ": " + led + "\n";

        // Called with the current password, which may still be null if neither the bundle nor the
        // dialog supplied one.
        FireReceiver.showPasswordMissingToast(this, this.password);

        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", miSerialEnv);
        // -1 is Activity.RESULT_OK; finish then delivers resultIntent, with its bundle and
        // summary, to the calling app.
        this.setResult(-1, resultIntent);
        this.finish();
    }
}
