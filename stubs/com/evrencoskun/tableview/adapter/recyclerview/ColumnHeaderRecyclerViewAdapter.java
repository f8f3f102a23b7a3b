// Stand-in for TableView's ColumnHeaderRecyclerViewAdapter (not the real library).
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.tableview.TableCallbacks;
import ui.selection.SelectableViewHolder;

/** Feeds a table's column headers to their list through the table adapter's header callbacks. */
public class ColumnHeaderRecyclerViewAdapter<CH> extends RecyclerView.Adapter<SelectableViewHolder> {

    public final Context context;
    public final TableCallbacks tableAdapter;
    public List<CH> items;

    public ColumnHeaderRecyclerViewAdapter(Context context, List<CH> items, TableCallbacks tableAdapter) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<CH>();
        this.tableAdapter = tableAdapter;
    }

    public void setItems(List<CH> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return tableAdapter.getColumnHeaderItemViewType(position);
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return tableAdapter.createColumnHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        // No selection state is set here; TableView's adapter restores each header's selected look
        // when its view is attached.
        tableAdapter.bindColumnHeaderViewHolder(holder, items.get(position), position);
    }
}
