package app.tables39;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X-axis renderer that formats each label with the axis formatter and, for an
 * AdvancedAxisValueFormatter, also passes the label's index, the last index and the axis range.
 */
public class FormattedXAxisRenderer extends XAxisRenderer {

    public FormattedXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        boolean centered = mXAxis.isCenterAxisLabelsEnabled();
        int count = mXAxis.mEntryCount;
        float[] positions = new float[count * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = centered ? mXAxis.mCenteredEntries[i / 2] : mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        IAxisValueFormatter formatter = mXAxis.getValueFormatter();
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            int index = i / 2;
            String label;
            if (formatter instanceof AdvancedAxisValueFormatter) {
                // The formatter takes index == length as the last label, so the last index is
                // passed as the length.
                label = ((AdvancedAxisValueFormatter) formatter).formatValue(mXAxis.mEntries[index], mXAxis, index, count - 1, mXAxis.mAxisRange, false);
            } else {
                label = formatter.getFormattedValue(mXAxis.mEntries[index], mXAxis);
            }
            if (label == null) {
                continue;
            }
            // Same edge handling as the plain renderer: the first and last labels are pulled
            // inside when the axis asks to avoid clipping them.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                if (i == positions.length - 2 && count > 1 && width > mViewPortHandler.offsetRight() * 2
                        && x + width > mViewPortHandler.getChartWidth()) {
                    x -= width / 2f;
                } else if (i == 0) {
                    x += width / 2f;
                }
            }
            drawLabel(c, label, x, pos, anchor, mXAxis.getLabelRotationAngle());
        }
    }
}
