/*
 * On click, asks the fragment to animate the group collapsing and gives it a ThirdMoveRunnable.
 * That runnable uses the fragment, the anchor and the callback stored in this listener.
 */
package app.health.chart;

import android.view.View;
import android.view.ViewGroup;

public class ThirdMoveClickListener implements View.OnClickListener {
    public final FitnessFragment fragment;
    public final ViewGroup group;
    public final View anchor;
    public final Runnable runnable;

    public ThirdMoveClickListener(FitnessFragment fragment, ViewGroup group, View anchor, Runnable runnable) {
        this.fragment = fragment;
        this.group = group;
        this.anchor = anchor;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        FitnessFragment.invokeAnimateTextCollapse(fragment, group, new ThirdMoveRunnable(this));
    }

}
