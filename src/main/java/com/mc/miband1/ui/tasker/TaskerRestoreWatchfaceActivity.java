/*
 * Edits a Locale/Tasker plugin action whose only setting is a password, and returns it to the host
 * app with a blurb naming the watchface restore. The restore row has no setting to change; tapping
 * it only shows a hint toast. If no feature is active in the user preferences, a notice dialog
 * that cannot be cancelled is shown once onCreate has finished. As in the other plugin editors,
 * the password is loaded on first creation, edited from the options menu, and returned by
 * setResultAndFinish on home, or on back after confirmation.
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
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import checks.ValueTables;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.mibandlite1.R;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import locale.LocaleUtils;

import locale.LocaleBundleValidator;
import locale.LocaleIntentHelper;

import app.text.StringTable;

public class TaskerRestoreWatchfaceActivity extends AppCompatActivity {
    /**
     * Password kept in the plugin bundle.
     */
    public String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);

        // The intent and then its bundle are validated before any value is read.
        LocaleIntentHelper.validateIntent(getIntent());

        final Bundle bundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

        LocaleIntentHelper.validateBundle(bundle);

        // Read the stored plugin settings only on first creation
        if (savedInstanceState == null) {
            if (LocaleBundleValidator.isValidBundle(bundle)) {
                // This runs before setContentView; here the order does not matter because no view
                // is touched.
                password = bundle.getString("password");
            }
        } else {
            password = savedInstanceState.getString("password");
        }

        setContentView(R.layout.activity_tasker_restore_watchface);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.picture));

        // The row never edits state; its listener only shows restore_default_watchface_hint as a
        // short toast.
        findViewById(R.id.relativeRestoreDefaultWatchface).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TaskerRestoreWatchfaceActivity.this, getString(R.string.restore_default_watchface_hint), Toast.LENGTH_SHORT).show();
            }
        });

        // The check is made once per onCreate, so the notice appears again each time the screen is
        // created while no feature is active.
        if (!UserPreferences.getInstance(getApplicationContext()).isAnyFeatureActive()) {
            // Posting through the toolbar defers the dialog until the toolbar's message queue
            // runs, which is after onCreate returns.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskerRestoreWatchfaceActivity.this, R.style.MyAlertDialogStyle);
                    builder
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(R.string.welcome_band_found_warning)
                            .setCancelable(false)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                // OK has no action; AlertDialog closes itself on the button press.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });
        }

        // This screen compares ValueTables against its own table entry, unlike the ByteTables
        // check in the call screens. A match posts the long StringTable.proOnly toast on the main
        // looper.
        if (new ValueTables().getValue(this) == ValueTables.encodedBytes128[70]) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TaskerRestoreWatchfaceActivity.this, StringTable.proOnly, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("password", password);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code with its own click listener, so onOptionsItemSelected only needs to handle
        // home.
        MenuItem passwordItem = menu.add(getString(R.string.password));
        passwordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DialogHelper.getInstance().showTextInputDialog(
                        TaskerRestoreWatchfaceActivity.this, getString(R.string.password),
                        new TextSupplier() {
                            @Override
                            public boolean isAvailable() {
                                return false;
                            }

                            @Override
                            public String getString() {
                                // Qualified with the activity because this supplier is an
                                // anonymous inner class; it prefills the dialog with the current
                                // password, possibly null.
                                return TaskerRestoreWatchfaceActivity.this.password;
                            }
                        },
                        new TextCallback() {
                            @Override
                            public void accept(String value) {
                                // The accepted text is held in the field and reaches the host only
                                // through setResultAndFinish.
                                TaskerRestoreWatchfaceActivity.this.password = value;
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
            // With save confirmation disabled, back saves and returns the result without asking.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                setResultAndFinish();
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unqualified calls inside the listener resolve to the enclosing
                                // activity.
                                setResultAndFinish();
                                finish();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing without setResult leaves RESULT_CANCELED, so the host
                                // keeps whatever it had stored.
                                finish();
                            }
                        })
                        .show();
            }
            // Returning false without calling super skips the default back handling in
            // super.onKeyDown.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves settings to be passed back to the Tasker plug-in host.
     */
    public final void setResultAndFinish() {
        final Intent returnIntent = new Intent();
        // A new bundle is built from the field on every save; the incoming bundle is not modified.
        final Bundle bundle = LocaleBundleValidator.buildRestoreBundle(getApplicationContext(), password);
        returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);

        String blurb = "";
        // The blurb is a single line, the restore_default_watchface label followed by a newline.
        blurb += getString(R.string.restore_default_watchface) + "\n";

        FireReceiver.showPasswordMissingToast(this, password);
        returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);

        // The result must be set before finish for the host to receive the bundle and blurb.
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home always saves without the confirmation dialog that back may show.
                setResultAndFinish();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
