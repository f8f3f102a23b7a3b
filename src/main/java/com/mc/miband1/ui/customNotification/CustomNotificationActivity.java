/*
 * Maps one CustomNotification to and from the shared form of AbstractCustomNotificationActivity.
 * loadSettings resolves the notification from the intent, copies it into the parent's fields (LED
 * colour, vibration values, icon, picture, text effect) and into the form's views, then refreshes
 * the views derived from those fields; saveSettings writes fields and views back, saves
 * UserPreferences and ends the activity with the object as its result. saveSettings relies on
 * loadSettings having run first, since it writes into the customNotification set there.
 * BatteryNotificationActivity extends both steps, calling super first on load and last on save.
 */
package com.mc.miband1.ui.customNotification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.display.NotificationIcon;
import app.model2.CustomNotification;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import customnotification.AbstractCustomNotificationActivity;

/**
 * Edits a stored custom band notification (the notify-friend one, the connected one...) handed
 * over in the "customNotification" extra, either as a putTransientObject key or as the object
 * itself; the form fills from it and is written back to it and saved on leaving.
 */
public class CustomNotificationActivity extends AbstractCustomNotificationActivity {

    /**
     * Set by loadSettings and null before it.
     */
    public CustomNotification customNotification;

    /** The notification named by the intent extra, or a new one when the extra names none. */
    public CustomNotification readNotification() {
        // Both the intent and its extras are checked, so a start without extras yields a new
        // notification instead of failing.
        Object extra = getIntent() != null && getIntent().getExtras() != null
                ? getIntent().getExtras().get("customNotification") : null;
        // A String extra is a key into the preferences' transient objects; a missing key or an
        // object of another type falls through to a new notification.
        if (extra instanceof String) {
            extra = UserPreferences.getInstance(getApplicationContext()).getTransientObj((String) extra);
        }
        return extra instanceof CustomNotification ? (CustomNotification) extra : new CustomNotification();
    }

    @Override
    public void loadSettings(Bundle bundle) {
        customNotification = readNotification();
        CustomNotification cn = customNotification;
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // These are the parent's fields, which the update calls at the end and saveSettings both
        // read.
        ledColor = cn.getBandColour();
        vibrationCount = cn.getVibrateNumber();
        vibrationLength = cn.getVibrateLength();
        vibrationDelay = cn.getVibrateDelay();
        textEffectIndex = cn.getTextEffect();
        iconType = cn.getIconBitmapType();
        customIconPath = cn.getIconBitmapPath() != null ? cn.getIconBitmapPath() : "";
        picturePath = cn.getPictureCustomUri();
        // A null picture URI means the picture is off; saveSettings writes null back while it
        // stays off.
        pictureEnabled = picturePath != null;

        // The switch means "LED off", so it is the inverse of the stored flash mode.
        ((CompoundButton) findViewById(R.id.switchDisableTaskerLED)).setChecked(cn.getFlashMode() == 0);
        ((EditText) findViewById(R.id.editTextNumberFlash)).setText(String.valueOf(cn.getFlashNumber()));
        ((CompoundButton) findViewById(R.id.switchVibrationEnable)).setChecked(cn.getVibrateMode() != 0);
        ((CompoundButton) findViewById(R.id.switchDisableTaskerVibrateBefore)).setChecked(cn.isAddCustomVibrationBefore());
        Spinner spinnerIcon = findViewById(R.id.spinnerIcon);
        if (spinnerIcon != null) {
            // An icon type the spinner does not list keeps the current selection.
            try {
                // Only icon slot 2 is shown, while saving writes the chosen icon to slots 2 and 3.
                spinnerIcon.setSelection(NotificationIcon.indexOfType(userPreferences, cn.getIconSlot2()));
            } catch (Exception ex) {
            }
        }
        ((EditText) findViewById(R.id.editTextIconRepeat)).setText(String.valueOf(cn.getIconRepeat()));
        ((EditText) findViewById(R.id.editTextDisplayNumber)).setText(String.valueOf(cn.getDisplayNumber()));
        ((CompoundButton) findViewById(R.id.switchDisplayNumber)).setChecked(cn.isDisplayNumberEnabled());
        ((CompoundButton) findViewById(R.id.switchDisplayText)).setChecked(cn.isDisplayTextEnabled());
        ((TextView) findViewById(R.id.editTextDisplayText)).setText(cn.getDisplayText());
        ((EditText) findViewById(R.id.editTextDisplayTextDuration)).setText(String.valueOf(cn.getDisplayTextIconDuration()));
        ((Spinner) findViewById(R.id.spinnerDisplayTextIconType)).setSelection(cn.getDisplayTextIconType());
        ((CompoundButton) findViewById(R.id.switchDisplayCustomTitle)).setChecked(cn.isDisplayCustomTitleEnabled());
        ((TextView) findViewById(R.id.editTextDisplayCustomTitle)).setText(cn.getDisplayTitle());

        // Runs after every field is set, because these views are derived from the fields above.
        updateVibrationFieldsVisibility();
        updateVibrationCountText();
        updateVibrationLengthText();
        updateVibrationDelayText();
        updateDisplayTextDurationVisibility();
        updateIconPreview();
        updateColorPreview();
    }

