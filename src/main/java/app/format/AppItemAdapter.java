/*
 * Adapter that shows a list of sync options as rows, each with an icon and a name. It uses the row
 * layout given at construction and keeps its own reference to the list passed in. Both getItem and
 * getView read from that list rather than from the base adapter.
 */
package app.format;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mibandlite1.R;

import java.util.List;

public class AppItemAdapter extends ArrayAdapter<SyncOption> {
    public final List<SyncOption> items;
    public final int layoutResId;

    public AppItemAdapter(Context context, int resource, List<SyncOption> items) {
        super(context, resource, items);
        this.items = items;
        this.layoutResId = resource;
    }

    @Override
    public SyncOption getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view passes one; otherwise it inflates a new row
        // without attaching it, because the parent attaches it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        // A failure while filling the row is only printed and the row is still returned, so a
        // reused view may keep its old icon and name.
        try {
            SyncOption item = items.get(position);
            ((ImageView) convertView.findViewById(R.id.imageViewIcon)).setImageResource(item.getIconResId());
            ((TextView) convertView.findViewById(R.id.textViewName)).setText(item.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
