/*
 * Edits one notification or call rule on a settings screen, often tabbed, and writes it back to
 * the shared user preferences. onCreate gets the rule from a transient-object key passed in the
 * app extra. It then derives the toolbar icon, label and LED color and binds every control either
 * to the rule or to a field that mirrors it. Subclasses supply the layout and any extra settings
 * through the four abstract hooks. saveSettings reads every control back into the rule, registers
 * the rule when it is new, saves preferences, sets a result and finishes, while
 * sendTestNotification builds a throwaway rule from the same controls and broadcasts it. Back
 * presses go through a save-confirmation dialog unless preferences turn it off, and the tip
 * buttons open copies of the rule as new screens for a contact-specific or weekend variant.
 */
package app.display;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.auto.CallManager;
import app.format.PageItem;
import app.format.SectionPagerAdapter;
import helper.ViewUtils;
import app.model2.CallAlertBase;
import app.model2.ContactCall;
import app.model2.FlagSource;
import app.model2.MissedCallNotification;
import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import app.nav.NavItem;
import app.tables13.ByteTables3;
import app.app.tables27.ColorPickerDialog;
import app.app.tables27.ColorSelectedListener;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.text.StringTable;
import app.text2.AnalyticsEvents;
import app.util.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.appsettings.AppSettingsActivity;
import com.mc.miband1.ui.appsettings.AppSettingsPaceActivity;
import com.mc.miband1.ui.appsettings.AppSettingsV2Activity;
import com.mc.miband1.ui.appsettings.AppSettingsV5_8Activity;
import com.mc.miband1.ui.appsettings.ZenModeHelpActivity;
import com.mc.miband1.ui.tasker.ConfigValidator;
import com.mc.mibandlite1.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import palette.BitmapColorPalette;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Concrete subclasses must set the content view and pages in initLayout, which runs before any
 * view lookup. All other setup, saving and navigation lives here and works on whatever views the
 * subclass layout provides; many rows are skipped when their ids are absent, but some lookups
 * assume the view exists.
 */
public abstract class AppSettingsBaseActivity extends AppCompatActivity {

    public final String className = this.getClass().getSimpleName();

    public final long createdAt = System.currentTimeMillis();

    /**
     * Set true each time the save dialog opens; the dialog's key listener uses it to let the first
     * BACK event pass and act only on a later one.
     */
    public boolean keyPressPending = true;
    /**
     * Read from the isNew extra; when true, saveSettings adds the rule to the matching preferences
     * collection, otherwise it only applies the setters and saves.
     */
    public boolean isNew;
    /**
     * The rule being edited, fetched from the UserPreferences transient store by the key in the
     * app extra. onCreate finishes the screen when it is null, so every method that runs after
     * setup may assume it is set.
     */
    public NotificationRule app;
    /**
     * LED color as an ARGB int, seeded from the icon palette in onCreate, replaced by the color
     * picker and drawn by updateLedPreview. No base setter writes it into the rule; subclasses can
     * read it in applyAppSettings.
     */
    public int ledColor;
    /**
     * Palette built from the scaled toolbar icon; it stays null when no icon bitmap could be made,
     * and ledColor then keeps its current value.
     */
    public BitmapColorPalette appPalette;
    /**
     * Base for the title. It is filled for the two bundled entries and from PackageManager for
     * installed apps, but it stays empty for call rules, which set the title from the rule's app
     * name directly.
     */
    public String appLabel = "";
    /**
     * Working copy of the rule name, edited through the text dialog and written back by
     * saveSettings. It stays null for call rules, whose name row is hidden, and saveSettings then
     * passes null to setRuleName.
     */
    public String ruleName;
    /**
     * Main filter text, edited only when the appAlexaCustom extra reveals its container;
     * saveSettings writes it back only in that case.
     */
    public String alexaFilter;
    /**
     * This and the following integer fields mirror picker-backed settings. Each is seeded from the
     * rule in onCreate, read and replaced by its picker's IntGetter and IndexCallback, and copied
     * into the rule by saveSettings. Where the layout has an EditText instead of a picker,
     * saveSettings and sendTestNotification parse the text into the field first.
     */
    public int remindCount;
    public int vibrationNumber;
    public int vibrationLength;
    public int vibrationDelay;
    /**
     * Tab pages handed to SectionPagerAdapter; initLayout must set this when the layout has the
     * pager container, since onCreate reads its length for the offscreen limit.
     */
    public PageItem[] pages;
    /**
     * Save-confirmation dialog created in onKeyDown, kept so that onDestroy can dismiss it if it
     * is still showing.
     */
    public AlertDialog unsavedDialog;
    /**
     * Stored zen mode value: 1 to 4 when chosen from the list, 0 for any other index. saveSettings
     * stores it unchanged.
     */
    public int zenMode;
    public int smartChangeWords;
    public int ignoreRepeatSeconds;
    public int ignoreSameSeconds;
    public int initialDelay;
    /**
     * Must set the content view and pages; onCreate calls it before any findViewById.
     */
    public abstract void initLayout();
    /**
     * Runs after all base bindings and before the launch extras are acted on, so subclasses can
     * adjust rows the base code has already shown or hidden.
     */
    public abstract void onSettingsLoaded();
    /**
     * Called by saveSettings after every base setter and before the rule is registered and saved,
     * so values set here are persisted and can override base values.
     */
    public abstract void applyAppSettings(NotificationRule app);
    /**
     * Called by sendTestNotification on the throwaway test rule just before it is broadcast.
     */
    public abstract void applyTestSettings(NotificationRule app);

    /**
     * When true, updateLedPreview returns at once and leaves the preview, bars and IconBack views
     * as they are.
     */
    public boolean colorUpdateLocked;

    /**
     * Picks which settings screen opens for a rule by checking the flags in a fixed order:
     * isSelected wins over isVisible, which wins over isEnabled3, and the V5_8 screen is the
     * fallback when none is set. Callers add their own extras.
     */
    public static Intent createAppSettingsIntent(Context context, FlagSource flags) {

        Intent intent;
        if (flags.isSelected()) {
            intent = new Intent(context, AppSettingsPaceActivity.class);
        } else if (flags.isVisible()) {
            intent = new Intent(context, AppSettingsV2Activity.class);
        } else if (flags.isEnabled3()) {
            intent = new Intent(context, AppSettingsActivity.class);
        } else {
            intent = new Intent(context, AppSettingsV5_8Activity.class);
        }

        return intent;
    }

