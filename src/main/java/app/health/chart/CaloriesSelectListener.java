/*
 * Opens CaloriesActivity for a tapped calories bar. Unlike the steps and weight listeners, it
 * passes only the EnergyRecord's timestamp together with the integer 1, and starts the activity
 * without waiting for a result.
 */
package app.health.chart;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mc.miband1.ui.main10.health.CaloriesActivity;

import app.battery.EnergyRecord;

public class CaloriesSelectListener extends FitnessFragment.ChartSelectionListener {

    public final FitnessFragment fragment;

    public CaloriesSelectListener(FitnessFragment fragment) {
        // ChartSelectionListener is an inner class of FitnessFragment, so the fragment is given as
        // its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onEntrySelected(Entry e, Highlight h) {
        Object entryData = e.getData();
        if (entryData == null) {
            return;
        }
        EnergyRecord data = (EnergyRecord) entryData;

        Intent intent = new Intent(fragment.getContext(), CaloriesActivity.class);
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", data.getTimestamp());
        fragment.startActivity(intent);
    }

}
