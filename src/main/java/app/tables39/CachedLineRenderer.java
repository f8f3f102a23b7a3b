/*
 * Draws a line chart through a reusable offscreen bitmap and never draws value labels, since
 * drawValue is empty. When the data is HeartLineData and readOnly is false, the displayed data
 * sets are rebuilt from the visible x range, at most once every 400 ms. drawData recreates the
 * bitmap when the chart size changes, refreshes the data when due, draws each visible set and then
 * copies the bitmap onto the canvas.
 */
package app.tables39;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.tables33.HeartZoneData;
import app.tables33.HeartZoneDataSource;
import app.tables33.RangeChartSource;
import app.tables33.ZoneChartSource;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.model.UserPreferences;

import java.lang.ref.WeakReference;
import java.util.List;

public class CachedLineRenderer extends LineChartRenderer {

    /**
     * Passed to HeartLineData.getDataInRange to choose how the visible samples are downsampled.
     */
    public final int mode;
    /**
     * When true the data is drawn as given and is never rebuilt.
     */
    public final boolean readOnly;
    /**
     * Held weakly; once the context is gone, refreshing stops but drawing continues.
     */
    public WeakReference<Context> contextRef;
    /**
     * Time of the last data rebuild in milliseconds; it starts at 0, so the first draw with a live
     * context refreshes.
     */
    public long lastRefresh;

    public CachedLineRenderer(Context context, LineDataProvider provider, ChartAnimator animator, ViewPortHandler viewPortHandler, int mode, boolean readOnly) {
        super(provider, animator, viewPortHandler);
        lastRefresh = 0;
        this.contextRef = new WeakReference<>(context);
        this.mode = mode;
        this.readOnly = readOnly;
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();

        // The bitmap is held through a weak reference, so it may have been collected and need
        // recreating.
        Bitmap drawBitmap = mDrawBitmap == null ? null : mDrawBitmap.get();

        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {

            // A chart with zero width or height has nothing to draw, so the call returns before
            // touching the data.
            if (width > 0 && height > 0) {
                drawBitmap = Bitmap.createBitmap(width, height, mBitmapConfig);
                mDrawBitmap = new WeakReference<>(drawBitmap);
                mBitmapCanvas = new Canvas(drawBitmap);
            } else
                return;
        }

        // Cleared on every draw so lines from the previous frame do not remain.
        drawBitmap.eraseColor(Color.TRANSPARENT);

        ChartData lineData = mChart.getLineData();
        Context context = contextRef.get();
        // Rebuilds at most once per 400 ms, and only when the data is HeartLineData, which carries
        // the raw samples needed for a rebuild.
        if (context != null && System.currentTimeMillis() - lastRefresh >= 400 && !readOnly && lineData instanceof HeartLineData) {
            // update displayed data
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            HeartLineData heartLineData = (HeartLineData) lineData;
            float minXScale = mChart.getLowestVisibleX();
            float maxXScale = mChart.getHighestVisibleX();
            HeartZoneDataSource heartData;
            // Graph type 3 uses ZoneChartSource, 2 uses HeartZoneData, and 1 or any other value
            // uses RangeChartSource.
            if (userPreferences.getHeartGraphType() == 3)
                heartData = new ZoneChartSource(heartLineData.startTime);
            else if (userPreferences.getHeartGraphType() == 1)
                heartData = new RangeChartSource(heartLineData.startTime);
            else if (userPreferences.getHeartGraphType() == 2)
                heartData = new HeartZoneData(heartLineData.startTime);
            else
                heartData = new RangeChartSource(heartLineData.startTime);
            heartData.addData(heartLineData.getDataInRange(minXScale, maxXScale, mode), userPreferences);
            List<ILineDataSet> dataSets = heartData.createDataSets(context, false);
            // Replaces every data set inside the existing data object, so the chart keeps the same
            // data instance.
            lineData.clearValues();
            for (ILineDataSet set : dataSets) {
                lineData.addDataSet(set);
            }
            lastRefresh = System.currentTimeMillis();
        }
        for (ILineDataSet set : (List<ILineDataSet>) lineData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }

        c.drawBitmap(drawBitmap, 0.0f, 0.0f, mRenderPaint);
    }

    @Override
    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
        // do nothing
    }
}
