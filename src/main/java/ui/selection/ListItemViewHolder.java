package ui.selection;

import sorting.SortState;

public class ListItemViewHolder extends SelectableViewHolder {
    public void onBindItem(SortState sortState) {

    }

    /**
     * Passes a null item view, so itemView stays null and the view-touching methods of the base
     * class must not be called on this holder.
     */
    protected ListItemViewHolder() {
        super(null);
    }
}
