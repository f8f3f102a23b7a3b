/*
 * Axis formatter that also receives the label's index, the label count, the visible range and an
 * edge-skip override.
 */
package app.tables39;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public interface AdvancedAxisValueFormatter extends IAxisValueFormatter {
    String formatValue(float value, AxisBase axis, int index, int length, float range, boolean ignoreEdgeSkip);
}
