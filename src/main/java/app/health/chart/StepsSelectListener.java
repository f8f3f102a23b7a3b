/*
 * Opens StepsActivity for the tapped steps bar, passing its StepsData. The activity is started for
 * a result under request code 10132, and entries without attached data are ignored.
 */
package app.health.chart;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.main10.health.StepsActivity;

public class StepsSelectListener extends FitnessFragment.ChartSelectionListener {

    public final FitnessFragment fragment;

    public StepsSelectListener(FitnessFragment fragment) {
        // Qualified super call: ChartSelectionListener is an inner class of FitnessFragment and
        // needs the fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onEntrySelected(Entry e, Highlight h) {
        Object entryData = e.getData();
        if (entryData == null) {
            return;
        }
        StepsData data = (StepsData) entryData;

        Intent intent = new Intent(fragment.getContext(), StepsActivity.class);
        intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 2);
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", data);
        fragment.startActivityForResult(intent, 10132);
    }

    /**
     * Clearing the selection needs no action here.
     */
    @Override
    public void onNothingSelected() {
    }


}
