/*
 * A menu entry with a title, an integer id and a disabled flag, stored under short JSON keys and
 * parcelable. It meets MenuOrderItem by forwarding to its own methods: getName returns the title
 * and isToggleable is always true. isHidden and setHidden read and write the disabled flag, so
 * hiding an entry and disabling it are the same state. Entries are never fixed.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.tables36.MenuOrderItem;
import com.google.gson.annotations.SerializedName;

public class TitledItem implements MenuOrderItem {
    @SerializedName("a")
    private String title;
    @SerializedName("b")
    private int id;
    @SerializedName("c")
    private boolean disabled;

    public TitledItem(int id, String title, boolean disabled) {
        this.id = id;
        this.title = title;
        this.disabled = disabled;
    }

    public boolean isFixed() {
        return false;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public int getId() {
        return this.id;
    }

    public String getDisplayTitle() {
        return getTitle();
    }

    public String getTitle() {
        return this.title;
    }

    public boolean canDisable() {
        return true;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String getName() {
        return getDisplayTitle();
    }

    @Override
    public boolean isToggleable() {
        return canDisable();
    }

    @Override
    public boolean isHidden() {
        return isDisabled();
    }

    @Override
    public void setHidden(boolean hidden) {
        setDisabled(hidden);
    }

    /** The entries are a fixed set; they are hidden with the switch, never removed. */
    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, id, flag must match the Parcel constructor; the flag travels as one
        // byte, 1 for true.
        dest.writeString(this.title);
        dest.writeInt(this.id);
        dest.writeByte(this.disabled ? (byte) 1 : (byte) 0);
    }

    public TitledItem(Parcel in) {
        this.title = in.readString();
        this.id = in.readInt();
        this.disabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TitledItem> CREATOR = new Parcelable.Creator<TitledItem>() {
        @Override
        public TitledItem createFromParcel(Parcel source) {
            return new TitledItem(source);
        }

        @Override
        public TitledItem[] newArray(int size) {
            return new TitledItem[size];
        }
    };

    /**
     * Leaves the title null, the id 0 and the entry enabled.
     */
    public TitledItem() {

    }
}
