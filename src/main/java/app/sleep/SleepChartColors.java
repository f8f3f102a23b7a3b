/*
 * Resolves the sleep chart colors from app resources and builds a chart line series for one sleep
 * interval. The series is styled so only its filled area shows, and the fill color is picked from
 * the interval type. getInstance keeps one shared instance that is built from the first Context it
 * receives.
 */
package app.sleep;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.mibandlite1.R;


import java.util.List;
import androidx.core.content.ContextCompat;

public class SleepChartColors {

    /**
     * Null until the first getInstance call, then reused by every later call.
     */
    public static SleepChartColors instance;

    public int accentColor;
    public int lightSleepColor;
    public int deepSleepColor;
    public int awakeColor;
    public int remColor;
    public int walkingColor;

    public int backgroundColor;


    /**
     * Reads each phase color and the card background through the given context, so the values
     * reflect that context's resources at construction time.
     */
    public SleepChartColors(Context context) {
        Color.parseColor("#F44336");
        accentColor = Color.parseColor("#FF1744");
        lightSleepColor = ContextCompat.getColor(context, R.color.light_sleep);
        deepSleepColor = ContextCompat.getColor(context, R.color.deep_sleep);
        awakeColor = ContextCompat.getColor(context, R.color.awake_sleep);
        remColor = ContextCompat.getColor(context, R.color.rem_sleep);
        walkingColor = ContextCompat.getColor(context, R.color.walking_sleep);

        ContextCompat.getColor(context, R.color.light_sleep_week);
        ContextCompat.getColor(context, R.color.deep_sleep_week);
        ContextCompat.getColor(context, R.color.awake_sleep_week);
        ContextCompat.getColor(context, R.color.walking_sleep_week);

        // Background
        backgroundColor = ContextCompat.getColor(context, R.color.backgroundCardColor);
    }

    /**
     * Creates the instance only when none exists, so a context passed on a later call is ignored
     * and the first colors stay in use.
     */
    public static SleepChartColors getInstance(Context context) {
        if (instance == null) {
            instance = new SleepChartColors(context);
        }
        return instance;
    }

    /**
     * Returns a LineDataSet over the given entries whose label is "sleep_" plus the interval
     * start, so intervals with different starts get distinct labels.
     */
    public LineDataSet createDataSet(Context context, List<Entry> values, SleepIntervalData sleepIntervalData) {

        LineDataSet set1;

        set1 = new LineDataSet(values, "sleep_" + sleepIntervalData.getStartDateTime());

        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setValueTextSize(0);
        set1.setDrawCircleHole(false);
        set1.setDrawValues(false);

        set1.setDrawFilled(true);
        // Alpha 255 makes the fill opaque, so the area shows the exact phase color.
        set1.setFillAlpha(255);
        // The line, circles and values are all transparent or hidden, so only the filled area
        // under the entries is visible.
        set1.setCircleColor(Color.TRANSPARENT);
        set1.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        set1.setColor(Color.TRANSPARENT);

        // Fill color depends on the sleep interval type
        if (sleepIntervalData.getType() == 4) {
            set1.setFillColor(lightSleepColor);
        } else if (sleepIntervalData.getType() == 5) {
            set1.setFillColor(deepSleepColor);
        } else if (sleepIntervalData.getType() == 8) {
            set1.setFillColor(remColor);
        } else if (sleepIntervalData.getType() == 7) {
            set1.setFillColor(awakeColor);
        } else if (sleepIntervalData.getType() == 11) {
            set1.setFillColor(walkingColor);
        } else if (sleepIntervalData.getType() == 9) {
            // Type 9 is filled with the card background color, so that interval blends into the
            // card.
            set1.setFillColor(backgroundColor);
        }
        // A type other than 4, 5, 7, 8, 9 or 11 keeps the library's default fill color.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        return set1;
    }

}
