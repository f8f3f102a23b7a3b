/*
 * List adapter for heart readings that exposes only the first visibleCount items and widens that
 * window by 20 on each loadMore call. Each row gets a zone-colored circle, the intensity, a notice
 * button for zero readings, and either an absolute date and time or the time elapsed since
 * timeOffset. Unless the adapter is read-only, tapping a row opens ItemMenuClickListener for that
 * reading, which leads on to the edit, remove and range actions.
 */
package app.tables33;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.List;

import app.text2.HeartHelper;

public class HeartMonitorAdapter extends ArrayAdapter<HeartMonitorData> {
    public final List<HeartMonitorData> items;

    /**
     * Size of the visible window; getCount caps it at the list size, so it may exceed the number
     * of items.
     */
    public int visibleCount;

    public final int layoutResId;
    public final boolean readOnly;
    /**
     * When above zero, rows show the time elapsed since this timestamp instead of a date and time.
     */
    public final long timeOffset;

    /**
     * Ends up in the full constructor with no time offset and a window of one row.
     */
    public HeartMonitorAdapter(Context context, int layoutResourceId, List<HeartMonitorData> items, boolean readOnly) {
        this(context, layoutResourceId, items, readOnly, 1);
    }

    public HeartMonitorAdapter(Context context, int layoutResourceId, List<HeartMonitorData> items,
                               boolean readOnly, int timeUnits) {
        this(context, layoutResourceId, items, 0, readOnly, 1);
    }

    /**
     * The caller's list is stored by reference, so changes to it show after notifyDataSetChanged;
     * timeUnits becomes the initial window size.
     */
    public HeartMonitorAdapter(Context context, int layoutResourceId, List<HeartMonitorData> items,
                               long timeOffset, boolean readOnly, int timeUnits) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.layoutResId = layoutResourceId;
        this.visibleCount = timeUnits;
        this.readOnly = readOnly;
        this.timeOffset = timeOffset;
    }

    /**
     * Reads the stored list directly, matching the indexing getView uses.
     */
    @Override
    public HeartMonitorData getItem(int position) {
        return items.get(position);
    }

    public int getLimit() {
        return visibleCount;
    }

    public void setLimit(int limit) {
        this.visibleCount = limit;
    }

    /**
     * Widens the window by 20 and refreshes, returning true while items remain beyond it. With 45
     * items and a window of 20 it becomes 40 and returns true; the next call gives 60 and returns
     * false.
     */
    public boolean loadMore() {
        visibleCount += 20;
        notifyDataSetChanged();
        return items.size() > visibleCount;
    }

    /**
     * Example: a window of 40 over 25 items reports 25 rows.
     */
    @Override
    public int getCount() {
        return Math.min(visibleCount, items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when there is no recycled row, so each branch below must set visibility
        // and text explicitly rather than rely on defaults.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(layoutResId, parent, false);
        }

        try {
            HeartMonitorData data = items.get(position);

            if (UserPreferences.getInstance(getContext()) != null) {
                CircleView circleView = row.findViewById(R.id.imageViewIconBack);
                int colorHeart = HeartHelper.getInstance().getZoneValueForData(data, getContext());
                circleView.setCircleColor(colorHeart);
            }

            TextView textValue = row.findViewById(R.id.value);
            textValue.setText(String.valueOf(data.getIntensity()));

            // A zero intensity marks a reading with no value. Its notice button opens a dialog
            // whose hide option saves a preference to hide failed reads from the heart graph and
            // then sends an app action.
            if (data.getIntensity() == 0) {
                row.findViewById(R.id.buttonAlert).setVisibility(View.VISIBLE);
                row.findViewById(R.id.buttonAlert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                        builder.setMessage(getContext().getString(R.string.heart_missed_value_hint))
                                .setTitle(getContext().getString(R.string.notice_alert_title))
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setCancelable(true)
                                .setPositiveButton(R.string.hide, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                                        // Saving happens only when both the context and the
                                        // preferences are available; otherwise the click does
                                        // nothing.
                                        if (getContext() != null && userPreferences != null) {
                                            userPreferences.setHeartGraphHideFailedReads(true);
                                            userPreferences.savePreferences(getContext());
                                            AppUtils.sendAction(getContext(), "6df58f55-d07e-413c-bdf8-7189896169b1");
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //Do nothing...
                                    }
                                })
                                .show();
                    }
                });
            } else {
                row.findViewById(R.id.buttonAlert).setVisibility(View.GONE);
            }

            TextView textViewDate = row.findViewById(R.id.date);
            TextView textViewTime = row.findViewById(R.id.time);

            // Example: with timeOffset 1000 and a timestamp of 61000 ms, the time field shows a
            // duration of 60000 ms and the date field is hidden.
            if (timeOffset > 0) {
                textViewDate.setVisibility(View.GONE);
                textViewTime.setText(AppUtils.formatDurationMillis(getContext(), data.getTimestamp() - timeOffset));
            } else {
                textViewDate.setVisibility(View.VISIBLE);
                textViewDate.setText(String.valueOf(data.getDate(getContext(), true)));
                textViewTime.setText(String.valueOf(data.getTime(getContext())));
            }

            ImageView buttonMore = row.findViewById(R.id.buttonMore);

            // Read-only rows hide the more button and get no click listener.
            if (this.readOnly) {
                buttonMore.setVisibility(View.GONE);
            } else {
                View.OnClickListener onClickListener = new ItemMenuClickListener(this, data);
                row.setOnClickListener(onClickListener);
            }

        } catch (Exception ex) {
            // Any failure while filling a row is only logged, and the row is still returned,
            // possibly partly filled.
            ex.printStackTrace();
        }

        return row;
    }
}
