/*
 * Abstract activity base declaring shared workout run state: a tracker, connection and cancel
 * flags, a thread and latch, the workout, its counters and start and finish flags.
 */
package app.data;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;

import com.mc.miband1.model2.Workout;

import app.map.GpsTracker;
import app.map.MapBackends;

import java.util.concurrent.CountDownLatch;

public abstract class WorkoutBase extends AppCompatActivity {

    public GpsTracker settings;

    public boolean connected;

    public boolean cancelled;

    public Thread thread;
    public CountDownLatch latch;

    public Workout workout;

    public int round;
    public int step;
    public int count;

    public boolean finished;
    public boolean started;

    /**
     * settings stays null until this method fills it from MapBackends.create.
     */
    public void loadSettings(Context context) {
        settings = MapBackends.create(context);
    }

}
