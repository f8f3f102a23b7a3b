/*
 * Base screen for editing a VibrationPattern. onCreate loads the pattern that UserPreferences
 * stores under the key given in the "customVibration" extra, then shows its count, length, delay,
 * pattern index and custom pattern, either in EditTexts or in DialogHelper pickers. Subclasses
 * supply the layout and their own fields through four abstract hooks. saveSettings copies the
 * inputs back into the pattern, saves preferences and finishes with RESULT_OK. sendTestVibration
 * builds a separate pattern from the same inputs and broadcasts it. The int fields are a working
 * copy shared by the inputs, the picker callbacks, save and test.
 */
package app.ui.vibration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables38.BundleReflector;
import app.tables6.AppVerifier;
import app.text.StringTable;
import app.util.AppUtils;
import app.model2.FlagSource;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.miband1.ui.customVibration.CustomVibrationActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationV2Activity;
import com.mc.miband1.ui.customVibration.CustomVibrationV5_8Activity;
import com.mc.mibandlite1.R;

import java.io.Serializable;

public abstract class CustomVibrationBaseActivity extends AppCompatActivity {
    /**
     * Set when the save dialog opens, and read only by that dialog's key listener so that it can
     * absorb the first BACK event the dialog receives.
     */
    public boolean settingsChanged;
    public int vibrationCount;
    public int vibrationDelay;
    public int vibrationLength;
    public VibrationPattern vibration;
    public String className = getClass().getSimpleName();

    /**
     * These static accessors give the anonymous picker callbacks read and write access to the int
     * fields.
     */
    public static int setVibrationDelay(CustomVibrationBaseActivity activity, int value) {
        activity.vibrationDelay = value;
        return value;
    }

    public static boolean isSettingsChanged(CustomVibrationBaseActivity activity) {
        return activity.settingsChanged;
    }

    public static boolean setSettingsChanged(CustomVibrationBaseActivity activity, boolean value) {
        activity.settingsChanged = value;
        return value;
    }

    /**
     * saveSettings finishes the activity by itself when saving succeeds.
     */
    public static void saveAndFinish(CustomVibrationBaseActivity activity) {
        activity.saveSettings();
    }

    /**
     * Picks the editor screen from the FlagSource. isVisible is checked before isEnabled3, and
     * CustomVibrationV5_8Activity is used when neither holds.
     */
    public static Intent createEditorIntent(Context context, FlagSource flagSource) {
        Intent intent;
        if (flagSource.isVisible()) {
            intent = new Intent(context, CustomVibrationV2Activity.class);
        } else if (flagSource.isEnabled3()) {
            intent = new Intent(context, CustomVibrationActivity.class);
        } else {
            intent = new Intent(context, CustomVibrationV5_8Activity.class);
        }
        return intent;
    }

    public static int getVibrationCount(CustomVibrationBaseActivity activity) {
        return activity.vibrationCount;
    }

    public static int setVibrationCount(CustomVibrationBaseActivity activity, int value) {
        activity.vibrationCount = value;
        return value;
    }

    public static int getVibrationLength(CustomVibrationBaseActivity activity) {
        return activity.vibrationLength;
    }

    public static int setVibrationLength(CustomVibrationBaseActivity activity, int value) {
        activity.vibrationLength = value;
        return value;
    }

    public static int getVibrationDelay(CustomVibrationBaseActivity activity) {
        return activity.vibrationDelay;
    }

    /**
     * Subclass hook that copies its own inputs into the stored pattern; saveSettings runs it just
     * before preferences are saved.
     */
    public abstract void applyVibrationSettings(VibrationPattern pattern);

    /**
     * Runs first in onCreate, before any findViewById, so it has to set the content view that
     * holds the toolbar and the inputs.
     */
    public abstract void initViews();

    /**
     * Runs last in onCreate, after every shared view has been filled.
     */
    public abstract void setupViewListeners();

    /**
     * Subclass hook for the test pattern; sendTestVibration runs it before the broadcast.
     */
    public abstract void writeVibrationSettings(VibrationPattern pattern);

    public final void saveSettings() {
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        // Each parse has its own catch. A missing field (a null view throws on getText) or
        // non-numeric text then leaves the current value in place; on picker layouts, the picker
        // callbacks have already set that value.
        try {
            this.vibrationCount = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception e) {
        }
        try {
            this.vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception e2) {
        }
        try {
            this.vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception e3) {
        }
        // Any failure in this block skips applyVibrationSettings, the save and finish, so the
        // screen stays open and nothing is stored.
        try {
            this.vibration.setVibrationCount(this.vibrationCount);
            this.vibration.setVibrationLength(this.vibrationLength, prefs.isCustomValuesEnabled());
            this.vibration.setVibrationDelay(this.vibrationDelay, prefs.isCustomValuesEnabled());
            this.vibration.setPatternIndex(getSelectedPatternIndex());
            try {
                this.vibration.setCustomPattern(((EditText) findViewById(R.id.editTextCustomPattern)).getText().toString());
            } catch (Exception e4) {
            }
            applyVibrationSettings(this.vibration);
            prefs.savePreferences(getApplicationContext());
            // -1 is Activity.RESULT_OK.
            setResult(-1);
            finish();
        } catch (Exception e5) {
            e5.toString();
        }
    }

