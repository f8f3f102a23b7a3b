/*
 * Runs on the thread started by RecalculateListener, recomputing activity for the range through
 * StepsManager.syncActivityRange.
 */
package app.tables28;

import app.util.AppUtils;

import app.text2.StepsManager;

public class RecalculateTask implements Runnable
{
    public final RecalculateListener listener;

    public RecalculateTask(RecalculateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        StepsManager.getInstance().syncActivityRange(listener.actionMenu.itemListener.adapter.getContext(), listener.from.getTime(), listener.to.getTime());
        // Placed after the sync call, so the action is sent only once that call returns.
        AppUtils.sendAction(listener.actionMenu.itemListener.adapter.getContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");
    }
}
