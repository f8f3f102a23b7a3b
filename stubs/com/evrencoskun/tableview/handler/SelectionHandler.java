// Stand-in for TableView's SelectionHandler (not the real library).
package com.evrencoskun.tableview.handler;

import table.view.TableHost;
import ui.selection.SelectableViewHolder;

/**
 * Keeps which cell, row or column of a table is selected: the tapped holder is drawn selected and
 * the one selected before it goes back to unselected.
 */
public class SelectionHandler {

    public static final int UNSELECTED_POSITION = -1;

    public final TableHost tableView;
    public SelectableViewHolder selectedHolder;
    public int selectedRow = UNSELECTED_POSITION;
    public int selectedColumn = UNSELECTED_POSITION;

    public SelectionHandler(TableHost tableView) {
        this.tableView = tableView;
    }

    public void selectCell(SelectableViewHolder holder, int row, int column) {
        select(holder, row, column);
    }

    public void selectColumn(SelectableViewHolder holder, int column) {
        select(holder, UNSELECTED_POSITION, column);
    }

    public void selectRow(SelectableViewHolder holder, int row) {
        select(holder, row, UNSELECTED_POSITION);
    }

    private void select(SelectableViewHolder holder, int row, int column) {
        if (selectedHolder != null && selectedHolder != holder) {
            selectedHolder.setSelectionState(SelectableViewHolder.SelectionState.UNSELECTED);
            selectedHolder.setItemBackgroundColor(tableView.getUnSelectedColor());
        }
        selectedHolder = holder;
        selectedRow = row;
        selectedColumn = column;
        if (holder != null) {
            holder.setSelectionState(SelectableViewHolder.SelectionState.SELECTED);
            holder.setItemBackgroundColor(tableView.getSelectedColor());
        }
    }
}
