/*
 * Fills list rows from StepsData, showing steps, progress toward a target, time or date, distance
 * and calories. getCount pages the list: visibleCount starts at 1 and grows by 20 with each
 * loadMore. Editable rows get a StepItemClickListener that opens the action menu. The activity is
 * held weakly so that the share action can check it still exists.
 */
package app.tables28;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.helper.CircleProgressView;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import helper.UiHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class StepsListAdapter extends ArrayAdapter<StepsData> {
    public final List<StepsData> steps;
    public final Workout workout;
    /**
     * Held weakly so the adapter does not keep a finished activity alive; ActionMenuListener
     * checks it for null before sharing.
     */
    public final WeakReference<Activity> activityRef;
    public final int itemLayout;
    public final int targetSteps;
    public final boolean readOnly;
    /**
     * A value above 0 makes the time column show durations since this moment, overriding
     * displayMode.
     */
    public final long originTime;

    // 0 shows each entry's time, 1 its date
    public int displayMode;

    public StepsListAdapter(Activity activity, int itemLayout, List<StepsData> steps, boolean readOnly, int targetSteps, Workout workout){
        // An origin time of 0 means rows show a clock time or a date.
        this(activity, itemLayout, steps, 0, readOnly, targetSteps, workout);
    }

    public StepsListAdapter(Activity activity, int itemLayout, List<StepsData> steps, long originTime, boolean readOnly, int targetSteps, Workout workout) {
        super(activity, itemLayout, steps);
        this.itemLayout = itemLayout;
        this.steps = steps;
        // Only the first row shows until setVisibleCount or loadMore raises the limit.
        this.visibleCount = 1;
        this.targetSteps = targetSteps;
        this.readOnly = readOnly;
        this.workout = workout;
        this.activityRef = new WeakReference<>(activity);
        this.originTime = originTime;

        computeDisplayMode();
    }

    @Override
    public StepsData getItem(int position) {
        return steps.get(position);
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * This is the row limit used by getCount; the list itself is never trimmed.
     */
    public int visibleCount;
    public final void computeDisplayMode(){
        if(steps != null && steps.size() > 0){
            // Only the first and last entries are compared, so the list is expected to be in time
            // order; for example, 00:00 and 23:00 differ by 23 h, which gives mode 0. A null or
            // empty list leaves displayMode at 0.
            long diff = Math.abs(steps.get(0).getDateTime() - steps.get(steps.size()-1).getDateTime());
            //show time if difference is < 25hours
            if(diff < 25l*60l*60l*1000l){
                displayMode = 0;
            }else {
                displayMode = 1;
            }
        }
    }

    public boolean loadMore(){
        // Returns whether rows are still hidden after growing; with 50 entries, 21 becomes 41 and
        // returns true, and the next call reaches 61 and returns false.
        visibleCount += 20;
        notifyDataSetChanged();
        return steps.size() > visibleCount;
    }

    @Override
    public int getCount() {
        // The count never exceeds the list size, so a limit past the end is harmless.
        return Math.min(visibleCount, steps.size());
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(itemLayout, parent, false);
        }

        StepsData item = null;

        try {
            item = steps.get(position);

            UserPreferences uPrefs = UserPreferences.getInstance(getContext());
            if (uPrefs != null) {
                CircleProgressView percentage =  v.findViewById(R.id.stepsProgress);
                // This is the percentage of the target as an int; 5000 steps of a 10000 target
                // gives 50.
                percentage.setProgress((int)(100.0 * item.getSteps() / targetSteps));
            }

            ((TextView) v.findViewById(R.id.textViewSteps)).setText(String.valueOf(item.getSteps()));

            TextView textViewDateTime =  v.findViewById(R.id.textViewDateTime);
            if(originTime > 0) {
                textViewDateTime.setText(AppUtils.formatDurationMillis(getContext(), item.getDateTime() - originTime));
            }else{
                if(displayMode == 0)
                    textViewDateTime.setText(String.valueOf(item.getTimeShort(getContext())));
                else if(displayMode == 1)
                    textViewDateTime.setText(String.valueOf(item.getDateShort(getContext())));
            }

            double distance = 0;
            if(workout == null) {
                distance = item.calcDistanceSteps(UserPreferences.getInstance(getContext()));
            }else{
                distance = item.calcDistanceWorkout(UserPreferences.getInstance(getContext()), workout);
            }
            // The distance is cast to int before formatting, so any fractional part is dropped.
            String distanceStr = String.valueOf(AppUtils.formatDistance((int) distance, UserPreferences.getInstance(getContext()).getCountA(), getContext(), Locale.getDefault()));
            ((TextView) v.findViewById(R.id.textViewDistance)).setText(distanceStr);

            String calsStr = String.valueOf(UiHelper.formatIntWithUnit(item.calcCalories(getContext()), getContext()));
            ((TextView) v.findViewById(R.id.textViewCalories)).setText(calsStr);

            ImageView btnMore = v.findViewById(R.id.buttonMore);


            // Read-only rows hide the more button and get no click listener.
            if(readOnly) {
                btnMore.setVisibility(View.GONE);
            }else{
                // A new listener is created on each bind so that a recycled view points at its
                // current item.
                v.setOnClickListener(new StepItemClickListener(this, item));
            }
        }
        catch (Exception ex)
        {
            // A failure while filling a row is only printed, and the view is still returned,
            // possibly partly filled.
            ex.printStackTrace();
        }

        return v;
    }
}