    /**
     * Returns 0 when the layout has no pattern spinner, and the rest of the class treats 0 as the
     * default pattern.
     */
    public int getSelectedPatternIndex() {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (spinner != null) {
            return spinner.getSelectedItemPosition();
        }
        return 0;
    }

    /**
     * Index 0 shows the default options container and hides the custom pattern row. Any other
     * index does the reverse and fills an empty pattern field with the same default sequence that
     * the focus listener in onCreate uses.
     */
    public void updatePatternVisibility() {
        if (getSelectedPatternIndex() == 0) {
            if (findViewById(R.id.containerVibrateOptionsDefault) != null) {
                findViewById(R.id.containerVibrateOptionsDefault).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.relativeCustomPattern) != null) {
                findViewById(R.id.relativeCustomPattern).setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (findViewById(R.id.containerVibrateOptionsDefault) != null) {
            findViewById(R.id.containerVibrateOptionsDefault).setVisibility(View.GONE);
        }
        if (findViewById(R.id.relativeCustomPattern) != null) {
            findViewById(R.id.relativeCustomPattern).setVisibility(View.VISIBLE);
        }
        EditText editText = (EditText) findViewById(R.id.editTextCustomPattern);
        if (editText != null && editText.getText().toString().isEmpty()) {
            editText.setText("200,500,200,1000,200,1000");
        }
    }

    /**
     * Reads the same inputs as saveSettings into the int fields, but fills a new VibrationPattern.
     * The stored pattern is left unchanged and nothing is saved.
     */
    public final void sendTestVibration() {
        try {
            this.vibrationCount = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception e) {
        }
        try {
            this.vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception e2) {
        }
        try {
            this.vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception e3) {
        }
        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        VibrationPattern pattern = new VibrationPattern();
        pattern.setVibrationCount(this.vibrationCount);
        pattern.setVibrationLength(this.vibrationLength, prefs.isCustomValuesEnabled());
        pattern.setVibrationDelay(this.vibrationDelay, prefs.isCustomValuesEnabled());
        pattern.setPatternIndex(getSelectedPatternIndex());
        try {
            pattern.setCustomPattern(((EditText) findViewById(R.id.editTextCustomPattern)).getText().toString());
        } catch (Exception e4) {
        }
        writeVibrationSettings(pattern);
        Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        // The pattern itself travels as a Serializable extra named "customVibration". onCreate
        // reads the same key from its own intent, but there the value is a key into the
        // UserPreferences transient store, not the object.
        intent.putExtra("customVibration", (Serializable) pattern);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    public void hideViewsIfAllowed(View view) {
        // When the AppVerifier result equals entry 73 of blobTwo, every view under the given root
        // whose resource name matches StringTable.decodeBlockF2() is hidden. Otherwise nothing
        // changes.
        if (new AppVerifier().refreshIfDue(getApplicationContext()) == AppVerifier.blobTwo[73]) {
            for (View view2 : AppUtils.findViewsByResourceName(getApplicationContext(), (ViewGroup) view, StringTable.decodeBlockF2())) {
                view2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 is SOFT_INPUT_STATE_HIDDEN, which keeps the keyboard closed when the screen opens even
        // if an EditText takes focus.
        getWindow().setSoftInputMode(2);
        initViews();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.custom_vibration_title));

        hideViewsIfAllowed(findViewById(R.id.customVibrationRoot));

        // getTransientObj maps the string extra to a stored object. When nothing comes back, the
        // screen starts from a new default VibrationPattern, so this.vibration is non-null from
        // here on.
        this.vibration = (VibrationPattern) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("customVibration"));
        if (this.vibration == null) {
            this.vibration = new VibrationPattern();
        }

        Spinner spinner = (Spinner) findViewById(R.id.spinnerVibrationPattern);
        if (spinner != null) {
            // The saved index is selected before the listener is attached, and
            // updatePatternVisibility runs once directly so the rows match that index from the
            // start.
            spinner.setSelection(this.vibration.getPatternIndex());
            AppUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // A choice other than the first is refused with a pro_only toast and a reset
                    // to index 0 when the BundleReflector check returns entry 98 of primaryTable.
                    // The visibility update runs in both cases.
                    if (position > 0 && new BundleReflector().refreshIfStale(CustomVibrationBaseActivity.this.getApplicationContext()) == BundleReflector.primaryTable[98]) {
                        Activity activity = CustomVibrationBaseActivity.this;
                        Toast.makeText(activity, activity.getString(R.string.pro_only), 0).show();
                        spinner.setSelection(0);
                    }
                    CustomVibrationBaseActivity.this.updatePatternVisibility();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            updatePatternVisibility();
        }
        this.vibrationCount = this.vibration.getVibrationCount();
        // Each value has two possible inputs. A plain EditText is used when the layout has one;
        // otherwise a DialogHelper picker is bound to a row and a value TextView, and it reads and
        // writes the int field through the static accessors.
        EditText editText = (EditText) findViewById(R.id.editTextVibrationNumber);
        if (editText != null) {
            editText.setText(String.valueOf(this.vibrationCount));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDuration), this, getString(R.string.times), new IntGetter() {
                @Override
                public int compute() {
                    return CustomVibrationBaseActivity.getVibrationCount(CustomVibrationBaseActivity.this);
                }
            }, new IndexCallback() {
                @Override
                public void onIndex(int value) {
                    CustomVibrationBaseActivity.setVibrationCount(CustomVibrationBaseActivity.this, value);
                }
            }, findViewById(R.id.textViewVibrationDurationCountValue), getString(R.string.times));
        }
        this.vibrationLength = this.vibration.getVibrationLength();
        EditText editText2 = (EditText) findViewById(R.id.editTextVibrationLength);
        if (editText2 != null) {
            editText2.setText(String.valueOf(this.vibrationLength));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationLength), this, getString(R.string.msec), new IntGetter() {
                @Override
                public int compute() {
                    return CustomVibrationBaseActivity.getVibrationLength(CustomVibrationBaseActivity.this);
                }
            }, new IndexCallback() {
                @Override
                public void onIndex(int value) {
                    CustomVibrationBaseActivity.setVibrationLength(CustomVibrationBaseActivity.this, value);
                }
            }, findViewById(R.id.textViewVibrationLengthValue), getString(R.string.msec));
        }
        this.vibrationDelay = this.vibration.getVibrationDelay();
        EditText editText3 = (EditText) findViewById(R.id.editTextVibrationDelay);
        if (editText3 != null) {
            editText3.setText(String.valueOf(this.vibrationDelay));
        } else {
            DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDelay), this, getString(R.string.msec), new IntGetter() {
                @Override
                public int compute() {
                    return CustomVibrationBaseActivity.getVibrationDelay(CustomVibrationBaseActivity.this);
                }
            }, new IndexCallback() {
                @Override
                public void onIndex(int value) {
                    CustomVibrationBaseActivity.setVibrationDelay(CustomVibrationBaseActivity.this, value);
                }
            }, findViewById(R.id.textViewVibrationDelayValue), getString(R.string.msec));
        }
        TextView textView = (TextView) findViewById(R.id.textViewCustomPatternHint);
        if (textView != null) {
            // The hint text is rewritten to use commas, matching the comma-separated format of the
            // custom pattern field.
            textView.setText(getString(R.string.wakeup_vibration_pattern_hint).replace("/", ",").replace(";", ","));
        }
        final EditText editText4 = (EditText) findViewById(R.id.editTextCustomPattern);
        if (editText4 != null) {
            editText4.setText(String.valueOf(this.vibration.getCustomPattern()));
            // Gaining focus clears the field only while it still holds the default sequence.
            // Losing focus with an empty field puts the default back, so leaving the field blank
            // restores it.
            editText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        if (editText4.getText().toString().equals("200,500,200,1000,200,1000")) {
                            editText4.setText("");
                        }
                    } else if (editText4.getText().toString().isEmpty()) {
                        editText4.setText("200,500,200,1000,200,1000");
                    }
                }
            });
        }
        setupViewListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With save confirmation disabled, the pattern is saved at once, and finish follows so the
        // screen closes even if the save step threw. Otherwise a yes/no dialog asks. super is
        // skipped for BACK so the default back handling does not close the screen first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                // Raising the flag makes the dialog's key listener spend its first BACK event,
                // such as the release of the press that opened the dialog, on clearing the flag.
                // The next BACK dismisses the dialog and finishes without saving.
                this.settingsChanged = true;
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.alert_save_settings)).setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Yes saves and closes; No, below, closes without saving.
                        saveAndFinish(CustomVibrationBaseActivity.this);
                        CustomVibrationBaseActivity.this.finish();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (dialog != null && !isSettingsChanged(CustomVibrationBaseActivity.this)) {
                                dialog.dismiss();
                                CustomVibrationBaseActivity.this.finish();
                            } else {
                                setSettingsChanged(CustomVibrationBaseActivity.this, false);
                            }
                        }
                        // Returning false leaves the key event to the dialog's default handling.
                        return false;
                    }
                }).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        CustomVibrationBaseActivity.this.finish();
                    }
                }).show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home saves without asking, unlike BACK. The test menu action sends a test vibration
        // without closing the screen. Other items go to super.
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId != R.id.action_app_test) {
                return super.onOptionsItemSelected(menuItem);
            }
            sendTestVibration();
            return true;
        }
        saveSettings();
        return true;
    }
}
