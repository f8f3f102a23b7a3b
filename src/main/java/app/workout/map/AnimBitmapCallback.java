/*
 * Receives the window bitmap captured for one animation frame on API 26 and above. It saves the
 * bitmap through the controller under snapshotIndex, then releases the latch that
 * RouteAnimationTask waits on, so the animation can move on to its next point.
 */
package app.workout.map;

import android.graphics.Bitmap;

import app.tables36.ValueCallback2;

import java.util.concurrent.CountDownLatch;

public class AnimBitmapCallback extends ValueCallback2<Bitmap> {
    public final RouteAnimationTask animTask;
    public final int snapshotIndex;
    public final CountDownLatch latch;

    public AnimBitmapCallback(RouteAnimationTask animTask, int snapshotIndex, CountDownLatch latch) {
        this.animTask = animTask;
        this.snapshotIndex = snapshotIndex;
        this.latch = latch;
    }

    @Override
    public void accept(Bitmap bitmap) {
        WorkoutMapController.saveBitmapFromTask(this.animTask.controller, bitmap, this.animTask.activity, this.snapshotIndex);
        if (this.latch.getCount() > 0L) {
            this.latch.countDown();
        }
    }
}
