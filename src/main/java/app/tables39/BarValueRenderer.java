/*
 * Draws value labels and icons for bar charts, and can take the place of a CombinedChart's own bar
 * renderer once attachToCombinedChart has been called. drawValues reads the pixel rectangles
 * already laid out in mBarBuffers, one buffer per data set, so it depends on initBuffers having
 * sized them for the current data. For stacked bars it recomputes each segment's stack position in
 * chart units, converts it to pixels and labels every segment through drawFormattedValue.
 * drawFormattedValue passes the segment index on when the data set's formatter is an
 * IndexedValueFormatter.
 */
package app.tables39;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarValueRenderer extends BarChartRenderer {

    public BarValueRenderer(BarDataProvider provider, ChartAnimator animator, ViewPortHandler handler) {
        super(provider, animator, handler);
    }

    /**
     * Does nothing unless the chart is a CombinedChart whose renderer is a CombinedChartRenderer,
     * so it must be called after that chart has built its sub-renderers.
     */
    public void attachToCombinedChart() {
        if (!(mChart instanceof CombinedChart)) {
            return;
        }
        CombinedChart combinedChart = (CombinedChart) mChart;
        if (!(combinedChart.getRenderer() instanceof CombinedChartRenderer)) {
            return;
        }
        List<DataRenderer> renderers = ((CombinedChartRenderer) combinedChart.getRenderer()).getSubRenderers();
        // The loop keeps overwriting barIndex, so if several bar renderers are present only the
        // last one is replaced.
        int index = 0;
        int barIndex = -1;
        for (DataRenderer renderer : renderers) {
            if (renderer instanceof BarChartRenderer) {
                barIndex = index;
            }
            index++;
        }
        if (barIndex > -1) {
            renderers.set(barIndex, this);
            // This renderer needs its own buffers in place before drawValues checks mBarBuffers.
            initBuffers();
        }
    }

    /**
     * Does the same job as drawValue and adds the stack segment index, which only formatters
     * implementing IndexedValueFormatter receive; other formatters get the plain formatted value.
     */
    public void drawFormattedValue(Canvas canvas, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color, int stackIndex) {
        mValuePaint.setColor(color);
        if (formatter instanceof IndexedValueFormatter) {
            canvas.drawText(((IndexedValueFormatter) formatter).formatIndexedValue(value, stackIndex, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
        } else {
            canvas.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        if (isDrawingValuesAllowed(mChart)) {
            List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();
            // Gap between the bar edge and its label, converted from 4.5 dp to pixels.
            float valueOffset = Utils.convertDpToPixel(4.5f);
            boolean isDrawValueAboveBarEnabled = mChart.isDrawValueAboveBarEnabled();
            for (int i = 0; i < mChart.getBarData().getDataSetCount(); i++) {
                IBarDataSet dataSet = dataSets.get(i);
                if (dataSet.getEntryCount() != 0 && shouldDrawValues(dataSet) && mBarBuffers != null) {
                    applyValueTextStyle(dataSet);
                    boolean isInverted = mChart.isInverted(dataSet.getAxisDependency());
                    float valueTextHeight = Utils.calcTextHeight(mValuePaint, "8");
                    // Pixel y grows downward, so a negative offset lifts a label. With labels
                    // above the bar, positive values sit valueOffset above the top and negative
                    // ones text height plus valueOffset below the bottom; otherwise both move
                    // inside the bar.
                    float posOffset = isDrawValueAboveBarEnabled ?
                            -valueOffset : valueTextHeight + valueOffset;
                    float negOffset = isDrawValueAboveBarEnabled ?
                            valueTextHeight + valueOffset : -valueOffset;
                    // Example with valueOffset 9 px, text height 20 px and labels above the bar:
                    // posOffset -9 and negOffset 29 become -(-9)-20 = -11 and -29-20 = -49 on an
                    // inverted axis.
                    float invertedPosOffset = -posOffset - valueTextHeight;
                    float invertedNegOffset = -negOffset - valueTextHeight;
                    if (isInverted) {
                        posOffset = invertedPosOffset;
                        negOffset = invertedNegOffset;
                    }
                    // Each bar occupies four floats in this data set's buffer: left, top, right,
                    // bottom.
                    AbstractBuffer buffer = mBarBuffers[i];
                    float phaseY = mAnimator.getPhaseY();
                    // Pooled point holding the icon offset, converted from dp to pixels here and
                    // recycled once the data set is drawn.
                    MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);
                    if (!dataSet.isStacked()) {
                        // Only the share of the buffer given by the horizontal animation phase
                        // gets labels; stepping by 4 visits one bar at a time.
                        for (int j = 0; ((float) j) < ((float) buffer.buffer.length * mAnimator.getPhaseX()); j += 4) {
                            // The label is centred between the bar's left and right edges.
                            float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2.0f;
                            // The first bar past the right edge ends the loop, so later bars are
                            // taken to lie further right; bars off the left edge or out of view
                            // vertically are skipped.
                            if (!mViewPortHandler.isInBoundsRight(x)) {
                                break;
                            } else if (mViewPortHandler.isInBoundsY(buffer.buffer[j + 1]) && mViewPortHandler.isInBoundsLeft(x)) {
                                // Each bar takes four floats, so the buffer position divided by
                                // four gives the entry index.
                                int entryIndex = j / 4;
                                BarEntry barEntry = dataSet.getEntryForIndex(entryIndex);
                                float value = barEntry.getY();
                                if (dataSet.isDrawValuesEnabled()) {
                                    // Non-negative values are placed against the bar top (j + 1),
                                    // negative ones against its bottom (j + 3).
                                    drawValue(canvas, dataSet.getValueFormatter(), value, barEntry, i, x, value >= 0.0f ? (buffer.buffer[j + 1] + posOffset) : (buffer.buffer[j + 3] + negOffset), dataSet.getValueTextColor(entryIndex));
                                }
                                if (barEntry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                    Drawable icon = barEntry.getIcon();
                                    float iconY = value >= 0.0f ? (buffer.buffer[j + 1] + posOffset) : (buffer.buffer[j + 3] + negOffset);
                                    Utils.drawImage(canvas, icon, (int) (x + iconsOffset.x), (int) (iconY + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                                }
                            }
                        }
                    } else {
                        // Stacked segment heights are not read from the buffer; the segment values
                        // are converted to pixels through this transformer instead.
                        Transformer transformer = mChart.getTransformer(dataSet.getAxisDependency());
                        // bufferIndex walks the buffer alongside the entry index, because a
                        // stacked entry spans one rectangle per segment.
                        int bufferIndex = 0;
                        int index = 0;
                        while (((float) index) < ((float) dataSet.getEntryCount()) * mAnimator.getPhaseX()) {
                            BarEntry barEntry = dataSet.getEntryForIndex(index);
                            float[] yVals = barEntry.getYVals();
                            float x = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2.0f;
                            int color = dataSet.getValueTextColor(index);
                            if (yVals != null) {
                                // Holds interleaved x,y pairs; only the y slots are filled, since
                                // x comes from the buffer.
                                int length = yVals.length * 2;
                                float[] transformed = new float[length];
                                // Negative segments stack from minus the total negative sum up
                                // toward zero, and positive ones from zero upward. Example yVals
                                // {3, -2, 5}: negY starts at -2, the stack positions are 3, -2 and
                                // 8, and the loop ends with negY 0 and posY 8.
                                float negY = -barEntry.getNegativeSum();
                                float posY = 0.0f;
                                // stack the values upwards from zero (positive) and downwards (negative)
                                for (int k = 0, idx = 0; k < length; k += 2, idx++) {
                                    float value = yVals[idx];
                                    float stackY;
                                    // A zero segment stays at zero while either side of the stack
                                    // is still empty, instead of taking a running total.
                                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                        stackY = value;
                                    } else if (value >= 0.0f) {
                                        posY += value;
                                        stackY = posY;
                                    } else {
                                        stackY = negY;
                                        negY -= value;
                                    }
                                    // Scaled by the vertical animation phase so the labels follow
                                    // the growing bars.
                                    transformed[k + 1] = stackY * phaseY;
                                }
                                // Converts the stacked values to pixel positions in place.
                                transformer.pointValuesToPixel(transformed);

                                for (int k = 0; k < length; k += 2) {
                                    int stackIndex = k / 2;
                                    float value = yVals[stackIndex];
                                    // negY and posY now hold their final totals; every negative
                                    // segment is labelled below, and so is a zero segment in a
                                    // stack with no negatives and a positive sum.
                                    boolean drawBelow = value == 0.0f && negY == 0.0f && posY > 0.0f || value < 0.0f;
                                    float valueY = transformed[k + 1] + (drawBelow ? negOffset : posOffset);
                                    // This break leaves only the segment loop; every segment
                                    // shares the same x, so the remaining entries are still
                                    // visited.
                                    if (!mViewPortHandler.isInBoundsRight(x)) {
                                        break;
                                    } else if (mViewPortHandler.isInBoundsY(valueY) && mViewPortHandler.isInBoundsLeft(x)) {
                                        if (dataSet.isDrawValuesEnabled()) {
                                            drawFormattedValue(canvas, dataSet.getValueFormatter(), yVals[stackIndex], barEntry, i, x, valueY, color, stackIndex);
                                        }
                                        if (barEntry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                            Drawable icon = barEntry.getIcon();
                                            Utils.drawImage(canvas, icon, (int) (x + iconsOffset.x), (int) (valueY + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                                        }
                                    }
                                }
                            } else {
                                // For an entry without stack values, a bar past the right edge
                                // stops the whole data set.
                                if (!mViewPortHandler.isInBoundsRight(x)) {
                                    break;
                                }
                                if (mViewPortHandler.isInBoundsY(buffer.buffer[bufferIndex + 1]) && mViewPortHandler.isInBoundsLeft(x)) {
                                    if (dataSet.isDrawValuesEnabled()) {
                                        drawValue(canvas, dataSet.getValueFormatter(), barEntry.getY(), barEntry, i, x, (buffer.buffer[bufferIndex + 1] + (barEntry.getY() >= 0.0f ? posOffset : negOffset)), color);
                                    }
                                    if (barEntry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                        Drawable icon = barEntry.getIcon();
                                        Utils.drawImage(canvas, icon, (int) (x + iconsOffset.x), (int) ((buffer.buffer[bufferIndex + 1] + (barEntry.getY() >= 0.0f ? posOffset : negOffset)) + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                                    }
                                }
                            }
                            // Moves past this entry's rectangles: one for a plain entry, one per
                            // segment for a stacked one.
                            if (yVals == null) {
                                bufferIndex += 4;
                            } else {
                                bufferIndex += yVals.length * 4;
                            }
                            index++;
                        }
                    }
                    MPPointF.recycleInstance(iconsOffset);
                }
            }
        }
    }


}
