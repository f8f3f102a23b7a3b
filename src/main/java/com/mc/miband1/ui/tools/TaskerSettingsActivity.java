/*
 * Shows a settings screen with one editable field, the secret stored in UserPreferences.
 * DialogHelper binds a click on the secret row to a text input dialog titled with the password
 * string. The supplier gives the current value from UserPreferences, and the callback stores the
 * new value and saves preferences at once. The home button simply finishes the screen.
 */
package com.mc.miband1.ui.tools;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import locale.LocaleUtils;

public class TaskerSettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_tasker_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.tasker_title));

        // Apply toolbar color
        int _toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), _toolbarColor);
        toolbar.setBackgroundColor(_toolbarColor);

        // The returned instance is unused; the supplier and callback below each fetch it again
        // when they run.
        UserPreferences.getInstance(getApplicationContext());

        DialogHelper.getInstance().bindTextInputClickDefault(findViewById(R.id.relativeSecret),
                this,
                getString(R.string.password),
                new TextSupplier() {
                    @Override
                    public String getString() {
                        return UserPreferences.getInstance(getApplicationContext()).getTaskerSecret();
                    }

                    @Override
                    public boolean isAvailable() {
                        return false;
                    }
                },
                new TextCallback() {
                    @Override
                    public void accept(String p) {
                        // Saved immediately, so the new secret persists even if the screen is left
                        // without any further action.
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setTaskerSecret(p);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                },
                findViewById(R.id.textViewSecretValue));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
