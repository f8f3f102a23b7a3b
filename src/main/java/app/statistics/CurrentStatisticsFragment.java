/*
 * Shows the notification statistics stored under the name "current" in the shared bar chart, with
 * its own title.
 */
package app.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Statistics;
import com.mc.mibandlite1.R;

import app.query.SelectQuery;

public class CurrentStatisticsFragment extends StatisticsChartFragment {
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The base class only inflates the layout, so the views exist before they are filled here.
        super.onViewCreated(rootView, savedInstanceState);

        ((TextView)rootView.findViewById(R.id.textView_stats_chart_title)).setText(
                getString(R.string.app_name_short) + ": " + getString(R.string.stats_chart_current_title));

        // This must be assigned before setupChart, because bindStatistics reads it there; a null
        // result leaves the chart empty.
        statistics = ContentProviderDB.extractData(
                ContentProviderDB.callWithRetry(getContext(),
                        ContentProviderDB.contentUri,
                        "176b0cec-a6c6-47c9-98ab-d241de4610c9", null,
                        ContentProviderDB.queryBundle(new SelectQuery().whereEquals("statName", "current"))), Statistics.class);

        setupChart(rootView);
    }
}
