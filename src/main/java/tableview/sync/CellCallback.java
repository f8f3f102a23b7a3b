/*
 * Declares the events a table's cell list reports: a cell view holder being bound, recycled,
 * moved, selected, deselected or resized, each with its adapter or inner position.
 */
package tableview.sync;

import androidx.recyclerview.widget.RecyclerView;

public interface CellCallback {

    void onCellBound(RecyclerView.ViewHolder holder, int adapterPosition);
    void onCellRecycled(RecyclerView.ViewHolder holder, int adapterPosition);


    void onCellMoved(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);
     void onCellSelected(RecyclerView.ViewHolder holder, int innerPosition);

    void onCellDeselected(RecyclerView.ViewHolder holder, int innerPosition);

    void onCellResized(RecyclerView.ViewHolder holder, int adapterPosition, int width);
}
