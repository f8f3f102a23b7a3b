/*
 * Editor for one quiet-hours rule: a start time, an end time and a switch for each weekday. The
 * rule is looked up among the UserPreferences transient objects by the id in the alexaTrigger
 * extra. Every edit, whether from the time picker listeners or the day switches, is written
 * straight onto that object. Nothing is saved while editing; saveAndClose, reached from both the
 * back key and the toolbar home button, saves the preferences and returns RESULT_OK.
 */
package com.mc.miband1.ui.assistant;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import v8.DialogHelper;
import app.model2.QuietHoursRule;

public class TriggerSettingsActivity extends AppCompatActivity {

    /**
     * Shared with the time listeners through getTrigger; it is null only when onCreate bailed out
     * before any view was bound.
     */
    public QuietHoursRule trigger;

    public static QuietHoursRule getTrigger(TriggerSettingsActivity activity) {
        return activity.trigger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_trigger_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));

        final int toolbarStatusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarStatusBarColor);
        toolbar.setBackgroundColor(toolbarStatusBarColor);

        String triggerId = getIntent().getStringExtra("alexaTrigger");
        trigger = (QuietHoursRule) UserPreferences.getInstance(getApplicationContext()).getTransientObj(triggerId);
        // If no rule comes back, the screen closes and returns before any listener is attached, so
        // no listener ever works on a null rule.
        if (trigger == null) {
            finish();
            return;
        }

        // The device's 12/24 hour setting is read once and passed to both pickers, so they match
        // the system clock style.
        final boolean is24HourFormat = DateFormat.is24HourFormat(this);
        AppUtils.getTimeFormat(this, 3);
        EditText startTimeTextField = findViewById(R.id.startTimeTextField);
        EditText endTimeTextField = findViewById(R.id.endTimeTextField);

        // The fields show the rule's minutes-since-midnight values through formatTimeOfDay, the
        // same formatting the set listeners use after a pick.
        startTimeTextField.setText(AppUtils.formatTimeOfDay(this, trigger.getStartTime()));
        startTimeTextField.setOnClickListener(new StartTimeClickListener(this, startTimeTextField, is24HourFormat));
        endTimeTextField.setText(AppUtils.formatTimeOfDay(this, trigger.getEndTime()));
        endTimeTextField.setOnClickListener(new EndTimeClickListener(this, endTimeTextField, is24HourFormat));

        // Each switch shows whether a day is included, while the rule stores whether it is
        // ignored, so the value is inverted both on the way in and on the way out. For example, a
        // rule with Monday ignored shows the switch off, and turning it on stores ignore as false.
        // The same pattern repeats for each weekday below.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindMonday), findViewById(R.id.switchFilterMonday), !trigger.isFilterMondayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterMondayIgnore(!isChecked);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindTuesday), findViewById(R.id.switchFilterTuesday), !trigger.isFilterTuesdayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterTuesdayIgnore(!isChecked);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindWednesday), findViewById(R.id.switchFilterWednesday), !trigger.isFilterWednesdayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterWednesdayIgnore(!isChecked);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindThursday), findViewById(R.id.switchFilterThursday), !trigger.isFilterThursdayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterThursdayIgnore(!isChecked);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindFriday), findViewById(R.id.switchFilterFriday), !trigger.isFilterFridayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterFridayIgnore(!isChecked);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindSaturday), findViewById(R.id.switchFilterSaturday), !trigger.isFilterSaturdayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterSaturdayIgnore(!isChecked);
            }
        });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindSunday), findViewById(R.id.switchFilterSunday), !trigger.isFilterSundayIgnore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trigger.setFilterSundayIgnore(!isChecked);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                saveAndClose();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveAndClose();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * All edits are persisted in this one call. setResult comes before finish so the caller
     * receives RESULT_OK.
     */
    public final void saveAndClose() {
        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
        setResult(RESULT_OK);
        finish();
    }
}
