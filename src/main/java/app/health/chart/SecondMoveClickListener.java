/*
 * On click, passes a SecondMoveRunnable to the fragment's collapse animation of the group. That
 * runnable takes the fragment, the anchor and the callback from this listener's fields.
 */
package app.health.chart;

import android.view.View;
import android.view.ViewGroup;

public class SecondMoveClickListener implements View.OnClickListener {
    public final FitnessFragment fragment;
    public final ViewGroup group;
    public final View anchor;
    public final Runnable runnable;

    public SecondMoveClickListener(FitnessFragment fragment, ViewGroup view, View anchor, Runnable runnable) {
        this.fragment = fragment;
        this.group = view;
        this.anchor = anchor;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        FitnessFragment.invokeAnimateTextCollapse(fragment, group, new SecondMoveRunnable(this));
    }

}
