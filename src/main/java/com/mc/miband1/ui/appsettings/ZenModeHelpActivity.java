/*
 * Screen explaining the system Do Not Disturb levels, with one row each for all, priority, none
 * and alarms, and an icon marking the level now in effect. Icons are refreshed on each resume and,
 * from API 23, whenever the system broadcasts an interruption filter change. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired. The
 * back key and the toolbar home button both just finish the screen.
 */
package com.mc.miband1.ui.appsettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;

public class ZenModeHelpActivity extends AppCompatActivity {

    public final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the interruption filter change action triggers a redraw of the four icons.
            if ("android.app.action.INTERRUPTION_FILTER_CHANGED".equals(intent.getAction())) {
                refreshFilterState(ZenModeHelpActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zen_mode_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.zenmode_app));

        final int toolbarStatusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarStatusBarColor);
        toolbar.setBackgroundColor(toolbarStatusBarColor);

        // Titles for the priority, none and alarm rows come from indices 1 to 3 of zenmode_array.
        // Each is guarded by a length check, so a shorter array leaves that row's layout text
        // unchanged instead of throwing. Index 0 is skipped because the first row uses the
        // zenmode_all string.
        String[] zenModeMenu = getResources().getStringArray(R.array.zenmode_array);
        TextView desc = (TextView) findViewById(R.id.textViewZenModeAllTitle);
        desc.setText(getString(R.string.zenmode_all));
        desc = (TextView) findViewById(R.id.textViewZenModePriorityTitle);
        if (zenModeMenu.length > 1)
            desc.setText(zenModeMenu[1]);
        desc = (TextView) findViewById(R.id.textViewZenModeNoneTitle);
        if (zenModeMenu.length > 2)
            desc.setText(zenModeMenu[2]);
        desc = (TextView) findViewById(R.id.textViewZenModeAlarmsTitle);
        if (zenModeMenu.length > 3)
            desc.setText(zenModeMenu[3]);

        IntentFilter filter = new IntentFilter();
        // The interruption filter change broadcast exists from API 23. Below that the filter gets
        // no action, a toast says the feature is unsupported, and only onResume sets the icons.
        if ((Build.VERSION.SDK_INT >= 23)) {
            filter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        } else {
            Toast.makeText(this, getString(R.string.not_supported_contact_support), Toast.LENGTH_LONG).show();
        }

        // Registered on every create and released in onDestroy; the receiver is bound to this
        // activity instance and its views.
        registerReceiver(this.filterReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFilterState(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.filterReceiver);
        super.onDestroy();
    }

    /**
     * The receiver and onResume both come through here, so they share one icon update.
     */
    public static void refreshFilterState(ZenModeHelpActivity instance) {
        instance.updateIcons();
    }

    public final void finishActivity() {
        this.finish();
    }


    public final void updateIcons() {
        // Every icon is first reset to cancel, so an earlier ok mark never lingers after the level
        // changes.
        ImageView iconAll = findViewById(R.id.imageViewZenModeAll);
        iconAll.setImageResource(R.drawable.cancel);
        ImageView iconPriority = findViewById(R.id.imageViewZenModePriority);
        iconPriority.setImageResource(R.drawable.cancel);
        ImageView iconNone = findViewById(R.id.imageViewZenModeNone);
        iconNone.setImageResource(R.drawable.cancel);
        ImageView iconAlarms = findViewById(R.id.imageViewZenModeAlarms);
        iconAlarms.setImageResource(R.drawable.cancel);


        // Only the icon matching the current interruption filter level is marked as active
        int filter = AppUtils.getInterruptionFilter(this, 0);
        // Values follow the NotificationManager interruption filter constants: 4 alarms, 3 none, 2
        // priority, 1 all. For example, a value of 2 marks only the priority row, and a value of 0
        // or below leaves all four on cancel.
        if (filter >= 4) {
            iconAlarms.setImageResource(R.drawable.ok);
        } else if (filter >= 3) {
            iconNone.setImageResource(R.drawable.ok);
        } else if (filter >= 2) {
            iconPriority.setImageResource(R.drawable.ok);
        } else if (filter >= 1) {
            iconAll.setImageResource(R.drawable.ok);
        }
    }
}
