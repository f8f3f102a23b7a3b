/*
 * Handles taps and long presses on the row header list. The inherited gesture detector reports a
 * tap, which goes to the selection handler and to onCellSelected with the row index. A long press
 * goes to onCellRecycled.
 */
package app.table.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.selection.SelectableViewHolder;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import table.view.TableHost;

public class RowTouchListener extends GestureTouchListener {

    public RowTouchListener(CellRecyclerView recyclerView, TableHost tableView) {
        super(recyclerView, tableView);
    }

    @Override
    public boolean handleInterceptedTouch(RecyclerView rv, MotionEvent e) {
        View itemView;
        boolean isConsumed = false;
        if((itemView = rv.findChildViewUnder(e.getX(), e.getY())) != null) {
            if(gestureDetector.onTouchEvent(e)) {
                SelectableViewHolder viewHolder = (SelectableViewHolder) recyclerView.getChildViewHolder(itemView);
                // The holder's adapter position is the row index; NO_POSITION (-1) is passed on
                // unchanged.
                int row = viewHolder.getAdapterPosition();
                if(!tableView.isSelectionEnabled()) {
                    selectionHandler.selectRow(viewHolder, row);
                }
                if (getTableViewListener() != null) {
                    getTableViewListener().onCellSelected(viewHolder, row);
                }
                // Only a completed tap is consumed; other events reach the row views as usual.
                isConsumed = true;
            }
        }
        return isConsumed;
    }

    @Override
    public void handleLongPress(MotionEvent e) {
        // First check RecyclerView scroll state
        if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            // Presses during a drag or fling are dropped before any lookup.
            return;
        }

        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Nothing is reported while getTableViewListener still returns null.
        if(itemView != null && getTableViewListener() != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
            getTableViewListener().onCellRecycled(viewHolder, viewHolder.getAdapterPosition());
        }
    }
}
