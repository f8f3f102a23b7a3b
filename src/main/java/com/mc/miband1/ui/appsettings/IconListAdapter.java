/*
 * Adapter that shows a list of strings as clickable text rows in a RecyclerView. Each row inflates
 * item_iconu and its TextView shows the string; a click hands that same string to the
 * CommandDispatcher given at construction. The list is kept by reference, so the caller owns it
 * and must notify the adapter after changing it.
 */
package com.mc.miband1.ui.appsettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconViewHolder> {
    public final IconUPickerActivity.CommandDispatcher listener;
    public final ArrayList<String> items;

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public IconViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.textView1);
        }
    }

    public IconListAdapter(ArrayList<String> items, IconUPickerActivity.CommandDispatcher listener) {
        this.items = items;
        this.listener = listener;
    }

    public static ArrayList getItems(IconListAdapter adapter) {
        return adapter.items;
    }

    public static IconUPickerActivity.CommandDispatcher getListener(IconListAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public void onBindViewHolder(IconViewHolder viewHolder, final int position) {
        viewHolder.label.setText(items.get(position));
        // The position is stored as the view's tag, and the click handler reads that tag rather
        // than a captured value; a recycled view is retagged on each bind, so a click always
        // resolves to the row currently shown.
        viewHolder.label.setTag(position);
        viewHolder.label.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.dispatch(items.get((Integer)view.getTag()));
                    }
                }
        );
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iconu, parent, false);
        IconViewHolder viewHolder = new IconViewHolder(v);
        return viewHolder;
    }
}
