/*
 * Serves as the settings screen for a host-app plug-in action that picks a switch mode and an
 * optional password. onCreate reads the bundle the host passes in, or the saved instance state on
 * recreation, and fills the password field and the mode spinner. The password can be edited from
 * an options-menu dialog. Back, confirmed by a dialog unless the user turned confirmation off, or
 * the Up arrow calls returnResult. returnResult packs the spinner position and password into the
 * host's bundle extra, adds a readable blurb and finishes with RESULT_OK.
 */
package com.mc.miband1.ui.tasker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import locale.LocaleBundleValidator;
import locale.LocaleIntentHelper;

import app.text.StringTable;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.miband1.helper.ByteTables;
import com.mc.mibandlite1.R;

public final class TaskerSwitchModeActivity extends AppCompatActivity {

    /**
     * Holds the password between the menu dialog and returnResult. It comes from the incoming
     * bundle on first creation, survives recreation through onSaveInstanceState, and may be null
     * when neither source supplied one.
     */
    public String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored locale is applied before setContentView so the layout and toolbar strings
        // resolve in that language. The intent and its bundle are checked before any value is read
        // from them.
        AppUtils.applyStoredLocale(this);
        LocaleIntentHelper.checkIntent(this.getIntent());
        final Bundle localeBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        LocaleIntentHelper.checkBundle(localeBundle);

        setContentView(R.layout.activity_tasker_switch_mode);

        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.tasker_switch_mode_title));

        // On first creation the values come from the bundle the host hands back for an action
        // saved earlier. If isBundleValid rejects it, password stays null and the spinner keeps
        // its layout default.
        if (savedInstanceState == null) {
            if (LocaleBundleValidator.isBundleValid(localeBundle)) {
                password = localeBundle.getString("password");
                // Bundle.getInt returns 0 for a missing key, so a bundle without this extra
                // selects the first spinner entry.
                int mode = localeBundle.getInt("com.mc.miband.extra.SWITCH_MODE");

                Spinner spinner = (android.widget.Spinner) findViewById(R.id.spinnerMode);
                spinner.setSelection(mode);
            }
        } else {
            // On recreation only the password is restored here. The spinner position is not read
            // from savedInstanceState by this code.
            password = savedInstanceState.getString("password");
        }

        // Shows a notice when the stored value matches the reference entry
        ByteTables byteTables = new ByteTables();
        if (byteTables.getCachedValue(this) ==
                ByteTables.bytesTable128[70]) {

            // Posting to the main looper shows the toast only after onCreate has returned and the
            // window is being set up.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TaskerSwitchModeActivity.this, StringTable.noticeText, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The password is kept because it lives only in this field and not in any view.
        outState.putString("password", password);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single menu item opens a text-input dialog pre-filled with the current password
        // through the TextSupplier.
        menu.add(getString(R.string.password)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogHelper.getInstance().showTextInputDialog(TaskerSwitchModeActivity.this, getString(R.string.password), new TextSupplier() {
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
                    public void accept(String text) {
                        // The accepted text replaces the password in memory only. It reaches the
                        // host when returnResult builds the bundle.
                        password = text;
                    }
                });
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With save confirmation disabled, Back saves straight away. Otherwise Yes saves, and
            // No finishes without calling setResult, so the host receives the activity's default
            // canceled result and keeps its previous settings.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                returnResult();
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnResultAndFinish(TaskerSwitchModeActivity.this);
                                finish();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }

            // Back is fully handled in both branches above, so it is not passed on to the
            // superclass.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow always saves, without asking for confirmation.
            case android.R.id.home: {
                returnResult();
                finish();

                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the host result from the current spinner position and password, then finishes this
     * activity itself.
     */
    public final void returnResult() {
        Spinner spinner = (android.widget.Spinner) findViewById(R.id.spinnerMode);
        int mode = spinner.getSelectedItemPosition();

        final Intent resultIntent = new Intent();
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", LocaleBundleValidator.createSwitchModeBundle(getApplicationContext(), password, mode));

        // The label defaults to entry 0, and only positions 1 to 3 pick their own entry. For
        // example, position 2 gives switch_mode[2], while position 0 or any other value falls back
        // to switch_mode[0].
        String modeText = getResources().getStringArray(R.array.switch_mode)[0];
        if (mode == 1) {
            modeText = getResources().getStringArray(R.array.switch_mode)[1];
        } else if (mode == 2) {
            modeText = getResources().getStringArray(R.array.switch_mode)[2];
        } else if (mode == 3) {
            modeText = getResources().getStringArray(R.array.switch_mode)[3];
        }

        // Produces text such as "<blurb label>: <mode label>" followed by a newline, which the
        // host displays as the summary of this action.
        String blurb = getString(R.string.tasker_blurb_switch_mode) + ": " + modeText + "\n";
        FireReceiver.showPasswordMissingToast(this, password);

        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Static entry point used by the confirmation dialog's Yes button to save through the activity
     * instance.
     */
    public static void returnResultAndFinish(TaskerSwitchModeActivity activity) {
        activity.returnResult();
    }
}
