/*
 * Formats values as whole thousands and adds a one-character suffix only for the data set at index
 * entryCount - 1.
 */
package app.tables39;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.mibandlite1.R;

public class ThousandsValueFormatter implements IValueFormatter {

    public final String suffix;
    public int entryCount;

    public ThousandsValueFormatter(Context context) {
        // The suffix is the first character of a string resource, or "k" when there is no context.
        if (context != null)
            suffix = context.getString(R.string.step_graph_goal_1000_unit).substring(0, 1);
        else
            suffix = "k";
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The value is truncated to an int before the integer division, so 12999.9 becomes 12.
        if (dataSetIndex == entryCount - 1)
            return String.valueOf(((int) value / 1000)) + suffix;
        else
            return String.valueOf(((int) value / 1000));
    }
}
