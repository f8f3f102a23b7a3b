/*
 * On click, asks the fragment to animate its group collapsing and hands over a FirstMoveRunnable.
 * That runnable later reads the fragment, the anchor and the runnable stored in this listener.
 */
package app.health.chart;

import android.view.View;
import android.view.ViewGroup;

public class FirstMoveClickListener implements View.OnClickListener {
    public final FitnessFragment fragment;
    public final ViewGroup group;
    public final View anchor;
    public final Runnable runnable;

    public FirstMoveClickListener(FitnessFragment fragment, ViewGroup group, View anchor, Runnable runnable) {
        this.fragment = fragment;
        this.group = group;
        this.anchor = anchor;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        FitnessFragment.invokeAnimateTextCollapse(fragment, group, new FirstMoveRunnable(this));
    }

}
