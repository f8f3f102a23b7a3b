/*
 * Fills the home steps card: step count, progress rings, calories, distance, a motivational line
 * and a chart of today's steps set against a comparison day. bindItem wires the listeners and
 * chart renderers, then after 200 ms a worker thread reads today's count and the optional weekly
 * average and posts updateStepsViews. That method fills the quick views and starts a second worker
 * for loadSteps, drawChart and the active, intensive and score figures. Worker results reach views
 * only through posted runnables. Shared state includes the three score fields,
 * HomeFragment.stepsRef, the ApplicationMC next-goal statics and MainActivity's motivational
 * choice.
 */
package app.steps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.battery.ProviderStore;
import app.battery.StepsInterval;
import androidx.core.content.ContextCompat;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.config.HomeFragment;
import app.query.SelectQuery;
import androidx.core.content.res.ResourcesCompat;
import spans.SpanTextBuilder;
import v8.DialogHelper;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.LineValueRenderer;
import app.text.StringTable;
import app.text2.CaloriesCalculator;
import app.text2.StepsManager;
import helper.UiHelper;
import app.util.AppUtils;
import app.util.FallbackList;

import com.github.mikephil.charting.charts.CombinedChart;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Holder for the steps card in the home list. setupChart must run before drawChart, because
 * drawChart configures the goalRenderer and barRenderer instances that setupChart creates and
 * stores.
 */
public class StepsCardHolder extends HomeAdapter.HomeViewHolder {

        /**
         * The worker thread in updateStepsViews resets these three figures to 0 and then refills
         * them from the provider bundle. showScoreInfo and the posted UI runnable read them, so a
         * dialog opened before that thread finishes shows zeros or the previous values.
         */
        public int activeSteps = 0;
        public int intensiveSteps = 0;
        public int activityScore = 0;

        /**
         * Both renderers are created in setupChart and stay null until it has run with a chart and
         * a context present. drawChart calls setHidden and configure on them whenever the chart's
         * renderer is a CombinedChartRenderer.
         */
        public LinePointRenderer goalRenderer;
        public BarMarkerRenderer barRenderer;

        public StepsCardHolder(View v, WeakReference<Context> contextRef, ActionListener listener) {
            super(v, contextRef, listener);
        }

        /**
         * Turns cumulative samples into one bar per interval from StepsManager, placed on a
         * 10-minute grid counted from the start of the first sample's day. A null context or an
         * empty list returns an empty list. A span from the start of the first day to the end of
         * the last day of 26 hours or more also produces no bars, because only the short-span
         * branch adds entries.
         */
        private ArrayList<BarEntry> buildBarEntries(List<StepsData> stepsList) {
            Context context = getContext();
            if (context == null || stepsList.size() == 0) {
                return new ArrayList<>();
            }
            long firstTime = 0;
            long lastTime = 0;
            if (stepsList.size() > 0) {
                firstTime = AppUtils.startOfDayMillis(stepsList.get(0).getDateTime());
                lastTime = AppUtils.endOfDayMillis(stepsList.get(stepsList.size() - 1).getDateTime());
            }
            ArrayList<BarEntry> values = new ArrayList<>();
            // 26 hours is 26 * 3600000 ms. The start-to-end span of a single calendar day stays
            // under this even when a daylight-saving change adds an hour, while a two-day span
            // exceeds it.
            if (lastTime - firstTime < 26 * 3600000) { // Less than 26 hr
                List<StepsInterval> stepsIntervals = StepsManager.getInstance().groupStepsIntoIntervals(context, stepsList);
                for (StepsInterval stepsInterval : stepsIntervals) {
                    // Intervals with zero or negative steps get no bar, so the chart shows gaps
                    // instead of flat zero entries.
                    if (stepsInterval.getSteps() <= 0)
                        continue;
                    // The x value is the whole number of 10-minute slots (600000 ms each) between
                    // the interval's midpoint and the start of the day. For example, a midpoint at
                    // 08:35 is 515 minutes in, and integer division gives slot 51. The interval
                    // itself is attached as entry data.
                    int xValue = (int) ((stepsInterval.getMidTime() - firstTime) / 600000);
                    values.add(new BarEntry(xValue, stepsInterval.getSteps(), stepsInterval));
                }
            } else {
                ArrayList<BarEntry> valuesCompare = new ArrayList<>();
            }
            return values;
        }

        /**
         * Builds six cumulative samples spread over today. The first is 61 seconds after the start
         * of the day and the last is 61 seconds before the end. The counts rise from 1 at 00:01
         * and 08:00 to 500, 1000 and 1500 at 12:00, 16:00 and 20:00, then hold at 1500.
         */
        private List<StepsData> createSampleSteps() {
            List<StepsData> sampleSteps = new ArrayList<>();
            Date todayTemp = new Date();
            long todayTime = AppUtils.startOfDayMillis(todayTemp.getTime());
            sampleSteps.add(new StepsData(todayTime + 61000, 1));
            sampleSteps.add(new StepsData(todayTime + 3600 * 8 * 1000, 1));
            sampleSteps.add(new StepsData(todayTime + 3600 * 12 * 1000, 500));
            sampleSteps.add(new StepsData(todayTime + 3600 * 16 * 1000, 1000));
            sampleSteps.add(new StepsData(todayTime + 3600 * 20 * 1000, 1500));
            sampleSteps.add(new StepsData(todayTime + 3600 * 24 * 1000 - 61000, 1500));
            return sampleSteps;
        }

