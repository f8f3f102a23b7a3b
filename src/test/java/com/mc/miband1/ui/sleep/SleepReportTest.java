/*
 * Robolectric tests of the sleep report screen and of SleepData's evening split. Each report test
 * first runs the database migrations. The first stores two sleep intervals through the provider,
 * builds the report, waits with CallerValuesTest.idleUntil for its list to fill, and binds each
 * row by hand to read its total. The reload test waits until no loader thread of the report is
 * left before counting rows. The split test builds intervals only in memory.
 */
package com.mc.miband1.ui.sleep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseMigrator;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The sleep report lists the minutes of the intervals saved through the data provider. */
@RunWith(RobolectricTestRunner.class)
public class SleepReportTest {

    @Test
    public void reportShowsTheMinutesOfSavedNights() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any provider call or screen reads the data.
        DatabaseMigrator.getInstance().runMigrations(app, false);
        // Two nights before the newest finished one: 23:00-02:00 light, 02:00-05:10 deep.
        long night = AppUtils.startOfDayMillis(System.currentTimeMillis()) - 3 * 86400000L + 23 * 3600000L;
        for (int i = 0; i < 2; i++) {
            // Interval 0 runs from night to night + 3h with value 4; interval 1 runs from night +
            // 3h to night + 6h 10min with value 5; together that is 370 minutes, shown as "6h
            // 10min".
            ContentProviderDB.callWithRetry(app, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.parcelableBundle(new SleepIntervalData(night + i * 3 * 3600000L, night + (i + 1) * 3 * 3600000L + i * 600000L, 4 + i)));
        }
        SleepReportActivity report = Robolectric.buildActivity(SleepReportActivity.class).setup().get();
        RecyclerView nights = report.findViewById(R.id.recyclerView);
        // The list fills from a background load; idleUntil waits until it holds a row.
        CallerValuesTest.idleUntil(() -> nights.getAdapter().getItemCount() > 0);
        int total = 0;
        for (int position = 0; position < nights.getAdapter().getItemCount(); position++) {
            // A fresh holder of view type 0 is created and bound for each position, so every row
            // is read whether or not it is laid out.
            RecyclerView.ViewHolder row = nights.getAdapter().createViewHolder(nights, 0);
            nights.getAdapter().bindViewHolder(row, position);
            String minutes = ((TextView) row.itemView.findViewById(R.id.textViewTotalMinutes)).getText().toString();
            if (minutes.equals("6h 10min")) total++;
        }
        // Exactly one row shows 6h 10min, so the two intervals were counted as one night.
        assertEquals(1, total);
    }

    /** Setting the start hour while the first load still runs lists the 30 nights once, not 60. */
    @Test
    public void reloadWhileLoadingListsEachNightOnce() throws Exception {
        DatabaseMigrator.getInstance().runMigrations(RuntimeEnvironment.getApplication(), false);
        SleepReportActivity report = Robolectric.buildActivity(SleepReportActivity.class).setup().get();
        // Picking the start hour and confirming it starts a second load while the first one may
        // still be running.
        shadowOf(report).clickMenuItem(R.id.action_sleep_repeat_start);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only when there are at least 30 rows and no thread has a
        // SleepReportActivity inner class on its stack, so both loaders are done before the count
        // is read; a load counted twice would give 60.
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // a loader that has not reached its run() yet shows no frame of its own
        CallerValuesTest.idleUntil(() -> list.getAdapter().getItemCount() >= 30 && Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SleepReportActivity.class.getName() + "$"))));
        assertEquals(30, list.getAdapter().getItemCount());
    }

    /** A sleep cut at 21:00 counts as light what is neither deep, awake nor REM: 180 - 30 - 10 - 30 minutes. */
    @Test
    public void eveningSplitCountsRemMinutesOnlyOnce() {
        // 18:00 today.
        long start = AppUtils.startOfDayMillis(System.currentTimeMillis()) + 18 * 3600000L;
        List<SleepIntervalData> intervals = new ArrayList<>();
        // In minutes from 18:00: 0-30 with value 5, 30-60 with value 8 and 60-70 with value 7,
        // inside a sleep from 18:00 to 22:00.
        intervals.add(new SleepIntervalData(start, start + 30 * 60000L, 5));
        intervals.add(new SleepIntervalData(start + 30 * 60000L, start + 60 * 60000L, 8));
        intervals.add(new SleepIntervalData(start + 60 * 60000L, start + 70 * 60000L, 7));
        SleepData sleep = new SleepData(start, start + 4 * 3600000L, 0, 0, 0);
        sleep.setIntervals(intervals);
        // The part kept is 18:00 to 21:00.
        SleepData evening = sleep.split21(RuntimeEnvironment.getApplication());
        assertEquals(30, evening.getTotalDeep());
        assertEquals(30, evening.getTotalREMMinutes());
        assertEquals(110, evening.getTotalLight());
    }
}
