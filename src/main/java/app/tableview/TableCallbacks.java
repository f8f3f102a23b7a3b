/*
 * Callbacks that the table adapters call to pick view types, create and bind view holders for
 * cells, column headers and row headers, build the corner view and reach the hosting table.
 */
package app.tableview;

import android.view.View;
import android.view.ViewGroup;

import table.view.TableHost;

import ui.selection.SelectableViewHolder;

public interface TableCallbacks {

    int getRowHeaderItemViewType(int position);

    int getColumnHeaderItemViewType(int position);

    /**
     * Takes only the column index, so a cell's view type depends on its column and not its row.
     */
    int getCellItemViewType(int column);

    SelectableViewHolder createCellViewHolder(ViewGroup parent, int viewType);

    void bindCellViewHolder(SelectableViewHolder holder, Object cellItemModel, int rowPosition, int
            columnPosition);

    /**
     * ColumnHeader
     */
    SelectableViewHolder createColumnHeaderViewHolder(ViewGroup parent, int viewType);

    void bindColumnHeaderViewHolder(SelectableViewHolder holder, Object columnHeaderItemModel, int
            columnPosition);

    /**
     * RowHeader
     */
    SelectableViewHolder createRowHeaderViewHolder(ViewGroup parent, int viewType);

    void bindRowHeaderViewHolder(SelectableViewHolder holder, Object rowHeaderItemModel, int rowPosition);

    View createCornerView();

    TableHost getTableView();

}
