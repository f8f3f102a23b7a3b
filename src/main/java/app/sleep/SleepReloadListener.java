/*
 * Confirm handler for the range dialog of the recalculate action. It shows a loading toast, then
 * starts a SleepReloadTask on a new thread; that task reads this object's range and heart value.
 */
package app.sleep;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mc.mibandlite1.R;

import java.util.Date;

public class SleepReloadListener implements DialogInterface.OnClickListener {

    public final SleepActionListener actionListener;
    public final int heartValue;
    public final Date startDate;
    public final Date endDate;

    public SleepReloadListener(SleepActionListener actionListener, int heartValue, Date startDate, Date endDate) {
        this.actionListener = actionListener;
        this.heartValue = heartValue;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Toast.makeText(actionListener.menuListener.fragment.getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
        // The refresh runs on its own thread so the dialog's click handler is not blocked.
        new Thread(new SleepReloadTask(this)).start();
    }
}
