/*
 * Fills the home-screen weight card with a trend chart of recent weights, the latest weight with
 * body metrics and their changes, and a rotating weight-loss suggestion. bindItem caches profile
 * values into fields, wires the click handlers, starts or stops the suggestion loop and sets up
 * the chart. It then starts a worker thread that runs loadChartFromDb. That method queries the
 * last 30 days, merges nearby records and posts renderWeightChart to the inherited handler, which
 * builds the chart data and posts a second task that writes the text views. suggestionRunnable
 * reads the cached fields and reposts itself on suggestionHandler every two seconds while the
 * context is alive.
 */
package home.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import app.tables39.DateAxisFormatter;
import app.tables39.LineValueRenderer;
import app.text2.WeightManager;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.query.SelectQuery;
import androidx.core.content.ContextCompat;
import spans.SpanTextBuilder;
import app.util.AppUtils;
import app.util.FallbackList;
import app.weight.WeightFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightCardViewHolder extends HomeAdapter.HomeViewHolder {
    /**
     * Identifier handed to ContentProviderDB.queryAllPaged in loadChartFromDb together with the
     * weight query.
     */
    private static final String ID = "614524bf-5ea9-4ac9-8a8f-7f650aac334e";

    /**
     * unitLabel, userHeight, defaultWeight and weightUnit are refreshed on each bindItem and read
     * later by suggestionRunnable, so the suggestion reflects the profile as of the last bind.
     */
    public String unitLabel;
    public int userHeight;
    /**
     * Starts at 0 and is toggled by each suggestionRunnable run; bindItem never resets it, so the
     * alternation carries on across rebinds.
     */
    public double weightChangeStep;
    public double defaultWeight;
    public int weightUnit;
    /**
     * Created lazily on the main looper in bindItem and used only to schedule suggestionRunnable.
     */
    public Handler suggestionHandler;

    /**
     * lightGreen colours the weight line and darkGreen its circles, which renderWeightChart leaves
     * undrawn.
     */
    public final int lightGreen = Color.parseColor("#4CAF50");
    public final int darkGreen = Color.parseColor("#2E7D32");

    public WeightCardViewHolder(View itemView,
                                WeakReference<Context> context,
                                ActionListener listener) {
        super(itemView, context, listener);
    }

    /**
     * Refreshes the card on every bind: caches profile values, attaches listeners, drives the
     * suggestion loop and starts the chart load. It returns early, without touching any view, when
     * preferences or the context are unavailable.
     */
    @Override
    public void bindItem() {
        Context context = getContext();
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs == null || context == null) return;

        unitLabel = prefs.getMassUnitLabel(context);
        weightUnit = prefs.getCountD();
        userHeight = prefs.getHeight();
        defaultWeight = prefs.getWeightInProfileUnit();

        // A tap reports 4 to the listener, the same value WeightCardType.getKey returns; a long
        // tap or the optional add icon opens the add-weight dialog instead.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(4);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeightFragment.showAddWeightDialog(getContext(), null);
                return true;
            }
        });

        if (itemView.findViewById(R.id.imageViewWeightAdd) != null) {
            itemView.findViewById(R.id.imageViewWeightAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeightFragment.showAddWeightDialog(getContext(), null);
                }
            });
        }

        TextView textViewWeightLossSuggestion = ((TextView)itemView.findViewById(R.id.textViewWeightLossSuggestion));
        // Cleared on every bind because the first suggestion text only arrives 2000 ms later, and
        // a recycled view would otherwise show stale text in the meantime.
        if (textViewWeightLossSuggestion != null) textViewWeightLossSuggestion.setText("");

        if (prefs.isWeightGoalReached(context)) {
            if (textViewWeightLossSuggestion != null) textViewWeightLossSuggestion.setVisibility(View.VISIBLE);
            // suggestionRunnable reposts itself, so pending callbacks are removed before posting;
            // without this each rebind would add another loop running in parallel.
            if (suggestionHandler == null) {
                suggestionHandler = new Handler(Looper.getMainLooper());
            } else {
                suggestionHandler.removeCallbacksAndMessages(null);
            }
            suggestionHandler.postDelayed(suggestionRunnable, 2000);
        } else {
            // Removing the callbacks stops the self-rescheduling loop when the goal is not
            // reached.
            if (suggestionHandler != null) suggestionHandler.removeCallbacksAndMessages(null);
            if (textViewWeightLossSuggestion != null) textViewWeightLossSuggestion.setVisibility(View.GONE);
        }

        // The database query runs off the main thread; chart and text updates are posted back
        // through handler.
        final LineChart chart = (LineChart) itemView.findViewById(R.id.chartHomeWeight);
        if (chart != null) {
            // Runs synchronously before the worker thread starts, so the LineValueRenderer it
            // installs is already in place when renderWeightChart checks for it.
            configureChart(getContext(), chart);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadChartFromDb(itemView);
                }
            }).start();
        }

    }

    /**
     * Turns a weight list into chart data and then posts the text updates. An empty list, or a
     * failure while preparing it, switches to the placeholder from createPlaceholderWeights and
     * sets isNow, which makes the text task show zero and dashes. The list is used in the order
     * given, and its first and last entries define the time range.
     */
    public final void renderWeightChart(LineChart chart, List<Weight> weights) {
        Context context = getContext();
        if (chart == null || context == null) return;

        UserPreferences prefs = UserPreferences.getInstance(context);

        int weightCount = weights.size();

        boolean isNow = false;
        long start;
        long end;

        List<Weight> data;
        float maxWeight = 0;
        float minWeight = Float.MAX_VALUE;
        if (weightCount == 0) {
            data = createPlaceholderWeights();
            isNow = true;
            start = 0;
            end = 0;
        } else {
            try {
                // Only lists longer than 140 entries go through WeightFragment.downsampleWeights;
                // the same list object is then used as data.
                if (weights.size() > 140) {
                    WeightFragment.downsampleWeights(weights);
                }
                data = weights;

                start = 0;
                end = 0;
                isNow = false;
            } catch (Exception e) {
                e.printStackTrace();
                data = createPlaceholderWeights();
                isNow = true;
                start = 0;
                end = 0;
            }
        }

        FallbackList<Entry> entries = new FallbackList<>(new Entry());
        // data is never empty here, since the branches above yield either the non-empty input or
        // three placeholder points.
        if (data.size() > 0) {
            start = data.get(0).getTimestamp();
            end = data.get(data.size() - 1).getTimestamp();
        }
        for (Weight weight : data) {
            minWeight = Math.min(minWeight, (float) weight.getValue());
            maxWeight = (Math.max(maxWeight, (float) weight.getValue()));

            // X values are seconds since the first measurement
            entries.add(new Entry((weight.getTimestamp() - start) / 1000L, (float) weight.getValue(), weight));
        }
        LineDataSet dataSet = new LineDataSet(entries, "DataSet");

        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setCubicIntensity(0.1f);
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1.6f);
        dataSet.setCircleRadius(2f);
        dataSet.setCircleHoleRadius(1f);
        dataSet.setCircleColor(darkGreen);
        dataSet.setColor(lightGreen);

        dataSet.setHighLightColor(Color.WHITE);
        dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.graph_weight_fill_fade));
        dataSet.setDrawFilled(true);

        // Receives the same start and end used for the X offsets, plus 1000, the factor those
        // offsets were divided by.
        DateAxisFormatter formatter = new DateAxisFormatter(context, start, end, 1000);
        chart.getXAxis().setValueFormatter(formatter);

        LineData lineData;
        float axisMin;

        // With a positive goal, a second, dashed data set draws a horizontal line at the goal
        // value from the first to the last X value, with dashes 18 long and gaps of 12.
        if (prefs != null && prefs.getWeightGoal() > 0) {
            ArrayList<Entry> values = new ArrayList<>();
            Entry beginEntry = entries.get(0);
            Entry endEntry = entries.get(entries.size() - 1);
            values.add(new Entry(beginEntry.getX(), (float) prefs.getWeightGoal()));
            values.add(new Entry(endEntry.getX(), (float) prefs.getWeightGoal()));

            LineDataSet goalDataSet = new LineDataSet(values, "WeightGoal");
            goalDataSet.setDrawCircles(false);
            goalDataSet.setLineWidth(1.4f);
            goalDataSet.setColor(ContextCompat.getColor(context, R.color.weightGoal));
            goalDataSet.enableDashedLine(18, 12, 0);

            lineData = new LineData(dataSet, goalDataSet);
            // The axis floor includes the goal so the dashed line stays in view: a minimum weight
            // of 70 with a goal of 65 gives axisMin 65.
            axisMin = Math.min(minWeight, (float) prefs.getWeightGoal());
        } else {
            lineData = new LineData(dataSet);
            axisMin = minWeight;
        }
        lineData.setValueTextSize(10f);
        lineData.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        lineData.setDrawValues(true);

        // Applies only when configureChart has already installed LineValueRenderer; isNow and the
        // min and max weights are passed to it here.
        if (chart.getRenderer() instanceof LineValueRenderer) {
            ((LineValueRenderer) chart.getRenderer()).configureDefault(isNow, minWeight, maxWeight, AppUtils.dpToPx(context, 14f), 0, false, true);
        }

        chart.setData(lineData);

        // Skipped when no real minimum was found or the minimum is 0, as with a placeholder at
        // profile weight 0; otherwise the floor sits 10% lower, so 65 becomes 58.5.
        if (axisMin != Float.MAX_VALUE && axisMin != 0) {
            chart.getAxisLeft().setAxisMinimum(axisMin * 0.9f);
        }
        chart.postInvalidate();

        final boolean finalIsNow = isNow;
        final List<Weight> finalData = data;
        if (data.size() > 0) {
            Weight lastWeightInfo = data.get(0);
            if (lastWeightInfo.getValue() > 0) {
                lastWeightInfo = data.get(data.size() - 1);
                lastWeightInfo.getWeightInfo();
            }
        }

        // Text updates run as a separate task on handler after the chart work; any exception
        // inside is swallowed, leaving the remaining views as they were.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) return;

                try {
                    UserPreferences prefs = UserPreferences.getInstance(context);

                    TextView textViewHomeWeight = (TextView) itemView.findViewById(R.id.textViewHomeWeight);
                    TextView textViewHomeWeight8 = (TextView) itemView.findViewById(R.id.textViewHomeWeight8);

                    TextView textViewBMI = (TextView) itemView.findViewById(R.id.textViewBMI);
                    TextView textViewBodyWater = (TextView) itemView.findViewById(R.id.textViewBodyWater);
                    TextView textViewBodyFat = (TextView) itemView.findViewById(R.id.textViewBodyFat);
                    TextView textViewBodyWaterDiff = (TextView) itemView.findViewById(R.id.textViewBodyWaterDiff);
                    TextView textViewBodyFatDiff = (TextView) itemView.findViewById(R.id.textViewBodyFatDiff);

                    String unit = UserPreferences.getInstance(getContext()).getMassUnitLabel(getContext());
                    // Unit labels longer than three characters are dropped rather than appended to
                    // the numbers.
                    if (unit.length() > 3) {
                        unit = "";
                    }
                    // The zero-and-dash state is used for the placeholder, for an empty list, or
                    // when the first reading is not positive.
                    if (finalIsNow || finalData.size() <= 0 || !(finalData.get(0).getValue() > 0)) {
                        if (textViewHomeWeight != null) {
                            textViewHomeWeight.setText(
                                    new SpanTextBuilder("0")
                                            .append(unit, new RelativeSizeSpan(0.5f))
                            );
                        }
                        if (textViewHomeWeight8 != null) {
                            textViewHomeWeight8.setText(context.getString(R.string.main_tab_weight));
                        }
                        textViewBMI.setText("-");
                        textViewBodyWater.setText("-");
                        textViewBodyFat.setText("-");
                        textViewBodyWaterDiff.setVisibility(View.GONE);
                        textViewBodyFatDiff.setVisibility(View.GONE);
                    } else {
                        // The last element is shown as the current weight, which relies on the
                        // ascending time order that loadChartFromDb queries.
                        Weight lastInfo = finalData.get(finalData.size() - 1);
                        if (textViewHomeWeight != null) {
                            textViewHomeWeight.setText(
                                    new SpanTextBuilder(String.valueOf(lastInfo.getValueFormatted()))
                                            .append(unit, new RelativeSizeSpan(0.5f))
                            );
                        }
                        if (textViewHomeWeight8 != null) {
                            textViewHomeWeight8.setText(lastInfo.getValueFormatted() + " " + unit);
                        }
                        textViewBMI.setText(AppUtils.formatOneDecimal(lastInfo.calcBMI(prefs)));
                        textViewBodyWater.setText(AppUtils.formatOneDecimal(lastInfo.getBodyWater(prefs)) + "%");
                        textViewBodyFat.setText(AppUtils.formatOneDecimal(lastInfo.getBodyFat(prefs)) + "%");

                        // Changes need a previous reading, so with a single reading both
                        // difference views are hidden.
                        if (finalData.size() > 1) {
                            textViewBodyWaterDiff.setVisibility(View.VISIBLE);
                            textViewBodyFatDiff.setVisibility(View.VISIBLE);

                            Weight lastButOne = finalData.get(finalData.size() - 2);
                            // Converts the change in body-water percentage into a mass using the
                            // latest weight: a weight of 80 with water going from 54% to 55% gives
                            // 80 × 1 / 100 = 0.8, shown in green.
                            float diff = (float) (lastInfo.getValue() * (lastInfo.getBodyWater(prefs) - lastButOne.getBodyWater(prefs)) / 100.0);
                            textViewBodyWaterDiff.setText(new SpanTextBuilder(AppUtils.formatDeltaWithUnit(diff, "")).append(unit, new RelativeSizeSpan(0.5f)));
                            if (diff < 0) {
                                textViewBodyWaterDiff.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                            } else {
                                textViewBodyWaterDiff.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                            }

                            diff = (float) (lastInfo.getValue() * (lastInfo.getBodyFat(prefs) - lastButOne.getBodyFat(prefs)) / 100.0);
                            textViewBodyFatDiff.setText(new SpanTextBuilder(AppUtils.formatDeltaWithUnit(diff, "")).append(unit, new RelativeSizeSpan(0.5f)));
                            // Colours are reversed compared with body water: a body-fat gain is
                            // red and zero or a loss is green, so a weight of 80 with fat going
                            // from 26% to 25% gives -0.8 in green.
                            if (diff > 0) {
                                textViewBodyFatDiff.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                            } else {
                                textViewBodyFatDiff.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                            }
                        } else {
                            textViewBodyWaterDiff.setVisibility(View.GONE);
                            textViewBodyFatDiff.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // Alternates the suggested weight step and reschedules itself every two seconds
    public final Runnable suggestionRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run toggles the step, estimates a time for it, rebuilds the suggestion from the
            // string resource and writes it to the card; errors are swallowed so the reschedule in
            // finally still runs.
            try {
                Context context = getContext();
                if (context == null) return;

                // With weightUnit 1 the step alternates between 0.5 and 1.0, otherwise between 0.2
                // and 0.5; from the initial 0, the first run gives 0.5 or 0.2 respectively.
                if (weightUnit == 1) {
                    if (weightChangeStep == 0.5) {
                        weightChangeStep = 1.0;
                    } else {
                        weightChangeStep = 0.5;
                    }
                } else {
                    if (weightChangeStep == 0.2) {
                        weightChangeStep = 0.5;
                    } else {
                        weightChangeStep = 0.2;
                    }
                }

                // For weightUnit 1 the step is multiplied by 0.45359237 before estimateMetric, so
                // 1.0 is passed as 0.45359237; other units pass the step unchanged, and the text
                // always shows the unscaled step.
                int estimatedTime = WeightManager.getInstance().estimateMetric(userHeight, defaultWeight, weightUnit == 1 ? weightChangeStep * 0.45359237 : weightChangeStep, true);

                String suggestionText = context.getString(R.string.weight_loss_suggestion);

                // The resource is expected to hold two %s markers. A template like "A %s B %s C"
                // splits into three parts, but one ending in %s yields only two, because
                // String.split drops trailing empty strings, and that case goes through
                // String.format instead.
                String[] split = suggestionText.split("%s");
                SpannableStringBuilder sb;
                // Here the step gets green bold styling and the estimate gets bold, styling the
                // String.format path cannot keep.
                if (split.length == 3) {
                    sb = new SpanTextBuilder(split[0])
                            .append("▼" + weightChangeStep + unitLabel, new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkgreen)), new StyleSpan(Typeface.BOLD))
                            .append(split[1])
                            .append(String.valueOf(estimatedTime), new StyleSpan(Typeface.BOLD))
                            .append(split[2]);
                } else if (split.length == 2) {
                    // The two-part case formats the whole resource with both values; if formatting
                    // throws, the text is empty, as it is for any other number of parts.
                    String text;
                    try {
                        text = String.format(context.getString(R.string.weight_loss_suggestion), String.valueOf("▼" + weightChangeStep + unitLabel), String.valueOf(estimatedTime));
                        sb = SpannableStringBuilder.valueOf(text);
                    } catch (Exception e) {
                        sb = new SpanTextBuilder();
                    }
                } else {
                    sb = new SpanTextBuilder();
                }

                TextView textViewWeightLossSuggestion = ((TextView) itemView.findViewById(R.id.textViewWeightLossSuggestion));
                if (textViewWeightLossSuggestion != null) textViewWeightLossSuggestion.setText(sb);
            } catch (Exception e) {

            } finally {
                // Reschedules in finally so the loop keeps running even after an error, until the
                // activity is destroyed.
                Context context = getContext();
                // The loop ends only when the context is gone or is a destroyed Activity; bindItem
                // can also cancel it by removing callbacks.
                if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) suggestionHandler.postDelayed(suggestionRunnable, 2000);
            }
        }
    };

    // Flat line at the profile weight, shown when there is no data
    public final List<Weight> createPlaceholderWeights() {
        // Three points at 20 days ago, 10 days ago and now, all at the profile weight, or at 0
        // when preferences are unavailable.
        List<Weight> weights = new ArrayList<>();

        long now = new Date().getTime();

        UserPreferences prefs = UserPreferences.getInstance(getContext());
        int profileWeight = 0;
        if (prefs != null) {
            profileWeight = prefs.getWeightInProfileUnit();
        }
        weights.add(new Weight(now - 20 * 86400000L, profileWeight));
        weights.add(new Weight(now - 10 * 86400000L, profileWeight));
        weights.add(new Weight(now, profileWeight));

        return weights;
    }

    /**
     * Sets up a static, non-interactive chart and installs LineValueRenderer; it must run before
     * renderWeightChart for that renderer's settings to apply. It does nothing when the chart or
     * context is null.
     */
    public final void configureChart(Context context, LineChart chart) {
        if (chart == null || context == null) return;

        chart.getDescription().setEnabled(false);
        chart.setNoDataText("");

        chart.setRenderer(new LineValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        // Touch, drag, scaling, pinch zoom and drag highlighting are all disabled, so the chart
        // only displays data.
        chart.setTouchEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColorLight));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // The true flag forces exactly four X labels regardless of the data range.
        xAxis.setLabelCount(4, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);

        // Both Y axes are hidden, but the left axis minimum set in renderWeightChart still sets
        // the vertical scale.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setExtraOffsets(10f, 10f, 10f, 10f);
    }

    /**
     * Runs on the worker thread started by bindItem. It returns early if the context, view or
     * chart is missing; otherwise it queries the weights, merges them and posts renderWeightChart
     * to handler.
     */
    public final void loadChartFromDb(View itemView) {
        Context context = getContext();
        if (context == null) return;
        if (itemView == null) return;
        LineChart chart = (LineChart) itemView.findViewById(R.id.chartHomeWeight);
        if (chart == null) return;
        // 30 × 86400000 exceeds the int range, so the L suffix in the start calculation below is
        // required.
        long position = new Date().getTime();

        // Last 30 days up to the end of today
        long start = AppUtils.startOfDayMillis(position) - 30 * 86400000L;
        long end = AppUtils.endOfDayMillis(position);

        // Rows are filtered strictly between start and end and sorted by ascending timestamp,
        // which renderWeightChart relies on for its time range and latest value.
        List<Weight> weights = ContentProviderDB.queryAllPaged(
                context,
                ID,
                new SelectQuery()
                        .whereGreaterThan("timestamp", start)
                        .and().whereLessThan("timestamp", end)
                        .orderByAsc("timestamp"),
                Weight.class
        );

        // The merged list returned here, not the raw query result, is what gets rendered.
        weights = WeightFragment.mergeNearbyWeights(context, weights);

        final List<Weight> finalWeights = weights;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from rendering are swallowed, leaving the chart as it was.
                    renderWeightChart(chart, finalWeights);
                } catch (Exception e) {

                }
            }
        });
    }


}
