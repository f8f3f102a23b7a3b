/*
 * Neutral-button handler that starts a sync over the parent listener's whole date span, passed as
 * epoch milliseconds with the flag set to true and no intensity limits.
 */
package app.tables33;

import android.content.DialogInterface;

import app.text2.HeartHelper;

public class DateRangeAllListener implements DialogInterface.OnClickListener {
    public final DateRangeActionListener actionListener;

    public DateRangeAllListener(DateRangeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        HeartHelper.getInstance().startSync(actionListener.context, actionListener.startDate.getTime(),
                actionListener.endDate.getTime(), true);
    }
}
