/*
 * Runs on the main thread once RouteAnimationTask has gone through every point. It removes the
 * moving marker, hides the stop button and shows the play button again, then runs afterAnimation
 * last when the caller supplied one.
 */
package app.workout.map;

import android.view.View;

import com.mc.mibandlite1.R;

import v8.DialogHelper;

public class AnimFinishTask implements Runnable {
    public final RouteAnimationTask animTask;

    public AnimFinishTask(RouteAnimationTask animTask) {
        this.animTask = animTask;
    }

    @Override
    public void run() {
        this.animTask.activeMarker.remove();
        DialogHelper.getInstance().setVisibilityIfPresent(this.animTask.activity.findViewById(R.id.fabGPSButtonStop), View.GONE);
        DialogHelper.getInstance().setVisibilityIfPresent(this.animTask.activity.findViewById(R.id.fabGPSButtonPlay), View.VISIBLE);
        Runnable runnable = this.animTask.afterAnimation;
        if (runnable != null) {
            runnable.run();
        }
    }
}
