/*
 * Shows a seconds countdown before a workout starts, then returns the workout to the caller with a
 * code that says how the wait ended. A Timer thread ticks once a second but posts each tick to the
 * main looper, so remainingSeconds, the label and the finish calls are only touched on the main
 * thread. Reaching zero yields RESULT_OK, a double tap on the number yields 10118, and the cancel
 * button yields RESULT_CANCELED. Every result carries the same "workout" extra.
 */
package com.mc.miband1.ui.workouts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import ui.ActivityUtils;

import androidx.core.content.ContextCompat;

import com.mc.miband1.model3.WorkoutInfo;
import com.mc.mibandlite1.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WorkoutStartDelayActivity extends AppCompatActivity {

    private Timer countdownTimer;
    private int remainingSeconds;
    private Handler handler;
    private TextView countdownView;
    private WorkoutInfo workout;
    /**
     * Set by the first finish call, so a tick posted just before cancel, or a tap racing the
     * timer, cannot set a second result or finish twice.
     */
    private boolean finished = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNotify);
        ActivityUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_workout_start_delay);
        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarColor);
        if (getIntent() == null) {
            finish();
            return;
        }
        workout = getIntent().getParcelableExtra("workout");
        countdownView = findViewById(R.id.textViewCountDown);
        countdownView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(WorkoutStartDelayActivity.this, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    finishWithResult(true);
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Consumes every event, so the detector also receives the down events it needs to
                // recognise a double tap.
                return true;
            }
        });
        findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCancelled();
            }
        });
        remainingSeconds = workout.getWorkoutStartDelay();
        handler = new Handler(Looper.getMainLooper());
        countdownTimer = new Timer("countdown");
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        countdownView.setText(String.valueOf(remainingSeconds));
                        // The number is shown before the decrement. With a delay of 3 the label
                        // reads 3, 2, 1 and the activity finishes on the third tick, about two
                        // seconds in. A delay of 0 or less shows its value once and finishes on
                        // the first tick.
                        remainingSeconds--;
                        if (remainingSeconds <= 0) {
                            finishWithResult(false);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onBackPressed() {
        finishCancelled();
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void finishCancelled() {
        if (finished) return;
        finished = true;
        // Stops future ticks. A tick already posted to the handler still runs, and the finished
        // flag turns it into a no-op.
        countdownTimer.cancel();
        Intent intent = new Intent();
        intent.putExtra("workout", (Parcelable) workout);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void finishWithResult(boolean manualStart) {
        if (finished) return;
        finished = true;
        countdownTimer.cancel();
        Intent intent = new Intent();
        intent.putExtra("workout", (Parcelable) workout);
        // The double-tap path returns 10118 instead of RESULT_OK, so the caller can tell a forced
        // start from a countdown that ran out.
        if (manualStart) {
            setResult(10118, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
