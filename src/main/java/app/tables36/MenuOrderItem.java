package app.tables36;

import android.os.Parcelable;

/**
 * Parcelable so items can travel in Bundles; the hidden state is the only mutable part.
 */
public interface MenuOrderItem extends Parcelable {
    String getName();

    boolean isToggleable();

    boolean isHidden();

    void setHidden(boolean hidden);

    boolean isRemovable();
}
