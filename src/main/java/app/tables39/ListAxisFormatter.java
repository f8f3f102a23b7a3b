/*
 * Maps axis values to labels taken from a list by index.
 */
package app.tables39;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class ListAxisFormatter implements IAxisValueFormatter {

    public final List<String> labels;

    public ListAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounds to the nearest index, so 2.6 picks labels.get(3); a null list or an index outside
        // it gives an empty string.
        int index = Math.round(value);
        if (labels != null && index >= 0 && index < labels.size()) {
            return labels.get(index);
        }
        return "";
    }
}
