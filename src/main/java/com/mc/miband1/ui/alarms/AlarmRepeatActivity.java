/*
 * Lets the user choose whether an alarm rings once or on chosen weekdays, and turns a weekday
 * bitmask into summary text. onCreate reads the caller's extras into the fields and sets the
 * switches from them. The back key and the toolbar up arrow both go through saveDaysAndFinish,
 * which rebuilds the mask from the switches and returns it as an OK result. The static
 * getRepeatSummary decodes a mask into day flags and hands them to buildRepeatSummary, which uses
 * highlightDay to mark the chosen days.
 */
package com.mc.miband1.ui.alarms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import v8.DialogHelper;

import locale.LocaleHelper;

import java.util.Calendar;

public class AlarmRepeatActivity extends AppCompatActivity {

    /**
     * Hold the decoded input only until the switches are set in onCreate; saveDaysAndFinish reads
     * the switches, never these fields.
     */
    public boolean repeat, repeatMonday, repeatTuesday, repeatWednesday, repeatThursday, repeatFriday,
            repeatSaturday, repeatSunday;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_alarm_repeat);

        //  Toolbar initialize
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.alarm_tab_repeat));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int primaryColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), primaryColor);


        //  Get repeat data
        if (getIntent() != null) {
            repeat = getIntent().getBooleanExtra("repeat", false);
            repeatSunday = getIntent().getBooleanExtra("repeatSunday", false);
            repeatSaturday = getIntent().getBooleanExtra("repeatSaturday", false);
            repeatFriday = getIntent().getBooleanExtra("repeatFriday", false);
            repeatThursday = getIntent().getBooleanExtra("repeatThursday", false);
            repeatWednesday = getIntent().getBooleanExtra("repeatWednesday", false);
            repeatTuesday = getIntent().getBooleanExtra("repeatTuesday", false);
            repeatMonday = getIntent().getBooleanExtra("repeatMonday", false);
            // The default of -1 means no mask was sent, so the boolean extras read above stand.
            // Any value of 0 or more overrides them: 0 turns repeat off but leaves the day flags
            // as they were read.
            int days = getIntent().getIntExtra("days", -1);
            if (days >= 0) {
                if (days == 0) {
                    repeat = false;
                } else {
                    repeat = true;
                    // Decodes from the highest bit down, and only ever sets flags to true, so a
                    // day already true from its boolean extra stays true. For example, days = 21
                    // fails the 64 and 32 tests, passes 16 (Friday, leaving 5), fails 8, passes 4
                    // (Wednesday, leaving 1), fails 2 and passes 1 (Monday). The decoding expects
                    // values from 1 to 127.
                    if (days >= 64) {
                        repeatSunday = true;
                        days = days - 64;
                    }
                    if (days >= 32) {
                        repeatSaturday = true;
                        days = days - 32;
                    }
                    if (days >= 16) {
                        repeatFriday = true;
                        days = days - 16;
                    }
                    if (days >= 8) {
                        repeatThursday = true;
                        days = days - 8;
                    }
                    if (days >= 4) {
                        repeatWednesday = true;
                        days = days - 4;
                    }
                    if (days >= 2) {
                        repeatTuesday = true;
                        days = days - 2;
                    }
                    if (days >= 1) {
                        repeatMonday = true;
                    }
                }
            }
        }


        //  Set repeat data
        CompoundButton switchRepeatOneTime = findViewById(R.id.switchRepeatOneTime);
        // The switch means one time, so it is checked exactly when repeat is false.
        switchRepeatOneTime.setChecked(!repeat);
        // Any toggle, whether by the switch itself or by its row, shows or hides the day list at
        // once.
        switchRepeatOneTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshRepeatVisibility();
            }
        });
        // setChecked above ran before the listener was attached, so no callback fired. This call
        // sets the first visibility of the day list.
        refreshRepeatVisibility();
        ((CompoundButton) findViewById(R.id.switchFilterSunday)).setChecked(repeatSunday);
        ((CompoundButton) findViewById(R.id.switchFilterSaturday)).setChecked(repeatSaturday);
        ((CompoundButton) findViewById(R.id.switchFilterFriday)).setChecked(repeatFriday);
        ((CompoundButton) findViewById(R.id.switchFilterThursday)).setChecked(repeatThursday);
        ((CompoundButton) findViewById(R.id.switchFilterWednesday)).setChecked(repeatWednesday);
        ((CompoundButton) findViewById(R.id.switchFilterTuesday)).setChecked(repeatTuesday);
        ((CompoundButton) findViewById(R.id.switchFilterMonday)).setChecked(repeatMonday);


        //  On repeat row click - change repeat directly
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindOneTime), findViewById(R.id.switchRepeatOneTime));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindMonday), findViewById(R.id.switchFilterMonday));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindTuesday), findViewById(R.id.switchFilterTuesday));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindWednesday), findViewById(R.id.switchFilterWednesday));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindThursday), findViewById(R.id.switchFilterThursday));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindFriday), findViewById(R.id.switchFilterFriday));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindSaturday), findViewById(R.id.switchFilterSaturday));
        DialogHelper.getInstance().bindSwitchToggle(findViewById(R.id.relativeRemindSunday), findViewById(R.id.switchFilterSunday));
    }

    /**
     * Reads the switch rather than the repeat field, so it follows what is currently on screen. A
     * checked one-time switch hides the day list and an unchecked one shows it.
     */
    public final void refreshRepeatVisibility() {
        CompoundButton switchRepeatOneTime = findViewById(R.id.switchRepeatOneTime);
        View viewRepeat = findViewById(R.id.repeatDays);
        viewRepeat.setVisibility(switchRepeatOneTime.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always saves and finishes, so there is no way to leave without returning a result.
        // Returning false after finish() keeps the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDaysAndFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow takes the same save path as the back key, so both exits return the same
            // data.
            case android.R.id.home:
                saveDaysAndFinish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each checked day switch adds its bit only while one time is off. For example, Monday,
     * Wednesday and Sunday give 1 + 4 + 64 = 69. With one time on, days stays 0 even when some day
     * switches are still checked.
     */
    public final void saveDaysAndFinish() {

        //  Get repeat data
        CompoundButton switchRepeatOneTime = findViewById(R.id.switchRepeatOneTime);
        CompoundButton switchFilterSunday = findViewById(R.id.switchFilterSunday);
        CompoundButton switchFilterSaturday = findViewById(R.id.switchFilterSaturday);
        CompoundButton switchFilterFriday = findViewById(R.id.switchFilterFriday);
        CompoundButton switchFilterThursday = findViewById(R.id.switchFilterThursday);
        CompoundButton switchFilterWednesday = findViewById(R.id.switchFilterWednesday);
        CompoundButton switchFilterTuesday = findViewById(R.id.switchFilterTuesday);
        CompoundButton switchFilterMonday = findViewById(R.id.switchFilterMonday);
        int days = 0;
        if (!switchRepeatOneTime.isChecked()) {
            if (switchFilterMonday.isChecked())
                days = days + 1;
            if (switchFilterTuesday.isChecked())
                days = days + 2;
            if (switchFilterWednesday.isChecked())
                days = days + 4;
            if (switchFilterThursday.isChecked())
                days = days + 8;
            if (switchFilterFriday.isChecked())
                days = days + 16;
            if (switchFilterSaturday.isChecked())
                days = days + 32;
            if (switchFilterSunday.isChecked())
                days = days + 64;
        }


        //  Set return data
        Intent returnIntent = new Intent();
        // The caller gets both forms: the mask and the separate flags. With one time on, days is 0
        // and repeat is false, but the day flags still carry the switch states, so a caller that
        // reads the flags without checking repeat may see days as set.
        returnIntent.putExtra("days", days);
        returnIntent.putExtra("repeat", !switchRepeatOneTime.isChecked());
        returnIntent.putExtra("repeatSunday", switchFilterSunday.isChecked());
        returnIntent.putExtra("repeatSaturday", switchFilterSaturday.isChecked());
        returnIntent.putExtra("repeatFriday", switchFilterFriday.isChecked());
        returnIntent.putExtra("repeatThursday", switchFilterThursday.isChecked());
        returnIntent.putExtra("repeatWednesday", switchFilterWednesday.isChecked());
        returnIntent.putExtra("repeatTuesday", switchFilterTuesday.isChecked());
        returnIntent.putExtra("repeatMonday", switchFilterMonday.isChecked());
        // RESULT_OK is set on every exit, including when nothing was changed.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    //  days is a bitmask: Monday = 1, Tuesday = 2, ... Sunday = 64; 0 means one time only
    public static String getRepeatSummary(Context context, int days) {
        boolean repeat = false;
        boolean saturday = false;
        boolean friday = false;
        boolean thursday = false;
        boolean wednesday = false;
        boolean tuesday = false;
        boolean monday = false;
        boolean sunday = false;

        // A value of 0 makes buildRepeatSummary return the one-time string. A negative value
        // passes every test below as false, so repeat is on with no day flagged, and every day
        // name is shown plain.
        if (days == 0) {
            repeat = false;
        } else {
            repeat = true;
            // Same highest-bit-first decoding as in onCreate. For example, days = 96 gives Sunday
            // (leaving 32) and then Saturday (leaving 0).
            if (days >= 64) {
                sunday = true;
                days = days - 64;
            }
            if (days >= 32) {
                saturday = true;
                days = days - 32;
            }
            if (days >= 16) {
                friday = true;
                days = days - 16;
            }
            if (days >= 8) {
                thursday = true;
                days = days - 8;
            }
            if (days >= 4) {
                wednesday = true;
                days = days - 4;
            }
            if (days >= 2) {
                tuesday = true;
                days = days - 2;
            }
            if (days >= 1) {
                monday = true;
            }
        }


        return buildRepeatSummary(context, repeat, monday, tuesday, wednesday, thursday, friday, saturday, sunday);
    }

    /**
     * Returns a single string resource when repeat is off or all seven days are set. Otherwise it
     * lists all seven day names separated by spaces, with the chosen ones wrapped in markup by
     * highlightDay, so unchosen days still appear as plain text.
     */
    public static String buildRepeatSummary(Context context, boolean repeat, boolean repeatMonday, boolean repeatTuesday, boolean repeatWednesday, boolean repeatThursday, boolean repeatFriday, boolean repeatSaturday, boolean repeatSunday) {
        if (!repeat)
            return context.getString(R.string.main_screen_app_repeat);
        if (repeatMonday && repeatTuesday && repeatWednesday && repeatThursday && repeatFriday && repeatSaturday && repeatSunday) {
            return context.getString(R.string.repeat_all_days);
        }

        String result = "";
        // The default Calendar's first day of the week decides whether Sunday leads the list or
        // closes it. Monday to Saturday are always in the middle, in order.
        boolean sundayFirst = (Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY);

        if (sundayFirst) {
            String temp = AppUtils.getDayName(Calendar.SUNDAY);
            if (repeatSunday) {
                result = result + highlightDay(context, temp);
            } else {
                result = result + temp;
            }
            result = result + " ";
        }

        String temp = AppUtils.getDayName(Calendar.MONDAY);
        if (repeatMonday) {
            result = result + highlightDay(context, temp);
        } else {
            result = result + temp;
        }
        result = result + " ";

        temp = AppUtils.getDayName(Calendar.TUESDAY);
        if (repeatTuesday) {
            result = result + highlightDay(context, temp);
        } else {
            result = result + temp;
        }
        result = result + " ";

        temp = AppUtils.getDayName(Calendar.WEDNESDAY);
        if (repeatWednesday) {
            result = result + highlightDay(context, temp);
        } else {
            result = result + temp;
        }
        result = result + " ";

        temp = AppUtils.getDayName(Calendar.THURSDAY);
        if (repeatThursday) {
            result = result + highlightDay(context, temp);
        } else {
            result = result + temp;
        }
        result = result + " ";

        temp = AppUtils.getDayName(Calendar.FRIDAY);
        if (repeatFriday) {
            result = result + highlightDay(context, temp);
        } else {
            result = result + temp;
        }
        result = result + " ";

        temp = AppUtils.getDayName(Calendar.SATURDAY);
        if (repeatSaturday) {
            result = result + highlightDay(context, temp);
        } else {
            result = result + temp;
        }
        // Adds a space after Saturday even when Sunday has already been placed first, which leaves
        // a trailing space.
        result = result + " ";

        if (!sundayFirst) {
            temp = AppUtils.getDayName(Calendar.SUNDAY);
            if (repeatSunday) {
                result = result + highlightDay(context, temp);
            } else {
                result = result + temp;
            }
        }

        // trim removes the trailing space left after Saturday when Sunday was placed first.
        return result.trim();
    }

    public static String highlightDay(Context context, String day) {
        // Masks off the alpha byte so that %06X always prints exactly six hex digits. For example,
        // 0xFF3F51B5 becomes "#3F51B5".
        String colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.toolbarIconSelected)));
        // The day name is placed inside a font tag and a bold tag unchanged; the markup has to be
        // rendered as HTML for the highlight to show.
        return "<font color='" + colorHex + "'><b>" + day + "</b></font>";
    }
}
