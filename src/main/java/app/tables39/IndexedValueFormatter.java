/*
 * Value formatter that also receives the stack segment index, which BarValueRenderer supplies for
 * each segment of a stacked bar.
 */
package app.tables39;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IndexedValueFormatter extends IValueFormatter {
    String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
