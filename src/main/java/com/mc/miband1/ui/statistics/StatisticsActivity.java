/*
 * Shows battery and statistics data in four fragment tabs and offers two menu actions that reset
 * stored data. onCreate builds the tab host, picks a starting tab from the "tab" intent extra,
 * then applies the toolbar colour to the status bar, toolbar and tab strip. Each reset asks for
 * confirmation and runs a ContentProviderDB call on a background thread. If the activity is still
 * alive, a completion toast and finish() are then posted back to the main thread.
 */
package com.mc.miband1.ui.statistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.statistics.BatteryChartFragment;
import app.statistics.CurrentStatisticsFragment;
import app.statistics.LastStatisticsFragment;
import app.statistics.OverallStatisticsFragment;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.mibandlite1.R;

public class StatisticsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        app.util.AppUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_statistics_main);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int up_color = ContextCompat.getColor(this, R.color.toolbarTab);

        FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // The host must be set up with the fragment manager and content container before any tab
        // is added.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Tabs are added in a fixed order: battery 0, overall 1, last 2, current 3. The
        // setCurrentTab indexes below depend on this order.
        tabHost.addTab(tabHost.newTabSpec("tabBattery").setIndicator(getString(R.string.battery), null), BatteryChartFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tabOverall").setIndicator(getString(R.string.statistics_overall_title), null), OverallStatisticsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tabLast").setIndicator(getString(R.string.statistics_last_title), null), LastStatisticsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tabCurrent").setIndicator(getString(R.string.statistics_current_title), null), CurrentStatisticsFragment.class, null);

        // A "tab" extra of "last" opens tab index 2. A missing intent, missing extras or a null
        // value fall through, and the first tab stays selected.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("tab") != null && getIntent().getExtras().getString("tab").equals("last")) {
            tabHost.setCurrentTab(2);
        }

        // "current" selects index 3. Any other value leaves the default tab.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("tab") != null && getIntent().getExtras().getString("tab").equals("current")) {
            tabHost.setCurrentTab(3);
        }

        AppUtils.setStatusBarColor(getWindow(), up_color);
        toolbar.setBackgroundColor(up_color);
        TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
        tw.setBackgroundColor(up_color);
        // Recolours each tab title. This assumes each tab view holds a TextView with id
        // android.R.id.title; without one, tv is null and setTextColor throws.
        for (int i = 0; i < tw.getChildCount(); ++i) {
            View tabView = tw.getChildAt(i);
            TextView tv = (TextView) tabView.findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(this, R.color.toolbarText));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_reset_battery) {

            // The battery reset runs only after the user confirms; cancel does nothing.
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.confirm))
                    .setMessage(getString(R.string.are_you_sure))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Toast.makeText(StatisticsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                            // The content-provider call runs off the UI thread so it does not
                            // block the screen while callWithRetry works.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ContentProviderDB.callWithRetry(StatisticsActivity.this, ContentProviderDB.contentUri, "37499179-1a9f-4f55-9af0-4fed9daf3251", null, null);
                                    // Skips the completion step if the activity was closed
                                    // meanwhile. The toast and finish() are posted to the main
                                    // looper because they must run on the UI thread.
                                    if (!StatisticsActivity.this.isDestroyed() && !StatisticsActivity.this.isFinishing())
                                        (new Handler(Looper.getMainLooper()))
                                                .post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(StatisticsActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();
                                                        // Closes the statistics screen after a reset instead
                                                        // of refreshing its tabs.
                                                        finish();
                                                    }
                                                });
                                }
                            }).start();
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    })
                    .show();
            return true;
        } else if (id == R.id.action_reset_all) {

            // Same confirmation and background flow as the battery reset. Only the method string
            // passed to callWithRetry differs.
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.confirm))
                    .setMessage(getString(R.string.are_you_sure))
                    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Toast.makeText(StatisticsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ContentProviderDB.callWithRetry(StatisticsActivity.this, ContentProviderDB.contentUri, "aed3db7f-8f8b-40fb-bf03-4231052ea80b", null, null);
                                    // As in the battery reset, the done toast and finish() are
                                    // posted to the main thread only while the activity is neither
                                    // destroyed nor finishing.
                                    if (!StatisticsActivity.this.isDestroyed() && !StatisticsActivity.this.isFinishing())
                                        (new Handler(Looper.getMainLooper()))
                                            .post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(StatisticsActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();
                                                    finish();
                                                }
                                            });
                                }
                            }).start();
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    })
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
