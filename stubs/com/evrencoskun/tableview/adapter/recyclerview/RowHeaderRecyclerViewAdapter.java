// Stand-in for TableView's RowHeaderRecyclerViewAdapter (not the real library).
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.tableview.TableCallbacks;
import ui.selection.SelectableViewHolder;

/** Feeds a table's row headers to their list through the table adapter's row header callbacks. */
public class RowHeaderRecyclerViewAdapter<RH> extends RecyclerView.Adapter<SelectableViewHolder> {

    public final Context context;
    public final TableCallbacks tableAdapter;
    public List<RH> items;

    public RowHeaderRecyclerViewAdapter(Context context, List<RH> items, TableCallbacks tableAdapter) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<RH>();
        this.tableAdapter = tableAdapter;
    }

    public void setItems(List<RH> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return tableAdapter.getRowHeaderItemViewType(position);
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return tableAdapter.createRowHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        // No selection state is set here; TableView's adapter restores each row header's selected
        // look when its view is attached.
        tableAdapter.bindRowHeaderViewHolder(holder, items.get(position), position);
    }
}
