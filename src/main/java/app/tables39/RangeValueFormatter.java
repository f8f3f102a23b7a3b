package app.tables39;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.NumberFormat;

/**
 * Shows a value as a whole number only when it lies between the low and high limits (each limit
 * included or not); zero and values outside give empty text.
 */
public class RangeValueFormatter implements IValueFormatter {

    public final float low;
    public final float high;
    public final boolean includeLow;
    public final boolean includeHigh;
    public final NumberFormat numberFormat;

    public RangeValueFormatter(float low, float high, boolean includeLow, boolean includeHigh) {
        this.low = low;
        this.high = high;
        this.includeLow = includeLow;
        this.includeHigh = includeHigh;
        numberFormat = NumberFormat.getIntegerInstance();
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Renderers pass 0 for labels that must stay blank.
        if (value == 0) {
            return "";
        }
        boolean aboveLow = includeLow ? value >= low : value > low;
        boolean belowHigh = includeHigh ? value <= high : value < high;
        if (!aboveLow || !belowHigh) {
            return "";
        }
        return numberFormat.format(Math.round(value));
    }
}
