/*
 * Confirm handler of the remove-range dialog; it passes the range bounds in millis to
 * StepsManager.resetStepsRange on the calling thread, with no thread of its own.
 */
package app.tables28;

import android.content.DialogInterface;

import java.util.Date;

import app.text2.StepsManager;

public class RemoveRangeListener implements DialogInterface.OnClickListener {
    public final ActionMenuListener actionMenu;
    public final Date from;
    public final Date to;

    public RemoveRangeListener(ActionMenuListener actionMenu, Date from, Date to) {
        this.actionMenu = actionMenu;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StepsManager.getInstance().resetStepsRange(actionMenu.itemListener.adapter.getContext(), from.getTime(), to.getTime());
    }

}