    /**
     * Opens the color picker at the current LED color. The chosen color replaces ledColor and
     * redraws the preview, but the rule itself is not touched.
     */
    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorSelectedListener colorSelected = new ColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    ledColor = color;
                    updateLedPreview();
                }
            };
            ColorPickerDialog.showColorPicker(AppSettingsBaseActivity.this, ledColor, colorSelected);
        }
    };

    public View.OnClickListener testClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendTestNotification();
        }
    };

    /**
     * Saves the current screen first, then opens a fresh screen for a copy of the rule made by
     * copyAsH. The copy is flagged new so that its saveSettings registers it, and flagged
     * addCustomContact so that the new screen scrolls down and opens the contact picker once laid
     * out.
     */
    public void addCustomContact() {
        saveSettings();
        SimpleNotification copyApp = app.copyAsH();

        Intent intent = createAppSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
        intent.putExtra("isNew", true);
        // Only a key travels in the intent; the copy is stored in UserPreferences and the new
        // screen's onCreate resolves it the same way this one resolved app.
        intent.putExtra("app", UserPreferences.getInstance(getApplicationContext()).putTransientObject(copyApp));
        intent.putExtra("addCustomContact", true);
        startActivityForResult(intent, 10001);
    }

    /**
     * Splits the rule into a weekday rule and a weekend rule opened as a new screen.
     */
    public View.OnClickListener addWeekendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // saveSettings runs first so the on-screen edits reach the rule. The day flags set
            // next overwrite whatever the day switches held, which makes this rule active Monday
            // to Friday only.
            saveSettings();
            app.setFilterMondayIgnore(false);
            app.setFilterTuesdayIgnore(false);
            app.setFilterWednesdayIgnore(false);
            app.setFilterThursdayIgnore(false);
            app.setFilterFridayIgnore(false);
            app.setFilterSaturdayIgnore(true);
            app.setFilterSundayIgnore(true);
            // Persists the weekday-only flags before the copy is opened.
            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());

            // The copy gets the opposite flags, active only on Saturday and Sunday; updateTitle
            // and updateTipsVisibility recognise exactly this pattern as the weekend variant.
            NotificationRule copyApp = app.copyAsH();
            copyApp.setFilterMondayIgnore(true);
            copyApp.setFilterTuesdayIgnore(true);
            copyApp.setFilterWednesdayIgnore(true);
            copyApp.setFilterThursdayIgnore(true);
            copyApp.setFilterFridayIgnore(true);
            copyApp.setFilterSaturdayIgnore(false);
            copyApp.setFilterSundayIgnore(false);

            Intent intent = createAppSettingsIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
            intent.putExtra("isNew", true);
            intent.putExtra("app", UserPreferences.getInstance(getApplicationContext()).putTransientObject(copyApp));

            // Makes the new screen refresh its title after layout, so the weekend title shows at
            // once.
            intent.putExtra("customizeWeekend", true);
            startActivityForResult(intent, 10001);
        }
    };

    /**
     * Launches the system contact picker; the result returns to onActivityResult under the same
     * request code, 10018.
     */
    public View.OnClickListener pickContactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 10018);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from pickContactClickListener is handled here; other request
        // codes, including 10001 from the copy screens, go straight to the superclass.
        if (requestCode == 10018 && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();

            String contactId = contactUri.getLastPathSegment();
            String name = "";
            // Queries the picked contact's row and reads its DISPLAY_NAME column;
            // getColumnIndexOrThrow throws when the column is missing.
            Cursor cursorID = getContentResolver().query(contactUri,
                    null, null, null, null);

            // A null or empty cursor leaves the screen unchanged.
            if (cursorID != null && cursorID.moveToFirst()) {

                try {
                    int contactIdColumnIndex = cursorID.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                    name = cursorID.getString(contactIdColumnIndex);
                } finally {
                    cursorID.close();
                }

                ((EditText) findViewById(R.id.editTextContactName)).setText(String.valueOf(name));
                ((CompoundButton) findViewById(R.id.switchContactName)).setChecked(true);

                // The switch was just turned on, so updateContactNameState enables the name field,
                // and updateTitle adds the name to the title for custom rules.
                updateContactNameState();

                updateTitle();
            } else if (cursorID != null) {
                cursorID.close();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps the soft keyboard hidden when the screen opens, even though many rows hold
        // EditTexts.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ViewUtils.applyStoredLocale(this);

        // Must run before the toolbar and every other view lookup below, because it provides the
        // content view.
        initLayout();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sends a fixed action on a background thread so the call does not hold up onCreate;
        // nothing waits for it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendAction(getApplicationContext(), "0e5c18cd-4802-44e1-a493-a52fe814f6e6");
            }
        });
        thread.start();

        // The pager exists only in tabbed layouts. Keeping every page as an offscreen page keeps
        // their views alive while tabs change, so saveSettings can still read controls on tabs not
        // currently shown.
        CustomViewPager viewPager = (CustomViewPager) findViewById(com.karumi.dexter.R.id.container);
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(pages.length);

            SectionPagerAdapter sectionsPagerAdapter = new SectionPagerAdapter(pages, false);

            viewPager.setAdapter(sectionsPagerAdapter);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        }

        // When the screen is opened with the navigation parcel under this fixed key, the rule is
        // chosen here: the one stored under StringTable.selectedAppKey, else the first key of the
        // app map. It is registered as a transient object under the app extra so that the lookup
        // below finds it. An empty map leaves the app extra as it was.
        if (getIntent() != null && getIntent().getParcelableExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc") != null) {

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            NotificationRule selectedRule = userPreferences.getMAppsToNotify().get(StringTable.selectedAppKey.get());
            if (selectedRule == null && userPreferences.getMAppsToNotify().keySet().size() > 0) {
                selectedRule = userPreferences.getMAppsToNotify().get(userPreferences.getMAppsToNotify().keySet().toArray()[0]);
            }

            if (selectedRule != null) {
                getIntent().putExtra("app", userPreferences.putTransientObject(selectedRule));
            }
        }

        // A missing key or object gives null, which the next check handles.
        app = (NotificationRule) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("app"));

        if (app == null) {
            // Without a rule nothing below can work, so the screen warns and finishes. The return
            // is needed because finish does not stop onCreate.
            Toast.makeText(AppSettingsBaseActivity.this, "Unable get application. Please retry.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Tapping the toolbar opens the rule-name dialog, but only when its row is present and
        // visible; call rules hide that row, so the tap does nothing for them.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.relativeRuleName) != null && findViewById(R.id.relativeRuleName).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.relativeRuleName).callOnClick();
                }
            }
        });

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        isNew = getIntent().getBooleanExtra("isNew", false);

        // Call rules and app rules are logged under different screen names.
        if (app instanceof CallAlertBase) {
            AnalyticsEvents.logScreen(this, AnalyticsEvents.screenNameCalls());
        } else {
            AnalyticsEvents.logScreen(this, AnalyticsEvents.screenNameApps());
        }

        String appName = app.getPackageName();

        PackageManager pm = getPackageManager();
        ApplicationInfo applicationInfo;

        // The VoIP calls row is hidden by default and shown again only in the two call branches
        // below.
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVoipCalls), View.GONE);

        // Chooses the toolbar icon, title and palette by rule type. Call rules draw their own
        // icon, two fixed package names use bundled icons and labels, and any other package is
        // looked up in PackageManager. Every icon is scaled to 32 by 32 before use.
        if (app instanceof MissedCallNotification) {
            Drawable drawable = AppUtils.scaleDrawable(this, ((MissedCallNotification) app).createIcon(this), 32, 32);

            getSupportActionBar().setIcon(drawable);
            appPalette = BitmapColorPalette.from(((BitmapDrawable) drawable).getBitmap()).generate();
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVoipCalls), View.VISIBLE);
            getSupportActionBar().setTitle(app.getAppName());
        } else if (app instanceof ContactCall) {
            Drawable drawable = AppUtils.scaleDrawable(this, ((ContactCall) app).createIcon(this), 32, 32);
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    getSupportActionBar().setIcon(drawable);
                    appPalette = BitmapColorPalette.from(bitmap).generate();
                }
            }
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVoipCalls), View.VISIBLE);
            getSupportActionBar().setTitle(app.getAppName());
        } else if (app.getPackageName().equals(StringTable.shapeName)) {
            Drawable drawable = AppUtils.scaleDrawable(this, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_sms_native), 32, 32);
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    getSupportActionBar().setIcon(drawable);
                    appPalette = BitmapColorPalette.from(bitmap).generate();
                }
            }
            appLabel = getString(R.string.app_sms_native);
            getSupportActionBar().setTitle(appLabel);
        } else if (app.getPackageName().equals(StringTable.genericAppPackage)) {
            Drawable drawable = AppUtils.scaleDrawable(this, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_app_generic), 32, 32);
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    getSupportActionBar().setIcon(drawable);
                    appPalette = BitmapColorPalette.from(bitmap).generate();
                }
            }
            appLabel = getString(R.string.app_generic);
            getSupportActionBar().setTitle(appLabel);
        } else {
            // An uninstalled package or a non-bitmap icon throws here, and the exception is
            // ignored. The screen then has no icon, a null palette and an empty appLabel.
            try {
                applicationInfo = pm.getApplicationInfo(appName, PackageManager.GET_META_DATA);

                Drawable drawable = AppUtils.scaleDrawable(this, pm.getApplicationIcon(applicationInfo), 32, 32);
                getSupportActionBar().setIcon(drawable);
                appPalette = BitmapColorPalette.from(((BitmapDrawable) drawable).getBitmap()).generate();
                appLabel = pm.getApplicationLabel(applicationInfo).toString();
            } catch (Exception ex) {
            }

        }

        // Seeds the LED color from the swatch that getSwatch(-1) returns. Without a palette,
        // ledColor keeps its value, and updateLedPreview paints the preview and header in either
        // case.
        if (appPalette != null) {
            ledColor = appPalette.getVibrantColor(appPalette.getDominantColor(-1));
        }
        updateLedPreview();

        // The VoIP switch is bound even when its row is hidden. The list of VoIP apps from
        // CallManager is shown only when that text view exists.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeVoipCalls), findViewById(R.id.switchVoipCalls), app.isVoipCalls());
        TextView textViewVoipCallsAppList = (TextView) findViewById(R.id.textViewVoipCallsAppList);
        if (textViewVoipCallsAppList != null) {
            textViewVoipCallsAppList.setText(CallManager.getVoipApps());
        }

        remindCount = app.getRemindInterval();

        // A layout with a plain EditText shows the number as text, and saveSettings parses it
        // back. Otherwise a picker row edits remindCount directly.
        EditText editTextRemind = (EditText) findViewById(R.id.editTextRemind);
        if (editTextRemind != null) {
            editTextRemind.setText(String.valueOf(app.getRemindInterval()));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeRemindEvery),
                    AppSettingsBaseActivity.this, getString(R.string.app_remind_sec),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return remindCount;
                        }
                    }, new IndexCallback() {
                        @Override
                        public void accept(int index) {
                            remindCount = index;
                        }
                    }, findViewById(R.id.textViewRemindValue), getString(R.string.app_remind_sec));
        }

        // Restores the saved pattern mode before the listener is attached.
        final Spinner spinnerVibrationPattern = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (spinnerVibrationPattern != null) {
            spinnerVibrationPattern.setSelection(app.getVibratePatternMode());
            ViewUtils.postSpinnerListener(spinnerVibrationPattern, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any non-default pattern is refused when the value loaded by ByteTables3
                    // equals tableFiveB[124]. A pro_only toast appears and the spinner returns to
                    // position 0, which calls this listener again with position 0, so the check is
                    // skipped.
                    if (position > 0) {
                        ByteTables3 tables = new ByteTables3();
                        int versionCode = tables.load(getApplicationContext());
                        if (versionCode == ByteTables3.tableFiveB[124]) {
                            Toast.makeText(AppSettingsBaseActivity.this, getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                            spinnerVibrationPattern.setSelection(0);
                        }
                    }

                    // Runs for every selection, so the default options and the custom-pattern row
                    // swap as the spinner changes.
                    updateVibrationPatternVisibility();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            updateVibrationPatternVisibility();
        }


        // Vibration count, length and delay follow the same text-or-picker pattern as the remind
        // interval.
        vibrationNumber = app.getVibrateNumber();
        EditText editTextVibrationNumber = (EditText) findViewById(R.id.editTextVibrationNumber);
        if (editTextVibrationNumber != null) {
            editTextVibrationNumber.setText(String.valueOf(app.getVibrateNumber()));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDuration),
                    AppSettingsBaseActivity.this, getString(R.string.times),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return vibrationNumber;
                        }
                    }, new IndexCallback() {
                        @Override
                        public void accept(int index) {
                            vibrationNumber = index;
                        }
                    }, findViewById(R.id.textViewVibrationDurationCountValue), getString(R.string.times));
        }

        vibrationLength = app.getVibrateLength();
        EditText editTextVibrationLength = (EditText) findViewById(R.id.editTextVibrationLength);
        if (editTextVibrationLength != null) {
            editTextVibrationLength.setText(String.valueOf(app.getVibrateLength()));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationLength),
                    AppSettingsBaseActivity.this, getString(R.string.msec),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return vibrationLength;
                        }
                    }, new IndexCallback() {
                        @Override
                        public void accept(int index) {
                            vibrationLength = index;
                        }
                    }, findViewById(R.id.textViewVibrationLengthValue), getString(R.string.msec));
        }

        vibrationDelay = app.getVibrateDelay();
        EditText editTextVibrationDelay = (EditText) findViewById(R.id.editTextVibrationDelay);
        if (editTextVibrationDelay != null) {
            editTextVibrationDelay.setText(String.valueOf(app.getVibrateDelay()));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDelay),
                    AppSettingsBaseActivity.this, getString(R.string.msec),
                    new IntGetter() {
                        @Override
                        public int compute() {
                            return vibrationDelay;
                        }
                    }, new IndexCallback() {
                        @Override
                        public void accept(int index) {
                            vibrationDelay = index;
                        }
                    }, findViewById(R.id.textViewVibrationDelayValue), getString(R.string.msec));
        }

        // Both hint views show the same wake-up hint with slashes and semicolons turned into
        // commas, matching the comma-separated format of the pattern field.
        TextView textViewCustomPatternHint = (TextView) findViewById(R.id.textViewCustomPatternHint);
        if (textViewCustomPatternHint != null) {
            textViewCustomPatternHint.setText(getString(R.string.wakeup_vibration_pattern_hint).replace("/", ",").replace(";", ","));
        }

        TextView textViewCustomPatternBeforeHint = (TextView) findViewById(R.id.textViewCustomPatternBeforeHint);
        if (textViewCustomPatternBeforeHint != null) {
            textViewCustomPatternBeforeHint.setText(getString(R.string.wakeup_vibration_pattern_hint).replace("/", ",").replace(";", ","));
        }

        final EditText editTextCustomPattern = (EditText) findViewById(R.id.editTextCustomPattern);
        if (editTextCustomPattern != null) {
            editTextCustomPattern.setText(String.valueOf(app.getVibratePatternCustomNormalized()));

            // Treats the default pattern as a placeholder. Focusing clears it if it is unchanged,
            // and leaving the field empty puts it back, so the field is never left empty after
            // losing focus.
            editTextCustomPattern.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (editTextCustomPattern.getText().toString().equals("200,500,200,1000,200,1000")) {
                            editTextCustomPattern.setText("");
                        }
                    } else {
                        if (editTextCustomPattern.getText().toString().isEmpty()) {
                            editTextCustomPattern.setText("200,500,200,1000,200,1000");
                        }
                    }
                }
            });
        }

        // The clear-notification row and its divider are hidden unless the preferences' isSelected
        // flag is set. Only the row's presence is checked; the divider is assumed to exist.
        if (!userPreferences.isSelected() && findViewById(R.id.relativeClearNotificationPhone) != null) {
            findViewById(R.id.relativeClearNotificationPhone).setVisibility(View.GONE);
            findViewById(R.id.lineClearNotificationPhone).setVisibility(View.GONE);
        }


        // Call rules get no name row. Other rules get a text dialog whose displayed value falls
        // back to a bracketed default when the name is empty.
        if (app instanceof CallAlertBase) {
            if (findViewById(R.id.relativeRuleName) != null) {
                findViewById(R.id.relativeRuleName).setVisibility(View.GONE);
                findViewById(R.id.lineRuleName).setVisibility(View.GONE);
            }
        } else {
            ruleName = app.getRuleName();
            DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeRuleName),
                    AppSettingsBaseActivity.this, getString(R.string.rule_name), new TextSupplier() {
                        public boolean usedDefault = false;

                        @Override
                        public String getString() {
                            // Example: an empty name on a SimpleNotification whose app name is
                            // Chat shows (Chat - followed by the custom title text); a plain rule
                            // shows (Chat). usedDefault then stays true and is reported through
                            // isAvailable.
                            String ruleNameFinal = ruleName;
                            if (ruleNameFinal.isEmpty()) {
                                String title = app.getAppName();
                                if (app instanceof SimpleNotification) {
                                    title = title + " - " + AppSettingsBaseActivity.this.getString(R.string.app_custom_title);
                                }
                                ruleNameFinal = "(" + title + ")";

                                usedDefault = true;
                            }

                            return ruleNameFinal;
                        }

                        @Override
                        public boolean isAvailable() {
                            return usedDefault;
                        }
                    }, new TextCallback() {
                        @Override
                        public void accept(String s) {
                            // Stores the edited name and refreshes the title, which prefers a
                            // non-empty ruleName over every other form.
                            ruleName = s;
                            updateTitle();
                        }
                    }, findViewById(R.id.textViewRuleNameValue), "");
        }


        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisabled), findViewById(R.id.switchDisabled), app.isDisabled());

        // This one value drives two rule fields: saveSettings stores the seconds and sets the
        // on/off flag from whether they are non-zero.
        ignoreRepeatSeconds = app.getIgnoreRepeatedNotificationTime();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeIgnoreRepeatedNotification),
                AppSettingsBaseActivity.this, getString(R.string.seconds),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return ignoreRepeatSeconds;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        ignoreRepeatSeconds = index;
                    }
                }, findViewById(R.id.textViewIgnoreRepeatedNotificationValue), getString(R.string.seconds));

        // Toggling the switch shows or hides the word-count value; the call after the binding
        // applies the initial state.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeNotificationSmartChangeText),
                findViewById(R.id.switchNotificationSmartChangeText),
                app.isNotificationTextSmartChangeWords(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateSmartChangeTextVisibility();
                    }
                });

        updateSmartChangeTextVisibility();

        smartChangeWords = app.getNotificationTextSmartChangeWordsCount();
        // The word-count picker is bound to the value text view itself rather than to a row, so
        // hiding that view also hides the way to change the count.
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.textViewNotificationSmartChangeValue),
                AppSettingsBaseActivity.this, getString(R.string.words),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return smartChangeWords;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        smartChangeWords = index;
                    }
                }, findViewById(R.id.textViewNotificationSmartChangeValue), getString(R.string.words));


        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeIgnoreSameNotification),
                findViewById(R.id.switchIgnoreSameNotification),
                app.isIgnoreSameNotification(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateIgnoreSameVisibility();
                    }
                });

        updateIgnoreSameVisibility();
        ignoreSameSeconds = app.getIgnoreSameNotificationSeconds();
        // Works like the other pickers but passes the always string as an extra label argument.
        DialogHelper.getInstance().bindIntPickerWithSuffix(findViewById(R.id.textViewIgnoreSameNotificationValue),
                AppSettingsBaseActivity.this, getString(R.string.seconds),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return ignoreSameSeconds;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        ignoreSameSeconds = index;
                    }
                }, findViewById(R.id.textViewIgnoreSameNotificationValue), getString(R.string.seconds), getString(R.string.always));


        // initialDelay has no text-field variant; it is always edited by picker and stored by
        // saveSettings.
        initialDelay = app.getInitialDelay();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeInitialDelay),
                AppSettingsBaseActivity.this, getString(R.string.seconds),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return initialDelay;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        initialDelay = index;
                    }
                }, findViewById(R.id.textViewInitialDelayLabelValue), getString(R.string.seconds));


        // The time-window row is shown only while remind-always is off; see
        // updateRemindBetweenVisibility.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindAlways), findViewById(R.id.switchRemindAlways),
                app.isRemindAlways(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateRemindBetweenVisibility();
                    }
                });

        updateRemindBetweenVisibility();


        // The time pickers use 12 or 24 hour display, following the system setting.
        final boolean is24Hr = DateFormat.is24HourFormat(this);


        final java.text.DateFormat sdf = AppUtils.getTimeFormat(this, 3);

        final EditText startTimeField = (EditText) findViewById(R.id.startTimeTextField);
        final EditText endTimeField = (EditText) findViewById(R.id.endTimeTextField);
        if (startTimeField != null) {
            startTimeField.setText(sdf.format(app.getStartDate()));

            // Each tap opens a TimePickerDialog at the rule's stored start hour and minute. The
            // picked time is put on today's date with seconds set to zero, shown in the same
            // format, and written to the rule at once rather than in saveSettings.
            startTimeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(AppSettingsBaseActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                            GregorianCalendar calendar = new GregorianCalendar();
                            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                            calendar.set(Calendar.MINUTE, selectedMinute);
                            calendar.set(Calendar.SECOND, 0);

                            ((EditText) findViewById(R.id.startTimeTextField)).setText(sdf.format(calendar.getTime()));
                            app.setStartPeriod(calendar);

                        }
                    }, app.getStartCalendar().get(Calendar.HOUR_OF_DAY), app.getStartCalendar().get(Calendar.MINUTE), is24Hr);
                    timePickerDialog.show();

                }
            });
        }

        // Mirrors the start field for the end of the period.
        if (endTimeField != null) {
            endTimeField.setText(sdf.format(app.getEndDate()));

            endTimeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(AppSettingsBaseActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                            GregorianCalendar calendar = new GregorianCalendar();
                            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                            calendar.set(Calendar.MINUTE, selectedMinute);
                            calendar.set(Calendar.SECOND, 0);

                            ((EditText) findViewById(R.id.endTimeTextField)).setText(sdf.format(calendar.getTime()));
                            app.setEndPeriod(calendar);

                        }
                    }, app.getEndCalendar().get(Calendar.HOUR_OF_DAY), app.getEndCalendar().get(Calendar.MINUTE), is24Hr);
                    timePickerDialog.show();
                }
            });
        }


        // The ring, vibrate and silence switches are bound straight from the rule; saveSettings
        // reads them back by view.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreRingMode), findViewById(R.id.switchIgnoreRingMode), app.isIgnoreRingMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreVibrateMode), findViewById(R.id.switchIgnoreVibrateMode), app.isIgnoreVibrateMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSilenceMode), findViewById(R.id.switchIgnoreSilenceMode), app.isIgnoreSilenceMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSilenceModeNotify), findViewById(R.id.switchIgnoreSilenceModeNotify), app.isIgnoreGlobalMode());

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayUnknownNumbers), findViewById(R.id.switchDisplayUnknownNumbers), app.isDisplayUnknownNumbers());

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreUnknownNumbers), findViewById(R.id.switchIgnoreUnknownNumbers), app.isIgnoreUnknownNumbers());

        // The two unknown-number switches are checked again from the rule, and each gets a
        // listener that unchecks the other whenever it changes.
        final CompoundButton switchDisplayUnknownNumbers = (CompoundButton) findViewById(R.id.switchDisplayUnknownNumbers);
        final CompoundButton switchIgnoreUnknownNumbers = (CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers);

        if (switchIgnoreUnknownNumbers != null) {
            switchIgnoreUnknownNumbers.setChecked(app.isIgnoreUnknownNumbers());

            switchIgnoreUnknownNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchDisplayUnknownNumbers.setChecked(false);
                }
            });
        }

        if (switchDisplayUnknownNumbers != null) {
            switchDisplayUnknownNumbers.setChecked(app.isDisplayUnknownNumbers());

            switchDisplayUnknownNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchIgnoreUnknownNumbers.setChecked(false);
                }
            });
        }


        // The unknown-number rows apply only to missed-call rules, and the display row also needs
        // the preferences' isVisible flag. These lookups assume both rows exist in the layout.
        if (app instanceof MissedCallNotification) {
            findViewById(R.id.relativeIgnoreUnknownNumbers).setVisibility(View.VISIBLE);
            if (userPreferences.isVisible()) {
                findViewById(R.id.relativeDisplayUnknownNumbers).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.relativeDisplayUnknownNumbers).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.relativeIgnoreUnknownNumbers).setVisibility(View.GONE);
            findViewById(R.id.relativeDisplayUnknownNumbers).setVisibility(View.GONE);
        }

        // The unlocked and screen-on switches sit in a wrapper that is shown only while the force
        // switch is on; saveSettings also clears both values when force is off.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeIgnoreAllNotificationScreenUnlockedForce), findViewById(R.id.switchIgnoreAllNotificationScreenUnlockedForce), app.isIgnoreNotificationsScreenForce(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateIgnoreUnlockedWrapperVisibility();
            }
        });

        updateIgnoreUnlockedWrapperVisibility();

        // The sub-option switches only take their checked state from the rule here; the wrapper
        // above controls whether they are visible.
        DialogHelper.getInstance().setCheckedState(findViewById(R.id.switchIgnoreAllNotificationScreenUnlocked),
                app.isIgnoreNotificationsScreenUnlocked());
        DialogHelper.getInstance().setCheckedState(findViewById(R.id.switchIgnoreAllNotificationScreenOn),
                app.isIgnoreNotificationsScreenOn());

        // Non-custom rules hide the contact-name row and show the add-custom-contact tip, and
        // custom rules do the reverse. updateTipsVisibility later applies its own rules to the
        // same button.
        if (!(app instanceof SimpleNotification)) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeContactName), View.GONE);

            if (findViewById(R.id.buttonTipsAddCustomContact) != null) {
                findViewById(R.id.buttonTipsAddCustomContact).setVisibility(View.VISIBLE);
            }
        } else {
            if (findViewById(R.id.buttonTipsAddCustomContact) != null) {
                findViewById(R.id.buttonTipsAddCustomContact).setVisibility(View.GONE);
            }
        }

        // The name field is enabled only while this switch is on. The editTextContactName and
        // buttonPickContactName lookups below assume those views exist in every layout.
        final CompoundButton switchContactName = (CompoundButton) findViewById(R.id.switchContactName);
        if (switchContactName != null) {
            switchContactName.setChecked(app.isContactNameFilter());

            switchContactName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateContactNameState();
                }
            });
        }

        ((EditText) findViewById(R.id.editTextContactName)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refreshes the title when the name field loses focus, so a typed name appears in
                // it before any save.
                if (!hasFocus) {
                    updateTitle();
                }
            }
        });

        ((EditText) findViewById(R.id.editTextContactName)).setText(String.valueOf(app.getContactName()));
        // Sets the initial enabled state after the text has been filled.
        updateContactNameState();

        findViewById(R.id.buttonPickContactName).setOnClickListener(pickContactClickListener);


        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSleepingTime), findViewById(R.id.switchIgnoreSleepingTime), app.isIgnoreSleepingTime());

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeClearable), findViewById(R.id.switchClearable), app.isOnlyClearable());

        ((CompoundButton) findViewById(R.id.switchZenMode)).setChecked(app.isZenModeEnabled());
        // zenMode holds the stored value, while the chooser works with array positions; the getter
        // and the callback translate between them.
        zenMode = app.getZenMode();
        // Stored zen mode values 1..4 map to positions 0..3 of zenmode_array
        DialogHelper.getInstance().bindStringChoiceFull(AppSettingsBaseActivity.this, findViewById(R.id.relativeZenMode), new IntGetter() {
            @Override
            public int compute() {
                int index;

                switch (zenMode) {
                    case 1:
                        index = 0;
                        break;
                    case 2:
                        index = 1;
                        break;
                    case 3:
                        index = 2;
                        break;
                    case 4:
                        index = 3;
                        break;
                    default:
                        index = 0;
                        break;
                }

                return index;
            }

        }, getResources().getStringArray(R.array.zenmode_array), 0, findViewById(R.id.textViewZenModeValue), new IndexCallback() {
            @Override
            public void accept(int index) {
                // Any position outside 0 to 3 stores 0, and the getter shows position 0 for a
                // stored 0 or any value outside 1 to 4.
                if (index == 0) {
                    zenMode = 1;
                } else if (index == 1) {
                    zenMode = 2;
                } else if (index == 2) {
                    zenMode = 3;
                } else if (index == 3) {
                    zenMode = 4;
                } else {
                    zenMode = 0;
                }
            }

        }, false, getString(R.string.help), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AppSettingsBaseActivity.this, ZenModeHelpActivity.class);
                startActivity(intent);
            }
        });

        // The switch shows the inverse of the stored disable flag, and saveSettings inverts it
        // back, so checked means smart filtering is on.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeFilterContentSmart), findViewById(R.id.switchFilterContentSmart), !app.isFilterContentSmartDisable());

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeFilterContentIgnoreChatGroups),
                findViewById(R.id.switchFilterContentIgnoreChatGroups), app.isFilterContentIgnoreGroups(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning group filtering on for a non-mail package shows a notice whose
                        // OK button only closes it; the switch stays checked.
                        if (isChecked) {
                            if (!NotificationRule.isMailPackage(app.getPackageName())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AppSettingsBaseActivity.this, R.style.MyAlertDialogStyle)
                                        .setMessage(getString(R.string.app_filter_ignore_chat_groups_warning)).setTitle(getString(R.string.notice_alert_title))
                                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        });
                                builder.show();

                            }
                        }
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeFilterContentIgnoreWeb), findViewById(R.id.switchFilterContentIgnoreWeb), app.isFilterContentIgnoreWeb());

        // The ignore-web row applies only to mail packages and is hidden for all others.
        if (!NotificationRule.isMailPackage(app.getPackageName())) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeFilterContentIgnoreWeb), View.GONE);
        }

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeFilterContentInclusive), findViewById(R.id.switchFilterContentInclusive),
                app.isFilterContentInclusive(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateInclusiveFilterVisibility();
                    }
                });

        // Each filter section first sets its container's visibility from the switch and then fills
        // it with one row per stored word.
        updateInclusiveFilterVisibility();
        loadInclusiveFilters();


        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeFilterContentExclusive), findViewById(R.id.switchFilterContentExclusive),
                app.isFilterContentExclusive(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateExclusiveFilterVisibility();
                    }
                });

        updateExclusiveFilterVisibility();
        loadExclusiveFilters();

        // The day switches show active days, the inverse of the stored ignore flags, and
        // saveSettings inverts them back.
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindMonday), findViewById(R.id.switchFilterMonday), !app.isFilterMondayIgnore());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindTuesday), findViewById(R.id.switchFilterTuesday), !app.isFilterTuesdayIgnore());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindWednesday), findViewById(R.id.switchFilterWednesday), !app.isFilterWednesdayIgnore());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindThursday), findViewById(R.id.switchFilterThursday), !app.isFilterThursdayIgnore());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindFriday), findViewById(R.id.switchFilterFriday), !app.isFilterFridayIgnore());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindSaturday), findViewById(R.id.switchFilterSaturday), !app.isFilterSaturdayIgnore());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeRemindSunday), findViewById(R.id.switchFilterSunday), !app.isFilterSundayIgnore());


        // The test row is required in every layout, while the color row is optional.
        findViewById(R.id.relativeTest).setOnClickListener(testClickListener);
        if (findViewById(R.id.relativeColor) != null) {
            findViewById(R.id.relativeColor).setOnClickListener(colorClickListener);
        }

        // updateTipsVisibility also installs the click handlers for the tip buttons, so it must
        // run after app is known.
        updateTipsVisibility();

        // For that one package the chat-group filter row and the picture row are hidden;
        // exceptions from missing rows are ignored.
        if (StringTable.amazonAppPackage.equals(app.getPackageName())) {
            try {
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeFilterContentIgnoreChatGroups), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativePicture), View.GONE);
            } catch (Exception ex) {
            }
        }

        // Call rules keep the title already set from the app name; other rules get the form that
        // updateTitle derives.
        if (!(app instanceof CallAlertBase)) {
            updateTitle();
        }

        // When UI effects are disabled, swiping between tabs is turned off.
        if (UserPreferences.getInstance(getApplicationContext()).isDisableUIEffects()) {
            if (viewPager != null) {
                viewPager.setPagingEnabled(false);
            }
        }

        onSettingsLoaded();

        // When the value loaded by ConfigValidator equals packedTable[42], every view carrying
        // either tag from StringTable.decodeBlockF2 or decodeFifthPart is hidden, along with the
        // FREE warning text if present.
        ConfigValidator powerManager = new ConfigValidator();
        int powermanager2 = powerManager.load(this);

        if (powermanager2 == ConfigValidator.packedTable[42]) {
            List<View> f3Views = AppUtils.findViewsByTag((ViewGroup) findViewById(R.id.appSettingsActivity), StringTable.decodeBlockF2());
            for (View v : f3Views) {
                v.setVisibility(View.GONE);
            }

            List<View> adViews = AppUtils.findViewsByTag((ViewGroup) findViewById(R.id.appSettingsActivity), StringTable.decodeFifthPart());
            for (View v : adViews) {
                v.setVisibility(View.GONE);
            }

            if (findViewById(R.id.textViewFREEWarning) != null) {
                (findViewById(R.id.textViewFREEWarning)).setVisibility(View.GONE);
            }
        }

        // Launch extras are checked in a fixed order, and only the first that applies runs:
        // addCustomContact, then customizeWeekend, then the navigation parcel, then
        // appAlexaCustom.
        if (getIntent() != null) {
            final boolean addCustomContact = (getIntent().getBooleanExtra("addCustomContact", false));
            if (addCustomContact) {
                // Posting to the root view delays the scroll and the picker until after the first
                // layout pass, when fullScroll has real sizes to work with.
                findViewById(R.id.appSettingsActivity).post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewBasics);
                        if (scrollView != null) {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }

                        pickContactClickListener.onClick(findViewById(R.id.buttonPickContactName));
                    }
                });
            } else {
                boolean customizeWeekend = (getIntent().getBooleanExtra("customizeWeekend", false));
                if (customizeWeekend) {
                    findViewById(R.id.appSettingsActivity).post(new Runnable() {
                        @Override
                        public void run() {
                            updateTitle();
                        }
                    });
                } else {
                    if (getIntent().getParcelableExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc") != null) {

                        // This is the same navigation parcel that chose the rule earlier; it is
                        // asked to focus its target on this screen.
                        NavItem navItem = getIntent().getParcelableExtra("99fdc503-93dd-480e-9b3a-cde48108e6bc");

                        if (navItem != null) {
                            navItem.focusOnItem(this, null);
                        }
                    } else {
                        boolean appAlexaCustom = (getIntent().getBooleanExtra("appAlexaCustom", false));
                        if (appAlexaCustom) {
                            // Shows the custom filter container and hides the regular filter box.
                            // saveSettings checks this visibility to decide whether to store
                            // alexaFilter and which collection a new rule joins.
                            View viewAlexaContainer = findViewById(R.id.containerAlexa);
                            if (viewAlexaContainer != null) {
                                viewAlexaContainer.setVisibility(View.VISIBLE);
                                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxFilters), View.GONE);

                                alexaFilter = app.getMainFilterText();
                                DialogHelper.getInstance().bindTextInputClickWithSuffix(findViewById(R.id.relativeAlexaMainFilter), AppSettingsBaseActivity.this,
                                        getString(R.string.alexa_notification_title), new TextSupplier() {
                                            public boolean usedDefault = false;

                                            @Override
                                            public String getString() {
                                                // When the stored text is empty, the first entry of
                                                // R.array.zenmode_array is shown instead, or an
                                                // empty string if that lookup throws, and
                                                // usedDefault becomes true.
                                                String alexaFilterFinal = alexaFilter;
                                                if (alexaFilterFinal.isEmpty()) {
                                                    try {
                                                        alexaFilterFinal = getResources().getStringArray(R.array.zenmode_array)[0];
                                                    } catch (Exception ex) {
                                                    }

                                                    usedDefault = true;
                                                }

                                                return alexaFilterFinal;
                                            }

                                            @Override
                                            public boolean isAvailable() {
                                                return usedDefault;
                                            }
                                        }, new TextCallback() {
                                            @Override
                                            public void accept(String s) {
                                                alexaFilter = s;
                                            }
                                        }, findViewById(R.id.textViewAlexaMainFilterValue), "");

                                // The help button opens the in-app browser on a page address built
                                // from StringTable.decodeFourth() and the default language. A
                                // title and the number 2 are passed under fixed keys.
                                DialogHelper.getInstance().setClickListenerSafe(findViewById(R.id.buttonAlexaFilterMainHelp), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AppSettingsBaseActivity.this, WebBrowserActivity.class);
                                        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                        intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                        intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/alexa_custom_filter.php?lang=" + AppUtils.getDefaultLanguage());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the word-count value only while smart change is on. It does nothing when the switch is
     * absent but assumes the value view exists.
     */
    public final void updateSmartChangeTextVisibility() {
        CompoundButton switchNotificationSmartChangeText = (CompoundButton) findViewById(R.id.switchNotificationSmartChangeText);
        if (switchNotificationSmartChangeText != null) {
            if (switchNotificationSmartChangeText.isChecked()) {
                findViewById(R.id.textViewNotificationSmartChangeValue).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.textViewNotificationSmartChangeValue).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires both the exclusive switch and its container in the layout; unlike the inclusive
     * version, it has no absence check.
     */
    public final void updateExclusiveFilterVisibility() {
        CompoundButton switchFilterContentExclusive = (CompoundButton) findViewById(R.id.switchFilterContentExclusive);

        if (switchFilterContentExclusive.isChecked()) {
            findViewById(R.id.filterExclusiveContainer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filterExclusiveContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Returns early for layouts without the container, and hides the container when the switch is
     * missing or off.
     */
    public final void updateInclusiveFilterVisibility() {
        if (findViewById(R.id.filterInclusiveContainer) == null) {
            return;
        }

        CompoundButton switchFilterContentInclusive = (CompoundButton) findViewById(R.id.switchFilterContentInclusive);

        if (switchFilterContentInclusive != null && switchFilterContentInclusive.isChecked()) {
            findViewById(R.id.filterInclusiveContainer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.filterInclusiveContainer).setVisibility(View.GONE);
        }
    }

    public final void updateIgnoreSameVisibility() {
        CompoundButton switchIgnoreSameNotification = (CompoundButton) findViewById(R.id.switchIgnoreSameNotification);
        if (switchIgnoreSameNotification != null) {
            if (switchIgnoreSameNotification.isChecked()) {
                findViewById(R.id.textViewIgnoreSameNotificationValue).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.textViewIgnoreSameNotificationValue).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Remind-always and the time window exclude each other: when checked the window row is hidden,
     * when unchecked it is shown. Nothing happens if either view is absent.
     */
    public final void updateRemindBetweenVisibility() {
        CompoundButton switchRemindAlways = (CompoundButton) findViewById(R.id.switchRemindAlways);
        View layoutRemindBetween = findViewById(R.id.relativeRemindBetween);
        if (switchRemindAlways != null && layoutRemindBetween != null) {
            if (switchRemindAlways.isChecked()) {
                layoutRemindBetween.setVisibility(View.GONE);
            } else {
                layoutRemindBetween.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds the title in order of priority. A non-empty ruleName comes first. For custom rules,
     * the label gets the contact name when the contact filter is on, the weekend suffix when the
     * days match the weekend-only pattern, and the custom suffix otherwise. All other rules get
     * appLabel alone. The day flags read here are the rule's stored ones, not the switches.
     */
    public final void updateTitle() {
        CompoundButton switchContactName = (CompoundButton) findViewById(R.id.switchContactName);

        String title = appLabel;
        if (ruleName != null && !ruleName.isEmpty()) {
            title = ruleName;
        } else {
            if (app instanceof SimpleNotification) {
                if (switchContactName.isChecked()) {
                    title = appLabel + " - " + ((EditText) findViewById(R.id.editTextContactName)).getText().toString();
                } else if (app.isFilterSaturdayIgnore() || app.isFilterSundayIgnore() || !app.isFilterMondayIgnore() || !app.isFilterTuesdayIgnore() || !app.isFilterWednesdayIgnore() || !app.isFilterThursdayIgnore() || !app.isFilterFridayIgnore()) {
                    title = appLabel + " - " + getString(R.string.app_custom_title);
                } else {
                    title = appLabel + " - " + getString(R.string.app_custom_weekend_title);
                }
            }
        }
        getSupportActionBar().setTitle(title);
    }

    /**
     * Enables the name field only while the contact filter switch exists and is checked.
     */
    public final void updateContactNameState() {
        if (findViewById(R.id.editTextContactName) == null) {
            return;
        }

        CompoundButton switchContactName = (CompoundButton) findViewById(R.id.switchContactName);

        if (switchContactName != null && switchContactName.isChecked()) {
            ((EditText) findViewById(R.id.editTextContactName)).setEnabled(true);
        } else {
            ((EditText) findViewById(R.id.editTextContactName)).setEnabled(false);
        }
    }

    /**
     * Draws the preview circle in ledColor, paints the toolbar, tabs and status bar with the fixed
     * toolbarTab color, and fills every IconBack view with a capped form of ledColor.
     */
    public void updateLedPreview() {
        if (colorUpdateLocked) {
            return;
        }

        // colorToHSV overwrites all three entries, so the initial values never reach the paint.
        final float[] hsv = {0f, 0f, 1f};
        Color.colorToHSV(ledColor, hsv);

        ImageView colorLEDPreview = (ImageView) findViewById(R.id.colorLEDPreview);
        if (colorLEDPreview != null) {
            colorLEDPreview.setBackgroundColor(Color.TRANSPARENT);

            Paint paint = new Paint();
            paint.setColor(Color.HSVToColor(hsv));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // The bitmap is a 50dp square with a circle of radius 25dp at its centre, so the
            // circle just fills the square.
            final Bitmap bmp = Bitmap.createBitmap(AppUtils.dpToPx(this, 50f), AppUtils.dpToPx(this, 50f), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bmp);
            canvas.drawCircle(AppUtils.dpToPx(this, 25f), AppUtils.dpToPx(this, 25f), AppUtils.dpToPx(this, 25f), paint);
            colorLEDPreview.setImageDrawable(new BitmapDrawable(getResources(), bmp));
        }

        // Caps brightness for the icon backgrounds: saturation and value are each capped at 0.85.
        // Example: pure red (0, 1, 1) becomes (0, 0.85, 0.85), and a pale (0, 0.1, 0.95) becomes
        // (0, 0.1, 0.85), so white stays a light grey. Colors with both at or below 0.85 pass
        // unchanged.
        if (hsv[1] > 0.85f) {
            hsv[1] = 0.85f;
        }
        if (hsv[2] > 0.85f) {
            hsv[2] = 0.85f;
        }
        int ledColorSaturated = Color.HSVToColor(hsv);

        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarColor);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(toolbarColor);
            ((View) tabLayout.getParent()).setBackgroundColor(toolbarColor);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(toolbarColor);
        }

        // IconBack views are found in two ways, by resource name and by a tag containing IconBack,
        // so both kinds get the same color. Filter rows call this method again after they are
        // added.
        List<View> viewsIconBack = AppUtils.findViewsByResourceName(this, (ViewGroup) findViewById(R.id.appSettingsActivity), "IconBack");
        for (View v : viewsIconBack) {
            v.setBackgroundColor(ledColorSaturated);
        }

        List<View> viewsIconBack2 = AppUtils.findViewsByTagContaining((ViewGroup) findViewById(R.id.appSettingsActivity), "IconBack");
        for (View v : viewsIconBack2) {
            v.setBackgroundColor(ledColorSaturated);
        }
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


        // The test item broadcasts without saving. Up closes the screen only through saveSettings,
        // so if saveSettings hits an exception the screen stays open.
        if (id == R.id.action_app_test) {
            sendTestNotification();
            return true;
        } else if (id == android.R.id.home) {
            saveSettings();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a separate rule from the current controls and broadcasts it as a test alert. The
     * edited rule and the preferences are left alone, but the vibration fields are refreshed from
     * their text boxes along the way.
     */
    public final void sendTestNotification() {

        // These two lookups assume the switches exist; a missing one throws before anything is
        // sent.
        boolean ignoreSleepingTime = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();
        boolean ignoreGlobalMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).isChecked();


        // Each parse is separate, so a missing field or non-numeric text keeps the field's current
        // value instead of stopping the test.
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

        NotificationRule testRule = new NotificationRule();
        // The current time in milliseconds gives each test rule a fresh package name.
        testRule.setPackageName("test" + new Date().getTime());
        testRule.setAppName(AppUtils.getAppLabel(getApplicationContext(), app.getPackageName()));
        // The remind interval is forced to 0 for the test; the custom-values flag is passed
        // through just as in saveSettings.
        testRule.setRemindInterval(0, userPreferences.isCustomValuesEnabled());
        testRule.setVibrateNumber(vibrationNumber);
        testRule.setVibrateLength(vibrationLength, userPreferences.isCustomValuesEnabled());
        testRule.setVibrateDelay(vibrationDelay, userPreferences.isCustomValuesEnabled());
        testRule.setVibratePatternMode(getVibrationPatternIndex());
        try {
            testRule.setVibratePatternCustom(((EditText) findViewById(R.id.editTextCustomPattern)).getText().toString());
        } catch (Exception e) {
        }

        testRule.setIgnoreSleepingTime(ignoreSleepingTime);
        testRule.setIgnoreGlobalMode(ignoreGlobalMode);
        testRule.setRuleName(ruleName);

        applyTestSettings(testRule);

        // Sends the rule as a Parcelable under app, in an action intent built from a fixed action
        // string.
        Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        intent.putExtra("app", (Parcelable) testRule);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    /**
     * Position 0 shows the count, length and delay options. Any other position shows the
     * custom-pattern row and fills it with the default pattern if it is empty. Missing views are
     * skipped.
     */
    public void updateVibrationPatternVisibility() {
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

            final EditText editTextCustomPattern = (EditText) findViewById(R.id.editTextCustomPattern);
            if (editTextCustomPattern != null && editTextCustomPattern.getText().toString().isEmpty()) {
                editTextCustomPattern.setText("200,500,200,1000,200,1000");
            }
        }
    }

    /**
     * Layouts without the spinner always report pattern mode 0.
     */
    public int getVibrationPatternIndex() {
        final Spinner spinnerVibrationPattern = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (spinnerVibrationPattern != null) {
            return spinnerVibrationPattern.getSelectedItemPosition();
        } else {
            return 0;
        }
    }

    /**
     * Returns early for layouts without the wrapper, and treats a missing force switch as off.
     */
    public final void updateIgnoreUnlockedWrapperVisibility() {
        if (findViewById(R.id.relativeIgnoreAllNotificationScreenUnlockedWrapper) == null) {
            return;
        }

        CompoundButton switchIgnoreAllNotificationScreenUnlockedForce = (CompoundButton) findViewById(R.id.switchIgnoreAllNotificationScreenUnlockedForce);
        if (switchIgnoreAllNotificationScreenUnlockedForce != null && switchIgnoreAllNotificationScreenUnlockedForce.isChecked()) {
            findViewById(R.id.relativeIgnoreAllNotificationScreenUnlockedWrapper).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeIgnoreAllNotificationScreenUnlockedWrapper).setVisibility(View.GONE);
        }
    }

    public final void saveSettings() {
        // Text fields are parsed one by one in their own try blocks. A missing view or bad text
        // keeps the value already in the field, as last set by a picker or by onCreate.
        try {
            remindCount = Integer.parseInt(((EditText) findViewById(R.id.editTextRemind)).getText().toString());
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

        // If any switch read below is missing, the exception comes before the first setter.
        // Nothing is then stored or saved, no result is set, and the screen stays open.
        try {

            boolean remindAlways = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();
            boolean disabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();
            boolean notificationSmartChangeText = ((CompoundButton) findViewById(R.id.switchNotificationSmartChangeText)).isChecked();
            boolean ignoreSameNotification = ((CompoundButton) findViewById(R.id.switchIgnoreSameNotification)).isChecked();
            boolean filterContentSmart = ((CompoundButton) findViewById(R.id.switchFilterContentSmart)).isChecked();
            boolean ignoreGroups = ((CompoundButton) findViewById(R.id.switchFilterContentIgnoreChatGroups)).isChecked();
            boolean ignoreWeb = ((CompoundButton) findViewById(R.id.switchFilterContentIgnoreWeb)).isChecked();

            boolean filterContentInclusive = ((CompoundButton) findViewById(R.id.switchFilterContentInclusive)).isChecked();
            // Joins the row texts with the separator. Example: rows x, empty, y give
            // x;;;||;;;;;;||;;;y, which reloads as three rows. Rows empty, y give just y, because
            // no separator is added while the string is still empty. With the switch off, the
            // stored words become empty.
            String filterContentWords = "";
            if (filterContentInclusive) {
                List<View> filterRows = AppUtils.findViewsByTag((LinearLayout) findViewById(R.id.filterInclusiveContainer), "filterEdit");
                for (View filterRow : filterRows) {
                    if (!filterContentWords.equals("")) {
                        filterContentWords += ";;;||;;;";
                    }
                    EditText word = (EditText) filterRow;
                    filterContentWords += word.getText().toString();
                }
            }

            // Built exactly like the inclusive list, from the exclusive container.
            boolean filterContentExclusive = ((CompoundButton) findViewById(R.id.switchFilterContentExclusive)).isChecked();
            String filterContentExclusiveWords = "";
            if (filterContentExclusive) {
                List<View> filterRows = AppUtils.findViewsByTag((LinearLayout) findViewById(R.id.filterExclusiveContainer), "filterEdit");
                for (View filterRow : filterRows) {
                    if (!filterContentExclusiveWords.equals("")) {
                        filterContentExclusiveWords += ";;;||;;;";
                    }
                    EditText word = (EditText) filterRow;
                    filterContentExclusiveWords += word.getText().toString();
                }
            }

            // Example: 0 seconds stores the flag false; 30 stores it true together with 30
            // seconds.
            boolean ignoreRepeatedNotification = false;
            if (ignoreRepeatSeconds != 0) {
                ignoreRepeatedNotification = true;
            }
            // The names cross over here. This value goes to setIgnoreSilenceMode, while the
            // SilenceModeNotify switch below feeds setIgnoreGlobalMode, matching how onCreate
            // bound them.
            boolean ignoreGlobalMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean ignoreVibrate = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean ignoreRing = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();

            boolean ignoreScreenUnlockedForce = ((CompoundButton) findViewById(R.id.switchIgnoreAllNotificationScreenUnlockedForce)).isChecked();
            boolean ignoreScreenUnlocked = ((CompoundButton) findViewById(R.id.switchIgnoreAllNotificationScreenUnlocked)).isChecked();
            boolean ignoreScreenOn = ((CompoundButton) findViewById(R.id.switchIgnoreAllNotificationScreenOn)).isChecked();

            // The two sub-options count only while force is on. Example: with force off and both
            // sub-switches checked, all three are stored as false.
            if (!ignoreScreenUnlockedForce) {
                ignoreScreenUnlocked = false;
                ignoreScreenOn = false;
            }

            boolean ignoreSleepingTime = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();

            boolean ignoreGlobalModeNotify = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).isChecked();

            boolean ignoreUnknownNumbers = ((CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers)).isChecked();
            boolean displayUnknownNumbers = ((CompoundButton) findViewById(R.id.switchDisplayUnknownNumbers)).isChecked();

            boolean enabledContactName = ((CompoundButton) findViewById(R.id.switchContactName)).isChecked();

            boolean isMondayIgnore = !((CompoundButton) findViewById(R.id.switchFilterMonday)).isChecked();
            boolean isTuesdayIgnore = !((CompoundButton) findViewById(R.id.switchFilterTuesday)).isChecked();
            boolean isWednesdayIgnore = !((CompoundButton) findViewById(R.id.switchFilterWednesday)).isChecked();
            boolean isThursdayIgnore = !((CompoundButton) findViewById(R.id.switchFilterThursday)).isChecked();
            boolean isFridayIgnore = !((CompoundButton) findViewById(R.id.switchFilterFriday)).isChecked();
            boolean isSaturdayIgnore = !((CompoundButton) findViewById(R.id.switchFilterSaturday)).isChecked();
            boolean isSundayIgnore = !((CompoundButton) findViewById(R.id.switchFilterSunday)).isChecked();

            boolean onlyClearable = ((CompoundButton) findViewById(R.id.switchClearable)).isChecked();

            boolean zenModeEnabled = ((CompoundButton) findViewById(R.id.switchZenMode)).isChecked();
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());


             // The custom-values flag goes with remind interval, vibration length and delay, but
             // not with the vibration count.
             app.setRemindInterval(remindCount, userPreferences.isCustomValuesEnabled());
            app.setRemindAlways(remindAlways);
            app.setVibrateNumber(vibrationNumber);
            app.setVibrateLength(vibrationLength, userPreferences.isCustomValuesEnabled());
            app.setVibrateDelay(vibrationDelay, userPreferences.isCustomValuesEnabled());
            app.setVibratePatternMode(getVibrationPatternIndex());
            try {
                app.setVibratePatternCustom(((EditText) findViewById(R.id.editTextCustomPattern)).getText().toString());
            } catch (Exception ex) {
            }

            app.setDisabled(disabled);
            app.setInitialDelay(initialDelay);
            app.setIgnoreRepeatedNotification(ignoreRepeatedNotification);
            app.setIgnoreRepeatedNotificationTime(ignoreRepeatSeconds);
            app.setFilterContentSmartDisable(!filterContentSmart);
            app.setFilterContentIgnoreGroups(ignoreGroups);
            app.setFilterContentIgnoreWeb(ignoreWeb);
            app.setFilterContentInclusive(filterContentInclusive);
            app.setFilterContentInclusiveWords(filterContentWords);
            app.setFilterContentExclusive(filterContentExclusive);
            app.setFilterContentExclusiveWords(filterContentExclusiveWords);
            // Only custom rules keep a contact filter; for all other rules it is forced off and
            // the name is not stored.
            if (app instanceof SimpleNotification) {
                app.setContactNameFilter(enabledContactName);
                app.setContactName(((EditText) findViewById(R.id.editTextContactName)).getText().toString());
            } else {
                app.setContactNameFilter(false);
            }
            app.setIgnoreRingMode(ignoreRing);
            app.setIgnoreVibrateMode(ignoreVibrate);
            app.setIgnoreSilenceMode(ignoreGlobalMode);
            app.setIgnoreGlobalMode(ignoreGlobalModeNotify);
            app.setIgnoreUnknownNumbers(ignoreUnknownNumbers);
            app.setDisplayUnknownNumbers(displayUnknownNumbers);
            app.setIgnoreNotificationsScreenForce(ignoreScreenUnlockedForce);
            app.setIgnoreNotificationsScreenOn(ignoreScreenOn);
            app.setIgnoreNotificationsScreenUnlocked(ignoreScreenUnlocked);
            app.setIgnoreSleepingTime(ignoreSleepingTime);
            app.setFilterMondayIgnore(isMondayIgnore);
            app.setFilterTuesdayIgnore(isTuesdayIgnore);
            app.setFilterWednesdayIgnore(isWednesdayIgnore);
            app.setFilterThursdayIgnore(isThursdayIgnore);
            app.setFilterFridayIgnore(isFridayIgnore);
            app.setFilterSaturdayIgnore(isSaturdayIgnore);
            app.setFilterSundayIgnore(isSundayIgnore);
            app.setOnlyClearable(onlyClearable);
            app.setZenModeEnabled(zenModeEnabled);
            app.setZenMode(zenMode);

            app.setRuleName(ruleName);

            app.setNotificationTextSmartChangeWords(notificationSmartChangeText);
            app.setNotificationTextSmartChangeWordsCount(smartChangeWords);
            app.setIgnoreSameNotification(ignoreSameNotification);
            app.setIgnoreSameNotificationSeconds(ignoreSameSeconds);

            boolean voipCalls = false;
            if (findViewById(R.id.switchVoipCalls) != null) {
                voipCalls = ((CompoundButton) findViewById(R.id.switchVoipCalls)).isChecked();
            }

            app.setVoipCalls(voipCalls);

            // The custom main filter is stored only for that one package and only when the
            // appAlexaCustom extra made its container visible.
            View viewAlexaContainer = findViewById(R.id.containerAlexa);
            boolean alexaCustom = StringTable.amazonAppPackage.equals(app.getPackageName()) &&
                    viewAlexaContainer != null &&
                    viewAlexaContainer.getVisibility() == View.VISIBLE;
            if (alexaCustom) {
                app.setMainFilterText(alexaFilter);
            }

            // Subclass values are applied after all base setters, so they can override any base
            // value before saving.
            applyAppSettings(app);

            // A new rule joins exactly one collection, checked in this order: the custom
            // main-filter list, the custom app notifications, the calls map keyed by the call's id
            // (replacing any entry with that id), or the general app list. Existing rules are only
            // saved.
            if (isNew) {
                 if (alexaCustom) {
                    userPreferences.getAlexaAppNotificationsCustom(getApplicationContext()).add(app);
                } else if (app instanceof SimpleNotification) {
                     userPreferences.addCustomAppNotification((SimpleNotification) app);
                 } else if (app instanceof ContactCall) {
                     ContactCall call = (ContactCall) app;
                     userPreferences.getMCallsToNotify().put(call.getId(), call);
                 } else {
                     userPreferences.addAppToNotify(app);
                 }
            }


            userPreferences.savePreferences(getApplicationContext());

            // Call rules return RESULT_OK; other rules return the custom code 10001 with no data
            // intent.
            if (app instanceof CallAlertBase) {
                setResult(RESULT_OK);
            } else {
                setResult(10001);
            }
            finish();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps it from outliving the activity window.
        if (unsavedDialog != null && unsavedDialog.isShowing()) {
            unsavedDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK either saves straight away, when confirmation is turned off, or asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                // saveSettings already finishes on success; this call also closes the screen when
                // the save hit an exception.
                finish();
            } else {

                // Reset before showing, so the new dialog's key listener ignores the first BACK
                // event it receives.
                keyPressPending = true;
                unsavedDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                saveSettings();
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // The first BACK event only clears keyPressPending; a later one
                                // closes the dialog and finishes without saving or setting a
                                // result. Returning false leaves the event to the dialog's own
                                // handling.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (dialog != null && !keyPressPending) {
                                        dialog.dismiss();
                                        finish();
                                    } else {
                                        keyPressPending = false;
                                    }
                                }
                                return false;
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // No discards the edits: call rules return RESULT_OK, others
                                // return 10001 with an action intent built from 10001, and the
                                // screen finishes without calling saveSettings.
                                Intent resultIntent = AppUtils.buildActionIntent("10001");
                                if (app instanceof CallAlertBase) {
                                    setResult(RESULT_OK);
                                } else {
                                    setResult(10001, resultIntent);
                                }

                                finish();
                            }
                        })
                        .show();
            }

            // Returns without calling super.onKeyDown, so the superclass's BACK handling is
            // skipped; the branches above do the closing.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds one row per stored exclusive word, reading null as empty. Pattern.quote makes the
     * separator literal, since | is a regex metacharacter. Example: a;;;||;;;b gives rows a and b,
     * and an empty string gives one empty row. A string made only of the separator splits into
     * nothing, and the length check then supplies one empty row.
     */
    public final void loadExclusiveFilters() {
        String contentFilterWords = app.getFilterContentExclusiveWords();
        if (contentFilterWords == null) {
            contentFilterWords = "";
        }

        String[] filterWords = new String[0];

        filterWords = contentFilterWords.split(java.util.regex.Pattern.quote(";;;||;;;"));
        if (filterWords.length == 0) {
            filterWords = new String[1];
            filterWords[0] = "";
        }

        for (String word : filterWords) {
            addExclusiveFilterRow(word);
        }
    }

    /**
     * Same as loadExclusiveFilters, for the inclusive words and container. split drops trailing
     * empty items, so x;;;||;;; loads as the single row x.
     */
    public final void loadInclusiveFilters() {
        String contentFilterWords = app.getFilterContentInclusiveWords();
        if (contentFilterWords == null) {
            contentFilterWords = "";
        }

        String[] filterWords = new String[0];

        filterWords = contentFilterWords.split(java.util.regex.Pattern.quote(";;;||;;;"));
        if (filterWords.length == 0) {
            filterWords = new String[1];
            filterWords[0] = "";
        }

        for (String word : filterWords) {
            addInclusiveFilterRow(word);
        }
    }

    /**
     * Adds a filter row holding the given text to the inclusive container; null adds nothing.
     */
    public final void addInclusiveFilterRow(String filterString) {
        if (filterString == null) {
            return;
        }
        final LinearLayout parent = ((LinearLayout) findViewById(R.id.filterInclusiveContainer));
        // Inflated with the parent for its layout parameters but not attached, so addView below
        // attaches the row once it is wired up.
        final View row = LayoutInflater.from(this)
                .inflate(R.layout.app_settings_filter_row, parent, false);

        EditText editTextFilterContentWord = (EditText) row.findViewById(R.id.editTextFilterContentWord);
        editTextFilterContentWord.setText(filterString);

        // Add appends a new empty row at the end of the container, not after this row; Remove
        // deletes this row unless it is the last one.
        row.findViewById(R.id.buttonFilterAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInclusiveFilterRow("");
            }
        });

        row.findViewById(R.id.buttonFilterRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeInclusiveFilterRow(row);
            }
        });

        ConfigValidator powerManager = new ConfigValidator();
        int powermanager2 = powerManager.load(this);

        // The row's proBand view stays visible only when the value loaded by ConfigValidator
        // equals packedTable1[125]; exclusive rows compare with packedTable1[64] instead.
        if (powermanager2 != ConfigValidator.packedTable1[125]) {
            View proBand = row.findViewById(R.id.proBand);
            proBand.setVisibility(View.GONE);
        }

        parent.addView(row);

        // Runs updateLedPreview again, which recolors every IconBack view in the tree, including
        // any in the new row.
        updateLedPreview();
    }

    /**
     * Counts rows by their filterEdit-tagged views and always keeps at least one. Example: with
     * two rows a remove leaves one, and with one row it does nothing. The view is removed from its
     * own parent.
     */
    public final void removeInclusiveFilterRow(View v) {
        final LinearLayout parent = ((LinearLayout) findViewById(R.id.filterInclusiveContainer));
        List<View> filterRows = AppUtils.findViewsByTag(parent, "filterEdit");
        if (filterRows.size() <= 1) {
            return;
        }

        ((ViewGroup) v.getParent()).removeView(v);
    }

    /**
     * Exclusive twin of addInclusiveFilterRow. It differs only in the container, the remove
     * handler and the table entry checked for proBand.
     */
    public final void addExclusiveFilterRow(String filterString) {
        if (filterString == null) {
            return;
        }
        final LinearLayout parent = ((LinearLayout) findViewById(R.id.filterExclusiveContainer));
        final View row = LayoutInflater.from(this)
                .inflate(R.layout.app_settings_filter_row, parent, false);

        EditText editTextFilterContentWord = (EditText) row.findViewById(R.id.editTextFilterContentWord);
        editTextFilterContentWord.setText(filterString);

        row.findViewById(R.id.buttonFilterAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addExclusiveFilterRow("");
            }
        });

        row.findViewById(R.id.buttonFilterRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeExclusiveFilterRow(row);
            }
        });

        ConfigValidator powerManager = new ConfigValidator();
        int powermanager2 = powerManager.load(this);

        if (powermanager2 != ConfigValidator.packedTable1[64]) {
            View proBand = row.findViewById(R.id.proBand);
            proBand.setVisibility(View.GONE);
        }

        parent.addView(row);

        updateLedPreview();
    }

    /**
     * Same keep-at-least-one rule as removeInclusiveFilterRow, for the exclusive container.
     */
    public final void removeExclusiveFilterRow(View v) {
        final LinearLayout parent = ((LinearLayout) findViewById(R.id.filterExclusiveContainer));
        List<View> filterRows = AppUtils.findViewsByTag(parent, "filterEdit");
        if (filterRows.size() <= 1) {
            return;
        }

        ((ViewGroup) v.getParent()).removeView(v);
    }

    /**
     * Jumps to the exclusive filter section, seeding it with sample words when it is empty; the
     * mute-chat-groups tip calls it for mail packages. The pro_only toast shows when the loaded
     * value equals packedTable1[125], but the rest still runs.
     */
    public void showFiltersSection() {
        ConfigValidator powerManager = new ConfigValidator();
        int powermanager2 = powerManager.load(getApplicationContext());

        if (powermanager2 == ConfigValidator.packedTable1[125]) {
            Toast.makeText(AppSettingsBaseActivity.this, getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
        }

        // Only an empty word list is replaced: the rule gets three sample words and the exclusive
        // switch is checked. Existing words are kept as they are.
        if (app.getFilterContentExclusiveWords().isEmpty()) {
            app.setFilterContentExclusiveWords("groupName 1;;;||;;;groupName 2;;;||;;;@");
            ((CompoundButton) findViewById(R.id.switchFilterContentExclusive)).setChecked(true);
        }

        // The container is then cleared before reloading, so the rule's words are not added on top
        // of the rows from onCreate.
        updateExclusiveFilterVisibility();
        ((LinearLayout) findViewById(R.id.filterExclusiveContainer)).removeAllViews();
        loadExclusiveFilters();

        final CustomViewPager viewPager = (CustomViewPager) findViewById(com.karumi.dexter.R.id.container);
        if (viewPager != null) {
            // Selects the tab at index 3, then scrolls its filter list to the bottom after 500 ms,
            // giving the page time to show and lay out.
            viewPager.setCurrentItem(3);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewFilters);
                    if (scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }
            }, 500);

        }

        // Layouts without the pager use one main scroll view, which is moved to the bottom edge of
        // the chat-groups row.
        final ScrollView scrollViewMain = (ScrollView) findViewById(R.id.scrollViewMain);
        final View relativeFilterContentIgnoreChatGroups = findViewById(R.id.relativeFilterContentIgnoreChatGroups);
        if (scrollViewMain != null && relativeFilterContentIgnoreChatGroups != null) {
            scrollViewMain.scrollTo(0, relativeFilterContentIgnoreChatGroups.getBottom());
        }
    }


    /**
     * Sets up the quick-tips area. Everything runs in one try block, so a failing lookup or cast
     * silently skips the rest.
     */
    public final void updateTipsVisibility() {
        try {
            // Call rules hide both tip rows. Their two buttons close the screen with result code
            // 10085 or 10060 and an action intent built from the same number, leaving the caller
            // to act.
            if (app instanceof CallAlertBase) {
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeQuickTips), View.GONE);
                DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTimeQuickTips), View.GONE);

                Button buttonTipsAddCustomContact = (Button) findViewById(R.id.buttonTipsAddCustomCallContact);
                if (buttonTipsAddCustomContact != null) {
                    DialogHelper.getInstance().setButtonTipIcon(this, buttonTipsAddCustomContact);
                    buttonTipsAddCustomContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent resultIntent = AppUtils.buildActionIntent("10085");
                            setResult(10085, resultIntent);
                            finish();
                        }
                    });
                }

                Button buttonTipsDisableCallContact = (Button) findViewById(R.id.buttonTipsDisableCallContact);
                if (buttonTipsDisableCallContact != null) {
                    DialogHelper.getInstance().setButtonTipIcon(this, buttonTipsDisableCallContact);
                    buttonTipsDisableCallContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent resultIntent = AppUtils.buildActionIntent("10060");
                            setResult(10060, resultIntent);
                            finish();
                        }
                    });
                }
            } else {
                if (findViewById(R.id.relativeQuickTips) != null) {
                    findViewById(R.id.relativeQuickTips).setVisibility(View.VISIBLE);
                }

                if (app instanceof SimpleNotification) {
                    if (findViewById(R.id.buttonTipsAddCustomContact) != null) {
                        findViewById(R.id.buttonTipsAddCustomContact).setVisibility(View.GONE);
                    }
                    if (findViewById(R.id.buttonTipsMuteChatGroups) != null) {
                        findViewById(R.id.buttonTipsMuteChatGroups).setVisibility(View.GONE);
                    }
                    // A custom rule that already has the weekend-only pattern is itself the
                    // weekend variant, so it hides the add-weekend button and both tip rows.
                    if (!app.isFilterSaturdayIgnore() && !app.isFilterSundayIgnore() && app.isFilterMondayIgnore() && app.isFilterTuesdayIgnore() && app.isFilterWednesdayIgnore() && app.isFilterThursdayIgnore() && app.isFilterFridayIgnore()) {
                        if (findViewById(R.id.buttonAddCustomWeekend) != null) {
                            findViewById(R.id.buttonAddCustomWeekend).setVisibility(View.GONE);
                        }
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeQuickTips), View.GONE);
                        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeTimeQuickTips), View.GONE);
                    }
                }


                Button buttonTipsAddCustomContact = (Button) findViewById(R.id.buttonTipsAddCustomContact);
                if (buttonTipsAddCustomContact != null) {
                    DialogHelper.getInstance().setButtonTipIcon(this, buttonTipsAddCustomContact);
                    buttonTipsAddCustomContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addCustomContact();
                        }
                    });
                }

                // Both the tips button and the time-section button split the rule through
                // addWeekendClickListener; only the first gets the tip icon.
                Button buttonAddCustomWeekend = (Button) findViewById(R.id.buttonAddCustomWeekend);
                if (buttonAddCustomWeekend != null) {
                    DialogHelper.getInstance().setButtonTipIcon(this, buttonAddCustomWeekend);
                    buttonAddCustomWeekend.setOnClickListener(addWeekendClickListener);
                }

                buttonAddCustomWeekend = (Button) findViewById(R.id.buttonTimeAddCustomWeekend);
                if (buttonAddCustomWeekend != null) {
                    buttonAddCustomWeekend.setOnClickListener(addWeekendClickListener);
                }

                Button buttonTipsMuteChatGroups = (Button) findViewById(R.id.buttonTipsMuteChatGroups);
                if (buttonTipsMuteChatGroups != null) {
                    DialogHelper.getInstance().setButtonTipIcon(this, buttonTipsMuteChatGroups);
                    // The mute-chat-groups tip applies only to mail packages, where it opens the
                    // filter section; for other packages it is hidden.
                    if (NotificationRule.isMailPackage(app.getPackageName())) {

                        buttonTipsMuteChatGroups.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showFiltersSection();
                            }
                        });
                    } else {
                        buttonTipsMuteChatGroups.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
