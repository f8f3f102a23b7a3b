/*
 * Shows an editor for a single vibration timer: it loads a TimerReminder, copies its duration and
 * vibration settings into fields and widgets, and writes them back when the user saves. Subclasses
 * supply the layout and page fragments through initViews(), then get onSettingsLoaded() once every
 * widget is filled. Saving goes through saveTimerSettings() and testing through
 * sendTestTimerSettings(). Each vibration value lives in an int field that either an EditText or a
 * DialogHelper picker updates. sendTestTimer() and saveSettings() re-read those EditTexts before
 * building a timer. The back key, the up button and a confirmation dialog decide whether the
 * edited timer is saved.
 */
package app.config4;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;
import app.format.PageItem;
import app.format.SectionPagerAdapter;
import app.model2.TimerReminder;
import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import com.mc.miband1.helper.ByteTables;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables22.ByteTables2;
import app.text.StringTable;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.timepickermc.TimePicker;
import com.mc.miband1.ui.timepickermc.TimePickerDialog2;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import palette.BitmapColorPalette;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Widgets that a subclass layout lacks are checked for null throughout, so layouts may leave out
 * optional rows such as the color row, the pattern spinner or the number fields.
 */
public abstract class VibrationTimerActivity extends AppCompatActivity {
    public final String className = getClass().getSimpleName();
    /**
     * Must be assigned inside initViews(), because onCreate reads its length for the offscreen
     * page limit and passes it to the pager adapter right after that call.
     */
    public PageItem[] pageFragments;
    /**
     * Palette taken from the timer icon scaled to 32x32 pixels; null when scaling, the
     * BitmapDrawable cast or palette creation throws.
     */
    public BitmapColorPalette dominantColorSwatch;
    public TimerReminder timer;
    /**
     * ARGB color used only to tint this screen; it stays 0 unless the icon palette or the color
     * picker sets it.
     */
    public int colorValue;
    /**
     * Holds the save-confirmation dialog so onDestroy can dismiss it if it is still showing.
     */
    public AlertDialog activeDialog;
    /**
     * Armed by each back press on the activity and cleared by the first back key the dialog
     * receives; a later back key then leaves without saving.
     */
    public boolean showSavePrompt = true;
    public boolean forceEnable;
    public boolean shortcut;
    /**
     * Timer duration in seconds. It is read from the timer, edited through the time picker and
     * written back with setTime().
     */
    public int timerSeconds;
    /**
     * Working copies of the vibration settings; the pickers' callbacks write them directly, while
     * typed values are only picked up when a test or save re-parses the EditTexts.
     */
    public int vibrationNumber;
    public int vibrationLength;
    public int vibrationDelay;

    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker opens at the current colorValue and recolors the whole screen at once
            // when a new color is chosen.
            ColorSelectedListener listener = new ColorSelectedListener() {
                @Override
                public void onColorSelected(int newColor) {
                    colorValue = newColor;
                    applyColorToUi();
                }
            };
            ColorPickerDialog.showColorPicker(VibrationTimerActivity.this, colorValue, listener);
        }
    };

    public View.OnClickListener testClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendTestTimer();
        }
    };

    /**
     * Must set the content view and pageFragments, since every later step in onCreate looks up
     * views and reads that array.
     */
    public abstract void initViews();

    /**
     * Called last in onCreate, after timer, the vibration fields and all widgets hold their loaded
     * values.
     */
    public abstract void onSettingsLoaded();

    /**
     * Receives the timer after saveSettings has copied every value into it, and before preferences
     * are persisted and the activity finishes.
     */
    public abstract void saveTimerSettings(TimerReminder timer);

    /**
     * Receives a throwaway test timer before it is broadcast; the edited timer is left untouched.
     */
    public abstract void sendTestTimerSettings(TimerReminder timer);

    /**
     * Shortens an "HH:mm:ss" string: "00:05:30" loses "00:" and then one zero to become "5:30",
     * while "01:02:03" only loses the first zero to become "1:02:03".
     */
    public static String stripLeadingZeros(String time) {
        if (time.startsWith("00:")) {
            time = time.substring(3);
        }
        if (time.startsWith("0")) {
            time = time.substring(1);
        }
        return time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, so the EditTexts do not pop it up at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ActivityHelper.applyStoredLocale(this);
        // Must run before any findViewById call below, since it supplies the layout.
        initViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.timer_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs on a background thread so the action send does not hold up view setup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAction(VibrationTimerActivity.this.getApplicationContext(), "0e5c18cd-4802-44e1-a493-a52fe814f6e6");
            }
        }).start();

        CustomViewPager viewPager = (CustomViewPager) findViewById(com.karumi.dexter.R.id.container);
        // Keeps every page alive, so widgets on tabs that are not showing can still be found and
        // read by findViewById.
        viewPager.setOffscreenPageLimit(pageFragments.length);
        SectionPagerAdapter sectionsPagerAdapter = new SectionPagerAdapter(pageFragments, false);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The intent extra is a key into transient objects held by UserPreferences; if nothing is
        // stored under it, a new timer is created and registered with setTimer.
        timer = (TimerReminder) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("timer"));
        if (timer == null) {
            timer = new TimerReminder();
            UserPreferences.getInstance(getApplicationContext()).setTimer(timer);
        }
        forceEnable = getIntent().getBooleanExtra("forceEnable", false);
        shortcut = getIntent().getBooleanExtra("shortcut", false);

        try {
            // Any failure in this block leaves the swatch null, and colorValue then keeps its
            // current value, initially 0.
            Bitmap bitmap = ((BitmapDrawable) AppUtils.scaleDrawable(this, timer.getIcon(getApplicationContext()), 32, 32)).getBitmap();
            dominantColorSwatch = BitmapColorPalette.fromBitmap(bitmap);
        } catch (Exception ex) {
            dominantColorSwatch = null;
        }
        if (dominantColorSwatch != null) {
            // Uses the vibrant color, falling back to the dominant color and then to opaque white
            // when the palette has neither.
            colorValue = dominantColorSwatch.getVibrantColor(dominantColorSwatch.getDominantColor(0xffffffff));
        }
        applyColorToUi();

        vibrationNumber = timer.getVibrateNumber();
        EditText textViewVibration = (EditText) findViewById(R.id.editTextVibrationNumber);
        // Layouts with a number field show the value as text; otherwise a picker row is bound
        // whose getter and callback read and write vibrationNumber.
        if (textViewVibration!=null){
            textViewVibration.setText(String.valueOf(vibrationNumber));
        }else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDuration),
                    this,
                    getString(R.string.times),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return vibrationNumber;
                        }
                    },
                    new IndexCallback() {
                        @Override
                        public void accept(int value){
                            vibrationNumber = value;
                        }
                    },
                    findViewById(R.id.textViewVibrationDurationCountValue),
                    getString(R.string.times));
        }

        // Same text-or-picker choice as for the vibration count, in milliseconds.
        vibrationLength = timer.getVibrateLength();
        EditText textViewVibrationLength = (EditText) findViewById(R.id.editTextVibrationLength);
        if (textViewVibrationLength!=null){
            textViewVibrationLength.setText(String.valueOf(vibrationLength));
        }else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationLength),
                    this,
                    getString(R.string.msec),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return vibrationLength;
                        }
                    },
                    new IndexCallback() {
                        @Override
                        public void accept(int value){
                            vibrationLength = value;
                        }
                    },
                    findViewById(R.id.textViewVibrationLengthValue),
                    getString(R.string.msec));
        }

        // Same choice again for the delay between vibrations, in milliseconds.
        vibrationDelay = timer.getVibrateDelay();
        EditText textViewVibrationDelay = (EditText) findViewById(R.id.editTextVibrationDelay);
        if (textViewVibrationDelay!=null){
            textViewVibrationDelay.setText(String.valueOf(vibrationDelay));
        }else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDelay),
                    this,
                    getString(R.string.msec),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return vibrationDelay;
                        }
                    },
                    new IndexCallback() {
                        @Override
                        public void accept(int value){
                            vibrationDelay = value;
                        }
                    },
                    findViewById(R.id.textViewVibrationDelayValue),
                    getString(R.string.msec));
        }

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (spinner!=null) {
            // The spinner position is used directly as the pattern index; 0 means the default
            // options, and anything else means a custom pattern.
            spinner.setSelection(timer.getVibratePatternMode());
            ActivityHelper.postSpinnerListener(spinner, new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                    // When the ByteTables state equals that table entry, any position above 0 is
                    // refused: a pro_only toast is shown and the spinner goes back to 0.
                    if (position > 0 && new ByteTables().getState(getApplicationContext()) == ByteTables.largeTable[90]) {
                        Toast.makeText(VibrationTimerActivity.this, getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                        spinner.setSelection(0);
                    }

                    // Runs after a possible reset, so the visible option block always matches the
                    // final selection.
                    updateVibrationOptions();
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                }
            });
            // Syncs the option blocks with the loaded pattern before any selection event arrives.
            updateVibrationOptions();
        }

        TextView textViewCustomPatternHint = (TextView) findViewById(R.id.textViewCustomPatternHint);
        if (textViewCustomPatternHint!=null){
            // Shows the hint with slashes and semicolons turned into commas, the separator the
            // custom-pattern field uses.
            textViewCustomPatternHint.setText(getString(R.string.wakeup_vibration_pattern_hint).replace("/", ",").replace(";",","));
        }

        TextView textViewCustomPatternBeforeHint = (TextView) findViewById(R.id.textViewCustomPatternBeforeHint);
        if (textViewCustomPatternBeforeHint!=null){
            textViewCustomPatternBeforeHint.setText(getString(R.string.wakeup_vibration_pattern_hint).replace("/", ",").replace(";",","));
        }

        final EditText customPatternText = (EditText) findViewById(R.id.editTextCustomPattern);
        customPatternText.setText(String.valueOf(timer.getVibratePatternCustomNormalized()));
        // The default pattern acts as a placeholder: it is cleared when the field gets focus
        // unchanged and put back when focus leaves an empty field. A saved pattern is therefore
        // never empty once the field has lost focus.
        customPatternText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (customPatternText.getText().toString().equals("200,500,200,1000,200,1000")) {
                        customPatternText.setText("");
                    }
                } else {
                    if (customPatternText.getText().toString().isEmpty()) {
                        customPatternText.setText("200,500,200,1000,200,1000");
                    }
                }
            }
        });

        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(this);
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        timerSeconds = timer.getTime3();
        EditText editTextTimerTime = (EditText) findViewById(R.id.editTextTimerTime);
        // Fills the field from timerSeconds; the click listener below only opens the picker, so
        // edits always come from the dialog.
        updateTimerText();
        editTextTimerTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // Splits the total into picker values; for 3725 seconds hourValue is 1,
                // hourSeconds 3600, minuteValue (3725-3600)/60 = 2 and secondsValue 3725-3600-120
                // = 5.
                int hourValue = timerSeconds / 3600;
                int hourSeconds = hourValue * 3600;
                int minuteValue = (timerSeconds - hourSeconds) / 60;
                int secondsValue = timerSeconds - hourSeconds - minuteValue * 60;
                TimePickerDialog2 dialog = new TimePickerDialog2(VibrationTimerActivity.this, new TimePickerDialog2.TimePickerDialogListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int minutes, int seconds) {
                        // Rebuilds the total from the picked parts, for example 1 h 2 min 5 s
                        // gives 3600 + 120 + 5 = 3725.
                        timerSeconds = hours * 60 * 60 + minutes * 60 + seconds;
                        updateTimerText();
                    }
                }, hourValue, minuteValue, secondsValue, true);
                dialog.show();
            }
        });

        // The test row is looked up without a null check, so every layout must contain
        // relativeTest.
        findViewById(R.id.relativeTest).setOnClickListener(testClickListener);
        if (findViewById(R.id.relativeColor)!=null) {
            findViewById(R.id.relativeColor).setOnClickListener(colorClickListener);
        }

        // With UI effects disabled, tabs can only be changed by tapping them, not by swiping.
        if (UserPreferences.getInstance(getApplicationContext()).isDisableUIEffects()) {
            viewPager.setPagingEnabled(false);
        }

        ByteTables2 byteTables = new ByteTables2();
        // When the resolved ByteTables2 state equals that table entry, every view under
        // reminderActivity whose tag matches the string from StringTable.decodeBlockF2() is
        // hidden.
        if (byteTables.resolve(this) == ByteTables2.tableB[63]) {
            final List<View> items = AppUtils.findViewsByTag((ViewGroup) findViewById(R.id.reminderActivity), StringTable.decodeBlockF2());
            for (View item : items) {
                item.setVisibility(View.GONE);
            }
        }

        onSettingsLoaded();
    }

    public void updateTimerText() {
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        EditText editTextTimerTime = (EditText) findViewById(R.id.editTextTimerTime);
        // The seconds are formatted as milliseconds in GMT, so the result shows plain elapsed time
        // with no local offset; 3725 becomes "01:02:05" and then "1:02:05".
        editTextTimerTime.setText(stripLeadingZeros(df.format(timerSeconds * 1000)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow always saves without asking, unlike the back key, which may show the
        // confirmation dialog.
        if (id == android.R.id.home) {
            saveSettings();
            return true;
        }

        if (id == R.id.action_app_test) {
            sendTestTimer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void sendTestTimer() {
        try {
            // When a layout has a picker instead of this EditText, findViewById returns null and
            // the call throws. The empty catch then keeps the value the picker stored, and the
            // same holds for unparsable text.
            vibrationNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception ex) {
        }

        try {
            vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception ex) {
        }

        try {
            vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception ex) {
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // A separate timer is built so testing never changes the edited timer. Its id gets the
        // current time in milliseconds so that each test is distinct.
        TimerReminder timerTest = new TimerReminder();
        timerTest.setId("test" + new Date().getTime());
        timerTest.setAppName("Test");
        // The test uses timer value 0 and passes the custom-values preference, while the duration
        // itself is set through setTime(timerSeconds).
        timerTest.setRemindInterval(0, userPreferences.isCustomValuesEnabled());
        timerTest.setVibrateNumber(vibrationNumber);
        timerTest.setVibrateLength(vibrationLength, userPreferences.isCustomValuesEnabled());
        timerTest.setVibrateDelay(vibrationDelay, userPreferences.isCustomValuesEnabled());
        timerTest.setVibratePatternMode(getVibrationPatternIndex());
        try {
            timerTest.setVibratePatternCustom(((EditText) findViewById(R.id.editTextCustomPattern)).getText().toString());
        } catch (Exception ex) {
        }
        timerTest.setTime(timerSeconds);
        sendTestTimerSettings(timerTest);

        // The subclass hook runs first, then the test timer is broadcast as a Parcelable under the
        // "app" extra.
        Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        intent.putExtra("app", (Parcelable) timerTest);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here stops the confirmation dialog from outliving its activity.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    public final void saveSettings() {
        try {
            // Used only when the time field cannot be parsed as a whole number, so the timer value
            // then falls back to 30.
            int timerTime = 30;
            try {
                timerTime = Integer.parseInt(((EditText) findViewById(R.id.editTextTimerTime)).getText().toString());
            } catch (Exception ex) {
            }

            try {
                vibrationNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
            } catch (Exception ex) {
            }

            try {
                vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
            } catch (Exception ex) {
            }

            try {
                vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
            } catch (Exception ex) {
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            // Besides the user's values, saving always enables the timer, turns off repeat, flash,
            // text and icon display, and names it with the timer string.
            timer.setRemindInterval(timerTime, true);
            timer.setDisabled(false);
            timer.setVibrateNumber(vibrationNumber);
            timer.setVibrateLength(vibrationLength, userPreferences.isCustomValuesEnabled());
            timer.setVibrateDelay(vibrationDelay, userPreferences.isCustomValuesEnabled());
            timer.setVibratePatternMode(getVibrationPatternIndex());
            try {
                timer.setVibratePatternCustom(((EditText) findViewById(R.id.editTextCustomPattern)).getText().toString());
            } catch (Exception ex) {
            }
            timer.setRepeatUntilRead(false);
            timer.setRepeat(0);
            timer.setFlashMode(TimerReminder.MODE_NEVER);
            timer.setFlashNumber(0);
            timer.setDisplayTextEnabled(false);
            timer.setIconCustomEnabled(false);
            timer.setAppName(getString(R.string.timer));
            timer.setTime(timerSeconds);

            // The subclass saves first, then all preferences are persisted, so the subclass's
            // changes are included in the same write.
            saveTimerSettings(timer);

            userPreferences.savePreferences(getApplicationContext());
            Intent intent = new Intent();
            intent.putExtra("shortcut", shortcut);
            // The result code depends only on the forceEnable extra: 10032 when it was set and
            // 10031 otherwise. The shortcut extra is echoed back in both cases.
            if (forceEnable) {
                setResult(10032, intent);
            } else {
                setResult(10031, intent);
            }
            finish();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Layouts without the spinner always report pattern 0, so they use the default count, length
     * and delay options.
     */
    public final int getVibrationPatternIndex() {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (spinner != null) {
            return spinner.getSelectedItemPosition();
        } else {
            return 0;
        }
    }

    /**
     * The preview circle uses the chosen color, while the status bar, toolbar and tab strip use
     * the fixed toolbarTab color. The tab parent and IconBack views get a toned-down version of
     * the chosen color.
     */
    public void applyColorToUi() {
        float[] colorHsv = new float[]{0.0f, 0.0f, 1.0f};
        Color.colorToHSV(colorValue, colorHsv);

        ImageView colorLEDPreview = (ImageView) findViewById(R.id.colorLEDPreview);
        if (colorLEDPreview != null) {
            // Clears any background so only the drawn circle shows; the circle is 50 dp across
            // with its center and radius at 25 dp.
            colorLEDPreview.setBackgroundColor(0);
            Paint paint = new Paint();
            paint.setColor(Color.HSVToColor(colorHsv));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(this, 50.0f), AppUtils.dpToPx(this, 50.0f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(AppUtils.dpToPx(this, 25.0f), AppUtils.dpToPx(this, 25.0f), AppUtils.dpToPx(this, 25.0f), paint);

            colorLEDPreview.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }

        // Keep the background color from getting too bright
        if (colorHsv[1] > 0.85f || colorHsv[2] > 0.85f) {
            colorHsv[1] = 0.85f;
            colorHsv[2] = 0.85f;
        }
        // The clamp sets both saturation and value, so saturation 0.9 with value 0.5 becomes 0.85
        // and 0.85. Colors with both at or below 0.85 pass through unchanged.
        int dimmedColor = Color.HSVToColor(colorHsv);
        int colorTab = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorTab);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(colorTab);
            // The tab strip itself keeps the toolbar color, while the layout around it takes the
            // adjusted color.
            View layoutTabs = (View) tabLayout.getParent();
            layoutTabs.setBackgroundColor(dimmedColor);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(colorTab);

        // Two passes find IconBack views: one by resource name and one by a tag containing that
        // text. Either way of marking a view in a layout gets recolored.
        List<View> iconBackItems = AppUtils.findViewsByResourceName(this, (ViewGroup) findViewById(R.id.reminderActivity), "IconBack");
        for (View item : iconBackItems) {
            item.setBackgroundColor(dimmedColor);
        }

        iconBackItems = AppUtils.findViewsByTagContaining((ViewGroup) findViewById(R.id.reminderActivity), "IconBack");
        for (View item : iconBackItems) {
            item.setBackgroundColor(dimmedColor);
        }
    }

    public final void updateVibrationOptions() {
        // Pattern 0 shows the count, length and delay block and hides the custom pattern. Any
        // other index swaps them and fills an empty pattern with the default.
        if (getVibrationPatternIndex() == 0) {
            if (findViewById(R.id.containerVibrateOptionsDefault) != null) {
                findViewById(R.id.containerVibrateOptionsDefault).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.relativeCustomPattern) != null) {
                findViewById(R.id.relativeCustomPattern).setVisibility(View.GONE);
            }
        } else {
            if (findViewById(R.id.containerVibrateOptionsDefault) != null) {
                findViewById(R.id.containerVibrateOptionsDefault).setVisibility(View.GONE);
            }
            if (findViewById(R.id.relativeCustomPattern) != null) {
                findViewById(R.id.relativeCustomPattern).setVisibility(View.VISIBLE);
            }

            EditText customPatternToEdit = (EditText)findViewById(R.id.editTextCustomPattern);
            if (customPatternToEdit != null) {
                if (customPatternToEdit.getText().toString().isEmpty()) {
                    customPatternToEdit.setText("200,500,200,1000,200,1000");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With confirmation disabled, back saves right away, just like the up arrow.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
            } else {
                showSavePrompt = true;
                // Yes saves and No finishes with result 0, echoing the shortcut extra, without
                // saving.
                activeDialog = new AlertDialog.Builder(VibrationTimerActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveSettings();
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    // The first back press only arms the prompt, the next one leaves without saving
                                    if (dialog != null && !showSavePrompt) {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.putExtra("shortcut", shortcut);
                                        VibrationTimerActivity.this.setResult(0, intent);
                                        VibrationTimerActivity.this.finish();
                                    } else {
                                        showSavePrompt = false;
                                    }
                                }
                                // Returning false lets the dialog still handle the key in its
                                // usual way after the flag logic above.
                                return false;
                            }
                        }).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("shortcut", shortcut);
                                VibrationTimerActivity.this.setResult(0, intent);
                                VibrationTimerActivity.this.finish();
                            }
                        }).show();
            }

            // Back is reported as unhandled without calling super.onKeyDown, so the activity does
            // not close here. It only closes through saveSettings or the dialog's own exits.
            return false;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

}
