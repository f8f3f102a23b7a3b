package app.tables39;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Axis formatter that shows each value, divided by scale, as a compact duration of that many
 * seconds (hours, minutes, seconds); once the context is gone the text is empty.
 */
public class DurationAxisFormatter implements IAxisValueFormatter {

    public final WeakReference<Context> contextRef;
    public final int scale;

    public DurationAxisFormatter(Context context, int scale) {
        contextRef = new WeakReference<>(context);
        this.scale = scale;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Context context = contextRef.get();
        if (context == null) {
            return "";
        }
        return AppUtils.formatDuration(context, (int) (value / scale));
    }
}
