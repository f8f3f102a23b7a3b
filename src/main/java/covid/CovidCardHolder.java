/*
 * Binds a home-screen card that sets a heart-rate status from recent data and shows it as an icon,
 * a text and a bar chart. bindItem sets up the click handlers and styles the chart. After a 200 ms
 * delay it starts a worker thread that calls loadCovidStatus. That method asks the content
 * provider for five days of data. Its callback sets the covidStatus field, then posts to the main
 * looper to update the icon and text and to fill the chart through populateChart. showInfoDialog
 * reads the same field, so it reports the last computed status, or 0 before any load completes.
 */
package covid;

import app.tables36.ValueCallback2;
import app.tables39.ClipAvoidingXAxisRenderer;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.util.AppUtils;
import app.text.StringTable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class CovidCardHolder extends HomeAdapter.HomeViewHolder {
    /**
     * Written by the provider callback and read by the dialog and the view update: 0 means missing
     * data, 1 ok and -1 warning. Any other value leaves the dialog text empty and the icon and
     * text unchanged.
     */
    public int covidStatus = 0;

    public CovidCardHolder(View itemView, WeakReference<Context> contextWeakReference, ActionListener listener) {
        super(itemView, contextWeakReference, listener);
    }

    @Override
    public void bindItem() {
        Context context = getContext();
        // Nothing is bound when either the context or the preferences instance is missing.
        if (UserPreferences.getInstance(context) == null || context == null) return;

        // Tapping anywhere on the card runs the click animation and then opens the status dialog.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                showInfoDialog(getContext(), listener);
            }
        });

        // The disable button asks for confirmation first, and only the positive answer changes
        // anything.
        itemView.findViewById(R.id.buttonCovidDisable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle).setTitle(getContext().getString(R.string.confirm)).setMessage(getContext().getString(R.string.are_you_sure)).setPositiveButton(getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        // The flag is saved before the listener is told, so the stored preference
                        // is already updated when the listener runs.
                        userPreferences.setDisableHomeCovid(true);
                        userPreferences.savePreferences(getContext());
                        listener.onCountChanged(22);
                    }
                }).setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

        BarChart chartView = itemView.findViewById(R.id.chartHomeCovid);
        // Styling is applied at bind time, before any data arrives, so populateChart only has to
        // supply the data and the axis formatting.
        if(chartView!=null) {
            styleChart(getContext(), chartView);
        }

        // Loading runs on a fresh thread started from a delayed post, so binding returns at once.
        // Each bind starts another such thread.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread thread = new Thread( new Runnable() {
                    @Override
                    public void run() {
                        loadCovidStatus(itemView);
                    }
                });
                thread.start();
            }
        }, 200);

    }

    public void showInfoDialog(Context context, ActionListener listener) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        String content = "";
        if(covidStatus == 0){
            content = context.getString(R.string.covid_status_missing_data);
        } else if(covidStatus == 1){
            content = context.getString(R.string.covid_status_ok);
        } else if(covidStatus == -1){
            content = context.getString(R.string.covid_status_check_warning);
        }

        // The message joins the status text and a disclaimer. OK only closes the dialog, and the
        // neutral button opens the help page in the in-app browser activity.
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).setTitle(context.getString(R.string.covid19)).setMessage(content + "\n\n" + context.getString(R.string.covid_disclaimer)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(context.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getContext().getString(R.string.help));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                // The page address is the base returned by StringTable followed by a help path.
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/" + new String(Base64.decode(new String("Y292aWQxOS5waHA="), Base64.DEFAULT)));
                getContext().startActivity(intent);
            }
        }).show();

    }

    /**
     * Turns off touch, drag, zoom, the legend, the description and both Y axes, so only the bars,
     * their values and the weekday labels at the bottom are drawn. Both Y minimums are pinned at 0
     * so that bars start from the baseline.
     */
    public final void styleChart(Context context, BarChart chart){
        if(chart==null|| context==null) return;
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("");
        chart.setTouchEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColorLight));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Replaces the default X label renderer with one built from the chart's view port and
        // left-axis transformer.
        chart.setXAxisRenderer(new ClipAvoidingXAxisRenderer(chart.getViewPortHandler(),
                chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));

        xAxis.setTextSize(12);

        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        final YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        chart.setExtraOffsets(4, 4, 4, 4);
    }

    /**
     * Runs on the worker thread started by bindItem. It only issues an asynchronous provider call
     * with retry, and all results arrive through the callback below.
     */
    public final void loadCovidStatus(View rootView) {
        if(rootView==null) return;
        Bundle params = new Bundle();
        // Asks for 5 days of data; populateChart later draws one bar per returned item.
        params.putInt( "days", 5);
        ContentProviderDB.callAsyncWithRetry(getContext(), ContentProviderDB.contentUri, "75894478-5154-49be-b286-93874c1261f4", null, params, new ValueCallback2<Bundle>() {
            @Override
            public void accept(Bundle value) {
                if(value==null) return;
                // The class loader must be set before the parcelable list is read, or the
                // HeartMonitorData items cannot be unmarshalled.
                value.setClassLoader(HeartMonitorData.class.getClassLoader());

                final int partialDataCounter = value.getInt( "partialDataCounter");
                final int partialDataIntraDay = value.getInt( "partialDataIntraDay");
                final int hrAvgCounter = value.getInt("hrAvgCounter");
                final double hrAvg = value.getDouble( "hrAvg");
                List<HeartMonitorData> resultCovid = value.getParcelableArrayList( "resultCovid");
                // A missing list leaves both covidStatus and the views as they were.
                if (resultCovid == null) return;

                // The status is reset before the checks, so a callback that gets this far never
                // keeps an old value.
                covidStatus = 0;
                // Warn when the latest value is at least 10 above the average
                if(partialDataCounter<2 && partialDataIntraDay<2 && hrAvgCounter!=0 && resultCovid.get(resultCovid.size()-1).getIntensity()!=0) {
                    // hrAvg is treated as a sum and divided by hrAvgCounter. For example, hrAvg
                    // 360 with hrAvgCounter 6 gives an average of 60, so a latest intensity of 70
                    // yields -1 and 69 yields 1.
                    if (resultCovid.get(resultCovid.size() - 1).getIntensity() >= (hrAvg / ((double) hrAvgCounter)) + 10.0d) {
                        covidStatus = -1;
                    } else {
                        covidStatus = 1;
                    }
                } else {
                    covidStatus = 0;
                }

                // Views may only be touched on the main thread, so the status and the chart are
                // updated in a runnable posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have lost its context by the time this runs; if so, no
                        // view is updated.
                        Context context = getContext();
                        if(context==null) return;
                        ImageView imageViewCovidStatus = itemView.findViewById(R.id.imageViewCovidStatus);
                        TextView textViewCovidStatus = itemView.findViewById(R.id.textViewCovidStatus);
                        if(covidStatus==0){
                            imageViewCovidStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.smile_zipped));
                            textViewCovidStatus.setText(context.getString(R.string.covid_status_missing_data));
                        } else if(covidStatus==1){
                            imageViewCovidStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.smile_positive));
                            textViewCovidStatus.setText(context.getString(R.string.covid_status_ok));
                        } else if(covidStatus==-1){
                            imageViewCovidStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.smile_negative));
                            textViewCovidStatus.setText(context.getString(R.string.covid_status_check));
                        }
                        // The chart is refilled on every completed load, including when the status
                        // is 0.
                        populateChart(resultCovid);
                    }
                });

            }
        });

    }

    /**
     * Touches views, so it must run on the main thread; loadCovidStatus posts it there.
     */
    public final void populateChart(final List<HeartMonitorData> hData) {
        if(itemView==null) return;
        final BarChart chart = itemView.findViewById(R.id.chartHomeCovid);
        if(chart==null) return;
        final Context context = getContext();
        if(context==null) return;
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        final ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> vals = new ArrayList<>();
        // Bars are placed at x = 0, 1, 2 and so on, in list order. labels holds the weekday for
        // each index, which lets the axis formatter map an x value back to its label.
        int pos = 0;
        for (HeartMonitorData item : hData) {
            // Each bar holds the intensity as a one-element value array, and the source item is
            // attached to it as entry data.
            BarEntry entry = new BarEntry(pos, new float[]{item.getIntensity()});
            entry.setData(item);
            vals.add(entry);
            labels.add(AppUtils.formatWeekdayShort(context, item.getTimestamp(), true));
            pos++;
        }

        BarDataSet set = new BarDataSet(vals, context.getString(R.string.main_tab_heart_monitor));
        set.setColor(ContextCompat.getColor(context, R.color.heart));
        set.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(12f);
        data.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        data.setDrawValues(true);

        // Bar values are shown as whole numbers; for example, 71.6 is drawn as 72.
        data.setValueFormatter( new IValueFormatter(){
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf(Math.round(value));
            }
        });

        XAxis xAxis = chart.getXAxis();
        // A granularity of 1 keeps the axis to one label per bar index.
        xAxis.setGranularity(1);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setValueFormatter( new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounds the axis position to a list index. A position outside the list, such as
                // -1, or 5 when there are five labels, gets an empty label.
                int ceil = Math.round(value);
                if (ceil < 0 || ceil > labels.size() - 1) {
                    return "";
                }
                return labels.get(ceil);
            }
        });
        chart.setData(data);

        // Requests a redraw through postInvalidate, which is allowed from any thread.
        chart.postInvalidate();
    }

}
