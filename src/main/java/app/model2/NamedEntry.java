/*
 * Combines a Parcelable menu-order item with a label and a description, each readable and
 * writable.
 */
package app.model2;

import android.os.Parcelable;

import app.tables36.MenuOrderItem;

public interface NamedEntry extends Parcelable, MenuOrderItem {

    public String getLabel();

    public void setLabel(String label);

    public String getDescription();

    public void setDescription(String description);

}
