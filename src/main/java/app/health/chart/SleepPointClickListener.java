/*
 * Opens SleepActivity for the SleepDayData attached to a tapped sleep entry, with the extra value
 * 3 and request code 10133. Entries with no data are ignored, and clearing the selection does
 * nothing.
 */
package app.health.chart;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.ui.main10.health.SleepActivity;

public class SleepPointClickListener extends FitnessFragment.ChartSelectionListener {
    public final FitnessFragment host;

    public SleepPointClickListener(FitnessFragment host) {
        // The enclosing FitnessFragment instance for the inner ChartSelectionListener comes from
        // host.super().
        host.super();
        this.host = host;
    }

    @Override
    public void onEntrySelected(Entry entry, Highlight highlight) {
        SleepDayData sleepDayData = (SleepDayData) entry.getData();
        if (sleepDayData == null) {
            return;
        }
        Intent intent = new Intent(host.getContext(), SleepActivity.class);
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", sleepDayData);
        host.startActivityForResult(intent, 10133);
    }

    @Override
    public void onNothingSelected() {

    }
}
