package com.mc.miband1.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.format.AppListView;
import app.format.IndexCallback;
import java.util.List;

import ui.tools.ToolsFragment;
import app.text2.CompanionAppHelper;
import app.text2.RunOnceRunnable;

import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables36.ValueCallback2;

import app.tables45.CallsFragment;
import app.tables45.NotificationSettingsFragment;
import app.tables45.RemindersFragment;
import app.tables45.FragmentCallback;

import base.BaseActivity;
import compat.ColorUtils;
import data.ActivityEntry;
import app.data.WorkoutsFragment;
import app.data.WorkoutFragment;
import app.sleep.SleepFragment;
import app.settings.SleepLightFragment;
import helper.UiHelper;
import app.buttonaction.ButtonHelpFragment;
import button.ButtonActionFragment;
import app.config.HomeFragment;
import app.config.ActionListener;
import app.weight.WeightFragment;
import app.settings2.SmartAlarmsFragment;
import ui.gmaps.GMapsSettingsFragment;
import app.data4.BandbbsFragment;
import app.data4.WatchfacesFragment;
import connection.ConnectionFragment;
import app.tables40.TabSwitcher;

public class MainActivity extends BaseActivity implements AppListView,
        IndexCallback,
        NotificationSettingsFragment.SettingsHost,
        WorkoutsFragment.WorkoutsListener,
        WorkoutFragment.WorkoutHost,
        CallsFragment.Listener2,
        RemindersFragment.RemindersListener,
        ToolsFragment.ToolsHost,
        SleepFragment.SleepListener,
        SleepLightFragment.SleepLightListener,
        UiHelper.HelperListener,
        ButtonHelpFragment.ButtonHelpListener,
        HomeFragment.HomeListener,
        WeightFragment.WeightCallback,
        SmartAlarmsFragment.SmartAlarmsCallback,
        FragmentCallback,
        GMapsSettingsFragment.Listener2,
        BandbbsFragment.BandbbsListener,
        WatchfacesFragment.WatchfacesCallbacks,
        ButtonActionFragment.ButtonActionListener,
        ConnectionFragment.ConnectionListener, ActionListener,
        TabSwitcher,
        ActivityLauncher {

    public Handler uiHandler;
    public boolean dialogShown;
    public RunOnceRunnable runOnceRunnable;
    public Runnable pendingRunnable;
    public long lastTimestamp;
    public CustomViewPager viewPager;
    public Menu menu;
    public int currentPosition;
    public SnackbarHelper adHost;
    /**
     * TAG is built from the runtime class name, so a subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * -1 means no position has been recorded yet.
     */
    public int lastPosition = -1;
    public boolean started = false;
    public boolean visible = false;
    public boolean needsRefresh = false;
    public AlertDialog dialog = null;
    public WebView webView = null;
    public ValueCallback2<List<ActivityEntry>> activityDataCallback = null;

    @Override
    public void showNotificationAccessPrompt() {
        if (isFinishing()) return;
        // An earlier dialog is closed first, so only one prompt is on screen at a time.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        final Context app = getApplicationContext();
        final UserPreferences pref = UserPreferences.getInstance(app);
        boolean disableAsk = pref.isDisableAskNotificationAccess();
        // The prompt is never shown once the user has opted out, or when isBandN1 is set.
        if (disableAsk || pref.isBandN1())
            return;


        // The dialog is kept in the field so that the next call can dismiss it.
        AlertDialog alertDialog = dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .j(getString(R.string.please_enable_notification_access))
                .v(getString(R.string.notification_access))
                .h(android.R.attr.alertDialogIcon)
                .q(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setConnecting(MainActivity.this, true);
                        // The settings screen is opened for a result using request code 10048.
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 10048);
                    }
                })
                .n(R.string.disable_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                .j(getString(R.string.confirm_disable_notification_access))
                                .v(getString(R.string.confirm))
                                .h(android.R.attr.alertDialogIcon)
                                .d(true)
                                .q(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setConnecting(MainActivity.this, true);
                                        // The opt-out is saved immediately, so the check above
                                        // suppresses the prompt on later calls.
                                        UserPreferences.getInstance(getApplicationContext()).setDisableAskNotificationAccess(true);
                                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                                    }
                                })
                                .l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogI, int which) {
                                        setConnecting(MainActivity.this, true);
                                    }
                                }).x();
                    }
                })
                .l(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setConnecting(MainActivity.this, true);
                    }
                }).a();
        // A failed show is only logged. dialogShown is still set to true afterwards.
        try {
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialogShown = true;
    }
    /**
     * Sets up the pause button so that a pause only fires after an upward drag past a threshold. A
     * plain tap or release does nothing. The lock icons start animating right away so the hint
     * shows before the first touch.
     */
    public final void setupPauseWorkoutSwipe() {
        final View pauseWorkout = findViewById(R.id.fabPauseWorkout);
        final View layoutPauseSecure = findViewById(R.id.layoutPauseSecure);
        final View imageViewPauseSecureLock = findViewById(R.id.imageViewPauseSecureLock);
        final View imageViewPauseSecureLockArrow = findViewById(R.id.imageViewPauseSecureLockArrow);

        // Start animation from start
        imageViewPauseSecureLockArrow.clearAnimation();
        imageViewPauseSecureLock.clearAnimation();
        final Animation animationJump = AnimationUtils.loadAnimation(this, R.anim.securelock_jump);
        final Animation animationJumpFast = AnimationUtils.loadAnimation(this, R.anim.securelock_jump_fast);
        imageViewPauseSecureLockArrow.startAnimation(animationJumpFast);
        imageViewPauseSecureLock.startAnimation(animationJump);


        pauseWorkout.setOnTouchListener(new View.OnTouchListener() {

            float startX = 0.0f;
            float startY = 0.0f;

            float lastX = 0.0f;
            float lastY = 0.0f;

            MoveDirection direction = MoveDirection.NONE;

            private float slop;

            private boolean dragActive = false;

            private float maxDrag = 0;

            private void finishDrag(DragState dragstate) {
                // Reset to default
                startX = 0.0f;
                startY = 0.0f;
                lastX = 0.0f;
                lastY = 0.0f;
                direction = MoveDirection.NONE;
                // Setting this here makes every finish, including a plain release, block further
                // moves until the next press.
                dragActive = true;

                // Animate back to default state
                pauseWorkout.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setDuration(100L)
                        .setInterpolator(new LinearInterpolator())
                        .start();

                // Hide secure lock area
                layoutPauseSecure.setVisibility(View.GONE);
                // Stop animations
                layoutPauseSecure.setTranslationY(0.0f);
                imageViewPauseSecureLockArrow.clearAnimation();
                imageViewPauseSecureLock.clearAnimation();

                // The action is sent only for a committed upward drag, never for a plain release.
                if (dragstate == DragState.MOVE_Y_DONE) {
                    AppUtils.sendAction(getApplicationContext(), "31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
                }
            }

            private void pressDown() {
                dragActive = false;
                pauseWorkout.animate()
                        .scaleXBy(1.0f)
                        .scaleYBy(1.0f)
                        .setDuration(200L)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                // Show secure lock area
                layoutPauseSecure.setVisibility(View.VISIBLE);
                // Start animations
                imageViewPauseSecureLockArrow.startAnimation(animationJumpFast);
                imageViewPauseSecureLock.startAnimation(animationJump);

            }

            private void moveDrag(float pixels) {
                // An upward drag beyond maxDrag commits once. The translation is cleared so the
                // button does not stay where the finger left it.
                if (pixels < -maxDrag) {
                    // Finish drag
                    commitDrag();
                    // Reset position
                    pauseWorkout.setTranslationY(0.0f);
                    return;
                }

                if (layoutPauseSecure.getVisibility() != View.VISIBLE) {
                    layoutPauseSecure.setVisibility(View.VISIBLE);
                }

                pauseWorkout.setTranslationY(pixels);
                // The secure lock area follows at half the distance, so it trails the button.
                layoutPauseSecure.setTranslationY(pixels / 2.0f);
                pauseWorkout.setTranslationX(0.0f);
            }

            private void commitDrag() {
                // This is set before finishDrag, so moves arriving during the reset animation are
                // already ignored.
                dragActive = true;
                finishDrag(DragState.MOVE_Y_DONE);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The commit threshold scales with the button's vertical position in its
                    // parent. For example, a button at y = 680 px gives a maxDrag of 200 px, so
                    // the finger must move up more than 200 px.
                    maxDrag = (float)(v.getY() / 3.4);
                    // The start point is only captured while it is still zero, and finishDrag
                    // resets it to zero. After ACTION_CANCEL, finishDrag is not called, so the
                    // next press keeps the old start point.
                    if (startX == 0.0f) {
                        startX = event.getRawX();
                    }
                    if (startY == 0.0f) {
                        startY = event.getRawY();
                    }

                    // pressDown clears dragActive, which re-enables MOVE handling for this
                    // gesture.
                    pressDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is matched here so it is not treated as a move, but it resets
                    // nothing. The button stays scaled until the next release.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        finishDrag(DragState.RELEASED);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // dragActive becomes true once finishDrag has run. Any remaining MOVE events
                    // of the same gesture are ignored until the next ACTION_DOWN.
                    if (dragActive) {
                        // Drag already finished
                        return true;
                    }

                    MoveDirection moveDirection = MoveDirection.NONE;

                    float deltaX = Math.abs(startX - event.getRawX());
                    float deltaY = Math.abs(startY - event.getRawY());

                    // With lastX and lastY at zero after a reset, the first move always passes the
                    // "last is above and left of start" checks. After that, the previous sample
                    // decides.
                    if (deltaX > slop && deltaX > slop && lastY < startY && lastX < startX)  {
                        if (deltaY > deltaX && lastY < startY) {
                            moveDirection = MoveDirection.MOVING_Y;
                        } else if (deltaX > deltaY && lastX < startX) {
                            moveDirection = MoveDirection.MOVING_X;
                        }
                    } else if (deltaX > deltaY && deltaX > slop && lastX < startX) {
                        moveDirection = MoveDirection.MOVING_X;
                    } else if (deltaY > deltaX && deltaY > slop && lastY < startY) {
                        moveDirection = MoveDirection.MOVING_Y;
                    }


                    if (moveDirection == MoveDirection.MOVING_X) {
                        // A sideways move only takes over the locked direction when none is set
                        // yet, or when the finger's raw Y plus half the button width is below the
                        // start.
                        if (direction == MoveDirection.NONE || ((event.getRawY() + pauseWorkout.getWidth() / 2.0f) > startY)) {
                            direction = moveDirection;
                        }
                    } else if (moveDirection == MoveDirection.MOVING_Y) {
                        // Same rule for vertical moves, compared against the start X. Only a
                        // vertical direction ever moves the button.
                        if (direction == MoveDirection.NONE || ((event.getRawX() + pauseWorkout.getWidth() / 2.0f) > startX)) {
                            direction = moveDirection;
                        }

                        if (direction == MoveDirection.MOVING_Y) {
                            // The value is negative when the finger moves up. For example, startY
                            // 900 and raw Y 700 give -200.
                            float pixels = -(startY - event.getRawY());
                            moveDrag(pixels);
                        }
                    }

                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }

                // The event is still passed to the view's own handler, so its pressed state keeps
                // working. Returning true keeps this listener receiving the rest of the gesture.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The status line is optional in the layout, so it is updated only when present.
     */
    public final void updateMiFitStatus() {
        TextView textViewMiFitStatus = (TextView) findViewById(R.id.textViewMiFitStatus);
        if (textViewMiFitStatus != null) {
            textViewMiFitStatus.setText(CompanionAppHelper.getMiFitStatus(getApplicationContext()));
        }
    }


    /**
     * Only MOVE_Y_DONE and RELEASED are passed to finishDrag in this class.
     */
    public static enum DragState {
        MOVE_X_DONE,
        MOVE_Y_DONE,
        LOCK_DONE,
        RELEASED
    }

    public enum MoveDirection {
        MOVING_X,
        MOVING_Y,
        NONE
    }

    /**
     * This mirrors the pause swipe with the stop views. A committed upward drag calls
     * invokeUpdateTabs instead of sending an action.
     */
    public final void setupStopWorkoutSwipe() {
        final View stopWorkout = findViewById(R.id.fabStopWorkout);
        final View layoutStopSecure = findViewById(R.id.layoutStopSecure);
        final View imageViewStopSecureLock = findViewById(R.id.imageViewStopSecureLock);
        final View imageViewStopSecureLockArrow = findViewById(R.id.imageViewStopSecureLockArrow);

        // Start animation from start
        imageViewStopSecureLockArrow.clearAnimation();
        imageViewStopSecureLock.clearAnimation();
        final Animation animationJump = AnimationUtils.loadAnimation(this, R.anim.securelock_jump);
        final Animation animationJumpFast = AnimationUtils.loadAnimation(this, R.anim.securelock_jump_fast);
        imageViewStopSecureLockArrow.startAnimation(animationJumpFast);
        imageViewStopSecureLock.startAnimation(animationJump);


        stopWorkout.setOnTouchListener(new View.OnTouchListener() {

            float startX = 0.0f;
            float startY = 0.0f;

            float lastX = 0.0f;
            float lastY = 0.0f;

            MoveDirection direction = MoveDirection.NONE;

            private float slop;

            private boolean dragActive = false;

            private float maxDrag = 0;

            private void finishDrag(DragState dragstate) {
                // Reset to default
                startX = 0.0f;
                startY = 0.0f;
                lastX = 0.0f;
                lastY = 0.0f;
                direction = MoveDirection.NONE;
                dragActive = true;

                // Animate back to default state
                stopWorkout.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setDuration(100L)
                        .setInterpolator(new LinearInterpolator())
                        .start();

                // Hide secure lock area
                layoutStopSecure.setVisibility(View.GONE);
                // Stop animations
                layoutStopSecure.setTranslationY(0.0f);
                imageViewStopSecureLockArrow.clearAnimation();
                imageViewStopSecureLock.clearAnimation();

                if (dragstate == DragState.MOVE_Y_DONE) {
                    // This is reached only through commitDrag, so a plain release never triggers
                    // it.
                    invokeUpdateTabs(MainActivity.this);
                }
            }

            private void pressDown() {
                dragActive = false;
                stopWorkout.animate()
                        .scaleXBy(1.0f)
                        .scaleYBy(1.0f)
                        .setDuration(200L)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                // Show secure lock area
                layoutStopSecure.setVisibility(View.VISIBLE);
                // Start animations
                imageViewStopSecureLockArrow.startAnimation(animationJumpFast);
                imageViewStopSecureLock.startAnimation(animationJump);

            }

            private void moveDrag(float pixels) {
                if (pixels < -maxDrag) {
                    // Finish drag
                    commitDrag();
                    // Reset position
                    stopWorkout.setTranslationY(0.0f);
                    return;
                }

                if (layoutStopSecure.getVisibility() != View.VISIBLE) {
                    layoutStopSecure.setVisibility(View.VISIBLE);
                }

                stopWorkout.setTranslationY(pixels);
                layoutStopSecure.setTranslationY(pixels / 2.0f);
                stopWorkout.setTranslationX(0.0f);
            }

            private void commitDrag() {
                dragActive = true;
                finishDrag(DragState.MOVE_Y_DONE);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same threshold rule as the pause button: the view's Y divided by 3.4.
                    maxDrag = (float)(v.getY() / 3.4);
                    if (startX == 0.0f) {
                        startX = event.getRawX();
                    }
                    if (startY == 0.0f) {
                        startY = event.getRawY();
                    }

                    pressDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        finishDrag(DragState.RELEASED);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (dragActive) {
                        // Drag already finished
                        return true;
                    }

                    MoveDirection moveDirection = MoveDirection.NONE;

                    float deltaX = Math.abs(startX - event.getRawX());
                    float deltaY = Math.abs(startY - event.getRawY());

                    if (deltaX > slop && deltaX > slop && lastY < startY && lastX < startX)  {
                        if (deltaY > deltaX && lastY < startY) {
                            moveDirection = MoveDirection.MOVING_Y;
                        } else if (deltaX > deltaY && lastX < startX) {
                            moveDirection = MoveDirection.MOVING_X;
                        }
                    } else if (deltaX > deltaY && deltaX > slop && lastX < startX) {
                        moveDirection = MoveDirection.MOVING_X;
                    } else if (deltaY > deltaX && deltaY > slop && lastY < startY) {
                        moveDirection = MoveDirection.MOVING_Y;
                    }


                    if (moveDirection == MoveDirection.MOVING_X) {
                        if (direction == MoveDirection.NONE || ((event.getRawY() + stopWorkout.getWidth() / 2.0f) > startY)) {
                            direction = moveDirection;
                        }
                    } else if (moveDirection == MoveDirection.MOVING_Y) {
                        if (direction == MoveDirection.NONE || ((event.getRawX() + stopWorkout.getWidth() / 2.0f) > startX)) {
                            direction = moveDirection;
                        }

                        if (direction == MoveDirection.MOVING_Y) {
                            float pixels = -(startY - event.getRawY());
                            moveDrag(pixels);
                        }
                    }

                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }

                // The event is still forwarded to the view itself, as in the pause listener.
                v.onTouchEvent(event);
                return true;
            }
        });
    }


    public long lastBackPressTime;
    public final void updateBottomSwitchModeIcons(boolean showToast) {
        ImageView imageViewIconBottomSwitchMode = (ImageView) findViewById(R.id.imageViewIconBottomSwitchMode);
        ImageView imageViewIconBottomNormalSwitchMode = (ImageView) findViewById(R.id.imageViewIconBottomNormalSwitchMode);

        // Modes 0 to 3 each set an icon, a background and a toast. Any other value leaves the
        // icons as they were, but the bottom bar is still refreshed.
        switch (UserPreferences.getInstance(getApplicationContext()).getMode()) {
            case 0:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_lock_open);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_lock_open);

                if (showToast)
                    onMessage(getString(R.string.mode_normal_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(0);
                // Only normal mode tints the icon. The other modes clear the filter so that the
                // warning background shows the icon unchanged.
                imageViewIconBottomSwitchMode.setColorFilter(ColorUtils.getColor(this, R.color.drawableTintColorLowContrast), PorterDuff.Mode.MULTIPLY);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.normal_mode_back);
                break;
            case 1:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_vibration);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_vibration);
                if (showToast)
                    onMessage(getString(R.string.mode_vibrationdisabled_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                imageViewIconBottomSwitchMode.setColorFilter(null);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                break;
            case 2:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_led_off);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_led_off);
                if (showToast)
                    onMessage(getString(R.string.mode_leddisabled_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                imageViewIconBottomSwitchMode.setColorFilter(null);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                break;
            case 3:
                imageViewIconBottomSwitchMode.setImageResource(R.drawable.ic_no);
                imageViewIconBottomNormalSwitchMode.setImageResource(R.drawable.ic_no);
                if (showToast)
                    onMessage(getString(R.string.mode_disabledall_toast));
                imageViewIconBottomSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                imageViewIconBottomSwitchMode.setColorFilter(null);
                imageViewIconBottomNormalSwitchMode.setBackgroundResource(R.drawable.warning_mode_back);
                break;
        }
        updateBottomBar();
    }

    /**
     * This drops the pending activity-data callback so that no later result is delivered to it.
     */
    @Override
    public void clearActivityCallback() {
        activityDataCallback = null;
    }

    public final void updateLastSyncText(long lastSyncText) {
        if (UserPreferences.getInstance(getApplicationContext()).isNotifyLiteMode())
            return;

        TextView textViewLastSync = (TextView) findViewById(R.id.textViewLastSync);
        // Both checks skip the update while the layout is missing or the activity is gone.
        if (textViewLastSync == null || isDestroyed())
            return;

        // A negative argument keeps the stored time and only refreshes the text, for example to
        // move from "now" to a formatted time. The stored field holds the last sync time despite
        // its name.
        if (lastSyncText >= 0)
            lastBackPressTime = lastSyncText;

        findViewById(R.id.containerLastSync).setVisibility(View.VISIBLE);
        String text;
        // Zero means no sync has been recorded yet.
        if (lastBackPressTime == 0) {
            text = getString(R.string.last_sync_not_available);
        } else {
            long now = System.currentTimeMillis();
            // A sync more than two minutes old shows its formatted time. Anything newer shows
            // "now". For example, a sync 90 s ago shows "now", and one 150 s ago shows the time.
            if ((now - lastBackPressTime) > DateUtils.MINUTE_IN_MILLIS * 2) {
                text = getString(R.string.last_sync) + " " + formatSyncTime(lastBackPressTime);
            } else {
                text = getString(R.string.last_sync) + " - " + getString(R.string.last_sync_now);
            }
        }
        textViewLastSync.setText(text);
    }

    public final void showHomeStatus(String status, int code) {
        // Without adHost, the status goes through onMessageWithCode instead.
        if (adHost == null) {
            onMessageWithCode(status, code);
            return;
        }
        View rootView = findViewById(R.id.rootView);
        // Nothing is shown while the root layout is absent.
        if (rootView == null)
            return;
        adHost.setText(status);
        adHost.dismiss();
    }

    @Override
    public void setSyncStatus(String status, int code) {
        // The status text temporarily replaces the last-sync line, and the sync icon is hidden
        // until the delayed restore runs.
        ImageView syncImage = (ImageView) findViewById(R.id.imageViewHomeSync);

        TextView textViewLastSync = (TextView) findViewById(R.id.textViewLastSync);
        if (textViewLastSync == null || syncImage == null)
            return;

        // Show info
        textViewLastSync.setText(status);
        syncImage.setVisibility(View.GONE);
        // This clears every pending callback and message on uiHandler, not only earlier restores.
        // A newer status therefore cancels the restore of an older one.
        uiHandler.removeCallbacksAndMessages(null);

        // Codes 0 and -2 keep the status for 6 s, and -12 for 100 ms. -16 schedules nothing, so
        // the icon stays hidden. Every other code restores after 3 s.
        if (code == 0 || code == -2) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncImage.setVisibility(View.VISIBLE);
                    // Passing -1 as the timeout value here is the same for all three restore
                    // paths.
                    setTimeout(MainActivity.this, -1);
                }
            }, 6000);
        } else if (code == -12) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncImage.setVisibility(View.VISIBLE);
                    setTimeout(MainActivity.this, -1);
                }
            }, 100);
        } else if (code != -16) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncImage.setVisibility(View.VISIBLE);
                    setTimeout(MainActivity.this, -1);
                }
            }, 3000);
        }
    }
}
