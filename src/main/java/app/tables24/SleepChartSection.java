/*
 * Loads stored sleep days through content provider queries, turns them into per-week and per-month
 * averages, and renders them as stacked phase bar charts, list cards with percent changes, and a
 * single-day panel and chart with heart rate and SpO2 overlays. The compute and load methods fill
 * the public fields monthlySummaries, weeklySummaries, weekDays and sleepDay. The setup, add, show
 * and populate methods only read those fields, so the matching compute or load call must run
 * first. Most UI work is posted to the target view's message queue, and those runnables read the
 * fields when they run, not when they were posted. computeAverageDay is the shared reducer that
 * every weekly and monthly summary goes through.
 */
package app.tables24;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.ui.helper.AdapterLinearLayout;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.query.SelectQuery;
import app.sleep.MoodItem;
import app.sleep.SleepChartColors;
import app.sleep.SleepDataAdapter;
import app.sleep.SleepFragment;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import app.spo2.edit.Spo2ChartData;
import v8.DialogHelper;
import app.tables39.BarValueRenderer;
import app.tables39.DateAxisFormatter;
import app.text2.HeartHelper;
import app.text2.Spo2Stats;
import app.util.FallbackList;

/**
 * Each compute or load method replaces a whole field with a new list or object rather than
 * changing the old one in place. Views that were already built keep their data until one of the
 * add, setup or show methods runs again.
 */
public class SleepChartSection extends ChartPageBase {
    /**
     * Phase colors for the normal bars, read once in the constructor. The setup methods pass them
     * to setColors in the stack order deep, REM, awake, light, so the float arrays in each
     * BarEntry must keep that same order.
     */
    public int lightSleepColor;
    public int deepSleepColor;
    public int remSleepColor;
    public int awakeSleepColor;

    /**
     * Second palette, used only by setupWeekDetailChart. It colors slots 4 to 7 of the eight-value
     * stacks, which hold the values of days accepted by CommonUtils.isDayEnabled when day
     * highlighting is on.
     */
    public int lightSleepWeekColor;
    public int deepSleepWeekColor;
    public int remSleepWeekColor;
    public int awakeSleepWeekColor;

    /**
     * Card background color. populateDayChart fills the SpO2 filler rectangle with it, so the band
     * behind the SpO2 lines takes the card's color.
     */
    public int backgroundColor;

    /**
     * Twelve averaged entries, one per calendar month, filled by computeMonthlySummaries and read
     * by setupMonthChart and addMonthRows. The field is null until that method has run.
     */
    public ArrayList<SleepDayData> monthlySummaries;
    /**
     * One averaged entry per week row of a month, filled by computeWeeklySummaries and read by
     * setupWeeklyChart and addWeeklyRows.
     */
    public ArrayList<SleepDayData> weeklySummaries;
    /**
     * Seven entries from computeWeekDays, one per day of the week in order. A day with no stored
     * record holds a zero-minute placeholder, so index i is always the i-th day of the week.
     */
    public ArrayList<SleepDayData> weekDays;
    /**
     * The day found by loadSleepDay, or null when the query matched nothing. showSleepDetails and
     * populateDayChart both test it for null before reading it.
     */
    public SleepDayData sleepDay;

    /**
     * Initialize the sleep chart section with colors for different sleep stages.
     *
     * @param context Application context
     */
    public SleepChartSection(Context context) {
        // Colors are resolved from resources only here. The chart setups reuse these ints, so an
        // instance keeps the colors it was created with.
        lightSleepColor = ContextCompat.getColor(context, R.color.light_sleep);
        deepSleepColor = ContextCompat.getColor(context, R.color.deep_sleep);
        remSleepColor = ContextCompat.getColor(context, R.color.rem_sleep);
        awakeSleepColor = ContextCompat.getColor(context, R.color.awake_sleep);
        ContextCompat.getColor(context, R.color.walking_sleep);
        lightSleepWeekColor = ContextCompat.getColor(context, R.color.light_sleep_week);
        deepSleepWeekColor = ContextCompat.getColor(context, R.color.deep_sleep_week);
        remSleepWeekColor = ContextCompat.getColor(context, R.color.rem_sleep_week);
        awakeSleepWeekColor = ContextCompat.getColor(context, R.color.awake_sleep_week);
        ContextCompat.getColor(context, R.color.walking_sleep_week);
        backgroundColor = ContextCompat.getColor(context, R.color.backgroundCardColor);
        ContextCompat.getColor(context, R.color.white);
    }

    /**
     * Calculate average sleep statistics from a list of daily sleep data.
     * Start and end of the result are seconds of the day.
     *
     * @param daysData      List of sleep data for multiple days
     * @param averageDate   Date given to the averaged result
     * @return SleepDayData  Averaged sleep data represented as a single day
     */
    public final SleepDayData computeAverageDay(ArrayList<SleepDayData> daysData, Calendar averageDate) {
        // The result starts with zero start, end and phase values so the loop can add into it.
        // When no day qualifies, this all-zero object is returned unchanged and updateTotalMinutes
        // is never called on it.
        SleepDayData averageDaySleep = new SleepDayData(averageDate.getTimeInMillis());
        averageDaySleep.setStartDateTime(0);
        averageDaySleep.setEndDateTime(0);
        int availableDays = 0;
        Calendar tempCalendar = GregorianCalendar.getInstance();

        for (SleepDayData daySleepData : daysData) {
            // Ignore future days
            if (daySleepData.getEndDateTime() > System.currentTimeMillis()) continue;
            // Days whose total is zero or less are dropped too. This is why the zero placeholders
            // built by computeWeekDays and computeWeeklySummaries never pull an average down.
            if (daySleepData.getTotalMinutes(true) <= 0) continue;

            // Only the clock time survives: after the shift, hours, minutes and seconds are summed
            // as seconds of the day and the calendar date is thrown away. Dropping the date is
            // what lets nights from different dates be averaged together.
            tempCalendar.setTimeInMillis(daySleepData.getStartDateTime());
            tempCalendar.add(Calendar.HOUR_OF_DAY, 3); // Shift by three hours so late bedtimes don't wrap past midnight

            // Average start time accumulation
            averageDaySleep.setStartDateTime(averageDaySleep.getStartDateTime()
                    + tempCalendar.get(Calendar.HOUR_OF_DAY) * 3600
                    + tempCalendar.get(Calendar.MINUTE) * 60
                    + tempCalendar.get(Calendar.SECOND));

            tempCalendar.setTimeInMillis(daySleepData.getEndDateTime());
            tempCalendar.add(Calendar.HOUR_OF_DAY, 3); // Same three hour shift for the end time

            // Average end time accumulation
            averageDaySleep.setEndDateTime(averageDaySleep.getEndDateTime()
                    + tempCalendar.get(Calendar.HOUR_OF_DAY) * 3600
                    + tempCalendar.get(Calendar.MINUTE) * 60
                    + tempCalendar.get(Calendar.SECOND));

            // Accumulate sleep phase durations
            averageDaySleep.setAwake(averageDaySleep.getAwake() + daySleepData.getAwake());
            averageDaySleep.setTotalLight(averageDaySleep.getTotalLight() + daySleepData.getTotalLight());
            averageDaySleep.setTotalDeep(averageDaySleep.getTotalDeep() + daySleepData.getTotalDeep());
            averageDaySleep.setTotalREMMinutes(averageDaySleep.getTotalREM() + daySleepData.getTotalREM());

            availableDays++;
        }

        // Worked example of the shift. Bedtimes of 23:30 and 00:30 become 02:30 (9000 s) and 03:30
        // (12600 s). Their mean is 10800 s, and subtracting 10800 gives 0, which is midnight.
        // Without the shift, the mean of 84600 and 1800 would be 43200, which is noon.
        if (availableDays > 0) {
            // Normalize averages and undo the three hour shift
            averageDaySleep.setStartDateTime(averageDaySleep.getStartDateTime() / availableDays - 3 * 3600);
            // Integer division truncates the leftover seconds. A shifted mean below three hours
            // gives a negative result, for example 9000 - 10800 = -1800 for an average of 23:30.
            // bindRowDetails still turns that into 23:30 through Calendar's lenient fields, but it
            // shows no percent change for values that are not positive.
            averageDaySleep.setEndDateTime(averageDaySleep.getEndDateTime() / availableDays - 3 * 3600);
            // Phase minutes are averaged in float and rounded to the nearest minute. For example,
            // 95 + 100 + 100 over 3 days is 98.33, which becomes 98.
            averageDaySleep.setAwake(Math.round(1f * averageDaySleep.getAwake() / availableDays));
            averageDaySleep.setTotalLight(Math.round(1f * averageDaySleep.getTotalLight() / availableDays));
            averageDaySleep.setTotalDeep(Math.round(1f * averageDaySleep.getTotalDeep() / availableDays));
            averageDaySleep.setTotalREMMinutes(Math.round(1f * averageDaySleep.getTotalREM() / availableDays));
            // Runs only when at least one day counted, after the phases have been replaced by
            // their averages.
            averageDaySleep.updateTotalMinutes();
        }

        return averageDaySleep;
    }

