/*
 * Keeps the column-header, row-header and cell lists of a table and passes each to its own
 * RecyclerView adapter. setTableView must come before any setter, since it creates the three
 * adapters that setColumnHeaders, setRowHeaders and setCellItems forward to. setAllItems sets all
 * three lists. The first time all three are non-empty, it adds a corner view sized cellWidth by
 * cellHeight to the table; after that it shows or hides the view depending on whether row headers
 * exist. Each list change is also reported to registered TableDataObserver listeners.
 */
package app.tableview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.ColumnHeaderRecyclerViewAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.RowHeaderRecyclerViewAdapter;

import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

import table.view.TableHost;

public abstract class TableAdapter<CH, RH, C> implements TableCallbacks {

    public Context context;

    public List<CH> columnHeaders;
    public List<RH> rowHeaders;
    public List<List<C>> cellItems;

    public ColumnHeaderRecyclerViewAdapter columnHeaderAdapter;
    public RowHeaderRecyclerViewAdapter rowHeaderAdapter;
    public CellRecyclerViewAdapter cellAdapter;

    public TableHost tableView;
    public View cornerView;
    /**
     * Created by the first addListener call; while it is null, the notify methods return at once.
     */
    public List<TableDataObserver> listeners;

    /**
     * Corner view layout size; setCellWidth also updates an existing corner view's width, while
     * setCellHeight only stores the value.
     */
    public int cellWidth;
    public int cellHeight;

    public TableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TableHost getTableView() {
        return tableView;
    }

    public void addListener(TableDataObserver listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public final void notifyCellItemsChanged(List<List<C>> cellItems) {
        if (listeners == null) {
            return;
        }
        for (TableDataObserver listener : listeners) {
            listener.onCellItemsChanged(cellItems);
        }
    }

    public final void notifyColumnHeadersChanged(List<CH> columnHeaders) {
        if (listeners == null) {
            return;
        }
        for (TableDataObserver listener : listeners) {
            listener.onColumnHeadersChanged(columnHeaders);
        }
    }

    public final void notifyRowHeadersChanged(List<RH> rowHeaders) {
        if (listeners == null) {
            return;
        }
        for (TableDataObserver listener : listeners) {
            listener.onRowHeadersChanged(rowHeaders);
        }
    }

    public CellRecyclerViewAdapter getCellAdapter() {
        return cellAdapter;
    }

    public ColumnHeaderRecyclerViewAdapter getColumnHeaderAdapter() {
        return columnHeaderAdapter;
    }

    public RowHeaderRecyclerViewAdapter getRowHeaderAdapter() {
        return rowHeaderAdapter;
    }

    /**
     * The adapters receive whatever lists are held at this moment, possibly null; later setters
     * pass new lists through setItems.
     */
    public final void createAdapters() {
        columnHeaderAdapter = new ColumnHeaderRecyclerViewAdapter(context, this.columnHeaders, this);
        rowHeaderAdapter = new RowHeaderRecyclerViewAdapter(context, this.rowHeaders, this);
        cellAdapter = new CellRecyclerViewAdapter(context, this.cellItems, tableView);
    }

    /**
     * A null argument leaves the matching list as it was, because the setter returns early, but
     * below it still counts as empty.
     */
    public void setAllItems(List<CH> columnHeaders, List<RH> rowHeaders, List<List<C>> cellItems) {
        this.setColumnHeaders(columnHeaders);
        this.setRowHeaders(rowHeaders);
        this.setCellItems(cellItems);

        // cornerView == null makes creation happen once. cellWidth and cellHeight must already be
        // set because they fix the view's size.
        if (columnHeaders != null && !columnHeaders.isEmpty()
                && rowHeaders != null && !rowHeaders.isEmpty()
                && cellItems != null && !cellItems.isEmpty()
                && tableView != null && cornerView == null) {
            // Create the corner view once all item lists are filled
            cornerView = createCornerView();
            tableView.addView(cornerView, new FrameLayout.LayoutParams(cellWidth, cellHeight));
        } else if (cornerView != null) {
            // Show the corner view only while there are row headers
            if (rowHeaders != null && !rowHeaders.isEmpty()) {

                // make it visible
                cornerView.setVisibility(View.VISIBLE);

            } else {
                // make it GONE
                cornerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null is ignored. Otherwise the list is stored, handed to the cell adapter and then reported
     * to listeners.
     */
    public void setCellItems(List<List<C>> cellItems) {
        if (cellItems == null) {
            return;
        }

        this.cellItems = cellItems;
        cellAdapter.setItems(this.cellItems);
        notifyCellItemsChanged(this.cellItems);
    }

    public void setCellHeight(int height) {
        this.cellHeight = height;
    }

    public void setColumnHeaders(List<CH> columnHeaders) {
        if (columnHeaders == null) {
            return;
        }

        this.columnHeaders = columnHeaders;
        columnHeaderAdapter.setItems(columnHeaders);
        notifyColumnHeadersChanged(columnHeaders);
    }

    public void setRowHeaders(List<RH> rowHeaders) {
        if (rowHeaders == null) {
            return;
        }

        this.rowHeaders = rowHeaders;
        rowHeaderAdapter.setItems(this.rowHeaders);
        notifyRowHeadersChanged(this.rowHeaders);
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;

        if (cornerView != null) {
            cornerView.getLayoutParams().width = cellWidth;
        }
    }

    /**
     * The assignment must come first, because createAdapters hands tableView to the cell adapter.
     */
    public void setTableView(TableView tableView) {
        this.tableView = tableView;
        // Create the adapters
        createAdapters();
    }
}
