/*
 * On click, runs the fragment's collapse animation on the group. Through MovedHereRunnable it then
 * stores a flag, sets up the heart settings and shows a tooltip anchored to view.
 */
package app.health.chart;

import android.view.View;
import android.view.ViewGroup;

public class MoveClickListener implements View.OnClickListener {
    public final FitnessFragment host;
    public final ViewGroup group;
    public final View view;
    public final Runnable runnable;

    public MoveClickListener(FitnessFragment host, ViewGroup group, View view, Runnable runnable) {
        this.host = host;
        this.group = group;
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        FitnessFragment.invokeAnimateTextCollapse(this.host, this.group, new MovedHereRunnable(this));
    }
}
