/*
 * Handles taps and long presses on the table's cell list. The inherited gesture detector reports a
 * tap, which goes to the selection handler and to onCellResized. A long press is reported through
 * onCellMoved only when this list and the host's cell list are both idle.
 */
package app.table.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.selection.SelectableViewHolder;
import com.evrencoskun.tableview.adapter.recyclerview.CellAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import table.view.TableHost;

public class CellTouchListener extends GestureTouchListener {

    /**
     * Read from the table host, not from the constructor argument; handleLongPress checks its
     * scroll state as well as recyclerView's.
     */
    public CellRecyclerView cellRecyclerView;

    public CellTouchListener(CellRecyclerView recyclerView, TableHost tableView) {
        super(recyclerView, tableView);
        this.cellRecyclerView = tableView.getCellRecyclerView();
    }

    @Override
    public boolean handleInterceptedTouch(RecyclerView rv, MotionEvent e) {
        View itemView;
        boolean isConsumed = false;
        if((itemView = rv.findChildViewUnder(e.getX(), e.getY())) != null) {
            // True on the up event of a tap, through onSingleTapUp; the other callbacks answer
            // false, so down and move events pass through unconsumed.
            if(gestureDetector.onTouchEvent(e)) {
                // Assumes every holder in this list is a SelectableViewHolder; any other type
                // throws ClassCastException.
                SelectableViewHolder viewHolder = (SelectableViewHolder) recyclerView.getChildViewHolder(itemView);
                CellAdapter adapter = (CellAdapter) recyclerView.getAdapter();
                // May be NO_POSITION (-1) while adapter updates are pending; it is passed on
                // unchanged.
                int row = viewHolder.getAdapterPosition();
                int column = adapter.getColumnCount();
                if (!tableView.isSelectionEnabled()) {
                    selectionHandler.selectCell(viewHolder, row, column);
                }
                if (getTableViewListener() != null) {
                    getTableViewListener().onCellResized(viewHolder, row, column);
                }
                isConsumed = true;
            }
        }
        return isConsumed;
    }

    @Override
    public void handleLongPress(MotionEvent e) {
        // First check RecyclerView scroll state
        if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && cellRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            View itemView;
            if ((itemView = recyclerView.findChildViewUnder(e.getX(), e.getY())) != null
                    && getTableViewListener() != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                CellAdapter adapter = (CellAdapter) recyclerView.getAdapter();
                getTableViewListener().onCellMoved(viewHolder, viewHolder.getAdapterPosition(), adapter.getColumnCount());
            }
        }
    }
}
