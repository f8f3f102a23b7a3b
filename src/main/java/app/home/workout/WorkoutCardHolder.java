/*
 * Binds a home card that offers a horizontal quick-start picker of workout types and a summary of
 * the most recent workout. bindItem wires the card's click listeners, builds the picker on the
 * inner adapter, and fetches the last workout on a background thread. That result is posted
 * through the inherited handler to bindLastWorkout, which fills the icon, title, duration, heart
 * rate, calories and distance views. bindLastWorkout then calls loadDiffStats, which shows
 * percentage changes against the previous workout of the same type. Those changes are computed on
 * another thread first when the workout has none cached. Every step reads the context, listener
 * and handler inherited from the base holder.
 */
package app.home.workout;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.config.HomeFragment;
import app.data.WorkoutTypeItem;
import app.util.AppUtils;
import app.text2.WorkoutManager;
import spans.SpanTextBuilder;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.helper.PickerLayoutManager;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkoutCardHolder extends HomeAdapter.HomeViewHolder {
    /**
     * Receives scroll-lock toggles from picker touches and the selected workout id from picker
     * taps when the smart feature is off.
     */
    public final HomeFragment.HomeListener actionListener;
    /**
     * Shared by the start image and the card's long press: it sends 5 to the listener when the
     * smart feature is enabled in preferences, otherwise 14.
     */
    public View.OnClickListener workoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserPreferences.getInstance(getContext()).isSmartFeatureEnabled()) {
                listener.onCountChanged(5);
            } else {
                listener.onCountChanged(14);
            }
        }
    };

    public WorkoutCardHolder(View itemView, WeakReference<Context> prefsContext,
                             ActionListener listener, HomeFragment.HomeListener actionListener) {
        super(itemView, prefsContext, listener);
        this.actionListener = actionListener;
    }

    @Override
    public void bindItem() {
        final Context context = getContext();
        final UserPreferences prefs = UserPreferences.getInstance(context);
        // Both the context and the preferences are needed below, so binding stops entirely if
        // either is missing.
        if (prefs == null || context == null) return;

        // A plain tap on the card sends 5 whatever the smart-feature setting is, unlike the long
        // press and the start image.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(5);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                workoutClickListener.onClick(view);
                return true;
            }
        });

        // Layouts may lack the start image or the picker, so each lookup is null-checked before
        // use.
        View imageViewWorkoutStart = itemView.findViewById(R.id.imageViewWorkoutStart);
        if (imageViewWorkoutStart != null) {
            imageViewWorkoutStart.setOnClickListener(workoutClickListener);
        }

        RecyclerView recyclerViewStart = itemView.findViewById(R.id.recyclerViewStart);
        if (recyclerViewStart != null) {
            // Horizontal picker whose items fade and shrink by up to 0.9 as they move away from the
            // centre, over 1.88 half-widths.
            PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(context, RecyclerView.HORIZONTAL, false);
            pickerLayoutManager.setFadeEnabled(true);
            pickerLayoutManager.setMaxScaleDrop(0.9f);
            pickerLayoutManager.setScaleDistance(1.88f);
            recyclerViewStart.setLayoutManager(pickerLayoutManager);
            List<WorkoutTypeItem> itemsQuick = Workout.getWorkoutsListQuick(context);
            QuickWorkoutAdapter adapterQuick = new QuickWorkoutAdapter(context, itemsQuick, R.layout.workout_home_start);
            recyclerViewStart.setAdapter(adapterQuick);

            // Pressing on the picker unlocks scrolling through actionListener, and lifting the
            // finger locks it again. Returning false keeps every event flowing to the picker so it
            // can still scroll.
            recyclerViewStart.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            actionListener.setScrollLocked(false);
                            break;
                        case MotionEvent.ACTION_UP:
                            actionListener.setScrollLocked(true);
                            break;
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
                }
            });
        }

        // The last workout is loaded off the calling thread. The view work is then posted back
        // through the handler so bindLastWorkout touches views there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Workout workout = WorkoutManager.getInstance().getLastWorkout(getContext());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindLastWorkout(itemView, workout);
                    }
                });
            }
        }).start();
    }

    /**
     * Missing views or a null workout skip diff display. Cached differences are bound at once;
     * otherwise a StatsDiffTask computes them first.
     */
    public final void loadDiffStats(View itemView, Context context, Workout workout) {
        if (itemView == null || workout == null) return;

        if (!workout.isCalcStatsDiffLastCalculated()) {
            // The comparison with the previous workout of the same type is computed off the UI thread
            new Thread(new StatsDiffTask(this, workout, context, itemView)).start();
        } else {
            bindDiffViews(itemView, workout);
        }
    }

    /**
     * Static task that carries the holder, workout, context and card view explicitly into the
     * worker thread.
     */
    private static class StatsDiffTask implements Runnable {
        private final WorkoutCardHolder holder;
        private final Workout workout;
        private final Context context;
        private final View itemView;

        public StatsDiffTask(WorkoutCardHolder holder, Workout workout, Context context, View itemView) {
            this.holder = holder;
            this.workout = workout;
            this.context = context;
            this.itemView = itemView;
        }

        @Override
        public void run() {
            Workout previousWorkout = workout.getPreviousSameTypeWorkout(context);
            // With no earlier workout of the same type, nothing is calculated or posted, so the
            // diff views keep whatever text they already had.
            if (previousWorkout != null) {
                workout.calcStatsDiffLast(previousWorkout, context);
                holder.handler.post(new StatsDiffDoneTask(this));
            }
        }

        /**
         * Posted back through the holder's handler so the computed differences are written to
         * views on that handler's thread.
         */
        private static class StatsDiffDoneTask implements Runnable {
            private final StatsDiffTask task;

            public StatsDiffDoneTask(StatsDiffTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.holder.bindDiffViews(task.itemView, task.workout);
            }
        }
    }

    /**
     * Writes four percentage changes: time, average heart rate, calories and distance. Negative
     * values are coloured dark red, while zero and positive are dark green, so -12.5 shows red and
     * 0 shows green.
     */
    public final void bindDiffViews(View itemView, Workout workout) {
        if (itemView == null || workout == null) return;

        TextView textViewTotalMinutesDiff = itemView.findViewById(R.id.textViewTotalMinutesDiff);
        // Without the time view the method returns before touching the other three. Those three
        // are not null-checked, so an exception there is swallowed by the catch and leaves later
        // fields unset.
        if (textViewTotalMinutesDiff == null) return;

        try {
            float diff = workout.getTotalSecondsDiffPerc();
            textViewTotalMinutesDiff.setText(AppUtils.formatPercentDelta(diff, true));
            if (diff < 0) {
                textViewTotalMinutesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
            } else {
                textViewTotalMinutesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
            }

            TextView textViewAvgHeartDiff = itemView.findViewById(R.id.textViewAvgHeartDiff);
            diff = workout.getHeartAvgDiffPerc();
            textViewAvgHeartDiff.setText(AppUtils.formatPercentDelta(diff, true));
            if (diff < 0) {
                textViewAvgHeartDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
            } else {
                textViewAvgHeartDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
            }

            TextView textViewCaloriesDiff = itemView.findViewById(R.id.textViewCaloriesDiff);
            diff = workout.getCaloriesDiffPerc();
            textViewCaloriesDiff.setText(AppUtils.formatPercentDelta(diff, true));
            if (diff < 0) {
                textViewCaloriesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
            } else {
                textViewCaloriesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
            }

            TextView textViewDistanceDiff = itemView.findViewById(R.id.textViewDistanceDiff);
            diff = workout.getDistanceDiffPerc();
            textViewDistanceDiff.setText(AppUtils.formatPercentDelta(diff, true));
            if (diff < 0) {
                textViewDistanceDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
            } else {
                textViewDistanceDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the workout-type drawable into the view and draws it colour-inverted.
     */
    public final void setWorkoutIcon(ImageView imageViewWorkoutLast, int workoutTypeDrawableId) {
        if (imageViewWorkoutLast == null) return;

        int resId = workoutTypeDrawableId;
        // A drawable id of 0 means the type has no icon, so the generic one is used instead.
        if (workoutTypeDrawableId == 0) {
            resId = R.drawable.f_generic;
        }

        // Each colour channel becomes 255 minus itself while alpha is kept, so a red value of 200
        // is drawn as 55.
        float[] invertMatrix = {
                -1, 0, 0, 0, 255,     // red
                0, -1, 0, 0, 255,     // green
                0, 0, -1, 0, 255,     // blue
                0, 0, 0, 1, 0         // alpha
        };

        try {
            // Glide is only called while the activity is alive, since loading against a finished
            // activity fails.
            if (AppUtils.isActivityAlive(getContext())) {
                Glide.with(getContext()).load(resId).into(imageViewWorkoutLast);
                imageViewWorkoutLast.setColorFilter(new ColorMatrixColorFilter(invertMatrix));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Fills the summary views from the workout. Any failure, such as a missing required view, is
     * swallowed, leaving the remaining fields unbound.
     */
    public final void bindLastWorkout(View itemView, Workout workout) {
        final Context context = getContext();
        if (workout == null || context == null) return;

        try {
            final UserPreferences prefs = UserPreferences.getInstance(context);

            // The first icon view gets the inverted icon through setWorkoutIcon, while the second
            // gets the same drawable with no colour filter.
            ImageView imageView = itemView.findViewById(R.id.imageViewWorkoutLast);
            if (imageView != null) {
                setWorkoutIcon(imageView, Workout.getWorkoutTypeDrawableId(context, workout.getType()));
            }

            imageView = itemView.findViewById(R.id.imageViewWorkoutLast8);
            if (imageView != null && AppUtils.isActivityAlive(context)) {
                Glide.with(context).load(Workout.getWorkoutTypeDrawableId(context, workout.getType())).into(imageView);
            }

            TextView textViewWorkoutLast = itemView.findViewById(R.id.textViewWorkoutTitle);
            if (textViewWorkoutLast != null) {
                textViewWorkoutLast.setText(workout.getFullTitle(context, false));
            }

            // Unit suffixes on the four figures below are drawn at half the size of the number.
            float ratio = 0.5f;
            textViewWorkoutLast = itemView.findViewById(R.id.textViewWorkoutLastTotalMinutes);
            textViewWorkoutLast.setText(AppUtils.formatDurationSpannable(context, workout.getActiveTime(), ratio));

            textViewWorkoutLast = itemView.findViewById(R.id.textViewWorkoutLastAvgHeart);
            // The average heart rate is printed as a plain integer followed by the
            // beats-per-minute label at the reduced size.
            textViewWorkoutLast.setText(new SpanTextBuilder(String.valueOf(workout.getHeartAvg())).append(context.getString(R.string.heart_bpm), new RelativeSizeSpan(ratio)));

            textViewWorkoutLast = itemView.findViewById(R.id.textViewWorkoutLastCalories);
            textViewWorkoutLast.setText(AppUtils.buildEnergyTextDefault(workout.getCalories(context), context, true, ratio));

            textViewWorkoutLast = itemView.findViewById(R.id.textViewWorkoutLastDistance);
            // Distance is formatted in the user's preferred unit and the device's default locale.
            textViewWorkoutLast.setText(AppUtils.formatDistanceSpannable(workout.getDistance(), prefs.getDistanceUnit(), context, Locale.getDefault(), true, false, true, ratio));

            // The holder's own itemView is passed here, which is the same view bindItem handed in.
            loadDiffStats(this.itemView, context, workout);
        } catch (Throwable e) {
        }
    }

    /**
     * Feeds the quick-start picker one icon per workout type from its own copy of the list.
     */
    public class QuickWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LayoutInflater inflater;
        public final int layoutResId;
        public final List<WorkoutTypeItem> items;

        /**
         * The list is copied, so later changes to the caller's list don't reach the adapter. A
         * null list leaves the adapter empty.
         */
        public QuickWorkoutAdapter(Context context, List<WorkoutTypeItem> items, int layoutResId) {
            inflater = LayoutInflater.from(context);
            this.layoutResId = layoutResId;
            this.items = new ArrayList<>();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            // The cast holds because onCreateViewHolder only ever creates QuickWorkoutViewHolder.
            QuickWorkoutViewHolder viewHolder = (QuickWorkoutViewHolder) holder;
            final WorkoutTypeItem item = items.get(position);
            Glide.with(getContext()).load(item.getIcon(context)).into(viewHolder.iconView);
            viewHolder.iconView.setContentDescription(item.getDescription(context));
            // With the smart feature on, a tap sends 5 to the listener. Otherwise it sends 24 with
            // the tapped item's id to actionListener.
            viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserPreferences.getInstance(getContext()).isSmartFeatureEnabled()) {
                        listener.onCountChanged(5);
                    } else {
                        actionListener.onDataChanged2(24, new Integer(item.getId()));
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(layoutResId, parent, false);
            return new QuickWorkoutViewHolder(view);
        }

        /**
         * Ids equal positions, so the third item has id 2, and an item's id changes if the list
         * order changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only iconView is used in binding; itemRoot is looked up but not read by the adapter.
         */
        public class QuickWorkoutViewHolder extends RecyclerView.ViewHolder {
            public final View itemRoot;
            public final ImageView iconView;

            public QuickWorkoutViewHolder(final View itemView) {
                super(itemView);
                itemRoot = itemView.findViewById(R.id.view);
                iconView = itemView.findViewById(R.id.imageViewIcon);
            }
        }
    }
}