    // Populate a sleep details card view with metrics and change indicators
    // compared to the previous entry in the list.
    public final void bindRowDetails(Context context, View cardView, String sectionTitle, ArrayList<SleepDayData> entries, SleepDayData entry, int position) {
        // Start and end here are seconds of the day as produced by computeAverageDay, not epoch
        // millis. That is why the code below splits them into hours, minutes and seconds on
        // today's calendar before passing the time to the formatter.
        UserPreferences preferences = UserPreferences.getInstance(context);

        ((TextView)cardView.findViewById(R.id.textViewSleepTitle)).setText(sectionTitle);

        TextView textViewDateTimeStart = (TextView) cardView.findViewById(R.id.textViewDateTimeStart);
        try {
            int startTime = (int) entry.getStartDateTime();
            DateFormat formatter = AppUtils.getTimeFormat(context, 3);
            Calendar rightNow = GregorianCalendar.getInstance();
            // Each get after a set recomputes the calendar fields. The minute and second
            // arithmetic therefore works from the hour the calendar actually holds, and negative
            // values roll back through lenient calendar arithmetic.
            rightNow.set(Calendar.HOUR_OF_DAY, startTime / 3600);
            rightNow.set(Calendar.MINUTE, (startTime - rightNow.get(Calendar.HOUR_OF_DAY) * 3600) / 60);
            rightNow.set(Calendar.SECOND, (startTime - rightNow.get(Calendar.HOUR_OF_DAY) * 3600 - rightNow.get(Calendar.MINUTE) * 60));
            // More than 30 seconds rounds up to the next minute. For example, 26130 s is 07:15:30
            // and stays at 07:15, while 26131 s becomes 07:16.
            if (rightNow.get(Calendar.SECOND) > 30) {
                rightNow.set(Calendar.SECOND, 0);
                rightNow.add(Calendar.MINUTE, 1);
            }
            textViewDateTimeStart.setText(formatter.format(rightNow.getTime()));
        } catch (Exception ex){
            textViewDateTimeStart.setText("");
        }

        TextView textViewStartSleepGain = (TextView) cardView.findViewById(R.id.textViewStartSleepGain);
        textViewStartSleepGain.setText("");
        // No badge is shown for the first position or when this entry's value is zero or negative.
        // The second test also keeps the division below from dividing by zero.
        if (position > 0 && entry.getStartDateTime() > 0) {
            // position is the index in the whole list passed by the caller. Callers skip rows for
            // near-empty entries but still count them, so the comparison is with the previous list
            // element even when that element got no row.
            SleepDayData previousDetails = entries.get(position - 1);
            // The difference from the previous entry is divided by this entry's own value. For
            // example, a start of 25200 s after 24300 s gives 900 / 25200 ≈ 0.0357, shown as about
            // 3.6 %. Negative results are tinted dark red, and zero or positive results dark
            // green.
            double change = (entry.getStartDateTime() - previousDetails.getStartDateTime()) * 1.0 / entry.getStartDateTime();
            textViewStartSleepGain.setText(AppUtils.formatDeltaWithUnit(change * 100, "%"));
            if (change < 0) {
                textViewStartSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
            } else {
                textViewStartSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
            }
        }

        TextView textViewDateTimeEnd = (TextView) cardView.findViewById(R.id.textViewDateTimeEnd);
        try {
            // Same seconds-of-day decomposition and half-minute rounding as for the start time.
            int endTime = (int) entry.getEndDateTime();
            DateFormat formatter = AppUtils.getTimeFormat(context, 3);
            Calendar rightNow = GregorianCalendar.getInstance();
            rightNow.set(Calendar.HOUR_OF_DAY, endTime / 3600);
            rightNow.set(Calendar.MINUTE, (endTime - rightNow.get(Calendar.HOUR_OF_DAY) * 3600) / 60);
            rightNow.set(Calendar.SECOND, (endTime - rightNow.get(Calendar.HOUR_OF_DAY) * 3600 - rightNow.get(Calendar.MINUTE) * 60));
            if (rightNow.get(Calendar.SECOND) > 30) {
                rightNow.set(Calendar.SECOND, 0);
                rightNow.add(Calendar.MINUTE, 1);
            }
            textViewDateTimeEnd.setText(formatter.format(rightNow.getTime()));
        } catch (Exception ex){
            textViewDateTimeEnd.setText("");
        }

        TextView textViewEndSleepGain = (TextView) cardView.findViewById(R.id.textViewEndSleepGain);
        textViewEndSleepGain.setText("");
        if (position > 0 && entry.getEndDateTime() > 0) {
            SleepDayData previousDetails = entries.get(position - 1);
            // Same relative change as for the start, based on end times.
            double change = (entry.getEndDateTime() - previousDetails.getEndDateTime()) * 1.0 / entry.getEndDateTime();
            textViewEndSleepGain.setText(AppUtils.formatDeltaWithUnit(change * 100, "%"));
            if (change < 0) {
                textViewEndSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
            } else {
                textViewEndSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
            }
        }

        TextView textViewSleepDetails = (TextView)cardView.findViewById(R.id.textViewLightMinutes);
        // Phase values are plain minute counts, unlike start and end, so they go straight to
        // formatDurationText.
        textViewSleepDetails.setText(AppUtils.formatDurationText(context, entry.getTotalLight()));

        TextView textViewLightSleepGain = (TextView) cardView.findViewById(R.id.textViewSleepLightGain);
        textViewLightSleepGain.setText("");
        if (position > 0 && entry.getTotalLight() > 0) {
            SleepDayData previousDetails = entries.get(position - 1);
            // For example, 200 light minutes after 250 gives -50 / 200 = -25 %, shown in dark red.
            double change = (entry.getTotalLight() - previousDetails.getTotalLight()) * 1.0 / entry.getTotalLight();
            textViewLightSleepGain.setText(AppUtils.formatDeltaWithUnit(change * 100, "%"));
            if (change < 0) {
                textViewLightSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
            } else {
                textViewLightSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
            }
        }

        textViewSleepDetails = (TextView)cardView.findViewById(R.id.textViewDeepMinutes);
        textViewSleepDetails.setText(AppUtils.formatDurationText(context, entry.getTotalDeep()));

        TextView textViewDeepSleepGain = (TextView) cardView.findViewById(R.id.textViewSleepDeepGain);
        textViewDeepSleepGain.setText("");
        // Deep sleep follows the same rule. A day with no deep minutes shows no badge even if the
        // day before had some.
        if (position > 0 && entry.getTotalDeep() > 0) {
            SleepDayData previousDetails = entries.get(position - 1);
            double change = (entry.getTotalDeep() - previousDetails.getTotalDeep()) * 1.0 / entry.getTotalDeep();
            textViewDeepSleepGain.setText(AppUtils.formatDeltaWithUnit(change * 100, "%"));
            if (change < 0) {
                textViewDeepSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
            } else {
                textViewDeepSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
            }
        }

        textViewSleepDetails = (TextView)cardView.findViewById(R.id.textViewRemMinutes);
        textViewSleepDetails.setText(AppUtils.formatDurationText(context, entry.getTotalREM()));

        TextView textViewRemSleepGain = (TextView) cardView.findViewById(R.id.textViewSleepRemGain);
        textViewRemSleepGain.setText("");
        // REM badge, computed the same way from getTotalREM.
        if (position > 0 && entry.getTotalREM() > 0) {
            SleepDayData previousDetails = entries.get(position - 1);
            double change = (entry.getTotalREM() - previousDetails.getTotalREM()) * 1.0 / entry.getTotalREM();
            textViewRemSleepGain.setText(AppUtils.formatDeltaWithUnit(change * 100, "%"));
            if (change < 0) {
                textViewRemSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
            } else {
                textViewRemSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
            }
        }

        textViewSleepDetails = (TextView)cardView.findViewById(R.id.textViewSleepAwake);
        textViewSleepDetails.setText(AppUtils.formatDurationText(context, entry.getAwake()));

        TextView textViewAwakeSleepGain = (TextView) cardView.findViewById(R.id.textViewSleepAwakeGain);
        textViewAwakeSleepGain.setText("");
        // Awake badge, computed the same way from getAwake. A night with no awake minutes leaves
        // the badge empty.
        if (position > 0 && entry.getAwake() > 0) {
            SleepDayData previousDetails = entries.get(position - 1);
            double change = (entry.getAwake() - previousDetails.getAwake()) * 1.0 / entry.getAwake();
            textViewAwakeSleepGain.setText(AppUtils.formatDeltaWithUnit(change * 100, "%"));
            if (change < 0) {
                textViewAwakeSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
            } else {
                textViewAwakeSleepGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
            }
        }
    }

    /**
     * Setup a BarChart for displaying monthly sleep data.
     */
    @Override
    public void clearChart(final Context context, final CombinedChart mSleepChart) {
        // Posted so that it runs after the current message. Any highlight left from an earlier tap
        // is cleared once the new data is in place.
        mSleepChart.post(new Runnable() {
            @Override
            public void run() {
                mSleepChart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> yValues = new ArrayList<>();
        Calendar cal = GregorianCalendar.getInstance();
        int i = 0;
        // Bars are numbered 0 to n-1 in list order, so x index i is month i of monthlySummaries,
        // starting with January. The SleepDayData is attached as entry data so that
        // configureMonthChart's selection listener can read the month's date.
        for (SleepDayData sleepDayData : monthlySummaries) {
            cal.setTimeInMillis(sleepDayData.getDayDate());
            BarEntry barEntry = new BarEntry(i, new float[]{
                    sleepDayData.getTotalDeep(),
                    sleepDayData.getTotalREM(),
                    sleepDayData.getAwake(),
                    sleepDayData.getTotalLight()});
            barEntry.setData(sleepDayData);
            yValues.add(barEntry);

            i++;
        }

        XAxis xAxis = mSleepChart.getXAxis();

        // One stacked bar per entry: deep, REM, awake, light
        BarDataSet deepSet = new BarDataSet(yValues, context.getString(R.string.main_tab_sleep));
        // Colors are matched to segments by position within each stack, so this order must stay
        // deep, REM, awake, light, the same as the float arrays above.
        deepSet.setColors(deepSleepColor, remSleepColor, awakeSleepColor, lightSleepColor);
        deepSet.setValueTextSize(12f);
        deepSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        BarData barData = new BarData(deepSet);

        CombinedData mCombinedData = new CombinedData();

        // The x range is widened by part of a bar width on each side so the first and last bars
        // are not clipped. With bar width w and n bars it runs from -2w/3 to n - w/2; for w = 0.9
        // and 12 months that is -0.6 to 11.55.
        mSleepChart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2 / 3f);
        mSleepChart.getXAxis().setAxisMaximum(yValues.size() - barData.getBarWidth()/2f);

        mCombinedData.setData(barData);
        mCombinedData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero-height segments get no label. With the phase-values preference off, only
                // the segment equal to the light slot (index 3, the top of the stack) is labelled,
                // and it shows the whole stack's positive sum. Each bar then carries a single
                // total.
                if (value == 0) return "";
                if (entry instanceof BarEntry) {
                    BarEntry barEntry = (BarEntry) entry;
                    if (barEntry.getYVals().length >= 4) {
                        if (!UserPreferences.getInstance(context).isSleepChartPhaseValues()) {
                            if (value == barEntry.getYVals()[3]) {
                                return AppUtils.formatMinutes(context, (int) barEntry.getPositiveSum());
                            }
                            return "";
                        } else {
                            if (value == barEntry.getYVals()[3]) {
                                return AppUtils.formatMinutes(context, (int) barEntry.getPositiveSum());
                            }
                        }
                    }
                }
                // Reached for non-bar entries, for stacks with fewer than four values, and for the
                // other segments when phase values are shown. The value is cast to whole minutes
                // before formatting.
                return AppUtils.formatMinutes(context, (int) value);
            }
        });

