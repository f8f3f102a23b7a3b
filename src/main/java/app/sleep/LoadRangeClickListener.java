/*
 * Handles the confirm button of the recalculate date-range dialog: it shows a loading toast and
 * starts SleepRangeRunnable on a new thread, which reads range, startDate and endDate from this
 * object's fields.
 */
package app.sleep;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mc.mibandlite1.R;

import java.util.Date;

/**
 * Click listener for recalculating sleep data for a specific range
 */
public class LoadRangeClickListener implements DialogInterface.OnClickListener {
    public final ActionMenuClickListener actionMenu;
    /**
     * Chosen in ActionMenuClickListener from a preference flag and forwarded unchanged to
     * SleepHelper.refreshSleepData.
     */
    public final int range;
    public final Date startDate;
    /**
     * The Date objects are shared with the date-range dialog and are read only when
     * SleepRangeRunnable runs.
     */
    public final Date endDate;

    public LoadRangeClickListener(ActionMenuClickListener a, int r, Date s, Date e) {
        this.actionMenu = a;
        this.range = r;
        this.startDate = s;
        this.endDate = e;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(actionMenu.itemClick.adapter.getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
        new Thread(new SleepRangeRunnable(this)).start();
    }
}
