/*
 * Edits menstrual cycle settings: period length, cycle interval, the start date of the last
 * period, smart prediction, band notifications and their day counts for period and ovulation. Each
 * row's callback writes its value into the UserPreferences singleton as soon as it changes, and
 * each getter re-reads the singleton, so the rows show what the singleton holds rather than a
 * local copy. The only local state is lastDate, which backs the date picker and carries the chosen
 * day between its three getters and its callback. Leaving via the up button just finishes, because
 * no edit is held back for saving.
 */
package com.mc.miband1.ui.settings;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import locale.LocaleHelper;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TripleCallback;

import app.text2.AnalyticsEvents;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MenstruationSettingsActivity extends AppCompatActivity {

    /**
     * Calendar behind the last-date row. It is set up in onCreate, read field by field by the date
     * getters and updated in place by the date callback.
     */
    public Calendar lastDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_menstruation_settings);
        AnalyticsEvents.logScreen(this, AnalyticsEvents.menstruationScreen());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menstruation));
        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // The getter and callback fetch the instance afresh instead of capturing the local
        // userPreferences. Every number row below follows the same pattern.
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeMenstrualPeriodDuration), this, getString(R.string.menstruation_period_last_days_hint), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getMenstruationPeriodDays();
            }
        }, new IndexCallback() {
            @Override
            public void accept(int days) {
                UserPreferences.getInstance(getApplicationContext()).setMenstruationPeriodDays(days);
            }
        }, findViewById(R.id.textViewMenstruationPeriodDurationValue), getString(R.string.days));

        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeMenstrualPeriodInterval), this, getString(R.string.menstruation_period_interval_days_hint), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getMenstruationCycleDays();
            }
        }, new IndexCallback() {
            @Override
            public void accept(int days) {
                UserPreferences.getInstance(getApplicationContext()).setMenstruationCycleDays(days);
            }
        }, findViewById(R.id.textViewMenstruationPeriodIntervalValue), getString(R.string.days));

        lastDate = GregorianCalendar.getInstance();

        // A stored value of 0 or below counts as never set, so the picker opens one day before
        // now; otherwise it opens on the stored timestamp. This fallback is only displayed and is
        // not written to preferences until the user picks a date.
        if (userPreferences.getMenstruationLastDate() > 0)
            lastDate.setTimeInMillis(userPreferences.getMenstruationLastDate());
        else
            lastDate.add(Calendar.DAY_OF_MONTH, -1);

        // The three getters split lastDate into year, month and day for the picker. Calendar.MONTH
        // is zero-based, so the month handed out and the month received back in the callback both
        // follow that convention.
        DialogHelper.getInstance().bindDateRangeClick(this, findViewById(R.id.relativeMenstruationLastDate), findViewById(R.id.textViewMenstruationLastDateValue), new IntGetter() {
            @Override
            public int compute() {
                return lastDate.get(Calendar.YEAR);
            }
        }, new IntGetter() {
            @Override
            public int compute() {
                return lastDate.get(Calendar.MONTH);
            }
        }, new IntGetter() {
            @Override
            public int compute() {
                return lastDate.get(Calendar.DAY_OF_MONTH);
            }
        }, new TripleCallback() {
            @Override
            public void accept(int year, int month, int day) {
                // Only the date fields are replaced, so lastDate keeps whatever time of day it
                // already had. That is why the value handed to the setter first goes through
                // AppUtils.startOfDayMillis.
                lastDate.set(Calendar.YEAR, year);
                lastDate.set(Calendar.MONTH, month);
                lastDate.set(Calendar.DAY_OF_MONTH, day);

                UserPreferences.getInstance(getApplicationContext()).setMenstruationLastDate(AppUtils.startOfDayMillis(lastDate.getTimeInMillis()));
            }
        });

        // Both switches start from values read once at the top of onCreate, and each toggle is
        // written straight back to the singleton.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativePeriodSmart), findViewById(R.id.switchPeriodSmart), userPreferences.isMenstruationSmartPredict(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences.getInstance(getApplicationContext()).setMenstruationSmartPredict(isChecked);
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativePeriodNotification), findViewById(R.id.switchPeriodNotification), userPreferences.isMenstruationBandNotify(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        UserPreferences.getInstance(getApplicationContext()).setMenstruationBandNotify(isChecked);
                    }
                });

        // Day count read by getMenstruationStartBandNotify and written by
        // setMenstruationStartBandNotify. The ovulation row below mirrors it with its own getter
        // and setter.
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeMenstrualStartNotification), this, getString(R.string.menstruation), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getMenstruationStartBandNotify();
            }
        }, new IndexCallback() {
            @Override
            public void accept(int days) {
                UserPreferences.getInstance(getApplicationContext()).setMenstruationStartBandNotify(days);
            }
        }, findViewById(R.id.textViewMenstruationStartNotificationValue), getString(R.string.days));

        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeOvulationStartNotification), this, getString(R.string.menstruation_ovulation_title), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getApplicationContext()).getOvulationStartBandNotify();
            }
        }, new IndexCallback() {
            @Override
            public void accept(int days) {
                UserPreferences.getInstance(getApplicationContext()).setOvulationStartBandNotify(days);
            }
        }, findViewById(R.id.textViewOvulationStartNotificationValue), getString(R.string.days));

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Up only finishes, because every change was already written to UserPreferences when it
        // was made.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
