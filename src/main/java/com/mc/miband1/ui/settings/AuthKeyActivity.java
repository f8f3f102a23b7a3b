/*
 * Lets the user supply the device auth key by typing it, by taking it back from a help web page,
 * or by reading it from a backup text file, and then saves it. All three paths write into one
 * shared EditText. The help page is started in openHelpPage with request code 10158, and its
 * answer comes back through onActivityResult. The file path runs readFileTask after storage access
 * is requested. The floating button is the only place the key is persisted: it saves a non-empty
 * key and broadcasts a pairing action, and for an empty key it offers to leave or to drop the
 * active profile.
 */
package com.mc.miband1.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.util.AppUtils;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;
import locale.LocaleUtils;
import app.profile.ProfileSync;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

public class AuthKeyActivity extends AppCompatActivity implements ActivityLauncher {

    /**
     * Written by onCreate, onActivityResult and readFileTask, and read by the save button, so it
     * must be assigned in onCreate before any of those can run.
     */
    public EditText editText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10158 is the request code used by openHelpPage; other request codes are left to the
        // superclass call above.
        if (requestCode == 10158) {
            if (resultCode == RESULT_OK && data != null) {
                // The extra name must match the one the web activity puts in its result intent.
                String editKey = data.getStringExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                editText.setText(editKey);
            }
        }
    }

    @Override
    public Context getContext() {
        // Satisfies ActivityLauncher by handing out the activity itself, so helpers can use it as
        // a context.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored locale is applied before setContentView so the inflated layout and title
        // strings use it.
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_auth_key);
        AnalyticsEvents.logScreen(this, AnalyticsEvents.decodeLowerL());

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.auth_key));
        // The same resolved colour is used for both the status bar and the toolbar so they match.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        myToolbar.setBackgroundColor(color);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        editText = (EditText) findViewById(R.id.editTextAuthKey);
        // Prefills the field with the key already stored, so saving without edits keeps it.
        editText.setText(userPreferences.getMiBandAuthKey());

        findViewById(R.id.buttonAuthKeyGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        });

        findViewById(R.id.buttonAuthKeyReadFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readFileTask reads from shared storage, so it is handed to the access request
                // rather than run directly.
                CompanionAppHelper.requestStorageAccess(AuthKeyActivity.this, readFileTask);
            }
        });

        findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty and keeps stray spaces out
                // of the saved key.
                String authKey = editText.getText().toString().trim();
                if (TextUtils.isEmpty(authKey)) {
                    // With no key there are two ways out: the first action just closes the screen,
                    // and the "pair" action removes the active profile, closes, and then sends an
                    // app action.
                    DialogHelper.getInstance().showMessageDialog(AuthKeyActivity.this, getString(R.string.notice_alert_title), getString(R.string.auth_key_required), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, true, getString(R.string.drawer_pair_miband), new Runnable() {
                        @Override
                        public void run() {
                            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                            ProfileSync.removeProfile(getApplicationContext(), userPreferences, ProfileSync.getActiveProfile(userPreferences));
                            finish();
                            AppUtils.sendAction(getApplicationContext(), "1aa58a01-338c-4175-94a6-4b30add55c45");
                        }
                    });
                } else {
                    final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    // The key goes into the active preferences and into every stored profile whose
                    // upper-case MAC equals the active one. For example, two profiles for the same
                    // MAC both receive it, while profiles for other MACs keep their own keys.
                    userPreferences.setMiBandAuthKey(authKey);
                    userPreferences.updateMiFitInstalled(getApplicationContext(), 2);
                    for (final UserPreferences userPreferencesElem : userPreferences.getProfiles()) {
                        if (userPreferencesElem.getMiBandMACUpper().equals(userPreferences.getMiBandMACUpper())) {
                            userPreferencesElem.setMiBandAuthKey(authKey);
                            userPreferencesElem.updateMiFitInstalled(getApplicationContext(), 2);
                        }
                    }
                    // Saved once, after both the active preferences and the matching profiles have
                    // been updated.
                    userPreferences.savePreferences(getApplicationContext());

                    Intent intent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                    // The broadcast carries completePairingInit=true so its receiver can continue
                    // pairing with the new key.
                    intent.putExtra("completePairingInit", true);
                    AppUtils.sendAppBroadcast(getContext(), intent);

                    finish();
                }
            }
        });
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

    /**
     * Builds the tracking URL with a null argument and opens it in WebBrowserActivity under the
     * auth_key title. It is started for result with 10158 so that a key the page returns lands in
     * editText through onActivityResult.
     */
    public final void openHelpPage() {
        String url = CompanionAppHelper.buildTrackingUrl(null);
        Intent webIntent = new Intent(getContext(), WebBrowserActivity.class);
        webIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.auth_key));
        webIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        webIntent.putExtra("4e5fb559-70fe-418d-b439-6cc2bc30679d", 2);
        webIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
        startActivityForResult(webIntent, 10158);
    }

    /**
     * Looks for a backup file named "miband" plus the active MAC with colons removed and
     * upper-cased, plus ".txt"; for example, aa:bb:cc:dd:ee:ff gives mibandAABBCCDDEEFF.txt. Any
     * entry that is found is read. Its text is split on ';' and the second
     * field is used, so "x;KEY;y" yields "KEY".
     */
    public final Runnable readFileTask = new Runnable() {
        @Override
        public void run() {
            boolean found = false;
            try {
                String hashCode = "miband" + UserPreferences.getInstance(getApplicationContext()).getMiBandMACUpper().replace(":", "").toUpperCase();

                FileEntry fileEntry = BackupStorage.getBackupDocument(getApplicationContext(), hashCode + ".txt");
                if (fileEntry != null) {
                    String contents = AppUtils.readTextFromDocument(getApplicationContext(), fileEntry.getDocument());
                    String[] contentsSplit = contents.split(";");
                    if (contentsSplit.length >= 2) {
                        editText.setText(contentsSplit[1]);
                        found = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // found stays false for a missing file, too few fields, or any exception, and all of
            // these show the same notice.
            if (!found)
                DialogHelper.getInstance().showNotice(AuthKeyActivity.this, getString(R.string.auth_key_file_not_found));
        }
    };
}
