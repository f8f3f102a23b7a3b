/*
 * Binds NotificationIcon items into rows of a caller-supplied layout, showing each icon's name and
 * its bitmap loaded through Glide. List rows and drop-down rows both come from the same bindView,
 * and getItem clamps out-of-range positions to the first item.
 */
package app.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mibandlite1.R;

import java.util.List;

public class IconListAdapter extends ArrayAdapter<NotificationIcon> {

    public final List<NotificationIcon> items;
    public final int layoutRes;

    public IconListAdapter(Context context, int layoutRes, List<NotificationIcon> items) {
        super(context, layoutRes, items);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse bindView, so the open list of a spinner looks the same as its
        // closed selection.
        return bindView(position, convertView, parent);
    }

    @Override
    public NotificationIcon getItem(int pos) {
        // Any position at or past the end returns the first item; a negative position still
        // reaches items.get and throws.
        if (pos < items.size()) {
            return items.get(pos);
        } else {
            return items.get(0);
        }
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; a new row is inflated with attachToRoot false so
        // that the parent view attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }

        try {
            // Reads items directly rather than through getItem, so an out-of-range position throws
            // here and is caught below, and the row comes back without new content.
            NotificationIcon item = items.get(position);
            ((TextView) convertView.findViewById(R.id.workoutTypeRowMain)).setText(String.valueOf(item.getName(getContext())));
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            try {
                com.bumptech.glide.Glide.with(getContext()).load(item.loadBitmap(getContext())).into(imageView);
                imageView.clearColorFilter();
            } catch (Exception ex) {
                // a failed icon load leaves the row without an image
                imageView.setImageDrawable(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }
}
