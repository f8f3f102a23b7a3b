/*
 * Binds the home-screen stress card: a dismissible warning tied to a companion app check, a
 * warning shown while all-day stress monitoring is off, a button to log a reading by hand, and a
 * line chart plus text for today's readings. bindItem wires the views and styles the chart on the
 * main thread. After 200 ms it starts a background thread that runs refreshStressSummary. That
 * method queries today's readings in ascending time order off the main thread, then posts to
 * handler to fill the chart and the summary text. Saving a reading from the dialog writes it
 * through the content provider and repeats the same refresh.
 */
package app.stress.home;

import app.config.ActionListener;
import app.config.HomeAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.file.PrefsStore;
import app.query.SelectQuery;
import app.stress.LineDataBuilder;
import app.stress.StressDialog;
import v8.DialogHelper;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.LineValueRenderer;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StressData;
import com.mc.miband1.ui.stress.StressSettingsActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class StressCardHolder extends HomeAdapter.HomeViewHolder {
    public StressCardHolder(View v, WeakReference<Context> context, ActionListener listener) {
        super(v, context, listener);
    }

    @Override
    public void bindItem() {

        final Context context = getContext();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Either value may be null, and binding stops before any view is touched if so.
        if (userPreferences == null || context == null) {
            return;
        }

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                // A tap on the card passes the fixed value 25 to the listener's onCountChanged.
                listener.onCountChanged(25);
            }
        });

        // The warning shows only when the helper reports the app installed and the hide flag is
        // not set. The flag defaults to false, so the warning stays until the user dismisses it.
        boolean showOfficialAppWarning = CompanionAppHelper.isMiFitInstalled(context)
                && !PrefsStore.getInstance().getBooleanWithDefault(context, "247ab89e-d9b2-4ffd-bd12-d79f7cd0a906", false);

        itemView.findViewById(R.id.containerOfficialAppWarning).setVisibility(showOfficialAppWarning ? View.VISIBLE : View.GONE);

        itemView.findViewById(R.id.containerOfficialAppWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Confirming the hide prompt stores the flag as true under the same key, so later binds
        // keep the warning hidden. It also hides the warning at once instead of waiting for a
        // rebind.
        DialogHelper.getInstance().bindConfirmClick(context, itemView.findViewById(R.id.containerOfficialAppWarning), context.getString(R.string.hide), new Runnable() {
            @Override
            public void run() {
                PrefsStore.getInstance().putBoolean(context, "247ab89e-d9b2-4ffd-bd12-d79f7cd0a906", true);
                itemView.findViewById(R.id.containerOfficialAppWarning).setVisibility(View.GONE);
            }
        });

        // The monitoring warning is hidden when all-day stress is on and shown otherwise.
        itemView.findViewById(R.id.containerMonitoringDisabledWarning).setVisibility(userPreferences.isStressAllDay() ? View.GONE : View.VISIBLE);
        itemView.findViewById(R.id.containerMonitoringDisabledWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens stress settings and hides the warning at once. The next bind shows it
                // again if all-day stress is still off.
                getContext().startActivity(new Intent(getContext(),StressSettingsActivity.class));

                itemView.findViewById(R.id.containerMonitoringDisabledWarning).setVisibility(View.GONE);
            }
        });

        // The add button opens a dialog. The chosen time and value become a StressData row, which
        // is saved through the content provider with retry.
        DialogHelper.getInstance().setClickListenerSafe(itemView.findViewById(R.id.imageViewStressAdd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StressDialog(getContext(), new StressDialog.OnStressSetListener() {
                    @Override
                    public void onStressSet(long timeMillis, int stressValue) {

                        StressData stressData = new StressData(timeMillis, stressValue);

                        ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(stressData));

                        // Update UI
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The refresh runs a blocking query, so it gets its own thread.
                                // The reading just saved appears only if its time falls inside
                                // today's bounds.
                                refreshStressSummary(itemView);
                            }
                        }).start();
                    }
                }).show();
            }
        });

        // Configure the chart on the main thread, then load today's data after a short delay
        LineChart lineChartStress = (LineChart) itemView.findViewById(R.id.chartHomeStress);
        // The chart is styled before any data exists, so its no-data text stays blank until
        // populateChart finds an empty day.
        if (lineChartStress != null) {
            setupChart(getContext(), lineChartStress);
        }
        // The 200 ms delay lets the bind return before the database query starts, and the query
        // then runs on a separate thread.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshStressSummary(itemView);
                    }
                }).start();
            }
        }, 200);
    }

    /**
     * Applies the fixed look and turns off all touch, drag, scale and zoom. Data and the x-axis
     * formatter are set later by populateChart. Nothing changes when chart or context is null.
     */
    public final void setupChart(Context context, LineChart chart) {
        if (chart == null || context == null) {
            return;
        }
        
        // The custom renderer is installed here so populateChart can find it through its
        // instanceof check and configure it.
        chart.setRenderer(new LineValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        chart.getDescription().setEnabled(false);

        chart.setNoDataText("");
        // Gesture settings
        chart.setTouchEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        // Pinch zoom
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);

        XAxis x = chart.getXAxis();
        x.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColorLight));
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        // Forces exactly four evenly spaced x labels, whatever the time span covered.
        x.setLabelCount(4, true);

        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextSize(12);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        // Both y axes are hidden but pinned at zero, so the line's scale starts at zero rather
        // than at the lowest reading.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        chart.setExtraOffsets(10, 10, 10, 10);
    }

    /**
     * Expects readings sorted by ascending timestamp, because the first and last entries are taken
     * as the x-axis range. Must be called on the main thread.
     */
    public final void populateChart(List<StressData> stressList) {
        if (itemView == null) {
            return;
        }

        LineChart lineChartStress = (LineChart) itemView.findViewById(R.id.chartHomeStress);
        if (lineChartStress == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // An empty list only sets the localized no-data message and returns, leaving any chart
        // data untouched.
        if (stressList.size() == 0) {
            lineChartStress.setNoDataText(context.getString(R.string.no_data_found));
            return;
        }

        UserPreferences.getInstance(context);

        long firstStamp = 0;
        long lastStamp = 0;

        if (stressList.size() > 0) {
            // With ascending order, readings at 08:00, 12:00 and 21:30 give an x range from the
            // 08:00 stamp to the 21:30 stamp.
            firstStamp = stressList.get(0).getTimestamp();
            lastStamp = stressList.get(stressList.size() - 1).getTimestamp();
        }

        DateAxisFormatter formatter = new DateAxisFormatter(context, firstStamp, lastStamp, 1000, true, false, true, true);

        XAxis xAxis = lineChartStress.getXAxis();
        xAxis.setValueFormatter(formatter);
        // The x renderer is replaced so the labels from this formatter are drawn with the chart's
        // left-axis transformer.
        lineChartStress.setXAxisRenderer(new FormattedXAxisRenderer(lineChartStress.getViewPortHandler(), xAxis, lineChartStress.getTransformer(YAxis.AxisDependency.LEFT)));

        LineDataBuilder lineData = new LineDataBuilder(firstStamp);

        lineData.addAll(stressList);

        // All readings are added before the data sets are created, so the builder's max and min
        // cover the whole day.
        List<ILineDataSet> sets = lineData.createDataSets(context, false);

        LineData data = new LineData(sets);

        data.setValueTextSize(10f);
        data.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        data.setDrawValues(true);

        // The renderer gets the data's max and min values and 14 dp converted to pixels. This step
        // is skipped if some other renderer is in place.
        if (lineChartStress.getRenderer() instanceof LineValueRenderer) {
            ((LineValueRenderer) lineChartStress.getRenderer()).configureDefault(false, lineData.getMaxValue(), lineData.getMinValue(),
                    AppUtils.dpToPx(context, 14f), 0, true, true);
        }

        // postInvalidate schedules a redraw with the new data; it is also safe to call from
        // outside the UI thread.
        lineChartStress.setData(data);
        lineChartStress.postInvalidate();
    }

    /**
     * Runs a blocking query, so callers invoke it off the main thread, and every view change is
     * posted to handler.
     */
    public final void refreshStressSummary(final View v) {

        if (v == null) {
            return;
        }

        Date today = new Date();

        // The query keeps rows whose timestamp lies between these bounds of the current local day,
        // sorted ascending, as populateChart needs for its x range.
        long startDate = AppUtils.startOfDayMillis(today.getTime());
        long endDate = AppUtils.endOfDayMillis(today.getTime());

        final List<StressData> stressList = ContentProviderDB.queryAllPaged(getContext(), "001c6c78-66c4-4bc0-bc99-b15f029f4381",
                new SelectQuery()
                        .whereGreaterThan("timestamp", startDate)
                        .and()
                        .whereLessThan("timestamp", endDate)
                        .orderByAsc("timestamp"),
                StressData.class);

        // The chart and text views must be updated on the main thread; the last entry is the
        // newest reading because the query sorts by ascending time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The chart is filled first, so it updates even when the text view is missing and
                // the code below returns early.
                populateChart(stressList);
                try {
                    TextView textViewStressHome = (TextView) v.findViewById(R.id.textViewHomeStress);

                    if (textViewStressHome == null) {
                        return;
                    }

                    // Only the newest reading's text is shown. With no readings today, the earlier
                    // text stays as it was.
                    if (stressList.size() > 0) {
                        StressData stressData = stressList.get(stressList.size() - 1);
                        if (stressData != null) {
                            textViewStressHome.setText(stressData.getText(getContext()));
                        }
                    }
                } catch (Exception ex){
                }
            }
        });
    }
}
