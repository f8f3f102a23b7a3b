/*
 * Draws line-chart point labels only while not hidden. Each label shows the integer stored as the
 * entry's data, formatted by this renderer's own ThousandsValueFormatter, and the formatter passed
 * in is ignored. A new renderer starts hidden, so nothing is labelled until setHidden(false).
 */
package app.steps;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.tables39.ThousandsValueFormatter;

public class LinePointRenderer extends LineChartRenderer {

    public boolean hidden;
    public final ThousandsValueFormatter pointRenderer;

    public LinePointRenderer(Context context, LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        pointRenderer = new ThousandsValueFormatter(context);
        hidden = true;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // Every call resets the formatter's entry count to 0, whichever way the flag is set.
        pointRenderer.setEntryCount(0);
    }

    @Override
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
                             int dataSetIndex, float x, float y, int color) {
        // Entries drawn here must carry an Integer as data; other data fails the cast with
        // ClassCastException, and null data throws NullPointerException on unboxing.
        if (!hidden) {
            // the entry's attached data holds the value to show
            super.drawValue(c, pointRenderer, ((Integer) entry.getData()).intValue(), entry, dataSetIndex, x, y, color);
        }
    }
}