    @Override
    public void saveSettings() {
        CustomNotification cn = customNotification;
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The switch means vibration on, so it is negated here.
        boolean disableVibration = !((CompoundButton) findViewById(R.id.switchVibrationEnable)).isChecked();
        boolean disableLed = ((CompoundButton) findViewById(R.id.switchDisableTaskerLED)).isChecked();

        // Flash mode 0 when the LED-off switch is checked, the inverse of how loadSettings set it.
        cn.setFlashMode(disableLed ? 0 : 1);
        cn.setBandColour(ledColor);
        cn.setFlashNumber(parseNumber(R.id.editTextNumberFlash));
        cn.setVibrateMode(disableVibration ? 0 : 1);
        cn.setVibrateNumber(vibrationCount);
        cn.setVibrateLength(vibrationLength, userPreferences.isCustomValues());
        cn.setVibrateDelay(vibrationDelay, userPreferences.isCustomValues());
        // Vibrate-before counts only while vibration is on.
        cn.setAddCustomVibrationBefore(!disableVibration && ((CompoundButton) findViewById(R.id.switchDisableTaskerVibrateBefore)).isChecked());
        // The vibration before the notification reuses the main count, length and pause, since the
        // form has only one set of them.
        cn.setVibrateLengthBefore(vibrationLength, userPreferences.isCustomValues());
        cn.setVibrateDelayBefore(vibrationDelay, userPreferences.isCustomValues());
        cn.setVibrateNumberBefore(vibrationCount);
        int icon = getSelectedIconId();
        cn.setIconSlot2(icon);
        cn.setIconSlot3(icon);
        cn.setIconRepeat(parseNumber(R.id.editTextIconRepeat));
        cn.setDisplayNumber(parseNumber(R.id.editTextDisplayNumber));
        cn.setDisplayNumberEnabled(((CompoundButton) findViewById(R.id.switchDisplayNumber)).isChecked());
        cn.setDisplayTextEnabled(((CompoundButton) findViewById(R.id.switchDisplayText)).isChecked());
        cn.setDisplayText(((TextView) findViewById(R.id.editTextDisplayText)).getText().toString());
        cn.setDisplayTextIconDuration(parseNumber(R.id.editTextDisplayTextDuration));
        cn.setDisplayTextIconType(((Spinner) findViewById(R.id.spinnerDisplayTextIconType)).getSelectedItemPosition());
        cn.setDisplayCustomTitleEnabled(((CompoundButton) findViewById(R.id.switchDisplayCustomTitle)).isChecked());
        cn.setDisplayTitle(((TextView) findViewById(R.id.editTextDisplayCustomTitle)).getText().toString());
        cn.setIconBitmapType(iconType);
        cn.setIconBitmapPath(customIconPath);
        // Stores null while the picture is off, so a picture chosen and then switched off is not
        // kept.
        cn.setPictureCustomUri(pictureEnabled ? picturePath : null);
        cn.setTextEffect(textEffectIndex);
        // Preferences are saved only after every field of the notification has been written.
        userPreferences.savePreferences(getApplicationContext());

        // The edited object also goes back to the caller, for a notification passed by value.
        Intent result = new Intent();
        // The cast picks the Parcelable overload of putExtra; it needs CustomNotification to be
        // Parcelable, else it throws ClassCastException.
        result.putExtra("customNotification", (Parcelable) cn);
        setResult(RESULT_OK, result);
        // setResult must precede finish for the caller to receive RESULT_OK and the object.
        finish();
    }

    /** The number typed in the field, or 1 when it does not parse. */
    public int parseNumber(int editTextId) {
        // Empty or non-numeric text such as "" or "3a" gives 1, and so does a missing view, whose
        // NullPointerException is caught as well.
        try {
            return Integer.parseInt(((TextView) findViewById(editTextId)).getText().toString());
        } catch (Exception ex) {
            return 1;
        }
    }
}
