/*
 * Binds each SleepData of one SleepDayData to a list row, filling start and end times, deep,
 * light, total and awake durations. Each row gets a SleepItemClickListener that opens the action
 * popup. The activity is held through a WeakReference. The static accessors let
 * ActionMenuClickListener and DeleteSleepListener reach the sleep day and the activity.
 */
package app.sleep;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Custom adapter for creating items to be used in sleep data ListView
 */
public class SleepDataAdapter extends ArrayAdapter<SleepData> {
    /**
     * The resource passed as textViewResourceId is the layout inflated for each row in getView,
     * not a text view id.
     */
    public final int itemLayout;
    public final SleepDayData sleepDay;

    /**
     * This is the same list given to the ArrayAdapter superclass, and getItem and getView read it
     * directly.
     */
    public final List<SleepData> sleepItems;
    /**
     * A WeakReference does not keep the activity alive. When it has been cleared, getView attaches
     * no click listener and hides the more button.
     */
    public final WeakReference<Activity> activityRef;

    public SleepDataAdapter(Context context, int textViewResourceId, SleepDayData day, List<SleepData> objects, Activity activity) {
        super(context, textViewResourceId, objects);

        this.sleepDay = day;
        this.sleepItems = objects;

        this.itemLayout = textViewResourceId;

        activityRef = new WeakReference<>(activity);
    }

    public static SleepDayData getSleepDay(SleepDataAdapter adapter) {
        return adapter.sleepDay;
    }

    public static WeakReference getActivityRef(SleepDataAdapter adapter) {
        return adapter.activityRef;
    }

    @Override
    public SleepData getItem(int position) {
        // Reads the backing list directly, so an index out of range throws
        // IndexOutOfBoundsException.
        return sleepItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. A recycled row keeps its old values until
        // overwritten, which is why both branches of the awake check below set visibility.
        if (convertView == null) {
            LayoutInflater layoutInfladeInflater = LayoutInflater.from(getContext());
            convertView = layoutInfladeInflater.inflate(itemLayout, parent, false);
        }
        try {
            SleepData sleepData = sleepItems.get(position);
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());

            TextView textViewStartSleepTime = convertView.findViewById(R.id.textViewDateTimeStart);
            String dateTimeStartText = sleepData.getStartTimeShort(getContext());
            // When the sleep ended before the day's reference time, the start time is prefixed
            // with its date in parentheses to set it apart from the day's own entries.
            if (sleepData.getEndDateTime() < sleepDay.getDayDate()) {
                dateTimeStartText = "(" + sleepData.getStartDateShort(getContext()) + ") " + dateTimeStartText;
            }
            textViewStartSleepTime.setText(dateTimeStartText);

            TextView textViewEndSleepTime = convertView.findViewById(R.id.textViewDateTimeEnd);
            String dateTimeEndText = sleepData.getEndTimeShort(getContext());
            // This uses the same end-time test as the start field, so both times always get a date
            // prefix together or neither does.
            if (sleepData.getEndDateTime() < sleepDay.getDayDate()) {
                dateTimeEndText = "(" + sleepData.getEndDateShort(getContext()) + ") " + dateTimeEndText;
            }
            textViewEndSleepTime.setText(dateTimeEndText);

            TextView textViewDeepSleepMinutes = convertView
                    .findViewById(R.id.textViewDeepMinutes);

            textViewDeepSleepMinutes
                    .setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getTotalDeep())));

            TextView textViewLightSleepMinutes = convertView
                    .findViewById(R.id.textViewLightMinutes);

            textViewLightSleepMinutes
                    .setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getTotalLight())));

            TextView textViewTotalSleepMinutes = convertView
                    .findViewById(R.id.textViewTotalMinutes);

            // Whether the total includes awake minutes follows the user's preference.
            textViewTotalSleepMinutes
                    .setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()))));

            TextView textViewTotalSleepAwake = convertView
                    .findViewById(R.id.textViewSleepAwake);

            // With zero awake time, both the awake title and its value are hidden rather than left
            // showing a zero.
            if (sleepData.getAwake() > 0) {
                convertView.findViewById(R.id.textViewSleepAwakeTitle).setVisibility(View.VISIBLE);
                textViewTotalSleepAwake.setVisibility(View.VISIBLE);
                textViewTotalSleepAwake
                        .setText(String.valueOf(AppUtils.formatDurationText(getContext(), sleepData.getAwake())));
            } else {
                convertView.findViewById(R.id.textViewSleepAwakeTitle).setVisibility(View.GONE);
                textViewTotalSleepAwake.setVisibility(View.GONE);
            }

            ImageView imageMenu = convertView.findViewById(R.id.buttonMore);

            // A row without a live activity gets no click listener and a hidden more button, so
            // the action popup cannot be opened from it.
            if (activityRef.get() != null) {
                convertView.setOnClickListener(new SleepItemClickListener(this, sleepData));
            } else {
                convertView.findViewById(R.id.buttonMore).setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any exception while binding is printed and the row is still returned, possibly only
            // partly filled.
            ex.printStackTrace();
        }

        return convertView;
    }

}
