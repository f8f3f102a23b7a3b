/*
 * Both the closed spinner and its dropdown call bindView, so one row layout serves both. bindView
 * reuses a recycled view when one is given, fills it from getItem, and leaves it blank when the
 * position is out of range. The icon and tint rules come from the constructor flags and stay fixed
 * for the adapter's life.
 */
package app.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mc.mibandlite1.R;

import java.util.List;

/**
 * Spinner adapter of workout types: each row shows the type name and, unless hidden, its icon
 * tinted with the given color.
 */
public class WorkoutTypeAdapter extends ArrayAdapter<WorkoutTypeItem> {

    /**
     * getItem reads this list directly to check bounds and fetch rows.
     */
    public final List<WorkoutTypeItem> items;
    public final int layoutRes;
    public final boolean hideIcon;
    public final int tintColorRes;

    public WorkoutTypeAdapter(Context context, int layoutRes, List<WorkoutTypeItem> items, boolean hideIcon) {
        this(context, layoutRes, items, hideIcon, 0);
    }

    /**
     * A tintColorRes of 0 leaves the icons untinted.
     */
    public WorkoutTypeAdapter(Context context, int layoutRes, List<WorkoutTypeItem> items, boolean hideIcon, int tintColorRes) {
        super(context, layoutRes, items);
        this.items = items;
        this.layoutRes = layoutRes;
        this.hideIcon = hideIcon;
        this.tintColorRes = tintColorRes;
    }

    /**
     * Positions outside the list give null.
     */
    @Override
    public WorkoutTypeItem getItem(int position) {
        // With 3 items, positions -1 and 3 both give null, and bindView then returns the row
        // without filling it.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing convertView inflates layoutRes; a recycled row is refilled in place.
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        WorkoutTypeItem item = getItem(position);
        if (item == null) {
            return convertView;
        }
        ((TextView) convertView.findViewById(R.id.workoutTypeRowMain)).setText(item.getName(getContext()));
        ImageView imageView = convertView.findViewById(R.id.imageViewIcon);
        // A layout without imageViewIcon gets no icon handling, only the name.
        if (imageView != null) {
            if (hideIcon) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(item.getIconResId(getContext()));
                // 0 means no tint, so any filter is cleared instead of looking up 0 as a colour
                // resource.
                if (tintColorRes != 0) {
                    // ContextCompat.getColor turns the colour resource into an ARGB value before
                    // it is applied as a filter.
                    imageView.setColorFilter(ContextCompat.getColor(getContext(), tintColorRes));
                } else {
                    imageView.clearColorFilter();
                }
            }
        }
        return convertView;
    }
}
