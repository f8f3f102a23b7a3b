/*
 * Draws bar value labels in the fixed label colour passed to the constructor. With markers enabled
 * every entry gets a marker label. With markers disabled, only data sets after the first are
 * labelled, and the two marker values are shifted by their own offsets. configure replaces the
 * marker values, offsets and formatter together. drawValue reads that state, and drawnA, drawnB
 * and previousY carry state from one call to the next within a drawing pass.
 */
package app.steps;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.tables39.BarValueRenderer;
import app.tables39.RangeValueFormatter;

public class BarMarkerRenderer extends BarValueRenderer {

  public final int labelColor;

  public RangeValueFormatter markerStyle;
  public int offsetA, offsetB;

  public boolean markerEnabled;

  public float markerA, markerB, previousY;

  public boolean drawnA, drawnB;

  public BarMarkerRenderer(Context context, BarDataProvider chart, ChartAnimator animator,
                           ViewPortHandler viewPortHandler, int labelColor) {

    super(chart, animator, viewPortHandler);

    this.labelColor = labelColor;
    // These default bounds stay in effect until configure builds a formatter from real marker
    // values.
    this.markerStyle = new RangeValueFormatter(-1f, Integer.MAX_VALUE,true, true);
    this.markerEnabled = true;

  }

  /**
   * All marker state is replaced in one call, and markerStyle is rebuilt from the new markerA and
   * markerB so the formatter never disagrees with the fields.
   */
  public void configure(boolean enabled, float markerA, float markerB, int offsetA, int offsetB){

    this.markerEnabled = enabled;
     this.markerA = markerA;
     this.markerB = markerB;
     this.offsetA = offsetA;
     this.offsetB = offsetB;
     this.markerStyle = new RangeValueFormatter(markerA, markerB,true, true);
  }

  @Override
  public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
                           int dataSetIndex, float x, float y, int color) {

    // When enabled, every entry is drawn through markerStyle with value 0 instead of its own
    // value, at the unshifted y, whatever its data set index.
    if (markerEnabled){
      super.drawValue(c, markerStyle, 0, entry, dataSetIndex, x, y, labelColor);
    }
    else if (dataSetIndex>0) {

      // a new pass over the bars starts from the left again
      if (x<previousY){
        // x is compared with the previous call's x, held in previousY; e.g. x 300 followed by x 20
        // means drawing restarted, so both markers may be labelled again.
        drawnA = false;
        drawnB = false;
      }

          // each marker value is labelled only once per pass
          if (value== markerA&&value!=0){
            if (!drawnA)
              super.drawValue(c, markerStyle,  value, entry, dataSetIndex, x, y + offsetA, labelColor);

            // This is set even when the label was skipped, so later bars with the same value in
            // this pass get no label at all, not even a plain one.
            drawnA = true;
          }
          else if (value==markerB&&value!=0){
            if (!drawnB)
              super.drawValue(c, markerStyle,  value, entry, dataSetIndex, x, y + offsetB, labelColor);

              drawnB = true;
          }
          else{
              // This branch is reached for values matching neither marker and for 0, which is
              // excluded from both marker checks even if a marker equals 0.
              super.drawValue(c, markerStyle,  value, entry, dataSetIndex, x, y, labelColor);
          }

      // Stores this x for the next call's restart check.
      previousY = x;
    }
  }
}
