/*
 * Sorts heart readings into six zone series plus max and min series for a line chart, plotting
 * seconds since startTime against intensity. Each point is linked to the previous one added, so
 * the order of addData calls is the order along the chart. When the zone changes, addPoint closes
 * the old series and opens the new one with drops to -10, so each zone fills as a separate block.
 * Running minimum and maximum cover each reading's intensity and its own max and min values.
 * createDataSets then styles the series and orders them so a background-colored min series is
 * drawn last.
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

import androidx.core.content.ContextCompat;
import app.model2.IntMetrics;

public class HeartZoneData implements HeartZoneDataSource {
    public final long startTime;

    /**
     * One series per zone 1 to 5; zone6Entries takes any other zone value.
     */
    public List<Entry> zone1Entries;
    public List<Entry> zone2Entries;
    public List<Entry> zone3Entries;
    public List<Entry> zone4Entries;
    public List<Entry> zone5Entries;
    public List<Entry> zone6Entries;
    /**
     * Each reading's own max and min values, one entry per reading, drawn as a shaded band.
     */
    public List<Entry> maxEntries;
    public List<Entry> minEntries;

    /**
     * Starts at Integer.MAX_VALUE so the first reading always replaces it; getMinValue maps an
     * untouched value to 0.
     */
    public int minIntensity = Integer.MAX_VALUE;
    public int maxIntensity;

    /**
     * Float.MIN_VALUE is the smallest positive float, which no int intensity can equal, so it
     * marks that no point has been added yet.
     */
    public float lastIntensity = Float.MIN_VALUE;
    public int lastZone = -1;
    public Entry lastEntry;
    /**
     * Series the previous point went into; on a zone change, closing entries are appended to it
     * before the switch.
     */
    public List<Entry> currentEntries;

    public HeartZoneData(long startTime) {
        this.startTime = startTime;

        this.zone1Entries = new ArrayList<>();
        this.zone2Entries = new ArrayList<>();
        this.zone3Entries = new ArrayList<>();
        this.zone4Entries = new ArrayList<>();
        this.zone5Entries = new ArrayList<>();
        this.zone6Entries = new ArrayList<>();
        this.maxEntries = new ArrayList<>();
        this.minEntries = new ArrayList<>();
        // Until the first point arrives, the current series is the zone 6 one.
        this.currentEntries = zone6Entries;
    }

    /**
     * Adds each point in list order through the single-point overload.
     */
    @Override
    public void addData(List<HeartMonitorData> points, IntMetrics metrics) {
        for (HeartMonitorData point : points) {
            addData(point, metrics);
        }
    }

    @Override
    public List<ILineDataSet> createDataSets(Context context, boolean showMinValues) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int colorHeart = ContextCompat.getColor(context, R.color.heart);
        int colorZone1 = userPreferences.getHeartZone1Color(context);
        int colorZone2 = userPreferences.getHeartZone2Color(context);
        int colorZone3 = userPreferences.getHeartZone3Color(context);
        int colorZone4 = userPreferences.getHeartZone4Color(context);
        int colorZone5 = userPreferences.getHeartZone5Color(context);
        int colorZone6 = userPreferences.getHeartZone6Color(context);
        int colorBack = ContextCompat.getColor(context, R.color.background);

        // Zone series share this styling: horizontal bezier lines, no circles, and a fill at alpha
        // 180 in the zone color.
        LineDataSet set1 = new LineDataSet(zone1Entries, "Zone1");
        LineDataSet.Mode mode = LineDataSet.Mode.HORIZONTAL_BEZIER;
        set1.setMode(mode);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.6f);
        set1.setCircleRadius(1.7f);
        set1.setCircleColor(colorHeart);
        set1.setColor(colorZone1);
        set1.setFillColor(colorZone1);
        set1.setFillAlpha(180);
        set1.setDrawFilled(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set2 = new LineDataSet(zone2Entries, "Zone2");
        set2.setMode(mode);
        set2.setCubicIntensity(0.1f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1.6f);
        set2.setCircleRadius(1.7f);
        set2.setCircleColor(colorHeart);
        set2.setColor(colorZone2);
        set2.setFillColor(colorZone2);
        set2.setFillAlpha(180);
        set2.setDrawFilled(true);
        set2.setDrawHorizontalHighlightIndicator(true);
        set2.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set3 = new LineDataSet(zone3Entries, "Zone3");
        set3.setMode(mode);
        set3.setCubicIntensity(0.1f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1.6f);
        set3.setCircleRadius(1.7f);
        set3.setCircleColor(colorHeart);
        set3.setColor(colorZone3);
        set3.setFillColor(colorZone3);
        set3.setFillAlpha(180);
        set3.setDrawFilled(true);
        set3.setDrawHorizontalHighlightIndicator(true);
        set3.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set4 = new LineDataSet(zone4Entries, "Zone4");
        set4.setMode(mode);
        set4.setCubicIntensity(0.1f);
        set4.setDrawCircles(false);
        set4.setLineWidth(1.6f);
        set4.setCircleRadius(1.7f);
        set4.setCircleColor(colorHeart);
        set4.setColor(colorZone4);
        set4.setFillColor(colorZone4);
        set4.setFillAlpha(180);
        set4.setDrawFilled(true);
        set4.setDrawHorizontalHighlightIndicator(true);
        set4.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set5 = new LineDataSet(zone5Entries, "Zone5");
        set5.setMode(mode);
        set5.setCubicIntensity(0.1f);
        set5.setDrawCircles(false);
        set5.setLineWidth(1.6f);
        set5.setCircleRadius(1.7f);
        set5.setCircleColor(colorHeart);
        set5.setColor(colorZone5);
        set5.setFillColor(colorZone5);
        set5.setFillAlpha(180);
        set5.setDrawFilled(true);
        set5.setDrawHorizontalHighlightIndicator(true);
        set5.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set6 = new LineDataSet(zone6Entries, "Zone6");
        set6.setMode(mode);
        set6.setCubicIntensity(0.1f);
        set6.setDrawCircles(false);
        set6.setLineWidth(1.6f);
        set6.setCircleRadius(1.7f);
        set6.setCircleColor(colorHeart);
        set6.setColor(colorZone6);
        set6.setFillColor(colorZone6);
        // Zone 6 keeps its line but has fill alpha 0, so it shows no filled area.
        set6.setFillAlpha(0);
        set6.setDrawFilled(true);
        set6.setDrawHorizontalHighlightIndicator(true);
        set6.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        // The max and min series use a hairline width so mainly their fills show, and a higher
        // cubic intensity rounds their curves more than the zone lines.
        LineDataSet setMax = new LineDataSet(maxEntries, "ZoneMax");
        setMax.setMode(mode);
        setMax.setCubicIntensity(0.95f);
        setMax.setDrawCircles(false);
        setMax.setLineWidth(0.01f);
        setMax.setFillColor(colorZone6);
        setMax.setColor(colorZone6);
        setMax.setFillAlpha(70);
        setMax.setDrawFilled(true);
        setMax.setDrawHorizontalHighlightIndicator(true);
        setMax.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet setMin = new LineDataSet(minEntries, "ZoneMin");
        setMin.setMode(mode);
        setMin.setCubicIntensity(0.95f);
        setMin.setDrawCircles(false);
        setMin.setLineWidth(0.01f);
        setMin.setColor(colorBack);
        setMin.setFillColor(colorBack);
        setMin.setDrawFilled(true);
        // Opaque background fill. Drawn last, it paints over every fill under the min curve, so
        // the max fill stays visible only between the min and max curves.
        setMin.setFillAlpha(255);
        setMin.setDrawHorizontalHighlightIndicator(true);
        setMin.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        // The chart draws data sets in list order, so the max band goes underneath, zones 6 to 1
        // go above it, and the min mask goes on top.
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(setMax);
        sets.add(set6);
        sets.add(set5);
        sets.add(set4);
        sets.add(set3);
        sets.add(set2);
        sets.add(set1);
        sets.add(setMin);

        return sets;
    }

    /**
     * Whole seconds since startTime, truncated toward zero. A timestamp 90500 ms after the start
     * gives 90, and earlier timestamps give negative values.
     */
    @Override
    public int getSecondsFromStart(long timestamp) {
        return (int) ((timestamp - startTime) / 1000L);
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
     * Appends one reading to the given zone series, bridging from the previous series when the
     * zone differs, and updates the running extremes and the max and min series.
     */
    public final void addPoint(HeartMonitorData data, List<Entry> entries, int zone) {
        int intensity = data.getIntensity();

        maxIntensity = Math.max(maxIntensity, intensity);
        minIntensity = Math.min(minIntensity, intensity);

        int timeSec = getSecondsFromStart(data.getTimestamp());

        // First point: only records the zone and series, since there is nothing to bridge.
        if (lastIntensity == Float.MIN_VALUE) {
            lastIntensity = intensity;
            lastZone = zone;
            currentEntries = entries;
        } else if (zone != lastZone && lastEntry != null) {
            // Zone changed: close the previous series and open the new one at the point nearer the midpoint
            int direction = Math.round((lastEntry.getY() + intensity) / 2);

            // Example: previous 100 and new 121 give a midpoint of 110.5, rounded to 111. That is
            // 11 from 100 but 10 from 121, so the first branch runs. With new 120 the midpoint 110
            // is equally far from both, and the else branch runs.
            if (Math.abs(direction - lastEntry.getY()) > Math.abs(direction - intensity)) {
                // New point is nearer the midpoint: the old series runs on to the new time, drops
                // to -10 there, and the new series rises from -10 at the same x.
                currentEntries.add(new Entry(timeSec, intensity, data));
                currentEntries.add(new Entry(timeSec, -10.0f, data));
                entries.add(new Entry(timeSec, -10.0f, data));
            } else {
                // Otherwise the switch happens at the previous point's time: the old series drops
                // to -10 there, and the new series starts from -10 and climbs to the previous
                // value before the new point is added.
                currentEntries.add(new Entry(lastEntry.getX(), -10.0f, data));
                entries.add(new Entry(lastEntry.getX(), -10.0f, data));
                entries.add(new Entry(lastEntry.getX(), lastEntry.getY(), data));
            }

            lastZone = zone;
            currentEntries = entries;
            lastIntensity = intensity;
        } else {
            // Same zone: nothing to bridge.
            lastZone = zone;
            currentEntries = entries;
            lastIntensity = intensity;
        }

        // Kept as the bridge start for the next call.
        lastEntry = new Entry(timeSec, intensity, data);
        entries.add(lastEntry);

        // The reading's own max and min also widen the running extremes, so getMaxValue and
        // getMinValue cover the band and not just the intensities.
        maxEntries.add(new Entry(timeSec, data.getIntensityMax(), data));
        maxIntensity = Math.max(maxIntensity, data.getIntensityMax());

        minEntries.add(new Entry(timeSec, data.getIntensityMin(), data));
        minIntensity = Math.min(minIntensity, data.getIntensityMin());
    }

    public void addData(HeartMonitorData point, IntMetrics metrics) {
        if (point == null) {
            return;
        }

        // Zero-intensity readings are left out entirely, so they neither appear in a series nor
        // affect the extremes or the zone bridging.
        if (point.getIntensity() == 0) {
            return;
        }

        int zone = point.getZone(metrics);

        if (zone == 1) {
            addPoint(point, zone1Entries, zone);
        } else if (zone == 2) {
            addPoint(point, zone2Entries, zone);
        } else if (zone == 3) {
            addPoint(point, zone3Entries, zone);
        } else if (zone == 4) {
            addPoint(point, zone4Entries, zone);
        } else if (zone == 5) {
            addPoint(point, zone5Entries, zone);
        } else {
            addPoint(point, zone6Entries, zone);
        }
    }
}
