/*
 * Opens WeightActivity for the weight bar the user taps, passing that bar's DailyStat. The
 * activity is started for a result, so the fragment gets request code 10135 back.
 */
package app.health.chart;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mc.miband1.ui.main10.health.WeightActivity;

import stats.DailyStat;

public class WeightSelectListener extends FitnessFragment.ChartSelectionListener {

    public final FitnessFragment fragment;

    public WeightSelectListener(FitnessFragment fragment) {
        // ChartSelectionListener is an inner class of FitnessFragment, so its constructor needs
        // the fragment as the enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onEntrySelected(Entry e, Highlight h) {
        Object entryData = e.getData();
        if (entryData == null) {
            return;
        }
        DailyStat data = (DailyStat) entryData;

        Intent intent = new Intent(fragment.getContext(), WeightActivity.class);
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", data);
        fragment.startActivityForResult(intent, 10135);
    }

}
