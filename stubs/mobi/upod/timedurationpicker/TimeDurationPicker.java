// Stand-in for TimeDurationPicker's TimeDurationPicker (not the real library).
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/** Picks a duration as hours, minutes and seconds; the duration is in milliseconds. */
public class TimeDurationPicker extends LinearLayout {

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final NumberPicker seconds;

    public TimeDurationPicker(Context context) {
        this(context, null);
    }

    /**
     * This stub uses three number pickers, unlike the library's TimeDurationPicker, where the
     * duration is typed as digits on a keypad.
     */
    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hours = addField(context, 99, "h");
        minutes = addField(context, 59, "m");
        seconds = addField(context, 59, "s");
    }

    private NumberPicker addField(Context context, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        addView(label);
        return picker;
    }

    public long getDuration() {
        return ((hours.getValue() * 60L + minutes.getValue()) * 60L + seconds.getValue()) * 1000L;
    }

    public void setDuration(long millis) {
        long totalSeconds = Math.max(0L, millis / 1000L);
        hours.setValue((int) Math.min(99L, totalSeconds / 3600L));
        minutes.setValue((int) (totalSeconds / 60L % 60L));
        seconds.setValue((int) (totalSeconds % 60L));
    }
}
