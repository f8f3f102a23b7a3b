/*
 * Shows help for MIUI devices. Four buttons each open WebBrowserActivity on a different help page,
 * and an OK button records that the user has confirmed this help, then closes the screen. Each
 * page button sends the same three extras: the help title, the number 2, and a page string built
 * from StringTable.decodeFourth(), a path under help/, and the app's default language as the lang
 * parameter.
 */
package com.mc.miband1.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.text.StringTable;

import locale.LocaleUtils;

public class MIUIHelpActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_miui_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.help));

        int colorPage = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(MIUIHelpActivity.this.getWindow(), colorPage);
        toolbar.setBackgroundColor(colorPage);

        // The four page buttons differ only in the path: notify_miui_startup, notify_miui_battery,
        // notify_miui_permission and notify_miui_taskmanager. The browser is opened on top, so
        // this screen stays open underneath it.
        findViewById(R.id.buttonMIUIHelpStartup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MIUIHelpActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The lang value is read on each click, so it follows the language current at that
                // moment.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() +  "help/notify_miui_startup.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonMIUIHelpBattery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MIUIHelpActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() +  "help/notify_miui_battery.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonMIUIHelpPermissions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MIUIHelpActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() +  "help/notify_miui_permission.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonMIUIHelpTaskManager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MIUIHelpActivity.this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() +  "help/notify_miui_taskmanager.php?lang=" + AppUtils.getDefaultLanguage());
                startActivity(intent);
            }
        });

        // Sets userConfirmedMIUIHelp and writes the preferences out at once through
        // savePreferences. If getInstance returns null, nothing is saved, but the screen still
        // closes.
        findViewById(R.id.buttonMIUIHelpOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (userPreferences != null){
                    userPreferences.setUserConfirmedMIUIHelp(true);
                    userPreferences.savePreferences(getApplicationContext());
                }
                finish();
            }
        });
    }

    /**
     * The up arrow enabled in onCreate just closes this screen; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
