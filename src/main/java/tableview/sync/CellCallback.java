package tableview.sync;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bind, recycle and resize report adapter positions; select and deselect report inner positions.
 */
public interface CellCallback {

    void onCellBound(RecyclerView.d0_2 holder, int adapterPosition);
    void onCellRecycled(RecyclerView.d0_2 holder, int adapterPosition);


    void onCellMoved(RecyclerView.d0_2 holder, int fromPosition, int toPosition);
     void onCellSelected(RecyclerView.d0_2 holder, int innerPosition);

    void onCellDeselected(RecyclerView.d0_2 holder, int innerPosition);

    void onCellResized(RecyclerView.d0_2 holder, int adapterPosition, int width);
}
