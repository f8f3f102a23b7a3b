/*
 * Turns a series of StressData samples into line-chart data split by stress level, so each level
 * can be filled in its own color. Samples enter through addAll or addSample, are sorted into one
 * of four zone lists by classify from StressLevelClassifier, and addEntry stitches neighbouring
 * zones together where the level changes while tracking minimum and maximum. X values are whole
 * seconds since the start time given to the constructor. createDataSets then wraps the lists in
 * styled LineDataSet objects once the samples are in.
 */
package app.stress;

import android.content.Context;
import android.text.format.DateUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model2.StressData;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LineDataBuilder extends StressLevelClassifier {

    /**
     * Zone lists run in the reverse of the classifier's levels: level 3 fills zone1, level 2
     * zone2, level 1 zone3 and level 0 zone4.
     */
    public List<Entry> zone1Entries;
    public List<Entry> zone2Entries;
    public List<Entry> zone3Entries;
    public List<Entry> zone4Entries;
    public List<Entry> zoneMaxEntries;
    public List<Entry> zoneMinEntries;
    public final long startTime;
    /**
     * Starts at 0, so the reported maximum is never below 0.
     */
    public int maxValue;
    /**
     * Starts at Integer.MAX_VALUE so the first sample always lowers it; getMinValue turns this
     * sentinel into 0.
     */
    public int minValue = Integer.MAX_VALUE;
    /**
     * Last point added to any zone list, used to place the join points when the level changes.
     */
    public Entry lastEntry;
    public List<Entry> currentEntries;
    /**
     * Float.MIN_VALUE is the smallest positive float, which no integer sample can equal, so it
     * marks that no sample has been seen yet.
     */
    public float lastValue = Float.MIN_VALUE;
    public int lastLevel = -1;

    public LineDataBuilder(long startTime) {
        // Prepare the zone data series
        this.startTime = startTime;
        zone1Entries = new ArrayList<>();
        zone2Entries = new ArrayList<>();
        zone3Entries = new ArrayList<>();
        zone4Entries = new ArrayList<>();
        zoneMaxEntries = new ArrayList<>();
        zoneMinEntries = new ArrayList<>();
        // currentEntries is the list that took the previous sample; the first sample resets it, so
        // this initial value is only a placeholder.
        currentEntries = zone4Entries;
    }

    public void addAll(List<StressData> mHRIntradayDataTmp) {
        for (StressData sample : mHRIntradayDataTmp) {
            addSample(sample);
        }
    }


    public void addSample(StressData sample) {
        if (sample == null) {
            return;
        }

        // Zero values are skipped entirely: they add no point and affect neither min, max nor zone
        // switching.
        if (sample.getValue() == 0) {
            return;
        }

        // For example 45 classifies as 1 and goes to zone3Entries, while 85 classifies as 3 and
        // goes to zone1Entries.
        int zoneIndex = classify(sample.getValue());

        if (zoneIndex == 3) {
            addEntry(sample, zone1Entries, zoneIndex);
        } else if (zoneIndex == 2) {
            addEntry(sample, zone2Entries, zoneIndex);
        } else if (zoneIndex == 1) {
            addEntry(sample, zone3Entries, zoneIndex);
        } else {
            addEntry(sample, zone4Entries, zoneIndex);
        }
    }

    public final void addEntry(StressData sample, List<Entry> zoneEntries, int index) {
        int heartRate = sample.getValue();
        maxValue = Math.max(maxValue, heartRate);
        minValue = Math.min(minValue, heartRate);

        // Add point to average curve
        int seconds = secondsSince(sample.getTimestamp());
        // The first sample only sets the tracking state, since there is no earlier zone to join.
        if (lastValue == Float.MIN_VALUE) {
            lastValue = heartRate;
            lastLevel = index;
            currentEntries = zoneEntries;
        } else {
            // On a level change the two zones are joined with points at -10, pulling each fill
            // down at the switch. If the previous value is farther from the rounded average, the
            // old zone is extended to the new sample's time; otherwise the new zone starts back at
            // the previous point. Example: 55 then 70 gives avg 63 and distances 8 and 7, so the
            // old zone gets (t,70),(t,-10) and the new zone (t,-10); 55 then 65 gives avg 60 with
            // equal distances, so both get (x,-10) at the previous x and the new zone also repeats
            // (x,55).
            if (index != lastLevel && lastEntry != null) {
                // Level changed, go to next zone
                // Put average point
                // and add one more point to the new zone and zero to the previous zone
                float y2 = lastEntry.getY();
                float avg = Math.round((y2 + heartRate) / 2.0f);
                float distavgpre = Math.abs(avg - lastEntry.getY());
                float distavgnow = Math.abs(avg - heartRate);
                if (distavgpre > distavgnow) {
                    currentEntries.add(new Entry(seconds, heartRate, sample));
                    currentEntries.add(new Entry(seconds, -10, sample));
                    zoneEntries.add(new Entry(seconds, -10, sample));
                } else {
                    currentEntries.add(new Entry(lastEntry.getX(), -10, sample));
                    zoneEntries.add(new Entry(lastEntry.getX(), -10, sample));
                    zoneEntries.add(new Entry(lastEntry.getX(), lastEntry.getY(), sample));
                }
            }
            lastLevel = index;
            currentEntries = zoneEntries;
            lastValue = heartRate;
        }

        // Every accepted sample lands in exactly one zone list and also in the max and min lists
        // at the same x.
        lastEntry = new Entry(seconds, heartRate, sample);
        zoneEntries.add(lastEntry);

        // Add max value point to max value line
        zoneMaxEntries.add(new Entry(seconds, sample.getValue(), sample));
        maxValue = Math.max(maxValue, sample.getValue());

        // Add value point to min value line to highlight the area below
        zoneMinEntries.add(new Entry(seconds, sample.getValue(), sample));
        minValue = Math.min(minValue, sample.getValue());
    }

    /**
     * Builds one styled set per list using colors from the given context; zone sets use fill alpha
     * 180 and cubic intensity 0.1, while the max set is a 0.01-wide line with a faint alpha-70
     * fill. The returned list runs max first, then zone4 down to zone1.
     */
    public List<ILineDataSet> createDataSets(Context context, boolean writeValues) {
        int backgroundColor = ContextCompat.getColor(context, R.color.heart);
        int areaColor1 = ContextCompat.getColor(context, R.color.weight_result_red);
        int areaColor2 = ContextCompat.getColor(context, R.color.weight_result_yellow);
        int areaColor3 = ContextCompat.getColor(context, R.color.weight_result_green);
        int areaColor4 = ContextCompat.getColor(context, R.color.weight_result_bluelight);
        int areaColor5 = ContextCompat.getColor(context, R.color.background);

        // Prepare the visual data series
        LineDataSet zone1 = new LineDataSet(zone1Entries, "Zone1");
        zone1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        zone1.setCubicIntensity(0.1f);
        zone1.setDrawCircles(false);
        zone1.setLineWidth(1.6f);
        zone1.setCircleRadius(1.7f);
        zone1.setCircleColor(backgroundColor);
        zone1.setColor(areaColor1);
        zone1.setFillColor(areaColor1);
        zone1.setFillAlpha(180);
        zone1.setDrawFilled(true);
        zone1.setDrawHorizontalHighlightIndicator(true);
        zone1.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet zone2 = new LineDataSet(zone2Entries, "Zone2");
        zone2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        zone2.setCubicIntensity(0.1f);
        zone2.setDrawCircles(false);
        zone2.setLineWidth(1.6f);
        zone2.setCircleRadius(1.7f);
        zone2.setCircleColor(backgroundColor);
        zone2.setColor(areaColor2);
        zone2.setFillColor(areaColor2);
        zone2.setFillAlpha(180);
        zone2.setDrawFilled(true);
        zone2.setDrawHorizontalHighlightIndicator(true);
        zone2.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet zone3 = new LineDataSet(zone3Entries, "Zone3");
        zone3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        zone3.setCubicIntensity(0.1f);
        zone3.setDrawCircles(false);
        zone3.setLineWidth(1.6f);
        zone3.setCircleRadius(1.7f);
        zone3.setCircleColor(backgroundColor);
        zone3.setColor(areaColor3);
        zone3.setFillColor(areaColor3);
        zone3.setFillAlpha(180);
        zone3.setDrawFilled(true);
        zone3.setDrawHorizontalHighlightIndicator(true);
        zone3.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet zone4 = new LineDataSet(zone4Entries, "Zone4");
        zone4.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        zone4.setCubicIntensity(0.1f);
        zone4.setDrawCircles(false);
        zone4.setLineWidth(1.6f);
        zone4.setCircleRadius(1.7f);
        zone4.setCircleColor(backgroundColor);
        zone4.setColor(areaColor4);
        zone4.setFillColor(areaColor4);
        zone4.setFillAlpha(180);
        zone4.setDrawFilled(true);
        zone4.setDrawHorizontalHighlightIndicator(true);
        zone4.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet zoneMax = new LineDataSet(zoneMaxEntries, "ZoneMax");
        zoneMax.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        zoneMax.setCubicIntensity(0.95f);
        zoneMax.setDrawCircles(false);
        zoneMax.setLineWidth(0.01f);
        zoneMax.setFillColor(areaColor4);
        zoneMax.setColor(areaColor4);
        zoneMax.setFillAlpha(70);
        zoneMax.setDrawFilled(true);
        zoneMax.setDrawHorizontalHighlightIndicator(true);
        zoneMax.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet zoneMin = new LineDataSet(zoneMinEntries, "ZoneMin");
        zoneMin.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        zoneMin.setCubicIntensity(0.95f);
        zoneMin.setDrawCircles(false);
        zoneMin.setLineWidth(0.01f);
        zoneMin.setColor(areaColor5);
        zoneMin.setFillColor(areaColor5);
        zoneMin.setDrawFilled(true);
        zoneMin.setFillAlpha(255);
        zoneMin.setDrawHorizontalHighlightIndicator(true);
        zoneMin.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));


        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(zoneMax);
        lineDataSets.add(zone4);
        lineDataSets.add(zone3);
        lineDataSets.add(zone2);
        lineDataSets.add(zone1);

        return lineDataSets;
    }

    public int secondsSince(long timestamp) {
        // Integer division truncates, e.g. 90 500 ms after the start gives 90; timestamps before
        // the start give zero or negative x.
        return (int) ((timestamp - startTime) / DateUtils.SECOND_IN_MILLIS);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        // Returns 0 instead of the Integer.MAX_VALUE sentinel while no nonzero sample has been
        // added.
        if(minValue == Integer.MAX_VALUE){
            return 0;
        }
        return minValue;
    }
}
