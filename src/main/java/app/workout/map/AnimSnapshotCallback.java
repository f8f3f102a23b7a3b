/*
 * Receives the map snapshot taken for one animation frame below API 26. It saves the snapshot
 * under snapshotIndex through the controller and releases the latch, so the waiting
 * RouteAnimationTask thread carries on to its next point.
 */
package app.workout.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import java.util.concurrent.CountDownLatch;

public class AnimSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    public final RouteAnimationTask animTask;
    public final int snapshotIndex;
    public final CountDownLatch latch;

    public AnimSnapshotCallback(RouteAnimationTask animTask, int snapshotIndex, CountDownLatch latch) {
        this.animTask = animTask;
        this.snapshotIndex = snapshotIndex;
        this.latch = latch;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        WorkoutMapController.saveBitmapFromTask(this.animTask.controller, bitmap, this.animTask.activity, this.snapshotIndex);
        if (this.latch.getCount() > 0L) {
            this.latch.countDown();
        }
    }
}
