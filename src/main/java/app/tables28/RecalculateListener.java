/*
 * Confirm handler of the recalculate-range dialog; it shows a loading toast and starts
 * RecalculateTask on a new thread.
 */
package app.tables28;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mc.mibandlite1.R;

import java.util.Date;

public class RecalculateListener implements DialogInterface.OnClickListener
{
    public final ActionMenuListener actionMenu;
    /**
     * These are the same Date instances given to the DateRangeDialog; their times are read when
     * the task runs.
     */
    public final Date from;
    public final Date to;

    public RecalculateListener(ActionMenuListener actionMenu, Date from, Date to) {
        this.actionMenu = actionMenu;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Toast.makeText(actionMenu.itemListener.adapter.getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
        (new Thread(new RecalculateTask(this))).start();
    }
}
