/*
 * A menu entry that carries only a title. It is always enabled and cannot be toggled, and its name
 * and label are the title. Only the title is parcelled, and Gson stores it under key "a".
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.tables36.MenuOrderItem;

public class TitleItem implements MenuOrderItem {

    @SerializedName("a")
    private String title;

    /**
     * The title may be null; getTitle, getLabel and getName then all return null.
     */
    public TitleItem(String title) {
        this.title = title;
    }

    public TitleItem() {

    }

    public String getTitle(){
        return title;
    }

    public String getLabel(){
        return getTitle();
    }

    public boolean isEnabled(){
        return true;
    }

    /**
     * Does nothing, so setHidden has no effect and isHidden always returns false.
     */
    public void setEnabled(boolean enabled){

    }

    public boolean isSilent(){
        return false;
    }

    public boolean isRepeating(){
        return false;
    }

    @Override
    public String getName() {
        return getLabel();
    }

    @Override
    public boolean isToggleable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return !isEnabled();
    }

    @Override
    public void setHidden(boolean hidden) {
        setEnabled(!hidden);
    }

    /** A free-text reply can be taken out of the list. */
    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null title survives the round trip, since writeString and readString both carry null.
        dest.writeString(this.title);
    }

    public TitleItem(Parcel in) {
        this.title = in.readString();
    }

    /**
     * Rebuilds items through the Parcel constructor, which reads back the one string written
     * above.
     */
    public static final Parcelable.Creator<TitleItem> CREATOR = new Parcelable.Creator<TitleItem>() {
        @Override
        public TitleItem createFromParcel(Parcel source) {
            return new TitleItem(source);
        }

        @Override
        public TitleItem[] newArray(int size) {
            return new TitleItem[size];
        }
    };
}
