/*
 * Sorts heart samples into six zone lists and builds one filled line data set per zone. addData
 * routes each sample to a list by its zone, and addPoint appends it. When the zone differs from
 * the previous sample's, addPoint first adds drop points at y -10, so the previous zone's area
 * closes and the new one opens at a shared x. The transition state in currentEntries, lastZone,
 * lastIntensity and lastEntry is carried from call to call. createDataSets returns the zone sets
 * from 6 down to 1.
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
import androidx.core.content.ContextCompat;

public class ZoneChartSource implements HeartZoneDataSource {

    public final long startTime;

    /**
     * Integer.MAX_VALUE means no sample yet; getMinValue then reports 0.
     */
    public int minIntensity = Integer.MAX_VALUE;
    public int maxIntensity;

    // zone lists
    public List<Entry> zone1Entries;
    public List<Entry> zone2Entries;
    public List<Entry> zone3Entries;
    public List<Entry> zone4Entries;
    public List<Entry> zone5Entries;
    public List<Entry> zone6Entries;

    // transition tracking
    public List<Entry> currentEntries;
    /**
     * Float.MIN_VALUE is the smallest positive float, which no int intensity equals, so it marks
     * only the state before the first point.
     */
    public float lastIntensity = Float.MIN_VALUE;
    public int lastZone = -1;
    /**
     * The last real entry appended, used as the left side of the next zone transition.
     */
    public Entry lastEntry;

    public ZoneChartSource(long startTime) {
        this.startTime = startTime;
        this.zone1Entries = new ArrayList<>();
        this.zone2Entries = new ArrayList<>();
        this.zone3Entries = new ArrayList<>();
        this.zone4Entries = new ArrayList<>();
        this.zone5Entries = new ArrayList<>();
        this.zone6Entries = new ArrayList<>();
        // Placeholder target; the first addPoint replaces it with that sample's list before any
        // transition uses it.
        this.currentEntries = zone6Entries;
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
        List<ILineDataSet> dataSets = new ArrayList<>();

        int pointColor = ContextCompat.getColor(context, R.color.heart);

        int zone1Color = up.getHeartZone1Color(context);
        int zone2Color = up.getHeartZone2Color(context);
        int zone3Color = up.getHeartZone3Color(context);
        int zone4Color = up.getHeartZone4Color(context);
        int zone5Color = up.getHeartZone5Color(context);
        int zone6Color = up.getHeartZone6Color(context);

        LineDataSet set1 = new LineDataSet(zone1Entries, "Zone1");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1f);
        set1.setCircleRadius(1.1f);
        set1.setCircleColor(pointColor);
        set1.setColor(zone1Color);
        set1.setFillColor(zone1Color);
        set1.setFillAlpha(180);
        set1.setDrawFilled(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set2 = new LineDataSet(zone2Entries, "Zone2");
        set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set2.setCubicIntensity(0.1f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1f);
        set2.setCircleRadius(1.1f);
        set2.setCircleColor(pointColor);
        set2.setColor(zone2Color);
        set2.setFillColor(zone2Color);
        set2.setFillAlpha(180);
        set2.setDrawFilled(true);
        set2.setDrawHorizontalHighlightIndicator(true);
        set2.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set3 = new LineDataSet(zone3Entries, "Zone3");
        set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set3.setCubicIntensity(0.1f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1f);
        set3.setCircleRadius(1.1f);
        set3.setCircleColor(pointColor);
        set3.setColor(zone3Color);
        set3.setFillColor(zone3Color);
        set3.setFillAlpha(180);
        set3.setDrawFilled(true);
        set3.setDrawHorizontalHighlightIndicator(true);
        set3.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set4 = new LineDataSet(zone4Entries, "Zone4");
        set4.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set4.setCubicIntensity(0.1f);
        set4.setDrawCircles(false);
        set4.setLineWidth(1f);
        set4.setCircleRadius(1.1f);
        set4.setCircleColor(pointColor);
        set4.setColor(zone4Color);
        set4.setFillColor(zone4Color);
        set4.setFillAlpha(180);
        set4.setDrawFilled(true);
        set4.setDrawHorizontalHighlightIndicator(true);
        set4.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set5 = new LineDataSet(zone5Entries, "Zone5");
        set5.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set5.setCubicIntensity(0.1f);
        set5.setDrawCircles(false);
        set5.setLineWidth(1f);
        set5.setCircleRadius(1.1f);
        set5.setCircleColor(pointColor);
        set5.setColor(zone5Color);
        set5.setFillColor(zone5Color);
        set5.setFillAlpha(180);
        set5.setDrawFilled(true);
        set5.setDrawHorizontalHighlightIndicator(true);
        set5.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet set6 = new LineDataSet(zone6Entries, "Zone6");
        set6.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set6.setCubicIntensity(0.1f);
        set6.setDrawCircles(false);
        set6.setLineWidth(1f);
        set6.setCircleRadius(1.1f);
        set6.setCircleColor(pointColor);
        set6.setColor(zone6Color);
        // With the flag set, zone 6 uses a fading drawable fill instead of the flat color at alpha
        // 180 that every other zone uses.
        if (showZoneFillGradient) {
            set6.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.graph_heart_zone6_fill_fade));
        } else {
            set6.setFillColor(zone6Color);
            set6.setFillAlpha(180);
        }
        set6.setDrawFilled(true);
        set6.setDrawHorizontalHighlightIndicator(true);
        set6.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        // Zone 6 is added first and zone 1 last, so the zone 1 set is drawn last, over the others.
        dataSets.add(set6);
        dataSets.add(set5);
        dataSets.add(set4);
        dataSets.add(set3);
        dataSets.add(set2);
        dataSets.add(set1);

        return dataSets;
    }

    @Override
    public int getSecondsFromStart(long time) {
        // Truncates to whole seconds: startTime 1000 and time 2999 give 1.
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
     * Updates the bounds with the intensity only, then handles any zone transition, then appends
     * the real entry.
     */
    public final void addPoint(HeartMonitorData trackData, List<Entry> targetList, int zone) {
        int intensity = trackData.getIntensity();
        maxIntensity = Math.max(maxIntensity, intensity);
        minIntensity = Math.min(minIntensity, intensity);
        int time = getSecondsFromStart(trackData.getTimestamp());

        // First point: only record the state; there is no previous area to close.
        if (lastIntensity == Float.MIN_VALUE) {
            lastIntensity = intensity;
            lastZone = zone;
            currentEntries = targetList;
        } else {
            if (zone != lastZone && lastEntry != null) {
                // close the previous zone's area and open the new one at the point nearer to the midpoint
                float showIntensityLine = -10;
                // Both y values are whole numbers, so an even sum gives an exact midpoint with
                // equal distances and the else branch; an odd sum rounds half up, which takes the
                // first branch only when intensity rose. Example: last y 100 and intensity 121
                // give 111, distances 11 and 10, so the old zone extends to the new x; intensity
                // 120 gives 110, distances 10 and 10, so the new zone starts at the old x.
                int fakePoint = Math.round((lastEntry.getY() + intensity) / 2f);
                if (Math.abs(fakePoint - lastEntry.getY()) > Math.abs(fakePoint - intensity)) {
                    // The old zone's area runs up to the new sample and drops at its x; the new
                    // zone rises from -10 at that same x.
                    currentEntries.add(new Entry(time, intensity, trackData));
                    currentEntries.add(new Entry(time, showIntensityLine, trackData));
                    targetList.add(new Entry(time, showIntensityLine, trackData));
                } else {
                    // The old zone drops at its own last x, and the new zone rises from -10 there
                    // and repeats the old point before continuing.
                    currentEntries.add(new Entry(lastEntry.getX(), showIntensityLine, trackData));
                    targetList.add(new Entry(lastEntry.getX(), showIntensityLine, trackData));
                    targetList.add(new Entry(lastEntry.getX(), lastEntry.getY(), trackData));
                }
            }

            // Updated on every point after the first, including same-zone ones.
            lastZone = zone;
            currentEntries = targetList;
            lastIntensity = intensity;
        }

        // Every call ends with the real sample entry, which becomes lastEntry for the next
        // transition check.
        targetList.add(lastEntry = new Entry(time, intensity, trackData));
    }

    public void routeByZone(HeartMonitorData trackData, IntMetrics imetrics) {
        if (trackData == null) {
            return;
        }

        // Zones 1 to 5 have their own lists; any other value, including 0 or negatives, goes to
        // zone 6. Zero-intensity samples and all other non-null samples are kept.
        int zone = trackData.getZone(imetrics);
        if (zone == 1) {
            addPoint(trackData, zone1Entries, zone);
        } else if (zone == 2) {
            addPoint(trackData, zone2Entries, zone);
        } else if (zone == 3) {
            addPoint(trackData, zone3Entries, zone);
        } else if (zone == 4) {
            addPoint(trackData, zone4Entries, zone);
        } else if (zone == 5) {
            addPoint(trackData, zone5Entries, zone);
        } else {
            addPoint(trackData, zone6Entries, zone);
        }
    }
}
