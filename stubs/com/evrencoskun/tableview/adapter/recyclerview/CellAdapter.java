// Stand-in for TableView's adapter of one row of cells (not the real library).
package com.evrencoskun.tableview.adapter.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.tableview.TableCallbacks;
import ui.selection.SelectableViewHolder;

/** Feeds the cells of one table row, left to right, through the table adapter's cell callbacks. */
public class CellAdapter<C> extends RecyclerView.Adapter<SelectableViewHolder> {

    public final TableCallbacks tableAdapter;
    public final int row;
    public final List<C> cells;

    public CellAdapter(TableCallbacks tableAdapter, int row, List<C> cells) {
        this.tableAdapter = tableAdapter;
        this.row = row;
        this.cells = cells;
    }

    /** Number of cells, i.e. columns, in this row. */
    public int getColumnCount() {
        return cells.size();
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int column) {
        return tableAdapter.getCellItemViewType(column);
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return tableAdapter.createCellViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int column) {
        tableAdapter.bindCellViewHolder(holder, cells.get(column), row, column);
    }
}
