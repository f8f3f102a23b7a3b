/*
 * Shows a workout's route full screen with its heart data on a map. The workout is not carried in
 * the intent itself: the "workout" extra is a key into the transient object store of
 * UserPreferences, and a missing object closes the screen at once. Map state lives in the
 * inherited settings object, which loadMap prepares; only once it reports ready is heart data
 * loaded on a worker thread and drawn.
 */
package com.mc.miband1.ui.workouts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import app.data.WorkoutBase;
import helper.ViewUtils;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import java.util.List;

public class WorkoutMapsFullScreenActivity extends WorkoutBase {

    /**
     * Heart samples loaded on the worker thread after the map is ready; null until then.
     */
    public List<HeartMonitorData> heartData;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme and stored settings are applied before setContentView, so the layout inflates
        // with them.
        setTheme(R.style.AppThemeNotify);
        loadSettings(this);
        ViewUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_workout_maps_full_screen);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(this.getWindow(), color);

        started = false;

        workout = (Workout) UserPreferences.getInstance(getApplicationContext()).getTransientObj(getIntent().getStringExtra("workout"));

        if (workout == null) {
            Toast.makeText(this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.fabMapTypeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a map the preference is left unchanged and only a message is shown.
                if (!settings.isReady()) {
                    Toast.makeText(WorkoutMapsFullScreenActivity.this, "No map found", Toast.LENGTH_LONG).show();
                    return;
                }

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // The next type is saved to preferences before it is applied to the map, so it
                // persists beyond this screen.
                userPreferences.cycleMapsType();

                userPreferences.savePreferences(getApplicationContext());

                Toast.makeText(WorkoutMapsFullScreenActivity.this, userPreferences.getMapsTypeLabel(getApplicationContext()), Toast.LENGTH_LONG).show();

                settings.setMapType(userPreferences.getMapsType());
            }
        });

        try {
            settings.exportMap(this, new Runnable() {
                @Override
                public void run() {
                    settings.setMapToolbarEnabled(true);

                    // Heart data is read off the main thread, and displayData is called from that
                    // same worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            heartData = workout.getHeartData(getApplicationContext());
                            settings.drawRoute(WorkoutMapsFullScreenActivity.this, heartData, false);

                        }
                    }).start();

                }
            });
        } catch (Exception e) {
            // Map setup failures are ignored
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
