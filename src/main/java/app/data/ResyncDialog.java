package app.data;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.datetime.DateTimePickerDialog;

import com.mc.mibandlite1.R;

/**
 * Picks the time a band resync starts from, with a check box for the official app's time mode; OK
 * hands both to the listener.
 */
public class ResyncDialog extends DateTimePickerDialog {

    /** Receives the chosen start time and whether it is read in the official app's time mode. */
    public interface ResyncListener {
        void onSyncSelected(long value, boolean miFitMode);
    }

    public final CheckBox miFitModeCheckBox;

    public ResyncDialog(Context context, int theme, final ResyncListener resyncListener, long defaultValue) {
        super(context, theme, null, defaultValue);
        miFitModeCheckBox = new CheckBox(context);
        miFitModeCheckBox.setText(R.string.main_mifit_sync);
        ((ViewGroup) contentView).addView(miFitModeCheckBox);
        listener = new DateSetCallback() {
            @Override
            public void onDateTimeSelected(long timeInMillis) {
                resyncListener.onSyncSelected(timeInMillis, miFitModeCheckBox.isChecked());
            }
        };
    }
}
