/*
 * Edits one incoming-call alert rule and writes it back through the UserPreferences singleton.
 * onCreate either creates a fresh rule and registers it with preferences, or loads the stored one,
 * then fills every switch, text field, spinner and the colour preview from it. The picked colour
 * and the start and end times are kept in fields so the time pickers and the colour picker can
 * change them before saving. saveSettings reads all controls back into the same rule and saves
 * preferences, so it depends on onCreate having built the views. The home arrow, the back key and
 * the save dialog lead to saveSettings or finish, while the test menu item broadcasts a separate
 * throwaway rule and stores nothing.
 */
package com.mc.miband1.ui.incomingCallSettings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import app.auto.CallManager;
import palette.BitmapColorPalette;
import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;
import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import v8.DialogHelper;
import com.mc.miband1.EncodedTables;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppIncomingCallSettingsActivity extends AppCompatActivity {

    public final String tag = getClass().getSimpleName();

    /**
     * The alert rule being edited; onCreate obtains it from or registers it with UserPreferences,
     * and saveSettings copies the controls into it before saving preferences.
     */
    public IncomingCallAlert settings;

    /**
     * Colour shown in the preview and written as the band colour on save; only onCreate and the
     * colour picker callback assign it.
     */
    public int color;

    /**
     * Guard for the save dialog's key listener: onKeyDown sets it true when the dialog opens, the
     * first back event reaching the listener only clears it, and a later back event dismisses the
     * dialog and finishes.
     */
    public boolean alertPending = true;

    /**
     * Formatter from AppUtils.getTimeFormat with style argument 3, used for the initial field text
     * and for every picker result, so both time fields always show the same format.
     */
    public DateFormat timeFormat;

    /**
     * Read only in onCreate, and only when the stored band colour is 0.
     */
    public BitmapColorPalette colorResolver;

    /**
     * Pickers read only HOUR_OF_DAY and MINUTE from these; saveSettings hands both calendars to
     * the rule.
     */
    public Calendar startPeriod;

    public Calendar endPeriod;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the layout is inflated after the stored locale has been
        // applied.
        AppUtils.applyStoredLocale(this);

        // Keeps the soft keyboard closed on entry even though the screen has several text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_app_incomingcall_settings);

        AnalyticsEvents.logScreenEvent(this, AnalyticsEvents.screenTag());

        timeFormat = AppUtils.getTimeFormat(this, 3);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow is wired to saving: onOptionsItemSelected calls saveSettings for
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // Defaults to false, so an intent without the extra edits the stored rule.
        boolean isNew = intent.getBooleanExtra("isNew", false);

        if (isNew) {
            // A new rule is registered with preferences at once, so the savePreferences call in
            // saveSettings includes it.
            settings = new IncomingCallAlert(getApplicationContext());
            UserPreferences.getInstance(getApplicationContext()).setAppCallIncoming(settings);
        } else {
            settings = UserPreferences.getInstance(getApplicationContext()).getAppCallIncoming();
        }

        // The rule's own icon, scaled to 32 by 32, replaces the up arrow; tapping it still
        // triggers the home item and therefore a save.
        Drawable icon = AppUtils.scaleDrawable(this, settings.createIcon(this), 32, 32);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        getSupportActionBar().setTitle(settings.getAppName());

        CompoundButton switchRemindAlways = (CompoundButton) findViewById(R.id.switchRemindAlways);
        switchRemindAlways.setChecked(settings.isRemindAlways());
        switchRemindAlways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRemindBetweenVisibility();
            }
        });
        // Sets the remind-between row from the restored switch state before any click; finishSetup
        // repeats this at the end.
        updateRemindBetweenVisibility();

        // A stored colour of 0 is treated as unset. In that case the preview starts from the
        // palette entry that matches white, or from white itself when no palette is set.
        if (settings.getBandColour() != 0) {
            color = settings.getBandColour();
        } else if (colorResolver != null) {
            color = colorResolver.getVibrantColor(colorResolver.getDominantColor(Color.WHITE));
        } else {
            color = Color.WHITE;
        }

        updateColorPreview();

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeVoipCalls), findViewById(R.id.switchVoipCalls),
                settings.isVoipCalls());
        android.widget.TextView vaTv = (android.widget.TextView) findViewById(R.id.textViewVoipCallsAppList);
        if (vaTv != null) vaTv.setText(CallManager.getVoipApps());

        new android.text.format.DateFormat();
        // Follows the device's 12 or 24 hour setting and is passed to both time pickers.
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(this);

        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(settings.getStartDate()));
        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(settings.getEndDate()));
        // These calendars give the pickers their initial hour and minute, e.g. a stored start of
        // 22:30 opens the start picker at 22:30.
        startPeriod = settings.getStartCalendar();
        endPeriod = settings.getEndCalendar();

        findViewById(R.id.startTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // Choosing 07:15 here formats a new calendar into the start field and replaces
                // startPeriod, so reopening the picker starts at 07:15.
                mTimePicker = new TimePickerDialog(AppIncomingCallSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // A new GregorianCalendar holds the current date and time, so only hour,
                        // minute and second are overwritten; the date part is today's.
                        GregorianCalendar startTimeCalendar = new GregorianCalendar();
                        startTimeCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        startTimeCalendar.set(Calendar.MINUTE, selectedMinute);
                        startTimeCalendar.set(Calendar.SECOND, 0);
                        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(startTimeCalendar.getTime()));
                        startPeriod = startTimeCalendar;
                    }
                }, startPeriod.get(Calendar.HOUR_OF_DAY), startPeriod.get(Calendar.MINUTE), is24Format);
                mTimePicker.show();
            }
        });

        findViewById(R.id.endTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // Same flow as the start picker, but writes the end field and endPeriod.
                mTimePicker = new TimePickerDialog(AppIncomingCallSettingsActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        GregorianCalendar endTimeCalendar = new GregorianCalendar();
                        endTimeCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        endTimeCalendar.set(Calendar.MINUTE, selectedMinute);
                        endTimeCalendar.set(Calendar.SECOND, 0);
                        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(endTimeCalendar.getTime()));
                        endPeriod = endTimeCalendar;
                    }
                }, endPeriod.get(Calendar.HOUR_OF_DAY), endPeriod.get(Calendar.MINUTE), is24Format);
                mTimePicker.show();
            }
        });

        ((CompoundButton) findViewById(R.id.switchDisabled)).setChecked(settings.isDisabled());

        ((EditText) findViewById(R.id.editTextRepeatVibrationFor)).setText(String.valueOf(settings.getVibrateRepeat()));

        Spinner spinner = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        // The default index relative to the Spinner which will be shown if vibrate mode is not specified
        final int defaultSpinnerItem = 0;
        // The stored mode is used directly as a spinner position; a value at or beyond the item
        // count, e.g. 5 with four items, falls back to item 0.
        int index = settings.getVibrateMode();
        if(index < spinner.getAdapter().getCount()) {
            spinner.setSelection(index);
        } else {
            spinner.setSelection(defaultSpinnerItem);
        }
        // Every selection reruns updateVibrationForVisibility so the repeat row follows the chosen
        // pattern.
        AppUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateVibrationForVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Applies the row visibility for the restored pattern without waiting for a selection
        // event.
        updateVibrationForVisibility();

        ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).setChecked(settings.isIgnoreRingMode());
        ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).setChecked(settings.isIgnoreVibrateMode());
        ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).setChecked(settings.isIgnoreSilenceMode());
        ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).setChecked(settings.isIgnoreSleepingTime());
        ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).setChecked(settings.isIgnoreGlobalMode());
        ((CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers)).setChecked(settings.isIgnoreUnknownNumbers());
        // The delay field is null-checked here; in saveSettings a missing field makes the parse
        // block throw, which is caught and leaves the delay at 0.
        EditText etDelay = (EditText) findViewById(R.id.editTextInitialDelay);
        if (etDelay != null) etDelay.setText(String.valueOf(settings.getInitialDelay()));

        // Tapping the preview circle opens the colour picker seeded with the current colour.
        findViewById(R.id.colorLEDPreview).setOnClickListener(colorClickListener);

        // The warning row stays visible only when CompanionAppHelper reports the companion app as
        // installed.
        if(!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            findViewById(R.id.textViewMiFitWarning).setVisibility(View.GONE);
        }

        // When the id from EncodedTables matches this table entry, the nine PRO badge images are
        // hidden.
        if(new EncodedTables().getId(this) == EncodedTables.payloadTableA[100]) {
            findViewById(R.id.imageViewPROBand1).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand2).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand3).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand4).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand5).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand6).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand7).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand13).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
        }

        // Reapplies the dependent-row visibility and the colour preview after all controls hold
        // their restored values.
        finishSetup();
    }

    /**
     * Reads every control into the rule, saves preferences, sets RESULT_OK and finishes. Any
     * exception inside the block is caught, in which case no result is set and the activity stays
     * open.
     */
    public final void saveSettings() {
        try {

            boolean remindAlways = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();
            boolean disabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();
            boolean onlyCustomSilent = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean ignoreVibrate = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean ignoreRing = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();
            boolean ignoreNight = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();
            boolean ignoreGlobalMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).isChecked();
            boolean ignoreUnknownNumbers = ((CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers)).isChecked();

            // Fallback when the repeat field does not parse: an empty field throws
            // NumberFormatException and the value stays 10.
            int callRepeat = 10;
            try {
                callRepeat = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeatVibrationFor)).getText().toString());
            } catch (Exception ignored) {}

            // Fallback delay when the field is empty, not numeric or absent.
            int initialDelay = 0;
            try {
                initialDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextInitialDelay)).getText().toString());
            } catch (Exception ignored) {}

            boolean voipCalls = ((CompoundButton) findViewById(R.id.switchVoipCalls)).isChecked();

            UserPreferences pref = UserPreferences.getInstance(getApplicationContext());

            settings.setRemindAlways(remindAlways);
            // The remind interval and flash mode come from fixed values rather than controls; any
            // earlier values in the rule are overwritten on each save.
            settings.setRemindInterval(0, true);
            settings.setBandColour(color);
            settings.setDisabled(disabled);
            // The spinner position is stored as the vibrate mode, the same index onCreate uses to
            // restore the selection.
            settings.setVibrateMode(getVibrationPatternIndex());
            settings.setFlashMode(3);
            settings.setIgnoreRingMode(ignoreRing);
            settings.setIgnoreVibrateMode(ignoreVibrate);
            settings.setIgnoreSilenceMode(onlyCustomSilent);
            settings.setVibrateRepeat(callRepeat);
            settings.setIgnoreSleepingTime(ignoreNight);
            settings.setIgnoreGlobalMode(ignoreGlobalMode);
            settings.setIgnoreUnknownNumbers(ignoreUnknownNumbers);
            settings.setInitialDelay(initialDelay);
            settings.setVoipCalls(voipCalls);
            settings.setStartPeriod(startPeriod);
            settings.setEndPeriod(endPeriod);

            // Runs after every setter so the saved preferences carry the complete rule.
            pref.savePreferences(getApplicationContext());

            setResult(RESULT_OK);
            finish();

        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Convenience method
     * @return selected index of the vibration pattern spinner
     */
    public final int getVibrationPatternIndex(){
        // Returns AdapterView.INVALID_POSITION, which is -1, when nothing is selected.
        return ((Spinner) findViewById(R.id.spinnerVibrationPattern)).getSelectedItemPosition();
    }

    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorSelectedListener listener = new ColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    color = selectedColor;
                    updateColorPreview();
                }
            };
            // The picker starts at the current colour; the callback stores the choice and redraws
            // the preview and tinted backgrounds.
            ColorPickerDialog.showColorPicker(AppIncomingCallSettingsActivity.this, color, listener);
        }
    };

    /**
     * Draws the colour as a circle in the preview and tints views tagged "IconBack" with a darker
     * variant. The colour passes through HSV, and HSVToColor returns an opaque colour, so a
     * translucent stored colour is drawn opaque.
     */
    public final void updateColorPreview() {

        ImageView img = (ImageView) findViewById(R.id.colorLEDPreview);

        img.setBackgroundColor(Color.TRANSPARENT);

        // Starting values are replaced by colorToHSV on the next step.
        float[] colors = {0, 0, 1};

        Paint p = new Paint();
        Color.colorToHSV(color, colors);

        p.setColor(Color.HSVToColor(colors));
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);

        // A 50dp square bitmap; the circle centred at 25dp with a 25dp radius fills it edge to
        // edge.
        Bitmap bmp = Bitmap.createBitmap(AppUtils.dpToPx(this, 50.0f),AppUtils.dpToPx(this, 50.0f),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);//canvas will draw into your bmp (no copy here)
        c.drawCircle(AppUtils.dpToPx(this, 25.0f), AppUtils.dpToPx(this, 25.0f), AppUtils.dpToPx(this, 25.0f), p);

        img.setImageDrawable(new BitmapDrawable(getResources(), bmp));

        // Clamps bright or saturated colours for the tinted backgrounds: if either saturation or
        // value exceeds 0.85, both become 0.85. White is HSV (0, 0, 1), value 1 exceeds 0.85, so
        // it becomes (0, 0.85, 0.85), a strong red.
        if (colors[1] > 0.85f || colors[2] > 0.85f) {
            colors[1] = 0.85f;
            colors[2] = 0.85f;
        }
        int darker = Color.HSVToColor(colors);

        // The status bar and toolbar always get the fixed toolbarTab colour, not the picked one.
        int statusbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), statusbarColor);
        ((Toolbar)findViewById(R.id.toolbar)).setBackgroundColor(statusbarColor);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.scrollViewMain);
        // Only views inside the main scroll view whose tag contains "IconBack" receive the darker
        // colour.
        java.util.List<View> views = AppUtils.findViewsByTagContaining(viewGroup, "IconBack");
        for(View v : views)
            v.setBackgroundColor(darker);
    }

    /**
     * Last setup step: brings the rows that depend on other controls in line with their final state.
     */
    public final void finishSetup() {
        // Order does not matter here: each call reads its controls and updates separate views.
        updateRemindBetweenVisibility();
        updateVibrationForVisibility();
        updateColorPreview();
    }

    /**
     * Only pattern index 2 shows the repeat-for row; 0, 1 and 3 hide it, and any other index, such
     * as -1, leaves it unchanged.
     */
    public final void updateVibrationForVisibility(){
        switch (getVibrationPatternIndex()){
            case 0:
                findViewById(R.id.relativeVibrationFor).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.relativeVibrationFor).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.relativeVibrationFor).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.relativeVibrationFor).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back is handled here without calling super. With confirmation disabled, the settings are
        // saved directly; otherwise a dialog asks first.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                // Reset on every opening, so the dialog's first back event only clears the flag.
                alertPending = true;
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton){
                                // Saves the rule, then finish closes the activity.
                                saveSettings();
                                finish();
                            }})
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    // The null check guards the dialog reference before it is
                                    // dismissed.
                                    if(arg0!=null && !alertPending) {
                                        arg0.dismiss();
                                        finish();
                                    } else alertPending=false;
                                }
                                // Returning false lets the dialog's own key handling run as well.
                                return false;
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton){
                                // Leaves without saving, so the controls' changes are dropped.
                                finish();}}).show();
            }
            // Returning false for back; the activity closes only through the save or finish calls
            // above.
            return false;
        } else return super.onKeyDown(keyCode,  event);
    }

    /**
     * Builds a throwaway rule from the current colour, the selected pattern and the typed delay,
     * with fixed flash and vibration settings, and broadcasts it. Nothing is saved and the edited
     * rule is untouched.
     */
    public final void sendTestNotification() {

        int initialDelay = 0;
        try {
            // Same parsing as in saveSettings: an empty or missing field leaves the delay at 0.
            initialDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextInitialDelay)).getText().toString());
        } catch (Exception ignored) {}

        NotificationRule appTest = new IncomingCallAlert(getApplicationContext());
        // Appending the current time in milliseconds gives each test rule a different package
        // name.
        appTest.setPackageName("test" + new Date().getTime());
        appTest.setAppName("Test");
        appTest.setRemindInterval(0, true);
        appTest.setBandColour(color);
        appTest.setFlashMode(1);
        appTest.setFlashNumber(1);
        appTest.setFlashLength(2000, true);
        appTest.setFlashDelay(0, true);
        appTest.setRepeat(1);
        appTest.setVibrateMode(getVibrationPatternIndex());
        appTest.setVibrateLength(900, true);
        appTest.setVibrateDelay(0, true);
        appTest.setVibrateNumber(1);
        appTest.setInitialDelay(0);
        appTest.setVibrateRepeat(1);
        appTest.setInitialDelay(initialDelay);

        Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        // The rule goes into the intent as a Parcelable under the key "app".
        intent.putExtra("app", (Parcelable) appTest);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item saves and finishes through saveSettings, and the test item only
        // broadcasts; other items go to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                saveSettings();
                return true;

            case R.id.action_app_test:
                sendTestNotification();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The remind-between row is hidden while remind-always is checked, since that row only applies
     * when the switch is off.
     */
    public final void updateRemindBetweenVisibility() {
        final boolean isRemindAlways = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();
        findViewById(R.id.relativeRemindBetween).setVisibility(isRemindAlways ? View.GONE : View.VISIBLE);
    }
}
