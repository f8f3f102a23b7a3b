/*
 * Base for the row, column and cell touch listeners: each instance owns a GestureDetector on its
 * list and leaves the meaning of a tap and a long press to subclasses. Subclasses pass events that
 * land on a child to gestureDetector from handleInterceptedTouch. The detector's long-press
 * callback calls handleLongPress only if the finger stayed near where it went down.
 */
package app.table.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import tableview.sync.CellCallback;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.handler.SelectionHandler;
import table.view.TableHost;

public abstract class GestureTouchListener implements RecyclerView.OnItemTouchListener {

    public CellRecyclerView recyclerView;
    public TableHost tableView;
    public SelectionHandler selectionHandler;
    public GestureDetector gestureDetector;

    /**
     * Filled lazily by getTableViewListener and kept once non-null; it stays null until the host
     * has a listener.
     */
    public CellCallback tableViewListener;

    public GestureTouchListener(CellRecyclerView recyclerView, TableHost tableView) {
        this.recyclerView = recyclerView;
        this.tableView = tableView;
        selectionHandler = tableView.getSelectionHandler();
        gestureDetector = new GestureDetector(this.recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            public MotionEvent lastDownEvent;

            @Override
            public boolean onDown(MotionEvent e) {
                lastDownEvent = e;
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Uses raw screen coordinates: a down at (100, 200) and a long press at (115, 210)
                // give gaps of 15 and 10, both under 20, so the press is forwarded.
                if(lastDownEvent != null && Math.abs(lastDownEvent.getRawX() - e.getRawX()) < 20 && Math.abs(lastDownEvent.getRawY() - e.getRawY()) < 20) {
                    handleLongPress(e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public CellCallback getTableViewListener() {
        if(tableViewListener == null) {
            tableViewListener = tableView.getTableViewListener();
        }
        return tableViewListener;
    }

    /**
     * Returning true takes the event from the child views, and RecyclerView then sends further
     * events of the gesture to onTouchEvent, which ignores them.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return handleInterceptedTouch(rv, e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Handles a touch event intercepted from the RecyclerView
     *
     * @param rv recyclerview
     * @param e - motion event
     * @return true if the event is intercepted
     */
    public abstract boolean handleInterceptedTouch(RecyclerView rv, MotionEvent e);

    /**
     * Handles long click behavior
     *
     * @param e - motion event
     */
    public abstract void handleLongPress(MotionEvent e);
}
