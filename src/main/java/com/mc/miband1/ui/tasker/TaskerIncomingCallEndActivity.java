/*
 * Edits the settings of a Locale/Tasker plugin action whose only setting is a password, and hands
 * them back to the host app. onCreate validates the launching intent and its extras bundle, then
 * copies the stored password into the field on first creation only. The options menu edits that
 * field through a text dialog. setResultAndFinish packs the field into a fresh bundle with a
 * one-line blurb and returns RESULT_OK. It runs from the home button, or on back when confirmation
 * is disabled or the user answers yes. Answering no finishes without a result.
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

import app.text.StringTable;

public class TaskerIncomingCallEndActivity extends AppCompatActivity {

	/**
	 * Shared by the menu dialog and setResultAndFinish. It stays null until a valid stored bundle
	 * or the dialog supplies a value.
	 */
	public String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtils.applyStoredLocale(this);

		LocaleIntentHelper.validateIntent(getIntent());

		// getBundleExtra returns null when the extra is absent, which is why isValidBundle is
		// checked before any read.
		final Bundle bundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

		LocaleIntentHelper.validateBundle(bundle);

		setContentView(R.layout.activity_tasker_incoming_call_end);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.app_incoming_call_end));

		// Read the stored plugin settings only on first creation
		if (savedInstanceState == null) {
			if (LocaleBundleValidator.isValidBundle(bundle)) {
				password = bundle.getString("password");
			}
		} else {
			password = savedInstanceState.getString("password");
		}

		// When the ByteTables value matches that table entry, a long toast with
		// StringTable.proOnly is posted to the main looper rather than shown inline.
		if (new ByteTables().getValue(this) == ByteTables.packedDataFour[70]) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TaskerIncomingCallEndActivity.this, StringTable.proOnly, Toast.LENGTH_LONG).show();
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
		// The item is added in code, with no menu resource, and is handled by its own click
		// listener instead of onOptionsItemSelected.
		MenuItem passwordItem = menu.add(getString(R.string.password));
		passwordItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				DialogHelper.getInstance().showTextInputDialog(
						TaskerIncomingCallEndActivity.this, getString(R.string.password),
						new TextSupplier() {
							@Override
							public boolean isAvailable() {
								return false;
							}

							@Override
							public String getString() {
								// The dialog is prefilled with the current password, which may
								// still be null.
								return password;
							}
						},
						new TextCallback() {
							@Override
							public void accept(String value) {
								// The entered value lives only in the field until
								// setResultAndFinish builds the bundle from it.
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
			// With save confirmation disabled, back always saves and returns the result without
			// asking.
			if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
				setResultAndFinish();
				finish();
			} else {
				new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
						.setTitle(getString(R.string.alert_save_settings))
						.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TaskerIncomingCallEndActivity.this.setResultAndFinish();
								TaskerIncomingCallEndActivity.this.finish();
							}
						})
						.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Finishing without setResult leaves the default RESULT_CANCELED,
								// so the host keeps its previous settings.
								TaskerIncomingCallEndActivity.this.finish();
							}
						})
						.show();
			}
			// Returning false without calling super skips super.onKeyDown's back handling for this
			// key press.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public final void setResultAndFinish() {
		final Intent returnIntent = new Intent();
		// A new bundle is built from the field on every save rather than by editing the incoming
		// one.
		final Bundle bundle = LocaleBundleValidator.buildCallEndBundle(getApplicationContext(), password);
		returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);

		String blurb = "";
		// The blurb is the summary text the host shows for this action, here just the action label
		// followed by a newline.
		blurb += getString(R.string.app_incoming_call_end) + "\n";

		FireReceiver.showPasswordMissingToast(this, password);
		returnIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);

		// setResult must come before finish so that the host receives the bundle and blurb.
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
