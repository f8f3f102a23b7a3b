/*
 * Turns SpO2 readings into MPAndroidChart line data, splitting points into four lists by each
 * reading's zone so every zone is drawn in its own color. addData or addEntry filter out null and
 * zero readings, then addToZone scales each value, places it at an x offset from startTime, and
 * tracks the previous point and zone in shared fields. When consecutive readings fall in different
 * zones it inserts extra points at the boundary so the two zone lines meet. It also keeps running
 * max and min readings and envelope lists, and createDataSets wraps the filled lists into styled
 * data sets.
 */
package app.spo2.edit;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model2.Spo2Data;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Spo2ChartData extends ZoneChartBase {
    /**
     * Origin for x values: toMinutes subtracts it from each reading's timestamp.
     */
    public final long startTime;
    /**
     * scale and baseValue map a raw reading to a plotted value as (raw - baseValue) * scale, cast
     * to int. The one-argument constructor uses 1 and 0, so readings plot unchanged. Base 80 and
     * scale 2 turn 95 into 30.
     */
    public final float scale;
    public final int baseValue;
    public List<Entry> zone1Entries;
    public List<Entry> zone2Entries;
    public List<Entry> zone3Entries;
    public List<Entry> zone4Entries;
    /**
     * Last point added to any zone list; its x and y seed the join points when the next reading
     * falls in another zone.
     */
    public Entry lastEntry;
    /**
     * Starts at 0, so getMaxValue never reports below 0 even if every scaled value is negative.
     */
    public int maxReading;
    /**
     * Integer.MAX_VALUE marks that no reading was added yet; getMinValue turns it into 0.
     */
    public int minReading = Integer.MAX_VALUE;
    public List<Entry> maxEntries;
    public List<Entry> minEntries;
    /**
     * Float.MIN_VALUE is the smallest positive float, and no int-valued reading can equal it, so
     * it reliably marks that no point has been placed yet.
     */
    public float lastValue = Float.MIN_VALUE;
    public int lastZone = -1;
    /**
     * List of the zone the previous point went into; join points for a zone change are added to
     * it. It points at zone 4 until the first reading replaces it.
     */
    public List<Entry> currentEntries;

    public Spo2ChartData(long startTime) {
        this(startTime,1f,0);
    }

    public Spo2ChartData(long startTime, float scale, int baseValue) {
        this.startTime = startTime;
        this.scale = scale;
        this.baseValue = baseValue;

        zone1Entries = new ArrayList<>();
        zone2Entries = new ArrayList<>();
        zone3Entries = new ArrayList<>();
        zone4Entries = new ArrayList<>();
        maxEntries = new ArrayList<>();
        minEntries = new ArrayList<>();

        currentEntries = zone4Entries;
    }

    /**
     * Adds readings in list order. The list itself must not be null, but addEntry skips null
     * elements.
     */
    public void addData(List<Spo2Data> entries) {
        for (Spo2Data e : entries) {
            addEntry(e);
        }
    }

    public void addEntry(Spo2Data item) {
        if (item == null) return;

        // A raw value of 0 is treated as no reading and dropped before any state changes.
        if (item.getValue() == 0) return;

        // Zones 0, 1 and 2 go to the first three lists; every other zone number, including
        // negatives and values above 3, lands in zone 4.
        int zone = item.getZone();
        if (zone == 0) {
            addToZone(item,zone1Entries,zone);
        } else if (zone == 1) {
            addToZone(item,zone2Entries,zone);
        } else if (zone == 2) {
            addToZone(item,zone3Entries,zone);
        } else {
            addToZone(item,zone4Entries,zone);

        }
    }

    public final void addToZone(Spo2Data item, List<Entry> entries, int zone) {

        // Scaling happens before truncation: raw 97 with base 0 and scale 1.5 gives 145.5, stored
        // as 145.
        int value = (int) ((item.getValue()-baseValue) * scale);
        maxReading = Math.max(maxReading,value);

        minReading = Math.min(minReading,value);

        // x is (timestamp - startTime) / 1000, truncated, so a reading 90500 after startTime gets
        // x 90.
        int minutes = toMinutes(item.getTimestamp());

        // For the first point it only records the zone and list, since there is nothing yet to
        // join to.
        if (lastValue==Float.MIN_VALUE) {
            lastValue = value;
            lastZone = zone;
            currentEntries = entries;
        }else {
            // On a zone change, the tween is the rounded midpoint of the previous and new y, and
            // whichever end lies closer to it decides where the boundary sits. Rising from 91 to
            // 96 gives tween 94, closer to 96, so the old zone is extended to the new point.
            // Falling from 96 to 91 also gives 94, now closer to the previous point, so the new
            // zone starts at the previous x instead. Ties, such as 96 to 92, take the second
            // branch.
            if (lastZone!=zone && lastEntry != null) {
                int tweenValue = Math.round((lastEntry.getY() + value) / 2f);
                if (Math.abs(tweenValue - lastEntry.getY()) > Math.abs(tweenValue - value)) {
                    currentEntries.add(new Entry(minutes,value,item));
                    // The -10 points drop the line at the boundary x, closing one zone's segment
                    // and opening the next at that same x.
                    currentEntries.add(new Entry(minutes, -10,item));

                    entries.add(new Entry(minutes, -10,item));
                } else {
                    currentEntries.add(new Entry(lastEntry.getX(),-10,item));

                    entries.add(new Entry(lastEntry.getX(),-10,item));
                    // The new zone then climbs from -10 back to the previous reading, so its line
                    // continues from that point.
                    entries.add(new Entry(lastEntry.getX(),lastEntry.getY(),item));

                }
            }
            // From here on, the join check for the next reading compares against this zone and
            // list.
            lastZone = zone;
            currentEntries = entries;
            lastValue = value;
        }

        // lastEntry is updated on every call, so the next zone change joins against this point.
        entries.add(lastEntry = new Entry(minutes, value,item));

        // maxEntries and minEntries each get every plotted point, whatever its zone.
        maxEntries.add(new Entry(minutes, value,item));
        maxReading = Math.max(maxReading,value);

        minEntries.add(new Entry(minutes, value,item));
        minReading = Math.min(minReading,value);
    }

    /**
     * Colors are read from the context's resources on each call. Each zone set draws a filled
     * bezier without circles, and zone 1 fills more opaquely (220) than the others (180).
     */
    public List<ILineDataSet> createDataSets(Context c, boolean showFill) {

        int colorChartLine = ContextCompat.getColor(c, R.color.heart);
        int colorZone1 = ContextCompat.getColor(c, R.color.weight_result_bluelight);
        int colorZone2 = ContextCompat.getColor(c, R.color.weight_result_green);
        int colorZone3 = ContextCompat.getColor(c, R.color.weight_result_yellow);
        int colorZone4 = ContextCompat.getColor(c, R.color.weight_result_red);
        int colorZoneBackground = ContextCompat.getColor(c, R.color.background);

        LineDataSet set1 = new LineDataSet(zone1Entries, "Zone1");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.6f);
        set1.setCircleRadius(1.7f);
        set1.setCircleColor(colorChartLine);
        set1.setColor(colorZone1);
        set1.setFillColor(colorZone1);
        set1.setFillAlpha(220);
        set1.setDrawFilled(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setHighLightColor(ContextCompat.getColor(c, R.color.primaryTextHighContrastColor));


        LineDataSet set2 = new LineDataSet(zone2Entries, "Zone2");
        set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set2.setCubicIntensity(0.1f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1.6f);
        set2.setCircleRadius(1.7f);
        set2.setCircleColor(colorChartLine);
        set2.setColor(colorZone2);
        set2.setFillColor(colorZone2);
        set2.setFillAlpha(180);
        set2.setDrawFilled(true);
        set2.setDrawHorizontalHighlightIndicator(true);
        set2.setHighLightColor(ContextCompat.getColor(c, R.color.primaryTextHighContrastColor));


        LineDataSet set3 = new LineDataSet(zone3Entries, "Zone3");
        set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set3.setCubicIntensity(0.1f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1.6f);
        set3.setCircleRadius(1.7f);
        set3.setCircleColor(colorChartLine);
        set3.setColor(colorZone3);
        set3.setFillColor(colorZone3);
        set3.setFillAlpha(180);
        set3.setDrawFilled(true);
        set3.setDrawHorizontalHighlightIndicator(true);
        set3.setHighLightColor(ContextCompat.getColor(c, R.color.primaryTextHighContrastColor));


        LineDataSet set4 = new LineDataSet(zone4Entries, "Zone4");
        set4.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set4.setCubicIntensity(0.1f);
        set4.setDrawCircles(false);
        set4.setLineWidth(1.6f);
        set4.setCircleRadius(1.7f);
        set4.setCircleColor(colorChartLine);
        set4.setColor(colorZone4);
        set4.setFillColor(colorZone4);
        set4.setFillAlpha(180);
        set4.setDrawFilled(true);
        set4.setDrawHorizontalHighlightIndicator(true);
        set4.setHighLightColor(ContextCompat.getColor(c, R.color.primaryTextHighContrastColor));


        // The max envelope draws almost no line (width 0.01) and a faint zone-4 fill (alpha 70)
        // under all points.
        LineDataSet set5 = new LineDataSet(maxEntries, "ZoneMax");
        set5.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set5.setCubicIntensity(0.95f);
        set5.setDrawCircles(false);
        set5.setLineWidth(0.01f);
        set5.setFillColor(colorZone4);
        set5.setColor(colorZone4);
        set5.setFillAlpha(70);
        set5.setDrawFilled(true);
        set5.setDrawHorizontalHighlightIndicator(true);
        set5.setHighLightColor(ContextCompat.getColor(c, R.color.primaryTextHighContrastColor));


        // The min envelope is filled with the background color at full alpha.
        LineDataSet set6 = new LineDataSet(minEntries, "ZoneMin");
        set6.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set6.setCubicIntensity(0.95f);
        set6.setDrawCircles(false);
        set6.setLineWidth(0.01f);
        set6.setColor(colorZoneBackground);
        set6.setFillColor(colorZoneBackground);
        set6.setDrawFilled(true);
        set6.setFillAlpha(255);
        set6.setDrawHorizontalHighlightIndicator(true);
        set6.setHighLightColor(ContextCompat.getColor(c, R.color.primaryTextHighContrastColor));


        // Sets are added max envelope first, then zones 4 down to 1; the chart receives them in
        // this list order.
        List<ILineDataSet> dataSets = new ArrayList<>();


        dataSets.add(set5);
        dataSets.add(set4);
        dataSets.add(set3);
        dataSets.add(set2);
        dataSets.add(set1);

        return dataSets;
    }

    /**
     * Integer division truncates toward zero, and a timestamp before startTime gives a negative x.
     */
    public int toMinutes(long ts) {
        return (int) ((ts - startTime) / 1000L);
    }

    public int getMaxValue() {
        return maxReading;
    }

    /**
     * Returns 0 rather than Integer.MAX_VALUE when no reading has been added.
     */
    public int getMinValue() {
        if (minReading == Integer.MAX_VALUE)
            return 0;

        return minReading;
    }

}
