// Stand-in for TimeDurationPicker's TimeDurationPickerDialog (not the real library).
package mobi.upod.timedurationpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog holding a {@link TimeDurationPicker}; OK hands the picked duration to the listener. */
public class TimeDurationPickerDialog extends AlertDialog {

    /** Told the duration, in milliseconds, once the user confirms it. */
    public interface OnDurationSetListener {
        void onDurationSet(TimeDurationPicker view, long duration);
    }

    public TimeDurationPickerDialog(Context context, final OnDurationSetListener listener, long duration) {
        super(context);
        final TimeDurationPicker picker = new TimeDurationPicker(context);
        picker.setDuration(duration);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDurationSet(picker, picker.getDuration());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
