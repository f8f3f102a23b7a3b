/*
 * Edits the settings of a Locale/Tasker plugin action that carries a display name and a password,
 * and hands them back to the host app. onCreate validates the launching intent and bundle and
 * loads both values on first creation. An empty name is then replaced by a default label. The name
 * row and the password menu item edit the fields through text dialogs. setResultAndFinish builds a
 * new bundle from the fields, registers the name key as a variable key when Tasker is the caller,
 * and returns a two-line blurb with RESULT_OK. Back and home follow the same confirm-then-save
 * path as the call-end screen.
 */
package com.mc.miband1.ui.tasker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.FireReceiver;
import com.mc.miband1.helper.ByteTables;
import com.mc.mibandlite1.R;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import locale.LocaleUtils;

import locale.LocaleBundleValidator;
import locale.LocaleIntentHelper;
import locale.LocalePluginHelper;

import app.text.StringTable;

public class TaskerIncomingCallStartActivity extends AppCompatActivity {

	/**
	 * Shown as the display text. After onCreate it is never empty, because an empty value falls
	 * back to the app_incoming_call label.
	 */
	public String callName;
	/**
	 * Edited only from the options menu dialog; null until loaded or entered.
	 */
	public String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtils.applyStoredLocale(this);

		LocaleIntentHelper.validateIntent(getIntent());

		final Bundle bundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

		LocaleIntentHelper.validateBundle(bundle);

		setContentView(R.layout.activity_tasker_incoming_call_start);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.app_incoming_call));

		// Read the stored plugin settings only on first creation
		if (savedInstanceState == null) {
			if (LocaleBundleValidator.isValidBundle(bundle)) {
				password = bundle.getString("password");
				// The name uses a namespaced key, and that same key is later passed to
				// setVariableKeys.
				callName = bundle.getString("com.mc.miband.extra.INCOMING_CALL_START.name");
			}
		} else {
			password = savedInstanceState.getString("password");
			callName = savedInstanceState.getString("callName");
		}

		// A bundle without the name key yields null, and the field becomes the default label.
		if (TextUtils.isEmpty(callName)) {
			callName = getString(R.string.app_incoming_call);
		}

		// Clicking the name row opens a text dialog titled call_display_text. The supplier
		// prefills it from the field, the callback stores the result, and textViewNameValue is the
		// value view handed to the binding.
		DialogHelper.getInstance().bindTextInputClickDefault(
				findViewById(R.id.relativeName),
				this,
				getString(R.string.call_display_text),
				new TextSupplier() {
					@Override
					public boolean isAvailable() {
						return false;
					}

					@Override
					public String getString() {
						return callName;
					}
				},
				new TextCallback() {
					@Override
					public void accept(String value) {
						callName = value;
					}
				}, findViewById(R.id.textViewNameValue));

		// A long StringTable.proOnly toast is posted to the main looper when the ByteTables value
		// equals that table entry.
		if (new ByteTables().getValue(this) == ByteTables.packedDataFour[70]) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TaskerIncomingCallStartActivity.this, StringTable.proOnly, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("password", password);
		outState.putString("callName", callName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem passwordItem = menu.add(getString(R.string.password));
		passwordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				DialogHelper.getInstance().showTextInputDialog(
						TaskerIncomingCallStartActivity.this, getString(R.string.password),
						new TextSupplier() {
							@Override
							public boolean isAvailable() {
								return false;
							}

							@Override
							public String getString() {
								return password;
							}
						},
						new TextCallback() {
							@Override
							public void accept(String value) {
								// Stored only in the field; it reaches the host only through
								// setResultAndFinish.
								password = value;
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
			// With confirmation disabled, back saves straight away, without the yes/no dialog.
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
								TaskerIncomingCallStartActivity.this.setResultAndFinish();
								TaskerIncomingCallStartActivity.this.finish();
							}
						})
						.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// No setResult here, so the host gets RESULT_CANCELED and keeps
								// its earlier settings.
								TaskerIncomingCallStartActivity.this.finish();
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

	public final void setResultAndFinish() {

		final Intent returnIntent = new Intent();
		final Bundle bundle = LocaleBundleValidator.buildCallStartBundle(getApplicationContext(), password, callName);
		returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);

		// The variable key is added only when isTaskerCall reports Tasker as the caller; other
		// hosts get the bundle unchanged.
		if (LocalePluginHelper.VariableReplace.isSupported(this)) {
			LocalePluginHelper.VariableReplace.setReplaceKeys(bundle, new String[]{"com.mc.miband.extra.INCOMING_CALL_START.name"});
		}

		String blurb = "";
		// The blurb has two lines. With callName "Office", it is the app_incoming_call label, a
		// newline, then "Office" and a newline.
		blurb += getString(R.string.app_incoming_call) + "\n";
		blurb += callName + "\n";

		FireReceiver.showPasswordMissingToast(this, password);
		returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);

		// The result is set before finish so that the host receives it.
		setResult(RESULT_OK, returnIntent);

		finish();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResultAndFinish();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
