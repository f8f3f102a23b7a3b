/*
 * Opens HeartActivity for the DailyStat behind a tapped heart bar, passing it as an extra and
 * waiting for a result under request code 10134.
 */
package app.health.chart;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mc.miband1.ui.main10.health.HeartActivity;

import stats.DailyStat;

public class HeartPointClickListener extends FitnessFragment.ChartSelectionListener {
    public final FitnessFragment host;

    public HeartPointClickListener(FitnessFragment host) {
        // ChartSelectionListener is an inner class of FitnessFragment, so the enclosing instance
        // is supplied with host.super().
        host.super();
        this.host = host;
    }

    @Override
    public void onEntrySelected(Entry entry, Highlight highlight) {
        DailyStat dailyStats = (DailyStat) entry.getData();
        // Entries with no attached data, such as the average-line points, are ignored.
        if (dailyStats == null) {
            return;
        }
        Intent intent = new Intent(host.getContext(), HeartActivity.class);
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", dailyStats);
        host.startActivityForResult(intent, 10134);
    }
}