        // The data is set before the value renderer is attached. postInvalidate then asks for a
        // redraw, and it can be called from any thread.
        mSleepChart.setData(mCombinedData);

        BarValueRenderer barValueRenderer = new BarValueRenderer(mSleepChart, mSleepChart.getAnimator(), mSleepChart.getViewPortHandler());
        barValueRenderer.attachToCombinedChart();

        mSleepChart.postInvalidate();
    }

    /**
     * Add month rows to the provided container.
     */
    @Override
    public void attachItemViews(final Context context, final YearStatsFragment fragment, final ViewGroup mMonthRowsContainer) {
        // The rebuild is posted to the container's queue, and monthlySummaries is read when the
        // runnable runs. computeMonthlySummaries must therefore have finished by that time, or the
        // loop sees a null list.
        mMonthRowsContainer.post(new Runnable() {
            @Override
            public void run() {
                // Old rows are removed first, so repeated calls do not stack duplicate cards.
                mMonthRowsContainer.removeAllViews();
                UserPreferences userPreferences = UserPreferences.getInstance(context);

                Calendar now = GregorianCalendar.getInstance();
                // Month names come from the default locale through the pattern MMMM yyyy.
                DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");

                for (int i = 0; i < monthlySummaries.size(); i++) {
                    final SleepDayData entry = monthlySummaries.get(i);

                    // Months whose average total is at most one minute get no row, and these
                    // include all-zero months. The index i still counts them.
                    if (entry.getTotalMinutes(true) <= 1) continue;

                    View row = View.inflate(context, R.layout.list_row_sleep_info, null);
                    now.setTimeInMillis(entry.getDayDate());
                    bindRowDetails(context, row, dateFormat.format(now.getTime()), monthlySummaries, entry, i);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // entry is a fresh final variable in each iteration, so every row's
                            // listener opens its own month.
                            fragment.getListener().onDaySelected(entry.getDayDate());
                        }
                    });
                    mMonthRowsContainer.addView(row);
                }
            }
        });
    }

    /**
     * Compute weekly summaries for the given date.
     * @param context The context for loading data.
     * @param referenceDate The date for which to compute weekly summaries.
     */
    @Override
    public void onDateChanged(Context context, Calendar referenceDate) {
        // The field is replaced at the start, so an earlier result is gone even if a query below
        // throws.
        weeklySummaries = new ArrayList<>();
        Calendar weekDate = (Calendar) referenceDate.clone();

        // The number of week rows the reference month spans decides how many averages are
        // produced.
        int maxWeeksInMonth = weekDate.getActualMaximum(Calendar.WEEK_OF_MONTH);

        // Start from the first week of the month
        weekDate.set(Calendar.WEEK_OF_MONTH, 1);

        // WEEK_OF_MONTH 1 keeps the current weekday, so the first week's date can fall in the
        // previous month. Each iteration then moves weekDate forward one week.
        for (int i = 1; i <= maxWeeksInMonth; i++) {
            // Find the end of the week
            Calendar weekEnd = (Calendar) weekDate.clone();
            // weekEnd is the first day of weekDate's week plus six days, which is that week's last
            // day. startOfWeekMillis on it then gives the first day to query.
            weekEnd.set(Calendar.DAY_OF_WEEK, weekEnd.getFirstDayOfWeek());
            weekEnd.add(Calendar.DAY_OF_YEAR, 6);

            // Day boundaries, once in GMT and once in local time
            Calendar start = GregorianCalendar.getInstance();
            start.setTimeInMillis(AppUtils.startOfWeekMillis(weekEnd.getTimeInMillis()));
            // start is switched to GMT before its fields are reset, so it lands on GMT midnight of
            // that GMT date plus 1 ms. end is reset in local time, at local midnight plus 1 ms.
            // The query below accepts a record matching either one.
            start.setTimeZone(TimeZone.getTimeZone("GMT"));
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 1);

            Calendar end = GregorianCalendar.getInstance();
            end.setTimeInMillis(AppUtils.startOfWeekMillis(weekEnd.getTimeInMillis()));
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 1);

            // Seven slots, one per weekday. A day without a record gets a zero placeholder dated
            // at end, and computeAverageDay later skips it because its total is zero.
            ArrayList<SleepDayData> summaries = new ArrayList<>(7);
            for (int j = 0; j < 7; j++) {
                // Matches a record whose dayDate lies within 43199998 ms on either side of start,
                // the same half-day window as loadSleepDay, or one whose dayDate equals end
                // exactly. A null result means no stored day matched.
                SleepDayData sleepToday = ContentProviderDB.extractData(
                        ContentProviderDB.callWithRetry(context,
                                ContentProviderDB.contentUri,
                                "e5627bef-e288-401a-bdcf-a5e12f43226d",
                                null,
                                ContentProviderDB.queryBundle(new SelectQuery()
                                        .openGroup()
                                        .whereGreaterThan("dayDate", start.getTimeInMillis() - 43199998L)
                                        .and()
                                        .whereLessThan("dayDate", start.getTimeInMillis() + 43199998L)
                                        .closeGroup()
                                        .or()
                                        .openGroup()
                                        .whereEquals("dayDate", end.getTimeInMillis())
                                        .closeGroup()
                                )
                        ),
                        SleepDayData.class
                );
                if (sleepToday != null) {
                    summaries.add(sleepToday);
                } else {
                    SleepDayData sleepDayData = new SleepDayData(end.getTimeInMillis(), end.getTimeInMillis(), 0, 0, 0, 0);
                    summaries.add(sleepDayData);
                }
                // Both boundaries move one calendar day in their own time zone. Calendar.add on
                // DAY_OF_MONTH keeps the time of day, so each stays at its midnight plus 1 ms.
                start.add(Calendar.DAY_OF_MONTH, 1);
                end.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The week's average counts only days that have sleep and are not in the future, and
            // it carries weekDate as its day date. That date is what addWeeklyRows and the chart
            // listeners use to find the week.
            weeklySummaries.add(computeAverageDay(summaries, weekDate));
            weekDate.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    /**
     * Add week rows to the provided container.
     *
     * @param context      The context for loading data.
     * @param weekStatsFragment  Screen whose listener opens the tapped day.
     * @param container    Container to add week rows to.
     */
    @Override
    public void attachSummaryViews(final Context context, final WeekStatsFragment weekStatsFragment, final ViewGroup container) {
        // weekDays is read when this runnable runs, so computeWeekDays must have filled it by
        // then.
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                // bindRowDetails reads seconds of the day: each stored day goes through
                // computeAverageDay alone, as the month and week cards do.
                final ArrayList<SleepDayData> daySeconds = new ArrayList<>();
                for (SleepDayData day : weekDays) {
                    Calendar date = GregorianCalendar.getInstance();
                    date.setTimeInMillis(day.getDayDate());
                    daySeconds.add(computeAverageDay(new ArrayList<>(Collections.singletonList(day)), date));
                }

                for (int i = 0; i < weekDays.size(); i++) {
                    final SleepDayData entry = weekDays.get(i);

                    // Days with at most one minute, including the zero placeholders, get no row.
                    // position i still compares each card with the previous day in weekDays.
                    if (entry.getTotalMinutes(true) <= 1) continue;

                    View row = View.inflate(context, R.layout.list_row_sleep_info, null);
                    // The card title is the day's long date with its name. The card itself is
                    // filled by bindRowDetails with the same rules as the month and week cards.
                    bindRowDetails(context, row, entry.getDateLongWithName(context), daySeconds, daySeconds.get(i), i);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a card opens that day through the week screen's listener.
                            weekStatsFragment.getListener().onDayNext(entry.getDayDate());
                        }
                    });
                    container.addView(row);
                }
            }
        });
    }

    /**
     * Configure the chart of weekly averages in the month view.
     *
     * @param context            The context for loading data.
     */
    @Override
    public void updateSummary(final Context context, final MonthNavigator monthNavigator, CombinedChart mChart) {
        // Selecting a bar opens the week stored as its entry data. Entries that carry no
        // SleepDayData are ignored.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof SleepDayData) {
                    SleepDayData entry = (SleepDayData) e.getData();
                    monthNavigator.getListener().onDayPrevious(entry.getDayDate());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mChart.setTouchEnabled(true);

        // With drag deceleration friction at 0.9, a fling keeps scrolling briefly after release
        // instead of stopping at once.
        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        // Left-axis labels are minute counts shown as minutes or hours, and the zero mark has no
        // label.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0) return "";
                return AppUtils.formatMinutesOrHours(context, (int) value);
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        // The right axis stays hidden, but it is floored at zero so any dataset bound to it starts
        // from zero.
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        mChart.setExtraBottomOffset(4);
        // Bars are drawn before lines, so line data added later appears on top of the stacks.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
    }

    /**
     * Configure the chart of monthly averages in the year view.
     *
     * @param context            The context for loading data.
     */
    @Override
    public void updateChartData(final Context context, final YearStatsFragment yearStatsFragment, CombinedChart mChart) {
        // Same setup as configureYearChart, except that a selected bar opens its month through the
        // year screen's listener.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof SleepDayData) {
                    SleepDayData entry = (SleepDayData) e.getData();
                    yearStatsFragment.getListener().onDaySelected(entry.getDayDate());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mChart.setTouchEnabled(true);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0) return "";
                return AppUtils.formatMinutesOrHours(context, (int) value);
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        mChart.setExtraBottomOffset(4);
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
    }

    /**
     * Configure the chart of daily sleep in the week view.
     *
     * @param context            The context for loading data.
     */
    @Override
    public void refreshChart(final Context context, final WeekStatsFragment weekStatsFragment, CombinedChart mChart) {
        // Same setup again. A selected bar opens its day through the week screen's listener,
        // matching the day entries built by setupWeekDetailChart.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof SleepDayData) {
                    SleepDayData entry = (SleepDayData) e.getData();
                    weekStatsFragment.getListener().onDayNext(entry.getDayDate());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mChart.setTouchEnabled(true);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == 0) return "";
                return AppUtils.formatMinutesOrHours(context, (int) value);
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        mChart.setExtraBottomOffset(4);
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
    }

    /**
     * Add weekly rows to the provided container.
     *
     * @param context            The context for loading data.
     * @param monthNavigator  MonthNavigator instance for navigating to week details.
     * @param container          Container to add weekly rows to.
     */
    @Override
    public void addDetailViews(final Context context, final MonthNavigator monthNavigator, final ViewGroup container) {
        // weeklySummaries is read when this runnable runs, so computeWeeklySummaries must have
        // completed by then.
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                UserPreferences userPreferences = UserPreferences.getInstance(context);

                Calendar now = GregorianCalendar.getInstance();
                // Abbreviated month names come from the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM");

                for (int i = 0; i < weeklySummaries.size(); i++) {
                    final SleepDayData entry = weeklySummaries.get(i);

                    // Weeks whose average is at most one minute get no card, but still count
                    // toward the index passed to bindRowDetails.
                    if (entry.getTotalMinutes(true) <= 1) continue;

                    View row = View.inflate(context, R.layout.list_row_sleep_info, null);

                    // The label covers the whole week of the entry's date: back to the first day
                    // of the week, then forward six days. The start month is printed only when it
                    // differs from the end month. For example, a week from 28 Jan to 3 Feb gives
                    // "28 Jan - 3 Feb", while 5 to 11 Feb gives "5 - 11 Feb".
                    now.setTimeInMillis(entry.getDayDate());
                    now.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
                    int startWeek = now.get(Calendar.DAY_OF_MONTH);
                    String startMonth = sdf.format(now.getTime());
                    now.add(Calendar.DAY_OF_YEAR, 6);
                    String endMonth = sdf.format(now.getTime());

                    bindRowDetails(context, row, startWeek + (startMonth.equals(endMonth) ? "" : " " + startMonth) + " - " + now.get(Calendar.DAY_OF_MONTH) + " " + endMonth, weeklySummaries, entry, i);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The week is opened through the month screen's listener, using the
                            // averaged entry's date.
                            monthNavigator.getListener().onDayPrevious(entry.getDayDate());
                        }
                    });
                    container.addView(row);
                }
            }
        });
    }

    /**
     * Show sleep details for the current day.
     *
     * @param context            The context for loading data.
     * @param sleepDetailsPanel Panel to display sleep details.
     */
    @Override
    public void createLegend(final Context context, final ViewGroup sleepDetailsPanel) {
        // The whole panel is rebuilt from sleepDay on the UI queue. Any exception is swallowed,
        // and because the new view is added only as the last step, a failure leaves the panel
        // empty.
        sleepDetailsPanel.post(new Runnable() {
            @Override
            public void run() {
                try {
                    sleepDetailsPanel.removeAllViews();
                    // With no loaded day, the panel stays empty after clearing.
                    if (sleepDay == null) return;
                    final View detailsContainer = View.inflate(context, R.layout.main_fragment_sleep_details, null);

                    // The info panel is moved to the first position in its parent so that it shows
                    // above the other sections.
                    View infoPanel = detailsContainer.findViewById(R.id.containerSleepDetailsInfo);
                    if (infoPanel != null) {
                        ViewGroup infoPanelParent = (ViewGroup) infoPanel.getParent();
                        infoPanelParent.removeView(infoPanel);
                        infoPanelParent.addView(infoPanel, 0);
                    }

                    // The top area and the chart of the inflated layout are hidden in this panel,
                    // along with the walking and steps legends below.
                    detailsContainer.findViewById(R.id.containerTop).setVisibility(View.GONE);
                    detailsContainer.findViewById(R.id.sleepDetailsChart).setVisibility(View.GONE);

                    detailsContainer.findViewById(R.id.containerWalkingSleepLegend).setVisibility(View.GONE);
                    detailsContainer.findViewById(R.id.containerStepsSleepLegend).setVisibility(View.GONE);

                    UserPreferences userPreferences = UserPreferences.getInstance(context);
                    final TextView textViewSleepTotal = (TextView) detailsContainer.findViewById(R.id.textViewSleepTotal);
                    // The total counts awake minutes only when the user preference says so. Any
                    // duration whose formatted text is longer than nine characters falls back to
                    // the compact colon form from CommonUtils, so long values still fit.
                    SpannableStringBuilder text = AppUtils.buildDurationText(context, sleepDay.getTotalMinutes(userPreferences.isSleepTotalWithAwake()), true);
                    textViewSleepTotal.setText(
                            text.toString().length() > 9 ?
                                    SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDay.getTotalMinutes(userPreferences.isSleepTotalWithAwake()))) :
                                    text);
                    final TextView textViewDeepSleep = (TextView) detailsContainer.findViewById(R.id.textViewDeepSleep);
                    text = AppUtils.buildDurationText(context, sleepDay.getTotalDeep(), true);
                    textViewDeepSleep.setText(
                            text.toString().length() > 9 ?
                                    SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDay.getTotalDeep())) :
                                    text);
                    final TextView textViewRemSleep = (TextView) detailsContainer.findViewById(R.id.textViewRemSleep);
                    text = AppUtils.buildDurationText(context, sleepDay.getTotalREM(), true);
                    textViewRemSleep.setText(
                            text.toString().length() > 9 ?
                                    SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDay.getTotalREM())) :
                                    text);
                    final TextView textViewLightSleep = (TextView) detailsContainer.findViewById(R.id.textViewLightSleep);
                    text = AppUtils.buildDurationText(context, sleepDay.getTotalLight(), true);
                    textViewLightSleep.setText(
                            text.toString().length() > 9 ?
                                    SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDay.getTotalLight())) :
                                    text);

                    // The turnover row appears only when the day's info reports a turnover value.
                    if (!sleepDay.getInfo().isTurnOverPresent()) {
                        detailsContainer.findViewById(R.id.containerTurnover).setVisibility(View.GONE);
                    } else {
                        detailsContainer.findViewById(R.id.containerTurnover).setVisibility(View.VISIBLE);
                        TextView turnover = (TextView) detailsContainer.findViewById(R.id.textViewTurnover);
                        if (turnover != null) {
                            turnover.setText(String.valueOf(sleepDay.getInfo().getTurnOver()));
                        }
                    }

                    // The awake legend row is hidden for nights with no awake minutes. Otherwise
                    // it shows the awake duration.
                    if (sleepDay.getAwake() == 0) {
                        DialogHelper.getInstance().setVisibilityIfPresent(detailsContainer.findViewById(R.id.containerAwakeSleepLegend), View.GONE);
                    } else {
                        DialogHelper.getInstance().setVisibilityIfPresent(detailsContainer.findViewById(R.id.containerAwakeSleepLegend), View.VISIBLE);
                        TextView awakeTextView = (TextView) detailsContainer.findViewById(R.id.textViewAwake);
                        if (awakeTextView != null) {
                            awakeTextView.setText(AppUtils.formatDurationText(context, sleepDay.getAwake()));
                        }
                    }

                    ImageView imageViewSleepQuality = (ImageView) detailsContainer.findViewById(R.id.imageViewSleepQuality);
                    TextView textViewSleepQuality = (TextView) detailsContainer.findViewById(R.id.textViewSleepQualityText);
                    // A stored quality rating above zero wins, and its mood icon is loaded.
                    // Otherwise a computed quality icon and text are shown, unless the user hides
                    // quality or the night has no minutes. In the remaining case the quality block
                    // is hidden.
                    if (sleepDay.getInfo().getMood() > 0) {
                        Glide.with(context)
                                .load(MoodItem.getMoodIcon(sleepDay.getInfo().getMood()))
                                .into(imageViewSleepQuality);
                    } else if (!userPreferences.isSleepQualityHidden() && sleepDay.getTotalMinutes(true) > 0) {

                        detailsContainer.findViewById(R.id.containerSleepQuality).setVisibility(View.VISIBLE);

                        Glide.with(context)
                                .load(sleepDay.getSleepQualityDrawableId(userPreferences.isSleepTotalWithAwake()))
                                .into(imageViewSleepQuality);

                        textViewSleepQuality.setText(sleepDay.getSleepQualityText(context));
                    } else {
                        detailsContainer.findViewById(R.id.containerSleepQuality).setVisibility(View.GONE);
                    }

                    // The behavior icons are bound from the day's info only when the info reports
                    // behavior data.
                    if (sleepDay.getInfo().hasAnyFlag()) {
                        DialogHelper.getInstance().setVisibilityIfPresent(detailsContainer.findViewById(R.id.containerSleepBehavior), View.VISIBLE);
                        SleepHelper.getInstance().bindSleepIcons(detailsContainer.findViewById(R.id.containerSleepBehavior), sleepDay.getInfo());
                    } else {
                        DialogHelper.getInstance().setVisibilityIfPresent(detailsContainer.findViewById(R.id.containerSleepBehavior), View.GONE);
                    }

                    // A non-empty quality text from the info replaces the text set above.
                    if (!TextUtils.isEmpty(sleepDay.getInfo().getNotes())) {
                        textViewSleepQuality.setText(sleepDay.getInfo().getNotes());
                    }

                    // The heart block's visibility follows needsFirmwareCheck. The SpO2 block
                    // starts hidden here, and populateDayChart shows a view with the same id in
                    // its dialog when it draws SpO2 data.
                    DialogHelper.getInstance().setVisibilityIfPresent(detailsContainer.findViewById(R.id.containerSleepHeart), UserPreferences.getInstance(context).needsFirmwareCheck() ? View.VISIBLE : View.GONE);
                    DialogHelper.getInstance().setVisibilityIfPresent(detailsContainer.findViewById(R.id.containerSleepSpo2), View.GONE);

                    SleepFragment.setSpo2Titles(detailsContainer, context);

                    // The selection info text starts empty and hidden. configureDayHeartChart
                    // fills a view with this id when a chart value is picked.
                    TextView textViewSleepDetailsInfo = (TextView) detailsContainer.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfo != null) {
                        textViewSleepDetailsInfo.setText("");
                        textViewSleepDetailsInfo.setVisibility(View.GONE);
                    }

                    ((TextView) detailsContainer.findViewById(R.id.textViewSleepDetailDay)).setText(String.valueOf(sleepDay.getDayDateTitle(context, true)));

                    ((TextView) detailsContainer.findViewById(R.id.textViewDeepSleepLegend)).setText(sleepDay.getDeepPerc(userPreferences.isSleepTotalWithAwake()) + "% " + context.getString(R.string.sleep_type_deep));
                    ((TextView) detailsContainer.findViewById(R.id.textViewRemSleepLegend)).setText(sleepDay.getRemPerc(userPreferences.isSleepTotalWithAwake()) + "% " + context.getString(R.string.sleep_type_rem));
                    ((TextView) detailsContainer.findViewById(R.id.textViewLightSleepLegend)).setText(sleepDay.getLightPerc(userPreferences.isSleepTotalWithAwake()) + "% " + context.getString(R.string.sleep_type_light));
                    TextView textViewAwakeSleepLegend = (TextView) detailsContainer.findViewById(R.id.textViewAwakeSleepLegend);
                    // The awake legend text is written only when its percentage is positive.
                    // Otherwise the layout's own text remains.
                    if (sleepDay.getAwakePerc() > 0) {
                        textViewAwakeSleepLegend.setText(sleepDay.getAwakePerc() + "% " + context.getString(R.string.sleep_type_awake));
                    }

                    ((AdapterLinearLayout)detailsContainer.findViewById(R.id.linearSleepDetails)).setAdapter(new SleepDataAdapter(context, R.layout.list_row_sleep_detail, sleepDay, sleepDay.getSleepData(context), null));

                    // The detailed interval list starts collapsed. The button reveals it once and
                    // then hides itself.
                    detailsContainer.findViewById(R.id.containerSleepDetailsAll).setVisibility(View.GONE);
                    detailsContainer.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.VISIBLE);
                    detailsContainer.findViewById(R.id.buttonSleepShowDetails).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsContainer.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.GONE);
                            detailsContainer.findViewById(R.id.containerSleepDetailsAll).setVisibility(View.VISIBLE);
                        }
                    });

                    sleepDetailsPanel.addView(detailsContainer);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Setup a BarChart for displaying weekly sleep data.
     */
    @Override
    public void setupAxes(final Context context, final CombinedChart daySleepChart) {
        // Same as setupMonthChart, but over weeklySummaries: one bar per week row of the month.
        // Each entry carries the averaged SleepDayData so that configureYearChart's listener can
        // open the week.
        daySleepChart.post(new Runnable() {
            @Override
            public void run() {
                daySleepChart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> yValues = new ArrayList<>();
        Calendar cal = GregorianCalendar.getInstance();
        int i = 0;
        for (SleepDayData sleepDayData : weeklySummaries) {
            cal.setTimeInMillis(sleepDayData.getDayDate());
            BarEntry barEntry = new BarEntry(i, new float[]{
                    sleepDayData.getTotalDeep(),
                    sleepDayData.getTotalREM(),
                    sleepDayData.getAwake(),
                    sleepDayData.getTotalLight()});
            barEntry.setData(sleepDayData);
            yValues.add(barEntry);

            i++;
        }

        XAxis xAxis = daySleepChart.getXAxis();

        // One stacked bar per entry: deep, REM, awake, light
        BarDataSet deepSet = new BarDataSet(yValues, context.getString(R.string.main_tab_sleep));
        // Same positional color rule as the month chart: deep, REM, awake, light.
        deepSet.setColors(deepSleepColor, remSleepColor, awakeSleepColor, lightSleepColor);
        deepSet.setValueTextSize(12f);
        deepSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        BarData barData = new BarData(deepSet);

        CombinedData mCombinedData = new CombinedData();

        // Same padding rule as the month chart. With five weeks and width w, the range runs from
        // -2w/3 to 5 - w/2.
        daySleepChart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2 / 3f);
        daySleepChart.getXAxis().setAxisMaximum(yValues.size() - barData.getBarWidth()/2f);

        mCombinedData.setData(barData);
        mCombinedData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Same labelling as the month chart: blank for zero segments, and the stack total
                // on the light slot.
                if (value == 0) return "";
                if (entry instanceof BarEntry) {
                    BarEntry barEntry = (BarEntry) entry;
                    if (barEntry.getYVals().length >= 4) {
                        if (!UserPreferences.getInstance(context).isSleepChartPhaseValues()) {
                            if (value == barEntry.getYVals()[3]) {
                                return AppUtils.formatMinutes(context, (int) barEntry.getPositiveSum());
                            }
                            return "";
                        } else {
                            if (value == barEntry.getYVals()[3]) {
                                return AppUtils.formatMinutes(context, (int) barEntry.getPositiveSum());
                            }
                        }
                    }
                }
                return AppUtils.formatMinutes(context, (int) value);
            }
        });

        daySleepChart.setData(mCombinedData);

        BarValueRenderer barValueRenderer = new BarValueRenderer(daySleepChart, daySleepChart.getAnimator(), daySleepChart.getViewPortHandler());
        barValueRenderer.attachToCombinedChart();

        daySleepChart.postInvalidate();
    }

    /**
     * Configure a BarChart specifically for weekly detailed sleep data.
     *
     * @param context       The context for loading data.
     */
    @Override
    public void prepareChart(final Context context, final CombinedChart weekDetailChart) {
        // Works on a copy of weekDays, so replacing the field later does not change the list that
        // the heart loop below walks.
        ArrayList<SleepDayData> sleepDayDatas = new ArrayList<>(weekDays);
        ArrayList<BarEntry> entries = new ArrayList<>();
        Calendar cal = GregorianCalendar.getInstance();
        int i = 0;
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        for (SleepDayData sleepDayData : sleepDayDatas) {
            cal.setTimeInMillis(sleepDayData.getDayDate());
            BarEntry barEntry;
            // Highlighted days use the second half of the stack, drawn in the week colors
            if (userPreferences.isSleepHighlightDays() && AppUtils.isDayEnabled(cal)) {
                barEntry = new BarEntry(i++, new float[]{
                        0,
                        0,
                        0,
                        0,
                        sleepDayData.getTotalDeep(),
                        sleepDayData.getTotalREM(),
                        sleepDayData.getAwake(),
                        sleepDayData.getTotalLight()});
            } else {
                barEntry = new BarEntry(i++, new float[]{
                        sleepDayData.getTotalDeep(),
                        sleepDayData.getTotalREM(),
                        sleepDayData.getAwake(),
                        sleepDayData.getTotalLight(),
                        0,
                        0,
                        0,
                        0});
            }
            barEntry.setData(sleepDayData);
            entries.add(barEntry);

        }

        XAxis xAxis = weekDetailChart.getXAxis();

        BarDataSet set1 = new BarDataSet(entries, context.getString(R.string.main_tab_sleep));
        // Eight colors, one per slot, in the same order as the arrays above.
        set1.setColors(deepSleepColor, remSleepColor, awakeSleepColor, lightSleepColor, deepSleepWeekColor, remSleepWeekColor, awakeSleepWeekColor, lightSleepWeekColor);
        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData barData = new BarData(dataSets);

        final CombinedData mCombinedData = new CombinedData();

        // Same padding rule as the other charts. For 7 days and width w, the range runs from -2w/3
        // to 7 - w/2.
        weekDetailChart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2 / 3f);
        weekDetailChart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);

        mCombinedData.setData(barData);

        weekDetailChart.setData(mCombinedData);
        // The bars are shown at once. The value formatter is attached to the data afterwards and
        // applies from the next draw, and the heart lines are added 200 ms later.
        weekDetailChart.postInvalidate();

        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero slots get no label, which keeps the unused half of each stack unlabelled.
                // With phase values off, only the light slot of whichever half is used, index 3 or
                // 7, gets the stack total.
                if (value == 0) return "";
                if (entry instanceof BarEntry) {
                    BarEntry barEntry = (BarEntry) entry;
                    if (barEntry.getYVals().length >= 8) {
                        if (!UserPreferences.getInstance(context).isSleepChartPhaseValues()) {
                            if (value == barEntry.getYVals()[3] || value == barEntry.getYVals()[7]) {
                                return AppUtils.formatMinutes(context, (int) barEntry.getPositiveSum());
                            }
                            return "";
                        } else {
                            if (value == barEntry.getYVals()[3] || value == barEntry.getYVals()[7]) {
                                return AppUtils.formatMinutes(context, (int) barEntry.getPositiveSum());
                            }
                        }
                    }
                }
                return AppUtils.formatMinutes(context, (int) value);
            }
        });

        // The average line is built only when phase labels are off, and the minimum line only when
        // the minimum-heart preference is on. If neither holds, the chart keeps bars only.
        if (!userPreferences.isSleepChartPhaseValues() || userPreferences.isSleepChartMinHeart()) {

            ArrayList<Entry> yValsAvg = new ArrayList<Entry>();
            ArrayList<Entry> yValsMin = new ArrayList<Entry>();
            try {
                // The running minimum and maximum for each line start at Float.MAX_VALUE and 0.
                // They only change for days with a positive value, so days without heart data add
                // no point and do not drag the range down to zero.
                float avgMinY = Float.MAX_VALUE;
                float avgMaxY = 0;
                float minMinY = Float.MAX_VALUE;
                float minMaxY = 0;

                int index = 0;
                for (SleepDayData sleepDayData : sleepDayDatas) {
                    List<HeartMonitorData> heartMonitorDatas = sleepDayData.getSleepHeartData(context, UserPreferences.getInstance(context).getSleepHeartOption());
                    // The stats array is read as [1] average and [2] minimum. populateDayChart
                    // also reads [0] as the maximum.
                    long[] stats = HeartHelper.getInstance().computeStats(heartMonitorDatas);

                    int avgHr = (int) stats[1];
                    int minHr = (int) stats[2];

                    if (avgHr > 0) {
                        // Points use the day's index as x, the same as the bar position, so each
                        // point sits over its day's bar.
                        yValsAvg.add(new Entry(index, avgHr));
                        avgMaxY = Math.max(avgMaxY, avgHr);
                        avgMinY = Math.min(avgMinY, avgHr);
                    }
                    if (minHr > 0) {
                        yValsMin.add(new Entry(index, minHr));
                        minMaxY = Math.max(minMaxY, minHr);
                        minMinY = Math.min(minMinY, minHr);
                    }
                    index++;

                }

                LineDataSet set2 = new LineDataSet(yValsAvg, context.getString(R.string.main_sleep_export_column_avg_heart_rate_sleep));
                set2.setColors(new int[]{ContextCompat.getColor(context, R.color.heart)});
                set2.setLineWidth(2.5f);
                set2.setCircleColor(ContextCompat.getColor(context, R.color.heart));
                set2.setCircleRadius(5f);
                set2.setFillColor(ContextCompat.getColor(context, R.color.heart));
                set2.setDrawValues(true);
                set2.setValueTextSize(14f);
                set2.setValueTextColor(ContextCompat.getColor(context, R.color.sleep_days_heart_value));
                // Both lines use the right axis, whose range is set below, separate from the
                // minute scale on the left.
                set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                // Highlighting is off for the lines, so a tap only selects bars and opens that
                // day.
                set2.setHighlightEnabled(false);

                LineDataSet set3 = new LineDataSet(yValsMin, context.getString(R.string.main_sleep_export_column_min_heart_rate_sleep));
                set3.setColors(new int[]{ContextCompat.getColor(context, R.color.weightBg)});
                set3.setLineWidth(2.5f);
                set3.setCircleColor(ContextCompat.getColor(context, R.color.weightBg));
                set3.setCircleRadius(5f);
                set3.setFillColor(ContextCompat.getColor(context, R.color.weightBg));
                set3.setDrawValues(true);
                set3.setValueTextSize(14f);
                set3.setValueTextColor(ContextCompat.getColor(context, R.color.sleep_days_heart_value));
                set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set3.setHighlightEnabled(false);

                // Nothing is added when no day had heart data.
                if (yValsAvg.size() > 0 || yValsMin.size() > 0) {
                    final LineData lineData = new LineData();
                    float min;
                    float max;

                    // The average line and its range count only with phase labels off. Otherwise
                    // min and max start empty, and only the minimum line can set them.
                    if (!userPreferences.isSleepChartPhaseValues()) {
                        lineData.addDataSet(set2);
                        min = Math.min(Float.MAX_VALUE, avgMinY);
                        max = Math.max(0, avgMaxY);
                    } else {
                        min = Float.MAX_VALUE;
                        max = 0;
                    }
                    if (userPreferences.isSleepChartMinHeart()) {
                        lineData.addDataSet(set3);
                        min = Math.min(min, minMinY);
                        max = Math.max(max, minMaxY);
                    }

                    final float finalMin = min;
                    final float finalMax = max;

                    // Delayed by 200 ms and wrapped in try, so a chart that changed in the
                    // meantime fails silently. The right axis runs from 85 % of the lowest to 130
                    // % of the highest value; for example, 52 to 68 bpm gives 44.2 to 88.4.
                    weekDetailChart.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                weekDetailChart.getAxisRight().setAxisMinimum(finalMin * 0.85f);
                                weekDetailChart.getAxisRight().setAxisMaximum(finalMax * 1.3f);

                                // Adding the line data to the same CombinedData keeps the bars and
                                // puts the lines in the LINE layer, which is drawn after them.
                                mCombinedData.setData(lineData);
                                weekDetailChart.setData(mCombinedData);
                                weekDetailChart.notifyDataSetChanged();
                                weekDetailChart.invalidate();
                            } catch (Exception ex) {
                            }
                        }
                    }, 200);
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Configure a LineChart for daily sleep data.
     *
     * @param context       The context for loading data.
     * @param customChart   ChartCallback instance for custom actions.
     * @param dialogView    Dialog view for displaying details.
     * @param mChart        LineChart to configure.
     */
    @Override
    public void bindLineChart(final Context context, final ChartCallback customChart, final View dialogView, final LineChart mChart) {
        // Selection fills the dialog's info text according to the entry's attached data. A sleep
        // interval shows its times, duration and type; a heart sample shows its time and bpm; an
        // SpO2 sample shows its time and percentage. Nothing happens when there is no dialog view.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (dialogView != null && e.getData() instanceof SleepIntervalData) {
                    SleepIntervalData sleepIntervalData = (SleepIntervalData) e.getData();
                    TextView textViewSleepDetailsInfo = (TextView) dialogView.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfo != null) {
                        textViewSleepDetailsInfo.setText(sleepIntervalData.getStartTimeShort(context) + " - " + sleepIntervalData.getEndTimeShort(context) + "\n" + AppUtils.formatDurationText(context, sleepIntervalData.getDurationMinutes()) + " " + sleepIntervalData.getTypeDescriptionReadable(context));
                        textViewSleepDetailsInfo.setVisibility(View.VISIBLE);
                    }
                } else if (dialogView != null && e.getData() instanceof HeartMonitorData) {
                    // Selecting a heart sample turns the right axis on and resets any zoom on the
                    // next frame.
                    mChart.getAxisRight().setEnabled(true);
                    mChart.post(new Runnable() {
                        @Override
                        public void run() {
                            mChart.fitScreen();
                        }
                    });

                    HeartMonitorData heartMonitorData = (HeartMonitorData) e.getData();
                    TextView textViewSleepDetailsInfo = (TextView) dialogView.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfo != null) {
                        // Shows the stored intensity, not the shifted y value that
                        // populateDayChart plots.
                        textViewSleepDetailsInfo.setText(heartMonitorData.getTimeShort(context) + "\n" + heartMonitorData.getIntensity() + " " + context.getString(R.string.heart_bpm));
                        textViewSleepDetailsInfo.setVisibility(View.VISIBLE);
                    }
                } else if (dialogView != null && e.getData() instanceof Spo2Data) {
                    mChart.post(new Runnable() {
                        @Override
                        public void run() {
                            mChart.fitScreen();
                        }
                    });

                    Spo2Data spo2Data = (Spo2Data) e.getData();
                    TextView textViewSleepDetailsInfo = (TextView) dialogView.findViewById(R.id.sleepDetailsInfo);
                    if (textViewSleepDetailsInfo != null) {
                        textViewSleepDetailsInfo.setText(spo2Data.getTimeShort(context) + "\n" + context.getString(R.string.spo2) + " " + spo2Data.getValue() + "%");
                        textViewSleepDetailsInfo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Replaces sleepDay with the record whose dayDate lies within 43199998 ms of time or equals it
     * exactly. The field becomes null when nothing matches, and later readers treat that as no
     * data.
     */
    @Override
    public void onawayTimestampSelected(Context context, long time) {
        // Match the day within half a day either way, or exactly on it
        sleepDay = ContentProviderDB.extractData(
                ContentProviderDB.callWithRetry(context,
                        ContentProviderDB.contentUri,
                        "e5627bef-e288-401a-bdcf-a5e12f43226d",
                        null,
                        ContentProviderDB.queryBundle(new SelectQuery()
                                .openGroup()
                                .whereGreaterThan("dayDate", time - 43199998L)
                                .and()
                                .whereLessThan("dayDate", 43199998L + time)
                                .closeGroup()
                                .or()
                                .openGroup()
                                .whereEquals("dayDate", time)
                                .closeGroup()
                        )
                ),
                SleepDayData.class
        );
    }

    /**
     * Compute weekly sleep day data for the entire week containing the given date.
     * @param context The context for loading data.
     * @param date The date for which to compute weekly sleep day data.
     */
    @Override
    public void onStartDateSet(Context context, Calendar date) {
        // Same day boundaries as computeWeeklySummaries: start at GMT midnight plus 1 ms and end
        // at local midnight plus 1 ms of the week's first day.
        Calendar start = GregorianCalendar.getInstance();
        start.setTimeInMillis(AppUtils.startOfWeekMillis(date.getTimeInMillis()));
        start.setTimeZone(TimeZone.getTimeZone("GMT"));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 1);

        Calendar end = GregorianCalendar.getInstance();
        end.setTimeInMillis(AppUtils.startOfWeekMillis(date.getTimeInMillis()));
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 1);

        // Always exactly seven entries after the loop, with missing days replaced by zero
        // placeholders dated at end. This keeps chart index and weekday aligned for
        // setupWeekDetailChart and addWeekRows.
        weekDays = new ArrayList<>(7);
        for (int j = 0; j < 7; j++) {
            SleepDayData sleepToday = ContentProviderDB.extractData(
                    ContentProviderDB.callWithRetry(context,
                            ContentProviderDB.contentUri,
                            "e5627bef-e288-401a-bdcf-a5e12f43226d",
                            null,
                            ContentProviderDB.queryBundle(new SelectQuery()
                                    .openGroup()
                                    .whereGreaterThan("dayDate", start.getTimeInMillis() - 43199998L)
                                    .and()
                                    .whereLessThan("dayDate", start.getTimeInMillis() + 43199998L)
                                    .closeGroup()
                                    .or()
                                    .openGroup()
                                    .whereEquals("dayDate", end.getTimeInMillis())
                                    .closeGroup()
                            )
                    ),
                    SleepDayData.class
            );
            if (sleepToday != null) {
                weekDays.add(sleepToday);
            } else {
                SleepDayData sleepDayData = new SleepDayData(end.getTimeInMillis(), end.getTimeInMillis(), 0, 0, 0, 0);
                weekDays.add(sleepDayData);
            }
            start.add(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public boolean hasData() {
        return true;
    }

    /**
     * Compute monthly summaries for the given date.
     * @param context The context for loading data.
     * @param currentDate The date for which to compute monthly summaries.
     */
    @Override
    public void onEndDateSet(Context context, Calendar currentDate) {
        // Always twelve entries, January to December of currentDate's year. Each one is a
        // computeAverageDay result dated with that month's iterator.
        monthlySummaries = new ArrayList<>();
        Calendar monthIterator = (Calendar) currentDate.clone();
        // Set to January of the given year
        monthIterator.set(Calendar.MONTH, Calendar.JANUARY);

        for (int month = 0; month < 12; month++) {
            // Get the first day of the current month
            Calendar monthStart = (Calendar) monthIterator.clone();
            monthStart.set(Calendar.DAY_OF_MONTH, 1);
            // monthStartTime is the local start of the month's first day. The GMT bounds below
            // come from clones of the iterator switched to GMT.
            long monthStartTime = AppUtils.setToStartOfDay(monthStart);

            Calendar monthStartUTC = (Calendar) monthIterator.clone();
            monthStartUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
            monthStartUTC.set(monthIterator.get(Calendar.YEAR), monthIterator.get(Calendar.MONTH), 1);
            long monthStartTimeUTC = AppUtils.setToStartOfDay(monthStartUTC);

            // Get the last day of the current month
            monthStart.set(Calendar.DAY_OF_MONTH, monthIterator.getActualMaximum(Calendar.DAY_OF_MONTH));

            // monthStart is moved to the month's last day before endOfDay, so monthEndTime is the
            // local end of that day.
            long monthEndTime = AppUtils.endOfDay(monthStart);

            Calendar monthEndUTC = (Calendar) monthIterator.clone();
            monthEndUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
            monthEndUTC.set(monthIterator.get(Calendar.YEAR), monthIterator.get(Calendar.MONTH), monthIterator.getActualMaximum(Calendar.DAY_OF_MONTH));
            long monthEndTimeUTC = AppUtils.endOfDay(monthEndUTC);

            // One query per month. A record matches if its dayDate lies inside the GMT bounds
            // widened by 43199998 ms, or inside the local bounds widened by one second. Results
            // are sorted by dayDate ascending before averaging.
            ArrayList<SleepDayData> monthData = ContentProviderDB.parcelableListFromBundle(
                    ContentProviderDB.callWithRetry(context,
                            ContentProviderDB.contentUri,
                            "1e0b7ee0-85b6-4c0f-b0c7-0bc8f48664fa",
                            null,
                            ContentProviderDB.queryBundle(new SelectQuery()
                                    .openGroup()
                                    .whereGreaterThan("dayDate", monthStartTimeUTC - 43199998L)
                                    .and()
                                    .whereLessThan("dayDate", monthEndTimeUTC + 43199998L)
                                    .closeGroup()
                                    .or()
                                    .openGroup()
                                    .whereGreaterThan("dayDate", monthStartTime - 1000L)
                                    .and()
                                    .whereLessThan("dayDate", monthEndTime + 1000L)
                                    .closeGroup()
                                    .orderByAsc("dayDate")
                            )
                    ),
                    SleepDayData.class
            );

            // Future days and empty days are dropped inside computeAverageDay. A month with none
            // becomes an all-zero entry, which addMonthRows skips and the chart draws with no
            // height.
            monthlySummaries.add(computeAverageDay(monthData, monthIterator));

            // Adding one MONTH keeps the iterator's day of month where that month allows it.
            monthIterator.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Get the type of this chart section.
     *
     * @return Type constant
     */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * Populate LineChart with daily sleep data for a single day view.
     *
     * @param context   The context for loading data.
     * @param mChart    LineChart to populate
     */
    @Override
    public void onLineChartReady(Context context, View dialogView, LineChart mChart) {
        // When sleepDay is null, the chart is only cleared, in the else branch at the end.
        if (sleepDay != null) {
            List<SleepIntervalData> sleepIntervals = sleepDay.getSleepDataIntervals(context);

            LineData data;

            data = new LineData();
            data.setDrawValues(false);

            // x values are seconds since the first interval's start, and the graph ends at the
            // last interval's end. With no intervals, both stay 0.
            long graphStartTime = 0;
            long graphEndTime = 0;

            if (sleepIntervals.size() > 0) {
                graphStartTime = sleepIntervals.get(0).getStartDateTime();
                graphEndTime = sleepIntervals.get(sleepIntervals.size() - 1).getEndDateTime();
            }

            long endSleepTime = 0;
            for (SleepIntervalData sleepIntervalData : sleepIntervals) {
                // An interval that starts before the end of the previous one is skipped, so
                // overlapping intervals draw only the earlier one. endSleepTime advances even for
                // types that get no dataset.
                if (sleepIntervalData.getStartDateTime() < endSleepTime) continue;
                ArrayList<Entry> yValues = new ArrayList<>();
                // Start and end in seconds from the first interval
                int startSleep = (int) ((sleepIntervalData.getStartDateTime() - graphStartTime) / 1000);
                int endSleep = (int) ((sleepIntervalData.getEndDateTime() - graphStartTime) / 1000);

                // Each drawn interval is its own dataset tracing a rectangle: (start, 0), up to
                // its height, across to end, and back down to 0. Type 5 is 120 high, 8 is 160, and
                // 4, 7 and 11 are 200; other types get no dataset. For example, an interval from
                // 00:10 to 00:40 with a 23:00 start spans x from 4200 to 6000.
                if (sleepIntervalData.getType() == 5) {
                    yValues.add(new Entry(startSleep, 0, sleepIntervalData));
                    yValues.add(new Entry(startSleep, 120, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 120, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 0, sleepIntervalData));
                    data.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, yValues, sleepIntervalData));

                } else if (sleepIntervalData.getType() == 8) {
                    yValues.add(new Entry(startSleep, 0, sleepIntervalData));
                    yValues.add(new Entry(startSleep, 160, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 160, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 0, sleepIntervalData));
                    data.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, yValues, sleepIntervalData));
                } else if (sleepIntervalData.getType() == 4) {
                    yValues.add(new Entry(startSleep, 0, sleepIntervalData));
                    yValues.add(new Entry(startSleep, 200, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 200, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 0, sleepIntervalData));
                    data.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, yValues, sleepIntervalData));
                } else if (sleepIntervalData.getType() == 7) {
                    yValues.add(new Entry(startSleep, 0, sleepIntervalData));
                    yValues.add(new Entry(startSleep, 200, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 200, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 0, sleepIntervalData));
                    data.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, yValues, sleepIntervalData));
                } else if (sleepIntervalData.getType() == 11) {
                    yValues.add(new Entry(startSleep, 0, sleepIntervalData));
                    yValues.add(new Entry(startSleep, 200, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 200, sleepIntervalData));
                    yValues.add(new Entry(endSleep, 0, sleepIntervalData));
                    data.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, yValues, sleepIntervalData));
                }

                endSleepTime = sleepIntervalData.getEndDateTime();
            }

            final long mStartFinal = graphStartTime;
            final long mEndFinal = graphEndTime;

            // The formatter turns x seconds back into times, using factor 1000 relative to
            // mStartFinal and limited to the graph's end.
            DateAxisFormatter formatter = new DateAxisFormatter(context, mStartFinal, mEndFinal, 1000);

            // Set the X-axis properties (label count and formatting)
            XAxis xAxis = mChart.getXAxis();
            xAxis.setLabelCount(formatter.getLabelCount(context), true); // Number of labels to display
            xAxis.setValueFormatter(formatter);

            // The sleep rectangles are shown now. The heart and SpO2 datasets are appended in a
            // later posted step.
            mChart.setData(data);
            mChart.postInvalidate();

            List<HeartMonitorData> heartMonitorDatas = null;
            List<Spo2Data> spo2DataList = null;
            long[] stats = null;

            final ArrayList<Entry> yValues = new ArrayList<Entry>();
            int avgHr = 0;
            int minHr = 0;
            int maxHr = 0;
            final int offset;
            int minSpo2 = 0;
            int maxSpo2 = 0;
            int avgSpo2 = 0;

            final List<ILineDataSet> sets;
            final LineDataSet heartSet;

            final long finalGraphEndTime = graphEndTime;
            final long finalGraphStartTime = graphStartTime;

            try {
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                heartMonitorDatas = sleepDay.getSleepHeartData(context, UserPreferences.getInstance(context).getSleepHeartOption());
                spo2DataList = sleepDay.getSleepSpo2Data(context, null);

                // Max, average and min come from the raw heart samples. These are taken before any
                // interval averaging replaces the plotted samples below.
                stats = HeartHelper.getInstance().computeStats(heartMonitorDatas);
                maxHr = (int) stats[0];
                avgHr = (int) stats[1];
                minHr = (int) stats[2];

                // With interval averaging on, the plotted heart points become per-interval
                // averages over the same intervals as the sleep rectangles.
                if (userPreferences != null && userPreferences.isSleepHeartIntervalAverage()) {
                    heartMonitorDatas = sleepDay.getSleepAvgIntervalsHeartData(context, sleepIntervals, UserPreferences.getInstance(context).getSleepHeartOption());
                }

                // Shift the heart rate down so it sits beside the sleep bars (or above the SpO2 area)
                int temp = 0;
                // With SpO2 samples present the offset is -30, which lifts the heart line by 30.
                // Otherwise the offset is min minus 30, floored at 0: a minimum of 52 gives 22, so
                // a 52 bpm sample plots at 30. The right-axis formatter adds the offset back so
                // labels show real bpm.
                if (spo2DataList.size() > 0) {
                    temp = -30;
                } else {
                    temp = Math.max(0, minHr - 30);
                }
                offset = temp;

                for (HeartMonitorData heartMonitorData : heartMonitorDatas) {
                    float y = heartMonitorData.getIntensity() - offset;
                    // Samples use the same x scale as the intervals, seconds since graph start.
                    // Samples earlier than the first interval get negative x.
                    int x = (int) ((heartMonitorData.getTimestamp() - mStartFinal) / 1000);
                    yValues.add(new Entry(x, y, heartMonitorData));
                }

                // Add filler to align sleep details and heart rate
                if (userPreferences != null && userPreferences.isSleepHeartIntervalAverage() && yValues.size() > 0) {
                    // Padding points at x = 0 and x = graph end repeat the first and last values,
                    // so the averaged line spans the full width of the sleep rectangles.
                    yValues.add(0, new Entry(0, yValues.get(0).getY(), yValues.get(0).getData()));
                    yValues.add(new Entry((finalGraphEndTime - finalGraphStartTime) / 1000, yValues.get(yValues.size() - 1).getY(), yValues.get(yValues.size() - 1).getData()));
                }

                LineDataSet set = new LineDataSet(yValues, "SleepHeart");
                set.setCubicIntensity(0.2f);
                set.setDrawCircles(false);
                set.setLineWidth(1.4f);
                set.setCircleRadius(1.1f);
                set.setCircleColor(ContextCompat.getColor(context, R.color.white));
                set.setColor(ContextCompat.getColor(context, R.color.heart));
                set.setFillColor(ContextCompat.getColor(context, R.color.heart));
                set.setFillAlpha(240);
                set.setDrawFilled(false);
                set.setDrawHorizontalHighlightIndicator(true);
                set.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
                set.setDrawValues(false);
                set.setAxisDependency(YAxis.AxisDependency.RIGHT);

                // The axis top is 1.4 times the raw maximum, for example 112 for 80 bpm, and it
                // applies to the shifted values.
                mChart.getAxisRight().setAxisMaximum(maxHr * 1.4f);
                mChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return String.valueOf((int) (value + offset));
                    }
                });
                heartSet = set;

                // SpO2 is drawn only with more than two samples. Its stats array is read as max,
                // average and min, the same order as the heart stats.
                if (spo2DataList.size() > 2) {
                    stats = Spo2Stats.getInstance().calculateSummary(spo2DataList);
                    maxSpo2 = (int) stats[0];
                    avgSpo2 = (int) stats[1];
                    minSpo2 = (int) stats[2];
                    List<Spo2Data> spo2Avg = spo2DataList;
                    if (userPreferences != null && userPreferences.isSleepHeartIntervalAverage()) {
                        spo2Avg = sleepDay.getSleepAvgIntervalsSpo2Data(context, sleepIntervals, UserPreferences.getInstance(context).getSleepHeartOption());
                    }

                    Spo2ChartData data2 = new Spo2ChartData(mStartFinal, 1f, 50);
                    data2.addData(spo2Avg);
                    sets = data2.createDataSets(context, false);
                    for (ILineDataSet iLineDataSet : sets) {
                        if (iLineDataSet instanceof LineDataSet) {
                            LineDataSet lineDataSet = (LineDataSet) iLineDataSet;
                            lineDataSet.setFillAlpha(255);
                            // The SpO2 sets move to the left axis with opaque fill, so they do not
                            // share the heart line's right-axis scale.
                            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        }
                    }
                } else {
                    sets = null;
                }

                final int finalMinHr = minHr;
                final int finalMaxHr = maxHr;
                final int finalAvgHr = avgHr;

                final int finalMinSpo2 = minSpo2;
                final int finalMaxSpo2 = maxSpo2;
                final int finalAvgSpo2 = avgSpo2;

                // Summary values are written into the dialog on its queue. dialogView must not be
                // null: a null one throws here, and the outer catch returns before the heart line
                // is added.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((TextView) dialogView.findViewById(R.id.textViewHeartMaxRateValue)).setText(finalMaxHr + " " + context.getString(R.string.heart_bpm));
                            ((TextView) dialogView.findViewById(R.id.textViewHeartAvgRateValue)).setText(finalAvgHr + " " + context.getString(R.string.heart_bpm));
                            ((TextView) dialogView.findViewById(R.id.textViewHeartMinRateValue)).setText(finalMinHr + " " + context.getString(R.string.heart_bpm));
                            ((TextView) dialogView.findViewById(R.id.textViewAvgHeart)).setText(String.valueOf(finalAvgHr));
                            if (sets != null) {
                                DialogHelper.getInstance().setVisibilityIfPresent(dialogView.findViewById(R.id.containerSleepSpo2), View.VISIBLE);
                                ((TextView) dialogView.findViewById(R.id.textViewSpo2AvgValue)).setText(finalAvgSpo2 + "%");
                                ((TextView) dialogView.findViewById(R.id.textViewSpo2MaxValue)).setText(finalMaxSpo2 + "%");
                                ((TextView) dialogView.findViewById(R.id.textViewSpo2MinValue)).setText(finalMinSpo2 + "%");
                            }
                        } catch (Exception ex) {
                        }
                    }
                });

            } catch (Exception ex) {
                // A failure while gathering data leaves only the sleep rectangles on the chart.
                return;
            }

            // Posted after setData above, so mChart.getData() is the LineData of sleep rectangles.
            // The heart line, the filler and the SpO2 sets are appended to it in that order.
            mChart.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mChart.getData().addDataSet(heartSet);

                        if (sets != null){

                            // A filler rectangle from 0 to 60 on the left axis, across the whole
                            // graph. It is filled with the card background at alpha 120 and added
                            // before the SpO2 sets, so they draw over it.
                            final List<Entry> fillerValues = new FallbackList<Entry>(new Entry());
                            fillerValues.add(new Entry(0, 0));
                            fillerValues.add(new Entry(0, 60));
                            fillerValues.add(new Entry((finalGraphEndTime - finalGraphStartTime) / 1000, 60));
                            fillerValues.add(new Entry((finalGraphEndTime - finalGraphStartTime) / 1000, 0));

                            LineDataSet set2 = new LineDataSet(fillerValues, "sleep_spo2_filler");
                            set2.setLineWidth(2f);
                            set2.setValueTextSize(0f);
                            set2.setDrawCircleHole(false);
                            set2.setDrawValues(false);
                            set2.setDrawFilled(true);
                            set2.setFillAlpha(120);
                            set2.setCircleColor(Color.TRANSPARENT);
                            set2.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
                            set2.setColor(Color.TRANSPARENT);
                            set2.setFillColor(backgroundColor);
                            set2.setAxisDependency(YAxis.AxisDependency.LEFT);

                            mChart.getData().addDataSet(set2);

                            for (ILineDataSet iLineDataSet : sets) {
                                mChart.getData().addDataSet(iLineDataSet);
                            }

                            ViewGroup.LayoutParams layoutParams = mChart.getLayoutParams();
                            // The chart grows to 220 dp when SpO2 is shown.
                            layoutParams.height = AppUtils.dpToPx(context, 220f);
                            mChart.setLayoutParams(layoutParams);
                        }

                        // notifyDataSetChanged recalculates the axis ranges after the datasets
                        // were appended, and invalidate then redraws.
                        mChart.notifyDataSetChanged();
                        mChart.invalidate();
                    } catch (Exception ex) {
                    }
                }
            });

        } else {
            // No day is loaded, so the chart is cleared on its own queue.
            mChart.post(new Runnable() {
                @Override
                public void run() {
                    mChart.clear();
                    mChart.invalidate();
                }
            });
        }
    }
}
