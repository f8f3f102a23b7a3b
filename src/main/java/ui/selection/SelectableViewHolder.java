package ui.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ViewHolder} whose item view reflects a selection state.
 */
public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {

    /**
     * The builtin state for items.
     */
    public enum SelectionState {
        /**
         * Indicates that the item is selected.
         */
        SELECTED,
        /**
         * Indicates that the item is unselected.
         */
        UNSELECTED,
        /**
         * Indicates that the item is the the shadow of another
         * selected item.
         */
        SHADOWED;
    }

    /**
     * Constructs a new {@code SelectableViewHolder}.
     *
     * @param itemView The item view
     */
    public SelectableViewHolder(View itemView) {
        super(itemView);
        // This local is discarded when the constructor returns; no selection state is stored in
        // the holder.
        SelectionState selectionState = SelectionState.UNSELECTED;
    }

    /**
     * Applies the selection state to the item view.
     *
     * @param selectionState the new selection state
     */
    public void setSelectionState(SelectableViewHolder.SelectionState selectionState) {
        // SHADOWED matches neither branch, so the item view keeps whatever selected flag it had
        // before.
        if (selectionState == SelectableViewHolder.SelectionState.SELECTED) {
            itemView.setSelected(true);
        } else if (selectionState == SelectableViewHolder.SelectionState.UNSELECTED) {
            itemView.setSelected(false);
        }
    }

    /**
     * @return true if selection is possible, false if selection is disabled
     */
    public boolean isSelectable() {
        // Selection is off by default; subclasses that support it override this.
        return false;
    }

    /**
     * Resets selection-related state; does nothing by default.
     */
    public void onSelectionReset() {

    }

    /**
     * Sets the background color of the item.
     *
     * @param color new background color
     */
    public void setItemBackgroundColor(int color) {
        itemView.setBackgroundColor(color);
    }
}
