/*
 * Background job that getView starts for a workout lacking a distance: it computes the distance,
 * writes the workout through the content provider, then hands the row update to DistanceUiUpdater
 * on the main looper.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Workout;

public class WorkoutDistanceTask implements Runnable {
    public final WorkoutListAdapter adapter;
    public final Workout workout;
    public final TextView distanceText;
    public final View itemView;
    public final int position;

    public WorkoutDistanceTask(WorkoutListAdapter adapter, Workout workout, TextView tv, View itemView, int position) {
        this.adapter = adapter;
        this.workout = workout;
        this.distanceText = tv;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void run() {
        workout.calcDistance(adapter.getContext());
        // store the workout with its computed distance
        ContentProviderDB.call(adapter.getContext(), ContentProviderDB.URI_WORKOUT, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(workout));

        // Views may only be touched on the main thread, so distanceText is updated from the posted
        // runnable rather than here.
        new Handler(Looper.getMainLooper()).post(new DistanceUiUpdater(this));
    }
}
