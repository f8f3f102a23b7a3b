/*
 * Screen that edits one notification rule, held in the app field inherited from
 * AppSettingsBaseActivity. onCreate copies each stored setting either into a widget or into one of
 * the int fields below, then wires listeners that show, hide or warn as the user changes options.
 * applyAppSettings reads the widgets and those fields back into a rule, and applyTestSettings
 * builds a preview rule from the same inputs with sample text. The DialogHelper number and choice
 * pickers read and write the int fields through IntGetter/IndexCallback pairs, so those fields are
 * the state shared between the pickers and the apply methods. The update*Options methods recompute
 * row visibility from the current switch states, both during setup and from listeners.
 */
package com.mc.miband1.ui.appsettings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.tables8.BandHelper;
import app.tables8.BleScanner;
import androidx.core.content.ContextCompat;
import app.text.StringTable;
import app.util.AppUtils;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.text2.CompanionAppHelper;
import app.model2.CallAlertBase;
import app.model2.NotificationRule;
import app.model2.SetupStatus;
import app.model2.SimpleNotification;
import app.model2.WatchFace;
import app.file.PrefsStore;
import app.display.AppSettingsBaseActivity;
import app.display.IconListAdapter;
import app.display.NotificationIcon;
import app.display.TextDisplayMode;
import app.tables3.WatchfaceStore;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBar;
import com.mc.miband1.ui.main10.notif.AppsActivity;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesList11Activity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class AppSettingsV2Activity extends AppSettingsBaseActivity {
    /**
     * Repeat count for the icon. onCreate seeds it from app.getIconRepeat(), the number picker
     * callback overwrites it, and both apply methods write it into the rule. applyAppSettings then
     * forces the rule's value to 1 whenever keep-screen-on is enabled.
     */
    public int iconRepeat;
    /**
     * Index of the chosen remind mode in the v2_repeat_modes_array choices. updateRemindOptions
     * branches on the values 0, 1 and 2.
     */
    public int remindMode;
    /**
     * Fixed remind count, edited by the picker on relativeRemindFixed. That row is shown only when
     * remindMode is 2.
     */
    public int remindFixed;
    /**
     * Count of the "before" vibrations. It is seeded from the rule and changed only through its
     * number picker.
     */
    public int vibrateNumberBefore;
    /**
     * Length of each "before" vibration, edited by a picker labelled with the msec string. The
     * apply methods pass it to the rule together with the isCustomValues flag.
     */
    public int vibrateLengthBefore;
    /**
     * Delay between "before" vibrations, also labelled with the msec string and passed to the rule
     * with the isCustomValues flag.
     */
    public int vibrateDelayBefore;
    /**
     * Delay for bulk mode, labelled with the seconds string. Its picker sits in
     * containerNotificationBulkDelay, which is visible only while the bulk switch is on.
     */
    public int bulkModeDelay;
    /**
     * Text length limit. A value of 0 means the limit switch is off; otherwise the value is one of
     * 36, 56, 76, 96 or 220, which map to the five choice indexes in onCreate.
     */
    public int displayNotificationLimitText;
    /**
     * Custom icon path. It is seeded from app.getIconCustom() and replaced by the "icon" extra
     * when the picker returns with request code 10063. An empty or null path makes the preview
     * show the "choose" prompt.
     */
    public String iconCustomPath;
    /**
     * Index 0 to 4 into the five text-effect labels built in onCreate. It is stored in the rule as
     * is.
     */
    public int textEffect;

    /**
     * Paints the status bar and the toolbar with the same startup-screen color. The toolbar lookup
     * can return null when the layout has no toolbar, so it is checked before use.
     */
    @Override
    public void onSettingsLoaded() {
        int backgroundColor = ContextCompat.getColor(this, R.color.backgroundStartupScreen);
        AppUtils.applyStatusBarColor(getWindow(), backgroundColor, true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null)
            toolbar.setBackgroundColor(backgroundColor);
    }

    /**
     * Copies the current screen state into the given rule. Switches and text fields are read
     * directly, picker values come from the int fields, and some combinations are normalized at
     * the end. Unlike applyTestSettings, it stores the user's real text and all filter and display
     * flags.
     */
    @Override
    public void applyAppSettings(NotificationRule app) {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // The custom-icon switch is read inside try/catch, so a layout without that view, or a
        // failed cast, leaves the flag false instead of aborting the whole apply.
        boolean iconCustomEnabled = false; try { iconCustomEnabled = ((CompoundButton)findViewById(R.id.switchIconCustom)).isChecked(); } catch (Exception e) {}

        boolean addCustomVibration = ((CompoundButton)findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean addCustomVibrationBefore = ((CompoundButton)findViewById(R.id.switchAddCustomVibrationBefore)).isChecked();
        boolean beepBefore = ((CompoundButton)findViewById(R.id.switchBeepBefore)).isChecked();

        // Empty or non-numeric input makes Integer.valueOf throw. The exception is swallowed and
        // the default stays in place: for example, "" keeps 1 and "7" gives 7.
        int displayNumber = 1;
        try { displayNumber = Integer.valueOf(((EditText) findViewById(R.id.editTextDisplayNumber)).getText().toString()); }
        catch (Exception ignored){}

        // Same fallback as for displayNumber: the icon duration becomes 1 when the field is empty
        // or unparsable.
        int displayTextDuration = 1;
        try { displayTextDuration = Integer.valueOf(((EditText) findViewById(R.id.editTextDisplayTextDuration)).getText().toString()); }
        catch (Exception ignored){}

        CompoundButton switchLastNotification = (CompoundButton)findViewById(R.id.switchDisplayLastNotification);
        CompoundButton switchBulkNotification = ((CompoundButton)findViewById(R.id.switchDisplayBulkNotification));
        CompoundButton switchPrivacyMode = ((CompoundButton)findViewById(R.id.switchDisplayContentPrivacy));
        CheckBox checkBoxLastNotificationGrouped = (CheckBox)findViewById(R.id.checkboxLastNotificationGrouped);
        CheckBox checkBoxLastNotificationAlternative = (CheckBox)findViewById(R.id.checkboxLastNotificationAlternative);
        CompoundButton switchDisplayCallNumber = (CompoundButton)findViewById(R.id.switchDisplayCallNumber);
        CompoundButton switchDisplayCallText = (CompoundButton)findViewById(R.id.switchDisplayCallText);
        CompoundButton switchDisplayNumber = ((CompoundButton)findViewById(R.id.switchDisplayNumber));
        CompoundButton switchDisplayText = ((CompoundButton)findViewById(R.id.switchDisplayText));
        CompoundButton switchDisplayCounter = ((CompoundButton)findViewById(R.id.switchDisplayNotificationCounter));
        CompoundButton switchDisplayNotificationText = ((CompoundButton)findViewById(R.id.switchDisplayNotificationText));
        String displayText = ((EditText) findViewById(R.id.editTextDisplayText)).getText().toString();
        Spinner spinnerTextIcon = (Spinner)findViewById(R.id.spinnerDisplayTextIconType);
        EditText editTextDisplayTextIgnoreWords = (EditText) findViewById(R.id.editTextDisplayTextIgnoreWords);
        CompoundButton switchDisplayTextIgnoreWordsLine = (CompoundButton)findViewById(R.id.checkBoxDisplayTextIgnoreWordsLine);

        CompoundButton checkBoxContactName = (CompoundButton)findViewById(R.id.switchDisplayNotificationContactName);
        CompoundButton checkBoxContactNameOnly = (CompoundButton)findViewById(R.id.checkBoxDisplayNotificationContactNameOnly);

        CompoundButton switchKeepScreenOn = ((CompoundButton)findViewById(R.id.switchDisplayKeepDisplayOn));

        CompoundButton switchShowAppName = ((CompoundButton)findViewById(R.id.switchDisplayShowAppName));

        CompoundButton switchTextSmartWords = ((CompoundButton)findViewById(R.id.switchDisplayNotificationSmartText));

        CompoundButton switchTitleHidden = ((CompoundButton)findViewById(R.id.switchDisplayNotificationHideTitle));
        CompoundButton switchTitleOnly = ((CompoundButton)findViewById(R.id.switchDisplayNotificationOnlyTitle));
        CompoundButton switchSummaryHidden = ((CompoundButton)findViewById(R.id.switchDisplayNotificationHideSummaryText));
        CompoundButton switchInvertTitleText = ((CompoundButton)findViewById(R.id.switchDisplayNotificationInvertTitleText));

        CompoundButton switchEntireText = (CompoundButton)findViewById(R.id.switchDisplayNotificationEntireText);
        Spinner spinnerEntireTextMode = (Spinner)findViewById(R.id.spinnerDisplayNotificationEntireTextMode);
        CheckBox checkBoxPreventWordTruncate = (CheckBox)findViewById(R.id.checkBoxPreventWordTruncate);
        CompoundButton switchReverseStringsOrder = ((CompoundButton)findViewById(R.id.switchNotificationReverseStringsOrder));
        // Taken before any setter runs. It can be null when the spinner has no selection, which is
        // why the mode is written only under a null check further down.
        TextDisplayMode selectedTextMode = (TextDisplayMode)spinnerEntireTextMode.getSelectedItem();
        CompoundButton switchCompactText = ((CompoundButton)findViewById(R.id.switchNotificationCompactText));
        CompoundButton switchUppercaseText = ((CompoundButton)findViewById(R.id.switchNotificationUppercaseText));

        CompoundButton switchVibrateOnly = ((CompoundButton)findViewById(R.id.checkBoxRemindOnlyVibrate));

        CompoundButton switchNotificationPicture = ((CompoundButton)findViewById(R.id.switchDisplayPicture));

        CompoundButton switchVibrationDefault = ((CompoundButton)findViewById(R.id.switchVibrationDefault));

        // The repeat value is always 1 here, whatever the stored rule had.
        app.setRepeatV2(1);

        // The chosen icon goes into slot 3 or slot 2 depending on the band type. The other slot
        // keeps whatever value the rule already had.
        if (userPreferences.isIconSlot3Band())
            app.setIconSlot3(getSelectedIconValue());
        else
            app.setIconSlot2(getSelectedIconValue());

        app.setIconRepeat(iconRepeat);
        app.setRemindMode(remindMode);
        app.setRemindFixed(remindFixed);
        app.setAddCustomVibration(addCustomVibration);
        app.setAddCustomVibrationBefore(addCustomVibrationBefore);
        app.setVibrateNumberBefore(vibrateNumberBefore);
        // The length and delay setters also receive isCustomValues, so the same picker number can
        // be handled differently depending on that preference.
        app.setVibrateLengthBefore(vibrateLengthBefore, userPreferences.isCustomValues());
        app.setVibrateDelayBefore(vibrateDelayBefore, userPreferences.isCustomValues());
        app.setVibratePatternModeBefore(getVibrationBeforePatternPosition());
        app.setBeepBefore(beepBefore);
        app.setDisplayNumber(displayNumber);
        app.setDisplayText(displayText);
        app.setDisplayLastNotificationBulkMode(switchBulkNotification.isChecked());
        app.setDisplayNotificationPrivacy(switchPrivacyMode.isChecked());
        app.setDisplayLastNotificationBulkModeDelay(bulkModeDelay);
        app.setDisplayLastNotificationMode(switchLastNotification.isChecked());
        app.setDisplayLastNotificationGroupedMode(checkBoxLastNotificationGrouped.isChecked());
        app.setDisplayLastNotificationAlternativeMode(checkBoxLastNotificationAlternative.isChecked());
        app.setDisplayTextIconDuration(displayTextDuration);
        // The call-number and call-text flags are written only for call alert rules. Other rules
        // keep their stored values, even though the widgets still exist.
        if (app instanceof CallAlertBase) {
            app.setDisplayCallNumberEnabled(switchDisplayCallNumber.isChecked());
            app.setDisplayCallTextEnabled(switchDisplayCallText.isChecked());
        }
        app.setDisplayNumberEnabled(switchDisplayNumber.isChecked());
        app.setDisplayTextEnabled(switchDisplayText.isChecked());
        app.setDisplayNotificationCounter(switchDisplayCounter.isChecked());
        app.setDisplayNotificationText(switchDisplayNotificationText.isChecked());
        // This does not replace the vibration object. It switches the enabled flag on the object
        // returned by getBandVibration.
        app.getBandVibration().setEnabled(switchVibrationDefault.isChecked());
        app.setDisplayTextIconType(spinnerTextIcon.getSelectedItemPosition());
        app.setDisplayTextIgnoreWords(editTextDisplayTextIgnoreWords.getText().toString());
        app.setDisplayTextIgnoreWordsLine(switchDisplayTextIgnoreWordsLine.isChecked());

        // The custom "before" pattern is written inside try/catch, so a missing field or a failing
        // setter skips only this value.
        try {
            app.setVibratePatternCustomBefore(((EditText)findViewById(R.id.editTextCustomPatternBefore)).getText().toString());
        } catch (Exception ignored){}

        app.setKeepBandScreenOn(switchKeepScreenOn.isChecked());

        app.setDisplayTextShowAppName(switchShowAppName.isChecked());

        app.setDisplayTextSmartWords(switchTextSmartWords.isChecked());
        app.setDisplayTextContactName(checkBoxContactName.isChecked());
        // "Contact name only" is stored as true only when the contact-name switch is also on. For
        // example, contact name off with "only" ticked stores false.
        app.setDisplayTextContactNameOnly((checkBoxContactName.isChecked() && checkBoxContactNameOnly.isChecked()));
        app.setHideNotificationTitle(switchTitleHidden.isChecked());
        app.setOnlyNotificationTitle(switchTitleOnly.isChecked());
        app.setHideNotificationSummaryText(switchSummaryHidden.isChecked());
        app.setDisplayInvertNotificationTitleText(switchInvertTitleText.isChecked());
        app.setDisplayEntireText(switchEntireText.isChecked());
        if (selectedTextMode != null)
            app.setDisplayEntireTextMode(selectedTextMode.getValue());
        app.setPreventWordTruncated(checkBoxPreventWordTruncate.isChecked());
        app.setReverseStringsOrder(switchReverseStringsOrder.isChecked());
        app.setDisplayTextCompact(switchCompactText.isChecked());
        app.setDisplayUppercaseText(switchUppercaseText.isChecked());
        app.setDisplayNotificationLimitText(displayNotificationLimitText);

        app.setIconCustomEnabled(iconCustomEnabled);
        app.setIconCustom(iconCustomPath);

        app.setRemindOnlyVibrate(switchVibrateOnly.isChecked());
        app.setTextEffect(textEffect);

        app.setNotifPicture(switchNotificationPicture.isChecked());

        // Bulk mode and last-notification mode cannot both be active. This runs after both
        // setters, so bulk wins even if both switches were left on.
        if (app.isDisplayLastNotificationBulkMode())
            app.setDisplayLastNotificationMode(false);

        // Keeping the screen on overrides the iconRepeat written earlier and forces the repeat to
        // 1 in the rule.
        if (app.isKeepBandScreenOn())
            app.setIconRepeat(1);

    }

    /**
     * Builds a preview rule from the current inputs, without touching the edited rule's filters,
     * privacy, bulk or entire-text flags. It fills sample title and text, disables the counter,
     * and for call alerts shows the stored contact name. The setter order mirrors applyAppSettings
     * except for those preview substitutions.
     */
    @Override
    public void applyTestSettings(NotificationRule app) {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Same guarded read as in applyAppSettings: without the switch, the preview has custom
        // icons off.
        boolean iconCustomEnabled = false; try { iconCustomEnabled = ((CompoundButton)findViewById(R.id.switchIconCustom)).isChecked(); } catch (Exception e) {}

        boolean addCustomVibration = ((CompoundButton)findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean addCustomVibrationBefore = ((CompoundButton)findViewById(R.id.switchAddCustomVibrationBefore)).isChecked();
        boolean beepBefore = ((CompoundButton)findViewById(R.id.switchBeepBefore)).isChecked();

        CompoundButton switchUppercase = ((CompoundButton)findViewById(R.id.switchNotificationUppercaseText));

        // Falls back to 1 on empty or invalid input, as applyAppSettings does.
        int displayNumber = 1;
        try { displayNumber = Integer.valueOf(((EditText) findViewById(R.id.editTextDisplayNumber)).getText().toString()); }
        catch (Exception ignored){}

        int displayTextDuration = 1;
        try { displayTextDuration = Integer.valueOf(((EditText) findViewById(R.id.editTextDisplayTextDuration)).getText().toString()); }
        catch (Exception ignored){}

        CompoundButton switchDisplayCallNumber = (CompoundButton)findViewById(R.id.switchDisplayCallNumber);
        CompoundButton switchDisplayCallText = (CompoundButton)findViewById(R.id.switchDisplayCallText);
        CompoundButton switchDisplayNumber = ((CompoundButton)findViewById(R.id.switchDisplayNumber));
        CompoundButton switchDisplayText = ((CompoundButton)findViewById(R.id.switchDisplayText));
        CompoundButton switchDisplayCounter = ((CompoundButton)findViewById(R.id.switchDisplayNotificationCounter));
        CompoundButton switchKeepScreenOn = ((CompoundButton)findViewById(R.id.switchDisplayKeepDisplayOn));
        CompoundButton switchShowAppName = ((CompoundButton)findViewById(R.id.switchDisplayShowAppName));
        CompoundButton switchDisplayNotificationText = ((CompoundButton)findViewById(R.id.switchDisplayNotificationText));

        CheckBox checkBoxPreventWordTruncate = (CheckBox)findViewById(R.id.checkBoxPreventWordTruncate);

        // The text is trimmed, and blank input becomes "abc" so the preview always shows some
        // text. For example, "   " becomes "abc".
        String displayText = (((EditText) findViewById(R.id.editTextDisplayText)).getText().toString().trim());
        if (displayText.isEmpty())
            displayText = "abc";
        Spinner spinnerTextIcon = (Spinner)findViewById(R.id.spinnerDisplayTextIconType);

        app.setRepeatV2(1);

        if (userPreferences.isIconSlot3Band())
            app.setIconSlot3(getSelectedIconValue());
        else
            app.setIconSlot2(getSelectedIconValue());

        app.setRemindMode(remindMode);
        app.setRemindFixed(remindFixed);
        app.setAddCustomVibration(addCustomVibration);
        app.setIconRepeat(iconRepeat);
        app.setAddCustomVibrationBefore(addCustomVibrationBefore);
        app.setVibrateNumberBefore(vibrateNumberBefore);
        app.setVibrateLengthBefore(vibrateLengthBefore, userPreferences.isCustomValues());
        app.setVibrateDelayBefore(vibrateDelayBefore, userPreferences.isCustomValues());
        app.setVibratePatternModeBefore(getVibrationBeforePatternPosition());
        app.setBeepBefore(beepBefore);
        app.setDisplayNumber(displayNumber);
        app.setDisplayTextIconDuration(displayTextDuration);
        app.setDisplayTextShowAppName(switchShowAppName.isChecked());
        // The type check and the contact name read the edited rule this.app, not the preview
        // parameter, so a non-empty stored contact name replaces the preview text.
        if (this.app instanceof CallAlertBase) {
            app.setDisplayCallNumberEnabled(switchDisplayCallNumber.isChecked());
            app.setDisplayCallTextEnabled(switchDisplayCallText.isChecked());
            if (this.app.getContactName() != null && !this.app.getContactName().isEmpty())
                displayText = this.app.getContactName();
        }
        app.setDisplayNotificationText(switchDisplayNotificationText.isChecked());
        app.setDisplayText(displayText);
        app.setDisplayNumberEnabled(switchDisplayNumber.isChecked());
        app.setDisplayTextEnabled(switchDisplayText.isChecked());
        // The preview always sends with the counter off, whatever the switch says.
        app.setDisplayNotificationCounter(false);
        app.setPreventWordTruncated(checkBoxPreventWordTruncate.isChecked());
        app.setDisplayUppercaseText(switchUppercase.isChecked());
        app.setDisplayTextIconType(spinnerTextIcon.getSelectedItemPosition());

        try {
            app.setVibratePatternCustomBefore(((EditText)findViewById(R.id.editTextCustomPatternBefore)).getText().toString());
        } catch (Exception ignored){}

        app.setIconCustomEnabled(iconCustomEnabled);
        app.setIconCustom(iconCustomPath);

        app.setTextEffect(textEffect);

        // Title and body both carry the localized test string, so the band shows recognizable
        // text.
        app.setNotificationTitle(getString(R.string.test_notify_button));
        app.setNotificationText(getString(R.string.test_notify_button));

        // On advanced bands, the body becomes a longer fixed sentence. The preview also receives
        // the result of clone() on the edited rule's band vibration, so it plays the configured
        // pattern.
        if (userPreferences.isAdvancedBand()) {
            app.setNotificationText("Lorem Ipsum is simply dummy text of the printing and typesetting industry");
            app.setBandVibration(this.app.getBandVibration().clone());
        }

    }

    /**
     * Handles results from the three activities this screen starts: the icon picker (10063), the
     * watchface list (10078, started by showWatchfaceChooser) and the vibration editor (10084).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is checked first, and its listener refreshes the preview with the old path.
        // The new path is then stored and the preview refreshed again, so the result is shown.
        if (requestCode == 10063 && resultCode == Activity.RESULT_OK) {
            ((CompoundButton)findViewById(R.id.switchIconCustom)).setChecked(true);
            iconCustomPath = data.getStringExtra("icon");
            updateCustomIconPreview();
        } else if (requestCode == 10078 && resultCode == Activity.RESULT_OK) {
            // The chosen watchface is saved to preferences before it is downloaded. Only when
            // downloadStoredWatchface runs its callback does the screen show "done" and turn the
            // picture switch on.
            final WatchFace watchFace = data.getParcelableExtra("watchface");
            final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            userPreferences.setNotificationWatchface(watchFace);
            userPreferences.savePreferences(getApplicationContext());

            AmazfitWatchfaceUploadActivity.downloadStoredWatchface(this, watchFace, new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppSettingsV2Activity.this, getString(R.string.done), Toast.LENGTH_SHORT).show();
                    ((CompoundButton)findViewById(R.id.switchDisplayPicture)).setChecked(true);
                }
            }, null);
        } else if (requestCode == 10084 && resultCode == Activity.RESULT_OK) {
            // The vibration editor worked on app.getBandVibration(), so the bar is redrawn from
            // that object's pattern.
            updateVibrationBar();
        }

    }

    /**
     * Builds the whole editor from the rule. For each setting it seeds a field or widget from app,
     * attaches a listener, and calls the matching update method once so visibility matches the
     * stored state. Later rows depend on switches set up earlier; for example, updateTextOptions
     * reads the call-text switch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a rule there is nothing to edit, and every later step dereferences app, so the
        // screen closes before any view is touched.
        if (app == null) {
            finish();
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().bindShowMore(this, findViewById(R.id.relativeBasicsShowMore), findViewById(R.id.containerBasics));
        DialogHelper.getInstance().bindShowMore(this, findViewById(R.id.relativeDisplayShowMore), findViewById(R.id.containerDisplay));
        // Expanding the advanced section also reveals containerBoxTime, which is hidden just
        // below. The time box is therefore only visible after the user asks for more.
        DialogHelper.getInstance().bindShowMoreWithAction(this, findViewById(R.id.relativeAdvancedShowMore), findViewById(R.id.containerAdvanced), new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.containerBoxTime).setVisibility(View.VISIBLE);
            }
        });
        DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerBoxTime), View.GONE);
        if (findViewById(R.id.relativeTimeQuickTips) != null)
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeTimeQuickTips), View.GONE);

        // The field is seeded before the picker is bound, so the picker's IntGetter returns the
        // stored value on first display.
        remindFixed = app.getRemindFixed();
        DialogHelper.getInstance().bindNumberPicker(findViewById(R.id.relativeRemindFixed), this, getString(R.string.times), new IntGetter() {
            @Override
            public int compute() {
                return remindFixed;
            }
        }, new IndexCallback() {
            @Override
            public void onValue(int value) {
                remindFixed = value;
            }
        }, findViewById(R.id.textViewRepeatVibrationForValue), getString(R.string.times));

        // The icon spinner is optional in the layout. When it is missing, getSelectedIconValue
        // returns 0 and no icon listener is installed.
        final Spinner spinnerIcon = (Spinner)findViewById(R.id.spinnerIcon);
        if (spinnerIcon != null) {
            List<NotificationIcon> types = NotificationIcon.getAvailableTypes(userPreferences);
            spinnerIcon.setAdapter(new IconListAdapter(this, R.layout.list_row_workout_type, types));
            // The stored icon is looked up by type. If the lookup throws, the spinner keeps its
            // default first selection.
            try {
                if (userPreferences.isIconSlot3Band())
                    spinnerIcon.setSelection(NotificationIcon.indexOfType(UserPreferences.getInstance(getApplicationContext()), app.getIconSlot3()));
                else
                    spinnerIcon.setSelection(NotificationIcon.indexOfType(UserPreferences.getInstance(getApplicationContext()), app.getIconSlot2()));
            } catch (Exception ignored){}

            // The listener is attached in a posted runnable, so it is not attached until the
            // initial selection above has been made.
            spinnerIcon.post(new Runnable() {
                public void run() {
                    spinnerIcon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Selections less than 1000 ms after createdAt are ignored. For
                            // example, a selection 400 ms after creation shows no dialogs and
                            // skips updateVibrationOptions.
                            if (System.currentTimeMillis()-createdAt < 1000)
                                return;

                            int iconValue = getSelectedIconValue();

                            // Basic bands get a "not supported" message for any icon. Otherwise,
                            // only icon types 11 to 31 go through the extra firmware and device
                            // checks.
                            if (userPreferences.isBasicBand()) {
                                DialogHelper.getInstance().showMessage(AppSettingsV2Activity.this, getString(R.string.band_feature_not_supported));
                            } else if (iconValue >= 11 && iconValue <= 31) {
                                final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                if (!userPreferences.isTextV3Band() && !userPreferences.isFirmwareCheckSkipped() && !userPreferences.isAdvancedBand() && AppUtils.compareVersions(userPreferences.getFirmwareVersion(), "1.0.1.14") < 0) {
                                    new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.app_settings_icon_newfirmware_hint).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                } else if (userPreferences.isStratosFamily()) {
                                    // The first action does nothing. The alternative action opens
                                    // AppsActivity with the integer extra 6 under the given key.
                                    DialogHelper.getInstance().showTwoActionDialog(AppSettingsV2Activity.this, getString(R.string.notice_alert_title), getString(R.string.band_feature_not_supported) + "\n" + getString(R.string.stratos_app_icon_alternative_hint), new Runnable() {
                                        public void run() {
                                        }
                                    }, false, getString(R.string.alternative_method), new Runnable() {
                                        public void run() {
                                            Intent appsIntent = new Intent(AppSettingsV2Activity.this, AppsActivity.class);
                                            appsIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 6);
                                            startActivity(appsIntent);
                                        }
                                    });
                                }
                            }

                            // Dialogs do not block, so visibility is updated right after any
                            // accepted selection, whichever branch ran.
                            updateVibrationOptions();
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // Runs once when the posted runnable executes, so the vibration rows match the
                    // initially selected icon.
                    updateVibrationOptions();
                }
            });
        }

        // Only call alert rules use this checkbox. The listener is cleared before setChecked, so
        // restoring the stored value does not write back, and later toggles write straight into
        // the rule instead of waiting for applyAppSettings.
        final CompoundButton checkBoxIncomingCallCustomIcon = (CompoundButton)findViewById(R.id.checkBoxIncomingCallCustomIcon);
        if (checkBoxIncomingCallCustomIcon != null && app instanceof CallAlertBase) {
            final CallAlertBase callAlertBase = (CallAlertBase)app;
            checkBoxIncomingCallCustomIcon.setOnCheckedChangeListener(null);
            checkBoxIncomingCallCustomIcon.setChecked(callAlertBase.isIconCustomIncomingCall());
            checkBoxIncomingCallCustomIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    callAlertBase.setIconCustomIncomingCall(isChecked);
                }
            });
        }

        // The listener is attached before setChecked, so a state change refreshes the preview. The
        // explicit refresh below covers the case where the stored state equals the default and no
        // change event fires.
        iconCustomPath = app.getIconCustom();
        CompoundButton switchIconCustom = (CompoundButton)findViewById(R.id.switchIconCustom);
        if (switchIconCustom != null) {
            switchIconCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateCustomIconPreview();
                }
            });
            switchIconCustom.setChecked(app.isIconCustomEnabled());
        }
        View relativeIconCustom = findViewById(R.id.relativeIconCustom);
        if (relativeIconCustom != null) {
            relativeIconCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(AppSettingsV2Activity.this, IconUPickerActivity.class), 10063);
                }
            });
        }
        updateCustomIconPreview();

        // Bands that use slot 3 or text v3 get the alarm tab's "repeat" label for this row.
        TextView textViewRepeatIcon = (TextView)findViewById(R.id.textViewRepeatIcon);
        if (textViewRepeatIcon != null && (userPreferences.isIconSlot3Band() || userPreferences.isTextV3Band())) {
            textViewRepeatIcon.setText(getString(R.string.alarm_tab_repeat));
        }

        // Seeded before binding, as for remindFixed, so the picker opens on the stored repeat
        // count.
        iconRepeat = app.getIconRepeat();
        DialogHelper.getInstance().bindNumberPicker(
                findViewById(R.id.relativeIconRepeat),
                this,
                getString(R.string.times),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return iconRepeat;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void onValue(int value) {
                        iconRepeat = value;
                    }
                },
                findViewById(R.id.textViewIconRepeatValue),
                getString(R.string.times)
        );

        // The array returned by getStringArray is modified locally: entry 0 is relabelled with the
        // main screen repeat string before it is handed to the choice picker.
        remindMode = app.getRemindMode();
        String[] remindModes = getResources().getStringArray(R.array.v2_repeat_modes_array);
        remindModes[0] = getString(R.string.main_screen_app_repeat);

        // Each choice stores the index and immediately recomputes which remind rows are visible.
        DialogHelper.getInstance().bindChoicePicker(this, findViewById(R.id.relativeRemindMode), new IntGetter() {
            @Override
            public int compute() {
                return remindMode;
            }
        }, remindModes, findViewById(R.id.textViewRemindModeValue), new IndexCallback() {
            @Override
            public void onValue(int value) {
                remindMode = value;
                updateRemindOptions();
            }
        });
        updateRemindOptions();

        DialogHelper.getInstance().setCheckedState(findViewById(R.id.checkBoxRemindOnlyVibrate), app.isRemindOnlyVibrate());

        // Visibility is recomputed before any warning, so the bar and button follow the switch
        // even when showLimitationWarning returns true and the handler exits early.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeVibrationDefault), findViewById(R.id.switchVibrationDefault), app.getBandVibration().isEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateVibrationDefaultOptions();
                if (isChecked && BandHelper.showLimitationWarning(AppSettingsV2Activity.this)) {
                    return;
                }
                if (userPreferences.isBasicBand()  && isChecked) {
                    DialogHelper.getInstance().showMessage(AppSettingsV2Activity.this, getString(R.string.band_feature_not_supported));
                }
            }
        });
        updateVibrationDefaultOptions();
        // The vibration object is handed over through putTransientObject, and the value it returns
        // is sent as the "customVibration" extra. The result comes back under request code 10084.
        findViewById(R.id.buttonVibrationDefault).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent vibrationIntent = AppUtils.buildIntentWithPackage(AppSettingsV2Activity.this, CustomVibrationBandActivity.class);
                vibrationIntent.putExtra("customVibration", UserPreferences.getInstance(getApplicationContext()).putTransientObject(app.getBandVibration()));
                startActivityForResult(vibrationIntent, 10084);
            }
        });
        updateVibrationBar();
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeBeepBefore), findViewById(R.id.switchBeepBefore), app.isBeepBefore());
        // The beep row is hidden when the band does not support beeps, but its switch is still
        // bound and read by the apply methods.
        if (!userPreferences.supportsBeep()) DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeBeepBefore), View.GONE);

        // Turning this on always shows the limitation warning, but it never blocks the change.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeAddCustomVibrationAfter), findViewById(R.id.switchAddCustomVibration), app.isAddCustomVibration(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateAddCustomVibrationOptions();
                if (isChecked)
                    BandHelper.showLimitationWarning(AppSettingsV2Activity.this);
            }
        });
        updateAddCustomVibrationOptions();
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeAddCustomVibrationBefore), findViewById(R.id.switchAddCustomVibrationBefore), app.isAddCustomVibrationBefore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBeforeVibrationOptions();
                if (isChecked)
                    BandHelper.showLimitationWarning(AppSettingsV2Activity.this);
            }
        });
        updateBeforeVibrationOptions();

        // The stored pattern mode is selected before the listener is posted. The selection itself
        // is not reverted when the pro_only toast appears; the toast depends only on the validator
        // value matching entry 125 of expectedValues.
        Spinner spinnerVibrationPatternBefore = (Spinner)findViewById(R.id.spinnerVibrationPatternBefore);
        if (spinnerVibrationPatternBefore != null) {
            spinnerVibrationPatternBefore.setSelection(app.getVibratePatternModeBefore());
            AppUtils.postSpinnerListener(spinnerVibrationPatternBefore, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ConfigValidator configValidator = new ConfigValidator();
                    if (configValidator.queryValue(AppSettingsV2Activity.this
                            .getApplicationContext()) == ConfigValidator.expectedValues[125]) {
                        Toast.makeText(AppSettingsV2Activity.this, getString(R.string.pro_only),
                                Toast.LENGTH_SHORT).show();
                    }

                    updateVibrateBeforeOptions();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            updateVibrateBeforeOptions();
        }

        // The three "before" vibration pickers follow the same pattern: seed the field from the
        // rule, then bind a getter and setter on it.
        vibrateNumberBefore = app.getVibrateNumberBefore();
        DialogHelper.getInstance().bindNumberPicker(
                findViewById(R.id.relativeVibrationDurationBefore),
                this,
                getString(R.string.times),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return vibrateNumberBefore;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void onValue(int value) {
                        vibrateNumberBefore = value;
                    }
                },
                findViewById(R.id.textViewVibrationDurationCountBeforeValue),
                getString(R.string.times)
        );

        vibrateLengthBefore = app.getVibrateLengthBefore();
        DialogHelper.getInstance().bindNumberPicker(
                findViewById(R.id.relativeVibrationLengthBefore),
                this,
                getString(R.string.msec),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return vibrateLengthBefore;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void onValue(int value) {
                        vibrateLengthBefore = value;
                    }
                },
                findViewById(R.id.textViewVibrationLengthBeforeValue),
                getString(R.string.msec)
        );
        vibrateDelayBefore = app.getVibrateDelayBefore();
        DialogHelper.getInstance().bindNumberPicker(
                findViewById(R.id.relativeVibrationDelayBefore),
                this,
                getString(R.string.msec),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return vibrateDelayBefore;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void onValue(int value) {
                        vibrateDelayBefore = value;
                    }
                },
                findViewById(R.id.textViewVibrationDelayBeforeValue),
                getString(R.string.msec)
        );

        // The default pattern text acts as a placeholder. It is cleared when the field gains focus
        // and restored when the field loses focus empty. For example, focusing on
        // "200,500,200,1000,200,1000" empties the field, and leaving it blank puts the pattern
        // back.
        final EditText text = (EditText)findViewById(R.id.editTextCustomPatternBefore);
        if (text != null) {
            text.setText(String.valueOf(app.getVibratePatternCustomBefore()));
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        if(text.getText().toString().equals("200,500,200,1000,200,1000")) {
                            text.setText("");
                        }
                    } else{
                        if(text.getText().toString().isEmpty()) {
                            text.setText("200,500,200,1000,200,1000");
                        }
                    }
                }
            });
        }

        // Call alerts show the call number, call name and custom-text rows, and hide the counter
        // and notification-text rows. Other rules hide the call-specific rows. containerCustomText
        // starts visible in both cases.
        if (app instanceof CallAlertBase) {
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.checkBoxIncomingCallCustomIcon), View.VISIBLE);
            findViewById(R.id.containerCustomCallNumber).setVisibility(View.VISIBLE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallName), View.VISIBLE);
            findViewById(R.id.containerCustomText).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeDisplayNotificationCounter).setVisibility(View.GONE);
            findViewById(R.id.relativeDisplayNotificationText).setVisibility(View.GONE);
        } else {
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.checkBoxIncomingCallCustomIcon), View.GONE);
            findViewById(R.id.containerCustomCallNumber).setVisibility(View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallName), View.GONE);
            findViewById(R.id.containerCustomText).setVisibility(View.VISIBLE);
        }
        DialogHelper.getInstance().bindSwitchLabels(findViewById(R.id.textViewDisplayNumber), findViewById(R.id.textViewDisplayNumberHint), findViewById(R.id.switchDisplayNumber));

        // setChecked runs before the listener is attached, so the initial state needs the explicit
        // updateNumberVisibility call below.
        final CompoundButton switchDisplayNumber = ((CompoundButton)findViewById(R.id.switchDisplayNumber));
        if (switchDisplayNumber != null) {
            switchDisplayNumber.setChecked(app.isDisplayNumberEnabled());
            switchDisplayNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateNumberVisibility();
                }
            });
            updateNumberVisibility();
        }

        // On each toggle, the firmware warning is refreshed and either the firmware update dialog
        // is shown or the app action is sent. The one-time font alert may then appear, and text
        // row visibility is updated last.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayText), findViewById(R.id.switchDisplayText), app.isDisplayTextEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFirmwareWarning();
                if (!CompanionAppHelper.showFirmwareUpdateDialog(AppSettingsV2Activity.this))
                    AppUtils.sendAction(getApplicationContext(), "a46fd16a-7a69-4b89-b078-8be710273db0");

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // The font alert is shown at most until the user presses OK or the tutorial
                // button. Both set "firmwareFontAlert", and the dialog cannot be cancelled
                // otherwise.
                if (!PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareFontAlert", false)) {
                    if (userPreferences.needsFirmwareFontAlert() && !userPreferences.supportsHideTitle() && !userPreferences.isIconSlot3Band() && !userPreferences.isFontAlertSkipped() && !userPreferences.isLimitedBand()) {
                        new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle).setMessage(getString(R.string.display_text_firmware_warning)).setTitle(getString(R.string.notice_alert_title)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", true);
                            }
                        }).setNeutralButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", true);
                                startActivity(CompanionAppHelper.createHelpIntent(AppSettingsV2Activity.this));
                            }
                        }).show();
                    }
                }

                updateTextOptions();
            }
        });
        updateTextOptions();

        // The counter switch is bound and then checked again with its own listener, so toggling it
        // swaps the number field out through updateCounterOptions.
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayNotificationCounter), findViewById(R.id.switchDisplayNotificationCounter), app.isDisplayNotificationCounter());
        final CompoundButton switchDisplayCounter = ((CompoundButton)findViewById(R.id.switchDisplayNotificationCounter));
        if (switchDisplayCounter != null) {
            switchDisplayCounter.setChecked(app.isDisplayNotificationCounter());
            switchDisplayCounter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateCounterOptions();
                }
            });
            updateCounterOptions();
        }

        // Toggling notification text checks access first, then runs firmwareAlert. That runnable
        // shows at most one message, in priority order: basic band, one-time font alert, then the
        // icon hint. It always ends by updating the notification text rows.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayNotificationText), findViewById(R.id.switchDisplayNotificationText), app.isDisplayNotificationText(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                updateFirmwareWarning();

                final Runnable firmwareAlert = new Runnable() {
                    public void run() {
                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                        if (userPreferences.isBasicBand() && isChecked) {
                            DialogHelper.getInstance().showMessage(AppSettingsV2Activity.this, getString(R.string.band_feature_not_supported));
                        } else if (!PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "firmwareFontAlert", false)
                                && userPreferences.needsFirmwareFontAlert() && !userPreferences.isIconSlot3Band() && !userPreferences.isLimitedBand()) {
                            new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle).setMessage(getString(R.string.display_text_firmware_warning)).setTitle(getString(R.string.notice_alert_title)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", true);
                                }
                            }).setNeutralButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PrefsStore.getInstance().putBoolean(getApplicationContext(), "firmwareFontAlert", true);
                                    startActivity(CompanionAppHelper.createHelpIntent(AppSettingsV2Activity.this));
                                }
                            }).show();
                        } else if (!userPreferences.isTextV3Band() && !userPreferences.isIconSlot3Band() && isChecked && getSelectedIconValue() != 999) {
                            new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.app_settings_display_icon_hint).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Spinner spinnerIcon = (Spinner)findViewById(R.id.spinnerIcon);
                                    if (spinnerIcon != null) {
                                        try {
                                            spinnerIcon.setSelection(NotificationIcon.indexOfType(UserPreferences.getInstance(getApplicationContext()), 999));
                                        } catch (Exception ignored){}
                                    }
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        }

                        updateNotificationTextOptions();
                    }};

                // When the validator value differs from acceptedValues[100] and checkState fails,
                // showAdsEnableDialog decides between running firmwareAlert and showing the
                // pro_only alert. When the value matches, the alert runs directly.
                if (ConfigValidator.getInstance().queryValue(getApplicationContext()) != ConfigValidator.acceptedValues[100]) {

                    if (!ConfigValidator.getInstance().checkState(AppSettingsV2Activity.this, ContentProviderDB.contentUri)) {
                        MainActivity.showAdsEnableDialog(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle, ContentProviderDB.contentUri, new Runnable() {
                                    @Override
                                    public void run() {
                                        firmwareAlert.run();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                    new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle)
                                            .setMessage(getString(R.string.pro_only_alert))
                                            .setTitle(getString(R.string.pro_only))
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show(); }
                                });
                    }

                } else {
                    firmwareAlert.run();
                }

            }
        });
        updateNotificationTextOptions();

        // Bulk and last-notification modes switch each other off. Checking one unchecks the other,
        // which fires that switch's own listener and updates its dependent rows.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayBulkNotification), findViewById(R.id.switchDisplayBulkNotification), app.isDisplayLastNotificationBulkMode(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBulkDelayVisibility();
                CompoundButton switchLastNotification = ((CompoundButton)findViewById(R.id.switchDisplayLastNotification));
                if (buttonView.isChecked() && switchLastNotification.isChecked()) {
                    switchLastNotification.setChecked(false);
                }
            }
        });
        updateBulkDelayVisibility();

        // The bulk delay picker is bound to the container that updateBulkDelayVisibility shows or
        // hides.
        bulkModeDelay = app.getDisplayLastNotificationBulkModeDelay();
        DialogHelper.getInstance().bindNumberPicker(
                findViewById(R.id.containerNotificationBulkDelay),
                this,
                getString(R.string.app_settings_display_bulk_notification_title),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return bulkModeDelay;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void onValue(int value) {
                        bulkModeDelay = value;
                    }
                },
                findViewById(R.id.textViewNotificationBulkDelayValue),
                getString(R.string.seconds)
        );

        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayContentPrivacy), findViewById(R.id.switchDisplayContentPrivacy), app.isDisplayNotificationPrivacy());
        findViewById(R.id.buttonDisplayPrivacyHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The embedded Base64 string is decoded with flag 0 into the help page address. It
                // is passed with a title and a mode value of 2 to the in-app browser.
                String website = new String(Base64.decode("aHR0cDovL21pYmFuZG5vdGlmeS5jb20vaGVscC9hcHBfbm90aWZpY2F0aW9uX3ByaXZhY3lfbW9kZS5waHA=", 0));

                Intent intent = new Intent(AppSettingsV2Activity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", website);
                startActivity(intent);
            }
        });

        // The five labels are the choices for indexes 0 to 4, and the chosen index is stored
        // unchanged in textEffect.
        textEffect = app.getTextEffect();
        DialogHelper.getInstance().bindChoicePicker(this, findViewById(R.id.relativeDisplayTextEffect), new IntGetter() {
            @Override
            public int compute() {
                return textEffect;
            }
        }, new String[] { getString(R.string.bmi_zone2_title), getString(R.string.text_effect_one_char), getString(R.string.text_effect_one_word), getString(R.string.text_effect_one_row), getString(R.string.text_effect_one_row_collapsed) }, findViewById(R.id.textViewDisplayTextEffectValue), new IndexCallback() {
            @Override
            public void onValue(int value) {
                textEffect = value;
            }
        });

        // Turning the picture on may be refused by the limitation warning. If setup is still
        // needed, the switch is turned back off and the watchface chooser opens. Its result
        // (10078) turns the switch on again after the download. Without Bluetooth LE support, a
        // slow-transfer warning is also shown.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayPicture), findViewById(R.id.switchDisplayPicture), app.isNotifPicture(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (BandHelper.showLimitationWarning(AppSettingsV2Activity.this))
                        return;
                    if (SetupStatus.isSetupNeeded(getApplicationContext())) {
                        ((CompoundButton)findViewById(R.id.switchDisplayPicture)).setChecked(false);
                        showWatchfaceChooser(AppSettingsV2Activity.this);
                    }
                    if (!BleScanner.getInstance().isLeSupported(AppSettingsV2Activity.this)) {
                        showSlowTransferWarning(AppSettingsV2Activity.this);
                    }
                }
            }
        });
        findViewById(R.id.buttonDisplayPictureHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same help pattern as the privacy button, with another encoded page address.
                String website = new String(Base64.decode("aHR0cDovL21pYmFuZG5vdGlmeS5jb20vaGVscC9ub3RpZmljYXRpb25fYXBwX3BpY3R1cmUucGhw", 0));

                Intent intent = new Intent(AppSettingsV2Activity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", website);
                startActivity(intent);
            }
        });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayLastNotification), findViewById(R.id.switchDisplayLastNotification), app.isDisplayLastNotificationMode(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLastNotificationOptions();
                CompoundButton switchBulkMode = ((CompoundButton)findViewById(R.id.switchDisplayBulkNotification));
                if (buttonView.isChecked() && switchBulkMode.isChecked()) {
                    switchBulkMode.setChecked(false);
                }
            }
        });
        updateLastNotificationOptions();
        ((CheckBox)findViewById(R.id.checkboxLastNotificationGrouped)).setChecked(app.isDisplayLastNotificationGroupedMode());
        ((CheckBox)findViewById(R.id.checkboxLastNotificationAlternative)).setChecked(app.isDisplayLastNotificationAlternativeMode());

        // Turning contact name off also unticks "only", so a hidden "only" box never stays set.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayNotificationContactName), findViewById(R.id.switchDisplayNotificationContactName), app.isDisplayTextContactName(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ((CompoundButton)findViewById(R.id.checkBoxDisplayNotificationContactNameOnly)).setChecked(false);
                }
                updateContactNameOptions();
            }
        });
        updateContactNameOptions();

        // "Only" with contact name hides the entire-text row. The initial call below applies this
        // even when the checkbox is missing.
        final CompoundButton checkBoxDisplayNotificationContactNameOnly = (CompoundButton)findViewById(R.id.checkBoxDisplayNotificationContactNameOnly);
        if (checkBoxDisplayNotificationContactNameOnly != null) {
            checkBoxDisplayNotificationContactNameOnly.setChecked(app.isDisplayTextContactNameOnly());
            checkBoxDisplayNotificationContactNameOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateContactNameOnlyOptions();
                }
            });
        }
        updateContactNameOnlyOptions();

        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayShowAppName), findViewById(R.id.switchDisplayShowAppName), app.isDisplayTextShowAppName());
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayNotificationSmartText), findViewById(R.id.switchDisplayNotificationSmartText), app.isDisplayTextSmartWords());
        // Hide-title and only-title hide each other's row when one is on. For example, with
        // hide-title on, the only-title row disappears.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayNotificationHideTitle), findViewById(R.id.switchDisplayNotificationHideTitle), app.isHideNotificationTitle(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNotificationTitleOptions();
            }
        });
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayNotificationOnlyTitle), findViewById(R.id.switchDisplayNotificationOnlyTitle), app.isOnlyNotificationTitle(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNotificationTitleOptions();
            }
        });
        updateNotificationTitleOptions();
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayNotificationHideSummaryText), findViewById(R.id.switchDisplayNotificationHideSummaryText), app.isHideNotificationSummaryText());
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayInvertNotificationTitleText), findViewById(R.id.switchDisplayNotificationInvertTitleText), app.isDisplayInvertNotificationTitleText());

        ((CheckBox)findViewById(R.id.checkBoxPreventWordTruncate)).setChecked(app.isPreventWordTruncated());
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeNotificationReverseStringsOrder), findViewById(R.id.switchNotificationReverseStringsOrder), app.isReverseStringsOrder());

        // The order of these labels must match the IntGetter and IndexCallback mappings below:
        // index 0 is 36 characters, up to index 4 for the full-length value of 220.
        String[] modes = new String[5];
        modes[0] = getString(R.string.display_text_length_36);
        modes[1] = getString(R.string.display_text_length_56);
        modes[2] = getString(R.string.display_text_length_76);
        modes[3] = getString(R.string.display_text_length_96);
        modes[4] = getString(R.string.display_text_length_full);

        displayNotificationLimitText = app.getDisplayNotificationLimitText();
        final CompoundButton switchDisplayNotificationLimitTextLength = (CompoundButton)findViewById(R.id.switchDisplayNotificationLimitTextLength);
        // The switch starts on exactly when a positive limit is stored. Turning it on with no
        // stored limit picks 76, and turning it off stores 0.
        switchDisplayNotificationLimitTextLength.setChecked(displayNotificationLimitText > 0);
        switchDisplayNotificationLimitTextLength.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (displayNotificationLimitText == 0)
                        displayNotificationLimitText = 76;
                } else
                    displayNotificationLimitText = 0;
                findViewById(R.id.textViewNotificationNotificationLimitTextValue).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.textViewNotificationNotificationLimitTextValue).setVisibility(displayNotificationLimitText > 0 ? View.VISIBLE : View.GONE);

        // Maps the stored limit to a label index. Unknown values show index 2. For example, 220
        // gives 4 and 100 gives 2.
        DialogHelper.getInstance().bindChoicePicker(this, findViewById(R.id.relativeDisplayNotificationLimitTextLength), new IntGetter() {
            @Override
            public int compute() {
                if (displayNotificationLimitText == 36)
                    return 0;
                if (displayNotificationLimitText == 56)
                    return 1;
                if (displayNotificationLimitText == 76)
                    return 2;
                if (displayNotificationLimitText == 96)
                    return 3;
                if (displayNotificationLimitText == 220)
                    return 4;
                return 2;
            }
        }, modes, findViewById(R.id.textViewNotificationNotificationLimitTextValue), new IndexCallback() {
            // Maps the chosen index back to a length and turns the limit switch on. For example,
            // index 1 stores 56. If the switch was off, its listener runs, keeps 56 because it is
            // not 0, and shows the value label.
            @Override
            public void onValue(int value) {
                if (value == 0)
                    displayNotificationLimitText = 36;
                else if (value == 1)
                    displayNotificationLimitText = 56;
                else if (value == 2)
                    displayNotificationLimitText = 76;
                else if (value == 3)
                    displayNotificationLimitText = 96;
                else if (value == 4)
                    displayNotificationLimitText = 220;
                else
                    displayNotificationLimitText = 76;
                switchDisplayNotificationLimitTextLength.setChecked(true);

            }
        });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayNotificationEntireText), findViewById(R.id.switchDisplayNotificationEntireText), app.isDisplayEntireText(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateEntireTextOptions();
            }
        });
        updateEntireTextOptions();
        // The third hint starts hidden. The spinner listener shows it only while entire text is on
        // and a mode other than position 0 is chosen.
        findViewById(R.id.textViewDisplayNotificationFullTextHint3).setVisibility(View.GONE);

        Spinner spinnerEntireTextMode = (Spinner)findViewById(R.id.spinnerDisplayNotificationEntireTextMode);
        spinnerEntireTextMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CompoundButton switchDisplayEntireText = (CompoundButton)findViewById(R.id.switchDisplayNotificationEntireText);
                if (switchDisplayEntireText != null && switchDisplayEntireText.isChecked() &&
                        position > 0) {
                    findViewById(R.id.textViewDisplayNotificationFullTextHint3).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.textViewDisplayNotificationFullTextHint3).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter is set after the listener, so its first selection event runs the hint check.
        // The stored mode is selected without animation, and only when its index is below the
        // adapter count.
        spinnerEntireTextMode.setAdapter(new ArrayAdapter<>(this,
                R.layout.simple_list_item_1, TextDisplayMode.getModes(this, false) ) );
        int modeIndex =
                TextDisplayMode.indexOfValue(this, app.getDisplayEntireTextMode());
        if (modeIndex < spinnerEntireTextMode.getAdapter().getCount())
            spinnerEntireTextMode.setSelection(
                    modeIndex,
                    false);

        EditText editTextDisplayNumber = (EditText)findViewById(R.id.editTextDisplayNumber);
        if (editTextDisplayNumber != null)
            editTextDisplayNumber.setText(String.valueOf(app.getDisplayNumber()));

        // The maximum input length depends on the band: 1000 characters for advanced bands, 120
        // for text v3 or medium text, and 18 otherwise.
        final EditText editTextDisplayText = (EditText)findViewById(R.id.editTextDisplayText);
        if (editTextDisplayText != null) {
            editTextDisplayText.setText(String.valueOf(app.getDisplayText()));
            if (userPreferences.isAdvancedBand())
                editTextDisplayText.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(1000)});
            else if (userPreferences.isTextV3Band() || userPreferences.supportsMediumText())
                editTextDisplayText.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(120)});
            else
                editTextDisplayText.setFilters(new InputFilter[]
                        {new InputFilter.LengthFilter(18)});
        }

        EditText editTextDisplayDuration = (EditText)findViewById(R.id.editTextDisplayTextDuration);
        if (editTextDisplayDuration != null)
            editTextDisplayDuration.setText(String.valueOf(app.getDisplayTextIconDuration()));

        Spinner spinnerTextIcon = (Spinner)findViewById(R.id.spinnerDisplayTextIconType);
        // The stored icon type is selected by position without animation, before the posted
        // listener is attached.
        spinnerTextIcon.setSelection(app.getDisplayTextIconType(), false);

        AppUtils.postSpinnerListener(spinnerTextIcon, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateTextIconDurationOptions();
                // Position 0 changes only the duration rows. Any other position also refreshes the
                // firmware warning and may show the update dialog.
                if (position > 0) {
                    updateFirmwareWarning();
                    CompanionAppHelper.showFirmwareUpdateDialog(AppSettingsV2Activity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        updateTextIconDurationOptions();

        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayCallNumber), findViewById(R.id.switchDisplayCallNumber), app.isDisplayCallNumberEnabled());
        final CompoundButton switchDisplayCallNumber = (CompoundButton)findViewById(R.id.switchDisplayCallNumber);
        if (switchDisplayCallNumber != null) {
            switchDisplayCallNumber.setChecked(app.isDisplayCallNumberEnabled());
            switchDisplayCallNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateNumberVisibility();
                }
            });
            updateNumberVisibility();
        }

        // If the firmware update dialog is shown, the switch is turned back off and the handler
        // returns. Unchecking fires this listener again with false. Otherwise, the same icon 999
        // hint as for notification text may appear.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisplayCallName), findViewById(R.id.switchDisplayCallText), app.isDisplayCallTextEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTextOptions();
                updateFirmwareWarning();

                if (CompanionAppHelper.showFirmwareUpdateDialog(AppSettingsV2Activity.this)) {
                    CompoundButton switchDisplayCallText = (CompoundButton)findViewById(R.id.switchDisplayCallText);
                    if (switchDisplayCallText != null)
                        switchDisplayCallText.setChecked(false);
                    return;
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (!userPreferences.isTextV3Band() && !userPreferences.isIconSlot3Band() && isChecked && getSelectedIconValue() != 999) {
                    new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle).
                            setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.app_settings_display_icon_hint).
                            setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Spinner spinnerIcon = (Spinner)findViewById(R.id.spinnerIcon);
                                    if (spinnerIcon != null) {
                                        try {
                                            spinnerIcon.setSelection(NotificationIcon.indexOfType(UserPreferences.getInstance(getApplicationContext()), 999));
                                        } catch (Exception ignored){}
                                    }
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }

            }
        });
        updateTextOptions();

        // The field shows the filtered form of the stored words, from
        // getDisplayTextIgnoreWordsFiltered(true). applyAppSettings writes the raw edited text
        // back.
        EditText editTextIgnoreWords = (EditText)findViewById(R.id.editTextDisplayTextIgnoreWords);
        if (editTextIgnoreWords != null) {
            editTextIgnoreWords.setText(app.getDisplayTextIgnoreWordsFiltered(true));
        }
        CompoundButton checkBoxIgnoreWordsLine = (CompoundButton)findViewById(R.id.checkBoxDisplayTextIgnoreWordsLine);
        if (checkBoxIgnoreWordsLine != null) {
            checkBoxIgnoreWordsLine.setChecked(app.isDisplayTextIgnoreWordsLine());
        }

        // The screen closes at once, and the action is posted on the main looper 500 ms later
        // using the application context, so it does not depend on this finishing activity.
        findViewById(R.id.textViewTransliterationTextHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.sendAction(getApplicationContext(), "a051f929-355a-4f51-9c29-7aeff4f11a87");
                    }
                }, 500);
                finish();
            }
        });

        findViewById(R.id.buttonFirmwareUpdateTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CompanionAppHelper.createHelpIntent(AppSettingsV2Activity.this));
            }
        });
        updateFirmwareWarning();

        // The notice offers a tutorial or a force mode. Force mode uses the same delayed action
        // and immediate finish as the transliteration hint.
        findViewById(R.id.buttonFirmwareNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new androidx.appcompat.app.AlertDialog.Builder(AppSettingsV2Activity.this, R.style.MyAlertDialogStyle)).
                        setMessage(getString(R.string.firmware_v2_text_version_notice) + "\n\n" + getString(R.string.firmware_v2_text_force_hint)).
                        setTitle(getString(R.string.notice_alert_title)).
                        setNeutralButton(getString(R.string.enable_force_mode),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        (new Handler(Looper.getMainLooper())).postDelayed( new Runnable() {
                                            public void run() {
                                                AppUtils.sendAction(getApplicationContext(), "8de3639c-13ef-4faa-b752-7087b6c88833");
                                            }
                                        }, 500);
                                        finish();
                                    }
                                }).setPositiveButton(getString(R.string.open_tutorial),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(CompanionAppHelper.createHelpIntent(AppSettingsV2Activity.this));
                            }
                        }).
                        create().show();
            }
        });

        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeNotificationCompactText),
                findViewById(R.id.switchNotificationCompactText),
                app.isDisplayTextCompact());
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeNotificationUppercaseText),
                findViewById(R.id.switchNotificationUppercaseText),
                app.isDisplayUppercaseText());

        // Bands without text v3 or slot 3 lose the compact and limit-length rows. The others lose
        // entire text, only-title, the icon type row and the firmware notice, and get the v3 hint
        // text. The hide-title row is hidden only when it is unsupported.
        if (!userPreferences.isTextV3Band() && !userPreferences.isIconSlot3Band()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeNotificationCompactText), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationLimitTextLength), View.GONE);
        } else {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationEntireText), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationOnlyTitle), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayTextIconType), View.GONE);
            findViewById(R.id.buttonFirmwareNotice).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textViewDisplayNotificationTextHint)).setText(getString(R.string.app_settings_display_notification_text_hintv3));
            if (!userPreferences.supportsHideTitle()) {
                findViewById(R.id.relativeDisplayNotificationHideTitle).setVisibility(View.GONE);
            }
        }

        if (userPreferences.isIconSlot3Band()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationLimitTextLength), View.GONE);
        }

        boolean fwSupported = false;
        if (userPreferences.isKeepOnFrom160Band())
            fwSupported = AppUtils.compareVersions(userPreferences.getFirmwareVersion(), "1.6.0.0") >= 0;
        else if (userPreferences.isKeepOnFrom220Band())
            fwSupported = AppUtils.compareVersions(userPreferences.getFirmwareVersion(), "2.2.0.0") >= 0;
        else if (userPreferences.isKeepOnFrom110Band())
            fwSupported = AppUtils.compareVersions(userPreferences.getFirmwareVersion(), "1.1.0.0") >= 0;

        if (fwSupported) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayKeepOn), View.VISIBLE);
            findViewById(R.id.lineDisplayKeepOn).setVisibility(View.VISIBLE);
        } else {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayKeepOn), View.GONE);
            findViewById(R.id.lineDisplayKeepOn).setVisibility(View.GONE);
        }

        // The switch is bound even when its row is hidden, so applyAppSettings still reads the
        // stored value.
        DialogHelper.getInstance().bindSimpleSwitch(findViewById(R.id.relativeDisplayKeepOn), findViewById(R.id.switchDisplayKeepDisplayOn), app.isKeepBandScreenOn());

        if (app instanceof CallAlertBase) {
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerBoxFilters), View.GONE);
        }

        // The text effect row stays only on bands with stock watchface, text effect or row text
        // effect support.
        if (!userPreferences.supportsStockWatchface() && !userPreferences.isTextEffectBand() && !userPreferences.isRowTextEffectBand())
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayTextEffect), View.GONE);
        if (userPreferences.isAdvancedBand() || userPreferences.supportsHideTitle()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationContactName), View.GONE);
        }

    }

    /**
     * Adds rule-specific menu items: 201 and 202 for call alerts, nothing for the package equal to
     * StringTable.amazonAppPackage, and 100 to 103 for other non-simple rules. Item 100 appears
     * only for mail packages.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (app == null) {
            return true;
        }

        if (app instanceof CallAlertBase) {
            menu.add(Menu.NONE, 201, 0, getString(R.string.main_add_custom_contact));
            menu.add(Menu.NONE, 202, 0, getString(R.string.app_disable_custom_contact));
        } else if (StringTable.amazonAppPackage.equals(app.getPackageName())){
            // No extra items for this package.
        } else if (!(app instanceof SimpleNotification)) {
            if (NotificationRule.isMailPackage(app.getPackageName())) {
                menu.add(Menu.NONE, 100, 0, getString(R.string.app_tips_mute_groups));
            }
            menu.add(Menu.NONE, 101, 0, getString(R.string.main_add_custom_contact));
            menu.add(Menu.NONE, 102, 0, getString(R.string.app_add_custom_weekend));
            menu.add(Menu.NONE, 103, 0, getString(R.string.app_system_info));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Items 201 and 202 return to the caller with a result code equal to the action
            // string, then close. The caller decides what happens next.
            case 201:{
                Intent returnIntent = AppUtils.buildActionIntent("10085");
                setResult(10085, returnIntent);
                finish();
                return true;
            }
            case 202:{
                Intent returnIntent = AppUtils.buildActionIntent("10060");
                setResult(10060, returnIntent);
                finish();
                return true;
            }
            case 100:{
                showFiltersSection();
                return true;
            }
            case 101:{
                addCustomContact();
                return true;
            }
            // addWeekendClickListener is invoked with a null view, so it must not rely on its view
            // argument.
            case 102:{
                addWeekendClickListener.onClick(null);
                return true;
            }
            // Shows the package name, then opens the system app-details screen for it. Any failure
            // to start it is printed, and the item still counts as handled.
            case 103: {
                Toast.makeText(this, app.getPackageName(), Toast.LENGTH_LONG).show();

                try {
                    Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appInfoIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri uri = Uri.parse("package:" + app.getPackageName());
                    appInfoIntent.setData(uri);
                    startActivity(appInfoIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the inherited colorUpdateLocked flag, then inflates the layout. In simple settings
     * mode, the vibration, advanced and time boxes are hidden.
     */
    @Override
    public void initLayout() {
        colorUpdateLocked = true;
        setContentView(R.layout.activity_app_settings_v2_new);
        if (UserPreferences.getInstance(getApplicationContext()).isSimpleSettingsMode()) {
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerBoxVibration), View.GONE);
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerBoxAdvanced), View.GONE);
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerBoxTime), View.GONE);
        }
    }

    /**
     * Returns the type of the selected NotificationIcon. It returns 0 when the spinner is missing,
     * nothing is selected, or the item is not a NotificationIcon.
     */
    public final int getSelectedIconValue() {
        Spinner spinner = (Spinner)findViewById(R.id.spinnerIcon);
        if (spinner != null) {
            try {
                NotificationIcon item = (NotificationIcon) spinner.getSelectedItem();
                if (item != null)
                    return item.getType();
            } catch (Exception ignored){}
        }
        return 0;
    }

    /**
     * Returns the spinner position, or 0 without the spinner. Position 0 selects the default
     * "before" options in updateVibrateBeforeOptions.
     */
    public int getVibrationBeforePatternPosition() {
        Spinner spinner = (Spinner)findViewById(R.id.spinnerVibrationPatternBefore);
        if (spinner != null)
            return  spinner.getSelectedItemPosition();
        return 0;
    }

    /**
     * The entire-text row is hidden only while both contact-name switches are on, and shown in
     * every other case.
     */
    public final void updateContactNameOnlyOptions() {
        CompoundButton switchContactName = (CompoundButton)findViewById(R.id.switchDisplayNotificationContactName);
        CompoundButton switchContactNameOnly = (CompoundButton)findViewById(R.id.checkBoxDisplayNotificationContactNameOnly);
        if (switchContactNameOnly != null && switchContactName.isChecked() && switchContactNameOnly.isChecked())
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationEntireText), View.GONE);
        else
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationEntireText), View.VISIBLE);
    }

    /**
     * The "only" container follows the contact-name switch.
     */
    public final void updateContactNameOptions() {
        CompoundButton switchContactName = (CompoundButton)findViewById(R.id.switchDisplayNotificationContactName);
        if (switchContactName.isChecked()) {
            findViewById(R.id.containerContactNameOnly).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerContactNameOnly).setVisibility(View.GONE);
        }
    }

    /**
     * Hide-title takes precedence: when both switches are on, only the hide-title row stays
     * visible.
     */
    public final void updateNotificationTitleOptions() {
        CompoundButton switchTitleOnly = ((CompoundButton)findViewById(R.id.switchDisplayNotificationOnlyTitle));
        CompoundButton switchTitleHidden = ((CompoundButton)findViewById(R.id.switchDisplayNotificationHideTitle));
        if (switchTitleHidden.isChecked()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationHideTitle), View.VISIBLE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationOnlyTitle), View.GONE);
        } else if (switchTitleOnly.isChecked()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationHideTitle), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationOnlyTitle), View.VISIBLE);
        } else {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationHideTitle), View.VISIBLE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationOnlyTitle), View.VISIBLE);
        }
    }

    /**
     * Turning entire text off also hides the third hint, which the mode spinner listener may have
     * shown.
     */
    public final void updateEntireTextOptions() {
        CompoundButton switchDisplayEntireText = (CompoundButton)findViewById(R.id.switchDisplayNotificationEntireText);
        if (switchDisplayEntireText.isChecked()) {
            findViewById(R.id.spinnerDisplayNotificationEntireTextMode).setVisibility(View.VISIBLE);
            findViewById(R.id.checkBoxPreventWordTruncate).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.spinnerDisplayNotificationEntireTextMode).setVisibility(View.GONE);
            findViewById(R.id.checkBoxPreventWordTruncate).setVisibility(View.GONE);
            findViewById(R.id.textViewDisplayNotificationFullTextHint3).setVisibility(View.GONE);
        }
    }

    /**
     * Position 1 hides the duration label and field. Every other position shows them.
     */
    public final void updateTextIconDurationOptions() {
        Spinner spinnerTextIcon = (Spinner)findViewById(R.id.spinnerDisplayTextIconType);
        if (spinnerTextIcon.getSelectedItemPosition() == 1) {
            findViewById(R.id.textViewDisplayTextIconDuration).setVisibility(View.GONE);
            findViewById(R.id.editTextDisplayTextDuration).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.textViewDisplayTextIconDuration).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextDisplayTextDuration).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns early when the layout has no fixed-count row. The vibrate-only box is hidden first,
     * so any mode other than 1 or 2 leaves it hidden. Mode 0 hides both rows, mode 1 shows only
     * the interval row, and mode 2 shows both. On stratos-family devices, vibrate-only stays
     * hidden.
     */
    public final void updateRemindOptions() {
        if (findViewById(R.id.relativeRemindFixed) == null) return;
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        findViewById(R.id.checkBoxRemindOnlyVibrate).setVisibility(View.GONE);
        switch (remindMode) {
            case 0:{
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeRemindEvery), View.GONE);
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeRemindFixed), View.GONE);
                break;
            }
            case 1:{
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeRemindEvery), View.VISIBLE);
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeRemindFixed), View.GONE);
                if (!userPreferences.isStratosFamily())
                    findViewById(R.id.checkBoxRemindOnlyVibrate).setVisibility(View.VISIBLE);
                break;
            }
            case 2:{
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeRemindEvery), View.VISIBLE);
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeRemindFixed), View.VISIBLE);
                if (!userPreferences.isStratosFamily())
                    findViewById(R.id.checkBoxRemindOnlyVibrate).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Display text on shows the text field and hides the call-name row. When it is off, the
     * call-name row returns for call alerts. Call text on hides the custom text container, and
     * call alerts always hide the notification-text row. The notification text rows are then
     * recomputed.
     */
    public final void updateTextOptions() {
        final CompoundButton switchDisplayText = (CompoundButton)findViewById(R.id.switchDisplayText);
        CompoundButton switchDisplayCallText = (CompoundButton)findViewById(R.id.switchDisplayCallText);
        if (switchDisplayText.isChecked()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallName), View.GONE);
            findViewById(R.id.editTextDisplayText).setVisibility(View.VISIBLE);
        } else {
            if (app instanceof CallAlertBase) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallName), View.VISIBLE);
            }
            findViewById(R.id.editTextDisplayText).setVisibility(View.GONE);
        }
        if (switchDisplayCallText != null && switchDisplayCallText.isChecked()) {
            findViewById(R.id.containerCustomText).setVisibility(View.GONE);
        } else {
            findViewById(R.id.containerCustomText).setVisibility(View.VISIBLE);
        }
        if (app instanceof CallAlertBase) {
            findViewById(R.id.relativeDisplayNotificationText).setVisibility(View.GONE);
        }
        updateNotificationTextOptions();
    }

    /**
     * The warning is hidden first, then shown only when the firmware check is active, the band is
     * neither text v3 nor slot 3, an update is needed, and either text switch is on.
     */
    public final void updateFirmwareWarning() {
        findViewById(R.id.containerFirmwareWarning).setVisibility(View.GONE);
        CompoundButton switchDisplayCallText = (CompoundButton)findViewById(R.id.switchDisplayCallText);
        CompoundButton switchDisplayText = (CompoundButton)findViewById(R.id.switchDisplayText);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (!userPreferences.isFirmwareCheckSkipped() && !userPreferences.isTextV3Band() && !userPreferences.isIconSlot3Band()) {
            if (CompanionAppHelper.needsFirmwareUpdate(this)) {
                if ((switchDisplayCallText != null && switchDisplayCallText.isChecked()) ||
                        (switchDisplayText != null && switchDisplayText.isChecked())) {
                    findViewById(R.id.containerFirmwareWarning).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The number field and the counter row follow the display-number switch. When it is off, the
     * call-number row is shown on bands that support it. Call number on hides the custom number
     * container. Call alerts always hide four rows, and updateCounterOptions runs last so an
     * active counter hides the number field again.
     */
    public final void updateNumberVisibility() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        CompoundButton switchDisplayNumber = (CompoundButton)findViewById(R.id.switchDisplayNumber);
        CompoundButton switchDisplayCallNumber = (CompoundButton)findViewById(R.id.switchDisplayCallNumber);
        if (switchDisplayNumber.isChecked()) {
            findViewById(R.id.editTextDisplayNumber).setVisibility(View.VISIBLE);
            if (userPreferences.supportsCallNumber())
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationCounter), View.VISIBLE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallNumber), View.GONE);
        } else {
            findViewById(R.id.editTextDisplayNumber).setVisibility(View.GONE);
            findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationCounter), View.GONE);
            if (userPreferences.supportsCallNumber())
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallNumber), View.VISIBLE);
            else
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallNumber), View.GONE);
        }
        if (switchDisplayCallNumber != null && switchDisplayCallNumber.isChecked()) {
            findViewById(R.id.containerCustomNumber).setVisibility(View.GONE);
        } else {
            findViewById(R.id.containerCustomNumber).setVisibility(View.VISIBLE);
        }

        if (app instanceof CallAlertBase) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayNotificationCounter), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeNotificationSmartChangeText), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeClearable), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeIgnoreSameNotification), View.GONE);
        }

        updateCounterOptions();
    }

    /**
     * The counter hides the number field and its hint. When the counter is off and the number is
     * on, both are shown according to call-number support. When both are off, the field is left as
     * updateNumberVisibility set it.
     */
    public final void updateCounterOptions() {
        CompoundButton switchDisplayCounter = ((CompoundButton)findViewById(R.id.switchDisplayNotificationCounter));
        CompoundButton switchDisplayNumber = ((CompoundButton)findViewById(R.id.switchDisplayNumber));
        if (switchDisplayCounter.isChecked()) {
            findViewById(R.id.editTextDisplayNumber).setVisibility(View.GONE);
            findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.GONE);
        } else if (switchDisplayNumber.isChecked()) {
            findViewById(R.id.editTextDisplayNumber).setVisibility(View.VISIBLE);
            if (UserPreferences.getInstance(getApplicationContext()).supportsCallNumber())
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(View.GONE);
        }
    }

    /**
     * The "after" vibration options and pattern spinner follow their switch. Nothing changes when
     * the switch is missing from the layout.
     */
    public final void updateAddCustomVibrationOptions() {
        CompoundButton switchAddVibration = ((CompoundButton)findViewById(R.id.switchAddCustomVibration));
        if (switchAddVibration != null) {
            if (switchAddVibration.isChecked()) {
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerVibrateOptions), View.VISIBLE);
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.spinnerVibrationPattern), View.VISIBLE);
            } else {
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerVibrateOptions), View.GONE);
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.spinnerVibrationPattern), View.GONE);
            }
        }
    }

    /**
     * Same as the "after" version, for the "before" vibration box and its pattern spinner.
     */
    public final void updateBeforeVibrationOptions() {
        CompoundButton switchAddVibration = ((CompoundButton)findViewById(R.id.switchAddCustomVibrationBefore));
        if (switchAddVibration != null) {
            if (switchAddVibration.isChecked()) {
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerVibrateBeforeOptions), View.VISIBLE);
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.spinnerVibrationPatternBefore), View.VISIBLE);
            } else {
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerVibrateBeforeOptions), View.GONE);
                DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.spinnerVibrationPatternBefore), View.GONE);
            }
        }
    }

    /**
     * When the custom icon is on: with no path, the "choose" prompt and the image are shown; with
     * a path, it is shown in both text views and the image is hidden. When it is off, both texts
     * are hidden and the image is shown.
     */
    public final void updateCustomIconPreview() {
        TextView textViewIconCustomValue = (TextView)findViewById(R.id.textViewIconCustomValue);
        TextView textViewIconCustomValue2 = (TextView)findViewById(R.id.textViewIconCustomValue2);
        View imageViewIconIconCustom = findViewById(R.id.imageViewIconIconCustom);
        if (textViewIconCustomValue != null) {
            CompoundButton switchIconCustom = ((CompoundButton)findViewById(R.id.switchIconCustom));
            if (switchIconCustom.isChecked()) {
                textViewIconCustomValue.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(iconCustomPath)) {
                    textViewIconCustomValue.setText(getString(R.string.choose));
                    textViewIconCustomValue2.setVisibility(View.GONE);
                    imageViewIconIconCustom.setVisibility(View.VISIBLE);
                } else {
                    textViewIconCustomValue.setText(iconCustomPath);
                    textViewIconCustomValue2.setText(iconCustomPath);
                    textViewIconCustomValue2.setVisibility(View.VISIBLE);
                    imageViewIconIconCustom.setVisibility(View.GONE);
                }
            } else {
                textViewIconCustomValue.setVisibility(View.GONE);
                textViewIconCustomValue2.setVisibility(View.GONE);
                imageViewIconIconCustom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The bulk delay container is shown only while the bulk switch is on, and left untouched when
     * either view is missing.
     */
    public final void updateBulkDelayVisibility() {
        CompoundButton switchBulkNotification = ((CompoundButton)findViewById(R.id.switchDisplayBulkNotification));
        View containerBulkDelay = findViewById(R.id.containerNotificationBulkDelay);

        if (containerBulkDelay != null && switchBulkNotification != null) {
            if (switchBulkNotification.isChecked()) {
                containerBulkDelay.setVisibility(View.VISIBLE);
            } else {
                containerBulkDelay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both extra checkboxes are shown only while last-notification mode is on.
     */
    public final void updateLastNotificationOptions() {
        CompoundButton switchDisplayLastNotification = (CompoundButton)findViewById(R.id.switchDisplayLastNotification);
        if (switchDisplayLastNotification != null) {
            findViewById(R.id.checkboxLastNotificationGrouped).setVisibility(switchDisplayLastNotification.isChecked() ? View.VISIBLE : View.GONE);
            findViewById(R.id.checkboxLastNotificationAlternative).setVisibility(!switchDisplayLastNotification.isChecked() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With notification text on, the text options appear and the display-text row is hidden. The
     * custom icon row needs an SDK above KitKat, and the picture row needs Android N or later plus
     * band support. With notification text off, the reverse applies. The transliteration hint can
     * be hidden by preference in either case.
     */
    public final void updateNotificationTextOptions() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        CompoundButton switchDisplayNotificationText = ((CompoundButton)findViewById(R.id.switchDisplayNotificationText));
        if (switchDisplayNotificationText != null && switchDisplayNotificationText.isChecked()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.containerNotificationTextOptions), View.VISIBLE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayText), View.GONE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeIconCustom), View.VISIBLE);
            } else {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeIconCustom), View.GONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && userPreferences.supportsNotificationPicture()) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayPicture), View.VISIBLE);
            } else {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayPicture), View.GONE);
            }
        } else {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.containerNotificationTextOptions), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayText), View.VISIBLE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeIconCustom), View.GONE);
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayPicture), View.GONE);
        }
        if (userPreferences != null && userPreferences.isTransliterationHintHidden()) {
            findViewById(R.id.textViewTransliterationTextHint).setVisibility(View.GONE);
        }
    }

    /**
     * Icon type 999 hides the repeat row, and on slot 3 bands also the notification-text and
     * call-name rows. Later checks override the default-vibration row: it is hidden on
     * non-advanced or limited bands, and on beep-capable bands for call alerts. Stratos-family
     * devices lose the whole vibration box.
     */
    public final void updateVibrationOptions() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (getSelectedIconValue() == 999) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeIconRepeat), View.GONE);
            if (userPreferences.isIconSlot3Band()) {
                findViewById(R.id.relativeDisplayNotificationText).setVisibility(View.GONE);
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeDisplayCallName), View.GONE);
            }
            if (userPreferences.isAdvancedBand()) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeVibrationDefault), View.GONE);
            }
        } else {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeIconRepeat), View.VISIBLE);
            if (userPreferences.isIconSlot3Band() && !(app instanceof CallAlertBase))
                findViewById(R.id.relativeDisplayNotificationText).setVisibility(View.VISIBLE);
            if (userPreferences.isAdvancedBand()) {
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeVibrationDefault), View.VISIBLE);
            }
        }
        if (!userPreferences.isAdvancedBand() || userPreferences.isLimitedBand()) {
            DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeVibrationDefault), View.GONE);
        } else {
            if (userPreferences.supportsBeep() && app instanceof CallAlertBase)
                DialogHelper.getInstance().setRowVisibility(findViewById(R.id.relativeVibrationDefault), View.GONE);
        }
        if (userPreferences.isStratosFamily()) {
            DialogHelper.getInstance().setBoxVisibility(findViewById(R.id.containerBoxVibration), View.GONE);
        }
        updateVibrationDefaultOptions();
    }

    /**
     * The bar is shown only when the switch is on and the default-vibration row is visible. The
     * edit button follows the switch alone.
     */
    public final void updateVibrationDefaultOptions() {
        CompoundButton switchVibrationDefault = ((CompoundButton)findViewById(R.id.switchVibrationDefault));
        boolean isChecked = switchVibrationDefault.isChecked();
        findViewById(R.id.vibrationDefaultBar).setVisibility(isChecked && findViewById(R.id.relativeVibrationDefault).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonVibrationDefault).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Position 0 shows the default "before" options. Any custom position shows the pattern row and
     * fills an empty pattern field with "200,500,200,1000,200,1000".
     */
    public final void updateVibrateBeforeOptions() {
        if (getVibrationBeforePatternPosition() == 0) {
            if (findViewById(R.id.containerVibrateBeforeOptionsDefault) != null)
                findViewById(R.id.containerVibrateBeforeOptionsDefault).setVisibility(View.VISIBLE);
            if (findViewById(R.id.relativeCustomPatternBefore) != null)
                findViewById(R.id.relativeCustomPatternBefore).setVisibility(View.GONE);
        } else {
            if (findViewById(R.id.containerVibrateBeforeOptionsDefault) != null)
                findViewById(R.id.containerVibrateBeforeOptionsDefault).setVisibility(View.GONE);
            if (findViewById(R.id.relativeCustomPatternBefore) != null)
                findViewById(R.id.relativeCustomPatternBefore).setVisibility(View.VISIBLE);
            EditText editTextCustomPatternBefore = (EditText)findViewById(R.id.editTextCustomPatternBefore);
            if (editTextCustomPatternBefore != null && editTextCustomPatternBefore.getText().toString().isEmpty())
                editTextCustomPatternBefore.setText("200,500,200,1000,200,1000");
        }
    }

    /**
     * Draws the current pattern of the rule's band vibration. onCreate calls it once, and
     * onActivityResult calls it again after the editor returns.
     */
    public final void updateVibrationBar() {
        ((CustomVibrationBar)findViewById(R.id.vibrationDefaultBar)).setVibratePattern(app.getBandVibration().getPattern());
    }

    /**
     * A null context shows nothing. The dialog only informs: its OK button just closes it.
     */
    public static void showSlowTransferWarning(Context context) {
        if (context == null) return;
        (new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle)).
                setTitle(context.getString(R.string.notice_alert_title)).
                setMessage(context.getString(R.string.phone_bluetooth_slow_transfer_warning)).
                setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).
                show();
    }

    /**
     * Asks the user to pick a default watchface. OK opens the watchface list with the cached
     * watchfaces, or with a list fetched on a background thread. The list returns to the host
     * under 10078, which this class handles in onActivityResult. The stock button appears only on
     * bands that support it and records that choice.
     */
    public static void showWatchfaceChooser(final Activity host) {
        final UserPreferences userPreferences = UserPreferences.getInstance(host);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(host,
                R.style.MyAlertDialogStyle)
                .setTitle(host.getString(R.string.notice_alert_title))
                .setMessage(host.getString(R.string.choose_default_watchface))
                .setPositiveButton(host.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final UserPreferences userPreferences = UserPreferences.getInstance(host);
                        if (userPreferences.getCachedWatchfaces().size() > 0) {
                            Intent listIntent = AppUtils.buildIntentWithPackage(host, WatchfacesList11Activity.class);
                            listIntent.putExtra("type", 1);
                            listIntent.putParcelableArrayListExtra("data", userPreferences.getCachedWatchfaces());
                            host.startActivityForResult(listIntent, 10078);
                        } else {
                            Toast.makeText(host, host.getString(R.string.loading), Toast.LENGTH_SHORT).show();
                            new Thread(new Runnable() {
                                public void run() {
                                    // fetchTop runs off the UI thread. The list is opened back on
                                    // the UI thread, and only if the host is not finishing or
                                    // destroyed by then.
                                    final List<WatchFace> watchFaces = WatchfaceStore.getInstance().fetchTop(host);
                                    host.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!host.isFinishing() && !host.isDestroyed()) {
                                                Intent listIntent = AppUtils.buildIntentWithPackage(host, WatchfacesList11Activity.class);
                                                listIntent.putExtra("type", 1);
                                                // The fetched list is cast to an ArrayList, so this
                                                // relies on fetchTop returning an ArrayList.
                                                listIntent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) watchFaces);
                                                host.startActivityForResult(listIntent, 10078);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });
        // The stock choice only saves the preference. It opens no list and sends nothing back to
        // the host.
        if (userPreferences.supportsStockWatchface()) {
            builder.setNeutralButton(host.getString(R.string.stock), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final UserPreferences userPreferences = UserPreferences.getInstance(host);
                    userPreferences.setStockWatchfaceSelected(true);
                    userPreferences.savePreferences(host);
                }
            });
        }
        builder.show();
    }

}
