/*
 * Applies heart-rate results from a SleepHeartChartLoader to the views. It adds the two prepared
 * line sets to the loader's chart. When extra sets are given, it also adds a filled background
 * rectangle and those sets, then makes the chart taller. It refreshes the chart and writes the
 * heart-rate summary, plus the SpO2 summary when extra sets exist, into the fragment's content
 * view. The loader supplies the chart, context, fragment and the start and end times that set the
 * rectangle's width.
 */
package app.sleep;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import v8.DialogHelper;
import app.util.AppUtils;
import app.util.FallbackList;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateViewUpdater implements Runnable {

    public final SleepHeartChartLoader loader;
    public final LineDataSet primarySet;
    public final LineDataSet secondarySet;
    /**
     * When non-null, these sets follow a filler rectangle and the SpO2 summary is shown. Null
     * skips both.
     */
    public final List extraSets;
    public final int maxHeartRate;
    public final int avgHeartRate;
    public final int minHeartRate;
    /**
     * The three SpO2 figures are shown as percentages, and only when extraSets is non-null.
     */
    public final int spo2Avg;
    public final int spo2Max;
    public final int spo2Min;

    public HeartRateViewUpdater(SleepHeartChartLoader loader, LineDataSet primarySet, LineDataSet secondarySet, List extraSets, int maxHeartRate, int avgHeartRate, int minHeartRate, int spo2Avg, int spo2Max, int spo2Min) {
        this.loader = loader;
        this.primarySet = primarySet;
        this.secondarySet = secondarySet;
        this.extraSets = extraSets;
        this.maxHeartRate = maxHeartRate;
        this.avgHeartRate = avgHeartRate;
        this.minHeartRate = minHeartRate;
        this.spo2Avg = spo2Avg;
        this.spo2Max = spo2Max;
        this.spo2Min = spo2Min;
    }

    public void run() {
        try {
            // Lifts the visible-value cap so value labels are drawn however many points the chart
            // holds.
            this.loader.chart.setMaxVisibleValueCount(Integer.MAX_VALUE);
            // Clears any highlight left from earlier data before the new sets are added.
            this.loader.chart.highlightValues(null);
            // chart.getData() must already hold a data object, because the sets are appended to
            // it.
            this.loader.chart.getData().addDataSet(this.primarySet);
            this.loader.chart.getData().addDataSet(this.secondarySet);
            if (this.extraSets != null) {
                ArrayList fillerEntries = new FallbackList<>(new Entry());
                // The four corners trace a rectangle from x 0 to the sleep span in seconds and
                // from y 0 to 60 on the left axis; e.g. an 8-hour span gives a right edge at x
                // 28800.
                fillerEntries.add(new Entry(0.0f, 0.0f));
                fillerEntries.add(new Entry(0.0f, 60.0f));
                fillerEntries.add(new Entry((float) ((this.loader.endTime - this.loader.startTime) / 1000), 60.0f));
                fillerEntries.add(new Entry((float) ((this.loader.endTime - this.loader.startTime) / 1000), 0.0f));
                LineDataSet fillerSet = new LineDataSet(fillerEntries, "sleep_spo2_filler");
                fillerSet.setLineWidth(2.0f);
                fillerSet.setValueTextSize(0.0f);
                fillerSet.setDrawCircleHole(false);
                fillerSet.setDrawValues(false);
                fillerSet.setDrawFilled(true);
                fillerSet.setFillAlpha(120);
                // A colour of 0 is fully transparent, so only the fill in the card background
                // colour is visible.
                fillerSet.setCircleColor(0);
                fillerSet.setHighLightColor(ContextCompat.getColor(this.loader.context, R.color.primaryTextHighContrastColor));
                fillerSet.setColor(0);
                fillerSet.setFillColor(this.loader.fragment.cardBackgroundColor);
                fillerSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                // The filler is added before the extra sets, so they are drawn over it.
                this.loader.chart.getData().addDataSet(fillerSet);
                for (ILineDataSet dataSet : (List<ILineDataSet>) this.extraSets) {
                    this.loader.chart.getData().addDataSet(dataSet);
                }
                ViewGroup.LayoutParams layoutParams = this.loader.chart.getLayoutParams();
                // The chart height becomes 220 dp, converted to pixels for the layout params.
                layoutParams.height = AppUtils.dpToPx(this.loader.context, 220.0f);
                this.loader.chart.setLayoutParams(layoutParams);
            }
            this.loader.chart.notifyDataSetChanged();
            this.loader.chart.invalidate();
            // Without a content view, only the chart is updated.
            if (this.loader.fragment.contentView != null) {
                View heartContainer = this.loader.fragment.contentView.findViewById(R.id.containerSleepHeart);
                // Visibility changes only when needsFirmwareCheck is true. The container is then
                // shown only if both max and average are positive.
                if (heartContainer != null && UserPreferences.getInstance(this.loader.context).needsFirmwareCheck()) {
                    heartContainer.setVisibility(this.maxHeartRate > 0 && this.avgHeartRate > 0 ? View.VISIBLE : View.GONE);
                }
                ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewHeartMaxRateValue)).setText(this.maxHeartRate + " " + this.loader.fragment.getString(R.string.heart_bpm));
                ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewHeartAvgRateValue)).setText(this.avgHeartRate + " " + this.loader.fragment.getString(R.string.heart_bpm));
                ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewHeartMinRateValue)).setText(this.minHeartRate + " " + this.loader.fragment.getString(R.string.heart_bpm));
                ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewAvgHeart)).setText(String.valueOf(this.avgHeartRate));
                if (this.extraSets != null) {
                    DialogHelper.getInstance().setVisibilityIfPresent(this.loader.fragment.contentView.findViewById(R.id.containerSleepSpo2), View.VISIBLE);
                    ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewSpo2AvgValue)).setText(this.spo2Avg + "%");
                    ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewSpo2MaxValue)).setText(this.spo2Max + "%");
                    ((TextView) this.loader.fragment.contentView.findViewById(R.id.textViewSpo2MinValue)).setText(this.spo2Min + "%");
                }
            }
        } catch (Exception e) {
        }
    }
}
