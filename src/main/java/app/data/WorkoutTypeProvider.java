package app.data;

import android.content.Context;

import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import app.tables36.ActionItem;

/**
 * Choices for how a workout is compared with earlier ones of its type; the item types are the
 * modes WorkoutStatsDiffTask reads: 0 last workout, 1 average of the last 5, 2 this week, 3 this
 * month.
 */
public class WorkoutTypeProvider {

    public static List<ActionItem> getOptions(Context context) {
        List<ActionItem> list = new ArrayList<>();
        list.add(new WorkoutItem(0, context.getString(R.string.compared_to_last), ""));
        list.add(new WorkoutItem(1, context.getString(R.string.workout_compare_last5_average), ""));
        list.add(new WorkoutItem(2, context.getString(R.string.workout_compare_week_average), ""));
        list.add(new WorkoutItem(3, context.getString(R.string.workout_compare_month_average), ""));
        return list;
    }
}
