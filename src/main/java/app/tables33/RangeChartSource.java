/*
 * Turns heart samples into line chart data sets: a filled maximum band, a minimum band, and one
 * line per run of consecutive samples in the same zone. addData feeds each sample to routeByZone,
 * which opens a new run whenever the zone changes and passes the sample to addPoint. addPoint
 * appends the sample's intensity, maximum and minimum at the same x and widens the value bounds.
 * createDataSets reads the lists built so far, so it belongs after addData. X values are whole
 * seconds after startTime.
 */
package app.tables33;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import app.model2.IntMetrics;

import app.text2.HeartHelper;
import androidx.core.content.ContextCompat;

public class RangeChartSource implements HeartZoneDataSource {

    public final long startTime;

    /**
     * Integer.MAX_VALUE marks that no sample has been seen; getMinValue reports 0 in that case.
     */
    public int minIntensity = Integer.MAX_VALUE;
    public int maxIntensity;

    // range lists
    public List<List<Entry>> zoneBands;
    public List<Entry> maxEntries;
    public List<Entry> minEntries;

    // build tracking
    public List<Entry> currentZoneList;
    /**
     * Zone of the run being filled; -1 together with a null currentZoneList makes the first kept
     * sample open a run.
     */
    public int currentZone = -1;
    public Entry lastEntry;

    public RangeChartSource(long startTime) {
        this.startTime = startTime;
        this.zoneBands = new ArrayList<>();

        this.maxEntries = new ArrayList<>();
        this.minEntries = new ArrayList<>();
    }

    @Override
    public void addData(List<HeartMonitorData> data, IntMetrics metrics) {
        for (HeartMonitorData heartData : data) {
            routeByZone(heartData, metrics);
        }
    }

    @Override
    public List<ILineDataSet> createDataSets(Context context, boolean showZoneFillGradient) {
        UserPreferences up = UserPreferences.getInstance(context);

        int pointColor = ContextCompat.getColor(context, R.color.heart);

        up.getHeartZone1Color(context);
        up.getHeartZone2Color(context);
        up.getHeartZone3Color(context);
        up.getHeartZone4Color(context);
        up.getHeartZone5Color(context);
        int zone6Color = up.getHeartZone6Color(context);
        int transparentColor = ContextCompat.getColor(context, R.color.background);

        List<ILineDataSet> dataSets = new ArrayList<>();

        // max area
        LineDataSet setMax = new LineDataSet(maxEntries, "ZoneMax");
        setMax.setCubicIntensity(0.95f);
        setMax.setDrawCircles(false);
        setMax.setLineWidth(0.01f);
        setMax.setFillColor(zone6Color);
        setMax.setColor(zone6Color);
        setMax.setFillAlpha(70);
        setMax.setDrawFilled(true);
        setMax.setDrawHorizontalHighlightIndicator(true);
        setMax.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        dataSets.add(setMax);

        // min area
        LineDataSet setMin = new LineDataSet(minEntries, "ZoneMin");
        setMin.setCubicIntensity(0.95f);
        setMin.setDrawCircles(false);
        setMin.setLineWidth(0.01f);
        setMin.setColor(transparentColor);
        setMin.setFillColor(transparentColor);
        setMin.setDrawFilled(true);
        // Opaque background fill added after the max set, so it is drawn over the max fill below
        // the minimum curve and leaves only the band between them tinted.
        setMin.setFillAlpha(255);
        setMin.setDrawHorizontalHighlightIndicator(true);
        setMin.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        dataSets.add(setMin);

        // zone average
        for (List<Entry> zoneValues : zoneBands) {
            // Colors each run by the zone value of its last entry, since the first entry can be
            // the point carried over from the previous run; every run holds at least one entry
            // because routeByZone adds a point right after creating it.
            int nthZone = HeartHelper.getInstance()
                    .getZoneValueForData(
                            (HeartMonitorData) zoneValues
                                    .get(zoneValues.size() - 1).getData(),
                            context);
            // Every run's set gets the label Zone0.
            LineDataSet lineDataSet = new LineDataSet(zoneValues, "Zone" + 0);
            lineDataSet.setCubicIntensity(0.1f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setLineWidth(2.2f);
            lineDataSet.setCircleRadius(2.4f);
            lineDataSet.setCircleColor(pointColor);
            lineDataSet.setColor(nthZone);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setDrawHorizontalHighlightIndicator(true);
            lineDataSet.setHighLightColor(ContextCompat
                    .getColor(context, R.color.primaryTextHighContrastColor));
            dataSets.add(lineDataSet);
        }

        return dataSets;
    }

    @Override
    public int getSecondsFromStart(long time) {
        // Integer division truncates toward zero: with startTime 1000 and time 4500 the result is
        // 3; earlier times give a negative x.
        return (int) ((time - startTime) / 1000);
    }

    @Override
    public int getMinValue() {
        return minIntensity == Integer.MAX_VALUE ? 0 : minIntensity;
    }

    @Override
    public int getMaxValue() {
        return maxIntensity;
    }

    /**
     * Each sample produces three entries at the same x, and the bounds cover its intensity,
     * maximum and minimum.
     */
    public final void addPoint(HeartMonitorData trackData, List<Entry> targetList, int zone) {
        int intensity = trackData.getIntensity();
        maxIntensity = Math.max(maxIntensity, intensity);
        minIntensity = Math.min(minIntensity, intensity);
        int time = getSecondsFromStart(trackData.getTimestamp());

        targetList.add(lastEntry = new Entry(time, intensity, trackData));
        maxEntries.add(new Entry(time, trackData.getIntensityMax(), trackData));
        maxIntensity = Math.max(maxIntensity, trackData.getIntensityMax());
        minEntries.add(new Entry(time, trackData.getIntensityMin(), trackData));
        minIntensity = Math.min(minIntensity, trackData.getIntensityMin());
    }

    public void routeByZone(HeartMonitorData trackData, IntMetrics imetrics) {
        if (trackData == null) {
            return;
        }
        // Zero-intensity samples add no entries and leave the bounds and current run unchanged.
        if (trackData.getIntensity() == 0) {
            return;
        }

        int zone = trackData.getZone(imetrics);
        List<Entry> activeList = currentZoneList;

        if (zone != currentZone || activeList == null) {
            activeList = new ArrayList<>();
            // The previous run's final entry starts the new run so the lines join; for zone 2
            // points at x=10 and 20 followed by a zone 3 point at x=30, the new run holds the x=20
            // entry, then the x=30 entry.
            if (currentZoneList != null && lastEntry != null) {
                activeList.add(lastEntry);
            }

            currentZone = zone;
            currentZoneList = activeList;
            zoneBands.add(activeList);
        }

        addPoint(trackData, activeList, zone);
    }
}
