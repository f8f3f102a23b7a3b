/*
 * Presents one workout's details and the actions on it: the options menu sends taps to delete,
 * edit, heart-range, recalculation, settings and share handlers, while stackContainers and
 * updateChartMode decide which stat containers show and how they are placed. Both layout methods
 * read the same show/hide flags plus the chartMode switch, and each hands off to the other only in
 * the branch that cannot call back, so they never loop. Heart recalculation runs its follow-up
 * work on a background thread after a loading state; step recalculation waits for a confirmation.
 * Nested types provide the picture slider, formatted values with a has-value flag, the lap table
 * adapter and a gesture listener that keeps charts aligned horizontally. The refresh timer and
 * sync receiver are released in onDestroy.
 */
package com.mc.miband1.ui.workouts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import app.data.StringValueBox;
import app.data.TextValueBox;
import app.data.ValueBox;
import app.data.WorkoutBase;
import helper.ViewUtils;
import dialogs.ContextProvider;
import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.tables36.ValueCallback2;
import helpers.AppUtils;
import helpers.DataPoint;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import ui.selection.SelectableViewHolder;
import app.tableview.TableAdapter;

public class WorkoutDetailsActivity extends WorkoutBase implements ContextProvider {
    /**
     * hideSteps and hideHeart hide their container when true, while showDistance, showSpeed and
     * showRealtimePace show theirs when true; both layout methods read these flags together with
     * the inherited hasAltitude.
     */
    public boolean hideSteps;
    public boolean hideHeart;
    public boolean showDistance;
    public boolean showSpeed;
    public boolean showRealtimePace;
    public Animation animation;
    /**
     * Only cancelled and cleared here, in onDestroy; a new timer would have to be created for any
     * later refresh.
     */
    public Timer refreshTimer;
    public List<HeartMonitorData> heartMonitorData;
    public DataPoint[] dataPoints;
    /**
     * When true, updateChartMode overlays the stat containers; when false, stackContainers places
     * them in a column, hiding the chart containers and showing the chart headers.
     */
    public boolean chartMode;
    public boolean processing = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workout, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_delete_workout);
        MenuItem recalcStepsItem = menu.findItem(R.id.action_recalc_steps_workout);
        Workout currentWorkout = workout;
        // A workout still in progress cannot be deleted or recalculated
        if (currentWorkout != null && currentWorkout.isCurrentWorkout()) {
            deleteItem.setVisible(false);
            recalcStepsItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is read into a local once, so the null check and cancel act on the same Timer;
        // it is then cleared so nothing cancels it twice.
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            // receiver may not be registered
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; ids not listed here fall through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_delete_workout:
                deleteWorkout();
                return true;
            case R.id.action_edit_workout:
                editWorkout();
                return true;
            case R.id.action_min_max_heart:
                showResetDialog();
                return true;
            case R.id.action_recalc_heart_workout:
                recalculateHeart();
                return true;
            case R.id.action_recalc_steps_workout:
                recalculateSteps();
                return true;
            case R.id.action_settings:
                // Finishing right after the launch means going back from settings does not return
                // to this details screen.
                startActivity(new Intent(this, WorkoutSettingsActivity.class));
                finish();
                return true;
            case R.id.action_share_workout:
            // Share and sync run the same handler, so both menu entries behave alike.
            case R.id.action_sync_workout:
                shareWorkout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void recalculateHeart() {
        Workout currentWorkout = workout;
        if (currentWorkout == null) {
            return;
        }
        // A false result only shows a notice whose OK button just dismisses it; the details are
        // not reloaded.
        if (!currentWorkout.calculateHeart(getApplicationContext())) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(getString(R.string.no_data_found))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            }).show();
        } else {
            // The loading text is shown first on the UI thread, then updateMap runs on a new
            // thread so the recalculated data is processed off the main thread.
            showDetails(getString(R.string.loading), -1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WorkoutDetailsActivity.updateMap(WorkoutDetailsActivity.this);
                }
            }).start();
        }
    }

    public final void recalculateSteps() {
        if (workout == null) {
            return;
        }
        // Nothing changes until the user confirms; cancel only closes the dialog.
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(getString(R.string.workout_recalc_steps_confirm))
                .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The static helper receives this activity explicitly, since inside the listener
                // "this" is the click listener.
                WorkoutDetailsActivity.refreshLayout(WorkoutDetailsActivity.this);
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).show();
    }

    // Stacks the visible stat containers one below the other, or switches to chart mode
    public final void stackContainers() {
        View stepsView = findViewById(R.id.steps_container);
        View distanceView = findViewById(R.id.distance_container);
        View speedView = findViewById(R.id.speed_container);
        View heartView = findViewById(R.id.heart_container);
        View altitudeView = findViewById(R.id.altitude_container);
        View paceView = findViewById(R.id.realtimePace_container);
        // Containers are added in a fixed order (steps, distance, speed, heart, altitude, pace),
        // which is the order they stack on screen.
        List<View> list = new ArrayList<>();
        if (hideSteps) {
            stepsView.setVisibility(View.GONE);
        } else {
            list.add(stepsView);
        }
        if (showDistance) {
            list.add(distanceView);
        } else {
            distanceView.setVisibility(View.GONE);
        }
        if (showSpeed) {
            list.add(speedView);
        } else {
            speedView.setVisibility(View.GONE);
        }
        if (hideHeart) {
            heartView.setVisibility(View.GONE);
        } else {
            list.add(heartView);
        }
        if (hasAltitude) {
            list.add(altitudeView);
        } else {
            altitudeView.setVisibility(View.GONE);
        }
        if (showRealtimePace) {
            list.add(paceView);
        } else {
            paceView.setVisibility(View.GONE);
        }
        if (!chartMode) {
            // Only views tagged chartContainer under charts_container are hidden; the stat
            // containers themselves are made visible again in the loop below.
            AppUtils.setViewsVisibility(ViewUtils.findViewsByTag(findViewById(R.id.charts_container), "chartContainer"), View.GONE);
            for (int i = 0; i < list.size(); i++) {
                View current = list.get(i);
                // Alpha is reset to full because chart mode dims these containers to 0.6.
                current.setVisibility(View.VISIBLE);
                current.setAlpha(1.0F);
                current.invalidate();
                // The first container keeps its existing rules; each later one is placed below the
                // previous visible one. Example: with steps hidden and distance, heart shown, the
                // list is [distance, heart], so only heart gets BELOW distance.
                if (i >= 1) {
                    View previous = list.get(i - 1);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) current.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, previous.getId());
                    current.setLayoutParams(layoutParams);
                    current.requestLayout();
                }
            }
        } else {
            // updateChartMode takes the chart branch here, because chartMode is true, so it does
            // not call back into this method.
            updateChartMode();
        }
    }

    public final void loadWorkoutTypeIcon() {
        ImageView view = (ImageView) findViewById(R.id.imageViewWorkoutType);
        if (view != null) {
            // workout must already be set; its type selects the drawable that Glide loads into the
            // icon view.
            Glide.with(this).load(Workout.getWorkoutTypeDrawableId(getApplicationContext(), workout.getType()))
                    .into(view);
            // The tint is applied on every call, so the icon keeps the theme colour whatever
            // drawable was loaded.
            view.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColor));
        }
    }

    public final void updateChartMode() {
        View stepsView = findViewById(R.id.steps_container);
        View distanceView = findViewById(R.id.distance_container);
        View speedView = findViewById(R.id.speed_container);
        View heartView = findViewById(R.id.heart_container);
        View altitudeView = findViewById(R.id.altitude_container);
        View paceView = findViewById(R.id.realtimePace_container);
        if (hideSteps) {
            stepsView.setVisibility(View.GONE);
        } else {
            stepsView.setVisibility(View.VISIBLE);
        }
        if (showDistance) {
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }
        if (showSpeed) {
            speedView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.GONE);
        }
        if (hideHeart) {
            heartView.setVisibility(View.GONE);
        } else {
            heartView.setVisibility(View.VISIBLE);
        }
        if (hasAltitude) {
            altitudeView.setVisibility(View.VISIBLE);
        } else {
            altitudeView.setVisibility(View.GONE);
        }
        if (showRealtimePace) {
            paceView.setVisibility(View.VISIBLE);
        } else {
            paceView.setVisibility(View.GONE);
        }
        // Headers are looked up by the chartHeader tag under charts_container, so any view with
        // that tag there follows chart mode.
        ArrayList<View> headers = ViewUtils.findViewsByTag(findViewById(R.id.charts_container), "chartHeader");
        if (chartMode) {
            AppUtils.setViewsVisibility(headers, View.GONE);
            ((RelativeLayout.LayoutParams) stepsView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            stepsView.setAlpha(0.6F);
            stepsView.requestLayout();
            ((RelativeLayout.LayoutParams) distanceView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            distanceView.setAlpha(0.6F);
            distanceView.requestLayout();
            ((RelativeLayout.LayoutParams) speedView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            speedView.setAlpha(0.6F);
            speedView.requestLayout();
            ((RelativeLayout.LayoutParams) heartView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            heartView.setAlpha(0.6F);
            heartView.requestLayout();
            ((RelativeLayout.LayoutParams) altitudeView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            altitudeView.setAlpha(0.6F);
            altitudeView.requestLayout();
            ((RelativeLayout.LayoutParams) paceView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            paceView.setAlpha(0.6F);
            paceView.requestLayout();
        } else {
            AppUtils.setViewsVisibility(headers, View.VISIBLE);
            // Reached only with chartMode false, so stackContainers takes its stacking branch and
            // does not return here.
            stackContainers();
        }
    }

    public final void fitListView(Context context, ListView view) {
        // The resizing is done entirely by AppUtils.resizeListView on the given view.
        AppUtils.resizeListView(view);
    }

    public final void editNotes() {
        // The supplier reads the current note from the workout data, so the dialog opens with the
        // saved text.
        DialogHelper.getInstance().showTextInputDialog(this, getString(R.string.workout_notes), new TextSupplier() {
            @Override
            public String getText() {
                WorkoutDetailsActivity activity = WorkoutDetailsActivity.this;
                return activity.workout.getWorkoutData(activity.getApplicationContext()).getNote();
            }

            @Override
            public boolean isMultiLine() {
                // Note input is single-line.
                return false;
            }
        }, new TextCallback() {
            @Override
            public void onText(String text) {
                WorkoutDetailsActivity activity = WorkoutDetailsActivity.this;
                // The note is first set on the workout data and then saved through the workout, so
                // the saved data includes the new text.
                activity.workout.getWorkoutData(activity.getApplicationContext()).setNote(text);
                WorkoutDetailsActivity activity1 = WorkoutDetailsActivity.this;
                activity1.workout.saveWorkoutData(activity1.getApplicationContext());
                // The notes view is made visible after saving, so a note entered for the first
                // time appears without reloading.
                WorkoutDetailsActivity.this.findViewById(R.id.textViewNotes).setVisibility(View.VISIBLE);
            }
        }, findViewById(R.id.textViewNotes), "", null, null);
    }

    public final void showText(String text, View view) {
        // Same as showTextDialog with both trailing arguments passed as null.
        showTextDialog(text, view, null, null);
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context handed out to ContextProvider callers.
        return this;
    }

    /**
     * Holds a file's Uri, name and timestamp together; the slider below loads images from name,
     * not from uri.
     */
    public static class ExportFileInfo {
        public Uri uri;
        public String name;
        public long timestamp;

        public ExportFileInfo(Uri uri, String name, long timestamp) {
            this.uri = uri;
            this.name = name;
            this.timestamp = timestamp;
        }
    }

    public static class PictureSliderAdapter
            extends SliderViewAdapter<PictureSliderAdapter.PictureViewHolder> {

        public final List<ExportFileInfo> pictures;
        public final ValueCallback2<ExportFileInfo> listener;

        public PictureSliderAdapter(List<ExportFileInfo> pictures, ValueCallback2<ExportFileInfo> listener) {
            this.pictures = pictures;
            this.listener = listener;
        }

        /**
         * Positions past the end fall back to the first picture, e.g. with 3 pictures position 5
         * returns index 0; an empty list makes get(0) throw.
         */
        public ExportFileInfo getPicture(int position) {
            if (position < pictures.size())
                return pictures.get(position);
            return pictures.get(0);
        }

        public class PictureViewHolder extends SliderViewAdapter.ViewHolder {

            public ImageView image;
            public View root;

            public PictureViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.iv_auto_image_slider);
                this.root = itemView;
            }
        }

        @Override
        public PictureSliderAdapter.PictureViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.picture_slider_item, null);
            return new PictureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PictureSliderAdapter.PictureViewHolder viewHolder, final int position) {
            try {
                // A failed image load is logged and skipped, so the click listener below is still
                // attached.
                Glide.with(viewHolder.root).load(pictures.get(position).name).into(viewHolder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured, so the click reports the picture bound to
                    // this holder at bind time.
                    listener.accept(pictures.get(position));
                }
            });
        }

        @Override
        public int getCount() {
            return pictures.size();
        }
    }

    public class FormattedValue {
        public String unit;
        public String text;
        public boolean hasValue;

        /**
         * The value is formatted to one decimal and a trailing zero decimal is removed with either
         * separator, e.g. 12.0 gives "12.0" or "12,0" and ends as "12".
         */
        public FormattedValue(float value, String unit) {
            super();
            this.unit = unit;
            this.text = AppUtils.formatOneDecimal(value);
            if (this.text.endsWith(".0")) {
                this.text = this.text.substring(0, this.text.length() - 2);
            } else if (this.text.endsWith(",0")) {
                this.text = this.text.substring(0, this.text.length() - 2);
            }
            // 0 and -1 both count as no value, though text still holds the formatted number.
            hasValue = value != 0 && value != -1;
        }

        /**
         * The caller supplies the display text as is; only the numeric value decides hasValue.
         */
        public FormattedValue(float value, String text, String unit) {
            super();
            this.unit = unit;
            this.text = text;
            hasValue = value != 0 && value != -1;
        }

        public FormattedValue(String value, String unit) {
            super();
            this.unit = unit;
            this.text = value;
            // Null and "" both give hasValue false, because TextUtils.isEmpty treats null as
            // empty.
            hasValue = !TextUtils.isEmpty(value);
        }

        public FormattedValue(int value, String unit) {
            super();
            this.unit = unit;
            this.text = String.valueOf(value);
            // As with the float forms, 0 and -1 mean no value.
            hasValue = value != 0 && value != -1;
        }

        public String getUnit() {
            return unit;
        }

        public String getText() {
            return text;
        }

        public boolean getHasValue() {
            return hasValue;
        }
    }

    /**
     * Lap table adapter: column headers are StringValueBox, row headers TextValueBox and cells
     * ValueBox, each bound to its own inflated layout.
     */
    public class LapTableAdapter extends TableAdapter<StringValueBox, TextValueBox, ValueBox> {

        public LapTableAdapter(Context context) {
            super(context);
        }

        @Override
        public int getColumnHeaderItemViewType(int columnPosition) {
            // Every header and cell uses a single view type, so one layout serves each kind.
            return 0;
        }

        @Override
        public SelectableViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
            View layout = LayoutInflater.from(context).inflate(R.layout.workout_lap_cell, viewGroup, false);
            return new CellHolder(layout);
        }

        @Override
        public int getRowHeaderItemViewType(int rowPosition) {
            return 0;
        }

        @Override
        public int getCellItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindCellViewHolder(SelectableViewHolder holder, ValueBox cellItemModel, int columnPosition,
                                         int rowPosition) {
            CellHolder cellHolder = (CellHolder) holder;
            cellHolder.cellText.setText(cellItemModel.getValue());

            View container = cellHolder.itemView;
            // Setting WRAP_CONTENT on each bind makes cell width follow its text instead of a size
            // from the inflated layout.
            container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cellHolder.cellText.requestLayout();
        }

        @Override
        public View onCreateCornerView() {
            // The corner view is inflated without a parent and always shows the lap label.
            View layout = LayoutInflater.from(context).inflate(R.layout.workout_table_lap_corner_layout, null);
            TextView textView = (TextView) layout.findViewById(R.id.textViewCorner);
            textView.setText(WorkoutDetailsActivity.this.getString(R.string.lap));
            return layout;
        }

        @Override
        public SelectableViewHolder onCreateRowHeaderViewHolder(ViewGroup viewGroup, int i) {
            View layout =
                    LayoutInflater.from(context).inflate(R.layout.workout_table_lap_row_header_layout, viewGroup,
                            false);
            return new RowHeaderHolder(layout);
        }

        @Override
        public SelectableViewHolder onCreateColumnHeaderViewHolder(ViewGroup viewGroup, int i) {
            View layout = LayoutInflater.from(context).inflate(R.layout.workout_lap_table_column_header_layout,
                    viewGroup, false);
            return new ColumnHeaderHolder(layout);
        }

        @Override
        public void onBindRowHeaderViewHolder(SelectableViewHolder holder, TextValueBox rowHeaderItemModel, int rowPosition) {
            RowHeaderHolder rowHeaderHolder = (RowHeaderHolder) holder;
            rowHeaderHolder.label.setText(rowHeaderItemModel.getValue());
        }

        @Override
        public void onBindColumnHeaderViewHolder(SelectableViewHolder holder, StringValueBox columnHeaderItemModel, int columnPosition) {
            ColumnHeaderHolder columnHeaderHolder = (ColumnHeaderHolder) holder;
            columnHeaderHolder.text.setText(columnHeaderItemModel.getValue());

            View container = columnHeaderHolder.container;
            // Column headers also wrap their content, matching the cell width rule above.
            container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            columnHeaderHolder.text.requestLayout();
        }

        public class CellHolder extends SelectableViewHolder {

            public final TextView cellText;

            public CellHolder(View itemView) {
                super(itemView);
                cellText = (TextView) itemView.findViewById(R.id.cell_data);
            }
        }

        public class ColumnHeaderHolder extends SelectableViewHolder {

            public final TextView text;
            public final View container;

            public ColumnHeaderHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.column_header_container);
                text = (TextView) itemView.findViewById(R.id.column_header_textView);
            }
        }

        public class RowHeaderHolder extends SelectableViewHolder {

            public final TextView label;

            public RowHeaderHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.row_header_textview);
            }
        }
    }

    // Copies the horizontal zoom and scroll of one chart to the other visible charts
    public class ChartSyncListener implements OnChartGestureListener {

        /**
         * Handler on the main looper, so the delayed sync changes chart matrices on the UI thread.
         */
        public final Handler handler;
        public final Chart chart;
        public final Chart[] charts;

        public ChartSyncListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            // Pending syncs are cancelled before posting a new one, so during a continuous pinch
            // or drag only the last event within 200 ms triggers a sync.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCharts();
                }
            }, 200);
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCharts();
                }
            }, 200);
        }

        public void syncCharts() {

            float[] source = new float[9];
            float[] target = new float[9];

            // The gesture chart's touch matrix is the source for every other chart.
            chart.getViewPortHandler().getMatrixTouch().getValues(source);

            for (Chart otherChart : charts) {

                // Null and non-visible charts are skipped and stay at their old zoom until a later
                // sync while they are visible.
                if (otherChart != null && otherChart.getVisibility() == View.VISIBLE) {

                    Matrix matrix = otherChart.getViewPortHandler().getMatrixTouch();
                    matrix.getValues(target);

                    // Only horizontal scale and translation are copied; each chart keeps its own
                    // vertical scale and offset.
                    target[Matrix.MSCALE_X] = source[Matrix.MSCALE_X];
                    target[Matrix.MTRANS_X] = source[Matrix.MTRANS_X];

                    matrix.setValues(target);

                    // refresh with true applies the changed matrix and redraws the target chart.
                    otherChart.getViewPortHandler().refresh(matrix, otherChart, true);
                }
            }
        }

        /**
         * The other gestures need no syncing, so these callbacks are left empty.
         */
        @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
        @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
        @Override public void onChartLongPressed(MotionEvent me) {}
        @Override public void onChartDoubleTapped(MotionEvent me) {}
        @Override public void onChartSingleTapped(MotionEvent me) {}
        @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float vx, float vy) {}
    }
}
