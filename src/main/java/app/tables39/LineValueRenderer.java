package app.tables39;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer that, once configured, labels only the highest and lowest values of the labelled
 * data sets: the maximum above its point, the minimum moved by its own offset.
 */
public class LineValueRenderer extends LineChartRenderer {

    public boolean configured;
    public int firstDataSet;
    public boolean drawOnce;
    public boolean placeholder;
    public float minValue;
    public float maxValue;
    public int minOffset;
    public int maxOffset;
    public boolean drawMin;
    public boolean drawMax;
    public boolean minDrawn;
    public boolean maxDrawn;
    public float lastX;

    public LineValueRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Data sets before firstDataSet get no labels; with drawOnce each of the two labels is drawn
     * only at its first point per pass. Placeholder data gets no labels at all. The two limits may
     * come in either order.
     */
    public void configure(int firstDataSet, boolean drawOnce, boolean placeholder, float min, float max, int minOffset, int maxOffset, boolean drawMin, boolean drawMax) {
        this.firstDataSet = firstDataSet;
        this.drawOnce = drawOnce;
        this.placeholder = placeholder;
        this.minValue = Math.min(min, max);
        this.maxValue = Math.max(min, max);
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.drawMin = drawMin;
        this.drawMax = drawMax;
        configured = true;
    }

    /** Labels every data set, each label once per pass. */
    public void configureDefault(boolean placeholder, float min, float max, int minOffset, int maxOffset, boolean drawMin, boolean drawMax) {
        configure(0, true, placeholder, min, max, minOffset, maxOffset, drawMin, drawMax);
    }

    /** Once configured only two labels are drawn, so the chart's visible-entry limit no longer applies. */
    @Override
    protected boolean isDrawingValuesAllowed(ChartInterface chart) {
        return configured ? chart.getData() != null : super.isDrawingValuesAllowed(chart);
    }

    @Override
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        // Until configure runs, every value is labelled as by the plain renderer.
        if (!configured) {
            super.drawValue(c, formatter, value, entry, dataSetIndex, x, y, color);
            return;
        }
        if (placeholder || dataSetIndex < firstDataSet) {
            return;
        }
        // A smaller x means a new pass (or the next data set) has started from the left.
        if (x < lastX) {
            minDrawn = false;
            maxDrawn = false;
        }
        lastX = x;
        if (drawMax && value == maxValue) {
            if (!drawOnce || !maxDrawn) {
                super.drawValue(c, formatter, value, entry, dataSetIndex, x, y + maxOffset, color);
            }
            maxDrawn = true;
        } else if (drawMin && value == minValue && value != 0) {
            // A zero minimum is the chart's base line, not a reading, so it gets no label.
            if (!drawOnce || !minDrawn) {
                super.drawValue(c, formatter, value, entry, dataSetIndex, x, y + minOffset, color);
            }
            minDrawn = true;
        }
    }
}
