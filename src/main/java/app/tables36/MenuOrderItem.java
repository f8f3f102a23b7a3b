package app.tables36;

import android.os.Parcelable;

/**
 * Parcelable so items can travel in Bundles; the checked state is the only mutable part.
 */
public interface MenuOrderItem extends Parcelable {
    boolean isExpanded();

    boolean isVisible();

    String getName();

    boolean isChecked();

    void setChecked(boolean check);
}
