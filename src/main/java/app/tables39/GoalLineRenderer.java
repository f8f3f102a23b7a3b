/*
 * Draws line chart value labels in one of three ways, chosen by configure's enabled flag and
 * goalIndex. When enabled, every label goes through a range formatter. Otherwise, data sets below
 * goalIndex show their integer data in thousands. Data sets at or above goalIndex draw the low and
 * high goal labels once per pass, shifted by their offsets.
 */
package app.tables39;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class GoalLineRenderer extends LineChartRenderer {

    public final ThousandsValueFormatter unitFormatter;
    public RangeValueFormatter range;
    public boolean enabled;
    public int goalIndex;
    public boolean lowDrawn;
    public float lastX;
    public boolean highDrawn;
    public int lowOffset;
    public float lowGoal;
    public float highGoal;
    public int highOffset;

    public GoalLineRenderer(Context context, LineDataProvider provider, ChartAnimator animator, ViewPortHandler handler) {
        super(provider, animator, handler);
        unitFormatter = new ThousandsValueFormatter(context);
        range = new RangeValueFormatter(-1, Integer.MAX_VALUE, true, true);
        enabled = true;
    }

    public void configure(boolean enabled, int goalIndex, float lowGoal, float highGoal, int lowOffset, int highOffset) {
        this.enabled = enabled;
        this.goalIndex = goalIndex;
        this.lowGoal = lowGoal;
        this.highGoal = highGoal;
        this.lowOffset = lowOffset;
        this.highOffset = highOffset;

        // The range formatter is rebuilt around the goals, and the thousands suffix is tied to
        // data set goalIndex - 1 through ThousandsValueFormatter.
        range = new RangeValueFormatter(lowGoal, highGoal, true, true);
        unitFormatter.setEntryCount(goalIndex);
    }

    @Override
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        if (enabled) {
            // Passes 0 as the value, so the label depends only on the range formatter and the
            // entry.
            super.drawValue(c, range, 0, entry, dataSetIndex, x, y, color);
        } else if (dataSetIndex < goalIndex) {
            // Only positive Integer data gets a thousands label; other entries fall back to the
            // range formatter with 0.
            if (entry.getData() instanceof Integer && ((Integer)entry.getData()).intValue() > 0) {
                super.drawValue(c, unitFormatter, ((Integer) entry.getData()).intValue(), entry, dataSetIndex, x, y, color);
            } else {
                super.drawValue(c, range, 0, entry, dataSetIndex, x, y, color);
            }
        } else {
            // x moving left means a new pass over the points has begun, so both goal labels may be
            // drawn again.
            if (x < lastX) {
                lowDrawn = false;
                highDrawn = false;
            }
            // A goal of zero never matches, so zero values go to the plain branch.
            if (value == lowGoal && value != 0) {
                if (!lowDrawn) {
                    // Shifted by lowOffset pixels; later points at the same goal value get no
                    // label in this pass.
                    super.drawValue(c, range, value, entry, dataSetIndex, x, y + lowOffset, color);
                }
                lowDrawn = true;
            } else if (value == highGoal && value != 0) {
                if (!highDrawn) {
                    super.drawValue(c, range, value, entry, dataSetIndex, x, y + highOffset, color);
                }
                highDrawn = true;
            } else {
                super.drawValue(c, range, value, entry, dataSetIndex, x, y, color);
            }
            lastX = x;
        }
    }

}
