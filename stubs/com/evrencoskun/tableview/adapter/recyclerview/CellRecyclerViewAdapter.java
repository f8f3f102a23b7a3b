// Stand-in for TableView's CellRecyclerViewAdapter (not the real library).
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import table.view.TableHost;

/**
 * Feeds a table's rows to the cell list: each row is a horizontal list of its cells that scrolls
 * sideways together with the column headers.
 */
public class CellRecyclerViewAdapter<C> extends RecyclerView.Adapter<CellRecyclerViewAdapter.RowHolder> {

    public final Context context;
    public final TableHost tableView;
    public List<List<C>> items;

    public CellRecyclerViewAdapter(Context context, List<List<C>> items, TableHost tableView) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<List<C>>();
        this.tableView = tableView;
    }

    public void setItems(List<List<C>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CellRecyclerView rowView = new CellRecyclerView(context);
        // A plain LinearLayoutManager here; TableView's ColumnLayoutManager fits each cell to its
        // column header's width.
        rowView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int row) {
        // A new row adapter per bind here; TableView reuses the row's adapter and updates its
        // items and row.
        holder.rowView.setAdapter(new CellAdapter<C>(tableView.getAdapter(), row, items.get(row)));
    }

    @Override
    public void onViewAttachedToWindow(RowHolder holder) {
        tableView.getHorizontalRecyclerViewListener().attach(holder.rowView);
    }

    @Override
    public void onViewDetachedFromWindow(RowHolder holder) {
        tableView.getHorizontalRecyclerViewListener().detach(holder.rowView);
    }

    /** Holds the horizontal list of one row. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final CellRecyclerView rowView;

        public RowHolder(CellRecyclerView rowView) {
            super(rowView);
            this.rowView = rowView;
        }
    }
}
