package app.tables39;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X-axis renderer that shifts every label sideways as far as needed to keep it whole inside the
 * chart's width, so labels at the edges are not clipped.
 */
public class ClipAvoidingXAxisRenderer extends XAxisRenderer {

    public ClipAvoidingXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel != null) {
            float width = mAxisLabelPaint.measureText(formattedLabel);
            float left = x - width * anchor.x;
            float right = left + width;
            float chartWidth = mViewPortHandler.getChartWidth();
            if (left < 0f) {
                x -= left;
            } else if (right > chartWidth) {
                x -= right - chartWidth;
            }
        }
        super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
    }
}