        /**
         * Sets up the CombinedChart once per bind. Bars and goal lines are drawn by the two custom
         * renderers. Touch, drag, zoom, legend, description and both Y axes are switched off. This
         * leaves a static chart with only a bottom time axis, fixed at 4 evenly spaced labels.
         */
        private void setupChart(View v) {

            Context context = getContext();

            CombinedChart mChart = (CombinedChart) v.findViewById(R.id.stepsChartDetails);

            if (mChart == null || context == null) {
                return;
            }

            goalRenderer = new LinePointRenderer(context, mChart, mChart.getAnimator(), mChart.getViewPortHandler());
            barRenderer = new BarMarkerRenderer(context, mChart, mChart.getAnimator(), mChart.getViewPortHandler(),
                    ContextCompat.getColor(context, R.color.primaryTextColor));

            // The bar renderer is added before the goal renderer, so CombinedChartRenderer draws
            // the goal markers on top of the bars.
            List<DataRenderer> renderList = new ArrayList<DataRenderer>();
            renderList.add(barRenderer);
            renderList.add(goalRenderer);

            CombinedChartRenderer renderer = (CombinedChartRenderer) mChart.getRenderer();
            renderer.setSubRenderers(renderList);

            mChart.getDescription().setEnabled(false);
            mChart.setTouchEnabled(false);
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setDrawGridBackground(false);
            mChart.setHighlightPerDragEnabled(false);
            mChart.setPinchZoom(false);

            Legend l = mChart.getLegend();
            l.setEnabled(false);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColorLight));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.steps_progr_lite));
            xAxis.setLabelCount(4, true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(12f);

            YAxis yAxis = mChart.getAxisLeft();
            yAxis.setDrawGridLines(false);
            // The left axis is hidden but still sets the value scale, and a minimum of 0 keeps the
            // bars anchored to the bottom edge.
            yAxis.setAxisMinimum(0f);
            yAxis.setEnabled(false);

            YAxis rAxis = mChart.getAxisRight();
            rAxis.setEnabled(false);

            mChart.setExtraOffsets(10f, 10f, 10f, 10f);

        }

        /**
         * Runs on the worker thread started in updateStepsViews. It reads today's visible samples
         * in time order, then picks a comparison day: the same day one week ago, or yesterday if
         * that day has no samples. Both lists and the caller's current total are handed to
         * drawChart.
         */
        private void loadSteps(int defaultSteps) {

            if(getContext() == null) {
                return;
            }

            Date today = new Date();

            List<StepsData> data = null;

            // The query is bounded by the start and end of today and skips hidden rows. Ascending
            // order matters because drawChart treats each row's steps as a running total and takes
            // the first and last rows as the day bounds.
            data = ContentProviderDB.queryAllPaged(getContext(), "aea3edaf-637c-4223-973d-aad41646249d",
                    new SelectQuery()
                            .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(today.getTime()))
                            .and()
                            .whereLessThan("dateTime", AppUtils.endOfDayMillis(today.getTime()))
                            .and()
                            .whereEquals("hidden", false)
                            .orderByAsc("dateTime"), StepsData.class);

            List<StepsData> dataCompare = null;

            // Both comparison timestamps keep the current time of day. Only their calendar day
            // counts, because the queries below widen each one to that day's start and end.
            Calendar cal = GregorianCalendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -7);
            long dateCompare = cal.getTimeInMillis();
            cal = GregorianCalendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -1);
            long dateCompareAlt = cal.getTimeInMillis();

            // A cached list from an earlier bind is reused only if its first sample falls on the
            // week-ago day or on yesterday. An empty list, a list from another day, or a list the
            // garbage collector has already cleared all cause a fresh query. For example, on a
            // Tuesday a list cached from last Tuesday or from Monday is accepted.
            if(HomeFragment.stepsRef != null) {
                List<StepsData> stepsData = HomeFragment.stepsRef.get();

                if(stepsData != null && stepsData.size() > 0 && (AppUtils.isSameDay(stepsData.get(0).getDateTime(), dateCompare) || AppUtils.isSameDay(stepsData.get(0).getDateTime(), dateCompareAlt))) {
                    dataCompare = stepsData;
                }
            }
            if(dataCompare == null) {
                dataCompare = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri,
                        "aea3edaf-637c-4223-973d-aad41646249d", null,
                        ContentProviderDB.queryBundle(new SelectQuery()
                                .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(dateCompare))
                                .and()
                                .whereLessThan("dateTime", AppUtils.endOfDayMillis(dateCompare))
                                .and()
                                .whereEquals("hidden", false)
                                .orderByAsc("dateTime"))), StepsData.class);
                // The week-ago query takes priority. Yesterday is queried only when that day
                // returned no rows.
                if(dataCompare.size() == 0) {
                    dataCompare = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri,
                            "aea3edaf-637c-4223-973d-aad41646249d", null,
                            ContentProviderDB.queryBundle(new SelectQuery()
                                    .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(dateCompareAlt))
                                    .and()
                                    .whereLessThan("dateTime", AppUtils.endOfDayMillis(dateCompareAlt))
                                    .and()
                                    .whereEquals("hidden", false)
                                    .orderByAsc("dateTime"))), StepsData.class);
                }
                // The result is cached through a WeakReference, so it can be reclaimed. An empty
                // result is cached too, but the size check above rejects it next time, which
                // forces a new query.
                HomeFragment.stepsRef = new WeakReference<List<StepsData>>(dataCompare);
            }

            // defaultSteps is the total the card already shows. drawChart uses it as the current
            // count for the motivational and pace logic.
            drawChart(dataCompare, data, defaultSteps);
        }

        @SuppressLint("StringFormatInvalid")
        private void showScoreInfo() {

            final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

            StringBuilder strBuilder = new StringBuilder();

            try {

                strBuilder.append(getContext().getString(R.string.main_tab_activity_score) + ": " + String.valueOf(activityScore) + "\n" +
                        getContext().getString(R.string.activity_score_warning));
                strBuilder.append("\n\n");
                // Each format string receives the current count, the goal from UserPreferences,
                // and a fixed number as its third argument.
                strBuilder.append(String.format(getContext().getString(R.string.steps_info_active_message), String.valueOf(activeSteps), String.valueOf(userPreferences.getStepsActiveGoal()), String.valueOf(30)));
                strBuilder.append("\n\n");
                strBuilder.append(String.format(getContext().getString(R.string.steps_info_intensive_message), String.valueOf(intensiveSteps), String.valueOf(userPreferences.getStepsIntensiveGoal()), String.valueOf(90)));
                strBuilder.append("\n\n");
                strBuilder.append(getContext().getString(R.string.steps_info_footer_message));

            } catch (Exception ex) {
            }


            new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                    .setTitle(getContext().getString(R.string.notice_alert_title))
                    .setMessage(strBuilder.toString())
                    .setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNeutralButton(getContext().getString(R.string.read_more), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The page address is assembled in toString() from a 103-byte array,
                            // which is converted with the platform default charset. It is rebuilt
                            // on every tap of the neutral button.
                            String url = new Object() {
                                public int seed;

                                @Override
                                public String toString() {
                                    byte[] bs = new byte[103];
                                    seed = -1496041055;
                                    bs[0] = (byte) (-1496041055 >>> 2);
                                    seed = -344697961;
                                    bs[1] = (byte) (-344697961 >>> 16);
                                    seed = 1214870774;
                                    bs[2] = (byte) (1214870774 >>> 8);
                                    seed = 1457645530;
                                    bs[3] = (byte) (1457645530 >>> 17);
                                    seed = 1416049760;
                                    bs[4] = (byte) (1416049760 >>> 12);
                                    seed = 1217301707;
                                    bs[5] = (byte) (1217301707 >>> 14);
                                    seed = -319718270;
                                    bs[6] = (byte) (-319718270 >>> 11);
                                    seed = -1335337391;
                                    bs[7] = (byte) (-1335337391 >>> 9);
                                    seed = 2012427432;
                                    bs[8] = (byte) (2012427432 >>> 24);
                                    seed = 1971440093;
                                    bs[9] = (byte) (1971440093 >>> 2);
                                    seed = 710801962;
                                    bs[10] = (byte) (710801962 >>> 14);
                                    seed = -1132414120;
                                    bs[11] = (byte) (-1132414120 >>> 10);
                                    seed = 2051869718;
                                    bs[12] = (byte) (2051869718 >>> 13);
                                    seed = -2040178022;
                                    bs[13] = (byte) (-2040178022 >>> 16);
                                    seed = -1948756980;
                                    bs[14] = (byte) (-1948756980 >>> 14);
                                    seed = -933028680;
                                    bs[15] = (byte) (-933028680 >>> 6);
                                    seed = -291776151;
                                    bs[16] = (byte) (-291776151 >>> 21);
                                    seed = 394188262;
                                    bs[17] = (byte) (394188262 >>> 23);
                                    seed = 1979039400;
                                    bs[18] = (byte) (1979039400 >>> 10);
                                    seed = -935756738;
                                    bs[19] = (byte) (-935756738 >>> 15);
                                    seed = 473757300;
                                    bs[20] = (byte) (473757300 >>> 4);
                                    seed = 398841352;
                                    bs[21] = (byte) (398841352 >>> 23);
                                    seed = 53221984;
                                    bs[22] = (byte) (53221984 >>> 19);
                                    seed = -717886604;
                                    bs[23] = (byte) (-717886604 >>> 3);
                                    seed = -758435989;
                                    bs[24] = (byte) (-758435989 >>> 8);
                                    seed = 798859588;
                                    bs[25] = (byte) (798859588 >>> 10);
                                    seed = 858405887;
                                    bs[26] = (byte) (858405887 >>> 19);
                                    seed = -376997883;
                                    bs[27] = (byte) (-376997883 >>> 18);
                                    seed = -342922038;
                                    bs[28] = (byte) (-342922038 >>> 8);
                                    seed = -1365772512;
                                    bs[29] = (byte) (-1365772512 >>> 21);
                                    seed = -1167577809;
                                    bs[30] = (byte) (-1167577809 >>> 16);
                                    seed = 1063795660;
                                    bs[31] = (byte) (1063795660 >>> 3);
                                    seed = -130214162;
                                    bs[32] = (byte) (-130214162 >>> 7);
                                    seed = 2142477095;
                                    bs[33] = (byte) (2142477095 >>> 6);
                                    seed = -1265338111;
                                    bs[34] = (byte) (-1265338111 >>> 23);
                                    seed = 661249126;
                                    bs[35] = (byte) (661249126 >>> 20);
                                    seed = 2060607305;
                                    bs[36] = (byte) (2060607305 >>> 17);
                                    seed = 1581731273;
                                    bs[37] = (byte) (1581731273 >>> 5);
                                    seed = 167424826;
                                    bs[38] = (byte) (167424826 >>> 3);
                                    seed = 289955643;
                                    bs[39] = (byte) (289955643 >>> 9);
                                    seed = 697902194;
                                    bs[40] = (byte) (697902194 >>> 18);
                                    seed = -1768446663;
                                    bs[41] = (byte) (-1768446663 >>> 20);
                                    seed = 243319488;
                                    bs[42] = (byte) (243319488 >>> 21);
                                    seed = 1706578777;
                                    bs[43] = (byte) (1706578777 >>> 18);
                                    seed = -1665455965;
                                    bs[44] = (byte) (-1665455965 >>> 11);
                                    seed = 1458044846;
                                    bs[45] = (byte) (1458044846 >>> 17);
                                    seed = -1831100863;
                                    bs[46] = (byte) (-1831100863 >>> 11);
                                    seed = -208151383;
                                    bs[47] = (byte) (-208151383 >>> 15);
                                    seed = -643695175;
                                    bs[48] = (byte) (-643695175 >>> 22);
                                    seed = -1846750494;
                                    bs[49] = (byte) (-1846750494 >>> 9);
                                    seed = -878440308;
                                    bs[50] = (byte) (-878440308 >>> 19);
                                    seed = -1225951464;
                                    bs[51] = (byte) (-1225951464 >>> 20);
                                    seed = 1311946552;
                                    bs[52] = (byte) (1311946552 >>> 15);
                                    seed = -1238927562;
                                    bs[53] = (byte) (-1238927562 >>> 4);
                                    seed = -1927479515;
                                    bs[54] = (byte) (-1927479515 >>> 14);
                                    seed = -1766156649;
                                    bs[55] = (byte) (-1766156649 >>> 7);
                                    seed = -612691259;
                                    bs[56] = (byte) (-612691259 >>> 11);
                                    seed = -132985812;
                                    bs[57] = (byte) (-132985812 >>> 5);
                                    seed = -1175728138;
                                    bs[58] = (byte) (-1175728138 >>> 23);
                                    seed = -1635601252;
                                    bs[59] = (byte) (-1635601252 >>> 7);
                                    seed = -1920010070;
                                    bs[60] = (byte) (-1920010070 >>> 18);
                                    seed = -653924122;
                                    bs[61] = (byte) (-653924122 >>> 1);
                                    seed = 696134089;
                                    bs[62] = (byte) (696134089 >>> 19);
                                    seed = -1152653793;
                                    bs[63] = (byte) (-1152653793 >>> 4);
                                    seed = 764220501;
                                    bs[64] = (byte) (764220501 >>> 13);
                                    seed = 1222145567;
                                    bs[65] = (byte) (1222145567 >>> 4);
                                    seed = -2096106405;
                                    bs[66] = (byte) (-2096106405 >>> 1);
                                    seed = -281831650;
                                    bs[67] = (byte) (-281831650 >>> 11);
                                    seed = -2053806888;
                                    bs[68] = (byte) (-2053806888 >>> 18);
                                    seed = -557333449;
                                    bs[69] = (byte) (-557333449 >>> 17);
                                    seed = -823090458;
                                    bs[70] = (byte) (-823090458 >>> 1);
                                    seed = 1565154201;
                                    bs[71] = (byte) (1565154201 >>> 9);
                                    seed = -321825429;
                                    bs[72] = (byte) (-321825429 >>> 21);
                                    seed = 316541509;
                                    bs[73] = (byte) (316541509 >>> 17);
                                    seed = -1675851480;
                                    bs[74] = (byte) (-1675851480 >>> 14);
                                    seed = 363283894;
                                    bs[75] = (byte) (363283894 >>> 5);
                                    seed = -818383386;
                                    bs[76] = (byte) (-818383386 >>> 15);
                                    seed = 1760128514;
                                    bs[77] = (byte) (1760128514 >>> 24);
                                    seed = -1636841905;
                                    bs[78] = (byte) (-1636841905 >>> 22);
                                    seed = 1940646814;
                                    bs[79] = (byte) (1940646814 >>> 24);
                                    seed = 545393362;
                                    bs[80] = (byte) (545393362 >>> 1);
                                    seed = 24192567;
                                    bs[81] = (byte) (24192567 >>> 4);
                                    seed = -1737867950;
                                    bs[82] = (byte) (-1737867950 >>> 22);
                                    seed = -845305026;
                                    bs[83] = (byte) (-845305026 >>> 21);
                                    seed = -682996877;
                                    bs[84] = (byte) (-682996877 >>> 6);
                                    seed = -1087325004;
                                    bs[85] = (byte) (-1087325004 >>> 15);
                                    seed = 1808032724;
                                    bs[86] = (byte) (1808032724 >>> 8);
                                    seed = -341466488;
                                    bs[87] = (byte) (-341466488 >>> 19);
                                    seed = 46832236;
                                    bs[88] = (byte) (46832236 >>> 6);
                                    seed = 1708252141;
                                    bs[89] = (byte) (1708252141 >>> 10);
                                    seed = -1243973666;
                                    bs[90] = (byte) (-1243973666 >>> 14);
                                    seed = -294326001;
                                    bs[91] = (byte) (-294326001 >>> 16);
                                    seed = -1472400800;
                                    bs[92] = (byte) (-1472400800 >>> 15);
                                    seed = -1319073612;
                                    bs[93] = (byte) (-1319073612 >>> 2);
                                    seed = -887137700;
                                    bs[94] = (byte) (-887137700 >>> 6);
                                    seed = 690482638;
                                    bs[95] = (byte) (690482638 >>> 5);
                                    seed = 1600131802;
                                    bs[96] = (byte) (1600131802 >>> 4);
                                    seed = -139712128;
                                    bs[97] = (byte) (-139712128 >>> 13);
                                    seed = -1399888482;
                                    bs[98] = (byte) (-1399888482 >>> 21);
                                    seed = -1682760382;
                                    bs[99] = (byte) (-1682760382 >>> 6);
                                    seed = 1813546318;
                                    bs[100] = (byte) (1813546318 >>> 24);
                                    seed = 60966197;
                                    bs[101] = (byte) (60966197 >>> 19);
                                    seed = -1259807528;
                                    bs[102] = (byte) (-1259807528 >>> 6);
                                    return new String(bs);
                                }
                            }.toString();
                            // Opens the in-app browser. The extras are set under fixed keys: the
                            // read-more label, the number 2 and the address built above.
                            Intent launchBrowser = new Intent(getContext(), WebBrowserActivity.class);
                            launchBrowser.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getContext().getString(R.string.read_more));
                            launchBrowser.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                            launchBrowser.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", url);
                            getContext().startActivity(launchBrowser);
                        }
                    })
                    .show();

        }

        /**
         * Draws today's bars over the comparison day's bars, adds a marker at each 1000-step
         * milestone and one predicted marker for the next milestone, and then updates the
         * motivational line. It runs on a worker thread, so every view change is posted through
         * handler. Both lists must be non-null.
         */
        private void drawChart(List<StepsData> dataCompare, List<StepsData> data, int stepsToday) {

            CombinedChart chart = (CombinedChart) this.itemView.findViewById(R.id.stepsChartDetails);

            Context context = getContext();

            if(context == null || chart == null) {
                return;
            }

            // With no samples for today the chart is hidden and nothing else happens. The
            // next-goal statics keep their previous values, and the motivational line is left as
            // it was.
            if(data.size() == 0) {

                createSampleSteps();


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        chart.setVisibility(View.GONE);
                    }
                });

                return;
            } else if(data.size() == 1) {
                StepsData act = data.get(0);
                data.add(new StepsData(act.getDateTime() + 1, act.getSteps(), false));
            }

            // rectEntryList holds one three-point line per reached milestone, and
            // rectEntryListNext holds the predicted one. Each list is constructed with a default
            // element.
            FallbackList<FallbackList<Entry>> rectEntryList = new FallbackList<FallbackList<Entry>>(new FallbackList<Entry>(new Entry()));
            FallbackList<Entry> rectEntryListNext = new FallbackList<Entry>(new Entry());

            // The label of the next milestone. It starts at 1000 and grows by 1000 for each
            // milestone reached, so after the loop it names the first milestone not yet reached.
            int goal = 1000;

            long firstTime = 0;
            long lastTime = 0;

            if(data.size() > 0) {
                firstTime = AppUtils.startOfDayMillis(data.get(0).getDateTime());
                lastTime = AppUtils.endOfDayMillis(data.get(data.size() - 1).getDateTime());
            }

            // Both days are placed on the same 10-minute grid from their own day start, so the
            // comparison day's bars line up with today's by time of day.
            ArrayList<BarEntry> valuesCompare = buildBarEntries(dataCompare);

            BarDataSet barDataSetCompare = new BarDataSet(valuesCompare, "DataSetCompare");
            barDataSetCompare.setColor(ContextCompat.getColor(context, R.color.steps_progr_bg_lite));
            barDataSetCompare.setBarBorderWidth(0f);

            ArrayList<BarEntry> values = buildBarEntries(data);

            BarDataSet barDataSet = new BarDataSet(values, "DataSet");
            barDataSet.setColor(ContextCompat.getColor(context, R.color.steps_progr_lite));
            barDataSet.setBarBorderWidth(0f);

            int maxDataValue = 0;

            // maxDataValue covers both days and sets the marker height. maxDataValueToday covers
            // only today and is passed to the bar renderer.
            for (BarEntry value : valuesCompare) {
                maxDataValue = (int) Math.max(maxDataValue, value.getY());
            }

            int maxDataValueToday = 0;

            for (BarEntry value : values) {
                maxDataValue = (int) Math.max(maxDataValue, value.getY());
                maxDataValueToday = (int) Math.max(maxDataValueToday, value.getY());
            }

            // The statics are cleared first, so readers see 0 unless a prediction is written
            // further down.
            ApplicationMC.nextGoalSteps = 0;
            ApplicationMC.nextGoalTime = 0L;

            if(data.size() > 0) {

                // Markers reach 10% above the tallest bar of either day, for example 880 when the
                // tallest bar is 800. If there are no bars the height defaults to 100.
                float markerHeight = 100;
                if(maxDataValue != 0) {
                    markerHeight = (int) (maxDataValue * 1.1f);
                }

                // The time of the previous milestone crossing. It starts at the first sample, so
                // the first gap measures how long the first 1000 steps took.
                long calcNextGoal = data.get(0).getDateTime();

                List<Integer> minsNextGoal = new ArrayList<>();

                // stepIterator holds the steps gathered toward the next milestone. lastSteps is
                // the running total of the previous sample, since each row's count is cumulative.
                int stepIterator = 0;
                int lastSteps = 0;

                int minsFirstGoal = 0;

                // Minutes elapsed since today's count was within 300 steps of the current total
                int minsLast300 = -1;

                // Example: totals of 400, 1200 and 3500 give deltas of 400, 800 and 2300. The
                // second sample reaches 1200 and places the 1000 marker, leaving 200. The third
                // reaches 2500 and places both the 2000 and 3000 markers at the same time, leaving
                // 500.
                for(StepsData item : data) {

                    int stepElapsed = item.getSteps() - lastSteps;

                    stepIterator += stepElapsed;

                    // A large jump that crosses several thousands at once places one marker for
                    // each; the leftover below 1000 stays in stepIterator.
                    while(stepIterator >= 1000) {

                        // Each marker goes into the same 10-minute slot as the sample that crossed
                        // the milestone. It is drawn as a spike: a point below zero, a point at
                        // markerHeight that carries the milestone as data, and another point below
                        // zero.
                        int a = (int) ((item.getDateTime() - firstTime) / 600000);

                        FallbackList<Entry> markerEntries = new FallbackList<Entry>(new Entry());

                        markerEntries.add(new Entry(a, -10, 0));
                        markerEntries.add(new Entry(a, markerHeight, goal));
                        markerEntries.add(new Entry(a, -10, 0));

                        rectEntryList.add(markerEntries);

                        // The first crossing records its minutes since the first sample. Later
                        // crossings record their minutes since the previous crossing. A crossing
                        // exactly at the first sample gives 0, which leaves the first-goal slot
                        // open for the next crossing. Several milestones crossed at one sample
                        // give the extra ones 0-minute gaps.
                        if(minsFirstGoal == 0) {
                            minsFirstGoal = (int) ((item.getDateTime() - calcNextGoal) / 60000);
                        } else {
                            minsNextGoal.add((int) ((item.getDateTime() - calcNextGoal) / 60000));
                        }

                        stepIterator -= 1000;

                        goal += 1000;

                        calcNextGoal = item.getDateTime();

                    }
                    lastSteps = item.getSteps();

                    // This records the first sample, in time order, whose total is within 300
                    // steps of the current count, and stores the minutes from it to now. Example:
                    // with a total of 5000, samples of 4600 at 14:00 and 4750 at 14:20, and the
                    // time now 14:40, the 14:20 sample matches and 20 is stored.
                    if(stepsToday - lastSteps <= 300 && minsLast300 == -1) {
                        minsLast300 = (int) ((System.currentTimeMillis() - item.getDateTime()) / 60000);
                    }

                }

                // Thins out milestone markers that would overlap. Positions are divided by the x
                // of the last marker. Walking backwards, a marker whose relative gap to the last
                // kept marker is above 0 but below minDistance is dropped. The threshold is 0.06,
                // 0.05 or 0.04 depending on screen density. Example: with the last marker at slot
                // 100, one at 98 (gap 0.02) is removed and one at 90 (gap 0.10) is kept and
                // becomes the new reference. Markers sharing an x have a gap of 0 and are kept.
                if(rectEntryList.size() > 1) {

                    try {
                        int lastMarkerX = (int) rectEntryList.get(rectEntryList.size() - 1).get(1).getX() - 0;

                        float minDistance = 0.04f;
                        if(UiHelper.getDensity(getContext()) <= 1) {
                            minDistance = 0.06f;
                        } else if(UiHelper.getDensity(getContext()) <= 2) {
                            minDistance = 0.05f;
                        }

                        List<FallbackList<Entry>> toRemove = new ArrayList<>();

                        float prevPos = rectEntryList.get(rectEntryList.size() - 1).get(1).getX() / (float) lastMarkerX;

                        for (int i = rectEntryList.size() - 2; i >= 0; i--) {
                            float actPos = rectEntryList.get(i).get(1).getX() / (float) lastMarkerX;
                            float diff = prevPos - actPos;
                            if(diff > 0 && diff < minDistance) {
                                toRemove.add(rectEntryList.get(i));
                            } else {
                                prevPos = actPos;
                            }
                        }

                        if(toRemove.size() > 0) {
                            rectEntryList.removeAll(toRemove);
                        }
                    } catch (Exception ex) {
                    }

                }

                // interval is the estimated minutes per 1000 steps. It is the mean of the gaps
                // between later crossings, or the first crossing's time when there was only one.
                // Example: gaps of 50 and 70 give 60.
                int interval = minsFirstGoal;

                if(minsNextGoal.size() > 0) {
                    int sum = 0;
                    for(Integer minutes : minsNextGoal) {
                        sum += minutes;
                    }
                    interval = sum / minsNextGoal.size();
                }

                // An estimate under 4 or over 240 minutes, including 0 when no milestone was
                // reached, falls back to 120.
                if(interval < 4 || interval > 240) {
                    interval = 120;
                }

                // Recent pace overrides the estimate. The minutes since the total was within 300
                // of now are scaled up to 1000 steps, so 20 minutes gives round(66.67) = 67. This
                // applies only when that time is from 2 up to 79 minutes.
                if(minsLast300 >= 2 && minsLast300 < 80) {
                    interval = (int) Math.round(minsLast300 * 1000.0 / 300.0);
                }

                Date temp = new Date();

                // Integer arithmetic truncates to whole minutes before converting to milliseconds.
                // Example: 200 steps gathered and an interval of 67 give 800 * 67 / 1000 = 53
                // minutes, which is 3,180,000 ms.
                long elapsedInterval = (1000 - stepIterator) * interval / 1000 * 60000;

                long nextGoal = temp.getTime();
                long goalTimeStamp = nextGoal + elapsedInterval;

                // A prediction past the end of today is pulled back to one minute before the end
                // of the day, so the marker stays inside today's axis.
                if(goalTimeStamp > AppUtils.endOfDayMillis(System.currentTimeMillis())) {
                    goalTimeStamp = AppUtils.endOfDayMillis(System.currentTimeMillis()) - 60000;
                }

                // The axis is stretched to at least 20 minutes (two slots) past the predicted
                // marker, so it never sits on the right edge.
                lastTime = Math.max(lastTime, goalTimeStamp + 1200000);

                int a = (int) ((goalTimeStamp - firstTime) / 600000);

                rectEntryListNext.add(new Entry(a, -1, 0));
                rectEntryListNext.add(new Entry(a, markerHeight, goal));
                rectEntryListNext.add(new Entry(a, -1, 0));

                // The prediction is published through ApplicationMC statics for other code to
                // read.
                ApplicationMC.nextGoalSteps = goal;
                ApplicationMC.nextGoalTime = goalTimeStamp;

                updateMotivationalText(stepsToday, interval, goal, goalTimeStamp);

            } else {

                TextView motivationalView = (TextView) itemView.findViewById(R.id.textViewStepsMotivational);

                if(motivationalView != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            motivationalView.setVisibility(View.GONE);
                        }
                    });
                }

            }

            if(chart.getRenderer() instanceof LineValueRenderer) {
                LineValueRenderer renderer = ((LineValueRenderer) chart.getRenderer());
                renderer.configureDefault(false, 0f, maxDataValue, AppUtils.dpToPx(context, 14), 0, true, true);
            }


            // The formatter is built with the same 600000 ms slot width as the bar and marker x
            // values, so labels follow those slots. The axis maximum is the slot count up to
            // lastTime; a plain full day ends at slot 143.
            DateAxisFormatter formatterX = new DateAxisFormatter(context, firstTime, lastTime, 600000, true, false, false);
            XAxis xAxis = chart.getXAxis();
            xAxis.setValueFormatter(formatterX);

            xAxis.setAxisMaximum( (lastTime - firstTime) / 600000l);

            chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

            // If the font fails to load, the value labels keep the default typeface.
            Typeface customFont = null;
            try {
                customFont = ResourcesCompat.getFont(context, R.font.carter_one);
            } catch (Exception ex) {}


            List<ILineDataSet> sets = new ArrayList<ILineDataSet>();

            // Each remaining milestone gets its own filled line set in the accent color, labelled
            // with values. The predicted marker is styled the same way in green and added last.
            for(int i = 0; i < rectEntryList.size(); i++) {

                LineDataSet setToday = new LineDataSet(rectEntryList.get(i), "DataSetGoals");

                if(customFont != null) {
                    setToday.setValueTypeface(customFont);
                }
                setToday.setColor(StringTable.accentColor);
                setToday.setFillColor(StringTable.accentColor);
                setToday.setFillAlpha(240);
                setToday.setDrawFilled(true);
                setToday.setLineWidth(2.2f);
                setToday.setDrawCircles(false);
                setToday.setDrawValues(true);

                setToday.setValueTextSize(12f);
                setToday.setValueTextColor(StringTable.accentColor);

                sets.add(setToday);
            }

            LineDataSet setNextGoal = new LineDataSet(rectEntryListNext, "DataSetGoalNext");

            if(customFont != null) {
                setNextGoal.setValueTypeface(customFont);
            }
            setNextGoal.setColor(StringTable.greenColor);
            setNextGoal.setFillColor(StringTable.greenColor);
            setNextGoal.setFillAlpha(240);
            setNextGoal.setDrawFilled(true);
            setNextGoal.setLineWidth(2.4f);
            setNextGoal.setDrawCircles(false);
            setNextGoal.setDrawValues(true);

            setNextGoal.setValueTextSize(12f);
            setNextGoal.setValueTextColor(StringTable.greenColor);

            sets.add(setNextGoal);

            CombinedData combinedData = new CombinedData();

            BarData barData = new BarData(barDataSetCompare, barDataSet);

            // A CombinedData holds only one LineData, so each later setData call replaces the
            // earlier line data. The final content is every milestone set plus the predicted one,
            // or only the predicted one if the list is empty.
            combinedData.setData(barData);
            combinedData.setData(new LineData(setNextGoal));
            if(rectEntryList.size() > 0) {
                combinedData.setData(new LineData(sets));
            } else {
                combinedData.setData(new LineData(setNextGoal));
            }

            // The bar renderer's range comes from today's maximum alone. This differs from
            // maxDataValue, which also includes the comparison day.
            if(chart.getRenderer() instanceof CombinedChartRenderer) {
                goalRenderer.setHidden(false);
                barRenderer.configure(false, 0f, maxDataValueToday, AppUtils.dpToPx(context, 14), 0);
            }


            // All chart changes are made inside a posted runnable, because this method runs on a
            // worker thread. fitScreen resets any zoom before the chart is shown and redrawn.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chart.setData(combinedData, false);
                    chart.fitScreen();
                    chart.setVisibility(View.VISIBLE);
                    chart.invalidate();
                }
            });

        }

        /**
         * Fills the parts of the card that depend only on the given total, then starts a worker
         * thread for the chart and the provider figures. The percentage text is not capped, so
         * 12000 steps against an 8000 goal shows 150%. The ring is capped at 100.
         */
        private void updateStepsViews(View v, int steps) {

            Context context = getContext();

            if(v == null || context == null) {
                return;
            }

            UserPreferences userPreferences = UserPreferences.getInstance(context);

            if (userPreferences == null) {
                return;
            }

            // A sample at the current time carrying the total. It supplies calories here and
            // distance in the posted runnable below.
            StepsData stepsData = new StepsData(new Date().getTime(), steps);
            TextView textViewHomeSteps = (TextView) v.findViewById(R.id.textViewHomeSteps);
            if (textViewHomeSteps != null) {
                textViewHomeSteps.setText(String.valueOf(steps));
            }
            CircularSeekBar circularSeekBarSteps = (CircularSeekBar) this.itemView.findViewById(R.id.circularSeekBarSteps);
            if (circularSeekBarSteps != null) {
                // Example: 6000 steps against an 8000 goal gives 75.
                int progress = Math.min(100,(int) (100 * (double) steps / userPreferences.getStepsGoal()));
                int curProgress = (int) circularSeekBarSteps.getProgress();
                // The ring jumps straight to the new value when UI effects are off, when the gain
                // is under 4 points, or when progress went down. Otherwise a ProgressAnimator is
                // posted with a 100 ms delay.
                if(userPreferences.isDisableUIEffects() || progress - curProgress < 4) {
                    circularSeekBarSteps.setProgress(progress);
                } else {
                    circularSeekBarSteps.postDelayed(new ProgressAnimator(StepsCardHolder.this, circularSeekBarSteps, progress), 100);
                }
            }

            TextView TextViewStepsCalories = (TextView) v.findViewById(R.id.textViewStepsCalories);
            if (TextViewStepsCalories != null) {
                TextViewStepsCalories.setText(UiHelper.buildEnergyText(stepsData.calcCalories(getContext()), getContext(), true, 0.5f, true));
            }

            TextView TextViewStepsProgress = (TextView) v.findViewById(R.id.textViewStepsProgress);
            if (TextViewStepsProgress != null) {
                int percentInt = (int) Math.round(100.0 * (double) steps / userPreferences.getStepsGoal());
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(String.valueOf(percentInt));
                TextViewStepsProgress.setText(spanTextBuilder.append("%", new RelativeSizeSpan(0.5f)));
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The chart is loaded before the score figures, so the three fields keep their
                    // reset zeros until the bundle arrives. A null bundle leaves them at zero.
                    loadSteps(steps);

                    activeSteps = 0;
                    intensiveSteps = 0;
                    activityScore = 0;

                    Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "c69f9035-9d68-400b-a8c9-3fad2659a212", null, null);

                    if (bundle != null) {
                        activeSteps = bundle.getInt("768536b9-73b0-43a9-b38c-ccd33712ab9f");
                        intensiveSteps = bundle.getInt("c32af08e-230d-4a41-9c82-169c502e8f3b");
                        activityScore = bundle.getInt("96b1ced7-9a63-46a7-82d2-b8ed531bb848");
                    }

                    int[] todayCalories = CaloriesCalculator.getInstance().calcTodayCalories(getContext());

                    // The basic figure is element 1 of the returned array. The full figure adds
                    // elements 0, 2 and 3 and leaves out element 1. The home text shows one of the
                    // two depending on a preference.
                    final int caloriesBasic = todayCalories[1];
                    final int caloriesAll = todayCalories[0] + todayCalories[2] + todayCalories[3];

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            // Both percentages are capped at 100. The active ring shows at least
                            // the intensive percentage, so intensive 50 and active 30 show 50 on
                            // both rings.
                            int percentIntensive = Math.min(100,(int) (100 * (double) intensiveSteps / (double) userPreferences.getStepsIntensiveGoal()));
                            int percentActive = Math.min(100,(int) (100 * (double) activeSteps / (double) userPreferences.getStepsActiveGoal()));
                            percentActive = Math.max(percentIntensive, percentActive);

                            CircularSeekBar circularSeekBarIntensive = (CircularSeekBar) itemView.findViewById(R.id.circularSeekBarIntensive);
                            if (circularSeekBarIntensive != null) {
                                // The intensive ring is hidden at 0. The active ring is always
                                // shown once its value is known.
                                if(percentIntensive == 0) {
                                    circularSeekBarIntensive.setVisibility(View.GONE);
                                } else {
                                    circularSeekBarIntensive.setVisibility(View.VISIBLE);
                                    circularSeekBarIntensive.setProgress(percentIntensive);
                                }
                            }
                            CircularSeekBar circularSeekBarActive = (CircularSeekBar) itemView.findViewById(R.id.circularSeekBarActive);
                            if (circularSeekBarActive != null) {
                                circularSeekBarActive.setVisibility(View.VISIBLE);
                                circularSeekBarActive.setProgress(percentActive);
                            }

                            TextView textViewHomeStepsActive = (TextView) v.findViewById(R.id.textViewHomeStepsActive);
                            if (textViewHomeStepsActive != null) {
                                textViewHomeStepsActive.setText(String.valueOf(activeSteps));
                            }

                            TextView textViewHomeStepsIntensive = (TextView) v.findViewById(R.id.textViewHomeStepsIntensive);
                            if (textViewHomeStepsIntensive != null) {
                                textViewHomeStepsIntensive.setText(String.valueOf(intensiveSteps));
                            }

                            TextView textViewHomeStepsDistance = (TextView) v.findViewById(R.id.textViewHomeStepsDistance);
                            if (textViewHomeStepsDistance != null) {
                                textViewHomeStepsDistance.setText(AppUtils.formatDistanceWithPattern(stepsData.calcDistanceSteps(userPreferences), userPreferences.getCountA(), getContext(), Locale.getDefault(), true, false, true, 0.5f, true));
                            }

                            TextView textViewCalories = (TextView) v.findViewById(R.id.textViewHomeCalories);
                            if (textViewCalories != null) {
                                if(!userPreferences.isShowAllCaloriesHome()) {
                                    textViewCalories.setText(String.valueOf(caloriesBasic));
                                } else {
                                    textViewCalories.setText(String.valueOf(caloriesAll));
                                }
                            }

                            // The score block appears only for a non-zero score with the
                            // combination flag on and the score tab not disabled. Otherwise it is
                            // hidden.
                            if(activityScore != 0 && userPreferences.isFlagCombinationOn() && !userPreferences.isDisableTabActivityScore()) {
                                DialogHelper.getInstance().setVisibilityIfPresent(v.findViewById(R.id.containerStepsActivityScore), View.VISIBLE);
                                TextView textViewStepsActivityScore = (TextView) v.findViewById(R.id.textViewStepsActivityScore);
                                if (textViewStepsActivityScore != null) {
                                    textViewStepsActivityScore.setText(String.valueOf(activityScore));
                                }
                            } else {
                                DialogHelper.getInstance().setVisibilityIfPresent(v.findViewById(R.id.containerStepsActivityScore), View.GONE);
                            }
                        }
                    });


                }
            }).start();
        }

        /**
         * Shows the last-week block and its average. bindItem calls this only for an average above
         * 0.
         */
        private void updateLastWeekViews(View v, int lastWeekAvg) {

            if(v == null) {
                return;
            }

            if(v.findViewById(R.id.containerStepsLastWeek) != null) {
                v.findViewById(R.id.containerStepsLastWeek).setVisibility(View.VISIBLE);
            }

            TextView textViewHomeSteps = (TextView) v.findViewById(R.id.textViewHomeStepsLastWeek);
            if (textViewHomeSteps != null) {
                textViewHomeSteps.setText(String.valueOf(lastWeekAvg));
            }
        }

        /**
         * Posts the motivational line for the current total. The message variant chosen (start,
         * fast, middle, done) is stored in MainActivity.motivationalTextId and reused across rebinds
         * so the text does not change on every refresh.
         */
        private void updateMotivationalText(int steps, int averageTime, int goal, long goalTimeStamp) {

            Context context = getContext();

            if(context == null) {
                return;
            }

            TextView textViewHomeSteps = (TextView) itemView.findViewById(R.id.textViewStepsMotivational);

            if (textViewHomeSteps != null) {
                textViewHomeSteps.post(new Runnable() {
                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void run() {
                        String textAdd = "";

                        // Without preferences the goal defaults to 8000 and visibility stays as
                        // set at bind, which is GONE. With preferences, one flag shows or hides
                        // the line on every call.
                        int goalSteps = 8000;
                        UserPreferences userPreferences = UserPreferences.getInstance(context);
                        if(userPreferences != null) {
                            goalSteps = userPreferences.getStepsGoal();
                            if(userPreferences.isEnableHomeMotivational2()) {
                                textViewHomeSteps.setVisibility(View.VISIBLE);
                            } else {
                                textViewHomeSteps.setVisibility(View.GONE);
                            }
                        }

                        // A new random message is picked unless one exists already and steps rose
                        // by at most 40 since the last call. A drop in steps, a bigger jump or a
                        // change of phase triggers a new pick.
                        boolean updateRnd = (MainActivity.motivationalTextId != 0 && MainActivity.motivationalLastSteps <= steps && steps - MainActivity.motivationalLastSteps <= 40) ? false : true;
                        // Crossing 1000 steps or the goal in either direction always forces a new
                        // pick. For example, going from 950 to 1020 steps changes the phase even
                        // though the rise is within 40.
                        if((MainActivity.motivationalLastSteps < 1000) != (steps < 1000) || (MainActivity.motivationalLastSteps < goalSteps) != (steps < goalSteps)) {
                            updateRnd = true;
                        }

                        MainActivity.motivationalLastSteps = steps;

                        try {
                            if(steps < 1000) {

                                if(updateRnd) {
                                    // The message is looked up by resource name, with a random
                                    // suffix added to a fixed prefix. The chosen id is stored in
                                    // MainActivity, so later calls that don't pick again reuse it.
                                    int rnd = AppUtils.randomInRange(1, 9);
                                    String id = "steps_motivational_start_" + rnd;
                                    MainActivity.motivationalTextId = AppUtils.getStringResourceId(context, id);
                                }
                                textAdd = context.getString(MainActivity.motivationalTextId);

                            } else if(steps < goalSteps) {

                                if(updateRnd) {
                                    // An estimate under 80 minutes per 1000 steps counts as fast
                                    // and draws from a separate message set.
                                    if(averageTime < 80) {
                                        int rnd = AppUtils.randomInRange(1, 4);
                                        String id = "steps_motivational_fast_" + rnd;
                                        MainActivity.motivationalTextId = AppUtils.getStringResourceId(context, id);
                                    } else {
                                        int rnd = AppUtils.randomInRange(1, 5);
                                        String id = "steps_motivational_middle_" + rnd;
                                        MainActivity.motivationalTextId = AppUtils.getStringResourceId(context, id);
                                    }
                                }

                                textAdd = context.getString(MainActivity.motivationalTextId);
                                textViewHomeSteps.setText(textAdd);

                                int durationRemaining = (int) (goalTimeStamp - System.currentTimeMillis());
                                durationRemaining -= durationRemaining % 15;

                                // While the predicted time is still ahead, a comma is added unless
                                // the text already ends in punctuation. Then a sentence naming the
                                // next milestone and the minutes left is appended. The early
                                // return keeps the plain text assignment below from overwriting
                                // it.
                                if(durationRemaining > 0) {
                                    String textFinal = textViewHomeSteps.getText().toString().trim();

                                    if(!textFinal.endsWith("!") && !textFinal.endsWith(",") && !textFinal.endsWith(".") && !textFinal.endsWith("?") &&
                                            !textFinal.endsWith(";") && !textFinal.endsWith(":")) {
                                        textFinal += ",";
                                    }

                                    textFinal = textFinal + " " + String.format(context.getString(R.string.steps_motivational_progress_time), String.valueOf(goal), String.valueOf(AppUtils.formatDurationMinutes(context, durationRemaining / 60000)));

                                    textViewHomeSteps.setText(textFinal);

                                    return;
                                }

                            } else {

                                if(updateRnd) {
                                    int rnd = AppUtils.randomInRange(1, 7);
                                    String id = "steps_motivational_done_" + rnd;
                                    MainActivity.motivationalTextId = AppUtils.getStringResourceId(context, id);
                                }
                                textAdd = context.getString(MainActivity.motivationalTextId);
                            }

                            textViewHomeSteps.setText(textAdd);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            textViewHomeSteps.setText("");
                        }
                    }
                });
            }

        }

        @Override
        public void bindItem() {

            Context context = getContext();

            if (context == null) {
                return;
            }

            UserPreferences userPreferences = UserPreferences.getInstance(context);

            // The last-week block is shown or hidden at each bind. It can be shown again later
            // only when the average loads above 0.
            if(userPreferences.isShowHomeLastWeekAvg()) {
                if(this.itemView.findViewById(R.id.containerStepsLastWeek) != null) {
                    this.itemView.findViewById(R.id.containerStepsLastWeek).setVisibility(View.VISIBLE);
                }
            } else {
                if(this.itemView.findViewById(R.id.containerStepsLastWeek) != null) {
                    this.itemView.findViewById(R.id.containerStepsLastWeek).setVisibility(View.GONE);
                }
            }

            CircularSeekBar circularSeekBarSteps = (CircularSeekBar) this.itemView.findViewById(R.id.circularSeekBarSteps);
            if (circularSeekBarSteps != null) {
                circularSeekBarSteps.setDisableTouch(true);
            }

            CircularSeekBar circularSeekBarActive = (CircularSeekBar) this.itemView.findViewById(R.id.circularSeekBarActive);
            if (circularSeekBarActive != null) {
                circularSeekBarActive.setDisableTouch(true);
            }

            CircularSeekBar circularSeekBarIntensive = (CircularSeekBar) this.itemView.findViewById(R.id.circularSeekBarIntensive);
            if (circularSeekBarIntensive != null) {
                circularSeekBarIntensive.setDisableTouch(true);
            }

            // The motivational line stays hidden until updateMotivationalText decides to show it.
            TextView textViewHomeSteps = (TextView) this.itemView.findViewById(R.id.textViewStepsMotivational);
            if (textViewHomeSteps != null) {
                textViewHomeSteps.setVisibility(View.GONE);
            }

            // All three figures open the same explanation dialog.
            DialogHelper.getInstance().setClickListenerSafe(this.itemView.findViewById(R.id.textViewHomeStepsActive), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScoreInfo();
                }
            });

            DialogHelper.getInstance().setClickListenerSafe(this.itemView.findViewById(R.id.textViewHomeStepsIntensive), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScoreInfo();
                }
            });

            DialogHelper.getInstance().setClickListenerSafe(this.itemView.findViewById(R.id.textViewStepsActivityScore), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showScoreInfo();
                }
            });

            Button buttonStepsReset = (Button) this.itemView.findViewById(R.id.buttonStepsReset);

            buttonStepsReset.setVisibility(userPreferences.isEnableHomeStepsReset() ? View.VISIBLE : View.GONE);

            // The reset asks for confirmation. Two of the buttons send the same action broadcast,
            // differing only in the onlyBand flag (true or false), and cancel does nothing.
            buttonStepsReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setMessage(getContext().getString(R.string.steps_reset_confirmation))
                            .setTitle(getContext().getString(R.string.are_you_sure))
                            .setPositiveButton(getContext().getString(R.string.only_band), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = AppUtils.buildActionIntent("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e");
                                    intent.putExtra("onlyBand", true);
                                    AppUtils.sendAppBroadcast(getContext(), intent);
                                }
                            })
                            .setNeutralButton(getContext().getString(R.string.all), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = AppUtils.buildActionIntent("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e");
                                    intent.putExtra("onlyBand", false);
                                    AppUtils.sendAppBroadcast(getContext(), intent);
                                }
                            })
                            .setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();

                }
            });

            // Tapping the card reports a count change of 1 to the listener passed to the
            // constructor.
            animateClick(this.itemView, new Runnable() {
                @Override
                public void run() {
                    listener.onCountChanged(1);
                }
            });

            // The chart is set up before the delayed loading starts, so the renderers exist by the
            // time drawChart runs.
            setupChart(itemView);

            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            final int lastSteps = ProviderStore.getInstance().loadSteps(context, true, true);

                            final int lastWeekAvg;

                            // With the preference on, the provider is asked for the 7 days up to
                            // now and StepsManager averages them. Otherwise the average is 0, and
                            // the block is not updated.
                            if(userPreferences.isShowHomeLastWeekAvg()) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("startDay", new Date().getTime());
                                bundle.putInt("days", 7);
                                lastWeekAvg = StepsManager.getInstance().averageSteps(ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                        "c571859b-e078-479b-996b-d199e4ce6841", null, bundle), StepsData.class)).getSteps();
                            } else {
                                lastWeekAvg = 0;
                            }

                            // View updates are posted through handler. updateStepsViews then
                            // starts the second worker thread for the chart and scores.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateStepsViews(itemView, lastSteps);
                                    if(lastWeekAvg > 0) {
                                        updateLastWeekViews(itemView, lastWeekAvg);
                                    }
                                }
                            });

                        }
                    }).start();

                }
            }, 200);

        }
    }
