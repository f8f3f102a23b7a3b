/*
 * Shows a pairing help screen that reports whether Mi Fit is installed, whether the foreground
 * service is enabled and which band is stored, with an action button for each step. All status is
 * read once in onCreate from CompanionAppHelper and UserPreferences, so it is not refreshed if
 * settings change while the screen stays open. The buttons open SettingsActivity, a vendor
 * power-saving page in WebBrowserActivity, or HelpCenterActivity. The repair button clears the
 * stored band identity, saves, sends an action and restarts from the launch intent.
 */
package com.mc.miband1.ui.help;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;
import app.text2.CompanionAppHelper;
import com.bumptech.glide.Glide;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;
import androidx.core.content.ContextCompat;

public class HelpPairingActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.util.AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_help_pairing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help_pairing));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        app.util.AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        boolean miFitInstalled = CompanionAppHelper.isMiFitInstalled(this);
        TextView textViewMiFitInstalledForceValue = findViewById(R.id.textViewMiFitInstalledForceValue);
        // When Mi Fit is installed, the warning icon and both warnings are shown; otherwise all
        // three are set to GONE so they take no layout space, and the force text changes to match.
        if (miFitInstalled) {
            findViewById(R.id.imageViewMiFitInstalledWarning).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewMiFitWarning1).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewMiFitWarning2).setVisibility(View.VISIBLE);
            textViewMiFitInstalledForceValue.setText(getString(R.string.mifit_force_installed));
        } else {
            findViewById(R.id.imageViewMiFitInstalledWarning).setVisibility(View.GONE);
            findViewById(R.id.textViewMiFitWarning1).setVisibility(View.GONE);
            findViewById(R.id.textViewMiFitWarning2).setVisibility(View.GONE);
            textViewMiFitInstalledForceValue.setText(getString(R.string.mifit_force_not_installed));
        }

        findViewById(R.id.relativeStep1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // The extra is always true, whatever miFitInstalled is; SettingsActivity must read
                // the same key for it to have any effect.
                intent.putExtra("miFitInstalledForce", true);
                startActivity(intent);
            }
        });

        boolean foregroundService = userPreferences.isForegroundService();
        TextView textViewForegroundValue = findViewById(R.id.textViewForegroundValue);
        ImageView imageViewForegroundServiceStatus = findViewById(R.id.imageViewForegroundServiceStatus);
        // The ok or error drawable is loaded through Glide into the status icon, alongside the
        // enabled or disabled text.
        if (foregroundService) {
            Glide.with(this).load(R.drawable.ok).into(imageViewForegroundServiceStatus);
            textViewForegroundValue.setText(getString(R.string.enabled));
        } else {
            Glide.with(this).load(R.drawable.error).into(imageViewForegroundServiceStatus);
            textViewForegroundValue.setText(getString(R.string.disabled));
        }

        findViewById(R.id.buttonPowerSaving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpPairingActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The address is StringTable.decodeFourth() plus a fixed path, the manufacturer
                // lowercased with spaces turned into hyphens, and the default language. For
                // example, a manufacturer of "Big Vendor" gives vendor=big-vendor. The three fixed
                // extra keys must match what WebBrowserActivity reads.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/powersavingVendor.php?vendor=" + Build.MANUFACTURER.toLowerCase().replaceAll(" ", "-") + "&lang=" + app.util.AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        TextView textViewCurrentBand = findViewById(R.id.textViewCurrentBand);
        // Both lines are filled once at creation; the second one shows getName.
        textViewCurrentBand.setText("Current band name: " + userPreferences.getMiBandName() + "\n" +
                "Current band firmware: " + userPreferences.getName());

        findViewById(R.id.buttonRepairBand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh lookup at click time, separate from the instance read in onCreate.
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Only a user who is not visible but is a test user gets toggleMiBandUserId; every
                // other case resets the second user ID to 0.
                if (userPreferences.isVisible()) {
                    userPreferences.setMiBandUserID2(0L);
                } else if (userPreferences.isTestUser()) {
                    userPreferences.toggleMiBandUserId();
                } else {
                    userPreferences.setMiBandUserID2(0L);
                }
                // Clears the MAC, name, version and user info, then saves before the action is
                // sent and the app is relaunched, so anything started afterwards that reads the
                // stored preferences finds no band.
                userPreferences.updateMiBandMacAndName("", "", true);
                userPreferences.setMiBandName("", true);
                userPreferences.setMiBandVersion(0);
                userPreferences.setUserInfo(null);
                userPreferences.savePreferences(getApplicationContext());
                app.util.AppUtils.sendAction(getApplicationContext(), "2ca92a35-8a87-44df-9557-079a0860d60d");
                startActivity(ApplicationMC.getLaunchIntent(HelpPairingActivity.this));
                // Finishing drops this screen, so going back does not return to the help page from
                // before the repair.
                finish();
            }
        });

        findViewById(R.id.buttonNoNotificationsSelfCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help center with the self-check flag, then finishes this screen so it
                // is not left behind it.
                Intent intent = new Intent(HelpPairingActivity.this, HelpCenterActivity.class);
                intent.putExtra("notificationsSelfCheck", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button only closes the screen; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
